/*
 * Plays back a camera's recorded video for one selected day, with two time bars, a filtered grid
 * of alarm messages, key-event summaries and several cloud-storage prompts. onDate reads the
 * arguments, opens the device through LiveViewModel and registers the LiveData observers;
 * onViewBing builds the views, and once the device is connected getM3u8Play fetches the day's
 * record, setTimeBarRecord indexes its segments (Ts) and playM3u8 starts one. Position is kept as
 * seconds of the selected day: nowSelectDayTime holds the day, nowPlayTs the segment, and each
 * CountTime tick runs m3u8TimeRule to advance the bars and step to the next segment. Seeks from
 * the bars, a message tap or an outside event go through changeCloudPlay or findPlayBackEvent,
 * which seek the player and post m3u8PlayBackRunnable to reload when the segment's URL changed.
 * Bus events and the host activities switch day, message and channel, while the device's cloud
 * state decides which ads, hints and error views appear.
 */
package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.PlaybackNewsAdapter
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.M3u8Record
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.bean.Ts
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.utils.CountTime
import com.ixroto.live.adapter.SummaryListAdapter
import com.ixroto.live.dialog.LocalAiAlarmAdDialog
import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog
import com.ixroto.live.viewmode.LiveViewModel
import java.util.ArrayList
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import com.google.gson.Gson
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.recyclerview.widget.GridLayoutManager
import com.miterel.aisee.res.R
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.start3SecondShowHind
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.view.EvenGridSpacingDecoration
import com.ixroto.base.view.LoadMoreRecycler
import com.ixroto.live.PlayBackListActivity
import java.util.Calendar
import xyz.doikki.videoplayer.player.BaseVideoView
import com.ixroto.base.bean.M3u8
import com.ixroto.live.view.TimeBarView
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.cmd.STimeDay
import androidx.lifecycle.lifecycleScope
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.live.DoubleLiveActivity
import com.ixroto.live.FakeThreeLiveActivity
import com.ixroto.live.FiveLiveActivity
import com.ixroto.live.FourFakeLiveActivity
import com.ixroto.live.NvrLiveActivity
import com.ixroto.live.SingleLiveActivity
import com.ixroto.live.SixLiveActivity
import com.ixroto.live.ThreeLiveActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.screenShopAnima
import com.ixroto.base.extra.toYYYYMMDDEN
import com.ixroto.base.extra.toYYYYMMDD_
import com.ixroto.live.dialog.CalendarCouldFragmentDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DataBuriedUtil
import com.ixroto.base.utils.WebViewUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonArray
import com.ixroto.base.bean.Tags
import com.ixroto.base.extra.toJson
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixroto.base.app.App
import com.ixroto.base.bean.Summaries
import com.ixroto.base.extra.runOnUI
import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.google.common.eventbus.Subscribe
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupMenu
import java.util.Locale
import com.ixroto.base.extra.isCloudTfCard
import com.ixroto.live.dialog.CardRecordUparedDialog
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The optional constructor fragment only changes the ViewModel owner: when it is given,
 * LiveViewModel is fetched from it, so this screen shares playback state with it; otherwise the
 * ViewModel is scoped to this fragment. The ARouter path lets other modules build it by path.
 */
@Route(path = "/live/CloudCardPlayBackFragment")
class CloudCardPlayBackFragment(fragment: Fragment? = null) : BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {
    /**
     * The last day's record from getCloudPlay, stored by setTimeBarRecord; the seek methods read
     * records[0] and, when there are two or more, records[1].
     */
    private var m3u8Record: M3u8Record? = null

    /**
     * Segment that is playing or about to play; playM3u8, the seek methods and m3u8TimeRule move
     * it, the last one when a segment's counted seconds reach its recTime.
     */
    private var nowPlayTs: Ts? = null

    // 设备信息
    internal var deviceInfo: DeviceInfo? = null

    /**
     * Tags last picked in the tag row; their etype values filter getMessageList, and null sends an
     * empty tag array.
     */
    private var selectTagList: List<Tag>? = null

    /**
     * First segment of records[0], set only when the user releases a time bar inside records[0];
     * showEarliestRecordCloudAd compares it with nowPlayTs.
     */
    private var earliestPlayTs: Ts? = null

    private var isNeedRedoPlayBackView = false

    /**
     * Set when a message arrives from the arguments or an event; playSelectMessageDetail consumes
     * it once the player reaches state 3 and seeks to that message's time.
     */
    private var isSelectMessage = false

    /**
     * Mirrors whether the play button shows pause; the state listener sets it on prepared and
     * clears it on completion, and the button flips it.
     */
    private var isPlay = false

    /**
     * Second of the day that the bars count from; m3u8TimeRule adds the current segment's own
     * moveIndex to it, and while it is 0 m3u8TimeRule returns without moving anything.
     */
    private var playBackM3u8Params = 0

    private var isRequestM3u8 = false

    /**
     * Set before settings are opened for the custom tag, so onResume knows to reload tags and show
     * the time bar again on return.
     */
    private var jumpPause = false

    /**
     * Player position seen at the previous tick; 0 means counting just started, and
     * stopM3u8CountTime puts it back to 0.
     */
    private var lastM3u8Time: Long = 0

    /**
     * Open state passed to tagsAdapter by dealMessageTag; it is 1 or 0.
     */
    private var openState = 0

    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    /**
     * Read from the arguments; 0 shows the live and message switch row in initMenuView.
     */
    private var jumpType: Int = 0

    internal val viewMode: LiveViewModel by lazy {
        ViewModelProvider(fragment ?: this)[LiveViewModel::class.java]
    }

    private val tagsAdapter: TagsAdapter by lazy { TagsAdapter() }

    private val newsAdapter: PlaybackNewsAdapter by lazy { PlaybackNewsAdapter() }

    private val summaryListAdapter: SummaryListAdapter by lazy { SummaryListAdapter() }

    private val countTime: CountTime by lazy { CountTime() }

    /**
     * Every distinct segment of the day in record order, rebuilt by setTimeBarRecord; m3u8TimeRule
     * steps through it by index to find the next segment.
     */
    private val m3u8AllTs: ArrayList<Ts> by lazy { ArrayList<Ts>() }

    /**
     * Index in newsAdapter.messageDetailList of the highlighted message, or -1 when none; day
     * changes and tag changes reset it to -1.
     */
    private var lastPlayIndex = -1

    /**
     * Starts at 0; tag selection and showing the fragment again set it to 1, load-more increments
     * it, and the empty-list text only appears on page 1.
     */
    private var page = 0 //分页

    /**
     * Must keep the "yyyy-MM-dd HH:mm:ss" shape, because many methods cut year, month, day and
     * time from fixed offsets 0-4, 5-7, 8-10, 11-13, 14-16 and 17-19.
     */
    private var nowSelectDayTime: String = getNowTime()  // 当前选择的日期时间

    private var searchKey: String? = null

    /**
     * URL that was last loaded into the player; m3u8PlayBackRunnable compares it with
     * nowPlayTs.playUrl to decide whether a reload is needed.
     */
    private lateinit var nowPlayUrl: String

    /**
     * Day key sent to getCloudPlay, made in getM3u8Play by joining the year, month and day
     * strings.
     */
    private lateinit var nowM3u8Date: String

    /**
     * When true, setTimeBarRecord reloads the message list once a new day's record arrives; the
     * day-changing actions set it and the first filled message result clears it.
     */
    private var isFirst = false

    /**
     * Connection flag from getDevStateData; getM3u8Play, the searchPlayBackLiveData observer and
     * the delayed upgrade prompt all do nothing while it is false.
     */
    private var online: Boolean = false

    internal var fromAdType = -1

    // Reloads the current segment when its URL changed or the player reports state 5
    private val m3u8PlayBackRunnable = Runnable {
        stopM3u8CountTime()
        if (binding.vvCloudPanel.currentPlayState != 5) {
            nowPlayTs?.let {
                // Same URL: the seek alone was enough, so counting resumes and nothing reloads; a
                // different URL means the seek landed in another segment file, so the player is
                // released and restarted on it.
                if (it.playUrl == nowPlayUrl) {
                    startM3u8CountTime()
                    return@Runnable
                }
                binding.vvCloudPanel.release()
                binding.vvCloudPanel.setUrl(it.playUrl)
                nowPlayUrl = it.playUrl
                binding.vvCloudPanel.start()
            }
        } else {
            nowPlayTs?.let {
                binding.vvCloudPanel.release()
                binding.vvCloudPanel.setUrl(it.playUrl)
                nowPlayUrl = it.playUrl
                binding.vvCloudPanel.start()
            }
        }
    }

    /**
     * Sound on or off; setVoiceUI applies it to the player and both voice buttons, and
     * switchMenuBtnToEnable resets it to false.
     */
    private var isPlaySound: Boolean = false

    /**
     * Seconds into nowPlayTs where playback should land; moveM3u8PreIndex applies it when the
     * player prepares. It is separate from Ts.moveIndex, which m3u8TimeRule counts.
     */
    private var moveIndex = 0

    /**
     * Whether the player was running when the calendar dialog opened, so that cancelling the
     * dialog can resume it.
     */
    private var isCloudPlay: Boolean = false

    /**
     * Epoch milliseconds: the selected day's midnight plus the first segment's start;
     * getMessageList passes it as the lower bound.
     */
    private var playbackStartTime: Long = 0 //回放消息开始时间

    private var playbackEndTime: Long = 0 //回放消息结束时间

    var mTotal = 0

    private var isCloudPay: Boolean = false

    /**
     * Which upsell dialog was shown last; the deviceAlarmOrder observer rebuilds that one when
     * orders arrive.
     */
    private var isShowAiAlarmAdDialog: Boolean = false

    private var isShowSoundAiAlarmAdDialog: Boolean = false

    private var isNoSD: Boolean = false

    private var isShowRecordCloudA = false//记录当前是否显示

    private var localAiAlarmAdDialog: LocalAiAlarmAdDialog? = null

    private var localSoundAiAlarmAdDialog: LocalSoundAiAlarmAdDialog? = null

    private var isGoToOpen = false

    private var currentMessageDetail: MessageDetail? = null //当前消息

    private var isOnAiAlarmRefresh = false //用于标记是否是在发生ai运动告警时刷新页面

    /**
     * When true the next getM3u8Play returns at once and clears it; only the message-jump overload
     * of setCurrentMessageDetail sets it.
     */
    private var messageJump: Boolean = false

    /**
     * True while search results fill the message grid; load-more and the search observer branch on
     * it, and exitSearchMessage clears it.
     */
    private var isSearchState = false

    /**
     * Channel index picked in the popup; oneToMoreChanelUI uses it as the vertical offset of the
     * video view.
     */
    private var channelValue: Int = 0

