package com.ixroto.news.fragment

import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.NewsAdapter
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.news.adapter.DetectionTagAdapter
import com.ixroto.news.adapter.SummaryListAdapter
import com.ixroto.news.viewmodel.WarnMsgViewModel
import java.time.LocalDate

class NewsV2Fragment : BaseFragment<NewsNewsV2FragmentBinding>() {

    /**
     * Reading before assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var nowSelectDevice: DeviceInfo

    internal lateinit var deviceInfoList: List<DeviceInfo>

    private var tabType = 0 // 页面当前选择的 tab 类别 0全部 1图像 2声音

    private var isOnLoadMore = false //是否加载请求下一页的标志
    private var page = 1 //请求消息列表的当前页
    private lateinit var selectTagList: List<Tag> //选中状态的  tag 类型
    private var allTagClick = true //全部 tab 的标签列表是否选中
    internal var selectedDate: LocalDate = LocalDate.now()
    /**
     * Computed once from the initial selectedDate; reassigning selectedDate later does not update
     * this string.
     */
    private var selectedDateStr: String = selectedDate.toString()
    private var pointType = 0//功能标识：1：第一个gif的停留图，点击跳转；2：第一个gif的停留图，进入页面自动跳转查看
    private var isAiAlarmHook = false//Ai告警只有第一次进入时监听
    private var isGoToOpen = false//标记跳转Ai告警权限开启
    private var openState = 0 //用于切换开关权限状态
    private var pagePause = false
    private var jumpPause = false
    private var isOnAiAlarmRefresh = false //是否开启监听刷新监听
    private var isHaveAlarmOrder = false //Ai告警订阅信息,如果没有订阅则进行订阅
    private var isUpDateDevice = false //设备是否有更新
    private var isSelectedDevice = false
    private var tagSelectedPosition = 0
    private lateinit var willDeleteMessageList: List<MessageDetail>

    private val allTagList = ArrayList<Tag>()
    private val imageTagList = ArrayList<Tag>()
    private val soundTagList = ArrayList<Tag>()


    private lateinit var qnMonthCalender: QnMonthCalender

    /**
     * Scoped to this fragment, so it is kept across configuration changes but not shared with the
     * host activity.
     */
    internal val viewMode by lazy {
        ViewModelProvider(this)[WarnMsgViewModel::class.java]
    }

    //新闻列表
    internal val newsAdapter by lazy {
        NewsAdapter()
    }

    /**
     * Lazy because getString needs the fragment attached to a context; reading this earlier
     * throws.
     */
    private val randomWelComeText by lazy {
        arrayListOf(
            "Hi~",
            getString(R.string.welcome_back),
            getString(R.string.today_update_state),
            getString(R.string.check_today_light)
        )
    }


    //标签列表
    internal val tagsAdapter by lazy {
        TagsAdapter()
    }

    //消息类型列表
    private val detectionTagAdapter by lazy {
        DetectionTagAdapter(mutableListOf(), itemClick = { _, _, _ ->

        })
    }

    //ai简报列表
    private val summaryListAdapter by lazy {
        SummaryListAdapter(mutableListOf(), { _, _, _ -> })
    }

    companion object {
        /**
         * These match the tabType values 0, 1 and 2.
         */
        const val NEWS_ALL_TAB = 0
        const val NEWS_VIDEO_TAB = 1
        const val NEWS_SOUND_TAB = 2
    }

    /**
     * Recomputed on every read, so it follows a day change while the page stays open. It uses the
     * same ISO yyyy-MM-dd form as selectedDateStr, so the two compare as strings.
     */
    private val nowTime: String
        get() {
            return LocalDate.now().toString()
        }

    override fun getViewBind(): NewsNewsV2FragmentBinding {
        return NewsNewsV2FragmentBinding.inflate(layoutInflater)
    }

}
