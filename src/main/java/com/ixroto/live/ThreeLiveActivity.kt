/*
 * Hosts one device's video screen and swaps a single container between a live view, three playback
 * variants and a message player, keeping the title bar's right-hand buttons in step with whichever
 * is shown. The first view comes from the "liveType" extra, and later switches arrive as events on
 * the shared EventBus, which the @Subscribe handlers below receive. Each show method stops the
 * other players, shows its fragment, records it in nowVisibleFragment and calls the matching
 * to*Title method to rewire the same three buttons. Playback search text comes from the search bar
 * or the search activity's result and goes out as PlayBackSearchMessage events. Typed searches are
 * stored per device as a JSON array of at most ten entries.
 */
package com.ixroto.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveLiveActivityBinding
import com.miterel.aisee.res.R as RES_R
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
import com.ixroto.live.fragment.LocalPlayBackFragment
import com.ixroto.live.fragment.ThreeLiveFragment
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import java.util.LinkedList

/**
 * Opened by route through ARouter; callers pass the DeviceInfo parcelable as "deviceInfo" and an
 * optional "liveType" int.
 */
@Route(path = "/live/ThreeLiveActivity")
class ThreeLiveActivity : BaseActivity<LiveLiveActivityBinding>() {

    /**
     * Set in onViewBing and used to hide the keyboard when the search bar is closed or submitted.
     */
    private var imm: InputMethodManager? = null

    /**
     * Must be registered before any launch call; searchNews does this from onViewBing.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>

    /**
     * Read once from the launching intent; when the extra is absent it is null, and the device
     * steps guarded by let are skipped.
     */
    private val deviceInfo: DeviceInfo? by lazy { intent?.getParcelableExtra("deviceInfo") }
    /**
     * Chooses the first view in onViewBing: 0, which is also the default when the extra is
     * missing, is live, 1 is SD playback and 2 is cloud playback.
     */
    private val liveType: Int by lazy { intent?.getIntExtra("liveType", 0) ?: 0 }

    /**
     * In-memory copy of this device's saved search terms, newest first; initHistory loads it and
     * putSearchHistory rewrites it.
     */
    private val searchHistoryList: LinkedList<String> by lazy {
        LinkedList()
    }

    /**
     * Scoped to this activity by ViewModelProvider; holds the device opened in onViewBing and the
     * playMode that the search events are built from.
     */
    private val viewMode: LiveViewModel by lazy {
        ViewModelProvider(this)[LiveViewModel::class.java]
    }

    /**
     * Each fragment below is created on first access and then reused, so switching views
     * reattaches the same instance and stop calls may reach a fragment that was never shown.
     */
    private val localPlayBackFragment: LocalPlayBackFragment by lazy {
        LocalPlayBackFragment()
    }

    private val cloudPlayBackFragment: CloudPlayBackFragment by lazy {
        CloudPlayBackFragment()
    }

    private val threeLiveFragment: ThreeLiveFragment by lazy {
        ThreeLiveFragment()
    }

    private val cloudCardPlayBackFragment: CloudCardPlayBackFragment by lazy {
        CloudCardPlayBackFragment()
    }

    /**
     * Obtained by route through ARouter and cast to Fragment; it is compared by identity wherever
     * nowVisibleFragment is checked.
     */
    private val messagePlayerFragment: Fragment by lazy {
        ARouter.getInstance().build("/news/MessagePlayFragment")
            .navigation() as Fragment
    }

    /**
     * Records which fragment holds the container; title setup and search-icon handling compare it
     * by identity.
     */
    private var nowVisibleFragment: Fragment? = null

    override fun canShowAd(): Boolean = false

    override fun isRestricted(): Boolean = true

    override fun needKeepOn(): Boolean = true

    override fun isRegisterEvent(): Boolean = true

    override fun getViewBind(): LiveLiveActivityBinding {
        return LiveLiveActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        initHistory()
    }

