/*
 * Runs the Lua game engine's life cycle on Android through one lazily created launcher and a
 * static engine state byte. `init` builds a full-size frame holding the GL surface view and sets
 * the state to `ES_INIT_START`. The native side then reports through `initNativeCallback`, which
 * moves the state to `ES_RUNNING` and posts a success task. Teardown (`onDestroy` or
 * `requestExit`) goes through `cleanEngine`, which hands off to the GL thread, then
 * `clearNativeEngine`, and finally `clearNativeCallback`, which reports the outcome and drops the
 * singleton. Pause, resume and cleanup are ignored unless the engine is active.
 */
package org.cocos2dx.lib.lua;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;

import com.yy.webgame.runtime.GameLauncherConstants;
import com.yy.webgame.runtime.none.EngineStateCheckTask;
import com.yy.webgame.runtime.none.ForceLayoutFrame;
import com.yy.webgame.runtime.none.LauncherDestroyTask;
import com.yy.webgame.runtime.none.LauncherFailureTask;
import com.yy.webgame.runtime.none.LauncherSuccessTask;
import com.yy.webgame.runtime.none.ResumeAudioFocusTask;
import com.yy.webgame.runtime.none.RunOnLauncherTask;

import java.util.Map;

import org.cocos2dx.lib.ICocos2dxLauncher;
import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.cocos2dx.lib.Log;

public class Cocos2dxLuaLauncher implements ICocos2dxLauncher {
    /**
     * Values stored in `mEngineState`. Clearing moves through `ES_CLEAR_START` (Java-side teardown
     * begun), then `ES_NATIVE_CLEAR_START` (native clear begun), then `ES_CLEARED`.
     */
    public static final byte ES_NONE = 0;
    public static final byte ES_INIT_START = 1;
    public static final byte ES_INITED = 2;
    public static final byte ES_RUNNING = 3;
    public static final byte ES_CLEAR_START = 4;
    public static final byte ES_NATIVE_CLEAR_START = 5;
    public static final byte ES_CLEARED = 6;
    public static final String TAG = "Cocos2dxLuaLauncher";
    /**
     * Static, so every instance and every static check sees one state. Its default of 0 equals
     * `ES_NONE` before any set.
     */
    public static int mEngineState;
    /**
     * Created lazily by `getLauncher` and set back to null in `clearNativeCallback`, so the next
     * `getLauncher` builds a fresh launcher.
     */
    public static Cocos2dxLuaLauncher mLuaLauncher;
    /**
     * -1 means no stored exit error. `clearNativeCallback` prefers this code only when it is above
     * 0.
     */
    public int mExitErrorCode;
    public ICocos2dxLauncherCallback mLauncherCallback;

    public ViewGroup mGameContainer;
    public Cocos2dxGLSurfaceView mGLSurfaceView;
    public Cocos2dxEditBoxHelper mEditBoxHelper;

    public Cocos2dxLuaLauncher() {
        mGameContainer = null;
        mGLSurfaceView = null;
        mEditBoxHelper = null;
        mExitErrorCode = -1;
    }

    /**
     * True for `ES_NONE` and every clearing state. `ES_INIT_START`, `ES_INITED` and `ES_RUNNING`
     * give false.
     */
    public static boolean isEngineNotInitOrCleared() {
        return isEngineState(ES_NONE)
                || isEngineState(ES_CLEAR_START)
                || isEngineState(ES_NATIVE_CLEAR_START)
                || isEngineState(ES_CLEARED);
    }

    /**
     * Needs both an active state and a live `Cocos2dxGLSurfaceView` instance.
     */
    public static boolean isCanWorkNormal() {
        return isEngineActive() && Cocos2dxGLSurfaceView.getInstance() != null;
    }

    /**
     * `ES_INIT_START` does not count as active, so pause, resume and `cleanEngine` do nothing
     * while startup waits for the native callback.
     */
    public static boolean isEngineActive() {
        return isEngineState(ES_INITED) || isEngineState(ES_RUNNING);
    }

    public static boolean isEngineState(byte state) {
        return mEngineState == state;
    }

    public static void setEngineState(byte state) {
        Log.d(TAG, "setEngineState:" + state);
        mEngineState = state;
    }

    /**
     * Only a newly created launcher resets the state to `ES_NONE`; returning the existing one
     * leaves its state untouched.
     */
    public static Cocos2dxLuaLauncher getLauncher() {
        if (mLuaLauncher == null) {
            mLuaLauncher = new Cocos2dxLuaLauncher();
            setEngineState(ES_NONE);
        }
        return mLuaLauncher;
    }

