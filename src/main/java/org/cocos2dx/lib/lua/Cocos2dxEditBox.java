/*
 * An EditText the engine drives with its own integer codes, which are mapped to platform input
 * types, IME actions and gravity. The constructor adds the box to the given frame at wrap-content
 * size and installs a click listener built around it. The input type is stored as two separate
 * parts, mode and flag, and applyInputType recombines them after either one changes, so the engine
 * may set them in any order. The programmatic-change flag is only stored and read here, for
 * callers to tell code-set text from typed text.
 */
package org.cocos2dx.lib.lua;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.yy.webgame.runtime.none.EditBoxClickListener;
import com.yy.webgame.runtime.none.ForceLayoutFrame;

/**
 * A native text field inside the game's frame. The settings take the engine's codes: input mode 0
 * any text, 1 e-mail, 2 number, 3 phone, 4 URL, 5 decimal, 6 single line; input flag 0 password,
 * 1 sensitive, 2 capitalise words, 3 sentences, 4 all characters, 5 lower case; return type 0
 * default, 1 done, 2 send, 3 search, 4 go, 5 next; alignment 0 left, 1 centre, 2 right.
 */
public class Cocos2dxEditBox extends EditText {
    /**
     * The action editBoxEditingDidEnd reports: 1 after "next", 3 after the other IME actions.
     */
    public int endAction = 0;
    public boolean mIsResponseInput = false;
    private boolean mChangedTextProgrammatically = false;
    /**
     * Same value as setInputMode's default case, so a box that never gets a mode is multi-line
     * text.
     */
    private int mInputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    private int mInputFlagConstraints = 0;
    /**
     * Set only by setInputFlag, and only when its code is 0.
     */
    private boolean mIsPassword = false;

    public Cocos2dxEditBox(Context context, ForceLayoutFrame frameLayout) {
        super(context);
        setOnClickListener(new EditBoxClickListener(this));
        frameLayout.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void open() {
        setVisibility(View.VISIBLE);
        // The view must be focusable before requestFocus, which does not take focus on a view that
        // is not focusable.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void close() {
        // Focus is dropped before hiding so an invisible box does not keep focus.
        clearFocus();
        setVisibility(View.INVISIBLE);
    }

    public void setChangedTextProgrammatically(boolean changedTextProgrammatically) {
        mChangedTextProgrammatically = changedTextProgrammatically;
    }

    public boolean isChangedTextProgrammatically() {
        return mChangedTextProgrammatically;
    }

    /**
     * No limit when maxLength is not positive.
     */
    public void setMaxLength(int maxLength) {
        // setFilters replaces every filter. For example, 10 installs LengthFilter(10), while 0 or
        // -3 installs an empty array and so also removes an earlier limit.
        setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
    }

    public void setReturnType(int returnType) {
        int action;
        switch (returnType) {
            case 1:
                action = EditorInfo.IME_ACTION_DONE;
                break;
            case 2:
                action = EditorInfo.IME_ACTION_SEND;
                break;
            case 3:
                action = EditorInfo.IME_ACTION_SEARCH;
                break;
            case 4:
                action = EditorInfo.IME_ACTION_GO;
                break;
            case 5:
                action = EditorInfo.IME_ACTION_NEXT;
                break;
            // Code 0 and any code outside 1 to 5 both map to IME_ACTION_NONE.
            default:
                action = EditorInfo.IME_ACTION_NONE;
                break;
        }
        // IME_FLAG_NO_EXTRACT_UI is added to every action, so the keyboard does not open its
        // full-screen extract editor.
        setImeOptions(action | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    public void setInputMode(int inputMode) {
        switch (inputMode) {
            case 1:
                mInputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case 2:
                mInputModeConstraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case 3:
                mInputModeConstraints = InputType.TYPE_CLASS_PHONE;
                break;
            case 4:
                mInputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case 5:
                mInputModeConstraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case 6:
                mInputModeConstraints = InputType.TYPE_CLASS_TEXT;
                break;
            default:
                // Code 0 and unknown codes give multi-line text, the same value the field starts
                // with.
                mInputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
        }
        applyInputType();
    }

    public void setInputFlag(int inputFlag) {
        switch (inputFlag) {
            case 1:
                mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                break;
            case 2:
                mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case 3:
                mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;
            case 4:
                mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            default:
                // Flag 0 (password), flag 5 (lower case) and unknown codes add no bits, so lower
                // case gives the mode unchanged.
                mInputFlagConstraints = 0;
                break;
        }
        // A password is a boolean rather than flag bits because it replaces the variation in
        // applyInputType instead of being OR-ed in.
        mIsPassword = inputFlag == 0;
        applyInputType();
    }

    /**
     * A password replaces the mode's variation, keeping its class: number or text.
     */
    private void applyInputType() {
        if (!mIsPassword) {
            // Mode 1 with flag 2, for example, gives TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_EMAIL_ADDRESS | TYPE_TEXT_FLAG_CAP_WORDS.
            setInputType(mInputModeConstraints | mInputFlagConstraints);
        } else if ((mInputModeConstraints & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
            // Modes 2 and 5 have the number class and get a numeric password. Phone, URL, e-mail
            // and text modes fall to the text password below.
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void setTextHorizontalAlignment(int alignment) {
        int horizontal;
        switch (alignment) {
            case 1:
                horizontal = Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                horizontal = Gravity.RIGHT;
                break;
            default:
                horizontal = Gravity.LEFT;
                break;
        }
        // Text is always centred vertically; only the horizontal part follows the code.
        setGravity(horizontal | Gravity.CENTER_VERTICAL);
    }
}
