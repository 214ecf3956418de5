package com.ixroto.live.fragment

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {

    companion object

    /**是否为五分屏*/
    private var isFiveMode: Boolean = false

    /**在五画面下面 点击 查看三画面是否扩展修改*/
    private var isThreeExpandMode: Boolean = false

    /**固定三画面*/
    private fun switchToThreeMode(hpThreeMode: Boolean) {

        // Always starts collapsed, so the first tap on llThree expands.
        isThreeExpandMode = false

        switchToFiveLive(false,hpThreeMode)

        binding.llThree.setOnClickListener {
            isThreeExpandMode = !isThreeExpandMode
            // Collapsing passes false, which falls back to the four-small layout.
            switchToFiveLive(false,isThreeExpandMode)

            binding.iScale.root.visibility = if (isThreeExpandMode) View.VISIBLE else View.GONE
            binding.iScale2.root.visibility = if (isThreeExpandMode) View.VISIBLE else View.GONE
            binding.iScale3.root.visibility = if (isThreeExpandMode) View.VISIBLE else View.GONE
            binding.iScale4.root.visibility = if (isThreeExpandMode) View.VISIBLE else View.GONE

        }
    }

    private fun switchToFiveLive(fiveMode: Boolean, isHpThreeStyle: Boolean = false) {
        isFiveMode = fiveMode

        if (!isFiveMode && isHpThreeStyle) {
            spThreeStyle(binding.ipcVideoOne, 0)
            spThreeStyle(binding.ipcVideoTwo, 1)
            spThreeStyle(binding.ipcVideoThree, 2)
            spThreeStyle(binding.ipcVideoFour, 3)
        } else {
            spFourSmallMode()
        }

        LogUtils.e("---kkk threeViewSetting 111 ${isFiveMode} ${isHpThreeStyle} ${binding.llThree.visibility == View.VISIBLE}")
        threeViewSetting()
        resetRvCommon()
    }

    /*
     * 全屏宽、16:9 高，按 index 竖向排列
     * */
    private fun spThreeStyle(thisSpThreeStyle: View, index: Int) {

        val windowSize = Screen.getWindowSize(requireContext())

        val smallWith = windowSize.width

        val layoutParams = thisSpThreeStyle.layoutParams as FrameLayout.LayoutParams

        layoutParams.width = smallWith

        // Keeps a 16:9 height at full window width, e.g. 1080 wide gives 1080 * 9 / 16 = 607.5,
        // truncated to 607.
        layoutParams.height = (smallWith * 9 / 16f).toInt()

        // Stacks the views vertically by index, e.g. index 3 with height 607 starts at 1821.
        layoutParams.topMargin = layoutParams.height * index


        // Clears gravity and margins left by the four-small layout so only topMargin positions the
        // view.
        layoutParams.gravity = Gravity.START
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0

        thisSpThreeStyle.layoutParams = layoutParams

    }

    private fun threeViewSetting() {

        if (isThreeExpandMode) {
            binding.tvThree.text = getString(R.string.close_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_retract)
        } else {
            binding.tvThree.text = getString(R.string.expend_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_expand)
        }

        // The toggle is shown only outside five mode, in portrait, while llKbsLayout is visible
        // and the device type matches.
        binding.llThree.visibility = if (!isFiveMode && (((binding.llKbsLayout.visibility == View.VISIBLE &&
                        !isLandscape(requireActivity())) && DeviceUtil.isXc003FakeFour(viewMode.deviceInfo.devType)))) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Scrolling is allowed only while expanded, since the stacked views can exceed the screen.
        binding.qnScrollView.canScroll(isThreeExpandMode)
        binding.flPtzLayout.visibility = View.GONE

        LogUtils.e("---kkk threeViewSetting ${isFiveMode} ${binding.flVideoQuality.visibility == View.VISIBLE} ")

    }

    /**
     * 切换全屏
     * */
    private fun switchLandscapeView() {
        isThreeExpandMode = false
        binding.llThree.visibility = View.GONE
        binding.llBottomMenuLayout.visibility = View.GONE
    }

    /**
     * xc003只在竖屏四分屏模式下显示
     * 切换竖屏
     * */
    private fun threePortraitView() {
        switchLiveUI(false)
        binding.llBottomMenuLayout.visibility = View.VISIBLE

    }
    /**=========================  下面是小的云台  ======================================================================*/

    private fun threeSmallPtz(open: Boolean) {

        binding.rlBasePtz.visibility = if (isFiveMode || !isThreeExpandMode) View.GONE else View.VISIBLE

        // Each tap flips the state held in ivPtz.isSelected.
        binding.rlBasePtz.setOnClickListener {
            threeSmallPtz(!binding.ivPtz.isSelected)

        }

        binding.ivPtz.isSelected = open
        binding.tvPtz.isSelected = open
        // The small PTZ panel can open only in expanded, non-five mode.
        binding.rlPtzSmall.visibility = if (open && !isFiveMode && isThreeExpandMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.rlPtzSmall.bringToFront()

        // Re-attaches the touch listeners each time; setOnTouchListener replaces any earlier one.
        smallPtzInit()
    }

    private fun smallPtzInit() {
        binding.run {
            ptzAction(ivPtzUpSmall, 1, R.mipmap.ic_ptz_up)
            ptzAction(ivPtzDownSmall, 2, R.mipmap.ic_ptz_down)
            ptzAction(ivPtzLeftSmall, 3, R.mipmap.ic_ptz_left)
            ptzAction(ivPtzRightSmall, 6, R.mipmap.ic_ptz_right)
        }
    }

    private fun enableSmallPtz(enabled: Boolean) {
        binding.run {
            ivPtzUpSmall.isEnabled = enabled
            ivPtzDownSmall.isEnabled = enabled
            ivPtzLeftSmall.isEnabled = enabled
            ivPtzRightSmall.isEnabled = enabled
            ivPtzBgSmall.isEnabled = enabled
        }
    }

    private fun ptzAction(thisPtzAction: ImageView, ptz: Byte, res: Int) {
        thisPtzAction.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(ptz)
                    thisPtzAction.setImageResource(res)
                }
                // Release or cancel always sends 0 so the movement stops, and clears the pressed
                // image.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // 0 停止云台
                    viewMode.ptz(0)
                    thisPtzAction.setImageDrawable(null)
                }
            }
            // Returning true consumes the gesture; without it, after ACTION_DOWN the view would
            // not receive the later ACTION_UP or ACTION_CANCEL, and the stop command would never
            // be sent.
            return@setOnTouchListener true
        }
    }



    override fun isRegisterEvent(): Boolean {
        return true
    }

}
