package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxRenderer;

/**
 * Pairs a GL view with the Cocos2dxRenderer that draws into it, with a switch that stops touch and
 * key events from reaching the game.
 */
public interface RendererHolder {
    GLViewHolder getGLView();

    Cocos2dxRenderer getRenderer();

    void setRenderer(Cocos2dxRenderer renderer);

    void setStopHandleTouchAndKeyEvents(boolean stop);
}
