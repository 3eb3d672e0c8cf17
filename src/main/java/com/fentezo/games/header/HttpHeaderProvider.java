/*
 * Keeps one process-wide map of common HTTP headers: device and app fields are filled on the first
 * call, and the auth header is rebuilt from authToken on every call.
 */
package com.fentezo.games.header;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fentezo.games.permission.AppVersionUtil;
import com.fentezo.games.permission.DeviceInfo;

import java.util.concurrent.ConcurrentHashMap;

public class HttpHeaderProvider {

    /**
     * The same map instance is returned to every caller, so later calls change what earlier
     * callers hold.
     */
    private static final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();

    private static volatile boolean initialized = false;

    /**
     * Read on each getHeaders call; an empty value means the map carries no X-Auth-Token.
     */
    public static String authToken = "";

    /**
     * 通用http请求头，设备信息只在首次调用时填充，鉴权token每次刷新.
     */
    public static ConcurrentHashMap<String, String> getHeaders(Context context) {
        if (!initialized) {
            headers.put("X-App-Ver", AppVersionUtil.getAppVersion(context));
            headers.put("X-App-LastVer", "");
            headers.put("X-DeviceId", DeviceInfo.getHdid(context));
            headers.put("X-DeviceType", DeviceInfo.getDeviceType());
            headers.put("X-Client-Net", DeviceInfo.getPlatformCode());
            headers.put("X-OsType", DeviceInfo.getOsName());
            headers.put("X-Os-Ver", Build.VERSION.RELEASE);
            headers.put("X-Lang", DeviceInfo.getLocale(context));
            headers.put("X-Sdk-Ver", Build.VERSION.SDK_INT + "");
            headers.put("X-CpuArch", DeviceInfo.getOsArch());
            headers.put("X-SimCIso", "");
            initialized = true;
        }
        // Removing the header first drops a stale token when authToken has since been cleared.
        headers.remove("X-Auth-Token");
        if (!TextUtils.isEmpty(authToken)) {
            headers.put("X-Auth-Token", authToken);
        }
        return headers;
    }
}
