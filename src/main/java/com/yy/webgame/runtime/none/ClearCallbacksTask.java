/*
 * Detaches the launcher from its game-launcher callback, its start-game callback and its Cocos2dx
 * launcher when run, by setting all three to null through GameLauncher's static setters.
 */
package com.yy.webgame.runtime.none;

import com.yy.webgame.runtime.GameLauncher;

public class ClearCallbacksTask implements Runnable {
    public final GameLauncher launcher;

    public ClearCallbacksTask(GameLauncher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        GameLauncher.assignGameLauncherCallback(this.launcher, null);
        GameLauncher.assignStartGameCallback(this.launcher, null);
        GameLauncher.assignCocos2dxLauncher(this.launcher, null);
    }
}
