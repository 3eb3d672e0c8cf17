package com.yy.webgame.runtime.none;

/**
 * Clears the renderer of the given GameTextureView when run.
 */
public class ClearTask implements Runnable {
    public final GameTextureView owner;
    
    public ClearTask(GameTextureView owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        GameTextureView.rendererOf(owner).handleResume();
    }
}
