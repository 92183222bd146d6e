/*
 * Renders one row per level entry, showing a name, a description built from its minimum
 * performance, and an icon. Two private switches map the numeric level to the string and to the
 * drawable.
 */
package com.example.cat_spirit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cat_spirit.R;
import com.example.cat_spirit.model.UserLevelModel;
import com.example.cat_spirit.utils.Utils;

import java.util.List;

/*
 *   级别
 */
public class UserLevelIconAdapter extends BaseQuickAdapter<UserLevelModel.DataBean.LevelsBean, BaseViewHolder> {


    public UserLevelIconAdapter(int layoutResId, List<UserLevelModel.DataBean.LevelsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserLevelModel.DataBean.LevelsBean item) {
        helper.setText(com.ex.cat.R.id.tv_name, getLevelText(item.level));
        // The string_dayu_1 resource is a format pattern, and min_performance fills its
        // placeholder.
        helper.setText(com.ex.cat.R.id.tv_desc, String.format(Utils.getString(R.string.string_dayu_1),item.min_performance));
        helper.setImageResource(R.id.iv_img, getLevelIcon(item.level));

    }

    /**
     * Levels 1 to 5 each map to their own string resource. Any other level, such as 0 or 6, falls
     * through the switch and leaves the name empty.
     */
    private String getLevelText(int level) {
        String result = "";
        switch (level) {
            case 1:
                result = Utils.getString(R.string.string_putong_kuanggong);
                break;
            case 2:
                result = Utils.getString(R.string.string_chuji_kuanggong);
                break;
            case 3:
                result = Utils.getString(R.string.string_zhongji_kuanggong);
                break;
            case 4:
                result = Utils.getString(R.string.string_gaoji_kuanggong);
                break;
            case 5:
                result = Utils.getString(R.string.string_chaoji_kuanggong);
                break;
        }
        return result;
    }

    private int getLevelIcon(int level) {
        // The level 1 icon is the default, so an out-of-range level shows that icon even though
        // getLevelText gives it an empty name. Cases 1 to 5 pick icons 1 to 5.
        int resId = R.drawable.icon_min_level_1;
        switch (level) {
            case 1:
                resId = R.drawable.icon_min_level_1;
                break;
            case 2:
                resId = R.drawable.icon_min_level_2;
                break;
            case 3:
                resId = R.drawable.icon_min_level_3;
                break;
            case 4:
                resId = R.drawable.icon_min_level_4;
                break;
            case 5:
                resId = R.drawable.icon_min_level_5;
                break;
        }
        return resId;
    }


}
