/*
 * Adapts the Cocos2d-x JavaScript engine to the ICocos2dxLauncher contract, keyed by one launcher
 * id that goes into every Cocos2dxHelper call. init reads the config map and hands its paths and
 * flags to Cocos2dxHelper. It then builds the game container, a GL view holder (texture-based or
 * surface-based) and a renderer, and registers the audio-focus, battery and debug-overlay
 * listeners. onPause and onResume toggle those listeners and the GL view, while requestExit
 * (deferred to the GL thread) and onDestroy (blocking on the calling thread) tear them down. The
 * released and destroyed flags make onDestroy return early and make every notify method drop its
 * event once teardown has begun. Static accessor pairs on the launcher and its nested classes
 * expose their fields to the package's Runnable tasks.
 */
package com.yy.webgame.runtime.none;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.webgame.runtime.GameLauncherConstants;
import com.yy.yyrt.lib.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxUtils;
import org.cocos2dx.lib.ICocos2dxLauncher;
import org.cocos2dx.lib.ICocos2dxLauncherCallback;
import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.js.CanvasRenderingContext2DImpl;
import org.cocos2dx.lib.js.Cocos2dxAudioFocusManager;
import org.cocos2dx.lib.js.Cocos2dxEditBox;
import org.cocos2dx.lib.js.Cocos2dxHelper;
import org.cocos2dx.lib.js.Cocos2dxRenderer;
import org.cocos2dx.lib.js.GLViewManager;
import org.cocos2dx.lib.js.UDPSocketHelper;

public class CocosJsLauncher implements ICocos2dxLauncher {
    public static final String LOG_TAG = "Cocos2dxJSLauncher";
    /**
     * Receives statistic events from releaseEngine and the exit error from onDestroy; onDestroy
     * clears it as its last step.
     */
    public ICocos2dxLauncherCallback callback;
    /**
     * Inflated in init with the GL view inserted at index 0; onDestroy sets it to null, so
     * getGameView returns null afterwards.
     */
    public ViewGroup gameContainer;
    /**
     * Only assigned through setHandler; requestExit and onDestroy clear all its pending work, and
     * StatsTask posts its two-second refresh on it.
     */
    public Handler handler = null;
    /**
     * Stays 0 until init stores the caller's id; it is set before config validation, so even a
     * failed init leaves the id recorded.
     */
    public int launcherId = 0;
    public Cocos2dxRenderer renderer;
    /**
     * A new queue is created on each successful init, whether or not separateThread is on.
     */
    public LogicThreadQueue threadInspector;
    /**
     * Holds a RenderViewHolder when useTextureView is true, otherwise a GameViewWrapper; onDestroy
     * sets it to null after the GL thread has exited.
     */
    public RendererHolder glView;
    /**
     * Handed unchanged to EglConfigChooser in createRenderer.
     */
    public final int[] eglConfigBits = {8, 8, 8, 8, 24, 8};
    /**
     * Set by requestExit only after both of its checks pass; from then on onDestroy returns at
     * once and the notify methods drop their events.
     */
    public boolean released = false;
    /**
     * Set on the first onDestroy that gets past the released check, so any later onDestroy returns
     * immediately.
     */
    public boolean destroyed = false;
    /**
     * Defaults to true and is overwritten from config in init; init, onResume, onPause,
     * requestExit and onDestroy all check it before touching the audio focus listener, so
     * registration and removal follow the same setting.
     */
    public boolean useAudioFocus = true;

    public static RendererHolder getRendererHolder(CocosJsLauncher launcher) {
        return launcher.glView;
    }

    public static int getLauncherId(CocosJsLauncher launcher) {
        return launcher.launcherId;
    }

    public static ViewGroup getGameContainer(CocosJsLauncher launcher) {
        return launcher.gameContainer;
    }

    public static Cocos2dxRenderer getRenderer(CocosJsLauncher launcher) {
        return launcher.renderer;
    }

    public static Handler getHandler(CocosJsLauncher launcher) {
        return launcher.handler;
    }

    public static LogicThreadQueue getLogicQueue(CocosJsLauncher launcher) {
        return launcher.threadInspector;
    }

