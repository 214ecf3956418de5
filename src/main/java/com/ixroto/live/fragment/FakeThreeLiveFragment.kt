/*
 * Runs the live-view screen for a device with up to three video panels, and all of its work goes
 * through the activity-scoped LiveViewModel. onDate subscribes to the view model's LiveData
 * streams and fires the first queries. onViewBing registers the permission launchers and then
 * builds each group of views in a fixed order. The panel layout lives in nowVideoPanelMode (0 is
 * three stacked portrait panels, 1 is one large panel over two half-width ones, 2 is landscape
 * full screen with a side strip of small HP panels), and rotation, llThree and panel taps switch
 * between these modes. Talk, recording, sound, PTZ, lens zoom and screenshots keep their state in
 * flags such as isTalk, isVideoRecord and currentZoomNum, which lifecycle callbacks and connection
 * loss reset. Purchase banners, AI hints, ads and a viewing time limit for low-power and LTE
 * devices are driven by device state strings and DeviceInfoSp records.
 */
package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.viewmode.LiveViewModel
import ppcs.sdk.cmd.CMD
import android.os.Bundle
import android.view.View
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack
import androidx.activity.result.contract.ActivityResultContracts
import android.net.Uri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.ixroto.base.utils.WebViewUtil
import android.text.Html
import com.google.common.eventbus.Subscribe
import com.ixroto.base.event.Event
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import kotlin.math.abs
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.gone
import com.ixroto.base.extra.visible
import com.ixroto.base.extra.visibleIs
import java.text.SimpleDateFormat
import java.util.Date
import android.Manifest
import android.view.Gravity
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.screenShotAction
import com.ixroto.base.view.popup.PopupMenu
import android.content.pm.ActivityInfo
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.base.extra.resetBorderUI
import com.ixroto.live.adapter.decoration.GridDivider
import com.sdk.media.IPCVideoViewPanel
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.sdk.media.MediaInterface
import android.content.res.Configuration
import android.widget.RelativeLayout
import com.ixroto.live.dialog.AutoAdjustDialog
import com.ixroto.base.bean.AiSrData
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.saveToCache
import com.ixroto.live.dialog.UpgradeAiDialog
import ppcs.sdk.P2pSDK
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixroto.base.view.popup.PopupMenu.Menu
import com.ixroto.base.view.popup.PopupMenu.OnDismissListener
import com.ixroto.base.view.popup.PopupMenu.OnItemListener
import com.ixroto.live.dialog.SupportAiDialog
import android.animation.Animator
import android.annotation.SuppressLint
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.sdk.util.DpUtil
import com.bumptech.glide.Glide
import com.ixroto.live.dialog.LightSettingDialog
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.ixroto.base.extra.slicing
import kotlin.jvm.internal.Ref
import android.graphics.RectF
import androidx.core.view.updateLayoutParams
import com.ixroto.base.bean.advListData
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import java.util.concurrent.TimeUnit

