/*
 * Reports a start failure with the failed-to-load-library error code to the launcher's start-game
 * callback, then clears that callback so it is not told twice. Nothing happens when no callback is
 * set.
 */
package com.yy.webgame.runtime.none;

import com.yy.webgame.runtime.GameLauncher;
import com.yy.webgame.runtime.GameLauncherConstants;

public class LibraryLoadFailureTask implements Runnable {
    public final GameLauncher launcher;

    public LibraryLoadFailureTask(GameLauncher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        if (GameLauncher.getStartGameCallback(this.launcher) != null) {
            GameLauncher.getStartGameCallback(this.launcher).onStartGameFailure(GameLauncherConstants.ERROR_FAILED_TO_LOAD_SO, "Loading yyruntime.so failed");
            GameLauncher.assignStartGameCallback(this.launcher, null);
        }
    }
}
