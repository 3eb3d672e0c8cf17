package com.yy.webgame.runtime.none;

/**
 * Forwards one key-up code to the owner's renderer.
 */
public class SurfaceKeyUpTask implements Runnable {
    public final GameSurfaceView owner;
    public final int keyCode;


    public SurfaceKeyUpTask(GameSurfaceView owner, int keyCode) {
        this.owner = owner;
        this.keyCode = keyCode;

    }

    @Override
    public void run() {
        // The renderer is fetched when run, not when the task is built.
        GameSurfaceView.rendererOf(this.owner).keyUp(this.keyCode);
    }
}
