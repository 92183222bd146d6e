/*
 * Shows a paged list of OTC ads fetched from the server, 20 per page, filtered by a type and
 * sorted by price in an order tied to that type. Refresh and load-more on the refresh layout move
 * page and call getData, and each reply is checked against page so that stale replies are dropped.
 * A popup built on first use from iv_more opens the publishing, order and my-publish screens, and
 * tapping an ad opens its detail screen.
 */
package com.example.cat_spirit.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.cat_spirit.R
import com.example.cat_spirit.activity.MyPublishActivity
import com.example.cat_spirit.activity.OtcInfoActivity
import com.example.cat_spirit.activity.OtcOrderActivity
import com.example.cat_spirit.activity.PublishAdActivity
import com.example.cat_spirit.adapter.NewOtcAdapter
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.Constant
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.OrderType
import com.example.cat_spirit.model.OtcInfo
import com.example.cat_spirit.model.OtcType
import com.example.cat_spirit.model.RespModel
import com.example.cat_spirit.model.RespPage
import com.example.cat_spirit.utils.SpUtils
import com.example.cat_spirit.view.CustomPopWindow
import com.example.cat_spirit.view.DividerItemDecoration
import com.luck.picture.lib.tools.ScreenUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.dialog_otc_top.view.*
import kotlinx.android.synthetic.main.fragment_new_otc.*

class NewOtcFragment : BaseFragment(), View.OnClickListener, OnRefreshLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {

    // One adapter serves the fragment's whole life: refreshes replace its data and load-more
    // appends to it.
    private val adapter: NewOtcAdapter by lazy { NewOtcAdapter() }
    // Built on the first showDialog call and reused after that.
    private var morePopup: CustomPopWindow? = null
    // Zero-based page index of the latest request: onRefresh resets it, onLoadMore advances it,
    // and a failed load-more steps it back.
    private var page = 0
    private var type = OtcType.BUY.name
    // changeType keeps this in step with type: SELL uses ASC, and any other type uses DESC.
    private var orderParam = OrderType.DESC.name
    override fun initView() {
        iv_more.setOnClickListener(this)
        tv_buy.setOnClickListener(this)
        tv_sell.setOnClickListener(this)
        refresh.setOnRefreshLoadMoreListener(this)
        rv_otc.layoutManager = LinearLayoutManager(context)
        rv_otc.adapter = adapter
        adapter.onItemClickListener = this
        rv_otc.addItemDecoration(
                DividerItemDecoration(
                        0,
                        ScreenUtils.dip2px(context, 10F),
                        Color.parseColor("#F7F7F7")
                )
        )
    }

    // The first visible load selects BUY, which through changeType starts the first refresh.
    override fun lazyLoad() {
        super.lazyLoad()
        changeType(OtcType.BUY.name)
    }

    // Stores the type, picks the sort order and the selected tab, then autoRefresh fires
    // onRefresh, which resets page to 0 and reloads. SELL selects tv_buy with ascending order; any
    // other type selects tv_sell with descending order.
    private fun changeType(type: String) {
        this.type = type
        if (type == OtcType.SELL.name) {
            this.orderParam = OrderType.ASC.name
            tv_buy.isSelected = true
            tv_sell.isSelected = false
        } else {
            this.orderParam = OrderType.DESC.name
            tv_buy.isSelected = false
            tv_sell.isSelected = true
        }
        refresh.autoRefresh()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // tv_buy requests SELL ads and tv_sell requests BUY ads, which matches the selection
            // set in changeType.
            com.ex.cat.R.id.tv_buy -> {
                changeType(OtcType.SELL.name)
            }
            com.ex.cat.R.id.tv_sell -> {
                changeType(OtcType.BUY.name)
            }
            com.ex.cat.R.id.iv_more -> {
                showDialog()
            }
            // showDialog makes the popup's three items share this listener; each opens its screen
            // and then dismisses the popup.
            com.ex.cat.R.id.tv_publish -> {
                doIntent(PublishAdActivity::class.java)
                morePopup?.dissmiss()
            }
            R.id.tv_order -> {
                doIntent(OtcOrderActivity::class.java)
                morePopup?.dissmiss()
            }
            R.id.tv_my_publish -> {
                doIntent(MyPublishActivity::class.java)
                morePopup?.dissmiss()
            }
        }
    }

    private fun showDialog() {
        // Inflating and wiring happen once; later calls only show the same popup again below
        // iv_more.
        if (null == morePopup) {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_otc_top, null)
            view.tv_publish.setOnClickListener(this)
            view.tv_order.setOnClickListener(this)
            view.tv_my_publish.setOnClickListener(this)
            morePopup =
                    CustomPopWindow.PopupWindowBuilder(context)
                            .setView(view)
                            .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setFocusable(true)
                            .enableBackgroundDark(false)
                            .setOutsideTouchable(false)
                            .create()
        }
        morePopup?.showAsDropDown(iv_more)
    }

    private fun getData() {
        val url = UrlConstant.URL_MAIN_BASE + "/java_api/advertisementApp/list"
        // The page this request asks for: a reply that comes after page moved on (a refresh, a type
        // change) leaves the list alone.
        val pageNumber = page
        // Every request sends the same currency id and the saved token; page, type and orderParam
        // are read at the time of the call.
        OkGoHttpUtils.get(url).params("currencyId", Constant.HMODA_COIN_ID).params("pageNumber", page)
                .params("pageSize", 20)
                .params("type", type)
                .params("order", orderParam)
                .params("sort", "price").params("token", SpUtils.getToken())
                .execute(object : CommonCallBack<RespModel<RespPage<OtcInfo>>>() {
                    override fun onSuccess(resultBase: RespModel<RespPage<OtcInfo>>) {
                        if (resultBase.success && pageNumber == page) {
                            // Page 0 replaces the list, so a refresh drops earlier pages; later
                            // pages append. An unsuccessful reply leaves the list unchanged.
                            if (page == 0) {
                                adapter.setNewData(resultBase.result.list)
                            } else {
                                adapter.addData(resultBase.result.list)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed load-more asks for the same page again next time.
                        if (pageNumber == page && page > 0) page--
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Page 0 came from a refresh and any other page from load-more, so this
                        // stops the matching indicator, if the view has not been destroyed meanwhile.
                        if (pageNumber == 0) {
                            refresh?.finishRefresh()
                        } else {
                            refresh?.finishLoadMore()
                        }
                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, after pages 0 and 1 this requests page 2; if that fails, onError sets page
        // back to 1.
        page++
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // After this reset, the reply replaces the adapter data, and an older load-more reply no
        // longer matches page, so it is ignored.
        page = 0
        getData()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes that the clicked adapter holds OtcInfo items, and context!! requires
        // the fragment to still be attached.
        val info: OtcInfo = adapter.getItem(position) as OtcInfo
        OtcInfoActivity.doIntent(context!!, info)
    }

    override fun setContentViewId() = R.layout.fragment_new_otc
}
