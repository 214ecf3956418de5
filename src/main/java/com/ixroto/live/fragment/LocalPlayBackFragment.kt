/*
 * Drives the memory-card playback screen for one camera. It opens the device through
 * LiveViewModel, requests the selected day's recording segments, draws them on the portrait and
 * landscape time bars, and plays one segment into ipcVideoPanel. Beside the video it lists the
 * day's event messages, tags and summaries. Data arrives through LiveData observers registered in
 * onDate and in the init helpers, while onViewBing wires the clicks; nowSelectDayTime,
 * recordTimesPlayBack, page and lastPlayIndex are the state those paths read and reset. A day
 * change runs stopPlayBack and then getTodayPlayBack, whose result reaches
 * setPlayBackListLiveData, which starts playback and then the paged message query for that day.
 * Around this sit card and connection error views, cloud and AI-alarm promotion dialogs,
 * screenshots, local recording and Guava EventBus handlers.
 */
package com.ixroto.live.fragment

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.kizitonwose.calendar.core.CalendarMonth
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.PlaybackNewsAdapter
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.view.popup.PopupCalendar2
import com.ixroto.live.adapter.SummaryListAdapter
import com.ixroto.live.dialog.CalendarFragmentDialog
import com.ixroto.live.dialog.LocalAiAlarmAdDialog
import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog
import com.ixroto.live.viewmode.LiveViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Job
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.cmd.STimeDay
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import com.miterel.aisee.res.R as RES_R
import com.google.gson.Gson
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.common.eventbus.Subscribe
import com.google.gson.JsonArray
import com.ixroto.base.bean.Tags
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.event.Event
import com.ixroto.base.view.EvenGridSpacingDecoration
import com.ixroto.base.view.LoadMoreRecycler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import com.ixroto.base.app.App
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import androidx.core.text.HtmlCompat
import com.miterel.aisee.res.R
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.dialog.TfFormatAdDialog
import com.ixroto.base.extra.toYYYYMMDD_
import com.ixroto.base.utils.DataBuriedUtil
import java.util.Calendar
import android.content.pm.ActivityInfo
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.safeToInt
import com.ixroto.live.DoubleLiveActivity
import com.ixroto.live.FakeThreeLiveActivity
import com.ixroto.live.FiveLiveActivity
import com.ixroto.live.FourFakeLiveActivity
import com.ixroto.live.NvrLiveActivity
import com.ixroto.live.PlayBackListActivity
import com.ixroto.live.SingleLiveActivity
import com.ixroto.live.SixLiveActivity
import com.ixroto.live.ThreeLiveActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import androidx.lifecycle.lifecycleScope
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.toJson
import kotlinx.coroutines.launch
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import androidx.core.app.ActivityCompat
import androidx.core.view.isGone
import com.ixroto.base.extra.start3SecondShowHind
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupMenu
import com.ixroto.base.view.popup.PopupMenu.Menu
import com.ixroto.base.view.popup.PopupMenu.OnItemListener
import com.sdk.media.IPCVideoViewPanel
import java.util.ArrayList
import java.util.Locale
import com.ixroto.base.bean.advListData
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.currentTime
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.screenShotAction
import com.ixroto.live.dialog.PlayBackAiFirstShowDialog
import com.ixroto.live.view.TimeBarView
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import kotlin.math.abs
import kotlinx.coroutines.GlobalScope
import com.ixroto.base.extra.toHHMMSSSTR
import com.ixroto.live.viewmode.LiveViewModel.PlayBackStatus
import com.ixroto.live.viewmode.LiveViewModel.PlayMode
import com.ixroto.base.extra.toYYYYMMDDEN
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kizitonwose.calendar.core.yearMonth
import com.ixroto.base.extra.createVideoPath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixroto.base.bean.Summaries
import android.text.method.LinkMovementMethod
import android.widget.TextView

/**
 * Routed by ARouter under this path. The constructor fragment is used only by the view-model
 * provider. onDate reads deviceInfo, messageDetail, nowSelectDay and jumpType from the arguments.
 */
