/*
 * Bridges calls between the Lua game side and the host app in both directions. Game-to-app methods
 * log, then pass NativeBridgeHelper a call name, a parallel array of argument key names and the
 * values. App-to-game traffic enters through handleAppMessage, which matches known names, parses
 * fields out of the message map and queues Lua function calls with string arguments. Unrecognised
 * names fall through to appToGame, which builds a string array plus an optional trailing byte
 * array and runs it on the GL thread. Crash, exception, statistic and network-proxy traffic goes
 * to the launcher callback obtained from getProxy.
 */
package org.cocos2dx.lib.lua;

import com.yy.webgame.runtime.none.AppToGameRunnable;
import com.yy.webgame.runtime.none.ImageDataCallbackRunnable;
import com.yy.webgame.runtime.none.ProxyReceiveRunnable;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Vector;

import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.cocos2dx.lib.Log;

public class NativeBridge {
    public static final String TAG = "NativeBridgeJava";

    /**
     * Implemented in native code. Within this class it is called directly only for a null or empty
     * map in appToGame; other appToGame calls reach the game through AppToGameRunnable on the GL
     * thread.
     */
    public static native int nativeAppToGame(String type, String[] args, byte[] bytes);

    /**
     * Returns null when no launcher exists; callers here check the result for null before using
     * it.
     */
    public static ICocos2dxLauncherCallback getProxy() {
        Cocos2dxLuaLauncher launcher = Cocos2dxLuaLauncher.getLauncher();
        if (launcher == null) {
            return null;
        }
        return launcher.getCocos2dxLauncherCallback();
    }

    /**
     * The key names array must stay aligned with the values that follow it: here type is sent
     * under the key "stage", not "type".
     */
    public static void onGameComeTo(String context, long seqId, int type, Vector<String> args) {
        Log.d(TAG, "onGameComeTo:" + context + "," + seqId + "," + type);
        NativeBridgeHelper.callAppByStringKey("onGameComeTo", 0,
                new String[]{"context", "seqId", "stage", "args"}, context, seqId, type, args);
    }

    /**
     * The info requests below share one shape, with context, seqId and args under matching keys;
     * only the call name differs, so the app tells them apart by name.
     */
    public static void getInfoFromApp(String context, long seqId, Vector<String> args) {
        Log.d(TAG, "getInfoFromApp:" + context);
        NativeBridgeHelper.callAppByStringKey("getInfoFromApp", 0,
                new String[]{"context", "seqId", "args"}, context, seqId, args);
    }

    public static void getUserInfoFromApp(String context, long seqId, Vector<String> args) {
        Log.d(TAG, "getUserInfoFromApp:" + context);
        NativeBridgeHelper.callAppByStringKey("getUserInfoFromApp", 0,
                new String[]{"context", "seqId", "args"}, context, seqId, args);
    }

    public static void getGameInfoFromApp(String context, long seqId, Vector<String> args) {
        Log.d(TAG, "getGameInfoFromApp:" + context);
        NativeBridgeHelper.callAppByStringKey("getGameInfoFromApp", 0,
                new String[]{"context", "seqId", "args"}, context, seqId, args);
    }

    public static void getDeviceInfoFromApp(String context, long seqId, Vector<String> args) {
        Log.d(TAG, "getDeviceInfoFromApp:" + context);
        NativeBridgeHelper.callAppByStringKey("getDeviceInfoFromApp", 0,
                new String[]{"context", "seqId", "args"}, context, seqId, args);
    }

    /**
     * didRegisterEvent and didUnRegisterEvent send the same three keys; only the call name tells
     * the app which one happened.
     */
    public static void didRegisterEvent(String context, long seqId, int event) {
        Log.d(TAG, "didRegisterEvent:" + context);
        NativeBridgeHelper.callAppByStringKey("didRegisterEvent", 0,
                new String[]{"context", "seqId", "event"}, context, seqId, event);
    }

    public static void didUnRegisterEvent(String context, long seqId, int event) {
        Log.d(TAG, "didUnRegisterEvent:" + context);
        NativeBridgeHelper.callAppByStringKey("didUnRegisterEvent", 0,
                new String[]{"context", "seqId", "event"}, context, seqId, event);
    }

