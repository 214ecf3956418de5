package com.ixroto.live.fragment

import android.text.Html
import android.view.View
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toYYYYMMDD_
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import com.sdk.debug.LogUtils
import java.util.Calendar
import kotlin.math.absoluteValue

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>(){

    /**
     * 云存储
     */
    private var isOrderHint = false

    /**
     * ai服务
     */
    private var isAiServiceHint = false

    /**
     * 告警服务
     */
    private var isAlarmOrderHint = false

    private var isVideoRecord = false

    private fun initCloudOrderView() {
        queryDeviceSuitInfo()
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.visibility = View.GONE
            val suit = viewMode.deviceSuitTimeLiveData.value
            // The sign is dropped and the value is cut to whole days, e.g. "-200000" gives 200000
            // / 86400 = 2. A missing suit or empty seconds gives 0.
            val day = if(suit == null || suit!!.seconds.isEmpty()){
                0
            }else{
                (suit.seconds.toInt().absoluteValue / 60 / 60 / 24)
            }
            // Each state stores its own close time. States "2" and "3" also store the remaining
            // days. Other states store nothing.
            when(viewMode.deviceInfo.cstoSuitState){
                "3" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(viewMode.deviceInfo.did, "3", System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(viewMode.deviceInfo.did, "3", day)
                    binding.cloudOrderView.tvOrderHint.text = this.getString(R.string.you_have_one_cloud_continue_pay3)
                }
                "2" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(viewMode.deviceInfo.did, "2", System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(viewMode.deviceInfo.did, "2", day)
                    binding.cloudOrderView.tvOrderHint.text = this.getString(R.string.you_have_one_cloud_continue_pay2)
                }
                "0" -> {
                    DeviceInfoSp.setDeviceCloudOrderShow(viewMode.deviceInfo.did, System.currentTimeMillis())
                }
            }
        }
        binding.flCloudOrder.setOnClickListener {
            val listOrder = viewMode.deviceOrderLiveData.value
            if(listOrder != null){
                // An empty list opens nothing, but the click point is still recorded while the
                // list is non-null.
                if(listOrder!!.size > 0){
                    WebViewUtil.gotoCloudRenew(requireContext(), viewMode.deviceInfo, listOrder[0].toJson())
                }
                viewMode.dealLiveClikeOrderPoint(viewMode.deviceInfo)
            }
        }
    }
    private fun queryDeviceSuitInfo(){
        // Only states "2" and "3" load the suit time. State "0" loads orders only. Any other state
        // skips the cloud banner and tries the AI alarm hint instead.
        when (viewMode.deviceInfo.cstoSuitState) {
            "2","3" -> {
                viewMode.queryDeviceSuitTime()
                viewMode.queryDeviceOrder("2")
            }
            "0" ->{
                viewMode.queryDeviceOrder("0")
            }
            else -> {
                dealSmartAlarmOrderHint()
            }
        }
    }

    /**
     * ai告警订阅的过期提示处理
     */
    private fun dealSmartAlarmOrderHint(){
        viewMode.getSmartAlarmOrderHint(requireContext()){hint->
            if(hint.isNullOrEmpty()){
                return@getSmartAlarmOrderHint
            }
            val cloudOrderVisible: Int = binding.flCloudOrder.getVisibility()
            if (cloudOrderVisible == View.VISIBLE) {
                return@getSmartAlarmOrderHint //云存储订阅提示优先级更高
            }
            isAlarmOrderHint = true
            binding.flAlarmOrder.visibility = View.VISIBLE
            val alarmOrderHint= binding.iAlarmOrderLayout
            alarmOrderHint.tvAlarmHint.text = Html.fromHtml(hint.replace("\n", "<br>"))
            val smartAlarmState = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
            if ("" == smartAlarmState) {
                alarmOrderHint.tvAlarmBuy.setText(getString(R.string.go_pay))
            } else {
                alarmOrderHint.tvAlarmBuy.setText(getString(R.string.go_renew))
            }
            alarmOrderHint.tvAlarmBuy.setOnClickListener {
                // The ref is chosen from the alarm state read when the hint was shown. State "2"
                // and "3" get their own refs. An empty state with a first order of level "1"
                // overrides it below.
                var ref = "Gjbj127"
                if ("2" == smartAlarmState) {
                    ref = "Gjbj131"
                } else if ("3" == smartAlarmState) {
                    ref = "Gjbj129"
                }
                val listOrder = viewMode.deviceAlarmOrder.value
                if (listOrder != null) {
                    if(listOrder!!.isNotEmpty()){
                        if ("" == smartAlarmState && "1" == listOrder!![0].level) {
                            ref = "Gjbj125"
                        }
                        WebViewUtil.gotoAiAlarmRenew(requireContext(), viewMode.deviceInfo,
                            listOrder!!.get(0).toJson(), false, ref)
                    }

                } else {
                    // No alarm orders loaded yet: fetch them, then open the renew page
                    viewMode.getOrderReminders { orders ->
                        if (!orders.isNullOrEmpty()) {
                            WebViewUtil.gotoAiAlarmRenew(requireContext(), viewMode.deviceInfo,
                                orders[0].toJson(), false, ref)
                        }
                    }
                }
                // The point is recorded on every tap. This includes taps where no renew page
                // opens, and taps that happen before the async order fetch returns.
                PointUtil.appPoint(viewMode.deviceInfo, "", "A12",ref,"2");
            }
            alarmOrderHint.ivAlarmClose.setOnClickListener {
                binding.flAlarmOrder.visibility = View.GONE
                // The close time is keyed by the alarm state read now, not the one captured when
                // the hint was shown.
                DeviceInfoSp.setDevice7DayAlarmOrderShow(viewMode.deviceInfo.did, DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did), "live",System.currentTimeMillis())
            }
        }
    }

    /**
     * 云存订阅处理
     */
    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>" + cloudStorageRefresh.toJson() + ">>")
        val entity = viewMode.deviceInfo
        if (entity != null && entity.did == cloudStorageRefresh.did) {
            viewMode.notifyCloudStorage(entity.did, 1)
            // With state "1", a later queryDeviceSuitInfo takes the AI alarm branch instead of the
            // cloud one.
            entity.cstoSuitState = "1"
            updateHideCloudHook()
            binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
        }
    }
    /**
     * AI订阅处理
     */
    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        // Guava EventBus calls subscribers on the posting thread, so view changes are moved to the
        // UI thread.
        runOnUI{
            val entity = viewMode.deviceInfo
            if (entity != null && entity.did == event.did) {
                binding.flAlarmOrder.visibility = View.GONE
                viewMode.notifyCloudStorage(entity.did, 1)
                entity.smartAlarmState = "1"
                isAiServiceHint = false
                // Devices with sound alarm always show "protecting". Others show the upgrade label
                // only when senior AI alarm is supported.
                if (viewMode.deviceInfo.isHaveSoundSmartAlarm()) {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                } else {
                    //需要区分普通ai和高级ai
                    if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                        binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                    } else {
                        binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                    }
                }
                viewMode.getTagByDid(viewMode.deviceInfo.did)
                // The state is persisted so that later getSmartAlarmState reads return "1".
                DeviceInfoSp.setSmartAlarmState(event.did, "1")
            }
        }
    }

    private fun updateHideCloudHook() {
        runOnUI{
            isOrderHint = false
            binding.cloudOrderView.llCloudOrder.visibility = View.GONE
            binding.flCloudOrder.visibility = View.GONE
        }
    }

    private fun aiCheckMsgdialog(msgCount: Int){
        // The dialog opens only above 50, so exactly 50 shows nothing. The point is recorded only
        // when it opens.
        if (msgCount > 50) {
            val myDialog = AiAlarmMsgCountDialog(requireContext())
            myDialog.deviceInfo = viewMode.deviceInfo
            myDialog.msgCount = msgCount
            myDialog.show()

            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A11",
                "Bj72", "1")
        }
    }

    private fun getNowTime(): String {
        return Calendar.getInstance().timeInMillis.toYYYYMMDD_()
    }

    private fun settingLiveUI(isOnline: Boolean) {
        if (!isOnline) {
            voiceAction(false)
            endRecord()
            if (isVideoRecord) {
                // The flag is cleared first, so a repeated offline call does not end the video
                // recording twice.
                isVideoRecord = false
                endVideoRecord()
            }
        }
    }
}
