/*
 * Holds process-wide static state about the running Activity (its package name, asset manager and
 * a cached asset path) and answers device, locale, memory and display queries from it. init must
 * run before most methods, because getAssetsPath, getCocos2dxWritablePath, getVersion and openURL
 * reach the stored Activity. clear resets that state, so the cached asset path is worked out again
 * later. Most failures are caught and turned into null, -1, false, an empty string or a message
 * string instead of being thrown.
 */
package org.cocos2dx.lib.lua;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.yy.webgame.runtime.none.ObbFileFilter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

import org.cocos2dx.lib.Log;

public final class AndroidHelper {
    /**
     * Set by init and read through getActivity; null until init runs and again after clear.
     */
    public static Activity sActivity = null;
    /**
     * An empty string means "not yet resolved"; getAssetsPath fills it once and returns the cached
     * value on later calls until clear resets it.
     */
    public static String sAssetsPath = "";
    public static AssetManager sAssetManager = null;
    public static String sPackageName = null;
    public static boolean sCompassEnabled = false;
    public static final String TAG = AndroidHelper.class.getSimpleName();

    /**
     * Leaves sCompassEnabled untouched; after this, getActivity returns null until init runs
     * again.
     */
    public static void clear() {
        sAssetsPath = "";
        sAssetManager = null;
        sPackageName = null;
        sActivity = null;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /**
     * Returns null when init has not run or when AssetManager.list throws; otherwise returns
     * whatever list gives for the path.
     */
    public static String[] getAssetList(String path) {
        String[] filenameList = null;
        if (getAssetManager() != null) {
            try {
                filenameList = getAssetManager().list(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filenameList;
    }

    public static AssetManager getAssetManager() {
        return sAssetManager;
    }

    public static String getAssetsPath() {
        // Resolution order: first the first file that ObbFileFilter accepts in <external
        // storage>/Android/obb/<package name>, otherwise the APK path from the application info.
        // E.g. for package com.example.game where the filter returns [main.obb], the result is
        // .../Android/obb/com.example.game/main.obb.
        if (sAssetsPath.equals("")) {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + AndroidHelper.getCocos2dxPackageName();
            String obbFilename = "";
            File path = new File(dir);
            // File.list returns null when the directory is missing or unreadable, hence the null
            // check; the order of names is not guaranteed, so among several matches the chosen
            // file is whichever list returns first.
            String[] fileNames = path.list(new ObbFileFilter());
            if (fileNames != null) {
                if (fileNames.length > 0) {
                    obbFilename = dir + "/" + fileNames[0];
                }
            }
            if (new File(obbFilename).exists()) {
                sAssetsPath = obbFilename;
            } else {
                // This fallback needs init to have run, since a null Activity here throws.
                sAssetsPath = getActivity().getApplicationInfo().sourceDir;
            }
        }
        return sAssetsPath;
    }

    /**
     * Formats ActivityManager memory info. E.g. availMem 1610612736 bytes / 1048576 gives
     * "AvailMemory: 1536MB ,IsLowMemory: false"; integer division drops partial megabytes.
     */
    public static String getAvailableMemory() {
        Activity activity = getActivity();
        if (activity != null) {
            try {
                ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memInfo);
                StringBuilder tmpBuilder = new StringBuilder();
                tmpBuilder.append("AvailMemory: ");
                tmpBuilder.append(memInfo.availMem / 1048576L);
                tmpBuilder.append("MB");
                tmpBuilder.append(" ,IsLowMemory: ");
                tmpBuilder.append(memInfo.lowMemory);
                return tmpBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "getAvailableMemory: exception occur";
            }
        } else {
            return "getAvailableMemory: null activity";
        }
    }

    public static String getCocos2dxPackageName() {
        return sPackageName;
    }

    /**
     * Has no null check, so it throws if called before init or after clear.
     */
    public static String getCocos2dxWritablePath() {
        return getActivity().getFilesDir().getAbsolutePath();
    }

    public static boolean getCompassEnabled() {
        return sCompassEnabled;
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Rebuilds a dots-per-inch figure from the density scale: density 2.75 × DENSITY_DEFAULT 160 =
     * 440. Returns -1 when there is no Activity, window manager or display.
     */
    public static int getDPI() {
        if (getActivity() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = getActivity().getWindowManager();
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(metrics);
                    return (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
                }
            }
        }
        return -1;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Any failure, including a missing Activity, yields an empty string.
     */
    public static String getVersion() {
        try {
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Short-circuits: the vendor checks run in order and stop at the first true, and each one
     * swallows its own errors and reports false.
     */
    public static boolean hasNotch(Context context) {
        return hasNotchInHuawei(context) || hasNotchInOppo(context) || hasNotchInVivo(context);
    }

    /**
     * Loads a vendor utility class by name and calls its static no-argument hasNotchInScreen
     * through reflection. On devices without that class, loadClass throws, and the exception is
     * caught and printed, leaving false.
     */
    public static boolean hasNotchInHuawei(Context context) {
        boolean result = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (HwNotchSizeUtil != null) {
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                if (get != null) {
                    Object ret = get.invoke(HwNotchSizeUtil);
                    if (ret != null) {
                        result = ((Boolean) ret).booleanValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Answers from a vendor system-feature flag; an exception gives false without logging.
     */
    public static boolean hasNotchInOppo(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Calls the static isFeatureSupport(int) of a vendor class found by reflection, passing 32. A
     * missing class or method leaves the result false.
     */
    public static boolean hasNotchInVivo(Context context) {
        boolean result = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            if (FtFeature != null) {
                Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                if (get != null) {
                    Object ret = get.invoke(FtFeature, 32);
                    if (ret != null) {
                        result = ((Boolean) ret).booleanValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Must run before the getters, and activity must be non-null or this throws. The asset manager
     * is taken from the Application, not the Activity.
     */
    public static void init(Activity activity) {
        sActivity = activity;
        sPackageName = activity.getApplicationInfo().packageName;
        sAssetManager = activity.getApplication().getAssets();
    }

    /**
     * Decides by Build.PRODUCT alone: a match is a product equal to "sdk" or containing "_sdk" or
     * "sdk_". E.g. "sdk_gphone_x86" matches and "walleye" does not. Build.MODEL is only logged.
     */
    public static final boolean isAndroidEmulator() {
        String model = Build.MODEL;
        Log.d(TAG, "model=" + model);
        String product = Build.PRODUCT;
        Log.d(TAG, "product=" + product);
        boolean isEmulator = false;
        if (product != null) {
            isEmulator = product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_");
        }
        Log.d(TAG, "isEmulator=" + isEmulator);
        return isEmulator;
    }

    /**
     * Hands the URL to whatever handles ACTION_VIEW; a missing Activity or a missing handler both
     * throw, and either gives false.
     */
    public static boolean openURL(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            getActivity().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Used heap is total minus free Java heap in MB, and "available" is max minus used. E.g. max
     * 256 and used 100 give 156. Also logs the system memory line from getAvailableMemory.
     */
    public static void printMemoryUsage(String prifix) {
        try {
            Runtime runtime = Runtime.getRuntime();
            long usedSize = (runtime.totalMemory() - runtime.freeMemory()) / 1048576;
            long maxHeapSize = runtime.maxMemory() / 1048576;
            Log.i(TAG, prifix + "[MemoryInfo]" + getAvailableMemory());
            Log.i(TAG, prifix + "[HeapInfo]Used heap: " + usedSize + "MB, max heap size: " + maxHeapSize + "MB, available heap size: " + (maxHeapSize - usedSize) + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kills the current process at once, with no cleanup of the static state.
     */
    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
