/*
 * Hosts the game's native text-input box. show sets the length limit, input type, initial text and
 * caret, then focuses the view and attaches the editor-action and text-change listeners; hide
 * detaches them. setListener must run before show, because it creates the text watcher that show
 * attaches and hide removes. The Back key is caught before the input method sees it and is
 * reported to the callback as a cancel.
 */
package org.cocos2dx.lib.js;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.yy.webgame.runtime.none.EditTextActionListener;
import com.yy.webgame.runtime.none.TextChangeWatcher;

import org.cocos2dx.lib.Log;

public class Cocos2dxEditText extends EditText {
    public static final String TAG = "Cocos2dxEditText";
    /**
     * show records this so that code outside the view can read it through isMultiline.
     */
    public boolean multiline = false;
    public TextInputCallback listener;
    public TextWatcher textWatcher = null;

    public interface TextInputCallback {
        void onDone(final String text);
        void onCancel();
    }

    public Cocos2dxEditText(Context context) {
        super(context);
    }

    public Cocos2dxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TextInputCallback getListener(Cocos2dxEditText editText) {
        return editText.listener;
    }

    public static boolean isMultiline(Cocos2dxEditText editText) {
        return editText.multiline;
    }

    /**
     * Only "text" uses the multiline flag. An unrecognised type is logged, and the view keeps the
     * input type it had before.
     */
    private void applyInputType(String inputType, boolean multiline) {
        if(inputType.contentEquals("text")) {
            if (multiline) {
                this.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
            } else {
                this.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            }
        } else if(inputType.contentEquals("email")) {
            this.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if(inputType.contentEquals("number")) {
            this.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        } else if(inputType.contentEquals("phone")) {
            this.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        } else if(inputType.contentEquals("password")) {
            this.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            Log.e(TAG, "unknown input type " + inputType);
        }
    }

    @Override
    public boolean onKeyPreIme (int keyCode, KeyEvent event) {
        // When KeyEvent is Back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onCancel();
            }
            // Returning true consumes Back here, so the input method never handles it. The key is
            // swallowed even when no callback is set.
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    private void addListeners() {
        this.setOnEditorActionListener(new EditTextActionListener(this));
        this.addTextChangedListener(this.textWatcher);
    }

    private void removeListeners() {
        this.setOnEditorActionListener(null);
        this.removeTextChangedListener(this.textWatcher);
    }

    public void setListener(TextInputCallback listener) {
        this.listener = listener;
        // A new watcher is built on every call. If setListener runs while the box is shown,
        // removeListeners would target the new watcher, not the one attached by show.
        this.textWatcher = new TextChangeWatcher(this);
    }

    public void show(String defaultvalue, int maxlength, boolean multiline, boolean password, String inputType) {
        Log.i(TAG, "show: maxLength: " + maxlength + ", defaultValue: " + defaultvalue);
        this.multiline = multiline;
        // setText below also passes through this length filter, so a default longer than maxlength
        // is cut to maxlength characters.
        this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxlength) });
        applyInputType(inputType, this.multiline);
        this.setText(defaultvalue);
        try {
            // After that cut, the default's length can exceed the text's length. With maxlength 5
            // and default "abcdefg", the text becomes "abcde" and setSelection(7) throws; the
            // exception is caught and logged.
            this.setSelection(defaultvalue.length());
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "Cocos2dxEditBox.show: setSelection failed!", e);
        }
        this.requestFocus();

        addListeners();
    }

    public void hide() {
        removeListeners();
    }
}
