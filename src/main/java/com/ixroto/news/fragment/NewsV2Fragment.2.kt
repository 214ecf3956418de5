package com.ixroto.news.fragment

import android.os.Bundle
import android.view.View
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.postAction
import com.ixroto.base.http.PointUtil
import com.sdk.debug.LogUtils
import java.time.LocalDate

class NewsV2Fragment : BaseFragment<NewsNewsV2FragmentBinding>() {
    //当前选中的设备
    private var nowSelectDevice: DeviceInfo? = null
    private var selectedDate: LocalDate? = null
    private var selectedDateStr: String? = null
    private var isSelectedDevice = false
    private var isGoToOpen = false
    private var deviceInfoList: List<DeviceInfo>? = null
    private var isHaveAlarmOrder: Boolean = false
    private var willDeleteMessageList: List<MessageDetail>? = null

    override fun onDate(savedInstanceState: Bundle?) {
        nowSelectDevice = arguments?.getParcelable("deviceInfo")
        if (nowSelectDevice != null) {
            initSwitchDeviceView()
        }
        viewMode.allDeviceListLiveData.observe(this) { devices ->
            deviceInfoList = devices
            LogUtils.e("deviceInfoList = {${deviceInfoList}}")
            noDeviceUi(devices.isNullOrEmpty())
            if (devices.isNotEmpty()) {
                // Every device whose did matches the stored selection replaces nowSelectDevice, so
                // the last match wins over the "deviceInfo" argument.
                devices.forEach {
                    if (it.did == DeviceInfoSp.selectedDevice) {
                        nowSelectDevice = it
                        initSwitchDeviceView()
                    }
                }
                // Falls back to the first device only when neither the argument nor the stored
                // selection gave one and isSelectedDevice is false.
                if (!isSelectedDevice && nowSelectDevice == null) {
                    nowSelectDevice = devices[0]
                    initSwitchDeviceView()
                }
                // The motion detection query is skipped while isGoToOpen is set.
                if (!isGoToOpen) {
                    getMotionDetection(nowSelectDevice)
                }
                LogUtils.e("nowSelectDevice = {${nowSelectDevice}}")
                viewMode!!.getTagByDid(nowSelectDevice!!.did)
                viewMode!!.getMessageCount(
                    nowSelectDevice!!.did,
                    selectedDateStr
                )
                viewMode!!.getMsgWithSign(nowSelectDevice!!.did, selectedDate) { }
                binding.tvSelectDevice.text = nowSelectDevice?.devName
                viewMode.mDid.value = nowSelectDevice?.did
                // Cleared before the next message list arrives, so messageListLiveData adds data
                // for the current device only.
                newsAdapter.clear()
                queryDeviceSuitInfo()
                showFirstAiAlarmAdDialog()
                binding.rgMsgType.visibility = View.GONE
                binding.llSelectDeviceLayout.visibility = View.VISIBLE
                // Shown only when the device supports cloud, has no cloud storage yet, and its
                // detection switch is on.
                binding.iCloudAdLayout.root.visibility =
                    if (nowSelectDevice!!.isSupportCloud() && !nowSelectDevice!!.isHaveCloudStorage() && DeviceInfoSp.getDeviceDetectionSwitch(nowSelectDevice!!.did)) View.VISIBLE else View.GONE
            } else {
                LogUtils.e("deviceInfoList.isNullOrEmpty()")
                binding.rgMsgType.visibility = View.GONE
                binding.llSelectDeviceLayout.visibility = View.GONE
                binding.llSearchLayout.visibility = View.GONE
                nowSelectDevice = null
            }
        }
        viewMode.messageListLiveData.observe(this) {
            if (nowSelectDevice != null) {
                newsAdapter.addData(it.data, nowSelectDevice!!)
                // The empty view appears only when detection is off and the server reports zero
                // messages; the early return skips everything below.
                if (!DeviceInfoSp.getDeviceDetectionSwitch(nowSelectDevice!!.did) && it.total == 0) {
                    binding.rlEmpty.visibility = View.VISIBLE
                    binding.ryvList.visibility = View.GONE
                    return@observe
                } else {
                    binding.rlEmpty.visibility = View.GONE
                    binding.ryvList.visibility = View.VISIBLE
                    // In edit mode the tag list is hidden and the ad, point and search updates are
                    // skipped.
                    if (newsAdapter.getIsEdit()) {
                        binding.rvTagList.visibility = View.GONE
                        return@observe
                    }
                    // The bottom ad is added only once every message up to the total is loaded,
                    // and only for cloud-capable devices.
                    if (newsAdapter.getItemCount() >= it.total && nowSelectDevice!!.isSupportCloud()) {
                        newsAdapter.buildBottomAd()
                    }
                    if (it.data.isNotEmpty()){
                        PointUtil.appPoint(
                            nowSelectDevice,
                            "a2",
                            "A5",
                            "L59",
                            "1"
                        )
                    }
                    binding.llSearchLayout.visibility = if (nowSelectDevice!!.isSupportAiAlarm()) View.VISIBLE else View.GONE
                }
            }
            binding.ryvList.setLoadMore(false)
            binding.rlRefreshLayout.setCanRefreshable(true)
            binding.rlRefreshLayout.stopRefreshing()
            // Nothing loaded at all: a missing order list is handled like an empty one, so both
            // show the cloud ad.
            if (it.data.isEmpty() && newsAdapter.getItemCount() == 0) {
                dealAiAlarmHook(false)
                dealBottomCloudOrderHook(false)
                LogUtils.e("viewMode.deviceOrderLiveData.value = {${viewMode.deviceOrderLiveData.value}}")
                viewMode.deviceOrderLiveData.value?.let { orders ->
                    LogUtils.e("orders = {${orders}}")
                    if (orders.isEmpty()) {
                        dealCloudAd(true)
                    } else {
                        dealCloudOrderData()
                    }
                } ?: let {
                    dealCloudAd(true)
                }
                binding.rlRefreshLayout.visibility = View.GONE
            } else {
                dealCloudAd(false)
                dealCloudOrderHook(false)
                // With messages present, known orders show order data; if orders have not arrived
                // yet, the AI alarm hook is shown instead.
                viewMode.deviceOrderLiveData.value?.let {
                    dealCloudOrderData()
                } ?: let {
                    dealAiAlarmHook(true)
                }
            }
            LogUtils.e("smartAlarmState = ${DeviceInfoSp.getSmartAlarmState(nowSelectDevice!!.did)} + isHaveAlarmOrder = ${isHaveAlarmOrder}")
            // The hint applies only when the smart alarm state is "3", "2" or empty.
            if (DeviceInfoSp.getSmartAlarmState(nowSelectDevice!!.did) == "3" || DeviceInfoSp.getSmartAlarmState(
                    nowSelectDevice!!.did
                ) == "2" || DeviceInfoSp.getSmartAlarmState(nowSelectDevice!!.did) == ""
            ) {
                // The hint is shown only when the list is visible and none of the other banners is
                // already showing.
                if (newsAdapter.getItemCount() > 0 && binding.iCloudOrderAdLayout.root.visibility != View.VISIBLE && binding.iAiAlarmAnalysisLayout.root.visibility != View.VISIBLE && binding.ryvList.visibility == View.VISIBLE && binding.iBottomCloudOrderAdLayout.root.visibility != View.VISIBLE && binding.llGoToAiAlarmLayout.visibility != View.VISIBLE) {
                    dealSmartAlarmOrderHint()
                }
            }
        }
        viewMode!!.mError.observe(this) {
            binding.ryvList.setLoadMore(false)
            binding.rlRefreshLayout.stopRefreshing()
            hindLoading()
        }
        viewMode!!.deviceTagListLiveData.observe(this) {
            tagsAdapter.clear()
            dealMessageTag(it)
        }
        viewMode.deleteMessageLiveData.observe(this) {
            // Deletion results are applied only if the pending list was set before the request.
            if (willDeleteMessageList != null) {
                newsAdapter.deleteMessageList(willDeleteMessageList!!)
                postAction(this, 12)
            }
        }
        viewMode.deviceOrderLiveData.observe(this) {
            // With no orders, reminders are fetched unless the smart alarm state is "1".
            if (it.isEmpty()) {
                if ("1" != DeviceInfoSp.getSmartAlarmState(nowSelectDevice!!.did)) {
                    viewMode.getOrderReminders(nowSelectDevice!!) { }
                }
            }
            dealCloudOrderData()
        }
        viewMode.deviceAlarmOrder.observe(this) {
            // Each order writes to the same views, so the last order in the list is the one shown.
            it.forEach { order ->
                binding.iAlarmOrderLayout.apply {
                    if ("1" == order.level) {
                        tvAlarmPackage.text =
                            getString(R.string.news_sound_alarm_order_package)
                    } else {
                        tvAlarmPackage.text = getString(R.string.news_alarm_order_package)
                    }
                    tvAlarmAmount.text =
                        String.format(getString(R.string.daily_price), order.dailyPrice)
                    tvAlarmDays.text =
                        String.format(getString(R.string.news_alarm_order_days), order.storeDuration)
                }
                binding.iTagAlarmOrderLayout.tvAlarmDailyPrice.text =
                    String.format(getString(R.string.news_alarm_order_yuan), order.dailyPrice)
                if (binding.llGoToAiAlarmLayout.visibility == View.VISIBLE) {
                    dealSmartAlarmOrderHint()
                }
                if (binding.llNoMsg.visibility == View.VISIBLE) {
                    dealAllAiAlarmAnalysisHook()
                }
            }
        }
        getDeviceCloudStateData()
    }
}
