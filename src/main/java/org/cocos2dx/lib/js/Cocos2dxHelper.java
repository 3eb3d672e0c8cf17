/*
 * Bridges the native game engine and the Android host for each running game, keeping per-game
 * state in a map keyed by launcher ID. initOnUiThread has to run first: it creates the HelperData
 * entry that almost every other method looks up, holding weak references to the activity and
 * launcher plus launch settings, and initOnGLThread later reads that entry to create the native
 * engine. Calls arriving from native code are answered from device services, forwarded on the
 * calling thread to the launcher callback, or wrapped in tasks and queued onto the UI thread or
 * the engine thread through runOnEngineLogic. Static fields hold process-wide values shared by all
 * games: battery level, log level, GLES version, audio setup and cached /proc readings. end clears
 * a game's runtime state, while removeHelperData drops its entry.
 */
package org.cocos2dx.lib.js;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.yy.webgame.runtime.GameLauncherUtils;
import com.yy.webgame.runtime.none.LogicThreadQueue;
import com.yy.webgame.runtime.none.RendererHolder;
import com.yy.webgame.runtime.none.JsDownloadSuccessTask;
import com.yy.webgame.runtime.none.JsNotDownloadFileTask;
import com.yy.webgame.runtime.none.JsDownloadProgressTask;
import com.yy.webgame.runtime.none.JsDownloadFailureTask;
import com.yy.webgame.runtime.none.KeepScreenOnTask;
import com.yy.webgame.runtime.none.LauncherMessageTask;
import com.yy.webgame.runtime.none.StartFailureTask;
import com.yy.webgame.runtime.none.StartSuccessTask;
import com.yy.webgame.runtime.none.JsMessageTask;
import com.yy.webgame.runtime.none.JsNetProxyReceiveTask;
import com.yy.webgame.runtime.none.JsWebSocketOpenTask;
import com.yy.webgame.runtime.none.AacDecoder;
import com.yy.webgame.runtime.none.AccelerometerListener;
import com.yy.webgame.runtime.none.JsHttpFailureTask;
import com.yy.webgame.runtime.none.HelperData;
import com.yy.webgame.runtime.none.JsWebSocketBinaryTask;
import com.yy.webgame.runtime.none.JsHttpResponseTask;
import com.yy.webgame.runtime.none.JsWebSocketErrorTask;
import com.yy.webgame.runtime.none.JsWebSocketMessageTask;
import com.yy.webgame.runtime.none.JsWebSocketCloseTask;
import com.yy.webgame.runtime.none.CocosJsLauncher;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.ICocos2dxLauncher;
import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.cocos2dx.lib.Log;

/**
 * All members are static, so anything stored directly here is shared by every game in the process;
 * per-game state lives only in the HelperData entries of helperDataMap.
 */
public class Cocos2dxHelper {
    public static final String LOG_TAG = "Cocos2dxHelper";
    /**
     * Sent as the app ID of the launch statistic event in notifyStartGameSuccessJNI; it is public
     * and mutable, so the host can assign it before a game starts.
     */
    public static String statisticAppId = "YOUR_STATISTIC_APP_ID";

    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTING = 1;
    public static final int STATE_RUNNING = 2;

    /**
     * Per-game state keyed by gameLauncherID. The map is only read and written through the
     * synchronized static accessors below, which lock the class, but the HelperData fields
     * themselves are then read and written without that lock.
     */
    public static final Map<Integer, HelperData> helperDataMap = new HashMap<>();
    /**
     * Process-wide battery fraction in the range 0 to 1, written by BatteryLevelReceiver and
     * returned by getBatteryLevelJNI for every game; it stays 1.0 until the receiver delivers its
     * first value.
     */
    public static float batteryLevel = 1.0f;

    /**
     * One receiver is shared by all callers of registerBatteryLevelReceiver and stays registered
     * only while batteryReceiverRefCount is above zero.
     */
    public static BatteryLevelReceiver batteryLevelReceiver;
    /**
     * Number of registerBatteryLevelReceiver calls not yet matched by
     * unregisterBatteryLevelReceiver; the receiver is unregistered when this drops back to zero.
     */
    public static int batteryReceiverRefCount = 0;

    /**
     * Incremented by each initOnUiThread call and printed in the logs of initOnUiThread and end.
     */
    public static int jsInstanceCount = 0;

    /**
     * -1 means not yet read; getPid and getMaxFdCount fill these on first successful use and keep
     * them for the life of the process.
     */
    public static int cachedPid = -1;
    public static int maxFdCount = -1;
    /**
     * Frame counter bumped by incrementRenderCount and read by getRenderCount, with no reset in
     * this class.
     */
    public static int renderCount = 0;

    /**
     * Process-wide log level: -1 until the first initOnUiThread stores its loggerLevel, after
     * which levels passed by later games are ignored.
     */
    public static int logLevel = -1;
    /**
     * Set once the level has been pushed to native code, so nativeSetLogLevel runs at most once
     * per process; read and written only while holding logLock.
     */
    public static boolean logLevelApplied = false;
    public static final Object logLock = new Object();
    /**
     * Set after nativeSetAudioDeviceInfo is called, so the audio probe in initAudioDeviceInfo runs
     * once per process.
     */
    public static boolean audioDeviceInitialized = false;

    /**
     * -1 until initOnUiThread queries the device configuration; afterwards 2 or 3.
     */
    public static int glesVersion = -1;

