package org.cocos2dx.lib;

import android.os.StrictMode;

/**
 * Loosens the calling thread's StrictMode policy around disk work such as loading the engine library.
 */
public final class Cocos2dxUtils {

    private static StrictMode.ThreadPolicy savedPolicy;

    private Cocos2dxUtils() {}

    /** Permits disk reads and writes; a second pause keeps the first saved policy. */
    public static synchronized void pauseStrictMode() {
        if (savedPolicy == null) {
            savedPolicy = StrictMode.allowThreadDiskWrites();
        }
    }

    public static synchronized void resumeStrictMode() {
        if (savedPolicy != null) {
            StrictMode.setThreadPolicy(savedPolicy);
            savedPolicy = null;
        }
    }
}
