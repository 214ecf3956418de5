/*
 * Hosts one device's video screen by swapping a single container among a live view, SD or
 * cloud-TF-card playback, cloud playback and a message player, and rewires the title bar's three
 * right-hand buttons for each mode. Startup reads the device and a start mode from the intent,
 * opens the device through the view model and picks the first fragment. Event-bus handlers let
 * other screens request fragment switches, search, deletion or exit. A result launcher brings back
 * a search key, which is rebroadcast as a playback search event. nowVisibleFragment is the shared
 * state that decides which title layout and search-button visibility apply.
 */
package com.ixroto.live

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import com.ixroto.live.fragment.FakeThreeLiveFragment
import com.ixroto.live.fragment.LocalPlayBackFragment
import com.ixroto.live.viewmode.LiveViewModel
import java.util.LinkedList

/**
 * Registered under this ARouter path; the screen reads its device from the "deviceInfo" extra and
 * its start mode from the "liveType" extra.
 */
@Route(path = "/live/FakeThreeLiveActivity")
class FakeThreeLiveActivity : BaseActivity<LiveLiveActivityBinding>() {
    /**
     * Set by onSetCurrentMessageDetail and passed to the playback fragment when a
     * SwitchPlayBackFragment event of type 1 arrives.
     */
    private var currentMessageDetail: MessageDetail? = null

    private var imm: InputMethodManager? = null
    private lateinit var launch: ActivityResultLauncher<Intent>
    /**
     * Compared against the lazy fragment fields to choose the title layout and to filter
     * search-visibility events.
     */
    private var nowVisibleFragment: Fragment? = null
    /**
     * May be null; toLiveTitle and toPlayBackTitle dereference it with !!, so those paths need the
     * extra to be present.
     */
    private val deviceInfo by lazy { intent?.getParcelableExtra<DeviceInfo>("deviceInfo") }
    /**
     * 0 selects live, 1 selects SD playback and 2 selects cloud playback; a missing extra gives 0,
     * and any other value shows no fragment.
     */
    private val liveType by lazy { intent?.getIntExtra("liveType", 0) ?: 0 }
    /**
     * Newest entry first; it is filled from and written back to per-device storage.
     */
    private val searchHistoryList by lazy { LinkedList<String>() }

    /**
     * Activity-scoped view model; several handlers read its deviceInfo instead of the intent's
     * copy.
     */
    private val viewMode by lazy { ViewModelProvider(this)[LiveViewModel::class.java] }
    private val localPlayBackFragment by lazy { LocalPlayBackFragment() }
    private val cloudPlayBackFragment by lazy { CloudPlayBackFragment() }
    private val threeLiveFragment by lazy { FakeThreeLiveFragment() }
    private val cloudCardPlayBackFragment by lazy { CloudCardPlayBackFragment() }
    /**
     * Built by an ARouter lookup and cast on first access, so any comparison against this field
     * creates the fragment.
     */
    private val messagePlayerFragment: Fragment by lazy { ARouter.getInstance().build("/news/MessagePlayFragment").navigation() as Fragment}
    override fun isRegisterEvent() = true
    override fun canShowAd() = false

    override fun needKeepOn(): Boolean {
        return true
    }

    override fun getViewBind() = LiveLiveActivityBinding.inflate(layoutInflater)

    override fun isRestricted(): Boolean {
        return true
    }
    override fun onDate(savedInstanceState: Bundle?) {
        initHistory()
    }

