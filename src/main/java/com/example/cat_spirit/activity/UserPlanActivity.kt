/*
 * Shows a plan summary and a paged list of release records, filled from two GET requests whose
 * callbacks write straight into the layout's views. getData loads the summary and then starts
 * getRecord, which loads the page held in the shared page field, 20 rows per request. A pull to
 * refresh sets page to 1 and reruns both requests, while loading more raises page and fetches only
 * records. In the record callback, page decides whether the rows replace the list and end the
 * refresh or are appended and end the load-more, so page must be set before getRecord runs.
 */
package com.example.cat_spirit.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.cat_spirit.R
import com.example.cat_spirit.adapter.UserPlanAdapter
import com.example.cat_spirit.base.BaseActivity
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.RespBase
import com.example.cat_spirit.model.UserPlan
import com.example.cat_spirit.model.UserPlanItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class UserPlanActivity : BaseActivity(), OnRefreshLoadMoreListener{

    /**
     * Created on first use in initView; later pages are added to this same instance.
     */
    private val adapter by lazy { UserPlanAdapter() }
    /**
     * Current record page, starting at 1; the value 1 means the next reply replaces the list
     * instead of extending it.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setWhiteStatusBar(true)
        // Must run before initView and getData, because both of them and the request callbacks
        // look up views in this layout.
        setContentView(R.layout.act_user_plan)

        initView()
        getData()

    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.user_plan)
        findViewById<RecyclerView>(R.id.rv_user_plan).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_user_plan).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshLoadMoreListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{finishActivity()}
    }

    private fun getData() {
        // Views are filled only when code is 200, and the data fields are read with !!, so a 200
        // reply with null data throws.
        OkGoHttpUtils.get(UrlConstant.URL_MAIN_BASE + "/api/site/bill/userModaInfo")
            .execute(object : CommonCallBack<RespBase<UserPlan>>() {
                override fun onSuccess(resultBase: RespBase<UserPlan>) {
                    if (resultBase.code == 200) {
                        findViewById<TextView>(R.id.tv_pledge).text = resultBase.data!!.total
                        findViewById<TextView>(R.id.tv_freeze).text = resultBase.data!!.frozen
                        findViewById<TextView>(R.id.tv_release).text = resultBase.data!!.release
                        findViewById<TextView>(R.id.tv_yesterday).text = resultBase.data!!.yesterday
                    }
                }
            })


        // Started right after the summary request without waiting for its reply, so the two
        // callbacks may arrive in either order.
        getRecord()
    }

    private fun getRecord() {
        OkGoHttpUtils.get(UrlConstant.URL_MAIN_BASE + "/api/site/bill/modaReleaseLog")
            .params("page",page)
            .params("limit",20)
            .execute(object :CommonCallBack<RespBase<List<UserPlanItem>>>(){
                override fun onSuccess(resultBase: RespBase<List<UserPlanItem>>) {
                    if (resultBase.code == 200) {
                        // For example, after a refresh page is 1 and the rows replace the list;
                        // after two load-mores page is 3 and the rows are appended.
                        if (page == 1) {
                            adapter.setNewData(resultBase.data)
                            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                        }else {
                            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                            adapter.addData(resultBase.data)
                        }
                    } else if (page == 1) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                    } else {
                        // A refused page is asked for again on the next pull.
                        page--
                        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                    }
                }
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request, so going from 1 to 2 asks for the second block of 20 rows.
        page++
        getRecord()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before getData so that its getRecord call sees page 1 and replaces the list.
        page = 1
        getData()
    }
}
