/*
 * Requests music-stream audio focus through one shared listener and gives it up again through the
 * same listener. Each focus change the platform reports reaches that listener, which wraps each of
 * the four handled kinds in its own task and posts it to the GL thread. Any other code is ignored.
 * A null context turns both register and unregister into a logged no-op.
 */
package org.cocos2dx.lib.lua;

import android.content.Context;
import android.media.AudioManager;

import com.yy.webgame.runtime.none.AudioFocusDuckTask;
import com.yy.webgame.runtime.none.AudioFocusGainTask;
import com.yy.webgame.runtime.none.AudioFocusLossHolderTask;
import com.yy.webgame.runtime.none.AudioFocusLossTask;
import com.yy.webgame.runtime.none.AudioFocusTransientTask;

import org.cocos2dx.lib.Log;

/**
 * Holds the game's audio focus and tells the engine, on the GL thread, each time it changes:
 * 0 lost, 1 gained, 2 lost for a while, 3 lost but the game may play quietly.
 */
public class Cocos2dxAudioFocusManager {
    public static final String TAG = "Cocos2dxAudioFocusManager";
    /**
     * One static instance, because abandonAudioFocus only releases a request made with the same
     * listener, so register and unregister must share it.
     */
    public static final AudioFocusChangeListener sFocusListener = new AudioFocusChangeListener();

    public static native void nativeOnAudioFocusChange(int focusChange);

    /**
     * A refused request counts as a loss.
     */
    public static void registerAudioFocusListener(Context context) {
        AudioManager audioManager = getAudioManager(context);
        // With a null context or no audio service nothing is requested, and no loss is posted to
        // the engine either.
        if (audioManager == null) {
            return;
        }
        int result = audioManager.requestAudioFocus(sFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Log.d(TAG, "registerAudioFocusListener result=" + result);
        // Any result other than granted, such as a failed request, posts the no-argument loss task
        // instead of waiting for a focus change that will not come.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Cocos2dxHelper.runOnGLThread(new AudioFocusLossTask());
        }
    }

    public static void unregisterAudioFocusListener(Context context) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(sFocusListener);
        }
    }

    private static AudioManager getAudioManager(Context context) {
        if (context == null) {
            Log.e(TAG, "audio focus: context is null");
            return null;
        }
        // getSystemService may return null, so both callers check the result before using it.
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The focus listener. Each change goes to the engine through its task on the GL thread.
     */
    public static class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange: " + focusChange);
            // Each handled change builds a task around this listener, and the task runs later on
            // the GL thread, not inside this platform callback.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Cocos2dxHelper.runOnGLThread(new AudioFocusGainTask(this));
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Cocos2dxHelper.runOnGLThread(new AudioFocusLossHolderTask(this));
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Cocos2dxHelper.runOnGLThread(new AudioFocusTransientTask(this));
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Cocos2dxHelper.runOnGLThread(new AudioFocusDuckTask(this));
                    break;
                // Codes outside the four handled kinds reach the engine as nothing at all.
                default:
                    break;
            }
        }
    }
}
