/*
 * Stand-in for FlatDialog (com.example.flatdialoglibrary), which no reachable registry serves.
 * Only the members the app calls: a dialog laid out in code with an icon, a title, a subtitle
 * and two buttons.
 */
package com.example.flatdialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlatDialog extends Dialog {
    private final LinearLayout layout;
    private final ImageView icon;
    private final TextView title;
    private final TextView subtitle;
    private final Button first;
    private final Button second;

    public FlatDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTextSize(22);
        subtitle = new TextView(context);
        first = new Button(context);
        second = new Button(context);
        for (View view : new View[]{icon, title, subtitle, first, second}) {
            layout.addView(view);
        }
        setContentView(layout);
    }

    /** Icon drawable. */
    public FlatDialog setIcon(int resId) {
        icon.setImageResource(resId);
        return this;
    }

    /** Title text. */
    public FlatDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    /** Title colour. */
    public FlatDialog setTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    /** Subtitle text. */
    public FlatDialog setSubtitle(String text) {
        subtitle.setText(text);
        return this;
    }

    /** Subtitle colour. */
    public FlatDialog setSubtitleColor(int color) {
        subtitle.setTextColor(color);
        return this;
    }

    /** Background colour. */
    public FlatDialog setBackgroundColor(int color) {
        layout.setBackgroundColor(color);
        return this;
    }

    /** First button colour. */
    public FlatDialog setFirstButtonColor(int color) {
        first.setBackgroundColor(color);
        return this;
    }

    /** First button text colour. */
    public FlatDialog setFirstButtonTextColor(int color) {
        first.setTextColor(color);
        return this;
    }

    /** First button text. */
    public FlatDialog setFirstButtonText(String text) {
        first.setText(text);
        return this;
    }

    /** Second button colour. */
    public FlatDialog setSecondButtonColor(int color) {
        second.setBackgroundColor(color);
        return this;
    }

    /** Second button text colour. */
    public FlatDialog setSecondButtonTextColor(int color) {
        second.setTextColor(color);
        return this;
    }

    /** Second button text. */
    public FlatDialog setSecondButtonText(String text) {
        second.setText(text);
        return this;
    }

    /** First button click listener. */
    public FlatDialog withFirstButtonListner(View.OnClickListener listener) {
        first.setOnClickListener(listener);
        return this;
    }

    /** Second button click listener. */
    public FlatDialog withSecondButtonListner(View.OnClickListener listener) {
        second.setOnClickListener(listener);
        return this;
    }
}
