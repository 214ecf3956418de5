package com.ixroto.live.fragment

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.slicing
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.dialog.LightSettingDialog
import com.sdk.media.IPCVideoViewPanel

class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    private var isArrowHp = false
    private fun arrowHp(isHp: Boolean) {
        isArrowHp = isHp
        binding.tvArrowHp.text =
            getString(if (isHp) com.miterel.aisee.res.R.string.show_screen else com.miterel.aisee.res.R.string.hide_screen)
        binding.ivArrowHp.run {
            Glide.with(context)
                .load(if (isHp) com.miterel.aisee.res.R.mipmap.ic_arrow_down else com.miterel.aisee.res.R.mipmap.ic_arrow_up)
                .into(this)
        }
        // Only landscape hides the six small panels and moves the arrow bar. Portrait changes just
        // the label and icon.
        if (requireActivity().isLandscape()) {
            binding.ipcVideoOne.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.ipcVideoTwo.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.ipcVideoThree.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.ipcVideoFour.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.ipcVideoFive.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.ipcVideoSix.visibility = if (isHp) View.GONE else View.VISIBLE
            binding.llArrowHp.run {
                // The same params object is edited and reassigned, so setting layoutParams again
                // makes the view lay out with the new gravity.
                val lp = layoutParams as FrameLayout.LayoutParams
                if (isHp) {
                    lp.gravity = Gravity.TOP
                } else {
                    lp.gravity = Gravity.BOTTOM
                }
                layoutParams = lp
            }
        }
    }

    private fun showLightDialog() {
        // With no light data yet, no dialog opens.
        viewMode.lightModeType?.let { data ->
            LightSettingDialog(requireContext()).run {
                setLightMode(data.mode)
                setIsOpenDmLight(data.isOpenDimLight)
                setIsSupportDmLight(data.supportDimLight)
                setResultListener { mode, isOpenDimLight ->
                    showLoading()
                    // The second argument is 0x01 when dim light is on and 0x00 when off.
                    viewMode.setLightMode(mode, if (isOpenDimLight) 0x01.toByte() else 0x00.toByte())
                    // Mode 1 sends a second command, with 0x80, after the first one.
                    if (mode == 1) {
                        viewMode.setLightMode(1, 0x80.toByte())
                    }
                }
                // Toggling the switch resends the dialog's starting mode, with 0x81 when checked
                // and 0x80 when not.
                setOnCheckChangeListener { _, isCheck ->
                    viewMode.setLightMode(
                        data.mode,
                        if (isCheck) 0x81.toByte() else 0x80.toByte()
                    )
                }
                show()
            }
        }
    }

    private fun showLteBuyUI() {
        // A null state leaves the overlay as it is. bringToFront keeps it drawn above the video
        // panels.
        viewMode.limit4gStateLiveData.value?.let {
            binding.iLteLaggingLayout.root.visibility = if (it) View.VISIBLE else View.GONE
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }

    private fun resetRecordTimeUI() {
        binding.tvRecordVideo.run {
            val lp = layoutParams as FrameLayout.LayoutParams

            // Every margin is set in both branches because lp is reused. A margin from the other
            // orientation would otherwise stay, such as the 44dp bottom margin in landscape.
            if (requireActivity().isLandscape()) {
                lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                lp.topMargin = Screen.dip2px(requireContext(), 50f)
                lp.bottomMargin = Screen.dip2px(requireContext(), 0f)
                lp.leftMargin = Screen.dip2px(requireContext(), 0f)
            } else {
                lp.gravity = Gravity.BOTTOM or Gravity.START
                lp.topMargin = Screen.dip2px(requireContext(), 0f)
                lp.bottomMargin = Screen.dip2px(requireContext(), 44f)
                lp.leftMargin = Screen.dip2px(requireContext(), 20f)
            }
            layoutParams = lp
            bringToFront()
        }
    }


    /////////////////////////////////////////////////////////////////
    private fun initIpcScaleUI() {
        bindIpcScale(binding.iScale, binding.ipcVideoOne)
        bindIpcScale(binding.iScale2, binding.ipcVideoTwo)
        bindIpcScale(binding.iScale3, binding.ipcVideoThree)
        bindIpcScale(binding.iScale4, binding.ipcVideoFour)
        bindIpcScale(binding.iScale5, binding.ipcVideoFive)
        bindIpcScale(binding.iScale6, binding.ipcVideoSix)
        bindIpcScale(binding.iScaleBig, binding.videoPanel)
        var showScale = true
        // Long/short focal device types never show the zoom bar.
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            showScale = false
        }
        showIpcScale(showScale)
    }

    private fun bindIpcScale(scale: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        scale.apply {

            ivZoomAdd.setOnClickListener {
                ipc.addScale()
            }
            ivZoomCut.setOnClickListener {
                ipc.cutScale()
            }
            ivZoomReset.setOnClickListener {
                ipc.resetScale()
            }
            // This runs on every layout pass, so the label follows currScale even when no scale
            // callback has fired. It uses the same 5x threshold as the listener below.
            ipc.viewTreeObserver.addOnGlobalLayoutListener {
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
                // Above 5x the reset button replaces the zoom text. At 5x or below, the text shows
                // the scale with an "x" suffix.
                if (it > 5f) {
                    ivZoomReset.visibility = View.VISIBLE
                    tvZoom.visibility = View.GONE
                } else {
                    ivZoomReset.visibility = View.GONE
                    tvZoom.visibility = View.VISIBLE
                    tvZoom.text = "${it.slicing()}x"
                }
            }

            touchAddVideo(ivZoomAdd, ipc)
            touchCutVideo(ivZoomCut, ipc)
        }
    }

    private fun touchAddVideo(target: View, ipcVideoPanel: IPCVideoViewPanel) {
        target.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // All zoom buttons share one timer. Cancelling before re-registering stops any
                    // earlier press from still driving its panel.
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ ->
                        ipcVideoPanel.addScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }
                // Lifting or cancelling the touch stops the repeated zoom animation.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> touchZoomCountTime.cancel()
            }
            // Returning true consumes the whole gesture, so this view receives the later UP and
            // CANCEL events.
            true
        }
    }

    private fun touchCutVideo(target: View, ipcVideoPanel: IPCVideoViewPanel) {
        target.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    touchZoomCountTime.call { _, _ ->
                        ipcVideoPanel.cutScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> touchZoomCountTime.cancel()
            }
            true
        }
    }

    private var spBigCameraIndex = 0
    private fun showIpcScale(show: Boolean = true) {
        var index = spBigCameraIndex
        if (requireActivity().isLandscape()) {
            // Landscape forces index 99, the only value that lets the big panel's zoom bar show.
            index = 99
        }
        var showScale = show
        // Checked again here, so a caller passing true still gets no bar on long/short focal
        // devices.
        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            showScale = false
        }

        // Every per-camera zoom bar is hidden. At most the big panel's bar stays visible.
        binding.iScale.root.visibility = View.GONE
        binding.iScale2.root.visibility = View.GONE
        binding.iScale3.root.visibility = View.GONE
        binding.iScale4.root.visibility = View.GONE
        binding.iScale5.root.visibility = View.GONE
        binding.iScale6.root.visibility = View.GONE
        binding.iScaleBig.root.visibility = if (index == 99) {
            if (showScale) View.VISIBLE else View.GONE
        } else View.GONE
        ipcScaleLp()
    }

}
