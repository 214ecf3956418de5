package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils

class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    private var isAiServiceHint = false

    private var isOrderHint = false

    // 视频存储权限申请
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    // 视频录制相关属性-start
    private var nowFileNameOne = ""
    private var nowPathOne = ""

    private var nowFileNameTwo = ""
    private var nowPathTwo = ""

    private var nowFileNameThree = ""
    private var nowPathThree = ""

    private var isVideoRecord = false
    var isRecordingStopped = false
    // 视频录制相关属性-end

    @Subscribe
    fun onAiAlarmPlayResult(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        runOnUI {
            // Only alarm events for the device currently shown change the UI and saved state.
            viewMode.deviceInfo?.let {
                if (it.did == event.did) {
                    binding.flAlarmOrder.isVisible = false
                    viewMode.notifyCloudStorage(it.did, 1)
                    it.smartAlarmState = "1"
                    isAiServiceHint = false
                    // "Protecting" is shown when the device has sound smart alarm or lacks senior
                    // AI alarm support. Otherwise the upgrade prompt is shown.
                    if (viewMode.deviceInfo.isHaveSoundSmartAlarm() || !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                            viewMode.deviceInfo.did
                        )
                    ) {
                        binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                    } else {
                        binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                    }
                    viewMode.getTagByDid(viewMode.deviceInfo.did)
                    DeviceInfoSp.setSmartAlarmState(event.did, "1")
                }
            }
        }
    }

    private fun updateHideCloudHook() {
        runOnUI {
            isOrderHint = false
            binding.cloudOrderView.llCloudOrder.isVisible = false
            binding.flCloudOrder.isVisible = false
        }
    }

    private fun showRecordVideoStoragePermission() {
        // From API 33 the media-specific read permission is checked. Older versions check the
        // storage permission instead.
        if (ActivityCompat.checkSelfPermission(
                requireContext(), if (Build.VERSION.SDK_INT >= 33) {
                    Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // An explanation dialog comes before the system request. Choosing "not open" does
            // nothing.
            showConfirmDialog(message = getString(R.string.request_storage_permission_content),
                { checkVideoPermission() },
                {},
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title))
        } else {
            checkVideoPermission()
        }
    }

    private fun showStoragePermission() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(), if (Build.VERSION.SDK_INT >= 33) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(message = getString(R.string.request_storage_permission_content),
                { checkPicturePermission() },
                {},
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_storage_permission_title))
        } else {
            checkPicturePermission()
        }
    }

    private fun checkVideoPermission() {
        // Recording starts right away when the permission is already granted. Otherwise the result
        // launcher asks for it.
        if (Build.VERSION.SDK_INT >= 33) {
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

    private fun startVideoRecord() {
        binding.llKbsLayout.apply {
            // Pins llKbsLayout to the current height of flVideoQuality before the quality panels
            // are hidden. The hiding runs in post so the new height is applied first and the
            // layout does not jump.
            layoutParams = layoutParams.also {
                it.height = binding.flVideoQuality.height
            }
        }.post {
            binding.flVideoQuality.isVisible = false
            binding.flHpVideoQuality.isVisible = false
        }
        adapter.refresh(1, true)
        binding.tvRecordVideo.visibility = View.VISIBLE
        isVideoRecord = true
        // The recording flag is also saved in DeviceInfoSp, not just in this fragment.
        DeviceInfoSp.setIsVideoRecord(true)
        // This device type records only the first panel. The other types record all three panels
        // at once.
        if (DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType)) {
            nowFileNameOne = "${System.currentTimeMillis()}.mp4"
            nowPathOne = nowFileNameOne.createVideoPath(viewMode.deviceInfo.did)
            binding.videoPanelOne.startRecord(nowPathOne)
        } else {
            nowFileNameOne = "${System.currentTimeMillis()}.mp4"
            nowPathOne = nowFileNameOne.createVideoPath(viewMode.deviceInfo.did)
            binding.videoPanelOne.startRecord(nowPathOne)
            // Each extra file name adds 1 or 2 ms so all three panels get distinct names even if
            // the clock has not moved. Each call also re-reads the clock, so the names come out
            // strictly increasing, e.g. t, t+1, t+2.
            nowFileNameTwo = "${(System.currentTimeMillis() + 1)}.mp4"
            nowPathTwo = nowFileNameTwo.createVideoPath(viewMode.deviceInfo.did)
            binding.videoPanelTwo.startRecord(nowPathTwo)
            nowFileNameThree = "${(System.currentTimeMillis() + 2)}.mp4"
            nowPathThree = nowFileNameThree.createVideoPath(viewMode.deviceInfo.did)
            binding.videoPanelThree.startRecord(nowPathThree)
        }

        // 录制计时显示为 mm:ss,满 600 秒自动结束录制
        countTime.call { t, timeUnit ->
            recordTimeStringBuffer.setLength(0)
            // The elapsed seconds are split into mm:ss, e.g. t = 125 gives "02:05". The 600 s cap
            // means the longest label is "10:00".
            val second = t % 60
            val minute = t / 60
            if (minute < 10) {
                recordTimeStringBuffer.append("0$minute")
            } else {
                recordTimeStringBuffer.append(minute)
            }
            recordTimeStringBuffer.append(":")
            if (second < 10) {
                recordTimeStringBuffer.append("0$second")
            } else {
                recordTimeStringBuffer.append(second)
            }
            binding.tvRecordVideo.apply {
                text = recordTimeStringBuffer
                bringToFront()
            }
            // Stops the recording automatically at 600 s. The flag makes sure endVideoRecord runs
            // only once even if further ticks arrive at or past 600.
            if (t >= 600) {
                if (!isRecordingStopped) {
                    isRecordingStopped = true
                    endVideoRecord()
                }
            }
        }
        countTime.start()
        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))
    }

    private fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        // Resets the label so the next recording starts out showing 00:00.
        binding.tvRecordVideo.text = "00:00"
        if (DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType)) {
            binding.videoPanelOne.stopRecord()
        } else {
            binding.videoPanelOne.stopRecord()
            binding.videoPanelTwo.stopRecord()
            binding.videoPanelThree.stopRecord()
        }
        adapter.refresh(1, false)
        recordTimeStringBuffer.setLength(0)
        countTime.cancel()
        isVideoRecord = false
        DeviceInfoSp.setIsVideoRecord(false)
        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_no_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_ffffff))
        // The success message is shown only while the fragment is visible, e.g. not after an
        // automatic stop in the background.
        if (isVisible) {
            showSuccessMsg(getString(R.string.record_video_success))
        }
        if (DeviceUtil.isXc00RealThree(viewMode.deviceInfo.devType)) {
            if (nowFileNameOne.isNotEmpty()) {
                // The path built with false is the destination, separate from the path the panel
                // recorded to. The recorded file is copied there.
                val saveFile = nowFileNameOne.createVideoPath(viewMode.deviceInfo.did, false)
                nowPathOne.copyFileToAnyWhere(saveFile)
                nowFileNameOne = ""
            }
        } else {
            // A non-empty first file name means a recording is still waiting to be copied. The
            // second and third files are copied on the same condition, since all three are started
            // together.
            if (nowFileNameOne.isNotEmpty()) {
                val saveFileOne = nowFileNameOne.createVideoPath(viewMode.deviceInfo.did, false)
                nowPathOne.copyFileToAnyWhere(saveFileOne)

                val saveFileTwo = nowFileNameTwo.createVideoPath(viewMode.deviceInfo.did, false)
                nowPathTwo.copyFileToAnyWhere(saveFileTwo)

                val saveFileThree = nowFileNameThree.createVideoPath(viewMode.deviceInfo.did, false)
                nowPathThree.copyFileToAnyWhere(saveFileThree)
                // Clearing the name stops a repeated end call from copying the same files again.
                nowFileNameOne = ""
            }
        }
        binding.flVideoQuality.isVisible = true
        // The landscape quality panel comes back only when the activity is in landscape.
        binding.flHpVideoQuality.isVisible = requireActivity().isLandscape()
    }

    //     录音权限设置-start
    private fun showRecordAudioDialog() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(message = getString(R.string.request_record_audio_permission_content),
                { checkRecordPermission() },
                {},
                getString(R.string.not_open),
                getString(R.string.open),
                R.color.color_666666,
                getString(R.string.request_record_audio_permission_title))
        } else {
            checkRecordPermission()
        }
    }
}
