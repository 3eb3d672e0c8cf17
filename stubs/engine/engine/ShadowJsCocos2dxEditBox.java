/*
 * Engine stand-in (not project code): records the edit box's text notices that
 * org.cocos2dx.lib.js.Cocos2dxEditBox hands to the native engine (libyyruntime.so), which can't be
 * had here.
 */
package engine;

import org.cocos2dx.lib.js.Cocos2dxEditBox;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Cocos2dxEditBox.class, isInAndroidSdk = false)
public class ShadowJsCocos2dxEditBox {

    @Implementation
    protected static void nativeEditBoxTextChanged(int launcherId, String text) {
        NativeCalls.record("nativeEditBoxTextChanged", launcherId, text);
    }

    @Implementation
    protected static void nativeEditBoxEditingEnded(int launcherId, String text) {
        NativeCalls.record("nativeEditBoxEditingEnded", launcherId, text);
    }
}
