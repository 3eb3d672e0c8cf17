package org.cocos2dx.lib.lua;

import org.cocos2dx.lib.Log;

/**
 * Draws the Lua engine into its GLSurfaceViewEx and hands the view's touches, keys, text and
 * lifecycle to the engine. Everything but setScreenWidthAndHeight and getContentText runs on the
 * GL thread.
 */
public class Cocos2dxRenderer implements GLSurfaceViewEx.Renderer {
    public static final String TAG = "Cocos2dxRenderer";
    public int screenWidth;
    public int screenHeight;

    /**
     * Starts the engine, which answers through Cocos2dxLuaLauncher.initNativeCallback.
     */
    public static native void nativeInit(int width, int height);

    public static native void nativeRender();

    public static native void nativeOnSurfaceChanged(int width, int height);

    public static native void nativeClear();

    public static native void nativeTouchesBegin(int id, float x, float y);

    public static native void nativeTouchesEnd(int id, float x, float y);

    public static native void nativeTouchesMove(int[] ids, float[] xs, float[] ys);

    public static native void nativeTouchesCancel(int[] ids, float[] xs, float[] ys);

    public static native void nativeKeyDown(int keyCode);

    public static native void nativeKeyUp(int keyCode);

    public static native void nativeOnPause();

    public static native void nativeOnResume();

    public static native void nativeInsertText(String text);

    public static native void nativeDeleteBackward();

    public static native String nativeGetContentText();

    public void setScreenWidthAndHeight(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    /**
     * The engine starts only from ES_INIT_START, so a launcher that is already clearing is not
     * started. ES_INITED is set before the native init, whose callback may move on to ES_RUNNING
     * before it returns.
     */
    @Override
    public void onSurfaceCreated() {
        if (!Cocos2dxLuaLauncher.isEngineState(Cocos2dxLuaLauncher.ES_INIT_START)) {
            Log.w(TAG, "onSurfaceCreated, engine is not starting, state=" + Cocos2dxLuaLauncher.mEngineState);
            return;
        }
        Cocos2dxLuaLauncher.setEngineState(Cocos2dxLuaLauncher.ES_INITED);
        Log.i(TAG, "nativeInit " + this.screenWidth + "x" + this.screenHeight);
        nativeInit(this.screenWidth, this.screenHeight);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            nativeOnSurfaceChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame() {
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            nativeRender();
        }
    }

    public void handleActionDown(int id, float x, float y) {
        nativeTouchesBegin(id, x, y);
    }

    public void handleActionUp(int id, float x, float y) {
        nativeTouchesEnd(id, x, y);
    }

    public void handleActionMove(int[] ids, float[] xs, float[] ys) {
        nativeTouchesMove(ids, xs, ys);
    }

    public void handleActionCancel(int[] ids, float[] xs, float[] ys) {
        nativeTouchesCancel(ids, xs, ys);
    }

    public void handleKeyDown(int keyCode) {
        nativeKeyDown(keyCode);
    }

    public void handleKeyUp(int keyCode) {
        nativeKeyUp(keyCode);
    }

    public void handleOnPause() {
        nativeOnPause();
    }

    public void handleOnResume() {
        nativeOnResume();
    }

    public void handleInsertText(String text) {
        nativeInsertText(text);
    }

    public void handleDeleteBackward() {
        nativeDeleteBackward();
    }

    /**
     * The text of the engine's focused text field, "" when there is none.
     */
    public String getContentText() {
        String text = nativeGetContentText();
        return text == null ? "" : text;
    }
}
