package org.cocos2dx.lib.js;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.yy.webgame.runtime.none.AudioFocusChangeTask;

import org.cocos2dx.lib.Log;

/**
 * Holds the music stream's audio focus while a JS game is in front and tells the engine of focus
 * changes (loss 0, gain 1, transient loss 2, loss that may duck 3) on its logic thread.
 */
public class Cocos2dxAudioFocusManager {
    public static final String TAG = "Cocos2dxAudioFocusManager";
    public static final AudioFocusChangeListener listener = new AudioFocusChangeListener();
    /**
     * The launcher that asked for the focus last; changes are reported to it.
     */
    public static volatile int sCurrentId;

    /**
     * Asks for the focus for this launcher.
     */
    public static void registerAudioFocusListener(int launcherId, Activity activity) {
        sCurrentId = launcherId;
        if (activity == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Log.i(TAG, "requestAudioFocus, launcher " + launcherId + ", granted: "
                + (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED));
    }

    /**
     * Gives the focus up.
     */
    public static void unregisterAudioFocusListener(int launcherId, Activity activity) {
        if (activity == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(listener);
    }

    public static void notifyAudioFocusChange(int code, int launcherId) {
        nativeOnAudioFocusChange(launcherId, code);
    }

    private static native void nativeOnAudioFocusChange(int launcherId, int code);

    public static class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            int code;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    code = 0;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    code = 1;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    code = 2;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    code = 3;
                    break;
                default:
                    return;
            }
            int launcherId = sCurrentId;
            Cocos2dxHelper.runOnEngineLogic(launcherId, new AudioFocusChangeTask(this, code, launcherId));
        }
    }
}
