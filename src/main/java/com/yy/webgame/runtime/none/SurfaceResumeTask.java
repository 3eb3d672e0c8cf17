package com.yy.webgame.runtime.none;

/**
 * Resumes the owner's renderer.
 */
public class SurfaceResumeTask implements Runnable {
    public final GameSurfaceView owner;


    public SurfaceResumeTask(GameSurfaceView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The renderer is fetched when run.
        GameSurfaceView.rendererOf(this.owner).handleResume();
    }
}
