/*
 * Wraps a Cocos2d-x engine launcher, either Lua or JS as chosen by the engineType start parameter,
 * behind one object that the host Activity drives from the main thread. startGame builds the
 * ICocos2dxLauncher, registers this object as its callback, loads the runtime native library when
 * auto-load is on and calls init. The engine then reports back through the
 * ICocos2dxLauncherCallback methods, which forward to the start, exit and general host callbacks
 * held in fields. The notify, message, GL-thread and lifecycle methods carry host events the other
 * way, into the launcher. Once exitRequested or exited is set, those methods return early with a
 * log line.
 */
package com.yy.webgame.runtime;

import android.app.Activity;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.yy.webgame.runtime.none.ActivityMissingStartTask;
import com.yy.webgame.runtime.none.InvalidEngineTypeTask;
import com.yy.webgame.runtime.none.LibraryLoadFailureTask;
import com.yy.webgame.runtime.none.ClearCallbacksTask;
import com.yy.webgame.runtime.none.CocosJsLauncher;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxUtils;
import org.cocos2dx.lib.ICocos2dxLauncher;
import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

/**
 * 游戏启动器。该类主要提供一组用于管理游戏引擎的API，其中包括启动游戏、退出游戏等。
 * GameLauncher 必须在主线程中（Android看来是指UI thread）使用，<b>否则结果未定义!</b>
 *
 * <p><b>GameLauncher不支持多线程使用</b>
 *
 * <p><b>API的调用顺承:</b><br>
 * (1) 调用 setGameLauncherCallback, 注册一个 IGameLauncherCallback，用于接收来自游戏的各种回调<br>
 * (2) 调用 startGame, 启动游戏，必须传入 Activity 变量，用于显示 Cocos2d-X View<br>
 *     &nbsp;&nbsp;1) 游戏启动成功后，会调用 IStartGameCallback.onStartGameSuccess<br>
 *     &nbsp;&nbsp;2) 游戏启动失败后，会调用 IStartGameCallback.onStartGameFailure<br>
 * (3) Activity的回调函数中，调用 GameLauncher 对应的接口<br>
 * (4) 调用 exitGame, 开始退出cocos2d-x游戏，并在退出后调用 IExitGameCallback 回调<br>
 * (5) activity的 onDestroy 中调用 GameLauncher#onDestroy
 *
 *
 */
public class GameLauncher implements ICocos2dxLauncherCallback {

    /**
     * 游戏停止回调函数。调用 exitGame() 之后会触发该回调
     */
    public interface IExitGameCallback {

        /**
         * {@link com.yy.webgame.runtime.GameLauncher#exitGame(IExitGameCallback)  exitGame} 成功时，会触发该回调.
         */
        public void onExitGameSuccess();

        /**
         * {@link com.yy.webgame.runtime.GameLauncher#exitGame(IExitGameCallback)  exitGame} 失败时，会触发该回调.
         *
         * @param errorId   错误编号
         * @param errorMsg  错误描述
         */
        public void onExitGameFailure(int errorId, String errorMsg);

    }

    /**
     * 启动游戏回调函数
     */
    public interface IStartGameCallback {

        /**
         * GameLauncher 内部初始化相关配置、Cocos2d-x框架初始化成功时，会触发该回调.
         * 只有在该回调中才可以调用 evalString.
         */
        public void onRuntimeReady();

        /**
         * GameLauncher 内部初始化相关配置、Cocos2d-x框架初始化、C++游戏引擎初始化都成功时，会触发该回调.
         */
        public void onGameReady();

        /**
         * {@link com.yy.webgame.runtime.GameLauncher#startGame(android.app.Activity, java.util.Map, IStartGameCallback) startGame} 成功时，会触发该回调.
         */
        public void onStartGameSuccess();

        /**
         * {@link com.yy.webgame.runtime.GameLauncher#startGame(android.app.Activity, java.util.Map, IStartGameCallback) startGame} 失败时，会触发该回调.
         *
         * @param errorId   错误编号
         * @param errorMsg  错误描述
         */
        public void onStartGameFailure(int errorId, String errorMsg);

    }

    /**
     * 日志回调接口
     */
    public interface ILogger
    {
        void onLogMessage(int level, String tag, String msg);

        void onLogMessage(int level, String tag, String msg, Throwable tr);
    }

    public static final String TAG = "GameLauncher";
    public static final boolean DEBUG = false;

    /**
     * Process-wide flag, set only after System.loadLibrary has succeeded in loadRuntimeSo; later
     * calls return true at once, so a successful load happens once per process through this path.
     */
    public static boolean runtimeSoLoaded = false;

