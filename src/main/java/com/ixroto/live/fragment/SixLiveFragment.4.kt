package com.ixroto.live.fragment

import android.view.View
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.resetBorderUI
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.CMD
import kotlin.math.abs

/**
 * Live screen for six-channel devices.
 */
class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    //当前云台通道索引
    private var currPtzIpc: Int = 0

    //AI服务提示
    private var isAiServiceHint: Boolean = false

    //云订单开关
    private var isOrderHint: Boolean = false

    /**
     * 处理智能告警状态
     */
    private fun dealAiAlarmHook() {
        val deviceInfo = getViewMode().deviceInfo
        // The AI entry is hidden and not reported for devices without AI alarm support.
        binding.scBuy.flBuyAiMessage.isVisible = deviceInfo.isSupportAiAlarm
        if (deviceInfo.isSupportAiAlarm) {
            PointUtil.appPoint(getViewMode().deviceInfo, "a3", "A11", "Bj74", "1")
        }
        when (deviceInfo.smartAlarmState) {
            "1" -> {
                val did = getViewMode().deviceInfo.did
                val isHaveSoundSmartAlarm = getViewMode().deviceInfo.isHaveSoundSmartAlarm
                // Same upgrade rule as on a paid event: no sound smart alarm plus senior AI
                // support shows the upgrade hint instead of the status.
                if (!isHaveSoundSmartAlarm && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(did)) {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                }
            }

            "2" -> {
                val did = getViewMode().deviceInfo.did
                val isHaveSoundSmartAlarm = getViewMode().deviceInfo.isHaveSoundSmartAlarm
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

        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(), getViewMode().deviceInfo.did, "0",getViewMode().deviceInfo)
            PointUtil.appPoint(getViewMode().deviceInfo, "a3", "A11", "Bj75", "2")
        }
    }

    /**
     * 初始化流量限速
     */
    private fun initLteLagging() {
        binding.iLteLaggingLayout.tvUpgrade.setOnClickListener {
            laggingLteUpgrade()
            PointUtil.appPoint(getViewMode().deviceInfo, "a3", "A8", "Q31", "2")
        }
    }

    /**
     * 处理流量升级按钮
     */
    private fun laggingLteUpgrade() {
        toBuy4G()
        getViewMode().reportLimitSpeedPaying()
    }


    /**
     * 买4G流量卡
     */
    private fun toBuy4G() {
        val simBuyUrl = getViewMode().deviceInfo.simBuyUrl

        // Without a purchase URL a dialog is shown and no web page is opened.
        if (simBuyUrl.isEmpty()) {
            val string = getString(R.string.no_out_lte_car)
            showConfirmDialog(string)
            return
        }

        val deviceInfo = getViewMode().deviceInfo
        WebViewUtil.gotoBuyLteTraffic(requireActivity(), deviceInfo)
    }


    /**
     * 初始化云订单
     */
    private fun initCloudOrderView() {
        queryDeviceSuitInfo()
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.isVisible = false
            val suit = getViewMode().deviceSuitTimeLiveData.value
            var day = 0
            if (suit != null && suit.seconds.isNotEmpty()) {
                // Only the magnitude counts, so a negative remaining time becomes a positive day
                // count; e.g. seconds "-172800" gives 2 days. The value must be an integer string.
                day = abs(suit.seconds.toInt()) / (24 * 60 * 60)
            }
            // Closing records when the prompt was dismissed per suit state; states other than "3",
            // "2" and "-2" only hide the view.
            when (getViewMode().deviceInfo.cstoSuitState) {
                "3" -> {
                    val did = getViewMode().deviceInfo.did
                    //更新过期弹框时间
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(
                        did,
                        "3", System.currentTimeMillis()
                    )
                    val did2 = getViewMode().deviceInfo.did
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(did2, "3", day)//刷新时间
                }

                "2" -> {
                    val did = getViewMode().deviceInfo.did
                    //更新过期弹框时间
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(
                        did,
                        "2", System.currentTimeMillis()
                    )
                    val did2 = getViewMode().deviceInfo.did
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(did2, "2", day)//刷新时间
                }

                "-2" -> {
                    val did = getViewMode().deviceInfo.did
                    //设置云订单弹窗
                    DeviceInfoSp.setDeviceCloudOrderShow(did, System.currentTimeMillis())
                }
            }
        }

        binding.flCloudOrder.setOnClickListener {
            val list = getViewMode().deviceOrderLiveData.value
            if (list != null) {
                // Only the first order is passed to the renew page; an empty list skips navigation
                // but still reports the click.
                if (list.size > 0) {
                    val orderJson = list[0].toJson()
                    WebViewUtil.gotoCloudRenew(
                        requireContext(),
                        getViewMode().deviceInfo,
                        orderJson
                    )
                }
                getViewMode().dealLiveClikeOrderPoint(getViewMode().deviceInfo)
            }
        }
    }

    /**
     * 查询设备套餐信息
     */
    private fun queryDeviceSuitInfo() {
        // States "2" and "3" query the suit time and orders of type "2"; state "0" queries only
        // orders of type "0"; any other state queries nothing.
        if (getViewMode().deviceInfo.cstoSuitState == "2" || getViewMode().deviceInfo.cstoSuitState == "3") {
            //请求套餐时间
            getViewMode().queryDeviceSuitTime()
            //查询订单
            getViewMode().queryDeviceOrder("2")
        } else if (getViewMode().deviceInfo.cstoSuitState == "0") {
            //查询订单
            getViewMode().queryDeviceOrder("0")
        }
    }

    /**
     * 设备已开通云存储
     */
    @Subscribe
    fun onCloudPayResult(event: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>" + event.toJson() + ">>")
        val deviceInfo = getViewMode().deviceInfo
        // Events for other devices are ignored.
        if (deviceInfo != null && deviceInfo.did == event.did) {
            getViewMode().notifyCloudStorage(deviceInfo.did, 1)
            // The state is set to "1" before hiding the order views so later checks see the device
            // as paid.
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
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        // Touches views, so the work is posted to the UI thread.
        runOnUI {
            val deviceInfo = getViewMode().deviceInfo
            if (deviceInfo != null && deviceInfo.did == event.did) {
                getViewMode().notifyCloudStorage(deviceInfo.did, 1)
                deviceInfo.smartAlarmState = "1"
                isAiServiceHint = false
                // The upgrade hint is shown only for devices without sound smart alarm that
                // support senior AI alarm.
                if (!getViewMode().deviceInfo.isHaveSoundSmartAlarm) {
                    val did = getViewMode().deviceInfo.did
                    val isSupportSeniorAi = DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(did)
                    if (isSupportSeniorAi) {
                        binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                    } else {
                        binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                    }
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                }
                val did = getViewMode().deviceInfo.did
                getViewMode().getTagByDid(did)
                // Persists the new state so it is kept for this device.
                DeviceInfoSp.setSmartAlarmState(event.did, "1")
            }
        }
    }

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


        // The PTZ channel must be stored before the enable check below, because that check reads
        // ptzChannel and -1 disables control.
        getViewMode().setPtzChannel(
            DeviceUtil.ptzChannel(
                getViewMode().deviceInfo.devType,
                currPtzIpc,
                getViewMode().ptzInfoList
            ).toByte()
        )

        var enableState = ptzEnable
        // Controls are enabled only when the caller asks for it, the current panel supports PTZ
        // and a channel was resolved; otherwise all of them stay disabled.
        if (ptzEnable) {
            if (DeviceUtil.isAddPtz(getViewMode().deviceInfo.devType, currPtzIpc) && getViewMode().ptzChannel != -1) {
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

        enableSmallPtz(enableState)

        // Highlights the border of the panel whose PTZ is now active.
        resetBorderUI(currPtzIpc)
    }

    /**
     * 重置边框
     * **/
    private fun resetBorderUI(currPtzIpc: Int) {
        // The border order must match the panel indexes 0 to 5, since currPtzIpc picks the
        // highlighted one.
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
        if (DeviceUtil.isSixDev(getViewMode().deviceInfo.devType)) {
            when (index) {
                // Maps the six-panel index to a live channel: panel 0 to 0, panel 1 to 2, panels 2
                // and 5 to 3, and panels 3 and 4 to 1.
                2, 5 -> getViewMode().setNowChannel(3)
                0 -> getViewMode().setNowChannel(0)
                1 -> getViewMode().setNowChannel(2)
                else -> getViewMode().setNowChannel(1)
            }
        } else if (DeviceUtil.isRealFour(getViewMode().deviceInfo.devType)) {
            // Real four-channel devices use the panel index directly as the channel.
            getViewMode().setNowChannel(index)
        } else {
            getViewMode().setNowChannel(0)
        }
    }


    private fun realStartLive(needSD: Boolean = false) {
        if (DeviceUtil.isRealFour(getViewMode().deviceInfo.devType) || DeviceUtil.isSixDev(
                getViewMode().deviceInfo.devType
            )
        ) {
            val nowVideoResolution = getViewMode().nowVideoResolution
            // needSD always forces the middle stream; otherwise resolution 1 or 3 selects the high
            // stream and any other value the middle one.
            if (needSD) {
                getViewMode().setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE)
            } else {
                if (nowVideoResolution == 1 || nowVideoResolution == 3) {
                    getViewMode().setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH)
                } else {
                    getViewMode().setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE)
                }
            }
            getViewMode().startLive()
        } else {
            // Other device types start live without setting a stream resolution.
            getViewMode().startLive()
        }
    }
}
