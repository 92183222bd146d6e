/*
 * Shows the current user's published advertisements as a paged list with pull-to-refresh and
 * load-more. Both listeners change the shared page counter and then call getData, which asks for
 * 20 items per page, newest first. The success callback uses that counter to replace or append the
 * adapter's data. onComplete uses it to stop the matching indicator. Tapping a row opens that
 * advertisement's detail screen by id.
 */
package com.example.cat_spirit.activity

import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.cat_spirit.R
import com.example.cat_spirit.adapter.MyPublishAdapter
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.OtcInfo
import com.example.cat_spirit.model.RespModel
import com.example.cat_spirit.model.RespPage
import com.example.cat_spirit.view.DividerItemDecoration
import com.luck.picture.lib.tools.ScreenUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.act_my_publish.*

/**
 * 我的发布广告页
 */
class MyPublishActivity : BaseLayoutActivity(), OnRefreshLoadMoreListener {

    override fun setContentViewId(): Int = R.layout.act_my_publish

    // Zero-based page index shared by the listeners and the request callback; 0 means the list is
    // replaced rather than extended.
    private var page = 0
    private val adapter by lazy {
        MyPublishAdapter()
    }

    override fun initView() {
        setTitleText(R.string.my_publish)
        refresh.setOnRefreshLoadMoreListener(this)
        rv_publish.layoutManager = LinearLayoutManager(this)
        rv_publish.addItemDecoration(DividerItemDecoration(0, ScreenUtils.dip2px(this, 10f), Color.parseColor("#F7F7F7")))
        rv_publish.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OtcInfo
            AdDetailActivity.doIntent(this@MyPublishActivity, item.id)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume resets the list to page 0, so returning from the detail
        // screen reloads it from the start.
        refresh.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request is sent; onComplete decrements it again if nothing was
        // loaded, so a failed page 2 falls back to 1.
        page++
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        getData()
    }

    private fun getData() {
        val url = UrlConstant.URL_MAIN_BASE + "/java_api/advertisementApp/listByUser"
        val request = OkGoHttpUtils.get(url)
        request.params("pageNumber", page)
                .params("pageSize", 20)
                .params("order", "DESC")
                .params("sort", "createTime")
                .execute(object : CommonCallBack<RespModel<RespPage<OtcInfo>>>() {
                    // Set only when the server reports success, so a failed or unsuccessful
                    // response leaves it false for onComplete.
                    var loaded = false

                    override fun onSuccess(resultBase: RespModel<RespPage<OtcInfo>>) {
                        if (resultBase.success) {
                            loaded = true
                            // Page 0 replaces the list with its first 20 items; any later page
                            // appends its items after those already shown.
                            if (page == 0) {
                                adapter.setNewData(resultBase.result.list)
                            } else {
                                adapter.addData(resultBase.result.list)
                            }
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Page is read again here to stop whichever indicator started this
                        // request: the refresh header for page 0, the load-more footer otherwise.
                        // A later page that did not arrive is asked for again on the next pull.
                        if (page == 0) {
                            refresh.finishRefresh()
                        } else {
                            if (!loaded) page--
                            refresh.finishLoadMore()
                        }
                    }
                })
    }
}
