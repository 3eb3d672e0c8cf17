/*
 * Queued touch-down for one pointer: when run, passes the pointer id and its x, y to the view
 * renderer's handleActionDown.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class ActionDownTask implements Runnable {
    public final Cocos2dxGLSurfaceView view;
    public final int pointerId;
    public final float x, y;
    
    public ActionDownTask(Cocos2dxGLSurfaceView view, int pointerId, float x, float y) {
        this.view = view;
        this.pointerId = pointerId;
        this.x = x;
        this.y = y;
    }
    
    @Override
    public void run() {
        // While the engine is inactive the event is discarded without any log.
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            view.renderer.handleActionDown(pointerId, x, y);
        }
    }
}