@Route(path = "/live/LocalPlayBackFragment")
class LocalPlayBackFragment(fragment: Fragment? = null) :
    BaseFragment<LiveLocalPlayBackFragmentBinding>() {
    companion object {
        /**
         * 7 * 24 * 60 * 60 * 1000 = 604,800,000 milliseconds, one week.
         */
        const val DAY_7 = 7 * 24 * 60 * 60 * 1000L
    }

    /**
     * Assigned only in showCalendar2, so the month-flag observer in onDate checks isInitialized
     * before it uses this field.
     */
    private lateinit var popupCalendar2: PopupCalendar2

    /**
     * Parcelable from the arguments. When it is null, onDate skips opening the device, and the
     * decode callback in initPlayBackView would fail on its !! dereference.
     */
    internal var deviceInfo: DeviceInfo? = null

    /**
     * Set when a tap on the customize tag opens device settings. onResume then reloads the tags
     * once and clears the flag.
     */
    private var jumpPause = false

    /**
     * Exit condition of the counting loop in startCountTime, which resets it to false on every
     * start.
     */
    private var isRecordingStopped = false

    /**
     * Guard flag for screenShot, cleared on the UI thread once the capture callback returns.
     */
    internal var screenShoting: Boolean = false

    /**
     * One-shot flag. While it is true, the next PlayBackStart calls playSelectMessageDetail, which
     * clears it and seeks to currentMessageDetail.
     */
    private var isSelectMessage: Boolean = false

    /**
     * Position in newsAdapter of the highlighted message. -1 means not yet resolved, so
     * newsLivePlayState looks the item up by id. Every day change and every tag change sets it
     * back to -1.
     */
    private var lastPlayIndex: Int = -1

    // The view model is scoped to the given fragment, else to the activity without device info, else to this fragment
    internal val viewMode: LiveViewModel by lazy(LocalPlayBackViewModelProvider(fragment, this))

    internal val tagsAdapter: TagsAdapter by lazy { TagsAdapter() }

    private val newsAdapter: PlaybackNewsAdapter by lazy { PlaybackNewsAdapter() }

    private val summaryListAdapter: SummaryListAdapter by lazy { SummaryListAdapter() }

    /**
     * Defaults to 0. In onViewBing a value of 0 shows the live/message switch menu. In
     * onHiddenChanged a value of 1 on a low-power device makes hiding release the whole view
     * model.
     */
    private var jumpType = 0

    /**
     * Chooses the render mode in initPlayBackView and is passed to the file list screen.
     */
    private var viewChannel = 0

    /**
     * Menu position last picked in the channel popup. It marks the checked item and decides in
     * initFakeTimeView whether the fake OSD time is drawn.
     */
    private var channelValue: Int = 0

    /**
     * Seconds elapsed in the current local recording. The background loop in startCountTime
     * increments it, and startCountTime resets it to 0.
     */
    internal var currentTime = 0

    /**
     * Filter state handed to tagsAdapter.setOpenStatus. initTagList reads it back as openStatus to
     * decide whether an AI tag opens the AI ad dialog.
     */
    private var openState: Int = 0

    private var selectTagList: List<Tag>? = null     // 选中的tag类型的消息

    /**
     * Set when the device reports no card and no card anomaly. Once it is true, showing the
     * fragment again only brings back the error layout, and updateHideCloudHook keeps that layout
     * visible.
     */
    private var isNoSD: Boolean = false

    /**
     * Download permission launcher, registered in onDate. Its callback resumes the download stored
     * in downLoadSTimeDay.
     */
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    /**
     * Screenshot permission launcher. A grant runs screenShot, and a refusal shows the
     * no-permission message.
     */
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    // 录像相关
    // 定义启动器后续使用
    private lateinit var videoRecordPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Message to highlight and seek to. The message observer replaces it with the first item of
     * each page it receives.
     */
    private var currentMessageDetail: MessageDetail? = null

    // 本地回放具体时间条件
    private var playbackStartTime = -1L

    /**
     * Together with playbackStartTime, this is the epoch-millisecond window passed to
     * getMessageList. Both values stay -1 until setPlayBackListLiveData receives a non-empty
     * segment list. They then span from the first segment's start to the last segment's end on the
     * selected day.
     */
    private var playbackEndTime = -1L

    /**
     * Month flag string copied from deviceExitRecordPlayBackLiveData after it has been applied to
     * the open calendar popup.
     */
    internal var everyday: String? = null

    /**
     * One-based page for the message query. Day changes, tag changes and havePush reset it to 1,
     * and load-more increments it. Page 1 replaces the adapter content, and later pages append.
     */
    private var page = 1

    /**
     * Holds either "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss". getTodayPlayBack cuts it to the date
     * after parsing the time, and the other readers only take substrings 0–4, 5–7 and 8–10 or the
     * first ten characters.
     */
    private var nowSelectDayTime: String = getNowTime() // 当前选择的时间

    /**
     * Date used as the prefix of the fake OSD text. Only showCalendar updates it.
     */
    private var nowSelectYYMMDD =
        LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

    /**
     * Sound state the user wants. setVoiceUI applies it and records the applied value in
     * isCurrPlaySound, so toggling this flag alone changes nothing until setVoiceUI runs.
     */
    private var isPlaySound = false

    // 是否是第一次来回放
    private var isFirstCome = false

    /**
     * Sound state last pushed to ipcVideoPanel. setVoiceUI compares against it to skip repeated
     * playSound or stopSound calls.
     */
    private var isCurrPlaySound = false

    /**
     * While true, searchMessageListLiveData results replace the list and load-more repeats the
     * search. The searchMessage callback sets it, and exitSearchMessage clears it.
     */
    private var isSearchState = false

    /**
     * Text of the current search. searchMessage sets it before any read, and the empty-result text
     * and load-more in search mode use it.
     */
    private lateinit var searchKey: String

    /**
     * Last value passed to showTagAndMessage.
     */
    private var lastShowTagAndMessageState = false

    /**
     * Countdown that hides llLoading after the overlay has gone. onStop and onDestroy stop it.
     */
    private val timer: CountdownTimer = CountdownTimer()

    /**
     * Set when the user leaves for device settings from the no-push prompt. The message observer
     * then stops calling getMotionDetection, so the prompt is not rebuilt.
     */
    private var isGoToOpen = false

    /**
     * One-shot skip flag. The same-day setCurrentMessageDetail sets it, and the next
     * getTodayPlayBack consumes it and returns without fetching.
     */
    private var messageJump = false

    /**
     * dealAdConfigList shows an ad dialog only while this is false.
     */
    private var firstShowDialog = false

    /**
     * Set by onAiAlarmRefresh so that dealMessageTag reads the smart alarm state saved in
     * DeviceInfoSp.
     */
    private var isOnAiAlarmRefresh: Boolean = false

    /**
     * Total reported with the latest message page. havePush queries again only when it is 0, and
     * the search observer shows the empty view when it is 0.
     */
    private var mTotal = 0

    private var isFirst = false

    /**
     * When true, onStop stops the running file download on channel 0.
     */
    private var downLoading = false

    /**
     * Segment time to download. checkMediaPermission stores it so that the permission callback can
     * resume with the same segment.
     */
    private var downLoadSTimeDay: STimeDay? = null

    /**
     * Set in onStop and cleared in onResume. It suppresses the format result dialogs while the
     * fragment is stopped.
     */
    private var isOnStop = false

    /**
     * Cleared by endVideoRecord when a recording ends.
     */
    private val recordTimeStringBuffer: StringBuffer by lazy { StringBuffer() }

    /**
     * Background job counting recording seconds. stopCountTime cancels it and sets it to null.
     */
    private var countTimeJob: Job? = null

    /**
     * Segments of the selected day in the order playbackLiveData delivers them. The tfLiveData
     * observer sets it to null after a format. findPlayBackEvent, selectPlayBackEventByTime and
     * nextPlayBack all compute a segment's start as hour * 3600 + minute * 60 + second.
     */
    private var recordTimesPlayBack: List<SAvEvent2>? =
        null

    /**
     * Month the calendar popup last scrolled to. The month-flag observer needs it to know where to
     * place incoming flags.
     */
    private var scrollMonth: CalendarMonth? = null

    /**
     * Number of card-info retries for a low-power device. initTfView shows the no-card error after
     * three retries and then resets the count.
     */
    private var lowPowerDeviceCount: Int = 0

    private var localAiAlarmAdDialog: LocalAiAlarmAdDialog? = null

    /**
     * Marks the AI ad dialog as the one last opened. The deviceAlarmOrder observer uses this flag
     * and isShowSoundAiAlarmAdDialog to rebuild the right dialog once orders arrive.
     */
    private var isShowAiAlarmAdDialog: Boolean = false

    /**
     * True while ipcVideoPanel is recording locally. stopPlayBack ends a running recording before
     * it stops the stream.
     */
    private var isVideoRecord: Boolean = false

    private var isQuerryMessage = false //是否在查询消息标签

    /**
     * Last sound AI alarm dialog shown. onAiAlarmRefresh and the deviceAlarmOrder observer dismiss
     * it.
     */
    private var localSoundAiAlarmAdDialog: LocalSoundAiAlarmAdDialog? = null

    private var isShowSoundAiAlarmAdDialog: Boolean = false

    /**
     * The JvmName on the setter avoids a JVM signature clash with the explicit setFromAdType
     * function below. The value is passed to AdConfigDialog as its from type.
     */
    @set:JvmName("assignFromAdType")
    var fromAdType: Int = 2

    /**
     * File name of the recording in progress. endVideoRecord copies the file to the public path
     * only while the name is non-empty and clears the name afterwards.
     */
    private var nowRecordVideoFileName: String = ""

    /**
     * Private path of the recording in progress. endVideoRecord copies it to the public video
     * directory.
     */
    private var nowRecordVideoFilePath: String = ""

    /**
     * Follows the connection status observer: true only for CONNECT_SUCCESS. It gates the search
     * refresh and the re-read of card state in onHiddenChanged.
     */
    private var online: Boolean = true

    private var isPlayBackListGet = false  //当前天数列表是否获取

    /**
     * Set by an AdSwitchHomeFromTypeFragment event of type 4. The next onResume in SD mode then
     * rebuilds the panel setup with initPlayBackView.
     */
    private var isNeedRedoPlayBackView = false

    /**
     * Last CalendarFragmentDialog opened by showCalendar.
     */
    private var calendarFragmentDialog: CalendarFragmentDialog? = null

    override fun getViewBind(): LiveLocalPlayBackFragmentBinding {
        // Only takes effect when the fragment view already exists. onDate additionally sets the
        // keep-screen-on window flag.
        this@LocalPlayBackFragment.view?.keepScreenOn = true
        return LiveLocalPlayBackFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Reads the launch arguments, opens the device, and registers the LiveData observers and the
     * three permission launchers this screen depends on. The observers use the fragment as
     * lifecycle owner, so they are delivered only while it is started and are removed with it.
     */
    @SuppressLint("SetTextI18n")
    override fun onDate(savedInstanceState: Bundle?) {
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val extras = arguments
        deviceInfo = arguments?.getParcelable("deviceInfo")
        val messageDetailStr = extras?.getString("messageDetail")
        val nowSelectDay = arguments?.getString("nowSelectDay")
        // nowSelectDayTime starts as getNowTime(), so the label first shows today's date. A
        // nowSelectDay argument replaces it below.
        binding.tvCalendar.text = nowSelectDayTime.substring(0, 10)
        // The message arrives as JSON and is parsed with Gson. Setting isSelectMessage makes the
        // first PlayBackStart seek to its time.
        if (null != messageDetailStr) {
            currentMessageDetail = Gson().fromJson(messageDetailStr, MessageDetail::class.java)
            isSelectMessage = true
        }
        if (nowSelectDay != null) {
            // Appends midnight so that getTodayPlayBack and both time bars start at 00:00:00 of
            // the passed day.
            nowSelectDayTime = "${arguments?.getString("nowSelectDay")} 00:00:00"
            binding.tvCalendar.text = nowSelectDay
        }
        // Bundle.getInt already returns 0 for a missing key, so the elvis only covers absent
        // arguments.
        jumpType = arguments?.getInt("jumpType") ?: 0
        //开启断开设备
        deviceInfo?.run {
            // The device is opened and SDLiveMode is set before the first fetch, because onPause
            // and onResume only stop or restart playback while playMode is SDLiveMode.
            viewMode.openDev(this, DeviceUtil.checkDeviceCameraType(devType))
            //建立连接，初始化数据
            viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
            LogUtils.e("did:$did mode:${viewMode.playMode}")
            checkNotPlayBack(this)
            getTodayPlayBack()
        }
        // Connection status drives the loading overlay and the record button. Every status except
        // CONNECT_SUCCESS keeps the overlay visible and recording unclickable, and the two offline
        // statuses also show the error view and close the loading dialog.
        viewMode.getDevStateData.observe(this) {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            online = it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value
            binding.llLoading.visibility = if (online) View.GONE else View.VISIBLE
            //没有加载成功  是不允许用户点击的 用户不让用户点击录制功能
            binding.tvRecord.isClickable = online
            when (it.value) {
                DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value -> {
                    // dealLocalErrorView only acts when passed true, so on success only the
                    // overlay and the record button change.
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
        // These register the play-state, play-position and segment-list observers.
        // setPlayBackListLiveData runs again from onHiddenChanged and removes its earlier
        // observers first.
        setPlayBackTimeLiveData()
        setPlayBackListLiveData()
        // A search request from the view model re-reads the selected day, but only while the
        // device is connected.
        viewMode.searchPlayBackLiveData.observe(this) {
            if (online) {
                getTodayPlayBack()
            }
        }
        // Once the device reports its playback connection, this restarts the remembered segment at
        // the remembered offset in viewMode.params. Nothing happens while the fragment is hidden
        // behind a sibling.
        viewMode.connectDevPlaybackLiveData.observe(this) {
            if (isHidden) return@observe
            viewMode.nowPlayAvSent2?.run {
                startPlayBack(this, viewMode.params)
            }
        }
        // Month flags belong to the month the popup last scrolled to. Without an opened popup or a
        // scrolled month the observer returns without storing everyDay.
        viewMode.deviceExitRecordPlayBackLiveData.observe(this) {
            if (!::popupCalendar2.isInitialized) return@observe
            val calendar = popupCalendar2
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
                    // checkMediaPermission must have stored downLoadSTimeDay before this launcher
                    // fires, because the callback dereferences it with !!.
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

        // A failed connection shows the offline view and hides the inline loading row.
        // showOfflineState itself returns early while the cloud ad layout is visible.
        viewMode.connectFailLiveData.observe(this) {
            showOfflineState()
            binding.llLoading.visibility = View.GONE
        }

        // Shows the offline view at once when a failure is already stored, without waiting for the
        // observer to deliver it.
        if (viewMode.connectFailLiveData.value != null) {
            showOfflineState()
        }
        //回显公共的标签
        viewMode.deviceTagListLiveData.observe(this) {
            // Tags feed the horizontal filter list. dealMessageTag puts the all-messages entry
            // first.
            dealMessageTag(it)
        }
        // Handles each page of the day's event messages. Pages are ignored until getMessageList
        // has run. When the device's detection switch is off, the observer may show the no-push
        // prompt and then leaves the whole observer, so neither the list nor the load-more state
        // changes.
        viewMode.messageListLiveData.observe(this) {
            if (!isQuerryMessage) return@observe
            mTotal = it.total
            LogUtils.e("mTotal = $mTotal")
            deviceInfo?.run {

                // After the user has gone to settings from the prompt, the prompt is not rebuilt.
                if (!isGoToOpen && !DeviceInfoSp.getDeviceDetectionSwitch(did)) {
                    getMotionDetection(this)
                }
                if (!DeviceInfoSp.getDeviceDetectionSwitch(did)) return@observe

                binding.llNoOpen.visibility = View.GONE
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    newsAdapter.clear()
                }
                LogUtils.e("---kkk mTotal = $mTotal ${page}")

                // A page whose messages all lack both an image path and a video URL adds nothing,
                // so the next page is requested at once. Example: page 1 holds only text events,
                // page becomes 2 and getMessageList runs again. This repeats until a page has
                // media or arrives empty.
                if (it.data.isNotEmpty()) {
                    //当前页没有带图片或视频的消息时加载下一页
                    if (it.data.filter {
                            (!it.imgPath.isNullOrEmpty()) || !it.videoUrl.isNullOrEmpty()
                        }.toMutableList().isEmpty()) {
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
                    // isFirst is cleared only when no message was selected yet. Either way, the
                    // first item in the adapter becomes currentMessageDetail.
                    if (null == currentMessageDetail) {
                        isFirst = false
                    }
                    currentMessageDetail =
                        newsAdapter.messageDetailList.getOrNull(0)
                }

                //没有数据
                val isEmptyData = it.total == 0
                // The empty state follows the reported total, not the number of media messages
                // kept. The no-message view shows only on page 1 and only while the no-push prompt
                // is hidden.
                binding.rvMessageList.visibility = if (isEmptyData) View.GONE else View.VISIBLE
                binding.llNoMsg.visibility =
                    if (isEmptyData && page == 1 && binding.llNoOpen.visibility != View.VISIBLE) View.VISIBLE else View.GONE
                deaLocalNoRecordHook(isEmptyData)
            }

            // Ends the load-more spinner that onLoadMore started.
            binding.rvMessageList.setLoadMore(false)
            //拿到消息后首次进入加载数据
            if (lastPlayIndex == -1) {
                newsLivePlayState()
                return@observe
            }
            lastPlayIndex = newsAdapter.messageDetailList.indexOf(currentMessageDetail)
            newsLivePlayState()
        }

        // A result of 0 means the format succeeded. Unless the fragment is stopped, the matching
        // dialog shows. In every case the cached segments and both time-bar tracks are cleared and
        // the time bar, tag and message area is hidden.
        viewMode.tfLiveData.observe(this) {
            if (!isOnStop) {
                hindLoading()
                if (it.result == 0) {
                    showSuccessTfFormatDialog()
                } else {
                    showErrorTfFormatDialog()
                }
            }
            recordTimesPlayBack = null
            binding.tbPlaybackBar.clearRecordTime()
            binding.tbvHpPlaybackBar.clearRecordTime()
            showTagAndMessage(false)
        }

        // Search results replace the list only while search mode is on. When the unfiltered day
        // total mTotal is 0, the no-message view shows before any filtering.
        viewMode.searchMessageListLiveData.observe(this) {
            if (!isSearchState) return@observe
            if (mTotal == 0) {//全部消息没有数据
                binding.llNoMsg.visibility = View.VISIBLE
                return@observe
            }
            binding.llNoMsg.visibility = View.GONE
            binding.rvTagList.visibility = View.GONE
            newsAdapter.clear()
            LogUtils.e("searchTotal = ${it.total}")
            deviceInfo?.run {
                // Only results with an image path or a video URL reach the adapter, the same
                // filter the day list uses.
                newsAdapter.addData(
                    it.data.filter {
                        (!it.imgPath.isNullOrEmpty()) || !it.videoUrl.isNullOrEmpty()
                    }
                        .toMutableList(), this
                )
            }
            // The AI result hint shows when at least one result has media. Otherwise the no-result
            // line is built from searchKey with the search_result_empty format string.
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
        // When orders arrive and the stored smart alarm state is empty, the flagged AI ad dialog
        // is dismissed and rebuilt so that it can show the order content. The sound dialog is
        // checked first.
        viewMode.deviceAlarmOrder.observe(this) {

            if (it.size > 0 && "" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)) {

                if (isShowSoundAiAlarmAdDialog) {
                    localSoundAiAlarmAdDialog?.dismiss()
                    showSoundAiAlarmAdDialog()
                } else if (isShowAiAlarmAdDialog) {
                    localAiAlarmAdDialog?.dismiss()
                    showAiAlarmAdDialog()
                }
            }
        }
    }

    /**
     * 根据设备移动侦测设置状态判断是否没开启移动侦测
     */
    fun getMotionDetection(deviceInfo: DeviceInfo) {
        // The switch is read from DeviceInfoSp for this did, not asked from the device.
        val deviceIsOpen = DeviceInfoSp.getDeviceDetectionSwitch(deviceInfo.did)
        if (!deviceIsOpen) {
            noPush()
        } else havePush()
    }

    /**
     * Shows the detection-not-enabled prompt and hides the message list, the empty view and the
     * key-event area. Its button opens device settings through ARouter with fromType 3 and sets
     * isGoToOpen.
     */
    fun noPush() {
        binding.llNoOpen.visibility = View.VISIBLE
        binding.btnNowOpen.setOnClickListener {
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 3)
                .navigation()
            // From now on the message observer skips getMotionDetection, so the prompt is not
            // rebuilt while the user is away.
            isGoToOpen = true
        }
        binding.rvMessageList.visibility = View.GONE
        binding.llNoMsg.visibility = View.GONE
        binding.llKeyEnevt.visibility = View.GONE
    }

    /**
     * Reverses noPush and restarts paging at 1. A fresh query is sent only while mTotal is 0;
     * otherwise the cleared list waits for the next query.
     */
    fun havePush() {
        binding.llNoOpen.visibility = View.GONE
        binding.rvMessageList.visibility = View.VISIBLE
        binding.llKeyEnevt.visibility = View.VISIBLE
        newsAdapter.clear()
        page = 1
        if (mTotal == 0) {
            getMessageList()
        }
    }

    /**
     * EventBus callback for detection being switched on elsewhere. The message area comes back at
     * once.
     */
    @Subscribe
    fun onDetectionIsOpen(event: Event.DetectionIsOpen) {
        havePush()
    }

    /**
     * Ticks once per second, starting immediately. The first tick that finds llLoading not visible
     * cancels the countdown, and CountdownTimer's finally block then runs the finish lambda, which
     * sets llLoading to GONE. While the overlay stays visible, the timer runs until stopCountdown
     * is called.
     */
    fun startTimer() {
        timer.apply {
            startCountdown({
                if (binding.llLoading.visibility == View.VISIBLE)return@startCountdown
                stopCountdown()
            }) {
                binding.llLoading.visibility = View.GONE
            }
        }
    }

    @Subscribe
    fun onSearchMessage(event: Event.PlayBackSearchMessage) {
        // Search bar events for a hidden fragment belong to a sibling screen and are ignored.
        if (isHidden) {
            return
        }

        // Only type 0 events are handled. Searching is refused while the error layout shows.
        // Leaving search rebuilds the tag list and requests the current message page again.
        if (event.type == 0) {
            if (event.isSearch) {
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

    /**
     * Hides both lists and the key-event area and shows loading until the callback returns. The
     * results observer ignores data until this callback sets isSearchState.
     */
    private fun searchMessage(searchKey: String) {
        this.searchKey = searchKey
        binding.rvTagList.visibility = View.GONE
        binding.rvMessageList.visibility = View.GONE
        showKeyEventUI(false)
        showLoading()
        viewMode.searchMessageByText(viewMode.deviceInfo.did, nowSelectDayTime, searchKey,{
            isSearchState = true
            hindLoading()
        })
    }

    /**
     * Restores both lists and hides the AI and no-result hints. The key-event area returns only
     * when the card state banner is hidden and the device supports both AI alarm and senior AI
     * alarm.
     */
    private fun exitSearchMessage() {
        binding.rvTagList.visibility = View.VISIBLE
        binding.rvMessageList.visibility = View.VISIBLE
        binding.tvAiResultHint.visibility = View.GONE
        binding.tvNoResultHint.visibility = View.GONE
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
        // Single-button dialog: the cancel button is hidden and both listeners only dismiss it.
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
        // Same layout as the success dialog, with the failure title and the format_fail_tip
        // message.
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
        // Synthetic all-messages entry labelled with all_msg. It is always first in the list
        // handed to tagsAdapter.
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

        val newList = mutableListOf<Tag>()
        newList.add(allMsgTag)
        // Which device tags follow depends on AI support. With senior AI alarm every tag is kept.
        // With plain AI alarm, tags whose trainType is 2 are dropped. Without AI alarm, only tags
        // whose tagType is 1 remain.
        if (viewMode.deviceInfo.isSupportAiAlarm()) {
            if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                newList.addAll(tags.tagsDeviceInfoList)
            } else {
                tags.tagsDeviceInfoList?.forEach {
                    if (it.trainType != 2) {
                        newList.add(it)
                    }
                }
            }
        } else {
            tags.tagsDeviceInfoList.forEach {
                if (it.tagType == 1)
                    newList.add(it)
            }
        }

        // openState is assigned three times. The assignment from isHaveSmartAlarm runs last, and
        // that value goes to the adapter together with the sound smart alarm flag.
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
        // Returns until a message page has arrived and the adapter holds items. With no resolved
        // index, the highlight goes to the item whose id matches currentMessageDetail. Otherwise
        // the old highlight is cleared first and the new position is found with indexOf, which
        // relies on MessageDetail equality; a result of -1 leaves nothing highlighted.
        if (viewMode.messageListLiveData.value == null || newsAdapter.messageDetailList.isEmpty()) return
        if (lastPlayIndex == -1) {
            val itemList = newsAdapter.messageDetailList.filter {
                it.id == currentMessageDetail?.id
            }
            if (itemList.isNotEmpty()) {
                lastPlayIndex = newsAdapter.messageDetailList.indexOf(itemList[0])
                newsAdapter.messagePlayState(lastPlayIndex, true)
            }
        } else {
            newsAdapter.messagePlayState(lastPlayIndex, false)
            lastPlayIndex = newsAdapter.messageDetailList.indexOf(currentMessageDetail)
            if (lastPlayIndex != -1) {
                newsAdapter.messagePlayState(lastPlayIndex, true)
            }
        }
    }

    /**
     * 初始化新闻列表
     */
    private fun initPlayBackList() {
        // Three-column grid whose spacing decoration uses the same column count.
        binding.rvMessageList.layoutManager = GridLayoutManager(requireContext(), 3)
        val itemDecoration = EvenGridSpacingDecoration(
            3,
            20,
            true
        ) //item间隔
        binding.rvMessageList.addItemDecoration(itemDecoration)

        binding.rvMessageList.adapter = newsAdapter
        // Load-more increments page before asking, so the observer sees a page above 1 and
        // appends. In search mode the search request runs again; otherwise the tagged day query
        // runs.
        binding.rvMessageList.setOnLoadMoreListener(object : LoadMoreRecycler.OnLoadMoreListener {
            override fun onLoadMore() {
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

        // Tapping a message seeks playback to that message's time through playBackMessage.
        newsAdapter.setOnItemClick(object : PlaybackNewsAdapter.OnItemClick {
            override fun onItemClick(messageDetail: MessageDetail) {
                playBackMessage(messageDetail)
            }

            override fun clickAd(adType: Int) {
            }
        })
    }

    private fun getMessageList() {
        // Marks that a query has run, so the message observer stops ignoring pages. Selected tags
        // become a JsonArray of their etype values, which is empty when none are chosen. The query
        // uses the date part of nowSelectDayTime, the current page and the playback window, which
        // stays at -1 to -1 until a segment list arrives.
        isQuerryMessage = true
        val detctionArray = JsonArray()
        selectTagList?.let {
            it.forEach { tag -> detctionArray.add(tag.etype) }
        }
        viewMode.getMsgWithTags(viewMode.deviceInfo.did, nowSelectDayTime.substring(0, 10), detctionArray, page, playbackStartTime, playbackEndTime)
    }

    /**
     * 根据设备在线状态和存储卡状态，设置本地回放错误提示的显示
     */
    fun dealLocalErrorView(isShow: Boolean) {
        // Only the true case is handled. Branches run in order: reasoning-offline, offline, no
        // card without an anomaly, card anomaly, and finally a usable card, which hides the error
        // again. Both offline branches set the same text and open the help page with mode 1.
        if (isShow){
            LogUtils.e("viewMode.deviceInfoResp = "+viewMode.deviceInfoResp)
            LogUtils.e("viewMode.deviceInfoResp?.tfIsAnomaly = "+viewMode.deviceInfoResp?.tfIsAnomaly)
            binding.frErrorLayout.visibility=View.VISIBLE
            dealCloudAdView(true)
            deaLocalNoRecordHook(false)
            binding.rvTagList.visibility=View.GONE
            binding.rvMessageList.visibility=View.GONE
            LogUtils.e("设备->>viewMode.getConnectDevice()?.status?.value:"+viewMode.getConnectDevice()?.status?.value)
            if (viewMode.getConnectDevice()?.status!=null&&viewMode.getConnectDevice()?.status?.value== DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE.value){
                hindLoading()
                binding.tvCashDetail.visibility=View.GONE
                binding.llKeyEnevt.visibility=View.GONE
                binding.tvCheckDetail.visibility=View.GONE
                binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_your_device_offline), getString(
                    RES_R.string.slove_way))
                binding.tvNoRecordVideo.setOnClickListener {
                    WebViewUtil.gotoLocalPlayBackOptimize(requireContext(),viewMode.deviceInfo,1,0,0)
                }
            }else if (viewMode.getConnectDevice()?.status!=null&&viewMode.getConnectDevice()?.status?.value== DeviceConnectCallBack.ConnectStatus.CONNECT_OFFLINE.value){
                hindLoading()
                binding.tvCashDetail.visibility=View.GONE
                binding.llKeyEnevt.visibility=View.GONE
                binding.tvCheckDetail.visibility=View.GONE
                binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_your_device_offline), getString(
                    RES_R.string.slove_way))
                binding.tvNoRecordVideo.setOnClickListener {
                    WebViewUtil.gotoLocalPlayBackOptimize(requireContext(),viewMode.deviceInfo,1,0,0)
                }
            }else if ( viewMode.deviceInfoResp != null&&!viewMode.deviceInfoResp!!.isHaveTF&&viewMode.deviceInfoResp!=null &&!viewMode.deviceInfoResp!!.tfIsAnomaly){
                binding.tvCashDetail.visibility=View.GONE
                isNoSD=true
                binding.tvCheckDetail.visibility=View.GONE
                //无存储卡，有云存储
                if (viewMode.deviceInfo.isHaveCloudStorage){
                    binding.rvTagList.visibility=View.GONE
                    binding.llNoMsg.visibility=View.GONE
                    // The animation rewrites tvLocad with the loading text and dotCount dots; for
                    // example, a count of 3 ends the label with three dots.
                    viewMode.startDotAnimation { dotCount->
                        val str=App.app.getStr(RES_R.string.loading_in) + ".".repeat(dotCount)
                        binding.tvLocad.text=str
                    }
                    binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_device_no_sd), getString(
                        RES_R.string.check_cloud_playback))
                    binding.tvNoRecordVideo.setOnClickListener {
                        binding.tvCloudPlayBack.callOnClick()
                    }
                }else{
                    binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_your_device_no_sd), getString(
                        RES_R.string.slove_way))
                    binding.tvNoRecordVideo.setOnClickListener {
                        WebViewUtil.gotoLocalPlayBackOptimize(requireContext(),viewMode.deviceInfo,2,0,0)
                        PointUtil.appPoint(deviceInfo,  "a4", "A6", if (isGoogleTag()) "Q89" else "L97", "1")
                    }
                }
                PointUtil.appPoint(deviceInfo,  "a4", "A6", "L96", "1")
            }else if (viewMode.deviceInfoResp != null&&viewMode.deviceInfoResp!!.tfIsAnomaly){
                //tf卡异常
                if ( viewMode.deviceInfoResp?.total==-4||viewMode.deviceInfoResp?.total==-2){
                    binding.tvCashDetail.visibility=View.GONE
                    binding.tvCheckDetail.visibility=View.GONE
                    binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_your_device_bad_sd), getString(
                        RES_R.string.slove_way))
                    binding.tvNoRecordVideo.setOnClickListener {
                        WebViewUtil.gotoLocalPlayBackOptimize(requireContext(),viewMode.deviceInfo,3,0,0)
                        PointUtil.appPoint(deviceInfo,  "a4", "A6", if (isGoogleTag()) "Q93" else "L101", "1")
                    }
                }else if (viewMode.deviceInfoResp?.total==-3||viewMode.deviceInfoResp?.total==-1||viewMode.deviceInfoResp?.total==-5){
                    //需要格式化
                    binding.tvCashDetail.visibility=View.GONE
                    binding.tvCheckDetail.visibility=View.GONE
                    binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_your_device_need_format), getString(
                        RES_R.string.one_key_format))
                    binding.tvNoRecordVideo.setOnClickListener {
                        showTfFormatDialog()
                    }
                    PointUtil.appPoint(deviceInfo,  "a4", "A6", if (isGoogleTag()) "Q107" else "L148", "1")
                }
            }else{
                //有存储卡（正常状态）可以播放
                binding.frErrorLayout.visibility=View.GONE
                dealCloudAdView(false)
                deaLocalNoRecordHook(true)
            }

        }
    }

    // 构建带高亮可点击文字的SpannableString
    private fun buildSpannableString(text: String, clickText: String): SpannableString {
        // clickText must occur inside text. Otherwise indexOf returns -1 and setSpan throws for
        // the negative start. Example: for text "No card. Fix it" and clickText "Fix it", the span
        // covers characters 9 to 15.
        val startIndex:Int=text.indexOf(clickText);
        val stopIndex:Int=startIndex + clickText.length ;
        val spannableString=SpannableString(text)
        // The span only recolors the text. Its onClick is empty, so taps reach the TextView's own
        // click listener, which each caller sets. super applies the link styling, and the color is
        // then replaced with color_1bc7cf.
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color= requireContext().getColor(RES_R.color.color_1bc7cf) // 设置点击文本的颜色
                ds.linkColor = 0
            }
            override fun onClick(widget: View) {
            }
        }
        spannableString.setSpan(clickableSpan,startIndex,stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun showTfFormatDialog() {
        // With cloud storage, confirming runs deviceFormatTf behind the loading dialog, and the
        // result returns through tfLiveData in onDate. Without cloud storage an ad dialog opens;
        // its buy button shows only when the device supports cloud but has no plan.
        if (viewMode.deviceInfo.isHaveCloudStorage()) {
            val dialog = NormalDialog(requireContext())
            dialog.setTitle(getString(R.string.one_key_format))
            dialog.setMsg(getString(R.string.format_sd_all_record_clear))
            dialog.showCancelBtn(false)
            dialog.showClose(true)
            dialog.setCancelListener {
                dialog.dismiss()
            }
            dialog.setSureListener {
                dialog.dismiss()
                showLoading()
                viewMode.deviceFormatTf()
            }
            dialog.show()
        } else {
            val showPayBuy =
                viewMode.deviceInfo.isSupportCloud() && !viewMode.deviceInfo.isHaveCloudStorage()
            val dialog = TfFormatAdDialog(requireContext())
            dialog.setBtnBuyState(showPayBuy)
            dialog.setGoToFormatListener {
                dialog.dismiss()
            }
            dialog.setBuyListener {
                dialog.dismiss()
                //跳转购买流量
                WebViewUtil.gotoBuyCloud(
                    requireContext(),
                    viewMode.deviceInfo,
                    "3",
                    false,
                    false
                )
            }
            dialog.show()
        }
    }

    /**
     * 未开通云存储套餐时显示云存储广告
     */
    private fun dealCloudAdView(isShow: Boolean) {
        // The ad shows only when requested and when the device supports cloud without a plan; the
        // tag list swaps visibility with it. Of the two llNoMsg assignments the second decides:
        // hidden while the ad or the no-push prompt shows, visible otherwise. Click listeners are
        // set again on every call.
        val showAdView =
            isShow && viewMode.deviceInfo.isSupportCloud() && !viewMode.deviceInfo.isHaveCloudStorage()
        binding.flCloudAdLayout.visibility = if (showAdView) View.VISIBLE else View.GONE
        binding.rvTagList.visibility = if (showAdView) View.GONE else View.VISIBLE
        binding.llNoMsg.visibility = if (!showAdView
            && binding.llNoOpen.visibility != View.VISIBLE
            && viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.llNoMsg.visibility =
            if (showAdView || binding.llNoOpen.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        binding.iCloudAdLayout.tvWhyCloud.setOnClickListener {
            WebViewUtil.gotoCloudPlayBackOptimize(requireContext(), viewMode.deviceInfo, 1)
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a5",
                "A9", if (isGoogleTag()) "Q56" else "L124", "2"
            )
        }
        binding.iCloudAdLayout.tvTitle.text = getString(R.string.upgrage_cloud)
        binding.iCloudAdLayout.tvTitle2.text =
            getString(R.string.every_see_playback)
        binding.iCloudAdLayout.btnNowTryIt.text =
            getString(R.string.now_upgrage_try)
        binding.iCloudAdLayout.btnNowTryIt.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                "0",
                false,
                false
            )
        }
    }

    /**
     * 本地回放无录像时处理
     * 根据状态在第一页判断如果显示广告就显示广告不显示无录像
     */
    private fun deaLocalNoRecordHook(isShow: Boolean) {
        // Nothing happens when the card is known to be absent, or while the card info or the
        // segment list has not arrived. A non-empty list only clears the error. An empty list
        // shows the no-record view, with the cloud-ad variant only when isShow is true and the
        // device supports cloud without a plan.
        if (viewMode.deviceInfoResp?.isHaveTF == false) {
            return
        }
        if (viewMode.deviceInfoResp == null || viewMode.playbackLiveData.value == null) return
        if (viewMode.playbackLiveData.value!!.isNotEmpty()) {
            binding.frErrorLayout.visibility = View.GONE
            LogUtils.e("noRecord:3")
        } else {
            //无录像时显示无录像提示
            binding.rvTagList.visibility = View.VISIBLE
            binding.rvMessageList.visibility = View.GONE
            binding.llNoMsg.visibility =
                if (page == 1 && binding.llNoOpen.visibility != View.VISIBLE) View.VISIBLE else View.GONE
            binding.tvCashDetail.visibility = View.GONE
            if (isShow && !viewMode.deviceInfo.isHaveCloudStorage()
                && viewMode.deviceInfo.isSupportCloud()
            ) {
                //显示无录像
                LogUtils.e("noRecord:1")
                // Example: a day selected two days back gives 2 and the select_day_no_record text.
                // Three or more days back gives now_day_no_playback_record. The try button stays
                // hidden in both cases.
                binding.frErrorLayout.visibility = View.VISIBLE
                // Compares whole days, so a selected date in the previous year gets its real gap.
                if (LocalDate.now().toEpochDay() - LocalDate.parse(
                        nowSelectDayTime.substring(0, 10)
                    ).toEpochDay() < 3
                ) {
                    //往前三天选择正常提示
                    binding.tvNoRecordVideo.text = getString(R.string.select_day_no_record)
                    binding.btnNowTryIt.visibility = View.GONE
                } else {
                    binding.tvNoRecordVideo.text = getString(R.string.now_day_no_playback_record)
                    binding.btnNowTryIt.visibility = View.GONE
                }
                binding.flCloudAdLayout.visibility = View.VISIBLE
                binding.rvTagList.visibility = View.GONE
                binding.llNoMsg.visibility = View.GONE
                binding.tvNoRecordVideo.textSize = 20f
                binding.tvCheckDetail.visibility = View.GONE
                binding.btnNowTryIt.setOnClickListener {
                    //跳转购买流量
                    WebViewUtil.gotoBuyCloud(
                        requireContext(),
                        viewMode.deviceInfo,
                        "3",
                        false,
                        false
                    )
                }
            } else {
                binding.frErrorLayout.visibility = View.VISIBLE
                binding.tvNoRecordVideo.text = getString(R.string.select_day_no_record)
                binding.tvCheckDetail.visibility = View.GONE
                binding.btnNowTryIt.visibility = View.GONE
            }
        }
    }

    /**
     * 通过传来的时间和录像时间查询对应的录像片段播放
     */
    private fun findPlayBackEvent(timeValue: Int): SAvEvent2? {
        // timeValue counts seconds since midnight. A segment covers (start, start + recTime], so a
        // time exactly at a start falls to the nearest-segment search with a gap of 0. Example:
        // segments at 3600–3660 and 7200–7300 with timeValue 5000 give gaps of 1340 and 2200, so
        // the first is returned. Ties keep the earlier segment because the comparison is strict.
        // The result is null only when no list is cached or the list is empty.
        LogUtils.e("---kkk findPlayBackEvent timeValue:$timeValue")
        //如果找不到则查询最近一下的录像片段
        recordTimesPlayBack?.let { list ->
            var nearestEvent: SAvEvent2? = null
            var minDiff = Int.MAX_VALUE
            
            for (i in list.indices) {
                val startTime = list[i].sTimeDay.hour * 3600 + list[i].sTimeDay.minute * 60 + list[i].sTimeDay.second
                val endTime = startTime + list[i].recTime
                
                if (timeValue in (startTime + 1)..endTime) {
                    return list[i]
                }
                
                // 计算与当前录像的时间差
                val diff = when {
                    timeValue < startTime -> startTime - timeValue  // 录像在当前时间之后
                    timeValue > endTime -> timeValue - endTime     // 录像在当前时间之前
                    else -> 0  // 当前时间正好是录像开始时间
                }
                
                if (diff < minDiff) {
                    minDiff = diff
                    nearestEvent = list[i]
                }
            }
            
            // 返回时间差最小的录像
            if (nearestEvent != null) {
                return nearestEvent
            }
        }
        return null
    }

    private fun get0000Time(): Long {
        //当前天选择日期最开始的时间
        val calendar = Calendar.getInstance()
        // Midnight of the selected day in the default time zone, in epoch milliseconds. Every
        // field below the day is zeroed, milliseconds included, which Calendar.getInstance would
        // otherwise carry from the current time. Both shapes of nowSelectDayTime work because only
        // the date positions are read.
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        val day = nowSelectDayTime.substring(8, 10).toInt()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DAY_OF_MONTH] = day
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * 是否不支持本地回放
     */
    private fun checkNotPlayBack(dev: DeviceInfo): Boolean {
        // A true result means local playback is unsupported. AP devices always count as supported.
        // Otherwise, a device missing from RoomDataBase counts as unsupported, and a stored one is
        // judged by DeviceUtil.isNotPlayBack on viewMode.deviceInfo.
        val notSupport = RoomDataBase.getDeviceInfo(dev.did)?.run {
            DeviceUtil.isNotPlayBack(viewMode.deviceInfo)
        } ?: true
        if (DeviceUtil.isApDev(dev.id)) {
            return false
        }
        return notSupport
    }

    /**
     * 离线状态
     */
    private fun showOfflineState() {
        //如果已经是流量广告了就不再显示离线状态提示
        if (binding.iCloudAdLayout.root.visibility == View.VISIBLE) return
        // Shows the offline explanation with an underlined check_reason link. The link opens the
        // card-playback purchase page with mode 1. One uploadData call runs on display and one on
        // click, and checkShouldShowCloudAd may add the cloud ad.
        binding.rvLocalPlayBackList.visibility = View.GONE
        binding.llLoading.visibility = View.GONE
        hindLoading()
        binding.frErrorLayout.visibility = View.VISIBLE
        binding.llErrorLayout.visibility = View.VISIBLE
        binding.tvNoAuthCheckPlayback.visibility = View.GONE
        binding.tvCashDetail.setText(R.string.device_offline_not_can_playback)
        binding.tvCheckDetail.text =
            HtmlCompat.fromHtml("<u>" + getString(R.string.check_reason) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.tvNoRecordVideo.visibility = View.GONE
        binding.tvCheckDetail.setOnClickListener {
            WebViewUtil.cardPlayBackGotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                1,
                0,
                0
            )

            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                "L91",
                "01",
                "A6",
                "2"
            )
        }
        checkShouldShowCloudAd()

        DataBuriedUtil.uploadData(
            viewMode.deviceInfo,
            "a4",
            "L90",
            "01",
            "A6",
            "1"
        )
    }

    /**
     * Builds the view state after binding: the layout for the current orientation, channel buttons
     * when the device has more than one local channel, the click handlers, and the first playback
     * fetch. Low-power devices fetch here only when already connected; otherwise the connection
     * path fetches later.
     */
    override fun onViewBing() {
        if (!requireActivity().isLandscape()) {
            portraitView()
        } else {
            landscapeView()
        }
        // NVRs and devices without local playback cannot switch between local and cloud playback
        // here.
        if (DeviceUtil.isNvr(viewMode.deviceInfo.devType) || isNoLocalPlay()) {
            binding.llSwitchPlaybackLayout.visibility = View.GONE
        }

        if (DeviceUtil.localChannelNum(
                viewMode.deviceInfo.devType,
                viewMode.deviceInfo.did
            ) > 1
        ) {
            binding.tvChannel.visibility = View.VISIBLE
            binding.tvHpChannel.visibility = View.VISIBLE
        }

        // Initial render mode for channel 0. initPlayBackView then refines it by device family and
        // viewChannel.
        binding.ipcVideoPanel.setRenderMode(DeviceUtil.renderMode(viewMode.deviceInfo.devType, 0, false))
        if (jumpType == 0) {
            binding.llPlaybackMenuLayout.visibility = View.VISIBLE
            binding.tvLive.setOnClickListener {
                toLive()
            }
            binding.tvMessagePlay.setOnClickListener {
                toMessage()
            }
        }
        binding.tvCloudPlayBack.setOnClickListener {
            toCloud()
        }
        // Error views also trigger this tab through callOnClick, so it must stay clickable.
        binding.tvCloudPlayBack.isClickable=true
        binding.tvCloudPlayBack.isFocusable=false
        // The renderer is attached here and again in initPlayBackView, so the view model has a
        // target before any segment starts.
        viewMode.setPlayBackMediaInterface(binding.ipcVideoPanel.videoRender)
        if (this.isAdded) {
            initPlayBackView()
        }

        binding.tvShot.setOnClickListener {
            showStoragePermission()
        }
        // Requesting landscape leads to onConfigurationChanged, which swaps in the landscape
        // layout. Search mode is left first.
        binding.ivHp.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            exitSearchMessage()
        }

        // When idle, a tap starts the permission flow, and startVideoRecord flips isVideoRecord to
        // true. While recording, the flag flips back and endVideoRecord stops and saves the file.
        binding.tvRecord.setOnClickListener {
            if (!isVideoRecord) {
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }

        // Landscape record button: it ends a running recording, and otherwise asks for the
        // permission that leads to startVideoRecord.
        binding.tvHpRecordVideo.setOnClickListener {
            if (isVideoRecord) {
                endVideoRecord()
                return@setOnClickListener
            }
            showRecordVideoStoragePermission()
        }

        binding.tvVoice.setOnClickListener {
            isPlaySound = !isPlaySound
            setVoiceUI()
        }

        // Disabled when local playback is unsupported. Opening the file list sets preventPlayback
        // and turns the sound off by clicking tvVoice, which flips isPlaySound. onResume turns the
        // sound back on after one second.
        binding.tvFile.run {
            isEnabled = !isNoLocalPlay()
            setOnClickListener {
                PlayBackListActivity.startPlayBackListActivity(
                    requireActivity(),
                    viewMode.deviceInfo,
                    viewMode.nowChannel,
                    viewChannel
                )
                viewMode.preventPlayback = true
                if (isPlaySound) {
                    binding.tvVoice.callOnClick()
                }
                LogUtils.e("viewMode.nowChannel = ${viewMode.nowChannel}")
            }
        }

        // Channel switching is ignored while either error layout covers the video.
        binding.tvChannel.setOnClickListener {
            if (binding.frErrorLayout.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            if (binding.rlErrorLayout2.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            showChannelPopup(binding.tvChannel, 0F, 0F)
        }
        binding.tvHpChannel.setOnClickListener {
            if (binding.frErrorLayout.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            if (binding.rlErrorLayout2.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            showChannelPopup(binding.tvHpChannel, 80F, -55F)
        }

        // Non-low-power devices fetch the day straight away. Low-power devices fetch only if
        // already connected.
        if (!DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            getTodayPlayBack()
        } else {
            if (viewMode.getConnectDevice()?.status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                getTodayPlayBack()
            }
        }

        binding.ivLastCalendar.setOnClickListener {
            lastDay()
        }

        binding.ivNextCalendar.setOnClickListener {
            nextDay()
        }
        // Order matters for the later callbacks: time bar listeners, message grid and tag list
        // must exist before the first segment list and message page arrive through the observers.
        setTimeBarOnChange()
        initPlayBackList()
        initCalendarText()
        initHpView()
        initTfView()
        initPlayStatueView()
        initTagList()
        // ifShowTimeBarHint marks the hint as shown as soon as it is evaluated. btnEnable(false)
        // keeps the controls disabled until segments arrive.
        ifShowTimeBarHint()
        btnEnable(false)
        if (isNoLocalPlay()) {
            binding.llLoading.visibility = View.GONE
            binding.llSwitchAndTime.visibility = View.GONE
            binding.rvTagList.visibility = View.GONE
            binding.rvMessageList.visibility = View.GONE
        }
        //查询是否有access
        deviceInfo?.sharedAuth?.let {
            if (it.safeToInt() == 1) {
                showNoAuthCheckPlayBack()
                deaLocalNoRecordHook(false)
            }
        }

        initNewsSummaryList()

        initLoadSetSpannable()
        dealAdConfigList()

    }

    /**
     * Shows only the no-support text inside the error frame and hides the day switcher, both lists
     * and the key-event area.
     */
    private fun showNoAuthCheckPlayBack() {
        binding.frErrorLayout.visibility = View.VISIBLE
        binding.llErrorLayout.visibility = View.GONE
        binding.tvNoAuthCheckPlayback.visibility = View.VISIBLE
        binding.llSwitchAndTime.visibility = View.GONE
        binding.rvTagList.visibility = View.GONE
        binding.rvMessageList.visibility = View.GONE
        binding.llKeyEnevt.visibility = View.GONE
        binding.llNoMsg.visibility = View.VISIBLE
        binding.ivNoMsg.visibility = View.VISIBLE
        binding.tvNoMsg.text = getString(R.string.no_support_playback)
    }

    /**
     * Each host activity type has its own showLiveFragment, so the call is dispatched by type. Any
     * other host does nothing.
     */
    private fun toLive() {
        if (requireActivity() is SingleLiveActivity) {
            (requireActivity() as SingleLiveActivity).showLiveFragment()
        } else if (requireActivity() is DoubleLiveActivity) {
            (requireActivity() as DoubleLiveActivity).showLiveFragment()
        } else if (requireActivity() is ThreeLiveActivity) {
            (requireActivity() as ThreeLiveActivity).showLiveFragment()
        } else if (requireActivity() is FiveLiveActivity) {
            (requireActivity() as FiveLiveActivity).showLiveFragment()
        } else if (requireActivity() is FakeThreeLiveActivity) {
            (requireActivity() as FakeThreeLiveActivity).showLiveFragment()
        } else if (requireActivity() is FourFakeLiveActivity) {
            (requireActivity() as FourFakeLiveActivity).showLiveFragment()
        } else if (requireActivity() is SixLiveActivity) {
            (requireActivity() as SixLiveActivity).showLiveFragment()
        } else if (requireActivity() is NvrLiveActivity) {
            (requireActivity() as NvrLiveActivity).showLiveFragment()
        }
    }

    private fun toMessage() {
        // Same dispatch as toLive, for the message tab. Unknown hosts do nothing.
        when (val activity = requireActivity()) {
            is SingleLiveActivity -> {
                activity.showMessageFragment()
            }
            is DoubleLiveActivity -> {
                activity.showMessageFragment()
            }
            is ThreeLiveActivity -> {
                activity.showMessageFragment()
            }
            is FiveLiveActivity -> {
                activity.showMessageFragment()
            }
            is FakeThreeLiveActivity -> {
                activity.showMessageFragment()
            }
            is FourFakeLiveActivity -> {
                activity.showMessageFragment()
            }
            is SixLiveActivity -> {
                activity.showMessageFragment()
            }
            is NvrLiveActivity -> {
                activity.showMessageFragment()
            }
        }
    }

    private fun toCloud() {
        // Requires AI alarm support; without it, noSupportCsto is shown and the screen stays.
        // Unknown hosts receive a SwitchCloudPlayBackFragment event instead. Search mode is left
        // after the switch.
        if (!viewMode.deviceInfo.isSupportAiAlarm()) {
            showErrorMsg(getString(R.string.noSupportCsto))
            return
        }
        when (val activity = requireActivity()) {
            is SingleLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is DoubleLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is ThreeLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is FiveLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is FakeThreeLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is FourFakeLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is SixLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is NvrLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            else -> {
                EventBusUtil.getEventBus().post(Event.SwitchCloudPlayBackFragment())
            }
        }
        exitSearchMessage()
    }

    private fun ifShowTimeBarHint() {
        with(binding) {
            // Shows the hint only the first time for each did. The flag is stored at once, so
            // later visits never show it.
            tvTimeBarHint.isVisible = !DeviceInfoSp.getDeviceLocalPlayBackTimeBarHintShow(viewMode.deviceInfo.did)
            DeviceInfoSp.setDeviceLocalPlayBackTimeBarHintShow(viewMode.deviceInfo.did, true)
        }
    }

    /**
     * 上一天回溯
     */
    private fun lastDay() {
        // Calendar is lenient by default, so the day minus one rolls over. Day 1 becomes day 0,
        // which resolves to the last day of the previous month, and January 1 resolves into the
        // previous year. Both labels come from the same millisecond value.
        val c = Calendar.getInstance()
        //此方法设置的时区为当前系统默认时区
        c.set(Calendar.YEAR, Integer.parseInt(nowSelectDayTime.substring(0, 4)))
        c.set(Calendar.MONTH, Integer.parseInt(nowSelectDayTime.substring(5, 7)) - 1)
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(nowSelectDayTime.substring(8, 10)) - 1)
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        val time = c.timeInMillis
        binding.tvCalendar.text = toYYYYMMDD_(time)
        nowSelectDayTime = toYYYYMMDD_HHMMSS(time)
        LogUtils.e("nowSelectDayTime" + ":$nowSelectDayTime")
        //停止之前的
        stopPlayBack()
        getTodayPlayBack(false)
        isFirst = true
        lastPlayIndex = -1
        binding.tvNoResultHint.isVisible = false
        binding.tvAiResultHint.isVisible = false
    }

    /**
     * 下一天回溯
     */
    private fun nextDay() {
        // The move happens only when the next day's midnight is not after now, so today is the
        // last reachable day. isFirst, lastPlayIndex and the hints are reset even when the day
        // stays the same.
        val c = Calendar.getInstance()
        //此方法设置的时区为当前系统默认时区
        c.set(Calendar.YEAR, Integer.parseInt(nowSelectDayTime.substring(0, 4)))
        c.set(Calendar.MONTH, Integer.parseInt(nowSelectDayTime.substring(5, 7)) - 1)
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(nowSelectDayTime.substring(8, 10)) + 1)
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        val time = c.timeInMillis
        if (time <= Calendar.getInstance().timeInMillis) {
            binding.tvCalendar.text = toYYYYMMDD_(time)
            nowSelectDayTime = toYYYYMMDD_HHMMSS(time)
            //停止之前的
            stopPlayBack()
            getTodayPlayBack(false)
        }
        isFirst = true
        lastPlayIndex = -1
        binding.tvNoResultHint.isVisible = false
        binding.tvAiResultHint.isVisible = false
    }

    /**
     * Also runs on rotation to portrait and when leaving search. Each run sets the adapter again,
     * requests the tags for the did, and replaces the selection listener.
     */
    private fun initTagList() {
        binding.rvTagList.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )
        binding.rvTagList.adapter = tagsAdapter
        viewMode.getTagByDid(viewMode.deviceInfo.did)
        binding.rvTagList.isVisible = true

        tagsAdapter.setOnSelectTagsListener(object :TagsAdapter.OnSelectTagsListener {
            override fun onSelectTags(tagList: List<Tag>) {
                // Checks run in order. A sound AI tag of trainType 2 without a sound smart alarm
                // opens the sound ad. Any AI tag (tagType 2) while openStatus is 0 opens the AI
                // ad. The customize tag opens device settings with fromType 2 and sets jumpPause
                // so that onResume reloads the tags. Only a selection passing all three becomes
                // the filter.
                val aiEnable = if (tagsAdapter.openStatus == 0) {
                    tagList.filter { it.tagType == 2 }.isNotEmpty()
                } else false
                val sound = tagList.filter { it.tagType == 2 && it.trainType == 2 && !viewMode.deviceInfo.isHaveSoundSmartAlarm() }.isEmpty()
                val diy = tagList.filter { it.tagShowName == getString(R.string.customize)}.isEmpty()
                if (!sound){
                    showSoundAiAlarmAdDialog()
                    return
                }
                if (aiEnable) {
                    showAiAlarmAdDialog()
                    return
                }
                if (!diy) {
                    jumpPause = true
                    ARouter.getInstance().build("/setting/DeviceSettingActivity")
                        .withParcelable("deviceInfo", viewMode.deviceInfo)
                        .withInt("fromType", 2)
                        .navigation()
                    return
                }

                // An accepted selection becomes the new filter. Paging restarts at 1 and
                // lastPlayIndex at -1, so the highlight is resolved again when the page arrives.
                selectTagList = tagList
                page = 1
                newsAdapter.clear()
                binding.llNoMsg.isVisible = tagList.size < 0
                lastPlayIndex = -1
                getMessageList()
            }
        })
    }

    private fun initPlayBackView() {
        // The render mode depends on the device type and the selected channel
        with(binding.ipcVideoPanel) {

            // The render mode numbers go straight to ipcVideoPanel, chosen per device family from
            // viewChannel. The checks are separate ifs, apart from the fake-five/XC003 fake-four
            // pair, so when a type matches several of them the last matching setRenderMode is
            // applied.
            if (DeviceUtil.isXc00Double(viewMode.deviceInfo.devType)
                || DeviceUtil.isXc00FakeDouble(viewMode.deviceInfo.devType)
            ) {
                if (DeviceUtil.isXc00Double(viewMode.deviceInfo.devType)) {
                    setRenderMode(if (viewChannel == 0) 3 else 4)

                } else {
                    setRenderMode(if (viewChannel == 0) 0 else 10)
                }
            }


            if (DeviceUtil.isXc00FakeOneToThree(viewMode.deviceInfo.devType)) {
                setRenderMode(
                    when (viewChannel) {
                        0 -> {
                            0
                        }

                        1 -> {
                            1
                        }

                        else -> {
                            2
                        }
                    }
                )
            }

            if (DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType)) {
                setRenderMode(
                    when (viewChannel) {
                        0 -> {
                            7
                        }

                        1 -> {
                            8
                        }

                        else -> {
                            9
                        }
                    }
                )
            }

            // For the fake three, four and five families the fake OSD time label is hidden on
            // channel 0 and shown on the other channels. For XC003 fake four, channel 2 also hides
            // it.
            if (DeviceUtil.isXc00FakeThree(viewMode.deviceInfo.devType)) {
                when (viewChannel) {
                    0 -> {
                        setRenderMode(3)
                        binding.tvOsd.visibility = View.GONE
                    }

                    1 -> {
                        setRenderMode(5)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    else -> {
                        setRenderMode(6)
                        binding.tvOsd.visibility = View.VISIBLE
                    }
                }
            }

            if (DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType)) {
                when (viewChannel) {
                    0 -> {
                        setRenderMode(3)
                        binding.tvOsd.visibility = View.GONE
                    }

                    1 -> {
                        setRenderMode(11)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    2 -> {
                        setRenderMode(5)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    else -> {
                        setRenderMode(6)
                        binding.tvOsd.visibility = View.VISIBLE
                    }
                }
            }

            if (DeviceUtil.isXc00FakeFive(viewMode.deviceInfo.devType)) {
                when (viewChannel) {
                    0 -> {
                        setRenderMode(7)
                        binding.tvOsd.visibility = View.GONE
                    }

                    1 -> {
                        setRenderMode(12)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    2 -> {
                        setRenderMode(13)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    3 -> {
                        setRenderMode(14)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    else -> {
                        setRenderMode(15)
                        binding.tvOsd.visibility = View.VISIBLE
                    }
                }
            } else if (DeviceUtil.isXc003FakeFour(viewMode.deviceInfo.devType)) {
                when (viewChannel) {
                    0 -> {
                        setRenderMode(7)
                        binding.tvOsd.visibility = View.GONE
                    }

                    1 -> {
                        setRenderMode(17)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    2 -> {
                        setRenderMode(9)
                        binding.tvOsd.visibility = View.GONE
                    }

                    else -> {
                        setRenderMode(16)
                        binding.tvOsd.visibility = View.VISIBLE
                    }
                }
            }

            // Non-NVR devices get a decode callback. For each decoded frame, while AI is both
            // supported and selected for the did, it launches DelayedAiInitTask on the fragment's
            // lifecycle scope, so these tasks stop with the fragment.
            if (!DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
                setDecodeDone { frameInfo, data ->
                    if (AppSettingSp.getConfigSupportAi(deviceInfo!!.did)
                        && AppSettingSp.getConfigSelectedAi(deviceInfo!!.did)
                    ) {
                        lifecycleScope.launch {
                            DelayedAiInitTask(this@LocalPlayBackFragment, frameInfo, data).invoke()
                        }
                    }
                }
                setUseAiNoAnim(false)
            }
            viewMode.setPlayBackMediaInterface(videoRender)
        }
    }

    private fun setVoiceUI() {

        // The panel and both voice icons change only when the wanted state differs from the
        // applied one, so repeated calls do not start or stop the sound twice.
        if (isCurrPlaySound == isPlaySound) {
            LogUtils.e("isCurrPlaySound $isPlaySound ")
            return
        }
        isCurrPlaySound = isPlaySound
        LogUtils.e("setVoiceUI $isPlaySound ")

        if (isPlaySound) {
            binding.ipcVideoPanel.playSound()
            binding.tvVoice.setTextColor(App.app.getColor(R.color.color_666666))

            val drawable = App.app.getDrawable(R.mipmap.ic_voice)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.tvVoice.setCompoundDrawables(null, drawable, null, null) //设置到哪个位置
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_voice_white)
        } else {
            binding.ipcVideoPanel.stopSound()
            binding.tvVoice.setTextColor(App.app.getColor(R.color.color_666666))
            val drawable = App.app.getDrawable(R.mipmap.ic_no_voice)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.tvVoice.setCompoundDrawables(null, drawable, null, null) //设置到哪个位置
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_no_voice_white)
        }
    }

    private fun showAiAlarmAdDialog() {
        // Clears the message list and marks this dialog as the one to rebuild when
        // deviceAlarmOrder delivers. An empty hint text gives a plain dialog; otherwise the dialog
        // shows the order text and a renew button.
        newsAdapter.clear()
        isShowAiAlarmAdDialog = true
        isShowSoundAiAlarmAdDialog = false
        viewMode.getPlayBackSmartAlarmOrderHint(requireContext(), 0) {
            if (it.isEmpty()) {
                localAiAlarmAdDialog = LocalAiAlarmAdDialog(requireContext()).apply {
                    setDeviceInfo(viewMode.deviceInfo)
                    setFromType(2)
                    show()
                }
                localAiAlarmAdDialog?.setOnCancelListener {


                }
            } else {
                localAiAlarmAdDialog = LocalAiAlarmAdDialog(requireContext()).apply {
                    setOrderContent(it)
                    setDeviceInfo(viewMode.deviceInfo)
                    setType(4)
                    setFromType(2)
                    // The point code starts as Gjbj135, becomes Gjbj139 when the stored state is
                    // "2", and becomes Gjbj133 when the state is empty and the first order's level
                    // is "1". The renew page gets the first order as JSON. If orders are not
                    // loaded, getOrderReminders is asked first, and the point code is reported
                    // either way.
                    setClickListener {
                        var point = "Gjbj135"
                        val smartAlarmState =
                            DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                        if ("2" == smartAlarmState) {
                            point = "Gjbj139"
                        }
                        val value = viewMode.deviceAlarmOrder.value
                        if (value != null) {
                            if (value.size > 0) {
                                if ("" == smartAlarmState) {
                                    if ("1" == value[0].level) {
                                        point = "Gjbj133"
                                    }
                                }
                                WebViewUtil.gotoAiAlarmRenew(
                                    requireContext(),
                                    viewMode.deviceInfo, value[0].toJson(), false, point
                                )
                            }
                        } else {
                            // Orders are not loaded yet, fetch them first
                            viewMode.getOrderReminders { orders ->
                                if (orders.isNotEmpty()) {
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(),
                                        viewMode.deviceInfo, orders[0].toJson(), false, point
                                    )
                                }
                            }
                        }
                        PointUtil.appPoint(
                            viewMode.deviceInfo, "", "A12", point, "2"
                        )
                    }
                    show()
                }
                localAiAlarmAdDialog?.setOnCancelListener {

                }
            }
        }
    }

    private fun initPlayStatueView() {
        with(binding) {
            ivPlayStatue.setOnClickListener {
                // While playing, the centre button pauses with stopPlayBack(false), which keeps
                // the sound choice. Otherwise it replays the remembered segment at its stored
                // offset.
                if (viewMode.playBackStatus == LiveViewModel.PlayBackStatus.PlayBackStart) {
                    stopPlayBack(false)
                } else {
                    viewMode.nowPlayAvSent2?.let {
                        startPlayBack(it, viewMode.params)
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun showChannelPopup(view: View, marginBottom: Float, marginRight: Float) {
        // One menu item per local channel, labelled with the 1-based channel format. Fake-four
        // devices always list two items, and the item at channelValue is checked.
        val menuList = ArrayList<Menu>()
        var number = DeviceUtil.localChannelNum(viewMode.deviceInfo.devType, viewMode.deviceInfo.did)
        if (DeviceUtil.isFakeFour(viewMode.deviceInfo.devType)) {
            number = 2
        }
        for (i in 0 until number) {
            menuList.add(
                Menu(
                    String.format(
                        Locale.ENGLISH, getString(com.miterel.aisee.res.R.string.channel), i + 1
                    ), channelValue == i
                )
            )
        }
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setOnItemListener(object : OnItemListener {
            override fun onItem(position: Int, menu: Menu) {
                // Single-stream families (one-to-many, fake one-to-three, fake double) switch
                // channel by render mode alone. The other families need a stop and a fresh segment
                // fetch for the new channel.
                val needReloadVideo =
                    !DeviceUtil.isOneToMore(viewMode.deviceInfo.devType) && !DeviceUtil.isFakeOneToThree(
                        viewMode.deviceInfo.devType
                    ) && !DeviceUtil.isFakeDouble(viewMode.deviceInfo.devType)
                channelValue = position
                // Maps the menu position to the device channel. Examples: fake-five position 0
                // maps to channel 0, positions 1 and 2 map to 1, and higher positions map to 2.
                // NVR positions 0–4 map to themselves, and anything higher maps to 5. Real-four
                // positions above 2 map to 3. Unlisted families use the position as is.
                viewMode.nowChannel = (
                    if (DeviceUtil.isOneToMore(viewMode.deviceInfo.devType) || DeviceUtil.isFakeOneToThree(
                            viewMode.deviceInfo.devType
                        ) || DeviceUtil.isFakeDouble(viewMode.deviceInfo.devType)
                    ) {
                        0
                    } else if (DeviceUtil.isFakeFour(viewMode.deviceInfo.devType)) {
                        if (position == 0) {
                            0
                        } else {
                            1
                        }
                    } else if (DeviceUtil.isFakeThree(viewMode.deviceInfo.devType)) {
                        when (position) {
                            1, 2 -> {
                                1
                            }

                            else -> {
                                0
                            }
                        }
                    } else if (DeviceUtil.isFakeFive(viewMode.deviceInfo.devType)) {
                        when (position) {
                            0 -> {
                                0
                            }

                            1, 2 -> {
                                1
                            }

                            else -> {
                                2
                            }
                        }
                    } else if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
                        when (position) {
                            0 -> {
                                0
                            }

                            1 -> {
                                1
                            }

                            2 -> {
                                2
                            }

                            3 -> {
                                3
                            }

                            4 -> {
                                4
                            }

                            else -> {
                                5
                            }
                        }
                    } else if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType)) {
                        when (position) {
                            0 -> {
                                0
                            }

                            1 -> {
                                1
                            }

                            2 -> {
                                2
                            }

                            else -> {
                                3
                            }
                        }
                    } else {
                        position
                    }
                )


                // Four-to-six devices override the mapped channel and set a render mode per
                // position. The renderMode call after this block then replaces that render mode.
                if (DeviceUtil.isFourToSix(viewMode.deviceInfo.devType)) {
                    when (position) {
                        0 -> {
                            viewMode.nowChannel = 0
                            binding.tvOsd.visibility = View.GONE
                            binding.ipcVideoPanel.setRenderMode(0)
                        }

                        1 -> {
                            viewMode.nowChannel = 2
                            binding.tvOsd.visibility = View.GONE
                            binding.ipcVideoPanel.setRenderMode(0)
                        }

                        2 -> {
                            viewMode.nowChannel = 3
                            binding.tvOsd.visibility = View.VISIBLE
                            binding.ipcVideoPanel.setRenderMode(1)
                        }

                        3 -> {
                            viewMode.nowChannel = 1
                            binding.tvOsd.visibility = View.VISIBLE
                            binding.ipcVideoPanel.setRenderMode(1)
                        }

                        4 -> {
                            viewMode.nowChannel = 1
                            binding.tvOsd.visibility = View.VISIBLE
                            binding.ipcVideoPanel.setRenderMode(2)
                        }

                        else -> {
                            viewMode.nowChannel = 3
                            binding.tvOsd.visibility = View.VISIBLE
                            binding.ipcVideoPanel.setRenderMode(2)
                        }
                    }
                }
                LogUtils.e("nowChannel:" + viewMode.nowChannel)
                // The old channel's stream is stopped before the new channel's segments are
                // requested, without today's-time positioning.
                if (needReloadVideo) {
                    // 停掉旧通道的视频
                    stopPlayBack()
                    //重新获取新通到的视频信息
                    getTodayPlayBack(false)
                }

                //设置窗口比例
                binding.ipcVideoPanel.setRenderMode(
                    DeviceUtil.renderMode(
                        viewMode.deviceInfo.devType, position, false
                    )
                )
                popupMenu.dismiss()
            }
        })
        if (requireActivity().isLandscape()) popupMenu.setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_landscape_bg)
        else popupMenu.setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_bg)
        popupMenu.setMenuData(menuList)
        popupMenu.setOffsetY(Screen.dip2px(requireContext(), marginBottom))
        popupMenu.setOffsetX(Screen.dip2px(requireContext(), marginRight))
        popupMenu.setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            .setBlurBackgroundEnable(false).setBackground(Color.TRANSPARENT).showPopupWindow(view)
    }

    private fun checkMediaPermission(channel: Int, sTimeDay: STimeDay) {
        // Stored before any permission check, because the permission callback resumes the download
        // from this field. Android 13 (TIRAMISU) and later check READ_MEDIA_VIDEO; older versions
        // check WRITE_EXTERNAL_STORAGE.
        downLoadSTimeDay = sTimeDay
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_MEDIA_VIDEO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startDownLoadFile(channel, sTimeDay)
            } else {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startDownLoadFile(channel, sTimeDay)
            } else {
                videoPermissionLaunch.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    private fun initHpView() {
        // Landscape overlay: device title, a white-text time bar, a back button that requests
        // portrait, screenshot and sound buttons.
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName
        binding.tbvHpPlaybackBar.setFontColor(Color.WHITE)
        binding.ivBack.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.tvHpScreenshot.setOnClickListener {
            showStoragePermission()
        }
        binding.ivHpVoice.setOnClickListener {
            isPlaySound = !isPlaySound
            setVoiceUI()
        }
        // A single tap toggles the landscape menu. While playback is not idle and no error layout
        // shows, it also shows the play/pause button for three seconds.
        binding.ipcVideoPanel.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                if (requireActivity().isLandscape()) {
                    if (binding.flHpMenu.isGone) {
                        binding.flHpMenu.visibility = View.VISIBLE
                    } else {
                        binding.flHpMenu.visibility = View.GONE
                    }
                }
                if (viewMode.playBackStatus != LiveViewModel.PlayBackStatus.PlayBackIdle) {
                    LogUtils.e("playBackStatus:" + viewMode.playBackStatus)
                    if (binding.frErrorLayout.isVisible) return
                    binding.ivPlayStatue.start3SecondShowHind()
                }
            }

            override fun onDoubleClick() {}
        })
    }

    private fun checkPicturePermission() {
        // Requests the media-images permission on Android 13 and later and write storage below;
        // the launcher callback takes the screenshot once granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_MEDIA_IMAGES
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                screenShot()
            } else {
                picturePermissionLaunch.launch(Manifest.permission.READ_MEDIA_IMAGES)
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                screenShot()
            } else {
                picturePermissionLaunch.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    private fun showStoragePermission() {
        // When the permission is missing, an explanation dialog comes first, and only its confirm
        // button leads to the system prompt.
        val storagePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }

        if (ActivityCompat.checkSelfPermission(
                requireContext(), storagePermission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(com.miterel.aisee.res.R.string.request_storage_permission_content),//正文内容
                { checkPicturePermission() },//确定按钮事件
                { }, //取消按钮事件
                getString(com.miterel.aisee.res.R.string.not_open), //取消按钮文本
                getString(com.miterel.aisee.res.R.string.open),//确定按钮文本
                com.miterel.aisee.res.R.color.color_666666,
                getString(com.miterel.aisee.res.R.string.request_storage_permission_title) // 标题
            )
        } else {
            checkPicturePermission()
        }
    }

    private fun screenShot() {
        // This guard blocks overlapping captures. The flag is cleared on the UI thread when the
        // capture callback returns.
        if (screenShoting) return
        screenShoting = true
        // The same millisecond file name serves the app-private capture and the public copy.
        val fileName = "${System.currentTimeMillis()}.png"
        val path = createPicPath(fileName, viewMode.deviceInfo.did)
        val publicPath = createPicPath(fileName, viewMode.deviceInfo.did, false)
        showLoading()
        binding.ipcVideoPanel.screenShotAction({
            runOnUI {
                hindLoading()
                screenShoting = false
            }
            // A null result means no image was written, so nothing is copied. The copy runs on the
            // callback's thread, not on the UI thread.
            if (it != null) {
                path.copyFileToAnyWhere(publicPath)

            }
        }, path, viewMode.streamResolution)
    }

    private fun initCalendarText() {
        // The date label opens the PopupCalendar2 variant of the calendar.
        binding.tvCalendar.setOnClickListener {
            showCalendar2()
        }
    }

    private fun startDownLoadFile(badge: Int, sTimeDay: STimeDay) {
        // The badge argument is the channel passed on to the view model's download.
        viewMode.downLoadFile(badge, sTimeDay)
    }

    private fun setPlayBackListLiveData() {
        // Removing earlier observers keeps a repeated call from onHiddenChanged from handling each
        // list twice.
        viewMode.playbackLiveData.removeObservers(this)
        viewMode.playbackLiveData.observe(this) { list ->
            recordTimesPlayBack = list
            val recordTimes = mutableListOf<TimeBarView.RecordTime>()

            // Each track is shifted by this offset before drawing. Example: a segment at 10:00:00
            // lasting 60 s gives start 36002 and end 36064, since the end adds the offset again on
            // top of the shifted start.
            val buffer = 2 //这里默认回放时间有偏移值

            for (avEvent2 in list) {
                val start =
                    avEvent2.sTimeDay.hour * 3600 + avEvent2.sTimeDay.minute * 60 + avEvent2.sTimeDay.second + buffer
                val end = start + avEvent2.recTime + buffer
                val type = avEvent2.event

                recordTimes.add(TimeBarView.RecordTime(start, end, type.toInt()))

            }
            LogUtils.e("recordTime:${list.size}")
            binding.tbPlaybackBar.addRecordTimeList(recordTimes)

            binding.tbvHpPlaybackBar.addRecordTimeList(recordTimes)

            // Today plays its latest segment and other days play their first. The time bars jump
            // to that segment's unshifted start.
            if (list.isNotEmpty()) { //包含数据
                val nowDay = getNowTime().substring(0, 10)
                val selectDay = nowSelectDayTime.substring(0, 10)
                val selectAvEvent2 = if (nowDay == selectDay) {
                    list.last()
                } else {
                    list.first()
                }

                startPlayBack(selectAvEvent2)
                val startSecond =
                    (selectAvEvent2.sTimeDay.hour * 3600) + (selectAvEvent2.sTimeDay.minute * 60) + (selectAvEvent2.sTimeDay.second)
                binding.tbPlaybackBar.setCurrentTime(startSecond)
                binding.tbvHpPlaybackBar.setCurrentTime(startSecond)

                switchMenuBtnToEnable(true)
                deaLocalNoRecordHook(false)
                dealCloudAdView(false)
                showTagAndMessage(true)

                //这里记录好开始结束时间 0点+时间
                val startTimeAvEvent2 = list.first()
                // Sets the message window. Example: a first segment at 06:30:00 gives midnight +
                // 23,400,000 ms. A last segment at 21:00:00 lasting 300 s gives midnight +
                // 75,900,000 ms.
                playbackStartTime = get0000Time() + (startTimeAvEvent2.let {
                    it.sTimeDay.hour * 3600 + it.sTimeDay.minute * 60 + it.sTimeDay.second
                }) * 1000L

                val endTimeAvEvent2 = list.last()
                playbackEndTime = get0000Time() + (endTimeAvEvent2.let {
                    it.sTimeDay.hour * 3600 + it.sTimeDay.minute * 60 + it.sTimeDay.second + it.recTime
                }) * 1000L

                // Messages and summaries for the day load only after segments exist, and the
                // controls are enabled here.
                page = 1
                newsAdapter.clear()
                getMessageList()

                startLoadSummaryEvent()
                btnEnable(true)
            } else { //当天无数据
                // With no segments, viewing controls stay disabled but the date controls remain
                // usable so another day can be picked. The today_no_record toast needs a card
                // reporting a positive total.
                switchMenuBtnToEnable(false)
                deaLocalNoRecordHook(true)
                dealCloudAdView(true)
                viewMode.nowPlayAvSent2 = null

                btnEnable(false, false)
                if (viewMode.deviceInfoResp?.isHaveTF == true) {
                    if ((viewMode.deviceInfoResp?.total ?: 0) > 0) {
                        showErrorMsg(getString(RES_R.string.today_no_record))
                    }
                }

                hindLoading()
                binding.llLoading.visibility = View.GONE
            }

            // The card state banner is refreshed after every list. With segments, the first-show
            // AI dialog gets priority over the ad dialog.
            dealSdStateView()

            if (!recordTimesPlayBack.isNullOrEmpty()) {
                showPlayBackAiFirstShowDialog()
            } else {
                dealAdConfigList()
            }
        }
    }

    /**
     * 展示序列回放向页面弹框
     */
    private fun showPlayBackAiFirstShowDialog() {
        // Applies only to devices with cloud storage, AI alarm support and a smart alarm. The
        // dialog shows once per did and never while the fragment is hidden; in every other case
        // the ad config is checked instead.
        if (viewMode.deviceInfo.isHaveCloudStorage()
            && viewMode.deviceInfo.isSupportAiAlarm()
            && viewMode.deviceInfo.isHaveSmartAlarm()
        ) { //具备开通云存的能力
            val did = viewMode.deviceInfo.did
            val deviceSdPlayBackAiFirstShow =
                DeviceInfoSp.getDeviceSdPlayBackAiFirstShow(did)
            if (!deviceSdPlayBackAiFirstShow && !isHidden) {
                PlayBackAiFirstShowDialog(requireContext())
                    .apply { setType(1) }
                    .apply { setDeviceName(viewMode.deviceInfo.devName) }
                    .apply { setDeviceInfo(viewMode.deviceInfo) }
                    .show()

                DeviceInfoSp.setDeviceSdPlayBackAiFirstShow(did, true)
            } else {
                dealAdConfigList()
            }
        } else {
            dealAdConfigList()
        }
    }

    //设置入口类型
    fun setFromAdType(type: Int) {
        fromAdType = type
    }

    @Subscribe
    fun onSwitchHomeFromTypeFragment(event: Event.AdSwitchHomeFromTypeFragment) {
        // Type 4 asks the next onResume to rebuild the panel setup.
        if (event.type == 4) {
            isNeedRedoPlayBackView = true
        }
    }

    private fun dealAdConfigList() {
        // Runs only while the per-device card flag is set, firstShowDialog is false and the
        // fragment is visible. Entries for this did with an end time are checked. An openType 1
        // entry pointing at a cloud or AI page that the device cannot use is skipped. A marketType
        // 1 entry passing the time comparison and the stored count/interval condition is shown
        // once, recorded, and clears the card flag. Exceptions are printed and dropped.
        try {
            val did = viewMode.deviceInfo.did
            val adPopupsPeriorShow1 = DeviceInfoSp.getAdPopupsPeriorShow(did, "card")
            if (adPopupsPeriorShow1 && !firstShowDialog && !isHidden) {
                advListData?.let { advList ->
                    advList.forEach { advListResp ->
                        if (!advListResp.cardReplayList.isNullOrEmpty()) {
                            for (dataResp in advListResp.cardReplayList) {
                                if (dataResp.did == viewMode.deviceInfo.did) {
                                    if (!dataResp.endTime.isNullOrEmpty()) {
                                        // endTime is in seconds, so it is scaled to milliseconds
                                        // before being formatted for comparison with currentTime.
                                        val timeReal =
                                            (dataResp.endTime.toLong() * 1000L).toYYYYMMDD_HHMMSS()
                                        val timesByTimestamp =
                                            compareTimesByTimestamp(com.ixroto.base.extra.currentTime, timeReal)

                                        val configTypeAndDevice = "${dataResp.advId}_${dataResp.did}"
                                        if (
                                            ((dataResp.openType == 1 && dataResp.goUrl.contains("/cloudstorge/birds/suit")) && !viewMode.deviceInfo.isSupportCloud())
                                            || ((dataResp.openType == 1 && dataResp.goUrl.contains("/cloudstorge/birds/intelligentAlarm")) && !viewMode.deviceInfo.isSupportAiAlarm())
                                        ) { //跳转回放包，但设备不支持云存储

                                        } else {
                                            if (dataResp.marketType == 1) {
                                                if (timesByTimestamp) {
                                                    if (DeviceInfoSp.getAdPopupsConditionShow(
                                                            configTypeAndDevice,
                                                            "card",
                                                            dataResp.popUpsTotal,
                                                            dataResp.popUpsInterval
                                                        )
                                                    ) { //可以展示
                                                        AdConfigDialog(requireContext())
                                                            .apply { setAdvData(dataResp) }
                                                            .apply { setDeviceInfo(viewMode.deviceInfo) }
                                                            .apply { setActivity(requireActivity()) }
                                                            .apply { setFromType(fromAdType) }
                                                            .show()

                                                        //存储
                                                        DeviceInfoSp.setAdPopupsConditionShow(
                                                            configTypeAndDevice,
                                                            "card"
                                                        )

                                                        //设置为false
                                                        DeviceInfoSp.setAdPopupsPeriorShow(
                                                            did,
                                                            "card",
                                                            false
                                                        )

                                                        // Ends the whole scan, so no later advList
                                                        // entry is shown.
                                                        return
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 刷新SD 卡状态
    private fun dealSdStateView() {
        // NVRs never show the card state text. For other devices, tapping it opens the help page
        // with mode 5 for an anomaly and 4 otherwise, passing total and free.
        val deviceType = viewMode.deviceInfo.devType

        if (DeviceUtil.isNvr(deviceType)) {
            binding.flSdStateTextLayout.visibility = View.GONE
            return
        }

        binding.flSdStateTextLayout.setOnClickListener {
            viewMode.deviceInfoResp?.apply {
                WebViewUtil.gotoLocalPlayBackOptimize(
                    requireContext(),
                    viewMode.deviceInfo,
                    if (tfIsAnomaly) 5 else 4,
                    total,
                    free
                )
            }
        }

        (viewMode.playbackLiveData.value)?.let { list ->

            viewMode.deviceInfoResp?.let {

                // The free-space banner needs a positive total, at least one segment, and a device
                // that supports cloud without a plan. The outer layout also honours the weekly
                // close timer in checkShowSdState.
                if (it.total > 0 && list.isNotEmpty() && viewMode.deviceInfo.isSupportCloud() && !viewMode.deviceInfo.isHaveCloudStorage()) {

                    binding.flSdStateTextLayout.visibility = View.VISIBLE

                    // Example: free 3,000 and total 16,000 give 18.75, shown as "18.8%". Being
                    // under 20, the percentage part is colored red.
                    val fl = it.free.toFloat() / it.total.toFloat() * 100f
                    val free = String.format("%.1f", fl) + "%"
                    val freeState =
                        "${requireContext().getString(com.miterel.aisee.res.R.string.sd_space_free)}" + free

                    binding.flSdStateLayout.visibility = if (checkShowSdState()) View.VISIBLE else View.GONE

                    binding.iSdBad.root.visibility = View.GONE
                    binding.iSdNormal.root.visibility = View.VISIBLE

                    val spannableString = SpannableString(freeState)
                    val precent = it.free / it.total.toFloat() * 100f
                    if (precent < 20f) {
                        spannableString.setSpan(
                            ForegroundColorSpan(requireContext().getColor(com.miterel.aisee.res.R.color.color_ff2525)),
                            freeState.indexOf(free),
                            spannableString.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    binding.iSdNormal.tvFreePercent.text = spannableString


                    PointUtil.appPoint(deviceInfo, "a4", "A6", if (isGoogleTag()) "Q96" else "L104", "1")

                    PointUtil.appPoint(deviceInfo, "a4", "A6", if (isGoogleTag()) "Q97" else "L105", "1")

                } else {
                    binding.flSdStateTextLayout.visibility = View.GONE
                    binding.iSdNormal.root.visibility = View.GONE
                    PointUtil.appPoint(deviceInfo, "a4", "A6", if (isGoogleTag()) "Q97" else "L105", "1")
                }
            }

            // With segments, total codes -2, -3, -1 and -5 override the normal banner with the
            // bad-card layout. This ignores the close timer.
            if (list.isNotEmpty()) {
                viewMode.deviceInfoResp?.let {
                    when (it.total) {

                        -2, -3, -1, -5 -> {
                            binding.flSdStateLayout.visibility = View.VISIBLE
                            binding.iSdBad.root.visibility = View.VISIBLE
                            binding.iSdNormal.root.visibility = View.GONE
                            binding.flSdStateTextLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        // Closing either banner stores the close time for checkShowSdState. If summaries are
        // showing, the key-event area returns in the freed space.
        binding.iSdNormal.ivClose.setOnClickListener {
            DeviceInfoSp.setDeviceSdStateShow(
                viewMode.deviceInfo.did,
                System.currentTimeMillis()
            )
            binding.flSdStateLayout.visibility = View.GONE
            if (binding.rvSummaryList.visibility == View.VISIBLE || binding.llSummaryHint.visibility == View.VISIBLE) {
                showKeyEventUI(true)
            }
        }

        binding.iSdBad.ivClose.setOnClickListener {
            DeviceInfoSp.setDeviceSdStateShow(
                viewMode.deviceInfo.did,
                System.currentTimeMillis()
            )
            binding.flSdStateLayout.visibility = View.GONE
            if (binding.rvSummaryList.visibility == View.VISIBLE || binding.llSummaryHint.visibility == View.VISIBLE) {
                showKeyEventUI(true)
            }
        }

        binding.iSdNormal.tvUpdateCloud.setOnClickListener {
            WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "3", false, false)
        }

        binding.iSdBad.tvFormatting.setOnClickListener {
            showTfFormatDialog()
        }
    }

    private fun checkShowSdState(): Boolean {
        val sdStateShow = DeviceInfoSp.getDeviceSdStateShow(viewMode.deviceInfo.did)
        // A stored value of 0 means the banner was never closed. Example: closed six days ago
        // gives 518,400,000 ms, under 604,800,000, so it stays hidden. After seven days it
        // returns.
        if (sdStateShow == 0L) return true
        // show again once a week has passed since it was closed
        return (System.currentTimeMillis() - sdStateShow) >= 7 * 24 * 60 * 60 * 1000L
    }

    private fun btnEnable(isEnable: Boolean, isEnableDate: Boolean = true) {
        // When isEnableDate is false, the date controls stay enabled whatever isEnable says, so
        // the user can still change day on an empty day.
        binding.apply {
            tvRecord.isEnabled = isEnable
            tvShot.isEnabled = isEnable
            tvVoice.isEnabled = isEnable
            tvFile.isEnabled = isEnable
            tvChannel.isEnabled = isEnable
            ivHp.isEnabled = isEnable
            if (isEnableDate) {
                ivLastCalendar.isEnabled = isEnable
                ivNextCalendar.isEnabled = isEnable
                tvCalendar.isEnabled = isEnable
            } else {
                ivLastCalendar.isEnabled = true
                ivNextCalendar.isEnabled = true
                tvCalendar.isEnabled = true
            }
        }
    }

    fun showTagAndMessage(isShow: Boolean) {
        // The time bar always follows the tag list's visibility. The search bar is told via
        // SwitchPlayBackSearchIsShow. Hiding also hides the key-event area.
        lastShowTagAndMessageState = isShow
        binding.flTimeBarLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.rvTagList.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.rvMessageList.visibility = if (isShow) View.VISIBLE else View.GONE

        binding.flTimeBarLayout.apply {
            visibility = if (binding.rvTagList.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        EventBusUtil.getEventBus().post(Event.SwitchPlayBackSearchIsShow(isShow))

        if (!isShow) {
            showKeyEventUI(false)
        }
    }

//    属于fake osd

    private fun initFakeTimeView(timeStr: String) {

        // The date and time OSD is drawn only for non-zero channels on devices where openLivePts
        // allows it. Otherwise the label is cleared.
        val versionFlag = DeviceUtil.openLivePts(viewMode.deviceInfo.devType, false, channelValue) && channelValue > 0

        val str = if (versionFlag) {
            "$nowSelectYYMMDD $timeStr"
        } else {
            ""
        }

        if (versionFlag) {
            LogUtils.e("---ext initFakeTimeView timeStr:" + timeStr + " osd:" + str)
        }

        binding.tvOsd.text = str
    }

    //获取现在是否大于三天
    private fun checkNowDayIsMoreThreeDay(): Boolean {
        // Both calendars keep the current time of day, since only year, month and day are set, so
        // the difference is whole days apart from the microseconds between the two getInstance
        // calls. The threshold is 259,200,000 ms. Example: two days apart gives false, three gives
        // true, in either direction because of abs.
        val nowTimeStr = getNowTime()
        val nowYear = nowTimeStr.substring(0, 4).toInt()
        val nowMonth = nowTimeStr.substring(5, 7).toInt()
        val nowDay = nowTimeStr.substring(8, 10).toInt()

        val nowSelectYear = nowSelectDayTime.substring(0, 4).toInt()
        val nowSelectMonth = nowSelectDayTime.substring(5, 7).toInt()
        val nowSelectDay = nowSelectDayTime.substring(8, 10).toInt()

        val now = Calendar.getInstance()
        val nowSelect = Calendar.getInstance()
        // Calendar months are zero-based
        now[nowYear, nowMonth - 1] = nowDay
        nowSelect[nowSelectYear, nowSelectMonth - 1] = nowSelectDay

        val timeInMillis: Long = nowSelect.timeInMillis - now.timeInMillis

        val a = abs(timeInMillis) >= (3 * 24 * 60 * 1000 * 60)
        return a
    }

    /**
     * 显示错误提示
     * 用户选中的天数没有录像,或设备没有sd卡
     */
    private fun showNowDayNoRecordError(show: Boolean) {
        // Without card info nothing happens. A missing card shows the no-card error. Otherwise,
        // when show is true, owners of a cloud plan get a link to cloud playback, devices that
        // cannot buy cloud get rlErrorLayout2, and the rest get a buy offer whose button is hidden
        // for days under three days old. A false show clears all three error layouts and shows the
        // segment list.
        if (viewMode.deviceInfoLiveData.value != null) {
            if (viewMode.deviceInfoLiveData.value?.isHaveTF == false) {
                //设备没有sd卡,显示无sd卡错误
                val value = viewMode.deviceInfoLiveData.value
                if (value != null) {
                    showNoTfError(value.total)
                }
            } else {
                binding.llLoading.visibility = View.GONE
                if (show) {
                    //判断用户是否有购买云服务
                    if (viewMode.deviceInfo.isHaveCloud || !DeviceUtil.isSupportCloudPurchase(viewMode.deviceInfo)) {
                        if (viewMode.deviceInfo.isHaveCloud) {
                            //用户购买了云,但是当天没有录像,展示跳转引导
                            binding.frErrorLayout.visibility = View.VISIBLE
                            binding.tvCashDetail.setText(com.miterel.aisee.res.R.string.device_is_have_cloud_place_goto_cloud_player_check)
                            binding.llCheckDetailLayout.visibility = View.VISIBLE
                            binding.tvNoRecordVideo.visibility = View.GONE
                            binding.tvCheckDetail.text = HtmlCompat.fromHtml(
                                "<u>" + getString(com.miterel.aisee.res.R.string.check_cloud_playback) + "</u>",
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                            binding.btnNowTryIt.visibility = View.GONE
                            binding.rvLocalPlayBackList.visibility = View.GONE
                            binding.tvCheckDetail.setOnClickListener {
                                //直接跳转到云回放查看
                                binding.tvCloudPlayBack.callOnClick()
                                DataBuriedUtil.uploadData(
                                    viewMode.deviceInfo,
                                    "a4",
                                    "L119",
                                    "01",
                                    "A6",
                                    "2"
                                )
                            }
                            checkShouldShowCloudAd()
                            DataBuriedUtil.uploadData(
                                viewMode.deviceInfo,
                                "a4",
                                "L118",
                                "01",
                                "A6",
                                "1"
                            )
                        } else {
                            binding.rlErrorLayout2.visibility = View.VISIBLE
                        }
                    } else {
                        binding.frErrorLayout.visibility = View.VISIBLE
                        binding.tvCashDetail.setText(com.miterel.aisee.res.R.string.select_date_no_playback)
                        binding.llCheckDetailLayout.visibility = View.VISIBLE
                        binding.tvNoRecordVideo.visibility = View.GONE
                        binding.btnNowTryIt.visibility = View.VISIBLE
                        binding.rvLocalPlayBackList.visibility = View.GONE
                        binding.btnNowTryIt.setOnClickListener {
                            //去购买云服务
                            WebViewUtil.gotoBuyCloud(
                                requireContext(),
                                viewMode.deviceInfo,
                                "3"
                            )
                            DataBuriedUtil.uploadData(
                                viewMode.deviceInfo,
                                "a4",
                                "L115",
                                "01",
                                "A6",
                                "2"
                            )
                        }
                        DataBuriedUtil.uploadData(
                            viewMode.deviceInfo,
                            "a4",
                            "L114",
                            "01",
                            "A6",
                            "1"
                        )
                        checkShouldShowCloudAd()
                        if (!checkNowDayIsMoreThreeDay()) {
                            //隐藏去领取按钮,更换提示文案
                            binding.btnNowTryIt.visibility = View.GONE
                            binding.tvCashDetail.setText(com.miterel.aisee.res.R.string.select_day_no_video)
                        }
                    }

                } else {
                    binding.frErrorLayout.visibility = View.GONE
                    binding.rlErrorLayout2.visibility = View.GONE
                    binding.iCloudAdLayout.root.visibility = View.GONE
                    binding.rvLocalPlayBackList.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showSdStateBanner(useSpace: Float, free: Int, total: Int) {
        // The banner and its text show only while tfBannerIsShow is set and the device has no
        // cloud. The inner notice returns once a week after being closed. The free value is
        // colored with one of two font colors depending on the 20 threshold and rendered through
        // HtmlCompat.
        val setLastSDShowTime =
            System.currentTimeMillis() - DeviceInfoSp.getLastSDShowTime(viewMode.deviceInfo.did)
        val showLastSDNotice = setLastSDShowTime > 7 * 24 * 60 * 60 * 1000L
        binding.iSdStateBanner.root.visibility =
            if (viewMode.tfBannerIsShow && !viewMode.deviceInfo.isHaveCloud) View.VISIBLE else View.GONE
        binding.flSdStateTextLayout.visibility =
            if (viewMode.tfBannerIsShow && !viewMode.deviceInfo.isHaveCloud) View.VISIBLE else View.GONE
        binding.flSdStateTextLayout.setOnClickListener {
            WebViewUtil.cardPlayBackGotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                4,
                total,
                free
            )
        }
        binding.iSdStateBanner.clBannerLayout.visibility =
            if (showLastSDNotice) View.VISIBLE else View.GONE
        val percent: String = if (useSpace >= 20) {
            getString(com.miterel.aisee.res.R.string.sd_space_free) + "<font color=\'#FF9137\'>" + String.format(
                "%.1f",
                useSpace
            ) + "%</font>"
        } else {
            getString(com.miterel.aisee.res.R.string.sd_space_free) + "<font color=\'#F0511F\'>" + String.format(
                "%.1f",
                useSpace
            ) + "%</font>"
        }
        binding.iSdStateBanner.tvSdSpaceFree.text =
            HtmlCompat.fromHtml(percent, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.iSdStateBanner.ivClose.setOnClickListener {
            binding.iSdStateBanner.clBannerLayout.visibility = View.GONE
            DeviceInfoSp.setLastSDShowTime(viewMode.deviceInfo.did, System.currentTimeMillis())
        }
        binding.iSdStateBanner.btnUpdateStorage.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                "3"
            )
            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                "L107",
                "01",
                "A6",
                "2"
            )
        }
        binding.iSdStateBanner.llSdStateLayout.setOnClickListener {
            WebViewUtil.cardPlayBackGotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                4,
                total,
                free
            )
            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                "L106",
                "01",
                "A6",
                "2"
            )
        }
        if (showLastSDNotice) {
            DataBuriedUtil.uploadData(viewMode.deviceInfo,"a4","L104","01","A6","1")
        }
        if (viewMode.tfBannerIsShow && !viewMode.deviceInfo.isHaveCloud) {
            DataBuriedUtil.uploadData(viewMode.deviceInfo,"a4","L105","01","A6","1")
        }
    }

    //切换截图和声音按钮是否可用
    internal fun switchMenuBtnToEnable(enable: Boolean) {
        // Enabling also switches the sound on, and disabling switches it off, through isPlaySound
        // and setVoiceUI. The full-screen button shows only while the activity has explicitly
        // requested portrait.
        if (enable) {
            binding.tvShot.isEnabled = true
            binding.tvVoice.isEnabled = true
            if(requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                binding.ivHp.visibility = View.VISIBLE
            }
        } else {
            binding.tvShot.isEnabled = false
            binding.tvVoice.isEnabled = false
            binding.ivHp.visibility = View.GONE
        }
        isPlaySound = enable
        setVoiceUI()
    }

    //初始化sd卡状态监听
    private fun initTfView() {
        // Requests card info and observes it. Without a card, low-power devices retry up to three
        // times, each retry launched on GlobalScope, before showing the error. Every no-card
        // result also runs dealLocalErrorView(true). With a card, an empty fetched day shows the
        // no-record error, and otherwise the state banner is refreshed.
        viewMode.getDeviceInfo_2()
        viewMode.deviceInfoLiveData.observe(this) {
            if (!it.isHaveTF) {
                if(DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)){
                    //如果是低功耗设备,重试3次,如果第三次还是获取不到数据再展示错误视图
                    if(lowPowerDeviceCount==3){
                        showNoTfError(it.total)
                        lowPowerDeviceCount=0
                    }else{
                        GlobalScope.launch {
                            lowPowerDeviceCount++
                            viewMode.getDeviceInfo_2()
                        }
                    }
                }else{
                    showNoTfError(it.total)
                }
                dealLocalErrorView(true)
            } else {
                lowPowerDeviceCount=0
                if (isPlayBackListGet && recordTimesPlayBack != null && recordTimesPlayBack?.isEmpty() == true) {
                    showNowDayNoRecordError(true)
                } else {
                    LogUtils.e("free:" + it.free + ",total:" + it.total)
                    dealSdStateView()
                }
            }
        }
    }

    private fun showNoTfError(cashReason:Int) {
        // Returns when the cloud ad is already visible. The cashReason total of 0 selects the
        // no-card text and help mode 2, and any other value selects the abnormal-card text and
        // mode 3. Owners of a cloud plan get a link to cloud playback instead.
        if(binding.iCloudAdLayout.root.visibility == View.VISIBLE){
            //云广告存在,不能展示无sd卡错误
            return
        }
        binding.rvLocalPlayBackList.visibility = View.GONE
        binding.llLoading.visibility = View.GONE
        hindLoading()
        binding.frErrorLayout.visibility = View.VISIBLE
        binding.tvNoRecordVideo.visibility = View.GONE
        if (viewMode.deviceInfo.isHaveCloud) {
            binding.tvCheckDetail.text = HtmlCompat.fromHtml(
                "<u>" + getString(com.miterel.aisee.res.R.string.check_cloud_playback) + "</u>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            binding.tvCashDetail.setText(com.miterel.aisee.res.R.string.device_is_have_cloud_place_goto_cloud_player_check)
            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                "L118",
                "01",
                "A6",
                "1"
            )
        } else {
            binding.tvCheckDetail.text = HtmlCompat.fromHtml(
                "<u>" + getString(com.miterel.aisee.res.R.string.check_reason) + "</u>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            binding.tvCashDetail.setText(if(cashReason==0) com.miterel.aisee.res.R.string.device_no_sd else com.miterel.aisee.res.R.string.check_sd_is_abnormal)
            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                if(cashReason==0) "L96" else "L100",
                "01",
                "A6",
                "1"
            )
        }
        binding.tvCheckDetail.setOnClickListener {
            if (viewMode.deviceInfo.isHaveCloud) {
                //直接跳转到云回放查看
                binding.tvCloudPlayBack.callOnClick()
                DataBuriedUtil.uploadData(
                    viewMode.deviceInfo,
                    "a4",
                    "L119",
                    "01",
                    "A6",
                    "2"
                )
            } else {
                WebViewUtil.cardPlayBackGotoBuyCloud(
                    requireContext(),
                    viewMode.deviceInfo,
                    if(cashReason==0) 2 else 3,
                    0,
                    0
                )
                DataBuriedUtil.uploadData(
                    viewMode.deviceInfo,
                    "a4",
                    if(cashReason==0) "L97" else "L101",
                    "01",
                    "A6",
                    "2"
                )
            }
        }
        this.checkShouldShowCloudAd()
    }

    private fun checkShouldShowCloudAd() {
        // Shows the cloud ad only for devices without a plan that can buy one, reporting display
        // and click through uploadData. Otherwise the ad is hidden.
        viewMode.deviceInfo?.let {
            if (!it.isHaveCloud() && DeviceUtil.isSupportCloudPurchase(it)) {
                binding.iCloudAdLayout.root.isVisible = true
                binding.iCloudAdLayout.btnNowTryIt.setOnClickListener {
                    WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "3")
                    DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L93", "01", "A6", "2")
                }
                // 埋点，曝光
                DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L92", "01", "A6", "1")
            } else {
                binding.iCloudAdLayout.root.isVisible = false
            }
        }
    }

    /**
     * 获取所选日期的所有回放
     */
    fun getTodayPlayBack(isToday: Boolean = true) {
        // Skipped when detached or when local playback is unsupported. The messageJump flag
        // consumes one call without fetching.
        if (!isAdded || isNoLocalPlay()) {
            return
        }
        if (messageJump) {
            messageJump = false
            return
        }
        binding.tbPlaybackBar.clearRecordTime()
        binding.tbvHpPlaybackBar.clearRecordTime()
        binding.flCloudAdLayout.isVisible = false

        // Accepts a bare date by appending midnight, parses the time fields, then cuts the field
        // back to the date. After this call, nowSelectDayTime is always "yyyy-MM-dd".
        if (nowSelectDayTime.length <= 10) {
            nowSelectDayTime += " 00:00:00"
        }
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        val day = nowSelectDayTime.substring(8, 10).toInt()

        val hour = nowSelectDayTime.substring(11, 13).toInt()
        val minute = nowSelectDayTime.substring(14, 16).toInt()
        val second = nowSelectDayTime.substring(17, 19).toInt()

        LogUtils.e("year:$year month:$month day:$day")
        nowSelectDayTime = nowSelectDayTime.substring(0, 10)
        // NVRs also pass the 1-based channel number as their last argument.
        if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
            viewMode.getNvrPlayBack(
                viewMode.nowChannel,
                year,
                month,
                day,
                viewMode.nowChannel + 1
            )
        } else {
            viewMode.getPlayBack(viewMode.nowChannel, year, month, day)
        }

        // Both bars jump to the parsed time, 00:00:00 unless a time was stored. Example:
        // "08:15:30" gives 29,730.
        binding.tbPlaybackBar.setCurrentTime(hour * 3600 + minute * 60 + second)
        binding.tbvHpPlaybackBar.setCurrentTime(hour * 3600 + minute * 60 + second)

        newsAdapter.clear()
        page = 1
        lastPlayIndex = -1

        // The tag, message and time bar area stays hidden until the segment list arrives. The
        // loading dialog waits with the argument 30.
        showTagAndMessage(false)

        showLoading(false, 30)
        newsAdapter.clear()
    }

    /**
     * PlayBackStart hides loading, shows the pause icon and seeks to a pending selected message.
     * PlayBackEnd moves on to the next segment. Any other state shows the play icon.
     */
    private fun setPlayBacKStateLiveData() {
        // 回放状态变化
        viewMode.playBackStatusLiveData.observe(this) {
            LogUtils.e("playBackStatus:$it")
            when (it) {
                PlayBackStatus.PlayBackStart -> {
                    binding.llLoading.isVisible = false
                    binding.ivPlayStatue.setImageResource(R.mipmap.ic_pause)
                    playSelectMessageDetail()
                    hindLoading()
                }

                PlayBackStatus.PlayBackEnd -> {
                    nextPlayBack()
                    binding.ivPlayStatue.setImageResource(R.mipmap.ic_play)
                }
                else -> {
                    binding.ivPlayStatue.setImageResource(R.mipmap.ic_play)
                }
            }
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.e("onHiddenChanged >>>:$hidden")
        deviceInfo?.let {
            if (hidden) {
                // When hidden, low-power devices opened with jumpType 1 release the whole view
                // model. Everything else only stops the current segment. Both paths leave search
                // mode and reset paging.
                val jumpPlayBack = jumpType == 1 && DeviceUtil.isLowPowerDevice(deviceInfo?.devType)
                if (jumpPlayBack) {
                    viewMode.release()
                    exitSearchMessage()
                    newsAdapter.clear()
                    page = 1
                } else {
                    viewMode.nowPlayAvSent2?.apply { viewMode.stopPlayBack(viewMode.nowChannel, viewMode.params, sTimeDay, event) }
                    exitSearchMessage()
                    newsAdapter.clear()
                    page = 1
                }
                return
            }

            // When shown, the day is reloaded unless the card is missing, in which case only the
            // error layout returns.
            binding.tbPlaybackBar.isVisible = true

            dealAdConfigList()

            if (isNoSD) {
                binding.frErrorLayout.isVisible = true
                return
            }
            newsAdapter.clear()
            page = 1

            getTodayPlayBack()

            getMessageList()


            // The list observer is re-registered before the device is reopened in SD mode.
            setPlayBackListLiveData()

            showTagAndMessage(true)

            /**
             * 无回放权限，则不请求
             */
            if (isNoLocalPlay()) {
                LogUtils.e(">>sd 11>>无回放权限，则不请求>>>>>>>")
                return
            }

            deviceInfo?.let {
                viewMode.openDev(it, DeviceUtil.checkDeviceCameraType(viewMode.deviceInfo.devType))
                viewMode.playMode = PlayMode.SDLiveMode
                LogUtils.e("did:${it.did} mode:${viewMode.playMode}")
            }

            // Non-low-power devices resume the remembered segment at once, and low-power devices
            // wait for the connection path. The card state is re-read only when the device was
            // offline.
            if (!DeviceUtil.isLowPowerDevice(deviceInfo?.devType)) {
                viewMode.nowPlayAvSent2?.let {
                    startPlayBack(it, viewMode.params)
                }
            }

            if (isAdded){
                initPlayBackView()
            }

            lastPlayIndex = newsAdapter.messageDetailList.indexOf(currentMessageDetail)

            if (!online) {
                initTfView()
            }

            viewMode.getTagByDid(viewMode.deviceInfo.did)
        }

    }

    /**
     * Consults RoomDataBase on every call.
     */
    private fun isNoLocalPlay() = checkNotPlayBack(viewMode.deviceInfo)

    private fun startPlayBack(sAvEvent2: SAvEvent2, params: Int = 0) {
        // Storing params and the segment lets resume, reconnect and the play button restart at the
        // same point. The loading row shows until PlayBackStart hides it.
        viewMode.params = params
        viewMode.nowPlayAvSent2 = sAvEvent2
        binding.llLoading.isVisible = true
        viewMode.startPlayBack(viewMode.nowChannel, params, sAvEvent2.sTimeDay, sAvEvent2.event)
    }

    /**
     * stopPlaySound 为true（默认）时把isPlaySound置为false，再次进入时音频关闭；
     * 为false时保留之前的音频选项
     */
    fun stopPlayBack(stopPlaySound: Boolean = true) {
        // An active recording is ended and saved before the stream stops. The default also
        // switches the sound choice off for the next start.
        if (!isAdded)return
        viewMode.nowPlayAvSent2?.let {
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()
            }

            // 把音频关掉。停止时把音频值置为false 默认关音频
            if (stopPlaySound) {
                isPlaySound = false
            }

            viewMode.stopPlayBack(viewMode.nowChannel, viewMode.params, it.sTimeDay, it.event)
        }
    }

    /**
     * 播放下一段
     */
    private fun nextPlayBack() {
        // Finds the current segment with indexOf and starts the next one from its beginning. The
        // last segment, or a segment missing from the list, ends without a follow-up.
        recordTimesPlayBack?.let {
            val indexOf = it.indexOf(viewMode.nowPlayAvSent2)
            if (indexOf >= 0) {
                val index = indexOf + 1
                if (index < it.size) {
                    viewMode.nowPlayAvSent2 = it[index]
                    viewMode.nowPlayAvSent2?.run { startPlayBack(this, 0) }
                }
            }
        }

    }

    private fun setPlayBackTimeLiveData() {
        // Low-power devices report the position as a timestamp in seconds. It is turned into an
        // HH:MM:SS string and summed into seconds of the day. Other devices report milliseconds
        // from the segment start. Example: segment 08:15:30 and 12,000 ms give 29,742.
        viewMode.playBackTimeStampLiveData.observe(this) {

             if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                 val time = toHHMMSSSTR(it * 1000)
                 val timeList = time.split(":")
                 val totalSeconds = (timeList[0].toInt() * 3600 + timeList[1].toInt() * 60 + timeList[2].toInt())
                 binding.tbPlaybackBar.setCurrentTime(totalSeconds)
                 binding.tbvHpPlaybackBar.setCurrentTime(totalSeconds)
             }else{
                 viewMode.nowPlayAvSent2?.let { nowPlayAvSent2 ->
                     val second = (it / 1000).toInt()
                     val hour = nowPlayAvSent2.sTimeDay.hour
                     val minute = nowPlayAvSent2.sTimeDay.minute
                     val ddt_second = nowPlayAvSent2.sTimeDay.second
                     val totalSeconds = hour * 3600 + minute * 60 + second +ddt_second
                     binding.tbPlaybackBar.setCurrentTime(totalSeconds)
                     binding.tbvHpPlaybackBar.setCurrentTime(totalSeconds)
                 }
            }
        }
    }

    //提示拖动查看AI报警
    private fun ifShowAiAlarmSlideHint() {
        // Only for devices that support AI alarm but have no smart alarm. The stored flag decides
        // whether the hint and its display report appear. Closing stores the time, and tapping
        // opens the AI alarm page with "16".
        if (!viewMode.deviceInfo.isHaveSmartAlarm && viewMode.deviceInfo.isSupportAiAlarm) {
            binding.rlAiAlarmSlideHint.visibility =
                if (DeviceInfoSp.getAiAlarmSlideHintShow(viewMode.deviceInfo.did)) View.VISIBLE else View.GONE

            if (DeviceInfoSp.getAiAlarmSlideHintShow(viewMode.deviceInfo.did)) {
                PointUtil.appPoint(
                    viewMode.deviceInfo, "a4", "A11", "Bj84", "1"
                )
            }

            binding.ivCloseHint.setOnClickListener {
                binding.rlAiAlarmSlideHint.visibility = View.GONE
                DeviceInfoSp.setAiAlarmSlideHintShow(
                    viewMode.deviceInfo.did, System.currentTimeMillis()
                )
            }
            binding.rlAiAlarmSlideHint.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(
                    requireContext(), viewMode.deviceInfo.did, "16", viewMode.deviceInfo
                )

                PointUtil.appPoint(
                    viewMode.deviceInfo, "a4", "A11", "Bj85", "2"
                )
            }
        }
    }

    private fun setTimeBarOnChange() {
        // Both bars share the same handlers. Dragging hides the drag hint, and releasing picks a
        // segment for the released second.
        binding.tbPlaybackBar.setOnTimeChangeListener(object : TimeBarView.OnTimeChangeListener {
            override fun onTimeStr(timeStr: String) {
                initFakeTimeView(timeStr)
            }

            override fun onTimeChangedStart() {
                binding.tvTimeBarHint.visibility = View.GONE
                ifShowAiAlarmSlideHint()
            }

            override fun onTimeChangeEnd(timeValue: Int) {
                selectPlayBackEventByTime(timeValue)
            }
        })

        binding.tbvHpPlaybackBar.setOnTimeChangeListener(object : TimeBarView.OnTimeChangeListener {
            override fun onTimeStr(timeStr: String) {
                initFakeTimeView(timeStr)
            }

            override fun onTimeChangedStart() {
                binding.tvTimeBarHint.visibility = View.GONE
                ifShowAiAlarmSlideHint()
            }

            override fun onTimeChangeEnd(timeValue: Int) {
                selectPlayBackEventByTime(timeValue)
            }
        })
    }

    private fun selectPlayBackEventByTime(timeValue: Int) {
        //find first cover this value
        recordTimesPlayBack?.let {
            // First pass: a segment covering (start, start + recTime] is played from the offset
            // into it. Example: releasing at 36,100 on a segment starting at 36,000 plays it with
            // params 100.
            val times = it.size
            for (index in 0 until times) {
                val timeIndex = it[index].sTimeDay.hour * 3600 + it[index].sTimeDay.minute * 60 + it[index].sTimeDay.second
                if (timeValue > timeIndex && timeValue <= timeIndex + it[index].recTime) {
                    stopPlayBack(false)

                    val secs = timeValue - timeIndex
                    viewMode.nowPlayAvSent2 = it[index]
                    //必须保持一段时间再播
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        delay(1000)

                        viewMode.nowPlayAvSent2?.also { it1 ->
                            startPlayBack(it1, secs)
                        }
                    }

                    return
                }
            }
        }

        //没有满足当前时间点的录像，就找离当前时间点最距离最小的，并且在时间轴更靠后
        recordTimesPlayBack?.let {
            // Second pass for a time in a gap. It plays the following segment from its start, or
            // the first segment when the time lies before it. Example: segments at 3600 and 7200
            // with a release at 5000 play the second. Nothing changes after the last segment's
            // start, or when the list holds a single segment.
            val times = it.size
            for (index in 0 until times) {
                if (index + 1 < it.size) {
                    val timeCurrentOffset = it[index].sTimeDay.hour * 3600 + it[index].sTimeDay.minute * 60 + it[index].sTimeDay.second
                    val timeNextOffset = it[index + 1].sTimeDay.hour * 3600 + it[index + 1].sTimeDay.minute * 60 + it[index + 1].sTimeDay.second

                    if (timeCurrentOffset + 1 <= timeValue && timeValue < timeNextOffset) {
                        stopPlayBack(false)

                        viewMode.nowPlayAvSent2 = it[index + 1]

                        //必须保持一段时间再播
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                            delay(1000)

                            viewMode.nowPlayAvSent2?.also { it1 ->
                                startPlayBack(it1, 0)
                            }
                        }
                        return
                    } else if (timeValue < timeCurrentOffset && index == 0) {
                        stopPlayBack(false)

                        viewMode.nowPlayAvSent2 = it[index]
                        //必须保持一段时间再播
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                            delay(1000)

                            viewMode.nowPlayAvSent2?.also { it1 ->
                                startPlayBack(it1, 0)
                            }
                        }
                        return
                    }
                }
            }
        }
    }

    private fun getNowTime(): String {
        // Current time formatted like nowSelectDayTime, date then time.
        val calendar = Calendar.getInstance()
        return toYYYYMMDD_HHMMSS(calendar.timeInMillis)
    }

    private fun showCalendar() {
        // Alternative calendar dialog. It preselects the current day, and a picked day updates
        // nowSelectYYMMDD, resets the time to midnight, stops playback keeping sound, and fetches
        // that day.
        val dialog = CalendarFragmentDialog.create(parentFragmentManager)
        dialog.setDeviceInfo(deviceInfo)

        //默认选中当前已选的日期
        if (nowSelectDayTime.isNotEmpty()) {
            dialog.setNowDay(
                nowSelectDayTime.substring(0, 4).toInt(),
                nowSelectDayTime.substring(5, 7).toInt(),
                nowSelectDayTime.substring(8, 10).toInt()
            )
        }

        dialog.setViewListener { view ->
            view.findViewById<View>(R.id.tv_top_cancel).also {
                it.setOnClickListener { dialog.dismiss() }
            }
        }
        dialog.onSelectDayListener = object : CalendarFragmentDialog.OnSelectDayListener {
            override fun onSelectDayListener(day: LocalDate) {
                val dayStr = toYYYYMMDDEN(day)
                binding.tvCalendar.text = dayStr

                nowSelectYYMMDD = day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                nowSelectDayTime = "${day.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))}" + " 00:00:00"

                stopPlayBack(false)
                dialog.dismiss()
                getTodayPlayBack(false)
            }
        }
        dialog.onSetMonthFlagListener = CalendarMonthFlagListener(dialog, this)
        dialog.setDimAmount(0.5f)
        dialog.setCancelOutside(true)   //设置按外部可取消
        dialog.setWidthMatch(true)
        dialog.show()
        calendarFragmentDialog = dialog
    }

    /**
     * 显示日历
     */
    @SuppressLint("StringFormatMatches")
    private fun showCalendar2() {
        LogUtils.e("nowSelectDayTime:$nowSelectDayTime")
        // Builds a new popup on each open and stores it, so the month-flag observer can update it.
        // The date fields are taken by splitting nowSelectDayTime on '-'.
        popupCalendar2 = PopupCalendar2(
            requireContext(),
            false,
            LocalDate.of(
                (nowSelectDayTime.split("-")[0]).safeToInt(0),
                (nowSelectDayTime.split("-")[1]).safeToInt(0),
                (nowSelectDayTime.split("-")[2]).safeToInt(0)
            )
        )
        LogUtils.e("nowSelectDayTime:$nowSelectDayTime")
        popupCalendar2?.also { calendar ->
            calendar.setOnMonthChangeListener(object : PopupCalendar2.OnMonthChangeListener {
                // Scrolling to a month requests that month's recording flags. NVRs use the
                // channel-aware variant, and the flags return through
                // deviceExitRecordPlayBackLiveData.
                override fun onMonthChange(month: CalendarMonth) {
                    scrollMonth = month
                    // 判断是否为录像机 需要根据录像机channelId 选择通道
                    if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
                        viewMode.getNvrMonthFlag(
                            month.yearMonth.year,
                            month.yearMonth.monthValue,
                            viewMode.nowChannel,
                            viewMode.nowChannel + 1
                        )
                        return
                    }
                    viewMode.deviceInfoResp?.let {
                        val isHaveTF = it.isHaveTF
                    }
                    viewMode.getMonthFlag(
                        deviceInfo, month.yearMonth.year, month.yearMonth.monthValue,
                        viewMode.nowChannel, { }, { _, _ -> },
                        { }
                    )
                }
            })
            calendar.setOnDaySelectListener(object : PopupCalendar2.OnDaySelectListener {
                override fun onDaySelect(day: LocalDate, isReclick: Boolean) {
                    // Picking a day stops playback (turning sound off), resets paging and the
                    // highlight, fetches the day, and closes the popup.
                    nowSelectDayTime = day.toString()
                    binding.tvCalendar.text = nowSelectDayTime
                    nowSelectDayTime += " 00:00:00"
                    LogUtils.e("nowSelectDayTime:$nowSelectDayTime")
                    stopPlayBack()
                    page = 1
                    // 更新新闻列表数据为空列表
                    newsAdapter.clear()
                    getTodayPlayBack(false)
                    binding.tvNoResultHint.visibility = View.GONE
                    isFirst = true
                    lastPlayIndex = -1
                    calendar.dismiss()
                }
            })
            calendar.setOnCancelListener { calendar.dismiss() }
            // Flags already cached are applied at once to the month of the current day.
            viewMode.deviceExitRecordPlayBackLiveData.value?.also {
                val oldLocalDate = LocalDate.of(
                    nowSelectDayTime.split("-")[0].safeToInt(),
                    nowSelectDayTime.split("-")[1].safeToInt(),
                    nowSelectDayTime.split("-")[2].safeToInt()
                )
                val month = oldLocalDate.yearMonth
                //设置每月是否有数据
                calendar.setMonthFlagList(
                    month,
                    it.everyDay
                )

            }
            calendar.setBlurBackgroundEnable(false)
                .setBackground(0)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow()
        }
        getMonthFlag()
    }

    /**
     * 获取月份有录像现象
     */
    private fun getMonthFlag() {
        // Requests flags for the month of the selected day when the popup opens.
        val s0 = nowSelectDayTime.substring(0, 4)
        val i0 = s0.toInt()
        val s1 = nowSelectDayTime.substring(5, 7)
        val i1 = s1.toInt()
        if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
            viewMode.getNvrMonthFlag(
                i0, i1,
                viewMode.nowChannel,
                viewMode.nowChannel + 1
            )
            return
        }
        viewMode.getMonthFlag(
            deviceInfo, i0,
            i1,
            viewMode.nowChannel,
            { },
            { _, _ -> },
            { }
        )
    }

    /**
     * 横屏的布局
     */
    private fun landscapeView() {
        // The video panel fills the screen, the bottom controls and menu disappear, and the
        // recording timer moves to the top centre, 54 dp down.
        val layoutParams = binding.ipcVideoPanel.layoutParams
        layoutParams.width =
            ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height =
            ViewGroup.LayoutParams.MATCH_PARENT
        binding.ipcVideoPanel.layoutParams = layoutParams
        binding.flHpMenu.visibility = View.VISIBLE
        binding.llPlaybackBottomLayout.visibility = View.GONE
        binding.ivHp.visibility = View.GONE
        val layoutParams1 = binding.tvRecordVideo.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams1.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        layoutParams1.topMargin = Screen.dip2px(requireContext(), 54f)
        binding.tvRecordVideo.layoutParams = layoutParams1
        binding.llPlaybackMenuLayout.visibility = View.GONE
    }

    /**
     * 竖屏的布局
     */
    private fun portraitView() {
        // The video panel takes full width with wrap height. The recording timer sits at the
        // bottom start, 10 dp up. The live/message menu shows for the listed live activity types.
        binding.llPlaybackBottomLayout.visibility = View.VISIBLE
        val layoutParams = binding.ipcVideoPanel.layoutParams
        layoutParams.width =
            ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.ipcVideoPanel.layoutParams = layoutParams
        binding.flHpMenu.visibility = View.GONE
        binding.llPlaybackBottomLayout.visibility = View.VISIBLE
        binding.ivHp.visibility = View.VISIBLE
        val layoutParams1 = binding.tvRecordVideo.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams1.gravity = Gravity.START or Gravity.BOTTOM
        layoutParams1.bottomMargin = Screen.dip2px(requireContext(), 10f)
        binding.tvRecordVideo.layoutParams = layoutParams1

        if (requireActivity() is SingleLiveActivity || requireActivity() is DoubleLiveActivity
            || requireActivity() is ThreeLiveActivity || requireActivity() is FakeThreeLiveActivity
            || requireActivity() is FourFakeLiveActivity || requireActivity() is FiveLiveActivity
        ) {
            binding.llPlaybackMenuLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 旋转屏幕监听多视图切换   tagsAdapter 有根据屏幕旋转 字体部分 显示大小 不一样
     * 所以这里需要旋转屏幕 需要刷新数据
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only portrait rebuilds the tag list, because tagsAdapter draws its text differently
        // after rotation.
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView()
        } else {
            initTagList()
            portraitView()
            tagsAdapter.landscape2Portrait()
        }
    }

    /**
     * 这个是要我们的App 到后端。
     */
    override fun onPause() {
        // A visible fragment in SD mode stops its stream but keeps the sound choice. A hidden one
        // only clears the message list.
        super.onPause()

        if (!isHidden) {
            if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) {
                // 停止回放
                stopPlayBack(false)
            }
        } else {
            // 更新新闻列表数据为空列表
            newsAdapter.clear()
        }

    }

    /**
     * 显示给用户看
     */
    override fun onResume() {
        // Only a visible fragment restarts playback. After the file list, sound is switched on
        // again one second later if it is off. The remembered segment restarts unless an error or
        // ad layout covers the video.
        super.onResume()
        // 排除是多个 Fragment 在某一个Activity中
        if (!isHidden) {
            if (jumpPause) {
                jumpPause = false
                // 获取云回放还是TF卡回地 标签
                viewMode.getTagByDid(viewMode.deviceInfo.did)
            }
            if (isFirstCome) {
                isFirstCome = false
            } else if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) {
                if (viewMode.preventPlayback) {
                    binding.tvVoice.postDelayed({
                        if (!isPlaySound) {
                            binding.tvVoice.callOnClick()
                        }
                    }, 1000)   //不会阻塞,延时1000ms再执行
                }
                if (isNeedRedoPlayBackView) {
                    isNeedRedoPlayBackView = false
                    initPlayBackView()
                }
                viewMode.preventPlayback = false
                viewMode.nowPlayAvSent2?.also { sAvEvent: SAvEvent2 ->
                    if (!(binding.frErrorLayout.visibility == View.VISIBLE || binding.rlErrorLayout2.visibility == View.VISIBLE || binding.iCloudAdLayout.root.visibility == View.VISIBLE)) {
                        startPlayBack(sAvEvent, viewMode.params)
                    }
                }
            }

        }
        isOnStop = false
    }

    /**
     * 将标签切换为本地（SD卡）回放的选中样式
     */
    fun changeTV() {
        // Styles the local tab as selected and the cloud tab as unselected.
        binding.tvLocalPlayBack.isSelected = true
        binding.tvLocalPlayBack.setBackgroundResource(R.drawable.shape_1bc7cf_4)
        binding.tvCloudPlayBack.setBackgroundResource(R.drawable.shape_e2e2e2_4)
        binding.tvLocalPlayBack.setTextColor(resources.getColor(R.color.color_ffffff))
        binding.tvCloudPlayBack.setTextColor(resources.getColor(R.color.color_333333))
    }

    /**
     * 当Fragment不在前台时，停止下载文件
     */
    override fun onStop() {
        // Stops the overlay countdown and an active download. The isOnStop flag then suppresses
        // format dialogs until onResume.
        timer.stopCountdown()
        super.onStop()
        if (downLoading) {
            viewMode.stopDownLoadFile(0)
            LogUtils.e("onStop:$downLoading")
        }
        isOnStop = true
    }

    /**
     * 销毁播放数据
     */
    override fun onDestroy() {
        // The panel is released only when the binding was created. The stream is stopped with its
        // remembered channel, params and segment.
        timer.stopCountdown()
        if (viewBingIsInit()) {
            binding.ipcVideoPanel.stopSound()
            binding.ipcVideoPanel.release()
        }
        viewMode.nowPlayAvSent2?.also { sAvEvent2: SAvEvent2 ->
            viewMode.stopPlayBack(
                viewMode.nowChannel,
                viewMode.params,
                sAvEvent2.sTimeDay,
                sAvEvent2.event
            )
        }
        super.onDestroy()
    }

    private fun showRecordVideoStoragePermission() {
        // Picks READ_MEDIA_VIDEO on Android 13 and later and WRITE_EXTERNAL_STORAGE below. When
        // the permission is missing, the explanation dialog comes first.
        if (ActivityCompat.checkSelfPermission(requireContext(), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                android.Manifest.permission.READ_MEDIA_VIDEO
            } else {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }) != PackageManager.PERMISSION_GRANTED) {
            showConfirmDialog(
                getString(com.miterel.aisee.res.R.string.request_storage_permission_content),
                {
                    checkVideoPermission()
                },
                {

                }, getString(com.miterel.aisee.res.R.string.not_open),
                getString(com.miterel.aisee.res.R.string.open),
                com.miterel.aisee.res.R.color.color_666666,
                getString(com.miterel.aisee.res.R.string.request_storage_permission_title)
            )
        }else{
            checkVideoPermission()
        }
    }

    // 检查并请求录像所需的存储权限
    private fun checkVideoPermission() {
        // Missing permission goes through videoRecordPermissionLauncher, whose callback calls
        // startVideoRecord. Granted permission records at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // 权限未被授予，请求权限
                videoRecordPermissionLauncher.launch(android.Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                startVideoRecord()
            }
        } else {
            // Android 13以下
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // 权限未被授予，请求权限
                videoRecordPermissionLauncher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                startVideoRecord()
            }
        }
    }

    private fun startVideoRecord() {

        // Switches both record buttons to the recording style and shows the timer label.
        binding.tvRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))
        binding.tvRecord.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_record,
            0,
            0)
        binding.tvHpRecordVideo.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_record,
            0,
            0)
        binding.tvHpRecordVideo.setTextColor(resources.getColor(R.color.color_1bc7cf))
        binding.tvRecordVideo.visibility = View.VISIBLE
        // Callers reach this only while isVideoRecord is false, so the toggle sets it to true.
        isVideoRecord =! isVideoRecord
      // Each recording gets a millisecond-stamped mp4 name. The fields keep name and path for
      // endVideoRecord's public copy.
      val nowRecordVideoFileName = "${System.currentTimeMillis()}.mp4"
      val nowRecordVideoFilePath =  createVideoPath(nowRecordVideoFileName,viewMode.deviceInfo.did)
        this.nowRecordVideoFileName = nowRecordVideoFileName
        this.nowRecordVideoFilePath = nowRecordVideoFilePath
        binding.ipcVideoPanel.startRecord(nowRecordVideoFilePath)
        startCountTime()
    }

    fun startCountTime() {
        // Any earlier counting job is cancelled first, so only one loop updates currentTime.
        stopCountTime()
        isRecordingStopped = false
        currentTime = 0
        binding.tvRecordVideo.text = "00:00"

        // Counts on Dispatchers.Default and switches to Main for each label update. After 600
        // seconds it runs StartCountTimeEndRecord on Main and leaves the loop.
        countTimeJob = CoroutineScope(Dispatchers.Default).launch {
            // 主循环，每次递增 1 秒，持续 10 分钟
            while (isActive && !isRecordingStopped) {
                delay(1000L) // 延迟 1 秒
                currentTime += 1

                // 格式化时间 (e.g., "00:00")
                val formattedTime = withContext(Dispatchers.Default) { FormattedTimeProvider(this@LocalPlayBackFragment).run() }
                withContext(Dispatchers.Main) {
                    StartCountTimeUpdate(this@LocalPlayBackFragment, formattedTime).run()
                }

                // 检查是否达到 10 分钟 (600 秒)
                if (currentTime >= 10 * 60) {
                    withContext(Dispatchers.Main) {
                        StartCountTimeEndRecord(this@LocalPlayBackFragment).run()
                    }
                    break
                }
            }
        }
    }

    fun stopCountTime() {
        // 取消计时任务
        countTimeJob?.cancel()
        countTimeJob = null
    }

    internal fun endVideoRecord() {
        // Stops the panel recording and counter, restores both buttons, and shows the success
        // toast.
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"
        binding.ipcVideoPanel.stopRecord()
        recordTimeStringBuffer.setLength(0)
        stopCountTime()
        isVideoRecord = false

        binding.tvHpRecordVideo.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_hp_record_white,
            0,
            0)
        binding.tvHpRecordVideo.setTextColor(resources.getColor(R.color.color_ffffff))

        binding.tvRecord.setTextColor(resources.getColor(R.color.color_666666))
        binding.tvRecord.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_no_record,
            0,
            0)
        showSuccessMsg(getString(com.miterel.aisee.res.R.string.record_video_success))
        // The file is copied from the private path to the public video directory once. Clearing
        // the name keeps a second call from copying again.
        if(nowRecordVideoFileName.isNotEmpty()){
           val targetPath = createVideoPath(nowRecordVideoFileName,viewMode.deviceInfo.did, false)
            copyFileToAnyWhere(nowRecordVideoFilePath, targetPath)
            nowRecordVideoFileName = ""
        }
    }

    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        // Applies only to events for this did. It refreshes cloud state and tags, dismisses both
        // AI ad dialogs, and shows the text-only no-summary hint. Setting isOnAiAlarmRefresh makes
        // dealMessageTag read the stored smart alarm state.
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + toJson(event) + ">>")
        runOnUI(this) {
            if (viewMode.deviceInfo.did == event.did) {
                viewMode.notifyCloudStorage(event.did, 1)
                isOnAiAlarmRefresh = true
                viewMode.getTagByDid(event.did)
                localAiAlarmAdDialog?.dismiss()
                localSoundAiAlarmAdDialog?.dismiss()
                tagsAdapter.landscape2Portrait()
                binding.rlAiAlarmSlideHint.setVisibility(View.GONE)
                binding.llNoSummaryHint.setVisibility(View.VISIBLE)
                binding.ivNoSummaryHint.setVisibility(View.GONE)
            }
        }
    }

    fun requestRefresh() {
        // Detaching and reattaching in one transaction recreates the fragment's view through its
        // view lifecycle.
        val localTransaction = this.parentFragmentManager.beginTransaction()
        localTransaction.detach(this).attach(this).commit()
    }

    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        // Applies only to events for this did. The local deviceInfo copy gets cstoSuitState "1"
        // and the cloud hooks are hidden.
        LogUtils.e(">>>onCloudPayResult yyy >>"+ toJson(cloudStorageRefresh)+">>")
        val deviceInfo = this.deviceInfo
        if (deviceInfo != null && deviceInfo.did == cloudStorageRefresh.did) {
            val viewMode = viewMode
            viewMode.notifyCloudStorage(deviceInfo.did,1)
            deviceInfo.cstoSuitState = "1"
            updateHideCloudHook()
        }
    }

    private fun updateHideCloudHook() {
        // Hides the ad, the card state layout and the error. The error returns when the card is
        // missing, because a cloud plan does not provide a card.
        runOnUI(this) {
            binding.iCloudAdLayout.root.setVisibility(View.GONE)
            binding.flSdStateLayout.setVisibility(View.GONE)
            binding.frErrorLayout.setVisibility(View.GONE)
            if (isNoSD) {
                binding.frErrorLayout.setVisibility(View.VISIBLE)
            }
        }
    }

    private fun showSoundAiAlarmAdDialog() {
        // Clears the message list and marks this dialog for rebuilding. An empty hint gives a
        // plain dialog, and otherwise the dialog carries the order text and a renew button.
        // Cancelling either variant clears its flag, so deviceAlarmOrder will not reopen it.
        newsAdapter.clear()        //消息列表播放清空--

        isShowSoundAiAlarmAdDialog = true
        isShowAiAlarmAdDialog = false
        viewMode.getPlayBackSmartAlarmOrderHint(requireContext(), 0) {
            if (it == "") {
                val localSoundAiAlarmAdDialog = LocalSoundAiAlarmAdDialog(requireContext())
                localSoundAiAlarmAdDialog.setDeviceInfo(viewMode.deviceInfo)
                localSoundAiAlarmAdDialog.show()
                localSoundAiAlarmAdDialog.onCancelListener = object : LocalSoundAiAlarmAdDialog.OnCancelListener {
                    override fun onCancelListener() {
                        isShowSoundAiAlarmAdDialog = false
                    }
                }
                this.localSoundAiAlarmAdDialog = localSoundAiAlarmAdDialog
            } else {
                val localSoundAiAlarmAdDialog = LocalSoundAiAlarmAdDialog(requireContext())
                localSoundAiAlarmAdDialog.setOrderContent(it)
                localSoundAiAlarmAdDialog.setDeviceInfo(viewMode.deviceInfo)
                localSoundAiAlarmAdDialog.setType(1)
                // The point code follows the same rules as the AI dialog: Gjbj139 for state "2",
                // Gjbj133 for an empty state with a first order of level "1", else Gjbj135.
                // Missing orders are fetched first.
                localSoundAiAlarmAdDialog.setClickListener {
                    val smartAlarmState = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                    var point: String
                    if ("2" == smartAlarmState) {
                        point = "Gjbj139"
                    } else {
                        point = "Gjbj135"
                    }
                    val alarmOrderBean = viewMode.deviceAlarmOrder.value
                    alarmOrderBean?.let {
                        if (it.size > 0){
                            if("" == smartAlarmState && "1" == it.get(0).level){
                                point = "Gjbj133"
                            }
                            WebViewUtil.gotoAiAlarmRenew(requireContext(),viewMode.deviceInfo,it.get(0).toJson(),false, point)
                        }
                    } ?:run {
                        viewMode.getOrderReminders { bean ->
                            bean?.let{
                                val data = it
                                if(data.isNotEmpty()){
                                    val item = data[0]
                                    WebViewUtil.gotoAiAlarmRenew(requireContext(),viewMode.deviceInfo,item.toJson(),false, point)
                                }
                            }
                        }
                    }

                    // 回放- 续费按钮点击打点
                    PointUtil.appPoint(viewMode.deviceInfo, "", "A12", point, "2")
                }
                localSoundAiAlarmAdDialog.show()
                localSoundAiAlarmAdDialog.onCancelListener = object : LocalSoundAiAlarmAdDialog.OnCancelListener {
                    override fun onCancelListener() {
                        isShowSoundAiAlarmAdDialog = false
                    }
                }
                this.localSoundAiAlarmAdDialog = localSoundAiAlarmAdDialog
            }
        }
    }

    //是否在直播页面
    private fun isLivePage(): Boolean {
        // True for seven live activity types. The summary detail screen receives fromType 0 when
        // this is true and 2 otherwise.
        if (requireActivity() is SingleLiveActivity) {
            return true
        }
        if (requireActivity() is DoubleLiveActivity) {
            return true
        }
        if (requireActivity() is ThreeLiveActivity) {
            return true
        }
        if (requireActivity() is FiveLiveActivity) {
            return true
        }
        if (requireActivity() is FakeThreeLiveActivity) {
            return true
        }
        if (requireActivity() is FourFakeLiveActivity) {
            return true
        }
        if (requireActivity() is NvrLiveActivity) {
            return true
        }
        return false
    }

    private fun startLoadSummaryEvent(){
        //当前设备支持高级AI
        val isSupportSeniorAiAlarm = DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)
        // Summaries load only for devices with AI alarm and senior AI alarm while the card state
        // banner is hidden. The loading text animates until the list arrives or startLoadingTime
        // gives up after five seconds.
        if(viewMode.deviceInfo.isSupportAiAlarm() && binding.flSdStateLayout.visibility != View.VISIBLE && isSupportSeniorAiAlarm) { //...而且未显示SD状态
            showKeyEventUI(true)

            binding.llLoadingSummaryHint.visibility = View.VISIBLE
            binding.tvLocad.visibility = View.VISIBLE
            binding.tvReload.visibility = View.GONE
            binding.rvSummaryList.visibility = View.GONE
            binding.llSummaryHint.visibility = View.VISIBLE
            viewMode.startDotAnimation {
                //"加载中"动画效果
                binding.tvLocad.text = App.app.getStr(R.string.loading_in) + ".".repeat(it)
            }
            viewMode.getSummaryList(viewMode.deviceInfo.did,nowSelectDayTime.substring(0,10))
            startLoadingTime()
        }else{
            showKeyEventUI(false)
            binding.rvSummaryList.visibility = View.GONE
            binding.llSummaryHint.visibility = View.GONE
        }
    }

    private fun initNewsSummaryList(){
        // Horizontal summary strip. Details open SummaryDetailActivity with the whole list, the
        // tapped event id and the date part of nowSelectDayTime.
        val linearLayoutManager = LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvSummaryList.layoutManager = linearLayoutManager
        binding.rvSummaryList.adapter  = summaryListAdapter

        binding.tvRetractExpand.setOnClickListener {
            summaryExpandEvent()
        }
        binding.tvSearchEvent.setOnClickListener {
            // 进入事件搜索页
            EventBusUtil.eventBus.post(Event.GotoSearchPage())
        }
        binding.ivNoSummaryHint.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"Gjbj12",viewMode.deviceInfo)
        }

        summaryListAdapter.setOnItemClick(object : SummaryListAdapter.OnItemClick {
            override fun detailsClick(summaries: Summaries) {
                val dataBean = viewMode.summariesListData.value
                val dayTime = if (nowSelectDayTime.length > 10) nowSelectDayTime.substring(0, 10) else nowSelectDayTime
                ARouter.getInstance()
                    .build("/news/SummaryDetailActivity")
                    .withParcelable("deviceInfo", viewMode.deviceInfo)
                    .withParcelableArrayList("summariesList", ArrayList(dataBean?.summaries))
                    .withString("eventId", summaries.eventId)
                    .withString("nowSelectDay", dayTime)
                    .withInt("fromType", if (isLivePage()) 0 else 2)  //直播页面==0   播放页面==2
                    .navigation()
            }

            override fun searchClick() {
                EventBusUtil.eventBus.post(Event.GotoSearchPage())
            }
        })

        // A non-empty list shows the strip and stops the loading animation. An empty list shows
        // text only when both smart alarms are owned, the server's image when an open-service URL
        // is given, and otherwise hides the key-event area. The expand icon is reset each time.
        viewMode.summariesListData.observe(this) {
            binding.rvSummaryList.visibility = if (!it.summaries.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding.llSummaryHint.visibility = if (it.summaries.isNullOrEmpty()) View.VISIBLE else View.GONE

            summaryListAdapter.clear()
            if (!it.summaries.isNullOrEmpty()) {
                summaryListAdapter.setDeviceInfo(viewMode.deviceInfo)
                summaryListAdapter.addData(it.summaries)

                binding.llLoadingSummaryHint.visibility = View.GONE
                viewMode.cancelDotAnimation()
            } else {
                val isHaveAiAlarm = viewMode.deviceInfo.isHaveSmartAlarm()
                val isHaveSoundAiAlarm = viewMode.deviceInfo.isHaveSoundSmartAlarm()
                if (isHaveAiAlarm && isHaveSoundAiAlarm){ //高级事件+声音事件
                    binding.llNoSummaryHint.visibility = View.VISIBLE
                    binding.ivNoSummaryHint.visibility = View.GONE  //没图片 全是文字
                    binding.llLoadingSummaryHint.visibility = View.GONE
                    viewMode.cancelDotAnimation()
                }else{
                    if (!it.noOpenServerUrl.isNullOrEmpty()) {
                        // 获取图片成功打点  play_success:
                        PointUtil.appPoint(viewMode.deviceInfo, "", "A12", "Gjbj11", "1")

                        // The image is loaded with Glide into a SimpleTarget, so only the drawable
                        // is set.
                        Glide.with(requireContext()).load(it.noOpenServerUrl).into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                binding.ivNoSummaryHint.setImageDrawable(resource)
                            }
                        })
                        binding.ivNoSummaryHint.visibility = View.VISIBLE
                        binding.llNoSummaryHint.visibility = View.GONE
                    } else {
                        showKeyEventUI(false)
                    }
                }
            }
            if (binding.flSdStateLayout.visibility == View.VISIBLE) showKeyEventUI(false)
            expendQvIcon(false, binding.tvRetractExpand)
        }
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    // 摘要展开和收起点击事件
    private fun summaryExpandEvent() {
        // With items, the strip toggles. Without items, the hint toggles instead. The icon marks
        // the collapsed state.
        if (summaryListAdapter.itemCount > 0) {
            binding.rvSummaryList.visibility =
                if (binding.rvSummaryList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            expendQvIcon(binding.rvSummaryList.visibility != View.VISIBLE, binding.tvRetractExpand)
        } else {
            binding.llSummaryHint.visibility =
                if (binding.llSummaryHint.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            expendQvIcon(binding.llSummaryHint.visibility != View.VISIBLE, binding.tvRetractExpand)
        }
    }

    // 根据当前摘要的展开状态 来，设置右侧展开收起按钮的状态
    private fun expendQvIcon(expend: Boolean, textView: TextView) {
        // Posted to the UI thread, so callers on any thread can update the icon.
        runOnUI(this) {
            textView.isSelected = expend
        }
    }

    private fun startLoadingTime() {
        // Five seconds after loading starts, the loading text is replaced with the reload link and
        // the dot animation stops, whatever the request's state.
        binding.llLoadingSummaryHint.postDelayed({
            binding.tvLocad.visibility = View.GONE
            binding.tvReload.visibility = View.VISIBLE
            // 如果此时dot动画还在运行 停止动画
            viewMode.cancelDotAnimation()
        }, 5000)
    }

    private fun initLoadSetSpannable() {
        // 设置 loading 模式下 加载太久 显示重新加载按钮
        val mStringBuffer: String =
            getString(com.miterel.aisee.res.R.string.load_fail_retry)

        // 使用SpannableString作为可变的文本
        val spannableString = SpannableString(mStringBuffer)

        // 创建一个ClickableSpan来设置点击事件和样式
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            // Retrying restarts the loading text, the animation, the summary request for the
            // selected date, and the five-second fallback.
            override fun onClick(widget: View) {
                binding.tvLocad.visibility = View.VISIBLE
                binding.tvReload.visibility = View.GONE
                viewMode.startDotAnimation(LoadingDotsAction(this@LocalPlayBackFragment))
                viewMode.getSummaryList(viewMode.deviceInfo.did, nowSelectDayTime.substring(0, 10))
                startLoadingTime()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // 设置文本颜色
                ds.color =
                    requireContext().getColor(com.miterel.aisee.res.R.color.color_1bc7cf)
                ds.linkColor = Color.TRANSPARENT
            }
        }

        // 将ClickableSpan应用于文本
        val start: Int = mStringBuffer.indexOf(getString(com.miterel.aisee.res.R.string.reload_loading))
        val end: Int = mStringBuffer.length
        // reload_loading must appear inside load_fail_retry, or indexOf returns -1 and setSpan
        // throws. The span runs to the end of the text.
        spannableString.setSpan(
            clickableSpan,
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置TextView的文本
        binding.tvReload.text = spannableString
        // LinkMovementMethod routes touches to the ClickableSpan; without it the retry text would
        // not react.
        binding.tvReload.movementMethod = LinkMovementMethod.getInstance()
    }

    //跳转到通知列表指定时间事件
    fun setCurrentMessageDetail(
        messageDetail: MessageDetail?,
        selectTime: String,
        messageJump: Boolean
    ) {
        //切换日期
        if (nowSelectDayTime.isNotEmpty() && selectTime != nowSelectDayTime.subSequence(
                0,
                10
            )
        ) {
            // A different day switches the date and fetches its segments. The passed message is
            // stored and played at the next PlayBackStart, while messageJump is left unchanged.
            nowSelectDayTime = "$selectTime 00:00:00"
            binding.tvCalendar.text = selectTime
            getTodayPlayBack(false)

            if (messageDetail != null) {
                currentMessageDetail = messageDetail
                //获取事件列表 就要回调
                isSelectMessage = true
            }
            return
        }

        //同一天数
        nowSelectDayTime = selectTime
        // Same day: nowSelectDayTime is set to the passed date, and messageJump makes the next
        // getTodayPlayBack a no-op.
        binding.tvCalendar.text = selectTime
        //更新缓存中的message
        this.messageJump = messageJump
        if (messageDetail != null) {
            currentMessageDetail = messageDetail
            //获取事件列表 就要回调
            isSelectMessage = true
        }

        // Only a stopped or ended stream in SD mode restarts. That start's PlayBackStart then
        // seeks to the stored message.
        if ((viewMode!!.playBackStatusLiveData.value == LiveViewModel.PlayBackStatus.PlayBackStop || viewMode!!.playBackStatusLiveData.value == LiveViewModel.PlayBackStatus.PlayBackEnd) && viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) {
            viewMode!!.preventPlayback = false
            //防止重复播放
            viewMode.nowPlayAvSent2?.let {
                startPlayBack(it, viewMode!!.params)
            }
        }
    }

    //跳转到事件列表指定时间事件
    fun setCurrentMessageDetail(messageDetail: String?, nowSelectDay: String?) {
        // Event-list variant. The message arrives as JSON. A differing or null day triggers a
        // fetch, and the same day only updates the label.
        if (!this@LocalPlayBackFragment.isAdded) return
        if (messageDetail != null) {
            this.currentMessageDetail = Gson().fromJson(messageDetail, MessageDetail::class.java)
            //获取事件列表 就要回调
            this.isSelectMessage = true
        }
        //切换日期
        if (nowSelectDayTime.isNotEmpty() && nowSelectDay != nowSelectDayTime.subSequence(
                0,
                10
            )
        ) {
            if (nowSelectDay != null) {
                this.nowSelectDayTime = "$nowSelectDay 00:00:00"
                this.binding.tvCalendar.text = nowSelectDay
            }
            getTodayPlayBack(false)
            return
        }
        //同一天数
        if (nowSelectDay != null) {
            nowSelectDayTime = nowSelectDay
            binding.tvCalendar.text = nowSelectDay
        }
    }

    /** 跳转到事件列表指定时间事件 只处理当前设备的消息 **/
    @Subscribe
    fun onSetPlayBackMessageDetail(event: Event.SetPlayBackMessageDetail) {
        // Events for other devices are ignored.
        if (event.did != viewMode.deviceInfo.did) return

        setCurrentMessageDetail(event.messageDetail, event.nowSelectDay)
    }

    /** 播放选中的通知消息 **/
    private fun playSelectMessageDetail() {
        // Runs only once per selection, because the flag is cleared before seeking.
        if (!isSelectMessage) {
            return
        }
        isSelectMessage = false
        currentMessageDetail?.let { playBackMessage(it) }
    }

    private fun playBackMessage(messageDetail: MessageDetail) {
        currentMessageDetail = messageDetail
        // The message time is in epoch milliseconds, giving seconds since the selected midnight.
        // Example: midnight + 3,723,000 ms gives 3723, so 01:02:03. The chosen segment plays from
        // its start after a one-second pause, during which the highlight is refreshed.
        val timeValue =
            ((messageDetail.msgTime.toLong() - get0000Time()) / 1000).toInt()
        val eventItem = findPlayBackEvent(timeValue)

        eventItem?.let {
            LogUtils.e("---kkk playBackMessage data:${toJson(it)}")
            stopPlayBack()
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                delay(1000)
                newsLivePlayState()
                startPlayBack(it)
            }
        }


    }

    private fun showKeyEventUI(show: Boolean) {
        // The key-event area shows only when requested, the tag list is visible, local playback is
        // supported, and the detection switch is on.
        val isShow = if (show) {
            binding.rvTagList.visibility == View.VISIBLE && !isNoLocalPlay()
        } else {
            false
        }
        binding.llKeyEnevt.visibility =
            if (isShow && DeviceInfoSp.getDeviceDetectionSwitch(viewMode.deviceInfo.did)) View.VISIBLE else View.GONE
    }

    @Subscribe
    fun switchToRepairFragmentEvent(event: Event.CloudCardClearTf) {
        // A card-clear event stops playback on the UI thread, with sound switched off.
        runOnUI(this) {
            LogUtils.e("switchToRepairFragmentEvent data:${toJson(event)}")
            stopPlayBack()
        }
    }

    /**
     * Main-thread second counter. Each start cancels the previous job. onFinish also runs from
     * finally when the job is cancelled.
     */
    class CountdownTimer {
        private var countdownJob: Job? = null

        /**
         * 开始计时
         * @param onTick 每秒回调（已计秒数）
         * @param onFinish 计时结束回调
         */
        fun startCountdown(
            onTick: (Int) -> Unit,
            onFinish: () -> Unit = {}
        ) {
            // 取消之前的计时
            countdownJob?.cancel()

            // 创建新计时任务
            countdownJob = CoroutineScope(Dispatchers.Main).launch {
                // The first tick is delivered at once with 0, before the first delay.
                var elapsed = 0
                try {
                    while (isActive) {
                        onTick(elapsed)
                        elapsed++
                        delay(1000) // 每秒延迟
                    }
                } finally {
                    onFinish() // 计时结束
                }
            }
        }

        /**
         * 停止计时
         */
        fun stopCountdown() {
            // Cancels the job, which makes its finally block run onFinish, and drops the
            // reference.
            countdownJob?.cancel()
            countdownJob = null
        }

        /**
         * 清空计时任务引用
         */
        internal fun autoDestroy() {

            // Only drops the reference; unlike stopCountdown, it does not cancel the job.
            countdownJob = null
            LogUtils.e("计时器资源已自动释放")
        }
    }

    private fun initDownLoad() {}
}
