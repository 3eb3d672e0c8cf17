/*
 * Classifies the active network as 0, 1 or 2 from ConnectivityManager's legacy network type.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    private NetworkUtils() {}

    /** 0 none or unknown, 1 Wi-Fi, 2 mobile. */
    public static int getNetworkType(Context context) {
        NetworkInfo activeNetwork;
        // Any exception during the lookup, a null context included, is logged and reported as 0.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            Log.e("NetworkUtils", "getNetworkType failed", e);
            return 0;
        }
        if (activeNetwork == null) {
            return 0;
        }
        switch (activeNetwork.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            // Other connection types, such as Ethernet or Bluetooth, also map to 0.
            default:
                return 0;
        }
    }
}
