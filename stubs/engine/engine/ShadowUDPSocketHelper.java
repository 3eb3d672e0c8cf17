/*
 * Engine stand-in (not project code): records the UDP socket notices that
 * org.cocos2dx.lib.js.UDPSocketHelper hands to the native engine (libyyruntime.so), which can't be
 * had here.
 */
package engine;

import org.cocos2dx.lib.js.UDPSocketHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = UDPSocketHelper.class, isInAndroidSdk = false)
public class ShadowUDPSocketHelper {

    /**
     * Under Robolectric this replaces the native notifier, so no UDP event reaches the engine; the
     * call is only recorded.
     */
    @Implementation
    protected static void nativeNotifyUDPSocketOnListening(int gameLauncherID, int tag) {
        NativeCalls.record("nativeNotifyUDPSocketOnListening", gameLauncherID, tag);
    }

    @Implementation
    protected static void nativeNotifyUDPSocketOnBinaryMessage(int gameLauncherID, byte[] message, int tag) {
        NativeCalls.record("nativeNotifyUDPSocketOnBinaryMessage", gameLauncherID, message, tag);
    }

    @Implementation
    protected static void nativeNotifyUDPSocketOnError(int gameLauncherID, String error, int tag) {
        NativeCalls.record("nativeNotifyUDPSocketOnError", gameLauncherID, error, tag);
    }

    @Implementation
    protected static void nativeNotifyUDPSocketOnClose(int gameLauncherID, int code, int tag) {
        NativeCalls.record("nativeNotifyUDPSocketOnClose", gameLauncherID, code, tag);
    }
}
