package com.yy.webgame.runtime.none;

/**
 * Calls end on the owner's dispatcher.
 */
public class ForwardEndTask implements Runnable {
    public final EventForwarder owner;


    public ForwardEndTask(EventForwarder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The dispatcher is fetched when run.
        EventForwarder.rendererOf(this.owner).handlePause();
    }
}
