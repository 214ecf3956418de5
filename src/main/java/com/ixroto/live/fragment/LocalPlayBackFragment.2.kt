package com.ixroto.live.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.google.gson.Gson
import com.kizitonwose.calendar.core.CalendarMonth
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.view.popup.PopupCalendar2
import com.ixroto.live.dialog.LocalAiAlarmAdDialog
import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.cmd.STimeDay
import ppcs.sdk.interfaces.DeviceConnectCallBack

class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {
    private var currentMessageDetail: MessageDetail? = null
    private var downLoadSTimeDay: STimeDay? = null
    private var isOnStop = false
    private var isFirst = false
    private var videoPermissionLaunch: ActivityResultLauncher<String>? = null
    private var picturePermissionLaunch: ActivityResultLauncher<String>? = null
    private var online = false
    private var videoRecordPermissionLauncher: ActivityResultLauncher<String>? = null
    var deviceInfo: DeviceInfo? = null
    var everyday: String? = null
    private var isGoToOpen = false
    private var isQuerryMessage = false
    private var isSearchState = false
    private var isSelectMessage = false
    private var isShowAiAlarmAdDialog = false
    private var isShowSoundAiAlarmAdDialog = false
    private var jumpType = 0
    private var localAiAlarmAdDialog: LocalAiAlarmAdDialog? = null
    private var localSoundAiAlarmAdDialog: LocalSoundAiAlarmAdDialog? = null
    private var popupCalendar2: PopupCalendar2? = null
    private var recordTimesPlayBack: List<SAvEvent2>? = null
    private var scrollMonth: CalendarMonth? = null
    private var lastPlayIndex = -1
    private var page = 1
    private lateinit var nowSelectDayTime: String
    private var searchKey: String? = null

