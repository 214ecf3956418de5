package com.ixroto.live.fragment

import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.Screen
import com.ixroto.live.adapter.four.FourLivePageAdapter
import com.ixroto.live.viewmode.LiveViewModel

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {

    private fun spOtherUI() {
        //左下录视频处
        val tlp = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        tlp.gravity = Gravity.BOTTOM or Gravity.LEFT
        // The landscape layout sets a 20dp top margin, so it is cleared here. Landscape in turn
        // zeroes the bottom and left margins set here.
        tlp.topMargin = 0
        tlp.bottomMargin = Screen.dip2px(requireContext(), 44f)
        tlp.leftMargin = Screen.dip2px(requireContext(), 15f)
        binding.tvRecordVideo.layoutParams = tlp
        binding.tvRecordVideo.bringToFront()

        //亮光处
        binding.ivLight.isVisible = true
        binding.ivLight.bringToFront()


        binding.rlHpPtzLayout.isVisible = false
        binding.llHpRightLayout.isVisible = false
        binding.llHpLeftLayout.isVisible = false
        binding.llHpCenterLayout.isVisible = false
        binding.rlLavTalk.isVisible = false


        binding.llKbsLayout.isVisible = true
        binding.llKbsLayout.bringToFront()

        //画面
        binding.ipcVideoTwo.isVisible = true
        binding.ipcVideoThree.isVisible = true
        binding.ipcVideoFour.isVisible = true

        showIpcScale()
    }
    private fun landscapeView() {
        binding.vpLiveFour.isVisible = false
        //画面
        binding.ipcVideoOne.isVisible = true
        binding.ipcVideoTwo.isVisible = true
        binding.ipcVideoThree.isVisible = true
        binding.ipcVideoFour.isVisible = true

        openHpMode(true)
        val screenWidth = Screen.dip2px(requireContext(), 160f)
        val bigParams = binding.ipcVideoOne.layoutParams as FrameLayout.LayoutParams
        bigParams.width = screenWidth
        // Each tile is 16:9 by its width, with integer division. At density 2 the width is 320 px
        // and the height 320 * 9 / 16 = 180 px.
        bigParams.height = screenWidth * 9 / 16
        bigParams.gravity = Gravity.TOP
        bigParams.topMargin = 0
        binding.ipcVideoOne.layoutParams = bigParams
        binding.ipcVideoOne.bringToFront()

        val mediumParams = binding.ipcVideoTwo.layoutParams as FrameLayout.LayoutParams
        mediumParams.width = screenWidth
        mediumParams.height = screenWidth * 9 / 16
        mediumParams.gravity = Gravity.TOP
        // The tiles stack in one column with no gap. Each offset is a multiple of the first tile's
        // height, which holds only while all four tiles keep the same height: 180, 360, 540 px at
        // density 2.
        mediumParams.topMargin = bigParams.height
        binding.ipcVideoTwo.layoutParams = mediumParams
        binding.ipcVideoTwo.bringToFront()

        val smallParams = binding.ipcVideoThree.layoutParams as FrameLayout.LayoutParams
        smallParams.width = screenWidth
        smallParams.height = screenWidth * 9 / 16
        smallParams.gravity = Gravity.TOP
        smallParams.topMargin = bigParams.height * 2
        binding.ipcVideoThree.layoutParams = smallParams
        binding.ipcVideoThree.bringToFront()

        val tinyParams = binding.ipcVideoFour.layoutParams as FrameLayout.LayoutParams
        tinyParams.width = screenWidth
        tinyParams.height = screenWidth * 9 / 16
        tinyParams.gravity = Gravity.TOP
        tinyParams.topMargin = bigParams.height * 3
        binding.ipcVideoFour.layoutParams = tinyParams
        binding.ipcVideoFour.bringToFront()

        val tlp = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        tlp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        tlp.topMargin = Screen.dip2px(requireContext(),20f)
        tlp.bottomMargin = 0
        tlp.leftMargin = 0
        binding.tvRecordVideo.layoutParams = tlp

        val lp = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        lp.width = Screen.dip2px(requireContext(), 420f)
        lp.height = Screen.dip2px(requireContext(), 48f)
        lp.topMargin = Screen.dip2px(requireContext(), 54f)
        lp.marginStart = Screen.dip2px(requireContext(), 2f)
        lp.gravity = Gravity.START
        binding.iLteLaggingLayout.root.layoutParams = lp

        binding.ivLight.isVisible = false
        //右键列表
        binding.llHpRightLayout.isVisible = true
        //左键
        binding.llHpLeftLayout.isVisible = true
        binding.llKbsLayout.isVisible = false
        binding.rlLavTalk.isVisible = true
        // bringToFront puts the last raised child on top. The talk layout is raised after the
        // tiles so it stays above them.
        binding.ipcVideoTwo.bringToFront()
        binding.ipcVideoThree.bringToFront()
        binding.ipcVideoFour.bringToFront()
        binding.rlLavTalk.bringToFront()
        talkMarginTop(binding.lavTalk)

        //画质切换按钮
        binding.flHpVideoQuality.isVisible =
            !binding.flVideoQuality.isGone
        binding.llHpVideoQuality.isVisible = true
        binding.ivRight.isVisible = false
        //上下左右区域
        binding.llHpCenterLayout.isVisible = true
        binding.llHpCenterLayout.bringToFront()
        binding.rlHpPtzLayout.isVisible = true
        binding.rlHpPtzLayout.bringToFront()
        binding.llArrowHp.bringToFront()
        resetRecordTimeUI()


        showIpcScale()
        freshStartLive()

        //隐藏升级盖板
        binding.flAiUpgrade.isVisible = false

        switchLandscapeView()
        binding.nsVideo.alpha = 1f

    }


    fun stopLive() {
        // Returns without action while the fragment is not attached, so outside calls before
        // attach or after detach do nothing.
        if (!isAdded) {
            return
        }
        viewMode.stopLive(false)
    }

    fun startLive() {
        if (!isAdded) {
            return
        }
        // Passes true when the camera at index 0 is the big one.
        realStartLive(spBigCameraIndex == 0)
    }

    private fun dealRecordVideoingAndTalkingExit() {
        if (isTalk) {//退出正在对讲中
            endRecord()
            isTalk = !isTalk
        }
        if (isVideoRecord) {
            endVideoRecord()
            isVideoRecord = !isVideoRecord
        }
    }

    private var isTalk = false
    private var isVideoRecord = false
    private var isFirstCome = false

    override fun onResume() {
        super.onResume()
        viewMode.query4GLimitSpeed()
        if (!isHidden) {
            isVideoRecord = false
            // When isFirstCome is set, this resume clears it and does not restart playback.
            // Otherwise live restarts only in live play mode.
            if (isFirstCome) {
                isFirstCome = false
            } else {
                if (viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                    startLive()
                }
            }
            showDeviceTimeOut()
        }
        dealCloudHook()
        dealAiAlarmHook()

    }

    private var spBigCameraIndex = 0

    override fun onDestroy() {
        super.onDestroy()
        // Without this check, destroying before the view binding exists would fail on access.
        if (viewBingIsInit()) {
            binding.ipcVideoOne.release()
            binding.ipcVideoTwo.release()
            binding.ipcVideoThree.release()
            binding.ipcVideoFour.release()
            binding.videoPanel.release()
            // The adapter is lazy, so if the pager was never used, this first access builds it
            // just to release its four views.
            pageAdapter.getTextureCameraView(0).release()
            pageAdapter.getTextureCameraView(1).release()
            pageAdapter.getTextureCameraView(2).release()
            pageAdapter.getTextureCameraView(3).release()
        }
    }

    private val pageAdapter: FourLivePageAdapter by lazy { FourLivePageAdapter(requireActivity()) }
}
