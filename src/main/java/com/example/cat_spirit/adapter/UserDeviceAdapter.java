/*
 * Binds each device record to a row showing its title, order number, running state, formatted
 * power, secret and device code. Tapping the secret or the code copies it to the clipboard and
 * shows a toast that says whether the copy worked. An action label changes its look and behavior
 * by statusX, and only status 0 makes it open a DeviceButDialog with the code and secret. Every
 * listener is set or cleared on each bind, so a recycled row never keeps the handler of an earlier
 * item.
 */
package com.example.cat_spirit.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.dialog.DeviceButDialog;
import com.example.cat_spirit.model.UserDeviceListModel;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

/*
 *   算力
 */
public class UserDeviceAdapter extends BaseQuickAdapter<UserDeviceListModel.DataBeanX.DataBean, BaseViewHolder> {

    public UserDeviceAdapter(int layoutResId, List<UserDeviceListModel.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, UserDeviceListModel.DataBeanX.DataBean item) {

        // Each setText returns the same helper, so the chain ends by fetching the secret TextView.
        // tv_gonghao shows one text for statusX 1 and the other text for any other value.
        TextView tvSiyao = helper.setText(com.ex.cat.R.id.tv_name, item.title)
                .setText(com.ex.cat.R.id.tv_suanli, item.order_sn)
                .setText(R.id.tv_gonghao, item.statusX==1?Utils.getString(R.string.string_jinxingzhong):Utils.getString(R.string.string_zanwei_kaiqi))
                .setText(R.id.tv_jiage, String.format(Utils.getString(R.string.string_t_tai_1),item.power))
                .getView(R.id.tv_siyao);
        TextView tvShebei = helper.getView(R.id.tv_shebei);
        TextView tvStatus = helper.getView(R.id.tv_status);
        tvSiyao.setText(item.secret);
        tvShebei.setText(item.codeX);
        // Tapping the secret or the device code copies the text it shows.
        tvSiyao.setOnClickListener(v->{
            //copy
            boolean copy = Utils.copy(item.secret);
            ToastUtils.toastShort(copy?Utils.getString(R.string.string_copy_success):Utils.getString(R.string.string_copy_failed));
        });
        tvShebei.setOnClickListener(v->{
            boolean copy = Utils.copy(item.codeX);
            ToastUtils.toastShort(copy?Utils.getString(R.string.string_copy_success):Utils.getString(R.string.string_copy_failed));
        });
        // Status 1 gets a grey label with no action. Status 0 gets a red label that opens the
        // activation dialog. Any other value gets the same label text as status 1, but in red and
        // still with no action.
        if (item.statusX==1){
            tvStatus.setText(Utils.getString(R.string.string_yijihuo));
            tvStatus.setTextColor(Utils.getColor(R.color.color_AAAAAA));
            tvStatus.setBackgroundResource(R.drawable.shape_round_dddddd_px6);
            tvStatus.setOnClickListener(null);
        }else if (item.statusX==0){
            tvStatus.setText(Utils.getString(R.string.string_qujihuo));
            tvStatus.setTextColor(Utils.getColor(R.color.color_C45856));
            tvStatus.setBackgroundResource(R.drawable.shape_round_c45856_px6);
            tvStatus.setOnClickListener(v->{
                new DeviceButDialog(mContext,item.codeX,item.secret).show();
            });
        }else {
            tvStatus.setOnClickListener(null);
            tvStatus.setText(Utils.getString(R.string.string_yijihuo));
            tvStatus.setTextColor(Utils.getColor(R.color.color_C45856));
            tvStatus.setBackgroundResource(R.drawable.shape_round_c45856_px6);
        }
    }
}
