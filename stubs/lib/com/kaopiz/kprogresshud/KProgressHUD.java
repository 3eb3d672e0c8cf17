/*
 * Stand-in for the KProgressHUD library (com.kaopiz:kprogresshud), which no reachable registry
 * serves. Only the members the app calls: a plain dialog with a spinning ProgressBar, a label and
 * a details label, built in code.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final TextView label;
    private final TextView detailsLabel;
    private float dimAmount = 0f;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.argb(204, 0, 0, 0));
        box.addView(new ProgressBar(context));
        label = newLabel(context);
        detailsLabel = newLabel(context);
        box.addView(label);
        box.addView(detailsLabel);
        dialog.setContentView(box);
        dialog.setCancelable(false);
    }

    private static TextView newLabel(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(TextView.GONE);
        return view;
    }

    /** Creates a HUD for the given context. */
    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Sets the style; the only style is an indeterminate spinner. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    /** Sets the label. */
    public KProgressHUD setLabel(String text) {
        setText(label, text);
        return this;
    }

    /** Sets the details label. */
    public KProgressHUD setDetailsLabel(String text) {
        setText(detailsLabel, text);
        return this;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? TextView.GONE : TextView.VISIBLE);
    }

    /** Sets whether the back key dismisses the HUD. */
    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** Sets the spinner's animation speed; the platform spinner keeps its own pace. */
    public KProgressHUD setAnimationSpeed(int speed) {
        return this;
    }

    /** Sets how much the screen behind the HUD is dimmed, 0 to 1. */
    public KProgressHUD setDimAmount(float amount) {
        dimAmount = amount;
        return this;
    }

    /** Shows the HUD. */
    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(dimAmount);
            }
            dialog.show();
        }
        return this;
    }

    /** Dismisses the HUD; does nothing when it is not showing. */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
