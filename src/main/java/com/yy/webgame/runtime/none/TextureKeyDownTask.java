/*
 * Queued key press: when run, passes value to keyDown on the renderer GameTextureView.rendererOf
 * returns for owner, with no engine-active check.
 */
package com.yy.webgame.runtime.none;

public class TextureKeyDownTask implements Runnable {
    public final GameTextureView owner;
    public final int value;
    
    public TextureKeyDownTask(GameTextureView owner, int value) {
        this.owner = owner;
        this.value = value;
    }
    
    @Override
    public void run() {
        GameTextureView.rendererOf(owner).keyDown(value);
    }
}
