/*
 * Screen for browsing a device's event summaries and playing the video of each event detail. It
 * reads its inputs from intent extras: device, summary list, event id, day, caller type and an
 * optional search JSON. An event id triggers a view-model request, and its observer fills two
 * detail adapters, one for the summary panel and one for the play panel. Choosing a detail swaps
 * panels and starts the player, whose state and controller callbacks drive the seek bar, time
 * label and replay overlay. Edit mode collects a selection, deletes it through the view model and
 * lets the delete observer repair the list and the playback.
 */
package com.ixroto.news

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.news.databinding.NewsSummaryDetailActivityBinding
import com.miterel.aisee.res.R as ResR
import com.google.gson.Gson
import com.ixroto.base.BaseActivity
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Summaries
import com.ixroto.base.bean.SummaryDetail
import com.ixroto.base.bean.SummaryDetailList
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.dialog.NormalDownLoadDialog
import com.ixroto.base.dialog.NormalDownloadStateDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.ShareFileUtil
import com.ixroto.news.adapter.SummaryDetailAdapter
import com.ixroto.news.adapter.SummaryListAdapter
import com.ixroto.news.dialog.MsgHintDialog
import com.ixroto.news.helper.QnController
import com.ixroto.news.helper.QnVodControl
import com.ixroto.news.viewmodel.NewsViewMode
import com.sdk.debug.LogUtils
import java.util.ArrayList
import java.util.Calendar
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * Reached either by this route path or by the companion launcher; every input is read lazily from
 * the intent, so extras must be present before the first field access during view setup.
 */
@Route(path = "/news/SummaryDetailActivity")
class SummaryDetailActivity : BaseActivity<NewsSummaryDetailActivityBinding>() {

    /**
     * The fromType values only change what the two playback buttons post on the event bus before
     * the screen finishes.
     */
    companion object {
        //来设备在线页面查看事件集锦 或者 查看历史事件
        const val FROM_DEVICE_LIVE = 0

        // 来新闻页面查看事件集锦 及查看某个事件视频
        const val FROM_DEVICE_NEWS = 1

        // 来设备回放页面查看事件集锦
        const val FROM_DEVICE_PLAYBACK = 2
        /**
         * Packs the extras read by the lazy fields below; this launcher leaves searchList unset,
         * so searchDeviceList stays null for screens opened through it.
         */
        fun startSummaryDetailActivity(
            activity: Activity,
            deviceInfo: DeviceInfo,
            summariesList: List<Summaries>?,
            eventId: String,
            nowSelectDay: String,
            fromType: Int,
        ) {
            val intent = Intent(activity, SummaryDetailActivity::class.java)
            intent.putExtra("deviceInfo", deviceInfo)
            // A null list is turned into an empty ArrayList, so screens opened here get a list,
            // possibly empty, read back with getParcelableArrayListExtra.
            intent.putExtra("summariesList", ArrayList(summariesList.orEmpty()))
            intent.putExtra("eventId", eventId)
            intent.putExtra("nowSelectDay", nowSelectDay)
            intent.putExtra("fromType", fromType)
            val options = ActivityOptions.makeSceneTransitionAnimation(activity)
            activity.startActivity(intent, options.toBundle())
        }
    }

    /**
     * Non-null assertion: a missing deviceInfo extra throws on first access, which happens during
     * view setup when portraitView reads devType.
     */
    private val deviceInfo: DeviceInfo by lazy {
        intent.getParcelableExtra("deviceInfo")!!
    }
    private val eventId: String? by lazy {
        intent.getStringExtra("eventId")
    }
    private val summariesList: ArrayList<Summaries>? by lazy {
        intent.getParcelableArrayListExtra<Summaries>("summariesList")
    }

    /**
     * Timestamp of the current moment in the format produced by toYYYYMMDD_HHMMSS, used only as a
     * fallback day.
     */
    private fun getNowTime(): String {
        return Calendar.getInstance().timeInMillis.toYYYYMMDD_HHMMSS()
    }

    /**
     * Sent with every summary-detail request and with the SetCurrentMessageDetail and
     * GotoHomePlayBack events, so an absent extra means those carry the current time instead of a
     * chosen day.
     */
    private val nowSelectDay: String by lazy {
        intent.getStringExtra("nowSelectDay") ?: getNowTime()
    }

