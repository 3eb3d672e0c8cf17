/*
 * Keeps UDP socket clients per game launcher in a two-level map (launcher id to tag to client) and
 * exposes bind, send and close by those keys. The map helpers are synchronized static methods on
 * the class. Socket events come back in two forms: notify methods call the native callbacks
 * directly, while post methods wrap the same event in a task handed to
 * Cocos2dxHelper.runOnEngineLogic.
 */
package org.cocos2dx.lib.js;

import com.yy.webgame.runtime.none.UdpListeningTask;
import com.yy.webgame.runtime.none.UdpCallbackAdapter;
import com.yy.webgame.runtime.none.UdpMessageTask;
import com.yy.webgame.runtime.none.UdpCloseTask;
import com.yy.webgame.runtime.none.UdpErrorTask;
import com.yy.webgame.runtime.none.UdpSocketClient;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Log;

public class UDPSocketHelper {
    public static final String TAG = "UDPSocketHelper";
    /**
     * Outer entries are created by putSocket and removed only by closeAll; removeSocket leaves an
     * empty inner map behind.
     */
    public static Map<Integer, Map<Integer, UdpSocketClient>> socketsByLauncher = new HashMap<>();

    public static void notifyListening(int gameLauncherID, int tag) {
        nativeNotifyUDPSocketOnListening(gameLauncherID, tag);
    }

    public static native void nativeNotifyUDPSocketOnListening(int gameLauncherID, int tag);

    /**
     * Returns null when either the launcher or the tag is absent.
     */
    public static synchronized UdpSocketClient findSocket(int gameLauncherID, int tag) {
        if (socketsByLauncher.containsKey(gameLauncherID)) {
            Map<Integer, UdpSocketClient> socketsMap = socketsByLauncher.get(gameLauncherID);
            if (!socketsMap.containsKey(tag)) {
                return null;
            } else {
                return socketsMap.get(tag);
            }
        }
        return null;
    }

    public static int bind(int gameLauncherID, int port, int tag) {
        // If the tag already has a client, createSocket only logs, and the existing client is
        // bound again on the new port.
        createSocket(gameLauncherID, tag);
        UdpSocketClient socket = findSocket(gameLauncherID, tag);
        if (socket == null) {
            Log.e(TAG, "onUDPSocketBindJNI failed : gameLauncherID " + gameLauncherID + ", port " + port + " " + tag);
            // -1 only when no client can be found; otherwise the result is whatever the client's
            // bind returns.
            return -1;
        }
        return socket.bind(port);
    }

    public static void close(int gameLauncherID, int tag) {
        UdpSocketClient socket = findSocket(gameLauncherID, tag);
        if (socket == null) return;
        // The client is closed before its entry is removed. An unknown tag is ignored.
        socket.close();
        removeSocket(gameLauncherID, tag);
    }

    public static void createSocket(int gameLauncherID, int tag) {
        UdpSocketClient socket = findSocket(gameLauncherID, tag);
        if (socket != null) {
            Log.e(TAG, "onUDPSocketBindJNI, tag " + tag + " already bound ! ");
        } else {
            // Each new client gets its own callback adapter and carries its launcher id and tag.
            putSocket(gameLauncherID, tag, new UdpSocketClient(gameLauncherID, tag, new UdpCallbackAdapter()));
        }
    }

    public static synchronized void removeSocket(int gameLauncherID, int tag) {
        if (socketsByLauncher.containsKey(gameLauncherID)) {
            Map<Integer, UdpSocketClient> socketsMap = socketsByLauncher.get(gameLauncherID);
            if (socketsMap.containsKey(tag)) {
                socketsMap.remove(tag);
            }
        }
    }


    public static void notifyBinaryMessage(int gameLauncherID, byte[] message, int tag) {
        nativeNotifyUDPSocketOnBinaryMessage(gameLauncherID, message, tag);
    }

    public static native void nativeNotifyUDPSocketOnBinaryMessage(int gameLauncherID, byte[] message, int tag);

    public static void notifyError(int gameLauncherID, String error, int tag) {
        nativeNotifyUDPSocketOnError(gameLauncherID, error, tag);
    }

    public static native void nativeNotifyUDPSocketOnError(int gameLauncherID, String error, int tag);

    public static void notifyClose(int gameLauncherID, int code, int tag) {
        nativeNotifyUDPSocketOnClose(gameLauncherID, code, tag);
    }

    public static native void nativeNotifyUDPSocketOnClose(int gameLauncherID, int code, int tag);

    public static void sendString(int gameLauncherID, String address, int port, final String data, int tag) {
        UdpSocketClient socket = findSocket(gameLauncherID, tag);
        if (socket == null) {
            return;
        }
        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] bytes = data.getBytes();
        socket.send(address, port, bytes, 0, bytes.length);
    }

    public static void postBinaryMessage(final int gameLauncherID, byte[] message, int tag) {
        // Unlike notifyBinaryMessage, this hands the event to runOnEngineLogic as a task instead
        // of calling the native callback directly. postListening, postError and postClose follow
        // the same pattern.
        Cocos2dxHelper.runOnEngineLogic(gameLauncherID, new UdpMessageTask(gameLauncherID, message, tag));
    }

    public static void postListening(final int gameLauncherID, int tag) {
        Cocos2dxHelper.runOnEngineLogic(gameLauncherID, new UdpListeningTask(gameLauncherID, tag));
    }

    public static void postError(final int gameLauncherID, String error, int tag) {
        Cocos2dxHelper.runOnEngineLogic(gameLauncherID, new UdpErrorTask(gameLauncherID, error, tag));
    }

    public static void sendBytes(int gameLauncherID, String address, int port, byte[] buffer, int tag) {
        UdpSocketClient socket = findSocket(gameLauncherID, tag);
        if (socket == null) {
            return;
        }
        // Sends the whole array. An unknown tag is silently skipped, as in sendString.
        socket.send(address, port, buffer, 0, buffer.length);
    }

    public static void postClose(final int gameLauncherID, int code, int tag) {
        Cocos2dxHelper.runOnEngineLogic(gameLauncherID, new UdpCloseTask(gameLauncherID, code, tag));
    }

    public static synchronized void putSocket(int gameLauncherID, int tag, UdpSocketClient socket) {
        Map<Integer, UdpSocketClient> socketsMap;
        if (socketsByLauncher.containsKey(gameLauncherID)) {
            socketsMap = socketsByLauncher.get(gameLauncherID);
        } else {
            socketsMap = new HashMap<Integer, UdpSocketClient>();
            socketsByLauncher.put(gameLauncherID, socketsMap);
        }
        // Putting an existing tag replaces its entry without closing the previous client.
        socketsMap.put(tag, socket);
    }

    public static synchronized void closeAll(int gameLauncherID) {
        if (socketsByLauncher.containsKey(gameLauncherID)) {
            Log.d(TAG, "closeAllUDPSocket");
            Map<Integer, UdpSocketClient> socketsMap = socketsByLauncher.get(gameLauncherID);
            // Each client is closed, then the inner map is cleared and the launcher entry removed,
            // so a later bind for this launcher starts from an empty map.
            for (UdpSocketClient socket : socketsMap.values()) {
                socket.close();
            }
            socketsMap.clear();
            socketsByLauncher.remove(gameLauncherID);
        }
    }
}
