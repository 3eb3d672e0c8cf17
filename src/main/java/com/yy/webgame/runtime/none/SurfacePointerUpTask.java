package com.yy.webgame.runtime.none;

/**
 * Runnable that forwards a pointer-up at x, y to the renderer of a GameSurfaceView.
 */
public class SurfacePointerUpTask implements Runnable {

    public final GameSurfaceView gameView;
    public final int index;
    public final float x;
    public final float y;

    public SurfacePointerUpTask(GameSurfaceView gameView, int index, float x, float y) {
        this.gameView = gameView;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        // Uses touchesEnd, the same call SurfaceTouchUpTask makes, so both tasks have the same
        // effect.
        GameSurfaceView.rendererOf(this.gameView).touchesEnd(this.index, this.x, this.y);
    }

}
