/*
 * Shows the OTC payment result screen, whose jump button opens the home screen with value 4 and
 * finishes this activity so going back does not return here.
 */
package com.example.cat_spirit.activity

import android.view.View
import android.widget.TextView
import com.example.cat_spirit.R

class OtcPayResultActivity : BaseLayoutActivity() {

    override fun setContentViewId(): Int {
        return R.layout.act_otc_pay_result
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_jump).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                HomeActivity.openActivityForValue(this@OtcPayResultActivity, 4)
                finish()
            }

        })
    }

}
