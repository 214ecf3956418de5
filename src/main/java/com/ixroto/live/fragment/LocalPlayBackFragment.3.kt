package com.ixroto.live.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.google.common.eventbus.Subscribe
import com.google.gson.JsonArray
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.PlaybackNewsAdapter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.bean.Tags
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.event.Event
import com.ixroto.base.view.EvenGridSpacingDecoration
import com.ixroto.base.view.LoadMoreRecycler
import com.sdk.debug.LogUtils

/**
 * Shows local playback messages for one day, with tag filter, text search and paged loading.
 */
class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {

    internal lateinit var deviceInfo: DeviceInfo

    private var openState: Int = 0
    private var isOnAiAlarmRefresh: Boolean = false

    private lateinit var nowSelectDayTime: String   // 设置日期

    private var isQuerryMessage = false //是否在查询消息标签

    private var page = 0
    private var mTotal = 0

    private var selectTagList: MutableList<Tag>? = null     // 选中的tag类型的消息

    private var currentMessageDetail: MessageDetail? = null
    private var lastPlayIndex = -1

    // 本地回放具体时间条件
    private var playbackStartTime = -1L
    private var playbackEndTime = -1L

    private var isSearchState = false
    private lateinit var searchKey: String
    private var isGoToOpen = false

    /**
     * 根据设备移动侦测设置状态判断是否没开启移动侦测
     */
    fun getMotionDetection(deviceInfo: DeviceInfo) {
        val deviceIsOpen = DeviceInfoSp.getDeviceDetectionSwitch(deviceInfo.did)
        // If the detection switch is off, the list is replaced by a prompt to open it.
        if (!deviceIsOpen) {
            noPush()
        } else havePush()
    }

