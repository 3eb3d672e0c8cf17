/*
 * Packs one accelerometer reading (x, y, z and its timestamp) into a Runnable so it can be queued
 * and later passed to Cocos2dxAccelerometer.onSensorChanged.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.lua.Cocos2dxAccelerometer;
import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public final class AccelerometerTask implements Runnable {
    public final float x;
    public final float y;
    public final float z;
    public final long timestamp;
    public AccelerometerTask(float x, float y, float z, long timestamp) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }
    @Override
    public void run() {
        // The reading is delivered only while the Lua launcher reports the engine active;
        // otherwise it is dropped with a warning.
        if (Cocos2dxLuaLauncher.isEngineActive()) {
            Cocos2dxAccelerometer.onSensorChanged(x, y, z, timestamp);
        } else {
            Log.w(Cocos2dxGLSurfaceView.TAG, "queueAccelerometer, engine is not active");
        }
    }
}