    /**
     * Clears the list, then parses the stored string for this device's did as a JSON array of
     * strings. For example, ["a","b"] gives the list a, b. A parse or element error is caught and
     * printed, and items already added stay in the list. Nothing loads when deviceInfo is null.
     */
    private fun initHistory() {
        searchHistoryList.clear()
        deviceInfo?.let {
            val messageSearchHistory = DeviceInfoSp.getMessageSearchHistory(it.did)
            try {
                val asJsonArray = JsonParser.parseString(messageSearchHistory).getAsJsonArray()
                for (item in asJsonArray) {
                    searchHistoryList.add(item.asString)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens the device, records its did as the open one for push handling, shows the starting
     * fragment, registers the search result launcher and then lays out the title bar. The
     * title-bar listeners and onGotoSearchPage use the lateinit launch, so searchNews must run
     * before they can fire.
     */
    override fun onViewBing() {
        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        setLiveTitleStr(deviceInfo?.devName ?: "")
        deviceInfo?.let {
            viewMode.openDev(it, DeviceUtil.checkDeviceCameraType(it.devType))
            PushManager.setNowOpenDid(it.did)
        }
        binding.customerService.setDid(deviceInfo?.did ?: "")

        // This default is what initLiveTitleBar sees when liveType matches no branch; the show
        // functions below overwrite it.
        nowVisibleFragment = threeLiveFragment
        when (liveType) {
            0 -> {
                viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
                showLiveFragment()
                // The customer-service button becomes visible only when the global server state is
                // on; otherwise customServiceSetting hides it.
                customServiceSetting {
                    binding.customerService.visibility = View.VISIBLE
                }
            }
            1 -> {
                viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
                showLocalPlayBackFragment()
                binding.customerService.visibility = View.GONE
            }
            2 -> {
                viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
                showCloudPlayBackFragment()
                binding.customerService.visibility = View.GONE
            }
        }

        searchNews()

        // Runs after the show call, so it reapplies the title layout for whatever fragment that
        // call left in nowVisibleFragment.
        initLiveTitleBar()
    }

    private fun searchNews() {
        // On RESULT_OK the search bar opens and the title buttons are disabled even when no key
        // came back. A returned "searchKey" fills the field and is broadcast with mode 0 for SD
        // playback and 1 for any other mode.
        launch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val stringExtra = it.data?.getStringExtra("searchKey")
                if (stringExtra != null) {
                    binding.etSearch.setText(stringExtra)
                    EventBusUtil.eventBus.post(Event.PlayBackSearchMessage(
                        if(viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode)  0 else 1,
                        true, stringExtra))
                }
                binding.llNewsSearchLayout.visibility = View.VISIBLE
                binding.title.ivRight.isClickable = false
                binding.title.ivRight2.isClickable = false
                binding.title.ivRight3.isClickable = false
                setStatusBarColor(RES_R.color.color_ffffff, true)
            }
        }
        // Closing search hides the keyboard, restores the title, re-enables the buttons and posts
        // an inactive search with an empty key so listeners can clear their filter.
        binding.ivSearchBack.setOnClickListener {
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            binding.title.root.visibility = View.VISIBLE
            binding.llNewsSearchLayout.visibility = View.GONE
            binding.title.ivRight.isClickable = true
            binding.title.ivRight2.isClickable = true
            binding.title.ivRight3.isClickable = true
            EventBusUtil.eventBus.post(Event.PlayBackSearchMessage(
                if(viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode)  0 else 1,
                false, ""))
        }
        // A blank field is ignored; otherwise the search is broadcast and saved to history.
        binding.tvSearch.setOnClickListener {
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            val searchText = binding.etSearch.text.toString()
            if (searchText.isEmpty()) {
                return@setOnClickListener
            }
            EventBusUtil.eventBus.post(Event.PlayBackSearchMessage(
                if(viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode)  0 else 1,
                true, searchText))
            putSearchHistory(searchText)
        }
    }

    /**
     * Moves a repeated term to the front instead of storing it twice; for example, [b, a] plus "a"
     * becomes [a, b]. Only the first ten entries are written, so an eleventh term pushes the
     * oldest out of storage while the in-memory list keeps it. Nothing is saved without a device.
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
        deviceInfo?.let {
            DeviceInfoSp.setMessageSearchHistory(it.did, jsonArray.toString())
        }
    }

    /**
     * Shows the title bar with the device's shared flag and id, where -1 means no device. It then
     * applies the layout matching the visible fragment.
     */
    private fun initLiveTitleBar() {
        showLiveTitleBar(share = deviceInfo?.isSharedDev ?: false, deviceId = deviceInfo?.id ?: -1L)
        setMenuStr(deviceInfo?.devName ?: "")

        if (nowVisibleFragment == threeLiveFragment) {
            toLiveTitle()
        } else if (nowVisibleFragment == messagePlayerFragment) {
            toMessageTitle()
        } else if (nowVisibleFragment == localPlayBackFragment
            || nowVisibleFragment == cloudPlayBackFragment
            || nowVisibleFragment == cloudCardPlayBackFragment
        ) {
            toPlayBackTitle()
        }
        // While a screen recording is flagged, back shows an error instead of closing the screen.
        binding.title.ivBack.setOnClickListener {
            if(DeviceInfoSp.getIsVideoRecord()){
                showErrorMsg(getString(RES_R.string.place_stop_record))
            }else{
                finish()
            }
        }
    }

    /**
     * Button 1 opens device settings and button 2 shares the device. Button 2 is hidden for shared
     * devices, and its tap does nothing for AP devices. Taps are refused during screen recording.
     * The method finishes by closing any open search bar and re-enabling all three buttons.
     */
    fun toLiveTitle() {
        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight2.visibility = View.VISIBLE

        binding.title.ivRight.setImageResource(RES_R.mipmap.ic_setting_60)
        binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_share_000)
        if(deviceInfo!!.isSharedDev){
            binding.title.ivRight2.visibility = View.GONE
        }
        binding.title.ivRight3.visibility = View.GONE
        setRightIv2BtnOnClickListener {
            //系统录屏中，
            if(DeviceInfoSp.getIsVideoRecord()){
                showErrorMsg(getString(RES_R.string.place_stop_record))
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
            if(DeviceInfoSp.getIsVideoRecord()){
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setRightIvBtnOnClickListener
            }
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo).withInt("fromType", 1).navigation()
        }


        binding.llNewsSearchLayout.visibility = View.GONE
        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true


    }

    /**
     * Delete, download and share are posted as events for the message player to handle. The share
     * listener checks nowVisibleFragment at tap time and falls back to device sharing if another
     * fragment is showing.
     */
    fun toMessageTitle() {
        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight2.visibility = View.VISIBLE
        binding.title.ivRight3.visibility = View.VISIBLE
        binding.title.ivRight.setImageResource(RES_R.mipmap.ic_delete_000)
        binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_download_black)
        binding.title.ivRight3.setImageResource(RES_R.mipmap.ic_share_000)
        setRightIvBtnOnClickListener {
            EventBusUtil.eventBus.post(Event.MessageDelete())
        }
        setRightIv2BtnOnClickListener {
            EventBusUtil.eventBus.post(Event.MessageDownload())
        }

        setRightIv3BtnOnClickListener {
            if (nowVisibleFragment == messagePlayerFragment) {
                EventBusUtil.eventBus.post(Event.MessageShare())
            } else {
                deviceInfo?.let {
                    if (!DeviceUtil.isApDev(it.id)) {
                        ARouter.getInstance().build("/mine/ShareDeviceActivity")
                            .withString("did", viewMode.deviceInfo.did).navigation()
                    }
                }
            }
        }
        binding.llNewsSearchLayout.visibility = View.GONE
        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true

    }

