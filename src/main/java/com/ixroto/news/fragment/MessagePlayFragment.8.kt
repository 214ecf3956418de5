package com.ixroto.news.fragment

import android.content.pm.ActivityInfo
import androidx.core.view.isVisible
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.news.MessagePlayActivity
import com.sdk.debug.LogUtils

// This file holds part of the MessagePlayFragment class. It covers the AI alarm
// purchase hook, the device suit and order queries, and the replay and order UI.
// Members used here but declared in other parts:
//   val viewMode: NewsViewMode
//   val newsAdapter: NewsAdapter
//   private val currentDeviceInfo: DeviceInfo?
//   fun startPlayVideo()
//   private fun dealSmartAlarmOrderHint(isShow: Boolean)
//   private fun dealCloudAd(isShow: Boolean)
//   private fun dealAiAlarmPlayerAd(isShow: Boolean)
class MessagePlayFragment : BaseFragment<NewsMessagePlayFragmentBinding>() {
    var currentMessageDetail: MessageDetail? = null

    private var isReplay = false

    private var nowSelectedDevice: DeviceInfo? = null
    private fun dealAiAlarmHook() {
        nowSelectedDevice?.run {
            LogUtils.e("it.did = $did + it.isHaveSmartAlarm = ${isHaveSmartAlarm()}")
            // Stored states "1", "2" and "3" map to the protecting/upgrade, expired and expiring
            // texts. Any other value is written back as "", which queryDeviceSuitInfo treats as
            // needing a reminder fetch.
            when (DeviceInfoSp.getSmartAlarmState(did)) {
                "1" -> {
                    if (isHaveSoundSmartAlarm()) {
                        binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.protecting)
                    } else {
                        //判断是否是高级智能告警
                        if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(did)) {
                            binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.intelligent_upgrade)
                        } else {
                            binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.protecting)
                        }
                    }
                    DeviceInfoSp.setSmartAlarmState(did, "1")
                }
                "2" -> {
                    binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.be_expire)
                    DeviceInfoSp.setSmartAlarmState(did, "2")
                }
                "3" -> {
                    binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.will_expire)
                    DeviceInfoSp.setSmartAlarmState(did, "3")
                }
                else -> {
                    binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.ai_new)
                    DeviceInfoSp.setSmartAlarmState(did, "")
                }
            }
            // The AI buy entry is shown, and its exposure point sent, only for devices that
            // support AI alarm.
            binding.llBuysLayout.flBuyAiMessage.isVisible = isSupportAiAlarm()
            LogUtils.e("it.isSupportAiAlarm = " + isSupportAiAlarm())
            if (isSupportAiAlarm()) {
                PointUtil.appPoint(nowSelectedDevice, "a3", "A11", "Bj74", "1")
            }
        }
        binding.llBuysLayout.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireActivity(), nowSelectedDevice?.did, "0", nowSelectedDevice)
            PointUtil.appPoint(nowSelectedDevice, "a3", "A11", "Bj75", "2")
        }
    }

    private fun queryDeviceSuitInfo() {
        nowSelectedDevice?.run {
            // Empty the cached order list before querying again, so old orders are not mixed with
            // the new result.
            viewMode.deviceOrderLiveData.value?.clear()
            // States "2" and "3" query orders of type "2" plus the suit time. State "0" queries
            // type "0". Other states query no orders.
            if (cstoSuitState == "2" || cstoSuitState == "3") {
                viewMode.queryDeviceOrder(this, "2")
                viewMode.queryDeviceSuitTime()
            } else if (cstoSuitState == "0") {
                viewMode.queryDeviceOrder(this, "0")
            }
            // Fetch reminders only when no alarm state is stored for this device and no alarm
            // order is cached yet.
            if ("".equals(DeviceInfoSp.getSmartAlarmState(did)) && viewMode.deviceAlarmOrder.value == null) {
                viewMode.getOrderReminders(currentDeviceInfo!!, {})
            }
        }
    }

    /**
     * 展示是否支持回放，以及显示订单状态
     */
    private fun dealRePlayUi(isShow: Boolean) {
        val strSuit = viewMode.deviceOrderLiveData.value
        var markType = ""
        if (strSuit != null && strSuit.size > 0 && isShow) {
            val orderInfo = strSuit[0]
            // Only the first order in the list is checked. Orders in state "0" or "1" produce no
            // prompt.
            if (orderInfo.orderState != "0" && orderInfo.orderState != "1") {
                var msg = ""
                var buyStr = ""
                markType = ""
                var pointLabul = ""
                when {
                    nowSelectedDevice?.cstoSuitState == "2" -> {
                        msg = getString(RES_R.string.you_have_one_cloud_continue_pay)
                        buyStr = getString(RES_R.string.now_pay_last)
                        context?.getString(RES_R.string.go_to_renew)
                        markType = "177"
                        pointLabul = "L176"
                    }
                    nowSelectedDevice?.cstoSuitState == "3" -> {
                        msg = getString(RES_R.string.you_have_one_cloud_pay2)
                        buyStr = getString(RES_R.string.now_pay_last)
                        markType = "179"
                        pointLabul = "L178"
                    }
                }
                // An orderState of "-1" overrides the texts chosen above. An unpaid order
                // therefore shows the first-purchase prompt with labels "175"/"L174", even when
                // cstoSuitState is "2" or "3".
                if (orderInfo.orderState == "-1") {
                    msg = getString(RES_R.string.you_have_one_cloud_pay)
                    buyStr = getString(RES_R.string.now_pay)
                    markType = "175"
                    pointLabul = "L174"
                }
                if (msg.isNotEmpty()) {
                    binding.tvOrderMsg.text = msg
                    binding.tvOrderBuy.text = buyStr
                    binding.llCloudOrderLayout.isVisible = true
                    binding.llNoVideoLayout.isVisible = false
                    PointUtil.appPoint(nowSelectedDevice!!, "a3", "A10", pointLabul, "1")
                }
            }
        }

        // The cloud-order prompt takes priority. The AI alarm and cloud ad hints are tried only
        // when that prompt is not visible.
        if (!binding.llCloudOrderLayout.isVisible) {
            nowSelectedDevice?.run {
                if (isHaveSmartAlarm() && !isHaveCloudStorage()) {
                    //当登录状态为买了智能包未买云存的时候，处理云存布局的提示文案和点击事件
                    dealCloudAd(isShow)
                } else {
                    if (isSupportAiAlarm()) {
                        dealSmartAlarmOrderHint(isShow)
                    }
                    // With AI support and cloud storage but no smart alarm, only a point is sent.
                    // It is sent only while the AI order hint is hidden and isShow is true.
                    if (isSupportAiAlarm() && isHaveCloudStorage() && !isHaveSmartAlarm()) {
                        if (!binding.llAiAlarmOrder.isVisible && isShow) {
                            PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj88", "1")
                        }
                    } else if (isSupportAiAlarm() && !isHaveSoundSmartAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                            currentDeviceInfo!!.did
                        )
                    ) {
                        if (!binding.llAiAlarmOrder.isVisible) {
                            dealAiAlarmPlayerAd(isShow)
                        }
                    }
                }
            }
        }

        // Hide the playback area whenever the cloud-order prompt or the AI buy layout is showing.
        // Otherwise it follows isShow.
        binding.clPlayLayout.isVisible = if (binding.llCloudOrderLayout.isVisible) {
            false
        } else {
            if (binding.llAiBuyLayout.isVisible) false else isShow
        }

        // Replay is clickable only while playback is not shown.
        binding.tvRePlay.isClickable = !isShow

        binding.tvRePlay.setOnClickListener {
            isReplay = true
            startPlayVideo()
        }

        binding.icLastMsg.setOnClickListener {
            // Requires currentMessageDetail to be set. The message returned by the adapter becomes
            // current before playback restarts.
            currentMessageDetail = newsAdapter.lastMessage(currentMessageDetail!!)
            startPlayVideo()
        }

        binding.ivNextMsg.setOnClickListener {
            currentMessageDetail = newsAdapter.nextMessage(currentMessageDetail!!)
            startPlayVideo()
        }

        binding.tvOrderBuy.setOnClickListener {
            // Suit states "2" and "3" renew the first queried order. Any other state opens the
            // cloud purchase page.
            val isSuitTwo = nowSelectedDevice?.cstoSuitState == "2" || nowSelectedDevice?.cstoSuitState == "3"
            if (isSuitTwo) {
                viewMode.deviceOrderLiveData.value?.let {
                    // With an empty order list the renew page is not opened, but the orientation
                    // change and click point below still run.
                    if (it.size>0) {
                        val orderStr = it[0].toJson()
                        WebViewUtil.gotoCloudRenew(
                            requireContext(),
                            nowSelectedDevice!!,
                            orderStr,
                            requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(
                                nowSelectedDevice?.devType
                            )
                        )
                    }
                }
            } else {
                WebViewUtil.gotoBuyCloud(
                    requireActivity(),
                    nowSelectedDevice,
                    "0",
                    requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(
                        nowSelectedDevice?.devType
                    )
                )
            }
            // Forces portrait after opening the purchase or renew page.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // markType holds the value set in the latest dealRePlayUi call. It stays "" when no
            // order prompt was chosen.
            PointUtil.appPoint(nowSelectedDevice!!, "a3", "A10", markType, "2")
        }

        if (!isShow) {
            LogUtils.e("isShow = $isShow")
        }
    }
}
