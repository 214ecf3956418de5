/*
 * Hosts one device's viewing screen and swaps a single container between a live fragment, SD-card
 * or cloud-card playback, cloud playback and a message player. Intent extras pick the starting
 * mode; each show method stops the other fragments' playback, shows its own fragment, records it
 * in nowVisibleFragment and rebuilds the title bar buttons for it. Event-bus subscribers switch
 * fragments, remember the selected message detail and day, and open the search page. Search keys
 * come back through the launcher registered in searchNews, which must run before anything launches
 * it. Keys are posted as PlayBackSearchMessage events and stored per device as a JSON list of up
 * to ten.
 */
package com.ixroto.live

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Size
import android.view.inputmethod.InputMethodManager
import android.view.View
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
import com.ixroto.live.fragment.SingleLiveFragment
import com.ixroto.live.viewmode.LiveViewModel
import java.util.LinkedList

/**
 * ARouter finds this activity by this path; the fields below read the extras of the intent that
 * started it.
 */
@Route(path = "/live/SingleLiveActivity")
class SingleLiveActivity : BaseActivity<LiveLiveActivityBinding>() {

    /**
     * Read lazily from the "deviceInfo" parcelable extra. When it is null, openDev, the push did,
     * the saved history and the fragment arguments' device are all skipped or left empty.
     */
    private val deviceInfo : DeviceInfo? by lazy { intent?.getParcelableExtra("deviceInfo") }

    /**
     * Read by the when in onViewBing: 0 starts live, 1 starts SD playback, 2 starts cloud
     * playback. Any other value shows no fragment, but nowVisibleFragment still points at the live
     * fragment.
     */
    private val liveType : Int by lazy { intent?.getIntExtra("liveType", 0) ?: 0 }

    private val pushFlag : Boolean by lazy { intent?.getBooleanExtra("pushFlag", false) ?: false }

    /**
     * Copied into the view model in onViewBing. When true, it also stops showLiveHintDialog before
     * that method does anything.
     */
    private val isOpenVideoCall : Boolean by lazy { intent?.getBooleanExtra("isOpenVideoCall", false) ?: false }

    /**
     * Most recent key first. It is filled from storage in initHistory and kept in order by
     * putSearchHistory, which writes only the first ten.
     */
    private val searchHistoryList = LinkedList<String>()
    /**
     * Obtained through ViewModelProvider with this activity as owner, so the same instance is
     * returned after a configuration change.
     */
    private val viewMode by lazy {
        ViewModelProvider(this).get(LiveViewModel::class.java)
    }
    /**
     * Each fragment is created once on first use and then reused. The title and search-visibility
     * logic compare nowVisibleFragment against these fields by identity.
     */
    private val singleLiveFragment by lazy { SingleLiveFragment() }                              // 实时
    private val localPlayBackFragment by lazy { LocalPlayBackFragment() }                        // 本地
    private val cloudPlayBackFragment by lazy { CloudPlayBackFragment() }                        // 云端
    private val cloudCardPlayBackFragment by lazy { CloudCardPlayBackFragment() }                // 云卡
    private val messagePlayerFragment by lazy { ARouter.getInstance().build("/news/MessagePlayFragment").navigation() as Fragment }
    /**
     * Set only by onSetCurrentMessageDetail. onSwitchPlayBackFragment hands both values to the
     * playback fragment when the event type is 1.
     */
    private var nowSelectDayTime = ""
    private var nowVisibleFragment: Fragment? = null
    private var currentMessageDetail: MessageDetail? = null
    private var imm: InputMethodManager? = null

