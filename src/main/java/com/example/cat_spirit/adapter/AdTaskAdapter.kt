/*
 * Binds each AdTask to an item_ad_task row, showing its title and a status label whose text and
 * background depend only on isVideo_type.
 */
package com.example.cat_spirit.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.cat_spirit.R
import com.example.cat_spirit.model.AdTask

class AdTaskAdapter :
        BaseQuickAdapter<AdTask, BaseViewHolder>(R.layout.item_ad_task) {
    override fun convert(helper: BaseViewHolder, item: AdTask) {
        helper.setText(com.ex.cat.R.id.tv_title, item.title)
        val status = helper.getView<TextView>(R.id.tv_status)
        // Both branches set the text and the background, so a recycled row never keeps the look of
        // the other state.
        if (item.isVideo_type) {
            status.text = mContext.getString(R.string.done)
            status.setBackgroundResource(R.drawable.shape_gray_solid_radius20)
        } else {
            status.text = mContext.getString(R.string.to_do)
            status.setBackgroundResource(R.drawable.shape_theme_solid_radius20)
        }
    }
}