class FakeThreeLiveFragment :
    BaseFragment<LiveThreeLiveFragmentBinding>() {
    /**
     * The layout values 0–2 equal what countThreeSpView, countOriginSpView and countThreeHpView
     * write into nowVideoPanelMode. The adapter indexes equal the positions passed to
     * adapter.refresh for voice, record and talk. The code below uses the literals directly, so
     * editing a value here changes nothing unless those literals are edited too.
     */
    companion object {
        const val SP_THREE_VIDEO_MODE = 0
        const val SP_ORIGIN_VIDEO_MODE = 1
        const val HP_THREE_VIDEO_MODE = 2
        const val HP_ORIGIN_VIDEO_MODE = 3

        const val ADAPTER_VOICE_INDEX = 0
        const val ADAPTER_RECORD_INDEX = 1
        const val ADAPTER_TALK_INDEX = 2
    }

    /**
     * Current panel layout: 0 is stacked portrait, 1 is one large panel over two, 2 is landscape.
     * threeViewSetting, spPtzUIAction, showFlPtzLayout, showIpcScale and the zoom bar all branch
     * on it. onViewBing calls countOriginSpView first, which writes 1 again.
     */
    private var nowVideoPanelMode: Int = SP_ORIGIN_VIDEO_MODE

    /**
     * Quality in use before the latest popup pick. The popup copies nowVideoQuality into it before
     * applying a new pick, and newLiveUI and the popup compare it with 1, 2 and 3 to decide
     * whether AI rendering turns on without animation.
     */
    private var lastVideoQuality = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value

    /**
     * Popup-level quality code as assigned in showVideoQualityPopup: 1 is HD, 2 is SD, 3 is AI HD.
     * The popup reloads it from DeviceInfoSp each time it opens, so stale in-memory values are
     * overwritten there.
     */
    private var nowVideoQuality = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value

    /**
     * Lets onResume skip startLive on the very first resume only. Every later resume in live mode
     * restarts the stream.
     */
    private var isFirstCome: Boolean = true

    //录像时间增长
    private val recordTimeStringBuffer by lazy { StringBuffer() }

    /**
     * Lazily converts 150 dp to pixels. It calls requireContext, so it may only be read while the
     * fragment is attached.
     */
    private val minHeight by lazy {
        Screen.dip2px(requireContext(), 150F)
    }

    /**
     * True while local recording runs. startVideoRecord sets it and endVideoRecord clears it, and
     * showVideoQualityPopup refuses to open while it is true, so the stream resolution cannot
     * change mid-recording.
     */
    private var isVideoRecord: Boolean = false

    //标记是否停止录制
    private var isRecordingStopped = false

    /**
     * Set once the cloud-order banner has been shown. onConfigurationChanged uses it to bring
     * flCloudOrder back on return to portrait, and updateHideCloudHook clears it after a cloud
     * purchase.
     */
    private var isOrderHint = false//是否是订购滴答

    /**
     * Set when dealSmartAlarmOrderHint shows the alarm banner. On return to portrait the banner
     * comes back only while the cloud banner stays hidden.
     */
    private var isAlarmOrderHint = false//是否是ai订购滴答

    /**
     * Becomes true once the AI engine starts on a 480x272 or 960x540 frame. From then on the
     * quality popup keeps AI rendering on unless the old or the new pick is SD.
     */
    private var is960Or480: Boolean = false

    /**
     * True while the landscape strip of small panels is collapsed. arrowHp writes it, and the
     * llArrowHp click inverts it.
     */
    private var isArrowHp: Boolean = false

    //画面翻转
    private var isVideoFlip: Boolean = false

    /**
     * Last flip value read from the device. videoFilpAction sends 3 when this is not 3 and 0
     * otherwise, so the menu entry toggles between those two values.
     */
    private var videoFlipLiveData: Int = 0 // 画面翻转状态

    /**
     * endRecord does not touch this flag and startRecord inverts it. Each caller that ends talk
     * must therefore clear it itself, and startRecord must only be reached while it is false.
     */
    private var isTalk: Boolean = false //当前是否对话

    //菜单适配器
    private val adapter by lazy {
        // Bottom-bar adapter over menuList with auto-fill off. The item order is what
        // adapter.refresh(index, on) addresses: 0 is voice, 1 is record, 2 is talk.
        with(
            GridPageAdapter().apply { isAutoFill = false }
        ) {
            addData(menuList)
            this
        }
    }

    /**
     * Index 0–2 of the panel that the PTZ buttons, the lens zoom bar and the green border apply
     * to. Panel taps change it through switchCurrPtz, which also refreshes the button states.
     */
    private var currPtzIpc = 0 // 当前云台控制的ipc

    //LiveMenuAdapter菜单设置
    private val menuList by lazy {
        // Each entry stores views read from binding (ivVoice, ivRecord, the talk and record
        // texts). The lazy list must therefore first be touched after the binding exists, which
        // initMenuView guarantees because it runs from onViewBing.
        arrayListOf(
            //声音
            GridPageAdapter.Menu(
                R.string.voice,
                R.mipmap.ic_no_voice,
                R.mipmap.ic_voice,
                false,
                binding.ivVoice
            ),
            //录屏
            GridPageAdapter.Menu(
                R.string.record,
                R.mipmap.ic_no_record,
                R.mipmap.ic_record,
                false,
                binding.ivRecord,
                mutableListOf(binding.tvRecord, binding.tvHpRecord)
            ),
            //对讲
            GridPageAdapter.Menu(
                R.string.talk,
                R.mipmap.ic_no_mic,
                R.mipmap.ic_mic,
                false,
                binding.ivTalk,
                mutableListOf(binding.tvTalk, binding.tvHpTalk)
            ),
            //云台控制
            GridPageAdapter.Menu(R.string.ptz, R.mipmap.ic_ptz, R.mipmap.ic_ptz, false),
            //截屏
            GridPageAdapter.Menu(
                R.string.screen_shot,
                R.mipmap.ic_screen_shot,
                R.mipmap.ic_screen_shot,
                false
            ),
            //还原界面
            GridPageAdapter.Menu(
                R.string.origin_panel,
                R.mipmap.ic_origin,
                R.mipmap.ic_origin,
                false
            ),
        ).apply {
            // The calibration entry is appended last and only when isAutoAdjust is true, so
            // positions 0–5 keep the same meaning for every device.
            if (viewMode.isAutoAdjust()) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration,
                        false,
                    )
                )
            }
        }
    }

    //通用菜单设置
    private val commonList by lazy {
        // Second menu: road light only for street lamps, then picture flip, calibration when
        // isAutoAdjust is true, then device light. initCommonMenu dispatches clicks by each
        // entry's normal icon rather than by position, because the positions shift with these
        // conditions.
        arrayListOf<GridPageAdapter.Menu>().run {
            if (DeviceUtil.isStreetLamp(viewMode.deviceInfo.devType)) {
                //路灯设备
                add(
                    GridPageAdapter.Menu(
                        R.string.road_light,
                        R.mipmap.ic_street_close_light,
                        R.mipmap.ic_street_open_light, false
                    )
                )
            }
            add(
                GridPageAdapter.Menu(
                    R.string.picture_flip,
                    R.mipmap.ic_reversal,
                    R.mipmap.ic_reversal, false
                )
            )
            if (viewMode.isAutoAdjust()) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration, R.mipmap.ic_calibration, false
                    )
                )
            }

            add(
                GridPageAdapter.Menu(
                    R.string.device_light,
                    R.mipmap.ic_light,
                    R.mipmap.ic_light,
                    false
                )
            )

            this
        }
    }

    private val commonAdapter by lazy {
        with(
            GridPageAdapter().apply { isAutoFill = false }
        ) {
            addData(commonList)
            this
        }
    }

    /**
     * Shared repeat timer for the hold-to-zoom buttons of all three scale bars. touchAddVideo and
     * touchCutVideo cancel it on every press, so only the last pressed button keeps repeating.
     */
    private val touchZoomCountTime by lazy { CountTime() }

    /**
     * Highest zoom step: zoomMaxNum * 2 - 1. For example, zoomMaxNum 3 gives steps 0..5: steps up
     * to 3 are sent to the device, and steps 4 and 5 are shown by scaling panel one in
     * setCurrentZoomNum.
     */
    internal var maxZoomNum = 0

    /**
     * True when the device reports zoomFlexed above 0 for the current channel. zoomAdd, zoomMinus
     * and videoZoomReset do nothing while it is false.
     */
    internal var isZoomFlexed = false

    /**
     * First entry of the zoom info response. It stays null until getZoomInfoLiveData fires, and
     * many visibility checks read null as 'no lens zoom', showing the pinch-scale bar on panel one
     * instead of the lens zoom bar.
     */
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? =
        null

    /**
     * Scoped to requireActivity(), so it is shared with everything else the activity hosts.
     * deviceInfo, playMode and all LiveData streams used here come from it.
     */
    internal val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }

    override fun getViewBind(): LiveThreeLiveFragmentBinding =
        LiveThreeLiveFragmentBinding.inflate(layoutInflater)

    /**
     * Drives the countdown of the AI upgrade banner in showAiUpgrageHint.
     */
    private val aiCountTime by lazy { CountTime() }

    /**
     * Recording clock. startVideoRecord installs its callback and starts it, and endVideoRecord
     * cancels it.
     */
    private val countTime by lazy { CountTime() }

    /**
     * Last connection state given to settingLiveUI. Each ptzEnable call in this class passes it,
     * so the PTZ buttons stay disabled while the device is offline.
     */
    private var liveOnline = false

    /**
     * Built lazily from the three main panels and the device info. initKBSView reads the quality
     * label from it, and onDate installs its badge callback.
     */
    private val aiWh by lazy {
        with(requireActivity()) {
            val ipcList =
                mutableListOf(binding.videoPanelOne, binding.videoPanelTwo, binding.videoPanelThree)
            AiWh.newAiWh(this, ipcList, viewMode.deviceInfo)
        }
    }

    /**
     * Temporary recording path for panel one. endVideoRecord copies it to a second path built with
     * createVideoPath(..., false).
     */
    private var nowPathOne = ""

    private var nowPathTwo = ""

    /**
     * File name of panel one's current recording. endVideoRecord empties it after copying, so an
     * empty name means there is nothing to copy.
     */
    private var nowFileNameOne = ""

    private var nowFileNameTwo = ""

    /**
     * Lets initAiServiceHint run its check only once per fragment instance, even though decode
     * callbacks can call it many times.
     */
    private var fistAiHint = true

    /**
     * Hides the zoom factor label once its callback value reaches 3.
     */
    private val zoomCountTime: CountTime by lazy { CountTime() }

    /**
     * Current zoom step, from 0 to maxZoomNum. When zoom info first arrives, a device value of 1
     * is shown as step 0.
     */
    internal var currentZoomNum: Int = 0  //地址从 1开始 页面从0开始

    /**
     * -1 when no switch has happened yet, 1 after a switch up at the zoomMaxNum boundary, 2 after
     * a switch back down. While it is above 0 the zoom buttons only show a loading message, and
     * initZoomInfoShot hides the zoom bar when it is 0.
     */
    internal var isSwitchZoom: Int = -1

    /**
     * Set before getDeviceInfo_2 so that the next deviceInfoLiveData emission starts calibration
     * instead of only hiding the loading view. The observer clears it again.
     */
    private var nowIsAutoAdjust = false // 当前是否是自动校准

    /**
     * Repeat timer shared by every lens zoom add and minus button, so pressing one cancels the
     * repeats of any other.
     */
    private val touchCountTIme by lazy { CountTime(500, 0) }

    /**
     * Viewing-limit timer, set up by showDeviceTimeOut for low-power and LTE devices only.
     */
    private val countTimeLook by lazy { CountTime() }

    /**
     * Limit handed to showTimeOutDialog by closeTimeout. It equals the 5 * 60 case there, so
     * closeTimeout reaches the limit branch at once.
     */
    private val LowTime = 5 * 60L

    /**
     * Same as LowTime for LTE devices: it equals the 10 * 60 case in showTimeOutDialog.
     */
    private val LteTime = 10 * 60L

    /**
     * Microphone request launcher. A grant starts talk, and a denial shows the record-permission
     * message.
     */
    private lateinit var permissionLaunch: ActivityResultLauncher<String>

    /**
     * voiceAction is the only writer, and it keeps panel one's sound, the landscape voice icon and
     * menu item 0 in step with this flag.
     */
    private var isPlaySound: Boolean = false //播放状态

    /**
     * Counts kbs callbacks so that battery and SIM are polled only on every tenth callback.
     */
    private var time = 0

    /**
     * True when the device's free AI period is over, it supports AI alarm and it has no smart
     * alarm plan. While set, an AI HD pick opens the purchase page instead of switching quality,
     * and the AI init callback returns before enabling AI.
     */
    private var isAiServiceHint = false

    private var screenShoting: Boolean = false //截图中标记防多次触发截图

    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    /**
     * Storage request launcher for recording. A grant starts recording directly.
     */
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    /**
     * Wires the view model observers with the fragment itself as lifecycle owner (observe(this)),
     * not its view, and fires the first queries: light mode, PTZ channels, street light, 4G limit
     * and device config.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        // The first video data hides the loading overlay.
        viewMode.videoDataComeLiveData.observe(this) {
            binding.llLoading.visibility = View.GONE
        }
        viewMode.getVideoFlipLiveData.observe(this) {
            LogUtils.e("videoFlip:$it")
            // Only the value 3 counts as flipped.
            isVideoFlip = it == 3
        }
        viewMode.deviceInfoLiveData.observe(this) {
            // Any device info reply ends a pending loading view. Calibration starts only when the
            // calibration or street-lamp action set nowIsAutoAdjust beforehand.
            hindLoading()
            if (nowIsAutoAdjust) {
                nowIsAutoAdjust = false
                viewMode.initAdJustPtz()
                showAutoAdjustLoadingDialog()
            }
        }
        viewMode.autoJustInitLiveData.observe(this) {
            // Only result 0 starts calibration, and only if the device info response is already
            // cached in the view model.
            when (it) {
                0 -> {
                    viewMode.deviceInfoResp?.apply {
                        autoAdjust(this)
                    }
                }
            }
        }
        viewMode.liveStartLiveData.observe(this) {
            // nResult 0 means the stream started. The UI goes online and the viewing timer
            // restarts from zero.
            if (it.nResult == 0) {
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            } else {
                LogUtils.e("直播的码流开启失败:${it.nResult}")
                // Only low-power devices get the password-error dialog. Its confirm button deletes
                // the device, and hindLoading runs on every outcome of that delete.
                if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                    showConfirmDialog(
                        getString(R.string.device_password_error),
                        {//ok
                            showLoading()
                            viewMode.deleteDeviceInfo(
                                { hindLoading() },
                                { _, _ -> hindLoading() },
                                { hindLoading() }
                            )
                        },
                        null,
                        getString(R.string.cancel),
                        getString(R.string.delete),
                        R.color.color_666666
                    )
                }
            }
        }
        viewMode.getLightModeLiveData.observe(this) {
            LogUtils.e("灯光：$it")
            // Modes 1–3 reveal the portrait light button. Other values leave its visibility as it
            // was.
            if (it in 1..3) {
                if (!requireActivity().isLandscape()) {
                    binding.ivLight.visibility = View.VISIBLE
                }
            }
        }
        // First read of the light mode. The observer below reads it again after every change.
        viewMode.getLightMode()
        viewMode.setLightModeLiveData.observe(this) {
            hindLoading()
            viewMode.getLightMode()
        }
        viewMode.startSpeakLiveData.observe(this) {
            // A non-zero result ends the local talk state and tells the user that talk is already
            // in use.
            if (it.result != 0) { // 该设备另一个设备正在使用
                endRecord()
                isTalk = false
                showErrorMsg(getString(R.string.speak_be_used))
            }
        }

        viewMode.getDevStateData.observe(this) {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            // Only CONNECT_SUCCESS counts as connected. Any other state shows the loading overlay
            // and runs settingLiveUI(false), which stops sound, talk and recording.
            val conNect = (it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value)
            binding.llLoading.visibility = if (conNect) View.GONE else View.VISIBLE
            settingLiveUI(conNect)
            if (conNect) {
                viewMode.getDeviceInfo_2()
            }
        }

        // When the PTZ channel list arrives, ptzChannel and the button states are recomputed.
        viewMode.ptzInfoListInit.observe(this){
            ptzEnable(liveOnline)
        }
        viewMode.getPtzChannelInfo()
        // Shows or hides the 'new' badges next to both quality labels together.
        aiWh.tvNewAction = { isHPNew ->
            LogUtils.e("---kkkk tvNewAction $isHPNew")
            binding.tvQualityNew.visibility = if (isHPNew) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility = if (isHPNew) View.VISIBLE else View.GONE
        }
        // The message count is fetched only for devices with AI alarm support, no smart alarm, and
        // the hint still enabled. aiCheckMsgdialog shows a dialog only above 50.
        if (viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm()) {
            if (DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)) {
                viewMode.getMessageCount(viewMode.deviceInfo.did, getCurrentTimeMMDD())
            }
        }
        viewMode.messageCountLiveData.observe(this) {
            aiCheckMsgdialog(it)
        }
        viewMode.deviceOrderLiveData.observe(this) {
            // An empty cloud-order message falls back to the smart alarm hint, so only one of the
            // two banners is offered at a time.
            if (viewMode.dealDeviceOrderLiveData(requireContext()).isEmpty()) {
                dealSmartAlarmOrderHint()
            } else {
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        }
        viewMode.deviceSuitTimeLiveData.observe(this) {
            // The reverse test of the observer above: a non-empty suit-time message shows the
            // cloud banner, and an empty one falls back to the alarm hint.
            if (viewMode.dealDeviceSuitTimeLiveData(requireContext()).isNotEmpty()) {
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            } else {
                dealSmartAlarmOrderHint()
            }
        }

        if (DeviceUtil.isStreetLamp(viewMode.deviceInfo.devType)) {
            // 路灯已开关状态
            viewMode.getStreetLightSwitchState()
        }

        // onResume runs this query again. Each answer refreshes the LTE upgrade bar, and a true
        // answer also records a point.
        viewMode.query4GLimitSpeed()
        viewMode.limit4gStateLiveData.observe(this) {
            showLteBuyUI()
            if (it)
                PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q30", "1")
        }

        // Device config is fetched only for isLongShorFocal devices.
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            viewMode.getDeviceConfig()
        }
        viewMode.deviceAlarmOrder.observe(this) {
            // A non-empty alarm order list shows the alarm hint only while no smart alarm state is
            // stored for the device.
            if (it.size > 0) {
                if ("" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)) {
                    dealSmartAlarmOrderHint()
                }
            }
        }
    }

    /**
     * Records the connection state. When offline it tears down sound, talk and recording before
     * the PTZ buttons follow the new state.
     */
    private fun settingLiveUI(isOnLine:Boolean){
        liveOnline=isOnLine
        if (!isOnLine){
            voiceAction(false)
            endRecord()
            isTalk = false
            if (isVideoRecord){
                isVideoRecord=false
                endVideoRecord()
            }
        }

        ptzEnable(isOnLine)
    }

    /**
     * Single place that switches panel one's sound. The landscape icon and menu item 0 are updated
     * in the same call.
     */
    private fun voiceAction(isOpen:Boolean){
        isPlaySound=isOpen
        if (isPlaySound){
            binding.videoPanelOne.playSound()
            binding.ivHpVoice.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_voice)
        }else{
            binding.videoPanelOne.stopSound()
            binding.ivHpVoice.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_no_voice)
        }
        adapter.refresh(0,isPlaySound)
    }

    /**
     * registerForActivityResult must run before the fragment reaches STARTED, so the three
     * launchers are registered here, before any click can launch them.
     */
    override fun onViewBing() {
        binding.tvDeviceTitle.text=viewMode.deviceInfo.devName

        permissionLaunch=registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if (it){
                startRecord()
            }else{
                showErrorMsg(getString(com.miterel.aisee.res.R.string.no_record_permission_hint))
            }
        }
        videoPermissionLaunch=registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if (it){
                startVideoRecord()
            }else{
                showErrorMsg(getString(com.miterel.aisee.res.R.string.no_sd_permission_hint))
            }
        }
        // A granted picture permission takes the screenshot; a denial is reported.
        picturePermissionLaunch=registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if (it){
                screenShot()
            }else{
                showErrorMsg(getString(com.miterel.aisee.res.R.string.no_sd_permission_hint))
            }
        }

        // Sets the render modes and media interfaces of the panels and, through newLiveUI, wires
        // the bottom-bar buttons, common menu, flip, zoom and scale bars.
        initLiveView()

        // Starts in layout mode 1, one large panel over two half-width ones.
        countOriginSpView()
        initKBSView()
        initVideoQualityView()
        initBatteryView()
        initLteView()
        initMenuView()
        initTitleBarView()
        initVideoPanelListener()
        initPtzListener()
        initHpMenuView()
        initPermissionFunctionView()
        initFakeTimeView()
        talkMarginTop(binding.lavTalk)
        initCloudOrderView()
        dealCloudHook()
        dealAiAlarmHook()
        initLteLagging()

        initBuyView()

        // The AI service hint check runs at once when this device's hint flag is set. Otherwise it
        // waits for a decoded frame in newLiveUI.
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)){
            initAiServiceHint()
        }

        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)){
          dealAdConfigList()
        }
    }

    private fun initBuyView(){
        // An id of -1 hides the whole purchase strip and skips all of its wiring.
        if (viewMode.deviceInfo.id==-1L){
            binding.scBuy.root.isVisible=false
            return
        }
        binding.scBuy.flBuyCloudStorage.isVisible=viewMode.deviceInfo.isSupportCloud()

        binding.scBuy.flBuyAiMessage.isVisible=viewMode.deviceInfo.isSupportAiAlarm()

        if (viewMode.deviceInfo.isSupportCloud()){
            // Exposure points are recorded only for the entries that will be shown.
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A5","L74","1",p15 ="020",p16 = "1")
        }
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)){
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A5","L76","1")
        }
        if (viewMode.deviceInfo.isAiVoice){
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A7","bannerexp","1",p15 ="021",p16 = "3")
        }

        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            toBuyCloudStorage()
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A5","L75","2",p15 ="020",p16 = "1")
        }
        binding.scBuy.flBuy4g.setOnClickListener {
            toBuy4G()
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A5","L77","2")
        }

        binding.scBuy.flXiaoduAi.setOnClickListener {
            WebViewUtil.gotoBuyXiaoDuAi(requireContext(),viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A7","bannerclick","2",p15 ="021",p16 = "3")
        }

        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"11",viewMode.deviceInfo)
        }

        binding.scBuy.flBuyCloudStorage.isVisible=viewMode.deviceInfo.isSupportCloud()
        binding.scBuy.flBuy4g.isVisible= DeviceUtil.isLTE(viewMode.deviceInfo.devType)
        binding.scBuy.flXiaoduAi.isVisible=viewMode.deviceInfo.isAiVoice

        // The state label of the flXiaoduAi entry is fetched only when that entry is visible.
        if (binding.scBuy.flXiaoduAi.isVisible){
            getAiHelperSetting()
        }

        // The strip shows when the cloud, 4G or flXiaoduAi entry is visible. The AI message entry
        // alone does not make it visible.
        binding.scBuy.root.isVisible=binding.scBuy.flBuyCloudStorage.isVisible||binding.scBuy.flBuy4g.isVisible||binding.scBuy.flXiaoduAi.isVisible

        // '2' and '3' also set the cloud banner text. A null state or any other value leaves the
        // labels as they are.
        viewMode.deviceInfo.cstoSuitState?.run {
            when(this){
                "1"->{
                    binding.scBuy.tvBuyCloudState.setText(com.miterel.aisee.res.R.string.in_use)
                }
                "0"->{
                    binding.scBuy.tvBuyCloudState.setText(com.miterel.aisee.res.R.string.will_activation)
                }
                "2"->{
                    binding.scBuy.tvBuyCloudState.setText(com.miterel.aisee.res.R.string.will_expire)
                    binding.cloudOrderView.tvOrderHint.setText(requireContext().getString(com.miterel.aisee.res.R.string.you_have_one_cloud_continue_pay2))
                }
                "3"->{
                    binding.scBuy.tvBuyCloudState.setText(com.miterel.aisee.res.R.string.be_expire)
                    binding.cloudOrderView.tvOrderHint.setText(requireContext().getString(com.miterel.aisee.res.R.string.you_have_one_cloud_continue_pay3))
                }
            }
        }
        // State '1' shows the upgrade label only when the device lacks the sound smart alarm and
        // supports the senior alarm; otherwise it shows 'protecting'. A null or unknown state
        // shows the 'new' label.
        viewMode.deviceInfo.smartAlarmState?.run {
            when(this){
                "1"->{
                    if (!viewMode.deviceInfo.isHaveSoundSmartAlarm()&&DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)){
                        binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.intelligent_upgrade)
                    }else{
                        binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.protecting)
                    }
                }
                "2"->{
                    binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.be_expire)
                }
                "3"->{
                    binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.will_expire)
                }
                else -> {
                    binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.ai_new)
                }
            }
        } ?: run {
            binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.ai_new)
        }
    }

    /**
     * Status '1' hides the label, '2' and '3' show expired and expiring, and any other status
     * shows the activation label.
     */
    private fun getAiHelperSetting(){
        viewMode.getAiDeviceSuit {
            when(it.status){
                "1"->{
                    binding.scBuy.tvXiaoduAiState?.isVisible=false
                }
                "2"->{
                    binding.scBuy.tvXiaoduAiState?.setText(com.miterel.aisee.res.R.string.be_expire)
                }
                "3"->{
                    binding.scBuy.tvXiaoduAiState?.setText(com.miterel.aisee.res.R.string.will_expire)
                }
                else -> {
                    binding.scBuy.tvXiaoduAiState?.setText(com.miterel.aisee.res.R.string.will_activation)
                }
            }
        }
    }

    /**
     * Opens the cloud purchase page with source '0'.
     */
    private fun toBuyCloudStorage(){
        WebViewUtil.gotoBuyCloud(requireContext(),viewMode.deviceInfo,"0")
    }

    private fun initCloudOrderView() {
        // Starts the cloud order and suit time queries whose observers in onDate decide which
        // banner shows.
        queryDeviceSuitInfo()
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.visibility = View.GONE
            //点击关闭
            var days = 0
            val value = viewMode.deviceSuitTimeLiveData.value
            if (null != value && value.seconds.isNotEmpty()) {
                // Days are the absolute value of seconds divided by 86400 and truncated: '-259200'
                // gives 3 and '100000' gives 1.
                days = abs(value.seconds.toInt()) / (24 * 60 * 60)
            }
            // The close time and day count are stored under the current state. State '0' stores
            // only the time, and any other state stores nothing.
            when (viewMode.deviceInfo.cstoSuitState) {
                "2" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(
                            viewMode.deviceInfo.did,
                            "2",
                            System.currentTimeMillis()
                    )
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(
                            viewMode.deviceInfo.did,
                            "2",
                            days
                    )
                }
                "3" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(
                            viewMode.deviceInfo.did,
                            "3",
                            System.currentTimeMillis()
                    )
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(
                            viewMode.deviceInfo.did,
                            "3",
                            days
                    )
                }
                "0" -> {
                    DeviceInfoSp.setDeviceCloudOrderShow(
                            viewMode.deviceInfo.did,
                            System.currentTimeMillis()
                    )
                }
            }
        }

        binding.flCloudOrder.setOnClickListener {
            // Renewal opens with the first cached order. An empty list opens nothing, but the
            // click point is still recorded.
            val orderList = viewMode.deviceOrderLiveData.value
            if (null != orderList) {
                if (orderList.size > 0) {
                    WebViewUtil.gotoCloudRenew(
                            requireContext(),
                            viewMode.deviceInfo,
                            orderList[0].toJson()
                    )
                }
                viewMode.dealLiveClikeOrderPoint(viewMode.deviceInfo)
            }
        }
    }

    private fun queryDeviceSuitInfo() {
        // States '2' and '3' need both the remaining time and the order; '0' needs only the order.
        // Any other state goes straight to the smart alarm hint.
        if (viewMode.deviceInfo.cstoSuitState == "2" || viewMode.deviceInfo.cstoSuitState == "3") {
            viewMode.queryDeviceSuitTime()
            viewMode.queryDeviceOrder("2")
        } else if (viewMode.deviceInfo.cstoSuitState == "0") {
            viewMode.queryDeviceOrder("0")
        } else {
            dealSmartAlarmOrderHint()
        }
    }

    private fun dealSmartAlarmOrderHint() {
        viewMode.getSmartAlarmOrderHint(requireContext()) {
            // An empty message or a visible cloud banner keeps the alarm banner hidden, which
            // gives the cloud banner priority.
            if (it.isEmpty()) {
                return@getSmartAlarmOrderHint
            }
            if (binding.flCloudOrder.visibility == View.VISIBLE) {
                return@getSmartAlarmOrderHint
            }
            isAlarmOrderHint = true
            binding.flAlarmOrder.visibility = View.VISIBLE
            binding.iAlarmOrderLayout.run {
                // Newlines become <br> because Html.fromHtml collapses plain line breaks into
                // spaces.
                tvAlarmHint.text = Html.fromHtml(it.replace("\n", "<br>"))
                val state = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                // An empty stored state means no plan yet, so the button reads 'pay'. Any other
                // state reads 'renew'.
                if ("" == state) {
                    tvAlarmBuy.text = getString(R.string.go_pay)
                } else {
                    tvAlarmBuy.text = getString(R.string.go_renew)
                }
                tvAlarmBuy.setOnClickListener {
                    // The point id follows the stored state: '2' and '3' have their own ids, and
                    // any other state uses the default. An empty state whose first order has level
                    // '1' switches to yet another id below.
                    var pointCntLv2Id =
                            if ("2" == state) "Gjbj131"
                            else if ("3" == state) "Gjbj129"
                            else "Gjbj127"
                    // A cached list that exists but is empty opens nothing. Only a missing list
                    // falls back to fetching reminders.
                    val alarmOrderList = viewMode.deviceAlarmOrder.value
                    if (null != alarmOrderList) {
                        if (alarmOrderList.size > 0) {
                            if ("" == state) {
                                if ("1" == alarmOrderList[0].level) {
                                    pointCntLv2Id = "Gjbj125"
                                }
                            }

                            WebViewUtil.gotoAiAlarmRenew(
                                    requireContext(), viewMode.deviceInfo, alarmOrderList[0].toJson(), false, pointCntLv2Id
                            )
                        }
                    } else {
                        // No cached alarm order yet: fetch the reminders and open the renewal page from them
                        viewMode.getOrderReminders { orderList ->
                            if (orderList.isNotEmpty()) {
                                WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), viewMode.deviceInfo, orderList[0].toJson(), false, pointCntLv2Id
                                )
                            }
                        }
                    }

                    // The point is recorded on every click, whether or not a page opens.
                    PointUtil.appPoint(
                            viewMode.deviceInfo,
                            "",
                            "A12",
                            pointCntLv2Id,
                            "2",
                    )
                }
                // Closing stores the current state, the 'live' source and the time for this
                // device.
                ivAlarmClose.setOnClickListener {
                    binding.flAlarmOrder.visibility = View.GONE
                    DeviceInfoSp.setDevice7DayAlarmOrderShow(
                            viewMode.deviceInfo.did,
                            DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did),
                            "live",
                            System.currentTimeMillis()
                    )
                }
            }
        }
    }

    private fun streetLampAction() {
        if (DeviceUtil.isStreetLamp(viewMode.deviceInfo.devType)) {
            // Nothing happens until the street light state has been read. State 2 turns the light
            // off, and any other value turns it on.
            if (null != viewMode.getStreetHighLightLiveData.value) {
                showLoading()
                val state = viewMode.getStreetHighLightLiveData.value
                if (null != state && state == 2) {
                    viewMode.closeStreetLight()
                } else {
                    viewMode.openStreetLight()
                }
            }
        } else {
            // Non-street-lamp devices take the calibration path instead: deviceInfoLiveData sees
            // nowIsAutoAdjust and starts it.
            showLoading()
            nowIsAutoAdjust = true
            viewMode.getDeviceInfo_2()
        }
    }

    /**
     * 购买完成云存储回调
     */
    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>${cloudStorageRefresh.toJson()}>>")
        // Only an event for this device's did updates it. The state becomes '1' locally, the cloud
        // banner is hidden and the label reads 'in use'.
        viewMode.deviceInfo.run {
            if (null != viewMode.deviceInfo && did == cloudStorageRefresh.did) {
                viewMode.notifyCloudStorage(did, 1)
                this.cstoSuitState = "1"
                updateHideCloudHook()
                binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
            }
        }
    }

    /**
     * 购买ai报警，回调更新
     */
    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>${event.toJson()}>>")
        // Moves the view updates to the UI thread with runOnUI.
        runOnUI {
            viewMode.deviceInfo.run {
                if (null != viewMode.deviceInfo && did == event.did) {
                    binding.flAlarmOrder.visibility = View.GONE
                    viewMode.notifyCloudStorage(did, 1)
                    this.smartAlarmState = "1"
                    this@FakeThreeLiveFragment.isAiServiceHint = false
                    // Same label rule as initBuyView: 'protecting' unless the sound smart alarm is
                    // missing and the senior alarm is supported.
                    if (viewMode.deviceInfo.isHaveSoundSmartAlarm()) {
                        binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                    } else {
                        if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                            binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                        } else {
                            binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                        }
                    }
                    viewMode.getTagByDid(viewMode.deviceInfo.did)
                    DeviceInfoSp.setSmartAlarmState(event.did, "1")
                }
            }
        }
    }

    /**
     * 隐藏云存储订单提示
     */
    private fun updateHideCloudHook() {
        // Clears isOrderHint so the banner stays hidden after later rotations.
        runOnUI {
            isOrderHint = false
            binding.apply {
                cloudOrderView.llCloudOrder.visibility = View.GONE
                flCloudOrder.visibility = View.GONE
            }
        }
    }

    private fun initLteLagging() {
        binding.iLteLaggingLayout.run {
            tvUpgrade.setOnClickListener {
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
    }

    /**
     * 延迟升级按钮
     */
    private fun laggingLteUpgrade() {
        // Opens the LTE purchase and reports the limit-speed payment to the view model.
        toBuy4G()
        viewMode.reportLimitSpeedPaying()
    }

    /**
     * 前往购买4G流量
     */
    private fun toBuy4G() {
        val url = viewMode.deviceInfo.simBuyUrl
        // An empty purchase URL shows a notice in place of the purchase page.
        if (url.isEmpty()) {
            showConfirmDialog(getString(R.string.no_out_lte_car))
        } else {
            WebViewUtil.gotoBuyLteTraffic(requireActivity(), viewMode.deviceInfo)
        }
    }

    /**
     * 针对云存储服务的不同处理
     */
    private fun dealCloudHook() {
        // Runs again on every resume, so the labels follow cstoSuitState after a purchase made
        // elsewhere. States outside '0'–'3' leave the labels as they were.
        val info = viewMode.deviceInfo
        var days = 0
        val value = viewMode.deviceSuitTimeLiveData.value
        if (null != value && value.seconds.isNotEmpty()) {
            days = abs(value.seconds.toInt()) / (24 * 60 * 60)
        }
        binding.run {

            when (viewMode.deviceInfo.cstoSuitState) {

                "1" -> {
                    scBuy.tvBuyCloudState.setText(R.string.in_use)
                }
                "0" -> {
                    scBuy.tvBuyCloudState.setText(R.string.will_activation)
                }
                "2" -> {
                    scBuy.tvBuyCloudState.setText(R.string.will_expire)
                    binding.cloudOrderView.tvOrderHint.text =
                            requireContext().getString(R.string.you_have_one_cloud_continue_pay2)

                }
                //已过期的状态
                "3" -> {
                    scBuy.tvBuyCloudState.setText(R.string.be_expire)
                    binding.cloudOrderView.tvOrderHint.text =
                            requireContext().getString(R.string.you_have_one_cloud_continue_pay3)
                }
            }
        }
        // setOnClickListener replaces the listener from initBuyView, so from here on a tap opens
        // the page without recording the L75 point.
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                    requireContext(),
                    viewMode.deviceInfo,
                    "0"
            )
        }
    }

    /**
     * 处理 AI 报警 Hook
     */
    private fun dealAiAlarmHook() {
        // Runs again on every resume. It rebuilds the AI message entry's visibility, label and
        // click listener from deviceInfo.
        val deviceInfo = viewMode.deviceInfo

        // 显示 AI 报警入口
        binding.scBuy.flBuyAiMessage.visibility = if (deviceInfo.isSupportAiAlarm) View.VISIBLE else View.GONE

        // 埋点：支持 AI 报警
        if (deviceInfo.isSupportAiAlarm) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11", "Bj74", "1")
        }

        // 智能告警状态处理："1" 守护中 "2" 已到期 "3" 快到期
        deviceInfo.smartAlarmState?.let {
            when (it) {
                "1" -> {
                    val deviceId = deviceInfo.did
                    // '1' shows 'protecting' when the sound smart alarm exists or the senior alarm
                    // is unsupported, and the upgrade label otherwise.
                    if (deviceInfo.isHaveSoundSmartAlarm || !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(deviceId)) {
                        binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                    }else{
                        binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                    }
                }
                "2" -> binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
                "3" -> binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
                else -> binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
            }
        } ?: kotlin.run {
            binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
        }

        // 点击 AI 报警购买入口
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            // This listener replaces the initBuyView one, so the page opens with source '0' rather
            // than '11'.
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "0", viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11", "Bj75", "2")
        }
    }

    /**
     * 初始化权限相关功能
     */
    private fun initPermissionFunctionView() {
        // Tab switches are posted on the event bus for whatever listens there.
        binding.tvMessage.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchMessageFragment())
        }

        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment())
        }
        //处理录像中或通话中的退出
        dealRecordVideoingAndTalkingExit()
    }

    /**
     * 初始化假定时间视图
     */
    private fun initFakeTimeView() {
        // The format object is used only inside the observer, on the main thread. The displayed
        // time is the phone's clock, not the pts.
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        var fakeTimeSign = 0
        var isObtainFakeTime = false
        // The first pts only sets the baseline, so the text first updates when a different pts
        // arrives.
        viewMode.livePtsLiveData.observe(this) { pts ->
            if (!isObtainFakeTime) {
                fakeTimeSign = pts
                isObtainFakeTime = true
            }
            // pts 变化时刷新显示的时间
            if (pts != fakeTimeSign) {
                fakeTimeSign = pts
                binding.tvFakeTime.text = format.format(Date())
            }
        }
    }

    /**
     * 调整画面视角
     */
    private fun getViewModeAdjust(y: Short) = viewMode.setAdJustPosition(50, y)

    /**
     * The first model byte selects a table of y positions keyed on the second byte: 48 or 49 gives
     * 0, 50 gives 100, 51 gives 35, 52 gives 50, and any other value gives 0. Any other first byte
     * gives 0. x is always 50 through getViewModeAdjust.
     */
    private fun autoAdjust(deviceInfo: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP) {
        if(deviceInfo.model[0].toInt() == 80) {
            when(deviceInfo.model[1].toInt()) {
                49,48 -> {
                    getViewModeAdjust(0)
                }
                50 -> {
                    getViewModeAdjust(100)
                }
                51 -> {
                    getViewModeAdjust(35)
                }
                52 -> {
                    getViewModeAdjust(50)
                }
                else -> {
                    getViewModeAdjust(0)
                }
            }
        }else {
            getViewModeAdjust(0)
        }

    }

    /**
     * 检查视频录制权限
     */
    private fun checkVideoPermission() {
        // API 33 and later checks READ_MEDIA_VIDEO, older versions READ_EXTERNAL_STORAGE. A
        // missing grant launches the request and returns, so recording then starts from the
        // launcher callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(android.Manifest.permission.READ_MEDIA_VIDEO)
                return
            }
        }else{
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                return
            }

        }
        startVideoRecord()
    }

   private fun startVideoRecord() {
        //录视频自适应大小
        val view = binding.llKbsLayout
        // llKbsLayout takes flVideoQuality's current height before the quality views are hidden.
        // The hide is posted, so it runs after this layout change and the bar keeps its height
        // while recording.
        val params = view.layoutParams
        params.height = binding.flVideoQuality.height
        view.layoutParams = params
        view.post {
            binding.flVideoQuality.gone()
            binding.flHpVideoQuality.gone()
        }
        // Menu item 1 is the record entry.
        adapter.refresh(1, true)
        binding.tvRecordVideo.visibility = View.VISIBLE
        isVideoRecord = true
        isRecordingStopped = false
        // The recording flag is also persisted in DeviceInfoSp.
        DeviceInfoSp.setIsVideoRecord(true)

       // Fake-three devices record panels one and two into separate files. The second name adds 1
       // to the timestamp so the two names differ even within the same millisecond.
       if(DeviceUtil.isFakeThree(viewMode.deviceInfo.devType)){
           nowFileNameOne = "${System.currentTimeMillis()}.mp4"
           nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
           binding.videoPanelOne.startRecord(nowPathOne)

           nowFileNameTwo = "${System.currentTimeMillis()+1}.mp4"
           nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
           binding.videoPanelTwo.startRecord(nowPathTwo)
       }else{
           nowFileNameOne = "${System.currentTimeMillis()}.mp4"
           nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
           binding.videoPanelOne.startRecord(nowPathOne)

       }

        //计时
        countTime.call { time, _ ->
            recordTimeStringBuffer.setLength(0)
            // The first field is time / 60 and the second is time % 60, each zero-padded below 10:
            // 125 gives '02:05', and 600 gives '10:00'.
            val minute = time % 60
            val hour = time / 60
            if (hour < 10) {
                recordTimeStringBuffer.append("0$hour")
            } else {
                recordTimeStringBuffer.append(hour)
            }
            recordTimeStringBuffer.append(":")
            if (minute < 10) {
                recordTimeStringBuffer.append("0$minute")
            } else {
                recordTimeStringBuffer.append(minute)
            }
            binding.tvRecordVideo.apply {
                text = recordTimeStringBuffer
                bringToFront()
            }
            // 600s自动结束
            if (time >= 10 * 60 && !isRecordingStopped) {
                // isRecordingStopped keeps the automatic stop from firing again on later ticks.
                isRecordingStopped = true
                endVideoRecord()
            }


        }
        countTime.start()

        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))
    }

    private fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"

        // isXc00RealThree devices stop only panel one. Every other type stops panels one and two.
        if(DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType)){
            binding.videoPanelOne.stopRecord()
        }else{
            binding.videoPanelOne.stopRecord()
            binding.videoPanelTwo.stopRecord()
        }

        adapter.refresh(1, false)

        recordTimeStringBuffer.setLength(0)
        countTime.cancel()

        isVideoRecord = false
        DeviceInfoSp.setIsVideoRecord(false)
        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_no_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_ffffff))


        // The success toast appears only while the fragment is visible, so it is not shown when
        // hiding calls this.
        if (this.isVisible) {
            showSuccessMsg(getString(R.string.record_video_success))
        }

        // Each finished temp file is copied to the createVideoPath(..., false) location. Clearing
        // the name marks it done, so a repeated call copies nothing.
        if(DeviceUtil.isFakeThree(viewMode.deviceInfo.devType)) {
            if (nowFileNameOne.isNotEmpty()) {
                copyFileToAnyWhere(
                    nowPathOne,
                    createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                )
                nowFileNameOne = ""

                copyFileToAnyWhere(
                    nowPathTwo,
                    createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did, false)
                )
                nowFileNameTwo = ""


            }
        }else{
            if (nowFileNameOne.isNotEmpty()) {
                copyFileToAnyWhere(nowPathOne, createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false))
                nowFileNameOne = ""
            }

        }

        binding.flVideoQuality.visible()
        // The landscape quality label comes back only in landscape.
        binding.flHpVideoQuality.visibleIs(requireActivity().isLandscape())

    }

    private fun showRecordAudioDialog() {
        // Without the microphone grant, an explanation dialog comes first and only its confirm
        // button reaches the system request. With the grant, talk starts directly.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_record_audio_permission_content),
                { checkRecordPermission() },
                { },
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_record_audio_permission_title)
            )
            return
        }
        checkRecordPermission()

    }

    private fun checkRecordPermission() {
        // With the grant, talk starts at once. Otherwise the launcher asks and its callback calls
        // startRecord.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLaunch.launch(android.Manifest.permission.RECORD_AUDIO)
            return
        }
        startRecord()
    }

    private fun startRecord() {
        // Menu item 2, the landscape icon and the talk animation switch on, and sound is switched
        // on as well. isTalk is inverted, so it must be false on entry.
        adapter.refresh(2, true)
        isTalk = !isTalk
        viewMode.startTalk()
        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_1bc7cf))
        startTalkAnim()
        voiceAction(true)
    }

    private fun endRecord() {
        // Stops talk and its UI but leaves isTalk and sound unchanged, so callers clear isTalk
        // themselves.
        viewMode.stopTalk()
        adapter.refresh(2, false)
        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_no_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_ffffff))
        stopTalkAnim()
    }

    /**
     * 录视频
     */

    private fun showRecordVideoStoragePermission() {
        // The same API 33 split as checkVideoPermission. The explanation dialog shows only when
        // the permission is missing, and its confirm button runs checkVideoPermission.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    android.Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_storage_permission_content),
                { checkVideoPermission() },
                { },
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title)
            )
            return
        }
        checkVideoPermission()


    }

    /**
     * 申请存储空间权限
     */
    private fun showStoragePermission() {
        // Picture saving checks READ_MEDIA_IMAGES on API 33 and later and WRITE_EXTERNAL_STORAGE
        // before that. An explanation dialog comes before the system request.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        if (ActivityCompat.checkSelfPermission(
                requireContext(), permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val message =
                getString(com.miterel.aisee.res.R.string.request_storage_permission_content)
            showConfirmDialog(
                message,
                sureListener = {
                    checkPicturePermission()
                },
                cancelListener = {
                },
                cancel = getString(com.miterel.aisee.res.R.string.not_open),
                sure = getString(com.miterel.aisee.res.R.string.open),
                colorId = com.miterel.aisee.res.R.color.color_666666,
                title = getString(com.miterel.aisee.res.R.string.request_storage_permission_title)
            )
        } else {
            checkPicturePermission()
        }
    }

    private fun checkPicturePermission() {
        // The same split as showStoragePermission, decided again here so that the launcher asks
        // for the permission matching this API level.
        when {
            Build.VERSION.SDK_INT >= 33 -> {
                val permission = Manifest.permission.READ_MEDIA_IMAGES
                if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    picturePermissionLaunch.launch(permission)
                } else {
                    screenShot()
                }
            }

            else -> {
                val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
                if (ActivityCompat.checkSelfPermission(
                        requireContext(), permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    picturePermissionLaunch.launch(permission)
                } else {
                    screenShot()
                }
            }
        }
    }

    //////////////////////横屏状态部分//////////////////////////////////////////////////////

    /**
     * 截图，依次截取三个画面
     */
    private fun screenShot() {
        // screenShoting blocks re-entry until the third panel's callback clears it. A panel that
        // returns null still lets the chain continue to the next panel.
        if (screenShoting) return
        screenShoting = true
        //图片保存地址
        val fileName = System.currentTimeMillis().toString() + ".jpeg"
        // Each shot has two paths from createPicPath, with and without the false flag. The panel
        // writes the first, and copyFileToAnyWhere copies it to the second.
        val picPathOne = createPicPath(fileName, viewMode.deviceInfo.did)
        val picPathOne2 = createPicPath(fileName, viewMode.deviceInfo.did, false)
        showLoading()
        binding.videoPanelOne.screenShotAction({
            if (it != null) {
                //保存截图
                runOnUI {
                    binding.vTopLine.visibility = View.VISIBLE
                    binding.ivScreenShotOne.visibility = View.VISIBLE
                    binding.ivScreenShotOne.setImageURI(Uri.parse(it))
                    binding.vBottomLine.visibility = View.VISIBLE
                }
                picPathOne.copyFileToAnyWhere(picPathOne2)
            }
            // Later names use a fresh timestamp plus 1 ms so they differ from the first file name.
            val fileName2 = (System.currentTimeMillis() + 1).toString() + ".jpeg"
            val picPathTwo = createPicPath(fileName2, viewMode.deviceInfo.did)
            val picPathTwo2 = createPicPath(fileName2, viewMode.deviceInfo.did, false)


            binding.videoPanelTwo.screenShotAction(
                {
                    if (it != null) {
                        //保存截图
                        runOnUI {
                            binding.ivScreenShotTwo.visibility = View.VISIBLE
                            binding.ivScreenShotTwo.setImageURI(Uri.parse(it))
                        }
                        picPathTwo.copyFileToAnyWhere(picPathTwo2)
                    }
                    val fileName3 = (System.currentTimeMillis() + 1).toString() + ".jpeg"
                    val picPathThree = createPicPath(fileName3, viewMode.deviceInfo.did)
                    val picPathThree2 = createPicPath(fileName3, viewMode.deviceInfo.did, false)

                    // Shots run one after another: panel two starts inside panel one's callback,
                    // and panel three inside panel two's. The third call passes an extra true flag
                    // to screenShotAction.
                    binding.videoPanelThree.screenShotAction(
                        {
                            if (it != null) {
                                //保存截图
                                runOnUI {
                                    binding.ivScreenShotThree.visibility = View.VISIBLE
                                    binding.ivScreenShotThree.setImageURI(Uri.parse(it))
                                    if (DeviceUtil.isOneTo3(viewMode.deviceInfo.devType)) {
                                        binding.vBottomLine.visibility = View.VISIBLE
                                    }
                                }
                                picPathThree.copyFileToAnyWhere(picPathThree2)
                            }
                            // The flag reset and hiding the loading view happen only here, after
                            // the third panel, whatever the earlier results were.
                            screenShoting = false
                            runOnUI { hindLoading() }
                        },
                        picPathThree,
                        viewMode.streamResolution,
                        true
                    )
                },
                picPathTwo,
                viewMode.streamResolution
            )
        }, picPathOne, viewMode.streamResolution)
    }

    //初始化头部点击事件
    private fun initHpMenuView() {
        // Landscape header actions reuse the portrait flows, with the same permission dialogs and
        // toggles.
        binding.ivHpLight.setOnClickListener { showLightPopup() }
        binding.ivLight.setOnClickListener { showLightPopup() }
        binding.ivHpShot.setOnClickListener { showStoragePermission() }
        binding.ivHpMode.setOnClickListener { //三分屏默认显示一分三视图
            if (nowVideoPanelMode == 2) countThreeHpView() else countThreeHpView()
        }
        binding.ivHpVoice.setOnClickListener { voiceAction(!isPlaySound) }
        binding.ivHpTalk.setOnClickListener {
            // isTalk is cleared here because endRecord leaves it unchanged.
            if (isTalk) {
                endRecord()
                isTalk = false
            } else {
                showRecordAudioDialog()
            }
        }
        binding.ivHpRecord.setOnClickListener {
            // When not recording, the tap goes through the storage permission dialog first.
            if (isVideoRecord) {
                endVideoRecord()
                isVideoRecord = false
            } else {
                showRecordVideoStoragePermission()
            }
        }
    }

    /**
     * Item i maps to light mode i + 1. An item is checked when the last read mode equals its mode.
     */
    private fun showLightPopup() {
        val titles: ArrayList<PopupMenu.Menu> = ArrayList()
        titles.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.back_and_white),
                viewMode.getLightModeLiveData.value == 1
            )
        )
        titles.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.full_color),
                viewMode.getLightModeLiveData.value == 2
            )
        )
        titles.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.brain_power),
                viewMode.getLightModeLiveData.value == 3
            )
        )
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                viewMode.setLightMode(position + 1)
                popupMenu.dismiss()
            }
        })
        popupMenu.setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(titles)
        popupMenu.setBlurBackgroundEnable(false)
            .setBackground(0)
        // Landscape anchors the popup to the right of ivHpLight, and portrait anchors it below
        // ivLight.
        if (isLandscape(requireActivity())) {
            popupMenu.offsetX = Screen.dip2px(requireContext(), 10F)
            popupMenu.setPopupGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
                .showPopupWindow(binding.ivHpLight)
        } else {
            popupMenu.offsetY = Screen.dip2px(requireContext(), 5f)
            popupMenu.setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow(binding.ivLight)
        }
    }

    /**
     * 点击播放界面切换头部/底部菜单状态显隐
     */
    private fun singleClickChangeHpMenuStatue() {

        // Landscape toggles the PTZ, centre, talk and zoom overlays together, keyed on
        // rlHpPtzLayout. Portrait toggles the bitrate bar, status row and light button, keyed on
        // llKbsLayout. The scale and zoom bars then follow the new state.
        if (isLandscape(requireActivity())) { //横屏状态切换

            if (binding.rlHpPtzLayout.visibility == View.GONE) {
                binding.rlHpPtzLayout.visibility = View.VISIBLE
                binding.llHpCenterLayout.visibility = View.VISIBLE
                binding.rlLavTalk.visibility = View.VISIBLE
                binding.flHpZoom.visibility = View.VISIBLE
                binding.rlLavTalk.bringToFront()
                binding.llHpCenterLayout.bringToFront()
                binding.rlHpPtzLayout.bringToFront()
                binding.flHpZoom.bringToFront()
                binding.frIpc.bringToFront()
            } else {
                binding.rlHpPtzLayout.visibility = View.GONE
                binding.llHpCenterLayout.visibility = View.GONE
                binding.rlLavTalk.visibility = View.GONE
                binding.flHpZoom.visibility = View.GONE
            }
            showIpcScale(binding.rlHpPtzLayout.visibility == View.VISIBLE)
            binding.llBatteryLteLayout.visibility =
                if (binding.rlHpPtzLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        } else {
            if (binding.llKbsLayout.visibility == View.GONE) {
                binding.llKbsLayout.visibility = View.VISIBLE
                binding.llBatteryLteLayout.visibility = View.VISIBLE
                binding.ivLight.visibility = View.VISIBLE

            } else {
                binding.llKbsLayout.visibility = View.GONE
                binding.llBatteryLteLayout.visibility = View.GONE
                binding.ivLight.visibility = View.GONE
            }
            showIpcScale(binding.llKbsLayout.visibility == View.VISIBLE)
        }
        showIpcZoom()
    }

    //按当前控制的机芯刷新云台按钮可用状态
    private fun ptzEnable(ptzEnable: Boolean = false) {
        // ptzChannel is recomputed for the selected panel first. The buttons are enabled only when
        // the device is online, isAddPtz is true and the channel is not -1; otherwise all fifteen
        // PTZ views are disabled.
        viewMode.ptzChannel = (
            DeviceUtil.ptzChannel(
                viewMode.deviceInfo.devType,
                currPtzIpc,
                viewMode.ptzInfoList
            ).toByte()
        )
        val enable =
            ptzEnable && DeviceUtil.isAddPtz(
                viewMode.deviceInfo.devType,
                currPtzIpc
            ) && viewMode.ptzChannel != (-1).toByte()
        binding.let {
            it.ivPtzUp.isEnabled = enable
            it.ivPtzDown.isEnabled = enable
            it.ivPtzLeft.isEnabled = enable
            it.ivPtzRight.isEnabled = enable
            it.ivPtzBg.isEnabled = enable
            it.ivPtzUpSmall.isEnabled = enable
            it.ivPtzDownSmall.isEnabled = enable
            it.ivPtzLeftSmall.isEnabled = enable
            it.ivPtzRightSmall.isEnabled = enable
            it.ivPtzBgSmall.isEnabled = enable
            it.ivHpPtzUp.isEnabled = enable
            it.ivHpPtzDown.isEnabled = enable
            it.ivHpPtzLeft.isEnabled = enable
            it.ivHpPtzRight.isEnabled = enable
            it.ivHpPtzBg.isEnabled = enable
            // The lens zoom bar shows only for panel 0 and only once zoom info exists.
            it.iZoom.root.visibility = if (zoomInfo != null && currPtzIpc == 0) View.VISIBLE else View.GONE
        }
        resetBorderUI(currPtzIpc)
    }

    /**
     * 重置边框UI状态
     */
    private fun resetBorderUI(currIpc: Int) {
        // Marks the selected panel in both the portrait and the landscape border sets.
        mutableListOf<View>(
            binding.videoPanelOneBorder,
            binding.videoPanelTwoBorder,
            binding.videoPanelThreeBorder
        ).resetBorderUI(currIpc, R.color.color_63FF5F)
        mutableListOf<View>(
            binding.videoPanelOneBorderHp,
            binding.videoPanelTwoBorderHp,
            binding.videoPanelThreeBorderHp
        ).resetBorderUI(currIpc, R.color.color_63FF5F)
    }

    /**
     * hp模式下小屏切换
     */
    private fun hpSmallIpcClickEvent(ipc: Int) {
        // Brings the chosen main panel forward alone, then selects it for PTZ and toggles the
        // landscape menus.
        setHpRenderMode(ipc)
        ipcClickEvent(ipc, true)
    }

    /**
     * 监听播放窗口点击
     * @param ipc 点击的播放窗口，区分云台
     * @param singleClick 是否是单击事件，单击时同时切换hp菜单状态
     */
    private fun ipcClickEvent(ipc: Int, singleClick: Boolean = false) {
        switchCurrPtz(ipc)
        if (singleClick) singleClickChangeHpMenuStatue()
    }

    /**
     * 监听播放窗口点击
     */
    private fun initVideoPanelListener() {
        // Small landscape panels treat single and double taps the same. The main panels below
        // toggle the menus only on a single tap; a double tap only selects the panel for PTZ.
        binding.videoPanelOneHp.setOnClickListener(object :
            IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                hpSmallIpcClickEvent(0)
            }

            override fun onDoubleClick() {
                hpSmallIpcClickEvent(0)
            }
        })
        binding.videoPanelTwoHp.setOnClickListener(object :
            IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                hpSmallIpcClickEvent(1)
            }

            override fun onDoubleClick() {
                hpSmallIpcClickEvent(1)
            }
        })
        binding.videoPanelThreeHp.setOnClickListener(object :
            IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                hpSmallIpcClickEvent(2)
            }

            override fun onDoubleClick() {
                hpSmallIpcClickEvent(2)
            }
        })

        binding.videoPanelOne.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(0, true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(0)
            }
        })
        binding.videoPanelTwo.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(1, true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(1)
            }
        })
        binding.videoPanelThree.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(2, true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(2)
            }
        })
    }

    /**
     * 切换当前操作云台
     */
    private fun switchCurrPtz(currIpc: Int) {
        currPtzIpc = currIpc
        ptzEnable(liveOnline)
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBarView() {
        binding.ivBack.setOnClickListener {
            // In landscape, back rotates to portrait instead of finishing the activity.
            if (requireActivity().isLandscape()) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                return@setOnClickListener
            }
            requireActivity().finish()
        }

        binding.ivRight.setOnClickListener {
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", viewMode.deviceInfo)
                .withInt("fromType", 1)
                .navigation()
        }
    }

    /**
     * 初始化按钮列表
     */
    private fun initMenuView() {
        with(binding.rvMenu) {
            layoutManager =
                LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
            adapter = this@FakeThreeLiveFragment.adapter
            // The divider is given the full item count, including the optional calibration entry.
            addItemDecoration(GridDivider(requireContext()).apply { countLine = menuList.size })
            setHasFixedSize(true)
        }


        binding.ivPtzClose.setOnClickListener {
            showFlPtzLayout()
        }

        adapter.itemClickListener = MenuItemClickListener()


        binding.rvMenu.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = recyclerView.layoutManager as LinearLayoutManager
                //第一个可见item的位置
                val firstVisiblePosition: Int = lm.findFirstVisibleItemPosition()
                // Once the first visible position passes 2, the second page dot lights up.
                if (firstVisiblePosition > 2) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                }
            }
        })
    }

    /**
     * 初始化 ptz 监听
     */
    private fun initPtzListener() {
        // Each direction button sends its code on press and 0 on release or cancel, and shows a
        // pressed image only while held. Returning true consumes ACTION_DOWN so that the matching
        // release still reaches this listener.
        binding.ivPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzUp.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzLeft.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzRight.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzUpSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivPtzUpSmall.setImageResource(R.mipmap.ic_ptz_up)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzUpSmall.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzLeftSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivPtzLeftSmall.setImageResource(R.mipmap.ic_ptz_left)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzLeftSmall.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzDownSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivPtzDownSmall.setImageResource(R.mipmap.ic_ptz_down)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzDownSmall.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzRightSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivPtzRightSmall.setImageResource(R.mipmap.ic_ptz_right)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzRightSmall.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivHpPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzUp.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivHpPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzLeft.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivHpPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivHpPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzRight.setImageDrawable(null)
                }
            }
            true
        }


        //重置ptz面板
        ptzEnable(liveOnline)
    }

    private fun initLteView() {
        val devType = viewMode.deviceInfo.devType
        // Non-LTE devices hide the LTE label and never observe SIM state.
        if (DeviceUtil.isLTE(devType)) {
            viewMode.simStateLiveData.observe(this) { resp ->
                if (resp.result < 0) {
                    // A negative SIM result ends the session: the stream is released, the link
                    // dropped, and both dialog buttons finish the activity. -2, -3 and -4 pick
                    // specific messages, and other negative values use the mismatch text.
                    viewMode.release()
                    viewMode.disConnect()
                    var msg = getString(R.string.sim_not_mate_device)
                    if (resp.result == -2) {
                        msg = getString(R.string.imei_validation_failed_hint)
                    } else if (resp.result == -3) {
                        msg = getString(R.string.region_not_supported_hint)
                    } else if (resp.result == -4) {
                        msg = getString(R.string.did_error_hint)
                    }
                    showConfirmDialog(msg, View.OnClickListener {
                        requireActivity().finish()
                    }) {
                        requireActivity().finish()
                    }
                    return@observe
                }
                val single: Int = resp.signalLevel.toInt()
                var singleImg: Drawable? = null
                // Signal 1–25 gives one bar, 26–50 two, 51–75 three, 76–100 four. Zero, negative
                // values and values above 100 give no bars.
                if (1 <= single && single < 26) {
                    singleImg = requireContext().getDrawable(R.mipmap.ic_single_1_fff)
                } else if (26 <= single && single < 51) {
                    singleImg = requireContext().getDrawable(R.mipmap.ic_single_2_fff)
                } else if (51 <= single && single < 76) {
                    singleImg = requireContext().getDrawable(R.mipmap.ic_single_3_fff)
                } else if (76 <= single && single < 101) {
                    singleImg = requireContext().getDrawable(R.mipmap.ic_single_4_fff)
                } else {
                    singleImg = requireContext().getDrawable(R.mipmap.ic_single_0_fff)
                }
                // Listed operator codes set the carrier label on both views. Unlisted codes leave
                // the previous text.
                when (resp.simOperator) {
                    46000, 46008, 46024, 46013 -> {
                        binding.tvLte.setText(R.string.cmcc)
                        binding.tvHpLte.setText(R.string.cmcc)
                    }
                    46001 -> {
                        binding.tvLte.setText(R.string.unicom)
                        binding.tvHpLte.setText(R.string.unicom)
                    }
                    46011, 46110 -> {
                        binding.tvLte.setText(R.string.telecom)
                        binding.tvHpLte.setText(R.string.telecom)
                    }
                    else -> {
                    }
                }
                // setCompoundDrawables needs bounds, so they are taken from the drawable's minimum
                // size.
                singleImg?.setBounds(0, 0, singleImg.minimumWidth, singleImg.minimumHeight)
                binding.tvLte.setCompoundDrawables(singleImg, null, null, null)
                binding.tvHpLte.setCompoundDrawables(singleImg, null, null, null)
                //sim卡运营商
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, resp.simOperator)
                //sim卡信号强度
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, resp.signalLevel)
            }
        } else {
            binding.tvLte.visibility = View.GONE
        }
    }

    private fun initBatteryView() {
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isWithBattery(devType)) {
            viewMode.batteryInfoLiveData.observe(this) { resp ->
                val vol = resp.level.toInt()
                // Level 0–25 gives icon 1, 26–50 icon 2, 51–75 icon 3, and anything else,
                // including negative values and values above 100, icon 4. usbCharging 1 swaps in
                // the charging variant.
                if (vol in 0..25) {
                    if (resp.usbCharging.toInt() == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1)
                    }
                } else if (26 <= vol && vol < 51) {
                    if (resp.usbCharging.toInt() == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2)
                    }
                } else if (51 <= vol && vol < 76) {
                    if (resp.usbCharging.toInt() == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3)
                    }
                } else {
                    if (resp.usbCharging.toInt() == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4)
                    }
                }
                //记录电量信息
                DeviceInfoSp.setBatteryVolume(viewMode.deviceInfo.did, resp.level)
            }
        } else {
            binding.ivBattery.visibility = View.GONE
        }
    }

    private fun initVideoQualityView() {
        // One listener serves both labels, and the popup anchors to whichever label was tapped.
        val listener = View.OnClickListener { v: View? ->
            showVideoQualityPopup(v!!)
        }
        binding.tvVideoQuality.setOnClickListener(listener)
        binding.tvHpVideoQuality.setOnClickListener(listener)
    }

    //kbs监听
    private fun initKBSView() {
        // The initial label comes from aiWh. Later picks set it in showVideoQualityPopup.
        val hdType = aiWh.getHdType()
        //设置显示清晰度
        binding.tvVideoQuality.text = hdType
        binding.tvHpVideoQuality.text = hdType

        binding.ivHp.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        viewMode.kbsLiveData.observe(this) { kbs ->
            binding.tvKbs.text = String.format("%.2fKB/s", kbs)
            // The rate is shown with two decimals in the default locale: 12.345 gives '12.35KB/s'.
            binding.tvHpKbs.text = String.format("%.2fKB/s", kbs)
            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()
            //每10次回调查询一次电量和SIM卡
            if (time % 10 == 0) {
                //获取电量
                val devType = viewMode.deviceInfo.devType
                // With time starting at 0, polling happens on callbacks 0, 10, 20 and so on.
                if (DeviceUtil.isWithBattery(devType)) {
                    viewMode.getBattery()
                }
                if (DeviceUtil.isLTE(devType)) {
                    viewMode.getSim()
                }
            }
            time++
        }
        viewMode.reConnectLiveData.observe(this) {
            // Only a true reconnect value shows the loading overlay. A connect failure hides it.
            if (it) {
                binding.llLoading.visibility = View.VISIBLE
            }
        }
        viewMode.connectFailLiveData.observe(this) {
            binding.llLoading.visibility = View.GONE
        }
    }

    private fun initLiveView() {
        val devType = viewMode.deviceInfo.devType
        // Fake-three devices leave panel one's render mode unchanged and set panels two and three;
        // other types set all three. In both cases all three render interfaces go to the view
        // model before newLiveUI.
        if (DeviceUtil.isFakeThree(devType)) {
            binding.videoPanelTwo.setRenderMode(DeviceUtil.renderMode(devType, 1))
            binding.videoPanelThree.setRenderMode(DeviceUtil.renderMode(devType, 2))
            viewMode.setLiveMediaInterface(binding.videoPanelOne.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceTwo(binding.videoPanelTwo.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.videoPanelThree.videoRender as MediaInterface)
        } else {
            binding.videoPanelOne.setRenderMode(DeviceUtil.renderMode(devType, 0))
            binding.videoPanelTwo.setRenderMode(DeviceUtil.renderMode(devType, 1))
            binding.videoPanelThree.setRenderMode(DeviceUtil.renderMode(devType, 2))
            viewMode.setLiveMediaInterfaceTwo(binding.videoPanelTwo.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.videoPanelThree.videoRender as MediaInterface)
            viewMode.setLiveMediaInterface(binding.videoPanelOne.videoRender as MediaInterface)
        }
        newLiveUI()
    }

    /**
     * Portrait mode 0: three full-width panels stacked, each pushed down by one 16:9 height of the
     * window width.
     */
    private fun countThreeSpView() {
        binding.rlHpPtzLayout.visibility = View.GONE
        binding.llHpCenterLayout.visibility = View.GONE
        nowVideoPanelMode = 0
        threeViewSetting()
        binding.tvHpKbs.visibility = View.GONE
        //电池和网络状态显示
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.visibility = View.VISIBLE
            binding.tvHpLte.visibility = View.GONE
        }
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.visibility = View.VISIBLE
            binding.ivHpBattery.visibility = View.GONE
        }
        binding.videoPanelOne.visibility = View.VISIBLE
        binding.videoPanelTwo.visibility = View.VISIBLE
        binding.videoPanelThree.visibility = View.VISIBLE

        //恢复原来的状态
        val layoutParamLayout = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams
        layoutParamLayout.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParamLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.frVideoContainerLayout.layoutParams = layoutParamLayout
        openHpMode(false)

        val lpLayout = binding.llBatteryLteLayout.layoutParams as FrameLayout.LayoutParams
        lpLayout.topMargin = Screen.dip2px(requireContext(), 20f)

        val wafFrame = Screen.getShowWindowSize(requireContext()).y

        // 16：9屏幕显示
        val layoutHeight = Screen.getWindowSize(requireContext()).width * 9 / 16
        //设置view的宽高

        val layoutParams = binding.videoPanelOne.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.NO_GRAVITY
        layoutParams.topMargin = 0
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.bottomMargin = 0
        binding.videoPanelOne.layoutParams = layoutParams

        val layoutParams2 = binding.videoPanelTwo.layoutParams as FrameLayout.LayoutParams
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // With a 1080 px window width, layoutHeight is 607, so panel two starts at 607 and panel
        // three at 1214.
        layoutParams2.topMargin = layoutHeight * 1
        layoutParams2.leftMargin = 0
        layoutParams2.rightMargin = 0
        layoutParams2.bottomMargin = 0
        layoutParams2.gravity = Gravity.NO_GRAVITY
        binding.videoPanelTwo.layoutParams = layoutParams2


        val layoutParams3 = binding.videoPanelThree.layoutParams as FrameLayout.LayoutParams
        layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams3.topMargin = layoutHeight * 2
        layoutParams3.leftMargin = 0
        layoutParams3.rightMargin = 0
        layoutParams3.bottomMargin = 0
        layoutParams3.gravity = Gravity.NO_GRAVITY
        binding.videoPanelThree.layoutParams = layoutParams3

        binding.videoPanelOne.setPadding(0, 0, 0, 0)
        binding.videoPanelTwo.setPadding(0, 0, 0, 0)
        binding.videoPanelThree.setPadding(0, 0, 0, 0)
        binding.videoPanelOne.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelTwo.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelThree.setBackgroundColor(requireContext().getColor(R.color.color_00000000))

        // The overlays are raised after the panels so they stay on top.
        binding.llKbsLayout.bringToFront()
        binding.tvRecordVideo.bringToFront()
        binding.llLoading.bringToFront()
        binding.rlLavTalk.bringToFront()
        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)
    }

    /**
     * Landscape mode 2: the container and all three main panels fill the screen, openHpMode shows
     * the small strip, and the PTZ panel closes.
     */
    private fun countThreeHpView() {
        binding.rlHpPtzLayout.visibility = View.VISIBLE
        binding.llHpCenterLayout.visibility = View.VISIBLE
        nowVideoPanelMode = 2

        threeViewSetting()
        binding.tvHpKbs.visibility = View.VISIBLE
        binding.llKbsLayout.visibility = View.GONE      //影藏动态分辨率
        //电池和网络状态显示
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.visibility = View.GONE
            binding.tvHpLte.visibility = View.VISIBLE
        }
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.visibility = View.GONE
            binding.ivHpBattery.visibility = View.VISIBLE
        }
        binding.videoPanelOne.visibility = View.VISIBLE
        binding.videoPanelTwo.visibility = View.VISIBLE
        binding.videoPanelThree.visibility = View.VISIBLE

        // 容器和三个视频面板都铺满
        val layoutParamLayout = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams
        layoutParamLayout.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParamLayout.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.frVideoContainerLayout.layoutParams = layoutParamLayout
        hpUI(binding.videoPanelOne)
        hpUI(binding.videoPanelTwo)
        hpUI(binding.videoPanelThree)
        openHpMode(true)
        binding.llHpCenterLayout.bringToFront()
        binding.rlHpPtzLayout.bringToFront()
        binding.tvRecordVideo.bringToFront()
        binding.llLoading.bringToFront()
        binding.rlLavTalk.bringToFront()
        binding.llArrowHp.bringToFront()
        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)
        showFlPtzLayout()
    }

    /**
     * Makes one main panel fill its parent with no margins, gravity or padding.
     */
    private fun hpUI(videoPanel: IPCVideoViewPanel) {
        val layoutParams = videoPanel.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.NO_GRAVITY
        layoutParams.topMargin = 0
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.bottomMargin = 0
        videoPanel.setPadding(0, 0, 0, 0)
        videoPanel.layoutParams = layoutParams
    }

    
    /**
     * Portrait mode 1: panel one is full width, and panels two and three sit side by side below
     * it, each half the width.
     */
    private fun countOriginSpView() {
        binding.rlHpPtzLayout.visibility = View.GONE
        binding.llHpCenterLayout.visibility = View.GONE
        nowVideoPanelMode = 1
        threeViewSetting()
        binding.tvHpKbs.visibility =View.GONE
        if(DeviceUtil.isLTE(viewMode.deviceInfo!!.devType)){
            binding.tvLte.visibility =View.VISIBLE
            binding.tvHpLte.visibility =View.GONE
        }
        if(DeviceUtil.isWithBattery(viewMode.deviceInfo!!.devType)){
            binding.ivBattery.visibility =View.VISIBLE
            binding.ivHpBattery.visibility =View.GONE
        }

        binding.videoPanelOne.visibility = View.VISIBLE
        binding.videoPanelTwo.visibility = View.VISIBLE
        binding.videoPanelThree.visibility = View.VISIBLE
        (binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams).apply {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            width = -1
            height = -2
        }.also {
            binding.frVideoContainerLayout.layoutParams = it
        }
        openHpMode(false)
        (binding.llBatteryLteLayout.layoutParams as FrameLayout.LayoutParams).topMargin =Screen.dip2px(requireContext(),20f)

        (binding.videoPanelOne.layoutParams as FrameLayout.LayoutParams).apply {
            width = -1
            height = -2
            leftMargin = 0
            rightMargin = 0
            bottomMargin = 0
            topMargin = 0
            gravity = 0
        }.also {
            binding.videoPanelOne.setPadding(0, 0, 0, 0)
            binding.videoPanelOne.layoutParams = it
        }
        // For a 1080 px width: containerHeight is 607, wH is 540 and the item height is 303. Both
        // small panels sit 607 px down, one at the left and one at the right.
        val containerHeight = Screen.getWindowSize(requireContext()).width*9/16
        val wH = Screen.getWindowSize(requireContext()).width/2
        val containerItemHeight = wH*9/16
        (binding.videoPanelTwo.layoutParams as FrameLayout.LayoutParams).apply {
            width =wH
            height = containerItemHeight
            gravity =android.view.Gravity.LEFT
            topMargin =containerHeight
            leftMargin =0
            rightMargin =0
            bottomMargin =0
        }.also {
            binding.videoPanelTwo.layoutParams = it
        }
        (binding.videoPanelThree.layoutParams as FrameLayout.LayoutParams).apply {
            width =wH
            height = containerItemHeight
            gravity =android.view.Gravity.RIGHT
            topMargin =containerHeight
            leftMargin =0
            rightMargin =0
            bottomMargin =0
        }.also {
            binding.videoPanelThree.layoutParams = it
        }


        
        binding.videoPanelOne.setBackgroundColor(requireContext().getColor(com.miterel.aisee.res.R.color.color_00000000));
        binding.videoPanelTwo.setBackgroundColor(requireContext().getColor(com.miterel.aisee.res.R.color.color_00000000));
        binding.videoPanelThree.setBackgroundColor(requireContext().getColor(com.miterel.aisee.res.R.color.color_00000000));
        binding.tvRecordVideo.bringToFront()
        binding.llLoading.bringToFront()
        binding.llKbsLayout.bringToFront()
        binding.rlLavTalk.bringToFront()
        // The common menu is re-laid out after a post, because its width changes with the layout.
        resetRvCommon()
        resetRecordTimeUI()
        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)

    }

    
    private fun showAutoAdjustLoadingDialog(){
        val dialog = AutoAdjustDialog()
        dialog.show(childFragmentManager)
    }

    /**
     * 屏幕切换
     * @param newConfig Configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait always returns to mode 1, whatever mode was active before rotating.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏状态 底部导航栏显示
            countOriginSpView()
            binding.ivLight.visibility = View.VISIBLE
            binding.ivLight.bringToFront()
            (binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams).apply {
                // 应用边距到控件
                bottomMargin = Screen.dip2px(requireContext(),44f)
            }
            binding.tvRecordVideo.bringToFront()
            talkMarginTop(binding.lavTalk)
            binding.llHpVideoQuality.visibility = View.GONE
            binding.ivRight.visibility = View.VISIBLE
            (binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams).apply {
                width = -1
                marginEnd = 0
                topMargin = Screen.dip2px(requireContext(),45f)
                gravity = 0
            }.also {
                binding.iLteLaggingLayout.root.layoutParams = it
            }
            showTabBarUI(true)
            // Banners hidden in landscape come back from the flags. The alarm banner returns only
            // if the cloud banner stays hidden.
            binding.flCloudOrder.visibility = if(isOrderHint) View.VISIBLE else View.GONE
            binding.flAlarmOrder.visibility = if(isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE



        } else {
            binding.flCloudOrder.visibility = View.GONE
            binding.flAlarmOrder.visibility = View.GONE
            //横屏
            if (nowVideoPanelMode == 1) {
                // Landscape always ends in mode 2; both branches call countThreeHpView.
                countThreeHpView()
            } else {
                countThreeHpView()
            }
            binding.ivLight.visibility = View.GONE

            (binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams).apply {
                // 应用边距到控件
                bottomMargin = Screen.dip2px(requireContext(),77f)
            }
            binding.tvRecordVideo.bringToFront()
            talkMarginTop(binding.lavTalk)
            // The landscape quality label mirrors the portrait one, which recording hides.
            binding.flHpVideoQuality.visibility = if (binding.flVideoQuality.visibility==View.GONE) View.GONE else View.VISIBLE
            binding.llHpVideoQuality.visibility = View.VISIBLE
            binding.ivRight.visibility = View.GONE
            (binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams).apply {
                width = Screen.dip2px(requireContext(),420f)
                height  = Screen.dip2px(requireContext(),48f)
                topMargin =  Screen.dip2px(requireContext(),54f)
                marginStart = Screen.dip2px(requireContext(),2f)
                gravity = android.view.Gravity.START
            }.also {
                binding.iLteLaggingLayout.root.layoutParams = it
            }
            binding.flAiUpgrade.visibility = View.GONE
            showTabBarUI(false)
        }
        resetRecordTimeUI()
    }

    /**
     * The bottom menu and tab show in portrait, while the title layout shows only in landscape.
     */
    private fun showTabBarUI( show: Boolean) {
        binding.llBottomMenuLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.llTab.visibility = if (show) View.VISIBLE else View.GONE
        binding.llTitleLayout.visibility = if (show) View.GONE else View.VISIBLE

    }

    /**
     * The top margin is 18 dp in landscape and 68 dp in portrait. The view's layout params must be
     * RelativeLayout.LayoutParams or the cast fails.
     */
    private fun talkMarginTop(view:View) {
        (view.layoutParams as RelativeLayout.LayoutParams).apply {
            // 应用边距到控件
            topMargin = Screen.dip2px(requireActivity(),if (requireActivity().isLandscape()) 18f else 68f)
        }.also {
            view.layoutParams = it
        }
    }

    fun startLive() {
        // isAdded guards public callers against a detached fragment, because viewMode needs
        // requireActivity.
        if (!isAdded) return
        viewMode.startLive()
    }

    fun stopLive() {
        if (!isAdded) return
        viewMode.stopLive(false)
    }

    override fun onPause() {
        super.onPause()
        // Only while visible in live mode: talk and recording end, the last frames are cached,
        // then the stream stops.
        if (!isHidden && viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
            dealRecordVideoingAndTalkingExit()
            savePictureCache()
            stopLive()
        }
    }

    private fun dealRecordVideoingAndTalkingExit() {
        if (isTalk) {
            endRecord()
            isTalk = !isTalk
        }
        if (isVideoRecord) {
            endVideoRecord()
            isVideoRecord = false
        }
    }

    override fun onResume() {
        super.onResume()
        // The LTE limit is queried again on every resume, whether the fragment is hidden or not.
        viewMode.query4GLimitSpeed()
        if (!isHidden) {
            isVideoRecord = false
            // The first resume does not start the stream. Later resumes in live mode restart it,
            // and the viewing timer restarts on every visible resume.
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

    override fun onDestroy() {
        super.onDestroy()
        // viewBingIsInit guards against destroy before the binding existed. Media interfaces are
        // cleared only for Xc00FakeThree devices, and then all six panels are released.
        if (viewBingIsInit()){
            if (DeviceUtil.isXc00FakeThree(viewMode.deviceInfo!!.devType)){
                viewMode.setLiveMediaInterface(null)
                viewMode.setLiveMediaInterfaceTwo(null)
                viewMode.setLiveMediaInterfaceThree(null)
            }
            binding.videoPanelOne.release()
            binding.videoPanelTwo.release()
            binding.videoPanelThree.release()
            binding.videoPanelOneHp.release()
            binding.videoPanelTwoHp.release()
            binding.videoPanelThreeHp.release()
        }


    }

    /**
     * Panels without an image are skipped. The cache keys are did, did + '1' and did + '2', and
     * the event is posted even if nothing was saved.
     */
    private fun savePictureCache() {
        if (binding.videoPanelOne.isHaveImage()) {
            val bitmap = binding.videoPanelOne.bitmap
            val path1 = saveToCache(bitmap, viewMode.deviceInfo.did)
            LogUtils.e("path1:$path1")
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, path1)
        }
        if (binding.videoPanelTwo.isHaveImage()) {
            val bitmap = binding.videoPanelTwo.bitmap
            val path2 = saveToCache(bitmap, viewMode.deviceInfo.did+"1")
            LogUtils.e("path2:$path2")
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, path2)

        }
        if (binding.videoPanelThree.isHaveImage()) {
            val bitmap = binding.videoPanelThree.bitmap
            val path3 = saveToCache(bitmap, viewMode.deviceInfo.did+"2")
            LogUtils.e("path3:$path3")
            DeviceInfoSp.setPicture3(viewMode.deviceInfo.did, path3)
        }

        EventBusUtil.eventBus.post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }

    private fun startTalkAnim() {
        binding.lavTalk.visibility = View.VISIBLE
        binding.lavTalk.playAnimation()
    }

    private fun stopTalkAnim() {
        binding.lavTalk.visibility = View.GONE
        binding.lavTalk.cancelAnimation()
    }

    private fun newLiveUI() {
        val type =  viewMode.deviceInfo.devType
        if (DeviceUtil.isFakeThree(type)) {
            binding.videoPanelTwoHp.setRenderMode(
                DeviceUtil.renderMode(
                    type,
                    1
                )
            )
            binding.videoPanelThreeHp.setRenderMode(
                DeviceUtil.renderMode(
                    type,
                    2
                )
            )
        } else {
            binding.videoPanelOneHp.setRenderMode(
                DeviceUtil.renderMode(
                    type,
                    0
                )
            )
            binding.videoPanelTwoHp.setRenderMode(
                DeviceUtil.renderMode(
                    type,
                    1
                )
            )
            binding.videoPanelThreeHp.setRenderMode(
                DeviceUtil.renderMode(
                    type,
                    2
                )
            )
        }
        // Every decoded frame size from panel one drives AI setup, but only when the device is
        // configured for AI.
        binding.videoPanelOne.setDecodeDone { width, height ->
            if (AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)) {
                // A size and channel count already recorded as supported shows the service hint
                // right away.
                val has = AppSettingSp.getConfigSupportAiWHNUM(width, height, num = howChannel())
                if (has) {
                    initAiServiceHint()
                }
                if (nowVideoQuality == 1){
                    if (DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did).not()){
                        PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q112","2")
                        DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did,true)
                    }
                }
                // howChannel gives the channel count passed to the engine: 1, 2 or 3 depending on
                // the device type.
                P2pSDK.initAi(
                    requireContext(),
                    width,
                    height,
                    howChannel()
                ) { isOk, err ->
                    if (isOk) {
                        initAiServiceHint()
                        // While the free AI period is over, the engine result is neither recorded
                        // nor used to enable AI rendering.
                        if (isAiServiceHint){
                            return@initAi
                        }
                        AppSettingSp.setConfigSupportAiWHNUM(
                            width, height,
                            num = howChannel(),
                            true
                        )
                        // AI rendering turns on for quality 3, or for 480x272 and 960x540 frames
                        // at any quality.
                        if (nowVideoQuality == 3 || width == 480 && height == 272 || width == 960 && height == 540) {

                            // In the first branch lastVideoQuality is not 3, so is3 reduces to
                            // nowVideoQuality == 3. Switching into AI HD from another quality
                            // therefore enables AI without animation.
                            val is3 = if (lastVideoQuality != 3) {
                                lastVideoQuality == 3 || nowVideoQuality == 3
                            } else {
                                false
                            }

                            binding.videoPanelOne.setUseAiNoAnim(is3)
                            binding.videoPanelTwo.setUseAiNoAnim(is3)
                            binding.videoPanelThree.setUseAiNoAnim(is3)

                            binding.videoPanelOne.useAi(true)
                            binding.videoPanelTwo.useAi(true)
                            binding.videoPanelThree.useAi(true)
                            if (width == 480 && height == 272 || width == 960 && height == 540) {
                                is960Or480 = true
                            }
                            if (is3){
                                PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q111","2")
                            }
                            PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q114","2",p11 = "1",p14 = "${width}x${height}",p18 = "1")
                            PointUtil.appPoint(viewMode.deviceInfo,"a3","S2","Q29","3",p11 = "1",p14 = "${width}x${height}",p17 = if (err == 0) "0" else "1")
                        }
                    }else{
                        PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q114","2",p11 = "0",p14 = "${width}x${height}",p18 = "0")
                    }
                }
            }
        }
        // Each main panel gets its small landscape panel's videoMedia added through
        // onlyAddRenderBufferMedia.
        binding.videoPanelOne.videoRender.onlyAddRenderBufferMedia(
            binding.videoPanelOneHp.videoRender.videoMedia
        )

        binding.videoPanelTwo.videoRender.onlyAddRenderBufferMedia(
            binding.videoPanelTwoHp.videoRender.videoMedia
        )
        binding.videoPanelThree.videoRender.onlyAddRenderBufferMedia(
            binding.videoPanelThreeHp.videoRender.videoMedia
        )
        // NOT_MODE: all three main panels are visible and the small strip is hidden.
        setHpRenderMode(-1)

        binding.llThree.setOnClickListener {
            // Mode 0 goes to mode 1, and modes 1 and 2 go to mode 0.
            if (nowVideoPanelMode == 0) {
                countOriginSpView()
            } else {
                countThreeSpView()
            }
            showFlPtzLayout()
            showIpcScale(binding.llKbsLayout.visibility == View.VISIBLE)
        }
        binding.rlBaseRecord.setOnClickListener {
            val connectStatus =
                DeviceTempCache.getConnectStatus(viewMode.deviceInfo.did)
            // Low-power devices must report CONNECT_ONLINE. Other types need CONNECT_SUCCESS
            // unless a password error is recorded for the device.
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value) {
                    val notOnLine = getString(R.string.device_offline)
                    showErrorMsg(notOnLine)
                    return@setOnClickListener
                }
            } else {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value) {
                    if (DeviceTempCache.isPasswordError(viewMode.deviceInfo.did).not()) {
                        val notOnLine = getString(R.string.device_offline)
                        showErrorMsg(notOnLine)
                        return@setOnClickListener
                    }
                }
            }
            //判断是否有存储权限
            if (!isVideoRecord && (recordTimeStringBuffer.isEmpty())) {
                // Recording starts only when idle with an empty time buffer. Any other tap stops
                // it.
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            // endVideoRecord leaves isVideoRecord false in either case.
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
        binding.rlBaseShot.setOnClickListener {
            showStoragePermission()
        }
        binding.rlBaseTalk.setOnClickListener {
            if (!isTalk) {
                showRecordAudioDialog()
                return@setOnClickListener
            }
            // A second tap ends talk and sets the landscape talk icon to its _000 variant.
            isTalk = !isTalk
            endRecord()
            binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk_000)
        }
        binding.rlBaseVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        binding.rlBasePtz.setOnClickListener { spPtzUIAction() }
        initCommonMenu()
        initFz()
        initZoomInfo()
        initIpcScaleUI()
    }

    /**
     * Checks run in order, so a type matching the first group gets 1 even if isFakeThree is also
     * true. isFakeThree gives 2, and every other type gives 3.
     */
    private fun howChannel(): Int {
        var channel = 2
        if (DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType) ||
            DeviceUtil.isXc00FakeThree(viewMode.deviceInfo.devType) ||
            DeviceUtil.isFakeOneToThree(viewMode.deviceInfo.devType)
        ) {
            channel = 1
        } else if (DeviceUtil.isFakeThree(viewMode.deviceInfo.devType)) {
            channel = 2
        } else {
            channel = 3
        }
        return channel
    }

    /**
     * Runs once per instance. A lapsed free period with AI alarm support and no smart alarm sets
     * isAiServiceHint and shows UpgradeAiDialog: the end version the first time, later only when
     * getDevice7DayAiServiceHint allows, which restarts that period. Otherwise the plain AI
     * support flow runs.
     */
    private fun initAiServiceHint() {
        runOnUI {
            if (fistAiHint) {
                fistAiHint = false
                // Without cached AiSrData nothing is shown, and since fistAiHint is already false
                // the check is not retried.
                val aiSrData = viewMode.deviceInfo.did.AiSrData()
                if (aiSrData != null) {
                    if (aiSrData.improveFree == "0" && aiSrData.ifOverTime == "1"
                        && !viewMode.deviceInfo.isHaveSmartAlarm() && viewMode.deviceInfo.isSupportAiAlarm()
                    ) {
                        isAiServiceHint = true
                        if (!DeviceInfoSp.getDeviceAiServiceHintShow(aiSrData.did)) {
                            val upgradeAiDialog = UpgradeAiDialog(requireContext())
                            upgradeAiDialog.setDeviceInfo(viewMode.deviceInfo)
                            upgradeAiDialog.setMsgEnd(true)
                            upgradeAiDialog.show()
                            DeviceInfoSp.setDeviceAiServiceHintShow(aiSrData.did, true)
                        } else if ((DeviceInfoSp.getDevice7DayAiServiceHint(aiSrData.did))) {
                            val upgradeAiDialog = UpgradeAiDialog(requireContext())
                            upgradeAiDialog.setDeviceInfo(viewMode.deviceInfo)
                            upgradeAiDialog.setMsgEnd(false)
                            upgradeAiDialog.show()
                            DeviceInfoSp.setDevice7DayAiServiceHint(
                                aiSrData.did,
                                System.currentTimeMillis()
                            )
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
     * The 'new' badges show until the live new state is stored. The first-time dialog shows once,
     * and only while the fragment is visible.
     */
    private fun showSupportAiDialog() {
        runOnUI {
            binding.tvQualityNew.isVisible =
                !DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)
            binding.tvHpQualityNew.isVisible =
                DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did).not()

            if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
                    .not() && isVisible
            ) {
                SupportAiDialog(requireContext()).show()
                DeviceInfoSp.setDeviceAiFirstDialogShowState(viewMode.deviceInfo.did, true)
                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q113", "2")
            }
        }
    }

    private fun showVideoQualityPopup(showView: View?) {
        // Changing quality restarts the stream, so it is refused while recording.
        if (isVideoRecord) {
            showErrorMsg(getString(R.string.place_stop_record))
            return
        }
        // The upgrade banner shows only in portrait, and only if it is not already up.
        if (isAiServiceHint && isLandscape(requireActivity()).not() && binding.flAiUpgrade.isVisible.not()) {
            showAiUpgrageHint()
        }
        // Reloaded from DeviceInfoSp so the check marks follow the stored choice.
        nowVideoQuality = DeviceInfoSp.getLiveHdType(
            viewMode.deviceInfo.did,
            CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
        )

        val menuList = ArrayList<PopupMenu.Menu>()

        // Until the AI dialog or the AI service hint has been shown, only HD and SD are offered
        if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
                .not() && DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did).not()
        ) {
            menuList.add(Menu(getString(R.string.hd), nowVideoQuality == 1))
            menuList.add(Menu(getString(R.string.sd), nowVideoQuality == 2))
        } else {
            menuList.add(Menu(getString(R.string.ai_hd), nowVideoQuality == 3))
            menuList.add(Menu(getString(R.string.hd), nowVideoQuality == 1))
            menuList.add(Menu(getString(R.string.sd), nowVideoQuality == 2))
        }

        val popupWindow = PopupMenu(requireContext())
        // The popup's point follows the 'new' badge.
        popupWindow.setShowPoint(object : PopupMenu.ShowPoint {
            override fun showPoint(): Boolean {
                return binding.tvQualityNew.isVisible
            }
        })

        popupWindow.setShowPointHint(object : PopupMenu.ShowPointHint {
            override fun showPointHint(): Boolean {
                if (isAiServiceHint) {
                    PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ5", "1")
                }
                return isAiServiceHint
            }
        })

        popupWindow.setOnItemListener(object : OnItemListener {
            override fun onItem(position: Int, menu: Menu) {
                // lastVideoQuality keeps the pick that was in use before this one.
                lastVideoQuality = nowVideoQuality
                var nowVideoQualityString = menu.text
                if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did).not()
                    && DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did).not()
                ) {
                    // Two-item menu: position 0 is HD on the high stream and 1 is SD on the middle
                    // stream, so the quality becomes position + 1.
                    if (position == 0) {
                        viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
                    } else {
                        viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
                    }
                    nowVideoQuality = position + 1
                } else {
                    // AI rendering is switched off, unless it is a 960/480 stream where neither
                    // the previous nor the new pick is SD.
                    if ((is960Or480 && (lastVideoQuality == 2 || position == 2)).or(
                            is960Or480.not()
                        )
                    ) {
                        binding.videoPanelOne.setUseAiNoAnim(false)
                        binding.videoPanelTwo.setUseAiNoAnim(false)
                        binding.videoPanelThree.setUseAiNoAnim(false)

                        binding.videoPanelOne.useAi(false)
                        binding.videoPanelTwo.useAi(false)
                        binding.videoPanelThree.useAi(false)
                    }

                    // Three-item menu: 0 (AI HD) and 1 (HD) both use the high stream, and 2 (SD)
                    // uses the middle stream.
                    if (position == 0 || position == 1) {
                        viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
                        nowVideoQuality = if (position == 0) 3 else 1
                        if (position == 0) {
                            // With a lapsed free period, AI HD opens the purchase page and the
                            // label and quality stay on the previous choice.
                            if (isAiServiceHint) {
                                WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "26", viewMode.deviceInfo)
                                nowVideoQuality = lastVideoQuality
                                nowVideoQualityString = when (nowVideoQuality) {
                                    1 -> {
                                        getString(R.string.hd)
                                    }

                                    2 -> {
                                        getString(R.string.sd)
                                    }

                                    else -> nowVideoQualityString
                                }
                                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ6", "2")
                            } else if (lastVideoQuality == 1) {
                                // Coming from HD, AI is enabled without animation on all three
                                // panels.
                                binding.videoPanelOne.setUseAiNoAnim(true)
                                binding.videoPanelTwo.setUseAiNoAnim(true)
                                binding.videoPanelThree.setUseAiNoAnim(true)

                                binding.videoPanelOne.useAi(true)
                                binding.videoPanelTwo.useAi(true)
                                binding.videoPanelThree.useAi(true)

                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q114", "2", p11 = "1", p18 = "1")
                            }
                        }
                    } else {
                        nowVideoQuality = 2
                        viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
                    }
                }
                // Whether AI HD is selected is stored by comparing the label text with the AI HD
                // string.
                AppSettingSp.setConfigSelectedAi(
                    viewMode.deviceInfo.did,
                    nowVideoQualityString == getString(R.string.ai_hd)
                )

                binding.tvVideoQuality.text = nowVideoQualityString
                binding.tvHpVideoQuality.text = nowVideoQualityString

                popupWindow.dismiss()

                // Every pick restarts the live stream with the new resolution.
                viewMode.nowVideoResolution = nowVideoQuality
                viewMode.startLive()
            }
        })

        popupWindow.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss() {
                expendQvIcon(false, showView as TextView)
                if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)) {
                    DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did, true)
                    binding.tvQualityNew.isVisible = false
                    binding.tvHpQualityNew.isVisible = false
                }
            }
        })

        popupWindow.setMenuData(menuList)

        popupWindow.setBlurBackgroundEnable(false).setBackground(0)

        // In landscape the popup opens below the label with the video background, and in portrait
        // above it.
        if (isLandscape(requireActivity())) {
            popupWindow.setOffsetY(Screen.dip2px(requireContext(), 5f))
            popupWindow.setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).showPopupWindow(showView)
            popupWindow.setBackGroup(R.mipmap.ic_popup_video_bg)
        } else {
            popupWindow.setOffsetY(Screen.dip2px(requireContext(), -5f))
            popupWindow.setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL).showPopupWindow(showView)
            popupWindow.setBackGroup(R.mipmap.ic_popup_bg)
        }

        expendQvIcon(true, showView as TextView)
    }

    private fun expendQvIcon(expend: Boolean, textView: TextView) {
        // An up arrow while the popup is open and a down arrow after it is dismissed.
        runOnUI {
            val arrow = ContextCompat.getDrawable(
                requireContext(),
                if (expend) R.mipmap.ic_arrow_up else R.mipmap.ic_arrow_down
            )
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
        }
    }

    private fun showAiUpgrageHint() {
        // DeviceInfoSp decides whether the banner may show today, and closing it stores the time.
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) {
            binding.flAiUpgrade.isVisible = true
            binding.flAiUpgrade.bringToFront()
            // 8秒倒计时，结束后隐藏提示
            aiCountTime.call { value, _ ->
                binding.iAiUpgrade.tvAiTime.text = "${8 - value}s"
                // The text is 8 minus the value, so a value of 3 shows '5s'. The banner hides when
                // the value reaches 8.
                if (value.toInt() == 8) {
                    binding.flAiUpgrade.isVisible = false
                }
            }
            aiCountTime.start()

            binding.iAiUpgrade.let { root ->
                // 百叶窗动画
                val layoutParams = RelativeLayout.LayoutParams(DpUtil.dp2px(requireContext(), 173), -1)
                // The 173 dp strip starts fully left of its start edge, slides 423 px right over
                // one second and is then hidden.
                layoutParams.marginStart = DpUtil.dp2px(requireContext(), -173)
                root.ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
                root.ivAiAnim.layoutParams = layoutParams
                root.ivAiAnim.animate().translationX(423f).setDuration(1000)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            root.ivAiAnim.isVisible = false
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    }).start()
            }

            // 关闭事件
            binding.iAiUpgrade.ivAiClose.setOnClickListener {
                binding.flAiUpgrade.isVisible = false
                DeviceInfoSp.setDeviceTodayAiServiceHint(
                    viewMode.deviceInfo.did,
                    System.currentTimeMillis()
                )
            }

            // 购买订阅的点击事件
            binding.iAiUpgrade.btnAiBuy.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(
                    requireContext(),
                    viewMode.deviceInfo.did,
                    "27",
                    viewMode.deviceInfo
                )
                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ8", "2")
            }
            PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ7", "1")
        }
    }

    private fun initCommonMenu() {
        binding.rvCommon.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        binding.rvCommon.adapter = commonAdapter
        commonAdapter.itemClickListener = (object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                // Clicks dispatch on the normal icon, which is unique within commonList.
                when (menu.normalId) {
                    R.mipmap.ic_street_close_light -> {// 路灯
                        streetLampAction()
                    }

                    R.mipmap.ic_reversal -> {// 翻转
                        videoFilpAction()
                    }

                    R.mipmap.ic_calibration -> { //自动校准
                        showLoading()
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    }

                    R.mipmap.ic_light -> {  // 灯光设置弹框
                        showLightDialog()
                    }
                }
            }
        })

        binding.rvCommon.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastItem = lm.findLastVisibleItemPosition()

                // While the last visible position is at most 3 the first dot is lit, and beyond
                // that the second.
                if (lastItem <= 3) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }
        })


        // The page dots show only when there are more than four items.
        binding.llIndex.visibility = if (commonList.size > 4) View.VISIBLE else View.GONE
    }

    private fun initFz() {
        // Flip state is read at start and again after each set. onDate's observer of the same
        // LiveData also keeps isVideoFlip in step.
        viewMode.getVideoFlipLiveData.observe(this) {
            this.videoFlipLiveData = it
        }
        viewMode.setVideoFlipLiveData.observe(this) {
            hindLoading()
            viewMode.getVideoFlip()
        }
        viewMode.getVideoFlip()
    }

    private fun videoFilpAction() {
        showLoading()
        val filp = if (videoFlipLiveData != 3) 3 else 0
        viewMode.setVideoFlip(filp)
    }

    /**
     * Mode 0 offers retract, mode 1 offers expand, and mode 2 hides the switch button.
     */
    private fun threeViewSetting() { // 三分屏
        var btnUnVisibility: Boolean // 是否隐藏按钮
        when (nowVideoPanelMode) {
            0 -> {
                btnUnVisibility = false
                binding.tvThree.text = getString(R.string.close_screen)
                binding.ivThree.setImageResource(R.mipmap.ic_three_retract)
            }

            1 -> {
                btnUnVisibility = false
                binding.tvThree.text = getString(R.string.expend_screen)
                binding.ivThree.setImageResource(R.mipmap.ic_three_expand)
            }

            else -> {
                btnUnVisibility = true
            }
        }
        binding.llThree.visibility = if (btnUnVisibility) View.GONE else View.VISIBLE
    }

    private fun spPtzUIAction() {
        if (binding.flPtzLayout.isVisible) {
            showFlPtzLayout()
        } else {
            // Mode 0 uses a transparent, non-clickable wrapper around the small pad. Mode 1 uses a
            // white, clickable panel filling the bottom menu area. Landscape just closes the
            // panel.
            when (nowVideoPanelMode) {
                0 -> {
                    val layoutParams = binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.flPtzLayout.layoutParams = layoutParams
                    binding.flPtzLayout.isClickable = false
                    binding.flPtzLayout.setBackgroundColor(
                        binding.flPtzLayout.resources.getColor(
                            R.color.color_00000000
                        )
                    )
                    binding.rlPtz.isVisible = false
                    binding.ivPtzClose.isVisible = false
                    binding.rlPtzSmall.isVisible = true
                    showFlPtzLayout(true)
                }

                1 -> {
                    val layoutParams = binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams
                    // For example, a 600 px bottom menu, a 150 px base bar and 2 dp of 6 px give a
                    // height of 444 px.
                    val key = binding.llBottomMenuLayout.height - binding.llBase.height
                    // 高度为底部菜单区减去基础栏，再减去2dp
                    layoutParams.height =
                        key - Screen.dip2px(requireActivity(), 2.0f)
                    binding.flPtzLayout.layoutParams = layoutParams
                    binding.flPtzLayout.isClickable = true
                    binding.flPtzLayout.setBackgroundColor(
                        binding.flPtzLayout.resources.getColor(
                            R.color.color_ffffff
                        )
                    )
                    binding.rlPtz.isVisible = true
                    binding.ivPtzClose.isVisible = true
                    binding.rlPtzSmall.isVisible = false
                    showFlPtzLayout(true)
                }

                else -> {
                    showFlPtzLayout()
                }

            }
        }
        ptzEnable(liveOnline)
    }

    private fun showFlPtzLayout(show: Boolean = false) {
        binding.flPtzLayout.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {// 显示云台布局
            val isSmallMode = nowVideoPanelMode == 0 // 云台大小窗
            // With the pad open, the lens zoom bar shows outside mode 0 once zoom info exists, for
            // panel 0 only. Mode 0 shows the landscape zoom holder instead.
            binding.iZoom.root.visibility = if (!isSmallMode && zoomInfo != null && currPtzIpc == 0) View.VISIBLE else View.GONE
            binding.flIZoom.visibility = if (!isSmallMode && zoomInfo != null ) View.VISIBLE else View.GONE
            binding.flHpZoom.visibility = if (isSmallMode) View.VISIBLE else View.GONE
        } else {
            binding.flHpZoom.visibility = View.VISIBLE
        }
        binding.flHpZoom.bringToFront()
        binding.ivPtz.isSelected = show // 改变底部栏UI
        binding.tvPtz.isSelected = show
    }

    private fun resetRvCommon() {
        binding.rvCommon.apply {
            // Posted so the relayout and data refresh run after the pending layout pass.
            post {
                requestLayout()
                commonAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Passed to setHpRenderMode to show every main panel and hide the small-panel strip.
     */
    private val NOT_MODE = -1

    /**
     * A value of 0–2 shows only that main panel. Panels made visible later go on top of earlier
     * ones.
     */
    private fun setHpRenderMode(position: Int) {
        binding.videoPanelOne.apply {
            visibility = if (position == 0 || position == NOT_MODE) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.videoPanelTwo.apply {
            visibility = if (position == 1 || position == NOT_MODE) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.videoPanelThree.apply {
            visibility = if (position == 2 || position == NOT_MODE) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.frIpc.apply {
            visibility = if (position == NOT_MODE) View.GONE else View.VISIBLE
            // The strip is raised only in landscape.
            if (visibility == View.VISIBLE && requireActivity().isLandscape()) {
                bringToFront()
            }
        }
    }

    private fun openHpMode(open: Boolean) {
        // Zoom buttons first follow the new orientation.
        showIpcZoom()
        if (!open) {
            setHpRenderMode(NOT_MODE)
        } else {
            setHpRenderMode(currPtzIpc)
        }
        // The layout is posted so that llArrowHp's height is measured before it is added.
        binding.llArrowHp.post {
            binding.frIpc.apply {
                val layoutParams = this.layoutParams as FrameLayout.LayoutParams
                layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                layoutParams.rightMargin = Screen.dip2px(this@FakeThreeLiveFragment.requireActivity(), 20.toFloat())
                layoutParams.width = Screen.dip2px(this@FakeThreeLiveFragment.requireActivity(), 160.toFloat())
                // Three 16:9 slots plus the arrow: at a width of 480 px, 270 * 3 = 810 px plus the
                // arrow height.
                layoutParams.height = layoutParams.width * 9 / 16 * 3 + binding.llArrowHp.height
                this.layoutParams = layoutParams
                binding.nsVideo.setDragEnable(open)
                binding.llLoading.bringToFront()
                binding.llBatteryLteLayout.bringToFront()
                this.visibility = if (open) View.VISIBLE else View.GONE
                bringToFront()
            }
        }
        binding.llArrowHp.visibility = if (open) View.VISIBLE else View.GONE
        binding.llArrowHp.setOnClickListener {
            arrowHp(!isArrowHp)
        }
        // Opening expands the strip, and closing marks it collapsed.
        arrowHp(!open)
        showLteBuyUI()
    }

    private fun arrowHp(hide: Boolean) {
        // Collapsing moves the arrow to the top. In landscape it also hides the three small
        // panels.
        isArrowHp = hide
        binding.tvArrowHp.text = getString(if (hide) R.string.show_screen else R.string.hide_screen)
        with(binding.ivArrowHp) {
            Glide.with(context).load(if (hide) R.mipmap.ic_arrow_down else R.mipmap.ic_arrow_up).into(this)
        }
        binding.llArrowHp.apply {
            val layoutParams = this.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = if (hide) Gravity.TOP else Gravity.BOTTOM
            this.layoutParams = layoutParams
        }
        if (requireActivity().isLandscape()) {
            binding.videoPanelOneHp.visibility = if (hide) View.GONE else View.VISIBLE
            binding.videoPanelTwoHp.visibility = if (hide) View.GONE else View.VISIBLE
            binding.videoPanelThreeHp.visibility =  if (hide) View.GONE else View.VISIBLE
        }
    }

    private fun showLightDialog() {
        // Nothing opens until lightModeType has been read. Mode 1 also sends a second call with
        // 0x80, and the switch sends 0x81 or 0x80 for the current mode.
        val lightModeType = viewMode.lightModeType
        lightModeType?.let {
            val lightSettingDialog = LightSettingDialog(requireContext()).apply {
                setLightMode(lightModeType.mode)
                setIsOpenDmLight(lightModeType.isOpenDimLight)
                setIsSupportDmLight(lightModeType.supportDimLight)
                setResultListener { mode, isOpenDimLight ->
                    showLoading()
                    viewMode.setLightMode(mode, if (isOpenDimLight) 1 else 0)
                    if (mode == 1) {
                        viewMode.setLightMode(1, 0x80.toByte())
                    }
                }
                setOnCheckChangeListener { _, checked ->
                    viewMode.setLightMode(lightModeType.mode, if (checked) 0x81.toByte() else 0x80.toByte())
                }
            }
            lightSettingDialog.show()
        }
    }

    /**
     * 4g购买界面
     */
    private fun showLteBuyUI() {
        // The bar follows the last limit state. A null value leaves it unchanged.
        viewMode.limit4gStateLiveData.value?.run {
            binding.iLteLaggingLayout.root.visibility = if (this) View.VISIBLE else View.GONE
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }

    private fun initZoomInfo() {
        // Keeps the ivVideoPanelOne overlay the same size as panel one, since that overlay covers
        // the panel during lens switches.
        binding.videoPanelOne.viewTreeObserver.addOnGlobalLayoutListener {
            binding.ivVideoPanelOne.apply {
                val layoutParams = this.layoutParams as FrameLayout.LayoutParams
                // Set only on a change: each set asks for one more layout pass.
                if (layoutParams.width != binding.videoPanelOne.width || layoutParams.height != binding.videoPanelOne.height) {
                layoutParams.width = binding.videoPanelOne.width
                layoutParams.height = binding.videoPanelOne.height
                this.layoutParams = layoutParams
                }
            }
        }
        //初始获取长短变焦信息
        viewMode.getZoomInfoLiveData.observe(this) {
            // Only the first zoom info entry is used, and nowChannel indexes its per-channel
            // arrays.
            zoomInfo = it.zoomInfoList.get(0)
            zoomInfo?.run {
                // A zoom channel of -1 leaves the controls alone. Any other value makes the lens
                // bar replace pinch scaling on panel one.
                if (zoomChn[viewMode.nowChannel].toInt() != -1) {
                    val show = nowVideoPanelMode == 0
                    //非0模式且没有云台时才显示变焦栏
                    binding.iZoom.root.visibility = if (!show && currPtzIpc == 0) View.VISIBLE else View.GONE
                    binding.flIZoom.visibility = if (!show) View.VISIBLE else View.GONE
                    binding.videoPanelOne.setEnableGestureScale(false)
                    showIpcZoom()
                    showIpcScale(false)
                }
                isZoomFlexed = zoomFlexed[viewMode.nowChannel] > 0
                if (isZoomFlexed) {  //支持长短变焦
                    // For example, zoomNum 1 and zoomMaxNum 3 give step 0 and a maximum of 5.
                    currentZoomNum = zoomNum[viewMode.nowChannel].toInt()
                    maxZoomNum = zoomMaxNum[viewMode.nowChannel].toInt() * 2 - 1
                    currentZoomNum = if (currentZoomNum == 1) 0 else currentZoomNum
                    startZoomCountTime()
                    setCurrentZoomNum()
                }
                LogUtils.e("获取长短变焦  videoChn：${videoChn} zoomChn：${zoomChn[viewMode.nowChannel].toInt()} zoomNum：${zoomNum[viewMode.nowChannel].toInt()} MaxNum：${zoomMaxNum[viewMode.nowChannel].toInt()}")
            }
        }
        //设置长短变焦信息
        viewMode.setZoomInfoLiveData.observe(this) {
        }

        // The snapshot callback hops to the UI thread to restore the zoom controls.
        binding.videoPanelOne.setShotCallBack { byteData ->
            runOnUI {
                initZoomInfoShot(byteData)
            }
        }
        videoZoomAdd(binding.iZoom.ivZoomAdd)
        binding.iZoom.ivZoomCut.videoZoomMinus()
        binding.iZoom.ivZoomReset.videoZoomReset()
        // special
        binding.iSpZoom.root.setBackgroundResource(R.drawable.shape_4d000000_30)
        videoZoomAdd(binding.iSpZoom.ivZoomAdd)
        binding.iSpZoom.ivZoomCut.videoZoomMinus()
        binding.iSpZoom.ivZoomReset.videoZoomReset()
        // hp
        videoZoomAdd(binding.iHpZoom.ivZoomAdd)
        binding.iHpZoom.ivZoomCut.videoZoomMinus()
        binding.iHpZoom.ivZoomReset.videoZoomReset()
    }

    private fun zoomAdd() {
        if (isZoomFlexed) {
            setAddLengthZoom()
        }
    }

    private fun zoomMinus() {
        if (isZoomFlexed) {
            setMinusLengthZoom()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun videoZoomAdd(view: View) {
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                        zoomAdd()
                    }
                    touchCountTIme.start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchCountTIme.cancel()
                }
            }
            true
        }
    }

    private fun View.videoZoomMinus() {
        setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                        zoomMinus()
                    }
                    touchCountTIme.start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchCountTIme.cancel()
                }
            }
            true
        }
    }

    private fun View.videoZoomReset() {
        setOnClickListener {
            // At or past the boundary, the step snaps to zoomMaxNum and the scaled part is
            // dropped; below it, the step returns to 0. The device then gets that step and panel
            // one's scale resets.
            if (isZoomFlexed && zoomInfo != null) {
                if (currentZoomNum >= zoomInfo!!.zoomMaxNum[viewMode.nowChannel]) {
                    currentZoomNum = zoomInfo!!.zoomMaxNum[viewMode.nowChannel].toInt()
                } else {
                    currentZoomNum = 0
                }
                viewMode.setZoomInfo(zoomInfo!!.videoChn, viewMode.nowChannel.toByte(), currentZoomNum.toByte(),0)
                binding.videoPanelOne.resetScale(true)
                startZoomCountTime()
            }
        }
    }

    /**
     * 按当前放大倍数设置画面缩放
     */
    /**
     * After a snapshot of the zoom lens: the zoom buttons follow the stored zoom info again.
     */
    private fun initZoomInfoShot(screenShotType: Int) {
        // The zoom bar shows in mode 0 only for a non-negative snapshot type, and it stays hidden
        // while isSwitchZoom is 0.
        zoomInfo?.let { info ->
            val isVisible = if (nowVideoPanelMode == 0 && screenShotType >= 0) View.VISIBLE else View.GONE
            //切换镜头未返回前，需要隐藏变焦按钮
            binding.iZoom.root.visibility = if (isSwitchZoom == 0) View.GONE else isVisible
            binding.videoPanelOne.resetScale(true)
            if (isZoomFlexed) {
                currentZoomNum = info.zoomNum[viewMode.nowChannel].toInt()
                // maxZoomNum is recomputed from the stored info here: zoomMaxNum 3 gives 5.
                maxZoomNum = info.zoomMaxNum[viewMode.nowChannel] * 2 - 1
                setCurrentZoomNum()
            }
            if (nowVideoPanelMode == 0) {
                if (info.zoomFlexed[viewMode.nowChannel] > 0) {
                    binding.iZoom.root.isGone = currPtzIpc != 0
                    binding.flIZoom.isGone = false
                }
            } else {
                binding.iZoom.root.isGone = true
                binding.flIZoom.isGone = true
            }
            binding.videoPanelOne.mediaIsScale = false
            showIpcZoom()
            showIpcScale(false)
        }
    }

    private fun setCurrentZoomNum() {
        // Above zoomMaxNum, panel one scales by 0.25 per step past it: max 3 and step 5 give 1.5.
        // Below it, step 2 gives 1.5 and step 0 resets. Exactly zoomMaxNum also resets.
        if (zoomInfo == null) return
        if (currentZoomNum > zoomInfo!!.zoomMaxNum[viewMode.nowChannel]) {
            val scaleNum = currentZoomNum - zoomInfo!!.zoomMaxNum[viewMode.nowChannel]
            binding.videoPanelOne.setScale(1f + scaleNum * 0.25f)
        } else {
            if (currentZoomNum < 1) {
                binding.videoPanelOne.resetScale()
                return
            }else if (currentZoomNum < zoomInfo!!.zoomMaxNum[viewMode.nowChannel]) {
                binding.videoPanelOne.setScale(1f + currentZoomNum * 0.25f)
            }else {
                binding.videoPanelOne.resetScale()
            }
        }
    }

    /**
     * 视频放大
     */
    private fun setAddLengthZoom() {
        if (zoomInfo == null) return
        // Reaching zoomMaxNum switches: isSwitchZoom becomes 1, the device gets zoomMaxNum and a
        // captured frame covers the change. Other steps send the step and animate the scale. With
        // max 3, going from 2 to 3 switches and from 3 to 4 scales.
        if (isSwitchZoom > 0){
            showSuccessMsg(getString(R.string.live_screen_loading))
            return
        }
        if(currentZoomNum == maxZoomNum){
            showSuccessMsg(getString(R.string.live_screen_maximum))
            return
        }
        if (currentZoomNum < maxZoomNum) {
            currentZoomNum++
        }

        if (currentZoomNum == zoomInfo!!.zoomMaxNum[viewMode.nowChannel].toInt()) {
            isSwitchZoom = 1
            viewMode.setZoomInfo(zoomInfo!!.videoChn, viewMode.nowChannel.toByte(), zoomInfo!!.zoomMaxNum[viewMode.nowChannel].toByte(),0)
            switchLengthZoomSecalXy()
        } else {
            viewMode.setZoomInfo(zoomInfo!!.videoChn, viewMode.nowChannel.toByte(), currentZoomNum.toByte(),0)
            setLengthZoomSecalXy(true)
        }
    }

    /**
     * 视频缩小
     */
    private fun setMinusLengthZoom() {
        if (zoomInfo == null) return
        // Dropping to zoomMaxNum - 1 switches back: isSwitchZoom becomes 2 and step 1 is sent.
        // With max 3, going from 3 to 2 switches.
        if (isSwitchZoom > 0){
            showSuccessMsg(getString(R.string.live_screen_loading))
            return
        }
        if(currentZoomNum == 0){
            showSuccessMsg(getString(R.string.live_screen_minimum))
            return
        }
        if (currentZoomNum > 0) {
            currentZoomNum--
        }
        if (currentZoomNum == zoomInfo!!.zoomMaxNum[viewMode.nowChannel] - 1) {
            isSwitchZoom = 2
            viewMode.setZoomInfo(zoomInfo!!.videoChn, viewMode.nowChannel.toByte(), 1,0)
            switchLengthZoomSecalXy()
        } else {
            viewMode.setZoomInfo(zoomInfo!!.videoChn, viewMode.nowChannel.toByte(), currentZoomNum.toByte(),0)
            setLengthZoomSecalXy(isSwitchZoom > 0)
        }
    }

    private fun setLengthZoomSecalXy(boolean: Boolean){
        // Channel 0 animates panel one and channel 1 animates panel two, both using the
        // ivVideoPanelOne overlay. Other channels only update the label.
        startZoomCountTime()
        when (viewMode.nowChannel) {
            0 -> {
                setDeviceZoomScaleXy(binding.videoPanelOne, binding.ivVideoPanelOne, boolean)
            }
            1 -> {
                setDeviceZoomScaleXy(binding.videoPanelTwo, binding.ivVideoPanelOne, boolean)
            }
        }
    }

    private fun switchLengthZoomSecalXy(){
        startZoomCountTime()
        // The frozen frame is shown on the overlay while the device changes the lens.
        val imageBitmap = binding.videoPanelOne.captureScaledView()
        binding.ivVideoPanelOne.setImageBitmap(imageBitmap)
        binding.ivVideoPanelOne.visibility = View.VISIBLE
    }

    private fun setDeviceZoomScaleXy(videoPanel: IPCVideoViewPanel,
                                     ivVideoPanel: ImageView,
                                     boolean: Boolean) {
        // ZoomScaleRunnable is posted after 50 ms with an IntRef starting at 1000, and it also
        // receives this fragment and the overlay.
        val delayMillis = 50
        val allDelayMillis = Ref.IntRef()
        allDelayMillis.element = 1000
        videoPanel.postDelayed(ZoomScaleRunnable(allDelayMillis, videoPanel,
            this, boolean, ivVideoPanel),
            delayMillis.toLong())
    }

    /**
     * 显示视频放大倍数
     */
    private fun startZoomCountTime() {
        zoomInfo ?: return

        // The zoom step comes from the cloud config, or 10 when there is none. Step 2 with a
        // config of 10 shows '20x', and step 0 always shows '1x'.
        val doubleStepZoom = DeviceInfoSp.getDeviceConfigOnCloud(viewMode.deviceInfo.did)
        val zoomStep = if (doubleStepZoom > 0) doubleStepZoom else 10  // 在线配置倍 默认是十倍

        if (currentZoomNum == 0)
            binding.tvZoomScale.text = "1x"
        else {
            binding.tvZoomScale.text = "${zoomStep * currentZoomNum}x"
        }
        // Cancelling first means each new step restarts the hide timer.
        zoomCountTime.cancel()
        binding.tvZoomScale.visibility = View.VISIBLE

        zoomCountTime.call { leftCountTime, _ ->
            if (leftCountTime.toInt() == 3)
                binding.tvZoomScale.visibility = View.GONE
        }
        zoomCountTime.start()
    }

    /**
     * 根据横竖屏显示视频缩放按键
     */
    private fun showIpcZoom() {
        // The buttons show only while llBatteryLteLayout is visible, which this code treats as
        // 'menus shown'. Landscape also needs the talk overlay to be visible.
        val isLand = isLandscape(requireActivity())
        val isRemote = binding.llBatteryLteLayout.visibility == View.VISIBLE
        LogUtils.e("---kkk showIpcZoom " + isLand + " " + isRemote)
        binding.iSpZoom.root.visibility = if (!isLand && zoomInfo != null && isRemote) View.VISIBLE else View.GONE
        binding.iHpZoom.root.visibility = if (isLand && zoomInfo != null && isRemote && binding.rlLavTalk.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        binding.flHpZoom.bringToFront()
    }

    /**
     * 根据横竖屏调整录制时间的位置
     */
    private fun resetRecordTimeUI() {
            binding.tvRecordVideo.apply {
                // Landscape puts the timer at the top centre 50 dp down. Portrait puts it at the
                // bottom start, 44 dp up and 20 dp in.
                val params = layoutParams as FrameLayout.LayoutParams
                if (isLandscape(requireActivity())) {
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    params.topMargin = Screen.dip2px(requireContext(),50f)
                    params.bottomMargin = Screen.dip2px(requireContext(),0f)
                    params.leftMargin = Screen.dip2px(requireContext(),0f)
                } else {
                    params.gravity = Gravity.START or Gravity.BOTTOM
                    params.topMargin = Screen.dip2px(requireContext(),0f)
                    params.bottomMargin = Screen.dip2px(requireContext(),44f)
                    params.leftMargin = Screen.dip2px(requireContext(),20f)
                }
                layoutParams = params
            }

        binding.tvRecordVideo.bringToFront()
    }

    private fun initIpcScaleUI() {
        bindIpcScale(binding.iScale, binding.videoPanelOne)
        bindIpcScale(binding.iScale2, binding.videoPanelTwo)
        bindIpcScale(binding.iScale3, binding.videoPanelThree)

        // isLongShorFocal devices start with the pinch-scale bars hidden.
        val isLongShorFocal = DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)
        showIpcScale(!isLongShorFocal)
    }

    private fun bindIpcScale(scaleBinding: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        scaleBinding.ivZoomAdd.setOnClickListener { ipc.addScale() }
        scaleBinding.ivZoomCut.setOnClickListener { ipc.cutScale() }
        scaleBinding.ivZoomReset.setOnClickListener { ipc.resetScale() }

        ipc.viewTreeObserver.addOnGlobalLayoutListener {
            // Above 5x the scale label is replaced by the reset button.
            if (ipc.currScale > 5.0f) {
                scaleBinding.ivZoomReset.visibility = View.VISIBLE
                scaleBinding.tvZoom.visibility = View.GONE
            } else {
                scaleBinding.ivZoomReset.visibility = View.GONE
                scaleBinding.tvZoom.visibility = View.VISIBLE
                // Set only on a change: each set asks for one more layout pass.
                if (scaleBinding.tvZoom.text.toString() != "${ipc.currScale.slicing()}x") scaleBinding.tvZoom.text = "${ipc.currScale.slicing()}x"
            }

        }
        // Scale changes also lock the scroll view above 5x and unlock it at or below.
        ipc.setOnScaleListener { newScale ->
            if (newScale > 5.0f) {
                scaleBinding.ivZoomReset.visibility = View.VISIBLE
                scaleBinding.tvZoom.visibility = View.GONE
                binding.qnScrollView.canScroll(false)
            } else {
                scaleBinding.ivZoomReset.visibility = View.GONE
                scaleBinding.tvZoom.visibility = View.VISIBLE
                scaleBinding.tvZoom.text = "${newScale.slicing()}x"
                binding.qnScrollView.canScroll(true)
            }
        }

        touchAddVideo(scaleBinding.ivZoomAdd, ipc)
        touchCutVideo(scaleBinding.ivZoomCut, ipc)
    }

    private fun touchAddVideo(view: View, ipcVideoViewPanel: IPCVideoViewPanel) {
        // Holding the button repeats addScaleAnimation on this panel, and lifting or cancel stops
        // it.
        view.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ ->
                        ipcVideoViewPanel.addScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    touchZoomCountTime.cancel()
                }
            }
            return@setOnTouchListener true
        }
    }

    private fun touchCutVideo(view: View, ipcVideoViewPanel: IPCVideoViewPanel) {
        // Same as touchAddVideo, but it repeats cutScaleAnimation.
        view.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ ->
                        ipcVideoViewPanel.cutScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    touchZoomCountTime.cancel()
                }
            }
            return@setOnTouchListener true
        }
    }

    private fun showIpcScale(showView: Boolean) {
        // Panel one's bar shows only without lens zoom info. The bars of panels two and three are
        // hidden in mode 1.
        binding.iScale.root.visibility = if (showView && zoomInfo == null) View.VISIBLE else View.GONE
        binding.iScale2.root.visibility =
            if (showView && nowVideoPanelMode != 1) View.VISIBLE else View.GONE
        binding.iScale3.root.visibility =
            if (showView && nowVideoPanelMode != 1) View.VISIBLE else View.GONE
        ipcScaleLp()
    }

    //缩放按钮位置设置
    private fun ipcScaleLp() {
        // The bottom margin is 104 dp in landscape and 10 dp in portrait. Each bar is raised only
        // over a visible panel.
        val isLandscape = requireActivity().isLandscape()
        with(
            when {
                isLandscape -> Screen.dip2px(requireActivity(), 104f)
                else -> Screen.dip2px(requireActivity(), 10f)
            }
        ) {
            binding.iScale.root.updateLayoutParams<FrameLayout.LayoutParams> {
                bottomMargin = this@with
            }
            if (binding.videoPanelOne.visibility == View.VISIBLE)
                binding.iScale.root.bringToFront()
        }

        with(
            when {
                isLandscape -> Screen.dip2px(requireActivity(), 104f)
                else -> Screen.dip2px(requireActivity(), 10f)
            }
        ) {
            binding.iScale2.root.updateLayoutParams<FrameLayout.LayoutParams> {
                bottomMargin = this@with
            }
            if (binding.videoPanelTwo.visibility == View.VISIBLE)
                binding.iScale2.root.bringToFront()
        }

        with(
            when {
                isLandscape -> Screen.dip2px(requireActivity(), 104f)
                else -> Screen.dip2px(requireActivity(), 10f)
            }
        ) {
            binding.iScale3.root.updateLayoutParams<FrameLayout.LayoutParams> {
                bottomMargin = this@with
            }
            if (binding.videoPanelThree.visibility == View.VISIBLE)
                binding.iScale3.root.bringToFront()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding runs closeTimeout and ends recording. Showing restarts the viewing timer and may
        // show an ad.
        if (hidden) {
            closeTimeout()
            endVideoRecord()
        } else {
                showDeviceTimeOut()
                if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo!!.did)) {
                    dealAdConfigList()
                }
        }
    }

    fun getShowBarViewLocal(): RectF {
        // A rect around tvMessage in window coordinates. For a view at (100, 800) of 120x60, with
        // 15 dp = 45 px and 5 dp = 15 px, the result is left 100, top 740, right 295, bottom 815.
        val locationIntArray = intArrayOf(0, 0)
        binding.tvMessage.getLocationInWindow(locationIntArray)
        val location = RectF()
        location.left = locationIntArray[0].toFloat()
        location.top = locationIntArray[1].toFloat() - binding.tvMessage.height
        location.right = location.left + binding.tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15f)
        location.bottom = locationIntArray[1].toFloat() + Screen.dip2px(requireActivity(), 5f)
        return location
    }

    /**
     *  显示计时器时间到框
     */
    private fun showDeviceTimeOut() {

        // Low-power devices get a 5 * 60 timer and LTE devices a 10 * 60 one, restarted from
        // scratch. Other types get no timer, and each callback value goes to showTimeOutDialog.
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                countTimeLook.cancel()
                countTimeLook.setTime(5 * 60L, 1, TimeUnit.SECONDS)
                countTimeLook.start()

            } else if (DeviceUtil.isLTE(it.devType)) {
                countTimeLook.cancel()
                countTimeLook.setTime(10 * 60L, 1, TimeUnit.SECONDS)
                countTimeLook.start()
            }

            if (DeviceUtil.isLowPowerDevice(it.devType) || DeviceUtil.isLTE(it.devType)) {
                countTimeLook.call { time, _ ->
                    showTimeOutDialog(time)
                }
            }

        }

    }

    private fun showTimeOutDialog(time: Long) {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                // Negative values cancel the timer. Only a value equal to the limit acts, and only
                // while the fragment is not hidden.
                if (time < 0) {
                    countTimeLook.cancel()
                    return
                }
                when (time) {

                    5 * 60L -> {
                        if (!isHidden) {
                            countTimeLook.cancel()
                            showConfirmDialog(
                                getString(com.miterel.aisee.res.R.string.live_time_out_tip),
                                { requireActivity().finish() },
                                { requireActivity().finish() },
                                colorId = com.miterel.aisee.res.R.color.color_999999
                            )
                            // Low-power devices disconnect here, while LTE devices below only stop
                            // the live stream.
                            viewMode.disConnect()
                            viewMode.liveTimeOutData.value = true
                        }
                    }

                    else -> {
                    }
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                if (time < 0) {
                    countTimeLook.cancel()
                    return
                }
                when (time) {
                    10 * 60L -> {
                        if (!isHidden) {
                            countTimeLook.cancel()
                            showConfirmDialog(
                                getString(com.miterel.aisee.res.R.string.you_see_more_ten),
                                { requireActivity().finish() },
                                { requireActivity().finish() },
                                colorId = com.miterel.aisee.res.R.color.color_999999
                            )
                            viewMode.stopLive()
                            viewMode.liveTimeOutData.value = true
                        }
                    }

                    else -> {

                    }
                }
            }
        }

    }

    //处理广告弹窗的函数
    fun dealAdConfigList() {
        // 使用 try-catch 语句捕获可能出现的异常
        try {
            // 如果当前设备的直播广告允许优先显示，并且当前视图没有被隐藏，则处理广告配置
            if (DeviceInfoSp.getAdPopupsPeriorShow(viewMode.deviceInfo!!.did, "live") && !isHidden) {
                // 从全局的广告配置列表中获取广告配置信息
                advListData?.let {
                    // 遍历广告配置列表
                    for (advList in it) {
                        // 如果当前广告配置的直播广告列表不为空
                        if (!advList.liveList.isNullOrEmpty()) {
                            // 遍历当前广告配置的直播广告列表
                            for (live in advList.liveList) {
                                // 如果当前广告配置的 DID 与设备 DID 相等
                                if (live.did == viewMode.deviceInfo!!.did) {
                                    // 如果当前广告配置的结束时间不为空
                                    if (!live.endTime.isNullOrEmpty()) {
                                        // 将时间戳转换为日期格式
                                        val endTime = toYYYYMMDD_HHMMSS(live.endTime.toLong() * 1000)
                                        // 比较当前时间与广告配置的结束时间
                                        val isEndTime = compareTimesByTimestamp(getCurrentTime(), endTime)

                                        // Ads that open cloud or AI-alarm pages are skipped for
                                        // devices without that service.
                                        if ((live.openType == 1 && live.goUrl.contains("/cloudstorge/birds/suit") && !viewMode.deviceInfo!!.isSupportCloud) ||
                                            (live.openType == 1 && live.goUrl.contains("/cloudstorge/birds/intelligentAlarm") && !viewMode.deviceInfo!!.isSupportAiAlarm)
                                        ) {
                                            continue
                                        }

                                        // An ad shows only when marketType is 1, the end time
                                        // check passes and DeviceInfoSp's count and interval rule
                                        // allows it.
                                        if (live.marketType == 1 && isEndTime && DeviceInfoSp.getAdPopupsConditionShow(
                                                live.advId.toString() + "_" + live.did,
                                                "live",
                                                live.popUpsTotal,
                                                live.popUpsInterval
                                            )
                                        ) {
                                            // Recording the display and clearing the priority flag
                                            // keeps the next call from showing another ad.
                                            AdConfigDialog(requireContext()).apply {
                                                advData = live
                                                deviceInfo = viewMode.deviceInfo
                                                setActivity(requireActivity())
                                                // 设置对话框显示来源类型
                                                fromType = 3
                                                // 显示广告配置对话框
                                                show()
                                            }.also {
                                                // 记录当前广告已显示
                                                DeviceInfoSp.setAdPopupsConditionShow(
                                                    "${live.advId}_${live.did}",
                                                    "live"
                                                )
                                                // 关闭当前设备直播广告的优先显示
                                                DeviceInfoSp.setAdPopupsPeriorShow(
                                                    viewMode.deviceInfo!!.did,
                                                    "live",
                                                    false
                                                )
                                            }
                                            // Ends the whole scan, so no later entry of the
                                            // outer list is shown.
                                            return
                                        } else {
                                            // 如果以上条件都不满足，则继续循环，检查下一个广告配置
                                            continue
                                        }
                                    } else {
                                        // 如果当前广告配置结束时间为空，则检查下一个广告配置
                                        continue
                                    }
                                } else {
                                    // 如果广告的did与当前设备的did不一致，则检查下一个广告配置
                                    continue
                                }
                            }
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            // 捕获可能出现的异常，并将异常信息输出到控制台
            exception.printStackTrace()
        }
    }

    override fun onStop() {
        // Leaving the screen goes through closeTimeout, which can end the session at once.
        super.onStop()
        closeTimeout()
    }

    private fun closeTimeout() {
        // Passes the full limit, so showTimeOutDialog acts right away. When the fragment is not
        // hidden, it cancels the timer, shows the timeout dialog, and disconnects the device or
        // stops the live stream.
        when (true) {
            DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType) -> {
                showTimeOutDialog(LowTime)
            }

            DeviceUtil.isLTE(viewMode.deviceInfo.devType) -> {
                showTimeOutDialog(LteTime)
            }

            else -> {}
        }
    }

    private fun aiCheckMsgdialog(aiMsgCount: Int) {
        // Only counts above 50 show the dialog.
        if (aiMsgCount > 50) {
            AiAlarmMsgCountDialog(requireContext()).apply {
                setDeviceInfo(viewMode.deviceInfo)
                setMsgCount(aiMsgCount)
            }.show()
        }
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }
}
