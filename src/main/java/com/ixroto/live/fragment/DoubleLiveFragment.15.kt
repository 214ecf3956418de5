package com.ixroto.live.fragment

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.miterel.aisee.res.R as RES_R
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

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {

    /**
     * 最大放大级别
     */
    private var maxZoomNum: Int = 0

    /**
     * 当前放大级别
     */
    private var currentZoomNum: Int = 0
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null


    /**
     * 是否切换拉近镜头
     */
    private var isSwitchZoom = 0

    /**
     * 根据当前放大级别设置画面缩放
     * */
    private fun setCurrentZoomNum() {
        zoomInfo?.let {
            // Past the lens limit, each extra level adds 0.25x of digital scale on top of the
            // switched lens. With a limit of 3 and a level of 5, the scale is 1.5.
            if (currentZoomNum > it.zoomMaxNum[viewMode.nowChannel]) {
                //超出镜头倍数的部分每级放大0.25倍
                val limit = currentZoomNum - it.zoomMaxNum[viewMode.nowChannel]
                val scale = 1.0f + 0.25f * limit
                binding.videoPanelOne.setScale(scale)
                return
            }

            // Below the limit, the level itself sets the digital scale, so level 2 gives 1.5.
            // Level 0, or a level exactly at the limit, falls through and resets to 1.0.
            if (currentZoomNum in 1 until it.zoomMaxNum[viewMode.nowChannel]) {
                val scale = 1.0f + 0.25f * currentZoomNum
                binding.videoPanelOne.setScale(scale)
                return
            }

            binding.videoPanelOne.resetScale()
        }
    }

    private fun setAddLengthZoom() {
        zoomInfo?.let {
            //镜头拉近中不可向下进行设置
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(RES_R.string.live_screen_loading))
                return
            }
            //已经最大了不再做处理
            if (currentZoomNum == maxZoomNum) {
                showSuccessMsg(getString(RES_R.string.live_screen_maximum))
                return
            }
            //如果还没达到最大值
            if (currentZoomNum < maxZoomNum) {
                currentZoomNum++
            }
            //拉近倍数等于镜头倍数则进行镜头切换
            if (currentZoomNum == it.zoomMaxNum[viewMode.nowChannel].toInt()) {
                isSwitchZoom = 1
                viewMode.setZoomInfo(
                    it.videoChn,
                    viewMode.nowChannel.toByte(),
                    it.zoomMaxNum[viewMode.nowChannel],
                    0.toByte()
                )
                switchLengthZoomSecalXy()
            } else {
                viewMode.setZoomInfo(
                    it.videoChn,
                    viewMode.nowChannel.toByte(),
                    currentZoomNum.toByte(),
                    0.toByte()
                )
                setLengthZoomSecalXy(true)
            }
        }
    }

    private fun setMinusLengthZoom() {
        zoomInfo?.let {
            //镜头拉近中不可向下进行设置
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(RES_R.string.live_screen_loading))
                return
            }
            //已经最小了不再做处理
            if (currentZoomNum == 0) {
                showSuccessMsg(getString(RES_R.string.live_screen_minimum))
                return
            }
            //如果还没达到最小值
            if (currentZoomNum > 0) {
                currentZoomNum--
            }
            //拉近倍数回到镜头倍数以下则进行镜头切换
            if (currentZoomNum == it.zoomMaxNum[viewMode.nowChannel] - 1) {
                isSwitchZoom = 2
                viewMode.setZoomInfo(
                    it.videoChn,
                    viewMode.nowChannel.toByte(),
                    1.toByte(),
                    0.toByte()
                )
                switchLengthZoomSecalXy()
            } else {
                viewMode.setZoomInfo(
                    it.videoChn,
                    viewMode.nowChannel.toByte(),
                    currentZoomNum.toByte(),
                    0.toByte()
                )
                setLengthZoomSecalXy(false)
            }
        }
    }

    /**
     * 设置镜头循环缩放动画
     */
    private fun setLengthZoomSecalXy(isAdd: Boolean) {
        startZoomCountTime()

        //当前镜头
        when (viewMode.nowChannel) {
            // Only channels 0 and 1 animate. Any other channel just updates the label.
            0 -> {
                setDeviceZoomScaleXy(
                    binding.videoPanelOne,
                    binding.ivVideoPanelOne,
                    isAdd
                )
            }

            1 -> {
                setDeviceZoomScaleXy(
                    binding.videoPanelTwo,
                    binding.ivVideoPanelOne,
                    isAdd
                )
            }
        }
    }


    /**
     * 切换镜头时截取当前画面作为预览
     */
    private fun switchLengthZoomSecalXy() {
        startZoomCountTime()
        // 截取当前缩放后的画面
        val scaleBitmap = binding.videoPanelOne.captureScaledView()
        // 显示预览图
        binding.ivVideoPanelOne.setImageBitmap(scaleBitmap)
        binding.ivVideoPanelOne.visibility = View.VISIBLE
    }

    /**
     * 设置基础的动画
     */
    private fun setDeviceZoomScaleXy(
        videoPanel: IPCVideoViewPanel,
        ivVideoPanel: ImageView,
        isAdd: Boolean
    ) {
        // The counter lives in an IntRef so the same Runnable can re-post itself and keep counting
        // down.
        val loopTime = Ref.IntRef()
        loopTime.element = 1000

        videoPanel.postDelayed(object : Runnable {
            override fun run() {
                // 每50ms执行一次缩放动画，直到循环时间耗尽
                loopTime.element -= 50
                // Starting from 1000 with steps of 50, this runs 19 animation steps over about one
                // second. After that it hides the preview and applies the final scale.
                if (loopTime.element > 0) {
                    if (isAdd) videoPanel.addScaleAnimation() else videoPanel.cutScaleAnimation()
                    videoPanel.postDelayed(this, 50)
                } else {
                    ivVideoPanel.visibility = View.GONE
                    setCurrentZoomNum()
                }
            }
        }, 50)
    }

    /**
     * 开始镜头动画时让启动标记显示出来
     */
    private fun startZoomCountTime() {
        zoomInfo ?: return

        val sp = DeviceInfoSp
        //看一眼有没有与远端同步数据（镜头装大倍率）
        val storeScale = sp.getDeviceConfigOnCloud(viewMode.deviceInfo.did)
        // If no positive value is stored in the cloud config, each level counts as 10x. Level 3
        // then shows "30x", and level 0 always shows "1x".
        val scale = if (storeScale > 0) storeScale else 10
        if (currentZoomNum == 0) {
            binding.tvZoomScale.text = "${1}x"
        } else {
            binding.tvZoomScale.text = "${currentZoomNum * scale}x"
        }
        //优先停止之前任务
        zoomCountTime.cancel()
        binding.tvZoomScale.visibility = View.VISIBLE
        //计时到3时隐藏倍数显示
        zoomCountTime.call { time, _ ->
            if (time.toInt() == 3) {
                binding.tvZoomScale.visibility = View.GONE
            }
        }
        zoomCountTime.start()
    }

    /**
     * 根据横竖屏显示镜头缩放布局
     */
    private fun showIpcZoom() {
        fun isLand() = requireActivity().isLandscape()
        //是竖屏且支持镜头缩放
        fun vertical() = !isLand() && zoomInfo != null && binding.llBatteryLteLayout.isVisible

        //是横屏且支持镜头缩放且标题栏可见
        fun horizontal() =
            isLand() && zoomInfo != null && binding.llBatteryLteLayout.isVisible &&
                    binding.llHpTitleLayout.isVisible

        LogUtils.e("---kkk showIpcZoom ${isLand()} ${binding.llBatteryLteLayout.isVisible}")
        //竖屏镜头缩放布局
        binding.iSpZoom.root.isVisible = vertical()
        //横屏镜头缩放布局
        binding.iHpZoom.root.isVisible = horizontal()

        // This keeps the landscape zoom container drawn above the video panels.
        binding.flHpZoom.bringToFront()
    }

    private fun resetRecordTimeUI() {
        val resetParam =
            (binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams).apply {
                if (requireActivity().isLandscape()) {
                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    topMargin = Screen.dip2px(requireContext(), 50f)
                    bottomMargin = Screen.dip2px(requireContext(), 0f)
                    leftMargin = Screen.dip2px(requireContext(), 0f)
                } else {
                    gravity = Gravity.START or Gravity.BOTTOM
                    topMargin = Screen.dip2px(requireContext(), 0f)
                    bottomMargin = Screen.dip2px(requireContext(), 44f)
                    leftMargin = Screen.dip2px(requireContext(), 20f)
                }
            }
        binding.tvRecordVideo.apply {
            layoutParams = resetParam
            bringToFront()
        }
    }

    private fun initIpcScaleUI() {
        bindIpcScale(binding.iScale, binding.videoPanelOne)
        bindIpcScale(binding.iScale2, binding.videoPanelTwo)
        // The scale controls are shown only when isLongShorFocal is false for this devType.
        showIpcScale(!DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType))
    }

    private fun bindIpcScale(iScale: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        iScale.ivZoomAdd.setOnClickListener { ipc.addScale() }
        iScale.ivZoomCut.setOnClickListener { ipc.cutScale() }
        iScale.ivZoomReset.setOnClickListener { ipc.resetScale() }

        // This syncs the label with the panel's current scale on every layout pass, not only on
        // scale changes.
        ipc.viewTreeObserver.addOnGlobalLayoutListener {
            // Above 5x, the reset button replaces the numeric label.
            if (ipc.currScale > 5.0f) {
                iScale.ivZoomReset.visibility = View.VISIBLE
                iScale.tvZoom.visibility = View.GONE
            } else {
                iScale.ivZoomReset.visibility = View.GONE
                iScale.tvZoom.visibility = View.VISIBLE
                iScale.tvZoom.text = "${ipc.currScale.slicing()}x"
            }
        }

        ipc.setOnScaleListener { scale ->
            if (scale > 5.0f) {
                iScale.ivZoomReset.visibility = View.VISIBLE
                iScale.tvZoom.visibility = View.GONE
                // The later scale check decides the final state. Scrolling is enabled only at a
                // scale of 1.0 or less.
                binding.qnScrollView.canScroll(false)
            } else {
                iScale.ivZoomReset.visibility = View.GONE
                iScale.tvZoom.visibility = View.VISIBLE
                iScale.tvZoom.text = "${scale.slicing()}x"
                binding.qnScrollView.canScroll(true)
            }
            if (scale > 1.0f) {
                binding.qnScrollView.canScroll(false)
            } else {
                binding.qnScrollView.canScroll(true)
            }
        }
        iScale.ivZoomAdd.touchAddVideo(ipc)
        iScale.ivZoomCut.touchCutVideo(ipc)
    }

    private fun View.touchAddVideo(ipcVideoPanel: IPCVideoViewPanel) {
        this.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The timer is shared with touchCutVideo, so a new press replaces any running
                    // callback.
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ -> ipcVideoPanel.addScaleAnimation() }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> touchZoomCountTime.cancel()
            }
            // Returning true consumes every touch event, so the click listeners from bindIpcScale
            // do not fire. Holding the button repeats the animation on each timer tick until
            // release or cancel.
            true
        }
    }

    private fun View.touchCutVideo(ipcVideoPanel: IPCVideoViewPanel) {
        this.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The timer is shared with touchAddVideo, so a new press replaces any running
                    // callback.
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ -> ipcVideoPanel.cutScaleAnimation() }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> touchZoomCountTime.cancel()
            }
            true
        }
    }

}