    /**
     * On a non-shared device, button 2 shares and button 3 searches. On a shared device, button 2
     * searches and button 3 is hidden. Button 2's visibility is not set here, so it keeps its
     * earlier state until onSwitchPlayBackSearchIsShow adjusts it.
     */
    fun toPlayBackTitle() {
        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight.setImageResource(RES_R.mipmap.ic_setting_60)
        binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_share_000)
        binding.title.ivRight3.setImageResource(RES_R.mipmap.ic_search)
        if(deviceInfo!!.isSharedDev){
            binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_search)
            binding.title.ivRight3.visibility = View.GONE
        }
        setRightIv3BtnOnClickListener {
            // LogisticsCenter.completion resolves the route's destination class so a plain Intent
            // can be started through the result launcher and the search key can come back.
            val postcard = ARouter.getInstance().build("/news/SearchActivity")
            LogisticsCenter.completion(postcard)
            val intent = Intent(this@FakeThreeLiveActivity, postcard.destination)
            intent.putExtra("deviceInfo", deviceInfo)
            intent.putExtra("searchType", 1)
            launch.launch(intent)
        }
        setRightIv2BtnOnClickListener {
            if(deviceInfo!!.isSharedDev){
                val postcard = ARouter.getInstance().build("/news/SearchActivity")
                LogisticsCenter.completion(postcard)
                val intent = Intent(this@FakeThreeLiveActivity, postcard.destination)
                intent.putExtra("deviceInfo", deviceInfo)
                intent.putExtra("searchType", 1)
                launch.launch(intent)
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
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo).withInt("fromType", 1).navigation()
        }
        // Buttons stay disabled while the search bar is open, so the bar must be closed with its
        // own back button.
        binding.title.ivRight.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE
        binding.title.ivRight2.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE
        binding.title.ivRight3.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE

    }

    /**
     * Runs the action immediately once the hint has been shown for this device. On the first visit
     * it marks the hint as shown, waits 500 ms and then shows a two-step hint. The first step is
     * positioned at the live fragment's bar rectangle, and the action runs after the second step
     * is dismissed. The delayed block is skipped if the activity is finishing or destroyed by
     * then.
     */
    private fun showLiveHintDialog(action: () -> Unit = {}) {
        val deviceShowHintDialog = DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)
        if (deviceShowHintDialog) {
            action()
        } else {
            binding.root.postDelayed({
                if (isFinishing || isDestroyed) return@postDelayed
                DeviceInfoSp.setDeviceShowHintDialog(viewMode.deviceInfo.did, true)
                setStatusBarColor(RES_R.color.color_9a000000)
                FirstStepLiveHintDialog(this, 1, rectF = threeLiveFragment.getShowBarViewLocal()).apply {
                    setOnDismissListener {
                        setStatusBarColor(RES_R.color.color_ffffff, true)
                        NextStepLiveHintDialog(this@FakeThreeLiveActivity).apply {
                            setOnDismissListener {
                                action()
                            }
                            show()
                        }
                    }
                    show()
                }
            }, 500)
        }
    }

    /**
     * Rechecks the global server state on every resume, which can hide the customer-service
     * button. Buttons are disabled again if the search bar is still open.
     */
    override fun onResume() {
        super.onResume()
        customServiceSetting()
        if (binding.llNewsSearchLayout.visibility == View.VISIBLE) {
            binding.title.ivRight.isClickable = false
            binding.title.ivRight2.isClickable = false
            binding.title.ivRight3.isClickable = false
        }
    }

    /**
     * The action runs only when the global server state is on; otherwise the customer-service
     * button is hidden and the action is skipped.
     */
    private fun customServiceSetting(action: () -> Unit = {}) {
        if (!AppSettingSp.globalServerState) {
            binding.customerService.visibility = View.GONE
            return
        }
        action()
    }

    /**
     * Every other player is stopped before the live fragment is shown, so only one stream plays at
     * a time.
     */
    fun showLiveFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
        threeLiveFragment.startLive()
        localPlayBackFragment.stopPlayBack()
        cloudPlayBackFragment.stopPlay()
        cloudCardPlayBackFragment.stopPlay()

        showFragment(threeLiveFragment, R.id.fl_fragment_container)
        nowVisibleFragment = threeLiveFragment
        toLiveTitle()
        showLiveHintDialog()
    }

    /**
     * Cloud-TF-card devices use the card playback fragment and others use the local one, each with
     * ad type 5. If deviceInfo is null, no fragment is shown and nowVisibleFragment is left
     * unchanged.
     */
    fun showLocalPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
        threeLiveFragment.stopLive()
        cloudPlayBackFragment.stopPlay()


        // 显示本地回放
        deviceInfo?.let {
            if (it.did.isCloudTfCard) {
                cloudCardPlayBackFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo", it)
                }
                showFragment(cloudCardPlayBackFragment, R.id.fl_fragment_container)
                cloudCardPlayBackFragment.setFromAdType(5)
                nowVisibleFragment = cloudCardPlayBackFragment
            } else {
                localPlayBackFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo", it)
                }
                showFragment(localPlayBackFragment, R.id.fl_fragment_container)
                localPlayBackFragment.setFromAdType(5)
                nowVisibleFragment = localPlayBackFragment
            }
        }

        // The two analytics uploads differ only in code ("L88" then "L89") and final value ("2"
        // then "1").
        DataBuriedUtil.uploadData(viewMode.deviceInfo,"a4","L88","01","A6","2")
        DataBuriedUtil.uploadData(viewMode.deviceInfo,"a4","L89","01","A6","1")

        toPlayBackTitle()
    }

    /**
     * Arguments are set before showFragment, and stream loading starts right after it.
     */
    fun showCloudPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
        threeLiveFragment.stopLive()
        localPlayBackFragment.stopPlayBack()
        cloudCardPlayBackFragment.stopPlay()


        // 显示云回放
        deviceInfo?.let {
            cloudPlayBackFragment.arguments = Bundle().apply {
                putParcelable("deviceInfo", it)
            }
        }
        showFragment(cloudPlayBackFragment, R.id.fl_fragment_container)
        cloudPlayBackFragment.getM3u8Play()
        cloudPlayBackFragment.setFromAdType(5)
        nowVisibleFragment = cloudPlayBackFragment
        toPlayBackTitle()
    }

    /**
     * Players are stopped only when a device is present, but the message fragment is shown either
     * way with a possibly null "deviceInfo" argument.
     */
    fun showMessageFragment() {
        if (deviceInfo != null) {
            threeLiveFragment.stopLive()
            localPlayBackFragment.stopPlayBack()
            cloudPlayBackFragment.stopPlay()
            cloudCardPlayBackFragment.stopPlay()

        }

        messagePlayerFragment.apply {
            arguments = Bundle().apply {
                putParcelable("deviceInfo", deviceInfo)
            }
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
     * In landscape the open search is closed through its back button. That click makes the title
     * visible again, so the title is hidden a second time afterward.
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
     * Closes search by running the search back button's own listener, which also posts the
     * inactive-search event.
     */
    fun hindSearchAiAlarmMessage() {
        binding.ivSearchBack.callOnClick()
    }

    /**
     * The binding check guards the countdown cancel if the view was never inflated. Clearing the
     * open did keeps push handling from treating this device as still on screen.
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
    public fun onDeleteDeviceFinish(event: Event.DeleteDeviceFinish) {
        finish()
    }
    /**
     * Switches to live and records an analytics point.
     */
    @Subscribe
    public fun onSwitchLiveFragment(event: Event.SwitchLiveFragment) {
        showLiveFragment()
        PointUtil.appPoint(viewMode.deviceInfo,"a3_a2","A5","L80","2")
    }

    /**
     * Blocked during screen recording, like the other switch handlers below.
     */
    @Subscribe
    public fun onSwitchMessageFragment(event: Event.SwitchMessageFragment) {
        //系统录屏中，
        if(DeviceInfoSp.getIsVideoRecord()){
            showErrorMsg(getString(RES_R.string.place_stop_record))
            return
        }
        showMessageFragment()
    }

    /**
     * Selected-day string stored alongside currentMessageDetail and passed to playback fragments.
     */
    private var nowSelectDayTime = ""

    /**
     * Cloud playback is used only when the device supports cloud and has storage; otherwise SD or
     * TF-card playback is used. For type 1, the message detail is handed to the target fragment at
     * once and the switch itself runs 300 ms later; isAdded tells the fragment whether it is
     * already attached. The analytics code is "Q80" when isGoogleTag() is true and "L88"
     * otherwise.
     */
    @Subscribe
    public fun onSwitchPlayBackFragment(event: Event.SwitchPlayBackFragment) {
        //系统录屏中，
        if(DeviceInfoSp.getIsVideoRecord()){
            showErrorMsg(getString(RES_R.string.place_stop_record))
            return
        }
        if (viewMode.deviceInfo.isSupportCloud && viewMode.deviceInfo.isHaveCloudStorage) {
            // 云回放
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
            // 本地回放
            if (event.type == 1) {
                binding.root.postDelayed({
                    showLocalPlayBackFragment()
                }, 300)
                deviceInfo?.let {
                    if (it.did.isCloudTfCard) {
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
        PointUtil.appPoint(viewMode.deviceInfo,
            "a4",
            "A6",
            if (isGoogleTag())"Q80" else "L88",
            "2")

    }

    /**
     * 当前要播放的消息
     */
    @Subscribe
    public fun onSetCurrentMessageDetail(event: Event.SetCurrentMessageDetail) {
        // Stored until the next SwitchPlayBackFragment event of type 1 hands it to a playback
        // fragment.
        currentMessageDetail = event.messageDetail
        nowSelectDayTime = event.nowSelectDay
    }

    /**
     * Opens search like the title button does, but passes the view model's device.
     */
    @Subscribe
    public fun onGotoSearchPage(event: Event.GotoSearchPage) {
        val postcard = ARouter.getInstance().build("/news/SearchActivity")
        LogisticsCenter.completion(postcard)
        val intent = Intent(this, postcard.destination)
        intent.putExtra("deviceInfo", viewMode.deviceInfo)
        intent.putExtra("searchType", 1)
        launch.launch(intent)
    }



    /**
     * Ad-triggered requests open messages or settings, or close the screen, without the
     * screen-recording check.
     */
    @Subscribe
    public fun onAdSwitchMessageFragment(event: Event.AdSwitchMessageFragment) {
        showMessageFragment()
    }
    @Subscribe
    public fun onAdSwitchMyBackLive(event: Event.AdSwitchMyBackLive) {
        finish()
    }
    @Subscribe
    public fun onAdSwitchSettingFragment(event: Event.AdSwitchSettingFragment) {
        ARouter.getInstance().build("/setting/DeviceSettingActivity").withParcelable("deviceInfo", viewMode.deviceInfo).withInt("fromType", 1).navigation()
    }
    /**
     * Ignored unless a playback fragment is visible. On a shared device or without a device,
     * button 2, which searches there, follows isShow. Otherwise button 3 is shown only when the
     * device supports AI alarms and isShow is true; for example, a non-shared device with AI
     * alarms and isShow true reaches the visible branch.
     */
    @Subscribe
    public fun onSwitchPlayBackSearchIsShow(event: Event.SwitchPlayBackSearchIsShow){
        if(nowVisibleFragment != localPlayBackFragment && nowVisibleFragment != cloudPlayBackFragment
            && nowVisibleFragment != cloudCardPlayBackFragment){
            return
        }
        if(deviceInfo == null || deviceInfo!!.isSharedDev){
            binding.title.ivRight2.visibility = if(event.isShow) View.VISIBLE else View.GONE
        }else if(deviceInfo == null || !deviceInfo!!.isSupportAiAlarm || !event.isShow){
            binding.title.ivRight3.visibility = View.GONE
        }else if(deviceInfo != null && !deviceInfo!!.isSharedDev){
            binding.title.ivRight3.visibility = View.VISIBLE
        }else if(deviceInfo!= null && deviceInfo!!.isSharedDev && deviceInfo?.sharedAuth?.safeToInt() == 2){
            binding.title.ivRight3.visibility = View.VISIBLE
        }
    }
}
