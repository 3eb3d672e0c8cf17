/*
 * Drives the engine's text edit box for one started game through its JNI entry points and checks
 * both the Android views and the native callbacks recorded in NativeCalls. Before each test the
 * recorded calls are cleared, a game is started in a temporary folder, and its edit box and the
 * shadowed input method manager are fetched. Each step shows the box, lets queued work run with
 * JsGame.idle(), then types, presses keys or touches. It waits with JsGame.await() until the
 * expected number of callbacks has arrived before asserting on their text arguments.
 */
package org.cocos2dx.lib.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import engine.NativeCalls;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * The engine's edit box on a started JS game.
 */
@RunWith(RobolectricTestRunner.class)
public class Cocos2dxEditBoxTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private JsGame game;
    private Cocos2dxEditBox box;
    private ShadowInputMethodManager ime;

    @Before
    public void setUp() throws Exception {
        // Cleared before the game starts so the callback counts below include only this test's
        // calls.
        NativeCalls.clear();
        game = new JsGame(tmp.getRoot());
        box = Cocos2dxEditBox.getEditBox(game.id);
        ime = shadowOf((InputMethodManager) game.activity.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @After
    public void tearDown() {
        game.close();
    }

    private void show(String text) {
        // Arguments after the text are a length of 8, two false flags, the button label "send"
        // (shown as "Send") and the input mode "number" (shown as TYPE_CLASS_NUMBER).
        Cocos2dxEditBox.showEditBoxJNI(game.id, text, 8, false, false, "send", "number");
        // The box is only visible after this idle, which the assertions right after each show rely
        // on.
        JsGame.idle();
    }

    /**
     * Returns the second argument of every recorded call with that native name, in the order
     * recorded; in these tests that argument is the box text.
     */
    private static List<Object> texts(String nativeName) {
        Object[] found = new Object[NativeCalls.named(nativeName).size()];
        for (int i = 0; i < found.length; i++) {
            found[i] = NativeCalls.named(nativeName).get(i).args[1];
        }
        return Arrays.asList(found);
    }

    @Test
    public void showTypeAndDone() {
        show("12");
        assertEquals(View.VISIBLE, box.layout.getVisibility());
        assertEquals("12", box.editText.getText().toString());
        assertEquals("Send", box.doneButton.getText().toString());
        assertEquals(EditorInfo.TYPE_CLASS_NUMBER, box.editText.getInputType());
        assertTrue(ime.isSoftInputVisible());

        box.editText.append("3");
        // "123" plus "456789" would be nine characters, but the second change reports "12345678",
        // so the 8 passed to show caps the text at eight.
        box.editText.append("456789");
        // Each append produces one text-changed callback, so the wait is for exactly two.
        JsGame.await(() -> NativeCalls.named("nativeEditBoxTextChanged").size() == 2);
        assertEquals(Arrays.<Object>asList("123", "12345678"), texts("nativeEditBoxTextChanged"));

        // The done action reports the final text once, then hides the layout and the soft
        // keyboard.
        box.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        JsGame.await(() -> !NativeCalls.named("nativeEditBoxEditingEnded").isEmpty());
        assertEquals(Arrays.<Object>asList("12345678"), texts("nativeEditBoxEditingEnded"));
        assertEquals(View.GONE, box.layout.getVisibility());
        assertFalse(ime.isSoftInputVisible());
    }

    @Test
    public void emailInputIsTextOfTheEmailVariation() {
        // The input mode "email" maps to the text class with the email-address variation.
        Cocos2dxEditBox.showEditBoxJNI(game.id, "", 40, false, false, "done", "email");
        JsGame.idle();
        assertEquals(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, box.editText.getInputType());
    }

    @Test
    public void aTouchOnTheGameOrBackEndsEditingAndHideEndsItSilently() {
        View gameView = game.launcher.getSurfaceView();
        show("a");
        long now = SystemClock.uptimeMillis();
        // A touch on the game view while the box is shown ends editing with "a", and the touch
        // itself never reaches the engine as nativeTouchesBegin.
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        show("b");
        // Back delivered before the input method ends editing with "b", giving the second
        // callback.
        box.editText.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        JsGame.await(() -> NativeCalls.named("nativeEditBoxEditingEnded").size() == 2);
        assertEquals(Arrays.<Object>asList("a", "b"), texts("nativeEditBoxEditingEnded"));
        assertTrue(NativeCalls.named("nativeTouchesBegin").isEmpty());

        show("c");
        // Hiding through JNI closes the box without a further editing-ended callback; the count
        // stays at 2.
        Cocos2dxEditBox.hideEditBoxJNI(game.id);
        JsGame.idle();
        assertEquals(View.GONE, box.layout.getVisibility());
        // With the box hidden, the same touch now does reach the engine.
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        JsGame.await(() -> !NativeCalls.named("nativeTouchesBegin").isEmpty());
        assertEquals(2, NativeCalls.named("nativeEditBoxEditingEnded").size());
        // No text-changed calls appear, so putting the initial text into the box is not reported
        // as a change.
        assertTrue(NativeCalls.named("nativeEditBoxTextChanged").isEmpty());
    }
}
