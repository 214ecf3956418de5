package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {

    var isRecordingStopped = false

    private var isVideoRecord = false  // 是否正在录像

    // 视频录制文件名
    private var nowFileNameOne: String = ""
    private var nowFileNameTwo: String = ""
    private var nowFileNameThree: String = ""
    private var nowFileNameFour: String = ""
    private var nowPathOne: String = ""
    private var nowPathTwo: String = ""
    private var nowPathThree: String = ""
    private var nowPathFour: String = ""
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    private fun startVideoRecord() {
        // Fixes the row's height to the quality bar's height before that bar is hidden, so the row
        // keeps its space. The hide is posted so the new height is applied first.
        val layoutParams = binding.llKbsLayout.layoutParams
        layoutParams.height = binding.flVideoQuality.height
        binding.llKbsLayout.layoutParams = layoutParams
        binding.llKbsLayout.post {
            binding.flVideoQuality.visibility = View.GONE
            binding.flHpVideoQuality.visibility = View.GONE
        }
        binding.tvRecordVideo.visibility = View.VISIBLE
        binding.tvRecordVideo.bringToFront()
        isVideoRecord = true
        DeviceInfoSp.setIsVideoRecord(true)
        // The number of streams recorded depends on devType. Xc00FakeFour records one, RealFour
        // records four, and any other type records two. endVideoRecord branches on the same
        // checks, so devType must not change while recording.
        when {
            DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType) -> {
                nowFileNameOne = "${System.currentTimeMillis()}.mp4"
                nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
                binding.ipcVideoOne.startRecord(nowPathOne)
            }

            DeviceUtil.isRealFour(viewMode.deviceInfo.devType) -> {
                nowFileNameOne = "${System.currentTimeMillis()}.mp4"
                nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
                binding.ipcVideoOne.startRecord(nowPathOne)
                // The +1, +2 and +3 offsets keep the four file names distinct when calls land in
                // the same millisecond. For example, a clock at 1000 gives 1000.mp4, 1001.mp4,
                // 1002.mp4 and 1003.mp4. Each name also stays above the one before as long as the
                // clock does not go backwards.
                nowFileNameTwo = "${System.currentTimeMillis() + 1}.mp4"
                nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
                binding.ipcVideoTwo.startRecord(nowPathTwo)
                nowFileNameThree = "${System.currentTimeMillis() + 2}.mp4"
                nowPathThree = createVideoPath(nowFileNameThree, viewMode.deviceInfo.did)
                binding.ipcVideoThree.startRecord(nowPathThree)
                nowFileNameFour = "${System.currentTimeMillis() + 3}.mp4"
                nowPathFour = createVideoPath(nowFileNameFour, viewMode.deviceInfo.did)
                binding.ipcVideoFour.startRecord(nowPathFour)
            }

            else -> {
                nowFileNameOne = "${System.currentTimeMillis()}.mp4"
                nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
                binding.ipcVideoOne.startRecord(nowPathOne)
                nowFileNameTwo = "${System.currentTimeMillis() + 1}.mp4"
                nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
                binding.ipcVideoTwo.startRecord(nowPathTwo)
            }
        }
        countTime.call { second, _ ->
            recordTimeStringBuffer.setLength(0)
            // Builds a zero-padded "mm:ss" string. For example, second = 125 gives minute 2 and
            // realSecond 5, so "02:05". The cap means it never shows more than "10:00".
            val realSecond = second % 60
            val minute = second / 60
            if (minute < 10) {
                recordTimeStringBuffer.append("0${minute}")
            } else {
                recordTimeStringBuffer.append(minute)
            }
            recordTimeStringBuffer.append(":")
            if (realSecond < 10) {
                recordTimeStringBuffer.append("0${realSecond}")
            } else {
                recordTimeStringBuffer.append(realSecond)
            }
            binding.tvRecordVideo.text = recordTimeStringBuffer
            // Raised again each tick so the timer stays above the video views.
            binding.tvRecordVideo.bringToFront()
            // Ten minutes (600 seconds) is the recording cap. The flag stops endVideoRecord from
            // running again if later ticks arrive before the cancel in endVideoRecord takes
            // effect.
            if (second >= 600) {
                if (!isRecordingStopped) {
                    // 避免重复调用
                    isRecordingStopped = true
                    endVideoRecord()
                }
            }
        }
        countTime.start()
        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))
        // Matches refresh(1, false) in endVideoRecord.
        adapter.refresh(1, true)
    }

    private fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"
        recordTimeStringBuffer.setLength(0)
        countTime.cancel()
        isVideoRecord = false
        DeviceInfoSp.setIsVideoRecord(false)
        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_no_record)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_ffffff))
        // The success message is shown only while the fragment is visible. Stopping still happens
        // when it is not.
        if (this.isVisible) {
            showSuccessMsg(getString(R.string.record_video_success))
        }
        // An empty first name means nothing is recording, so stop and copy are skipped. Each
        // branch clears the names, so a second call copies nothing.
        if (nowFileNameOne.isNotEmpty()) {
            when {
                DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType) -> {
                    binding.ipcVideoOne.stopRecord()
                    // The finished file is copied from the recording path to the path built with
                    // false. The recording file is left where it is.
                    val newPath = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathOne, newPath)
                    nowFileNameOne = ""
                }
                DeviceUtil.isRealFour(viewMode.deviceInfo.devType) -> {
                    binding.ipcVideoOne.stopRecord()
                    binding.ipcVideoTwo.stopRecord()
                    binding.ipcVideoThree.stopRecord()
                    binding.ipcVideoFour.stopRecord()
                    val newPath1 = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathOne, newPath1)
                    val newPath2 = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathTwo, newPath2)
                    val newPath3 = createVideoPath(nowFileNameThree, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathThree, newPath3)
                    val newPath4 = createVideoPath(nowFileNameFour, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathFour, newPath4)
                    nowFileNameOne = ""
                    nowFileNameTwo = ""
                    nowFileNameThree = ""
                    nowFileNameFour = ""
                }
                else -> {
                    binding.ipcVideoOne.stopRecord()
                    binding.ipcVideoTwo.stopRecord()
                    val newPath1 = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathOne, newPath1)
                    val newPath2 = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathTwo, newPath2)
                    nowFileNameOne = ""
                    nowFileNameTwo = ""
                }
            }
        }
        binding.flVideoQuality.visibility = View.VISIBLE
        // The second quality bar is shown only in landscape.
        binding.flHpVideoQuality.visibility = if (isLandscape(requireActivity())) {
            View.VISIBLE
        } else {
            View.GONE
        }
        adapter.refresh(1, false)
    }

    private fun showRecordVideoStoragePermission() {
        // API 33 and up checks READ_MEDIA_VIDEO; older versions check READ_EXTERNAL_STORAGE. The
        // dialog appears only when the permission is missing, and its "not open" action does
        // nothing.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(getString(R.string.request_storage_permission_content), {
                checkVideoPermission()
            }, {

            }, getString(R.string.not_open), getString(R.string.open), R.color.color_666666, getString(R.string.request_storage_permission_title))
        } else {
            checkVideoPermission()
        }
    }

    private fun showStoragePermission() {
        // Same pattern for pictures: READ_MEDIA_IMAGES on API 33 and up, WRITE_EXTERNAL_STORAGE
        // below.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(getString(R.string.request_storage_permission_content), {
                checkPicturePermission()
            }, {

            }, getString(R.string.not_open), getString(R.string.open), R.color.color_666666, getString(R.string.request_storage_permission_title))
        } else {
            checkPicturePermission()
        }
    }

    /**
     * Takes the screenshot directly if the permission is already granted. Otherwise it requests
     * the permission, and the launcher's result decides what follows.
     */
    private fun checkPicturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                picturePermissionLaunch.launch(Manifest.permission.READ_MEDIA_IMAGES)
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
            } else {
                screenShot()
            }
        }
    }
}