    /**
     * Clears the list and refills it from the stored string, which putSearchHistory writes as a
     * JSON array of strings. Without a device or a stored value the list stays empty. Malformed
     * JSON or a non-string element is caught and logged, and entries added before the failure are
     * kept.
     */
    private fun initHistory() {
        searchHistoryList.clear()
        deviceInfo?.let { DeviceInfoSp.getMessageSearchHistory(it.did) }
            ?.let {
                try {
                    JsonParser.parseString(it).asJsonArray.forEach { item ->
                        searchHistoryList.add(item.asString)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    /**
     * Opens the device in the view model and marks its did as the one currently open for
     * PushManager, then picks the first fragment from liveType.
     */
    override fun onViewBing() {
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        setLiveTitleStr(deviceInfo?.devName.orEmpty())
        deviceInfo?.let {
            viewMode.openDev(it, DeviceUtil.checkDeviceCameraType(it.devType))
            PushManager.setNowOpenDid(it.did)
        }
        binding.customerService.setDid(deviceInfo?.did.orEmpty())
        // Preset so initLiveTitleBar always has a value; the show calls below overwrite it.
        nowVisibleFragment = threeLiveFragment
        when (liveType) {
            0 -> {
                viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
                showLiveFragment()
                // The customer-service button is shown only in live mode, and only when
                // customServiceSetting finds the global server setting enabled.
                customServiceSetting {
                    binding.customerService.isVisible = true
                }
            }

            1 -> {
                viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
                showLocalPlayBackFragment()
                binding.customerService.isVisible = false
            }

            2 -> {
                viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
                showCloudPlayBackFragment()
                binding.customerService.isVisible = false
            }

        }
        // Registers the search launcher before the title bar is wired, because the title's search
        // buttons call launch.
        searchNews()
        initLiveTitleBar()
    }

    /**
     * A RESULT_OK return puts the chosen key into the edit field, broadcasts it and opens the
     * search bar, disabling the three title buttons under it. Every PlayBackSearchMessage sends 0
     * as its first argument in SD mode and 1 in any other mode.
     */
    private fun searchNews() {
        launch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    val searchKey = it.data?.getStringExtra("searchKey")
                    // Without a searchKey nothing is posted, but the search bar still opens.
                    searchKey?.let {
                        binding.etSearch.setText(it)
                        EventBusUtil.eventBus.post(
                            Event.PlayBackSearchMessage(
                                if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1,
                                true,
                                it
                            )
                        )
                    }
                    binding.llNewsSearchLayout.isVisible = true
                    binding.title.ivRight.isClickable = false
                    binding.title.ivRight2.isClickable = false
                    binding.title.ivRight3.isClickable = false
                    setStatusBarColor(RES_R.color.color_ffffff, true)
                }
            }

        // Closes the search bar, re-enables the title buttons and posts a message with false and
        // an empty key; hindSearchAiAlarmMessage reuses this listener when the screen turns to
        // landscape.
        binding.ivSearchBack.setOnClickListener {
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            binding.title.root.isVisible = true
            binding.llNewsSearchLayout.isVisible = false
            binding.title.ivRight.isClickable = true
            binding.title.ivRight2.isClickable = true
            binding.title.ivRight3.isClickable = true
            EventBusUtil.eventBus.post(
                Event.PlayBackSearchMessage(
                    if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1,
                    false,
                    ""
                )
            )
        }

        binding.tvSearch.setOnClickListener {
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            val searchText = binding.etSearch.text.toString()
            // Empty text posts nothing and saves nothing, but the keyboard has already been
            // hidden.
            if (searchText.isEmpty()) {
                return@setOnClickListener
            }
            EventBusUtil.eventBus.post(
                Event.PlayBackSearchMessage(
                    if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1,
                    true,
                    searchText
                )
            )
            // Only typed searches are saved; keys that come back from the search activity are not
            // added to history.
            putSearchHistory(searchText)
        }
    }

    /**
     * Moves an existing term to the front instead of adding a duplicate, then stores at most the
     * first ten entries. Example: with ten saved terms and a new one, the list holds 11 in memory
     * but only indices 0 to 9 are written, so the oldest drops from storage until initHistory
     * reloads.
     */
    private fun putSearchHistory(searchText: String) {
        if (searchHistoryList.contains(searchText)) {
            searchHistoryList.remove(searchText)
        }
        searchHistoryList.addFirst(searchText)
        val jsonArray = JsonArray()
        for (i in 0 until 10) {
            if (searchHistoryList.size > i) {
                jsonArray.add(searchHistoryList.get(i))
            }
        }
        deviceInfo?.let { DeviceInfoSp.setMessageSearchHistory(it.did, jsonArray.toString()) }
    }

    private fun initLiveTitleBar() {
        showLiveTitleBar(share = deviceInfo?.isSharedDev ?: false, deviceId = deviceInfo?.id ?: -1L)
        setMenuStr(deviceInfo?.devName.orEmpty())
        //初始化默认显示的title样式
        when (nowVisibleFragment) {
            threeLiveFragment -> {
                toLiveTitle()
            }

            messagePlayerFragment -> {
                toMessageTitle()
            }

            localPlayBackFragment, cloudPlayBackFragment, cloudCardPlayBackFragment -> {
                toPlayBackTitle()
            }
        }
        // Back is blocked while a recording is in progress, the same check the live settings and
        // share buttons use.
        binding.title.ivBack.setOnClickListener {
            if (DeviceInfoSp.getIsVideoRecord()) {
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setOnClickListener
            }
            finish()
        }
    }

    /**
     * Settings goes on the first button and share on the second, with share hidden for shared
     * devices and the third button always hidden. Listeners are replaced on every mode change
     * because all modes reuse the same three views, and this also closes the search bar and
     * re-enables every button.
     */
    fun toLiveTitle() {
        binding.title.ivRight.isVisible = true
        binding.title.ivRight2.isVisible = true
        binding.title.ivRight.setImageResource(com.miterel.aisee.res.R.mipmap.ic_setting_60)
        binding.title.ivRight2.setImageResource(com.miterel.aisee.res.R.mipmap.ic_share_000)
        if (deviceInfo!!.isSharedDev) {
            binding.title.ivRight2.isVisible = false
        }
        binding.title.ivRight3.isVisible = false
        setRightIv2BtnOnClickListener {
            if (DeviceInfoSp.getIsVideoRecord()) {
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setRightIv2BtnOnClickListener
            }
            deviceInfo?.let {
                // The share page opens only when isApDev returns false for this id; otherwise the
                // tap does nothing.
                if (!DeviceUtil.isApDev(it.id)) {
                    ARouter.getInstance()
                        .build("/mine/ShareDeviceActivity")
                        .withString("did", viewMode.deviceInfo.did)
                        .navigation()
                }
            }
        }
        setRightIvBtnOnClickListener {
            if (DeviceInfoSp.getIsVideoRecord()) {
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setRightIvBtnOnClickListener
            }
            ARouter.getInstance()
                .build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 1)
                .navigation()
        }
        binding.llNewsSearchLayout.isVisible = false
        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true
    }

    /**
     * Delete and download only post events for the message player to act on, and unlike live mode
     * there is no recording check. The third button posts MessageShare while the message player is
     * current and otherwise opens the device share page.
     */
    fun toMessageTitle() {
        binding.title.ivRight.isVisible = true
        binding.title.ivRight2.isVisible = true
        binding.title.ivRight3.isVisible = true
        binding.title.ivRight.setImageResource(com.miterel.aisee.res.R.mipmap.ic_delete_000)
        binding.title.ivRight2.setImageResource(com.miterel.aisee.res.R.mipmap.ic_download_black)
        binding.title.ivRight3.setImageResource(com.miterel.aisee.res.R.mipmap.ic_share_000)

        setRightIvBtnOnClickListener {
            EventBusUtil.eventBus.post(Event.MessageDelete())
        }

        setRightIv2BtnOnClickListener {
            EventBusUtil.eventBus.post(Event.MessageDownload())
        }

        setRightIv3BtnOnClickListener {
            if (nowVisibleFragment == messagePlayerFragment) {
                EventBusUtil.eventBus.post(Event.MessageShare())
                return@setRightIv3BtnOnClickListener
            }
            deviceInfo?.let {
                if (!DeviceUtil.isApDev(it.id)) {
                    ARouter.getInstance()
                        .build("/mine/ShareDeviceActivity")
                        .withString("did", viewMode.deviceInfo.did)
                        .navigation()
                }
            }
        }
        binding.llNewsSearchLayout.isVisible = false
        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true
    }

    /**
     * Shows settings, share and search. For a shared device the second button becomes search and
     * the third is hidden, so the second listener checks isSharedDev to open search in that case.
     */
    fun toPlayBackTitle() {
        binding.title.ivRight.isVisible = true
        binding.title.ivRight.setImageResource(com.miterel.aisee.res.R.mipmap.ic_setting_60)
        binding.title.ivRight2.setImageResource(com.miterel.aisee.res.R.mipmap.ic_share_000)
        binding.title.ivRight3.setImageResource(com.miterel.aisee.res.R.mipmap.ic_search)
        if (deviceInfo!!.isSharedDev) {
            binding.title.ivRight2.setImageResource(com.miterel.aisee.res.R.mipmap.ic_search)
            binding.title.ivRight3.isVisible = false
        }
        setRightIv3BtnOnClickListener {
            // Resolves the route to an activity class with LogisticsCenter.completion so that an
            // explicit Intent can go through the result launcher and its result reaches
            // searchNews.
            val activity = ARouter.getInstance().build("/news/SearchActivity")
            LogisticsCenter.completion(activity)
            val intent = Intent(this, activity.destination)
            intent.putExtra("deviceInfo", deviceInfo)
            intent.putExtra("searchType", 1)
            launch.launch(intent)
        }
        setRightIv2BtnOnClickListener {
            if (deviceInfo!!.isSharedDev) {
                val activity = ARouter.getInstance().build("/news/SearchActivity")
                LogisticsCenter.completion(activity)
                val intent = Intent(this, activity.destination)
                intent.putExtra("deviceInfo", deviceInfo)
                intent.putExtra("searchType", 1)
                launch.launch(intent)
                return@setRightIv2BtnOnClickListener
            }
            deviceInfo?.let {
                if (!DeviceUtil.isApDev(it.id)) {
                    ARouter.getInstance()
                        .build("/mine/ShareDeviceActivity")
                        .withString("did", viewMode.deviceInfo.did)
                        .navigation()
                }
            }
        }
        setRightIvBtnOnClickListener {
            ARouter.getInstance()
                .build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 1)
                .navigation()
        }
        // Keeps the buttons disabled while the search bar is open, so rewiring the title during a
        // search does not unlock them.
        binding.title.ivRight.isClickable = !binding.llNewsSearchLayout.isVisible
        binding.title.ivRight2.isClickable = !binding.llNewsSearchLayout.isVisible
        binding.title.ivRight3.isClickable = !binding.llNewsSearchLayout.isVisible
    }


