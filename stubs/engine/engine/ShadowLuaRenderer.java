/*
 * Engine stand-in (not project code): the Lua engine's renderer natives, which live in
 * libyyruntime.so. Init starts the game when its package files exist and answers through
 * Cocos2dxLuaLauncher.initNativeCallback, as the engine does; clear returns; touches, keys, text
 * and pause/resume are recorded in NativeCalls. Rendering and the rest answer as unshadowed natives.
 */
package engine;

import com.yy.webgame.runtime.GameLauncherConstants;

import java.io.File;

import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;
import org.cocos2dx.lib.lua.Cocos2dxRenderer;
import org.cocos2dx.lib.lua.EngineData;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Cocos2dxRenderer.class, isInAndroidSdk = false)
public class ShadowLuaRenderer {

    /** 0 when every configured package file exists, else 14 ("pkg file not exist."). */
    @Implementation
    protected static void nativeInit(int width, int height) {
        NativeCalls.record("nativeInit", width, height);
        EngineData data = EngineData.getData();
        boolean found = data != null && data.getPkgList() != null && data.getPkgList().length > 0;
        for (int i = 0; found && i < data.getPkgList().length; i++) {
            found = data.getPkgList()[i] != null && new File(data.getPkgList()[i]).isFile();
        }
        Cocos2dxLuaLauncher.getLauncher().initNativeCallback(found ? GameLauncherConstants.ERROR_NONE : GameLauncherConstants.ERROR_PKG_FILE_NOT_EXIST);
    }

    @Implementation
    protected static void nativeClear() {
        NativeCalls.record("nativeClear");
    }

    @Implementation
    protected static void nativeTouchesBegin(int id, float x, float y) {
        NativeCalls.record("nativeTouchesBegin", id, x, y);
    }

    @Implementation
    protected static void nativeTouchesEnd(int id, float x, float y) {
        NativeCalls.record("nativeTouchesEnd", id, x, y);
    }

    @Implementation
    protected static void nativeTouchesMove(int[] ids, float[] xs, float[] ys) {
        NativeCalls.record("nativeTouchesMove", ids, xs, ys);
    }

    @Implementation
    protected static void nativeTouchesCancel(int[] ids, float[] xs, float[] ys) {
        NativeCalls.record("nativeTouchesCancel", ids, xs, ys);
    }

    @Implementation
    protected static void nativeKeyDown(int keyCode) {
        NativeCalls.record("nativeKeyDown", keyCode);
    }

    @Implementation
    protected static void nativeKeyUp(int keyCode) {
        NativeCalls.record("nativeKeyUp", keyCode);
    }

    @Implementation
    protected static void nativeOnPause() {
        NativeCalls.record("nativeOnPause");
    }

    @Implementation
    protected static void nativeOnResume() {
        NativeCalls.record("nativeOnResume");
    }

    @Implementation
    protected static void nativeInsertText(String text) {
        NativeCalls.record("nativeInsertText", text);
    }

    @Implementation
    protected static void nativeDeleteBackward() {
        NativeCalls.record("nativeDeleteBackward");
    }
}
