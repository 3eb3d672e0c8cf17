package com.yy.webgame.runtime.none;

/**
 * Calls forward on the owner's dispatcher.
 */
public class ForwardTask implements Runnable {
    public final EventForwarder owner;


    public ForwardTask(EventForwarder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The dispatcher is fetched when run.
        EventForwarder.rendererOf(this.owner).handleResume();
    }
}
