package com.ixroto.news.fragment

import android.view.View
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil

class NewsV2Fragment : BaseFragment<NewsNewsV2FragmentBinding>() {
    var nowSelectDevice: DeviceInfo? = null

    private var tabType = 0
    private var allTagClick = false

    /**
     * Only non-zero tabs are handled. The upsell layout needs an AI-alarm device, an empty message
     * list and allTagClick, plus either no smart alarm or, on tab 2, no sound smart alarm.
     */
    private fun dealAllAiAlarmAnalysisHook() {
        if (tabType != 0) {
            nowSelectDevice?.let { device ->
                if (device.isSupportAiAlarm && newsAdapter.itemCount == 0 && allTagClick
                    && (!device.isHaveSmartAlarm() || (tabType == 2 && !device.isHaveSoundSmartAlarm()))
                ) {
                    binding.iAiAlarmAnalysisLayout.root.visibility = View.VISIBLE
                    binding.iCloudAdLayout.root.visibility = View.GONE

                    binding.rlRefreshLayout.visibility = View.GONE
                    binding.llNoMsg.visibility = View.GONE

                    //去购买钩子
                    binding.iAiAlarmAnalysisLayout.btnAiAlarmBuy.setOnClickListener {
                        // The click reuses the device captured when the listener was set, so a
                        // later nowSelectDevice change does not redirect it.
                        WebViewUtil.gotoByAiAlarm(requireContext(), device.did, "Gjbj30", device)
                        PointUtil.appPoint(
                            nowSelectDevice,
                            "",
                            "A12",
                            "Gjbj30",
                            "2"
                        )
                    }
                }
                // Logged whenever a device is selected and tabType is non-zero, even if the
                // conditions above did not show the layout.
                PointUtil.appPoint(
                    nowSelectDevice,
                    "",
                    "A12",
                    "Gjbj29",
                    "1"
                )
            }
        }
    }

