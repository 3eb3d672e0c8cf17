/*
 * Queued pause: when run, calls the view renderer's handleOnPause, but only while the Lua engine
 * is active.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class PauseTask implements Runnable {
    public final Cocos2dxGLSurfaceView view;
    
    public PauseTask(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            view.renderer.handleOnPause();
        }
    }
}
