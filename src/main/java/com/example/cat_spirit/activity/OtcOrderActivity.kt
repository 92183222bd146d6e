/*
 * Shows the user's OTC orders as a paged list, newest first by creation time, in a pull-to-refresh
 * layout. A refresh sets page to 0 and a load-more increments it. Both then call getData, which
 * requests 20 orders for that page. The response replaces the adapter's rows on page 0 and is
 * appended on any later page. The page field is shared by the request and both callbacks, and
 * tapping a row opens the detail screen for that order's id.
 */
package com.example.cat_spirit.activity

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cat_spirit.R
import com.example.cat_spirit.adapter.OtcOrderRecordAdapter
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.OtcOrderInfo
import com.example.cat_spirit.model.RespModel
import com.example.cat_spirit.model.RespPage
import com.example.cat_spirit.view.DividerItemDecoration
import com.luck.picture.lib.tools.ScreenUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class OtcOrderActivity: BaseLayoutActivity(),  OnRefreshLoadMoreListener {


    /**
     * Created lazily on first use in initView; this one instance receives both replaced and
     * appended pages.
     */
    private val adapter by lazy { OtcOrderRecordAdapter() }
    /**
     * Page index sent as pageNumber; refresh resets it to 0 and load-more moves it forward by one
     * before each request.
     */
    private var page = 0

    override fun setContentViewId(): Int {
        return R.layout.act_otc_order
    }

    override fun initView() {
        setTitleText(R.string.order)
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.rv_order).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_order).addItemDecoration(
            DividerItemDecoration(
                0, ScreenUtils.dip2px(
                    this, 10f
                ), Color.parseColor("#F7F7F7")
            )
        )

        findViewById<RecyclerView>(R.id.rv_order).adapter = adapter
        // autoRefresh fires onRefresh through the listener set above, so the first load takes the
        // same path as a manual pull.
        findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()

        // The clicked item is cast to OtcOrderInfo, and its orderId becomes the "id" extra that
        // the detail screen reads back.
        adapter.setOnItemClickListener { adapter, view, position ->
            OtcOrderDetailActivity.doIntent(this, (adapter.getItem(position) as OtcOrderInfo).orderId)
        }


    }

    /**
     * Incremented before fetching; if no page arrives, onComplete steps it back so the same page
     * is requested again.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        getData()

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        getData()
    }

    private fun getData() {
        OkGoHttpUtils.get(UrlConstant.URL_MAIN_BASE + "/java_api/orderApp/list")
            .params("order", "DESC")
            .params("sort", "createTime")
            .params("pageNumber", page)
            .params("pageSize", 20)
            .execute(object : CommonCallBack<RespModel<RespPage<OtcOrderInfo>>>() {
                // Per-request flag that stays false when the response is unsuccessful or onSuccess
                // never runs; onComplete relies on it to undo the increment.
                var loaded = false
                override fun onSuccess(resultBase: RespModel<RespPage<OtcOrderInfo>>) {
                    if (resultBase.success) {
                        loaded = true
                        // Page 0 replaces the whole list so a refresh drops old rows, while any
                        // later page is added after the existing ones.
                        if (page == 0) {
                            adapter.setNewData(resultBase.result.list)
                        } else {
                            adapter.addData(resultBase.result.list)
                        }
                    }
                }

                // Stops whichever indicator matches the current page, so the layout accepts the
                // next pull. This runs whether or not the request succeeded; a later page that did
                // not arrive is asked for again on the next pull.
                override fun onComplete() {
                    super.onComplete()
                    if (page == 0) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                    } else {
                        // Example: load-more moves page from 1 to 2, the request fails, page
                        // returns to 1, and the next pull asks for 2 again.
                        if (!loaded) page--
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                    }
                }
            })
    }


}
