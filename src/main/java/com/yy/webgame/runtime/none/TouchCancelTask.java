/*
 * Queued multi-touch cancel for the Lua GL view: when run, and only while the engine is active,
 * passes pointer ids with their matching x and y arrays to the renderer's handleActionCancel. The
 * arrays are stored by reference.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class TouchCancelTask implements Runnable {
    public final Cocos2dxGLSurfaceView view;
    public final int[] ids;
    public final float[] xs;
    public final float[] ys;
    
    public TouchCancelTask(Cocos2dxGLSurfaceView view, int [] ids, float[] xs, float [] ys) {
        this.view = view;
        this.ids = ids;
        this.xs = xs;
        this.ys = ys;
    }
    
    @Override
    public void run() {
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            view.renderer.handleActionCancel(ids, xs, ys);
        }
    }
}