    public static ICocos2dxLauncherCallback getCallback(CocosJsLauncher launcher) {
        return launcher.callback;
    }

    /**
     * Static bridge to the private releaseEngine.
     */
    public static void releaseEngineFor(CocosJsLauncher launcher) {
        launcher.releaseEngine();
    }

    /**
     * Each static setter returns the value it stores, so a caller can assign and use it in one
     * expression.
     */
    public static RendererHolder setRendererHolder(CocosJsLauncher launcher, RendererHolder glView) {
        launcher.glView = glView;
        return glView;
    }

    public static ViewGroup setGameContainer(CocosJsLauncher launcher, ViewGroup gameContainer) {
        launcher.gameContainer = gameContainer;
        return gameContainer;
    }

    public static Handler setHandler(CocosJsLauncher launcher, Handler handler) {
        launcher.handler = handler;
        return handler;
    }

    public static ICocos2dxLauncherCallback setCallback(CocosJsLauncher launcher, ICocos2dxLauncherCallback callback) {
        launcher.callback = callback;
        return callback;
    }

    /**
     * A null product gives false; otherwise "sdk" must match exactly or appear as "_sdk" or
     * "sdk_". For example, "sdk_gphone_x86" matches through "sdk_", while "sdkfoo" matches none of
     * the three.
     */
    public static boolean isEmulator() {
        String product = Build.PRODUCT;
        boolean isEmu = product != null && (product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_"));
        Log.i(LOG_TAG, "isEmulator=" + isEmu);
        return isEmu;
    }

    /**
     * Increments Cocos2dxHelper's render count before posting InitErrorTask to the UI thread;
     * requestExit and onDestroy both log this count.
     */
    private void reportInitError(int code, String message) {
        Cocos2dxHelper.incrementRenderCount();
        Cocos2dxHelper.runOnUiThread(new InitErrorTask(this, code, message));
    }

    /**
     * Posts ExitFailureTask to the UI thread and, unlike reportInitError, leaves the render count
     * unchanged.
     */
    private void reportExitFailure(int code, String errorMessage) {
        Cocos2dxHelper.runOnUiThread(new ExitFailureTask(this, code, errorMessage));
    }

    /**
     * Listens for game-info events once init registers it for this launcher id. Each event is
     * wrapped in a Runnable and posted with runOnUiThread, so every label change happens on the UI
     * thread. The launcher is held through a WeakReference, so the overlay does not keep it
     * reachable.
     */
    static class DebugOverlay implements Cocos2dxHelper.GameInfoListener {
        public static final int BACKGROUND_COLOR;
        public static final int LABEL_SIZE = 8;
        public static final int[] TEXT_COLORS;
        /**
         * Advanced once per created label and used modulo TEXT_COLORS.length, so it can grow
         * without bound and still index safely.
         */
        public int colorIndex = 0;
        public LinearLayout container;
        public TextView firstLabel;
        public LinearLayout.LayoutParams layoutParams;
        public WeakReference<CocosJsLauncher> launcherRef;
        /**
         * Copied at construction; init builds the overlay after storing launcherId, so the copy
         * matches the launcher's id.
         */
        public int launcherId;
        public TextView secondLabel;
        public TextView thirdLabel;
        /**
         * Created lazily by OverlayTextUpdater; it maps a debug-text index to its label, so
         * repeated updates to one index reuse one TextView.
         */
        public HashMap<Integer, TextView> viewMap;

        static {
            int[] colors = {Color.RED, Color.GREEN, Color.WHITE, Color.MAGENTA, Color.YELLOW, Color.CYAN};
            TEXT_COLORS = colors;
            // Black with alpha 128 of 255, about half transparent, so the game shows through
            // behind each label.
            BACKGROUND_COLOR = Color.argb(128, 0, 0, 0);
        }

        public DebugOverlay(CocosJsLauncher launcher) {
            // A 30-pixel left margin is added below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.layoutParams = layoutParams;
            this.launcherRef = new WeakReference<>(launcher);
            // Read through the static accessor, the same way the package's tasks read these
            // fields.
            this.launcherId = CocosJsLauncher.getLauncherId(launcher);
            layoutParams.setMargins(30, 0, 0, 0);
        }

        public static TextView getFirstLabel(DebugOverlay overlay) {
            return overlay.firstLabel;
        }

        public static TextView getSecondLabel(DebugOverlay overlay) {
            return overlay.secondLabel;
        }

        public static WeakReference<CocosJsLauncher> getLauncherRef(DebugOverlay overlay) {
            return overlay.launcherRef;
        }

        public static LinearLayout getContainer(DebugOverlay overlay) {
            return overlay.container;
        }

        public static int getLauncherId(DebugOverlay overlay) {
            return overlay.launcherId;
        }

        public static LinearLayout.LayoutParams getLayoutParams(DebugOverlay overlay) {
            return overlay.layoutParams;
        }

        public static TextView getThirdLabel(DebugOverlay overlay) {
            return overlay.thirdLabel;
        }

        public static HashMap<Integer, TextView> getViewMap(DebugOverlay overlay) {
            return overlay.viewMap;
        }

        public static TextView setFirstLabel(DebugOverlay overlay, TextView firstLabel) {
            overlay.firstLabel = firstLabel;
            return firstLabel;
        }

        public static TextView setSecondLabel(DebugOverlay overlay, TextView secondLabel) {
            overlay.secondLabel = secondLabel;
            return secondLabel;
        }

        public static TextView setThirdLabel(DebugOverlay overlay, TextView thirdLabel) {
            overlay.thirdLabel = thirdLabel;
            return thirdLabel;
        }

        public static LinearLayout setContainer(DebugOverlay overlay, LinearLayout container) {
            overlay.container = container;
            return container;
        }

        /**
         * Exposes the private createLabel to OverlayTextUpdater; each call advances colorIndex.
         */
        public static TextView createLabelFor(DebugOverlay overlay, Activity context) {
            return overlay.createLabel(context);
        }

        public static HashMap<Integer, TextView> setViewMap(DebugOverlay overlay, HashMap<Integer, TextView> viewMap) {
            overlay.viewMap = viewMap;
            return viewMap;
        }

        @Override // org.cocos2dx.lib.js.Cocos2dxHelper.GameInfoListener
        public void onFpsChanged(float fps) {
            // The fps value is captured in the task when the event arrives, not read later on the
            // UI thread.
            Cocos2dxHelper.runOnUiThread(new FpsTextTask(this, fps));
        }

        @Override // org.cocos2dx.lib.js.Cocos2dxHelper.GameInfoListener
        public void onDisableBatchGLCommands() {
            Cocos2dxHelper.runOnUiThread(new GlOptDisabledTask(this));
        }

        @Override // org.cocos2dx.lib.js.Cocos2dxHelper.GameInfoListener
        public void onGameInfoDebugViewText(int index, String text) {
            // The index selects a label; OverlayTextUpdater creates that label the first time an
            // index appears.
            Cocos2dxHelper.runOnUiThread(new OverlayTextUpdater(this, index, text));
        }

        @Override // org.cocos2dx.lib.js.Cocos2dxHelper.GameInfoListener
        public void onJsbInvocationCountChanged(int total) {
            Cocos2dxHelper.runOnUiThread(new JsbTextTask(this, total));
        }

        @Override // org.cocos2dx.lib.js.Cocos2dxHelper.GameInfoListener
        public void onOpenDebugView() {
            Cocos2dxHelper.runOnUiThread(new OpenDebugViewTask(this));
        }

        /**
         * colorIndex increases once per label, so the seventh label reuses the first color (6 % 6
         * = 0).
         */
        private TextView createLabel(Activity context) {
            TextView result = new TextView(context);
            result.setBackgroundColor(BACKGROUND_COLOR);
            int[] colors = TEXT_COLORS;
            result.setTextColor(colors[this.colorIndex % colors.length]);
            // The unit is dp, so the 8-unit text scales with screen density.
            result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LABEL_SIZE);
            // Incremented after the color is chosen, so the first label gets TEXT_COLORS[0], which
            // is red.
            this.colorIndex++;
            return result;
        }
    }

