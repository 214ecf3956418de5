package com.ixroto.live.fragment

import android.text.Html
import android.view.View
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils
import kotlin.math.abs

class FakeThreeLiveFragment :
    BaseFragment<LiveThreeLiveFragmentBinding>() {
    private var isAiServiceHint = false
    private var isAlarmOrderHint = false
    private var isOrderHint = false
    private var nowIsAutoAdjust = false
    private fun initCloudOrderView() {
        queryDeviceSuitInfo()
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.visibility = View.GONE
            //点击关闭
            var days = 0
            val value = viewMode.deviceSuitTimeLiveData.value
            if (null != value && value.seconds.isNotEmpty()) {
                // Seconds are turned into whole days, sign dropped and rounded down: "-172800"
                // gives 2, "90000" gives 1. A non-numeric string makes toInt throw.
                days = abs(value.seconds.toInt()) / (24 * 60 * 60)
            }
            // The dismissal is stored per cloud state. States "2" and "3" save the time and day
            // count under their own key, "0" saves only the time, and any other state saves
            // nothing.
            when (viewMode.deviceInfo.cstoSuitState) {
                "2" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(
                            viewMode.deviceInfo.did,
                            "2",
                            System.currentTimeMillis()
                    )
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(
                            viewMode.deviceInfo.did,
                            "2",
                            days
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
                            days
                    )
                }
                "0" -> {
                    DeviceInfoSp.setDeviceCloudOrderShow(
                            viewMode.deviceInfo.did,
                            System.currentTimeMillis()
                    )
                }
            }
        }

        binding.flCloudOrder.setOnClickListener {
            val orderList = viewMode.deviceOrderLiveData.value
            if (null != orderList) {
                // The renewal page opens only for the first order, but the click point is reported
                // whenever the list is loaded, even if it is empty.
                if (orderList.size > 0) {
                    WebViewUtil.gotoCloudRenew(
                            requireContext(),
                            viewMode.deviceInfo,
                            orderList[0].toJson()
                    )
                }
                viewMode.dealLiveClikeOrderPoint(viewMode.deviceInfo)
            }
        }
    }

    private fun queryDeviceSuitInfo() {
        // States "2" and "3" load the suit time and type "2" orders, and "0" loads type "0"
        // orders. Any other state falls back to the smart alarm hint.
        if (viewMode.deviceInfo.cstoSuitState == "2" || viewMode.deviceInfo.cstoSuitState == "3") {
            viewMode.queryDeviceSuitTime()
            viewMode.queryDeviceOrder("2")
        } else if (viewMode.deviceInfo.cstoSuitState == "0") {
            viewMode.queryDeviceOrder("0")
        } else {
            dealSmartAlarmOrderHint()
        }
    }

    private fun dealSmartAlarmOrderHint() {
        viewMode.getSmartAlarmOrderHint(requireContext()) {
            if (it.isEmpty()) {
                return@getSmartAlarmOrderHint
            }
            // The alarm hint stays hidden while the cloud order banner is showing, so only one
            // banner is shown at a time.
            if (binding.flCloudOrder.visibility == View.VISIBLE) {
                return@getSmartAlarmOrderHint
            }
            isAlarmOrderHint = true
            binding.flAlarmOrder.visibility = View.VISIBLE
            binding.iAlarmOrderLayout.run {
                // Html.fromHtml drops plain newlines, so they are turned into <br> to keep the
                // line breaks.
                tvAlarmHint.text = Html.fromHtml(it.replace("\n", "<br>"))
                val state = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                // An empty stored alarm state means nothing was bought yet, so the button says
                // pay. Any other state says renew.
                if ("" == state) {
                    tvAlarmBuy.text = getString(R.string.go_pay)
                } else {
                    tvAlarmBuy.text = getString(R.string.go_renew)
                }
                tvAlarmBuy.setOnClickListener {
                    // The point id follows the stored state. With an empty state and a first order
                    // of level "1", it is replaced below with "Gjbj125".
                    var pointCntLv2Id =
                            if ("2" == state) "Gjbj131"
                            else if ("3" == state) "Gjbj129"
                            else "Gjbj127"
                    val alarmOrderList = viewMode.deviceAlarmOrder.value
                    if (null != alarmOrderList) {
                        if (alarmOrderList.size > 0) {
                            if ("" == state) {
                                if ("1" == alarmOrderList[0].level) {
                                    pointCntLv2Id = "Gjbj125"
                                }
                            }

                            WebViewUtil.gotoAiAlarmRenew(
                                    requireContext(), viewMode.deviceInfo, alarmOrderList[0].toJson(), false, pointCntLv2Id
                            )
                        }
                    } else {
                        // No cached alarm order yet: fetch the reminders and open the renewal page from them
                        viewMode.getOrderReminders { orderList ->
                            if (orderList.isNotEmpty()) {
                                WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), viewMode.deviceInfo, orderList[0].toJson(), false, pointCntLv2Id
                                )
                            }
                        }
                    }

                    // The point is reported on every tap, even when no page opens. It also runs
                    // before the reminders callback returns.
                    PointUtil.appPoint(
                            viewMode.deviceInfo,
                            "",
                            "A12",
                            pointCntLv2Id,
                            "2",
                    )
                }
                ivAlarmClose.setOnClickListener {
                    binding.flAlarmOrder.visibility = View.GONE
                    // The dismissal is recorded with the current alarm state, the "live" source
                    // and the time.
                    DeviceInfoSp.setDevice7DayAlarmOrderShow(
                            viewMode.deviceInfo.did,
                            DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did),
                            "live",
                            System.currentTimeMillis()
                    )
                }
            }
        }
    }

    private fun streetLampAction() {
        if (DeviceUtil.isStreetLamp(viewMode.deviceInfo.devType)) {
            // Nothing happens until the highlight state is known. State 2 turns the light off and
            // any other value turns it on.
            if (null != viewMode.getStreetHighLightLiveData.value) {
                showLoading()
                val state = viewMode.getStreetHighLightLiveData.value
                if (null != state && state == 2) {
                    viewMode.closeStreetLight()
                } else {
                    viewMode.openStreetLight()
                }
            }
        } else {
            showLoading()
            // The flag is set before the request is sent.
            nowIsAutoAdjust = true
            viewMode.getDeviceInfo_2()
        }
    }

    /**
     * 购买完成云存储回调
     */
    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>${cloudStorageRefresh.toJson()}>>")
        viewMode.deviceInfo.run {
            if (null != viewMode.deviceInfo && did == cloudStorageRefresh.did) {
                viewMode.notifyCloudStorage(did, 1)
                // Set locally to "1", so dealCloudHook shows the in-use label without a new query.
                this.cstoSuitState = "1"
                updateHideCloudHook()
                binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
            }
        }
    }

    /**
     * 购买ai报警，回调更新
     */
    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>${event.toJson()}>>")
        // The UI changes are posted through runOnUI, because the subscriber may not be called on
        // the main thread.
        runOnUI {
            viewMode.deviceInfo.run {
                if (null != viewMode.deviceInfo && did == event.did) {
                    binding.flAlarmOrder.visibility = View.GONE
                    viewMode.notifyCloudStorage(did, 1)
                    this.smartAlarmState = "1"
                    this@FakeThreeLiveFragment.isAiServiceHint = false
                    // Devices with sound smart alarm always show protecting. Other devices show
                    // the upgrade text only when senior AI alarm is supported.
                    if (viewMode.deviceInfo.isHaveSoundSmartAlarm()) {
                        binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                    } else {
                        if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                            binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                        } else {
                            binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                        }
                    }
                    viewMode.getTagByDid(viewMode.deviceInfo.did)
                    // Saving "1" makes later getSmartAlarmState calls non-empty, so the alarm
                    // button reads renew instead of pay.
                    DeviceInfoSp.setSmartAlarmState(event.did, "1")
                }
            }
        }
    }

    /**
     * 隐藏云存储订单提示
     */
    private fun updateHideCloudHook() {
        runOnUI {
            isOrderHint = false
            binding.apply {
                cloudOrderView.llCloudOrder.visibility = View.GONE
                flCloudOrder.visibility = View.GONE
            }
        }
    }


    private fun initLteLagging() {
        binding.iLteLaggingLayout.run {
            tvUpgrade.setOnClickListener {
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
    }

    /**
     * 延迟升级按钮
     */
    private fun laggingLteUpgrade() {
        toBuy4G()
        viewMode.reportLimitSpeedPaying()
    }

    /**
     * 前往购买4G流量
     */
    private fun toBuy4G() {
        val url = viewMode.deviceInfo.simBuyUrl
        // With no purchase URL the user gets a dialog instead of the traffic page.
        if (url.isEmpty()) {
            showConfirmDialog(getString(R.string.no_out_lte_car))
        } else {
            WebViewUtil.gotoBuyLteTraffic(requireActivity(), viewMode.deviceInfo)
        }
    }

    /**
     * 针对云存储服务的不同处理
     */
    private fun dealCloudHook() {
        val info = viewMode.deviceInfo
        var days = 0
        val value = viewMode.deviceSuitTimeLiveData.value
        if (null != value && value.seconds.isNotEmpty()) {
            days = abs(value.seconds.toInt()) / (24 * 60 * 60)
        }
        binding.run {

            // Only states "1", "0", "2" and "3" change the label, and any other value leaves it as
            // it is. States "2" and "3" also set the order banner text.
            when (viewMode.deviceInfo.cstoSuitState) {

                "1" -> {
                    scBuy.tvBuyCloudState.setText(R.string.in_use)
                }
                "0" -> {
                    scBuy.tvBuyCloudState.setText(R.string.will_activation)
                }
                "2" -> {
                    scBuy.tvBuyCloudState.setText(R.string.will_expire)
                    getBinding().cloudOrderView.tvOrderHint.text =
                            requireContext().getString(R.string.you_have_one_cloud_continue_pay2)

                }
                //已过期的状态
                "3" -> {
                    scBuy.tvBuyCloudState.setText(R.string.be_expire)
                    getBinding().cloudOrderView.tvOrderHint.text =
                            requireContext().getString(R.string.you_have_one_cloud_continue_pay3)
                }
            }
        }
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                    requireContext(),
                    viewMode.deviceInfo,
                    "0"
            )
        }
    }


}