    /**
     * Obtained from ViewModelProvider with this activity as owner, so the same NewsViewMode
     * instance is shared by every observer and request in this screen.
     */
    private val viewMode: NewsViewMode by lazy {
        ViewModelProvider(this)[NewsViewMode::class.java]
    }

    override fun getViewBind(): NewsSummaryDetailActivityBinding = NewsSummaryDetailActivityBinding.inflate(
        layoutInflater
    )

    /**
     * Runs when a delete succeeds: leave edit mode, drop the deleted rows from the play list, and
     * if the playing video was among them, play whatever the adapter now reports as current.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        //删除消息成功
        viewMode.deleteMessageLiveData.observe(this){
            isDeleteState = false
            dealDeleteMsg()
            willDeleteMessageList?.let { videoPlayerAdpter.deleteMessageList(it) }
            // isSelectVideo is set in the delete confirmation only when the selection contained
            // the playing item, and is consumed here.
            if (isSelectVideo){
                isSelectVideo = false
                videoPlayerAdpter.getCurrentSummaryDetail()?.let {
                    currentSummaryDetail = it
                    startPlayVideo()
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar for the whole window; portraitView and landscapeView later toggle
        // full screen again through setFullScreen.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

    }

    override fun canShowAd(): Boolean {
        return false
    }

    /**
     * Order matters: listeners first, then the list and detail setup that fire the first requests,
     * then the player; the search setup may switch straight to the play panel, and portraitView
     * runs last to size the player for the device type.
     */
    override fun onViewBing() {
        initView()
        initSummaryListView()
        initSummaryDetailView()
        initVideoPlayerVideo()
        initQianXunSearchViewUI()
        portraitView()
    }

