package com.ixroto.live.fragment

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.slicing
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.dialog.LightSettingDialog
import com.sdk.media.IPCVideoViewPanel
import ppcs.sdk.cmd.CMD

class FiveLiveFragment(
) : BaseFragment<LiveFiveLiveFragmentBinding>() {

    /** 高功率模式下按钮隐藏/显示箭头状态标识*/
    private var isArrowHp: Boolean = false

    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? =
        null
    private var currPtzIpc: Int =
        0

    /** 打开高电模式*/

    private fun openHpMode(open: Boolean) {
        // The PTZ layout is hidden whether the mode opens or closes.
        binding.flPtzLayout.visibility = View.GONE

        val params = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams

        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = if (open) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        binding.frVideoContainerLayout.layoutParams = params

        // 高功率模式下关闭双击缩放
        binding.ipcVideoOneHp.setEnableDoubleScale(!open)
        binding.ipcVideoTwoHp.setEnableDoubleScale(!open)
        binding.ipcVideoThreeHp.setEnableDoubleScale(!open)
        binding.ipcVideoFourHp.setEnableDoubleScale(!open)
        binding.ipcVideoFiveHp.setEnableDoubleScale(!open)

        //高功率模式下隐藏tab
        binding.llTab.visibility = if (!open) View.VISIBLE else View.GONE

        // The posted block runs after this method returns, so it sees the arrow bar visibility set
        // below.
        binding.llArrowHp.post {
            val frIpc = binding.frIpc

            val params2 = frIpc.layoutParams as FrameLayout.LayoutParams
            if (open) {
                // In high power mode the panel is 160dp wide, vertically centred and 20dp in from
                // the right edge.
                params2.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                params2.rightMargin = Screen.dip2px(requireActivity(), 20f)
            } else {
                params2.gravity = Gravity.NO_GRAVITY
                params2.rightMargin = 0
            }
            params2.width =
                if (open) Screen.dip2px(requireActivity(), 160f) else ViewGroup.LayoutParams.MATCH_PARENT
            params2.height =
                if (open) switchArrowHeight() else ViewGroup.LayoutParams.WRAP_CONTENT
            frIpc.layoutParams = params2

            // Each bringToFront puts its view on top, so the battery layout ends up above the
            // others.
            frIpc.bringToFront()
            binding.llLoading.bringToFront()
            binding.llKbsLayout.bringToFront()
            binding.llBatteryLteLayout.bringToFront()
            binding.nsVideo.setDragEnable(open)
        }
        binding.llArrowHp.visibility = if (open) View.VISIBLE else View.GONE
        // The toggle reads isArrowHp at click time, and arrowHp keeps that flag current.
        binding.llArrowHp.setOnClickListener { arrowHp(!isArrowHp) }
        // Opening starts with the screens shown. Closing calls arrowHp(true), which in landscape
        // hides the Hp video views.
        arrowHp(!open)
        resetRvCommon()

        // 限速处理
        showLteBuyUI()
        showIpcZoom()
    }

    /**隐藏箭头*/

    private fun arrowHp(hide: Boolean) {
        isArrowHp = hide
        binding.tvArrowHp.text =
            if (hide) getString(R.string.show_screen) else getString(R.string.hide_screen)
        Glide.with(binding.ivArrowHp.context)
            .load(if (hide) R.mipmap.ic_arrow_down else R.mipmap.ic_arrow_up).into(binding.ivArrowHp)


        // In portrait only the label and icon change, and the video views keep their visibility.
        if (requireActivity().isLandscape()) {
            binding.ipcVideoOneHp.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoTwoHp.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoThreeHp.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoFourHp.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoFiveHp.visibility = if (!hide) View.VISIBLE else View.GONE
            switchArrowHp()
            val llArrowHp = binding.llArrowHp
            val params = llArrowHp.layoutParams as FrameLayout.LayoutParams
            if (hide) {
                // The arrow bar goes to the top when the screens are hidden and to the bottom when
                // they are shown.
                params.gravity = Gravity.TOP
            } else {
                params.gravity = Gravity.BOTTOM
            }
            llArrowHp.layoutParams = params
        }
    }

    /**显示光控设置*/

    private fun showLightDialog() {
        // Without lightModeType the dialog is not shown.
        val set = getViewMode().lightModeType ?: return
        LightSettingDialog(requireContext()).apply {
            setLightMode(set.mode) // 默认显示模式
            setIsOpenDmLight(set.isOpenDimLight)
            setIsSupportDmLight(set.supportDimLight)
            setResultListener { mode, isOpenDmLight ->
                showLoading()
                getViewMode().setLightMode(mode, if (isOpenDmLight) 1 else 0)
                // Mode 1 sends a second setLightMode call with a fixed byte after the chosen mode.
                if (mode == 1) getViewMode().setLightMode(1, (-0x80).toByte())
            }
            setOnCheckChangeListener { _, isChecked ->
                getViewMode().setLightMode(set.mode, if (isChecked) (-0x7f).toByte() else (-0x80).toByte())
            }
        }.show()
    }

    private fun showLteBuyUI() {
        // 是否4g限速
        val value = getViewMode().limit4gStateLiveData.value ?: return
        binding.iLteLaggingLayout.root.visibility = if (value) View.VISIBLE else View.GONE
        binding.iLteLaggingLayout.root.bringToFront()
    }

    /** 录像时间显示*/

    private fun resetRecordTimeUI() {
        val recordVideoParams =
            binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        // Landscape puts the label centred 50dp below the top. Portrait puts it 20dp from the
        // start and 44dp above the bottom.
        if (requireActivity().isLandscape()) {
            recordVideoParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            recordVideoParams.topMargin = Screen.dip2px(requireContext(), 50f)
            recordVideoParams.bottomMargin = Screen.dip2px(requireContext(), 0f)
            recordVideoParams.leftMargin = Screen.dip2px(requireContext(), 0f)
        } else {
            recordVideoParams.gravity = Gravity.START or Gravity.BOTTOM
            recordVideoParams.topMargin = Screen.dip2px(requireContext(), 0f)
            recordVideoParams.bottomMargin = Screen.dip2px(requireContext(), 44f)
            recordVideoParams.leftMargin = Screen.dip2px(requireContext(), 20f)
        }
        binding.tvRecordVideo.layoutParams = recordVideoParams
        binding.tvRecordVideo.bringToFront()
    }


    private fun initIpcScaleUI() {
        bindIpcScale(binding.iScale, binding.ipcVideoOne)
        bindIpcScale(binding.iScaleHp, binding.ipcVideoOneHp)
        // iScale and iScaleBig both drive ipcVideoOne, so they change the same scale.
        bindIpcScale(binding.iScaleBig, binding.ipcVideoOne)
        showIpcScale(!DeviceUtil.isLongShorFocal(getViewMode().deviceInfo.devType))
    }

    private fun bindIpcScale(scaleLayout: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        with(scaleLayout) {
            ivZoomAdd.setOnClickListener { ipc.addScale() }
            ivZoomCut.setOnClickListener { ipc.cutScale() }
            ivZoomReset.setOnClickListener { ipc.resetScale() }
            ipc.viewTreeObserver.addOnGlobalLayoutListener {
                // Above 5x the reset button replaces the text label. This test must match the one
                // in the scale listener below.
                if (ipc.currScale > 5f) {
                    ivZoomReset.visibility = View.VISIBLE
                    tvZoom.visibility = View.GONE
                } else {
                    ivZoomReset.visibility = View.GONE
                    tvZoom.visibility = View.VISIBLE
                    tvZoom.text = "${ipc.currScale.slicing()}x"
                }
            }
            ipc.setOnScaleListener {
                if (it > 5f) {
                    ivZoomReset.visibility = View.VISIBLE
                    tvZoom.visibility = View.GONE
                } else {
                    ivZoomReset.visibility = View.GONE
                    tvZoom.visibility = View.VISIBLE
                    tvZoom.text = "${it.slicing()}x"
                }
            }
            ivZoomAdd.touchAddVideo(ipc)
            ivZoomCut.touchCutVideo(ipc)
        }

    }

    /**按住放大视频*/
    private fun View.touchAddVideo(ipcVideoPanel: IPCVideoViewPanel) {
        setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // add and cut share one timer. Cancelling first keeps a repeat press, or a
                    // press on the other button, from leaving a second countdown running.
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { countdownSecond: Long, _: Int -> ipcVideoPanel.addScaleAnimation() }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                -> touchZoomCountTime.cancel()
            }
            // Returning true claims the gesture, so the UP or CANCEL that stops the timer reaches
            // this listener.
            true
        }
    }

    /**按住缩小视频*/
    private fun View.touchCutVideo(ipcVideoPanel: IPCVideoViewPanel) {
        setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { countdownSecond: Long, _: Int -> ipcVideoPanel.cutScaleAnimation() }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                -> touchZoomCountTime.cancel()
            }
            true
        }
    }

    private fun showIpcScale(show: Boolean = true) {
        // This local shadows the field and never writes it back. Landscape turns 0 into 99 and
        // portrait forces 0, so iScale can show only in portrait and iScaleHp only in landscape. A
        // landscape value other than 0 or 99 shows neither.
        var currPtzIpc = currPtzIpc
        if (requireActivity().isLandscape()) {
            if (currPtzIpc == 0) {
                currPtzIpc = 99
            }
        } else {
            currPtzIpc = 0
        }
        val isShowZoom =
            show && !DeviceUtil.isLongShorFocal(getViewMode().deviceInfo.devType) && zoomInfo == null
        binding.iScale.root.visibility = if (currPtzIpc == 0 && isShowZoom) View.VISIBLE else View.GONE
        binding.iScaleHp.root.visibility = if (currPtzIpc == 99 && isShowZoom) View.VISIBLE else View.GONE
        ipcScaleLp()
        showIpcZoom()
    }

}
