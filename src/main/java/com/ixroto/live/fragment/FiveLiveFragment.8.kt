package com.ixroto.live.fragment

import android.view.Gravity
import android.view.View
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupMenu

/**
 * Live view controls where most widgets have an Hp-prefixed twin for landscape, and each update is
 * written to both copies.
 */
class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    private fun showLightPopup() {
        val menuData = mutableListOf<PopupMenu.Menu>()
        val lightStringList = listOf(
            R.string.back_and_white,
            R.string.full_color,
            R.string.brain_power,
        ).map { getString(it) }
        // A null light mode counts as 0, so no item is shown as checked.
        menuData.add(PopupMenu.Menu(lightStringList[0], (viewMode.getLightModeLiveData.value
            ?: 0) == 1))
        menuData.add(PopupMenu.Menu(lightStringList[1], (viewMode.getLightModeLiveData.value
            ?: 0) == 2))
        menuData.add(PopupMenu.Menu(lightStringList[2], (viewMode.getLightModeLiveData.value
            ?: 0) == 3))
        val popupMenu = PopupMenu(requireContext()).apply {
            setOnItemListener(object : PopupMenu.OnItemListener {
                override fun onItem(position: Int, menu: PopupMenu.Menu) {
                    // Menu index 0..2 maps to light mode 1..3, matching the checked state computed
                    // above. For example, tapping the second item sets mode 2.
                    viewMode.setLightMode(position + 1)
                    dismiss()
                }
            })
            setBackGroup(R.mipmap.ic_popup_video_bg)
            setMenuData(menuData)
            setBlurBackgroundEnable(false).setBackground(0)
            // In portrait the popup opens below ivLight, 5dp lower. In landscape it opens to the
            // right of ivHpLight, 10dp out and vertically centred.
            if (!this@FiveLiveFragment.requireActivity().isLandscape()) {
                setOffsetY(Screen.dip2px(requireContext(), 5f))
                setPopupGravity(Gravity.BOTTOM).showPopupWindow(binding.ivLight)
            } else {
                setOffsetX(Screen.dip2px(requireContext(), 10f))
                setPopupGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL).showPopupWindow(binding.ivHpLight)
            }
        }
    }

    // PTZ directions: 1 up, 2 down, 3 left, 6 right
    private fun initPtzListener() {
        binding.apply {
            ptzAction(binding.ivPtzUp, 1, R.mipmap.ic_ptz_up)
            ptzAction(binding.ivPtzDown, 2, R.mipmap.ic_ptz_down)
            ptzAction(binding.ivPtzLeft, 3, R.mipmap.ic_ptz_left)
            ptzAction(binding.ivPtzRight, 6, R.mipmap.ic_ptz_right)
            ptzAction(binding.ivHpPtzUp, 1, R.mipmap.ic_ptz_up)
            ptzAction(binding.ivHpPtzDown, 2, R.mipmap.ic_ptz_down)
            ptzAction(binding.ivHpPtzLeft, 3, R.mipmap.ic_ptz_left)
            ptzAction(binding.ivHpPtzRight, 6, R.mipmap.ic_ptz_right)
        }
    }

    private fun initLteView() {
        val supportsLte = DeviceUtil.isLTE(viewMode.deviceInfo.devType)

        if (supportsLte) {
            viewMode.simStateLiveData.observe(this) { resp ->
                if (resp.result < 0) {
                    // Stops playback and the connection before the dialog opens. Both confirm and
                    // close end the activity.
                    viewMode.release()
                    viewMode.disConnect()
                    val message = when (resp.result) {
                        -2 -> getString(R.string.imei_validation_failed_hint)
                        -3 -> getString(R.string.region_not_supported_hint)
                        -4 -> getString(R.string.did_error_hint)
                        else -> getString(R.string.sim_not_mate_device)
                    }
                    showConfirmDialog(message, {
                        requireActivity().finish()
                    }, close = {
                        requireActivity().finish()
                    })
                    // Skips the signal, operator and saved-value updates for error results.
                    return@observe
                }
                // Signal 1..100 picks one of four bar icons, for example 60 gives three bars. Zero
                // or any value outside that range shows the empty icon.
                val drawable = when (resp.signalLevel) {
                    in 1..25 -> requireContext().getDrawable(R.mipmap.ic_single_1_fff)
                    in 26..50 -> requireContext().getDrawable(R.mipmap.ic_single_2_fff)
                    in 51..75 -> requireContext().getDrawable(R.mipmap.ic_single_3_fff)
                    in 76..100 -> requireContext().getDrawable(R.mipmap.ic_single_4_fff)
                    else -> requireContext().getDrawable(R.mipmap.ic_single_0_fff)
                }

                val operatorRes = when (resp.simOperator) {
                    46000, 46008, 46013, 46024 -> R.string.cmcc
                    46001 -> R.string.unicom
                    46011, 46110 -> R.string.telecom
                    else -> null
                }
                // An unlisted operator code leaves whatever text the views already show.
                operatorRes?.let {
                    binding.tvLte.setText(it)
                    binding.tvHpLte.setText(it)
                }

                // setCompoundDrawables draws nothing without bounds, so they are set from the
                // drawable's minimum size first.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding.tvLte.setCompoundDrawables(drawable, null, null, null)
                binding.tvHpLte.setCompoundDrawables(drawable, null, null, null)

                // Saved even when the operator code is not recognised.
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, resp.simOperator)
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, resp.signalLevel)
            }
        } else {
            binding.tvLte.visibility = View.GONE
        }
    }

    private fun initBatteryView() {
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            viewMode.batteryInfoLiveData.observe(this) {
                // Ranges are checked in order. The else branch catches every level not in 0..75
                // and shows the fourth icon. Only usbCharging equal to 1 selects the charging
                // variant.
                when (it.level) {
                    in 0..25 -> if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1)
                    }

                    in 26..50 -> if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2)
                    }

                    in 51..75 -> if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3)
                    }

                    else -> if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4)
                    }
                }
                // The raw level is stored, not the icon bucket.
                DeviceInfoSp.setBatteryVolume(viewMode.deviceInfo.did, it.level)
            }
        } else {
            binding.ivBattery.visibility = View.GONE
        }
    }

    private fun initFakeTimeView() {
        // One filtered time string fills all four OSD views, so they always show the same text.
        viewMode.osdTimeStr.observe(this) { timeStr ->
            val osd = filterOsd(timeStr)
            binding.tvOsdTwo.text = osd
            binding.tvOsdThree.text = osd
            binding.tvOsdFour.text = osd
            binding.tvOsdFive.text = osd
        }
    }
}
