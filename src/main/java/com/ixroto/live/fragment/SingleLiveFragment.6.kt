package com.ixroto.live.fragment

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {

    private var isPlaySound = false
    private var isVideoPhoneCall = false
    private var isVideoRecord = false

    /**
     * 初始化购买点击UI和状态
     */
    private fun initBuyView() {
        // An id of -1 hides the whole purchase section and returns before any click listener is
        // attached, so none of the entries below are wired up for such a device.
        if (viewMode.deviceInfo.id == -1L) {
            binding.scBuy.root.isGone = true
            return
        }
        binding.scBuy.flBuyCloudStorage.isVisible = viewMode.deviceInfo.isSupportCloud()
        binding.scBuy.flBuyAiMessage.isVisible = viewMode.deviceInfo.isSupportAiAlarm()
        if (viewMode.deviceInfo.isSupportCloud()) {
            // Points with "1" are recorded when an entry is shown, and points with "2" are
            // recorded inside its click handler.
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A5",
                "L74",
                "1",
                mode = "020",
                opera = "1"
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
                mode = "021",
                opera = "3"
            )
        }

        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            toBuyCloudStorage()
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a3",
                "A5",
                "L75",
                "2",
                mode = "020",
                opera = "1"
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
                mode = "021",
                opera = "3"
            )
        }
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(
                requireContext(),
                viewMode.deviceInfo.did,
                "11",
                viewMode.deviceInfo
            )
        }
        // The root visibility below is computed from these three entries, so they must be set
        // first. isVisible reads each view's own flag, so the result is right even while the root
        // is hidden.
        binding.scBuy.flBuyCloudStorage.isVisible = viewMode.deviceInfo.isSupportCloud()
        binding.scBuy.flBuy4g.isVisible = DeviceUtil.isLTE(viewMode.deviceInfo.devType)
        binding.scBuy.flXiaoduAi.isVisible = viewMode.deviceInfo.isAiVoice
        // The AI helper suite is only requested when that entry is shown.
        if (binding.scBuy.flXiaoduAi.isVisible) {
            getAiHelperSetting()
        }
        binding.scBuy.root.isVisible =
            binding.scBuy.flBuyCloudStorage.isVisible || binding.scBuy.flBuy4g.isVisible || binding.scBuy.flXiaoduAi.isVisible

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

        when (viewMode.deviceInfo.smartAlarmState) {
            "1" -> {
                // In state "1", the label shows protecting if the device has a sound smart alarm
                // or does not support the senior AI alarm. Otherwise it offers the upgrade.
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
        viewMode.getAiDeviceSuit {
            // Status "1" hides the label. Any status other than "1" to "3" falls back to
            // will_activation.
            when (it.status) {
                "1" -> {
                    // The label is nullable in the binding, so on a layout without it these calls
                    // do nothing.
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
        // This report is sent even when toBuy4G only shows the dialog.
        viewMode.reportLimitSpeedPaying()
    }

    private fun toBuy4G() {
        // With no purchase URL, a dialog is shown instead of opening the page.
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
        val cloudDeadline = viewMode.deviceInfo
        val vmDeadline = viewMode.deviceSuitTimeLiveData.value
        val seconds = vmDeadline?.let {
            if (it.seconds.isNotEmpty()) {
                // This converts the value from seconds to whole days, ignoring its sign. For
                // example, "-172800" gives 2. A missing LiveData value or an empty string gives 0.
                // A non-numeric string makes parseInt throw NumberFormatException.
                Math.abs(Integer.parseInt(it.seconds)) / 86400
            } else 0
        } ?: 0

        // States outside "0" to "3" leave the label unchanged. Only "2" and "3" also set the order
        // hint text.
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
        // This replaces the listener set in initBuyView. A tap then no longer records the L75
        // point, and it passes the low-power flag to gotoBuyCloud.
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
        // This replaces the listener set in initBuyView. It passes "0" instead of "11" and records
        // the Bj75 point on each tap.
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
        isVideoPhoneCall = false
        videoCamera.init()
        // The flag is set before playSound so it already matches the panel's audio state.
        isPlaySound = true
        binding.ipcVideoPanel.playSound()
        showVideoCallUI()
    }

    /**
     * 初始化消息跟播放记录功能按钮
     */
    private fun initPermissionFunctionView() {
        binding.tvMessage.setOnClickListener {
            // Switching to the message or playback fragment is refused while a recording is in
            // progress.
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
        dealRecordVideoingAndTalkingExit()
    }

}