    private fun initView() {
        binding.ivVoice.setOnClickListener {
            // The new mute state is read back from the player so the icon reflects the player's
            // actual state.
            videoPlayer.setMute(!videoPlayer.isMute())
            if (videoPlayer.isMute()) {
                binding.ivVoice.setImageResource(ResR.mipmap.ic_no_voice_fff_hold)
            } else {
                binding.ivVoice.setImageResource(ResR.mipmap.ic_voice_fff_hold)
            }
        }
        binding.ivBack.setOnClickListener {
            // 从搜索跳转过来的页面 ，直接返回即可
            if (!searchDeviceList.isNullOrEmpty()) {
                finish()
                return@setOnClickListener
            }
            if (binding.llPlayVideo.isVisible) {
                binding.llSummaryDatail.visibility = View.VISIBLE
                binding.llPlayVideo.visibility = View.GONE
                binding.rlFunction.visibility = View.GONE
                binding.tvTitleName.text = getString(ResR.string.today_key_event)
                stopPlayVideo()
            } else {
                finish()
            }
        }
        //第一个event 回放设备
        binding.btnPlayback.setOnClickListener {
            if (deviceInfo==null){
                return@setOnClickListener
            }
            if (videoPlayerAdpter.summaryDetailList.isNotEmpty()) {
                val currentMessageDetail = Gson().fromJson(videoPlayerAdpter.summaryDetailList[0].toJson(),MessageDetail::class.java)
                if (currentMessageDetail != null){
                    EventBusUtil.eventBus.post(Event.SetCurrentMessageDetail(currentMessageDetail,nowSelectDay))
                }
                // FROM_DEVICE_LIVE switches to the playback fragment; every other fromType posts
                // GotoHomePlayBack with the same arguments. The screen finishes even when the list
                // is empty and nothing was posted.
                if (fromType == FROM_DEVICE_LIVE) {
                    EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment(1))
                }else if (fromType != FROM_DEVICE_NEWS && !isQianXunFromType){
                    EventBusUtil.eventBus.post(Event.GotoHomePlayBack(deviceInfo,currentMessageDetail.toJson(),nowSelectDay))
                }else{
                    EventBusUtil.eventBus.post(Event.GotoHomePlayBack(deviceInfo,currentMessageDetail.toJson(),nowSelectDay))
                }

            }
            finish()
        }
        //播放当前设备
        binding.btnPlaybackVideo.setOnClickListener {
            if (deviceInfo==null){
                return@setOnClickListener
            }
            // With no current detail the JSON is null, Gson returns null, no event is posted and
            // the screen simply finishes.
            val currentMessageDetail = Gson().fromJson(currentSummaryDetail?.toJson(),MessageDetail::class.java)
            if (currentMessageDetail != null){
                EventBusUtil.eventBus.post(Event.SetCurrentMessageDetail(currentMessageDetail,nowSelectDay))
                if (fromType == FROM_DEVICE_LIVE) {
                    EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment(1))
                }else if (fromType != FROM_DEVICE_NEWS && !isQianXunFromType){
                    EventBusUtil.eventBus.post(Event.GotoHomePlayBack(deviceInfo,currentMessageDetail.toJson(),nowSelectDay))
                }else{
                    EventBusUtil.eventBus.post(Event.GotoHomePlayBack(deviceInfo,currentMessageDetail.toJson(),nowSelectDay))
                }

            }
            finish()
        }
        // These only request an orientation; the layout switch itself happens in
        // onConfigurationChanged.
        binding.ivHpBack.setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.ivHp.setOnClickListener {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }


    private var currentEventId = ""
    /**
     * Summaries other than the one shown in the header; rebuilt from summariesList on each
     * getSummariesListData call.
     */
    private val summariesListData: ArrayList<Summaries> = arrayListOf()
    private val summaryListAdapter: SummaryListAdapter by lazy {
        SummaryListAdapter()
    }

    /**
     * Tapping another summary reloads its details and rebuilds the list, so the tapped item moves
     * into the header and the previous one returns to the list.
     */
    private fun initSummaryListView() {
        binding.rvSummaryList.layoutManager = LinearLayoutManager(this)
        binding.rvSummaryList.adapter = summaryListAdapter
        //此处将当前点击的eventId传进来
        if (!eventId.isNullOrEmpty()) {
            getSummariesListData(eventId!!)
        }
        summaryListAdapter.setOnItemClick(object : SummaryListAdapter.OnItemClick {
            override fun detailsClick(summaries: Summaries) {
                getSummaryDetail(summaries.eventId)
                getSummariesListData(summaries.eventId)
            }

            override fun searchClick() {

            }
        })
    }

    private val summaryDetailAdapter: SummaryDetailAdapter by lazy {
        SummaryDetailAdapter()
    }

    /**
     * The detail list in the summary panel; tapping a row hides that panel, shows the play panel
     * and starts the row's video.
     */
    private fun initSummaryDetailView() {
        binding.rvSummaryDetailList.layoutManager = LinearLayoutManager(this)
        binding.rvSummaryDetailList.adapter = summaryDetailAdapter
        //请求接口 获取事件详情
        if (!eventId.isNullOrEmpty()) {
            getSummaryDetail(eventId!!)
        }
        summaryDetailAdapter.setOnItemClick(object : SummaryDetailAdapter.OnItemClick {
            override fun playClick(summaryDetail: SummaryDetail) {
                binding.llSummaryDatail.visibility = View.GONE
                binding.llPlayVideo.visibility = View.VISIBLE
                binding.tvTitleName.text = getString(ResR.string.event_details)
                currentSummaryDetail = summaryDetail
                startPlayVideo()
            }
        })
        // Null or empty results leave both adapters untouched; the summary-panel one was already
        // cleared by getSummaryDetail. Non-empty results reset lastPlayIndex so the next highlight
        // is found by id in the new data.
        viewMode.summaryDetailList.observe(this) {
            if (!it.isNullOrEmpty()) {
                lastPlayIndex = -1
                summaryDetailAdapter.addData(it, deviceInfo)
                videoPlayerAdpter.addData(it, deviceInfo)
            }
        }
    }

    /**
     * Second adapter over the same details, used in the play panel: it marks the playing row,
     * supports edit selection, and supplies the previous and next items for the replay overlay.
     */
    private val videoPlayerAdpter: SummaryDetailAdapter by lazy {
        SummaryDetailAdapter()
    }
    /**
     * The detail whose video is loaded; share, download, delete and the playback-video button all
     * act on it.
     */
    private var currentSummaryDetail: SummaryDetail? = null

    private val videoPlayer by lazy {
        binding.avvPlayer.videoPlayer
    }

    private fun initVideoPlayerVideo() {
        binding.rvPlayVideo.layoutManager = LinearLayoutManager(this)
        binding.rvPlayVideo.adapter = videoPlayerAdpter
        // The bottom controls are hidden while the list is being dragged or is settling, and shown
        // again once scrolling stops.
        binding.rvPlayVideo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layout = binding.llBottomLayout
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        layout.visibility = View.INVISIBLE
                    }

                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        layout.visibility = View.INVISIBLE
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        layout.visibility = View.VISIBLE
                    }

                }
            }
        })
        videoPlayerAdpter.setFormType(FROM_DEVICE_NEWS)
        videoPlayerAdpter.setOnItemClick(object : SummaryDetailAdapter.OnItemClick {
            override fun playClick(summaryDetail: SummaryDetail) {
                currentSummaryDetail = summaryDetail
                startPlayVideo()
            }
        })
        videoPlayerAdpter.setEditStateListener(object : SummaryDetailAdapter.EditStateListener{
            override fun onSelect(selectList: List<SummaryDetail>) {
                willDeleteMessageList = selectList
            }

        })
        // Only touches by the user seek; the progress writes from setBarProgress arrive with
        // fromUser false, so they do not loop back into the player.
        binding.seekBarNormal.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    videoPlayer.seekTo(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })
        videoPlayer.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            // PREPARED and PLAYING hide the replay overlay; PLAYING also sets the bar maximum to
            // 10000, the same value setBarProgress treats as the end.
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    BaseVideoView.STATE_ERROR -> LogUtils.e("视频播放出错")
                    BaseVideoView.STATE_IDLE -> {}
                    BaseVideoView.STATE_PREPARING -> LogUtils.e("视频加载中")
                    BaseVideoView.STATE_PREPARED -> {
                        LogUtils.e("视频播放")
                        dealRePlayUi(false)
                    }
                    BaseVideoView.STATE_PLAYING -> {
                        LogUtils.e("视频播放中")
                        binding.ivStartPause.setImageResource(ResR.mipmap.ic_play_pause_white)
                        binding.seekBarNormal.max = 10000
                        dealRePlayUi(false)
                    }

                    BaseVideoView.STATE_PAUSED -> {
                        LogUtils.e("视频播放暂停")
                        binding.ivStartPause.setImageResource(ResR.mipmap.ic_play_start_white)
                    }

                    BaseVideoView.STATE_BUFFERING -> {}

                    BaseVideoView.STATE_BUFFERED -> {}
                    BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                        LogUtils.e("视频播放完成")
                        binding.ivStartPause.setImageResource(ResR.mipmap.ic_play_start_white)
                    }

                    BaseVideoView.STATE_START_ABORT -> {}
                }

            }
        })
        // The controller's VOD component reports progress and elapsed time through the callback
        // below, which is the only code here that advances the seek bar during playback.
        videoPlayer.setVideoController(QnController(this).apply {
            addControlComponent(QnVodControl(this@SummaryDetailActivity).apply {
                addControlCallBack(object : QnVodControl.VodControlCallBack {
                    override fun setBarProgress(progress: Int) {
                        // A zero after the bar has advanced is ignored, so a stray reset does not
                        // jump it back; for example at 4200 a report of 0 is dropped and 4300 is
                        // applied. startPlayVideo writes 0 itself when a new video begins.
                        if (binding.seekBarNormal.progress > 0 &&  progress == 0){
                            return
                        }
                        binding.seekBarNormal.progress = progress
                        // Reaching 10000 counts as the end: the player is paused and released, and
                        // the replay overlay is shown.
                        if (progress == 10000) {
                            // 视频播放完成
                            videoPlayer.pause()
                            videoPlayer.release()
                            dealRePlayUi(true)
                        }
                    }

                    override fun currTime(time: String) {
                        // "00:00" reports are skipped so the label keeps the last elapsed time;
                        // startPlayVideo sets "00:00" itself on a fresh start.
                        if (time != "00:00") {
                            binding.tvCurrTimeNormal.text = time
                        }
                    }

                    override fun setPlayBtnSelected(state: Boolean) {}

                })
            })
        })
        //开始 暂停
        binding.ivStartPause.setOnClickListener {
            // Playing pauses and paused resumes; any other state, such as released after
            // completion or an error, reloads the current video from the start.
            if (videoPlayer.currentPlayState == BaseVideoView.STATE_PLAYING) {
                videoPlayer.pause()
            } else if (videoPlayer.currentPlayState == BaseVideoView.STATE_PAUSED) {
                videoPlayer.resume()
            } else {
                startPlayVideo()
            }
        }
        //分享视频
        binding.ivShare.setOnClickListener {
            dealShareMsg()
            PointUtil.appPoint(
                deviceInfo,
                "a2",
                "A1",
                "Shareclick",
                "2"
            )
        }
        binding.ivDownload.setOnClickListener {
            dealDownLoadMsg()
            PointUtil.appPoint(
                deviceInfo,
                "a2",
                "A1",
                "Downloadclick",
                "2"
            )
        }
        //删除视频
        binding.ivDel.setOnClickListener {
            // The delete icon toggles edit mode on and off; dealDeleteMsg applies the new state to
            // the views and the adapter.
            isDeleteState = !isDeleteState
            dealDeleteMsg()
        }
    }

    // 查询页面传过来的数据
    private val searchDeviceList: String? by lazy {
        intent.getStringExtra("searchList")
    }

    /**
     * Defaults to FROM_DEVICE_PLAYBACK when the extra is absent.
     */
    private val fromType: Int by lazy {
        intent.getIntExtra(
            "fromType",
            FROM_DEVICE_PLAYBACK
        )
    }

    // 新闻事件查看搜索界面参数可能封装的数据
    private fun initQianXunSearchViewUI() {
        // With search data containing at least one item, the play list is filled from it, the play
        // panel is shown and the first item starts playing; isQianXunFromType is set only here.
        if (searchDeviceList != null) {
            val summaryDetailList = Gson().fromJson(searchDeviceList, SummaryDetailList::class.java)
            if (!summaryDetailList.data.isNullOrEmpty() && deviceInfo != null) {
                isQianXunFromType = true
                videoPlayerAdpter.addData(summaryDetailList.data, deviceInfo)
                binding.llSummaryDatail.visibility = View.GONE
                binding.llPlayVideo.visibility = View.VISIBLE
                binding.tvTitleName.text = getString(ResR.string.event_details)
                currentSummaryDetail = summaryDetailList.data[0]
                startPlayVideo()
            }
        }
    }

    /**
     * The summary-panel list is cleared before the request so stale rows are gone while it runs; a
     * null eventId is sent as an empty string.
     */
    private fun getSummaryDetail(eventId: String?) {
        summaryDetailAdapter.clear()
        if (deviceInfo != null) {
            val did = deviceInfo.did
            viewMode.getSummaryDetail(did, nowSelectDay, eventId.orEmpty())
        }
    }

    /**
     * Splits the summaries by id, for example [A, B, C] with id B puts B's title and overview in
     * the header and lists [A, C]. With no match the header keeps its previous text and every item
     * is listed; with no other items the section is hidden.
     */
    private fun getSummariesListData(currentEventId: String) {
        summariesListData.clear()
        if (summariesList != null) {
            for (item in summariesList!!) {
                if (item.eventId == currentEventId) {
                    //顶部的事件集锦项
                    binding.tvTitle.text = item.title
                    binding.tvOverview.text = item.overview
                    this.currentEventId = currentEventId
                } else {
                    summariesListData.add(item)
                }
            }
        }
        if (deviceInfo != null) {
            summaryListAdapter.setDeviceInfo(deviceInfo)
            summaryListAdapter.setFormType(FROM_DEVICE_NEWS)
            summaryListAdapter.addData(summariesListData)
            binding.llSummaryEvent.visibility =
                if (summariesListData.size <= 0) View.GONE else View.VISIBLE
        }
    }

    //播放视频
    private fun startPlayVideo() {
        // Nothing happens without a URL. The player is paused and released before the new URL is
        // set, so the previous stream is dropped before the next one starts.
        if (!currentSummaryDetail?.videoUrl.isNullOrEmpty()) {
            videoPlayer.pause()
            videoPlayer.release()
            videoPlayer.setUrl(currentSummaryDetail!!.videoUrl)
            videoPlayer.start()
            binding.seekBarNormal.progress = 0
            binding.tvCurrTimeNormal.text = "00:00"
            newsLivePlayState()
        }
    }

    // 暂停播放
    private fun stopPlayVideo() {
        // Pauses only while playing, so other states are left alone when leaving the play panel or
        // stopping.
        if (videoPlayer.currentPlayState == BaseVideoView.STATE_PLAYING) {
            videoPlayer.pause()
        }
    }

    //改变播放状态
    private var lastPlayIndex = -1
    /**
     * lastPlayIndex of -1 means no row is marked yet for the current data, so the row is found by
     * id; otherwise the old row is unmarked and the new one located with indexOf, for example row
     * 2 unmarked and row 4 marked.
     */
    private fun newsLivePlayState() {
        if (videoPlayerAdpter.summaryDetailList.size > 0) {
            if (lastPlayIndex == -1) {
                val indexList = videoPlayerAdpter.summaryDetailList.filter {
                    it.id == currentSummaryDetail?.id
                }
                if (indexList.isNotEmpty()) {
                    lastPlayIndex = videoPlayerAdpter.summaryDetailList.indexOf(indexList[0])
                    videoPlayerAdpter.summaryDetailPlayState(lastPlayIndex, true)
                }
            } else {
                videoPlayerAdpter.summaryDetailPlayState(lastPlayIndex, false)
                lastPlayIndex = videoPlayerAdpter.summaryDetailList.indexOf(currentSummaryDetail)
                videoPlayerAdpter.summaryDetailPlayState(lastPlayIndex, true)
            }
        }
    }

    //播放完成的时候（其实也是播放前 和 播放中）展示下一次播放
    private fun dealRePlayUi(isShow: Boolean) {
        // Called with true at the end of playback and with false when playback prepares or starts.
        // The click listeners are set again on each call and replace the earlier ones.
        binding.clPlayLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.tvRePlay.setOnClickListener {
            startPlayVideo()
        }
        binding.icLastMsg.setOnClickListener {
            // Previous and next are asked of the play-panel adapter relative to the current
            // detail, and that item starts playing at once.
            currentSummaryDetail = videoPlayerAdpter.lastMessage(currentSummaryDetail!!)
            startPlayVideo()
        }
        binding.ivNextMsg.setOnClickListener {
            currentSummaryDetail = videoPlayerAdpter.nextMessage(currentSummaryDetail!!)
            startPlayVideo()
        }
    }

    //栏目是否全屏
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Every non-landscape configuration is treated as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView()
        } else {
            portraitView()
        }
    }

    private fun landscapeView() {
        supportActionBar?.hide()
        //设置隐藏状态栏
        setFullScreen(true)
        // The height is width × 9/16 for a 16:9 frame, for example 1920 px wide gives 1080. Device
        // types matched by the isXc00 checks stack two or three such frames: 2160 or 3240 for that
        // width.
        var heightCenter = Screen.getWindowSize(this).width / (16f / 9f)
        heightCenter = if (DeviceUtil.isXc00Double(deviceInfo.devType)) {
            heightCenter * 2
        } else if (DeviceUtil.isXc00FakeThree(deviceInfo.devType)) {
            heightCenter * 2
        } else if (DeviceUtil.isXc00FakeFour(deviceInfo.devType)) {
            heightCenter * 2
        } else if (DeviceUtil.isXc00RealThree(deviceInfo.devType)) {
            heightCenter * 3
        } else if (DeviceUtil.isXc00FakeFive(deviceInfo.devType)) {
            heightCenter * 3
        } else {
            heightCenter
        }
        val tempParams = binding.avvPlayer.layoutParams as FrameLayout.LayoutParams
        tempParams.height = heightCenter.toInt()
        tempParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        binding.avvPlayer.layoutParams = tempParams
        //需要隐藏的view
        binding.rlTitleLayout.visibility = View.GONE
        binding.llHpTitleLayout.visibility = View.VISIBLE
        binding.btnPlaybackVideo.visibility = View.GONE
        binding.ivHp.visibility = View.GONE
    }

    private fun portraitView() {
        //取消状态栏 隐藏
        setFullScreen(false)
        // Portrait restores the white status bar and uses the same height rule, for example 1080
        // px wide gives 607.5, truncated to 607.
        setStatusBarColor(ResR.color.color_ffffff, true)
        var heightCenter = Screen.getWindowSize(this).width / (16f / 9f)
        heightCenter = if (DeviceUtil.isXc00Double(deviceInfo.devType)) {
            heightCenter * 2
        } else if (DeviceUtil.isXc00FakeThree(deviceInfo.devType)) {
            heightCenter * 2
        } else if (DeviceUtil.isXc00FakeFour(deviceInfo.devType)) {
            heightCenter * 2
        } else if (DeviceUtil.isXc00RealThree(deviceInfo.devType)) {
            heightCenter * 3
        } else if (DeviceUtil.isXc00FakeFive(deviceInfo.devType)) {
            heightCenter * 3
        } else {
            heightCenter
        }
        val tempParams = binding.avvPlayer.layoutParams as FrameLayout.LayoutParams
        tempParams.height = heightCenter.toInt()
        tempParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        binding.avvPlayer.layoutParams = tempParams
        //需要隐藏的view
        binding.rlTitleLayout.visibility = View.VISIBLE
        binding.llHpTitleLayout.visibility = View.GONE
        binding.btnPlaybackVideo.visibility = View.VISIBLE
        binding.ivHp.visibility = View.VISIBLE
        // Redraws the play list after returning to portrait.
        videoPlayerAdpter.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        // Pausing here leaves the player in the PAUSED state, which onResume looks for.
        stopPlayVideo()
    }

    override fun onResume() {
        super.onResume()
        // Any paused video resumes when the screen comes back, including one the user paused
        // before leaving.
        if (videoPlayer.currentPlayState == BaseVideoView.STATE_PAUSED) {
            videoPlayer.resume()
        }
    }

    /**
     * Without cloud storage only an explanatory dialog is shown and sharing stops. With it, the
     * hint dialog appears unless the preference msg_hint_not_show is true; confirming it, or
     * skipping it, goes on to shareMsg.
     */
    private fun dealShareMsg() {
        if (deviceInfo != null) {
            if (!deviceInfo.isHaveCloudStorage()) {
                val dialog = MsgHintDialog(this)
                dialog.setMsg(getString(ResR.string.video_share_hint1))
                dialog.setSureText(getString(ResR.string.i_know))
                dialog.setSureListener { dialog.dismiss() }
                dialog.setCancelIsIsShow(false)
                dialog.setHotHintIsShow(false)
                dialog.show()
                PointUtil.appPoint(
                    deviceInfo,
                    "a2",
                    "A1",
                    "Sharepopups",
                    "1"
                )
                return
            }
            if (!SharedPreferencesUtil.getBoolean("msg_hint_not_show")) {
                val dialog = MsgHintDialog(this)
                dialog.setMsg(getString(ResR.string.video_share_hint2))
                dialog.setCancelListener { dialog.dismiss() }
                dialog.setSureListener {
                    dialog.dismiss()
                    shareMsg()
                }
                dialog.show()
            } else {
                shareMsg()
            }
            // This point is logged whenever the device has cloud storage, whether the hint dialog
            // was shown or skipped.
            PointUtil.appPoint(
                deviceInfo,
                "a2",
                "A1",
                "Cloudsharepopups",
                "1"
            )
        }
    }

    /**
     * Downloads the current video to a local file through the download dialog, then hands that
     * file to the system share flow; failures to share are shown as an error message. Nothing
     * happens when no detail is selected.
     */
    private fun shareMsg() {
        if (currentSummaryDetail != null) {
            val normalDownLoadDialog = NormalDownLoadDialog(this)
            normalDownLoadDialog.createDownLoadInfo(
                arrayListOf(
                    currentSummaryDetail!!.videoUrl
                ), deviceInfo.did, deviceInfo.devName,
            ) { isSuccess, filePath ->
                normalDownLoadDialog.dismiss()
                if (isSuccess) {
                    ShareFileUtil.run { filePath.shareVideo(normalDownLoadDialog.context) { errorMsg ->
                        showErrorMsg(errorMsg)
                    } }
                }
            }
            normalDownLoadDialog.show()
        }
    }

    // 判断是否开通云存储，开通后才下载
    private fun dealDownLoadMsg() {
        if (deviceInfo != null) {
            if (!deviceInfo.isHaveCloudStorage()) {
                val dialog = MsgHintDialog(this)
                dialog.setMsg(getString(ResR.string.video_download_hint))
                dialog.setSureText(getString(ResR.string.i_know))
                dialog.setSureListener { dialog.dismiss() }
                dialog.setCancelIsIsShow(false)
                dialog.setHotHintIsShow(false)
                dialog.show()
                PointUtil.appPoint(
                    deviceInfo,
                    "a2",
                    "A1",
                    "downloadpop-up",
                    "1"
                )

            } else {
                downloadMsg()
            }
        }
    }

    /**
     * The state dialog shows its default content on success; on failure it is restyled with the
     * failure icon, title, description and colours before being shown.
     */
    private fun downloadMsg() {
        if (currentSummaryDetail != null) {
            val normalDownLoadDialog = NormalDownLoadDialog(this)
            normalDownLoadDialog.createDownLoadInfo(
                arrayListOf(
                    currentSummaryDetail!!.videoUrl
                ), deviceInfo.did, deviceInfo.devName,
            ) { isSuccess, _ ->
                normalDownLoadDialog.dismiss()
                val downloadStateDialog = NormalDownloadStateDialog(normalDownLoadDialog.context)
                if (isSuccess) {
                    downloadStateDialog.show()
                } else {
                    downloadStateDialog.setIcon(ResR.mipmap.ic_no_big)
                    downloadStateDialog.setDes(getString(ResR.string.place_again_one))
                    downloadStateDialog.setTitle(getString(ResR.string.video_download_fail))
                    downloadStateDialog.setTitleTextColor(
                        downloadStateDialog.context.getColor(
                            ResR.color.color_ff2525
                        )
                    )
                    downloadStateDialog.setSureTextColor(
                        downloadStateDialog.context.getColor(
                            ResR.color.color_333333
                        )
                    )
                    downloadStateDialog.show()
                }
            }
            normalDownLoadDialog.show()
        }
    }

    /**
     * Set while building the delete ids when the playing item is selected; read and reset by the
     * delete observer.
     */
    private var isSelectVideo = false

    /**
     * Latest selection reported by the play adapter's EditStateListener; used both for the request
     * ids and for removing rows after success.
     */
    private var willDeleteMessageList: List<SummaryDetail>? = null

    /**
     * Edit mode flag; dealDeleteMsg derives every edit-related view state from it.
     */
    private var isDeleteState = false

    private var isQianXunFromType = false

    /**
     * Edit mode shows select-all, context, cancel and delete, and hides back, title, the
     * playback-video button and the function bar. The full-screen button is disabled so the layout
     * cannot change during selection.
     */
    private fun dealDeleteMsg() {
        binding.tvSelectAll.visibility = if (isDeleteState) View.VISIBLE else View.GONE
        binding.tvContext.visibility = if (isDeleteState) View.VISIBLE else View.GONE
        binding.tvCancel.visibility = if (isDeleteState) View.VISIBLE else View.GONE
        binding.tvDelete.visibility = if (isDeleteState) View.VISIBLE else View.GONE
        binding.ivBack.visibility = if (isDeleteState) View.GONE else View.VISIBLE
        binding.tvTitleName.visibility = if (isDeleteState) View.GONE else View.VISIBLE
        binding.btnPlaybackVideo.visibility = if (isDeleteState) View.GONE else View.VISIBLE
        binding.rlFunction.visibility = if (isDeleteState) View.GONE else View.VISIBLE
        binding.ivHp.isEnabled = !isDeleteState
        videoPlayerAdpter.setIsEditState(isDeleteState)
        // Listeners are set again on every call and replace the earlier ones.
        binding.tvCancel.setOnClickListener {
            isDeleteState = false
            dealDeleteMsg()
        }
        binding.tvSelectAll.setOnClickListener {
            videoPlayerAdpter.allSelect()
        }
        // Confirming with no selection does nothing. The ids are joined with commas, for example
        // 12 and 15 give "12,15".
        binding.tvDelete.setOnClickListener {
            val dialog = NormalDialog(this)
            dialog.setSureListener {
                if (willDeleteMessageList.isNullOrEmpty()) {
                    return@setSureListener
                }
                val ids = willDeleteMessageList!!.joinToString(",") { summaryDetail ->
                    if (summaryDetail.id == currentSummaryDetail!!.id){
                        isSelectVideo = true
                    }
                    summaryDetail.id
                }
                // The request uses the view model's own deviceInfo, not this screen's; when that
                // is null no request is sent.
                viewMode.deviceInfo?.let { deviceInfo ->
                    viewMode.deleteMessage(ids,deviceInfo.did){
                        hindLoading()
                    }
                }
            }
            dialog.showTitle(false)
            dialog.setMsg(getString(ResR.string.del_selected_msg))
            dialog.setMsgTextSize(16)
            dialog.setMsgTextColor(dialog.context.getColor(ResR.color.color_000000))
            dialog.setCancelTextColor(dialog.context.getColor(ResR.color.color_2275FF))
            dialog.setSureTextColor(dialog.context.getColor(ResR.color.color_f7554c))
            dialog.show()
        }
    }

}