    public static void sendGameEventToApp(String context, long seqId, int event, Vector<String> args) {
        Log.d(TAG, "sendGameEventToApp:" + context + "," + seqId + "," + event);
        NativeBridgeHelper.callAppByStringKey("sendGameEventToApp", 0,
                new String[]{"context", "seqId", "event", "args"}, context, seqId, event, args);
    }

    /**
     * Unlike the other outgoing calls, the event string itself becomes the call name, and args are
     * passed without key names through callApp rather than callAppByStringKey.
     */
    public static void gameToAppJNI(String event, Vector<String> args) {
        Log.d(TAG, "gameToAppJNI: funcName=" + event + " args=" + args);
        NativeBridgeHelper.callApp(event, 0,  args);
    }

    /**
     * Header and body are passed as raw byte arrays, not converted to strings.
     */
    public static void gameSendData(String context, byte[] header, byte[] bodyBytes) {
        Log.d(TAG, "gameSendData:" + context);
        NativeBridgeHelper.callAppByStringKey("gameSendData", 0,
                new String[]{"context", "header", "body"}, context, header, bodyBytes);
    }

    public static void gameSaveDataToLocal(String context, String key, String jsonData) {
        Log.d(TAG, "gameSaveDataToLocal:" + context);
        NativeBridgeHelper.callAppByStringKey("gameSaveDataToLocal", 0,
                new String[]{"context", "key", "jsonData"}, context, key, jsonData);
    }

    public static void gameLoadDataFromLocal(String context, String objKey) {
        Log.d(TAG, "gameLoadDataFromLocal:" + context);
        NativeBridgeHelper.callAppByStringKey("gameLoadDataFromLocal", 0,
                new String[]{"context", "objKey"}, context, objKey);
    }

    public static void gameDownloadFile(String context, String fileUrl, String localFilePath) {
        Log.d(TAG, "gameDownloadFile:" + context);
        NativeBridgeHelper.callAppByStringKey("gameDownloadFile", 0,
                new String[]{"context", "fileUrl", "localFilePath"}, context, fileUrl, localFilePath);
    }

    /**
     * width and height travel under the keys scaleWidth and scaleHeight, so those are the names
     * the app receives.
     */
    public static void getImageData(String context, String fileUrl, int width, int height) {
        Log.d(TAG, "getImageData:" + fileUrl);
        NativeBridgeHelper.callAppByStringKey("getImageData", 0,
                new String[]{"context", "fileUrl", "scaleWidth", "scaleHeight"}, context, fileUrl, width, height);
    }

    /**
     * Uses the helper's sync variant and returns its result only when it is a String; null or any
     * other type gives "", so this method never returns null.
     */
    public static String getAppInfoByJsonString(String eventName, String jsonString) {
        Log.d(TAG, "getImageData:" + eventName + " jsonString=" + jsonString);
        Object result = NativeBridgeHelper.callAppSyncByStringKey("getAppInfoByJsonString", 0,
                new String[]{"eventName", "jsonString"}, eventName, jsonString);
        if (result != null && result instanceof String) {
            return (String) result;
        }
        return "";
    }

    public static void didReceiveGameTransmitData(String context, Vector<String> args) {
        Log.d(TAG, "didReceiveGameTransmitData:" + context);
        NativeBridgeHelper.callAppByStringKey("didReceiveGameTransmitData", 0,
                new String[]{"context", "args"}, context, args);
    }

