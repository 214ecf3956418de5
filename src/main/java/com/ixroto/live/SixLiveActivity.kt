/*
 * Runs one device's camera screen, swapping a live view, SD-card or cloud-card playback, cloud
 * playback and a message player in one container and restyling the title bar for each. Intent
 * extras give the device and the starting mode; onViewBing opens the device through LiveViewModel,
 * shows the first fragment, registers the search launcher and then sets up the title, in that
 * order. Later switches arrive as @Subscribe events from EventBusUtil, and the show methods stop
 * the other players, record nowVisibleFragment and call the matching title method. Playback search
 * round-trips through a search activity, and submitted keys are stored per device in DeviceInfoSp
 * as a JSON history.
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
import com.ixroto.live.fragment.SixLiveFragment
import com.ixroto.live.viewmode.LiveViewModel
import java.util.LinkedList

/**
 * ARouter resolves this path to the activity; callers are expected to put a DeviceInfo parcel
 * under "deviceInfo" and may put an int under "liveType" to choose the starting screen.
 */
@Route(path = "/live/SixLiveActivity")
class SixLiveActivity : BaseActivity<LiveLiveActivityBinding>() {

    /**
     * Last message detail announced through Event.SetCurrentMessageDetail;
     * onSwitchPlayBackFragment hands it, with nowSelectDayTime, to the playback fragment when a
     * type 1 switch arrives.
     */
    private var currentMessageDetail: MessageDetail? = null

    //搜索
    private var imm: InputMethodManager? = null
    /**
     * Assigned in searchNews during onViewBing; the search buttons and onGotoSearchPage call it,
     * so reaching them before that assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>
    /**
     * The fragment currently in the container; initLiveTitleBar, the ivRight3 click in
     * toMessageTitle and onSwitchPlayBackSearchIsShow compare against it to decide what the title
     * bar does.
     */
    private var nowVisibleFragment: Fragment? = null

    /**
     * Null when the launch intent has no deviceInfo extra; most uses guard with ?. but toLiveTitle
     * and toPlayBackTitle use !! and so require it.
     */
    private val deviceInfo by lazy {
        intent?.getParcelableExtra<DeviceInfo>("deviceInfo")
    }

    /**
     * 0 starts on live video, 1 on SD or cloud-card playback, 2 on cloud playback; a missing extra
     * gives 0.
     */
    private val liveType by lazy {
        intent?.getIntExtra("liveType", 0) ?: 0
    }

    /**
     * In-memory copy of the device's saved search keys, newest first; filled by initHistory and
     * updated by putSearchHistory.
     */
    private val searchHistoryList by lazy { LinkedList<String>() }

    /**
     * Obtained from this activity's ViewModelProvider, so the same LiveViewModel instance survives
     * configuration changes.
     */
    private val viewMode: LiveViewModel by lazy {
        ViewModelProvider(this)[LiveViewModel::class.java]
    }

    private val localPlayBackFragment: LocalPlayBackFragment by lazy { LocalPlayBackFragment() }
    private val cloudPlayBackFragment: CloudPlayBackFragment by lazy { CloudPlayBackFragment() }
    private val sixRealLiveFragment: SixLiveFragment by lazy { SixLiveFragment() }
    private val cloudCardPlayBackFragment: CloudCardPlayBackFragment by lazy { CloudCardPlayBackFragment() }
    /**
     * Built through ARouter and cast to Fragment; the lazy also runs on the first equality check
     * against nowVisibleFragment, as in initLiveTitleBar, not only when the fragment is shown.
     */
    private val messagePlayerFragment: Fragment by lazy {
        ARouter.getInstance().build("/news/MessagePlayFragment").navigation() as Fragment
    }

    /**
     * Day string from the latest SetCurrentMessageDetail event; stays empty until one arrives.
     */
    private var nowSelectDayTime = ""