    /**
     * Maps known native init codes to messages. Any unlisted code is appended to a generic message
     * so the number still reaches the callback.
     */
    public static String getInitErrorString(int errorCode) {
        switch (errorCode) {
            case GameLauncherConstants.ERROR_PKG_CAN_NOT_OPEN:
                return "Can not open pkg file.";
            case GameLauncherConstants.ERROR_EXE_MAIN_LUA:
                return "Load main.lua error.";
            case GameLauncherConstants.ERROR_NULL_FILEUTIL:
                return "FileUtil init error.";
            case GameLauncherConstants.ERROR_PKG_FILE_NOT_EXIST:
                return "pkg file not exist.";
            case GameLauncherConstants.ERROR_PKG_WRONG_DATA:
                return "Data is wrong in pkg file.";
            case GameLauncherConstants.ERROR_NULL_LZ4ENTRYUTILS:
                return "Null lz4EntryUtils.";
        }
        return "Init lua game unknownError:" + errorCode;
    }

    /**
     * Last step of teardown. It clears `EngineData`, reports exactly one exit outcome if a
     * callback is set, releases views and the singleton, and ends in `ES_CLEARED` whether or not a
     * callback existed.
     */
    public void clearNativeCallback(int errorCode) {
        Log.i(TAG, "clearNativeCallback errorCode:" + errorCode);
        EngineData.cleanData();
        if (this.mLauncherCallback == null) {
            Log.e(TAG, "clearNativeCallback: mLauncherCallback is null");
        } else {
            // A stored exit error wins over `errorCode`. For example, `mExitErrorCode` 3 with
            // `errorCode` 0 reports `onExitGameError(3)` only, then resets the stored code to -1.
            if (this.mExitErrorCode > 0) {
                Log.i(TAG, "clearNativeCallback onExitGameError:" + this.mExitErrorCode);
                this.mLauncherCallback.onExitGameError(this.mExitErrorCode);
                this.mExitErrorCode = -1;
            } else if (errorCode == 0) {
                this.mLauncherCallback.onExitGameSuccess();
            } else {
                this.mLauncherCallback.onExitGameFailure(errorCode, "err=" + errorCode);
            }
            // Dropping the callback after reporting keeps one launch from reporting its exit
            // twice.
            this.mLauncherCallback = null;
        }
        mLuaLauncher = null;
        this.mEditBoxHelper = null;
        this.mGameContainer = null;
        this.mGLSurfaceView = null;
        setEngineState(ES_CLEARED);
    }

    @Override
    public void evalString(String codeStr) {
        Log.e(TAG, "evalString not implemented in lua engine, codeStr=" + codeStr);
    }

    @Override
    public ICocos2dxLauncherCallback getCocos2dxLauncherCallback() {
        return this.mLauncherCallback;
    }

    @Override
    public View getGameView() {
        return this.mGameContainer;
    }

    @Override
    public View getSurfaceView() {
        return this.mGLSurfaceView;
    }

    @Override
    public boolean init(int launcherId, Activity activity, Map<String, Object> config) {
        if (activity == null) {
            Log.e(TAG, "init error, activity is null");
            return false;
        }
        return startEngine(activity, config);
    }

    /**
     * Code 0 means success: the state becomes `ES_RUNNING`, a statistics event carrying the
     * current time is sent, and the success task is posted to the UI thread. Any other code posts
     * a failure task with the mapped message and leaves the state unchanged.
     */
    public void initNativeCallback(int errorCode) {
        Log.i(TAG, "initNativeCallback errorCode:" + errorCode);
        if (errorCode == 0) {
            setEngineState(ES_RUNNING);
            // statistics event: engine started
            NativeBridge.sendHiddoEventToApp(Cocos2dxGLSurfaceView.mStatisticsID, "{\"function_Id\":\"2\",\"event_time\":\"" + System.currentTimeMillis() + "\"}");
            Cocos2dxHelper.runOnUiThread(new LauncherSuccessTask(this));
        } else {
            reportInitError(errorCode, getInitErrorString(errorCode));
        }
    }

    @Override
    public void notifyDownloadFileFailure(int requestId) {
        Log.e(TAG, "notifyDownloadFileFailure is supported for lua engine, please check your code!");
    }

    @Override
    public void notifyDownloadFileProgress(int requestId, int progress, int total) {
        Log.e(TAG, "notifyDownloadFileProgress is supported for lua engine, please check your code!");
    }

    @Override
    public void notifyDownloadFileSuccess(String filePath, boolean cached, int requestId) {
        Log.e(TAG, "notifyDownloadFileSuccess is supported for lua engine, please check your code!");
    }

    @Override
    public void notifyHttpConnectionFailure(String message, int requestId) {
        Log.e(TAG, "notifyHttpConnectionFailure is supported for lua engine, please check your code!");
    }

