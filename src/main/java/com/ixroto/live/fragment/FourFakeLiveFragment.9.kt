package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.dialog.AutoAdjustDialog
import ppcs.sdk.cmd.CMD

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {

    private var isPlaySound = false

    private var isTalk: Boolean = false
    private var isRecordingStopped: Boolean = false
    private var isVideoRecord: Boolean = false

    private fun initBatteryView() {
        //电池
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            viewMode.batteryInfoLiveData.observe(this) {
                // Only 0..75 are banded explicitly; any level above 75, and also a negative level,
                // falls through to the fourth icon.
                if (it.level in 0..25) {
                    // usbCharging must be exactly 1 to pick the USB variant; any other value shows
                    // the plain icon.
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_1)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1)
                    }
                } else if (it.level in 26..50) {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_2)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2)
                    }
                } else if (it.level in 51..75) {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_3)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3)
                    }
                } else {
                    if (it.usbCharging == 1) {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                    } else {
                        binding.ivBattery.setImageResource(R.mipmap.ic_battery_4)
                        binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4)
                    }
                }
                // The last reported level is stored per device id on every update, not only when
                // the icon changes.
                DeviceInfoSp.setBatteryVolume(viewMode.deviceInfo.did, it.level)
            }
        } else {
            binding.ivBattery.isVisible = false
        }
    }

    private fun initFakeTimeView() {
        viewMode.osdTimeStr.observe(this) {

            // Only the third OSD label shows the filtered time; the second and fourth show the raw
            // string.
            val formatOsdTime: String = filterOsd(it)

            binding.tvOsdTwo.text = it
            binding.tvOsdThree.text = formatOsdTime
            binding.tvOsdFour.text = it
            vpOsd(it)
        }
    }

    private fun initKBSView() {
        binding.tvVideoQuality.text = aiWh.hdType
        binding.tvHpVideoQuality.text = aiWh.hdType
        binding.ivHp.setOnClickListener {
            // Full screen is entered by forcing landscape orientation.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }


        viewMode.kbsLiveData.observe(this) {

            // The rate is shown with two decimals, for example 12.5 becomes "12.50KB/s".
            binding.tvKbs.text = String.format("%.2fKB/s", it)
            binding.tvHpKbs.text = String.format("%.2fKB/s", it)

            // Brought to the front so the rate stays visible above the other views.
            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()

            // Every tenth rate update also refreshes battery and SIM state
            if (time % 10 == 0) {
                if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
                    viewMode.getBattery()
                }
                if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
                    viewMode.getSim()
                }
            }
            time += 1
        }
    }

    private fun initTitleBarView() {
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName
        // Back turns the screen to portrait instead of leaving the screen.
        binding.ivBack.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.ivRight.setOnClickListener {
            ARouter.getInstance()
                .build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", viewMode.deviceInfo)
                .withInt("fromType", 1).navigation()
        }
    }

    private fun initMenuView() {
        binding.vpPage.adapter = videoPageAdapter
        videoPageAdapter.setItemClickListener(object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                when (position) {
                    0 -> {
                        voiceAction(!isPlaySound)
                    }

                    // The PTZ panel replaces the menu pager; the close button restores the pager.
                    1 -> {//云台
                        binding.flPtzLayout.isVisible = true
                        binding.vpPage.isVisible = false
                        // PTZ controls follow the last known online state.
                        ptzEnable(liveOnline)
                    }

                    // Starting talk goes through the permission path; only stopping flips isTalk
                    // here and resets the landscape talk icon.
                    2 -> {
                        if (!isTalk) {
                            showRecordAudioDialog()
                        } else {
                            isTalk = !isTalk
                            endRecord()
                            binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk_000)
                        }
                    }

                    3 -> {
                        showStoragePermission()
                    }

                    // Starting video recording goes through the storage permission path; only
                    // stopping flips isVideoRecord here.
                    4 -> {
                        if (!isVideoRecord) {
                            showRecordVideoStoragePermission()
                        } else {
                            isVideoRecord = !isVideoRecord
                            endVideoRecord()
                        }
                    }

                    5 -> {
                        showLoading()
                        // Set before the device info request so the reply can be told apart from
                        // an ordinary info refresh.
                        nowIsAutoAdjust = true
                        viewMode.getDeviceInfo_2()
                    }
                }
            }
        })
        binding.ivPtzClose.setOnClickListener {
            binding.flPtzLayout.isVisible = false
            binding.vpPage.isVisible = true
        }
        //flash light
        binding.ivLight.setOnClickListener {
            showLightPopup()
        }
    }


    private fun initHpMenuView() {
        binding.ivHpLight.setOnClickListener {
            showLightPopup()
        }
        binding.ivHpShot.setOnClickListener {
            showStoragePermission()
        }
        binding.ivHpVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        // In landscape, talk skips the explanation dialog and asks for the permission directly.
        binding.ivHpTalk.setOnClickListener {
            if (isTalk) {
                endRecord()
                isTalk = false
            } else {
                checkRecordPermission()
                isTalk = true
            }
        }
        binding.ivHpRecord.setOnClickListener {
            if (isVideoRecord) {
                endVideoRecord()
                isVideoRecord = false
            } else {
                showRecordVideoStoragePermission()
                isVideoRecord = true
            }
        }
    }


    private var liveOnline: Boolean = false//定义liveOnline判断在线状态的
    private var nowIsAutoAdjust: Boolean = false
    private var time: Int = 0
    private fun showAutoAdjustLoadingDialog() {
        AutoAdjustDialog().show(childFragmentManager)
    }

    // A model starting with 'P' picks its preset position by the next digit
    private fun autoAdjust(deviceInfo: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP) {
        // The first model byte 80 together with the second byte (48 to 52) picks the preset
        // offset; any other model, or an unlisted second byte, falls back to (50, 0).
        if (deviceInfo.model[0] == 80) {
            when (deviceInfo.model[1]) {
                48, 49 -> viewMode.setAdJustPosition(50, 0)
                50 -> viewMode.setAdJustPosition(50, 100)
                51 -> viewMode.setAdJustPosition(50, 35)
                52 -> viewMode.setAdJustPosition(50, 50)
                else -> viewMode.setAdJustPosition(50, 0)
            }
        } else {
            viewMode.setAdJustPosition(50, 0)
        }
    }

    /**
     * Shows an explanation before the system prompt when RECORD_AUDIO is not yet granted;
     * cancelling the explanation leaves talk off.
     */
    private fun showRecordAudioDialog() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(content = getString(R.string.request_record_audio_permission_content), confirm = {
                checkRecordPermission()
            }, cancel = {}, leftContent = getString(R.string.not_open), rightContent = getString(R.string.open), leftTextColor = R.color.color_666666, title = getString(R.string.request_record_audio_permission_title))
        } else {
            checkRecordPermission()
        }
    }

    private lateinit var permissionLaunch: ActivityResultLauncher<String>

    /**
     * Recording starts right away when the permission is already held; otherwise it waits for the
     * launcher's result.
     */
    private fun checkRecordPermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            startRecord()
        }
    }

    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    private fun checkVideoPermission() {
        // From API 33 (TIRAMISU) media access is granted through READ_MEDIA_VIDEO, so
        // READ_EXTERNAL_STORAGE is only requested on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                startVideoRecord()
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                startVideoRecord()
            }
        }
    }

    fun isRecordingStopped(): Boolean {
        return isRecordingStopped
    }
}
