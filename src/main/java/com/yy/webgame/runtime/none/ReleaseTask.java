/*
 * Releases the launcher's engine on whichever thread runs this task; ExitGlTask does the same
 * release as the first step of an exit.
 */
package com.yy.webgame.runtime.none;

public class ReleaseTask implements Runnable {
    public final CocosJsLauncher owner;


    public ReleaseTask(CocosJsLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CocosJsLauncher.releaseEngineFor(this.owner);
    }
}
