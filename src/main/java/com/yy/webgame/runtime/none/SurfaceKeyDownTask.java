package com.yy.webgame.runtime.none;

/**
 * Runnable that forwards a key-down code to the renderer of a GameSurfaceView.
 */
public class SurfaceKeyDownTask implements Runnable {

    public final GameSurfaceView gameView;
    public final int index;

    public SurfaceKeyDownTask(GameSurfaceView gameView, int index) {
        this.gameView = gameView;
        this.index = index;
    }

    @Override
    public void run() {
        // The renderer is fetched when the task runs, not when it is created.
        GameSurfaceView.rendererOf(this.gameView).keyDown(this.index);
    }

}