    //云智能报警单接口工具
    private fun dealAllSmartAlarmOrderHint(level: Int) {
        // Does nothing without a selected device or AI alarm support. An already visible analysis
        // layout or cloud order ad wins, so only one prompt is shown at a time.
        nowSelectDevice?.let { device ->
            if (!device.isSupportAiAlarm)
                return
            if (binding.iAiAlarmAnalysisLayout.root.visibility == View.VISIBLE) {
                return
            }
            if (binding.iCloudOrderAdLayout.root.visibility == View.VISIBLE) {
                return
            }
            // Read once for both the "2" and "3" branches; the other states leave the views
            // untouched.
            val day = DeviceInfoSp.getDeviceAlarmDaysRemaining(device.did)
            when (DeviceInfoSp.getSmartAlarmState(device.did)) {
                "" -> {
                    val alarmList = viewMode.deviceAlarmOrder.value
                    // Only the first order is used. Through operator precedence the level argument
                    // matters only for level "0" orders.
                    if (alarmList != null && alarmList.isNotEmpty()) {
                        // Shown for a level "0" order when level is 0, or a level "1" order on a device supporting senior AI alarm
                        if (alarmList[0].level == "0" && level == 0 || (alarmList[0].level == "1" && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                                device.did
                            ))
                        ) {
                            // The prompt replaces the other alarm layouts.
                            binding.iTagAlarmOrderLayout.root.visibility = View.VISIBLE
                            binding.frAlarmOrder.visibility = View.GONE
                            binding.iAiAlarmLayout.root.visibility = View.GONE
                            binding.iSoundAiAlarmLayout.root.visibility = View.GONE

                            // Hiding the refresh layout and the empty hint lets the prompt stand
                            // in for both the list and the no-message state.
                            binding.rlRefreshLayout.visibility = View.GONE
                            binding.llNoMsg.visibility = View.GONE
                            binding.iTagAlarmOrderLayout.apply {
                                tvAlarmTitle.text = getString(R.string.news_will_activation_alarm_hint)
                                tvBottomHint.text = getString(R.string.news_no_activation_alarm_video)
                                tvAlarmPay.text = getString(R.string.now_pay)
                                // This click uses the alarmList captured when the prompt was
                                // shown, not the current value.
                                tvAlarmPay.setOnClickListener {
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(),
                                        device,
                                        alarmList[0].toJson(),
                                        piDate = if (alarmList[0].level == "1") "Gjbj113" else "Gjbj111"
                                    )
                                    PointUtil.appPoint(
                                        device, "", "A12",
                                        if (alarmList[0].level == "1") "Gjbj113" else "Gjbj111",
                                        "2"
                                    )
                                }
                            }
                            // Level "1" logs Gjbj112 on show and Gjbj113 on click; otherwise
                            // Gjbj110 and Gjbj111.
                            PointUtil.appPoint(
                                device,
                                "",
                                "A12",
                                if (alarmList[0].level == "1") "Gjbj112" else "Gjbj110",
                                "1"
                            )
                        }
                    }
                }

                "2" -> {
                    binding.iTagAlarmOrderLayout.root.visibility = View.VISIBLE
                    binding.frAlarmOrder.visibility = View.GONE
                    binding.iAiAlarmLayout.root.visibility = View.GONE
                    binding.iSoundAiAlarmLayout.root.visibility = View.GONE

                    binding.rlRefreshLayout.visibility = View.GONE
                    binding.llNoMsg.visibility = View.GONE
                    binding.iTagAlarmOrderLayout.apply {
                        // With zero whole days left, the title switches to remaining hours, e.g.
                        // day 0 and hour 5 gives the hour-based text.
                        if (day == 0) {
                            val hour = DeviceInfoSp.getDeviceAlarmHourRemaining(device.did)
                            tvAlarmTitle.text =
                                String.format(getString(R.string.news_be_expire_alarm_hour_hint), hour)
                        } else {
                            tvAlarmTitle.text =
                                String.format(getString(R.string.news_be_expire_alarm_hint), day)
                        }
                        tvBottomHint.text = getString(R.string.news_expire_alarm_video)
                        tvAlarmPay.text = getString(R.string.now_pay_last)
                        tvAlarmPay.setOnClickListener {
                            // The list is re-read at click time, so an empty or null list makes
                            // the click do nothing.
                            val alarmList = viewMode.deviceAlarmOrder.value
                            if (alarmList != null && alarmList.isNotEmpty()) {
                                WebViewUtil.gotoAiAlarmRenew(
                                    requireContext(),
                                    device,
                                    alarmList[0].toJson(),
                                    piDate = "Gjbj115"
                                )
                                PointUtil.appPoint(
                                    device, "", "A12",
                                    "Gjbj115",
                                    "2"
                                )
                            }
                        }
                    }
                    PointUtil.appPoint(
                        device, "", "A12",
                        "Gjbj114",
                        "1"
                    )
                }

                "3" -> {
                    binding.iTagAlarmOrderLayout.root.visibility = View.VISIBLE
                    binding.frAlarmOrder.visibility = View.GONE
                    binding.iAiAlarmLayout.root.visibility = View.GONE
                    binding.iSoundAiAlarmLayout.root.visibility = View.GONE

                    binding.rlRefreshLayout.visibility = View.GONE
                    binding.llNoMsg.visibility = View.GONE
                    binding.iTagAlarmOrderLayout.apply {
                        // Day 0 again falls back to the hour count, with the string pair used in
                        // the opposite order to the "2" branch.
                        if (day == 0) {
                            val hour = DeviceInfoSp.getDeviceAlarmHourRemaining(device.did)
                            tvAlarmTitle.text =
                                String.format(getString(R.string.news_will_expire_alarm_hint), hour)
                        } else {
                            tvAlarmTitle.text =
                                String.format(getString(R.string.news_will_expire_alarm_hour_hint), day)
                        }
                        tvBottomHint.text = getString(R.string.news_expire_alarm_video)
                        tvAlarmPay.text = getString(R.string.now_pay_last)
                        // As in state "2", the order list is read when clicked and an empty list
                        // skips the renew page and the point.
                        tvAlarmPay.setOnClickListener {
                            val alarmList = viewMode.deviceAlarmOrder.value
                            if (alarmList != null && alarmList.isNotEmpty()) {
                                WebViewUtil.gotoAiAlarmRenew(requireContext(), device, alarmList[0].toJson(), piDate = "Gjbj107")
                                PointUtil.appPoint(
                                    device, "", "A12",
                                    "Gjbj107",
                                    "2"
                                )
                            }
                        }
                    }
                    PointUtil.appPoint(
                        device, "", "A12",
                        "Gjbj107",
                        "2"
                    )
                }
            }
        }
    }

    /**
     * The flag travels as an event on the shared bus, so any subscriber to ShowRbBarMasking
     * reacts, not only this fragment.
     */
    private fun tabShowRbBarMasking(showMasking: Boolean) {
        EventBusUtil.eventBus.post(Event.ShowRbBarMasking(showMasking))
    }
}
