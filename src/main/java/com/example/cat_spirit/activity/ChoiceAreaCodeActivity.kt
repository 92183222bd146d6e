/*
 * Lets the user pick a country from a list fetched from the server, and hands the choice back
 * through EventBus. onCreate builds the list first (adapter, sticky letter headers, side letter
 * bar) and only then requests data, because the header listener and the bar callback both read
 * cityAdapter, which initAdapter assigns. Before it reaches the adapter, the response is labelled
 * and sorted by the first pinyin letter of each Chinese name, so every letter forms one contiguous
 * block under its header. Tapping a row posts that Country and closes the screen.
 */
package com.example.cat_spirit.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.cat_spirit.R
import com.example.cat_spirit.adapter.CountryAdapter
import com.example.cat_spirit.base.BaseActivity
import com.example.cat_spirit.http.CommonCallBack
import com.example.cat_spirit.http.OkGoHttpUtils
import com.example.cat_spirit.http.UrlConstant
import com.example.cat_spirit.model.Country
import com.example.cat_spirit.model.CountryModel
import com.example.cat_spirit.model.RespBase
import com.example.cat_spirit.utils.CountryLetterComparator
import com.example.cat_spirit.view.SlideBar
import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.github.promeg.pinyinhelper.Pinyin
import com.luck.picture.lib.tools.ScreenUtils

import java.util.Collections

import kotlinx.android.synthetic.main.activity_choice_city.*

import org.greenrobot.eventbus.EventBus

class ChoiceAreaCodeActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Both are assigned in initAdapter; reading either one before that throws, because they are
     * lateinit.
     */
    lateinit var cityAdapter: CountryAdapter
    lateinit var layoutManager: GridLayoutManager

    /**
     * Supplies the sticky headers. An item's group is its sortLetters, so a header appears where
     * that value changes between rows, and there is one header per letter only once sort has run.
     */
    private val groupListener = object : PowerGroupListener {

        // Each call inflates a fresh header view without a parent and shows the letter of the row
        // at position.
        override fun getGroupView(position: Int): View? {
            val view =
                LayoutInflater.from(this@ChoiceAreaCodeActivity)
                    .inflate(R.layout.item_city_header, null)
            val text = view.findViewById<TextView>(R.id.tv_header_content)
            text.text = cityAdapter.data[position].sortLetters
            return view
        }

        override fun getGroupName(position: Int): String {
            return cityAdapter.data[position].sortLetters
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choice_city)
        setWhiteStatusBar(true)
        initView()
        getData()
    }

    /**
     * 初始化视图
     */
    fun initView() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.choose_country)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finishActivity()
        }
        initAdapter()
        initSlideBar()
    }

    /**
     * 初始化右侧导航栏
     */
    private fun initSlideBar() {
        city_slide_bar.setChooseColor(resources.getColor(R.color.blue))
        city_slide_bar.setChooseStyle(SlideBar.STYLE.NONE)
        // The touched letter is uppercased and its character code is passed as the section, e.g.
        // 'b' becomes 66. A result of -1 is ignored, so the list stays where it is.
        city_slide_bar.setOnTouchLetterChangeListenner { touch, letter ->
            val selection =
                cityAdapter.getPositionForSection(letter.toUpperCase()[0].toInt())
            if (selection != -1) {
                layoutManager.scrollToPositionWithOffset(selection, 0)
            }
        }
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        cityAdapter = CountryAdapter()
        // One span, so every country takes a full row.
        layoutManager = GridLayoutManager(this, 1)
        rv_city_list.layoutManager = layoutManager
        val decoration =
            PowerfulStickyDecoration.Builder.init(groupListener)
                .resetSpan(rv_city_list, layoutManager)
                .setGroupHeight(ScreenUtils.dip2px(this, 20f))
                .setGroupBackground(Color.parseColor("#BCBCBC"))
                .build()
        rv_city_list.addItemDecoration(decoration)
        // Binds the adapter to rv_city_list; taps on items then go to onItemClick below.
        cityAdapter.bindToRecyclerView(rv_city_list)
        cityAdapter.setOnItemClickListener(this)
    }

    /**
     * 获取数据
     */
    private fun getData() {
        // Only a response with code 200 fills the list; with any other code nothing is handled
        // here and the list stays empty.
        OkGoHttpUtils.post(UrlConstant.URL_USER_COUNTRY)
            .loadingExecute(this, object : CommonCallBack<RespBase<CountryModel>>() {

                override fun onSuccess(resultBase: RespBase<CountryModel>) {
                    if (resultBase.code == 200) {
                        cityAdapter.setNewData(sort(resultBase.data.data))
                    }
                }

            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Posts the tapped Country object itself, already carrying its sortLetters, and the screen
        // closes right after.
        EventBus.getDefault().post(cityAdapter.data[position])
        finish()
    }

    /**
     * 按中文名拼音首字母排序
     */
    private fun sort(list: List<Country>): List<Country> {
        // Overwrites sortLetters on each Country in place. name_cn must not be empty, because
        // get(0) on an empty name throws.
        for (city in list) {
            val pinyin = Pinyin.toPinyin(city.name_cn.get(0))
            // Only the first character is converted, and only its first pinyin letter counts: a
            // name whose pinyin starts with "zh" is filed under Z.
            val sortString = pinyin.substring(0, 1).toUpperCase()
            //正則表達式，判斷首字母是否是英文字母
            if (sortString.matches("[A-Z]".toRegex())) {
                city.sortLetters = sortString.toUpperCase()
            } else {
                // Anything that is not A to Z after conversion, such as a leading digit or symbol,
                // goes under #.
                city.sortLetters = "#"
            }
        }
        //根据a-z进行排序源数据
        Collections.sort(list, CountryLetterComparator())
        return list
    }

}
