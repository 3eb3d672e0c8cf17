/*
 * Tears down the Lua GL view's native-side state when run. It clears the edit box, bitmap and
 * helper statics, nulls sCocos2dxTextInputWraper and calls clearNativeCallback(0) on the launcher.
 * It then stops the static GL surface and finally runs an optional follow-up, logging progress
 * along the way.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.lua.Cocos2dxBitmap;
import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxHelper;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;
import org.cocos2dx.lib.lua.GLSurfaceViewEx;

public class ClearNativeTask implements Runnable {
    public final Cocos2dxGLSurfaceView view;
    public final Runnable afterNative;

    public ClearNativeTask(Cocos2dxGLSurfaceView view, Runnable afterNative) {
        this.view = view;
        this.afterNative = afterNative;
    }

    @Override
    public void run() {
        Log.i(Cocos2dxGLSurfaceView.TAG, "clearAfterNative UI begin");
        Cocos2dxEditBoxHelper.clear();
        Cocos2dxGLSurfaceView.sCocos2dxTextInputWraper = null;
        Cocos2dxBitmap.clear();
        Cocos2dxHelper.clear();
        Cocos2dxLuaLauncher.getLauncher().clearNativeCallback(0);
        Log.i(Cocos2dxGLSurfaceView.TAG, "clearAfterNative 02");
        // The surface is read from the static field once, so the null check and the exit request
        // act on the same instance.
        GLSurfaceViewEx surface = Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceView;
        if (surface != null) {
            // requestExitAndWait is called before the static is nulled and before afterNative
            // runs, so the follow-up never sees the old surface reference; a second run finds null
            // and skips this step.
            surface.requestExitAndWait();
            Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceView = null;
        }
        Log.i(Cocos2dxGLSurfaceView.TAG, "clearAfterNative 03");
        // afterNative is optional; null simply skips it.
        if (afterNative != null)
            afterNative.run();
        Log.i(Cocos2dxGLSurfaceView.TAG, "clearAfterNative UI end");
    }
}
