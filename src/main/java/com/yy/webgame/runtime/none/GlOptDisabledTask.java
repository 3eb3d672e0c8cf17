/*
 * Sets the debug overlay's third label to the disabled GL optimisation text. It does nothing while
 * that label has not been created.
 */
package com.yy.webgame.runtime.none;

public class GlOptDisabledTask implements Runnable {
    public final CocosJsLauncher.DebugOverlay owner;


    public GlOptDisabledTask(CocosJsLauncher.DebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (CocosJsLauncher.DebugOverlay.getThirdLabel(this.owner) != null) {
            // OpenDebugViewTask starts this label at the enabled text.
            CocosJsLauncher.DebugOverlay.getThirdLabel(this.owner).setText("GL Opt: Disabled");
        }
    }
}