    @Override
    public void notifyHttpConnectionResponse(int statusCode, String headers, byte[] body, int requestId) {
        Log.e(TAG, "notifyHttpConnectionResponse is supported for lua engine, please check your code!");
    }

    @Override
    public void notifyNotDownloadFileRequest(int requestId) {
        Log.e(TAG, "notifyNotDownloadFileRequest is supported for lua engine, please check your code!");
    }

    @Override
    public void notifyReceiveDataFromNetProxy(String channel, byte[] header, byte[] payload) {
        NativeBridge.proxyReceive(channel, header, payload);
    }

    @Override
    public void notifyWebSocketOnBinaryMessage(byte[] data, int socketId) {
        Cocos2dxHelper.notifyWebSocketOnBinaryMessage(data, socketId);
    }

    @Override
    public void notifyWebSocketOnClose(String message, int socketId) {
        Cocos2dxHelper.notifyWebSocketOnClose(message, socketId);
    }

    @Override
    public void notifyWebSocketOnError(String message, int socketId) {
        Cocos2dxHelper.notifyWebSocketOnError(message, socketId);
    }

    @Override
    public void notifyWebSocketOnOpen(String message, int socketId) {
        Cocos2dxHelper.notifyWebSocketOnOpen(message, socketId);
    }

    @Override
    public void notifyWebSocketOnStringMessage(String message, int socketId) {
        Cocos2dxHelper.notifyWebSocketOnStringMessage(message, socketId);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Skipped once clearing has begun or finished, so repeated destroy calls do not restart
        // teardown.
        if (!isEngineState(ES_CLEAR_START) && !isEngineState(ES_NATIVE_CLEAR_START) && !isEngineState(ES_CLEARED)) {
            Log.i(TAG, "onDestroy start");
            if (this.mGLSurfaceView != null) {
                // RENDERMODE_WHEN_DIRTY stops continuous frames before the engine is torn down.
                this.mGLSurfaceView.setRenderMode(GLSurfaceViewEx.RENDERMODE_WHEN_DIRTY);
                // Registers an `EngineStateCheckTask` to run when the GL thread exits.
                this.mGLSurfaceView.setGLThreadExitCallback(new EngineStateCheckTask(this));
            }
            // No completion runnable is passed; `cleanEngine` still returns early unless the
            // engine is active.
            cleanEngine(null);
            Log.i(TAG, "onDestroy end");
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // Audio focus, helper and surface are paused only for an active engine, matching the guard
        // in `onResume`.
        if (!isEngineActive()) {
            Log.d(TAG, "onPause: engine is not active");
            return;
        }
        Cocos2dxAudioFocusManager.unregisterAudioFocusListener(Cocos2dxHelper.getActivity());
        Cocos2dxHelper.onPause();
        if (this.mGLSurfaceView != null) {
            this.mGLSurfaceView.onPause();
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        if (!isEngineActive()) {
            Log.d(TAG, "onResume: engine is not active");
            return;
        }
        Cocos2dxAudioFocusManager.registerAudioFocusListener(Cocos2dxHelper.getActivity());
        // The audio-focus task is queued on the GL thread only when automatic switching of
        // external app music is on.
        if (AudioHelper.autoSwitchExternalAppMusic) {
            Cocos2dxHelper.runOnGLThread(new ResumeAudioFocusTask(this));
        }
        Cocos2dxHelper.onResume();
        if (this.mGLSurfaceView != null) {
            this.mGLSurfaceView.onResume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged() mHasFocus=" + hasFocus);
    }

    @Override
    public void requestExit(Runnable onExit) {
        Log.i(TAG, "requestExit");
        // If the engine is not active or already clearing, `cleanEngine` returns early and
        // `onExit` is not handed on from here.
        cleanEngine(onExit);
    }

    @Override
    public void runOnGLThread(Runnable task) {
        Cocos2dxHelper.runOnGLThread(task);
    }

    @Override
    public void sendMessage(String type, Map<String, Object> data, int requestId) {
        Log.i(TAG, "sendMessage type=" + type);
        // Messages from the host app go straight to `NativeBridge` with their request id for any
        // reply.
        NativeBridge.handleAppMessage(type, data, requestId);
    }

    @Override
    public void setCocos2dxLauncherCallback(ICocos2dxLauncherCallback callback) {
        this.mLauncherCallback = callback;
    }

    public final void clearNativeEngine(Runnable onCleared) {
        // The state guard lets the native clear run once; setting `ES_NATIVE_CLEAR_START` first
        // blocks re-entry.
        if (!isEngineState(ES_NATIVE_CLEAR_START) && !isEngineState(ES_CLEARED)) {
            setEngineState(ES_NATIVE_CLEAR_START);
            Log.i(TAG, "cleanEngine, disable swap buffer :");
            if (this.mGLSurfaceView != null) {
                // Buffer swapping is turned off before `nativeClear` so no frame is swapped while
                // native state is being freed.
                this.mGLSurfaceView.setSwapEnable(false);
            } else {
                Log.e(TAG, "nativeClear: setSwapEnable, mGLSurfaceView is null");
            }
            Log.i(TAG, "cleanEngine native clear start");
            Cocos2dxRenderer.nativeClear();
            Log.i(TAG, "cleanEngine native clear end");
            if (this.mGLSurfaceView != null) {
                // `onCleared` is handed to the surface view, which receives it only after the
                // native clear returns.
                this.mGLSurfaceView.clearAfterNative(onCleared);
            } else {
                Log.e(TAG, "nativeClear: mGLSurfaceView is null");
            }
        }
    }

    private void cleanEngine(Runnable onCleared) {
        // Returns early during an ongoing clear, then also refuses any non-active state. Setting
        // `ES_CLEAR_START` before posting makes a second call return early.
        if (isEngineState(ES_CLEAR_START) || isEngineState(ES_NATIVE_CLEAR_START)) {
            Log.i(TAG, "cleanEngine, is clearing");
            return;
        }
        if (!isEngineActive()) {
            Log.i(TAG, "cleanEngine, engine is not active, status=" + mEngineState);
            return;
        }
        setEngineState(ES_CLEAR_START);
        Log.i(TAG, "cleanEngine");
        // statistics event: engine cleared
        NativeBridge.sendHiddoEventToApp(Cocos2dxGLSurfaceView.mStatisticsID, "{\"function_Id\":\"6\",\"event_time\":\"" + System.currentTimeMillis() + "\"}");
        if (this.mGLSurfaceView != null) {
            // UI-side preparation runs before the rest of teardown is queued as a
            // `RunOnLauncherTask` on the GL thread, carrying `onCleared`.
            this.mGLSurfaceView.clearBeforeNative();
        }
        Cocos2dxHelper.runOnGLThread(new RunOnLauncherTask(this, onCleared));
    }

    private Cocos2dxGLSurfaceView createSurfaceView(Activity activity, boolean transparent) {
        Cocos2dxGLSurfaceView surfaceView = new Cocos2dxGLSurfaceView(activity);
        // The EGL configuration is chosen before the renderer is set, as `GLSurfaceView` requires.
        surfaceView.initEGLConfigChooser();
        if (transparent) {
            // Together with setZOrderOnTop, a translucent format lets content behind the surface
            // show through.
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceView.setZOrderOnTop(true);
        }
        surfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        // Static field, so each new surface view replaces the text-input wrapper of the previous
        // one.
        Cocos2dxGLSurfaceView.sCocos2dxTextInputWraper = new Cocos2dxTextInputWrapper(surfaceView);
        return surfaceView;
    }

    private ViewGroup createGameContainer(Activity activity) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-size frame that later holds the GL view and the edit box. The edit box helper is
        // bound to this same container.
        ForceLayoutFrame container = new ForceLayoutFrame(activity);
        container.setLayoutParams(params);
        this.mEditBoxHelper = new Cocos2dxEditBoxHelper(container);
        return container;
    }

    private boolean startEngine(Activity activity, Map<String, Object> config) {
        // `ES_INIT_START` is set before validating config, so an invalid config leaves the state
        // there and returns false after posting a failure task.
        setEngineState(ES_INIT_START);
        if (!EngineData.setDataByConfig(config)) {
            // Posted through the given activity: Cocos2dxHelper has none before initView.
            activity.runOnUiThread(new LauncherFailureTask(this, GameLauncherConstants.ERROR_INVALID_CONFIG_OBJECT, "Config object is invalid!"));
            return false;
        }
        // The container is built first because the edit text needs it as its parent; the surface
        // view is added to it last.
        this.mGameContainer = createGameContainer(activity);
        this.mGLSurfaceView = createSurfaceView(activity, EngineData.getData().isTransparentGLSurfaceView());
        // The IME path types into a text field of its own, under the GL view in the same frame.
        this.mGLSurfaceView.setCocos2dxEditText(new Cocos2dxEditBox(activity, (ForceLayoutFrame) this.mGameContainer));
        // A `LauncherDestroyTask` is registered to run when the surface view is detached from its
        // window.
        this.mGLSurfaceView.setDetachedFromWindowCallback(new LauncherDestroyTask(this));
        this.mGameContainer.addView(this.mGLSurfaceView);
        return true;
    }

    private void reportInitError(int errorCode, String message) {
        // Unlike the config failure in `startEngine`, this failure is posted through
        // `Cocos2dxHelper`'s UI-thread runner.
        Cocos2dxHelper.runOnUiThread(new LauncherFailureTask(this, errorCode, message));
    }
}
