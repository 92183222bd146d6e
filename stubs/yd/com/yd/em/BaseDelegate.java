/*
 * Stand-in for the news SDK's delegate base (com.yd.em.BaseDelegate): the context for the SDK's
 * helpers, and the loading dialog shown while the categories are requested.
 */
package com.yd.em;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.yd.em.util.EmDensityUtils;
import com.yd.em.util.EmSPUtil;

public class BaseDelegate {
    /** When true, the loading dialog is never shown. */
    protected boolean isForceHiddenDlg;
    private Context context;
    private Dialog loadingDialog;

    protected void initConfig(Context context) {
        this.context = context;
        EmDensityUtils.setAppContext(context);
        EmSPUtil.getInstance().init(context);
    }

    protected void showLoadingDialog() {
        // A dialog needs an activity's window.
        if (isForceHiddenDlg || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context);
            loadingDialog.setContentView(new ProgressBar(context));
        }
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
