/*
 * Queued multi-touch move: when run, passes the pointer ids and their x and y arrays to
 * touchesMove on the owner's renderer. No engine-active check is made, and the arrays are kept by
 * reference.
 */
package com.yy.webgame.runtime.none;

public class TouchArrayMoveTask implements Runnable {
    public final GameTextureView owner;
    public final int[] ids;
    public final float[] xs;
    public final float[] ys;
    
    public TouchArrayMoveTask(GameTextureView owner, int[] ids, float[] xs, float[] ys) {
        this.owner = owner;
        this.ids = ids;
        this.xs = xs;
        this.ys = ys;
    }
    
    @Override
    public void run() {
        GameTextureView.rendererOf(owner).touchesMove(ids, xs, ys);
    }
}
