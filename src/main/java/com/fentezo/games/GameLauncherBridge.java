/*
 * Receives the game runtime's callbacks and routes each kind to one helper: HTTP sends and aborts
 * go to HttpHandler, websocket open, send and close requests go to WebSocketManager, file requests
 * go to FileDownloadHandler, and async or sync messages go to MessageHandler. The constructor
 * builds all four helpers from the activity and the listeners it is given. Only
 * onReceiveMessageSync hands a value back to the runtime. Statistic, net-proxy, exception and
 * crash-field callbacks are accepted and ignored. An exit error closes every websocket.
 */
package com.fentezo.games;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

import com.fentezo.games.download.DownloadListener;
import com.fentezo.games.download.FileDownloadHandler;
import com.fentezo.games.http.HttpCallback;
import com.fentezo.games.http.HttpHandler;
import com.fentezo.games.message.MessageHandler;
import com.fentezo.games.message.MessageSender;
import com.fentezo.games.websocket.WebSocketManager;
import com.fentezo.games.websocket.WebSocketNotifier;
import com.yy.webgame.runtime.IGameLauncherCallback;

import java.util.Iterator;
import java.util.Map;

/**
 * 游戏Activity与Launcher的通信使用的回调接口，实现了具体消息的处理.
 *
 */
public class GameLauncherBridge implements IGameLauncherCallback {

    /*** http请求处理器 */
    private HttpHandler httpHandler;
    /*** websocket处理器 */
    private WebSocketManager webSocketHandler;
    /*** 文件下载器 */
    private FileDownloadHandler downloadHandler;
    private MessageHandler messageHandler;

    /**
     * Each helper gets only the listener for its own channel, while the HTTP, download and message
     * helpers share the same activity.
     */
    public GameLauncherBridge(Activity activity, WebSocketNotifier webSocketNotifier, HttpCallback httpCallback, DownloadListener downloadListener, MessageSender messageSender) {
        webSocketHandler = new WebSocketManager(webSocketNotifier);
        httpHandler = new HttpHandler(activity, httpCallback);
        downloadHandler = new FileDownloadHandler(activity,downloadListener);
        messageHandler = new MessageHandler(messageSender, activity);
    }

    /**
     * 关闭websocket连接
     */
    public void closeWebSocket(){
        // Returns quietly when there is no socket manager; closeAll acts on every connection the
        // manager holds, not on a single one.
        if (webSocketHandler == null) {
            return;
        }

        webSocketHandler.closeAll();
    }


    @Override
    public void onStatisticEvent(String category, String payloadJson) {

    }

    @Override
    public boolean onPreHandleTouchEvent(MotionEvent event) {
        // Returning false for every event means the bridge never claims a touch for itself.
        return false;
    }

    @Override
    public void onExitGameError(int error) {
        // Any exit error tears down all websocket connections, so sockets the game opened are
        // closed when it exits this way.
        closeWebSocket();
    }

    @Override
    public void onHttpConnectionAbort(int reqId) {
        if (httpHandler == null) {
            return;
        }

        // reqId is the same tag that onHttpConnectionSend passed to HttpHandler.send, so it picks
        // out the request to cancel.
        httpHandler.cancelByTag(reqId);
    }

    @Override
    public void onHttpConnectionSend(final int method, final String uri, final byte[] body, final String headers, final int read_timeout, final int connect_timeout, final int max_retry_cnt, final int reqId) {
        // body is null for a request without one; HttpHandler.send takes that.
        Log.d("WebSocketHandler", "onHttpConnectionSend: method: " + method + ", url: " + uri + ", body length: " + (body == null ? 0 : body.length) + ", header: " + headers + ", timeout: " + read_timeout + ", tag: " + reqId);
        if (httpHandler == null) {
            return;
        }

        httpHandler.send(method, uri, body, headers, read_timeout, read_timeout, connect_timeout, reqId);
    }

    @Override
    public void onNotifyNetProxySendData(String functionName, byte[] param1, byte[] param2) {

    }

    @Override
    public void onReceiveMessage(String type, Map<String, Object> msgObj, int reqId) {
        // mapToString only builds the log text; the map itself is passed on unchanged.
        Log.i("WebSocketHandler","onReceiveMessage: type="+type+" tag="+reqId+" msgObj="+mapToString(msgObj));
        if (null == messageHandler){
            Log.e("WebSocketHandler","onReceiveMessage: null mMessageHandler");
            return;
        }
        // Async messages give no return value here; MessageHandler was built with the
        // MessageSender, which is the outbound path this bridge hands it.
        messageHandler.handleAsyncMsg(type, msgObj, reqId);
    }

    @Override
    public Object onReceiveMessageSync(String type, Map<String, Object> msgObj, int reqId) {
        Log.i("WebSocketHandler","onReceiveMessageSync: type" + type + " tag=" + reqId+" msgObj="+mapToString(msgObj));
        if (null == messageHandler){
            Log.e("WebSocketHandler","onReceiveMessage: null mMessageHandler");
            return null;
        }
        // Whatever handleSyncMsg returns goes straight back to the runtime as the call's result;
        // null is returned when there is no handler.
        return messageHandler.handleSyncMsg(type, msgObj, reqId);
    }

    @Override
    public void onReportException(int errorCode, String stack, String crashTag, String crashProcess, String crashExtension) {

    }

    @Override
    public void onSetCrashExtensionField(String payloadJson) {

    }

    @Override
    public void onTryDownloadFile(String url, int reqId) {
        // Downloads reuse the OkHttpClient owned by httpHandler instead of creating their own.
        downloadHandler.tryDownloadFile(url, reqId,httpHandler.getClient());
    }

    @Override
    public void onWebSocketRequestClose(int nativeHashCode) {
        if (webSocketHandler == null) {
            return;
        }

        // nativeHashCode is the key that ties one socket's open, send and close calls together.
        webSocketHandler.close(nativeHashCode);
    }

    @Override
    public void onWebSocketRequestOpen(String url, String wsArg, int nativeHashCode) {
        Log.d("WebSocketHandler", "onWebSocketRequestOpen: url: " + url + ", tag: " + nativeHashCode);
        if (webSocketHandler == null) {
            return;
        }

        webSocketHandler.connect(url, wsArg, nativeHashCode);
    }

    @Override
    public void onWebSocketRequestSendBinary(byte[] data, int nativeHashCode) {
        if (webSocketHandler == null) {
            return;
        }

        webSocketHandler.sendBytes(data, nativeHashCode);
    }

    @Override
    public void onWebSocketRequestSendString(String data, int nativeHashCode) {
        if (webSocketHandler == null) {
            return;
        }

        webSocketHandler.sendString(data, nativeHashCode);
    }

    /**
     * For example, a map with keys a→1 and b→null becomes "[a:1][b:null]", in the map's own key
     * order; a null or empty map gives an empty string.
     */
    private static String mapToString(Map<String, Object> map) {
        if (map == null || map.isEmpty()){
            return "";
        }
        StringBuilder result = new StringBuilder();
        Iterator<String> iterator = map.keySet().iterator();
        String key;
        while (iterator.hasNext()){
            key = iterator.next();
            result.append("[");
            result.append(key);
            result.append(":");
            result.append(map.get(key));
            result.append("]");
        }
        return result.toString();
    }

}