    /**
     * Shows a two-step guide once per device. The flag is stored before the first dialog opens, so
     * the guide does not return even if it is abandoned halfway. The work runs 500 ms later and is
     * dropped if the activity is finishing or destroyed by then. action runs after the second
     * dialog is dismissed, or at once when the guide was already shown.
     */
    private fun showLiveHintDialog(action: () -> Unit = {}) {
        if (!DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            binding.root.postDelayed({
                if (isFinishing || isDestroyed) return@postDelayed
                DeviceInfoSp.setDeviceShowHintDialog(viewMode.deviceInfo.did, true)
                // Darkens the status bar while the first dialog is up; its dismiss listener
                // restores white before the second step.
                setStatusBarColor(RES_R.color.color_9a000000)
                val dialog = FirstStepLiveHintDialog(
                    this,
                    1,
                    rectF = threeLiveFragment.getShowBarViewLocal()
                )
                dialog.setOnDismissListener {
                    setStatusBarColor(RES_R.color.color_ffffff, true)
                    val nextDialog = NextStepLiveHintDialog(this)
                    nextDialog.setOnDismissListener {
                        action()
                    }
                    nextDialog.show()
                }
                dialog.show()
            }, 500)
        } else {
            action()
        }
    }

    /**
     * Rechecks the global server setting on every resume, which can hide the service button but
     * never shows it, and keeps the title buttons locked while the search bar is open.
     */
    override fun onResume() {
        super.onResume()
        customServiceSetting()
        if(binding.llNewsSearchLayout.isVisible){
            binding.title.ivRight.isClickable = false
            binding.title.ivRight2.isClickable = false
            binding.title.ivRight3.isClickable = false
        }
    }

