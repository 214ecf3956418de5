/*
 * Hosts one device's screen and swaps a single container between a live view, SD-card, cloud-card
 * and cloud playback fragments, and a message player fragment obtained from the router. The
 * intent's device info and its liveType extra pick the starting fragment. The show methods stop
 * other playback, swap the fragment, record it in nowVisibleFragment and rebuild the title-bar
 * icons and click handlers to match. Switching is mostly driven by events on the shared event bus,
 * received by the @Subscribe handlers, while the activity posts search, delete, download and share
 * events back to the fragments. Search keywords are kept per device as a most-recent-first
 * history, of which the first ten are persisted, and many actions are refused while DeviceInfoSp
 * reports a recording in progress.
 */
package com.ixroto.live

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.databinding.LiveLiveActivityBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.ixroto.base.BaseActivity
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.isCloudTfCard
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.http.PointUtil
import com.ixroto.base.third.PushManager
import com.ixroto.base.utils.DataBuriedUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.dialog.FirstStepLiveHintDialog
import com.ixroto.live.dialog.NextStepLiveHintDialog
import com.ixroto.live.fragment.CloudCardPlayBackFragment
import com.ixroto.live.fragment.CloudPlayBackFragment
import com.ixroto.live.fragment.FiveLiveFragment
import com.ixroto.live.fragment.LocalPlayBackFragment
import com.ixroto.live.viewmode.LiveViewModel
import java.util.LinkedList

/**
 * Registered under this router path so other modules can open it by path, passing a "deviceInfo"
 * parcelable and an optional "liveType" int.
 */
@Route(path = "/live/FiveLiveActivity")
class FiveLiveActivity : BaseActivity<LiveLiveActivityBinding>() {
    /**
     * Read once from the "deviceInfo" extra and null when absent; most device-bound steps are
     * wrapped in let and skipped on null, but toLiveTitle and toPlayBackTitle dereference it with
     * !!, so they expect an intent that carries it.
     */
    private val deviceInfo: DeviceInfo? by lazy {
        intent?.getParcelableExtra("deviceInfo")
    }
    /**
     * Defaults to 0 (live) when the extra or the intent is missing; onViewBing maps 0, 1 and 2 to
     * live, SD card and cloud, and any other value sets no play mode and shows no fragment.
     */
    private val liveType: Int by lazy {
        intent?.getIntExtra("liveType", 0) ?: 0
    }
    /**
     * Registered in searchNews, which onViewBing calls, so the search buttons and onGotoSearchPage
     * can only launch after onViewBing has run.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>
    private var imm: InputMethodManager? = null
    /**
     * Holds keywords most recent first; filled from preferences by initHistory and reordered by
     * putSearchHistory.
     */
    private val searchHistoryList by lazy { LinkedList<String>() }
    /**
     * Tied to this activity through ViewModelProvider, so it outlives configuration changes;
     * several handlers read viewMode.deviceInfo rather than the intent's deviceInfo.
     */
    private val viewMode: LiveViewModel by lazy {
        ViewModelProvider(this)[LiveViewModel::class.java]
    }
    /**
     * Compared against the fragment fields in initLiveTitleBar, the message share handler and
     * onSwitchPlayBackSearchIsShow to decide which title and icons apply.
     */
    private var nowVisibleFragment: Fragment? = null
    /**
     * Each fragment is created on first use and then reused on every switch; a stop call on a
     * fragment that was never shown still creates it.
     */
    private val localPlayBackFragment by lazy {
        LocalPlayBackFragment()
    }
    private val cloudPlayBackFragment by lazy {
        CloudPlayBackFragment()
    }
    private val fiveLiveFragment by lazy {
        FiveLiveFragment()
    }
    private val cloudCardPlayBackFragment by lazy {
        CloudCardPlayBackFragment()
    }
    /**
     * Built by router path rather than a constructor and, like the others, created once and
     * reused.
     */
    private val messagePlayerFragment by lazy {
        ARouter.getInstance().build("/news/MessagePlayFragment").navigation() as Fragment
    }

    /**
     * Both values are cached from SetCurrentMessageDetail events and handed to the playback
     * fragment when a type 1 playback switch arrives.
     */
    private var currentMessageDetail: MessageDetail? = null
    private var nowSelectDayTime: String = ""

