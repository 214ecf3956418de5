/*
 * Drives a live-view screen that shows up to four camera panels of one device at once. It works in
 * three layouts: a portrait four-grid, a portrait pager with one enlarged camera, and a landscape
 * main panel with stacked thumbnails. onDate wires LiveViewModel LiveData observers and permission
 * launchers, and onViewBing then builds every view and click handler in a fixed order. Many
 * controls share the same flags: sound, talk, video recording, the PTZ target panel, quality and
 * spBigCameraIndex. Every UI path that toggles a feature must update those flags and call
 * adapter.refresh so all copies of a control agree. Lifecycle callbacks restart or stop the
 * stream, end talk and recording, and run the session time limit for low-power and LTE devices.
 */
package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.CountTime
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.ViewPageAdapter
import com.ixroto.live.adapter.four.FourLivePageAdapter
import com.ixroto.live.viewmode.LiveViewModel
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.currentTimeMMDD
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack
import com.ixroto.base.bean.Suit
import com.ixroto.base.utils.WebViewUtil
import android.text.Html
import com.google.common.eventbus.Subscribe
import com.ixroto.base.event.Event
import com.ixroto.base.extra.resetBorderUI
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import kotlin.math.abs
import com.ixroto.base.event.EventBusUtil
import com.sdk.media.IPCVideoViewPanel
import ppcs.sdk.cmd.CMD
import com.ixroto.base.bean.AiSrData
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.live.dialog.SupportAiDialog
import com.ixroto.live.dialog.UpgradeAiDialog
import com.sdk.media.MediaInterface
import ppcs.sdk.P2pSDK
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixroto.base.utils.DisplayUtil
import com.ixroto.base.view.popup.PopupMenu
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE.StreamResolution
import android.animation.Animator
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ixroto.base.utils.Screen
import com.sdk.util.DpUtil
import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.live.dialog.AutoAdjustDialog
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.screenShotAction
import androidx.core.view.isGone
import android.view.GestureDetector
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixroto.base.extra.saveToCache
import com.ixroto.base.extra.slicing
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.live.adapter.decoration.GridDivider
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.ixroto.live.dialog.LightSettingDialog
import android.annotation.SuppressLint
import android.graphics.RectF
import com.ixroto.base.bean.advListData
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import java.util.concurrent.TimeUnit

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {
    /**
     * Indexes of the voice, record and talk items in menuList. They equal the first argument the
     * code passes to adapter.refresh in voiceAction, startVideoRecord/endVideoRecord and
     * startRecord/endRecord.
     */
    companion object {
        //语音
        const val ADAPTER_VOICE_INDEX = 0

        //录制
        const val ADAPTER_RECORD_INDEX = 1

        //说话
        const val ADAPTER_TALK_INDEX = 2
    }

    /**
     * Set only through voiceAction. The portrait menu, the landscape voice button and the base
     * voice button all flip this value, so it has to match what ipcVideoOne is actually playing.
     */
    private var isPlaySound: Boolean = false//是否开启声音

    /**
     * Last flip value read back from the device through getVideoFlipLiveData. videoFilpAction
     * sends 3 unless this already equals 3, and then it sends 0.
     */
    private var videoFlipLiveData: Int = 0

    /**
     * Index 0..3 of the panel that PTZ buttons and the green border target. Only switchCurrPtz
     * changes it, and ptzEnable reads it to pick the PTZ channel.
     */
    private var currPtzIpc: Int = 0

    /**
     * Talk state. startRecord sets it. It is cleared on stop, when the stream goes offline, when
     * the device reports the speaker busy, and when microphone permission is denied.
     */
    private var isTalk: Boolean = false

    //半屏详情，布局是否变换
    private var isArrowHp: Boolean = false

    /**
     * Becomes true once a 480x272 or 960x540 stream has AI rendering on. For these sizes the
     * quality popup turns AI rendering off only when the user leaves SD or picks SD.
     */
    private var is960Or480: Boolean = false

    /**
     * Quality code in force before the latest popup choice, using the same codes as
     * nowVideoQuality. It decides whether AI rendering animates in, and it is the value restored
     * when AI HD needs a purchase first.
     */
    private var lastVideoQuality: Int = 0

    /**
     * Current quality code: 1 is HD, 2 is SD and 3 is AI HD. The popup reloads it from
     * DeviceInfoSp each time it opens, and a selection copies it into viewMode.nowVideoResolution
     * before the stream restarts.
     */
    private var nowVideoQuality: Int = 0

    private var nowBigCameraIndex: Int = 0

    //是否是全屏
    private var nowVideoPanelIsBig: Boolean = false

    /**
     * Microphone permission launcher. A grant goes straight to startRecord; a denial shows a hint
     * and clears isTalk.
     */
    private lateinit var permissionLaunch: ActivityResultLauncher<String>

    /**
     * Storage or image permission launcher for screenshots. Only a grant leads to screenShot.
     */
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    /**
     * Storage or video permission launcher for recording. A denial clears isVideoRecord, so the
     * landscape record button that set it early falls back to idle.
     */
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    /**
     * Marks a calibration request in flight. It is set before getDeviceInfo_2, and the
     * deviceInfoLiveData observer consumes it once to start PTZ calibration instead of handling a
     * normal info reply.
     */
    private var nowIsAutoAdjust: Boolean = false

    /**
     * True while MP4 recording runs. Recording controls read it to choose start or stop, and the
     * quality popup refuses changes while it is set.
     */
    private var isVideoRecord: Boolean = false//是否录制 mp4

    /**
     * 是否说话
     */
    private var isSpeakBeUsed: Boolean = false

    /**
     * True while the five-panel layout is active. switchLiveUI toggles it, and threeViewSetting
     * and threeSmallPtz hide the three-panel controls while it holds.
     */
    private var isFiveMode: Boolean = false

    /**
     * True when the three-panel view is expanded into a vertical stack. While it is set,
     * switchSpBigCamera does nothing and qnScrollView is allowed to scroll.
     */
    private var isThreeExpandMode: Boolean = false

    //点击截屏
    private var screenShoting: Boolean = false

    /**
     * Counts kbs updates. Updates 0, 10, 20 and so on also poll battery and SIM state, so those
     * requests run at a tenth of the rate reports arrive.
     */
    private var time: Int = 0

    /**
     * Shared by every zoom button. Each press cancels any running repeat before starting its own,
     * so only one held button zooms at a time.
     */
    private val touchZoomCountTime: CountTime by lazy {
        CountTime()
    }

    /**
     * 是否录制停止
     */
    private var isRecordingStopped: Boolean = false

    /**
     * Built once on first use, so the calibration entry depends on viewMode.isAutoAdjust() at that
     * moment. Because that entry is optional, positions shift, and the click handler dispatches on
     * icon id rather than position.
     */
    private val commonList: ArrayList<GridPageAdapter.Menu> by lazy {
        val list = ArrayList<GridPageAdapter.Menu>()
        list.add(GridPageAdapter.Menu(R.string.ptz, R.mipmap.ic_ptz, R.mipmap.ic_ptz, false))
        list.add(GridPageAdapter.Menu(R.string.picture_flip, R.mipmap.ic_reversal, R.mipmap.ic_reversal, false))
        if (viewMode.isAutoAdjust()) {
            list.add(GridPageAdapter.Menu(R.string.calibration, R.mipmap.ic_calibration, R.mipmap.ic_calibration, false))
        }
        list.add(GridPageAdapter.Menu(R.string.device_light, R.mipmap.ic_light, R.mipmap.ic_light, false))
        list
    }

    /**
     * Adapter for the horizontal common-function row. It takes commonList as is, with isAutoFill
     * off.
     */
    private val commonAdapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false;
            this.addData(commonList)
        }
    }

    /**
     * Each entry carries the views it mirrors: the menu icon and, for record and talk, their
     * labels in both layouts. The order places voice at 0, record at 1 and talk at 2, matching the
     * companion constants.
     */
    private val menuList: ArrayList<GridPageAdapter.Menu> by lazy {
        val list = ArrayList<GridPageAdapter.Menu>()
        list.add(GridPageAdapter.Menu(R.string.voice, R.mipmap.ic_no_voice, R.mipmap.ic_voice, false, binding.ivVoice))
        list.add(GridPageAdapter.Menu(R.string.record, R.mipmap.ic_no_record, R.mipmap.ic_record, false, binding.ivRecord, mutableListOf(binding.tvRecord, binding.tvHpRecord)))
        list.add(GridPageAdapter.Menu(R.string.talk, R.mipmap.ic_no_mic, R.mipmap.ic_mic, false, binding.ivTalk, mutableListOf(binding.tvTalk, binding.tvHpTalk)))
        list.add(GridPageAdapter.Menu(R.string.ptz, R.mipmap.ic_ptz, R.mipmap.ic_ptz, false))
        list.add(GridPageAdapter.Menu(R.string.screen_shot, R.mipmap.ic_screen_shot, R.mipmap.ic_screen_shot, false))
        list.add(GridPageAdapter.Menu(R.string.origin_panel, R.mipmap.ic_origin, R.mipmap.ic_origin, false))
        if (viewMode.isAutoAdjust()) {
            list.add(GridPageAdapter.Menu(R.string.calibration, R.mipmap.ic_calibration, R.mipmap.ic_calibration, false))
        }
        list
    }

    /**
     * Pager adapter for the portrait function grid. Its click positions are mapped to actions in
     * initMenuView.
     */
    private val videoPageAdapter: ViewPageAdapter by lazy {
        ViewPageAdapter()
    }

    private val adapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false;
            this.addData(menuList)
        }
    }

    /**
     * Scoped to the activity, so device info, connection state and every LiveData here are shared
     * with other fragments of the same activity.
     */
    internal val viewMode: LiveViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }
    private fun getViewMode() = viewMode

    /**
     * 是否是第一次进来
     */
    private var isFirstCome: Boolean = true

    /**
     * 录制计时器
     */
    private val recordTimeStringBuffer by lazy {
        // Holds the mm:ss text of the running recording. endVideoRecord clears it, and the base
        // record button treats an empty buffer together with isVideoRecord false as "start",
        // anything else as "stop".
        StringBuffer()
    }

    /**
     * Drives the 8-step countdown of the AI upgrade banner in showAiUpgrageHint.
     */
    private val aiCountTime: CountTime by lazy {
        CountTime()
    }

    /**
     * Recording timer. Its callback rewrites the mm:ss label and stops recording once the value
     * reaches 600.
     */
    private val countTime: CountTime by lazy {
        CountTime()
    }

    /**
     * Last connection state passed to settingLiveUI. Every ptzEnable call uses it, so PTZ buttons
     * stay disabled while the device is offline.
     */
    private var liveOnline: Boolean = false//定义liveOnline判断在线状态的

    /**
     * Created lazily from the four small panels and the device info. It supplies the initial
     * quality label and the "new" badge callback.
     */
    private val aiWh: AiWh by lazy {
        AiWh.newAiWh(requireActivity(), mutableListOf(binding.ipcVideoOne, binding.ipcVideoTwo, binding.ipcVideoThree, binding.ipcVideoFour), viewMode.deviceInfo)
    }

    /**
     * Lets initAiServiceHint run its body only once per fragment instance, although every decode
     * callback calls it.
     */
    private var fistAiHint = true

    /**
     * Inflates the view binding used through binding.
     */
    override fun getViewBind() = LiveFourRealLiveFragmentBinding.inflate(layoutInflater)

    // 视频录制文件名
    private var nowFileNameOne: String = ""

    private var nowFileNameTwo: String = ""

    private var nowFileNameThree: String = ""

    private var nowFileNameFour: String = ""

    /**
     * Full recording paths handed to each panel's startRecord. endVideoRecord copies each to the
     * path createVideoPath returns with false for the same file name.
     */
    private var nowPathOne: String = ""

    private var nowPathTwo: String = ""

    private var nowPathThree: String = ""

    private var nowPathFour: String = ""

    /**
     * Remembers that the cloud renewal banner was raised. onConfigurationChanged uses it to show
     * the banner again after landscape hid it.
     */
    private var isOrderHint = false

    /**
     * Remembers that the smart-alarm banner was raised. In portrait it is restored only while the
     * cloud banner is hidden, because the cloud banner has priority.
     */
    private var isAlarmOrderHint = false

    /**
     * True when AI HD must be bought before it can be used. The quality popup then shows a hint
     * dot and opens the purchase page instead of switching to AI.
     */
    private var isAiServiceHint: Boolean = false

    /**
     * Starts at -2 before any layout. 0 means the portrait four-grid and 1..4 the camera enlarged
     * in the pager. startLive asks realStartLive for the reduced stream only when this is 0.
     */
    private var spBigCameraIndex: Int = -2

    /**
     * Four-page adapter for the enlarged pager. Each page owns a texture view whose media the
     * small panels reuse.
     */
    private val pageAdapter: FourLivePageAdapter by lazy {
        FourLivePageAdapter(requireContext())
    }

    /**
     * Session limit timer for low-power and LTE devices. showDeviceTimeOut configures it and
     * showTimeOutDialog acts on its values.
     */
    private val countTimeLook by lazy {
        CountTime()
    }

    /**
     * Low-power session limit: 5 * 60 = 300 seconds. It matches the value showTimeOutDialog waits
     * for.
     */
    private val LowTime = (5 * 60).toLong()

    /**
     * LTE session limit: 10 * 60 = 600 seconds.
     */
    private val LteTime = (10 * 60).toLong()

    /**
     * Registers all ViewModel observers and permission launchers and sends the first device
     * queries. Observers bound to this fragment only receive values while it is at least started.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        // The first video data means the stream is rendering, so the loading overlay goes away.
        viewMode.videoDataComeLiveData.observe(this){
            binding.llLoading.visibility = View.GONE
        }

        // Calibration chain: a menu click sets nowIsAutoAdjust and requests device info. This
        // reply then starts PTZ calibration init, and autoJustInitLiveData finishes by calling
        // autoAdjust.
        viewMode.deviceInfoLiveData.observe(this){
            hindLoading()
            if(nowIsAutoAdjust){
                nowIsAutoAdjust = false
                viewMode.initAdJustPtz()
                showAutoAdjustLoadingDialog()
            }
        }

        // A result of 0 means calibration init succeeded. The preset is then chosen from the model
        // in the cached device info reply, and nothing happens when that reply is null.
        viewMode.autoJustInitLiveData.observe(this){
            if(it == 0){
                viewMode.deviceInfoResp?.let { deviceInfo->
                    autoAdjust(deviceInfo)
                }
            }
        }

        // Non-zero means the device speaker is in use. Talk is then torn down, isSpeakBeUsed
        // records the refusal and the user sees a message.
        viewMode.startSpeakLiveData.observe(this){
            if(it.result == 0){
                isSpeakBeUsed = false
            }else{
                // endRecord runs first so the UI and the ViewModel stop talking before the flags
                // are cleared.
                endRecord()
                isSpeakBeUsed = true
                isTalk = false
                showErrorMsg(getString(R.string.speak_be_used))
            }
        }

        // Only true raises the loading overlay; false leaves it for the connection or data
        // observers to clear.
        viewMode.reConnectLiveData.observe(this){
            if(it){
                binding.llLoading.visibility = View.VISIBLE
            }
        }

        viewMode.connectFailLiveData.observe(this){
            binding.llLoading.visibility = View.GONE
        }
        // Light modes 1..3 reveal the portrait light button. Landscape uses ivHpLight instead, and
        // other values leave the button as it is.
        viewMode.getLightModeLiveData.observe(this){
            if(it in 1..3){
                if(!requireActivity().isLandscape()){
                    binding.ivLight.visibility = View.VISIBLE
                }
            }
        }
        // LiveData hands its latest value to an observer registered later, so requesting the mode
        // before observing still reaches the handler above.
        viewMode.getLightMode()
        // After a light mode is saved, the mode is read back so the popup and dialog show what the
        // device actually holds.
        viewMode.setLightModeLiveData.observe(this){
            hindLoading()
            viewMode.getLightMode()
        }
        // nResult 0 means the stream started. The live controls are then enabled and the session
        // limit timer restarts.
        viewMode.liveStartLiveData.observe(this){
            if(it.nResult == 0){
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            }else{
                LogUtils.e("直播的码流开启失败:${it.nResult}")
                // Low power devices failing to start the stream are treated as a wrong device password
                if(DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)){
                    // Confirming deletes the device record. Each of the three callbacks ends the
                    // loading state.
                    showConfirmDialog(getString(R.string.device_password_error),{
                        showLoading()
                        viewMode.deleteDeviceInfo({
                            hindLoading()
                        }, { _, _ ->
                            hindLoading()
                        }, {
                            hindLoading()
                        })
                    },null,getString(R.string.cancel),getString(R.string.delete), R.color.color_666666)

                }
            }
        }

        // registerForActivityResult has to run before the fragment reaches STARTED, which is why
        // all three launchers are registered here and not in click handlers.
        videoPermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if(it){
                startVideoRecord()
            }else{
                isVideoRecord = false
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        picturePermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if(it){
                screenShot()
            }else{
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        permissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if(it){
                startRecord()
            }else{
                showErrorMsg(getString(R.string.no_record_permission_hint))
                isTalk = false
            }
        }
        // Tracks the P2P connection state. Anything other than CONNECT_SUCCESS shows the loading
        // overlay and disables live controls.
        viewMode.getDevStateData.observe(this){
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            val cancel = it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value
            binding.llLoading.visibility = if(cancel) View.GONE else View.VISIBLE
            settingLiveUI(cancel)
            if(cancel){
                // Once connected, device info is fetched again; the deviceInfoLiveData observer
                // then also completes any pending calibration.
                viewMode.getDeviceInfo_2()
            }
        }
        // PTZ channel data arrived, so buttons are re-evaluated; ptzEnable needs ptzInfoList to
        // resolve the channel.
        viewMode.ptzInfoListInit.observe(this){
            ptzEnable(liveOnline)
        }
        viewMode.getPtzChannelInfo()
        // aiWh reports whether the "new" badge next to the quality selector should show in both
        // layouts.
        aiWh.tvNewAction = {
            binding.apply {
                if(it){
                    tvQualityNew.visibility = View.VISIBLE
                    tvHpQualityNew.visibility = View.VISIBLE
                }else{
                    tvQualityNew.visibility = View.GONE
                    tvHpQualityNew.visibility = View.GONE
                }
            }
        }
        // For devices that support AI alarms but have none active, today's message count is
        // fetched when the hint is enabled; aiCheckMsgdialog shows a dialog above 50.
        if(viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm()){
            if(DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)){
                viewMode.getMessageCount(viewMode.deviceInfo.did,currentTimeMMDD)
            }
        }
        viewMode.messageCountLiveData.observe(this){
            aiCheckMsgdialog(it)
        }
        // If the ViewModel yields no cloud order hint text, the smart-alarm hint is tried instead;
        // otherwise the cloud banner shows and isOrderHint records it.
        viewMode.deviceOrderLiveData.observe(this){
            if(viewMode.dealDeviceOrderLiveData(requireContext()).isEmpty()){
                dealSmartAlarmOrderHint()
            }else{
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        }
        // Same as the order observer, with the test reversed: non-empty suit-time text raises the
        // cloud banner, and empty text falls back to the smart-alarm hint.
        viewMode.deviceSuitTimeLiveData.observe(this){
            if(viewMode.dealDeviceSuitTimeLiveData(requireContext()).isNotEmpty()){
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }else{
                dealSmartAlarmOrderHint()
            }
        }
        viewMode.query4GLimitSpeed()
        // Shows or hides the LTE throttling bar. A true value, meaning the speed limit applies, is
        // also reported.
        viewMode.limit4gStateLiveData.observe(this){
            showLteBuyUI()
            if(it)PointUtil.appPoint(viewMode.deviceInfo,"a3","A8","Q30","1")
        }
        // Only long/short focal devices load the extra device configuration.
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            viewMode.getDeviceConfig()
        }
        // A non-empty alarm order list with an empty stored smart-alarm state triggers the alarm
        // banner logic.
        viewMode.deviceAlarmOrder.observe(this){
            if(it.size > 0){
                if ("" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)) {
                    dealSmartAlarmOrderHint()
                }
            }
        }
    }

    /**
     * Central online/offline switch. Going offline stops sound, talk and recording so no feature
     * stays active without a stream; PTZ buttons follow the new state either way.
     */
    private fun settingLiveUI(online: Boolean) {
        liveOnline = online
        if (!online) {
            voiceAction(false)
            endRecord()
            isTalk = false
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()//停止录屏
            }
        }
        // Called in both cases, so coming back online re-enables PTZ when the device and channel
        // allow it.
        ptzEnable(liveOnline)
    }

    /**
     * 是否是竖屏
     */
    private var isPortraitScreen = true

    /**
     * 开启语音
     */
    private fun voiceAction(isOpenVoice: Boolean) {
        // Sound is played or stopped only on ipcVideoOne; the other panels are not touched.
        isPlaySound = isOpenVoice
        if (isOpenVoice) {
            binding.ipcVideoOne.playSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_voice)
        } else {
            binding.ipcVideoOne.stopSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_no_voice)
        }
        // Updates menu item 0 (voice) so the portrait menu icon matches the landscape icon set
        // above.
        adapter.refresh(0, isPlaySound)
    }

    /**
     * Builds the screen in order. Several steps depend on earlier ones: dealCloudHook and
     * dealAiAlarmHook replace click listeners set by initBuyView, and initScrollView wires the
     * pager used by switchSpBigCamera.
     */
    override fun onViewBing() {
        initTitleBarView()//初始化标题栏
        initMenuView()//竖屏菜单
        initHpMenuView()//全屏菜单
        portraitView()//切换屏幕扫亮规则
        initLiveView()//设置实时 ui
        initKBSView()//设置KSB 长链接
        initVideoQualityView()//设置画质
        initBatteryView()//设置电量

        initLteView()//初始化4g 模式 和 能弹窗的方法

        initPermissionFunctionView()//操作权限功能
        initVideoPanelListener()//更新面板状态
        initPtzListener()//ptz
        initFakeTimeView()//设置模拟直播

        initCloudOrderView()//云存
        // Runs after initCloudOrderView and again on every onResume, so cloud status text follows
        // changes made elsewhere.
        dealCloudHook()

        dealAiAlarmHook()
        initLteLagging()//初始化4G卡 流量耗尽，卡顿
        //增值
        initBuyView()
        //滚动
        initScrollView()

        // 神笔ai 提示
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            // Only runs when the stored AI service hint flag is set; decode callbacks may trigger
            // it later too, and fistAiHint makes the body run once.
            initAiServiceHint()
        }


        // 实时，广告提示
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            // The ad popup is only looked up when the per-device popup hint flag allows it.
            dealAdConfigList() //获取广告数据
        }
    }

    /**
     * 购买ui
     */
    private fun initBuyView() {
        // An id of -1 hides the whole purchase strip, and none of the purchase listeners below are
        // set.
        if (viewMode.deviceInfo.id == -1L) {
            binding.scBuy.root.visibility = View.GONE
            return
        }
        // Entries are shown only for services the device supports; the same visibility is computed
        // again near the end before the strip itself is decided.
        binding.scBuy.flBuyCloudStorage.visibility =
            if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuyAiMessage.visibility =
            if (viewMode.deviceInfo.isSupportAiAlarm()) View.VISIBLE else View.GONE
        // Exposure reports through PointUtil.appPoint are sent once per setup for each visible
        // purchase entry; the codes are passed through as given.
        if (viewMode.deviceInfo.isSupportCloud()) {
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A5",
                "L74",
                "1",
                p15 = "020",
                p16 = "1"
            )
        }
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A5",
                "L76",
                "1",
            )
        }

        if (viewMode.deviceInfo.isAiVoice) {
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A7",
                "bannerexp",
                "1",
                p15 = "021",
                p16 = "3"
            )
        }

        //云存
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            // Overridden later by dealCloudHook, which sets another listener on the same view;
            // setOnClickListener keeps only the last one.
            toBuyCloudStorage()
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A5",
                "L75",
                "2",
                p15 = "020",
                p16 = "1"
            )
        }

        //4G
        binding.scBuy.flBuy4g.setOnClickListener {
            // toBuy4G falls back to a dialog when the device has no purchase URL.
            toBuy4G()
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A5",
                "L77",
                "2",

                )
        }

        binding.scBuy.flXiaoduAi.setOnClickListener {
            //小度小爱
            WebViewUtil.gotoBuyXiaoDuAi(requireContext(), viewMode.deviceInfo)
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A7",
                "bannerclick",
                "2",
                p15 = "021",
                p16 = "3"
            )
        }
        //AI
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            // Overridden by dealAiAlarmHook, which sets a listener on the same view with a
            // different source code.
            WebViewUtil.gotoByAiAlarm(
                requireContext(),
                viewMode.deviceInfo.did,
                "11",
                viewMode.deviceInfo
            )
        }
        //按钮显示
        binding.scBuy.flBuyCloudStorage.visibility =
            if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE

        binding.scBuy.flBuy4g.visibility = if (DeviceUtil.isLTE(viewMode.deviceInfo.devType))
            View.VISIBLE
        else
            View.GONE

        binding.scBuy.flXiaoduAi.visibility = if (viewMode.deviceInfo.isAiVoice)
            View.VISIBLE
        else
            View.GONE
        if (binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) {
            getAiHelperSetting()
        }

        // The strip shows when the cloud, 4G or voice assistant entry is visible; the AI message
        // entry is not part of this test.
        binding.scBuy.root.visibility =
            if (binding.scBuy.flBuyCloudStorage.visibility == View.VISIBLE
                || binding.scBuy.flBuy4g.visibility == View.VISIBLE
                || binding.scBuy.flXiaoduAi.visibility == View.VISIBLE
            )
                View.VISIBLE
            else
                View.GONE
        //设备状态
        viewMode.deviceInfo.cstoSuitState?.let {
            // Cloud suit state codes "0".."3" pick the status label; codes "2" and "3" also set
            // the renewal banner text, and other codes leave both unchanged.
            when (it) {
                "0" -> binding.scBuy.tvBuyCloudState.setText(R.string.will_activation)

                "1" -> binding.scBuy.tvBuyCloudState.setText(R.string.in_use)

                "2" -> {
                    binding.scBuy.tvBuyCloudState.setText(R.string.will_expire)
                    binding.cloudOrderView.tvOrderHint.setText(
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay2)
                    )
                }

                "3" -> {
                    binding.scBuy.tvBuyCloudState.setText(R.string.be_expire)
                    binding.cloudOrderView.tvOrderHint.setText(requireContext().getString(R.string.you_have_one_cloud_continue_pay3))
                }
            }
        }
        //AI 报警
        viewMode.deviceInfo.smartAlarmState?.let {
            // For state "1", the label says an upgrade is available when the device lacks sound
            // smart alarm and supports the senior AI alarm; otherwise it says protection is on.
            when (it) {
                "1" -> binding.scBuy.tvBuyAiState.setText(
                    if (viewMode.deviceInfo.isHaveSoundSmartAlarm().not() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                            viewMode.deviceInfo.did
                        )
                    )
                        R.string.intelligent_upgrade
                    else
                        R.string.protecting
                )

                "2" -> binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
                "3" -> binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
                else -> binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
            }
        } ?: let {
            // A null smart-alarm state gets the same label as an unknown code.
            binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
        }
    }

    /**
     * Loads the voice assistant service and sets its status label: "1" hides the label, "2" and
     * "3" show expiry text, and anything else shows the activation text.
     */
    private fun getAiHelperSetting() {
        viewMode.getAiDeviceSuit {
            when (it.status) {
                "1" -> {
                    binding.scBuy.tvXiaoduAiState?.let { it.visibility = View.GONE }
                }

                "2" -> binding.scBuy.tvXiaoduAiState?.setText(R.string.be_expire)
                "3" -> binding.scBuy.tvXiaoduAiState?.setText(R.string.will_expire)
                else -> binding.scBuy.tvXiaoduAiState?.setText(R.string.will_activation)
            }
        }
    }

    /**
     * Opens the cloud purchase page with source code "0".
     */
    private fun toBuyCloudStorage() {
        WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
    }

    /**
     * 购买挂钩
     */
    private fun dealCloudHook() {
        // Reads the cached suit time, which may be null if the query has not returned yet.
        val nowDeviceInfo = viewMode.deviceInfo
        val suit: Suit? = viewMode.deviceSuitTimeLiveData.value as Suit?
        val expirationInDays = if (suit != null && suit.seconds.isNotEmpty()) {
            //有时间值，算出本地到期时间
            val seconds = suit.seconds.toInt()
            // Expiry in whole days from the absolute second count; for example "-172800" gives
            // 172800 / 86400 = 2.
            kotlin.math.abs(seconds) / (3600 * 24)
        } else
            0

        // The inner when sets the cloud status label and, for "2" and "3", the banner text; a null
        // state skips it.
        when (nowDeviceInfo.cstoSuitState?.let {
            when (it) {
                "0" -> binding.scBuy.tvBuyCloudState.setText(R.string.will_activation)
                "1" -> binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
                "2" -> {
                    binding.scBuy.tvBuyCloudState.setText(R.string.will_expire)
                    binding.cloudOrderView.tvOrderHint.setText(
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay2)
                    )
                }

                "3" -> {
                    binding.scBuy.tvBuyCloudState.setText(R.string.be_expire)
                    binding.cloudOrderView.tvOrderHint.setText(requireContext().getString(R.string.you_have_one_cloud_continue_pay3))
                }
            }
        }) {

        }

        // Replaces the listener from initBuyView, so cloud purchase opens with the low-power flag
        // and sends no click report.
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                context = requireContext(),
                deviceInfo = viewMode.deviceInfo,
                code = "0",
                isLowPower = DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)
            )
        }
    }

    /**
     * Recomputes AI alarm entry visibility and status on each call; onResume calls it again so the
     * label follows purchases.
     */
    private fun dealAiAlarmHook() {
        val nowDeviceInfo = viewMode.deviceInfo
        binding.scBuy.flBuyAiMessage.visibility =
            if (nowDeviceInfo.isSupportAiAlarm()) View.VISIBLE else View.GONE
        if (nowDeviceInfo.isSupportAiAlarm()) {
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A11",
                "Bj74",
                "1"
            )
        }

        // The outer when catches only the null state, which the inner let skips.
        when (nowDeviceInfo.smartAlarmState?.let {
            when (it) {
                "1" -> binding.scBuy.tvBuyAiState.setText(
                    if (viewMode.deviceInfo.isHaveSoundSmartAlarm()
                            .not() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)
                    )
                        R.string.intelligent_upgrade
                    else
                        R.string.protecting
                )
                "2" -> binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
                "3" -> binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
                else -> binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
            }
        }) {
            null -> binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
        }

        // Replaces the initBuyView listener on the same view; purchase opens with source code "0"
        // and the click is reported.
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "0", viewMode.deviceInfo)

            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A11",
                "Bj75",
                "2",
            )
        }
    }

    /**
     * 初始化4G卡 流量耗尽，卡顿
     */
    private fun initLteLagging() {
        // Upgrade from the LTE throttling bar opens the traffic purchase and tells the ViewModel a
        // payment is in progress.
        binding.iLteLaggingLayout.tvUpgrade.setOnClickListener {
            laggingLteUpgrade()
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A8",
                "Q31",
                "2",
            )
        }
    }

    /**
     * 4G 卡顿升级
     */
    private fun laggingLteUpgrade() {
        toBuy4G()
        viewMode.reportLimitSpeedPaying()
    }

    private fun toBuy4G() {
        // An empty simBuyUrl means there is no purchase link, so a notice dialog shows instead of
        // the web page.
        val simBuyUrl = getViewMode().deviceInfo.simBuyUrl
        if (simBuyUrl.isEmpty()) {
            showConfirmDialog(getString(R.string.no_out_lte_car))
        } else {
            WebViewUtil.gotoBuyLteTraffic(requireActivity(), getViewMode().deviceInfo)
        }
    }

    /**
     * Starts the cloud order queries for the current state and wires the banner's close and open
     * actions.
     */
    private fun initCloudOrderView() {
        queryDeviceSuitInfo()
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            // Closing stores when the banner was dismissed, and for "2"/"3" the remaining days, so
            // the ViewModel's hint logic can space out later banners.
            binding.flCloudOrder.visibility = View.GONE
            val cloudTimeSuit = getViewMode().deviceSuitTimeLiveData.value
            var hintDataTime = 0
            if (cloudTimeSuit != null) {
                if (cloudTimeSuit.seconds.isNotEmpty()) {
                    // Same day conversion as dealCloudHook: absolute seconds divided by 86400,
                    // truncated toward zero.
                    hintDataTime = abs(cloudTimeSuit.seconds.toInt()) / (24 * 3600)
                }
            }
            when (getViewMode().deviceInfo.cstoSuitState) {
                "0" -> {
                    DeviceInfoSp.setDeviceCloudOrderShow(getViewMode().deviceInfo.did, System.currentTimeMillis())
                }
                "2" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(getViewMode().deviceInfo.did, "2", System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(getViewMode().deviceInfo.did, "2", hintDataTime)
                    binding.cloudOrderView.tvOrderHint.text =
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay2)
                }
                "3" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(getViewMode().deviceInfo.did, "3", System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(getViewMode().deviceInfo.did, "3", hintDataTime)
                    binding.cloudOrderView.tvOrderHint.text =
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay3)
                }
            }
        }

        // Opens renewal only when a cached order exists, passing the first order as JSON; the
        // click is reported whenever the order list is non-null, even when it is empty.
        binding.flCloudOrder.setOnClickListener {
            val devOrder = getViewMode().deviceOrderLiveData.value
            if (devOrder != null) {
                if (devOrder.size>0){
                    val orderInfo=toJson(devOrder[0])
                    WebViewUtil.gotoCloudRenew(requireContext(), getViewMode().deviceInfo,orderInfo)
                }

                getViewMode().dealLiveClikeOrderPoint(getViewMode().deviceInfo)
            }
        }
    }

    /**
     * States "2" and "3" query suit time and orders of type "2", state "0" queries orders of type
     * "0", and other states go straight to the smart-alarm banner.
     */
    private fun queryDeviceSuitInfo() {
        if (getViewMode().deviceInfo.cstoSuitState == "2" || getViewMode().deviceInfo.cstoSuitState == "3") {
            getViewMode().queryDeviceSuitTime()
            getViewMode().queryDeviceOrder("2")
        }else if(getViewMode().deviceInfo.cstoSuitState == "0"){
            getViewMode().queryDeviceOrder("0")
        }else{
            dealSmartAlarmOrderHint()
        }
    }

    /**
     * Asks the ViewModel for smart-alarm hint text and shows the alarm banner with a pay or renew
     * button.
     */
    private fun dealSmartAlarmOrderHint() {
         getViewMode().getSmartAlarmOrderHint(requireContext()) {
             // No text means no banner.
             if (it.isEmpty()) return@getSmartAlarmOrderHint
             // The cloud banner has priority; the alarm banner never covers it.
             if (binding.flCloudOrder.visibility==View.VISIBLE) return@getSmartAlarmOrderHint
                isAlarmOrderHint=true
                binding.flAlarmOrder.visibility=View.VISIBLE
                val s = binding.iAlarmOrderLayout
                // Newlines become <br> because Html.fromHtml treats the text as HTML, where plain
                // newlines collapse.
                s.tvAlarmHint.text= Html.fromHtml(it.replace("\n", "<br>"))
             // An empty stored state labels the button "pay"; any other state labels it "renew".
             val devState=DeviceInfoSp.getSmartAlarmState(getViewMode().deviceInfo.did)
                if (""==devState){
                    s.tvAlarmBuy.text=getString(R.string.go_pay)
                }else{
                    s.tvAlarmBuy.text=getString(R.string.go_renew)
                }
                s.tvAlarmBuy.setOnClickListener {
                    // The report code depends on the stored state; an empty state whose first
                    // order has level "1" gets a fourth code.
                    var point="Gjbj127"
                    if ("2"==devState){
                        point="Gjbj131"
                    }else if ("3"==devState){
                        point="Gjbj129"
                    }
                    // With cached orders, the first one is sent to the renewal page at once. An
                    // empty list does nothing here, and a null list triggers the reminder load
                    // below.
                    val devList = getViewMode().deviceAlarmOrder.value
                    if (devList!=null){
                        if (devList.size>0){
                            if (""==devState&&"1"==devList[0].level){
                                point="Gjbj125"
                            }
                            val orderInfo=toJson(devList[0])
                            WebViewUtil.gotoAiAlarmRenew(requireContext(), getViewMode().deviceInfo,orderInfo, point = point)
                        }
                    }else{
                        // No cached alarm order yet: load the reminders, then open the renew page
                        getViewMode().getOrderReminders {
                            val alarmOrders = getViewMode().deviceAlarmOrder.value
                            if (!alarmOrders.isNullOrEmpty()) {
                                WebViewUtil.gotoAiAlarmRenew(requireContext(), getViewMode().deviceInfo,
                                    toJson(alarmOrders[0]), point = point)
                            }
                        }
                    }
                    PointUtil.appPoint(getViewMode().deviceInfo,"","A12",point, "2")
                }
                // Dismissal is stored with the current state, the "live" screen key and a
                // timestamp, which the hint logic uses to limit how often the banner returns.
                s.ivAlarmClose.setOnClickListener {
                    binding.flAlarmOrder.visibility=View.GONE
                    DeviceInfoSp.setDevice7DayAlarmOrderShow(getViewMode().deviceInfo.did
                        ,DeviceInfoSp.getSmartAlarmState(getViewMode().deviceInfo.did),
                    "live",System.currentTimeMillis())
                }
            }
        }

    /**
     * Guava EventBus handler; isRegisterEvent returns true so this fragment takes part in event
     * registration. It reacts only to events for the current device id, marks cloud storage active
     * and hides the renewal banner.
     */
    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>${toJson(cloudStorageRefresh)}>>")
        val deviceInfo = getViewMode().deviceInfo
        if (deviceInfo != null) {
            if (deviceInfo.did == cloudStorageRefresh.did) {
                // Tells the ViewModel the cloud state changed before the local copy is updated to
                // "1".
                getViewMode().notifyCloudStorage(deviceInfo.did, 1)
                deviceInfo.cstoSuitState = "1"
                updateHideCloudHook()
                binding.scBuy.tvBuyCloudState.text = getString(R.string.in_use)
            }
        }
    }

    /**
     * AI alarm purchase finished. The UI work is wrapped in runOnUI, and only an event for this
     * device id updates the state, label, tags and stored state to "1".
     */
    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>${toJson(event)}>>")
        runOnUI {
            val deviceInfo = getViewMode().deviceInfo
            if (deviceInfo != null) {
                if (deviceInfo.did == event.did) {
                    binding.flAlarmOrder.visibility=View.GONE
                    getViewMode().notifyCloudStorage(deviceInfo.did, 1)
                    deviceInfo.smartAlarmState = "1"
                    // After purchase, AI HD no longer needs the upgrade prompt, so the quality
                    // popup stops showing its hint.
                    isAiServiceHint=false
                    if (!getViewMode().deviceInfo.isHaveSoundSmartAlarm()){
                        if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(getViewMode().deviceInfo.did)){
                            binding.scBuy.tvBuyAiState.text=getString(com.miterel.aisee.res.R.string.intelligent_upgrade)
                        }else{
                            binding.scBuy.tvBuyAiState.text=getString(com.miterel.aisee.res.R.string.protecting)
                        }
                    }else{
                        binding.scBuy.tvBuyAiState.text=getString(com.miterel.aisee.res.R.string.protecting)
                    }
                    getViewMode().getTagByDid(getViewMode().deviceInfo.did)
                    DeviceInfoSp.setSmartAlarmState(event.did,"1")
                }
            }
        }
    }

    /**
     * Clears the cloud banner on the UI thread and forgets isOrderHint so rotation does not bring
     * it back.
     */
    private fun updateHideCloudHook() {
        runOnUI {
            isOrderHint=false
            binding.cloudOrderView.llCloudOrder.visibility = View.GONE
            binding.flCloudOrder.visibility = View.GONE
        }
    }

    /**
     * Resolves the PTZ channel for the selected panel and enables or disables every PTZ button
     * set: portrait, landscape and small.
     */
    private fun ptzEnable(ptzEnable:Boolean = false){
        var enable=ptzEnable
        // The channel comes from device type, selected panel and channel list; -1 converted with
        // toByte stays -1, which the check below treats as "no PTZ".
        getViewMode().ptzChannel=DeviceUtil.ptzChannel(getViewMode().deviceInfo.devType,currPtzIpc,getViewMode().ptzInfoList).toByte()
        // PTZ stays disabled when offline, when the panel does not support PTZ for this device
        // type, or when no channel resolved.
        if (!enable|| !DeviceUtil.isAddPtz(getViewMode().deviceInfo.devType,currPtzIpc)
            ||getViewMode().ptzChannel.toInt()==-1){
            enable=false
        }
        binding.ivPtzUp.isEnabled=enable
        binding.ivPtzDown.isEnabled=enable
        binding.ivPtzLeft.isEnabled=enable
        binding.ivPtzRight.isEnabled=enable
        binding.ivPtzBg.isEnabled=enable

        binding.ivHpPtzUp.isEnabled=enable
        binding.ivHpPtzDown.isEnabled=enable
        binding.ivHpPtzLeft.isEnabled=enable
        binding.ivHpPtzRight.isEnabled=enable
        binding.ivHpPtzBg.isEnabled=enable
        // The small three-panel PTZ pad follows the same enabled state.
        enableSmallPtz(enable)
        // 重置边框位置
        resetBorderUI(currPtzIpc)
    }

    /**
     * Highlights the border of the selected panel (0..3) with the green color; the shared helper
     * handles the other borders.
     */
    private fun resetBorderUI(currPtzIpc:Int) {
        resetBorderUI(mutableListOf<View?>(
            binding.videoPanelOneBorder,
            binding.videoPanelTwoBorder,
            binding.videoPanelThreeBorder,
            binding.videoPanelFourBorder), currPtzIpc,R.color.color_63FF5F)
    }

    /**
     * Only real four-channel devices address panels by channel index; other devices always use
     * channel 0.
     */
    private fun resetNowChannel(itemIndex:Int){
        if (DeviceUtil.isRealFour(getViewMode().deviceInfo.devType)){
            getViewMode().nowChannel = itemIndex
        }else{
            getViewMode().nowChannel = 0
        }
    }

    /**
     * For real four-channel devices the stream level is set before startLive: needSD forces the
     * middle stream, quality 1 or 3 asks for the high stream, and anything else uses middle. Other
     * devices start with whatever is already set.
     */
    private fun realStartLive(needSD: Boolean = false) {
        if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType)) {
            val nowVideoResolution = viewMode.nowVideoResolution
            val streamResolution = if (needSD) {
                CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
            } else if (nowVideoResolution == 1 || nowVideoResolution == 3) {
                CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
            } else {
                CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
            }
            viewMode.streamResolution = streamResolution
            viewMode.startLive()
        } else {
            viewMode.startLive()
        }
    }

    /**
     * Sets the tap handling for the landscape main panel and the four small panels, then refreshes
     * PTZ.
     */
    private fun initVideoPanelListener() {
        binding.videoPanel.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            // Toggles the PTZ and control overlays on the main video
            override fun onSingleClick() {
                if (binding.rlHpPtzLayout.visibility == View.VISIBLE) {
                    binding.rlHpPtzLayout.visibility = View.GONE
                    binding.llHpRightLayout.visibility = View.GONE
                    binding.llHpLeftLayout.visibility = View.GONE
                    binding.llHpCenterLayout.visibility = View.GONE
                    binding.rlLavTalk.visibility = View.GONE
                } else {
                    binding.rlHpPtzLayout.visibility = View.VISIBLE
                    binding.llHpRightLayout.visibility = View.VISIBLE
                    binding.llHpLeftLayout.visibility = View.VISIBLE
                    binding.llHpCenterLayout.visibility = View.VISIBLE
                    binding.rlLavTalk.visibility = View.VISIBLE

                    binding.llHpCenterLayout.bringToFront()
                    binding.rlHpPtzLayout.bringToFront()
                }
                // Zoom controls and battery/LTE info follow the overlay, so they appear and vanish
                // together.
                showIpcScale(binding.rlHpPtzLayout.visibility == View.VISIBLE)
                binding.llBatteryLteLayout.visibility =
                    if (binding.rlHpPtzLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            }

            override fun onDoubleClick() {
            }
        })

        // Panel index 0..3 is fixed per view here; taps on a panel select it for PTZ and
        // rendering.
        binding.ipcVideoOne.smallClickAction(0)
        binding.ipcVideoTwo.smallClickAction(1)
        binding.ipcVideoThree.smallClickAction(2)
        binding.ipcVideoFour.smallClickAction(3)
        ptzEnable(liveOnline)
    }

    /**
     * Same overlay toggle as the main panel's single tap, followed by moving PTZ to the given
     * panel.
     */
    private fun bigOnSingleClick(ipc: Int) {
        if (binding.rlHpPtzLayout.visibility == View.VISIBLE) {
            binding.rlHpPtzLayout.visibility = View.GONE
            binding.llHpRightLayout.visibility = View.GONE
            binding.llHpLeftLayout.visibility = View.GONE
            binding.llHpCenterLayout.visibility = View.GONE
            binding.rlLavTalk.visibility = View.GONE
        } else {
            binding.rlHpPtzLayout.visibility = View.VISIBLE
            binding.llHpRightLayout.visibility = View.VISIBLE
            binding.llHpLeftLayout.visibility = View.VISIBLE
            binding.llHpCenterLayout.visibility = View.VISIBLE
            binding.rlLavTalk.visibility = View.VISIBLE

            binding.llHpCenterLayout.bringToFront()
            binding.rlHpPtzLayout.bringToFront()
        }
        showIpcScale(binding.rlHpPtzLayout.visibility == View.VISIBLE)
        binding.llBatteryLteLayout.visibility =
            if (binding.rlHpPtzLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        switchCurrPtz(ipc)
    }

    /**
     * The channel is updated before currPtzIpc so ptzEnable computes the channel and border for
     * the new panel.
     */
    private fun switchCurrPtz(currIpc: Int) {
        resetNowChannel(currIpc)
        currPtzIpc = currIpc
        ptzEnable(liveOnline)
    }

    /**
     * Message and playback buttons post events for the host to switch fragments.
     */
    private fun initPermissionFunctionView() {
        binding.tvMessage.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment())
        }
        // Ends talk or recording if active; at first setup both flags are normally false.
        dealRecordVideoingAndTalkingExit()
    }

    /**
     * Sets per-panel render modes, connects each panel's renderer as a media interface to the
     * ViewModel, then registers decode handling for AI.
     */
    private fun initLiveView() {


        val devType = viewMode.deviceInfo.devType

        binding.ipcVideoOne.setRenderMode(DeviceUtil.renderMode(devType,0))
        binding.ipcVideoTwo.setRenderMode(DeviceUtil.renderMode(devType,1))
        binding.ipcVideoThree.setRenderMode(DeviceUtil.renderMode(devType,2))
        binding.ipcVideoFour.setRenderMode(DeviceUtil.renderMode(devType,3))


        // For these fake-four devices the main interface is registered last; other devices
        // register it first.
        if (DeviceUtil.isXc00FakeFour(devType)){
            viewMode.setLiveMediaInterfaceTwo(binding.ipcVideoTwo.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.ipcVideoThree.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceFour(binding.ipcVideoFour.videoRender as MediaInterface)

            viewMode.setLiveMediaInterface(binding.ipcVideoOne.videoRender as MediaInterface)
        }else{
            viewMode.setLiveMediaInterface(binding.ipcVideoOne.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceTwo(binding.ipcVideoTwo.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.ipcVideoThree.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceFour(binding.ipcVideoFour.videoRender as MediaInterface)
        }

        // Runs when ipcVideoOne knows its decoded size; AI setup is attempted only if the device's
        // config allows AI.
        binding.ipcVideoOne.setDecodeDone { width, height ->
            LogUtils.e("widthHeight:$width _$height")
            if (AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)) {
                // A stored flag for this size and channel count shows the AI hint without waiting
                // for initAi.
                if (AppSettingSp.getConfigSupportAiWHNUM(
                        width,
                        height,
                        howChannel()
                    )
                ) {
                    initAiServiceHint()
                }

                // The first decode at HD quality sends a one-time report per device, guarded by a
                // stored flag.
                if (nowVideoQuality == 1) {
                    if (!DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did)) {
                        PointUtil.appPoint(
                            viewMode.deviceInfo,
                            "a3",
                            "S3",
                            "Q112",
                            "2"
                        )
                        DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did, true)
                    }
                }


                // Starts the AI engine for this size; the callback reports success plus an info
                // value.
                P2pSDK.initAi(requireContext(), width, height, howChannel()) { state, info ->
                    if (state) {
                        initAiServiceHint()
                        // When the AI service must be bought, success is not stored and AI
                        // rendering stays off.
                        if (isAiServiceHint) {
                            return@initAi
                        }
                        // Remembers that this size and channel count support AI so later decodes
                        // can show the hint early.
                        AppSettingSp.setConfigSupportAiWHNUM(width, height, howChannel(), true)
                        // AI rendering is switched on for quality 3 or for 480x272 / 960x540 streams
                        if (nowVideoQuality == 3
                            || (width == 480 && height == 272)
                            || (width == 960 && height == 540)
                        ) {
                            // Reduces to lastVideoQuality != 3 && nowVideoQuality == 3; for
                            // example, last 1 and now 3 animate, while last 3 and now 3 do not.
                            val anim =
                                lastVideoQuality != 3 && (lastVideoQuality == 3 || nowVideoQuality == 3)

                            binding.ipcVideoOne.setUseAiNoAnim(anim)
                            binding.ipcVideoTwo.setUseAiNoAnim(anim)
                            binding.ipcVideoThree.setUseAiNoAnim(anim)
                            binding.ipcVideoFour.setUseAiNoAnim(anim)


                            binding.ipcVideoOne.useAi(true)
                            binding.ipcVideoTwo.useAi(true)
                            binding.ipcVideoThree.useAi(true)
                            binding.ipcVideoFour.useAi(true)

                            // Marks the special sizes so the quality popup keeps AI rendering when
                            // moving between HD and AI HD.
                            if (width == 480 && height == 272 || (width == 960 && height == 540)) {
                                is960Or480 = true
                            }


                            if (anim) {
                                PointUtil.appPoint(
                                    viewMode.deviceInfo,
                                    "a3",
                                    "S3",
                                    "Q111",
                                    "2"
                                )
                            }

                            PointUtil.appPoint(
                                viewMode.deviceInfo,
                                "a3",
                                "S3",
                                "Q114",
                                "2",
                                p12 = "1",
                                p13 = "${width}x${height}",
                                p15 = "1"
                            )


                            // Reports AI activation with the size; the info value becomes "0" or
                            // "1".
                            PointUtil.appPoint(
                                viewMode.deviceInfo,
                                "a3",
                                "S2",
                                "Q29",
                                "3",
                                p12 = "1",
                                p13 = "${width}x${height}",
                                p16 = if (info == 0) "0" else "1"
                            )
                        }
                    } else {

                        // initAi failed: the failure is reported with the decoded size.
                        PointUtil.appPoint(
                            viewMode.deviceInfo,
                            "a3",
                            "S3",
                            "Q114",
                            "2",
                            p12 = "0",
                            p13 = "${width}x${height}",
                            p15 = "0"
                        )
                    }
                }
            }

        }
        // Builds the base buttons, menus, flip and zoom wiring.
        newLiveUI()


    }

    /**
     * Channel count given to the AI config: 1 for fake-four and real-four devices, 2 otherwise.
     */
    private fun howChannel(): Int {
        return if (DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType) || DeviceUtil.isRealFour(viewMode.deviceInfo.devType)) {
            1
        } else {
            2
        }
    }

    /**
     * Runs on the UI thread: sets the "new" badge from the stored seen flag, then shows the AI
     * support dialog once per device while the fragment is visible.
     */
    private fun showSupportAiDialog() {
        runOnUI(this) {

            binding.tvQualityNew.visibility =
                if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE
            binding.tvHpQualityNew.visibility =
                if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE


            if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && isVisible) {
                SupportAiDialog(requireContext()).show()
                DeviceInfoSp.setDeviceAiFirstDialogShowState(viewMode.deviceInfo.did, true)
                PointUtil.appPoint(
                    viewMode.deviceInfo,
                    "a3",
                    "S3",
                    "Q113",
                    "2"
                )
            }
        }
    }

    /**
     * Decides between the AI upgrade dialog and the AI support dialog from the device's AI service
     * data, once per fragment instance.
     */
    private fun initAiServiceHint() {
        runOnUI(this) {
            if (fistAiHint) {
                fistAiHint=false
                // A null service record leaves isAiServiceHint unchanged and shows neither dialog.
                viewMode.deviceInfo.did.AiSrData()?.let {
                    if (it.improveFree == "0") {
                        // Upgrade is needed when improveFree is "0", ifOverTime is "1", no smart
                        // alarm is active and AI alarm is supported.
                        if (it.ifOverTime == "1" && !viewMode.deviceInfo.isHaveSmartAlarm && viewMode.deviceInfo.isSupportAiAlarm) {
                            isAiServiceHint = true
                            // The first time the full upgrade dialog appears and the flag is
                            // stored; afterwards the shorter variant may appear when the 7-day
                            // check allows, and its timestamp is updated.
                            if (!DeviceInfoSp.getDeviceAiServiceHintShow(it.did)) {
                                UpgradeAiDialog(requireContext()).apply {
                                    setDeviceInfo(viewMode.deviceInfo)
                                    setMsgEnd(true)
                                }.show()
                                DeviceInfoSp.setDeviceAiServiceHintShow(it.did, true)
                            } else {
                                if (DeviceInfoSp.getDevice7DayAiServiceHint(it.did)) {
                                    UpgradeAiDialog(requireContext()).apply {
                                        setDeviceInfo(viewMode.deviceInfo)
                                        setMsgEnd(false)
                                    }.show()
                                    DeviceInfoSp.setDevice7DayAiServiceHint(
                                        it.did,
                                        System.currentTimeMillis()
                                    )
                                }
                            }
                        } else {
                            isAiServiceHint = false
                            showSupportAiDialog()
                        }
                    } else {
                        isAiServiceHint = false
                        showSupportAiDialog()
                    }
                }
            }

        }
    }

    /**
     * Builds and shows the quality popup. The chosen item sets nowVideoQuality and stream level,
     * updates AI rendering and restarts the stream where needed.
     */
    private fun showVideoQualityPopup(showView: View?) {
        // Quality cannot change during recording, because the stream restarts.
        if (isVideoRecord) {
            showErrorMsg(getString(R.string.place_stop_record))
            return
        }
        // In portrait, the upgrade banner appears before the popup when AI must be bought and the
        // banner is not already up.
        if (isAiServiceHint && !isLandscape(requireActivity()) && binding.flAiUpgrade.visibility != View.VISIBLE) {
            showAiUpgrageHint()
        }
        // The stored quality defaults to the middle-stream value when none is saved.
        nowVideoQuality =
            DeviceInfoSp.getLiveHdType(viewMode.deviceInfo.did, StreamResolution.STREAM_MIDDLE.value)
        val menus = ArrayList<PopupMenu.Menu>()
        // 1 = HD, 2 = SD, 3 = AI HD
        if(!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            // Before the AI dialog or AI hint has been seen, only HD and SD are offered;
            // afterwards AI HD is added at position 0, which shifts the other items.
            menus.add(
                PopupMenu.Menu(
                    getString(R.string.hd),
                    nowVideoQuality == 1
                )
            )
            menus.add(
                PopupMenu.Menu(
                    getString(R.string.sd),
                    nowVideoQuality == 2
                )
            )
        }else{
            menus.add(
                PopupMenu.Menu(
                    getString(R.string.ai_hd),
                    nowVideoQuality == 3
                )
            )
            menus.add(
                PopupMenu.Menu(
                    getString(R.string.hd),
                    nowVideoQuality == 1
                )
            )
            menus.add(
                PopupMenu.Menu(
                    getString(R.string.sd),
                    nowVideoQuality == 2
                )
            )
        }
        val popupMenu = PopupMenu(requireContext())
        // The popup's badge dot mirrors the "new" label beside the quality selector.
        popupMenu.setShowPoint(object : PopupMenu.ShowPoint {
            override fun showPoint(): Boolean {
                return binding.tvQualityNew.visibility == View.VISIBLE
            }
        })
        // Shows a hint mark on the AI item while purchase is needed, reporting each time the popup
        // asks.
        popupMenu.setShowPointHint(object :PopupMenu.ShowPointHint{
            override fun showPointHint(): Boolean {
                if(isAiServiceHint){
                    PointUtil.appPoint(
                        viewMode.deviceInfo,
                        "bj1",
                        "A11",
                        "CQ5",
                        "1"
                    )
                }
                return isAiServiceHint
            }
        })
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                // Saved before any change so later checks and the purchase rollback can compare
                // old and new quality.
                lastVideoQuality = nowVideoQuality
                var selectPop = menu.text
                if(!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)){
                    // Two-item menu: position 0 (HD) becomes quality 1 with the high stream, and
                    // position 1 (SD) becomes quality 2 with the middle stream.
                    if(position == 0){
                        viewMode.streamResolution = StreamResolution.STREAM_HIGH
                    }else{
                        viewMode.streamResolution = StreamResolution.STREAM_MIDDLE
                    }
                    nowVideoQuality = position + 1
                }else{
                    // AI rendering is first turned off for every stream other than the special
                    // sizes; for those sizes it is turned off only when coming from SD or picking
                    // SD.
                    if((is960Or480 && (lastVideoQuality == 2 || position == 2)) || !is960Or480){
                        binding.ipcVideoOne.setUseAiNoAnim(false)
                        binding.ipcVideoTwo.setUseAiNoAnim(false)
                        binding.ipcVideoThree.setUseAiNoAnim(false)
                        binding.ipcVideoFour.setUseAiNoAnim(false)
                        binding.ipcVideoOne.useAi(false)
                        binding.ipcVideoTwo.useAi(false)
                        binding.ipcVideoThree.useAi(false)
                        binding.ipcVideoFour.useAi(false)
                    }
                    // Three-item menu: position 0 becomes quality 3 (AI HD) and position 1 quality
                    // 1 (HD), both on the high stream; position 2 becomes quality 2 on the middle
                    // stream.
                    if (position == 0 || position == 1) {
                        viewMode.streamResolution = StreamResolution.STREAM_HIGH
                        nowVideoQuality = if (position == 0) 3 else 1
                        if (position == 0) {
                            // Purchase needed: the purchase page opens and the label reverts to
                            // the previous HD or SD text. The stream still restarts below at the
                            // restored quality.
                            if (isAiServiceHint) {
                                WebViewUtil.gotoByAiAlarm(
                                    requireContext(),
                                    viewMode.deviceInfo.did,
                                    "26",
                                    viewMode.deviceInfo
                                )
                                // Keep the previous quality until the AI service is enabled
                                nowVideoQuality = lastVideoQuality
                                when (nowVideoQuality) {
                                    2 -> {
                                        selectPop = getString(R.string.sd)
                                    }
                                    1 -> {
                                        selectPop = getString(R.string.hd)
                                    }
                                }
                                PointUtil.appPoint(
                                    viewMode.deviceInfo, "bj1",
                                    "A11", "CQ6", "2"
                                )
                            } else {
                                // Picking AI HD from HD switches AI rendering back on at once,
                                // with animation, and reports it.
                                if (lastVideoQuality == 1){
                                    binding.ipcVideoOne.setUseAiNoAnim(true)
                                    binding.ipcVideoTwo.setUseAiNoAnim(true)
                                    binding.ipcVideoThree.setUseAiNoAnim(true)
                                    binding.ipcVideoFour.setUseAiNoAnim(true)
                                    binding.ipcVideoOne.useAi(true)
                                    binding.ipcVideoTwo.useAi(true)
                                    binding.ipcVideoThree.useAi(true)
                                    binding.ipcVideoFour.useAi(true)
                                    PointUtil.appPoint(
                                        viewMode.deviceInfo, "a3",
                                        "S3", "Q111", "2"
                                    )

                                    PointUtil.appPoint(
                                        viewMode.deviceInfo, "a3",
                                        "S3", "Q114", "2",
                                        p11 = "1", p18 = "1"
                                    )
                                }
                            }
                        }
                    } else {
                        nowVideoQuality = 2
                        viewMode.streamResolution = StreamResolution.STREAM_MIDDLE
                    }
                }
                // Stores whether AI HD is the selected label, by comparing the displayed text.
                AppSettingSp.setConfigSelectedAi(viewMode.deviceInfo.did, selectPop == getString(R.string.ai_hd))
                binding.tvVideoQuality.text = selectPop
                binding.tvHpVideoQuality.text = selectPop
                popupMenu.dismiss()
                /**
                 * 四系通
                 */
                if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType)) {
                    // On real four-channel devices in the portrait grid the new quality is not
                    // applied, because the grid runs on the reduced stream; it takes effect when a
                    // camera is enlarged or in landscape.
                    if (!isLandscape(requireActivity())) {
                        if (nowVideoPanelIsBig || spBigCameraIndex > 0) {
                            viewMode.nowVideoResolution = nowVideoQuality
                            viewMode.startLive()
                        }
                    } else {
                        viewMode.nowVideoResolution = nowVideoQuality
                        viewMode.startLive()
                    }
                } else {
                    viewMode.nowVideoResolution = nowVideoQuality
                    viewMode.startLive()
                }
            }
        })
        // On dismiss the arrow icon collapses; once the AI dialog has been seen, the "new" badge
        // is cleared for good.
        popupMenu.setOnDismissListener(object :PopupMenu.OnDismissListener{
            override fun onDismiss() {
                expendQvIcon(false,showView as TextView)
                if(DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)){
                    DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did,true)
                    binding.tvQualityNew.visibility = View.GONE
                    binding.tvHpQualityNew.visibility = View.GONE
                }
            }
        })
        if (isLandscape(requireActivity())) {
            popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        } else {
            popupMenu.setBackGroup(R.mipmap.ic_popup_bg)
        }
        popupMenu.setMenuData(menus)
        // The popup opens above the button in landscape and below it in portrait.
        val window = popupMenu.setBlurBackgroundEnable(false).setBackground(0)
        window.setPopupGravity(if (isLandscape(requireActivity())) Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM else Gravity.CENTER_HORIZONTAL or Gravity.TOP)
        window.showPopupWindow(showView)

        expendQvIcon(true, showView as TextView)
    }

    /**
     * Swaps the arrow drawable beside the quality label and adds 5dp padding while open; bounds
     * must be set because setCompoundDrawables uses them as given.
     */
    private fun expendQvIcon(expend:Boolean,textView: TextView) {
        runOnUI { binding.run {
            if(expend){
                textView.compoundDrawablePadding = DisplayUtil.dp2px(context = requireContext(),5f)
            }else{
                textView.compoundDrawablePadding = 0
            }
            val drawableOpen = ContextCompat.getDrawable(requireContext(),R.mipmap.ic_qv_audio_bottom_open)
            val drawableClose = ContextCompat.getDrawable(requireContext(),R.mipmap.ic_qv_audio_bottom)
            drawableOpen?.setBounds(0,0, drawableOpen.minimumWidth,drawableOpen.minimumHeight)
            drawableClose?.setBounds(0,0, drawableClose.minimumWidth,drawableClose.minimumHeight)
            val drawable = if(expend){
                drawableOpen
            }else{
                drawableClose
            }
            drawable?.let{
                textView.setCompoundDrawables(null, null,drawable, null)
            }
        } }
    }

    /**
     * Shows the AI upgrade banner at most once per day, as decided by the stored daily flag, with
     * a countdown, a sweep animation and buy/close buttons.
     */
    private fun showAiUpgrageHint() {
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) {
            binding.flAiUpgrade.visibility = View.VISIBLE
            binding.flAiUpgrade.bringToFront()

            // 超过8秒，自动关闭
            aiCountTime.call { time, _ ->
                binding.iAiUpgrade.tvAiTime.text = "${8 - time}s"
                // The label shows 8 minus the callback value, for example "5s" at 3, and the
                // banner hides when the value reaches 8.
                if (time.toInt() == 8) {
                    binding.flAiUpgrade.visibility = View.GONE
                }
            }
            aiCountTime.start()

            // 动画
            binding.iAiUpgrade.run {
                // The sweep image starts 173dp off the left edge and moves 423px right over one
                // second.
                var ivAiAnimW: Int = DpUtil.dp2px(requireContext(), 173)
                var ivAiAnimLp : RelativeLayout.LayoutParams
                ivAiAnimLp = RelativeLayout.LayoutParams(ivAiAnimW, RelativeLayout.LayoutParams.MATCH_PARENT)
                ivAiAnimLp.marginStart = DpUtil.dp2px(requireContext(), -173)
                ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
                ivAiAnim.layoutParams = ivAiAnimLp
                ivAiAnim.animate()
                    .translationX(423f)
                    .setDuration(1000L)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            // Move the sweep back out of sight once it has passed
                            ivAiAnim.translationX = 0f
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    .start()

                // 关闭
                this.ivAiClose.setOnClickListener {
                    // Closing stores today's timestamp so the daily check suppresses the banner.
                    binding.flAiUpgrade.visibility = View.GONE
                    DeviceInfoSp.setDeviceTodayAiServiceHint(viewMode.deviceInfo.did, System.currentTimeMillis())
                }

                // 购买
                this.btnAiBuy.setOnClickListener {
                    // Buying opens the AI purchase page with source code "27".
                    WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "27", viewMode.deviceInfo)
                    // 埋点
                    PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ8", "2")
                }

            // 埋点
            PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ7", "1")
            }

        }
    }

    // 灯效列表
    private fun showLightPopup() {
        // Lists the three light modes; the checked item matches the current mode value 1..3.
        val menuList = arrayListOf<PopupMenu.Menu>()
        menuList.add(
            PopupMenu.Menu(
                getString(R.string.back_and_white),
                viewMode.getLightModeLiveData.value == 1
            )
        )
        menuList.add(
            PopupMenu.Menu(
                getString(R.string.full_color),
                viewMode.getLightModeLiveData.value == 2
            )
        )
        menuList.add(
            PopupMenu.Menu(
                getString(R.string.brain_power),
                viewMode.getLightModeLiveData.value == 3
            )
        )

        val popupMenu: PopupMenu = PopupMenu(requireContext())
        popupMenu.onItemListener = object : PopupMenu.OnItemListener {
            override fun onItem(itemPosition: Int, menu: PopupMenu.Menu) {
                // Menu position 0..2 maps to mode 1..3.
                viewMode.setLightMode(itemPosition + 1)
                popupMenu.dismiss()
            }

        }
        popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(menuList)
        popupMenu.setBlurBackgroundEnable(false)
            .setBackground(0)
        // Portrait anchors below ivLight; landscape anchors to the right of ivHpLight.
        if (!requireActivity().isLandscape()) {
            popupMenu.offsetY = Screen.dip2px(requireContext(), 5f)
            popupMenu.setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow(binding.ivLight)
        } else {
            popupMenu.offsetX = Screen.dip2px(requireContext(), 10f)
            popupMenu.setPopupGravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)
                .showPopupWindow(binding.ivHpLight)
        }
    }

    /**
     * Each arrow sends a direction code to the camera on press and 0 on release or cancel, so
     * movement lasts only while the finger is down; the pressed image is cleared on release.
     */
    private fun initPtzListener() {
        binding.ivPtzUp.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzUp.setImageDrawable(null)
                }
            }
            // Returning true consumes the gesture, which is needed to receive the matching
            // ACTION_UP.
            true
        }

        binding.ivPtzLeft.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzLeft.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzDown.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzRight.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzRight.setImageDrawable(null)
                }
            }
            true
        }

        // Landscape arrows send the same codes as the portrait ones.
        binding.ivHpPtzUp.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivHpPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzUp.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzLeft.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivHpPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzLeft.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzDown.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivHpPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzRight.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivHpPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzRight.setImageDrawable(null)
                }
            }
            true
        }
    }

    // lte相关
    private fun initLteView() {
        // Only LTE devices observe SIM state; others hide the LTE label.
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            // 观察sim卡状态
            viewMode.simStateLiveData.observe(this) {
                // A negative result is fatal: the stream is released, the device disconnected, and
                // either dialog button closes the activity.
                if (it.result < 0) {
                    viewMode.release()
                    viewMode.disConnect()
                    var content: String = getString(R.string.sim_not_mate_device)
                    // Results -2, -3 and -4 get specific messages; any other negative value keeps
                    // the generic mismatch message.
                    if (it.result == -2) {
                        content = getString(R.string.imei_validation_failed_hint)
                    } else if (it.result == -3) {
                        content = getString(R.string.region_not_supported_hint)
                    } else if (it.result == -4) {
                        content = getString(R.string.did_error_hint)
                    }
                    showConfirmDialog(content, cancelListener = {
                        requireActivity().finish()
                    }) {
                        requireActivity().finish()
                    }
                    return@observe
                }
                // 信号显示
                var drawableLte: Drawable? = null
                // Signal 1..25 shows one bar and 76..100 four bars; 0, negatives and values above
                // 100 show the empty icon. For example, 60 shows three bars.
                drawableLte = if (it.signalLevel in 1..25)
                    requireContext().getDrawable(R.mipmap.ic_single_1_fff)
                else if (it.signalLevel in 26..50)
                    requireContext().getDrawable(R.mipmap.ic_single_2_fff)
                else if (it.signalLevel in 51..75)
                    requireContext().getDrawable(R.mipmap.ic_single_3_fff)
                else if (it.signalLevel in 76..100)
                    requireContext().getDrawable(R.mipmap.ic_single_4_fff)
                else requireContext().getDrawable(R.mipmap.ic_single_0_fff)

                // lte运营商
                when (it.simOperator) {
                    // Operator codes are matched in groups to three carrier name strings;
                    // unmatched codes leave the previous text.
                    46000, 46008, 46013, 46024 -> {
                        // 中国移动
                        binding.tvLte.setText(R.string.cmcc)
                        binding.tvHpLte.setText(R.string.cmcc)
                    }

                    46001 -> {
                        // 中国联通
                        binding.tvLte.setText(R.string.unicom)
                        binding.tvHpLte.setText(R.string.unicom)
                    }

                    46011, 46110 -> {
                        // 电信
                        binding.tvLte.setText(R.string.telecom)
                        binding.tvHpLte.setText(R.string.telecom)
                    }

                    else -> {

                    }
                }

                // Bounds are required because setCompoundDrawables draws with the drawable's
                // bounds as they are.
                if (drawableLte != null) {
                    drawableLte.setBounds(
                        0, 0,
                        drawableLte.minimumWidth,
                        drawableLte.minimumHeight
                    )
                }

                binding.tvLte.setCompoundDrawables(drawableLte, null, null, null)
                binding.tvHpLte.setCompoundDrawables(drawableLte, null, null, null)

                // The last operator and signal are stored per device for use elsewhere.
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, it.simOperator)
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, it.signalLevel)
            }
        } else {
            binding.tvLte.visibility = View.GONE
        }
    }

    /**
     * Devices with a battery get an observer that picks one of four level icons, with a USB
     * variant while charging; others hide the portrait icon.
     */
    private fun initBatteryView() {
        //电池
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            viewMode.batteryInfoLiveData.observe(this) {
                // Bands are 0..25, 26..50 and 51..75; anything else, including values above 100 or
                // below 0, uses the fourth icon. For example, 30 while charging shows the second
                // USB icon.
                if (it.level in 0..25) {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1)
                    }
                } else if (it.level in 26..50) {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2)
                    }
                } else if (it.level in 51..75) {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3)
                    }
                } else {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4)
                    }
                }
                // The latest level is stored per device.
                DeviceInfoSp.setBatteryVolume(viewMode.deviceInfo.did, it.level)
            }
        } else {
            binding.ivBattery.isVisible = false
        }
    }

    private fun initFakeTimeView() {
        viewMode.osdTimeStr.observe(this) {

            // The third panel's OSD passes through filterOsd, which blanks it for one device type.
            val formatOsdTime: String = filterOsd(it)

            binding.tvOsdTwo.text = it
            binding.tvOsdThree.text = formatOsdTime
            binding.tvOsdFour.text = it
            // Pager pages 1..3 get the same OSD text.
            vpOsd(it)
        }
    }

    /**
     * Shows the initial quality label, binds the landscape button and formats the data rate.
     */
    private fun initKBSView() {
        binding.tvVideoQuality.text = aiWh.getHdType()
        binding.tvHpVideoQuality.text = aiWh.getHdType()
        // Entering landscape only requests the orientation; onConfigurationChanged then rebuilds
        // the layout.
        binding.ivHp.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }


        viewMode.kbsLiveData.observe(this) {

            // Two decimals, for example 12.345 becomes "12.35KB/s".
            binding.tvKbs.text = String.format("%.2fKB/s", it)
            binding.tvHpKbs.text = String.format("%.2fKB/s", it)

            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()

            // Every tenth rate update also refreshes battery and SIM state
            if (time % 10 == 0) {
                if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
                    viewMode.getBattery()
                }
                if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
                    viewMode.getSim()
                }
            }
            time += 1
        }
    }

    private fun initTitleBarView() {
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName
        // Back only forces portrait; it does not leave the screen.
        binding.ivBack.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Opens device settings with the device info and fromType 1.
        binding.ivRight.setOnClickListener {
            ARouter.getInstance()
                .build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", viewMode.deviceInfo)
                .withInt("fromType", 1).navigation()
        }
    }

    /**
     * Wires the portrait function pager; clicks are mapped by position, not by menu id.
     */
    private fun initMenuView() {
        binding.vpPage.adapter = videoPageAdapter
        videoPageAdapter.itemClickListener = object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                // 0 sound, 1 PTZ pad, 2 talk, 3 screenshot, 4 video recording, 5 calibration.
                when (position) {
                    0 -> {
                        voiceAction(!isPlaySound)
                    }

                    1 -> {//云台
                        binding.flPtzLayout.isVisible = true
                        binding.vpPage.isVisible = false
                        ptzEnable(liveOnline)
                    }

                    2 -> {
                        // Starting talk goes through the explanation dialog and permission check;
                        // stopping is immediate.
                        if (!isTalk) {
                            showRecordAudioDialog()
                        } else {
                            isTalk = !isTalk
                            endRecord()
                            binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk_000)
                        }
                    }

                    3 -> {
                        showStoragePermission()
                    }

                    4 -> {
                        // Starting recording goes through the storage permission flow, which
                        // starts it only on success.
                        if (!isVideoRecord) {
                            showRecordVideoStoragePermission()
                        } else {
                            isVideoRecord = !isVideoRecord
                            endVideoRecord()
                        }
                    }

                    // Calibration starts by fetching device info with nowIsAutoAdjust set; see the
                    // deviceInfoLiveData observer.
                    5 -> {
                        showLoading()
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    }
                }
            }
        }
        // Closing the PTZ pad returns to the function pager.
        binding.ivPtzClose.setOnClickListener {
            binding.flPtzLayout.isVisible = false
            binding.vpPage.isVisible = true
        }
        //flash light
        binding.ivLight.setOnClickListener {
            showLightPopup()
        }
    }

    /**
     * Landscape buttons reuse the same actions as portrait; talk and record flip their flag
     * immediately rather than waiting for the result.
     */
    private fun initHpMenuView() {
        binding.ivHpLight.setOnClickListener {
            showLightPopup()
        }
        binding.ivHpShot.setOnClickListener {
            showStoragePermission()
        }
        binding.ivHpVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        binding.ivHpTalk.setOnClickListener {
            if (isTalk) {
                endRecord()
                isTalk = false
            } else {
                checkRecordPermission()
                // isTalk is set even while the permission request is pending; a denial clears it
                // in the launcher callback.
                isTalk = true
            }
        }
        binding.ivHpRecord.setOnClickListener {
            if (isVideoRecord) {
                endVideoRecord()
                isVideoRecord = false
            } else {
                showRecordVideoStoragePermission()
                // isVideoRecord is set before permission is known; declining the dialog or the
                // permission clears it.
                isVideoRecord = true
            }
        }
    }

    /**
     * Shows the calibration progress dialog in the child fragment manager.
     */
    private fun showAutoAdjustLoadingDialog() {
        AutoAdjustDialog().show(childFragmentManager)
    }

    // A model starting with 'P' picks its preset position by the next digit
    private fun autoAdjust(deviceInfo: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP) {
        if (deviceInfo.model[0].toInt() == 80) {
            when (deviceInfo.model[1].toInt()) {
                48, 49 -> viewMode.setAdJustPosition(50, 0)
                50 -> viewMode.setAdJustPosition(50, 100)
                51 -> viewMode.setAdJustPosition(50, 35)
                52 -> viewMode.setAdJustPosition(50, 50)
                else -> viewMode.setAdJustPosition(50, 0)
            }
        } else {
            // Any model not handled above uses the same default preset as the fallback branch.
            viewMode.setAdJustPosition(50, 0)
        }
    }

    /**
     * Shows an explanation dialog before the system prompt when the microphone permission is
     * missing; declining does nothing.
     */
    private fun showRecordAudioDialog() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(content = getString(R.string.request_record_audio_permission_content), sureListener = {
                checkRecordPermission()
            }, cancelListener = {}, cancel = getString(R.string.not_open), sure = getString(R.string.open), colorId = R.color.color_666666, title = getString(R.string.request_record_audio_permission_title))
        } else {
            checkRecordPermission()
        }
    }

    /**
     * Asks for the microphone permission through the launcher, or starts talk when already
     * granted.
     */
    private fun checkRecordPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            startRecord()
        }
    }

    /**
     * API 33 and newer check READ_MEDIA_VIDEO; older versions check READ_EXTERNAL_STORAGE. Either
     * grant leads to startVideoRecord.
     */
    private fun checkVideoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                startVideoRecord()
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                startVideoRecord()
            }
        }
    }

    /**
     * Public read of whether the 10-minute limit ended the last recording.
     */
    fun isRecordingStopped(): Boolean {
        return isRecordingStopped
    }

    /**
     * Starts MP4 recording on the panels used by this device type, shows the timer and marks
     * recording in both the fragment and DeviceInfoSp.
     */
    private fun startVideoRecord() {
        // The kbs row takes the quality bar's height before the bar is hidden, so the layout does
        // not jump; the hide is posted to run after the new height applies.
        val layoutParams = binding.llKbsLayout.layoutParams
        layoutParams.height = binding.flVideoQuality.height
        binding.llKbsLayout.layoutParams = layoutParams
        binding.llKbsLayout.post {
            binding.flVideoQuality.visibility = View.GONE
            binding.flHpVideoQuality.visibility = View.GONE
        }
        binding.tvRecordVideo.visibility = View.VISIBLE
        binding.tvRecordVideo.bringToFront()
        isVideoRecord = true
        isRecordingStopped = false
        DeviceInfoSp.setIsVideoRecord(true)
        // Fake-four devices record one file, real four-channel devices four and all others two.
        when {
            DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType) -> {
                nowFileNameOne = "${System.currentTimeMillis()}.mp4"
                nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
                binding.ipcVideoOne.startRecord(nowPathOne)
            }

            DeviceUtil.isRealFour(viewMode.deviceInfo.devType) -> {
                nowFileNameOne = "${System.currentTimeMillis()}.mp4"
                nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
                binding.ipcVideoOne.startRecord(nowPathOne)
                // Millisecond offsets +1, +2 and +3 keep the names apart when all four are created
                // within the same millisecond.
                nowFileNameTwo = "${System.currentTimeMillis() + 1}.mp4"
                nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
                binding.ipcVideoTwo.startRecord(nowPathTwo)
                nowFileNameThree = "${System.currentTimeMillis() + 2}.mp4"
                nowPathThree = createVideoPath(nowFileNameThree, viewMode.deviceInfo.did)
                binding.ipcVideoThree.startRecord(nowPathThree)
                nowFileNameFour = "${System.currentTimeMillis() + 3}.mp4"
                nowPathFour = createVideoPath(nowFileNameFour, viewMode.deviceInfo.did)
                binding.ipcVideoFour.startRecord(nowPathFour)
            }

            else -> {
                nowFileNameOne = "${System.currentTimeMillis()}.mp4"
                nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
                binding.ipcVideoOne.startRecord(nowPathOne)
                nowFileNameTwo = "${System.currentTimeMillis() + 1}.mp4"
                nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
                binding.ipcVideoTwo.startRecord(nowPathTwo)
            }
        }
        countTime.call { second, _ ->
            recordTimeStringBuffer.setLength(0)
            // The callback value is treated as seconds: 125 gives minute 2 and second 5, shown as
            // "02:05".
            val realSecond = second % 60
            val minute = second / 60
            if (minute < 10) {
                recordTimeStringBuffer.append("0${minute}")
            } else {
                recordTimeStringBuffer.append(minute)
            }
            recordTimeStringBuffer.append(":")
            if (realSecond < 10) {
                recordTimeStringBuffer.append("0${realSecond}")
            } else {
                recordTimeStringBuffer.append(realSecond)
            }
            binding.tvRecordVideo.text = recordTimeStringBuffer
            binding.tvRecordVideo.bringToFront()
            // At 600 seconds (10:00) recording stops; isRecordingStopped keeps later ticks from
            // calling endVideoRecord again.
            if (second >= 600) {
                if (!isRecordingStopped) {
                    // 避免重复调用
                    isRecordingStopped = true
                    endVideoRecord()
                }
            }
        }
        // The timer starts after its callback is set; the landscape button, label and menu item 1
        // then turn active.
        countTime.start()
        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))
        adapter.refresh(1, true)
    }

    /**
     * Stops the timer and panels, copies the files and restores the quality controls. It can be
     * called when nothing is recording; only the file work is skipped then.
     */
    private fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"
        recordTimeStringBuffer.setLength(0)
        countTime.cancel()
        isVideoRecord = false
        DeviceInfoSp.setIsVideoRecord(false)
        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_no_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_ffffff))
        // The success message appears whenever the fragment is visible, even if no file was
        // recorded.
        if (this.isVisible) {
            showSuccessMsg(getString(R.string.record_video_success))
        }
        // A non-empty first name means recording files exist; the names are cleared afterwards so
        // a second call skips stopping and copying.
        if (nowFileNameOne.isNotEmpty()) {
            when {
                DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType) -> {
                    binding.ipcVideoOne.stopRecord()
                    val newPath = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathOne, newPath)
                    nowFileNameOne = ""
                }
                DeviceUtil.isRealFour(viewMode.deviceInfo.devType) -> {
                    binding.ipcVideoOne.stopRecord()
                    binding.ipcVideoTwo.stopRecord()
                    binding.ipcVideoThree.stopRecord()
                    binding.ipcVideoFour.stopRecord()
                    val newPath1 = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathOne, newPath1)
                    val newPath2 = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathTwo, newPath2)
                    val newPath3 = createVideoPath(nowFileNameThree, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathThree, newPath3)
                    val newPath4 = createVideoPath(nowFileNameFour, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathFour, newPath4)
                    nowFileNameOne = ""
                    nowFileNameTwo = ""
                    nowFileNameThree = ""
                    nowFileNameFour = ""
                }
                else -> {
                    binding.ipcVideoOne.stopRecord()
                    binding.ipcVideoTwo.stopRecord()
                    val newPath1 = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathOne, newPath1)
                    val newPath2 = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathTwo, newPath2)
                    nowFileNameOne = ""
                    nowFileNameTwo = ""
                }
            }
        }
        // The portrait quality bar returns; the landscape one shows only in landscape.
        binding.flVideoQuality.visibility = View.VISIBLE
        binding.flHpVideoQuality.visibility = if (isLandscape(requireActivity())) {
            View.VISIBLE
        } else {
            View.GONE
        }
        adapter.refresh(1, false)
    }

    private fun showRecordVideoStoragePermission() {
        // API 33 and up checks READ_MEDIA_VIDEO; older versions check READ_EXTERNAL_STORAGE. The
        // dialog appears only when the permission is missing, and its "not open" action only
        // clears isVideoRecord.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(getString(R.string.request_storage_permission_content), {
                checkVideoPermission()
            }, {
                isVideoRecord = false

            }, getString(R.string.not_open), getString(R.string.open), R.color.color_666666, getString(R.string.request_storage_permission_title))
        } else {
            checkVideoPermission()
        }
    }

    /**
     * API 33 and newer check READ_MEDIA_IMAGES; older versions check WRITE_EXTERNAL_STORAGE.
     * Declining the dialog does nothing.
     */
    private fun showStoragePermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(getString(R.string.request_storage_permission_content), {
                checkPicturePermission()
            }, {

            }, getString(R.string.not_open), getString(R.string.open), R.color.color_666666, getString(R.string.request_storage_permission_title))
        } else {
            checkPicturePermission()
        }
    }

    /**
     * Requests the picture permission through the launcher, whose grant leads to screenShot, or
     * captures at once when already granted.
     */
    private fun checkPicturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                screenShot()
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                screenShot()
            }
        }
    }

    // Each saved capture ends the loading and tells the user it was saved.
    private fun screenShotUiOne(path: String) { hindLoading(); showSuccessMsg(getString(R.string.save_success)) }
    /**
     * The other three panels share the same completion handling.
     */
    private fun screenShotUiTwo(path: String) = screenShotUiOne(path)
    private fun screenShotUiThree(path: String) = screenShotUiOne(path)
    private fun screenShotUiFour(path: String) = screenShotUiOne(path)

    // Captures the four camera views one after another.
    private fun screenShot() {
        // Stops a second capture from starting while one is still running; the flag is cleared
        // only in the last callback.
        if (screenShoting) return
        screenShoting = true

        val recordFileTime = System.currentTimeMillis()
        val fileName = "$recordFileTime.jpeg"
        // Each capture is written to the path createPicPath returns by default and then copied to
        // the path it returns with false for the same name.
        val cryptoFile = createPicPath(fileName, viewMode.deviceInfo.did)
        val file = createPicPath(fileName, viewMode.deviceInfo.did, false)
        showLoading()
        // Captures run one after another: each panel's callback starts the next panel. A null
        // result skips only that panel's copy and message.
        binding.ipcVideoOne.screenShotAction({
            if (it != null) {
                runOnUI { screenShotUiOne(it) }
                copyFileToAnyWhere(cryptoFile, file)
            }
            // Later names add millisecond offsets to the current time; they are computed when the
            // previous capture returns.
            val fileNameTwo = "${System.currentTimeMillis() + 1}.jpeg"
            val cryptoFileTwo =
                    createPicPath(fileNameTwo, viewMode.deviceInfo.did)
            val fileTwo = createPicPath(fileNameTwo, viewMode.deviceInfo.did, false)
            binding.ipcVideoTwo.screenShotAction({
                if (it != null) {
                    runOnUI { screenShotUiTwo(it) }
                    copyFileToAnyWhere(cryptoFileTwo, fileTwo)
                }
                val fileNameThree = "${System.currentTimeMillis() + 1}.jpeg"
                val cryptoFileThree =
                        createPicPath(fileNameThree, viewMode.deviceInfo.did)
                val fileThree = createPicPath(fileNameThree, viewMode.deviceInfo.did, false)
                binding.ipcVideoThree.screenShotAction({
                    if (it != null) {
                        runOnUI { screenShotUiThree(it) }
                        copyFileToAnyWhere(cryptoFileThree, fileThree)
                    }

                    val fileNameFour = "${System.currentTimeMillis() + 2}.jpeg"
                    val cryptoFileFour =
                            createPicPath(fileNameFour, viewMode.deviceInfo.did)
                    val fileFour = createPicPath(fileNameFour, viewMode.deviceInfo.did, false)
                    binding.ipcVideoFour.screenShotAction({
                        if (it != null) {
                            runOnUI { screenShotUiFour(it) }
                            copyFileToAnyWhere(cryptoFileFour, fileFour)
                        }
                        // Loading is hidden at the end even when every capture failed.
                        runOnUI { hindLoading() }
                        screenShoting = false
                    }, cryptoFileFour, viewMode.streamResolution, true)
                }, cryptoFileThree, viewMode.streamResolution)
            }, cryptoFileTwo, viewMode.streamResolution)
        }, cryptoFile, viewMode.streamResolution)
    }

    // Starts the two-way talk.
    private fun startRecord() {
        // This sets the flag, so it holds whatever the prior state was.
        isTalk = true
        viewMode.startTalk()

        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_1bc7cf))
        startTalkAnim()
        adapter.refresh(2, true)
        // Talk also turns sound on, which updates the voice icon and menu item 0.
        voiceAction(true)

    }

    /**
     * Stops talk in the ViewModel and resets the landscape button, label, animation and menu item
     * 2; callers clear isTalk themselves.
     */
    private fun endRecord() {
        viewMode.stopTalk()
        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_no_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_ffffff))
        stopTalkAnim()
        adapter.refresh(2, false)
    }

    private fun startTalkAnim() {
        binding.lavTalk.visibility = View.VISIBLE
        binding.lavTalk.playAnimation()
    }

    private fun stopTalkAnim() {
        binding.lavTalk.visibility = View.GONE
        binding.lavTalk.cancelAnimation()
    }

    /**
     * Both quality labels open the same popup, anchored at the clicked view.
     */
    private fun initVideoQualityView() {
        val showVideoQualityPopupView = View.OnClickListener {
            showVideoQualityPopup(it)
        }
        binding.tvVideoQuality.setOnClickListener(showVideoQualityPopupView)
        binding.tvHpVideoQuality.setOnClickListener(showVideoQualityPopupView)
    }

    /**
     * Places the talk animation 10dp from the top in landscape and 54dp in portrait.
     */
    private fun talkMarginTop(talkMarginTop: View) {
        val marginTop = if (requireActivity().isLandscape()) 10f else 54f
        (talkMarginTop.layoutParams as RelativeLayout.LayoutParams).let {
            it.topMargin = Screen.dip2px(requireActivity(), marginTop)
            talkMarginTop.layoutParams = it
        }
    }

    /**
     * Rebuilds portrait: closes landscape mode, returns to the four-grid, resets the LTE bar and
     * record timer, then applies the three/five panel mode.
     */
    private fun portraitView() {
        openHpMode(false)
        switchSpBigCamera()
        binding.llHpVideoQuality.visibility = View.GONE
        binding.ivRight.visibility = View.VISIBLE
        (binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams).let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.marginEnd = 0
            it.topMargin = 0
            it.gravity = Gravity.NO_GRAVITY
            binding.iLteLaggingLayout.root.layoutParams = it
        }
        binding.llArrowHp.bringToFront()
        resetRecordTimeUI()
        showIpcScale()
        threePortraitView()
    }

    /**
     * Lays the four panels out as a 2x2 grid, each half the window width at 16:9.
     */
    private fun spFourSmallMode() {
        val ratio = 9 / 16f
        val halfWidth = Screen.getWindowSize(requireContext()).width / 2
        // For example, a 1080px window gives 540x303 cells (540 * 0.5625 = 303.75, truncated).
        val halfHeight = (halfWidth * ratio).toInt()
        val topM = Screen.dip2px(requireContext(), 0f)
        (binding.ipcVideoOne.layoutParams as FrameLayout.LayoutParams).let {
            it.width = halfWidth
            it.height = halfHeight
            it.topMargin = topM
            it.gravity = Gravity.LEFT
            it.leftMargin = 0
            it.bottomMargin = 0
            binding.ipcVideoOne.layoutParams = it
        }
        (binding.ipcVideoTwo.layoutParams as FrameLayout.LayoutParams).let {
            it.width = halfWidth
            it.height = halfHeight
            it.topMargin = topM
            it.gravity = Gravity.RIGHT
            it.leftMargin = 0
            it.bottomMargin = 0
            binding.ipcVideoTwo.layoutParams = it
        }

        // The second row starts one cell height down; with the example above, 303px.
        val nextMargin = (binding.ipcVideoTwo.layoutParams.width * ratio)
        val top = nextMargin.toInt() + topM
        (binding.ipcVideoThree.layoutParams as FrameLayout.LayoutParams).let {
            it.width = halfWidth
            it.height = halfHeight
            it.topMargin = top
            it.gravity = Gravity.LEFT
            it.leftMargin = 0
            it.bottomMargin = 0
            binding.ipcVideoThree.layoutParams = it
        }
        (binding.ipcVideoFour.layoutParams as FrameLayout.LayoutParams).let {
            it.width = halfWidth
            it.height = halfHeight
            it.topMargin = top
            it.gravity = Gravity.RIGHT
            it.leftMargin = 0
            it.bottomMargin = 0
            binding.ipcVideoFour.layoutParams = it
        }
        binding.ipcVideoOne.visibility = View.VISIBLE
        binding.ipcVideoTwo.visibility = View.VISIBLE
        binding.ipcVideoThree.visibility = View.VISIBLE
        binding.ipcVideoFour.visibility = View.VISIBLE

        // The grid's scroll container goes on top of the pager.
        binding.nsVideo.bringToFront()

        spOtherUI()
    }

    /**
     * Portrait only: index 1..4 enlarges that camera in the pager, while -1 or the already
     * enlarged index goes back to the four-grid. Does nothing in the expanded three-panel mode.
     */
    private fun switchSpBigCamera(index: Int = -1) {
        if (requireContext().resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return
        }

        if (isThreeExpandMode) {
            return
        }

        // resetMode is true for negative indexes and for a repeat of the current index; 0 counts
        // as a new index and enlarges.
        val resetMode = if (index < 0) true else index == spBigCameraIndex

        val vpLiveFour = binding.vpLiveFour
        // Pager pages are 0-based while the index is 1-based.
        vpLiveFour.setCurrentItem(index - 1, true)
        // After 300 ms the pager shows or hides and the grid fades out or back in, giving the
        // pager time to settle on the page.
        vpLiveFour.postDelayed({
            vpLiveFour.visibility = if (resetMode) View.GONE else View.VISIBLE
            vpLiveFour.bringToFront()
            binding.nsVideo.alpha = if (resetMode) 1f else 0f
        }, 300L)


        // Grid mode resets to 0; the enlarged mode prepares zoom controls and hides the kbs row.
        if (resetMode) {
            spBigCameraIndex = 0
            spFourSmallMode()
        } else {
            initVpScale()
            spBigCameraIndex = index
            spOtherUI()
            binding.llKbsLayout.visibility = View.GONE
        }
        // The grid runs on the reduced stream (needSD true) and the enlarged camera on the quality
        // setting.
        realStartLive(resetMode)
    }

    /**
     * Sizes a view to full window width at 16:9 and shows it on top, or hides it when bigCamera is
     * false; all four panels reset zoom afterwards.
     */
    private fun spBigCamera(spBigCamera: View, bigCamera: Boolean) {
        if (!bigCamera) {
            spBigCamera.visibility = View.GONE
            return
        }

        val ratio = 9 / 16f
        val halfWidth = Screen.getWindowSize(requireContext()).width
        val halfHeight = (halfWidth * ratio).toInt()

        (spBigCamera.layoutParams as FrameLayout.LayoutParams).let {
            it.width = halfWidth
            it.height = halfHeight
            it.topMargin = 0
            it.gravity = Gravity.LEFT
            it.leftMargin = 0
            it.bottomMargin = 0
            spBigCamera.layoutParams = it
        }

        spBigCamera.visibility = View.VISIBLE
        spBigCamera.bringToFront()

        binding.ipcVideoOne.resetScale()
        binding.ipcVideoTwo.resetScale()
        binding.ipcVideoThree.resetScale()
        binding.ipcVideoFour.resetScale()
    }

    /**
     * Portrait overlay state: record timer at the bottom left, light button shown, landscape
     * controls hidden, kbs row shown, then zoom controls refreshed.
     */
    private fun spOtherUI() {
        //左下录视频处
        val tlp = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        tlp.gravity = Gravity.BOTTOM or Gravity.LEFT
        tlp.topMargin = 0
        tlp.bottomMargin = Screen.dip2px(requireContext(), 44f)
        tlp.leftMargin = Screen.dip2px(requireContext(), 15f)
        binding.tvRecordVideo.layoutParams = tlp
        binding.tvRecordVideo.bringToFront()

        //亮光处
        binding.ivLight.isVisible = true
        binding.ivLight.bringToFront()


        // The landscape overlays are hidden here because they share the container with the
        // portrait panels.
        binding.rlHpPtzLayout.isVisible = false
        binding.llHpRightLayout.isVisible = false
        binding.llHpLeftLayout.isVisible = false
        binding.llHpCenterLayout.isVisible = false
        binding.rlLavTalk.isVisible = false


        binding.llKbsLayout.isVisible = true
        binding.llKbsLayout.bringToFront()

        //画面
        binding.ipcVideoTwo.isVisible = true
        binding.ipcVideoThree.isVisible = true
        binding.ipcVideoFour.isVisible = true

        showIpcScale()
    }

    /**
     * Builds landscape: the main panel fills the screen and the four cameras become 160dp-wide
     * thumbnails stacked vertically, with the landscape controls on top.
     */
    private fun landscapeView() {
        binding.vpLiveFour.isVisible = false
        //画面
        binding.ipcVideoOne.isVisible = true
        binding.ipcVideoTwo.isVisible = true
        binding.ipcVideoThree.isVisible = true
        binding.ipcVideoFour.isVisible = true

        openHpMode(true)
        // 160dp at 3x density is 480px wide and 270px high; the thumbnails then start at 0, 270,
        // 540 and 810px.
        val screenWidth = Screen.dip2px(requireContext(), 160f)
        val bigParams = binding.ipcVideoOne.layoutParams as FrameLayout.LayoutParams
        bigParams.width = screenWidth
        bigParams.height = screenWidth * 9 / 16
        bigParams.gravity = Gravity.TOP
        bigParams.topMargin = 0
        binding.ipcVideoOne.layoutParams = bigParams
        binding.ipcVideoOne.bringToFront()

        val mediumParams = binding.ipcVideoTwo.layoutParams as FrameLayout.LayoutParams
        mediumParams.width = screenWidth
        mediumParams.height = screenWidth * 9 / 16
        mediumParams.gravity = Gravity.TOP
        mediumParams.topMargin = bigParams.height
        binding.ipcVideoTwo.layoutParams = mediumParams
        binding.ipcVideoTwo.bringToFront()

        val smallParams = binding.ipcVideoThree.layoutParams as FrameLayout.LayoutParams
        smallParams.width = screenWidth
        smallParams.height = screenWidth * 9 / 16
        smallParams.gravity = Gravity.TOP
        smallParams.topMargin = bigParams.height * 2
        binding.ipcVideoThree.layoutParams = smallParams
        binding.ipcVideoThree.bringToFront()

        val tinyParams = binding.ipcVideoFour.layoutParams as FrameLayout.LayoutParams
        tinyParams.width = screenWidth
        tinyParams.height = screenWidth * 9 / 16
        tinyParams.gravity = Gravity.TOP
        tinyParams.topMargin = bigParams.height * 3
        binding.ipcVideoFour.layoutParams = tinyParams
        binding.ipcVideoFour.bringToFront()

        val tlp = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        tlp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        tlp.topMargin = Screen.dip2px(requireContext(),20f)
        tlp.bottomMargin = 0
        tlp.leftMargin = 0
        binding.tvRecordVideo.layoutParams = tlp

        val lp = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        lp.width = Screen.dip2px(requireContext(), 420f)
        lp.height = Screen.dip2px(requireContext(), 48f)
        lp.topMargin = Screen.dip2px(requireContext(), 54f)
        lp.marginStart = Screen.dip2px(requireContext(), 2f)
        lp.gravity = Gravity.START
        binding.iLteLaggingLayout.root.layoutParams = lp

        // The portrait light button hides; landscape uses ivHpLight.
        binding.ivLight.isVisible = false
        //右键列表
        binding.llHpRightLayout.isVisible = true
        //左键
        binding.llHpLeftLayout.isVisible = true
        binding.llKbsLayout.isVisible = false
        binding.rlLavTalk.isVisible = true
        binding.ipcVideoTwo.bringToFront()
        binding.ipcVideoThree.bringToFront()
        binding.ipcVideoFour.bringToFront()
        binding.rlLavTalk.bringToFront()
        talkMarginTop(binding.lavTalk)

        //画质切换按钮
        binding.flHpVideoQuality.isVisible =
            !binding.flVideoQuality.isGone
        // The landscape quality button is shown only if the portrait one is not gone, which keeps
        // it hidden during recording.
        binding.llHpVideoQuality.isVisible = true
        binding.ivRight.isVisible = false
        //上下左右区域
        binding.llHpCenterLayout.isVisible = true
        binding.llHpCenterLayout.bringToFront()
        binding.rlHpPtzLayout.isVisible = true
        binding.rlHpPtzLayout.bringToFront()
        binding.llArrowHp.bringToFront()
        resetRecordTimeUI()


        showIpcScale()
        // Restarts the stream after a one-second delay in landscape, with the current quality.
        freshStartLive()

        //隐藏升级盖板
        binding.flAiUpgrade.isVisible = false

        // Leaving portrait collapses the three-panel expansion and hides the bottom menu.
        switchLandscapeView()
        binding.nsVideo.alpha = 1f

    }

    /**
     * Public and guarded by isAdded, so callers may invoke it before attach or after detach.
     */
    fun stopLive() {
        if (!isAdded) {
            return
        }
        viewMode.stopLive(false)
    }

    /**
     * Restarts at the level the layout needs: the reduced stream in the four-grid, the quality
     * setting otherwise.
     */
    fun startLive() {
        if (!isAdded) {
            return
        }
        realStartLive(spBigCameraIndex == 0)
    }

    /**
     * Ends active talk and recording, used on pause and at setup so neither keeps running without
     * a visible screen.
     */
    private fun dealRecordVideoingAndTalkingExit() {
        if (isTalk) {//退出正在对讲中
            endRecord()
            isTalk = !isTalk
        }
        if (isVideoRecord) {
            endVideoRecord()
            isVideoRecord = false
        }
    }

    /**
     * Refreshes the LTE speed limit, restarts live while visible and resets session timers; cloud
     * and AI status labels refresh every time.
     */
    override fun onResume() {
        super.onResume()
        viewMode.query4GLimitSpeed()
        if (!isHidden) {
            isVideoRecord = false
            // The first resume after creation does not call startLive; later resumes restart it
            // only in live play mode.
            if (isFirstCome) {
                isFirstCome = false
            } else {
                if (viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                    startLive()
                }
            }
            showDeviceTimeOut()
        }
        dealCloudHook()
        dealAiAlarmHook()

    }

    /**
     * Releases all four panels, the main panel and the four pager views, but only if the binding
     * was ever created.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewBingIsInit()) {
            binding.ipcVideoOne.release()
            binding.ipcVideoTwo.release()
            binding.ipcVideoThree.release()
            binding.ipcVideoFour.release()
            binding.videoPanel.release()
            pageAdapter.getTextureCameraView(0).release()
            pageAdapter.getTextureCameraView(1).release()
            pageAdapter.getTextureCameraView(2).release()
            pageAdapter.getTextureCameraView(3).release()
        }
    }

    /**
     * Sets up the 16:9 pager for enlarged cameras and makes the small panels render the pager
     * pages' media.
     */
    private fun initScrollView() {
        binding.vpLiveFour.adapter = pageAdapter
        // A limit of 4 keeps every page alive, so each texture view keeps its renderer while the
        // small panels share its media.
        binding.vpLiveFour.offscreenPageLimit = 4

        //设置ViewPager宽高比16:9
        val screenSize = Screen.getWindowSize(requireContext())
        val layoutParams = binding.vpLiveFour.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = screenSize.width
        // For example, a 1080px window gives a 1080x607 pager.
        layoutParams.height = (screenSize.width * 9.0f / 16).toInt()
        binding.vpLiveFour.layoutParams = layoutParams


        val devType = viewMode.deviceInfo.devType
        //设置四个页面IPCWidgetView的渲染模式
        pageAdapter.getTextureCameraView(0).setVideoRender(DeviceUtil.renderMode(devType, 0))
        pageAdapter.getTextureCameraView(1).setVideoRender(DeviceUtil.renderMode(devType, 1))
        pageAdapter.getTextureCameraView(2).setVideoRender(DeviceUtil.renderMode(devType, 2))
        pageAdapter.getTextureCameraView(3).setVideoRender(DeviceUtil.renderMode(devType, 3))
        //小窗口复用对应页面的视频media进行渲染
        binding.ipcVideoOne.videoRender.onlyAddRenderBufferMedia(
            pageAdapter.getTextureCameraView(
                0
            ).videoRender.videoMedia
        )
        binding.ipcVideoTwo.videoRender.onlyAddRenderBufferMedia(
            pageAdapter.getTextureCameraView(
                1
            ).videoRender.videoMedia
        )
        binding.ipcVideoThree.videoRender.onlyAddRenderBufferMedia(
            pageAdapter.getTextureCameraView(
                2
            ).videoRender.videoMedia
        )
        binding.ipcVideoFour.videoRender.onlyAddRenderBufferMedia(
            pageAdapter.getTextureCameraView(
                3
            ).videoRender.videoMedia
        )


        // Custom transform for pages to the right of center; pages at -1..0 stay as they are.
        binding.vpLiveFour.setPageTransformer { page: View, position: Float ->
            val pageWidth = page.width


            when {
                position < -1 -> { // [,-1)并且不包含-1
                    page.alpha = 0f
                }

                position <= 0 -> { // [-1,0]
                    page.alpha = 1f
                    page.translationX = 0f
                    page.scaleX = 1f
                    page.scaleY = 1f
                }

                position <= 1 -> { // (0,1]
                    // Fade the page out.
                    page.alpha = 1 - position

                    // Counteract the default slide transition
                    page.translationX = pageWidth * -position

                    // Scale the page down (between 0.75 and 1)
                    val scaleFactor = 0.75f + (1 - abs(position)) * (1 - 0.75f)
                    // Position 0.5 gives alpha 0.5 and scale 0.75 + 0.5 * 0.25 = 0.875; position 1
                    // reaches the minimum of 0.75.
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                }

                else -> { // (1,+∞]
                    page.alpha = 0f
                }
            }
        }

        // Taps are handled only in portrait: a single tap toggles the overlay and the page's zoom
        // controls, and a double tap leaves the enlarged view.
        binding.vpLiveFour.enableDoubleTapLockScroll(
            onSingleTap = {
                if (!this@FourFakeLiveFragment.requireActivity().isLandscape()) {
                    val currPosition = binding.vpLiveFour.currentItem
                    smallOnSingleClick(currPosition)
                    pageAdapter.setScaleIsVisible(
                        currPosition,
                        binding.llKbsLayout.visibility == View.VISIBLE
                    )
                }
            },
            onDoubleTap = {
                if (!this@FourFakeLiveFragment.requireActivity().isLandscape()) {
                    val currPosition = binding.vpLiveFour.currentItem
                    //隐藏缩放控件
                    pageAdapter.setScaleIsVisible(
                        currPosition,
                        false
                    )
                    val ipc = currPosition + 1
                    // A non-zero index is forced to the tapped page, so switchSpBigCamera sees a
                    // repeat and returns to the four-grid.
                    if (spBigCameraIndex == 0) {
                        // do noting
                    } else if (spBigCameraIndex == ipc) {
                        // do noting
                    } else {
                        spBigCameraIndex = ipc
                    }
                    smallOnDoubleClick(currPosition)
                }
            }
        )
    }

    /**
     * Selects the panel for rendering and PTZ, then in portrait enlarges panel ipc (0..3) as index
     * ipc + 1, or returns to the grid when it is already enlarged.
     */
    private fun smallOnDoubleClick(ipc: Int) {
        setHpRenderMode(ipc)
        switchCurrPtz(ipc)
        if (!this@FourFakeLiveFragment.requireActivity().isLandscape()) {
            switchSpBigCamera(ipc + 1)
        }
    }

    /**
     * In portrait, toggles the kbs row, battery/LTE info and light button; in both orientations,
     * moves the main panel's render source and PTZ to this panel.
     */
    private fun smallOnSingleClick(ipc: Int) {
        if (!this@FourFakeLiveFragment.requireActivity().isLandscape()) {
            //切换码率、电量/4G信号和灯光控件的显示与隐藏
            if (binding.llKbsLayout.visibility == View.GONE) {
                binding.llKbsLayout.visibility = View.VISIBLE
                binding.llBatteryLteLayout.visibility = View.VISIBLE
                binding.ivLight.visibility = View.VISIBLE
            } else {
                binding.llKbsLayout.visibility = View.GONE
                binding.llBatteryLteLayout.visibility = View.GONE
                binding.ivLight.visibility = View.GONE
            }

            binding.llKbsLayout.bringToFront()
            binding.llBatteryLteLayout.bringToFront()
        }
        setHpRenderMode(ipc)
        switchCurrPtz(ipc)
    }

    /**
     * Binds fixed index ipc to a panel's single and double taps.
     */
    private fun IPCVideoViewPanel.smallClickAction(ipc: Int) {
        setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                smallOnSingleClick(ipc)
            }

            override fun onDoubleClick() {
                smallOnDoubleClick(ipc)
            }
        })
    }

    /**
     * 为 ViewPager2 添加单击和双击回调的扩展函数。
     *
     * @param onSingleTap 单击事件的回调（可选）。
     * @param onDoubleTap 双击事件的回调（可选）。
     */
    private fun ViewPager2.enableDoubleTapLockScroll(
        onSingleTap: (() -> Unit)? = null,
        onDoubleTap: (() -> Unit)? = null,
    ) {
        // ViewPager2 的核心滚动实现是一个 RecyclerView
        val recyclerView = getChildAt(0) as? RecyclerView ?: return

        // 创建 GestureDetector 来处理单击和双击
        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            /**
             * 当检测到双击事件时调用。
             */
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // Returning true marks the double tap handled; the RecyclerView listener never
                // intercepts, so paging still works.
                onDoubleTap?.invoke()
                return true
            }

            /**
             * 当检测到确认的单击事件时调用。
             * GestureDetector 会判断两次点击的间隔，如果超过阈值，就认为这是一个单击。
             */
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onSingleTap?.invoke()
                return true
            }
        })

        // 为内部的 RecyclerView 添加一个触摸事件监听器
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            /**
             * 将触摸事件交给 GestureDetector 识别，但不拦截，事件继续传递给子 View。
             * @return false 表示不拦截
             */
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // 将事件交给 GestureDetector 处理
                gestureDetector.onTouchEvent(e)
                // False lets the RecyclerView keep scrolling; the detector only watches the
                // events.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                gestureDetector.onTouchEvent(e)
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                // Do nothing
            }
        })
    }

    /**
     * Posted so the pager's page views exist before their zoom buttons are looked up; resets every
     * page to 1x.
     */
    private fun initVpScale() {
        binding.vpLiveFour.post {
            @Suppress("ReplaceGetOrSet")
            (0..3).forEach { i ->
                pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_add)
                    .setOnClickListener {
                        val s = pageAdapter.addScale(i)
                        // Reset appears from 5x up and then replaces the zoom label; below that
                        // the label shows the factor, such as "2x".
                        val resetIsVisible = s >= 5f
                        pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_reset)
                            .visibility = if (resetIsVisible) View.VISIBLE else View.GONE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom)
                            .visibility = if (resetIsVisible) View.GONE else View.VISIBLE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom).text =
                            "${s.slicing()}x"
                    }
                pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_cut)
                    .setOnClickListener {
                        val s = pageAdapter.cutScale(i)
                        pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_reset)
                            .visibility = View.GONE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom)
                            .visibility = View.VISIBLE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom).text =
                            "${s.slicing()}x"
                    }
                pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_reset)
                    .setOnClickListener {
                        pageAdapter.resetScale(i)
                        pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_reset)
                            .visibility = View.GONE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom)
                            .visibility = View.VISIBLE
                        pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom).text =
                            "1x"
                    }
                // Each setup resets the page zoom, so enlarging a camera always starts at 1x.
                pageAdapter.resetScale(i)
                pageAdapter.getScaleView(i).findViewById<View>(R.id.iv_zoom_reset).visibility =
                    View.GONE
                pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom).visibility =
                    View.VISIBLE
                pageAdapter.getScaleView(i).findViewById<TextView>(R.id.tv_zoom).text = "1x"
            }
        }
    }

    /**
     * Pages 1..3 get the OSD; page 0 does not.
     */
    private fun vpOsd(osd: String) {
        //第2~4个channel显示osd
        pageAdapter.setOsd(1, osd)
        pageAdapter.setOsd(2, osd)
        pageAdapter.setOsd(3, osd)
    }

    /**
     * When visible in live play mode, pausing ends talk and recording, saves a still frame and
     * stops the stream.
     */
    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            if (viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) { //在直播模式里才进行处理
                dealRecordVideoingAndTalkingExit()
                savePictureCache()
                stopLive()
            }
        }
    }

    //应用挂起时保存一份截图放在缓存，作为回到应用的首张图片
    private fun savePictureCache() {
        // The first two panels' frames are cached under the device id and the id with "1"
        // appended, then stored per device.
        if (binding.ipcVideoOne.isHaveImage) {
            val currentImage = binding.ipcVideoOne.bitmap
            val saveToCache = currentImage.saveToCache(
                viewMode.deviceInfo.did!!
            )
            // The event tells other screens this device's last image changed.
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, saveToCache)
        }
        if (binding.ipcVideoTwo.isHaveImage) {
            val tempImage2 = binding.ipcVideoTwo.bitmap
            val saveToCache = tempImage2.saveToCache(
                viewMode.deviceInfo.did + "1"
            )
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, saveToCache)
        }
        //通过eventbus通知此设备的最新画面已更新
        EventBusUtil.eventBus.post(Event.LiveLastImageChange(viewMode.deviceInfo.did!!))
    }

    /**
     * Portrait rebuilds the grid, restores the banners and resets all zoom; landscape hides both
     * banners first and builds landscape.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            portraitView()
            binding.flCloudOrder.visibility =
                if (isOrderHint) View.VISIBLE else View.GONE
            // The alarm banner returns only while the cloud banner stays hidden.
            binding.flAlarmOrder.visibility =
                if (isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE

            //恢复缩放
            binding.ipcVideoOne.resetScale()
            binding.ipcVideoTwo.resetScale()
            binding.ipcVideoThree.resetScale()
            binding.ipcVideoFour.resetScale()
            binding.videoPanel.resetScale()
        } else {
            binding.flCloudOrder.visibility = View.GONE
            binding.flAlarmOrder.visibility = View.GONE
            landscapeView()
        }
        binding.tvRecordVideo.bringToFront()
    }

    /**
     * 多路画面
     */
    private fun newLiveUI() {
        // Starts with panel 0 as the landscape panel's render source.
        setHpRenderMode(0)


        binding.rlBaseRecord.setOnClickListener {
            //状态判断
            val connectStatus = DeviceTempCache.getConnectStatus(viewMode.deviceInfo.did)
            // Low-power devices must report CONNECT_ONLINE; others need CONNECT_SUCCESS unless a
            // password error is cached for this device.
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value) {
                    showErrorMsg(getString(R.string.device_offline))
                    return@setOnClickListener
                }
            } else {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value && !DeviceTempCache.isPasswordError(
                        viewMode.deviceInfo.did
                    )
                ) {
                    showErrorMsg(getString(R.string.device_offline))
                    return@setOnClickListener
                }
            }
            // Starts when not recording and the timer text is empty; every other case stops
            // recording.
            if (!isVideoRecord && recordTimeStringBuffer.isEmpty()) {
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            // Stopping flips the flag and ends recording; endVideoRecord also clears it.
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }

        binding.rlBaseShot.setOnClickListener {
            showStoragePermission()
        }

        // Talk toggles: stop at once, or start through the explanation dialog.
        binding.rlBaseTalk.setOnClickListener {
            //对讲
            if (isTalk) {
                isTalk = !isTalk
                endRecord()
            } else {
                showRecordAudioDialog()
            }
        }
        binding.rlBaseVoice.setOnClickListener {
            //音频
            voiceAction(!isPlaySound)
        }
        // Menus, flip state and zoom wiring are set last, once the base buttons are bound.
        initRvMenu()
        initCommonMenu()
        initFz()
        initIpcScaleUI()
    }

    /**
     * 初始化底部菜单栏
     */
    private fun initRvMenu() {
        // Horizontal bottom menu; the divider's countLine is the number of items, which changes
        // with calibration support.
        binding.rvMenu.run {
            layoutManager = LinearLayoutManager(requireContext()).also {
                it.orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = this@FourFakeLiveFragment.adapter
            addItemDecoration(GridDivider(requireContext()).also {
                it.countLine = menuList.size
            })
            setHasFixedSize(true)
        }
    }

    /**
     * Common functions dispatch on icon id because the optional calibration entry shifts
     * positions.
     */
    private fun initCommonMenu() {
        binding.rvCommon.run {
            layoutManager = LinearLayoutManager(requireContext()).also {
                it.orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = commonAdapter
            commonAdapter.itemClickListener = object : GridPageAdapter.ItemClickListener {
                override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                    when (menu.normalId) {
                        R.mipmap.ic_ptz -> spPtzUIAction()
                        R.mipmap.ic_reversal -> videoFilpAction()
                        R.mipmap.ic_calibration -> {
                            showLoading()
                            nowIsAutoAdjust = true
                            viewMode.getDeviceInfo_2()
                        }

                        R.mipmap.ic_light -> showLightDialog()
                    }
                }
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // The last visible item at position 3 or less lights the first dot, anything
                    // further the second.
                    if (lastVisibleItemPosition <= 3) {
                        binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                        binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    } else {
                        binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                        binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    }
                }
            })
        }
        // The page indicator appears only when the row has more than four items.
        binding.llIndex.isVisible = commonList.size > 4
    }

    /**
     * 显示ptz移动
     */
    private fun spPtzUIAction() {
        // Toggles the PTZ pad; when opening, it is sized to the space above the base buttons.
        if (!binding.flPtzLayout.isGone) {
            binding.flPtzLayout.isVisible = false
        } else {
            binding.flPtzLayout.isVisible = true
            val rlPtzLayoutParams = binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams
            // 将高度设置为两边计算的高度
            rlPtzLayoutParams.height =
                binding.llBottomMenuLayout.height - binding.llBase.height - Screen.dip2px(
                    requireActivity(),
                    2f
                )
            // The height is the bottom menu minus the base row minus 2dp; below 180dp the pad
            // takes the whole bottom menu height.
            if (rlPtzLayoutParams.height < Screen.dip2px(requireActivity(), 180f)) {
                rlPtzLayoutParams.height = binding.llBottomMenuLayout.height
            }
            binding.flPtzLayout.layoutParams = rlPtzLayoutParams
        }
        // Buttons are re-enabled or disabled for the current panel and connection.
        ptzEnable(liveOnline)
    }

    /**
     * Posted so the row lays out again after the surrounding size changes have been applied.
     */
    private fun resetRvCommon() {
        binding.rvCommon.apply {
            post {
                requestLayout()
                commonAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Keeps videoFlipLiveData current: each successful set reads the flip back, and one read
     * happens at setup.
     */
    private fun initFz() {
        viewMode.getVideoFlipLiveData.observe(this) {
            videoFlipLiveData = it
        }

        viewMode.setVideoFlipLiveData.observe(this) {
            hindLoading()
            viewMode.getVideoFlip()
        }
        viewMode.getVideoFlip()

    }

    /**
     * Toggles flip between 3 and 0 with loading shown; the set observer hides loading and reads
     * the value back.
     */
    private fun videoFilpAction() {
        showLoading()
        val turnType = if (videoFlipLiveData != 3) {
            3
        } else {
            0
        }
        viewMode.setVideoFlip(turnType)
    }

    /**
     * 设置视频模式
     */
    private fun setHpRenderMode(position: Int) {
        // Sets the landscape panel's render mode for this panel index, then makes only that small
        // panel feed the landscape panel's media.
        binding.videoPanel.renderMode = DeviceUtil.renderMode(viewMode.deviceInfo.devType, position)

        val videoMedia = binding.videoPanel.videoRender.videoMedia

        // The media is removed from all four first so it never has two sources.
        binding.ipcVideoOne.videoRender.delRenderBufferMedia(videoMedia)
        binding.ipcVideoTwo.videoRender.delRenderBufferMedia(videoMedia)
        binding.ipcVideoThree.videoRender.delRenderBufferMedia(videoMedia)
        binding.ipcVideoFour.videoRender.delRenderBufferMedia(videoMedia)

        when (position) {
            0 -> binding.ipcVideoOne.videoRender.onlyAddRenderBufferMedia(videoMedia)
            1 -> binding.ipcVideoTwo.videoRender.onlyAddRenderBufferMedia(videoMedia)
            2 -> binding.ipcVideoThree.videoRender.onlyAddRenderBufferMedia(videoMedia)
            3 -> binding.ipcVideoFour.videoRender.onlyAddRenderBufferMedia(videoMedia)
        }
        // The stream restarts only in landscape, where the landscape panel is on screen.
        freshStartLive()
    }

    private fun freshStartLive() {
        // Waits one second before restarting so the layout change settles first.
        if (requireActivity().isLandscape) {
            binding.root.postDelayed({
                realStartLive()
            }, 1000L)
        }
    }

    /**
     * Switches between portrait (open false) and landscape (open true) containers: panel sizes,
     * tab bar, the thumbnail column and the hide/show arrow.
     */
    private fun openHpMode(open: Boolean) {
        binding.flPtzLayout.visibility = View.GONE
        binding.frVideoContainerLayout.layoutParams =
            (binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams).apply {
                width = LinearLayout.LayoutParams.MATCH_PARENT
                height = if (open) LinearLayout.LayoutParams.MATCH_PARENT
                else LinearLayout.LayoutParams.WRAP_CONTENT
            }
        binding.videoPanel.layoutParams = (binding.videoPanel.layoutParams as FrameLayout.LayoutParams).apply {
            width = LinearLayout.LayoutParams.MATCH_PARENT
            height = if (!open) LinearLayout.LayoutParams.WRAP_CONTENT
            else LinearLayout.LayoutParams.MATCH_PARENT
            gravity = Gravity.NO_GRAVITY
            topMargin = 0
            leftMargin = 0
            rightMargin = 0
            bottomMargin = 0
            binding.videoPanel.setPadding(0, 0, 0, 0)
        }
        // Double-tap zoom is turned off on the small panels because double tap selects and
        // enlarges cameras.
        binding.ipcVideoOne.setEnableDoubleScale(false)
        binding.ipcVideoTwo.setEnableDoubleScale(false)
        binding.ipcVideoThree.setEnableDoubleScale(false)
        binding.ipcVideoFour.setEnableDoubleScale(false)

        binding.llTab.visibility = if (open) View.GONE else View.VISIBLE
        // The landscape panel shows only when opening in landscape; it is hidden in portrait.
        binding.videoPanel.visibility =
            if (open) if (requireActivity().isLandscape()) View.VISIBLE else View.GONE else View.GONE
        binding.videoPanel.bringToFront()

        // Posted to run after the arrow bar is measured, since the thumbnail column height uses
        // its height.
        binding.llArrowHp.post {
            //处理抬起和关闭 这里已经是最新的UI
            binding.frIpc.layoutParams = (binding.frIpc.layoutParams as FrameLayout.LayoutParams)
                .apply {
                    if (open) {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                        rightMargin = Screen.dip2px(requireActivity(), 20f)
                    } else {
                        gravity = Gravity.NO_GRAVITY
                        rightMargin = 0
                    }
                    width = if (open) {
                        Screen.dip2px(requireActivity(), 160f)
                    } else {
                        FrameLayout.LayoutParams.MATCH_PARENT
                    }
                    // The column fits 3.6 thumbnails plus the arrow bar; for example, 270px
                    // thumbnails give 972px plus the bar.
                    height = if (open) {
                        val ipcHeight = Screen.dip2px(requireActivity(), 160f) * 9 / 16
                        (ipcHeight * 3.6f).toInt() + binding.llArrowHp.height
                    } else {
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    }
                }
            binding.frIpc.bringToFront()
            binding.llLoading.bringToFront()
            binding.llKbsLayout.bringToFront()
            binding.llBatteryLteLayout.bringToFront()
            binding.nsVideo.setDragEnable(open)
        }
        binding.llArrowHp.visibility = if (open) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The arrow toggles thumbnails, and zoom controls follow the new hidden state.
        binding.llArrowHp.setOnClickListener {
            arrowHp(!isArrowHp)
            showIpcScale(isArrowHp)
        }
        // Landscape starts with thumbnails shown and portrait with them marked hidden.
        arrowHp(!open)
        resetRvCommon()
        showLteBuyUI()
    }

    /**
     * Updates the arrow text and icon; in landscape it also hides or shows the four thumbnails and
     * moves the arrow bar to the top or bottom.
     */
    private fun arrowHp(hide: Boolean) {
        this.isArrowHp = hide
        binding.tvArrowHp.text = getString(
            if (hide) {
                R.string.show_screen
            } else {
                R.string.hide_screen
            }
        )
        Glide.with(binding.ivArrowHp.context)
            .load(if (hide) R.mipmap.ic_arrow_down else R.mipmap.ic_arrow_up)
            .into(binding.ivArrowHp)

        if (requireActivity().isLandscape()) {
            binding.ipcVideoOne.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoTwo.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoThree.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoFour.visibility = if (hide) View.GONE else View.VISIBLE
            binding.llArrowHp.layoutParams = (binding.llArrowHp.layoutParams as FrameLayout.LayoutParams).apply {
                if (hide) {
                    gravity = Gravity.TOP
                } else {
                    gravity = Gravity.BOTTOM
                }
            }
        }
    }

    /**
     * 打开灯光设置弹框
     */
    private fun showLightDialog() {
        // Does nothing until the light mode type has been read from the device.
        val lightMode = viewMode.lightModeType
        if (lightMode == null) {
            return
        }
        val dialog = LightSettingDialog(requireContext())
        dialog.setLightMode(lightMode.mode.toInt())
        dialog.setIsOpenDmLight(lightMode.isOpenDimLight)
        dialog.setIsSupportDmLight(lightMode.supportDimLight)
        dialog.setResultListener { currentMode, isOpenDmLight ->
            //保存
            showLoading()
            // Saving sends the chosen mode with the dim light flag; mode 1 sends a second request
            // with -128.
            viewMode.setLightMode(currentMode, if (isOpenDmLight) 1.toByte() else 0.toByte())
            if (currentMode == 1) {
                viewMode.setLightMode(1, -128)
            }
        }
        // Toggling the switch sends the current mode with -127 when checked and -128 when not.
        dialog.setOnCheckChangeListener { fastBtn, isChecked ->
            //模式改变
            viewMode.setLightMode(
                lightMode.mode.toInt(), if (isChecked) {
                    (-127).toByte()
                } else {
                    -128
                }
            )
        }
        dialog.show()
    }

    /**
     * Does nothing until the speed limit state is known; then it shows the throttling bar on top
     * or hides it.
     */
    private fun showLteBuyUI() {
        viewMode.limit4gStateLiveData.value?.let {
            binding.iLteLaggingLayout.root.visibility = if (it) View.VISIBLE else View.GONE
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }

    /**
     * 录制时间位置
     * 横屏 -> 顶部居中
     * 竖屏 -> 左下角
     */
    private fun resetRecordTimeUI() {
        // Rebuilds the record timer position for the current orientation; this variant uses 50dp
        // top and 20dp left margins.
        with(binding.tvRecordVideo) {
            layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                if (requireActivity().isLandscape()) {
                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    topMargin = Screen.dip2px(requireContext(), 50f)
                    bottomMargin = Screen.dip2px(requireContext(), 0f)
                    leftMargin = Screen.dip2px(requireContext(), 0f)
                } else {
                    gravity = Gravity.START or Gravity.BOTTOM
                    topMargin = Screen.dip2px(requireContext(), 0f)
                    bottomMargin = Screen.dip2px(requireContext(), 44f)
                    leftMargin = Screen.dip2px(requireContext(), 20f)
                }
            }
        }
        binding.tvRecordVideo.bringToFront()
    }

    /**
     * Binds each zoom control set to its panel, with the fifth set for the landscape panel;
     * long/short focal devices hide them.
     */
    private fun initIpcScaleUI() {
        bindIpcScale(binding.iScale, binding.ipcVideoOne)
        bindIpcScale(binding.iScale2, binding.ipcVideoTwo)
        bindIpcScale(binding.iScale3, binding.ipcVideoThree)
        bindIpcScale(binding.iScale4, binding.ipcVideoFour)
        bindIpcScale(binding.iScale5, binding.videoPanel)
        //设备是长短焦不展示，其他设备都展示
        showIpcScale(!DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType))
    }

    private fun bindIpcScale(view: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        view.ivZoomAdd.setOnClickListener {
            ipc.addScale()
        }
        view.ivZoomCut.setOnClickListener {
            ipc.cutScale()
        }
        view.ivZoomReset.setOnClickListener {
            ipc.resetScale()
        }
        // Each layout pass refreshes the label or reset button from the current scale, so they
        // stay right after size changes.
        ipc.viewTreeObserver.addOnGlobalLayoutListener {
            if (ipc.currScale > 5f) {
                view.ivZoomReset.visibility = View.VISIBLE
                view.tvZoom.visibility = View.GONE
            } else {
                view.ivZoomReset.visibility = View.GONE
                view.tvZoom.visibility = View.VISIBLE
                view.tvZoom.text = "${ipc.currScale.slicing()}x"
            }
        }
        // Scale changes apply the same rule: above 5x the reset button shows, otherwise the factor
        // label.
        ipc.setOnScaleListener {
            if (it > 5f) {
                view.ivZoomReset.visibility = View.VISIBLE
                view.tvZoom.visibility = View.GONE
            } else {
                view.ivZoomReset.visibility = View.GONE
                view.tvZoom.visibility = View.VISIBLE
                view.tvZoom.text = "${it.slicing()}x"
            }
        }
        // Holding a zoom button repeats the zoom animation through the shared timer.
        view.ivZoomAdd.touchAddVideo(ipc)
        view.ivZoomCut.touchCutVideo(ipc)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun View.touchAddVideo(ipcVideoPanel: IPCVideoViewPanel) {
        // Press cancels any running repeat before starting its own; release or cancel stops it.
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { l, _ ->
                        ipcVideoPanel.addScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    touchZoomCountTime.cancel()
                }

                else -> {}
            }
            return@setOnTouchListener true
        }
    }

    /**
     * Same hold-to-repeat handling as touchAddVideo, but zooming out.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun View.touchCutVideo(ipcVideoPanel: IPCVideoViewPanel) {
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { l, _ ->
                        ipcVideoPanel.cutScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    touchZoomCountTime.cancel()
                }

                else -> {}
            }
            return@setOnTouchListener true
        }
    }

    /**
     * Shows the zoom controls of the enlarged panel only; in landscape the index is forced to 99
     * so only the landscape panel's set can show.
     */
    private fun showIpcScale( isShow: Boolean = true) {
        var bigIndex = spBigCameraIndex
        // In landscape only the main panel's scale controls are shown
        if (requireActivity().isLandscape) bigIndex = 99
        // Long/short focal devices never show zoom controls.
        val showIScale = isShow && !DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)
        // Sets 1..4 also require nowVideoPanelIsBig; the landscape set needs only the show flag.
        binding.iScale.root.isVisible = bigIndex == 1 && showIScale && nowVideoPanelIsBig
        binding.iScale2.root.isVisible = bigIndex == 2 && showIScale && nowVideoPanelIsBig
        binding.iScale3.root.isVisible = bigIndex == 3 && showIScale && nowVideoPanelIsBig
        binding.iScale4.root.isVisible = bigIndex == 4 && showIScale && nowVideoPanelIsBig
        binding.iScale5.root.isVisible = bigIndex == 99 && showIScale
        ipcScaleLp()
    }

    /**
     * Places all five zoom sets for the current orientation.
     */
    private fun ipcScaleLp() {
        binding.iScale.ipcScaleLpConfig(binding.ipcVideoOne)
        binding.iScale2.ipcScaleLpConfig(binding.ipcVideoTwo)
        binding.iScale3.ipcScaleLpConfig(binding.ipcVideoThree)
        binding.iScale4.ipcScaleLpConfig(binding.ipcVideoFour)
        binding.iScale5.ipcScaleLpConfig(binding.videoPanel)
    }

    private fun LiveScaleLayoutBinding.ipcScaleLpConfig(ipcVideoView: IPCVideoViewPanel) {
        val isLand = requireActivity().isLandscape
        // The bottom margin is 104dp in landscape, clearing the landscape controls, and 10dp in
        // portrait.
        root.layoutParams = (root.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin =
                if (isLand) Screen.dip2px(requireActivity(), 104F)
                else Screen.dip2px(requireActivity(), 10F)
        }
        // A set is raised only when its panel is visible.
        if (ipcVideoView.isVisible) root.bringToFront()

    }

    /**
     * Returns a rectangle near the message button in window coordinates: from its left edge over
     * twice its width minus 15dp, and from one button height above its top to 5dp below it.
     */
    fun getShowBarViewLocal(): RectF {
        val intArray = IntArray(2) { 0 }
        binding.tvMessage.getLocationInWindow(intArray)
        return RectF().apply {
            left = intArray[0].toFloat()
            top = intArray[1].toFloat() - binding.tvMessage.height
            right = left + binding.tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15F)
            bottom = intArray[1].toFloat() + Screen.dip2px(requireActivity(), 5F)
        }
    }

    /**
     * Restarts the session timer for low-power (300 s) and LTE (600 s) devices and sends each tick
     * to showTimeOutDialog; other devices get no limit.
     */
    private fun showDeviceTimeOut() {
        val deviceInfo = viewMode.deviceInfo ?: return
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
            countTimeLook.cancel()
            countTimeLook.setTime(300L, 1, TimeUnit.SECONDS)
            countTimeLook.start()
        } else if (DeviceUtil.isLTE(deviceInfo.devType)) {
            countTimeLook.cancel()
            countTimeLook.setTime(600L, 1, TimeUnit.SECONDS)
            countTimeLook.start()
        }
        // The callback is set after start, so it is set on every call for these device types.
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType) || DeviceUtil.isLTE(deviceInfo.devType)) countTimeLook.call { l, _ ->
            showTimeOutDialog(l)
        }
    }

    /**
     * Reaching the limit, while visible, stops the timer, shows a dialog whose buttons close the
     * activity and marks the live session timed out. Low-power devices disconnect, LTE devices
     * only stop the stream.
     */
    private fun showTimeOutDialog(time: Long) {
        val deviceInfo = viewMode.deviceInfo ?: return
        if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
            // Negative values stop the timer without a dialog.
            if (time < 0) {
                countTimeLook.cancel()
                return
            }
            // The dialog needs the exact limit value, 300, and the fragment not hidden; when
            // hidden, nothing happens.
            if (time == 300L && !isHidden) {
                countTimeLook.cancel()
                showConfirmDialog(
                    getString(R.string.live_time_out_tip),
                    sureListener = {
                        requireActivity().finish()
                    }, cancelListener = {
                        requireActivity().finish()
                    },
                    colorId = R.color.color_999999
                )
                // Disconnecting ends the low-power session, and the LiveData value tells observers
                // the session ended.
                viewMode.disConnect()
                viewMode.liveTimeOutData.value = true
            }
        } else if (DeviceUtil.isLTE(deviceInfo.devType)) {
            if (time < 0) {
                countTimeLook.cancel()
                return
            }
            // LTE uses the 600-second limit with its own message.
            if (time == 600L  && !isHidden) {
                countTimeLook.cancel()
                showConfirmDialog(
                    getString(R.string.you_see_more_ten),
                    sureListener = {
                        requireActivity().finish()
                    }, cancelListener = {
                        requireActivity().finish()
                    },
                    colorId = R.color.color_999999
                )
                viewMode.stopLive()
                viewMode.liveTimeOutData.value = true
            }
        }
    }

    /**
     * Hiding applies the limit check and ends recording; showing restarts the timer and may show
     * an ad popup.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            closeTimeout()
            // endVideoRecord runs even when not recording; only its UI reset and message apply
            // then.
            endVideoRecord()
        } else {
            showDeviceTimeOut()
            if(DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) dealAdConfigList()
        }
    }

     /**
      * Shows at most one live-screen ad for this device and stops scanning after it. Any exception
      * is caught and only printed.
      */
     fun dealAdConfigList() {
         try {
             // Skips when the per-device "live" popup flag is off or the fragment is hidden.
             if (!DeviceInfoSp.getAdPopupsPeriorShow(viewMode.deviceInfo.did, "live") || isHidden) return
             val advList = advListData ?: return
             advList.forEach {
                 if (!it.liveList.isNullOrEmpty()) {
                     for (data in it.liveList) {
                         if (data.did == viewMode.deviceInfo.did && !data.endTime.isNullOrEmpty()) {
                             // endTime is in seconds and is turned into milliseconds before
                             // formatting; compareTimesByTimestamp decides whether the ad can
                             // still show.
                             val dateStr = data.endTime.toLong().times(1000).toYYYYMMDD_HHMMSS()
                             val isCanShow = compareTimesByTimestamp(getCurrentTime(), dateStr)
                             val key = "${data.advId}_${data.did}"
                             // Ads linking to a service the device does not support are skipped.
                             if (data.openType == 1 && data.goUrl.contains("/cloudstorge/birds/suit") && !viewMode.deviceInfo.isSupportCloud) continue
                             if (data.openType == 1 && data.goUrl.contains("/cloudstorge/birds/intelligentAlarm") && !viewMode.deviceInfo.isSupportAiAlarm) continue
                             // Only marketType 1 ads that are still in date and pass the stored
                             // total and interval check are shown.
                             if (data.marketType == 1 && isCanShow && DeviceInfoSp.getAdPopupsConditionShow(
                                     key,
                                     "live",
                                     data.popUpsTotal,
                                     data.popUpsInterval
                                 )
                             ) {
                                 val dialog = AdConfigDialog(requireContext())
                                 dialog.setAdvData(data)
                                 dialog.setDeviceInfo(viewMode.deviceInfo)
                                 dialog.setActivity(requireActivity())
                                 dialog.setFromType(3)
                                 dialog.show()
                                 // Records this show for the ad and device and clears the flag so
                                 // no other ad pops up here.
                                 DeviceInfoSp.setAdPopupsConditionShow(key, "live")
                                 DeviceInfoSp.setAdPopupsPeriorShow(viewMode.deviceInfo.did, "live", false)
                                 // Ends the whole scan, so no later advList entry is shown.
                                 return
                             }
                         }
                     }
                 }
             }
         }catch (e: Exception){
             e.printStackTrace()
         }
    }

    /**
     * Applies the session limit check when the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        closeTimeout()
    }

    /**
     * Calls showTimeOutDialog with the exact limit value, taking the same path as a timer that
     * reached its end.
     */
    private fun closeTimeout() {
        when {
            DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType) -> showTimeOutDialog(LowTime)
            DeviceUtil.isLTE(viewMode.deviceInfo.devType) -> showTimeOutDialog(LteTime)
        }
    }

    /**
     * Shows the AI alarm message dialog only for counts above 50.
     */
    private fun aiCheckMsgdialog(number: Int) {
        if (number > 50) {
            val dialog = AiAlarmMsgCountDialog(requireContext())
            dialog.setDeviceInfo(viewMode.deviceInfo)
            dialog.setMsgCount(number)
            dialog.show()
        }
    }

    /**
     * Blanks the OSD for one fake-four device type and passes it through for others.
     */
    private fun filterOsd(osd: String): String {
        return if (DeviceUtil.isXc003FakeFour(viewMode.deviceInfo.devType)) "" else osd
    }

    /**
     * With isClick true the current mode is toggled; with false it is reapplied, so rotation back
     * to portrait keeps five or three mode.
     */
    private fun switchLiveUI(isClick: Boolean = true) {
        if (if (isClick) isFiveMode.not() else isFiveMode) {
            switchToFiveMode()
        } else {
            switchToThreeMode()
        }
    }

    /**
     * Five mode uses the 2x2 grid; the three-panel button gets an empty listener.
     */
    private fun switchToFiveMode() {
        switchToFiveLive(true)
        binding.llThree.setOnClickListener {

        }
    }

    /**固定三画面*/
    private fun switchToThreeMode(hpThreeMode: Boolean = false) {

        // Three mode starts collapsed; the button then toggles between the grid and the vertical
        // stack and shows all four zoom sets while stacked.
        isThreeExpandMode = false

        switchToFiveLive(false,hpThreeMode)

        binding.llThree.setOnClickListener {
            isThreeExpandMode = !isThreeExpandMode
            switchToFiveLive(false,isThreeExpandMode)

            binding.iScale.root.visibility = if (isThreeExpandMode) View.VISIBLE else View.GONE
            binding.iScale2.root.visibility = if (isThreeExpandMode) View.VISIBLE else View.GONE
            binding.iScale3.root.visibility = if (isThreeExpandMode) View.VISIBLE else View.GONE
            binding.iScale4.root.visibility = if (isThreeExpandMode) View.VISIBLE else View.GONE

        }
    }

    /**
     * Records the mode, lays panels out as a stack (three mode expanded) or a grid (otherwise),
     * then updates the button and redraws the menu row.
     */
    private fun switchToFiveLive(fiveMode: Boolean, isHpThreeStyle: Boolean = false) {
        isFiveMode = fiveMode

        if (!isFiveMode && isHpThreeStyle) {
            spThreeStyle(binding.ipcVideoOne, 0)
            spThreeStyle(binding.ipcVideoTwo, 1)
            spThreeStyle(binding.ipcVideoThree, 2)
            spThreeStyle(binding.ipcVideoFour, 3)
        } else {
            spFourSmallMode()
        }

        LogUtils.e("---kkk threeViewSetting 111 ${isFiveMode} ${isHpThreeStyle} ${binding.llThree.visibility == View.VISIBLE}")
        threeViewSetting()
        resetRvCommon()
    }

    /*
     * 全屏宽、16:9 高，按 index 竖向排列
     * */
    private fun spThreeStyle(thisSpThreeStyle: View, index: Int) {

        // Each panel is full window width at 16:9 and placed index heights down; a 1080px window
        // gives 607px panels, so index 3 starts at 1821px.
        val windowSize = Screen.getWindowSize(requireContext())

        val smallWith = windowSize.width

        val layoutParams = thisSpThreeStyle.layoutParams as FrameLayout.LayoutParams

        layoutParams.width = smallWith

        layoutParams.height = (smallWith * 9 / 16f).toInt()

        layoutParams.topMargin = layoutParams.height * index


        layoutParams.gravity = Gravity.START
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0

        thisSpThreeStyle.layoutParams = layoutParams

    }

    /**
     * The expand button appears only for one fake-four device type, in portrait, outside five mode
     * and while the kbs row is visible.
     */
    private fun threeViewSetting() {

        if (isThreeExpandMode) {
            binding.tvThree.text = getString(R.string.close_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_retract)
        } else {
            binding.tvThree.text = getString(R.string.expend_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_expand)
        }

        binding.llThree.visibility = if (!isFiveMode && (((binding.llKbsLayout.visibility == View.VISIBLE &&
                        !isLandscape(requireActivity())) && DeviceUtil.isXc003FakeFour(viewMode.deviceInfo.devType)))) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Scrolling is allowed only while stacked, and the PTZ pad is closed on every mode change.
        binding.qnScrollView.canScroll(isThreeExpandMode)
        binding.flPtzLayout.visibility = View.GONE

        LogUtils.e("---kkk threeViewSetting ${isFiveMode} ${binding.flVideoQuality.visibility == View.VISIBLE} ")

    }

    /**
     * 切换全屏
     * */
    private fun switchLandscapeView() {
        // Landscape leaves the stacked mode and hides the three-panel button and bottom menu.
        isThreeExpandMode = false
        binding.llThree.visibility = View.GONE
        binding.llBottomMenuLayout.visibility = View.GONE
    }

    /**
     * xc003只在竖屏四分屏模式下显示
     * 切换竖屏
     * */
    private fun threePortraitView() {
        // Reapplies the stored panel mode without toggling it and shows the bottom menu again.
        switchLiveUI(false)
        binding.llBottomMenuLayout.visibility = View.VISIBLE

    }

    /**=========================  下面是小的云台  ======================================================================*/

    private fun threeSmallPtz(open: Boolean) {

        // The small PTZ entry shows only in the stacked three-panel mode, and its pad only when
        // open is also true.
        binding.rlBasePtz.visibility = if (isFiveMode || !isThreeExpandMode) View.GONE else View.VISIBLE

        // The entry reopens this function with the opposite of the icon's selected state.
        binding.rlBasePtz.setOnClickListener {
            threeSmallPtz(!binding.ivPtz.isSelected)

        }

        binding.ivPtz.isSelected = open
        binding.tvPtz.isSelected = open
        binding.rlPtzSmall.visibility = if (open && !isFiveMode && isThreeExpandMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.rlPtzSmall.bringToFront()

        // The small pad's touch handlers are bound again on each call.
        smallPtzInit()
    }

    /**
     * Same direction codes as the large PTZ pads: 1 up, 2 down, 3 left, 6 right.
     */
    private fun smallPtzInit() {
        binding.run {
            ptzAction(ivPtzUpSmall, 1, R.mipmap.ic_ptz_up)
            ptzAction(ivPtzDownSmall, 2, R.mipmap.ic_ptz_down)
            ptzAction(ivPtzLeftSmall, 3, R.mipmap.ic_ptz_left)
            ptzAction(ivPtzRightSmall, 6, R.mipmap.ic_ptz_right)
        }
    }

    /**
     * Mirrors the enabled state chosen by ptzEnable on the small pad.
     */
    private fun enableSmallPtz(enabled: Boolean) {
        binding.run {
            ivPtzUpSmall.isEnabled = enabled
            ivPtzDownSmall.isEnabled = enabled
            ivPtzLeftSmall.isEnabled = enabled
            ivPtzRightSmall.isEnabled = enabled
            ivPtzBgSmall.isEnabled = enabled
        }
    }

    /**
     * Sends the given code on press and shows the pressed image; release or cancel sends 0 and
     * clears it.
     */
    private fun ptzAction(thisPtzAction: ImageView, ptz: Byte, res: Int) {
        thisPtzAction.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(ptz)
                    thisPtzAction.setImageResource(res)
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // 0 停止云台
                    viewMode.ptz(0)
                    thisPtzAction.setImageDrawable(null)
                }
            }
            // Consuming the touch is needed to receive ACTION_UP, which stops the movement.
            return@setOnTouchListener true
        }
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }
}
