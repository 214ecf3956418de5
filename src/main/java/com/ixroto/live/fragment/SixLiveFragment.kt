/*
 * Drives a live-view screen for one device whose stream carries up to six camera panels. The
 * panels are laid out as a grid, as one enlarged camera, as a stacked column or, in landscape, as
 * a full-size panel with a thumbnail column. onDate subscribes to the activity-scoped
 * LiveViewModel and registers the permission launchers, and onViewBing builds each view group.
 * User actions then call back into the view model for live start, talk, PTZ, flip, light and
 * calibration. Shared fields such as currPtzIpc, spBigCameraIndex, nowVideoQuality, liveOnline,
 * isTalk and isVideoRecord tie the handlers together: switchCurrPtz, ptzEnable, realStartLive and
 * setHpRenderMode all read them. Lifecycle callbacks restart or stop the stream, close talk and
 * recording, and run a viewing-time countdown, while purchase, cloud-order and AI banners follow
 * the device info and event-bus posts.
 */
package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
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
import androidx.lifecycle.Observer
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus.CONNECTING
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus.CONNECT_OFFLINE
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE
import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS
import com.ixroto.base.bean.Suit
import com.ixroto.base.utils.WebViewUtil
import kotlin.math.abs
import androidx.core.view.isVisible
import com.google.common.eventbus.Subscribe
import com.ixroto.base.event.Event
import com.ixroto.base.extra.resetBorderUI
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import ppcs.sdk.cmd.CMD
import com.ixroto.base.event.EventBusUtil
import com.sdk.media.IPCVideoViewPanel
import com.ixroto.base.bean.AiSrData
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.live.dialog.SupportAiDialog
import com.ixroto.live.dialog.UpgradeAiDialog
import com.sdk.media.MediaInterface
import ppcs.sdk.P2pSDK
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.animation.AnticipateInterpolator
import android.widget.TextView
import com.ixroto.base.view.popup.PopupMenu
import razerdp.basepopup.BasePopupWindow
import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.ixroto.base.utils.Screen
import com.sdk.util.DpUtil
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import com.ixroto.base.extra.visible
import com.ixroto.base.extra.gone
import android.Manifest
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.live.dialog.AutoAdjustDialog
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import android.widget.FrameLayout
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.screenShotAction
import android.content.res.Configuration
import com.ixroto.base.extra.saveToCache
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.live.adapter.decoration.GridDivider
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.ixroto.base.extra.slicing
import com.ixroto.live.dialog.LightSettingDialog
import android.graphics.RectF
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import android.view.GestureDetector
import androidx.viewpager2.widget.ViewPager2
import com.miterel.aisee.live.R as LIVE_R

/**
 * getViewBind supplies the binding type; onDate and onViewBing are the two overridden setup hooks,
 * the first wiring observers and launchers and the second building the views.
 */
