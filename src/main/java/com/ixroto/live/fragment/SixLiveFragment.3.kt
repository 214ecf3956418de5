package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Suit
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import kotlin.math.abs

class SixLiveFragment :
    BaseFragment<LiveSixRealLiveFragmentBinding>(LiveSixRealLiveFragmentBinding::inflate) {

    // 是否开始播放声音
    private var isPlaySound = false

    // 是否开始录屏
    private var isVideoRecord = false

    // 当前的清晰度
    private var nowVideoQuality = 0

    // 视频是否在线
    private var liveOnline = false

    private fun settingLiveUI(isOnline: Boolean) {
        // When offline, sound and recording are stopped, and PTZ is enabled or disabled to match
        // the online state.
        liveOnline = isOnline
        //如果是设备离线状态，则关闭录制，关闭声音播放
        if (!liveOnline) {
            voiceAction(false)
            endRecord()
            // The flag is cleared before ending, so the video recording is ended only once per
            // offline event.
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()
            }
        }
        ptzEnable(liveOnline)
    }

    /// 声音控制(playSound 是否播放声音) -> Unit
    private fun voiceAction(playSound: Boolean) {
        isPlaySound = playSound
        if (isPlaySound) {
            binding.ipcVideoOne.playSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_voice)

        } else {
            binding.ipcVideoOne.stopSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_no_voice)

        }
        // Menu item 0 is refreshed with the new sound state so its icon matches the player.
        adapter.refresh(0, isPlaySound)
    }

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
        // Runs last in onViewBing, so the stored quality overwrites whatever text
        // initVideoQualityView set.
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
            initAiServiceHint()
        }
        //获取上次设置的视频清晰度
        initLastVideoQuality()

    }


    private fun initLastVideoQuality() {
        var visibilityQuality: String = getString(R.string.sd)
        nowVideoQuality =
            DeviceInfoSp.getLastVideoQuality(viewMode.deviceInfo.did)
        // 1 maps to HD and 3 to AI HD; 2 and any other stored value keep the SD default.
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

    private fun initBuyView() {
        // A device id of -1 hides the whole purchase section and returns before any point is
        // recorded or any click listener is set.
        if (viewMode.deviceInfo.id == -1L) {
            binding.scBuy.root.visibility = View.GONE
            return
        }

        binding.scBuy.flBuyCloudStorage.visibility =
            if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuyAiMessage.visibility =
            if (viewMode.deviceInfo.isSupportAiAlarm()) View.VISIBLE else View.GONE

        if (viewMode.deviceInfo.isSupportCloud()) {

            // One point is recorded per buy entry the device supports when the section is built;
            // click handlers record their own points.
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L74", "1", buyXiaomiAiNo = "020", buyXiaomiAiPlatform = "1")

        }

        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L76", "1")

        }

        if (viewMode.deviceInfo.isAiVoice) {

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A7", "bannerexp", "1", buyXiaomiAiNo = "021", buyXiaomiAiPlatform = "3")

        }


        // onViewBing calls dealCloudHook before initBuyView, so this listener replaces the one
        // dealCloudHook set on flBuyCloudStorage, and the low-power flag it passed is not used on
        // click.
        binding.scBuy.flBuyCloudStorage.setOnClickListener {


            toBuyCloudStorage()

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L75", "2", buyXiaomiAiNo = "020", buyXiaomiAiPlatform = "1")

        }

        binding.scBuy.flBuy4g.setOnClickListener {

            toBuy4G()

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L77", "2")

        }
        binding.scBuy.flXiaoduAi.setOnClickListener {
            WebViewUtil.gotoBuyXiaoDuAi(requireContext(), viewMode.deviceInfo)

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A7", "bannerclick", "2", buyXiaomiAiNo = "021", buyXiaomiAiPlatform = "3")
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
        // Only AI-voice devices fetch their suit, because only they show the Xiaodu entry.
        if (binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) {
            getAiHelperSetting()

        }


        // The container shows when at least one of the cloud, 4G or Xiaodu entries is visible;
        // flBuyAiMessage is not counted here.
        binding.scBuy.root.visibility =
            if (binding.scBuy.flBuyCloudStorage.visibility == View.VISIBLE || binding.scBuy.flBuy4g.visibility == View.VISIBLE || binding.scBuy.flXiaoduAi.visibility == View.VISIBLE
            ) View.VISIBLE else
                View.GONE
        //云存储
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
        //ai消息
        when (viewMode.deviceInfo.smartAlarmState) {
            "1" -> {
                // In state "1", "protecting" is shown when the device has a sound smart alarm or
                // does not support the senior AI alarm; otherwise an upgrade is offered.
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
                binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
            }
        }


    }

    private fun getAiHelperSetting() {
        viewMode.getAiDeviceSuit {
            // Status "1" hides the state label; every other status, unknown ones included, shows a
            // text instead.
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


    private fun toBuyCloudStorage() {
        WebViewUtil.gotoBuyCloud(
            requireContext(), viewMode.deviceInfo, "0"
        )
    }

    /**
     * 处理云套餐显示
     */
    private fun dealCloudHook() {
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

                    // State "0" stores the current time in milliseconds for this device's cloud
                    // order hint.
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

            // This listener stays only until initBuyView runs later in onViewBing and sets its
            // own.
            flBuyCloudStorage.setOnClickListener {
                WebViewUtil.gotoBuyCloud(
                    requireContext(), viewMode.deviceInfo, "0",
                    DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)
                )
            }

        }

    }
}
