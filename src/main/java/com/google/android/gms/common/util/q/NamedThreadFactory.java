/*
 * Builds threads with the default executor thread factory, wraps each task in a PriorityRunnable
 * with value 0, and gives every thread it creates the same name passed to the constructor.
 */
package com.google.android.gms.common.util.q;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@KeepForSdk
public class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    @KeepForSdk
    public NamedThreadFactory(String name) {
        this(name, 0);
    }

    private NamedThreadFactory(String name, int priority) {
        // A null name fails here, at construction, rather than when a thread is made.
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = this.defaultFactory.newThread(new PriorityRunnable(runnable, 0));
        thread.setName(this.name);
        return thread;
    }
}
