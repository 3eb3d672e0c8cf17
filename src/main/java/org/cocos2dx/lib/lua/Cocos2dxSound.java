package org.cocos2dx.lib.lua;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Log;

/**
 * The game's sound effects on one SoundPool. A path starting with "/" is a file on disk, any other
 * path an asset. An effect played before its file has loaded starts once the load completes.
 * Without audio focus effects play muted.
 */
public class Cocos2dxSound implements SoundPool.OnLoadCompleteListener {
    public static final String TAG = Cocos2dxSound.class.getSimpleName();
    public static final int MAX_SIMULTANEOUS_STREAMS = 5;
    private final Context mContext;
    SoundPool mSoundPool;
    private final Map<String, Integer> mPathSoundIdMap = new HashMap<>();
    private final Map<String, List<Integer>> mPathStreamIdsMap = new HashMap<>();
    /** Plays asked for before their sound had loaded, by sound id. */
    private final Map<Integer, List<float[]>> mPendingPlays = new HashMap<>();
    private float mVolume = 1.0f;
    private boolean mIsAudioFocus = true;

    public Cocos2dxSound(Context context) {
        mContext = context;
        createSoundPool();
    }

    private void createSoundPool() {
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(MAX_SIMULTANEOUS_STREAMS)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        mSoundPool.setOnLoadCompleteListener(this);
    }

    /**
     * Returns the sound id, or -1 when the file can not be loaded.
     */
    public synchronized int preloadEffect(String path) {
        Integer soundId = mPathSoundIdMap.get(path);
        if (soundId == null) {
            try {
                soundId = path.startsWith("/") ? mSoundPool.load(path, 0) : mSoundPool.load(mContext.getAssets().openFd(path), 0);
            } catch (Exception e) {
                Log.e(TAG, "preloadEffect failed: " + path, e);
                return -1;
            }
            mPathSoundIdMap.put(path, soundId);
        }
        return soundId;
    }

    /**
     * pitch is the playback rate (0.5 to 2), pan runs from -1 (left) to 1 (right), gain scales the
     * effects volume. Returns the stream id, 0 when the effect waits for its file to load, -1 when
     * it can not be loaded.
     */
    public synchronized int playEffect(String path, boolean isLoop, float pitch, float pan, float gain) {
        int soundId = preloadEffect(path);
        if (soundId == -1) {
            return -1;
        }
        int streamId = play(path, soundId, isLoop, pitch, pan, gain);
        if (streamId == 0) {
            List<float[]> pending = mPendingPlays.get(soundId);
            if (pending == null) {
                pending = new ArrayList<>();
                mPendingPlays.put(soundId, pending);
            }
            pending.add(new float[]{isLoop ? 1 : 0, pitch, pan, gain});
        }
        return streamId;
    }

    @Override
    public synchronized void onLoadComplete(SoundPool soundPool, int soundId, int status) {
        List<float[]> pending = mPendingPlays.remove(soundId);
        if (pending == null || status != 0) {
            return;
        }
        for (Map.Entry<String, Integer> entry : mPathSoundIdMap.entrySet()) {
            if (entry.getValue() == soundId) {
                for (float[] p : pending) {
                    play(entry.getKey(), soundId, p[0] != 0, p[1], p[2], p[3]);
                }
            }
        }
    }

    private int play(String path, int soundId, boolean isLoop, float pitch, float pan, float gain) {
        float volume = mIsAudioFocus ? mVolume * gain : 0.0f;
        float left = clamp(volume * (pan > 0 ? 1 - pan : 1), 0, 1);
        float right = clamp(volume * (pan < 0 ? 1 + pan : 1), 0, 1);
        int streamId = mSoundPool.play(soundId, left, right, 1, isLoop ? -1 : 0, clamp(pitch, 0.5f, 2.0f));
        if (streamId != 0) {
            List<Integer> streamIds = mPathStreamIdsMap.get(path);
            if (streamIds == null) {
                streamIds = new ArrayList<>();
                mPathStreamIdsMap.put(path, streamIds);
            }
            streamIds.add(streamId);
            // The pool keeps at most MAX_SIMULTANEOUS_STREAMS streams, so older ids have ended.
            if (streamIds.size() > MAX_SIMULTANEOUS_STREAMS) {
                streamIds.remove(0);
            }
        }
        return streamId;
    }

    public synchronized void stopEffect(int streamId) {
        mSoundPool.stop(streamId);
        for (List<Integer> streamIds : mPathStreamIdsMap.values()) {
            streamIds.remove(Integer.valueOf(streamId));
        }
    }

    public synchronized void pauseEffect(int streamId) {
        mSoundPool.pause(streamId);
    }

    public synchronized void resumeEffect(int streamId) {
        mSoundPool.resume(streamId);
    }

    public synchronized void pauseAllEffects() {
        for (List<Integer> streamIds : mPathStreamIdsMap.values()) {
            for (int streamId : streamIds) {
                mSoundPool.pause(streamId);
            }
        }
    }

    public synchronized void resumeAllEffects() {
        for (List<Integer> streamIds : mPathStreamIdsMap.values()) {
            for (int streamId : streamIds) {
                mSoundPool.resume(streamId);
            }
        }
    }

    public synchronized void stopAllEffects() {
        for (List<Integer> streamIds : mPathStreamIdsMap.values()) {
            for (int streamId : streamIds) {
                mSoundPool.stop(streamId);
            }
        }
        mPathStreamIdsMap.clear();
        mPendingPlays.clear();
    }

    public synchronized void unloadEffect(String path) {
        List<Integer> streamIds = mPathStreamIdsMap.remove(path);
        if (streamIds != null) {
            for (int streamId : streamIds) {
                mSoundPool.stop(streamId);
            }
        }
        Integer soundId = mPathSoundIdMap.remove(path);
        if (soundId != null) {
            mPendingPlays.remove(soundId);
            mSoundPool.unload(soundId);
        }
    }

    public float getEffectsVolume() {
        return mVolume;
    }

    public synchronized void setEffectsVolume(float volume) {
        mVolume = clamp(volume, 0, 1);
        applyVolume();
    }

    public synchronized void setAudioFocus(boolean isFocus) {
        mIsAudioFocus = isFocus;
        applyVolume();
    }

    /**
     * Only the effects playing now are paused, and only they resume in the foreground.
     */
    public void onEnterBackground() {
        mSoundPool.autoPause();
    }

    public void onEnterForeground() {
        mSoundPool.autoResume();
    }

    /**
     * Releases every effect; the instance stays usable with a fresh pool.
     */
    public synchronized void end() {
        mSoundPool.release();
        mPathSoundIdMap.clear();
        mPathStreamIdsMap.clear();
        mPendingPlays.clear();
        createSoundPool();
    }

    private void applyVolume() {
        float volume = mIsAudioFocus ? mVolume : 0.0f;
        for (List<Integer> streamIds : mPathStreamIdsMap.values()) {
            for (int streamId : streamIds) {
                mSoundPool.setVolume(streamId, volume, volume);
            }
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
