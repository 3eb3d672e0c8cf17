package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxRenderer;

/**
 * Pairs a GL view with the Cocos2dxRenderer that draws into it, with a switch to turn rendering on
 * or off.
 */
public interface RendererHolder {
    GLViewHolder getGLView();

    Cocos2dxRenderer getRenderer();

    void setRenderer(Cocos2dxRenderer renderer);

    void setRenderEnabled(boolean enabled);
}
