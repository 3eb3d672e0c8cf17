/*
 * Stand-in for Google Play services' KeepForSdk annotation, for the first-commit class
 * com.google.android.gms.common.util.q.a_2; a marker with no behaviour.
 */
package com.google.android.gms.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.CONSTRUCTOR})
public @interface KeepForSdk {
}
