/*
 * Runs one render thread per manager, driven by flags that callers change under a single lock
 * followed by notifyAll. Each pass of the thread either runs one queued event or, when a surface
 * of nonzero size exists and the view is not paused, creates EGL if needed and draws one frame.
 * The holder reports surface changes, pause and resume, and window attach and detach. All setters
 * must come before setRenderer, which starts the thread. surfaceDestroyed and requestExitAndWait
 * block their caller until the thread releases the surface or ends.
 */
package org.cocos2dx.lib.js;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.yy.webgame.runtime.none.EglConfigChooser;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Log;

/**
 * GL thread and EGL manager that the SurfaceView and TextureView holders delegate to. The holder
 * hands in its surface events and its native window; the thread sets up EGL (EGL14), draws through
 * the Renderer and runs queued events. The thread's name starts with "GLThread", which
 * Cocos2dxHelper.isOnGLThread tests.
 */
public class GLViewManager {
    public static final String TAG = "GLViewManager";
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    public interface Renderer {
        /**
         * False while the engine does not exist (before init, after destroy): queued events wait.
         */
        boolean canHandleEvent();

        void onDrawFrame(GL10 gl, OnSwapBufferListener listener);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config);
    }

    /**
     * Handed to onDrawFrame; the renderer calls one of the two once per frame.
     */
    public interface OnSwapBufferListener {
        void onSwapBuffer();

        void onYieldOrSleep();
    }

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGLDisplay display);
    }

    public interface OnGetNativeWindowListener {
        /**
         * A SurfaceHolder, Surface or SurfaceTexture for eglCreateWindowSurface.
         */
        Object onGetNativeWindow();
    }

    // Guards every field below and the GL thread's state.
    private final Object lock = new Object();
    /**
     * First in, first out: the thread removes index 0 and runs one event per pass.
     */
    private final ArrayList<Runnable> eventQueue = new ArrayList<>();
    private OnGetNativeWindowListener nativeWindowListener;
    private EGLConfigChooser configChooser;
    private int clientVersion = 2;
    /**
     * When false, a pause destroys both the EGL surface and the context, and resume rebuilds them
     * and calls onSurfaceCreated again.
     */
    private boolean preserveEGLContextOnPause = false;
    private boolean separateThread = false;
    private Runnable detachedCallback;
    private Runnable exitCallback;
    private Renderer renderer;
    private GLThread glThread;
    /**
     * Set by onDetachedFromWindow so that the next onAttachedToWindow starts a new thread.
     */
    private boolean detached = false;

    private int renderMode = RENDERMODE_CONTINUOUSLY;
    /**
     * Both flags start true so the first frame draws even in RENDERMODE_WHEN_DIRTY and is preceded
     * by onSurfaceChanged.
     */
    private boolean renderRequested = true;
    private boolean paused = false;
    private boolean hasSurface = false;
    private boolean sizeChanged = true;
    /**
     * Zero until surfaceChanged reports a size; the thread draws nothing while either side is 0.
     */
    private int width = 0;
    private int height = 0;

    public void setOnGetNativeWindowListener(OnGetNativeWindowListener listener) {
        this.nativeWindowListener = listener;
    }

    public void setDetachedFromWindowCallback(Runnable r) {
        this.detachedCallback = r;
    }

    public void setEGLConfigChooser(EGLConfigChooser chooser) {
        this.configChooser = chooser;
    }

    /**
     * The six sizes go to EglConfigChooser as one array, in the order red, green, blue, alpha,
     * depth, stencil.
     */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        setEGLConfigChooser(new EglConfigChooser(new int[]{redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize}));
    }

    public void setEGLContextClientVersion(int version) {
        this.clientVersion = version;
    }

    /**
     * Runs on the GL thread just before it ends, with the context still current.
     */
    public void setGLThreadExitCallback(Runnable r) {
        synchronized (lock) {
            this.exitCallback = r;
        }
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        this.preserveEGLContextOnPause = preserve;
    }

    public void setSeparateThread(boolean separate) {
        this.separateThread = separate;
    }

    /**
     * Set last: starts the GL thread.
     */
    public void setRenderer(Renderer renderer) {
        // Default when no chooser was set: 8 bits each for red, green and blue, no alpha, a 16-bit
        // depth buffer and no stencil.
        if (this.configChooser == null) {
            setEGLConfigChooser(8, 8, 8, 0, 16, 0);
        }
        this.renderer = renderer;
        startThread();
    }

    /**
     * 0 draws only on requestRender, 1 draws continuously. Queued events run in both.
     */
    public void setRenderMode(int mode) {
        if (mode != RENDERMODE_WHEN_DIRTY && mode != RENDERMODE_CONTINUOUSLY) {
            throw new IllegalArgumentException("renderMode");
        }
        synchronized (lock) {
            // Each state change ends with notifyAll, so the thread waiting on the same lock
            // re-checks its conditions.
            renderMode = mode;
            lock.notifyAll();
        }
    }

    public void requestRender() {
        synchronized (lock) {
            // This is a flag, not a counter: three requests made before the thread wakes still
            // draw only one frame in RENDERMODE_WHEN_DIRTY.
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void queueEvent(Runnable r) {
        if (r == null) {
            throw new IllegalArgumentException("r must not be null");
        }
        // Events run on the GL thread outside the lock and ahead of any frame, even while paused
        // or without a surface, but only once renderer.canHandleEvent returns true.
        synchronized (lock) {
            eventQueue.add(r);
            lock.notifyAll();
        }
    }

    public void dumpQueueEvent() {
        synchronized (lock) {
            Log.i(TAG, "queued events: " + eventQueue.size() + ", separateThread: " + separateThread);
            for (Runnable r : eventQueue) {
                Log.i(TAG, "  " + r.getClass().getName());
            }
        }
    }

    public void onPause() {
        synchronized (lock) {
            // The thread stops drawing. Without preserveEGLContextOnPause, it also releases the
            // EGL surface and context on its next pass.
            paused = true;
            lock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            // Forces one frame after resume, even in RENDERMODE_WHEN_DIRTY.
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void surfaceCreated() {
        synchronized (lock) {
            hasSurface = true;
            lock.notifyAll();
        }
    }

    public void surfaceChanged(int w, int h) {
        synchronized (lock) {
            width = w;
            height = h;
            sizeChanged = true;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void surfaceRedrawNeeded() {
        requestRender();
    }

    /**
     * Returns once the GL thread no longer uses the surface.
     */
    public void surfaceDestroyed() {
        synchronized (lock) {
            hasSurface = false;
            lock.notifyAll();
            // The thread sees hasSurface false, destroys its EGL surface and calls notifyAll; this
            // loop waits for that or for the thread to end. Waiting is skipped on the GL thread
            // itself, where it would never end. An interrupt returns early with the flag set
            // again.
            GLThread t = glThread;
            while (t != null && !t.exited && t.eglSurface != null && t != Thread.currentThread()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Attached to a window: restarts the GL thread after a detach.
     */
    public void onAttachedToWindow() {
        // The first attach starts nothing, because setRenderer has already started the thread.
        if (detached && renderer != null) {
            startThread();
        }
        detached = false;
    }

    /**
     * Detached from its window: the detached callback first, then the GL thread ends.
     */
    public void onDetachedFromWindow() {
        // The callback runs on the caller's thread while the GL thread is still running.
        if (detachedCallback != null) {
            detachedCallback.run();
        }
        requestExitAndWait();
        detached = true;
    }

    /**
     * Ends the GL thread and waits for it; does nothing when no thread runs. From the GL thread
     * itself it only asks it to end.
     */
    public void requestExitAndWait() {
        GLThread t;
        synchronized (lock) {
            t = glThread;
            if (t == null) {
                return;
            }
            // The thread checks this flag at the top of its wait loop, so an event or frame
            // already in progress finishes first; then the exit callback runs and EGL is released.
            t.exitRequested = true;
            lock.notifyAll();
            // Waiting here would never end, so from the GL thread only the flag is set, and
            // glThread stays assigned until startThread replaces it.
            if (t == Thread.currentThread()) {
                return;
            }
            while (!t.exited) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            // Cleared only if no newer thread took its place while this caller waited.
            if (glThread == t) {
                glThread = null;
            }
        }
    }

    private void startThread() {
        synchronized (lock) {
            // A running thread is kept. One already asked to exit is replaced at once, without
            // waiting for it to finish.
            if (glThread != null && !glThread.exitRequested) {
                return;
            }
            glThread = new GLThread();
            glThread.start();
        }
    }

    class GLThread extends Thread implements OnSwapBufferListener {
        // Guarded by lock.
        boolean exitRequested = false;
        boolean exited = false;

        EGLDisplay eglDisplay;
        EGLConfig eglConfig;
        EGLContext eglContext;
        EGLSurface eglSurface;

        GLThread() {
            super();
            setName("GLThread " + getId());
        }

        @Override
        public void run() {
            Log.i(TAG, "starting " + getName() + ", separateThread: " + separateThread);
            try {
                guardedRun();
            } catch (InterruptedException e) {
                // lock.wait is the only point that throws this, and an interrupt ends the thread
                // just as an exit request would.
                Log.w(TAG, getName() + " interrupted");
            } finally {
                try {
                    // Runs outside the lock and before releaseEgl, and also when guardedRun threw,
                    // for instance because an EGL call failed.
                    Runnable callback;
                    synchronized (lock) {
                        callback = exitCallback;
                    }
                    if (callback != null) {
                        callback.run();
                    }
                } finally {
                    synchronized (lock) {
                        releaseEgl();
                        // Setting exited and calling notifyAll releases callers waiting in
                        // requestExitAndWait or surfaceDestroyed.
                        exited = true;
                        lock.notifyAll();
                    }
                    Log.i(TAG, "exiting " + getName());
                }
            }
        }

        /**
         * Each pass decides what to do under the lock and then does it outside the lock, so events
         * and renderer callbacks can call methods that take the lock.
         */
        private void guardedRun() throws InterruptedException {
            while (true) {
                Runnable event = null;
                boolean created = false;
                boolean changed = false;
                int w = 0;
                int h = 0;
                synchronized (lock) {
                    while (true) {
                        if (exitRequested) {
                            return;
                        }
                        // Events come first. While canHandleEvent is false they stay queued, and
                        // frames may still draw.
                        if (!eventQueue.isEmpty() && renderer.canHandleEvent()) {
                            event = eventQueue.remove(0);
                            break;
                        }
                        // The holder's surface is gone: drop the EGL surface and wake the thread
                        // blocked in surfaceDestroyed.
                        if (eglSurface != null && !hasSurface) {
                            destroySurface();
                            lock.notifyAll();
                        }
                        if (paused && eglContext != null && !preserveEGLContextOnPause) {
                            releaseEgl();
                        }
                        // Example: after surfaceChanged(1080, 0) the thread keeps waiting, because
                        // the height is 0.
                        boolean ready = hasSurface && !paused && width > 0 && height > 0;
                        if (ready && (renderMode == RENDERMODE_CONTINUOUSLY || renderRequested)) {
                            // No EGL surface exists yet, or it was lost through a pause or surface
                            // loss: build it and report onSurfaceCreated.
                            if (eglSurface == null) {
                                createEgl();
                                created = true;
                            }
                            renderRequested = false;
                            // A rebuilt surface always gets onSurfaceChanged, even when its size
                            // has not changed.
                            changed = sizeChanged || created;
                            sizeChanged = false;
                            // Copied under the lock so the callback gets the width and height from
                            // the same surfaceChanged call.
                            w = width;
                            h = height;
                            break;
                        }
                        lock.wait();
                    }
                }
                if (event != null) {
                    event.run();
                    // No frame follows an event in the same pass; the loop first re-checks the
                    // exit flag, the queue and the surface.
                    continue;
                }
                if (created) {
                    // The Renderer receives null for both the GL10 and the config.
                    renderer.onSurfaceCreated(null, null);
                }
                if (changed) {
                    renderer.onSurfaceChanged(null, w, h);
                }
                renderer.onDrawFrame(null, this);
            }
        }

        /**
         * Display and context once (again after a release), then a window surface made current.
         */
        private void createEgl() {
            // Display and context are rebuilt only after releaseEgl has cleared eglContext; losing
            // the surface alone keeps them.
            if (eglContext == null) {
                eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                // eglInitialize stores the major version at index 0 and the minor version at index
                // 1. A failure throws, which ends the thread through the finally block in run.
                if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                    throw new RuntimeException("eglInitialize failed: " + EGL14.eglGetError());
                }
                eglConfig = configChooser.chooseConfig(eglDisplay);
                if (eglConfig == null) {
                    throw new RuntimeException("no EGLConfig chosen");
                }
                int[] attribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE};
                eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, attribs, 0);
                // Cleared so that releaseEgl does not try to destroy a failed handle.
                if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
                    eglContext = null;
                    throw new RuntimeException("eglCreateContext failed: " + EGL14.eglGetError());
                }
            }
            // nativeWindowListener must be set before a surface becomes ready, or this line throws
            // NullPointerException.
            Object window = nativeWindowListener.onGetNativeWindow();
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, window, new int[]{EGL14.EGL_NONE}, 0);
            if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
                eglSurface = null;
                throw new RuntimeException("eglCreateWindowSurface failed: " + EGL14.eglGetError());
            }
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                throw new RuntimeException("eglMakeCurrent failed: " + EGL14.eglGetError());
            }
        }

        private void destroySurface() {
            if (eglSurface != null) {
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
                eglSurface = null;
            }
        }

        private void releaseEgl() {
            destroySurface();
            if (eglContext != null) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                // The display is terminated along with the context, and the null eglContext makes
                // the next createEgl fetch and initialize the display again.
                EGL14.eglTerminate(eglDisplay);
                eglContext = null;
            }
        }

        @Override
        public void onSwapBuffer() {
            // Called by the renderer from onDrawFrame on this thread, outside the lock; a failed
            // swap is only logged.
            EGLSurface surface = eglSurface;
            if (surface != null && !EGL14.eglSwapBuffers(eglDisplay, surface)) {
                Log.w(TAG, "eglSwapBuffers failed: " + EGL14.eglGetError());
            }
        }

        @Override
        public void onYieldOrSleep() {
            // Only yields the processor and returns; nothing sleeps here.
            Thread.yield();
        }
    }
}
