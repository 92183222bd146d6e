/*
 * Shows a centered notice popup as soon as it is constructed, holding the content text and an
 * ensure button that dismisses it.
 */
package com.example.cat_spirit.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.example.cat_spirit.R
import com.example.cat_spirit.view.CustomPopWindow

class NoticePopup(val parent: View, val content:String) {

    private var popup: CustomPopWindow? = null

    init {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.popup_notice, null)
        val tv_content = view.findViewById<TextView>(R.id.tv_content)
        tv_content.text=content
        val tv_ensure = view.findViewById<TextView>(R.id.tv_ensure)
        // popup is assigned below, before any click can arrive, so the ?. call finds it set by
        // then.
        tv_ensure.setOnClickListener { popup?.dissmiss() }

        popup = CustomPopWindow.PopupWindowBuilder(parent.context)
            .setView(view)
            .size(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40F), ViewGroup.LayoutParams.WRAP_CONTENT)
            .enableBackgroundDark(false)
            .setOutsideTouchable(false)
            .create()
        popup?.showAtLocation(parent, Gravity.CENTER, 0, 0)
    }
}
