package com.ixroto.live.fragment

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.slicing
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.sdk.media.IPCVideoViewPanel
import kotlin.jvm.internal.Ref
import ppcs.sdk.cmd.CMD

// Excerpt: part of ThreeLiveFragment. This part handles the zoom steps and
// zoom-scale display for the video panels, the scale controls and their touch
// handling, and the visibility of the zoom and scale views.
// Members used here but declared elsewhere in the class:
//   private fun getTouchZoomCountTime(): CountTime
//   fun getViewMode(): LiveViewModel
//   private fun getZoomCountTime(): CountTime
//   private fun ipcScaleLp()
class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null

    var currentZoomNum = 0 //当前缩放的倍数
    var isSwitchZoom = 0 //缩放中


    /**
     * 缩小实际变焦
     */
    private fun setMinusLengthZoom() {
        // A local copy lets the mutable property smart-cast to non-null for the rest of the
        // method.
        val zoomInfo = zoomInfo
        if (zoomInfo != null) {
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(R.string.live_screen_loading))
                return
            }
            // At level 0 nothing is sent to the device; only the minimum message is shown.
            if (currentZoomNum == 0) {
                showSuccessMsg(getString(R.string.live_screen_minimum))
                return
            }
            if (currentZoomNum > 0) {
                currentZoomNum -= 1
            }
            // When a step down lands on one below this channel's zoomMaxNum, level 1 is sent
            // instead of currentZoomNum, and a snapshot replaces the animation. For example, with
            // zoomMaxNum 3, going from 3 to 2 sends 1. nowChannel must be a valid index into
            // zoomMaxNum.
            if (currentZoomNum == zoomInfo.zoomMaxNum[getViewMode().nowChannel] - 1) {
                // While isSwitchZoom is above zero, the guard above refuses every further step.
                isSwitchZoom = 2
                getViewMode().setZoomInfo(zoomInfo.videoChn, getViewMode().nowChannel.toByte(), 1, 0)
                switchLengthZoomSecalXy() //执行缩放视频界面
            } else {
                getViewMode().setZoomInfo(zoomInfo.videoChn, getViewMode().nowChannel.toByte(), currentZoomNum.toByte(), 0)
                setLengthZoomSecalXy(false) //执行缩放视频界面
            }
        }
    }

    private fun setLengthZoomSecalXy(isAdd: Boolean) {
        startZoomCountTime()
        // Channels other than 0 and 1 only refresh the label, with no scaling animation.
        when (getViewMode().nowChannel) {
            0 -> {
                setDeviceZoomScaleXy(binding.videoPanelOne, binding.ivVideoPanelOne, isAdd) //执行缩放视频界面
            }
            1 -> {
                setDeviceZoomScaleXy(binding.videoPanelTwo, binding.ivVideoPanelOne, isAdd) //执行缩放视频界面
            }
        }

    }

    private fun switchLengthZoomSecalXy() {
        startZoomCountTime()
        val bitmap = binding.videoPanelOne.captureScaledView()
        binding.ivVideoPanelOne.setImageBitmap(bitmap)
        binding.ivVideoPanelOne.visibility = View.VISIBLE //显示截图
    }

    private fun setDeviceZoomScaleXy(videoPanel: IPCVideoViewPanel, ivVideoPanel: ImageView, isAdd: Boolean) {
        val speedZoom = 50
        // maxSpeed is passed as a shared mutable holder rather than as a plain value.
        val maxSpeed = Ref.IntRef()
        maxSpeed.element = 1000
        // The first scaling frame runs 50 ms after the step.
        videoPanel.postDelayed(ThreeLiveFragmentSetDeviceZoomScaleXyRunnable(maxSpeed, videoPanel, this, isAdd, ivVideoPanel), speedZoom.toLong())
    }

    private fun startZoomCountTime() {
        if (zoomInfo != null) {
            var max = DeviceInfoSp.getDeviceConfigOnCloud(getViewMode().deviceInfo.did)
            // A missing or non-positive cloud value falls back to a factor of 10.
            if (max <= 0) {
                max = 10
            }
            if (currentZoomNum == 0) {
                binding.tvZoomScale.text = "1x"
            } else {
                // The label is the level times the cloud factor. With level 2 and factor 10 it
                // shows "20x". Level 0 shows "1x", not "0x".
                binding.tvZoomScale.text = "${currentZoomNum * max}x"
            }
            // Cancelling first restarts the countdown on every step, so the label hides 3 ticks
            // after the last step.
            getZoomCountTime().cancel()
            binding.tvZoomScale.visibility = View.VISIBLE
            getZoomCountTime().call { t, _ ->
                if (t.toInt() == 3) {
                    binding.tvZoomScale.visibility = View.GONE
                }
            }
            getZoomCountTime().start()
        }
    }

    /**
     * 显示或隐藏缩放布局
     */
    private fun showIpcZoom() {
        val landscape = isLandscape(requireActivity())
        val batteryLayout = binding.llBatteryLteLayout.visibility == View.VISIBLE
        // Zoom controls need known zoomInfo and a visible battery layout. In landscape they also
        // need the talk layout to be visible.
        binding.iSpZoom.root.visibility = if (!landscape && zoomInfo != null && batteryLayout) View.VISIBLE else View.GONE
        binding.iHpZoom.root.visibility =
                if (landscape && zoomInfo != null && batteryLayout && binding.rlLavTalk.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        binding.flHpZoom.bringToFront()
    }

    /**
     * 修改时间UI
     */
    private fun resetRecordTimeUI() {
        // The parent must be a FrameLayout, or this cast throws.
        val recordLp = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        if (isLandscape(requireActivity())) {
            recordLp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            recordLp.topMargin = Screen.dip2px(requireContext(), 50f)
            recordLp.bottomMargin = Screen.dip2px(requireContext(), 0f)
            recordLp.leftMargin = Screen.dip2px(requireContext(), 0f)
            binding.tvRecordVideo.layoutParams = recordLp
        } else {
            recordLp.gravity = Gravity.START or Gravity.BOTTOM
            recordLp.topMargin = Screen.dip2px(requireContext(), 0f)
            recordLp.bottomMargin = Screen.dip2px(requireContext(), 44f)
            recordLp.leftMargin = Screen.dip2px(requireContext(), 20f)
            binding.tvRecordVideo.layoutParams = recordLp
        }
        binding.tvRecordVideo.bringToFront()
    }

    /**
     * 初始化视频缩放
     */
    private fun initIpcScaleUI() {
        binding.iScale.apply {
            bindIpcScale(this, binding.videoPanelOne)
        }

        binding.iScale2.apply {
            bindIpcScale(this, binding.videoPanelTwo)
        }

        binding.iScale3.apply {
            bindIpcScale(this, binding.videoPanelThree)
        }
        //非长短焦设备
        showIpcScale(!DeviceUtil.isLongShorFocal(getViewMode().deviceInfo.devType))
    }

    private var nowVideoPanelMode = 0

    /**
     * 放大缩小点击事件
     */
    private fun bindIpcScale(iScaleBinding: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        //点击事件
        iScaleBinding.ivZoomAdd.setOnClickListener {
            ipc.addScale()
        }
        iScaleBinding.ivZoomCut.setOnClickListener {
            ipc.cutScale()
        }
        iScaleBinding.ivZoomReset.setOnClickListener {
            ipc.resetScale()
        }
        // On each layout pass the label is re-synced to the panel's current scale. Above 5, the
        // reset button replaces the text.
        ipc.viewTreeObserver.addOnGlobalLayoutListener {
            if (ipc.getCurrScale() > 5) {
                iScaleBinding.ivZoomReset.visibility = View.VISIBLE
                iScaleBinding.tvZoom.visibility = View.GONE

            } else {
                iScaleBinding.ivZoomReset.visibility = View.GONE
                iScaleBinding.tvZoom.visibility = View.VISIBLE
                iScaleBinding.tvZoom.text = "${slicing(ipc.getCurrScale())}x"
            }
        }
        ipc.setOnScaleListener {
            if (it > 5) {
                iScaleBinding.ivZoomReset.visibility = View.VISIBLE
                iScaleBinding.tvZoom.visibility = View.GONE
                // Page scrolling is turned off while zoomed past 5, so drags reach the video
                // panel.
                binding.qnScrollView.canScroll(false)
            } else {
                iScaleBinding.ivZoomReset.visibility = View.GONE
                iScaleBinding.tvZoom.visibility = View.VISIBLE
                iScaleBinding.tvZoom.text = "${slicing(it)}x"
                binding.qnScrollView.canScroll(true)
            }
        }
        touchAddVideo(iScaleBinding.ivZoomAdd, ipc)
        touchCutVideo(iScaleBinding.ivZoomCut, ipc)
    }

    private fun touchAddVideo(addView: View, ipcVideoPanel: IPCVideoViewPanel) {
        // Returning true consumes every event, so the view's own click handling does not run for
        // this button.
        addView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The timer is shared by the add and cut buttons. It is cancelled and re-armed
                    // on each press so that only the latest press drives it.
                    getTouchZoomCountTime().cancel()
                    getTouchZoomCountTime().call { _, _ ->
                        ipcVideoPanel.addScaleAnimation()
                    }
                    getTouchZoomCountTime().start()
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    getTouchZoomCountTime().cancel()
                }
            }
            return@setOnTouchListener true
        }
    }

    private fun touchCutVideo(cutView: View, ipcVideoPanel: IPCVideoViewPanel) {
        cutView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    getTouchZoomCountTime().cancel()
                    getTouchZoomCountTime().call { _, _ ->
                        ipcVideoPanel.cutScaleAnimation()
                    }
                    getTouchZoomCountTime().start()
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    getTouchZoomCountTime().cancel()
                }
            }
            return@setOnTouchListener true
        }
    }

    private fun showIpcScale(isShowScale: Boolean) {
        val show = isShowScale &&
                !DeviceUtil.isLongShorFocal(getViewMode().deviceInfo.devType)
        // The first panel's scale controls only appear when the device reports no zoomInfo. The
        // other two are hidden in panel mode 1.
        binding.iScale.root.visibility = if (show && zoomInfo == null) View.VISIBLE else View.GONE
        binding.iScale2.root.visibility = if (show && nowVideoPanelMode != 1) View.VISIBLE else View.GONE
        binding.iScale3.root.visibility = if (show && nowVideoPanelMode != 1) View.VISIBLE else View.GONE
        // This runs after the visibility changes so the layout uses the new state.
        ipcScaleLp()
    }
}
