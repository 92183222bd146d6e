/*
 * Shows each feedback entry's title, content, reply and creation time in a list row.
 */
package com.example.cat_spirit.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.FeedbackListModel;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

public class FeedbackListAdapter extends BaseQuickAdapter<FeedbackListModel.DataBeanX.DataBean, BaseViewHolder> {
    public FeedbackListAdapter(int layoutResId, List<FeedbackListModel.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FeedbackListModel.DataBeanX.DataBean item) {

        // The reply always goes through the string_kefu_huifu_1 template. A null or empty reply
        // fills the template with the string_zanwu_huifu text, so the row never shows a bare blank
        // reply.
        helper.setText(com.ex.cat.R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_reply, TextUtils.isEmpty(item.reply) ?
                        String.format(Utils.getString(R.string.string_kefu_huifu_1), Utils.getString(R.string.string_zanwu_huifu)) :
                        String.format(Utils.getString(R.string.string_kefu_huifu_1), item.reply))
                .setText(R.id.tv_time, item.create_time);

    }

}
