package org.cocos2dx.lib.js;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.yy.webgame.runtime.none.CocosJsLauncher;
import com.yy.webgame.runtime.none.RemoveEditBoxTask;
import com.yy.webgame.runtime.none.RendererHolder;
import com.yy.webgame.runtime.none.SetHintTask;
import com.yy.webgame.runtime.none.SetTextTask;
import com.yy.webgame.runtime.none.UpdateEditBoxTask;
import com.yy.yyrt.lib.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The text input bar the engine opens over a JS game: the editbox_layout of the launcher's
 * container (cc_game_view_layout), one per launcher. While it is shown, a touch on the game ends
 * the editing instead of reaching the game. Text changes and the final text go to the engine on its
 * logic thread.
 */
public class Cocos2dxEditBox {
    public static final Map<Integer, Cocos2dxEditBox> boxes = new HashMap<>();

    public final int launcherId;
    public final View layout;
    public final Cocos2dxEditText editText;
    public final Button doneButton;
    public final Callback callback = new Callback();

    public Cocos2dxEditBox(int launcherId, ViewGroup container) {
        this.launcherId = launcherId;
        this.layout = container.findViewById(R.id.editbox_layout);
        this.editText = (Cocos2dxEditText) container.findViewById(R.id.editbox_text);
        this.doneButton = (Button) container.findViewById(R.id.editbox_done);
        this.editText.setListener(callback);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
            }
        });
        synchronized (boxes) {
            boxes.put(launcherId, this);
        }
    }

    /**
     * Engine entry point: show the box, or update it while shown.
     */
    public static void showEditBoxJNI(int launcherId, String text, int maxLength, boolean multiline,
                                      boolean password, String confirmType, String inputType) {
        Cocos2dxHelper.runOnUiThread(new UpdateEditBoxTask(launcherId, text, maxLength, multiline, password,
                confirmType, inputType));
    }

    /**
     * Engine entry point: hide the box without a completion notice.
     */
    public static void hideEditBoxJNI(int launcherId) {
        Cocos2dxHelper.runOnUiThread(new RemoveEditBoxTask(launcherId));
    }

    public static Cocos2dxEditBox getEditBox(int launcherId) {
        synchronized (boxes) {
            return boxes.get(launcherId);
        }
    }

    /**
     * Shows the box with its text, length limit and input type; confirmType ("done", "go",
     * "next", "search", "send") names the button.
     */
    public static void showEditBox(Cocos2dxEditBox box, String text, int maxLength, boolean multiline, boolean password,
                         String confirmType, String inputType) {
        // An update while shown re-registers the listeners, so drop the earlier ones first.
        box.editText.hide();
        box.doneButton.setText(confirmLabel(confirmType));
        box.layout.setVisibility(View.VISIBLE);
        box.editText.show(text, maxLength, multiline, password, inputType);
        inputMethodManager(box).showSoftInput(box.editText, 0);
        setStopHandleTouchAndKeyEvents(box.launcherId, true);
    }

    /**
     * A touch on the game while the box is shown ends the editing.
     */
    public static void endEditing(int launcherId) {
        Cocos2dxEditBox box = getEditBox(launcherId);
        if (box != null) {
            box.callback.onCancel();
        }
    }

    public static void hideEditBox(Cocos2dxEditBox box) {
        box.editText.hide();
        inputMethodManager(box).hideSoftInputFromWindow(box.editText.getWindowToken(), 0);
        box.layout.setVisibility(View.GONE);
        setStopHandleTouchAndKeyEvents(box.launcherId, false);
    }

    public static int launcherIdOf(Cocos2dxEditBox box) {
        return box.launcherId;
    }

    /**
     * The text after each change.
     */
    public static void onTextChanged(int launcherId, String text) {
        nativeEditBoxTextChanged(launcherId, text);
    }

    /**
     * The final text when the editing ends.
     */
    public static void onEditingEnded(int launcherId, String text) {
        nativeEditBoxEditingEnded(launcherId, text);
    }

    private static native void nativeEditBoxTextChanged(int launcherId, String text);

    private static native void nativeEditBoxEditingEnded(int launcherId, String text);

    private static int confirmLabel(String confirmType) {
        if ("go".equals(confirmType)) {
            return R.string.go;
        } else if ("next".equals(confirmType)) {
            return R.string.next;
        } else if ("search".equals(confirmType)) {
            return R.string.search;
        } else if ("send".equals(confirmType)) {
            return R.string.send;
        }
        return R.string.done;
    }

    private static InputMethodManager inputMethodManager(Cocos2dxEditBox box) {
        return (InputMethodManager) box.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * True while the box is shown: the game view then hands touch-downs to endEditing(launcherId).
     */
    private static void setStopHandleTouchAndKeyEvents(int launcherId, boolean stop) {
        CocosJsLauncher launcher = Cocos2dxHelper.getLauncher(launcherId);
        RendererHolder holder = launcher != null ? launcher.getGLView() : null;
        if (holder != null) {
            holder.setStopHandleTouchAndKeyEvents(stop);
        }
    }

    public class Callback implements Cocos2dxEditText.TextInputCallback {
        @Override
        public void onDone(String text) {
            Cocos2dxHelper.runOnEngineLogic(launcherId, new SetTextTask(Cocos2dxEditBox.this, new StringBuilder(text)));
        }

        @Override
        public void onCancel() {
            hideEditBox(Cocos2dxEditBox.this);
            Cocos2dxHelper.runOnEngineLogic(launcherId,
                    new SetHintTask(Cocos2dxEditBox.this, new StringBuilder(editText.getText())));
        }
    }
}