    /**
     * Samples open file descriptors, the descriptor limit and the thread count off the UI thread.
     * Two seconds later, StatsRefreshTask shows the values and starts a new StatsTask, forming a
     * loop. The loop ends once the launcher or either label has been collected, or when
     * requestExit or onDestroy clears the handler's pending callbacks.
     */
    static class StatsTask extends AsyncTask<Void, Void, Void> {
        /**
         * These counts are written in doInBackground and read by StatsRefreshTask after
         * onPostExecute has scheduled it.
         */
        public int fdCount = 0;
        public int fdMax = 0;
        public WeakReference<TextView> fpsLabelRef;
        public WeakReference<CocosJsLauncher> launcherRef;
        public int threadCount = 0;
        public WeakReference<TextView> threadLabelRef;

        public StatsTask(CocosJsLauncher launcher, TextView fpsLabel, TextView threadLabel) {
            this.launcherRef = new WeakReference<>(launcher);
            this.fpsLabelRef = new WeakReference<>(fpsLabel);
            this.threadLabelRef = new WeakReference<>(threadLabel);
        }

        public static WeakReference<CocosJsLauncher> getLauncherRef(StatsTask task) {
            return task.launcherRef;
        }

        public static WeakReference<TextView> getFpsLabelRef(StatsTask task) {
            return task.fpsLabelRef;
        }

