/*
 * Shows a member's plan statistics and exchange records and lets them convert the hai coin into
 * hmoda through a bottom popup. initView fills the statistics grid with eight zero placeholders
 * and loads the hai balance once, while getInfo runs on every resume to overwrite those
 * placeholders by index, set the fee rate and replace the record list. Opening the exchange popup
 * first needs both coin prices: showDialog fetches whichever is missing and returns, and getPrice
 * calls showDialog again on success, so one tap can make up to two requests before the popup
 * appears. A confirmed exchange refreshes the plan info and closes the popup.
 */
package com.example.cat_spirit.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.cat_spirit.R
import com.example.cat_spirit.adapter.TextInfoAdapter
import com.example.cat_spirit.adapter.ZeroPlanRecordAdapter
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.Constant
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.CoinPrice
import com.example.cat_spirit.model.RespBase
import com.example.cat_spirit.model.TextInfo
import com.example.cat_spirit.model.WalletBalanceModel
import com.example.cat_spirit.model.ZeroPlan
import com.example.cat_spirit.view.CustomPopWindow
import com.example.cat_spirit.view.DividerItemDecoration
import com.luck.picture.lib.tools.ScreenUtils

import kotlinx.android.synthetic.main.act_zero_plan.*

import java.math.BigDecimal
import java.math.RoundingMode

class ZeroPlanActivity : BaseLayoutActivity(), View.OnClickListener {

    private val adapter: TextInfoAdapter by lazy { TextInfoAdapter() }
    private val recordAdapter: ZeroPlanRecordAdapter by lazy { ZeroPlanRecordAdapter() }
    /**
     * The order of these rows is relied on by getInfo, which writes into them by position 0 to 7.
     */
    private var infoList: MutableList<TextInfo> = arrayListOf()


    //海币 usdt 价格
    private var haiPrice = ""

    //hmoda usdt 价格
    private var hmodaPrice = ""

    //兑换手续费率
    private var rate = "0.0"

    /**
     * Filled once by getMoney from initView and only displayed in the popup; exchange does not
     * reload it.
     */
    private var balance = BigDecimal.ZERO

    override fun setContentViewId(): Int = R.layout.act_zero_plan

    override fun initView() {
        setTitleText(R.string.zero_plan)

        // Two columns, so the eight statistic rows show as four lines.
        rv_zero_top.layoutManager = GridLayoutManager(this, 2)
        rv_zero_top.adapter = adapter
        rv_zero_top.addItemDecoration(
            DividerItemDecoration(
                0,
                ScreenUtils.dip2px(this, 10f),
                0
            )
        )

        rv_zero_plan.layoutManager = LinearLayoutManager(this)
        rv_zero_plan.adapter = recordAdapter

        tv_exchange_miner.setOnClickListener(this)
        tv_exchange_hmoda.setOnClickListener(this)

        // The rows start at "0" so the grid has content before getInfo answers.
        infoList.add(TextInfo(getString(R.string.direct_push), "0", getString(R.string.people)))
        infoList.add(TextInfo(getString(R.string.general_team), "0", getString(R.string.people)))
        infoList.add(TextInfo(getString(R.string.community), "0", getString(R.string.people)))
        infoList.add(TextInfo(getString(R.string.add_this_week), "0", getString(R.string.people)))
        infoList.add(TextInfo(getString(R.string.accumulated), "0", getString(R.string.hai)))
        infoList.add(TextInfo(getString(R.string.used), "0", getString(R.string.hai)))
        infoList.add(TextInfo(getString(R.string.exchange_miner), "0", getString(R.string.tai)))
        infoList.add(TextInfo(getString(R.string.exchange_hmoda), "0", getString(R.string.hmoda)))

        adapter.setNewData(infoList)

        getMoney()

    }

