package com.ixroto.live.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen

class DoubleLiveFragment() : BaseFragment<LiveDoubleLiveFragmentBinding>() {


//    语音
    private var isPlaySound = true
//  是否开启了对讲
    private var isTalk = false
//  是否开启了录像
    private var isVideoRecord = false

    private fun voiceAction(isPlay: Boolean) {
        isPlaySound = isPlay
        val drawable = if (isPlaySound) {
            binding.videoPanelOne.playSound()
            requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_voice)
        } else {
            binding.videoPanelOne.stopSound()
            requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_no_voice)
        }
        // setCompoundDrawables draws nothing without bounds; the extra 7 px enlarges the icon
        // slightly.
        drawable?.setBounds(0, 0, drawable.minimumWidth + 7, drawable.minimumHeight + 7);
        binding.tvHpVoice.setCompoundDrawables(null, drawable, null, null);
        // Adapter index 0 is voice, 1 is recording and 2 is talk, in every refresh call here.
        adapter.refresh(0, isPlaySound)



    }

    private fun bindAdjust() {
        binding.ivBullseye.setOnTouchListener { v, event ->
            val location = IntArray(2)
            binding.flVideoPanelTwo.getLocationInWindow(location)
            val x = event.rawX.toInt()
            val y = event.rawY.toInt() - location[1]
            // Disable the scroll container only while dragging, so it doesn't take the move
            // gesture; any other action lets it scroll again.
            binding.qnScrollView.canScroll(event.action != MotionEvent.ACTION_MOVE)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_MOVE -> {
                    binding.ivBullseye.layoutParams = (binding.ivBullseye.layoutParams as FrameLayout.LayoutParams)
                        .apply {
                            gravity = 0
                            val width = Screen.dip2px(requireContext(), 40f)
                            val height = Screen.dip2px(requireContext(), 40f)
                            // Centers the 40dp marker on the finger: with a width of 120 px and x
                            // = 500, leftMargin is 440.
                            val leftMargin = x - width + width / 2
                            val topMargin = y - height + height / 2
                            val maxWidth = binding.videoPanelTwo.width - width
                            val maxHeight = binding.videoPanelTwo.height - height
                            // Margins outside 1 until the panel size minus the marker are ignored,
                            // so the marker stays inside the panel and keeps its last in-range
                            // position.
                            if (leftMargin in 1 until maxWidth) this.leftMargin = leftMargin
                            if (topMargin in 1 until maxHeight) this.topMargin = topMargin
                        }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val width = Screen.dip2px(requireContext(), 40f)
                    val height = Screen.dip2px(requireContext(), 40f)
                    // Sends the marker center as a percentage of realX / readY: leftMargin 440 +
                    // 60 = 500 over realX 1000 gives 50.
                    viewMode.setPositionPtz(
                        ((((v.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + width / 2) / realX.toFloat() * 100).toInt().toShort(),
                        ((((v.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + height / 2) / readY.toFloat() * 100).toInt().toShort()
                    )
                }
            }
            // Consuming the event is needed to keep receiving MOVE and UP for this gesture.
            true
        }
    }

    /**
     * Denominators for the PTZ percentage; they must be set to the panel size before the first
     * drag ends.
     */
    private var realX: Int = 0
    private var readY: Int = 0

    /**
     * 权限申请回调
     */
    private lateinit var permissionLaunch: ActivityResultLauncher<String>
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>

    private fun showRecordAudioDialog() {
        if (
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The confirm callback goes on to the system permission request; cancel does nothing.
            showConfirmDialog(
                msg = getString(com.miterel.aisee.res.R.string.request_record_audio_permission_content),
                onConfirmBtnClick = {
                    checkRecordPermission()
                }, onCancelBtnClick = {}, confirmBtnText = getString(com.miterel.aisee.res.R.string.not_open),
                cancelBtnText = getString(com.miterel.aisee.res.R.string.open),
                cancelBtnTextColor = com.miterel.aisee.res.R.color.color_666666,
                title = getString(com.miterel.aisee.res.R.string.request_record_audio_permission_title)
            )
        } else {
            checkRecordPermission()
        }
    }

    private fun checkRecordPermission() {
        if (
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLaunch.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            startRecord()
        }
    }

    private fun startRecord() {
        isTalk = !isTalk
        // Talk icon and colour are set to the active state on every call.
        viewMode.startTalk()

        val drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_talk)
        drawable?.setBounds(0, 0, drawable.minimumWidth + 7, drawable.minimumHeight + 7);
        binding.tvHpTalk.setCompoundDrawables(null, drawable, null, null);
        binding.tvHpTalk.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_1bc7cf))

        startTalkAnim()
        adapter.refresh(2, true)

        // On doorbell devices in portrait, the menu switches to its talking layout.
        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType) && !requireActivity().isLandscape()) {
            switchDoorBeeMenu(true)
        }
        // Sound is forced on while talking.
        voiceAction(true)

    }

    private fun endRecord() {
        viewMode.stopTalk()

        val drawable =
            requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_no_talk)
        drawable?.setBounds(0, 0, drawable.minimumWidth + 7, drawable.minimumHeight + 7);
        binding.tvHpTalk.setCompoundDrawables(null, drawable, null, null);
        binding.tvHpTalk.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_ffffff))

        stopTalkAnim()
        adapter.refresh(2, false)
        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType) && !requireActivity().isLandscape()) {
            switchDoorBeeMenu(false)
        }
    }

    private fun startVideoRecord() {
        // Fix the container height to the quality bar's height before hiding it, so the layout
        // doesn't collapse.
        binding.llKbsLayout.apply {
            layoutParams = layoutParams.apply {
                height = binding.flVideoQuality.height
            }
        }.post {
            binding.flVideoQuality.visibility = View.GONE
            binding.flHpVideoQuality.visibility = View.GONE
        }
        val drawable =
            requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_record)
        drawable?.setBounds(0, 0, drawable.minimumWidth + 7, drawable.minimumHeight + 7)
        binding.tvHpRecord.setCompoundDrawables(null, drawable, null, null)
        binding.tvHpRecord.setTextColor(
            resources.getColor(
                com.miterel.aisee.res.R.color.color_1bc7cf
            )
        )


        binding.tvRecordVideo.visibility = View.VISIBLE
        binding.tvRecordVideo.bringToFront()

        isVideoRecord = true
        DeviceInfoSp.setIsVideoRecord(true)
        nowFileNameOne = "${System.currentTimeMillis()}.mp4"
        nowFilePathOne = nowFileNameOne.createVideoPath(viewMode.deviceInfo.did)
        binding.videoPanelOne.startRecord(nowFilePathOne)
        // XC00 double devices record only the first panel.
        if (!DeviceUtil.isXc00Double(viewMode.deviceInfo.devType)) {
            // The +1 ms keeps the second file name different from the first when both are taken in
            // the same millisecond.
            nowFileNameTwo = "${(System.currentTimeMillis() + 1)}.mp4"
            nowFilePathTwo = nowFileNameTwo.createVideoPath(viewMode.deviceInfo.did)
            binding.videoPanelTwo.startRecord(nowFilePathTwo)
        }

        // i is elapsed seconds, formatted as mm:ss: i = 75 gives "01:15".
        countTime.call { i, _ ->
            recordTimeStringBuffer.setLength(0)
            //    0/60 余  60进1
            val seconds = i % 60 // 获取当前秒数
            val minutes = i / 60 // 获取当前分钟数
            if (minutes < 10) recordTimeStringBuffer.append(0.toString() + "$minutes") else recordTimeStringBuffer.append(
                "$minutes"
            )
            recordTimeStringBuffer.append(":")
            if (seconds < 10) recordTimeStringBuffer.append(0.toString() + "$seconds") else recordTimeStringBuffer.append(
                "$seconds"
            )

            binding.tvRecordVideo.text = recordTimeStringBuffer
            binding.tvRecordVideo.bringToFront()
            // Recording stops by itself at 600 s (10 minutes); the flag makes sure endVideoRecord
            // runs only once from here.
            if (i >= 600) {
                if (!isRecordingStopped) {
                    isRecordingStopped = true
                    endVideoRecord()
                }
            }
        }
        countTime.start()
        adapter.refresh(1, true)
    }

    private var nowFileNameOne: String = ""
    private var nowFileNameTwo: String = ""


    private var nowFilePathOne: String = ""
    private var nowFilePathTwo: String = ""

    var isRecordingStopped = false

    @SuppressLint("SetTextI18n")
    private fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"

        // Both panels are stopped even if only the first one was recording.
        binding.videoPanelOne.stopRecord()
        binding.videoPanelTwo.stopRecord()

        recordTimeStringBuffer.setLength(0)

        val drawable =
            requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_hp_no_record)
        drawable?.setBounds(0, 0, drawable.minimumWidth + 7, drawable.minimumHeight + 7)
        binding.tvHpRecord.setCompoundDrawables(null, drawable, null, null)
        binding.tvHpRecord.setTextColor(
            resources.getColor(
                com.miterel.aisee.res.R.color.color_ffffff
            )
        )
        countTime.cancel()
        isVideoRecord = false
        DeviceInfoSp.setIsVideoRecord(false)
        if (isVisible) {
            showSuccessMsg(getString(com.miterel.aisee.res.R.string.record_video_success))
        }

        //将录像文件保存到媒体库
        if (nowFileNameOne.isNotEmpty()) {
            nowFilePathOne
                .copyFileToAnyWhere(nowFileNameOne.createVideoPath(viewMode.deviceInfo.did, false))
            if (!DeviceUtil.isXc00Double(viewMode.deviceInfo.devType)) {
                nowFilePathTwo
                    .copyFileToAnyWhere(nowFileNameTwo.createVideoPath(viewMode.deviceInfo.did, false))
                // Names are cleared after copying, so a second call doesn't copy the same files
                // again.
                this.nowFileNameTwo = ""
            }
            this.nowFileNameOne = ""
        }

        binding.flVideoQuality.visibility = View.VISIBLE
        // The landscape quality bar is shown again only in landscape.
        binding.flHpVideoQuality.visibility =
            if (requireActivity().isLandscape()) View.VISIBLE else View.GONE
        adapter.refresh(1, false)
    }

    private fun showRecordVideoStoragePermission() {
        // From API 33 video access uses READ_MEDIA_VIDEO, which replaces READ_EXTERNAL_STORAGE.
        val permission =
            if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE
        if (
            ActivityCompat.checkSelfPermission(requireContext(), permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            showConfirmDialog(
                msg = getString(com.miterel.aisee.res.R.string.request_storage_permission_content),
                onConfirmBtnClick = {
                    checkVideoPermission()
                }, onCancelBtnClick = {}, confirmBtnText = getString(com.miterel.aisee.res.R.string.not_open),
                cancelBtnText = getString(com.miterel.aisee.res.R.string.open),
                cancelBtnTextColor = com.miterel.aisee.res.R.color.color_666666,
                title = getString(com.miterel.aisee.res.R.string.request_storage_permission_title)
            )
        } else {
            checkVideoPermission()
        }
    }

    private fun checkVideoPermission() {
        // Requests the same permission that showRecordVideoStoragePermission checked; recording
        // starts right away only if it is already granted.
        if (Build.VERSION.SDK_INT >= 33) {
            if (
                ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                startVideoRecord()
            }
        } else {
            if (
                ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoPermissionLaunch.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                startVideoRecord()
            }
        }
    }


}
