/*
 * Builds a device's settings screen from a view model shared through the host activity. Each
 * setting row is shown or hidden by device type, by whether the device is a view-only share, and
 * by replies the device sends back through LiveData. Row clicks open sub-screens on the host
 * DeviceSettingActivity, and most of those clicks first require the device connection status to be
 * CONNECT_SUCCESS. onViewBing sets isNvr and then builds the rows in a fixed order, taking
 * separate branches for NVR and other devices; later steps can override visibility set by earlier
 * ones. onDate registers observers for connection, device info and work mode. The current work
 * mode is kept in nowWorkMode and decides whether the motion-follow entry first asks to switch
 * modes; an information-flow ad is reloaded on resume and on show, at most once a minute unless it
 * was clicked.
 */
package com.ixroto.setting.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingDeviceSettingFragmentBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.ad.AdInterface
import com.ixroto.base.ad.InformationFlowAd
import com.ixroto.base.app.App
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.PtzExt
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.SpanUtils
import com.ixroto.base.utils.TextSpanConfig
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack

class DeviceSettingFragment : BaseFragment<SettingDeviceSettingFragmentBinding>() {
    override fun getViewBind() = SettingDeviceSettingFragmentBinding.inflate(layoutInflater)
    /**
     * Obtained from the activity's ViewModelProvider, so this fragment shares deviceInfo and every
     * LiveData with anything else that asks the same activity for SettingViewMode. Being lazy, it
     * is first created when onDate or onViewBing touch it, after the fragment is attached.
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }
    /**
     * Set at the start of onViewBing before any step that reads it; initNvrDevUI checks it again,
     * so that method has no effect for other devices.
     */
    private var isNvr = false

    /**
     * Registers the fragment-lifetime observers. For low-power devices, every deviceConnectStatus
     * emission re-runs the AI, background and repair row setup and re-sends the setting queries,
     * so these rows are filled in once the device has actually connected.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            viewMode.deviceConnectStatus.observe(this) {
                //初始化小度AI
                initXiaoDuAI()
                //初始化其他设置
                initBgSettingView()
                //维修
                initDeviceRepair()
                //发送获取设备设置的指令
                getDeviceSendInstructions()
            }
        }
        // Keeps the last work mode reply in nowWorkMode; the motion-follow click handler reads it
        // to decide whether to show the switch-mode dialog.
        viewMode.getWorkModeLiveData.observe(this) {
            nowWorkMode = it.workMode
        }
        viewMode.updateDevNameLiveData.observe(this) {
            binding.tvDeviceName.text = it
        }

        viewMode.deviceInfoLiveData.observe(this) {
            hindLoading()
            //版本号格式 V{v1}.{v2}.{v3}.{version}
            val deviceFlashVersion = "V${it.v1}.${it.v2}.${it.v3}.${it.version}"
            DeviceInfoSp.setDeviceFlashVersion(
                viewMode.deviceInfo.did,
                deviceFlashVersion
            )
            DeviceInfoSp.setDeviceMCUVersion(
                viewMode.deviceInfo.did,
                it.mcuVersion.joinToString(".")
            )
            dealDeviceFlashUpdate(deviceFlashVersion)
            // Only LTE low-power devices can report a different 4G cloud flag here. Nothing is
            // posted when the reply matches the cached deviceInfo flag; on a mismatch a
            // Device4GCloudChange event is posted and the new flag is passed to the view model.
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {//省电设备 4g云服务状态会改变
                if (DeviceUtil.isLTE(viewMode.deviceInfo.devType) && viewMode.deviceInfo.is4gSupportCloud != it.is4gSupportCloud) {
                    //需要同步一次后台
                    EventBusUtil.getEventBus().post(
                        Event.Device4GCloudChange(
                            viewMode.deviceInfo.did,
                            it.is4gSupportCloud
                        )
                    )
                    viewMode.updateDeviceIsCloud(
                        viewMode.deviceInfo.did,
                        it.is4gSupportCloud
                    )
                }
            }
        }
    }

    /**
     * Starts the firmware check with the freshly built version string; all three callbacks are
     * empty, so this screen ignores the outcome.
     */
    private fun dealDeviceFlashUpdate(deviceFlashVersion: String) {
        //检查设备固件版本
        viewMode.checkDeviceVer(
            viewMode.deviceInfo.did, deviceFlashVersion,
            {},
            { _, _ -> },
            {}
        )
    }

