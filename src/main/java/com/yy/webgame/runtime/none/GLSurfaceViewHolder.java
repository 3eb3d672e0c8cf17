/*
 * Wraps an Android SurfaceView as a GLViewHolder and hands GL thread, EGL and rendering control to
 * a GLViewManager it owns. The instance initializer sets up the manager: it takes this view as its
 * native-window source, SurfaceHolder callbacks are routed here, and events go by default through
 * a SurfaceEventPoster onto the manager's queue. Surface created, changed and destroyed callbacks,
 * together with window attach and detach, are forwarded to the manager, which receives the
 * SurfaceHolder as its native window.
 */
package com.yy.webgame.runtime.none;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.cocos2dx.lib.js.GLViewManager;

public class GLSurfaceViewHolder extends SurfaceView implements SurfaceHolder.Callback, GLViewManager.OnGetNativeWindowListener, GLViewHolder {
    public GLViewManager glManager;
    public EventPoster eventPoster;

    {
        // This instance initializer is shared by both constructors and runs after the SurfaceView
        // constructor returns, so glManager is non-null before any callback can arrive.
        init();
    }

    public GLSurfaceViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLSurfaceViewHolder(Context context) {
        super(context);
    }

    private void init() {
        glManager = new GLViewManager();
        glManager.setOnGetNativeWindowListener(this);
        getHolder().addCallback(this);
        eventPoster = new SurfaceEventPoster(this);
    }

    @Override
    public void setEventPoster(EventPoster poster) {
        eventPoster = poster;
    }

    /**
     * Goes through eventPoster, which setEventPoster may replace, instead of calling queueEvent
     * directly.
     */
    public void postEvent(Runnable r) {
        eventPoster.post(r);
    }

    public void redraw() {
        glManager.surfaceRedrawNeeded();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        glManager.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        glManager.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    @Override
    public Object onGetNativeWindow() {
        // The SurfaceHolder itself is returned to the manager as the native window.
        return getHolder();
    }

    @Override
    public void onPause() {
        glManager.onPause();
    }

    @Override
    public void onResume() {
        glManager.onResume();
    }

    @Override
    public void setDetachedFromWindowCallback(Runnable r) {
        glManager.setDetachedFromWindowCallback(r);
    }

    @Override
    public void setEGLConfigChooser(GLViewManager.EGLConfigChooser configChooser) {
        glManager.setEGLConfigChooser(configChooser);
    }

    @Override
    public void setEGLContextClientVersion(int version) {
        glManager.setEGLContextClientVersion(version);
    }

    @Override
    public void setGLThreadExitCallback(Runnable r) {
        glManager.setGLThreadExitCallback(r);
    }

    /**
     * Only false has an effect: the holder format becomes TRANSLUCENT and the surface is placed
     * above the window; passing true later does not undo this.
     */
    @Override
    public void setGLViewOpaque(boolean opaque) {
        if (!opaque) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
            setZOrderOnTop(true);
        }
    }

    @Override
    public void setPreserveEGLContextOnPause(boolean preserve) {
        glManager.setPreserveEGLContextOnPause(preserve);
    }

    @Override
    public void setRenderMode(int mode) {
        glManager.setRenderMode(mode);
    }

    @Override
    public void setRenderer(GLViewManager.Renderer renderer) {
        glManager.setRenderer(renderer);
    }

    @Override
    public void setSeparateThread(boolean separate) {
        glManager.setSeparateThread(separate);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the new width and height are forwarded; the pixel format is ignored.
        glManager.surfaceChanged(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        glManager.surfaceCreated();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        glManager.surfaceDestroyed();
    }

    @Override
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        glManager.setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
    }

    @Override
    public void requestExitAndWait() {
        glManager.requestExitAndWait();
    }

    /**
     * Runs r through the manager's event queue; the default SurfaceEventPoster delivers here.
     */
    @Override
    public void queueEvent(Runnable r) {
        glManager.queueEvent(r);
    }

    @Override
    public void requestRender() {
        glManager.requestRender();
    }

    @Override
    public void dumpQueueEvent() {
        if (glManager != null) {
            glManager.dumpQueueEvent();
        }
    }
}
