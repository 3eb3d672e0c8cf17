package com.yy.webgame.runtime.none;

import android.app.Activity;
import android.os.Vibrator;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.js.Cocos2dxHelper;

/**
 * Per-launcher state of the JS helper, one entry in Cocos2dxHelper.helperDataMap. Filled by
 * Cocos2dxHelper.initOnUiThread; the config strings are passed to nativeSetGameConfigInfo.
 */
public class HelperData {
    public WeakReference<Activity> activityRef;
    public WeakReference<CocosJsLauncher> launcherRef;

    // Config values, in the order nativeSetGameConfigInfo takes them.
    public String appId;
    public String appToken;
    public String hashKey;
    public String serverUrl;
    public String oaid;
    public String writablePath;
    /**
     * writablePath with a trailing separator; what getWritablePath returns.
     */
    public String cocos2dxWritablePath;
    public boolean isSandBox;
    public int screenMode;
    public boolean overSeas;
    public boolean enableNetProxy;
    public boolean threadRender;
    public boolean disableLoadingView;

    public boolean initialized = false;
    public boolean gameStarted = false;
    public boolean closeLoadingViewByGame = false;
    /**
     * Set by the engine's start failure report; null while the start has not failed.
     */
    public String startGameErrorMsg;

    public Cocos2dxHelper.GameInfoListener gameInfoListener;
    public AccelerometerListener accelerometerListener;
    public boolean accelerometerEnabled = false;
    public float[] motionValues = new float[9];

    public boolean vibratorInThread = false;
    public VibratorController vibrateHelper;

    /**
     * Local storage: with inSubThread the writes run on the storage operation thread.
     */
    public boolean inSubThread = false;
    public StorageDatabase storage;

    /**
     * Made on first use and kept: a started VibrationThread when vibratorInThread is set, else a
     * controller that vibrates on the caller's thread.
     */
    public synchronized VibratorController getVibrateHelper(int gameLauncherID, Vibrator vibrator) {
        if (vibrateHelper == null) {
            if (vibratorInThread) {
                VibrationThread thread = new VibrationThread(vibrator);
                thread.setName("yyrt-vibrator-" + gameLauncherID);
                thread.start();
                vibrateHelper = thread;
            } else {
                vibrateHelper = new VibratorController_Impl(vibrator);
            }
        }
        return vibrateHelper;
    }

    /**
     * Ends the vibration helper, if any; the next vibration makes a new one.
     */
    public synchronized void release() {
        if (vibrateHelper != null) {
            vibrateHelper.end();
            vibrateHelper = null;
        }
    }
}
