/*
 * Host-side callbacks of the game runtime. The game's HTTP requests, web socket traffic, downloads
 * and net-proxy sends arrive here, each request or socket named by an int id. Messages, touch
 * events, exception and statistic reports arrive here as well.
 */
package com.yy.webgame.runtime;

import android.view.MotionEvent;

import java.util.Map;

/**
 * What the host app implements to serve a running game: messages, network relays and reports.
 * Start and exit results go to IStartGameCallback and IExitGameCallback.
 */
public interface IGameLauncherCallback {

    void onExitGameError(int errorID);

    void onHttpConnectionAbort(int id);

    void onHttpConnectionSend(int method, String url, byte[] data, String headers, int readTimeout,
                              int connectTimeout, int maxRetryCount, int requestId);

    void onNotifyNetProxySendData(String functionName, byte[] param1, byte[] param2);

    boolean onPreHandleTouchEvent(MotionEvent event);

    void onReceiveMessage(String messageType, Map<String, Object> param, int messageId);

    /**
     * Unlike onReceiveMessage, the answer is given back to the caller as the return value.
     */
    Object onReceiveMessageSync(String messageType, Map<String, Object> param, int messageId);

    void onReportException(int exceptionType, String message, String location, String callstack, String reserve);

    void onSetCrashExtensionField(String item);

    void onStatisticEvent(String event, String params);

    void onTryDownloadFile(String url, int id);

    void onWebSocketRequestClose(int id);

    void onWebSocketRequestOpen(String url, String protocol, int id);

    void onWebSocketRequestSendBinary(byte[] data, int id);

    void onWebSocketRequestSendString(String data, int id);
}
