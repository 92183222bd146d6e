/*
 * Shows a bottom payment sheet with the amount due and the wallet balance, then passes a non-empty
 * password to the listener given to show. The constructor formats the price right away and starts
 * a balance request for Constant.HMODA_COIN_ID, which fills the balance line when the response has
 * code 200. No payment call is made here; the sheet only collects the password and closes.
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
import com.example.cat_spirit.http.Constant;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.WalletBalanceModel;
import com.example.cat_spirit.utils.Utils;

public class ProductPayDialog {
    private Context mContext;
    private Dialog dialog;
    private Window window;
    private View inflate;
    private ImageView iv_cancel;
    private EditText et_pwd;
    private TextView tv_but;
    private TextView tv_price;
    private TextView tv_money;
    /**
     * money stays null until a balance response with code 200 arrives.
     */
    private String all_price,money;
    private String toCoinId;

    public ProductPayDialog(Context context, String price) {
        this.mContext = context;
        this.all_price = price;
        init();
        // getMoney runs after init because its callback writes to tv_money, which init assigns.
        getMoney();
    }

    private void getMoney() {
        OkGoHttpUtils.post(UrlConstant.URL_FUNDS_BALANCE)
                .params("coin_id",Constant.HMODA_COIN_ID)
                .execute(new CommonCallBack<WalletBalanceModel>() {
                    @Override
                    public void onSuccess(WalletBalanceModel walletBalanceModel) {
                        // Any other code leaves the balance line with its layout text.
                        if (walletBalanceModel.code==200){
                            money = walletBalanceModel.data.money;
                            // The balance and the hmoda unit string are joined and inserted into
                            // the single placeholder. For example, "12.5" becomes "12.5" followed
                            // by that unit string.
                            tv_money.setText(String.format(Utils.getString(R.string.string_keyong_yue_1),money+mContext.getString(R.string.hmoda)));
                        }
                    }
                });
        }


    private void init() {
        dialog = new Dialog(mContext, R.style.dialog_fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = dialog.getWindow();
        inflate = View.inflate(mContext, R.layout.dialog_product_pay, null);
        iv_cancel = inflate.findViewById(R.id.iv_cancel);
        et_pwd = inflate.findViewById(R.id.et_pwd);
        tv_but = inflate.findViewById(com.ex.cat.R.id.tv_but);
        tv_price = inflate.findViewById(com.ex.cat.R.id.tv_price);
        tv_money = inflate.findViewById(com.ex.cat.R.id.tv_money);
        // The price string is inserted exactly as passed in, with no number formatting.
        tv_price.setText(String.format(Utils.getString(R.string.string_shifujine_1),all_price));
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
            // An empty password ignores the click. Otherwise the listener runs while the sheet is
            // still showing, and only then is it dismissed.
            tv_but.setOnClickListener(v -> {
                String payPwd = et_pwd.getText().toString();
                if (TextUtils.isEmpty(payPwd))
                    return;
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
     * Receives the typed password text unchanged.
     */
    public interface OnClickListener {
        void onClick(String pwd);
    }
}
