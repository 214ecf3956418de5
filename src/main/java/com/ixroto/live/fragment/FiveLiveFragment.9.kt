package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.adapter.GridPageAdapter
import com.ixroto.live.dialog.AutoAdjustDialog
import ppcs.sdk.cmd.CMD

/**
 * Live view screen. The pager menu and the ivHp* controls drive the same actions and share the
 * talk and recording flags below.
 */
class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    private var liveOnline = false

    private var isPlaySound = false
    private var isTalk = false
    private var isVideoRecord = false
    var isRecordingStopped = false

    private var time = 0
    private var nowIsAutoAdjust = false

    private lateinit var permissionLaunch: ActivityResultLauncher<String>
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    private fun initKBSView() {

        var onClickListener = View.OnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        binding.tvVideoQuality.text =  getAiWh().hdType
        binding.tvHpVideoQuality.text = getAiWh().hdType
        binding.ivHp.setOnClickListener(onClickListener)

        getViewMode().kbsLiveData.observe(this) {
            // String.format uses the default locale, so 12.345 shows as "12.35KB/s", or with a
            // comma in locales that use one.
            binding.tvKbs.text = String.format("%.2fKB/s",it)
            binding.tvHpKbs.text = String.format("%.2fKB/s", it)

            // Raises both rate labels above their siblings so the overlay stays visible after each
            // text change.
            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()
            // Refresh battery and SIM state on every tenth rate update
            if (time %10 == 0) {
                if (DeviceUtil.isWithBattery(getViewMode().deviceInfo.devType)) getViewMode().getBattery()
                if (DeviceUtil.isLTE(getViewMode().deviceInfo.devType)) getViewMode().getSim()
            }
            // Counted after the check, so updates with time 1 to 9 skip the refresh.
            time += 1
        }

    }
    private fun initTitleBarView() {
        binding.tvDeviceTitle.text = getViewMode().deviceInfo.devName

        binding.ivBack.setOnClickListener{
            // Back in landscape only returns to portrait. The activity finishes only when back is
            // pressed in portrait.
            if (requireActivity().isLandscape()) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requireActivity().finish()
            }
        }
        binding.ivRight.setOnClickListener{
            ARouter.getInstance().build("/setting/DeviceSettingActivity").withParcelable("deviceInfo",getViewMode().deviceInfo).withInt("fromType",1).navigation()
        }
    }

    private fun initMenuView() {
        binding.vpPage.adapter = getVideoPageAdapter()
        getVideoPageAdapter().setItemClickListener(object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                when(position){
                    0 -> {
                        voiceAction(!isPlaySound)
                    }
                    1 -> {
                        binding.flPtzLayout.visibility = View.VISIBLE
                        binding.vpPage.visibility = View.GONE
                        // Opens the PTZ panel in place of the pager and passes the current online
                        // state to ptzEnable.
                        ptzEnable(liveOnline)
                    }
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
                    4 -> {
                        if (!isVideoRecord()) {
                            showRecordVideoStoragePermission()
                        } else {
                            setVideoRecord(!isVideoRecord())
                            endVideoRecord()
                        }

                    }
                    5 -> {
                        showLoading()
                        // Set before the request is sent, so the flag is already true by the time
                        // the device info is requested.
                        nowIsAutoAdjust = true
                        getViewMode().getDeviceInfo_2()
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
        var fragment = this
        binding.ivHpLight.setOnClickListener {
            fragment.showLightPopup()
        }
        binding.ivHpShot.setOnClickListener {
            fragment.showStoragePermission()
        }
        binding.ivHpVoice.setOnClickListener {
            fragment.voiceAction(!fragment.isPlaySound)
        }
        binding.ivHpTalk.setOnClickListener {
            if (fragment.isTalk) {
                fragment.endRecord()
                fragment.isTalk = false
            } else {
                fragment.showRecordAudioDialog()
                fragment.isTalk = true
            }
        }
        binding.ivHpRecord.setOnClickListener {
            if (fragment.isVideoRecord) {
                fragment.endVideoRecord()
                fragment.isVideoRecord = false
            } else {
                fragment.showRecordVideoStoragePermission()
                fragment.isVideoRecord = true
            }
        }
    }

    private fun showAutoAdjustLoadingDialog() {
        var dialog = AutoAdjustDialog()
        dialog.show(childFragmentManager)
    }

    /**
     * Picks the adjust position from the first two model bytes:
     * 'P' followed by '0'..'4' selects a preset, anything else uses (50, 0).
     */
    private fun autoAdjust(deviceInfo: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP) {
        // Reads model[0] on every call, so model must hold at least one byte, and a second one
        // whenever the first matches.
        if (deviceInfo.model[0].toInt() == 80) {
            when (deviceInfo.model[1].toInt()) {
                // '0' and '1' give the same (50, 0) as the fallback. Only '2' to '4' change the
                // second coordinate, to 100, 35 or 50.
                48,49 -> {
                    getViewMode().setAdJustPosition(50, 0)
                }
                50 -> {
                    getViewMode().setAdJustPosition(50, 100)
                }
                51 -> {
                    getViewMode().setAdJustPosition(50, 35)
                }
                52 -> {
                    getViewMode().setAdJustPosition(50, 50)
                }
                else -> {
                    getViewMode().setAdJustPosition(50, 0)
                }
            }
        } else {
            getViewMode().setAdJustPosition(50, 0)
        }
    }

    /**
     * Shows an explanation dialog before the system prompt when audio is not granted. Choosing the
     * negative option does nothing.
     */
    private fun showRecordAudioDialog() {
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            showConfirmDialog(getString(R.string.request_record_audio_permission_content),{
                                                                                             checkRecordPermission()
            },{},getString(R.string.not_open),getString(R.string.open),R.color.color_666666,getString(R.string.request_record_audio_permission_title))
        } else {
            checkRecordPermission()
        }
    }

    private fun checkRecordPermission() {
        // Checks again because the grant may have changed while the dialog was open. When granted,
        // recording starts directly.
        if (ActivityCompat.checkSelfPermission(requireContext(),
                Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            startRecord()
        }

    }
    private fun showRecordVideoStoragePermission() {
        // On API 33 and above, storage access uses the granular media permissions, so video needs
        // READ_MEDIA_VIDEO. Below 33 it needs READ_EXTERNAL_STORAGE.
        if (ActivityCompat.checkSelfPermission(requireContext(),
                if (Build.VERSION.SDK_INT >= 33) {
                    Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                })
            != PackageManager.PERMISSION_GRANTED) {
            showConfirmDialog(getString(R.string.request_storage_permission_content),{
                                                                                        checkVideoPermission()
            },{},getString(R.string.not_open),getString(R.string.open),R.color.color_666666,getString(R.string.request_storage_permission_title))
        } else {
            checkVideoPermission()
        }
    }

    /**
     * Snapshots check READ_MEDIA_IMAGES on 33 and above, but WRITE_EXTERNAL_STORAGE below, unlike
     * the video path.
     */
    private fun showStoragePermission() {
        if (ActivityCompat.checkSelfPermission(requireContext(),
                if (Build.VERSION.SDK_INT >= 33) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                })
            != PackageManager.PERMISSION_GRANTED) {
            showConfirmDialog(getString(R.string.request_storage_permission_content),{
                checkPicturePermission()
            },{},getString(R.string.not_open),getString(R.string.open),R.color.color_666666,getString(R.string.request_storage_permission_title))
        } else {
            checkPicturePermission()
        }
    }

    /**
     * Must check the same permission per API level as showRecordVideoStoragePermission, so the
     * dialog and the system request ask for the same grant.
     */
    private fun checkVideoPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_VIDEO
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Launches the system request for the missing permission. Recording does not start
                // on this branch.
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                startVideoRecord()
            }
        } else {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                startVideoRecord()
            }
        }
    }
}
