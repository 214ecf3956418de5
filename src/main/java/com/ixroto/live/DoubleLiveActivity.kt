/*
 * An Android screen that shows one camera device as live view, SD/TF-card playback, cloud playback
 * or message playback, all in one fragment container. The launching Intent supplies deviceInfo and
 * liveType. onViewBing opens the device in LiveViewModel, picks the first fragment from liveType,
 * and wires the search bar and the title bar. Each show* method sets viewMode.playMode, stops the
 * other players, swaps the fragment, records it in nowVisibleFragment and rebuilds the title
 * icons. Event-bus messages drive later switches. While DeviceInfoSp reports an active recording,
 * leaving the screen and several switches are refused with an error message.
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
import com.miterel.aisee.live.databinding.LiveLiveActivityBinding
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
import com.ixroto.live.fragment.DoubleLiveFragment
import com.ixroto.live.fragment.LocalPlayBackFragment
import com.ixroto.live.viewmode.LiveViewModel
import java.util.LinkedList

/**
 * ARouter opens this screen by this path; callers pass a "deviceInfo" parcelable and an optional
 * "liveType" int.
 */
@Route(path = "/live/DoubleLiveActivity")
class DoubleLiveActivity : BaseActivity<LiveLiveActivityBinding>() {
    /**
     * Null when the Intent has no "deviceInfo"; toLiveTitle and toPlayBackTitle dereference it
     * with !!, so they require it to be present.
     */
    private val deviceInfo: DeviceInfo? by lazy { intent?.getParcelableExtra("deviceInfo") }//摄像头设备信息
    /**
     * Read once, defaulting to 0; onViewBing maps 0 to live view, 1 to SD playback and 2 to cloud
     * playback.
     */
    private val liveType by lazy { intent?.getIntExtra("liveType",0) ?:0 }//直播类型

    /**
     * lateinit, assigned in searchNews; every launch.launch call, from the playback title or
     * onGotoSearchPage, assumes searchNews has already run.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>
    private var imm: InputMethodManager? = null

    /**
     * Most-recent-first search queries for this device, filled by initHistory and saved by
     * putSearchHistory.
     */
    private val searchHistoryList by lazy { LinkedList<String>() }

    /**
     * Scoped to this activity through ViewModelProvider(this); holds playMode and the deviceInfo
     * used for sharing, hints, search and analytics.
     */
    private val viewMode by lazy {
        ViewModelProvider(this)[LiveViewModel::class.java]
    }

    /**
     * Each fragment is created lazily once and then reused, so nowVisibleFragment can be compared
     * against these fields by reference.
     */
    private val localPlayBackFragment by lazy { LocalPlayBackFragment() }
    private val cloudPlayBackFragment by lazy { CloudPlayBackFragment() }
    private val doubleLiveFragment by lazy { DoubleLiveFragment() }
    private val cloudCardPlayBackFragment by lazy { CloudCardPlayBackFragment() }
    /**
     * Obtained by route path and cast to Fragment; being lazy, the first comparison against it, as
     * in initLiveTitleBar, creates the instance.
     */
    private val messagePlayerFragment: Fragment by lazy {
        ARouter.getInstance().build("/news/MessagePlayFragment").navigation() as Fragment
    }
    /**
     * Filled together with currentMessageDetail by onSetCurrentMessageDetail, and handed to a
     * playback fragment when a type-1 playback switch arrives.
     */
    private var nowSelectDayTime: String = ""

    private var currentMessageDetail: MessageDetail? = null

