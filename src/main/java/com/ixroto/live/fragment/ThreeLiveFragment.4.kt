package com.ixroto.live.fragment

import android.text.Html
import android.view.View.GONE
import android.view.View.VISIBLE
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.CMD
import kotlin.math.abs

// This file shows part of the class ThreeLiveFragment. This part handles the cloud and AI alarm
// hooks, the cloud order and alarm order views, and the cloud payment result callback.
// Members of the class used here but declared elsewhere:
//   fun getViewMode(): LiveViewModel
//   private fun updateHideCloudHook()
//   private fun dealRecordVideoingAndTalkingExit()
class ThreeLiveFragment :
    BaseFragment<LiveThreeLiveFragmentBinding>() {

    private var isAlarmOrderHint = false

    private fun dealCloudHook(){
        val info = getViewMode().deviceInfo
        val suit = getViewMode().deviceSuitTimeLiveData.value
        var daryLeft = 0
        if(suit != null && suit.seconds.isNotEmpty()){
            // abs makes the day count non-negative whatever the sign of the stored seconds;
            // integer division drops partial days, e.g. 90000 seconds gives 1 day.
            val seconds = abs(suit.seconds.toInt())
            daryLeft = seconds / (60*60*24)

        }
        when(info.cstoSuitState){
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
        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            WebViewUtil.gotoBuyCloud(requireContext(), getViewMode().deviceInfo, "0")
        }
    }

    private fun dealAiAlarmHook() {
        val deviceInfo = getViewMode().deviceInfo
        // Both the entry's visibility and the "Bj74" point depend on isSupportAiAlarm.
        binding.scBuy.flBuyAiMessage.visibility = if(deviceInfo.isSupportAiAlarm()) VISIBLE else GONE

        if(deviceInfo.isSupportAiAlarm()){
            PointUtil.appPoint(getViewMode().deviceInfo,"a3","A11","Bj74","1")
        }
        when (deviceInfo.smartAlarmState) {
            "1" -> {
                val smartAI = getViewMode().deviceInfo.isHaveSoundSmartAlarm()
                // In state "1", upgrade is offered only when there is no sound smart alarm and the
                // device supports the senior AI alarm.
                if(!smartAI && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(getViewMode().deviceInfo.did)){
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                }else{
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                }
            }
            "2" -> {
                binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
            }
            "3" -> {
                binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
            }
            else -> {
                binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
             }
        }
        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(), getViewMode().deviceInfo.did,"0", getViewMode().deviceInfo)
            PointUtil.appPoint(getViewMode().deviceInfo,"a3","A11","Bj75","2")
        }

    }

    private fun initPermissionFunctionView(){
        binding.tvMessage.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment(0,1,null))
        }
        dealRecordVideoingAndTalkingExit()


    }
    /**
     * 自动调整摄像头位置
     */
    private fun autoAdjust(deviceInfo : CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP){
        // Only a model whose first byte is 0x50 is matched on its second byte; any other first
        // byte gives -1 and takes the default position.
        val model = if(deviceInfo.model[0].toInt() == 0x50) deviceInfo.model[1].toInt() else -1
        when (model) {
            0x32 /* 50 */ -> {
                getViewMode().setAdJustPosition(50, 100)
            }
            0x33 /* 51 */ -> {
                getViewMode().setAdJustPosition(50, 35)
            }
            0x34 /* 52 */ -> {
                getViewMode().setAdJustPosition(50, 50)
            }
            // These two codes get the same (50, 0) position as the else branch.
            0x30 /* 48 */, 0x31 /* 49 */ -> {
                getViewMode().setAdJustPosition(50, 0)
            }
            else -> {
                getViewMode().setAdJustPosition(50, 0)
            }
        }

    }

    private fun initCloudOrderView() {

        queryDeviceSuitInfo()

        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.visibility = GONE
            val suit = getViewMode().deviceSuitTimeLiveData.value

            var daryLeft = 0
            if(suit != null && suit.seconds.isNotEmpty()){
                val seconds = abs(suit.seconds.toInt())
                daryLeft = seconds / (60*60*24)

            }
            // Closing the banner records the dismissal time per suit state; "2" and "3" also store
            // the days left at that moment.
            when(getViewMode().deviceInfo.cstoSuitState){
                "0" -> {
                    DeviceInfoSp.setDeviceCloudOrderShow(getViewMode().deviceInfo.did,System.currentTimeMillis())
                }
                "2" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(getViewMode().deviceInfo.did,"2",System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(getViewMode().deviceInfo.did,"2",daryLeft)
                }
                "3" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(getViewMode().deviceInfo.did,"3",System.currentTimeMillis())
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(getViewMode().deviceInfo.did,"3",daryLeft)
                }
            }

        }

        binding.flCloudOrder.setOnClickListener {
            val orders = getViewMode().deviceOrderLiveData.value
            // The click point is recorded whenever the order list has loaded, even if it is empty;
            // the renew page opens only when there is at least one order, using the first.
            orders?.let { o ->
                if(o.isNotEmpty()){
                    val json = toJson(o[0])
                    WebViewUtil.gotoCloudRenew(requireContext(), getViewMode().deviceInfo, json)
                }
                getViewMode().dealLiveClikeOrderPoint(getViewMode().deviceInfo)
            }

        }
    }

    private fun queryDeviceSuitInfo() {
        val suitState = getViewMode().deviceInfo.cstoSuitState
        // States "2" and "3" load the remaining suit time and type "2" orders, "0" loads type "0"
        // orders, and any other state skips the cloud order and checks the smart-alarm hint
        // instead.
        when(suitState){
            "2","3" -> {
                getViewMode().queryDeviceSuitTime()
                getViewMode().queryDeviceOrder("2")

            }
            "0" -> {
                getViewMode().queryDeviceOrder("0")
            }
            else -> {
                dealSmartAlarmOrderHint()

            }
        }
    }


    //智能报警 时段提示订单
    private fun dealSmartAlarmOrderHint(){
        getViewMode().getSmartAlarmOrderHint(requireContext()){
            if(it.isEmpty())
                return@getSmartAlarmOrderHint
            // The alarm hint is not shown while the cloud order banner is visible, so the two
            // banners never appear together.
            if(binding.flCloudOrder.visibility == VISIBLE){
                return@getSmartAlarmOrderHint
            }
            // Set once the alarm banner is shown and never cleared here.
            isAlarmOrderHint = true
            binding.flAlarmOrder.visibility = VISIBLE
            val order = binding.iAlarmOrderLayout
            // Newlines become <br> so Html.fromHtml keeps the line breaks.
            order.tvAlarmHint.text = Html.fromHtml(it.replace("\n", "<br>"))
            val state = DeviceInfoSp.getSmartAlarmState(getViewMode().deviceInfo.did)
            // An empty stored state offers payment; any other state offers renewal.
            if("" == state){
                order.tvAlarmBuy.text = getString(R.string.go_pay)
            }else{
                order.tvAlarmBuy.text = getString(R.string.go_renew)

            }
            order.tvAlarmBuy.setOnClickListener {
                // "2" and "3" have their own point names, and every other state uses the default
                // one.
                var pointName = if(("2") == state){
                    "Gjbj131"
                }else if(("3") == state){
                    "Gjbj129"
                }else{
                    "Gjbj127"
                }
                val orders = getViewMode().deviceAlarmOrder.value
                // A null value means the orders have not been loaded, which is handled apart from
                // an empty list.
                if(orders == null){
                    // Orders not loaded yet: fetch them, then open the renew page
                    getViewMode().getOrderReminders { reminders ->
                        if(reminders.isNotEmpty()){
                            WebViewUtil.gotoAiAlarmRenew(requireContext(), getViewMode().deviceInfo,
                                toJson(reminders[0]), pointName = pointName)
                        }
                    }
                }else{
                    if(orders.isNotEmpty()){

                        // With an empty state, a first order of level "1" switches the point name;
                        // this only happens when the orders were already loaded.
                        if(("") == state){
                            val bead = orders[0]
                            if("1" == bead.level){
                                pointName = "Gjbj125"
                            }
                        }
                        WebViewUtil.gotoAiAlarmRenew(requireContext(),getViewMode().deviceInfo, toJson(orders[0]),
                            pointName = pointName
                        )
                    }
                }
                // Recorded on every click, even when no page opens; in the fetch branch it runs
                // before the reminders arrive.
                PointUtil.appPoint(getViewMode().deviceInfo, "", "A12", pointName, "2")
            }
            order.ivAlarmClose.setOnClickListener {
                binding.flAlarmOrder.visibility = GONE
                // The dismissal is stored with the current alarm state, the "live" tag and the
                // time.
                DeviceInfoSp.setDevice7DayAlarmOrderShow(getViewMode().deviceInfo.did,DeviceInfoSp.getSmartAlarmState(getViewMode().deviceInfo.did),"live",System.currentTimeMillis())
            }

        }
    }

    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh){
        var log = "onCloudPayResult 111 >>"
        log += toJson(cloudStorageRefresh)
        log+= ">>"
        LogUtils.e(">>>$log")
        val deviceInfo = getViewMode().deviceInfo
        // Events for other devices are ignored; the state is set to "1" locally so the view shows
        // in use without a new query.
        if (deviceInfo != null && (deviceInfo.did == cloudStorageRefresh.did)) {
            getViewMode().notifyCloudStorage(deviceInfo.did, 1)
            deviceInfo.cstoSuitState = "1"
            updateHideCloudHook()
            binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
        }
    }

}
