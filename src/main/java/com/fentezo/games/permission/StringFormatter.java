package com.fentezo.games.permission;

import android.util.Log;

import java.util.Locale;

/**
 * Formats with Locale.US; returns an empty string if formatting fails.
 */
public class StringFormatter {
    public static String format(String template, Object... args) {
        try {
            return String.format(Locale.US, template, args);
        } catch (Exception e) {
            Log.e("", "string format", e);
            return "";
        }
    }
}
