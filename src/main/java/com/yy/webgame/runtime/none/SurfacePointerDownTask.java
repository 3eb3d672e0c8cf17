package com.yy.webgame.runtime.none;

/**
 * Sends one float event with two values to the forwarder's view when run. It holds only the
 * captured arguments.
 */
public class SurfacePointerDownTask implements Runnable {
    public final int eventType;
    public final GameSurfaceView forwarder;
    public final float valueX;
    public final float valueY;

    public SurfacePointerDownTask(GameSurfaceView forwarder, int eventType, float valueX, float valueY) {
        this.forwarder = forwarder;
        this.eventType = eventType;
        this.valueX = valueX;
        this.valueY = valueY;
    }

    @Override // java.lang.Runnable
    public void run() {
        GameSurfaceView.rendererOf(this.forwarder).touchesBegin(this.eventType, this.valueX, this.valueY);
    }
}
