/*
 * Engine stand-in (not project code): the native engine's side of the Lua accelerometer. Each
 * sample the Java side hands to the engine is recorded in NativeCalls.
 */
package engine;

import org.cocos2dx.lib.lua.Cocos2dxAccelerometer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Cocos2dxAccelerometer.class, isInAndroidSdk = false)
public class ShadowLuaAccelerometer {

    @Implementation
    protected static void onSensorChanged(float x, float y, float z, long timestamp) {
        NativeCalls.record("onSensorChanged", x, y, z, timestamp);
    }
}