        public static WeakReference<TextView> getThreadLabelRef(StatsTask task) {
            return task.threadLabelRef;
        }

        public static int getFdCount(StatsTask task) {
            return task.fdCount;
        }

        public static int getFdMax(StatsTask task) {
            return task.fdMax;
        }

        public static int getThreadCount(StatsTask task) {
            return task.threadCount;
        }

        @Override // android.os.AsyncTask
        public Void doInBackground(Void... voids) {
            this.fdCount = Cocos2dxHelper.getOpenFileCount();
            this.fdMax = Cocos2dxHelper.getMaxFdCount();
            this.threadCount = Cocos2dxHelper.getUsedThreadCount();
            return null;
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only a launcher that is still reachable schedules the next refresh; a collected
            // launcher ends the loop here.
            if (this.launcherRef.get() != null) {
                // 2000 ms delay, so stats refresh about every two seconds plus the sampling time.
                CocosJsLauncher.getHandler(this.launcherRef.get()).postDelayed(new StatsRefreshTask(this), 2000L);
            }
        }
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public View getGameView() {
        return this.gameContainer;
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void setCocos2dxLauncherCallback(ICocos2dxLauncherCallback callback) {
        this.callback = callback;
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public ICocos2dxLauncherCallback getCocos2dxLauncherCallback() {
        return this.callback;
    }

    /**
     * Returns false with no side effects when activity is null. It also returns false after
     * posting an InitErrorTask when any of the five path or URL values is null or empty. Otherwise
     * it does the full setup and returns true. For example, a map without gameCacheDir logs every
     * value and stops before Cocos2dxHelper is initialized.
     */
    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public boolean init(int launcherId, Activity activity, Map<String, Object> configObj) {
        Log.i(LOG_TAG, "Cocos2dxJSLauncher init, launcherID: " + launcherId);
        if (activity == null) {
            return false;
        }
        this.launcherId = launcherId;
        String sharedWritablePath = (String) configObj.get("sharedWritableDir");
        String gameUrl = (String) configObj.get("gameUrl");
        String gamePath = (String) configObj.get("gamePath");
        String gameCacheDir = (String) configObj.get("gameCacheDir");
        String gameWritablePath = (String) configObj.get("gameWritablePath");
        Boolean fixLuaWebSocketSetting = (Boolean) configObj.get("fixLuaWebSocket");
        // Each Boolean option falls back when its key is absent: fixLuaWebSocket and useAudioFocus
        // default to true; transparentGLSurfaceView, useTextureView, useWebAudio, separateThread
        // and enableThreadInspector default to false.
        boolean fixLuaWebSocket = fixLuaWebSocketSetting != null ? fixLuaWebSocketSetting.booleanValue() : true;
        Boolean transparentGLSurfaceViewSetting = (Boolean) configObj.get("transparentGLSurfaceView");
        boolean transparentGLSurfaceView = transparentGLSurfaceViewSetting != null ? transparentGLSurfaceViewSetting.booleanValue() : false;
        Boolean useTextureViewSetting = (Boolean) configObj.get("useTextureView");
        boolean useTextureView = useTextureViewSetting != null ? useTextureViewSetting.booleanValue() : false;
        Boolean useAudioFocus = (Boolean) configObj.get("useAudioFocus");
        this.useAudioFocus = useAudioFocus != null ? useAudioFocus.booleanValue() : true;
        Boolean useWebAudioSetting = (Boolean) configObj.get("useWebAudio");
        boolean useWebAudio = useWebAudioSetting != null ? useWebAudioSetting.booleanValue() : false;
        // logLevel is cast to Integer, while gameMode below goes through Number, so gameMode
        // accepts any numeric box (3.0 becomes 3); both fall back to -1 when the key is absent.
        int logLevel = configObj.containsKey("logLevel") ? ((Integer) configObj.get("logLevel")).intValue() : -1;
        Boolean separateThreadSetting = (Boolean) configObj.get("separateThread");
        boolean separateThread = separateThreadSetting != null ? separateThreadSetting.booleanValue() : false;
        Boolean enableThreadInspectorSetting = (Boolean) configObj.get("enableThreadInspector");
        boolean enableThreadInspector = enableThreadInspectorSetting != null ? enableThreadInspectorSetting.booleanValue() : false;
        // The inverse of fixLuaWebSocket: with that key absent it is true, so
        // disableBatchGLCommands is false.
        boolean disableBatchGLCommands = !fixLuaWebSocket;
        int gameMode = configObj.containsKey("gameMode") ? ((Number) configObj.get("gameMode")).intValue() : -1;
        // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty value both
        // fail here; gameMode is logged but not checked.
        if (TextUtils.isEmpty(sharedWritablePath) || TextUtils.isEmpty(gameUrl) || TextUtils.isEmpty(gamePath) || TextUtils.isEmpty(gameCacheDir) || TextUtils.isEmpty(gameWritablePath)) {
            Log.e(LOG_TAG, "Invalid config object: sharedDir: runtime_shared, sharedWritableDir: " + sharedWritablePath + ", gameUrl: " + gameUrl + ", gamePath: " + gamePath + ", gameCacheDir: " + gameCacheDir + ", gameWritablePath: " + gameWritablePath + ", gameMode: " + gameMode);
            reportInitError(GameLauncherConstants.ERROR_INVALID_CONFIG_OBJECT, "Invalid config object");
            return false;
        }
        // The shared directory name is fixed to runtime_shared, the same name the error log above
        // reports.
        Cocos2dxHelper.initOnUiThread(launcherId, activity, this, "runtime_shared", sharedWritablePath, gameUrl, gamePath, gameCacheDir, gameWritablePath, disableBatchGLCommands, gameMode, transparentGLSurfaceView, logLevel, useWebAudio, separateThread, enableThreadInspector);
        // Paired with unregisterBatteryLevelReceiver in requestExit and onDestroy.
        Cocos2dxHelper.registerBatteryLevelReceiver(activity);
        // The hardware volume keys adjust media volume while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Inflated with no parent; the host reaches it through getGameView.
        this.gameContainer = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.cc_game_view_layout, null);
        if (useTextureView) {
            Log.i(LOG_TAG, "use GLTextureView");
            this.glView = new RenderViewHolder(activity);
        } else {
            Log.i(LOG_TAG, "use GLSurfaceView");
            this.glView = new GameViewWrapper(activity);
        }
        // Gives the view a callback bound to this launcher for when the view is detached from its
        // window.
        this.glView.getGLView().setDetachedFromWindowCallback(new DetachCallback(this));
        this.glView.getGLView().setSeparateThread(separateThread);
        this.threadInspector = new LogicThreadQueue();
        // Only with separateThread does the view get an event poster bound to this launcher.
        if (separateThread) {
            this.glView.getGLView().setEventPoster(new LogicThreadEventPoster(this));
        }
        // createRenderer reads glView, so it must run after the holder is created above.
        this.renderer = createRenderer(transparentGLSurfaceView);
        // Index 0 makes the GL view the first child, so later children such as the edit box and
        // overlay draw above it.
        this.gameContainer.addView((View) this.glView.getGLView(), 0);
        // The edit box object is not stored; it receives the launcher id and the container.
        new Cocos2dxEditBox(this.launcherId, this.gameContainer);
        if (this.useAudioFocus) {
            Cocos2dxAudioFocusManager.registerAudioFocusListener(this.launcherId, activity);
        }
        // Registered last, after the container and GL view exist.
        Cocos2dxHelper.setOnGameInfoUpdatedListener(this.launcherId, new DebugOverlay(this));
        return true;
    }

    /**
     * Fails fast through ExitFailureTask when the helper is not initialized or has no activity,
     * and released then stays false. Otherwise it marks the launcher released and stops handler
     * work, listeners and continuous rendering. It then defers the rest of the shutdown to the GL
     * thread through ExitGlTask, which gets the JS instance count read now and the caller's
     * callback.
     */
    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void requestExit(final Runnable callback) {
        Log.i(LOG_TAG, "requestExit begin: start fail count: " + Cocos2dxHelper.getRenderCount());
        if (!Cocos2dxHelper.isInitialized(this.launcherId)) {
            Log.w(LOG_TAG, "requestExit: Cocos2dxHelper.isInitialized: false");
            reportExitFailure(GameLauncherConstants.ERROR_NOT_INITIALIZED, "Cocos2dxHelper is not initialized");
            return;
        }
        Activity activity = Cocos2dxHelper.getActivity(this.launcherId);
        if (activity == null) {
            Log.w(LOG_TAG, "requestExit: Cocos2dxHelper.getActivity(): null");
            reportExitFailure(GameLauncherConstants.ERROR_NULL_ACTIVITY, "Activity is null");
            return;
        }
        // Set before any teardown step, so notify methods drop events and onDestroy returns early
        // even before ExitGlTask runs.
        this.released = true;
        Log.i(LOG_TAG, "requestExit: activity: " + activity);
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes every pending callback and message, which also stops the
            // StatsTask refresh loop.
            handler.removeCallbacksAndMessages(null);
        }
        if (this.useAudioFocus) {
            Cocos2dxAudioFocusManager.unregisterAudioFocusListener(this.launcherId, activity);
        }
        Cocos2dxHelper.unregisterBatteryLevelReceiver(activity);
        RendererHolder rendererHolder = this.glView;
        if (rendererHolder != null) {
            // RENDERMODE_WHEN_DIRTY stops continuous frame requests while the exit is in progress.
            rendererHolder.getGLView().setRenderMode(GLViewManager.RENDERMODE_WHEN_DIRTY);
        }
        // Read on the calling thread before the task is queued, so the count reflects the moment
        // of the request.
        final int jsInstanceCount = Cocos2dxHelper.getJsInstanceCount();
        Log.i(LOG_TAG, "requestExit before runOnGLThread");
        Cocos2dxHelper.runOnGLThread(this.launcherId, new ExitGlTask(this, jsInstanceCount, callback));
        Log.i(LOG_TAG, "requestExit: " + this + ", js-instance: " + jsInstanceCount);
    }

