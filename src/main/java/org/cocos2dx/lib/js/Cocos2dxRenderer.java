/*
 * Drives one launcher's native engine from the draw callback. Each onDrawFrame waits for the
 * resume and surface callbacks, or a frame budget, before initialising the engine. It then watches
 * for the first native draw command to report start success or failure, and after that renders,
 * paces to the preferred frame rate, swaps or yields, and tracks fps. frameCount doubles as a
 * phase marker: it counts frames before init, holds -1 while awaiting the first draw command, and
 * is 0 afterwards. Input, pause and resume reach native code only once the engine is initialised.
 */
package org.cocos2dx.lib.js;

import android.text.TextUtils;

import com.yy.webgame.runtime.none.RendererSetSizeTask;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Log;

/**
 * Renderer driving the native engine of one game launcher.
 */
public class Cocos2dxRenderer implements GLViewManager.Renderer {
    public static final String TAG = "Cocos2dxRenderer";
    public static final long NANOS_PER_SECOND = 1000000000L;
    public static final long NANOS_PER_MILLI = 1000000L;
    /**
     * One sixtieth of a second in nanoseconds. Intervals at or below it render every frame without
     * sleeping.
     */
    public static final long FRAME_INTERVAL_60FPS = 16666666L;
    /**
     * Fallback gate: init proceeds on the ninth uninitialised frame even if a surface or resume
     * callback never arrived.
     */
    public static final int MAX_INIT_FRAMES = 8;

    /**
     * Weak values let an unreachable renderer be collected while its entry remains; finalize then
     * clears the stale entry.
     */
    public static Map<Integer, WeakReference<Cocos2dxRenderer>> rendererMap =
        new ConcurrentHashMap<Integer, WeakReference<Cocos2dxRenderer>>();

    public long fpsWindowStart = 0;
    public long frameCountInWindow = 0;
    public long preferredFrameInterval = FRAME_INTERVAL_60FPS;
    /**
     * Set at init for the init-time log. When pacing below 60 fps, it is reused as the start time
     * of the previous render.
     */
    public long initStartNanos;

    public int width;
    public int height;
    public int frameCount = 0;
    public int launcherId = 0;

    public boolean initialized = false;
    public boolean destroyed = false;
    public boolean fpsEnabled = false;
    public boolean lastRenderResult = false;
    public boolean drawCommandCalled = false;
    // callbacks
    public boolean resumed = false;
    public boolean surfaceCreated = false;
    public boolean surfaceChanged = false;
    public boolean swapRequested = false;
    /**
     * Zero until init. The natives that take it run only after initialized is set, and
     * handleDestroy passes it only when initialized.
     */
    public long engineHandle = 0;

    public Cocos2dxRenderer(int gameLauncherID) {
        launcherId = gameLauncherID;
        rendererMap.put(gameLauncherID, new WeakReference<Cocos2dxRenderer>(this));
        Log.i(TAG, "sCocos2dxRendererMap size: " + rendererMap.size());
    }

    public static native void nativeInit(long engineHandle, int width, int height);
    public static native boolean nativeRender(long engineHandle);
    public static native boolean nativeIsDrawCommandCalled(long engineHandle);
    public static native void nativeDestroy(long engineHandle);

    private boolean canInvokeNativeInit() {
        if (resumed && surfaceCreated && surfaceChanged) {
            Log.i(TAG, "canInvokeNativeInit returns true by callbacks invoked");
            return true;
        }

        if (frameCount > MAX_INIT_FRAMES) {
            Log.i(TAG, "canInvokeNativeInit returns true by frame count");
            return true;
        }
        return false;
    }

    private boolean shouldSwapBuffers() {
        // Before the first draw command, every frame swaps. Afterwards, a frame swaps only if the
        // last nativeRender returned true.
        return !drawCommandCalled || lastRenderResult;
    }

    public static boolean isDestroyed(Cocos2dxRenderer cocos2dxRenderer) {
        return  cocos2dxRenderer.destroyed;
    }

    public static boolean isInitialized(Cocos2dxRenderer cocos2dxRenderer) {
        return cocos2dxRenderer.initialized;
    }

