package com.yy.webgame.runtime.none;

/**
 * Sends one pointer's touch-down to the view's renderer when run. It holds only the
 * captured arguments.
 */
public class SurfacePointerDownTask implements Runnable {
    public final int pointerId;
    public final GameSurfaceView view;
    public final float x;
    public final float y;

    public SurfacePointerDownTask(GameSurfaceView view, int pointerId, float x, float y) {
        this.view = view;
        this.pointerId = pointerId;
        this.x = x;
        this.y = y;
    }

    @Override // java.lang.Runnable
    public void run() {
        GameSurfaceView.rendererOf(this.view).touchesBegin(this.pointerId, this.x, this.y);
    }
}
