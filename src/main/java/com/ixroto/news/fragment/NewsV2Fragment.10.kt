package com.ixroto.news.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.NewsAdapter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.postAction
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.utils.initCalendar
import com.ixroto.base.utils.setupWeekCalendar
import com.ixroto.base.view.LoadMoreRecycler
import com.ixroto.base.view.RefreshLayout
import com.ixroto.news.MessagePlayActivity
import com.ixroto.news.dialog.AiAnalysisUpgradeDialog
import com.ixroto.news.helper.parseMsgDate
import java.time.LocalDate
import java.util.Locale

class NewsV2Fragment : BaseFragment<NewsNewsV2FragmentBinding>() {
    companion object

    private var nowSelectDevice: DeviceInfo? = null

    //当前tab的消息类型
    private var tabType = 0
    private var page: Int = 1
    private var isOnLoadMore: Boolean = false
    private var pagePause: Boolean = false

    //是否已选择设备
    private var isSelectedDevice = false
    //已选择的标签
    private var selectTagList: MutableList<Tag>? = null
    private var willDeleteMessageList: MutableList<MessageDetail>? = null
    private var isHaveAlarmOrder: Boolean = false
    private var isAiAlarmHook: Boolean = false

    lateinit var selectedDate: LocalDate
    private lateinit var selectedDateStr: String

    private fun initWeekCalender(date: LocalDate) {
        initCalendar(date, 0L) {
            binding.wcvWeekCalendar.setupWeekCalendar(
                it.startMonth, it.endMonth, it.currentMonth, it.daysOfWeek,
                WeekCalenderCallBack(this))
        }
    }

    fun selectDayGetMessage(selectedDate: LocalDate) {
        //不在编辑状态
        if (newsAdapter.isEdit) {
            return
        }
        this.selectedDate = selectedDate
        selectedDateStr = selectedDate.toString()
        updateMonthTv(this.selectedDate)
        selectWeekDayDate(this.selectedDate)
        viewMode.mDate.value = parseMsgDate(this.selectedDate)
        newsAdapter.clear()
        // A new date always starts on the first tab.
        tabType = 0
        switchNewsTabImageviewUI()
        startLoadSummaryEvent()
    }

    private fun updateMonthTv(date: LocalDate) {
        binding.tvCalendar.text = parseMsgDate(date, if (LanguageUtil.nowLanguage == Locale.CHINESE.language)"yyyy年MM月" else "yyyy/MM")
    }

    private fun initMsgNewsList() {
        binding.rlRefreshLayout.setMOnRefreshListener(object : RefreshLayout.IRefreshListener{
            override fun onRefresh() {
                if (!newsAdapter.isEdit) {
                    getMessageList()
                    newsAdapter.clear()
                    showLoading()
                } else {
                    binding.rlRefreshLayout.stopRefreshing()
                }
            }
        })
        binding.ryvList.adapter = newsAdapter
        binding.ryvList.layoutManager = LinearLayoutManager(requireContext())
        binding.ryvList.setOnLoadMoreListener(object : LoadMoreRecycler.OnLoadMoreListener {
            override fun onLoadMore() {

                isOnLoadMore = true
                // A missing list or total counts as 0, so load-more stops until a first page has
                // arrived. For example, total 20 with 20 items shown turns load-more off; total 45
                // with 20 shown requests the next page.
                if ((viewMode.messageListLiveData.value?.total
                        ?: 0) <= newsAdapter.itemCount
                ) {
                    binding.ryvList.setLoadMore(false)
                } else {
                    //编辑状态
                    if (newsAdapter.isEdit) {
                        binding.ryvList.setLoadMore(false)
                        return
                    }

                    // Only advanced once more items are known to exist and editing is off, so page
                    // never runs past the reported total.
                    page++
                    getMessageList()
                    binding.ryvList.setLoadMore(true)
                }
            }
        })
        newsAdapter.setOnItemClick(object : NewsAdapter.OnItemClick {
            override fun onItemClick(messageDetail: MessageDetail) {
                // Requires a selected device, because the !! throws otherwise. NVR messages never
                // open playback.
                if (DeviceUtil.isNvr(nowSelectDevice!!.devType)) {
                    return
                }
                // Set before launching playback so the fragment can tell that it was left for a
                // message page.
                pagePause = true

                MessagePlayActivity.startMessagePlayActivity(
                    requireActivity(),
                    nowSelectDevice!!,
                    messageDetail,
                    selectedDate.toString(),
                    1,
                    "",
                    true
                )

                PointUtil.appPoint(nowSelectDevice, "a2", "A5", "L60", "2")
                PointUtil.appPoint(nowSelectDevice, "a2", "A5", "L61", "1")
            }

            override fun clickAd(adType: Int) {
                // Each ad type opens its own page. Types 9, 8 and 7 differ only in the source code
                // passed and logged. Unlisted types fall back to the cloud purchase page with an
                // empty source.
                when(adType){
                    6 -> {
                        nowSelectDevice?.let { device ->
                            AiAnalysisUpgradeDialog(requireContext())
                                .setDeviceInfo(device)
                                .show()
                        }
                    }
                    3 ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(), it.did, "0", it)
                        }

                    14 ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoBuyCloud(
                                requireContext(),
                                it,
                                "L246",
                                DeviceUtil.isLowPowerDevice(it.devType)
                            )
                        }

                    9 ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(), it.did, "Gjbj14", it)
                            PointUtil.appPoint(nowSelectDevice, "", "A12", "Gjbj14", "2")
                        }