    /**
     * Time in milliseconds of the last adLoad that got past the throttle; 0 means no load yet, so
     * the first adLoad call always proceeds.
     */
    private var refreshAdTime = 0L
    /**
     * Order matters. isNvr must be set before the branch, and the NVR branch's initNvrDevUI runs
     * after initNormalSettingView, so it can hide rows such as Wi-Fi and time that
     * initNormalSettingView had made visible. reqPtzInfo runs last, so its result decides the PTZ
     * row's visibility whenever cached PTZ info exists.
     */
    override fun onViewBing() {
        //是否是NVR设备
        isNvr = DeviceUtil.isNvr(viewMode.deviceInfo.devType)
        //生成didIccid View
        initDidIccidView()
        //普通设置View Map
        initNormalSettingView()
        //删除View Map
        initDeleteView()
        //重启View Map
        initResetView()
        //分享设备View Map
        initShareDeviceView()
        //Tf卡录像View Map
        initTFRecordView()
        //初始化设备信息
        initDeviceInfoView()
        //初始化小度AI
        initXiaoDuAI()
        // NVR devices skip all single-camera rows and keep only the shared rows, the connection
        // and battery state, and light mode.
        if (isNvr) {//如果是NVR设备处理逻辑
            initNvrDevUI()
            //初始化设备状态信息
            initDeviceStateInfoView()
        } else {//否则APP流程
            //初始化云存储View Map
            initCloudStorageView()
            //初始化LED状态
            initLedStateView()
            //初始化移动跟随View Map
            initFlowMotionView()
            //初始化设备状态信息
            initDeviceStateInfoView()
            //云台控制
            initPtzControlView()
            //图像反转View Map
            initPictureFlipView()
            //工作模式
            initWorkModeView()
            //息屏设置
            initScreenCloseSettingView()
            //灯光设置
            initLedView()
            //初始化设备背景图
            initBgSettingView()
            //路面设置
            initRoadSettingView()
            //宠物追踪
            initPetTrackView()
            //定时出粮View Map
            initRegularFeedingView()
            //维修
            initDeviceRepair()
            //发送获取设备设置的指令
            getDeviceSendInstructions()
            //声音设置
            initDeviceVoice()
            //AI稳定器
            initAiStableView()
        }
        // The empty branch keeps the cloud-and-share block. It is hidden only when cloud display
        // is unsupported and the device is also shared from another account.
        if (DeviceUtil.isSupportCloudDisplay(viewMode.deviceInfo) || !viewMode.deviceInfo.isSharedDev) {

        } else {
            binding.llCloudAndShare.visibility = View.GONE
        }
        //灯光模式
        initLightModeView()
        // Runs after every other step, so cached PTZ info can show or hide mivPtz regardless of
        // what initPtzControlView or initNvrDevUI set.
        reqPtzInfo()
    }

    /**
     * If PtzExt holds info for this did, the PTZ row is shown only when the channel lookup for
     * channel 0 returns something other than -1. With no cached info the row is left as it is.
     * This can make the row visible again after an earlier step hid it.
     */
    private fun reqPtzInfo() {
        //这里获取是否有多通道 ptz功能
        PtzExt.get(viewMode.deviceInfo.did)?.let {
            binding.mivPtz.isVisible =
                DeviceUtil.ptzChannel(
                    viewMode.deviceInfo.devType,
                    0,
                    it.ptzInfoList
                ) != -1
        }
    }

    /**
     * True for a device shared from another account whose sharedAuth, converted with safeToInt,
     * equals 1. Many init methods repeat the same test inline to hide or skip their row.
     */
    private fun isOnlyLook() =
        viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1

    /**
     * The query is sent before observing; LiveData still delivers the latest value to the new
     * observer. The row shows only for modes 1 through 5 and not for view-only shares, so for
     * example mode 3 shows it while mode 0 or 6 hides it.
     */
    private fun initLightModeView() {
        viewMode.getLightMode()
        viewMode.getLightModeLiveData.observe(this) {
            binding.mivLightSetting.isVisible = 1 <= it && it < 6 && !isOnlyLook()
        }
    }

    /**
     * Hides every row that does not apply to NVR devices. Because it runs after the shared setup
     * steps, it overrides any visibility they set.
     */
    private fun initNvrDevUI() {
        if (isNvr) {
            binding.rlDetectionSettings.visibility = View.GONE
            binding.clIccid.visibility = View.GONE
            binding.mivMove.visibility = View.GONE
            binding.mivLightSetting.visibility = View.GONE
            binding.mivPtz.visibility = View.GONE
            binding.mivWifi.visibility = View.GONE
            binding.mivTime.visibility = View.GONE
            binding.mivVoiceSetting.visibility = View.GONE
            binding.mivPictureFlip.visibility = View.GONE
            binding.mivLedLight.visibility = View.GONE
            binding.mivDeviceBg.visibility = View.GONE
            binding.mivScreenCloseSettting.visibility = View.GONE
            binding.mivXiaoduAi.visibility = View.GONE
            binding.mivWorkMode.visibility = View.GONE
            binding.mivTrackFeeding.visibility = View.GONE
            binding.mivRegularFeeding.visibility = View.GONE
            binding.mivRoad.visibility = View.GONE
            binding.mivDeviceRepair.visibility = View.GONE
        }
    }

    /**
     * Any reply to the voice query makes the row visible, whatever its value. The click opens the
     * voice screen only while the device is connected.
     */
    private fun initDeviceVoice() {
        viewMode.getDeviceVoiceLiveData.observe(this) {
            binding.mivDeviceVoice.visibility = View.VISIBLE
        }
        binding.mivDeviceVoice.setOnClickListener {
            if (viewMode.getDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                return@setOnClickListener
            }
            (requireActivity() as DeviceSettingActivity).showDeviceSettingVoiceFragment()
        }
        viewMode.getDeviceVoice()
    }

