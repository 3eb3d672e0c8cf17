package com.yy.webgame.runtime.none;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.js.GLViewManager;

/**
 * Chooses the JS GL view's config from {red, green, blue, alpha, depth, stencil}: the sizes as
 * given, then with depth capped at 16 bits, then any ES2-renderable config.
 */
public class EglConfigChooser implements GLViewManager.EGLConfigChooser {
    public final int[] attribs;

    public EglConfigChooser(int[] attribs) {
        this.attribs = attribs;
    }

    private static EGLConfig selectConfig(EGLDisplay display, int[] attribList) {
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (EGL14.eglChooseConfig(display, attribList, 0, configs, 0, 1, numConfigs, 0) && numConfigs[0] > 0) {
            return configs[0];
        }
        return null;
    }

    @Override
    public EGLConfig chooseConfig(EGLDisplay display) {
        int depth16 = this.attribs[4] >= 24 ? 16 : this.attribs[4];
        int[][] attribLists = {
            sizes(this.attribs[4]),
            sizes(depth16),
            new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}};
        for (int[] attribList : attribLists) {
            EGLConfig config = selectConfig(display, attribList);
            if (config != null) {
                return config;
            }
        }
        Log.e("EglConfigChooser", "Can not select an EGLConfig for rendering.");
        return null;
    }

    private int[] sizes(int depth) {
        return new int[]{
            EGL14.EGL_RED_SIZE, this.attribs[0],
            EGL14.EGL_GREEN_SIZE, this.attribs[1],
            EGL14.EGL_BLUE_SIZE, this.attribs[2],
            EGL14.EGL_ALPHA_SIZE, this.attribs[3],
            EGL14.EGL_DEPTH_SIZE, depth,
            EGL14.EGL_STENCIL_SIZE, this.attribs[5],
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE};
    }
}