    override fun getViewBind(): LiveLiveActivityBinding {
        return LiveLiveActivityBinding.inflate(layoutInflater)
    }

    override fun canShowAd(): Boolean {
        return false
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    /**
     * Loads the device's saved search history before the views are wired.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        initHistory()
    }

    /**
     * Clears and refills the list from the JSON array stored for the device's did; for example the
     * stored text ["cat","dog"] gives the list cat, dog. A parse failure is caught and printed,
     * leaving whatever entries were added before it, and nothing is loaded when deviceInfo is
     * null.
     */
    private fun initHistory() {
        searchHistoryList.clear()
        deviceInfo?.let { deviceInfo ->
            val historyStr =
                DeviceInfoSp.getMessageSearchHistory(deviceInfo.did)
            try {
                val array = JsonParser.parseString(historyStr).asJsonArray
                for (e in array) {
                    searchHistoryList.add(e.asString)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens the device in the view model before any fragment is shown, picks the start fragment
     * from liveType, then registers the search launcher and finally builds the title bar through
     * initLiveTitleBar.
     */
    override fun onViewBing() {
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //直播标题设置
        setLiveTitleStr(deviceInfo?.devName ?: "")
        deviceInfo?.let { deviceInfo ->
            viewMode.openDev(deviceInfo, DeviceUtil.checkDeviceCameraType(deviceInfo.devType))
            // Records the did of the device now on screen; onDestroy resets it to an empty string.
            PushManager.setNowOpenDid(deviceInfo.did)
        }
        binding.customerService.setDid(deviceInfo?.did ?: "")
        // Set before the when so initLiveTitleBar has a fragment to match even if liveType matches
        // no branch.
        nowVisibleFragment = fiveLiveFragment//默认为直播fragment
        when (liveType) {
            0 -> {
                //视频模式
                viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
                showLiveFragment()
                // The customer service view is shown only in live mode and only when the global
                // server state is on; the playback modes hide it outright.
                customServiceSetting {
                    binding.customerService.isVisible = true
                }
            }

            1 -> {
                //SD卡模式
                viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
                showLocalPlayBackFragment()
                binding.customerService.isGone = true
            }

            2 -> {
                //云录模式
                viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
                showCloudPlayBackFragment()
                binding.customerService.isGone = true
            }
        }
        setRightIvBtnOnClickListener {
            //设置
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable(
                    "deviceInfo",
                    deviceInfo
                ).withInt("fromType", 1)
                .navigation()
        }
        setRightIv2BtnOnClickListener {
            //分享
            deviceInfo?.let {
                // Sharing is offered only for devices that DeviceUtil.isApDev does not report as
                // AP devices, checked by numeric id.
                if (!DeviceUtil.isApDev(it.id)) {
                    ARouter.getInstance().build("/mine/ShareDeviceActivity")
                        .withString("did", deviceInfo!!.did).navigation()
                }
            }
        }
        searchNews()
        initLiveTitleBar()

    }

    /**
     * Registers the result launcher for the search screen and wires the inline search box's back
     * and search buttons; every search event carries 0 in SD mode and 1 in any other mode.
     */
    private fun searchNews() {
        // On RESULT_OK with a "searchKey" extra, the key fills the search box and is posted as an
        // active search; the search layout is shown and the title buttons disabled even when the
        // result carries no key.
        launch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                val key = it.data?.getStringExtra("searchKey")
                key?.let {
                    binding.etSearch.setText(key)
                    EventBusUtil.getEventBus().post(
                        Event.PlayBackSearchMessage(
                            if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1, true, key
                        )
                    )
                }
                //显示搜索框
                binding.llNewsSearchLayout.isVisible = true
                // The title buttons stay disabled while the search layout is visible; onResume and
                // toPlayBackTitle both re-check that layout to keep it so.
                binding.title.ivRight.isClickable = false
                binding.title.ivRight2.isClickable = false
                binding.title.ivRight3.isClickable = false
                setStatusBarColor(R.color.color_ffffff, true)
            }
        }
        //返回事件
        binding.ivSearchBack.setOnClickListener {
            //关闭键盘,显示标题栏
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            binding.title.root.isVisible = true
            //隐藏搜索框
            binding.llNewsSearchLayout.isGone = true
            binding.title.ivRight.isClickable = true
            binding.title.ivRight2.isClickable = true
            binding.title.ivRight3.isClickable = true
            // Posting false with an empty key tells listeners the search was closed, after the
            // keyboard, title bar and buttons are restored.
            EventBusUtil.getEventBus().post(
                Event.PlayBackSearchMessage(
                    if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1, false, ""
                )
            )
        }
        //点击事件
        binding.tvSearch.setOnClickListener {
            // The keyboard is hidden even for an empty key; an empty key then posts nothing and is
            // not added to the history.
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            val searchKey = binding.etSearch.text.toString()
            if (searchKey.isEmpty()) {
                return@setOnClickListener
            }
            EventBusUtil.getEventBus().post(
                Event.PlayBackSearchMessage(
                    if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1, true, searchKey
                )
            )
            putSearchHistory(searchKey)
        }
    }

    /**
     * Moves the keyword to the front without duplicates, then persists only the first ten entries
     * as a JSON array; for example [a, b, c] with "b" searched becomes [b, a, c]. The in-memory
     * list is not trimmed, so it can hold more than the ten saved entries.
     */
    private fun putSearchHistory(searchText: String) {
        if (searchHistoryList.contains(searchText)) {
            searchHistoryList.remove(searchText)
        }
        searchHistoryList.addFirst(searchText)
        val jsonArray = JsonArray()
        for (i in 0 until 10) {
            if (searchHistoryList.size > i) {
                jsonArray.add(searchHistoryList[i])
            }
        }
        deviceInfo?.let { deviceInfo ->
            DeviceInfoSp.setMessageSearchHistory(deviceInfo.did, jsonArray.toString())
        }
    }

    /**
     * A missing device is treated as not shared with id -1; the title variant is chosen from the
     * fragment now on screen.
     */
    private fun initLiveTitleBar() {
        showLiveTitleBar(
            share = deviceInfo?.isSharedDev ?: false,
            deviceId = deviceInfo?.id ?: -1L
        )
        setMenuStr(deviceInfo?.devName ?: "")
        // The branches are compared in order, so matching against a later lazy fragment creates
        // it; for a playback fragment this creates the message player fragment through the router.
        when (nowVisibleFragment) {
            fiveLiveFragment             -> toLiveTitle()

            messagePlayerFragment        -> toMessageTitle()

            localPlayBackFragment,
            cloudPlayBackFragment,
            cloudCardPlayBackFragment    -> toPlayBackTitle()
        }
        // Back is refused with an error message while a recording is in progress, so the activity
        // only finishes once recording stops.
        binding.title.ivBack.setOnClickListener {
            if (DeviceInfoSp.getIsVideoRecord()) {
                showErrorMsg(getString(R.string.place_stop_record))
                return@setOnClickListener
            }
            this@FiveLiveActivity.finish()
        }
    }

    /**
     * Live layout: settings in slot one and share in slot two, share hidden for a shared device
     * and slot three always hidden; it also closes the search layout and re-enables the buttons.
     */
    fun toLiveTitle() {
        binding.title.ivRight.isVisible = true //设置
        binding.title.ivRight2.isVisible = true //分享
        binding.title.ivRight.setImageResource(R.mipmap.ic_setting_60)
        binding.title.ivRight2.setImageResource(R.mipmap.ic_share_000)
        if (deviceInfo!!.isSharedDev) {
            //被分享者
            binding.title.ivRight2.isGone = true
        }

        binding.title.ivRight3.isGone = true
        // Share and settings both refuse with the same recording message while a recording is in
        // progress.
        setRightIv2BtnOnClickListener {
            //分享
            if (DeviceInfoSp.getIsVideoRecord()) {
                showErrorMsg(getString(R.string.place_stop_record))
                return@setRightIv2BtnOnClickListener
            }
            deviceInfo?.let {
                if (!DeviceUtil.isApDev(it.id)) {
                    ARouter.getInstance().build("/mine/ShareDeviceActivity")
                        .withString("did", viewMode.deviceInfo.did).navigation()
                }
            }
        }
        setRightIvBtnOnClickListener {
            //设置
            if (DeviceInfoSp.getIsVideoRecord()) {
                showErrorMsg(getString(R.string.place_stop_record))
                return@setRightIvBtnOnClickListener
            }
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable(
                    "deviceInfo",
                    deviceInfo
                ).withInt("fromType", 1)
                .navigation()
        }
        binding.llNewsSearchLayout.isGone = true
        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true
    }

    /**
     * Message layout: delete, download and share; delete and download post bus events for the
     * message fragment to handle and do not check the recording flag.
     */
    fun toMessageTitle() {
        binding.title.ivRight.isVisible = true//删除
        binding.title.ivRight2.isVisible = true//下载
        binding.title.ivRight3.isVisible = true//分享
        binding.title.ivRight.setImageResource(R.mipmap.ic_delete_000)
        binding.title.ivRight2.setImageResource(R.mipmap.ic_download_black)
        binding.title.ivRight3.setImageResource(R.mipmap.ic_share_000)
        setRightIvBtnOnClickListener {
            EventBusUtil.getEventBus().post(Event.MessageDelete())
        }
        setRightIv2BtnOnClickListener {
            EventBusUtil.getEventBus().post(Event.MessageDownload())
        }
        // Share posts a bus event while the message fragment is on screen; otherwise it falls back
        // to device sharing for non-AP devices.
        setRightIv3BtnOnClickListener {
            //分享
            if (nowVisibleFragment == messagePlayerFragment) {
                //在消息界面
                EventBusUtil.getEventBus().post(Event.MessageShare())
                return@setRightIv3BtnOnClickListener
            }
            deviceInfo?.let {
                if (!DeviceUtil.isApDev(it.id)) {
                    ARouter.getInstance().build("/mine/ShareDeviceActivity")
                        .withString("did", viewMode.deviceInfo.did).navigation()
                }
            }
        }
        binding.llNewsSearchLayout.isGone = true
        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true
    }


    /**
     * Playback layout: an owner gets settings, share and search in slots one to three; for a
     * shared device slot two becomes search and slot three is hidden. It leaves the search layout
     * as it is.
     */
    fun toPlayBackTitle() {
        binding.title.ivRight.isVisible = true //设置
        binding.title.ivRight.setImageResource(R.mipmap.ic_setting_60)
        binding.title.ivRight2.setImageResource(R.mipmap.ic_share_000)
        binding.title.ivRight3.setImageResource(R.mipmap.ic_search)
        if (deviceInfo!!.isSharedDev) {
            //被分享者
            binding.title.ivRight2.setImageResource(R.mipmap.ic_search)
            binding.title.ivRight3.isGone = true
        }

        // LogisticsCenter.completion resolves the route's destination class, so a plain Intent can
        // be sent through the result launcher and the chosen keyword returned to the launcher
        // callback; searchType 1 is passed to the search screen.
        setRightIv3BtnOnClickListener {
            //查找
            val intentRoute = ARouter.getInstance().build("/news/SearchActivity")
            LogisticsCenter.completion(intentRoute)
            val intent1 = Intent(this@FiveLiveActivity, intentRoute.destination)
            intent1.putExtra("deviceInfo", deviceInfo)
            intent1.putExtra("searchType", 1)
            launch.launch(intent1)
        }
        // Slot two branches on isSharedDev in the same way as its icon: search for a shared
        // device, share otherwise.
        setRightIv2BtnOnClickListener {
            if (deviceInfo!!.isSharedDev) {
                //被分享者
                val intentRoute = ARouter.getInstance().build("/news/SearchActivity")
                LogisticsCenter.completion(intentRoute)
                val intent1 = Intent(this@FiveLiveActivity, intentRoute.destination)
                intent1.putExtra("deviceInfo", deviceInfo)
                intent1.putExtra("searchType", 1)
                launch.launch(intent1)
                return@setRightIv2BtnOnClickListener
            }
            deviceInfo?.let {
                if (!DeviceUtil.isApDev(it.id)) {
                    ARouter.getInstance().build("/mine/ShareDeviceActivity")
                        .withString("did", viewMode.deviceInfo.did).navigation()
                }
            }
        }
        setRightIvBtnOnClickListener {
            //设置
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable(
                    "deviceInfo",
                    deviceInfo
                ).withInt("fromType", 1)
                .navigation()
        }
        //搜索框显示时标题栏按钮不可点击
        binding.title.ivRight.isClickable = !binding.llNewsSearchLayout.isVisible
        binding.title.ivRight2.isClickable = !binding.llNewsSearchLayout.isVisible
        binding.title.ivRight3.isClickable = !binding.llNewsSearchLayout.isVisible
    }


    /**
     * Runs at most once per device: the flag is saved before the first dialog shows, so leaving
     * early does not repeat the guide. When the guide is due, action runs only after the second
     * dialog is dismissed; when it is not, action runs at once.
     */
    private fun showLiveHintDialog(action: () -> Unit = {}) {
        if (!DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            //需要显示
            binding.root.postDelayed({
                if (isFinishing || isDestroyed) {
                    return@postDelayed
                }
                DeviceInfoSp.setDeviceShowHintDialog(
                    viewMode.deviceInfo.did, true
                )
                setStatusBarColor(R.color.color_9a000000)
                //显示第一个对话框
                val firstStepLiveHintDialog = FirstStepLiveHintDialog(
                    this, 1, rectF = fiveLiveFragment.getShowBarViewLocal()
                )
                firstStepLiveHintDialog.setOnDismissListener {
                    setStatusBarColor(R.color.color_ffffff, true)
                    //显示第二个对话框
                    val nextStepLiveHintDialog = NextStepLiveHintDialog(this, 3)
                    nextStepLiveHintDialog.setOnDismissListener {
                        action()
                    }
                    nextStepLiveHintDialog.show()
                }
                firstStepLiveHintDialog.show()
            }, 500)
        } else {
            action()
        }
    }

    /**
     * Re-applies the customer service rule and keeps the title buttons disabled if the search
     * layout is still open on return.
     */
    override fun onResume() {
        super.onResume()
        customServiceSetting()
        if (binding.llNewsSearchLayout.isVisible) {
            binding.title.ivRight.isClickable = false
            binding.title.ivRight2.isClickable = false
            binding.title.ivRight3.isClickable = false
        }
    }

    /**
     * Hides the customer service view whenever the global server state is off; otherwise runs
     * action, which defaults to nothing, so onResume can hide the view but never shows it.
     */
    private fun customServiceSetting(
        action: () -> Unit = {}
    ) {
        if (!AppSettingSp.getGlobalServerState()) {
            binding.customerService.isGone = true
        } else {
            action()
        }
    }

    /**
     * Starts live playback and stops the three playback fragments before swapping, then shows the
     * one-time hint dialog.
     */
    fun showLiveFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
        fiveLiveFragment.startLive()
        localPlayBackFragment.stopPlayBack()
        cloudPlayBackFragment.stopPlay()
        cloudCardPlayBackFragment.stopPlay()
        showFragment(fiveLiveFragment, com.miterel.aisee.live.R.id.fl_fragment_container)
        nowVisibleFragment = fiveLiveFragment
        toLiveTitle()
        showLiveHintDialog()
    }

    /**
     * Chooses the cloud-card fragment when the did passes isCloudTfCard and the local playback
     * fragment otherwise, giving it deviceInfo as arguments before the swap. When deviceInfo is
     * null no fragment is swapped, but the analytics and the playback title still run.
     */
    fun showLocalPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
        fiveLiveFragment.stopLive()
        cloudPlayBackFragment.stopPlay()
        deviceInfo?.let {
            if (it.did.isCloudTfCard()) {
                cloudCardPlayBackFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo", deviceInfo)
                }
                showFragment(cloudCardPlayBackFragment, com.miterel.aisee.live.R.id.fl_fragment_container)
                cloudCardPlayBackFragment.setFromAdType(5)
                nowVisibleFragment = cloudCardPlayBackFragment
            } else {
                localPlayBackFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo", deviceInfo)
                }
                showFragment(localPlayBackFragment, com.miterel.aisee.live.R.id.fl_fragment_container)
                localPlayBackFragment.setFromAdType(5)
                nowVisibleFragment = localPlayBackFragment
            }
        }

