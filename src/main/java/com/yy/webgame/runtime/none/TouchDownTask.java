/*
 * Queued touch start for one pointer: when run, passes its id and coordinates to touchesBegin on
 * the owner's renderer, with no engine-active check.
 */
package com.yy.webgame.runtime.none;

public class TouchDownTask implements Runnable {
    public final GameTextureView owner;
    public final int pointerId;
    public final float x, y;
    
    public TouchDownTask(GameTextureView owner, int pointerId, float x, float y) {
        this.owner = owner;
        this.pointerId = pointerId;
        this.x = x;
        this.y = y;
    }
    
    @Override
    public void run() {
        GameTextureView.rendererOf(owner).touchesBegin(pointerId, x, y);
    }
}
