package com.yy.webgame.runtime.none;

/**
 * Calls forward on the owner's dispatcher.
 */
public class SurfaceResumeTask implements Runnable {
    public final GameSurfaceView owner;


    public SurfaceResumeTask(GameSurfaceView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The dispatcher is fetched when run.
        GameSurfaceView.rendererOf(this.owner).handleResume();
    }
}
