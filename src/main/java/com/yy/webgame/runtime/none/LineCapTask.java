package com.yy.webgame.runtime.none;

public class LineCapTask implements Runnable {

    public final EventForwarder gameView;
    public final int index;

    public LineCapTask(EventForwarder gameView, int index) {
        this.gameView = gameView;
        this.index = index;
    }

    @Override
    public void run() {
        // Forwards index to the renderer as a key-down code when the task runs.
        EventForwarder.rendererOf(this.gameView).keyDown(this.index);
    }

}
