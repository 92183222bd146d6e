/*
 * Shows the user's community reward summary and a paged list of reward records. onCreate wires the
 * views, then getData sends the summary request and straight away the first record request. The
 * two run independently and each updates its own views. The page field is shared by refresh,
 * load-more and the record callback: refresh resets it to 1 so the response replaces the list, and
 * load-more advances it so the response is appended, 20 records per page.
 */
package com.example.cat_spirit.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.cat_spirit.R
import com.example.cat_spirit.adapter.RewardLevelAdapter
import com.example.cat_spirit.adapter.RewardRecordAdapter
import com.example.cat_spirit.base.BaseActivity
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.CommunityRewards
import com.example.cat_spirit.model.RespBase
import com.example.cat_spirit.model.UserPlanItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.act_community_rewards.*

class CommunityRewardsActivity : BaseActivity(), OnRefreshLoadMoreListener {

    // Created on first access, which happens in initView when it is set on its RecyclerView.
    private val adapter: RewardRecordAdapter by lazy {
        RewardRecordAdapter()
    }

    private val rewardAdapter: RewardLevelAdapter by lazy {
        RewardLevelAdapter()
    }

    // Page number of the last record request. It starts at 1, and its value when the response
    // arrives decides between replacing and appending.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatusBar(true)
        setContentView(R.layout.act_community_rewards)
        initView()
        getData()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        tv_title.text = getString(R.string.community_rewards)
        rv_reward.layoutManager = LinearLayoutManager(this)
        rv_reward.adapter = adapter
        refresh.setOnRefreshLoadMoreListener(this)
        iv_back.setOnClickListener {
            finishActivity()
        }
        rv_reward_level.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_reward_level.adapter = rewardAdapter
    }

    /**
     * 获取数据
     */
    private fun getData() {
        OkGoHttpUtils.get(UrlConstant.URL_MAIN_BASE + "/api/site/bill/userGlobalRewardsInfo")
            .execute(object : CommonCallBack<RespBase<CommunityRewards>>() {

                override fun onSuccess(resultBase: RespBase<CommunityRewards>) {
                    if (resultBase.code == 200) {
                        // Performance is shown with a T suffix, e.g. 12.5 becomes "12.5T";
                        // releaseAmount is shown as received.
                        tv_add.text = "${resultBase.data.performance}T"
                        tv_reward.text = resultBase.data.releaseAmount
                        rewardAdapter.setNewData(resultBase.data.levels)
                    }
                }

            })
        // Not chained to the summary response, so the records may arrive first.
        getRecord()
    }

    /**
     * 获取记录
     */
    private fun getRecord() {
        OkGoHttpUtils.get(UrlConstant.URL_MAIN_BASE + "/api/site/bill/globalLog")
            .params("page", page)
            .params("limit", 20)
            .execute(object : CommonCallBack<RespBase<List<UserPlanItem>>>() {

                override fun onSuccess(resultBase: RespBase<List<UserPlanItem>>) {
                    if (resultBase.code == 200) {
                        // Page 1 means a refresh, so the list is replaced; later pages are
                        // appended. Each branch also stops the matching animation on the refresh
                        // layout.
                        if (page == 1) {
                            adapter.setNewData(resultBase.data)
                            refresh.finishRefresh()
                        } else {
                            refresh.finishLoadMore()
                            adapter.addData(resultBase.data)
                        }
                    } else if (page == 1) {
                        // A refused first page leaves the old records in place and only stops the
                        // refresh animation.
                        refresh.finishRefresh()
                    } else {
                        // A refused page is asked for again on the next pull.
                        page--
                        refresh.finishLoadMore()
                    }
                }

            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advanced before the request so that getRecord asks for the next page; e.g. after page 2
        // has loaded, pulling up requests page 3.
        page++
        getRecord()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Back to page 1 so the callback replaces the list rather than appending to it, however
        // many pages were loaded.
        page = 1
        getRecord()
    }

}
