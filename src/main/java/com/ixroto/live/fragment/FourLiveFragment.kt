/*
 * Shows up to four live camera feeds side by side and routes sound, talk and pan-tilt commands to
 * whichever feed is selected. onViewBing wires the controls and asks the view model for local
 * data, while onDate observes the view model. A device list longer than four opens a selection
 * dialog, and a shorter one is refreshed directly. Each new mData list releases the old feeds,
 * reconnects, binds views after a delay and may restore landscape. mFlvView maps device ids to
 * views so connection, battery and SIM callbacks reach the right tile, and orientation changes
 * swap between portrait and landscape layouts.
 */
package com.ixroto.live.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveFourLiveFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseFragment
import com.ixroto.base.app.App
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.delayAction
import com.ixroto.base.extra.getHpScreenHeight
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.isScreenHp
import com.ixroto.base.extra.refresh
import com.ixroto.base.extra.setOnClickListenerById
import com.ixroto.base.extra.singleClick
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.ycDialog.BottomDialogFragment
import com.ixroto.live.adapter.SelectLiveDevAdapter
import com.ixroto.live.bean.LiveDevInfo
import com.ixroto.live.bean.initBatteryLevel
import com.ixroto.live.bean.initLiveView
import com.ixroto.live.bean.initSignalLevel
import com.ixroto.live.bean.initSimOperator
import com.ixroto.live.view.FourLiveView
import com.ixroto.live.viewmode.FourLiveViewModel
import ppcs.sdk.cmd.CMD
import ppcs.sdk.interfaces.DeviceConnectCallBack

/**
 * Holds per-screen state (selected single device, callback counter, id-to-view map); the
 * FourLiveViewModel holds the connections and the current device.
 */
class FourLiveFragment : BaseFragment<LiveFourLiveFragmentBinding>() {

    companion object {
        /**
         * Bounds for the selection dialog: between 2 and 4 devices may be confirmed, and a list of
         * more than 4 devices forces the dialog to open.
         */
        const val LIVE_SELECT_COUNT_MIN = 2
        const val LIVE_SELECT_COUNT_MAX = 4
        /**
         * Used in resetLive as the wait between connectDevice and bindLiveView, during which
         * mLoading stays true.
         */
        const val LIVE_RESET_DELAY_DURATION = 600L  // 屏幕调整重置多画面订阅动作时长
        const val LIVE_RESUME_LAST_HP_DURATION = 600L  // 恢复横屏页面延时时长
    }

    /**
     * Set from outside this class; resumeHpLive consumes it once after new live data arrives,
     * clearing it before switching to landscape.
     */
    var resumeScreenHp: Boolean = false
    /**
     * Counts bitrate callbacks from all devices together; battery and SIM are queried on counts 0,
     * 10, 20 and so on. releaseAllLive resets it to 0.
     */
    private var time = 0
    private val viewMode: FourLiveViewModel by lazy { ViewModelProvider(this)[FourLiveViewModel::class.java] }
    private val adapter: SelectLiveDevAdapter by lazy { SelectLiveDevAdapter() }
    /**
     * Passed unchanged to getLiveDev both at startup and when the refresh button is tapped.
     */
    var myLiveDevs = ""
    /**
     * Lets the first onResume skip startLive; every later resume while not hidden restarts the
     * feeds.
     */
    private var isFirstCome = true
    /**
     * Stays true until the first talk tap, so that first tap always goes to the permission check
     * whatever the icon's selected state is.
     */
    private var isTalk = true
    /**
     * Stays empty in the code shown, because openSingleLive returns early for any non-empty id and
     * otherwise stores the empty id. releaseAllLive restores the multi view whenever it is not
     * empty.
     */
    private var singleLiveDid = ""
    /**
     * Filled by bindLiveDevInfo only for non-empty ids and cleared by releaseAllLive; callbacks
     * for ids missing here are ignored.
     */
    private val mFlvView = HashMap<String, FourLiveView>()
    /**
     * Registered in onViewBing and launched by checkRecordPermission; it must be registered before
     * any talk tap.
     */
    private lateinit var permissionLaunch: ActivityResultLauncher<String>
    override fun getViewBind(): LiveFourLiveFragmentBinding =
        LiveFourLiveFragmentBinding.inflate(layoutInflater)

