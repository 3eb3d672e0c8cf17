package com.yy.webgame.runtime.none;

/**
 * Runnable that forwards a multi-touch cancel to the renderer of a GameSurfaceView.
 */
public class SurfaceTouchCancelTask implements Runnable {

    public final GameSurfaceView gameView;
    public final int[] points;
    public final float[] xs;
    public final float[] ys;

    public SurfaceTouchCancelTask(GameSurfaceView gameView, int[] points, float[] xs, float[] ys) {
        this.gameView = gameView;
        this.points = points;
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public void run() {
        // The three arrays are held by reference and passed on as given, so they reflect any
        // change made before run().
        GameSurfaceView.rendererOf(this.gameView).touchesCancel(this.points, this.xs, this.ys);
    }

}