    override fun getViewBind(): LiveCloudCardPlayBackFragmentBinding {
        return LiveCloudCardPlayBackFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Reads the arguments, opens the device in SD playback mode and registers the LiveData
     * observers that drive loading, errors, tags, messages and upsell dialogs.
     */
    override fun onDate(savedInstanceState: Bundle?) {

        // 保持屏幕常亮
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Without a deviceInfo argument openDev is never called here.
        deviceInfo = arguments?.getParcelable("deviceInfo")
        val messageDetailStr = arguments?.getString("messageDetail")
        // This local val hides the field of the same name, which is why the field is written
        // through this@CloudCardPlayBackFragment below.
        val nowSelectDayTime= arguments?.getString("nowSelectDay")
        // Until an argument day arrives the label shows the date part of the field, which starts
        // as the current time.
        binding.tvCalendar.text="${this.nowSelectDayTime.substring(0,10)}"
        if(messageDetailStr!=null){
            currentMessageDetail = Gson().fromJson(messageDetailStr, MessageDetail::class.java)
            isSelectMessage=true
        }
        if (nowSelectDayTime != null) {
            // The argument is a bare day, so midnight is appended to keep the fixed-offset format
            // the parsers expect.
            this@CloudCardPlayBackFragment.nowSelectDayTime = "${arguments?.getString("nowSelectDay")} 00:00:00"
            binding.tvCalendar.text=nowSelectDayTime
        }
        jumpType = arguments?.getInt("jumpType") ?: 0
        deviceInfo?.let {
            viewMode.openDev(it, DeviceUtil.checkDeviceCameraType(it.devType))
            viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
            checkNotPlayBack(it)
        }
        //视频查询回调
        viewMode.searchPlayBackLiveData.observe(this){
            // Ignored while hidden or offline, so a screen in the background does not start a
            // load.
            if(online && !isHidden){
                getM3u8Play()
                showUpgradeRecordCloudAd()
            }
        }
        // 设备连接状态监听
        viewMode.getDevStateData.observe(this) {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it?.value}")
            // Every status other than success counts as offline and shows the loading layer; only
            // the two offline statuses also show the error view and hide loading.
            online = it?.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value
            binding.llLoading.isVisible = !online
            if (it?.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value) {
                dealLocalErrorView(false)
            }else if(it?.value==DeviceConnectCallBack.ConnectStatus.CONNECT_OFFLINE.value ||
                it?.value==DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE.value){
                dealLocalErrorView(true)
                hindLoading()
            }
        }
        // 处理连接结果
        viewMode.connectFailLiveData.observe(this) {
            dealLocalErrorView(true)
            binding.llLoading.isVisible=false
        }

        // Applies a failure that is already stored at once, without waiting for the observer above
        // to be delivered.
        if (viewMode.connectFailLiveData.value != null) {
            dealLocalErrorView(true)
        }

        viewMode.deviceTagListLiveData.observe(this){
            dealMessageTag(it)
        }


        // 消息列表监听
        viewMode.messageListLiveData.observe(this) {
            // mTotal keeps the server total of this query; the search observer reads it too.
            mTotal=it.total
            val isEmpty = mTotal == 0
            // A visible error layout takes precedence; the grid and empty hint are only toggled
            // while it is hidden.
            if (binding.llErrorLayout.visibility != View.VISIBLE) {
                binding.rvMessageList.isVisible = !isEmpty
                binding.llNoMsg.isVisible = isEmpty
            }

            // Empty first page: show the no-message text and stop, leaving the highlight state
            // untouched.
            if (isEmpty && page == 1) {
                binding.tvNoMsg.text =
                    context?.getString(com.miterel.aisee.res.R.string.no_any_message)
                return@observe
            }

            deviceInfo?.let {d->
                if (it.data.isNotEmpty()) {
                    //过滤掉没有图片和视频的消息
                    newsAdapter.addData(it.data.filter { item->item.imgPath.isNullOrEmpty().not() || item.videoUrl.isNullOrEmpty().not() }.toMutableList(),d)
                    // A message handed in earlier is kept; otherwise the first listed message
                    // becomes current.
                    if(currentMessageDetail==null){
                        isFirst=false
                        // The adapter accumulates pages, so this points at the first message of
                        // the whole list, not of this page.
                        currentMessageDetail = newsAdapter.messageDetailList.getOrNull(0)
                    }
                }
            }

            // Ends the loading footer that onLoadMore turned on.
            binding.rvMessageList.setLoadMore(false)

            // Otherwise lastPlayIndex is first set to currentMessageDetail's index, so
            // newsLivePlayState clears and marks that same row; an index of -1 sends it down the
            // id-search path instead.
            if(lastPlayIndex==-1){
                newsLivePlayState()
            }else{
                lastPlayIndex=newsAdapter.messageDetailList.indexOf(currentMessageDetail)
                newsLivePlayState()
            }
        }
        //搜索消息监听
        viewMode.searchMessageListLiveData.observe(this) {
            // Replies are ignored unless a search is active, so one that arrives after
            // exitSearchMessage does not overwrite the grid.
            if (isSearchState) {
                // The guard reads mTotal, which holds the total of the last message-list query,
                // not this reply's total.
                if (mTotal==0) {
                    binding.llNoMsg.visibility=View.VISIBLE
                    return@observe
                }
                binding.llNoMsg.visibility=View.GONE
                binding.rvTagList.visibility=View.GONE
                // Each reply, load-more pages included, replaces the grid instead of appending.
                newsAdapter.clear()
                LogUtils.e("searchTotal = " + it.total)
                deviceInfo?.let { d ->
                    //过滤掉没有图片和视频的消息
                    newsAdapter.addData(it.data.filter { item->item.imgPath.isNullOrEmpty().not() || item.videoUrl.isNullOrEmpty().not() }.toMutableList(),d)
                }
                // Both hints use the same filter as the adapter: a message counts only if it has
                // an image or a video.
                binding.tvAiResultHint.visibility =  if (it.data.filter { item->item.imgPath.isNullOrEmpty().not() || item.videoUrl.isNullOrEmpty().not() }.toMutableList().isNotEmpty()) View.VISIBLE else View.GONE
                if (it.data.filter { item->item.imgPath.isNullOrEmpty().not() || item.videoUrl.isNullOrEmpty().not() }.toMutableList().isEmpty()) {
                    binding.tvNoResultHint.visibility = View.VISIBLE
                    binding.tvNoResultHint.text =  String.format(getString(com.miterel.aisee.res.R.string.search_result_empty),searchKey)
                } else {
                    binding.tvNoResultHint.visibility = View.GONE
                    binding.rvMessageList.visibility = View.VISIBLE
                }

            }
        }
        viewMode.deviceAlarmOrder.observe(this) {
            //判断显示AI 告警智能升级弹窗
            if(it.size>0 && "" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)){
                if(isShowSoundAiAlarmAdDialog){
                    localSoundAiAlarmAdDialog?.dismiss()
                    showSoundAiAlarmAdDialog()
                }else if(isShowAiAlarmAdDialog){
                    localAiAlarmAdDialog?.dismiss()
                    showAiAlarmAdDialog()
                }
            }
        }
    }

    /**
     * Devices whose sharedAuth parses to 1 get only the no-playback view and nothing else is set
     * up. Otherwise the views are built, and the day is requested at once only when the connection
     * already succeeded; later loads come from the observers and events.
     */
    override fun onViewBing() {
        if (deviceInfo?.sharedAuth?.safeToInt() == 1){
            showNoAuthCheckPlayBack()
            return
        }
        getCloudTfFree()
        initM3u8Player()
        initTimeBar()
        initPlayBackList()
        initMenuView()
        initHpMenuView()
        initTagList()
        if (viewMode.getConnectDevice()?.status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS){
            getM3u8Play()
            showUpgradeRecordCloudAd()
        }
        initNewsSummaryList()
        initLoadSetSpannable()
        portraitView()
        // Ends with the ad check and all buttons disabled; getM3u8Play enables them once a record
        // arrives.
        dealCloudAdView(true)
        switchMenuBtnToEnable(false, false)
    }

    /**
     * Sets up the message grid, its paging and item clicks.
     */
    private fun initPlayBackList(){
        // Three columns with 20 px even spacing, edges included.
        binding.rvMessageList.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvMessageList.addItemDecoration(EvenGridSpacingDecoration( 3, 20, true))
        binding.rvMessageList.adapter = newsAdapter
        binding.rvMessageList.setOnLoadMoreListener(object : LoadMoreRecycler.OnLoadMoreListener{
            override fun onLoadMore() {
                // page moves first, so the request below asks for the next page.
                page++
                binding.rvMessageList.setLoadMore(true)
                if (isSearchState){
                    // Search paging only stops the footer here; the results come through
                    // searchMessageListLiveData.
                    viewMode.searchMessageByText(viewMode.deviceInfo.did, nowSelectDayTime, searchKey ?: "") {
                        binding.rvMessageList.setLoadMore(false)
                    }
                }else{
                    getMessageList()
                }

            }

        })
        newsAdapter.setOnItemClick(object : PlaybackNewsAdapter.OnItemClick{
            override fun clickAd(adType: Int) {
            }

            override fun onItemClick(messageDetail: MessageDetail) {
                currentMessageDetail = messageDetail
                //seconds from the start of the selected day to the message
                val value = (messageDetail.msgTime.toLong() - get0000Time()) / 1000
                // For a message 30615000 ms after midnight this seeks to second 30615, which lies
                // before noon and is looked up in records[0].
                findPlayBackEvent(value.toInt())
                newsLivePlayState()
            }

        })
    }

    /**
     * Sets up the portrait menu buttons.
     */
    private fun initMenuView(){
        // Only the default entry type shows the live and message switch row.
        if (jumpType == 0){
            binding.llPlaybackMenuLayout.isVisible = true
            binding.tvLive.setOnClickListener { toLive() }
            binding.tvMessagePlay.setOnClickListener { toMessage() }
        }
        binding.tvCloudPlayBack.setOnClickListener { toCloud() }
        binding.tvCalendar.setOnClickListener { showCalendar() }
        binding.tvShot.setOnClickListener { showStoragePermission() }
        binding.tvVoice.setOnClickListener {
            isPlaySound = !isPlaySound
            setVoiceUI()
        }
        binding.ivLastCalendar.setOnClickListener { lastDay() }
        binding.ivNextCalendar.setOnClickListener { nextDay() }
        // Arguments are positional: the second is offsetY and the third offsetX, so the landscape
        // button is shifted by -5 dp along X.
        binding.tvChannel.setOnClickListener { showChannelPopup(it, 0f, 0f, Gravity.NO_GRAVITY) }
        binding.tvHpChannel.setOnClickListener { showChannelPopup(it, 0f, (-5).toFloat(), Gravity.START) }
        binding.ivHp.setOnClickListener {  //switch to full screen
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            binding.ivHp.isVisible = false
            // Rotating to landscape drops any search, so the grid is back to its normal state on
            // return.
            exitSearchMessage()
        }
        // Opening the file list sets preventPlayback on the shared ViewModel and turns sound off
        // through the voice button's own handler.
        binding.tvFile.setOnClickListener {
            PlayBackListActivity.startPlayBackListActivity(requireActivity(), viewMode.deviceInfo, viewMode.nowChannel, channelValue)
            viewMode.preventPlayback = true
            if (isPlaySound) binding.tvVoice.callOnClick()
            LogUtils.e("viewMode.nowChannel = ${viewMode.nowChannel}")
        }
        // A grant only closes the system prompt; the screenshot is taken on the next tap. A
        // refusal shows a hint.
        picturePermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if (!it)showErrorMsg(getString(R.string.no_sd_permission_hint))
        }
    }

    /**
     * Sets up the landscape menu buttons.
     */
    private fun initHpMenuView(){
        // The landscape header and bar use white text over the video.
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName
        binding.tbvHpPlaybackBar.setFontColor(Color.WHITE)
        // Back in landscape only rotates to portrait; onConfigurationChanged rebuilds the layout.
        binding.ivBack.setOnClickListener { requireActivity().requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        binding.tvHpScreenshot.setOnClickListener { showStoragePermission() }
        binding.tvHpVoice.setOnClickListener {
            isPlaySound = !isPlaySound
            setVoiceUI()
        }
    }

    fun setFromAdType(type: Int){
        fromAdType = type
    }

    /**
     * Callers cut the first 10 characters as the date and characters 11-19 as the time.
     */
    private fun getNowTime(): String {
        return Calendar.getInstance().timeInMillis.toYYYYMMDD_HHMMSS()
    }

    /**
     * Whether the device offers no local playback; AP devices always do.
     */
    private fun checkNotPlayBack(dev: DeviceInfo):Boolean{
        // Defaults to no playback when the device is not in the local database.
        var noPlayBack = true
        val localDev = RoomDataBase.getDeviceInfo(dev.did)
        if (localDev != null){
            // The stored entry only gates the check; the verdict comes from viewMode.deviceInfo.
            noPlayBack = DeviceUtil.isNotPlayBack(viewMode.deviceInfo)
        }
        if (DeviceUtil.isApDev(dev.id)){
            noPlayBack = false
        }
        return noPlayBack
    }

    /**
     * Evaluated again on every getM3u8Play, so a change in the stored device takes effect on the
     * next load.
     */
    private fun isNoLocalPlay():Boolean{
        return checkNotPlayBack( viewMode.deviceInfo)
    }

    /**
     * Wires taps on the video and play button and the state listener that links loading, seeking
     * and the progress counter.
     */
    private fun initM3u8Player(){
        binding.vvCloudPanel.setOnClickListener {
            // Taps on an idle player, state 0, do not flash the play button.
            if (binding.vvCloudPanel.currentPlayState != 0) binding.ivPlayStatue.start3SecondShowHind()
            if (requireActivity().isLandscape()){   //toggle the landscape menu
                if (binding.flHpMenu.isGone){
                    binding.flHpMenu.visibility = View.VISIBLE
                    binding.tbPlaybackBar.visibility = View.VISIBLE
                }else{
                    binding.flHpMenu.visibility = View.GONE
                    binding.tbPlaybackBar.visibility = View.GONE
                }
            }
        }
        binding.ivPlayStatue.setOnClickListener {
            LogUtils.e("currentPlayState:${binding.vvCloudPanel.currentPlayState}")
            // The button pauses or resumes the current stream; it never reloads.
            if (isPlay){
                binding.vvCloudPanel.pause()
                binding.ivPlayStatue.setImageResource(R.mipmap.ic_play)
            }else{
                binding.vvCloudPanel.resume()
                binding.ivPlayStatue.setImageResource(R.mipmap.ic_pause)
            }
            isPlay = !isPlay
        }
        binding.vvCloudPanel.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener{
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    -1 ->{ //error
                        LogUtils.e("m3u8 \u64ad\u653e\u51fa\u9519")
                        stopM3u8CountTime()
                    }
                    1 ->{ //preparing
                        LogUtils.e("m3u8 \u51c6\u5907\u4e2d")
                        binding.llLoading.isVisible = true
                        // Every prepare, from playM3u8 or a reload in m3u8PlayBackRunnable, lands
                        // moveIndex seconds into the segment.
                        moveM3u8PreIndex()
                    }
                    2 -> { //prepared
                        LogUtils.e("m3u8 \u51c6\u5907\u64ad\u653e")
                        binding.llLoading.isGone = true
                        // Counting starts only once prepared, so the bars move only after the
                        // stream is ready.
                        startM3u8CountTime()
                        binding.ivPlayStatue.setImageResource(R.mipmap.ic_pause)
                        isPlay = true
                    }
                    3 -> { //playing
                        // A message picked before the stream was playing is applied now that it
                        // plays.
                        playSelectMessageDetail()
                        LogUtils.e("m3u8 \u64ad\u653e\u4e2d")
                    }
                    5 -> { //playback completed
                        LogUtils.e("m3u8 \u64ad\u653e\u5b8c\u6210")
                        // Stopping also resets lastM3u8Time, so the next start begins a fresh
                        // count.
                        stopM3u8CountTime()
                        binding.ivPlayStatue.setImageResource(R.mipmap.ic_play)
                        isPlay = false
                    }
                    4 -> { //paused
                        LogUtils.e("\u6682\u505c\u64ad\u653e")
                        stopM3u8CountTime()
                    }

                }
            }

        })
    }

    /**
     * Loads the selected day's record and starts playback. It returns early when not attached,
     * when the device has no local playback, once after a message jump, and while offline. For a
     * stored time of 08:30:15 both bars are first placed at 3600*8 + 30*60 + 15 = 30615; after a
     * day change the time is 00:00:00, so they start at 0.
     */
    fun getM3u8Play(isToday: Boolean = true) {
        if (isAdded.not()) return
        if (isNoLocalPlay()) return
        // The flag is cleared here, so exactly one load is skipped.
        if (messageJump) {
            messageJump = false
            return
        }
        if (online) {
            val year = nowSelectDayTime.substring(0, 4)
            val month = nowSelectDayTime.substring(5, 7)
            val day = nowSelectDayTime.substring(8, 10)
            // The time fields are parsed to numbers; the date fields stay strings because they are
            // joined into the request key.
            val hour = nowSelectDayTime.substring(11, 13).toInt()
            val minute = nowSelectDayTime.substring(14, 16).toInt()
            val second = nowSelectDayTime.substring(17, 19).toInt()
            val startIndex = 3600 * hour + minute * 60 + second
            binding.tbPlaybackBar.setCurrentTime(startIndex)
            binding.tbvHpPlaybackBar.setCurrentTime(startIndex)
            nowM3u8Date = "$year$month$day"

            showLoading(false, 30)
            viewMode.getCloudPlay(
                nowM3u8Date,
                result = {
                    isRequestM3u8 = true
                    if (it.records.isEmpty()) {
                        // Empty day: errors show and media buttons are disabled, while the date
                        // controls stay enabled so another day can be picked; both bars lose their
                        // ranges.
                        binding.llLoading.visibility = View.GONE
                        binding.llErrorLayout.visibility = View.VISIBLE
                        binding.tvCashDetail.visibility = View.VISIBLE
                        binding.tvCashDetail.setText(R.string.now_day_no_playback_record)
                        switchMenuBtnToEnable(false, true)
                        dealLocalErrorView(true)
                        dealSdStateView(false)
                        binding.tbPlaybackBar.clearRecordTime()
                        binding.tbvHpPlaybackBar.clearRecordTime()
                        showTagAndMessage(false)
                    } else {
                        // Records present: errors hide, every button is enabled, and
                        // setTimeBarRecord must run before playM3u8 because it stores the record
                        // that playM3u8 reads.
                        binding.llErrorLayout.visibility = View.GONE
                        switchMenuBtnToEnable(true, true)
                        dealLocalErrorView(false)
                        dealSdStateView(true)
                        setTimeBarRecord(it)
                        playM3u8()
                        showTagAndMessage(true)
                        binding.rvTagList.visibility = View.VISIBLE
                    }
                },
                error = { _: String, s: String ->
                    showErrorMsg(s)
                    hindLoading()
                },
                compiler = {
                    hindLoading()
                },
                isCloudTfCard = isCloudCard()
            )
        }
    }

    /**
     * Stores the record, rebuilds m3u8AllTs and both bars' ranges, and computes the message
     * window. The first record and its first segment must exist, since first() throws otherwise;
     * getM3u8Play only calls this with a non-empty record list.
     */
    private fun setTimeBarRecord(m3u8Record: M3u8Record) {
        val playBackingList = arrayListOf<TimeBarView.RecordTime>()
        val summaryEvent2s = arrayListOf<SAvEvent2>()
        this.m3u8Record = m3u8Record
        m3u8AllTs.clear()
        m3u8Record.records.forEach { m3u8 ->
            val list = arrayListOf<Ts>()
            m3u8.list.forEach { ts ->
                val recordTime =
                    TimeBarView.RecordTime(ts.startTime, ts.startTime + ts.recTime, ts.type)
                // A range equal to one already added is skipped, so a duplicate across records
                // appears neither twice on the bars nor in m3u8AllTs.
                if (playBackingList.contains(recordTime).not()) {
                    playBackingList.add(recordTime)
                    summaryEvent2s.add(SAvEvent2().apply {
                        sTimeDay = STimeDay().apply {
                            // startTime is seconds of the day: 3725 gives hour 1, minute 2, second
                            // 5.
                            hour = (ts.startTime / 3600).toByte()
                            minute = (ts.startTime % 3600 / 60).toByte()
                            second = (ts.startTime % 3600 % 60).toByte()
                        }
                        event = ts.type.toByte()
                        tag = ts
                    })
                    list.add(ts)
                }
            }
            m3u8AllTs.addAll(list)
        }
        // The end of the window is the last segment's start, not its end.
        playbackStartTime =
            get0000Time() + m3u8Record.records.first().list.first().startTime * 1000L
        if (m3u8Record.records.size == 1) {
            playbackEndTime =
                get0000Time() + m3u8Record.records.first().list.last().startTime * 1000L
        } else {
            playbackEndTime =
                get0000Time() + m3u8Record.records.last().list.last().startTime * 1000L
        }

        binding.tbPlaybackBar.addRecordTimeList(playBackingList)
        binding.tbvHpPlaybackBar.addRecordTimeList(playBackingList)
        // Day changes set isFirst, so the grid reloads with the new window.
        if (isFirst) {
            getMessageList()
        }

        startLoadSummaryEvent()
    }

    /**
     * Only one counter runs; a second start while counting is ignored.
     */
    private fun startM3u8CountTime() {
        if (countTime.isCountTiming) {
            LogUtils.e("---kkk m3u8PlayBackRunnable no!!!!")
            return
        }
        countTime.call { _, _ ->
            m3u8TimeRule()
        }
        countTime.start()
    }

    /**
     * Runs on each counter tick and moves both bars by one second while the player position moves.
     * The bar value is playBackM3u8Params plus nowPlayTs.moveIndex; when that counter reaches
     * recTime the next entry of m3u8AllTs becomes current and its startTime the new base, and
     * after the last entry the counter is cancelled. Example: base 3600 and a count of 9 become 10
     * on this tick, so the bars show 3610.
     */
    private fun m3u8TimeRule() {
        if (playBackM3u8Params == 0) return
        val nowM3u8Time = binding.vvCloudPanel.getCurrentPosition()
        var nowIndex = -1
        // First tick after a start: there is no earlier position to compare, so it counts
        // unconditionally.
        if (lastM3u8Time == 0L) {
            if (nowPlayTs != null) {
                val tsIndex = m3u8AllTs.indexOf(nowPlayTs)
                if (nowPlayTs!!.moveIndex >= nowPlayTs!!.recTime) {
                    if (tsIndex >= m3u8AllTs.lastIndex) {
                        countTime.cancel()
                    } else {
                        nowPlayTs = m3u8AllTs[tsIndex + 1]
                        playBackM3u8Params = nowPlayTs?.startTime ?: 0
                    }
                }
            }
            lastM3u8Time = binding.vvCloudPanel.getCurrentPosition()
            nowPlayTs?.let {
                it.moveIndex++
                LogUtils.e("playBackM3u8Params = $playBackM3u8Params   nowPlayTs!!.moveIndex = ${nowPlayTs!!.moveIndex}")
            }
            // Needs a current segment; the !! throws when none was set.
            nowIndex = playBackM3u8Params + nowPlayTs!!.moveIndex
            binding.tbPlaybackBar.setCurrentTime(nowIndex)
            binding.tbvHpPlaybackBar.setCurrentTime(nowIndex)
        } else if (nowM3u8Time != lastM3u8Time) {
            val tsIndex = m3u8AllTs.indexOf(nowPlayTs)
            if (nowPlayTs != null && nowPlayTs!!.moveIndex >= nowPlayTs!!.recTime) {
                if (tsIndex >= m3u8AllTs.lastIndex) {
                    countTime.cancel()
                } else {
                    nowPlayTs = m3u8AllTs[tsIndex + 1]
                    playBackM3u8Params = nowPlayTs!!.startTime
                }
            }
            nowPlayTs?.let {
                it.moveIndex++
                LogUtils.e("nowM3u8Time = $nowM3u8Time    playBackM3u8Params = $playBackM3u8Params   nowPlayTs!!.moveIndex = ${nowPlayTs!!.moveIndex}")
            }
            nowIndex = playBackM3u8Params + nowPlayTs!!.moveIndex
            binding.tbPlaybackBar.setCurrentTime(nowIndex)
            binding.tbvHpPlaybackBar.setCurrentTime(nowIndex)
        }
        // Remembered for the next tick's comparison.
        lastM3u8Time = nowM3u8Time
    }

    /**
     * One listener serves both bars, so a drag on either seeks the same way.
     */
    private fun initTimeBar() {
        val timeBarListener = object : TimeBarView.OnTimeChangeListener {

            // The AI alarm hint shows as soon as dragging starts.
            override fun onTimeChangedStart() {
                ifShowAiAlarmSlideHint()
            }

            override fun onTimeChangeEnd(timeValue: Int) {
                var m3u8: M3u8? = null
                // With two or more records the day is taken as split at noon: times before 43200 s
                // use records[0], later ones records[1]; 50000 s, for example, goes to records[1].
                if ((m3u8Record?.records?.size ?: 0) > 1) {
                    if (timeValue < 12 * 3600) {
                        m3u8 = m3u8Record?.records?.get(0)
                        m3u8?.let {
                            // earliestPlayTs is only refreshed on seeks that go to records[0].
                            earliestPlayTs = m3u8.list.first()
                            changeCloudPlay(m3u8, timeValue)
                        }
                    } else {
                        m3u8 = m3u8Record?.records?.get(1)
                        m3u8?.let {
                            changeCloudPlay(m3u8, timeValue)
                        }
                    }
                } else {
                    m3u8 = m3u8Record?.records?.get(0)
                    m3u8?.let {
                        earliestPlayTs = m3u8.list.first()
                        changeCloudPlay(m3u8, timeValue)
                    }
                }
            }

            override fun onTimeStr(timeStr: String) {

            }

        }
        binding.tbPlaybackBar.setOnTimeChangeListener(timeBarListener)
        binding.tbvHpPlaybackBar.setOnTimeChangeListener(timeBarListener)
    }

    /**
     * Seeks to timeValue, seconds of the day, within one record's segment list. A segment matches
     * when startTime < timeValue <= startTime + recTime; the player seeks to realStartTime plus
     * the offset, in ms, and m3u8PlayBackRunnable is posted 1 s later to reload if the URL
     * differs. Example: startTime 3600, recTime 60, realStartTime 0 and timeValue 3630 give
     * moveIndex 30 and a seek to 30000 ms.
     */
    private fun changeCloudPlay(m3u8: M3u8, timeValue: Int) {
        m3u8?.let {
            m3u8?.list?.let { timeBlockList ->
                val size = timeBlockList.size
                for (index in 0 until size) {
                    val ts = timeBlockList[index]
                    if (timeValue > ts.startTime && timeValue <= ts.startTime + ts.recTime) {
                        nowPlayTs = ts
                        playBackM3u8Params = timeValue
                        LogUtils.e("timeValue = $timeValue")
                        moveIndex = timeValue - ts.startTime
                        binding.vvCloudPanel.seekTo((moveIndex + ts.realStartTime) * 1000L)
                        // Removing first keeps a single pending reload when the user drags
                        // quickly.
                        binding.root.removeCallbacks(m3u8PlayBackRunnable)
                        binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                        dealTimeRecordCloudAd()
                        return
                    }
                }
            }
        }
        //这里是在时间轴非连续点的跳转，普通流程走到这个范围
        m3u8?.let {
            m3u8?.list?.let { timeBlockList ->
                val size = timeBlockList.size
                for (index in 0 until size) {
                    if (index + 1 < timeBlockList.size) {
                        val currentTimeBlock = timeBlockList[index]
                        val nextTimeBlock = timeBlockList[index + 1]
                        // In a gap the next segment plays from its start: with segments starting
                        // at 100 and 500, time 300 jumps to 500.
                        if (timeValue < nextTimeBlock.startTime && currentTimeBlock.startTime <= timeValue) {
                            nowPlayTs = nextTimeBlock
                            playBackM3u8Params = nowPlayTs!!.startTime
                            moveIndex = 0
                            binding.vvCloudPanel.seekTo((moveIndex + nextTimeBlock.realStartTime) * 1000L)
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                            dealTimeRecordCloudAd()
                            return
                        } else if (timeValue < currentTimeBlock.startTime && index == 0) {
                            nowPlayTs = currentTimeBlock
                            playBackM3u8Params = nowPlayTs!!.startTime
                            moveIndex = 0
                            binding.vvCloudPanel.seekTo((moveIndex + currentTimeBlock.realStartTime) * 1000L)
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                            dealTimeRecordCloudAd()
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止计时
     */
    private fun stopM3u8CountTime() {
        countTime.cancel()
        lastM3u8Time = 0L
    }

    //播放云卡录像
    private fun playM3u8() {
        // Does nothing until setTimeBarRecord stored a record.
        m3u8Record?.let {
            if (it.records.size > 0) {
                val nowSelectDay = getNowTime().substring(0, 10)
                val dayTime = nowSelectDayTime.substring(0, 10)
                // True when the selected day is today: then the newest segment plays, otherwise
                // the day starts at its first segment.
                val oldDay = nowSelectDay == dayTime
                nowPlayTs = if (oldDay) {
                    it.records.last().list.last()
                } else {
                    it.records.first().list.first()
                }
                // The new segment starts from its beginning.
                moveIndex = 0
                // Releasing before setUrl makes the player open the new stream from scratch; the
                // listener then seeks to moveIndex on prepare.
                binding.vvCloudPanel.pause()
                binding.vvCloudPanel.release()
                binding.vvCloudPanel.setUrl(nowPlayTs?.playUrl)
                binding.vvCloudPanel.start()
                nowPlayUrl = nowPlayTs?.playUrl!!
                nowPlayTs?.let { ts ->
                    binding.tbPlaybackBar.currentTime = ts.startTime
                    binding.tbvHpPlaybackBar.currentTime = ts.startTime
                }
            }
        }
    }

    /**
     * Pauses and forces sound off; returns at once when not attached.
     */
    fun stopPlay() {
        if (!isAdded()) {
            return
        }
        binding.vvCloudPanel.pause()
        isPlaySound = false
        setVoiceUI()
    }

    /**
     * 重新请求到播放内容后,跳转到当前分段内第 moveIndex 秒的位置
     */
    private fun moveM3u8PreIndex() {
        nowPlayTs?.let {
            LogUtils.e("设置到预定的位置:startTime:" + it.realStartTime + "_" + (it.realStartTime * 1000 + moveIndex * 1000))
            // Example: realStartTime 120 and moveIndex 30 skip to 150000 ms, and the bars' base
            // becomes startTime + 30.
            binding.vvCloudPanel.skipPositionWhenPlay(it.realStartTime * 1000 + moveIndex * 1000)
            playBackM3u8Params = it.startTime + moveIndex
        }

    }

    /**
     * 播放选中消息对应的录像
     */
    private fun playSelectMessageDetail() {
        // One-shot: cleared before seeking, so later state-3 events do not seek again.
        if (isSelectMessage) {
            isSelectMessage = false
            currentMessageDetail?.let {
                // Message time in seconds since the selected day's midnight.
                val startSecond = ((it.msgTime.toLong() - get0000Time()) / 1000).toInt()
                findPlayBackEvent(startSecond)
                newsLivePlayState()
            }
        }
    }

    /*根据当前秒查找到播放路径,并播放*/
    private fun findPlayBackEvent(timeValue: Int) {
        var haveFind = false
        var m3u8: M3u8? = null

        if ((m3u8Record?.records?.size ?: 0) > 1) {
            if (timeValue < 43200) {
                //上半天
                m3u8 = m3u8Record?.records?.get(0)
                m3u8?.list?.let {
                    for (singleRecord in it) {
                        if (timeValue > singleRecord.startTime && timeValue <= singleRecord.startTime + singleRecord.recTime) {
                            nowPlayTs = singleRecord
                            playBackM3u8Params = timeValue
                            moveIndex = timeValue - singleRecord.startTime
                            binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                            haveFind = true
                        }
                    }
                }
                //所选时间不在任何分段内,跳到其后最近的分段
                if (!haveFind && m3u8 != null) {
                    // Walking in reverse and assigning on every later segment leaves the nearest
                    // one last: with starts 100, 500 and 900 and time 300, 900 is set, then 500,
                    // and 500 stays.
                    for (singleRecord in m3u8.list.reversed()) {
                        if (timeValue < singleRecord.startTime) {
                            nowPlayTs = singleRecord
                            playBackM3u8Params = singleRecord.startTime
                            moveIndex = 0
                            binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                        }
                    }
                }

            } else {
                //下半天,取第二组radios
                m3u8 = m3u8Record?.records?.get(1)
                m3u8?.list?.let {
                    for (singleRecord in it) {
                        if (timeValue > singleRecord.startTime && timeValue <= singleRecord.startTime + singleRecord.recTime) {
                            nowPlayTs = singleRecord
                            playBackM3u8Params = timeValue
                            moveIndex = timeValue - singleRecord.startTime
                            binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                            haveFind = true
                        }
                    }
                }
                //所选时间不在任何分段内,跳到其后最近的分段
                if (!haveFind && m3u8 != null) {
                    for (singleRecord in m3u8.list.reversed()) {
                        if (timeValue < singleRecord.startTime) {
                            nowPlayTs = singleRecord
                            playBackM3u8Params = singleRecord.startTime
                            moveIndex = 0
                            binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                        }
                    }
                }
            }
        } else {
            //只有一条记录
            m3u8 = m3u8Record?.records?.get(0)
            m3u8?.list?.let {
                for (singleRecord in it) {
                    if (timeValue > singleRecord.startTime && timeValue <= singleRecord.startTime + singleRecord.recTime) {
                        nowPlayTs = singleRecord
                        playBackM3u8Params = timeValue
                        moveIndex = timeValue - singleRecord.startTime
                        binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                        binding.root.removeCallbacks(m3u8PlayBackRunnable)
                        binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                        haveFind = true
                    }
                }
            }
            //所选时间不在任何分段内,跳到其后最近的分段
            if (!haveFind && m3u8 != null) {
                for (singleRecord in m3u8.list.reversed()) {
                    if (timeValue < singleRecord.startTime) {
                        nowPlayTs = singleRecord
                        playBackM3u8Params = singleRecord.startTime
                        moveIndex = 0
                        binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                        binding.root.removeCallbacks(m3u8PlayBackRunnable)
                        binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                    }
                }
            }
        }
    }

    /**
     * 获取所选日期零点的时间戳
     */
    private fun get0000Time(): Long {
        val calendar = Calendar.getInstance()
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        val date = nowSelectDayTime.substring(8, 10).toInt()
        // MONTH is 0-based in Calendar, hence month - 1; the result follows the device's default
        // time zone.
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DATE] = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * True for seven live host activities; SixLiveActivity is not among them. Summary details use
     * it to choose fromType 0 or 2.
     */
    private fun isLivePage(): Boolean {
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

    private fun toCloud() {

        // Cloud playback needs isSupportAiAlarm; without it an error shows and nothing switches.
        if (!viewMode.deviceInfo.isSupportAiAlarm) {
            showErrorMsg(getString(RES_R.string.noSupportCsto))
            return
        }

        // Known hosts switch directly and any other host is asked through the event bus; search
        // mode is left in every case.
        if (requireActivity() is SingleLiveActivity) {
            (requireActivity() as SingleLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is DoubleLiveActivity) {
            (requireActivity() as DoubleLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is ThreeLiveActivity) {
            (requireActivity() as ThreeLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is FiveLiveActivity) {
            (requireActivity() as FiveLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is FakeThreeLiveActivity) {
            (requireActivity() as FakeThreeLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is FourFakeLiveActivity) {
            (requireActivity() as FourFakeLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is SixLiveActivity) {
            (requireActivity() as SixLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is NvrLiveActivity) {
            (requireActivity() as NvrLiveActivity).showCloudPlayBackFragment()
        } else {
            EventBusUtil.getEventBus().post(Event.SwitchCloudPlayBackFragment())
        }
        exitSearchMessage()
    }

    private fun toLive() {
        // A host that is not listed does nothing here.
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

    // 跳转到消息页面
    private fun toMessage() {
        if (requireActivity() is SingleLiveActivity) {
            (requireActivity() as SingleLiveActivity).showMessageFragment()
        } else if (requireActivity() is DoubleLiveActivity) {
            (requireActivity() as DoubleLiveActivity).showMessageFragment()
        } else if (requireActivity() is ThreeLiveActivity) {
            (requireActivity() as ThreeLiveActivity).showMessageFragment()
        } else if (requireActivity() is FiveLiveActivity) {
            (requireActivity() as FiveLiveActivity).showMessageFragment()
        } else if (requireActivity() is FakeThreeLiveActivity) {
            (requireActivity() as FakeThreeLiveActivity).showMessageFragment()
        } else if (requireActivity() is FourFakeLiveActivity) {
            (requireActivity() as FourFakeLiveActivity).showMessageFragment()
        } else if (requireActivity() is SixLiveActivity) {
            (requireActivity() as SixLiveActivity).showMessageFragment()
        } else if (requireActivity() is NvrLiveActivity) {
            (requireActivity() as NvrLiveActivity).showMessageFragment()
        }
    }

    // 截图
    private fun showStoragePermission() {
        // Android 13 and later check READ_MEDIA_IMAGES, older versions WRITE_EXTERNAL_STORAGE;
        // when it is missing, an explanation dialog runs first and its confirm button continues.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) android.Manifest.permission.READ_MEDIA_IMAGES else android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_storage_permission_content),
                {
                    checkPicturePermission()
                },
                {},
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title)
            )
        } else {
            checkPicturePermission()
        }
    }

    private fun checkPicturePermission() {
        LogUtils.e("currentPlayState:${binding.vvCloudPanel.currentPlayState}")
        // Only states 3, 4, 5 or 7 allow a shot; the listener labels 3 as playing, 4 paused and 5
        // completed, and any other state returns without feedback.
        if (binding.vvCloudPanel.currentPlayState != 7
            && binding.vvCloudPanel.currentPlayState != 5
            && binding.vvCloudPanel.currentPlayState != 3
            && binding.vvCloudPanel.currentPlayState != 4
        ) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(android.Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                screenShot()
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                screenShot()
            }
        }
    }

    /**
     * Builds two current-time names, one through createPicPath(did) and one through
     * createPicPath(did, false). Saving runs only when doScreenShot returns a bitmap, and the
     * preview shows during the animation.
     */
    private fun screenShot() {
        val fileName =
            "${System.currentTimeMillis()}.jpeg"
        val showName = fileName.createPicPath(viewMode.deviceInfo.did)
        val cacheName =
            "${System.currentTimeMillis()}.jpeg"
        val cachePath = cacheName.createPicPath(viewMode.deviceInfo.did, false)
        val bitmap = binding.vvCloudPanel.doScreenShot()
        binding.ivScreenShotShow.visibility = View.VISIBLE
        binding.ivScreenShotShow.setImageBitmap(bitmap)
        bitmap?.let { SaveScreenshotAction(it, showName, cachePath, this).invoke() }
        binding.ivScreenShotShow.screenShopAnima(
            requireActivity().isLandscape()
        ) {
            // 截图动画结束后隐藏预览图
            binding.ivScreenShotShow.visibility = View.GONE
        }
    }

    // 设置声音UI
    private fun setVoiceUI() {
        // setCompoundDrawables draws nothing without bounds, so each drawable gets its intrinsic
        // size before it is set.
        if (isPlaySound) {
            binding.vvCloudPanel.setMute(false)
            // 设置声音为开
            binding.tvVoice.setCompoundDrawables(
                null,
                resources.getDrawable(R.mipmap.ic_voice).apply {
                    setBounds(
                        0,
                        0,
                        intrinsicWidth,
                        intrinsicHeight
                    )
                },
                null,
                null
            )
            binding.tvHpVoice.setCompoundDrawables(
                null,
                resources.getDrawable(R.mipmap.ic_hp_voice_white).apply {
                    setBounds(
                        0,
                        0,
                        intrinsicWidth,
                        intrinsicHeight
                    )
                },
                null,
                null
            )
        } else {
            binding.vvCloudPanel.setMute(true)
            // 设置声音为关
            binding.tvVoice.setCompoundDrawables(
                null,
                resources.getDrawable(R.mipmap.ic_no_voice).apply {
                    setBounds(
                        0,
                        0,
                        intrinsicWidth,
                        intrinsicHeight
                    )
                },
                null,
                null
            )
            binding.tvHpVoice.setCompoundDrawables(
                null,
                resources.getDrawable(R.mipmap.ic_hp_no_voice_white).apply {
                    setBounds(
                        0,
                        0,
                        intrinsicWidth,
                        intrinsicHeight
                    )
                },
                null,
                null
            )
        }
    }

    private fun showCalendar() {
        // Opens the day picker on the selected day and pauses playback while it is open.
        CalendarCouldFragmentDialog.create(parentFragmentManager).also { dialog ->
            dialog.setDeviceInfo(deviceInfo)
            dialog.setIsCloudTfCard(isCloudCard())
            // nowSelectDayTime starts as the current time; each chosen day replaces it. It must also
            // start with "yyyy-MM-dd", because the year, month and day are cut from fixed
            // positions 0-4, 5-7 and 8-10.
            if (nowSelectDayTime.isNotEmpty()) {
                dialog.setNowDay(
                    nowSelectDayTime.substring(0, 4).toInt(),
                    nowSelectDayTime.substring(5, 7).toInt(),
                    nowSelectDayTime.substring(8, 10).toInt()
                )
            }
            dialog.onSureListener = object : CalendarCouldFragmentDialog.OnSureListener {
                // Confirm turns the day into that midnight, hides the earliest-day ad, reloads and
                // resets the highlight; the paused player is not resumed here, as the new load
                // replaces it.
                override fun onSureListener(day: LocalDate) {
                    binding.tvCalendar.text = day.toYYYYMMDDEN()
                    nowSelectDayTime =
                        (day.format(DateTimeFormatter.ofPattern("yyyy")) + "-" + day.format(
                            DateTimeFormatter.ofPattern("MM")
                        ) + "-" + day.format(DateTimeFormatter.ofPattern("dd")) + " 00:00:00")
                    dealTimeRecordCloudAd(false)
                    getM3u8Play(false)
                    binding.tvNoResultHint.visibility = View.GONE
                    isFirst = true
                    lastPlayIndex = -1
                    dialog.dismiss()
                }
            }
            dialog.onCancelListener = object : CalendarCouldFragmentDialog.OnCancelListener {
                // Cancel resumes only when playback was running when the dialog opened.
                override fun onCancelListener(day: LocalDate) {
                    binding.tvNoResultHint.visibility = View.GONE
                    isFirst = true
                    lastPlayIndex = -1
                    dialog.dismiss()
                    LogUtils.e("isCloudPlay:${isCloudPlay}")
                    if (isCloudPlay) {
                        isCloudPlay = false
                        binding.vvCloudPanel.resume()
                    }
                }
            }
            dialog.onSelectDayListener = object : CalendarCouldFragmentDialog.OnSelectDayListener {
                override fun onSelectDayListener(day: LocalDate, isPoint: Boolean) {
                }
            }
            dialog.setDimAmount(0.5f)
            dialog.setCancelOutside(false)
            dialog.setWidthMatch(true)
            dialog.show()
            // Read right after show and before pausing, so it captures the state at opening.
            isCloudPlay = binding.vvCloudPanel.isPlaying
            LogUtils.e("000 isCloudPlay:${isCloudPlay}")
            if (isCloudPlay) {
                binding.vvCloudPanel.pause()
            }
        }
    }

    /**
     * Calendar's lenient rollover turns day + 1 past month end into the next month's first day.
     * The move applies only if that midnight is not later than now, so today is the last reachable
     * day; the resets below run either way.
     */
    private fun nextDay() {
        val nowTime = Calendar.getInstance()
        nowTime.set(
            Calendar.YEAR,
            nowSelectDayTime.substring(0, 4).toInt()
        )
        nowTime.set(
            Calendar.MONTH,
            nowSelectDayTime.substring(5, 7).toInt() - 1
        )
        nowTime.set(
            Calendar.DAY_OF_MONTH,
            nowSelectDayTime.substring(8, 10).toInt() + 1
        )
        nowTime.set(Calendar.HOUR_OF_DAY, 0)
        nowTime.set(Calendar.MINUTE, 0)
        nowTime.set(Calendar.SECOND, 0)
        nowTime.set(Calendar.MILLISECOND, 0)
        val time = nowTime.timeInMillis
        // 只能切换到不晚于今天的日期
        if (time <= Calendar.getInstance().timeInMillis) {
            binding.tvCalendar.text = time.toYYYYMMDD_()
            nowSelectDayTime = time.toYYYYMMDD_HHMMSS()
            dealTimeRecordCloudAd(false)
            stopPlay()
            getM3u8Play(false)
        }
        isFirst = true
        lastPlayIndex = -1
        binding.tvNoResultHint.visibility = View.GONE
        binding.tvAiResultHint.visibility = View.GONE
    }

    /**
     * No lower limit; Calendar rolls day 0 into the previous month's last day.
     */
    private fun lastDay(){
        val calendar = Calendar.getInstance()
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        val day = nowSelectDayTime.substring(8, 10).toInt()
        calendar.set(Calendar.YEAR,year)
        calendar.set(Calendar.MONTH,month-1)
        calendar.set(Calendar.DAY_OF_MONTH,day-1)
        calendar.set(Calendar.HOUR_OF_DAY,0)
        calendar.set(Calendar.MINUTE,0)
        calendar.set(Calendar.SECOND,0)
        calendar.set(Calendar.MILLISECOND,0)
        val timeInMillis = calendar.timeInMillis
        binding.tvCalendar.text = timeInMillis.toYYYYMMDD_()

        nowSelectDayTime  = timeInMillis.toYYYYMMDD_HHMMSS()
        dealTimeRecordCloudAd(false)
        stopPlay()
        getM3u8Play(false)
        isFirst = true
        lastPlayIndex = -1
        binding.tvNoResultHint.visibility = View.GONE
        binding.tvAiResultHint.visibility = View.GONE
    }

    /**显示时间轴和告警横*/
    internal fun showTagAndMessage(isShow: Boolean) {
        // The key-event row also requires isSupportAiAlarm; loading hides in every case.
        binding.rvTagList.visibility = if (isShow) View.VISIBLE else View.GONE
        // 通知其他Fragment回放搜索的显示状态
        EventBusUtil.eventBus.post(Event.SwitchPlayBackSearchIsShow(isShow))
        binding.rvMessageList.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.tbPlaybackBar.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.llKeyEnevt.visibility =
            if (viewMode.deviceInfo.isSupportAiAlarm && isShow) View.VISIBLE else View.GONE
        hindLoading()
    }

    /**加载本地错误显示*/
    internal fun dealLocalErrorView(isShow: Boolean) {
        // The ad and the no-record hint are set first; when the device is offline,
        // showOfflineState then overrides their texts. With no connected device only the first two
        // run.
        dealCloudAdView(isShow)
        deaLocalNoRecordHook(isShow)
        val status = viewMode.getConnectDevice()?.status ?: return
        if (status.value ==
            DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE.value
            || status.value ==
            DeviceConnectCallBack.ConnectStatus.CONNECT_OFFLINE.value
        ) {
            showOfflineState()
        }
    }

    /**支持云存储但未开通云存储套餐 显示购买云卡*/
    private fun dealCloudAdView(isShow: Boolean) {
        // Shown only when asked and the device supports cloud but has no storage; the tag row
        // takes the opposite visibility. The click listener is bound again on each call.
        val isShowAd = isShow &&
                viewMode.deviceInfo.isSupportCloud && !viewMode.deviceInfo.isHaveCloudStorage
        binding.iCloudCardAdLayout.root.visibility = if (isShowAd) View.VISIBLE else View.GONE
        binding.rvTagList.visibility = if (isShowAd) View.GONE else View.VISIBLE
        binding.iCloudCardAdLayout.btnNowTryIt.setOnClickListener {
            // The code sent to the purchase page and to PointUtil depends on isGoogleTag.
            val firstCode = if (isGoogleTag())"Q85"  else "L93"
            WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo,firstCode, false, false)
            PointUtil.appPoint(
                deviceInfo, "a4", "A6", firstCode, "2",
                null, null, null, null, null, null, null, null, null, null,
                "004", "1"
            )
        }

        if (isShowAd) {
            binding.llNoMsg.visibility = View.GONE
            PointUtil.appPoint(
                deviceInfo, "a4", "A6", if (isGoogleTag())"Q84" else "L92", "1",
                null, null, null, null, null, null, null, null, null, null,
                "004", "1"
            )
        }
    }

    /**本地没有录像时 根据日期和云存储状态显示对应提示*/
    private fun deaLocalNoRecordHook(isShow: Boolean) {
        hindLoading()
        binding.llLoading.visibility = View.GONE
        binding.tvNoAuthCheckPlayback.visibility = View.GONE
        // Both dates as epoch days, so their difference is a whole number of days.
        val currentDate = LocalDate.now().toEpochDay()
        val selDate = LocalDate.of(
            nowSelectDayTime.substring(0, 4).toInt(),
            nowSelectDayTime.substring(5, 7).toInt(),
            nowSelectDayTime.substring(8, 10).toInt()
        ).toEpochDay()

        // A day difference of 0 to 2 counts as recent and gets the "today no record" text
        // before the cloud upsell is considered.
        if (isShow && currentDate - selDate < 3) {
            binding.frErrorLayout.visibility = View.VISIBLE
            binding.llErrorLayout.visibility = View.VISIBLE
            binding.tvCashDetail.text = getString(R.string.today_no_record)
            binding.tvCheckDetail.visibility = View.GONE
        } else if (isShow && viewMode.deviceInfo.isSupportCloud && !viewMode.deviceInfo.isHaveCloudStorage) {
            binding.frErrorLayout.visibility = View.VISIBLE
            binding.llErrorLayout.visibility = View.VISIBLE
            binding.tvCashDetail.text = getString(R.string.video_not_record_goto_upgrade)
            binding.tvCheckDetail.visibility = View.VISIBLE
            binding.tvCheckDetail.text = getString(R.string.now_upgrage_try)
            if (isShow) {
                PointUtil.appPoint(deviceInfo, "a4", "A6", if (isGoogleTag()) "Q103" else "L114", "1")
            }
            binding.tvCheckDetail.setOnClickListener {
                val gotoBuyCloudRes = if (isGoogleTag()) "Q104" else "L115"
                WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo,gotoBuyCloudRes, false, false)
                PointUtil.appPoint(deviceInfo, "a4", "A6", if (isGoogleTag()) "Q104" else "L115", "2")
            }
        } else {
            binding.frErrorLayout.visibility = if (isShow) View.VISIBLE else View.GONE
            binding.llErrorLayout.visibility = if (isShow) View.VISIBLE else View.GONE
            binding.tvCashDetail.text= getString(R.string.select_day_no_record)
            binding.tvCheckDetail.visibility = View.GONE
        }
    }

    /**显示设备不在线状态*/
    private fun showOfflineState() {
        // Pauses, hides the record UI and disables every button including the date ones, then
        // shows the offline error with a help link; an exposure point is uploaded each time.
        hindLoading()
        if (binding.vvCloudPanel.isPlaying()) binding.vvCloudPanel.pause()
        dealSdStateView(false)
        showTagAndMessage(false)
        switchMenuBtnToEnable(false,false)
        binding.llLoading.visibility = View.GONE
        binding.frErrorLayout.visibility = View.VISIBLE
        binding.llErrorLayout.visibility = View.VISIBLE
        binding.tvNoAuthCheckPlayback.visibility = View.GONE
        binding.tvCheckDetail.visibility = View.VISIBLE
        binding.tvCashDetail.text = getString(R.string.device_offline_not_can_playback)

        binding.tvCheckDetail.text = getString(R.string.slove_way) + ">"
        binding.tvCheckDetail.setOnClickListener {
            WebViewUtil.gotoLocalPlayBackOptimize(
                requireContext(),
                viewMode.deviceInfo,
                1, 0, 0,
                "L95", 2
            )
            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                "L95",
                "01",
                "A6",
                "2"
            )
        }
        DataBuriedUtil.uploadData(
            viewMode.deviceInfo,
            "a4",
            "L94",
            "01",
            "A6",
            "1"
        )
    }

    /**修改播放高亮*/
    private fun newsLivePlayState() {
        // Moves the playing highlight to currentMessageDetail. With no highlight yet it matches by
        // id, so an equal-id object from another load still matches; otherwise it clears the old
        // row and marks currentMessageDetail's index, leaving nothing marked when it is absent.
        // Example: highlight at 2 and a tap on row 5 clear 2, mark 5 and store 5.
        if (viewMode.messageListLiveData.value != null &&
            newsAdapter.messageDetailList.isNotEmpty()
        ) {
            if (lastPlayIndex == -1) {
                val findPlayList =
                    newsAdapter.messageDetailList.filter { it.id == currentMessageDetail?.id }
                if (findPlayList.isNotEmpty()) {
                    lastPlayIndex = newsAdapter.messageDetailList.indexOf(findPlayList[0])
                    newsAdapter.messagePlayState(lastPlayIndex, true)
                }
            } else {
                newsAdapter.messagePlayState(lastPlayIndex, false)
                lastPlayIndex = newsAdapter.messageDetailList.indexOf(currentMessageDetail)
                if (lastPlayIndex != -1) newsAdapter.messagePlayState(lastPlayIndex, true)
            }
        }
    }

    /**
     * Runs again on portrait rotation and when a search ends, so the adapter and listener are
     * assigned again; getTagByDid refreshes the tags through deviceTagListLiveData.
     */
    private fun initTagList() {
        binding.rvTagList.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.rvTagList.adapter = tagsAdapter
        viewMode.getTagByDid(viewMode.deviceInfo.did)
        binding.rvTagList.visibility = View.VISIBLE
        tagsAdapter.setOnSelectTagsListener(object : TagsAdapter.OnSelectTagsListener {
            override fun onSelectTags(tagList: List<Tag>) {
                // Checked in fixed priority: a sound AI tag the device lacks opens the sound
                // upsell, then any AI tag while openStatus is 0 opens the AI upsell, then the
                // custom tag opens settings; only otherwise do the tags filter the grid from page
                // 1.
                var hasAiTag = false
                if (tagsAdapter.openStatus == 0) {
                    val aiTagList = tagList.filter {
                        it.tagType == 2
                    }
                    hasAiTag = aiTagList.isNotEmpty()
                }
                val soundAiTagList = tagList.filter {
                    it.tagType == 2 && it.trainType == 2 && !viewMode.deviceInfo.isHaveSoundSmartAlarm()
                }
                val isSoundTagEmpty = soundAiTagList.isEmpty()

                val customizeTagList = tagList.filter {
                    // The custom tag is recognised by its display text, so the match follows the
                    // current locale's string.
                    it.tagShowName == getString(R.string.customize)
                }
                val isCustomizeTagEmpty = customizeTagList.isEmpty()
                if (!isSoundTagEmpty) {
                    showSoundAiAlarmAdDialog()
                    return
                }
                if (hasAiTag) {
                    showAiAlarmAdDialog()
                    return
                }
                if (!isCustomizeTagEmpty) {
                    jumpPause = true
                    ARouter.getInstance().build("/setting/DeviceSettingActivity")
                        .withParcelable("deviceInfo", viewMode.deviceInfo)
                        .withInt("fromType", 2)
                        .navigation()
                } else {
                    selectTagList = tagList
                    page = 1
                    newsAdapter.clear()
                    binding.llNoMsg.visibility =
                        if (tagList.size >= 0) View.GONE else View.VISIBLE
                    lastPlayIndex = -1
                    getMessageList()
                }
            }
        })
    }

    /**
     * Sends the selected tags' etype values, the date part of nowSelectDayTime, the page and the
     * window from setTimeBarRecord; results come back through messageListLiveData. Before any
     * record has loaded both window bounds are 0.
     */
    private fun getMessageList() {
        val msgTags = JsonArray()
        selectTagList?.forEach {
            msgTags.add(it.etype)
        }
        viewMode.getMsgWithTags(
            viewMode.deviceInfo.did,
            nowSelectDayTime.substring(0, 10),
            msgTags,
            page,
            playbackStartTime,
            playbackEndTime
        )
    }

    private fun dealMessageTag(tags: Tags) {
        // A synthetic first entry that stands for all messages, labelled with the localized
        // string.
        val allTag = Tag(
            1, "", "", 1, 1, 1, getString(R.string.all_msg),
            "", 1, false, "", "",
            "", true
        )
        val tagList = mutableListOf<Tag>()
        tagList.add(allTag)
        if (viewMode.deviceInfo.isSupportAiAlarm()) {//支持AI报警
            if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {//支持高级AI
                tagList.addAll(tags.tagsDeviceInfoList)
            } else {
                // Without senior AI, entries with trainType 2 are left out.
                tags.tagsDeviceInfoList?.forEach {
                    if (it.trainType != 2) {
                        tagList.add(it)
                    }
                }
            }
        } else { //不支持的情况都属于普通设备
            // Devices without AI alarm see only tagType 1 entries.
            val list = tags.tagsDeviceInfoList.filter {
                it.tagType == 1
            }
            tagList.addAll(list)
        }
        openState =
            when (viewMode.deviceInfo.smartAlarmState) {
                "1", "3" -> 1
                else -> 0
            }
        if (isOnAiAlarmRefresh) {
            val smartAlarmState =
                DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
            openState = when (smartAlarmState) {
                "1", "3" -> 1
                else -> 0
            }
            LogUtils.e("smartAlarmState = $smartAlarmState")
        }
        // The adapter receives this value, taken from isHaveSmartAlarm alone, whatever the lines
        // above produced.
        openState = if (viewMode.deviceInfo.isHaveSmartAlarm()) 1 else 0
        tagsAdapter.setOpenStatus(
            openState, viewMode.deviceInfo.isHaveSoundSmartAlarm()
        )
        tagsAdapter.addData(tagList)
    }

    /**
     * Clears the grid and records which dialog is current, then shows the AI upsell once the order
     * hint arrives: an empty hint gives the plain dialog, otherwise the dialog shows the hint and
     * its button opens renewal with a point code chosen below.
     */
    private fun showAiAlarmAdDialog() {
        newsAdapter.clear()
        isShowAiAlarmAdDialog = true
        isShowSoundAiAlarmAdDialog = false
        viewMode.getPlayBackSmartAlarmOrderHint(requireContext(), 0) {
            if (it.isEmpty()) {
                localAiAlarmAdDialog = LocalAiAlarmAdDialog(requireContext()).let {
                    it.setDeviceInfo(viewMode.deviceInfo)
                    it.setFromType(2)
                    it.show()
                    it.onCancelListener = object : LocalAiAlarmAdDialog.OnCancelListener {
                        override fun onCancelListener() {
                        }
                    }
                    it
                }
            } else {
                localAiAlarmAdDialog = LocalAiAlarmAdDialog(requireContext()).let { dialog ->
                    dialog.setOrderContent(it)
                    dialog.setDeviceInfo(viewMode.deviceInfo)
                    dialog.setType(4)
                    dialog.setFromType(2)
                    dialog.setClickListener {
                        // Default code; replaced when the stored smart-alarm state is "2", and
                        // when it is empty and the first order's level is "1".
                        var uri = "Gjbj135"
                        val smartAlarmState =
                            DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                        if ("2" == smartAlarmState) {
                            uri = "Gjbj139"
                        }
                        // Cached orders are used when present; only a null cache triggers
                        // getOrderReminders.
                        viewMode.deviceAlarmOrder.value?.let {
                            if (it.size > 0) {
                                if ("" == smartAlarmState) {
                                    if ("1" == it[0].level) {
                                        uri = "Gjbj133"
                                    }
                                }
                                WebViewUtil.gotoAiAlarmRenew(
                                    requireContext(), viewMode.deviceInfo, it[0].toJson(), pointCode = uri
                                )
                            }
                        } ?: viewMode.getOrderReminders { orders ->
                            orders?.let {
                                if (it.size > 0) {
                                    val smartAlarmState =
                                        DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                                    if ("" == smartAlarmState) {
                                        if ("1" == it[0].level) {
                                            uri = "Gjbj133"
                                        }
                                    }
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), viewMode.deviceInfo, it[0].toJson(), pointCode = uri
                                    )
                                }
                            }
                        }
                        PointUtil.appPoint(
                            viewMode.deviceInfo, "", "A12", uri, "2"
                        )
                    }
                    dialog.show()
                    dialog.onCancelListener = object : LocalAiAlarmAdDialog.OnCancelListener {
                        override fun onCancelListener() {
                        }
                    }
                    dialog
                }
            }
        }
    }

    /**
     * 声音AI报警
     */
    private fun showSoundAiAlarmAdDialog() {
        // Same flow as showAiAlarmAdDialog with the sound dialog; it sets type 1 and no fromType.
        newsAdapter.clear()
        isShowSoundAiAlarmAdDialog = true
        isShowAiAlarmAdDialog = false
        viewMode.getPlayBackSmartAlarmOrderHint(requireContext(), 0) {
            if (it.isEmpty()) {
                localSoundAiAlarmAdDialog = LocalSoundAiAlarmAdDialog(requireContext()).let {
                    it.setDeviceInfo(viewMode.deviceInfo)
                    it.show()
                    it.onCancelListener = object : LocalSoundAiAlarmAdDialog.OnCancelListener {
                        override fun onCancelListener() {
                        }
                    }
                    it
                }
            } else {
                localSoundAiAlarmAdDialog = LocalSoundAiAlarmAdDialog(requireContext()).let { dialog ->
                    dialog.setOrderContent(it)
                    dialog.setDeviceInfo(viewMode.deviceInfo)
                    dialog.setType(1)
                    dialog.setClickListener {
                        var uri = "Gjbj135"
                        val smartAlarmState =
                            DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                        if ("2" == smartAlarmState) {
                            uri = "Gjbj139"
                        }
                        viewMode.deviceAlarmOrder.value?.let {
                            if (it.size > 0) {
                                if ("" == smartAlarmState) {
                                    if ("1" == it[0].level) {
                                        uri = "Gjbj133"
                                    }
                                }
                                WebViewUtil.gotoAiAlarmRenew(
                                    requireContext(), viewMode.deviceInfo, it[0].toJson(), pointCode = uri
                                )
                            }
                        } ?: viewMode.getOrderReminders { orders ->
                            orders?.let {
                                if (it.size > 0) {
                                    val smartAlarmState =
                                        DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                                    if ("" == smartAlarmState) {
                                        if ("1" == it[0].level) {
                                            uri = "Gjbj133"
                                        }
                                    }
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), viewMode.deviceInfo, it[0].toJson(), pointCode = uri
                                    )
                                }
                            }
                        }
                        PointUtil.appPoint(
                            viewMode.deviceInfo, "", "A12", uri, "2"
                        )
                    }
                    dialog.show()
                    dialog.onCancelListener = object : LocalSoundAiAlarmAdDialog.OnCancelListener {
                        override fun onCancelListener() {
                        }
                    }
                    dialog
                }
            }
        }
    }

  /**
   * 关键事件摘要
   */
  private fun startLoadSummaryEvent() {
    binding.apply {
      // Summaries load only for devices with AI and senior AI alarm; the rest hide the key-event
      // row. Loading shows text with as many dots as the animation reports.
      if (viewMode.deviceInfo.isSupportAiAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
        llKeyEnevt.visibility = View.VISIBLE
        llLoadingSummaryHint.visibility = View.VISIBLE
        tvLocad.visibility = View.VISIBLE
        tvReload.visibility = View.GONE
        rvSummaryList.visibility = View.GONE
        llSummaryHint.visibility = View.VISIBLE
        viewMode.startDotAnimation {
          binding.tvLocad.text = App.app.getStr(R.string.loading_in) + ".".repeat(it)
        }
        viewMode.getSummaryList(
          viewMode.deviceInfo.did,
            nowSelectDayTime.substring(0,10)
        )
        //开始加载定时器
        startLoadingTime()
      } else {
        llKeyEnevt.visibility = View.GONE
      }
    }
  }

  /**
   * 加载动画切换失败
   */
  private fun startLoadingTime(){
    // Fires 5 s later whether or not the list arrived; after a successful load
    // llLoadingSummaryHint is already hidden, so the swap to the retry text is not seen.
    binding.llLoadingSummaryHint.postDelayed({
      binding.apply {
        tvLocad.visibility = View.GONE
        tvReload.visibility = View.VISIBLE
        viewMode.cancelDotAnimation()
      }
    }, 1000 * 5)
  }

  /**
   * Sets up the horizontal summary list, its buttons and the observer that picks which summary
   * state is shown.
   */
  private fun initNewsSummaryList() {
    LinearLayoutManager(requireContext()).apply {
      orientation = LinearLayoutManager.HORIZONTAL
      binding.rvSummaryList.layoutManager = this
    }
    binding.rvSummaryList.adapter = summaryListAdapter
    binding.tvRetractExpand.setOnClickListener {
      summaryExpandEvent()
    }
    binding.tvSearchEvent.setOnClickListener {
      EventBusUtil.eventBus.post(Event.GotoSearchPage())
    }
    binding.ivNoSummaryHint.setOnClickListener {
      WebViewUtil.gotoByAiAlarm(
        requireContext(),
        viewMode.deviceInfo.did,
        "Gjbj12",
        viewMode.deviceInfo
      )
    }
    summaryListAdapter.setOnItemClick(object : SummaryListAdapter.OnItemClick {
      override fun detailsClick(summaries: Summaries) {
        ARouter.getInstance()
          .build("/news/SummaryDetailActivity")
          .withParcelable("deviceInfo", viewMode.deviceInfo)
          .withParcelableArrayList(
            "summariesList",
            ArrayList(viewMode.summariesListData.value?.summaries))
          .withString("eventId", summaries.eventId)
          .withString("nowSelectDay",
              nowSelectDayTime.let {
                // Only the date part is passed; a string of 10 characters or fewer goes unchanged.
                if (it.length > 10) {
                  it.substring(0, 10)
                } else {
                  it
                }
              }
          )
          .withInt(
            "fromType",
            if (isLivePage()) 0 else 2
          ).navigation()
      }

      override fun searchClick() {
        EventBusUtil.eventBus.post(Event.GotoSearchPage())
      }
    })

    // Three outcomes: summaries listed; none but both smart alarms on, the plain hint; otherwise a
    // server image prompt when a URL is given, or else the whole key-event row hides.
    viewMode.summariesListData.observe(this) {
      binding.rvSummaryList.isVisible = !it.summaries.isNullOrEmpty()
      binding.llSummaryHint.isVisible = it.summaries.isNullOrEmpty()
      summaryListAdapter.clear()
      if (!it.summaries.isNullOrEmpty()) {
        summaryListAdapter.setDeviceInfo(viewMode.deviceInfo)
        summaryListAdapter.addData(it.summaries!!)
        binding.llLoadingSummaryHint.visibility = View.GONE
        viewMode.cancelDotAnimation()
      } else if (viewMode.deviceInfo.isHaveSmartAlarm() && viewMode.deviceInfo.isHaveSoundSmartAlarm()) {
       binding.llNoSummaryHint.visibility = View.VISIBLE
        binding.ivNoSummaryHint.visibility = View.GONE
        binding.llLoadingSummaryHint.visibility = View.GONE
        viewMode.cancelDotAnimation()
      } else {
        if (!it.noOpenServerUrl.isNullOrEmpty()) {
          //获取网络图片而不是本地的
          binding.ivNoSummaryHint.let { it1 ->
            Glide.with(requireContext())
              .load(it.noOpenServerUrl)
              .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                  binding.ivNoSummaryHint.setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
              })
          }
          binding.ivNoSummaryHint.visibility = View.VISIBLE
          binding.llNoSummaryHint.visibility = View.GONE
          //沒有开启开关曝光
          PointUtil.appPoint(
            viewMode.deviceInfo,
            "",
            "A12",
            "Gjbj11",
            "1"
          )
        } else {
          binding.llKeyEnevt.visibility = View.GONE
        }
      }
      expendQvIcon(false, binding.tvRetractExpand)
    }
  }

  /**
   * Toggles the list when it has items, otherwise the hint; the arrow's selected state follows the
   * new visibility.
   */
  private fun summaryExpandEvent() {
    if (summaryListAdapter.itemCount > 0) {
      binding.rvSummaryList.isGone = binding.rvSummaryList.isVisible
      expendQvIcon(!binding.rvSummaryList.isVisible, binding.tvRetractExpand)
    } else {
      binding.llSummaryHint.isGone = binding.llSummaryHint.isVisible
      expendQvIcon(!binding.llSummaryHint.isVisible, binding.tvRetractExpand)
    }
  }

  private fun expendQvIcon(expend: Boolean, textView: TextView?) {
    this.runOnUI {
      textView?.isSelected = expend
    }
  }

    /**
     * Makes the retry text clickable from the first occurrence of the reload wording to its end; a
     * click restarts the dots, the request and the 5 s timer. LinkMovementMethod lets the span
     * receive taps.
     */
    private fun initLoadSetSpannable() {
        val ssb = SpannableString(getString(RES_R.string.load_fail_retry))
        ssb.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    binding.tvLocad.visibility = View.VISIBLE
                    binding.tvReload.visibility = View.GONE
                     viewMode.startDotAnimation { result ->
                        activity?.runOnUiThread {
                            binding.tvLocad.text = getString(RES_R.string.loading_in) + ".".repeat(result)
                        }
                    }
                    viewMode.getSummaryList(viewMode.deviceInfo.did,nowSelectDayTime.substring(0,10))
                    startLoadingTime()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = requireContext().getColor(RES_R.color.color_1bc7cf)
                    ds.linkColor = 0
                }
            },
            ssb.indexOf(getString(com.miterel.aisee.res.R.string.reload_loading), 0), ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvReload.text = ssb
        binding.tvReload.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * Hides tags, grid and key events and shows loading; isSearchState turns on only in the
     * request's completion callback.
     */
    private fun searchMessage(key:String){
        searchKey=key
        binding.rvTagList.visibility = View.GONE
        binding.rvMessageList.visibility = View.GONE
        binding.llKeyEnevt.visibility = View.GONE
        showLoading()
        viewMode.searchMessageByText(viewMode.deviceInfo.did, nowSelectDayTime, key){
            isSearchState = true
             hindLoading()

        }
    }

    /**
     * Restores the rows hidden by searchMessage; the key-event row returns only for senior AI
     * devices, and the grid's contents are not reloaded here.
     */
    private fun exitSearchMessage(){
        binding.rvTagList.visibility = View.VISIBLE
        binding.rvMessageList.visibility = View.VISIBLE
        binding.tvAiResultHint.visibility= View.GONE
        binding.tvNoResultHint.visibility=View.GONE
        if (viewMode.deviceInfo.isSupportAiAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)){
            binding.llKeyEnevt.visibility = View.VISIBLE
        }
        isSearchState=false
    }

    private fun ifShowAiAlarmSlideHint() {
        // Only for devices that support AI alarm but have it off; visibility follows the stored
        // flag, and closing stores the current time under that flag.
        if (!viewMode.deviceInfo.isHaveSmartAlarm() && viewMode.deviceInfo.isSupportAiAlarm()){
            binding.rlAiAlarmSlideHint.visibility = if(DeviceInfoSp.getAiAlarmSlideHintShow(viewMode.deviceInfo.did)){
                View.VISIBLE
            }else{
                View.GONE
            }
            if (DeviceInfoSp.getAiAlarmSlideHintShow(viewMode.deviceInfo.did)){
                // 打点：滑动提示展示
                PointUtil.appPoint(viewMode.deviceInfo,"a5","A11","Bj82","1")
            }
            binding.ivCloseHint.setOnClickListener {
                binding.rlAiAlarmSlideHint.visibility = View.GONE
                DeviceInfoSp.setAiAlarmSlideHintShow(viewMode.deviceInfo.did,System.currentTimeMillis())
            }
            binding.rlAiAlarmSlideHint.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"16",viewMode.deviceInfo)
                // 打点：滑动提示点击
                PointUtil.appPoint(viewMode.deviceInfo,"a5","A11","Bj83","2")
            }
        }
    }

    /**
     * Sizes the panel for the channel, shows the portrait controls and brings back the upgrade ad
     * if it was showing before rotation; single-channel devices always use channel 0.
     */
    private fun portraitView(){
        showChannelView()
        if (DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType) > 1){
            oneToMoreChanelUI(channelValue)
        }else{
            oneToMoreChanelUI(0)
        }
        binding.flHpMenu.visibility = View.GONE
        binding.llCloudBottomLayout.visibility = View.VISIBLE
        binding.llSpMenu.visibility = View.VISIBLE
        binding.tbPlaybackBar.visibility = View.VISIBLE
        binding.ivHp.visibility = View.VISIBLE
        // The switch row shows for six host types; SixLiveActivity and NvrLiveActivity are not
        // listed.
        if (requireActivity() is SingleLiveActivity || requireActivity() is DoubleLiveActivity ||requireActivity() is ThreeLiveActivity ||requireActivity() is FakeThreeLiveActivity||requireActivity() is FourFakeLiveActivity
            ||requireActivity() is FiveLiveActivity){
            binding.llPlaybackMenuLayout.visibility = View.VISIBLE
        }
        if (isShowRecordCloudA) binding.iUpgreadeRecordCloudAd.root.visibility = View.VISIBLE
    }

    /**
     * Shows only the landscape menu; the upgrade ad hides, while isShowRecordCloudA keeps its
     * value for the return to portrait.
     */
    private fun landscapeView(){

        showChannelView()
        if (DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType) > 1) oneToMoreChanelUI(channelValue) else oneToMoreChanelUI(0)
        binding.flHpMenu.visibility = View.VISIBLE
        binding.llCloudBottomLayout.visibility = View.GONE
        binding.llSpMenu.visibility = View.GONE
        binding.tbPlaybackBar.visibility = View.GONE
        binding.ivHp.visibility = View.GONE
        binding.llPlaybackMenuLayout.visibility = View.GONE
        binding.iUpgreadeRecordCloudAd.root.visibility = View.GONE
    }

    /**
     * The channel buttons only appear for devices with more than one cloud channel, one per
     * orientation.
     */
    private fun showChannelView() {
        val hasMultiChannel = DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType) > 1
        val portraitMulti = hasMultiChannel && !requireActivity().isLandscape()
        val landscapeMulti = hasMultiChannel && requireActivity().isLandscape()
        binding.tvChannel.visibility = if (portraitMulti) View.VISIBLE else View.GONE
        binding.tvHpChannel.visibility = if (landscapeMulti) View.VISIBLE else View.GONE
    }

    /**
     * Landscape keeps the screen on; portrait clears the flag, rebuilds the portrait layout and
     * sets the tag row up again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            landscapeView()
        } else {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            portraitView()
            initTagList()
            tagsAdapter.landscape2Portrait()
        }
    }

    /**
     * The screen-on flag is always cleared; the player is muted and paused only while this
     * fragment is shown.
     */
    override fun onPause() {
        super.onPause()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!isHidden) {
            binding.vvCloudPanel.setMute(true)
            binding.vvCloudPanel.pause()
        }
    }

    override fun onResume() {
        super.onResume()
         if (!isHidden){
             if (jumpPause){
                 jumpPause=false
                 // sharedAuth goes through safeToInt; a null device or null value counts as
                 // allowed.
                 if (deviceInfo==null || deviceInfo?.sharedAuth == null || deviceInfo?.sharedAuth?.safeToInt() != 1){
                     viewMode.getTagByDid(viewMode.deviceInfo.did)
                     binding.tbPlaybackBar.visibility = View.VISIBLE
                     tagsAdapter.landscape2Portrait()
                 }
             }
             // sharedAuth 为 1 时不恢复播放
             if (deviceInfo==null|| deviceInfo?.sharedAuth==null || deviceInfo?.sharedAuth?.safeToInt() !=1){
                 binding.vvCloudPanel.resume()
                 checkPayResult()
             }

        }
    }

    /**
     * Every change refreshes tags. Hiding pauses and leaves search; showing again reloads page 1
     * of messages and, when online, the day's record, and skips resuming while a message selection
     * is pending.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isHidden) messageJump = false
        deviceInfo?.run {
            viewMode.getTagByDid(viewMode.deviceInfo.did)
            if (hidden) {
                binding.vvCloudPanel.pause()
                exitSearchMessage()
            } else {
                if (deviceInfo?.sharedAuth?.safeToInt() == 1) {
                    showNoAuthCheckPlayBack()
                } else {
                    page = 1
                    newsAdapter.clear()
                    getMessageList()

                    binding.tbPlaybackBar.visibility = View.VISIBLE
                    if (!isSelectMessage) binding.vvCloudPanel.resume()

                    if (online) {
                        getM3u8Play()
                        showTagAndMessage(true)
                    } else {
                        showTagAndMessage(false)
                    }

                    lastPlayIndex = newsAdapter.messageDetailList.indexOf(currentMessageDetail)
                    tagsAdapter.resetTag()
                    tagsAdapter.landscape2Portrait()
                }
            }
        }
    }

    /**
     * Hides the playback controls, shows the unsupported text and releases the player.
     */
    private fun showNoAuthCheckPlayBack() {
        binding.tvNoAuthCheckPlayback.visibility = View.VISIBLE
        binding.tbPlaybackBar.visibility = View.GONE
        binding.llSwitchAndTime.visibility = View.GONE
        binding.rvTagList.visibility = View.GONE
        binding.llKeyEnevt.visibility = View.GONE

        binding.rvMessageList.visibility = View.GONE
        binding.frErrorLayout.visibility = View.VISIBLE
        binding.llErrorLayout.visibility = View.GONE
        binding.llNoMsg.visibility = View.VISIBLE
        binding.tvNoMsg.text = getString(RES_R.string.no_support_playback)
        binding.vvCloudPanel.release()
    }

    /**
     * 显示频道弹窗
     */
    private fun showChannelPopup(
        anchor: View, offsetY: Float = 0f,
        offsetX: Float = 0f,
        gravity: Int = Gravity.TOP
    ) {
        // One entry per channel, numbered from 1, with the current channelValue checked.
        val popup = PopupMenu(requireContext())
        val coverList: ArrayList<PopupMenu.Menu> =
            arrayListOf()

        val channelNum = DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType)
        for (i in 0 until channelNum) {
            val formatText = String.format(Locale.ENGLISH, getString(RES_R.string.channel), i + 1)
            coverList.add(PopupMenu.Menu(formatText, channelValue == i))
        }
        popup.apply {
            setOnItemListener(object : PopupMenu.OnItemListener {
                override fun onItem(position: Int, menu: PopupMenu.Menu) {
                    channelValue = position
                    // channelValue always follows the choice; the ViewModel channel stays 0 for
                    // one-to-more devices, whose channels are shown by offsetting one stream.
                    viewMode.nowChannel = if (DeviceUtil.isOneToMore(viewMode.deviceInfo.devType)) 0 else position
                    LogUtils.e("---ext ${javaClass.simpleName} showChannelPopup " + position + " nowChannel:" + viewMode.nowChannel + "\"")
                    oneToMoreChanelUI(position)
                    popup.dismiss()
                }
            })
            setBackGroup(if ((requireActivity() as FragmentActivity).isLandscape()) RES_R.mipmap.ic_hp_channel_bg else RES_R.mipmap.ic_popup_bg)
            popup.setMenuData(coverList)
            setOffsetY(Screen.dip2px(requireContext(), offsetY))
            setOffsetX(Screen.dip2px(requireContext(), offsetX))
            setPopupGravity(gravity or Gravity.CENTER)
            setBlurBackgroundEnable(false)
            setBackground(0)
            showPopupWindow(anchor)
        }
    }

    /**
     * Sizes the panel and menu to the window width with a 16:9 height, width * 0.5625, or the full
     * window height in landscape. The video view is channelNum panels tall and shifted up by
     * channel panels: width 1080 gives 607, and with 2 channels channel 1 makes the video 1214
     * tall with top margin -607.
     */
    private fun oneToMoreChanelUI(channel: Int) {
        val vWidth: Int = Screen.getWindowSize(requireContext()).width
        var vHeight: Int = (vWidth * 0.5625f).toInt()
        val channelNum = DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType)

        if ((requireActivity() as FragmentActivity).isLandscape()) {
            vHeight = (Screen.getWindowSize(requireContext()).height * 1f).toInt()
        }

        val frlp = binding.flCloudPanel.layoutParams as RelativeLayout.LayoutParams
        frlp.width = Screen.getWindowSize(requireContext()).width
        frlp.height = vHeight
        val frlpHeight = frlp.height
        binding.flCloudPanel.layoutParams = frlp

        val fmlp = binding.flMenuPanel.layoutParams as FrameLayout.LayoutParams
        fmlp.width = frlp.width
        fmlp.height = frlp.height
        binding.flMenuPanel.layoutParams = fmlp

        // The video view stacks all channels vertically; shift it so the chosen channel is visible
        val vlp = binding.vvCloudPanel.layoutParams as FrameLayout.LayoutParams
        vlp.width = vWidth
        vlp.height = frlpHeight * channelNum
        vlp.topMargin = 0
        vlp.bottomMargin = 0
        vlp.topMargin = -(vHeight * channel)
        binding.vvCloudPanel.layoutParams = vlp
        LogUtils.e("---ext oneToMoreChanelUI currChanel $channel maxChannel $channelNum "+ vlp.topMargin)
    }

    //设置回播当前时间
    fun setCurrentMessageDetail(messageDetail: String?, nowSelectDay: String?) {
        // A different day, or a null day, reloads through getM3u8Play and the message is applied
        // on the next state-3 event; the same day only resumes a paused player or replays a
        // completed one through playM3u8.
        LogUtils.e("setCurrentMessageDetail")
        if (isAdded) {
            if (null != messageDetail) {
                currentMessageDetail =
                    Gson().fromJson(messageDetail, MessageDetail::class.java)
                isSelectMessage = true
            }

            // subSequence of a String is a String, so the comparison is by content; a null day
            // counts as different.
            if (nowSelectDayTime.isNotEmpty() && nowSelectDay != nowSelectDayTime.subSequence(
                    0,
                    10
                )
            ) {
                if (null != nowSelectDay) {
                    nowSelectDayTime = "$nowSelectDay 00:00:00"
                    binding.tvCalendar.text = nowSelectDay
                }
                getM3u8Play(false)
            } else {
                if (null != nowSelectDay) {
                    nowSelectDayTime = "$nowSelectDay 00:00:00"
                    binding.tvCalendar.text = nowSelectDay
                }
                if (binding.vvCloudPanel.currentPlayState == 5) {
                    playM3u8()
                } else if (binding.vvCloudPanel.currentPlayState == 4) {
                    binding.vvCloudPanel.resume()
                }
            }
        }
    }

    /**
     * messageJump is stored only on the same-day path, where it makes the next getM3u8Play return
     * early. nowSelectDayTime is written even when not attached; only the label and player wait
     * for isAdded.
     */
    fun setCurrentMessageDetail(messageDetail: MessageDetail?, selectTime: String, messageJump: Boolean) {
        if (nowSelectDayTime.isNotEmpty() && selectTime != nowSelectDayTime.subSequence(0, 10)) {
            nowSelectDayTime = "$selectTime 00:00:00"
            binding.tvCalendar.text = selectTime
            getM3u8Play(false)
            messageDetail?.run {
                currentMessageDetail = messageDetail
                isSelectMessage = true
            }
        } else {
            nowSelectDayTime = "$selectTime 00:00:00"
            this.messageJump = messageJump
            messageDetail?.run {
                currentMessageDetail = messageDetail
                isSelectMessage = true
            }
            if (isAdded) {
                binding.tvCalendar.text = selectTime
                if (binding.vvCloudPanel.currentPlayState == 5) {
                    playM3u8()
                } else if (binding.vvCloudPanel.currentPlayState == 4) {
                    binding.vvCloudPanel.resume()
                }
            }
        }
    }

    /**
     * Bus handler, active because isRegisterEvent returns true; events for other devices are
     * ignored.
     */
    @Subscribe
    fun onSetPlayBackMessageDetail(event: Event.SetPlayBackMessageDetail) {
        if (event.did == viewMode.deviceInfo.did) {
            setCurrentMessageDetail(event.messageDetail, event.nowSelectDay)
        }
    }

    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>${event.toJson()}>>")
        runOnUI {
            if(viewMode.deviceInfo.did == event.did){
                viewMode.notifyCloudStorage(event.did, 1)
                viewMode.getTagByDid(event.did)
                localAiAlarmAdDialog?.dismiss()
                localSoundAiAlarmAdDialog?.dismiss()
                tagsAdapter.landscape2Portrait()
                binding.rlAiAlarmSlideHint.visibility = View.GONE
                binding.llNoSummaryHint.visibility = View.VISIBLE
                binding.ivNoSummaryHint.visibility = View.GONE
            }
        }
    }

    @Subscribe
    fun onCloudPayResult(event: Event.CloudStorageRefresh){
        runOnUI {
            viewMode.deviceInfo?.let {deviceInfo->
                if(deviceInfo.did==event.did){
                    viewMode.notifyCloudStorage(deviceInfo.did, 1)
                    deviceInfo.cstoSuitState = "1"
                    isCloudPay = true
                    isShowRecordCloudA = false
                    binding.flSdStateTextLayout.visibility = View.GONE
                    binding.iCloudCardAdLayout.root.visibility = View.GONE
                    binding.iCloudCardTotalAd.root.visibility = View.GONE
                    binding.iUpgreadeRecordCloudAd.root.visibility = View.GONE

                    if(binding.tvCheckDetail.isVisible){
                        deaLocalNoRecordHook(true)
                    }
                }
            }
        }
    }

    @Subscribe
    fun onSearchMessage(event: Event.PlayBackSearchMessage){
        if ((!isHidden) && event.type == 0) {
            if (event.isSearch) {
                if (binding.llErrorLayout.isVisible) {
                    showErrorMsg(getString(R.string.now_day_no_playback_record))
                } else {
                    searchMessage(event.searchKey)
                }
            } else {
                exitSearchMessage()
                initTagList()
                getMessageList()
            }
        }
    }

    /**
     * NVR devices never show the SD strip. Listeners are bound on each call; the strip and usage
     * banner show only when asked and the device supports cloud but has none.
     */
    fun dealSdStateView(isShow:Boolean) {
        if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
            binding.flSdStateTextLayout.visibility = View.GONE
            return
        }
        binding.flSdStateTextLayout.setOnClickListener {
            if(binding.iUpgreadeRecordCloudAd.root.isVisible){
                return@setOnClickListener
            }
            val sdTotal = DeviceInfoSp.getDeviceSdCardFree(viewMode.deviceInfo.did)
            binding.vRedHint.visibility = View.GONE
            WebViewUtil.gotoLocalPlayBackOptimize(requireContext(),viewMode.deviceInfo,4,100,sdTotal,if (isGoogleTag())"Q98" else "L106",2)
            PointUtil.appPoint(
                deviceInfo,
                "a4",
                "A6",
                if (isGoogleTag())"Q98" else "L106",
                "2",
                p15 = "005",
                p16 = "1"
            )
            // Taps while free space is low store the time under "SdState", the key the red dot
            // checks.
            if (sdTotal >= 0 && sdTotal < 20) {
                DeviceInfoSp.setDeviceCloudCardStateShow(viewMode.deviceInfo.did, System.currentTimeMillis(),"SdState")
            }
        }
        binding.iCloudCardTotalAd.tvUpdateCloud.setOnClickListener {
            val code = if (isGoogleTag())"Q99" else "L107"
            WebViewUtil.gotoBuyCloud(requireContext(),viewMode.deviceInfo,code,false,false)
            PointUtil.appPoint(
                deviceInfo,
                "a4",
                "A6",
                code,
                "2",
                p15 = "005",
                p16 = "1"
            )
        }
        binding.iCloudCardTotalAd.ivClose.setOnClickListener {
            binding.iCloudCardTotalAd.root.visibility = View.GONE
            DeviceInfoSp.setDeviceCloudCardStateShow(viewMode.deviceInfo.did, System.currentTimeMillis(),"SdTotal")
        }
        if (isShow && viewMode.deviceInfo.isSupportCloud() && !viewMode.deviceInfo.isHaveCloudStorage()) {
            val sdTotal = DeviceInfoSp.getDeviceSdCardFree(viewMode.deviceInfo.did)
            // The red hint is only shown while less than 20% of the SD card is free
            if(sdTotal >= 0 && sdTotal < 20){
                binding.vRedHint.visibility =
                    if (DeviceInfoSp.getDeviceCloudCardStateShow(viewMode.deviceInfo.did,"SdState"))
                        View.VISIBLE else View.GONE
            }else{
                binding.vRedHint.visibility = View.GONE
            }
            binding.flSdStateTextLayout.visibility = View.VISIBLE
            binding.iCloudCardTotalAd.root.visibility =
                if (DeviceInfoSp.getDeviceCloudCardStateShow(viewMode.deviceInfo.did,"SdTotal")) View.VISIBLE else View.GONE
            // sdTotal is formatted as a percentage: 15 gives "15%".
            binding.iCloudCardTotalAd.tvFreePercent.text = String.format(getString(R.string.sd_card_total), "$sdTotal%")
            PointUtil.appPoint(deviceInfo,"a4","A6",if (isGoogleTag())"Q96" else "L104","1")
            PointUtil.appPoint(deviceInfo,"a4","A6",if (isGoogleTag())"Q97" else "L105","1")
        } else {
            binding.flSdStateTextLayout.visibility = View.GONE
            binding.iCloudCardTotalAd.root.visibility = View.GONE
        }
    }

    private fun isCloudCard() : Boolean{
        return viewMode.deviceInfo.did.isCloudTfCard()
    }

    /**
     * Decides the upgrade ad for the earliest recorded moment. Landscape returns without changes;
     * a false cloudPlayBack from day changes, the stored flag, missing cloud support or existing
     * cloud storage all hide it. Otherwise it checks whether the selected day is the first flagged
     * day of its month.
     */
    private fun dealTimeRecordCloudAd(cloudPlayBack: Boolean = true) {
        if (requireActivity().isLandscape()) return
        if (!cloudPlayBack || !DeviceInfoSp.getDeviceCloudCardStateShow(
                viewMode.deviceInfo.did,
                SP_CLOUD_UPGRADE
            ) || !viewMode.deviceInfo.isSupportCloud() || viewMode.deviceInfo.isHaveCloudStorage()
        ) {
            isShowRecordCloudA = false
            binding.iUpgreadeRecordCloudAd.root.visibility = View.GONE
            return
        }
        //最早时间判断是不是第一天
        var isEarliestTime = false
        if (viewMode.monthDayList.value == null) {
            val year = nowSelectDayTime!!.substring(0, 4)
            val month = nowSelectDayTime!!.substring(5, 7)
            // The month key joins year and month; the callback evaluates again once the flags
            // arrive, while the call at the end runs at once with false.
            viewMode.getCouldMonthFlg(
                viewMode.deviceInfo.did,
                year + month,
                {
                    it.monthFlgs.firstOrNull()?.run {
                        if (this == nowSelectDayTime!!.substring(0, 10)) {
                            isEarliestTime = true
                        }
                    }
                    showEarliestRecordCloudAd(isEarliestTime)
                },
                { _, _ -> },
                {},
                isCloudCard()
            )
        } else {
            // The cached list must hold at least one day, since first() throws on an empty list.
            viewMode.monthDayList.value?.run {
                if (this.first() == nowSelectDayTime!!.substring(0, 10)) {
                    isEarliestTime = true
                }
            }
        }
        showEarliestRecordCloudAd(isEarliestTime)
    }

    /**
     * Needs both a current and an earliest segment, matched by their ts field.
     */
    private fun showEarliestRecordCloudAd(isEarliestTime: Boolean) {
        val playTs = nowPlayTs ?: return
        val earliestTs = earliestPlayTs ?: return
        if (playTs.ts == earliestTs.ts && isEarliestTime) {
            isShowRecordCloudA = true
            binding.iUpgreadeRecordCloudAd.root.visibility = View.VISIBLE
            binding.iUpgreadeRecordCloudAd.run {
                this.tvGoBuyCloud.setOnClickListener {
                    WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "", false, false)
                }
                this.icCloseHint.setOnClickListener {
                    isShowRecordCloudA = false
                    binding.iUpgreadeRecordCloudAd.root.visibility = View.GONE
                    DeviceInfoSp.setDeviceCloudCardStateShow(
                        viewMode.deviceInfo.did,
                        System.currentTimeMillis(),
                        SP_CLOUD_UPGRADE
                    )
                }
            }
        } else {
            isShowRecordCloudA = false
            binding.iUpgreadeRecordCloudAd.root.visibility = View.GONE
        }
    }

    /**
     * SD卡剩余空间不足时提示升级云存储
     */
    private fun showUpgradeRecordCloudAd() {
        // Requires the stored flag, cloud support without storage, a free value of 0 to 49 and
        // record mode 0; showing the dialog stores the current time under the flag.
        if (DeviceInfoSp.getDeviceCloudRecordTimeShow(viewMode.deviceInfo.did) &&
            viewMode.deviceInfo.isSupportCloud() && !viewMode.deviceInfo.isHaveCloudStorage()
        ) {
            val deviceCloudFreePercent =
                DeviceInfoSp.getDeviceSdCardFree(viewMode.deviceInfo.did)
            if (deviceCloudFreePercent in 0..49) {
                viewMode.getCloudTfRecordMode(viewMode.deviceInfo.did) { mode ->
                    if (mode == 0) {
                        val threeButtonDialog = CardRecordUparedDialog(requireContext())
                        threeButtonDialog.setSureListener {
                            WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "", false, false)
                        }
                        threeButtonDialog.setCancelListener {
                        }
                        threeButtonDialog.show()
                        DeviceInfoSp.setDeviceCloudRecordTimeShow(
                            viewMode.deviceInfo.did,
                            System.currentTimeMillis()
                        )
                    }
                }
            }
        }
    }

    override fun isRegisterEvent() = true

    /**
     * enable covers screenshot, voice and channel, while isEnableDate covers the file list and
     * date controls, so an empty day can still be changed. Both branches set isPlaySound false;
     * the enable branch also shows sound-on icons and unmutes.
     */
    fun switchMenuBtnToEnable(enable: Boolean, isEnableDate: Boolean) {
        binding.run {
            tvShot.isEnabled = enable
            tvVoice.isEnabled = enable
            tvHpVoice.isEnabled = enable
            tvHpScreenshot.isEnabled = enable
            tvChannel.isEnabled = enable
            tvFile.isEnabled = isEnableDate
            tvCalendar.isEnabled = isEnableDate
            ivLastCalendar.isEnabled = isEnableDate
            ivNextCalendar.isEnabled = isEnableDate
            if (enable) {
                tvShot.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_screen_shot, 0, 0)
                val icSoundOpen = resources.getDrawable(R.mipmap.ic_voice)
                icSoundOpen.setBounds(0, 0, icSoundOpen.intrinsicWidth, icSoundOpen.intrinsicHeight)
                tvVoice.setCompoundDrawables(null, icSoundOpen, null, null)

                val icHpSoundOpen = resources.getDrawable(R.mipmap.ic_hp_voice_white)
                icHpSoundOpen.setBounds(
                    0,
                    0,
                    icHpSoundOpen.intrinsicWidth,
                    icHpSoundOpen.intrinsicHeight
                )
                tvHpVoice.setCompoundDrawables(null, icHpSoundOpen, null, null)
                ivHp.visibility = View.VISIBLE

                vvCloudPanel.setMute(false)
                isPlaySound = false

            } else {
                tvShot.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.ic_screen_shot_gray,
                    0,
                    0
                )

                val icSoundStop = resources.getDrawable(R.mipmap.ic_no_voice)
                icSoundStop.setBounds(0, 0, icSoundStop.intrinsicWidth, icSoundStop.intrinsicHeight)
                tvVoice.setCompoundDrawables(null, icSoundStop, null, null)

                val icHpSoundStop = resources.getDrawable(R.mipmap.ic_hp_no_voice_white)
                icHpSoundStop.setBounds(
                    0,
                    0,
                    icHpSoundStop.intrinsicWidth,
                    icHpSoundStop.intrinsicHeight
                )
                tvHpVoice.setCompoundDrawables(null, icHpSoundStop, null, null)
                ivHp.visibility = View.GONE

                vvCloudPanel.setMute(true)
                isPlaySound = false

            }
        }
    }

    /**
     * Under 20 percent free the red dot shows if the stored SD-state flag allows, and the banner
     * text gets the percent. One second later the upgrade dialog is considered if the device is
     * online.
     */
    private fun getCloudTfFree() {
        viewMode.getCloudCardCapacity(viewMode.deviceInfo.did) { cloudTfPercrent ->
            if (cloudTfPercrent < 20) {
                binding.vRedHint.visibility =
                    if (DeviceInfoSp.getDeviceCloudCardStateShow(
                            viewMode.deviceInfo.did,
                            SP_SD_STATE
                        )
                    ) View.VISIBLE else View.GONE
            } else {
                binding.vRedHint.visibility = View.GONE
            }
            binding.iCloudCardTotalAd.tvFreePercent.text =
                getString(R.string.sd_card_total)
                    .format("${cloudTfPercrent}%")
            // 弹窗提示
            binding.vRedHint.postDelayed({
                if (online) {
                    showUpgradeRecordCloudAd()
                }
            }, 1000L)
        }
    }

    @Subscribe
    fun switchToRepairFragmentEvent(event: Event.CloudCardClearTf) {
        runOnUI {
            // 云卡清理后刷新剩余容量
            getCloudTfFree()
        }
    }

    private fun checkPayResult() {

    }

    /**
     * Keys under which per-device show flags are stored through DeviceInfoSp.
     */
    companion object {
        //水滴云卡云空间不足通知
        private const val SP_CLOUD_UPGRADE = "CloudUpgreade"

        // SD卡状态提示
        private const val SP_SD_STATE = "SdState"
    }
}
