/*
 * Engine stand-in (not project code): records the audio focus changes that
 * org.cocos2dx.lib.js.Cocos2dxAudioFocusManager hands to the native engine (libyyruntime.so), which
 * can't be had here.
 */
package engine;

import org.cocos2dx.lib.js.Cocos2dxAudioFocusManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Cocos2dxAudioFocusManager.class, isInAndroidSdk = false)
public class ShadowJsCocos2dxAudioFocusManager {

    @Implementation
    protected static void nativeOnAudioFocusChange(int launcherId, int code) {
        NativeCalls.record("nativeOnAudioFocusChange", launcherId, code);
    }
}
