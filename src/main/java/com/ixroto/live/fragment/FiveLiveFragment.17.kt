package com.ixroto.live.fragment

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen

class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    private var currPtzIpc = 0
    private var isThreeExpandMode = false
    private var isFiveMode = false

    private fun switchToFiveLive(mode: Boolean, hp: Boolean) {
        isFiveMode = mode
        val isThreeViewVisible = !(isFiveMode || isLandscape(requireActivity()))
        binding.llThree.visibility = if (isThreeViewVisible) View.VISIBLE else View.GONE
        val reverseRender = !isFiveMode
        val devType = getViewMode().deviceInfo.devType

        binding.ipcVideoTwo.renderMode = DeviceUtil.renderMode(devType, 1, false, reverseRender)
        binding.ipcVideoThree.renderMode = DeviceUtil.renderMode(devType, 2, false, reverseRender)
        binding.ipcVideoFour.renderMode = DeviceUtil.renderMode(devType, 3, false, reverseRender)

        binding.ipcVideoTwoHp.renderMode = DeviceUtil.renderMode(devType, 1, false, reverseRender)
        binding.ipcVideoThreeHp.renderMode = DeviceUtil.renderMode(devType, 2, false, reverseRender)
        binding.ipcVideoFourHp.renderMode = DeviceUtil.renderMode(devType, 3, false, reverseRender)

        val wSize = Screen.getWindowSize(requireContext())
        // Height of a full-width 16:9 tile, and the top margin of the first secondary view. For a
        // width of 1080 this is 607.5, used as 607.
        val baseHao = wSize.width * 9f / 16f
        // The width is halved in integer arithmetic before scaling. For 1080 this gives 540 * 9 /
        // 16 = 303.75 in five-view mode, or baseHao otherwise.
        val targetView: Number = (if (isFiveMode) (wSize.width / 2) * 9f / 16f else baseHao)
        val targetWidth: Number = (if (isFiveMode) wSize.width / 2 else wSize.width)
        // In five-view mode the second row starts right under the main tile. Otherwise it starts
        // one full tile lower, at 1215 for a width of 1080.
        val targetViewTop: Number = (if (isFiveMode) baseHao else baseHao * 2)
        // Five-view mode or the hp three-view style
        if (isFiveMode or hp) {
            binding.ipcVideoTwo.apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.width = targetWidth.toInt()
                lp.height = targetView.toInt()
                lp.topMargin = baseHao.toInt()
                lp.gravity = Gravity.START
                lp.leftMargin = 0
                lp.bottomMargin = 0
                this.layoutParams = lp
            }
            binding.ipcVideoThree.apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.width = targetWidth.toInt()
                lp.height = targetView.toInt()
                lp.topMargin = targetViewTop.toInt()
                lp.gravity = Gravity.END
                lp.leftMargin = 0
                lp.bottomMargin = 0
                this.layoutParams = lp
            }
            // four
            if (isFiveMode) {
                binding.ipcVideoFour.apply {
                    val lp = layoutParams as FrameLayout.LayoutParams
                    lp.width = wSize.width / 2
                    lp.height = targetView.toInt()
                    // Sits under ipcVideoTwo in the left column. For 1080 this is 607 + 303 = 910,
                    // which is also where ipcVideoFive is placed.
                    lp.topMargin = baseHao.toInt() + targetView.toInt()
                    lp.gravity = Gravity.START
                    lp.leftMargin = 0
                    lp.bottomMargin = 0
                    this.layoutParams = lp
                }
            } else {
                binding.ipcVideoFour.apply {
                    val lp = layoutParams as FrameLayout.LayoutParams
                    // Same slot as ipcVideoThree. The two views overlap, and ipcVideoThree is made
                    // transparent outside five-view mode.
                    lp.width = targetWidth.toInt()
                    lp.height = targetView.toInt()
                    lp.topMargin = targetViewTop.toInt()
                    lp.gravity = Gravity.END
                    lp.leftMargin = 0
                    lp.bottomMargin = 0
                    this.layoutParams = lp
                }
            }
        } else {
            binding.ipcVideoTwo.apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.width = (wSize.width / 2)
                // Pure integer math, so the result truncates. For 1080: 540 * 9 / 16 = 303.
                lp.height = (wSize.width / 2) * 9 / 16
                lp.topMargin = baseHao.toInt()
                lp.gravity = Gravity.START
                lp.leftMargin = 0
                lp.bottomMargin = 0
                this.layoutParams = lp
            }
            binding.ipcVideoThree.apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.width = (wSize.width / 2)
                lp.height = (wSize.width / 2) * 9 / 16
                lp.topMargin = baseHao.toInt()
                lp.gravity = Gravity.END
                lp.leftMargin = 0
                lp.bottomMargin = 0
                this.layoutParams = lp
            }
            binding.ipcVideoFour.apply {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.width = (wSize.width / 2)
                lp.height = (wSize.width / 2) * 9 / 16
                lp.topMargin = baseHao.toInt()
                lp.gravity = Gravity.END
                lp.leftMargin = 0
                lp.bottomMargin = 0
                this.layoutParams = lp
            }
        }
        // Alpha rather than visibility, so the view keeps its layout while hidden.
        binding.ipcVideoThree.alpha = if (isFiveMode) 1f else 0f
        // Outside five-view mode ipcVideoFive shrinks to a 1px height at a 1px top margin and
        // becomes transparent, instead of being removed.
        val fiveLiveViewTopNum: Number = if (isFiveMode) {
            baseHao + targetView.toFloat()
        } else {
            1
        }
        val fiveLiveViewHeightNum: Number = if (isFiveMode) {
            targetView
        } else {
            1
        }
        binding.ipcVideoFive.let {
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = fiveLiveViewHeightNum.toInt()
            layoutParams.topMargin = fiveLiveViewTopNum.toInt()
            it.layoutParams = layoutParams
            it.alpha = if (isFiveMode) 1F else 0F
        }
        threeViewSetting()
        // The small PTZ panel stays open only if its toggle was selected and expand mode is still
        // on.
        threeSmallPtz(binding.ivPtz.isSelected && isThreeExpandMode)
        getCommonAdapter().refreshName(R.string.five_scenes, !isFiveMode)
        resetRvCommon()
        // Only views up to index 2 exist outside five-view mode
        if (!isFiveMode && currPtzIpc > 2) {
            ipcClickEvent(2, true)
        }
    }

    private fun threeViewSetting() {
        if (isThreeExpandMode) {
            binding.tvThree.text = getString(R.string.close_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_retract)
        } else {
            binding.tvThree.text = getString(R.string.expend_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_expand)
        }

        binding.llThree.visibility = if (isFiveMode || isLandscape(requireActivity())) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Scrolling is turned off in every mode.
        binding.qnScrollView.canScroll(false)

        binding.scBuy.root.visibility = if (isThreeExpandMode) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.llCommon.visibility = if (isThreeExpandMode) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun switchLandscapeView() {
        // Entering landscape always leaves three-view expand mode.
        isThreeExpandMode = false
        binding.ipcVideoFourHp.visibility = View.VISIBLE
        binding.ipcVideoThreeHp.visibility = if (isFiveMode) View.VISIBLE else View.GONE
        binding.ipcVideoFiveHp.visibility = if (!isFiveMode) View.GONE else View.VISIBLE
        binding.llThree.visibility = View.GONE
    }


    private fun threePortraitView() {
        switchLiveUI(false)
    }

    private fun switchArrowHp() {
        if (!isFiveMode) {
            binding.ipcVideoThreeHp.visibility = View.GONE
            binding.ipcVideoFiveHp.visibility = View.GONE
        }
    }

    private fun switchArrowHeight(): Int {
        val videoHeight = Screen.dip2px(requireActivity(), 160f) * 9 / 16
        val llArrowHeight = binding.llArrowHp.height
        // This equals the arrow bar height plus 3.6 (five-view) or 3.0 tile heights. With a
        // density of 3, dip2px(160) is 480, so videoHeight is 270 and 972 or 810 is added. A
        // view's height reads 0 before layout, which leaves just the tile part.
        return (videoHeight * (llArrowHeight / videoHeight
                .toFloat() + (if (isFiveMode) 3.6f else 3.0f))).toInt()
    }

    private fun threeSmallPtz(show: Boolean) {
        binding.apply {
            rlBasePtz.visibility = if (!isFiveMode && isThreeExpandMode) View.VISIBLE else View.GONE
            // The listener is set again on every call and toggles based on the current ivPtz
            // selection.
            rlBasePtz.setOnClickListener { threeSmallPtz(!binding.ivPtz.isSelected) }
            ivPtz.isSelected = show
            tvPtz.isSelected = show
            // The panel appears only in three-view expand mode and never in five-view mode,
            // whatever show is.
            rlPtzSmall.visibility = if (show && !isFiveMode && isThreeExpandMode) {
                View.VISIBLE
            } else {
                View.GONE
            }
            rlPtzSmall.bringToFront()
            // Rebinds the touch listeners each time, and each rebinding replaces the previous one.
            smallPtzInit()
        }
    }

    private fun smallPtzInit() {
        ptzAction(binding.ivPtzUpSmall, 1, R.mipmap.ic_ptz_up)
        ptzAction(binding.ivPtzDownSmall, 2, R.mipmap.ic_ptz_down)
        ptzAction(binding.ivPtzLeftSmall, 3, R.mipmap.ic_ptz_left)
        ptzAction(binding.ivPtzRightSmall, 6, R.mipmap.ic_ptz_right)
    }

    private fun enableSmallPtz(enable: Boolean) {
        binding.ivPtzUpSmall.isEnabled = enable
        binding.ivPtzDownSmall.isEnabled = enable
        binding.ivPtzLeftSmall.isEnabled = enable
        binding.ivPtzRightSmall.isEnabled = enable
        binding.ivPtzBgSmall.isEnabled = enable
    }

    private fun ptzAction(v: ImageView, ptz: Byte, iv: Int) {
        // Press sends the direction code and shows the pressed image. Release or cancel sends 0
        // and clears the image.
        v.setOnTouchListener { _, motion ->
            when (motion.action) {
                MotionEvent.ACTION_DOWN -> {
                    getViewMode().ptz(ptz)
                    v.setImageResource(iv)
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // Stop the PTZ movement
                    getViewMode().ptz(0)
                    v.setImageDrawable(null)
                }
            }
            // Consuming the whole gesture keeps the UP/CANCEL events coming here, so the stop
            // command is always sent.
            true
        }
    }

    private fun shotRealImageUI(): Boolean {
        binding.ivScreenShotShow4.visibility = if (isFiveMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.ivScreenShotShow5.visibility = if (!isFiveMode) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // True only when five-view mode is off.
        return !isFiveMode
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    companion object
}
