/*
 * Runnable that reports a new surface width and height to a Cocos2dxRenderer, identified by its
 * launcher id.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxRenderer;

public class RendererSetSizeTask implements Runnable {

    public final Cocos2dxRenderer renderer;
    public final int width;
    public final int height;

    public RendererSetSizeTask(Cocos2dxRenderer renderer, int width, int height) {
        this.renderer = renderer;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // Forwards only when the renderer is not destroyed and is initialized; otherwise the size
        // change is dropped without logging.
        if (!Cocos2dxRenderer.isDestroyed(this.renderer)
                && Cocos2dxRenderer.isInitialized(this.renderer)) {
            Cocos2dxRenderer.notifySurfaceChanged(Cocos2dxRenderer.launcherIdOf(this.renderer),
                    this.width, this.height);
        }

    }

}