class SixLiveFragment :
    BaseFragment<LiveSixRealLiveFragmentBinding>() {
    private var nowBigCameraIndex = 0 //选中放大摄像头索引

    /**
     * True while the stacked three-camera layout is expanded; switchSpBigCamera ignores taps in
     * that state, and switchToThreeMode and switchLandscapeView reset it.
     */
    private var isThreeExpandMode = false

    /**
     * The page adapter is built with this count and the pager keeps this many pages offscreen;
     * initVpScale and vpOsd loop over indexes 0 to 5 to match.
     */
    private val pageCount = 6

    /**
     * The first onResume only clears this flag; live is restarted from the second resume on, when
     * the fragment returns from a pause.
     */
    private var isFirstCome: Boolean = true

    /**
     * Panel index 0 to 5 that PTZ commands target and whose border is highlighted; it changes only
     * through switchCurrPtz and is read by ptzEnable.
     */
    private var currPtzIpc = 0 // 初始化当前Ptz选中通道,默认为 0

    /**
     * Assigned in onDate; its result callback runs startVideoRecord when the permission is
     * granted.
     */
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    /**
     * Microphone launcher; a grant runs startRecord, which is the talk path, not video recording.
     */
    private lateinit var permissionLaunch: ActivityResultLauncher<String>

    /**
     * Media or storage launcher for screenshots; a grant runs screenShot.
     */
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    /**
     * Written only by switchToFiveLive; switchLiveUI reads it to decide whether a toggle lands in
     * five or three mode.
     */
    private var isFiveMode = false

    //AI服务提示
    private var isAiServiceHint: Boolean = false

    //云订单开关
    private var isOrderHint: Boolean = false

    /**
     * Set in the decode callback when AI is enabled and the decoded frame is 480x272 or 960x540;
     * the quality menu then leaves AI rendering on unless the change starts from or goes to SD.
     */
    private var is960Or480 = false

    //是否处于离线状态
    private var isOffLine: Boolean = false

    /**
     * Only startRecord sets it true; the talk buttons, settingLiveUI, the failed-talk observer and
     * dealRecordVideoingAndTalkingExit clear it alongside endRecord.
     */
    private var isTalk = false //是否对讲中

    /**
     * Lets the recording timer stop the recording once at the ten-minute mark even though every
     * later tick still passes the time test; startVideoRecord clears it.
     */
    private var isRecordingStopped = false

    /**
     * True when the landscape thumbnail column is collapsed; arrowHp stores it and the arrow
     * button flips it.
     */
    private var isArrowHp = false

    /**
     * Sound is played only through panel one, and voiceAction is the only writer.
     */
    private var isPlaySound = false; //是否播放声音

    /**
     * Count of bitrate updates seen; initKBSView polls battery and SIM when it is a multiple of
     * 10, so on the first update and every tenth one after.
     */
    private var time = 0

    /**
     * Blocks a second screenshot chain until the sixth panel's callback clears it.
     */
    private var screenShoting = false

    /**
     * True while one camera is enlarged in portrait or after the switch to landscape; it decides
     * whether a double tap asks for the middle stream and whether a portrait quality change
     * restarts the stream.
     */
    private var nowVideoPanelIsBig = false

    /**
     * Set by the calibration menu items before getDeviceInfo_2; the next deviceInfoLiveData value
     * consumes it and starts the PTZ calibration.
     */
    private var nowIsAutoAdjust: Boolean = false

    // 当前画面翻转状态
    private var videoFlipLiveData: Int = 0

    /**
     * Values follow the mapping used in showVideoQualityPopup; initLastVideoQuality replaces this
     * default with the value stored for the device.
     */
    private var nowVideoQuality = 2 //默认 2

    /**
     * Quality before the latest menu pick; compared with the new pick to decide AI animation and
     * used to roll back when AI HD opens the purchase page instead.
     */
    private var lastVideoQuality: Int = 0

    private var isVideoRecord = false//是否录制视频

    /**
     * Last connection state handed to settingLiveUI; every ptzEnable call passes it, so the PTZ
     * controls stay disabled while offline.
     */
    private var liveOnline: Boolean = false

    /**
     * One-shot guard for initAiServiceHint, which panel one's decode callback can reach on every
     * frame size report.
     */
    private var fistAiHint = true

    /**
     * Passed by closeTimeout to showTimeOutDialog for low-power types; it equals their countdown
     * length in showDeviceTimeOut, so it selects the dialog branch there.
     */
    private val LowTime: Long = 300

    /**
     * Same role as LowTime for LTE types, matching their 600-second countdown.
     */
    private val LteTime: Long = 600

    /**
     * Lazy because requireContext needs an attached fragment; its six texture views are the pager
     * pages, and initScrollView lets the small panels reuse their media.
     */
    private val pageAdapter by lazy {
        FourLivePageAdapter(requireContext(), pageCount)
    }

    /**
     * Scoped to the activity, so every fragment of that activity shares this view model and its
     * device info.
     */
    private val viewMode by lazy { ViewModelProvider(requireActivity()).get(LiveViewModel::class.java) }

    /**
     * Recording file names for panels one to six; startVideoRecord fills them with millisecond
     * timestamps and endVideoRecord clears them after copying, so an empty first name means there
     * is nothing to finalize.
     */
    private var nowFileNameOne = "";//拍照名字1

    private var nowFileNameTwo = "";//拍照名字2

    private var nowFileNameThree = "";//拍照名字3

    private var nowFileNameFour = "";//拍照名字4

    private var nowFileNameFive = "";//拍照名字5

    private var nowFileNameSix = "";//拍照名字6

    /**
     * Working paths each panel records into; endVideoRecord copies each file to the path
     * createVideoPath returns when its last argument is false.
     */
    private var nowPathOne = "";//拍照路径1

    private var nowPathTwo = "";//拍照路径2

    private var nowPathThree = "";//拍照路径3

    private var nowPathFour = "";//拍照路径4

    private var nowPathFive = "";//拍照路径5

    private var nowPathSix = "";//拍照路径6

    /**
     * -2 until the first layout, 0 for the grid and 1 to 6 for the enlarged camera, one more than
     * its panel index; startLive asks for the middle stream only when it is 0.
     */
    private var spBigCameraIndex = -2//选中放大摄像头index

    /**
     * Reads countTimeLookDelegate, declared further down; the lazy body runs on first use, after
     * all fields are set, so the declaration order does no harm.
     */
    private val countTimeLook by lazy { countTimeLookDelegate.value }

    /**
     * Holds the mm:ss recording label; the record button treats an empty buffer as not recording.
     */
    private val recordTimeStringBuffer by lazy { StringBuffer() }

    /**
     * Counts the seconds of the AI upgrade banner shown by showAiUpgrageHint.
     */
    private var aiCountTime: CountTime = CountTime(lifecycleScope)

    /**
     * Drives the recording label and the ten-minute stop in startVideoRecord.
     */
    private val countTime by lazy { CountTime() }

    /**
     * Adapter for the vpPage menu; initMenuView dispatches its clicks by position.
     */
    private val videoPageAdapter: ViewPageAdapter by lazy { ViewPageAdapter() }

    // AI helper bound to the first four video panels
    private val aiWh by lazy {
        // Lazy so the binding exists before the four panels are read; initKBSView takes the
        // quality label from it and onDate sets its badge callback.
        AiWh.newAiWh(
            requireActivity(),
            mutableListOf(binding.ipcVideoOne, binding.ipcVideoTwo, binding.ipcVideoThree, binding.ipcVideoFour),
            viewMode.deviceInfo
        )
    }

    /**
     * Inflated from the fragment's own layoutInflater with no parent.
     */
    override fun getViewBind(): LiveSixRealLiveFragmentBinding {
        return LiveSixRealLiveFragmentBinding.inflate(layoutInflater)
    }

    /**
     * One timer shared by every zoom button, so pressing any zoom button cancels a repeat still
     * running from another.
     */
    private val touchZoomCountTime by lazy { CountTime() }

    /**
     * Holds three items, or four when the device supports auto adjust; clicks are matched by icon
     * rather than by position because the calibration entry may be missing.
     */
    private val commonList by lazy {
        ArrayList<GridPageAdapter.Menu>().apply {
            add(
                GridPageAdapter.Menu(
                    R.string.ptz,
                    R.mipmap.ic_ptz,
                    R.mipmap.ic_ptz, false
                )
            )
            add(
                GridPageAdapter.Menu(
                    R.string.picture_flip,
                    R.mipmap.ic_reversal,
                    R.mipmap.ic_reversal, false
                )
            )
            // When present, the calibration item sits before the light item and shifts the light
            // item's position.
            if (viewMode.isAutoAdjust()) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration, false
                    )
                )
            }
            add(
                GridPageAdapter.Menu(
                    R.string.device_light,
                    R.mipmap.ic_light,
                    R.mipmap.ic_light, false
                )
            )
        }
    }

    /**
     * isAutoFill is cleared before the data is added; initCommonMenu attaches this adapter to
     * rvCommon.
     */
    private val commonAdapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(commonList)
        }
    }

    /**
     * Items 0 to 2 carry their own icon view and text labels and line up with the companion
     * indexes; the later items carry icons only.
     */
    private val menuList by lazy {

        ArrayList<GridPageAdapter.Menu>().apply {
            //0
            add(
                GridPageAdapter.Menu(
                    R.string.voice, R.mipmap.ic_no_voice,
                    R.mipmap.ic_voice, false, binding.ivVoice
                )
            )
            //1
            add(
                GridPageAdapter.Menu(
                    R.string.record, R.mipmap.ic_no_record,
                    R.mipmap.ic_record, false, binding.ivRecord,
                    mutableListOf(binding.tvRecord, binding.tvHpRecord)
                )
            )
            //2
            add(
                GridPageAdapter.Menu(
                    R.string.talk, R.mipmap.ic_no_mic,
                    R.mipmap.ic_mic, false, binding.ivTalk,
                    mutableListOf(binding.tvTalk, binding.tvHpTalk)
                )
            )
            add(
                GridPageAdapter.Menu(
                    R.string.ptz,
                    R.mipmap.ic_ptz,
                    R.mipmap.ic_ptz, false
                )
            )

            add(
                GridPageAdapter.Menu(
                    R.string.screen_shot,
                    R.mipmap.ic_screen_shot,
                    R.mipmap.ic_screen_shot, false
                )
            )

            add(
                GridPageAdapter.Menu(
                    R.string.origin_panel, R.mipmap.ic_origin,
                    R.mipmap.ic_origin, false
                )
            )
            // With auto adjust the list has seven items, otherwise six; initRvMenu sizes the
            // divider from this count.
            if (viewMode.isAutoAdjust()) {
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration, R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration, false
                    )
                )
            }
        }
    }

    /**
     * Attached to rvMenu; voiceAction, the talk methods and the recording methods refresh items 0,
     * 1 and 2 in place.
     */
    private val adapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(menuList)
        }
    }

    /**
     * Positions of the voice, record and talk items in menuList; the refresh calls in this class
     * pass the same numbers as literals.
     */
    companion object {
        const val ADAPTER_VOICE_INDEX = 0
        const val ADAPTER_RECORD_INDEX = 1
        const val ADAPTER_TALK_INDEX = 2
    }

    /**
     * Registers every LiveData observer with the fragment as owner, then the three permission
     * launchers, which must be registered while the fragment is created and before it starts. It
     * also sends the first queries: light mode, PTZ channel info, AI message count, 4G limit and
     * device config.
     */
    override fun onDate(savedInstanceState: Bundle?) {

        //收到数据代表播放成功
        viewMode.videoDataComeLiveData.observe(this, Observer {
            // Any video data means playback has begun, so the loading overlay is hidden.
            binding.llLoading.visibility = View.GONE
        })

        // Reply to getDeviceInfo_2, requested on each successful connect and by the calibration
        // items; only a pending calibration flag turns it into a PTZ adjust start.
        viewMode.deviceInfoLiveData.observe(this, Observer {
            hindLoading()
            if(nowIsAutoAdjust){
                nowIsAutoAdjust = false
                viewMode.initAdJustPtz()
                showAutoAdjustLoadingDialog()
            }

        })

        // A value of 0 means the adjust start succeeded; the stored device-info reply then
        // supplies the model bytes autoAdjust reads, and a null reply does nothing.
        viewMode.autoJustInitLiveData.observe(this, Observer {
            if(it == 0){
                val deviceInfo = viewMode.deviceInfoResp
                deviceInfo?.let {
                    autoAdjust(it)
                }
            }
        })

        // A non-zero result means talk could not start, so the talk UI is closed and an error
        // shown.
        viewMode.startSpeakLiveData.observe(this, Observer {
            if (it.result != 0){
                endRecord()
                isTalk = false
                showErrorMsg(getString(R.string.speak_be_used))
            }
        })

        // Only a true value shows the overlay; connectFailLiveData below hides it again.
        viewMode.reConnectLiveData.observe(this, Observer {
            if (it){
                binding.llLoading.visibility = View.VISIBLE
            }
        })
        viewMode.connectFailLiveData.observe(this, Observer {
            binding.llLoading.visibility = View.GONE
        })
        // Modes 1 to 3 are the three light-popup entries; the icon is shown only in portrait and
        // this observer never hides it.
        viewMode.getLightModeLiveData.observe(this, Observer {
            if (it in 1..3 && !requireActivity().isLandscape()){
                binding.ivLight.visibility = View.VISIBLE
            }
        })
        // The first query goes out before the set observer is attached; after every set reply the
        // mode is read again so getLightModeLiveData matches the device.
        viewMode.getLightMode()
        viewMode.setLightModeLiveData.observe(this, Observer {
            hindLoading()
            viewMode.getLightMode()
        })
        // nResult 0 marks the UI online and starts the viewing countdown; for low-power types a
        // failure offers to delete the device, and all three delete callbacks hide the loading
        // dialog.
        viewMode.liveStartLiveData.observe(this, Observer {
            if (it.nResult==0){
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            }else{
                 LogUtils.e("直播的码流开启失败:${it.nResult}")
                if(DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)){
                    showConfirmDialog(
                        getString(R.string.device_password_error),
                        {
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
        })

        //动态权限请求的结果处理
        videoPermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            // A grant starts recording at once; a refusal shows the storage hint and records
            // nothing.
            if (it){
                startVideoRecord()
            }else{
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }
        picturePermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            // A granted permission takes the screenshot; a refusal is reported.
            if (it){
                screenShot()
            }else{
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }
        // A grant starts talk through startRecord; a refusal shows the microphone hint.
        permissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if (it){
                startRecord()
            }else{
                showErrorMsg(getString(R.string.no_record_permission_hint))
            }
        }

        // Every status other than success counts as offline for the overlay and the controls;
        // isOffLine changes only for the four listed statuses, so any other status keeps its
        // previous value.
        viewMode.getDevStateData.observe(this, Observer {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            val connectStatus = it.value == CONNECT_SUCCESS.value
            binding.llLoading.visibility = if (connectStatus) View.GONE else View.VISIBLE
            settingLiveUI(connectStatus)
            if (connectStatus){
                // Device info is requested on each successful connect; its reply also hides
                // loading and drives a pending calibration.
                viewMode.getDeviceInfo_2()
            }
            when(it.value){
                CONNECT_SUCCESS.value -> {
                    isOffLine = false
                }
                CONNECTING.value,CONNECT_OFFLINE.value,CONNECT_REASONING_OFFLINE.value -> {
                    isOffLine = true
                }
            }
        })


        // The PTZ channel list arrives after the views are built, so enablement is worked out
        // again once it is ready.
        viewMode.ptzInfoListInit.observe(this, Observer {
            ptzEnable(liveOnline)
        })
        viewMode.getPtzChannelInfo()




        // Shows or hides the "new" badge on both quality labels together.
        aiWh.tvNewAction = {
            binding.tvQualityNew.visibility = if (it) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility = if (it) View.VISIBLE else View.GONE
        }

        // Today's AI message count is asked for only when AI alarm is supported, no smart alarm is
        // held and the stored hint flag allows it; the reply goes to aiCheckMsgdialog.
        if (viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm() && DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)){
            viewMode.getMessageCount(viewMode.deviceInfo.did, getCurrentTimeMMDD())
        }

        viewMode.messageCountLiveData.observe(this, Observer {
            aiCheckMsgdialog(it)
        })


        // The banner appears only when the view model's processing of the order list gives a
        // non-empty result; an empty result leaves it as it is.
        viewMode.deviceOrderLiveData.observe(this, Observer {
            if (viewMode.dealDeviceOrderLiveData(requireContext()).isEmpty()){
                return@Observer
            }else{
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }

        })

        // Suit time can also show the cloud-order banner; both observers set isOrderHint.
        viewMode.deviceSuitTimeLiveData.observe(this, Observer {
            if (viewMode.dealDeviceSuitTimeLiveData(requireContext()).isNotEmpty()){
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        })

        // The query goes out before the observer attaches, and LiveData still hands the latest
        // value to the new observer. Every value refreshes the 4G banner, and a true value also
        // reports a point.
        viewMode.query4GLimitSpeed()
        viewMode.limit4gStateLiveData.observe(this,{
            showLteBuyUI()
            if (it){
                PointUtil.appPoint(viewMode.deviceInfo,"a3","A8","Q30","1")
            }
        })

        // Device config is fetched only for types passing isLongShorFocal, the same types that
        // hide the zoom controls.
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)){
            viewMode.getDeviceConfig()
        }

    }

    /**
     * liveOnline is stored first because ptzEnable at the end reads it; going offline also ends
     * sound, talk and any recording, and endRecord runs even when no talk was active.
     */
    private fun settingLiveUI(isOnline: Boolean) {
        liveOnline = isOnline
        //如果是设备离线状态，则关闭录制，关闭声音播放
        if (!liveOnline) {
            voiceAction(false)
            endRecord()
            isTalk = false
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()
            }
        }
        ptzEnable(liveOnline)
    }

    /// 声音控制(playSound 是否播放声音) -> Unit
    private fun voiceAction(playSound: Boolean) {
        // Only panel one plays or stops sound; the landscape icon and menu item 0 follow the new
        // state.
        isPlaySound = playSound
        if (isPlaySound) {
            binding.ipcVideoOne.playSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_voice)

        } else {
            binding.ipcVideoOne.stopSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_no_voice)

        }
        adapter.refresh(0, isPlaySound)
    }

    /**
     * Runs the view setup in a fixed order. portraitView applies the grid before initLiveView
     * wires the panels, and initLastVideoQuality runs last so its stored quality label replaces
     * the one initKBSView read from aiWh. initBuyView runs after dealCloudHook and
     * dealAiAlarmHook, so at this point its click listeners on the two shared buy views are the
     * active ones.
     */
    override fun onViewBing() {
        //标题栏
        initTitleBarView()
        //竖屏显示的菜单
        initMenuView()
        //横屏显示的菜单
        initHpMenuView()
        //竖屏UI
        portraitView()
        //视频相关
        initLiveView()
        //KBS显示的界面
        initKBSView()
        //清晰度
        initVideoQualityView()
        //电池电量
        initBatteryView()
        //4G相关
        initLteView()
        //权限功能的展示处理
        initPermissionFunctionView()
        //视频面板监听
        initVideoPanelListener()
        //云台的操作监听
        initPtzListener()
        initFakeTimeView()
        //初始化云套餐
        initCloudOrderView()
        //云套餐处理
        dealCloudHook()
        //智能报警处理
        dealAiAlarmHook()
        //处理4G网络卡慢功能显示
        initLteLagging()
        // 初始化购买界面
        initBuyView()
        //滑动view
        initScrollView()
        // 小度AI提示
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            // At setup the service hint is tried only when the stored hint flag is already set;
            // otherwise it waits for a decoded frame.
            initAiServiceHint()
        }
        //获取上次设置的视频清晰度
        initLastVideoQuality()

    }

    /**
     * An unknown stored value keeps the SD label while nowVideoQuality keeps the stored number.
     */
    private fun initLastVideoQuality() {
        var visibilityQuality: String = getString(R.string.sd)
        nowVideoQuality =
            DeviceInfoSp.getLastVideoQuality(viewMode.deviceInfo.did)
        // 1, 2 and 3 map to HD, SD and AI HD, the same mapping the quality popup uses.
        if (nowVideoQuality == 1) {
            visibilityQuality = getString(R.string.hd)
        }
        if (nowVideoQuality == 2) {
            visibilityQuality = getString(R.string.sd)
        }

        if (nowVideoQuality == 3) {
            visibilityQuality = getString(R.string.ai_hd)
        }
        binding.tvVideoQuality.text = visibilityQuality
        binding.tvHpVideoQuality.text = visibilityQuality
    }

    /**
     * Builds the purchase strip from device info: each entry shows only when the device supports
     * it, and the strip itself hides when none of the cloud, 4G or AI helper entries is visible. A
     * device id of -1 hides the whole strip and skips everything else.
     */
    private fun initBuyView() {
        if (viewMode.deviceInfo.id == -1L) {
            binding.scBuy.root.visibility = View.GONE
            return
        }

        // The cloud entry's visibility is set again further down with the same test.
        binding.scBuy.flBuyCloudStorage.visibility =
            if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuyAiMessage.visibility =
            if (viewMode.deviceInfo.isSupportAiAlarm()) View.VISIBLE else View.GONE

        // An exposure point is reported for each offer the device supports, every time this runs;
        // the click handlers below report the click points.
        if (viewMode.deviceInfo.isSupportCloud()) {

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L74", "1", p15 = "020", p16 = "1")

        }

        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L76", "1")

        }

        if (viewMode.deviceInfo.isAiVoice) {

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A7", "bannerexp", "1", p15 = "021", p16 = "3")

        }


        // dealCloudHook and dealAiAlarmHook also put listeners on the cloud and AI-message views;
        // whichever ran last handles the tap, and onResume runs those two again.
        binding.scBuy.flBuyCloudStorage.setOnClickListener {


            toBuyCloudStorage()

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L75", "2", p15 = "020", p16 = "1")

        }

        binding.scBuy.flBuy4g.setOnClickListener {

            toBuy4G()

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L77", "2")

        }
        binding.scBuy.flXiaoduAi.setOnClickListener {
            WebViewUtil.gotoBuyXiaoDuAi(requireContext(), viewMode.deviceInfo)

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A7", "bannerclick", "2", p15 = "021", p16 = "3")
        }

        binding.scBuy.flBuyAiMessage.setOnClickListener {

            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "11", viewMode.deviceInfo)


        }

        binding.scBuy.flBuyCloudStorage.visibility =
            if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE

        binding.scBuy.flBuy4g.visibility =
            if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) View.VISIBLE else View.GONE

        binding.scBuy.flXiaoduAi.visibility =
            if (viewMode.deviceInfo.isAiVoice) View.VISIBLE else View.GONE
        // The helper's subscription status is fetched only when its entry is visible.
        if (binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) {
            getAiHelperSetting()

        }


        // The AI message entry does not count toward showing the strip.
        binding.scBuy.root.visibility =
            if (binding.scBuy.flBuyCloudStorage.visibility == View.VISIBLE || binding.scBuy.flBuy4g.visibility == View.VISIBLE || binding.scBuy.flXiaoduAi.visibility == View.VISIBLE
            ) View.VISIBLE else
                View.GONE
        //云存储
        when (viewMode.deviceInfo.cstoSuitState) {
            "0" -> {
                // Cloud states "0" to "3" map to the activation, in-use, expiring and expired
                // labels; states "2" and "3" also set the renew text of the cloud-order banner,
                // and any other state leaves the label untouched.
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
        //ai消息
        when (viewMode.deviceInfo.smartAlarmState) {
            "1" -> {
                // For states "1" and "2" the upgrade label appears only when the device has no
                // sound smart alarm and supports the senior AI alarm; otherwise the state's own
                // label is used.
                if (viewMode.deviceInfo.isHaveSoundSmartAlarm() || !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                }

            }
            "2" -> {

                if (viewMode.deviceInfo.isHaveSoundSmartAlarm() || !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                    binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                }
            }
            "3" -> {
                binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
            }
            else -> {
                // Any state other than "1" to "3", empty included, shows the label for a new AI
                // service.
                binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
            }
        }


    }

    private fun getAiHelperSetting() {
        // Answers asynchronously: status "1" hides the state label, "2" and "3" show expired and
        // expiring, and any other status shows the activation label.
        viewMode.getAiDeviceSuit {
            when (it.status) {
                "1" -> {
                    binding.scBuy.tvXiaoduAiState?.visibility = View.GONE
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

    /**
     * Opens the cloud purchase page with source "0".
     */
    private fun toBuyCloudStorage() {
        WebViewUtil.gotoBuyCloud(
            requireContext(), viewMode.deviceInfo, "0"
        )
    }

    /**
     * 处理云套餐显示
     */
    private fun dealCloudHook() {
        // Refreshes the cloud label from cstoSuitState; it runs at setup and again on every
        // resume. State "0" also stores the current time as the cloud-order show time, and the
        // click handler passes whether the device is low power.
        viewMode.deviceInfo

        // 套餐剩余天数（当前未使用）
        val value: Suit? = viewMode.deviceSuitTimeLiveData.value
        if (value != null && value.seconds.isNotEmpty()) {
            val days = abs(value.seconds.toInt()) / 86400
        }

        binding.scBuy.apply {
            when (viewMode.deviceInfo.cstoSuitState) {
                "0" -> {
                    tvBuyCloudState.setText(R.string.will_activation)

                    // Each pass in state "0" overwrites the stored time, so the latest resume
                    // wins.
                    DeviceInfoSp.setDeviceCloudOrderShow(
                        viewMode.deviceInfo.did, System.currentTimeMillis()
                    )

                }
                "1" -> {


                    tvBuyCloudState.setText(R.string.in_use)

                }
                "2" -> {
                    tvBuyCloudState.setText(R.string.will_expire)

                    binding.cloudOrderView.tvOrderHint.text =
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay2)

                }
                "3" -> {
                    tvBuyCloudState.setText(R.string.be_expire)
                    binding.cloudOrderView.tvOrderHint.text =
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay3)

                }
            }

            // Replaces the listener initBuyView put on the same view; this one adds the low-power
            // flag.
            flBuyCloudStorage.setOnClickListener {
                WebViewUtil.gotoBuyCloud(
                    requireContext(), viewMode.deviceInfo, "0",
                    DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)
                )
            }

        }

    }

    /**
     * 处理智能告警状态
     */
    private fun dealAiAlarmHook() {
        // Shows the AI message entry only when supported and reports an exposure point on every
        // run; the label follows the same state rules as initBuyView.
        val deviceInfo = viewMode.deviceInfo
        binding.scBuy.flBuyAiMessage.isVisible = deviceInfo.isSupportAiAlarm
        if (deviceInfo.isSupportAiAlarm) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11", "Bj74", "1")
        }
        when (deviceInfo.smartAlarmState) {
            "1" -> {
                val did = viewMode.deviceInfo.did
                val isHaveSoundSmartAlarm = viewMode.deviceInfo.isHaveSoundSmartAlarm
                // Upgrade label only when the device lacks a sound smart alarm but supports the
                // senior AI alarm; otherwise the protecting label.
                if (!isHaveSoundSmartAlarm && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(did)) {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                }
            }

            "2" -> {
                val did = viewMode.deviceInfo.did
                val isHaveSoundSmartAlarm = viewMode.deviceInfo.isHaveSoundSmartAlarm
                if (!isHaveSoundSmartAlarm && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(did)) {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
                }
            }

            "3" -> {
                binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
            }

            else -> {
                binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
            }
        }

        // Opens the AI alarm page with source "0" and reports the click; replaces the listener
        // initBuyView set.
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "0",viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11", "Bj75", "2")
        }
    }

    /**
     * 初始化流量限速
     */
    private fun initLteLagging() {
        // The upgrade button on the 4G lag banner goes through laggingLteUpgrade, then reports the
        // click.
        binding.iLteLaggingLayout.tvUpgrade.setOnClickListener {
            laggingLteUpgrade()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q31", "2")
        }
    }

    /**
     * 处理流量升级按钮
     */
    private fun laggingLteUpgrade() {
        // Opens the 4G purchase page first, then calls reportLimitSpeedPaying on the view model.
        toBuy4G()
        viewMode.reportLimitSpeedPaying()
    }

    /**
     * 买4G流量卡
     */
    private fun toBuy4G() {
        // An empty SIM URL shows a notice and stops there; otherwise the page is opened from the
        // device info, not from the URL read here.
        val simBuyUrl = viewMode.deviceInfo.simBuyUrl

        if (simBuyUrl.isEmpty()) {
            val string = getString(R.string.no_out_lte_car)
            showConfirmDialog(string)
            return
        }

        val deviceInfo = viewMode.deviceInfo
        WebViewUtil.gotoBuyLteTraffic(requireActivity(), deviceInfo)
    }

    /**
     * 初始化云订单
     */
    private fun initCloudOrderView() {
        // Suit time and orders are queried first; their observers in onDate decide whether the
        // banner shows.
        queryDeviceSuitInfo()
        // Closing hides the banner and stores, per state, the close time and the remaining days.
        // Example: seconds "-259200" gives abs 259200 / 86400 = 3 days.
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.isVisible = false
            val suit = viewMode.deviceSuitTimeLiveData.value
            var day = 0
            if (suit != null && suit.seconds.isNotEmpty()) {
                day = abs(suit.seconds.toInt()) / (24 * 60 * 60)
            }
            // State "-2" stores only the show time; other states store nothing.
            when (viewMode.deviceInfo.cstoSuitState) {
                "3" -> {
                    val did = viewMode.deviceInfo.did
                    //更新过期弹框时间
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(
                        did,
                        "3", System.currentTimeMillis()
                    )
                    val did2 = viewMode.deviceInfo.did
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(did2, "3", day)//刷新时间
                }

                "2" -> {
                    val did = viewMode.deviceInfo.did
                    //更新过期弹框时间
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(
                        did,
                        "2", System.currentTimeMillis()
                    )
                    val did2 = viewMode.deviceInfo.did
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(did2, "2", day)//刷新时间
                }

                "-2" -> {
                    val did = viewMode.deviceInfo.did
                    //设置云订单弹窗
                    DeviceInfoSp.setDeviceCloudOrderShow(did, System.currentTimeMillis())
                }
            }
        }

        // Opens the renew page with the first order serialised as JSON; the click point is
        // reported whenever the order list exists, even when it is empty.
        binding.flCloudOrder.setOnClickListener {
            val list = viewMode.deviceOrderLiveData.value
            if (list != null) {
                if (list.size > 0) {
                    val orderJson = list[0].toJson()
                    WebViewUtil.gotoCloudRenew(
                        requireContext(),
                        viewMode.deviceInfo,
                        orderJson
                    )
                }
                viewMode.dealLiveClikeOrderPoint(viewMode.deviceInfo)
            }
        }
    }

    /**
     * 查询设备套餐信息
     */
    private fun queryDeviceSuitInfo() {
        // States "2" and "3" ask for suit time and orders of type "2", state "0" asks for orders
        // of type "0", and any other state sends nothing, so neither banner observer fires.
        if (viewMode.deviceInfo.cstoSuitState == "2" || viewMode.deviceInfo.cstoSuitState == "3") {
            //请求套餐时间
            viewMode.queryDeviceSuitTime()
            //查询订单
            viewMode.queryDeviceOrder("2")
        } else if (viewMode.deviceInfo.cstoSuitState == "0") {
            //查询订单
            viewMode.queryDeviceOrder("0")
        }
    }

    /**
     * 设备已开通云存储
     */
    @Subscribe
    fun onCloudPayResult(event: Event.CloudStorageRefresh) {
        // Event-bus handler; only an event whose did matches the shown device changes anything.
        LogUtils.e(">>>onCloudPayResult 111 >>" + event.toJson() + ">>")
        val deviceInfo = viewMode.deviceInfo
        if (deviceInfo != null && deviceInfo.did == event.did) {
            viewMode.notifyCloudStorage(deviceInfo.did, 1)
            // The shared device info is changed in place so later hook runs read the in-use state;
            // the banner is then hidden on the UI thread.
            deviceInfo.cstoSuitState = "1"
            updateHideCloudHook()
            binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
        }
    }

    /**
     * 智能告警开通状态
     */
    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        // The work is posted to the UI thread because it changes views and the event may be
        // delivered on another thread.
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        runOnUI {
            val deviceInfo = viewMode.deviceInfo
            if (deviceInfo != null && deviceInfo.did == event.did) {
                viewMode.notifyCloudStorage(deviceInfo.did, 1)
                deviceInfo.smartAlarmState = "1"
                // Clearing the hint stops an AI HD pick from redirecting to the purchase page.
                isAiServiceHint = false
                if (!viewMode.deviceInfo.isHaveSoundSmartAlarm) {
                    val did = viewMode.deviceInfo.did
                    val isSupportSeniorAi = DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(did)
                    if (isSupportSeniorAi) {
                        binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                    } else {
                        binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                    }
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                }
                val did = viewMode.deviceInfo.did
                // Tags are refreshed and the new state is stored under the event's device id.
                viewMode.getTagByDid(did)
                DeviceInfoSp.setSmartAlarmState(event.did, "1")
            }
        }
    }

    /**
     * Posted to the UI thread because onCloudPayResult calls it straight from the event delivery.
     */
    private fun updateHideCloudHook(){
        runOnUI {
            isOrderHint = false
            binding.cloudOrderView.llCloudOrder.isVisible = false
            binding.flCloudOrder.isVisible = false
        }
    }

    /**
     * 根据设备类型和通道判断云台可用性
     */

    private fun ptzEnable(ptzEnable: Boolean = false) {


        // Asks DeviceUtil for the PTZ channel of the current panel and stores it as a byte on the
        // view model, with -1 meaning the panel has no PTZ. PTZ is enabled only when online,
        // isAddPtz holds for this panel and the channel is not -1; for example, online with
        // channel -1 still disables every arrow.
        viewMode.ptzChannel =
            DeviceUtil.ptzChannel(
                viewMode.deviceInfo.devType,
                currPtzIpc,
                viewMode.ptzInfoList
            ).toByte()

        var enableState = ptzEnable
        if (ptzEnable) {
            if (DeviceUtil.isAddPtz(viewMode.deviceInfo.devType, currPtzIpc) && viewMode.ptzChannel != (-1).toByte()) {
                enableState = true
            } else enableState = false
        } else {
            enableState = false
        }


        binding.ivPtzUp.isEnabled = enableState
        binding.ivPtzDown.isEnabled = enableState
        binding.ivPtzLeft.isEnabled = enableState
        binding.ivPtzRight.isEnabled = enableState
        binding.ivPtzBg.isEnabled = enableState

        binding.ivHpPtzUp.isEnabled = enableState
        binding.ivHpPtzDown.isEnabled = enableState
        binding.ivHpPtzLeft.isEnabled = enableState
        binding.ivHpPtzRight.isEnabled = enableState
        binding.ivHpPtzBg.isEnabled = enableState

        // The small arrows follow the same state, and the highlight border moves to the current
        // panel.
        enableSmallPtz(enableState)

        resetBorderUI(currPtzIpc)
    }

    /**
     * 重置边框
     * **/
    private fun resetBorderUI(currPtzIpc: Int) {
        // Hands the six border views to the shared helper together with the current index and the
        // highlight colour.
        resetBorderUI(
            mutableListOf<View>(
                binding.videoPanelOneBorder,
                binding.videoPanelTwoBorder,
                binding.videoPanelThreeBorder,
                binding.videoPanelFourBorder,
                binding.videoPanelFiveBorder,
                binding.videoPanelSixBorder
            ), currPtzIpc, R.color.color_63FF5F
        )
    }

    /**
     * 重置实时请求通道
     */
    private fun resetNowChannel(index: Int) {
        // For six-camera types the panel index maps to a stream channel: 0 to 0, 1 to 2, 3 and 4
        // to 1, 2 and 5 to 3. Real four-camera types use the index as it is; all other types use
        // channel 0.
        if (DeviceUtil.isSixDev(viewMode.deviceInfo.devType)) {
            when (index) {
                2, 5 -> viewMode.nowChannel = 3
                0 -> viewMode.nowChannel = 0
                1 -> viewMode.nowChannel = 2
                else -> viewMode.nowChannel = 1
            }
        } else if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType)) {
            viewMode.nowChannel = index
        } else {
            viewMode.nowChannel = 0
        }
    }

    /**
     * For four- and six-camera types the stream is chosen before starting: needSD forces the
     * middle stream, otherwise resolution 1 or 3 picks the high stream and any other value the
     * middle one. Example: nowVideoResolution 3 gives high with needSD false and middle with
     * needSD true. Other types start with whatever streamResolution was last set.
     */
    private fun realStartLive(needSD: Boolean = false) {
        if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType) || DeviceUtil.isSixDev(
                viewMode.deviceInfo.devType
            )
        ) {
            val nowVideoResolution = viewMode.nowVideoResolution
            if (needSD) {
                viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
            } else {
                if (nowVideoResolution == 1 || nowVideoResolution == 3) {
                    viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
                } else {
                    viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
                }
            }
            viewMode.startLive()
        } else {
            viewMode.startLive()
        }
    }

    /**
     * 设置视频大屏的单击双击处理
     */
    private fun initVideoPanelListener() {
        // In landscape a single tap on the full-size panel shows or hides the whole overlay set
        // together; the zoom control and battery row follow the PTZ layout's new visibility.
        binding.videoPanel.setOnClickListener(object : IPCVideoViewPanel.OnClickListener{
            override fun onSingleClick() {
                if (binding.rlHpPtzLayout.visibility == View.VISIBLE){
                    binding.rlHpPtzLayout.visibility = View.GONE
                    binding.llHpRightLayout.visibility = View.GONE
                    binding.llHpLeftLayout.visibility = View.GONE
                    binding.llHpCenterLayout.visibility = View.GONE
                    binding.rlLavTalk.visibility = View.GONE
                }else{
                    binding.rlHpPtzLayout.visibility = View.VISIBLE
                    binding.llHpRightLayout.visibility = View.VISIBLE
                    binding.llHpLeftLayout.visibility = View.VISIBLE
                    binding.llHpCenterLayout.visibility = View.VISIBLE
                    binding.rlLavTalk.visibility = View.VISIBLE
                    // 中间菜单置顶
                    binding.llHpCenterLayout.bringToFront()
                    // 云台方向按钮置顶
                    binding.rlHpPtzLayout.bringToFront()
                }
                showIpcScale(binding.rlHpPtzLayout.visibility == View.VISIBLE)
                binding.llBatteryLteLayout.visibility = if (binding.rlHpPtzLayout.visibility!= View.VISIBLE) View.GONE else View.VISIBLE
            }

            // Double taps on the full-size panel do nothing.
            override fun onDoubleClick() {
            }
        })
        // Each small panel passes its own index 0 to 5 to the shared tap handlers.
        smallClickAction(binding.ipcVideoOne,0)
        smallClickAction(binding.ipcVideoTwo,1)
        smallClickAction(binding.ipcVideoThree,2)
        smallClickAction(binding.ipcVideoFour,3)
        smallClickAction(binding.ipcVideoFive,4)
        smallClickAction(binding.ipcVideoSix,5)
        // Enablement is refreshed once all panels are wired.
        ptzEnable(liveOnline)
    }

    /**
     * 大屏操作
     * @param ipc int
     */
    private fun bigOnSingleClick(ipc:Int){
        // Same overlay toggle as the full-size panel's single tap, followed by moving PTZ control
        // to the given panel.
        if (binding.rlHpPtzLayout.visibility == View.VISIBLE){
            binding.rlHpPtzLayout.visibility = View.GONE
            binding.llHpRightLayout.visibility = View.GONE
            binding.llHpLeftLayout.visibility = View.GONE
            binding.llHpCenterLayout.visibility = View.GONE
            binding.rlLavTalk.visibility = View.GONE
        }else{
            binding.rlHpPtzLayout.visibility = View.VISIBLE
            binding.llHpRightLayout.visibility = View.VISIBLE
            binding.llHpLeftLayout.visibility = View.VISIBLE
            binding.llHpCenterLayout.visibility = View.VISIBLE
            binding.rlLavTalk.visibility = View.VISIBLE
            // 中间菜单置顶
            binding.llHpCenterLayout.bringToFront()
            // 云台方向按钮置顶
            binding.rlHpPtzLayout.bringToFront()
        }
        showIpcScale(binding.rlHpPtzLayout.visibility == View.VISIBLE)
        binding.llBatteryLteLayout.visibility = if (binding.rlHpPtzLayout.visibility != View.VISIBLE) View.GONE else View.VISIBLE
        switchCurrPtz(ipc)
    }

    /**
     * 小屏单击的业务处理
     */
    private fun smallOnSingleClick(ipc:Int){
        // In portrait a tap toggles the stats bar, battery row and light icon together and brings
        // them to the front; in both orientations the tapped panel becomes the full-size panel's
        // source and the PTZ target.
        if (!requireActivity().isLandscape()){
            if (binding.llKbsLayout.visibility == View.GONE){
                binding.llKbsLayout.requestFocus()
                binding.llKbsLayout.visibility = View.VISIBLE
                binding.llBatteryLteLayout.visibility = View.VISIBLE
                binding.ivLight.visibility = View.VISIBLE
            }else{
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
     * 小屏双击的业务处理
     */
    private fun smallOnDoubleClick(ipc:Int){
        // In portrait a double tap flips between the grid and one enlarged camera. realStartLive
        // gets the state before the flip, so going back to the grid asks for the middle stream and
        // enlarging uses the chosen quality; switchSpBigCamera then enlarges the panel or, if it
        // is already enlarged, returns to the grid. In landscape only the render source and PTZ
        // target change.
        LogUtils.e("这里开启码流1")
        // The chosen quality is handed over first so the stream choice below reads it.
        viewMode.nowVideoResolution = nowVideoQuality
        if (!requireActivity().isLandscape() && nowVideoPanelIsBig){
            // 竖屏且大屏开启时使用中码流
            viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
        }
        if (!requireActivity().isLandscape()) {
            realStartLive(nowVideoPanelIsBig)
            nowVideoPanelIsBig = !nowVideoPanelIsBig
        }
        setHpRenderMode(ipc)
        switchCurrPtz(ipc)
        if (!requireActivity().isLandscape()){
            // Example: grid and a double tap on index 2: realStartLive(false), the flag becomes
            // true, and switchSpBigCamera(3) enlarges the third panel.
            switchSpBigCamera(ipc + 1)
        }
    }

    /**
     * 小视频监听处理
     */
    private fun smallClickAction(ipcVideoPanel: IPCVideoViewPanel,ipc: Int){
        // Each panel's single and double taps go to the shared handlers with that panel's index.
        ipcVideoPanel.setOnClickListener(object : IPCVideoViewPanel.OnClickListener{
            override fun onSingleClick() {
                smallOnSingleClick(ipc)
            }

            override fun onDoubleClick() {
                smallOnDoubleClick(ipc)
            }
        })
    }

    /**
     * 切换当前云台控制的摄像头
     */
    private fun switchCurrPtz(currIpc:Int) {
        LogUtils.e("currIpc = $currIpc")
        // The stream channel switches before currPtzIpc changes, and ptzEnable then reads the new
        // index to choose the PTZ channel and border.
        resetNowChannel(currIpc)
        currPtzIpc = currIpc
        ptzEnable(liveOnline)
    }

    /**
     * 权限功能点击处理
     */
    private fun initPermissionFunctionView() {
        // The message and playback buttons post switch events for the host to act on; any talk or
        // recording still open is closed.
        binding.tvMessage.setOnClickListener {
            EventBusUtil.getEventBus().post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.getEventBus().post(Event.SwitchPlayBackFragment())
        }
        // At setup both flags are normally false, so this usually changes nothing.
        dealRecordVideoingAndTalkingExit()
    }

    /**
     * Sets each panel's render mode from the device type and its index, hands each renderer to the
     * view model, and hooks AI setup to panel one's decoded frame size.
     */
    private fun initLiveView() {
        var devType = viewMode.deviceInfo.devType
        binding.ipcVideoOne.setRenderMode(DeviceUtil.renderMode(devType, 0))
        binding.ipcVideoTwo.setRenderMode(DeviceUtil.renderMode(devType, 1))
        binding.ipcVideoThree.setRenderMode(DeviceUtil.renderMode(devType, 2))
        binding.ipcVideoFour.setRenderMode(DeviceUtil.renderMode(devType, 3))
        binding.ipcVideoFive.setRenderMode(DeviceUtil.renderMode(devType, 4))
        binding.ipcVideoSix.setRenderMode(DeviceUtil.renderMode(devType, 5))

        // Types passing isXc004FakeSix replace the modes of panels three to six with fixed values:
        // 1 for three and four, 2 for five and six.
        if (DeviceUtil.isXc004FakeSix(viewMode.deviceInfo.devType)) {
            binding.ipcVideoThree.setRenderMode(1)
            binding.ipcVideoFour.setRenderMode(1)
            binding.ipcVideoFive.setRenderMode(2)
            binding.ipcVideoSix.setRenderMode(2)
        }
        // Both branches register the six renderers through the same six setters.
        if (DeviceUtil.isSixDev(devType, true)) {
            viewMode.setLiveMediaInterface(binding.ipcVideoOne.getVideoRender() as MediaInterface)
            viewMode.setLiveMediaInterfaceTwo(binding.ipcVideoTwo.getVideoRender() as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.ipcVideoThree.getVideoRender() as MediaInterface)
            viewMode.setLiveMediaInterfaceFour(binding.ipcVideoFour.getVideoRender() as MediaInterface)
            viewMode.setLiveMediaInterfaceFive(binding.ipcVideoFive.getVideoRender() as MediaInterface)
            viewMode.setLiveMediaInterfaceSix(binding.ipcVideoSix.getVideoRender() as MediaInterface)
        } else {
            viewMode.setLiveMediaInterface(binding.ipcVideoOne.getVideoRender() as MediaInterface)
            viewMode.setLiveMediaInterfaceTwo(binding.ipcVideoTwo.getVideoRender() as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.ipcVideoThree.getVideoRender() as MediaInterface)
            viewMode.setLiveMediaInterfaceFour(binding.ipcVideoFour.getVideoRender() as MediaInterface)
            viewMode.setLiveMediaInterfaceFive(binding.ipcVideoFive.getVideoRender() as MediaInterface)
            viewMode.setLiveMediaInterfaceSix(binding.ipcVideoSix.getVideoRender() as MediaInterface)
        }
        // Runs when panel one reports a decoded frame size; all AI work is skipped unless the
        // stored config says the device supports AI.
        binding.ipcVideoOne.setDecodeDone { widthR, heightR ->
            LogUtils.e("widthHeight:${widthR} _${heightR}")

            if (AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)) {
                // A stored support flag for this size and channel count shows the service hint
                // without waiting for initAi.
                if (AppSettingSp.getConfigSupportAiWHNUM(widthR, heightR, howChannel())) {
                    initAiServiceHint()
                }
                // The first-AI point is reported once per device, and only with HD chosen.
                if (nowVideoQuality == 1) {
                    //Q112 每台设备只上报一次
                    if (!DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did)) {
                        PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q112", "2")
                        DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did, true)
                    }
                }

                // The callback gives whether AI setup succeeded and which AI type it is; the size
                // and channel count are stored as supported only when no service hint applies.
                P2pSDK.initAi(requireContext(), widthR, heightR, howChannel()) { status, aiType ->
                    if (status) {
                        initAiServiceHint()
                        if (!isAiServiceHint) {
                            AppSettingSp.setConfigSupportAiWHNUM(widthR, heightR, howChannel(), true)

                            // AI rendering is turned on for all six panels when AI HD is chosen or
                            // the frame is 480x272 or 960x540. useAiNoAnim reduces to last quality
                            // not 3 and current quality 3: last 1 with current 3 gives true, last
                            // 3 gives false.
                            if (nowVideoQuality == 3 || (widthR == 480 && heightR == 272) || (widthR == 960 && heightR == 540)) {
                                //是否需要用包含动画的使用的设置
                                val useAiNoAnim =
                                    lastVideoQuality != 3 && (lastVideoQuality == 3 || nowVideoQuality == 3)
                                binding.ipcVideoOne.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoTwo.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoThree.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoFour.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoFive.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoSix.setUseAiNoAnim(useAiNoAnim)
                                binding.ipcVideoOne.useAi(true)
                                binding.ipcVideoTwo.useAi(true)
                                binding.ipcVideoThree.useAi(true)
                                binding.ipcVideoFour.useAi(true)
                                binding.ipcVideoFive.useAi(true)
                                binding.ipcVideoSix.useAi(true)
                                // Marks that AI is on because of the frame size, which the quality
                                // menu checks before turning AI off.
                                if ((widthR == 480 && heightR == 272) || (widthR == 960 && heightR == 540)) {
                                    is960Or480 = true
                                }
                                if (useAiNoAnim) {
                                    PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                }
                                //是否真实ai
                                PointUtil.appPoint(
                                    viewMode.deviceInfo,
                                    "a3",
                                    "S3",
                                    "Q114",
                                    "2",
                                    p11 = "1",
                                    p14 = "$widthR" + "x" + "$heightR",
                                    p18 = "1"
                                )
                                //直播ai打点
                                PointUtil.appPoint(
                                    viewMode.deviceInfo,
                                    "a3",
                                    "S2",
                                    "Q29",
                                    "3",
                                    p11 = "1",
                                    p14 = "$widthR" + "x" + "$heightR",
                                    p17 = if (aiType == 0) "0" else "1"
                                )
                            }
                        }
                    } else {
                        // A failed AI setup reports the frame size with the failure flags.
                        PointUtil.appPoint(
                            viewMode.deviceInfo,
                            "a3",
                            "S3",
                            "Q114",
                            "2",
                            p11 = "0",
                            p14 = "$widthR" + "x" + "$heightR",
                            p18 = "0"
                        )
                    }
                }
            }
        }
        // Then the base buttons, menus, flip state and zoom controls are wired.
        newLiveUI()
    }

    /**
     * Channel-count code for AI setup and its stored support key: 1 for fake-four and real-four
     * types, 2 for all others.
     */
    private fun howChannel(): Int {
        return if (DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType) || DeviceUtil.isRealFour(viewMode.deviceInfo.devType)) {
            1//四路
        } else {
            2//六路
        }
    }

    /**
     * 更新画质“新”标识，并在首次时弹出支持AI的提示框
     */
    private fun showSupportAiDialog() {
        // Runs on the UI thread; both "new" badges hide once the live-new flag is stored for the
        // device.
        runOnUI {

            binding.tvQualityNew.visibility =
                if (DeviceInfoSp.getDeviceAiShowLiveNewState(
                        viewMode.deviceInfo.did
                    )
                ) View.GONE else View.VISIBLE

            binding.tvHpQualityNew.visibility =
                if (DeviceInfoSp.getDeviceAiShowLiveNewState(
                        viewMode.deviceInfo.did
                    )
                ) View.GONE else View.VISIBLE
            //首次且页面可见时弹出
            if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(
                        viewMode.deviceInfo.did
                    ) && isVisible
            ) {
                // The dialog appears only once per device and only while the fragment is visible;
                // a hidden fragment leaves the flag unset so a later call can try again.
                SupportAiDialog(requireContext()).show()
                DeviceInfoSp.setDeviceAiFirstDialogShowState(
                    viewMode.deviceInfo.did, true
                )
                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q113", "2")

            }
        }

    }

    /**
     * 弹框提升续费
     */
    private fun initAiServiceHint() {
        // Runs at most once per fragment instance: fistAiHint is cleared before the service record
        // is read, so a null record uses up the single try.
        runOnUI {
            if (!fistAiHint) {
                return@runOnUI
            }
            fistAiHint = false
            val sr = viewMode.deviceInfo.did.AiSrData()
            if (sr != null) {
                // The upgrade dialog is shown only when the record's two flags hold the tested
                // values, the device has no smart alarm and supports AI alarm; otherwise the plain
                // AI-support path runs.
                if (sr.improveFree == "0" && sr.ifOverTime == "1" && !viewMode.deviceInfo.isHaveSmartAlarm && viewMode.deviceInfo.isSupportAiAlarm) {
                    isAiServiceHint = true

                    // After the first showing, the dialog comes back only when the seven-day check
                    // allows it, and each showing stores the time.
                    if (DeviceInfoSp.getDeviceAiServiceHintShow(sr.did)) {
                        //未到再次提示的时间则不弹出
                        if (!DeviceInfoSp.getDevice7DayAiServiceHint(sr.did)) {
                            return@runOnUI
                        }
                        val dialog = UpgradeAiDialog(requireContext())
                        dialog.setDeviceInfo(viewMode.deviceInfo)
                        dialog.setMsgEnd(false)
                        dialog.show()
                        DeviceInfoSp.setDevice7DayAiServiceHint(sr.did, System.currentTimeMillis())
                    } else {
                        // First showing: the dialog is told this is the end message and the shown
                        // flag is stored, so later runs take the timed branch.
                        val dialog = UpgradeAiDialog(requireContext())
                        dialog.setDeviceInfo(viewMode.deviceInfo)
                        dialog.setMsgEnd(true)
                        dialog.show()
                        DeviceInfoSp.setDeviceAiServiceHintShow(sr.did, true)
                    }
                } else {
                    // With isAiServiceHint false, AI HD can be chosen directly in the quality
                    // menu.
                    isAiServiceHint = false
                    showSupportAiDialog()
                }
            }
        }

    }

    private fun showVideoQualityPopup(showView: View?) {
        // Quality cannot change while recording; the popup is not opened.
        if (isVideoRecord) {
            showErrorMsg(getString(R.string.place_stop_record))
            return
        }

        // With a service hint pending, the portrait AI upgrade banner is shown unless it is
        // already visible.
        if (isAiServiceHint) {
            if (!requireActivity().isLandscape() && binding.flAiUpgrade.visibility != View.VISIBLE) {
                showAiUpgrageHint()
            }
        }
        // The AI HD entry is listed, first, only after the AI dialog or the service hint has been
        // shown for the device; otherwise the menu is HD then SD.
        val menuList = ArrayList<PopupMenu.Menu>()
        // Quality values: 1 = HD, 2 = SD, 3 = AI HD
        if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
            || DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)
        ) {
            menuList.add(
                PopupMenu.Menu(
                    getString(R.string.ai_hd),
                    nowVideoQuality == 3
                )
            )
            menuList.add(
                PopupMenu.Menu(
                    getString(R.string.hd),
                    nowVideoQuality == 1
                )
            )
            menuList.add(
                PopupMenu.Menu(
                    getString(R.string.sd),
                    nowVideoQuality == 2
                )
            )
        } else {
            menuList.add(
                PopupMenu.Menu(
                    getString(R.string.hd),
                    nowVideoQuality == 1
                )
            )
            menuList.add(
                PopupMenu.Menu(
                    getString(R.string.sd),
                    nowVideoQuality == 2
                )
            )
        }
        // Items show the point while the quality "new" badge is visible; the hint shows, and
        // reports an exposure point, while a service hint is pending.
        PopupMenu(requireContext()).run {
            setShowPoint(object : PopupMenu.ShowPoint {
                override fun showPoint(): Boolean {
                    return binding.tvQualityNew.visibility == View.VISIBLE
                }
            })
            setShowPointHint(object : PopupMenu.ShowPointHint {
                override fun showPointHint(): Boolean {
                    if (isAiServiceHint) {
                        PointUtil.appPoint(
                            viewMode.deviceInfo,
                            "bj1", "A11", "CQ5", "1"
                        )
                    }
                    return isAiServiceHint
                }
            })
            setOnItemListener(object : PopupMenu.OnItemListener {
                override fun onItem(position: Int, menu: PopupMenu.Menu) {
                    // The previous quality is kept before the pick so the AI and rollback steps
                    // can compare the two.
                    lastVideoQuality = nowVideoQuality
                    var menuName = menu.text

                    // Two-item menu: position 0 is HD and 1 is SD, so quality is position + 1,
                    // with the high stream only for HD.
                    if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) &&
                        !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)
                    ) {
                        if (position == 0) {
                            viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
                        } else {
                            viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
                        }
                        nowVideoQuality = position + 1
                    } else {
                        // Three-item menu: AI rendering is turned off on every panel unless the
                        // frame-size AI case applies and the change neither starts from nor goes
                        // to SD.
                        if ((is960Or480 && (lastVideoQuality == 2 || position == 2))
                            || !is960Or480
                        ) {
                            binding.ipcVideoOne.setUseAiNoAnim(false)
                            binding.ipcVideoTwo.setUseAiNoAnim(false)
                            binding.ipcVideoThree.setUseAiNoAnim(false)
                            binding.ipcVideoFour.setUseAiNoAnim(false)
                            binding.ipcVideoFive.setUseAiNoAnim(false)
                            binding.ipcVideoSix.setUseAiNoAnim(false)
                            binding.ipcVideoOne.useAi(false)
                            binding.ipcVideoTwo.useAi(false)
                            binding.ipcVideoThree.useAi(false)
                            binding.ipcVideoFour.useAi(false)
                            binding.ipcVideoFive.useAi(false)
                            binding.ipcVideoSix.useAi(false)
                        }

                        // Position 0 is AI HD (3) and position 1 is HD (1), both on the high
                        // stream; position 2 is SD (2) on the middle stream.
                        if (position == 0 || position == 1) {
                            viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
                            nowVideoQuality = if (position == 0) {
                                3
                            } else {
                                1
                            }

                            // With a service hint pending, AI HD opens the purchase page instead,
                            // quality returns to the previous value and the label follows it; if
                            // that value was 3 the label stays AI HD.
                            if (position == 0) {
                                if (isAiServiceHint) {
                                    WebViewUtil.gotoByAiAlarm(
                                        requireContext(),
                                        viewMode.deviceInfo.did,
                                        "26",
                                        viewMode.deviceInfo
                                    )

                                    nowVideoQuality = lastVideoQuality
                                    when (nowVideoQuality) {
                                        1 -> {
                                            menuName = getString(R.string.hd)
                                        }
                                        2 -> {
                                            menuName = getString(R.string.sd)
                                        }
                                    }
                                    PointUtil.appPoint(
                                        viewMode.deviceInfo,
                                        "bj1", "A11", "CQ6", "2"
                                    )
                                } else if (lastVideoQuality == 1) {
                                    // Moving from HD to AI HD turns AI on for all panels without
                                    // animation and reports the switch.
                                    binding.ipcVideoOne.setUseAiNoAnim(true)
                                    binding.ipcVideoTwo.setUseAiNoAnim(true)
                                    binding.ipcVideoThree.setUseAiNoAnim(true)
                                    binding.ipcVideoFour.setUseAiNoAnim(true)
                                    binding.ipcVideoFive.setUseAiNoAnim(true)
                                    binding.ipcVideoSix.setUseAiNoAnim(true)
                                    binding.ipcVideoOne.useAi(true)
                                    binding.ipcVideoTwo.useAi(true)
                                    binding.ipcVideoThree.useAi(true)
                                    binding.ipcVideoFour.useAi(true)
                                    binding.ipcVideoFive.useAi(true)
                                    binding.ipcVideoSix.useAi(true)

                                    PointUtil.appPoint(
                                        viewMode.deviceInfo,
                                        "a3", "S3", "Q111", "2"
                                    )
                                    PointUtil.appPoint(
                                        viewMode.deviceInfo,
                                        "a3", "S3", "Q114", "2",
                                        null, null, null, null, null, null, "1",
                                        null, null, null, null, null, null, "1"
                                    )
                                }
                            }
                        } else {
                            // Position 2 always lands on SD and the middle stream.
                            nowVideoQuality = 2
                            viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
                        }
                    }
                    // Stores whether AI HD is now selected, judged from the label text after any
                    // rollback.
                    AppSettingSp.setConfigSelectedAi(
                        viewMode.deviceInfo.did,
                        menuName == getString(R.string.ai_hd)
                    )
                    binding.tvVideoQuality.text = menuName
                    binding.tvHpVideoQuality.text = menuName
                    dismiss()
                    // For four- and six-camera types the stream restarts in landscape, or in
                    // portrait only while one camera is enlarged; in the grid the new quality
                    // waits for the next start. Other types always restart.
                    if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType) ||
                        DeviceUtil.isSixDev(
                            viewMode.deviceInfo.devType
                        )
                    ) {
                        if (requireActivity().isLandscape()) {
                            viewMode.nowVideoResolution = nowVideoQuality
                            viewMode.startLive()
                        } else {
                            if (nowVideoPanelIsBig) {
                                viewMode.nowVideoResolution = nowVideoQuality
                                viewMode.startLive()
                            }
                        }
                    } else {
                        viewMode.nowVideoResolution = nowVideoQuality
                        viewMode.startLive()
                    }
                }
            })
            setOnDismissListener(object : PopupMenu.OnDismissListener {
                override fun onDismiss() {
                    // The quality is stored for the device on every dismiss, even without a pick,
                    // and the label padding collapses.
                    DeviceInfoSp.setLastVideoQuality(viewMode.deviceInfo.did, nowVideoQuality)
                    expendQvIcon(false, showView as TextView)

                    // Once the AI dialog has been shown, opening this menu counts as seeing the
                    // new feature, so both badges are cleared.
                    if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)) {
                        DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did, true)
                        binding.tvQualityNew.visibility = View.GONE
                        binding.tvHpQualityNew.visibility = View.GONE
                    }
                }
            })
            // Landscape uses the video background and bottom gravity; portrait uses the plain
            // background and top gravity.
            if (requireActivity().isLandscape()) {
                setBackGroup(R.mipmap.ic_popup_video_bg)
            } else {
                setBackGroup(R.mipmap.ic_popup_bg)
            }
            setMenuData(menuList)
            // Blur and the window background are turned off before gravity and anchor are set.
            val window: BasePopupWindow = setBlurBackgroundEnable(false).setBackground(0)
            window.setPopupGravity(
                if (requireActivity().isLandscape()) {
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                } else {
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                }
            )
            window.showPopupWindow(showView)
            expendQvIcon(true, showView as TextView)
        }
    }

    /**
     * Animates the label's horizontal padding over 500 ms. Example: padding 10 expands to 25;
     * collapsing starts from 25 / 2.5 = 10 and plays the same range backwards, so the padding ends
     * at 10 again.
     */
    private fun expendQvIcon(expend: Boolean, textView: TextView) = runOnUI {
        // Each frame scales the padding the view had before it was expanded.
        val leftPadding = if (expend) textView.paddingLeft.toFloat() else textView.paddingLeft / 2.5f
        val rightPadding = if (expend) textView.paddingRight.toFloat() else textView.paddingRight / 2.5f
        ValueAnimator.ofFloat(1f, 2.5f).apply {
            addUpdateListener { valueAnimator ->
                val animValue = valueAnimator.animatedValue as Float
                textView.setPadding(
                    (leftPadding * animValue).toInt(),
                    0,
                    (rightPadding * animValue).toInt(),
                    0
                )
            }
            duration = 500
            if (expend) {
                interpolator = AnticipateInterpolator()
                start()
            } else {
                // reverse plays from 2.5 down to 1 with the default interpolator, since the
                // anticipate one is set only when expanding.
                reverse()
            }
        }
    }

    private var isHpStackTo: Boolean = false

    private val titleCountTime: CountTime = CountTime(lifecycleScope)

    private val ptzRepeatCountTime: PtzRepeatCountTime = PtzRepeatCountTime(lifecycleScope)

    private var recordCountTime: RecordCountTime = RecordCountTime(lifecycleScope)

    /**
     * Shows the banner only when the per-day check allows it; an eight-second countdown then hides
     * it.
     */
    private fun showAiUpgrageHint() {
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) {
            binding.flAiUpgrade.isVisible = true
            binding.flAiUpgrade.bringToFront()
            // The label shows the seconds left: tick 3 reads "5s", and tick 8 hides the banner.
            aiCountTime.call { it, _ ->
                binding.iAiUpgrade.tvAiTime.text = "${8 - it}s"
                if (it.toInt() == 8) {
                    binding.flAiUpgrade.isVisible = false
                }
            }
            aiCountTime.start()
            binding.iAiUpgrade.apply {
                // The shine image is 173 dp wide and starts 173 dp to the left of its container,
                // then moves 423 px right within one second.
                var layoutParams = RelativeLayout.LayoutParams(DpUtil.dp2px(requireContext(), 173),
                    ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.marginStart = DpUtil.dp2px(requireContext(), -173)
                ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
                ivAiAnim.layoutParams = layoutParams
                // onAnimationEnd resets the position and starts the same move with the same
                // listener, so the shine keeps looping.
                ivAiAnim.animate().translationX(423f)
                    .setDuration(1000)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        // 动画结束后从起点重新播放
                        override fun onAnimationEnd(animation: Animator) {
                            ivAiAnim.translationX = 0f
                            ivAiAnim.animate().translationX(423f)
                                .setDuration(1000)
                                .setInterpolator(LinearInterpolator())
                                .setListener(this).start()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    }).start()
            }
            // Closing hides the banner and stores the current time for the per-day check.
            binding.iAiUpgrade.ivAiClose.setOnClickListener {
                binding.flAiUpgrade.isVisible = false
                DeviceInfoSp.setDeviceTodayAiServiceHint(viewMode.deviceInfo.did, System.currentTimeMillis())
            }
            // Buying opens the AI alarm page with source "27" and reports the click.
            binding.iAiUpgrade.btnAiBuy.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "27", viewMode.deviceInfo)
                PointUtil.appPoint(viewMode.deviceInfo,"bj1","A11","CQ8","2")
            }
            PointUtil.appPoint(viewMode.deviceInfo,"bj1","A11","CQ7","1")
        }
    }

    /**
     * Each assignment publishes the mode to the view model and updates both scale icons; in
     * landscape the badge, and in crop mode also the progress bar, hide again after three seconds
     * through an Rx timer bound with bindLife.
     */
    var scaleMode: Int = ScaleMode.FIT

        @SuppressLint("CheckResult")
        set(value) {
            field = value

            viewMode.scalePlayerLiveData.value = field
            if (field == ScaleMode.CROP) {
                binding.rlScaleMode.visible()
                binding.flProgress.visible()
                binding.ivScaleMode.setImageResource(R.mipmap.ic_scale_crop)
                binding.ivHpScaleMode.setImageResource(R.mipmap.ic_scale_crop)

                if (isLandscape(requireActivity())) {
                    Observable.timer(3000, TimeUnit.MILLISECONDS)
                        .bindLife(this).subscribe {
                            binding.flProgress.gone()
                            binding.rlScaleMode.gone()
                        }
                }
            } else if (field == ScaleMode.FIT) {
                binding.rlScaleMode.visible()
                binding.flProgress.gone()
                binding.ivScaleMode.setImageResource(R.mipmap.ic_scale_fit)
                binding.ivHpScaleMode.setImageResource(R.mipmap.ic_scale_fit)

                if (isLandscape(requireActivity())) {
                    Observable.timer(3000, TimeUnit.MILLISECONDS)
                        .bindLife(this).subscribe {
                            binding.rlScaleMode.gone()
                        }
                }
            }
        }

    /**
     * 切换实时画面与本地录像回放
     */
    private var showRealView: Boolean = true
        set(value) {
            // Swaps the record-view icon between its live and playback images.
            field = value
            if (value) {
                binding.ivRec.setImageResource(com.miterel.aisee.live.R.mipmap.live_ic_rec)
            } else {
                binding.ivRec.setImageResource(com.miterel.aisee.live.R.mipmap.live_ic_rec_live)
            }
        }

    private fun showLightPopup() {
        // Three entries for modes 1 to 3, with the current mode checked; choosing position p sends
        // mode p + 1.
        val popupMenu: PopupMenu = PopupMenu(requireContext())
        val list = arrayListOf<PopupMenu.Menu>()
        list.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.back_and_white),
                viewMode.getLightModeLiveData.value == 1
            ))
        list.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.full_color),
                viewMode.getLightModeLiveData.value == 2
            ))
        list.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.brain_power),
                viewMode.getLightModeLiveData.value == 3
            ))
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                viewMode.setLightMode(position + 1)
                popupMenu.dismiss()
            }
        })
        popupMenu.setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(list)
        popupMenu.setBlurBackgroundEnable(false)
            .setBackground(0)
        // Portrait anchors to the light icon with bottom gravity and a 5 dp y offset; landscape
        // anchors to the landscape light icon with right, centre-vertical gravity and a 10 dp x
        // offset.
        if (!isLandscape(requireActivity())) {
            popupMenu.setOffsetY(Screen.dip2px(requireContext(), 5f))
                .setPopupGravity(Gravity.BOTTOM).showPopupWindow(binding.ivLight)
        } else {
            popupMenu.setOffsetX(Screen.dip2px(requireContext(), 10f))
                .setPopupGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL).showPopupWindow(binding.ivHpLight)
        }
    }

    private fun initPtzListener() {
        // Each arrow sends its direction code on press (up 1, down 2, left 3, right 6) and shows
        // its pressed image; release or cancel sends 0 and clears the image. Returning true
        // consumes the gesture, so the later ACTION_UP also reaches this listener.
        binding.ivPtzUp.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivPtzUp.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_up)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzUp.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzLeft.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivPtzLeft.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_left)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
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
                    binding.ivPtzDown.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_down)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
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
                    binding.ivPtzRight.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_right)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzRight.setImageDrawable(null)
                }
            }
            true
        }

        // The landscape arrows repeat the portrait wiring with the same codes.
        binding.ivHpPtzUp.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivHpPtzUp.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_up)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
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
                    binding.ivHpPtzLeft.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_left)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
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
                    binding.ivHpPtzDown.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_down)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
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
                    binding.ivHpPtzRight.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_right)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzRight.setImageDrawable(null)
                }
            }
            true
        }
    }

    /**
     * 初始化logo
     */
    private fun initLogo() {
        // With the logo flag set, a stored non-empty path is loaded with a fallback image, and an
        // empty path leaves the view as it is; with the flag off the view is hidden.
        if (DeviceInfoSp.getDeviceLogoIsShow(viewMode.deviceInfo.did)) {
            val useLogo = DeviceInfoSp.getDeviceLogoUse(viewMode.deviceInfo.did)
            if (useLogo.isNotEmpty()) {
                Glide.with(requireContext()).load(useLogo)
                    .error(com.miterel.aisee.res.R.mipmap.ic_birds_logo)
                    .into(binding.ivLogo)
            }
        } else {
            binding.ivLogo.gone()
        }
    }

    /**
     * 展示4G设备的运营商与信号强度
     */
    @SuppressLint("SetTextI18n")
    private fun initLteView() {
        // Only LTE types observe SIM state; other types hide the portrait LTE label.
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            viewMode.simStateLiveData.observe(this) {
                // A negative result releases and disconnects the stream and shows a reason chosen
                // by code: -2, -3 and -4 each have their own text, and any other negative value
                // the general mismatch text. Both dialog buttons close the activity, and no signal
                // is drawn.
                if (it.result < 0) {
                    viewMode.release()
                    viewMode.disConnect()

                    var msg = getString(com.miterel.aisee.res.R.string.sim_not_mate_device)
                    if (it.result == -2) {
                        msg = getString(com.miterel.aisee.res.R.string.imei_validation_failed_hint)
                    } else if(it.result == -3) {
                        msg = getString(com.miterel.aisee.res.R.string.region_not_supported_hint)
                    } else if(it.result == -4) {
                        msg = getString(com.miterel.aisee.res.R.string.did_error_hint)
                    }
                    showConfirmDialog(msg, cancelListener = {
                        requireActivity().finish()
                    }, sureListener = {
                        requireActivity().finish()
                    })
                    return@observe
                }

                var drawable: Drawable? = null
                // Signal level in bands: 1–25 one bar, 26–50 two, 51–75 three, 76–100 four, and
                // anything else (0, negative or above 100) none. Example: 60 gives three bars.
                if (1 <= it.signalLevel && it.signalLevel < 26) {
                    drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_1_fff)
                } else if (26 <= it.signalLevel && it.signalLevel < 51) {
                    drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_2_fff)
                } else if (51 <= it.signalLevel && it.signalLevel < 76) {
                    drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_3_fff)
                } else if (76 <= it.signalLevel && it.signalLevel < 101) {
                    drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_4_fff)
                } else {
                    drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_0_fff)
                }

                // Operator codes map to three string resources; an unknown code leaves the
                // previous text.
                when (it.simOperator) {
                    46000,46008,46013,46024 -> {
                        binding.tvLte.setText(com.miterel.aisee.res.R.string.cmcc)
                        binding.tvHpLte.setText(com.miterel.aisee.res.R.string.cmcc)
                    }

                    46001 -> {
                        binding.tvLte.setText(com.miterel.aisee.res.R.string.unicom)
                        binding.tvHpLte.setText(com.miterel.aisee.res.R.string.unicom)
                    }

                    46011,46110 -> {
                        binding.tvLte.setText(com.miterel.aisee.res.R.string.telecom)
                        binding.tvHpLte.setText(com.miterel.aisee.res.R.string.telecom)
                    }
                }

                // setCompoundDrawables draws only within the drawable's bounds, so the bounds are
                // set from its minimum size first.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding.tvLte.setCompoundDrawables(drawable, null, null, null)
                binding.tvHpLte.setCompoundDrawables(drawable, null, null, null)
                // Operator and signal level are stored per device.
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, it.simOperator)
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, it.signalLevel)
            }
        } else {
            binding.tvLte.isVisible = false
        }
    }

    /**
     * 电量获取
     */
    private fun initBatteryView() {
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            // Battery icon by level: 0–25, 26–50, 51–75, and every other value, above 75 or
            // negative, picks the fourth; usbCharging 1 selects the charging variant. Example:
            // level 40 while charging gives the second charging icon.
            viewMode.batteryInfoLiveData.observe(this) { res ->
                res.apply {
                    when (level) {
                        in 0..25 -> {
                            if (usbCharging == 1) {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                            } else {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_1)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1)
                            }
                        }
                        in 26..50 -> {
                            if (usbCharging == 1) {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                            } else {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_2)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2)
                            }
                        }
                        in 51..75 -> {
                            if (usbCharging == 1) {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                            } else {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_3)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3)
                            }
                        }
                        else -> {
                            if (usbCharging == 1) {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                            } else {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_4)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4)
                            }
                        }
                    }
                    // The level is stored per device; this@SixLiveFragment picks the fragment's
                    // view model rather than a member of the battery result.
                    DeviceInfoSp.setBatteryVolume(this@SixLiveFragment.viewMode.deviceInfo.did, level)
                }
            }
        } else {
            // For types without a battery only the portrait battery icon is hidden.
            binding.ivBattery.visibility = View.GONE
        }
    }

    private fun initFakeTimeView() {
        // Each OSD string feeds the four text labels and the six pager pages; pages 0 and 1 always
        // get empty text.
        viewMode.osdTimeStr.observe(this) {
            // The two empty entries plus the four copies added below give exactly the six entries
            // vpOsd reads.
            val osdList = mutableListOf("", "") // 要显示的时间
            // Types failing the six-camera check get an empty string, which clears the labels.
            val osdStr = filterOsd(it)
            binding.tvOsdThree.text = osdStr
            binding.tvOsdFour.text = osdStr
            binding.tvOsdFive.text = osdStr
            binding.tvOsdSix.text = osdStr
            osdList.add(osdStr)
            osdList.add(osdStr)
            osdList.add(osdStr)
            osdList.add(osdStr)
            vpOsd(osdList)
        }
    }

    private fun initKBSView() {
        // These labels are replaced later by initLastVideoQuality in onViewBing.
        binding.tvVideoQuality.text = aiWh.getHdType()
        binding.tvHpVideoQuality.text = aiWh.getHdType()
        // Entering landscape keeps the chosen quality for the next start and marks the panel as
        // big.
        binding.ivHp.setOnClickListener {
            viewMode.nowVideoResolution = nowVideoQuality
            requireActivity().requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
            nowVideoPanelIsBig = true
        }
        // Each bitrate is shown with two decimals, so 12.345 becomes "12.35KB/s"; every tenth
        // value also polls battery and SIM.
        viewMode.kbsLiveData.observe(this) {
            binding.tvKbs.text = "%.2fKB/s".format(it)
            binding.tvHpKbs.text = "%.2fKB/s".format(it)
            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()
            if (time % 10 == 0) {
                // 获取电量
                if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
                    viewMode.getBattery()
                }
                // 获取Sim卡信号
                if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
                    viewMode.getSim()
                }
            }
            time++
        }
    }

    private fun initTitleBarView() {
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName
        // In landscape back returns to portrait and clears the big flag; in portrait it closes the
        // activity.
        binding.ivBack.setOnClickListener {
            if (requireActivity().isLandscape) {
                requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                nowVideoPanelIsBig = false
            } else {
                requireActivity().finish()
            }
        }
        // Opens the settings route with the device info and fromType 1.
        binding.ivRight.setOnClickListener {
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", viewMode.deviceInfo).withInt("fromType", 1).navigation()

        }
    }

    private fun initMenuView() {
        // Pager menu positions: 0 sound, 1 PTZ panel in place of the pager, 2 talk, 3 screenshot,
        // 4 recording, 5 calibration; other positions do nothing.
        binding.vpPage.adapter = videoPageAdapter
        videoPageAdapter.itemClickListener = (object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                when (position) {
                    0 -> {
                        voiceAction(!isPlaySound)
                    }

                    1 -> {
                        binding.flPtzLayout.visibility = View.VISIBLE
                        binding.vpPage.visibility = View.GONE
                        ptzEnable(liveOnline)
                    }

                    2 -> {
                        // Starting talk goes through the permission check; stopping flips the
                        // flag, ends talk and resets the landscape icon.
                        if (!isTalk) {
                            checkRecordPermission()
                        } else {
                            isTalk = !isTalk
                            endRecord()
                            binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk_000)
                        }
                    }

                    3 -> {
                        checkPicturePermission()
                    }

                    4 -> {
                        if (!isVideoRecord) {
                            checkVideoPermission()
                        } else {
                            isVideoRecord = !isVideoRecord
                            endVideoRecord()
                        }
                    }

                    5 -> {
                        // Calibration shows loading and waits for the device-info reply, where
                        // onDate's observer starts the adjust.
                        showLoading()
                        nowIsAutoAdjust = true
                        // 可以获取model
                        viewMode.getDeviceInfo_2()
                    }

                    else -> {

                    }
                }
            }
        })

        // Closing the PTZ panel brings the pager back.
        binding.ivPtzClose.setOnClickListener {
            binding.flPtzLayout.visibility = View.GONE
            binding.vpPage.visibility = View.VISIBLE
        }

        binding.ivLight.setOnClickListener {
            showLightPopup()
        }
    }

    private fun initHpMenuView() {
        binding.ivHpLight.setOnClickListener {
            showLightPopup()
        }
        binding.ivHpShot.setOnClickListener {
            checkPicturePermission()
        }
        binding.ivHpVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        // The landscape talk and record buttons toggle through the same permission checks as the
        // portrait menus.
        binding.ivHpTalk.setOnClickListener {
            if (isTalk) {
                endRecord()
                isTalk = false
            } else {
                checkRecordPermission()
            }
        }
        binding.ivHpRecord.setOnClickListener {
            if (isVideoRecord) {
                endVideoRecord()
                isVideoRecord = false
            } else {
                checkVideoPermission()
            }
        }
    }

    private fun showAutoAdjustLoadingDialog() {
        // Shown in the child fragment manager so the dialog belongs to this fragment.
        val dialog = AutoAdjustDialog()
        dialog.show(childFragmentManager)
    }

    /**
     * 根据不同的mode去设置值
     */
    private fun autoAdjust(deviceInfo: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP) {
        // Chooses the calibration target from the model bytes. Only a first byte of 80 looks at
        // the second: 50 gives (50, 100), 51 gives (50, 35), 52 gives (50, 50), and 48, 49 or any
        // other value gives (50, 0), as does any other first byte.
        val modelList = deviceInfo.model
        val fifthSecondStr = modelList[0].toInt()
        if (fifthSecondStr == 80) {
            val fifthThirdStr: Int = modelList[1].toInt()
            if (fifthThirdStr == 48) {
                // P0
                viewMode.setAdJustPosition(50, 0)
            } else if (fifthThirdStr == 50) {
                // P2
                viewMode.setAdJustPosition(50, 100)
            } else if (fifthThirdStr == 51) {
                // P3
                viewMode.setAdJustPosition(50, 35)
            } else if (fifthThirdStr == 52) {
                // P4
                viewMode.setAdJustPosition(50, 50)
            } else if (fifthThirdStr == 49) {
                // P1
                viewMode.setAdJustPosition(50, 0)
            } else {
                viewMode.setAdJustPosition(50, 0)
            }
        } else {
            // 其他
            viewMode.setAdJustPosition(50, 0)
        }
    }

    /**
     * 判断录音权限
     */
    private fun checkRecordPermission() {
        //检查权限
        val permissionCheck =
            ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
        // Talk starts at once when the microphone permission is held; otherwise the launcher asks
        // and its callback starts it.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            startRecord()
        }
    }

    /**
     * 判断/读写存储权限
     */
    private fun checkVideoPermission() {
        var permissionCheck: Int
        // Android 13 and later check READ_MEDIA_VIDEO, older versions READ_EXTERNAL_STORAGE;
        // either way a grant ends in startVideoRecord.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionCheck = ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_MEDIA_VIDEO
            )
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                startVideoRecord()
            }
        } else {
            permissionCheck = ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                videoPermissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                startVideoRecord()
            }
        }
    }

    private fun startVideoRecord() {
        // The stats bar takes the quality row's current height, and both quality rows are hidden
        // in a posted runnable after that height is applied.
        with(binding.llKbsLayout) {
            val params = layoutParams
            params.height = binding.flVideoQuality.height
            layoutParams = params
            post {
                binding.flVideoQuality.visibility = View.GONE
                binding.flHpVideoQuality.visibility = View.GONE
            }
        }
        binding.tvRecordVideo.visibility = View.VISIBLE
        binding.tvRecordVideo.bringToFront()
        // The in-memory flag and the stored flag are set together.
        isVideoRecord = true //设置正在录像的变量值
        DeviceInfoSp.setIsVideoRecord(true)
        // Types passing isXc00FakeFour record panel one only.
        if (DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType)) {
            nowFileNameOne = System.currentTimeMillis().toString() + ".mp4"
            nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
            binding.ipcVideoOne.startRecord(nowPathOne)
        } else if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType) || DeviceUtil.isSixDev(viewMode.deviceInfo.devType)) {
            nowFileNameOne = System.currentTimeMillis().toString() + ".mp4"
            nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
            binding.ipcVideoOne.startRecord(nowPathOne)
            nowFileNameTwo = (System.currentTimeMillis() + 1.toLong()).toString() + ".mp4"
            nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
            binding.ipcVideoTwo.startRecord(nowPathTwo)
            nowFileNameThree = (System.currentTimeMillis() + 2.toLong()).toString() + ".mp4"
            nowPathThree = createVideoPath(nowFileNameThree, viewMode.deviceInfo.did)
            binding.ipcVideoThree.startRecord(nowPathThree)
            nowFileNameFour = (System.currentTimeMillis() + 3.toLong()).toString() + ".mp4"
            nowPathFour = createVideoPath(nowFileNameFour, viewMode.deviceInfo.did)
            binding.ipcVideoFour.startRecord(nowPathFour)

            if (DeviceUtil.isRealSix(viewMode.deviceInfo.devType)) {
                nowFileNameFive = (System.currentTimeMillis() + 4.toLong()).toString() + ".mp4"
                nowPathFive = createVideoPath(nowFileNameFive, viewMode.deviceInfo.did)
                binding.ipcVideoFive.startRecord(nowPathFive)
                nowFileNameSix = (System.currentTimeMillis() + 5.toLong()).toString() + ".mp4"
                nowPathSix = createVideoPath(nowFileNameSix, viewMode.deviceInfo.did)
                binding.ipcVideoSix.startRecord(nowPathSix)
            }
        } else {
            // Every other type records panels one and two.
            nowFileNameOne = System.currentTimeMillis().toString() + ".mp4"
            nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
            binding.ipcVideoOne.startRecord(nowPathOne)
            nowFileNameTwo = (System.currentTimeMillis() + 1.toLong()).toString() + ".mp4"
            nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
            binding.ipcVideoTwo.startRecord(nowPathTwo)
        }
        // Reset so the ten-minute stop can fire for this recording.
        isRecordingStopped = false
        // The tick is treated as elapsed seconds and shown as mm:ss, so 125 gives "02:05"; at 600
        // seconds the recording stops itself once.
        countTime.call { l, unit ->
            recordTimeStringBuffer.setLength(0)
            val l2 = l / 60
            val l3 = l % 60

            if (l2 < 10) {
                recordTimeStringBuffer.append("0$l2")
            } else {
                recordTimeStringBuffer.append("$l2")
            }
            recordTimeStringBuffer.append(":")

            if (l3 < 10) {
                recordTimeStringBuffer.append("0$l3")
            } else {
                recordTimeStringBuffer.append("$l3")
            }
            binding.tvRecordVideo.text = recordTimeStringBuffer
            binding.tvRecordVideo.bringToFront()
            //录制超过10分钟
            if (l >= 600 && !isRecordingStopped) {
                isRecordingStopped = true
                endVideoRecord()
            }
        }
        // After starting, both recording icons and menu item 1 show the active state.
        countTime.start()
        binding.ivHpRecord.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_record)
        binding.tvHpRecord.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_1bc7cf))
        adapter.refresh(1, true)
    }

    /**
     * 停止录制
     */
    private fun endVideoRecord() {
        // Resets the label, buffer and timer, then stops and publishes the files. The file step is
        // skipped when the first name is empty, so a repeated call stops nothing and copies
        // nothing.
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"
        recordTimeStringBuffer.setLength(0)
        countTime.cancel()
        isVideoRecord = false //设置是否正在录像的变量的值
        DeviceInfoSp.setIsVideoRecord(false)
        binding.ivHpRecord.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_no_record)
        binding.tvHpRecord.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_ffffff))
        if (isVisible) showSuccessMsg(getString(com.miterel.aisee.res.R.string.record_video_success))
        if (nowFileNameOne.isNotEmpty()) {
            // The branches mirror startVideoRecord: isXc00FakeFour stops panel one, types that are
            // neither real-four nor six stop panels one and two, and the rest stop one to four
            // plus five and six on real six-camera types.
            if (DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType)) {
                binding.ipcVideoOne.stopRecord()
                // Each finished file is copied from its working path to the path createVideoPath
                // gives with its last argument false.
                val el = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathOne, el)
                nowFileNameOne = ""
            } else if (!DeviceUtil.isRealFour(viewMode.deviceInfo.devType) && !DeviceUtil.isSixDev(viewMode.deviceInfo.devType)) {
                binding.ipcVideoOne.stopRecord()
                binding.ipcVideoTwo.stopRecord()
                val el1 = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathOne, el1)
                val el2 = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathTwo, el2)
                nowFileNameOne = ""
                nowFileNameTwo = ""
            } else {
                binding.ipcVideoOne.stopRecord()
                binding.ipcVideoTwo.stopRecord()
                binding.ipcVideoThree.stopRecord()
                binding.ipcVideoFour.stopRecord()
                if (DeviceUtil.isRealSix(viewMode.deviceInfo.devType)) {
                    binding.ipcVideoFive.stopRecord()
                    binding.ipcVideoSix.stopRecord()
                }
                val el1 = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathOne, el1)
                val el2 = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathTwo, el2)
                val el3 = createVideoPath(nowFileNameThree, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathThree, el3)
                val el4 = createVideoPath(nowFileNameFour, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathFour, el4)
                if (DeviceUtil.isRealSix(viewMode.deviceInfo.devType)) {
                    val el5 = createVideoPath(nowFileNameFive, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathFive, el5)
                    val el6 = createVideoPath(nowFileNameSix, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathSix, el6)
                }
                // All six names are cleared, including five and six on types that never set them.
                nowFileNameOne = ""
                nowFileNameTwo = ""
                nowFileNameThree = ""
                nowFileNameFour = ""
                nowFileNameFive = ""
                nowFileNameSix = ""
            }
        }

        // The portrait quality row returns; the landscape one is shown only in landscape.
        binding.flVideoQuality.visibility = View.VISIBLE
        binding.flHpVideoQuality.visibility = if (requireActivity().isLandscape()) View.VISIBLE else View.GONE
        adapter.refresh(1, false)

    }

    private fun checkPicturePermission() {
        // Android 13 and later check READ_MEDIA_IMAGES, older versions WRITE_EXTERNAL_STORAGE; a
        // grant ends in screenShot.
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

    // Captures the six panels one after another, each capture starting from the previous one's callback.
    private fun screenShot() {
        // While a chain is running, further requests do nothing.
        if (screenShoting) return
        screenShoting = true
        // Names add 0 to 5 ms for panels one to six; path and pictruePath are reassigned before
        // each next capture, so every callback copies the file of its own capture.
        var nameOne = "${System.currentTimeMillis()}.jpeg"
        var path =
            createPicPath(nameOne, viewMode.deviceInfo.did)
        var pictruePath =
            createPicPath(nameOne, viewMode.deviceInfo.did, false)
        showLoading()

        // A null file in any callback skips only that copy; the chain still goes on to the next
        // panel.
        binding.ipcVideoOne.screenShotAction({
            it?.let {
                copyFileToAnyWhere(path, pictruePath)
            }
            nameOne = "${System.currentTimeMillis().plus(1)}.jpeg"
            path =
                createPicPath(nameOne, viewMode.deviceInfo.did)
            pictruePath =
                createPicPath(nameOne, viewMode.deviceInfo.did, false)
            binding.ipcVideoTwo.screenShotAction({ filePic ->

                filePic?.let {
                    copyFileToAnyWhere(path, pictruePath)
                }

                nameOne = "${System.currentTimeMillis().plus(2)}.jpeg"
                path =
                    createPicPath(nameOne, viewMode.deviceInfo.did)
                pictruePath =
                    createPicPath(nameOne, viewMode.deviceInfo.did, false)

                // Panels three to five pass the negation of the real-six check as the last
                // argument and panel six passes true, while panels one and two pass none.
                binding.ipcVideoThree.screenShotAction({ filePic ->
                    filePic?.let {
                        copyFileToAnyWhere(path, pictruePath)
                    }

                    nameOne = "${System.currentTimeMillis().plus(3)}.jpeg"
                    path =
                        createPicPath(nameOne, viewMode.deviceInfo.did)
                    pictruePath =
                        createPicPath(nameOne, viewMode.deviceInfo.did, false)

                    binding.ipcVideoFour.screenShotAction({ filePic ->
                        filePic?.let {
                            copyFileToAnyWhere(path, pictruePath)
                        }

                        nameOne = "${System.currentTimeMillis().plus(4)}.jpeg"
                        path =
                            createPicPath(nameOne, viewMode.deviceInfo.did)
                        pictruePath =
                            createPicPath(nameOne, viewMode.deviceInfo.did, false)

                        binding.ipcVideoFive.screenShotAction(
                            { filePic ->
                                filePic?.let {
                                    copyFileToAnyWhere(path, pictruePath)
                                }

                                nameOne = "${System.currentTimeMillis().plus(5)}.jpeg"
                                path =
                                    createPicPath(nameOne, viewMode.deviceInfo.did)
                                pictruePath =
                                    createPicPath(
                                        nameOne,
                                        viewMode.deviceInfo.did,
                                        false
                                    )

                                // The sixth callback ends the chain: it hides loading, clears the
                                // busy flag and, for a non-null file, shows the success text and
                                // copies the file.
                                binding.ipcVideoSix.screenShotAction(
                                    { filePic ->
                                        runOnUI {
                                            hindLoading()
                                        }
                                        screenShoting = false
                                        filePic?.let {
                                            runOnUI {
                                                showSuccessMsg("截屏成功,请前往相册查看")
                                            }
                                            copyFileToAnyWhere(path, pictruePath)
                                        }
                                    },
                                    path,
                                    viewMode.streamResolution,
                                    true
                                )
                            },
                            path,
                            viewMode.streamResolution,
                            !DeviceUtil.isRealSix(viewMode.deviceInfo.devType)
                        )
                    },
                        path,
                        viewMode.streamResolution,
                        !DeviceUtil.isRealSix(viewMode.deviceInfo.devType)
                    )
                },
                    path,
                    viewMode.streamResolution,
                    !DeviceUtil.isRealSix(viewMode.deviceInfo.devType)
                )
            },
                path,
                viewMode.streamResolution
            )
        }, path, (viewMode.streamResolution))
    }

    private fun startRecord() {
        // The flag is set before startTalk; talk also turns sound on, and menu item 2 shows the
        // active state.
        isTalk = true
        viewMode.startTalk()
        binding.ivHpTalk.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_1bc7cf))
        startTalkAnim()
        adapter.refresh(2, true)
        voiceAction(true)

    }

    private fun endRecord() {
        // Stops talk and resets its icons, animation and menu item; callers reset isTalk
        // themselves.
        viewMode.stopTalk()
        binding.ivHpTalk.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_no_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_ffffff))
        stopTalkAnim()
        adapter.refresh(2, false)
    }

    private fun startTalkAnim() {
        // The talk animation is visible only while it plays; stopTalkAnim hides and cancels it.
        binding.lavTalk.visibility = View.VISIBLE
        binding.lavTalk.playAnimation()
    }

    private fun stopTalkAnim() {
        binding.lavTalk.visibility = View.GONE
        binding.lavTalk.cancelAnimation()
    }

    private fun initVideoQualityView() {
        // One listener for both quality labels; the tapped label becomes the popup anchor and the
        // padding animation target.
        val listener = View.OnClickListener {
            showVideoQualityPopup(it)
        }
        binding.tvVideoQuality.setOnClickListener(listener)
        binding.tvHpVideoQuality.setOnClickListener(listener)

    }

    private fun View.talkMarginTop() {
        // Top margin is 10 dp in landscape and 54 dp in portrait; the receiver must sit in a
        // RelativeLayout.
        val params = layoutParams as RelativeLayout.LayoutParams
        params.topMargin = Screen.dip2px(requireActivity(), if (requireActivity().isLandscape) 10f else 54f)
        layoutParams = params
    }

    private fun portraitView() {
        // Portrait layout: full-size mode off, the grid restored through switchSpBigCamera(-1),
        // the landscape quality row hidden and the settings button shown.
        openHpMode(false)
        switchSpBigCamera(-1)
        binding.llHpVideoQuality.visibility=View.GONE
        binding.ivRight.visibility=View.VISIBLE
        // The 4G banner goes back to full width with no margins or gravity after landscape sized
        // it.
        var params =
            binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.marginEnd = 0
        params.topMargin = 0
        params.gravity = Gravity.NO_GRAVITY
        binding.iLteLaggingLayout.root.layoutParams = params
        binding.llArrowHp.bringToFront()
        resetRecordTimeUI()
        showIpcScale()
        // Then three or five mode is chosen and the bottom menu shown.
        threePortraitView()
        (binding.nsVideo.layoutParams as FrameLayout.LayoutParams).bottomMargin =
            DpUtil.dp2px(requireContext(), 0)
        // The scroller's bottom margin is set to 0 dp on its existing layout params object.
        binding.nsVideo.layoutParams
    }

    private fun spFourSmallMode() {
        // Six panels in a three-by-three area: a cell is one third of the screen width and 9/16 of
        // that high. Example: 1080 px gives 360x202 cells; panel one fills 720x404 at the top
        // left, panels two and three stack on the right, and four, five and six form the bottom
        // row 404 px down.
        var wWidth = Screen.getWindowSize(requireContext()).width
        wWidth = wWidth / 3
        var minHeight = wWidth * 9 / 16
        var params =
            binding.ipcVideoOne.layoutParams as FrameLayout.LayoutParams
        params.width = wWidth * 2
        params.height = minHeight * 2
        params.gravity = Gravity.START
        params.topMargin = 0
        params.marginStart = 0
        params.bottomMargin = 0
        binding.ipcVideoOne.layoutParams = params
        params =
            binding.ipcVideoTwo.layoutParams as FrameLayout.LayoutParams
        params.width = wWidth
        params.height = minHeight
        params.gravity = Gravity.END
        params.topMargin = 0
        params.marginStart = 0
        params.bottomMargin = 0
        binding.ipcVideoTwo.layoutParams = params
        params =
            binding.ipcVideoThree.layoutParams as FrameLayout.LayoutParams
        params.width = wWidth
        params.height = minHeight
        params.gravity = Gravity.END
        params.topMargin = minHeight
        params.marginStart = 0
        params.bottomMargin = 0
        binding.ipcVideoThree.layoutParams = params
        params =
            binding.ipcVideoFour.layoutParams as FrameLayout.LayoutParams
        params.width = wWidth
        params.height = minHeight
        params.gravity = Gravity.START
        params.topMargin = minHeight * 2
        params.marginStart = 0
        params.bottomMargin = 0
        binding.ipcVideoFour.layoutParams = params
        params =
            binding.ipcVideoFive.layoutParams as FrameLayout.LayoutParams
        params.width = wWidth
        params.height = minHeight
        params.gravity = Gravity.START
        params.topMargin = minHeight * 2
        // Panel five sits in the middle column through its start margin.
        params.marginStart = wWidth
        params.bottomMargin = 0
        binding.ipcVideoFive.layoutParams = params
        params =
            binding.ipcVideoSix.layoutParams as FrameLayout.LayoutParams
        params.width = wWidth
        params.height = minHeight
        params.gravity = Gravity.END
        params.topMargin = minHeight * 2
        params.marginStart = 0
        params.bottomMargin = 0
        binding.ipcVideoSix.layoutParams = params
        // All six panels are shown and the scroller brought forward before the shared portrait
        // overlays are reset.
        binding.ipcVideoOne.visibility = View.VISIBLE
        binding.ipcVideoTwo.visibility = View.VISIBLE
        binding.ipcVideoThree.visibility = View.VISIBLE
        binding.ipcVideoFour.visibility = View.VISIBLE
        binding.ipcVideoFive.visibility = View.VISIBLE
        binding.ipcVideoSix.visibility = View.VISIBLE
        binding.nsVideo.bringToFront()
        spOtherUI()
    }

    private fun switchSpBigCamera(index:Int){
        // Acts only in portrait and not while the stacked three layout is expanded.
        LogUtils.e("这里开启码流2")
        if(requireContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            if(!isThreeExpandMode){
                // A negative index, or the camera number already enlarged, returns to the grid.
                // Example: camera 3 enlarged and switchSpBigCamera(3) goes back to the grid and
                // asks for the middle stream.
                val smallModel = index<0 || index==spBigCameraIndex
                //水平切换
                binding.vpLiveFour.setCurrentItem(index-1,false)
                // The pager's visibility and the scroller's alpha change 300 ms later, after the
                // layout changes below.
                binding.vpLiveFour.postDelayed({
                    binding.vpLiveFour.visibility =if(!smallModel)View.VISIBLE else View.GONE
                    binding.vpLiveFour.bringToFront()
                    //透明度变化
                    binding.nsVideo.alpha = if(smallModel) 1f else 0f
                },300)

                // In the grid the stored number becomes 0, which startLive reads as the
                // middle-stream case.
                if(smallModel){
                    spBigCameraIndex = 0
                    spFourSmallMode()
                }else{
                    // Enlarging resets the pager's zoom controls, sizes the chosen panel to full
                    // width, runs spOtherUI and then hides the stats bar.
                    initVpScale()
                    spBigCameraIndex = index
                    spBigCamera(binding.ipcVideoOne,spBigCameraIndex==1)
                    spBigCamera(binding.ipcVideoTwo,spBigCameraIndex==2)
                    spBigCamera(binding.ipcVideoThree,spBigCameraIndex==3)
                    spBigCamera(binding.ipcVideoFour,spBigCameraIndex==4)
                    spBigCamera(binding.ipcVideoFive,spBigCameraIndex==5)
                    spBigCamera(binding.ipcVideoSix,spBigCameraIndex==6)
                    spOtherUI()
                    binding.llKbsLayout.visibility = View.GONE
                }

                // The grid asks for the middle stream, an enlarged camera for the chosen quality.
                realStartLive(smallModel)

            }
        }
    }

    private fun spBigCamera(view: View,bigCamera:Boolean){
        // Non-chosen panels are hidden; the chosen one gets full width and a 16:9 height, so 1080
        // px wide gives 607 px high, and every panel's zoom is reset.
        if(!bigCamera){
            view.visibility = View.GONE
        }else{
            val screenMsg = Screen.getWindowSize(requireContext())
            val itemWidth = screenMsg.width
            val itemHeight = (itemWidth*9/16f).toInt()
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.width = itemWidth
            params.height = itemHeight
            params.topMargin = 0
            params.gravity = Gravity.LEFT
            params.leftMargin = 0
            params.bottomMargin = 0
            view.layoutParams = params
            view.visibility = View.VISIBLE

            view.bringToFront()

            binding.ipcVideoOne.resetScale()
            binding.ipcVideoTwo.resetScale()
            binding.ipcVideoThree.resetScale()
            binding.ipcVideoFour.resetScale()
            binding.ipcVideoFive.resetScale()
            binding.ipcVideoSix.resetScale()
        }
    }

    private fun spOtherUI(){
        /*录屏*/
        val paramsR = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        // The recording label goes to the bottom left, 44 dp up and 15 dp in.
        paramsR.gravity = Gravity.LEFT or Gravity.BOTTOM
        paramsR.topMargin = 0
        paramsR.bottomMargin = Screen.dip2px(requireContext(), 44f)
        paramsR.leftMargin = Screen.dip2px(requireContext(), 15f)
        binding.tvRecordVideo.layoutParams = paramsR
        binding.tvRecordVideo.bringToFront()

        /*补光*/
        binding.ivLight.visibility = View.VISIBLE
        // In portrait the light icon shows and the landscape overlays below are hidden.
        binding.ivLight.bringToFront()
        /*云台控制*/
        binding.rlHpPtzLayout.visibility = View.GONE
        /*抓拍*/
        binding.llHpRightLayout.visibility = View.GONE
        /*关闭音频*/
        binding.llHpLeftLayout.visibility = View.GONE
        /*语音对讲*/
        binding.llHpCenterLayout.visibility = View.GONE
        /*麦克风*/
        binding.rlLavTalk.visibility = View.GONE

        // The stats bar is shown, and panels two to six are made visible while panel one is left
        // as it is.
        binding.llKbsLayout.visibility = View.VISIBLE
        binding.llKbsLayout.bringToFront()



        binding.ipcVideoTwo.visibility = View.VISIBLE
        binding.ipcVideoThree.visibility = View.VISIBLE
        binding.ipcVideoFour.visibility = View.VISIBLE
        binding.ipcVideoFive.visibility = View.VISIBLE
        binding.ipcVideoSix.visibility = View.VISIBLE

        showIpcScale()
    }

    private fun landscapeView() {
        // Landscape layout: pager hidden, scroller fully opaque, all panels shown and full-size
        // mode on.
        binding.vpLiveFour.visibility = View.GONE
        binding.nsVideo.alpha = 1f
        binding.ipcVideoOne.visibility = View.VISIBLE
        binding.ipcVideoTwo.visibility = View.VISIBLE
        binding.ipcVideoThree.visibility = View.VISIBLE
        binding.ipcVideoFour.visibility = View.VISIBLE
        binding.ipcVideoFive.visibility = View.VISIBLE
        binding.ipcVideoSix.visibility = View.VISIBLE
        openHpMode(true)

        // Each thumbnail is 160 dp wide and 9/16 of that high, stacked by top margin. Example: 160
        // dp at 3x density is 480 px, so heights are 270 and tops run 0, 270, 540 and on to 1350.
        val defWidth = Screen.dip2px(requireContext(), 160f)
        val p1 = binding.ipcVideoOne.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p1.width = defWidth
        p1.height = defWidth * 9 / 16
        p1.gravity = Gravity.TOP
        p1.topMargin = 0
        binding.ipcVideoOne.layoutParams = p1//重新设置控件的宽高
        binding.ipcVideoOne.bringToFront()

        val p2 = binding.ipcVideoTwo.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p2.width = defWidth
        p2.height = defWidth * 9 / 16
        p2.gravity = Gravity.TOP
        p2.topMargin = p1.height
        binding.ipcVideoTwo.layoutParams = p2//重新设置控件的宽高
        binding.ipcVideoTwo.bringToFront()

        val p3 = binding.ipcVideoThree.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p3.width = defWidth
        p3.height = defWidth * 9 / 16
        p3.gravity = Gravity.TOP
        p3.topMargin = p1.height * 2
        binding.ipcVideoThree.layoutParams = p3//重新设置控件的宽高
        binding.ipcVideoThree.bringToFront()

        val p4 = binding.ipcVideoFour.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p4.width = defWidth
        p4.height = defWidth * 9 / 16
        p4.gravity = Gravity.TOP
        p4.topMargin = p1.height * 3
        binding.ipcVideoFour.layoutParams = p4//重新设置控件的宽高
        binding.ipcVideoFour.bringToFront()

        val p5 = binding.ipcVideoFive.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p5.width = defWidth
        p5.height = defWidth * 9 / 16
        p5.gravity = Gravity.TOP
        p5.topMargin = p1.height * 4
        p5.marginStart = 0
        binding.ipcVideoFive.layoutParams = p5//重新设置控件的宽高
        binding.ipcVideoFive.bringToFront()

        val p6 = binding.ipcVideoSix.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p6.width = defWidth
        p6.height = defWidth * 9 / 16
        p6.gravity = Gravity.TOP
        p6.topMargin = p1.height * 5
        binding.ipcVideoSix.layoutParams = p6//重新设置控件的宽高
        binding.ipcVideoSix.bringToFront()

        // The recording label goes to the top centre, 20 dp down; resetRecordTimeUI below moves it
        // to 50 dp.
        val p7 = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        p7.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        p7.topMargin = Screen.dip2px(requireContext(), 20f)
        p7.bottomMargin = 0
        p7.leftMargin = 0
        binding.tvRecordVideo.layoutParams = p7


        // The 4G lag banner becomes a 420x48 dp box, 54 dp down and 2 dp in from the start.
        val param = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        param.width = Screen.dip2px(requireContext(), 420f)
        param.height = Screen.dip2px(requireContext(), 48f)
        param.topMargin = Screen.dip2px(requireContext(), 54f)
        param.marginStart = Screen.dip2px(requireContext(), 2f)
        param.gravity = Gravity.START
        binding.iLteLaggingLayout.root.layoutParams = param

        // The landscape overlays are shown and the light icon and stats bar hidden.
        binding.ivLight.visibility = View.GONE
        binding.llHpRightLayout.visibility = View.VISIBLE
        binding.llHpLeftLayout.visibility = View.VISIBLE
        binding.llKbsLayout.visibility = View.GONE

        binding.rlLavTalk.visibility = View.VISIBLE
        binding.ipcVideoTwo.bringToFront()
        binding.ipcVideoThree.bringToFront()
        binding.ipcVideoFour.bringToFront()
        binding.ipcVideoFive.bringToFront()
        binding.ipcVideoSix.bringToFront()
        binding.rlLavTalk.bringToFront()
        binding.lavTalk.talkMarginTop()

        // The landscape quality row mirrors the portrait one, so it stays hidden while recording.
        binding.flHpVideoQuality.visibility =
            if (binding.flVideoQuality.visibility == View.GONE) View.GONE else View.VISIBLE
        binding.llHpVideoQuality.visibility = View.VISIBLE
        binding.ivRight.visibility = View.GONE

        binding.llHpCenterLayout.visibility = View.VISIBLE
        binding.llHpCenterLayout.bringToFront()

        binding.rlHpPtzLayout.visibility = View.VISIBLE
        binding.rlHpPtzLayout.bringToFront()

        binding.llArrowHp.bringToFront()

        //重置录制的时间和UI显示
        resetRecordTimeUI()
        showIpcScale()//显示倍数

        freshStartLive()//横屏这边重新请求一下开始
        binding.flAiUpgrade.visibility = View.GONE


        // Leaves the expanded three mode and hides the three button and the bottom menu.
        switchLandscapeView()

        // Sets the scroller's bottom margin to 32 dp on its existing layout params object.
        val ll = binding.nsVideo.layoutParams as FrameLayout.LayoutParams
        ll.bottomMargin = DpUtil.dp2px(requireContext(), 32)

    }

    fun stopLive() {
        // Both public entry points do nothing once the fragment is no longer added, so outside
        // callers may reach them after detach.
        if (!isAdded) return
        viewMode.stopLive(false)
    }

    fun startLive() {
        // The grid (0) asks for the middle stream; the starting value -2 and enlarged cameras use
        // the chosen quality.
        if (!isAdded) return
        realStartLive(spBigCameraIndex == 0)
    }

    private fun dealRecordVideoingAndTalkingExit() {
        // Closes talk and recording if either is open; used before the fragment pauses and from
        // setup.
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
        // The 4G limit is queried on every resume.
        viewMode.query4GLimitSpeed()
        if (!isHidden) {
            // Only the flag is cleared; no recorder is stopped here.
            isVideoRecord = false

            // The first resume after creation is skipped because setup in portrait already starts
            // the stream through portraitView; later resumes restart it in live mode.
            if (isFirstCome) {
                isFirstCome = false
            } else {
                //不是第一次进入才可以直播
                if (viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                    startLive()
                }
            }

            showDeviceTimeOut()
        }
        // The banners are refreshed on every resume, hidden or not.
        dealCloudHook()
        dealAiAlarmHook()
    }

    override fun onDestroy() {
        super.onDestroy()

        // A destroy before the binding was created has nothing to release.
        if (!viewBingIsInit()) return

        binding.ipcVideoOne.release()
        binding.ipcVideoTwo.release()
        binding.ipcVideoThree.release()
        binding.ipcVideoFour.release()
        binding.ipcVideoFive.release()
        binding.ipcVideoSix.release()

        binding.videoPanel.release()

        // The six pager texture views are released along with the panels.
        pageAdapter.getTextureCameraView(0).release()
        pageAdapter.getTextureCameraView(1).release()
        pageAdapter.getTextureCameraView(2).release()
        pageAdapter.getTextureCameraView(3).release()
        pageAdapter.getTextureCameraView(4).release()
        pageAdapter.getTextureCameraView(5).release()

    }

    override fun onPause() {
        super.onPause()
        // Only a visible fragment in live mode ends talk and recording, caches snapshots and stops
        // live.
        if (!isHidden) {
            if (viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                dealRecordVideoingAndTalkingExit()
                savePictureCache()
                stopLive()
            }
        }
    }

    private fun savePictureCache() {

        // Panel one's frame is cached under the device id and panel two's under the id with "1"
        // appended; the change event is posted even when neither had an image.
        if (binding.ipcVideoOne.isHaveImage) {
            val bitmap = binding.ipcVideoOne.bitmap
            val filePath = bitmap.saveToCache(viewMode.deviceInfo.did)
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, filePath)
        }

        if (binding.ipcVideoTwo.isHaveImage) {
            val bitmap = binding.ipcVideoTwo.bitmap
            val filePath = bitmap.saveToCache(viewMode.deviceInfo.did + "1")
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, filePath)
        }
        EventBusUtil.eventBus.post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reached only when the activity handles orientation changes itself instead of being
        // recreated; the layout is rebuilt for the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitView()
        } else {
            landscapeView()
        }
        binding.tvRecordVideo.bringToFront()
    }

    private fun newLiveUI() {
        // Panel one starts as the full-size panel's source.
        setHpRenderMode(0)

        binding.rlBaseRecord.setOnClickListener {
            // Offline blocks recording; otherwise an idle state with an empty timer label starts a
            // recording, and any other state flips the flag and stops.
            if (isOffLine) {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.device_offline))
                return@setOnClickListener
            }

            if (!isVideoRecord && recordTimeStringBuffer.isEmpty()) {
                checkVideoPermission()
                return@setOnClickListener
            }

            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
        binding.rlBaseShot.setOnClickListener {
            checkPicturePermission()
        }

        binding.rlBaseTalk.setOnClickListener {
            if (!isTalk) {
                checkRecordPermission()
            } else {
                isTalk = !isTalk
                endRecord()
            }
        }

        //声音
        binding.rlBaseVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        // Then the menus, flip state and zoom controls are set up.
        initRvMenu()
        initCommonMenu()
        initFz()
        initIpcScaleUI()//初始化倍数
    }

    private fun initRvMenu() {
        // 加载控制项
        binding.rvMenu.layoutManager =
            LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvMenu.adapter = adapter
        // The divider is given the item count, six or seven.
        binding.rvMenu.addItemDecoration(GridDivider(requireContext()).apply {
            countLine = menuList.size
        })
        binding.rvMenu.setHasFixedSize(true)
    }

    private fun initCommonMenu() {
        binding.rvCommon.layoutManager =
            LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvCommon.adapter = commonAdapter
        // Items are dispatched by icon id, so the handling stays the same whether or not
        // calibration is listed.
        commonAdapter.itemClickListener = (object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                when (menu.normalId) {
                    R.mipmap.ic_ptz -> {
                        spPtzUIAction()
                    }

                    R.mipmap.ic_reversal -> {
                        videoFilpAction()
                    }

                    // Same calibration flow as the pager menu.
                    R.mipmap.ic_calibration -> {
                        // 自动校准,先重新获取设备信息
                        showLoading()
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    }
                    R.mipmap.ic_light->{
                        showLightDialog()
                    }


                }
            }
        })
        // Two page dots: a last visible position of 3 or lower highlights the first, any later one
        // the second.
        binding.rvCommon.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                val pos = layoutManager.findLastVisibleItemPosition()
                if (pos <= 3) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }

        })
        // The dots show only when the list has more than four items.
        binding.llIndex.visibility = if (commonList.size > 4) View.VISIBLE else View.GONE
    }

    private fun resetRvCommon() {
        // The layout and data refresh are posted so they run after the current layout change.
        binding.rvCommon.apply {
            post {
                requestLayout()
                commonAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initFz() {
        // The latest flip value is kept for videoFilpAction; each set reply hides loading and
        // reads the value again.
        viewMode.getVideoFlipLiveData.observe(this) {
            videoFlipLiveData = it
        }
        viewMode.setVideoFlipLiveData.observe(this) {
            hindLoading()
            viewMode.getVideoFlip()
        }
        viewMode.getVideoFlip()
    }

    private fun videoFilpAction() {
        showLoading()
        // Toggles between 0 and 3; any other stored value moves to 3.
        val type = when (videoFlipLiveData) {
            0 -> 3
            3 -> 0
            else -> 3
        }
        viewMode.setVideoFlip(type)
    }

    private fun spPtzUIAction() {
        // Opening sizes the PTZ panel to the bottom menu minus the base row minus 2 dp, or the
        // full menu height when that is under 180 dp. Example at 3x: 900 - 200 - 6 = 694 px, above
        // 540, so 694 is used.
        if (binding.flPtzLayout.visibility == View.GONE) {
            binding.flPtzLayout.visibility = View.VISIBLE
            val layoutParam = (binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams)
            layoutParam.height =
                binding.llBottomMenuLayout.height - binding.llBase.height - Screen.dip2px(
                    requireActivity(),
                    2f
                )
            if (layoutParam.height < Screen.dip2px(requireActivity(), 180f)) {
                layoutParam.height = binding.llBottomMenuLayout.height
            }
            binding.flPtzLayout.layoutParams = layoutParam
        } else {
            binding.flPtzLayout.visibility = View.GONE
        }
        // Enablement is worked out again whether the panel opens or closes.
        ptzEnable(liveOnline)
    }

    // 把主画面的码流只渲染到对应位置的小窗
    private fun setHpRenderMode(position: Int) {
        // The full-size panel takes the render mode of the chosen index.
        binding.videoPanel.setRenderMode(
            DeviceUtil.renderMode(
                viewMode.deviceInfo.devType,
                position
            )
        )

        // Its media is removed from all six small panels and added back to the chosen one only; an
        // index outside 0 to 5 leaves no small panel with it.
        val media = binding.videoPanel.videoRender.videoMedia
        binding.ipcVideoOne.videoRender.delRenderBufferMedia(media)
        binding.ipcVideoTwo.videoRender.delRenderBufferMedia(media)
        binding.ipcVideoThree.videoRender.delRenderBufferMedia(media)
        binding.ipcVideoFour.videoRender.delRenderBufferMedia(media)
        binding.ipcVideoFive.videoRender.delRenderBufferMedia(media)
        binding.ipcVideoSix.videoRender.delRenderBufferMedia(media)
        when (position) {
            0 -> {
                binding.ipcVideoOne.videoRender.onlyAddRenderBufferMedia(media)
            }

            1 -> {
                binding.ipcVideoTwo.videoRender.onlyAddRenderBufferMedia(media)
            }

            2 -> {
                binding.ipcVideoThree.videoRender.onlyAddRenderBufferMedia(media)
            }

            3 -> {
                binding.ipcVideoFour.videoRender.onlyAddRenderBufferMedia(media)
            }

            4 -> {
                binding.ipcVideoFive.videoRender.onlyAddRenderBufferMedia(media)
            }

            5 -> {
                binding.ipcVideoSix.videoRender.onlyAddRenderBufferMedia(media)
            }
        }
        // In landscape the stream is then restarted one second later.
        freshStartLive()
    }

    // 横屏时延迟重新开启实时视频
    private fun freshStartLive() {
        // Portrait does nothing; landscape queues a full start one second later.
        if (isLandscape(requireActivity())) {
            binding.root.postDelayed({
                LogUtils.e("这里开启码流3")
                realStartLive()
            }, 1000)
        }
    }

    private fun openHpMode(open: Boolean) {
        // Sizes the containers for full-size mode (open) or portrait; -1 and -2 are MATCH_PARENT
        // and WRAP_CONTENT.
        binding.flPtzLayout.visibility = View.GONE
        val containerParams =
            (binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams).apply {
                width = -1
                height = if (open) -1 else -2
            }
        binding.frVideoContainerLayout.layoutParams = containerParams

        val layoutParams =
            (binding.videoPanel.layoutParams as FrameLayout.LayoutParams).apply {
                width = -1
                height = if (open) -1 else -2
                gravity = Gravity.NO_GRAVITY
                topMargin = 0
                leftMargin = 0
                rightMargin = 0
                bottomMargin = 0
            }
        binding.videoPanel.setPadding(0, 0, 0, 0)
        binding.videoPanel.layoutParams = layoutParams
        // Double-tap zoom on the small panels is off in both modes.
        binding.ipcVideoOne.setEnableDoubleScale(false)
        binding.ipcVideoTwo.setEnableDoubleScale(false)
        binding.ipcVideoThree.setEnableDoubleScale(false)
        binding.ipcVideoFour.setEnableDoubleScale(false)
        binding.ipcVideoFive.setEnableDoubleScale(false)
        binding.ipcVideoSix.setEnableDoubleScale(false)
        // The tab bar hides in full-size mode; the full-size panel shows only when open and really
        // landscape.
        binding.llTab.visibility = if (open) View.GONE else View.VISIBLE
        binding.videoPanel.visibility =
            if (open && isLandscape(requireActivity())) View.VISIBLE else View.GONE
        binding.videoPanel.bringToFront()
        // Posted so the arrow's measured height is known. Example: 160 dp at 3x is 480 px, 480 * 9
        // / 16 = 270, times 3.6 = 972 px plus the arrow; six 270 px thumbnails need 1620, so the
        // column scrolls, and dragging is allowed only when open.
        binding.llArrowHp.post {
            val frIpc = binding.frIpc
            val ipcChildLayoutParam =
                (frIpc.layoutParams as FrameLayout.LayoutParams).apply {
                    if (open) {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                        rightMargin = Screen.dip2px(requireActivity(), 20f)
                    } else {
                        gravity = Gravity.NO_GRAVITY
                        rightMargin = 0
                    }
                    // 宽度160dp, 高度按16:9比例放大3.6倍再加上箭头的高度
                    width = if (open) Screen.dip2px(requireActivity(), 160f) else -1
                    height = if (open) (Screen.dip2px(
                        requireActivity(),
                        160f
                    ) * 9 / 16 * 3.6f).toInt() + binding.llArrowHp.height else -2
                }
            frIpc.layoutParams = ipcChildLayoutParam
            frIpc.bringToFront()
            binding.llLoading.bringToFront()
            binding.llKbsLayout.bringToFront()
            binding.llBatteryLteLayout.bringToFront()
            binding.nsVideo.setDragEnable(open)
        }
        // The arrow shows only in full-size mode, and its tap flips the collapsed state.
        binding.llArrowHp.visibility = if (open) View.VISIBLE else View.GONE
        binding.llArrowHp.setOnClickListener {
            arrowHp(!isArrowHp)
        }
        // Opening starts with the thumbnails shown; closing stores the collapsed state, which acts
        // only in landscape.
        arrowHp(!open)
        // Then the common menu is laid out again and the 4G banner refreshed.
        resetRvCommon()
        showLteBuyUI()
    }

    private fun arrowHp(isHp: Boolean) {
        // Sets the label and arrow icon; in landscape collapsing hides all six thumbnails and pins
        // the arrow to the top, while expanding shows them and moves it to the bottom.
        isArrowHp = isHp
        binding.tvArrowHp.text =
            getString(if (isHp) com.miterel.aisee.res.R.string.show_screen else com.miterel.aisee.res.R.string.hide_screen)
        binding.ivArrowHp.run {
            Glide.with(context)
                .load(if (isHp) com.miterel.aisee.res.R.mipmap.ic_arrow_down else com.miterel.aisee.res.R.mipmap.ic_arrow_up)
                .into(this)
        }
        if (requireActivity().isLandscape()) {
            binding.ipcVideoOne.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.ipcVideoTwo.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.ipcVideoThree.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.ipcVideoFour.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.ipcVideoFive.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.ipcVideoSix.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.llArrowHp.run {
                val lp = layoutParams as FrameLayout.LayoutParams
                if (isHp) {
                    lp.gravity = Gravity.TOP
                } else {
                    lp.gravity = Gravity.BOTTOM
                }
                layoutParams = lp
            }
        }
    }

    private fun showLightDialog() {
        // Needs light data already read into the view model; with none, no dialog opens.
        viewMode.lightModeType?.let { data ->
            LightSettingDialog(requireContext()).run {
                setLightMode(data.mode)
                setIsOpenDmLight(data.isOpenDimLight)
                setIsSupportDmLight(data.supportDimLight)
                setResultListener { mode, isOpenDimLight ->
                    showLoading()
                    // The dim-light choice becomes the second byte of the set call, and mode 1 is
                    // followed by a second call with 0x80.
                    viewMode.setLightMode(mode, if (isOpenDimLight) 0x01.toByte() else 0x00.toByte())
                    if (mode == 1) {
                        viewMode.setLightMode(1, 0x80.toByte())
                    }
                }
                // The dialog's switch sends the current mode with 0x81 when checked and 0x80 when
                // not.
                setOnCheckChangeListener { _, isCheck ->
                    viewMode.setLightMode(
                        data.mode,
                        if (isCheck) 0x81.toByte() else 0x80.toByte()
                    )
                }
                show()
            }
        }
    }

    private fun showLteBuyUI() {
        // With no value yet the banner is left as it is; true shows it in front, false hides it.
        viewMode.limit4gStateLiveData.value?.let {
            binding.iLteLaggingLayout.root.visibility = if (it) View.VISIBLE else View.GONE
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }

    private fun resetRecordTimeUI() {
        // Landscape puts the label at the top centre, 50 dp down; portrait at the bottom start, 44
        // dp up and 20 dp in.
        binding.tvRecordVideo.run {
            val lp = layoutParams as FrameLayout.LayoutParams

            if (requireActivity().isLandscape()) {
                lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                lp.topMargin = Screen.dip2px(requireContext(), 50f)
                lp.bottomMargin = Screen.dip2px(requireContext(), 0f)
                lp.leftMargin = Screen.dip2px(requireContext(), 0f)
            } else {
                lp.gravity = Gravity.BOTTOM or Gravity.START
                lp.topMargin = Screen.dip2px(requireContext(), 0f)
                lp.bottomMargin = Screen.dip2px(requireContext(), 44f)
                lp.leftMargin = Screen.dip2px(requireContext(), 20f)
            }
            layoutParams = lp
            bringToFront()
        }
    }

    /////////////////////////////////////////////////////////////////
    private fun initIpcScaleUI() {
        // Links each zoom control to its panel, then shows only the allowed one; isLongShorFocal
        // types show none.
        bindIpcScale(binding.iScale, binding.ipcVideoOne)
        bindIpcScale(binding.iScale2, binding.ipcVideoTwo)
        bindIpcScale(binding.iScale3, binding.ipcVideoThree)
        bindIpcScale(binding.iScale4, binding.ipcVideoFour)
        bindIpcScale(binding.iScale5, binding.ipcVideoFive)
        bindIpcScale(binding.iScale6, binding.ipcVideoSix)
        bindIpcScale(binding.iScaleBig, binding.videoPanel)
        var showScale = true
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            showScale = false
        }
        showIpcScale(showScale)
    }

    private fun bindIpcScale(scale: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        // The buttons change the panel's zoom; the label shows the scale, and above 5x the reset
        // button replaces it.
        scale.apply {

            ivZoomAdd.setOnClickListener {
                ipc.addScale()
            }
            ivZoomCut.setOnClickListener {
                ipc.cutScale()
            }
            ivZoomReset.setOnClickListener {
                ipc.resetScale()
            }
            // Runs on every layout pass of the panel, catching scale changes that do not come
            // through the scale listener.
            ipc.viewTreeObserver.addOnGlobalLayoutListener {
                if (ipc.currScale > 5f) {
                    ivZoomReset.visibility = View.VISIBLE
                    tvZoom.visibility = View.GONE
                } else {
                    ivZoomReset.visibility = View.GONE
                    tvZoom.visibility = View.VISIBLE
                    // Set only on a change: each set asks for one more layout pass.
                    if (tvZoom.text.toString() != "${ipc.currScale.slicing()}x") tvZoom.text = "${ipc.currScale.slicing()}x"
                }
            }
            ipc.setOnScaleListener {
                if (it > 5f) {
                    ivZoomReset.visibility = View.VISIBLE
                    tvZoom.visibility = View.GONE
                } else {
                    ivZoomReset.visibility = View.GONE
                    tvZoom.visibility = View.VISIBLE
                    tvZoom.text = "${it.slicing()}x"
                }
            }

            // Hold-to-repeat zoom goes on the same two buttons.
            touchAddVideo(ivZoomAdd, ipc)
            touchCutVideo(ivZoomCut, ipc)
        }
    }

    private fun touchAddVideo(target: View, ipcVideoPanel: IPCVideoViewPanel) {
        // A press cancels any running repeat, installs this panel's zoom step as the tick and
        // starts it; release or cancel stops it. Returning true consumes the touch, so the click
        // listener set in bindIpcScale is not reached and zoom comes from the ticks.
        target.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ ->
                        ipcVideoPanel.addScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> touchZoomCountTime.cancel()
            }
            true
        }
    }

    private fun touchCutVideo(target: View, ipcVideoPanel: IPCVideoViewPanel) {
        // Same as touchAddVideo with the zoom-out step.
        target.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ ->
                        ipcVideoPanel.cutScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> touchZoomCountTime.cancel()
            }
            true
        }
    }

    private fun showIpcScale(show: Boolean = true) {
        // Landscape uses 99 as the index, which alone lets the full-size panel's control show; the
        // six small controls are always hidden here.
        var index = spBigCameraIndex
        if (requireActivity().isLandscape()) {
            index = 99
        }
        var showScale = show
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            showScale = false
        }

        binding.iScale.root.visibility = View.GONE
        binding.iScale2.root.visibility = View.GONE
        binding.iScale3.root.visibility = View.GONE
        binding.iScale4.root.visibility = View.GONE
        binding.iScale5.root.visibility = View.GONE
        binding.iScale6.root.visibility = View.GONE
        binding.iScaleBig.root.visibility = if (index == 99) {
            if (showScale) View.VISIBLE else View.GONE
        } else View.GONE
        // Then the margins and z-order of all seven controls are refreshed.
        ipcScaleLp()
    }

    /**
     * Backing for countTimeLook, the viewing-time countdown.
     */
    private val countTimeLookDelegate = lazy { CountTime() }

    private fun ipcScaleLp() {
        ipcScaleLpConfig(binding.iScale, binding.ipcVideoOne)
        ipcScaleLpConfig(binding.iScale2, binding.ipcVideoTwo)
        ipcScaleLpConfig(binding.iScale3, binding.ipcVideoThree)
        ipcScaleLpConfig(binding.iScale4, binding.ipcVideoFour)
        ipcScaleLpConfig(binding.iScale5, binding.ipcVideoFive)
        ipcScaleLpConfig(binding.iScale6, binding.ipcVideoSix)
        ipcScaleLpConfig(binding.iScaleBig, binding.videoPanel)
    }

    private fun ipcScaleLpConfig(
        scaleBinding: LiveScaleLayoutBinding,
        ipc: IPCVideoViewPanel
    ) {
        // The bottom margin is 104 dp in landscape and 10 dp in portrait; a control comes to the
        // front only when its panel is visible.
        val isLandscape = requireActivity().isLandscape()
        (scaleBinding.root.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = Screen.dip2px(requireActivity(), if (isLandscape) 104f else 10f)
        }.also {
            scaleBinding.root.layoutParams = it
        }
        if (ipc.isVisible) {
            scaleBinding.root.bringToFront()
        }
    }

    /**
     * 获取showBar现实的范围
     */
    fun getShowBarViewLocal(): RectF {
        // Rectangle around the message button: from its window x and one height above its y,
        // across twice its width less 15 dp, down to 5 dp below its top. Example: at (100, 800),
        // 150 px wide and 60 high, with 15 dp = 45 px and 5 dp = 15 px, gives left 100, top 740,
        // right 355, bottom 815.
        val location1 = IntArray(2)
        binding.tvMessage.getLocationInWindow(location1)
        val rf1 = RectF()
        rf1.left = location1[0].toFloat()
        rf1.top = location1[1] - binding.tvMessage.height.toFloat()
        rf1.right = rf1.left + binding.tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15f)
        rf1.bottom = location1[1].toFloat() + Screen.dip2px(requireActivity(), 5f)
        return rf1
    }

    private fun showDeviceTimeOut() {
        // Restarts the countdown with 300 steps for low-power types and 600 for LTE types, one
        // second each; other types get no countdown. Each tick goes to showTimeOutDialog.
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                countTimeLook.apply {
                    cancel()
                    setTime(300, 1, TimeUnit.SECONDS)
                    start()
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                countTimeLook.apply {
                    cancel()
                    setTime(600, 1, TimeUnit.SECONDS)
                    start()
                }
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
                // A negative time cancels. Exactly 300 on a low-power type, while visible,
                // cancels, shows the timeout dialog and disconnects; both buttons close the
                // activity.
                if (time < 0) {
                    countTimeLook.cancel()
                } else if (time == 300L && !isHidden) {//间隔时间 低功耗设备5分钟提示
                    countTimeLook.cancel()
                    showConfirmDialog(
                        getString(R.string.live_time_out_tip),
                        { requireActivity().finish() },
                        { requireActivity().finish() },
                        colorId = R.color.color_999999).run {
                        viewMode.disConnect()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                // LTE types use 600 and stop live instead of disconnecting; both branches set
                // liveTimeOutData.
                if (time < 0) {
                    countTimeLook.cancel()
                } else if (time == 600L && !isHidden) {//间隔时间 4G设备10分钟提示
                    countTimeLook.cancel()
                    showConfirmDialog(
                        getString(R.string.you_see_more_ten),
                        { requireActivity().finish() },
                        { requireActivity().finish() },
                        colorId = R.color.color_999999).apply {
                        viewMode.stopLive()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding runs closeTimeout, whose dialog branch is skipped while hidden, and ends any
        // recording; showing restarts the countdown.
        if (hidden) {
            closeTimeout()
            endVideoRecord()
        } else {
            showDeviceTimeOut()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping while still visible runs the same closing path.
        closeTimeout()
    }

    private fun closeTimeout() {
        // Passes the full limit to showTimeOutDialog, so a visible low-power or LTE fragment shows
        // the timeout dialog at once.
        val deviceInfo = viewMode.deviceInfo
        val devType = deviceInfo.devType
        if (DeviceUtil.isLowPowerDevice(devType)) {
            showTimeOutDialog(LowTime)
        } else if (DeviceUtil.isLTE(devType)) {
            showTimeOutDialog(LteTime)
        }
    }

    private fun aiCheckMsgdialog(count: Int) {
        // Only counts above 50 open the dialog.
        if (count > 50) {
            AiAlarmMsgCountDialog(requireContext()).apply {
                setDeviceInfo(viewMode.deviceInfo)
                setMsgCount(count)
            }.show()
        }

    }

    private fun filterOsd(osd: String): String {
        // Types passing the six-camera check with the true flag keep the OSD text; others get an
        // empty string.
        return if (DeviceUtil.isSixDev(viewMode.deviceInfo.devType, true)) {
            osd
        } else {
            ""
        }
    }

    /**
     * 切换3/5模式
     */
    private fun switchLiveUI(isClick: Boolean = true) {
        // A click from three mode, or a non-click while already in five mode, goes to five;
        // everything else goes to three. threePortraitView passes false, so returning to portrait
        // keeps five mode if it was on.
        if (isClick && !isFiveMode || !isClick && isFiveMode) {
            switchToFiveMode()
        } else {
            switchToThreeMode()
        }
    }

    private fun switchToFiveMode() {
        switchToFiveLive(true)
        // In five mode the three button does nothing.
        binding.llThree.setOnClickListener {
        }
    }

    private fun switchToThreeMode(hpThreeMode: Boolean = false) {
        // Collapses, lays out three mode, then makes the button toggle the expanded stack.
        isThreeExpandMode = false
        switchToFiveLive(false, hpThreeMode)
        binding.llThree.setOnClickListener {
            isThreeExpandMode = !isThreeExpandMode
            switchToFiveLive(isFiveMode = false, isHpThreeStyle = isThreeExpandMode)
        }
    }

    private fun switchToFiveLive(
        isFiveMode: Boolean,
        isHpThreeStyle: Boolean = false
    ) {
        // The expanded three mode stacks panels one to four at full width; every other case falls
        // back to the grid.
        this.isFiveMode = isFiveMode
        if (!isFiveMode && isHpThreeStyle) {
            spThreeStyle(binding.ipcVideoOne, 0)
            spThreeStyle(binding.ipcVideoTwo, 1)
            spThreeStyle(binding.ipcVideoThree, 2)
            spThreeStyle(binding.ipcVideoFour, 3)

        } else {
            spFourSmallMode()
        }
        LogUtils.e("---kkk threeViewSetting 111 ${this.isFiveMode} $isHpThreeStyle ${binding.llThree.isVisible}")
        // Then the button's label and visibility and the PTZ panel are refreshed.
        threeViewSetting()
        resetRvCommon()
    }

    private fun spThreeStyle(view: View, index: Int) {
        // Full width and 16:9, stacked by index. Example: width 1080 gives 607 px high and tops 0,
        // 607, 1214 and 1821.
        val width = Screen.getWindowSize(requireContext()).width
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.width = width
        params.height = (width * 9 / 16f).toInt()
        params.topMargin = params.height * index
        params.gravity = Gravity.START
        params.leftMargin = 0
        params.bottomMargin = 0
        view.layoutParams = params
    }

    private fun threeViewSetting() {
        // The label and icon offer closing when expanded and expanding otherwise.
        if (isThreeExpandMode) {
            binding.tvThree.text = getString(R.string.close_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_retract)
        } else {
            binding.tvThree.text = getString(R.string.expend_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_expand)
        }
        // The button shows only in three mode, in portrait, with the quality row visible and for
        // types passing isXc003FakeFour.
        binding.llThree.isVisible = !isFiveMode && binding.flVideoQuality.isVisible &&
                !requireActivity().isLandscape() && DeviceUtil.isXc003FakeFour(viewMode.deviceInfo.devType)
        // The scroller scrolls only while expanded.
        binding.qnScrollView.canScroll(isThreeExpandMode)
        binding.flPtzLayout.visibility = View.GONE
        LogUtils.e("---kkk threeViewSetting $isFiveMode ${binding.flVideoQuality.isVisible} ")
    }

    private fun switchLandscapeView() {
        // Landscape leaves the expanded stack and hides the three button and the bottom menu.
        isThreeExpandMode = false
        binding.llThree.visibility = View.GONE
        binding.llBottomMenuLayout.visibility = View.GONE
    }

    private fun threePortraitView() {
        // switchLiveUI(false) keeps the current three or five mode, then the bottom menu is shown.
        switchLiveUI(isClick = false)
        binding.llBottomMenuLayout.visibility = View.VISIBLE
    }

    private fun threeSmallPtz(open: Boolean) {
        // The small PTZ toggle exists only in expanded three mode; a tap flips the selected state
        // and runs this method again.
        binding.rlBasePtz.apply {
            isVisible = !isFiveMode && isThreeExpandMode
            setOnClickListener {
                threeSmallPtz(!binding.ivPtz.isSelected)
            }
        }
        binding.ivPtz.isSelected = open
        binding.tvPtz.isSelected = open
        // The small PTZ pad shows only when selected in expanded three mode.
        binding.rlPtzSmall.apply {
            isVisible = open && !isFiveMode && isThreeExpandMode
            bringToFront()
        }
        smallPtzInit()
    }

    override fun isRegisterEvent(): Boolean = true

    private fun smallPtzInit() {
        // Same direction codes as the main pads: up 1, down 2, left 3, right 6.
        binding.run {//上下左右的控制
            ptzAction(
                ivPtzUpSmall, 1, R.mipmap.ic_ptz_up
            )
            ptzAction(
                ivPtzDownSmall, 2, R.mipmap.ic_ptz_down
            )
            ptzAction(
                ivPtzLeftSmall, 3, R.mipmap.ic_ptz_left
            )
            ptzAction(
                ivPtzRightSmall, 6, R.mipmap.ic_ptz_right
            )
        }
    }

    /**
     * 小屏幕的云台控制点击禁用
     */
    private fun enableSmallPtz(enabled: Boolean) {
        // ptzEnable calls this so the small pad follows the main pads.
        binding.run {
            ivPtzUpSmall.isEnabled = enabled
            ivPtzDownSmall.isEnabled = enabled
            ivPtzLeftSmall.isEnabled = enabled
            ivPtzRightSmall.isEnabled = enabled
            ivPtzBgSmall.isEnabled = enabled
        }
    }

    private fun ptzAction(iv: ImageView, ptz: Byte, res: Int) {
        // A press sends the code and shows the pressed image; release or cancel sends 0 and clears
        // it.
        iv.setOnTouchListener { _, ev ->//给imageView设置触摸监听器，主要用于处理用户对图片控件的触摸事件。
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(ptz)
                    iv.setImageResource(res)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    iv.setImageDrawable(null)
                }
            }

            true
        }
    }

    /**
     * 初始化滚动视图
     */
    private fun initScrollView() {
        // The pager fills the screen width at 16:9.
        binding.vpLiveFour.let { vp ->//设置Adapter
            vp.adapter = pageAdapter
            vp.offscreenPageLimit = pageCount//它指定了在当前页面左右两侧预加载的页面数量。
            val width = Screen.getWindowSize(requireContext()).width//宽度设置
            val record = vp.layoutParams as FrameLayout.LayoutParams
            record.width = width
            record.height = (width * 9 / 16f).toInt()
            vp.layoutParams = record
        }
        val devType = viewMode.deviceInfo.devType
        // Each page's render mode follows its index, with the same isXc004FakeSix override the
        // panels get.
        pageAdapter.getTextureCameraView(0).setVideoRender(DeviceUtil.renderMode(devType, 0))
        pageAdapter.getTextureCameraView(1).setVideoRender(DeviceUtil.renderMode(devType, 1))
        pageAdapter.getTextureCameraView(2).setVideoRender(DeviceUtil.renderMode(devType, 2))
        pageAdapter.getTextureCameraView(3).setVideoRender(DeviceUtil.renderMode(devType, 3))
        pageAdapter.getTextureCameraView(4).setVideoRender(DeviceUtil.renderMode(devType, 4))
        pageAdapter.getTextureCameraView(5).setVideoRender(DeviceUtil.renderMode(devType, 5))

// 假六：第3、4路渲染模式为1，第5、6路为2
        if (DeviceUtil.isXc004FakeSix(viewMode.deviceInfo.devType)) {
            pageAdapter.getTextureCameraView(2).setVideoRender(1)
            pageAdapter.getTextureCameraView(3).setVideoRender(1)
            pageAdapter.getTextureCameraView(4).setVideoRender(2)
            pageAdapter.getTextureCameraView(5).setVideoRender(2)
        }
//小画面复用对应分页画面的视频数据
        binding.ipcVideoOne.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(0).videoRender.videoMedia)
        binding.ipcVideoTwo.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(1).videoRender.videoMedia)
        binding.ipcVideoThree.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(2).videoRender.videoMedia)
        binding.ipcVideoFour.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(3).videoRender.videoMedia)
        binding.ipcVideoFive.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(4).videoRender.videoMedia)
        binding.ipcVideoSix.videoRender.onlyAddRenderBufferMedia(pageAdapter.getTextureCameraView(5).videoRender.videoMedia)

        // A page change moves the full-size panel's source and PTZ to that page and restarts the
        // stream.
        binding.vpLiveFour.registerOnPageChangeCallback(object ://ViewPager2的页面变化监听器，该监听器在ViewPager2的页面切换时触发
            ViewPager2.OnPageChangeCallback() {//onPageSelected那个回调方法
            override fun onPageSelected(position: Int) {//主要用于处理页面切换事件并执行一些特定的操作
                super.onPageSelected(position)
                val currIpc = binding.vpLiveFour.currentItem
                setHpRenderMode(currIpc)
                switchCurrPtz(currIpc)
                LogUtils.e("这里开启码流4")


                realStartLive()
            }
        })


        // Taps on the pager act only in portrait: a single tap toggles the stats bar, and that
        // page's zoom control follows it.
        binding.vpLiveFour.enableDoubleTapLockScroll({
            if (!requireActivity().isLandscape) {
                val currIpc = binding.vpLiveFour.currentItem
                smallOnSingleClick(currIpc)
                pageAdapter.setScaleIsVisible(currIpc, binding.llKbsLayout.isVisible)
            }

        }, {
            if (!requireActivity().isLandscape) {
                val currIpc = binding.vpLiveFour.currentItem
                val index = currIpc + 1
                pageAdapter.setScaleIsVisible(currIpc, false)
                // The double tap ends in switchSpBigCamera(index). When a different camera number
                // is stored, storing this page's number first makes that call see a match and
                // return to the grid. Example: camera 3 enlarged and pager on page index 4:
                // spBigCameraIndex becomes 5 and the double tap returns to the grid.
                if (spBigCameraIndex != 0 && spBigCameraIndex != index) {
                    spBigCameraIndex = index
                }
                smallOnDoubleClick(currIpc)
            }
        })
    }

    /**
     * 给ViewPager2内部的RecyclerView添加手势识别，处理单击和双击事件。
     *
     * @param onSingleTap 可选的单击操作。当用户单击ViewPager2时将执行此操作。
     * @param onDoubleTap 可选的双击操作。当用户双击ViewPager2时将执行此操作。
     *
     */
    private fun ViewPager2.enableDoubleTapLockScroll(
        onSingleTap: (() -> Unit)? = null, onDoubleTap: (() -> Unit)? = null
    ) {
        // The pager's first child is its internal RecyclerView; if it is not, no tap handling is
        // added.
        val recyclerView = getChildAt(0) as? RecyclerView ?: return


        //GestureDetector 对象，它用于检测手势事件，包括双击和单击
        val gestureDetector = GestureDetector(
            context, object : GestureDetector.SimpleOnGestureListener() {
                // Single taps are reported only after a double tap is ruled out, so one double tap
                // never also fires the single action.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    onSingleTap?.invoke()
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    onDoubleTap?.invoke()
                    return true
                }
            }
        )//这个接口允许你监听用户在ViewPager2内的RecyclerView上的触摸事件，并根据需要处理它们。
        recyclerView.addOnItemTouchListener(
            object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // The detector only observes; returning false leaves swipes to the pager.
                    gestureDetector.onTouchEvent(e)
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            }
        )


    }

    private fun initVpScale() {
        // Posted so the pages exist; each of the six zoom controls is then wired and reset to 1x.
        binding.vpLiveFour.post {
            for (camera in 0..5) {
                pageAdapter.getScaleView(camera)
                    .findViewById<View>(LIVE_R.id.iv_zoom_add).setOnClickListener {//点中了存在的那个变焦按钮
                        val addScale = pageAdapter.addScale(camera)
                        // At 5x or more the reset button replaces the label.
                        val more = addScale >= 5
                        pageAdapter.getScaleView(camera)
                            .findViewById<View>(LIVE_R.id.iv_zoom_reset).isVisible = more
                        pageAdapter.getScaleView(camera).findViewById<TextView>(LIVE_R.id.tv_zoom).run {
                            isVisible = !more
                            text = StringBuilder().append(slicing(addScale)).append("x").toString()
                        }
                    }
                pageAdapter.getScaleView(camera)
                    .findViewById<View>(LIVE_R.id.iv_zoom_cut).setOnClickListener {
                        // Zooming out always shows the label again.
                        val cutScale = pageAdapter.cutScale(camera)
                        pageAdapter.getScaleView(camera)
                            .findViewById<View>(LIVE_R.id.iv_zoom_reset).isVisible = false
                        pageAdapter.getScaleView(camera).findViewById<TextView>(LIVE_R.id.tv_zoom).run {
                            isVisible = true
                            text = StringBuilder().append(slicing(cutScale)).append("x").toString()
                        }
                    }
                pageAdapter.getScaleView(camera)
                    .findViewById<View>(LIVE_R.id.iv_zoom_reset).setOnClickListener {
                        pageAdapter.resetScale(camera)
                        pageAdapter.getScaleView(camera)
                            .findViewById<View>(LIVE_R.id.iv_zoom_reset).isVisible = false
                        pageAdapter.getScaleView(camera).findViewById<TextView>(LIVE_R.id.tv_zoom).run {
                            isVisible = true
                            text = "1x"
                        }
                    }
                // Every call to initVpScale resets all six page zooms, so an enlarged camera
                // starts at 1x.
                pageAdapter.resetScale(camera)
                pageAdapter.getScaleView(camera).findViewById<View>(LIVE_R.id.iv_zoom_reset).isVisible =
                    false
                pageAdapter.getScaleView(camera).findViewById<TextView>(LIVE_R.id.tv_zoom).run {
                    isVisible = true
                    text = "1x"
                }
            }
        }
    }

    private fun vpOsd(osds: List<String>) {
        // Expects at least six entries; initFakeTimeView builds exactly six.
        for (i in 0 until 6) {
            pageAdapter.setOsd(i, osds[i])
        }
    }
}
