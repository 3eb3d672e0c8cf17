package com.yy.webgame.runtime.none;

/**
 * Pauses the owner's renderer. Unlike the view tasks, it makes no engine-active check.
 */
public class TexturePauseTask implements Runnable {
    public final GameTextureView owner;
    
    public TexturePauseTask(GameTextureView owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        GameTextureView.rendererOf(owner).handlePause();
    }
}
