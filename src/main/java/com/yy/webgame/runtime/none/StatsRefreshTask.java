/*
 * Runs on the launcher's handler two seconds after a StatsTask finishes. If the launcher and both
 * labels are still reachable, it shows the fd count, fd limit and thread count, then starts a new
 * StatsTask to continue the loop. If any of them has been collected, the loop ends.
 */
package com.yy.webgame.runtime.none;

public class StatsRefreshTask implements Runnable {
    public final CocosJsLauncher.StatsTask statsTask;

    public StatsRefreshTask(CocosJsLauncher.StatsTask statsTask) {
        this.statsTask = statsTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (CocosJsLauncher.StatsTask.getLauncherRef(this.statsTask).get() != null && CocosJsLauncher.StatsTask.getFpsLabelRef(this.statsTask).get() != null && CocosJsLauncher.StatsTask.getThreadLabelRef(this.statsTask).get() != null) {
            CocosJsLauncher.StatsTask.getFpsLabelRef(this.statsTask).get().setText("FD: " + CocosJsLauncher.StatsTask.getFdCount(this.statsTask) + ", max: " + CocosJsLauncher.StatsTask.getFdMax(this.statsTask));
            CocosJsLauncher.StatsTask.getThreadLabelRef(this.statsTask).get().setText("Thread: " + CocosJsLauncher.StatsTask.getThreadCount(this.statsTask));
            // A new task is built each round because an AsyncTask instance can execute only once.
            new CocosJsLauncher.StatsTask(CocosJsLauncher.StatsTask.getLauncherRef(this.statsTask).get(), CocosJsLauncher.StatsTask.getFpsLabelRef(this.statsTask).get(), CocosJsLauncher.StatsTask.getThreadLabelRef(this.statsTask).get()).execute(new Void[0]);
        }
    }
}
