package com.yy.webgame.runtime.none;

/**
 * Event poster for separateThread: input goes to the launcher's logic thread queue instead of the
 * GL thread.
 */
public class LogicThreadEventPoster implements GLViewHolder.EventPoster {
    public final CocosJsLauncher owner;

    public LogicThreadEventPoster(CocosJsLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void post(Runnable r) {
        this.owner.getThreadInspector().post(r);
    }
}
