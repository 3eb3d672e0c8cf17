package com.yy.webgame.runtime.none;

import com.yy.webgame.runtime.GameLauncher;

public class InvalidEngineTypeTask implements Runnable {
    public final GameLauncher launcher;

    public InvalidEngineTypeTask(GameLauncher l) {
        this.launcher = l;
    }

    public void run() {
        if (GameLauncher.getStartGameCallback(this.launcher) != null) {
            GameLauncher.getStartGameCallback(this.launcher).onStartGameFailure(7, "invalid engineType");
            // Unbinding after the report keeps a later task from reporting a second failure to the
            // same callback.
            GameLauncher.assignStartGameCallback(this.launcher, null);
        }
    }
}
