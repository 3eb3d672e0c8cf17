package org.cocos2dx.lib.js;

import com.yy.webgame.runtime.none.DrawingStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A 2D canvas context of the JS engine, made and drawn through JNI. Its state stack (save and
 * restore) holds the path, transform and the fill and stroke sources.
 */
public class CanvasRenderingContext2DImpl {
    public static final List<CanvasRenderingContext2DImpl> contexts = new ArrayList<>();

    public final DrawingStateManager stateManager = new DrawingStateManager();

    public CanvasRenderingContext2DImpl() {
        synchronized (contexts) {
            contexts.add(this);
        }
    }

    /**
     * Engine teardown: every context drops its saved states, gradients and patterns, and is
     * forgotten.
     */
    public static void destroyAll() {
        synchronized (contexts) {
            for (CanvasRenderingContext2DImpl context : contexts) {
                context.stateManager.reset();
            }
            contexts.clear();
        }
    }
}
