/*
 * Shows a bottom sheet that asks for a payment password and passes the typed text to the listener
 * given to show, then closes. An empty field ignores the click, and the close icon dismisses
 * without calling the listener.
 */
package com.example.cat_spirit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cat_spirit.R;

public class PaymentPwdDialog {
    private Context mContext;
    private Dialog dialog;
    private Window window;
    private View inflate;
    private ImageView iv_cancel;
    private EditText et_pwd;
    private TextView tv_but;

    public PaymentPwdDialog(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        dialog = new Dialog(mContext, R.style.dialog_fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = dialog.getWindow();
        inflate = View.inflate(mContext, R.layout.dialog_payment_pwd, null);
        iv_cancel = inflate.findViewById(R.id.iv_cancel);
        et_pwd = inflate.findViewById(R.id.et_pwd);
        tv_but = inflate.findViewById(com.ex.cat.R.id.tv_but);
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            dialog.setContentView(inflate);
            dialog.setCanceledOnTouchOutside(true);
            window.setWindowAnimations(R.style.bottom_popup);
        }
        iv_cancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void show(OnClickListener listener) {
        if (!dialog.isShowing()) {
            // Each show that finds the dialog hidden replaces the submit listener.
            tv_but.setOnClickListener(v -> {
                String payPwd = et_pwd.getText().toString();
                if (TextUtils.isEmpty(payPwd))
                    return;
                // The callback runs before dismiss, so the dialog is still showing while the
                // listener executes.
                listener.onClick(payPwd);
                dismiss();
            });
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Receives the raw typed text with no trimming or other checks beyond non-empty.
     */
    public interface OnClickListener {
        void onClick(String pwd);
    }
}
