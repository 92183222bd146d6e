/*
 * Shows one product fetched from the server, with its fee, totals and a progress bar, and lets the
 * user buy it after entering a payment password. Control runs in a fixed chain: initView calls
 * getInfo, whose success stores dataBean and calls getMoney, whose success stores payCoin and
 * money and then calls setView. setView wires the buy button, whose dialog passes the password to
 * send. dataBean must be set before getMoney, setView or send runs, and payCoin must be set before
 * setView formats amounts.
 */
package com.example.cat_spirit.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.example.cat_spirit.R
import com.example.cat_spirit.dialog.PaymentPwdDialog
import com.example.cat_spirit.dialog.WarnDialog2
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.DeviceListModel
import com.example.cat_spirit.model.RespBase
import com.example.cat_spirit.model.SuccessModel
import com.example.cat_spirit.model.WalletBalanceModel
import com.example.cat_spirit.utils.BigDecimalUtils
import com.example.cat_spirit.utils.SpUtils
import com.example.cat_spirit.utils.ToastUtils
import com.example.cat_spirit.utils.Utils

import java.math.BigDecimal

class ExchangeMinerActivity : BaseLayoutActivity(), View.OnClickListener {
    /**
     * Assigned only in getInfo's success callback; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataBean: DeviceListModel.DataBeanX.DataBean
    /**
     * Both stay empty until the balance response arrives; payCoin is appended as the unit to every
     * amount in setView.
     */
    private var money = ""
    private var payCoin = ""
    override fun initView() {
        setTitleText(R.string.string_shebei_xiangqing)
        findViewById<TextView>(R.id.tv_coin).text = getString(R.string.hai)

        findViewById<ImageView>(R.id.iv_less).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)
        // Starts the request chain that ends in setView; nothing but the title and coin label is
        // filled before both responses succeed.
        getInfo()
    }


    override fun setContentViewId(): Int {
        return R.layout.activity_device_info
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.ex.cat.R.id.iv_less -> {
                cal(0)
            }
            com.ex.cat.R.id.iv_add -> {
                cal(1)
            }

        }
    }

    /**
     * Type 0 decrements and any other value increments, so "3" with type 1 becomes "4". Empty or
     * non-numeric text makes toInt throw, and the catch resets the field to "1".
     */
    private fun cal(type: Int) {
        try {
            var num = findViewById<TextView>(R.id.et_num).text.toString().toInt()
            if (type == 0) num-- else num++
            findViewById<TextView>(R.id.et_num).text = num.toString()
        } catch (e: Exception) {
            findViewById<TextView>(R.id.et_num).text = "1"
        }
    }

    private fun setView() {
        val exchangeCoinPrice: BigDecimal = dataBean.exchange_coin_price
        val deviceRate: String = dataBean.device_rate
        // For example, a price of 100 and a rate of "0.05" give 5.00 as the fee, and tv_all shows
        // 105.00. A non-numeric device_rate makes the BigDecimal constructor throw.
        val decimal = exchangeCoinPrice.multiply(BigDecimal(deviceRate))
        findViewById<TextView>(R.id.tv_fee).text =
            decimal.toPlainString() + payCoin
        findViewById<TextView>(R.id.tv_name).text = dataBean.title
        findViewById<TextView>(R.id.tv_desc).text =
            String.format(Utils.getString(R.string.string_xinghao_1), dataBean.pattern)
        findViewById<TextView>(R.id.tv_suanli).text = "${dataBean.power}T"
        findViewById<TextView>(R.id.tv_price).text = "${dataBean.price}USDT"
        findViewById<TextView>(R.id.tv_all).text =
            decimal.add(dataBean.exchange_coin_price).toPlainString() + payCoin

        // Both counts must be non-empty, and each must parse as an Int or toInt throws.
        if (!TextUtils.isEmpty(dataBean.total) && !TextUtils.isEmpty(dataBean.total_num)) {
            val total = dataBean.total.toInt()
            val totalNum = dataBean.total_num.toInt()
            // With no total_num there is nothing to divide by, and "0%" is shown.
            if (totalNum > 0) {
                // The ratio is (total_num - total) / total_num: total_num 200 and total 50 give
                // 150, then 0.75, which getPercent formats. The progress bar then gets max 200 and
                // progress 150.
                val sub = BigDecimalUtils.sub(dataBean.total_num, dataBean.total, 6)
                val div = BigDecimalUtils.div(sub, dataBean.total_num, 4)
                findViewById<TextView>(R.id.tv_yishou).text =
                    String.format(
                        Utils.getString(R.string.string_yishou_1),
                        BigDecimalUtils.getPercent(div)
                    )
            } else {
                findViewById<TextView>(R.id.tv_yishou).text =
                    String.format(Utils.getString(R.string.string_yishou_1), "0%")
            }
            findViewById<TextView>(R.id.tv_num).text = "$total"
            findViewById<ProgressBar>(R.id.mProgressBar).max = dataBean.total_num.toInt()
            findViewById<ProgressBar>(R.id.mProgressBar).progress = totalNum - total
        } else {
            findViewById<TextView>(R.id.tv_yishou).text =
                String.format(Utils.getString(R.string.string_yishou_1), "0%")
        }

        findViewById<TextView>(R.id.tv_shouyi).text = "${dataBean.day_income}HMODA/T"
        // The quantity field cannot be typed into, but iv_less and iv_add still change it through
        // cal.
        findViewById<TextView>(R.id.et_num).isEnabled = false
        // Each tap opens a fresh password dialog, and the entered password goes straight to send.
        findViewById<TextView>(R.id.tv_but).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                PaymentPwdDialog(this@ExchangeMinerActivity).show(object :
                    PaymentPwdDialog.OnClickListener {
                    override fun onClick(pwd: String) {
                        send(pwd)
                    }
                })
            }
        })
        // Runs on every setView call. The confirm button opens UpdatePwdActivity with value 1 and
        // closes the warning.
        if (SpUtils.isPaymentPwd().not()) {
            val warnDialog2 = WarnDialog2(
                this@ExchangeMinerActivity,
                Utils.getString(R.string.string_tixing),
                Utils.getString(R.string.string_pls_shezhi_pay_pwd),
                Utils.getString(R.string.string_qushezhi),
                Utils.getString(R.string.string_cancel)
            )
            warnDialog2.show(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    UpdatePwdActivity.openActivityForValue(this@ExchangeMinerActivity, 1)
                    warnDialog2.dismiss()
                }
            })
        }
    }

    /**
     * Posts the product's coin_id. A response code other than 200 leaves payCoin empty and never
     * calls setView, so the detail views stay blank.
     */
    private fun getMoney() {
        OkGoHttpUtils.post(UrlConstant.URL_FUNDS_BALANCE)
            .params(
                "coin_id",
                dataBean.coin_id
            ).execute(object : CommonCallBack<WalletBalanceModel>() {
                override fun onSuccess(resultBase: WalletBalanceModel) {
                    if (resultBase.code == 200) {
                        payCoin = resultBase.data.coin_name
                        money = resultBase.data.money
                        findViewById<TextView>(R.id.tv_money).text =
                            money + resultBase.data.coin_name
                        setView()
                    }
                }
            })
    }

    /**
     * Posts coin, product and password with a loading indicator. A code of 200 closes the
     * activity, and the server's msg is toasted in every case.
     */
    fun send(pwd: String) {
        OkGoHttpUtils.post(UrlConstant.URL_SITE_PRODUCT_BUY)
            .params("coin_id", dataBean.coin_id)
            .params("product_id", dataBean.id)
            .params("password", pwd)
            .loadingExecute(this, object : CommonCallBack<SuccessModel>() {
                override fun onSuccess(resultBase: SuccessModel) {
                    if (resultBase.code == 200) {
                        finish()
                    }
                    ToastUtils.toastShort(resultBase.msg)
                }
            })
    }

    /**
     * Reads the product from the "data" key of the response map. If the code is not 200 or the key
     * is absent, the chain stops here.
     */
    private fun getInfo() {
        OkGoHttpUtils.get(UrlConstant.URL_MAIN_BASE + "/api/site/product/mini")
            .loadingExecute(this@ExchangeMinerActivity,
                object :
                    CommonCallBack<RespBase<Map<String, DeviceListModel.DataBeanX.DataBean>>>() {
                    override fun onSuccess(resultBase: RespBase<Map<String, DeviceListModel.DataBeanX.DataBean>>) {
                        if (resultBase.code == 200) {
                            val d = resultBase.data.get("data")
                            if (d != null) {
                                dataBean = d
                                getMoney()
                            }
                        }
                    }
                })
    }
}
