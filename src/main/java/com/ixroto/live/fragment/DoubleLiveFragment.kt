/*
 * Runs the live-view screen for a device with two video panels: it binds two IPCVideoViewPanel
 * surfaces and their landscape thumbnail copies to the activity-scoped LiveViewModel. It reacts to
 * that model's LiveData (stream start, connection state, device info, zoom and PTZ info, battery,
 * SIM, orders) by showing, hiding and restacking views. User input from the menu adapters, touch
 * listeners and popups becomes viewMode commands such as ptz, setZoomInfo, startTalk, or a new
 * streamResolution followed by startLive, and the results come back through the observers
 * registered in onDate. Portrait and landscape share one binding: countSpView and countHpView
 * rewrite layout params on every orientation change, and many views are brought to the front again
 * after each visibility change. Recording, talk and watch-timeout state live in fields such as
 * isVideoRecord, isTalk and countTimeLook, and onPause, onHiddenChanged and onStop end or cancel
 * them.
 */
package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.ViewPageAdapter
import com.ixroto.live.viewmode.LiveViewModel
import ppcs.sdk.cmd.CMD
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.ixroto.base.utils.WebViewUtil
import android.view.Gravity
import android.view.MotionEvent
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.CircularPZTView
import com.ixroto.base.view.popup.PopupMenu
import kotlin.math.abs
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.google.common.eventbus.Subscribe
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.showToast
import android.content.pm.ActivityInfo
import com.ixroto.base.extra.isLandscape
import com.sdk.media.IPCVideoViewPanel
import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.screenShotAction
import com.sdk.media.MediaInterface
import com.sdk.media.audio.VoiceEffect
import android.content.res.Configuration
import android.widget.LinearLayout
import com.ixroto.live.dialog.AutoAdjustDialog
import com.ixroto.base.bean.AiSrData
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.saveToCache
import com.ixroto.live.dialog.SupportAiDialog
import com.ixroto.live.dialog.UpgradeAiDialog
import ppcs.sdk.P2pSDK
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixroto.base.utils.ViewUtil
import com.ixroto.live.adapter.decoration.GridDivider
import com.sdk.util.DpUtil
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixroto.live.adapter.GridPageAdapter.Menu
import com.ixroto.live.dialog.LightSettingDialog
import com.ixroto.base.extra.resetBorderUI
import com.ixroto.base.utils.DevAbility
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.ixroto.base.extra.slicing
import kotlin.jvm.internal.Ref
import android.graphics.RectF
import com.ixroto.base.bean.advListData
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import java.util.concurrent.TimeUnit

/**
 * Overrides getViewBind, onDate, onViewBing and isRegisterEvent from BaseFragment. showLoading,
 * hindLoading, showConfirmDialog and the message helpers used throughout are called here without
 * being defined in this class.
 */
class DoubleLiveFragment: BaseFragment<LiveDoubleLiveFragmentBinding>() {
    companion object {
        /**
         * These indexes match the order of the first three entries of menuList (voice, record,
         * talk), which is the order that adapter.refresh(0/1/2, ...) relies on in voiceAction,
         * startVideoRecord and startRecord.
         */
        const val ADAPTER_VOICE_INDEX = 0
        const val ADAPTER_RECORD_INDEX = 1
        const val ADAPTER_TALK_INDEX = 2
    }

    private var isTwoVideoPanelSmall = false

    /**
     * Copied from zoomFlexed[nowChannel] > 0 of the zoom info response. While false, zoomAdd,
     * zoomMinus and the reset button do nothing, so the zoom buttons stay visible but inert.
     */
    internal var isZoomFlexed = false

    /**
     * 最大放大级别
     */
    private var maxZoomNum: Int = 0

    /**
     * 当前放大级别
     */
    internal var currentZoomNum: Int = 0

    /**
     * Starts at -1. setAddLengthZoom sets it to 1 and setMinusLengthZoom sets it to 2 when they
     * ask the device to change lens, and any value above 0 makes both of them refuse further steps
     * with a loading message.
     */
    internal var isSwitchZoom = -1

    /**
     * Holds the last value from getVideoFlipLiveData. videoFilpAction toggles between 3 and 0
     * based on it.
     */
    private var videoFlipLiveData = 0

    /**
     * True from startVideoRecord until endVideoRecord. While true, showVideoQualityPopup refuses
     * to change the stream quality, and settingLiveUI stops the recording when the device goes
     * offline.
     */
    private var isVideoRecord = false

    private var isVideoFlip = false

    /**
     * True when the landscape thumbnails are collapsed, which is the state that arrowHp(true)
     * produces.
     */
    private var isArrowHp = false

    /**
     * Toggled by the talk buttons and reset by the speak-failure observer. startRecord flips it to
     * true and callers flip it back after endRecord.
     */
    private var isTalk = false

    /**
     * Set by initAiServiceHint when the AI service has run out. While true, the quality popup
     * shows its hint marker, the AI HD choice opens the purchase page instead of switching, and
     * showVideoQualityPopup may show the upgrade banner.
     */
    private var isAiServiceHint: Boolean = false

    /**
     * Remembered so that onConfigurationChanged can show the alarm order banner again when
     * returning to portrait.
     */
    private var isAlarmOrderHint: Boolean = false

    /**
     * Remembered so that onConfigurationChanged can show the cloud order banner again in portrait.
     * updateHideCloudHook clears it after a successful payment.
     */
    private var isOrderHint: Boolean = false

    /**
     * Set from getPetLedSwitchLiveData (true only for value 1) and read by initPetLedDrawable to
     * pick colour and icon.
     */
    private var isOpenPetLed: Boolean = false

    /**
     * Set from getPetTrackSwitchLiveData for devices that are not pet feeders, and cleared after a
     * manual feeding result; initPetTrackDrawable reads it.
     */
    private var isOpenPetTrack: Boolean = false

    /**
     * Used instead of isOpenPetTrack for pet feeders, where it only refreshes the ic_no_pet_track2
     * entry of commonAdapter.
     */
    private var isOpenPetTrack2: Boolean = false

    /**
     * Only when true does a successful videoCallLiveData result open the video call screen, and
     * the flag is cleared at that moment so one request opens it only once.
     */
    private var isVideoPhoneCall = false

    /**
     * Mirrors whether panel one is playing audio; voiceAction writes it and the voice buttons
     * toggle it.
     */
    private var isPlaySound = false

    /**
     * Guards the 600-second automatic stop in the record timer so endVideoRecord runs only once
     * per recording, even if the timer ticks again before it is cancelled.
     */
    private var isRecordingStopped = false

    /**
     * The quality in effect before the latest popup choice; newLiveUI compares it with
     * nowVideoQuality to decide whether the AI filter switch is animated.
     */
    private var lastVideoQuality: Int = 0

    /**
     * Quality code used by the popup: 1 is HD, 2 is SD and 3 is AI HD, as set in
     * showVideoQualityPopup and copied to viewMode.nowVideoResolution.
     */
    private var nowVideoQuality: Int = 0

    /**
     * Despite its name this is a pending-command flag: calibration, pet LED, pet track and the
     * fallback of streetLampAction set it, and the next deviceInfoLiveData result clears it, sends
     * initAdJustPtz and opens AutoAdjustDialog.
     */
    private var nowIsAutoAdjust = false

    /**
     * Set once a decoded frame of 480x272 or 960x540 has the AI filter applied; the quality popup
     * uses it to decide when to remove the filter.
     */
    private var is960Or480 = false

    /**
     * Counts KB/s updates in initKBSView; every tenth update (0, 10, 20, ...) also polls battery
     * and SIM state.
     */
    private var time = 0

    /**
     * Also the height used by bindAdjust to turn the bullseye's vertical position into a
     * percentage.
     */
    private var readY = 0 // 单个视频面板的高度(16:9)

    /**
     * Also the width used by bindAdjust to turn the bullseye's horizontal position into a
     * percentage.
     */
    private var realX = 0 // 屏幕的宽度

    /**
     * Index of the selected lens: 0 or 1, or -1 when setHpRenderMode shows both panels. ptzEnable
     * uses it to choose the PTZ channel and resetBorderUI to highlight a border.
     */
    private var currPtzIpc: Int = 0

