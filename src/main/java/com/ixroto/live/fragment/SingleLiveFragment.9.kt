package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.screenShotAction
import com.ixroto.base.utils.DeviceUtil

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {

    private var isPlaySound = true
    private var isVideoRecord = false
    private var isTalk = false
    var isRecordingStopped = true
    private lateinit var permissionLaunch: ActivityResultLauncher<String>
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    private fun initBatteryView() {
        if (!DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) return
        binding.ivBattery.visibility = View.VISIBLE
        binding.ivHpBattery.visibility = View.VISIBLE

        viewMode.batteryInfoLiveData.observe(this, Observer {
            var level: Int = it.level.toInt()
            // Devices of type "63" and "135" have their reading rounded up near the top. For
            // example, 72 becomes 75 and 78 becomes 85, both above the third bucket, and anything
            // over 80 becomes 100. Readings of 69 or less are kept as is.
            if (viewMode.deviceInfo.devType == "63" || viewMode.deviceInfo.devType == "135") {
                level = when (it.level) {
                    in 70..75 -> 75
                    in 76..80 -> 85
                    else -> if (it.level > 80) 100 else level
                }
            }
            // The buckets are 0..25, 26..50, 51..75 and everything else. Any value outside 0..75,
            // including a negative one, shows the fourth icon.
            when (level) {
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
            // The stored value is the adjusted level, not the raw reading, so other readers see
            // the same number the icon shows.
            DeviceInfoSp.setBatteryVolume(viewMode.deviceInfo.did, level)
        })
    }

    private fun initHpMenuView() {
        binding.tvVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        binding.tvRecord.setOnClickListener {
            // Starting a recording always goes through the storage permission flow first. The flag
            // is flipped here only on the stop path, before endVideoRecord runs.
            if (!isVideoRecord && recordTimeStringBuffer.isEmpty()) {
                //查看是否有存储权限，没有申请权限
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
        binding.tvShot.setOnClickListener {
            showStoragePermission()
        }
        binding.tvTalk.setOnClickListener {
            if (!isTalk) {
                showRecordAudioDialog()
            } else {
                isTalk = !isTalk
                endRecord()
            }
        }
    }

    private fun showRecordAudioDialog() {
        // The explanation dialog appears only while RECORD_AUDIO is missing. Its confirm button
        // rechecks, so it either requests the permission or starts talking.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_record_audio_permission_content),
                {
                    //同意按钮
                    checkRecordPermission()
                },
                {
                    //取消按钮
                },
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_record_audio_permission_title)
            )
        } else {
            checkRecordPermission()
        }
    }

    private fun checkRecordPermission() {
        // The permission is checked again because it may have changed since the dialog was shown.
        // startRecord runs only once it is held.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //没有录音权限，申请权限
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
            return
        } else {
            startRecord()
        }

    }

    private fun startRecord() {
        var drawable =
            requireContext().getDrawable(R.mipmap.ic_hp_talk)
        // setCompoundDrawables draws using the drawable's bounds, so they must be set first. Here
        // each side is 7 px larger than the minimum size.
        drawable?.setBounds(
            0,
            0,
            drawable.minimumWidth + 7,
            drawable.minimumHeight + 7
        )
        binding.tvHpTalk.setCompoundDrawables(null, drawable, null, null)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_1bc7cf))
        // isTalk becomes true only here, after RECORD_AUDIO is held. A denied or cancelled request
        // leaves talk off.
        isTalk = !isTalk
        viewMode.startTalk()
        startTalkAnim()
        adapter.refresh(2, true)
        // Sound is switched on whenever talking starts.
        voiceAction(true)
    }

    private fun endRecord() {
        // The talk stream is stopped before the button is restyled.
        viewMode.stopTalk()
        val drawable1 =
            requireContext().getDrawable(R.mipmap.ic_hp_no_talk)
        drawable1?.setBounds(
            0,
            0,
            drawable1.minimumWidth + 7,
            drawable1.minimumHeight + 7
        )
        binding.tvHpTalk.setCompoundDrawables(null, drawable1, null, null)
        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_ffffff))
        stopTalkAnim()
        adapter.refresh(2, false)

    }

    private var screenShoting: Boolean = false
    private fun screenShot() {
        // Repeated taps are ignored while a capture is marked in progress. This method sets the
        // flag but never clears it.
        if (screenShoting) return
        screenShoting = true
        // The file name is the current time in milliseconds. Both paths below share this name and
        // differ only in the third createPicPath argument.
        val picName = "${System.currentTimeMillis()}.jpeg"
        val picPathAdd = createPicPath(picName, viewMode.deviceInfo.did)
        val picPathRead = createPicPath(picName, viewMode.deviceInfo.did, false)
        showLoading()
        screenShotAction(binding.ipcVideoPanel, onCompletion = {
            it?.let {
                runOnUI(runnable = screenShotRunnable(this, it, picPathAdd, picPathRead))
            }
        }, picPathAdd, viewMode.streamResolution, true)
    }

    private fun showStoragePermission() {
        // The permission checked here must match the one requested in checkPicturePermission. That
        // is READ_MEDIA_IMAGES on Android 13 and later, WRITE_EXTERNAL_STORAGE before.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_storage_permission_content),
                {
                    //同意按钮
                    checkPicturePermission()
                },
                {
                    //取消按钮
                },
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title)
            )
        } else {
            checkPicturePermission()
        }
    }

    private fun checkPicturePermission() {
        // The same version split applies here. If the permission is granted, the screenshot is
        // taken at once; otherwise the request is launched and this returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(Manifest.permission.READ_MEDIA_IMAGES)
                return
            } else {
                screenShot()
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                return
            } else {
                screenShot()
            }
        }
    }

    private fun showRecordVideoStoragePermission() {
        // Video recording checks READ_MEDIA_VIDEO or READ_EXTERNAL_STORAGE, not the permissions
        // the screenshot uses. checkVideoPermission must use the same pair.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO
                else Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                getString(R.string.request_storage_permission_content),
                {
                    //同意按钮
                    checkVideoPermission()
                },
                {
                    //取消按钮
                },
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title)
            )
        } else {
            checkVideoPermission()
        }
    }

    private fun checkVideoPermission() {
        // startVideoRecord runs only when the permission for this Android version is already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
                return
            } else {
                startVideoRecord()
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                return
            } else {
                startVideoRecord()
            }
        }
    }

}
