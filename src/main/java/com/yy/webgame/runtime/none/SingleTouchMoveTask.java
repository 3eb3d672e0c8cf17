/*
 * Passes a move's pointer ids and coordinates to view.renderer.handleActionMove, and drops the
 * move if the Lua engine is inactive when it runs.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class SingleTouchMoveTask implements Runnable {
    public final Cocos2dxGLSurfaceView view;

    /**
     * The three arrays are kept as given and are read only in run, not at construction.
     */
    public final int[] pointerIds;
    public final float[] xs;
    public final float[] ys;

    public SingleTouchMoveTask(Cocos2dxGLSurfaceView view, int[] pointerIds, float[] xs, float[] ys) {
        this.view = view;
        this.pointerIds = pointerIds;
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public void run() {
        // Engine state is checked at run time, not when the task is queued.
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            this.view.renderer.handleActionMove(this.pointerIds, this.xs, this.ys);
        }
    }
}
