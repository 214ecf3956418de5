package com.ixroto.live.fragment

import android.text.Html
import android.view.View
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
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
import kotlin.math.abs

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {
    private var currPtzIpc:Int=0
    /**云管家view**/
    private var isOrderHint=false
    private var isAlarmOrderHint=false
    private var isAiServiceHint=false
    private fun toBuy4G() {
        val simBuyUrl = getViewMode().getDeviceInfo().simBuyUrl
        // With no purchase URL, a dialog is shown instead of a web page.
        if (simBuyUrl.isEmpty()) {
            showConfirmDialog(getString(R.string.no_out_lte_car))
        } else {
            WebViewUtil.gotoBuyLteTraffic(requireActivity(), getViewMode().getDeviceInfo())
        }
    }

    private fun initCloudOrderView() {
        queryDeviceSuitInfo()
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.visibility = View.GONE
            val cloudTimeSuit = getViewMode().deviceSuitTimeLiveData.value
            var hintDataTime = 0
            if (cloudTimeSuit != null) {
                if (cloudTimeSuit.seconds.isNotEmpty()) {
                    // Turns the remaining-seconds string into whole days, ignoring the sign. For
                    // example "-172800" becomes 172800 / 86400 = 2 days.
                    hintDataTime = abs(cloudTimeSuit.seconds.toInt()) / (24 * 3600)
                }
            }
            // Only states "0", "2" and "3" record anything when the banner is closed. "0" stores
            // just the close time. "2" and "3" also store the day count under their own state key.
            when (getViewMode().getDeviceInfo().cstoSuitState) {
                "0" -> {
                    DeviceInfoSp.setDeviceCloudOrderShow(getViewMode().getDeviceInfo().did, System.currentTimeMillis())
                }
                "2" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(getViewMode().getDeviceInfo().did, "2", System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(getViewMode().getDeviceInfo().did, "2", hintDataTime)
                    binding.cloudOrderView.tvOrderHint.text =
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay2)
                }
                "3" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(getViewMode().getDeviceInfo().did, "3", System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(getViewMode().getDeviceInfo().did, "3", hintDataTime)
                    binding.cloudOrderView.tvOrderHint.text =
                        requireContext().getString(R.string.you_have_one_cloud_continue_pay3)
                }
            }
        }

        binding.flCloudOrder.setOnClickListener {
            val devOrder = getViewMode().deviceOrderLiveData.value
            if (devOrder != null) {
                // The renew page uses only the first order. The click point below is reported even
                // when the list is empty.
                if (devOrder.size>0){
                    val orderInfo=toJson(devOrder[0])
                    WebViewUtil.gotoCloudRenew(requireContext(), getViewMode().getDeviceInfo(),orderInfo)
                }

                getViewMode().dealLiveClikeOrderPoint(getViewMode().getDeviceInfo())
            }
        }
    }

    private fun queryDeviceSuitInfo() {
        // Suit states "2" and "3" load the suit time and type "2" orders. "0" loads type "0"
        // orders. Any other state skips the cloud banner and tries the smart alarm hint instead.
        if (getViewMode().deviceInfo.cstoSuitState == "2" || getViewMode().deviceInfo.cstoSuitState == "3") {
            getViewMode().queryDeviceSuitTime()
            getViewMode().queryDeviceOrder("2")
        }else if(getViewMode().deviceInfo.cstoSuitState == "0"){
            getViewMode().queryDeviceOrder("0")
        }else{
            dealSmartAlarmOrderHint()
        }
    }
    private fun dealSmartAlarmOrderHint() {
         getViewMode().getSmartAlarmOrderHint(requireContext()) {
             if (it.isEmpty()) return@getSmartAlarmOrderHint
             // The alarm banner never appears while the cloud order banner is visible, so only one
             // of them shows at a time.
             if (binding.flCloudOrder.visibility==View.VISIBLE) return@getSmartAlarmOrderHint
                isAlarmOrderHint=true
                binding.flAlarmOrder.visibility=View.VISIBLE
                val s = binding.iAlarmOrderLayout
                s.tvAlarmHint.text= Html.fromHtml(it.replace("\n", "<br>"))
             val devState=DeviceInfoSp.getSmartAlarmState(getViewMode().getDeviceInfo().did)
                // An empty stored alarm state means nothing has been bought yet, so the button
                // asks to pay rather than renew.
                if (""==devState){
                    s.tvAlarmBuy.text=getString(R.string.go_pay)
                }else{
                    s.tvAlarmBuy.text=getString(R.string.go_renew)
                }
                s.tvAlarmBuy.setOnClickListener {
                    // This is the default point code. States "2" and "3" replace it, and a first
                    // order at level "1" replaces it when no state is stored.
                    var point="Gjbj127"
                    if ("2"==devState){
                        point="Gjbj131"
                    }else if ("3"==devState){
                        point="Gjbj129"
                    }
                    // A null list means the orders were never loaded, so the reminders are fetched
                    // first. An empty list opens no page.
                    val devList = getViewMode().deviceAlarmOrder.value
                    if (devList!=null){
                        if (devList.size>0){
                            if (""==devState&&"1"==devList[0].level){
                                point="Gjbj125"
                            }
                            val orderInfo=toJson(devList[0])
                            WebViewUtil.gotoAiAlarmRenew(requireContext(), getViewMode().getDeviceInfo(),orderInfo, point = point)
                        }
                    }else{
                        // No cached alarm order yet: load the reminders, then open the renew page
                        getViewMode().getOrderReminders {
                            val alarmOrders = getViewMode().deviceAlarmOrder.value
                            if (!alarmOrders.isNullOrEmpty()) {
                                WebViewUtil.gotoAiAlarmRenew(requireContext(), getViewMode().getDeviceInfo(),
                                    toJson(alarmOrders[0]), point = point)
                            }
                        }
                    }
                    // This is reported on every click, including when no renew page was opened.
                    PointUtil.appPoint(getViewMode().getDeviceInfo(),"","A12",point, "2")
                }
                s.ivAlarmClose.setOnClickListener {
                    binding.flAlarmOrder.visibility=View.GONE
                    // The close time is keyed by the alarm state read at click time, not when the
                    // banner was shown.
                    DeviceInfoSp.setDevice7DayAlarmOrderShow(getViewMode().getDeviceInfo().did
                        ,DeviceInfoSp.getSmartAlarmState(getViewMode().getDeviceInfo().did),
                    "live",System.currentTimeMillis())
                }
            }
        }
    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>${toJson(cloudStorageRefresh)}>>")
        val deviceInfo = getViewMode().deviceInfo
        // Events for other devices are ignored.
        if (deviceInfo != null) {
            if (deviceInfo.did == cloudStorageRefresh.did) {
                getViewMode().notifyCloudStorage(deviceInfo.did, 1)
                // Marking the state "1" means a later queryDeviceSuitInfo skips the cloud order
                // queries.
                deviceInfo.cstoSuitState = "1"
                updateHideCloudHook()
                binding.scBuy.tvBuyCloudState.text = getString(R.string.in_use)
            }
        }
    }
    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>${toJson(event)}>>")
        // Guava EventBus calls subscribers on the posting thread, so view changes are moved to the
        // UI thread.
        runOnUI {
            val deviceInfo = getViewMode().deviceInfo
            if (deviceInfo != null) {
                if (deviceInfo.did == event.did) {
                    binding.flAlarmOrder.visibility=View.GONE
                    getViewMode().notifyCloudStorage(deviceInfo.did, 1)
                    deviceInfo.smartAlarmState = "1"
                    isAiServiceHint=false
                    // Only devices without a sound smart alarm that support the senior AI alarm
                    // get the upgrade label.
                    if (!getViewMode().deviceInfo.isHaveSoundSmartAlarm()){
                        if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(getViewMode().getDeviceInfo().did)){
                            binding.scBuy.tvBuyAiState.text=getString(com.miterel.aisee.res.R.string.intelligent_upgrade)
                        }else{
                            binding.scBuy.tvBuyAiState.text=getString(com.miterel.aisee.res.R.string.protecting)
                        }
                    }else{
                        binding.scBuy.tvBuyAiState.text=getString(com.miterel.aisee.res.R.string.protecting)
                    }
                    getViewMode().getTagByDid(getViewMode().getDeviceInfo().did)
                    // Persisting "1" makes later reads of the stored state show "renew" instead of
                    // "pay".
                    DeviceInfoSp.setSmartAlarmState(event.did,"1")
                }
            }
        }
    }
    private fun updateHideCloudHook() {
        runOnUI {
            isOrderHint=false
            binding.cloudOrderView.llCloudOrder.visibility = View.GONE
            binding.flCloudOrder.visibility = View.GONE
        }
    }
    private fun ptzEnable(ptzEnable:Boolean = false){
        var enable=ptzEnable
        // The channel is stored before the checks, so ptzChannel is updated even when PTZ ends up
        // disabled.
        getViewMode().ptzChannel=DeviceUtil.ptzChannel(getViewMode().getDeviceInfo().devType,currPtzIpc,getViewMode().ptzInfoList).toByte()
        // PTZ is enabled only if the caller asked for it, the device type allows PTZ on this IPC,
        // and a channel was found. A channel of -1 means none was found.
        if (!enable|| !DeviceUtil.isAddPtz(getViewMode().getDeviceInfo().devType,currPtzIpc)
            ||getViewMode().ptzChannel.toInt()==-1){
            enable=false
        }
        binding.ivPtzUp.isEnabled=enable
        binding.ivPtzDown.isEnabled=enable
        binding.ivPtzLeft.isEnabled=enable
        binding.ivPtzRight.isEnabled=enable
        binding.ivPtzBg.isEnabled=enable

        binding.ivHpPtzUp.isEnabled=enable
        binding.ivHpPtzDown.isEnabled=enable
        binding.ivHpPtzLeft.isEnabled=enable
        binding.ivHpPtzRight.isEnabled=enable
        binding.ivHpPtzBg.isEnabled=enable
        enableSmallPtz(enable)
        // 重置边框位置
        resetBorderUI(currPtzIpc)
    }

    /**
     * Of the four panel borders, the one at index currPtzIpc is highlighted.
     */
    private fun resetBorderUI(currPtzIpc:Int) {
        resetBorderUI(mutableListOf<View?>(
            binding.videoPanelOneBorder,
            binding.videoPanelTwoBorder,
            binding.videoPanelThreeBorder,
            binding.videoPanelFourBorder), currPtzIpc,R.color.color_63FF5F)
    }

    private fun resetNowChannel(itemIndex:Int){
        // Only real four-channel devices switch channels. All other devices always stay on channel
        // 0.
        if (DeviceUtil.isRealFour(getViewMode().getDeviceInfo().devType)){
            getViewMode().setNowChannel(itemIndex)
        }else{
            getViewMode().setNowChannel(0)
        }
    }
}
