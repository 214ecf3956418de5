package com.ixroto.news.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils

class NewsV2Fragment :
    BaseFragment<NewsNewsV2FragmentBinding>() {
    var nowSelectDevice : DeviceInfo? = null

    private var page = 0

    @SuppressLint("NotifyDataSetChanged")
    fun getMotionDetection(nowSelectDevice: DeviceInfo?) {
        // The parameter shadows the property and is force-unwrapped, so a null device throws here.
        // The empty state shows only when detection is off and the adapter has no items. Otherwise
        // the list is reloaded.
        if (!DeviceInfoSp.getDeviceDetectionSwitch(nowSelectDevice!!.did) && newsAdapter.itemCount <= 0) {
            noPush()
        } else {
            havePush()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun havePush() {
        binding.rlEmpty.visibility = View.GONE
        binding.ryvList.visibility = View.VISIBLE
        newsAdapter.clear()
        // Paging restarts at 1 because the adapter was just cleared, so the load fills an empty
        // list from the first page.
        page = 1
        getMessageList()
        newsAdapter.notifyDataSetChanged()
    }

    private var isGoToOpen = false

    @SuppressLint("ClickableViewAccessibility")
    fun noPush() {
        binding.llNoMsg.visibility = View.GONE
        binding.tvNoMsg.visibility = View.GONE
        binding.ryvList.visibility = View.GONE
        binding.rlRefreshLayout.visibility = View.GONE

        binding.iCloudAdLayout.root.visibility = View.GONE
        binding.iAiAlarmLayout.root.visibility = View.GONE
        binding.iCloudOrderAdLayout.root.visibility = View.GONE

        binding.iAiAlarmAnalysisLayout.root.visibility = View.GONE
        binding.iSoundAiAlarmLayout.root.visibility = View.GONE
        // This cast assumes ivEmpty sits in a RelativeLayout. Assigning the params back applies
        // the new rule and the 200 px top margin.
        binding.ivEmpty.layoutParams = (binding.ivEmpty.layoutParams as RelativeLayout.LayoutParams).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = 200
        }
        binding.rlEmpty.visibility = View.VISIBLE
        binding.tvDetectHint.visibility = View.VISIBLE
        binding.btnNowOpen.visibility = View.VISIBLE
        // The click reads the nowSelectDevice property at click time, not the value that was
        // checked when the empty state was shown.
        binding.btnNowOpen.setOnClickListener {
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", nowSelectDevice)
                .withInt("fromType", 3)
                .navigation()
            isGoToOpen = true
        }
    }

    private fun getDeviceCloudStateData() {
        viewMode.deviceCloudStateData.observe(this) {
            nowSelectDevice?.let { info ->
                if (info.iS4g)
                    DeviceInfoSp.set4GDeviceFreeCloudFirstReq(info.did, true)
                else
                    DeviceInfoSp.setWifiDeviceFreeCloudFirstReq(info.did, true)
                if (it.cloudType == 3) {
                    DeviceInfoSp.setDeviceFreeCloudState(info.did, true)
                }
                // Gift handling runs only when this time comparison passes. Otherwise just the
                // point hint dialog shows.
                if (compareTimesByTimestamp(getCurrentTime(), it.expireTime)) {
                    if (it.giftType == 1)
                        showMsgFunctionHintDialog(3)
                    else if (it.giftType == 2) {
                        showMsgFunctionHintDialog(4)
                        DeviceInfoSp.setDeviceFreeVideoApplyFor(info.did, true)
                    } else {
                        showMsgPointHintDialog()
                    }
                    DeviceInfoSp.setDeviceFreeVideoEndTime(info.did, it.expireTime)
                    DeviceInfoSp.setDeviceTypeFreeVideo(info.did, it.giftType)
                } else
                    showMsgPointHintDialog()
            }
        }
    }

    private fun dealCloudOrderData() {
        // Only the first order is considered. A null or empty list changes nothing on screen.
        viewMode.deviceOrderLiveData.value?.let {
            var orderTitle = ""
            var orderMsg = ""
            if (it.size > 0) {
                // States "0" and "1" produce no order hint. They take the same fallback as an
                // empty title below.
                if (it[0].orderState == "0" || it[0].orderState == "1") {
                    if (newsAdapter.itemCount == 0){
                        dealCloudAd(true)
                    }else{
                        dealAiAlarmHook(true)
                    }
                    return
                }
                // Order state "-1" takes precedence over the device's cstoSuitState.
                if (it[0].orderState == "-1") {
                    orderTitle = getString(R.string.you_have_one_cloud_pay)
                    orderMsg = getString(R.string.cloud_payment_order_hint)
                    binding.iCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.buy_cloud)
                    binding.iBottomCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.go_to_buy)
                } else if (nowSelectDevice?.cstoSuitState == "2") {
                    orderTitle = getString(R.string.you_have_one_cloud_continue_pay)
                    orderMsg = getString(R.string.you_have_one_cloud_continue_pay2)
                    binding.iCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.now_pay_last)
                    binding.iBottomCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.go_to_renew)
                } else if (nowSelectDevice?.cstoSuitState == "3") {
                    orderTitle = getString(R.string.you_have_one_cloud_pay2)
                    orderMsg = getString(R.string.you_have_one_cloud_continue_pay3)
                    binding.iCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.now_pay_last)
                    binding.iBottomCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.go_to_renew)
                }
                // No order hint to show: fall back to the cloud ad or the AI alarm hook
                if (orderTitle.isEmpty()) {
                    if (newsAdapter.itemCount == 0){
                        dealCloudAd(true)
                    }else{
                        dealAiAlarmHook(true)
                    }
                    return
                }
                binding.iCloudOrderAdLayout.tvOrderMsg.text = orderTitle
                binding.iBottomCloudOrderAdLayout.tvOrderHint.text = orderMsg
                // With no messages, the order hint goes in the top layout. With messages, it goes
                // in the bottom bar.
                if (newsAdapter.itemCount == 0){
                    dealCloudOrderHook(true)
                }else{
                    dealBottomCloudOrderHook(true)
                }

            }
        }
    }

    /**
     * Every other hook layout is hidden first, so at most one of them remains visible after this
     * call.
     */
    private fun dealCloudAd(isShow: Boolean) {
        binding.frAlarmOrder.visibility = View.GONE
        binding.llGoToAiAlarmLayout.visibility = View.GONE
        binding.iAiAlarmLayout.root.visibility = View.GONE
        binding.iCloudOrderAdLayout.root.visibility = View.GONE
        binding.iBottomCloudOrderAdLayout.root.visibility = View.GONE
        binding.iAiAlarmAnalysisLayout.root.visibility = View.GONE
        binding.iTagAlarmOrderLayout.root.visibility = View.GONE
        binding.iSoundAiAlarmLayout.root.visibility = View.GONE
        binding.llNoMsg.visibility = View.GONE
        nowSelectDevice?.let {
            LogUtils.e("it.isHaveCloudStorage = {${it.isHaveCloudStorage()}}")
            LogUtils.e("it.isHaveSmartAlarm = {${it.isHaveSmartAlarm()}}")
            if (it.isHaveCloudStorage()) {
                binding.rlRefreshLayout.visibility = View.VISIBLE
                binding.iCloudAdLayout.root.visibility = View.GONE
                // With cloud storage the list stays visible. Only the no-message view follows
                // isShow.
                binding.llNoMsg.visibility = if (isShow) View.VISIBLE else View.GONE
            } else {
                //未开通
                binding.rlRefreshLayout.visibility = if (!isShow) View.VISIBLE else View.GONE
                if (isShow && it.isSupportCloud()) {
                    binding.iCloudAdLayout.root.visibility = View.VISIBLE
                    binding.iTagAlarmOrderLayout.root.visibility = View.GONE
                } else {
                    binding.iCloudAdLayout.root.visibility = View.GONE
                    binding.llNoMsg.visibility = View.VISIBLE
                }
                // The click listener is set even when the ad is hidden. Each call replaces the
                // previous listener.
                binding.iCloudAdLayout.tvNowSubscribeCloud.setOnClickListener {
                    nowSelectDevice?.let { it1 ->
                        WebViewUtil.gotoBuyCloud(
                            requireContext(), it1, "0", DeviceUtil.isLowPowerDevice(
                                it1.devType
                            ), false
                        )
                    }
                    PointUtil.appPoint(nowSelectDevice, "a2", "A3", "message_list_g3_click", "2")
                }
                if (isShow)
                    // The view point is logged only when the ad is requested, so hidden calls
                    // record nothing.
                    PointUtil.appPoint(nowSelectDevice, "a2", "A3", "message_list_g3_view", "1")
            }
            // This runs only when a device is selected.
            dealAllAiAlarmAnalysisHook()
        }
    }

}
