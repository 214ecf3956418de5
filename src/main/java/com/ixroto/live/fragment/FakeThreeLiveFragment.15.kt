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
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoViewPanel
import kotlin.jvm.internal.Ref
import ppcs.sdk.cmd.CMD

// This excerpt shows one part of the fragment's zoom and scale handling: zoom
// steps, the zoom indicator, the record-time layout, and the per-panel scale
// controls. The members below belong to other parts and are used here:
//   val viewMode: LiveViewModel
//   private val zoomCountTime: CountTime
//   private fun zoomMinus()
//   private val touchCountTIme: CountTime
//   private fun View.touchAddVideo(ipcVideoPanel: IPCVideoViewPanel)
//   private fun View.touchCutVideo(ipcVideoPanel: IPCVideoViewPanel)
//   private fun showIpcScale(showView: Boolean)
class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    /**
     * 当前视频放大倍数
     */
    var currentZoomNum = 0
    /**
     * 最大放大倍数
     */
    var maxZoomNum = 0
    /**
     * 是否支持视频放大
     */
    private var isZoomFlexed = false
    /**
     * 是否在缩放中 0无，1加，2减
     */
    private var isSwitchZoom: Int = 0
    /**
     * 视频缩放信息
     */
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null

    private fun View.videoZoomMinus() {
        setOnTouchListener { _, event ->
            when (event.action) {
                // Pressing cancels any running timer before starting a new one, so zoomMinus
                // repeats on each tick only while the finger is down.
                MotionEvent.ACTION_DOWN -> {
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                        zoomMinus()
                    }
                    touchCountTIme.start()
                }
                MotionEvent.ACTION_UP -> {
                    touchCountTIme.cancel()
                }
            }
            // Returning true consumes the touch, so this view keeps receiving the ACTION_UP that
            // stops the repeat.
            true
        }
    }

    private fun View.videoZoomReset() {
        setOnClickListener {
            if (isZoomFlexed && zoomInfo != null) {
                // At or above this channel's zoomMaxNum the count snaps back to that max. Anything
                // lower snaps to 0.
                if (currentZoomNum >= zoomInfo!!.zoomMaxNum[viewMode.nowChannel]) {
                    currentZoomNum = zoomInfo!!.zoomMaxNum[viewMode.nowChannel].toInt()
                } else {
                    currentZoomNum = 0
                }
                viewMode.setZoomInfo(zoomInfo!!.videoChn, viewMode.nowChannel.toByte(), currentZoomNum.toByte(),0)
                binding.videoPanelOne.resetScale(true)
                startZoomCountTime()
            }
        }
    }

    /**
     * 按当前放大倍数设置画面缩放
     */
    private fun setCurrentZoomNum() {
        if (zoomInfo == null) return
        // Above zoomMaxNum, only the steps past it scale the image, e.g. max 4 and current 6 give
        // 1 + 2 × 0.25 = 1.5. Below it, the whole count scales, e.g. 2 gives 1.5. At exactly max
        // the scale resets to 1.
        if (currentZoomNum > zoomInfo!!.zoomMaxNum[viewMode.nowChannel]) {
            val scaleNum = currentZoomNum - zoomInfo!!.zoomMaxNum[viewMode.nowChannel]
            binding.videoPanelOne.setScale(1f + scaleNum * 0.25f)
        } else {
            if (currentZoomNum < 1) {
                binding.videoPanelOne.resetScale()
                return
            }else if (currentZoomNum < zoomInfo!!.zoomMaxNum[viewMode.nowChannel]) {
                binding.videoPanelOne.setScale(1f + currentZoomNum * 0.25f)
            }else {
                binding.videoPanelOne.resetScale()
            }
        }
    }

    /**
     * 视频放大
     */
    private fun setAddLengthZoom() {
        if (zoomInfo == null) return
        if (isSwitchZoom > 0){
            showSuccessMsg(getString(R.string.live_screen_loading))
            return
        }
        if(currentZoomNum == maxZoomNum){
            showSuccessMsg(getString(R.string.live_screen_maximum))
            return
        }
        if (currentZoomNum < maxZoomNum) {
            currentZoomNum++
        }

        // Landing exactly on this channel's zoomMaxNum sets isSwitchZoom to 1. The view is then
        // covered with a snapshot, and further steps are refused with the loading message while
        // isSwitchZoom is nonzero.
        if (currentZoomNum == zoomInfo!!.zoomMaxNum[viewMode.nowChannel].toInt()) {
            isSwitchZoom = 1
            viewMode.setZoomInfo(zoomInfo!!.videoChn, viewMode.nowChannel.toByte(), zoomInfo!!.zoomMaxNum[viewMode.nowChannel].toByte(),0)
            switchLengthZoomSecalXy()
        } else {
            viewMode.setZoomInfo(zoomInfo!!.videoChn, viewMode.nowChannel.toByte(), currentZoomNum.toByte(),0)
            setLengthZoomSecalXy(true)
        }
    }

    /**
     * 视频缩小
     */
    private fun setMinusLengthZoom() {
        if (zoomInfo == null) return
        if (isSwitchZoom > 0){
            showSuccessMsg(getString(R.string.live_screen_loading))
            return
        }
        if(currentZoomNum == 0){
            showSuccessMsg(getString(R.string.live_screen_minimum))
            return
        }
        if (currentZoomNum > 0) {
            currentZoomNum--
        }
        // Dropping to one below zoomMaxNum sends 1 rather than currentZoomNum and sets
        // isSwitchZoom to 2, covering the view with a snapshot as on the way up.
        if (currentZoomNum == zoomInfo!!.zoomMaxNum[viewMode.nowChannel] - 1) {
            isSwitchZoom = 2
            viewMode.setZoomInfo(zoomInfo!!.videoChn, viewMode.nowChannel.toByte(), 1,0)
            switchLengthZoomSecalXy()
        } else {
            viewMode.setZoomInfo(zoomInfo!!.videoChn, viewMode.nowChannel.toByte(), currentZoomNum.toByte(),0)
            // The guard above returned when isSwitchZoom was nonzero, so this always passes false.
            setLengthZoomSecalXy(isSwitchZoom > 0)
        }
    }

    private fun setLengthZoomSecalXy(boolean: Boolean){
        startZoomCountTime()
        // Only channels 0 and 1 are handled. Any other channel just refreshes the label.
        when (viewMode.nowChannel) {
            0 -> {
                setDeviceZoomScaleXy(binding.videoPanelOne, binding.ivVideoPanelOne, boolean)
            }
            1 -> {
                setDeviceZoomScaleXy(binding.videoPanelTwo, binding.ivVideoPanelOne, boolean)
            }
        }
    }

    private fun switchLengthZoomSecalXy(){
        startZoomCountTime()
        val imageBitmap = binding.videoPanelOne.captureScaledView()
        binding.ivVideoPanelOne.setImageBitmap(imageBitmap)
        binding.ivVideoPanelOne.visibility = View.VISIBLE
    }

    private fun setDeviceZoomScaleXy(videoPanel: IPCVideoViewPanel,
                                     ivVideoPanel: ImageView,
                                     boolean: Boolean) {
        val delayMillis = 50
        // Ref.IntRef is a mutable box, so the runnable gets the 1000 value by reference rather
        // than as a copy.
        val allDelayMillis = Ref.IntRef()
        allDelayMillis.element = 1000
        videoPanel.postDelayed(ZoomScaleRunnable(allDelayMillis, videoPanel,
            this, boolean, ivVideoPanel),
            delayMillis.toLong())
    }

    /**
     * 显示视频放大倍数
     */
    private fun startZoomCountTime() {
        zoomInfo ?: return

        val doubleStepZoom = DeviceInfoSp.getDeviceConfigOnCloud(viewMode.deviceInfo.did)
        // A cloud value of 0 or less falls back to 10. The label is step × count, e.g. 10 × 3
        // gives "30x", and count 0 shows "1x".
        val zoomStep = if (doubleStepZoom > 0) doubleStepZoom else 10  // 在线配置倍 默认是十倍

        if (currentZoomNum == 0)
            binding.tvZoomScale.text = "1x"
        else {
            binding.tvZoomScale.text = "${zoomStep * currentZoomNum}x"
        }
        // Cancelling first stops a hide callback from an earlier tap firing early and hiding the
        // fresh label.
        zoomCountTime.cancel()
        binding.tvZoomScale.visibility = View.VISIBLE

        zoomCountTime.call { leftCountTime, _ ->
            if (leftCountTime.toInt() == 3)
                binding.tvZoomScale.visibility = View.GONE
        }
        zoomCountTime.start()
    }

    /**
     * 根据横竖屏显示视频缩放按键
     */
    private fun showIpcZoom() {
        val isLand = isLandscape(requireActivity())
        val isRemote = binding.llBatteryLteLayout.visibility == View.VISIBLE
        LogUtils.e("---kkk showIpcZoom " + isLand + " " + isRemote)
        // Both buttons require zoomInfo and a visible llBatteryLteLayout. The landscape one also
        // requires rlLavTalk to be visible.
        binding.iSpZoom.root.visibility = if (!isLand && zoomInfo != null && isRemote) View.VISIBLE else View.GONE
        binding.iHpZoom.root.visibility = if (isLand && zoomInfo != null && isRemote && binding.rlLavTalk.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        binding.flHpZoom.bringToFront()
    }

    /**
     * 根据横竖屏调整录制时间的位置
     */
    private fun resetRecordTimeUI() {
            binding.tvRecordVideo.apply {
                // Every margin is set in both branches so values from the other orientation don't
                // linger.
                val params = layoutParams as FrameLayout.LayoutParams
                if (isLandscape(requireActivity())) {
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    params.topMargin = Screen.dip2px(requireContext(),50f)
                    params.bottomMargin = Screen.dip2px(requireContext(),0f)
                    params.leftMargin = Screen.dip2px(requireContext(),0f)
                } else {
                    params.gravity = Gravity.START or Gravity.BOTTOM
                    params.topMargin = Screen.dip2px(requireContext(),0f)
                    params.bottomMargin = Screen.dip2px(requireContext(),44f)
                    params.leftMargin = Screen.dip2px(requireContext(),20f)
                }
                // Reassigning layoutParams applies the changed gravity and margins.
                layoutParams = params
            }

        binding.tvRecordVideo.bringToFront()
    }

    private fun initIpcScaleUI() {
        bindIpcScale(binding.iScale, binding.videoPanelOne)
        bindIpcScale(binding.iScale2, binding.videoPanelTwo)
        bindIpcScale(binding.iScale3, binding.videoPanelThree)

        val isLongShorFocal = DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)
        // Long/short-focal device types hide the per-panel scale controls.
        showIpcScale(!isLongShorFocal)
    }

    private fun bindIpcScale(scaleBinding: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        scaleBinding.ivZoomAdd.setOnClickListener { ipc.addScale() }
        scaleBinding.ivZoomCut.setOnClickListener { ipc.cutScale() }
        scaleBinding.ivZoomReset.setOnClickListener { ipc.resetScale() }

        ipc.viewTreeObserver.addOnGlobalLayoutListener {
            // Above 5x, the reset button replaces the scale label. This listener sets the initial
            // state before any scale event arrives.
            if (ipc.currScale > 5.0f) {
                scaleBinding.ivZoomReset.visibility = View.VISIBLE
                scaleBinding.tvZoom.visibility = View.GONE
            } else {
                scaleBinding.ivZoomReset.visibility = View.GONE
                scaleBinding.tvZoom.visibility = View.VISIBLE
                scaleBinding.tvZoom.text = ipc.currScale.slicing() + "x"
            }

        }
        ipc.setOnScaleListener { newScale ->
            if (newScale > 5.0f) {
                scaleBinding.ivZoomReset.visibility = View.VISIBLE
                scaleBinding.tvZoom.visibility = View.GONE
                // Disabling the outer scroll while zoomed past 5x keeps drag gestures on the
                // panel.
                binding.qnScrollView.canScroll(false)
            } else {
                scaleBinding.ivZoomReset.visibility = View.GONE
                scaleBinding.tvZoom.visibility = View.VISIBLE
                scaleBinding.tvZoom.text = newScale.slicing() + "x"
                binding.qnScrollView.canScroll(true)
            }
        }

        scaleBinding.ivZoomAdd.touchAddVideo(ipc)
        scaleBinding.ivZoomCut.touchCutVideo(ipc)
    }

}
