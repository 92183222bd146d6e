/*
 * Lets the user post a buy or sell ad for the coin under Constant.HMODA_COIN_ID, priced in USDT,
 * with a fee and total preview that updates as they type. The chosen side is kept in type and
 * picked from a bottom popup; each change relabels the form, fetches the balance of the matching
 * coin and recomputes the preview. On start the screen fetches the balance, the coin's current
 * price and the fee rate, and the rate is kept in feePercentage for cal(). Publishing first
 * validates the four inputs, then asks for the payment password, and only then posts the ad.
 */
package com.example.cat_spirit.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.cat_spirit.R
import com.example.cat_spirit.dialog.PaymentPwdDialog
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.Constant
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.CoinBalance
import com.example.cat_spirit.model.OtcType
import com.example.cat_spirit.model.RespModel
import com.example.cat_spirit.view.CustomPopWindow
import kotlinx.android.synthetic.main.act_publish_ad.*
import java.math.BigDecimal

/**
 * Needs no ordering of its own: the base class calls setContentViewId, initView and initData, and
 * this class answers view clicks for the form and for the popup rows.
 */
class PublishAdActivity : BaseLayoutActivity(), View.OnClickListener {
    override fun setContentViewId(): Int {
        return R.layout.act_publish_ad
    }

    /**
     * Kept so that setType can close the side popup once a row is tapped; it stays null until
     * showDialog first runs.
     */
    private var otcTypeDialog: CustomPopWindow? = null

    /**
     * Holds the OtcType name as a string, not the enum. getBalance, cal, setEmpty and publish all
     * branch on it, and it is sent to the server as is.
     */
    private var type = OtcType.BUY.name

    /**
     * Written by each successful getBalance response and otherwise only shown in tv_balance.
     */
    private var balance = BigDecimal.ZERO

    /**
     * A fraction, not a percent. It stays zero until getFee answers, so any preview computed
     * before then shows a zero fee.
     */
    private var feePercentage = BigDecimal.ZERO

    override fun initView() {
        setTitleText(R.string.publish_ad)
        ll_type.setOnClickListener(this)
        tv_publish.setOnClickListener(this)
        addTextWatcher()
    }

