/*
 * Reports a start failure with the null-activity error code to the launcher's start-game callback,
 * then clears that callback so it is not told twice. Nothing happens when no callback is set.
 */
package com.yy.webgame.runtime.none;

import com.yy.webgame.runtime.GameLauncher;
import com.yy.webgame.runtime.GameLauncherConstants;

public class ActivityMissingStartTask implements Runnable {
    public final GameLauncher launcher;

    public ActivityMissingStartTask(GameLauncher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        if (GameLauncher.getStartGameCallback(this.launcher) != null) {
            GameLauncher.getStartGameCallback(this.launcher).onStartGameFailure(GameLauncherConstants.ERROR_NULL_ACTIVITY, "startGame activity is null");
            GameLauncher.assignStartGameCallback(this.launcher, null);
        }
    }
}