    /**
     * Built once, on first use, from the device type, so the entries do not change for the life of
     * the fragment. The click handler in initCommonMenu dispatches on each entry's normal icon, so
     * entries must keep distinct icons. For example, a street lamp that is not a doorbell gets
     * PTZ, light switch, flip, optionally calibration, and device light.
     */
    private val commonList by lazy {
        arrayListOf<GridPageAdapter.Menu>().apply {
            if(!DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
                add(
                    GridPageAdapter.Menu(
                        R.string.ptz,
                        R.mipmap.ic_ptz,
                        R.mipmap.ic_ptz,
                        false,
                    )
                )
            }
            // Street lamps get an extra light entry whose label is later swapped by
            // getStreetHighLightLiveData through refreshName.
            if(DeviceUtil.isStreetLamp(viewMode.deviceInfo.devType)) {
                add(
                    GridPageAdapter.Menu(
                        R.string.show_light,
                        R.mipmap.ic_street_close_light,
                        R.mipmap.ic_street_open_light,
                        false,
                    )
                )
            }
            // Remote-control cars get a pet lamp entry that petLedAction handles.
            if (DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
                add(GridPageAdapter.Menu(R.string.pet_lamp,R.mipmap.ic_no_pet_lamp,R.mipmap.ic_pet_lamp,false,))
            }
            // For remote-control cars, pet feeders also get a manual feeding entry, and every car
            // gets the second-generation track entry handled by petTrackOrFeedAction2.
            if (DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
                if(DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)){
                    add(GridPageAdapter.Menu(R.string.manual_feeding,R.mipmap.ic_no_pet_feeding,R.mipmap.ic_pet_feeding,false,))
                }
                add(GridPageAdapter.Menu(R.string.pet_track,R.mipmap.ic_no_pet_track2,R.mipmap.ic_pet_track2,false,))
            }
            add(
                GridPageAdapter.Menu(
                    R.string.picture_flip,
                    R.mipmap.ic_reversal,
                    R.mipmap.ic_reversal,
                    false,
                )
            )
            // Calibration is offered only when the view model reports auto-adjust support and the
            // device is not a doorbell.
            if (!DeviceUtil.isDoorBee(viewMode.deviceInfo.devType) && viewMode.isAutoAdjust()) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration,
                        false,
                    )
                )
            }
            add(
                GridPageAdapter.Menu(
                    R.string.device_light,
                    R.mipmap.ic_light,
                    R.mipmap.ic_light,
                    false,
                )
            )
        }
    }

    /**
     * Adapter for the common tools row; it is populated from commonList the first time
     * initCommonMenu attaches it.
     */
    private val commonAdapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(commonList)
        }
    }

    /**
     * The first three entries carry the bound icon and label views they drive, and their positions
     * must match ADAPTER_VOICE_INDEX, ADAPTER_RECORD_INDEX and ADAPTER_TALK_INDEX. Its size also
     * sets the divider count in initRvMenu.
     */
    private val menuList by lazy {
        arrayListOf<GridPageAdapter.Menu>().apply {
            add(GridPageAdapter.Menu(R.string.voice, R.mipmap.ic_no_voice, R.mipmap.ic_voice, false,binding.ivVoice))
            add(GridPageAdapter.Menu(R.string.record, R.mipmap.ic_no_record, R.mipmap.ic_record, false, binding.ivRecord, mutableListOf(binding.tvRecord)))
            add(GridPageAdapter.Menu(R.string.talk, R.mipmap.ic_no_mic, R.mipmap.ic_mic, false, binding.ivTalk, mutableListOf(binding.tvTalk)))

            add(GridPageAdapter.Menu(R.string.ptz, R.mipmap.ic_ptz, R.mipmap.ic_ptz, false))
            add(GridPageAdapter.Menu(
                R.string.screen_shot,
                R.mipmap.ic_screen_shot,
                R.mipmap.ic_screen_shot,
                false
            ))
            add(GridPageAdapter.Menu(R.string.origin_panel, R.mipmap.ic_origin, R.mipmap.ic_origin, false))
            if (viewMode.isAutoAdjust()) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration,
                        false
                    )
                )
            }
        }
    }

    private val videoPageAdapter by lazy {
        ViewPageAdapter()
    }

    /**
     * Adapter for the horizontal rvMenu list; refresh(index, selected) on it updates the voice,
     * record and talk entries.
     */
    private val adapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(menuList)
        }
    }

    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity
     * shares this instance and its device, stream and zoom state.
     */
    val viewMode: LiveViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }

    /**
     * Registered in onViewBing; a granted result starts recording video.
     */
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    /**
     * Registered in onViewBing; a granted result takes the two-panel screenshot.
     */
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    /**
     * True from the start of screenShot until the second panel's capture callback runs; a tap
     * while it is true is ignored.
     */
    internal var screenShoting = false

    /**
     * Last connection state passed to settingLiveUI. ptzEnable uses it so the PTZ buttons stay
     * disabled while the device is offline.
     */
    private var liveOnline: Boolean = false

    /**
     * Makes the first onResume skip startLive, and later resumes restart the stream.
     */
    private var isFirstCome = true

    /**
     * Reused to build the mm:ss recording label. The record button treats an empty buffer together
     * with isVideoRecord false as "not recording".
     */
    private val recordTimeStringBuffer by lazy {
        StringBuffer()
    }

    /**
     * The first entry of the zoom info response. While null there is no lens zoom: zoom controls
     * stay hidden and the zoom methods return early.
     */
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? =
        null

    private var nowIsCarMotionPtz = false // 现在是否为遥控车的体感模式

    /**
     * Drives the 8-second countdown of the AI upgrade banner.
     */
    private val aiCountTime by lazy {
        CountTime()
    }

    /**
     * Ticks once per recording second, and its callback writes the mm:ss label.
     */
    private val countTime by lazy {
        CountTime()
    }

    /**
     * Repeats addScaleAnimation or cutScaleAnimation while a digital scale button is held.
     */
    private val touchZoomCountTime by lazy {
        CountTime()
    }

    /**
     * Created on first use with both main panels and the device info; tvNewAction, set in onDate,
     * receives its show or hide request for the "new" quality badges.
     */
    private val aiWh by lazy {
        AiWh.newAiWh(
            requireActivity(),
            arrayListOf(binding.videoPanelOne, binding.videoPanelTwo),
            viewMode.deviceInfo
        )
    }

    private lateinit var permissionLaunch: ActivityResultLauncher<String>

    // Keeps turning left while the left button is held down
    private val runnableLeft = object : Runnable {
        // Written on the main thread by the touch listeners and read by the loop in run on a
        // coroutine worker, which stops once it sees false.
        var runnable = false

        // Sends direction 3 every 100 ms for as long as the button is held; the loop occupies its
        // worker thread until ACTION_UP or ACTION_CANCEL clears the flag.
        override fun run() {
            while (runnable) {
                viewMode.ptz(3)
                Thread.sleep(100)
            }
        }
    }

    // Keeps turning right while the right button is held down
    private val runnableRight = object : Runnable {
        // Same handshake as runnableLeft: set on ACTION_DOWN, cleared on ACTION_UP or
        // ACTION_CANCEL.
        var runnable = false

        // Sends direction 4 every 100 ms until the flag is cleared.
        override fun run() {
            while (runnable) {
                viewMode.ptz(4)
                Thread.sleep(100)
            }
        }
    }

    /**
     * File name of panel one's recording, "<millis>.mp4". endVideoRecord copies the file only
     * while this is not empty and empties it afterwards.
     */
    private var nowFileNameOne: String = ""

    /**
     * Panel two's name uses millis + 1, so the two recordings of one session never share a name.
     */
    private var nowFileNameTwo: String = ""

    /**
     * Private path where panel one records; endVideoRecord copies it to the public location.
     */
    private var nowFilePathOne: String = ""

    /**
     * Private path where panel two records, left unused for Xc00 double devices.
     */
    private var nowFilePathTwo: String = ""

    /**
     * Makes initAiServiceHint act at most once per fragment instance.
     */
    private var fistAiHint = true //ai服务关闭提示 录制情况下

    /**
     * Inflates with the fragment's layoutInflater and no parent.
     */
    override fun getViewBind(): LiveDoubleLiveFragmentBinding {
        return LiveDoubleLiveFragmentBinding.inflate(layoutInflater)
    }

    private var showBullseyeOneCount = false // 是否显示过准心一次, 只有显示过一次，才根据showIvBullseye()来显示

    //变焦增减数字的计时器
    private val zoomCountTime by lazy {
        // When the first tick reports 0, it re-sends the current zoom level for the current
        // channel and resets panel one's gesture scale with animation.
        CountTime().apply {
            call { l, u ->
                if (l == 0L) {
                    zoomInfo?.let { info ->
                        viewMode.setZoomInfo(
                            info.videoChn,
                            viewMode.nowChannel.toByte(),
                            currentZoomNum.toByte(),
                            0
                        )
                    }
                    binding.videoPanelOne.resetScale(true)
                }
            }
        }
    }

    /**
     * Its built-in callback steps the zoom in; videoZoomAdd and videoZoomMinus install their own
     * callback before each start.
     */
    private val touchCountTIme by lazy {
        CountTime().apply {
            call { l, u ->
                zoomAdd()
            }
        }
    }

    /**
     * Held as a Lazy object and not delegated, so getCountTimeLook reads .value and the timer is
     * created on first use.
     */
    private val countTimeLook = lazy {
        CountTime()
    }

    /**
     * A negative time passed to showTimeOutDialog takes its time < 0 branch, which cancels the
     * low-power watch timer.
     */
    private val LowTime: Long = -300

    /**
     * Same cancel path as LowTime, for LTE devices.
     */
    private val LteTime: Long = -600

    /**
     * True only for double-camera devices that are neither remote-control cars nor doorbells.
     */
    private fun showIvBullseye():Boolean{
        return DeviceUtil.isDoubleCamera(viewMode.deviceInfo.devType) && !DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType) && !DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)
    }

    /**
     * Registers every LiveData observer with the fragment as owner, and fires the first requests
     * (light mode, street light, 4G limit, message count, device config). Observers are registered
     * before their matching request, so the first result is not missed.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        // The first decoded frame hides the loading overlay and decides the bullseye visibility
        // once. Later calls of countSpView only restore it after showBullseyeOneCount is set.
        viewMode.videoDataComeLiveData.observe(this) {
            if (binding.llLoading.visibility != View.GONE) {
                binding.llLoading.visibility = View.GONE
            }
            if (!showBullseyeOneCount) {
                if (!DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
                    binding.ivBullseye.visibility = if (showIvBullseye()) View.VISIBLE else View.GONE
                    showBullseyeOneCount = true
                }
            }
        }
        // Value 3 means the picture is flipped, matching the toggle in videoFilpAction.
        viewMode.getVideoFlipLiveData.observe(this) {
            isVideoFlip = it == 3
        }

        // Each device-info result hides loading. If a command set nowIsAutoAdjust, this result
        // ends that pending state by starting calibration and showing its waiting dialog.
        viewMode.deviceInfoLiveData.observe(this) {
            hindLoading()
            if (nowIsAutoAdjust) {
                nowIsAutoAdjust=false
                //自动校准获取到了设备信息，需要初始化校准指令
                viewMode.initAdJustPtz()

                //等待瞄准镜自动校准完成
                showAutoAdjustLoadingDialog()
            }

        }
        // A result of 0 means calibration init succeeded. The cached deviceInfoResp supplies the
        // model bytes that autoAdjust uses to pick the aiming position.
        viewMode.autoJustInitLiveData.observe(this) {
            if (it == 0) {
                val deviceInfoResp = viewMode.deviceInfoResp
                if (deviceInfoResp != null) {
                    autoAdjust(deviceInfoResp)
                }
            }
        }
        // Once the PTZ channel list arrives, PTZ buttons are re-enabled against the current
        // connection state, because ptzEnable reads viewMode.ptzInfoList.
        viewMode.ptzInfoListInit.observe(this) {
            ptzEnable(liveOnline)
        }
        // nResult 0 marks the live stream as started, which also starts the low-power or LTE watch
        // timer.
        viewMode.liveStartLiveData.observe(this) {
            if (it.nResult == 0) {
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            } else {
                LogUtils.e("直播的码流开启失败:" + it.nResult)
                //码流开启失败且是低功耗设备，提示密码错误
                if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                    showConfirmDialog(getString(R.string.device_password_error), View.OnClickListener {
                        //密码错误进行删除操作
                        showLoading()//执行删除设备的方法
                        viewMode.deleteDeviceInfo({
                            hindLoading()
                            requireActivity().finish()
                        }, { _, _ ->
                            hindLoading()
                        }, {
                            hindLoading()
                        })
                    }, null, getString(R.string.cancel), getString(R.string.delete), R.color.color_666666)
                }
            }

        }

        viewMode.getPetLedSwitchLiveData.observe(this) {
            isOpenPetLed = it == 1
            initPetDrawable()
        }
        // Pet feeders take the second-generation path and return early, so isOpenPetTrack and its
        // drawables are left alone for them.
        viewMode.getPetTrackSwitchLiveData.observe(this) {
            LogUtils.e( "---kkk getPetTrackSwitchLiveData "+it?.toJson())
            //是否是宠物设备
            val isPetFeeder = DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)
            if (isPetFeeder) {
                //更改为二代抓拍功能
                isOpenPetTrack2 = it == 1
                commonAdapter.refreshRes(R.mipmap.ic_no_pet_track2, isOpenPetTrack2)
                return@observe
            }
            isOpenPetTrack = it == 1
            initPetDrawable()
        }

        viewMode.getLightModeLiveData.observe(this) {
            LogUtils.e("灯光：" + it)
            // Modes 1 to 3 reveal the light button; other values leave its visibility as it was.
            if (it in 1..3) binding.ivLight.visibility = View.VISIBLE
        }
        viewMode.getLightMode()
        // After any mode change the mode is fetched again, so the popup and dialog read the value
        // the device reports.
        viewMode.setLightModeLiveData.observe(this) {
            hindLoading()
            viewMode.getLightMode()
        }

        if (DeviceUtil.isStreetLamp(viewMode.deviceInfo.devType)) viewMode.getStreetLightSwitchState()
        // A value of 2 marks the street light as on and relabels its common entry.
        viewMode.getStreetHighLightLiveData.observe(this) {
            commonAdapter.refreshName(
                R.string.road_light, 2 == it
            )
        }
        // After a switch command the state is re-read, so the label follows the device.
        viewMode.setStreetHighLightLiveData.observe(this) {
            hindLoading()
            viewMode.getStreetLightSwitchState()
        }
        // A non-zero result means talk could not start, for example because the line is busy; the
        // talk UI is reset and doorbells return to the normal menu.
        viewMode.startSpeakLiveData.observe(this) {
            if (it.result != 0) {
                endRecord()
                isTalk = false
                //对方正在对讲、门铃正在使用
                val string = getString(R.string.speak_be_used)
                showErrorMsg(string)
                if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
                    switchDoorBeeMenu(false)
                }
            }
        }
        // The overlay and the PTZ enablement follow the connection status. A successful connection
        // requests device info, whose result reaches the deviceInfoLiveData observer above.
        viewMode.getDevStateData.observe(this) {
            LogUtils.e("设备-" + viewMode.deviceInfo.devName + " >>> " + "状态:" + it.value)
            val isAvailable = it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value

            binding.llLoading.visibility = (if (isAvailable) View.GONE else View.VISIBLE)
            settingLiveUI(isAvailable)
            if (isAvailable) {
                //设备连接成功，获取设备的信息
                viewMode.getDeviceInfo_2()
            }
        }
        // A feeding result clears the track flag and redraws the pet icons before confirming
        // success.
        viewMode.feedPetManual.observe(this) {
            isOpenPetTrack = false
            initPetDrawable()
            commonAdapter.refreshName(
                R.string.manual_feeding, isOpenPetTrack
            )
            showSuccessMsg(getString(R.string.feeding_successful))
        }
        // aiWh calls this when the "new" badge on both quality labels should be shown or hidden.
        aiWh.tvNewAction = { isShow ->
            LogUtils.e( "---kkkk tvNewAction "+isShow)
            binding.tvQualityNew.visibility = if (isShow) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility = if (isShow) View.VISIBLE else View.GONE
        }
        // The day's message count is fetched only for devices with AI alarm support and no smart
        // alarm plan, while the per-device hint setting allows it; aiCheckMsgdialog handles the
        // result.
        if (viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm()
            && DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)
        ) {
            //获取当天的消息数量
            viewMode.getMessageCount(viewMode.deviceInfo.did, getCurrentTimeMMDD())
        }
        viewMode.messageCountLiveData.observe(this) {
            aiCheckMsgdialog(it)
        }
        // An empty list from dealDeviceOrderLiveData means there is no cloud order hint, so the
        // smart alarm hint may be shown instead; otherwise the cloud banner takes the spot.
        viewMode.deviceOrderLiveData.observe(this) {
            if (viewMode.dealDeviceOrderLiveData(requireContext()).isEmpty()) {
                //无订单，处理智能报警订单提示
                dealSmartAlarmOrderHint()
            } else {
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        }
        // Same rule for suit time: a non-empty hint shows the cloud banner, and an empty one falls
        // back to the alarm hint.
        viewMode.deviceSuitTimeLiveData.observe(this) {
            if (viewMode.dealDeviceSuitTimeLiveData(requireContext()).isNotEmpty()) {
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            } else {
                dealSmartAlarmOrderHint()
            }
        }
        viewMode.query4GLimitSpeed()
        // Each update refreshes the throttled-4G banner; a throttled state also reports a usage
        // point.
        viewMode.limit4gStateLiveData.observe(this) {
            //设备是否处于4g限速状态，如果处于限速状态需展示限速UI
            showLteBuyUI()
            if (it) {
                PointUtil.appPoint(
                    viewMode.deviceInfo, "a3", "A8", "Q30", "1"
                )
            }
        }
        //如果是长短焦设备，获取设备配置
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            viewMode.getDeviceConfig()
        }
        // When alarm orders exist and no alarm state is stored for the device, the order hint is
        // evaluated.
        viewMode.deviceAlarmOrder.observe(this) {
            if (it.size > 0) {
                if ("" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)) dealSmartAlarmOrderHint()
            }
        }
        //收到设备视频通话指令结果回调
        viewMode.videoCallLiveData.observe(this) {
            LogUtils.e("视频通话:" + it.result)
            hindLoading()
            if (it.result == 0) {
                if (isVideoPhoneCall) {
                    isVideoPhoneCall = false
                    ARouter.getInstance().build("/live/VideoPhoneCallActivity")
                        .withParcelable("deviceInfo", viewMode.deviceInfo)
                        .withBoolean("isActiveVideoCall", true).navigation()
                }
            } else {
                val string = getString(R.string.speak_be_used)
                showErrorMsg(string)
            }
        }
        // A second observer on the same LiveData: on a failed start it also stops the talk record
        // and clears the selected state of both talk labels.
        viewMode.startSpeakLiveData.observe(this) {
            if (it.result != 0) {
                viewMode.stopTalkRecord()
                binding.tvTalk.isSelected = false
                binding.tvHpTalk.isSelected = false
                //对方正在对讲
                val string = getString(R.string.speak_be_used)
                showErrorMsg(string)
            }
        }
    }

    /**
     * Stores the state for later ptzEnable calls. Going offline silences audio and ends talk and
     * any running recording before PTZ is disabled.
     */
    private fun settingLiveUI(online: Boolean) {
        liveOnline = online
        if (!online) {
            // Stop talking and any running recordings once the device goes offline
            voiceAction(false)
            endRecord()
            isTalk = false
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()
            }
        }
        ptzEnable(online)
    }

    /**
     * Runs the view setup. The three permission launchers are registered here, before any click
     * can launch them. The init calls that follow wire panels, menus, PTZ, status views and
     * banners against the shared binding.
     */
    override fun onViewBing() {
        binding.tvTalk.text =
            if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) getString(R.string.call) else getString(
                R.string.talk
            )
        binding.tvHpTalk.text =
            if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) getString(R.string.call) else getString(
                R.string.talk
            )
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName
        // The empty listener makes the PTZ panel consume clicks, so taps on it do not reach views
        // underneath.
        binding.flPtzLayout.setOnClickListener {

        }
        // Raised so the close icon stays above the PTZ panel's other children.
        binding.ivPtzClose.bringToFront()
        binding.ivPtzClose.setOnClickListener {
            binding.flPtzLayout.isGone = true
        }
        // Talk needs RECORD_AUDIO; a grant starts talking, and a refusal shows a hint.
        permissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                if (result) {
                    startRecord()
                } else {
                    showErrorMsg(getString(R.string.no_record_permission_hint))
                }
            }
        videoPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                if (result) {
                    startVideoRecord()
                } else {
                    showErrorMsg(getString(R.string.no_sd_permission_hint))
                }
            }
        picturePermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                if (result) {
                    screenShot()
                } else {
                    showErrorMsg(getString(R.string.no_sd_permission_hint))
                }
            }
        binding.ivLight.setOnClickListener {
            showLightPopup()
        }
        // initLiveView must run first: through newLiveUI it wires the panels and builds rvMenu and
        // rvCommon, which later steps refresh.
        initLiveView()
        initMenuPage()
        initKBSView()
        initVideoQualityView()
        initPtz()
        initBatteryView()
        initLteView()
        bindAdjust()
        initHpMenuView()
        initPermissionFunctionView()
        initCarPtz()
        initPetTrack()
        initCloudOrderView()
        dealCloudHook()
        dealAiAlarmHook()
        initLteLagging()
        initFakeTimeView()
        initBuyView()
        initZoomInfo()
        countSpView()
        resetBorderUI(0)
        // The AI service hint is checked early only when its per-device setting is on; otherwise
        // newLiveUI triggers it when frames decode.
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            initAiServiceHint()
        }
        // The marketing popup scan runs only when the device's hint dialog setting allows it.
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            dealAdConfigList()
        }
    }

    /**
     * Fills the purchase strip under the video. An id of -1 hides the whole strip and skips every
     * other step.
     */
    private fun initBuyView() {
        if (viewMode.deviceInfo.id == -1L) {
            binding.scBuy.root.isGone = true
            return
        }
        binding.scBuy.flBuyCloudStorage.isGone = !viewMode.deviceInfo.isSupportCloud
        binding.scBuy.flBuyAiMessage.isGone = !viewMode.deviceInfo.isSupportAiAlarm
        // Exposure points are reported once for each purchase option that applies to the device.
        if (viewMode.deviceInfo.isSupportCloud) {
            PointUtil.appPoint(
                viewMode.deviceInfo, "a3", "A5", "L74", "1",
                null, null, null, null, null, null, null, null, null, null, "020", "1"
            )
        }
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L76", "1")
        }
        if (viewMode.deviceInfo.isAiVoice) {
            PointUtil.appPoint(
                viewMode.deviceInfo, "a3", "A7", "bannerexp", "1",
                null, null, null, null, null, null, null, null, null, null, "021", "3"
            )
        }
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            toBuyCloudStorage()
            PointUtil.appPoint(
                viewMode.deviceInfo, "a3", "A5", "L75", "2",
                null, null, null, null, null, null, null, null, null, null, "020", "1"
            )
        }
        binding.scBuy.flBuy4g.setOnClickListener {
            toBuy4G()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L77", "2")
        }
        binding.scBuy.flXiaoduAi.setOnClickListener {
            WebViewUtil.gotoBuyXiaoDuAi(requireContext(), viewMode.deviceInfo)
            PointUtil.appPoint(
                viewMode.deviceInfo, "a3", "A7", "bannerclick", "2",
                null, null, null, null, null, null, null, null, null, null, "021", "3"
            )
        }
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(
                requireContext(), viewMode.deviceInfo.did, "11",
                viewMode.deviceInfo,
            )
        }
        binding.scBuy.flBuyCloudStorage.isGone = !viewMode.deviceInfo.isSupportCloud
        binding.scBuy.flBuy4g.isGone = !DeviceUtil.isLTE(viewMode.deviceInfo.devType)
        binding.scBuy.flXiaoduAi.isGone = !viewMode.deviceInfo.isAiVoice
        if (binding.scBuy.flXiaoduAi.isVisible) {
            getAiHelperSetting()
        }
        // Doorbells keep their strip visibility as set by switchDoorBeeMenu; other devices show
        // the strip only when at least one option in it is visible.
        if (!DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            binding.scBuy.root.isVisible =
                binding.scBuy.flBuyCloudStorage.isVisible ||
                        binding.scBuy.flBuy4g.isVisible
                        || binding.scBuy.flXiaoduAi.isVisible
        }
        // Each cloud plan state has its own label; states 2 and 3 also set the text of the order
        // banner.
        when (viewMode.deviceInfo.cstoSuitState) {
            "0" -> binding.scBuy.tvBuyCloudState.setText(R.string.will_activation)
            "1" -> binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
            "2" -> {
                binding.scBuy.tvBuyCloudState.setText(R.string.will_expire)
                binding.cloudOrderView.tvOrderHint.text =
                    requireContext().getString(R.string.you_have_one_cloud_continue_pay2)
            }

            "3" -> {
                binding.scBuy.tvBuyCloudState.setText(R.string.be_expire)
                binding.cloudOrderView.tvOrderHint.text =
                    requireContext().getString(R.string.you_have_one_cloud_continue_pay3)
            }
        }
        // An active plan shows "protecting", unless the device supports the senior AI alarm and
        // has no sound alarm, in which case it offers the upgrade.
        when (viewMode.deviceInfo.smartAlarmState) {
            "1" -> {
                if (viewMode.deviceInfo.isHaveSoundSmartAlarm || !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                        viewMode.deviceInfo.did
                    )
                ) {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                }
            }

            "2" -> binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
            "3" -> binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
            else -> binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
        }
    }

    /**
     * Fetches the AI assistant plan. Status "1" hides the state label, and unknown statuses fall
     * to the activation text.
     */
    private fun getAiHelperSetting() {
        viewMode.getAiDeviceSuit {
            when (it.status) {
                "1" -> binding.scBuy.tvXiaoduAiState?.isVisible = false
                "2" -> binding.scBuy.tvXiaoduAiState?.setText(R.string.be_expire)
                "3" -> binding.scBuy.tvXiaoduAiState?.setText(R.string.will_expire)
                else -> binding.scBuy.tvXiaoduAiState?.setText(R.string.will_activation)
            }
        }
    }

    private fun toBuyCloudStorage() {
        WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
    }

    /**
     * The upgrade button in the throttled-4G banner opens the traffic purchase and reports the
     * payment attempt.
     */
    private fun initLteLagging() {
        binding.iLteLaggingLayout.tvUpgrade.setOnClickListener {
            laggingLteUpgrade()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q31", "2")
        }
    }

    private fun laggingLteUpgrade() {
        toBuy4G()
        viewMode.reportLimitSpeedPaying()
    }

    /**
     * Without an operator purchase URL the user only gets a notice, because there is no page to
     * open.
     */
    private fun toBuy4G() {
        // 判断有无运营商链接
        if (viewMode.deviceInfo.simBuyUrl.isEmpty()) {
            showConfirmDialog(getString(R.string.no_out_lte_car))
        } else {
            WebViewUtil.gotoBuyLteTraffic(requireActivity(), viewMode.deviceInfo)
        }
    }

    /**
     * Refreshes the cloud storage label and click target; onResume calls it again to pick up plan
     * changes. The suit seconds are turned into whole days, so "-172800" gives 2, and
     * Integer.parseInt throws on a non-numeric string.
     */
    private fun dealCloudHook() {
        val did = viewMode.deviceInfo.did
        val suit = viewMode.deviceSuitTimeLiveData.value
        var day = -1
        if (suit != null) {
            if (suit.seconds.isNotEmpty()) {
                val deviceSeconds = abs(Integer.parseInt(suit.seconds))
                day = deviceSeconds / (60 * 60 * 24)
            }
        }

        binding.scBuy.apply {
            when (viewMode.deviceInfo.cstoSuitState) {
                "0" -> {
                    tvBuyCloudState.setText(R.string.will_activation)
                }

                "1" -> {
                    tvBuyCloudState.setText(R.string.in_use)
                }

                "2" -> {//到期
                    tvBuyCloudState.setText(R.string.will_expire)
                    binding.cloudOrderView.tvOrderHint.text =
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay2)
                }

                "3" -> {//过期
                    tvBuyCloudState.setText(R.string.be_expire)
                    binding.cloudOrderView.tvOrderHint.text =
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay3)
                }
            }
            flBuyCloudStorage.setOnClickListener {
                WebViewUtil.gotoBuyCloud(
                    requireContext(),
                    viewMode.deviceInfo,
                    "0"
                )
            }
        }
    }

    /**
     * Shows the AI alarm entry only for supporting devices, labels it by smartAlarmState with the
     * same upgrade rule as initBuyView, and opens the purchase page with source "0".
     */
    private fun dealAiAlarmHook() {
        val deviceInfo = viewMode.deviceInfo
        binding.scBuy.flBuyAiMessage.isVisible = (deviceInfo.isSupportAiAlarm())
        if (deviceInfo.isSupportAiAlarm()) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11", "Bj74", "1")
        }
        when (deviceInfo.smartAlarmState) {
            "1" -> {
                if (!viewMode.deviceInfo.isHaveSoundSmartAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                        viewMode.deviceInfo.did
                    )
                ) {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                }
            }

            "2" -> {//过期
                binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
            }

            "3" -> {//即将
                binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
            }

            else -> {
                binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
            }
        }
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "0",viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11", "Bj75", "2")
        }
    }

    /**
     * Labels the track button as feeding for pet feeders, paints the current state, then asks the
     * device for the real switch value.
     */
    private fun initPetTrack() {
        initHpPetUI()
        binding.tvPetTrack.text =
            resources.getString(
                if (DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)) R.string.manual_feeding else R.string.pet_track
            )
        initPetDrawable()
        viewMode.getPetTrackSwitch()
    }

    /**
     * The three entries map by position to light modes 1, 2 and 3, which is why the choice is sent
     * as position + 1; the entry matching the current mode is marked.
     */
    private fun showLightPopup() {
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
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                viewMode.setLightMode(position + 1)
                popupMenu.dismiss()
            }
        })
        popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(menuList)
        popupMenu.setBlurBackgroundEnable(false)
            .setBackground(0)
            .setOffsetY(Screen.dip2px(requireContext(), 5f))
        popupMenu.setPopupGravity(Gravity.BOTTOM)
            .showPopupWindow(binding.ivLight)
    }

    /**
     * Message and playback tabs are switched with EventBus events; any leftover talk or recording
     * is ended during setup.
     */
    private fun initPermissionFunctionView() {
        binding.tvMessage.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment())
        }
        dealRecordVideoingAndTalkingExit()
    }

    /**
     * Wires both the portrait and landscape car controls. Both sets share nowIsCarMotionPtz and
     * send the same viewMode commands, so the two orientations stay in one mode.
     */
    private fun initCarPtz() {
        binding.llHpTitleLayout.apply {
            // The PTZ switch is shown only while one of the Hp car controls is visible
            viewTreeObserver.addOnGlobalLayoutListener {
                var isShow =
                    binding.rlHpCarPtz.visibility == View.VISIBLE || binding.viewHpCarMotion.visibility == View.VISIBLE
                binding.llHpPtzSwitch.visibility = if (isShow) View.VISIBLE else View.GONE
                // Keeps the switch drawn above the car control views. This runs again on every
                // layout pass, so visibility changes elsewhere are picked up.
                // Brought up only when not on top: each bringToFront asks for one more layout pass.
                val parent = binding.llHpPtzSwitch.parent as ViewGroup
                if (parent.getChildAt(parent.childCount - 1) != binding.llHpPtzSwitch) binding.llHpPtzSwitch.bringToFront()
            }
        }
        binding.tvCarPtz.setOnClickListener {
            nowIsCarMotionPtz = false
            initSwitchPtz()
        }
        binding.tvCarMotion.setOnClickListener {
            nowIsCarMotionPtz = true
            initSwitchPtz()
        }
        binding.tvHpCarPtz.setOnClickListener {
            nowIsCarMotionPtz = false
            initSwitchPtz()
        }
        binding.tvHpCarMotion.setOnClickListener {
            nowIsCarMotionPtz = true
            initSwitchPtz()
        }
        binding.tvPetLed.setOnClickListener {
            petLedAction()
        }
        binding.tvPetTrack.setOnClickListener {
            petTrackOrFeedAction()
        }
        // Joystick directions go straight to carPtz; a null direction is ignored.
        binding.viewCarMotion.setDelegate(object : CircularPZTView.CarViewDirectionListener {
            override fun joystickType(type: CircularPZTView.CarViewDirection?) {
                type?.also { viewMode.carPtz(it) }
            }
        })
        binding.viewHpCarMotion.setDelegate(object : CircularPZTView.CarViewDirectionListener {
            override fun joystickType(type: CircularPZTView.CarViewDirection?) {
                type?.also { viewMode.carPtz(it) }
            }
        })
        // Up and down send a single command on press and 0 on release or cancel; the highlight
        // image appears only while pressed.
        binding.ivCarPtzUp.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivCarPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0)
                    binding.ivCarPtzUp.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivCarPtzDown.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivCarPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0)
                    binding.ivCarPtzDown.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivHpCarPtzUp.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivHpCarPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0)
                    binding.ivHpCarPtzUp.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivHpCarPtzDown.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivHpCarPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0)
                    binding.ivHpCarPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        // Left and right, unlike up and down, repeat their command through runnableLeft or
        // runnableRight until the finger lifts.
        binding.ivHpCarPtzLeft.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivHpCarPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                    runnableLeft.runnable = true
                    GlobalScope.launch {
                        runnableLeft.run()
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    runnableLeft.runnable = false
                    binding.ivHpCarPtzLeft.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivHpCarPtzRight.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivHpCarPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                    runnableRight.runnable = true
                    GlobalScope.launch {
                        runnableRight.run()
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    runnableRight.runnable = false
                    binding.ivHpCarPtzRight.setImageDrawable(null)
                }
            }
            true
        }

        // Same press-and-hold behaviour as the landscape left button, for the portrait car
        // controls.
        binding.ivCarPtzLeft.setOnTouchListener { view, event ->
            LogUtils.e("---kkk setOnTouchListener 111 ${event.action}")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivCarPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                    runnableLeft.runnable = true
                    GlobalScope.launch {
                        runnableLeft.run()
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    runnableLeft.runnable = false
                    binding.ivCarPtzLeft.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivCarPtzRight.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivCarPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                    runnableRight.runnable = true
                    GlobalScope.launch {
                        runnableRight.run()
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    runnableRight.runnable = false
                    binding.ivCarPtzRight.setImageDrawable(null)
                }
            }
            true
        }
    }

    /**
     * Asks for order data, then wires the banner. Closing it stores the dismissal time, and for
     * states 2 and 3 also the remaining days, so later hint checks can space out reminders. For
     * example, seconds "-259200" give 3 days.
     */
    private fun initCloudOrderView() {
        queryDeviceSuitInfo()
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.visibility = View.GONE
            val deviceSuitTime = viewMode.deviceSuitTimeLiveData.value
            var canShowDay = 0
            if (deviceSuitTime != null && deviceSuitTime.seconds.isNotEmpty()) {
                canShowDay = abs(deviceSuitTime.seconds.toInt()) / (24 * 60 * 60)
            }
            when (viewMode.deviceInfo.cstoSuitState) {
                "0" -> {
                    DeviceInfoSp.setDeviceCloudOrderShow(
                        viewMode.deviceInfo.did,
                        System.currentTimeMillis()
                    )
                }
                "2" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(
                        viewMode.deviceInfo.did,
                        "2",
                        System.currentTimeMillis()
                    )
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(
                        viewMode.deviceInfo.did,
                        "2",
                        canShowDay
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
                        canShowDay
                    )
                }
            }
        }
        // Only the first order is passed to the renewal page; the click point is reported whenever
        // the order list has been loaded, even when it is empty.
        binding.flCloudOrder.setOnClickListener {
            val orders = viewMode.deviceOrderLiveData.value
            if (orders != null) {
                if (orders.isNotEmpty()) {
                    val orderJson = orders[0].toJson()
                    WebViewUtil.gotoCloudRenew(requireContext(), viewMode.deviceInfo, orderJson)
                }
                viewMode.dealLiveClikeOrderPoint(viewMode.deviceInfo)
            }
        }
    }

    /**
     * States 2 and 3 (expiring, expired) query both suit time and orders; state 0 queries orders;
     * any other state skips the cloud banner and goes to the alarm hint.
     */
    private fun queryDeviceSuitInfo() {
        if (viewMode.deviceInfo.cstoSuitState != "2" && viewMode.deviceInfo.cstoSuitState != "3") {
            if (viewMode.deviceInfo.cstoSuitState == "0") {
                viewMode.queryDeviceOrder("0")
            } else {
                dealSmartAlarmOrderHint()
            }
        } else {
            viewMode.queryDeviceSuitTime()
            viewMode.queryDeviceOrder("2")
        }
    }

    /**
     * Shows the smart alarm banner only when a hint text exists and the cloud banner is not
     * visible, so at most one of the two banners shows. The button reads "pay" when no alarm state
     * is stored and "renew" otherwise.
     */
    private fun dealSmartAlarmOrderHint() {
        viewMode.getSmartAlarmOrderHint(requireContext()) { alarmHint ->
            if (alarmHint.isNotEmpty() && binding.flCloudOrder.visibility != View.VISIBLE) {
                isAlarmOrderHint = true
                binding.flAlarmOrder.visibility = View.VISIBLE
                binding.iAlarmOrderLayout.tvAlarmHint.text =
                    Html.fromHtml(alarmHint.replace("\n", "<br>"))
                val alarmType = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                if ("" == alarmType) {
                    binding.iAlarmOrderLayout.tvAlarmBuy.text = getString(R.string.go_pay)
                } else {
                    binding.iAlarmOrderLayout.tvAlarmBuy.text = getString(R.string.go_renew)
                }
                binding.iAlarmOrderLayout.tvAlarmBuy.setOnClickListener {
                    // The tracking code depends on the stored alarm state; with no state and a
                    // first order of level "1" it becomes a third code.
                    var hint = "Gjbj127"
                    if ("2" == alarmType) {
                        hint = "Gjbj131"
                    } else if ("3" == alarmType) {
                        hint = "Gjbj129"
                    }
                    // Uses the cached alarm orders when they have loaded; when the cache is null
                    // it fetches reminders and uses their first entry.
                    viewMode.deviceAlarmOrder.value?.let { orders ->
                        if (orders.isNotEmpty()) {
                            if ("" == alarmType && "1" == orders[0].level) {
                                hint = "Gjbj125"
                            }
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                viewMode.deviceInfo,
                                orders[0].toJson(),
                                false,
                                hint
                            )
                        }
                    } ?: viewMode.getOrderReminders { alarmOrders ->
                        if (alarmOrders.isNotEmpty()) {
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                viewMode.deviceInfo,
                                alarmOrders[0].toJson(),
                                false,
                                hint
                            )
                        }
                    }
                    PointUtil.appPoint(viewMode.deviceInfo, "", "A12", hint, "2")
                }
                // Closing stores the current time keyed by device, alarm state and "live", which
                // the hint logic uses to pace the banner.
                binding.iAlarmOrderLayout.ivAlarmClose.setOnClickListener {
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

    /**
     * Receives the payment event from the Guava event bus; only an event for this device marks the
     * cloud plan as in use and hides the order banners.
     */
    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>" + cloudStorageRefresh.toJson() + ">>")
        val deviceInfo = viewMode.deviceInfo ?: return
        if (deviceInfo.did == cloudStorageRefresh.did) {
            viewMode.notifyCloudStorage(deviceInfo.did, 1)
            deviceInfo.cstoSuitState = "1"
            updateHideCloudHook()
            binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
        }
    }

    /**
     * All of the work runs inside runOnUI, because it changes views. A matching device is marked
     * as protected, its tags are refreshed and the state is stored.
     */
    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        runOnUI {
            val deviceInfo = viewMode.deviceInfo ?: return@runOnUI
            if (deviceInfo.did == event.did) {
                binding.flAlarmOrder.visibility = View.GONE
                viewMode.notifyCloudStorage(deviceInfo.did, 1)
                deviceInfo.smartAlarmState = "1"
                isAiServiceHint = false
                if (!viewMode.deviceInfo.isHaveSoundSmartAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                        viewMode.deviceInfo.did
                    )
                ) {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                }
                viewMode.getTagByDid(viewMode.deviceInfo.did)
                DeviceInfoSp.setSmartAlarmState(event.did, "1")
            }
        }
    }

    /**
     * Clears both the flag and the banner views, so onConfigurationChanged will not bring them
     * back.
     */
    private fun updateHideCloudHook() {
        runOnUI {
            isOrderHint = false
            binding.cloudOrderView.llCloudOrder.visibility = View.GONE
            binding.flCloudOrder.visibility = View.GONE
        }
    }

    /**
     * While an earlier command is still pending, it only re-queries device info. Otherwise states
     * 1, 2 and 3 count as on and send 0, and any other value, including null, sends 3; the answer
     * arrives through deviceInfoLiveData.
     */
    private fun petTrackOrFeedAction() {
        if(nowIsAutoAdjust){
            showLoading(cancelFlag = false)
            viewMode.getDeviceInfo_2()
            return
        }
        when (viewMode.getPetTrackSwitchLiveData.value) {
            1,2,3 -> {
                showLoading(cancelFlag = false)
                nowIsAutoAdjust = true
                viewMode.setPetTrackSwitch(0x0)
            }
            else -> {
                showLoading(cancelFlag = false)
                nowIsAutoAdjust = true
                viewMode.setPetTrackSwitch(0x3)
            }
        }
    }

    /**
     * Same flow as petTrackOrFeedAction, but turning on sends 1; the common row uses it for the
     * second-generation track entry.
     */
    private fun petTrackOrFeedAction2() {
        if(nowIsAutoAdjust){
            showLoading(cancelFlag = false)
            viewMode.getDeviceInfo_2()
            return
        }
        when (viewMode.getPetTrackSwitchLiveData.value) {
            1,2,3 -> {
                showLoading(cancelFlag = false)
                nowIsAutoAdjust = true
                viewMode.setPetTrackSwitch(0x0)
            }
            else -> {
                showLoading(cancelFlag = false)
                nowIsAutoAdjust = true
                viewMode.setPetTrackSwitch(0x1)
            }
        }
    }

    /**
     * Same pending guard as the track actions. Only a stored value of 0x81 counts as on and sends
     * 0; any other value sends 1.
     */
    private fun petLedAction(){
        if(nowIsAutoAdjust){
            showLoading(cancelFlag = false)
            viewMode.getDeviceInfo_2()
            return
        }
        if(viewMode.getPetLedSwitchLiveData.value == 0x81) {
            showLoading(cancelFlag = false)
            nowIsAutoAdjust = true
            viewMode.setPetLedSwitch(0x0)
        }else{
            showLoading(cancelFlag = false)
            nowIsAutoAdjust = true
            viewMode.setPetLedSwitch(0x1)
        }
    }

    /**
     * Pet feeders get feeding icons and other devices get track icons; open selects the lit
     * variant.
     */
    private fun getTrackIcon(open: Boolean): Int {
        var trackRes: Int = R.mipmap.ic_pet_track
        return if (DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)) {
            if (open) {
                R.mipmap.ic_pet_feeding
            } else {
                R.mipmap.ic_no_pet_feeding
            }
        } else {
            if (open) {
                trackRes = R.mipmap.ic_pet_track
            } else {
                trackRes = R.mipmap.ic_no_pet_track
            }
            trackRes
        }
    }

    /**
     * Landscape variant: feeders use the Hp feeding icons, and other devices fall back to the same
     * track icons as portrait.
     */
    private fun getHpTrackIcon(open: Boolean): Int {
        var trackRes: Int = R.mipmap.ic_pet_track
        return if (DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)) {
            if (open) {
                R.mipmap.ic_hp_feeding
            } else {
                R.mipmap.ic_hp_no_feeding
            }
        } else {
            if (open) {
                trackRes = R.mipmap.ic_pet_track
            } else {
                trackRes = R.mipmap.ic_no_pet_track
            }
            trackRes
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so each drawable is given its intrinsic
     * size before it is set. hp picks the landscape icon set, and defaultTxtColor is the colour
     * for the off state.
     */
    private fun initPetTrackDrawable(
        textView: TextView,
        defaultTxtColor: Int = com.miterel.aisee.res.R.color.color_666666,
        hp: Boolean = false
    ) {
        if (isOpenPetTrack) {
            //各个状态 图标+字体
            textView.setTextColor(requireContext().getColor(R.color.color_1bc7cf))
            val petTrackDrawable: Drawable? =
                requireContext().getDrawable(
                    if (hp) {
                        getHpTrackIcon(true)
                    } else {
                        getTrackIcon(true)
                    }
                )
            petTrackDrawable?.setBounds(
                0, 0, petTrackDrawable.minimumWidth, petTrackDrawable.minimumHeight
            )
            textView.setCompoundDrawables(null, petTrackDrawable, null, null)
        } else {
            textView.setTextColor(requireContext().getColor(defaultTxtColor))
            val petTrackDrawable: Drawable? =
                requireContext().getDrawable(
                    if (hp) {
                        getHpTrackIcon(false)
                    } else {
                        getTrackIcon(false)
                    }
                )
            petTrackDrawable?.setBounds(
                0, 0,
                petTrackDrawable.minimumWidth,
                petTrackDrawable.minimumHeight
            )
            textView.setCompoundDrawables(null, petTrackDrawable, null, null)
        }
    }

    /**
     * Same pattern for the LED, with icons passed in so portrait and landscape can use different
     * sets.
     */
    private fun initPetLedDrawable(
        view: TextView,
        defaultTxtColor: Int = R.color.color_666666,
        ledOpenStateResId: Int = R.mipmap.ic_pet_track,
        ledCloseStateResId: Int = R.mipmap.ic_no_pet_track
    ) {
        if (isOpenPetLed) {
            view.setTextColor(requireContext().getColor(R.color.color_1bc7cf))
            val drawable = requireContext().getDrawable(ledOpenStateResId)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(null, drawable, null, null)
        } else {
            view.setTextColor(requireContext().getColor(defaultTxtColor))
            val drawable = requireContext().getDrawable(ledCloseStateResId)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(null, drawable, null, null)
        }
    }

    /**
     * Repaints all four pet buttons from the current flags; the landscape ones use white text when
     * off.
     */
    private fun initPetDrawable() {
        initPetTrackDrawable(binding.tvPetTrack)
        initPetTrackDrawable(binding.tvHpPetTrack, R.color.color_ffffff, true)

        initPetLedDrawable(binding.tvPetLed)
        initPetLedDrawable(
            binding.tvHpPetLed,
            R.color.color_ffffff,
            R.mipmap.ic_hp_pet_track,
            R.mipmap.ic_hp_no_pet_track
        )
    }

    /**
     * Switches the car controls between motion (joystick) and PTZ (arrow) modes, restyling both
     * portrait and landscape tabs. The landscape control views are only made visible when the
     * activity is in landscape.
     */
    private fun initSwitchPtz() {
        // 小车模式
        if (nowIsCarMotionPtz) {
            binding.rlCarPtz.visibility = View.INVISIBLE
            binding.viewCarMotion.visibility = View.VISIBLE

            // 普通非全屏样式
            binding.tvCarPtz.setBackgroundResource(R.drawable.shape_f5f5f5_4)
            binding.tvCarPtz.setTextColor(requireContext().getColor(R.color.color_666666))

            binding.tvCarMotion.setBackgroundResource(R.drawable.shape_1bc7cf_4)
            binding.tvCarMotion.setTextColor(requireContext().getColor(R.color.color_ffffff))

            val drawable = requireContext().getDrawable(R.mipmap.ic_no_live_pzt)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            binding.tvCarPtz.setCompoundDrawables(drawable, null, null, null)

            val motionDrawable = requireContext().getDrawable(R.mipmap.ic_live_car)
            motionDrawable?.setBounds(
                0,
                0,
                motionDrawable.minimumWidth,
                motionDrawable.minimumHeight
            )
            binding.tvCarMotion.setCompoundDrawables(motionDrawable, null, null, null)

            // 高频横屏UI切换

            if (requireActivity().isLandscape()) {
                binding.rlHpCarPtz.visibility = View.GONE
                binding.viewHpCarMotion.visibility = View.VISIBLE
                binding.viewHpCarMotion.bringToFront()
            }
            binding.tvHpCarPtz.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
            binding.tvHpCarPtz.setTextColor(requireContext().getColor(R.color.color_ffffff))

            binding.tvHpCarMotion.setBackgroundResource(R.drawable.shape_ffffff_4)
            binding.tvHpCarMotion.setTextColor(requireContext().getColor(R.color.color_1bc7cf))

            val hpDrawable = requireContext().getDrawable(R.mipmap.ic_hp_no_live_pzt)
            hpDrawable?.setBounds(0, 0, hpDrawable.minimumWidth, hpDrawable.minimumHeight)
            binding.tvHpCarPtz.setCompoundDrawables(hpDrawable, null, null, null)

            val hpCarDrawable = requireContext().getDrawable(R.mipmap.ic_hp_live_car)
            hpCarDrawable?.setBounds(
                0,
                0,
                hpCarDrawable.minimumWidth,
                hpCarDrawable.minimumHeight
            )
            binding.tvHpCarMotion.setCompoundDrawables(hpCarDrawable, null, null, null)
            return
        }

        // PTZ模式
        binding.rlCarPtz.visibility = View.VISIBLE
        binding.viewCarMotion.visibility = View.GONE

        binding.tvCarPtz.setBackgroundResource(R.drawable.shape_1bc7cf_4)
        binding.tvCarPtz.setTextColor(requireContext().getColor(R.color.color_ffffff))
        binding.tvCarMotion.setBackgroundResource(R.drawable.shape_f5f5f5_4)
        binding.tvCarMotion.setTextColor(requireContext().getColor(R.color.color_666666))

        val drawable = requireContext().getDrawable(R.mipmap.ic_live_pzt)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvCarPtz.setCompoundDrawables(drawable, null, null, null)

        val motionDrawable = requireContext().getDrawable(R.mipmap.ic_no_live_car)
        motionDrawable?.setBounds(
            0,
            0,
            motionDrawable.minimumWidth,
            motionDrawable.minimumHeight
        )
        binding.tvCarMotion.setCompoundDrawables(motionDrawable, null, null, null)

        // 高频横屏UI切换
        if (requireActivity().isLandscape()) {
            binding.rlHpCarPtz.visibility = View.VISIBLE
            binding.rlHpCarPtz.bringToFront()
            binding.viewHpCarMotion.visibility = View.GONE
        }
        binding.tvHpCarPtz.setBackgroundResource(R.drawable.shape_ffffff_4)
        binding.tvHpCarPtz.setTextColor(requireContext().getColor(R.color.color_1bc7cf))

        binding.tvHpCarMotion.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.tvHpCarMotion.setTextColor(requireContext().getColor(R.color.color_ffffff))

        val hpDrawable = requireContext().getDrawable(R.mipmap.ic_hp_live_pzt)
        hpDrawable?.setBounds(0, 0, hpDrawable.minimumWidth, hpDrawable.minimumHeight)
        binding.tvHpCarPtz.setCompoundDrawables(hpDrawable, null, null, null)

        val hpCarDrawable = requireContext().getDrawable(R.mipmap.ic_hp_no_live_car)
        hpCarDrawable?.setBounds(
            0,
            0,
            hpCarDrawable.minimumWidth,
            hpCarDrawable.minimumHeight
        )
        binding.tvHpCarMotion.setCompoundDrawables(hpCarDrawable, null, null, null)
    }

    /**
     * Chooses the calibration aim point from the model bytes. A first byte of 0x50 selects a pair
     * by the second byte, so 0x33 gives (50, 35); every other model gets (50, 0).
     */
    private fun autoAdjust(deviceInfo: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP){

        when (deviceInfo.model[0]) {
            0x50.toByte() -> {  // "P"
                when (deviceInfo.model[1]) {
                    0x30.toByte() -> {
                        viewMode.setAdJustPosition(50, 0)
                    }
                    0x31.toByte() -> {
                        viewMode.setAdJustPosition(50, 0)
                    }
                    0x32.toByte() -> {
                        viewMode.setAdJustPosition(50, 100)
                    }
                    0x33.toByte() -> {
                        viewMode.setAdJustPosition(50, 35)
                    }
                    0x34.toByte() -> {
                        viewMode.setAdJustPosition(50, 50)
                    }
                    else -> {
                        viewMode.setAdJustPosition(50, 0)
                    }
                }
            }
            else -> viewMode.setAdJustPosition(50, 0)
        }
    }

    // ================ menu点击事件 ================

    private fun hpSmallIpcClickEvent(ipc: Int) {
        setHpRenderMode(ipc)
        ipcClickEvent(ipc, true)
    }

    /**
     * Selecting a lens re-targets PTZ and the highlighted border; only a single tap also toggles
     * the overlay menus.
     */
    private fun ipcClickEvent(ipc: Int, singleClick: Boolean = false) {
        currPtzIpc = ipc
        ptzEnable(liveOnline)

        if (singleClick) {
            showScreenMenu()
        }

        resetBorderUI(currPtzIpc)

    }

    /**
     * Back forces portrait, and the change goes through onConfigurationChanged. On the landscape
     * thumbnails single and double taps act alike; on the main panels only the single tap toggles
     * the menus.
     */
    private fun initHpMenuView() {
        binding.ivBack.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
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

    }

    /**
     * 单击视频框时，区分横竖屏，以不同的风格展示菜单
     */
    private fun showScreenMenu() {
        // In landscape the title bar's visibility decides the direction of the toggle, and in
        // portrait the KBS bar decides it. Each branch shows or hides its whole group, restacking
        // what it shows.
        if (requireActivity().isLandscape()) {
            // 横屏（高频交互）
            if (binding.llHpTitleLayout.visibility == View.GONE) {
                binding.llHpTitleLayout.visibility = View.VISIBLE
                binding.llHpBottomLayout.visibility = View.VISIBLE
                binding.ivLight.visibility = View.VISIBLE

                if (DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
                    if (nowIsCarMotionPtz) {
                        binding.viewHpCarMotion.visibility = View.VISIBLE
                        binding.viewHpCarMotion.bringToFront()
                    } else {
                        binding.rlHpCarPtz.visibility = View.VISIBLE
                        binding.rlHpCarPtz.bringToFront()
                    }
                } else {
                    binding.rlHpPtzLayout.visibility = View.VISIBLE
                    binding.rlHpPtzLayout.bringToFront()
                }

                // 可视门铃没有这个操作
                if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)){
                    binding.rlHpPtzLayout.visibility = View.GONE
                }

                binding.llHpTitleLayout.bringToFront()
                binding.llHpBottomLayout.bringToFront()
                binding.flHpZoom.visibility = View.VISIBLE
                binding.flHpZoom.bringToFront()
                binding.frIpc.bringToFront()
            } else {
                binding.llHpTitleLayout.visibility = View.GONE
                binding.rlHpPtzLayout.visibility = View.GONE
                binding.llHpBottomLayout.visibility = View.GONE
                binding.rlHpCarPtz.visibility = View.GONE
                binding.viewHpCarMotion.visibility = View.GONE
                binding.ivLight.visibility = View.GONE
                binding.flHpZoom.visibility = View.GONE
            }
            showIpcScale(binding.llHpTitleLayout.visibility == View.VISIBLE)
            // The combined test reduces to the title bar being visible, so the battery and LTE row
            // follows it.
            binding.llBatteryLteLayout.visibility =
                (if ((binding.llHpTitleLayout.visibility == View.VISIBLE && true) || binding.llHpTitleLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE)
        } else {
            // 竖屏（普通交互）
            if (binding.llKbsLayout.visibility == View.GONE) {
                binding.llKbsLayout.visibility = View.VISIBLE
                binding.llBatteryLteLayout.visibility = View.VISIBLE
                binding.ivLight.visibility = View.VISIBLE
                binding.ivBullseye.visibility = if (showIvBullseye()) View.VISIBLE else View.GONE
                binding.llKbsLayout.bringToFront()
                binding.llBatteryLteLayout.bringToFront()
                binding.ivBullseye.bringToFront()
            } else {
                binding.llKbsLayout.visibility = View.GONE
                binding.llBatteryLteLayout.visibility = View.GONE
                binding.ivLight.visibility = View.GONE
                binding.ivBullseye.visibility = View.GONE
            }
            showIpcScale(binding.llKbsLayout.visibility == View.VISIBLE && true)
        }
        showIpcZoom()
    }

    /**
     * Starts or stops audio on panel one only and mirrors the state on the landscape icon and on
     * menu entry 0.
     */
    private fun voiceAction(isPlay: Boolean) {
        isPlaySound = isPlay
        val drawable = if (isPlaySound) {
            binding.videoPanelOne.playSound()
            requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_voice)
        } else {
            binding.videoPanelOne.stopSound()
            requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_no_voice)
        }
        // The bounds are 7 px larger than the drawable's minimum size, matching the other
        // landscape icons set by startRecord and endRecord.
        drawable?.setBounds(0, 0, drawable.minimumWidth + 7, drawable.minimumHeight + 7);
        binding.tvHpVoice.setCompoundDrawables(null, drawable, null, null);
        adapter.refresh(0, isPlaySound)



    }

    /**
     * Lets the user drag the bullseye over panel two and, on release, sends its centre as
     * percentages of the panel. For example, realX 1080, readY 607, a 40 dp view of 120 px and
     * leftMargin 500 give (500 + 60) / 1080 * 100 = 51.
     */
    private fun bindAdjust() {
        binding.ivBullseye.setOnTouchListener { v, event ->
            val location = IntArray(2)
            binding.flVideoPanelTwo.getLocationInWindow(location)
            val x = event.rawX.toInt()
            val y = event.rawY.toInt() - location[1]
            // Vertical scrolling is blocked while dragging, so the scroll view does not take the
            // gesture.
            binding.qnScrollView.canScroll(event.action != MotionEvent.ACTION_MOVE)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_MOVE -> {
                    binding.ivBullseye.layoutParams = (binding.ivBullseye.layoutParams as FrameLayout.LayoutParams)
                        .apply {
                            gravity = 0
                            val width = Screen.dip2px(requireContext(), 40f)
                            val height = Screen.dip2px(requireContext(), 40f)
                            val leftMargin = x - width + width / 2
                            val topMargin = y - height + height / 2
                            val maxWidth = binding.videoPanelTwo.width - width
                            val maxHeight = binding.videoPanelTwo.height - height
                            // A margin is applied only inside 1 until max; a move that would push
                            // the view past an edge leaves that axis unchanged.
                            if (leftMargin in 1 until maxWidth) this.leftMargin = leftMargin
                            if (topMargin in 1 until maxHeight) this.topMargin = topMargin
                        }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val width = Screen.dip2px(requireContext(), 40f)
                    val height = Screen.dip2px(requireContext(), 40f)
                    viewMode.setPositionPtz(
                        ((((v.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + width / 2) / realX.toFloat() * 100).toInt().toShort(),
                        ((((v.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + height / 2) / readY.toFloat() * 100).toInt().toShort()
                    )
                }
            }
            true
        }
    }

    /**
     * A rationale dialog comes first when RECORD_AUDIO is missing, and the system request only
     * follows after the user agrees.
     */
    private fun showRecordAudioDialog() {
        if (
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                content = getString(com.miterel.aisee.res.R.string.request_record_audio_permission_content),
                sureListener = {
                    checkRecordPermission()
                }, cancelListener = {}, cancel = getString(com.miterel.aisee.res.R.string.not_open),
                sure = getString(com.miterel.aisee.res.R.string.open),
                colorId = com.miterel.aisee.res.R.color.color_666666,
                title = getString(com.miterel.aisee.res.R.string.request_record_audio_permission_title)
            )
        } else {
            checkRecordPermission()
        }
    }

    private fun checkRecordPermission() {
        if (
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            startRecord()
        }
    }

    /**
     * Called only while not talking, so toggling sets isTalk to true. It also switches the sound
     * on, and doorbells in portrait show the voice-effect menu.
     */
    private fun startRecord() {
        isTalk = !isTalk
        viewMode.startTalk()

        val drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_talk)
        drawable?.setBounds(0, 0, drawable.minimumWidth + 7, drawable.minimumHeight + 7);
        binding.tvHpTalk.setCompoundDrawables(null, drawable, null, null);
        binding.tvHpTalk.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_1bc7cf))

        startTalkAnim()
        adapter.refresh(2, true)

        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType) && !requireActivity().isLandscape()) {
            switchDoorBeeMenu(true)
        }
        voiceAction(true)

    }

    /**
     * Leaves isTalk unchanged, so callers flip it themselves.
     */
    private fun endRecord() {
        viewMode.stopTalk()

        val drawable =
            requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_no_talk)
        drawable?.setBounds(0, 0, drawable.minimumWidth + 7, drawable.minimumHeight + 7);
        binding.tvHpTalk.setCompoundDrawables(null, drawable, null, null);
        binding.tvHpTalk.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_ffffff))

        stopTalkAnim()
        adapter.refresh(2, false)
        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType) && !requireActivity().isLandscape()) {
            switchDoorBeeMenu(false)
        }
    }

    /**
     * The KBS bar is given the quality frame's height before the frame is hidden in a posted step,
     * so the layout keeps its height while recording. Both panels record to private files, except
     * Xc00 double devices, which record panel one only.
     */
    private fun startVideoRecord() {
        binding.llKbsLayout.apply {
            layoutParams = layoutParams.apply {
                height = binding.flVideoQuality.height
            }
        }.post {
            binding.flVideoQuality.visibility = View.GONE
            binding.flHpVideoQuality.visibility = View.GONE
        }
        val drawable =
            requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_record)
        drawable?.setBounds(0, 0, drawable.minimumWidth + 7, drawable.minimumHeight + 7)
        binding.tvHpRecord.setCompoundDrawables(null, drawable, null, null)
        binding.tvHpRecord.setTextColor(
            resources.getColor(
                com.miterel.aisee.res.R.color.color_1bc7cf
            )
        )


        binding.tvRecordVideo.visibility = View.VISIBLE
        binding.tvRecordVideo.bringToFront()

        isVideoRecord = true
        isRecordingStopped = false
        DeviceInfoSp.setIsVideoRecord(true)
        nowFileNameOne = "${System.currentTimeMillis()}.mp4"
        nowFilePathOne = nowFileNameOne.createVideoPath(viewMode.deviceInfo.did)
        binding.videoPanelOne.startRecord(nowFilePathOne)
        if (!DeviceUtil.isXc00Double(viewMode.deviceInfo.devType)) {
            nowFileNameTwo = "${(System.currentTimeMillis() + 1)}.mp4"
            nowFilePathTwo = nowFileNameTwo.createVideoPath(viewMode.deviceInfo.did)
            binding.videoPanelTwo.startRecord(nowFilePathTwo)
        }

        // Formats the tick count as mm:ss, so 125 gives "02:05". At 600 seconds the recording
        // stops itself once.
        countTime.call { i, _ ->
            recordTimeStringBuffer.setLength(0)
            //    0/60 余  60进1
            val seconds = i % 60 // 获取当前秒数
            val minutes = i / 60 // 获取当前分钟数
            if (minutes < 10) recordTimeStringBuffer.append(0.toString() + "$minutes") else recordTimeStringBuffer.append(
                "$minutes"
            )
            recordTimeStringBuffer.append(":")
            if (seconds < 10) recordTimeStringBuffer.append(0.toString() + "$seconds") else recordTimeStringBuffer.append(
                "$seconds"
            )

            binding.tvRecordVideo.text = recordTimeStringBuffer
            binding.tvRecordVideo.bringToFront()
            if (i >= 600) {
                if (!isRecordingStopped) {
                    isRecordingStopped = true
                    endVideoRecord()
                }
            }
        }
        countTime.start()
        adapter.refresh(1, true)
    }

    /**
     * Stops both panels, resets the label and timer, and copies the private files to their public
     * paths, then clears the file names so a later call copies nothing.
     */
    @SuppressLint("SetTextI18n")
    private fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"

        binding.videoPanelOne.stopRecord()
        binding.videoPanelTwo.stopRecord()

        recordTimeStringBuffer.setLength(0)

        val drawable =
            requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_no_record)
        drawable?.setBounds(0, 0, drawable.minimumWidth + 7, drawable.minimumHeight + 7)
        binding.tvHpRecord.setCompoundDrawables(null, drawable, null, null)
        binding.tvHpRecord.setTextColor(
            resources.getColor(
                com.miterel.aisee.res.R.color.color_ffffff
            )
        )
        countTime.cancel()
        isVideoRecord = false
        DeviceInfoSp.setIsVideoRecord(false)
        // The success toast is shown only while the fragment is visible.
        if (isVisible) {
            showSuccessMsg(getString(com.miterel.aisee.res.R.string.record_video_success))
        }

        //将录像文件保存到媒体库
        if (nowFileNameOne.isNotEmpty()) {
            nowFilePathOne
                .copyFileToAnyWhere(nowFileNameOne.createVideoPath(viewMode.deviceInfo.did, false))
            if (!DeviceUtil.isXc00Double(viewMode.deviceInfo.devType)) {
                nowFilePathTwo
                    .copyFileToAnyWhere(nowFileNameTwo.createVideoPath(viewMode.deviceInfo.did, false))
                this.nowFileNameTwo = ""
            }
            this.nowFileNameOne = ""
        }

        binding.flVideoQuality.visibility = View.VISIBLE
        binding.flHpVideoQuality.visibility =
            if (requireActivity().isLandscape()) View.VISIBLE else View.GONE
        adapter.refresh(1, false)
    }

    /**
     * From API 33 on, video access is READ_MEDIA_VIDEO; earlier versions check
     * READ_EXTERNAL_STORAGE. A rationale dialog comes before the request.
     */
    private fun showRecordVideoStoragePermission() {
        val permission =
            if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE
        if (
            ActivityCompat.checkSelfPermission(requireContext(), permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                content = getString(com.miterel.aisee.res.R.string.request_storage_permission_content),
                sureListener = {
                    checkVideoPermission()
                }, cancelListener = {}, cancel = getString(com.miterel.aisee.res.R.string.not_open),
                sure = getString(com.miterel.aisee.res.R.string.open),
                colorId = com.miterel.aisee.res.R.color.color_666666,
                title = getString(com.miterel.aisee.res.R.string.request_storage_permission_title)
            )
        } else {
            checkVideoPermission()
        }
    }

    /**
     * Requests the version-specific permission, or records directly when it is already granted.
     */
    private fun checkVideoPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (
                ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                startVideoRecord()
            }
        } else {
            if (
                ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                startVideoRecord()
            }
        }
    }

    /**
     * Same rationale-then-request flow for screenshots, with READ_MEDIA_IMAGES from TIRAMISU and
     * WRITE_EXTERNAL_STORAGE before it.
     */
    private fun showStoragePermission() {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(RES_R.string.request_storage_permission_content),
                { checkPicturePermission() },
                { },
                getString(RES_R.string.not_open),
                getString(RES_R.string.open),
                colorId = RES_R.color.color_666666,
                   title=  getString(RES_R.string.request_storage_permission_title)
            )
            return
        }else{
            checkPicturePermission()
        }
    }

    private fun checkPicturePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                picturePermissionLaunch.launch(Manifest.permission.READ_MEDIA_IMAGES)
            }else{
                screenShot()
            }
        }else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ){
                picturePermissionLaunch.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }else{
                screenShot()

            }

        }
    }

    /**
     * Captures panel one, then panel two inside panel one's callback, so the two captures never
     * overlap. Each image is posted to the UI through its action class and copied to the public
     * path. Names differ by one millisecond.
     */
    private fun screenShot() {
        if (screenShoting) {
            return
        } else {
            screenShoting = true
            val screenShotPicName = "${System.currentTimeMillis()}.jpeg"
            val screenshotPath = createPicPath(screenShotPicName, this.viewMode.deviceInfo.did)
            val screenshotPathAndroidQ =
                createPicPath(screenShotPicName, this.viewMode.deviceInfo.did, false)
            showLoading()
            this.binding.videoPanelOne.screenShotAction(
                { bitmap ->
                    if (bitmap != null) {
                        runOnUI(DoubleLiveFragmentShotImageAction(this, bitmap))
                        screenshotPath.copyFileToAnyWhere(screenshotPathAndroidQ)
                    }
                    val screenShotPicNameTwo = "${System.currentTimeMillis()+1}.jpeg"
                    val screenshotPathTwo =
                        createPicPath(screenShotPicNameTwo, this.viewMode.deviceInfo.did)
                    val screenshotPathAndroidQTwo =
                        createPicPath(screenShotPicNameTwo, this.viewMode.deviceInfo.did, false)
                    this.binding.videoPanelTwo.screenShotAction(
                        { bitmap ->
                            if (bitmap != null) {
                                runOnUI(DoubleLiveFragmentShotPictureAction(this, bitmap))
                                screenshotPathTwo.copyFileToAnyWhere(screenshotPathAndroidQTwo)
                            }
                            // Allow the next screenshot even when this capture failed
                            runOnUI { hindLoading() }
                            screenShoting = false

                        }, screenshotPathTwo, this.viewMode.streamResolution, true
                    )
                }, screenshotPath, this.viewMode.streamResolution
            )
        }
    }

    private fun initLteView() {
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.visibility = View.VISIBLE
            binding.tvHpLte.visibility = View.VISIBLE
            // A negative result means the SIM check failed: -2, -3 and -4 have their own messages
            // and any other value gets the mismatch text. The stream is released and disconnected,
            // and either button closes the activity.
            viewMode.simStateLiveData.observe(this){
                if(it.result<0){
                    viewMode.release()
                    viewMode.disConnect()
                    showConfirmDialog(if (it.result==-2)getString(RES_R.string.imei_validation_failed_hint) else {if (it.result==-3) {getString(RES_R.string.region_not_supported_hint)}else
                        { if (it.result==-4){
                            getString(RES_R.string.did_error_hint)
                    }else{getString(RES_R.string.sim_not_mate_device)}}} ,{
                        requireActivity().finish()
                    }, cancelListener = { requireActivity().finish()})
                    return@observe
                }

                // Signal levels map in quarters: 1-25 gives one bar through 76-100 gives four, and
                // 0, negative or higher values show the empty icon.
                val signalLevel = it.signalLevel
                val signalText =
                    when (signalLevel) {
                        in 1..25 -> {
                            requireContext().getDrawable(RES_R.mipmap.ic_single_1_fff)
                        }

                        in 26..50 -> {
                            requireContext().getDrawable(RES_R.mipmap.ic_single_2_fff)
                        }

                        in 51..75 -> {
                            requireContext().getDrawable(RES_R.mipmap.ic_single_3_fff)
                        }

                        in 76..100 -> {
                            requireContext().getDrawable(RES_R.mipmap.ic_single_4_fff)
                        }

                        else -> requireContext().getDrawable(RES_R.mipmap.ic_single_0_fff)
                    }
                val lte = it.simOperator
                // Codes outside the listed ones leave the operator label as it was.
                when (lte) {
                    46000, 46008, 46013, 46024 -> {
                        //中国移动）
                        binding.tvLte.setText(RES_R.string.cmcc)
                        binding.tvHpLte.setText(RES_R.string.cmcc)

                    }
                    46001 -> {
                        //（中国联通）
                        binding.tvLte.setText(RES_R.string.unicom)
                        binding.tvHpLte.setText(RES_R.string.unicom)

                    }
                    46011, 46110 -> {
                        //（中国电信）
                        binding.tvLte.setText(RES_R.string.telecom)
                        binding.tvHpLte.setText(RES_R.string.telecom)
                    }
                    else -> {
                    }
                }
                signalText?.apply {
                    this.setBounds(0, 0, minimumWidth, minimumHeight)
                }
                binding.tvLte.setCompoundDrawables(signalText, null, null, null)
                binding.tvHpLte.setCompoundDrawables(signalText, null, null, null)
                // The latest operator and signal are stored per device for use outside this
                // screen.
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, it.simOperator)
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, it.signalLevel)
            }

        } else {
            binding.tvLte.visibility = View.GONE
        }
    }

    /**
     * Battery icons come in four bands of 25; charging over USB picks the _usb variant. Any level
     * above 75, and also a negative level, falls to the last branch.
     */
    private fun initBatteryView() {
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.visibility = View.VISIBLE
            binding.ivHpBattery.visibility = View.VISIBLE
            viewMode.batteryInfoLiveData.observe(this){
                if (it.level in 0..25) {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_1_usb)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_1_usb)
                    } else {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_1)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_1)
                    }
                } else if (it.level in 26..50) {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_2_usb)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_2_usb)
                    } else {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_2)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_2)
                    }
                } else if (it.level in 51..75) {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_3_usb)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_3_usb)
                    } else {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_3)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_3)
                    }
                } else {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_4_usb)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_4_usb)
                    } else {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_4)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_4)
                    }
                }
                DeviceInfoSp.setBatteryVolume(
                    viewMode.deviceInfo.did,
                    it.level
                )
            }
        }
    }

    // ptz 指令: 1 上, 2 下, 3 左, 6 右, 0 停止
    private fun initPtz() {
        binding.ivPtzUp.setOnTouchListener { v, event ->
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

        binding.ivPtzLeft.setOnTouchListener { v, event ->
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

        binding.ivPtzDown.setOnTouchListener { v, event ->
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

        binding.ivPtzRight.setOnTouchListener { v, event ->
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

        binding.ivHpPtzUp.setOnTouchListener { v, event ->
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

        binding.ivHpPtzLeft.setOnTouchListener { v, event ->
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

        binding.ivHpPtzDown.setOnTouchListener { v, event ->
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

        binding.ivHpPtzRight.setOnTouchListener { v, event ->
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
        ptzEnable(liveOnline)
    }

    /**
     * Works out the PTZ channel of the selected lens; -1 means that lens has no PTZ. The buttons
     * are enabled only when online, the device type allows PTZ for that lens and a channel was
     * found. The zoom bar needs zoom info and lens 0.
     */
    private fun ptzEnable(ptzEnable: Boolean = false) {
        viewMode.ptzChannel = DeviceUtil.ptzChannel(
            viewMode.deviceInfo.devType,
            currPtzIpc, viewMode.ptzInfoList
        ).toByte()
        val isEnable =
            ptzEnable &&
                    DeviceUtil.isAddPtz(viewMode.deviceInfo.devType, currPtzIpc)
                    && viewMode.ptzChannel != (-1).toByte()
        binding.apply {
            //单控是否支持ptz
            ivPtzUp.isEnabled = isEnable
            ivPtzDown.isEnabled = isEnable
            ivPtzLeft.isEnabled = isEnable
            ivPtzRight.isEnabled = isEnable
            ivPtzBg.isEnabled = isEnable
            ivHpPtzUp.isEnabled = isEnable
            ivHpPtzDown.isEnabled = isEnable
            ivHpPtzLeft.isEnabled = isEnable
            ivHpPtzRight.isEnabled = isEnable
            ivHpPtzBg.isEnabled = isEnable
            //digi zoom是否支持
            iZoom.root.isVisible = zoomInfo != null && currPtzIpc == 0
        }
        resetBorderUI(currPtzIpc)
    }

    /**
     * Both quality labels open the same popup and pass themselves, so the popup anchors under the
     * label that was tapped.
     */
    private fun initVideoQualityView() {
        binding.apply {
            tvVideoQuality.setOnClickListener {
                showVideoQualityPopup(it as TextView)
            }
            tvHpVideoQuality.setOnClickListener {
                showVideoQualityPopup(it as TextView)
            }
        }
    }

    private fun initKBSView() {
        viewMode.kbsLiveData.observe(this) {
            // Formats the rate with two decimals, so 12.3456 shows "12.35KB/s".
            binding.tvKbs.text = String.format("%.2fKB/s", it) // 两位小数
            binding.tvHpKbs.text = String.format("%.2fKB/s", it) // 两位小数
            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()
            // Battery and SIM are polled every tenth rate update and not on a separate timer.
            if (time % 10 == 0) {
                if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
                    viewMode.getBattery()
                }
                if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
                    viewMode.getSim()
                }
            }
            time++
        }
        // Reconnect attempts show the loading overlay, and a final failure hides it.
        viewMode.reConnectLiveData.observe(this) {
            if (it) {
                binding.llLoading.isVisible = true
            }
        }
        viewMode.connectFailLiveData.observe(this) {
            binding.llLoading.isVisible = false
        }
    }

    /**
     * For Xc00 double and fake double devices each panel gets its per-lens render mode, and the
     * second media interface is registered before the first; other devices register the first one
     * first.
     */
    private fun initLiveView() {
        val deviceType = viewMode.deviceInfo.devType
        if (DeviceUtil.isXc00Double(deviceType) || DeviceUtil.isFakeDouble(deviceType)) {
            binding.videoPanelOne.videoRender.setRenderMode(DeviceUtil.renderMode(deviceType, 0))
            binding.videoPanelTwo.videoRender.setRenderMode(DeviceUtil.renderMode(deviceType, 1))
            viewMode.setLiveMediaInterfaceTwo(binding.videoPanelTwo.videoRender as MediaInterface)
            viewMode.setLiveMediaInterface(binding.videoPanelOne.videoRender as MediaInterface)
        } else {
            viewMode.setLiveMediaInterface(binding.videoPanelOne.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceTwo(binding.videoPanelTwo.videoRender as MediaInterface)
        }
        newLiveUI()
        countSpView()
    }

    /**
     * The stored quality text is shown on both labels. The video page click handler is a
     * placeholder with no branches. Doorbells get a voice-effect selector.
     */
    private fun initMenuPage() {
        val videoQuality = aiWh.getHdType()
        binding.tvVideoQuality.text = videoQuality
        binding.tvHpVideoQuality.text = videoQuality
        binding.ivHp.setOnClickListener {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        binding.vpPage.adapter = videoPageAdapter
        videoPageAdapter.itemClickListener = object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                when (binding.vpPage.currentItem) {

                }
            }
        }

        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            //设置变声监听事件
            binding.rgLayout.setOnCheckedChangeListener { radioGroup, checkId ->
                when (checkId) {
                    com.miterel.aisee.live.R.id.rb_original -> viewMode.switchQnAudioVoiceEffect(VoiceEffect.NORMAL)
                    com.miterel.aisee.live.R.id.rb_funny -> viewMode.switchQnAudioVoiceEffect(VoiceEffect.ALIEN)
                    com.miterel.aisee.live.R.id.rb_uncle -> viewMode.switchQnAudioVoiceEffect(VoiceEffect.MALE)
                }
            }
        }
    }

    /**
     * The voice-effect menu replaces the common row and the purchase strip while a doorbell call
     * is active.
     */
    private fun switchDoorBeeMenu(isShowVoiceMenu: Boolean) {
        binding.apply {
            llVoiceLayout.isVisible = isShowVoiceMenu
            llCommon.isVisible = !isShowVoiceMenu
            scBuy.root.isVisible = !isShowVoiceMenu
        }
    }

    /**
     * 单双屏相关ui变化
     *
     * */
    private fun countSpView() {
        binding.qnScrollView.apply {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
        }
        openHpMode(false)
        val deviceSize = Screen.getWindowSize(requireContext())
        realX = deviceSize.width
        readY = (deviceSize.width * 9 / 16F).toInt() // 获取高度，根据16:9
        binding.flVideoPanelOne.layoutParams = (binding.flVideoPanelOne.layoutParams as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = readY
            gravity = 0
            rightMargin = 0
            leftMargin = 0
            topMargin = 0
            bottomMargin = 0
        }
        binding.videoPanelOne.visibility = View.VISIBLE

        binding.flVideoPanelTwo.layoutParams = (binding.flVideoPanelTwo.layoutParams as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = readY
            topMargin = readY
            rightMargin = 0
            leftMargin = 0
            bottomMargin = 0
        }


        binding.videoPanelTwo.visibility = View.VISIBLE

        binding.llHpTitleLayout.visibility = View.GONE

        binding.rlHpPtzLayout.visibility = View.GONE

        binding.llHpBottomLayout.visibility = View.GONE

        // Cars never show the bullseye but keep the PTZ mode switch; other devices restore the
        // bullseye only after the first frame has decided it.
        if (DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
            binding.ivBullseye.visibility = View.GONE // 遥控车没有准心
            binding.llHpPtzSwitch.visibility = View.VISIBLE
        } else {
            if (showBullseyeOneCount) {
                binding.ivBullseye.visibility = if (showIvBullseye()) View.VISIBLE else View.GONE
            }
            binding.llHpPtzSwitch.visibility = View.GONE
        }

        binding.llKbsLayout.visibility = View.VISIBLE

        binding.llBatteryLteLayout.visibility = View.VISIBLE

        binding.rlHpCarPtz.visibility = View.GONE

        binding.viewHpCarMotion.visibility = View.GONE

        binding.iLteLaggingLayout.root.layoutParams = (binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            marginEnd = 0
            topMargin = 0
            gravity = 0
        }

        binding.tvRecordVideo.bringToFront()
        (binding.ivLight.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = Screen.dip2px(requireContext(), 38F)
        }

        (binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = Screen.dip2px(requireContext(), 44F)
        }


        binding.ivLight.bringToFront()
        binding.llHpVideoQuality.visibility = View.GONE

        binding.llKbsLayout.bringToFront()

        binding.llBatteryLteLayout.bringToFront()

        binding.ivBullseye.bringToFront()

        // The common row is relaid after rotation so its items fit the new width.
        resetRvCommon()

        binding.flPtzLayout.visibility = View.GONE

        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)

        resetRecordTimeUI()

        // Doorbells restore the talk-dependent menu, because rotation may have hidden the voice
        // layout.
        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            switchDoorBeeMenu(isTalk)
        }
    }

    /**
     * 横屏相关ui变化
     *
     * */
    private fun countHpView() {
        binding.qnScrollView.apply {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                height = LinearLayout.LayoutParams.MATCH_PARENT
            }
        }
        openHpMode(true)
        hpUI(binding.flVideoPanelOne)
        hpUI(binding.flVideoPanelTwo)

        binding.iLteLaggingLayout.root.layoutParams = (binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams).apply {
            width = Screen.dip2px(requireContext(), 420F)
            height = Screen.dip2px(requireContext(), 48F)
            topMargin = Screen.dip2px(requireContext(), 54F)
            marginStart = Screen.dip2px(requireContext(), 2F)
            gravity = Gravity.START
        }

        binding.ivBullseye.visibility = View.GONE

        binding.llKbsLayout.visibility = View.GONE
        binding.llBatteryLteLayout.visibility = View.GONE

        if (DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
            if (nowIsCarMotionPtz) {
                binding.viewHpCarMotion.visibility = View.VISIBLE
                binding.viewHpCarMotion.bringToFront() // 体感模式
            } else {
                binding.rlHpCarPtz.visibility = View.VISIBLE
                binding.rlHpCarPtz.bringToFront() // 普通模式
            }
        } else {
            binding.rlHpPtzLayout.visibility = View.VISIBLE
            binding.rlHpPtzLayout.bringToFront()
        }

        // Doorbells have no PTZ, and the voice layout is hidden in landscape.
        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            binding.rlHpPtzLayout.visibility = View.GONE
            binding.llVoiceLayout.visibility = View.GONE
        }

        isTwoVideoPanelSmall = true
        binding.flVideoPanelTwo.bringToFront()
        binding.tvRecordVideo.bringToFront()
        binding.ivLight.bringToFront()
        (binding.ivLight.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = Screen.dip2px(requireContext(), 84F)
        }
        (binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = Screen.dip2px(requireContext(), 77F)
        }

        // The landscape quality frame follows the portrait one, so it stays hidden while a
        // recording is running.
        binding.flHpVideoQuality.visibility = if (binding.flVideoQuality.visibility == View.GONE) View.GONE else View.VISIBLE
        binding.llHpVideoQuality.visibility = View.VISIBLE
        binding.llHpTitleLayout.visibility = View.VISIBLE
        binding.llHpBottomLayout.visibility = View.VISIBLE
        binding.llHpTitleLayout.bringToFront()
        binding.llHpBottomLayout.bringToFront()

        binding.flAiUpgrade.visibility = View.GONE
        resetRecordTimeUI()

        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)
    }

    /**
     * 设置横屏
     *
     * */
    private fun hpUI(view: View) {
        view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.MATCH_PARENT
            gravity = 0
            topMargin = 0
            leftMargin = 0
            rightMargin = 0
            bottomMargin = 0
        }

        view.setPadding(0, 0, 0, 0)

        resetRecordTimeUI()
    }

    private fun showAutoAdjustLoadingDialog() {
        AutoAdjustDialog().show(childFragmentManager)
    }

    /**
     * Landscape hides both banners. Portrait restores them from the remembered flags, with the
     * cloud banner taking precedence, then rebuilds the portrait layout. The tab bar shows only in
     * portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            countHpView()
            binding.flCloudOrder.visibility = View.GONE
            binding.flAlarmOrder.visibility = View.GONE
        } else { // 正常竖屏
            binding.flCloudOrder.visibility = if (isOrderHint) View.VISIBLE else View.GONE
            binding.flAlarmOrder.visibility = if (isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE
            countSpView()
        }
        showTabBarUI(!requireActivity().isLandscape)
        binding.tvRecordVideo.bringToFront()
    }

    /**
     * Works only if the binding was created, since the panels and the view model's media
     * interfaces are reached through it. Xc00 double devices also detach both media interfaces
     * before release.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewBingIsInit()) {
            viewMode.switchQnAudioVoiceEffect(VoiceEffect.NORMAL)
            if (DeviceUtil.isXc00Double(viewMode.deviceInfo.devType)) {
                viewMode.setLiveMediaInterfaceTwo(null)
                viewMode.setLiveMediaInterface(null)
            }
            viewMode.release()
            binding.videoPanelOne.release()
            binding.videoPanelTwo.release()
            binding.videoPanelOneHp.release()
            binding.videoPanelTwoHp.release()

        }
    }

    /**
     * Saves the last frame of each panel that has one; panel two's cache key is the device id plus
     * "1". It then announces the change on the event bus.
     */
    private fun savePictureCache() {
        if (binding.videoPanelOne.isHaveImage()) {
            val bitmap = binding.videoPanelOne.bitmap
            val path = saveToCache(bitmap, viewMode.deviceInfo.did)
            LogUtils.e("path1:$path")
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, path)
        }
        if (binding.videoPanelTwo.isHaveImage()) {
            val bitmap = binding.videoPanelTwo.bitmap
            val path = saveToCache(bitmap, viewMode.deviceInfo.did + "1")
            LogUtils.e("path2:$path")
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, path)
        }
        EventBusUtil.eventBus.post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }

    /**
     * Ignored when the fragment is not attached, because the view model call runs from lifecycle
     * and timer paths.
     */
    fun startLive() {
        if (!isAdded) return
        viewMode.startLive()
    }

    fun stopLive() {
        if (!isAdded) {
            return
        }
        viewMode.stopLive(false)
    }

    /**
     * Only a visible fragment in live mode ends talk and recording, saves preview images and stops
     * the stream.
     */
    override fun onPause() {
        super.onPause()
        if (!isHidden && viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
            dealRecordVideoingAndTalkingExit()
            savePictureCache()
            stopLive()
        }
    }

    /**
     * Each state is flipped back after its end call, because endRecord does not change isTalk.
     */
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

    /**
     * Recording is marked as off and the stream restarts on every resume but the first, while the
     * fragment is visible and in live mode. The purchase labels are refreshed in every case.
     */
    override fun onResume() {
        super.onResume()
        viewMode.query4GLimitSpeed()
        if (!isHidden) {
            isVideoRecord = false
            if (isFirstCome) {
                isFirstCome = false
            } else {
                if (viewMode.playMode === LiveViewModel.PlayMode.PlayLiveMode) {
                    startLive()
                }
            }
            showDeviceTimeOut()
        }
        dealCloudHook()
        dealAiAlarmHook()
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
     * Sets up the decode, AI, button and menu wiring for the panels. Double-type devices give each
     * landscape panel its lens render mode. Panel one's decode callback runs AI setup when the
     * device supports AI: a frame size already marked supported shows the hint at once, and
     * P2pSDK.initAi then decides whether to enable the filter.
     */
    private fun newLiveUI() {
        if (DeviceUtil.isXc00Double(viewMode.deviceInfo.devType) || DeviceUtil.isFakeDouble(
                viewMode.deviceInfo.devType
            )
        ) {
            binding.videoPanelOneHp.videoRender.renderMode =
                DeviceUtil.renderMode(viewMode.deviceInfo.devType, 0)
            binding.videoPanelTwoHp.videoRender.renderMode =
                DeviceUtil.renderMode(viewMode.deviceInfo.devType, 1)
        }
        binding.videoPanelOne.setDecodeDone { w, h ->
            if (AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)) {
                if (AppSettingSp.getConfigSupportAiWHNUM(w, h, howChannel()))
                    initAiServiceHint()
                if (nowVideoQuality == 1 && !DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did)) {
                    PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q112", "2")
                    DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did, true)
                }
                P2pSDK.initAi(
                    requireContext(),
                    w,
                    h,
                    howChannel()
                ) { isSupport: Boolean, errCode: Int ->
                    if (isSupport) {
                        initAiServiceHint()
                        if (!isAiServiceHint) {
                            AppSettingSp.setConfigSupportAiWHNUM(w, h, howChannel(), true)
                            // The filter is switched on only for AI HD quality or for the 480x272
                            // and 960x540 stream sizes.
                            if (nowVideoQuality == 3 || w == 480 && h == 272 || w == 960 && h == 540) {
                                // The expression is true only when the last quality was not AI HD
                                // and the new one is: HD (1) to AI HD (3) gives true, and 3 to 3
                                // gives false.
                                val useAiNoAnim = !(lastVideoQuality == 3 || (lastVideoQuality != 3
                                        && nowVideoQuality != 3))
                                binding.videoPanelOne.setUseAiNoAnim(useAiNoAnim)
                                binding.videoPanelTwo.setUseAiNoAnim(useAiNoAnim)
                                binding.videoPanelOne.useAi(true, nowVideoQuality == 3)
                                binding.videoPanelTwo.useAi(true, nowVideoQuality == 3)
                                if (w == 480 && h == 272 || w == 960 && h == 540) {
                                    is960Or480 = true
                                }
                                if (useAiNoAnim) {
                                    PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                }
                                PointUtil.appPoint(
                                    deviceInfo = viewMode.deviceInfo,
                                    markType = "a3",
                                    projectId = "S3",
                                    openPointed = "Q114",
                                    pvUvType = "2",
                                    p14 = w.toString() + "x" + h,
                                    p11 = "1",
                                    p18 = "1"
                                )
                                PointUtil.appPoint(
                                    deviceInfo = viewMode.deviceInfo,
                                    markType = "a3",
                                    projectId = "S2",
                                    openPointed = "Q29",
                                    pvUvType = "3",
                                    p14 = w.toString() + "x" + h,
                                    p11 = "1",
                                    p17 = if (errCode == 0) "0" else "1"
                                )
                            }
                        }
                    } else {
                        PointUtil.appPoint(
                            deviceInfo = viewMode.deviceInfo,
                            markType = "a3",
                            projectId = "S3",
                            openPointed = "Q114",
                            pvUvType = "2",
                            p14 = w.toString() + "x" + h,
                            p11 = "0",
                            p18 = "0"
                        )
                    }
                }
            }
        }

        // Frames decoded for the main panels are also rendered into the landscape thumbnail
        // panels, so the thumbnails need no stream of their own.
        binding.videoPanelOne.videoRender.onlyAddRenderBufferMedia(binding.videoPanelOneHp.videoRender.videoMedia)
        binding.videoPanelTwo.videoRender.onlyAddRenderBufferMedia(binding.videoPanelTwoHp.videoRender.videoMedia)

        // Starts with both lenses shown and no selection.
        setHpRenderMode(-1)
        // Low-power devices need the CONNECT_ONLINE status before recording. Other devices need
        // CONNECT_SUCCESS, unless the cache marks a password error.
        binding.rlBaseRecord.setOnClickListener {
            val status = DeviceTempCache.getConnectStatus(viewMode.deviceInfo.did)
            if (!DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                if (status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value && !DeviceTempCache.isPasswordError(
                        viewMode.deviceInfo.did
                    )
                ) {
                    showErrorMsg(getString(com.miterel.aisee.res.R.string.device_offline))
                    return@setOnClickListener
                }
            } else {
                if(status != DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value){
                    showErrorMsg(getString(com.miterel.aisee.res.R.string.device_offline))
                    return@setOnClickListener
                }
            }
            // Starts a recording only when no recording runs and the time buffer is empty;
            // otherwise the tap stops the current one.
            if (!isVideoRecord && recordTimeStringBuffer.isEmpty()) {
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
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
            isTalk = !isTalk
            endRecord()
        }
        binding.rlBaseVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        // The landscape record button checks only the flag, not the time buffer.
        binding.tvHpRecord.setOnClickListener {
            if (!isVideoRecord) {
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
        binding.tvHpShot.setOnClickListener {
            showStoragePermission()
        }
        binding.tvHpTalk.setOnClickListener {
            if (!isTalk) {
                showRecordAudioDialog()
                return@setOnClickListener
            }
            isTalk = !isTalk
            endRecord()
        }
        binding.tvHpVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        initRvMenu()
        initCommonMenu()
        initFz()
        initIpcScaleUI()
    }

    /**
     * Double-type devices count as one AI channel and others as two. The value is part of the
     * stored AI support key and is passed to initAi.
     */
    private fun howChannel(): Int {
        return if (DeviceUtil.isXc00Double(viewMode.deviceInfo.devType) || DeviceUtil.isFakeDouble(
                viewMode.deviceInfo.devType
            )
        ) {
            1
        } else 2
    }

    /**
     * The "new" badges follow the stored seen flag. The support dialog appears once per device,
     * and only while the fragment is visible.
     */
    private fun showSupportAiDialog() {
        runOnUI {
            binding.tvQualityNew.visibility =
                if (!DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility =
                if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE

            if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && isVisible) {
                SupportAiDialog(requireContext()).show()
                DeviceInfoSp.setDeviceAiFirstDialogShowState(viewMode.deviceInfo.did, true)
                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q113", "2")
            }
        }
    }

    /**
     * Checks the device's AI service data. When the free period is over and the device has AI
     * alarm support without a plan, the upgrade dialog shows the first time, and later at most
     * when the seven-day check allows. Otherwise the support dialog path is taken.
     */
    private fun initAiServiceHint() {
        runOnUI {
            if (!fistAiHint) {
                return@runOnUI
            }
            fistAiHint = false
            val data = viewMode.deviceInfo.did.AiSrData()
            data?.let {
                if (it.improveFree == "0" && it.ifOverTime == "1" && !viewMode.deviceInfo.isHaveSmartAlarm && viewMode.deviceInfo.isSupportAiAlarm) {
                    if (!DeviceInfoSp.getDeviceAiServiceHintShow(it.did)) {
                        val upgradeAiDialog = UpgradeAiDialog(requireContext())
                        upgradeAiDialog.setDeviceInfo(viewMode.deviceInfo)
                        upgradeAiDialog.setMsgEnd(true)
                        upgradeAiDialog.show()
                        isAiServiceHint = true
                        DeviceInfoSp.setDeviceAiServiceHintShow(it.did, true)
                    } else {
                        isAiServiceHint = true
                        if (DeviceInfoSp.getDevice7DayAiServiceHint(it.did)) {
                            val upgradeAiDialog = UpgradeAiDialog(requireContext())
                            upgradeAiDialog.setDeviceInfo(viewMode.deviceInfo)
                            upgradeAiDialog.setMsgEnd(false)
                            upgradeAiDialog.show()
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
            }
        }
    }

    //ai看家服务提示
    private fun showAiUpgrageHint() {
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) {
            binding.flAiUpgrade.isVisible = true
            binding.flAiUpgrade.bringToFront()

            // 倒计时 8 秒后隐藏提示
            aiCountTime.call { currentTime, _ ->
                binding.iAiUpgrade.tvAiTime.text = "${8 - currentTime}s"
                if (currentTime.toInt() == 8) {
                    binding.flAiUpgrade.isVisible = false
                }
            }
            aiCountTime.start()

            binding.iAiUpgrade.apply {

                val aiLayoutParams =
                    RelativeLayout.LayoutParams(DpUtil.dp2px(requireContext(), 173), RelativeLayout.LayoutParams.MATCH_PARENT)
                aiLayoutParams.marginStart = DpUtil.dp2px(requireContext(), -173)
                ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
                ivAiAnim.layoutParams = aiLayoutParams

                ivAiAnim.animate()
                    .translationX(423f)
                    .setDuration(1000L)
                    .setInterpolator(LinearInterpolator())
                    .setListener(DoubleLiveFragmentAiUpgradeAnimatorListener(this))
                    .start()

                // Closing stores the time, which the daily check reads next time.
                ivAiClose.setOnClickListener {
                    binding.flAiUpgrade.isVisible = false
                    DeviceInfoSp.setDeviceTodayAiServiceHint(
                        viewMode.deviceInfo.did,
                        System.currentTimeMillis()
                    )
                }

                btnAiBuy.setOnClickListener {
                    WebViewUtil.gotoByAiAlarm(
                        this@DoubleLiveFragment.requireContext(),
                        viewMode.deviceInfo.did,
                        "27",
                        viewMode.deviceInfo
                    )
                    PointUtil.appPoint(
                        viewMode.deviceInfo, "bj1", "A11", "CQ8", "2"
                    )
                }
            }
            PointUtil.appPoint(
                viewMode.deviceInfo, "bj1", "A11", "CQ7", "1"
            )
        }
    }

    //显示清晰度设置弹出框
    private fun showVideoQualityPopup(showView: TextView) {
        if (isVideoRecord) {
            showErrorMsg(getString(com.miterel.aisee.res.R.string.place_stop_record))
            return
        }

        // The AI upgrade banner is shown only in portrait and only when it is not already visible.
        if (isAiServiceHint && !requireActivity().isLandscape() && binding.flAiUpgrade.visibility != View.VISIBLE) {
            showAiUpgrageHint()
        }

        nowVideoQuality = DeviceInfoSp.getLiveHdType(
            viewMode.deviceInfo.did,
            CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
        )
        val menu = arrayListOf<PopupMenu.Menu>()

        if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) || DeviceInfoSp.getDeviceAiServiceHintShow(
                viewMode.deviceInfo.did
            )
        ) {
            menu.add(PopupMenu.Menu(getString(com.miterel.aisee.res.R.string.ai_hd), nowVideoQuality == 3))
            menu.add(PopupMenu.Menu(getString(com.miterel.aisee.res.R.string.hd), nowVideoQuality == 1))
            menu.add(PopupMenu.Menu(getString(com.miterel.aisee.res.R.string.sd), nowVideoQuality == 2))
        } else {
            menu.add(PopupMenu.Menu(getString(com.miterel.aisee.res.R.string.hd), nowVideoQuality == 1))
            menu.add(PopupMenu.Menu(getString(com.miterel.aisee.res.R.string.sd), nowVideoQuality == 2))
        }

        val popupMenu = PopupMenu(requireContext())
        popupMenu.setShowPoint(object : PopupMenu.ShowPoint {
            override fun showPoint(): Boolean {
                return binding.tvQualityNew.isVisible
            }
        })
        popupMenu.setShowPointHint(object : PopupMenu.ShowPointHint {
            override fun showPointHint(): Boolean {
                if (isAiServiceHint) {
                    PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ5", "1")
                }
                return isAiServiceHint
            }
        })
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                lastVideoQuality = nowVideoQuality
                var videoQualityText = menu.text
                if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) || DeviceInfoSp.getDeviceAiServiceHintShow(
                        viewMode.deviceInfo.did
                    )
                ) {
                    //《等于双流直播 && (变成标清 || 高清标清切换成其他的)》
                    //|| 非双流直播将滤镜去掉
                    if ((is960Or480 && (lastVideoQuality == 2 || position == 2)) || !is960Or480) {
                        binding.videoPanelOne.setUseAiNoAnim(false)
                        binding.videoPanelTwo.setUseAiNoAnim(false)
                        binding.videoPanelOne.useAi(false)
                        binding.videoPanelTwo.useAi(false)
                    }
                    when (position) {
                        //高清
                        0, 1 -> {
                            viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
                            nowVideoQuality = if (position == 0) 3 else 1
                            //AI高清
                            if (position == 0) {
                                // Without the AI service, choosing AI HD opens the purchase page
                                // and keeps the previous quality code and label.
                                if (isAiServiceHint) {
                                    WebViewUtil.gotoByAiAlarm(
                                        this@DoubleLiveFragment.requireContext(),
                                        viewMode.deviceInfo.did,
                                        "26",
                                        viewMode.deviceInfo
                                    )
                                    nowVideoQuality = lastVideoQuality
                                    videoQualityText = when (nowVideoQuality) {
                                        1 -> getString(com.miterel.aisee.res.R.string.hd)
                                        2 -> getString(com.miterel.aisee.res.R.string.sd)
                                        else -> videoQualityText
                                    }
                                    PointUtil.appPoint(
                                        viewMode.deviceInfo,
                                        "bj1",
                                        "A11",
                                        "CQ6",
                                        "2"
                                    )
                                } else {
                                    // Going from HD to AI HD turns the filter on here; from SD the
                                    // filter waits for the next decode callback.
                                    if (lastVideoQuality == 1) {
                                        binding.videoPanelOne.setUseAiNoAnim(true)
                                        binding.videoPanelTwo.setUseAiNoAnim(true)
                                        binding.videoPanelOne.useAi(true)
                                        binding.videoPanelTwo.useAi(true)
                                        PointUtil.appPoint(
                                            viewMode.deviceInfo, "a3", "S3", "Q111", "2"
                                        )
                                        PointUtil.appPoint(
                                            viewMode.deviceInfo, "a3", "S3", "Q114", "2", p7 = "1", p14 = "1"
                                        )
                                    }
                                }
                            }
                        }

                        //标清
                        else -> {
                            nowVideoQuality = 2
                            viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
                        }
                    }
                } else {
                    if (position == 0) {
                        //高清
                        viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
                    } else {
                        //标清
                        viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
                    }
                    nowVideoQuality = position + 1
                }
                // The AI selection is stored by comparing the shown label with the AI HD string.
                AppSettingSp.setConfigSelectedAi(
                    viewMode.deviceInfo.did,
                    videoQualityText == getString(com.miterel.aisee.res.R.string.ai_hd)
                )
                binding.tvVideoQuality.text = videoQualityText
                binding.tvHpVideoQuality.text = videoQualityText
                popupMenu.dismiss()
                // The stream restarts so the device applies the new resolution.
                viewMode.nowVideoResolution = nowVideoQuality
                viewMode.startLive()
            }
        })
        // Closing the popup turns the arrow back and, once the AI dialog has been seen, clears the
        // "new" badges for good.
        popupMenu.setOnDismissListener(object : PopupMenu.OnDismissListener {
            override fun onDismiss() {
                expendQvIcon(false, showView)
                if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)) {
                    DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did, true)
                    binding.tvQualityNew.isVisible = false
                    binding.tvHpQualityNew.isVisible = false
                }
            }
        })
        popupMenu.setMenuData(menu)
        popupMenu.setOffsetY(Screen.dip2px(requireContext(), -5f))
        val popupWindow = popupMenu.setBlurBackgroundEnable(false).setBackground(0)
        popupWindow.setPopupGravity(
            if (requireActivity().isLandscape()) Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            else Gravity.TOP or Gravity.CENTER_HORIZONTAL
        )
        popupWindow.showPopupWindow(showView)
        expendQvIcon(true, showView)
    }

    /**
     * Rotates the label 180 degrees in 200 ms when the popup opens and another 180 when it closes.
     */
    private fun expendQvIcon(isExpend: Boolean, textView: TextView) {
        runOnUI {
            if (isExpend) {
                ViewUtil.rotateView2(textView, 0, 180, 200)
            } else {
                ViewUtil.rotateView2(textView, 180, 360, 200)
            }
        }
    }

    /**
     * Horizontal list of the voice, record, talk and tool entries; the divider spacing is set from
     * menuList's size.
     */
    private fun initRvMenu() {
        binding.rvMenu.apply {
            layoutManager = LinearLayoutManager(this@DoubleLiveFragment.requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = this@DoubleLiveFragment.adapter
            addItemDecoration(GridDivider(this@DoubleLiveFragment.requireContext()).apply {
                countLine = menuList.size
            })
            setHasFixedSize(true)
        }
    }


    private fun initCommonMenu(){
        binding.rvCommon.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.rvCommon.adapter = commonAdapter
        commonAdapter.itemClickListener = object : GridPageAdapter.ItemClickListener{
            override fun onItemClick(position: Int, menu: Menu) {
                // Entries are told apart by their normal icon. Feeding and track icons share one
                // action, and icons that are not listed do nothing.
                when (menu.normalId){
                    R.mipmap.ic_ptz -> {
                        spPtzUIAction()
                    }
                    R.mipmap.ic_street_close_light ->{
                        streetLampAction()
                    }
                    R.mipmap.ic_no_pet_feeding ->{
                        petTrackOrFeedAction()
                    }
                    R.mipmap.ic_no_pet_track ->{
                        petTrackOrFeedAction()
                    }
                    R.mipmap.ic_no_pet_track2 ->{
                        petTrackOrFeedAction2()
                    }
                    R.mipmap.ic_no_pet_lamp ->{
                        petLedAction()
                    }
                    R.mipmap.ic_reversal ->{
                        videoFilpAction()
                    }
                    R.mipmap.ic_calibration ->{
                        showLoading()
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    }
                    R.mipmap.ic_light -> {
                        showLightDialog()
                    }
                }
            }
        }
        binding.rvCommon.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Two page dots: while the last visible item index is at most 3 the first dot is
                // lit, so a page holds four items.
                val lastItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if(lastItemPosition <= 3){
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }
        })
        // The dots appear only when the row has more than four entries.
        binding.llIndex.visibility = if(commonList.size > 4) View.VISIBLE else View.GONE
    }

    /**
     * Keeps the flip state fresh: after each set the state is re-read, and the first read is sent
     * here.
     */
    private fun initFz(){
        viewMode.getVideoFlipLiveData.observe(this){
            videoFlipLiveData = it
        }
        viewMode.setVideoFlipLiveData.observe(this){
            hindLoading()
            viewMode.getVideoFlip()
        }
        viewMode.getVideoFlip()
    }

    private fun videoFilpAction(){
        showLoading()
        // The flip code toggles between 3 and 0 based on the last value the device reported.
        val resultVideoFilp = if(videoFlipLiveData == 3) 0 else 3
        viewMode.setVideoFlip(resultVideoFilp)
    }

    /**
     * Toggles the PTZ panel over the bottom menu, sized to the menu's height and placed 2 dp below
     * llBase. Cars see the car controls instead of the arrows.
     */
    private fun spPtzUIAction(){
        if(binding.flPtzLayout.visibility == View.GONE){
            binding.flPtzLayout.visibility = View.VISIBLE
            val flLayoutParams = binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams
            flLayoutParams.height = binding.llBottomMenuLayout.height
            val llBase = binding.llBase
            flLayoutParams.topMargin = llBase.height + Screen.dip2px(requireActivity(),2F)
            binding.flPtzLayout.layoutParams = flLayoutParams
        } else {
            binding.flPtzLayout.visibility = View.GONE
        }
        binding.rlPtzLayout.visibility = if(DeviceUtil.isTelecontrolCar(devType = viewMode.deviceInfo.devType)) View.GONE else View.VISIBLE
        binding.svPtzCar.visibility = if(DeviceUtil.isTelecontrolCar(devType = viewMode.deviceInfo.devType)) View.VISIBLE else View.GONE
        ptzEnable(liveOnline)
    }

    /**
     * ipc 0 or 1 shows only that main panel, and -1 shows both and hides the thumbnail frame. The
     * landscape thumbnail frame is raised only in landscape.
     */
    private fun setHpRenderMode(ipc: Int) {
        //控制画面是否显示
        binding.videoPanelOne.visibility = if(ipc == 0 || ipc == -1) View.VISIBLE else View.GONE
        if(binding.videoPanelOne.visibility == View.VISIBLE){
            binding.videoPanelOne.bringToFront()
        }
        binding.videoPanelTwo.visibility = if(ipc == 1 || ipc == -1) View.VISIBLE else View.GONE
        if(binding.videoPanelTwo.visibility == View.VISIBLE){
            binding.videoPanelTwo.bringToFront()
        }
        binding.frIpc.visibility = if(ipc == -1) View.GONE else View.VISIBLE
        if(binding.frIpc.visibility == View.VISIBLE && requireActivity().isLandscape()){
            binding.frIpc.bringToFront()
        }
        //记录当前画面镜头
        currPtzIpc = ipc
        //重置画框UI
        resetBorderUI(currPtzIpc)
    }

    /**
     * Applies the panel selection and, after llArrowHp is laid out, sizes the thumbnail frame for
     * two 160 dp wide 16:9 thumbnails plus the arrow row. At density 3: 480 * 9 / 16 * 2 = 540 px
     * plus the row. Dragging is only enabled in landscape.
     */
    private fun openHpMode(open:Boolean){
        showIpcZoom()
        if(!open){
            //摄像头都隐藏
            setHpRenderMode(-1)
        }else{
            setHpRenderMode(currPtzIpc)
        }
        binding.llArrowHp.post {
            val frLayoutParams = binding.frIpc.layoutParams as FrameLayout.LayoutParams
            frLayoutParams.gravity = (Gravity.CENTER_VERTICAL or Gravity.RIGHT)
            frLayoutParams.rightMargin = Screen.dip2px(requireActivity(),20F)
            frLayoutParams.width = Screen.dip2px(requireActivity(),160F)
            frLayoutParams.height = Screen.dip2px(requireActivity(),160F)*9/16*2 + binding.llArrowHp.height
            binding.frIpc.layoutParams = frLayoutParams
            binding.nsVideo.setDragEnable(open)
            //移动Loading图层
            binding.llLoading.bringToFront()
            //蜂窝WIFI在最上
            binding.llBatteryLteLayout.bringToFront()
            binding.frIpc.visibility = if(open) View.VISIBLE else View.GONE
            binding.frIpc.bringToFront()
        }
        binding.llArrowHp.visibility = if(open) View.VISIBLE else View.GONE
        binding.llArrowHp.setOnClickListener {
            arrowHp(!isArrowHp)
        }
        // Portrait starts collapsed and landscape starts expanded.
        arrowHp(!open)
        showLteBuyUI()
    }

    /**
     * Updates the text and arrow icon in both orientations; the thumbnails and the arrow row's top
     * or bottom gravity change only in landscape.
     */
    private fun arrowHp(hide:Boolean){
        isArrowHp = hide
        //点击展开、隐藏双摄
        binding.tvArrowHp.text = getString(if(hide) R.string.show_screen else R.string.hide_screen)
        val ivArrowHp = binding.ivArrowHp
        Glide.with(ivArrowHp.context).load(if(hide) R.mipmap.ic_arrow_down else R.mipmap.ic_arrow_up).into(ivArrowHp)
        if(requireActivity().isLandscape()){
            binding.videoPanelOneHp.visibility = if(hide) View.GONE else View.VISIBLE
            binding.videoPanelTwoHp.visibility = if(!hide) View.VISIBLE else View.GONE
            val hintLayoutParams = binding.llArrowHp.layoutParams as FrameLayout.LayoutParams
            if(hide){
                hintLayoutParams.gravity = Gravity.TOP
            }else{
                hintLayoutParams.gravity = Gravity.BOTTOM
            }
            binding.llArrowHp.layoutParams = hintLayoutParams
        }
    }

    /**
     * Opens only after a light mode has been loaded. Choosing mode 1 also sends a second command
     * with 0x80, and the dim-light switch sends 0x81 or 0x80 for the current mode.
     */
    private fun showLightDialog(){
        viewMode.lightModeType?.let { mode->
            LightSettingDialog(requireContext()).apply {
                setLightMode(mode.mode)
                setIsOpenDmLight(mode.isOpenDimLight)
                setIsSupportDmLight(mode.supportDimLight)
                setResultListener { mode: Int, isDimlight ->
                    showLoading()
                    viewMode.setLightMode(mode,if(isDimlight) 0x1 else 0)
                    if(mode == 1){
                        viewMode.setLightMode(1,0x80.toByte())
                    }
                }
                setOnCheckChangeListener { _, b ->
                    viewMode.setLightMode(mode.mode,if(b) 0x81.toByte() else 0x80.toByte())
                }
            }.show()
        }
    }

    /**
     * For street lamps, a known state of 0x2 sends close and any other state sends open; an
     * unknown state does nothing. Other devices fall through to the device-info query with the
     * pending flag set.
     */
    private fun streetLampAction(){
        if(DeviceUtil.isStreetLamp(viewMode.deviceInfo.devType)){
            viewMode.getStreetHighLightLiveData.value?.let {
                showLoading()
                if (it == 0x2){
                    viewMode.closeStreetLight()
                }else {
                    viewMode.openStreetLight()
                }
            }
            return
        }
        showLoading()
        nowIsAutoAdjust = true
        viewMode.getDeviceInfo_2()
    }

    /**
     * Does nothing until the throttling state has been loaded; after that the banner follows it
     * and is raised above the panels.
     */
    private fun showLteBuyUI(){
        viewMode.limit4gStateLiveData.value?.let {
            binding.iLteLaggingLayout.root.visibility = if(it) View.VISIBLE else View.GONE
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }

    /**
     * hp pet ui
     */
    private fun initHpPetUI() {
        binding.apply {
            tvHpPetLed.isVisible = DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)
            tvHpPetTrack.isVisible = DevAbility.isPetFeeder(viewMode.deviceInfo.devType)
            tvHpPetTrack.text =
                resources.getString(if (DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)) R.string.manual_feeding else R.string.pet_track)
            tvHpPetLed.setOnClickListener {
                petLedAction()
            }
            tvHpPetTrack.setOnClickListener {
                petTrackOrFeedAction()
            }
        }
    }

    /**
     *
     * TabBar
     *
     * - 底部菜单和标题
     * - 云台视窗
     */
    private fun showTabBarUI(show: Boolean) {
        binding.apply {
            llBottomMenuLayout.isVisible = show
            llTab.isVisible = show
            llHpTitleLayout.isVisible = !show
            if (DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
                if (nowIsCarMotionPtz) {
                    viewHpCarMotion.isVisible = !show
                    viewHpCarMotion.bringToFront()
                } else {
                    rlHpCarPtz.isVisible = !show
                    rlHpCarPtz.bringToFront()
                }
            } else {
                rlHpPtzLayout.isVisible = !show
                rlHpPtzLayout.bringToFront()
                if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
                    rlHpPtzLayout.isVisible = false
                }
            }
            frIpc.isVisible = !show
            llHpTitleLayout.bringToFront()
            rlHpPtzLayout.bringToFront()
            frIpc.bringToFront()

        }
    }

    /**
     * Highlights the selected lens on both the landscape and portrait border pairs with the same
     * colour.
     */
    private fun resetBorderUI(currPtzIpc: Int) {
        resetBorderUI(
            mutableListOf<View>(binding.videoPanelOneBorderHp, binding.videoPanelTwoBorderHp),
            currPtzIpc,
            R.color.color_63FF5F
        )
        resetBorderUI(
            mutableListOf<View>(binding.videoPanelOneBorder, binding.videoPanelTwoBorder),
            currPtzIpc,
            R.color.color_63FF5F
        )
    }

    /**
     * Deferred to the next frame, so the relayout uses the new width after rotation.
     */
    private fun resetRvCommon() {
        binding.rvCommon.also {
            it.post {
                it.requestLayout()
                commonAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 获取长短摄像头变焦的焦距
     */
    private fun initZoomInfo() {

        //设置和视频画面一样高
        binding.videoPanelOne.viewTreeObserver.addOnGlobalLayoutListener {
            // Runs on every layout pass, so ivVideoPanelOne keeps the size of videoPanelOne after
            // rotation or resize.
            // Set only on a change: each set asks for one more layout pass.
            if (binding.ivVideoPanelOne.layoutParams.width != binding.videoPanelOne.width || binding.ivVideoPanelOne.layoutParams.height != binding.videoPanelOne.height)
            binding.ivVideoPanelOne.layoutParams =
                (binding.ivVideoPanelOne.layoutParams as FrameLayout.LayoutParams).apply {
                    this.width = binding.videoPanelOne.width
                    this.height = binding.videoPanelOne.height
                }
        }

        //获取长短变焦
        viewMode.getZoomInfoLiveData.observe(this) {
            // Only the first zoom entry is used.
            zoomInfo = it.zoomInfoList[0]
            //若存在变焦则开启变焦
            zoomInfo?.run {
                // A zoom channel other than -1 for the current channel enables lens zoom and turns
                // off pinch scaling on panel one, so the two zoom methods do not mix.
                if (zoomChn[viewMode.nowChannel] != (-1).toByte()) {
                    binding.iZoom.root.visibility = View.VISIBLE
                    //移动端不开启画面缩放
                    binding.videoPanelOne.setEnableGestureScale(false)
                    showIpcZoom()
                    showIpcScale(false)
                }
                isZoomFlexed = zoomFlexed[viewMode.nowChannel] > 0
                if (isZoomFlexed) {
                    // The level starts at the device's current value; a reported 1 is the wide
                    // lens and is treated as level 0.
                    currentZoomNum = zoomNum[viewMode.nowChannel].toInt()
                    maxZoomNum = 2 * zoomMaxNum[viewMode.nowChannel] - 1
                    if (currentZoomNum == 1) {//变焦是看的广角
                        currentZoomNum = 0
                    }
                    //初始化调焦的计时器
                    startZoomCountTime()
                    setCurrentZoomNum()
                }

                LogUtils.e(
                    "获取长短变焦  videoChn：${videoChn} zoomChn：${zoomChn[viewMode.nowChannel].toInt()} " +
                            "zoomNum：${zoomNum[viewMode.nowChannel].toInt()} MaxNum：${zoomMaxNum[viewMode.nowChannel].toInt()}"
                )
            }
        }
        //设置长短变焦的结果
        viewMode.setZoomInfoLiveData.observe(this) {

        }

        // A touch reset of the shot view resets panel one's scale; a reset type shows the extend
        // hint.
        binding.videoPanelOne.setShotCallBack { type ->
            runOnUI {
                when (type) {
                    CircularPZTView.TYPE_TOUCH -> {
                        binding.videoPanelOne.resetScale(true)
                    }
                    CircularPZTView.TYPE_RESET -> {
                        requireContext().showToast(getString(R.string.extend))
                    }
                }
            }
        }


        //单目视角的视频变焦
        binding.iZoom.ivZoomAdd.apply {
            videoZoomAdd(this)
        }
        binding.iZoom.ivZoomCut.apply {
            videoZoomMinus(this)
        }
        binding.iZoom.ivZoomReset.apply {
            videoZoomReset(this)
        }
        //hp 视角的变焦
        binding.iSpZoom.root.setBackgroundResource(R.drawable.shape_4d000000_30)
        binding.iSpZoom.ivZoomAdd.apply {
            videoZoomAdd(this)
        }
        binding.iSpZoom.ivZoomCut.apply {
            videoZoomMinus(this)
        }
        binding.iSpZoom.ivZoomReset.apply {
            videoZoomReset(this)
        }

        binding.iHpZoom.ivZoomAdd.apply {
            videoZoomAdd(this)
        }
        binding.iHpZoom.ivZoomCut.apply {
            videoZoomMinus(this)
        }
        binding.iHpZoom.ivZoomReset.apply {
            videoZoomReset(this)
        }
    }

    /**
     *
     * 增减变焦
     */
    private fun zoomAdd() {
        if (isZoomFlexed) setAddLengthZoom()
    }

    private fun zoomMinus() {
        if (isZoomFlexed) setMinusLengthZoom()
    }

    /**
     *
     * 按住时持续变焦，松开时停止
     */
    private fun videoZoomAdd(videoZoomAdd: View) {
        videoZoomAdd.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchCountTIme.cancel()
                    touchCountTIme.call { l, u ->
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

    /**
     * Mirror of videoZoomAdd with zoom-out steps.
     */
    private fun videoZoomMinus(videoZoomMinus: View) {
        videoZoomMinus.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchCountTIme.cancel()
                    touchCountTIme.call { l, u ->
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

    /**
     * Snaps to the telephoto base when already at or beyond it, else to 0. With zoomMaxNum 3,
     * level 5 becomes 3 and level 2 becomes 0. The level is sent and the scale is reset.
     */
    private fun videoZoomReset(videoZoomReset: View) {
        videoZoomReset.setOnClickListener {
            if (isZoomFlexed) {
                zoomInfo?.run {
                    //先将焦距复位
                    if (currentZoomNum >= zoomMaxNum[viewMode.nowChannel]) currentZoomNum =
                        zoomMaxNum[viewMode.nowChannel].toInt() else currentZoomNum = 0
                    viewMode.setZoomInfo(
                        videoChn,
                        viewMode.nowChannel.toByte(),
                        currentZoomNum.toByte(),
                        0
                    )
                    binding.videoPanelOne.resetScale(true)
                    startZoomCountTime()
                }
            }
        }
    }

    /**
     * 根据当前放大级别设置画面缩放
     * */
    private fun setCurrentZoomNum() {
        zoomInfo?.let {
            if (currentZoomNum > it.zoomMaxNum[viewMode.nowChannel]) {
                //超出镜头倍数的部分每级放大0.25倍
                val limit = currentZoomNum - it.zoomMaxNum[viewMode.nowChannel]
                val scale = 1.0f + 0.25f * limit
                binding.videoPanelOne.setScale(scale)
                return
            }

            if (currentZoomNum in 1 until it.zoomMaxNum[viewMode.nowChannel]) {
                val scale = 1.0f + 0.25f * currentZoomNum
                binding.videoPanelOne.setScale(scale)
                return
            }

            binding.videoPanelOne.resetScale()
        }
    }

    /**
     * With zoomMaxNum 3 and max 5: from level 2 the step reaches 3, so the lens is switched by
     * sending 3 and a snapshot is shown. From level 3 the step reaches 4 and is only sent and
     * animated.
     */
    private fun setAddLengthZoom() {
        zoomInfo?.let {
            //镜头拉近中不可向下进行设置
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(RES_R.string.live_screen_loading))
                return
            }
            //已经最大了不再做处理
            if (currentZoomNum == maxZoomNum) {
                showSuccessMsg(getString(RES_R.string.live_screen_maximum))
                return
            }
            //如果还没达到最大值
            if (currentZoomNum < maxZoomNum) {
                currentZoomNum++
            }
            //拉近倍数等于镜头倍数则进行镜头切换
            if (currentZoomNum == it.zoomMaxNum[viewMode.nowChannel].toInt()) {
                isSwitchZoom = 1
                viewMode.setZoomInfo(
                    it.videoChn,
                    viewMode.nowChannel.toByte(),
                    it.zoomMaxNum[viewMode.nowChannel],
                    0.toByte()
                )
                switchLengthZoomSecalXy()
            } else {
                viewMode.setZoomInfo(
                    it.videoChn,
                    viewMode.nowChannel.toByte(),
                    currentZoomNum.toByte(),
                    0.toByte()
                )
                setLengthZoomSecalXy(true)
            }
        }
    }

    /**
     * With zoomMaxNum 3, going from level 3 to 2 switches back to the wide lens by sending 1;
     * other steps are sent and animated downward.
     */
    private fun setMinusLengthZoom() {
        zoomInfo?.let {
            //镜头拉近中不可向下进行设置
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(RES_R.string.live_screen_loading))
                return
            }
            //已经最小了不再做处理
            if (currentZoomNum == 0) {
                showSuccessMsg(getString(RES_R.string.live_screen_minimum))
                return
            }
            //如果还没达到最小值
            if (currentZoomNum > 0) {
                currentZoomNum--
            }
            //拉近倍数回到镜头倍数以下则进行镜头切换
            if (currentZoomNum == it.zoomMaxNum[viewMode.nowChannel] - 1) {
                isSwitchZoom = 2
                viewMode.setZoomInfo(
                    it.videoChn,
                    viewMode.nowChannel.toByte(),
                    1.toByte(),
                    0.toByte()
                )
                switchLengthZoomSecalXy()
            } else {
                viewMode.setZoomInfo(
                    it.videoChn,
                    viewMode.nowChannel.toByte(),
                    currentZoomNum.toByte(),
                    0.toByte()
                )
                setLengthZoomSecalXy(false)
            }
        }
    }

    /**
     * 设置镜头循环缩放动画
     */
    private fun setLengthZoomSecalXy(isAdd: Boolean) {
        startZoomCountTime()

        //当前镜头
        when (viewMode.nowChannel) {
            0 -> {
                setDeviceZoomScaleXy(
                    binding.videoPanelOne,
                    binding.ivVideoPanelOne,
                    isAdd
                )
            }

            1 -> {
                setDeviceZoomScaleXy(
                    binding.videoPanelTwo,
                    binding.ivVideoPanelOne,
                    isAdd
                )
            }
        }
    }

    /**
     * 切换镜头时截取当前画面作为预览
     */
    private fun switchLengthZoomSecalXy() {
        startZoomCountTime()
        // 截取当前缩放后的画面
        val scaleBitmap = binding.videoPanelOne.captureScaledView()
        // 显示预览图
        binding.ivVideoPanelOne.setImageBitmap(scaleBitmap)
        binding.ivVideoPanelOne.visibility = View.VISIBLE
    }

    /**
     * 设置基础的动画
     */
    private fun setDeviceZoomScaleXy(
        videoPanel: IPCVideoViewPanel,
        ivVideoPanel: ImageView,
        isAdd: Boolean
    ) {
        val loopTime = Ref.IntRef()
        loopTime.element = 1000

        videoPanel.postDelayed(object : Runnable {
            override fun run() {
                // 每50ms执行一次缩放动画，直到循环时间耗尽
                loopTime.element -= 50
                if (loopTime.element > 0) {
                    if (isAdd) videoPanel.addScaleAnimation() else videoPanel.cutScaleAnimation()
                    videoPanel.postDelayed(this, 50)
                } else {
                    ivVideoPanel.visibility = View.GONE
                    setCurrentZoomNum()
                }
            }
        }, 50)
    }

    /**
     * 开始镜头动画时让启动标记显示出来
     */
    private fun startZoomCountTime() {
        zoomInfo ?: return

        val sp = DeviceInfoSp
        //看一眼有没有与远端同步数据（镜头装大倍率）
        val storeScale = sp.getDeviceConfigOnCloud(viewMode.deviceInfo.did)
        val scale = if (storeScale > 0) storeScale else 10
        if (currentZoomNum == 0) {
            binding.tvZoomScale.text = "${1}x"
        } else {
            binding.tvZoomScale.text = "${currentZoomNum * scale}x"
        }
        //优先停止之前任务
        zoomCountTime.cancel()
        binding.tvZoomScale.visibility = View.VISIBLE
        //计时到3时隐藏倍数显示
        zoomCountTime.call { time, _ ->
            if (time.toInt() == 3) {
                binding.tvZoomScale.visibility = View.GONE
            }
        }
        zoomCountTime.start()
    }

    /**
     * 根据横竖屏显示镜头缩放布局
     */
    private fun showIpcZoom() {
        fun isLand() = requireActivity().isLandscape()
        //是竖屏且支持镜头缩放
        fun vertical() = !isLand() && zoomInfo != null && binding.llBatteryLteLayout.isVisible

        //是横屏且支持镜头缩放且标题栏可见
        fun horizontal() =
            isLand() && zoomInfo != null && binding.llBatteryLteLayout.isVisible &&
                    binding.llHpTitleLayout.isVisible

        LogUtils.e("---kkk showIpcZoom ${isLand()} ${binding.llBatteryLteLayout.isVisible}")
        //竖屏镜头缩放布局
        binding.iSpZoom.root.isVisible = vertical()
        //横屏镜头缩放布局
        binding.iHpZoom.root.isVisible = horizontal()

        binding.flHpZoom.bringToFront()
    }

    /**
     * Landscape puts the recording time at top centre 50 dp down; portrait puts it bottom start,
     * 44 dp up and 20 dp in.
     */
    private fun resetRecordTimeUI() {
        val resetParam =
            (binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams).apply {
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
        binding.tvRecordVideo.apply {
            layoutParams = resetParam
            bringToFront()
        }
    }

    /**
     * Digital scale controls are not shown for long/short focal devices, which use lens zoom
     * instead.
     */
    private fun initIpcScaleUI() {
        bindIpcScale(binding.iScale, binding.videoPanelOne)
        bindIpcScale(binding.iScale2, binding.videoPanelTwo)
        showIpcScale(!DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType))
    }

    /**
     * Above 5x the label gives way to the reset button, and any scale above 1x blocks page
     * scrolling so panning works. The layout listener only rewrites the label when it changes.
     */
    private fun bindIpcScale(iScale: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        iScale.ivZoomAdd.setOnClickListener { ipc.addScale() }
        iScale.ivZoomCut.setOnClickListener { ipc.cutScale() }
        iScale.ivZoomReset.setOnClickListener { ipc.resetScale() }

        ipc.viewTreeObserver.addOnGlobalLayoutListener {
            if (ipc.currScale > 5.0f) {
                iScale.ivZoomReset.visibility = View.VISIBLE
                iScale.tvZoom.visibility = View.GONE
            } else {
                iScale.ivZoomReset.visibility = View.GONE
                iScale.tvZoom.visibility = View.VISIBLE
                // Set only on a change: each set asks for one more layout pass.
                if (iScale.tvZoom.text.toString() != "${ipc.currScale.slicing()}x") iScale.tvZoom.text = "${ipc.currScale.slicing()}x"
            }
        }

        ipc.setOnScaleListener { scale ->
            if (scale > 5.0f) {
                iScale.ivZoomReset.visibility = View.VISIBLE
                iScale.tvZoom.visibility = View.GONE
                binding.qnScrollView.canScroll(false)
            } else {
                iScale.ivZoomReset.visibility = View.GONE
                iScale.tvZoom.visibility = View.VISIBLE
                iScale.tvZoom.text = "${scale.slicing()}x"
                binding.qnScrollView.canScroll(true)
            }
            if (scale > 1.0f) {
                binding.qnScrollView.canScroll(false)
            } else {
                binding.qnScrollView.canScroll(true)
            }
        }
        iScale.ivZoomAdd.touchAddVideo(ipc)
        iScale.ivZoomCut.touchCutVideo(ipc)
    }

    /**
     * Repeats addScaleAnimation on each timer tick while held, and cancels on release or cancel.
     */
    private fun View.touchAddVideo(ipcVideoPanel: IPCVideoViewPanel) {
        this.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ -> ipcVideoPanel.addScaleAnimation() }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> touchZoomCountTime.cancel()
            }
            true
        }
    }

    /**
     * Repeats cutScaleAnimation on each tick while held, sharing touchZoomCountTime with
     * touchAddVideo.
     */
    private fun View.touchCutVideo(ipcVideoPanel: IPCVideoViewPanel) {
        this.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ -> ipcVideoPanel.cutScaleAnimation() }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> touchZoomCountTime.cancel()
            }
            true
        }
    }

    /**
     * Panel one's scale bar hides when lens zoom info exists, because the lens bar takes its
     * place; panel two's follows only show and the device type.
     */
    private fun showIpcScale(show: Boolean) {
        val isIpc = show && !DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)
        binding.iScale.root.isVisible =
            !(isIpc && zoomInfo != null) && isIpc
        binding.iScale2.root.isVisible = isIpc
        ipcScaleLp()
    }

    /**
     * Both bars sit 104 dp up in landscape and 10 dp in portrait, raised only over a visible
     * panel.
     */
    private fun ipcScaleLp() {
        val landScape = requireActivity().isLandscape()
        binding.iScale.root.apply {
            val lpOne = layoutParams as FrameLayout.LayoutParams
            lpOne.bottomMargin = Screen.dip2px(
                requireActivity(),
                if (landScape) 104f else 10f
            )
            layoutParams = lpOne
            if (binding.videoPanelOne.isVisible) bringToFront()
        }
        binding.iScale2.root.apply {
            val lpTwo = layoutParams as FrameLayout.LayoutParams
            lpTwo.bottomMargin = Screen.dip2px(
                requireActivity(),
                if (!landScape) 10f else 104f
            )
            layoutParams = lpTwo
            if (binding.videoPanelTwo.isVisible) bringToFront()
        }
    }

    /**
     * Returns a rectangle starting at tvMessage's window position, one height above it, twice its
     * width less 15 dp wide, and ending 5 dp below its top.
     */
    fun getShowBarViewLocal(): RectF {
        val ss = intArrayOf(0, 0)
        binding.tvMessage.getLocationInWindow(ss)
        return RectF().apply {
            left = ss[0].toFloat()
            top = ss[1].toFloat() - binding.tvMessage.height
            right = left + binding.tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15f)
            bottom = ss[1].toFloat() + Screen.dip2px(requireActivity(), 5f)
        }
    }

    private fun getCountTimeLook() = countTimeLook.value

    /**
     * Low-power devices get a 300-second watch and LTE devices 600 seconds; each tick is passed to
     * showTimeOutDialog. Other devices get no timer.
     */
    private fun showDeviceTimeOut() {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                getCountTimeLook().cancel()
                getCountTimeLook().setTime(300L, 1, TimeUnit.SECONDS)
                getCountTimeLook().start()
            } else if (DeviceUtil.isLTE(it.devType)) {
                getCountTimeLook().cancel()
                getCountTimeLook().setTime(600L, 1, TimeUnit.SECONDS)
                getCountTimeLook().start()
            }
            if (DeviceUtil.isLowPowerDevice(it.devType) || DeviceUtil.isLTE(it.devType)) {
                getCountTimeLook().call { t, next ->
                    showTimeOutDialog(t)
                }
            }
        }
    }

    /**
     * A negative time cancels the timer. Reaching exactly 300 (low power) or 600 (LTE) while
     * visible shows a dialog whose buttons close the activity, then disconnects or stops the
     * stream and sets liveTimeOutData.
     */
    private fun showTimeOutDialog(time: Long) {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                if (time < 0) {
                    getCountTimeLook().cancel()
                    return
                }
                if (time == 300L && !isHidden) {
                    getCountTimeLook().cancel()
                    this.apply {
                        showConfirmDialog(
                            getString(RES_R.string.live_time_out_tip),
                            sureListener = {
                                requireActivity().finish()
                            }, cancelListener = {
                                requireActivity().finish()
                            }, colorId = RES_R.color.color_999999
                        )
                        viewMode.disConnect()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                if (time < 0) {
                    getCountTimeLook().cancel()
                    return
                }
                if (time == 600L && !isHidden) {
                    getCountTimeLook().cancel()
                    this.apply {
                        showConfirmDialog(
                            getString(RES_R.string.you_see_more_ten),
                            sureListener = {
                                requireActivity().finish()
                            }, cancelListener = {
                                requireActivity().finish()
                            }, colorId = RES_R.color.color_999999
                        )
                        viewMode.stopLive()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            }
        }
    }

    /**
     * Hiding cancels the watch and ends recording; showing restarts the watch and may show the
     * marketing popup.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            closeTimeout()
            endVideoRecord()
        } else {
            showDeviceTimeOut()
            if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
                dealAdConfigList()
            }
        }
    }

    /**
     * Shows at most one marketing popup per pass, and only when the per-device live flag allows it
     * and the fragment is visible. Entries for another device, with no end time, or pointing to
     * cloud or alarm pages the device does not support are skipped. Any exception is printed and
     * ignored.
     */
    fun dealAdConfigList() {
        try {
            if (!DeviceInfoSp.getAdPopupsPeriorShow(viewMode.deviceInfo.did, "live")) {
                return
            }
            if (isHidden) {
                return
            }
            advListData?.forEach {
                if (!it.liveList.isNullOrEmpty()) {
                    for (bean in it.liveList) {
                        if (bean.did == viewMode.deviceInfo.did) {
                            if (!bean.endTime.isNullOrEmpty()) {
                                // The end time is in seconds, so it is multiplied by 1000 before
                                // it is formatted and compared with the current time.
                                val endTime = toYYYYMMDD_HHMMSS(bean.endTime.toLong() * 1000)
                                val compareTimesByTimestamp =
                                    compareTimesByTimestamp(getCurrentTime(), endTime)
                                // Popup counts and intervals are tracked per advert and device
                                // with this key.
                                val show =
                                    "${bean.advId}_${bean.did}"
                                //激活营销弹窗&&不支持云存储->跳过，不支持AI告警->跳过
                                if ((bean.openType == 1 && bean.goUrl.contains("/cloudstorge/birds/suit") && !viewMode.deviceInfo.isSupportCloud()) || (bean.openType == 1 && bean.goUrl.contains(
                                        "/cloudstorge/birds/intelligentAlarm"
                                    ) && !viewMode.deviceInfo.isSupportAiAlarm())
                                ) {
                                } else if (bean.marketType == 1 && compareTimesByTimestamp && DeviceInfoSp.getAdPopupsConditionShow(
                                        show,
                                        "live",
                                        bean.popUpsTotal,
                                        bean.popUpsInterval
                                    )
                                ) {
                                    AdConfigDialog(requireContext()).apply {
                                        setAdvData(bean)
                                        setDeviceInfo(viewMode.deviceInfo)
                                        setActivity(requireActivity())
                                        setFromType(3)
                                        show()
                                    }
                                    DeviceInfoSp.setAdPopupsConditionShow(show, "live")
                                    DeviceInfoSp.setAdPopupsPeriorShow(
                                        viewMode.deviceInfo.did,
                                        "live",
                                        false
                                    )
                                    // Ends the whole scan, so no later advList entry is shown.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stopping cancels the watch timer, so it does not fire while the screen is not visible.
     */
    override fun onStop() {
        super.onStop()
        closeTimeout()
    }

    /**
     * 关闭定时显示
     */
    private fun closeTimeout() {
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            showTimeOutDialog(LowTime)
        } else if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            showTimeOutDialog(LteTime)
        }
    }

    /**
     * Shows the OSD time string supplied by the view model on panel two.
     */
    private fun initFakeTimeView() {
        viewMode.osdTimeStr.observe(this) {
            binding.tvOsdTwo.text = it
        }
    }

    /**
     * The count dialog appears only above 50 messages.
     */
    private fun aiCheckMsgdialog(count: Int) {
        if (count > 50) {
            val dialog = AiAlarmMsgCountDialog(requireContext())
            dialog.setDeviceInfo(viewMode.deviceInfo)
            dialog.setMsgCount(count)
            dialog.show()
        }
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }
}
