/*
 * Default poster for GLTextureViewHolder: each posted Runnable goes to that view's queueEvent and
 * from there to its GLViewManager.
 */
package com.yy.webgame.runtime.none;

public class TextureEventPoster implements GLViewHolder.EventPoster {
    public final GLTextureViewHolder target;
    
    public TextureEventPoster(GLTextureViewHolder target) {
        this.target = target;
    }
    
    @Override
    public void post(Runnable r) {
        target.queueEvent(r);
    }
}
