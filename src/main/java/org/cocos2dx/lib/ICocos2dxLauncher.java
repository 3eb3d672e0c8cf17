/*
 * Contract for one engine instance driven by a host. The host initializes it with an id, an
 * Activity and a config map, and forwards Activity lifecycle events to it. The engine exposes its
 * views, runs script strings and tasks on its GL thread, and receives the host's answers to HTTP,
 * download, net-proxy and socket work through the notify methods. Those answers carry a requestId
 * or socketId, so several requests can be in flight at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * One engine (Lua or JS) as GameLauncher drives it.
 */
public interface ICocos2dxLauncher {

    boolean init(int launcherId, Activity activity, Map<String, Object> config);

    /**
     * The callback set here is the route for the engine's reports back to the host;
     * getCocos2dxLauncherCallback returns it.
     */
    void setCocos2dxLauncherCallback(ICocos2dxLauncherCallback callback);

    ICocos2dxLauncherCallback getCocos2dxLauncherCallback();

    void evalString(String codeStr);

    void requestExit(Runnable onExited);

    View getGameView();

    View getSurfaceView();

    void onDestroy();

    void onPause();

    void onResume();

    void onWindowFocusChanged(boolean hasFocus);

    void runOnGLThread(Runnable task);

    void sendMessage(String type, Map<String, Object> data, int requestId);

    void notifyDownloadFileFailure(int requestId);

    void notifyDownloadFileProgress(int requestId, int progress, int total);

    void notifyDownloadFileSuccess(String filePath, boolean cached, int requestId);

    void notifyHttpConnectionFailure(String message, int requestId);

    void notifyHttpConnectionResponse(int statusCode, String headers, byte[] body, int requestId);

    void notifyNotDownloadFileRequest(int requestId);

    void notifyReceiveDataFromNetProxy(String channel, byte[] header, byte[] payload);

    void notifyWebSocketOnBinaryMessage(byte[] data, int socketId);

    void notifyWebSocketOnClose(String message, int socketId);

    void notifyWebSocketOnError(String message, int socketId);

    void notifyWebSocketOnOpen(String message, int socketId);

    void notifyWebSocketOnStringMessage(String message, int socketId);
}
