/*
 * Handler that shows or hides the soft keyboard for the edit text of the wrapper's GL surface
 * view. handleMessage first checks the surface view, its context, the input method service and the
 * edit text, and logs and returns if any of them is null. Message 2 loads msg.obj as the text and
 * shows the keyboard. Message 3 hides the keyboard and gives focus back to the surface view. Any
 * other message code does nothing.
 */
package com.yy.webgame.runtime.none;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.lua.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.lua.Cocos2dxHelper;
import org.cocos2dx.lib.lua.Cocos2dxTextInputWrapper;

public class TextInputHandler extends Handler{
    public final Cocos2dxTextInputWrapper wrapper;

    public TextInputHandler(Cocos2dxTextInputWrapper wrapper){
        // super() with no Looper binds this handler to the looper of the constructing thread, so
        // it must be created on a thread that has one.
        super();
        this.wrapper = wrapper;
    }

    @Override
    public void handleMessage(Message msg) {
        if (wrapper.mCocos2dxGLSurfaceView == null) {
            Log.e(Cocos2dxTextInputWrapper.TAG, "Cocos2dxTextInputWrapper handleMessage, null mCocos2dxGLSurfaceView");
            return;
        }

        Context context = wrapper.mCocos2dxGLSurfaceView.getContext();

        if (context == null) {
            Log.e(Cocos2dxTextInputWrapper.TAG, "Cocos2dxTextInputWrapper handleMessage, null context");
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            Log.e(Cocos2dxTextInputWrapper.TAG, "Cocos2dxTextInputWrapper handleMessage, null imm");
            return;
        }

        EditText textField = wrapper.mCocos2dxGLSurfaceView.getCocos2dxEditText();
        if (textField == null) {
            Log.e(Cocos2dxTextInputWrapper.TAG, "Cocos2dxTextInputWrapper handleMessage, null editor");
            return;
        }

        switch (msg.what) {
            // open the IME keyboard with the given original text
            case 2:
                textField.requestFocus();
                // The wrapper is detached while the text is replaced, so the clear and the append
                // do not reach it as user edits. It is attached again afterwards.
                textField.removeTextChangedListener(wrapper);
                String strOriginText = (String) msg.obj;
                textField.setText("");
                textField.append(strOriginText);
                wrapper.setOriginText(strOriginText);
                textField.addTextChangedListener(wrapper);
                imm.showSoftInput(textField, 0);
                Log.d("GLSurfaceView", "showSoftInput");
                break;
            // close the IME keyboard
            case 3:
                // Detached before hiding, so later text changes no longer reach the wrapper.
                textField.removeTextChangedListener(wrapper);
                imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);
                // Focus moves to wrapper.mCocos2dxGLSurfaceView so the edit field gives it up.
                wrapper.mCocos2dxGLSurfaceView.requestFocus();
                Log.d("GLSurfaceView", "HideSoftInput");
                Cocos2dxGLSurfaceView.restoreSystemUiVisibility(Cocos2dxHelper.getActivity());
                break;
        }
    }
}
