/*
 * Decodes a byte array of AAC audio into raw PCM bytes by writing it to a temporary file in the
 * activity's cache directory and running MediaExtractor and MediaCodec over that file.
 * decodeAacToPcm is the entry point: writeTempFile stores the bytes, then a fresh instance's
 * decodeFile picks the audio track, records its sample rate and channel count, builds a decoder
 * format with createAacFormat and hands off to decodeToBytes. The codec and extractor fields are
 * shared between these steps and are released and nulled at the end of decodeToBytes.
 */
package com.yy.webgame.runtime.none;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * 解码AAC文件为PCM数据
 */
public class AacDecoder  {
	
	public final static String TAG = "AACDecoder";
	/**
	 * Timeout in microseconds for each dequeueInputBuffer and dequeueOutputBuffer call, so 10000
	 * waits up to 10 ms.
	 */
	public final static int TIMEOUT_US = 10000;
	/**
	 * Checked at the top of each decode loop pass; decodeFile resets it to false and
	 * markEndOfStream sets it to true.
	 */
	public boolean endOfStream;
	/** .aac 解码器 */
	public MediaCodec codec;
	/** AAC 文件解析器 */
	public MediaExtractor extractor;
	/** .aac 文件的采样率 */
	public int sampleRate = 0;
	/** 声道数 */
	public int channelCount = 0;
	