    /**
     * Hides the button and skips action when globalServerState is false; otherwise it runs action,
     * whose default does nothing and leaves visibility unchanged.
     */
    private fun customServiceSetting(action: () -> Unit = {}) {
        if (!AppSettingSp.globalServerState) {
            binding.customerService.isVisible = false
            return
        }
        action()
    }

    /**
     * Sets the play mode before starting live and stopping the other three players, then swaps the
     * container. The hint check runs every time, but the guide appears only once per device.
     */
    fun showLiveFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
        LogUtils.e("did:${viewMode.deviceInfo.did} mode:${viewMode.playMode}")
        threeLiveFragment.startLive()
        localPlayBackFragment.stopPlayBack()
        cloudPlayBackFragment.stopPlay()
        cloudCardPlayBackFragment.stopPlay()
        showFragment(threeLiveFragment, R.id.fl_fragment_container)
        nowVisibleFragment = threeLiveFragment
        toLiveTitle()
        showLiveHintDialog()
        LogUtils.e("did:${viewMode.deviceInfo.did} mode:${viewMode.playMode}")
    }

    /**
     * Uses the cloud-card fragment when isCloudTfCard is true for the did and the local fragment
     * otherwise. The chosen fragment gets a fresh deviceInfo argument bundle before it is shown.
     */
    fun showLocalPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
        threeLiveFragment.stopLive()
        cloudPlayBackFragment.stopPlay()
        deviceInfo?.let {
            if (isCloudTfCard(it.did)) {
                cloudCardPlayBackFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo", deviceInfo)
                }
                showFragment(cloudCardPlayBackFragment, R.id.fl_fragment_container)
                cloudCardPlayBackFragment.setFromAdType(5)
                nowVisibleFragment = cloudCardPlayBackFragment
            } else {
                localPlayBackFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo", deviceInfo)
                }
                showFragment(localPlayBackFragment, R.id.fl_fragment_container)
                localPlayBackFragment.fromAdType = 5
                nowVisibleFragment = localPlayBackFragment
            }
        }
        DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L88", "01", "A6", "2")
        DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L89", "01", "A6", "1")
        toPlayBackTitle()
    }

    /**
     * Playback starts through getM3u8Play after the fragment is shown; unlike local playback, no
     * argument bundle is passed.
     */
    fun showCloudPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
        threeLiveFragment.stopLive()
        localPlayBackFragment.stopPlayBack()
        cloudCardPlayBackFragment.stopPlay()
        showFragment(cloudPlayBackFragment, R.id.fl_fragment_container)
        cloudPlayBackFragment.getM3u8Play()
        cloudPlayBackFragment.fromAdType = 5
        nowVisibleFragment = cloudPlayBackFragment
        toPlayBackTitle()
    }

    /**
     * Last message and day received through SetCurrentMessageDetail; they are handed to a playback
     * fragment when a SwitchPlayBackFragment event has type 1.
     */
    private var currentMessageDetail: MessageDetail? = null

    private var nowSelectDayTime = ""

    /**
     * Players are stopped only when a device is present; the message player then gets the device
     * as its argument.
     */
    fun showMessageFragment() {
        deviceInfo?.let {
            threeLiveFragment.stopLive()
            localPlayBackFragment.stopPlayBack()
            cloudPlayBackFragment.stopPlay()
            cloudCardPlayBackFragment.stopPlay()
        }
        messagePlayerFragment.arguments = Bundle().apply {
            putParcelable("deviceInfo", deviceInfo)
        }
        showFragment(messagePlayerFragment, R.id.fl_fragment_container)
        nowVisibleFragment = messagePlayerFragment
        toMessageTitle()
    }

    private fun landscapeView() {
        binding.title.root.visibility = View.GONE
        setFullScreen(true)
    }

    private fun portraitView() {
        setFullScreen(false)
        setStatusBarColor(RES_R.color.color_ffffff, true)
        binding.title.root.visibility = View.VISIBLE
    }


    /**
     * Landscape hides the title, goes full screen and closes any open search by simulating the
     * search-back tap; portrait restores the status bar and shows the title.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView()
            hindSearchAiAlarmMessage()
            binding.title.root.visibility = View.GONE
        } else {
            portraitView()
            binding.title.root.visibility = View.VISIBLE
        }
    }

    /**
     * Reuses the search-back listener, so the cancel-search event is posted even when the bar was
     * not open.
     */
    fun hindSearchAiAlarmMessage() {
        binding.ivSearchBack.callOnClick()
    }

    /**
     * The binding check covers destruction before the views were bound; clearing the open did
     * keeps push handling from treating this device as still open.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewBingIsInit()) binding.customerService.cancelCountdown()
        PushManager.setNowOpenDid("")
        viewMode.release()
    }

    @Subscribe
    fun onDeleteDeviceFinish(event: Event.DeleteDeviceFinish) {
        finish()
    }

    @Subscribe
    fun onSwitchLiveFragment(event: Event.SwitchLiveFragment) {
        // Switching back to live also records a usage point for the device.
        showLiveFragment()
        PointUtil.appPoint(
            viewMode.deviceInfo,
            "a3_a2",
            "A5",
            "L80",
            "2"
        )
    }

    @Subscribe
    fun onSwitchMessageFragment(event: Event.SwitchMessageFragment) {
        // Blocked while recording, like the back button.
        if (DeviceInfoSp.getIsVideoRecord()) {
            showErrorMsg(getString(RES_R.string.place_stop_record))
            return
        }
        showMessageFragment()
    }

    /**
     * Uses cloud playback when the device supports cloud and has cloud storage, and otherwise uses
     * SD playback (cloud card or local). For type 1 the saved message detail and day go to the
     * target fragment at once, with its current isAdded state, and the fragment is shown 300 ms
     * later. Other types switch immediately and pass nothing.
     */
    @Subscribe
    fun onSwitchPlayBackFragment(event: Event.SwitchPlayBackFragment) {
        if (DeviceInfoSp.getIsVideoRecord()) {
            showErrorMsg(getString(RES_R.string.place_stop_record))
            return
        }
        if (viewMode.deviceInfo.isSupportCloud() && viewMode.deviceInfo.isHaveCloudStorage()) {
            if (event.type == 1) {
                binding.root.postDelayed({
                    showCloudPlayBackFragment()
                }, 300)
                cloudPlayBackFragment.setCurrentMessageDetail(
                    currentMessageDetail,
                    nowSelectDayTime,
                    cloudPlayBackFragment.isAdded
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
                    if (isCloudTfCard(it.did)) {
                        cloudCardPlayBackFragment.setCurrentMessageDetail(
                            currentMessageDetail,
                            nowSelectDayTime,
                            cloudCardPlayBackFragment.isAdded
                        )
                    } else {
                        localPlayBackFragment.setCurrentMessageDetail(
                            currentMessageDetail,
                            nowSelectDayTime,
                            localPlayBackFragment.isAdded
                        )
                    }
                }
            } else {
                showLocalPlayBackFragment()
            }
        }
        PointUtil.appPoint(
            viewMode.deviceInfo,
            "a4",
            "A6",
            if (isGoogleTag()) "Q80" else "L88",
            "2"
        )
    }

    @Subscribe
    fun onSetCurrentMessageDetail(event: Event.SetCurrentMessageDetail) {
        // Only stored here; the values are used on the next type 1 playback switch.
        currentMessageDetail = event.messageDetail
        nowSelectDayTime = event.nowSelectDay
    }

    /**
     * Same launch as the title search button, but the device comes from the view model.
     */
    @Subscribe
    fun onGotoSearchPage(event: Event.GotoSearchPage) {
        val activity = ARouter.getInstance().build("/news/SearchActivity")
        LogisticsCenter.completion(activity)
        val intent = Intent(this, activity.destination)
        intent.putExtra("deviceInfo", viewMode.deviceInfo)
        intent.putExtra("searchType", 1)
        launch.launch(intent)
    }

    @Subscribe
    fun onAdSwitchMessageFragment(event: Event.AdSwitchMessageFragment) {
        showMessageFragment()
    }

    @Subscribe
    fun onAdSwitchMyBackLive(event: Event.AdSwitchMyBackLive) {
        finish()
    }

    @Subscribe
    fun onAdSwitchSettingFragment(event: Event.AdSwitchSettingFragment) {
        ARouter.getInstance()
            .build("/setting/DeviceSettingActivity")
            .withParcelable("deviceInfo", viewMode.deviceInfo)
            .withInt("fromType", 1)
            .navigation()
    }

    /**
     * Acts only when a playback fragment is current. For a device that is not shared, the third
     * button (search) appears only when the device supports AI alarm and event.isShow is true. For
     * a shared device, where toPlayBackTitle put search on the second button, isShow sets that
     * button's visibility directly.
     */
    @Subscribe
    fun onSwitchPlayBackSearchIsShow(event: Event.SwitchPlayBackSearchIsShow) {
        if (nowVisibleFragment == localPlayBackFragment || nowVisibleFragment == cloudPlayBackFragment || nowVisibleFragment == cloudCardPlayBackFragment) {
            if (deviceInfo != null && !deviceInfo!!.isSharedDev) {
                if (deviceInfo?.isSupportAiAlarm() == true && event.isShow) {
                    if (deviceInfo != null && !deviceInfo!!.isSharedDev) {
                        binding.title.ivRight3.isVisible = true
                    } else if (deviceInfo != null && deviceInfo!!.isSharedDev && deviceInfo?.sharedAuth?.safeToInt() == 2) {
                        binding.title.ivRight3.isVisible = true
                    } else {
                        binding.title.ivRight3.isVisible = false
                    }
                } else {
                    binding.title.ivRight3.isVisible = false
                }
            } else {
                binding.title.ivRight2.isVisible = event.isShow
            }
        }
    }

}
