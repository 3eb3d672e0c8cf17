package com.yy.webgame.runtime;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.Log;

/**
 * GameLauncher is used on the UI thread only; these helpers keep it there.
 */
public final class GameLauncherUtils {

    private static final String TAG = "GameLauncherUtils";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private GameLauncherUtils() {}

    /** Stops a call made off the main thread before it changes any state. */
    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("GameLauncher must be called on the UI thread, not on "
                    + Thread.currentThread().getName());
        }
    }

    /** Posts to the main looper, so that the caller returns before the task runs. */
    public static void runOnUiThread(Runnable task) {
        MAIN_HANDLER.post(task);
    }

    public static void printDeviceInfo() {
        Log.i(TAG, "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (SDK " + Build.VERSION.SDK_INT + "), ABI " + Build.SUPPORTED_ABIS[0]
                + ", max heap " + (Runtime.getRuntime().maxMemory() >> 20) + " MB");
    }
}
