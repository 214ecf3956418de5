package com.ixroto.live.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.screenShotAction
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.sdk.util.DpUtil

class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    private var isTalk = false

    // Captures the six panels one after another, each capture starting from the previous one's callback.
    private fun screenShot() {
        // The flag blocks a second chain from starting while the six captures are still in
        // progress. It is cleared in the sixth panel's callback.
        if (screenShoting) return
        screenShoting = true
        var nameOne = "${System.currentTimeMillis()}.jpeg"
        var path =
            createPicPath(nameOne, viewMode.deviceInfo.did)
        var pictruePath =
            createPicPath(nameOne, viewMode.deviceInfo.did, false)
        showLoading()

        // Each panel's capture starts inside the previous panel's callback, so the six captures
        // run one at a time in order. The closures share path and pictruePath, and each callback
        // copies the file before reassigning them.
        binding.ipcVideoOne.screenShotAction({
            it?.let {
                copyFileToAnyWhere(path, pictruePath)
            }
            // The millisecond offsets +1 to +5 keep the six file names distinct even when the
            // callbacks fire within the same millisecond.
            nameOne = "${System.currentTimeMillis().plus(1)}.jpeg"
            path =
                createPicPath(nameOne, viewMode.deviceInfo.did)
            pictruePath =
                createPicPath(nameOne, viewMode.deviceInfo.did, false)
            // The first two captures pass no trailing flag. Panels three to five pass the negated
            // DeviceUtil.isRealSix result, and panel six always passes true.
            binding.ipcVideoTwo.screenShotAction({ filePic ->

                filePic?.let {
                    copyFileToAnyWhere(path, pictruePath)
                }

                nameOne = "${System.currentTimeMillis().plus(2)}.jpeg"
                path =
                    createPicPath(nameOne, viewMode.deviceInfo.did)
                pictruePath =
                    createPicPath(nameOne, viewMode.deviceInfo.did, false)

                binding.ipcVideoThree.screenShotAction({ filePic ->
                    filePic?.let {
                        copyFileToAnyWhere(path, pictruePath)
                    }

                    nameOne = "${System.currentTimeMillis().plus(3)}.jpeg"
                    path =
                        createPicPath(nameOne, viewMode.deviceInfo.did)
                    pictruePath =
                        createPicPath(nameOne, viewMode.deviceInfo.did, false)

                    binding.ipcVideoFour.screenShotAction({ filePic ->
                        filePic?.let {
                            copyFileToAnyWhere(path, pictruePath)
                        }

                        nameOne = "${System.currentTimeMillis().plus(4)}.jpeg"
                        path =
                            createPicPath(nameOne, viewMode.deviceInfo.did)
                        pictruePath =
                            createPicPath(nameOne, viewMode.deviceInfo.did, false)

                        binding.ipcVideoFive.screenShotAction(
                            { filePic ->
                                filePic?.let {
                                    copyFileToAnyWhere(path, pictruePath)
                                }

                                nameOne = "${System.currentTimeMillis().plus(5)}.jpeg"
                                path =
                                    createPicPath(nameOne, viewMode.deviceInfo.did)
                                pictruePath =
                                    createPicPath(
                                        nameOne,
                                        viewMode.deviceInfo.did,
                                        false
                                    )

                                binding.ipcVideoSix.screenShotAction(
                                    { filePic ->
                                        filePic?.let {
                                            // Loading is hidden and the toast shown on the UI
                                            // thread, because this callback may arrive on another
                                            // thread.
                                            runOnUI {
                                                hideLoading()
                                                toast("截屏成功,请前往相册查看")
                                            }
                                            screenShoting = false
                                            copyFileToAnyWhere(path, pictruePath)
                                        }
                                    },
                                    path,
                                    viewMode.getStreamResolution(),
                                    true
                                )
                            },
                            path,
                            viewMode.getStreamResolution(),
                            !DeviceUtil.isRealSix(viewMode.deviceInfo.devType)
                        )
                    },
                        path,
                        viewMode.getStreamResolution(),
                        !DeviceUtil.isRealSix(viewMode.deviceInfo.devType)
                    )
                },
                    path,
                    viewMode.getStreamResolution(),
                    !DeviceUtil.isRealSix(viewMode.deviceInfo.devType)
                )
            },
                path,
                viewMode.getStreamResolution()
            )
        }, path, (viewMode.getStreamResolution()))
    }


    private var screenShoting = false
    private fun startRecord() {
        isTalk = !isTalk
        viewMode.startTalk()
        binding.ivHpTalk.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_1bc7cf))
        startTalkAnim()
        adapter.refresh(2, true)
        voiceAction(true)

    }

    private fun endRecord() {
        viewMode.stopTalk()
        binding.ivHpTalk.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_no_talk)
        binding.tvHpTalk.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_ffffff))
        stopTalkAnim()
        adapter.refresh(2, false)
    }

    private fun startTalkAnim() {
        binding.lavTalk.visibility = View.VISIBLE
        binding.lavTalk.playAnimation()
    }

    private fun stopTalkAnim() {
        // The view is hidden and its animation cancelled, so it does not keep running while
        // invisible.
        binding.lavTalk.visibility = View.GONE
        binding.lavTalk.cancelAnimation()
    }

    private fun initVideoQualityView() {
        // One listener is shared by the portrait and landscape quality labels, so both open the
        // same popup.
        val listener = View.OnClickListener {
            showVideoQualityPopup(it)
        }
        binding.tvVideoQuality.setOnClickListener(listener)
        binding.tvHpVideoQuality.setOnClickListener(listener)

    }

    private fun View.talkMarginTop() {
        val params = layoutParams as RelativeLayout.LayoutParams
        // The cast requires a RelativeLayout parent. The top margin is 10 dp in landscape and 54
        // dp in portrait.
        params.topMargin = Screen.dip2px(requireActivity(), if (requireActivity().isLandscape) 10f else 54f)
        layoutParams = params
    }

    private fun portraitView() {
        openHpMode(false)
        switchSpBigCamera(-1)
        binding.llHpVideoQuality.visibility=View.GONE
        binding.ivRight.visibility=View.VISIBLE
        var params =
            binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.marginEnd = 0
        params.topMargin = 0
        params.gravity = Gravity.NO_GRAVITY
        binding.iLteLaggingLayout.root.layoutParams = params
        // This keeps the arrow row drawn above the video views after the layout changes.
        binding.llArrowHp.bringToFront()
        resetRecordTimeUI()
        showIpcScale()
        threePortraitView()
        (binding.nsVideo.layoutParams as FrameLayout.LayoutParams).bottomMargin =
            DpUtil.dp2px(requireContext(), 0)
        binding.nsVideo.layoutParams
    }

    private fun spFourSmallMode() {
        // Panels use a third of the window width, with 16:9 height truncated by integer division.
        // For a 1080 px window, wWidth is 360 and minHeight is 202 (from 202.5).
        var wWidth = Screen.getWindowSize(requireContext()).width
        wWidth = wWidth / 3
        var minHeight = wWidth * 9 / 16
        var params =
            binding.ipcVideoOne.layoutParams as FrameLayout.LayoutParams
        // Panel one spans two columns and two rows (720 x 404 for a 1080 px window) in the
        // top-left corner.
        params.width = wWidth * 2
        params.height = minHeight * 2
        params.gravity = Gravity.START
        params.topMargin = 0
        params.marginStart = 0
        params.bottomMargin = 0
        binding.ipcVideoOne.layoutParams = params
        params =
            binding.ipcVideoTwo.layoutParams as FrameLayout.LayoutParams
        // Panels two and three stack in the right column at top offsets 0 and minHeight, beside
        // panel one.
        params.width = wWidth
        params.height = minHeight
        params.gravity = Gravity.END
        params.topMargin = 0
        params.marginStart = 0
        params.bottomMargin = 0
        binding.ipcVideoTwo.layoutParams = params
        params =
            binding.ipcVideoThree.layoutParams as FrameLayout.LayoutParams
        params.width = wWidth
        params.height = minHeight
        params.gravity = Gravity.END
        params.topMargin = minHeight
        params.marginStart = 0
        params.bottomMargin = 0
        binding.ipcVideoThree.layoutParams = params
        params =
            binding.ipcVideoFour.layoutParams as FrameLayout.LayoutParams
        // Panels four, five and six form the bottom row at top offset minHeight * 2. They sit at
        // start, at marginStart wWidth, and at end.
        params.width = wWidth
        params.height = minHeight
        params.gravity = Gravity.START
        params.topMargin = minHeight * 2
        params.marginStart = 0
        params.bottomMargin = 0
        binding.ipcVideoFour.layoutParams = params
        params =
            binding.ipcVideoFive.layoutParams as FrameLayout.LayoutParams
        params.width = wWidth
        params.height = minHeight
        params.gravity = Gravity.START
        params.topMargin = minHeight * 2
        params.marginStart = wWidth
        params.bottomMargin = 0
        binding.ipcVideoFive.layoutParams = params
        params =
            binding.ipcVideoSix.layoutParams as FrameLayout.LayoutParams
        params.width = wWidth
        params.height = minHeight
        params.gravity = Gravity.END
        params.topMargin = minHeight * 2
        params.marginStart = 0
        params.bottomMargin = 0
        binding.ipcVideoSix.layoutParams = params
        binding.ipcVideoOne.visibility = View.VISIBLE
        binding.ipcVideoTwo.visibility = View.VISIBLE
        binding.ipcVideoThree.visibility = View.VISIBLE
        binding.ipcVideoFour.visibility = View.VISIBLE
        binding.ipcVideoFive.visibility = View.VISIBLE
        binding.ipcVideoSix.visibility = View.VISIBLE
        // This keeps nsVideo drawn above the resized panels.
        binding.nsVideo.bringToFront()
        spOtherUI()
    }


}