    //当前展示的是那个预览
    private var nowVisibleFragment : Fragment? = null
    override fun getViewBind() = LiveLiveActivityBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        initHistory()
    }

    /**
     * Rebuilds the history from the JSON array stored for the device's did. A parse failure, a
     * non-array value or a non-string element is caught and printed, and leaves only the entries
     * added before the failure. Without deviceInfo the list stays empty.
     */
    private fun initHistory(){
        searchHistoryList.clear()
        deviceInfo?.let {
            try {
                val array = JsonParser.parseString(DeviceInfoSp.getMessageSearchHistory(it.did)).asJsonArray
                for(element in array){
                    searchHistoryList.add(element.asString)
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    override fun onViewBing() {
        // Cached so that the search handlers can hide the soft keyboard.
        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        setLiveTitleStr(deviceInfo?.devName?:"")
        // Records the device's did in PushManager; onDestroy resets it to an empty string.
        deviceInfo?.let {
            viewMode.openDev(it,DeviceUtil.checkDeviceCameraType(it.devType))
            PushManager.setNowOpenDid(it.did)
        }

        binding.customerService.setDid(deviceInfo?.did?:"")

        //默认展示是实时预览
        nowVisibleFragment = doubleLiveFragment
        // Example: liveType 1 sets SDLiveMode, shows local or card playback and hides the
        // customer-service button. Only live mode (0) can show that button, and only when
        // customServiceSetting lets the action run.
        when(liveType){
            0 -> {
                viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
                showLiveFragment()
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
        // searchNews must run here to register the result launcher. initLiveTitleBar runs after
        // the fragment choice so that it picks the title matching nowVisibleFragment.
        searchNews()
        initLiveTitleBar()
    }

    /**
     *  新闻查询
     */
    private fun searchNews(){
        // On RESULT_OK, a returned key fills the search box and is posted as
        // PlayBackSearchMessage, with source 0 in SDLiveMode and 1 otherwise. The search bar opens
        // even without a key, and the three title icons stop taking taps while it is open.
        launch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            if(it.resultCode == Activity.RESULT_OK){
                val searchKey = it.data?.getStringExtra("searchKey")
                if(searchKey != null){
                    binding.etSearch.setText(searchKey)
                    EventBusUtil.eventBus.post(Event.PlayBackSearchMessage(if(viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1,true,searchKey))
                }
                binding.llNewsSearchLayout.visibility = View.VISIBLE

                binding.title.ivRight.isClickable = false
                binding.title.ivRight2.isClickable = false
                binding.title.ivRight3.isClickable = false


                setStatusBarColor(com.miterel.aisee.res.R.color.color_ffffff,true)
            }
        }

        // Closing search hides the keyboard, restores the title and its icons, and posts a cleared
        // search (flag false, empty key) so that listeners can drop their filter.
        binding.ivSearchBack.setOnClickListener {
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken,0)
            binding.title.root.visibility = View.VISIBLE
            binding.llNewsSearchLayout.visibility = View.GONE

            binding.title.ivRight.isClickable = true
            binding.title.ivRight2.isClickable = true
            binding.title.ivRight3.isClickable = true

            EventBusUtil.eventBus.post(Event.PlayBackSearchMessage(if(viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1,false,""))
        }

        // The keyboard is hidden even for an empty query. An empty query is then ignored, and any
        // other query is posted and saved to the history.
        binding.tvSearch.setOnClickListener {

            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken,0)

            val text = binding.etSearch.text.toString()
            if(text.isEmpty()) return@setOnClickListener

            EventBusUtil.eventBus.post(Event.PlayBackSearchMessage(if(viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1,true,text))

            putSearchHistory(text)
        }

    }

    /**
     * Move-to-front without duplicates. Example: [a, b, c] with "b" becomes [b, a, c]. The
     * in-memory list is not trimmed, but only its first ten entries are written to DeviceInfoSp.
     */
    private fun putSearchHistory(searchText: String){
        if(searchHistoryList.contains(searchText)){
            searchHistoryList.remove(searchText)
        }

        searchHistoryList.addFirst(searchText)

        val array = JsonArray()
        // Copies at most ten entries. The size check covers lists with fewer than ten entries.
        repeat(10){
            if(searchHistoryList.size > it){
                array.add(searchHistoryList[it])
            }
        }
        deviceInfo?.let {
            DeviceInfoSp.setMessageSearchHistory(did = it.did,array.toString())
        }

    }

    private fun initLiveTitleBar(){
        // The device id falls back to -1 when deviceInfo is null.
        showLiveTitleBar(share = deviceInfo?.isSharedDev ?:false,deviceId = deviceInfo?.id ?:-1)
        setMenuStr(deviceInfo?.devName?:"")
        // Chooses the title layout from the fragment currently shown; the comparisons are by
        // reference against the lazy fragment fields.
        if(nowVisibleFragment == doubleLiveFragment){
            toLiveTitle()
        }else if(nowVisibleFragment == messagePlayerFragment){
            toMessageTitle()
        }else if(nowVisibleFragment == localPlayBackFragment || nowVisibleFragment == cloudPlayBackFragment || nowVisibleFragment == cloudCardPlayBackFragment){
            toPlayBackTitle()
        }
        binding.title.ivBack.setOnClickListener {

            // Leaving the screen is refused while a recording is in progress.
            if(DeviceInfoSp.getIsVideoRecord()){
                showErrorMsg(getString(com.miterel.aisee.res.R.string.place_stop_record))
                return@setOnClickListener
            }
            finish()
        }
    }
    /**
     * 跳转直播标题
     */
    fun toLiveTitle(){
        // Live layout: ivRight is settings and ivRight2 is share. The share icon is hidden for
        // shared devices, and ivRight3 is unused here.
        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight2.visibility = View.VISIBLE
        binding.title.ivRight.setImageResource(com.miterel.aisee.res.R.mipmap.ic_setting_60)
        binding.title.ivRight2.setImageResource(com.miterel.aisee.res.R.mipmap.ic_share_000)
        if(deviceInfo!!.isSharedDev){
            binding.title.ivRight2.visibility = View.GONE
        }
        binding.title.ivRight3.visibility = View.GONE
        // Sharing is refused while recording, and is skipped when DeviceUtil.isApDev returns true
        // for the device id. It shares viewMode.deviceInfo.did.
        setRightIv2BtnOnClickListener {
            if(DeviceInfoSp.getIsVideoRecord()){
                showErrorMsg(getString(com.miterel.aisee.res.R.string.place_stop_record))
                return@setRightIv2BtnOnClickListener
            }

            if(deviceInfo != null){
                if(!DeviceUtil.isApDev(deviceInfo!!.id)){
                    ARouter.getInstance().build("/mine/ShareDeviceActivity").withString("did", (viewMode.deviceInfo.did)).navigation()
                }
            }
        }
        setRightIvBtnOnClickListener {
            if(DeviceInfoSp.getIsVideoRecord()){
                showErrorMsg(getString(com.miterel.aisee.res.R.string.place_stop_record))
                return@setRightIvBtnOnClickListener
            }

            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 1).navigation()
        }

        // The search bar applies only to playback, so it is closed here and the icons are made
        // tappable again.
        binding.llNewsSearchLayout.visibility = View.GONE

        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true

    }

    /**
     * 跳转消息标题
     */
    fun toMessageTitle(){
        // Message layout: delete, download and share icons. Each one only posts a bus event for
        // whichever component handles it.
        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight2.visibility = View.VISIBLE
        binding.title.ivRight3.visibility = View.VISIBLE
        binding.title.ivRight.setImageResource(com.miterel.aisee.res.R.mipmap.ic_delete_000)
        binding.title.ivRight2.setImageResource(com.miterel.aisee.res.R.mipmap.ic_download_black)
        binding.title.ivRight3.setImageResource(com.miterel.aisee.res.R.mipmap.ic_share_000)
        setRightIvBtnOnClickListener {
            EventBusUtil.eventBus.post(Event.MessageDelete())
        }
        setRightIv2BtnOnClickListener {
            EventBusUtil.eventBus.post(Event.MessageDownload())
        }
        // While the message fragment is visible, share posts MessageShare. The device-share branch
        // runs only when nowVisibleFragment is something else.
        setRightIv3BtnOnClickListener {
            if(nowVisibleFragment == messagePlayerFragment){
                EventBusUtil.eventBus.post(Event.MessageShare())
                return@setRightIv3BtnOnClickListener
            }

            if(deviceInfo != null){
                if(!DeviceUtil.isApDev(deviceInfo!!.id)){
                    ARouter.getInstance().build("/mine/ShareDeviceActivity").withString("did", (viewMode.deviceInfo.did)).navigation()
                }
            }
        }

        binding.llNewsSearchLayout.visibility = View.GONE

        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true
    }

    /**
     * 跳转回放标题
     */
    fun toPlayBackTitle(){
        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight.setImageResource(com.miterel.aisee.res.R.mipmap.ic_setting_60)

        binding.title.ivRight2.setImageResource(com.miterel.aisee.res.R.mipmap.ic_share_000)

        // Example: with AI alarm supported and sharedAuth "2", safeToInt gives 2, so the search
        // icon ivRight3 shows. With sharedAuth "1" it is hidden.
        binding.title.ivRight3.visibility = if(deviceInfo?.isSupportAiAlarm() == true && (deviceInfo?.sharedAuth?.safeToInt() != 1)) View.VISIBLE else View.GONE


        // For shared devices ivRight2 becomes the search entry in place of share, and ivRight3 is
        // hidden.
        if(deviceInfo!!.isSharedDev){
            binding.title.ivRight2.setImageResource(com.miterel.aisee.res.R.mipmap.ic_search)
            binding.title.ivRight3.visibility = View.GONE
        }
        // LogisticsCenter.completion resolves the route's destination class. An explicit Intent
        // can then go through launch, so the search result reaches the callback registered in
        // searchNews.
        setRightIv3BtnOnClickListener {
            val postcard = ARouter.getInstance().build("/news/SearchActivity")
            LogisticsCenter.completion(postcard)
            val intent = Intent(this,postcard.destination)
            intent.putExtra("deviceInfo",deviceInfo)
            intent.putExtra("searchType",1)
            launch.launch(intent)
        }

        setRightIv2BtnOnClickListener {
            if(deviceInfo!!.isSharedDev){
                val postcard = ARouter.getInstance().build("/news/SearchActivity")
                LogisticsCenter.completion(postcard)
                val intent = Intent(this,postcard.destination)
                intent.putExtra("deviceInfo",deviceInfo)
                intent.putExtra("searchType",1)
                launch.launch(intent)
                return@setRightIv2BtnOnClickListener
            }

            if(deviceInfo != null){
                if(!DeviceUtil.isApDev(deviceInfo!!.id)){
                    ARouter.getInstance().build("/mine/ShareDeviceActivity").withString("did", (viewMode.deviceInfo.did)).navigation()
                }
            }
        }

        setRightIvBtnOnClickListener {
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 1).navigation()
        }

        // Keeps the icons untappable if this title is rebuilt while the search bar is still open.
        binding.title.ivRight.isClickable = !(binding.llNewsSearchLayout.visibility == View.VISIBLE)
        binding.title.ivRight2.isClickable = !(binding.llNewsSearchLayout.visibility == View.VISIBLE)
        binding.title.ivRight3.isClickable = !(binding.llNewsSearchLayout.visibility == View.VISIBLE)

    }

    /**
     * Per-device first-run hint. If the device's flag is already set, action runs at once.
     * Otherwise, after 500 ms and only if the activity is still alive, the flag is set before
     * anything is shown, so the hint appears at most once per device. The first dialog is
     * positioned at doubleLiveFragment's reported bar rect. Dismissing it restores the white
     * status bar and opens the second dialog, and action runs only when that second dialog is
     * dismissed.
     */
    private fun showLiveHintDialog(action: () -> Unit = {}){
        if(DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)){
            action()
            return
        }

        binding.root.postDelayed({
            if(isFinishing || isDestroyed) return@postDelayed
            DeviceInfoSp.setDeviceShowHintDialog(viewMode.deviceInfo.did,true)
            setStatusBarColor(com.miterel.aisee.res.R.color.color_9a000000)
            FirstStepLiveHintDialog(this, 1, rectF = doubleLiveFragment.getShowBarViewLocal()).apply {
                setOnDismissListener {
                    setStatusBarColor(com.miterel.aisee.res.R.color.color_ffffff,true)
                    NextStepLiveHintDialog(this@DoubleLiveActivity,3).apply {
                        setOnDismissListener {
                            action()
                        }
                    }.show()
                }
            }.show()
        },500L)

    }

    override fun onResume() {
        super.onResume()
        // Re-checks the global service switch. With the default empty action, this can hide the
        // customer-service button but never shows it.
        customServiceSetting()
        // The search bar survives a pause, so the icon lock is applied again on return.
        if(binding.llNewsSearchLayout.visibility == View.VISIBLE){
            binding.title.ivRight.isClickable = false
            binding.title.ivRight2.isClickable = false
            binding.title.ivRight3.isClickable = false
        }
    }


    /**
     *  显示联系客服
     */
    private fun customServiceSetting(action: () -> Unit = {}){
        if(!AppSettingSp.globalServerState){
            binding.customerService.visibility = View.GONE
            return
        }
        action()
    }

    /**
     * 展示请求直播数据,并重置各个fragment状态
     */
    fun showLiveFragment(){
        // Starts the live stream and stops all three playback players before swapping, so only one
        // stream plays at a time.
        viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
        doubleLiveFragment.startLive()
        localPlayBackFragment.stopPlayBack()
        cloudPlayBackFragment.stopPlay()
        cloudCardPlayBackFragment.stopPlay()
        showFragment(doubleLiveFragment,com.miterel.aisee.live.R.id.fl_fragment_container)
        nowVisibleFragment = doubleLiveFragment
        toLiveTitle()

        showLiveHintDialog()
    }

    /**
     * 展示本地回放数据
     */
    fun showLocalPlayBackFragment(){
        viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
        doubleLiveFragment.stopLive()
        cloudPlayBackFragment.stopPlay()
        // Devices for which isCloudTfCard(did) is true get the card playback fragment, others the
        // local one. Without deviceInfo no fragment is swapped, but the analytics and the title
        // update below still run.
        deviceInfo?.let {
            if(isCloudTfCard(it.did)){
                cloudCardPlayBackFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo",it)
                }
                showFragment(cloudCardPlayBackFragment,com.miterel.aisee.live.R.id.fl_fragment_container)
                cloudCardPlayBackFragment.setFromAdType(5)
                nowVisibleFragment = cloudCardPlayBackFragment
            }else{
                localPlayBackFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo",it)
                }
                showFragment(localPlayBackFragment,com.miterel.aisee.live.R.id.fl_fragment_container)
                localPlayBackFragment.setFromAdType(5)
                nowVisibleFragment = localPlayBackFragment
            }

        }

        // Reports two analytics records for entering playback through DataBuriedUtil.
        DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4","L88","01","A6","2")
        DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4","L89","01","A6","1")
        toPlayBackTitle()
    }

    /**
     * 展示云端回放数据
     */
    fun showCloudPlayBackFragment(){
        viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
        doubleLiveFragment.stopLive()
        localPlayBackFragment.stopPlayBack()
        cloudCardPlayBackFragment.stopPlay()
        showFragment(cloudPlayBackFragment,com.miterel.aisee.live.R.id.fl_fragment_container)
        // Playback is requested right after the fragment is shown.
        cloudPlayBackFragment.getM3u8Play()
        cloudPlayBackFragment.setFromAdType(5)

        nowVisibleFragment = cloudPlayBackFragment
        toPlayBackTitle()
    }

    fun showMessageFragment(){
        // The players are stopped only when deviceInfo exists. The message fragment is shown
        // either way and receives deviceInfo, possibly null, as its argument.
        if(deviceInfo != null){
            doubleLiveFragment.stopLive()
            localPlayBackFragment.stopPlayBack()
            cloudPlayBackFragment.stopPlay()
            cloudCardPlayBackFragment.stopPlay()
        }

        messagePlayerFragment.arguments = Bundle().apply {
            putParcelable("deviceInfo",deviceInfo)
        }
        showFragment(messagePlayerFragment,com.miterel.aisee.live.R.id.fl_fragment_container)

        nowVisibleFragment = messagePlayerFragment
        toMessageTitle()
    }

    /**
     *  设置当前横竖屏
     */
    private fun landscapeView(){
        // Landscape hides the title bar and goes full screen; portraitView undoes both and
        // restores the white status bar.
        binding.title.root.visibility = View.GONE
        setFullScreen(true)
    }

    private fun portraitView(){
        binding.title.root.visibility = View.VISIBLE
        setFullScreen(false)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_ffffff,true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Turning to landscape also closes any open search by simulating its back tap, which posts
        // a cleared search event.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            landscapeView()
            hindSearchAiAlarmMessage()
            binding.title.root.visibility = View.GONE

        }else{
            portraitView()
            binding.title.root.visibility = View.VISIBLE
        }

    }

    /**
     *  隐藏推送消息搜索
     */
    fun hindSearchAiAlarmMessage(){
        // Reuses the search back handler, so it always posts a cleared PlayBackSearchMessage and
        // re-enables the title icons, even when no search is open.
        binding.ivSearchBack.callOnClick()
    }

    override fun needKeepOn(): Boolean {
        return true
    }

    override fun isRestricted(): Boolean {
        return true
    }

    override fun isRegisterEvent() = true

    override fun canShowAd() = false

    override fun onDestroy() {
        super.onDestroy()
        // Guards binding access in case destruction happens before the view binding was created.
        if(viewBingIsInit()){
            binding.customerService.cancelCountdown()
        }
        viewMode.release()
        PushManager.setNowOpenDid("")
    }

    @Subscribe
    fun onDeleteDeviceFinish(event: Event.DeleteDeviceFinish){
        finish()
    }


    /**
     * Unlike the message and playback switches, this switch is not blocked during recording.
     */
    @Subscribe
    fun onSwitchLiveFragment(event: Event.SwitchLiveFragment){
        showLiveFragment()
        //埋点
        PointUtil.appPoint(viewMode.deviceInfo,"a3_a2", "A5",
            "L80","2")
    }
    @Subscribe
    fun onSwitchMessageFragment(event: Event.SwitchMessageFragment){
        if(DeviceInfoSp.getIsVideoRecord()){
            showErrorMsg(getString(com.miterel.aisee.res.R.string.place_stop_record))
            return
        }
        showMessageFragment()
    }

    @Subscribe
    fun onSwitchPlayBackFragment(event: Event.SwitchPlayBackFragment){

        if(DeviceInfoSp.getIsVideoRecord()){
            showErrorMsg(getString(com.miterel.aisee.res.R.string.place_stop_record))
            return
        }

        // Cloud playback is used only when the device both supports cloud and has cloud storage;
        // otherwise local or card playback is used. Example: event.type 1 posts the fragment
        // switch 300 ms later. The saved message detail and day are handed over at once, along
        // with isAdded so that the fragment knows whether it is already attached.
        if(viewMode.deviceInfo.isSupportCloud() && viewMode.deviceInfo.isHaveCloudStorage()){
            if(event.type == 1){
                binding.root.postDelayed({
                    showCloudPlayBackFragment()
                },300)
                cloudPlayBackFragment.setCurrentMessageDetail(currentMessageDetail,nowSelectDayTime,cloudPlayBackFragment.isAdded)
            }else{
                showCloudPlayBackFragment()
            }

        }else{
            if(event.type == 1){
                binding.root.postDelayed({
                    showLocalPlayBackFragment()
                },300)

                deviceInfo?.let {
                    if(isCloudTfCard(it.did)){
                        cloudCardPlayBackFragment.setCurrentMessageDetail(currentMessageDetail,nowSelectDayTime,cloudCardPlayBackFragment.isAdded)
                    }else{
                        localPlayBackFragment.setCurrentMessageDetail(currentMessageDetail,nowSelectDayTime,localPlayBackFragment.isAdded)
                    }
                }
            }else{
                showLocalPlayBackFragment()
            }
        }

        //埋点
        PointUtil.appPoint(viewMode.deviceInfo,"a4", "A6",
            if(isGoogleTag()) "Q80" else "L88","2")
    }

    @Subscribe
    fun onSetCurrentMessageDetail(event: Event.SetCurrentMessageDetail){
        // Stored for the next type-1 playback switch.
        currentMessageDetail = event.messageDetail
        nowSelectDayTime = event.nowSelectDay
    }

    /**
     * 跳转搜索界面
     */
    @Subscribe
    fun onGotoSearchPage(event: Event.GotoSearchPage){
        // Uses viewMode.deviceInfo instead of the Intent's deviceInfo. The result arrives through
        // the launcher's callback in searchNews.
        val postcard = ARouter.getInstance().build("/news/SearchActivity")
        LogisticsCenter.completion(postcard)
        val intent = Intent(this,postcard.destination)
        intent.putExtra("deviceInfo",viewMode.deviceInfo)
        intent.putExtra("searchType",1)
        launch.launch(intent)
    }

    /**
     * ad消息页面切换
     */
    @Subscribe
    fun onAdSwitchMessageFragment(event: Event.AdSwitchMessageFragment){
        showMessageFragment()
    }

    /**
     *  ad 我的回放
     */
    @Subscribe
    fun onAdSwitchMyBackLive(event: Event.AdSwitchMyBackLive){
        finish()
    }

    @Subscribe
    fun onAdSwitchSettingFragment(event: Event.AdSwitchSettingFragment){
        ARouter.getInstance().build("/setting/DeviceSettingActivity")
            .withParcelable("deviceInfo", (viewMode.deviceInfo))
            .withInt("fromType", 1).navigation()
    }


    @Subscribe
    fun onSwitchPlayBackSearchIsShow(event: Event.SwitchPlayBackSearchIsShow){

        // Ignored unless one of the three playback fragments is visible.
        if(!(nowVisibleFragment == localPlayBackFragment || nowVisibleFragment == cloudPlayBackFragment || nowVisibleFragment == cloudCardPlayBackFragment)){
            return
        }

        // For a non-shared device, ivRight3 shows only when AI alarm is supported and event.isShow
        // is true; otherwise it is hidden. A shared device, or a null deviceInfo, toggles
        // ivRight2, which is the search icon for shared devices.
        if(deviceInfo?.isSharedDev == false){
            if(deviceInfo?.isSupportAiAlarm() == true&& event.isShow){
                if(deviceInfo?.isSharedDev == false){
                    binding.title.ivRight3.visibility = View.VISIBLE
                    return
                }else if(deviceInfo?.isSharedDev == true && deviceInfo?.sharedAuth?.safeToInt() == 2){
                    binding.title.ivRight3.visibility = View.VISIBLE
                    return
                }
            }
            binding.title.ivRight3.visibility = View.GONE
            return

        }
        binding.title.ivRight2.visibility = if(event.isShow) View.VISIBLE else View.GONE
    }


}
