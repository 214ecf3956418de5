/*
 * Runs the live view for a device that shows three video panels. It connects LiveViewModel
 * LiveData and EventBus events to the UI. It lays the panels out in three ways: stacked in
 * portrait, one large panel over two half-width ones in portrait, or overlapping full screen in
 * landscape. It also sends the bottom menus, PTZ pads, zoom controls, recording, screenshots and
 * talk to the view model and the panels. The handlers share state such as nowVideoPanelMode,
 * currPtzIpc, liveOnline, isVideoRecord, isTalk and zoomInfo, and helpers such as ptzEnable,
 * showIpcScale and showIpcZoom read that state to decide what is enabled or visible. Lifecycle
 * callbacks stop and restart the stream, recording, talk and the viewing-timeout countdown, while
 * DeviceInfoSp flags and per-device suit states decide which purchase banners, order hints, AI
 * dialogs and ads appear.
 */
package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.Screen
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.viewmode.LiveViewModel
import ppcs.sdk.cmd.CMD
import java.util.ArrayList
import android.os.Bundle
import android.view.View
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack
import androidx.activity.result.contract.ActivityResultContracts
import com.ixroto.base.utils.WebViewUtil
import android.text.Html
import android.view.View.GONE
import android.view.View.VISIBLE
import com.google.common.eventbus.Subscribe
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.toJson
import kotlin.math.abs
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.runOnUI
import android.graphics.Bitmap
import android.view.Gravity
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.screenShotAction
import com.ixroto.base.view.popup.PopupMenu
import android.content.pm.ActivityInfo
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.base.extra.resetBorderUI
import com.ixroto.live.adapter.decoration.GridDivider
import com.sdk.media.IPCVideoViewPanel
import com.sdk.media.MediaInterface
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixroto.live.dialog.AutoAdjustDialog
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ixroto.base.extra.saveToCache
import com.ixroto.base.bean.AiSrData
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.live.dialog.SupportAiDialog
import com.ixroto.live.dialog.UpgradeAiDialog
import ppcs.sdk.P2pSDK
import android.animation.Animator
import android.annotation.SuppressLint
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.sdk.util.DpUtil
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
import androidx.core.view.isGone
import com.bumptech.glide.Glide
import com.ixroto.live.dialog.LightSettingDialog
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.ixroto.base.extra.slicing
import kotlin.jvm.internal.Ref
import android.graphics.RectF
import com.ixroto.base.bean.advListData
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import java.util.concurrent.TimeUnit

