/*
 * Shows the edit box registered under an index with new text, length limit, line mode, input
 * response, placeholder and font name. An index with no box is ignored.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.js.Cocos2dxEditBox;

public final class UpdateEditBoxTask implements Runnable {
    public final int index;
    public final String text;
    public final int maxLength;
    public final boolean singleLine;
    public final boolean responseInput;
    public final String placeholder;
    public final String fontName;

    /**
     * Values are stored as given; none is checked or defaulted before showEditBox receives them.
     */
    public UpdateEditBoxTask(int index, String text, int maxLength, boolean singleLine, boolean responseInput, String placeholder, String fontName) {
        this.index = index;
        this.text = text;
        this.maxLength = maxLength;
        this.singleLine = singleLine;
        this.responseInput = responseInput;
        this.placeholder = placeholder;
        this.fontName = fontName;
    }

    @Override
    public void run() {
        Cocos2dxEditBox editBox = Cocos2dxEditBox.getEditBox(this.index);
        if (editBox != null) {
            Cocos2dxEditBox.showEditBox(editBox, this.text, this.maxLength, this.singleLine, this.responseInput, this.placeholder, this.fontName);
        }
    }
}
