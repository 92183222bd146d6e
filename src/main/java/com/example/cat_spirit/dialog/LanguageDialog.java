/*
 * Shows a bottom list of language names and hands item clicks to the listener given to show. A
 * null list is replaced by three names from string resources, and the cancel text only dismisses.
 */
package com.example.cat_spirit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cat_spirit.R;
import com.example.cat_spirit.adapter.LanguageAdapter;
import com.example.cat_spirit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LanguageDialog {
    private Context mContext;
    private Dialog dialog;
    private Window window;
    private View inflate;
    private ListView list_view;
    private List<String> list;
    private TextView tv_cancel;

    public LanguageDialog(Context context, List<String> list) {
        this.mContext = context;
        // Only null triggers the defaults; an empty non-null list is used as given and shows no
        // rows.
        if (list==null){
            this.list = new ArrayList<>();
            this.list.add(mContext.getString(R.string.chinese));
            this.list.add(mContext.getString(R.string.english));
            this.list.add(mContext.getString(R.string.korean));
        }else {
            this.list = list;
        }
        init();
    }

    private void init() {
        dialog = new Dialog(mContext, R.style.dialog_fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = dialog.getWindow();
        inflate = View.inflate(mContext, R.layout.dialog_language, null);
        list_view = inflate.findViewById(R.id.list_view);
        tv_cancel = inflate.findViewById(com.ex.cat.R.id.tv_cancel);
        list_view.setAdapter(new LanguageAdapter(mContext,list));
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The px30 decor padding leaves a margin on the left and right of the full-width
            // sheet.
            window.getDecorView().setPadding(Utils.getDimension(R.dimen.px30), 0, Utils.getDimension(R.dimen.px30), 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            dialog.setContentView(inflate);
            dialog.setCanceledOnTouchOutside(true);
            window.setWindowAnimations(R.style.bottom_popup);
            window.setGravity(Gravity.BOTTOM);
        }
        tv_cancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * The listener is attached only when the dialog was hidden, so a call made while it is showing
     * keeps the earlier listener. Selecting an item does not close the dialog unless the listener
     * calls dismiss.
     */
    public void show(AdapterView.OnItemClickListener listener) {
        if (!dialog.isShowing()) {
            dialog.show();
            list_view.setOnItemClickListener(listener);
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
