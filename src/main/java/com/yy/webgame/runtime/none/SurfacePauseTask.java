package com.yy.webgame.runtime.none;

/**
 * Calls end on the owner's dispatcher.
 */
public class SurfacePauseTask implements Runnable {
    public final GameSurfaceView owner;


    public SurfacePauseTask(GameSurfaceView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The dispatcher is fetched when run.
        GameSurfaceView.rendererOf(this.owner).handlePause();
    }
}
