package com.ixroto.live.fragment

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.screenShotAction
import com.ixroto.base.utils.Screen

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {

    private var screenShoting = false

    private var isThreeExpandMode = false

    private var isTalk = false

    private var spBigCameraIndex = 0

    // Captures the four camera views one after another.
    private fun screenShot() {
        // The flag is cleared only in the fourth callback, so taps are ignored until all four
        // captures have reported back.
        if (screenShoting) return
        screenShoting = true

        val recordFileTime = System.currentTimeMillis()
        val fileName = "$recordFileTime.jpeg"
        // The capture is written to the first path. The second path, built with false, receives a
        // copy only when the capture succeeds.
        val cryptoFile = createPicPath(fileName, viewMode.deviceInfo.did)
        val file = createPicPath(fileName, viewMode.deviceInfo.did, false)
        showLoading()
        // Each capture starts only inside the previous one's callback, so the four run one at a
        // time. A null result skips that copy but still moves on to the next view.
        binding.ipcVideoOne.screenShotAction({
            if (it != null) {
                runOnUI { screenShotUiOne(it) }
                copyFileToAnyWhere(cryptoFile, file)
            }
            // The +1 keeps this name apart from the first capture's when both fall in the same
            // millisecond.
            val fileNameTwo = "${System.currentTimeMillis() + 1}.jpeg"
            val cryptoFileTwo =
                    createPicPath(fileNameTwo, viewMode.deviceInfo.did)
            val fileTwo = createPicPath(fileNameTwo, viewMode.deviceInfo.did, false)
            binding.ipcVideoTwo.screenShotAction({
                if (it != null) {
                    runOnUI { screenShotUiTwo(it) }
                    copyFileToAnyWhere(cryptoFileTwo, fileTwo)
                }
                val fileNameThree = "${System.currentTimeMillis() + 1}.jpeg"
                val cryptoFileThree =
                        createPicPath(fileNameThree, viewMode.deviceInfo.did)
                val fileThree = createPicPath(fileNameThree, viewMode.deviceInfo.did, false)
                binding.ipcVideoThree.screenShotAction({
                    if (it != null) {
                        runOnUI { screenShotUiThree(it) }
                        copyFileToAnyWhere(cryptoFileThree, fileThree)
                    }

                    // The +2 keeps this name apart from the third capture's +1 name when both are
                    // built in the same millisecond.
                    val fileNameFour = "${System.currentTimeMillis() + 2}.jpeg"
                    val cryptoFileFour =
                            createPicPath(fileNameFour, viewMode.deviceInfo.did)
                    val fileFour = createPicPath(fileNameFour, viewMode.deviceInfo.did, false)
                    binding.ipcVideoFour.screenShotAction({
                        if (it != null) {
                            runOnUI { screenShotUiFour(it) }
                            copyFileToAnyWhere(cryptoFileFour, fileFour)
                        }
                        screenShoting = false
                    }, cryptoFileFour, viewMode.streamResolution, true)
                }, cryptoFileThree, viewMode.streamResolution)
            }, cryptoFileTwo, viewMode.streamResolution)
        }, cryptoFile, viewMode.streamResolution)
    }

    // Starts the two-way talk.
    private fun startRecord() {
        // This toggles the flag rather than setting it, so it depends on the prior state being
        // off.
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

    private fun initVideoQualityView() {
        val showVideoQualityPopupView = View.OnClickListener {
            showVideoQualityPopup(it)
        }
        binding.tvVideoQuality.setOnClickListener(showVideoQualityPopupView)
        binding.tvHpVideoQuality.setOnClickListener(showVideoQualityPopupView)
    }


    private fun talkMarginTop(talkMarginTop: View) {
        // The talk view sits 10dp from the top in landscape and 54dp in portrait.
        val marginTop = if (requireActivity().isLandscape()) 10f else 54f
        (talkMarginTop.layoutParams as RelativeLayout.LayoutParams).let {
            it.topMargin = Screen.dip2px(requireActivity(), marginTop)
            talkMarginTop.layoutParams = it
        }
    }

    private fun portraitView() {
        openHpMode(false)
        switchSpBigCamera()
        binding.llHpVideoQuality.visibility = View.GONE
        binding.ivRight.visibility = View.VISIBLE
        (binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams).let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.marginEnd = 0
            it.topMargin = 0
            it.gravity = Gravity.NO_GRAVITY
            binding.iLteLaggingLayout.root.layoutParams = it
        }
        binding.llArrowHp.bringToFront()
        resetRecordTimeUI()
        showIpcScale()
        threePortraitView()
    }

    private fun spFourSmallMode() {
        // 9 / 16f is float division, giving 0.5625. For a 1080px window, each tile is 540 x 303
        // (303.75 truncated).
        val ratio = 9 / 16f
        val halfWidth = Screen.getWindowSize(requireContext()).width / 2
        val halfHeight = (halfWidth * ratio).toInt()
        val topM = Screen.dip2px(requireContext(), 0f)
        (binding.ipcVideoOne.layoutParams as FrameLayout.LayoutParams).let {
            it.width = halfWidth
            it.height = halfHeight
            it.topMargin = topM
            it.gravity = Gravity.LEFT
            it.leftMargin = 0
            it.bottomMargin = 0
            binding.ipcVideoOne.layoutParams = it
        }
        (binding.ipcVideoTwo.layoutParams as FrameLayout.LayoutParams).let {
            it.width = halfWidth
            it.height = halfHeight
            it.topMargin = topM
            it.gravity = Gravity.RIGHT
            it.leftMargin = 0
            it.bottomMargin = 0
            binding.ipcVideoTwo.layoutParams = it
        }

        // This reads the width just set on view two, so the second row starts one tile height down
        // (303px in the example above).
        val nextMargin = (binding.ipcVideoTwo.layoutParams.width * ratio)
        val top = nextMargin.toInt() + topM
        (binding.ipcVideoThree.layoutParams as FrameLayout.LayoutParams).let {
            it.width = halfWidth
            it.height = halfHeight
            it.topMargin = top
            it.gravity = Gravity.LEFT
            it.leftMargin = 0
            it.bottomMargin = 0
            binding.ipcVideoThree.layoutParams = it
        }
        (binding.ipcVideoFour.layoutParams as FrameLayout.LayoutParams).let {
            it.width = halfWidth
            it.height = halfHeight
            it.topMargin = top
            it.gravity = Gravity.RIGHT
            it.leftMargin = 0
            it.bottomMargin = 0
            binding.ipcVideoFour.layoutParams = it
        }
        binding.ipcVideoOne.visibility = View.VISIBLE
        binding.ipcVideoTwo.visibility = View.VISIBLE
        binding.ipcVideoThree.visibility = View.VISIBLE
        binding.ipcVideoFour.visibility = View.VISIBLE

        // The grid container is raised above the pager so the four tiles stay visible.
        binding.nsVideo.bringToFront()

        spOtherUI()
    }

    private fun switchSpBigCamera(index: Int = -1) {
        if (requireContext().resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return
        }

        if (isThreeExpandMode) {
            return
        }

        // Passing no index, or the camera already shown big, returns to the four-tile grid.
        val resetMode = if (index < 0) true else index == spBigCameraIndex

        val vpLiveFour = binding.vpLiveFour
        // Camera indices are one-based against the pager position.
        vpLiveFour.setCurrentItem(index - 1, true)
        // These steps are delayed 300ms so they apply after the page change and the layout below.
        // The grid is hidden through alpha, so its tiles keep their layout.
        vpLiveFour.postDelayed({
            vpLiveFour.visibility = if (resetMode) View.GONE else View.VISIBLE
            vpLiveFour.bringToFront()
            binding.nsVideo.alpha = if (resetMode) 1f else 0f
        }, 300L)


        if (resetMode) {
            // 0 means no camera is shown big.
            spBigCameraIndex = 0
            spFourSmallMode()
        } else {
            initVpScale()
            spBigCameraIndex = index
            spOtherUI()
            binding.llKbsLayout.visibility = View.GONE
        }
        realStartLive(resetMode)
    }

    private fun spBigCamera(spBigCamera: View, bigCamera: Boolean) {
        if (!bigCamera) {
            spBigCamera.visibility = View.GONE
            return
        }

        val ratio = 9 / 16f
        // This is the full window width. For 1080px, the view is 1080 x 607.
        val halfWidth = Screen.getWindowSize(requireContext()).width
        val halfHeight = (halfWidth * ratio).toInt()

        (spBigCamera.layoutParams as FrameLayout.LayoutParams).let {
            it.width = halfWidth
            it.height = halfHeight
            it.topMargin = 0
            it.gravity = Gravity.LEFT
            it.leftMargin = 0
            it.bottomMargin = 0
            spBigCamera.layoutParams = it
        }

        spBigCamera.visibility = View.VISIBLE
        spBigCamera.bringToFront()

        // Zoom is reset on all four views whenever one is shown big.
        binding.ipcVideoOne.resetScale()
        binding.ipcVideoTwo.resetScale()
        binding.ipcVideoThree.resetScale()
        binding.ipcVideoFour.resetScale()
    }



}
