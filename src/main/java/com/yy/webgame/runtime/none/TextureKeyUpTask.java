package com.yy.webgame.runtime.none;

/**
 * Runnable that forwards a key-up code to the renderer of a GameTextureView.
 */
public class TextureKeyUpTask implements Runnable {

    public final GameTextureView handler;
    public final int id;

    public TextureKeyUpTask(GameTextureView handler, int id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void run() {
        // The renderer is fetched through the static rendererOf at run time.
        GameTextureView.rendererOf(this.handler).keyUp(this.id);
    }

}