    /**
     * Incoming app events become Lua calls whose arguments are all strings; numbers are converted
     * with String.valueOf, so seqId 42 reaches the Lua function as "42" and success as "true" or
     * "false".
     */
    public static void appGameReady(String context, long seqId) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appGameReady",
                new String[]{context, String.valueOf(seqId)});
    }

    public static void appGameExit(String context, long seqId) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appGameExit",
                new String[]{context, String.valueOf(seqId)});
    }

    public static void appSentEventToGame(String context, long seqId, int event, String jsonData) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appSentEventToGame",
                new String[]{context, String.valueOf(seqId), String.valueOf(event), jsonData});
    }

    /**
     * curTime is sent in the second slot, where the other callbacks put seqId.
     */
    public static void appEnterForeground(String context, long curTime) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appEnterForeground",
                new String[]{context, String.valueOf(curTime)});
    }

    /**
     * This is the only app-to-game call here queued with callLuaFuncInDefaultQueue instead of the
     * end queue, so its ordering relative to the others follows the helper's queue rules.
     */
    public static void appEnterBackground(String context, long curTime) {
        NativeBridgeHelper.callLuaFuncInDefaultQueue("appEnterBackground",
                new String[]{context, String.valueOf(curTime)});
    }

    public static void appChannelStateChanged(String context, long curTime, String state) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appChannelStateChanged",
                new String[]{context, String.valueOf(curTime), state});
    }

    public static void appGetInfoFromAppCallback(String context, long seqId, String jsonData) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appGetInfoFromAppCallback",
                new String[]{context, String.valueOf(seqId), jsonData});
    }

    public static void appGetUserInfoCallback(String context, long seqId, String jsonData) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appGetUserInfoCallback",
                new String[]{context, String.valueOf(seqId), jsonData});
    }

    public static void appGetGameInfoCallback(String context, long seqId, String jsonData) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appGetGameInfoCallback",
                new String[]{context, String.valueOf(seqId), jsonData});
    }

    public static void appGetDeviceInfoCallback(String context, long seqId, String jsonData) {
        Log.d(TAG, "appGetDeviceInfoCallback:" + context + " seqId=" + seqId + " jsonData=" + jsonData);
        NativeBridgeHelper.callLuaFuncInEndQueue("appGetDeviceInfoCallback",
                new String[]{context, String.valueOf(seqId), jsonData});
    }

    public static void appRegisteredEventCallback(String context, long seqId, int event, String jsonData) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appRegisteredEventCallback",
                new String[]{context, String.valueOf(seqId), String.valueOf(event), jsonData});
    }

    public static void appReceiveData(String context, String header, String body) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appReceiveData",
                new String[]{context, header, body});
    }

    public static void appSaveLocalDataCallback(String context, String savedKey, boolean success) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appSaveLocalDataCallback",
                new String[]{context, savedKey, String.valueOf(success)});
    }

    public static void appLoadDataCallback(String context, String loadedKey, String jsonData, boolean success) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appLoadDataCallback",
                new String[]{context, loadedKey, jsonData, String.valueOf(success)});
    }

    public static void appDownloadFileCallback(String context, String fileUrl, String localFilePath, boolean success) {
        NativeBridgeHelper.callLuaFuncInEndQueue("appDownloadFileCallback",
                new String[]{context, fileUrl, localFilePath, String.valueOf(success)});
    }

    /**
     * Drops the callback while the engine is inactive. Otherwise it wraps the bytes in a runnable
     * and queues it at the end of the GL thread queue.
     */
    public static void appGetImageDataCallback(String context, String imageUrl, byte[] imageData) {
        Log.d(TAG, "appGetImageDataCallback: imageUrl=" + imageUrl);
        if (!Cocos2dxLuaLauncher.isEngineActive()) {
            Log.d(TAG, "appGetImageDataCallback skip, isEngineActive false 1: " + imageUrl);
            return;
        }

        Cocos2dxHelper.runOnGLThreadInEndQueue(new ImageDataCallbackRunnable(imageUrl, imageData, context));

    }

    /**
     * Dispatches an app message by name; a null funcName or msgObj is logged and dropped. context,
     * seqId and jsonData are parsed for every branch, even those that ignore jsonData, while
     * branch-specific fields are parsed inside each branch. Any name not matched below goes to
     * appToGame along with requestId.
     */
    public static void handleAppMessage(String funcName, Map<String, Object> msgObj, int requestId) {
        if (funcName == null) {
            Log.e(TAG, "handleAppMessage: type is null");
            return;
        }
        if (msgObj == null) {
            Log.e(TAG, "handleAppMessage: msgObj is null");
            return;
        }

        String context = NativeBridgeHelper.parseString(msgObj.get("context"));
        long seqId = NativeBridgeHelper.parseLong(msgObj.get("seqId"));
        String jsonData = NativeBridgeHelper.parseString(msgObj.get("jsonData"));
        if ("appGameReady".equals(funcName)) {
            appGameReady(context, seqId);
        } else if ("appGameExit".equals(funcName)) {
            appGameExit(context, seqId);
        } else if ("appSentEventToGame".equals(funcName)) {
            int event = NativeBridgeHelper.parseInt(msgObj.get("event"));
            appSentEventToGame(context, seqId, event, jsonData);
        } else if ("appEnterForeground".equals(funcName)) {
            // For foreground, background and channel-state messages the seqId field carries the
            // time value passed on as curTime.
            appEnterForeground(context, seqId);
        } else if ("appEnterBackground".equals(funcName)) {
            appEnterBackground(context, seqId);
        } else if ("appChannelStateChanged".equals(funcName)) {
            // state is read as an int and sent as its decimal string, so a state of 2 reaches Lua
            // as "2".
            String state = String.valueOf(NativeBridgeHelper.parseInt(msgObj.get("state")));
            appChannelStateChanged(context, seqId, state);
        } else if ("appGetInfoFromAppCallback".equals(funcName)) {
            appGetInfoFromAppCallback(context, seqId, jsonData);
        } else if ("appGetUserInfoCallback".equals(funcName)) {
            appGetUserInfoCallback(context, seqId, jsonData);
        } else if ("appGetGameInfoCallback".equals(funcName)) {
            appGetGameInfoCallback(context, seqId, jsonData);
        } else if ("appGetDeviceInfoCallback".equals(funcName)) {
            appGetDeviceInfoCallback(context, seqId, jsonData);
        } else if ("appRegisteredEventCallback".equals(funcName)) {
            int event = NativeBridgeHelper.parseInt(msgObj.get("event"));
            appRegisteredEventCallback(context, seqId, event, jsonData);
        } else if ("appReceiveData".equals(funcName)) {
            String header = NativeBridgeHelper.parseString(msgObj.get("header"));
            String body = NativeBridgeHelper.parseString(msgObj.get("body"));
            appReceiveData(context, header, body);
        } else if ("appSaveLocalDataCallback".equals(funcName)) {
            String savedKey = NativeBridgeHelper.parseString(msgObj.get("savedKey"));
            boolean success = NativeBridgeHelper.parseBoolean(msgObj.get("success"));
            appSaveLocalDataCallback(context, savedKey, success);
        } else if ("appLoadDataCallback".equals(funcName)) {
            String loadedKey = NativeBridgeHelper.parseString(msgObj.get("loadedKey"));
            boolean success = NativeBridgeHelper.parseBoolean(msgObj.get("success"));
            appLoadDataCallback(context, loadedKey, jsonData, success);
        } else if ("appDownloadFileCallback".equals(funcName)) {
            String fileUrl = NativeBridgeHelper.parseString(msgObj.get("fileUrl"));
            String localFilePath = NativeBridgeHelper.parseString(msgObj.get("localFilePath"));
            boolean success = NativeBridgeHelper.parseBoolean(msgObj.get("success"));
            appDownloadFileCallback(context, fileUrl, localFilePath, success);
        } else if ("appGetImageDataCallback".equals(funcName)) {
            String imageUrl = NativeBridgeHelper.parseString(msgObj.get("imageUrl"));
            // Image bytes are parsed with parseBytes, the only branch here that keeps binary data.
            byte[] data = NativeBridgeHelper.parseBytes(msgObj.get("imageData"));
            appGetImageDataCallback(context, imageUrl, data);
        } else if ("appGetLocalEmojiCallBack".equals(funcName)) {
            // Matched by name so it does not fall through to appToGame; this branch only logs a
            // warning.
            Log.w(TAG, "appGetLocalEmojiCallBack: not implemented");
        } else {
            // requestId is used only here, forwarded to appToGame where it appears in the log.
            appToGame(funcName, msgObj, requestId);
        }
    }

    /**
     * Expects msgObj to be keyed "0" to "n-1" in argument order. Only the last entry may be a byte[],
     * which travels separately from the string args.
     */
    public static void appToGame(String funcName, Map<String, Object> msgObj, int requestId) {
        Log.d(TAG, "appToGame: type=" + funcName + " msgObj.size=" + (msgObj == null ? 0 : msgObj.size()) + " tag=" + requestId);
        // A null or empty map calls the native entry at once on the current thread with null args
        // and bytes, bypassing the GL thread queue used below.
        if (msgObj == null || msgObj.size() == 0) {
            nativeAppToGame(funcName, null, null);
            return;
        }

        int size = msgObj.size();
        String[] args;
        byte[] bytes = null;
        // With keys "0"="a", "1"=5 and "2"=byte[], size is 3, the byte array becomes bytes and
        // args has length 2. If the map holds only a byte[] under "0", args stays null and only
        // bytes are sent.
        Object lastValue = msgObj.get("" + (size - 1));
        if (NativeBridgeHelper.isByteArray(lastValue)) {
            //因为key当前总是从0开始, 使用n-1做key来判断最后一个参数是否为byte[]
            if (size <= 1) {
                args = null;
            } else {
                args = new String[size - 1];
            }
            bytes = (byte[])lastValue;
        } else {
            args = new String[size];
        }

        // A value rejected by isPrimitive aborts the whole call after logging, so nothing reaches
        // the game; a gap in the numbered keys yields null for that index. Accepted values are
        // sent via toString(), so an Integer 5 becomes "5".
        for(int i = 0; args != null && i < args.length; i++) {
            Object value = msgObj.get("" + i);
            if (!NativeBridgeHelper.isPrimitive(value)) {
                Log.e(TAG, "appToGame: obj type not support: " + i + " = " + (value != null ? value.getClass().getName() : "null"));
                return;
            }
            args[i] = value.toString();
        }

        // Arguments are handed to the GL thread at the end of its queue rather than sent to native
        // code from the calling thread.
        Cocos2dxHelper.runOnGLThreadInEndQueue(new AppToGameRunnable(funcName, args, bytes));
    }

    /**************************
     * Cocos2d-x Bridge
     */
    public static void logDebug(String msg) {
        // logDebug, logInfo and logError only forward their message to Log at the matching level
        // under TAG.
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Passes data to the launcher callback; with no callback it does nothing and logs nothing.
     */
    public static void setCrashExtensionField(String data) {
        ICocos2dxLauncherCallback proxy = getProxy();
        if (proxy != null)
            proxy.onSetCrashExtensionField(data);
    }

    // Forwards an exception report to the launcher callback, if one is set.
    public static void reportException(int exType, String funcName, String msg, String traceback, String extData) {
        ICocos2dxLauncherCallback proxy = getProxy();
        if (proxy != null)
            proxy.onReportException(exType, funcName, msg, traceback, extData);
    }

    /**
     * Forwards to onStatisticEvent; with no callback the event is logged and dropped.
     */
    public static void sendHiddoEventToApp(String event, String jsonData) {
        Log.d(TAG, "sendHiddoEventToApp:" + event + "," + jsonData);
        ICocos2dxLauncherCallback proxy = getProxy();
        if (proxy == null) {
            Log.d(TAG, "sendHiddoEventToApp: null activity");
            return;
        }
        proxy.onStatisticEvent(event, jsonData);
    }

    public static void proxySend(String funcName, String key, byte[] data) {
        Log.d(TAG, "proxySend:" + funcName + "," + key);

        // Skips sending while the engine has not started or has been cleared, checked before
        // looking up the callback.
        if (Cocos2dxLuaLauncher.isEngineNotInitOrCleared()) {
            Log.d(TAG, "proxySend skip, engine is not init or cleared");
            return;
        }

        ICocos2dxLauncherCallback proxy = getProxy();
        if (proxy == null) {
            Log.d(TAG, "proxySend skip, null proxy");
            return;
        }

        // The key is encoded as UTF-8 bytes for the callback. Any exception, including one thrown
        // by the callback or by a null key, is printed and not rethrown, so send failures never
        // reach the caller.
        try {
            proxy.onNotifyNetProxySendData(funcName, key.getBytes("UTF-8"), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors proxySend: after the same engine-state check, it decodes the UTF-8 key back into a
     * String and queues a ProxyReceiveRunnable at the end of the GL thread queue.
     */
    public static void proxyReceive(String funcName, byte[] keyBytes, byte[] data) {
        if (Cocos2dxLuaLauncher.isEngineNotInitOrCleared()) {
            Log.d(TAG, "proxyReceive skip, engine is not init or cleared");
            return;
        }

        String key = null;
        try {
            key = new String(keyBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // key stays null only if decoding threw, in which case the data is dropped.
        if (key == null) {
            Log.d(TAG, "proxyReceive skip, header is null");
            return;
        }

        Cocos2dxHelper.runOnGLThreadInEndQueue(new ProxyReceiveRunnable(funcName, key, data));
    }

}
