/*
 * Daily check-in screen that shows the sign-in streak and gains, performs the check-in, and lists
 * ad tasks that can be watched as reward videos. getData starts getInfo and getTask together. A
 * successful checkIn reruns both. Clicking a task whose isVideo_type is false stores its video_id
 * and plays its video_key through a RewardVideoUtils created on first use. This activity is that
 * helper's VideoListener: onAdShow hides the loading indicator, and onVideoReward reports the
 * stored videoId and reloads the tasks.
 */
package com.example.cat_spirit.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.cat_spirit.R
import com.example.cat_spirit.adapter.AdTaskAdapter
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.AdTask
import com.example.cat_spirit.model.CheckIn
import com.example.cat_spirit.model.RespBase
import com.zalteto.pay.ad.RewardVideoUtils
import com.zalteto.pay.ad.VideoListener

class CheckInDailyActivity :BaseLayoutActivity(), VideoListener {
    private val adapter by lazy { AdTaskAdapter() }
    /**
     * Created on the first video request and reused for later ones. It is released in onDestroy.
     */
    private var rewardVideoUtils: RewardVideoUtils? = null
    /**
     * Holds the id of the most recently clicked task. onVideoReward sends it, so a second click
     * before the reward arrives changes the id that gets reported.
     */
    private var videoId = ""
    override fun initView() {
        setTitleText(R.string.check_in_daily)
        findViewById<RecyclerView>(R.id.rv_task).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_task).adapter = adapter
        adapter.setOnItemClickListener { adapter1, view, i ->
            val task = adapter1.getItem(i) as AdTask
            // Tasks with isVideo_type true do nothing when clicked.
            if(!task.isVideo_type){
                videoId = task.video_id
                showVideo(task.video_key)
            }
        }
        findViewById<TextView>(R.id.check_in).setOnClickListener {
            checkIn()
        }
        getData()
    }

    private fun getData(){
        // The two requests are not ordered; each one updates its own views when its response
        // returns.
        getInfo()
        getTask()
    }


    override fun setContentViewId(): Int {
        return R.layout.act_check_in_daily
    }

    private fun getInfo(){
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE + "/api/signin/actioninfo")
            .execute(object : CommonCallBack<RespBase<CheckIn>>(){
                @SuppressLint("SetTextI18n")
                override fun onSuccess(resultBase: RespBase<CheckIn>) {
                    if(resultBase.code == 200){
                        findViewById<TextView>(R.id.tv_check_in_day).text = resultBase.data.continuous_sign
                        // Builds "+", the gain and the R.string.hai text; for example, a day_gain
                        // of 5 shows "+5" followed by that string.
                        findViewById<TextView>(R.id.tv_today_check_in).text = "+"+resultBase.data.day_gain +getString(R.string.hai)
                        findViewById<TextView>(R.id.tv_total_check_in).text = "+"+resultBase.data.amount_gain +getString(R.string.hai)
                        // INVISIBLE rather than GONE keeps the button's space in the layout after
                        // signing in.
                        if(!resultBase.data.isIs_sign){
                            findViewById<TextView>(R.id.check_in).visibility = View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.check_in).visibility = View.INVISIBLE
                        }
                    }else{
                        showToastMessage(resultBase.msg)
                    }
                }
            })
    }

    private fun checkIn(){
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE + "/api/signin/action")
            .execute(object : CommonCallBack<RespBase<Any>>() {
                override fun onSuccess(resultBase: RespBase<Any>) {
                    if (resultBase.code == 200) {
                        // Reloads both info and tasks so the streak, gains and button visibility
                        // reflect the new check-in.
                        getData()
                    }else{
                        showToastMessage(resultBase.msg)
                    }
                }
            })
    }

    private fun getTask(){
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE + "/api/signin/userAdv")
            .params("port","android")
            .execute(object : CommonCallBack<RespBase<List<AdTask>>>(){
                override fun onSuccess(resultBase: RespBase<List<AdTask>>) {
                    // Non-200 codes leave the current list as it is, without a message.
                    if (resultBase.code == 200) {
                       adapter.setNewData(resultBase.data)
                    }
                }
            })
    }

    private fun showVideo(key: String) {
        // The loading indicator stays up until onAdShow hides it.
        showLoading()
        if (rewardVideoUtils == null) {
            rewardVideoUtils =
                RewardVideoUtils(this, this)
        }
        // Non-null here because the block above assigns it on the first call.
        rewardVideoUtils!!.showVideo(key)
    }

    override fun onAdShow() {
        hideLoading()
    }

    override fun onVideoReward() {
        // Non-200 responses are ignored. A 200 reloads the task list so the server's updated task
        // state is shown.
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE + "/api/signin/signinAdv")
            .params("video_id",videoId)
            .execute(object : CommonCallBack<RespBase<Any>>() {
                override fun onSuccess(resultBase: RespBase<Any>) {
                    if (resultBase.code == 200) {
                        getTask()
                    }
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only a helper that was actually created by showVideo needs releasing.
        if (rewardVideoUtils != null) {
            rewardVideoUtils!!.onDestroy()
        }
    }
}
