package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Suit
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil

class FourFakeLiveFragment(type: Int) : BaseFragment<LiveFourRealLiveFragmentBinding>() {


    private var liveOnline: Boolean = false//实时画面是否在线
    private var isVideoRecord: Boolean = false//是否录制 mp4
    private var isPlaySound: Boolean = false//是否开启声音

    /**
     * liveOnline is stored before ptzEnable reads it. Going offline turns sound off and ends any
     * recording, so nothing keeps running without a picture.
     */
    private fun settingLiveUI(online: Boolean) {
        liveOnline = online
        if (!online) {
            voiceAction(false)
            endRecord()
            // The flag is cleared first, so a second offline call does not stop the recording
            // again.
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()//停止录屏
            }
        }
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
        // isPlaySound is set before the adapter refresh, so the menu and the full-screen icon show
        // the same sound state.
        isPlaySound = isOpenVoice
        if (isOpenVoice) {
            binding.ipcVideoOne.playSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_voice)
        } else {
            binding.ipcVideoOne.stopSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_no_voice)
        }
        adapter.refresh(0, isPlaySound)
    }

    /**
     * The AI service hint and the ad data load only when their saved per-device flags are set.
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
        dealCloudHook()

        dealAiAlarmHook()
        initLteLagging()//初始化4G卡 流量耗尽，卡顿
        //增值
        initBuyView()
        //滚动
        initScrollView()

        // 神笔ai 提示
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            initAiServiceHint()
        }


        // 实时，广告提示
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            dealAdConfigList() //获取广告数据
        }
    }

    /**
     * 购买ui
     */
    private fun initBuyView() {
        // An id of -1 hides the whole buy section and returns before any listener is set or any
        // point is sent.
        if (viewMode.deviceInfo.id == -1L) {
            binding.scBuy.root.visibility = View.GONE
            return
        }
        binding.scBuy.flBuyCloudStorage.visibility =
            if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuyAiMessage.visibility =
            if (viewMode.deviceInfo.isSupportAiAlarm()) View.VISIBLE else View.GONE
        if (viewMode.deviceInfo.isSupportCloud()) {
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A5",
                "L74",
                "1",
                modularName = "020",
                tabId = "1"
            )
        }
        // 4G exposure is counted only for LTE devices, the same rule that shows flBuy4g.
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
                modularName = "021",
                tabId = "3"
            )
        }

        //云存
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            toBuyCloudStorage()
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A5",
                "L75",
                "2",
                modularName = "020",
                tabId = "1"
            )
        }

        //4G
        binding.scBuy.flBuy4g.setOnClickListener {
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
                modularName = "021",
                tabId = "3"
            )
        }
        //AI
        binding.scBuy.flBuyAiMessage.setOnClickListener {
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
        // The Xiaodu suit is fetched only when that entry is visible, that is when isAiVoice is
        // set.
        if (binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) {
            getAiHelperSetting()
        }

        // Must run after the child visibilities above. The section shows only if the cloud, 4G or
        // Xiaodu entry is visible; flBuyAiMessage is not counted.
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
            // Same mapping as dealAiAlarmHook, so both places show one text for one state.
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
            binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
        }
    }


    private fun getAiHelperSetting() {
        viewMode.getAiDeviceSuit {
            // Status "1" hides the state text instead of setting one. Every status other than 1, 2
            // or 3 shows will_activation.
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


    private fun toBuyCloudStorage() {
        WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
    }

    /**
     * 购买挂钩
     */
    private fun dealCloudHook() {
        val nowDeviceInfo = viewMode.deviceInfo
        val suit: Suit? = viewMode.deviceSuitTimeLiveData.value as Suit?
        val expirationInDays = if (suit != null && suit.seconds.isNotEmpty()) {
            //有时间值，算出本地到期时间
            val seconds = suit.seconds.toInt()
            // Whole days from the absolute second count, truncated: 172800 gives 2 and -90000
            // gives 1. toInt throws on a non-numeric string; an absent suit or empty seconds gives
            // 0.
            kotlin.math.abs(seconds) / (3600 * 24)
        } else
            0

        // States "2" and "3" also set the cloud order hint. Any other or null state leaves both
        // texts unchanged.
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

        // onViewBing calls initBuyView after this, and unless the device id is -1 its click
        // listeners on flBuyCloudStorage and flBuyAiMessage replace the ones set here, since a
        // view keeps only one click listener.
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                context = requireContext(),
                deviceInfo = viewMode.deviceInfo,
                tabIndex = "0",
                isLowPowerDevice = DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)
            )
        }
    }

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

        // A null state shows ai_new, the same as an unknown value. State "1" shows
        // intelligent_upgrade only when the device has no sound alarm and the saved flag says it
        // supports the senior alarm.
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

        // Same order rule: the listener set by initBuyView replaces this one, so the "0" source
        // and the Bj75 point apply only when initBuyView returns early.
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
}