    /**
     * Registers all observers first and then calls getLiveDev, so the device list arrives with its
     * observer already in place.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.apply {
            mLoading.observe(this@FourLiveFragment) {
                if (it) {
                    showLoading()
                } else {
                    hindLoading()
                }
            }

            mError.observe(this@FourLiveFragment) {
                showErrorMsg(it)
            }

            // More than LIVE_SELECT_COUNT_MAX devices opens the picker; 1 to 4 devices go straight
            // to refreshLiveDevs without the minimum check, and an empty list only shows a tip.
            mMyLiveDevData.observe(this@FourLiveFragment) {
                if (it.isNotEmpty()) {
                    if (it.size > LIVE_SELECT_COUNT_MAX) showSelectDevDialog(it)
                    else refreshLiveDevs(it)
                } else showErrorMsg(getString(RES_R.string.four_live_empty_tip))
            }

            // Order matters: old connections and the id map are cleared before resetLive
            // reconnects, and landscape is restored last.
            mData.observe(this@FourLiveFragment) {
                releaseAllLive()
                resetLive(it)
                resumeHpLive()
            }

            mPlaySound.observe(this@FourLiveFragment) {
                binding.ivVoice.isSelected = it
                binding.ivHpVoice.isSelected = it
            }

            mOpenTalk.observe(this@FourLiveFragment) {
                binding.ivTalk.isSelected = it
                binding.ivHpTalk.isSelected = it
            }

            mHpPtz.observe(this@FourLiveFragment) {
                binding.ivHpPtz.isSelected = it
                binding.rlHpPtzLayout.visibility = if (it) View.VISIBLE else View.GONE
            }

            // Every callback finds its tile through mFlvView by device id, so a tile not yet bound
            // or already released gets no update.
            liveDevStateLiveData = object : FourLiveViewModel.ConnectObserver {
                override fun onConnectStatus(deviceState: FourLiveViewModel.DeviceState) {
                    mFlvView[deviceState.did]?.apply {
                        // Failure, session error and connecting all keep the loading layout shown,
                        // and the reasoning-offline state shows the offline view. Any other status
                        // is treated as a live connection and clears loading, empty and offline
                        // states.
                        when (deviceState.connectStatus) {
                            DeviceConnectCallBack.ConnectStatus.CONNECT_FAIL,
                            DeviceConnectCallBack.ConnectStatus.CONNECT_SESSION_ERROR,
                            DeviceConnectCallBack.ConnectStatus.CONNECTING -> {
                                hideLoadingLayout(false)
                            }

                            DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE -> {
                                showOfflineState(true)
                                hideLoadingLayout(true, true)
                            }

                            else -> {
                                resetOffline()
                                hideLoadingLayout(true)
                                hideEmptyLayout(true)
                                showOfflineState(false)
                            }
                        }
                    }
                }

                override fun onKbsLiveData(did: String, kbs: Float) {
                    // The counter is shared, so only the device whose callback lands on a multiple
                    // of ten is queried. For example, the first callback (time 0) queries its
                    // device, and the next query happens on the eleventh callback overall (time
                    // 10).
                    if (time == 0 || time % 10 == 0) {
                        getBattery(did)
                        getSim(did)
                    }
                    time++
                }

                override fun onSimStateLiveData(
                    did: String,
                    simState: CMD.IOTYPE_USER_IPCAM_GET_ICCID_STATUS.IOTYPE_USER_IPCAM_GET_ICCID_STATUS_RESP
                ) {
                    // The update is posted to the root view so that tile changes run on the UI
                    // thread.
                    binding.root.post {
                        mFlvView[did]?.apply {
                            // 网络信号
                            initSignalLevel(did,simState.signalLevel.toByte())
                            // 运营商
                            initSimOperator(did,simState.simOperator)
                        }
                    }
                }

                override fun onBatteryInfoLiveData(
                    did: String,
                    batteryInfo: CMD.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP
                ) {
                    binding.root.post {
                        mFlvView[did]?.apply {
                            initBatteryLevel(did, batteryInfo.level, batteryInfo.usbCharging)
                        }
                    }
                }
            }

            getLiveDev(myLiveDevs)


            // Applies the channel reply to both PTZ panels using isHavePtz on the current device
            // type; nothing changes while no current device is set.
            getPtzInfoLiveData.observe(this@FourLiveFragment) {
                if (getCurrentDeviceInfo() != null) {
                    //主页面是否开启云台 控制层是否开启云台
                    val isOpenPtz = isHavePtz(getCurrentDeviceInfo()!!.devType)
                    spPtzSetting(isOpenPtz)
                    hpPtzSetting(isOpenPtz)
                }
            }
        }
    }

    /**
     * Shows loading and starts connecting all devices at once, then waits
     * LIVE_RESET_DELAY_DURATION (600 ms) before hiding loading and binding the tiles.
     */
    private fun resetLive(devs: List<LiveDevInfo>) {
        // 延时重置多画面订阅
        viewMode.apply {
            mLoading.value = true
            connectDevice(devs.map { it.devInfo })
            binding.root.delayAction(LIVE_RESET_DELAY_DURATION) {
                mLoading.value = false
                bindLiveView(devs)
            }
        }
    }

