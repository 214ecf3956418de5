package com.ixroto.live.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.screenShotAction
import com.ixroto.base.extra.start3SecondShowHind
import com.ixroto.base.utils.DeviceUtil

/**
 * Live view for up to five camera channels (ipcVideoOne to ipcVideoFive), with video recording,
 * chained screenshots and talk. When DeviceUtil.isXc00FakeFive is true, only ipcVideoOne is
 * recorded.
 */
class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    private var isVideoRecord = false

    private var nowPathOne = ""
    private var nowFileNameOne = ""
    private var nowPathTwo = ""
    private var nowFileNameTwo = ""
    private var nowPathThree = ""
    private var nowFileNameThree = ""

    /**
     * Makes the ten-minute limit call endVideoRecord once, even though the timer callback keeps
     * firing while time is 600 or more.
     */
    private var isRecordingStopped = false

    @SuppressLint("SetTextI18n")
    private fun startVideoRecord() {
        binding.llKbsLayout.run {
            // Pin llKbsLayout to the quality bar's height before that bar is hidden, so the layout
            // keeps its size. The hide is posted so the new height is applied first.
            val layoutParams = this.layoutParams
            layoutParams.height = binding.flVideoQuality.height
            this.layoutParams = layoutParams
            post {
                binding.flVideoQuality.visibility = View.GONE
                binding.flHpVideoQuality.visibility = View.GONE
            }
        }

        binding.tvRecordVideo.visibility = View.VISIBLE
        binding.tvRecordVideo.bringToFront()
        isVideoRecord = true

        // Persists the recording state so it can be read outside this fragment.
        DeviceInfoSp.setIsVideoRecord(true)

        if (DeviceUtil.isXc00FakeFive(viewMode.deviceInfo.devType)) {
            nowFileNameOne = "${System.currentTimeMillis()}.mp4"
            nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
            binding.ipcVideoOne.startRecord(nowPathOne)
        } else {
            nowFileNameOne = "${System.currentTimeMillis()}.mp4"
            nowPathOne = createVideoPath(nowFileNameOne, viewMode.deviceInfo.did)
            binding.ipcVideoOne.startRecord(nowPathOne)

            // The +1 and +2 offsets keep the three file names distinct when all three calls read
            // the same millisecond.
            nowFileNameTwo = "${System.currentTimeMillis() + 1}.mp4"
            nowPathTwo = createVideoPath(nowFileNameTwo, viewMode.deviceInfo.did)
            binding.ipcVideoTwo.startRecord(nowPathTwo)

            nowFileNameThree = "${System.currentTimeMillis() + 2}.mp4"
            nowPathThree = createVideoPath(nowFileNameThree, viewMode.deviceInfo.did)
            // The third recording comes from ipcVideoFour. ipcVideoThree and ipcVideoFive are
            // never recorded.
            binding.ipcVideoFour.startRecord(nowPathThree)
        }

        countTime.call { time, _ ->
            recordTimeStringBuffer.setLength(0)
            // Formats elapsed seconds as mm:ss, for example 125 gives "02:05" and 600 gives
            // "10:00". Minutes are not capped at two digits.
            val second = time % 60
            val minute = time / 60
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

            binding.tvRecordVideo.text = recordTimeStringBuffer
            binding.tvRecordVideo.bringToFront()

            // Recording stops on its own after ten minutes
            if (time >= 10 * 60) {
                if (!isRecordingStopped) {
                    isRecordingStopped = true
                    endVideoRecord()
                }
            }
        }
        countTime.start()

        binding.ivHpRecord.setImageResource(R.mipmap.ic_hp_record)

        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))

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

        // The success message is shown only while the fragment is visible. The recorders are still
        // stopped and the files copied either way.
        if (isVisible) {
            val tip = getString(R.string.record_video_success)
            showSuccessMsg(tip)
        }

        // An empty nowFileNameOne means nothing is recording, so a repeated call skips stopping
        // and copying. Each recorder is stopped before its file is copied to the second
        // createVideoPath location.
        if (nowFileNameOne.isNotEmpty()) {
            if (DeviceUtil.isXc00FakeFive(viewMode.deviceInfo.devType)) {
                binding.ipcVideoOne.stopRecord()

                copyFileToAnyWhere(
                    nowPathOne, createVideoPath(
                        nowFileNameOne, viewMode.deviceInfo.did, false
                    )
                )

                nowFileNameOne = ""
            } else {
                binding.ipcVideoOne.stopRecord()
                binding.ipcVideoTwo.stopRecord()
                binding.ipcVideoFour.stopRecord()

                copyFileToAnyWhere(
                    nowPathOne, createVideoPath(
                        nowFileNameOne, viewMode.deviceInfo.did, false
                    )
                )
                copyFileToAnyWhere(
                    nowPathTwo, createVideoPath(
                        nowFileNameTwo, viewMode.deviceInfo.did, false
                    )
                )
                copyFileToAnyWhere(
                    nowPathThree, createVideoPath(
                        nowFileNameThree, viewMode.deviceInfo.did, false
                    )
                )

                // Only nowFileNameOne is cleared. The other names are overwritten on the next
                // start.
                nowFileNameOne = ""
            }
        }

        binding.flVideoQuality.visibility = View.VISIBLE
        // The landscape quality bar is shown again only in landscape.
        binding.flHpVideoQuality.visibility = if (isLandscape(requireActivity())) {
            View.VISIBLE
        } else {
            View.GONE
        }

        adapter.refresh(1, false)
    }

    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>

    /**
     * On API 33 and above READ_MEDIA_IMAGES is checked, below that WRITE_EXTERNAL_STORAGE. Without
     * the permission a request is launched instead of taking the screenshot.
     */
    private fun checkPicturePermission() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                when {
                    ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED -> {
                        picturePermissionLaunch.launch(
                            Manifest.permission.READ_MEDIA_IMAGES
                        )
                    }

                    else -> {
                        screenShot()
                    }
                }
            }

            else -> {
                when {
                    ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED -> {
                        picturePermissionLaunch.launch(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }

                    else -> {
                        screenShot()
                    }
                }
            }
        }
    }

    /**
     * Blocks a new screenshot chain while one is running. It is cleared only in shotSucTip.
     */
    private var screenShoting = false

    private fun screenShot() {
        if (screenShoting)
            return
        screenShoting = true

        // The same path is where the capture is written and the source of the copy to copyPath.
        val fileName = "${System.currentTimeMillis()}.jpeg"
        val path = createPicPath(fileName, viewMode.deviceInfo.did)

        val copyPath = createPicPath(fileName, viewMode.deviceInfo.did, false)

        showLoading()

        // Each channel is captured once the previous capture has finished
        binding.ipcVideoOne.screenShotAction({ bitmap ->
            if (null != bitmap) {
                runOnUI {
                    binding.ivScreenShotShow1.setImageURI(bitmap.toUri())
                    binding.llShotPictureLayout1.bringToFront()
                }

                copyFileToAnyWhere(path, copyPath)
            }

            // Each nested capture declares its own fileName, path and copyPath, shadowing the
            // outer ones, so every channel writes its own file.
            val fileName = "${System.currentTimeMillis() + 1}.jpeg"
            val path = createPicPath(fileName, viewMode.deviceInfo.did)

            val copyPath = createPicPath(fileName, viewMode.deviceInfo.did, false)

            binding.ipcVideoTwo.screenShotAction({ bitmap ->
                if (null != bitmap) {
                    runOnUI {
                        binding.ivScreenShotShow2.setImageURI(bitmap.toUri())
                        binding.llShotPictureLayout2.bringToFront()
                    }
                    copyFileToAnyWhere(path, copyPath)
                }

                val fileName = "${System.currentTimeMillis() + 1}.jpeg"
                val path = createPicPath(fileName, viewMode.deviceInfo.did)

                val copyPath = createPicPath(fileName, viewMode.deviceInfo.did, false)

                binding.ipcVideoThree.screenShotAction({ bitmap ->
                    if (null != bitmap) {
                        runOnUI {
                            binding.ivScreenShotShow3.setImageURI(bitmap.toUri())
                            binding.llShotPictureLayout3.bringToFront()
                        }
                        copyFileToAnyWhere(path, copyPath)
                    }

                    // When shotRealImageUI() is true the chain ends after the third channel, and
                    // that capture is the one shown in the success preview.
                    if (shotRealImageUI()) {

                        shotSucTip(bitmap)

                        return@screenShotAction
                    }

                    val fileName = "${System.currentTimeMillis() + 2}.jpeg"
                    val path = createPicPath(fileName, viewMode.deviceInfo.did)

                    val copyPath = createPicPath(fileName, viewMode.deviceInfo.did, false)

                    binding.ipcVideoFour.screenShotAction({ bitmap ->
                        if (null != bitmap) {
                            runOnUI {
                                binding.ivScreenShotShow4.setImageURI(bitmap.toUri())
                                binding.llShotPictureLayout4.bringToFront()
                            }
                            copyFileToAnyWhere(path, copyPath)
                        }

                        val fileName = "${System.currentTimeMillis() + 3}.jpeg"
                        val path = createPicPath(fileName, viewMode.deviceInfo.did)

                        val copyPath = createPicPath(fileName, viewMode.deviceInfo.did, false)

                        binding.ipcVideoFive.screenShotAction({ bitmap ->
                            if (null != bitmap) {

                                // Only the fifth channel's capture triggers the success tip, and
                                // with it the reset of screenShoting.
                                shotSucTip(bitmap)

                                copyFileToAnyWhere(path, copyPath)
                            }
                        }, path, viewMode.streamResolution, true)
                    }, path, viewMode.streamResolution)
                }, path, viewMode.streamResolution, DeviceUtil.isFakeFive(viewMode.deviceInfo.devType))
            }, path, viewMode.streamResolution)
        }, path, viewMode.streamResolution)
    }

    /**
     * Hides the loading indicator, shows the given image in the large preview and shows a success
     * message on the UI thread. screenShoting is reset on the calling thread, not inside runOnUI.
     */
    private fun shotSucTip(bitmap: String) {
        runOnUI {
            hindLoading()
            binding.ivScreenShotShow5.setImageURI(bitmap.toUri())
            binding.llShotPictureLayout.bringToFront()
            start3SecondShowHind(binding.llShotPictureLayout)

            val tip = getString(R.string.screenshot_picture_success)
            showSuccessMsg(tip)
        }

        // Runs immediately, before the posted UI work, so a new screenshot may start while the
        // preview is still showing.
        screenShoting = false
    }

    private var isTalk = false

    private fun startRecord() {
        // isTalk is flipped here and not in endRecord.
        isTalk = !isTalk

        viewMode.startTalk()

        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_talk)

        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_1bc7cf))

        startTalkAnim()

        adapter.refresh(2, true)

        voiceAction(true)
    }

    private fun endRecord() {
        viewMode.stopTalk()

        binding.ivHpTalk.setImageResource(R.mipmap.ic_hp_no_talk)

        binding.tvHpTalk.setTextColor(resources.getColor(R.color.color_ffffff))

        stopTalkAnim()

        adapter.refresh(2, false)
    }

    private fun startTalkAnim() {
        binding.lavTalk.visibility = View.VISIBLE
        binding.lavTalk.playAnimation()
    }

    private fun stopTalkAnim() {
        binding.lavTalk.visibility = View.GONE
        binding.lavTalk.cancelAnimation()
    }

}
