package com.yy.webgame.runtime.none;

/**
 * Resumes the renderer of the given GameTextureView when run.
 */
public class TextureResumeTask implements Runnable {
    public final GameTextureView owner;
    
    public TextureResumeTask(GameTextureView owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        GameTextureView.rendererOf(owner).handleResume();
    }
}