class ThreeLiveFragment :
    BaseFragment<LiveThreeLiveFragmentBinding>() {
    /**
     * Lazy so that requireContext is only called after the fragment is attached; 150 is converted
     * from dp to pixels at the current density.
     */
    private val minHeight by lazy {
        Screen.dip2px(requireContext(), 150f)
    }

    /**
     * 更多中的公共列表
     */
    private val commonList: ArrayList<GridPageAdapter.Menu> by lazy {
        // Built once, on first access. The calibration entry exists only if
        // viewMode.isAutoAdjust() was true at that moment; a later change does not add or remove
        // it, so the list holds two or three entries. The click listener in initCommonMenu
        // dispatches on normalId, so these icon ids also serve as action keys and must stay
        // unique.
        ArrayList<GridPageAdapter.Menu>().apply {
            //画面翻转
            add(
                GridPageAdapter.Menu(
                    R.string.picture_flip,
                    R.mipmap.ic_reversal,
                    R.mipmap.ic_reversal,
                    false
                )
            )
            //自动校准
            if (viewMode.isAutoAdjust()) {
                // Calibration goes between flip and light only when the device supports auto
                // adjust, so positions after index 0 shift with that flag; no code indexes this
                // list by position.
                add(
                    GridPageAdapter.Menu(
                        R.string.calibration,
                        R.mipmap.ic_calibration,
                        R.mipmap.ic_calibration,
                        false,
                    )
                )
            }
            // The light entry is always present and always last.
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
     * Adapter for rvCommon. Its data is copied from commonList once, when it is first used in
     * initCommonMenu, and is not refreshed afterwards.
     */
    private val commonAdapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(commonList)
        }
    }

    /**
     * One timer shared by touchAddVideo and touchCutVideo for every scale control. A press on any
     * of those buttons cancels the repeat run of whichever button was held before.
     */
    private val touchZoomCountTime: CountTime by lazy {
        CountTime()
    }

    /**
     * 更多里面的列表
     */
    private val menuList: ArrayList<GridPageAdapter.Menu> by lazy {
        // The order here fixes the positions that adapter.refresh targets: voice 0, record 1, talk
        // 2, matching ADAPTER_VOICE_INDEX, ADAPTER_RECORD_INDEX and ADAPTER_TALK_INDEX. Inserting
        // an entry before these three would make voiceAction, startVideoRecord and startRecord
        // refresh the wrong item. The voice, record and talk entries also carry the binding views
        // passed to GridPageAdapter.Menu.
        ArrayList<GridPageAdapter.Menu>().apply {
            //语音
            add(
                GridPageAdapter.Menu(
                    R.string.voice,
                    R.mipmap.ic_no_voice,
                    R.mipmap.ic_voice, false, binding.ivVoice
                )
            )

            //录像
            add(
                GridPageAdapter.Menu(
                    R.string.record,
                    R.mipmap.ic_no_record,
                    R.mipmap.ic_record, false, binding.ivRecord,
                    mutableListOf(binding.tvRecord, binding.tvHpRecord)
                )
            )

            //对讲
            add(
                GridPageAdapter.Menu(
                    R.string.talk,
                    R.mipmap.ic_no_mic,
                    R.mipmap.ic_mic, false, binding.ivTalk,
                    mutableListOf(binding.tvTalk, binding.tvHpTalk)
                )
            )
            // PTZ entry at position 3; its icon is the same for both states.
            add(
                GridPageAdapter.Menu(
                    R.string.ptz, R.mipmap.ic_ptz, R.mipmap.ic_ptz,
                    false
                )
            )
            //截屏
            add(
                GridPageAdapter.Menu(
                    R.string.screen_shot, R.mipmap.ic_screen_shot, R.mipmap.ic_screen_shot,
                    false
                )
            )
            //原始画面
            add(
                GridPageAdapter.Menu(
                    R.string.origin_panel,
                    R.mipmap.ic_origin,
                    R.mipmap.ic_origin,
                    false
                )
            )
            //自动校准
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

    /**
     * Adapter for the horizontal rvMenu list; initMenuView attaches it and sets
     * MenuItemClickListener as its click handler.
     */
    private val adapter: GridPageAdapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(menuList)
        }
    }

    /**
     * nowVideoPanelMode is compared with literals instead of these constants. countThreeSpView
     * sets 0 (SP_THREE), countOriginSpView sets 1 (SP_ORIGIN) and countThreeHpView sets 2
     * (HP_THREE).
     */
    companion object {

        const val SP_THREE_VIDEO_MODE = 0

        const val SP_ORIGIN_VIDEO_MODE = 1

        const val HP_THREE_VIDEO_MODE = 2

        const val HP_ORIGIN_VIDEO_MODE = 3

        /**
         * 底部适配器语音下标
         */
        const val ADAPTER_VOICE_INDEX = 0

        /**
         * 底部适配器录像下标
         */
        const val ADAPTER_RECORD_INDEX = 1

        /**
         * 底部适配器对讲下标
         */
        const val ADAPTER_TALK_INDEX = 2
    }

    /**
     * Index 0 to 2 of the panel selected by a tap. ptzEnable uses it to pick the PTZ channel,
     * resetBorderUI uses it to highlight a border, landscape uses it to show that panel alone, and
     * the zoom buttons appear only while it is 0.
     */
    private var currPtzIpc = 0

    /**
     * 跟随旋转横屏
     */
    private var isArrowHp = false

    //当前是否是960*480的分辨率
    private var is960Or480 = false

    /**
     * Activity-scoped, so requireActivity runs on first access. Anything that touches viewMode
     * before attach throws, which is why startLive and stopLive check isAdded first.
     */
    internal val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
    }

    // 当前视频播放类型
    private var nowVideoPanelMode: Int = SP_ORIGIN_VIDEO_MODE

    /**
     * Inflates with the fragment's layoutInflater and no parent, so the layout root gets its size
     * from the fragment container.
     */
    override fun getViewBind(): LiveThreeLiveFragmentBinding {
        return LiveThreeLiveFragmentBinding.inflate(layoutInflater)
    }

    //当前画质
    private var nowVideoQuality = 0

    /**
     * The quality in use before the latest popup choice (1 hd, 2 sd, 3 AI hd, following the popup
     * mapping). It is restored when choosing AI hd redirects to the purchase page, and the decode
     * callback uses it to decide the AI entry animation.
     */
    private var lastVideoQuality = 0

    /**
     * Last value received from getVideoFlipLiveData. videoFilpAction treats 3 as flipped and any
     * other value as normal.
     */
    private var videoFlipLiveData = 0

    /**
     * True only when the latest flip value reported is 3.
     */
    private var isVideoFlip = false

    /**
     * The first onResume only clears this flag and does not call startLive; every later resume in
     * live play mode restarts the stream.
     */
    private var isFirstCome = true

    /**
     * Counts kbs updates. Battery and SIM are re-read when the count is a multiple of 10, so the
     * first update (0) triggers a read and after that every tenth one does.
     */
    private var time = 0

    /**
     * 录像时间log记录
     */
    private val recordTimeStringBuffer by lazy {
        // Reused on each record tick to build the mm:ss text. The rlBaseRecord click also checks
        // it: empty while not recording means start a new recording.
        StringBuffer()
    }

    /**
     * Drives the 8-second countdown label on the AI upgrade banner in showAiUpgrageHint.
     */
    private val aiCountTime: CountTime by lazy {
        CountTime()
    }

    /**
     * Ticks once per recording second; startVideoRecord registers the callback and endVideoRecord
     * cancels it.
     */
    private val countTime: CountTime by lazy {
        CountTime()
    }

    /**
     * True between startVideoRecord and endVideoRecord. While it is set, the quality popup refuses
     * to open, and settingLiveUI(false) uses it to end the recording.
     */
    private var isVideoRecord: Boolean = false

    //是否在播放声音
    private var isPlaySound = false

    /**
     * Set by the calibration menu item and consumed by the next deviceInfoLiveData emission, so
     * calibration starts only after fresh device info arrives.
     */
    private var nowIsAutoAdjust = false

    /**
     * Last online state passed to settingLiveUI. Every later ptzEnable call in this fragment reads
     * it, so a panel switch cannot enable the PTZ pads while offline.
     */
    private var liveOnline: Boolean = false

    /**
     * 录制是否关闭
     */
    private var isRecordingStopped = false

    /**
     * 是否在对讲
     */
    private var isTalk = false

    /**
     * 是否在截屏
     */
    private var screenShoting = false

    /**
     * Remembers that the cloud order banner was shown, so a return to portrait can show it again
     * after landscape hid it. updateHideCloudHook clears it.
     */
    private var isOrderHint = false

    /**
     * Like isOrderHint but for the smart alarm banner. On return to portrait it shows only if the
     * cloud banner is not visible.
     */
    private var isAlarmOrderHint = false

    /**
     * True while an AI upgrade offer applies to this device. It stops the decode callback from
     * enabling AI, and it turns an AI hd choice into a trip to the purchase page instead of a
     * stream change.
     */
    private var isAiServiceHint = false

    /**
     * Built from the three main panels and the device info. initKBSView takes the initial quality
     * label from getHdType, and onDate sets tvNewAction to toggle the "new" badges.
     */
    private val aiWh: AiWh by lazy {
        AiWh.newAiWh(
            requireActivity(),
            mutableListOf(binding.videoPanelOne, binding.videoPanelTwo, binding.videoPanelThree),
            viewMode.deviceInfo
        )
    }

    /**
     * Name of the current recording of panel one. endVideoRecord copies the files only while this
     * is non-empty and then clears it, so a second endVideoRecord call does not copy again.
     */
    private var nowFileNameOne = ""

    private var nowFileNameTwo = ""

    private var nowFileNameThree = ""

    /**
     * Working path passed to startRecord; endVideoRecord copies from here to the path
     * createVideoPath returns when given false.
     */
    private var nowPathOne = ""

    private var nowPathTwo = ""

    private var nowPathThree = ""

    //是否需要首次AI服务提示
    private var fistAiHint = true

    /**变焦倍数*/
    private val zoomCountTime : CountTime by lazy{ObtainCountTime.singletonCountTime("zoomCountDown")}

    //放大缩小最大倍数
    internal var maxZoomNum = 0

    /**
     * Zoom step. 0 means 1x, and the upper limit is maxZoomNum, which is zoomMaxNum * 2 - 1. With
     * zoomMaxNum 3 the steps run 0 to 5: step 3 switches lens, and steps above 3 add digital scale
     * in setCurrentZoomNum.
     */
    var currentZoomNum = 0 //当前缩放的倍数

    //根据切换的镜头，记录切换
    internal var isSwitchZoom = -1

    /**
     * True when zoomFlexed for the current channel is above 0. zoomAdd, zoomMinus and the reset
     * button do nothing while it is false.
     */
    internal var isZoomFlexed: Boolean = false

    /**
     * First entry of the last zoomInfoList received; null until getZoomInfoLiveData emits. While
     * it is non-null the zoom controls may show, panel one's scale control is hidden, and
     * startZoomCountTime runs.
     */
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null

    /**
     * Audio permission launcher for talk. Like the two below it is registered in onViewBing,
     * because AndroidX rejects registerForActivityResult once the fragment has started.
     */
    private lateinit var permissionLaunch : ActivityResultLauncher<String>

    /**
     * Storage or media-video permission launcher; a grant starts recording at once.
     */
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    /**
     * Storage or media-images permission launcher; a grant starts the three-panel screenshot.
     */
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    /**长按count*/
    private val touchCountTIme : CountTime by lazy { ObtainCountTime.singletonCountTime("touchTimeCountDown") }

    /**
     * Viewing-time countdown for low-power and LTE devices. showDeviceTimeOut restarts it, and
     * showTimeOutDialog ends the view when the tick value reaches 300 or 600.
     */
    private val countTimeLook: CountTime by lazy {
        CountTime()
    }

    /**
     * Passed to showTimeOutDialog by closeTimeout. Any negative point takes the branch that
     * cancels countLook and returns.
     */
    private val LowTime = -300L

    /**
     * The LTE counterpart of LowTime; it also cancels the countdown because it is negative.
     */
    private val LteTime = -600L

    // Sets up the observers for the live view: device info, live start, lighting, speaker,
    // connection state, PTZ, messages, orders and the 4G limit.
    override fun onDate(savedInstanceState: Bundle?) {
        // The first video data hides the loading overlay that connection handling shows.
        viewMode.videoDataComeLiveData.observe(this) {
            binding.llLoading.visibility = View.GONE
        }


        // Keeps isVideoFlip in step with the device's flip value; initFz registers a second
        // observer on the same LiveData for videoFlipLiveData.
        viewMode.getVideoFlipLiveData.observe(this){
            LogUtils.e("videoFlip:$it")
         isVideoFlip = it == 3
        }


        // Each device info reply hides the loading shown by the calibration click. If calibration
        // is pending, the flag is cleared first so later replies do not start it again; then the
        // PTZ adjust is initialised and the calibration dialog shown.
        viewMode.deviceInfoLiveData.observe(this) {
            hindLoading()
            if (nowIsAutoAdjust){
                nowIsAutoAdjust = false
                viewMode.initAdJustPtz()
                showAutoAdjustLoadingDialog()
            }
        }

        // A result of 0 moves the camera using the last device info response; a null response
        // skips the move.
        viewMode.autoJustInitLiveData.observe(this){
            if (it == 0){
                val deviceInfoResp = viewMode.deviceInfoResp
               if (deviceInfoResp != null){
                   autoAdjust(deviceInfoResp)
               }
            }
        }



        // A result of 0 marks the live view online and starts the viewing-timeout countdown. Any
        // other result only logs, except on low-power devices, where a dialog with the
        // password-error text offers to delete the device; a successful delete finishes the
        // activity.
        viewMode.liveStartLiveData.observe(this){
            if (it.nResult == 0){
                settingLiveUI(true)
                LogUtils.e("kkk 直播的码流开启成功")
                showDeviceTimeOut()

            }else{
                LogUtils.e("直播的码流开启失败:" + it.nResult)
                if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)){
                    showConfirmDialog(getString(R.string.device_password_error),{
                        showLoading()
                        viewMode.deleteDeviceInfo(
                            { requireActivity().finish() },
                            { _, msg -> showErrorMsg(msg.toString()) },
                            { hindLoading() })
                    },null,
                        getString(R.string.cancel),getString(R.string.delete),R.color.color_666666)
                }
            }
        }

        // Modes 1 to 3 show the portrait light button, but only in portrait. Other values leave
        // its visibility unchanged.
        viewMode.getLightModeLiveData.observe(this){
            LogUtils.e("灯光：$it")
            if (it in (1..3)){
                if (!isLandscape(requireActivity())){
                    binding.ivLight.visibility = View.VISIBLE
                }
            }
        }

        // Asks for the light mode once at start; after each change the setLightModeLiveData
        // observer below asks again, so the popup reflects what the device reports.
        viewMode.getLightMode()

        viewMode.setLightModeLiveData.observe(this){
            hindLoading()
            viewMode.getLightMode()
        }

        // A non-zero talk result undoes the local talk state. endRecord does not clear isTalk, so
        // it is reset here.
        viewMode.startSpeakLiveData.observe(this){
            if (it.result != 0){
                endRecord()
                isTalk = false
                showErrorMsg( getString(R.string.speak_be_used))
            }
        }

        // Only CONNECT_SUCCESS counts as connected; every other status shows loading and calls
        // settingLiveUI(false), which stops sound, talk and recording. On connect, device info is
        // fetched again.
        viewMode.getDevStateData.observe(this){
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            val isConnected = it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value
            binding.llLoading.visibility = if (isConnected) View.GONE else View.VISIBLE
                settingLiveUI(isConnected)


            if (isConnected){
                viewMode.getDeviceInfo_2()
            }

        }

        // Once the PTZ channel list is loaded, the pads are re-evaluated, because ptzEnable looks
        // the channel up in viewMode.ptzInfoList.
        viewMode.ptzInfoListInit.observe(this){
            LogUtils.e("这里禁用：$liveOnline")
            ptzEnable(liveOnline)
        }
        viewMode.getPtzChannelInfo()



        // The AI helper reports whether the "new" badge on both quality labels should show.
        aiWh.tvNewAction = {
            LogUtils.e("---kkkk tvNewAction $it")
            binding.tvQualityNew.visibility = if (it) View.VISIBLE else View.GONE
            binding.tvHpQualityNew.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The message count is requested only for devices that support AI alarm, have no smart
        // alarm and still have the hint flag set. messageCountLiveData then shows the dialog when
        // the count is above 50.
        if (viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm()){
            if (DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)){
                viewMode.getMessageCount(viewMode.deviceInfo.did,getCurrentTimeMMDD())
            }
        }

        viewMode.messageCountLiveData.observe(this){
            aiCheckMsgdialog(it)
        }

        // A non-empty order hint string shows the cloud order banner; an empty one falls through
        // to the smart alarm hint, which dealSmartAlarmOrderHint suppresses while the cloud banner
        // is visible.
        viewMode.deviceOrderLiveData.observe(this){
           val str =  viewMode.dealDeviceOrderLiveData(requireContext())
            if ( str.isEmpty() ) {
                dealSmartAlarmOrderHint()
            }else{
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }
        }

        // Same choice as the order observer, but driven by the suit-time reply that
        // queryDeviceSuitInfo requests for states 2 and 3.
        viewMode.deviceSuitTimeLiveData.observe(this){
            val str = viewMode.dealDeviceSuitTimeLiveData(requireContext())
            if (str.isNotEmpty()){
                isOrderHint = true
                binding.flCloudOrder.visibility = View.VISIBLE
            }else{
                dealSmartAlarmOrderHint()
            }
        }

        viewMode.query4GLimitSpeed()

        // Each emission re-applies the 4G limit banner through showLteBuyUI; a true value also
        // calls PointUtil.appPoint with the Q30 code.
        viewMode.limit4gStateLiveData.observe(this){
            showLteBuyUI()

            if (it)  PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q30", "1")
        }

        // Only long/short focal devices request the device config.
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)){
            viewMode.getDeviceConfig()
        }

        // A non-empty alarm order list triggers the smart alarm hint, but only when no smart alarm
        // state is stored for this device.
        viewMode.deviceAlarmOrder.observe(this){
            if (it.size > 0){
                if ("" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)){
                    dealSmartAlarmOrderHint()
                }
            }
        }
    }

    /**
     * Records the online state for later ptzEnable calls. Going offline turns sound off, ends talk
     * and ends an active recording, so nothing stays active on a dead stream.
     */
    private fun settingLiveUI(online: Boolean) {
        liveOnline = online
        if (!online) {
            voiceAction(false)
            endRecord()
            isTalk = false
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()
            }
        }
        LogUtils.e("这里禁用：$liveOnline")
        ptzEnable(online)
    }

    /**
     * Sound plays and stops only through videoPanelOne. Position 0 in the bottom adapter is
     * ADAPTER_VOICE_INDEX, so the voice item follows isPlaySound.
     */
    private fun voiceAction(playSound: Boolean) {
        isPlaySound = playSound
        if (playSound) {
            binding.videoPanelOne.playSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_voice)
        } else {
            binding.videoPanelOne.stopSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_no_voice)
        }
        adapter.refresh(0, isPlaySound)
    }

    /**
     * Registers the three permission launchers before anything else, then builds the views.
     * initLiveView comes first because it binds the media interfaces and runs newLiveUI, which
     * installs most listeners. countOriginSpView then applies the starting layout, mode 1, which
     * matches nowVideoPanelMode's initial value.
     */
    override fun onViewBing() {

        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName

        // A grant starts talk at once; a denial only shows a message, and talk state is not
        // touched.
        permissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                startRecord()
            } else {
                showErrorMsg(getString(R.string.no_record_permission_hint))
            }
        }

        // A grant starts the recording at once; a denial shows the storage message.
        videoPermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                startVideoRecord()
            } else {
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        // A grant takes the screenshot; a denial is reported.
        picturePermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                screenShot()
            } else {
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        initLiveView()
        // Starting layout: one full-width panel over two half-width ones.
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
        // Places the talk animation at the portrait or landscape offset.
        talkMarginTop(binding.lavTalk)

        // Queries suit and order data, whose replies reach the deviceOrderLiveData and
        // deviceSuitTimeLiveData observers in onDate.
        initCloudOrderView()
        // dealCloudHook and dealAiAlarmHook run after initBuyView and set the click listeners
        // again, so their listeners are the ones in effect.
        dealCloudHook()
        dealAiAlarmHook()
        initLteLagging()
        initBuyView()

        // The AI service hint runs here only when its per-device flag is set; the decode callback
        // in newLiveUI can also run it.
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            initAiServiceHint()
        }
        // Ads are considered only when the device's hint-dialog flag is set; onHiddenChanged
        // repeats the same check.
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)){
         dealAdConfigList()
        }
    }

    /**
     * An id of -1 hides the whole purchase strip and skips all setup. Otherwise each entry is
     * shown by its own support flag, and PointUtil.appPoint is called for each one that is
     * present.
     */
    private fun initBuyView() {
        if (viewMode.deviceInfo.id == -1L) {
            binding.scBuy.root.visibility = View.GONE
            return
        }

        binding.scBuy.flBuyCloudStorage.visibility = if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuyAiMessage.visibility = if (viewMode.deviceInfo.isSupportAiAlarm()) View.VISIBLE else View.GONE

        if (viewMode.deviceInfo.isSupportCloud()) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L74", "1", null, null, null, null, null, null, null, null, null, null, "020", "1")
        }

        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L76", "1")
        }

        if (viewMode.deviceInfo.isAiVoice) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A7", "bannerexp", "1", null, null, null, null, null, null, null, null, null, null, "021", "3")
        }

        // Each click opens its purchase page and then calls PointUtil.appPoint with that entry's
        // code.
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            toBuyCloudStorage()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L75", "2", null, null, null, null, null, null, null, null, null, null, "020", "1")
        }
        binding.scBuy.flBuy4g.setOnClickListener {
            toBuy4G()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L77", "2")
        }

        binding.scBuy.flXiaoduAi.setOnClickListener {
            WebViewUtil.gotoBuyXiaoDuAi(requireContext(), viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A7", "bannerclick", "2", null, null, null, null, null, null, null, null, null, null, "021", "3")
        }

        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"11",viewMode.deviceInfo)
        }

        // Visibility is applied again after the listeners. The root counts only the cloud, 4G and
        // flXiaoduAi entries: the strip shows when at least one of those three is visible.
        binding.scBuy.flBuyCloudStorage.visibility = if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuy4g.visibility = if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) View.VISIBLE else View.GONE
        binding.scBuy.flXiaoduAi.visibility = if (viewMode.deviceInfo.isAiVoice) View.VISIBLE else View.GONE
        // The state label of flXiaoduAi is fetched only when that entry is visible.
        if (binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) {
            getAiHelperSetting()
        }

        binding.scBuy.root.visibility = if (binding.scBuy.flBuyCloudStorage.visibility == View.VISIBLE || binding.scBuy.flBuy4g.visibility == View.VISIBLE || binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
        //云服务状态  0待激活，1使用中，2即将到期，3已到期
        viewMode.deviceInfo.cstoSuitState?.apply {
            // States 2 and 3 also set the text of the cloud order banner. Any other value leaves
            // both texts unchanged.
            when (this) {
                "0" -> binding.scBuy.tvBuyCloudState.setText(R.string.will_activation)
                "1" -> binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
                "2" -> {
                    binding.scBuy.tvBuyCloudState.setText(R.string.will_expire)
                    binding.cloudOrderView.tvOrderHint.text = requireContext().getString(R.string.you_have_one_cloud_continue_pay2)
                }

                "3" -> {
                    binding.scBuy.tvBuyCloudState.setText(R.string.be_expire)
                    binding.cloudOrderView.tvOrderHint.text = requireContext().getString(R.string.you_have_one_cloud_continue_pay3)
                }
            }

        }

        //智能告警状态
        viewMode.deviceInfo.smartAlarmState?.apply {
            // "1" (active) shows protecting when the device has a sound smart alarm or senior AI
            // alarm is not supported, and intelligent_upgrade otherwise. A null state and any
            // unlisted value both show ai_new.
            when (this) {
                "1" -> {
                    if (viewMode.deviceInfo.isHaveSoundSmartAlarm() || !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                        binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                    } else {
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
    }

    /**
     * 获取小度AI套餐状态
     */
    private fun getAiHelperSetting() {

        // Sets the label from the returned suit status: "1" hides the label, "2" and "3" set
        // expiry texts, and anything else shows will_activation.
        viewMode.getAiDeviceSuit { data ->

            when (data.status) {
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
                    // 待激活
                    binding.scBuy.tvXiaoduAiState?.setText(R.string.will_activation)
                }
            }
        }
    }

    /**
     * Opens the cloud purchase page with the "0" argument.
     */
    private fun toBuyCloudStorage() {
        WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
    }

    /**
     * The upgrade button on the 4G lagging banner opens the 4G purchase flow and calls
     * PointUtil.appPoint with the Q31 code.
     */
    private fun initLteLagging() {

        binding.iLteLaggingLayout.tvUpgrade.setOnClickListener {
            laggingLteUpgrade()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q31", "2")
        }
    }

    /**
     * Opens the purchase page first, then calls reportLimitSpeedPaying on the view model.
     */
    private fun laggingLteUpgrade() {
        toBuy4G()
        viewMode.reportLimitSpeedPaying()
    }

    /**
     * An empty simBuyUrl shows a dialog and opens nothing. Otherwise the page is opened with the
     * device info, not with the URL string.
     */
    private fun toBuy4G() {
        val lteBuyUrl = viewMode.deviceInfo.simBuyUrl

        if (lteBuyUrl.isEmpty()) {
            showConfirmDialog(getString(R.string.no_out_lte_car))
            return
        } else {
            WebViewUtil.gotoBuyLteTraffic(requireActivity(), viewMode.deviceInfo)
        }
    }

    /**
     * Runs from onViewBing and on every onResume, so the cloud labels pick up state changes made
     * on the purchase pages. Each call replaces the cloud entry's click listener.
     */
    private fun dealCloudHook(){
        val info = viewMode.deviceInfo
        val suit = viewMode.deviceSuitTimeLiveData.value
        var daryLeft = 0
        if(suit != null && suit.seconds.isNotEmpty()){
            val seconds = abs(suit.seconds.toInt())
            daryLeft = seconds / (60*60*24)

        }
        // Same mapping as initBuyView: states 2 and 3 also set the banner text, and other states
        // leave the labels as they are.
        when(info.cstoSuitState){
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
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
        }
    }

    /**
     * Runs after initBuyView and on every resume. It re-applies the AI alarm entry's visibility,
     * text and click listener; its listener passes "0" as the source instead of the "11" set in
     * initBuyView.
     */
    private fun dealAiAlarmHook() {
        val deviceInfo = viewMode.deviceInfo
        binding.scBuy.flBuyAiMessage.visibility = if(deviceInfo.isSupportAiAlarm()) VISIBLE else GONE

        if(deviceInfo.isSupportAiAlarm()){
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A11","Bj74","1")
        }
        // "1" shows intelligent_upgrade only when there is no sound smart alarm and senior AI
        // alarm is supported; otherwise protecting. Null and other states show ai_new.
        when (deviceInfo.smartAlarmState) {
            "1" -> {
                val smartAI = viewMode.deviceInfo.isHaveSoundSmartAlarm()
                if(!smartAI && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)){
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                }else{
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                }
            }
            "2" -> {
                binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
            }
            "3" -> {
                binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
            }
            else -> {
                binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
             }
        }
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did,"0", viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A11","Bj75","2")
        }

    }

    /**
     * The message and playback tabs only post EventBus events; whoever subscribes switches the
     * page. Any talk or recording left active is also ended here.
     */
    private fun initPermissionFunctionView(){
        binding.tvMessage.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment())
        }
        dealRecordVideoingAndTalkingExit()


    }

    /**
     * 自动调整摄像头位置
     */
    private fun autoAdjust(deviceInfo : CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP){
        // model[1] selects the position only when model[0] equals 0x50; any other first byte gives
        // -1, which falls to the default of (50, 0). For example, bytes 0x50 and 0x33 lead to
        // setAdJustPosition(50, 35).
        val model = if(deviceInfo.model[0].toInt() == 0x50) deviceInfo.model[1].toInt() else -1
        when (model) {
            0x32 /* 50 */ -> {
                viewMode.setAdJustPosition(50, 100)
            }
            0x33 /* 51 */ -> {
                viewMode.setAdJustPosition(50, 35)
            }
            0x34 /* 52 */ -> {
                viewMode.setAdJustPosition(50, 50)
            }
            // 0x30, 0x31 and unknown values all use (50, 0).
            0x30 /* 48 */, 0x31 /* 49 */ -> {
                viewMode.setAdJustPosition(50, 0)
            }
            else -> {
                viewMode.setAdJustPosition(50, 0)
            }
        }

    }

    /**
     * Starts the suit and order queries, then wires the banner's close and open actions.
     */
    private fun initCloudOrderView() {

        queryDeviceSuitInfo()

        // Closing hides the banner and stores the close time under the device id: for state 0, and
        // for states 2 and 3 together with the days left.
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.visibility = GONE
            val suit = viewMode.deviceSuitTimeLiveData.value

            var daryLeft = 0
            // Days left is the absolute seconds divided by 86400 using integer division, so
            // "-200000" becomes 2. A seconds string that is not a number makes toInt throw
            // NumberFormatException inside this listener.
            if(suit != null && suit.seconds.isNotEmpty()){
                val seconds = abs(suit.seconds.toInt())
                daryLeft = seconds / (60*60*24)

            }
            when(viewMode.deviceInfo.cstoSuitState){
                "0" -> {
                    DeviceInfoSp.setDeviceCloudOrderShow(viewMode.deviceInfo.did,System.currentTimeMillis())
                }
                "2" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(viewMode.deviceInfo.did,"2",System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(viewMode.deviceInfo.did,"2",daryLeft)
                }
                "3" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(viewMode.deviceInfo.did,"3",System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(viewMode.deviceInfo.did,"3",daryLeft)
                }
            }

        }

        // Opens the renew page with the first order as JSON. dealLiveClikeOrderPoint runs whenever
        // the order list is non-null, even if it is empty.
        binding.flCloudOrder.setOnClickListener {
            val orders = viewMode.deviceOrderLiveData.value
            orders?.let { o ->
                if(o.isNotEmpty()){
                    val json = toJson(o[0])
                    WebViewUtil.gotoCloudRenew(requireContext(), viewMode.deviceInfo, json)
                }
                viewMode.dealLiveClikeOrderPoint(viewMode.deviceInfo)
            }

        }
    }

    /**
     * States 2 and 3 query suit time and orders of type "2", and state 0 queries orders of type
     * "0". Every other state, null included, goes straight to the smart alarm hint. The replies
     * come back through the observers in onDate.
     */
    private fun queryDeviceSuitInfo() {
        val suitState = viewMode.deviceInfo.cstoSuitState
        when(suitState){
            "2","3" -> {
                viewMode.queryDeviceSuitTime()
                viewMode.queryDeviceOrder("2")

            }
            "0" -> {
                viewMode.queryDeviceOrder("0")
            }
            else -> {
                dealSmartAlarmOrderHint()

            }
        }
    }

    //智能报警 时段提示订单
    private fun dealSmartAlarmOrderHint(){
        // The callback does nothing for an empty hint or while the cloud banner is visible, so the
        // cloud banner takes priority. Newlines become <br> before Html.fromHtml, because HTML
        // ignores plain line breaks.
        viewMode.getSmartAlarmOrderHint(requireContext()){
            if(it.isEmpty())
                return@getSmartAlarmOrderHint
            if(binding.flCloudOrder.visibility == VISIBLE){
                return@getSmartAlarmOrderHint
            }
            isAlarmOrderHint = true
            binding.flAlarmOrder.visibility = VISIBLE
            val order = binding.iAlarmOrderLayout
            order.tvAlarmHint.text = Html.fromHtml(it.replace("\n", "<br>"))
            // An empty stored alarm state means there is nothing to renew, so the button reads
            // go_pay; any other state reads go_renew.
            val state = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
            if("" == state){
                order.tvAlarmBuy.text = getString(R.string.go_pay)
            }else{
                order.tvAlarmBuy.text = getString(R.string.go_renew)

            }
            order.tvAlarmBuy.setOnClickListener {
                // State "2" maps to Gjbj131, "3" to Gjbj129 and everything else to Gjbj127. For an
                // empty state, an order of level "1" changes this to Gjbj125, but only on the
                // cached-orders path below.
                var pointName = if(("2") == state){
                    "Gjbj131"
                }else if(("3") == state){
                    "Gjbj129"
                }else{
                    "Gjbj127"
                }
                val orders = viewMode.deviceAlarmOrder.value
                // With no cached orders, the reminders are fetched and the page opens in the
                // callback if any came back. PointUtil.appPoint below is called at once either
                // way.
                if(orders == null){
                    // Orders not loaded yet: fetch them, then open the renew page
                    viewMode.getOrderReminders { reminders ->
                        if(reminders.isNotEmpty()){
                            WebViewUtil.gotoAiAlarmRenew(requireContext(), viewMode.deviceInfo,
                                toJson(reminders[0]), pointName = pointName)
                        }
                    }
                }else{
                    if(orders.isNotEmpty()){

                        if(("") == state){
                            val bead = orders[0]
                            if("1" == bead.level){
                                pointName = "Gjbj125"
                            }
                        }
                        WebViewUtil.gotoAiAlarmRenew(requireContext(),viewMode.deviceInfo, toJson(orders[0]),
                            pointName = pointName
                        )
                    }
                }
                PointUtil.appPoint(viewMode.deviceInfo, "", "A12", pointName, "2")
            }
            // Closing stores the current alarm state and close time under the "live" key.
            order.ivAlarmClose.setOnClickListener {
                binding.flAlarmOrder.visibility = GONE
                DeviceInfoSp.setDevice7DayAlarmOrderShow(viewMode.deviceInfo.did,DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did),"live",System.currentTimeMillis())
            }

        }
    }

    /**
     * A payment event for this device marks cloud as in use ("1"), reports it through
     * notifyCloudStorage, hides both cloud banners and relabels the entry. Events for other
     * devices are ignored.
     */
    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh){
        var log = "onCloudPayResult 111 >>"
        log += toJson(cloudStorageRefresh)
        log+= ">>"
        LogUtils.e(">>>$log")
        val deviceInfo = viewMode.deviceInfo
        if (deviceInfo != null && (deviceInfo.did == cloudStorageRefresh.did)) {
            viewMode.notifyCloudStorage(deviceInfo.did, 1)
            deviceInfo.cstoSuitState = "1"
            updateHideCloudHook()
            binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
        }
    }

    // 视频录制相关属性-end

    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        // The UI changes run through runOnUI. A matching device hides the alarm banner, sets state
        // "1" in memory and in DeviceInfoSp, clears isAiServiceHint, chooses the label as
        // initBuyView does, and asks for the device tags.
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        runOnUI {
            viewMode.deviceInfo?.let {
                if (it.did == event.did) {
                    binding.flAlarmOrder.isVisible = false
                    viewMode.notifyCloudStorage(it.did, 1)
                    it.smartAlarmState = "1"
                    isAiServiceHint = false
                    if (viewMode.deviceInfo.isHaveSoundSmartAlarm() || !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                            viewMode.deviceInfo.did
                        )
                    ) {
                        binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                    } else {
                        binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                    }
                    viewMode.getTagByDid(viewMode.deviceInfo.did)
                    DeviceInfoSp.setSmartAlarmState(event.did, "1")
                }
            }
        }
    }

    /**
     * Clears isOrderHint too, so a later return to portrait does not show the cloud banner again.
     */
    private fun updateHideCloudHook() {
        runOnUI {
            isOrderHint = false
            binding.cloudOrderView.llCloudOrder.isVisible = false
            binding.flCloudOrder.isVisible = false
        }
    }

    /**
     * Checks READ_MEDIA_VIDEO on API 33 and above and READ_EXTERNAL_STORAGE below it. If the
     * permission is missing, an explanation dialog comes first and only its "open" button asks the
     * system; if it is granted, recording starts through checkVideoPermission.
     */
    private fun showRecordVideoStoragePermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(), if (Build.VERSION.SDK_INT >= 33) {
                    Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(content = getString(R.string.request_storage_permission_content),
                { checkVideoPermission() },
                {},
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title))
        } else {
            checkVideoPermission()
        }
    }

    /**
     * Same flow for screenshots, using READ_MEDIA_IMAGES on API 33 and above and
     * WRITE_EXTERNAL_STORAGE below.
     */
    private fun showStoragePermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(), if (Build.VERSION.SDK_INT >= 33) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(content = getString(R.string.request_storage_permission_content),
                { checkPicturePermission() },
                {},
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title))
        } else {
            checkPicturePermission()
        }
    }

    /**
     * Asks through videoPermissionLaunch only when the permission is missing; the launcher's
     * callback then starts recording, so both paths end in startVideoRecord.
     */
    private fun checkVideoPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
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
     * llKbsLayout is first given the height of the quality selector; hiding the selectors is
     * posted so that height takes effect first and the bar keeps its size.
     */
    private fun startVideoRecord() {
        binding.llKbsLayout.apply {
            layoutParams = layoutParams.also {
                it.height = binding.flVideoQuality.height
            }
        }.post {
            binding.flVideoQuality.isVisible = false
            binding.flHpVideoQuality.isVisible = false
        }
        // Position 1 is ADAPTER_RECORD_INDEX.
        adapter.refresh(1, true)
        binding.tvRecordVideo.visibility = View.VISIBLE
        isVideoRecord = true
        DeviceInfoSp.setIsVideoRecord(true)
        // Devices where isXc00RealThree is true record only panel one; all others record each
        // panel to its own file.
        if (DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType)) {
            nowFileNameOne = "${System.currentTimeMillis()}.mp4"
            nowPathOne = nowFileNameOne.createVideoPath(viewMode.deviceInfo.did)
            binding.videoPanelOne.startRecord(nowPathOne)
        } else {
            nowFileNameOne = "${System.currentTimeMillis()}.mp4"
            nowPathOne = nowFileNameOne.createVideoPath(viewMode.deviceInfo.did)
            binding.videoPanelOne.startRecord(nowPathOne)
            // The +1 and +2 offsets keep the three names distinct even inside one millisecond:
            // calls at 1000, 1000 and 1001 give 1000.mp4, 1001.mp4 and 1003.mp4. Since each offset
            // is one more than the last, a clock that does not go back cannot repeat a name.
            nowFileNameTwo = "${(System.currentTimeMillis() + 1)}.mp4"
            nowPathTwo = nowFileNameTwo.createVideoPath(viewMode.deviceInfo.did)
            binding.videoPanelTwo.startRecord(nowPathTwo)
            nowFileNameThree = "${(System.currentTimeMillis() + 2)}.mp4"
            nowPathThree = nowFileNameThree.createVideoPath(viewMode.deviceInfo.did)
            binding.videoPanelThree.startRecord(nowPathThree)
        }

        // Cleared per recording so the 600-second stop below can fire once for this recording.
        isRecordingStopped = false
        // 录制计时显示为 mm:ss,满 600 秒自动结束录制
        countTime.call { t, timeUnit ->
            recordTimeStringBuffer.setLength(0)
            // t is the elapsed seconds: t = 125 gives minute 2 and second 5, shown as "02:05"; t =
            // 754 would show "12:34".
            val second = t % 60
            val minute = t / 60
            if (minute < 10) {
                recordTimeStringBuffer.append("0$minute")
            } else {
                recordTimeStringBuffer.append(minute)
            }
            recordTimeStringBuffer.append(":")
            if (second < 10) {
                recordTimeStringBuffer.append("0$second")
            } else {
                recordTimeStringBuffer.append(second)
            }
            binding.tvRecordVideo.apply {
                text = recordTimeStringBuffer
                bringToFront()
            }
            // The flag keeps later ticks from calling endVideoRecord again before the cancel
            // inside it takes effect.
            if (t >= 600) {
                if (!isRecordingStopped) {
                    isRecordingStopped = true
                    endVideoRecord()
                }
            }
        }
        countTime.start()
        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))
    }

    /**
     * Stops the same set of panels that startVideoRecord started, resets the timer and label, then
     * copies each working file to its second path. Clearing nowFileNameOne makes the copy step run
     * once per recording, however many callers end it.
     */
    private fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"
        if (DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType)) {
            binding.videoPanelOne.stopRecord()
        } else {
            binding.videoPanelOne.stopRecord()
            binding.videoPanelTwo.stopRecord()
            binding.videoPanelThree.stopRecord()
        }
        adapter.refresh(1, false)
        recordTimeStringBuffer.setLength(0)
        countTime.cancel()
        isVideoRecord = false
        DeviceInfoSp.setIsVideoRecord(false)
        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_no_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_ffffff))
        // The success toast shows only while the fragment is visible.
        if (isVisible) {
            showSuccessMsg(getString(R.string.record_video_success))
        }
        if (DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType)) {
            if (nowFileNameOne.isNotEmpty()) {
                val saveFile = nowFileNameOne.createVideoPath(viewMode.deviceInfo.did, false)
                nowPathOne.copyFileToAnyWhere(saveFile)
                nowFileNameOne = ""
            }
        } else {
            if (nowFileNameOne.isNotEmpty()) {
                val saveFileOne = nowFileNameOne.createVideoPath(viewMode.deviceInfo.did, false)
                nowPathOne.copyFileToAnyWhere(saveFileOne)

                val saveFileTwo = nowFileNameTwo.createVideoPath(viewMode.deviceInfo.did, false)
                nowPathTwo.copyFileToAnyWhere(saveFileTwo)

                val saveFileThree = nowFileNameThree.createVideoPath(viewMode.deviceInfo.did, false)
                nowPathThree.copyFileToAnyWhere(saveFileThree)
                nowFileNameOne = ""
            }
        }
        // Brings back the selectors hidden at start; the landscape one only while in landscape.
        binding.flVideoQuality.isVisible = true
        binding.flHpVideoQuality.isVisible = requireActivity().isLandscape()
    }

    //     录音权限设置-start
    private fun showRecordAudioDialog() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(content = getString(R.string.request_record_audio_permission_content),
                { checkRecordPermission() },
                {},
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_record_audio_permission_title))
        } else {
            checkRecordPermission()
        }
    }

    /**
     * The launcher's grant callback also calls startRecord, so talk starts the same way on both
     * paths.
     */
    private fun checkRecordPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            startRecord()
        }
    }

    /**
     * Starts talk, not video. It marks talk item 2 (ADAPTER_TALK_INDEX), sets isTalk, asks the
     * device to start, shows the animation and turns device sound on. A device refusal arrives
     * later through startSpeakLiveData.
     */
    private fun startRecord() {
        adapter.refresh(2, true)
        isTalk = true
        viewMode.startTalk()
        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_1bc7cf))
        startTalkAnim()
        voiceAction(true)
    }

    /**
     * Leaves isTalk as it is; every caller resets it on its own.
     */
    private fun endRecord() {
        viewMode.stopTalk()
        adapter.refresh(2, false)
        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_no_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_ffffff))
        stopTalkAnim()
    }

    /**
     * Asks through picturePermissionLaunch only when missing; that launcher's grant callback runs
     * screenShot too.
     */
    private fun checkPicturePermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_MEDIA_IMAGES
                )
                != PackageManager.PERMISSION_GRANTED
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

    // Captures the three video panels one after another, each in the previous one's callback.
    private fun screenShot() {
        // Stops a second tap from starting a parallel chain; the flag is cleared only when the
        // third panel's callback runs.
        if (screenShoting) {
            return
        }
        screenShoting = true

        // Each shot is saved to filePath and then copied to the path createPicPath returns when
        // given false.
        val fileName1 = System.currentTimeMillis().toString() + ".jpeg"
        val filePath1 =
            createPicPath(fileName1, viewMode.deviceInfo.did)
        val toAnyWherePath1 =
            createPicPath(fileName1, viewMode.deviceInfo.did, false)
        showLoading()
        // Each panel's shot starts inside the callback of the one before, so the three captures
        // happen one after another. A null result skips that panel's preview and copy, but the
        // chain goes on.
        binding.videoPanelOne.screenShotAction(
            { bp: String? ->
                if (bp != null) {
                    runOnUI(ScreenShotPreview1Action(this, bp))
                    copyFileToAnyWhere(filePath1, toAnyWherePath1)
                }
                val fileName2 =
                    (System.currentTimeMillis() + 1).toString() + ".jpeg"
                val filePath2 =
                    createPicPath(fileName2, viewMode.deviceInfo.did)
                val toAnyWherePath2 =
                    createPicPath(fileName2, viewMode.deviceInfo.did, false)
                binding.videoPanelTwo.screenShotAction(
                    { bp2: String? ->
                        if (bp2 != null) {
                            runOnUI(ScreenShotPreview2Action(this, bp2))
                            copyFileToAnyWhere(filePath2, toAnyWherePath2)
                        }
                        val fileName3 =
                            (System.currentTimeMillis() + 1).toString() + ".jpeg"
                        val filePath3 =
                            createPicPath(fileName3, viewMode.deviceInfo.did)
                        val toAnyWherePath3 =
                            createPicPath(fileName3, viewMode.deviceInfo.did, false)
                        // The third call passes an extra true, and its success goes to
                        // ShotSuccessAction instead of a preview action.
                        binding.videoPanelThree.screenShotAction(
                            { bp3: String? ->
                                if (bp3 != null) {
                                    runOnUI(ShotSuccessAction(this, bp3))
                                    copyFileToAnyWhere(filePath3, toAnyWherePath3)

                                }
                                // Loading is hidden on the UI thread and the guard is cleared
                                // whether or not the last shot succeeded.
                                runOnUI { hindLoading() }
                                screenShoting = false
                            }, filePath3, viewMode.streamResolution, true
                        )

                    }, filePath2, viewMode.streamResolution
                )

            }, filePath1, viewMode.streamResolution
        )
    }

    /**
     * Listeners for the landscape side menu and the portrait light button; both light buttons open
     * the same popup.
     */
    private fun initHpMenuView() {
        binding.ivHpLight.setOnClickListener {
            showLightPopup()
        }
        binding.ivLight.setOnClickListener {
            showLightPopup()
        }
        binding.ivHpShot.setOnClickListener {
            showStoragePermission()
        }
        binding.ivHpMode.setOnClickListener {
            if (nowVideoPanelMode == 2) {
                countThreeHpView()

            } else {
                countThreeHpView()
            }
        }
        // Toggles device sound, mirroring the portrait voice button.
        binding.ivHpVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        // Talk toggles: an active talk ends and isTalk is cleared here because endRecord does not
        // clear it; otherwise the permission flow starts talk.
        binding.ivHpTalk.setOnClickListener {
            if (isTalk) {
                endRecord()
                isTalk = false
            } else {
                showRecordAudioDialog()
            }
        }
        // An active recording ends; otherwise the permission flow starts one.
        binding.ivHpRecord.setOnClickListener {
            if (isVideoRecord) {
                endVideoRecord()
                isVideoRecord = false
            } else {
                showRecordVideoStoragePermission()
            }
        }
    }

    /**
     * Menu positions 0, 1 and 2 send light modes 1, 2 and 3. The checked entry is the one equal to
     * the current LiveData value, so a null value checks none.
     */
    private fun showLightPopup() {
        val list = ArrayList<PopupMenu.Menu>()
        list.add(PopupMenu.Menu(getString(R.string.back_and_white), viewMode.getLightModeLiveData.value == 1))
        list.add(PopupMenu.Menu(getString(R.string.full_color), viewMode.getLightModeLiveData.value == 2))
        list.add(PopupMenu.Menu(getString(R.string.brain_power), viewMode.getLightModeLiveData.value == 3))
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                viewMode.setLightMode(position + 1)
                popupMenu.dismiss()
            }
        })
        popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(list)
        popupMenu.setBlurBackgroundEnable(false).setBackground(0)
        // In landscape the popup opens to the right of ivHpLight, 10dp out; in portrait it opens
        // 5dp below ivLight.
        if (isLandscape(requireActivity())) {
            popupMenu.setOffsetX(Screen.dip2px(requireContext(), 10f))
            popupMenu
                .setPopupGravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)
                .showPopupWindow(binding.ivHpLight)
        } else {
            popupMenu.setOffsetY(Screen.dip2px(requireContext(), 5f))
            popupMenu
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow(binding.ivLight)
        }
    }

    /**
     * In landscape the overlay group (PTZ, centre menu, talk and zoom) is toggled based on
     * rlHpPtzLayout, and the bring-to-front order leaves frIpc on top. In portrait the kbs bar,
     * battery/LTE row and light button are toggled based on llKbsLayout. The scale and zoom
     * controls then follow the new state.
     */
    private fun singleClickChangeHpMenuStatue() {
        if (isLandscape(requireActivity())) {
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
            binding.llBatteryLteLayout.visibility = if (binding.rlHpPtzLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE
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

    /**
     * The channel is always recalculated for the selected panel. The pads are enabled only when
     * online, DeviceUtil reports PTZ for that panel and the channel is not -1. All three pad sets
     * (large, small and landscape) share the result.
     */
    private fun ptzEnable(ptzEnable: Boolean = false) {
        viewMode.ptzChannel = (
            DeviceUtil.ptzChannel(
                viewMode.deviceInfo.devType, currPtzIpc, viewMode.ptzInfoList
            ).toByte()
        )
        val boolean = if (ptzEnable) {
            DeviceUtil.isAddPtz(viewMode.deviceInfo.devType, currPtzIpc) && viewMode.ptzChannel != (-1).toByte()
        } else {
            false
        }

        binding.ivPtzUp.isEnabled = boolean
        binding.ivPtzDown.isEnabled = boolean
        binding.ivPtzLeft.isEnabled = boolean
        binding.ivPtzRight.isEnabled = boolean
        binding.ivPtzBg.isEnabled = boolean

        binding.ivPtzUpSmall.isEnabled = boolean
        binding.ivPtzDownSmall.isEnabled = boolean
        binding.ivPtzLeftSmall.isEnabled = boolean
        binding.ivPtzRightSmall.isEnabled = boolean
        binding.ivPtzBgSmall.isEnabled = boolean

        binding.ivHpPtzUp.isEnabled = boolean
        binding.ivHpPtzDown.isEnabled = boolean
        binding.ivHpPtzLeft.isEnabled = boolean
        binding.ivHpPtzRight.isEnabled = boolean
        binding.ivHpPtzBg.isEnabled = boolean

        // The zoom bar shows only for panel 0 and only once zoom info has arrived.
        binding.iZoom.root.visibility = if (zoomInfo != null && currPtzIpc == 0) View.VISIBLE else View.GONE
        resetBorderUI(currPtzIpc)
    }

    /**
     * Highlights the border at currPtzIpc in both the portrait and the landscape border lists.
     */
    private fun resetBorderUI(currPtzIpc: Int) {
        mutableListOf<View>(binding.videoPanelOneBorder,binding.videoPanelTwoBorder,binding.videoPanelThreeBorder).resetBorderUI(currPtzIpc,R.color.color_63FF5F)

        mutableListOf<View>(binding.videoPanelOneBorderHp,binding.videoPanelTwoBorderHp,binding.videoPanelThreeBorderHp).resetBorderUI(currPtzIpc,R.color.color_63FF5F)
    }

    /**
     * A tap on a landscape thumbnail first shows only the matching main panel, then selects it and
     * toggles the overlay.
     */
    private fun hpSmallIpcClickEvent(ipc: Int) {
        setHpRenderMode(ipc)
        ipcClickEvent(ipc,true)

    }

    private fun ipcClickEvent(ipc: Int, single: Boolean = false) {
        switchCurrPtz(ipc)
        if (single) {
            singleClickChangeHpMenuStatue()
        }
    }

    /**
     * Single and double taps on the thumbnails do the same thing. On the main panels, a single tap
     * selects and toggles the overlay and a double tap only selects.
     */
    private fun initVideoPanelListener() {
        binding.videoPanelOneHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                hpSmallIpcClickEvent(0)
            }

            override fun onDoubleClick() {
                hpSmallIpcClickEvent(0)
            }

        })
        binding.videoPanelTwoHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                hpSmallIpcClickEvent(1)
            }

            override fun onDoubleClick() {
                hpSmallIpcClickEvent(1)
            }

        })
        binding.videoPanelThreeHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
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
     * Changing the panel changes the PTZ channel and the border, so ptzEnable runs again with the
     * last online state.
     */
    private fun switchCurrPtz(currIpc: Int) {
        currPtzIpc = currIpc
        LogUtils.e("这里禁用：$liveOnline" )
        ptzEnable(liveOnline)
    }

    private fun initTitleBarView() {
        // Back in landscape only rotates to portrait; back in portrait finishes the activity.
        binding.ivBack.setOnClickListener {
            if (requireActivity().isLandscape()) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requireActivity().finish()
            }
        }
        // Opens the settings route with the device info and fromType 1.
        binding.ivRight.setOnClickListener {
            ARouter.getInstance()
                .build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", viewMode.deviceInfo)
                .withInt("fromType",1)
                .navigation()
        }
    }

    private fun initMenuView() {
        binding.rvMenu.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.rvMenu.adapter = adapter
        // The divider is told the full menu count so it can lay out its lines.
        binding.rvMenu.addItemDecoration(GridDivider(requireContext()).also {
            it.countLine = menuList.size
        })
        binding.rvMenu.setHasFixedSize(true)
        binding.ivPtzClose.setOnClickListener {
            showFlPtzLayout()
        }
        adapter.itemClickListener = MenuItemClickListener()
        // The two indicator dots follow the pager position; positions other than 0 and 1 leave
        // them unchanged.
        binding.vpPage.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                        binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    }
                    1 -> {
                        binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                        binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    }
                }
            }
        })

        // The first dot is active while the first visible menu item is at position 2 or lower, the
        // second dot otherwise.
        binding.rvMenu.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() <= 2) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }
        })
    }

    /**
     * Every pad works the same way. Pressing sends its direction code (0x01 with the up image,
     * 0x02 down, 0x03 left, 0x06 right) and shows the pressed image. Up or cancel sends 0x00 and
     * clears the image. Returning true takes the whole gesture, so the up event that sends 0x00 is
     * always delivered to the same listener.
     */
    private fun initPtzListener() {
        binding.ivPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzUp.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x01)
                    binding.ivPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }
            }
            true
        }
        binding.ivPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzLeft.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x03)
                    binding.ivPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }
            }
            true
        }
        binding.ivPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzDown.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x02)
                    binding.ivPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }
            }
            true
        }
        binding.ivPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzRight.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x06)
                    binding.ivPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }
            }
            true
        }
        // The small pads used in the stacked layout send the same codes as the large pads.
        binding.ivPtzUpSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzUpSmall.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x01)
                    binding.ivPtzUpSmall.setImageResource(R.mipmap.ic_ptz_up)
                }
            }
            true
        }
        binding.ivPtzLeftSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzLeftSmall.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x03)
                    binding.ivPtzLeftSmall.setImageResource(R.mipmap.ic_ptz_left)
                }
            }
            true
        }
        binding.ivPtzDownSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzDownSmall.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x02)
                    binding.ivPtzDownSmall.setImageResource(R.mipmap.ic_ptz_down)
                }
            }
            true
        }
        binding.ivPtzRightSmall.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivPtzRightSmall.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x06)
                    binding.ivPtzRightSmall.setImageResource(R.mipmap.ic_ptz_right)
                }
            }
            true
        }

        // The landscape pads send the same codes again.
        binding.ivHpPtzUp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivHpPtzUp.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x01)
                    binding.ivHpPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }
            }
            true
        }
        binding.ivHpPtzLeft.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivHpPtzLeft.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x03)
                    binding.ivHpPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }
            }
            true
        }
        binding.ivHpPtzDown.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivHpPtzDown.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x02)
                    binding.ivHpPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }
            }
            true
        }
        binding.ivHpPtzRight.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    viewMode.ptz(0x00)
                    binding.ivHpPtzRight.setImageDrawable(null)
                }
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(0x06)
                    binding.ivHpPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }
            }
            true
        }
        // Applies the initial enable state, disabled until liveOnline becomes true.
        LogUtils.e("这里禁用：$liveOnline" )
        ptzEnable(liveOnline)
    }

    /**
     * Only LTE devices observe SIM state; for others the LTE label is hidden.
     */
    private fun initLteView() {
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isLTE(devType)) {
            viewMode.simStateLiveData.observe(this@ThreeLiveFragment) {
                // A negative result releases the stream and disconnects. Codes -2, -3 and -4 pick
                // specific messages and any other negative code keeps the generic one. Either
                // button finishes the activity, and return@observe skips the signal and operator
                // updates.
                if (it.result < 0) {

                    viewMode.release()
                    viewMode.disConnect()

                    var msg = getString(R.string.sim_not_mate_device)

                    msg = when (it.result) {
                        -2 -> {
                            getString(R.string.imei_validation_failed_hint)
                        }

                        -3 -> {
                            getString(R.string.region_not_supported_hint)
                        }

                        -4 -> {
                            getString(R.string.did_error_hint)
                        }

                        else -> msg
                    }
                    showConfirmDialog(msg, {
                        requireActivity().finish()
                    }, cancelListener = {
                        requireActivity().finish()
                    })
                    return@observe
                }

                // Signal level 1 to 25 gives one bar, 26 to 50 two, 51 to 75 three and 76 to 100
                // four. A level of 0, a negative level or one above 100 gives zero bars; for
                // example, 60 shows three bars.
                val mIvDrawable = when (it.signalLevel) {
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

                // Only the listed operator codes set a label; any other code leaves the previous
                // text.
                when (it.simOperator) {
                    46000, 46008, 46013, 46024 -> {
                        binding.tvLte.text = getString(R.string.cmcc)
                        binding.tvHpLte.text = getString(R.string.cmcc)
                    }

                    46001 -> {
                        binding.tvLte.text = getString(R.string.unicom)
                        binding.tvHpLte.text = getString(R.string.unicom)
                    }

                    46011, 46110 -> {
                        binding.tvLte.text = getString(R.string.telecom)
                        binding.tvHpLte.text = getString(R.string.telecom)
                    }
                }

                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's minimum size first.
                mIvDrawable?.let { drawable ->
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                }

                binding.tvLte.setCompoundDrawables(mIvDrawable, null, null, null)
                binding.tvHpLte.setCompoundDrawables(mIvDrawable, null, null, null)
                // The operator and signal level are stored per device.
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, it.simOperator)
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, it.signalLevel)
            }
        } else {
            binding.tvLte.visibility = View.GONE
        }

    }

    /**
     * Level 0 to 25 uses icon 1, 26 to 50 icon 2, 51 to 75 icon 3, and everything else (above 75,
     * and negative values) icon 4. usbCharging equal to 1 picks the charging version, so level 60
     * without USB shows ic_battery_3.
     */
    private fun initBatteryView() {
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isWithBattery(devType)) {
            viewMode.batteryInfoLiveData.observe(this@ThreeLiveFragment) {
                when (it.level) {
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
                DeviceInfoSp.setBatteryVolume(viewMode.deviceInfo.did, it.level)

            }
        } else {
            // Devices without a battery only hide the portrait battery icon.
            binding.ivBattery.visibility = View.GONE
        }

    }

    /**
     * One listener serves both labels. The tapped view anchors the popup and tells expendQvIcon
     * which arrow and progress bar to swap.
     */
    private fun initVideoQualityView() {
        // 视频质量选择
        val listener = View.OnClickListener {
            showVideoQualityPopup(it)
        }
        binding.tvVideoQuality.setOnClickListener(listener)
        binding.tvHpVideoQuality.setOnClickListener(listener)
    }

    /**
     * The initial quality text comes from the AI helper's getHdType.
     */
    private fun initKBSView() {
        val videoQuality = aiWh.getHdType()
        binding.tvVideoQuality.text = videoQuality
        binding.tvHpVideoQuality.text = videoQuality
        // 切换到横屏
        binding.ivHp.setOnClickListener {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        viewMode.kbsLiveData.observe(this@ThreeLiveFragment) { speed ->
            binding.tvKbs.text = "%.2fKB/s".format(speed)
            // format uses the default locale, so 12.345 shows as "12.35KB/s", or with a comma in
            // locales that use a decimal comma.
            binding.tvHpKbs.text = "%.2fKB/s".format(speed)
            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()

            // 每10次速率更新刷新一次电池和SIM状态
            if (time % 10 == 0) {
                val devType = viewMode.deviceInfo.devType
                if (DeviceUtil.isWithBattery(devType)) {
                    // 获取电池状态
                    viewMode.getBattery()
                }
                if (DeviceUtil.isLTE(devType)) {
                    viewMode.getSim()
                }
            }
            // Incremented after the check, so the first update, with time 0, already triggers a
            // battery and SIM read.
            time++

        }
        // Only true shows loading; false leaves the overlay as it is.
        viewMode.reConnectLiveData.observe(this@ThreeLiveFragment) {
            if (it) {
                binding.llLoading.visibility = View.VISIBLE
            }
        }

        viewMode.connectFailLiveData.observe(this@ThreeLiveFragment) {
            binding.llLoading.visibility = View.GONE
        }
    }

    /**
     * Casts each panel's videoRender to MediaInterface for the view model. Devices where
     * isXc00RealThree is true also get a render mode per panel index and bind panels two and three
     * before panel one.
     */
    private fun initLiveView() {
        val devType = viewMode.deviceInfo.devType
        val isXc00RealThree = DeviceUtil.isXc00RealThree(devType)
        if (isXc00RealThree) {

            binding.videoPanelOne.setRenderMode(
                DeviceUtil.renderMode(
                    devType, 0
                )
            )


            binding.videoPanelTwo.setRenderMode(
                DeviceUtil.renderMode(
                    devType, 1
                )
            )

            binding.videoPanelThree.setRenderMode(
                DeviceUtil.renderMode(
                    devType, 2
                )
            )


            viewMode.setLiveMediaInterfaceTwo(binding.videoPanelTwo.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.videoPanelThree.videoRender as MediaInterface)
            viewMode.setLiveMediaInterface(binding.videoPanelOne.videoRender as MediaInterface)
        } else {
            viewMode.setLiveMediaInterface(binding.videoPanelOne.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceTwo(binding.videoPanelTwo.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.videoPanelThree.videoRender as MediaInterface)
        }
        // 新的视频显示方式
        newLiveUI()
    }

    /**
     * Stacked layout, mode 0: each panel spans the width and sits one 16:9 height below the
     * previous one. At a window width of 1080, firstPanelHeight is 1080 * 9 / 16 = 607 after
     * integer division, so panel two starts at 607 and panel three at 1214.
     */
    private fun countThreeSpView() {
        binding.rlHpPtzLayout.isVisible = false
        binding.llHpCenterLayout.isVisible = false
        nowVideoPanelMode = 0
        threeViewSetting()
        binding.tvHpKbs.isVisible = false
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.isVisible = true
            binding.tvHpLte.isVisible = false
        }
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.isVisible = true
            binding.ivHpBattery.isVisible = false
        }
        binding.videoPanelOne.isVisible = true
        binding.videoPanelTwo.isVisible = true
        binding.videoPanelThree.isVisible = true
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        var videoParams = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams
        videoParams.width = -1
        videoParams.height = -2
        binding.frVideoContainerLayout.layoutParams = videoParams
        openHpMode(false)

        var kbsParams = binding.llBatteryLteLayout.layoutParams as FrameLayout.LayoutParams
        kbsParams.topMargin = Screen.dip2px(requireContext(), 20F)

        var origin = Screen.getShowWindowSize(requireContext()).y
        var firstPanelHeight = Screen.getWindowSize(requireContext()).width * 9 / 16
        var panelParams = binding.videoPanelOne.layoutParams as FrameLayout.LayoutParams
        panelParams.width = -1
        panelParams.height = -2
        panelParams.gravity = Gravity.NO_GRAVITY
        panelParams.topMargin = 0
        panelParams.leftMargin = 0
        panelParams.rightMargin = 0
        panelParams.bottomMargin = 0
        binding.videoPanelOne.layoutParams = panelParams

        var panelTwo = binding.videoPanelTwo.layoutParams as FrameLayout.LayoutParams
        panelTwo.width = -1
        panelTwo.height = -2
        panelTwo.topMargin = firstPanelHeight
        panelTwo.leftMargin = 0
        panelTwo.rightMargin = 0
        panelTwo.bottomMargin = 0
        panelTwo.gravity = Gravity.NO_GRAVITY
        binding.videoPanelTwo.layoutParams = panelTwo

        var panelThree = binding.videoPanelThree.layoutParams as FrameLayout.LayoutParams
        panelThree.width = -1
        panelThree.height = -2
        panelThree.topMargin = firstPanelHeight * 2
        panelThree.leftMargin = 0
        panelThree.rightMargin = 0
        panelThree.bottomMargin = 0
        panelThree.gravity = Gravity.NO_GRAVITY
        binding.videoPanelThree.layoutParams = panelThree

        binding.videoPanelOne.setPadding(0, 0, 0, 0)
        binding.videoPanelTwo.setPadding(0, 0, 0, 0)
        binding.videoPanelThree.setPadding(0, 0, 0, 0)
        binding.videoPanelOne.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelTwo.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelThree.setBackgroundColor(requireContext().getColor(R.color.color_00000000))

        // Each bringToFront raises a view above its siblings, so the last call here (rlLavTalk)
        // ends up on top.
        binding.llKbsLayout.bringToFront()
        binding.tvRecordVideo.bringToFront()
        binding.llLoading.bringToFront()
        binding.rlLavTalk.bringToFront()

        // The scale controls keep their current visibility but are re-filtered for the new mode.
        showIpcScale(binding.iScale.root.isVisible)
    }

    /**
     * Makes a panel fill its parent with no margins or padding. In landscape the three panels
     * overlap, and setHpRenderMode decides which one shows.
     */
    private fun hpUI(panel: IPCVideoViewPanel) {
        var panelParams = panel.layoutParams as FrameLayout.LayoutParams
        panelParams.width = -1
        panelParams.height = -1
        panelParams.gravity = Gravity.NO_GRAVITY
        panelParams.topMargin = 0
        panelParams.leftMargin = 0
        panelParams.rightMargin = 0
        panelParams.bottomMargin = 0
        panel.setPadding(0, 0, 0, 0)
        panel.layoutParams = panelParams
    }

    /**
     * Landscape, mode 2: the container fills the screen, all panels are stacked full size, and
     * openHpMode(true) shows only the selected panel. The PTZ sheet is closed at the end.
     */
    private fun countThreeHpView() {
        binding.rlHpPtzLayout.isVisible = true
        binding.llHpCenterLayout.isVisible = true

        nowVideoPanelMode = 2

        threeViewSetting()
        binding.tvHpKbs.isVisible = true
        binding.llKbsLayout.isVisible = false
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.isVisible = false
            binding.tvHpLte.isVisible = true
        }
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.isVisible = false
            binding.ivHpBattery.isVisible = true
        }
        binding.videoPanelOne.isVisible = true
        binding.videoPanelTwo.isVisible = true
        binding.videoPanelThree.isVisible = true

        var videoParams = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams
        videoParams.width = -1
        videoParams.height = -1
        binding.frVideoContainerLayout.layoutParams = videoParams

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
        showIpcScale(binding.iScale.root.isVisible)
        showFlPtzLayout()
    }

    /**
     * Origin layout, mode 1: panel one spans the width, with panels two and three side by side
     * below it. At a width of 1080, spHeight is 607 and each small panel is 540 by 303 (540 * 9 /
     * 16 rounded down), both placed 607 from the top, left and right.
     */
    private fun countOriginSpView() {
        //  原始布局
        binding.rlHpPtzLayout.isVisible = false
        binding.llHpCenterLayout.isVisible = false
        nowVideoPanelMode = 1
        threeViewSetting()
        binding.tvHpKbs.isVisible = false

        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.isVisible = true
            binding.tvHpLte.isVisible = false
        }
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.isVisible = true
            binding.ivHpBattery.isVisible = false
        }
        binding.videoPanelOne.isVisible = true
        binding.videoPanelTwo.isVisible = true
        binding.videoPanelThree.isVisible = true

        var videoParams = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams
        videoParams.width = -1
        videoParams.height = -2
        binding.frVideoContainerLayout.layoutParams = videoParams

        openHpMode(false)

        var kbsParams = binding.llBatteryLteLayout.layoutParams as FrameLayout.LayoutParams
        kbsParams.topMargin = Screen.dip2px(requireContext(), 20F)

        var panelParams = binding.videoPanelOne.layoutParams as FrameLayout.LayoutParams
        panelParams.width = -1
        panelParams.height = -2
        panelParams.leftMargin = 0
        panelParams.rightMargin = 0
        panelParams.bottomMargin = 0
        panelParams.topMargin = 0
        panelParams.gravity = Gravity.NO_GRAVITY
        binding.videoPanelOne.setPadding(0, 0, 0, 0)
        binding.videoPanelOne.layoutParams = panelParams


        val spHeight = Screen.getWindowSize(requireContext()).width * 9 / 16

        val panelTwoWidth = Screen.getWindowSize(requireContext()).width / 2
        val panelTwoHeight = panelTwoWidth * 9 / 16

        var panelTwo = binding.videoPanelTwo.layoutParams as FrameLayout.LayoutParams
        panelTwo.width = panelTwoWidth
        panelTwo.height = panelTwoHeight
        panelTwo.gravity = Gravity.LEFT
        panelTwo.topMargin = spHeight
        panelTwo.leftMargin = 0
        panelTwo.rightMargin = 0
        panelTwo.bottomMargin = 0
        binding.videoPanelTwo.layoutParams = panelTwo

        var panelThree = binding.videoPanelThree.layoutParams as FrameLayout.LayoutParams
        panelThree.width = panelTwoWidth
        panelThree.height = panelTwoHeight
        panelThree.gravity = Gravity.RIGHT
        panelThree.topMargin = spHeight
        panelThree.leftMargin = 0
        panelThree.rightMargin = 0
        panelThree.bottomMargin = 0
        binding.videoPanelThree.layoutParams = panelThree

        binding.videoPanelOne.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelTwo.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelThree.setBackgroundColor(requireContext().getColor(R.color.color_00000000))

        binding.tvRecordVideo.bringToFront()
        binding.llLoading.bringToFront()
        binding.llKbsLayout.bringToFront()
        binding.rlLavTalk.bringToFront()

        // rvCommon's layout is refreshed after the container changes size, and the record label is
        // moved for the orientation.
        resetRvCommon()
        resetRecordTimeUI()

        showIpcScale(binding.iScale.root.isVisible)
    }

    private fun showAutoAdjustLoadingDialog() {
        AutoAdjustDialog().show(childFragmentManager)
    }

    /**
     * Called only when the hosting activity handles orientation changes itself; otherwise the
     * fragment is recreated instead. Portrait restores the origin layout and the remembered
     * banners, with the cloud banner taking priority over the alarm banner. Landscape hides every
     * banner and switches to the full-screen layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            countOriginSpView()
            binding.ivLight.visibility = View.VISIBLE
            binding.ivLight.bringToFront()
            val lp_record = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
            lp_record.bottomMargin = Screen.dip2px(requireContext(), 44f)
            binding.tvRecordVideo.bringToFront()

            talkMarginTop(binding.lavTalk)

            binding.llHpVideoQuality.visibility = View.GONE
            binding.ivRight.visibility = View.VISIBLE
            val lp = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.marginEnd = 0
            lp.topMargin = Screen.dip2px(requireContext(), 45f)
            lp.gravity = 0
            binding.iLteLaggingLayout.root.layoutParams = lp

            showTabBarUI(true)
            //设置浮标
            binding.flCloudOrder.visibility = if (isOrderHint) View.VISIBLE else View.GONE
            binding.flAlarmOrder.visibility = if (isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        } else {//横屏
            binding.flCloudOrder.visibility = View.GONE
            binding.flAlarmOrder.visibility = View.GONE
            if (nowVideoPanelMode == 1) {
                countThreeHpView()
            } else {
                countThreeHpView()
            }
            binding.ivLight.visibility = View.GONE
            val lp_record = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
            lp_record.bottomMargin = Screen.dip2px(requireContext(), 77f)
            binding.tvRecordVideo.bringToFront()
            talkMarginTop(binding.lavTalk)

            // The landscape quality selector copies the portrait one, so it stays hidden while a
            // recording hides the portrait one.
            binding.flHpVideoQuality.visibility =
                if (binding.flVideoQuality.visibility != View.GONE) View.VISIBLE else View.GONE
            binding.llHpVideoQuality.visibility = View.VISIBLE
            binding.ivRight.visibility = View.GONE
            val lp = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
            lp.width = Screen.dip2px(requireContext(), 420f)
            lp.height = Screen.dip2px(requireContext(), 48f)
            lp.topMargin = Screen.dip2px(requireContext(), 54f)
            lp.marginStart = Screen.dip2px(requireContext(), 2f)
            lp.gravity = Gravity.START
            binding.iLteLaggingLayout.root.layoutParams = lp
            //隐藏AI浮标
            binding.flAiUpgrade.visibility = View.GONE
            showTabBarUI(false)

        }

        resetRecordTimeUI()
    }

    /**
     * The title bar is the opposite of the tab bar, so it shows only in landscape.
     */
    private fun showTabBarUI(show: Boolean) {
        binding.llBottomMenuLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.llTab.visibility = if (show) View.VISIBLE else View.GONE
        binding.llTitleLayout.visibility = if (!show) View.VISIBLE else View.GONE
    }

    /**
     * 18dp from the top in landscape and 68dp in portrait. The target must have
     * RelativeLayout.LayoutParams or the cast throws.
     */
    private fun talkMarginTop(target: View) {
        var top: Int = Screen.dip2px(
            requireActivity(),
            if (requireActivity().isLandscape()) 18f else 68f
        )
        var talkLp = target.layoutParams as RelativeLayout.LayoutParams
        talkLp.topMargin = top
        target.layoutParams = talkLp
    }

    /**
     * 开启直播流
     */
    fun startLive() {
        // The isAdded guard matters because viewMode's lazy init needs the activity, and this
        // public method may be called while the fragment is detached.
        if (!isAdded) return
        viewMode.startLive()
    }

    /**
     * 停止直播流
     */
    fun stopLive() {
        if (!isAdded) return
        viewMode.stopLive(false)
    }

    /**
     * Runs only when the fragment is visible and in live play mode. It ends talk and recording,
     * caches the last frames for the device list, then stops the stream.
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
     * Both branches end the activity, then clear their flag, because endRecord does not clear
     * isTalk.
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
     * Refreshes the 4G limit on every resume. When not hidden, the first resume only clears
     * isFirstCome; later ones restart the stream in live play mode and restart the viewing
     * countdown. The cloud and AI labels are refreshed even while hidden.
     */
    override fun onResume() {
        super.onResume()

        viewMode.query4GLimitSpeed()

        if (!isHidden) {
            isVideoRecord = false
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
        // The guard skips the releases when the binding was never created; all six panels are
        // released otherwise.
        if (viewBingIsInit()) {
            binding.apply {
                videoPanelOne.release()
                videoPanelTwo.release()
                videoPanelThree.release()

                videoPanelOneHp.release()
                videoPanelTwoHp.release()
                videoPanelThreeHp.release()
            }
        }
    }

    /**
     * Each panel that holds an image is cached under its own key (did, did + "1", did + "2") and
     * recorded in DeviceInfoSp. The change event is posted even when no panel had an image.
     */
    private fun savePictureCache() {
        if (binding.videoPanelOne.isHaveImage()) {
            val bmp_tbb = binding.videoPanelOne.getBitmap()
            val filePath = saveToCache(bmp_tbb, viewMode.deviceInfo.did)
            LogUtils.e("path1:$filePath")
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, filePath)
        }

        if (binding.videoPanelTwo.isHaveImage()) {
            val bmp_tbb = binding.videoPanelTwo.getBitmap()
            val filePath = saveToCache(bmp_tbb, viewMode.deviceInfo.did + "1")
            LogUtils.e("path2:$filePath")
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, filePath)
        }

        if (binding.videoPanelThree.isHaveImage()) {
            val bmp_tbb = binding.videoPanelThree.getBitmap()
            val filePath = saveToCache(bmp_tbb, viewMode.deviceInfo.did + "2")
            LogUtils.e("path3:$filePath")
            DeviceInfoSp.setPicture3(viewMode.deviceInfo.did, filePath)
        }
        EventBusUtil.getEventBus().post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }

    /**
     * 播放对讲动画
     */
    private fun startTalkAnim() {
        binding.lavTalk.visibility = View.VISIBLE
        binding.lavTalk.playAnimation()
    }

    /**
     * 停止对讲动画并隐藏
     */
    private fun stopTalkAnim() {
        binding.lavTalk.visibility = View.GONE
        binding.lavTalk.cancelAnimation()
    }

    /**
     * Sets up the decode hook that controls AI, links each landscape thumbnail to its main panel,
     * starts with all three main panels shown, and wires the bottom base buttons. For devices
     * where isXc00RealThree is true, the thumbnails get the same per-index render modes as the
     * main panels.
     */
    private fun newLiveUI() {
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isXc00RealThree(devType)){
            binding.videoPanelOneHp.renderMode = DeviceUtil.renderMode(devType,0)
            binding.videoPanelTwoHp.renderMode = DeviceUtil.renderMode(devType,1)
            binding.videoPanelThreeHp.renderMode = DeviceUtil.renderMode(devType,2)
        }
        // Called with the decoded width and height of panel one. Nothing happens for devices whose
        // config does not support AI; otherwise the hint, first-init report and AI start follow in
        // that order.
        binding.videoPanelOne.setDecodeDone { width, height ->
            //不支持ai直接返回
            if (!AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)){
                return@setDecodeDone
            }
            //判断是否要显示AI服务更新提示
            if (AppSettingSp.getConfigSupportAiWHNUM(width,height,howChannel())){
                initAiServiceHint()
            }
            //记录首次AI初始化 高清才算
            if (nowVideoQuality == 1 && !DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did)){
                PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q112","2")
                DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did,true)
            }
            //支持ai控制不同的位图分辨率返回
            P2pSDK.initAi(requireContext(), width, height,howChannel()) { isSuccess,errorCode ->
                if (isSuccess){
                    initAiServiceHint()
                    if (isAiServiceHint){
                        return@initAi
                    }
                    AppSettingSp.setConfigSupportAiWHNUM(width, height, howChannel(), true)
                    if (nowVideoQuality == 3 || (width == 480 && height == 272) || (width == 960 && height == 540)){
                        // ai in anim
                        val navAnim = lastVideoQuality != 3 && (lastVideoQuality == 3 || nowVideoQuality == 3)
                        // navAnim comes down to lastVideoQuality != 3 && nowVideoQuality == 3:
                        // switching from hd (1) to AI hd (3) gives true, while staying on AI hd or
                        // decoding at 480x272 on another quality gives false.
                        binding.videoPanelOne.useAiNoAnim = navAnim
                        binding.videoPanelTwo.useAiNoAnim = navAnim
                        binding.videoPanelThree.useAiNoAnim = navAnim
                        binding.videoPanelOne.useAi(true)
                        binding.videoPanelTwo.useAi(true)
                        binding.videoPanelThree.useAi(true)
                        //是否支持480
                        if ((width == 480 && height == 272) || (width == 960 && height == 540)){
                            // Nothing in this class resets it, so once a 480x272 or 960x540 stream
                            // enables AI it stays true. It changes how the quality popup turns AI
                            // off.
                            is960Or480 = true
                        }
                        //打点
                        if (navAnim){
                            PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q111","2")
                        }
                        PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q114","2", null, null, null, null, null, null, "1", null, null, "${width}x${height}", null, null, null, "1")
                        PointUtil.appPoint(viewMode.deviceInfo,"a3","S2","Q29","3", null, null, null, null, null, null, "1", null, null, "${width}x${height}", null, null, if (errorCode == 0) "0" else "1")
                    }
                }else{
                    PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q114","2", null, null, null, null, null, null, "0", null, null, "${width}x${height}", null, null, null, "0")
                }
            }
        }
        // Each landscape thumbnail's videoMedia is added to the matching main panel's render, so
        // both are fed from the same render.
        binding.videoPanelOne.videoRender.onlyAddRenderBufferMedia(binding.videoPanelOneHp.videoRender.videoMedia)
        binding.videoPanelTwo.videoRender.onlyAddRenderBufferMedia(binding.videoPanelTwoHp.videoRender.videoMedia)
        binding.videoPanelThree.videoRender.onlyAddRenderBufferMedia(binding.videoPanelThreeHp.videoRender.videoMedia)
        // -1 shows all three main panels and hides the thumbnail strip.
        setHpRenderMode(-1)
        // In stacked mode the button switches to the origin layout; from any other mode it
        // switches to stacked. The PTZ sheet is closed and the scale controls follow the kbs bar.
        binding.llThree.setOnClickListener {
            if (nowVideoPanelMode == 0){
                countOriginSpView()
            }else{
                countThreeSpView()
            }
            showFlPtzLayout()
            showIpcScale(binding.llKbsLayout.visibility == View.VISIBLE)
        }
        // Low-power devices must be CONNECT_ONLINE, while other devices must be CONNECT_SUCCESS
        // unless a password error is recorded. If not recording and no timer text is left,
        // recording starts through the permission flow; otherwise the flag flips and
        // endVideoRecord runs.
        binding.rlBaseRecord.setOnClickListener {
            val connectStatus = DeviceTempCache.getConnectStatus(viewMode.deviceInfo.did)
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)){
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value) {
                    showErrorMsg(getString(R.string.device_offline))
                    return@setOnClickListener
                }
            }else if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value){
                if (!DeviceTempCache.isPasswordError(viewMode.deviceInfo.did)){
                    showErrorMsg(getString(R.string.device_offline))
                    return@setOnClickListener
                }
            }
            if (!isVideoRecord && recordTimeStringBuffer.isEmpty()){
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
        binding.rlBaseShot.setOnClickListener {
            showStoragePermission()
        }
        // Starts talk through the permission flow, or ends it, clears isTalk and resets the
        // landscape icon.
        binding.rlBaseTalk.setOnClickListener {
            if (!isTalk){
                showRecordAudioDialog()
                return@setOnClickListener
            }
            isTalk = !isTalk
            endRecord()
            binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk_000)
        }
        binding.rlBaseVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        binding.rlBasePtz.setOnClickListener {
            spPtzUIAction()
        }
        // These run after the render links so that their listeners and observers can use the
        // panels.
        initCommonMenu()
        initFz()
        initZoomInfo()
        initIpcScaleUI()
    }

    /**
     * Returns 1 for devices where isXc00RealThree, isXc00FakeThree or isFakeOneToThree is true, 2
     * for isFakeThree and 3 for all others. The result is passed to initAi and is part of the key
     * for the AI support cache.
     */
    private fun howChannel() : Int{
        return if (DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType) || DeviceUtil.isXc00FakeThree(viewMode.deviceInfo.devType) || DeviceUtil.isFakeOneToThree(viewMode.deviceInfo.devType)){
            1
        }else if (DeviceUtil.isFakeThree(viewMode.deviceInfo.devType)){
            2
        }else{
            3
        }
    }

    /**
     * 初始化提示相关
     */
    private fun initAiServiceHint(){
        // Runs on the UI thread because initAi's callback may not be on it. fistAiHint makes this
        // a one-shot, and it is cleared before the data check, so a null AiSrData also uses up the
        // single attempt.
        runOnUI {
            if (fistAiHint){
                fistAiHint = false
                val newAiSetting = viewMode.deviceInfo.did.AiSrData()
                if (newAiSetting != null) {
                    // An upgrade is offered only when improveFree is "0", ifOverTime is "1", the
                    // device has no smart alarm and supports AI alarm. The first time, the dialog
                    // uses setMsgEnd(true); after that it shows only when the 7-day check allows
                    // it. Any other case shows the AI support notice.
                    if (newAiSetting.improveFree == "0" && newAiSetting.ifOverTime == "1" && !viewMode.deviceInfo.isHaveSmartAlarm && viewMode.deviceInfo.isSupportAiAlarm){
                        isAiServiceHint = true
                        if (!DeviceInfoSp.getDeviceAiServiceHintShow(newAiSetting.did)){
                            // 弹出定时提示框
                            UpgradeAiDialog(requireContext()).apply {
                                setDeviceInfo(this@ThreeLiveFragment.viewMode.deviceInfo)
                                setMsgEnd(true)
                                show()
                            }
                            DeviceInfoSp.setDeviceAiServiceHintShow(newAiSetting.did,true)
                        }else if (DeviceInfoSp.getDevice7DayAiServiceHint(newAiSetting.did)){
                            // 弹出定时提示框
                            UpgradeAiDialog(requireContext()).apply {
                                setDeviceInfo(this@ThreeLiveFragment.viewMode.deviceInfo)
                                setMsgEnd(false)
                                show()
                            }
                            DeviceInfoSp.setDevice7DayAiServiceHint(newAiSetting.did,System.currentTimeMillis())
                        }
                    }else{
                        // 弹出Ai支持提示
                        isAiServiceHint = false
                        showSupportAiDialog()
                    }
                }
            }
        }
    }

    /**
     * 显示支持AI提示
     */
    private fun showSupportAiDialog(){
        // The "new" badges stay until the live-new state is stored for the device. The support
        // dialog shows at most once per device, and only while the fragment is visible.
        runOnUI {
            binding.tvQualityNew.visibility = if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE
            binding.tvHpQualityNew.visibility = if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE
            if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && isVisible){
                //没显示过提示
                SupportAiDialog(requireContext()).show()
                DeviceInfoSp.setDeviceAiFirstDialogShowState(viewMode.deviceInfo.did,true)
                PointUtil.appPoint(viewMode.deviceInfo,"a3","S3","Q113","2")
            }
        }
    }

    /**
     * Refused while recording, because the stream restarts at the end of a choice. The menu has
     * two entries (hd, sd) until the AI dialog or the AI hint has been shown for this device, and
     * three (AI hd, hd, sd) after that.
     */
    private fun showVideoQualityPopup(showView: View){
        if (isVideoRecord ){
            val formatPublish = getString(com.miterel.aisee.res.R.string.place_stop_record)
            showErrorMsg(formatPublish)
            return
        }
        if (isAiServiceHint && !requireActivity().isLandscape() && binding.flAiUpgrade.visibility!=View.VISIBLE){
            showAiUpgrageHint()
        }
        nowVideoQuality = DeviceInfoSp.getLiveHdType(viewMode.deviceInfo.did,STREAM_MIDDLE.value)
        val list = arrayListOf<PopupMenu.Menu>()
        if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)){
            list.add(PopupMenu.Menu(this.getString(com.miterel.aisee.res.R.string.hd),nowVideoQuality== 1))
            list.add(PopupMenu.Menu(this.getString(com.miterel.aisee.res.R.string.sd),nowVideoQuality== 2))
        }else{
            list.add(PopupMenu.Menu(this.getString(com.miterel.aisee.res.R.string.ai_hd),nowVideoQuality== 3))
            list.add(PopupMenu.Menu(this.getString(com.miterel.aisee.res.R.string.hd),nowVideoQuality== 1))
            list.add(PopupMenu.Menu(this.getString(com.miterel.aisee.res.R.string.sd),nowVideoQuality== 2))
        }
        val context = requireContext()
        PopupMenu(context).apply {
            setShowPoint(object : PopupMenu.ShowPoint{
                // The popup's dot follows the portrait "new" badge.
                override fun showPoint(): Boolean {
                    return binding.tvQualityNew.isVisible
                }
            })
            setShowPointHint(object : PopupMenu.ShowPointHint{
                // PointUtil.appPoint is called with CQ5 each time the popup asks whether the hint
                // applies and it does.
                override fun showPointHint(): Boolean {
                    if (isAiServiceHint){
                        PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ5", "1")
                    }
                    return isAiServiceHint
                }
            })
            setOnItemListener {
                    position, menu ->
                lastVideoQuality = nowVideoQuality
                var text = menu.text
                // Two-entry menu: position 0 gives hd (1, STREAM_HIGH) and position 1 gives sd (2,
                // STREAM_MIDDLE), so nowVideoQuality is position + 1.
                if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)){
                    if (position == 0){
                        viewMode.streamResolution = STREAM_HIGH
                    }else {
                        viewMode.streamResolution = STREAM_MIDDLE
                    }
                    nowVideoQuality = position+1
                }else{
                    // AI is turned off first unless the stream is 960x540 or 480x272 and neither
                    // the old nor the new choice is sd. For example, with is960Or480 true, going
                    // from AI hd to hd leaves AI running.
                    if ((is960Or480 && (lastVideoQuality == 2 || position == 2)) || !is960Or480){
                        binding.videoPanelOne.setUseAiNoAnim(false)
                        binding.videoPanelTwo.setUseAiNoAnim(false)
                        binding.videoPanelThree.setUseAiNoAnim(false)
                        binding.videoPanelOne.useAi(false)
                        binding.videoPanelTwo.useAi(false)
                        binding.videoPanelThree.useAi(false)
                    }
                    // Three-entry menu: position 0 gives AI hd (3) and position 1 gives hd (1),
                    // both STREAM_HIGH; position 2 gives sd (2, STREAM_MIDDLE).
                    if (position == 0 || position == 1){
                        viewMode.streamResolution = STREAM_HIGH
                        nowVideoQuality = if (position == 0){
                            3
                        } else {
                            1
                        }
                        if (position == 0){
                            // While the upgrade offer applies, AI hd opens the purchase page with
                            // source "26" and goes back to the previous quality and its text. The
                            // when sets text only for 1 and 2, so a previous value of 3 keeps the
                            // AI hd text.
                            if (isAiServiceHint){
                                WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"26",viewMode.deviceInfo)
                                nowVideoQuality = lastVideoQuality
                                when(nowVideoQuality){
                                    1 ->{
                                        text = getString(com.miterel.aisee.res.R.string.hd)
                                    }
                                    2 ->{
                                        text = getString(com.miterel.aisee.res.R.string.sd)
                                    }
                                }
                                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ6", "2")
                            }else if(lastVideoQuality==1){
                                binding.videoPanelOne.setUseAiNoAnim(true)
                                binding.videoPanelTwo.setUseAiNoAnim(true)
                                binding.videoPanelThree.setUseAiNoAnim(true)
                                binding.videoPanelOne.useAi(true)
                                binding.videoPanelTwo.useAi(true)
                                binding.videoPanelThree.useAi(true)
                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                PointUtil.appPoint(
                                    viewMode.deviceInfo, "a3", "S3", "Q114", "2",
                                    p11 = "1",
                                    p18 = "1",
                                )
                            }
                        }
                    }else{
                        nowVideoQuality = 2
                        viewMode.streamResolution = STREAM_MIDDLE
                    }
                }
                //设置liveThree清晰度显示文字
                AppSettingSp.setConfigSelectedAi(viewMode.deviceInfo.did,text == getString(com.miterel.aisee.res.R.string.ai_hd))
                binding.tvVideoQuality.text = text
                binding.tvHpVideoQuality.text = text
                dismiss()
                // The chosen quality is stored, then the stream is restarted so the new
                // streamResolution applies.
                viewMode.nowVideoResolution = nowVideoQuality

                viewMode.startLive()
            }
            // Dismissing swaps the loading bar back to the arrow, and once the AI dialog has been
            // shown it stores the live-new state and hides both badges.
            setOnDismissListener(object : PopupMenu.OnDismissListener{
                override fun onDismiss() {
                    expendQvIcon(false, showView as TextView)
                    if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)){
                        DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did,true)
                        binding.tvQualityNew.visibility = View.GONE
                        binding.tvHpQualityNew.visibility = View.GONE
                    }
                }
            })
            setMenuData(list)
            setBlurBackgroundEnable(false).setBackground(0)
            // In landscape the popup opens 5dp below the label, in portrait 5dp above it, each
            // with its own background.
            if (requireActivity().isLandscape()){
                setOffsetY(Screen.dip2px(context, 5f))
                setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).showPopupWindow(showView)
                setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_video_bg)
            }else {
                setOffsetY(Screen.dip2px(context, -5f))
                setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL).showPopupWindow(showView)
                setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_bg)
            }
            // While the popup is open the label shows its loading bar instead of the arrow.
            expendQvIcon(true, showView as TextView)
        }
    }

    /**
     * Chooses the portrait or landscape pair by view id; any other view changes nothing.
     */
    private fun expendQvIcon(expend: Boolean, textView: TextView) = runOnUI {
            when (textView.id) {
                R.id.tv_video_quality -> {
                    binding.ivVideoQualityArrow.visibility =
                        if (expend) View.GONE else View.VISIBLE
                    binding.pbVideoQualityLoading.visibility =
                        if (expend) View.VISIBLE else View.GONE
                }

                R.id.tv_hp_video_quality -> {
                    binding.ivHpVideoQualityArrow.visibility =
                        if (expend) View.GONE else View.VISIBLE
                    binding.pbHpVideoQualityLoading.visibility =
                        if (expend) View.VISIBLE else View.GONE
                }
            }
        }

    /**
     * Shown only when the daily check for the device allows it.
     */
    @SuppressLint("SetTextI18n")
    private fun showAiUpgrageHint(){
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) {
            binding.flAiUpgrade.visibility = View.VISIBLE
            binding.flAiUpgrade.bringToFront()
            aiCountTime.apply {
                // The label counts down from 8: tick 3 shows "5s", and at tick 8 the banner hides.
                call { time, _ ->
                    binding.iAiUpgrade.tvAiTime.text = "${8-time}s"
                    if (time.toInt() == 8){
                        binding.flAiUpgrade.visibility = View.GONE
                    }
                }
                start()
            }
            // The image is 173dp wide and starts 173dp left of its parent. translationX is in
            // pixels, so it moves 423 pixels whatever the density, over one second at a constant
            // speed, and is hidden when the animation ends.
            binding.iAiUpgrade.ivAiAnim.let { imageView ->
                val layoutParams = RelativeLayout.LayoutParams(DpUtil.dp2px(requireContext(),173), MATCH_PARENT)
                layoutParams.marginStart = DpUtil.dp2px(requireContext(),-173)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                imageView.layoutParams = layoutParams
                imageView.animate()
                    .translationX(423f)
                    .setDuration(1000)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            imageView.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            imageView.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    }).start()
                }
            // Closing stores the time for the daily check; the buy button opens the purchase page
            // with source "27".
            binding.iAiUpgrade.ivAiClose.setOnClickListener {
                binding.flAiUpgrade.visibility = View.GONE
                DeviceInfoSp.setDeviceTodayAiServiceHint(viewMode.deviceInfo.did,System.currentTimeMillis())
            }
            binding.iAiUpgrade.btnAiBuy.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"27",viewMode.deviceInfo)
                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ8", "2")
            }
            PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ7", "1")
        }
    }

    /**
     * Menu actions are chosen by icon id, not by position, so the optional calibration entry
     * cannot shift them.
     */
    private fun initCommonMenu() {
        binding.rvCommon.apply {
            val manger = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            layoutManager = manger
            adapter = commonAdapter
        }
        commonAdapter.itemClickListener = (object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                when (menu.normalId) {
                    R.mipmap.ic_reversal -> { //上下翻转
                        videoFilpAction()
                    }
                    // Calibration spans several steps: this click sets nowIsAutoAdjust and asks
                    // for device info; the deviceInfoLiveData observer then initialises the PTZ
                    // adjust and shows the dialog; a 0 on autoJustInitLiveData finally calls
                    // autoAdjust.
                    R.mipmap.ic_calibration -> { //校准
                        showLoading()
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    }
                    R.mipmap.ic_light -> { //光线调节
                        showLightDialog()
                    }
                }
            }
        })

        // The first dot is active while the last visible item is at position 3 or lower.
        binding.rvCommon.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (linearLayoutManager.findLastVisibleItemPosition() <= 3) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }
        })
        // The page dots appear only when the common list has more than four entries.
        binding.llIndex.isVisible = commonList.size > 4
    }

    /**
     * 初始化 获取翻转和设置翻转结果监听
     */
    private fun initFz() {
        // Keeps the current flip value for videoFilpAction. Each set result hides loading and
        // reads the value again, so the toggle always starts from what the device reports.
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
     * 上下翻转
     */
    private fun videoFilpAction() {
        // Toggles between 3 and 0; any value other than 3, such as 1, counts as not flipped and
        // becomes 3.
        showLoading()
        val index = if (videoFlipLiveData != 3) 3 else 0
        viewMode.setVideoFlip(index)
    }

    /**
     * 二分屏、三分屏、展开、收起处理
     */
    private fun threeViewSetting() {
        // Mode 0 shows close_screen and mode 1 shows expend_screen; in mode 2 the button is
        // hidden.
        val isThreeViewState = nowVideoPanelMode == 0

        if (isThreeViewState) {
            //当前是三分屏状态
            binding.tvThree.text = getString(R.string.close_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_retract)
        } else {
            if (nowVideoPanelMode == 1) {
                //是二分屏
                binding.tvThree.text = getString(R.string.expend_screen)
                binding.ivThree.setImageResource(R.mipmap.ic_three_expand)
            }
        }
        binding.llThree.isGone = !isThreeViewState && nowVideoPanelMode != 1
    }

    /**
     * ptz界面交互处理
     */
    private fun spPtzUIAction() {
        // An open sheet is closed. Otherwise, in stacked mode a small transparent pad opens that
        // does not take clicks, so touches reach the views behind it. In origin mode a white,
        // clickable sheet opens, sized to fill the bottom menu above llBase minus 2dp. Landscape
        // mode opens nothing. The pads are re-enabled at the end either way.
        if (binding.flPtzLayout.isVisible) {
            // flPtzLayout 是否是显示的状态 ，方便获取仿真遥控器状态
            showFlPtzLayout()
        } else {
            if (nowVideoPanelMode == 0) {
                binding.flPtzLayout.layoutParams =
                    (binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams).apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                binding.flPtzLayout.apply {
                    isClickable = false
                    setBackgroundColor(this.resources.getColor(R.color.color_00000000))
                }
                binding.rlPtz.isVisible = false
                binding.ivPtzClose.isVisible = false
                binding.rlPtzSmall.isVisible = true
                showFlPtzLayout(true)
            } else {
                if (nowVideoPanelMode == 1) {
                    //是二分屏
                    binding.flPtzLayout.layoutParams =
                        (binding.flPtzLayout.layoutParams as FrameLayout.LayoutParams).apply {
                            //二分屏下 控制面板高度
                            val height =
                                binding.llBottomMenuLayout.height - binding.llBase.height - Screen.dip2px(
                                    requireActivity(),
                                    2f
                                )
                            this.height = height
                        }
                    binding.flPtzLayout.apply {
                        isClickable = true
                        setBackgroundColor(this.resources.getColor(R.color.color_ffffff))
                    }
                    binding.rlPtz.isVisible = true
                    binding.ivPtzClose.isVisible = true
                    binding.rlPtzSmall.isVisible = false
                    showFlPtzLayout(true)
                }
            }
        }
        LogUtils.e("这里禁用：$liveOnline")
        ptzEnable(liveOnline)
    }

    /**
     * The default false closes the sheet and shows the landscape zoom frame. When it is open, the
     * zoom bars appear only outside stacked mode and once zoom info exists, with iZoom limited to
     * panel 0. The PTZ button's selected state follows the result.
     */
    private fun showFlPtzLayout(show: Boolean = false) {
        binding.flPtzLayout.isVisible = show
        if (show) {
            val isBigIpcVisible = nowVideoPanelMode == 0
            binding.iZoom.root.isVisible = !isBigIpcVisible && zoomInfo != null && currPtzIpc == 0
            binding.flIZoom.isVisible = !isBigIpcVisible && zoomInfo != null
            binding.flHpZoom.isVisible = isBigIpcVisible
        } else {
            binding.flHpZoom.isVisible = true
        }
        binding.flHpZoom.bringToFront()
        binding.ivPtz.isSelected = show
        binding.tvPtz.isSelected = show
    }

    /**
     * Posted so the relayout and refresh run after the layout change that called it.
     */
    private fun resetRvCommon() {
        binding.rvCommon.apply {
            this.post {
                this.requestLayout()
                commonAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * -1 shows all three main panels and hides the thumbnail strip. 0 to 2 shows only that panel
     * and the strip, and in landscape the strip is raised above it.
     */
    private fun setHpRenderMode(position: Int) {

        binding.videoPanelOne.apply {
            isGone = position != 0 && position != -1
            if (isVisible) {
                bringToFront()
            }
        }
        binding.videoPanelTwo.apply {
            isGone = position != 1 && position != -1
            if (isVisible) {
                bringToFront()
            }
        }
        binding.videoPanelThree.apply {
            isGone = position != 2 && position != -1
            if (isVisible) {
                bringToFront()
            }
        }
        binding.frIpc.apply {
            isGone = position == -1
            if (isVisible && isLandscape(requireActivity())) {
                bringToFront()
            }
        }
    }

    /**
     * Sizing frIpc is posted because it needs llArrowHp's measured height. The strip is 160dp wide
     * and three 16:9 thumbnails tall plus the arrow; at density 3 that is 480 by 270 * 3 = 810
     * pixels plus the arrow. Dragging is enabled only in landscape mode.
     */
    private fun openHpMode(open: Boolean) {
        showIpcZoom()
        if (!open) {
            setHpRenderMode(-1)
        } else {
            setHpRenderMode(currPtzIpc)
        }
        binding.llArrowHp.post {
            binding.frIpc.apply {
                (binding.frIpc.layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    rightMargin = Screen.dip2px(requireActivity(), 20f)
                    width = Screen.dip2px(requireActivity(), 160f)
                    height =
                        Screen.dip2px(requireActivity(), 160f) * 9 / 16 * 3 + binding.llArrowHp.height
                }.also {
                    this.layoutParams = it
                }
                binding.nsVideo.setDragEnable(open)
                binding.llLoading.bringToFront()
                binding.llBatteryLteLayout.bringToFront()
                isVisible = open
                bringToFront()
            }
        }
        binding.llArrowHp.isVisible = open
        binding.llArrowHp.setOnClickListener {
            arrowHp(!isArrowHp)
        }
        // Opening starts with the thumbnails expanded (isHp false); a closed layout starts
        // collapsed.
        arrowHp(!open)
        showLteBuyUI()
    }

    /**
     * true collapses: the arrow moves to the top with a down icon and the text becomes
     * show_screen, and in landscape all three thumbnails hide. false does the reverse.
     */
    private fun arrowHp(isHp : Boolean){
        isArrowHp = isHp
        binding.tvArrowHp.text = getString(if(isHp){R.string.show_screen}else{R.string.hide_screen})
        Glide.with(binding.ivArrowHp.context)
            .load(if(isHp){R.mipmap.ic_arrow_down}else{R.mipmap.ic_arrow_up})
            .into(binding.ivArrowHp)
        val arrowParent = binding.llArrowHp.layoutParams as FrameLayout.LayoutParams
        arrowParent.gravity = if(isHp){Gravity.TOP}else{Gravity.BOTTOM}
        binding.llArrowHp.layoutParams = arrowParent
        if (isLandscape(requireActivity())){
            binding.videoPanelOneHp.isGone = isHp
            binding.videoPanelTwoHp.isGone = isHp
            binding.videoPanelThreeHp.isVisible = !isHp
        }
    }

    /**显示一键开灯*/
    private fun showLightDialog(){
        val lightMode : CMD.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP =
            viewMode.lightModeType?:return
        LightSettingDialog(requireContext()).apply {
            setLightMode(lightMode.mode)
            setIsOpenDmLight(lightMode.isOpenDimLight)
            setIsSupportDmLight(lightMode.supportDimLight)
            setResultListener { mode, boolean ->
                showLoading()
                viewMode.setLightMode(mode,if(boolean){1.toByte()}else{0.toByte()})
                if (mode == 1){
                    viewMode.setLightMode(1,0x80.toByte())
                }
            }
            setOnCheckChangeListener{ _, buttonView ->
                viewMode.setLightMode(lightMode.mode,
                    if (buttonView) 0x81.toByte() else 0x80.toByte())
            }
        }.show()
    }

    /**
     * A null limit value leaves the banner as it is; a known value shows or hides it and raises it
     * above the video.
     */
    private fun showLteBuyUI(){
        val lteLimitBuy = viewMode.limit4gStateLiveData.value
        lteLimitBuy?.apply {
            binding.iLteLaggingLayout.root.visibility = if(this){View.VISIBLE}else{View.GONE}
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }

    /**
     * At or above the optical maximum the reset goes to that maximum; below it, to 0. With
     * zoomMaxNum 3, step 5 resets to 3 and step 2 to 0. Panel one's digital scale is then cleared.
     */
    private fun videoZoomReset(reset : View){
        reset.setOnClickListener {
            //不支持变焦
            if(!isZoomFlexed)
                return@setOnClickListener
            zoomInfo?.let { info->
                currentZoomNum = if(currentZoomNum >= info.zoomMaxNum[viewMode.nowChannel]){
                    info.zoomMaxNum[viewMode.nowChannel].toInt()
                }else{
                    0
                }
                viewMode.setZoomInfo(info.videoChn, viewMode.nowChannel.toByte(), currentZoomNum.toByte(), 0.toByte())
                binding.videoPanelOne.resetScale(true)
                startZoomCountTime()
            }
        }
    }

    //视频变焦放大控制
    private fun videoZoomAdd(add: View){
        // Holding the button runs zoomAdd on each touchCountTIme tick until up or cancel. That
        // timer is shared with the minus buttons, so a new press stops any other repeat.
        add.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN->{
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                        zoomAdd()
                    }
                    touchCountTIme.start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                    touchCountTIme.cancel()
                }
            }
            true
        }
    }

    //视频变焦缩小控制
    private fun videoZoomMinus(minus: View){
        minus.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN->{
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                        zoomMinus()
                    }
                    touchCountTIme.start()

                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                    touchCountTIme.cancel()
                }
            }
            true
        }
    }

    private fun zoomAdd(){
        //长短变焦调用
        if (isZoomFlexed) {
            setAddLengthZoom() //处理长短变焦
        }
    }

    private fun zoomMinus(){
        //如果长短变焦
        if (isZoomFlexed) {
            setMinusLengthZoom()
        }
    }

    // 根据当前变焦数设置画面缩放，超过光学最大值的部分用画面放大
    private fun setCurrentZoomNum() {
        // Above the optical maximum, each extra step adds 0.25 digital scale; from 1 up to below
        // the maximum, scale is step * 0.25 + 1. With zoomMaxNum 3: step 2 gives 1.5, step 5 gives
        // (5 - 3) * 0.25 + 1 = 1.5, and steps 0 and 3 reset the scale.
        zoomInfo?.let { info ->
            if (currentZoomNum > info.zoomMaxNum[viewMode.nowChannel]) {
                val scaleNum = currentZoomNum - info.zoomMaxNum[viewMode.nowChannel]
                binding.videoPanelOne.setScale(scaleNum * 0.25f + 1.0f)
                return
            }
            if (currentZoomNum >= 1 && currentZoomNum < info.zoomMaxNum[viewMode.nowChannel]) {
                binding.videoPanelOne.setScale(currentZoomNum * 0.25f + 1.0f)
                return
            }
            binding.videoPanelOne.resetScale()
        }
    }

    /**
     * Does nothing while a lens switch is pending (isSwitchZoom above 0), and stops at maxZoomNum.
     * Reaching zoomMaxNum sends that value, marks a switch and freezes the current frame. Every
     * other step sends the new value and animates the scale.
     */
    private fun setAddLengthZoom() {
        zoomInfo?.let { info ->
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(R.string.live_screen_loading))
                return
            }
            if (currentZoomNum == maxZoomNum) {
                showSuccessMsg(getString(R.string.live_screen_maximum))
                return
            }
            if (currentZoomNum < maxZoomNum) {
                currentZoomNum += 1
            }
            val zoomMaxNum = info.zoomMaxNum[viewMode.nowChannel]
            //到达最大光学变焦，切换镜头
            if (currentZoomNum == zoomMaxNum.toInt()) {
                isSwitchZoom = 1
                viewMode.setZoomInfo(info.videoChn, viewMode.nowChannel.toByte(), zoomMaxNum, 0.toByte())
                switchLengthZoomSecalXy()
                return
            }
            viewMode.setZoomInfo(info.videoChn, viewMode.nowChannel.toByte(), currentZoomNum.toByte(), 0.toByte())
            setLengthZoomSecalXy(true)
        }
    }

    private fun initZoomInfo() {
        // ivVideoPanelOne shows the frozen frame during a lens switch, so it must match panel
        // one's size after each layout.
        binding.videoPanelOne.viewTreeObserver.addOnGlobalLayoutListener {
            // Set only on a change: each set asks for one more layout pass.
            if (binding.ivVideoPanelOne.layoutParams.width != binding.videoPanelOne.width || binding.ivVideoPanelOne.layoutParams.height != binding.videoPanelOne.height)
            binding.ivVideoPanelOne.layoutParams = (binding.ivVideoPanelOne.layoutParams as FrameLayout.LayoutParams).apply {
                width = binding.videoPanelOne.width
                height = binding.videoPanelOne.height
            }
        }
        // Only the first entry of zoomInfoList is used. A zoom channel other than -1 turns off
        // gesture scaling on panel one and hands scaling to the zoom controls. For length zoom,
        // maxZoomNum is zoomMaxNum * 2 - 1 (3 gives 5), and a reported step of 1 is treated as 0,
        // since both mean 1x.
        viewMode.getZoomInfoLiveData.observe(this) {
            zoomInfo = it.zoomInfoList[0]
            zoomInfo?.let { zoomInfo->
                if(zoomInfo.zoomChn[viewMode.nowChannel] != (-1).toByte()){ //支持变焦 显示变焦
                    val isVisible = nowVideoPanelMode != 0
                    binding.iZoom.root.isGone = !(isVisible && currPtzIpc == 0)
                    binding.flIZoom.isGone = !isVisible
                    binding.videoPanelOne.setEnableGestureScale(false)
                    showIpcZoom()
                    showIpcScale(false)
                }
                isZoomFlexed = zoomInfo.zoomFlexed[viewMode.nowChannel] > 0
                if(isZoomFlexed) {
                    currentZoomNum = zoomInfo.zoomNum[viewMode.nowChannel].toInt()
                    maxZoomNum = zoomInfo.zoomMaxNum[viewMode.nowChannel] * 2 - 1
                    if (currentZoomNum == 1){
                        currentZoomNum = 0
                    }
                    startZoomCountTime()
                    setCurrentZoomNum()
                }
                LogUtils.e("获取长短变焦  videoChn：" + zoomInfo.videoChn
                        + " zoomChn：" + zoomInfo.zoomChn[viewMode.nowChannel]
                        + " zoomNum：" + zoomInfo.zoomNum[viewMode.nowChannel]
                        + " MaxNum：" + zoomInfo.zoomMaxNum[viewMode.nowChannel])
            }
        }
        viewMode.setZoomInfoLiveData.observe(this) { }
        // Called after panel one's capture. The zoom controls are hidden while isSwitchZoom is 0,
        // the digital scale is reset, and for length zoom the step is re-read from the cached
        // zoomInfo before scale and controls are re-applied for the current mode.
        binding.videoPanelOne.setShotCallBack { screenShotType ->
            runOnUI {
                zoomInfo?.let { info ->
                    val isVisible: Int = if (nowVideoPanelMode == 0 && screenShotType >= 0){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
                    //切换镜头未返回前，需要隐藏变焦按钮
                    binding.iZoom.root.visibility = run {
                        if (isSwitchZoom == 0)
                            View.GONE
                        else
                            isVisible
                    }

                    binding.videoPanelOne.resetScale(true)

                    if (isZoomFlexed) {
                        currentZoomNum = info.zoomNum[viewMode.nowChannel].toInt()
                        maxZoomNum = info.zoomMaxNum[viewMode.nowChannel]*2-1

                        setCurrentZoomNum()
                    }

                    //更新下之UI
                    if (nowVideoPanelMode == 0) {
                        if (info.zoomFlexed[viewMode.nowChannel] > 0) { //支持变焦 显示变焦按钮
                            binding.iZoom.root.isGone = !(currPtzIpc == 0)
                            binding.flIZoom.isGone = false
                        }
                    } else {
                        binding.iZoom.root.isGone = true
                        //长短变焦
                        binding.flIZoom.isGone = true
                    }
                    binding.videoPanelOne.mediaIsScale = false
                    showIpcZoom()
                    showIpcScale(false)
                }
            }
        }

        // The portrait, stacked and landscape zoom bars share the same handlers and the same zoom
        // state.
        videoZoomAdd(binding.iZoom.ivZoomAdd)
        videoZoomMinus(binding.iZoom.ivZoomCut)
        videoZoomReset(binding.iZoom.ivZoomReset)
        binding.iSpZoom.root.setBackgroundResource(R.drawable.shape_4d000000_30)
        videoZoomAdd(binding.iSpZoom.ivZoomAdd)
        videoZoomMinus(binding.iSpZoom.ivZoomCut)
        videoZoomReset(binding.iSpZoom.ivZoomReset)
        videoZoomAdd(binding.iHpZoom.ivZoomAdd)
        videoZoomMinus(binding.iHpZoom.ivZoomCut)
        videoZoomReset(binding.iHpZoom.ivZoomReset)
    }

    /**
     * 缩小实际变焦
     */
    private fun setMinusLengthZoom() {
        val zoomInfo = zoomInfo
        if (zoomInfo != null) {
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(R.string.live_screen_loading))
                return
            }
            if (currentZoomNum == 0) {
                showSuccessMsg(getString(R.string.live_screen_minimum))
                return
            }
            if (currentZoomNum > 0) {
                currentZoomNum -= 1
            }
            if (currentZoomNum == zoomInfo.zoomMaxNum[viewMode.nowChannel] - 1) {
                isSwitchZoom = 2
                viewMode.setZoomInfo(zoomInfo.videoChn, viewMode.nowChannel.toByte(), 1, 0)
                switchLengthZoomSecalXy() //执行缩放视频界面
            } else {
                viewMode.setZoomInfo(zoomInfo.videoChn, viewMode.nowChannel.toByte(), currentZoomNum.toByte(), 0)
                setLengthZoomSecalXy(false) //执行缩放视频界面
            }
        }
    }

    /**
     * Channel 0 animates panel one and channel 1 panel two, both with ivVideoPanelOne; other
     * channels only restart the zoom label.
     */
    private fun setLengthZoomSecalXy(isAdd: Boolean) {
        startZoomCountTime()
        when (viewMode.nowChannel) {
            0 -> {
                setDeviceZoomScaleXy(binding.videoPanelOne, binding.ivVideoPanelOne, isAdd) //执行缩放视频界面
            }
            1 -> {
                setDeviceZoomScaleXy(binding.videoPanelTwo, binding.ivVideoPanelOne, isAdd) //执行缩放视频界面
            }
        }

    }

    /**
     * Shows a capture of panel one's current scaled view over it, so the picture stays still while
     * the lens changes.
     */
    private fun switchLengthZoomSecalXy() {
        startZoomCountTime()
        val bitmap = binding.videoPanelOne.captureScaledView()
        binding.ivVideoPanelOne.setImageBitmap(bitmap)
        binding.ivVideoPanelOne.visibility = View.VISIBLE //显示截图
    }

    /**
     * ZoomScaleRunnable runs 50 ms later. IntRef gives it a shared mutable value starting at 1000.
     */
    private fun setDeviceZoomScaleXy(videoPanel: IPCVideoViewPanel, ivVideoPanel: ImageView, isAdd: Boolean) {
        val speedZoom = 50
        val maxSpeed = Ref.IntRef()
        maxSpeed.element = 1000
        videoPanel.postDelayed(ZoomScaleRunnable(maxSpeed, videoPanel, this, isAdd, ivVideoPanel), speedZoom.toLong())
    }

    /**
     * The label is step times the per-device cloud config value, with 10 used when that value is 0
     * or less: step 2 gives "20x" and step 0 gives "1x". It hides on the third tick of
     * zoomCountTime.
     */
    private fun startZoomCountTime() {
        if (zoomInfo != null) {
            var max = DeviceInfoSp.getDeviceConfigOnCloud(viewMode.deviceInfo.did)
            if (max <= 0) {
                max = 10
            }
            if (currentZoomNum == 0) {
                binding.tvZoomScale.text = "1x"
            } else {
                binding.tvZoomScale.text = "${currentZoomNum * max}x"
            }
            zoomCountTime.cancel()
            binding.tvZoomScale.visibility = View.VISIBLE
            zoomCountTime.call { t, _ ->
                if (t.toInt() == 3) {
                    binding.tvZoomScale.visibility = View.GONE
                }
            }
            zoomCountTime.start()
        }
    }

    /**
     * 显示或隐藏缩放布局
     */
    private fun showIpcZoom() {
        // The zoom bar needs zoom info and a visible battery/LTE row; portrait shows iSpZoom, and
        // landscape shows iHpZoom only while the talk overlay is also visible.
        val landscape = isLandscape(requireActivity())
        val batteryLayout = binding.llBatteryLteLayout.visibility == View.VISIBLE
        binding.iSpZoom.root.visibility = if (!landscape && zoomInfo != null && batteryLayout) View.VISIBLE else View.GONE
        binding.iHpZoom.root.visibility =
                if (landscape && zoomInfo != null && batteryLayout && binding.rlLavTalk.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        binding.flHpZoom.bringToFront()
    }

    /**
     * 修改时间UI
     */
    private fun resetRecordTimeUI() {
        val recordLp = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        if (isLandscape(requireActivity())) {
            recordLp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            recordLp.topMargin = Screen.dip2px(requireContext(), 50f)
            recordLp.bottomMargin = Screen.dip2px(requireContext(), 0f)
            recordLp.leftMargin = Screen.dip2px(requireContext(), 0f)
            binding.tvRecordVideo.layoutParams = recordLp
        } else {
            recordLp.gravity = Gravity.START or Gravity.BOTTOM
            recordLp.topMargin = Screen.dip2px(requireContext(), 0f)
            recordLp.bottomMargin = Screen.dip2px(requireContext(), 44f)
            recordLp.leftMargin = Screen.dip2px(requireContext(), 20f)
            binding.tvRecordVideo.layoutParams = recordLp
        }
        binding.tvRecordVideo.bringToFront()
    }

    /**
     * 初始化视频缩放
     */
    private fun initIpcScaleUI() {
        binding.iScale.apply {
            bindIpcScale(this, binding.videoPanelOne)
        }

        binding.iScale2.apply {
            bindIpcScale(this, binding.videoPanelTwo)
        }

        binding.iScale3.apply {
            bindIpcScale(this, binding.videoPanelThree)
        }
        //非长短焦设备
        showIpcScale(!DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType))
    }

    /**
     * 放大缩小点击事件
     */
    private fun bindIpcScale(iScaleBinding: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        //点击事件
        iScaleBinding.ivZoomAdd.setOnClickListener {
            ipc.addScale()
        }
        iScaleBinding.ivZoomCut.setOnClickListener {
            ipc.cutScale()
        }
        iScaleBinding.ivZoomReset.setOnClickListener {
            ipc.resetScale()
        }
        ipc.viewTreeObserver.addOnGlobalLayoutListener {
            if (ipc.getCurrScale() > 5) {
                iScaleBinding.ivZoomReset.visibility = View.VISIBLE
                iScaleBinding.tvZoom.visibility = View.GONE

            } else {
                iScaleBinding.ivZoomReset.visibility = View.GONE
                iScaleBinding.tvZoom.visibility = View.VISIBLE
                // Set only on a change: each set asks for one more layout pass.
                if (iScaleBinding.tvZoom.text.toString() != "${slicing(ipc.getCurrScale())}x") iScaleBinding.tvZoom.text = "${slicing(ipc.getCurrScale())}x"
            }
        }
        ipc.setOnScaleListener {
            if (it > 5) {
                iScaleBinding.ivZoomReset.visibility = View.VISIBLE
                iScaleBinding.tvZoom.visibility = View.GONE
                binding.qnScrollView.canScroll(false)
            } else {
                iScaleBinding.ivZoomReset.visibility = View.GONE
                iScaleBinding.tvZoom.visibility = View.VISIBLE
                iScaleBinding.tvZoom.text = "${slicing(it)}x"
                binding.qnScrollView.canScroll(true)
            }
        }
        touchAddVideo(iScaleBinding.ivZoomAdd, ipc)
        touchCutVideo(iScaleBinding.ivZoomCut, ipc)
    }

    /**
     * Holding runs addScaleAnimation on each tick of the shared touchZoomCountTime until up or
     * cancel.
     */
    private fun touchAddVideo(addView: View, ipcVideoPanel: IPCVideoViewPanel) {
        addView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ ->
                        ipcVideoPanel.addScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    touchZoomCountTime.cancel()
                }
            }
            return@setOnTouchListener true
        }
    }

    /**
     * Holding runs cutScaleAnimation on each tick in the same way.
     */
    private fun touchCutVideo(cutView: View, ipcVideoPanel: IPCVideoViewPanel) {
        cutView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ ->
                        ipcVideoPanel.cutScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    touchZoomCountTime.cancel()
                }
            }
            return@setOnTouchListener true
        }
    }

    /**
     * All scale controls stay hidden on long/short focal devices. Panel one's control is also
     * hidden once zoom info exists, and panels two and three's are hidden in origin mode.
     */
    private fun showIpcScale(isShowScale: Boolean) {
        val show = isShowScale &&
                !DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)
        binding.iScale.root.visibility = if (show && zoomInfo == null) View.VISIBLE else View.GONE
        binding.iScale2.root.visibility = if (show && nowVideoPanelMode != 1) View.VISIBLE else View.GONE
        binding.iScale3.root.visibility = if (show && nowVideoPanelMode != 1) View.VISIBLE else View.GONE
        ipcScaleLp()
    }

    /**
     * Each control sits 104dp from the bottom in landscape and 10dp in portrait, and is raised
     * only when its panel is visible.
     */
    private fun ipcScaleLp(){
        val isLandscape = requireActivity().isLandscape()
        binding.iScale.root.layoutParams = (binding.iScale.root.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = Screen.dip2px(requireActivity(), if (isLandscape) 104f else 10f)
        }
        if (binding.videoPanelOne.isVisible){
            binding.iScale.root.bringToFront()
        }
        binding.iScale2.root.layoutParams  = (binding.iScale2.root.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = Screen.dip2px(requireActivity(), if (isLandscape) 104f else 10f)
        }
        if (binding.videoPanelTwo.isVisible){
            binding.iScale2.root.bringToFront()
        }
        binding.iScale3.root.layoutParams  = (binding.iScale3.root.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = Screen.dip2px(requireActivity(), if (!isLandscape) 10f else 104f)
        }
        if (binding.videoPanelThree.isVisible){
            binding.iScale3.root.bringToFront()
        }
    }

    /**
     * Builds a rectangle in window coordinates around tvMessage. With the view at (100, 1800),
     * width 200, height 60 and density 3, the result is left 100, top 1740, right 100 + 400 - 45 =
     * 455 and bottom 1815.
     */
    fun getShowBarViewLocal():RectF{
        val local = IntArray(2)
        binding.tvMessage.getLocationInWindow(local)
        val rectF = RectF()
        rectF.left = local[0].toFloat()
        rectF.top = local[1].toFloat() - binding.tvMessage.height
        rectF.right = rectF.left + binding.tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15f)
        rectF.bottom = local[1].toFloat() + Screen.dip2px(requireActivity(), 5f)
        return rectF
    }

    /**
     * Restarts the countdown on each call, at 300 for low-power devices and 600 for LTE, with a
     * one-second unit. Both types send ticks to showTimeOutDialog; other devices start no
     * countdown.
     */
    private fun showDeviceTimeOut() {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)){
                countTimeLook.cancel()
                countTimeLook.setTime(300L,1,TimeUnit.SECONDS)
                countTimeLook.start()
            }else if(DeviceUtil.isLTE(it.devType)){
                countTimeLook.cancel()
                countTimeLook.setTime(600L,1,TimeUnit.SECONDS)
                countTimeLook.start()
            }
            if (DeviceUtil.isLowPowerDevice(it.devType)||DeviceUtil.isLTE(it.devType)) {
                countTimeLook.call { point, _ ->
                    showTimeOutDialog(point)
                }
            }
        }
    }

    /**
     * A negative point cancels the countdown. Only the exact value 300 for low-power or 600 for
     * LTE ends the view, and only while not hidden: it shows a dialog whose buttons both finish
     * the activity, disconnects or stops the stream, and sets liveTimeOutData. Any other value is
     * ignored.
     */
    private fun showTimeOutDialog(point:Long){
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                if (point<0){
                    countTimeLook.cancel()
                    return
                }
                if (point == 300L) {
                    if (!this.isHidden){
                        countTimeLook.cancel()
                        showConfirmDialog(
                            content = getString(R.string.live_time_out_tip),
                            colorId = R.color.color_999999,
                            sureListener = {
                                requireActivity().finish()
                            }, cancelListener = {
                                requireActivity().finish()
                            })
                        viewMode.disConnect()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                if (point<0){
                    countTimeLook.cancel()
                    return
                }
                if  (point == 600L) {
                    if (!this.isHidden){
                        countTimeLook.cancel()
                        showConfirmDialog(
                            content = getString(R.string.you_see_more_ten),
                            colorId = R.color.color_999999,
                            sureListener = {
                                requireActivity().finish()
                            }, cancelListener = {
                                requireActivity().finish()
                            })
                        viewMode.stopLive()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            }
        }
    }

    /**
     * 处理广告配置列表页面
     */
    fun dealAdConfigList(){
        // The try catches bad ad data such as a non-numeric endTime, so it is only logged.
        try {
            // The scan runs only while the device's "live" flag allows it, and never while hidden.
            if (!DeviceInfoSp.getAdPopupsPeriorShow(viewMode.deviceInfo.did,"live")){
                return
            }
            if (this.isHidden){
                return
            }
            advListData?.let {
                for (i in it){
                    if (i.liveList.isNullOrEmpty()){
                        continue
                    }
                    for (item in i.liveList){
                        if (item.did != viewMode.deviceInfo.did){
                            continue
                        }
                        if (item.endTime.isNullOrEmpty()){
                            continue
                        }
                        // endTime is in seconds and is turned into milliseconds before formatting,
                        // so "60" becomes 60000.
                        val endTime = item.endTime.toLong() * 1000
                        val endTImeStr = toYYYYMMDD_HHMMSS(endTime)
                        val curTimeStr = getCurrentTime()
                        val isBefore = compareTimesByTimestamp(curTimeStr, endTImeStr)
                        val key = "${item.advId}_${item.did}"
                        // Cloud and AI alarm ads are skipped for devices that do not support them.
                        if (item.openType == 1 && item.goUrl.contains("/cloudstorge/birds/suit") && !viewMode.deviceInfo.isSupportCloud) {
                            continue
                        }
                        if (item.openType == 1 && item.goUrl.contains("/cloudstorge/birds/intelligentAlarm") && !viewMode.deviceInfo.isSupportAiAlarm) {
                            continue
                        }
                        // The first ad with marketType 1 that passes the time check and the
                        // count/interval check for its advId_did key is shown and recorded.
                        if (item.marketType == 1 && isBefore && DeviceInfoSp.getAdPopupsConditionShow(key,"live",item.popUpsTotal,item.popUpsInterval)) {
                            val adConfign = AdConfigDialog(requireContext())
                            adConfign.advData = (item)
                            adConfign.setDeviceInfo(viewMode.deviceInfo)
                            adConfign.setActivity(requireActivity())
                            adConfign.setFromType(3)
                            adConfign.show()
                            DeviceInfoSp.setAdPopupsConditionShow(key,"live")
                            // Clearing the device flag makes the check at the top return early on
                            // the next call, and the scan ends here.
                            DeviceInfoSp.setAdPopupsPeriorShow(viewMode.deviceInfo.did,"live",false)
                            return
                        }
                    }
                }
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Hiding stops the countdown and ends any recording. Showing again restarts the countdown and,
     * if the flag allows, runs the ad check.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden){
            closeTimeout()
            endVideoRecord()
        }else{
            showDeviceTimeOut()
            if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)){
                dealAdConfigList()
            }
        }
    }

    /**
     * Stopping always cancels the viewing countdown for low-power and LTE devices.
     */
    override fun onStop() {
        super.onStop()
        closeTimeout()
        LogUtils.e("did:${viewMode.deviceInfo.did} mode:${viewMode.playMode}")
    }

    /**
     * Passes the negative values so showTimeOutDialog takes its cancel branch; devices that are
     * neither low-power nor LTE are left alone.
     */
    private fun closeTimeout(){
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isLowPowerDevice(devType)) {
            showTimeOutDialog(LowTime)
        } else if (DeviceUtil.isLTE(devType)) {
            showTimeOutDialog(LteTime)
        }
    }

    /**
     * Only counts above 50 show the dialog: 51 shows it and 50 does not.
     */
    private fun aiCheckMsgdialog(count: Int) {
        if (count > 50) {
            val aiAlarmDialog = AiAlarmMsgCountDialog(requireContext())
            aiAlarmDialog.setDeviceInfo(viewMode.deviceInfo)
            aiAlarmDialog.setMsgCount(count)
            aiAlarmDialog.show()
        }
    }

    /**
     * Indicates if this fragment should be register or nor
     *
     */
    override fun isRegisterEvent(): Boolean = true
}