	/**
	 * 初始化解码aac文件
	 * @param path  aac文件路径
	 * @return  pcm格式字节数组
	 */
	private byte[] decodeFile(String path) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return null;
		}
		endOfStream = false;

		extractor = new MediaExtractor();
		try {
			// An IOException here is only printed; the method goes on to read tracks.
			extractor.setDataSource(path);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 初始化音频解析格式
		for (int i = 0; i < extractor.getTrackCount(); i++) {
			MediaFormat format = extractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			if (mime.startsWith("audio/")) {
				extractor.selectTrack(i);
				Log.d(TAG, "format : " + format);
				ByteBuffer csd = format.getByteBuffer("csd-0");
				for (int k = 0; k < csd.capacity(); ++k) {
					Log.i(TAG, "csd : " + csd.array()[k]);
				}
				sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
				channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
				break;
			}
		}
		
		// The decoder is configured from a format rebuilt from the track's rate and channel count
		// with the AAC LC profile, not from the track's own format. An unsupported rate gives
		// null, which ends decoding with the extractor released.
		MediaFormat format = createAacFormat(MediaCodecInfo.CodecProfileLevel.AACObjectLC, sampleRate, channelCount);
		if (format == null) {
			extractor.release();
			extractor = null;
			return null;
		}
		try {
			codec = MediaCodec.createDecoderByType("audio/mp4a-latm");
			codec.configure(format, null, null, 0);
		} catch (IOException e) {
			Log.e(TAG, "MediaCodec.createDecoderByType failed", e);
		}
		if (codec == null) {
			Log.e(TAG, "Can't find video info!");
			extractor.release();
			extractor = null;
			return null;
		}
		// start must follow configure and come before decodeToBytes, which dequeues buffers from
		// the running codec.
		codec.start();

		//解码aac文件为字节数组
		return decodeToBytes();
	}
	
	private void markEndOfStream() {
		endOfStream = true;
	}
	
	/**
	 * Builds a decoder MediaFormat with a two-byte csd-0 AudioSpecificConfig holding 5 bits of
	 * profile, 4 bits of sampling-frequency index and 4 bits of channel count. Returns null if
	 * sampleRate is not one of the twelve rates in kSamplingFreq.
	 */
	private MediaFormat createAacFormat(final int profile, int sampleRate, int channels) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return null;
		}
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
		format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
		format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);

		final int kSamplingFreq[] = { 96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000 };
		int i;
		int samplingFreqIndex = -1;
		// The index is the position of sampleRate in kSamplingFreq, so 44100 gives 4.
		for (i = 0; i < kSamplingFreq.length; ++i) {
			if (kSamplingFreq[i] == sampleRate) {
				Log.d(TAG, "kSamplingFreq " + kSamplingFreq[i] + " i : " + i);
				samplingFreqIndex = i;
			}
		}
		if (samplingFreqIndex == -1) {
			return null;
		}
		
		// 已知样本速率和声道数，创建 csd-0 音频配置
		ByteBuffer csd = ByteBuffer.allocate(2);
		// Example with profile 2 (LC), index 4 and 2 channels: byte 0 is (2<<3)|(4>>1) = 0x12 and
		// byte 1 is ((4<<7)&0x80)|(2<<3) = 0x10. The low bit of the index lands in the top bit of
		// byte 1.
		csd.put((byte) ((profile << 3) | (samplingFreqIndex >> 1)));
		csd.position(1);
		csd.put((byte) (((samplingFreqIndex << 7) & 0x80) | (channels << 3)));

		// flip sets the limit to 2 and the position to 0, so the codec reads both bytes.
		csd.flip();
		format.setByteBuffer("csd-0", csd);

		// Log
		for (i = 0; i < csd.capacity(); ++i) {
			Log.i(TAG, "csd : " + csd.array()[i]);
		}
		return format;
	}
	
	/**
	 * Alternates feeding input and draining output until an output buffer flagged end of stream
	 * arrives. Each decoded chunk is appended to a stream that starts at 1 MiB and grows as
	 * needed.
	 */
	private byte[] decodeToBytes() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return null;
		}
		ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
		ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

		//初始化音频帧的大小
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		ByteArrayOutputStream oStream = new ByteArrayOutputStream(1024 * 1024);
		byte[] outData;
		byte[] tmpData;

		while (true) {
			if (endOfStream) {
				break;
			}
			//存放目标文件的数据
			int inputBufferIndex = codec.dequeueInputBuffer(TIMEOUT_US);
			// With no free input buffer the output is still drained below, which frees input
			// buffers again.
			if (inputBufferIndex >= 0) {
				ByteBuffer buffer = codecInputBuffers[inputBufferIndex];
				//将资源文件中的数据写到ByteBuffer中
				int sampleSize = extractor.readSampleData(buffer, 0);
				// A negative size means the extractor has no more samples. An empty input flagged
				// end of stream is queued so the codec later emits output with the same flag,
				// which ends the loop.
				if (sampleSize < 0) {
					Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
					codec.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				} else {
					codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, extractor.getSampleTime(), 0);
					extractor.advance();
				}
			}

			// Dequeued on every pass, even when no input was queued. Negative results are the
			// status codes in the named cases, and any other value indexes codecOutputBuffers.
			int outputBufferIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
			switch (outputBufferIndex) {
				case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
					Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
					// These buffer arrays are the pre-API-21 interface, so the cached array must
					// be refreshed here or later indexes point into stale buffers.
					codecOutputBuffers = codec.getOutputBuffers();
					break;
				case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
					Log.d(TAG, "New format " + codec.getOutputFormat());
					break;
				case MediaCodec.INFO_TRY_AGAIN_LATER:
					Log.d(TAG, "dequeueOutputBuffer timed out!");
					break;
				default:
					ByteBuffer outputBuffer = codecOutputBuffers[outputBufferIndex];
					outData = new byte[info.size];
					//将ByteBuffer中的数据取出到数组中
					outputBuffer.get(outData);
					outputBuffer.clear();
					tmpData = new byte[outData.length];
					System.arraycopy(outData, 0, tmpData, 0, outData.length);
					oStream.write(tmpData, 0, tmpData.length);
					// Each dequeued output buffer must be returned, or the codec runs out of
					// output buffers and stalls.
					codec.releaseOutputBuffer(outputBufferIndex, false);
					break;
			}
			// All frames have been decoded
			if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
				Log.d(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
				break;
			}
		}
		// decodeFile creates a new codec and extractor on each call, so nulling them here leaves
		// nothing held between decodes.
		codec.stop();
		codec.release();
		codec = null;
		extractor.release();
		extractor = null;

		Log.d(TAG, "decode aac succeed!, oStream size: " + oStream.size());

		return oStream.toByteArray();
	}
	
	/**
	 * 解码aac格式的字节数组为推荐的16bit pcm格式的字节数组
	 * @param aacFileBytes  aac文件的字节数组
	 * @param outParams     返回解码后的音频参数,包含 sampleRate、channelCount，注意outParams.length必须为2
	 * @return 推荐的16bit pcm格式的字节数组
	 */
    public static byte[] decodeAacToPcm(int runtimeId, byte[] aacFileBytes, int[] outParams) {
    	// Returns null below Jelly Bean, when outParams does not have exactly two entries, when no
    	// activity exists for runtimeId, or when the temporary file cannot be written.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return null;
		}
		if (outParams.length != 2) {
    		Log.e(TAG, "decodeAACToPCM, outParams size is not 2");
    		return null;
    	}
    	
		Activity activity = Cocos2dxHelper.getActivity(runtimeId);
		if (activity == null) {
			return null;
		}

		// Every call uses the same file name, so each call overwrites the previous temporary file.
		String tmpFilePath = activity.getCacheDir().getAbsolutePath() + File.separator + "aactmp.m4a";
		boolean isWriteTmpFileSuccess = writeTempFile(aacFileBytes, tmpFilePath);
		if (isWriteTmpFileSuccess) {
			AacDecoder decoder = new AacDecoder();
			byte[] pcmDataByteArray = decoder.decodeFile(tmpFilePath);

			// outParams is filled after any decode attempt, including one that returned null PCM.
			outParams[0] = decoder.sampleRate;
			outParams[1] = decoder.channelCount;

			return pcmDataByteArray;
		}

        return null;
    }
    
    /**
     * 在内部存储中写临时aac文件
     */
    public static boolean writeTempFile(byte[] aacDataBytes, String filePath){
   	 // Returns true only when the whole array was written and flushed without an IOException.
   	 boolean res = false;
   	 FileOutputStream fos=null;
   	 try{            
   		 File file = new File(filePath);
   		 // Opening the stream already creates or truncates the file, so the exists check that
   		 // follows normally takes the else branch.
   		 fos = new FileOutputStream(file);
   		 if(!file.exists()){
   			 res = file.createNewFile();
   		 }else{
   			 res = true;
   		 }
   		 
   		 if(res){
   			 fos.write(aacDataBytes);
   			 fos.flush();
   			 fos.close();
   			 Log.i(TAG, "save temp file succeed!");
   		 }else{
   			 Log.e(TAG, "create file failed!");
   		 }
   	 } catch(IOException e){
   		 res = false;
   		 Log.e(TAG, "writeDataFile failed!", e);
   	 } finally{
   		 // Runs on every path that opened the stream, including after an IOException.
   		 if(fos!=null){
   			 try {
   				 fos.close();
   			 } catch (IOException e) {
   				 e.printStackTrace();
   			 }
   		 }
   	 }
   	 
   	 return res;
    }
    
}
