/*
 * Gathers Runnables posted from any thread and runs them in posting order on whichever thread
 * calls runPending, with this object's monitor guarding the list.
 */
package com.yy.webgame.runtime.none;

import java.util.ArrayList;

/**
 * 逻辑线程任务队列.
 */
public class LogicThreadQueue {
    public ArrayList<Runnable> tasks;
    public long logicThreadId;

    public LogicThreadQueue() {
        tasks = new ArrayList<Runnable>();
        logicThreadId = 0;
    }

    public void post(Runnable r) {
        if (r == null) throw new IllegalArgumentException("r must not be null");
        synchronized (this) {
            tasks.add(r);
        }
    }

    /**
     * 标记当前线程为逻辑线程.
     */
    public void bindToCurrentThread() {
        logicThreadId = Thread.currentThread().getId();
        Thread.currentThread().setName("yyrt-js-logic");
    }

    public boolean isLogicThread() {
        return logicThreadId == Thread.currentThread().getId();
    }

    /**
     * 执行队列中还没有执行的任务.
     */
    public void runPending(float dt) {
        // This first check is unsynchronized, so an empty queue returns at once. Tasks posted
        // while the loop runs are also executed, because the loop stops only after finding the
        // list empty under the lock.
        boolean anyTasks = !tasks.isEmpty();
        while (anyTasks) {
            Runnable r = null;
            synchronized (this) {
                anyTasks = !tasks.isEmpty();
                if (anyTasks)
                    r = tasks.remove(0);
            }
            if (r != null) {
                // Tasks run outside the lock, so a task may post further tasks without blocking.
                r.run();
            }
        }
    }
}
