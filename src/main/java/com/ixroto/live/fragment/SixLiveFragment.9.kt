package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.adapter.ViewPageAdapter
import com.ixroto.live.dialog.AutoAdjustDialog
import ppcs.sdk.cmd.CMD

class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {
    /**
     * Scoped to the activity, so this view model is shared with the activity and any other
     * fragment that asks for it the same way.
     */
    private val viewMode: LiveViewModel by viewModels({ requireActivity() })
    private var isPlaySound: Boolean = false
    private var time = 0
    /**
     * Lazy, so aiWh is read from deviceInfo once, on first use. Later changes to deviceInfo are
     * not picked up here.
     */
    private val aiWh: AiWh by lazy {
        viewMode.deviceInfo.aiWh
    }

    private var isTalk = false

    var isVideoRecord = false

    private var nowVideoQuality = 0

    private var liveOnline: Boolean = false

    private var nowVideoPanelIsBig = false

    /**
     * 自动调节的
     */
    private var nowIsAutoAdjust = false

    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>
    private lateinit var permissionLaunch: ActivityResultLauncher<String>

    private val videoPageAdapter: ViewPageAdapter by lazy { ViewPageAdapter() }

    var isRecordingStopped = false

    /**
     * 电量获取
     */
    private fun initBatteryView() {
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            viewMode.batteryInfoLiveData.observe(this) { res ->
                res.apply {
                    // Ranges: 0–25 shows icon 1, 26–50 icon 2 and 51–75 icon 3. Anything else,
                    // including values above 75 or below 0, shows icon 4. For example, level 60
                    // while not charging shows ic_battery_3.
                    when (level) {
                        in 0..25 -> {
                            // Only usbCharging == 1 counts as charging. Any other value shows the
                            // plain icon.
                            if (usbCharging == 1) {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1_usb)
                            } else {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_1)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_1)
                            }
                        }
                        in 26..50 -> {
                            if (usbCharging == 1) {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2_usb)
                            } else {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_2)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_2)
                            }
                        }
                        in 51..75 -> {
                            if (usbCharging == 1) {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3_usb)
                            } else {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_3)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_3)
                            }
                        }
                        else -> {
                            if (usbCharging == 1) {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4_usb)
                            } else {
                                binding.ivBattery.setImageResource(R.mipmap.ic_battery_4)
                                binding.ivHpBattery.setImageResource(R.mipmap.ic_battery_4)
                            }
                        }
                    }
                    // The level is stored under this device's did on every update, whatever icon
                    // was chosen.
                    DeviceInfoSp.setBatteryVolume(this@SixLiveFragment.viewMode.deviceInfo.did, level)
                }
            }
        } else {
            // Only the portrait icon is hidden here. ivHpBattery keeps its visibility.
            binding.ivBattery.visibility = View.GONE
        }
    }

    private fun initFakeTimeView() {
        viewMode.osdTimeStr.observe(this) {
            // The list ends with six entries. The first two stay empty and the four copies line up
            // with labels three to six.
            val osdList = mutableListOf("", "") // 要显示的时间
            val osdStr = filterOsd(it)
            binding.tvOsdThree.text = osdStr
            binding.tvOsdFour.text = osdStr
            binding.tvOsdFive.text = osdStr
            binding.tvOsdSix.text = osdStr
            osdList.add(osdStr)
            osdList.add(osdStr)
            osdList.add(osdStr)
            osdList.add(osdStr)
            vpOsd(osdList)
        }
    }

    private fun initKBSView() {
        binding.tvVideoQuality.text = aiWh.hdType
        binding.tvHpVideoQuality.text = aiWh.hdType
        binding.ivHp.setOnClickListener {
            // The current quality is passed to the view model before the screen turns landscape.
            viewMode.setNowVideoResolution(nowVideoQuality)
            requireActivity().requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
            nowVideoPanelIsBig = true
        }
        viewMode.kbsLiveData.observe(this) {
            // Formats with the default locale to two decimals, e.g. 12.345 gives "12.35KB/s". Some
            // locales use a comma as the separator.
            binding.tvKbs.text = "%.2fKB/s".format(it)
            binding.tvHpKbs.text = "%.2fKB/s".format(it)
            // Keeps the rate labels drawn above sibling views that may cover them.
            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()
            // time counts rate updates, so battery and SIM are polled on the 1st, 11th, 21st
            // update and so on. Because time starts at 0, the first update polls at once.
            if (time % 10 == 0) {
                // 获取电量
                if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
                    viewMode.getBattery()
                }
                // 获取Sim卡信号
                if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
                    viewMode.getSim()
                }
            }
            time++
        }
    }

    private fun initTitleBarView() {
        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName
        binding.ivBack.setOnClickListener {
            // In landscape, back only returns to portrait and marks the panel small. It finishes
            // the activity only from portrait.
            if (requireActivity().isLandscape) {
                requireActivity().requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                nowVideoPanelIsBig = false
            } else {
                requireActivity().finish()
            }
        }
        binding.ivRight.setOnClickListener {
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", viewMode.deviceInfo).withInt("fromType", 1).navigation()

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

                    1 -> {
                        // Shows the PTZ panel in place of the menu pager. ivPtzClose swaps them
                        // back.
                        binding.flPtzLayout.visibility = View.VISIBLE
                        binding.vpPage.visibility = View.GONE
                        ptzEnable(liveOnline)
                    }

                    2 -> {
                        // Starting talk goes through the audio permission check. Stopping also
                        // resets the landscape talk icon.
                        if (!isTalk) {
                            checkRecordPermission()
                        } else {
                            isTalk = !isTalk
                            endRecord()
                            binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk_000)
                        }
                    }

                    3 -> {
                        checkPicturePermission()
                    }

                    4 -> {
                        if (!isVideoRecord) {
                            checkVideoPermission()
                        } else {
                            isVideoRecord = !isVideoRecord
                            endVideoRecord()
                        }
                    }

                    5 -> {
                        showLoading()
                        // The flag is set before the request, so it is already true when the reply
                        // comes back.
                        nowIsAutoAdjust = true
                        // 可以获取model
                        viewMode.getDeviceInfo_2()
                    }

                    else -> {

                    }
                }
            }
        })

        binding.ivPtzClose.setOnClickListener {
            binding.flPtzLayout.visibility = View.GONE
            binding.vpPage.visibility = View.VISIBLE
        }

        binding.ivLight.setOnClickListener {
            showLightPopup()
        }
    }

    private fun initHpMenuView() {
        binding.ivHpLight.setOnClickListener {
            showLightPopup()
        }
        binding.ivHpShot.setOnClickListener {
            checkPicturePermission()
        }
        binding.ivHpVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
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
                checkVideoPermission()
                isVideoRecord = true
            }
        }
    }

    private fun showAutoAdjustLoadingDialog() {
        val dialog = AutoAdjustDialog()
        dialog.show(childFragmentManager)
    }

    /**
     * 根据不同的mode去设置值
     */
    private fun autoAdjust(deviceInfo: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP) {
        // Only the first two entries of model are read. When the first is 80 there must be at
        // least two entries, otherwise one, or indexing throws.
        val modelList = deviceInfo.model
        val fifthSecondStr = modelList[0].toInt()
        if (fifthSecondStr == 80) {
            val fifthThirdStr: Int = modelList[1].toInt()
            // Only 50, 51 and 52 change the second value. P0, P1, any unlisted code and a first
            // entry other than 80 all give (50, 0).
            if (fifthThirdStr == 48) {
                // P0
                viewMode.setAdJustPosition(50, 0)
            } else if (fifthThirdStr == 50) {
                // P2
                viewMode.setAdJustPosition(50, 100)
            } else if (fifthThirdStr == 51) {
                // P3
                viewMode.setAdJustPosition(50, 35)
            } else if (fifthThirdStr == 52) {
                // P4
                viewMode.setAdJustPosition(50, 50)
            } else if (fifthThirdStr == 49) {
                // P1
                viewMode.setAdJustPosition(50, 0)
            } else {
                viewMode.setAdJustPosition(50, 0)
            }
        } else {
            // 其他
            viewMode.setAdJustPosition(50, 0)
        }
    }

    /**
     * 判断录音权限
     */
    private fun checkRecordPermission() {
        //检查权限
        val permissionCheck =
            ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
        // When audio permission is missing, a request is launched and talk does not start in this
        // call.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            startRecord()
        }
    }

    /**
     * 判断/读写存储权限
     */
    private fun checkVideoPermission() {
        var permissionCheck: Int
        // From API 33 (TIRAMISU) READ_MEDIA_VIDEO is checked, and READ_EXTERNAL_STORAGE below
        // that. In both cases recording starts in this call only when the permission is already
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionCheck = ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_MEDIA_VIDEO
            )
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                startVideoRecord()
            }
        } else {
            permissionCheck = ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                videoPermissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                startVideoRecord()
            }
        }
    }

}
