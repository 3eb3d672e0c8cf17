/*
 * Tests when GLSurfaceViewEx's GL thread runs its two queues. Events from queueEvent run before
 * any surface exists. Events from queueEndEvent wait for a first drawn frame, and wait again while
 * the render mode is RENDERMODE_WHEN_DIRTY, until RENDERMODE_CONTINUOUSLY is set. The renderer
 * logs its callbacks into calls, Host.giveSurfaces supplies a sized surface, and latches let the
 * test block on the GL thread.
 */
package org.cocos2dx.lib.lua;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentezo.games.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLSurfaceViewExTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private GLSurfaceViewEx view;

    private final GLSurfaceViewEx.Renderer renderer = new GLSurfaceViewEx.Renderer() {
        @Override
        public void onSurfaceCreated() {
            calls.add("created");
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            calls.add("changed " + width + "x" + height);
        }

        @Override
        public void onDrawFrame() {
            calls.add("draw");
        }
    };

    /** A view with its GL thread running, as Cocos2dxGLSurfaceView sets it up. */
    private void startView() {
        view = new GLSurfaceViewEx(RuntimeEnvironment.getApplication());
        view.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // stopGLThread calls requestExitAndWait on this view, so each test has to call startView
        // first or view is still null in @After.
        view.setRenderer(renderer);
    }

    private static CountDownLatch queueEndLatch(GLSurfaceViewEx view) {
        final CountDownLatch latch = new CountDownLatch(1);
        view.queueEndEvent(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        return latch;
    }

    @After
    public void stopGLThread() {
        // Waits for the GL thread to exit, so one test's thread cannot keep drawing or adding to
        // calls during the next test.
        view.requestExitAndWait();
    }

    @Test
    public void eventsRunWithoutASurfaceAndEndEventsAfterTheFirstFrame() throws Exception {
        startView();
        CountDownLatch endEvent = queueEndLatch(view);
        final CountDownLatch event = new CountDownLatch(1);
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                event.countDown();
            }
        });

        assertTrue(event.await(5, SECONDS));
        // With no surface and so no frame, the end event must still be pending after 200 ms; a
        // run-at-once end event would fail here.
        assertFalse(endEvent.await(200, MILLISECONDS));
        Host.giveSurfaces(view, 320, 480);
        assertTrue(endEvent.await(5, SECONDS));
        // Only the first three callbacks are checked, since continuous rendering can add more draw
        // entries before this line runs.
        assertEquals(Arrays.asList("created", "changed 320x480", "draw"), calls.subList(0, 3));
    }

    @Test
    public void endEventsWaitWhileFramesAreStopped() throws Exception {
        startView();
        Host.giveSurfaces(view, 320, 480);
        // The first frame is let through before the mode switch, so the end event below is held
        // only by the stopped frames.
        assertTrue(queueEndLatch(view).await(5, SECONDS));

        view.setRenderMode(GLSurfaceViewEx.RENDERMODE_WHEN_DIRTY);
        final CountDownLatch modeSeen = new CountDownLatch(1);
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                modeSeen.countDown();
            }
        });
        // Awaiting a plain event queued after setRenderMode means the end event below is queued
        // only after the GL thread has run work posted after the switch.
        assertTrue(modeSeen.await(5, SECONDS));
        CountDownLatch endEvent = queueEndLatch(view);
        assertFalse(endEvent.await(300, MILLISECONDS));
        view.setRenderMode(GLSurfaceViewEx.RENDERMODE_CONTINUOUSLY);
        assertTrue(endEvent.await(5, SECONDS));
    }
}
