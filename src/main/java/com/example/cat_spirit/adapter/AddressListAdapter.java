/*
 * Lists the user's shipping addresses with BaseQuickAdapter. convert fills each row and wires its
 * three actions. Toggling the default switch sends the set-default request and posts
 * "refresh_address" on EventBus when the server replies with code 200. Delete asks for
 * confirmation, then requests removal and drops the row locally on 200. Edit opens
 * EditAddressActivity with the row's item. Every reply, whatever its code, shows the server's msg
 * as a toast.
 */
package com.example.cat_spirit.adapter;

import android.app.AlertDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.activity.AddressListActivity;
import com.example.cat_spirit.activity.EditAddressActivity;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.AddressListModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.utils.SpUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;
import com.example.cat_spirit.view.ToggleButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressListAdapter extends BaseQuickAdapter<AddressListModel.DataBeanX.DataBean, BaseViewHolder> {
    private AddressListActivity activity;
    /**
     * Kept as fields so the button lambdas can dismiss the dialog that the most recent
     * showDeleteDialog call created.
     */
    private AlertDialog.Builder builder;
    private AlertDialog show;

    public AddressListAdapter(int layoutResId, @Nullable List<AddressListModel.DataBeanX.DataBean> data) {
        super(layoutResId, data);
        // activity is set only when mContext is an AddressListActivity at construction time.
        // Otherwise it stays null.
        if (mContext instanceof AddressListActivity) {
            activity = (AddressListActivity) mContext;
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AddressListModel.DataBeanX.DataBean item) {
        ToggleButton buton = holder.getView(R.id.switch_but);

        // A defaultX of 1 turns the switch on. Any other value turns it off.
        if (item.defaultX == 1) {
            buton.setToggleOn();
        } else {
            buton.setToggleOff();
        }
        // Area and street are joined with no separator; for example, "A" + "B" shows "AB".
        holder.setText(R.id.tv_address, item.receiving_area + item.address)
                .setText(com.ex.cat.R.id.tv_name, item.receiver)
                .setText(R.id.tv_phone, item.mobile);

        // Any change of the switch, on or off, sends the set-default request for this id. The on
        // value is ignored.
        buton.setOnToggleChanged(on -> updataData(item.id));
        holder.getView(R.id.tv_edit).setOnClickListener(v -> EditAddressActivity.openActivityForValue(mContext, item));

        holder.getView(R.id.tv_delete).setOnClickListener(v -> showDeleteDialog(item));
    }

    public void showDeleteDialog(AddressListModel.DataBeanX.DataBean item) {
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle(Utils.getString(R.string.string_queren_shanchu));
        builder.setMessage(Utils.getString(R.string.string_querenshanchu_111));
        builder.setPositiveButton(Utils.getString(R.string.string_confirm), (dialog, which) -> {
            deleteItem(item);
            show.dismiss();
        });
        builder.setNegativeButton(Utils.getString(R.string.string_cancel), (dialog, which) -> show.dismiss());
        // show is assigned before either button can be tapped, so the lambdas never see it unset
        // for this dialog.
        show = builder.show();
    }

    /**
     * 点击删除地址
     */
    private void deleteItem(AddressListModel.DataBeanX.DataBean dataBean) {

        OkGoHttpUtils.get(UrlConstant.URL_USER_DELETESHIPPINGADDRESS)
                .params("address_id", dataBean.id)
                .loadingExecute(mContext, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel model) {
                        // Only code 200 removes the row. The list drops this same item, and the
                        // whole list is redrawn.
                        if (model.code == 200) {
                            getData().remove(dataBean);
                            notifyDataSetChanged();
                        }
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }

    /**
     * 设置默认地址
     */
    private void updataData(int id) {
        // Sends the token and the address id. On success the local rows are not changed here; only
        // the event is posted.
        OkGoHttpUtils.get(UrlConstant.URL_USER_SHIPPINGADDRESSDEFAULT)
                .params("token", SpUtils.getToken())
                .params("address_id", id)
                .loadingExecute(mContext, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel model) {
                        if (model.code == 200) {
                            EventBus.getDefault().post("refresh_address");
                        }
                        ToastUtils.toastShort(model.msg);
                    }
                });
    }
}