    override fun getViewBind(): LiveLiveActivityBinding = LiveLiveActivityBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        initHistory()
    }

    /**
     * Rebuilds searchHistoryList from the JSON array stored for this device's did. Malformed
     * stored text is caught and logged, leaving whatever entries were added before the failure; a
     * null deviceInfo leaves the list empty.
     */
    private fun initHistory() {
        searchHistoryList.clear()
        deviceInfo?.apply {
            val historyStr = DeviceInfoSp.getMessageSearchHistory(did)
            try {
                val asJsonArray = JsonParser.parseString(historyStr).asJsonArray
                asJsonArray.forEach {
                    searchHistoryList.add(it.asString)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onViewBing() {
        //搜索
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val devName = deviceInfo?.devName
        setLiveTitleStr(devName ?: "")
        // The did is published on PushManager.nowOpenDid while this screen is open; onDestroy
        // clears it again.
        deviceInfo?.let {
            viewMode.openDev(it, DeviceUtil.checkDeviceCameraType(it.devType))
            PushManager.nowOpenDid = it.did
        }
        binding.customerService.setDid(deviceInfo?.did ?: "")
        // Preset so that a liveType outside 0..2 leaves the live fragment recorded as current, and
        // initLiveTitleBar then applies the live title even though no fragment was shown.
        nowVisibleFragment = sixRealLiveFragment
        when (liveType) {
            0 -> {
                viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
                showLiveFragment()
                // The customer service view is shown only in live mode and only while
                // AppSettingSp.globalServerState is on; both playback modes hide it.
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
        //回看搜索
        searchNews()
        //初始化 title
        initLiveTitleBar()

    }


    //回看搜索
    private fun searchNews() {
        // registerForActivityResult must be called before the activity is started, so it belongs
        // in this setup path. The callback acts only on RESULT_OK: a returned searchKey is copied
        // into the search box and posted as an active search, then the search bar opens and all
        // three title buttons become unclickable.
        launch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val searchKey: String? = it.data?.getStringExtra("searchKey")
                searchKey?.let{
                    binding.etSearch.setText(searchKey)
                    // The first argument is 0 in SDLiveMode and 1 in any other mode, so cloud
                    // playback gets 1; the close and search buttons below use the same mapping.
                    EventBusUtil.getEventBus().post(
                        Event.PlayBackSearchMessage(if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) {
                            0
                        } else {
                            1
                        }, true, searchKey)
                    )
                }
                // A RESULT_OK without a searchKey still opens the search bar and disables the
                // title buttons.
                binding.llNewsSearchLayout.visibility = View.VISIBLE
                binding.title.ivRight.isClickable = false
                binding.title.ivRight2.isClickable = false
                binding.title.ivRight3.isClickable = false
                setStatusBarColor(RES_R.color.color_ffffff,true)
            }
        }
        // Closing hides the keyboard, restores the title bar and its buttons, and posts the search
        // message with false and an empty key; onConfigurationChanged also triggers this handler
        // through hindSearchAiAlarmMessage.
        binding.ivSearchBack.setOnClickListener {
            // 隐藏键盘
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            binding.title.root.visibility = View.VISIBLE
            binding.llNewsSearchLayout.visibility =View.GONE
            binding.title.ivRight.isClickable = true
            binding.title.ivRight2.isClickable = true
            binding.title.ivRight3.isClickable = true
            EventBusUtil.getEventBus().post(
                Event.PlayBackSearchMessage(if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) {
                    0
                } else {
                    1
                }, false, "")
            )
        }

        binding.tvSearch.setOnClickListener {
            // 隐藏键盘
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            val key = binding.etSearch.text.toString()
            // An empty box posts nothing and stores no history; whitespace-only text still counts
            // as a key.
            if (key.isEmpty()) {
                return@setOnClickListener
            }
            EventBusUtil.getEventBus().post(
                Event.PlayBackSearchMessage(if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) {
                    0
                } else {
                    1
                }, true, key)
            )
            putSearchHistory(key)
        }

    }

    /**
     * Moves a repeated key to the front instead of duplicating it, then persists only the first
     * ten entries. Example: [a, b, c] plus b becomes [b, a, c]; with twelve entries in memory the
     * stored JSON holds ten, while the list itself keeps all twelve until initHistory reloads it.
     */
    private fun putSearchHistory(searchText: String) {
        if (searchHistoryList.contains(searchText)) {
            searchHistoryList.remove(searchText)
        }
        searchHistoryList.addFirst(searchText)
        val arr = JsonArray()
        for (i in 0 until 10) {
            if (searchHistoryList.size > i) arr.add(searchHistoryList[i])
        }
        deviceInfo?.apply {
            DeviceInfoSp.setMessageSearchHistory(did, arr.toString())
        }
    }


    /**
     * Shows the title bar, then applies the button layout matching nowVisibleFragment; a fragment
     * outside the three branches leaves the buttons as they were.
     */
    private fun initLiveTitleBar() {
        //初始化标题栏
        showLiveTitleBar(share = deviceInfo?.isSharedDev ?: false, deviceId = deviceInfo?.id ?: -1L)
        //设置标题
        val devName = deviceInfo?.devName
        setMenuStr(devName ?: "")
        if (nowVisibleFragment == sixRealLiveFragment) {
            toLiveTitle()
        } else if (nowVisibleFragment == messagePlayerFragment) {
            toMessageTitle()
        } else if (nowVisibleFragment == localPlayBackFragment || nowVisibleFragment == cloudPlayBackFragment || nowVisibleFragment == cloudCardPlayBackFragment) {
            toPlayBackTitle()
        }
        // Back is refused with a message while DeviceInfoSp.isVideoRecord is set, so the screen
        // cannot be left from the title during recording; the live settings and share buttons
        // follow the same rule.
        binding.title.ivBack.setOnClickListener {
            if (DeviceInfoSp.isVideoRecord) {
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setOnClickListener
            }
            finish()
        }
    }

    /**
     * Live layout: ivRight opens device settings with fromType 1, ivRight2 opens device sharing
     * and is hidden for shared devices, ivRight3 is hidden. It also closes the search bar and
     * re-enables all three buttons.
     */
    fun toLiveTitle() {
        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight2.visibility = View.VISIBLE
        binding.title.ivRight.setImageResource(RES_R.mipmap.ic_setting_60)
        binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_share_000)
        if (deviceInfo!!.isSharedDev) {
            binding.title.ivRight2.visibility = View.GONE
        }
        binding.title.ivRight3.visibility = View.GONE
        setRightIvBtnOnClickListener {
            if (DeviceInfoSp.isVideoRecord) {
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setRightIvBtnOnClickListener
            }
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 1)
                .navigation()
        }
        setRightIv2BtnOnClickListener {
            if (DeviceInfoSp.isVideoRecord) {
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setRightIv2BtnOnClickListener
            }
            // Sharing is skipped when DeviceUtil.isApDev is true for the device id; the route
            // receives viewMode.deviceInfo.did rather than the intent's deviceInfo.
            deviceInfo?.let {
                if (!DeviceUtil.isApDev(it.id)) ARouter.getInstance().build("/mine/ShareDeviceActivity")
                    .withString("did", viewMode.deviceInfo.did).navigation()
            }

        }
        binding.llNewsSearchLayout.visibility = View.GONE
        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true

    }

    /**
     * Message layout: all three buttons visible, posting MessageDelete, MessageDownload and a
     * share action; the search bar is closed and the buttons re-enabled.
     */
    fun toMessageTitle() {
        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight2.visibility = View.VISIBLE
        binding.title.ivRight3.visibility = View.VISIBLE
        binding.title.ivRight.setImageResource(RES_R.mipmap.ic_delete_000)
        binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_download_black)
        binding.title.ivRight3.setImageResource(RES_R.mipmap.ic_share_000)
        setRightIvBtnOnClickListener {
            EventBusUtil.getEventBus().post(Event.MessageDelete())
        }
        setRightIv2BtnOnClickListener {
            EventBusUtil.getEventBus().post(Event.MessageDownload())
        }
        setRightIv3BtnOnClickListener {
            // Posts MessageShare when the message player is current, otherwise falls back to
            // device sharing with the same isApDev check.
            if (nowVisibleFragment == messagePlayerFragment) {
                EventBusUtil.getEventBus().post(Event.MessageShare())
            } else {
                deviceInfo?.let {
                    if (!DeviceUtil.isApDev(it.id)) ARouter.getInstance().build("/mine/ShareDeviceActivity")
                        .withString("did", viewMode.deviceInfo.did).navigation()
                }

            }
        }
        binding.llNewsSearchLayout.visibility = View.GONE
        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true
    }

    /**
     * Playback layout: ivRight opens settings and ivRight3 opens search; ivRight2 shares for own
     * devices but becomes search for shared devices, whose ivRight3 is hidden. Other visibility of
     * ivRight2 and ivRight3 comes from the previous layout and from onSwitchPlayBackSearchIsShow.
     */
    fun toPlayBackTitle() {

        binding.title.ivRight.visibility = View.VISIBLE
        binding.title.ivRight.setImageResource(RES_R.mipmap.ic_setting_60)
        binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_share_000)
        binding.title.ivRight3.setImageResource(RES_R.mipmap.ic_search)
        if (deviceInfo!!.isSharedDev) {
            binding.title.ivRight2.setImageResource(RES_R.mipmap.ic_search)
            binding.title.ivRight3.visibility = View.GONE
        }
        setRightIv3BtnOnClickListener {
            // LogisticsCenter.completion fills in the postcard's destination class, allowing a
            // plain Intent that can go through launch so the result comes back to the callback
            // registered in searchNews.
            val postcard = ARouter.getInstance().build("/news/SearchActivity")
            LogisticsCenter.completion(postcard);
            val intent = Intent(this, postcard.destination)
            intent.putExtra("deviceInfo", deviceInfo)
            intent.putExtra("searchType", 1)
            launch.launch(intent)
        }
        setRightIv2BtnOnClickListener {
            if (deviceInfo!!.isSharedDev) {
                val postcard = ARouter.getInstance().build("/news/SearchActivity")
                LogisticsCenter.completion(postcard);
                val intent = Intent(this, postcard.destination)
                intent.putExtra("deviceInfo", deviceInfo)
                intent.putExtra("searchType", 1)
                launch.launch(intent)
            } else deviceInfo?.let {
                if (!DeviceUtil.isApDev(it.id)) ARouter.getInstance().build("/mine/ShareDeviceActivity")
                    .withString("did", viewMode.deviceInfo.did).navigation()
            }
        }
        setRightIvBtnOnClickListener {
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 1)
                .navigation()
        }

        // Buttons stay inert while the search bar is open, matching what the search launcher
        // callback set.
        binding.title.ivRight.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE
        binding.title.ivRight2.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE
        binding.title.ivRight3.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE

    }


    /**
     * Runs action at once when both per-device hint flags are already true. Otherwise, after 500
     * ms and only if the activity is still alive, sets both flags first, so the guide appears once
     * per device even if left midway, darkens the status bar and chains three dialogs: the first
     * step, given the live fragment's bar rectangle, then two next-step dialogs; action runs after
     * the last is dismissed.
     */
    private fun showLiveHintDialog(action: () -> Unit = {}) {
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did) && DeviceInfoSp.getFourDeviceShowNewHintDialog(
                viewMode.deviceInfo.did
            )
        ) {
            action()
        } else {
            binding.root.postDelayed({
                if (isFinishing || isDestroyed) return@postDelayed
                DeviceInfoSp.setDeviceShowHintDialog(viewMode.deviceInfo.did, true)
                DeviceInfoSp.setFourDeviceShowNewHintDialog(viewMode.deviceInfo.did, true)
                setStatusBarColor(RES_R.color.color_9a000000)
                val firstStepLiveHintDialog = FirstStepLiveHintDialog(
                    this,
                    5,
                    rectF = sixRealLiveFragment.getShowBarViewLocal()
                )
                firstStepLiveHintDialog.setOnDismissListener {
                    // The status bar is restored when the first dialog closes, before the
                    // next-step dialogs appear.
                    setStatusBarColor(RES_R.color.color_ffffff,true)
                    val nextStepLiveHintDialog = NextStepLiveHintDialog(this, 5)
                    nextStepLiveHintDialog.setOnDismissListener {
                        val nextStepLiveHintDialog1 = NextStepLiveHintDialog(this, 142)
                        nextStepLiveHintDialog1.setOnDismissListener { action() }
                        nextStepLiveHintDialog1.show()
                    }
                    nextStepLiveHintDialog.show()
                }
                firstStepLiveHintDialog.show()
            }, 500)

        }
    }

    /**
     * Re-applies the customer service switch without an action, so it can only hide the view, and
     * keeps the title buttons unclickable while the search bar is visible, since a title layout
     * call may have re-enabled them.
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
     * When the global server switch is off the view is hidden and action is skipped; when on, only
     * action decides, so with the default no-op the current visibility stays.
     */
    private fun customServiceSetting(action: () -> Unit = {}) {
        if (!AppSettingSp.globalServerState) {
            binding.customerService.visibility = View.GONE
        } else action()
    }


    /**
     * Starts the live stream, stops all three playback players, shows the live fragment, applies
     * the live title and may start the first-run hint guide.
     */
    fun showLiveFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
        sixRealLiveFragment.startLive()
        localPlayBackFragment.stopPlayBack()
        cloudPlayBackFragment.stopPlay()
        cloudCardPlayBackFragment.stopPlay()
        showFragment(sixRealLiveFragment, R.id.fl_fragment_container)
        nowVisibleFragment = sixRealLiveFragment
        toLiveTitle()
        showLiveHintDialog()
    }

    /**
     * A did for which isCloudTfCard is true goes to the cloud-card fragment, any other to local
     * playback, each receiving deviceInfo in a fresh argument bundle. With no deviceInfo nothing
     * is shown and nowVisibleFragment keeps its old value, yet the playback title is still
     * applied.
     */
    fun showLocalPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
        sixRealLiveFragment.stopLive()
        cloudPlayBackFragment.stopPlay()
        deviceInfo?.let {
            if (it.did.isCloudTfCard()) {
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
        // Two tracking uploads with fixed codes on every entry to this mode.
        DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L88", "01", "A6", "2")
        DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L89", "01", "A6", "1")
        toPlayBackTitle()
    }

    /**
     * Arguments are replaced only when deviceInfo exists; getM3u8Play is called right after
     * showFragment on every switch.
     */
    fun showCloudPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
        sixRealLiveFragment.stopLive()
        localPlayBackFragment.stopPlayBack()
        cloudCardPlayBackFragment.stopPlay()
        deviceInfo?.let {
            cloudPlayBackFragment.arguments = Bundle().apply {
                putParcelable("deviceInfo", it)
            }
        }
        showFragment(cloudPlayBackFragment, R.id.fl_fragment_container)
        cloudPlayBackFragment.getM3u8Play()
        nowVisibleFragment = cloudPlayBackFragment
        toPlayBackTitle()
    }


    /**
     * Players are stopped only when deviceInfo is non-null, while the argument bundle is always
     * replaced, possibly holding a null deviceInfo. playMode is left unchanged here.
     */
    fun showMessageFragment() {
        deviceInfo?.let {
            sixRealLiveFragment.stopLive()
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
        setStatusBarColor(RES_R.color.color_ffffff,true)
        binding.title.root.visibility = View.VISIBLE
    }

    /**
     * In landscape, closing the search bar through hindSearchAiAlarmMessage makes the title
     * visible again, so the title is hidden once more right after; these two lines must stay in
     * this order.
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
     * Reuses the search back button's handler, which also posts a closing search message even when
     * the search bar was not open.
     */
    fun hindSearchAiAlarmMessage(){
        binding.ivSearchBack.callOnClick()
    }


    /**
     * The binding may not exist if the activity ended early, hence the viewBingIsInit guard;
     * PushManager.nowOpenDid is cleared to match onViewBing and the ViewModel is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewBingIsInit()) {
            binding.customerService.cancelCountdown()
        }
        PushManager.nowOpenDid = ""
        viewMode.release()
    }


    @Subscribe
    fun onDeleteDeviceFinish(event: Event.DeleteDeviceFinish) {
        finish()
    }

    /**
     * Event-driven switch to live followed by a fixed-code tracking point; unlike the message and
     * playback switches, no recording check applies.
     */
    @Subscribe
    fun onSwitchLiveFragment(event: Event.SwitchLiveFragment) {
        showLiveFragment()
        PointUtil.appPoint(viewMode.deviceInfo, "a3_a2", "A5", "L80", "2")
    }

    /**
     * Ignored with an error message while a recording is in progress.
     */
    @Subscribe
    fun onSwitchMessageFragment(event: Event.SwitchMessageFragment) {
        if (DeviceInfoSp.isVideoRecord) {
            showErrorMsg(getString(RES_R.string.place_stop_record))
            return
        }
        showMessageFragment()
    }

    /**
     * Picks cloud playback when the device both supports cloud and has cloud storage, otherwise SD
     * or cloud-card playback. For event.type 1 the switch is posted 300 ms later while the cached
     * message detail and day are passed at once, with isAdded telling whether the fragment is
     * already attached; on a first switch it is false. Other types switch immediately without
     * passing the detail.
     */
    @Subscribe
    fun onSwitchPlayBackFragment(event: Event.SwitchPlayBackFragment) {
        if (DeviceInfoSp.isVideoRecord) {
            showErrorMsg(getString(RES_R.string.place_stop_record))
            return
        }
        if (viewMode.deviceInfo.isSupportCloud && viewMode.deviceInfo.isHaveCloudStorage) {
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
                    if (it.did.isCloudTfCard()) {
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
        // The third code depends on isGoogleTag; the other codes are fixed.
        PointUtil.appPoint(
            viewMode.deviceInfo,
            "a4",
            "A6",
            if (isGoogleTag()) "Q80" else "L88",
            "2"
        )
    }

    /**
     * Only caches the values; they take effect on a later SwitchPlayBackFragment event with type
     * 1.
     */
    @Subscribe
    fun onSetCurrentMessageDetail(event: Event.SetCurrentMessageDetail) {
        currentMessageDetail = event.messageDetail
        nowSelectDayTime = event.nowSelectDay
    }


    /**
     * Same search launch as the playback title button, but taking the device from
     * viewMode.deviceInfo.
     */
    @Subscribe
    fun onGotoSearchPage(event: Event.GotoSearchPage) {
        val postcard = ARouter.getInstance().build("/news/SearchActivity")
        LogisticsCenter.completion(postcard);
        val intent = Intent(this, postcard.destination)
        intent.putExtra("deviceInfo", viewMode.deviceInfo)
        intent.putExtra("searchType", 1)
        launch.launch(intent)
    }

    /**
     * Acts only while a playback fragment is current. For a device that is not shared, ivRight3 is
     * shown only when it supports AI alarm and event.isShow is true. For a shared device, or a
     * null deviceInfo, ivRight2, the search button of the shared playback layout, follows
     * event.isShow.
     */
    @Subscribe
    fun onSwitchPlayBackSearchIsShow(event: Event.SwitchPlayBackSearchIsShow) {
        if (nowVisibleFragment != localPlayBackFragment
            && nowVisibleFragment != cloudPlayBackFragment
            && nowVisibleFragment != cloudCardPlayBackFragment
        ) {
            return
        }
        if (deviceInfo?.isSharedDev == false) {
            if (deviceInfo?.isSupportAiAlarm() == true && event.isShow) {
                deviceInfo?.apply {
                    if (!isSharedDev) {
                        binding.title.ivRight3.visibility = View.VISIBLE
                    } else {
                        if (sharedAuth?.safeToInt() == 2) {
                            binding.title.ivRight3.visibility = View.VISIBLE
                        } else {
                            binding.title.ivRight3.visibility = View.GONE
                        }
                    }
                }
            } else {
                binding.title.ivRight3.visibility = View.GONE
            }
        } else binding.title.ivRight2.visibility = if (event.isShow) View.VISIBLE else View.GONE
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    override fun isRestricted(): Boolean {
        return true
    }

    override fun needKeepOn(): Boolean {
        return true
    }

    override fun canShowAd(): Boolean {
        return false
    }
}
