package com.google.android.gms.common.util.q;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.r;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@KeepForSdk
public class a_2 implements ThreadFactory {
    private final ThreadFactory b = Executors.defaultThreadFactory();
    private final String a;

    @KeepForSdk
    public a_2(String name) {
        this(name, 0);
    }

    private a_2(String name, int priority) {
        // The name is checked here, so newThread never gives a thread a null name.
        r.a((Object) name, "Name must not be null");
        this.a = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = this.b.newThread(new b_2(runnable, 0));
        // Every thread from this factory gets this same name, replacing the name the default
        // factory gave it.
        thread.setName(this.a);
        return thread;
    }
}
