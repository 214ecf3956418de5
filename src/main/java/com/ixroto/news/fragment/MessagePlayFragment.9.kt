package com.ixroto.news.fragment

import android.content.pm.ActivityInfo
import android.view.View
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.news.MessagePlayActivity
import com.sdk.debug.LogUtils

class MessagePlayFragment : BaseFragment<NewsMessagePlayFragmentBinding>() {
    private var nowSelectedDevice: DeviceInfo? = null

    /**
     * 智能警报未付款
     */
    private fun dealSmartAlarmOrderHint(isShow: Boolean) {
        // Hide the banner first so every early return below leaves it hidden; only the matching
        // branch shows it again.
        binding.llAiAlarmOrder.visibility = View.GONE
        if (!isShow) {
            return
        }
        val currentDeviceInfo = getCurrentDeviceInfo()

        currentDeviceInfo ?: return
        if (!currentDeviceInfo.isSupportAiAlarm()) {
            return
        }

        val remainingDays = DeviceInfoSp.getDeviceAlarmDaysRemaining(currentDeviceInfo.did)
        LogUtils.e("smartAlarmState = ${DeviceInfoSp.getSmartAlarmState(currentDeviceInfo.did)}")
        // States "3" and "2" differ only in their message strings and point ids (120/121 and
        // 122/123). An empty state falls back to pending orders or the ad. Any other state keeps
        // the banner hidden.
        when (DeviceInfoSp.getSmartAlarmState(currentDeviceInfo.did)) {
            "3" -> {
                binding.llAiAlarmOrder.visibility = View.VISIBLE
                // With zero whole days left, the remaining hours are shown instead, so a few hours
                // left does not read as "0 days".
                if (remainingDays == 0) {
                    val hour = DeviceInfoSp.getDeviceAlarmHourRemaining(currentDeviceInfo.did)
                    binding.tvAlarmOrderTitle.text =
                        getString(R.string.msg_will_expire_alarm_hour_hint).format(
                            hour,
                        )
                } else {
                    binding.tvAlarmOrderTitle.text =
                        getString(R.string.msg_will_expire_alarm_hint).format(
                            remainingDays,
                        )
                }
                binding.tvAlarmOrderBuy.text = getString(R.string.now_pay_last)
                PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj120", "1")
                binding.tvAlarmOrderBuy.setOnClickListener {
                    // Switch to portrait before opening the web page.
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    // Orders already loaded are used as they are. An empty list opens nothing.
                    // Only a null value triggers a fetch, and the renewal page then opens for the
                    // first returned order.
                    viewMode.deviceAlarmOrder.value?.let {
                        if (it.isNotEmpty()) {
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                currentDeviceInfo,
                                it[0].toJson(),
                                pointId = "Gjbj121",
                            )
                        } else {
                        }
                    } ?: viewMode.getOrderReminders(currentDeviceInfo) { orders ->
                        if (!orders.isNullOrEmpty()) {
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                currentDeviceInfo,
                                orders[0].toJson(),
                                pointId = "Gjbj121",
                            )
                        }
                    }
                    // This is logged on every tap, even when no renewal page was opened.
                    PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj121", "2")
                }
            }