    public static void setPreferredFramesPerSecondJNI(final int gameLauncherID, int fps) {
        WeakReference<Cocos2dxRenderer> reference = rendererMap.get(gameLauncherID);
        if (reference != null && reference.get() != null) {
            Log.i(TAG, "setPreferredFramesPerSecondJNI, gameLauncherID: " + gameLauncherID + ", fps: " + fps);
            Cocos2dxRenderer renderer = reference.get();
            // Example: fps 30 gives (1/30) * 1e9 = 33333333 ns, which is above the 60 fps
            // interval, so onDrawFrame sleeps between renders. fps 60 gives 16666666 and renders
            // unpaced. A renderer that is unregistered or already collected is ignored.
            renderer.preferredFrameInterval = (long) ((1.0 / fps) * NANOS_PER_SECOND);
        }
    }

    @Override
    public boolean canHandleEvent() {
        return initialized && ! destroyed;
    }

    public static int launcherIdOf(Cocos2dxRenderer cocos2dxRenderer) {
        return cocos2dxRenderer.launcherId;
    }

    public void handleDestroy() {
        // Safe to call twice: a second call only logs. nativeDestroy runs only if init happened,
        // since engineHandle is set then.
        if (! destroyed){
            if (initialized) {
                nativeDestroy(engineHandle);
            } else {
                Log.w(TAG, "handleDestroy without nativeInit");
            }
            // Removing the entry stops later fps changes from reaching this renderer.
            rendererMap.remove(launcherId);
            destroyed = true;
        } else {
            Log.w(TAG, "handleDestroy was invoked");
        }
    }

    public static native void nativeOnPause(int gameLauncherID);
    public static native void nativeOnResume(int gameLauncherID);

    public void handlePause() {
        if (initialized) {
            nativeOnPause(launcherId);
        }
    }

