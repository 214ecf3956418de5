package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.widget.TextView
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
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

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {

    private var isOrderHint: Boolean = false
    private var isAiServiceHint: Boolean = false

    private var isAlarmOrderHint: Boolean = false
    private fun initCloudOrderView() {
        queryDeviceSuitInfo()
        binding.cloudOrderView.ivOrdearClose.setOnClickListener {
            binding.flCloudOrder.visibility = View.GONE
            val deviceSuitTime = viewMode.deviceSuitTimeLiveData.value
            var canShowDay = 0
            if (deviceSuitTime != null && deviceSuitTime.seconds.isNotEmpty()) {
                // The sign is dropped and the value is truncated to whole days: "172800" and
                // "-172800" both give 2, and "90000" gives 1. toInt throws on text that is not a
                // number or is outside Int range.
                canShowDay = abs(deviceSuitTime.seconds.toInt()) / (24 * 60 * 60)
            }
            // Only states "0", "2" and "3" store a dismissal. Any other state hides the banner
            // without saving anything. For "2" and "3", the close time and the day count are
            // stored under that state's own key.
            when (viewMode.deviceInfo.cstoSuitState) {
                "0" -> {
                    DeviceInfoSp.setDeviceCloudOrderShow(
                        viewMode.deviceInfo.did,
                        System.currentTimeMillis()
                    )
                }
                "2" -> {
                    DeviceInfoSp.setCloudDeviceSuitTimeShow(
                        viewMode.deviceInfo.did,
                        "2",
                        System.currentTimeMillis()
                    )
                    DeviceInfoSp.setCloudDeviceSuitTimeDay(
                        viewMode.deviceInfo.did,
                        "2",
                        canShowDay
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
                        canShowDay
                    )
                }
            }
        }
        binding.flCloudOrder.setOnClickListener {
            val orders = viewMode.deviceOrderLiveData.value
            if (orders != null) {
                if (orders.isNotEmpty()) {
                    // Only the first order is passed to the renew page. The click point is
                    // recorded for any non-null list, even an empty one.
                    val orderJson = orders[0].toJson()
                    WebViewUtil.gotoCloudRenew(requireContext(), viewMode.deviceInfo, orderJson)
                }
                viewMode.dealLiveClikeOrderPoint(viewMode.deviceInfo)
            }
        }
    }

    private fun queryDeviceSuitInfo() {
        // "2" and "3" also fetch the suit time that the close handler converts into days. "0" only
        // queries orders. Every other state shows the smart-alarm hint instead.
        if (viewMode.deviceInfo.cstoSuitState != "2" && viewMode.deviceInfo.cstoSuitState != "3") {
            if (viewMode.deviceInfo.cstoSuitState == "0") {
                viewMode.queryDeviceOrder("0")
            } else {
                dealSmartAlarmOrderHint()
            }
        } else {
            viewMode.queryDeviceSuitTime()
            viewMode.queryDeviceOrder("2")
        }
    }

    private fun dealSmartAlarmOrderHint() {
        viewMode.getSmartAlarmOrderHint(requireContext()) { alarmHint ->
            if (alarmHint.isNotEmpty() && binding.flCloudOrder.visibility != View.VISIBLE) {
                isAlarmOrderHint = true
                binding.flAlarmOrder.visibility = View.VISIBLE
                binding.iAlarmOrderLayout.tvAlarmHint.text =
                    Html.fromHtml(alarmHint.replace("\n", "<br>"))
                val alarmType = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                if ("" == alarmType) {
                    binding.iAlarmOrderLayout.tvAlarmBuy.text = getString(R.string.go_pay)
                } else {
                    binding.iAlarmOrderLayout.tvAlarmBuy.text = getString(R.string.go_renew)
                }
                binding.iAlarmOrderLayout.tvAlarmBuy.setOnClickListener {
                    // The default code is replaced by alarm state "2" or "3". The same code goes
                    // to both the renew page and the point event.
                    var hint = "Gjbj127"
                    if ("2" == alarmType) {
                        hint = "Gjbj131"
                    } else if ("3" == alarmType) {
                        hint = "Gjbj129"
                    }
                    // The cached list is used whenever it is non-null, even if empty. Only a null
                    // value fetches the reminders. The level override below applies only on this
                    // cached path.
                    viewMode.deviceAlarmOrder.value?.let { orders ->
                        if (orders.isNotEmpty()) {
                            if ("" == alarmType && "1" == orders[0].level) {
                                hint = "Gjbj125"
                            }
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                viewMode.deviceInfo,
                                orders[0].toJson(),
                                false,
                                hint
                            )
                        }
                    } ?: viewMode.getOrderReminders { alarmOrders ->
                        if (alarmOrders.isNotEmpty()) {
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                viewMode.deviceInfo,
                                alarmOrders[0].toJson(),
                                false,
                                hint
                            )
                        }
                    }
                    // The point is recorded even when no order was found.
                    PointUtil.appPoint(viewMode.deviceInfo, "", "A12", hint, "2")
                }
                binding.iAlarmOrderLayout.ivAlarmClose.setOnClickListener {
                    binding.flAlarmOrder.visibility = View.GONE
                    // The dismissal is keyed by device, the current alarm state and the "live"
                    // screen.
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

    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>" + cloudStorageRefresh.toJson() + ">>")
        val deviceInfo = viewMode.deviceInfo ?: return
        // Events for other devices are ignored.
        if (deviceInfo.did == cloudStorageRefresh.did) {
            viewMode.notifyCloudStorage(deviceInfo.did, 1)
            deviceInfo.cstoSuitState = "1"
            updateHideCloudHook()
            binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
        }
    }

    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        // EventBus delivers on the posting thread, so all view and state changes are posted to the
        // UI thread.
        runOnUI {
            val deviceInfo = viewMode.deviceInfo ?: return@runOnUI
            if (deviceInfo.did == event.did) {
                binding.flAlarmOrder.visibility = View.GONE
                viewMode.notifyCloudStorage(deviceInfo.did, 1)
                deviceInfo.smartAlarmState = "1"
                isAiServiceHint = false
                // The upgrade label appears only when the device lacks sound smart alarm and the
                // stored flag marks senior AI alarm as supported.
                if (!viewMode.deviceInfo.isHaveSoundSmartAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                        viewMode.deviceInfo.did
                    )
                ) {
                    binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                } else {
                    binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                }
                viewMode.getTagByDid(viewMode.deviceInfo.did)
                // Once "1" is stored, getSmartAlarmState is no longer empty, so a rebuilt alarm
                // button reads renew instead of pay.
                DeviceInfoSp.setSmartAlarmState(event.did, "1")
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

    private var isOpenPetTrack: Boolean = false

    private var isOpenPetTrack2: Boolean = false

    private var isOpenPetLed: Boolean = false

    /**
     * For a feeder, each tap is a one-shot manual feed, so the flag is forced to true rather than
     * toggled. Other devices toggle tracking and send 1 or 0.
     */
    private fun petTrackOrFeedAction() {
        if (DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)) {
            isOpenPetTrack = true
            initPetDrawable()
            viewMode.setFeedPetManual()
            commonAdapter.refreshName(R.string.manual_feeding, isOpenPetTrack)
        } else {
            // The flag flips before sending, so the switch receives the new state.
            isOpenPetTrack = !isOpenPetTrack
            viewMode.setPetTrackSwitch(if (isOpenPetTrack) 1 else 0)
            initPetDrawable()
            commonAdapter.refreshName(R.string.pet_track, isOpenPetTrack)
        }
    }

    /**
     * This uses the same setPetTrackSwitch call as petTrackOrFeedAction but keeps its own flag, so
     * the two flags can differ.
     */
    private fun petTrackOrFeedAction2() {
        isOpenPetTrack2 = !isOpenPetTrack2
        viewMode.setPetTrackSwitch(if (isOpenPetTrack2) 1 else 0)
        commonAdapter.refreshRes(R.mipmap.ic_no_pet_track2, isOpenPetTrack2)
    }


    private fun petLedAction() {
        isOpenPetLed = !isOpenPetLed
        viewMode.setPetLedSwitch(if (isOpenPetLed) 1 else 0)
        initPetDrawable()
    }

    private fun getTrackIcon(open: Boolean): Int {
        var trackRes: Int = R.mipmap.ic_pet_track
        return if (DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)) {
            if (open) {
                R.mipmap.ic_pet_feeding
            } else {
                R.mipmap.ic_no_pet_feeding
            }
        } else {
            if (open) {
                trackRes = R.mipmap.ic_pet_track
            } else {
                trackRes = R.mipmap.ic_no_pet_track
            }
            trackRes
        }
    }

    /**
     * This matches getTrackIcon except that feeders get the hp icons. Non-feeder icons are
     * identical.
     */
    private fun getHpTrackIcon(open: Boolean): Int {
        var trackRes: Int = R.mipmap.ic_pet_track
        return if (DeviceUtil.isPetFeeder(viewMode.deviceInfo.devType)) {
            if (open) {
                R.mipmap.ic_hp_feeding
            } else {
                R.mipmap.ic_hp_no_feeding
            }
        } else {
            if (open) {
                trackRes = R.mipmap.ic_pet_track
            } else {
                trackRes = R.mipmap.ic_no_pet_track
            }
            trackRes
        }
    }

    private fun initPetTrackDrawable(
        textView: TextView,
        defaultTxtColor: Int = com.miterel.aisee.res.R.color.color_666666,
        hp: Boolean = false
    ) {
        // The open state always uses the fixed accent colour. The closed state uses the caller's
        // default.
        if (isOpenPetTrack) {
            //各个状态 图标+字体
            textView.setTextColor(requireContext().getColor(R.color.color_1bc7cf))
            val petTrackDrawable: Drawable? =
                requireContext().getDrawable(
                    if (hp) {
                        getHpTrackIcon(true)
                    } else {
                        getTrackIcon(true)
                    }
                )
            // setCompoundDrawables draws with the drawable's existing bounds, so they must be set
            // first.
            petTrackDrawable?.setBounds(
                0, 0, petTrackDrawable.minimumWidth, petTrackDrawable.minimumHeight
            )
            textView.setCompoundDrawables(null, petTrackDrawable, null, null)
        } else {
            textView.setTextColor(requireContext().getColor(defaultTxtColor))
            val petTrackDrawable: Drawable? =
                requireContext().getDrawable(
                    if (hp) {
                        getHpTrackIcon(false)
                    } else {
                        getTrackIcon(false)
                    }
                )
            petTrackDrawable?.setBounds(
                0, 0,
                petTrackDrawable.minimumWidth,
                petTrackDrawable.minimumHeight
            )
            textView.setCompoundDrawables(null, petTrackDrawable, null, null)
        }
    }

}
