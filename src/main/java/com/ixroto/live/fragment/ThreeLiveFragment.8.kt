package com.ixroto.live.fragment

import android.content.pm.ActivityInfo
import android.view.View
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.DeviceUtil
import com.sdk.media.MediaInterface

class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    /**
     * Counts speed updates so battery and SIM are polled on every tenth one.
     */
    private var time = 0

    private fun initLteView() {
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isLTE(devType)) {
            viewMode.simStateLiveData.observe(this@ThreeLiveFragment) {
                // A negative result means the SIM check failed. The stream is released and
                // disconnected before the dialog, and both dialog buttons close the activity. The
                // early return skips the signal and operator updates.
                if (it.result < 0) {

                    viewMode.release()
                    viewMode.disConnect()

                    var msg = getString(R.string.sim_not_mate_device)

                    // Only -2, -3 and -4 have their own messages; any other negative result keeps
                    // the generic SIM mismatch text.
                    msg = when (it.result) {
                        -2 -> {
                            getString(R.string.imei_validation_failed_hint)
                        }

                        -3 -> {
                            getString(R.string.region_not_supported_hint)
                        }

                        -4 -> {
                            getString(R.string.did_error_hint)
                        }

                        else -> msg
                    }
                    showConfirmDialog(msg, {
                        requireActivity().finish()
                    }, cancelViewOnClick = {
                        requireActivity().finish()
                    })
                    return@observe
                }

                // Levels 1 to 100 map to four bars in steps of 25, for example 30 gives two bars.
                // Zero, negatives and anything above 100 show the empty icon.
                val mIvDrawable = when (it.signalLevel) {
                    in 1..25 -> {
                        requireContext().getDrawable(R.mipmap.ic_single_1_fff)
                    }

                    in 26..50 -> {
                        requireContext().getDrawable(R.mipmap.ic_single_2_fff)
                    }

                    in 51..75 -> {
                        requireContext().getDrawable(R.mipmap.ic_single_3_fff)
                    }

                    in 76..100 -> {
                        requireContext().getDrawable(R.mipmap.ic_single_4_fff)
                    }

                    else -> {
                        requireContext().getDrawable(R.mipmap.ic_single_0_fff)

                    }
                }

                // Operator codes not listed here leave both labels with their previous text, but
                // the code is still saved below.
                when (it.simOperator) {
                    46000, 46008, 46013, 46024 -> {
                        binding.tvLte.text = getString(R.string.cmcc)
                        binding.tvHpLte.text = getString(R.string.cmcc)
                    }

                    46001 -> {
                        binding.tvLte.text = getString(R.string.unicom)
                        binding.tvHpLte.text = getString(R.string.unicom)
                    }

                    46011, 46110 -> {
                        binding.tvLte.text = getString(R.string.telecom)
                        binding.tvHpLte.text = getString(R.string.telecom)
                    }
                }

                // setCompoundDrawables draws only with bounds already set, so without this the
                // signal icon would not appear.
                mIvDrawable?.let { drawable ->
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                }

                binding.tvLte.setCompoundDrawables(mIvDrawable, null, null, null)
                binding.tvHpLte.setCompoundDrawables(mIvDrawable, null, null, null)
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, it.simOperator)
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, it.signalLevel)
            }
        } else {
            binding.tvLte.visibility = View.GONE
        }

    }

    private fun initBatteryView() {
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isWithBattery(devType)) {
            viewMode.batteryInfoLiveData.observe(this@ThreeLiveFragment) {
                // Levels above 75, and any below 0, fall through to the full icon. Only
                // usbCharging == 1 selects the charging variant.
                when (it.level) {
                    in 0..25 -> {
                        if (it.usbCharging == 1) {
                            binding.ivBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                            binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                        } else {
                            binding.ivBattery.setImageResource(R.mipmap.ic_battery_1)
                            binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1)
                        }
                    }

                    in 26..50 -> {
                        if (it.usbCharging == 1) {
                            binding.ivBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                            binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                        } else {
                            binding.ivBattery.setImageResource(R.mipmap.ic_battery_2)
                            binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2)
                        }
                    }

                    in 51..75 -> {
                        if (it.usbCharging == 1) {
                            binding.ivBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                            binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                        } else {
                            binding.ivBattery.setImageResource(R.mipmap.ic_battery_3)
                            binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3)
                        }

                    }

                    else -> {
                        if (it.usbCharging == 1) {
                            binding.ivBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                            binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                        } else {
                            binding.ivBattery.setImageResource(R.mipmap.ic_battery_4)
                            binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4)
                        }

                    }
                }
                // The level is saved per device did on every update, whichever icon was chosen.
                DeviceInfoSp.setBatteryVolume(viewMode.deviceInfo.did, it.level)

            }
        } else {
            binding.ivBattery.visibility = View.GONE
        }

    }

    private fun initVideoQualityView() {
        // 视频质量选择
        val listener = View.OnClickListener {
            showVideoQualityPopup(it)
        }
        // One listener serves both quality labels, so either opens the same popup anchored to the
        // clicked view.
        binding.tvVideoQuality.setOnClickListener(listener)
        binding.tvHpVideoQuality.setOnClickListener(listener)
    }
    private fun initKBSView() {
        val videoQuality = aiWh.hdType
        binding.tvVideoQuality.text = videoQuality
        binding.tvHpVideoQuality.text = videoQuality
        // 切换到横屏
        binding.ivHp.setOnClickListener {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        viewMode.kbsLiveData.observe(this@ThreeLiveFragment) { speed ->
            binding.tvKbs.text = "%.2fKB/s".format(speed)
            binding.tvHpKbs.text = "%.2fKB/s".format(speed)
            // Keeps the speed labels drawn above their sibling views.
            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()

            // 每10次速率更新刷新一次电池和SIM状态
            if (time % 10 == 0) {
                val devType = viewMode.deviceInfo.devType
                if (DeviceUtil.isWithBattery(devType)) {
                    // 获取电池状态
                    viewMode.getBattery()
                }
                if (DeviceUtil.isLTE(devType)) {
                    viewMode.getSim()
                }
            }
            // Incremented after the check, so the first speed update (time 0) polls immediately,
            // then the 11th, 21st and so on.
            time++

        }
        viewMode.reConnectLiveData.observe(this@ThreeLiveFragment) {
            // Only true shows the loading view; it is hidden again by a connect failure.
            if (it) {
                binding.llLoading.visibility = View.VISIBLE
            }
        }

        viewMode.connectFailLiveData.observe(this@ThreeLiveFragment) {
            binding.llLoading.visibility = View.GONE
        }
    }


    private fun initLiveView() {
        val devType = viewMode.deviceInfo.devType
        val isXc00RealThree = DeviceUtil.isXc00RealThree(devType)
        // Only this device type gets a render mode per panel, indexed 0, 1 and 2.
        if (isXc00RealThree) {

            binding.videoPanelOne.setRenderMode(
                DeviceUtil.renderMode(
                    devType, 0
                )
            )


            binding.videoPanelTwo.setRenderMode(
                DeviceUtil.renderMode(
                    devType, 1
                )
            )

            binding.videoPanelThree.setRenderMode(
                DeviceUtil.renderMode(
                    devType, 2
                )
            )


            // Here panels two and three are attached before panel one, the reverse of the other
            // branch. Each videoRender must implement MediaInterface or the cast throws.
            viewMode.setLiveMediaInterfaceTwo(binding.videoPanelTwo.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.videoPanelThree.videoRender as MediaInterface)
            viewMode.setLiveMediaInterface(binding.videoPanelOne.videoRender as MediaInterface)
        } else {
            viewMode.setLiveMediaInterface(binding.videoPanelOne.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceTwo(binding.videoPanelTwo.videoRender as MediaInterface)
            viewMode.setLiveMediaInterfaceThree(binding.videoPanelThree.videoRender as MediaInterface)
        }
        // 新的视频显示方式
        newLiveUI()
    }
}
