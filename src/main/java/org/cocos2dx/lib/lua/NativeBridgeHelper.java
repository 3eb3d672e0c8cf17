package org.cocos2dx.lib.lua;

import com.yy.webgame.runtime.none.AppToGameRunnable;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.cocos2dx.lib.Log;

/**
 * Builds the maps that game messages travel in and reads their values back. Values keep their
 * boxed types (a long stays a Long, an int an Integer, a Vector or byte[] as is); app-to-game
 * calls reach Lua as String arguments through NativeBridge.nativeAppToGame on the GL thread.
 */
public class NativeBridgeHelper {
    public static final String TAG = "NativeBridgeHelper";

    /**
     * Pairs keys[i] with values[i]; when the two differ in length, only the pairs both hold are
     * kept.
     */
    public static Map<String, Object> createMapByParamsWithStringKey(String[] keys, Object... values) {
        Map<String, Object> map = new HashMap<String, Object>();
        int count = Math.min(keys.length, values.length);
        if (keys.length != values.length) {
            Log.e(TAG, "createMapByParamsWithStringKey: " + keys.length + " keys for " + values.length + " values");
        }
        for (int i = 0; i < count; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    public static void callAppByStringKey(String type, int msgId, String[] keys, Object... values) {
        sendToApp(type, createMapByParamsWithStringKey(keys, values), msgId);
    }

    /**
     * The arguments go under the keys "0" to "n-1" in their order.
     */
    public static void callApp(String type, int msgId, Vector<String> args) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; args != null && i < args.size(); i++) {
            map.put(String.valueOf(i), args.get(i));
        }
        sendToApp(type, map, msgId);
    }

    /**
     * The app's answer, or null when there is no launcher callback.
     */
    public static Object callAppSyncByStringKey(String type, int msgId, String[] keys, Object... values) {
        ICocos2dxLauncherCallback proxy = NativeBridge.getProxy();
        if (proxy == null) {
            Log.w(TAG, "callAppSyncByStringKey: null proxy, type=" + type);
            return null;
        }
        return proxy.onReceiveMessageSync(type, createMapByParamsWithStringKey(keys, values), msgId);
    }

    private static void sendToApp(String type, Map<String, Object> map, int msgId) {
        ICocos2dxLauncherCallback proxy = NativeBridge.getProxy();
        if (proxy == null) {
            Log.w(TAG, "callApp: null proxy, type=" + type);
            return;
        }
        proxy.onReceiveMessage(type, map, msgId);
    }

    /**
     * Runs the Lua function after the next drawn frame.
     */
    public static void callLuaFuncInEndQueue(String funcName, String[] args) {
        Cocos2dxHelper.runOnGLThreadInEndQueue(new AppToGameRunnable(funcName, args, null));
    }

    /**
     * Runs the Lua function on the GL thread even while frames are stopped.
     */
    public static void callLuaFuncInDefaultQueue(String funcName, String[] args) {
        Cocos2dxHelper.runOnGLThread(new AppToGameRunnable(funcName, args, null));
    }

    /**
     * A String as is, any other value as its text, null as "".
     */
    public static String parseString(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * Any Number, or a String holding a whole number; 0 otherwise.
     */
    public static long parseLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (o instanceof String) {
            try {
                return Long.parseLong(((String) o).trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "parseLong: not a number: " + o);
            }
        }
        return 0;
    }

    public static int parseInt(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o instanceof String) {
            try {
                return Integer.parseInt(((String) o).trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "parseInt: not a number: " + o);
            }
        }
        return 0;
    }

    /**
     * A Boolean, the String "true" in any case, or a non-zero Number; false otherwise.
     */
    public static boolean parseBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof String) {
            return Boolean.parseBoolean(((String) o).trim());
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue() != 0;
        }
        return false;
    }

    /**
     * A byte[] as is, a String as its UTF-8 bytes, null otherwise.
     */
    public static byte[] parseBytes(Object o) {
        if (o instanceof byte[]) {
            return (byte[]) o;
        }
        if (o instanceof String) {
            return ((String) o).getBytes(Charset.forName("UTF-8"));
        }
        return null;
    }

    public static boolean isByteArray(Object o) {
        return o instanceof byte[];
    }

    /**
     * True for the values that travel to Lua as text: String, Number, Boolean and Character.
     */
    public static boolean isPrimitive(Object o) {
        return o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character;
    }
}
