/*
 * Common contract for the GL host views: callers configure EGL, render mode and threading, queue
 * work for the GL side, and drive pause, resume and shutdown, whether a SurfaceView or a
 * TextureView backs it.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.GLViewManager;

public interface GLViewHolder {
    void dumpQueueEvent();

    /**
     * Decides where a holder's postEvent delivers a Runnable; the default posters forward it to
     * the view's queueEvent.
     */
    interface EventPoster {
        void post(Runnable r);
    }

    void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize);

    void setEventPoster(EventPoster poster);

    void queueEvent(Runnable r);

    void requestRender();

    void requestExitAndWait();

    void onPause();

    void onResume();

    void setDetachedFromWindowCallback(Runnable r);

    void setEGLConfigChooser(GLViewManager.EGLConfigChooser configChooser);

    void setEGLContextClientVersion(int version);

    void setGLThreadExitCallback(Runnable r);

    void setGLViewOpaque(boolean opaque);

    void setPreserveEGLContextOnPause(boolean preserve);

    void setRenderMode(int mode);

    void setRenderer(GLViewManager.Renderer renderer);

    void setSeparateThread(boolean separate);
}