    /**
     * Assigned in searchNews. Any launch before that throws UninitializedPropertyAccessException,
     * because the property is lateinit.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>


    override fun getViewBind(): LiveLiveActivityBinding {
        return LiveLiveActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        initHistory()
    }

    /**
     * Rebuilds the in-memory history from the JSON array saved under the device's did. For
     * example, a stored ["a","b"] gives [a, b]. If parsing fails, or an element is not a string,
     * the exception is only printed, and the list keeps whatever was added before the failure.
     */
    private fun initHistory() {
        searchHistoryList.clear()
        deviceInfo?.let { deviceInfo ->
            val messageSearchHistory = DeviceInfoSp.getMessageSearchHistory(deviceInfo.did)
            try {
                val asJsonArray  = JsonParser.parseString(messageSearchHistory).asJsonArray
                for (jsonElement in asJsonArray) {
                    searchHistoryList.add(jsonElement.asString)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets up the device in the view model and picks the starting fragment from liveType. It then
     * wires search and the title bar; initLiveTitleBar runs last, so it sees the
     * nowVisibleFragment chosen here.
     */
    override fun onViewBing() {
        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        setLiveTitleStr(deviceInfo?.devName ?: "")
        viewMode.pushFlag = pushFlag
        viewMode.isOpenVideoCall = isOpenVideoCall
        deviceInfo?.let {
            // The camera type passed to openDev is derived from devType by DeviceUtil.
            viewMode.openDev(it, DeviceUtil.checkDeviceCameraType(it.devType))
            // Records the did of the device that is open. onDestroy clears it with an empty
            // string.
            PushManager.setNowOpenDid(it.did)
        }
        binding.customerService.setDid(deviceInfo?.did ?: "")

        // Default value before the mode switch. The show methods below overwrite it.
        nowVisibleFragment = singleLiveFragment
        when (liveType) {
            0 -> {
                // 实时
                viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
                showLiveFragment()
                // The customer-service view is made visible only in live mode, and only when the
                // global server state allows it; otherwise customServiceSetting hides it.
                customServiceSetting {
                    binding.customerService.visibility = View.VISIBLE
                }
            }
            1 -> {
                // SD 卡
                viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
                showLocalPlayBackFragment()
                binding.customerService.visibility = View.GONE
            }
            2 -> {
                // 云端
                viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
                showCloudPlayBackFragment()
                binding.customerService.visibility = View.GONE
            }
        }
        // Registers the result launcher and the search listeners. Each title's search button and
        // onGotoSearchPage depend on this having run.
        searchNews()
        initLiveTitleBar()
    }


    private fun searchNews(){
        // When the search page returns RESULT_OK, a non-null key is put into the search field and
        // posted as an active search. The search layout is then shown and the three title icons
        // are made unclickable; onResume and toPlayBackTitle apply the same rule later.
        launch = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                val serachKey = it.data?.getStringExtra("searchKey")
                serachKey?.let { key ->
                    binding.etSearch.setText(key)
                    EventBusUtil.eventBus.post(
                        Event.PlayBackSearchMessage(
                            type = if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1,
                            isSearch = true,
                            searchKey = key
                        )
                    )
                }
                binding.llNewsSearchLayout.visibility = View.VISIBLE
                binding.title.ivRight.isClickable = false
                binding.title.ivRight2.isClickable = false
                binding.title.ivRight3.isClickable = false
                setStatusBarColor(RES_R.color.color_ffffff, true)
            }
        }

        // Closing the search hides the keyboard, restores the title and the buttons, and posts
        // isSearch=false with an empty key so that listeners can drop the search filter.
        binding.ivSearchBack.setOnClickListener({
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)

            binding.title.root.visibility = View.VISIBLE
            binding.llNewsSearchLayout.visibility = View.GONE
            binding.title.ivRight.isClickable = true
            binding.title.ivRight2.isClickable = true
            binding.title.ivRight3.isClickable = true

            EventBusUtil.eventBus.post(
                Event.PlayBackSearchMessage(
                    type = if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1,
                    isSearch = false,
                    searchKey = ""
                )
            )
        })

        binding.tvSearch.setOnClickListener(View.OnClickListener {
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            val searchKey = binding.etSearch.text.toString()
            // An empty key posts nothing and is not saved to history.
            if (searchKey.isEmpty()) return@OnClickListener
            EventBusUtil.eventBus.post(
                Event.PlayBackSearchMessage(
                    type = if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1,
                    isSearch = true,
                    searchKey = searchKey
                )
            )
            putSearchHistory(searchKey)
        })
    }

    /**
     * Moves a repeated key to the front instead of storing it twice, then saves the first ten. For
     * example, [a,b,c] plus b gives [b,a,c]. With twelve entries, only indexes 0..9 are written,
     * although the in-memory list keeps all twelve.
     */
    private fun putSearchHistory(searchText: String) {
        if(searchHistoryList.contains(searchText)){
            searchHistoryList.remove(searchText)
        }
        searchHistoryList.addFirst(searchText)

        val array = JsonArray()
        for (i in 0..9){
            if(searchHistoryList.size > i ){
                array.add(searchHistoryList[i])
            }
        }
        // History is persisted only when a device is present; otherwise the key lives only in
        // memory.
        deviceInfo?.let {
            DeviceInfoSp.setMessageSearchHistory(it.did,array.toString())
        }
    }

    private fun initLiveTitleBar() {
        // When there is no device, sharing defaults to false and the device id to -1.
        showLiveTitleBar(share = deviceInfo?.isSharedDev ?: false, deviceId = deviceInfo?.id ?: -1L)
        setMenuStr(deviceInfo?.devName ?: "")

        // Chooses the title layout that matches the fragment currently shown. When no fragment
        // matches, the buttons are left as they are.
        if (nowVisibleFragment == singleLiveFragment) {
            toLiveTitle()
        } else if (nowVisibleFragment == messagePlayerFragment) {
            toMessageTitle()
        } else if (nowVisibleFragment == localPlayBackFragment || nowVisibleFragment == cloudPlayBackFragment
            || nowVisibleFragment == cloudCardPlayBackFragment) {
            toPlayBackTitle()
        }

        // While a video is recording, back shows an error and the activity stays open.
        binding.title.ivBack.setOnClickListener {
            //正在录像
            if (DeviceInfoSp.isVideoRecord){
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setOnClickListener
            }
            finish()
        }
    }

    /**
     * Live layout: ivRight opens settings, ivRight2 shares, and ivRight3 is hidden. Shared devices
     * also lose ivRight2. Precondition: deviceInfo is non-null.
     */
    fun toLiveTitle() {
        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight2.visibility = View.VISIBLE
        binding.title.ivRight.setImageResource( RES_R.mipmap.ic_setting_60)
        binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_share_000)
        if (deviceInfo!!.isSharedDev) {
            binding.title.ivRight2.visibility = View.GONE
        }
        binding.title.ivRight3.visibility = View.GONE
        setRightIv2BtnOnClickListener {
            if (DeviceInfoSp.isVideoRecord){
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setRightIv2BtnOnClickListener
            }
            deviceInfo?.let { deviceInfo ->
                if (DeviceUtil.isApDev(deviceInfo.id)) return@let

                ARouter.getInstance().build("/mine/ShareDeviceActivity")
                    .withString("did", viewMode.deviceInfo.did)
                    .navigation()
            }
        }
        setRightIvBtnOnClickListener {
            if (DeviceInfoSp.isVideoRecord){
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setRightIvBtnOnClickListener
            }
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 1)
                .navigation()
        }

