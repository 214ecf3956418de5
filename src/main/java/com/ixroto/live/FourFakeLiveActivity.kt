/*
 * Hosts one device's viewing screen and swaps a single fragment container between live view, SD or
 * cloud-card playback, cloud playback and a message player. The launch extra liveType picks the
 * first view in onViewBing. After that, event-bus subscriptions drive each switch. A switch stops
 * the other players, shows the target fragment, records it in nowVisibleFragment and rebuilds the
 * right-hand title icons through toLiveTitle, toMessageTitle or toPlayBackTitle. A search panel
 * overlays the title: its key comes from the search button or from the search activity's result,
 * is posted as PlayBackSearchMessage, and typed keys are kept per device as a history of up to
 * ten. onDestroy clears the open device id and releases the view model.
 */
package com.ixroto.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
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
import com.ixroto.live.fragment.FourFakeLiveFragment
import com.ixroto.live.fragment.LocalPlayBackFragment
import com.ixroto.live.viewmode.LiveViewModel
import java.util.LinkedList

/**
 * ARouter opens this screen by its route path; it reads the "deviceInfo" and "liveType" extras
 * from its launch intent.
 */
@Route(path = "/live/FourFakeLiveActivity")
class FourFakeLiveActivity : BaseActivity<LiveLiveActivityBinding>() {

    /**
     * Read lazily from the intent on first use and null when the extra is absent; most uses then
     * skip their work through ?.run.
     */
    private val deviceInfo by lazy {
        if (intent != null) intent.getParcelableExtra("deviceInfo") as DeviceInfo? else null
    }

    /**
     *  直播类型  0,直播  1,SD回看  2,云端回看
     */
    private val liveType by lazy {
        // Defaults to 0 (live) when the extra is absent. A value other than 0, 1 or 2 matches no
        // branch in onViewBing, so no fragment is shown at start.
        if (intent != null) intent.getIntExtra("liveType", 0) else 0
    }

    /**
     * Kept most recent first. It is filled from DeviceInfoSp in initHistory and is trimmed to ten
     * entries only when written back.
     */
    private val searchHistoryList by lazy { LinkedList<String>() }
    /**
     * One LiveViewModel per activity scope. Its playMode records which view is active and decides
     * the first argument of every PlayBackSearchMessage.
     */
    private val viewMode by lazy { ViewModelProvider(this)[LiveViewModel::class.java] }
    /**
     * Each fragment is created once and reused. The switch methods call stop methods on fragments
     * that may never have been shown, which instantiates them through these lazy properties.
     */
    private val localPlayBackFragment by lazy { LocalPlayBackFragment() }
    private val cloudPlayBackFragment by lazy { CloudPlayBackFragment() }
    private val fourRealLiveFragment by lazy { FourFakeLiveFragment() }
    private val cloudCardPlayBackFragment by lazy { CloudCardPlayBackFragment() }
    /**
     * Set only by onSetCurrentMessageDetail. It is handed, with nowSelectDayTime, to a playback
     * fragment when SwitchPlayBackFragment arrives with type 1.
     */
    private var currentMessageDetail: MessageDetail? = null
    /**
     * Built through ARouter by route path and cast to Fragment. It is created once, and
     * showMessageFragment replaces its arguments with the current deviceInfo on every call.
     */
    private val messagePlayerFragment by lazy {
        ARouter.getInstance()
            .build("/news/MessagePlayFragment")
            .navigation() as Fragment
    }

    // 当前显示的 Fragment
    private var nowVisibleFragment: Fragment? = null
    /**
     * Stays empty until a SetCurrentMessageDetail event arrives.
     */
    private var nowSelectDayTime = ""

