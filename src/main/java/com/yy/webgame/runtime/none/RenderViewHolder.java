/*
 * Wraps one GameTextureView created from the context and exposes it as a RendererHolder. The
 * renderer and the stop-handling flag are stored on the view itself, so getRenderer returns
 * whatever setRenderer last gave the view.
 */
package com.yy.webgame.runtime.none;

import android.content.Context;

import org.cocos2dx.lib.js.Cocos2dxRenderer;

public class RenderViewHolder implements RendererHolder {
    public GameTextureView view;

    public RenderViewHolder(Context context) {
        this.view = new GameTextureView(context);
    }

    @Override
    public void setRenderer(Cocos2dxRenderer renderer) {
        this.view.setCocos2dxRenderer(renderer);
    }

    @Override
    public GLViewHolder getGLView() {
        return this.view;
    }

    @Override
    public Cocos2dxRenderer getRenderer() {
        return this.view.getCocos2dxRenderer();
    }

    @Override
    public void setStopHandleTouchAndKeyEvents(boolean enable){
        this.view.setStopHandleTouchAndKeyEvents(enable);
    }

}
