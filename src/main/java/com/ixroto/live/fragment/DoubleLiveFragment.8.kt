package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.screenShotAction
import com.ixroto.base.utils.DeviceUtil

// This file is one part of the class DoubleLiveFragment. It covers the storage permission
// check, the screenshot flow for two video panels, and the LTE and battery status display.
// Members used here but declared in other parts:
//   fun getViewMode(): LiveViewModel
class DoubleLiveFragment: BaseFragment<LiveDoubleLiveFragmentBinding>(R.layout.live_double_live_fragment) {

    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    var screenShoting: Boolean = false


    private fun showStoragePermission() {
        // Android 13 and later ask for READ_MEDIA_IMAGES. Older versions ask for
        // WRITE_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // An explanation dialog comes before the system prompt. Declining does nothing, and no
            // screenshot is taken.
            showConfirmDialog(
                getString(RES_R.string.request_storage_permission_content),
                { checkPicturePermission() },
                { },
                getString(RES_R.string.not_open),
                getString(RES_R.string.open),
                negativeColor = RES_R.color.color_666666,
                   title=  getString(RES_R.string.request_storage_permission_title)
            )
            return
        }else{
            checkPicturePermission()
        }
    }
    /**
     * Checks again before asking, so a permission granted meanwhile goes straight to the capture.
     */
    private fun checkPicturePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                picturePermissionLaunch.launch(Manifest.permission.READ_MEDIA_IMAGES)
            }else{
                screenShot()
            }
        }else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ){
                picturePermissionLaunch.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }else{
                screenShot()

            }

        }
    }



    private fun screenShot() {
        // Drops taps while a capture is running. The flag is cleared only in panel two's callback,
        // so a single flag covers both panels.
        if (screenShoting) {
            return
        } else {
            screenShoting = true
            val screenShotPicName = "${System.currentTimeMillis()}.jpeg"
            // Both paths share one file name. The second path, made with false, receives a copy of
            // the saved picture.
            val screenshotPath = createPicPath(screenShotPicName, this.viewMode.deviceInfo.did)
            val screenshotPathAndroidQ =
                createPicPath(screenShotPicName, this.viewMode.deviceInfo.did, false)
            showLoading()
            this.binding.videoPanelOne.screenShotAction(
                { bitmap ->
                    if (bitmap != null) {
                        runOnUI { screenShotOneCallback(bitmap) }
                        screenshotPath.copyFileToAnyWhere(screenshotPathAndroidQ)
                    }
                    // The plus one keeps the second name from matching the first even if both
                    // captures land in the same millisecond: if the first is 1000.jpeg, the second
                    // is at least 1001.jpeg.
                    val screenShotPicNameTwo = "${System.currentTimeMillis()+1}.jpeg"
                    val screenshotPathTwo =
                        createPicPath(screenShotPicNameTwo, this.viewMode.deviceInfo.did)
                    val screenshotPathAndroidQTwo =
                        createPicPath(screenShotPicNameTwo, this.viewMode.deviceInfo.did, false)
                    // Panel two is captured only from inside panel one's callback, so the two run
                    // in sequence, and panel two runs even when panel one yields no bitmap.
                    this.binding.videoPanelTwo.screenShotAction(
                        { bitmap ->
                            if (bitmap != null) {
                                runOnUI { screenShotTwoCallback(bitmap) }
                                screenshotPathTwo.copyFileToAnyWhere(screenshotPathAndroidQTwo)
                            }
                            // Allow the next screenshot even when this capture failed
                            screenShoting = false

                        }, screenshotPathTwo, this.viewMode.streamResolution, true
                    )
                }, screenshotPath, this.viewMode.streamResolution
            )
        }
    }

    private fun initLteView() {
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.visibility = View.VISIBLE
            binding.tvHpLte.visibility = View.VISIBLE
            viewMode.simStateLiveData.observe(this){
                if(it.result<0){
                    // The stream is released and disconnected before the dialog, so nothing keeps
                    // playing behind it.
                    viewMode.release()
                    viewMode.disConnect()
                    // Maps -2, -3 and -4 to their own hints. Any other negative result shows the
                    // SIM mismatch text. Both dialog buttons finish the activity.
                    showConfirmDialog(if (it.result==-2)getString(RES_R.string.imei_validation_failed_hint) else {if (it.result==-3) {getString(RES_R.string.region_not_supported_hint)}else
                        { if (it.result==-4){
                            getString(RES_R.string.did_error_hint)
                    }else{getString(RES_R.string.sim_not_mate_device)}}} ,{
                        requireActivity().finish()
                    }, nextListener = { requireActivity().finish()})
                    // Skips the icon update and the stored values for a failed SIM check.
                    return@observe
                }

                val signalLevel = it.signalLevel
                // Levels of 0 or below, and above 100, fall through to the empty-signal icon.
                val signalText =
                    when (signalLevel) {
                        in 1..25 -> {
                            requireContext().getDrawable(RES_R.mipmap.ic_single_1_fff)
                        }

                        in 26..50 -> {
                            requireContext().getDrawable(RES_R.mipmap.ic_single_2_fff)
                        }

                        in 51..75 -> {
                            requireContext().getDrawable(RES_R.mipmap.ic_single_3_fff)
                        }

                        in 76..100 -> {
                            requireContext().getDrawable(RES_R.mipmap.ic_single_4_fff)
                        }

                        else -> requireContext().getDrawable(RES_R.mipmap.ic_single_0_fff)
                    }
                val lte = it.simOperator
                // Codes are mobile country plus network codes. An unmatched code leaves the label
                // text as it was, but the icon and the stored values are still updated.
                when (lte) {
                    46000, 46008, 46013, 46024 -> {
                        //中国移动）
                        binding.tvLte.setText(RES_R.string.cmcc)
                        binding.tvHpLte.setText(RES_R.string.cmcc)

                    }
                    46001 -> {
                        //（中国联通）
                        binding.tvLte.setText(RES_R.string.unicom)
                        binding.tvHpLte.setText(RES_R.string.unicom)

                    }
                    46011, 46110 -> {
                        //（中国电信）
                        binding.tvLte.setText(RES_R.string.telecom)
                        binding.tvHpLte.setText(RES_R.string.telecom)
                    }
                    else -> {
                    }
                }
                signalText?.apply {
                    // setCompoundDrawables does not size the drawable itself, so without bounds
                    // the icon would not show.
                    this.setBounds(0, 0, minimumWidth, minimumHeight)
                }
                binding.tvLte.setCompoundDrawables(signalText, null, null, null)
                binding.tvHpLte.setCompoundDrawables(signalText, null, null, null)
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, it.simOperator)
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, it.signalLevel)
            }

        } else {
            binding.tvLte.visibility = View.GONE
        }
    }

    private fun initBatteryView() {
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.visibility = View.VISIBLE
            binding.ivHpBattery.visibility = View.VISIBLE
            viewMode.batteryInfoLiveData.observe(this){
                // Levels above 75, and any level below 0, get the fourth icon. Only a usbCharging
                // value of exactly 1 picks the USB variants.
                if (it.level in 0..25) {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_1_usb)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_1_usb)
                    } else {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_1)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_1)
                    }
                } else if (it.level in 26..50) {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_2_usb)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_2_usb)
                    } else {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_2)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_2)
                    }
                } else if (it.level in 51..75) {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_3_usb)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_3_usb)
                    } else {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_3)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_3)
                    }
                } else {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_4_usb)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_4_usb)
                    } else {
                        binding.ivBattery.setImageResource(RES_R.mipmap.ic_battery_4)
                        binding.ivHpBattery.setImageResource(RES_R.mipmap.ic_battery_4)
                    }
                }
                DeviceInfoSp.setBatteryVolume(
                    viewMode.deviceInfo.did,
                    it.level
                )
            }
        }
    }



}
