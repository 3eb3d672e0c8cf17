/*
 * Puts an integer into the debug overlay's second label as "JSB: " followed by the value. It does
 * nothing until that label has been created.
 */
package com.yy.webgame.runtime.none;

public class JsbTextTask implements Runnable {
    public final CocosJsLauncher.DebugOverlay owner;
    public final int value;


    public JsbTextTask(CocosJsLauncher.DebugOverlay owner, int value) {
        this.owner = owner;
        this.value = value;

    }

    @Override
    public void run() {
        if (CocosJsLauncher.DebugOverlay.getSecondLabel(this.owner) != null) {
            CocosJsLauncher.DebugOverlay.getSecondLabel(this.owner).setText("JSB: " + this.value);
        }
    }
}