    /**
     * Runs on return from ExchangeMinerActivity as well as on first start, so the counts are
     * reloaded each time.
     */
    override fun onResume() {
        super.onResume()
        getInfo()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_exchange_miner -> doIntent(ExchangeMinerActivity::class.java)
            R.id.tv_exchange_hmoda -> showDialog()

            // iv_close inside the popup uses this activity as its listener, so closing is handled
            // here.
            R.id.iv_close -> exchangePopup?.dissmiss()
        }
    }

    private fun getMoney() {
        OkGoHttpUtils.post(UrlConstant.URL_FUNDS_BALANCE)
            .params("coin_id", Constant.HAI_COIN_ID)
            .execute(object : CommonCallBack<WalletBalanceModel>() {
                override fun onSuccess(resultBase: WalletBalanceModel) {
                    // Any other code leaves balance at zero, with no message to the user.
                    if (resultBase.code == 200) {
                        balance = BigDecimal(resultBase.data.money)
                    }
                }
            })
    }

    private fun getInfo() {
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE + "/api/funds/planLocksInfo")
            .execute(object : CommonCallBack<RespBase<ZeroPlan>>() {
                override fun onSuccess(resultBase: RespBase<ZeroPlan>) {
                    if (resultBase.code == 200) {
                        // Until this answer arrives, rate stays "0.0", so a popup opened earlier
                        // computes a zero fee.
                        rate = resultBase.data.hmoda_rate.toString()
                        var data = resultBase.data

                        // Each server field goes to the row created for it in initView; reordering
                        // either side mislabels the values.
                        infoList[0].text = data.recommend
                        infoList[1].text = data.team
                        infoList[2].text = data.mini
                        infoList[3].text = data.week
                        infoList[4].text = data.income_amount
                        infoList[5].text = data.use_amount
                        infoList[6].text = data.mini_device_sum
                        infoList[7].text = data.exchange_hmode
                        adapter.notifyDataSetChanged()


                        // Replaces the whole record list rather than appending to it.
                        recordAdapter.setNewData(data.data)
                    } else {

                        showToastMessage(resultBase.msg)

                    }

                }
            })
    }

    private fun showDialog() {

        // Prices are checked in a fixed order: hmoda first, then hai. Once both are cached they
        // are never fetched again while this activity lives.
        if (TextUtils.isEmpty(hmodaPrice)) {
            getPrice(Constant.HMODA_COIN_ID)

            return
        }
        if (TextUtils.isEmpty(haiPrice)) {
            getPrice(Constant.HAI_COIN_ID)

            return
        }

        val contentView: View = LayoutInflater.from(this).inflate(R.layout.popup_exchange_hmoda, null)

        val etNumber: EditText = contentView.findViewById(R.id.et_number)
        val tvExpectedExchange: TextView = contentView.findViewById(R.id.tv_expected_exchange)

        val tvFee: TextView = contentView.findViewById(R.id.tv_fee)
        val tvBalance: TextView = contentView.findViewById(R.id.tv_balance)
        val tvTotal: TextView = contentView.findViewById(R.id.tv_total)

        // stripTrailingZeros shows 12.500 as 12.5, and toPlainString avoids exponent form such as
        // 1E+1.
        tvBalance.text = balance.stripTrailingZeros().toPlainString()


        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // For 10 hai at hai price 0.5 and hmoda price 2 with rate 0.05: expected is 10 × 0.5 /
            // 2 = 2.50, shown as 2.5; fee is 0.50; total is 10.50.
            override fun afterTextChanged(s: Editable) {
                try {
                    // Clearing the field also comes back here with empty text, which skips the
                    // update and leaves the last fee and total shown.
                    if (s.isNotEmpty()) {
                        val hai = BigDecimal(s.toString())
                        val fee = BigDecimal(rate).multiply(hai)
                        // Division is kept to two decimal places with HALF_DOWN, so an exact half
                        // at the third place rounds down.
                        var result = hai.multiply(BigDecimal(haiPrice))
                            .divide(BigDecimal(hmodaPrice), 2, RoundingMode.HALF_DOWN)
                            .stripTrailingZeros().toPlainString()

                        tvExpectedExchange.text = result
                        tvFee.text = fee.toPlainString()

                        tvTotal.text = fee.add(hai).toPlainString()
                    }


                } catch (e: Exception) {
                    // Input that BigDecimal cannot parse, or a zero hmoda price, lands here; the
                    // field is cleared and the expected amount reset.
                    etNumber.setText("")
                    tvExpectedExchange.text = "0"
                }

            }
        })


        // Shows the cached prices the conversion above is based on.
        contentView.findViewById<TextView>(R.id.tv_hai_price).text =
            getString(R.string.hai_price) + " " + haiPrice + getString(R.string.usdt)

        contentView.findViewById<TextView>(R.id.tv_hmoda_price).text =
            getString(R.string.hmoda_price) + " " + hmodaPrice + getString(R.string.usdt)

        contentView.findViewById<TextView>(R.id.tv_popup_title).setOnClickListener(this)
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        // An empty field sends nothing; any other text, even text that failed to parse, is sent as
        // typed.
        contentView.findViewById<TextView>(R.id.tv_ensure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var number = etNumber.text.toString()
                if (number.isNotEmpty()) {
                    exchange(number)
                }
            }
        })

        // Built fresh on every call, replacing the reference to any earlier popup. Touches outside
        // do not dismiss it, so iv_close or a finished exchange are the ways to close it.
        exchangePopup = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.3f)
            .setOutsideTouchable(false)
            .create()
        // Anchored to ll_root at the bottom of the screen, full width and as tall as its content.
        exchangePopup?.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0)


    }

    /**
     * Shared between showDialog, onClick and exchange so that each can dismiss the current popup.
     */
    private var exchangePopup: CustomPopWindow? = null


    private fun exchange(number: String) {
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE + "/api/funds/translateLock")
            .params("amount", number)
            .execute(object : CommonCallBack<RespBase<Any>>() {
                override fun onSuccess(resultBase: RespBase<Any>) {
                    // Only a successful exchange reloads the statistics and records; the popup
                    // closes and the server message is shown in either case.
                    if (resultBase.code == 200) {
                        getInfo()
                    }
                    exchangePopup?.dissmiss()
                    showToastMessage(resultBase.msg)
                }

            })
    }

    /**
     * Stores the latest price of the requested coin. Any id other than the hmoda one is stored as
     * the hai price.
     */
    private fun getPrice(coinId: Int) {

        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE + "/api/funds/coinPrice")
            .params("coin_id", coinId)
            .execute(object : CommonCallBack<RespBase<CoinPrice>>() {
                override fun onSuccess(resultBase: RespBase<CoinPrice>) {
                    if (resultBase.code == 200) {
                        if (coinId == Constant.HMODA_COIN_ID) {
                            this@ZeroPlanActivity.hmodaPrice = resultBase.data.last.toString()
                        } else {
                            this@ZeroPlanActivity.haiPrice = resultBase.data.last.toString()
                        }
                        // Reopens the flow so the next missing price is fetched or, once both are
                        // known, the popup is shown.
                        showDialog()
                    } else {

                        showToastMessage(resultBase.msg)

                    }

                }

            })

    }

}
