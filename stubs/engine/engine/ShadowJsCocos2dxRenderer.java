/*
 * Engine stand-in (not project code): answers the natives of the JS engine's renderer
 * (org.cocos2dx.lib.js.Cocos2dxRenderer) in place of the native engine (libyyruntime.so), which
 * can't be had here. nativeInit reports the runtime ready and the game ready, and its first frame
 * draws (nativeIsDrawCommandCalled is true once after it). nativeRender draws a frame (true) and
 * takes a frame's time, as a device's vsync would. Pause, resume, size, touch, key and destroy
 * calls are recorded.
 */
package engine;

import org.cocos2dx.lib.js.Cocos2dxHelper;
import org.cocos2dx.lib.js.Cocos2dxRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

@Implements(value = Cocos2dxRenderer.class, isInAndroidSdk = false)
public class ShadowJsCocos2dxRenderer {

    private static final long FRAME_MILLIS = 16;
    private static final Set<Long> FIRST_FRAME_PENDING = new HashSet<>();

    @Implementation
    protected static void nativeInit(long engineHandle, int width, int height) {
        NativeCalls.record("nativeInit", engineHandle, width, height);
        Integer launcherId = ShadowJsCocos2dxHelper.launcherIdOf(engineHandle);
        if (launcherId == null) {
            return;
        }
        Cocos2dxHelper.notifyRuntimeReadyJNI(launcherId);
        Cocos2dxHelper.notifyGameReadyJNI(launcherId);
        synchronized (FIRST_FRAME_PENDING) {
            FIRST_FRAME_PENDING.add(engineHandle);
        }
    }

    @Implementation
    protected static boolean nativeRender(long engineHandle) {
        try {
            Thread.sleep(FRAME_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    @Implementation
    protected static boolean nativeIsDrawCommandCalled(long engineHandle) {
        synchronized (FIRST_FRAME_PENDING) {
            return FIRST_FRAME_PENDING.remove(engineHandle);
        }
    }

    @Implementation
    protected static void nativeDestroy(long engineHandle) {
        NativeCalls.record("nativeDestroy", engineHandle);
    }

    @Implementation
    protected static void nativeOnPause(int gameLauncherID) {
        NativeCalls.record("nativeOnPause", gameLauncherID);
    }

    @Implementation
    protected static void nativeOnResume(int gameLauncherID) {
        NativeCalls.record("nativeOnResume", gameLauncherID);
    }

    @Implementation
    protected static void nativeOnSurfaceChanged(int gameLauncherID, int width, int height) {
        NativeCalls.record("nativeOnSurfaceChanged", gameLauncherID, width, height);
    }

    @Implementation
    protected static void nativeTouchesBegin(int gameLauncherID, int id, float x, float y) {
        NativeCalls.record("nativeTouchesBegin", gameLauncherID, id, x, y);
    }

    @Implementation
    protected static void nativeTouchesEnd(int gameLauncherID, int id, float x, float y) {
        NativeCalls.record("nativeTouchesEnd", gameLauncherID, id, x, y);
    }

    @Implementation
    protected static void nativeTouchesMove(int gameLauncherID, int[] id, float[] x, float[] y) {
        NativeCalls.record("nativeTouchesMove", gameLauncherID, id, x, y);
    }

    @Implementation
    protected static void nativeTouchesCancel(int gameLauncherID, int[] id, float[] x, float[] y) {
        NativeCalls.record("nativeTouchesCancel", gameLauncherID, id, x, y);
    }

    @Implementation
    protected static boolean nativeKeyEvent(int gameLauncherID, int keyCode, boolean isPressed) {
        NativeCalls.record("nativeKeyEvent", gameLauncherID, keyCode, isPressed);
        return false;
    }
}
