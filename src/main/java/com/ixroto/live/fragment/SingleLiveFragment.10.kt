package com.ixroto.live.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {

    private var isRecordingStopped = false

    private var isVideoRecord = false

    private var nowRecordVideoFileName: String = ""
    private var nowRecordVideoFilePath: String = ""

    private fun startVideoRecord() {
        isVideoRecord = true
        DeviceInfoSp.setIsVideoRecord(true)
        LogUtils.e("isVideoRecord = ${isVideoRecord}")
        binding.apply {
            // The bar's height is pinned to the quality control's current height before that
            // control is hidden, so the bar does not collapse when its child goes away.
            val width = llKbsLayout.layoutParams
            width.height = flVideoQuality.height
            llKbsLayout.layoutParams = width
            // Hiding is posted so it runs after the pinned height has been applied.
            llKbsLayout.post {
                flVideoQuality.visibility = View.GONE
                flHpVideoQuality.visibility = View.GONE
            }
            val drawableTop = requireContext().getDrawable(R.mipmap.ic_hp_record)
            // setCompoundDrawables draws nothing unless bounds are set. Each side is 7 px larger
            // than the drawable's minimum size.
            drawableTop?.setBounds(
                0,
                0,
                drawableTop.minimumWidth + 7,
                drawableTop.minimumHeight + 7
            )
            tvHpRecord.setCompoundDrawables(null, drawableTop, null, null)
            tvHpRecord.setTextColor(resources.getColor(R.color.color_1bc7cf))
        }
        binding.tvRecordVideo.visibility = View.VISIBLE

        // The millisecond timestamp gives each recording its own file name. endVideoRecord reuses
        // that name to build the copy's destination.
        val videoFileName = System.currentTimeMillis().toString() + ".mp4"
        val videoPath = createVideoPath(videoFileName, viewMode.deviceInfo.did)

        nowRecordVideoFileName = videoFileName
        nowRecordVideoFilePath = videoPath

        binding.ipcVideoPanel.startRecord(videoPath)

        countTime.call { t, unit ->
            recordTimeStringBuffer.setLength(0)
            // t counts seconds. For example, t = 125 gives "02:05". Minutes are not capped, so t =
            // 600 shows "10:00".
            val ss: Long = t % 60
            val mm: Long = t / 60
            if (mm < 10) {
                recordTimeStringBuffer.append("0${mm}")
            } else {
                recordTimeStringBuffer.append(mm)
            }
            recordTimeStringBuffer.append(":")
            if (ss < 10) {
                recordTimeStringBuffer.append("0${ss}")
            } else {
                recordTimeStringBuffer.append(ss)
            }
            binding.tvRecordVideo.text = recordTimeStringBuffer
            // Recording stops on its own after 600 seconds
            if (t >= 600 && !isRecordingStopped) {
                // Setting the flag before calling endVideoRecord keeps later ticks from stopping
                // the recording again.
                isRecordingStopped = true
                endVideoRecord()
            }
        }
        countTime.start()

        adapter.refresh(1, true)
    }

    private fun endVideoRecord() {
        binding.tvRecordVideo.visibility = View.GONE
        binding.tvRecordVideo.text = "00:00"
        binding.ipcVideoPanel.stopRecord()
        recordTimeStringBuffer.setLength(0)
        countTime.cancel()
        isVideoRecord = false
        DeviceInfoSp.setIsVideoRecord(false)
        val drawableTop = requireContext().getDrawable(R.mipmap.ic_hp_no_record)
        drawableTop?.setBounds(
            0,
            0,
            drawableTop.minimumWidth + 7,
            drawableTop.minimumHeight + 7
        )
        binding.tvHpRecord.setCompoundDrawables(null, drawableTop, null, null)
        binding.tvHpRecord.setTextColor(resources.getColor(R.color.color_ffffff))

        // endVideoRecord can run from the timer while the fragment is hidden, so the message
        // appears only when the fragment is visible.
        if (isVisible) {
            showSuccessMsg(getString(R.string.record_video_success))
        }

        // The finished file is copied under the same name to the path that createVideoPath builds
        // with false. Clearing the name stops a second call from copying it again.
        if (nowRecordVideoFileName.isNotEmpty()) {
            val toAnyWhere = createVideoPath(nowRecordVideoFileName, viewMode.deviceInfo.did, false)
            copyFileToAnyWhere(nowRecordVideoFilePath, toAnyWhere)
            nowRecordVideoFileName = ""
        }

        binding.flVideoQuality.visibility = View.VISIBLE
        // The landscape quality control comes back only in landscape. In portrait it stays hidden.
        binding.flHpVideoQuality.visibility =
            if (isLandscape(requireActivity())) View.VISIBLE else View.GONE
        adapter.refresh(1, false)
    }

    private fun landscapeView() {
        val layoutParams = binding.ipcVideoPanel.layoutParams
        // -1 is MATCH_PARENT, so the video fills the screen.
        layoutParams.width = -1
        layoutParams.height = -1
        binding.ipcVideoPanel.layoutParams = layoutParams
        binding.llHpTitleLayout.visibility = View.VISIBLE
        binding.llHpBottomLayout.visibility = View.VISIBLE
        binding.llKbsLayout.visibility = View.GONE
        binding.llBatteryLteLayout.visibility = View.GONE
        binding.rlHpPtzLayout.visibility =
            if (DeviceUtil.shouldHindPtz(viewMode.deviceInfo.devType)) View.GONE else View.VISIBLE

        // For these device types, isHavePtz decides PTZ visibility and overrides the shouldHindPtz
        // result above.
        if (DeviceUtil.isXcOOSignal(viewMode.deviceInfo.devType)){
            binding.rlHpPtzLayout.visibility = if (viewMode.isHavePtz) View.VISIBLE else View.GONE
        }

        val lightLayoutParams = binding.ivLight.layoutParams as FrameLayout.LayoutParams
        lightLayoutParams.topMargin = Screen.dip2px(requireContext(), 84f)
        val recordLayoutParams = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        recordLayoutParams.bottomMargin = Screen.dip2px(requireContext(), 77f)
        val lteLayoutParams = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        lteLayoutParams.width = Screen.dip2px(requireContext(), 420f)
        lteLayoutParams.height = Screen.dip2px(requireContext(), 48f)
        lteLayoutParams.topMargin = Screen.dip2px(requireContext(), 54f)
        lteLayoutParams.marginStart = Screen.dip2px(requireContext(), 2f)
        lteLayoutParams.gravity=Gravity.START
        binding.iLteLaggingLayout.root.layoutParams = lteLayoutParams
        // This follows the portrait control. During recording, flVideoQuality is GONE, so this
        // stays hidden.
        binding.flHpVideoQuality.visibility =
            if (binding.flVideoQuality.visibility != View.GONE) View.VISIBLE else View.GONE
        binding.llHpVideoQuality.visibility = View.VISIBLE
        binding.llPlaybackMenuLayout.visibility = View.GONE
        binding.flAiUpgrade.visibility = View.GONE
        resetRecordTimeUI()
    }

    private fun portraitView() {
        val windowSize = Screen.getWindowSize(requireContext())
        val layoutParams = binding.ipcVideoPanel.layoutParams
        layoutParams.width = -1
        // This gives a 16:9 panel. For example, width 1080 gives 1080 * 9 / 16 = 607 by integer
        // division.
        layoutParams.height = windowSize.width * 9 / 16
        binding.ipcVideoPanel.layoutParams = layoutParams

        binding.llHpTitleLayout.visibility = View.GONE
        binding.llHpBottomLayout.visibility = View.GONE
        binding.rlHpPtzLayout.visibility = View.GONE
        binding.llKbsLayout.visibility = View.VISIBLE
        binding.llBatteryLteLayout.visibility = View.VISIBLE
        val lightLayoutParams = binding.ivLight.layoutParams as FrameLayout.LayoutParams
        lightLayoutParams.topMargin = Screen.dip2px(requireContext(), 38f)

        val recordLayoutParams = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        recordLayoutParams.bottomMargin = Screen.dip2px(requireContext(), 44f)

        binding.ivLight.visibility = View.VISIBLE

        val lteLayoutParams = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        lteLayoutParams.width = LayoutParams.MATCH_PARENT
        lteLayoutParams.marginEnd = 0
        lteLayoutParams.topMargin = 0
        // Gravity 0 removes the START gravity set in landscape.
        lteLayoutParams.gravity = 0

        binding.iLteLaggingLayout.root.layoutParams = lteLayoutParams
        binding.llHpVideoQuality.visibility = View.GONE
        binding.llPlaybackMenuLayout.visibility = View.VISIBLE
        binding.flPtzLayout.visibility =
            if (DeviceUtil.shouldHindPtz(viewMode.deviceInfo.devType)) View.GONE else View.VISIBLE
        // As in landscape, isHavePtz overrides shouldHindPtz for these device types.
        if (DeviceUtil.isXcOOSignal(viewMode.deviceInfo.devType)){
            binding.flPtzLayout.visibility = if (viewMode.isHavePtz) View.VISIBLE else View.GONE
        }

        resetRecordTimeUI()
    }

}