    public void handleResume() {
        // Recorded even before init, because it is one of the three callbacks canInvokeNativeInit
        // waits for.
        resumed = true;
        if (initialized) {
            nativeOnResume(launcherId);
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only a cleared entry is this renderer's; a newer renderer may hold the id by now.
        WeakReference<Cocos2dxRenderer> reference = rendererMap.get(launcherId);
        if (reference != null && reference.get() == null) {
            // The two-argument remove deletes the entry only if it still maps to this exact
            // reference object.
            rendererMap.remove(launcherId, reference);
        }
        super.finalize();
    }

    public void enableFps()	{
        fpsEnabled = true;
    }

    @Override
    public void onDrawFrame(GL10 gl, GLViewManager.OnSwapBufferListener listener) {
        if (destroyed) {
            return;
        }

        // Runs from the frame after init until the first native draw command is seen. While the
        // helper reports the game as started, the frame returns without rendering.
        if (frameCount == -1 && initialized) {
            if (Cocos2dxHelper.isGameStarted(launcherId)) {
                return;
            }

            String errorMsg = Cocos2dxHelper.getStartGameErrorMsg(launcherId);
            if (TextUtils.isEmpty(errorMsg)) {
                if (nativeIsDrawCommandCalled(engineHandle)) {
                    // Leaving -1 ends this phase. drawCommandCalled lets shouldSwapBuffers start
                    // honouring the render result.
                    frameCount = 0;
                    drawCommandCalled = true;
                    // Success is reported here only when the game does not close the loading view
                    // itself.
                    if (! Cocos2dxHelper.isCloseLoadingViewByGame(launcherId)) {
                        Cocos2dxHelper.notifyStartGameSuccessJNI(launcherId);
                    }
                }
            } else {
                // frameCount stays -1, so this failure call repeats on every later frame while the
                // error message is set.
                Cocos2dxHelper.notifyStartGameFailure(launcherId);
            }
        }

        if (! initialized) {
            // Incremented before the gate so MAX_INIT_FRAMES can release it. With no callbacks at
            // all, init happens when frameCount reaches 9.
            ++frameCount;
            if (!canInvokeNativeInit()) {
                return;
            }

            fpsWindowStart = initStartNanos = System.nanoTime();
            engineHandle = Cocos2dxHelper.initOnGLThread(launcherId);
            nativeInit(engineHandle, width, height);
            Log.i(TAG, "Initializing engine wastes: " + (System.nanoTime() - initStartNanos) / NANOS_PER_MILLI +
                "ms, js-instance: " + Cocos2dxHelper.getJsInstanceCount());
            Log.i(TAG, "[memory] Available memory: " + Cocos2dxHelper.getAvailableMemoryText(launcherId)
                + ", start fail count: " + Cocos2dxHelper.getRenderCount());
            // -1 marks the wait for the first draw command, which is checked from the next frame
            // on.
            frameCount = -1;
            initialized = true;
        }

        if (preferredFrameInterval <= FRAME_INTERVAL_60FPS) {
            lastRenderResult = nativeRender(engineHandle);
        } else {
            // Paces by the time since the previous render started. At 30 fps (33333333 ns) with 10
            // ms elapsed, it sleeps (33333333 - 10000000) / 1000000 = 23 ms; the integer division
            // drops the remainder.
            long costNanos = System.nanoTime() - initStartNanos;
            if (costNanos < preferredFrameInterval) {
                try {
                    Thread.sleep((preferredFrameInterval - costNanos) / NANOS_PER_MILLI);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Taken after sleeping and before rendering, so render time counts towards the next
            // interval.
            initStartNanos = System.nanoTime();
            lastRenderResult = nativeRender(engineHandle);
        }

        swapRequested = shouldSwapBuffers();
        if (swapRequested) {
            listener.onSwapBuffer();
        } else {
            listener.onYieldOrSleep();
        }
        // update fps
        if (fpsEnabled && swapRequested) {
            ++ frameCountInWindow;
            long cost = System.nanoTime() - fpsWindowStart;
            if (cost > NANOS_PER_SECOND)
            {
                // Example: 58 frames over 1020000000 ns gives 58 * 1e9 / 1.02e9 ≈ 56.9 fps. A
                // window closes at the first swap after more than one second has passed.
                double fps = frameCountInWindow * 1e9 / cost;
                Cocos2dxHelper.GameInfoListener gameInfoListener = Cocos2dxHelper.getGameInfoListener(launcherId);
                if (null != gameInfoListener) {
                    gameInfoListener.onFpsChanged((float)fps);
                }
                // start next window
                frameCountInWindow = 0;
                fpsWindowStart = System.nanoTime();
            }
        }
    }

    public static native void nativeOnSurfaceChanged(int gameLauncherID, int width, int height);

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Recorded for the init gate. The new size is not applied here; it goes into a task posted
        // through runOnEngineLogic.
        surfaceChanged = true;
        if (destroyed) {
            return;
        }
        Cocos2dxHelper.runOnEngineLogic(launcherId, new RendererSetSizeTask(this, width, height));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        surfaceCreated = true;
    }

    public static void notifySurfaceChanged(int gameLauncherID, int width, int height) {
        nativeOnSurfaceChanged(gameLauncherID, width, height);
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getLauncherId() {
        return this.launcherId;
    }

    public static native void nativeTouchesBegin(final int gameLauncherID, final int id, final float x, final float y);
    public static native void nativeTouchesEnd(final int gameLauncherID, final int id, final float x, final float y);
    public static native void nativeTouchesMove(final int gameLauncherID, final int[] id, final float[] x, final float[] y);
    public static native void nativeTouchesCancel(final int gameLauncherID, final int[] id, final float[] x, final float[] y);

    public void touchesEnd(final int id, final float x, final float y) {
        // Events that arrive before init are dropped, not queued. The same holds for the other
        // touch and key methods.
        if (initialized) {
            nativeTouchesEnd(launcherId, id, x, y);
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void touchesMove(int[] id, float[] x, float[] y) {
        if (initialized) {
            nativeTouchesMove(launcherId, id, x, y);
        }
    }

    public void touchesBegin(final int id, final float x, final float y) {
        if (initialized) {
            nativeTouchesBegin(launcherId, id, x, y);
        }
    }

    public static native boolean nativeKeyEvent(int gameLauncherID, int keyCode, boolean isPressed);

    public void keyUp(final int keyCode) {
        if (initialized) {
            nativeKeyEvent(launcherId, keyCode, false);
        }
    }

    public void touchesCancel(int[] id, float[] x, float[] y) {
        if (initialized) {
            nativeTouchesCancel(launcherId, id, x, y);
        }
    }

    public void keyDown(final int keyCode) {
        if (initialized) {
            nativeKeyEvent(launcherId, keyCode, true);
        }
    }
}
