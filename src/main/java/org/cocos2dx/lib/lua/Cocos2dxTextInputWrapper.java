package org.cocos2dx.lib.lua;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

import com.yy.webgame.runtime.none.TextInputHandler;

/**
 * The IME path of the Lua engine: open and close go to the UI thread through TextInputHandler
 * (messages 2 and 3), and what the user types in the view's edit text reaches the engine as
 * inserted text and backward deletes.
 */
public class Cocos2dxTextInputWrapper implements TextWatcher, TextView.OnEditorActionListener {
    public static final String TAG = "Cocos2dxTextInputWrapper";
    /** The view whose edit text is watched; TextInputHandler reads it. */
    public final Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
    private final TextInputHandler mHandler;
    private String mOriginText = "";

    /**
     * Must be created on the UI thread, where its handler runs.
     */
    public Cocos2dxTextInputWrapper(Cocos2dxGLSurfaceView view) {
        this.mCocos2dxGLSurfaceView = view;
        this.mHandler = new TextInputHandler(this);
    }

    public void open() {
        this.mHandler.sendMessage(this.mHandler.obtainMessage(2, this.mCocos2dxGLSurfaceView.getContentText()));
    }

    public void close() {
        this.mHandler.sendEmptyMessage(3);
    }

    public void setOriginText(String originText) {
        this.mOriginText = originText == null ? "" : originText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The change is read whole in afterTextChanged.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The change is read whole in afterTextChanged.
    }

    /**
     * Past the part that the new text shares with the old from the start, each old character is
     * deleted backward and the rest of the new text is inserted.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int common = 0;
        while (common < text.length() && common < this.mOriginText.length()
                && text.charAt(common) == this.mOriginText.charAt(common)) {
            common++;
        }
        for (int i = this.mOriginText.length(); i > common; i--) {
            this.mCocos2dxGLSurfaceView.deleteBackward();
        }
        if (text.length() > common) {
            this.mCocos2dxGLSurfaceView.insertText(text.substring(common));
        }
        this.mOriginText = text;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Cocos2dxGLSurfaceView.closeIMEKeyboard();
        return true;
    }
}
