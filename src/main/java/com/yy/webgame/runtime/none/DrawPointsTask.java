package com.yy.webgame.runtime.none;

/**
 * Holds the arrays by reference, not as copies, so callers must not change them before run()
 * forwards them.
 */
public class DrawPointsTask implements Runnable {

    public final EventForwarder gameView;
    public final int[] points;
    public final float[] xs;
    public final float[] ys;

    public DrawPointsTask(EventForwarder gameView, int[] points, float[] xs, float[] ys) {
        this.gameView = gameView;
        this.points = points;
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public void run() {
        EventForwarder.rendererOf(this.gameView).touchesMove(this.points, this.xs, this.ys);
    }

}
