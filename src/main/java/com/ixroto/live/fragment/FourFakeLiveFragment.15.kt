package com.ixroto.live.fragment

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.slicing
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.dialog.LightSettingDialog
import com.sdk.media.IPCVideoViewPanel

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {
    private var isArrowHp = false

    private fun openHpMode(open: Boolean) {
        binding.flPtzLayout.visibility = View.GONE
        binding.frVideoContainerLayout.layoutParams =
            (binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams).apply {
                width = LinearLayout.LayoutParams.MATCH_PARENT
                height = if (open) LinearLayout.LayoutParams.MATCH_PARENT
                else LinearLayout.LayoutParams.WRAP_CONTENT
            }
        binding.videoPanel.layoutParams = (binding.videoPanel.layoutParams as FrameLayout.LayoutParams).apply {
            width = LinearLayout.LayoutParams.MATCH_PARENT
            height = if (!open) LinearLayout.LayoutParams.WRAP_CONTENT
            else LinearLayout.LayoutParams.MATCH_PARENT
            gravity = Gravity.NO_GRAVITY
            topMargin = 0
            leftMargin = 0
            rightMargin = 0
            bottomMargin = 0
            binding.videoPanel.setPadding(0, 0, 0, 0)
        }
        // Double-tap scaling stays off in both states, not only when open.
        binding.ipcVideoOne.setEnableDoubleScale(false)
        binding.ipcVideoTwo.setEnableDoubleScale(false)
        binding.ipcVideoThree.setEnableDoubleScale(false)
        binding.ipcVideoFour.setEnableDoubleScale(false)

        binding.llTab.visibility = if (open) View.GONE else View.VISIBLE
        // The single video panel is shown only in open mode in landscape. In every other case it
        // is gone.
        binding.videoPanel.visibility =
            if (open) if (requireActivity().isLandscape()) View.VISIBLE else View.GONE else View.GONE
        binding.videoPanel.bringToFront()

        // Posted so the block runs after the visibility change below has been laid out, which is
        // when llArrowHp.height can be read for the height sum.
        binding.llArrowHp.post {
            //处理抬起和关闭 这里已经是最新的UI
            binding.frIpc.layoutParams = (binding.frIpc.layoutParams as FrameLayout.LayoutParams)
                .apply {
                    if (open) {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                        rightMargin = Screen.dip2px(requireActivity(), 20f)
                    } else {
                        gravity = Gravity.NO_GRAVITY
                        rightMargin = 0
                    }
                    width = if (open) {
                        Screen.dip2px(requireActivity(), 160f)
                    } else {
                        FrameLayout.LayoutParams.MATCH_PARENT
                    }
                    // When open the container is 160dp wide and as tall as 3.6 tiles of 16:9 video
                    // plus the arrow bar. At density 2 that is 320px wide, 180px per tile, 648px
                    // plus llArrowHp.height.
                    height = if (open) {
                        val ipcHeight = Screen.dip2px(requireActivity(), 160f) * 9 / 16
                        (ipcHeight * 3.6f).toInt() + binding.llArrowHp.height
                    } else {
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    }
                }
            binding.frIpc.bringToFront()
            binding.llLoading.bringToFront()
            binding.llKbsLayout.bringToFront()
            binding.llBatteryLteLayout.bringToFront()
            binding.nsVideo.setDragEnable(open)
        }
        binding.llArrowHp.visibility = if (open) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.llArrowHp.setOnClickListener {
            // arrowHp updates isArrowHp before showIpcScale reads it, so the zoom controls follow
            // the new hidden state.
            arrowHp(!isArrowHp)
            showIpcScale(isArrowHp)
        }
        // Opening starts with the tiles shown, and closing sets the hidden state. In landscape
        // that hidden state also hides all four ipc views.
        arrowHp(!open)
        resetRvCommon()
        showLteBuyUI()
    }

    private fun arrowHp(hide: Boolean) {
        this.isArrowHp = hide
        binding.tvArrowHp.text = getString(
            if (hide) {
                R.string.show_screen
            } else {
                R.string.hide_screen
            }
        )
        Glide.with(binding.ivArrowHp.context)
            .load(if (hide) R.mipmap.ic_arrow_down else R.mipmap.ic_arrow_up)
            .into(binding.ivArrowHp)

        // Portrait changes only the label and icon. Tile visibility and the arrow bar's gravity
        // change only in landscape.
        if (requireActivity().isLandscape()) {
            binding.ipcVideoOne.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoTwo.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoThree.visibility = if (hide) View.GONE else View.VISIBLE
            binding.ipcVideoFour.visibility = if (hide) View.GONE else View.VISIBLE
            binding.llArrowHp.layoutParams = (binding.llArrowHp.layoutParams as FrameLayout.LayoutParams).apply {
                if (hide) {
                    gravity = Gravity.TOP
                } else {
                    gravity = Gravity.BOTTOM
                }
            }
        }
    }

    /**
     * 打开灯光设置弹框
     */
    private fun showLightDialog() {
        val lightMode = viewMode.lightModeType
        // Without light mode info from the device, no dialog is shown.
        if (lightMode == null) {
            return
        }
        val dialog = LightSettingDialog(requireContext())
        dialog.setLightMode(lightMode.mode.toInt())
        dialog.setIsOpenDmLight(lightMode.isOpenDimLight)
        dialog.setIsSupportDmLight(lightMode.supportDimLight)
        dialog.setResultListener { currentMode, isOpenDmLight ->
            //保存
            showLoading()
            viewMode.setLightMode(currentMode, if (isOpenDmLight) 1.toByte() else 0.toByte())
            // Mode 1 sends a second call with -128 right after the save call.
            if (currentMode == 1) {
                viewMode.setLightMode(1, -128)
            }
        }
        // Always sends the mode captured when the dialog opened, not the one currently picked,
        // with -127 when checked and -128 when not.
        dialog.setOnCheckChangeListener { fastBtn, isChecked ->
            //模式改变
            viewMode.setLightMode(
                lightMode.mode.toInt(), if (isChecked) {
                    (-127).toByte()
                } else {
                    -128
                }
            )
        }
        dialog.show()
    }

    private fun showLteBuyUI() {
        // While the 4G limit state is still null, the banner is left as it is.
        viewMode.limit4gStateLiveData.value?.let {
            binding.iLteLaggingLayout.root.visibility = if (it) View.VISIBLE else View.GONE
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }

    /**
     * 录制时间位置
     * 横屏 -> 顶部居中
     * 竖屏 -> 左下角
     */
    private fun resetRecordTimeUI() {
        with(binding.tvRecordVideo) {
            layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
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
        }
        binding.tvRecordVideo.bringToFront()
    }

    private fun initIpcScaleUI() {
        bindIpcScale(binding.iScale, binding.ipcVideoOne)
        bindIpcScale(binding.iScale2, binding.ipcVideoTwo)
        bindIpcScale(binding.iScale3, binding.ipcVideoThree)
        bindIpcScale(binding.iScale4, binding.ipcVideoFour)
        bindIpcScale(binding.iScale5, binding.videoPanel)
        //设备是长短焦不展示，其他设备都展示
        showIpcScale(!DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType))
    }

    private fun bindIpcScale(view: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        view.ivZoomAdd.setOnClickListener {
            ipc.addScale()
        }
        view.ivZoomCut.setOnClickListener {
            ipc.cutScale()
        }
        view.ivZoomReset.setOnClickListener {
            ipc.resetScale()
        }
        ipc.viewTreeObserver.addOnGlobalLayoutListener {
            // Above 5x the reset button replaces the zoom text. The layout listener covers the
            // first layout and later relayouts, while the scale listener below covers scale
            // changes.
            if (ipc.currScale > 5f) {
                view.ivZoomReset.visibility = View.VISIBLE
                view.tvZoom.visibility = View.GONE
            } else {
                view.ivZoomReset.visibility = View.GONE
                view.tvZoom.visibility = View.VISIBLE
                view.tvZoom.text = "${ipc.currScale.slicing()}x"
            }
        }
        ipc.setOnScaleListener {
            if (it > 5f) {
                view.ivZoomReset.visibility = View.VISIBLE
                view.tvZoom.visibility = View.GONE
            } else {
                view.ivZoomReset.visibility = View.GONE
                view.tvZoom.visibility = View.VISIBLE
                view.tvZoom.text = "${it.slicing()}x"
            }
        }
        view.ivZoomAdd.touchAddVideo(ipc)
        view.ivZoomCut.touchCutVideo(ipc)
    }
}
