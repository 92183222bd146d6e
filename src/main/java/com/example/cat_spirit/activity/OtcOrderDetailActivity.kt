/*
 * Shows the details of one OTC order, identified by the "id" extra. doIntent packs the id into a
 * bundle and starts the activity, and initView reads it back. getDetail then fetches the order
 * behind a loading indicator and fills the text fields. The buy or sell label follows whether the
 * user is the seller and is reused as the hint on the price, amount and money rows. The jump
 * button returns to the home screen with value 4, and tapping the order-number row copies the
 * shown number.
 */
package com.example.cat_spirit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.example.cat_spirit.R
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.OtcOrderDetail
import com.example.cat_spirit.model.RespModel
import com.example.cat_spirit.utils.TimeUtils
import com.example.cat_spirit.utils.Utils

class OtcOrderDetailActivity: BaseLayoutActivity() , View.OnClickListener {
    /**
     * Stays empty when the intent carries no "id", because initView falls back to "", and that
     * empty value is then sent as orderId.
     */
    private var orderId = ""
    companion object{
        /**
         * The "id" key written here must match the key read in initView, or the detail request
         * goes out with an empty id.
         */
        fun doIntent(context: Context, orderId: String){
            val bundle = Bundle()
            bundle.putString("id", orderId)
            val intent = Intent(context, OtcOrderDetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun setContentViewId(): Int {
        return R.layout.act_otc_order_detail
    }

    override fun initView() {
        orderId = getIntentBundle().getString("id", "")
        setTitleText(R.string.order_detail)
        getDetail()
        findViewById<TextView>(R.id.tv_jump).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_order_number).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when(v?.id) {
            com.ex.cat.R.id.tv_jump -> {
                // Opens home with value 4, then finishes so this detail screen is not left on the
                // back stack.
                HomeActivity.openActivityForValue(this, 4)
                finish()
            }

            com.ex.cat.R.id.ll_order_number -> {
                // Copies whatever the number field shows at tap time, which is the layout's own
                // text until the detail has loaded.
                Utils.copy(findViewById<TextView>(R.id.tv_transaction_number).text.toString())
                showToastMessage(R.string.string_copy_success)

            }
        }
    }


    private fun getDetail() {
        OkGoHttpUtils.get(UrlConstant.URL_MAIN_BASE + "/java_api/orderApp/get")
            .params("orderId", orderId)
            .loadingExecute(this, object : CommonCallBack<RespModel<OtcOrderDetail>>() {
                override fun onSuccess(resultBase: RespModel<OtcOrderDetail>) {
                    if (resultBase.success) {
                        // stripTrailingZeros with toPlainString turns 12.5000 into "12.5" and
                        // 100.00 into "100" rather than "1E+2".
                        findViewById<TextView>(R.id.tv_coin_amount).text = resultBase.result!!.amount.stripTrailingZeros().toPlainString()
                        findViewById<TextView>(R.id.tv_transaction_number).text = resultBase.result.orderNum
                        val transactionType =
                            if (resultBase.result.isBlnSeller) getString(R.string.sell) else getString(R.string.buy)
                        findViewById<TextView>(R.id.tv_transaction_type).text = transactionType
                        findViewById<TextView>(R.id.tv_transaction_time).text = TimeUtils.timeDate(resultBase.result.createTime)
                        findViewById<TextView>(R.id.tv_price_hint).text = transactionType
                        findViewById<TextView>(R.id.tv_amount_hint).text = transactionType
                        findViewById<TextView>(R.id.tv_money_hint).text = transactionType

                        // Price and money get the usdt suffix, while the amount row uses the
                        // order's own currencyName.
                        findViewById<TextView>(R.id.tv_transaction_price).text = resultBase.result.price.stripTrailingZeros().toPlainString() + getString(R.string.usdt)
                        findViewById<TextView>(R.id.tv_transaction_amount).text = resultBase.result.total.stripTrailingZeros().toPlainString() + resultBase.result.currencyName
                        // amount fills both the coin-amount field at the top and this money row.
                        findViewById<TextView>(R.id.tv_transaction_money).text = resultBase.result.amount.stripTrailingZeros().toPlainString() + getString(R.string.usdt)




                    } else {
                        // On an unsuccessful response no field is filled and the server's error
                        // text is shown as a toast.
                        showToastMessage(resultBase.error)
                    }
                }

            })

    }


}
