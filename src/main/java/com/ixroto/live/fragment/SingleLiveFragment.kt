/*
 * Runs the live-view screen for one camera. It binds LiveData streams from an activity-scoped
 * LiveViewModel to views: connection state, bitrate, battery, SIM, light mode, zoom and
 * subscription orders. It also turns taps on the portrait menu, the landscape bar, the PTZ pads
 * and the video-call controls into view-model commands. Observers are registered in onDate; views,
 * permission launchers and menus are wired in onViewBing; onConfigurationChanged switches between
 * portraitView and landscapeView. Flags such as isTalk, isVideoRecord, isPlaySound,
 * nowIsVideoCallMode, nowVideoQuality and currentZoomNum are shared by many handlers and must stay
 * in step with the icons they drive. On pause or hide, talk and recording are ended and, for
 * low-power and LTE devices, a countdown closes the session.
 */
package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.videocall.VideoCamera
import com.ixroto.live.viewmode.LiveViewModel
import ppcs.sdk.cmd.CMD
import android.os.Bundle
import android.view.View
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.sdk.debug.LogUtils
import com.sdk.media.MediaInterface
import ppcs.sdk.interfaces.DeviceConnectCallBack
import android.text.Html
import com.google.common.eventbus.Subscribe
import com.ixroto.base.event.Event
import com.ixroto.base.extra.toYYYYMMDD_
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import java.util.Calendar
import kotlin.math.absoluteValue
import com.ixroto.base.bean.AiSrData
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.push.ChinaPopUtil
import com.ixroto.live.dialog.SupportAiDialog
import com.ixroto.live.dialog.UpgradeAiDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ppcs.sdk.P2pSDK
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupMenu
import com.sdk.util.DpUtil
import java.util.ArrayList
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE.StreamResolution
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.ixroto.base.event.EventBusUtil
import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.sdk.media.IPCVideoViewPanel
import android.view.MotionEvent
import android.widget.FrameLayout
import com.ixroto.live.SingleLiveActivity
import android.os.Build
import androidx.lifecycle.Observer
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.screenShotAction
import android.view.ViewGroup.LayoutParams
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import android.content.res.Configuration
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.saveToCache
import android.util.Size
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.slicing
import com.ixroto.base.view.ycDialog.BottomDialogFragment
import com.ixroto.live.adapter.decoration.GridDivider
import com.ixroto.live.dialog.LightSettingDialog
import android.graphics.RectF
import androidx.lifecycle.lifecycleScope
import com.ixroto.base.bean.advListData
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import java.util.concurrent.TimeUnit

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {
    /**
     * Inflates the binding with no parent container, so the root keeps only the layout params
     * declared in its own XML.
     */
    override fun getViewBind(): LiveSingleLiveFragmentBinding {
        return LiveSingleLiveFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Scoped with ViewModelProvider(requireActivity()), so the host activity and any other
     * fragment asking the same provider share this instance. Because it is lazy, the first access
     * must come after the fragment is attached, or requireActivity throws.
     */
    internal val viewMode: LiveViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }

    /**
     * Set true by startVideoRecord and false by endVideoRecord; the record buttons also flip it.
     * While it is true, the quality popup and the message and playback buttons refuse with the
     * place_stop_record message.
     */
    private var isVideoRecord = false // 是否正在录像

    /**
     * Set to true only when AI init succeeds on a 480x272 or 960x540 frame, and never set back to
     * false here. The quality popup reads it to decide whether picking a quality must turn AI
     * rendering off.
     */
    private var is960Or480: Boolean = false

    /**
     * Derived from getVideoFlipLiveData: true only when the reported value is exactly 3.
     */
    private var isVideoFlip: Boolean = false //图片翻转

    /**
     * Mirrors whether ipcVideoPanel is playing sound. voiceAction, the call mute button,
     * switchToVideoCallUI and hindVideoCallUI all write it, and voiceAction(!isPlaySound) relies
     * on it to toggle.
     */
    private var isPlaySound: Boolean = false //播放音频

    /**
     * Set in initAiServiceHint when the free AI period has run out and the device supports AI
     * alarm but has none. While true, picking AI HD opens the purchase page instead of switching
     * quality, and the quality popup may show the upgrade banner.
     */
    private var isAiServiceHint = false   // 是否显示ai升级提示

    /**
     * Whether the phone camera is streaming during a video call. The camera button toggles it
     * after acting, switch-camera refuses while it is false, and hindVideoCallUI clears it.
     */
    private var isOpenCamera: Boolean = false // 是否打开了摄像头

    /**
     * Holds the mm:ss text while a recording runs. endVideoRecord empties it, and the record
     * buttons treat a non-empty buffer as a recording still on screen, which they stop instead of
     * starting a new one.
     */
    private val recordTimeStringBuffer: StringBuffer by lazy { StringBuffer() }

    /**
     * Like the other launchers, assigned in initPermissionLaunch. The AndroidX result API requires
     * registration before the fragment is started, so these must be set up before any click can
     * launch them.
     */
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    private lateinit var permissionLaunch: ActivityResultLauncher<String>

    private lateinit var videoPhoneRecordAudioPermissionLaunch: ActivityResultLauncher<String>

    /**
     * Taken once at construction as the current day formatted by toYYYYMMDD_.
     */
    private var nowSelectDayTime: String = getNowTime();//当前选择的日期

    /**
     * Built with 300 and TimeUnit.SECONDS and used only by showAiUpgrageHint. Its callback counts
     * the banner down from 8 and hides it when the tick value reaches 8.
     */
    private val aiCountTime: CountTime by lazy {
        CountTime(300, TimeUnit.SECONDS)
    }

    /**
     * Remembers that the AI alarm subscription hint was shown, so that returning to portrait can
     * show it again after landscape hid it.
     */
    private var isAlarmOrderHint : Boolean = false

    /**
     * These indices match the order of the first three entries of menuList: voice, record, talk.
     * The adapter.refresh calls pass the same positions as literals, so reordering menuList would
     * break them.
     */
    companion object {
        const val ADAPTER_VOICE_INDEX = 0

        const val ADAPTER_RECORD_INDEX = 1

        const val ADAPTER_TALK_INDEX = 2
    }

    /**
     * Drives the recording timer. startVideoRecord gives it a callback that receives the elapsed
     * tick t and endVideoRecord cancels it.
     */
    private val countTime: CountTime by lazy {
        CountTime()
    }

    /**
     * Holds picture flip and device light, with calibration between them only when
     * viewMode.isAutoAdjust() is true: three entries with it, two without. The list is built once,
     * on first access.
     */
    private val commonList by lazy {
        ArrayList<GridPageAdapter.Menu>().apply {
            add(
                GridPageAdapter.Menu(
                    name = R.string.picture_flip, select = false,//画面翻转
                    normalId = R.mipmap.ic_reversal,
                    selectId = R.mipmap.ic_reversal
                )
            )

            // Read once when the list is first built; a later change to isAutoAdjust does not add
            // or remove the entry.
            if (viewMode.isAutoAdjust()) {
                //校准
                add(
                    GridPageAdapter.Menu(
                        name = R.string.calibration, select = false,
                        normalId = R.mipmap.ic_calibration,
                        selectId = R.mipmap.ic_calibration
                    )
                )
            }

            add(
                GridPageAdapter.Menu(
                    name = R.string.device_light, select = false,
                    normalId = R.mipmap.ic_light,
                    selectId = R.mipmap.ic_light
                )
            )
        }
    }

    /**
     * Adapter over commonList. isAutoFill is turned off before the data is added.
     */
    private val commonAdapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(commonList)
        }
    }

    /**
     * Entries in order: voice, record, talk, PTZ, screenshot, original panel, then calibration
     * only when isAutoAdjust is true, giving six or seven entries. The first three must stay at
     * positions 0 to 2 because voiceAction, startVideoRecord and startRecord refresh those fixed
     * positions, and newLiveUI uses the size as the divider count.
     */
    private val menuList by lazy {
        ArrayList<GridPageAdapter.Menu>()
            .apply {
                // The voice entry is tied to binding.ivVoice, so the adapter's selected state and
                // that icon switch together.
                add(
                    GridPageAdapter.Menu(
                        name = R.string.voice, select = false,
                        normalId = R.mipmap.ic_no_voice,
                        selectId = R.mipmap.ic_voice,
                        iv = binding.ivVoice,
                    )
                )

                // The record entry also carries tvRecord, so refreshing position 1 updates both
                // the icon and that label.
                add(
                    GridPageAdapter.Menu(
                        name = R.string.record, select = false,
                        normalId = R.mipmap.ic_no_record,
                        selectId = R.mipmap.ic_record,
                        iv = binding.ivRecord,
                        tv = mutableListOf(binding.tvRecord)
                    )
                )

                // 带屏设备（共享设备需权限为 3）显示为通话
                add(

                    GridPageAdapter.Menu(
                        name = R.string.talk, select = false,
                        normalId = if (DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
                            // Talk icon rule: a device with an LCD shows the call icon unless it
                            // is shared and sharedAuth (through safeToInt) is not 3; in that case,
                            // and for every device without an LCD, the no-mic icon is used.
                            // Example: a shared LCD device with sharedAuth "2" gets ic_no_mic.
                            if (viewMode.deviceInfo.isSharedDev) {
                                if (viewMode.deviceInfo.sharedAuth.safeToInt() != 3) {
                                    R.mipmap.ic_no_mic
                                } else {
                                    R.mipmap.ic_menu_call
                                }
                            } else {
                                R.mipmap.ic_menu_call
                            }
                        } else {
                            R.mipmap.ic_no_mic
                        },

                        selectId = R.mipmap.ic_mic,
                        iv = binding.ivTalk,
                        tv = mutableListOf(binding.tvTalk),
                        defName = if (DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
                            // Same branching as the icon above, so label and icon agree:
                            // R.string.call where the call icon is used, and 0 where ic_no_mic is
                            // used.
                            if (viewMode.deviceInfo.isSharedDev) {
                                if (viewMode.deviceInfo.sharedAuth.safeToInt() != 3) {
                                    0
                                } else {
                                    R.string.call
                                }
                            } else {
                                R.string.call
                            }
                        } else {
                            0
                        },
                    )
                )


                add(
                    GridPageAdapter.Menu(
                        name = R.string.ptz, select = false,
                        normalId = R.mipmap.ic_ptz,
                        selectId = R.mipmap.ic_ptz,
                    )
                )

                add(
                    GridPageAdapter.Menu(
                        name = R.string.screen_shot, select = false,
                        normalId = R.mipmap.ic_screen_shot,
                        selectId = R.mipmap.ic_screen_shot,
                    )
                )

                add(
                    GridPageAdapter.Menu(
                        name = R.string.origin_panel, select = false,
                        normalId = R.mipmap.ic_origin,
                        selectId = R.mipmap.ic_origin,
                    )
                )

                // Calibration is appended last, so its position is 6 when present and it never
                // shifts the fixed indices 0 to 2.
                if (viewMode.isAutoAdjust()) {
                    add(
                        GridPageAdapter.Menu(
                            name = R.string.calibration, select = false,
                            normalId = R.mipmap.ic_calibration,
                            selectId = R.mipmap.ic_calibration,
                        )
                    )
                }

            }
    }

    /**
     * One-second timer shared by the add and cut scale buttons of the pinch-zoom bar. Each press
     * cancels it and installs its own tick callback, so holding one button stops any repeat
     * started by the other.
     */
    private val touchZoomCountTime: CountTime by lazy {
        CountTime(1, TimeUnit.SECONDS)
    }

    /**
     * Backs rvMenu. isAutoFill is switched off, and refresh(position, selected) is how the voice,
     * record and talk handlers light their entries.
     */
    private val adapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(menuList)
        }
    }

    /**
     * Lets onResume skip startLive on the first resume; later resumes restart the stream in live
     * play mode.
     */
    private var isFirstCome: Boolean = true//是否第一次进入

    /**
     * Created on first use with this fragment, the view model and the flag from
     * DeviceInfoSp.getIsSupportH2654 for this did. Its preview is pvCamera, which is why the call
     * layout moves that view around.
     */
    internal val videoCamera: VideoCamera by lazy {
        VideoCamera(
            this@SingleLiveFragment,
            viewMode,
            DeviceInfoSp.getIsSupportH2654(viewMode.deviceInfo.did)
        ).apply {
            cameraPreview = binding.pvCamera
        }
    }

    /**
     * Built from the activity, a list holding only ipcVideoPanel, and deviceInfo. initMenuView
     * takes the quality label from its getHdType, and onDate sets its tvNewAction to toggle the
     * two "new" badges.
     */
    private val aiWh: AiWh by lazy {
        AiWh.newAiWh(
            requireActivity(),
            mutableListOf(binding.ipcVideoPanel),
            viewMode.deviceInfo
        )
    }

    /**
     * Makes initAiServiceHint act only once per fragment instance, although the method is called
     * from onViewBing, from the decode callback and from the AI init callback. It is cleared
     * before the AiSrData lookup, so a null lookup is never retried.
     */
    private var fistAiHint = true

    /**
     * Intercom state. startRecord flips it on, but endRecord leaves it alone, so each caller of
     * endRecord resets it itself.
     */
    private var isTalk = false

    /**
     * Set when the user picks video call from the bottom sheet. When videoCallLiveData reports
     * result 0, only this flag allows the switch to the call layout. switchToVideoCallUI clears
     * it.
     */
    private var isVideoPhoneCall: Boolean = false

    /**
     * Makes the 600-second auto-stop in the record timer run once per recording; startVideoRecord
     * resets it to false.
     */
    private var isRecordingStopped: Boolean = false

    /**
     * Whether the phone microphone is sending during a video call. It is set only after
     * RECORD_AUDIO is granted and startTalkRecord is called, and cleared by the mic button and
     * hindVideoCallUI.
     */
    private var isVideoPhoneTalk: Boolean = false

    /**
     * Set by showVideoCallUI and cleared by hindVideoCallUI. While true, single taps on the video
     * are ignored, a reconnect tears the call layout down, and onPause hangs up.
     */
    private var nowIsVideoCallMode = false// true--进入视频电话模式

    /**
     * 1 is HD, 2 is SD and 3 is AI HD, following the label mapping in initMenuView. It is reloaded
     * from DeviceInfoSp each time the quality popup opens and is copied to
     * viewMode.nowVideoResolution before each startLive.
     */
    private var nowVideoQuality = 0   // 当前使用的清晰度

    /**
     * Quality in use before the latest popup pick. It decides whether AI comes on with its
     * animation, and it is restored when an AI HD pick is redirected to the purchase page.
     */
    private var lastVideoQuality = 0  // 上次使用的清晰度

    /**
     * Name of the file being recorded. endVideoRecord copies the file only when this is non-empty
     * and then clears it, so a second endVideoRecord copies nothing.
     */
    private var nowRecordVideoFileName: String = ""

    /**
     * Private path passed to startRecord; endVideoRecord copies from here to the location given by
     * createVideoPath(..., false).
     */
    private var nowRecordVideoFilePath: String = ""

    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    private lateinit var cameraPermissionLaunch: ActivityResultLauncher<String>

    /**
     * Kept as a Lazy object rather than a delegate, so it is read through .value or
     * getCountTimeLook(). showDeviceTimeOut resets it with setTime for 300 or 600 seconds
     * depending on device type.
     */
    private val countTimeLook = lazy {
        CountTime(60, TimeUnit.SECONDS)
    }

    /**
     * 300 seconds. closeTimeout passes this value to showTimeOutDialog, which matches 60 * 5
     * exactly and so takes the low-power timeout branch.
     */
    private val LowTime = (60 * 5).toLong()  //低功耗设备的直播超时时间

    /**
     * 600 seconds, passed by closeTimeout so showTimeOutDialog's 60 * 10 check matches for LTE
     * devices.
     */
    private val LteTime = (60 * 10).toLong()  //4G设备的直播超时时间

    /**
     * Counts bitrate updates. The post-increment test time++ % 10 == 0 fires on updates 1, 11, 21
     * and so on (time 0, 10, 20 before the increment), which spaces out the battery and SIM
     * queries.
     */
    private var time = 0

    /**
     * True once the cloud storage order hint is shown. updateHideCloudHook clears it, and portrait
     * restore in onConfigurationChanged reads it.
     */
    private var isOrderHint : Boolean = false

    /**
     * Built on lifecycleScope. startZoomCountTime restarts it and hides the zoom-factor label when
     * the tick count reaches 3.
     */
    private val zoomCountTime = lazy {
        CountTime(
            lifecycleScope
        )
    }

    /**
     * Highest zoom step, computed as zoomMaxNum * 2 - 1. Example: a channel with zoomMaxNum 4
     * gives steps 0 to 7.
     */
    private var maxZoomNum:Int = 0 //最大变焦倍数

    /**
     * First entry of the zoom info response; null until getZoomInfoLiveData fires. While it is
     * non-null, showIpcScale keeps the pinch-scale bar hidden and showIpcZoom may show the
     * landscape zoom bar.
     */
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? =
        null

    /**
     * Step index from 0 to maxZoomNum. Steps below zoomMaxNum are scaled as 1 + 0.25 per step;
     * steps above it are scaled by their distance past zoomMaxNum.
     */
    internal var currentZoomNum :Int = 0 //当前段焦倍数

    /**
     * Any value above 0 makes setAddLengthZoom and setMinusLengthZoom refuse with the loading
     * message. In this class it is only ever set to 1 or 2.
     */
    var isSwitchZoom = 0 //是否为切换焦距 0=默认 1=达到最大焦距,等待切换 2=回到最大焦距以下,等待切换

    /**
     * Set from zoomFlexed for the current channel. zoomAdd, zoomMinus and the reset buttons do
     * nothing unless it is true.
     */
    internal var isZoomFlexed = false //为true时才响应段焦恢复

    /**
     * Repeat timer on lifecycleScope shared by every segmented-zoom add and cut button, so
     * pressing one cancels any repeat started by another.
     */
    private val touchCountTIme = lazy {
        CountTime(
            lifecycleScope
        )
    }

    /**
     * Blocks a second screenshot while one is in flight. screenShot clears it on a null bitmap; on
     * success the work is handed to ScreenShotSuccessAction together with this fragment.
     */
    internal var screenShoting: Boolean = false

    /**
     * Registers every view-model observer with this fragment as owner, so updates arrive only
     * while it is at least started and stop when it is destroyed.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        LogUtils.e("---kkk setLiveMediaInterface ${toJson(viewMode.deviceInfo)}")
        // Binds the panel's render as the MediaInterface that receives the stream; initLiveView
        // binds it again through getVideoRender().
        viewMode.setLiveMediaInterface(binding.ipcVideoPanel.videoRender as MediaInterface)

        // The first arrival of video data, whatever its value, hides the loading overlay.
        viewMode.videoDataComeLiveData.observe(this) {
            binding.llLoading.visibility = View.GONE
        }

        viewMode.kbsLiveData.observe(
            this
        ) {
            // Two decimals in both labels. Example: 12.345 is shown as "12.35KB/s". bringToFront
            // keeps the labels above the video surface.
            binding.tvKbs.text = String.format("%.2fKB/s", it)
            binding.tvHpKbs.text = String.format("%.2fKB/s", it)

            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()
            // Battery is polled only for battery devices and SIM state only for LTE devices, so
            // other device types send no extra queries.
            if (time++ % 10 == 0) {
                if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
                    viewMode.getBattery()
                }
                if(DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
                    viewMode.getSim()
                }
            }
        }

        viewMode.reConnectLiveData.observe(
            this
        ) {
            // A reconnect shows loading, and if a call is on screen, hindVideoCallUI leaves it and
            // restarts the live stream.
            if (it) {
                binding.llLoading.visibility = View.VISIBLE
                if (nowIsVideoCallMode) {
                    hindVideoCallUI()
                }
            }
        }

        viewMode.connectFailLiveData.observe(
            this
        ) {
            // A failed connection only hides the loading overlay; no retry starts here.
            binding.llLoading.visibility = View.GONE
        }

        viewMode.getVideoFlipLiveData.observe(
            this
        ) {
            isVideoFlip = it == 3
        }


        viewMode.videoCallLiveData.observe(
            this
        ) {
            LogUtils.e("视频通话:${it.result}")
            // Result 0 means the device answered. The call layout opens only when isVideoPhoneCall
            // shows this side placed the call.
            if (it.result == 0) {
                //设备成功接听
                if (isVideoPhoneCall) {
                    //将自己UI修改为视频
                    switchToVideoCallUI()
                }
            }
        }

        viewMode.startSpeakLiveData.observe(this){
            // A non-zero result means the device's speaker channel is taken: talk is stopped,
            // isTalk is reset because endRecord does not do it, and the speak_be_used message is
            // shown.
            if(it.result != 0){
                endRecord()
                isTalk = false
                showErrorMsg(getString(R.string.speak_be_used))
            }
        }

        viewMode.liveStartLiveData.observe(
            this
        ) {
            // nResult 0 marks the stream as started and re-arms the session timeout. A non-zero
            // result is only acted on for low-power devices, which get a delete prompt.
            if (it.nResult == 0) {
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            } else {
                LogUtils.e("直播的码流开启失败:${it.nResult}")
                if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                    // On the delete choice the device record is removed, the loading overlay is
                    // hidden and the activity finishes. Both failure callbacks only hide the
                    // loading overlay, leaving the user on the screen.
                    showConfirmDialog(
                        getString(R.string.device_password_error),
                        {
                            showLoading()
                            viewMode.deleteDeviceInfo(
                                {
                                    hindLoading()
                                    requireActivity().finish()
                                },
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

        // The device can end the call through this callback; runOnUI moves the UI teardown onto
        // the UI thread whatever thread invokes it.
        viewMode.deviceEndCallVideo = {
            LogUtils.e("视频电话主动挂断")
            runOnUI { hindVideoCallUI() }
        }
        viewMode.getLightModeLiveData.observe(
            this
        ) {
            LogUtils.e("灯光：${it}")
            // Modes 1 to 3 show the light button. Any other value puts false in its tag; the click
            // handlers test only tag != null, so even false keeps the button hidden on later taps.
            if (it in 1..3) {
                binding.ivLight.visibility = View.VISIBLE
            } else {
                binding.ivLight.tag = false
            }
        }
        // Asks for the current light mode right after the observer is attached, so the first
        // answer is caught.
        viewMode.getLightMode()

        viewMode.setLightModeLiveData.observe(
            this
        ) {
            // After a mode is set, the loading overlay is hidden and the mode is read back, so the
            // light popup's check marks follow the device.
            hindLoading()
            viewMode.getLightMode()
        }

        viewMode.getDevStateData.observe(
            this
        ) {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            // Only CONNECT_SUCCESS counts as online. Any other status shows loading and, through
            // settingLiveUI(false), stops sound, talk and recording. Going online also requests
            // getDeviceInfo_2.
            val isOn = it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value
            binding.llLoading.visibility = if (isOn) View.GONE else View.VISIBLE
            settingLiveUI(isOn)
            if (isOn) {
                viewMode.getDeviceInfo_2()
            }
        }

        aiWh.tvNewAction = {
            LogUtils.e("---kkkk tvNewAction $it")
            binding.tvQualityNew.visibility = if (it) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The message count is fetched only for devices that support AI alarm, have no smart alarm
        // and still have the hint flag set; the count is for today's MMDD date.
        if (viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm() && DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)) {
            viewMode.getMessageCount(
                viewMode.deviceInfo.did,
                getCurrentTimeMMDD()
            )
        }

        viewMode.messageCountLiveData.observe(
            this
        ) {
            // aiCheckMsgdialog shows a dialog only above 50 messages.
            aiCheckMsgdialog(it)
        }

        viewMode.deviceOrderLiveData.observe(
            this
        ) {
            // Cloud renewal hint takes priority: a non-empty result shows it and sets isOrderHint;
            // an empty result falls through to the AI alarm hint.
            if (viewMode.dealDeviceOrderLiveData(requireContext()).isEmpty()) {
                dealSmartAlarmOrderHint()
            } else {
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        }

        viewMode.deviceSuitTimeLiveData.observe(
            this
        ) {
            // Same priority as the order observer: a non-empty suit-time text shows the cloud
            // hint, otherwise the AI alarm hint is tried.
            val str = viewMode.dealDeviceSuitTimeLiveData(requireContext())
            if (str.isNotEmpty()) {
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            } else {
                dealSmartAlarmOrderHint()
            }
        }

        // The query is sent before the observer is attached; the LiveData keeps the last value, so
        // an early answer is still delivered.
        viewMode.query4GLimitSpeed()
        viewMode.limit4gStateLiveData.observe(
            this
        ) {
            // showLteBuyUI shows or hides the 4G lagging bar from the current value; only the true
            // case is reported.
            showLteBuyUI()
            if (it) {
                PointUtil.appPoint(
                    viewMode.deviceInfo, "a3", "A8", "Q30", "1"
                )
            }
        }
        //变焦设备获取设备配置
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            // Only long/short focal devices fetch device config; its cloud factor is read later by
            // startZoomCountTime.
            viewMode.getDeviceConfig()
        }

        viewMode.deviceAlarmOrder.observe(
            this
        ) {
            // The AI alarm hint is tried only when orders exist and no smart alarm state is stored
            // for this did.
            if (it.size > 0) {
                if ("" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)) {
                    dealSmartAlarmOrderHint()
                }
            }
        }

        viewMode.getPtzInfoLiveData.observe(
            this
        ) {
            // Visibility comes from viewMode.isHavePtz(), not from the observed value.
            binding.flPtzLayout.visibility =
                if (viewMode.isHavePtz()) View.VISIBLE else View.GONE
        }

    }

    /**
     * Runs the cloud query first; its answers come back through the deviceSuitTime and deviceOrder
     * observers registered in onDate. The listeners here only act on later taps.
     */
    private fun initCloudOrderView() {
        queryDeviceSuitInfo()
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.visibility = View.GONE
            val suit = viewMode.deviceSuitTimeLiveData.value
            // Remaining days are |seconds| / 86400 in integer steps; a missing or empty value
            // gives 0. Example: "-259200" gives 3.
            val day = if(suit == null || suit!!.seconds.isEmpty()){
                0
            }else{
                (suit.seconds.toInt().absoluteValue / 60 / 60 / 24)
            }
            // For states "3" and "2" the close time and day count are stored under that state, and
            // for "0" only the order close time; any other state just hides the hint.
            when(viewMode.deviceInfo.cstoSuitState){
                "3" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(viewMode.deviceInfo.did, "3", System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(viewMode.deviceInfo.did, "3", day)
                    binding.cloudOrderView.tvOrderHint.text = this.getString(R.string.you_have_one_cloud_continue_pay3)
                }
                "2" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(viewMode.deviceInfo.did, "2", System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(viewMode.deviceInfo.did, "2", day)
                    binding.cloudOrderView.tvOrderHint.text = this.getString(R.string.you_have_one_cloud_continue_pay2)
                }
                "0" -> {
                    DeviceInfoSp.setDeviceCloudOrderShow(viewMode.deviceInfo.did, System.currentTimeMillis())
                }
            }
        }
        // Opens the renew page with the first order as JSON. The click report is sent whenever the
        // order list is non-null, even when it is empty and no page opens.
        binding.flCloudOrder.setOnClickListener {
            val listOrder = viewMode.deviceOrderLiveData.value
            if(listOrder != null){
                if(listOrder!!.size > 0){
                    WebViewUtil.gotoCloudRenew(requireContext(), viewMode.deviceInfo, listOrder[0].toJson())
                }
                viewMode.dealLiveClikeOrderPoint(viewMode.deviceInfo)
            }
        }
    }

    /**
     * States "2" and "3" query both suit time and orders with "2", state "0" queries orders with
     * "0", and any other state goes straight to the AI alarm hint because no cloud hint applies.
     */
    private fun queryDeviceSuitInfo(){
        when (viewMode.deviceInfo.cstoSuitState) {
            "2","3" -> {
                viewMode.queryDeviceSuitTime()
                viewMode.queryDeviceOrder("2")
            }
            "0" ->{
                viewMode.queryDeviceOrder("0")
            }
            else -> {
                dealSmartAlarmOrderHint()
            }
        }
    }

    /**
     * ai告警订阅的过期提示处理
     */
    private fun dealSmartAlarmOrderHint(){
        // The view model passes back hint text. Null or empty text shows nothing, and a visible
        // cloud hint blocks this one.
        viewMode.getSmartAlarmOrderHint(requireContext()){hint->
            if(hint.isNullOrEmpty()){
                return@getSmartAlarmOrderHint
            }
            val cloudOrderVisible: Int = binding.flCloudOrder.getVisibility()
            if (cloudOrderVisible == View.VISIBLE) {
                return@getSmartAlarmOrderHint //云存储订阅提示优先级更高
            }
            isAlarmOrderHint = true
            binding.flAlarmOrder.visibility = View.VISIBLE
            val alarmOrderHint= binding.iAlarmOrderLayout
            // Newlines are turned into <br> because HTML rendering would otherwise fold them into
            // spaces.
            alarmOrderHint.tvAlarmHint.text = Html.fromHtml(hint.replace("\n", "<br>"))
            // The state is read once, when the hint is built. The button label and the click's ref
            // both use this captured value, not the state at click time.
            val smartAlarmState = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
            if ("" == smartAlarmState) {
                alarmOrderHint.tvAlarmBuy.setText(getString(R.string.go_pay))
            } else {
                alarmOrderHint.tvAlarmBuy.setText(getString(R.string.go_renew))
            }
            alarmOrderHint.tvAlarmBuy.setOnClickListener {
                var ref = "Gjbj127"
                // ref starts as Gjbj127, state "2" gives Gjbj131 and state "3" gives Gjbj129. It
                // is sent both to the renew page and in the click report.
                if ("2" == smartAlarmState) {
                    ref = "Gjbj131"
                } else if ("3" == smartAlarmState) {
                    ref = "Gjbj129"
                }
                val listOrder = viewMode.deviceAlarmOrder.value
                if (listOrder != null) {
                    if(listOrder!!.isNotEmpty()){
                        // When no state is stored and the first order's level is "1", the ref is
                        // replaced once more before the page opens.
                        if ("" == smartAlarmState && "1" == listOrder!![0].level) {
                            ref = "Gjbj125"
                        }
                        WebViewUtil.gotoAiAlarmRenew(requireContext(), viewMode.deviceInfo,
                            listOrder!!.get(0).toJson(), false, ref)
                    }

                } else {
                    // No alarm orders loaded yet: fetch them, then open the renew page
                    viewMode.getOrderReminders { orders ->
                        if (!orders.isNullOrEmpty()) {
                            // When the alarm orders were never loaded (null), they are fetched
                            // here and the page opens only if the result is non-empty. A loaded
                            // but empty list opens nothing.
                            WebViewUtil.gotoAiAlarmRenew(requireContext(), viewMode.deviceInfo,
                                orders[0].toJson(), false, ref)
                        }
                    }
                }
                // Reported on every click, whether or not a renew page opened.
                PointUtil.appPoint(viewMode.deviceInfo, "", "A12",ref,"2");
            }
            alarmOrderHint.ivAlarmClose.setOnClickListener {
                binding.flAlarmOrder.visibility = View.GONE
                // Closing stores the current time under this did, the current smart-alarm state
                // and the "live" tag.
                DeviceInfoSp.setDevice7DayAlarmOrderShow(viewMode.deviceInfo.did, DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did), "live",System.currentTimeMillis())
            }
        }
    }

    /**
     * 云存订阅处理
     */
    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        // Acts only when the event's did matches this screen's device. The state is set to "1" in
        // memory, the cloud hint is hidden, and the buy bar shows in_use.
        LogUtils.e(">>>onCloudPayResult 111 >>" + cloudStorageRefresh.toJson() + ">>")
        val entity = viewMode.deviceInfo
        if (entity != null && entity.did == cloudStorageRefresh.did) {
            viewMode.notifyCloudStorage(entity.did, 1)
            entity.cstoSuitState = "1"
            updateHideCloudHook()
            binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
        }
    }

    /**
     * AI订阅处理
     */
    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        // All view work is wrapped in runOnUI, so the event may be posted from any thread.
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        runOnUI{
            val entity = viewMode.deviceInfo
            if (entity != null && entity.did == event.did) {
                binding.flAlarmOrder.visibility = View.GONE
                viewMode.notifyCloudStorage(entity.did, 1)
                // The in-memory state and the stored state are both set to "1", so initBuyView and
                // dealAiAlarmHook see the subscription on later runs.
                entity.smartAlarmState = "1"
                isAiServiceHint = false
                // Sound smart alarm shows protecting. Otherwise the label depends on senior AI
                // support: intelligent_upgrade when supported, protecting when not.
                if (viewMode.deviceInfo.isHaveSoundSmartAlarm()) {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                } else {
                    //需要区分普通ai和高级ai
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

    /**
     * Clearing isOrderHint stops onConfigurationChanged from showing the cloud hint again on the
     * next switch to portrait.
     */
    private fun updateHideCloudHook() {
        runOnUI{
            isOrderHint = false
            binding.cloudOrderView.llCloudOrder.visibility = View.GONE
            binding.flCloudOrder.visibility = View.GONE
        }
    }

    private fun aiCheckMsgdialog(msgCount: Int){
        // Strictly more than 50: a count of 51 shows the dialog and the report, a count of 50
        // shows nothing.
        if (msgCount > 50) {
            val myDialog = AiAlarmMsgCountDialog(requireContext())
            myDialog.setDeviceInfo(viewMode.deviceInfo)
            myDialog.setMsgCount(msgCount)
            myDialog.show()

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11",
                "Bj72", "1")
        }
    }

    private fun getNowTime(): String {
        return Calendar.getInstance().timeInMillis.toYYYYMMDD_()
    }

    /**
     * Only the offline case does anything: sound is stopped, talk is ended and isTalk cleared, and
     * a running recording is ended. Going online changes nothing here.
     */
    private fun settingLiveUI(isOnline: Boolean) {
        if (!isOnline) {
            voiceAction(false)
            endRecord()
            isTalk = false
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()
            }
        }
    }

    /**
     * Order matters: initPermissionLaunch registers launchers before any button can launch them,
     * initVideoCallView wires the call buttons before the delayed call switch, and newLiveUI calls
     * initZoomInfo. portraitView sets the starting layout.
     */
    override fun onViewBing() {
        initLiveView()
        initMenuView()
        initPermissionLaunch()
        initPtz()
        initHpMenuView()
        initBatteryView()
        initLteView()
        initVideoCallView()
        videoCameraGesture()
        initCloudOrderView()
        // When the screen was opened straight into a call, the call request is sent with pushFlag,
        // and the call layout opens 200 ms later on the main dispatcher. lifecycleScope cancels
        // that delay if the fragment is destroyed first.
        if (viewMode.isOpenVideoCall) {
            LogUtils.e("默认进入是视频通话:${viewMode.pushFlag}")
            viewMode.videoPhoneCall(viewMode.pushFlag)
            // 稍作延迟后切换到视频通话界面
            lifecycleScope.launch(Dispatchers.Main) {
                delay(200)
                switchToVideoCallUI()
            }
        }
        initPermissionFunctionView()
        // Only devices with an LCD run the pop-up activity check.
        if (DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
            ChinaPopUtil.checkPopActivity(requireContext())
        }
        newLiveUI()
        dealCloudHook()
        dealAiAlarmHook()
        initLteLagging()
        initBuyView()
        portraitView()
        // The AI service hint runs here only when the hint flag is already set; otherwise it waits
        // for the decode or AI init callbacks.
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            initAiServiceHint()
        }
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            dealAdConfigList()
        }
    }

    /**
     * 直播画面初始化
     */
    private fun initLiveView() {
        // Called with the decoded frame size. The AI path runs only for devices whose config
        // supports AI, and a size already cached as AI-capable triggers initAiServiceHint at once.
        binding.ipcVideoPanel.setDecodeDone { w, h ->
            LogUtils.e("width_height:$h")
            if (AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)) {
                if (AppSettingSp.getConfigSupportAiWHNUM(w, h, 1)) {
                    initAiServiceHint()
                }
                // The first HD frame for a device with AI not yet initialised is reported once;
                // the flag stored after the report keeps it from repeating.
                if (nowVideoQuality == 1 && !DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did)) {
                    PointUtil.appPoint(
                        viewMode.deviceInfo,
                        "a3",
                        "S3",
                        "Q112",
                        "2"
                    )
                    DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did, true)
                }
                // The callback reports success and the H.264 frame rate. On success, and only when
                // no upsell is pending, the size is cached as AI-capable for later sessions.
                P2pSDK.initAi(requireContext(), w, h, 1) { isSuccess, h264Fps ->
                    if (isSuccess) {
                        initAiServiceHint()
                        if (!isAiServiceHint) {
                            AppSettingSp.setConfigSupportAiWHNUM(w, h, 1, true)
                            // AI rendering turns on when AI HD is selected or when the frame is
                            // 480x272 or 960x540, even if HD or SD is selected.
                            if ((nowVideoQuality == 3) || ((w == 480 && h == 272) || (w == 960 && h == 540))) {
                                // Reduces to: last quality was not 3 and current quality is 3.
                                // Example: last 1 and now 3 gives true; last 3 and now 3 gives
                                // false; now 1 on a 960x540 frame gives false.
                                val useAiWithAnim = lastVideoQuality != 3 &&
                                        (lastVideoQuality == 3 || nowVideoQuality == 3)
                                binding.ipcVideoPanel.setUseAiNoAnim(useAiWithAnim)
                                // The second argument tells the panel whether AI HD itself is
                                // selected, which separates it from the size-triggered case.
                                binding.ipcVideoPanel.useAi(true, nowVideoQuality == 3)
                                if ((w == 480 && h == 272) || ((w == 960 && h == 540))) {
                                    is960Or480 = true
                                }
                                if (useAiWithAnim) {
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
                                    p11 = "1",
                                    p14 = "${w}x$h",
                                    p18 = "1",
                                )
                                // p17 is "0" when the reported frame rate is 0 and "1" otherwise.
                                PointUtil.appPoint(
                                    viewMode.deviceInfo,
                                    "a3",
                                    "S2",
                                    "Q29",
                                    "3",
                                    p11 = "1",
                                    p14 = "${w}x$h",
                                    p17 = if (h264Fps == 0) "0" else "1"
                                )
                            }
                        }
                    } else {
                        // A failed init sends the same report code as success, with p11 and p18
                        // set to "0".
                        PointUtil.appPoint(
                            viewMode.deviceInfo,
                            "a3",
                            "S3",
                            "Q114",
                            "2",
                            p11 = "0",
                            p14 = "${w}x$h",
                            p18 = "0"
                        )
                    }
                }
            }
        }
        //绑定视频交互对象
        viewMode.setLiveMediaInterface(binding.ipcVideoPanel.getVideoRender() as MediaInterface)
    }

    /**
     * Runs on the UI thread. The two "new" badges stay visible until the live-new state is stored.
     * The support dialog appears only while the fragment is visible and only until its shown flag
     * is stored for this did.
     */
    private fun showSupportAiDialog() = runOnUI {
        LogUtils.e("DeviceAiShowLiveNewState:${DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)}")
        binding!!.tvQualityNew.visibility =
            if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE
        binding!!.tvHpQualityNew.visibility =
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

    /**
     * Works out whether the AI service upsell applies. Upsell applies when improveFree is "0",
     * ifOverTime is "1", the device supports AI alarm and has no smart alarm. Otherwise
     * isAiServiceHint is cleared and the support dialog is tried.
     */
    private fun initAiServiceHint() = runOnUI {
        if (fistAiHint) {
            fistAiHint = false
            val aiSr = viewMode.deviceInfo.did.AiSrData()
            if (aiSr != null) {
                if (aiSr.improveFree == "0" && aiSr.ifOverTime == "1"
                    && !viewMode.deviceInfo.isHaveSmartAlarm() && viewMode.deviceInfo.isSupportAiAlarm()
                ) {
                    isAiServiceHint = true
                    // First time (flag not set), the dialog opens with setMsgEnd(true) and the
                    // flag is stored. After that it opens with setMsgEnd(false), only when the
                    // seven-day check passes, and the check's timestamp is renewed.
                    if (DeviceInfoSp.getDeviceAiServiceHintShow(aiSr.did)) {
                        if (DeviceInfoSp.getDevice7DayAiServiceHint(aiSr.did)) {
                            UpgradeAiDialog(requireContext()).apply {
                                setDeviceInfo(viewMode.deviceInfo)
                                setMsgEnd(false)
                            }.show()
                            DeviceInfoSp.setDevice7DayAiServiceHint(
                                aiSr.did,
                                System.currentTimeMillis()
                            )
                        }
                    } else {
                        UpgradeAiDialog(requireContext()).apply {
                            setDeviceInfo(viewMode.deviceInfo)
                            setMsgEnd(true)
                        }.show()
                        DeviceInfoSp.setDeviceAiServiceHintShow(aiSr.did, true)
                    }
                } else {
                    isAiServiceHint = false
                    showSupportAiDialog()
                }
            }
        }
    }

    /**
     * Opens the quality menu above or below the given label and applies the chosen quality by
     * restarting the live stream. Refused while recording.
     */
    private fun showVideoQualityPopup(showView: View?) {
        if (isVideoRecord) {
            showErrorMsg(this.getString(R.string.place_stop_record))
            return
        }

        // The upgrade banner shows only in portrait, when an upsell is pending and the banner is
        // not already visible.
        if (isAiServiceHint && !isLandscape(this.requireActivity()) && binding.flAiUpgrade.visibility != View.VISIBLE) {  // 显示ai升级提示功能
            showAiUpgrageHint()
        }

        // Reloaded from storage each time the menu opens, with STREAM_MIDDLE's value as the
        // default, so a stale field is replaced before the selection ticks are set.
        nowVideoQuality = DeviceInfoSp.getLiveHdType(viewMode.deviceInfo.did, StreamResolution.STREAM_MIDDLE.value)
        val menuList = ArrayList<PopupMenu.Menu>()
        // Two entries (HD, SD) until the AI first dialog has been shown or the service hint flag
        // set; after that three, with AI HD first. The item handler must test the same condition
        // because positions mean different things in each layout.
        if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) &&
            !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)
        ) {  // 未点击也未隐藏AI卡弹窗时只有高清、流畅两个选项
            menuList.add(PopupMenu.Menu(this.getString(R.string.hd), nowVideoQuality == 1))
            menuList.add(PopupMenu.Menu(this.getString(R.string.sd), nowVideoQuality == 2))
        } else {
            menuList.add(PopupMenu.Menu(this.getString(R.string.ai_hd), nowVideoQuality == 3))
            menuList.add(PopupMenu.Menu(this.getString(R.string.hd), nowVideoQuality == 1))
            menuList.add(PopupMenu.Menu(this.getString(R.string.sd), nowVideoQuality == 2))
        }
        val popupMenu = PopupMenu(requireContext())
        // The dot on the menu follows the "new" badge on the portrait label.
        popupMenu.setShowPoint(object : PopupMenu.ShowPoint {
            override fun showPoint(): Boolean {
                return binding.tvQualityNew.visibility == View.VISIBLE
            }
        })
        popupMenu.setShowPointHint(object : PopupMenu.ShowPointHint {
            override fun showPointHint(): Boolean {
                // Every time the popup asks whether to show the hint, an upsell exposure is
                // reported if one is pending.
                if (isAiServiceHint) {
                    PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ5", "1")
                }
                return isAiServiceHint
            }
        })
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                // lastVideoQuality is taken before any change, so the AI decisions below compare
                // old and new quality.
                lastVideoQuality = nowVideoQuality
                var qualityText = menu.text
                if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
                    && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did))
                {   // 只有高清、流畅两个选项
                    // Two-entry layout: position 0 is HD (quality 1, STREAM_HIGH) and position 1
                    // is SD (quality 2, STREAM_MIDDLE), giving position + 1.
                    if (position == 0) {
                        viewMode.streamResolution = StreamResolution.STREAM_HIGH
                    } else {
                        viewMode.streamResolution = StreamResolution.STREAM_MIDDLE
                    }
                    nowVideoQuality = position + 1
                } else {
                    // AI rendering is switched off when the frame size never enabled AI, or when
                    // SD was in use or is being picked. Example: is960Or480 true, last 1, pick HD
                    // (position 1) leaves AI as it was.
                    if ((is960Or480 &&
                                (lastVideoQuality == 2 || position == 2))   // 原来是流畅 || 现在选择了流畅
                        || !is960Or480) {  // 如果没有ai功能
                        binding.ipcVideoPanel.setUseAiNoAnim(false)
                        binding.ipcVideoPanel.useAi(false)
                    }
                    // Three-entry layout: position 2 is SD (quality 2); positions 0 and 1 use
                    // STREAM_HIGH with quality 3 for AI HD and 1 for HD.
                    if (position != 0 && position != 1) {
                        nowVideoQuality = 2
                        viewMode.streamResolution = StreamResolution.STREAM_MIDDLE
                    } else { //高清区域
                        viewMode.streamResolution = StreamResolution.STREAM_HIGH
                        nowVideoQuality = if (position == 0) 3 else 1
                        if (position == 0) {
                            // With an upsell pending, AI HD opens the purchase page and quality
                            // goes back to lastVideoQuality; the label is rewritten to HD or SD,
                            // and for any other last value keeps the tapped text. The stream still
                            // restarts at STREAM_HIGH.
                            if (isAiServiceHint) {
                                WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "26", viewMode.deviceInfo)
                                nowVideoQuality = lastVideoQuality
                                qualityText = when (nowVideoQuality) {
                                    1 -> this@SingleLiveFragment.getString(R.string.hd)
                                    2 -> this@SingleLiveFragment.getString(R.string.sd)
                                    else -> qualityText
                                }
                                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ6", "2")
                            }
                            else if(lastVideoQuality == 1){
                                binding.ipcVideoPanel.setUseAiNoAnim(true)
                                binding.ipcVideoPanel.useAi(true)
                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q114", "2",null,null,null,null,null,null,"1",null,null,null,null,null,null,"1")
                            }
                        }
                    }
                }
                LogUtils.e("isConfig = {${(qualityText == this@SingleLiveFragment.getString(R.string.ai_hd))}}")
                // Whether AI is selected is stored by comparing the shown label with the ai_hd
                // string, so the upsell revert above, which relabels to HD or SD, stores false.
                AppSettingSp.setConfigSelectedAi(viewMode.deviceInfo.did, qualityText == this@SingleLiveFragment.getString(R.string.ai_hd))   // 当前是否开启了AI功能
                binding.tvVideoQuality.text = qualityText
                binding.tvHpVideoQuality.text = qualityText

                popupMenu.dismiss()
                // nowVideoResolution and streamResolution are set first, so startLive restarts the
                // stream with the new choice.
                viewMode.nowVideoResolution = nowVideoQuality    // 当前视频的分辨率
                viewMode.startLive()
            }
        })
        popupMenu.setOnDismissListener(object : PopupMenu.OnDismissListener {
            override fun onDismiss() {
                // showView is cast to TextView here and after showing; both callers pass the
                // clicked quality label, so another view type would throw.
                expendQvIcon(false, showView as TextView)
                // After the AI first dialog has been shown, closing the menu stores the live-new
                // state and clears both badges for good.
                if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)) {
                    DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did, true)  // 显示了ai功能，并且点击了卡片
                    binding.tvQualityNew.visibility = View.GONE
                    binding.tvHpQualityNew.visibility = View.GONE
                }
            }
        })
        if (isLandscape(this.requireActivity())) {   // 横竖屏设置显示背景
            popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        } else {
            popupMenu.setBackGroup(R.mipmap.ic_popup_bg)
        }
        popupMenu.setMenuData(menuList)
        popupMenu.setOffsetY(Screen.dip2px(requireContext(), -5f))
        // Landscape anchors the popup at bottom center and portrait at top center, matching the
        // two backgrounds chosen above.
        popupMenu.setBlurBackgroundEnable(false)
            .setBackground(Color.TRANSPARENT)
            .setPopupGravity(
                if (isLandscape(
                        requireActivity()
                    )
                ) (Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) else (Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            )
            .showPopupWindow(showView)
        // The arrow is expanded after the popup shows; onDismiss collapses it again.
        expendQvIcon(true, showView as TextView)
    }

    private fun expendQvIcon(expend: Boolean, textView: TextView) {
        // The work is done by DoubleLiveFragmentExpendQvIcon on the UI thread, given the flag,
        // this fragment and the label.
        runOnUI(this, DoubleLiveFragmentExpendQvIcon(expend, this, textView))
    }

    private fun showAiUpgrageHint() {
        // Shown at most as often as the stored today check allows; closing it stores the current
        // time, which blocks it for that period.
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) { // 今天可以显示ai升级提示
            binding.flAiUpgrade.visibility = View.VISIBLE
            binding.flAiUpgrade.bringToFront() // 将view移动到前面
            aiCountTime.call { time, _ ->
                binding.iAiUpgrade.tvAiTime.text = "${8 - time}s"
                // The label shows 8 - time seconds, so time 3 gives "5s", and the banner hides
                // when time reaches exactly 8.
                if ((time == 8L)) {
                    binding.flAiUpgrade.visibility = View.GONE
                }
            }
            aiCountTime.start()
            binding.iAiUpgrade.apply {
                // The image is 173dp wide with a -173dp start margin, so it starts fully off the
                // left edge. It then slides 423 pixels (233 + 190) in one second at constant
                // speed.
                val params = RelativeLayout.LayoutParams(DpUtil.dp2px(requireContext(), 173), ViewGroup.LayoutParams.MATCH_PARENT)
                params.marginStart = DpUtil.dp2px(requireContext(), -173)
                ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
                ivAiAnim.layoutParams = params
                ivAiAnim.animate()
                    .setDuration(1000).translationX(233 + 190f)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : AnimatorListenerAdapter() {
                        // The layout transition is removed at the end of the slide, and 50 ms
                        // later a new LayoutTransition is attached before the hint text is made
                        // visible, so the text appearing is animated by the new transition.
                        override fun onAnimationEnd(animation: Animator) {
                            binding.iAiUpgrade.apply {
                                mainLayout.layoutTransition = null
                                Handler(Looper.getMainLooper()).postDelayed({
                                    mainLayout.layoutTransition = LayoutTransition()
                                    tvAiUpgradeHint.visibility = View.VISIBLE
                                }, 50)
                            }
                        }
                    }).start()
            }
            binding.iAiUpgrade.ivAiClose.setOnClickListener { // 点击关闭按钮
                binding.flAiUpgrade.visibility = View.GONE
                DeviceInfoSp.setDeviceTodayAiServiceHint(viewMode.deviceInfo.did, System.currentTimeMillis())
            }
            // Buying from the banner opens the AI alarm page with "27" and reports the click; the
            // banner stays open.
            binding.iAiUpgrade.btnAiBuy.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "27", viewMode.deviceInfo)
                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ8", "2")
            }
            // Exposure is reported each time the banner is shown.
            PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ7", "1")
        }
    }

    /**
     * 初始化购买点击UI和状态
     */
    private fun initBuyView() {
        // An id of -1L hides the whole buy bar and skips all its wiring.
        if (viewMode.deviceInfo.id == -1L) {
            binding.scBuy.root.isGone = true
            return
        }
        binding.scBuy.flBuyCloudStorage.isVisible = viewMode.deviceInfo.isSupportCloud()
        binding.scBuy.flBuyAiMessage.isVisible = viewMode.deviceInfo.isSupportAiAlarm()
        // Each cell's exposure is reported only when that cell applies: cloud support, LTE, or the
        // AI voice flag.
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
                "1"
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

        // setOnClickListener keeps only the last listener. dealCloudHook sets another one on this
        // same cell, in onViewBing before this method and again in every onResume, so whichever
        // ran last handles taps.
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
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
        binding.scBuy.flBuy4g.setOnClickListener {
            toBuy4G()
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A5",
                "L77",
                "2"
            )
        }
        binding.scBuy.flXiaoduAi.setOnClickListener {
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
        // As with the cloud cell, dealAiAlarmHook sets its own listener on this cell with a
        // different source code ("0" rather than "11"); the later setter wins.
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(
                requireContext(),
                viewMode.deviceInfo.did,
                "11",
                viewMode.deviceInfo
            )
        }
        binding.scBuy.flBuyCloudStorage.isVisible = viewMode.deviceInfo.isSupportCloud()
        binding.scBuy.flBuy4g.isVisible = DeviceUtil.isLTE(viewMode.deviceInfo.devType)
        binding.scBuy.flXiaoduAi.isVisible = viewMode.deviceInfo.isAiVoice
        // The assistant status is fetched only when its cell is shown.
        if (binding.scBuy.flXiaoduAi.isVisible) {
            getAiHelperSetting()
        }
        // Only the cloud, 4G and flXiaoduAi cells count here; the AI message cell alone does not
        // make the bar visible.
        binding.scBuy.root.isVisible =
            binding.scBuy.flBuyCloudStorage.isVisible || binding.scBuy.flBuy4g.isVisible || binding.scBuy.flXiaoduAi.isVisible

        // Cloud state "0" to "3" pick the label; any other value leaves the current text as it is.
        when (viewMode.deviceInfo.cstoSuitState) {
            "0" -> {
                binding.scBuy.tvBuyCloudState.setText(R.string.will_activation)
            }
            "1" -> {
                binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
            }
            "2" -> {
                binding.scBuy.tvBuyCloudState.setText(R.string.will_expire)
            }
            "3" -> {
                binding.scBuy.tvBuyCloudState.setText(R.string.be_expire)
            }
        }

        // State "1" shows protecting for sound smart alarm or without senior AI support, and
        // intelligent_upgrade otherwise; any state other than "1" to "3" shows ai_new.
        when (viewMode.deviceInfo.smartAlarmState) {
            "1" -> {
                if (viewMode.deviceInfo.isHaveSoundSmartAlarm() ||
                    !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)
                ) {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                }
            }
            "2" -> {
                binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
            }
            "3" -> {
                binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
            }
            else -> binding.scBuy.tvBuyAiState.setText(R.string.ai_new)

        }
    }

    private fun getAiHelperSetting() {
        // Status "1" hides the label entirely; "2" and "3" set expiry labels; anything else shows
        // will_activation. The safe-call on the label allows that view to be absent.
        viewMode.getAiDeviceSuit {
            when (it.status) {
                "1" -> {
                    binding.scBuy.tvXiaoduAiState?.isGone = true
                }
                "2" -> {
                    binding.scBuy.tvXiaoduAiState?.setText(R.string.be_expire)
                }
                "3" -> {
                    binding.scBuy.tvXiaoduAiState?.setText(R.string.will_expire)
                }
                else -> {
                    binding.scBuy.tvXiaoduAiState?.setText(R.string.will_activation)
                }
            }
        }
    }

    private fun toBuyCloudStorage() {
        WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
    }

    /**
     * 4G落后视图初始化
     */
    private fun initLteLagging() {
        // Tapping upgrade on the lagging bar opens the 4G purchase, reports paying to the view
        // model, and sends a click report.
        binding.iLteLaggingLayout.tvUpgrade.setOnClickListener {
            laggingLteUpgrade()
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A8",
                "Q31",
                "2"
            )
        }
    }

    /**
     * 4G升级的点击事件
     */
    private fun laggingLteUpgrade() {
        toBuy4G()
        viewMode.reportLimitSpeedPaying()
    }

    private fun toBuy4G() {
        // With no purchase URL for the SIM, a confirm dialog explains it and nothing opens.
        if (viewMode.deviceInfo.simBuyUrl.isEmpty()) {
            showConfirmDialog(getString(R.string.no_out_lte_car))
            return
        }
        WebViewUtil.gotoBuyLteTraffic(requireActivity(), viewMode.deviceInfo)
    }

    /**
     * 购买/云服务到期提示
     */
    private fun dealCloudHook() {
        // Sets the cloud label and, for states "2" and "3", the renewal hint text. It runs at
        // setup and on every resume, so state changes are picked up when the user comes back.
        val cloudDeadline = viewMode.deviceInfo
        val vmDeadline = viewMode.deviceSuitTimeLiveData.value
        val seconds = vmDeadline?.let {
            if (it.seconds.isNotEmpty()) {
                Math.abs(Integer.parseInt(it.seconds)) / 86400
            } else 0
        } ?: 0

        when (viewMode.deviceInfo.cstoSuitState) {
            "0" -> {
                binding.scBuy.tvBuyCloudState.setText(R.string.will_activation)
            }
            "1" -> {
                binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
            }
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
        // This listener passes whether the device is low-power, which the one in initBuyView does
        // not.
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                "0",
                DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)
            )
        }
    }

    /**
     * AI警报到期提示
     */
    private fun dealAiAlarmHook() {
        val aiAlarmHook = viewMode.deviceInfo
        // The cell is shown or hidden on every call, and its exposure is reported each time the
        // device supports AI alarm, so every resume reports again.
        binding.scBuy.flBuyAiMessage.isVisible = aiAlarmHook.isSupportAiAlarm()
        if (aiAlarmHook.isSupportAiAlarm()) {
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A11",
                "Bj74",
                "1"
            )
        }
        // Same label rules as initBuyView, repeated here so that a resume refreshes the label.
        when (aiAlarmHook.smartAlarmState) {
            "1" -> {
                if (viewMode.deviceInfo.isHaveSoundSmartAlarm() ||
                    !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)
                ) {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                }
            }
            "2" -> {
                binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
            }
            "3" -> {
                binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
            }
            else -> binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
        }
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(
                requireContext(),
                viewMode.deviceInfo.did,
                "0",
                viewMode.deviceInfo
            )
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A11",
                "Bj75",
                "2"
            )
        }
    }

    /**
     * 切换成视频通话UI
     */
    private fun switchToVideoCallUI() {
        // Clears the pending flag, prepares the phone camera, turns device sound on, then lays out
        // the call screen, which goes on to request camera and microphone.
        isVideoPhoneCall = false
        videoCamera.init()
        isPlaySound = true
        binding.ipcVideoPanel.playSound()
        showVideoCallUI()
    }

    /**
     * 初始化消息跟播放记录功能按钮
     */
    private fun initPermissionFunctionView() {
        // Both buttons refuse while recording; otherwise they post an event on the shared bus and
        // leave the switch to whoever handles it.
        binding.tvMessage.setOnClickListener {
            if (isVideoRecord) {
                showErrorMsg(getString(R.string.place_stop_record))
                return@setOnClickListener
            }
            EventBusUtil.getEventBus()
                .post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            if (isVideoRecord) {
                showErrorMsg(getString(R.string.place_stop_record))
                return@setOnClickListener
            }
            EventBusUtil.getEventBus()
                .post(Event.SwitchPlayBackFragment())
        }
        // Runs once at setup so no talk or recording carries over into a fresh view.
        dealRecordVideoingAndTalkingExit()
    }

    /**
     * 初始化菜单视图
     */
    private fun initMenuView() {
        // Reads the stored quality (default STREAM_MIDDLE's value) and maps it to a stream: only 2
        // uses STREAM_MIDDLE, all other values use STREAM_HIGH.
        nowVideoQuality =
            DeviceInfoSp.getLiveHdType(
                viewMode.deviceInfo.did,
                CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
            )
        viewMode.nowVideoResolution = nowVideoQuality
        viewMode.streamResolution =
            if (nowVideoQuality == 2) CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE else CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
        lastVideoQuality = nowVideoQuality
        binding.tvVideoQuality.text = when (nowVideoQuality) {
            1 -> {
                getString(R.string.hd)
            }

            2 -> {
                getString(R.string.sd)
            }

            3 -> {
                getString(R.string.ai_hd)
            }

            else -> {
                getString(R.string.sd)
            }
        }
        binding.tvHpVideoQuality.text = when (nowVideoQuality) {
            1 -> {
                getString(R.string.hd)
            }

            2 -> {
                getString(R.string.sd)
            }

            3 -> {
                getString(R.string.ai_hd)
            }

            else -> {
                getString(R.string.sd)
            }
        }

        // This replaces the labels set just above with aiWh.getHdType(), so that text is what
        // appears.
        val hdType = aiWh.getHdType()
        binding.tvVideoQuality.text = hdType
        binding.tvHpVideoQuality.text = hdType

        binding.ivHp.setOnClickListener {
            // The rotate buttons only request an orientation; the layout change itself happens in
            // onConfigurationChanged.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName
        binding.tvVideoQuality.setOnClickListener {
            showVideoQualityPopup(it)
        }
        binding.tvHpVideoQuality.setOnClickListener {
            showVideoQualityPopup(it)
        }
        binding.ivBack.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // A single tap toggles the overlay controls and is ignored during a call.
        binding.ipcVideoPanel.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                //视频通话中 不需要点击界面这一步
                if (nowIsVideoCallMode) {
                    return
                }
                // In landscape the bottom bar's visibility decides the toggle, and title, bottom
                // bar, PTZ pad and light button all change together. The light button comes back
                // only when its tag is null, and the PTZ pad follows isHavePtz on isXcOOSignal
                // devices.
                if (requireActivity().isLandscape()) {
                    if (binding.llHpBottomLayout.visibility == View.GONE) {
                        binding.llHpBottomLayout.visibility = View.VISIBLE
                        //横屏
                        binding.rlHpPtzLayout.visibility =
                            if (DeviceUtil.shouldHindPtz(viewMode.deviceInfo.devType)) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        binding.llHpTitleLayout.visibility = View.VISIBLE
                        binding.ivLight.visibility =
                            if (binding.ivLight.tag != null) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        if (DeviceUtil.isXcOOSignal(viewMode.deviceInfo.devType)) {
                            binding.rlHpPtzLayout.visibility =
                                if (viewMode.isHavePtz()) View.VISIBLE else View.GONE
                        }
                    } else {
                        binding.llHpBottomLayout.visibility = View.GONE
                        binding.rlHpPtzLayout.visibility = View.GONE
                        binding.llHpTitleLayout.visibility = View.GONE
                        binding.ivLight.visibility = View.GONE
                    }
                    // The pinch-scale bar follows the new overlay state, subject to the rules in
                    // showIpcScale.
                    showIpcScale(binding.llHpBottomLayout.visibility == View.VISIBLE)
                } else {
                    // Portrait toggles the bitrate row and the battery/LTE row as a pair keyed on
                    // the bitrate row; the light button follows the same tag rule.
                    if (binding.llKbsLayout.visibility == View.GONE) {
                        binding.llKbsLayout.visibility = View.VISIBLE
                        binding.llBatteryLteLayout.visibility = View.VISIBLE
                        binding.ivLight.visibility =
                            if (binding.ivLight.tag == null) View.VISIBLE else View.GONE
                    } else {
                        binding.llKbsLayout.visibility = View.GONE
                        binding.llBatteryLteLayout.visibility = View.GONE
                        binding.ivLight.visibility = View.GONE
                    }
                    showIpcScale(binding.llKbsLayout.visibility == View.VISIBLE)
                }
            }

            override fun onDoubleClick() {
            }
        })

        binding.ivLight.setOnClickListener {
            showLightPopup()
        }
    }

    /**
     *  初始化权限申请
     */
    private fun initPermissionLaunch() {
        // Registers all five permission launchers. Each must exist before its first launch;
        // onViewBing calls this before any of the wired buttons can be tapped.
        videoPhoneRecordAudioPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    // A granted microphone during a call starts the phone audio stream; a refusal
                    // only shows a message and leaves the call running.
                    viewMode.startTalkRecord()
                    isVideoPhoneTalk = true
                } else {
                    showErrorMsg(getString(R.string.no_record_permission_hint))
                }
            }
        permissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    // A grant here starts intercom; a refusal leaves isTalk unchanged.
                    startRecord()
                } else {
                    showErrorMsg(getString(R.string.no_record_permission_hint))
                }
            }
        // A grant takes the screenshot; a denial is reported.
        picturePermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    screenShot()
                } else {
                    showErrorMsg(getString(R.string.no_sd_permission_hint))
                }
            }
        videoPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    // A grant starts the recording; a refusal shows the storage message.
                    startVideoRecord()
                } else {
                    showErrorMsg(getString(R.string.no_sd_permission_hint))
                }
            }
        cameraPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                checkVideoCallRecordAudioPermission()
                // The microphone check runs before this branch whether or not the camera was
                // granted, so a call without camera still asks for audio.
                if (granted) {
                    videoCamera.openCamera()
                    isOpenCamera = true
                } else {
                    showErrorMsg(getString(R.string.no_camera_permission_hint))
                }
            }
    }

    /**
     * 查看相机权限
     */
    private fun checkCameraPermission() {
        // With the camera granted, opens it at once and then checks the microphone; otherwise the
        // launcher result runs the same two steps.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            cameraPermissionLaunch.launch(Manifest.permission.CAMERA)
        } else {
            videoCamera.openCamera()
            isOpenCamera = true
            checkVideoCallRecordAudioPermission()
        }
    }

    /**
     * 是否开启录音权限用于视频电话
     */
    private fun checkVideoCallRecordAudioPermission() {
        // Shared by the call start and by the call mic button; only a grant, here or in the
        // launcher, sets isVideoPhoneTalk.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            videoPhoneRecordAudioPermissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            viewMode.startTalkRecord()
            isVideoPhoneTalk = true
            LogUtils.e("record 开启录音")
        }
    }

    /**
     * 初始化视频通话View
     */
    private fun initVideoCallView() {
        binding.tvCallPtz.setOnClickListener {
            binding.frCallPtzLayout.visibility = View.VISIBLE
        }
        binding.ivCallPtzClose.setOnClickListener {
            binding.frCallPtzLayout.visibility = View.GONE
        }
        // Switching only works with the camera open; otherwise the open_camera message is shown.
        binding.tvCallSwitchCamera.setOnClickListener {
            if (isOpenCamera) {
                videoCamera.switchCamera()
            } else {
                showErrorMsg(getString(R.string.open_camera))
            }
        }
        binding.tvCallCamera.setOnClickListener {
            var topDrawable: Drawable? = null
            // The phone camera and the device-side push are changed together with pushFlag.
            // isOpenCamera is flipped only after both branches, so the branch tests the old state.
            if (isOpenCamera) {
                videoCamera.closeCamera()
                //远程关闭摄像头（控制推流）
                viewMode.videoPhoneCloseCamera(viewMode.pushFlag)
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_camera_close)
            } else {
                videoCamera.openCamera()
                viewMode.videoPhoneOpenCamera(viewMode.pushFlag)
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_camera_open)
            }
            // setCompoundDrawables draws with the drawable's own bounds, so setBounds is needed or
            // the icon draws with empty bounds.
            topDrawable?.setBounds(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight);
            binding.tvCallCamera.setCompoundDrawables(null, topDrawable, null, null);
            isOpenCamera = !isOpenCamera;
        }
        binding.tvCallHangUp.setOnClickListener {
            // The device is told first, then the camera is destroyed and the call layout removed,
            // which also restarts the live stream. The call flags are cleared last.
            viewMode.hangUpVideoPhone(viewMode.pushFlag)
            videoCamera.destroy()
            hindVideoCallUI()
            viewMode.pushFlag = false
            viewMode.isOpenVideoCall = false
        }
        binding.tvCallMic.setOnClickListener {
            var topDrawable: Drawable? = null
            // Turning the mic off stops the stream at once. Turning it on goes through the
            // permission check, yet the mic-on icon is set at once, even if permission is later
            // refused.
            if (isVideoPhoneTalk) {
                viewMode.stopTalkRecord();
                isVideoPhoneTalk = false;
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_mic_close)
            } else {
                checkVideoCallRecordAudioPermission();
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_mic);
            }
            topDrawable?.setBounds(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight);
            binding.tvCallMic.setCompoundDrawables(null, topDrawable, null, null);
        }
        binding.tvCallMute.setOnClickListener {
            var topDrawable: Drawable? = null;
            // isPlaySound is flipped after the branch, so the branch tests the old state.
            if (isPlaySound) {
                binding.ipcVideoPanel.stopSound();
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_mute_no);
            } else {
                binding.ipcVideoPanel.playSound();
                topDrawable = requireContext().getDrawable(R.mipmap.ic_call_mute);
            }
            topDrawable?.setBounds(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight);
            binding.tvCallMute.setCompoundDrawables(null, topDrawable, null, null);
            isPlaySound = !isPlaySound;
        }
    }

    /**
     * Puts the three call buttons back to camera-on, mic-on and sound-on icons for the next call.
     */
    private fun resetCallVideoUi() {
        var drawable = requireContext().getDrawable(R.mipmap.ic_call_camera_open)//摄像头
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvCallCamera.setCompoundDrawables(null, drawable, null, null)

        drawable = requireContext().getDrawable(R.mipmap.ic_call_mic)//麦克风
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvCallMic.setCompoundDrawables(null, drawable, null, null)

        drawable = requireContext().getDrawable(R.mipmap.ic_call_mute)//静音
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvCallMute.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * 显示视频电话UI
     */
    private fun showVideoCallUI() {
        // The live layout's top margin is set to the video panel's current height, so the controls
        // sit below the video. The panel must be laid out already, or the height is 0. The host
        // must be a SingleLiveActivity for the title bar cast.
        nowIsVideoCallMode = true
        binding.llBottomMenuLayout.visibility = View.GONE
        binding.vLine.visibility = View.GONE
        binding.llPlaybackMenuLayout.visibility = View.GONE
        binding.llKbsLayout.visibility = View.GONE
        binding.llCallBottomLayout.visibility = View.VISIBLE
        binding.root.setBackgroundColor(requireContext().getColor(R.color.color_000000))
        (requireActivity() as SingleLiveActivity).setTitleBarVisibility(View.GONE)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_000000, false)

        // pvCamera is shown and brought to the front so the phone preview floats over the video.
        binding.pvCamera.visibility = View.VISIBLE
        val liveLayoutParams = binding.llLiveLayout.layoutParams
        (liveLayoutParams as FrameLayout.LayoutParams).topMargin = binding.ipcVideoPanel.height
        binding.llLiveLayout.layoutParams = liveLayoutParams

        binding.pvCamera.bringToFront()

        //请求权限
        checkCameraPermission()
    }

    /**
     * 隐藏视频电话UI
     */
    fun hindVideoCallUI() {
        // Public; the reconnect observer and the device-ended callback also call it. Besides
        // restoring the normal layout, it closes the phone camera, stops the phone mic, restarts
        // the live stream and stops device sound.
        nowIsVideoCallMode = false
        binding.llBottomMenuLayout.visibility = View.VISIBLE
        binding.vLine.visibility = View.VISIBLE
        binding.llPlaybackMenuLayout.visibility = View.VISIBLE
        binding.llKbsLayout.visibility = View.VISIBLE
        binding.llCallBottomLayout.visibility = View.GONE
        binding.root.setBackgroundColor(requireContext().getColor(R.color.color_f5f5f5))
        (requireActivity() as SingleLiveActivity).setTitleBarVisibility(View.VISIBLE)
        setStatusBarColor(com.miterel.aisee.res.R.color.color_ffffff, true)

        binding.pvCamera.visibility = View.GONE
        val liveLayoutParams = binding.llLiveLayout.layoutParams
        (liveLayoutParams as FrameLayout.LayoutParams).topMargin = 0
        binding.llLiveLayout.layoutParams = liveLayoutParams

        videoCamera.closeCamera()
        isOpenCamera = false
        viewMode.stopTalkRecord()
        isVideoPhoneTalk = false
        //退出视频电话，再次开启监控
        viewMode.startLive()

        binding.ipcVideoPanel.stopSound()
        isPlaySound = false

        // The preview goes back to the right edge with zero margins, undoing any drag from
        // videoCameraGesture.
        val cameraLayoutParams = binding.pvCamera.layoutParams
        (cameraLayoutParams as FrameLayout.LayoutParams).topMargin = 0
        cameraLayoutParams.leftMargin = 0
        cameraLayoutParams.gravity = Gravity.RIGHT
        binding.pvCamera.layoutParams = cameraLayoutParams

        // Icons are reset last, so the next call starts from the default icons.
        resetCallVideoUi()
    }

    /**
     * 视频电话手势
     * 本地摄像头拖动
     */
    private fun videoCameraGesture() {
        // Despite their names these hold event.x and event.y, the finger's offset inside the
        // preview at touch-down, so the view keeps its grip point while dragged.
        var downRawX = 0f
        var downRawY = 0f
        binding.pvCamera.setOnTouchListener { v, event ->
            var windowX = event.rawX.toInt()
            var windowY = event.rawY.toInt()
            when (event.action) {
                //按下
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.x
                    downRawY = event.y
                }
                //移动
                MotionEvent.ACTION_MOVE -> {
                    val width = Screen.getWindowSize(requireActivity()).width
                    val size = Screen.getShowWindowSize(requireContext())
                    val height = Screen.getWindowSize(requireActivity()).height
                    val camerWidth = Screen.dip2px(requireContext(), 144f)
                    // The preview is taken as 144dp wide with a 16:9 aspect ratio, so its height
                    // bound is 81dp in pixels.
                    val cameraHeight = camerWidth * 9 / 16f

                    // The left edge is the raw x minus the grip offset minus the part of the
                    // window width that is not shown. Example: window 1080, shown 1080, rawX 500,
                    // grip 100 gives 400.
                    val moveX = windowX - downRawX - (width - size.x)
                    val moveY = windowY - downRawY
                    val cameraLayoutParams = binding.pvCamera.layoutParams
                    (cameraLayoutParams as FrameLayout.LayoutParams).apply {
                        // Each axis moves only while the new edge stays inside the window; past an
                        // edge that axis keeps its last margin. Gravity is cleared so leftMargin
                        // counts from the left.
                        if (0f <= moveX && moveX < width - camerWidth) {
                            gravity = Gravity.NO_GRAVITY
                            leftMargin = moveX.toInt()
                        }
                        if (0f <= moveY && moveY < height - cameraHeight) {
                            topMargin = moveY.toInt()
                        }
                    }
                    binding.pvCamera.layoutParams = cameraLayoutParams
                }
            }
            // Consuming every event keeps ACTION_MOVE coming after ACTION_DOWN.
            return@setOnTouchListener true
        }
    }

    /**
     * 打开光源模式弹窗
     */
    private fun showLightPopup() {
        val menu = ArrayList<PopupMenu.Menu>()
        // Ticks come from the last observed mode, so a null value leaves all three unticked.
        menu.add(
            PopupMenu.Menu(
                getString(R.string.back_and_white),
                viewMode.getLightModeLiveData.value == 1
            )
        )
        menu.add(
            PopupMenu.Menu(
                getString(R.string.full_color),
                viewMode.getLightModeLiveData.value == 2
            )
        )
        menu.add(
            PopupMenu.Menu(
                getString(R.string.brain_power),
                viewMode.getLightModeLiveData.value == 3
            )
        )
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                // Menu position + 1 gives mode 1 to 3, the same numbering as the ticks above;
                // setLightModeLiveData then re-reads the mode.
                viewMode.setLightMode(position + 1)
                popupMenu.dismiss()
            }
        })
        popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(menu)
        popupMenu.setBlurBackgroundEnable(false).setBackground(0)
            .setOffsetY(Screen.dip2px(requireContext(), 5f))
        popupMenu.setPopupGravity(Gravity.BOTTOM).showPopupWindow(binding.ivLight)
    }

    /**
     * init 4g 布局
     */
    private fun initLteView() {
        // Only LTE devices show the operator labels and observe SIM state.
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.visibility = View.VISIBLE
            binding.tvHpLte.visibility = View.VISIBLE
            viewMode.simStateLiveData.observe(this) {
                // A negative result releases and disconnects, then picks the message by code: -2,
                // -3 and -4 have their own strings, and any other negative keeps the default. Both
                // dialog buttons finish the activity.
                if (it.result < 0) {
                    viewMode.release()
                    viewMode.disConnect()
                    var errStr = getString(R.string.sim_not_mate_device)
                    if (it.result == -2) {
                        errStr = getString(R.string.imei_validation_failed_hint)
                    } else if (it.result == -3) {
                        errStr = getString(R.string.region_not_supported_hint)
                    } else if (it.result == -4) {
                        errStr = getString(R.string.did_error_hint)
                    }
                    showConfirmDialog(errStr, {
                        requireActivity().finish()
                    }) { requireActivity().finish() }
                } else {
                    // Signal is bucketed in quarters: 1 to 25 one bar up to 76 to 100 four bars; 0
                    // and anything outside 1 to 100 show no bars.
                    val imgId = when (it.signalLevel) {
                        in 1..25 -> {
                            requireContext().getDrawable(R.mipmap.ic_single_1_fff)
                        }
                        in 26..50 -> {
                            requireContext().getDrawable(R.mipmap.ic_single_2_fff)
                        }
                        in 51..75 -> {
                            requireContext().getDrawable(R.mipmap.ic_single_3_fff)
                        }
                        in 76..100 -> {
                            requireContext().getDrawable(R.mipmap.ic_single_4_fff)
                        }
                        else -> {
                            requireContext().getDrawable(R.mipmap.ic_single_0_fff)
                        }
                    }
                    // The operator code is matched in groups, each setting one operator string on
                    // both labels. A code outside the listed groups leaves the label text
                    // unchanged.
                    when (it.simOperator) {
                        46000, 46008, 46013, 46024 -> {//中国移动
                            binding.tvLte.setText(R.string.cmcc)
                            binding.tvHpLte.setText(R.string.cmcc)
                        }
                        46001 -> {//中国联通
                            binding.tvLte.setText(R.string.unicom)
                            binding.tvHpLte.setText(R.string.unicom)
                        }
                        46011, 46110 -> {//中国电信
                            binding.tvLte.setText(R.string.telecom)
                            binding.tvHpLte.setText(R.string.telecom)
                        }
                    }
                    imgId?.setBounds(0, 0, imgId.minimumWidth, imgId.minimumHeight)
                    binding.tvLte.setCompoundDrawables(imgId, null, null, null)
                    binding.tvHpLte.setCompoundDrawables(imgId, null, null, null)
                    // Operator and signal are stored per did so other code can read the last known
                    // values.
                    DeviceInfoSp.setLteType(viewMode.deviceInfo.did, it.simOperator)
                    DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, it.signalLevel)

                }
            }
        } else {
            binding.tvLte.visibility = View.GONE
        }
    }

    private fun initBatteryView() {
        // Devices without a battery keep the icons hidden and never observe battery info.
        if (!DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) return
        binding.ivBattery.visibility = View.VISIBLE
        binding.ivHpBattery.visibility = View.VISIBLE

        viewMode.batteryInfoLiveData.observe(this, Observer {
            var level: Int = it.level.toInt()
            // For device types "63" and "135" the level is remapped: 70 to 75 becomes 75, 76 to 80
            // becomes 85, above 80 becomes 100. Example: 78 becomes 85 and so shows the full icon.
            if (viewMode.deviceInfo.devType == "63" || viewMode.deviceInfo.devType == "135") {
                level = when (it.level) {
                    in 70..75 -> 75
                    in 76..80 -> 85
                    else -> if (it.level > 80) 100 else level
                }
            }
            // Levels 0 to 25, 26 to 50 and 51 to 75 get icons 1 to 3, and everything else,
            // including negatives, gets icon 4. usbCharging equal to 1 picks the charging variant.
            when (level) {
                in 0..25 -> {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1)
                    }
                }

                in 26..50 -> {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2_usb)

                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2)
                    }
                }

                in 51..75 -> {

                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                    } else {

                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3)

                    }
                }

                else -> {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4)
                    }
                }
            }
            // The stored level is the remapped one, not the raw reading.
            DeviceInfoSp.setBatteryVolume(viewMode.deviceInfo.did, level)
        })
    }

    /**
     * Wires the older menu buttons; newLiveUI wires the newer ones to the same actions.
     */
    private fun initHpMenuView() {
        binding.tvVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        binding.tvRecord.setOnClickListener {
            // With nothing recording and no timer text, a tap goes through the storage permission
            // to start recording; otherwise it flips the flag and ends recording, so it works as a
            // stop.
            if (!isVideoRecord && recordTimeStringBuffer.isEmpty()) {
                //查看是否有存储权限，没有申请权限
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
        binding.tvShot.setOnClickListener {
            showStoragePermission()
        }
        binding.tvTalk.setOnClickListener {
            // Starting goes through the explanation dialog and permission; stopping flips isTalk
            // itself because endRecord does not.
            if (!isTalk) {
                showRecordAudioDialog()
            } else {
                isTalk = !isTalk
                endRecord()
            }
        }
    }

    /**
     * Without RECORD_AUDIO, an explanation dialog comes first and the system request follows only
     * on open; with it, talk starts directly.
     */
    private fun showRecordAudioDialog() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_record_audio_permission_content),
                {
                    //同意按钮
                    checkRecordPermission()
                },
                {
                    //取消按钮
                },
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_record_audio_permission_title)
            )
        } else {
            checkRecordPermission()
        }
    }

    /**
     * Missing permission launches the request, whose grant callback calls startRecord; otherwise
     * startRecord runs at once.
     */
    private fun checkRecordPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //没有录音权限，申请权限
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
            return
        } else {
            startRecord()
        }

    }

    /**
     * The icon bounds grow by 7 pixels each way for the active state. isTalk is toggled, not set,
     * so this assumes it was false. Position 2 is ADAPTER_TALK_INDEX, and voiceAction(true) turns
     * device sound on too.
     */
    private fun startRecord() {
        var drawable =
            requireContext().getDrawable(R.mipmap.ic_hp_talk)
        drawable?.setBounds(
            0,
            0,
            drawable.minimumWidth + 7,
            drawable.minimumHeight + 7
        )
        binding.tvHpTalk.setCompoundDrawables(null, drawable, null, null)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_1bc7cf))
        isTalk = !isTalk
        viewMode.startTalk()
        startTalkAnim()
        adapter.refresh(2, true)
        voiceAction(true)
    }

    /**
     * Stops device talk and restores the idle icon and animation. isTalk is left for the caller to
     * reset.
     */
    private fun endRecord() {
        viewMode.stopTalk()
        val drawable1 =
            requireContext().getDrawable(R.mipmap.ic_hp_no_talk)
        drawable1?.setBounds(
            0,
            0,
            drawable1.minimumWidth + 7,
            drawable1.minimumHeight + 7
        )
        binding.tvHpTalk.setCompoundDrawables(null, drawable1, null, null)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_ffffff))
        stopTalkAnim()
        adapter.refresh(2, false)

    }

    private fun screenShot() {
        // A second tap while a shot is pending returns at once.
        if (screenShoting) return
        screenShoting = true
        // A millisecond timestamp names the file. The same name gives two paths, one from
        // createPicPath with default arguments and one with false as the third argument, and both
        // go to the success action.
        val picName = "${System.currentTimeMillis()}.jpeg"
        val picPathAdd = createPicPath(picName, viewMode.deviceInfo.did)
        val picPathRead = createPicPath(picName, viewMode.deviceInfo.did, false)
        showLoading()
        binding.ipcVideoPanel.screenShotAction({
            // On a null result the loading overlay is hidden and the guard cleared on the UI
            // thread; a non-null result goes to ScreenShotSuccessAction instead.
            if (it == null) {
                runOnUI {
                    hindLoading()
                    screenShoting = false
                }
            }
            it?.let {
                runOnUI(ScreenShotSuccessAction(this, it, picPathAdd, picPathRead))
            }
        }, picPathAdd, viewMode.streamResolution, true)
    }

    /**
     * From API 33 (TIRAMISU) the check is READ_MEDIA_IMAGES, before it WRITE_EXTERNAL_STORAGE. The
     * explanation dialog shows only while it is missing.
     */
    private fun showStoragePermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_storage_permission_content),
                {
                    //同意按钮
                    checkPicturePermission()
                },
                {
                    //取消按钮
                },
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title)
            )
        } else {
            checkPicturePermission()
        }
    }

    /**
     * Checks the same permission again and either launches the request, whose grant calls
     * screenShot, or takes the shot at once.
     */
    private fun checkPicturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(Manifest.permission.READ_MEDIA_IMAGES)
                return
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
                return
            } else {
                screenShot()
            }
        }
    }

    /**
     * Recording checks READ_MEDIA_VIDEO from API 33 and READ_EXTERNAL_STORAGE before it.
     */
    private fun showRecordVideoStoragePermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO
                else Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_storage_permission_content),
                {
                    //同意按钮
                    checkVideoPermission()
                },
                {
                    //取消按钮
                },
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title)
            )
        } else {
            checkVideoPermission()
        }
    }

    /**
     * Same split as checkPicturePermission, ending in startVideoRecord on a grant or when already
     * held.
     */
    private fun checkVideoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
                return
            } else {
                startVideoRecord()
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                return
            } else {
                startVideoRecord()
            }
        }
    }

    /**
     * Marks recording in the field and in DeviceInfoSp, then swaps the quality selector for the
     * timer, starts the panel recording and starts the timer.
     */
    private fun startVideoRecord() {
        isVideoRecord = true
        isRecordingStopped = false
        DeviceInfoSp.setIsVideoRecord(true)
        LogUtils.e("isVideoRecord = ${isVideoRecord}")
        binding.apply {
            // The bitrate row is pinned to the quality selector's height before the selector is
            // hidden, so the row keeps its height; the hide is posted to run after that layout
            // change.
            val width = llKbsLayout.layoutParams
            width.height = flVideoQuality.height
            llKbsLayout.layoutParams = width
            llKbsLayout.post {
                flVideoQuality.visibility = View.GONE
                flHpVideoQuality.visibility = View.GONE
            }
            val drawableTop = requireContext().getDrawable(R.mipmap.ic_hp_record)
            drawableTop?.setBounds(
                0,
                0,
                drawableTop.minimumWidth + 7,
                drawableTop.minimumHeight + 7
            )
            tvHpRecord.setCompoundDrawables(null, drawableTop, null, null)
            tvHpRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))
        }
        binding.tvRecordVideo.visibility = View.VISIBLE

        // A millisecond timestamp names the file; name and path are kept so endVideoRecord can
        // copy it out.
        val videoFileName = System.currentTimeMillis().toString() + ".mp4"
        val videoPath = createVideoPath(videoFileName, viewMode.deviceInfo.did)

        nowRecordVideoFileName = videoFileName
        nowRecordVideoFilePath = videoPath

        binding.ipcVideoPanel.startRecord(videoPath)

        countTime.call { t, unit ->
            recordTimeStringBuffer.setLength(0)
            // Elapsed ticks become mm:ss with zero padding. Example: t = 75 gives "01:15"; minutes
            // are not capped at two digits.
            val ss: Long = t % 60
            val mm: Long = t / 60
            if (mm < 10) {
                recordTimeStringBuffer.append("0${mm}")
            } else {
                recordTimeStringBuffer.append(mm)
            }
            recordTimeStringBuffer.append(":")
            if (ss < 10) {
                recordTimeStringBuffer.append("0${ss}")
            } else {
                recordTimeStringBuffer.append(ss)
            }
            binding.tvRecordVideo.text = recordTimeStringBuffer
            // Recording stops on its own after 600 seconds
            if (t >= 600 && !isRecordingStopped) {
                isRecordingStopped = true
                endVideoRecord()
            }
        }
        // The callback is set before start so the first tick already updates the label; position 1
        // is ADAPTER_RECORD_INDEX.
        countTime.start()

        adapter.refresh(1, true)
    }

    /**
     * Stops the panel recording and the timer, clears the timer text and the stored flag, and
     * restores the icons. It does all this whether or not a recording was running.
     */
    private fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"
        binding.ipcVideoPanel.stopRecord()
        recordTimeStringBuffer.setLength(0)
        countTime.cancel()
        isVideoRecord = false
        DeviceInfoSp.setIsVideoRecord(false)
        val drawableTop = requireContext().getDrawable(R.mipmap.ic_hp_no_record)
        drawableTop?.setBounds(
            0,
            0,
            drawableTop.minimumWidth + 7,
            drawableTop.minimumHeight + 7
        )
        binding.tvHpRecord.setCompoundDrawables(null, drawableTop, null, null)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_ffffff))

        if (isVisible) {
            showSuccessMsg(getString(R.string.record_video_success))
        }

        // The private file is copied to the location from createVideoPath(..., false) once;
        // clearing the name stops a second call from copying again.
        if (nowRecordVideoFileName.isNotEmpty()) {
            val toAnyWhere = createVideoPath(nowRecordVideoFileName, viewMode.deviceInfo.did, false)
            copyFileToAnyWhere(nowRecordVideoFilePath, toAnyWhere)
            nowRecordVideoFileName = ""
        }

        // The portrait selector always returns; the landscape one only in landscape.
        binding.flVideoQuality.visibility = View.VISIBLE
        binding.flHpVideoQuality.visibility =
            if (isLandscape(requireActivity())) View.VISIBLE else View.GONE
        adapter.refresh(1, false)
    }

    /**
     * The video panel is set to -1 by -1, MATCH_PARENT both ways, to fill the screen. The
     * landscape bars replace the portrait rows, and the lagging bar gets a fixed 420 by 48dp box
     * at the top start.
     */
    private fun landscapeView() {
        val layoutParams = binding.ipcVideoPanel.layoutParams
        layoutParams.width = -1
        layoutParams.height = -1
        binding.ipcVideoPanel.layoutParams = layoutParams
        binding.llHpTitleLayout.visibility = View.VISIBLE
        binding.llHpBottomLayout.visibility = View.VISIBLE
        binding.llKbsLayout.visibility = View.GONE
        binding.llBatteryLteLayout.visibility = View.GONE
        // The landscape PTZ pad is hidden for device types that shouldHindPtz names; on
        // isXcOOSignal devices isHavePtz decides instead.
        binding.rlHpPtzLayout.visibility =
            if (DeviceUtil.shouldHindPtz(viewMode.deviceInfo.devType)) View.GONE else View.VISIBLE

        if (DeviceUtil.isXcOOSignal(viewMode.deviceInfo.devType)){
            binding.rlHpPtzLayout.visibility = if (viewMode.isHavePtz()) View.VISIBLE else View.GONE
        }

        val lightLayoutParams = binding.ivLight.layoutParams as FrameLayout.LayoutParams
        lightLayoutParams.topMargin = Screen.dip2px(requireContext(), 84f)
        val recordLayoutParams = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        recordLayoutParams.bottomMargin = Screen.dip2px(requireContext(), 77f)
        val lteLayoutParams = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        lteLayoutParams.width = Screen.dip2px(requireContext(), 420f)
        lteLayoutParams.height = Screen.dip2px(requireContext(), 48f)
        lteLayoutParams.topMargin = Screen.dip2px(requireContext(), 54f)
        lteLayoutParams.marginStart = Screen.dip2px(requireContext(), 2f)
        lteLayoutParams.gravity=Gravity.START
        binding.iLteLaggingLayout.root.layoutParams = lteLayoutParams
        // The landscape quality selector mirrors the portrait one, so it stays hidden while a
        // recording has hidden the portrait one.
        binding.flHpVideoQuality.visibility =
            if (binding.flVideoQuality.visibility != View.GONE) View.VISIBLE else View.GONE
        binding.llHpVideoQuality.visibility = View.VISIBLE
        binding.llPlaybackMenuLayout.visibility = View.GONE
        binding.flAiUpgrade.visibility = View.GONE
        resetRecordTimeUI()
    }

    /**
     * The video keeps 16:9 across the window width with integer division. Example: width 1080
     * gives 9720 / 16 = 607 pixels high.
     */
    private fun portraitView() {
        val windowSize = Screen.getWindowSize(requireContext())
        val layoutParams = binding.ipcVideoPanel.layoutParams
        layoutParams.width = -1
        layoutParams.height = windowSize.width * 9 / 16
        binding.ipcVideoPanel.layoutParams = layoutParams

        binding.llHpTitleLayout.visibility = View.GONE
        binding.llHpBottomLayout.visibility = View.GONE
        binding.rlHpPtzLayout.visibility = View.GONE
        binding.llKbsLayout.visibility = View.VISIBLE
        binding.llBatteryLteLayout.visibility = View.VISIBLE
        val lightLayoutParams = binding.ivLight.layoutParams as FrameLayout.LayoutParams
        lightLayoutParams.topMargin = Screen.dip2px(requireContext(), 38f)

        val recordLayoutParams = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        recordLayoutParams.bottomMargin = Screen.dip2px(requireContext(), 44f)

        binding.ivLight.visibility = View.VISIBLE

        // The lagging bar goes back to full width with no top margin and gravity 0.
        val lteLayoutParams = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        lteLayoutParams.width = LayoutParams.MATCH_PARENT
        lteLayoutParams.marginEnd = 0
        lteLayoutParams.topMargin = 0
        lteLayoutParams.gravity = 0

        binding.iLteLaggingLayout.root.layoutParams = lteLayoutParams
        binding.llHpVideoQuality.visibility = View.GONE
        binding.llPlaybackMenuLayout.visibility = View.VISIBLE
        // The portrait PTZ pad follows the same two device rules as the landscape one.
        binding.flPtzLayout.visibility =
            if (DeviceUtil.shouldHindPtz(viewMode.deviceInfo.devType)) View.GONE else View.VISIBLE
        if (DeviceUtil.isXcOOSignal(viewMode.deviceInfo.devType)){
            binding.flPtzLayout.visibility = if (viewMode.isHavePtz()) View.VISIBLE else View.GONE
        }

        resetRecordTimeUI()
    }

    /**
     * Wires three PTZ pads: portrait, landscape and in-call. On magic-camera devices the up and
     * down keys are hidden on the portrait and landscape pads, and both use the margin background.
     */
    private fun initPtz() {
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isMagicCamera(devType)) {
            binding.ivPtzUp.visibility = View.GONE
            binding.ivPtzDown.visibility = View.GONE
            binding.ivHpPtzUp.visibility = View.GONE
            binding.ivHpPtzDown.visibility = View.GONE
            binding.ivPtzBg.setImageResource(R.mipmap.ic_margin_ptz_bg)
            binding.ivHpPtzBg.setImageResource(R.mipmap.ic_margin_ptz_bg)
        }

        // On press, up sends 1, down 2, left 3 and right 6, and the pressed image is shown.
        // Release and cancel both send 0 and clear the image, so a gesture taken by a parent still
        // stops the motor. Returning true keeps the release events coming.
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


        // The landscape pad sends the same codes as the portrait pad.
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


        // The in-call pad sends the same codes with the call-style pressed images.
        binding.ivCallPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivCallPtzUp.setImageResource(R.mipmap.ic_call_ptz_up)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivCallPtzUp.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivCallPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivCallPtzLeft.setImageResource(R.mipmap.ic_call_ptz_left)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivCallPtzLeft.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivCallPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivCallPtzDown.setImageResource(R.mipmap.ic_call_ptz_down)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivCallPtzDown.setImageDrawable(null)
                }
            }
            true
        }
        binding.ivCallPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivCallPtzRight.setImageResource(R.mipmap.ic_call_ptz_right)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivCallPtzRight.setImageDrawable(null)
                }
            }
            true
        }
    }

    /**
     * Public entry points that do nothing unless the fragment is added, so the host can call them
     * at any time.
     */
    fun stopLive(){

        if (!isAdded) {
            return
        }

        viewMode.stopLive()
    }

    fun startLive() {
        if (!isAdded) {
            return
        }

        viewMode.startLive()

    }

    /**
     * Hides the zoom-factor label, rebuilds the layout for the new orientation, then refreshes the
     * lagging bar and the pinch-scale bar.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //orientation 改变状态
        binding.tvZoomScale.visibility = View.GONE

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE //横屏
            -> {
                // Landscape hides both subscription hints without clearing their flags.
                landscapeView()

                binding.flCloudOrder.visibility = View.GONE
                binding.flAlarmOrder.visibility = View.GONE

            }

            else -> {
                // Portrait restores the cloud hint from isOrderHint, and the alarm hint only when
                // the cloud hint stays hidden.
                binding.flCloudOrder.visibility = if(isOrderHint) View.VISIBLE else View.GONE
                //云存储提示未显示时 才显示报警提示
                binding.flAlarmOrder.visibility = if(isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE



                portraitView()
            }
        }

        showLteBuyUI()
        // The pinch-scale bar keeps its current visibility and is placed again for the new
        // orientation.
        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The panel and camera are released only when the binding was created, because reaching
        // binding earlier would fail.
        if(viewBingIsInit()){
            binding.ipcVideoPanel.release()
            videoCamera.destroy()
        }
    }

    /**
     * Stores the current frame's cache path under "did_picture_1_" plus the did when the panel has
     * an image. The change event is posted either way.
     */
    private fun savePictureCache(){
        if(binding.ipcVideoPanel.isHaveImage()){
            var bitmap = binding.ipcVideoPanel.getBitmap()
            //保存到cache
            val path = bitmap.saveToCache(viewMode.deviceInfo.did)

            LogUtils.e("path:$path")
            //path保存本地 命名规则 "did_picture_1_" + did
            SharedPreferencesUtil.putString("did_picture_1_" + viewMode.deviceInfo.did,path)
        }

        EventBusUtil.getEventBus().post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }

    /**
     * Hidden fragments skip all of this. In live play mode the order is: end talk and recording,
     * cache the last frame, stop the stream, and hang up any open call.
     */
    override fun onPause() {
        super.onPause()

        if(!isHidden){
            if(viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                //退出时 正在录制视频 录音
                dealRecordVideoingAndTalkingExit()

                //对当前直播截图
                savePictureCache()

                //停止直播
                stopLive()

                if (nowIsVideoCallMode) {
                    viewMode.hangUpVideoPhone(viewMode.pushFlag)
                }
            }
        }

    }

    /**
     * 退出时 正在录制视频 录音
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
     * Rechecks the 4G limit on every resume, even when hidden.
     */
    override fun onResume() {
        super.onResume()

        viewMode.query4GLimitSpeed()

        if(!isHidden){

            // The field is cleared without stopping anything; onPause has already ended any
            // recording.
            isVideoRecord = false
            // The first resume only clears isFirstCome; later resumes in live play mode restart
            // the stream that onPause stopped.
            if(isFirstCome){
                isFirstCome = false
            }else{
                if(viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                    startLive()
                }
            }

            // Re-arms the session countdown for low-power and LTE devices.
            showDeviceTimeOut()
        }

        // Subscription labels are refreshed on every resume so a purchase made elsewhere shows up.
        dealCloudHook()
        dealAiAlarmHook()


    }

    /**
     * The talk animation is visible only while it plays; stopTalkAnim hides and cancels it
     * together.
     */
    private fun startTalkAnim() {
        binding.lavTalk.visibility = View.VISIBLE
        binding.lavTalk.playAnimation()
    }

    private fun stopTalkAnim() {
        binding.lavTalk.visibility = View.GONE
        binding.lavTalk.cancelAnimation()
    }

    /**
     * Sets isPlaySound first, then starts or stops device sound, sets the landscape icon with 7
     * extra pixels, and marks position 0 (ADAPTER_VOICE_INDEX) in the menu.
     */
    private fun voiceAction(play: Boolean) {
        isPlaySound = play
        val drawable : Drawable?
        if (play) {
            binding.ipcVideoPanel.playSound()
            drawable = requireContext().getDrawable(R.mipmap.ic_hp_voice)
        } else {
            binding.ipcVideoPanel.stopSound()
            drawable =requireContext().getDrawable(R.mipmap.ic_hp_no_voice)
        }
        drawable?.setBounds(0,0,drawable.minimumWidth + 7,drawable.minimumHeight + 7)
        binding.tvHpVoice.setCompoundDrawables(null,drawable,null,null)

        adapter.refresh(0,isPlaySound)


    }

    /**
     *
     *   新版的直播界面 初始化创建
     */
    private fun newLiveUI() {
        // Wires the newer portrait buttons and the landscape bar to shared actions, then sets up
        // zoom and the menu list.
        initZoomInfo()
        binding.rlBaseRecord.setOnClickListener {
            // Low-power devices must report CONNECT_ONLINE to record. Other devices must report
            // CONNECT_SUCCESS, except that a cached password error lets the tap through.
            val connectStatus =
                DeviceTempCache.getConnectStatus(viewMode.deviceInfo.did)
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value) {
                    showErrorMsg(getString(RES_R.string.device_offline))
                    return@setOnClickListener
                }
            } else {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value) {
                    if (!DeviceTempCache.isPasswordError(viewMode.deviceInfo.did)) {
                        showErrorMsg(getString(RES_R.string.device_offline))
                        return@setOnClickListener
                    }
                }
            }

            recordAction()
        }
        binding.rlBaseShot.setOnClickListener {
            shotAction()
        }
        binding.llCallMic.setOnClickListener {
            callClickEvent()
        }

        binding.rlBaseVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        binding.tvHpRecord.setOnClickListener {
            recordAction()
        }
        binding.tvHpShot.setOnClickListener {
            shotAction()
        }
        binding.tvHpTalk.setOnClickListener {
            callClickEvent()
        }
        binding.tvHpVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }

        // The menu scrolls horizontally, and the divider is told the entry count so it can lay out
        // its lines.
        binding.rvMenu.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.rvMenu.adapter = adapter
        binding.rvMenu.addItemDecoration(GridDivider(requireContext()).apply {
            countLine = menuList.size
        })
        binding.rvMenu.setHasFixedSize(true)
        initIpcScaleUI()
    }

    /**
     *  回话事件
     */
    private fun talkAction() {
        // Same start and stop rule as the older talk button.
        if (!isTalk) {
            showRecordAudioDialog()
        } else {
            isTalk = !isTalk
            endRecord()
        }
    }

    private fun shotAction() {
        // Screenshots are skipped while the panel has no image, so a blank stream never asks for
        // storage permission.
        if (binding.ipcVideoPanel.isHaveImage()) {
            showStoragePermission()
        }
    }

    /**
     * Not recording with leftover timer text means the timer is still on screen, so the tap stops
     * it rather than starting a new recording. Recording always stops.
     */
    private fun recordAction() {
        if (!isVideoRecord) {
            if (recordTimeStringBuffer.isNotEmpty()) {
                isVideoRecord = !isVideoRecord
                endVideoRecord()
            } else {
                showRecordVideoStoragePermission()
            }
        } else {
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
    }

    private fun showLightDialog() {
        // Does nothing when lightModeType is null. The dialog's result shows loading and sends the
        // mode with 1 or 0 for dim light; setLightModeLiveData hides the loading.
        viewMode.lightModeType?.let {
            LightSettingDialog(requireContext()).apply {
                setLightMode(it.mode)
                setIsOpenDmLight(it.isOpenDimLight)
                setIsSupportDmLight(it.supportDimLight)
                setResultListener { mode, isOpen ->
                    showLoading()
                    viewMode.setLightMode(mode, if (isOpen) 1 else 0)
                }
            }.show()
        }


    }

    private fun callClickEvent(){
        // Plain talk is used when already talking, in landscape, or for a device without an LCD. A
        // shared LCD device whose sharedAuth is not 3 also gets plain talk. Every other case opens
        // a sheet with video call, talk and cancel.
        if (isTalk || isLandscape(requireActivity()) || !DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
            talkAction()
        } else {
            if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() != 3) {
                talkAction()
                return
            }
            // Picking video call sets isVideoPhoneCall so the later answer can open the call
            // layout, and sends the call request with false.
            val fragment = BottomDialogFragment.create(parentFragmentManager).apply {
                setViewListener { view ->
                    view.findViewById<View>(R.id.ll_menu_video)?.setOnClickListener {
                        dismiss()
                        isVideoPhoneCall = true
                        viewMode.videoPhoneCall(false)
                    }
                    view.findViewById<View>(R.id.ll_menu_talk)?.setOnClickListener {
                        dismiss()
                        talkAction()
                    }
                    view.findViewById<View>(R.id.ll_menu_cancel)?.setOnClickListener {
                        dismiss()
                    }
                }
                setLayoutRes(R.layout.live_call_menu)
                setDimAmount(0.5f)
                setCancelOutside(true)
                setWidthMatch(true)
            }
            fragment.show()
        }
    }

    private fun showLteBuyUI() {
        // A null value, meaning no answer yet, leaves the lagging bar as it is.
        viewMode.limit4gStateLiveData.value?.let {
            binding.iLteLaggingLayout.root.isVisible = it
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }

    /**
     * Landscape puts the timer at top center with a 50dp top margin; portrait puts it at bottom
     * start, 44dp up and 20dp in.
     */
    private fun resetRecordTimeUI() {
        val lp = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        if (isLandscape(requireActivity())) {
            lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            lp.topMargin = Screen.dip2px(requireContext(), 50f)
            lp.bottomMargin = Screen.dip2px(requireContext(), 0f)
            lp.leftMargin = Screen.dip2px(requireContext(), 0f)
        } else {
            lp.gravity = Gravity.BOTTOM or Gravity.START
            lp.topMargin = Screen.dip2px(requireContext(), 0f)
            lp.bottomMargin = Screen.dip2px(requireContext(), 44f)
            lp.leftMargin = Screen.dip2px(requireContext(), 20f)
        }
        binding.tvRecordVideo.layoutParams = lp
        binding.tvRecordVideo.bringToFront()
    }

    /**
     *   支持设备的  ipc 缩放功能
     */
    private fun initIpcScaleUI() {
        // Long/short focal devices never show the pinch-scale bar; they use the segmented zoom bar
        // instead.
        with(binding) {
            bindIpcScale(iScale, ipcVideoPanel)
            showIpcScale(!DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType))
        }
    }

    private fun bindIpcScale(scaleBinding: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        scaleBinding.ivZoomAdd.setOnClickListener {
            ipc.addScale()
        }
        scaleBinding.ivZoomCut.setOnClickListener {
            ipc.cutScale()
        }
        scaleBinding.ivZoomReset.setOnClickListener {
            ipc.resetScale()
        }
        // The layout listener keeps the bar in step with the panel's scale: above 5 it shows reset
        // instead of the factor label. The label is written only when its text differs, since each
        // write asks for another layout pass.
        ipc.viewTreeObserver.addOnGlobalLayoutListener {
            if (ipc.currScale > 5f) {
                scaleBinding.ivZoomReset.isVisible = true
                scaleBinding.tvZoom.isVisible = false
            } else {
                scaleBinding.ivZoomReset.isVisible = false
                scaleBinding.tvZoom.isVisible = true
                // Set only on a change: each set asks for one more layout pass.
                if (scaleBinding.tvZoom.text.toString() != "${slicing(ipc.currScale)}x") scaleBinding.tvZoom.text = "${slicing(ipc.currScale)}x"
            }
        }
        // The scale listener applies the same rule above 5, but writes the label on every change.
        ipc.setOnScaleListener { scale ->
            if (scale > 5f) {
                scaleBinding.ivZoomReset.isVisible = true
                scaleBinding.tvZoom.isVisible = false
            } else {
                scaleBinding.ivZoomReset.isVisible = false
                scaleBinding.tvZoom.isVisible = true
                scaleBinding.tvZoom.text = "${slicing(scale)}x"
            }


        }
        // These touch listeners consume every event, so taps on add and cut are handled by the
        // repeat timer rather than the click listeners set above.
        touchAddVideo(scaleBinding.ivZoomAdd, ipc)
        touchCutVideo(scaleBinding.ivZoomCut, ipc)
    }

    private fun touchAddVideo(view0: View, ipcVideoPanel: IPCVideoViewPanel) {
        // Press cancels any running repeat, installs a callback that scales up on each tick, and
        // starts the timer; release or cancel stops it.
        view0.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    // 按住期间持续放大视频
                    touchZoomCountTime.call { millis, _ ->
                        ipcVideoPanel.addScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_CANCEL ,MotionEvent.ACTION_UP->{
                    touchZoomCountTime.cancel()
                }
            }
            true
        }
    }

    private fun touchCutVideo(view0: View, ipcVideoPanel: IPCVideoViewPanel) {
        // Mirrors touchAddVideo but scales down on each tick.
        view0.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    // 按住期间持续缩小视频
                    touchZoomCountTime.call { millis, _ ->
                        ipcVideoPanel.cutScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_CANCEL , MotionEvent.ACTION_UP -> {
                    touchZoomCountTime.cancel()
                }
            }
            true
        }
    }

    /**
     * The bar shows only when asked, when no zoom info has arrived, and when the device is not
     * long/short focal. Margins are then reset and the landscape zoom bar refreshed.
     */
    private fun showIpcScale(show: Boolean) {
        (show && zoomInfo == null && !DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)).let {
            binding.iScale.root.isVisible = it
        }
        ipcScaleLp()
        showIpcZoom()
    }

    /**
     * Bottom margin is 104dp in landscape, to clear the bottom bar, and 9dp in portrait;
     * bringToFront keeps the bar above the video.
     */
    private fun ipcScaleLp() {
        val land = isLandscape(requireActivity())
        (binding.iScale.root.layoutParams as FrameLayout.LayoutParams).bottomMargin =
            Screen.dip2px(requireActivity(), if (land) 104f else 9f)
        binding.iScale.root.requestLayout()
        binding.iScale.root.bringToFront()


    }

    /**
     * Point above the mic button's center in window coordinates: x at its center, y half its
     * height above its top minus 6dp. Example: top-left at (100, 800), 60 by 60 pixels, gives x
     * 130 and y 770 minus 6dp in pixels.
     */
    fun getShowViewLocal(): Size {
        val looc = intArrayOf(0, 0)
        binding.llCallMic.getLocationInWindow(looc)
        var i = looc[0] + binding.llCallMic.width / 2
        var j = looc[1] - binding.llCallMic.height/2 - Screen.dip2px(requireActivity(),6f)
        return Size(i, j)
    }

    /**
     * Box around the message button in window coordinates: one height above its top down to 5dp
     * below its top, twice its width less 15dp wide.
     */
    fun getShowBarViewLocal(): RectF {
        val location = IntArray(2)
        binding.tvMessage.getLocationInWindow(location)//控件在窗口中的x,y坐标
        val ret = RectF()
        ret.left = location[0].toFloat()
        ret.top = (location[1] - binding.tvMessage.getHeight()).toFloat()
        ret.right = ret.left + binding.tvMessage.getWidth() * 2 - Screen.dip2px(
            requireActivity(),
            15f
        )
        ret.bottom =
            location[1] + Screen.dip2px(requireActivity(), 5f).toFloat()
        return ret
    }

    private fun getCountTimeLook(): CountTime {
        return countTimeLook.value
    }

    /**
     * Device types other than low-power and LTE get no countdown. Each call cancels and resets the
     * timer (300 seconds for low-power, 600 for LTE), starts it, and then attaches the callback.
     */
    private fun showDeviceTimeOut() {
        val device = viewMode.deviceInfo ?: return
        if (DeviceUtil.isLowPowerDevice(device.devType)) {
            getCountTimeLook().cancel()
            getCountTimeLook().setTime(60 * 5.toLong(), 1, TimeUnit.SECONDS)
            countTimeLook.value.start()
        } else if (DeviceUtil.isLTE(device.devType)) {
            getCountTimeLook().cancel()
            getCountTimeLook().setTime(60 * 10.toLong(), 1, TimeUnit.SECONDS)
            countTimeLook.value.start()
        }
        if (DeviceUtil.isLowPowerDevice(device.devType) || DeviceUtil.isLTE(device.devType)) {
            countTimeLook.value.call { time, _ ->
                showTimeOutDialog(time)
            }
        }
    }

    /**
     * 倒计时计时低功耗及4G直播模式 超时退出
     */
    private fun showTimeOutDialog(time: Long) {
        // A negative time cancels the countdown. Only a time equal to exactly 300 (low-power) or
        // 600 (LTE), while not hidden, ends the session. closeTimeout passes these values to force
        // that end.
        val device = viewMode.deviceInfo ?: return
        when {
            DeviceUtil.isLowPowerDevice(device.devType) -> {
                if (time < 0) {
                    getCountTimeLook().cancel()
                    return
                }
                if (time == 60 * 5.toLong() && !isHidden) {
                    getCountTimeLook().cancel()
                    // Both dialog buttons finish the activity; the low-power branch disconnects
                    // while the LTE branch only stops the stream. Both publish true on
                    // liveTimeOutData.
                    showConfirmDialog(getString(com.miterel.aisee.res.R.string.live_time_out_tip), { requireActivity().finish() }, { requireActivity().finish() },
                        colorId = com.miterel.aisee.res.R.color.color_999999)
                    viewMode.disConnect()
                    viewMode.liveTimeOutData.value = true

                }
            }
            DeviceUtil.isLTE(device.devType) -> {
                if (time < 0) {
                    getCountTimeLook().cancel()
                    return
                }
                if (time == 60 * 10.toLong() && !isHidden) {
                    getCountTimeLook().cancel()
                    showConfirmDialog(getString(com.miterel.aisee.res.R.string.you_see_more_ten), { requireActivity().finish() }, { requireActivity().finish() },
                        colorId = com.miterel.aisee.res.R.color.color_999999)
                    viewMode.stopLive()
                    viewMode.liveTimeOutData.value = true

                }
            }
        }
    }

    /**
     * Hiding stops the countdown and ends recording. Showing re-arms the countdown and may show an
     * ad, under the same flag as onViewBing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            closeTimeout()
            endVideoRecord()
            LogUtils.e("isVideoRecord = $isVideoRecord")
        } else {
            showDeviceTimeOut()
            if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
                dealAdConfigList()
            }
        }
    }

    /**
     * Shows at most one live-screen ad dialog, and only while the fragment is visible and the
     * per-did "live" flag allows it. Any exception in the scan is printed and swallowed.
     */
    fun dealAdConfigList() {
        try {
            if (DeviceInfoSp.getAdPopupsPeriorShow(
                    viewMode.deviceInfo.did,
                    "live"
                ) && !isHidden
            ) {
                // advListData is read from shared data; null ends the scan.
                val sortAdv = advListData ?: return
                for (advListPop in sortAdv) {
                    val liveList = advListPop.liveList
                    if (liveList.isNullOrEmpty()) {
                        continue
                    }
                    for (advData in advListPop.liveList) {
                        if (advData.did == viewMode.deviceInfo.did) {
                            if (!advData.endTime.isNullOrEmpty()) {
                                // endTime is in seconds and is converted to milliseconds for
                                // formatting, then compared with the current time through
                                // compareTimesByTimestamp.
                                val endTime =
                                    toYYYYMMDD_HHMMSS(advData.endTime.toLong() * 1000L)
                                val currentTime = compareTimesByTimestamp(
                                    getCurrentTime(),
                                    endTime
                                )
                                val advId = "${advData.advId}_${advData.did}"
                                // && binds tighter than ||, so this skips cloud-suit ads for
                                // devices without cloud and alarm ads for devices without AI
                                // alarm; both cases need openType 1.
                                if (advData.openType == 1
                                    && advData.goUrl.contains("/cloudstorge/birds/suit")
                                    && !viewMode.deviceInfo.isSupportCloud
                                    || (advData.openType == 1
                                            && advData.goUrl.contains("/cloudstorge/birds/intelligentAlarm")
                                            && !viewMode.deviceInfo.isSupportAiAlarm)
                                ) {
                                    continue
                                }
                                // Also needs marketType 1, the time check and the per-ad limit
                                // from popUpsTotal and popUpsInterval, keyed as advId_did under
                                // "live".
                                if (advData.marketType == 1 && currentTime &&
                                    DeviceInfoSp.getAdPopupsConditionShow(
                                        advId, "live",
                                        advData.popUpsTotal, advData.popUpsInterval
                                    )
                                ) {
                                    // fromType 3 is passed to the dialog. After showing, the ad's
                                    // count is recorded and the did's flag is turned off, so later
                                    // calls show nothing until it is set again.
                                    val adConfig = AdConfigDialog(requireContext())
                                    adConfig.setAdvData(advData)
                                    adConfig.setDeviceInfo(viewMode.deviceInfo)
                                    adConfig.setActivity(requireActivity())
                                    adConfig.setFromType(3)
                                    adConfig.show()
                                    DeviceInfoSp.setAdPopupsConditionShow(
                                        advId, "live"
                                    )
                                    DeviceInfoSp.setAdPopupsPeriorShow(
                                        viewMode.deviceInfo.did,
                                        "live", false
                                    )
                                    // Ends the whole scan, so no later entry is shown.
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
     * Stopping runs closeTimeout, which for low-power and LTE devices ends the session through
     * showTimeOutDialog unless the fragment is hidden.
     */
    override fun onStop() {
        super.onStop()
        closeTimeout()
    }

    /**
     * Passes the full session length so showTimeOutDialog's equality check matches; other device
     * types do nothing.
     */
    private fun closeTimeout() {
        with(viewMode.deviceInfo.devType) {
            if (DeviceUtil.isLowPowerDevice(this)) {
                showTimeOutDialog(LowTime)
            } else if (DeviceUtil.isLTE(this)) {
                showTimeOutDialog(LteTime)
            }
        }
    }

    private fun initZoomInfo() {
        // Keeps the overlay image the same size as the video panel. Sizes are written only when
        // they differ, and flHpZoom is raised only when it is not already the last child, since
        // each change asks for another layout pass.
        binding.ipcVideoPanel.viewTreeObserver.addOnGlobalLayoutListener {
            val params = (binding.ivVideoPanelOne.layoutParams as FrameLayout.LayoutParams)
            // Set only on a change: each set asks for one more layout pass.
            if (params.width != binding.ipcVideoPanel.width || params.height != binding.ipcVideoPanel.height) {
            params.width = binding.ipcVideoPanel.width
            params.height = binding.ipcVideoPanel.height
            binding.ivVideoPanelOne.layoutParams = params
            }
            val parent = binding.flHpZoom.parent as ViewGroup
            if (parent.getChildAt(parent.childCount - 1) != binding.flHpZoom) binding.flHpZoom.bringToFront()
        }
        viewMode.getZoomInfoLiveData.observe(this, Observer {
            // Only the first list entry is used, and every field is indexed by
            // viewMode.nowChannel.
            zoomInfo = it.zoomInfoList[0]
            zoomInfo?.let { item ->

                if (item.zoomChn[viewMode.nowChannel].toInt() != -1) {
                    /** 支持变焦 */
                    binding.iZoom.root.visibility = View.VISIBLE
                    // A zoom channel other than -1 shows the zoom bar, turns off pinch scaling and
                    // hides the pinch-scale bar, so the two controls never appear together.
                    binding.ipcVideoPanel.setEnableGestureScale(false)
                    showIpcZoom()
                    showIpcScale(false)
                }
                // Positive zoomFlexed enables segmented zoom. Example: zoomMaxNum 4 gives
                // maxZoomNum 7.
                isZoomFlexed = item.zoomFlexed[viewMode.nowChannel].toInt() > 0 //是否支持长短变焦
                if (isZoomFlexed) {
                    currentZoomNum = item.zoomNum[viewMode.nowChannel].toInt() //当前变焦
                    LogUtils.e("getZoomInfoLiveData  currentZoomNum = $currentZoomNum")
                    maxZoomNum =
                        item.zoomMaxNum[viewMode.nowChannel].toInt() * 2 - 1 //变焦最大值
                    // A stored zoom of 0 overrides the device's current step and restarts at 0.
                    if (DeviceInfoSp.getDeviceZoomNum(viewMode.deviceInfo.did) == 0) {
                        currentZoomNum = 0
                    }
                    // When a lens switch was pending and the device reports step 1, the step
                    // becomes 4 and the flag is cleared, so it applies once.
                    if (DeviceInfoSp.getDeviceIsSwitchCamera(viewMode.deviceInfo.did) && currentZoomNum == 1) {
                        currentZoomNum = 4
                        DeviceInfoSp.setDeviceIsSwitchCamera(viewMode.deviceInfo.did, false)

                    }
                    // The factor label is shown first, then the panel scale is set to match the
                    // step.
                    startZoomCountTime()
                    setCurrentZoomNum()
                }
                LogUtils.e(
                    "获取长短变焦  videoChn：${item.videoChn} " +
                            "zoomChn：${item.zoomChn[viewMode.nowChannel].toInt()} " +
                            "zoomNum：${item.zoomNum[viewMode.nowChannel].toInt()} " +
                            "MaxNum：${item.zoomMaxNum[viewMode.nowChannel].toInt()}"
                )
            }


        })
        // Each confirmed set stores the step per did, which the next zoom info read uses through
        // getDeviceZoomNum.
        viewMode.setZoomInfoLiveData.observe(this, Observer {
            LogUtils.e(
                "设置长短变焦 " +
                        "videoChn：${it.videoChn} " +
                        "zoomChn：${it.zoomChn.toInt()} " +
                        "zoomNum：${it.zoomNum.toInt()} "
            )
            DeviceInfoSp.setDeviceZoomNum(viewMode.deviceInfo.did, it.zoomNum.toInt())
        })


        // Type 1 from the panel zooms in and any other type zooms out, both on the UI thread.
        binding.ipcVideoPanel.setShotCallBack { type ->
            runOnUI {
                if (type == 1) zoomAdd() else zoomMinus()
            }
        }

        // Three identical bars (default, the one with the translucent background, and landscape)
        // share the same handlers and the same touch timer.
        videoZoomAdd(binding.iZoom.ivZoomAdd)
        videoZoomMinus(binding.iZoom.ivZoomCut)
        videoZoomReset(binding.iZoom.ivZoomReset)

        binding.iSpZoom.root.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_4d000000_30)
        videoZoomAdd(binding.iSpZoom.ivZoomAdd)
        videoZoomMinus(binding.iSpZoom.ivZoomCut)
        videoZoomReset(binding.iSpZoom.ivZoomReset)

        videoZoomAdd(binding.iHpZoom.ivZoomAdd)
        videoZoomMinus(binding.iHpZoom.ivZoomCut)
        videoZoomReset(binding.iHpZoom.ivZoomReset)
    }

    private fun zoomAdd() {
        if (isZoomFlexed) setAddLengthZoom()

    }

    private fun zoomMinus() {
        if (isZoomFlexed) {
            setMinusLengthZoom()
        }
    }

    private fun getZoomCountTime(): CountTime {
        return zoomCountTime.value
    }

    private fun getTouchCountTIme(): CountTime {
        return touchCountTIme.value
    }

    /**
     * 添加段焦触摸放大监听
     */
    private fun videoZoomAdd(targetView: View){
        // Press cancels any repeat, installs zoomAdd as the tick callback and starts the timer;
        // release or cancel stops it. Returning true keeps the release coming.
        targetView.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN ->{
                    getTouchCountTIme().cancel()
                    getTouchCountTIme().call { _, _ ->
                        zoomAdd()
                    }
                    getTouchCountTIme().start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                    getTouchCountTIme().cancel()
                }
            }
            true
        }
    }

    /**
     * 添加段焦触摸缩小监听
     */
    private fun videoZoomMinus(targetView: View){
        // Same pattern as videoZoomAdd with zoomMinus.
        targetView.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN ->{
                    getTouchCountTIme().cancel()
                    getTouchCountTIme().call { _, _ ->
                        zoomMinus()
                    }
                    getTouchCountTIme().start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                    getTouchCountTIme().cancel()
                }
            }
            true
        }
    }

    /**
     * 添加段焦恢复监听
     */
    private fun videoZoomReset(targetView: View){
        // From a step at or above zoomMaxNum the reset goes to zoomMaxNum, otherwise to 0, so the
        // lens in use is kept. Example with zoomMaxNum 4: step 6 becomes 4, step 2 becomes 0. The
        // step is sent, the panel scale reset and the label shown.
        targetView.setOnClickListener {
            if (isZoomFlexed && zoomInfo != null){
                if (currentZoomNum >= zoomInfo!!.zoomMaxNum[viewMode.nowChannel]){
                    currentZoomNum = zoomInfo!!.zoomMaxNum[viewMode.nowChannel].toInt()
                }else{
                    currentZoomNum = 0
                }

                viewMode.setZoomInfo(zoomInfo!!.videoChn,viewMode.nowChannel.toByte(),currentZoomNum.toByte(),0x00)
                binding.ipcVideoPanel.resetScale(true)
                startZoomCountTime()
            }

        }

    }

    /**
     * 按当前段焦倍数设置画面缩放
     */
    private fun setCurrentZoomNum(){
        // Steps above zoomMaxNum scale by 1 + 0.25 for each step past it; steps from 1 to
        // zoomMaxNum - 1 scale by 1 + 0.25 per step; step 0 and step zoomMaxNum reset. Example
        // with zoomMaxNum 4: step 6 gives 1.5, step 2 gives 1.5, step 4 resets.
        if (zoomInfo == null)return
        if (currentZoomNum > zoomInfo!!.zoomMaxNum[viewMode.nowChannel]){
            val overNum = currentZoomNum - zoomInfo!!.zoomMaxNum[viewMode.nowChannel]
            binding.ipcVideoPanel.setScale(1 + 0.25f * overNum)
            return
        }
        if (currentZoomNum >= 1 && currentZoomNum < zoomInfo!!.zoomMaxNum[viewMode.nowChannel]){
            binding.ipcVideoPanel.setScale(1 + 0.25f * currentZoomNum)
            return
        }
        binding.ipcVideoPanel.resetScale()
    }

    /**
     * 添加段焦
     */
    private fun setAddLengthZoom(){
        // Refuses while a lens switch is pending or at maxZoomNum, otherwise goes up one step.
        if (zoomInfo == null)return
        if (isSwitchZoom > 0){
            showSuccessMsg(getString(R.string.live_screen_loading))
            return
        }
        if (currentZoomNum == maxZoomNum){
            showSuccessMsg(getString(R.string.live_screen_maximum))
            return
        }
        if (currentZoomNum < maxZoomNum){
            currentZoomNum += 1
        }

        // Reaching zoomMaxNum starts a lens switch: isSwitchZoom becomes 1 and the overlay freezes
        // at the previous step's scale. Example with zoomMaxNum 4: step 3 to 4 sends 4 and freezes
        // at 1.75.
        if (currentZoomNum == zoomInfo!!.zoomMaxNum[viewMode.nowChannel].toInt()){
            isSwitchZoom = 1
            val zoomMaxNum = zoomInfo!!.zoomMaxNum[viewMode.nowChannel]
            viewMode.setZoomInfo(zoomInfo!!.videoChn,viewMode.nowChannel.toByte(),zoomMaxNum,0x00)
            switchLengthZoomSecalXy(1 + 0.25f * (currentZoomNum - 1) )
            DeviceInfoSp.setDeviceIsSwitchCamera(viewMode.deviceInfo.did,false)
        }else{
            // Any other step is sent as is and the panel animates towards it; the switch-camera
            // flag is cleared in both branches.
            viewMode.setZoomInfo(zoomInfo!!.videoChn,viewMode.nowChannel.toByte(),currentZoomNum.toByte(),0x00)
            setLengthZoomSecalXy(true)
            DeviceInfoSp.setDeviceIsSwitchCamera(viewMode.deviceInfo.did,false)
        }

    }

    /**
     * 减少段焦
     */
    private fun setMinusLengthZoom(){
        // Refuses while a switch is pending or at step 0, otherwise goes down one step.
        if (zoomInfo == null)return
        if (isSwitchZoom > 0){
            showSuccessMsg(getString(R.string.live_screen_loading))
            return
        }
        if (currentZoomNum == 0){
            showSuccessMsg(getString(R.string.live_screen_minimum))
            return
        }
        if (currentZoomNum > 0){
            currentZoomNum -= 1
        }
        // Dropping to zoomMaxNum - 1 switches back: isSwitchZoom becomes 2, step 1 is sent rather
        // than the new step, the overlay freezes at 1x, and the flag is set so the next zoom info
        // read moves step 1 to 4.
        if (currentZoomNum == zoomInfo!!.zoomMaxNum[viewMode.nowChannel] - 1){
            isSwitchZoom = 2
            viewMode.setZoomInfo(zoomInfo!!.videoChn,viewMode.nowChannel.toByte(),0x01,0x00)
            switchLengthZoomSecalXy(1f)
            DeviceInfoSp.setDeviceIsSwitchCamera(viewMode.deviceInfo.did,true)
        }else{
            viewMode.setZoomInfo(zoomInfo!!.videoChn,viewMode.nowChannel.toByte(),currentZoomNum.toByte(),0x00)
            setLengthZoomSecalXy(false)
            DeviceInfoSp.setDeviceIsSwitchCamera(viewMode.deviceInfo.did,false)
        }
    }

    /**
     * 设置段焦画面
     */
    private fun setLengthZoomSecalXy(isAdd:Boolean){

        // Only channel 0 is animated; other channels get only the factor label.
        startZoomCountTime()
        when(viewMode.nowChannel){
            0 ->{
                setDeviceZoomScaleXy(binding.ipcVideoPanel,binding.ivVideoPanelOne,isAdd)
            }
        }
    }

    /**
     * 切换段焦画面
     */
    private fun switchLengthZoomSecalXy(secalXy:Float){
        // Freezes a 1280 by 720 snapshot in the overlay at the given scale, so the picture holds
        // steady while the lens changes.
        startZoomCountTime()
        binding.ivVideoPanelOne.scaleX = secalXy
        binding.ivVideoPanelOne.scaleY = secalXy
        val bitmap = binding.ipcVideoPanel.getBitmap(1280,720)
        binding.ivVideoPanelOne.setImageBitmap(bitmap)
        binding.ivVideoPanelOne.visibility = View.VISIBLE
        binding.ivVideoPanelOne.alpha = 1f
    }

    /**
     * 设备焦距缩放，但是并不保证与设备返回一致，只是为了视觉效果
     */
    private fun setDeviceZoomScaleXy(videoPanel:IPCVideoViewPanel,ivVideoPanel: ImageView,isAdd: Boolean){
        // Each run sets the scale and a fresh snapshot, then reposts itself after 50 ms until
        // count reaches 0. From 1000 in steps of 50 that is 21 runs, about one second.
        var count = 1000
        videoPanel.postDelayed(object : Runnable{
            override fun run() {
                if (count > 0){
                    count -= 50
                    videoPanel.postDelayed(this,50)
                }
                // Zooming in targets 1 + 0.25 times the new step; zooming out targets one step
                // higher. Example at new step 2: in gives 1.5, out gives 1.75.
                val targetScale = (if (isAdd) 1 + 0.25f * currentZoomNum else  1 + 0.25f * (currentZoomNum + 1)).toString()
                videoPanel.setScale(targetScale.toFloat())
                val bitmap = videoPanel.getBitmap(1280,720)
                ivVideoPanel.setImageBitmap(bitmap)
                ivVideoPanel.visibility = View.VISIBLE
                ivVideoPanel.alpha = 1f
            }
        }, 50)
    }

    /**
     * 开启段焦倍数显示时间
     */
    private fun startZoomCountTime(){
        // The shown factor is step times the device's cloud factor, and a factor of 0 or below
        // falls back to 10. Example: step 3 with no factor gives "30x"; step 0 always shows "1x".
        if (zoomInfo != null){
            var factor = DeviceInfoSp.getDeviceConfigOnCloud(viewMode.deviceInfo.did)
            if (factor <= 0){
                factor = 10
            }
            if (currentZoomNum == 0){
                binding.tvZoomScale.text = "1x"
            }else{
                binding.tvZoomScale.text = "${currentZoomNum * factor}x"
            }
            getZoomCountTime().cancel()
            binding.tvZoomScale.layoutParams = binding.tvZoomScale.layoutParams.apply {
                this as FrameLayout.LayoutParams
                // The label sits 155dp up in landscape, above the bottom bar, and 15dp up in
                // portrait.
                this.bottomMargin = Screen.dip2px(requireActivity(), if (requireActivity().isLandscape()) 155f else 15f)
            }
            binding.tvZoomScale.visibility = View.VISIBLE
            binding.tvZoomScale.bringToFront()
            // The timer is cancelled and restarted on every call, so the label hides three ticks
            // after the last zoom change.
            getZoomCountTime().call { count, _ ->
                if (count.toInt() == 3){
                    binding.tvZoomScale.visibility = View.GONE
                }
            }
            getZoomCountTime().start()
        }
    }

    /**
     * 显示ipc zoom
     */
    private fun showIpcZoom(){
        // The landscape zoom bar needs landscape, zoom info and visible landscape controls; the
        // frame around it needs only landscape and visible controls.
        val landscape = requireActivity().isLandscape()
        val isRequestZoom = if (landscape){
            if (binding.llHpBottomLayout.visibility == View.VISIBLE) 1 else 0
        }else{
            if (binding.llKbsLayout.visibility == View.VISIBLE) 1 else 0
        }

        binding.iHpZoom.root.visibility =  if (landscape && zoomInfo != null && isRequestZoom == 1 )  View.VISIBLE else View.GONE
        LogUtils.e("---kkk showIpcZoom $landscape ${zoomInfo?.toJson()}")
        binding.flHpZoom.visibility = if (landscape && isRequestZoom == 1) View.VISIBLE else View.GONE
        binding.flHpZoom.bringToFront()
    }

    /**
     * Turns on event registration for this fragment so onCloudPayResult and onAiAlarmPlayResult
     * are delivered.
     */
    override fun isRegisterEvent(): Boolean {
        return true
    }
}