                    8 ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(), it.did, "Gjbj16", it)
                            PointUtil.appPoint(nowSelectDevice, "", "A12", "Gjbj16", "2")
                        }

                    7 ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(), it.did, "Gjbj18", it)
                            PointUtil.appPoint(nowSelectDevice, "", "A12", "Gjbj18", "2")
                        }

                    else ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoBuyCloud(
                                requireContext(),
                                it,
                                "",
                                DeviceUtil.isLowPowerDevice(it.devType)
                            )
                        }

                }
            }
        })
        newsAdapter.setEditStateListener(object : NewsAdapter.EditStateListener {
            override fun onSelect(selectList: MutableList<MessageDetail>) {
                if (selectList.isNotEmpty()) {
                    // Signals 11 while at least one message is selected and 12 once the selection
                    // is empty. The list is kept as the delete target.
                    postAction(11)

                } else {
                    postAction(12)
                }
                willDeleteMessageList = selectList
            }
        })

        // Registered after the listener above; this one also resets page to 1 so a pull-to-refresh
        // reloads from the first page rather than the last page reached by load-more.
        binding.rlRefreshLayout.setMOnRefreshListener(object : RefreshLayout.IRefreshListener {
            override fun onRefresh() {
                if (newsAdapter.isEdit) {
                    binding.rlRefreshLayout.stopRefreshing()
                    return
                }
                // Must be reset before getMessageList, which reads page when building the request.
                page = 1
                getMessageList()
                newsAdapter.clear()
            }
        })
    }

    //切换后台Tab页 再回来需要刷新列表
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Work runs only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            isOnLoadMore = false
            isCurrDevExist(false, "onHiddenChanged") { isExistDev ->
                if (isExistDev) {
                    if (nowSelectDevice != null) {
                        // The page is refreshed only when the device's detection switch is on.
                        if (DeviceInfoSp.getDeviceDetectionSwitch(nowSelectDevice!!.did)) {
                            refreshPage()
                        }
                        if (nowSelectDevice != null) {
                            // Restores the tab last saved for this device instead of resetting to
                            // 0.
                            tabType = DeviceInfoSp.getTabPosition(nowSelectDevice!!.did)
                            switchNewsTabImageviewUI()
                            switchNewsTabData()
                            if (!nowSelectDevice!!.isHaveSmartAlarm()) {
                                tagsAdapter.resetTag()
                            }
                        }
                    }
                } else {
                    viewMode.getNowAllDeviceList()
                }

            }
            dealAdConfigList()
        }
    }

    @Subscribe
    @Suppress("unused")
    fun onAdJumeToNews(event: Event.AdJumpToNews) {
        // The device comes from the fragment arguments. A missing value leaves the current
        // selection unchanged.
        @Suppress("DEPRECATION")
        setCurrentDeviceInfo(arguments?.getParcelable("deviceInfo"))
    }

    fun setCurrentDeviceInfo(deviceInfo: DeviceInfo?) {
        deviceInfo?.run {
            // Picking the already selected device does nothing, so its list, tags and paging
            // survive.
            if (nowSelectDevice?.did != this.did) {
                binding.tvSelectDevice.text = this.devName
                nowSelectDevice = this
                switchSelectDevInitView()
            }
        }

    }

    private fun switchSelectDevInitView(){
        // Per-device flags and lists are cleared, and mDid is updated, before any load starts, so
        // results are tied to the new device.
        binding.frAlarmOrder.visibility = View.GONE
        isHaveAlarmOrder = false
        isAiAlarmHook = false
        isSelectedDevice = true
        viewMode.mDid.value = nowSelectDevice?.did
        selectTagList?.clear()
        newsAdapter.clear()
        summaryListAdapter.clear()
        page = 1
        queryDeviceSuitInfo()
        startLoadSummaryEvent()
        tabType = 0
        initSwitchDeviceView()
        viewMode.getTagByDid(nowSelectDevice!!.did)
        nowSelectDevice?.run {
            binding.llSearchLayout.visibility =
                if (this.isSupportAiAlarm()) View.VISIBLE else View.GONE
        }
        // selectedDate must already be set here, since reading an unset lateinit throws. The week
        // view is redrawn once the message marks for that date arrive.
        viewMode.getMsgWithSign(
            nowSelectDevice!!.did,
            selectedDate
        ) { binding.wcvWeekCalendar.notifyWeekChanged(selectedDate) }
        viewMode.getTagByDid(nowSelectDevice!!.did)
        newsAdapter.clear()
        //检查物体侦测状态
        getMotionDetection(nowSelectDevice)
        showFirstAiAlarmAdDialog()
    }

}
