/*
 * Stand-in for Google Play services' precondition helper (minified name r), for the first-commit
 * class com.google.android.gms.common.util.q.a_2.
 */
package com.google.android.gms.common.internal;

public class r {
    /** Returns o, or throws NullPointerException(message) when o is null. */
    public static <T> T a(T o, String message) {
        if (o == null) {
            throw new NullPointerException(message);
        }
        return o;
    }
}
