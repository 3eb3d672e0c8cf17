/*
 * Writes an FPS reading into the debug overlay's first label, if that label exists.
 */
package com.yy.webgame.runtime.none;

public class FpsTextTask implements Runnable {
    public final CocosJsLauncher.DebugOverlay owner;
    public final float fps;


    public FpsTextTask(CocosJsLauncher.DebugOverlay owner, float fps) {
        this.owner = owner;
        this.fps = fps;

    }

    @Override
    public void run() {
        if (CocosJsLauncher.DebugOverlay.getFirstLabel(this.owner) != null) {
            // The reading is rounded up, so 59.2 shows as "FPS: 60" and 60.0 stays "FPS: 60".
            int roundedFps = (int) Math.ceil(this.fps);
            CocosJsLauncher.DebugOverlay.getFirstLabel(this.owner).setText("FPS: " + roundedFps);
        }
    }
}
