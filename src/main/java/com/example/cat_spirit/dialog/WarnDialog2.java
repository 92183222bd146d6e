/*
 * Shows a confirm and cancel dialog whose title, message and two button labels come from the
 * constructor. The cancel button only dismisses, while the confirm button's View.OnClickListener
 * is supplied at show time and does not close the dialog unless it calls dismiss.
 */
package com.example.cat_spirit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.utils.Utils;

public class WarnDialog2 {
    private Context mContext;
    private Dialog dialog;
    private Window window;
    private TextView tv_title, tv_content, tv_but, tv_but_1;
    private String title, content, confirm, cancel;

    public WarnDialog2(Context context, String title, String content, String confirm, String cancel) {
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.cancel = cancel;
        init();
    }

    private void init() {
        dialog = new Dialog(mContext, R.style.dialog_fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = dialog.getWindow();
        View view = View.inflate(mContext, R.layout.dialog_warn_2, null);
        tv_title = view.findViewById(com.ex.cat.R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_but = view.findViewById(com.ex.cat.R.id.tv_but);
        tv_but_1 = view.findViewById(R.id.tv_but_1);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_but.setText(confirm);
        tv_but_1.setText(cancel);
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The px125 side padding narrows the full-width window on both sides.
            window.getDecorView().setPadding(Utils.getDimension(R.dimen.px125), 0, Utils.getDimension(R.dimen.px125), 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            // This last gravity call wins over the earlier BOTTOM, so the dialog is centered.
            window.setGravity(Gravity.CENTER);
        }
        tv_but_1.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * The listener is attached only when the dialog was hidden, so calling show while it is
     * showing keeps the previous listener.
     */
    public void show(View.OnClickListener listener) {
        if (!dialog.isShowing()) {
            dialog.show();
            tv_but.setOnClickListener(listener);
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
