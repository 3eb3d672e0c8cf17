/*
 * Builds a canvas context on a game started in a temporary folder, with a fresh JsGame before each
 * test and closed after it. The test sets a gradient fill and a pattern stroke and saves the
 * state. It then checks that each style sets a Paint's shader and alpha. Finally it exits the game
 * through the launcher and checks that the shared contexts registry is emptied and the context's
 * saved states are gone.
 */
package org.cocos2dx.lib.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;

import com.yy.webgame.runtime.GameLauncher;
import com.yy.webgame.runtime.none.FillStyle;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A canvas context the engine makes on a started JS game, its fill and stroke sources, and its
 * release when the game exits.
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasRenderingContext2DImplTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private JsGame game;

    @Before
    public void setUp() throws Exception {
        game = new JsGame(tmp.getRoot());
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void gradientAndPatternApplyThroughFillStyleAndExitReleasesTheContexts() {
        CanvasRenderingContext2DImpl context = new CanvasRenderingContext2DImpl();
        CanvasGradient gradient = new CanvasGradient(0, 0, 10, 0);
        gradient.addColorStop(0, Color.RED);
        gradient.addColorStop(1, Color.BLUE);
        context.stateManager.current().fillStyle.setGradient(gradient);
        context.stateManager.current().strokeStyle.setPattern(
                new CanvasPattern(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), "repeat-x"));
        // save() pushes a copy of the current state, which is why the fill read back afterwards
        // holds a different gradient object than the one set.
        context.stateManager.save();
        FillStyle fill = context.stateManager.current().fillStyle;
        assertNotSame(gradient, fill.gradient);

        Paint paint = new Paint();
        // A global alpha of 0.5 gives 0.5 × 255 = 127.5, which the assertion expects as paint
        // alpha 128.
        fill.applyStyle(paint, 0.5f, null);
        assertTrue(paint.getShader() instanceof LinearGradient);
        assertEquals(128, Color.alpha(paint.getColor()));
        // The same Paint is reused, so the stroke's pattern replaces the gradient shader and alpha
        // 1 restores full opacity, 255.
        context.stateManager.current().strokeStyle.applyStyle(paint, 1f, null);
        assertTrue(paint.getShader() instanceof BitmapShader);
        assertEquals(255, Color.alpha(paint.getColor()));

        // A one-element array lets the anonymous callback set a flag that the wait below can read.
        boolean[] exited = new boolean[1];
        game.launcher.exitGame(new GameLauncher.IExitGameCallback() {
            public void onExitGameSuccess() {
                exited[0] = true;
            }

            public void onExitGameFailure(int errorId, String errorMsg) {
            }
        });
        // Success is reported only through the callback, so the checks wait for the flag before
        // looking at the registry.
        JsGame.await(() -> exited[0]);
        assertTrue(CanvasRenderingContext2DImpl.contexts.isEmpty());
        // After exit, restore() reports false and the current fill has no gradient, so the state
        // saved above no longer exists.
        assertFalse(context.stateManager.restore());
        assertSame(null, context.stateManager.current().fillStyle.gradient);
    }
}
