/*
 * Engine stand-in (not project code): the native engine's side of the Lua audio focus. Each focus
 * change the Java side hands to the engine is recorded in NativeCalls.
 */
package engine;

import org.cocos2dx.lib.lua.Cocos2dxAudioFocusManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Cocos2dxAudioFocusManager.class, isInAndroidSdk = false)
public class ShadowLuaAudioFocusManager {

    @Implementation
    protected static void nativeOnAudioFocusChange(int focusChange) {
        NativeCalls.record("nativeOnAudioFocusChange", focusChange);
    }
}