    @SuppressLint("SetTextI18n")
    override fun onDate(savedInstanceState: Bundle?) {
        // Keeps the screen on while this page plays back.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val extras = arguments
        deviceInfo = arguments?.getParcelable("deviceInfo")
        val messageDetailStr = extras?.getString("messageDetail")
        val nowSelectDay = arguments?.getString("nowSelectDay")
        // Reads the lateinit field before the argument below assigns it, so it must already hold a
        // value; substring(0, 10) keeps the "yyyy-MM-dd" part of a "yyyy-MM-dd HH:mm:ss" string.
        binding.tvCalendar.text = nowSelectDayTime.substring(0, 10)
        if (null != messageDetailStr) {
            currentMessageDetail = Gson().fromJson(messageDetailStr, MessageDetail::class.java)
            isSelectMessage = true
        }
        if (nowSelectDay != null) {
            // Appends midnight so the stored value has the full date-time form, while the calendar
            // label shows only the day.
            nowSelectDayTime = "${arguments?.getString("nowSelectDay")} 00:00:00"
            binding.tvCalendar.text = nowSelectDay
        }
        jumpType = arguments?.getInt("jumpType") ?: 0
        //开启断开设备
        deviceInfo?.run {
            viewMode.openDev(this, DeviceUtil.checkDeviceCameraType(devType))
            //建立连接，初始化数据
            viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
            LogUtils.e("did:$did mode:${viewMode.playMode}")
            checkNotPlayBack(this)
            getTodayPlayBack()
        }
        viewMode.getDevStateData.observe(this) {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            online = it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value
            // The loading view stays up for every state except a successful connection.
            binding.llLoading.visibility = if (online) View.GONE else View.VISIBLE
            //没有加载成功  是不允许用户点击的 用户不让用户点击录制功能
            binding.tvRecord.isClickable = online
            when (it.value) {
                DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value -> {
                    dealLocalErrorView(false)
                    binding.tvRecord.isClickable = true
                }

                DeviceConnectCallBack.ConnectStatus.CONNECT_OFFLINE.value,
                DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE.value -> {
                    dealLocalErrorView(true)
                    hindLoading()
                    binding.tvRecord.isClickable = false
                }
            }
        }
        //设置回看页面所有的监听器
        setPlayBacKStateLiveData()
        setPlayBackTimeLiveData()
        setPlayBackListLiveData()
        viewMode.searchPlayBackLiveData.observe(this) {
            // Playback search is repeated only while the device is online.
            if (online) {
                getTodayPlayBack()
            }
        }
        viewMode.connectDevPlaybackLiveData.observe(this) {
            // A hidden instance must not start playback when the connection is reported.
            if (isHidden) return@observe
            viewMode.nowPlayAvSent2?.run {
                startPlayBack(this, viewMode.params)
            }
        }
        viewMode.deviceExitRecordPlayBackLiveData.observe(this) {
            // Needs both the popup and a scrolled month; otherwise the day flags are dropped and
            // everyday keeps its old value.
            val calendar = popupCalendar2 ?: return@observe
            calendar.setMonthFlagList(scrollMonth?.yearMonth ?: return@observe, it.everyDay)
            this@LocalPlayBackFragment.everyday = it.everyDay
        }

        //是否开启录制权限
        videoRecordPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    startVideoRecord()
                } else {
                    showErrorMsg(getString(RES_R.string.no_sd_permission_hint))
                }
            }
        //下载监听
        videoPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    // downLoadSTimeDay must be set before this permission request is launched, or
                    // this throws.
                    startDownLoadFile(viewMode.nowChannel, downLoadSTimeDay!!)
                }
            }
        //截图监听
        picturePermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (!isGranted) {
                    showErrorMsg(getString(RES_R.string.no_sd_permission_hint))
                } else {
                    screenShot()
                }
            }

        viewMode.connectFailLiveData.observe(this) {
            showOfflineState()
            binding.llLoading.visibility = View.GONE
        }

        // Shows the offline state at once if a failure was already posted.
        if (viewMode.connectFailLiveData.value != null) {
            showOfflineState()
        }
        //回显公共的标签
        viewMode.deviceTagListLiveData.observe(this) {
            dealMessageTag(it)
        }
        viewMode.messageListLiveData.observe(this) {
            // Only results requested by this page's message query are handled here.
            if (!isQuerryMessage) return@observe
            mTotal = it.total
            LogUtils.e("mTotal = $mTotal")
            deviceInfo?.run {

                if (!isGoToOpen && !DeviceInfoSp.getDeviceDetectionSwitch(did)) {
                    getMotionDetection(this)
                }
                // With detection off, the list and empty views are left untouched.
                if (!DeviceInfoSp.getDeviceDetectionSwitch(did)) return@observe

                binding.llNoOpen.visibility = View.GONE
                // Page 1 means a fresh query, so old rows are cleared rather than appended to.
                if (page == 1) {
                    newsAdapter.clear()
                }
                LogUtils.e("---kkk mTotal = $mTotal ${page}")

                if (it.data.isNotEmpty()) {
                    //当前页没有带图片或视频的消息时加载下一页
                    if (it.data.filter {
                            (!it.imgPath.isNullOrEmpty()) || !it.videoUrl.isNullOrEmpty()
                        }.toMutableList().isEmpty()) {
                        // A page with no image or video message shows nothing, so the next page is
                        // requested and this delivery stops before the empty-state and load-more
                        // handling below.
                        page++
                        getMessageList()
                        return@observe
                    } else {
                        newsAdapter.addData(
                            it.data.filter {
                                (!it.imgPath.isNullOrEmpty()) || !it.videoUrl.isNullOrEmpty()
                            }.toMutableList(),
                            this
                        )
                    }
                    if (null == currentMessageDetail) {
                        isFirst = false
                    }
                    // The first row with media becomes the current message, replacing any message
                    // passed in the arguments.
                    currentMessageDetail =
                        newsAdapter.messageDetailList_2.getOrNull(0)
                }

                //没有数据
                val isEmptyData = it.total == 0
                binding.rvMessageList.visibility = if (isEmptyData) View.GONE else View.VISIBLE
                binding.llNoMsg.visibility =
                    if (isEmptyData && page == 1 && binding.llNoOpen.visibility != View.VISIBLE) View.VISIBLE else View.GONE
                deaLocalNoRecordHook(isEmptyData)
            }

            binding.rvMessageList.setLoadMore(false)
            //拿到消息后首次进入加载数据
            if (lastPlayIndex == -1) {
                newsLivePlayState()
                return@observe
            }
            // indexOf gives -1 when the current message is not in the list.
            lastPlayIndex = newsAdapter.messageDetailList_2.indexOf(currentMessageDetail)
            newsLivePlayState()
        }

        viewMode.tfLiveData.observe(this) {
            if (!isOnStop) {
                hindLoading()
                if (it.result == 0) {
                    showSuccessTfFormatDialog()
                } else {
                    showErrorTfFormatDialog()
                }
            }
            // Formatting the card removes its recordings, so both timelines are cleared even when
            // stopped; only the result dialog depends on isOnStop.
            recordTimesPlayBack = null
            binding.tbPlaybackBar.clearRecordTime()
            binding.tbvHpPlaybackBar.clearRecordTime()
            showTagAndMessage(false)
        }

        viewMode.searchMessageListLiveData.observe(this) {
            if (!isSearchState) return@observe
            // mTotal counts all messages, so zero means the device has none and the search result
            // is not shown.
            if (mTotal == 0) {//全部消息没有数据
                binding.llNoMsg.visibility = View.VISIBLE
                return@observe
            }
            binding.llNoMsg.visibility = View.GONE
            binding.rvTagList.visibility = View.GONE
            newsAdapter.clear()
            LogUtils.e("searchTotal = ${it.total}")
            deviceInfo?.run {
                newsAdapter.addData(
                    it.data.filter {
                        (!it.imgPath.isNullOrEmpty()) || !it.videoUrl.isNullOrEmpty()
                    }
                        .toMutableList(), this
                )
            }
            binding.tvAiResultHint.visibility =
                if (it.data.filter { (!it.imgPath.isNullOrEmpty()) || !it.videoUrl.isNullOrEmpty() }
                        .toMutableList()
                        .isEmpty()) View.GONE else View.VISIBLE
            if (it.data.filter { (!it.imgPath.isNullOrEmpty()) || !it.videoUrl.isNullOrEmpty() }
                    .toMutableList().isEmpty()) {
                binding.tvNoResultHint.visibility = View.VISIBLE
                binding.tvNoResultHint.text =
                    String.format(getString(RES_R.string.search_result_empty), searchKey)
                return@observe
            }
            binding.tvNoResultHint.visibility = View.GONE
            binding.rvMessageList.visibility = View.VISIBLE

        }
        viewMode.deviceAlarmOrder.observe(this) {

            if (it.size > 0 && "" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)) {

                if (isShowSoundAiAlarmAdDialog) {
                    // Dismisses the old dialog before showing a new one, so only one instance is
                    // visible.
                    localSoundAiAlarmAdDialog?.dismiss()
                    showSoundAiAlarmAdDialog()
                } else if (isShowAiAlarmAdDialog) {
                    localAiAlarmAdDialog?.dismiss()
                    showAiAlarmAdDialog()
                }
            }
        }
    }
}
