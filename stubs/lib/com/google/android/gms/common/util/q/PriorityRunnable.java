/*
 * Stand-in for Google Play services' priority runnable, which the served library keeps
 * package-private, for the thread factory NamedThreadFactory beside it: runs the wrapped runnable
 * at the given thread priority.
 */
package com.google.android.gms.common.util.q;

import android.os.Process;

class PriorityRunnable implements Runnable {
    private final Runnable runnable;
    private final int priority;

    PriorityRunnable(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        runnable.run();
    }
}
