/*
 * Engine stand-in (not project code): answers the natives of the JS engine's helper
 * (org.cocos2dx.lib.js.Cocos2dxHelper) in place of the native engine (libyyruntime.so), which
 * can't be had here. nativeCreateGame hands out a non-zero engine handle tied to its launcher id,
 * for the renderer stand-in; the calls that carry data to the game (game config, scripts, app
 * messages, network results) are recorded in NativeCalls.
 */
package engine;

import org.cocos2dx.lib.js.Cocos2dxHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = Cocos2dxHelper.class, isInAndroidSdk = false)
public class ShadowJsCocos2dxHelper {

    /** The launcher id of each engine that nativeCreateGame made, by handle. */
    private static final Map<Long, Integer> ENGINES = new HashMap<>();
    private static long nextHandle = 0x1000;

    static synchronized Integer launcherIdOf(long handle) {
        return ENGINES.get(handle);
    }

    @Implementation
    protected static synchronized long nativeCreateGame(int instanceId, boolean isSandBox) {
        long handle = nextHandle++;
        ENGINES.put(handle, instanceId);
        NativeCalls.record("nativeCreateGame", instanceId, isSandBox);
        return handle;
    }

    @Implementation
    protected static void nativeSetGameConfigInfo(long handle, String appId, String appKey, String appHashKey, String serverUrl, String userID, String writablePath, int screenMode, boolean overSeas, boolean enableNetProxy) {
        NativeCalls.record("nativeSetGameConfigInfo", handle, appId, appKey, appHashKey, serverUrl, userID, writablePath, screenMode, overSeas, enableNetProxy);
    }

    @Implementation
    protected static void nativeEvalString(int instanceId, String script) {
        NativeCalls.record("nativeEvalString", instanceId, script);
    }

    @Implementation
    protected static void nativeSendMessageToGame(int instanceId, String type, Map<String, Object> data, int jsInstanceId) {
        NativeCalls.record("nativeSendMessageToGame", instanceId, type, data, jsInstanceId);
    }

    @Implementation
    protected static void nativeNotifyWebSocketOnStringMessage(int instanceId, String data, int requestId) {
        NativeCalls.record("nativeNotifyWebSocketOnStringMessage", instanceId, data, requestId);
    }

    @Implementation
    protected static void nativeNotifyWebSocketOnBinaryMessage(int instanceId, byte[] data, int requestId) {
        NativeCalls.record("nativeNotifyWebSocketOnBinaryMessage", instanceId, data, requestId);
    }

    @Implementation
    protected static void nativeNotifyDownloadFileSuccess(int instanceId, String tempPath, boolean overwrite, int fileRequestId) {
        NativeCalls.record("nativeNotifyDownloadFileSuccess", instanceId, tempPath, overwrite, fileRequestId);
    }

    @Implementation
    protected static void nativeNotifyDownloadFileFailure(int instanceId, int fileRequestId) {
        NativeCalls.record("nativeNotifyDownloadFileFailure", instanceId, fileRequestId);
    }

    @Implementation
    protected static void nativeNotifyDownloadFileProgress(int instanceId, int progress, int totalBytesWritten, int totalBytesExpectedToWrite) {
        NativeCalls.record("nativeNotifyDownloadFileProgress", instanceId, progress, totalBytesWritten, totalBytesExpectedToWrite);
    }

    @Implementation
    protected static void nativeNotifyNotDownloadFileRequest(int instanceId, int requestId) {
        NativeCalls.record("nativeNotifyNotDownloadFileRequest", instanceId, requestId);
    }

    @Implementation
    protected static void nativeNotifyReceiveDataFromNetProxy(int instanceId, String url, String header, byte[] data) {
        NativeCalls.record("nativeNotifyReceiveDataFromNetProxy", instanceId, url, header, data);
    }

    @Implementation
    protected static void nativeNotifyWebSocketOnError(int instanceId, String error, int requestId) {
        NativeCalls.record("nativeNotifyWebSocketOnError", instanceId, error, requestId);
    }

    @Implementation
    protected static void nativeNotifyWebSocketOnClose(int instanceId, String codeAndReason, int requestId) {
        NativeCalls.record("nativeNotifyWebSocketOnClose", instanceId, codeAndReason, requestId);
    }

    @Implementation
    protected static void nativeNotifyWebSocketOnOpen(int instanceId, String protocol, int requestId) {
        NativeCalls.record("nativeNotifyWebSocketOnOpen", instanceId, protocol, requestId);
    }

    @Implementation
    protected static void nativeNotifyHttpConnectionFailure(int instanceId, String error, int requestId) {
        NativeCalls.record("nativeNotifyHttpConnectionFailure", instanceId, error, requestId);
    }

    @Implementation
    protected static void nativeNotifyHttpConnectionResponse(int instanceId, int type, String header, byte[] data, int requestId) {
        NativeCalls.record("nativeNotifyHttpConnectionResponse", instanceId, type, header, data, requestId);
    }
}