    /**
     * Cache used by getVersion; null or empty means the next getVersion asks native code again.
     */
    public static String runtimeVersion = null;
    /**
     * Read by startGame: when false, startGame skips loadRuntimeSo, and the library is expected to
     * be loaded by the host before init runs.
     */
    public static boolean autoLoadRuntimeSo = true;

    public static ILogger logger = null;

    /**
     * Counts every startGame call on every instance, including calls that return early; it is only
     * used in a log line.
     */
    public static int startGameCount = 0;
    /**
     * Source of instanceID; the constructor pre-increments it and nothing here decrements it, so
     * ids keep rising for the life of the process.
     */
    public static int instanceCount = 0;

    /**
     * 提供调用 JNI 函数的方法
     */
    public static native void nativeClosePKG(long pkg);
    /**
     * Raw JNI entry points; calling any of them before the runtime library is loaded throws
     * UnsatisfiedLinkError, and getVersion is the only caller here that catches it.
     */
    public static native void nativeDestroyJavaScriptVM();
    public static native String nativeGetRuntimeVersion();
    public static native void nativeInitJavaScriptVM(android.content.res.AssetManager am);

    /**
     * The static readers below treat a 0 handle from nativeOpenPKG as a PKG that could not be
     * opened.
     */
    public static native long nativeOpenPKG(String fullPKGName);
    public static native boolean nativeIsFileExistInPKG(long pkg, String fileName);
    public static native byte[] nativeReadFileBinaryInPKG(long pkg, String fileName);
    public static native String nativeReadFileTextInPKG(long pkg, String fileName);

    /**
     * 关闭一个 PKG 文件.
     *
     * @param pkg 由 _openPKG() 的返回值
     */
    public void _closePKG(long pkg) {
        // 0 is the same "not opened" value the static readers check for, so it is logged and not
        // passed on to native code.
        if (pkg == 0) {
            Log.e(TAG, "_closePKG, pkg is not opened");
            return;
        }

        nativeClosePKG(pkg);
    }

    /**
     * 打开一个 PKG 文件.
     *
     * @param pkgName pkg的完整路径
     * @return 一个 PKG handle. 调用 _closePKG() 可以关闭一个打开的 PKG handle.
     */
    public long _openPKG(String pkgName) {
        // The native handle is returned unchanged; check it for 0, as readFileBinaryInPKG does,
        // before use, and pass it to _closePKG when done.
        return nativeOpenPKG(pkgName);
    }

    public GameLauncher() {
        // Pre-increment gives the first instance id 1, the second 2, and so on; the id only
        // appears in log messages, getInstanceID and the engine's init call.
        instanceID = ++instanceCount;
    }

    /**
     * Returns whether the runtime library is available. An earlier success short-circuits to true;
     * a failed load returns false and leaves runtimeSoLoaded false, so the next call tries the
     * load again.
     */
    public static boolean loadRuntimeSo() {
        if (runtimeSoLoaded) {
            Log.i(TAG, "Runtime so was loaded, no need to load again!");
            return true;
        }

        // The finally block resumes strict mode on the success and the failure path alike, so a
        // failed load cannot leave it paused.
        Cocos2dxUtils.pauseStrictMode();
        long begin = System.nanoTime();
        try {
            System.loadLibrary("yyruntime");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        } finally {
            Cocos2dxUtils.resumeStrictMode();
        }
        long end = System.nanoTime();
        // The nanoTime difference divided by 1,000,000 gives whole milliseconds, truncated; for
        // example 12,700,000 ns logs as 12 ms.
        Log.i(TAG, "System.loadLibrary wastes: " + ((end - begin) / 1000000) + " ms");

        runtimeSoLoaded = true;

        return true;
    }

    /**
     * 流程中的回调接口
     */
    public IExitGameCallback exitGameCallback = null;
    /**
     * Set by startGame and cleared after onStartGameSuccess or onStartGameFailure, so each start
     * result is delivered at most once; onDestroy and the no-launcher branch of exitGame also
     * clear it.
     */
    public IStartGameCallback startGameCallback = null;
    /**
     * Receives network, download, message, exception, statistics and touch events from the engine;
     * set by setGameLauncherCallback and cleared by onExitGameError, onDestroy and the no-launcher
     * branch of exitGame.
     */
    public IGameLauncherCallback gameLauncherCallback = null;
    /**
     * True only while onRuntimeReady is running the start callback; evalString checks it, which is
     * how evalString is confined to that callback.
     */
    public boolean runtimeReady = false;
    /**
     * Set by each of the three engine exit callbacks, whether the exit succeeded or failed, and
     * never reset here.
     */
    public boolean exited = false;
    /**
     * Set at the start of exitGame and never reset here; together with exited it makes an instance
     * unusable for a second game once exit begins.
     */
    public boolean exitRequested = false;

