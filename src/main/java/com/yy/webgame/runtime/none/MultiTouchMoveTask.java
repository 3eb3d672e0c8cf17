package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

/**
 * Forwards a multi-pointer move to view.renderer. The arrays are held by reference, so the caller must
 * not reuse them after queueing.
 */
public class MultiTouchMoveTask implements Runnable {
    public final Cocos2dxGLSurfaceView view;

    public final int[] pointerIds;
    public final float[] xs;
    public final float[] ys;

    public MultiTouchMoveTask(Cocos2dxGLSurfaceView view, int[] pointerIds, float[] xs, float[] ys) {
        this.view = view;
        this.pointerIds = pointerIds;
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            this.view.renderer.handleActionMove(this.pointerIds, this.xs, this.ys);
        }
    }
}
