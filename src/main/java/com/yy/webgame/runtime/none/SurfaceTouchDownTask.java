package com.yy.webgame.runtime.none;

/**
 * Same delivery as SurfacePointerDownTask: one float event with both values, sent to the forwarder's
 * view when run.
 */
public class SurfaceTouchDownTask implements Runnable {
    public final GameSurfaceView forwarder;
    public final int eventType;
    public final float valueX;
    public final float valueY;

    public SurfaceTouchDownTask(GameSurfaceView forwarder, int eventType, float valueX, float valueY) {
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
