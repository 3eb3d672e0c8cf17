package com.yy.webgame.runtime.none;

import android.content.Context;

import org.cocos2dx.lib.js.Cocos2dxRenderer;

/**
 * Adapts GameSurfaceView to RendererHolder. The renderer is kept on the view, not in this wrapper.
 */
public class GameViewWrapper implements RendererHolder {

    /**
     * Created in the constructor and returned as the GLViewHolder by getGLView(), so callers get
     * this same view.
     */
    public GameSurfaceView view;

    public GameViewWrapper(Context context) {
        this.view = new GameSurfaceView(context);
    }

    @Override
    public void setRenderer(Cocos2dxRenderer renderer) {
        view.setCocos2dxRenderer(renderer);
    }

    @Override
    public GLViewHolder getGLView() {
        return view;
    }

    /**
     * Delegates to the view's getter, the only holder of the renderer in this adapter.
     */
    @Override
    public Cocos2dxRenderer getRenderer() {
        return view.getCocos2dxRenderer();
    }

    @Override
    public void setStopHandleTouchAndKeyEvents(boolean value) {
        view.setStopHandleTouchAndKeyEvents(value);
    }

}
