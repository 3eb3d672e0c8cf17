/*
 * Runnable that passes a touch cancel with its ids and coordinates to the renderer of a Lua GL
 * surface view, only while the Lua engine is active.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class SingleTouchCancelTask implements Runnable {

    public final Cocos2dxGLSurfaceView view;
    public final int[] touchIds;
    public final float[] xs;
    public final float[] ys;

    /**
     * The arrays are stored by reference, not copied, so a caller that changes them before run()
     * changes what is cancelled.
     */
    public SingleTouchCancelTask(Cocos2dxGLSurfaceView view, int[] touchIds, float[] xs, float[] ys) {
        this.view = view;
        this.touchIds = touchIds;
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            this.view.renderer.handleActionCancel(this.touchIds, this.xs, this.ys);
        }

    }
}