    fun noPush() {
        binding.llNoOpen.visibility = View.VISIBLE
        binding.btnNowOpen.setOnClickListener {
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 3)
                .navigation()
            // Records that the user went to settings from this prompt.
            isGoToOpen = true
        }
        binding.rvMessageList.visibility = View.GONE
        binding.llNoMsg.visibility = View.GONE
        binding.llKeyEnevt.visibility = View.GONE
    }

    fun havePush() {
        binding.llNoOpen.visibility = View.GONE
        binding.rvMessageList.visibility = View.VISIBLE
        binding.llKeyEnevt.visibility = View.VISIBLE
        newsAdapter.clear()
        page = 1
        // The list is cleared and paging restarts at 1 either way, but a fetch runs only while
        // mTotal is still 0.
        if (mTotal == 0) {
            getMessageList()
        }
    }

    @Subscribe
    fun onDetectionIsOpen(event: Event.DetectionIsOpen) {
        havePush()
    }


    private val timer: CountdownTimer = CountdownTimer()

    fun startTimer() {
        timer.apply {
            startCountdown({
                // Each tick keeps counting while the loading view is shown; once it is hidden by
                // other code, the countdown stops early.
                if (binding.llLoading.visibility == View.VISIBLE)return@startCountdown
                stopCountdown()
            }) {
                // When the countdown finishes, the loading view is hidden even if no result
                // arrived.
                binding.llLoading.visibility = View.GONE
            }
        }
    }

    @Subscribe
    fun onSearchMessage(event: Event.PlayBackSearchMessage) {
        // A hidden fragment ignores search events, so only the visible page reacts.
        if (isHidden) {
            return
        }

        if (event.type == 0) {
            if (event.isSearch) {
                // When the day has no record and the error layout is shown, no search is started.
                if (binding.frErrorLayout.visibility == View.VISIBLE) {
                    showErrorMsg(getString(RES_R.string.select_day_no_record))
                    return
                }
                searchMessage(event.searchKey)
            } else {
                exitSearchMessage()
                initTagList()
                getMessageList()
            }
        }
    }


    private fun searchMessage(searchKey: String) {
        this.searchKey = searchKey
        binding.rvTagList.visibility = View.GONE
        binding.rvMessageList.visibility = View.GONE
        showKeyEventUI(false)
        showLoading()
        viewMode.searchMessageByText(viewMode.deviceInfo.did, nowSelectDayTime, searchKey,{
            // isSearchState turns true only in the result callback, so load-more switches to
            // search paging only after the first search answer.
            isSearchState = true
            hindLoading()
        })
    }

    private fun exitSearchMessage() {
        binding.rvTagList.visibility = View.VISIBLE
        binding.rvMessageList.visibility = View.VISIBLE
        binding.tvAiResultHint.visibility = View.GONE
        binding.tvNoResultHint.visibility = View.GONE
        // Key event UI comes back only when the SD state layout is hidden and the device supports
        // both AI alarm checks.
        if (binding.flSdStateLayout.visibility != View.VISIBLE) {
            if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did) && viewMode.deviceInfo.isSupportAiAlarm()) {
                showKeyEventUI(true)
            }
        }

        isSearchState = false
    }

    /**
     * 显示格式化成功
     */
    private fun showSuccessTfFormatDialog() {
        NormalDialog(requireContext()).apply {
            setTitle(getString(RES_R.string.tf_format_success))
            setMsg("")
            showCancelBtn(false)
            setCancelListener {
                dismiss()
            }
            setSureListener {
                dismiss()
            }
            show()
        }
    }

    /**
     * 显示格式化失败
     */
    private fun showErrorTfFormatDialog() {
        NormalDialog(requireContext()).apply {
            setTitle(getString(RES_R.string.tf_format_fail))
            setMsg(getString(RES_R.string.format_fail_tip))
            showCancelBtn(false)
            setCancelListener {
                dismiss()
            }
            setSureListener {
                dismiss()
            }
            show()
        }
    }

    /**
     * 筛选tag
     */
    private fun dealMessageTag(tags: Tags) {
        val allMsgTag = Tag(
            1,
            "",
            "",
            1,
            1,
            1,
            getString(RES_R.string.all_msg),
            "",
            1,
            false,
            "",
            "",
            "",
            true
        )

        // The "all messages" tag is always first, ahead of device tags.
        val newList = mutableListOf<Tag>()
        newList.add(allMsgTag)
        if (viewMode.deviceInfo.isSupportAiAlarm()) {
            if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                // Senior AI alarm devices keep every tag; other AI devices drop tags with
                // trainType 2.
                newList.addAll(tags.tagsDeviceInfoList)
            } else {
                tags.tagsDeviceInfoList?.forEach {
                    if (it.trainType != 2) {
                        newList.add(it)
                    }
                }
            }
        } else {
            // Devices without AI alarm keep only tags with tagType 1.
            tags.tagsDeviceInfoList.forEach {
                if (it.tagType == 1)
                    newList.add(it)
            }
        }

        openState =
            if (viewMode.deviceInfo.smartAlarmState == "1" || viewMode.deviceInfo.smartAlarmState == "3") {
                1
            } else {
                0
            }

        if (isOnAiAlarmRefresh) {
            val smartAlarmState = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
            openState = if ("1" == smartAlarmState || "3" == smartAlarmState) 1 else 0
            LogUtils.e("smartAlarmState = $smartAlarmState")
        }
        openState = if (viewMode.deviceInfo.isHaveSmartAlarm()) 1 else 0
        tagsAdapter.setOpenStatus(openState, viewMode.deviceInfo.isHaveSoundSmartAlarm())

        tagsAdapter.addData(newList)
    }

    /**
     * 刷新news Item的播放状态
     */
    private fun newsLivePlayState() {
        if (viewMode.messageListLiveData.value == null || newsAdapter.messageDetailList_2.isEmpty()) return
        // -1 means no item is marked as playing yet, so the item is found by matching id.
        if (lastPlayIndex == -1) {
            val itemList = newsAdapter.messageDetailList_2.filter {
                it.id == currentMessageDetail?.id
            }
            if (itemList.isNotEmpty()) {
                lastPlayIndex = newsAdapter.messageDetailList_2.indexOf(itemList[0])
                newsAdapter.messagePlayState(lastPlayIndex, true)
            }
        } else {
            // The old mark is cleared first; if the current message is not in the list, nothing
            // stays marked.
            newsAdapter.messagePlayState(lastPlayIndex, false)
            lastPlayIndex = newsAdapter.messageDetailList_2.indexOf(currentMessageDetail)
            if (lastPlayIndex != -1) {
                newsAdapter.messagePlayState(lastPlayIndex, true)
            }
        }
    }

    /**
     * 初始化新闻列表
     */
    private fun initPlayBackList() {
        binding.rvMessageList.layoutManager = GridLayoutManager(requireContext(), 3)
        val itemDecoration = EvenGridSpacingDecoration(
            3,
            20,
            true
        ) //item间隔
        binding.rvMessageList.addItemDecoration(itemDecoration)

        binding.rvMessageList.adapter = newsAdapter
        binding.rvMessageList.setOnLoadMoreListener(object : LoadMoreRecycler.OnLoadMoreListener {
            override fun onLoadMore() {
                // The page is advanced before the request, so the fetch asks for the next page;
                // the search branch reuses the last searchKey.
                page += 1
                binding.rvMessageList.setLoadMore(true)
                if (isSearchState) {
                    viewMode.searchMessageByText(viewMode.deviceInfo.did, nowSelectDayTime, searchKey, {
                        isSearchState = true
                    })
                } else {
                    getMessageList()
                }
            }
        })

        newsAdapter.setOnItemClick(object : PlaybackNewsAdapter.OnItemClick {
            override fun onItemClick(messageDetail: MessageDetail) {
                playBackMessage(messageDetail)
            }

            override fun clickAd(adType: Int) {
            }
        })
    }

    private fun getMessageList() {
        isQuerryMessage = true
        val detctionArray = JsonArray()
        // With no tags selected the array stays empty, and the request carries no tag filter
        // values.
        selectTagList?.let {
            it.forEach { tag -> detctionArray.add(tag.etype) }
        }
        // Only the first ten characters of nowSelectDayTime are sent, so it must be set and at
        // least ten characters long, or this throws.
        viewMode.getMsgWithTags(viewMode.deviceInfo.did, nowSelectDayTime.substring(0, 10), detctionArray, page, playbackStartTime, playbackEndTime)
    }

}
