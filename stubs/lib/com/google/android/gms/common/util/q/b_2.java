/*
 * Stand-in for Google Play services' priority runnable (minified name b_2), for the first-commit
 * thread factory a_2 beside it: runs the wrapped runnable at the given thread priority.
 */
package com.google.android.gms.common.util.q;

import android.os.Process;

class b_2 implements Runnable {
    private final Runnable runnable;
    private final int priority;

    b_2(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        runnable.run();
    }
}
