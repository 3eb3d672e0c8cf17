/*
 * Engine stand-in (not project code): the Lua engine's entry for app-to-game calls, which lives in
 * libyyruntime.so. Each call is recorded in NativeCalls; it answers 0.
 */
package engine;

import org.cocos2dx.lib.lua.NativeBridge;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeBridge.class, isInAndroidSdk = false)
public class ShadowLuaNativeBridge {

    @Implementation
    protected static int nativeAppToGame(String type, String[] args, byte[] bytes) {
        NativeCalls.record("nativeAppToGame", type, args, bytes);
        return 0;
    }
}
