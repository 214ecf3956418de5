package com.ixroto.live.fragment

import android.text.Html
import android.view.View
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils

class FiveLiveFragment: BaseFragment<LiveFiveLiveFragmentBinding>() {

    private var currPtzIpc = 0
    private var isOrderHint: Boolean = false
    private var isAiServiceHint: Boolean = false
    private var isFiveMode: Boolean = false
    private var isAlarmOrderHint: Boolean = false

    
    private fun dealAiAlarmHook() {
        val deviceInfo = viewMode.deviceInfo
        // The AI alarm entry and its exposure point appear only for devices that support AI alarm.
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

        val cstoSuitState: String? = deviceInfo.smartAlarmState
        // A null or unknown state falls through to the same text as "0".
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
        // There is no else branch, so the hint keeps its layout visibility for Chinese.
        if (!LanguageUtil.isLangChinese()) {
            binding.scBuy.tvAiHint.visibility = View.GONE
        }

    }

    private fun initCloudOrderView() {
        queryDeviceSuitInfo()
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.visibility = View.GONE

            val deviceSuitTime = viewMode.deviceSuitTimeLiveData.value
            // Days left in the suit, from its seconds value with the sign dropped; an absent or
            // empty value counts as 0. For example, "-259200" gives 259200 / 86400 = 3.
            val surplusDays =
                if (deviceSuitTime == null || deviceSuitTime.seconds.isEmpty()) 0 else kotlin.math.abs(
                    deviceSuitTime.seconds.toInt()
                ) / 86400
            // Closing under state "0" stores only the time. States "2" and "3" also store the
            // remaining days under their own key. Any other state stores nothing, so the banner is
            // not suppressed next time.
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
                // The click point is recorded even when the list is empty, but not when it has not
                // loaded.
                viewMode.dealLiveClikeOrderPoint(viewMode.deviceInfo)
            }

        }
    }

    private fun queryDeviceSuitInfo() {
        if (viewMode.deviceInfo.cstoSuitState == "2" || viewMode.deviceInfo.cstoSuitState == "3") {
            viewMode.queryDeviceSuitTime()
            viewMode.queryDeviceOrder("2")
        } else if (viewMode.deviceInfo.cstoSuitState == "0") {
            viewMode.queryDeviceOrder("0")
        } else {
            // The smart-alarm hint is queried only when the cloud state is not "0", "2" or "3", so
            // it never competes with a cloud order query.
            dealSmartAlarmOrderHint()
        }
    }

    private fun dealSmartAlarmOrderHint() {
        viewMode.getSmartAlarmOrderHint(requireContext()) { tips ->
            if (tips.isEmpty()) return@getSmartAlarmOrderHint
            // Only one order banner shows at a time, so the cloud banner takes priority over the
            // smart-alarm hint.
            if (binding.flCloudOrder.isVisible) {
                return@getSmartAlarmOrderHint
            }
            isAlarmOrderHint = true
            binding.flAlarmOrder.visibility = View.VISIBLE
            binding.iAlarmOrderLayout.apply {
                (tips.replace("\n", "<br>")).let {
                    tvAlarmHint.text = Html.fromHtml(it)
                }
                // Read once when the hint is built. The buy click below uses this value, not the
                // state at click time, while the close click reads the stored state again.
                val cstoSuitState: String = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                if ("" == cstoSuitState) {
                    tvAlarmBuy.text = getString(com.miterel.aisee.res.R.string.go_pay)
                } else {
                    tvAlarmBuy.text = getString(com.miterel.aisee.res.R.string.go_renew)
                }
                tvAlarmBuy.setOnClickListener {
                    var point = "Gjbj127"
                    if ("2" == cstoSuitState) {
                        point = "Gjbj131"
                    } else if ("3" == cstoSuitState) {
                        point = "Gjbj129"
                    }
                    val orders = viewMode.deviceAlarmOrder.value
                    if (orders != null) {
                        if (orders.isNotEmpty()) {
                            // The "Gjbj125" point applies only when no smart-alarm state is stored
                            // and the first order has level "1".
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
                        // The order list has not loaded yet, so fetch reminders and pass the
                        // chosen point along. An empty list opens nothing but still records the
                        // point.
                        viewMode.getOrderReminders(DealSmartAlarmOrderReminder(this@FiveLiveFragment,point))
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

    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>" + cloudStorageRefresh.toJson() + ">>")
        viewMode.deviceInfo?.let {
            if (it.did == cloudStorageRefresh.did) {
                viewMode.notifyCloudStorage(it.did, 1)
                // Marks cloud storage active so queryDeviceSuitInfo and the close handler treat
                // the suit as in use.
                it.cstoSuitState = "1"
                updateHideCloudHook()
                binding.scBuy.tvBuyCloudState.setText(com.miterel.aisee.res.R.string.in_use)

            }
        }
    }

    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        // The event can arrive off the main thread, so view changes are posted to the UI thread.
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

    private fun updateHideCloudHook() {
        runOnUI {
            isOrderHint = false
            binding.cloudOrderView.llCloudOrder.visibility = View.GONE
            binding.flCloudOrder.visibility = View.GONE
        }
    }

    private fun ptzEnable(ptzEnable: Boolean = false) {
        // Recomputed on every call because it depends on currPtzIpc and on whether five mode is
        // active.
        viewMode.ptzChannel = DeviceUtil.ptzChannel(
            viewMode.deviceInfo.devType,
            currPtzIpc,
            viewMode.getPtzInfoList(),
            !isFiveMode
        ).toByte()
        // A channel of -1 means no PTZ channel. Together with the false default, a bare call
        // disables every PTZ control.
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
}