            "2" -> {
                binding.llAiAlarmOrder.visibility = View.VISIBLE
                if (remainingDays == 0) {
                    val hour = DeviceInfoSp.getDeviceAlarmHourRemaining(currentDeviceInfo.did)
                    binding.tvAlarmOrderTitle.text =
                        getString(R.string.msg_be_expire_alarm_hour_hint).format(
                            hour,
                        )
                } else {
                    binding.tvAlarmOrderTitle.text =
                        getString(R.string.msg_be_expire_alarm_hint).format(
                            remainingDays,
                        )
                }
                binding.tvAlarmOrderBuy.text = getString(R.string.now_pay_last)
                PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj122", "1")
                binding.tvAlarmOrderBuy.setOnClickListener {
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    viewMode.deviceAlarmOrder.value?.let {
                        if (it.isNotEmpty()) {
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                currentDeviceInfo,
                                it[0].toJson(),
                                pointId = "Gjbj123",
                            )
                        } else {
                        }
                    } ?: viewMode.getOrderReminders(currentDeviceInfo) { orders ->
                        if (!orders.isNullOrEmpty()) {
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                currentDeviceInfo,
                                orders[0].toJson(),
                                pointId = "Gjbj123",
                            )
                        }
                    }
                    PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj123", "2")
                }
            }

            "" -> {
                // If the order list has not loaded yet (null), nothing is shown.
                viewMode.deviceAlarmOrder.value?.let {
                    if (it.size > 0) {
                        dealSmartAlarmPendingPayment(it[0])
                    } else {
                        if (currentDeviceInfo.isSupportAiAlarm() && !currentDeviceInfo.isHaveSoundSmartAlarm()) {
                            if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(getCurrentDeviceInfo()!!.did)) {
                                if (binding.llAiAlarmOrder.visibility == View.VISIBLE) {
                                    return
                                }
                                dealAiAlarmPlayerAd(isShow)
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * 挂起未付费
     */
    private fun dealSmartAlarmPendingPayment(order: AlarmOrder) {
        val currentDeviceInfo = getCurrentDeviceInfo()
        currentDeviceInfo ?: return
        binding.tvAlarmOrderTitle.text = getString(R.string.msg_will_activation_alarm_hint)
        binding.tvAlarmOrderBuy.text = getString(R.string.now_pay)
        // A level "1" order shows the sound-alarm icon only on devices with senior AI alarm
        // support. Otherwise the visibility is left untouched, so it stays hidden when called from
        // dealSmartAlarmPendingPayment's caller.
        if ("1" == order.level) {
            if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(currentDeviceInfo.did)) {
                binding.llAiAlarmOrder.visibility = View.VISIBLE
                binding.llSoundAlarmIcon.visibility = View.VISIBLE
                binding.llSmartAlarmIcon.visibility = View.GONE
                PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj118", "1")
            }
        } else {
            binding.llAiAlarmOrder.visibility = View.VISIBLE
            binding.llSoundAlarmIcon.visibility = View.GONE
            binding.llSmartAlarmIcon.visibility = View.VISIBLE
            PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj116", "1")
        }
        // The same level check chooses the point id, so the page's point id and the logged click
        // id always match.
        binding.tvAlarmOrderBuy.setOnClickListener {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            WebViewUtil.gotoAiAlarmRenew(
                requireContext(),
                currentDeviceInfo,
                order.toJson(),
                pointId = if ("1" == order.level) "Gjbj119" else "Gjbj117",
            )
            PointUtil.appPoint(
                currentDeviceInfo,
                "",
                "A12",
                if ("1" == order.level) "Gjbj119" else "Gjbj117",
                "2",
            )
        }
    }

    private fun dealTextCloudAd(isShow: Boolean) {
        binding.tvVipTip.text = getString(R.string.text_msg_buy_cloud_can_video)
        binding.tvBuy.text = getString(R.string.go_to_buy)

        // When no device is selected, the cloud banner keeps its current visibility.
        if (isShow) {
            nowSelectedDevice?.let {
                binding.llCloudBuyLayout.visibility =
                    if (it.isSupportCloud()) View.VISIBLE else View.GONE
            }
        } else {
            binding.llCloudBuyLayout.visibility = View.GONE
        }

        binding.llImageLayout.visibility = View.GONE
        binding.tvBuy.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                requireActivity(),
                nowSelectedDevice,
                "",
                if (requireActivity() is MessagePlayActivity) {
                    // The low-power flag is computed only when hosted by MessagePlayActivity; any
                    // other host passes false.
                    DeviceUtil.isLowPowerDevice(nowSelectedDevice?.devType)
                } else false,
            )
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The placeholder image and the seek bar are the inverse of isShow: showing the cloud
        // offer hides the seek bar.
        binding.ivHp.visibility = if (!isShow) View.VISIBLE else View.GONE
        binding.llSeekBarLayout.visibility = if (isShow) View.GONE else View.VISIBLE
    }
}
