/*
 * Engine stand-in (not project code): the Lua engine's websocket notices and the edit dialog's
 * result, which live in libyyruntime.so. Each call is recorded in NativeCalls.
 */
package engine;

import org.cocos2dx.lib.lua.Cocos2dxHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Cocos2dxHelper.class, isInAndroidSdk = false)
public class ShadowLuaCocos2dxHelper {

    /**
     * Unlike the real natives, nothing reaches a native engine here, so no Lua-side handler sees
     * these calls; each one is only recorded.
     */
    @Implementation
    protected static void nativeSetEditTextDialogResult(byte[] bytes) {
        NativeCalls.record("nativeSetEditTextDialogResult", bytes);
    }

    @Implementation
    protected static void nativeNotifyWebSocketOnOpen(String msg, int index) {
        NativeCalls.record("nativeNotifyWebSocketOnOpen", msg, index);
    }

    @Implementation
    protected static void nativeNotifyWebSocketOnStringMessage(String msg, int index) {
        NativeCalls.record("nativeNotifyWebSocketOnStringMessage", msg, index);
    }

    @Implementation
    protected static void nativeNotifyWebSocketOnBinaryMessage(byte[] msg, int index) {
        NativeCalls.record("nativeNotifyWebSocketOnBinaryMessage", msg, index);
    }

    @Implementation
    protected static void nativeNotifyWebSocketOnClose(String msg, int index) {
        NativeCalls.record("nativeNotifyWebSocketOnClose", msg, index);
    }

    @Implementation
    protected static void nativeNotifyWebSocketOnError(String msg, int index) {
        NativeCalls.record("nativeNotifyWebSocketOnError", msg, index);
    }
}
