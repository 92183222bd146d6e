/*
 * Shows one OTC advertisement passed in as a parcelable, lets the user enter either a money amount
 * or a coin quantity, and places an order once a payment password is entered. The companion
 * doIntent packs the advertisement under "data", and initView reads it before anything else.
 * initTab then labels the screen as a sell or a buy screen according to the advertisement type.
 * Each edit goes through setExchangeView to getPayData, which asks the server to convert the input
 * and stores the resulting quantity in coinAmount. The tab-driven type flag decides which field is
 * read and is sent with both requests, and exchange submits coinAmount as the order total.
 */
package com.example.cat_spirit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.example.cat_spirit.R
import com.example.cat_spirit.dialog.PaymentPwdDialog
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.OtcConvert
import com.example.cat_spirit.model.OtcInfo
import com.example.cat_spirit.model.OtcType
import com.example.cat_spirit.model.RespModel
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.act_otc_info.*
import java.math.BigDecimal
import java.math.RoundingMode

class OtcInfoActivity : BaseLayoutActivity(), View.OnClickListener {
    private lateinit var otcInfo: OtcInfo
    override fun initView() {
        // The non-null assertion throws if the activity was started without a parcelable under
        // "data", so it must be launched through the companion doIntent or an equivalent bundle.
        otcInfo = intentBundle.getParcelable("data")!!
        tv_name.text = otcInfo.id
        // The localized label is prefixed directly to the raw count, with no separator added here.
        tv_deals_number.text = "${getString(R.string.deal_number)}${otcInfo.userSimpleInfo.otcOrderNumber}"
        tv_deals_rate.text = "${getString(R.string.deal_rate)}${otcInfo.userSimpleInfo.otcOrderRate}%"
        tv_coin_name.text = otcInfo.currencyName
        // stripTrailingZeros plus toPlainString shows, for example, 120.500 as 120.5 and 1E+2 as
        // 100 rather than in exponent form.
        tv_number.text = otcInfo.total.stripTrailingZeros().toPlainString()
        tv_price.text = "${otcInfo.price.stripTrailingZeros().toPlainString()}${getString(R.string.usdt)}"
        tv_exchange_number_coin.text = otcInfo.currencyName
        tv_number_coin.text = otcInfo.currencyName
        tv_number_all.setOnClickListener(this)
        tv_money_all.setOnClickListener(this)
        initTab()
        // Both watchers react in onTextChanged, so every keystroke, including deletions, triggers
        // a conversion request or a reset to zero.
        et_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setExchangeView()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        et_money.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setExchangeView()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        tv_buy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // coinAmount is the server-converted quantity, so anything under one, including
                // the zero left by an empty or invalid input, is refused. The message names the
                // field of the current tab, money for tab 0 and amount otherwise.
                if (coinAmount < BigDecimal.ONE) {
                    if (type) {
                        showToastMessage(getString(R.string.input_money))
                    } else {
                        showToastMessage(getString(R.string.input_amount))
                    }
                } else {
                    // The order is sent only from inside the password dialog's callback, using
                    // whatever coinAmount holds at that moment.
                    PaymentPwdDialog(this@OtcInfoActivity).show(object : PaymentPwdDialog.OnClickListener {
                        override fun onClick(pwd: String) {
                            exchange(pwd)
                        }
                    })
                }

            }

        })

    }

    private fun initTab() {
        val list = mutableListOf<String>()
        // The advertisement type is compared as a string to the enum name. A BUY advertisement is
        // presented as a sell screen: the exchange-number row is hidden and the paid unit is the
        // coin itself rather than USDT.
        if (otcInfo.type == OtcType.BUY.name) {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            ll_exchange_number.visibility = View.INVISIBLE
            setTitleText(R.string.sell_info)
            tv_pay_coin.text = otcInfo.currencyName
            tv_buy.text = getString(R.string.sell_now)
            list.add(getString(R.string.sell_by_amount))
            list.add(getString(R.string.sell_by_quantity))
            tv_number_all.text = getString(R.string.sell_all)
            tv_money_all.text = getString(R.string.sell_all)
        } else {
            ll_exchange_number.visibility = View.VISIBLE
            tv_pay_coin.text = getString(R.string.usdt)
            setTitleText(R.string.buy_info)
            tv_buy.text = getString(R.string.buy_now)
            list.add(getString(R.string.buy_by_amount))
            list.add(getString(R.string.buy_by_quantity))
            tv_number_all.text = getString(R.string.buy_all)
            tv_money_all.text = getString(R.string.buy_all)
        }
        // Tab order matters: position 0 is always the by-amount tab and position 1 the by-quantity
        // tab, which onTabSelected relies on.
        for (s in list) {
            val tab = tab_otc.newTab()
            tab.text = s
            tab_otc.addTab(tab)
        }
        // The listener is attached after the tabs are added, so the default of type must match tab
        // position 0.
        tab_otc.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // true means the money field is the input and false means the quantity field is.
                type = tab.position == 0
                if (type) {
                    // Only one input row is visible at a time. INVISIBLE keeps both rows' space so
                    // switching tabs does not shift the layout.
                    ll_number.visibility = View.INVISIBLE
                    ll_money.visibility = View.VISIBLE
                } else {
                    ll_number.visibility = View.VISIBLE
                    ll_money.visibility = View.INVISIBLE
                }
                // Recomputes from the field belonging to the new tab. For example, switching to
                // the quantity tab while et_number is empty resets the shown values and coinAmount
                // to zero.
                setExchangeView()
            }
        })
    }

    /**
     * Shared by the tab listener, setExchangeView, getPayData's stale check and both request
     * bodies. It starts as true to match the first tab.
     */
    var type = true
    /**
     * Holds the quantity last returned by the server's conversion, not the raw input. It changes
     * on a successful conversion response for the current input, and goes back to zero with the
     * shown values when the input is empty or zero.
     */
    var coinAmount = BigDecimal.ZERO
    /**
     * The ids are matched against com.ex.cat.R rather than the R imported at the top.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.ex.cat.R.id.tv_number_all -> {
                // Fill in the whole quantity, capped by what the single maximum allows at this price
                val totalQuantity = otcInfo.total
                val amount =
                    with(otcInfo.singleMaximum.divide(otcInfo.price, 0, RoundingMode.DOWN)) {
                        if (totalQuantity > this)
                            this
                        else totalQuantity
                    }
                et_number.setText(amount.stripTrailingZeros().toPlainString())
            }
            com.ex.cat.R.id.tv_money_all -> {
                // The full value is total times price, capped at singleMaximum. For example, total
                // 100 at price 7 gives 700, which stays 700 under a maximum of 1000 but becomes
                // 1000 under a maximum of 500.
                with(otcInfo.total.multiply(otcInfo.price)) {
                    et_money.setText(
                        if (this > otcInfo.singleMaximum) {
                            otcInfo.singleMaximum
                        } else {
                            this
                        }.stripTrailingZeros().toPlainString()
                    )
                }
            }
        }
    }

    override fun setContentViewId(): Int {
        return R.layout.act_otc_info
    }

    /**
     * An empty field, a zero value, or text that BigDecimal cannot parse (such as a lone ".") all
     * end in setDefaultMoneyView instead of a request.
     */
    private fun setExchangeView() {
        try {
            if (type) {
                val s = et_money.text.toString()
                if (TextUtils.isEmpty(s)) {
                    setDefaultMoneyView()
                } else {
                    if (BigDecimal(s).signum() != 0) {
                        getPayData(s)
                    } else {
                        setDefaultMoneyView()
                    }
                }

            } else {
                val s = et_number.text.toString()
                if (TextUtils.isEmpty(s)) {
                    setDefaultMoneyView()
                } else if (BigDecimal(s).signum() != 0) {
                    getPayData(s)

                } else {
                    setDefaultMoneyView()
                }
            }
        } catch (e: Exception) {
            setDefaultMoneyView()
        }
    }

    /**
     * This posts on every text change. If the request fails or is unsuccessful, or the input has
     * changed since, the displayed values and coinAmount stay as they were.
     */
    private fun getPayData(amount: String) {
        OkGoHttpUtils.post("${UrlConstant.URL_MAIN_BASE}/java_api/orderApp/amountConvertQuantity")
            .params("advertisementId", otcInfo.id)
            .params("amount", amount)
            .params("type", type)
            .execute(object : CommonCallBack<RespModel<OtcConvert>>() {
                override fun onSuccess(resultBase: RespModel<OtcConvert>) {
                    // type is read when the response arrives, so a response for the other tab's
                    // field or for older text fails the comparison and is dropped.
                    if (resultBase.success && amount == (if (type) et_money else et_number).text.toString()) {
                        // The non-null assertion throws if a successful response carries no
                        // result.
                        coinAmount = resultBase.result!!.number
                        tv_exchange_number.text = resultBase.result!!.number.stripTrailingZeros().toPlainString()
                        // On the sell screen the paid value is the coin quantity, and otherwise it
                        // is the converted amount, matching the unit set on tv_pay_coin in
                        // initTab.
                        if (otcInfo.type == OtcType.BUY.name) {
                            tv_pay_money.text = resultBase.result!!.number.stripTrailingZeros().toPlainString()
                        } else {
                            tv_pay_money.text = resultBase.result!!.amount.stripTrailingZeros().toPlainString()
                        }
                    }

                }
            })
    }

    private fun setDefaultMoneyView() {
        coinAmount = BigDecimal.ZERO
        // Resetting coinAmount together with the labels keeps the buy button from submitting a
        // quantity for input that is no longer there.
        tv_exchange_number.text = "0.00"
        tv_pay_money.text = "0.00"
    }

    internal fun exchange(psd: String) {
        OkGoHttpUtils.post("${UrlConstant.URL_MAIN_BASE}/java_api/orderApp/add")
            .params("advertisementId", otcInfo.id)
            .params("password", psd)
            .params("total", coinAmount.stripTrailingZeros().toPlainString())
            .params("type", type)
            .loadingExecute(this, object : CommonCallBack<RespModel<String>>() {
                override fun onSuccess(resultBase: RespModel<String>) {
                    if (resultBase.success) {
                        // The single-argument doIntent here is the inherited one, not this class's
                        // companion method. This screen is finished only after a successful order.
                        doIntent(OtcPayResultActivity::class.java)
                        finish()
                    } else {
                        showToastMessage(resultBase.error)
                    }
                }
            })
    }

    companion object {
        /**
         * Builds the bundle in the shape initView expects, with the advertisement parcelable under
         * "data".
         */
        fun doIntent(context: Context, otcInfo: OtcInfo) {
            val bundle = Bundle()
            bundle.putParcelable("data", otcInfo)
            val intent = Intent(context, OtcInfoActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
