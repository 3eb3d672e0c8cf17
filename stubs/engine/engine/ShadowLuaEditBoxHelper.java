/*
 * Engine stand-in (not project code): the native engine's side of the Lua edit boxes. Each call
 * the Java side makes into the engine is recorded in NativeCalls.
 */
package engine;

import org.cocos2dx.lib.lua.Cocos2dxEditBoxHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Cocos2dxEditBoxHelper.class, isInAndroidSdk = false)
public class ShadowLuaEditBoxHelper {

    @Implementation
    protected static void editBoxEditingChanged(int index, String text) {
        NativeCalls.record("editBoxEditingChanged", index, text);
    }

    @Implementation
    protected static void editBoxEditingDidBegin(int index) {
        NativeCalls.record("editBoxEditingDidBegin", index);
    }

    @Implementation
    protected static void editBoxEditingDidEnd(int index, String text, int action) {
        NativeCalls.record("editBoxEditingDidEnd", index, text, action);
    }
}
