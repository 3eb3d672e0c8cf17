package org.cocos2dx.lib.lua;

import android.content.Context;

/**
 * Holds the context the engine's text rendering works with. Cocos2dxHelper.init sets it and the
 * clear step drops it.
 */
public final class Cocos2dxBitmap {
    private static Context sContext = null;

    private Cocos2dxBitmap() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void clear() {
        sContext = null;
    }
}