        // Two analytics records are uploaded with the view model's device info on each switch to
        // SD playback.
        DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L88", "01", "A6", "2")
        DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L89", "01", "A6", "1")
        toPlayBackTitle()
    }

    /**
     * Stops the other players, shows the cloud fragment and then asks it to start its m3u8
     * playback.
     */
    fun showCloudPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
        fiveLiveFragment.stopLive()
        localPlayBackFragment.stopPlayBack()
        cloudCardPlayBackFragment.stopPlay()
        showFragment(cloudPlayBackFragment, com.miterel.aisee.live.R.id.fl_fragment_container)
        cloudPlayBackFragment.getM3u8Play()
        cloudPlayBackFragment.setFromAdType(5)
        nowVisibleFragment = cloudPlayBackFragment
        toPlayBackTitle()
    }

    /**
     * The other players are stopped only when deviceInfo is present; the message fragment receives
     * deviceInfo as an argument either way.
     */
    fun showMessageFragment() {
        //切换页面,通知录像页面停止播放
        deviceInfo?.let {
            fiveLiveFragment.stopLive()
            localPlayBackFragment.stopPlayBack()
            cloudPlayBackFragment.stopPlay()
            cloudCardPlayBackFragment.stopPlay()
        }
        messagePlayerFragment.arguments = Bundle().apply {
            putParcelable("deviceInfo", deviceInfo)
        }
        showFragment(messagePlayerFragment, com.miterel.aisee.live.R.id.fl_fragment_container)
        nowVisibleFragment = messagePlayerFragment
        toMessageTitle()
    }

    private fun landscapeView() {
        binding.title.root.isGone = true
        setFullScreen(true)
    }

    private fun portraitView() {
        setFullScreen(false)
        setStatusBarColor(R.color.color_ffffff, true)
        binding.title.root.isVisible = true
    }

    /**
     * Landscape hides the title bar, goes full screen and closes the message search; portrait
     * leaves full screen and restores the white status bar and title.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏，全屏处理
            landscapeView()
            //隐藏消息搜索框
            hindSearchAiAlarmMessage()
            binding.title.root.isGone = true

        } else {
            //竖屏，退出全屏
            portraitView()
            binding.title.root.isVisible = true

        }
    }

    /**
     * Closes the search by simulating a click on the search back button, so it also posts the
     * search-closed event.
     */
    fun hindSearchAiAlarmMessage() {
        binding.ivSearchBack.callOnClick()
    }

    /**
     * The binding is checked before use so onDestroy works when the view was never bound; the open
     * did is cleared and the view model is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewBingIsInit()) {
            binding.customerService.cancelCountdown()
        }
        PushManager.setNowOpenDid("")

        viewMode.release()
    }

    @Subscribe
    fun onDeleteDeviceFinish(event: Event.DeleteDeviceFinish) {
        finish()
    }

    /**
     * Switches to live and records an analytics point; unlike the message and playback switches it
     * does not check the recording flag.
     */
    @Subscribe
    fun onSwitchLiveFragment(event: Event.SwitchLiveFragment) {
        showLiveFragment()
        PointUtil.appPoint(viewMode.deviceInfo, "a3_a2", "A5", "L80", "2")
    }

    @Subscribe
    fun onSwitchMessageFragment(event: Event.SwitchMessageFragment) {
        if (DeviceInfoSp.getIsVideoRecord()) {
            showErrorMsg(getString(R.string.place_stop_record))
            return
        }
        showMessageFragment()
    }

    /**
     * Picks cloud playback when the device supports cloud and has cloud storage, otherwise SD or
     * cloud-card playback. For type 1 the swap waits 300 ms while the cached message detail and
     * day are passed at once, with isAdded telling the fragment whether it is already attached.
     */
    @Subscribe
    fun onSwitchPlayBackFragment(event: Event.SwitchPlayBackFragment) {
        if (DeviceInfoSp.getIsVideoRecord()) {
            showErrorMsg(getString(R.string.place_stop_record))
            return
        }
        if (viewMode.deviceInfo.isSupportCloud() && viewMode.deviceInfo
                .isHaveCloudStorage()
        ) {
            if (event.type == 1) {
                binding.root.postDelayed({
                    showCloudPlayBackFragment()
                }, 300)
                cloudPlayBackFragment.setCurrentMessageDetail(
                    currentMessageDetail, nowSelectDayTime, cloudPlayBackFragment.isAdded
                )
            } else {
                showCloudPlayBackFragment()
            }
        } else {
            if (event.type == 1) {
                binding.root.postDelayed({
                    showLocalPlayBackFragment()
                }, 300)
                deviceInfo?.let {
                    if (it.did.isCloudTfCard()) {
                        cloudCardPlayBackFragment.setCurrentMessageDetail(
                            currentMessageDetail,
                            nowSelectDayTime,
                            cloudCardPlayBackFragment.isAdded
                        )
                    } else {
                        localPlayBackFragment.setCurrentMessageDetail(
                            currentMessageDetail, nowSelectDayTime, localPlayBackFragment.isAdded
                        )
                    }
                }
            } else {
                showLocalPlayBackFragment()
            }
        }
        // The analytics tag is Q80 when isGoogleTag() is true and L88 otherwise.
        PointUtil.appPoint(
            viewMode.deviceInfo, "a4", "A6", if (isGoogleTag()) {
                "Q80"
            } else {
                "L88"
            }, "2"
        )
    }

    /**
     * Caches the detail and day for the next type 1 playback switch.
     */
    @Subscribe
    fun onSetCurrentMessageDetail(event: Event.SetCurrentMessageDetail) {
        currentMessageDetail = event.messageDetail
        nowSelectDayTime = event.nowSelectDay
    }

    /**
     * Opens the search screen for the view model's device through the result launcher, so the
     * keyword comes back to the callback in searchNews.
     */
    @Subscribe
    fun onGotoSearchPage(event: Event.GotoSearchPage) {
        val intentRoute = ARouter.getInstance().build("/news/SearchActivity")
        LogisticsCenter.completion(intentRoute)
        val intent1 = Intent(this, intentRoute.destination)
        intent1.putExtra("deviceInfo", viewMode.deviceInfo)
        intent1.putExtra("searchType", 1)
        launch.launch(intent1)
    }

    @Subscribe
    fun onAdSwitchMessageFragment(event: Event.AdSwitchMessageFragment) {
        showMessageFragment()
    }

    @Subscribe
    fun onAdSwitchMyBackLive(event: Event.AdSwitchMyBackLive) {
        finish()
    }

    /**
     * Opens device settings with the view model's device info and fromType 1, with no recording
     * check.
     */
    @Subscribe
    fun onAdSwitchSettingFragment(event: Event.AdSwitchSettingFragment) {
        ARouter.getInstance().build("/setting/DeviceSettingActivity")
            .withParcelable(
                "deviceInfo",
                viewMode.deviceInfo
            ).withInt("fromType", 1)
            .navigation()
    }

    /**
     * Acts only while a playback fragment is on screen. With no device or a shared one, slot two
     * is the search icon and follows event.isShow.
     */
    @Subscribe
    fun onSwitchPlayBackSearchIsShow(event: Event.SwitchPlayBackSearchIsShow) {
        //隐藏显示搜图标icon
        if (nowVisibleFragment != localPlayBackFragment
            && nowVisibleFragment != cloudPlayBackFragment
            && nowVisibleFragment != cloudCardPlayBackFragment
        ) {
            return
        }

        if (deviceInfo == null || deviceInfo!!.isSharedDev) {
            binding.title.ivRight2.isVisible = event.isShow
            return
        }
        // For an owner, slot three is shown only when the device supports AI alarm and the event
        // asks to show it; every other case falls through and hides it.
        if (deviceInfo != null && deviceInfo!!.isSupportAiAlarm() && event.isShow) {
            //只在支持AI功能下进入按钮生效,并且只要设备终端显示
            if (deviceInfo != null && !deviceInfo!!.isSharedDev) {
                binding.title.ivRight3.isVisible = true
                return
            } else if (deviceInfo != null && deviceInfo!!.isSharedDev) {
                if (deviceInfo!!.sharedAuth?.safeToInt() == 2) {
                    binding.title.ivRight3.isVisible = true
                    return
                }
            }
        }
        binding.title.ivRight3.isVisible = false
    }

    override fun needKeepOn(): Boolean {
        return true
    }

    override fun isRestricted(): Boolean {
        return true
    }
}
