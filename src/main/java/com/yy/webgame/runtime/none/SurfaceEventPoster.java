/*
 * Default poster for GLSurfaceViewHolder: each posted Runnable goes to that view's queueEvent and
 * from there to its GLViewManager.
 */
package com.yy.webgame.runtime.none;

public class SurfaceEventPoster implements GLViewHolder.EventPoster {
    public final GLSurfaceViewHolder target;
    
    public SurfaceEventPoster(GLSurfaceViewHolder target) {
        this.target = target;
    }
    
    @Override
    public void post(Runnable r) {
        target.queueEvent(r);
    }
}
