/*
 * Engine-to-host interface. Through it the engine reports its life cycle (runtime ready, game
 * ready, start and exit outcomes) and asks the host to do HTTP, download, WebSocket and net-proxy
 * work for it. It also forwards messages, statistics and exceptions, and may claim a touch event
 * before the game handles it.
 */
package org.cocos2dx.lib;

import android.view.MotionEvent;

import java.util.Map;

/**
 * Engine to host callback: what an engine launcher reports to the GameLauncher that started it.
 */
public interface ICocos2dxLauncherCallback {

    void onExitGameError(int errorID);

    void onExitGameFailure(int errorID, String errorMsg);

    void onExitGameSuccess();

    void onGameReady();

    void onHttpConnectionAbort(int id);

    void onHttpConnectionSend(int method, String url, byte[] data, String headers, int readTimeout,
                              int connectTimeout, int maxRetryCount, int requestId);

    void onNotifyNetProxySendData(String functionName, byte[] param1, byte[] param2);

    boolean onPreHandleTouchEvent(MotionEvent event);

    void onReceiveMessage(String messageType, Map<String, Object> param, int messageId);

    /**
     * Unlike onReceiveMessage, this hands its answer straight back to the caller as the return
     * value.
     */
    Object onReceiveMessageSync(String messageType, Map<String, Object> param, int messageId);

    void onReportException(int exceptionType, String message, String location, String callstack, String reserve);

    void onRuntimeReady();

    void onSetCrashExtensionField(String item);

    void onStartGameFailure(int errorID, String errorMsg);

    void onStartGameSuccess();

    void onStatisticEvent(String event, String params);

    void onTryDownloadFile(String url, int id);

    void onWebSocketRequestClose(int id);

    void onWebSocketRequestOpen(String url, String protocol, int id);

    void onWebSocketRequestSendBinary(byte[] data, int id);

    void onWebSocketRequestSendString(String data, int id);
}
