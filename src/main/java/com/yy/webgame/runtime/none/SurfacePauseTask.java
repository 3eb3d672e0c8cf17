package com.yy.webgame.runtime.none;

/**
 * Pauses the owner's renderer.
 */
public class SurfacePauseTask implements Runnable {
    public final GameSurfaceView owner;


    public SurfacePauseTask(GameSurfaceView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The renderer is fetched when run.
        GameSurfaceView.rendererOf(this.owner).handlePause();
    }
}
