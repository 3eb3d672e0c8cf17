package com.yy.webgame.runtime.none;

/**
 * Sends one float event with two values to the forwarder's view when run. It holds only the
 * captured arguments.
 */
public class FloatEventForwarder implements Runnable {
    public final int eventType;
    public final EventForwarder forwarder;
    public final float valueX;
    public final float valueY;

    public FloatEventForwarder(EventForwarder forwarder, int eventType, float valueX, float valueY) {
        this.forwarder = forwarder;
        this.eventType = eventType;
        this.valueX = valueX;
        this.valueY = valueY;
    }

    @Override // java.lang.Runnable
    public void run() {
        EventForwarder.rendererOf(this.forwarder).touchesBegin(this.eventType, this.valueX, this.valueY);
    }
}
