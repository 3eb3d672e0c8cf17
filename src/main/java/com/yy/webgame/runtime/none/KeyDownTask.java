/*
 * Queued key press: when run, passes the key code to the view renderer's key-down handler if the
 * Lua engine is active, and otherwise discards it.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class KeyDownTask implements Runnable {
    public final Cocos2dxGLSurfaceView view;
    public final int keyCode;
    
    public KeyDownTask(Cocos2dxGLSurfaceView view, int keyCode) {
        this.view = view;
        this.keyCode = keyCode;
    }
    
    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            view.renderer.handleKeyDown(keyCode);
        }
    }
}
