/*
 * Shows one published advertisement and lets the user revoke it. initView reads the id from the
 * intent bundle, requests the details and wires the cancel button. setView fills the fields and
 * hides cancel for a revoked advertisement. cancel posts the revocation and closes the screen on
 * success. doIntent is the entry point that stores the id under the "id" key that initView reads.
 */
package com.example.cat_spirit.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.example.cat_spirit.R
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.AdPublishDetail
import com.example.cat_spirit.model.OtcType
import com.example.cat_spirit.model.RespModel

class AdDetailActivity: BaseLayoutActivity() {
    /**
     * Empty until initView fills it; both the detail and revocation requests send this value.
     */
    private var advertisementId =""

    override fun initView() {
        // The default "" is returned when the bundle has no "id" entry, so such a launch posts an
        // empty advertisementId.
        advertisementId = getIntentBundle().getString("id","")
        setTitleText(R.string.publish_detail)
        getData()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            cancel()
        }
    }

    private fun getData(){
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE+"/java_api/advertisementApp/get")
            .params("advertisementId",advertisementId)
            .loadingExecute(this,object :CommonCallBack<RespModel<AdPublishDetail>>(){
                override fun onSuccess(resultBase: RespModel<AdPublishDetail>) {
                    // Unsuccessful responses are ignored, leaving the layout's own texts and
                    // cancel visibility in place.
                    if(resultBase.success){
                        setView(resultBase.result)
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun setView(detail: AdPublishDetail){
        // Any type other than the BUY constant's name, including null or an unknown string, is
        // shown as sell.
        val type = if(detail.type == OtcType.BUY.name){
            getString(R.string.buy)
        }else{
            getString(R.string.sell)
        }
        findViewById<TextView>(R.id.tv_type).text = type
        findViewById<TextView>(R.id.tv_coin).text = detail.currencyName
        // stripTrailingZeros plus toPlainString avoids exponent notation: 12.5000 becomes "12.5",
        // and 100.00 becomes 1E+2 and then prints as "100".
        findViewById<TextView>(R.id.et_price).text = detail.price.stripTrailingZeros().toPlainString()
        findViewById<TextView>(R.id.et_number).text = detail.totalNumber.stripTrailingZeros().toPlainString()
        findViewById<TextView>(R.id.et_min_money).text = detail.singleMinimum.stripTrailingZeros().toPlainString()
        findViewById<TextView>(R.id.et_max_money).text = detail.singleMaximum.stripTrailingZeros().toPlainString()
        // A revoked advertisement can no longer be cancelled
        if(detail.state.equals("REVOCATION",true)){
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        }
    }

    private fun cancel(){
        OkGoHttpUtils.post(UrlConstant.URL_MAIN_BASE+"/java_api/advertisementApp/revocation")
            .params("advertisementId",advertisementId)
            .loadingExecute(this,object :CommonCallBack<RespModel<String>>(){
                override fun onSuccess(resultBase: RespModel<String>) {
                    if(resultBase.success){
                        showToastMessage(R.string.cancel_success)
                        // The screen closes only on success; on failure it stays open and shows
                        // the server's error text.
                        finish()
                    }else{
                        showToastMessage(resultBase.error)
                    }
                }
            })
    }

    override fun setContentViewId(): Int {
       return R.layout.act_ad_detail
    }


    companion object{
        /**
         * advertisementId is stored under "id" and read back as the advertisement id.
         */
        fun doIntent(context: Context,advertisementId:String){
            val bundle = Bundle()
            bundle.putString("id", advertisementId)
            val intent = Intent(context, AdDetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
