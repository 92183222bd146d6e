/*
 * Binds each shop order to a row with its status text, its order number, optional logistics lines,
 * and the title, price, quantity and image of its first goods entry. Two buttons, tv_but and
 * tv_but1, are shown and labelled by statusX, and their click handlers branch on the same value to
 * call one of four order actions. Each action sends the order id to the server. When the reply
 * code is 200, it posts the string refresh_product_order on the default EventBus so that a
 * subscriber can reload the list. The reply message is shown as a toast whether or not the call
 * succeeded.
 */
package com.example.cat_spirit.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.dialog.PaymentPwdDialog;
import com.example.cat_spirit.http.CommonCallBack;
import com.example.cat_spirit.http.OkGoHttpUtils;
import com.example.cat_spirit.http.UrlConstant;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.model.UserOrderModel;
import com.example.cat_spirit.utils.GlideImageUtils;
import com.example.cat_spirit.utils.ToastUtils;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 *   订单
 */
public class UserOrderAdapter extends BaseQuickAdapter<UserOrderModel.DataBeanX.DataBean, BaseViewHolder> {


    public UserOrderAdapter(int layoutResId, List<UserOrderModel.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserOrderModel.DataBeanX.DataBean item) {

        // An order without goods still sets every view, its goods ones from an empty entry, so a
        // reused row keeps nothing of another order. Otherwise only the first goods entry is
        // shown, even when the order has several.
        UserOrderModel.DataBeanX.DataBean.OrderGoodsBean goodsBean = item.order_goods == null || item.order_goods.size() < 1
                ? new UserOrderModel.DataBeanX.DataBean.OrderGoodsBean() : item.order_goods.get(0);
        helper.setText(R.id.tv_status, item.status_text);
        helper.setText(com.ex.cat.R.id.tv_name, goodsBean.title);
        helper.setText(com.ex.cat.R.id.tv_price, "$ " + goodsBean.coin_price);
        helper.setText(com.ex.cat.R.id.tv_num, "X " + goodsBean.num);
        helper.setText(R.id.tv_code,  String.format(Utils.getString(R.string.string_dingdanhao_1),item.number));
        helper.setText(R.id.tv_wuuliu,  String.format(Utils.getString(R.string.string_wuliu_1),item.merchant_name));
        helper.setText(R.id.tv_wuliu_code,  String.format(Utils.getString(R.string.string_wuliu_danhao_1),item.merchant_id));
        // setGone shows the view when its flag is true. The logistics name line appears only when
        // merchant_name is not empty, and the code line also hides when merchant_id is the text 0.
        helper.setGone(R.id.tv_wuuliu,!TextUtils.isEmpty(item.merchant_name));
        helper.setGone(R.id.tv_wuliu_code,!TextUtils.isEmpty(item.merchant_id)
                &&!"0".equals(item.merchant_id));
        ImageView ivImg = helper.getView(R.id.iv_img);

        // The image comes from the first goods entry; for an order with no goods, the empty
        // entry's image field is passed.
        GlideImageUtils.loadToRound(goodsBean.image).into(ivImg);
        TextView tvBut = helper.getView(com.ex.cat.R.id.tv_but);
        TextView tvBut1 = helper.getView(R.id.tv_but1);

        // Buttons per status: 1 shows cancel and pay, 3 shows only confirm on tv_but, 5 shows only
        // delete on tv_but1, and 2, 4 and any other value show neither.
        if (item.statusX == 1) {
            tvBut.setVisibility(View.VISIBLE);
            tvBut1.setVisibility(View.VISIBLE);
            tvBut.setText(Utils.getString(R.string.string_quxiao_dingdan));
            tvBut1.setText(Utils.getString(R.string.string_go_pay));
        } else if (item.statusX == 2) {
            tvBut.setVisibility(View.GONE);
            tvBut1.setVisibility(View.GONE);
        } else if (item.statusX == 3) {
            tvBut.setVisibility(View.VISIBLE);
            tvBut1.setVisibility(View.GONE);
            tvBut.setText(Utils.getString(R.string.string_confirm_gain));
        } else if (item.statusX == 4) {
            tvBut.setVisibility(View.GONE);
            tvBut1.setVisibility(View.GONE);
        } else if (item.statusX == 5) {
            tvBut.setVisibility(View.GONE);
            tvBut1.setVisibility(View.VISIBLE);
            tvBut1.setText(Utils.getString(R.string.string_shanchu_dingdan));
        } else {
            tvBut1.setVisibility(View.GONE);
            tvBut.setVisibility(View.GONE);
        }

        // Handlers are set on every bind, so they always read this row's item. A visible tv_but1
        // means status 1 (pay) or status 5 (delete, the else branch), and a view set to GONE
        // receives no clicks.
        tvBut1.setOnClickListener(v -> {
            if (item.statusX == 1) {
                gotPay(item.id);
            } else {
                deleteOrder(item.id);
            }
        });
        // A visible tv_but means status 1 (cancel) or status 3 (confirm receipt), which match the
        // two branches here.
        tvBut.setOnClickListener(v -> {
            if (item.statusX == 1) {
                cancelOrder(item.id);
            } else {
                confirmOrder(item.id);
            }
        });

    }

    private void confirmOrder(int orderId) {
        // Confirmation is a POST with order_id and goes through loadingExecute with the row's
        // context, as cancel and delete do.
        OkGoHttpUtils.post(UrlConstant.URL_SHOP_ORDER_CONFIRM)
                .params("order_id", orderId)
                .loadingExecute(mContext, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel item) {
                        if (item.code == 200) {
                            EventBus.getDefault().post("refresh_product_order");
                        }
                        ToastUtils.toastShort(item.msg);
                    }
                });
    }

    private void cancelOrder(int orderId) {
        // Unlike confirm and pay, cancel sends order_id as a GET request.
        OkGoHttpUtils.get(UrlConstant.URL_SHOP_ORDER_CANCEL)
                .params("order_id", orderId)
                .loadingExecute(mContext, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel item) {
                        if (item.code == 200) {
                            EventBus.getDefault().post("refresh_product_order");
                        }
                        ToastUtils.toastShort(item.msg);
                    }
                });
    }

    private void deleteOrder(int orderId) {
        // Delete is also a GET. The adapter does not remove the row itself, so the row stays until
        // whatever listens for the refresh event reloads the data.
        OkGoHttpUtils.get(UrlConstant.URL_SHOP_ORDER_DELETE)
                .params("order_id", orderId)
                .loadingExecute(mContext, new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel item) {
                        if (item.code == 200) {
                            EventBus.getDefault().post("refresh_product_order");
                        }
                        ToastUtils.toastShort(item.msg);
                    }
                });
    }

    /**
     * Payment first asks for a password through PaymentPwdDialog. The POST is sent only after the
     * dialog hands one back, with order_id and that password, and it uses execute rather than
     * loadingExecute, so no context is passed.
     */
    private void gotPay(int orderId) {
        new PaymentPwdDialog(mContext).show(password -> {
            OkGoHttpUtils.post(UrlConstant.URL_SHOP_ORDER_PAY)
                    .params("order_id", orderId)
                    .params("password", password)
                    .execute(new CommonCallBack<SuccessModel>() {
                        @Override
                        public void onSuccess(SuccessModel item) {
                            if (item.code == 200) {
                                EventBus.getDefault().post("refresh_product_order");
                            }
                            ToastUtils.toastShort(item.msg);
                        }
                    });
        });
    }
}
