package com.yy.webgame.runtime.none;

/**
 * Run when the game's GL view leaves its window: tears the launcher down. onDestroy returns at
 * once after requestExit or a first onDestroy.
 */
public class DetachCallback implements Runnable {
    public final CocosJsLauncher owner;

    public DetachCallback(CocosJsLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.onDestroy();
    }
}
