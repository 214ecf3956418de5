package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.base.utils.WebViewUtil
import kotlin.math.abs

class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    private var liveOnline = false // 直播在线状态
    private var isPlaySound = false // 是否播放音频
    private var isVideoRecord = false // 是否在视频录制中

    /**
     * Going offline also mutes audio and ends any recording, and the PTZ controls follow the
     * online flag.
     */
    private fun settingLiveUI(online: Boolean) {
        liveOnline = online
        if (!online) { // 直播状态为离线时，关闭声音
            voiceAction(false)
            endRecord()
            // The flag is cleared before endVideoRecord, so that call already sees the stopped
            // state.
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()
            }
        }
        ptzEnable(liveOnline)
    }

    private fun voiceAction(playSound: Boolean) {
        isPlaySound = playSound
        if (playSound) {
            binding.ipcVideoOne.playSound()
            binding.ivHpVoice.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_voice)
        } else {
            binding.ipcVideoOne.stopSound()
            binding.ivHpVoice.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_no_voice)
        }
        // Keeps menu item 0 in step with the current sound state.
        adapter.refresh(0, isPlaySound)
    }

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
        // This runs before initBuyView. initBuyView later replaces the cloud-storage click
        // listener set here, except when it returns early for id -1.
        dealCloudHook()
        dealAiAlarmHook()
        initLteLagging()
        initBuyView()
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            initAiServiceHint()
        }
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            dealAdConfigList()
        }
    }

    private fun initBuyView() {
        // Devices with id -1 get no purchase section at all. Nothing below runs, so no points are
        // reported and no listeners are set.
        if (viewMode.deviceInfo.id == -1L) {
            binding.scBuy.root.visibility = View.GONE
            return
        }
        binding.scBuy.flBuyCloudStorage.visibility = if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuyAiMessage.visibility = if (viewMode.deviceInfo.isSupportAiAlarm()) View.VISIBLE else View.GONE

        // Outside Chinese locales the cloud and AI hint texts stay hidden.
        if (!LanguageUtil.isLangChinese()) { // 非中文环境隐藏云服务提示
            binding.scBuy.tvCloudHint.visibility = View.GONE
            binding.scBuy.tvAiHint.visibility = View.GONE
        }

        // Exposure points are reported once per call, only for features the device supports.
        if (viewMode.deviceInfo.isSupportCloud()) { // 支持云服务才统计
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L74", "1", scene = "020", type = "1")
        }
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isLTE(devType)) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L76", "1")
        }
        if (viewMode.deviceInfo.isAiVoice) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A7", "bannerexp", "1", scene = "021", type = "3")
        }
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            toBuyCloudStorage()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L75", "2", scene = "020", type = "1")
        }
        binding.scBuy.flBuy4g.setOnClickListener {
            toBuy4G()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L77", "2")
        }
        binding.scBuy.flXiaoduAi.setOnClickListener {
            WebViewUtil.gotoBuyXiaoDuAi(requireContext(), viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A7", "bannerclick", "2", scene = "021", type = "3")
        }

        binding.scBuy.flBuyAiMessage.setOnClickListener { // Ai报警
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "11", viewMode.deviceInfo)
        }

        binding.scBuy.flBuyCloudStorage.visibility = if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuy4g.visibility = if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) View.VISIBLE else View.GONE
        binding.scBuy.flXiaoduAi.visibility = if (viewMode.deviceInfo.isAiVoice) View.VISIBLE else View.GONE
        // ai小度
        if (binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) {
            getAiHelperSetting()
        }
        // The section is shown only when the cloud, 4G or Xiaodu entry is visible. The AI message
        // entry does not count toward this.
        binding.scBuy.root.visibility = if (binding.scBuy.flBuyCloudStorage.visibility == View.VISIBLE || binding.scBuy.flBuy4g.visibility == View.VISIBLE || binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        val cstoSuitState = viewMode.deviceInfo.cstoSuitState
        // "2" means about to expire and "3" means expired. Both also set the renewal hint in the
        // order view. Any other value leaves the label as it is.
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
        when (viewMode.deviceInfo.smartAlarmState) {
            "1" -> {
                // An active alarm with no sound alarm, on a device that supports senior AI alarm,
                // is shown as an upgrade prompt.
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
        viewMode.getAiDeviceSuit { aiDeviceSuit ->
            when (aiDeviceSuit.status) {
                "1" -> {
                    // Status "1" hides the state label entirely instead of showing text.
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

    private fun toBuyCloudStorage() {
        WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
    }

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

    private fun toBuy4G() {
        // With no purchase URL, a dialog is shown instead of opening the web page.
        if (viewMode.deviceInfo.simBuyUrl.isEmpty()) {
            showConfirmDialog(getString(R.string.no_out_lte_car))
        } else {
            WebViewUtil.gotoBuyLteTraffic(requireActivity(), viewMode.deviceInfo)
        }
    }

    private fun dealCloudHook() {
        val isInit = viewMode.deviceInfo
        val suitTimeLiveData = viewMode.deviceSuitTimeLiveData.value
        // The value is seconds stored as a string and is counted in whole days regardless of sign.
        // For example, "-200000" gives 200000 / 86400 = 2. A non-numeric string makes toInt throw,
        // and a missing or empty value gives 0.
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
        // Opens the same page as the purchase entry, but reports no click point.
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
        }
    }
}
