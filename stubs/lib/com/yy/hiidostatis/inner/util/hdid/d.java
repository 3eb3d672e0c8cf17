/*
 * Stand-in for the statistics SDK's device-id helper (com.yy.hiidostatis), which no reachable
 * registry serves. b(Context) gives a stable per-install id of 32 hex digits, made once and kept
 * in private preferences.
 */
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class d {
    private static volatile String cached;

    /** The install's device id; "" for a null context before any id was made. */
    public static synchronized String b(Context context) {
        if (cached != null) {
            return cached;
        }
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("hdid", Context.MODE_PRIVATE);
        String id = prefs.getString("hdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("hdid", id).apply();
        }
        cached = id;
        return id;
    }
}
