/*
 * Shows a camera's live stream as up to five video panels, with matching Hp panels used in
 * landscape, and puts talk, recording, screenshot, PTZ, light, zoom and purchase banners around
 * them. onDate subscribes to the activity-scoped LiveViewModel and registers permission launchers.
 * onViewBing builds the menus, the portrait layout, the renderers and the banners.
 * onConfigurationChanged switches between portraitView and landscapeView, and isFiveMode decides
 * whether the three-view or five-view geometry applies in either orientation. Shared fields such
 * as currPtzIpc, isTalk, isVideoRecord, isPlaySound, liveOnline and the zoom state are read and
 * written across many handlers, so changing one handler often changes what the others see.
 */
package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.CountTime
import com.ixroto.live.AiWh
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.ViewPageAdapter
import com.ixroto.live.viewmode.LiveViewModel
import ppcs.sdk.cmd.CMD
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack
import android.view.View
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.base.utils.WebViewUtil
import kotlin.math.abs
import android.text.Html
import com.google.common.eventbus.Subscribe
import com.ixroto.base.event.Event
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import androidx.core.view.isGone
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.resetBorderUI
import com.sdk.media.IPCVideoViewPanel
import com.ixroto.base.bean.AiSrData
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.live.dialog.SupportAiDialog
import com.ixroto.live.dialog.UpgradeAiDialog
import com.sdk.media.MediaInterface
import ppcs.sdk.P2pSDK
import android.animation.Animator
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupMenu
import com.sdk.util.DpUtil
import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.live.dialog.AutoAdjustDialog
import android.annotation.SuppressLint
import androidx.core.net.toUri
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.screenShotAction
import com.ixroto.base.extra.start3SecondShowHind
import android.widget.FrameLayout
import android.content.res.Configuration
import com.ixroto.base.extra.saveToCache
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.live.adapter.decoration.GridDivider
import android.view.MotionEvent
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.ixroto.base.extra.slicing
import com.ixroto.live.dialog.LightSettingDialog
import android.graphics.RectF
import com.ixroto.base.bean.advListData
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import java.util.concurrent.TimeUnit
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import kotlin.jvm.internal.Ref

/**
 * The fragment has no constructor arguments; all device data comes from the activity's
 * LiveViewModel. Lazy members that read binding (menuList, adapter, aiWh) must not be touched
 * before the view binding exists.
 */