    /**
     * The person/face detection and device info queries go to every device that is not low-power,
     * and to a low-power device only when fromDeviceType is 1. Device info is further skipped for
     * AP devices, which are checked by id rather than devType. The queries after the if are sent
     * unconditionally.
     */
    private fun getDeviceSendInstructions() {
        if (!DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType) || (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType) && viewMode.fromDeviceType == 1)) {
            viewMode.getPersonDetect(0)
            viewMode.getFaceDetect()
            //非AP设备才获取设备信息
            if(!DeviceUtil.isApDev(viewMode.deviceInfo.id)) {
                viewMode.getDeviceInfo_2()
            }
        }

        viewMode.getMotionDetect_2()
        viewMode.getSoundSource()
        viewMode.getPersonDetect(1)
        viewMode.getPersonOsd(0)
        viewMode.getPersonOsd(1)

        viewMode.getFaceOsd()
        viewMode.getLinkMoveTrackerOnOFF()

        viewMode.getWorkMode()
    }

    /**
     * Starts at -1, meaning unknown. It is written by the work mode LiveData, by the
     * Event.WorkMode subscriber and by the motion-follow dialog's confirm. Any value other than 1,
     * including null, makes a low-power device show the switch dialog.
     */
    private var nowWorkMode: Int? = -1

    /**
     * Hiding re-queries the work mode, so nowWorkMode is refreshed while other screens are on top.
     * Showing again tries to reload the ad, subject to adLoad's one-minute throttle.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            viewMode.getWorkMode()
        } else {
            adLoad()
        }
    }

    /**
     * Rebuilds the cloud storage row on every resume, so its visibility, click action and the TF
     * row margin follow the current deviceInfo.
     */
    override fun onResume() {
        super.onResume()
        initCloudStorageView()
        adLoad()
    }

    /**
     * Releases the current information-flow ad, if one was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        flowAdLoad?.destroy()
    }


    private fun initAiStableView() {
        DeviceUtil.isHaveAiStable(viewMode.deviceInfo.devType)
        binding.mivAiStable.setOnCheckedChangeListener { _, _ ->
        }
    }

    /**
     * Only ever shows the row; for NVR devices initNvrDevUI hides it afterwards.
     */
    private fun initXiaoDuAI() {
        if (viewMode.deviceInfo.isAiVoice) {
            binding.mivXiaoduAi.visibility = View.VISIBLE
        }
    }

    /**
     * View-only shares never see the repair row. Otherwise, any environment reply shows it, and
     * doorbell types show it at once without waiting for a reply.
     */
    private fun initDeviceRepair() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.mivDeviceRepair.visibility = View.GONE
            return
        }

        viewMode.getEnvironment()
        viewMode.getEnvironmentLiveData.observe(this) {
            binding.mivDeviceRepair.visibility = View.VISIBLE
        }
        binding.mivDeviceRepair.setOnClickListener {
            //跳转到维修页
            (requireActivity() as DeviceSettingActivity).showDeviceRepairFragment()
        }
        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            binding.mivDeviceRepair.visibility = View.VISIBLE
        }
    }

    /**
     * The row is shown only for types DeviceUtil reports as telecontrol cars. Its click requires a
     * connected device.
     */
    private fun initPetTrackView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.mivTrackFeeding.visibility = View.GONE
            return
        }
        binding.mivTrackFeeding.isVisible =
            DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)
        binding.mivTrackFeeding.setOnClickListener {
            if (viewMode.getDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                return@setOnClickListener
            }
            //宠物追踪
            (requireActivity() as DeviceSettingActivity).showPetTrackingFragment()
        }
    }

    private fun initTrackFeedingView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            return
        }
        val ledEnable = DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)
        binding.mivTrackFeeding.isVisible = ledEnable
        if (ledEnable) {
            val hintStr = getString(R.string.track_feed_hint)
            binding.mivTrackFeeding.setTitle(
                SpanUtils.getStyledText(
                    getString(R.string.track_feeding) + "\n" + hintStr, listOf(
                        TextSpanConfig(
                            hintStr, listOf(
                                ForegroundColorSpan(
                                    binding.mivTrackFeeding.resources.getColor(
                                        R.color.color_666666
                                    )
                                ),
                                AbsoluteSizeSpan(12, true)
                            )
                        )
                    )
                )
            )
            binding.mivTrackFeeding.setOnCheckedChangeListener { _, isOn ->
                viewMode.setLedStatus(
                    if (isOn) {
                        0
                    } else {
                        1
                    }
                )
                showLoading()
            }
        }
    }

    /**
     * Only pet feeders get the scheduled feeding row. For other types the row is hidden and no
     * click listener is set.
     */
    private fun initRegularFeedingView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.mivRegularFeeding.visibility = View.GONE
            return
        }
        val showRegularFeedingTimer = DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)
        binding.mivRegularFeeding.isVisible = showRegularFeedingTimer
        if (!showRegularFeedingTimer) {
            return
        }
        binding.mivRegularFeeding.setOnClickListener {
            if (viewMode.getDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                return@setOnClickListener
            }
            //定时出粮
            (requireActivity() as DeviceSettingActivity).showRegularFeedingFragment()
        }
    }

    /**
     * The row and its click listener are set only for street lamp types; for other types this
     * method leaves the row as it is.
     */
    private fun initRoadSettingView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.mivRoad.visibility = View.GONE
            return
        }
        val road = DeviceUtil.isStreetLamp(viewMode.deviceInfo.devType)
        if (road) {
            binding.mivRoad.visibility = View.VISIBLE
            binding.mivRoad.setOnClickListener {
                if (viewMode.getDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                    showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                    return@setOnClickListener
                }
                (requireActivity() as DeviceSettingActivity).showStreetLightSettingFragment()
            }
        }
    }

    /**
     * A reply with state 0 shows the background row. The click opens the picture screen without
     * any connection check.
     */
    private fun initBgSettingView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.mivDeviceBg.visibility = View.GONE
            return
        }
        viewMode.getDevicePic(1090)
        viewMode.getDevicePicLiveData.observe(this) {
            if (it.state == 0) {
                binding.mivDeviceBg.visibility = View.VISIBLE
            }
        }
        binding.mivDeviceBg.setOnClickListener {
            (requireActivity() as DeviceSettingActivity).showDeviceSetPicFragment()
        }
    }

    /**
     * A status of 1 shows the switch off; any other value, or null, shows it on. Toggling sends 0
     * for on and 1 for off, shows loading, and the set reply clears it. Example: a reply of 0
     * checks the switch, and switching it off sends 1.
     */
    private fun initLedView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.mivLedLight.visibility = View.GONE
            return
        }
        viewMode.getLedStatus()
        viewMode.getLedStatusLiveData.observe(this) { ledStatus ->
            binding.mivLedLight.visibility = View.VISIBLE
            binding.mivLedLight.switchChecked(ledStatus == null || ledStatus != 1)
        }
        viewMode.setLedStatusLiveData.observe(this) {
            hindLoading()
        }
        binding.mivLedLight.setOnCheckedChangeListener { _, isOn ->
            viewMode.setLedStatus(
                if (isOn) {
                    0
                } else {
                    1
                }
            )
            showLoading()
        }
    }

    /**
     * Only devices with an LCD get the screen-timeout row and its click.
     */
    private fun initScreenCloseSettingView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.mivScreenCloseSettting.visibility = View.GONE
            return
        }
        if (DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
            binding.mivScreenCloseSettting.visibility = View.VISIBLE
            binding.mivScreenCloseSettting.setOnClickListener {
                (requireActivity() as DeviceSettingActivity).showDeviceScreenTimeOutFragment()
            }
        }
    }


    /**
     * Wires the common rows. Voice, light, Wi-Fi, time and AI detection open only while connected,
     * while alarm, detection, device info and the AI helper open unconditionally. The view-only
     * check comes last so it overrides the Wi-Fi and AI detection visibility set just above.
     */
    private fun initNormalSettingView() {
        //报警设置
        binding.rlAlarmSetting.setOnClickListener {
            //报警推送设置
            (requireActivity() as DeviceSettingActivity).showAlarmNoticeFragment()
        }
        // View-only shares cannot open detection settings.
        binding.rlDetectionSettings.isVisible = !isOnlyLook()
        //检测设置
        binding.rlDetectionSettings.setOnClickListener {
            //检测设置
            (requireActivity() as DeviceSettingActivity).showDeviceDetectionSettingFragment()
        }
        //设备信息
        binding.rvDeviceInfo.setOnClickListener {
            //设备信息
            (requireActivity() as DeviceSettingActivity).showDeviceInfoFragment()
        }
        //语音设置
        binding.mivVoiceSetting.setOnClickListener {
            //未连接上不让进入
            if (viewMode.getDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                return@setOnClickListener
            }
            //音响设置界面
            (requireActivity() as DeviceSettingActivity).showVoiceSettingFragment()
        }
        //灯光设置
        binding.mivLightSetting.setOnClickListener {
            //未连接上不让进入
            if (viewMode.getDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                return@setOnClickListener
            }
            //灯光模式
            (requireActivity() as DeviceSettingActivity).showDeviceLightModeFragment()
        }
        //Wifi设置
        binding.mivWifi.setOnClickListener {
            //未连接上不让进入
            if (viewMode.getDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                return@setOnClickListener
            }
            //wifi连接设置
            (requireActivity() as DeviceSettingActivity).showDeviceWifiSettingFragment()
        }
        //设备时区设置
        binding.mivTime.setOnClickListener {
            //未连接上不让进入
            if (viewMode.getDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                return@setOnClickListener
            }
            //设备时区设置
            (requireActivity() as DeviceSettingActivity).showDeviceTimeZoneSettingFragment()
        }
        binding.mivXiaoduAi.setOnClickListener {
            //小度AI
            (requireActivity() as DeviceSettingActivity).showDeviceAiHelperFragment()
        }
        binding.mivAiDetection.setOnClickListener {
            if (viewMode.getDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                return@setOnClickListener
            }
            (requireActivity() as DeviceSettingActivity).showDeviceAiAlarmDetectionFragment()
        }
        //低功耗设备和4G设备不显示wifi设置
        if (!DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType) && !DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.mivWifi.visibility = View.VISIBLE
        } else {
            binding.mivWifi.visibility = View.GONE
        }
        if (viewMode.deviceInfo.isSupportAiAlarm()) {
            binding.mivAiDetection.visibility = View.VISIBLE
        } else {
            binding.mivAiDetection.visibility = View.GONE
        }

        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            //仅查看 隐藏wifi
            binding.mivWifi.visibility = View.GONE
            //仅查看 隐藏时区
            binding.mivTime.visibility = View.GONE
            //仅查看 隐藏AI物品检测
            binding.mivAiDetection.visibility = View.GONE
        }
    }

    /**
     * View-only shares return early with the row untouched. If a device info reply is already
     * cached and reports no TF card, the method also returns without touching the row. Otherwise
     * only low-power devices show the work mode row.
     */
    private fun initWorkModeView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            return
        }
        // A null deviceInfoResp, meaning no reply yet, does not block the row.
        if (viewMode.deviceInfoResp != null && !viewMode.deviceInfoResp!!.isHaveTF) {
            return
        }
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            binding.mivWorkMode.visibility = View.VISIBLE
            binding.mivWorkMode.setOnClickListener {
                //未连接上不让进入
                if (viewMode.getDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                    showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                    return@setOnClickListener
                }
                //工作模式设置
                (requireActivity() as DeviceSettingActivity).showDeviceWorkModeFragment()
            }
        } else {
            binding.mivWorkMode.visibility = View.GONE
        }
    }

    /**
     * Only the owning account can share. The click opens the share screen through ARouter, passing
     * the device id as "did".
     */
    private fun initShareDeviceView() {
        if (!viewMode.deviceInfo.isSharedDev) {
            binding.mivShare.setOnClickListener {
                ARouter.getInstance().build("/mine/ShareDeviceActivity")
                    .withString("did", viewMode.deviceInfo.did).navigation()
            }
        } else {
            binding.mivShare.visibility = View.GONE
        }
    }

    /**
     * The TF recording screen opens only while the device is connected.
     */
    private fun initTFRecordView() {
        binding.rlTfRecordSetting.setOnClickListener {
            if (viewMode.getDevice().status != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                return@setOnClickListener
            }
            (requireActivity() as DeviceSettingActivity).showTFRecordFragment()
        }
    }

    /**
     * The cloud button shows when cloud display is supported, the share is not view-only and the
     * device supports cloud. For owned devices the TF row's left margin is 6dp when the cloud
     * button sits beside it and 16dp when it does not. Shared devices keep the layout margin.
     */
    private fun initCloudStorageView() {
        val cloudBtnEnable = DeviceUtil.isSupportCloudDisplay(viewMode.deviceInfo)
                //仅查看隐藏云存储 隐藏购买链接
                && !isOnlyLook()
                && viewMode.deviceInfo.isSupportCloud()
        // The default action opens the cloud purchase page; for owned devices without the cloud
        // button it is swapped for a no-op.
        var clickListener = View.OnClickListener {
            WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo)
        }
        if (!viewMode.deviceInfo.isSharedDev) {//非分享设备的逻辑
            var leftMargin = Screen.dip2px(requireContext(), 6f)
            if (!cloudBtnEnable) {
                clickListener = View.OnClickListener {

                }
                leftMargin = Screen.dip2px(requireContext(), 16f)
            }
            (binding.rlTfRecordSetting.layoutParams as LinearLayout.LayoutParams).apply {
                this.leftMargin = leftMargin
            }.let {
                binding.rlTfRecordSetting.layoutParams = it
            }
        }
        binding.rlGotoShopCloudStorge.isVisible = cloudBtnEnable
        binding.rlGotoShopCloudStorge.setOnClickListener(clickListener)
    }

    /**
     * Flip value 3 is shown as on and 0 as off. A set reply of 0 means success, and anything else,
     * including null, shows the failure message.
     */
    private fun initPictureFlipView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.mivPictureFlip.visibility = View.GONE
            return
        }
        viewMode.getVideoFlipLiveData.observe(this) {
            binding.mivPictureFlip.switchChecked(it != null && it == 3)
        }
        viewMode.setVideoFlipLiveData.observe(this) {
            hindLoading()
            if (it == null || it != 0) {
                showErrorMsg(getString(R.string.setting_fail))
                return@observe
            }
            showSuccessMsg(getString(R.string.setting_success))
        }
        binding.mivPictureFlip.setOnCheckedChangeListener { _, isOn ->
            showLoading()
            // -1 means the command could not be sent. The loading is cleared and the switch is set
            // back to its previous state, since no reply will arrive.
            val code = viewMode.setVideoFlip(if (isOn) 3 else 0)
            if (code == -1) {//指令未发送成功
                showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                hindLoading()
                binding.mivPictureFlip.switchChecked(!isOn)
            }
        }
        // The query is sent after the observers are attached, so its reply sets the initial switch
        // state.
        viewMode.getVideoFlip()
    }

    /**
     * PTZ is hidden for types DeviceUtil marks to hide and for doorbells; otherwise only the click
     * is wired, and visibility comes from the layout or from reqPtzInfo.
     */
    private fun initPtzControlView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.mivPtz.visibility = View.GONE
            return
        }
        if (DeviceUtil.shouldHindPtz(viewMode.deviceInfo.devType) || DeviceUtil.isDoorBee(
                viewMode.deviceInfo.devType
            )
        ) {
            binding.mivPtz.visibility = View.GONE
        } else {
            binding.mivPtz.setOnClickListener {
                (requireActivity() as DeviceSettingActivity).showDevicePtzControlFragment()
            }
        }
    }

    /**
     * Copies the device id to the system clipboard under the label "did"; the success message is
     * shown before the copy.
     */
    private fun initDidIccidView() {
        binding.tvDid.text = viewMode.deviceInfo.did
        binding.tvCopyDid.setOnClickListener {
            showSuccessMsg(getString(R.string.copy_success))
            //获取剪贴板管理器：
            val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData: ClipData = ClipData.newPlainText("did", viewMode.deviceInfo.did)
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)
        }

        // Only LTE devices have an ICCID row; for all other types the whole ICCID block is hidden.
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvIccid.text = viewMode.deviceInfo.iccid
            binding.tvCopyIccid.setOnClickListener {
                showSuccessMsg(getString(R.string.copy_success))
                //获取剪贴板管理器：
                val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val mClipData: ClipData =
                    ClipData.newPlainText("iccid", viewMode.deviceInfo.iccid)
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData)
            }
        } else {
            binding.clIccid.visibility = View.GONE
        }
    }

    /**
     * The initial online/offline text comes from the cached status for this did, compared by its
     * value; both CONNECT_ONLINE and CONNECT_SUCCESS count as online. The connection LiveData then
     * keeps the text and the connection strip up to date.
     */
    private fun initDeviceStateInfoView() {
        val connectStatus = DeviceTempCache.getConnectStatus(viewMode.deviceInfo.did)
        binding.tvState.text = if (connectStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value
            || connectStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value
        ) {
            String.format(
                getString(R.string.device_state),
                getString(R.string.online)
            )
        } else {
            String.format(
                getString(R.string.device_state),
                getString(R.string.offline)
            )
        }


        // Only low-power devices show the battery row. Each battery reply updates the text and
        // icon and saves the level under the device id.
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            binding.tvQuantityOfElectricity.visibility = View.VISIBLE
            viewMode.getBatteryLiveData.observe(this) {
                binding.tvQuantityOfElectricityValue.text = "${it.level}%"
                var drawable: Drawable? = null
                val isCharge = it.usbCharging == 1
                // Example: level 40 with usbCharging 1 gives ic_battery_2_usb. Any level outside
                // 0..75 falls to the fourth icon.
                when (it.level) {
                    in 0..25 -> {
                        drawable =
                            requireContext().getDrawable(if (isCharge) R.mipmap.ic_battery_1_usb else R.mipmap.ic_battery_1)
                    }
                    in 26..50 -> {
                        drawable =
                            requireContext().getDrawable(if (isCharge) R.mipmap.ic_battery_2_usb else R.mipmap.ic_battery_2)
                    }
                    in 51..75 -> {
                        drawable =
                            requireContext().getDrawable(if (isCharge) R.mipmap.ic_battery_3_usb else R.mipmap.ic_battery_3)
                    }
                    else -> {
                        drawable =
                            requireContext().getDrawable(if (isCharge) R.mipmap.ic_battery_4_usb else R.mipmap.ic_battery_4)
                    }
                }
                if (drawable != null) {
                    // setCompoundDrawables uses the drawable's own bounds, so without these bounds
                    // the icon would not be drawn.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
                }
                binding.tvQuantityOfElectricity.setCompoundDrawables(null, null, drawable, null)

                DeviceInfoSp.setBatteryVolume(viewMode.deviceInfo.did, it.level)
            }
            viewMode.getDeviceBattery()
        } else {
            binding.tvQuantityOfElectricity.visibility = View.GONE
        }

        //第一次进入的时候状态如果是正在连接则展示 正在连接
        if (viewMode.getDevice().status == DeviceConnectCallBack.ConnectStatus.CONNECTING) {
            binding.llDeviceConnectStateLayout.visibility = View.VISIBLE
        }
        // Success shows online and hides the strip and loading. Connecting and
        // CONNECT_REASONING_OFFLINE switch the strip to its two states, and every other status
        // only changes the text to offline.
        viewMode.connectStatusLiveData.observe(this) { status ->
            when (status) {
                DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS -> {
                    binding.tvState.text = String.format(
                        getString(R.string.device_state),
                        getString(R.string.online)
                    )
                    hindLoading()
                    binding.llDeviceConnectStateLayout.visibility = View.GONE
                }
                DeviceConnectCallBack.ConnectStatus.CONNECTING -> {
                    connectStateSwitch(true)
                }
                DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE -> {
                    connectStateSwitch(false)
                }
                else -> {
                    binding.tvState.text = String.format(
                        getString(R.string.device_state),
                        getString(R.string.offline)
                    )
                }
            }
        }
    }

    /**
     * 切换连接状态，是否正在连接
     */
    private fun connectStateSwitch(isConnecting: Boolean) {
        // The strip may still be hidden when the first status emission arrives, so it is made
        // visible before its content is set.
        if (binding.llDeviceConnectStateLayout.visibility != View.VISIBLE) {
            binding.llDeviceConnectStateLayout.visibility = View.VISIBLE
        }
        if (isConnecting) {
            binding.tvDeviceConnectState.text = getString(R.string.connecting)
            binding.tvDeviceConnectState.setTextColor(
                App.app.getColor(
                    R.color.color_1bc7cf
                )
            )
            binding.ivRefresh.visibility = View.GONE
            binding.lavLoading.visibility = View.VISIBLE
            // While connecting, the strip does not respond to taps.
            binding.llDeviceConnectStateLayout.setOnClickListener(null)
        } else {
            if (binding.llDeviceConnectStateLayout.visibility != View.VISIBLE) {
                binding.llDeviceConnectStateLayout.visibility = View.VISIBLE
            }
            binding.tvDeviceConnectState.text =
                getString(R.string.device_offline_reconnect)
            binding.tvDeviceConnectState.setTextColor(
                App.app.getColor(
                    R.color.color_f0511f
                )
            )
            binding.ivRefresh.visibility = View.VISIBLE
            binding.lavLoading.visibility = View.GONE

            // A tap only switches the strip to its connecting look; this fragment sends no
            // reconnect command here.
            binding.llDeviceConnectStateLayout.setOnClickListener {
                connectStateSwitch(true)
            }
        }
    }

    /**
     * Event bus handler that keeps nowWorkMode in step with mode changes made elsewhere.
     */
    @Subscribe()
    fun onWorkMode(event: Event.WorkMode) {
        nowWorkMode = event.mode
    }

    /**
     * View-only shares never see the row. Any reply of 0 or more shows it; the !! throws on a null
     * reply.
     */
    private fun initFlowMotionView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.mivMove.visibility = View.GONE
            return
        }
        viewMode.getFlowMotion()
        viewMode.getFlowMotionLiveData.observe(this) {
            //只要获取结果有值就显示移动跟随
            LogUtils.e("flowMotion:$it")
            if (it!! >= 0) {
                binding.mivMove.visibility = View.VISIBLE
            }
        }
        binding.mivMove.setOnClickListener {
            // Motion follow on a low-power device needs work mode 1, so any other known or unknown
            // mode shows a dialog first.
            if ((DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) && (nowWorkMode == null || nowWorkMode != 1)) {
                val normalDialog = NormalDialog(requireContext())
                normalDialog.setMsg(getString(R.string.now_work_mode_tips))
                normalDialog.setMsg2(getString(R.string.now_work_mode_tips2))
                normalDialog.setMsg2Visible(true)
                normalDialog.setMsgGravity(Gravity.LEFT)

                normalDialog.setCancelListener {
                    normalDialog.dismiss()
                }
                // On confirm, nowWorkMode becomes 1 at once, without waiting for a reply, so later
                // taps go straight through. The frame seconds from the last reply are passed on
                // when the device is marked AOV or the reply has a positive value; for example,
                // aovFrameSeconds 5 sends setWorkMode(1, 5).
                normalDialog.setSureListener {
                    nowWorkMode = 1
                    //转换成常开继续进入
                    val resp =
                        viewMode.getWorkModeLiveData.value
                    if (resp != null && (DeviceInfoSp.getDeviceIsAOV(
                            viewMode.deviceInfo.did
                        ) || resp.aovFrameSeconds > 0)
                    ) {
                        viewMode.setWorkMode(1, resp.aovFrameSeconds)
                    } else {
                        viewMode.setWorkMode(1)
                    }
                    //跳转移动跟随界面
                    (requireActivity() as DeviceSettingActivity).showDeviceSettingMoveFollowFragment()
                    normalDialog.dismiss()

                }
                normalDialog.show()
                return@setOnClickListener
            }
            //跳转移动跟随界面
            (requireActivity() as DeviceSettingActivity).showDeviceSettingMoveFollowFragment()
        }
    }

    /**
     * LED state uses a byte where 0 is on and 1 is off. A -1 from setLedStatue means the command
     * was not sent, so loading is cleared at once. For non-NVR devices this method and initLedView
     * both attach observers and a checked-change listener to mivLedLight.
     */
    private fun initLedStateView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            return
        }
        viewMode.getLedStatue()
        viewMode.getLedStateLiveData.observe(this) {
            binding.mivLedLight.visibility = View.VISIBLE
            binding.mivLedLight.switchChecked(it.status == 0)
        }
        binding.mivLedLight.setOnCheckedChangeListener { _, isOn ->
            showLoading()
            val status = if (isOn) {
                0.toByte()
            } else {
                1.toByte()
            }
            val setStatus = viewMode.setLedStatue(status)
            if (setStatus == -1) {
                showErrorMsg(getString(R.string.device_connecting_ple_try_later))
                hindLoading()
            }
        }
        viewMode.setLedStateLiveData.observe(this) {
            hindLoading()
        }
    }

    /**
     * Deletion happens in two steps. After the user confirms, the device is deleted through the
     * cloud API. Only a successful cloud delete runs deleteDevice's local cleanup, and both
     * failure callbacks post the same DeleteDeviceError event.
     */
    private fun initDeleteView() {
        binding.btnDeleteDevice.setOnClickListener {
            val msg = getString(R.string.please_sure_delete_device)
            showConfirmDialog(msg, {
                showLoading()
                //通过cloud接口删除
                viewMode.deleteDeviceInfo({
                    deleteDevice()
                }, { _, _ ->
                    EventBusUtil.getEventBus()
                        .post(Event.DeleteDeviceError(getString(R.string.failed_to_unbind_device)))
                }, {
                    EventBusUtil.getEventBus()
                        .post(Event.DeleteDeviceError(getString(R.string.failed_to_unbind_device)))
                })
            })
        }
    }

    /**
     * Local cleanup after a successful cloud delete. It removes the Room record, posts
     * DeleteDeviceFinish for the did, decrements the stored device count, clears the alarm flag,
     * resets the SIM usage cache to 0, and closes the activity last.
     */
    internal fun deleteDevice() {
            RoomDataBase.deleteDeviceInfo(viewMode.deviceInfo.did)
            showSuccessMsg(getString(R.string.delete_device_success))
            EventBusUtil.getEventBus().post(Event.DeleteDeviceFinish(viewMode.deviceInfo.did))
            var deviceAllCount = SharedPreferencesUtil.getInt("device_all_count")
            SharedPreferencesUtil.putInt("device_all_count", --deviceAllCount)
            SharedPreferencesUtil.putBoolean("alarm_checked_" + viewMode.deviceInfo.did, false)
            //清除该设备的流量缓存数据
            DeviceTempCache.addSimCirClip(viewMode.deviceInfo.did, 0)
            requireActivity().finish()
    }

    /**
     * View-only shares cannot reboot. A reply of 0 reports success; null or any other value
     * reports failure.
     */
    private fun initResetView() {
        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.btnRestartDevice.visibility = View.GONE
            return
        }
        binding.btnRestartDevice.setOnClickListener {
            showConfirmDialog(getString(R.string.please_sure_device_reboot), {
                showLoading()
                viewMode.rebootDevice()
            })
        }
        viewMode.resetDeviceLiveData.observe(this) {
            hindLoading()
            if (it == null || it != 0) {
                showErrorMsg(getString(R.string.device_reboot_fail))
                return@observe
            }
            showSuccessMsg(getString(R.string.device_reboot_success))
        }
    }

    /**
     * Shows the cached name and battery icon first, then starts the connection and requests fresh
     * device info, whose reply is handled in onDate.
     */
    private fun initDeviceInfoView() {
        binding.tvDeviceName.text = viewMode.deviceInfo.devName
        binding.tvQuantityOfElectricity.setCompoundDrawables(
            null, null, getBatteryDrawable(viewMode.deviceInfo.battery.toString()), null
        )
        viewMode.connectDev()
        viewMode.getDeviceInfo_2()
    }

    /**
     * Converts the battery string with toInt, which throws on non-numeric text. Levels below 0 and
     * above 100 use ic_battery_0; 0..20, 21..50, 51..75 and 76..100 map to icons 1 through 4.
     * Example: "60" gives ic_battery_3.
     */
    private fun getBatteryDrawable(battery: String): Drawable? {
        val level = battery.toInt()
        var drawable = requireContext().getDrawable(R.mipmap.ic_battery_0)
        if (level > -1) {
            drawable =
                if (level <= 20) {
                    requireContext().getDrawable(R.mipmap.ic_battery_1)
                } else if (level <= 50) {
                    requireContext().getDrawable(R.mipmap.ic_battery_2)
                } else if (level <= 75) {
                    requireContext().getDrawable(R.mipmap.ic_battery_3)
                } else if (level <= 100) {
                    requireContext().getDrawable(R.mipmap.ic_battery_4)
                } else {
                    requireContext().getDrawable(R.mipmap.ic_battery_0)
                }
        }
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
        }
        return drawable
    }

    private fun adLoad() {
        // Within 60 seconds of the last load, a reload is skipped unless the ad was clicked.
        // Example: loaded at t, resumed at t+30s gives no reload, but after a click it reloads at
        // once.
        if (!flowAdBeClick && refreshAdTime != 0L && System.currentTimeMillis() - refreshAdTime <= 1000L * 60) {
            //一分钟内不刷新
            return
        }
        // The timestamp and click flag are reset even when the remote config turns ads off.
        refreshAdTime = System.currentTimeMillis()
        flowAdBeClick = false

        // Ads load only when the app ad config exists and its native flag is "1". The previous ad
        // is destroyed and its view removed before a new one is created.
        if (AppSettingSp.getAppAdConfig()?.native == "1") {//信息流广告开关
            flowAdLoad?.apply {
                destroy()
                binding.frFlowContainer.removeAllViews()
            }
            flowAdLoad = null
            flowAdLoad = InformationFlowAd()
            flowAdLoad?.let { ad ->
                ad.load(requireContext(), 2, object : AdInterface {
                    override fun onAdClick() {
                        LogUtils.e("广告：广告点击")
                        flowAdBeClick = true
                    }

                    override fun onAdClose() {}

                    // The loaded ad is expected to be a View; it replaces anything already in the
                    // container.
                    override fun onAdSuccess(any: Any) {
                        LogUtils.e("广告：广告添加")
                        binding.frFlowContainer.removeAllViews()
                        binding.frFlowContainer.addView((any as View))
                    }

                    override fun onAdFailed() {}
                })
            }
        }
    }

    /**
     * Current information-flow ad; it is destroyed before each reload and in onDestroy.
     */
    private var flowAdLoad: InformationFlowAd? = null
    /**
     * Set when the ad is clicked, so the next adLoad skips the one-minute throttle.
     */
    private var flowAdBeClick = false

    private fun isConnect(): Boolean {
        if (viewMode.getDevice().status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
            //设备连接成功
            return true
        } else if (viewMode.getDevice().status == DeviceConnectCallBack.ConnectStatus.CONNECT_PASSWORD_ERROR) {
            //连接密码错误
            showErrorMsg(getString(R.string.device_be_reset))
        } else {
            //其他原因连接失败
            showErrorMsg(getString(R.string.device_connecting_ple_try_later))
        }
        return false
    }

    private fun checkConnectState(action: () -> Unit = {}) {
        if (viewMode.getDevice().status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
            action()
        } else {
            showErrorMsg(getString(R.string.device_connecting_ple_try_later))
        }
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

}
