/*
 * Task that sends a single touch-begin to a GameTextureView's renderer when run.
 */
package com.yy.webgame.runtime.none;

/**
 * Carries one pointer's id and position to the owner's renderer.
 */
public class TouchBeginTask implements Runnable {
    public final GameTextureView owner;
    public final int pointerId;
    public final float x, y;
    
    public TouchBeginTask(GameTextureView owner, int pointerId, float x, float y) {
        this.owner = owner;
        this.pointerId = pointerId;
        this.x = x;
        this.y = y;
    }
    
    @Override
    public void run() {
        // The renderer is fetched at run time, and no engine-active check is made before the call.
        GameTextureView.rendererOf(owner).touchesBegin(pointerId, x, y);
    }
}
