/*
 * Gives the GLViewHolder contract over a TextureView, with a GLViewManager owned by this view
 * doing the GL work. The instance initializer makes the view the manager's native-window source
 * and its own SurfaceTextureListener, and sets a TextureEventPoster as the default event route.
 * The SurfaceTexture serves as the native window. Size changes reach the manager from texture
 * availability, texture size changes and layout changes.
 */
package com.yy.webgame.runtime.none;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import org.cocos2dx.lib.js.GLViewManager;

public class GLTextureViewHolder extends TextureView
    implements TextureView.SurfaceTextureListener, View.OnLayoutChangeListener, GLViewManager.OnGetNativeWindowListener, GLViewHolder {
    public GLViewManager glManager;
    public EventPoster eventPoster;

    {
        // This instance initializer is shared by both constructors and runs once the TextureView
        // constructor returns, so the listener is set before any texture exists.
        init();
    }

    public GLTextureViewHolder(Context context) {
        super(context);
    }

    public GLTextureViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        glManager = new GLViewManager();
        glManager.setOnGetNativeWindowListener(this);
        setSurfaceTextureListener(this);
        eventPoster = new TextureEventPoster(this);
    }

    @Override
    public void setEventPoster(EventPoster poster) {
        eventPoster = poster;
    }

    /**
     * Does nothing for this view.
     */
    @Override
    public void dumpQueueEvent() {
    }

    public void postEvent(Runnable r) {
        eventPoster.post(r);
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
        // TextureView returns null here until its texture is available.
        return getSurfaceTexture();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The size comes from the layout bounds: left 0, right 720, top 0, bottom 1280 gives 720
        // by 1280.
        int width = right - left, height = bottom - top;
        glManager.surfaceChanged(width, height);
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
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The initial size arrives only with this callback, so it is forwarded right after
        // creation.
        glManager.surfaceCreated();
        glManager.surfaceChanged(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        glManager.surfaceDestroyed();
        // Returning true lets TextureView release the SurfaceTexture itself once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        glManager.surfaceChanged(width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Each frame that updates the texture asks the manager for another render.
        glManager.requestRender();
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

    @Override
    public void setGLViewOpaque(boolean opaque) {
        // Uses TextureView.setOpaque for both true and false, whereas the SurfaceView holder acts
        // only on false.
        setOpaque(opaque);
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
    public void queueEvent(Runnable r) {
        glManager.queueEvent(r);
    }

    @Override
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        glManager.setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
    }

    @Override
    public void requestRender() {
        glManager.requestRender();
    }

    @Override
    public void requestExitAndWait() {
        glManager.requestExitAndWait();
    }
}