        // Live mode has no search, so the search layout is hidden and all three icons are made
        // clickable again.
        binding.llNewsSearchLayout.visibility = View.GONE
        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true
    }

    /**
     * Delete, download and share are only posted as events for other code to handle.
     */
    fun toMessageTitle() {
        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight2.visibility = View.VISIBLE
        binding.title.ivRight3.visibility = View.VISIBLE
        binding.title.ivRight.setImageResource( RES_R.mipmap.ic_delete_000)
        binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_download_black)
        binding.title.ivRight3.setImageResource(RES_R.mipmap.ic_share_000)
        setRightIvBtnOnClickListener {
            EventBusUtil.eventBus.post(Event.MessageDelete())
        }
        setRightIv2BtnOnClickListener {
            EventBusUtil.eventBus.post(Event.MessageDownload())
        }
        setRightIv3BtnOnClickListener {
            // Share goes to the message fragment only when it is visible; otherwise it falls back
            // to the device share page.
            if(nowVisibleFragment == messagePlayerFragment){
                EventBusUtil.eventBus.post(Event.MessageShare())
            }else{
                deviceInfo?.let { deviceInfo ->
                    if (DeviceUtil.isApDev(deviceInfo.id)) return@let

                    ARouter.getInstance().build("/mine/ShareDeviceActivity")
                        .withString("did", viewMode.deviceInfo.did)
                        .navigation()
                }
            }

        }

        binding.llNewsSearchLayout.visibility = View.GONE
        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true
    }

    /**
     * Playback layout. For an owned device: ivRight is settings, ivRight2 is share and ivRight3 is
     * search. For a shared device, ivRight2 becomes search and ivRight3 is hidden. Visibility of
     * ivRight2 is not reset here; onSwitchPlayBackSearchIsShow changes it later.
     */
    fun toPlayBackTitle() {
        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight.setImageResource(RES_R.mipmap.ic_setting_60)
        binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_share_000)
        binding.title.ivRight3.setImageResource(RES_R.mipmap.ic_search)
        if (deviceInfo!!.isSharedDev) {
            binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_search)
            binding.title.ivRight3.visibility  = View.GONE
        }
        setRightIv3BtnOnClickListener {
            // LogisticsCenter.completion fills the postcard's destination class, so a plain Intent
            // can be built and started through the result launcher instead of ARouter navigation.
            val postcard = ARouter.getInstance().build("/news/SearchActivity")
            LogisticsCenter.completion(postcard)
            val intent = Intent(this, postcard.destination)
            intent.putExtra("deviceInfo", deviceInfo)
            intent.putExtra("searchType", 1)          // 0-SD 1-云端
            launch.launch(intent)
        }
        setRightIv2BtnOnClickListener {
            if (deviceInfo!!.isSharedDev) {
                val postcard = ARouter.getInstance().build("/news/SearchActivity")
                LogisticsCenter.completion(postcard)
                val intent = Intent(this, postcard.destination)
                intent.putExtra("deviceInfo", deviceInfo)
                intent.putExtra("searchType", 1)          // 0-SD 1-云端
                launch.launch(intent)
            } else {
                deviceInfo?.let { deviceInfo ->
                    if (DeviceUtil.isApDev(deviceInfo.id)) return@let

                    ARouter.getInstance().build("/mine/ShareDeviceActivity")
                        .withString("did", viewMode.deviceInfo.did)
                        .navigation()
                }
            }
        }
        setRightIvBtnOnClickListener {
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 1)
                .navigation()
        }

        // If the search layout is already open, the title icons stay unclickable after this
        // rebuild.
        binding.title.ivRight.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE
        binding.title.ivRight2.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE
        binding.title.ivRight3.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE
    }

    /**
     * Shows the two-step hint at most once per device, because the flag is saved before the
     * dialogs appear. It is skipped entirely during a video call, and then action is never
     * invoked. The dialogs open 500 ms later, and only if the activity is not finishing or
     * destroyed. If the hint was already shown, action runs at once.
     */
    private fun showLiveHintDialog(action:()->Unit = {}) {
        if(isOpenVideoCall) return
        if (!DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            binding.root.postDelayed({
                if(isFinishing || isDestroyed) return@postDelayed
                DeviceInfoSp.setDeviceShowHintDialog(viewMode.deviceInfo.did,true)
                setStatusBarColor(RES_R.color.color_9a000000)
                val barLocal = singleLiveFragment.getShowBarViewLocal()
                // A size is passed only for LCD devices. A shared device also needs sharedAuth of
                // at least 3: an unparsable value defaults to 1, and "2" also gives null.
                var showViewLocal: Size? = if (DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
                    singleLiveFragment.getShowViewLocal()
                } else {
                    null
                }
                if (viewMode.deviceInfo.isSharedDev) {
                    if (viewMode.deviceInfo.sharedAuth.safeToInt(1) < 3) {
                        showViewLocal = null
                    }
                }
                val firstStepDialog = FirstStepLiveHintDialog(
                    this,
                    size = showViewLocal, rectF = barLocal
                )
                // The dialogs are chained: dismissing the first restores the white status bar and
                // opens the second, and dismissing the second runs action.
                firstStepDialog.setOnDismissListener {
                    setStatusBarColor(RES_R.color.color_ffffff, true)
                    val nextStepDialog = NextStepLiveHintDialog(this)
                    nextStepDialog.setOnDismissListener {
                        action.invoke()
                    }
                    nextStepDialog.show()
                }
                firstStepDialog.show()
            }, 500)
        }else{
            action.invoke()
        }
    }

    override fun onResume() {
        super.onResume()
        // Called with the default empty action, so it can only hide the customer-service view,
        // never show it.
        customServiceSetting()
        // Keeps the title icons unclickable when the user comes back while the search layout is
        // open.
        if(binding.llNewsSearchLayout.isVisible){
            binding.title.ivRight.isClickable = false
            binding.title.ivRight2.isClickable = false
            binding.title.ivRight3.isClickable = false
        }
    }


    override fun needKeepOn(): Boolean {
        return true
    }

    override fun isRestricted() : Boolean {
        return true
    }


    override fun canShowAd(): Boolean {
        return false
    }


    override fun isRegisterEvent(): Boolean {
        return true
    }


    /**
     * When the global server state is off, the view is hidden and action is skipped; otherwise
     * only action runs.
     */
    private fun customServiceSetting(action:()->Unit = {}){
        if(!AppSettingSp.getGlobalServerState()){
            binding.customerService.visibility = View.GONE
            return
        }
        action.invoke()
    }


    /**
     * Sets live mode and starts the live stream. It stops all three playback fragments before
     * swapping the container, then applies the live title and may show the hint dialog.
     */
    fun showLiveFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
        singleLiveFragment.startLive()
        localPlayBackFragment.stopPlayBack()
        cloudPlayBackFragment.stopPlay()
        cloudCardPlayBackFragment.stopPlay()
        showFragment(singleLiveFragment, R.id.fl_fragment_container)
        nowVisibleFragment = singleLiveFragment
        toLiveTitle()
        showLiveHintDialog()
    }

    /**
     * Uses the cloud-card fragment when isCloudTfCard is true for the did, and the local fragment
     * otherwise. Each call rebuilds its deviceInfo arguments. With no device, neither fragment is
     * shown and nowVisibleFragment does not change, but the mode is still SD and the playback
     * title is applied.
     */
    fun showLocalPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
        singleLiveFragment.stopLive()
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

        // 数据埋点
        DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L88", "01", "A6","2")
        DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L89", "01", "A6","1")

        toPlayBackTitle()
    }


    fun showCloudPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
        singleLiveFragment.stopLive()
        localPlayBackFragment.stopPlayBack()
        cloudCardPlayBackFragment.stopPlay()
        showFragment(cloudPlayBackFragment, R.id.fl_fragment_container)
        // The cloud fragment is shown first and its m3u8 playback is requested after.
        cloudPlayBackFragment.getM3u8Play()
        cloudPlayBackFragment.fromAdType = 5
        nowVisibleFragment = cloudPlayBackFragment

        toPlayBackTitle()
    }

    /**
     * The other fragments are stopped only when a device is present. Arguments are replaced on
     * every call, even when deviceInfo is null.
     */
    fun showMessageFragment() {
        if (deviceInfo != null) {
            singleLiveFragment.stopLive()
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

    fun setTitleBarVisibility(visibility: Int) {
        binding.title.root.visibility = visibility
    }

    private fun landscapeView() {
        binding.title.root.visibility = View.GONE
        setFullScreen(true)
    }

    private fun portraitView() {
        binding.title.root.visibility = View.VISIBLE
        setFullScreen(false)
        setStatusBarColor(RES_R.color.color_ffffff, true)
    }

    /**
     * In landscape the title is hidden and the screen goes full screen; in portrait both are
     * restored with a white status bar.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView()
            // Closing the search through its back listener makes the title visible again, so the
            // next line has to run after it to keep the title hidden.
            hindSearchAiAlarmMessage()
            binding.title.root.visibility = View.GONE
        } else {
            portraitView()
            binding.title.root.visibility = View.VISIBLE
        }
    }

    /**
     * Clicks the search back button programmatically, so it has the same effects: the keyboard is
     * hidden, the layout is closed, the buttons are re-enabled and a clear-search event is posted.
     */
    fun hindSearchAiAlarmMessage() {
        binding.ivSearchBack.callOnClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding may not exist if the activity is destroyed before it is inflated, so the
        // countdown is cancelled only after this check.
        if(viewBingIsInit()) {
            binding.customerService.cancelCountdown()
        }
        // Clears the open did set in onViewBing, then releases the view model's device session.
        PushManager.setNowOpenDid("")
        viewMode.release()
    }

    @Subscribe
    fun onDeleteDeviceFinish(event: Event.DeleteDeviceFinish) {
        finish()
    }

    /**
     * Switches back to live and records an analytics point.
     */
    @Subscribe
    fun onSwitchLiveFragment(event: Event.SwitchLiveFragment) {
        showLiveFragment()
        PointUtil.appPoint(viewMode.deviceInfo, "a3_a2", "A5", "L80", "2")
    }

    @Subscribe
    fun onSwitchMessageFragment(event: Event.SwitchMessageFragment) {
        //正在录像
        if (DeviceInfoSp.isVideoRecord){
            showErrorMsg(getString(RES_R.string.place_stop_record))
            return
        }
        showMessageFragment()
    }

    @Subscribe
    fun onSwitchPlayBackFragment(event: Event.SwitchPlayBackFragment) {
        //正在录像
        if (DeviceInfoSp.isVideoRecord){
            showErrorMsg(getString(RES_R.string.place_stop_record))
            return
        }
        // Cloud playback is used only when the device supports cloud and has cloud storage;
        // otherwise SD or cloud-card playback is used. With event type 1, the saved message detail
        // and day go to the target fragment at once, together with whether it is already added,
        // and the fragment is shown 300 ms later. Other types show the fragment immediately
        // without passing the detail.
        if (viewMode.deviceInfo.isSupportCloud && viewMode.deviceInfo.isHaveCloudStorage) {
            if (event.type == 1) {
                binding.root.postDelayed({
                    showCloudPlayBackFragment()
                }, 300)
                cloudPlayBackFragment.setCurrentMessageDetail(currentMessageDetail, nowSelectDayTime, cloudPlayBackFragment.isAdded)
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
                        cloudCardPlayBackFragment.setCurrentMessageDetail(currentMessageDetail, nowSelectDayTime, cloudCardPlayBackFragment.isAdded)
                    } else {
                        localPlayBackFragment.setCurrentMessageDetail(currentMessageDetail, nowSelectDayTime, localPlayBackFragment.isAdded)
                    }
                }
            } else {
                showLocalPlayBackFragment()
            }
        }
        PointUtil.appPoint(viewMode.deviceInfo, "a4", "A6", if (isGoogleTag()) "Q80" else "L88", "2")
    }

    /**
     * Only stores the values; onSwitchPlayBackFragment uses them later.
     */
    @Subscribe
    fun onSetCurrentMessageDetail(event: Event.SetCurrentMessageDetail) {
        currentMessageDetail = event.messageDetail
        nowSelectDayTime = event.nowSelectDay
    }

    /**
     * Opens the same search page as the title's search button, but takes the device from the view
     * model rather than the intent.
     */
    @Subscribe
    fun onGotoSearchPage(event: Event.GotoSearchPage){
        val postcard = ARouter.getInstance().build("/news/SearchActivity")
        LogisticsCenter.completion(postcard)
        val intent = Intent(this, postcard.destination)
        intent.putExtra("deviceInfo", viewMode.deviceInfo)
        intent.putExtra("searchType", 1)          // 0-SD 1-云端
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
        ARouter.getInstance().build("/setting/DeviceSettingActivity")
            .withParcelable("deviceInfo", viewMode.deviceInfo)
            .withInt("fromType", 1)
            .navigation()
    }

    /**
     * Applies only while a playback fragment is visible. For an owned device, ivRight3 (search)
     * shows only when the device supports AI alarm and event.isShow is true, and is hidden
     * otherwise. For a shared device, or when there is no device, ivRight2, which acts as search
     * there, follows event.isShow.
     */
    @Subscribe
    fun onSwitchPlayBackSearchIsShow(event: Event.SwitchPlayBackSearchIsShow) {
        if(nowVisibleFragment == localPlayBackFragment || nowVisibleFragment == cloudPlayBackFragment || nowVisibleFragment == cloudCardPlayBackFragment) {
            if (deviceInfo != null && !deviceInfo!!.isSharedDev) {
                if (deviceInfo!!.isSupportAiAlarm() && event.isShow) {
                    if (deviceInfo != null && !deviceInfo!!.isSharedDev) {
                        binding.title.ivRight3.visibility = View.VISIBLE
                        return
                    } else if (deviceInfo != null && deviceInfo!!.isSharedDev
                        && deviceInfo?.sharedAuth != null && deviceInfo!!.sharedAuth.safeToInt() == 2) {
                        binding.title.ivRight3.visibility = View.VISIBLE
                        return
                    }
                }
                binding.title.ivRight3.visibility = View.GONE
            }else{
                binding.title.ivRight2.visibility = if (event.isShow) View.VISIBLE else View.GONE
            }
        }
    }
}
