/*
 * Checks that input on the Lua game's GL surface view reaches the engine: IME text through the
 * view's edit text, edit dialog results, touches and keys. Each native call is recorded in
 * NativeCalls and read after drainGl runs the GL queue. The IME test also checks the soft
 * keyboard's visibility through the input method manager's shadow.
 */
package org.cocos2dx.lib.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxGLSurfaceViewTest {
    private LuaGame game;

    @Before
    public void setUp() throws Exception {
        game = LuaGame.start();
    }

    @After
    public void tearDown() throws Exception {
        game.stop();
    }

    @Test
    public void imeTypingAndDeletingReachTheEngine() throws Exception {
        InputMethodManager imm = (InputMethodManager) game.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opening the keyboard is posted to the main looper, which runs before focus and
        // visibility are checked.
        Cocos2dxGLSurfaceView.openIMEKeyboard();
        game.idle();
        EditText field = game.view.getCocos2dxEditText();
        assertTrue(field.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());

        field.append("hi");
        // Deleting from 1 to 2 removes the i, so the insert and the delete each reach the engine
        // once: nativeInsertText with hi and one nativeDeleteBackward.
        field.getText().delete(1, 2);
        game.drainGl();
        assertEquals(1, NativeCalls.named("nativeInsertText").size());
        assertEquals("hi", NativeCalls.named("nativeInsertText").get(0).args[0]);
        assertEquals(1, NativeCalls.named("nativeDeleteBackward").size());

        Cocos2dxHelper.setEditTextDialogResult("héllo");
        game.drainGl();
        NativeCalls.Call result = NativeCalls.named("nativeSetEditTextDialogResult").get(0);
        // The result travels as UTF-8 bytes, so the é must survive decoding, and the call must run
        // on the thread named GLThread.
        assertEquals("héllo", new String((byte[]) result.args[0], "UTF-8"));
        assertEquals("GLThread", result.thread);

        Cocos2dxGLSurfaceView.closeIMEKeyboard();
        game.idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void touchesAndKeysReachTheEngine() throws Exception {
        long now = SystemClock.uptimeMillis();
        game.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        game.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12f, 22f, 0));
        game.view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.view.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // only the engine's keys go to it
        assertFalse(game.view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        game.drainGl();
        // Touches reach the engine as pointer id 0 with the raw x and y of each event.
        assertEquals(Arrays.asList(0, 10f, 20f), Arrays.asList(NativeCalls.named("nativeTouchesBegin").get(0).args));
        assertEquals(Arrays.asList(0, 12f, 22f), Arrays.asList(NativeCalls.named("nativeTouchesEnd").get(0).args));
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_BACK), Arrays.asList(NativeCalls.named("nativeKeyDown").get(0).args));
        assertEquals(1, NativeCalls.named("nativeKeyDown").size());
        assertEquals(1, NativeCalls.named("nativeKeyUp").size());
    }
}
