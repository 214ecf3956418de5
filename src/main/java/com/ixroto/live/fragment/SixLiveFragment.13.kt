package com.ixroto.live.fragment

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.saveToCache
import com.ixroto.base.utils.Screen
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.util.DpUtil

class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    private var spBigCameraIndex: Int = 0

    private var isFirstCome: Boolean = false

    private var isTalk = false //是否对讲中
    private var isPlaySound = false; //是否播放声音
    private var isVideoRecord = false//是否录制视频
    private var isOffLine: Boolean = false

    private fun landscapeView() {
        binding.vpLiveFour.visibility = View.GONE
        binding.nsVideo.alpha = 1f
        binding.ipcVideoOne.visibility = View.VISIBLE
        binding.ipcVideoTwo.visibility = View.VISIBLE
        binding.ipcVideoThree.visibility = View.VISIBLE
        binding.ipcVideoFour.visibility = View.VISIBLE
        binding.ipcVideoFive.visibility = View.VISIBLE
        binding.ipcVideoSix.visibility = View.VISIBLE
        openHpMode(true)

        val defWidth = Screen.dip2px(requireContext(), 160f)
        val p1 = binding.ipcVideoOne.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p1.width = defWidth
        // Each tile is 160dp wide at 16:9, with integer division. At 3x density: 480px wide, 480 *
        // 9 / 16 = 270px high.
        p1.height = defWidth * 9 / 16
        p1.gravity = Gravity.TOP
        p1.topMargin = 0
        binding.ipcVideoOne.layoutParams = p1//重新设置控件的宽高
        binding.ipcVideoOne.bringToFront()

        val p2 = binding.ipcVideoTwo.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p2.width = defWidth
        p2.height = defWidth * 9 / 16
        p2.gravity = Gravity.TOP
        // Tiles are stacked down the left edge by offsetting each by whole multiples of the first
        // tile's height (0, 270, 540 ... 1350 px at 3x).
        p2.topMargin = p1.height
        binding.ipcVideoTwo.layoutParams = p2//重新设置控件的宽高
        binding.ipcVideoTwo.bringToFront()

        val p3 = binding.ipcVideoThree.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p3.width = defWidth
        p3.height = defWidth * 9 / 16
        p3.gravity = Gravity.TOP
        p3.topMargin = p1.height * 2
        binding.ipcVideoThree.layoutParams = p3//重新设置控件的宽高
        binding.ipcVideoThree.bringToFront()

        val p4 = binding.ipcVideoFour.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p4.width = defWidth
        p4.height = defWidth * 9 / 16
        p4.gravity = Gravity.TOP
        p4.topMargin = p1.height * 3
        binding.ipcVideoFour.layoutParams = p4//重新设置控件的宽高
        binding.ipcVideoFour.bringToFront()

        val p5 = binding.ipcVideoFive.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p5.width = defWidth
        p5.height = defWidth * 9 / 16
        p5.gravity = Gravity.TOP
        p5.topMargin = p1.height * 4
        p5.marginStart = 0
        binding.ipcVideoFive.layoutParams = p5//重新设置控件的宽高
        binding.ipcVideoFive.bringToFront()

        val p6 = binding.ipcVideoSix.layoutParams as FrameLayout.LayoutParams
        //设置当前控件布局的高度
        p6.width = defWidth
        p6.height = defWidth * 9 / 16
        p6.gravity = Gravity.TOP
        p6.topMargin = p1.height * 5
        binding.ipcVideoSix.layoutParams = p6//重新设置控件的宽高
        binding.ipcVideoSix.bringToFront()

        val p7 = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        p7.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        p7.topMargin = Screen.dip2px(requireContext(), 20f)
        p7.bottomMargin = 0
        p7.leftMargin = 0
        binding.tvRecordVideo.layoutParams = p7


        val param = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        param.width = Screen.dip2px(requireContext(), 420f)
        param.height = Screen.dip2px(requireContext(), 48f)
        param.topMargin = Screen.dip2px(requireContext(), 54f)
        param.marginStart = Screen.dip2px(requireContext(), 2f)
        param.gravity = Gravity.START
        binding.iLteLaggingLayout.root.layoutParams = param

        binding.ivLight.visibility = View.GONE
        binding.llHpRightLayout.visibility = View.VISIBLE
        binding.llHpLeftLayout.visibility = View.VISIBLE
        binding.llKbsLayout.visibility = View.GONE

        binding.rlLavTalk.visibility = View.VISIBLE
        // bringToFront puts the view on top of its siblings, so the later calls end up higher. The
        // talk overlay is raised after the thumbnails so it stays above them.
        binding.ipcVideoTwo.bringToFront()
        binding.ipcVideoThree.bringToFront()
        binding.ipcVideoFour.bringToFront()
        binding.ipcVideoFive.bringToFront()
        binding.ipcVideoSix.bringToFront()
        binding.rlLavTalk.bringToFront()
        talkMarginTop(binding.lavTalk)

        // The landscape quality control follows the portrait one: it is hidden only when the
        // portrait control is GONE.
        binding.flHpVideoQuality.visibility =
            if (binding.flVideoQuality.visibility == View.GONE) View.GONE else View.VISIBLE
        binding.llHpVideoQuality.visibility = View.VISIBLE
        binding.ivRight.visibility = View.GONE

        binding.llHpCenterLayout.visibility = View.VISIBLE
        binding.llHpCenterLayout.bringToFront()

        binding.rlHpPtzLayout.visibility = View.VISIBLE
        binding.rlHpPtzLayout.bringToFront()

        binding.llArrowHp.bringToFront()

        //重置录制的时间和UI显示
        resetRecordTimeUI()
        showIpcScale()//显示倍数

        freshStartLive()//横屏这边重新请求一下开始
        binding.flAiUpgrade.visibility = View.GONE


        switchLandscapeView()

        val ll = binding.nsVideo.layoutParams as FrameLayout.LayoutParams
        ll.bottomMargin = DpUtil.dp2px(requireContext(), 32)

    }

    fun stopLive() {
        // Skipped when the fragment is not attached, since viewMode and the views are not usable
        // then.
        if (!isAdded) return
        viewMode.stopLive(false)
    }

    fun startLive() {
        if (!isAdded) return
        // Passes true only when the stored big-camera index is 0.
        realStartLive(spBigCameraIndex == 0)
    }

    /**
     * Stops talk and recording, then clears each flag, so both end up false.
     */
    private fun dealRecordVideoingAndTalkingExit() {
        if (isTalk) {
            endRecord()
            isTalk = !isTalk
        }
        if (isVideoRecord) {
            endVideoRecord()
            isVideoRecord = !isVideoRecord
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, even while the fragment is hidden.
        viewMode.query4GLimitSpeed()
        if (!isHidden) {
            // Recording ended in onPause, so the flag is cleared before playback resumes.
            isVideoRecord = false

            // The first visible resume after isFirstCome is set only clears the flag. Later
            // visible resumes restart the stream, but only in live mode.
            if (isFirstCome) {
                isFirstCome = false
            } else {
                //不是第一次进入才可以直播
                if (viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                    startLive()
                }
            }

            showDeviceTimeOut()
        }
        dealCloudHook()
        dealAiAlarmHook()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The binding may never have been inflated; touching it here would fail.
        if (!viewBingIsInit()) return

        binding.ipcVideoOne.release()
        binding.ipcVideoTwo.release()
        binding.ipcVideoThree.release()
        binding.ipcVideoFour.release()
        binding.ipcVideoFive.release()
        binding.ipcVideoSix.release()

        binding.videoPanel.release()

        // Releases the pager's six camera views at indexes 0 to 5, alongside the six thumbnails
        // and the panel.
        pageAdapter.getTextureCameraView(0).release()
        pageAdapter.getTextureCameraView(1).release()
        pageAdapter.getTextureCameraView(2).release()
        pageAdapter.getTextureCameraView(3).release()
        pageAdapter.getTextureCameraView(4).release()
        pageAdapter.getTextureCameraView(5).release()

    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            if (viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                // Talk and recording are ended before the snapshot is taken and the stream stops.
                dealRecordVideoingAndTalkingExit()
                savePictureCache()
                stopLive()
            }
        }
    }

    private fun savePictureCache() {

        // Only the first two views are cached. The second file key adds "1" so it does not
        // overwrite the first.
        if (binding.ipcVideoOne.isHaveImage) {
            val bitmap = binding.ipcVideoOne.bitmap
            val filePath = bitmap.saveToCache(viewMode.deviceInfo.did)
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, filePath)
        }

        if (binding.ipcVideoTwo.isHaveImage) {
            val bitmap = binding.ipcVideoTwo.bitmap
            val filePath = bitmap.saveToCache(viewMode.deviceInfo.did + "1")
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, filePath)
        }
        // Posted even when neither view had an image.
        EventBusUtil.eventBus.post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitView()
        } else {
            landscapeView()
        }
        // Raised after either layout so the recording indicator stays above the repositioned
        // views.
        binding.tvRecordVideo.bringToFront()
    }

    private fun newLiveUI() {
        setHpRenderMode(0)

        binding.rlBaseRecord.setOnClickListener {
            // Recording cannot start or stop while the device is offline.
            if (isOffLine) {
                showErrorMsg(getString(com.miterel.aisee.res.R.string.device_offline))
                return@setOnClickListener
            }

            // Not recording and no elapsed time shown means a new recording: go through the
            // permission check. Otherwise toggle the flag off and end the recording.
            if (!isVideoRecord && recordTimeStringBuffer.isEmpty()) {
                checkVideoPermission()
                return@setOnClickListener
            }

            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
        binding.rlBaseShot.setOnClickListener {
            checkPicturePermission()
        }

        binding.rlBaseTalk.setOnClickListener {
            // Starting talk goes through the record permission check. Stopping clears the flag
            // first, then ends it.
            if (!isTalk) {
                checkRecordPermission()
            } else {
                isTalk = !isTalk
                endRecord()
            }
        }

        //声音
        binding.rlBaseVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        initRvMenu()
        initCommonMenu()
        initFz()
        initIpcScaleUI()//初始化倍数
    }

}
