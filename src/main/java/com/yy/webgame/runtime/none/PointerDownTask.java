package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

/**
 * Forwards one pointer-down to view.renderer on the thread that runs it, and is dropped if the Lua engine
 * is inactive by then.
 */
public class PointerDownTask implements Runnable {
    public final Cocos2dxGLSurfaceView view;
    public final int pointerId;
    public final float x;
    public final float y;

    public PointerDownTask(Cocos2dxGLSurfaceView view, int pointerId, float x, float y) {
        this.view = view;
        this.pointerId = pointerId;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            this.view.renderer.handleActionDown(this.pointerId, this.x, this.y);
        }
    }
}
