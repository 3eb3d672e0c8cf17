/*
 * Picks an EGL framebuffer configuration from seven requested sizes: red, green, blue, alpha,
 * depth, stencil and sample count. The constructor stores the sizes. chooseConfig builds four
 * attribute lists from them, each asking for less, and passes each in turn to selectConfig. It
 * returns the first config the display offers, or logs an error and returns null.
 */
package org.cocos2dx.lib.lua;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

import org.cocos2dx.lib.Log;

public class Cocos2dxEGLConfigChooser implements GLSurfaceViewEx.EGLConfigChooser {

    /**
     * Bit values for EGL_RENDERABLE_TYPE in the attribute lists.
     */
    public static final int EGL_OPENGL_ES2_BIT = 4;
    public static final int EGL_OPENGL_ES3_BIT = 64;
    /**
     * Order is red, green, blue, alpha, depth, stencil, sample count; chooseConfig reads indexes 0
     * to 6, so the array needs at least seven entries.
     */
    public int[] attribs;

    public Cocos2dxEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize, int multisamplingCount) {
        this.attribs = new int[]{redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize, multisamplingCount};
    }

    /**
     * Asks EGL for at most one matching config and returns null if the call fails or nothing
     * matches.
     */
    private EGLConfig selectConfig(EGLDisplay display, int[] attribList) {
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (EGL14.eglChooseConfig(display, attribList, 0, configs, 0, 1, numConfigs, 0) && numConfigs[0] > 0) {
            return configs[0];
        }
        return null;
    }

    // Tries attribute lists from the most to the least demanding: requested config,
    // depth capped at 16 bits, no multisampling, and finally any ES2-renderable config.
    @Override // org.cocos2dx.lib.lua.GLSurfaceViewEx.EGLConfigChooser
    public EGLConfig chooseConfig(EGLDisplay display) {
        // For attribs {8,8,8,8,24,8,4} the lists ask for depth 24 with 4 samples and
        // EGL_SAMPLE_BUFFERS 1, then depth 16 with 4 samples, then depth 16 with no samples, then
        // any ES2 config; a depth below 24, such as 16, is kept unchanged.
        int[][] attribLists = {new int[]{EGL14.EGL_RED_SIZE, this.attribs[0], EGL14.EGL_GREEN_SIZE, this.attribs[1], EGL14.EGL_BLUE_SIZE, this.attribs[2], EGL14.EGL_ALPHA_SIZE, this.attribs[3], EGL14.EGL_DEPTH_SIZE, this.attribs[4], EGL14.EGL_STENCIL_SIZE, this.attribs[5], EGL14.EGL_SAMPLE_BUFFERS, this.attribs[6] > 0 ? 1 : 0, EGL14.EGL_SAMPLES, this.attribs[6], EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}, new int[]{EGL14.EGL_RED_SIZE, this.attribs[0], EGL14.EGL_GREEN_SIZE, this.attribs[1], EGL14.EGL_BLUE_SIZE, this.attribs[2], EGL14.EGL_ALPHA_SIZE, this.attribs[3], EGL14.EGL_DEPTH_SIZE, this.attribs[4] >= 24 ? 16 : this.attribs[4], EGL14.EGL_STENCIL_SIZE, this.attribs[5], EGL14.EGL_SAMPLE_BUFFERS, this.attribs[6] > 0 ? 1 : 0, EGL14.EGL_SAMPLES, this.attribs[6], EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}, new int[]{EGL14.EGL_RED_SIZE, this.attribs[0], EGL14.EGL_GREEN_SIZE, this.attribs[1], EGL14.EGL_BLUE_SIZE, this.attribs[2], EGL14.EGL_ALPHA_SIZE, this.attribs[3], EGL14.EGL_DEPTH_SIZE, this.attribs[4] >= 24 ? 16 : this.attribs[4], EGL14.EGL_STENCIL_SIZE, this.attribs[5], EGL14.EGL_SAMPLE_BUFFERS, 0, EGL14.EGL_SAMPLES, 0, EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}};
        // The bound 4 must match the number of lists built above.
        for (int index = 0; index < 4; index++) {
            int[] attribList = attribLists[index];
            EGLConfig config = selectConfig(display, attribList);
            if (config != null) {
                return config;
            }
        }
        Log.e("Cocos2dxEGLConfigChooser", "Can not select an EGLConfig for rendering.");
        return null;
    }

    /**
     * Keeps the caller's array itself, so later changes to it show up in chooseConfig.
     */
    public Cocos2dxEGLConfigChooser(int[] attribs) {
        this.attribs = attribs;
    }
}
