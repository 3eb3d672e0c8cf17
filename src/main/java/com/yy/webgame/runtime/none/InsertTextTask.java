/*
 * Queued text input: when run, hands the inserted string to the view renderer's handleInsertText,
 * only while the Lua engine is active; otherwise the text is dropped.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class InsertTextTask implements Runnable {
    public final Cocos2dxGLSurfaceView view;
    public final String text;
    
    public InsertTextTask(Cocos2dxGLSurfaceView view, String text) {
        this.view = view;
        this.text = text;
    }
    
    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            view.renderer.handleInsertText(text);
        }
    }
}