    /**
     * Mirror of onResume: it removes the audio focus listener and pauses the accelerometer and the
     * GL view.
     */
    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void onPause() {
        Log.i(LOG_TAG, "onPause");
        Activity activity = Cocos2dxHelper.getActivity(this.launcherId);
        if (this.useAudioFocus) {
            Cocos2dxAudioFocusManager.unregisterAudioFocusListener(this.launcherId, activity);
        }
        Cocos2dxHelper.pauseAccelerometer(this.launcherId);
        RendererHolder rendererHolder = this.glView;
        if (rendererHolder != null) {
            rendererHolder.getGLView().onPause();
        }
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void onResume() {
        Log.i(LOG_TAG, "onResume");
        Activity activity = Cocos2dxHelper.getActivity(this.launcherId);
        if (this.useAudioFocus) {
            Cocos2dxAudioFocusManager.registerAudioFocusListener(this.launcherId, activity);
        }
        Cocos2dxHelper.resumeAccelerometer(this.launcherId);
        RendererHolder rendererHolder = this.glView;
        if (rendererHolder != null) {
            rendererHolder.getGLView().onResume();
        }
    }

    /**
     * Only logs; focus changes do not pause or resume anything here.
     */
    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i(LOG_TAG, "onWindowFocusChanged() mHasFocus=" + hasFocus);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void runOnGLThread(Runnable runnable) {
        Cocos2dxHelper.runOnGLThread(this.launcherId, runnable);
    }

    /**
     * Returns at once if requestExit already passed its checks or an earlier onDestroy ran.
     * Otherwise it tears down on the calling thread and waits for the GL thread to exit. It then
     * reports EXIT_ERROR_DETACH_GAME_VIEW through the callback before dropping the callback.
     */
    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void onDestroy() {
        Log.i(LOG_TAG, "onDestroy: start fail count: " + Cocos2dxHelper.getRenderCount());
        if (this.released) {
            return;
        }
        if (this.destroyed) {
            return;
        }
        // Set before teardown starts, so a reentrant or repeated call returns at the check above.
        this.destroyed = true;
        Log.i(LOG_TAG, "onDestroy begin ...");
        Activity activity = Cocos2dxHelper.getActivity(this.launcherId);
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (this.useAudioFocus) {
            Cocos2dxAudioFocusManager.unregisterAudioFocusListener(this.launcherId, activity);
        }
        Cocos2dxHelper.unregisterBatteryLevelReceiver(activity);
        RendererHolder rendererHolder = this.glView;
        if (rendererHolder != null) {
            GLViewHolder glSurfaceView = rendererHolder.getGLView();
            glSurfaceView.setRenderMode(GLViewManager.RENDERMODE_WHEN_DIRTY);
            // The exit callback is installed before requestExitAndWait, so it is in place when the
            // GL thread stops.
            glSurfaceView.setGLThreadExitCallback(new ReleaseTask(this));
            // Blocks the calling thread until the GL thread has exited; glView is cleared only
            // after that.
            glSurfaceView.requestExitAndWait();
            this.glView = null;
        }
        Cocos2dxHelper.end(this.launcherId);
        Cocos2dxHelper.removeHelperData(this.launcherId);
        this.gameContainer = null;
        ICocos2dxLauncherCallback launcherCallback = this.callback;
        if (launcherCallback != null) {
            // Reported on every destroy that reaches this point, not only on failures.
            launcherCallback.onExitGameError(GameLauncherConstants.EXIT_ERROR_DETACH_GAME_VIEW);
        } else {
            Log.e(LOG_TAG, "onDestroy: mLauncherCallback is null");
        }
        Cocos2dxUtils.pauseStrictMode();
        Log.i(LOG_TAG, "onDestroy end ...");
        // Cleared last because it is used just above.
        this.callback = null;
    }

    /**
     * Needs glView already assigned. It installs an EglConfigChooser built from eglConfigBits; on
     * an emulator a second setEGLConfigChooser call follows with the fixed sizes 8, 8, 8, 8, 16,
     * 0. A new renderer tied to launcherId is attached through the holder and returned.
     */
    private Cocos2dxRenderer createRenderer(final boolean transparent) {
        EglConfigChooser eglChooser = new EglConfigChooser(this.eglConfigBits);
        final GLViewHolder glSurfaceView = this.glView.getGLView();
        glSurfaceView.setEGLConfigChooser(eglChooser);
        if (isEmulator()) {
            glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
        if (transparent) {
            Log.i(LOG_TAG, "Uses transparent gl view!");
            // Only the transparent case changes opacity; the opaque branch just logs.
            glSurfaceView.setGLViewOpaque(false);
        } else {
            Log.i(LOG_TAG, "Uses opaque gl view!");
        }
        Cocos2dxRenderer renderer = new Cocos2dxRenderer(this.launcherId);
        this.glView.setRenderer(renderer);
        return renderer;
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void evalString(String content) {
        // Null and empty scripts are ignored, so nothing is posted for them.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Cocos2dxHelper.evalString(this.launcherId, content);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public View getSurfaceView() {
        return (View) this.glView.getGLView();
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void sendMessage(String event, Map<String, Object> messagePayload, int originInstanceId) {
        // Drops the message when the event name is null or empty or the payload is null;
        // originInstanceId is forwarded unchanged.
        if (TextUtils.isEmpty(event) || messagePayload == null) {
            return;
        }
        Cocos2dxHelper.postMessageToApp(this.launcherId, event, messagePayload, originInstanceId);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyDownloadFileFailure(int requestId) {
        // Like each notify method below, this drops the event once requestExit or onDestroy has
        // begun teardown, and otherwise forwards it to Cocos2dxHelper under this launcher id.
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.postIntIntEvent(this.launcherId, requestId);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyDownloadFileProgress(int requestId, int progress, int total) {
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.postIntIntIntEvent(this.launcherId, requestId, progress, total);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyDownloadFileSuccess(String path, boolean overwrite, int requestId) {
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.postStringBoolEvent(this.launcherId, path, overwrite, requestId);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyHttpConnectionFailure(String message, int requestId) {
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.postHttpStringEvent(this.launcherId, message, requestId);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyHttpConnectionResponse(int statusCode, String headers, byte[] body, int requestId) {
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.postIntStringBytesEvent(this.launcherId, statusCode, headers, body, requestId);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyNotDownloadFileRequest(int requestId) {
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.postNotDownloadFileRequest(this.launcherId, requestId);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyReceiveDataFromNetProxy(String channel, byte[] header, byte[] payload) {
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.receiveDataFromNetProxy(this.launcherId, channel, header, payload);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyWebSocketOnBinaryMessage(byte[] data, int socketId) {
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.postBinaryEvent(this.launcherId, data, socketId);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyWebSocketOnClose(String message, int socketId) {
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.postStringEvent(this.launcherId, message, socketId);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyWebSocketOnError(String message, int socketId) {
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.postErrorStringEvent(this.launcherId, message, socketId);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyWebSocketOnOpen(String message, int socketId) {
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.postOpenStringEvent(this.launcherId, message, socketId);
    }

    @Override // org.cocos2dx.lib.ICocos2dxLauncher
    public void notifyWebSocketOnStringMessage(String message, int socketId) {
        if (this.released || this.destroyed) {
            return;
        }
        Cocos2dxHelper.postJsonStringEvent(this.launcherId, message, socketId);
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        // Only delegates; no cleanup happens at finalization.
        super.finalize();
    }

    /**
     * Reports a statistic event, then frees the renderer. Nulling renderer means a second call
     * skips it. The elapsed nanoseconds are divided by
     * 1,000,000, so 45,000,000 ns is logged as 45 ms.
     */
    private void releaseEngine() {
        Log.i(LOG_TAG, "[memory] releaseEngine: available memory: " + Cocos2dxHelper.getAvailableMemoryText(this.launcherId));
        long startNano = System.nanoTime();
        // event_time uses wall-clock milliseconds, while startNano from nanoTime only measures the
        // span logged at the end.
        String message = "{\"function_Id\":\"6\",\"event_time\":\"" + System.currentTimeMillis() + "\"}";
        ICocos2dxLauncherCallback launcherCallback = this.callback;
        if (launcherCallback != null) {
            // Sent only when a callback is still attached; after onDestroy clears callback, no
            // statistic event is sent.
            launcherCallback.onStatisticEvent(Cocos2dxHelper.statisticAppId, message);
        }
        Cocos2dxRenderer cocos2dxRenderer = this.renderer;
        if (cocos2dxRenderer != null) {
            cocos2dxRenderer.handleDestroy();
            this.renderer = null;
        }
        // Sockets are closed per launcher id, while destroyAll takes no id and affects every
        // canvas context.
        UDPSocketHelper.closeAll(this.launcherId);
        CanvasRenderingContext2DImpl.destroyAll();
        Log.i(LOG_TAG, "Destroying engine wastes: " + ((System.nanoTime() - startNano) / 1000000) + "ms, js-instance: " + Cocos2dxHelper.getJsInstanceCount());
    }

    public RendererHolder getGLView() {
        return this.glView;
    }

    public LogicThreadQueue getThreadInspector() {
        return this.threadInspector;
    }
}
