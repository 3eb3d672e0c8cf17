/*
 * Queued multi-touch cancel: when run, passes the pointer ids and their x and y arrays to
 * touchesCancel on the owner's renderer. No engine-active check is made, and the arrays are kept
 * by reference.
 */
package com.yy.webgame.runtime.none;

public class TouchArrayCancelTask implements Runnable {
    public final GameTextureView owner;
    public final int[] ids;
    public final float[] xs;
    public final float[] ys;
    
    public TouchArrayCancelTask(GameTextureView owner, int[] ids, float[] xs, float[] ys) {
        this.owner = owner;
        this.ids = ids;
        this.xs = xs;
        this.ys = ys;
    }
    
    @Override
    public void run() {
        GameTextureView.rendererOf(owner).touchesCancel(ids, xs, ys);
    }
}
