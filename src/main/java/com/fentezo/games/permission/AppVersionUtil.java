package com.fentezo.games.permission;

import android.content.Context;
import android.util.Log;

public class AppVersionUtil {
    /**
     * The app's versionName; "" for a null context or when it can't be read, never null.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String version = context.getPackageManager()
                                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            Log.e("AppVersionUtil", "getAppVersion", e);
            return "";
        }
    }
}
