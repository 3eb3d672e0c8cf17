package com.yy.webgame.runtime.none;

/**
 * Forwards one int through the owner's dispatcher.
 */
public class SurfaceKeyUpTask implements Runnable {
    public final GameSurfaceView owner;
    public final int value;


    public SurfaceKeyUpTask(GameSurfaceView owner, int value) {
        this.owner = owner;
        this.value = value;

    }

    @Override
    public void run() {
        // The dispatcher is fetched when run, not when the task is built.
        GameSurfaceView.rendererOf(this.owner).keyUp(this.value);
    }
}