    /**
     * Returns null both for an unknown ID (with a warning) and for a game that never had a
     * listener set.
     */
    public static GameInfoListener getGameInfoListener(int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "getOnGameInfoUpdatedListener, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return null;
        }
        return helperData.gameInfoListener;
    }

    public static void setOnGameInfoUpdatedListener(int gameLauncherID, GameInfoListener listener) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "setOnGameInfoUpdatedListener, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        helperData.gameInfoListener = listener;
    }

    /**
     * Locking the class serializes the three map operations, so the UI, GL and logic threads can
     * look entries up and create or remove them without corrupting the HashMap.
     */
    public static synchronized HelperData getHelperData(int gameLauncherID) {
        return helperDataMap.get(gameLauncherID);
    }

    public static synchronized void removeHelperData(int gameLauncherID) {
        helperDataMap.remove(gameLauncherID);
    }

    /**
     * Always creates a fresh HelperData; an existing entry for the same ID is replaced and its
     * state lost, so this belongs once per launch, as initOnUiThread calls it.
     */
    public static synchronized HelperData createHelperData(int gameLauncherID) {
        HelperData helperData = new HelperData();
        helperDataMap.put(gameLauncherID, helperData);
        Log.i(LOG_TAG, "sCocos2dxHelperDataMap size: " + helperDataMap.size());
        return helperData;
    }

    /**
     * 发送消息到游戏
     */
    public static void sendMessageToGame(int gameLauncherID, final String type, Map map, int jsInstanceID) {
        // Calls straight into native code on the caller's thread; unlike postMessageToApp there is
        // no switch to the engine thread.
        nativeSendMessageToGame(gameLauncherID, type, map, jsInstanceID);
    }

    /**
     * 请求即时渲染
     */
    public static void requestRender(final int gameLauncherID) {
        // Does nothing when the launcher has been collected or has no GL view; otherwise asks that
        // view to draw a frame now.
        CocosJsLauncher launcher = getLauncher(gameLauncherID);
        if (launcher != null) {
            RendererHolder rendererHolder = launcher.getGLView();
            if (rendererHolder != null && rendererHolder.getGLView() != null)
                rendererHolder.getGLView().requestRender();
        }
    }

    /**
     * AAC解码为PCM
     */
    public static byte[] decodeAACToPCMJNI(final int instanceId, byte[] aac, int[] outLen) {
        // Pure delegation to AacDecoder; the outLen array is passed through untouched.
        return AacDecoder.decodeAacToPcm(instanceId, aac, outLen);
    }

    /**
     * 关闭加速计监听器
     */
    public static void disableAccelerometerJNI(int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "disableAccelerometerJNI, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        // The flag is cleared even when no listener exists, so a later resumeAccelerometer will
        // not register sensors the game switched off.
        helperData.accelerometerEnabled = false;
        if (null != helperData.accelerometerListener) {
            helperData.accelerometerListener.unregisterSensors(gameLauncherID);
        }
    }

    /**
     * 关闭GL命令批处理
     */
    public static void disableBatchGLCommandsToNativeJNI(int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "disableBatchGLCommandsToNativeJNI, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        if (null != helperData.gameInfoListener) {
            helperData.gameInfoListener.onDisableBatchGLCommands();
        }
    }

    /**
     * 开启加速计监听器
     */
    public static void enableAccelerometerJNI(int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "enableAccelerometerJNI, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        // Recording the flag is what lets pauseAccelerometer and resumeAccelerometer restore
        // registration across host lifecycle changes; without a listener only the flag changes.
        helperData.accelerometerEnabled = true;
        if (null != helperData.accelerometerListener) {
            // 存在，就注册传感器监听
            helperData.accelerometerListener.registerSensors(gameLauncherID);
        }
    }

    /**
     * 暂停加速计监听（仅在已开启时）
     */
    public static void pauseAccelerometer(int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        // Acts only when the game enabled the accelerometer, so pausing the host never touches
        // sensors the game never asked for.
        if (helperData != null && helperData.accelerometerEnabled) {
            AccelerometerListener listener = helperData.accelerometerListener;
            if (listener != null) {
                listener.unregisterSensors(gameLauncherID);
            }
        }
    }

    /**
     * 恢复加速计监听（仅在已开启时）
     */
    public static void resumeAccelerometer(int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        // Counterpart of pauseAccelerometer: sensors come back only if the game still has them
        // enabled, so a resume cannot start sensors the game disabled in the meantime.
        if (helperData != null && helperData.accelerometerEnabled) {
            AccelerometerListener listener = helperData.accelerometerListener;
            if (listener != null) {
                listener.registerSensors(gameLauncherID);
            }
        }
    }

    /**
     * 语义事件提交到Engine主线程
     */
    public static void postStringEvent(final int instanceId, final String codeAndReason, final int requestId) {
        // Wraps the close code and reason in a JsWebSocketCloseTask and queues it through
        // runOnEngineLogic, so this may be called from any thread.
        runOnEngineLogic(instanceId, new JsWebSocketCloseTask(instanceId, codeAndReason, requestId));
    }

    /**
     * 渲染帧+1
     */
    public static void incrementRenderCount() {
        renderCount++;
    }

    /**
     * 获取电池电量
     */
    public static float getBatteryLevelJNI(int gameLauncherID) {
        // The ID is ignored: every game reads the same process-wide value kept current by
        // BatteryLevelReceiver.
        return batteryLevel;
    }

    /**
     * 获取可写路径
     */
    public static String getCocos2dxWritablePathJNI(int gameLauncherID) {
        return getWritablePath(gameLauncherID);
    }

    /**
     * Returns the separator-terminated path stored by initOnUiThread, for example "/data/game"
     * saved as "/data/game/", and "" when the ID is unknown or no path was stored.
     */
    public static String getWritablePath(int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "getCocos2dxWritablePath, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return "";
        }
        String writablePath = helperData.cocos2dxWritablePath;
        if (writablePath == null) {
            return "";
        }
        return writablePath;
    }

    /**
     * 获取当前语言
     */
    public static String getCurrentLanguageJNI() {
        // Language code of the default locale, such as "en" or "zh"; it is the same for every
        // game.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取DPI
     */
    public static int getDPIJNI(int gameLauncherID) {
        // Returns -1 when the activity is gone or the window manager or display is unavailable.
        Activity activity = getActivity(gameLauncherID);
        if (null == activity) return -1;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = activity.getWindowManager();
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(metrics);
                // Turns the density scale back into dots per inch by multiplying by the 160 dpi
                // baseline; a density of 2.75 gives 440, and the cast truncates any fraction.
                return (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
            }
        }
        return -1;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModelJNI() {
        return Build.MODEL;
    }

    /**
     * 获取设备姿态值
     */
    public static float[] getDeviceMotionValueJNI(int gameLauncherID) {
        // Without data for the ID the engine still gets an array of the expected length 9, all
        // zeros.
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "getDeviceMotionValueJNI, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return new float[9];
        }

        // Array layout: indices 0 to 2 hold linear acceleration, 3 to 5 raw accelerometer, 6 to 8
        // gyroscope, each as x, y, z.
        AccelerometerListener listener = helperData.accelerometerListener;
        if (null != listener) {
            AccelerometerListener.SensorData data = listener.getValues();
            helperData.motionValues[0] = data.linearAcceleration.x;
            helperData.motionValues[1] = data.linearAcceleration.y;
            helperData.motionValues[2] = data.linearAcceleration.z;
            helperData.motionValues[3] = data.accelerometer.x;
            helperData.motionValues[4] = data.accelerometer.y;
            helperData.motionValues[5] = data.accelerometer.z;
            helperData.motionValues[6] = data.gyroscope.x;
            helperData.motionValues[7] = data.gyroscope.y;
            helperData.motionValues[8] = data.gyroscope.z;
        }

        // The same motionValues array is handed out on every call and overwritten on the next one;
        // with no listener it holds whatever values were stored last.
        return helperData.motionValues;
    }

    /**
     * 获取设备的姿态
     */
    public static int getDeviceRotationJNI(int gameLauncherID) {
        // Returns the display rotation constant, 0 to 3 for 0, 90, 180 and 270 degrees, or 0 when
        // the activity is gone; a missing window service shows up as the caught
        // NullPointerException and also yields 0.
        Activity activity = getActivity(gameLauncherID);
        if (null == activity) return 0;
        try {
            return ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取支持的GLES版本
     */
    public static int getGLESVersionJNI() {
        // Falls back to 2 while initOnUiThread has not yet probed the device.
        return glesVersion == -1 ? 2 : glesVersion;
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkTypeJNI(int gameLauncherID) {
        // Result codes: 1 for Wi-Fi, 2 for mobile, and 0 for no activity, no active network, a
        // failed lookup or any other network type.
        Activity activity = getActivity(gameLauncherID);
        if (null == activity) return 0;
        int connectType = 0;
        NetworkInfo activeNetwork = null;
        // A failure getting the service or the network info is printed and treated the same as
        // having no connection.
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activeNetwork != null) {
            int netType = activeNetwork.getType();
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                // 当前是移动网络
                connectType = 2;
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                // 当前是无线网络
                connectType = 1;
            }
        }
        return connectType;
    }

    /**
     * 获取SDK版本
     */
    public static int getSDKVersionJNI() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取系统版本
     */
    public static String getSystemVersionJNI() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 打印日志
     */
    public static void logMessageJNI(int priority, String tag, String msg) {
        Log.logMessage(priority, tag, msg);
    }

    /*
     * Try to init gl objects
     */
    public static long initOnGLThread(int gameLauncherID) {
        GameLauncherUtils.printDeviceInfo();

        // Must run after initOnUiThread for the same ID; returns 0 when the HelperData or the
        // activity is missing, otherwise the native engine handle that also goes into
        // nativeSetGameConfigInfo below.
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "initOnGLThread, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return 0;
        }
        Activity activity = getActivity(gameLauncherID);

        if (null == activity) {
            Log.e(LOG_TAG, "initOnGLThread, activity is null");
            return 0;
        }

        // 设置ClassLoader
        nativeSetClassLoader(activity.getApplicationContext().getClassLoader());

        // 创建Engine
        long pEngine = nativeCreateGame(gameLauncherID, helperData.isSandBox);

        // 设置当前音频的默认属性
        initAudioDeviceInfo(gameLauncherID);

        // 设置log level
        synchronized (logLock) {
            // Several games can reach this on their own GL threads; the lock plus the flag make
            // only the first push the level, which matches the first-wins rule in initOnUiThread.
            if (!logLevelApplied) {
                logLevelApplied = true;
                nativeSetLogLevel(logLevel);
            }
        }

        Log.i(LOG_TAG, "log level: " + logLevel);

        // 设置AssetManager
        nativeSetAssetManager(activity.getApplication().getAssets());

        //设置小游戏配置信息
        nativeSetGameConfigInfo(
                pEngine,
                helperData.appId,
                helperData.appToken,
                helperData.hashKey,
                helperData.serverUrl,
                helperData.oaid,
                helperData.writablePath,
                helperData.screenMode,
                helperData.overSeas,
                helperData.enableNetProxy
        );

        // The config call above passes helperData.writablePath as given, not the
        // separator-terminated form that getWritablePath returns.
        return pEngine;
    }

    public static void initAudioDeviceInfo(int gameLauncherID) {
        // One-shot for the whole process: the first game to get this far fixes the audio
        // parameters for all games.
        if (audioDeviceInitialized) {
            return;
        }
        // 低延时音频属性采集
        Activity activity = getActivity(gameLauncherID);
        // Defaults used when the device reports nothing or is too old: no low-latency support,
        // 44100 Hz and 192 frames per buffer.
        boolean isSupportLowLatency = false;
        int sampleRate = 44100;
        int framesPerBuffer = 192;
        // Returning here leaves audioDeviceInitialized false, so a later call with a live activity
        // still runs the probe.
        if (activity == null) {
            Log.e(LOG_TAG, "initOnGLThread, activity is null");
            return;
        }
        isSupportLowLatency = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        Log.i(LOG_TAG, "isSupportLowLatency:" + isSupportLowLatency);
        // The output sample-rate and frames-per-buffer properties exist only from API 17, so older
        // devices keep the defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Each property is parsed only if reported; a non-numeric value throws, which is
            // logged and leaves it and any later value at the default, so a bad sample-rate string
            // keeps 44100 and skips the buffer size too.
            try {
                String str_sample_rate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                String str_buffer_size = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                if (str_sample_rate != null) {
                    sampleRate = Integer.parseInt(str_sample_rate);
                }
                if (str_buffer_size != null) {
                    framesPerBuffer = Integer.parseInt(str_buffer_size);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            } catch (Error e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
            Log.i(LOG_TAG, "sampleRate: " + sampleRate + ", framesPerBuffer: " + framesPerBuffer);
        } else {
            Log.i(LOG_TAG, "android version is lower than 17");
        }
        // Reached even after a logged failure, so native code always receives a full set of
        // values, defaults included.
        nativeSetAudioDeviceInfo(isSupportLowLatency, sampleRate, framesPerBuffer);
        audioDeviceInitialized = true;
    }

    /**
     * 提交事件到Engine线程
     */
    public static void postBinaryEvent(int instanceId, byte[] bytes, int requestId) {
        // Queues a JsWebSocketBinaryTask holding the bytes; as with the other post methods, the
        // work then runs on the thread chosen by runOnEngineLogic rather than on the caller's
        // thread.
        runOnEngineLogic(instanceId, new JsWebSocketBinaryTask(instanceId, bytes, requestId));
    }

    /**
     * 提交事件到Engine线程
     */
    public static void postIntIntEvent(int instanceId, int requestId) {
        // Despite its generic name, this queues a download failure (JsDownloadFailureTask) for the
        // request.
        runOnEngineLogic(instanceId, new JsDownloadFailureTask(instanceId, requestId));
    }

    /**
     * 提交事件到Engine线程
     */
    public static void postIntIntIntEvent(int instanceId, int requestId, int progress, int total) {
        // Download progress: the three ints are handed to JsDownloadProgressTask in the order
        // requestId, progress, total.
        runOnEngineLogic(instanceId, new JsDownloadProgressTask(instanceId, requestId, progress, total));
    }

    /**
     * 提交事件到Engine线程
     */
    public static void postIntStringBytesEvent(int instanceId, int statusCode, String statusMessage, byte[] bytes, int requestId) {
        // HTTP response: status code, message and body bytes travel together in one
        // JsHttpResponseTask.
        runOnEngineLogic(instanceId, new JsHttpResponseTask(instanceId, statusCode, statusMessage, bytes, requestId));
    }

    /**
     * 提交事件到Engine线程
     */
    public static void postJsonStringEvent(int instanceId, String data, int requestId) {
        // Text WebSocket message, queued as a JsWebSocketMessageTask.
        runOnEngineLogic(instanceId, new JsWebSocketMessageTask(instanceId, data, requestId));
    }

    /**
     * 提交事件到Engine线程
     */
    public static void postErrorStringEvent(int instanceId, String error, int requestId) {
        // WebSocket error text, queued as a JsWebSocketErrorTask.
        runOnEngineLogic(instanceId, new JsWebSocketErrorTask(instanceId, error, requestId));
    }

    /**
     * 提交事件到Engine线程
     */
    public static void postHttpStringEvent(int instanceId, String error, int requestId) {
        // Same string shape as postErrorStringEvent, but this queues an HTTP failure task, not a
        // WebSocket one.
        runOnEngineLogic(instanceId, new JsHttpFailureTask(instanceId, error, requestId));
    }

    /**
     * 提交事件到Engine线程
     */
    public static void postOpenStringEvent(int instanceId, String protocol, int requestId) {
        // WebSocket open event with its protocol string, queued as a JsWebSocketOpenTask.
        runOnEngineLogic(instanceId, new JsWebSocketOpenTask(instanceId, protocol, requestId));
    }

    /**
     * 提交事件到Engine线程
     */
    public static void postStringBoolEvent(int instanceId, String tempPath, boolean overwrite, int requestId) {
        // Download success: the temporary file path and overwrite flag go into a
        // JsDownloadSuccessTask.
        runOnEngineLogic(instanceId, new JsDownloadSuccessTask(instanceId, tempPath, overwrite, requestId));
    }

    /**
     * 提交事件到Engine线程
     */
    public static void postNotDownloadFileRequest(int instanceId, int requestId) {
        // Queues a JsNotDownloadFileTask for the request ID.
        runOnEngineLogic(instanceId, new JsNotDownloadFileTask(instanceId, requestId));
    }

    /**
     * Returns null when the ID is unknown, no activity was stored, or the weak reference was
     * cleared after the activity was collected; every caller must check.
     */
    public static Activity getActivity(int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (null != helperData) {
            if (null != helperData.activityRef) {
                return helperData.activityRef.get();
            }
        }
        return null;
    }

    /**
     * Same lookup as getActivity for the launcher; null once nothing else holds the launcher
     * strongly.
     */
    public static CocosJsLauncher getLauncher(int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (null != helperData) {
            if (null != helperData.launcherRef) {
                return helperData.launcherRef.get();
            }
        }
        return null;
    }

    /**
     * Formats the system's available memory as a human-readable size such as "1.23 GB"; returns
     * null when the activity is gone or the query throws.
     */
    public static String getAvailableMemoryText(int gameLauncherID) {
        Activity activity = getActivity(gameLauncherID);
        if (null == activity) return null;
        String memory = null;
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            memory = Formatter.formatFileSize(activity.getBaseContext(), info.availMem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memory;
    }

    /**
     * 通知启动小游戏失败
     */
    public static void notifyStartGameFailureJNI(final int gameLauncherID, String errorCode) {
        // Only records the error text for getStartGameErrorMsg; telling the launcher about the
        // failure is left to notifyStartGameFailure.
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.e(LOG_TAG, "notifyStartGameFailureJNI, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }

        helperData.startGameErrorMsg = errorCode;
    }

    /**
     * 获取启动小游戏错误信息
     */
    public static String getStartGameErrorMsg(int gameLauncherID) {
        // Returns "" for an unknown ID, otherwise whatever notifyStartGameFailureJNI last stored.
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "getStartGameErrorMsg, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return "";
        }

        return helperData.startGameErrorMsg;
    }

    /**
     * 通知启动小游戏成功
     */
    public static void notifyStartGameSuccessJNI(final int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.e(LOG_TAG, "notifyStartGameSuccessJNI, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }

        // gameStarted is shared with notifyStartGameFailure: whichever runs first sets it and
        // reports, and any later success or failure call is ignored until end clears the flag.
        if (!helperData.gameStarted) {
            helperData.gameStarted = true;
            ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
            if (null != launcher) {
                final ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
                if (null != listener) {
                    // The statistic event, stamped with the current time in milliseconds, is sent
                    // on the calling thread before the success task is posted to the UI thread.
                    String json = "{\"function_Id\":\"2\",\"event_time\":\"" + System.currentTimeMillis() + "\"}";

                    listener.onStatisticEvent(statisticAppId, json);

                    runOnUiThread(new StartSuccessTask(listener));
                }
            }
        }
    }

    /**
     * 通知启动小游戏失败（只通知一次）
     */
    public static void notifyStartGameFailure(final int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.e(LOG_TAG, "notifyStartGameFailure, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }

        // Same once-only guard as the success path; the failure reaches the callback on the UI
        // thread together with the launcher ID.
        if (!helperData.gameStarted) {
            helperData.gameStarted = true;
            ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
            if (null != launcher) {
                final ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
                if (null != listener) {
                    runOnUiThread(new StartFailureTask(listener, gameLauncherID));
                }
            }
        }
    }

    /**
     * Reads the once-only flag set by either start notification and cleared by end.
     */
    public static boolean isGameStarted(int gameLauncherID) {
        return getHelperData(gameLauncherID).gameStarted;
    }

    public static boolean isCloseLoadingViewByGame(int gameLauncherID) {
        return getHelperData(gameLauncherID).closeLoadingViewByGame;
    }

    /**
     * False for unknown IDs; otherwise true once initOnUiThread has filled in every field.
     */
    public static boolean isInitialized(int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "isInitialized, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return false;
        }
        return helperData.initialized;
    }

    /**
     * Called from native code and forwarded on that same thread; a collected launcher means
     * nothing happens, and a missing callback is only logged.
     */
    public static void notifyGameReadyJNI(int gameLauncherID) {
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                listener.onGameReady();
            } else {
                Log.e(LOG_TAG, "notifyGameReadyJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    /**
     * Same forwarding pattern as notifyGameReadyJNI, for the runtime-ready signal.
     */
    public static void notifyRuntimeReadyJNI(int gameLauncherID) {
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                listener.onRuntimeReady();
            } else {
                Log.e(LOG_TAG, "notifyRuntimeReadyJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    /**
     * Implemented in the native engine; the notify wrappers further down call these directly, with
     * no change of thread.
     */
    public static native void nativeNotifyWebSocketOnStringMessage(int instanceId, String data, int requestId);

    public static native void nativeNotifyWebSocketOnBinaryMessage(int instanceId, byte[] data, int requestId);

    public static native void nativeNotifyDownloadFileSuccess(int instanceId, String tempPath, boolean overwrite, int fileRequestId);

    public static native void nativeNotifyDownloadFileFailure(int instanceId, int fileRequestId);

    public static native void nativeNotifyDownloadFileProgress(int instanceId, int progress, int totalBytesWritten, int totalBytesExpectedToWrite);

    public static native void nativeNotifyNotDownloadFileRequest(int instanceId, int requestId);

    public static native void nativeNotifyReceiveDataFromNetProxy(int instanceId, String url, String header, byte[] data);

    public static native void nativeNotifyWebSocketOnError(int instanceId, String error, int requestId);

    public static native void nativeNotifyWebSocketOnClose(int instanceId, String codeAndReason, int requestId);

    public static native void nativeNotifyWebSocketOnOpen(int instanceId, String protocol, int requestId);

    public static native void nativeNotifyHttpConnectionFailure(int instanceId, String error, int requestId);

    public static native void nativeNotifyHttpConnectionResponse(int instanceId, int type, String header, byte[] data, int requestId);

    public static native void nativeEvalString(int instanceId, String script);

    public static native void nativeSetAssetManager(AssetManager assetManager);

    /**
     * Returns the engine handle that initOnGLThread hands back to its caller and passes to
     * nativeSetGameConfigInfo.
     */
    public static native long nativeCreateGame(int instanceId, boolean isSandBox);

    public static native void nativeSetGameConfigInfo(long instanceId, String appId, String appKey, String appHashKey, String serverUrl, String userID, String writablePath, int screenMode, boolean overSeas, boolean enableNetProxy);

    public static native void nativeSetLogLevel(int level);

    public static native void nativeSetClassLoader(ClassLoader appClassLoader);

    public static native void nativeSetAudioDeviceInfo(boolean isSupportLowLatency, int sampleRate, int framesPerBuffer);

    public static native void nativeSendMessageToGame(int instanceId, String type, Map<String, Object> data, int jsInstanceId);

    /**
     * Any exception from close, including a NullPointerException for a null argument, is logged
     * instead of thrown, so cleanup in finally blocks cannot replace the real result.
     */
    public static void safeClose(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception exception) {
            Log.e(LOG_TAG, "safeClose failed", exception);
        }
    }

    /**
     * In thread-render mode the engine thread is the logic thread tracked by LogicThreadQueue;
     * otherwise it is the GLSurfaceView render thread, recognized by its "GLThread" name prefix.
     * Returns false when the launcher is gone.
     */
    public static boolean isOnGLThread(int gameLauncherID) {
        if (isThreadRender(gameLauncherID)) {
            final CocosJsLauncher launcher = getLauncher(gameLauncherID);
            return launcher != null ? launcher.getThreadInspector().isLogicThread() : false;
        } else {
            return Thread.currentThread().getName().startsWith("GLThread");
        }
    }

    /**
     * 渲染是否落后于请求
     */
    public static boolean isRenderBehind(int gameLauncherID) {
        CocosJsLauncher launcher = getLauncher(gameLauncherID);
        boolean behind = false;
        if (launcher != null && launcher.getGLView() != null) {
            Cocos2dxRenderer renderer = launcher.getGLView().getRenderer();
            if (renderer != null && renderer.getWidth() > renderer.getHeight()) {
                behind = true;
            }
        }
        return behind;
    }

    /**
     * Queues the runnable on the GL view's render thread with queueEvent; when the launcher or its
     * view holder is gone the runnable is logged and dropped, never run.
     */
    public static void runOnGLThread(int gameLauncherID, Runnable runnable) {
        HelperData helperData = getHelperData(gameLauncherID);
        CocosJsLauncher launcher = null;
        if (null != helperData) {
            if (null != helperData.launcherRef) {
                launcher = helperData.launcherRef.get();
            }
        }
        if (null != launcher) {
            RendererHolder rendererHolder = launcher.getGLView();
            if (null != rendererHolder) {
                rendererHolder.getGLView().queueEvent(runnable);
            } else {
                Log.e(LOG_TAG, "runOnGLThread, Cocos2dxGLSurfaceView is null!");
            }
        } else {
            Log.e(LOG_TAG, "runOnGLThread, launcher is null!");
        }
    }

    public static int getJsInstanceCount() {
        return jsInstanceCount;
    }

    /**
     * Called by native code before each logic-loop pass; drains runnables posted through
     * runOnEngineLogic, passing along the frame delta.
     */
    public static void onLogicBeforeLoopJNI(final int gameLauncherID, float delta) {
        CocosJsLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            final LogicThreadQueue threadInspector = launcher.getThreadInspector();
            if (null != threadInspector) {
                threadInspector.runPending(delta);
            }
        }
    }

    /**
     * Binds the queue to the calling thread, which isOnGLThread later checks through
     * isLogicThread; it has to run on the logic thread before events are expected there.
     */
    public static void onLogicStartJNI(final int gameLauncherID) {
        CocosJsLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            final LogicThreadQueue threadInspector = launcher.getThreadInspector();
            if (null != threadInspector) {
                threadInspector.bindToCurrentThread();
            }
        }
    }

    /**
     * Native request forwarded to the launcher callback on the calling thread; a collected
     * launcher makes this a no-op, a missing callback is logged.
     */
    public static void onWebSocketRequestOpenJNI(int gameLauncherID, String url, String protocol, int requestId) {
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                listener.onWebSocketRequestOpen(url, protocol, requestId);
            } else {
                Log.e(LOG_TAG, "onWebSocketRequestOpenJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    /**
     * Close request for the given ID, forwarded like onWebSocketRequestOpenJNI.
     */
    public static void onWebSocketRequestCloseJNI(int gameLauncherID, int requestId) {
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                listener.onWebSocketRequestClose(requestId);
            } else {
                Log.e(LOG_TAG, "onWebSocketRequestOpenJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    /**
     * Binary send, forwarded like onWebSocketRequestOpenJNI with the data untouched.
     */
    public static void onWebSocketRequestSendBinaryJNI(int gameLauncherID, byte[] data, int requestId) {
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                listener.onWebSocketRequestSendBinary(data, requestId);
            } else {
                Log.e(LOG_TAG, "onWebSocketRequestOpenJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    /**
     * Text send, forwarded like onWebSocketRequestOpenJNI.
     */
    public static void onWebSocketRequestSendStringJNI(int gameLauncherID, String data, int requestId) {
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                listener.onWebSocketRequestSendString(data, requestId);
            } else {
                Log.e(LOG_TAG, "onWebSocketRequestOpenJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    /**
     * All request parameters pass unchanged to the callback on the calling native thread.
     */
    public static void onHttpConnectionSendJNI(int gameLauncherID, int method, String url, final byte[] data, String headers, int readTimeout, int connectTimeout, int maxRetryCount, final int requestId) {
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                listener.onHttpConnectionSend(method, url, data, headers, readTimeout, connectTimeout, maxRetryCount, requestId);
            } else {
                Log.e(LOG_TAG, "onHttpConnectionSendJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    /**
     * Abort for the given request ID, forwarded like onHttpConnectionSendJNI.
     */
    public static void onHttpConnectionAbortJNI(int gameLauncherID, int requestId) {
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                listener.onHttpConnectionAbort(requestId);
            } else {
                Log.e(LOG_TAG, "onHttpConnectionAbortJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    /**
     * Download attempt forwarded with its URL and request ID, in the same pattern as the other
     * callback forwards.
     */
    public static void onTryDownloadFileJNI(int gameLauncherID, String url, int requestID) {
        CocosJsLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                listener.onTryDownloadFile(url, requestID);
            } else {
                Log.e(LOG_TAG, "onTryDownloadFileJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    /**
     * 语义事件提交到Engine线程
     */
    public static void postMessageToApp(final int gameLauncherID, final String type, final Map<String, Object> data, int jsInstanceId) {
        // Queues a JsMessageTask on the engine thread; the launcher ID serves both to pick the
        // thread and as data inside the task.
        runOnEngineLogic(gameLauncherID, new JsMessageTask(gameLauncherID, type, data, jsInstanceId));
    }

    /**
     * 语义事件提交到UI主线程
     */
    public static void sendMessageToAppJNI(final int gameLauncherID, String type, Map<String, Object> data, int jsInstanceId) {
        // A null or empty type is rejected before anything is queued; delivery happens later on
        // the UI thread, so the native caller gets no result back.
        if (TextUtils.isEmpty(type)) {
            Log.e(LOG_TAG, "sendMessageToAppJNI, type is null!");
            return;
        }
        runOnUiThread(new LauncherMessageTask(gameLauncherID, type, data, jsInstanceId));
    }

    /**
     * 同步发送消息到App，返回处理结果
     */
    public static Object sendMessageToAppSyncJNI(final int gameLauncherID, String type, Map<String, Object> data, int jsInstanceId) {
        // Unlike sendMessageToAppJNI, runs the callback on the calling thread and waits for it;
        // null means an empty type, no launcher, no callback, or a null answer from the callback.
        if (TextUtils.isEmpty(type)) {
            Log.e(LOG_TAG, "sendMessageToAppSyncJNI, type is null!");
            return null;
        }
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                return listener.onReceiveMessageSync(type, data, jsInstanceId);
            }
        }
        return null;
    }

    /**
     * 设置加速计更新间隔
     */
    public static void setAccelerometerIntervalJNI(int gameLauncherID, float interval) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "setAccelerometerIntervalJNI, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        // Without a listener the interval is dropped, not stored for later.
        if (null != helperData.accelerometerListener) {
            // 存在，就设置更新间隔
            helperData.accelerometerListener.setUpdateInterval(gameLauncherID, interval);
        }
    }

    /**
     * 设置由小游戏控制的closeLoadingView状态
     */
    public static void setCloseLoadingViewByGameJNI(int gameLauncherID) {
        // Marks that the game will close the loading view itself; isCloseLoadingViewByGame reads
        // this and end clears it.
        getHelperData(gameLauncherID).closeLoadingViewByGame = true;
    }

    /**
     * 打开调试视图
     */
    public static void openDebugViewJNI(int gameLauncherID) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "openDebugViewJNI, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        // Forwards to the host's GameInfoListener when one is set; otherwise the request is
        // dropped silently.
        if (null != helperData.gameInfoListener) {
            helperData.gameInfoListener.onOpenDebugView();
        }
    }

    /**
     * 设置调试视图文本
     */
    public static void setGameInfoDebugViewTextJNI(int gameLauncherID, int type, String text) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "setGameInfoDebugViewTextJNI, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        // Passes the text and its type straight to the listener, on the calling thread.
        if (null != helperData.gameInfoListener) {
            helperData.gameInfoListener.onGameInfoDebugViewText(type, text);
        }
    }

    /**
     * 设置JSB调用次数
     */
    public static void setJSBInvocationCountJNI(int gameLauncherID, int count) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "setJSBInvocationCountJNI, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        // Reports the count to the listener on the calling thread; no count is kept here.
        if (null != helperData.gameInfoListener) {
            helperData.gameInfoListener.onJsbInvocationCountChanged(count);
        }
    }

    /**
     * 设置当前屏保状态
     */
    public static void setKeepScreenOnJNI(int gameLauncherID, boolean canScreenOn) {
        // Posted to the UI thread, since Android allows window and view changes only there.
        runOnUiThread(new KeepScreenOnTask(gameLauncherID, canScreenOn));
    }

    /**
     * 设置震动是否在Engine线程
     */
    public static void setVibratorInThreadJNI(int gameLauncherID, boolean runInThread) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.e(LOG_TAG, "vibrateJNI, cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        // Only stores the flag in the game's data; unknown IDs are logged and ignored.
        helperData.vibratorInThread = runInThread;
    }

    /**
     * 震动指定时长
     */
    public static void vibrateJNI(int gameLauncherID, int duration) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.e(LOG_TAG, "vibrateJNI, cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        Activity activity = getActivity(gameLauncherID);
        if (activity == null) {
            Log.e(LOG_TAG, "vibrateJNI, activity is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibration goes through a per-game helper that HelperData supplies for this vibrator;
            // missing data, activity or vibrator each end in a log line and no vibration.
            helperData.getVibrateHelper(gameLauncherID, vibrator).vibrate(duration);
        } else {
            Log.w(LOG_TAG, "vibrateJNI, vibrator is null, gameLauncherID: " + gameLauncherID);
        }
    }

    /**
     * 按模式震动（只支持不重复）
     */
    public static void vibrateWithPatternJNI(int gameLauncherID, int[] pattern, int repeat) {
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.e(LOG_TAG, "vibrateWithPatternJNI, cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        Activity activity = getActivity(gameLauncherID);
        if (activity == null) {
            Log.e(LOG_TAG, "vibrateWithPatternJNI, activity is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Only the non-repeating form (repeat of -1) is played; any other repeat value, like a
        // missing vibrator, ends in the warning below and no vibration.
        if (vibrator != null && repeat == -1) {
            helperData.getVibrateHelper(gameLauncherID, vibrator).vibratePattern(pattern, repeat);
        } else {
            Log.w(LOG_TAG, "vibrateWithPatternJNI, vibrator is null, gameLauncherID: " + gameLauncherID);
        }
    }

    /**
     * 结束游戏，释放相关数据
     */
    public static void end(int gameLauncherID) {
        Log.i(LOG_TAG, "end, js-instance: " + jsInstanceCount);
        // Releases the game's resources, stops its sensors and resets the start and loading-view
        // flags so a relaunch under the same ID can report start again; the map entry itself stays
        // until removeHelperData.
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.w(LOG_TAG, "end, Cocos2dxHelperData is null, gameLauncherID: " + gameLauncherID);
            return;
        }
        helperData.release();
        AccelerometerListener listener = helperData.accelerometerListener;
        if (listener != null) {
            // Unregistering before dropping the listener keeps sensor registration from outliving
            // the game.
            listener.unregisterSensors(gameLauncherID);
            helperData.accelerometerListener = null;
        }
        helperData.closeLoadingViewByGame = false;
        // Clearing gameStarted reopens the once-only start notification for a relaunch.
        helperData.gameStarted = false;
    }

    /**
     * 通知HTTP请求失败
     */
    public static void notifyHttpConnectionFailure(int gameLauncherID, String error, int requestId) {
        // The notify methods call native code directly on the caller's thread, unlike the post
        // methods, which queue a task first.
        nativeNotifyHttpConnectionFailure(gameLauncherID, error, requestId);
    }

    /**
     * 通知HTTP请求应答
     */
    public static void notifyHttpConnectionResponse(int gameLauncherID, int type, String data, byte[] bytes, int requestId) {
        // The type and header string are passed through as received, alongside the body bytes.
        nativeNotifyHttpConnectionResponse(gameLauncherID, type, data, bytes, requestId);
    }

    /**
     * 通知HTTP文件下载成功
     */
    public static void notifyDownloadFileSuccess(int gameLauncherID, String tempPath, boolean overwrite, int downloadId) {
        // Direct native call with the temporary path and overwrite flag.
        nativeNotifyDownloadFileSuccess(gameLauncherID, tempPath, overwrite, downloadId);
    }

    /**
     * 通知Http文件下载失败
     */
    public static void notifyDownloadFileFailure(int gameLauncherID, int downloadId) {
        // Direct native call for a failed download ID.
        nativeNotifyDownloadFileFailure(gameLauncherID, downloadId);
    }

    /**
     * 通知Http文件下载进度
     */
    public static void notifyDownloadFileProgress(int gameLauncherID, int currentProgress, int totalWriteBytes, int totalExpectedBytes) {
        // Arguments map one to one onto nativeNotifyDownloadFileProgress.
        nativeNotifyDownloadFileProgress(gameLauncherID, currentProgress, totalWriteBytes, totalExpectedBytes);
    }

    /**
     * 通知HTTP无法下载文件
     */
    public static void notifyNotDownloadFileRequest(int gameLauncherID, int downloadId) {
        // Direct native call for a request that will not be downloaded.
        nativeNotifyNotDownloadFileRequest(gameLauncherID, downloadId);
    }

    /**
     * 通知WebSocket打开连接
     */
    public static void notifyWebSocketOnOpen(int gameLauncherID, String protocol, int requestId) {
        // Direct native call; see postOpenStringEvent for the queued form.
        nativeNotifyWebSocketOnOpen(gameLauncherID, protocol, requestId);
    }

    /**
     * 通知WebSocket异常退出
     */
    public static void notifyWebSocketOnError(int gameLauncherID, String error, int requestId) {
        // Direct native call; see postErrorStringEvent for the queued form.
        nativeNotifyWebSocketOnError(gameLauncherID, error, requestId);
    }

    /**
     * 通知WebSocket收到字符串消息
     */
    public static void notifyWebSocketOnStringMessage(int gameLauncherID, String data, int requestId) {
        // Direct native call; see postJsonStringEvent for the queued form.
        nativeNotifyWebSocketOnStringMessage(gameLauncherID, data, requestId);
    }

    /**
     * 通知WebSocket收到二进制消息
     */
    public static void notifyWebSocketOnBinaryMessage(int gameLauncherID, byte[] bytes, int requestId) {
        // Direct native call; see postBinaryEvent for the queued form.
        nativeNotifyWebSocketOnBinaryMessage(gameLauncherID, bytes, requestId);
    }

    /**
     * 通知WebSocket关闭连接
     */
    public static void notifyWebSocketOnClose(int gameLauncherID, String codeAndReason, int requestId) {
        // Direct native call; see postStringEvent for the queued form.
        nativeNotifyWebSocketOnClose(gameLauncherID, codeAndReason, requestId);
    }

    /**
     * 通知收到网络代理数据
     */
    public static void notifyReceiveDataFromNetProxy(int gameLauncherID, String url, String header, byte[] data) {
        // Direct native call with the header already decoded to text.
        nativeNotifyReceiveDataFromNetProxy(gameLauncherID, url, header, data);
    }

    /**
     * 通知收到网络代理数据，不在Engine线程时转到Engine线程
     */
    public static void receiveDataFromNetProxy(int gameLauncherID, String url, byte[] header, byte[] data) {
        // Decodes the header bytes as UTF-8, then delivers at once if already on the engine thread
        // or queues a JsNetProxyReceiveTask otherwise; a null header or a decoding exception is
        // logged and the data dropped.
        try {
            String headerText = new String(header, "UTF-8");
            if (isOnGLThread(gameLauncherID)) {
                nativeNotifyReceiveDataFromNetProxy(gameLauncherID, url, headerText, data);
            } else {
                runOnEngineLogic(gameLauncherID, new JsNetProxyReceiveTask(gameLauncherID, url, headerText, data));
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "notifyReceiveDataFromNetProxy, convert header to string failed!", e);
        }
    }

    /**
     * 执行脚本
     */
    public static void evalString(int gameLauncherID, String script) {
        // Runs the script in native code on the caller's thread.
        nativeEvalString(gameLauncherID, script);
    }

    /**
     * 设置电池电量
     */
    public static float setBatteryLevel(float level) {
        // Stores the value without clamping and returns it; BatteryLevelReceiver clamps before
        // calling.
        Cocos2dxHelper.batteryLevel = level;
        return level;
    }

    /**
     * 通知网络代理发送数据到服务器
     */
    public static void onNotifyNetProxySendDataJNI(int gameLauncherID, String serverIp, String info, byte[] body) {
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                try {
                    // The info string is re-encoded as UTF-8 bytes for the callback; a null info
                    // throws inside this try and is logged, so nothing is sent.
                    listener.onNotifyNetProxySendData(serverIp, info.getBytes("UTF-8"), body);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "onNotifyNetProxySendDataJNI convert (" + info + ") failed!", e);
                }
            } else {
                Log.e(LOG_TAG, "onNotifyNetProxySendDataJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    /**
     * 打开URL
     */
    public static boolean openURLJNI(int gameLauncherID, String url) {
        // Returns false when the activity is gone or startActivity throws, for example when no app
        // handles the URL; true only after the view intent was started.
        Activity activity = getActivity(gameLauncherID);
        if (null == activity) return false;
        boolean ret = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 脚本异常通知
     */
    public static void reportScriptExceptionJNI(int gameLauncherID, String message, String backtrace, String extra) {
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                // Forwards the script details with fixed values for the first and last arguments,
                // 0 and an empty string.
                listener.onReportException(0, message, backtrace, extra, "");
            } else {
                Log.e(LOG_TAG, "reportScriptExceptionJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    /**
     * 统计事件
     */
    public static void onStatisticEventJNI(int gameLauncherID, String event, String params) {
        ICocos2dxLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            ICocos2dxLauncherCallback listener = launcher.getCocos2dxLauncherCallback();
            if (null != listener) {
                // Passes event name and parameters through unchanged, on the calling thread.
                listener.onStatisticEvent(event, params);
            } else {
                Log.e(LOG_TAG, "onStatisticEventJNI, ICocos2dxLauncherCallback is null!");
            }
        }
    }

    public static void runOnUiThread(Runnable r) {
        // Every task that must touch the host UI goes through this single entry point to
        // GameLauncherUtils.
        GameLauncherUtils.runOnUiThread(r);
    }

    // 需要运行在Engine线程的代码都往这里抛
    public static void runOnEngineLogic(final int gameLauncherID, Runnable runnable) {
        // Without thread rendering, and also for unknown IDs, since isThreadRender then returns
        // false, the engine runs on the GL thread, so work goes to its queue; otherwise it goes to
        // the logic thread queue drained in onLogicBeforeLoopJNI.
        if (!isThreadRender(gameLauncherID)) {
            runOnGLThread(gameLauncherID, runnable);
            return;
        }

        CocosJsLauncher launcher = getLauncher(gameLauncherID);
        if (null != launcher) {
            final LogicThreadQueue engineLogic = launcher.getThreadInspector();
            if (null != engineLogic) {
                // Queued rather than run, so the runnable executes in order with the engine's own
                // work on the next loop pass.
                engineLogic.post(runnable);
            } else {
                Log.e(LOG_TAG, "runOnEngineLogic, EngineLogic is null!");
            }
        } else {
            Log.e(LOG_TAG, "runOnEngineLogic, launcher is null!");
        }
    }

    /**
     * 确保路径以分隔符结尾
     */
    public static String ensureTrailingSeparator(String path) {
        // Examples: "games" becomes "games/", "games/" stays as is, and null or "" both become "".
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    /*
     * Try to init parameters
     */
    public static void initOnUiThread(int gameLauncherID,
                                      Activity activity,
                                      CocosJsLauncher launcher,
                                      String appId,
                                      String appToken,
                                      String hashKey,
                                      String serverUrl,
                                      String oaid,
                                      String writablePath,
                                      boolean isSandBox,
                                      int screenMode,
                                      boolean overSeas,
                                      int loggerLevel,
                                      boolean enableNetProxy,
                                      boolean threadRender,
                                      boolean disableLoadingView) {
        // Counted on every call, including ones that return early below.
        jsInstanceCount++;
        Log.i(LOG_TAG, "initOnUiThread: activity: " + activity + ", js-instance: " + jsInstanceCount);

        // Without an activity no HelperData is created, so later lookups for this ID return null.
        if (null == activity) return;

        // Probed once per process: reqGlEsVersion keeps the major version in the upper 16 bits, so
        // any value from 0x30000 (GLES 3.0) upward maps to 3 and anything lower to 2.
        if (glesVersion == -1) {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            glesVersion = info.reqGlEsVersion >= 0x30000 ? 3 : 2;
        }

        // Replaces any earlier entry for this ID, so state from a previous launch does not carry
        // over.
        HelperData helperData = createHelperData(gameLauncherID);

        // Weak references keep this static map from holding the activity and launcher alive; every
        // getter must therefore handle null.
        helperData.activityRef = new WeakReference<>(activity);
        helperData.launcherRef = new WeakReference<>(launcher);
        // Two forms of the path are kept: this separator-terminated one for getWritablePath and
        // the raw one below for the native config.
        helperData.cocos2dxWritablePath = ensureTrailingSeparator(writablePath);
        helperData.appId = appId;
        helperData.appToken = appToken;
        helperData.hashKey = hashKey;
        helperData.serverUrl = serverUrl;
        helperData.oaid = oaid;
        helperData.writablePath = writablePath;
        helperData.isSandBox = isSandBox;

        helperData.screenMode = screenMode;
        helperData.overSeas = overSeas;
        helperData.threadRender = threadRender;
        helperData.disableLoadingView = disableLoadingView;

        // 设置log level
        if (logLevel == -1) {
            logLevel = loggerLevel;
        }
        helperData.enableNetProxy = enableNetProxy;

        // Each launch gets a fresh listener, which end unregisters and clears.
        helperData.accelerometerListener = new AccelerometerListener();

        // Set last, so isInitialized turns true only after every field above has been assigned.
        helperData.initialized = true;
    }

    /**
     * 通过ID获取是否引擎线程
     */
    public static boolean isThreadRender(int gameLauncherID) {
        // Unknown IDs count as not thread-rendered, which steers runOnEngineLogic to the GL-thread
        // path.
        HelperData helperData = getHelperData(gameLauncherID);
        if (helperData == null) {
            Log.e(LOG_TAG, "isThreadRender, Cocos2dxHelperData is null!");
            return false;
        } else {
            return helperData.threadRender;
        }
    }

    public static void registerBatteryLevelReceiver(Context context) {
        // Only the first caller registers; everyone else just raises the reference count.
        if (batteryLevelReceiver == null) {
            Log.i(LOG_TAG, "registerBatteryLevelReceiver");
            batteryLevelReceiver = new BatteryLevelReceiver();
            // Registering for the sticky ACTION_BATTERY_CHANGED broadcast returns the current
            // battery intent, so the level is filled in at once instead of waiting for the next
            // change.
            Intent intent = context.registerReceiver(batteryLevelReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            batteryLevelReceiver.updateBatteryLevel(intent);
        }

        batteryReceiverRefCount++;
    }

    public static void unregisterBatteryLevelReceiver(Context context) {
        // Every register needs one matching unregister: two games registering give a count of 2
        // with one receiver; the first unregister leaves 1 and keeps it, the second reaches 0 and
        // unregisters.
        batteryReceiverRefCount--;

        if (batteryReceiverRefCount == 0) {
            Log.i(LOG_TAG, "unregisterBatteryLevelReceiver");
            try {
                if (context != null && batteryLevelReceiver != null) {
                    context.unregisterReceiver(batteryLevelReceiver);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "unregisterBatteryLevelReceiver failed!", e);
            }
            // Cleared even when unregistering threw, so the next register builds a new receiver.
            batteryLevelReceiver = null;
        }
    }

    /**
     * Keeps batteryLevel current from battery-changed broadcasts, for all games at once.
     */
    private static class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryLevel(intent);
        }

        public void updateBatteryLevel(Intent intent) {
            // Divides level by scale and clamps to 0..1: level 57 of scale 100 gives 0.57; missing
            // extras fall back to 0 and 1, giving 0.
            setBatteryLevel(Math.min(Math.max(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 1.0f
                            / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1), 0f),
                    1f));
        }
    }

    public static int getPid() {
        // Cached because the process ID cannot change while the process runs.
        if (cachedPid == -1) {
            cachedPid = Process.myPid();
        }
        return cachedPid;
    }

    public static int getMaxFdCount() {
        if (maxFdCount == -1) {
            File limitFile = new File("/proc/" + getPid() + "/limits");
            // An unreadable limits file returns -1 without caching, so the next call tries again.
            if (!limitFile.exists() || !limitFile.isFile() || !limitFile.canRead()) {
                return maxFdCount;
            }

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(limitFile)));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    // The line looks like "Max open files   32768   32768   files"; dropping the
                    // 14-character label, trimming and collapsing spaces leaves "32768 32768
                    // files".
                    if (line.startsWith("Max open files")) {
                        String value = line.substring(14);
                        value = value.trim();
                        value = value.replaceAll("\\s{1,}", " ");
                        String[] substr = value.split(" ");
                        // Three fields mean soft limit, hard limit and unit, and the soft limit is
                        // kept; any other shape is logged and leaves -1, so the next call reads
                        // the file again.
                        if (substr.length == 3) {
                            maxFdCount = Integer.parseInt(substr[0]);
                        } else {
                            Log.e(LOG_TAG, "getMaxFDCount, wrong value: " + line);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "getMaxFDCount failed", e);
            } finally {
                safeClose(reader);
            }
        }

        return maxFdCount;
    }

    public static int getOpenFileCount() {
        int count = 0;
        File fdFile = new File("/proc/" + Cocos2dxHelper.getPid() + "/fd");
        // Counts entries in /proc/<pid>/fd, one per open descriptor; 0 when the directory is
        // missing or cannot be listed. Never cached, since the number changes over time.
        if (!fdFile.exists() || !fdFile.canRead() || !fdFile.isDirectory()) {
            return count;
        }
        File[] fds = fdFile.listFiles();
        if (null == fds) return count;
        return fds.length;
    }

    public static int getRenderCount() {
        return renderCount;
    }

    public static int getUsedThreadCount() {
        // -1 means the count could not be read.
        int count = -1;

        File threadFile = new File("/proc/" + Cocos2dxHelper.getPid() + "/status");
        if (!threadFile.exists() || !threadFile.isFile() || !threadFile.canRead()) {
            return count;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(threadFile)));
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    if (line.startsWith("Threads:")) {
                        // A line such as "Threads:\t37" loses its 8-character label and
                        // whitespace, giving 37; a malformed number throws and is logged, leaving
                        // -1.
                        count = Integer.parseInt(line.substring(8).trim());
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "getUsedThreadCount failed", e);
        } finally {
            safeClose(reader);
        }

        return count;
    }

    /**
     * Host-side receiver for debug and profiling data, set per game with
     * setOnGameInfoUpdatedListener; the JNI entry points above call it on whatever thread they run
     * on.
     */
    public interface GameInfoListener {
        void onGameInfoDebugViewText(int type, String info);

        void onJsbInvocationCountChanged(int count);

        void onOpenDebugView();

        void onDisableBatchGLCommands();

        void onFpsChanged(float fps);
    }
}