    /**
     * The 600 ms delay lets the rebinding in resetLive be scheduled before the screen turns
     * landscape.
     */
    private fun resumeHpLive() {
        // 需要时延时恢复横屏
        if (resumeScreenHp) {
            resumeScreenHp = false
            binding.root.delayAction(LIVE_RESUME_LAST_HP_DURATION) {
                requireActivity().isScreenHp(true)
            }
        }
    }

    /**
     * The permission launcher is registered before the views so talk buttons can use it, and
     * readLocalData runs last once handlers exist.
     */
    override fun onViewBing() {
        registerRecordPermissionResult()
        initSpView()
        initHpView()
        viewMode.readLocalData()
    }

    private fun initSpView() {
        initSpMenuView()
        initSpTitleBar()
    }

    private fun initSpTitleBar() {
        binding.apply {
            ivSpBack.setOnClickListener {
                requireActivity().finish()
            }

            tvRight.singleClick {
                // Re-requesting the list can reopen the selection dialog when more than four
                // devices come back.
                viewMode.getLiveDev(myLiveDevs)
            }
        }
    }

    private fun initSpMenuView() {
        binding.apply {
            ivVoice.voiceAction()
            ivTalk.talkAction()
            llItemHp.setOnClickListener {
                requireActivity().isScreenHp(true)
            }

            // Each arrow sends its own command byte while pressed and shows its pressed image, and
            // releasing it sends 0 (see ptzAction). The landscape arrows below use the same bytes.
            ivPtzUp.ptzAction(1, RES_R.mipmap.ic_four_live_ptz_up)
            ivPtzDown.ptzAction(2, RES_R.mipmap.ic_four_live_ptz_down)
            ivPtzLeft.ptzAction(3, RES_R.mipmap.ic_four_live_ptz_left)
            ivPtzRight.ptzAction(6, RES_R.mipmap.ic_four_live_ptz_right)
        }
    }

    private fun initHpView() {
        binding.apply {
            // The back button and ivHpSp both call isScreenHp with its default argument, which is
            // the same call backEvent makes in landscape.
            ivHpBack.setOnClickListener {
                requireActivity().isScreenHp()
            }
        }

        initHpMenuView()
    }

