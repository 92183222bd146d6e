/*
 * Binds TextInfo rows: the hint on one label, and on the other the text joined to its unit by one
 * space, so 5 and kg give "5 kg".
 */
package com.example.cat_spirit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.cat_spirit.R
import com.example.cat_spirit.model.TextInfo

class TextInfoAdapter:BaseQuickAdapter<TextInfo,BaseViewHolder>(R.layout.item_text_info) {
    override fun convert(helper: BaseViewHolder, item: TextInfo) {
        helper.setText(R.id.tv_hint,item.hint)
        helper.setText(R.id.tv_text,item.text+" "+item.unit)
    }
}
