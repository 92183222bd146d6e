/*
 * Shows a bottom-sheet form for a device code and a secret, prefilled from the constructor.
 * Submitting posts both values to the product activation URL. A 200 response posts
 * "refresh_user_device" on EventBus and closes the sheet, and the server message is shown as a
 * toast in every response handled here. The class wraps a Dialog instead of extending it, and show
 * and dismiss act only when the showing state calls for it.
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
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class DeviceButDialog {
    private Context mContext;
    private Dialog dialog;
    private Window window;
    private View inflate;
    private ImageView iv_cancel;
    private EditText et_code;
    private EditText et_siyao;
    private TextView tv_but;
    private String code;
    private String siyao;

    public DeviceButDialog(Context context,String code,String siyao) {
        this.mContext = context;
        this.code=code;
        this.siyao=siyao;
        initView();
    }

    private void initView() {
        // requestWindowFeature has to be called before setContentView, which happens further down.
        dialog = new Dialog(mContext, R.style.dialog_fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = dialog.getWindow();
        inflate = View.inflate(mContext, R.layout.dialog_device_but, null);
        iv_cancel = inflate.findViewById(R.id.iv_cancel);
        et_code = inflate.findViewById(R.id.et_code);
        et_siyao = inflate.findViewById(R.id.et_siyao);
        tv_but = inflate.findViewById(com.ex.cat.R.id.tv_but);
        if (!TextUtils.isEmpty(siyao)){
            et_siyao.setText(siyao);
        }
        if (!TextUtils.isEmpty(code)){
            et_code.setText(code);
        }
        // Anchors the sheet at the bottom at full width and content height, and clears the decor
        // padding so it reaches the screen edges.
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

    public void show() {
        if (!dialog.isShowing()) {
            // The submit listener is attached at each show that finds the dialog hidden, replacing
            // the previous one.
            tv_but.setOnClickListener(v -> {
                code = et_code.getText().toString();
                siyao = et_siyao.getText().toString();
                // If either field is empty, the click does nothing and the sheet stays open. The
                // code and siyao fields are overwritten with the typed text either way.
                if (TextUtils.isEmpty(code)||TextUtils.isEmpty(siyao)){
                    return;
                }
                send(code,siyao);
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
     * Sends the values as the "code" and "secret" parameters. Only onSuccess is overridden, so
     * other outcomes follow CommonCallBack's own handling.
     */
    private void send(String code, String siyao) {
        OkGoHttpUtils.post(UrlConstant.URL_SITE_PRODUCT_ACTIVE)
                .params("code",code)
                .params("secret",siyao)
                .execute(new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel successModel) {
                        // Only code 200 refreshes and closes; any other code leaves the sheet open
                        // with the form intact, and the toast below runs in both cases.
                        if (successModel.code==200){
                            EventBus.getDefault().post("refresh_user_device");
                            DeviceButDialog.this.dismiss();
                        }
                        ToastUtils.toastShort(successModel.msg);
                    }
                });
    }
}
