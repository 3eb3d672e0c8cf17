package com.yy.webgame.runtime.none;

/**
 * Runnable that forwards a multi-touch move to the renderer of a GameSurfaceView.
 */
public class SurfaceTouchMoveTask implements Runnable {

    public final GameSurfaceView gameView;
    public final int[] points;
    public final float[] xs;
    public final float[] ys;

    public SurfaceTouchMoveTask(GameSurfaceView gameView, int[] points, float[] xs, float[] ys) {
        this.gameView = gameView;
        this.points = points;
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public void run() {
        // The arrays are held by reference and passed on unchanged; the renderer is looked up at
        // run time.
        GameSurfaceView.rendererOf(this.gameView).touchesMove(this.points, this.xs, this.ys);
    }

}
