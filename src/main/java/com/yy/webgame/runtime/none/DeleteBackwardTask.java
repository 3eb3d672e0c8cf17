/*
 * Queued backspace from text input: when run, asks the view's renderer to delete backward, but
 * only while the Lua engine is active.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class DeleteBackwardTask implements Runnable {
    public final Cocos2dxGLSurfaceView view;
    
    public DeleteBackwardTask(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            view.renderer.handleDeleteBackward();
        }
    }
}
