package com.ixroto.live.fragment

import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.view.View
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.DeviceUtil

class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    private var time = 0
    private fun initLteView() {
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isLTE(devType)) {
            viewMode.simStateLiveData.observe(this) { resp ->
                if (resp.result < 0) {
                    // A negative result ends the session before the dialog shows. -2, -3 and -4
                    // get their own messages; any other negative value keeps the generic SIM
                    // mismatch text.
                    viewMode.release()
                    viewMode.disConnect()
                    var msg = getString(R.string.sim_not_mate_device)
                    if (resp.result == -2) {
                        msg = getString(R.string.imei_validation_failed_hint)
                    } else if (resp.result == -3) {
                        msg = getString(R.string.region_not_supported_hint)
                    } else if (resp.result == -4) {
                        msg = getString(R.string.did_error_hint)
                    }
                    // Both callbacks close the host activity, so the screen cannot stay open after
                    // a SIM error.
                    showConfirmDialog(msg, View.OnClickListener {
                        requireActivity().finish()
                    }) {
                        requireActivity().finish()
                    }
                    return@observe
                }
                // Signal bands are 1–25, 26–50, 51–75 and 76–100. Zero, negative values and
                // anything above 100 show the no-signal icon.
                val single: Int = resp.signalLevel.toInt()
                var singleImg: Drawable? = null
                if (1 <= single && single < 26) {
                    singleImg = requireContext().getDrawable(R.mipmap.ic_single_1_fff)
                } else if (26 <= single && single < 51) {
                    singleImg = requireContext().getDrawable(R.mipmap.ic_single_2_fff)
                } else if (51 <= single && single < 76) {
                    singleImg = requireContext().getDrawable(R.mipmap.ic_single_3_fff)
                } else if (76 <= single && single < 101) {
                    singleImg = requireContext().getDrawable(R.mipmap.ic_single_4_fff)
                } else {
                    singleImg = requireContext().getDrawable(R.mipmap.ic_single_0_fff)
                }
                // An unlisted operator code leaves the label text unchanged, but the code is still
                // stored below.
                when (resp.simOperator) {
                    46000, 46008, 46024, 46013 -> {
                        binding.tvLte.setText(R.string.cmcc)
                        binding.tvHpLte.setText(R.string.cmcc)
                    }
                    46001 -> {
                        binding.tvLte.setText(R.string.unicom)
                        binding.tvHpLte.setText(R.string.unicom)
                    }
                    46011, 46110 -> {
                        binding.tvLte.setText(R.string.telecom)
                        binding.tvHpLte.setText(R.string.telecom)
                    }
                    else -> {
                    }
                }
                // setCompoundDrawables draws nothing unless the drawable's bounds are set first.
                singleImg?.setBounds(0, 0, singleImg.minimumWidth, singleImg.minimumHeight)
                binding.tvLte.setCompoundDrawables(singleImg, null, null, null)
                binding.tvHpLte.setCompoundDrawables(singleImg, null, null, null)
                //sim卡运营商
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, resp.simOperator)
                //sim卡信号强度
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, resp.signalLevel)
            }
        } else {
            binding.tvLte.visibility = View.GONE
        }
    }

    private fun initBatteryView() {
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isWithBattery(devType)) {
            viewMode.batteryInfoLiveData.observe(this) { resp ->
                val vol = resp.level.toInt()
                // Battery bands are 0–25, 26–50 and 51–75. Anything else, including negative
                // values and values over 100, shows the full icon. A usbCharging value of 1 picks
                // the charging variant.
                if (vol in 0..25) {
                    if (resp.usbCharging.toInt() == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1)
                    }
                } else if (26 <= vol && vol < 51) {
                    if (resp.usbCharging.toInt() == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2)
                    }
                } else if (51 <= vol && vol < 76) {
                    if (resp.usbCharging.toInt() == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3)
                    }
                } else {
                    if (resp.usbCharging.toInt() == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4)
                    }
                }
                //记录电量信息
                DeviceInfoSp.setBatteryVolume(viewMode.deviceInfo.did, resp.level)
            }
        } else {
            binding.ivBattery.visibility = View.GONE
        }
    }

    private fun initVideoQualityView() {
        val listener = View.OnClickListener { v: View? ->
            showVideoQualityPopup(v!!)
        }
        binding.tvVideoQuality.setOnClickListener(listener)
        binding.tvHpVideoQuality.setOnClickListener(listener)
    }

    //kbs监听
    private fun initKBSView() {
        val hdType = getAiWh().hdType
        //设置显示清晰度
        binding.tvVideoQuality.text = hdType
        binding.tvHpVideoQuality.text = hdType

        // Rotates the activity to landscape. The Hp-prefixed views mirror every update made to the
        // portrait views.
        binding.ivHp.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // Each rate update also drives polling. `time` starts at 0, so battery and SIM are queried
        // on the first update and then on every tenth (0, 10, 20, …). Only the types the device
        // supports are queried.
        viewMode.kbsLiveData.observe(this) { kbs ->
            binding.tvKbs.text = String.format("%.2fKB/s", kbs)
            binding.tvHpKbs.text = String.format("%.2fKB/s", kbs)
            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()
            //每10次回调查询一次电量和SIM卡
            if (time % 10 == 0) {
                //获取电量
                val devType = viewMode.deviceInfo.devType
                if (DeviceUtil.isWithBattery(devType)) {
                    viewMode.getBattery()
                }
                if (DeviceUtil.isLTE(devType)) {
                    viewMode.getSim()
                }
            }
            // Incremented after the check, so the query happens before the count moves on.
            time++
        }
        // Only a true value shows the loading view. It is hidden again only by a connect failure.
        viewMode.reConnectLiveData.observe(this) {
            if (it) {
                binding.llLoading.visibility = View.VISIBLE
            }
        }
        viewMode.connectFailLiveData.observe(this) {
            binding.llLoading.visibility = View.GONE
        }
    }
}
