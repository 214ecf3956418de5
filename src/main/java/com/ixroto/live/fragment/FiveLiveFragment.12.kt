package com.ixroto.live.fragment

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.saveToCache
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.viewmode.LiveViewModel

 class FiveLiveFragment: BaseFragment<LiveFiveLiveFragmentBinding>() {

    /**
     * 当前处于大屏模式的PTZ索引
     */
    private var nowBigCameraIndex = 0

    private var isFirstCome = false

    /**
     * 大屏时上次缩放值
     */
    private var lastHpScaleNum = 0f

    /**
     * 五路单或者多
     */
    private var isFiveMode = false

    private var isVideoRecord = false

    private var isOrderHint = false

    private var isAlarmOrderHint = false

    /**
     * 当前操作的PTZ索引
     */
    private var currPtzIpc = 0


    private fun landscapeView() {
        nowBigCameraIndex = 0
        openHpMode(true)
        hpUI(binding.ipcVideoOne)
        hpUI(binding.ipcVideoTwo)
        hpUI(binding.ipcVideoThree)
        hpUI(binding.ipcVideoFour)
        hpUI(binding.ipcVideoFive)
        // ipc1
        val widthDp = Screen.dip2px(requireContext(), 160f)
        // Height keeps a 16:9 ratio to the thumbnail width, e.g. a 480 px width gives 270 px.
        val heightDp: Int = widthDp * 9 / 16
        val ipc1 = binding.ipcVideoOneHp.layoutParams as FrameLayout.LayoutParams
        ipc1.width = widthDp
        ipc1.height = heightDp
        ipc1.gravity = Gravity.TOP
        ipc1.topMargin = 0
        binding.ipcVideoOneHp.layoutParams = ipc1
        binding.ipcVideoOneHp.bringToFront()

        // ipc2
        val ipc2 = binding.ipcVideoTwoHp.layoutParams as FrameLayout.LayoutParams
        ipc2.width = widthDp
        ipc2.height = heightDp
        ipc2.gravity = Gravity.TOP
        // Thumbnails stack down the left edge in one column, each offset by whole thumbnail
        // heights.
        ipc2.topMargin = ipc1.height
        binding.ipcVideoTwoHp.layoutParams = ipc2
        binding.ipcVideoTwoHp.bringToFront()

        // ipc3
        val ipc3 = binding.ipcVideoThreeHp.layoutParams as FrameLayout.LayoutParams
        ipc3.width = widthDp
        ipc3.height = heightDp
        ipc3.gravity = Gravity.TOP
        ipc3.topMargin = ipc1.height * 2
        binding.ipcVideoThreeHp.layoutParams = ipc3
        binding.ipcVideoThreeHp.bringToFront()

        //ipc4
        val ipc4 = binding.ipcVideoFourHp.layoutParams as FrameLayout.LayoutParams
        ipc4.width = widthDp
        ipc4.height = heightDp
        ipc4.gravity = Gravity.TOP
        // When isFiveMode is false, this uses the same two-height offset as ipc3, so the two share
        // one slot.
        ipc4.topMargin = if (isFiveMode) {
            ipc1.height * 3
        } else {
            ipc1.height * 2
        }
        binding.ipcVideoFourHp.layoutParams = ipc4
        binding.ipcVideoFourHp.bringToFront()
        //ipc5
        val ipc5 = binding.ipcVideoFiveHp.layoutParams as FrameLayout.LayoutParams
        ipc5.width = widthDp
        ipc5.height = heightDp
        ipc5.gravity = Gravity.TOP
        // The fifth thumbnail starts four heights down, e.g. 4 × 270 = 1080 px.
        ipc5.topMargin = ipc1.height * 4
        binding.ipcVideoFiveHp.layoutParams = ipc5
        binding.ipcVideoFiveHp.bringToFront()

        //录像标识
        val viewParams = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        viewParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        viewParams.topMargin = Screen.dip2px(requireContext(), 20f)
        viewParams.bottomMargin = 0
        viewParams.leftMargin = 0
        binding.tvRecordVideo.layoutParams = viewParams

        // 4G 卡顿提示布局
        val deviceDispatch = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        deviceDispatch.width = Screen.dip2px(requireContext(), 420f)
        deviceDispatch.height = Screen.dip2px(requireContext(), 48f)
        deviceDispatch.topMargin = Screen.dip2px(requireContext(), 54f)
        deviceDispatch.marginStart = Screen.dip2px(requireContext(), 2f)
        deviceDispatch.gravity = Gravity.START
        binding.iLteLaggingLayout.root.layoutParams = deviceDispatch

        // 补光灯
        binding.ivLight.visibility = View.GONE
        binding.llHpRightLayout.visibility = View.VISIBLE
        binding.llHpLeftLayout.visibility = View.VISIBLE
        binding.llKbsLayout.visibility = View.GONE
        // The landscape quality control follows the portrait one, so it stays hidden when the
        // portrait control is GONE.
        binding.flHpVideoQuality.visibility = if (binding.flVideoQuality.visibility == View.GONE) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.llHpVideoQuality.visibility = View.VISIBLE

        binding.ivRight.visibility = View.GONE

        binding.rlLavTalk.visibility = View.VISIBLE
        binding.rlLavTalk.bringToFront()
        talkMarginTop(binding.lavTalk)

        binding.llHpCenterLayout.visibility = View.VISIBLE
        binding.llHpCenterLayout.bringToFront()

        binding.rlHpPtzLayout.visibility = View.VISIBLE
        binding.rlHpPtzLayout.bringToFront()
        binding.llArrowHp.bringToFront()

        //录像时间
        resetRecordTimeUI()

        //缩放按钮
        showIpcScale(true)
        // The landscape zoom always starts at 1.0 and is applied to the first camera view.
        lastHpScaleNum = 1.0f
        binding.ipcVideoOne.setIpcScale(lastHpScaleNum)


        binding.flAiUpgrade.visibility = View.GONE // 升级ai
        // 屏幕切换
        switchLandscapeView()

        // 4G 信号强度
        binding.tvLte.visibility = View.GONE
        // 电池电量
        binding.ivBattery.visibility = View.GONE
        // 网速
        binding.tvHpKbs.visibility = View.VISIBLE
        // 电量
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            binding.ivHpBattery.visibility = View.VISIBLE
        }
        if (viewMode.deviceInfo.iS4g) {
            binding.tvHpLte.visibility = View.VISIBLE
        }

        // The render mode is set before camera 0 is selected, and camera 0 matches the index reset
        // at the top.
        setHpRenderMode(currPtzIpc)
        ipcClickEvent(0, true)
    }

    fun stopLive() {
        // Returns silently when the fragment is not attached, so callers can invoke this at any
        // time.
        if (!isAdded) return
        viewMode.stopLive(false)
    }

    fun startLive() {
        if (!isAdded) return
        viewMode.startLive()
    }


    private var isTalk = false

    private fun dealRecordVideoingAndTalkingExit() {
        // 结束本地录像和 对讲
        if (isTalk) {
            endRecord()
            // Flags are flipped only after their end call, so each end action runs once.
            isTalk = !isTalk
        }
        if (isVideoRecord) {
            endVideoRecord()
            isVideoRecord = !isVideoRecord
        }
    }


    override fun onResume() {
        super.onResume()
        viewMode.query4GLimitSpeed()
        if (!isHidden) {
            // Recording was ended in onPause, so the flag is cleared before playback may restart.
            isVideoRecord = false
            // A pending first visit only clears the flag, and live playback restarts on later
            // resumes only in PlayLiveMode.
            if (isFirstCome) {
                isFirstCome = false
            } else {
                if(viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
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
        // onDestroy can run before the binding exists, and touching it then would throw.
        if(viewBingIsInit()) {
            binding.ipcVideoOne.release()
            binding.ipcVideoTwo.release()
            binding.ipcVideoThree.release()
            binding.ipcVideoFour.release()
            binding.ipcVideoFive.release()

            binding.ipcVideoOneHp.release()
            binding.ipcVideoTwoHp.release()
            binding.ipcVideoThreeHp.release()
            binding.ipcVideoFourHp.release()
            binding.ipcVideoFiveHp.release()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden && viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
            // Recording and talk end and the frame is cached before the stream stops.
            dealRecordVideoingAndTalkingExit()
            savePictureCache()
            stopLive()
        }
    }


    private fun savePictureCache() {
        if (binding.ipcVideoOne.isHaveImage()) {
            val pic = binding.ipcVideoOne.bitmap
            // Only the first two cameras are cached, the second under did + "1" so its file does
            // not overwrite the first.
            val path: String = pic.saveToCache(viewMode.deviceInfo.did)
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, path)
        }
        if (binding.ipcVideoTwo.isHaveImage()) {
            val pic = binding.ipcVideoTwo.bitmap
            val path = pic.saveToCache(viewMode.deviceInfo.did + "1")
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, path)
        }
        // The change event is posted even when neither view had an image.
        EventBusUtil.getEventBus()
            .post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitView()
            binding.flCloudOrder.visibility = if (isOrderHint) View.VISIBLE else View.GONE
            // The alarm hint shows only while the cloud hint is hidden, so both never show
            // together.
            binding.flAlarmOrder.visibility = if (isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        } else {
            // Both hints are hidden in landscape before the layout is rebuilt.
            binding.flCloudOrder.visibility = View.GONE
            binding.flAlarmOrder.visibility = View.GONE
            landscapeView()
        }

        // The tab bar is shown only in portrait.
        showTabBarUI(!requireActivity().isLandscape())

        // Raised last so the record label sits above every view brought forward during the layout.
        binding.tvRecordVideo.bringToFront()
    }
}
