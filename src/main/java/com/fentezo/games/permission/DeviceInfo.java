/*
 * Static helpers that report device facts as strings: CPU architecture, an id from an external
 * helper, OS name, platform code, brand plus model, and a language_country locale. The country
 * part is resolved once into a shared static cache and reused by later locale calls.
 */
package com.fentezo.games.permission;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class DeviceInfo {

    private static volatile String cachedCountry = "";

    /**
     * Falls back to "armeabi-v7a" only if reading the property throws; an absent property yields
     * null.
     */
    public static String getOsArch() {
        String result = "armeabi-v7a";
        try {
            result = System.getProperty("os.arch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getHdid(Context context) {
        return com.yy.hiidostatis.inner.util.hdid.d.b(context);
    }

    public static String getOsName() {
        return "android";
    }

    public static String getLocale(Context context) {
        // For example, language "en" and country "US" give "en_US"; with no country found the
        // result ends in a bare underscore, as "en_".
        String language = Locale.getDefault().getLanguage() + "_" + getCountry(context);
        Log.d("DeviceInfoUtils", "lang " + language);
        return language;
    }

    public static String getPlatformCode() {
        return "1";
    }

    public static String getDeviceType() {
        String device = Build.BRAND + " " + Build.MODEL;
        Log.d("DeviceInfoUtils", "deviceType " + device);
        return device;
    }

    /**
     * An empty cache means unresolved, so a device with neither a locale country nor a network
     * country retries both sources on every call.
     */
    private static String getCountry(Context context) {
        if (!TextUtils.isEmpty(cachedCountry)) {
            return cachedCountry;
        }
        if (TextUtils.isEmpty(cachedCountry)) {
            cachedCountry = Locale.getDefault().getCountry();
        }
        // Fall back to the network country when the locale has none
        if (TextUtils.isEmpty(cachedCountry)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                cachedCountry = tm.getNetworkCountryIso();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cachedCountry;
    }
}