    override fun initData() {
        super.initData()
        // Applies the default BUY labels and runs the first preview; setType also fetches the
        // balance.
        setType(type)
        getBalance()
        getCurrentPrice()
        getFee()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // tv_buy and tv_sell live in the popup's inflated layout, and showDialog routes their
            // clicks back to this listener.
            com.ex.cat.R.id.ll_type -> showDialog()
            com.ex.cat.R.id.tv_publish -> publishVerify()
            com.ex.cat.R.id.tv_buy -> {
                type = OtcType.BUY.name
                setType(type)
            }
            com.ex.cat.R.id.tv_sell -> {
                type = OtcType.SELL.name
                setType(type)
            }
        }
    }

    /**
     * Clears any open popup through the null-safe call, so it also works at startup before a popup
     * exists. It then refreshes the balance and preview, because both depend on the side.
     */
    private fun setType(type: String) {
        if (type == OtcType.SELL.name) {
            tv_type.text = getString(R.string.sell)
            tv_publish.text = getString(R.string.publish_sell_ad)
            et_number.hint = getString(R.string.input_sell_number_hint)
            et_price.hint = getString(R.string.input_sell_price_hint)
        } else {
            tv_type.text = getString(R.string.buy)
            tv_publish.text = getString(R.string.publish_buy_ad)
            et_number.hint = getString(R.string.input_buy_number_hint)
            et_price.hint = getString(R.string.input_buy_price_hint)
        }
        otcTypeDialog?.dissmiss()
        getBalance()
        cal()
    }

    /**
     * 发布校验
     */
    private fun publishVerify() {
        val min = et_min_money.text.toString()
        val price = et_price.text.toString()
        val total = et_number.text.toString()
        val max = et_max_money.text.toString()
        when {
            // A field that is empty or no number (such as "." or "-") asks for that field again.
            price.toBigDecimalOrNull() == null -> showToastMessage(et_price.hint.toString())
            total.toBigDecimalOrNull() == null -> showToastMessage(et_number.hint.toString())
            min.toBigDecimalOrNull() == null -> showToastMessage(R.string.input_single_minimum_amount)
            max.toBigDecimalOrNull() == null -> showToastMessage(R.string.input_single_maximum_amount)
            else -> {
                // Every value here already parsed in the checks above, so these conversions cannot
                // throw.
                val minBD = BigDecimal(min)
                val maxBD = max.toBigDecimal()
                val totalBD = BigDecimal(total)
                // The ad's full value in USDT. For example, price 2 and quantity 50 give 100, so a
                // minimum of 120 hits min_error1.
                val totalNeedBD = price.toBigDecimal().multiply(totalBD)
                when {
                    // compareTo ignores scale, so an input such as "0.00" also counts as zero.
                    totalBD.compareTo(BigDecimal.ZERO) == 0 -> showToastMessage(R.string.amount_error)
                    minBD.compareTo(maxBD) > 0 -> showToastMessage(R.string.min_error)
                    minBD.compareTo(totalNeedBD) > 0 -> showToastMessage(R.string.min_error1)
                    else -> PaymentPwdDialog(this).show(object : PaymentPwdDialog.OnClickListener {
                        override fun onClick(pwd: String) {
                            this@PublishAdActivity.publish(pwd)
                        }
                    })
                }
            }
        }
    }

    private fun showDialog() {
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.dialog_choose_otc_type, null)
        contentView.findViewById<TextView>(com.ex.cat.R.id.tv_buy).setOnClickListener(this)
        contentView.findViewById<TextView>(com.ex.cat.R.id.tv_sell).setOnClickListener(this)

        // Focusable with outside touch disabled, so the user leaves the popup by picking BUY or
        // SELL, which calls setType and dismisses it.
        otcTypeDialog = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setFocusable(true)
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.3f)
            .setOutsideTouchable(false)
            .create()
        otcTypeDialog?.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 获取余额
     */
    private fun getBalance() {
        // BUY shows the USDT balance and SELL shows the balance of the ad's own coin, matching the
        // currency that cal() uses for the total.
        val coinId = if (type == OtcType.BUY.name) {
            Constant.USDT_COIN_ID
        } else {
            Constant.HMODA_COIN_ID
        }
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE + "/java_api/coinApp/getBalanceByCoin")
            .params("coinId", coinId)
            .execute(object : CommonCallBack<RespModel<CoinBalance>>() {
                override fun onSuccess(resultBase: RespModel<CoinBalance>) {
                    if (resultBase.success) {
                        balance = resultBase.result.money
                        var balanceStr = balance.stripTrailingZeros().toPlainString()
                        // Kotlin == here is BigDecimal.equals, which also compares scale, so only
                        // a zero of scale 0 takes the "0.00" text.
                        if (balance == BigDecimal.ZERO)
                            balanceStr = "0.00"
                        // Reads type when the response arrives, so the label follows the side
                        // selected at that moment.
                        val currencyName = if (type == OtcType.BUY.name) {
                            getString(R.string.usdt)
                        } else {
                            getString(R.string.hmoda)
                        }
                        tv_balance.text = "${getString(R.string.balance)} $balanceStr$currencyName"
                    } else {
                        showToastMessage(resultBase.error)
                    }
                }
            })
    }

    /**
     * 获取当前币价
     */
    private fun getCurrentPrice() {
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE + "/java_api/coinApp/getTodayPrice")
            .params("coinId", Constant.HMODA_COIN_ID)
            .execute(object : CommonCallBack<RespModel<BigDecimal>>() {
                override fun onSuccess(resultBase: RespModel<BigDecimal>) {
                    if (resultBase.success) {
                        // The server value has its trailing zeros stripped before display, so 1.50
                        // shows as 1.5.
                        tv_current_price.text = "${getString(R.string.current_price)} ${resultBase.result.stripTrailingZeros()
                            .toPlainString()}${getString(R.string.usdt)}"
                    } else {
                        showToastMessage(resultBase.error)
                    }
                }
            })
    }

    /**
     * 获取手续费比例
     */
    private fun getFee() {
        OkGoHttpUtils.get(UrlConstant.URL_MAIN_BASE + "/java_api/advertisementApp/getFeeRate")
            .params("coinId", Constant.USDT_COIN_ID)
            .execute(object : CommonCallBack<RespModel<Double>>() {
                override fun onSuccess(resultBase: RespModel<Double>) {
                    if (resultBase.success) {
                        // The server sends a percent as a Double. Going through toString avoids
                        // the binary expansion that BigDecimal(Double) would keep, so 0.5 becomes
                        // 0.005.
                        feePercentage = (resultBase.result / 100).toString().toBigDecimal()
                    } else {
                        showToastMessage(resultBase.error)
                    }
                }
            })
    }

    /**
     * 发布
     */
    private fun publish(password: String) {
        // Sends the raw field texts exactly as validated in publishVerify, under the HMODA coin as
        // the ad currency.
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE + "/java_api/advertisementApp/add")
            .params("currencyId", Constant.HMODA_COIN_ID)
            .params("password", password)
            .params("type", type)
            .params("total", et_number.text.toString())
            .params("price", et_price.text.toString())
            .params("singleMaximum", et_max_money.text.toString())
            .params("singleMinimum", et_min_money.text.toString())
            .loadingExecute(this, object : CommonCallBack<RespModel<String>>() {
                override fun onSuccess(resultBase: RespModel<String>) {
                    if (resultBase.success) {
                        showToastMessage(getString(R.string.publish_success))
                        // Opens the ad list and closes this form, so Back does not return to an
                        // already published ad.
                        doIntent(MyPublishActivity::class.java)
                        finish()
                    } else {
                        showToastMessage(resultBase.error)
                    }
                }
            })
    }

    /**
     * 添加监听器
     */
    private fun addTextWatcher() {

        // Empty text goes straight to setEmpty. Any other text goes to cal, which also resets the
        // preview when the text is not a number.
        et_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    setEmpty()
                } else {
                    cal()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Mirrors the price watcher, because both fields feed the same preview.
        et_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    setEmpty()
                } else {
                    cal()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * 数值计算
     */
    private fun cal() {
        try {
            // toBigDecimal throws on empty or partial input such as "." and the catch below turns
            // that into the zero preview.
            val price = et_price.text.toString().toBigDecimal()
            val inputNum = et_number.text.toString().toBigDecimal()
            var feeNum = BigDecimal.ZERO
            var totalNeedNum = BigDecimal.ZERO
            val currencyName: String
            if (type == OtcType.BUY.name) {
                currencyName = getString(R.string.usdt)
                // BUY charges the fee in USDT on the ad's value. With price 2, quantity 100 and
                // rate 0.005, the fee is 1 and the total is 201 USDT.
                feeNum = price.multiply(inputNum).multiply(feePercentage)
                totalNeedNum = price.multiply(inputNum).add(feeNum)
            } else {
                currencyName = getString(R.string.hmoda)
                // SELL charges the fee in the ad's coin on the quantity alone. With quantity 100
                // and rate 0.005, the fee is 0.5 and the total is 100.5.
                feeNum = inputNum.multiply(feePercentage)
                totalNeedNum = inputNum.add(feeNum)
            }
            tv_fee.text = "${getString(R.string.fee)} ${feeNum.stripTrailingZeros()
                .toPlainString()}$currencyName"
            tv_total.text =
                "${getString(R.string.total_need)} ${totalNeedNum.stripTrailingZeros()
                    .toPlainString()}$currencyName"
        } catch (e: Exception) {
            setEmpty()
        }
    }

    private fun setEmpty() {
        // Uses the same side-to-currency mapping as cal, so the zero preview keeps the current
        // side's unit.
        val currencyName = if (type == OtcType.BUY.name) {
            getString(R.string.usdt)
        } else {
            getString(R.string.hmoda)
        }
        tv_fee.text = "${getString(R.string.fee)} 0.0$currencyName"
        tv_total.text = "${getString(R.string.total_need)} 0.0$currencyName"
    }
}
