package com.example.cat_spirit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small spinner with an optional message, shown while a request runs. */
public class Loading extends Dialog {
    private final TextView message;

    public Loading(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        layout.addView(message);
        setContentView(layout);
    }

    /** Shows the spinner; Back or a tap outside closes it. */
    public void show(String msg) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        showMessage(msg);
    }

    /** Shows the spinner until {@link #cancel()} is called. */
    public void showNoHide(String msg) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        showMessage(msg);
    }

    private void showMessage(String msg) {
        message.setText(msg);
        message.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        if (!isShowing()) {
            show();
        }
    }
}
