package com.ixroto.live.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen

class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    private var lastHpScaleNum = 1f

    /**
     * 初始化视频质量监听
     */
    private fun initVideoQualityView() {
        // 视频质量设置
        fun onClick(v: View){
            showVideoQualityPopup(v)
        }

        // Both the portrait and landscape quality labels open the same popup, anchored to
        // whichever view was clicked.
        binding.tvVideoQuality.setOnClickListener { onClick(it) }
        binding.tvHpVideoQuality.setOnClickListener { onClick(it) }
    }


    /**
     * 设置对讲布局的 topMargin
     */
    private fun View.talkMarginTop() {
        // The cast throws ClassCastException unless the receiver's parent is a RelativeLayout.
        val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
        // 如果是横屏，上面的 margin 是 10dp
        layoutParams.topMargin = Screen.dip2px(requireActivity(), if (requireActivity().isLandscape()) 10f else 54f)
        this.layoutParams = layoutParams

    }

    /**
     * 横屏下铺满父布局的 UI
     */
    private fun View.hpUI() {
        // The receiver must sit in a FrameLayout, otherwise the cast throws.
        val layoutParams = this.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.NO_GRAVITY
        layoutParams.topMargin = 0
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.bottomMargin = 0
        this.setPadding(0, 0, 0, 0)
        this.layoutParams = layoutParams

        resetRecordTimeUI()
    }


    /**
     * 竖屏 界面
     */
    private fun portraitView() {
        openHpMode(false)

        val width = Screen.getWindowSize(requireContext()).width
        val height = width * 9 / 16f // 16:9 比例下的高度

        // 大屏
        var layoutParams = binding.ipcVideoOne.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.topMargin = 0
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0
        layoutParams.gravity = 0
        binding.ipcVideoOne.layoutParams = layoutParams

        // 第一个小屏
        val smallWidth = width / 2
        layoutParams = binding.ipcVideoTwo.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = smallWidth
        // smallWidth uses integer division, so an odd width drops one pixel: 1081 gives 540. 540 *
        // 9 / 16 = 303.75, truncated to 303.
        layoutParams.height = (smallWidth * 9 / 16f).toInt()
        // Worked example: a 1080 px wide window gives height 607.5, so the first row of small
        // screens starts at 607 px, just below the 16:9 big screen.
        layoutParams.topMargin = height.toInt()
        layoutParams.gravity = Gravity.LEFT
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0
        binding.ipcVideoTwo.layoutParams = layoutParams

        // 第二个小屏
        layoutParams = binding.ipcVideoThree.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = smallWidth
        layoutParams.height = (smallWidth * 9 / 16f).toInt()
        layoutParams.topMargin = height .toInt()
        layoutParams.gravity = Gravity.RIGHT
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0
        binding.ipcVideoThree.layoutParams = layoutParams

        // 第三个小屏
        layoutParams = binding.ipcVideoFour.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = smallWidth
        layoutParams.height = (smallWidth * 9 / 16f).toInt()
        // This reads the height assigned just above (303 px for a 540 px small width), so it must
        // stay after that assignment. The second row starts at 607 + 303 = 910 px.
        layoutParams.topMargin = height.toInt() + layoutParams.height
        // Saved so the fifth view shares the same top and both views in the second row line up.
        val fourTop = layoutParams.topMargin
        layoutParams.gravity = Gravity.LEFT
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0
        binding.ipcVideoFour.layoutParams = layoutParams

        // 第四个小屏
        layoutParams = binding.ipcVideoFive.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = smallWidth
        layoutParams.height = (smallWidth * 9 / 16f).toInt()
        layoutParams.topMargin = fourTop
        layoutParams.gravity = Gravity.RIGHT
        layoutParams.leftMargin = 0
        layoutParams.bottomMargin = 0
        binding.ipcVideoFive.layoutParams = layoutParams

        // 录制按钮
        layoutParams = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.BOTTOM or Gravity.LEFT
        layoutParams.topMargin = 0
        layoutParams.bottomMargin = Screen.dip2px(requireContext(), 44f)
        layoutParams.leftMargin = Screen.dip2px(requireContext(), 15f)
        binding.tvRecordVideo.layoutParams = layoutParams
        // 录制要在最上层
        binding.tvRecordVideo.bringToFront()

        layoutParams = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.marginEnd = 0
        layoutParams.topMargin = 0
        layoutParams.gravity = Gravity.NO_GRAVITY
        binding.iLteLaggingLayout.root.layoutParams = layoutParams

        // 灯光按钮显示并放在最上层
        binding.ivLight.visibility = View.VISIBLE
        binding.ivLight.bringToFront()
        binding.rlHpPtzLayout.visibility = View.GONE

        binding.llHpRightLayout.visibility = View.GONE

        binding.llHpLeftLayout.visibility = View.GONE

        binding.llHpCenterLayout.visibility = View.GONE

        binding.llKbsLayout.visibility = View.VISIBLE
        binding.llKbsLayout.bringToFront()

        binding.llBatteryLteLayout.visibility = View.VISIBLE
        binding.llBatteryLteLayout.bringToFront()

        binding.ipcVideoOne.visibility = View.VISIBLE
        binding.ipcVideoTwo.visibility = View.VISIBLE
        binding.ipcVideoThree.visibility = View.VISIBLE
        binding.ipcVideoFour.visibility = View.VISIBLE
        binding.ipcVideoFive.visibility = View.VISIBLE

        binding.rlLavTalk.visibility = View.GONE

        binding.llHpVideoQuality.visibility = View.GONE

        binding.ivRight.visibility = View.VISIBLE
        // bringToFront calls stack in call order, so the arrow layout, raised last, ends up above
        // the others raised earlier.
        binding.llArrowHp.bringToFront()

        resetRecordTimeUI()

        showIpcScale(true)

        // Resets the zoom to 1 on both the portrait and landscape video views, so a zoom from
        // landscape does not carry over.
        lastHpScaleNum = 1f
        binding.ipcVideoOne.ipcScale = lastHpScaleNum
        binding.ipcVideoOneHp.ipcScale = lastHpScaleNum

        threePortraitView()

        binding.tvHpKbs.visibility = View.GONE
        binding.ivHpBattery.visibility = View.GONE
        binding.tvHpLte.visibility = View.GONE

        // This is only ever set to visible here. For a device that is not 4G, the view keeps
        // whatever visibility it had before.
        if (viewMode.deviceInfo.iS4g)
            binding.tvLte.visibility = View.VISIBLE

        binding.ivHpBattery.visibility = View.GONE

        // 低功耗设备显示电量
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType))
            binding.ivBattery.visibility = View.VISIBLE

        binding.iScaleBig.root.visibility = View.GONE

        ipcClickEvent(0,true)
    }
}
