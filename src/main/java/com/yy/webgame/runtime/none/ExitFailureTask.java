/*
 * Reports a failed game exit, with its code and message, to the launcher's callback, then clears
 * that callback.
 */
package com.yy.webgame.runtime.none;

public class ExitFailureTask implements Runnable {
    public final CocosJsLauncher owner;
    public final int code;
    public final String message;

    public ExitFailureTask(CocosJsLauncher owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;

    }

    @Override
    public void run() {
        if (CocosJsLauncher.getCallback(this.owner) != null) {
            CocosJsLauncher.getCallback(this.owner).onExitGameFailure(this.code, this.message);
            // Once the callback is cleared, a second run of this task finds null and reports
            // nothing.
            CocosJsLauncher.setCallback(this.owner, null);
        }
    }
}