    private fun initHpMenuView() {
        binding.apply {
            ivHpVoice.voiceAction()
            ivHpTalk.talkAction()
            ivHpPtz.setOnClickListener {
                // Sends the opposite of the current icon state; the mHpPtz observer then updates
                // the icon and the panel's visibility.
                viewMode.openHpPtz(!ivHpPtz.isSelected)
            }

            ivHpSp.setOnClickListener {
                requireActivity().isScreenHp()
            }

            ivHpPtzUp.ptzAction(1, RES_R.mipmap.ic_ptz_up)
            ivHpPtzDown.ptzAction(2, RES_R.mipmap.ic_ptz_down)
            ivHpPtzLeft.ptzAction(3, RES_R.mipmap.ic_ptz_left)
            ivHpPtzRight.ptzAction(6, RES_R.mipmap.ic_ptz_right)
        }
    }

    /**
     * The toggle reads the icon's selected flag, which the mPlaySound observer sets on both the
     * portrait and landscape icons, so both stay in step.
     */
    private fun ImageView.voiceAction() {
        setOnClickListener {
            viewMode.apply {
                if (this@voiceAction.isSelected) stopPlayVoice()
                else startPlayVoice()
            }
        }
    }

    /**
     * A selected icon on a later tap ends the talk, while an unselected icon starts the permission
     * check that leads to startRecord.
     */
    private fun ImageView.talkAction() {
        setOnClickListener {
            if (isTalk || !isSelected) {
                isTalk = false
                checkRecordPermission()
            } else endRecord()
        }
    }

