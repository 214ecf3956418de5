package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil

class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    /**
     * 是否正在录制
     */
    private var isVideoRecord = false

    // Set once the recording has been stopped automatically after the time limit
    private var isRecordingStopped = false

    /**
     * Empty means no recording. Each name pairs with the nowPath of the same number.
     */
    private var nowFileNameOne = ""
    private var nowFileNameTwo = ""
    private var nowFileNameThree = ""
    private var nowFileNameFour = ""
    private var nowFileNameFive = ""
    private var nowFileNameSix = ""
    private var nowPathOne = ""
    private var nowPathTwo = ""
    private var nowPathThree = ""
    private var nowPathFour = ""
    private var nowPathFive = ""
    private var nowPathSix = ""


    private fun startVideoRecord() {
        with(binding.llKbsLayout) {
            // Pin this layout to the quality bar's height before hiding the bar, so it keeps its
            // size. The hide is posted so the new height is applied first.
            val params = layoutParams
            params.height = binding.flVideoQuality.height
            layoutParams = params
            post {
                binding.flVideoQuality.visibility = View.GONE
                binding.flHpVideoQuality.visibility = View.GONE
            }
        }
        binding.tvRecordVideo.visibility = View.VISIBLE
        binding.tvRecordVideo.bringToFront()
        isVideoRecord = true //设置正在录像的变量值
        // Also stored in DeviceInfoSp so state outside this fragment sees the recording.
        DeviceInfoSp.setIsVideoRecord(true)
        if (DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType)) {
            nowFileNameOne = System.currentTimeMillis().toString() + ".mp4"
            nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
            binding.ipcVideoOne.startRecord(nowPathOne)
        } else if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType) || DeviceUtil.isSixDev(viewMode.deviceInfo.devType)) {
            nowFileNameOne = System.currentTimeMillis().toString() + ".mp4"
            nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
            binding.ipcVideoOne.startRecord(nowPathOne)
            // Each later name adds 1, 2, 3… to a fresh clock read, and every read is at least the
            // one before, so names stay distinct even within one millisecond: reads of 1000, 1000,
            // 1001 give 1000.mp4, 1001.mp4, 1003.mp4.
            nowFileNameTwo = (System.currentTimeMillis() + 1.toLong()).toString() + ".mp4"
            nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
            binding.ipcVideoTwo.startRecord(nowPathTwo)
            nowFileNameThree = (System.currentTimeMillis() + 2.toLong()).toString() + ".mp4"
            nowPathThree = createVideoPath(nowFileNameThree, viewMode.deviceInfo.did)
            binding.ipcVideoThree.startRecord(nowPathThree)
            nowFileNameFour = (System.currentTimeMillis() + 3.toLong()).toString() + ".mp4"
            nowPathFour = createVideoPath(nowFileNameFour, viewMode.deviceInfo.did)
            binding.ipcVideoFour.startRecord(nowPathFour)

            if (DeviceUtil.isRealSix(viewMode.deviceInfo.devType)) {
                nowFileNameFive = (System.currentTimeMillis() + 4.toLong()).toString() + ".mp4"
                nowPathFive = createVideoPath(nowFileNameFive, viewMode.deviceInfo.did)
                binding.ipcVideoFive.startRecord(nowPathFive)
                nowFileNameSix = (System.currentTimeMillis() + 5.toLong()).toString() + ".mp4"
                nowPathSix = createVideoPath(nowFileNameSix, viewMode.deviceInfo.did)
                binding.ipcVideoSix.startRecord(nowPathSix)
            }
        } else {
            nowFileNameOne = System.currentTimeMillis().toString() + ".mp4"
            nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
            binding.ipcVideoOne.startRecord(nowPathOne)
            nowFileNameTwo = (System.currentTimeMillis() + 1.toLong()).toString() + ".mp4"
            nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
            binding.ipcVideoTwo.startRecord(nowPathTwo)
        }
        countTime.call { l, unit ->
            recordTimeStringBuffer.setLength(0)
            // l counts seconds and is shown as mm:ss, e.g. 75 gives "01:15". Minutes are not
            // capped, so 6000 s shows "100:00".
            val l2 = l / 60
            val l3 = l % 60

            if (l2 < 10) {
                recordTimeStringBuffer.append("0$l2")
            } else {
                recordTimeStringBuffer.append("$l2")
            }
            recordTimeStringBuffer.append(":")

            if (l3 < 10) {
                recordTimeStringBuffer.append("0$l3")
            } else {
                recordTimeStringBuffer.append("$l3")
            }
            binding.tvRecordVideo.text = recordTimeStringBuffer
            binding.tvRecordVideo.bringToFront()
            //录制超过10分钟
            if (l >= 600 && !isRecordingStopped) {
                isRecordingStopped = true
                endVideoRecord()
            }
        }
        countTime.start()
        binding.ivHpRecord.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_record)
        binding.tvHpRecord.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_1bc7cf))
        adapter.refresh(1, true)
    }


    /**
     * 停止录制
     */
    private fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"
        recordTimeStringBuffer.setLength(0)
        countTime.cancel()
        isVideoRecord = false //设置是否正在录像的变量的值
        DeviceInfoSp.setIsVideoRecord(false)
        binding.ivHpRecord.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_no_record)
        binding.tvHpRecord.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_ffffff))
        // The message is shown only while visible, because an automatic stop can happen with the
        // fragment hidden.
        if (isVisible) showSuccessMsg(getString(com.miterel.aisee.res.R.string.record_video_success))
        // An empty first name means no recording is in progress, so a repeated stop skips
        // stopRecord and the copies.
        if (nowFileNameOne.isNotEmpty()) {
            // The branch order must match startVideoRecord: fake-four is checked first, then
            // RealFour/SixDev, so each device stops the same views it started.
            if (DeviceUtil.isXc00FakeFour(viewMode.deviceInfo.devType)) {
                binding.ipcVideoOne.stopRecord()
                // Stop the view before copying so the file is closed. The copy goes to the path
                // built with false.
                val el = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathOne, el)
                nowFileNameOne = ""
            } else if (!DeviceUtil.isRealFour(viewMode.deviceInfo.devType) && !DeviceUtil.isSixDev(viewMode.deviceInfo.devType)) {
                binding.ipcVideoOne.stopRecord()
                binding.ipcVideoTwo.stopRecord()
                val el1 = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathOne, el1)
                val el2 = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathTwo, el2)
                nowFileNameOne = ""
                nowFileNameTwo = ""
            } else {
                binding.ipcVideoOne.stopRecord()
                binding.ipcVideoTwo.stopRecord()
                binding.ipcVideoThree.stopRecord()
                binding.ipcVideoFour.stopRecord()
                // Views five and six were started only for isRealSix, so they are stopped only for
                // it.
                if (DeviceUtil.isRealSix(viewMode.deviceInfo.devType)) {
                    binding.ipcVideoFive.stopRecord()
                    binding.ipcVideoSix.stopRecord()
                }
                val el1 = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathOne, el1)
                val el2 = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathTwo, el2)
                val el3 = createVideoPath(nowFileNameThree, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathThree, el3)
                val el4 = createVideoPath(nowFileNameFour, viewMode.deviceInfo.did, false)
                copyFileToAnyWhere(nowPathFour, el4)
                if (DeviceUtil.isRealSix(viewMode.deviceInfo.devType)) {
                    val el5 = createVideoPath(nowFileNameFive, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathFive, el5)
                    val el6 = createVideoPath(nowFileNameSix, viewMode.deviceInfo.did, false)
                    copyFileToAnyWhere(nowPathSix, el6)
                }
                // Clearing all six is harmless, because the names for five and six are only read
                // when isRealSix.
                nowFileNameOne = ""
                nowFileNameTwo = ""
                nowFileNameThree = ""
                nowFileNameFour = ""
                nowFileNameFive = ""
                nowFileNameSix = ""
            }
        }

        binding.flVideoQuality.visibility = View.VISIBLE
        // The second quality bar belongs to landscape only.
        binding.flHpVideoQuality.visibility = if (requireActivity().isLandscape()) View.VISIBLE else View.GONE
        adapter.refresh(1, false)

    }

    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>
    /**
     * Android 13 and later need READ_MEDIA_IMAGES, earlier versions WRITE_EXTERNAL_STORAGE. The
     * launcher must be assigned before this runs, or lateinit throws. The screenshot is taken here
     * only when the permission is already granted.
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
