package com.yy.webgame.runtime.none;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

import org.cocos2dx.lib.js.GLViewManager;
import org.cocos2dx.lib.lua.Cocos2dxEGLConfigChooser;

/**
 * Chooses the JS GL view's config from {red, green, blue, alpha, depth, stencil} by the same rules
 * as Cocos2dxEGLConfigChooser, without multisampling: the sizes as given, then with depth capped at
 * 16 bits, then any ES2-renderable config.
 */
public class EglConfigChooser implements GLViewManager.EGLConfigChooser {
    public final int[] attribs;

    public EglConfigChooser(int[] attribs) {
        this.attribs = attribs;
    }

    @Override
    public EGLConfig chooseConfig(EGLDisplay display) {
        return new Cocos2dxEGLConfigChooser(this.attribs[0], this.attribs[1], this.attribs[2], this.attribs[3],
                this.attribs[4], this.attribs[5], 0).chooseConfig(display);
    }
}