    /**
     * Returning true consumes every event, so the view gets no click. ACTION_MOVE is ignored, so
     * the command keeps running until up or cancel sends 0 and clears the pressed image.
     */
    private fun ImageView.ptzAction(downPtz: Byte, downBgRes: Int) {
        setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(ptz = downPtz)
                    setImageResource(downBgRes)
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    viewMode.ptz(ptz = 0)
                    setImageDrawable(null)
                }
            }
            true
        }
    }


    private fun showGoToSettingsDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(RES_R.string.microphone_permission_required))
            .setMessage(getString(RES_R.string.microphone_permission_required_tip))
            .setPositiveButton(getString(RES_R.string.sure)) { _, _ ->
                openAppSettings()  // 跳转到应用详情页
            }
            .setNegativeButton(getString(RES_R.string.cancel), null)
            .show()
    }

    /**
     * Called only from the permission result after a denial, where a false rationale together with
     * no grant means the system no longer shows the request.
     */
    private fun isPermanentlyDenied(): Boolean {
        return !ActivityCompat.shouldShowRequestPermissionRationale(
            requireActivity(),
            Manifest.permission.RECORD_AUDIO
        ) && !isPermissionGranted()
    }

    private fun isPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun openAppSettings() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", App.app.packageName, null)
            startActivity(this)
        }
    }

    /**
     * If the permission is granted, talk starts at once. Otherwise a confirm dialog is shown in
     * which one action launches the system request and the other does nothing.
     */
    private fun checkRecordPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startRecord()
        } else {
            showConfirmDialog(getString(RES_R.string.request_record_audio_permission_content),
                {
                    permissionLaunch.launch(
                        Manifest.permission.RECORD_AUDIO
                    )
                }, {}
                , getString(RES_R.string.not_open), getString(RES_R.string.open),
                RES_R.color.color_666666, getString(RES_R.string.request_record_audio_permission_title)
            )
        }
    }

    /**
     * A grant starts talk, a permanent denial offers the app settings page, and any other denial
     * shows a hint.
     */
    private fun registerRecordPermissionResult() {
        permissionLaunch = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) startRecord()
            else {
                // 权限被拒绝
                if (isPermanentlyDenied()) {
                    showGoToSettingsDialog()
                } else {
                    showErrorMsg(getString(RES_R.string.no_record_permission_hint))
                }
            }
        }
    }

    private fun startRecord() {
        viewMode.startTalk()
    }

    private fun endRecord() {
        viewMode.stopTalk()
    }

    /**
     * Always logs the first point when the device is in the database. Only when getSimCirClip is
     * zero or more does it log a second point, close the activity and post DoubleClickToLive;
     * otherwise nothing else happens.
     */
    private fun doubleClickAction(did: String) {
        RoomDataBase.getDeviceInfo(did)?.let { devInfo ->
            PointUtil.appPoint(devInfo, "a1", "A5", "L54", "2")
            if (DeviceTempCache.getSimCirClip(devInfo.did) >= 0) {
                PointUtil.appPoint(devInfo, "a3", "A5", "L73", "1")
                requireActivity().finish()
                EventBusUtil.eventBus.post(Event.DoubleClickToLive(devInfo))
            }
        }
    }

    /**
     * A non-empty id hands off to doubleClickAction and returns, so the code after the early
     * return runs only with an empty id. In that case it shows all four tiles and clears
     * singleLiveDid.
     */
    fun openSingleLive(did: String = "") {
        if (did.isNotEmpty()) {
            doubleClickAction(did)
            return
        }

        // 判断是否打开空画面
        showSingLiveView(did.isNotEmpty())
        binding.apply {
            flv1.showByDid(did)
            flv2.showByDid(did)
            flv3.showByDid(did)
            flv4.showByDid(did)
        }
        singleLiveDid = did
    }

    /**
     * The bottom filler view is visible only when requested and in portrait; landscape always
     * hides it.
     */
    private fun showSingLiveView(isShow: Boolean = false) {
        binding.vSingleLiveEmptyBottom.visibility = if (isShow) View.VISIBLE else View.GONE
        if (requireActivity().isLandscape()) binding.vSingleLiveEmptyBottom.visibility = View.GONE
    }

    /**
     * An empty id shows every tile: in landscape each takes half the screen height (for example
     * 540 px of 1080), and in portrait each is 126 dp with names shown. A tile whose device-id tag
     * matches gets the full height, or 233 dp in portrait. Any other tile is hidden with height 0.
     */
    private fun FourLiveView.showByDid(did: String) {
        val visibility: Int
        val screenHeight: Int
        hideSpDevName()
        when (did) {
            // 如果单画面did为空则判定为关闭所有空画面
            "" -> {
                visibility = View.VISIBLE
                screenHeight = if (requireActivity().isLandscape()) getHpScreenHeight() / 2
                else {
                    hideSpDevName(false)
                    Screen.dip2px(requireActivity(), 126f)
                }
            }

            // 当前画面是传递过来的设备则显示
            getTag(R.id.tv_hp_battery) -> {
                visibility = View.VISIBLE
                screenHeight = if (requireActivity().isLandscape()) getHpScreenHeight()
                else Screen.dip2px(requireActivity(), 233f)
            }

            else -> {
                visibility = View.GONE
                screenHeight = 0
            }
        }
        layoutParams.height = screenHeight
        this.visibility = visibility
    }

    /**
     * The container takes the full landscape height and the portrait chrome is hidden. The
     * single-live state is then reapplied so tile heights use the landscape values.
     */
    private fun landscapeView() {
        binding.flLiveContainer.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = binding.root.getHpScreenHeight()
        }
        binding.apply {
            titleContainer.isGone = true
            flMenuLayout.isGone = true
            vRlvLiveEmpty.isGone = true
            openSingleLive(singleLiveDid)
            flHpPage.isVisible = true
            llHpBottomLayout.isVisible = true
            viewMode.openHpPtz()
        }
    }

    /**
     * Mirror of landscapeView: a fixed 293 dp container, portrait chrome shown and the landscape
     * page hidden.
     */
    private fun portraitView() {
        binding.flLiveContainer.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = Screen.dip2px(requireActivity(), 293f)
        }
        binding.apply {
            titleContainer.isVisible = true
            flMenuLayout.isVisible = true
            vRlvLiveEmpty.isVisible = true
            openSingleLive(singleLiveDid)
            flHpPage.isGone = true
            llHpBottomLayout.isGone = true
            viewMode.openHpPtz()
        }
    }

    /**
     * True only when all four tiles are visible, which is how showByDid leaves them when no single
     * device is shown.
     */
    fun isMultipleLiveMode() = binding.flv1.isShow() && binding.flv2.isShow()
            && binding.flv3.isShow() && binding.flv4.isShow()

    private fun View.isShow() = visibility == View.VISIBLE

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Stores the new orientation under "live_screen" before switching layouts.
        SharedPreferencesUtil.putInt("live_screen", newConfig.orientation)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) landscapeView()
        else portraitView()
    }

    /**
     * The first device becomes the selected tile and gets its PTZ setup. Devices past index 3 are
     * ignored, and tiles without a device keep the state releaseAllLive left them in.
     */
    fun bindLiveView(devs: List<LiveDevInfo>) {
        binding.apply {
            if (devs.isNotEmpty()) {
                val selectLiveDevInfo = devs[0]
                flv1.bindLiveDevInfo(selectLiveDevInfo)
                viewMode.setCurrentDeviceInfo(null)
                flv1.selectLiveInfo(selectLiveDevInfo.devInfo)
                getPtzInfo(selectLiveDevInfo.devInfo)
            }
            if (devs.size > 1) flv2.bindLiveDevInfo(devs[1])
            if (devs.size > 2) flv3.bindLiveDevInfo(devs[2])
            if (devs.size > 3) flv4.bindLiveDevInfo(devs[3])
        }
    }

    /**
     * Restores the four-tile view first if one device was shown alone, then releases all devices,
     * clears every mapped tile with the map itself, and resets the bitrate counter.
     */
    private fun releaseAllLive() {
        if (singleLiveDid.isNotEmpty()) openSingleLive()  // 关闭单画面
        viewMode.releaseAllDev()
        mFlvView.apply {
            forEach { it.value.clearInfo() }
            clear()
        }
        time = 0
    }

    /**
     * Resource ids serve as tag keys here: ipc_video_panel holds the LiveDevInfo, tv_hp_title the
     * name and tv_hp_battery the device id that showByDid and showLineBgByDid compare against.
     */
    private fun FourLiveView.bindLiveDevInfo(liveDevInfo: LiveDevInfo) {
        setTag(R.id.ipc_video_panel, liveDevInfo)
        setTag(R.id.tv_hp_title, liveDevInfo.devInfo.devName)
        setTag(R.id.tv_hp_battery, liveDevInfo.devInfo.did)
        liveDevInfo.devInfo.did?.let {
            if (it.isNotEmpty()) mFlvView[it] = this
        }
        initLiveView(liveDevInfo)
        // A single tap selects the tile and refreshes PTZ. A double tap selects it and calls
        // openSingleLive, which may close the activity.
        fourLiveClickEvent = object : FourLiveView.FourLiveClickEvent {
            override fun onSingleClick() {
                this@FourLiveFragment.liveDevInfoAction(this@bindLiveDevInfo) {
                    this@bindLiveDevInfo.selectLiveInfo(it.devInfo)
                    getPtzInfo(it.devInfo)
                }
            }

            override fun onDoubleClick() {
                this@FourLiveFragment.liveDevInfoAction(this@bindLiveDevInfo) {
                    this@bindLiveDevInfo.selectLiveInfo(it.devInfo)
                    openSingleLive(it.devInfo.did)
                }
            }
        }
        // The tile's video render is handed to the view model only when the panel exists.
        ipcVideoPanel?.apply {
            viewMode.addLiveMediaInterface(liveDevInfo.devInfo.did, videoRender)
        }
    }

    /**
     * Runs the action only when the tile's tag holds a LiveDevInfo with a non-empty device id.
     */
    private fun liveDevInfoAction(view: FourLiveView, action: (LiveDevInfo) -> Unit) {
        (view.getTag(R.id.ipc_video_panel) as? LiveDevInfo)?.apply {
            if (devInfo.did.isEmpty()) return@apply
            action(this)
        }
    }

    /**
     * Only the tile whose id tag matches shows the selection border. Menus are reset and running
     * actions stopped, and then the view model records this device and tile as current.
     */
    fun FourLiveView.selectLiveInfo(devInfo: DeviceInfo?) {
        devInfo?.apply {
            // 更新选中边框
            showLineBg(did)
            //重置云台信息
            resetLiveAllMenu(this)
            viewMode.apply {
                stopAllAction()
                setCurrentDeviceInfo(devInfo)
                currentFourLiveView = this@selectLiveInfo
            }
        }
    }

    /**
     * Enables PTZ unless shouldHindPtz says otherwise and sets the arrow layout; the channel
     * request then replies through getPtzInfoLiveData, which applies the final enabled state.
     */
    fun getPtzInfo(deviceInfo: DeviceInfo){
        val isOpenPtz = !DeviceUtil.shouldHindPtz(deviceInfo.devType)
        spPtzSetting(isOpenPtz)
        hpPtzSetting(isOpenPtz)
        upPtzBgUI(deviceInfo)
        viewMode.getPtzChannelInfo(deviceInfo)
    }

    /**
     * Magic cameras keep only left and right arrows with left-right backgrounds; all other types
     * show all four arrows.
     */
    private fun upPtzBgUI(deviceInfo: DeviceInfo){
        if (DeviceUtil.isMagicCamera(deviceInfo.devType)) {
            binding.ivPtzUp.visibility = View.GONE
            binding.ivPtzDown.visibility = View.GONE
            binding.ivHpPtzUp.visibility = View.GONE
            binding.ivHpPtzDown.visibility = View.GONE
            binding.ivPtzBg.background = resources.getDrawable(RES_R.drawable.selector_lr_ptz_four)
            binding.ivHpPtzBg.background = resources.getDrawable(RES_R.drawable.selector_lr_ptz_hp)
        } else {
            binding.ivPtzUp.visibility = View.VISIBLE
            binding.ivPtzDown.visibility = View.VISIBLE
            binding.ivHpPtzUp.visibility = View.VISIBLE
            binding.ivHpPtzDown.visibility = View.VISIBLE
            binding.ivPtzBg.background = resources.getDrawable(RES_R.drawable.selector_ptz_four)
            binding.ivHpPtzBg.background = resources.getDrawable(RES_R.drawable.selector_ptz_hp)
        }
    }

    /**
     * Disables both PTZ panels and unselects voice and talk icons without sending any command, so
     * the icons can differ from the device state until the observers fire.
     */
    private fun resetLiveAllMenu(devInfo: DeviceInfo) {
        binding.apply {
            spPtzSetting(false)
            hpPtzSetting(false)
            ivVoice.isSelected = false
            ivTalk.isSelected = false
            ivHpVoice.isSelected = false
            ivHpTalk.isSelected = false
        }

    }

    /**
     * Arrows get the given enabled state while the background gets the opposite one; resetEnabled
     * also clears any pressed image.
     */
    private fun spPtzSetting(isUse: Boolean) {
        binding.apply {
            ivPtzUp.resetEnabled(isUse)
            ivPtzDown.resetEnabled(isUse)
            ivPtzLeft.resetEnabled(isUse)
            ivPtzRight.resetEnabled(isUse)
            ivPtzBg.apply {
                isEnabled = !isUse
            }
        }
    }

    /**
     * Unlike the portrait panel, the landscape background image follows the arrows, and only the
     * outer layout gets the opposite state.
     */
    private fun hpPtzSetting(isUse: Boolean) {
        binding.apply {
            ivHpPtzUp.resetEnabled(isUse)
            ivHpPtzDown.resetEnabled(isUse)
            ivHpPtzLeft.resetEnabled(isUse)
            ivHpPtzRight.resetEnabled(isUse)
            rlHpPtzLayout.apply {
                isEnabled = !isUse
            }
            ivHpPtzBg.resetEnabled(isUse)
        }
    }

    /**
     * Clearing the image removes a pressed-arrow image left from a touch that was interrupted.
     */
    private fun ImageView.resetEnabled(isUse: Boolean) {
        this.isEnabled = isUse
        setImageDrawable(null)
    }

    private fun showLineBg(did: String) {
        binding.apply {
            flv1.showLineBgByDid(did)
            flv2.showLineBgByDid(did)
            flv3.showLineBgByDid(did)
            flv4.showLineBgByDid(did)
        }
    }

    private fun FourLiveView.showLineBgByDid(did: String) {
        // 如果当前设备不是传递过来的设备，设置界面不可见
        hideLineLayout(this.getTag(R.id.tv_hp_battery) != did)
    }

    private fun startLive() {
        // The isAdded guard keeps the lifecycle callbacks from reaching the view model when the
        // fragment is not attached.
        if (!isAdded) return
        viewMode.startAllLive()
    }

    private fun stopLive() {
        if (!isAdded) return
        viewMode.stopAllLive()
    }

    /**
     * In landscape, back leaves landscape through isScreenHp; in portrait it closes the activity.
     */
    fun backEvent() {
        requireActivity().apply {
            if (isLandscape()) isScreenHp()
            else finish()
        }
    }

    /**
     * A list under LIVE_SELECT_COUNT_MIN shows an error and closes the activity. Otherwise a
     * bottom dialog lists the devices using the single shared adapter.
     */
    private fun showSelectDevDialog(devs: List<LiveDevInfo>) {
        if (devs.size < LIVE_SELECT_COUNT_MIN) {
            requireActivity().apply {
                showErrorMsg(getString(RES_R.string.four_live_count_error))
                finish()
            }
            return
        }
        BottomDialogFragment.create(parentFragmentManager).apply {
            setViewListener {
                it.findViewById<RecyclerView>(R.id.rv_dev)?.apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = this@FourLiveFragment.adapter
                    setHasFixedSize(true)
                }
                adapter.apply {
                    this@FourLiveFragment.adapter.setOnItemClickListener { _, _, position ->
                        val selectCount = data.filter { it.select }.size
                        data[position].apply {
                            val isSelectChange = !select

                            if (isSelectChange && selectCount >= LIVE_SELECT_COUNT_MAX) {
                                this@FourLiveFragment.showErrorMsg(getString(RES_R.string.four_live_max_count))
                                return@setOnItemClickListener
                            }

                            select = isSelectChange
                        }

                        notifyDataSetChanged()
                    }
                    refresh(devs)
                }
                it.setOnClickListenerById({ dismiss() }, R.id.tv_cancel)
                // The dialog is dismissed before the count is checked, so choosing fewer than 2 or
                // more than 4 only shows an error and the current tiles stay as they are.
                it.setOnClickListenerById({
                    dismiss()
                    val selectData = this@FourLiveFragment.adapter.data.filter { devInfo-> devInfo.select }.toMutableList()
                    when (selectData.size) {
                        in LIVE_SELECT_COUNT_MIN until LIVE_SELECT_COUNT_MAX + 1 -> {
                            // A valid selection of 2 to 4 refreshes the live devices and saves it
                            // as the current set.
                            viewMode.apply {
                                refreshLiveDevs(selectData)
                                saveCurrLiveDevs()
                            }
                        }

                        in LIVE_SELECT_COUNT_MAX + 1..Int.MAX_VALUE -> {
                            showErrorMsg(getString(RES_R.string.four_live_max_count))
                        }

                        else -> {
                            showErrorMsg(getString(RES_R.string.four_live_min_count))
                        }
                    }
                }, R.id.tv_sure)
            }
            setLayoutRes(R.layout.live_four_live_select_dialog)
            setDimAmount(0.5f)
            setCancelOutside(true)
            setWidthMatch(true)
        }.show()
    }

    override fun onPause() {
        super.onPause()
        // Feeds are stopped only while the fragment is not hidden, matching the condition in
        // onResume.
        if (!isHidden) stopLive()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            if (isFirstCome) {
                isFirstCome = false
                return
            }

            startLive()
        }
    }

    override fun onDestroy() {
        // Devices are released and all four tiles freed before super.onDestroy runs.
        viewMode.releaseAllDev()
        binding.apply {
            flv1.release()
            flv2.release()
            flv3.release()
            flv4.release()
        }
        super.onDestroy()
    }
}
