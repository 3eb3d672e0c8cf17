package com.yy.webgame.runtime.none;

/**
 * Same delivery as SurfacePointerDownTask: one touch-down, sent to the view's
 * renderer when run.
 */
public class SurfaceTouchDownTask implements Runnable {
    public final GameSurfaceView view;
    public final int pointerId;
    public final float x;
    public final float y;

    public SurfaceTouchDownTask(GameSurfaceView view, int pointerId, float x, float y) {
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
