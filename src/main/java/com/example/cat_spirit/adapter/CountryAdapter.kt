/*
 * Binds Country rows with a name picked by the saved language (English, Korean, otherwise Chinese)
 * and a plus-prefixed area code, and maps an index letter to a row.
 */
package com.example.cat_spirit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.cat_spirit.R
import com.example.cat_spirit.base.MyApplication
import com.example.cat_spirit.model.Country
import com.example.cat_spirit.utils.LanguageType
import com.example.cat_spirit.utils.SpUtils

class CountryAdapter : BaseQuickAdapter<Country, BaseViewHolder>(R.layout.item_city) {

    /**
     * 当前语言模式
     */
    private val language = SpUtils.getLanguage(MyApplication.getAppContext())

    override fun convert(helper: BaseViewHolder, item: Country) {

        if (LanguageType.ENGLISH.language == language) {
            helper.setText(R.id.tv_city_name,item.name_en)
        } else if (LanguageType.KOREA.language == language) {
            helper.setText(R.id.tv_city_name,item.name_kr)
        } else {
            helper.setText(R.id.tv_city_name,item.name_cn)
        }
        helper.setText(R.id.tv_city_code,"+"+item.area_code)
    }

    /**
     * Returns the first position whose upper-cased sortLetters starts with char code section, else
     * -1; for example, 65 finds the first entry starting with a or A. Every sortLetters must be
     * non-empty.
     */
    fun getPositionForSection(section: Int): Int {
        for (i in 0 until itemCount) {
            val sortStr = data[i].sortLetters
            val firstChar = sortStr.toUpperCase()[0]
            if (firstChar.toInt() == section) {
                return i
            }
        }
        return -1
    }
}
