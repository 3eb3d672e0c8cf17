/*
 * Checks the edit box helper under a started Lua game. openKeyboard shows a Cocos2dxEditBox laid
 * out and configured from its arguments; typing and IME actions reach the engine through
 * editBoxEditingChanged and editBoxEditingDidEnd; the setters change the open box. Two tests cover
 * editing that ends without an IME action, by the back key or by the keyboard going away on a
 * layout pass, and check that the end is reported once with action 0. The helpers open a box, read
 * the last or all recorded calls of a name, and run a global layout pass followed by settle.
 */
package org.cocos2dx.lib.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxEditBoxHelperTest {
    private LuaGame game;

    @Before
    public void setUp() throws Exception {
        game = LuaGame.start();
    }

    @After
    public void tearDown() throws Exception {
        game.stop();
    }

    private Cocos2dxEditBox open(int index, String text) {
        // single line, capitalised characters, "done", centred
        Cocos2dxEditBoxHelper.openKeyboard(index, 10, 20, 300, 60, 24f, 6, 4, 1, 1, text, 4);
        game.idle();
        // The opened box is read from the helper's static field.
        return Cocos2dxEditBoxHelper.cocos2dxEditBox;
    }

    private static Object[] last(String nativeName) {
        List<NativeCalls.Call> calls = NativeCalls.named(nativeName);
        return calls.get(calls.size() - 1).args;
    }

    @Test
    public void openKeyboardShowsTheBoxThenTypingAndTheImeActionReachTheEngine() throws Exception {
        Cocos2dxEditBox box = open(1, "ab");
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("ab", box.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, box.getInputType());
        assertEquals(EditorInfo.IME_ACTION_DONE, box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertEquals(Gravity.CENTER_HORIZONTAL, box.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(24f, box.getTextSize(), 0f);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(10, params.leftMargin);
        // x and y become the left and bottom margins, so the position is measured from the
        // layout's bottom edge.
        assertEquals(20, params.bottomMargin);
        assertEquals(300, params.width);

        box.append("cdef");
        game.drainGl();
        // Appending four characters to ab stops at the limit of 4, leaving abcd, and the change is
        // reported with that clipped text.
        assertEquals("abcd", box.getText().toString());
        assertEquals(Arrays.asList(1, "abcd"), Arrays.asList(last("editBoxEditingChanged")));

        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        game.settle();
        assertEquals(View.INVISIBLE, box.getVisibility());
        // The done action ends editing with action code 3 and hides the box as INVISIBLE, not
        // GONE.
        assertEquals(Arrays.asList(1, "abcd", 3), Arrays.asList(last("editBoxEditingDidEnd")));
    }

    @Test
    public void aNewBoxKeepsAnOpeningTextLongerThanThePreviousBoxsLimit() throws Exception {
        // A first box with a limit of 3 is opened and closed before the next one opens.
        Cocos2dxEditBoxHelper.openKeyboard(6, 10, 20, 300, 60, 24f, 6, 4, 1, 1, "te", 3);
        game.idle();
        Cocos2dxEditBoxHelper.cocos2dxEditBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
        game.settle();

        Cocos2dxEditBox box = open(11, "rudi");
        // rudi has four characters, one more than the old limit of 3, and stays whole because the
        // new box has a limit of 4.
        assertEquals("rudi", box.getText().toString());
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        game.settle();
        assertEquals(Arrays.asList(11, "rudi", 3), Arrays.asList(last("editBoxEditingDidEnd")));
    }

    @Test
    public void theSettersActOnTheOpenBox() throws Exception {
        Cocos2dxEditBox box = open(0, "");
        Cocos2dxEditBoxHelper.setFont(0, "", 30f);
        Cocos2dxEditBoxHelper.setFontColor(0, 255, 0, 0, 255);
        Cocos2dxEditBoxHelper.setPlaceHolderText(0, "name");
        Cocos2dxEditBoxHelper.setPlaceHolderTextColor(0, 0, 0, 255, 128);
        Cocos2dxEditBoxHelper.setInputFlag(0);
        Cocos2dxEditBoxHelper.setMaxLength(2);
        game.settle();
        assertEquals(30f, box.getTextSize(), 0f);
        // Colour arguments follow the index as r, g, b, a: 255, 0, 0, 255 gives opaque red
        // 0xFFFF0000, and 0, 0, 255, 128 gives 0x800000FF for the hint.
        assertEquals(0xFFFF0000, box.getCurrentTextColor());
        assertEquals("name", box.getHint().toString());
        assertEquals(0x800000FF, box.getCurrentHintTextColor());
        // Input flag 0 turns the box into a password field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, box.getInputType());

        int changes = NativeCalls.named("editBoxEditingChanged").size();
        Cocos2dxEditBoxHelper.setText("xyz");
        Cocos2dxEditBoxHelper.setVisible(false);
        game.settle();
        // The limit of 2, set earlier, also applies to text the engine sets: xyz is cut to xy.
        assertEquals("xy", box.getText().toString());
        // the engine's own text is not reported back as typing
        assertEquals(changes, NativeCalls.named("editBoxEditingChanged").size());
        // setVisible(false) hides the box as GONE, unlike the INVISIBLE that ending an edit
        // leaves.
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void backEndsEditingOnceWithActionZero() throws Exception {
        Cocos2dxEditBox box = open(2, "hi");
        // as KeyboardCheckTask flags it once the keyboard shows
        Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened = true;
        // Only the key-up of back is sent, and that alone ends editing.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        game.settle();
        // the layout pass after the keyboard went away
        layoutPass();
        assertFalse(Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened);
        assertEquals(View.INVISIBLE, box.getVisibility());
        // Both the back key and the layout pass that follows could end editing, yet exactly one
        // end is recorded, with action 0.
        assertEquals(Arrays.asList(Arrays.asList(2, "hi", 0)), endCalls());
    }

    @Test
    public void aKeyboardClosedByTheUserEndsEditingOnce() throws Exception {
        Cocos2dxEditBox box = open(3, "go");
        Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened = true;
        layoutPass();
        // Two passes run, yet endCalls must hold a single entry: editing ends once however many
        // layouts follow.
        layoutPass();
        assertFalse(Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened);
        assertEquals(View.INVISIBLE, box.getVisibility());
        assertEquals(Arrays.asList(Arrays.asList(3, "go", 0)), endCalls());

        Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened = true;
        // Stopping the game also clears the keyboard-open flag.
        game.stop();
        assertFalse(Cocos2dxEditBoxHelper.mIsSoftKeyboardOpened);
    }

    private void layoutPass() throws InterruptedException {
        // Fires the global layout listeners on the root view's tree observer by hand, then settles
        // the queues.
        Cocos2dxEditBoxHelper.mFrameLayout.getRootView().getViewTreeObserver().dispatchOnGlobalLayout();
        game.settle();
    }

    private static List<List<Object>> endCalls() {
        List<List<Object>> calls = new ArrayList<>();
        for (NativeCalls.Call call : NativeCalls.named("editBoxEditingDidEnd")) {
            calls.add(Arrays.asList(call.args));
        }
        return calls;
    }
}