    /**
     * GameLauncher 实例编号
     */
    public int instanceID = 0;

    /**
     * Null until startGame picks an engine and null again after onDestroy; while it is set,
     * startGame refuses to run.
     */
    public ICocos2dxLauncher cocos2dxLauncher = null;

    /**
     * This getter and the assign helpers below read or write the fields directly, without the
     * thread or exit checks the instance methods make; each assign helper returns the value it
     * stored.
     */
    public static IStartGameCallback getStartGameCallback(GameLauncher launcher) {
        return launcher.startGameCallback;
    }

    public static IStartGameCallback assignStartGameCallback(GameLauncher launcher, IStartGameCallback callback) {
        launcher.startGameCallback = callback;
        return callback;
    }

    public static IGameLauncherCallback assignGameLauncherCallback(GameLauncher launcher, IGameLauncherCallback callback) {
        launcher.gameLauncherCallback = callback;
        return callback;
    }

    public static ICocos2dxLauncher assignCocos2dxLauncher(GameLauncher launcher, ICocos2dxLauncher cocos2dxLauncher) {
        launcher.cocos2dxLauncher = cocos2dxLauncher;
        return cocos2dxLauncher;
    }

    /**
     * 在游戏引擎中执行脚本. 只能在 onRuntimeReady 回调中调用.
     *
     * @param script 脚本内容
     */
    public void evalString(String script) {
        // The exit check comes first, so after exitGame even a call made inside onRuntimeReady is
        // dropped; a missing launcher is dropped without a log line.
        if (exited || exitRequested) {
            Log.e(TAG, "evalString, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher == null) {
            return ;
        }

        // runtimeReady is raised only for the duration of onRuntimeReady, so calls from anywhere
        // else, before or after it, are logged and dropped.
        if (runtimeReady) {
            cocos2dxLauncher.evalString(script);
        } else {
            Log.e(TAG, "Don't evalString outside onRuntimeReady callback!");
        }
    }

    /**
     * 退出当前程序。
     * 该方法强烈建议只在主线程中调用.
     *
     * @param exitGameCallback 退出游戏回调
     */
    public void exitGame(IExitGameCallback exitGameCallback) {
        GameLauncherUtils.checkThread();

        Log.i(TAG, "exitGame: GameLauncher version: " + getVersion() + ", instanceID: " + instanceID);
        // Only the first call gets past here; a second exitGame returns without storing or calling
        // the callback passed to it.
        if (exitRequested) {
            Log.w(TAG, "exitGame was invoked, no need to call it again!");
            return ;
        }

        exitRequested = true;

        // If the engine already reported an exit, the new callback is neither stored nor called.
        if(exited) {
        	Log.e(TAG, "exitGame, GameLauncher was exited, instanceID: " + instanceID);
        	return ;
        }

        Runtime runtime = Runtime.getRuntime();
        long mb = 1024 * 1024;
        // Used heap is total minus free, each divided by 1,048,576 with truncation; for example
        // 200 MB total and 50 MB free give 150 MB used, and with a 512 MB max heap the log shows
        // 362 MB available.
        long usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / mb;
        long maxHeapSize = runtime.maxMemory() / mb;
        Log.i(TAG, "[memory] exitGame: Used heap: " + usedMemory + "MB, " +
          "max heap size: " + maxHeapSize + "MB, available heap size: " +
          (maxHeapSize - usedMemory) + "MB");

        // Stored before requestExit so that the engine's later onExitGameSuccess or
        // onExitGameFailure can find it.
        this.exitGameCallback = exitGameCallback;

        // With a launcher, the result arrives through the exit callbacks below, and the task
        // passed to requestExit holds a reference to this object.
        if (cocos2dxLauncher != null) {
            // call cocos2dx to exit program
            cocos2dxLauncher.requestExit(new ClearCallbacksTask(this));
        } else {
            // Without a launcher, the failure is reported synchronously and all three callbacks
            // are dropped; exited stays false, but exitRequested alone already blocks the guarded
            // methods.
            Log.e(TAG, "exitGame: mCocos2dxLauncher is null, instanceID: " + instanceID);
            startGameCallback = null;
            if (null != this.exitGameCallback) {
                this.exitGameCallback.onExitGameFailure(GameLauncherConstants.ERROR_NULL_COCOS2DX_LAUNCHER, "Cocos2dxLauncher is null");
                this.exitGameCallback = null;
            }
            gameLauncherCallback = null;
        }
    }

    /**
     * 获取代理的 IGameLauncherCallback 接口.
     */
    public IGameLauncherCallback getGameLauncherCallback() {
        return gameLauncherCallback;
    }

    /**
     * 返回 Cocos2d-x 游戏视图 (View)。
     *
     * 这个方法强烈建议只在主线程中调用 (即Android的UI线程)。
     */
    public View getGameView() {
        GameLauncherUtils.checkThread();

        // Null is returned after an exit request, before startGame created a launcher, and after
        // onDestroy cleared it.
        if (exited || exitRequested) {
            Log.e(TAG, "getGameView, GameLauncher was exited, instanceID: " + instanceID);
            return null;
        }

        if (cocos2dxLauncher != null) {
            return cocos2dxLauncher.getGameView();
        }
        Log.e(TAG, "getGameView return null!");
        return null;
    }

    /**
     * 获取 GameLauncher 实例编号，用于调试
     */
    public int getInstanceID() {
        return instanceID;
    }

    /**
     * 设置是否自动加载 runtime so
     *
     * @param autoLoadRuntimeSo true: 自动调用 System.loadLibrary() 加载 runtime so, 默认为 true。<br>
     *                          false: 不会自动加载，开发者需要手工加载 runtime so
     */
    public static void setAutoLoadRuntimeSo(boolean autoLoadRuntimeSo) {
        // Static, so the setting applies to the next startGame of every instance, not only this
        // one.
        GameLauncher.autoLoadRuntimeSo = autoLoadRuntimeSo;
    }

    /**
     * 返回 Cocos2d-x 游戏视图 (SurfaceView)
     *
     * 这个方法强烈建议只在主线程中调用
     */
    public View getSurfaceView() {
        GameLauncherUtils.checkThread();

        // Same guards as getGameView; which view counts as the surface is decided by the launcher.
        if (exited || exitRequested) {
        	Log.e(TAG, "getSurfaceView, GameLauncher was exited, instanceID: " + instanceID);
        	return null;
        }

        if (cocos2dxLauncher != null) {
            return cocos2dxLauncher.getSurfaceView();
        }
        Log.e(TAG, "getSurfaceView return null!");
        return null;
    }

    /**
     * 该方法提供GameLauncher所使用的 C++游戏引擎的版本号
     * 该方法由于要立刻调用C++函数获得版本号，因此强烈建议只在主线程中调用
     *
     * @return 版本号；runtime so 未加载时返回 null
     */
    public static String getVersion() {
        // The version is cached after the first non-empty native result. An empty result, or a
        // runtime so that is not loaded, is turned into null, so the next call asks again.
        if (TextUtils.isEmpty(GameLauncher.runtimeVersion)) {
            try {
                GameLauncher.runtimeVersion = nativeGetRuntimeVersion();
            } catch (UnsatisfiedLinkError e) {
                GameLauncher.runtimeVersion = null;
            }
            if (TextUtils.isEmpty(GameLauncher.runtimeVersion)) {
                GameLauncher.runtimeVersion = null;
            }
        }
        // The warning repeats on every call that ends without a version, including the log lines
        // in startGame and exitGame.
        if (null == GameLauncher.runtimeVersion) {
            Log.w(TAG, "getVersion return null since runtime so wasn't loaded!");
        }
        return GameLauncher.runtimeVersion;
    }

    /**
     * 该方法查询指定的文件在PKG中是否存在. PKG需要事先由 _openPKG() 打开
     *
     * @param pkg 由 _openPKG() 的返回值
     * @param fileName 要查询的文件的完全路径
     * @return true 如果该文件存在
     */
    public boolean isFileExistInPKG(long pkg, String fileName) {
        // The handle goes to native code as is, so it should come from a successful _openPKG and
        // not yet be closed.
        return nativeIsFileExistInPKG(pkg, fileName);
    }

    /**
     * 获取日志Logger实例。
     */
    public static ILogger getLogger() {
        return logger;
    }

    /**
     * 该方法强烈建议传AssetManager，且初始化C++游戏引擎之前调用改方法
     *
     * @param assets
     */
    public static void initScriptVM(AssetManager assets) {
        // Static and tied to no instance; the runtime library must already be loaded, otherwise
        // the native call throws UnsatisfiedLinkError.
        nativeInitJavaScriptVM(assets);
    }

    /**
     * 销毁 C++游戏引擎 的脚本虚拟机。
     */
    public static void destroyScriptVM() {
        nativeDestroyJavaScriptVM();
    }

    /**
     * 该方法读取PKG文件中的全部二进制数据，内部会自行打开和关闭PKG
     *
     * @param pkgFullName PKG的完全路径
     * @param fileName PKG内部的文件名,其完整路径
     * @return 返回byte数组，它包含了从PKG读取到的全部二进制数据。如果PKG无法打开,返回<b>null</b>
     */
    public static byte[] readFileBinaryInPKG(String pkgFullName, String fileName) {
        // A 0 handle returns null without calling close. An opened PKG is closed right after the
        // read returns, and what comes back for a file missing inside the PKG is decided by native
        // code.
        long pkg = nativeOpenPKG(pkgFullName);
        if (pkg == 0) {
            return null;
        }

        byte[] data = nativeReadFileBinaryInPKG(pkg, fileName);
        nativeClosePKG(pkg);

        return data;
    }

    /**
     * 该方法读取PKG文件中的全部文本数据，内部会自行打开和关闭PKG
     *
     * @param pkgFullName PKG的完全路径
     * @param fileName PKG内部的文件名,其完整路径
     * @return 返回的string, 它包含了从PKG读取到的全部文本数据。如果PKG无法打开,返回<b>null</b>
     */
    public static String readFileTextInPKG(String pkgFullName, String fileName) {
        // Same open, read and close sequence as readFileBinaryInPKG, with the same null result
        // when the PKG cannot be opened.
        long pkg = nativeOpenPKG(pkgFullName);
        if (pkg == 0) {
            return null;
        }

        String str = nativeReadFileTextInPKG(pkg, fileName);
        nativeClosePKG(pkg);

        return str;
    }

    /**
     * Marks the instance exited and hands the error to the host callback once, then clears it so a
     * repeat is only logged; the two exit callbacks below also route here when no exit callback
     * was stored.
     */
    @Override
    public void onExitGameError(int errorID) {
        exited = true;

        if (gameLauncherCallback != null) {
            gameLauncherCallback.onExitGameError(errorID);
            gameLauncherCallback = null;
        } else {
            Log.e(TAG, "onExitGameError: mGameLauncherCallback is null, instanceID: " + instanceID);
        }
    }

    /**
     * exited is set even though the exit failed, so the instance stays unusable. With no stored
     * exit callback, the host callback receives EXIT_ERROR_NULL_EXIT_CALLBACK instead of the
     * engine's error id and message.
     */
    @Override
    public void onExitGameFailure(int errorID, String errorMsg) {
        exited = true;

        if (exitGameCallback != null) {
            exitGameCallback.onExitGameFailure(errorID, errorMsg);
            exitGameCallback = null;
        } else {
            Log.e(TAG, "onExitGameFailure: mExitGameCallback is null, instanceID: " + instanceID);
            onExitGameError(GameLauncherConstants.EXIT_ERROR_NULL_EXIT_CALLBACK);
        }
    }

    /**
     * After the exit callback runs, a start callback still set at this point, meaning the start
     * never delivered its success or failure, is only logged and never called.
     */
    @Override
    public void onExitGameSuccess() {
        exited = true;

        if (exitGameCallback != null) {
            exitGameCallback.onExitGameSuccess();
            Log.i(TAG, "Set mExitGameCallback to null, instanceID: " + instanceID);
            exitGameCallback = null;

            if (startGameCallback != null) {
                Log.e(TAG, "mStartGameCallback isn't null, instanceID: " + instanceID);
            }
        } else {
            Log.e(TAG, "onExitGameSuccess: mExitGameCallback is null, instanceID: " + instanceID);
            onExitGameError(GameLauncherConstants.EXIT_ERROR_NULL_EXIT_CALLBACK);
        }
    }

    /**
     * Unlike the success and failure paths, this leaves startGameCallback set, so the final start
     * result still reaches the same callback.
     */
    @Override
    public void onGameReady() {
        if (startGameCallback != null) {
            startGameCallback.onGameReady();
        } else {
            Log.e(TAG, "onGameReady: mStartGameCallback is null, instanceID: " + instanceID);
        }
    }

    /**
     * This and the engine-event methods below forward to the host callback when one is set and
     * otherwise drop the event without a log line; they do not read the exit flags, so forwarding
     * continues after exitGame until the callback is cleared.
     */
    @Override
    public void onHttpConnectionAbort(int id) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onHttpConnectionAbort(id);
        }
    }

    @Override
    public void onHttpConnectionSend(int method, String url, byte[] data, String headers, int readTimeout
            , int connectTimeout, int maxRetryCount, int requestId) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onHttpConnectionSend(method, url, data, headers, readTimeout, connectTimeout
                    , maxRetryCount, requestId);
        }
    }

    @Override
    public void onNotifyNetProxySendData(String functionName, byte[] param1, byte[] param2) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onNotifyNetProxySendData(functionName, param1, param2);
        }
    }

    /**
     * The host's answer goes back to the engine unchanged; false is returned when no host callback
     * is set.
     */
    @Override
    public boolean onPreHandleTouchEvent(MotionEvent event) {
        if (gameLauncherCallback != null) {
            return gameLauncherCallback.onPreHandleTouchEvent(event);
        }

        return false;
    }

    @Override
    public void onReceiveMessage(String messageType, Map<String, Object> param, int messageId) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onReceiveMessage(messageType, param, messageId);
        }
    }

    /**
     * The host's return value is the synchronous reply to the engine; null is returned when no
     * host callback is set.
     */
    @Override
    public Object onReceiveMessageSync(String messageType, Map<String, Object> param, int messageId) {
        if (gameLauncherCallback != null) {
            return gameLauncherCallback.onReceiveMessageSync(messageType, param, messageId);
        }

        return null;
    }

    @Override
    public void onReportException(int exceptionType, String message, String location, String callstack, String reserve) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onReportException(exceptionType, message, location, callstack, reserve);
        }
    }

    /**
     * When no start callback is set the flag is never raised, so evalString is refused for the
     * whole run.
     */
    @Override
    public void onRuntimeReady() {
        if (startGameCallback != null) {
            runtimeReady = true;
            startGameCallback.onRuntimeReady();
            runtimeReady = false;
        } else {
            Log.e(TAG, "onRuntimeReady: mStartGameCallback is null, instanceID: " + instanceID);
        }
    }

    @Override
    public void onSetCrashExtensionField(String item) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onSetCrashExtensionField(item);
        }
    }

    /**
     * Delivers the failure once and clears the callback, so a second report is only logged.
     * Nothing here clears cocos2dxLauncher; while it is set, startGame on this instance returns
     * early until onDestroy clears it.
     */
    @Override
    public void onStartGameFailure(int errorID, String errorMsg) {
        if (startGameCallback != null) {
            startGameCallback.onStartGameFailure(errorID, errorMsg);
            startGameCallback = null;
        } else {
            Log.e(TAG, "onStartGameFailure: mStartGameCallback is null, instanceID: " + instanceID);
        }
    }

    /**
     * Clearing the callback here is what onExitGameSuccess later checks; if it is still set at
     * exit, the start result was never delivered.
     */
    @Override
    public void onStartGameSuccess() {
        if (startGameCallback != null) {
            startGameCallback.onStartGameSuccess();
            startGameCallback = null;
        } else {
            Log.e(TAG, "onStartGameSuccess: mStartGameCallback is null, instanceID: " + instanceID);
        }
    }

    @Override
    public void onStatisticEvent(String event, String params) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onStatisticEvent(event, params);
        }
    }

    @Override
    public void onTryDownloadFile(String url, int id) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onTryDownloadFile(url, id);
        }
    }

    @Override
    public void onWebSocketRequestClose(int id) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onWebSocketRequestClose(id);
        }
    }

    @Override
    public void onWebSocketRequestOpen(String url, String protocol, int id) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onWebSocketRequestOpen(url, protocol, id);
        }
    }

    @Override
    public void onWebSocketRequestSendBinary(byte[] data, int id) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onWebSocketRequestSendBinary(data, id);
        }
    }

    @Override
    public void onWebSocketRequestSendString(String data, int id) {
        if (gameLauncherCallback != null) {
            gameLauncherCallback.onWebSocketRequestSendString(data, id);
        }
    }

    /**
     * This and the notify methods below share one guard: dropped with a log line after an exit
     * request or an engine exit, and dropped silently when no launcher exists yet or onDestroy has
     * cleared it.
     */
    public void notifyDownloadFileFailure(int id) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyDownloadFileFailure, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyDownloadFileFailure(id);
        }
    }

    public void notifyDownloadFileProgress(int id, int download, int total) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyDownloadFileProgress, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyDownloadFileProgress(id, download, total);
        }
    }

    public void notifyDownloadFileSuccess(String url, boolean bresume, int id) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyDownloadFileSuccess, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }


        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyDownloadFileSuccess(url, bresume, id);
        }
    }

    public void notifyHttpConnectionFailure(String url, int threadTag) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyHttpConnectionFailure, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyHttpConnectionFailure(url, threadTag);
        }
    }

    public void notifyHttpConnectionResponse(int id, String url, byte[] data, int threadTag) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyHttpConnectionResponse, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyHttpConnectionResponse(id, url, data, threadTag);
        }
    }

    public void notifyNotDownloadFileRequest(int id) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyNotDownloadFileRequest, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyNotDownloadFileRequest(id);
        }
    }

    public void notifyReceiveDataFromNetProxy(String functionNames, byte[] header, byte[] payload) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyReceiveDataFromNetProxy, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyReceiveDataFromNetProxy(functionNames, header, payload);
        }
    }

    public void notifyWebSocketOnBinaryMessage(byte[] data, int id) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyWebSocketOnBinaryMessage, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyWebSocketOnBinaryMessage(data, id);
        }
    }

    public void notifyWebSocketOnClose(String url, int id) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyWebSocketOnClose, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyWebSocketOnClose(url, id);
        }
    }

    public void notifyWebSocketOnError(String url, int id) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyWebSocketOnError, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyWebSocketOnError(url, id);
        }
    }

    public void notifyWebSocketOnOpen(String url, int id) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyWebSocketOnOpen, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyWebSocketOnOpen(url, id);
        }
    }

    public void notifyWebSocketOnStringMessage(String text, int id) {
        if (exited || exitRequested) {
            Log.e(TAG, "notifyWebSocketOnStringMessage, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.notifyWebSocketOnStringMessage(text, id);
        }
    }

    /**
     * Activity 销毁后，调用该方法
     */
    public void onDestroy() {
        GameLauncherUtils.checkThread();

        Log.i(TAG, "onDestroy, instanceID: " + instanceID);
        // After an exit request this returns before touching the launcher, so the launcher and the
        // remaining callbacks are left as they are.
        if (exited || exitRequested) {
            Log.e(TAG, "onDestroy, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        // Clearing the launcher means a later startGame on this instance builds a new one instead
        // of returning early.
        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.onDestroy();
            cocos2dxLauncher = null;
        }

        startGameCallback = null;
        exitGameCallback = null;
        gameLauncherCallback = null;
    }

    /**
     * Activity 调用onPause，调用该方法
     */
    public void onPause() {
        // onPause, onResume and onWindowFocusChanged follow one pattern: thread check, log, drop
        // after exit, then forward to the launcher if one exists.
        GameLauncherUtils.checkThread();

        Log.i(TAG, "onPause, instanceID: " + instanceID);
        if (exited || exitRequested) {
            Log.e(TAG, "onPause, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.onPause();
        }
    }

    /**
     * Activity 调用 onResume，调用该方法
     */
    public void onResume() {
        GameLauncherUtils.checkThread();

        Log.i(TAG, "onResume, instanceID: " + instanceID);
        if (exited || exitRequested) {
            Log.e(TAG, "onResume, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.onResume();
        }
    }

    /**
     * Activity 调用onWindowFocusChanged，调用该方法
     *
     * @param hasFocus
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        GameLauncherUtils.checkThread();

        Log.i(TAG, "onWindowFocusChanged, hasFocus: " + hasFocus + ", instanceID: " + instanceID);
        if (exited || exitRequested) {
            Log.e(TAG, "onWindowFocusChanged, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * runOnGLThread，在 Cocos2d-x 的 GL 线程中执行
     *
     * @param runnable
     */
    public void runOnGLThread(Runnable runnable) {
        // After an exit request or with no launcher, the runnable is discarded, not run elsewhere;
        // unlike the lifecycle methods, no thread check is made here.
        if (exited || exitRequested) {
            Log.e(TAG, "runOnGLThread, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
            cocos2dxLauncher.runOnGLThread(runnable);
        }
    }

    /**
     * 该方法用于 C++游戏引擎与宿主 App 之间的消息传送。
     *
     * @param messageType 消息的类型
     * @param param 传递的参数
     * @param messageId 消息编号
     */
    public void sendMessage(String messageType, Map<String, Object> param, int messageId) {
        // Host-to-engine counterpart of onReceiveMessage, dropped under the same conditions as the
        // notify methods.
        if (exited || exitRequested) {
            Log.e(TAG, "sendMessage, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        if (cocos2dxLauncher != null) {
			cocos2dxLauncher.sendMessage(messageType, param, messageId);
		}
    }

    /**
     * 该方法设置日志回调接口。
     *
     * @param aLogger 日志回调接口
     */
    public static void setLogger(ILogger aLogger) {
        // The static field is shared by every instance; passing null clears it.
        logger = aLogger;
        GameLauncher.logger = logger;
    }

    /**
     * 调用该方法设置 GameLauncher 内部的回调接口。
     * <b>注意: 必须在startGame()之前调用!</b>
     *
     * @param callback 回调接口
     */
    public void setGameLauncherCallback(IGameLauncherCallback callback) {
        GameLauncherUtils.checkThread();

        // Only the reference is stored and nothing is registered with the launcher; the engine
        // reaches the host through this object's forwarding methods, which read the field on every
        // call.
        gameLauncherCallback = callback;
    }

    /**
     * 启动 C++游戏引擎. 必须传递宿主Activity，用于创建 cocos2d-x View
     *
     * @param activity 主 Activity
     * @param params 启动参数，其中 engineType 指定引擎类型 (luaEngine 或 jsEngine)
     * @param startGameCallback 启动游戏回调
     */
    public void startGame(Activity activity, Map<String, Object> params, IStartGameCallback startGameCallback) {
        GameLauncherUtils.checkThread();

        // Counted before any early return, so refused and failed starts are included in the count.
        startGameCount++;

        if (exited || exitRequested) {
            Log.e(TAG, "startGame, GameLauncher was exited, instanceID: " + instanceID);
            return ;
        }

        // A launcher still set means an earlier start was not followed by onDestroy; the new
        // callback is then not stored and never gets a result.
        if (cocos2dxLauncher != null) {
            Log.e(TAG, "GameLauncher was initialized, but destroy method isn't called, instanceID: "
                    + instanceID);
            return ;
        }
        // Stored before the failure branches, so the callback is already in place when the failure
        // tasks below are posted with this object.
        this.startGameCallback = startGameCallback;

        // The failure goes through GameLauncherUtils.runOnUiThread with a task holding this
        // object, and no launcher is created, so cocos2dxLauncher stays null.
        if(activity == null)
        {
            GameLauncherUtils.runOnUiThread(new ActivityMissingStartTask(this));
            return;
        }

        // params must not be null, and engineType, if present, must be a String for the cast to
        // succeed. Only the exact strings luaEngine and jsEngine are accepted; a missing key gives
        // null, which matches neither and takes the invalid-type branch.
        String engineType = (String) params.get("engineType");
        if("luaEngine".equals(engineType)) {
            // The Lua launcher comes from a static getLauncher call, while the JS launcher is
            // constructed fresh on each start.
            cocos2dxLauncher = Cocos2dxLuaLauncher.getLauncher();
        } else if("jsEngine".equals(engineType)) {
            cocos2dxLauncher = new CocosJsLauncher();
        } else {
            GameLauncherUtils.runOnUiThread(new InvalidEngineTypeTask(this));
            return;
        }
        // Registered before init, so any callback the engine raises from init already reaches this
        // object.
        cocos2dxLauncher.setCocos2dxLauncherCallback(this);

        // A load failure leaves cocos2dxLauncher set and skips init, so this instance refuses
        // further startGame calls until onDestroy clears the launcher.
        if (autoLoadRuntimeSo && !loadRuntimeSo()) {
            GameLauncherUtils.runOnUiThread(new LibraryLoadFailureTask(this));
            return;
        }
        
        // Start progress and the final result are reported through onRuntimeReady, onGameReady and
        // onStartGameSuccess or onStartGameFailure, not as a return value.
        cocos2dxLauncher.init(instanceID, activity, params);
        
        Runtime runtime = Runtime.getRuntime();
        long mb = 1024 * 1024;
        long usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / mb;
        long maxHeapSize = runtime.maxMemory() / mb;
        // getVersion runs after init here, and the memory figures use the same truncated MB
        // arithmetic as exitGame.
        Log.i(TAG, "StartGame: GameLauncher version: " + getVersion() + ", start game count: "
                + startGameCount + ", instanceID: " + instanceID);
        Log.i(TAG, "[memory] startGame: Used heap: " + usedMemory + "MB, " +
                "max heap size: " + maxHeapSize + "MB, available heap size: " +
                (maxHeapSize - usedMemory) + "MB");
    }
}
