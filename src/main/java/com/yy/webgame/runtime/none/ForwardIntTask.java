package com.yy.webgame.runtime.none;

/**
 * Forwards one int through the owner's dispatcher.
 */
public class ForwardIntTask implements Runnable {
    public final EventForwarder owner;
    public final int value;


    public ForwardIntTask(EventForwarder owner, int value) {
        this.owner = owner;
        this.value = value;

    }

    @Override
    public void run() {
        // The dispatcher is fetched when run, not when the task is built.
        EventForwarder.rendererOf(this.owner).keyUp(this.value);
    }
}