class FiveLiveFragment(
) : BaseFragment<LiveFiveLiveFragmentBinding>() {
    /**
     * Quality code of the current stream: 1 means HD, 2 means SD, 3 means AI HD, as assigned by
     * the quality popup and read back from DeviceInfoSp.
     */
    private var nowVideoQuality = 0

    /**
     * Quality code from before the latest popup choice. showVideoQualityPopup and the decode
     * callback compare it with nowVideoQuality to decide whether AI is switched without animation.
     */
    private var lastVideoQuality = 0

    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    /**
     * Last flip value reported by getVideoFlipLiveData. videoFilpAction sends 0 when this is 3 and
     * sends 3 for any other value.
     */
    private var videoFlipLiveData: Int = 0

    /**
     * Set while the chained panel captures of screenShot are running. Further screenshot requests
     * return at once until shotSucTip or the fifth-panel null branch clears it.
     */
    private var screenShoting = false

    private lateinit var permissionLaunch: ActivityResultLauncher<String>

    /**
     * Counts kbs updates. Every tenth update, starting with the first, also triggers the battery
     * and SIM queries.
     */
    private var time = 0

    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    /**
     * Null until getZoomInfoLiveData delivers a response. While it is null, showIpcScale may show
     * the pinch-scale controls and showIpcZoom hides the device zoom controls. After it is set,
     * the reverse holds.
     */
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? =
        null

    /**
     * The list is built once on first access. The calibration entry depends on
     * viewMode.isAutoAdjust() at that moment, and a later change does not add or remove it.
     */
    private val commonList by lazy {
        ArrayList<GridPageAdapter.Menu>().apply {
            add(
                GridPageAdapter.Menu(
                    name = R.string.ptz,
                    normalId = R.mipmap.ic_ptz,
                    selectId = R.mipmap.ic_ptz,
                    false
                )
            )
            // The list order fixes the item positions in rvCommon, but initCommonMenu dispatches
            // clicks by normalId. The calibration item is therefore the only optional entry whose
            // presence shifts the positions of the later items.
            add(
                GridPageAdapter.Menu(
                    name = R.string.picture_flip,
                    normalId = R.mipmap.ic_reversal,
                    selectId = R.mipmap.ic_reversal,
                    false
                )
            )
            //判断是自动还是手动
            if (viewMode.isAutoAdjust()) add(
                GridPageAdapter.Menu(
                    name = R.string.calibration,
                    normalId = R.mipmap.ic_calibration,
                    selectId = R.mipmap.ic_calibration,
                    false
                )
            )

            // The only item created with selection support.
            // commonAdapter.refreshName(R.string.five_scenes, !isFiveMode) switches it between its
            // name and defName, and the click handler recognises it by the ic_three_mode normalId.
            add(
                GridPageAdapter.Menu(
                    name = R.string.five_scenes,
                    normalId = R.mipmap.ic_three_mode,
                    selectId = R.mipmap.ic_five_mode,
                    true,
                    defName = R.string.three_scenes
                )
            )
            add(
                GridPageAdapter.Menu(
                    name = R.string.device_light,
                    normalId = R.mipmap.ic_light,
                    selectId = R.mipmap.ic_light,
                    false
                )
            )
        }
    }

    /**
     * Adapter for the rvCommon row built in initCommonMenu. Its items are matched by icon id in
     * the click handler, and resetRvCommon re-lays it out after the orientation or view mode
     * changes.
     */
    private val commonAdapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(commonList)
        }
    }

    //变焦
    private val touchZoomCountTime by lazy { CountTime() }

    /**
     * Adapter for rvMenu. voiceAction, startVideoRecord and startRecord call refresh with indices
     * 0, 1 and 2, which only hit the right items because menuList adds voice, record and talk
     * first.
     */
    private val adapter by lazy {
        GridPageAdapter().apply {
            isAutoFill = false
            addData(menuList)
        }
    }

    /**
     * True when the device reports zoomFlexed above 0 for the current channel. While it is false,
     * zoomAdd, zoomMinus and the reset button do nothing.
     */
    var isZoomFlexed = false  //是否伸缩到位

    /**
     * Highest step index the zoom buttons can reach. It is set to zoomMaxNum * 2 - 1, so a device
     * maximum of 3 gives steps 0 to 5.
     */
    var maxZoomNum = 0  //最大变焦

    /**
     * Adapter for vpPage. Its click positions are handled in initMenuView with their own 0 to 5
     * mapping, separate from menuList.
     */
    private val videoPageAdapter by lazy { ViewPageAdapter() }

    /**
     * The order below sets the adapter indices used by the companion constants: voice 0, record 1,
     * talk 2. Insert new entries after these three, or the refresh calls will mark the wrong
     * items.
     */
    private val menuList by lazy {
        ArrayList<GridPageAdapter.Menu>().apply {
            add(
                GridPageAdapter.Menu(
                    name = R.string.voice,
                    normalId = R.mipmap.ic_no_voice,
                    selectId = R.mipmap.ic_voice,
                    false,
                    iv = binding.ivVoice
                )
            )
            //这里是视频按钮的id，是一组的
            add(
                GridPageAdapter.Menu(
                    name = R.string.record,
                    normalId = R.mipmap.ic_no_record,
                    selectId = R.mipmap.ic_record,
                    false,
                    iv = binding.ivRecord,
                    tv = mutableListOf(binding.tvRecord, binding.tvHpRecord)
                )
            )


            //这里是对讲按钮的id，是一组的
            add(
                GridPageAdapter.Menu(
                    name = R.string.talk,
                    normalId = R.mipmap.ic_no_mic,
                    selectId = R.mipmap.ic_mic,
                    false,
                    iv = binding.ivTalk,
                    tv = mutableListOf(binding.tvTalk, binding.tvHpTalk)
                )
            )
            //画面云台按钮
            add(
                GridPageAdapter.Menu(
                    name = R.string.ptz,
                    normalId = R.mipmap.ic_ptz,
                    selectId = R.mipmap.ic_ptz,
                    false
                )
            )
            //截屏
            add(
                GridPageAdapter.Menu(
                    name = R.string.screen_shot,
                    normalId = R.mipmap.ic_screen_shot,
                    selectId = R.mipmap.ic_screen_shot,
                    false,
                )
            )
            // The calibration item below is added only when viewMode.isAutoAdjust() is true at the
            // first access of menuList, exactly as in commonList.
            add(
                GridPageAdapter.Menu(
                    name = R.string.origin_panel,
                    normalId = R.mipmap.ic_origin,
                    selectId = R.mipmap.ic_origin,
                    false,
                )
            )
            if (viewMode.isAutoAdjust())
                add(
                    GridPageAdapter.Menu(
                        name = R.string.calibration,
                        normalId = R.mipmap.ic_calibration,
                        selectId = R.mipmap.ic_calibration,
                        false,
                    )
                )
        }
    }

    /**
     * Scoped to requireActivity(), so the fragment and the other fragments of the activity share
     * one LiveViewModel with its device info, stream and LiveData.
     */
    val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(
            LiveViewModel::class.java
        )
    }

    /**
     * True while two-way talk is active. endRecord does not clear it, so each caller flips it on
     * its own after stopping talk.
     */
    private var isTalk = false

    /**
     * True while local recording runs. startVideoRecord sets it. endVideoRecord clears it, and
     * some callers also clear it themselves.
     */
    private var isVideoRecord = false // 是否在视频录制中

    /**
     * Lets the first onResume skip startLive. Every later resume restarts the stream when playMode
     * is PlayLiveMode.
     */
    private var isFirstCome = true

    /**
     * Mirrors whether panel one is playing sound. voiceAction keeps it, the Hp voice icon and menu
     * item 0 in step.
     */
    private var isPlaySound = false // 是否播放音频

    //屏幕录制
    private var isRecordingStopped = false

    /**
     * Set by initAiServiceHint when the device's AI service has run out. While it is true, picking
     * the AI HD item opens the purchase page instead of enabling AI, and the decode callback does
     * not turn AI on.
     */
    private var isAiServiceHint: Boolean = false

    //标记是不是三灵
    private var isThreeExpandMode = false

    /**
     * Chooses between the five-view layout and the three-view layout. It is changed only through
     * switchToFiveLive and is read by layout, OSD, screenshot and PTZ-channel code.
     */
    private var isFiveMode = true  //是否为五画面的模式

    //记录当前选中的镜头
    private var nowBigCameraIndex = 0

    /**
     * Set by a calibration click just before getDeviceInfo_2. The deviceInfoLiveData observer
     * consumes it once to start the adjust flow.
     */
    private var nowIsAutoAdjust = false

    /**
     * Holds the mm:ss recording time text. Besides display, the rlBaseRecord click treats an empty
     * buffer, together with isVideoRecord false, as not recording.
     */
    private val recordTimeStringBuffer by lazy { StringBuffer() }

    private val aiCountTime by lazy { CountTime() }

    /**
     * Drives the recording clock and the ten-minute automatic stop in startVideoRecord;
     * endVideoRecord cancels it.
     */
    private val countTime by lazy { CountTime() }

    /**
     * Last online state passed to settingLiveUI. ptzEnable uses it whenever the selected panel or
     * the layout changes.
     */
    private var liveOnline = false //当前设备是否在线

    //Ai分析回调
    private val aiWh by lazy {
        // AI helper bound to all five main panels and the current device. Its tvNewAction callback
        // toggles the New badges beside the quality labels.
        AiWh.newAiWh(
            requireActivity(), mutableListOf(
                binding.ipcVideoOne,
                binding.ipcVideoTwo,
                binding.ipcVideoThree,
                binding.ipcVideoFour,
                binding.ipcVideoFive,
            ), viewMode.deviceInfo
        )
    }

    /**
     * Makes initAiServiceHint do its work only once for each fragment instance, although the
     * decode callback can call it many times.
     */
    private var fistAiHint = true

    /**
     * Recording file names and paths for the panels being recorded. The name slots One, Two and
     * Three are used for panels one, two and four. endVideoRecord treats an empty nowFileNameOne
     * as no recording to stop.
     */
    private var nowFileNameOne = ""

    private var nowFileNameTwo = ""

    private var nowFileNameThree = ""

    private var nowPathOne = ""

    private var nowPathTwo = ""

    private var nowPathThree = ""

    /**
     * Scale applied to ipcVideoOne and ipcVideoOneHp when the layout is rebuilt. Both portraitView
     * and landscapeView reset it to 1.
     */
    private var lastHpScaleNum = 1f

    /**
     * Remembers which panel and global-layout listener each scale layout is attached to.
     * bindIpcScale can then detach the old listener before rebinding, for example when iScaleBig
     * moves to another panel on each Hp click.
     */
    private val scaleLayoutListeners =
        HashMap<LiveScaleLayoutBinding, Pair<IPCVideoViewPanel, ViewTreeObserver.OnGlobalLayoutListener>>()

    //高拍虚拟按钮栏点击忽略次数
    private val countTimeLook by lazy { CountTime() }

    //是否是6x机器
    private var is960Or480 = false

    /**
     * Remembers that the cloud order banner should show. onConfigurationChanged restores
     * flCloudOrder from it on return to portrait, because landscape hides the banner.
     */
    private var isOrderHint: Boolean = false

    /**
     * Same role as isOrderHint for the smart-alarm order banner. The banner is restored in
     * portrait only when the cloud banner is not visible.
     */
    private var isAlarmOrderHint: Boolean = false

    /** 高功率模式下按钮隐藏/显示箭头状态标识*/
    private var isArrowHp: Boolean = false

    /**
     * Index 0 to 4 of the selected panel. ptzEnable uses it to pick the PTZ channel, and the
     * border highlight and showIpcScale also depend on it.
     */
    private var currPtzIpc = 0 //当前回显的云台ipc

    /**
     * Set for connecting and offline states and cleared on connect success. The rlBaseRecord click
     * refuses to record while it is true.
     */
    private var isOffLine = false

    /**
     * Value -300 that closeTimeout passes for low-power devices. It is negative, so
     * showTimeOutDialog only cancels the countdown.
     */
    private val LowTime = (60 * -5).toLong()

    /**
     * Value 600 that closeTimeout passes for LTE devices. It equals the ten-minute check in
     * showTimeOutDialog, so that branch runs.
     */
    private val LteTime = 10 * 60L  // 10分钟超时显示提示

    /**
     * Timer that shows the zoom multiplier label. startZoomCountTime restarts it, and its callback
     * hides tvZoomScale when the tick value reaches 3.
     */
    private val zoomCountTime by lazy {
        CountTime().also {
            it.setTime(2, 2, TimeUnit.SECONDS)
        }
    }

    /**
     * Current zoom step, from 0 to maxZoomNum. It is set from the device in initZoomInfo, where a
     * reported 1 is stored as 0, and it changes by one per add or minus step.
     */
    internal var currentZoomNum = 0

    /**
     * 1 after stepping up onto the device maximum and 2 after stepping down below it. Any value
     * above 0 makes setAddLengthZoom and setMinusLengthZoom refuse further steps with a loading
     * message.
     */
    internal var isSwitchZoom: Int = 0 /// 是否切换长焦和数码

    /**
     * Shared by all three zoom-button sets (iZoom, iSpZoom, iHpZoom), so pressing any zoom button
     * cancels a hold that is running on another.
     */
    private val touchCountTIme by lazy {
        CountTime()
    }

    /**
     * Inflates with layoutInflater and no parent; the base class places the result.
     */
    override fun getViewBind(): LiveFiveLiveFragmentBinding =
        LiveFiveLiveFragmentBinding.inflate(layoutInflater)

    /**
     * Adapter indices of the first three menuList items. They must stay in line with the add order
     * in menuList.
     */
    companion object {
        const val ADAPTER_VOICE_INDEX = 0
        const val ADAPTER_RECORD_INDEX = 1
        const val ADAPTER_TALK_INDEX = 2
    }

    /**
     * Subscribes to the view model and registers the three permission launchers. AndroidX rejects
     * registerForActivityResult once a fragment is past CREATED, so these registrations must not
     * move later in the lifecycle.
     */
    override fun onDate(savedInstanceState: Bundle?) {

        // The first video data hides the loading overlay. reConnectLiveData and getDevStateData
        // can show the overlay again.
        viewMode.videoDataComeLiveData.observe(this) {
            // 视频视频数据来了 隐藏loading框
            binding.llLoading.isVisible = false
        }

        // 获取到设备信息后 隐藏loading框
        viewMode.deviceInfoLiveData.observe(this) {
            // Device info arrives after connecting and after every getDeviceInfo_2 call. When a
            // calibration was requested, the flag is cleared first so that later info updates do
            // not restart the adjust flow.
            hindLoading()
            if (nowIsAutoAdjust) {
                nowIsAutoAdjust = false
                viewMode.initAdJustPtz()
                showAutoAdjustLoadingDialog()
            }
        }

        // Result 0 from the adjust initialisation continues with autoAdjust on the cached device
        // info response. Other results and a null deviceInfoResp stop the flow silently.
        viewMode.autoJustInitLiveData.observe(this) {
            if (it == 0) {
                viewMode.deviceInfoResp?.let { it1 -> autoAdjust(it1) }
            }
        }

        // Only a true value shows the loading overlay. A false value leaves it as it is.
        viewMode.reConnectLiveData.observe(this) {
            if (!it) return@observe
            binding.llLoading.isVisible = true
        }

        viewMode.connectFailLiveData.observe(this) {
            binding.llLoading.isVisible = false
        }

        // Shows the portrait light button for modes 1 to 3. Other values do not hide it here;
        // orientation changes and panel clicks manage its visibility.
        viewMode.getLightModeLiveData.observe(this) {
            if (it in 1..3 && !isLandscape(requireActivity())) {
                binding.ivLight.isVisible = true
            }

        }

        // 查询灯光状态
        viewMode.getLightMode()

        // After a set, the light mode is queried again, so getLightModeLiveData and the popup
        // checkmarks reflect what the device accepted.
        viewMode.setLightModeLiveData.observe(this) {
            hindLoading()
            viewMode.getLightMode()
        }

        // nResult 0 means the stream opened: the online UI is applied and the watch timeout
        // starts. Any other result is logged, and only low-power devices offer to delete the
        // device, with loading shown until one of the delete callbacks runs.
        viewMode.liveStartLiveData.observe(this) {
            if (it.nResult == 0) {
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            } else {
                LogUtils.e("直播的码流开启失败:${it.nResult}")
                if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                    showConfirmDialog(
                        getString(R.string.device_password_error), {
                            showLoading()
                            viewMode.deleteDeviceInfo(DeleteDeviceSuccessAction(this), DeleteDeviceErrorAction(this), HideLoadingAction(this))
                        }, null, cancel = getString(R.string.cancel), sure = getString(R.string.delete),
                        colorId = R.color.color_666666,
                    )
                }
            }

        }

        // Result of the storage request for recording: a grant starts recording right away, and a
        // denial only shows a message.
        videoPermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                startVideoRecord()
            } else {
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        picturePermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // A granted picture permission takes the screenshot; a denial shows a message.
            if (it) {
                screenShot()
            } else {
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        // Result of the microphone request: a grant starts talk, and a denial shows the
        // record-permission message.
        permissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                startRecord()
            } else {
                showErrorMsg(getString(R.string.no_record_permission_hint))
            }
        }

        // Maps the connection status onto loading, the online UI and isOffLine. Connect success
        // asks for device info. Statuses other than success, connecting, offline and
        // reasoning-offline leave isOffLine unchanged.
        viewMode.getDevStateData.observe(this) {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            val itValue = it.value
            val isOnLine = (itValue == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value)

            binding.llLoading.isVisible = !isOnLine

            settingLiveUI(isOnLine)

            // 在线时获取设备信息
            if (isOnLine) {
                viewMode.getDeviceInfo_2()
            }

            if (itValue == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value) {
                isOffLine = false
            } else if (itValue == DeviceConnectCallBack.ConnectStatus.CONNECTING.value || itValue == DeviceConnectCallBack.ConnectStatus.CONNECT_OFFLINE.value || itValue == DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE.value) {
                isOffLine = true
            }
        }

        // The PTZ channel table arrives after getPtzChannelInfo, so ptzEnable recomputes the
        // channel and button state once it is available.
        viewMode.ptzInfoListInit.observe(this) {
            ptzEnable(liveOnline)
        }

        viewMode.getPtzChannelInfo()

        // 设置Ai 新算法的显示
        aiWh.tvNewAction = { isNewAiSpeed ->
            LogUtils.e("---kkkk tvNewAction $isNewAiSpeed")
            binding.tvQualityNew.isVisible = isNewAiSpeed
            binding.tvHpQualityNew.isVisible = isNewAiSpeed
        }

        //ai消息提醒
        if (viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm()) {
            // The AI message count is fetched only for devices that support AI alarm but have no
            // smart alarm, and only while the per-device hint flag is set. The count then reaches
            // aiCheckMsgdialog.
            val aiCheckHintShow = DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)
            if (aiCheckHintShow) {
                viewMode.getMessageCount(viewMode.deviceInfo.did, getCurrentTimeMMDD())
            }
        }

        // aiCheckMsgdialog shows the dialog only for counts above 50.
        viewMode.messageCountLiveData.observe(this) { integer ->
            aiCheckMsgdialog(integer)
        }

        // A non-empty processed order list shows the cloud order banner. An empty one falls back
        // to the smart-alarm banner, which dealSmartAlarmOrderHint suppresses whenever the cloud
        // banner is visible.
        viewMode.deviceOrderLiveData.observe(this) {
            if (viewMode.dealDeviceOrderLiveData(requireContext()).isEmpty()) {
                dealSmartAlarmOrderHint()
            } else {
                isOrderHint = true
                binding.flCloudOrder.isVisible = true
            }
        }

        // Same decision as the order observer, based on the suit time response: a non-empty list
        // shows the cloud banner, and an empty one tries the smart-alarm banner.
        viewMode.deviceSuitTimeLiveData.observe(this) {
            val list = viewMode.dealDeviceSuitTimeLiveData(requireContext())
            if (list.isNotEmpty()) {
                isOrderHint = true
                binding.flCloudOrder.isVisible = true
            } else {
                dealSmartAlarmOrderHint()
            }
        }

        //查询sim卡状态
        viewMode.query4GLimitSpeed()
        // showLteBuyUI runs on every update. Only a true limit state also sends the tracking
        // point.
        viewMode.limit4gStateLiveData.observe(this) {
            showLteBuyUI()
            if (it) {
                PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q30", "1")
            }
        }

        // Device config is fetched only for long/short-focal types. startZoomCountTime later reads
        // the cloud config as the label multiplier.
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            viewMode.getDeviceConfig()
        }

        // 智能告警订购列表
        viewMode.deviceAlarmOrder.observe(this) {
            // The smart-alarm banner is tried only when orders exist and no smart-alarm state is
            // stored for the device, meaning an empty string.
            if (it.size > 0 && "" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)) {
                dealSmartAlarmOrderHint()
            }
        }
    }

    /**
     * Records the online state and re-evaluates PTZ. On offline it turns sound off and stops talk,
     * which calls stopTalk even when no talk was running, and it ends any running recording.
     */
    private fun settingLiveUI(online: Boolean) {
        liveOnline = online
        if (!online) { // 直播状态为离线时，关闭声音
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

    /**
     * Only panel one plays or stops sound. The Hp icon and menu item 0 are updated on every call
     * so that all three stay in step.
     */
    private fun voiceAction(playSound: Boolean) {
        isPlaySound = playSound
        if (playSound) {
            binding.ipcVideoOne.playSound()
            binding.ivHpVoice.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_voice)
        } else {
            binding.ipcVideoOne.stopSound()
            binding.ivHpVoice.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_no_voice)
        }
        adapter.refresh(0, isPlaySound)
    }

    /**
     * Order matters: the title, menus and adapters must exist before portraitView relays the
     * panels and refreshes commonAdapter. initLiveView then attaches renderers and, through
     * newLiveUI, the Hp mirrors, zoom and scale controls.
     */
    override fun onViewBing() {
        initTitleBarView()
        initMenuView()
        initHpMenuView()
        portraitView()
        initLiveView()
        initKBSView()
        initVideoQualityView()
        initBatteryView()
        initLteView()
        initPermissionFunctionView()
        initVideoPanelListener()
        initPtzListener()
        initFakeTimeView()
        initCloudOrderView()
        dealCloudHook()
        dealAiAlarmHook()
        initLteLagging()
        initBuyView()
        // Both prompts are gated by per-device flags from DeviceInfoSp, read once when the view is
        // bound.
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            initAiServiceHint()
        }
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            dealAdConfigList()
        }
    }

    /**
     * Sets up the purchase banner scBuy. A device id of -1 hides the whole banner and skips every
     * listener and tracking point below.
     */
    private fun initBuyView() {
        if (viewMode.deviceInfo.id == -1L) {
            binding.scBuy.root.visibility = View.GONE
            return
        }
        binding.scBuy.flBuyCloudStorage.visibility = if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuyAiMessage.visibility = if (viewMode.deviceInfo.isSupportAiAlarm()) View.VISIBLE else View.GONE

        // The hint texts are kept only when the app language is Chinese.
        if (!LanguageUtil.isLangChinese()) { // 非中文环境隐藏云服务提示
            binding.scBuy.tvCloudHint.visibility = View.GONE
            binding.scBuy.tvAiHint.visibility = View.GONE
        }

        if (viewMode.deviceInfo.isSupportCloud()) { // 支持云服务才统计
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L74", "1", p15 = "020", p16 = "1")
        }
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isLTE(devType)) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L76", "1")
        }
        if (viewMode.deviceInfo.isAiVoice) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A7", "bannerexp", "1", p15 = "021", p16 = "3")
        }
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

        binding.scBuy.flBuyAiMessage.setOnClickListener { // Ai报警
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "11", viewMode.deviceInfo)
        }

        // Visibility is set again after the listeners. The root visibility below reads these three
        // child visibilities.
        binding.scBuy.flBuyCloudStorage.visibility = if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuy4g.visibility = if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) View.VISIBLE else View.GONE
        binding.scBuy.flXiaoduAi.visibility = if (viewMode.deviceInfo.isAiVoice) View.VISIBLE else View.GONE
        // ai小度
        if (binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) {
            getAiHelperSetting()
        }
        // The banner root is shown when the cloud, 4G or assistant entry is visible. The
        // AI-message entry is not part of this check.
        binding.scBuy.root.visibility = if (binding.scBuy.flBuyCloudStorage.visibility == View.VISIBLE || binding.scBuy.flBuy4g.visibility == View.VISIBLE || binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // State codes 0 to 3 pick the cloud label. 2 and 3 also set the renewal text of the cloud
        // order banner, and any other value leaves both texts unchanged.
        val cstoSuitState = viewMode.deviceInfo.cstoSuitState
        if (cstoSuitState != null) {
            when (cstoSuitState) {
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
        // For state 1, the upgrade label is shown only when the device lacks a sound smart alarm
        // and is flagged as supporting the senior AI alarm. Codes 2 and 3 map to expired and
        // expiring, and any other value, including null, shows the new label.
        when (viewMode.deviceInfo.smartAlarmState) {
            "1" -> {
                if (!viewMode.deviceInfo.isHaveSoundSmartAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                }
            }
            "2" -> binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
            "3" -> binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
            else -> binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
        }
    }

    /**
     * ai小度订阅
     */
    private fun getAiHelperSetting() {
        // Status codes: 1 hides the state label, 2 shows expired, 3 shows expiring, and anything
        // else shows the activation text.
        viewMode.getAiDeviceSuit { aiDeviceSuit ->
            when (aiDeviceSuit.status) {
                "1" -> {
                    binding.scBuy.tvXiaoduAiState?.visibility = View.GONE
                }
                "2" -> { // 3 临近到期 ， 2 已经到期
                    binding.scBuy.tvXiaoduAiState?.setText(R.string.be_expire)
                }
                "3" -> {
                    binding.scBuy.tvXiaoduAiState?.setText(R.string.will_expire)
                }
                else -> { // 0 未激活
                    binding.scBuy.tvXiaoduAiState?.setText(R.string.will_activation)
                }
            }
        }
    }

    /**
     * "0" is passed as the entry type to the cloud purchase page. dealCloudHook uses the same call
     * for its own listener.
     */
    private fun toBuyCloudStorage() {
        WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
    }

    /**
     * The upgrade button on the LTE throttling banner buys traffic and reports the click.
     */
    private fun initLteLagging() {
        binding.iLteLaggingLayout.tvUpgrade.setOnClickListener {
            laggingLteUpgrade()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q31", "2")
        }
    }

    /**
     * Opens the traffic purchase flow and tells the view model that a payment was started for the
     * speed limit.
     */
    private fun laggingLteUpgrade() {
        toBuy4G()
        viewMode.reportLimitSpeedPaying()
    }

    /**
     * With no purchase URL on the device, only an explanation dialog appears; otherwise the
     * traffic page opens.
     */
    private fun toBuy4G() {
        if (viewMode.deviceInfo.simBuyUrl.isEmpty()) {
            showConfirmDialog(getString(R.string.no_out_lte_car))
        } else {
            WebViewUtil.gotoBuyLteTraffic(requireActivity(), viewMode.deviceInfo)
        }
    }

    /**
     * Refreshes the cloud state label and its click target. It is called from onViewBing and from
     * every onResume, so the label follows cstoSuitState changes made while away, such as by
     * onCloudPayResult.
     */
    private fun dealCloudHook() {
        val isInit = viewMode.deviceInfo
        val suitTimeLiveData = viewMode.deviceSuitTimeLiveData.value
        val day = if (suitTimeLiveData != null && suitTimeLiveData.seconds.isNotEmpty()) {
            val parseInt = suitTimeLiveData.seconds.toInt()
            val absInt = abs(parseInt)
            absInt / (24 * 3600)
        } else {
            0
        }
        binding.scBuy.run {
            val cstoSuitState = viewMode.deviceInfo.cstoSuitState
            if (cstoSuitState != null) {
                when (cstoSuitState) {
                    "0" -> tvBuyCloudState.setText(R.string.will_activation)
                    "1" -> tvBuyCloudState.setText(R.string.in_use)
                    "2" -> {
                        tvBuyCloudState.setText(R.string.will_expire)
                        binding.cloudOrderView.tvOrderHint.text = requireContext().getString(R.string.you_have_one_cloud_continue_pay2)
                    }
                    "3" -> {
                        tvBuyCloudState.setText(R.string.be_expire)
                        binding.cloudOrderView.tvOrderHint.text = requireContext().getString(R.string.you_have_one_cloud_continue_pay3)
                    }
                }
            }
        }
        // Replaces the listener set in initBuyView, so after this runs a click no longer sends the
        // L75 tracking point.
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
        }
    }

    
    /**
     * Refreshes the AI-alarm entry on every onResume. Unlike initBuyView, it does not check the
     * device id, and for state 1 it tests for a sound smart alarm before the senior-upgrade flag.
     */
    private fun dealAiAlarmHook() {
        val deviceInfo = viewMode.deviceInfo
        binding.scBuy.flBuyAiMessage.visibility = if (deviceInfo.isSupportAiAlarm()) View.VISIBLE else View.GONE
        if (deviceInfo.isSupportAiAlarm()) {

            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A11",
                "Bj74",
                "1"
            )
        }

        // The state is read from the in-memory device info, which onAiAlarmPlayResult sets to "1"
        // after a purchase.
        val cstoSuitState: String? = deviceInfo.smartAlarmState
        when (cstoSuitState) {
            "0" -> {
                binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.ai_new)
            }

            "1" -> {
                if (viewMode.deviceInfo.isHaveSoundSmartAlarm()) {
                    binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.protecting)
                } else if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                    binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.intelligent_upgrade)
                } else {
                    binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.protecting)
                }
            }

            "2" -> {
                binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.be_expire)
            }

            "3" -> {
                binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.will_expire)
            }

            else -> {
                binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.ai_new)
            }
        }

        // Replaces the AI-message listener from initBuyView, so the entry type passed becomes "0"
        // instead of "11".
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "0", viewMode.deviceInfo)
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A11",
                "Bj75",
                "2"
            )
        }
        if (!LanguageUtil.isLangChinese()) {
            binding.scBuy.tvAiHint.visibility = View.GONE
        }

    }

    /**
     * Wires the cloud order banner. The close button records per state when the banner was
     * dismissed, so the store can later decide when to show it again.
     */
    private fun initCloudOrderView() {
        queryDeviceSuitInfo()
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.visibility = View.GONE

            val deviceSuitTime = viewMode.deviceSuitTimeLiveData.value
            // Remaining days are |seconds| / 86400 using integer division; for example, "-259200"
            // gives 3. An empty or missing value gives 0.
            val surplusDays =
                if (deviceSuitTime == null || deviceSuitTime.seconds.isEmpty()) 0 else kotlin.math.abs(
                    deviceSuitTime.seconds.toInt()
                ) / 86400
            // State 0 stores only the dismissal time. States 2 and 3 also store the remaining
            // days, and any other state records nothing.
            when (viewMode.deviceInfo.cstoSuitState) {
                "0" -> DeviceInfoSp.setDeviceCloudOrderShow(
                    viewMode.deviceInfo.did,
                    System.currentTimeMillis()
                )

                "2" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(
                        viewMode.deviceInfo.did,
                        "2",
                        System.currentTimeMillis()
                    )
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(
                        viewMode.deviceInfo.did,
                        "2",
                        surplusDays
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
                        surplusDays
                    )
                }
            }
        }

        // Opens renewal with the first order as JSON. The order-click point is sent whenever the
        // list is non-null, even when it is empty.
        binding.flCloudOrder.setOnClickListener {
            val orders = viewMode.deviceOrderLiveData.value
            if (orders != null) {
                if (orders.isNotEmpty()) {
                    val strJson = orders[0].toJson()
                    WebViewUtil.gotoCloudRenew(
                        requireContext(),
                        viewMode.deviceInfo,
                        strJson
                    )
                }
                viewMode.dealLiveClikeOrderPoint(viewMode.deviceInfo)
            }

        }
    }

    /**
     * Expiring or expired (2, 3) needs both the suit time and the renewal orders. Not activated
     * (0) needs the purchase orders. Any other state skips the cloud banner and tries the
     * smart-alarm banner.
     */
    private fun queryDeviceSuitInfo() {
        if (viewMode.deviceInfo.cstoSuitState == "2" || viewMode.deviceInfo.cstoSuitState == "3") {
            viewMode.queryDeviceSuitTime()
            viewMode.queryDeviceOrder("2")
        } else if (viewMode.deviceInfo.cstoSuitState == "0") {
            viewMode.queryDeviceOrder("0")
        } else {
            dealSmartAlarmOrderHint()
        }
    }

    /**
     * Asks the view model for the smart-alarm banner text. An empty text, or an already visible
     * cloud banner, leaves the alarm banner hidden; otherwise the banner is shown and
     * isAlarmOrderHint is set for later orientation changes.
     */
    private fun dealSmartAlarmOrderHint() {
        viewMode.getSmartAlarmOrderHint(requireContext()) { tips ->
            if (tips.isEmpty()) return@getSmartAlarmOrderHint
            if (binding.flCloudOrder.isVisible) {
                return@getSmartAlarmOrderHint
            }
            isAlarmOrderHint = true
            binding.flAlarmOrder.visibility = View.VISIBLE
            binding.iAlarmOrderLayout.apply {
                (tips.replace("\n", "<br>")).let {
                    tvAlarmHint.text = Html.fromHtml(it)
                }
                // The stored state is read once when the banner is built. The click handler below
                // uses this captured value, so it does not see later changes.
                val cstoSuitState: String = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                if ("" == cstoSuitState) {
                    tvAlarmBuy.text = getString(com.miterel.aisee.res.R.string.go_pay)
                } else {
                    tvAlarmBuy.text = getString(com.miterel.aisee.res.R.string.go_renew)
                }
                tvAlarmBuy.setOnClickListener {
                    // The tracking code depends on the stored state (2, 3, or the default). It is
                    // overridden for an empty state when the first order has level "1", and is
                    // then sent with the click.
                    var point = "Gjbj127"
                    if ("2" == cstoSuitState) {
                        point = "Gjbj131"
                    } else if ("3" == cstoSuitState) {
                        point = "Gjbj129"
                    }
                    val orders = viewMode.deviceAlarmOrder.value
                    if (orders != null) {
                        if (orders.isNotEmpty()) {
                            if ("" == cstoSuitState && "1" == orders[0].level) {
                                point = "Gjbj125"
                            }
                            val strJson = orders[0].toJson()
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                viewMode.deviceInfo,
                                strJson,
                                false,
                                point
                            )
                        }
                    } else {
                        // With no orders loaded yet, the order reminders are fetched and the
                        // handler, given the same tracking code, takes over from there.
                        viewMode.getOrderReminders(AlarmOrderHintHandler(this@FiveLiveFragment,point))
                    }
                    PointUtil.appPoint(viewMode.deviceInfo, "", "A12", point, "2")
                }
                ivAlarmClose.setOnClickListener {
                    binding.flAlarmOrder.visibility = View.GONE
                    DeviceInfoSp.setDevice7DayAlarmOrderShow(viewMode.deviceInfo.did, DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did), "live", System.currentTimeMillis())
                }
            }
        }
    }

    /**
     * Runs for every cloud payment event posted on the event bus, but acts only for the device
     * shown here. It marks the suit as in use in memory, notifies the view model and hides the
     * cloud order banner.
     */
    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>" + cloudStorageRefresh.toJson() + ">>")
        viewMode.deviceInfo?.let {
            if (it.did == cloudStorageRefresh.did) {
                viewMode.notifyCloudStorage(it.did, 1)
                it.cstoSuitState = "1"
                updateHideCloudHook()
                binding.scBuy.tvBuyCloudState.setText(com.miterel.aisee.res.R.string.in_use)

            }
        }
    }

    /**
     * Acts only for this device. It hides the alarm banner, marks smart alarm as active in memory
     * and in DeviceInfoSp, stops AI HD from routing to the purchase page and reloads the device
     * tags, all on the UI thread.
     */
    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        runOnUI {
            viewMode.deviceInfo?.let {
                if (it.did == event.did) {
                    binding.flAlarmOrder.visibility = View.GONE
                    viewMode.notifyCloudStorage(it.did, 1)
                    it.smartAlarmState = "1"
                    isAiServiceHint = false
                    if (viewMode.deviceInfo.isHaveSoundSmartAlarm()) {
                        binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.protecting)
                    } else if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                        binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.intelligent_upgrade)
                    } else {
                        binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.protecting)
                    }
                    viewMode.getTagByDid(viewMode.deviceInfo.did)
                    DeviceInfoSp.setSmartAlarmState(event.did, "1")
                }
            }
        }
    }

    /**
     * Clears isOrderHint as well as the views, so a later switch back to portrait does not show
     * the cloud banner again.
     */
    private fun updateHideCloudHook() {
        runOnUI {
            isOrderHint = false
            binding.cloudOrderView.llCloudOrder.visibility = View.GONE
            binding.flCloudOrder.visibility = View.GONE
        }
    }

    /**
     * Recomputes viewMode.ptzChannel for the selected panel and the current three- or five-view
     * mode. The buttons are enabled only when the device is online, DeviceUtil allows PTZ for that
     * panel and the channel is not -1. All three button sets (portrait, Hp and small) and the
     * border highlight are updated together.
     */
    private fun ptzEnable(ptzEnable: Boolean = false) {
        viewMode.ptzChannel = DeviceUtil.ptzChannel(
            viewMode.deviceInfo.devType,
            currPtzIpc,
            viewMode.ptzInfoList,
            !isFiveMode
        ).toByte()
        val ptzEnableBoolean =
            ptzEnable && DeviceUtil.isAddPtz(viewMode.deviceInfo.devType, currPtzIpc) && viewMode.ptzChannel!= (-1).toByte()

        binding.ivPtzUp.isEnabled = ptzEnableBoolean
        binding.ivPtzDown.isEnabled = ptzEnableBoolean
        binding.ivPtzLeft.isEnabled = ptzEnableBoolean
        binding.ivPtzRight.isEnabled = ptzEnableBoolean
        binding.ivPtzBg.isEnabled = ptzEnableBoolean
        binding.ivHpPtzUp.isEnabled = ptzEnableBoolean
        binding.ivHpPtzDown.isEnabled = ptzEnableBoolean
        binding.ivHpPtzLeft.isEnabled = ptzEnableBoolean
        binding.ivHpPtzRight.isEnabled = ptzEnableBoolean
        binding.ivHpPtzBg.isEnabled = ptzEnableBoolean
        enableSmallPtz(ptzEnableBoolean)

        resetBorderUI(currPtzIpc)
    }

    /**
     * Highlights the border at index in both the portrait and the Hp border sets, using the same
     * colour.
     */
    private fun resetBorderUI(index: Int = 0) {
        resetBorderUI(
            mutableListOf<View>(
                binding.videoPanelOneBorder,
                binding.videoPanelTwoBorder,
                binding.videoPanelThreeBorder,
                binding.videoPanelFourBorder,
                binding.videoPanelFiveBorder
            ),
            index,
            R.color.color_63FF5F
        )

        resetBorderUI(
            mutableListOf<View>(
                binding.videoPanelOneBorderHp,
                binding.videoPanelTwoBorderHp,
                binding.videoPanelThreeBorderHp,
                binding.videoPanelFourBorderHp,
                binding.videoPanelFiveBorderHp
            ),
            index,
            R.color.color_63FF5F
        )
    }

    private fun hpSmallIpcClickEvent(index: Int) {
        setHpRenderMode(index)
        ipcClickEvent(index,true)
    }

    /**
     * 视频面板点击事件 index:0~4 isSingle:单击
     */
    private fun ipcClickEvent(index: Int, isSingle: Boolean = false) {
        // switchCurrPtz already stores currPtzIpc and re-evaluates PTZ before the render mode
        // changes.
        switchCurrPtz(index)
        setHpRenderMode(index)

        currPtzIpc = index
        // Single and double clicks both select the panel. Only a single click shows flHpZoom and
        // toggles the overlay controls below.
        binding.flHpZoom.isVisible = isSingle
        if (isSingle) {
            // In landscape the toggle is keyed on rlLavTalk and hides or shows the talk, PTZ,
            // centre and large scale panels together. In portrait it is keyed on llKbsLayout and
            // covers the rate row, the battery/LTE row and the light button.
            if (isLandscape(requireActivity())) {
                if (binding.rlLavTalk.isGone) {
                    //左侧弹窗默认关闭时 单击弹出
                    binding.rlLavTalk.isVisible = true
                    binding.rlHpPtzLayout.isVisible = true
                    binding.llHpCenterLayout.isVisible = true
                    binding.iScaleBig.root.isVisible = true
                } else {
                    //左侧弹窗已打开 单击收起
                    binding.rlLavTalk.isVisible = false
                    binding.rlHpPtzLayout.isVisible = false
                    binding.llHpCenterLayout.isVisible = false
                    binding.iScaleBig.root.isVisible = false
                }
                binding.rlLavTalk.bringToFront()
                binding.rlHpPtzLayout.bringToFront()
                binding.llHpCenterLayout.bringToFront()
                binding.iScaleBig.root.bringToFront()
            } else {
                if (binding.llKbsLayout.isGone) {
                    //左侧弹窗默认关闭时 单击弹出
                    binding.llKbsLayout.isVisible = true
                    binding.llBatteryLteLayout.isVisible = true
                    binding.ivLight.isVisible = true
                } else {
                    //左侧弹窗已打开 单击收起
                    binding.llKbsLayout.isVisible = false
                    binding.llBatteryLteLayout.isVisible = false
                    binding.ivLight.isVisible = false
                }
                binding.llKbsLayout.bringToFront()
                binding.llBatteryLteLayout.bringToFront()
                binding.ivLight.bringToFront()
            }
            // In portrait the scale controls follow the rate row just toggled; in landscape they
            // are always requested.
            if (isLandscape(requireActivity())) {
                showIpcScale(true)
            } else {
                showIpcScale(binding.llKbsLayout.isVisible)
            }
        }

        resetBorderUI(currPtzIpc)
        // Re-applies the small PTZ panel with its current selection so that its enabled state
        // matches the panel just picked.
        threeSmallPtz(binding.ivPtz.isSelected)
    }

    /**
     * 初始化视频面板监听 单击和双击触发
     */
    private fun initVideoPanelListener() {
        // Main panels map to indices 0 to 4. A single click selects the panel and toggles the
        // overlays, and a double click only selects it.
        binding.ipcVideoOne.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(0,true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(0)
            }
        })

        binding.ipcVideoTwo.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(1,true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(1)
            }
        })

        binding.ipcVideoThree.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(2,true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(2)
            }
        })

        binding.ipcVideoFour.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(3,true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(3)
            }
        })
        binding.ipcVideoFive.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(4,true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(4)
            }
        })

        // The Hp thumbnails select the same index and also move the large scale controls iScaleBig
        // onto the matching main panel, so zoom buttons act on the lens being viewed.
        binding.ipcVideoOneHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(0,true)
                bindIpcScale(binding.iScaleBig, binding.ipcVideoOne)
            }

            override fun onDoubleClick() {
                ipcClickEvent(0)
            }
        })

        binding.ipcVideoTwoHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(1,true)
                bindIpcScale(binding.iScaleBig, binding.ipcVideoTwo)
            }

            override fun onDoubleClick() {
                ipcClickEvent(1)
            }
        })

        binding.ipcVideoThreeHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(2,true)
                bindIpcScale(binding.iScaleBig, binding.ipcVideoThree)
            }

            override fun onDoubleClick() {
                ipcClickEvent(2)
            }
        })

        binding.ipcVideoFourHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(3,true)
                bindIpcScale(binding.iScaleBig, binding.ipcVideoFour)
            }

            override fun onDoubleClick() {
                ipcClickEvent(3)
            }
        })

        binding.ipcVideoFiveHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(4,true)
                bindIpcScale(binding.iScaleBig, binding.ipcVideoFive)
            }

            override fun onDoubleClick() {
                ipcClickEvent(4)
            }
        })

        //按设备在线状态设置云台是否可用
        ptzEnable(liveOnline)
    }

    /**
     * 切换当前回显的云台
     *
     */
    private fun switchCurrPtz(index: Int) {
        // Changing the selected panel changes the PTZ channel, so ptzEnable runs again.
        currPtzIpc = index
        ptzEnable(liveOnline)
    }

    /**
     * 初始化权限相关功能的按键 消息列表、云回放
     */
    private fun initPermissionFunctionView() {
        // Switching tabs is left to the host through event-bus messages.
        binding.tvMessage.setOnClickListener {
            EventBusUtil.getEventBus().post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.getEventBus()
                .post(Event.SwitchPlayBackFragment())
        }
        // On first binding isTalk and isVideoRecord are false, so this ends nothing.
        dealRecordVideoingAndTalkingExit()
    }

    
    /**
     * 初始化livePlayerSdk
     */
    private fun initLiveView() {
        // Each main panel gets the render mode DeviceUtil gives for its index and device type. The
        // renderers are then registered with the view model as stream targets.
        val devType = viewMode.deviceInfo.devType
        binding.ipcVideoOne.setRenderMode(DeviceUtil.renderMode(devType, 0))
        binding.ipcVideoTwo.setRenderMode(DeviceUtil.renderMode(devType, 1))
        binding.ipcVideoThree.setRenderMode(DeviceUtil.renderMode(devType, 2))
        binding.ipcVideoFour.setRenderMode(DeviceUtil.renderMode(devType, 3))
        binding.ipcVideoFive.setRenderMode(DeviceUtil.renderMode(devType, 4))

        // For fake-five types the main interface is registered last instead of first; the other
        // branch registers the same five renderers.
        if (DeviceUtil.isXc00FakeFive(devType)) {
            viewMode.setLiveMediaInterfaceTwo(binding.ipcVideoTwo.videoRender as MediaInterface?)
            viewMode.setLiveMediaInterfaceThree(binding.ipcVideoThree.videoRender as MediaInterface?)
            viewMode.setLiveMediaInterfaceFour(binding.ipcVideoFour.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceFive(binding.ipcVideoFive.videoRender as MediaInterface)
            viewMode.setLiveMediaInterface(binding.ipcVideoOne.videoRender as MediaInterface?)
        } else {
            viewMode.setLiveMediaInterface(binding.ipcVideoOne.videoRender as MediaInterface?)
            viewMode.setLiveMediaInterfaceTwo(binding.ipcVideoTwo.videoRender as MediaInterface?)
            viewMode.setLiveMediaInterfaceThree(binding.ipcVideoThree.videoRender as MediaInterface?)
            viewMode.setLiveMediaInterfaceFour(binding.ipcVideoFour.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceFive(binding.ipcVideoFive.videoRender as MediaInterface)
        }

        // Runs after each frame is decoded, with the frame size. AI setup happens only when AI is
        // configured for the device, and a size already recorded as working triggers the service
        // hint at once.
        binding.ipcVideoOne.setDecodeDone { w, h ->
            if (AppSettingSp.getConfigSupportAi(viewMode.deviceInfo.did)) {
                val isInitSuccess = AppSettingSp.getConfigSupportAiWHNUM(w, h, 5)
                if (isInitSuccess) {
                    initAiServiceHint()
                }
                //AI开通首次进入上报
                if (nowVideoQuality == 1) {
                    // The first AI-enabled HD session of a device is reported once; the flag in
                    // DeviceInfoSp keeps it from repeating.
                    if (!DeviceInfoSp.getDeviceAiFirstInit(viewMode.deviceInfo.did)) {
                        PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q112", "2")
                        DeviceInfoSp.setDeviceAiFirstInit(viewMode.deviceInfo.did, true)
                    }
                }
                // The AI engine is initialised on every decode. On success, AI is switched on only
                // when the service hint is off and either AI HD is selected or the frame is
                // 480x272 or 960x540.
                P2pSDK.initAi(requireContext(), w, h, 5) { success, error ->
                    LogUtils.e("nowVideoQuality:w${w},h$h")
                    if (success) {
                        initAiServiceHint()
                        if (!isAiServiceHint) {
                            AppSettingSp.setConfigSupportAiWHNUM(w, h, 5, true)
                            if (nowVideoQuality == 3 || (w == 480 && h == 272) || (w == 960 && h == 540)) {
                                // True only when AI HD is selected now and was not selected
                                // before. For example, last 1 and now 3 gives true, last 3 and now
                                // 3 gives false, and now 1 on a 960x540 frame gives false.
                                val changeVideoSizeNoAnim = lastVideoQuality != 3 && (lastVideoQuality == 3 || nowVideoQuality == 3)

                                binding.ipcVideoOne.setUseAiNoAnim(changeVideoSizeNoAnim)
                                binding.ipcVideoTwo.setUseAiNoAnim(changeVideoSizeNoAnim)
                                binding.ipcVideoThree.setUseAiNoAnim(changeVideoSizeNoAnim)
                                binding.ipcVideoFour.setUseAiNoAnim(changeVideoSizeNoAnim)
                                binding.ipcVideoFive.setUseAiNoAnim(changeVideoSizeNoAnim)

                                binding.ipcVideoOne.useAi(true)
                                binding.ipcVideoTwo.useAi(true)
                                binding.ipcVideoThree.useAi(true)
                                binding.ipcVideoFour.useAi(true)
                                binding.ipcVideoFive.useAi(true)
                                // Remembers that AI was switched on for one of the two fixed
                                // sizes. The quality popup then keeps AI on when moving between
                                // non-SD choices.
                                if ((w == 480 && h == 272) || (w == 960 && h == 540)) {
                                    is960Or480 = true
                                }
                                if(changeVideoSizeNoAnim){
                                    PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                }

                                PointUtil.appPoint(viewMode.deviceInfo,"a3", "S3", "Q114", "2", p11 = "1",p14 = w.toString()+"x"+h.toString(),p18 ="1")

                                PointUtil.appPoint(viewMode.deviceInfo,"a3", "S2", "Q29", "3", p11 = "1",p14 = w.toString()+"x"+h.toString(),p17 = if (error == 0) "0" else "1")
                            }
                        }

                    } else {
                        // A failed initialisation is only reported; AI stays as it was.
                        PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q114", "2", p11 = "0",p18 ="0",p14 = w.toString()+"x"+h.toString())
                    }
                }
            }
        }
        newLiveUI()
    }

    /**
     * Posts to the UI thread and runs once per fragment because fistAiHint is cleared. AiSrData on
     * the device id returning null ends the check with nothing shown.
     */
    private fun initAiServiceHint() {
        runOnUI(this) {
            //匹配设备id
            if (fistAiHint) {
                fistAiHint = false
                // The service counts as run out when the free trial is over and overtime is "1",
                // on a device that supports AI alarm but has no smart alarm.
                viewMode.deviceInfo.did.AiSrData()?.let { aiSrData ->
                    if (aiSrData.improveFree == "0" && aiSrData.ifOverTime == "1"
                        && !viewMode.deviceInfo.isHaveSmartAlarm
                        && viewMode.deviceInfo.isSupportAiAlarm
                    ) {
                        isAiServiceHint = true
                        //首次展示
                        if (!DeviceInfoSp.getDeviceAiServiceHintShow(aiSrData.did)) {
                            // The first time, the dialog is shown with setMsgEnd(true) and the
                            // per-device flag is stored, so later runs go to the periodic branch
                            // instead.
                            UpgradeAiDialog(requireContext()).also {
                                it.setDeviceInfo(viewMode.deviceInfo)
                                it.setMsgEnd(true)
                                it.show()
                            }
                            DeviceInfoSp.setDeviceAiServiceHintShow(aiSrData.did, true)
                        } else {
                            // Later runs show the dialog with setMsgEnd(false) only when the
                            // periodic check says it is due, and store the time shown.
                            if (DeviceInfoSp.getDevice7DayAiServiceHint(aiSrData.did)) {
                                UpgradeAiDialog(requireContext()).also {
                                    it.setDeviceInfo(viewMode.deviceInfo)
                                    it.setMsgEnd(false)
                                    it.show()
                                }
                                DeviceInfoSp.setDevice7DayAiServiceHint(aiSrData.did, System.currentTimeMillis())
                            }
                        }
                    } else {
                        // Without a run-out service, the New badges and the one-time support
                        // dialog take over.
                        isAiServiceHint = false
                        showSupportAiDialog()
                    }
                }
            }
        }
    }

    /**
     * The New badges stay visible until the live-new state is stored when the quality popup is
     * dismissed. The support dialog is shown once per device, and only while the fragment is
     * visible.
     */
    private fun showSupportAiDialog() {
        runOnUI(this){
            binding.tvQualityNew.visibility = if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE
            binding.tvHpQualityNew.visibility = if (DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)) View.GONE else View.VISIBLE
            if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && isVisible) {
                SupportAiDialog(requireContext()).show()
                DeviceInfoSp.setDeviceAiFirstDialogShowState(viewMode.deviceInfo.did, true)
                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q113", "2")
            }
        }

    }

    /**
     * Builds and shows the quality popup anchored to showView, then applies the chosen item: it
     * stores AI selection, updates both quality labels and restarts the stream with the new
     * resolution.
     */
    private fun showVideoQualityPopup(showView: View) {
        // Quality cannot change while recording, because the restart at the end of a selection
        // would interrupt the recorded stream.
        if (isVideoRecord) {
            showErrorMsg(getString(R.string.place_stop_record))
            return
        }
        // In portrait, a run-out AI service also shows the timed upgrade banner, unless it is
        // already visible.
        if (isAiServiceHint
            && !requireActivity().isLandscape()
            && binding.flAiUpgrade.visibility != View.VISIBLE
        ) {
            showAiUpgrageHint()
        }
        // Reloads the stored quality with STREAM_MIDDLE's value as the default, so the checkmarks
        // reflect the persisted choice and not the field.
        nowVideoQuality = DeviceInfoSp.getLiveHdType(
            viewMode.deviceInfo.did,
            CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
        )
        val list = ArrayList<PopupMenu.Menu>()
        // When neither AI flag is stored, the list has two items (HD, SD); otherwise it has three
        // (AI HD, HD, SD). The onItem handler must repeat this same test to read positions
        // correctly.
        val idShowAi =
            !DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
                    && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)
        if (idShowAi) {
            list.add(PopupMenu.Menu(getString(R.string.hd), nowVideoQuality == 1))
            list.add(PopupMenu.Menu(getString(R.string.sd), nowVideoQuality == 2))
        } else {
            list.add(PopupMenu.Menu(getString(R.string.ai_hd), nowVideoQuality == 3))
            list.add(PopupMenu.Menu(getString(R.string.hd), nowVideoQuality == 1))
            list.add(PopupMenu.Menu(getString(R.string.sd), nowVideoQuality == 2))
        }
        // Label of the chosen item. It is written to both quality labels and compared with the AI
        // HD text to store the AI selection.
        var currentText = ""
        PopupMenu(requireContext()).apply {

            // The red point in the popup follows the portrait New badge.
            setShowPoint(object : PopupMenu.ShowPoint {
                override fun showPoint(): Boolean {
                    return binding.tvQualityNew.visibility == View.VISIBLE
                }
            })
            // The point hint is shown, and its exposure reported, only while the AI service has
            // run out.
            setShowPointHint(object : PopupMenu.ShowPointHint {
                override fun showPointHint(): Boolean {
                    if (isAiServiceHint) {
                        PointUtil.appPoint(
                            viewMode.deviceInfo, "bj1", "A11", "CQ5", "1"
                        )
                    }
                    return isAiServiceHint
                }
            })
            setOnItemListener(object : PopupMenu.OnItemListener {
                override fun onItem(position: Int, menu: PopupMenu.Menu) {

                    // lastVideoQuality captures the value before this choice, so the comparisons
                    // below can see the direction of the change.
                    lastVideoQuality = nowVideoQuality
                    currentText = menu.text
                    // Two-item list: position 0 is HD (quality 1, high stream) and position 1 is
                    // SD (quality 2, middle stream).
                    if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
                        && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)
                    ) {
                        if (position == 0) {
                            viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
                        } else {
                            viewMode.streamResolution =
                                CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
                        }
                        nowVideoQuality = position + 1
                    } else {
                        // Three-item list: AI is switched off first, unless a 480/960 frame is in
                        // use and neither the old nor the new choice is SD. For example, with
                        // is960Or480 true, last 1 and position 0 keep AI on, while is960Or480
                        // false always switches it off.
                        if ((is960Or480 && (lastVideoQuality == 2 || position == 2)) || !is960Or480) {
                            binding.ipcVideoOne.setUseAiNoAnim(false)
                            binding.ipcVideoTwo.setUseAiNoAnim(false)
                            binding.ipcVideoThree.setUseAiNoAnim(false)
                            binding.ipcVideoFour.setUseAiNoAnim(false)
                            binding.ipcVideoFive.setUseAiNoAnim(false)
                            binding.ipcVideoOne.useAi(false)
                            binding.ipcVideoTwo.useAi(false)
                            binding.ipcVideoThree.useAi(false)
                            binding.ipcVideoFour.useAi(false)
                            binding.ipcVideoFive.useAi(false)
                        }

                        // Positions 0 (AI HD, quality 3) and 1 (HD, quality 1) both request the
                        // high stream; position 2 (SD) requests the middle stream.
                        if (position == 0 || position == 1) {
                            viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
                            nowVideoQuality = if (position == 0) 3 else 1
                            // With the service run out, AI HD opens the purchase page and the
                            // previous quality and label are restored. streamResolution stays high
                            // as set above, and the stream is restarted at the end.
                            if (position == 0 && isAiServiceHint) {
                                WebViewUtil.gotoByAiAlarm(
                                    requireContext(),
                                    viewMode.deviceInfo.did,
                                    "26",
                                    viewMode.deviceInfo
                                )
                                // A previous quality of 3 keeps the AI HD label because the else
                                // arm leaves currentText unchanged.
                                nowVideoQuality = lastVideoQuality
                                currentText = when (nowVideoQuality) {
                                    1 -> getString(R.string.hd)
                                    2 -> getString(R.string.sd)
                                    else -> currentText
                                }
                                PointUtil.appPoint(
                                    viewMode.deviceInfo, "bj1", "A11", "CQ6", "2"
                                )
                            } else if (position == 0 && lastVideoQuality == 1) {
                                // Moving from HD to AI HD switches AI on at once, without
                                // animation.
                                binding.ipcVideoOne.setUseAiNoAnim(true)
                                binding.ipcVideoTwo.setUseAiNoAnim(true)
                                binding.ipcVideoThree.setUseAiNoAnim(true)
                                binding.ipcVideoFour.setUseAiNoAnim(true)
                                binding.ipcVideoFive.setUseAiNoAnim(true)
                                binding.ipcVideoOne.useAi(true)
                                binding.ipcVideoTwo.useAi(true)
                                binding.ipcVideoThree.useAi(true)
                                binding.ipcVideoFour.useAi(true)
                                binding.ipcVideoFive.useAi(true)
                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                PointUtil.appPoint(
                                    viewMode.deviceInfo,
                                    "a3",
                                    "S3",
                                    "Q114",
                                    "2",
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    "1",
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    "1"
                                )
                            }
                        } else {
                            // SD always uses the middle stream.
                            nowVideoQuality = 2
                            viewMode.streamResolution =
                                CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
                        }
                    }

                    // AI HD is recorded by comparing the shown label, so a changed resource text
                    // for ai_hd changes this check too.
                    AppSettingSp.setConfigSelectedAi(
                        viewMode.deviceInfo.did,
                        currentText == getString(R.string.ai_hd)
                    )
                    binding.tvVideoQuality.text = currentText
                    binding.tvHpVideoQuality.text = currentText
                    dismiss()
                    // The chosen quality is handed to the view model before startLive so the
                    // restarted stream uses it.
                    viewMode.nowVideoResolution = nowVideoQuality
                    viewMode.startLive()
                }
            })
            // On dismiss the anchor arrow collapses. Once the first AI dialog has been shown, the
            // New badges are cleared for good.
            setOnDismissListener(object : PopupMenu.OnDismissListener {
                override fun onDismiss() {
                    expendQvIcon(false, showView as TextView)
                    if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)) {
                        DeviceInfoSp.setDeviceAiShowLiveNewState(
                            viewMode.deviceInfo.did,
                            true
                        )
                        binding.tvQualityNew.visibility = View.GONE
                        binding.tvHpQualityNew.visibility = View.GONE
                    }
                }
            })
            // Landscape opens below the anchor and portrait above it, each with its own background
            // and a 5dp offset.
            if (requireActivity().isLandscape()) {
                setBackGroup(R.mipmap.ic_popup_video_bg)
            } else {
                setBackGroup(R.mipmap.ic_popup_bg)
            }
            setMenuData(list)
            setBlurBackgroundEnable(false)
            setBackground(0)
            if (requireActivity().isLandscape()) {
                setOffsetY(Screen.dip2px(requireContext(), 5f))
                setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).showPopupWindow(
                    showView
                )
            } else {
                setOffsetY(Screen.dip2px(requireContext(), -5f))
                setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL).showPopupWindow(showView)
            }
            expendQvIcon(true, showView as TextView)
        }
    }

    /**
     * Selected state on the quality label draws its expanded arrow. The change is posted to the UI
     * thread.
     */
    private fun expendQvIcon(expend: Boolean, textView: TextView) {
        runOnUI {
            textView.isSelected = expend
        }
    }

    /**
     * Shows the AI upgrade banner at most once per allowed day, with an eight-second countdown, a
     * sliding shine animation, a close button that stores today's dismissal and a buy button.
     */
    private fun showAiUpgrageHint() {
        val showState = DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)
        if (!showState) {
            return
        }
        binding.flAiUpgrade.visibility = View.VISIBLE
        binding.flAiUpgrade.bringToFront()
        // The label shows 8 - t; for example, tick 3 shows "5s". The banner hides when the tick
        // reaches 8.
        aiCountTime.call { t, s ->
            binding.iAiUpgrade.tvAiTime.text = "${(8 - t)}s"
            if (t.toInt() == 8) {
                binding.flAiUpgrade.visibility = View.GONE
            }
        }
        aiCountTime.start()
        val aiUpgrade = binding.iAiUpgrade
        // The shine image is 173dp wide and starts 173dp to the left of its parent, so it enters
        // from outside.
        val params =
            RelativeLayout.LayoutParams(DpUtil.dp2px(requireContext(), 173), ViewGroup.LayoutParams.MATCH_PARENT)
        params.marginStart = DpUtil.dp2px(requireContext(), -173)
        aiUpgrade.ivAiAnim.apply {
            aiUpgrade.ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
            aiUpgrade.ivAiAnim.layoutParams = params
            // 423 is in pixels, not dp. onAnimationEnd resets the translation so the next showing
            // starts from the left again.
            aiUpgrade.ivAiAnim.animate()
                .translationX(423f)
                .setDuration(1000)
                .setInterpolator(LinearInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        aiUpgrade.ivAiAnim.translationX = 0f
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                .start()
        }
        // Closing stores the current time. getDeviceTodayAiServiceHint then decides whether the
        // banner may appear again.
        binding.iAiUpgrade.ivAiClose.setOnClickListener {
            binding.flAiUpgrade.visibility = View.GONE
            DeviceInfoSp.setDeviceTodayAiServiceHint(
                viewMode.deviceInfo.did,
                System.currentTimeMillis()
            )
        }
        binding.iAiUpgrade.btnAiBuy.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "27", viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ8", "2")
        }
        PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ7", "1")
    }

    /**
     * Light mode popup: items 0, 1 and 2 send modes 1, 2 and 3, and the item matching the current
     * mode is checked. A null mode counts as 0, so no item is checked.
     */
    private fun showLightPopup() {
        val menuData = arrayListOf<PopupMenu.Menu>()
        val lightStringList = listOf(
            R.string.back_and_white,
            R.string.full_color,
            R.string.brain_power,
        ).map { getString(it) }
        menuData.add(PopupMenu.Menu(lightStringList[0], (viewMode.getLightModeLiveData.value
            ?: 0) == 1))
        menuData.add(PopupMenu.Menu(lightStringList[1], (viewMode.getLightModeLiveData.value
            ?: 0) == 2))
        menuData.add(PopupMenu.Menu(lightStringList[2], (viewMode.getLightModeLiveData.value
            ?: 0) == 3))
        val popupMenu = PopupMenu(requireContext()).apply {
            setOnItemListener(object : PopupMenu.OnItemListener {
                override fun onItem(position: Int, menu: PopupMenu.Menu) {
                    viewMode.setLightMode(position + 1)
                    dismiss()
                }
            })
            setBackGroup(R.mipmap.ic_popup_video_bg)
            setMenuData(menuData)
            setBlurBackgroundEnable(false).setBackground(0)
            // Portrait anchors the popup below ivLight; landscape anchors it to the right of
            // ivHpLight.
            if (!this@FiveLiveFragment.requireActivity().isLandscape()) {
                setOffsetY(Screen.dip2px(requireContext(), 5f))
                setPopupGravity(Gravity.BOTTOM).showPopupWindow(binding.ivLight)
            } else {
                setOffsetX(Screen.dip2px(requireContext(), 10f))
                setPopupGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL).showPopupWindow(binding.ivHpLight)
            }
        }
    }

    // PTZ directions: 1 up, 2 down, 3 left, 6 right
    private fun initPtzListener() {
        // Portrait and Hp arrow sets are wired alike, so both send the same direction codes.
        binding.apply {
            ptzAction(binding.ivPtzUp, 1, R.mipmap.ic_ptz_up)
            ptzAction(binding.ivPtzDown, 2, R.mipmap.ic_ptz_down)
            ptzAction(binding.ivPtzLeft, 3, R.mipmap.ic_ptz_left)
            ptzAction(binding.ivPtzRight, 6, R.mipmap.ic_ptz_right)
            ptzAction(binding.ivHpPtzUp, 1, R.mipmap.ic_ptz_up)
            ptzAction(binding.ivHpPtzDown, 2, R.mipmap.ic_ptz_down)
            ptzAction(binding.ivHpPtzLeft, 3, R.mipmap.ic_ptz_left)
            ptzAction(binding.ivHpPtzRight, 6, R.mipmap.ic_ptz_right)
        }
    }

    /**
     * Only LTE devices observe SIM state. Other devices hide the LTE label once here; portraitView
     * and landscapeView later set its visibility from the device's iS4g flag.
     */
    private fun initLteView() {
        val supportsLte = DeviceUtil.isLTE(viewMode.deviceInfo.devType)

        if (supportsLte) {
            viewMode.simStateLiveData.observe(this) { resp ->
                if (resp.result < 0) {
                    // A negative SIM result is fatal for the screen: the stream is released, the
                    // device disconnected and the activity finished from either dialog button.
                    // Results -2, -3 and -4 have their own messages.
                    viewMode.release()
                    viewMode.disConnect()
                    val message = when (resp.result) {
                        -2 -> getString(R.string.imei_validation_failed_hint)
                        -3 -> getString(R.string.region_not_supported_hint)
                        -4 -> getString(R.string.did_error_hint)
                        else -> getString(R.string.sim_not_mate_device)
                    }
                    showConfirmDialog(message, {
                        requireActivity().finish()
                    }, cancelListener = {
                        requireActivity().finish()
                    })
                    return@observe
                }
                // Signal level buckets: 1 to 25, 26 to 50, 51 to 75 and 76 to 100 pick bars 1 to
                // 4. 0, negatives and values above 100 show no bars; for example, 60 gives the
                // third icon.
                val drawable = when (resp.signalLevel) {
                    in 1..25 -> requireContext().getDrawable(R.mipmap.ic_single_1_fff)
                    in 26..50 -> requireContext().getDrawable(R.mipmap.ic_single_2_fff)
                    in 51..75 -> requireContext().getDrawable(R.mipmap.ic_single_3_fff)
                    in 76..100 -> requireContext().getDrawable(R.mipmap.ic_single_4_fff)
                    else -> requireContext().getDrawable(R.mipmap.ic_single_0_fff)
                }

                // Listed operator codes map to a name; any other code leaves the previous label
                // text unchanged.
                val operatorRes = when (resp.simOperator) {
                    46000, 46008, 46013, 46024 -> R.string.cmcc
                    46001 -> R.string.unicom
                    46011, 46110 -> R.string.telecom
                    else -> null
                }
                operatorRes?.let {
                    binding.tvLte.setText(it)
                    binding.tvHpLte.setText(it)
                }

                // setCompoundDrawables draws nothing unless the drawable's bounds are set, so its
                // intrinsic size is applied first.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding.tvLte.setCompoundDrawables(drawable, null, null, null)
                binding.tvHpLte.setCompoundDrawables(drawable, null, null, null)

                // The last SIM type and signal are saved per device, presumably for screens that
                // read them outside the live view.
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, resp.simOperator)
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, resp.signalLevel)
            }
        } else {
            binding.tvLte.visibility = View.GONE
        }
    }

    /**
     * Battery devices map level to one of four icons, each with a charging variant when
     * usbCharging is 1. The else bucket covers levels above 75 and also negative values; for
     * example, level 80 while charging shows ic_battery_4_usb.
     */
    private fun initBatteryView() {
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            viewMode.batteryInfoLiveData.observe(this) {
                when (it.level) {
                    in 0..25 -> if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1)
                    }

                    in 26..50 -> if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2)
                    }

                    in 51..75 -> if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3)
                    }

                    else -> if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4)
                    }
                }
                // The last level is stored per device on every update.
                DeviceInfoSp.setBatteryVolume(viewMode.deviceInfo.did, it.level)
            }
        } else {
            binding.ivBattery.visibility = View.GONE
        }
    }

    /**
     * The device OSD time is copied onto panels two to five. filterOsd blanks it outside five-view
     * mode.
     */
    private fun initFakeTimeView() {
        viewMode.osdTimeStr.observe(this) { timeStr ->
            val osd = filterOsd(timeStr)
            binding.tvOsdTwo.text = osd
            binding.tvOsdThree.text = osd
            binding.tvOsdFour.text = osd
            binding.tvOsdFive.text = osd
        }
    }

    private fun initKBSView() {

        // The full-screen button only requests landscape; onConfigurationChanged then rebuilds the
        // layout.
        var onClickListener = View.OnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        // Both quality labels start from the AI helper's view of the stored HD type.
        binding.tvVideoQuality.text =  aiWh.getHdType()
        binding.tvHpVideoQuality.text = aiWh.getHdType()
        binding.ivHp.setOnClickListener(onClickListener)

        viewMode.kbsLiveData.observe(this) {
            // The rate is shown with two decimals; for example, 12.345 is shown as "12.35KB/s" in
            // a locale that uses a decimal point.
            binding.tvKbs.text = String.format("%.2fKB/s",it)
            binding.tvHpKbs.text = String.format("%.2fKB/s", it)

            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()
            // Refresh battery and SIM state on every tenth rate update
            if (time %10 == 0) {
                // time starts at 0, so the first update also triggers the battery and SIM queries.
                if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) viewMode.getBattery()
                if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) viewMode.getSim()
            }
            time += 1
        }

    }

    private fun initTitleBarView() {
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName

        // In landscape, back first returns to portrait; only in portrait does it close the
        // activity.
        binding.ivBack.setOnClickListener{
            if (requireActivity().isLandscape()) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requireActivity().finish()
            }
        }
        // Opens device settings through ARouter, passing the device info and fromType 1.
        binding.ivRight.setOnClickListener{
            ARouter.getInstance().build("/setting/DeviceSettingActivity").withParcelable("deviceInfo",viewMode.deviceInfo).withInt("fromType",1).navigation()
        }
    }

    /**
     * Wires the page adapter. Its positions are 0 voice, 1 PTZ panel, 2 talk, 3 screenshot, 4
     * record and 5 calibration, a different order from menuList.
     */
    private fun initMenuView() {
        binding.vpPage.adapter = videoPageAdapter
        videoPageAdapter.itemClickListener = (object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                when(position){
                    0 -> {
                        voiceAction(!isPlaySound)
                    }
                    1 -> {
                        binding.flPtzLayout.visibility = View.VISIBLE
                        binding.vpPage.visibility = View.GONE
                        ptzEnable(liveOnline)
                    }
                    2 -> {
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
                        if (!isVideoRecord) {
                            showRecordVideoStoragePermission()
                        } else {
                            isVideoRecord = !isVideoRecord
                            endVideoRecord()
                        }

                    }
                    // Calibration is a two-step handshake: the flag marks the request, and the
                    // deviceInfoLiveData observer continues once fresh device info arrives.
                    5 -> {
                        showLoading()
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    }
                }
            }
        })
        // Closing the PTZ panel returns to the menu pages.
        binding.ivPtzClose.setOnClickListener {
            binding.flPtzLayout.visibility = View.GONE
            binding.vpPage.visibility = View.VISIBLE
        }

        binding.ivLight.setOnClickListener {
            showLightPopup()
        }
    }

    /**
     * Landscape buttons mirror the portrait actions. The talk and record toggles here stop first
     * and then clear the flag.
     */
    private fun initHpMenuView() {
        var fragment = this
        binding.ivHpLight.setOnClickListener {
            fragment.showLightPopup()
        }
        binding.ivHpShot.setOnClickListener {
            fragment.showStoragePermission()
        }
        binding.ivHpVoice.setOnClickListener {
            fragment.voiceAction(!fragment.isPlaySound)
        }
        binding.ivHpTalk.setOnClickListener {
            if (fragment.isTalk) {
                fragment.endRecord()
                fragment.isTalk = false
            } else {
                fragment.showRecordAudioDialog()
            }
        }
        binding.ivHpRecord.setOnClickListener {
            if (fragment.isVideoRecord) {
                fragment.endVideoRecord()
                fragment.isVideoRecord = false
            } else {
                fragment.showRecordVideoStoragePermission()
            }
        }
    }

    /**
     * Shows the adjust progress dialog in the child fragment manager, so it belongs to this
     * fragment.
     */
    private fun showAutoAdjustLoadingDialog() {
        var dialog = AutoAdjustDialog()
        dialog.show(childFragmentManager)
    }

    /**
     * Picks the adjust position from the first two model bytes:
     * 'P' followed by '0'..'4' selects a preset, anything else uses (50, 0).
     */
    private fun autoAdjust(deviceInfo: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP) {
        // Only model[0] of 80 selects by model[1]: 50 gives (50, 100), 51 gives (50, 35), 52 gives
        // (50, 50). 48, 49, any other second byte and any other first byte all give (50, 0).
        if (deviceInfo.model[0].toInt() == 80) {
            when (deviceInfo.model[1].toInt()) {
                48,49 -> {
                    viewMode.setAdJustPosition(50, 0)
                }
                50 -> {
                    viewMode.setAdJustPosition(50, 100)
                }
                51 -> {
                    viewMode.setAdJustPosition(50, 35)
                }
                52 -> {
                    viewMode.setAdJustPosition(50, 50)
                }
                else -> {
                    viewMode.setAdJustPosition(50, 0)
                }
            }
        } else {
            viewMode.setAdJustPosition(50, 0)
        }
    }

    /**
     * Without the microphone permission, an explanation dialog comes first and only its confirm
     * button asks the system. With the permission, talk starts at once.
     */
    private fun showRecordAudioDialog() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            showConfirmDialog(getString(R.string.request_record_audio_permission_content),{
                                                                                             checkRecordPermission()
            },{},getString(R.string.not_open),getString(R.string.open),R.color.color_666666,getString(R.string.request_record_audio_permission_title))
        } else {
            checkRecordPermission()
        }
    }

    /**
     * Checks again because this also runs from the explanation dialog; it either launches the
     * system request or starts talk.
     */
    private fun checkRecordPermission() {
        if (ActivityCompat.checkSelfPermission(requireContext(),
                Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            startRecord()
        }

    }

    /**
     * From API 33 the media-video permission is checked; earlier versions check
     * read-external-storage. A missing permission gets an explanation dialog before the system
     * request.
     */
    private fun showRecordVideoStoragePermission() {
        if (ActivityCompat.checkSelfPermission(requireContext(),
                if (Build.VERSION.SDK_INT >= 33) {
                    Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                })
            != PackageManager.PERMISSION_GRANTED) {
            showConfirmDialog(getString(R.string.request_storage_permission_content),{
                                                                                        checkVideoPermission()
            },{},getString(R.string.not_open),getString(R.string.open),R.color.color_666666,getString(R.string.request_storage_permission_title))
        } else {
            checkVideoPermission()
        }
    }

    /**
     * Screenshots check media-images from API 33 and write-external-storage before that, matching
     * checkPicturePermission.
     */
    private fun showStoragePermission() {
        if (ActivityCompat.checkSelfPermission(requireContext(),
                if (Build.VERSION.SDK_INT >= 33) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                })
            != PackageManager.PERMISSION_GRANTED) {
            showConfirmDialog(getString(R.string.request_storage_permission_content),{
                checkPicturePermission()
            },{},getString(R.string.not_open),getString(R.string.open),R.color.color_666666,getString(R.string.request_storage_permission_title))
        } else {
            checkPicturePermission()
        }
    }

    /**
     * Same permission split as showRecordVideoStoragePermission. A grant from the launcher comes
     * back through videoPermissionLaunch and starts recording.
     */
    private fun checkVideoPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_VIDEO
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                startVideoRecord()
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                startVideoRecord()
            }
        }
    }

    /**
     * Starts local recording: it hides the quality rows, starts the file recorders, then runs a
     * clock that updates the time label and stops recording by itself at ten minutes.
     */
    @SuppressLint("SetTextI18n")
    private fun startVideoRecord() {
        // The rate row takes the quality row's height before the quality rows are hidden in a
        // posted step, so the row keeps its height when its tallest child disappears.
        binding.llKbsLayout.run {
            val layoutParams = this.layoutParams
            layoutParams.height = binding.flVideoQuality.height
            this.layoutParams = layoutParams
            post {
                binding.flVideoQuality.visibility = View.GONE
                binding.flHpVideoQuality.visibility = View.GONE
            }
        }

        binding.tvRecordVideo.visibility = View.VISIBLE
        binding.tvRecordVideo.bringToFront()
        isVideoRecord = true

        DeviceInfoSp.setIsVideoRecord(true)

        // Fake-five devices record panel one only. Other devices record panels one, two and four
        // into three files.
        if (DeviceUtil.isXc00FakeFive(viewMode.deviceInfo.devType)) {
            nowFileNameOne = "${System.currentTimeMillis()}.mp4"
            nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
            binding.ipcVideoOne.startRecord(nowPathOne)
        } else {
            nowFileNameOne = "${System.currentTimeMillis()}.mp4"
            nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
            binding.ipcVideoOne.startRecord(nowPathOne)

            // File names are offset by +1 and +2 ms so that recordings started within the same
            // millisecond still get distinct names.
            nowFileNameTwo = "${System.currentTimeMillis() + 1}.mp4"
            nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
            binding.ipcVideoTwo.startRecord(nowPathTwo)

            nowFileNameThree = "${System.currentTimeMillis() + 2}.mp4"
            nowPathThree = createVideoPath(nowFileNameThree, viewMode.deviceInfo.did)
            binding.ipcVideoFour.startRecord(nowPathThree)
        }

        // Lets the ten-minute stop run only once, even if more ticks arrive before the timer is
        // cancelled.
        isRecordingStopped = false
        countTime.call { time, _ ->
            recordTimeStringBuffer.setLength(0)
            // The tick is whole seconds formatted as mm:ss; for example, 75 gives "01:15" and 605
            // gives "10:05".
            val second = time % 60
            val minute = time / 60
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

            binding.tvRecordVideo.text = recordTimeStringBuffer
            binding.tvRecordVideo.bringToFront()

            // Recording stops on its own after ten minutes
            if (time >= 10 * 60) {
                if (!isRecordingStopped) {
                    isRecordingStopped = true
                    endVideoRecord()
                }
            }
        }
        countTime.start()

        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_record)

        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))

        // Marks the record item (index 1) in the menu row as active.
        adapter.refresh(1, true)
    }

    /**
     * The UI reset, the timer cancel and the success message (when visible) run on every call,
     * even with nothing recording. Stopping and copying files depend only on nowFileNameOne being
     * set.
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

        if (isVisible) {
            val tip = getString(R.string.record_video_success)
            showSuccessMsg(tip)
        }

        // Each recorder is stopped before its file is copied from the path given by
        // createVideoPath to the one given by createVideoPath(..., false). Only nowFileNameOne is
        // cleared, because that field alone marks a recording as running.
        if (nowFileNameOne.isNotEmpty()) {
            if (DeviceUtil.isXc00FakeFive(viewMode.deviceInfo.devType)) {
                binding.ipcVideoOne.stopRecord()

                copyFileToAnyWhere(
                    nowPathOne, createVideoPath(
                        nowFileNameOne, viewMode.deviceInfo.did, false
                    )
                )

                nowFileNameOne = ""
            } else {
                binding.ipcVideoOne.stopRecord()
                binding.ipcVideoTwo.stopRecord()
                binding.ipcVideoFour.stopRecord()

                copyFileToAnyWhere(
                    nowPathOne, createVideoPath(
                        nowFileNameOne, viewMode.deviceInfo.did, false
                    )
                )
                copyFileToAnyWhere(
                    nowPathTwo, createVideoPath(
                        nowFileNameTwo, viewMode.deviceInfo.did, false
                    )
                )
                copyFileToAnyWhere(
                    nowPathThree, createVideoPath(
                        nowFileNameThree, viewMode.deviceInfo.did, false
                    )
                )

                nowFileNameOne = ""
            }
        }

        binding.flVideoQuality.visibility = View.VISIBLE
        // The Hp quality row comes back only in landscape; in portrait it stays hidden.
        binding.flHpVideoQuality.visibility = if (isLandscape(requireActivity())) {
            View.VISIBLE
        } else {
            View.GONE
        }

        adapter.refresh(1, false)
    }

    /**
     * Both branches either launch the storage request, whose result returns through
     * picturePermissionLaunch, or take the screenshot at once.
     */
    private fun checkPicturePermission() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                when {
                    ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED -> {
                        picturePermissionLaunch.launch(
                            Manifest.permission.READ_MEDIA_IMAGES
                        )
                    }

                    else -> {
                        screenShot()
                    }
                }
            }

            else -> {
                when {
                    ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED -> {
                        picturePermissionLaunch.launch(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }

                    else -> {
                        screenShot()
                    }
                }
            }
        }
    }

    /**
     * Captures panels one to five one after another: each panel's callback starts the next
     * capture, so only one capture runs at a time. In three-view mode the chain ends after panel
     * three.
     */
    private fun screenShot() {
        if (screenShoting)
            return
        screenShoting = true

        // Each panel gets a millisecond-based name. The capture writes to the path from
        // createPicPath, and a copy goes to the path from createPicPath(..., false).
        val fileName = "${System.currentTimeMillis()}.jpeg"
        val path = createPicPath(fileName, viewMode.deviceInfo.did)

        val copyPath = createPicPath(fileName, viewMode.deviceInfo.did, false)

        showLoading()

        // Each channel is captured once the previous capture has finished
        binding.ipcVideoOne.screenShotAction({ bitmap ->
            if (null != bitmap) {
                // The callback value is a String that is turned into a Uri for the thumbnail. The
                // thumbnail is updated on the UI thread.
                runOnUI {
                    binding.ivScreenShotShow1.setImageURI(bitmap.toUri())
                    binding.llShotPictureLayout1.bringToFront()
                }

                copyFileToAnyWhere(path, copyPath)
            }

            // Names and paths declared inside each callback shadow the outer ones, so every
            // capture call below uses the path declared just before it.
            val fileName = "${System.currentTimeMillis() + 1}.jpeg"
            val path = createPicPath(fileName, viewMode.deviceInfo.did)

            val copyPath = createPicPath(fileName, viewMode.deviceInfo.did, false)

            binding.ipcVideoTwo.screenShotAction({ bitmap ->
                if (null != bitmap) {
                    runOnUI {
                        binding.ivScreenShotShow2.setImageURI(bitmap.toUri())
                        binding.llShotPictureLayout2.bringToFront()
                    }
                    copyFileToAnyWhere(path, copyPath)
                }

                val fileName = "${System.currentTimeMillis() + 1}.jpeg"
                val path = createPicPath(fileName, viewMode.deviceInfo.did)

                val copyPath = createPicPath(fileName, viewMode.deviceInfo.did, false)

                binding.ipcVideoThree.screenShotAction({ bitmap ->
                    if (null != bitmap) {
                        runOnUI {
                            binding.ivScreenShotShow3.setImageURI(bitmap.toUri())
                            binding.llShotPictureLayout3.bringToFront()
                        }
                        copyFileToAnyWhere(path, copyPath)
                    }

                    // shotRealImageUI returns true in three-view mode. The chain then stops here
                    // and panel three's result is shown as the success tip.
                    if (shotRealImageUI()) {

                        shotSucTip(bitmap)

                        return@screenShotAction
                    }

                    val fileName = "${System.currentTimeMillis() + 2}.jpeg"
                    val path = createPicPath(fileName, viewMode.deviceInfo.did)

                    val copyPath = createPicPath(fileName, viewMode.deviceInfo.did, false)

                    binding.ipcVideoFour.screenShotAction({ bitmap ->
                        if (null != bitmap) {
                            runOnUI {
                                binding.ivScreenShotShow4.setImageURI(bitmap.toUri())
                                binding.llShotPictureLayout4.bringToFront()
                            }
                            copyFileToAnyWhere(path, copyPath)
                        }

                        val fileName = "${System.currentTimeMillis() + 3}.jpeg"
                        val path = createPicPath(fileName, viewMode.deviceInfo.did)

                        val copyPath = createPicPath(fileName, viewMode.deviceInfo.did, false)

                        // The fifth capture ends the chain. A result shows the tip, which also
                        // clears screenShoting. No result hides loading and clears the guard, so a
                        // later screenshot can run.
                        binding.ipcVideoFive.screenShotAction({ bitmap ->
                            if (null != bitmap) {

                                // Only the fifth channel's capture triggers the success tip.
                                // Without a capture, loading is hidden and screenShoting is reset.
                                shotSucTip(bitmap)

                                copyFileToAnyWhere(path, copyPath)
                            } else {
                                runOnUI { hindLoading() }
                                screenShoting = false
                            }
                        }, path, viewMode.streamResolution, true)
                    }, path, viewMode.streamResolution)
                }, path, viewMode.streamResolution, DeviceUtil.isFakeFive(viewMode.deviceInfo.devType))
            }, path, viewMode.streamResolution)
        }, path, viewMode.streamResolution)
    }

    /**
     * Shows the result in the fifth thumbnail slot and starts its timed show-and-hide.
     * screenShoting is cleared right away, outside the UI post, so a new capture can start before
     * the tip appears.
     */
    private fun shotSucTip(bitmap: String) {
        runOnUI {
            hindLoading()
            binding.ivScreenShotShow5.setImageURI(bitmap.toUri())
            binding.llShotPictureLayout.bringToFront()
            binding.llShotPictureLayout.start3SecondShowHind()

            val tip = getString(R.string.screenshot_picture_success)
            showSuccessMsg(tip)
        }

        screenShoting = false
    }

    /**
     * Flips isTalk and starts talk. Live sound is also switched on, so the user hears the device
     * while talking.
     */
    private fun startRecord() {
        isTalk = !isTalk

        viewMode.startTalk()

        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk)

        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_1bc7cf))

        startTalkAnim()

        adapter.refresh(2, true)

        voiceAction(true)
    }

    /**
     * Stops talk and resets its icons, animation and menu item 2. isTalk is left unchanged for the
     * caller to handle.
     */
    private fun endRecord() {
        viewMode.stopTalk()

        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_no_talk)

        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_ffffff))

        stopTalkAnim()

        adapter.refresh(2, false)
    }

    /**
     * The talk animation is shown only while talk is active; stopTalkAnim hides and cancels it.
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
     * 初始化视频质量监听
     */
    private fun initVideoQualityView() {
        // 视频质量设置
        fun onClick(v: View){
            showVideoQualityPopup(v)
        }

        binding.tvVideoQuality.setOnClickListener { onClick(it) }
        binding.tvHpVideoQuality.setOnClickListener { onClick(it) }
    }

    /**
     * A picture from the live view (result 1) is kept as the device's preview in the list.
     */
    private fun saveVideoSnapshot(result: Int) {
        if (result == 1) binding.ipcVideoOne.bitmap?.let { saveToCache(it, viewMode.deviceInfo.did) }
    }

    /**
     * 设置对讲布局的 topMargin
     */
    private fun View.talkMarginTop() {
        // The cast needs the receiver to sit in a RelativeLayout. Top margin is 10dp in landscape
        // and 54dp in portrait.
        val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
        // 如果是横屏，上面的 margin 是 10dp
        layoutParams.topMargin = Screen.dip2px(requireActivity(), if (requireActivity().isLandscape()) 10f else 54f)
        this.layoutParams = layoutParams

    }

    /**
     * 横屏下铺满父布局的 UI
     */
    private fun View.hpUI() {
        // The cast needs a FrameLayout parent. The panel fills the parent with no margins or
        // padding, and the record-time label is repositioned on each call.
        val layoutParams = this.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.NO_GRAVITY
        layoutParams.topMargin = 0
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.bottomMargin = 0
        this.setPadding(0, 0, 0, 0)
        this.layoutParams = layoutParams

        resetRecordTimeUI()
    }

    /**
     * 竖屏 界面
     */
    private fun portraitView() {
        // Leaves the Hp layout first, which shrinks the video container to wrap content and hides
        // the Hp arrow.
        openHpMode(false)

        // With a 1080px-wide window: the big panel is 607.5px tall, and each small panel is 540 x
        // 303px. Panels two and three sit at top 607, and panels four and five at 910.
        val width = Screen.getWindowSize(requireContext()).width
        val height = width * 9 / 16f // 16:9 比例下的高度

        // 大屏
        var layoutParams = binding.ipcVideoOne.layoutParams as FrameLayout.LayoutParams
        // The big panel keeps wrap-content height; its own view keeps the 16:9 aspect.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.topMargin = 0
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0
        layoutParams.gravity = 0
        binding.ipcVideoOne.layoutParams = layoutParams

        // 第一个小屏
        val smallWidth = width / 2
        // Panels two and three share the first row below the big panel, left and right.
        layoutParams = binding.ipcVideoTwo.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = smallWidth
        layoutParams.height = (smallWidth * 9 / 16f).toInt()
        layoutParams.topMargin = height.toInt()
        layoutParams.gravity = Gravity.LEFT
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0
        binding.ipcVideoTwo.layoutParams = layoutParams

        // 第二个小屏
        layoutParams = binding.ipcVideoThree.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = smallWidth
        layoutParams.height = (smallWidth * 9 / 16f).toInt()
        layoutParams.topMargin = height .toInt()
        layoutParams.gravity = Gravity.RIGHT
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0
        binding.ipcVideoThree.layoutParams = layoutParams

        // 第三个小屏
        layoutParams = binding.ipcVideoFour.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = smallWidth
        layoutParams.height = (smallWidth * 9 / 16f).toInt()
        // The second row starts one small-panel height below the first. fourTop is reused so that
        // panel five lines up with panel four.
        layoutParams.topMargin = height.toInt() + layoutParams.height
        val fourTop = layoutParams.topMargin
        layoutParams.gravity = Gravity.LEFT
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0
        binding.ipcVideoFour.layoutParams = layoutParams

        // 第四个小屏
        layoutParams = binding.ipcVideoFive.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = smallWidth
        layoutParams.height = (smallWidth * 9 / 16f).toInt()
        layoutParams.topMargin = fourTop
        layoutParams.gravity = Gravity.RIGHT
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0
        binding.ipcVideoFive.layoutParams = layoutParams

        // 录制按钮
        layoutParams = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.BOTTOM or Gravity.LEFT
        layoutParams.topMargin = 0
        layoutParams.bottomMargin = Screen.dip2px(requireContext(), 44f)
        layoutParams.leftMargin = Screen.dip2px(requireContext(), 15f)
        binding.tvRecordVideo.layoutParams = layoutParams
        // 录制要在最上层
        binding.tvRecordVideo.bringToFront()

        // The LTE throttling banner spans the full width in portrait; landscapeView gives it a
        // fixed size instead.
        layoutParams = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.marginEnd = 0
        layoutParams.topMargin = 0
        layoutParams.gravity = Gravity.NO_GRAVITY
        binding.iLteLaggingLayout.root.layoutParams = layoutParams

        // 灯光按钮显示并放在最上层
        binding.ivLight.visibility = View.VISIBLE
        binding.ivLight.bringToFront()
        // Landscape-only layers are hidden and the portrait status rows shown. ipcClickEvent at
        // the end of this method then toggles the status rows again.
        binding.rlHpPtzLayout.visibility = View.GONE

        binding.llHpRightLayout.visibility = View.GONE

        binding.llHpLeftLayout.visibility = View.GONE

        binding.llHpCenterLayout.visibility = View.GONE

        binding.llKbsLayout.visibility = View.VISIBLE
        binding.llKbsLayout.bringToFront()

        binding.llBatteryLteLayout.visibility = View.VISIBLE
        binding.llBatteryLteLayout.bringToFront()

        binding.ipcVideoOne.visibility = View.VISIBLE
        binding.ipcVideoTwo.visibility = View.VISIBLE
        binding.ipcVideoThree.visibility = View.VISIBLE
        binding.ipcVideoFour.visibility = View.VISIBLE
        binding.ipcVideoFive.visibility = View.VISIBLE

        binding.rlLavTalk.visibility = View.GONE

        binding.llHpVideoQuality.visibility = View.GONE

        binding.ivRight.visibility = View.VISIBLE
        binding.llArrowHp.bringToFront()

        // Overrides the record label placement set above; in portrait the final value is
        // START|BOTTOM with a 20dp left margin.
        resetRecordTimeUI()

        showIpcScale(true)

        // Zoom is reset on both panel one and its Hp mirror when the orientation changes.
        lastHpScaleNum = 1f
        binding.ipcVideoOne.ipcScale = lastHpScaleNum
        binding.ipcVideoOneHp.ipcScale = lastHpScaleNum

        // Re-applies the current three- or five-view geometry through switchLiveUI(false), which
        // does not toggle the mode.
        threePortraitView()

        binding.tvHpKbs.visibility = View.GONE
        binding.ivHpBattery.visibility = View.GONE
        binding.tvHpLte.visibility = View.GONE

        // The LTE label and battery icon appear in portrait only for 4G or low-power devices
        // respectively.
        if (viewMode.deviceInfo.iS4g)
            binding.tvLte.visibility = View.VISIBLE

        binding.ivHpBattery.visibility = View.GONE

        // 低功耗设备显示电量
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType))
            binding.ivBattery.visibility = View.VISIBLE

        binding.iScaleBig.root.visibility = View.GONE

        // Because llKbsLayout was made visible above, this single click in portrait hides the rate
        // row, the battery/LTE row and the light button, and passes false to showIpcScale.
        ipcClickEvent(0,true)
    }

    /**
     * Builds the landscape layout: main panels fill the container, the Hp thumbnails stack on the
     * right, and the side panels for talk, PTZ and quality are shown.
     */
    private fun landscapeView() {
        // nowBigCameraIndex is reset here; no other code shown reads it.
        nowBigCameraIndex = 0
        openHpMode(true)
        binding.ipcVideoOne.hpUI()
        binding.ipcVideoTwo.hpUI()
        binding.ipcVideoThree.hpUI()
        binding.ipcVideoFour.hpUI()
        binding.ipcVideoFive.hpUI()
        // ipc1
        val widthDp = Screen.dip2px(requireContext(), 160f)
        // Thumbnails are 160dp wide at 16:9, so 90dp tall; at 3x density that is 480 x 270px, and
        // the stack tops are 0, 270, 540, 810 and 1080.
        val heightDp: Int = widthDp * 9 / 16
        val ipc1 = binding.ipcVideoOneHp.layoutParams as FrameLayout.LayoutParams
        ipc1.width = widthDp
        ipc1.height = heightDp
        ipc1.gravity = Gravity.TOP
        ipc1.topMargin = 0
        binding.ipcVideoOneHp.layoutParams = ipc1
        binding.ipcVideoOneHp.bringToFront()

        // ipc2
        val ipc2 = binding.ipcVideoTwoHp.layoutParams as FrameLayout.LayoutParams
        ipc2.width = widthDp
        ipc2.height = heightDp
        ipc2.gravity = Gravity.TOP
        ipc2.topMargin = ipc1.height
        binding.ipcVideoTwoHp.layoutParams = ipc2
        binding.ipcVideoTwoHp.bringToFront()

        // ipc3
        val ipc3 = binding.ipcVideoThreeHp.layoutParams as FrameLayout.LayoutParams
        ipc3.width = widthDp
        ipc3.height = heightDp
        ipc3.gravity = Gravity.TOP
        ipc3.topMargin = ipc1.height * 2
        binding.ipcVideoThreeHp.layoutParams = ipc3
        binding.ipcVideoThreeHp.bringToFront()

        //ipc4
        val ipc4 = binding.ipcVideoFourHp.layoutParams as FrameLayout.LayoutParams
        ipc4.width = widthDp
        ipc4.height = heightDp
        ipc4.gravity = Gravity.TOP
        // In three-view mode panel three's thumbnail is hidden by switchLandscapeView, so panel
        // four moves up into its third slot.
        ipc4.topMargin = if (isFiveMode) {
            ipc1.height * 3
        } else {
            ipc1.height * 2
        }
        binding.ipcVideoFourHp.layoutParams = ipc4
        binding.ipcVideoFourHp.bringToFront()
        //ipc5
        val ipc5 = binding.ipcVideoFiveHp.layoutParams as FrameLayout.LayoutParams
        ipc5.width = widthDp
        ipc5.height = heightDp
        ipc5.gravity = Gravity.TOP
        ipc5.topMargin = ipc1.height * 4
        binding.ipcVideoFiveHp.layoutParams = ipc5
        binding.ipcVideoFiveHp.bringToFront()

        //录像标识
        val viewParams = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        viewParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        viewParams.topMargin = Screen.dip2px(requireContext(), 20f)
        viewParams.bottomMargin = 0
        viewParams.leftMargin = 0
        binding.tvRecordVideo.layoutParams = viewParams

        // 4G 卡顿提示布局
        val deviceDispatch = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        // The LTE throttling banner becomes a 420 x 48dp box under the title area.
        deviceDispatch.width = Screen.dip2px(requireContext(), 420f)
        deviceDispatch.height = Screen.dip2px(requireContext(), 48f)
        deviceDispatch.topMargin = Screen.dip2px(requireContext(), 54f)
        deviceDispatch.marginStart = Screen.dip2px(requireContext(), 2f)
        deviceDispatch.gravity = Gravity.START
        binding.iLteLaggingLayout.root.layoutParams = deviceDispatch

        // 补光灯
        binding.ivLight.visibility = View.GONE
        binding.llHpRightLayout.visibility = View.VISIBLE
        binding.llHpLeftLayout.visibility = View.VISIBLE
        binding.llKbsLayout.visibility = View.GONE
        // The Hp quality row follows the portrait one, which startVideoRecord hides during
        // recording.
        binding.flHpVideoQuality.visibility = if (binding.flVideoQuality.visibility == View.GONE) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.llHpVideoQuality.visibility = View.VISIBLE

        binding.ivRight.visibility = View.GONE

        binding.rlLavTalk.visibility = View.VISIBLE
        binding.rlLavTalk.bringToFront()
        binding.lavTalk.talkMarginTop()

        binding.llHpCenterLayout.visibility = View.VISIBLE
        binding.llHpCenterLayout.bringToFront()

        binding.rlHpPtzLayout.visibility = View.VISIBLE
        binding.rlHpPtzLayout.bringToFront()
        binding.llArrowHp.bringToFront()

        //录像时间
        resetRecordTimeUI()

        //缩放按钮
        showIpcScale(true)
        lastHpScaleNum = 1.0f
        // Only panel one's scale is reset here.
        binding.ipcVideoOne.setIpcScale(lastHpScaleNum)


        binding.flAiUpgrade.visibility = View.GONE // 升级ai
        // 屏幕切换
        switchLandscapeView()

        // 4G 信号强度
        binding.tvLte.visibility = View.GONE
        // 电池电量
        binding.ivBattery.visibility = View.GONE
        // 网速
        binding.tvHpKbs.visibility = View.VISIBLE
        // 电量
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            binding.ivHpBattery.visibility = View.VISIBLE
        }
        if (viewMode.deviceInfo.iS4g) {
            binding.tvHpLte.visibility = View.VISIBLE
        }

        // Shows only the selected main panel in landscape before panel 0 is re-selected below.
        setHpRenderMode(currPtzIpc)
        // rlLavTalk was just made visible, so this single click hides the talk, PTZ, centre and
        // large scale panels until the user taps a panel.
        ipcClickEvent(0, true)
    }

    /**
     * Called by the host, possibly before the fragment is attached; the isAdded check keeps it
     * from reaching the view model through a detached fragment.
     */
    fun stopLive() {
        if (!isAdded) return
        viewMode.stopLive(false)
    }

    fun startLive() {
        if (!isAdded) return
        viewMode.startLive()
    }

    private fun dealRecordVideoingAndTalkingExit() {
        // 结束本地录像和 对讲
        if (isTalk) {
            // Each flag is cleared only after its own stop routine has run.
            endRecord()
            isTalk = !isTalk
        }
        if (isVideoRecord) {
            endVideoRecord()
            isVideoRecord = false
        }
    }

    /**
     * The 4G limit and the purchase labels are refreshed on every resume. Live restart and the
     * watch timeout apply only while the fragment is not hidden.
     */
    override fun onResume() {
        super.onResume()
        viewMode.query4GLimitSpeed()
        if (!isHidden) {
            // Recording never survives a pause, so the flag is cleared before the stream restarts.
            isVideoRecord = false
            if (isFirstCome) {
                isFirstCome = false
            } else {
                if(viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                    startLive()
                }
            }
            showDeviceTimeOut()
        }
        dealCloudHook()
        dealAiAlarmHook()
    }

    /**
     * All ten panels are released only when the binding was created, so an early destroy does not
     * inflate views.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(viewBingIsInit()) {
            binding.ipcVideoOne.release()
            binding.ipcVideoTwo.release()
            binding.ipcVideoThree.release()
            binding.ipcVideoFour.release()
            binding.ipcVideoFive.release()

            binding.ipcVideoOneHp.release()
            binding.ipcVideoTwoHp.release()
            binding.ipcVideoThreeHp.release()
            binding.ipcVideoFourHp.release()
            binding.ipcVideoFiveHp.release()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a visible live session is torn down: talk and recording end, the last frames are
        // cached and the stream stops.
        if (!isHidden && viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
            dealRecordVideoingAndTalkingExit()
            savePictureCache()
            stopLive()
        }
    }

    /**
     * Caches frames from panels one and two under the keys did and did + "1". The change event is
     * posted even when neither panel had an image.
     */
    private fun savePictureCache() {
        if (binding.ipcVideoOne.isHaveImage()) {
            val pic = binding.ipcVideoOne.bitmap
            val path: String = pic.saveToCache(viewMode.deviceInfo.did)
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, path)
        }
        if (binding.ipcVideoTwo.isHaveImage()) {
            val pic = binding.ipcVideoTwo.bitmap
            val path = pic.saveToCache(viewMode.deviceInfo.did + "1")
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, path)
        }
        EventBusUtil.getEventBus()
            .post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }

    /**
     * Portrait restores the order banners from the remembered flags, and the alarm banner only
     * when the cloud banner is hidden. Landscape hides both.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitView()
            binding.flCloudOrder.visibility = if (isOrderHint) View.VISIBLE else View.GONE
            binding.flAlarmOrder.visibility = if (isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        } else {
            binding.flCloudOrder.visibility = View.GONE
            binding.flAlarmOrder.visibility = View.GONE
            landscapeView()
        }

        // Reads the orientation after the layout change, so the tab bar follows the new
        // orientation.
        showTabBarUI(!requireActivity().isLandscape())

        binding.tvRecordVideo.bringToFront()
    }

    /**
     * Sets up the Hp mirrors and the bottom action bar. Each main renderer also feeds its Hp
     * panel's media, so one stream drives both.
     */
    private fun newLiveUI() {
        val devTyp = viewMode.deviceInfo.devType
        binding.ipcVideoOneHp.renderMode = DeviceUtil.renderMode(devTyp, 0)
        binding.ipcVideoTwoHp.renderMode = DeviceUtil.renderMode(devTyp, 1)
        binding.ipcVideoThreeHp.renderMode = DeviceUtil.renderMode(devTyp, 2)
        binding.ipcVideoFourHp.renderMode = DeviceUtil.renderMode(devTyp, 3)
        binding.ipcVideoFiveHp.renderMode = DeviceUtil.renderMode(devTyp, 4)
        // For fake-five types the renderers are registered again in this order, repeating what
        // initLiveView did.
        if (DeviceUtil.isXc00FakeFive(devTyp)) {
            viewMode.setLiveMediaInterfaceTwo(binding.ipcVideoTwo.getVideoRender())
            viewMode.setLiveMediaInterfaceThree(binding.ipcVideoThree.getVideoRender())
            viewMode.setLiveMediaInterfaceFour(binding.ipcVideoFour.getVideoRender())
            viewMode.setLiveMediaInterfaceFive(binding.ipcVideoFive.getVideoRender())
            viewMode.setLiveMediaInterface(binding.ipcVideoOne.getVideoRender())
        }
        binding.ipcVideoOne.getVideoRender()
            .onlyAddRenderBufferMedia(binding.ipcVideoOneHp.getVideoRender().getVideoMedia())
        binding.ipcVideoTwo.getVideoRender()
            .onlyAddRenderBufferMedia(binding.ipcVideoTwoHp.getVideoRender().getVideoMedia())
        binding.ipcVideoThree.getVideoRender()
            .onlyAddRenderBufferMedia(binding.ipcVideoThreeHp.getVideoRender().getVideoMedia())
        binding.ipcVideoFour.getVideoRender()
            .onlyAddRenderBufferMedia(binding.ipcVideoFourHp.getVideoRender().getVideoMedia())
        binding.ipcVideoFive.getVideoRender()
            .onlyAddRenderBufferMedia(binding.ipcVideoFiveHp.getVideoRender().getVideoMedia())
        // -1 shows all five main panels and hides frIpc in either orientation.
        setHpRenderMode(-1)
        // Rejects recording while offline. Starting needs both isVideoRecord false and an empty
        // time buffer; anything else stops recording.
        binding.rlBaseRecord.setOnClickListener {
            if (isOffLine) {
                val errorMsg = getString(R.string.device_offline)
                showErrorMsg(errorMsg)
                return@setOnClickListener
            }
            if (!isVideoRecord && recordTimeStringBuffer.isEmpty()) {
//                开始录制
                showRecordVideoStoragePermission()
            } else {
//                停止录制
                isVideoRecord = !isVideoRecord
                endVideoRecord()
            }
        }
        binding.rlBaseShot.setOnClickListener {
            showStoragePermission()
        }
        binding.rlBaseTalk.setOnClickListener {
            //录音
            if (!isTalk) {
                showRecordAudioDialog()
            } else {
                isTalk = !isTalk
                endRecord()
            }
        }
        binding.rlBaseVoice.setOnClickListener {
            //设置是否静音
            voiceAction(!isPlaySound)
        }
        // These set up the menu rows, flip, zoom and scale controls, and must run after the
        // renderers are linked above.
        initRvMenu()
        initCommonMenu()
        initFz()
        initZoomInfo()
        initIpcScaleUI()
    }

    /**
     * Horizontal row for menuList; GridDivider gets the item count so it can place its separators.
     */
    private fun initRvMenu() {
        binding.rvMenu.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = this@FiveLiveFragment.adapter
            addItemDecoration(GridDivider(requireContext()).apply {
                countLine = menuList.size
            })
            setHasFixedSize(true)
        }
    }

    /**
     * Clicks are dispatched by item icon, not position, because the optional calibration entry
     * shifts the positions.
     */
    private fun initCommonMenu() {
        binding.rvCommon.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = commonAdapter

        }
        commonAdapter.itemClickListener = object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                menu.apply {
                    // The scenes entry matches by ic_three_mode, its normalId, whichever mode is
                    // shown.
                    if (normalId == R.mipmap.ic_ptz) {
                        //云台
                        spPtzUIAction()
                    } else if (normalId == R.mipmap.ic_reversal) {
                        //翻转
                        videoFilpAction()
                    } else if (normalId == R.mipmap.ic_calibration) {
                        //自适应
                        showLoading()
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    } else if (normalId == R.mipmap.ic_light) {
                        //灯光
                        showLightDialog()
                    } else if (normalId == R.mipmap.ic_three_mode) {
                        switchLiveUI()
                    }
                }
            }

        }
        // The two page dots follow the last visible item: positions up to 3 light the first dot,
        // anything further lights the second.
        binding.rvCommon.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //横向的是查找最后一个可见item
                val lastVisiblePosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (lastVisiblePosition <= 3) {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                } else {
                    binding.vIndexOne.setBackgroundResource(R.drawable.shape_d9d9d9_oval)
                    binding.vIndexTwo.setBackgroundResource(R.drawable.shape_1bc7cf_oval)
                }
            }
        })
        // Page dots appear only when the row holds more than four items.
        binding.llIndex.visibility = if (commonList.size > 4) View.VISIBLE else View.GONE

    }

    /**
     * Posted so the relayout and data refresh run after the current layout changes are applied.
     */
    private fun resetRvCommon() {
        binding.rvCommon.post {
            binding.rvCommon.requestLayout()
            commonAdapter.notifyDataSetChanged()
        }
    }

    ////////////////////////////////////////    上下翻转功能     /////////////////////////////////////////

    private fun initFz() {
        //视频翻转状态改变
        viewMode.getVideoFlipLiveData.observe(this) {
            // Keeps the last known flip so that videoFilpAction can toggle it.
            videoFlipLiveData = it
        }
        //翻转数据回调
        viewMode.setVideoFlipLiveData.observe(this) {
            // After a flip is set, loading is hidden and the flip is queried again to update
            // videoFlipLiveData.
            hindLoading()
            viewMode.getVideoFlip()
        }
        //初始化翻转状态
        viewMode.getVideoFlip()
    }

    /**
     * 上下翻转
     */
    private fun videoFilpAction() {
        // Toggles between 3 and 0. Loading stays up until setVideoFlipLiveData fires.
        showLoading()
        //翻转数据设置
        val flip = if (videoFlipLiveData == 3) 0 else 3
        viewMode.setVideoFlip(flip)
    }

    ////////////////////////////////////////    方向功能     /////////////////////////////////////////

    /**
     * 显示或隐藏云台控制面板
     */
    private fun spPtzUIAction() {
        // Opens or closes the PTZ panel over the menus. The panel height equals the bottom menu
        // height minus the action bar and 2dp, so the action bar stays visible.
        if (binding.flPtzLayout.visibility == View.GONE) {
            binding.flPtzLayout.visibility = View.VISIBLE
            //设置云台界面高度
            binding.flPtzLayout.apply {
                val params = layoutParams as FrameLayout.LayoutParams
                params.height =
                    binding.llBottomMenuLayout.height - binding.llBase.height - Screen.dip2px(
                        requireActivity(),
                        2f
                    )
                layoutParams = params
            }
        } else {
            binding.flPtzLayout.visibility = View.GONE
        }
        //设置云台是否可用
        ptzEnable(liveOnline)
    }

    ///////////////////////////////////////// 切换分屏创建渲染  /////////////////////////////////////////

    private fun setHpRenderMode(index: Int) {
        // In portrait all panels are shown (-1); in landscape only the selected one
        val currentSelect = if (requireActivity().isLandscape) index else -1
        // Each visible panel is raised, so the selected panel is drawn above the others that share
        // the frame.
        binding.ipcVideoOne.apply {
            visibility = if (currentSelect == 0 || currentSelect == -1) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.ipcVideoTwo.apply {
            visibility = if (currentSelect == 1 || currentSelect == -1) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.ipcVideoThree.apply {
            visibility = if (currentSelect == 2 || currentSelect == -1) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.ipcVideoFour.apply {
            visibility = if (currentSelect == 3 || currentSelect == -1) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.ipcVideoFive.apply {
            visibility = if (currentSelect == 4 || currentSelect == -1) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        // frIpc, which holds the Hp thumbnails, is shown only in landscape with a real panel
        // index.
        binding.frIpc.apply {
            visibility = if (currentSelect == -1 || !requireActivity().isLandscape) {
                View.GONE
            } else {
                View.VISIBLE
            }
            if (requireActivity().isLandscape) {
                bringToFront()
            }
        }
    }

    /**
     * Portrait shows the bottom menus and tabs. Landscape shows the Hp PTZ panel and the thumbnail
     * column instead.
     */
    private fun showTabBarUI(show: Boolean) {
        binding.llBottomMenuLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.llTab.visibility = if (show) View.VISIBLE else View.GONE
        binding.rlHpPtzLayout.visibility = if (!show) View.VISIBLE else View.GONE
        binding.rlHpPtzLayout.bringToFront()
        binding.frIpc.visibility = if (show) View.GONE else View.VISIBLE
        binding.frIpc.bringToFront()
    }

    /** 打开高电模式*/

    private fun openHpMode(open: Boolean) {
        // true when entering landscape, false when leaving it. It resizes the video container,
        // sets Hp double-tap scaling and the tab bar, and positions frIpc after the next layout.
        binding.flPtzLayout.visibility = View.GONE

        // The container's parent must be a LinearLayout, or this cast fails.
        val params = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams

        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = if (open) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        binding.frVideoContainerLayout.layoutParams = params

        // 高功率模式下关闭双击缩放
        binding.ipcVideoOneHp.setEnableDoubleScale(!open)
        binding.ipcVideoTwoHp.setEnableDoubleScale(!open)
        binding.ipcVideoThreeHp.setEnableDoubleScale(!open)
        binding.ipcVideoFourHp.setEnableDoubleScale(!open)
        binding.ipcVideoFiveHp.setEnableDoubleScale(!open)

        //高功率模式下隐藏tab
        binding.llTab.visibility = if (!open) View.VISIBLE else View.GONE

        // Posted because switchArrowHeight reads llArrowHp.height, which is known only after a
        // layout pass.
        binding.llArrowHp.post {
            val frIpc = binding.frIpc

            val params2 = frIpc.layoutParams as FrameLayout.LayoutParams
            if (open) {
                params2.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                params2.rightMargin = Screen.dip2px(requireActivity(), 20f)
            } else {
                params2.gravity = Gravity.NO_GRAVITY
                params2.rightMargin = 0
            }
            // In landscape frIpc is a 160dp column centred on the right; in portrait it fills the
            // width and wraps content.
            params2.width =
                if (open) Screen.dip2px(requireActivity(), 160f) else ViewGroup.LayoutParams.MATCH_PARENT
            params2.height =
                if (open) switchArrowHeight() else ViewGroup.LayoutParams.WRAP_CONTENT
            frIpc.layoutParams = params2

            frIpc.bringToFront()
            binding.llLoading.bringToFront()
            binding.llKbsLayout.bringToFront()
            binding.llBatteryLteLayout.bringToFront()
            // Dragging of the video scroll view is enabled only in landscape.
            binding.nsVideo.setDragEnable(open)
        }
        binding.llArrowHp.visibility = if (open) View.VISIBLE else View.GONE
        binding.llArrowHp.setOnClickListener { arrowHp(!isArrowHp) }
        // Landscape starts with the thumbnails shown. In portrait, arrowHp changes only the arrow
        // text and icon.
        arrowHp(!open)
        // The common row is re-laid out because its container size changed.
        resetRvCommon()

        // 限速处理
        showLteBuyUI()
        showIpcZoom()
    }

    /**隐藏箭头*/

    private fun arrowHp(hide: Boolean) {
        // hide true collapses the thumbnails. The text, the arrow image and, in landscape, the
        // thumbnail visibility and arrow position all follow the flag.
        isArrowHp = hide
        binding.tvArrowHp.text =
            if (hide) getString(R.string.show_screen) else getString(R.string.hide_screen)
        Glide.with(binding.ivArrowHp.context)
            .load(if (hide) R.mipmap.ic_arrow_down else R.mipmap.ic_arrow_up).into(binding.ivArrowHp)


        if (requireActivity().isLandscape()) {
            binding.ipcVideoOneHp.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoTwoHp.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoThreeHp.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoFourHp.visibility = if (hide) View.GONE else View.VISIBLE
            // switchArrowHp then re-hides panels three and five outside five-view mode, whatever
            // the flag says.
            binding.ipcVideoFiveHp.visibility = if (!hide) View.VISIBLE else View.GONE
            switchArrowHp()
            val llArrowHp = binding.llArrowHp
            val params = llArrowHp.layoutParams as FrameLayout.LayoutParams
            // Collapsed, the arrow sits at the top; expanded, at the bottom of its area below the
            // thumbnails.
            if (hide) {
                params.gravity = Gravity.TOP
            } else {
                params.gravity = Gravity.BOTTOM
            }
            llArrowHp.layoutParams = params
        }
    }

    /**显示光控设置*/

    private fun showLightDialog() {
        // Nothing opens until the view model holds a light mode object.
        val set = viewMode.lightModeType ?: return
        LightSettingDialog(requireContext()).apply {
            setLightMode(set.mode) // 默认显示模式
            setIsOpenDmLight(set.isOpenDimLight)
            setIsSupportDmLight(set.supportDimLight)
            setResultListener { mode, isOpenDmLight ->
                showLoading()
                // The dim-light choice is sent as 1 or 0 with the chosen mode. Mode 1 also sends a
                // second setLightMode(1, -0x80).
                viewMode.setLightMode(mode, if (isOpenDmLight) 1 else 0)
                if (mode == 1) viewMode.setLightMode(1, (-0x80).toByte())
            }
            setOnCheckChangeListener { _, isChecked ->
                viewMode.setLightMode(set.mode, if (isChecked) (-0x7f).toByte() else (-0x80).toByte())
            }
        }.show()
    }

    /**
     * Nothing happens until the 4G limit state is known. Afterwards the throttling banner follows
     * it and is raised above the panels.
     */
    private fun showLteBuyUI() {
        // 是否4g限速
        val value = viewMode.limit4gStateLiveData.value ?: return
        binding.iLteLaggingLayout.root.visibility = if (value) View.VISIBLE else View.GONE
        binding.iLteLaggingLayout.root.bringToFront()
    }

    /** 录像时间显示*/

    private fun resetRecordTimeUI() {
        // The cast needs a FrameLayout parent. Landscape centres the label 50dp from the top;
        // portrait puts it bottom-left, 44dp up and 20dp in.
        val recordVideoParams =
            binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        if (requireActivity().isLandscape()) {
            recordVideoParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            recordVideoParams.topMargin = Screen.dip2px(requireContext(), 50f)
            recordVideoParams.bottomMargin = Screen.dip2px(requireContext(), 0f)
            recordVideoParams.leftMargin = Screen.dip2px(requireContext(), 0f)
        } else {
            recordVideoParams.gravity = Gravity.START or Gravity.BOTTOM
            recordVideoParams.topMargin = Screen.dip2px(requireContext(), 0f)
            recordVideoParams.bottomMargin = Screen.dip2px(requireContext(), 44f)
            recordVideoParams.leftMargin = Screen.dip2px(requireContext(), 20f)
        }
        binding.tvRecordVideo.layoutParams = recordVideoParams
        binding.tvRecordVideo.bringToFront()
    }

    /**
     * iScale and iScaleBig start on panel one and iScaleHp on its mirror. Long/short-focal devices
     * start with the scale controls hidden.
     */
    private fun initIpcScaleUI() {
        bindIpcScale(binding.iScale, binding.ipcVideoOne)
        bindIpcScale(binding.iScaleHp, binding.ipcVideoOneHp)
        bindIpcScale(binding.iScaleBig, binding.ipcVideoOne)
        showIpcScale(!DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType))
    }

    /**
     * Binds a scale control set to one panel: buttons step or reset the scale, and the text shows
     * the scale. A scale above 5 swaps the text for the reset button.
     */
    private fun bindIpcScale(scaleLayout: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        with(scaleLayout) {
            ivZoomAdd.setOnClickListener { ipc.addScale() }
            ivZoomCut.setOnClickListener { ipc.cutScale() }
            ivZoomReset.setOnClickListener { ipc.resetScale() }
            // Detaches the global-layout listener from the previously bound panel, so rebinding
            // does not pile up listeners.
            scaleLayoutListeners.remove(scaleLayout)?.let { (oldIpc, oldListener) ->
                oldIpc.viewTreeObserver.removeOnGlobalLayoutListener(oldListener)
            }
            val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                // The layout listener keeps the label right after layout changes, while the scale
                // listener below handles live gestures.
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
            ipc.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            scaleLayoutListeners[scaleLayout] = ipc to layoutListener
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
            // These touch listeners consume every event, so the click listeners set above on
            // ivZoomAdd and ivZoomCut never fire; stepping comes only from the timer ticks while
            // the button is held.
            ivZoomAdd.touchAddVideo(ipc)
            ivZoomCut.touchCutVideo(ipc)
        }

    }

    /**按住放大视频*/
    private fun View.touchAddVideo(ipcVideoPanel: IPCVideoViewPanel) {
        // Pressing restarts the shared timer and calls addScaleAnimation on every tick; releasing
        // or cancelling stops it.
        setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { countdownSecond, _ -> ipcVideoPanel.addScaleAnimation() }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                -> touchZoomCountTime.cancel()
            }
            true
        }
    }

    /**按住缩小视频*/
    private fun View.touchCutVideo(ipcVideoPanel: IPCVideoViewPanel) {
        // Same as touchAddVideo but zooming out. Both share touchZoomCountTime, so a press on one
        // cancels a hold on the other.
        setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { countdownSecond, _ -> ipcVideoPanel.cutScaleAnimation() }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                -> touchZoomCountTime.cancel()
            }
            true
        }
    }

    private fun showIpcScale(show: Boolean = true) {
        // A local copy of currPtzIpc: 99 stands for panel 0 in landscape, and portrait always
        // counts as 0.
        var currPtzIpc = currPtzIpc
        if (requireActivity().isLandscape()) {
            if (currPtzIpc == 0) {
                currPtzIpc = 99
            }
        } else {
            currPtzIpc = 0
        }
        // Gesture-scale controls only apply without device zoom: not on long/short-focal types and
        // not once zoomInfo exists.
        val isShowZoom =
            show && !DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType) && zoomInfo == null
        // Portrait shows iScale; landscape shows iScaleHp only with panel 0 selected. For example,
        // panel 2 in landscape hides both.
        binding.iScale.root.visibility = if (currPtzIpc == 0 && isShowZoom) View.VISIBLE else View.GONE
        binding.iScaleHp.root.visibility = if (currPtzIpc == 99 && isShowZoom) View.VISIBLE else View.GONE
        ipcScaleLp()
        showIpcZoom()
    }

    /**
     * Applies the same bottom margin to all three scale sets, each checked against its own panel.
     */
    private fun ipcScaleLp() {
        binding.apply {
            ipcScaleLpConfig(iScale, ipcVideoOne)
            ipcScaleLpConfig(iScaleHp, ipcVideoOneHp)
            ipcScaleLpConfig(iScaleBig, ipcVideoOne)
        }
    }

    private fun ipcScaleLpConfig(
        scale: LiveScaleLayoutBinding,
        ipc: IPCVideoViewPanel
    ) {
        requireActivity().apply {
            val isLand = isLandscape()
            val lp = (scale.root.layoutParams as FrameLayout.LayoutParams).apply {
                // 10dp in portrait and 104dp in landscape, which keeps the controls clear of the
                // landscape bottom bar.
                bottomMargin = Screen.dip2px(requireContext(), if (isLand) 10f + 94f else 10f)
            }
            scale.root.layoutParams = lp
            // A scale set is raised only when its panel is visible, so it is not drawn over a
            // hidden panel.
            if (ipc.visibility == View.VISIBLE) {
                scale.root.bringToFront()
            }
        }
    }

    /**
     * Returns a window-space rectangle around the message button for the host. For example, at
     * (100, 2000) with a 200 x 80 button at 3x density: left 100, top 1920, right 455, bottom
     * 2015.
     */
    fun getShowBarViewLocal(): RectF {
        binding.apply {
            val location = IntArray(2)
            tvMessage.getLocationInWindow(location)
            val rectF = RectF()
            rectF.left = location[0].toFloat()
            rectF.top = location[1].toFloat() - tvMessage.height
            rectF.right = rectF.left + tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15f)
            rectF.bottom = location[1].toFloat() + Screen.dip2px(requireActivity(), 5f)
            return rectF
        }
    }

    /**
     * Restarts the watch countdown: five minutes for low-power devices and ten minutes for LTE
     * devices. The tick callback is attached after start and hands each tick to showTimeOutDialog.
     */
    private fun showDeviceTimeOut() {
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
                countTimeLook.call { time, timeUnit ->
                    showTimeOutDialog(time)
                }
            }
        }
    }

    /**
     * A negative value cancels the countdown. 300 for low-power devices disconnects; 600 for LTE
     * devices stops the stream. Both show a dialog that closes the activity from either button and
     * mark liveTimeOutData.
     */
    private fun showTimeOutDialog(time: Long) {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                if (time < 0) {
                    countTimeLook.cancel()
                } else if (time == 5 * 60L) {
                    // While hidden, the method returns before cancelling, so the countdown keeps
                    // running.
                    if (isHidden)
                        return
                    countTimeLook.cancel()
                    showConfirmDialog(
                        getString(R.string.live_time_out_tip),
                        cancelListener = { requireActivity().finish() },
                        sureListener = { requireActivity().finish() },
                        colorId = R.color.color_999999
                    )
                    viewMode.disConnect()
                    viewMode.liveTimeOutData.value = true
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                if (time < 0) {
                    countTimeLook.cancel()
                } else if (time == 10 * 60L) {
                    if (isHidden)
                        return
                    countTimeLook.cancel()
                    showConfirmDialog(
                        getString(R.string.you_see_more_ten),
                        cancelListener = { requireActivity().finish() },
                        sureListener = { requireActivity().finish() },
                        colorId = R.color.color_999999
                    )
                    viewMode.stopLive()
                    viewMode.liveTimeOutData.value = true
                }
            }
        }
    }

    /**
     * Hiding runs closeTimeout and endVideoRecord. Showing restarts the countdown and may show an
     * ad popup.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 是否被隐藏,hidden值为true，说明隐藏,false为显示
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
     * Shows at most one live-page ad popup for this device, and only when the per-device gate
     * allows it and the fragment is not hidden. Any exception during the scan is caught and
     * printed.
     */
    fun dealAdConfigList() {
        try {
            if (DeviceInfoSp.getAdPopupsPeriorShow(
                    viewMode.deviceInfo.did,
                    "live"
                ) && !isHidden && advListData != null
            ) {
                for (it in advListData!!) {
                    // Entries without live ads are skipped, as are ads for other devices or with
                    // no end time.
                    if (it.liveList.isNullOrEmpty()) continue
                    for (i in it.liveList) {
                        if (i.did != viewMode.deviceInfo.did ||
                            i.endTime.isNullOrEmpty()
                        ) continue
                        // endTime is in seconds; it is converted to milliseconds and formatted
                        // before being compared with the current time.
                        val endTime = (i.endTime.toLong() * 1000L).toYYYYMMDD_HHMMSS()
                        val comparePlayTime = compareTimesByTimestamp(getCurrentTime(), endTime)
                        val key = i.advId.toString() + "_" + i.did
                        // Cloud and AI-alarm purchase links are skipped when the device does not
                        // support that service.
                        if ((i.openType == 1 && i.goUrl.contains("/cloudstorge/birds/suit") && !viewMode.deviceInfo.isSupportCloud())
                            || (i.openType == 1 && i.goUrl.contains("/cloudstorge/birds/intelligentAlarm") && !viewMode.deviceInfo.isSupportAiAlarm())
                        ) continue
                        // Needs marketType 1, an ad still within its end time, and the per-ad
                        // total and interval limits from DeviceInfoSp.
                        if (i.marketType == 1 && comparePlayTime &&
                            DeviceInfoSp.getAdPopupsConditionShow(
                                key,
                                "live",
                                i.popUpsTotal,
                                i.popUpsInterval
                            )
                        ) {
                            AdConfigDialog(requireContext()).apply {
                                advData = i
                                deviceInfo = viewMode.deviceInfo
                                activity = requireActivity()
                                fromType = 3
                            }.show()
                            // After showing, the ad's count and the per-device gate are both
                            // recorded, so the popup is not repeated right away.
                            DeviceInfoSp.setAdPopupsConditionShow(
                                key,
                                "live"
                            )
                            DeviceInfoSp.setAdPopupsPeriorShow(
                                viewMode.deviceInfo.did,
                                "live",
                                false
                            )
                            // Ends the whole scan, so no later advListData entry is shown.
                            return
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Leaving the foreground ends the watch countdown through closeTimeout.
     */
    override fun onStop() {
        super.onStop()
        closeTimeout()
    }

    /**
     * Low-power devices pass -300, which only cancels the countdown. LTE devices pass 600, which
     * matches the ten-minute branch and, unless hidden, shows the timeout dialog and stops the
     * stream.
     */
    private fun closeTimeout() {
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            showTimeOutDialog(LowTime)
        } else if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            showTimeOutDialog(LteTime)
        }
    }

    private fun initZoomInfo() {
        binding.apply {
            // Keeps the zoom freeze-frame image the same size as panel one. Layout params are set
            // only on a change, because each set asks for another layout pass.
            ipcVideoOne.viewTreeObserver.addOnGlobalLayoutListener {
                // Set only on a change: each set asks for one more layout pass.
                if (ivVideoPanelOne.layoutParams.width != ipcVideoOne.width || ivVideoPanelOne.layoutParams.height != ipcVideoOne.height)
                ivVideoPanelOne.layoutParams =
                    (ivVideoPanelOne.layoutParams as FrameLayout.LayoutParams).apply {
                        width = ipcVideoOne.width
                        height = ipcVideoOne.height
                    }
            }
            //长短焦设置
            viewMode.getZoomInfoLiveData.observe(this@FiveLiveFragment) {
                // Only the first zoom entry is used, and every array is indexed by
                // viewMode.nowChannel.
                zoomInfo = it.zoomInfoList[0]
                if (zoomInfo == null) return@observe
                //是否支持
                if (zoomInfo!!.zoomChn[viewMode.nowChannel] != (-1).toByte()) {
                    // View.VISIBLE is 0, so iZoom shows only while currPtzIpc is 0. Supported zoom
                    // also turns off pinch scaling on panel one and hides the scale controls.
                    iZoom.root.visibility =
                        if (currPtzIpc == View.VISIBLE) View.VISIBLE else View.GONE
                    //长短焦
                    ipcVideoOne.enableGestureScale = false
                    showIpcZoom()
                    showIpcScale(false)
                }
                //是否已经变焦
                isZoomFlexed = zoomInfo!!.zoomFlexed[viewMode.nowChannel] > 0
                // A reported step of 1 is stored as 0. maxZoomNum becomes zoomMaxNum * 2 - 1; for
                // example, 3 gives 5. The panel scale and label are then set from the step.
                if (isZoomFlexed) {
                    currentZoomNum = zoomInfo!!.zoomNum[viewMode.nowChannel].toInt()
                    maxZoomNum = zoomInfo!!.zoomMaxNum[viewMode.nowChannel] * 2 - 1
                    if (currentZoomNum == 1)
                        currentZoomNum = 0
                    startZoomCountTime()
                    setCurrentZoomNum()
                }
                LogUtils.e(
                    "获取长短变焦  " +
                            "videoChn：${zoomInfo!!.videoChn}" +
                            " zoomChn：${zoomInfo!!.zoomChn[viewMode.nowChannel]}" +
                            " zoomNum：${zoomInfo!!.zoomNum[viewMode.nowChannel]}" +
                            " MaxNum：${zoomInfo!!.zoomMaxNum[viewMode.nowChannel]}"
                )
            }
            viewMode.setZoomInfoLiveData.observe(this@FiveLiveFragment) {
            }
            // Handles the first shot result only: it saves the snapshot and then replaces the
            // callback with one that returns null.
            ipcVideoOne.setShotCallBack {
                runOnUI {
                    saveVideoSnapshot(it)
                    this@FiveLiveFragment.binding.ipcVideoOne.setShotCallBack { null }
                }
            }
            //默认初始化的时候成像显示
            iZoom.ivZoomAdd.videoZoomAdd()
            // The portrait, small-window and landscape zoom sets all get the same hold-to-step and
            // reset handlers.
            iZoom.ivZoomCut.videoZoomMinus()
            iZoom.ivZoomReset.videoZoomReset()
            //小窗
            iSpZoom.root.setBackgroundResource(R.drawable.shape_4d000000_30)
            iSpZoom.ivZoomAdd.videoZoomAdd()
            iSpZoom.ivZoomCut.videoZoomMinus()
            iSpZoom.ivZoomReset.videoZoomReset()
            //折叠态
            iHpZoom.ivZoomAdd.videoZoomAdd()
            iHpZoom.ivZoomCut.videoZoomMinus()
            iHpZoom.ivZoomReset.videoZoomReset()
        }
    }

    /**
     * 镜头更改
     */
    private fun zoomAdd(){
        // Steps only when the device reports that the zoom has been moved (isZoomFlexed).
        if (isZoomFlexed) {
            setAddLengthZoom()
        }
    }

    private fun zoomMinus(){
        if (isZoomFlexed) {
            setMinusLengthZoom()
        }
    }

    /**
     * ZOOM相关事件
     */
    private fun View.videoZoomAdd(){
        // While the button is held, every tick of touchCountTIme calls zoomAdd; releasing or
        // cancelling stops it. Returning true also keeps any click listener on this view from
        // firing.
        setOnTouchListener { view, event ->
            when (event?.action) {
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

    /**
     * Same as videoZoomAdd but each tick calls zoomMinus.
     */
    private fun View.videoZoomMinus(){
        setOnTouchListener { view, event ->
            when (event?.action) {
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

    private fun View.videoZoomReset(){
        // Reset jumps to the device maximum when at or above it, and to 0 otherwise. For example,
        // with zoomMaxNum 3: step 4 gives 3, and step 2 gives 0.
        setOnClickListener {
            if (isZoomFlexed) {
                zoomInfo?.run{
                    if (currentZoomNum >= zoomMaxNum[viewMode.nowChannel]) {
                        currentZoomNum = zoomMaxNum[viewMode.nowChannel].toInt()
                    }else{
                        currentZoomNum = 0
                    }
                    // The reset step is sent to the device, then panel one's digital scale is
                    // reset and the multiplier label is shown.
                    this@FiveLiveFragment.viewMode.setZoomInfo(videoChn,viewMode.nowChannel.toByte(),currentZoomNum.toByte(),0)
                    binding.ipcVideoOne.resetScale(true)
                    startZoomCountTime()
                }
            }
        }
    }

    /**
     * Maps the step to panel one's digital scale with device maximum m. Steps above m use 1 + (n -
     * m) × 0.25, steps 1 to m - 1 use 1 + n × 0.25, and steps 0 and m reset. With m = 3: step 2
     * gives 1.5, 3 gives 1 and 5 gives 1.5.
     */
    private fun setCurrentZoomNum() {
        zoomInfo?.run {
            if (currentZoomNum > this.zoomMaxNum[viewMode.nowChannel]){
                val i = (currentZoomNum - this.zoomMaxNum[viewMode.nowChannel])
                binding.ipcVideoOne.setScale(1f + i * 0.25f)
            } else if (currentZoomNum >= 1 && currentZoomNum < this.zoomMaxNum[viewMode.nowChannel]) {
                binding.ipcVideoOne.setScale(1f + currentZoomNum * 0.25f)
            } else {
                binding.ipcVideoOne.resetScale()
            }
        }
    }

    private fun setAddLengthZoom() {
        zoomInfo?.run {
            // Refuses while a lens switch is pending (isSwitchZoom above 0).
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(R.string.live_screen_loading))
                return@run
            }

            // This local maxZoomNum is the device maximum and shadows the field; the field,
            // reached through this@FiveLiveFragment, is the step ceiling.
            val maxZoomNum = this.zoomMaxNum[viewMode.nowChannel]
            if (currentZoomNum == this@FiveLiveFragment.maxZoomNum) {
                showSuccessMsg(getString(R.string.live_screen_maximum))
            } else {
                // With device maximum 3 and ceiling 5: steps 1 and 2 animate the scale, step 3
                // switches lens, and steps 4 and 5 animate again.
                if (currentZoomNum < this@FiveLiveFragment.maxZoomNum) {
                    currentZoomNum += 1
                }
                // Reaching the device maximum sends it, marks the switch and freezes the current
                // frame over the panel.
                if (currentZoomNum == maxZoomNum.toInt()) {
                    isSwitchZoom = 1
                    this@FiveLiveFragment.viewMode.setZoomInfo(
                        videoChn,
                        viewMode.nowChannel.toByte(),
                        maxZoomNum,
                        0
                    )
                    switchLengthZoomSecalXy()
                } else {
                    this@FiveLiveFragment.viewMode.setZoomInfo(
                        videoChn,
                        viewMode.nowChannel.toByte(),
                        currentZoomNum.toByte(),
                        0
                    )
                    setLengthZoomSecalXy(true)
                }
            }
        }
    }

    /**
     * Mirror of setAddLengthZoom. Stepping down to device maximum minus 1 sends step 1 and freezes
     * the frame. For example, with maximum 3, going from 3 to 2 switches lens.
     */
    private fun setMinusLengthZoom() {
        zoomInfo?.run {
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(R.string.live_screen_loading))
                return@run
            }

            if (currentZoomNum == 0) {
                showSuccessMsg(getString(R.string.live_screen_minimum))
            } else {
                if (currentZoomNum > 0) {
                    currentZoomNum -= 1
                }
                val maxZoomNum = this.zoomMaxNum[viewMode.nowChannel]
                if (currentZoomNum == (maxZoomNum - 1).toInt()) {
                    isSwitchZoom = 2
                    this@FiveLiveFragment.viewMode.setZoomInfo(
                        videoChn,
                        viewMode.nowChannel.toByte(),
                        1,
                        0
                    )
                    switchLengthZoomSecalXy()
                } else {
                    this@FiveLiveFragment.viewMode.setZoomInfo(
                        videoChn,
                        viewMode.nowChannel.toByte(),
                        currentZoomNum.toByte(),
                        0
                    )
                    setLengthZoomSecalXy(false)
                }
            }
        }
    }

    /**
     * Shows the multiplier label, then animates panel one's scale. Channels 0 and 1 both use panel
     * one; other channels get no animation.
     */
    private fun setLengthZoomSecalXy(isAdd: Boolean) {
        startZoomCountTime()
        when(viewMode.nowChannel){
            0->{
                val videoPanel = binding.ipcVideoOne
                val iv_video_panel = binding.ivVideoPanelOne
                setDeviceZoomScaleXy(videoPanel,iv_video_panel,isAdd)
            }
            1->{
                val videoPanel = binding.ipcVideoOne
                val iv_video_panel = binding.ivVideoPanelOne
                setDeviceZoomScaleXy(videoPanel,iv_video_panel,isAdd)
            }
            else->{}
        }
    }

    /**
     * Captures the scaled panel into ivVideoPanelOne and shows it, so the lens switch does not
     * show the jump in the video.
     */
    private fun switchLengthZoomSecalXy() {
        startZoomCountTime()
        val bitmap = binding.ipcVideoOne.captureScaledView()
        binding.ivVideoPanelOne.setImageBitmap(bitmap)
        binding.ivVideoPanelOne.visibility=View.VISIBLE
    }

    /**
     * After 50ms the scale moves by 0.1 every 50ms toward 2.5 when zooming in or 1 when zooming
     * out. The clamps make the end value exact, so the != checks below can stop the loop; from 1.0
     * zooming in takes 15 steps.
     */
    private fun setDeviceZoomScaleXy(videoPanel:IPCVideoViewPanel,iv_video_panel:ImageView,isAdd: Boolean){
        val delayMillis = Ref.IntRef().apply {
            element = 1000
        }
        videoPanel.postDelayed(
            object : Runnable {
                override fun run() {
                    val secal = videoPanel.getScale()
                    if (isAdd) {
                        videoPanel.setScale(if ((secal  + 0.1f) > 2.5f) 2.5f else (secal+ 0.1f))
                    } else {
                        videoPanel.setScale(if ((secal - 0.1f) <= 1f) 1f else secal-0.1f)
                    }

                    // Below the field maximum the animation keeps going until the scale reaches
                    // 2.5 when zooming in or 1 when zooming out. At the maximum it keeps going
                    // until the scale is exactly 2.5.
                    if (currentZoomNum < maxZoomNum && videoPanel.getScale() != (if (isAdd) 2.5f else 1f)) {
                        delayMillis.element = 50
                        videoPanel.postDelayed(this, delayMillis.element.toLong())
                    } else {
                        // At the step ceiling only zooming toward 2.5 continues; a zoom-out frame
                        // that reaches 1 at the ceiling stops.
                        if ((currentZoomNum == maxZoomNum) && videoPanel.getScale() != 2.5f) {
                            delayMillis.element = 50
                            videoPanel.postDelayed(this, delayMillis.element.toLong())
                        }
                    }

                }
            },
            50L
        )
    }

    /**
     * Shows the multiplier as step × cloud factor; a factor of 0 or below becomes 10. For example,
     * step 3 shows "30x", and step 0 always shows "1x".
     */
    private fun startZoomCountTime(){
        zoomInfo?.run {
            var secal = DeviceInfoSp.getDeviceConfigOnCloud(viewMode.deviceInfo.did)
            if (secal <= 0) {
                secal = 10
            }
            if (currentZoomNum == 0) {
                binding.tvZoomScale.setText("1x")
            } else {
                binding.tvZoomScale.setText((currentZoomNum * secal).toString() + "x")
            }
            zoomCountTime.cancel()
            binding.tvZoomScale.visibility=View.VISIBLE
            zoomCountTime.call { t, _ ->
                    when (t.toInt()) {
                        3 -> {
                            binding.tvZoomScale.visibility=View.GONE
                        }

                        else -> {}
                    }
                }
            zoomCountTime.start()
        }
    }

    /**
     * ZOOM结束
     */
    /**
     * 根据横竖屏隐藏和开启缩放
     */
    private fun showIpcZoom() {
        // llBatteryLteLayout being visible counts as live mode here. iSpZoom shows in portrait
        // with zoom info; iHpZoom shows in landscape with zoom info while rlLavTalk is visible.
        val isLand = requireActivity().isLandscape()
        val isLiveMode=binding.llBatteryLteLayout.visibility==View.VISIBLE;
        binding.iSpZoom.root.visibility = if (isLand || zoomInfo == null||!isLiveMode) View.GONE else View.VISIBLE
        binding.iHpZoom.root.visibility = if (isLand && (zoomInfo != null)&&isLiveMode&&binding.rlLavTalk.visibility==View.VISIBLE) View.VISIBLE else View.GONE
        binding.flHpZoom.bringToFront()
    }

    /**
     * Only counts above 50 open the AI message count dialog.
     */
    private fun aiCheckMsgdialog(count: Int){
        if(count>50){
            val aiDialog = AiAlarmMsgCountDialog(requireContext())
            aiDialog.setDeviceInfo(viewMode.deviceInfo)
            aiDialog.setMsgCount(count)
            aiDialog.show()
        }
    }

    /**
     * Three-view mode shows no OSD time on the smaller panels.
     */
    private fun filterOsd(osd: String): String {
        return if (isFiveMode) {
            osd
        } else {
            ""
        }
    }

    /**
     *  UI切换
     */
    private fun switchLiveUI(isClick: Boolean=true) {
        // A click flips the mode; isClick false re-applies the current one. For example, five-view
        // with a click goes to three-view, and without a click it stays five-view.
        if (if(isClick) !isFiveMode else isFiveMode) {
            switchToFiveMode()
        } else {
            switchToThreeMode()
        }
    }

    private fun switchToFiveMode(){
        // Re-posts the current OSD value, or "", so the observer refills the panels for five-view
        // mode. The three-view expand listener is cleared.
        viewMode.osdTimeStr.postValue(viewMode.osdTimeStr.value?:"")
        switchToFiveLive(true,false)
        binding.llThree.setOnClickListener{}
    }

    private fun switchToThreeMode(hpThreeMode:Boolean=false){
        // Blanks the OSD, starts collapsed, and makes llThree toggle between the collapsed and
        // expanded three-view layouts. The portrait PTZ panel is closed whenever llThree is
        // tapped.
        viewMode.osdTimeStr.value = ""
        isThreeExpandMode=false
        switchToFiveLive(false,hpThreeMode)
        binding.llThree.setOnClickListener {
            isThreeExpandMode=!isThreeExpandMode
            switchToFiveLive(false,isThreeExpandMode)

            if(binding.flPtzLayout.visibility==View.VISIBLE){
                binding.flPtzLayout.visibility=View.GONE
            }
        }
    }

    /**
     * Applies mode (true for five-view) and the expanded three-view flag to the portrait geometry,
     * the render modes of panels two to four, the scenes label, the OSD and the PTZ selection.
     */
    private fun switchToFiveLive(mode: Boolean, hp: Boolean) {
        isFiveMode = mode
        val isThreeViewVisible = !(isFiveMode || isLandscape(requireActivity()))
        binding.llThree.visibility = if (isThreeViewVisible) View.VISIBLE else View.GONE
        // Three-view passes reverseRender to DeviceUtil.renderMode for panels two to four,
        // portrait and Hp alike.
        val reverseRender = !isFiveMode
        val devType = viewMode.deviceInfo.devType

        binding.ipcVideoTwo.renderMode = DeviceUtil.renderMode(devType, 1, false, reverseRender)
        binding.ipcVideoThree.renderMode = DeviceUtil.renderMode(devType, 2, false, reverseRender)
        binding.ipcVideoFour.renderMode = DeviceUtil.renderMode(devType, 3, false, reverseRender)

        binding.ipcVideoTwoHp.renderMode = DeviceUtil.renderMode(devType, 1, false, reverseRender)
        binding.ipcVideoThreeHp.renderMode = DeviceUtil.renderMode(devType, 2, false, reverseRender)
        binding.ipcVideoFourHp.renderMode = DeviceUtil.renderMode(devType, 3, false, reverseRender)

        val wSize = Screen.getWindowSize(requireContext())
        // With a 1080px window: baseHao is 607.5. Five-view gives 540 x 303.75 tiles at top 607.5;
        // expanded three-view gives full-width 607.5-tall tiles, the second at top 1215.
        val baseHao = wSize.width * 9f / 16f
        val targetView: Number = (if (isFiveMode) (wSize.width / 2) * 9f / 16f else baseHao)
        val targetWidth: Number = (if (isFiveMode) wSize.width / 2 else wSize.width)
        val targetViewTop: Number = (if (isFiveMode) baseHao else baseHao * 2)
        // Five-view mode or the hp three-view style
        if (isFiveMode or hp) {
            // Five-view or expanded three-view: panel two is placed below the big panel and panel
            // three at targetViewTop on the right.
            binding.ipcVideoTwo.apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.width = targetWidth.toInt()
                lp.height = targetView.toInt()
                lp.topMargin = baseHao.toInt()
                lp.gravity = Gravity.START
                lp.leftMargin = 0
                lp.bottomMargin = 0
                this.layoutParams = lp
            }
            binding.ipcVideoThree.apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.width = targetWidth.toInt()
                lp.height = targetView.toInt()
                lp.topMargin = targetViewTop.toInt()
                lp.gravity = Gravity.END
                lp.leftMargin = 0
                lp.bottomMargin = 0
                this.layoutParams = lp
            }
            // four
            if (isFiveMode) {
                binding.ipcVideoFour.apply {
                    val lp = layoutParams as FrameLayout.LayoutParams
                    lp.width = wSize.width / 2
                    lp.height = targetView.toInt()
                    lp.topMargin = baseHao.toInt() + targetView.toInt()
                    lp.gravity = Gravity.START
                    lp.leftMargin = 0
                    lp.bottomMargin = 0
                    this.layoutParams = lp
                }
            } else {
                // Expanded three-view puts panel four at panel three's slot. Panel three is
                // transparent in three-view mode, so panel four is the one seen there.
                binding.ipcVideoFour.apply {
                    val lp = layoutParams as FrameLayout.LayoutParams
                    lp.width = targetWidth.toInt()
                    lp.height = targetView.toInt()
                    lp.topMargin = targetViewTop.toInt()
                    lp.gravity = Gravity.END
                    lp.leftMargin = 0
                    lp.bottomMargin = 0
                    this.layoutParams = lp
                }
            }
        } else {
            // Collapsed three-view puts two, three and four as half-width tiles in one row; three
            // and four overlap on the right, and three is transparent.
            binding.ipcVideoTwo.apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.width = (wSize.width / 2)
                lp.height = (wSize.width / 2) * 9 / 16
                lp.topMargin = baseHao.toInt()
                lp.gravity = Gravity.START
                lp.leftMargin = 0
                lp.bottomMargin = 0
                this.layoutParams = lp
            }
            binding.ipcVideoThree.apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.width = (wSize.width / 2)
                lp.height = (wSize.width / 2) * 9 / 16
                lp.topMargin = baseHao.toInt()
                lp.gravity = Gravity.END
                lp.leftMargin = 0
                lp.bottomMargin = 0
                this.layoutParams = lp
            }
            binding.ipcVideoFour.apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.width = (wSize.width / 2)
                lp.height = (wSize.width / 2) * 9 / 16
                lp.topMargin = baseHao.toInt()
                lp.gravity = Gravity.END
                lp.leftMargin = 0
                lp.bottomMargin = 0
                this.layoutParams = lp
            }
        }
        // Panels three and five are hidden by alpha, not visibility, so their renderers keep their
        // views.
        binding.ipcVideoThree.alpha = if (isFiveMode) 1f else 0f
        // Outside five-view mode panel five is shrunk to 1px tall at top 1, on top of being
        // transparent.
        val fiveLiveViewTopNum: Number = if (isFiveMode) {
            baseHao + targetView.toFloat()
        } else {
            1
        }
        val fiveLiveViewHeightNum: Number = if (isFiveMode) {
            targetView
        } else {
            1
        }
        binding.ipcVideoFive.let {
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = fiveLiveViewHeightNum.toInt()
            layoutParams.topMargin = fiveLiveViewTopNum.toInt()
            it.layoutParams = layoutParams
            it.alpha = if (isFiveMode) 1F else 0F
        }
        // Refreshes the three-view labels, the banner visibility and the small PTZ panel for the
        // new mode.
        threeViewSetting()
        threeSmallPtz(binding.ivPtz.isSelected && isThreeExpandMode)
        // The scenes item shows its three-scene name when five-view mode is off.
        commonAdapter.refreshName(R.string.five_scenes, !isFiveMode)
        resetRvCommon()
        // Only views up to index 2 exist outside five-view mode
        if (!isFiveMode && currPtzIpc > 2) {
            // Panels three and four are hidden in three-view mode, so any selection above 2 falls
            // back to panel two (index 2).
            ipcClickEvent(2, true)
        }
    }

    /**
     * Updates the expand button text and icon. llThree is shown only in portrait three-view mode.
     * The purchase banner and common row are hidden while expanded.
     */
    private fun threeViewSetting() {
        if (isThreeExpandMode) {
            binding.tvThree.text = getString(R.string.close_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_retract)
        } else {
            binding.tvThree.text = getString(R.string.expend_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_expand)
        }

        binding.llThree.visibility = if (isFiveMode || isLandscape(requireActivity())) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Scrolling of the outer view is turned off whenever the layout changes.
        binding.qnScrollView.canScroll(false)

        binding.scBuy.root.visibility = if (isThreeExpandMode) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.llCommon.visibility = if (isThreeExpandMode) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Landscape always starts collapsed. Hp panel four stays visible, and panels three and five
     * follow five-view mode.
     */
    private fun switchLandscapeView() {
        isThreeExpandMode = false
        binding.ipcVideoFourHp.visibility = View.VISIBLE
        binding.ipcVideoThreeHp.visibility = if (isFiveMode) View.VISIBLE else View.GONE
        binding.ipcVideoFiveHp.visibility = if (!isFiveMode) View.GONE else View.VISIBLE
        binding.llThree.visibility = View.GONE
    }

    /**
     * Re-applies the current mode without toggling it.
     */
    private fun threePortraitView() {
        switchLiveUI(false)
    }

    /**
     * Outside five-view mode the Hp thumbnails for panels three and five stay hidden, even when
     * the arrow expands the column.
     */
    private fun switchArrowHp() {
        if (!isFiveMode) {
            binding.ipcVideoThreeHp.visibility = View.GONE
            binding.ipcVideoFiveHp.visibility = View.GONE
        }
    }

    /**
     * Column height is arrow height plus 3.6 thumbnail heights in five-view mode or 3.0 in
     * three-view mode. At 3x density with a 90px arrow: 90 + 3.6 × 270 = 1062, or 90 + 810 = 900.
     */
    private fun switchArrowHeight(): Int {
        val videoHeight = Screen.dip2px(requireActivity(), 160f) * 9 / 16
        val llArrowHeight = binding.llArrowHp.height
        return (videoHeight * (llArrowHeight / videoHeight
                .toFloat() + (if (isFiveMode) 3.6f else 3.0f))).toInt()
    }

    /**
     * The small PTZ toggle appears only in expanded three-view mode; tapping it flips its own
     * selection. The small pad is shown only when selected in that mode, and its touch listeners
     * are set again on every call.
     */
    private fun threeSmallPtz(show: Boolean) {
        binding.apply {
            rlBasePtz.visibility = if (!isFiveMode && isThreeExpandMode) View.VISIBLE else View.GONE
            rlBasePtz.setOnClickListener { threeSmallPtz(!binding.ivPtz.isSelected) }
            ivPtz.isSelected = show
            tvPtz.isSelected = show
            rlPtzSmall.visibility = if (show && !isFiveMode && isThreeExpandMode) {
                View.VISIBLE
            } else {
                View.GONE
            }
            rlPtzSmall.bringToFront()
            smallPtzInit()
        }
    }

    /**
     * The small pad sends the same direction codes as the full pads.
     */
    private fun smallPtzInit() {
        ptzAction(binding.ivPtzUpSmall, 1, R.mipmap.ic_ptz_up)
        ptzAction(binding.ivPtzDownSmall, 2, R.mipmap.ic_ptz_down)
        ptzAction(binding.ivPtzLeftSmall, 3, R.mipmap.ic_ptz_left)
        ptzAction(binding.ivPtzRightSmall, 6, R.mipmap.ic_ptz_right)
    }

    /**
     * Called from ptzEnable so that the small pad follows the same enable rules as the other pads.
     */
    private fun enableSmallPtz(enable: Boolean) {
        binding.ivPtzUpSmall.isEnabled = enable
        binding.ivPtzDownSmall.isEnabled = enable
        binding.ivPtzLeftSmall.isEnabled = enable
        binding.ivPtzRightSmall.isEnabled = enable
        binding.ivPtzBgSmall.isEnabled = enable
    }

    /**
     * Pressing sends direction ptz and shows the pressed image. Release or cancel sends 0 and
     * clears the image, so movement lasts only while the finger is down. Returning true consumes
     * all events, so no click listener on v fires.
     */
    private fun ptzAction(v: ImageView, ptz: Byte, iv: Int) {
        v.setOnTouchListener { _, motion ->
            when (motion.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(ptz)
                    v.setImageResource(iv)
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // Stop the PTZ movement
                    viewMode.ptz(0)
                    v.setImageDrawable(null)
                }
            }
            true
        }
    }

    /**
     * Shows the fourth and fifth thumbnails only in five-view mode. It returns true in three-view
     * mode, which ends screenShot after panel three.
     */
    private fun shotRealImageUI(): Boolean {
        binding.ivScreenShotShow4.visibility = if (isFiveMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.ivScreenShotShow5.visibility = if (!isFiveMode) {
            View.GONE
        } else {
            View.VISIBLE
        }
        return !isFiveMode
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }
}
