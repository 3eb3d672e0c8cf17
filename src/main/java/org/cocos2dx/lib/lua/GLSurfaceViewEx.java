package org.cocos2dx.lib.lua;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.cocos2dx.lib.Log;

/**
 * A SurfaceView with its own GL thread, in the shape of android.opengl.GLSurfaceView, with its EGL
 * work done through EGL14. The GL thread starts in setRenderer, unpaused and rendering
 * continuously. Queued events run first, with or without a surface; a frame is drawn once there is
 * a surface with a size, the view is not paused, and the render mode is continuous (or a render
 * was requested). After each frame the end queue is drained, then the buffers are swapped unless
 * swapping is off.
 */
public class GLSurfaceViewEx extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = "GLSurfaceViewEx";
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;
    /**
     * Time waited after a frame before the next, in ms (about 60 frames a second), cut short by
     * queued work. On devices the swap waits for the display as well.
     */
    private static final long FRAME_INTERVAL_MS = 16;

    /**
     * Called on the GL thread. onSurfaceCreated follows the creation of the EGL context,
     * onSurfaceChanged each new window surface or size, onDrawFrame each frame.
     */
    public interface Renderer {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onDrawFrame();
    }

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGLDisplay display);
    }

    private final Object mLock = new Object();
    private final GLThread mGLThread = new GLThread();
    private final ArrayList<Runnable> mEventQueue = new ArrayList<Runnable>();
    private final ArrayList<Runnable> mEndEventQueue = new ArrayList<Runnable>();
    private Renderer mRenderer;
    private EGLConfigChooser mConfigChooser;
    private int mEGLContextClientVersion = 2;
    private Runnable mDetachedFromWindowCallback;

    // Shared between the UI thread and the GL thread, guarded by mLock.
    private boolean mShouldExit;
    private boolean mExited;
    private boolean mPaused;
    private boolean mHasSurface;
    private boolean mSurfaceReleased = true;
    private boolean mEglFailed;
    private boolean mSizeChanged;
    private boolean mRequestRender = true;
    private boolean mSwapEnable = true;
    private int mWidth;
    private int mHeight;
    private int mRenderMode = RENDERMODE_CONTINUOUSLY;
    private Runnable mGLThreadExitCallback;

    public GLSurfaceViewEx(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setEGLContextClientVersion(int version) {
        this.mEGLContextClientVersion = version;
    }

    public void setEGLConfigChooser(EGLConfigChooser configChooser) {
        this.mConfigChooser = configChooser;
    }

    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        setEGLConfigChooser(new Cocos2dxEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize, 0));
    }

    /**
     * Starts the GL thread, which asks the chooser set before for its config.
     */
    public void setRenderer(Renderer renderer) {
        this.mRenderer = renderer;
        this.mGLThread.start();
    }

    public void setRenderMode(int renderMode) {
        synchronized (this.mLock) {
            this.mRenderMode = renderMode;
            this.mLock.notifyAll();
        }
    }

    public void queueEvent(Runnable r) {
        synchronized (this.mLock) {
            this.mEventQueue.add(r);
            this.mLock.notifyAll();
        }
    }

    /**
     * Runs r on the GL thread after the next drawn frame, so it waits while frames are stopped.
     */
    public void queueEndEvent(Runnable r) {
        synchronized (this.mLock) {
            this.mEndEventQueue.add(r);
            this.mLock.notifyAll();
        }
    }

    public void dumpQueueEvent() {
        synchronized (this.mLock) {
            Log.i(TAG, "dumpQueueEvent queue(" + this.mEventQueue.size() + "): " + this.mEventQueue);
            Log.i(TAG, "dumpQueueEvent endQueue(" + this.mEndEventQueue.size() + "): " + this.mEndEventQueue);
        }
    }

    public void onPause() {
        synchronized (this.mLock) {
            this.mPaused = true;
            this.mLock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (this.mLock) {
            this.mPaused = false;
            this.mRequestRender = true;
            this.mLock.notifyAll();
        }
    }

    /**
     * While false, frames are drawn but not shown.
     */
    public void setSwapEnable(boolean enable) {
        synchronized (this.mLock) {
            this.mSwapEnable = enable;
        }
    }

    /**
     * r runs on the GL thread as it exits, while its EGL context is still current.
     */
    public void setGLThreadExitCallback(Runnable r) {
        synchronized (this.mLock) {
            this.mGLThreadExitCallback = r;
        }
    }

    /**
     * r runs on the UI thread when the view leaves its window, before the GL thread is stopped.
     */
    public void setDetachedFromWindowCallback(Runnable r) {
        this.mDetachedFromWindowCallback = r;
    }

    /**
     * Stops the GL thread and blocks until it has ended. Events still queued are dropped.
     */
    public void requestExitAndWait() {
        synchronized (this.mLock) {
            this.mShouldExit = true;
            this.mLock.notifyAll();
            while (!this.mExited && this.mGLThread.isAlive()) {
                try {
                    this.mLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.mDetachedFromWindowCallback != null) {
            this.mDetachedFromWindowCallback.run();
        }
        requestExitAndWait();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (this.mLock) {
            this.mHasSurface = true;
            this.mSurfaceReleased = false;
            this.mEglFailed = false;
            this.mLock.notifyAll();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (this.mLock) {
            this.mWidth = width;
            this.mHeight = height;
            this.mSizeChanged = true;
            this.mRequestRender = true;
            this.mLock.notifyAll();
        }
    }

    /**
     * Waits until the GL thread has let go of the window surface, which is gone once this returns.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this.mLock) {
            this.mHasSurface = false;
            this.mLock.notifyAll();
            while (!this.mSurfaceReleased && !this.mExited && this.mGLThread.isAlive()) {
                try {
                    this.mLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private final class GLThread extends Thread {
        // Used on the GL thread only.
        private EGLDisplay mEglDisplay;
        private EGLContext mEglContext;
        private EGLSurface mEglSurface;
        private EGLConfig mEglConfig;

        GLThread() {
            super("GLThread");
        }

        @Override
        public void run() {
            try {
                guardedRun();
            } catch (InterruptedException e) {
                Log.w(TAG, "GL thread interrupted");
            } finally {
                try {
                    Runnable exitCallback;
                    synchronized (mLock) {
                        exitCallback = mGLThreadExitCallback;
                    }
                    if (exitCallback != null) {
                        exitCallback.run();
                    }
                    releaseEgl();
                } finally {
                    synchronized (mLock) {
                        mExited = true;
                        mLock.notifyAll();
                    }
                }
            }
        }

        private void guardedRun() throws InterruptedException {
            // False right after a frame, until a wait of one frame interval (or a wake-up) ends.
            boolean frameDue = true;
            while (true) {
                Runnable event = null;
                boolean sizeChanged;
                boolean swap;
                int width;
                int height;
                synchronized (mLock) {
                    while (true) {
                        if (mShouldExit) {
                            return;
                        }
                        if (!mEventQueue.isEmpty()) {
                            event = mEventQueue.remove(0);
                            break;
                        }
                        if (!mHasSurface && !mSurfaceReleased) {
                            releaseSurface();
                            mSurfaceReleased = true;
                            mLock.notifyAll();
                        }
                        if (mHasSurface && !mPaused && !mEglFailed && mWidth > 0 && mHeight > 0
                                && (mRenderMode == RENDERMODE_CONTINUOUSLY || mRequestRender)) {
                            if (frameDue) {
                                break;
                            }
                            mLock.wait(FRAME_INTERVAL_MS);
                            frameDue = true;
                        } else {
                            mLock.wait();
                        }
                    }
                    if (event == null) {
                        sizeChanged = mSizeChanged;
                        mSizeChanged = false;
                        mRequestRender = false;
                        swap = mSwapEnable;
                        width = mWidth;
                        height = mHeight;
                    } else {
                        sizeChanged = swap = false;
                        width = height = 0;
                    }
                }
                if (event != null) {
                    event.run();
                    continue;
                }
                frameDue = false;
                if (!drawFrame(sizeChanged, swap, width, height)) {
                    synchronized (mLock) {
                        mEglFailed = true;
                    }
                }
            }
        }

        /**
         * Sets up EGL as far as needed, then draws one frame. False when EGL can't be set up.
         */
        private boolean drawFrame(boolean sizeChanged, boolean swap, int width, int height) {
            boolean contextCreated = false;
            if (this.mEglContext == null) {
                if (!createContext()) {
                    return false;
                }
                contextCreated = true;
            }
            if (this.mEglSurface == null) {
                this.mEglSurface = EGL14.eglCreateWindowSurface(this.mEglDisplay, this.mEglConfig, getHolder(),
                        new int[]{EGL14.EGL_NONE}, 0);
                if (this.mEglSurface == null || this.mEglSurface.equals(EGL14.EGL_NO_SURFACE)
                        || !EGL14.eglMakeCurrent(this.mEglDisplay, this.mEglSurface, this.mEglSurface, this.mEglContext)) {
                    Log.e(TAG, "window surface failed, egl error " + EGL14.eglGetError());
                    this.mEglSurface = null;
                    return false;
                }
                sizeChanged = true;
            }
            if (contextCreated) {
                mRenderer.onSurfaceCreated();
            }
            if (sizeChanged) {
                mRenderer.onSurfaceChanged(width, height);
            }
            mRenderer.onDrawFrame();
            ArrayList<Runnable> endEvents;
            synchronized (mLock) {
                endEvents = new ArrayList<Runnable>(mEndEventQueue);
                mEndEventQueue.clear();
            }
            for (Runnable r : endEvents) {
                r.run();
            }
            if (swap) {
                EGL14.eglSwapBuffers(this.mEglDisplay, this.mEglSurface);
            }
            return true;
        }

        private boolean createContext() {
            this.mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (!EGL14.eglInitialize(this.mEglDisplay, version, 0, version, 1)) {
                Log.e(TAG, "eglInitialize failed, egl error " + EGL14.eglGetError());
                return false;
            }
            this.mEglConfig = mConfigChooser.chooseConfig(this.mEglDisplay);
            if (this.mEglConfig == null) {
                return false;
            }
            int[] attribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, mEGLContextClientVersion, EGL14.EGL_NONE};
            this.mEglContext = EGL14.eglCreateContext(this.mEglDisplay, this.mEglConfig, EGL14.EGL_NO_CONTEXT, attribs, 0);
            if (this.mEglContext == null || this.mEglContext.equals(EGL14.EGL_NO_CONTEXT)) {
                Log.e(TAG, "eglCreateContext failed, egl error " + EGL14.eglGetError());
                this.mEglContext = null;
                return false;
            }
            return true;
        }

        private void releaseSurface() {
            if (this.mEglSurface != null) {
                EGL14.eglMakeCurrent(this.mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(this.mEglDisplay, this.mEglSurface);
                this.mEglSurface = null;
            }
        }

        private void releaseEgl() {
            releaseSurface();
            if (this.mEglContext != null) {
                EGL14.eglDestroyContext(this.mEglDisplay, this.mEglContext);
                this.mEglContext = null;
            }
            if (this.mEglDisplay != null) {
                EGL14.eglTerminate(this.mEglDisplay);
                this.mEglDisplay = null;
            }
        }
    }
}