    /**
     * Assigned in searchNews. Any launch before that, from the title search icon or
     * onGotoSearchPage, throws UninitializedPropertyAccessException.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>

    override fun getViewBind(): LiveLiveActivityBinding =
        LiveLiveActivityBinding.inflate(layoutInflater)

    override fun canShowAd() = false

    override fun needKeepOn() = true

    override fun isRestricted() = true

    override fun isRegisterEvent() = true

    /**
     * Only loads the stored search history; views are set up in onViewBing.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        initHistory()
    }

    /**
     * Rebuilds searchHistoryList from the device's stored JSON array of strings. With no
     * deviceInfo the list stays empty. Malformed or non-array JSON is caught and logged, keeping
     * any entries added before the failure.
     */
    private fun initHistory() {
        searchHistoryList.clear()
        deviceInfo?.run {
            val messageSearchHistory =
                DeviceInfoSp.getMessageSearchHistory(did)
            try {
                val asJsonArray = JsonParser.parseString(messageSearchHistory).asJsonArray
                asJsonArray.forEach {
                    searchHistoryList.add(it.asString)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onViewBing() {
        // Assigned before searchNews installs the listeners that use it to hide the keyboard.
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        setLiveTitleStr(deviceInfo?.devName ?: "")

        // Opens the device with the camera type derived from devType and tells PushManager which
        // did is open; onDestroy resets it to "".
        deviceInfo?.run {
            viewMode.openDev(this, DeviceUtil.checkDeviceCameraType(devType))
            PushManager.setNowOpenDid(did)
        }
        binding.customerService.setDid(deviceInfo?.did ?: "")
        // Preset to the live fragment; each liveType branch overwrites it. The SD branch does so
        // only when deviceInfo is non-null.
        nowVisibleFragment = fourRealLiveFragment

        // Example: liveType 1 sets SDLiveMode, shows the SD or cloud-card fragment and hides
        // customer service. liveType 0 shows customer service only when globalServerState is true,
        // because customServiceSetting runs its action only then.
        when (liveType) {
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

        /*   跳转搜索页面  */
        searchNews()
        // Runs after the branch above so the title icons match the nowVisibleFragment it set.
        initLiveTitleBar()
    }

    /**
     * Null until onViewBing, so the ?. calls simply skip hiding the keyboard before then.
     */
    private var imm: InputMethodManager? = null
    /**
     * Registers the search-activity result handler and wires the panel's back and search buttons.
     * All three post PlayBackSearchMessage with 0 in SDLiveMode and 1 otherwise. A search sends
     * true with the key; closing the panel sends false with "".
     */
    private fun searchNews() {
        launch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val searchKey = data?.getStringExtra("searchKey")
                    if (searchKey != null) {
                        binding.etSearch.setText(searchKey)
                        EventBusUtil.eventBus.post(
                            Event.PlayBackSearchMessage(
                                if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) 0 else 1,
                                true,
                                searchKey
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
        // Closing the panel hides the keyboard, restores the title bar and its clicks, and posts a
        // cleared search. hindSearchAiAlarmMessage reuses this listener through callOnClick.
        binding.ivSearchBack.setOnClickListener { v ->
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            binding.title.root.visibility = View.VISIBLE
            binding.llNewsSearchLayout.visibility = View.GONE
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
        // Empty text is ignored. Otherwise the search is posted first and then saved at the front
        // of the history.
        binding.tvSearch.setOnClickListener { v ->
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            val searchText = binding.etSearch.text.toString()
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
            putSearchHistory(searchText)
        }
    }

    /**
     * Moves an existing entry to the front instead of duplicating it, then persists at most the
     * first ten entries. Example: history [a, b, c] plus a search for b gives [b, a, c]. With
     * eleven entries in memory, only ten are stored. Nothing is stored without deviceInfo.
     */
    private fun putSearchHistory(searchText: String) {
        if (searchHistoryList.contains(searchText)) {
            searchHistoryList.remove(searchText)
        }
        searchHistoryList.addFirst(searchText)
        val array = JsonArray()
        //最大值为10
        for (i in 0..9) {
            if (searchHistoryList.size > i) {
                array.add(searchHistoryList[i])
            }
        }

        deviceInfo?.run {
            DeviceInfoSp.setMessageSearchHistory(did, array.toString())
        }
    }

    private fun initLiveTitleBar() {
        showLiveTitleBar(
            true,
            "",
            deviceInfo?.isSharedDev ?: false,
            deviceInfo?.id ?: -1
        )

        setMenuStr(deviceInfo?.devName ?: "")
        // Branch conditions are evaluated in order, so reaching the second one instantiates
        // messagePlayerFragment through ARouter. A fragment not listed leaves the icons as they
        // are.
        when (nowVisibleFragment) {
            fourRealLiveFragment -> {
                toLiveTitle()
            }

            messagePlayerFragment -> {
                toMessageTitle()
            }

            localPlayBackFragment, cloudPlayBackFragment, cloudCardPlayBackFragment -> {
                toPlayBackTitle()
            }
        }

        // Back is refused while DeviceInfoSp reports a recording in progress; the same check
        // guards the live title icons and several fragment switches.
        binding.title.ivBack.setOnClickListener {
            if (DeviceInfoSp.getIsVideoRecord()) {
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setOnClickListener
            }
            finish()
        }
    }

    /**
     * Layout for live view: settings on ivRight and share on ivRight2, which is hidden for shared
     * devices; ivRight3 is hidden. It also closes the search panel and re-enables all three icons.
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
        setRightIv2BtnOnClickListener {
            if (DeviceInfoSp.getIsVideoRecord()) {
                showErrorMsg(getString(RES_R.string.place_stop_record))
                return@setRightIv2BtnOnClickListener
            }
            deviceInfo?.run {
                // Sharing opens only when DeviceUtil.isApDev reports false for the device id. The
                // did it passes comes from the view model, not from deviceInfo.
                if (!DeviceUtil.isApDev(id)) {
                    ARouter.getInstance().build("/mine/ShareDeviceActivity")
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
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 1)
                .navigation()
        }
        binding.llNewsSearchLayout.visibility = View.GONE
        binding.title.ivRight.isClickable = true
        binding.title.ivRight2.isClickable = true
        binding.title.ivRight3.isClickable = true
    }

    /**
     * Layout for the message player: delete, download and share on the three icons, posting
     * MessageDelete, MessageDownload and MessageShare for subscribers to handle.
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
            // Share posts MessageShare only while the message player is visible; otherwise it
            // falls back to opening device sharing.
            if (nowVisibleFragment == messagePlayerFragment) {
                EventBusUtil.eventBus.post(Event.MessageShare())
            } else {
                deviceInfo?.run {
                    if (!DeviceUtil.isApDev(id)) {
                        ARouter.getInstance().build("/mine/ShareDeviceActivity")
                            .withString("did", viewMode.deviceInfo.did)
                            .navigation()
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
     * Layout for playback. Owned devices get settings, share and search on ivRight to ivRight3.
     * Shared devices get search moved to ivRight2 and ivRight3 hidden, which is why the ivRight2
     * listener checks isSharedDev again. ivRight2's visibility is not set here;
     * onSwitchPlayBackSearchIsShow adjusts it.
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
            // LogisticsCenter.completion resolves the route to its Activity class. That lets a
            // plain Intent go through the result launcher, so searchKey comes back to the handler
            // in searchNews.
            val postcard = ARouter.getInstance().build("/news/SearchActivity")
            LogisticsCenter.completion(postcard)
            val intent = Intent(this, postcard.destination)
            intent.putExtra("deviceInfo", deviceInfo)
            intent.putExtra("searchType", 1)
            launch.launch(intent)
        }

        setRightIv2BtnOnClickListener {
            if (deviceInfo!!.isSharedDev) {
                val postcard = ARouter.getInstance().build("/news/SearchActivity")
                LogisticsCenter.completion(postcard)
                val intent = Intent(this, postcard.destination)
                intent.putExtra("deviceInfo", deviceInfo)
                intent.putExtra("searchType", 1)
                launch.launch(intent)
                return@setRightIv2BtnOnClickListener
            }
            deviceInfo?.run {
                if (!DeviceUtil.isApDev(id)) {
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
        // The icons take clicks only while the search panel is hidden, so switching into playback
        // during a search keeps them disabled.
        binding.title.ivRight.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE
        binding.title.ivRight2.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE
        binding.title.ivRight3.isClickable = binding.llNewsSearchLayout.visibility != View.VISIBLE
    }


    /**
     * Runs action at once only when both per-device hint flags are already set. Otherwise, after
     * 500 ms, it sets both flags and chains three hint dialogs; dismissing the last one runs
     * action. The flags are set before the dialogs appear, so an interrupted walkthrough is not
     * shown again. A device with only the first flag still gets it.
     */
    private fun showLiveHintDialog(action: () -> Unit = {}) {
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            if (DeviceInfoSp.getFourDeviceShowNewHintDialog(viewMode.deviceInfo.did)) {
                action.invoke()
                return
            }
        }
        binding.root.postDelayed({
            // The delayed block can fire after the screen has closed, and this check skips it
            // then.
            if (isFinishing || isDestroyed) return@postDelayed
            DeviceInfoSp.setDeviceShowHintDialog(viewMode.deviceInfo.did, true)
            DeviceInfoSp.setFourDeviceShowNewHintDialog(viewMode.deviceInfo.did, true)
            setStatusBarColor(RES_R.color.color_9a000000)
            // 第一次使用，弹出提示
            val dialog = FirstStepLiveHintDialog(
                this, 4, null, fourRealLiveFragment.getShowBarViewLocal()
            )
            dialog.setOnDismissListener {
                setStatusBarColor(RES_R.color.color_ffffff, true)
                val secondHintDialog = NextStepLiveHintDialog(this, 4)
                secondHintDialog.setOnDismissListener {
                    val lastDialog = NextStepLiveHintDialog(this)
                    lastDialog.setOnDismissListener {
                        action.invoke()
                    }
                    lastDialog.show()
                }
                secondHintDialog.show()
            }
            dialog.show()
        }, 500)
    }

    /**
     * Re-applies the global customer-service switch, which can only hide the view here, and keeps
     * the title icons disabled while the search panel stays open.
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
     * Hides customer service when globalServerState is false; otherwise it runs action, which by
     * default does nothing and leaves visibility unchanged.
     */
    private fun customServiceSetting(action: () -> Unit = {}) {
        if (!AppSettingSp.globalServerState) {
            binding.customerService.visibility = View.GONE
        } else {
            action.invoke()
        }
    }

    @Subscribe
    fun onDeleteDeviceFinish(event: Event.DeleteDeviceFinish) {
        finish()
    }

    @Subscribe
    fun onSwitchLiveFragment(event: Event.SwitchLiveFragment) {
        // Switches to live view, then calls PointUtil.appPoint with the device and fixed codes.
        showLiveFragment()
        PointUtil.appPoint(
            viewMode.deviceInfo,
            "a3_a2",
            "A5",
            "L80",
            "2"
        )
    }

    /**
     * Starts the live stream and stops all three playback players before swapping the container,
     * then rebuilds the title and may show the first-use hint.
     */
    fun showLiveFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.PlayLiveMode
        fourRealLiveFragment.startLive()
        localPlayBackFragment.stopPlayBack()
        cloudPlayBackFragment.stopPlay()
        cloudCardPlayBackFragment.stopPlay()
        showFragment(
            fourRealLiveFragment,
            R.id.fl_fragment_container
        )
        nowVisibleFragment = fourRealLiveFragment
        toLiveTitle()
        showLiveHintDialog()
    }

    /**
     * Refused while a recording is in progress.
     */
    @Subscribe
    fun onSwitchMessageFragment(event: Event.SwitchMessageFragment) {
        if (DeviceInfoSp.getIsVideoRecord()) {
            showErrorMsg(getString(RES_R.string.place_stop_record))
            return
        }
        showMessageFragment()
    }

    /**
     * Players are stopped only when deviceInfo is non-null. The message player is shown either
     * way, receiving a null deviceInfo argument in that case.
     */
    fun showMessageFragment() {
        deviceInfo?.run {
            fourRealLiveFragment.stopLive()
            localPlayBackFragment.stopPlayBack()
            cloudPlayBackFragment.stopPlay()
            cloudCardPlayBackFragment.stopPlay()
        }
        val bundle = Bundle()
        bundle.putParcelable("deviceInfo", deviceInfo)
        messagePlayerFragment.arguments = bundle
        showFragment(
            messagePlayerFragment,
            R.id.fl_fragment_container
        )
        nowVisibleFragment = messagePlayerFragment
        toMessageTitle()
    }

    @Subscribe
    fun onSwitchPlayBackFragment(event: Event.SwitchPlayBackFragment) {
        if (DeviceInfoSp.getIsVideoRecord()) {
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
                deviceInfo?.run {
                    // Picks the same fragment that showLocalPlayBackFragment will show for this
                    // did, so the detail reaches the fragment that becomes visible.
                    if (isCloudTfCard(did)) {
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
        // The fourth code depends on isGoogleTag; this call runs after both paths, including the
        // delayed ones.
        PointUtil.appPoint(
            viewMode.deviceInfo,
            "a4",
            "A6",
            if (isGoogleTag()) "Q80" else "L88",
            "2"
        )

    }

    /**
     * Leaves the SD and cloud-card fragments running because one of them is about to be shown;
     * isCloudTfCard(did) picks which. Without deviceInfo nothing is shown and nowVisibleFragment
     * is unchanged, while playMode, the uploads and the playback title still run.
     */
    fun showLocalPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.SDLiveMode
        fourRealLiveFragment.stopLive()
        cloudPlayBackFragment.stopPlay()
        deviceInfo?.run {
            if (isCloudTfCard(did)) {
                val bundle = Bundle()
                bundle.putParcelable("deviceInfo", this)
                cloudCardPlayBackFragment.arguments = bundle
                showFragment(
                    cloudCardPlayBackFragment,
                    R.id.fl_fragment_container
                )
                cloudCardPlayBackFragment.fromAdType = 5
                nowVisibleFragment = cloudCardPlayBackFragment
            } else {
                val bundle = Bundle()
                bundle.putParcelable("deviceInfo", this)
                localPlayBackFragment.arguments = bundle
                showFragment(
                    localPlayBackFragment,
                    R.id.fl_fragment_container
                )
                localPlayBackFragment.fromAdType = 5
                nowVisibleFragment = localPlayBackFragment
            }
        }

        // Two DataBuriedUtil.uploadData calls with fixed codes run on every switch to SD playback.
        DataBuriedUtil.uploadData(
            viewMode.deviceInfo,
            "a4",
            "L88",
            "01",
            "A6",
            "2"
        )
        DataBuriedUtil.uploadData(
            viewMode.deviceInfo,
            "a4",
            "L89",
            "01",
            "A6",
            "1"
        )
        toPlayBackTitle()
    }


    /**
     * Stops the other three players, shows the cloud fragment, then calls getM3u8Play on it after
     * showFragment.
     */
    fun showCloudPlayBackFragment() {
        viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
        fourRealLiveFragment.stopLive()
        localPlayBackFragment.stopPlayBack()
        cloudCardPlayBackFragment.stopPlay()
        showFragment(
            cloudPlayBackFragment,
            R.id.fl_fragment_container
        )
        cloudPlayBackFragment.getM3u8Play()
        cloudPlayBackFragment.fromAdType = 5
        nowVisibleFragment = cloudPlayBackFragment
        toPlayBackTitle()
    }

    @Subscribe
    fun onSetCurrentMessageDetail(event: Event.SetCurrentMessageDetail) {
        // Caches the latest detail and day for the next type-1 playback switch; the values are not
        // cleared after use.
        this.currentMessageDetail = event.messageDetail
        this.nowSelectDayTime = event.nowSelectDay
    }

    @Subscribe
    fun onGotoSearchPage(event: Event.GotoSearchPage) {
        // Same launch as the playback title's search icon, except that deviceInfo is taken from
        // the view model.
        val postcard = ARouter.getInstance().build("/news/SearchActivity")
        LogisticsCenter.completion(postcard)
        val intent = Intent(this, postcard.destination)
        intent.putExtra("deviceInfo", viewMode.deviceInfo)
        intent.putExtra("searchType", 1)
        launch.launch(intent)
    }

    @Subscribe
    fun onAdSwitchMessageFragment(event: Event.AdSwitchMessageFragment) {
        // Unlike onSwitchMessageFragment, this switch has no recording check.
        showMessageFragment()
    }

    @Subscribe
    fun onAdSwitchMyBackLive(event: Event.AdSwitchMyBackLive) {
        finish()
    }

    @Subscribe
    fun onAdSwitchSettingFragment(event: Event.AdSwitchSettingFragment) {
        // Opens device settings for the view model's device, with no recording check.
        ARouter.getInstance().build("/setting/DeviceSettingActivity")
            .withParcelable("deviceInfo", viewMode.deviceInfo)
            .withInt("fromType", 1)
            .navigation()
    }

    @Subscribe
    fun onSwitchPlayBackSearchIsShow(event: Event.SwitchPlayBackSearchIsShow) {
        // Acts only while a playback fragment is visible. A shared device, or a missing deviceInfo
        // (isSharedDev != false is true for null), toggles ivRight2, where toPlayBackTitle put
        // search. Owned devices show ivRight3 only when isShow and isSupportAiAlarm are both true.
        if (nowVisibleFragment == localPlayBackFragment || nowVisibleFragment == cloudPlayBackFragment || nowVisibleFragment == cloudCardPlayBackFragment) {
            if (deviceInfo?.isSharedDev != false) {
                binding.title.ivRight2.visibility = if (event.isShow) View.VISIBLE else View.GONE
            } else {
                if (deviceInfo?.isSupportAiAlarm == true && event.isShow && (deviceInfo?.isSharedDev == false || (deviceInfo?.isSharedDev == true && deviceInfo?.sharedAuth?.safeToInt() == 2))
                ) {
                    binding.title.ivRight3.visibility = View.VISIBLE
                } else {
                    binding.title.ivRight3.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Hides the title bar and enters full screen.
     */
    private fun landscapeView() {
        binding.title.root.visibility = View.GONE
        setFullScreen(true)
    }

    /**
     * Leaves full screen, restores the white status bar and shows the title bar.
     */
    private fun portraitView() {
        setFullScreen(false)
        setStatusBarColor(RES_R.color.color_ffffff, true)
        binding.title.root.visibility = View.VISIBLE
    }

    /**
     * In landscape the search panel is closed through the back button's listener. That listener
     * makes the title visible, so the title is hidden again right after.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            landscapeView()
            hindSearchAiAlarmMessage()
            binding.title.root.visibility = View.GONE
        } else {
            portraitView()
            binding.title.root.visibility = View.VISIBLE
        }
    }

    fun hindSearchAiAlarmMessage() {
        // Runs the ivSearchBack listener even when the panel is already closed, so every rotation
        // to landscape posts a cleared search.
        binding.ivSearchBack.callOnClick()
    }


    /**
     * cancelCountdown is called only when the binding was initialised. The open did is reset to ""
     * and the view model is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewBingIsInit()) {
            binding.customerService.cancelCountdown()
        }
        PushManager.setNowOpenDid("")
        viewMode.release()
    }

}
