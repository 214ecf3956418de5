package com.ixroto.live.fragment

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.dialog.AutoAdjustDialog
import com.sdk.media.IPCVideoViewPanel

/**
 * Hosts three live video panels in one container and rearranges them between a stacked layout, a
 * one-large-two-small layout, and a full-screen hp layout.
 */
class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    // 0: three panels stacked, 1: one large panel with two halves below, 2: hp full-screen
    private var nowVideoPanelMode = 0

    /**
     * Stacked layout (mode 0): each panel spans the full width, and each panel's top margin is the
     * height of the panels above it.
     */
    private fun countThreeSpView() {
        binding.rlHpPtzLayout.isVisible = false
        binding.llHpCenterLayout.isVisible = false
        nowVideoPanelMode = 0
        threeViewSetting()
        binding.tvHpKbs.isVisible = false
        // The LTE and battery indicators exist in a normal and an hp copy, and only one copy shows
        // at a time. They are only switched for device types that have them.
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.isVisible = true
            binding.tvHpLte.isVisible = false
        }
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.isVisible = true
            binding.ivHpBattery.isVisible = false
        }
        binding.videoPanelOne.isVisible = true
        binding.videoPanelTwo.isVisible = true
        binding.videoPanelThree.isVisible = true
        var videoParams = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the container takes only the height its
        // panels need.
        videoParams.width = -1
        videoParams.height = -2
        binding.frVideoContainerLayout.layoutParams = videoParams
        openHpMode(false)

        var kbsParams = binding.llBatteryLteLayout.layoutParams as FrameLayout.LayoutParams
        kbsParams.topMargin = Screen.dip2px(requireContext(), 20F)

        var origin = Screen.getShowWindowSize(requireContext()).y
        // A 16:9 panel at full screen width, using integer division. For example, a width of 1080
        // gives 9720 / 16 = 607.
        var firstPanelHeight = Screen.getWindowSize(requireContext()).width * 9 / 16
        var panelParams = binding.videoPanelOne.layoutParams as FrameLayout.LayoutParams
        // All margins, gravity and padding are reset because the same LayoutParams objects are
        // reused by every mode, so values from an earlier mode would otherwise remain.
        panelParams.width = -1
        panelParams.height = -2
        panelParams.gravity = Gravity.NO_GRAVITY
        panelParams.topMargin = 0
        panelParams.leftMargin = 0
        panelParams.rightMargin = 0
        panelParams.bottomMargin = 0
        binding.videoPanelOne.layoutParams = panelParams

        var panelTwo = binding.videoPanelTwo.layoutParams as FrameLayout.LayoutParams
        panelTwo.width = -1
        panelTwo.height = -2
        // The offsets assume each panel is firstPanelHeight tall. With width 1080, panel two
        // starts at 607 and panel three starts at 1214.
        panelTwo.topMargin = firstPanelHeight
        panelTwo.leftMargin = 0
        panelTwo.rightMargin = 0
        panelTwo.bottomMargin = 0
        panelTwo.gravity = Gravity.NO_GRAVITY
        binding.videoPanelTwo.layoutParams = panelTwo

        var panelThree = binding.videoPanelThree.layoutParams as FrameLayout.LayoutParams
        panelThree.width = -1
        panelThree.height = -2
        panelThree.topMargin = firstPanelHeight * 2
        panelThree.leftMargin = 0
        panelThree.rightMargin = 0
        panelThree.bottomMargin = 0
        panelThree.gravity = Gravity.NO_GRAVITY
        binding.videoPanelThree.layoutParams = panelThree

        binding.videoPanelOne.setPadding(0, 0, 0, 0)
        binding.videoPanelTwo.setPadding(0, 0, 0, 0)
        binding.videoPanelThree.setPadding(0, 0, 0, 0)
        binding.videoPanelOne.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelTwo.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelThree.setBackgroundColor(requireContext().getColor(R.color.color_00000000))

        // Each bringToFront() moves the view to the top of the FrameLayout's drawing order, so the
        // last call ends up topmost.
        binding.llKbsLayout.bringToFront()
        binding.tvRecordVideo.bringToFront()
        binding.llLoading.bringToFront()
        binding.rlLavTalk.bringToFront()

        showIpcScale(binding.iScale.root.isVisible)
    }

    /**
     * Makes a panel fill its container with no margins or padding.
     */
    private fun hpUI(panel: IPCVideoViewPanel) {
        var panelParams = panel.layoutParams as FrameLayout.LayoutParams
        panelParams.width = -1
        panelParams.height = -1
        panelParams.gravity = Gravity.NO_GRAVITY
        panelParams.topMargin = 0
        panelParams.leftMargin = 0
        panelParams.rightMargin = 0
        panelParams.bottomMargin = 0
        panel.setPadding(0, 0, 0, 0)
        panel.layoutParams = panelParams
    }

    private fun countThreeHpView() {
        binding.rlHpPtzLayout.isVisible = true
        binding.llHpCenterLayout.isVisible = true

        nowVideoPanelMode = 2

        threeViewSetting()
        binding.tvHpKbs.isVisible = true
        binding.llKbsLayout.isVisible = false
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.isVisible = false
            binding.tvHpLte.isVisible = true
        }
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.isVisible = false
            binding.ivHpBattery.isVisible = true
        }
        binding.videoPanelOne.isVisible = true
        binding.videoPanelTwo.isVisible = true
        binding.videoPanelThree.isVisible = true

        var videoParams = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams
        videoParams.width = -1
        videoParams.height = -1
        binding.frVideoContainerLayout.layoutParams = videoParams

        // All three panels get the same full-size bounds and overlap, so the drawing order decides
        // what shows.
        hpUI(binding.videoPanelOne)
        hpUI(binding.videoPanelTwo)
        hpUI(binding.videoPanelThree)

        openHpMode(true)

        // In hp mode the hp controls are raised first, and the arrow overlay ends up on top.
        binding.llHpCenterLayout.bringToFront()
        binding.rlHpPtzLayout.bringToFront()
        binding.tvRecordVideo.bringToFront()
        binding.llLoading.bringToFront()
        binding.rlLavTalk.bringToFront()
        binding.llArrowHp.bringToFront()
        showIpcScale(binding.iScale.root.isVisible)
        showFlPtzLayout()
    }

    /**
     * Mode 1 uses one full-width 16:9 panel on top and two half-width panels side by side below
     * it.
     */
    private fun countOriginSpView() {
        //  原始布局
        binding.rlHpPtzLayout.isVisible = false
        binding.llHpCenterLayout.isVisible = false
        nowVideoPanelMode = 1
        threeViewSetting()
        binding.tvHpKbs.isVisible = false

        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.isVisible = true
            binding.tvHpLte.isVisible = false
        }
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.isVisible = true
            binding.ivHpBattery.isVisible = false
        }
        binding.videoPanelOne.isVisible = true
        binding.videoPanelTwo.isVisible = true
        binding.videoPanelThree.isVisible = true

        var videoParams = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams
        videoParams.width = -1
        videoParams.height = -2
        binding.frVideoContainerLayout.layoutParams = videoParams

        openHpMode(false)

        var kbsParams = binding.llBatteryLteLayout.layoutParams as FrameLayout.LayoutParams
        kbsParams.topMargin = Screen.dip2px(requireContext(), 20F)

        var panelParams = binding.videoPanelOne.layoutParams as FrameLayout.LayoutParams
        panelParams.width = -1
        panelParams.height = -2
        panelParams.leftMargin = 0
        panelParams.rightMargin = 0
        panelParams.bottomMargin = 0
        panelParams.topMargin = 0
        panelParams.gravity = Gravity.NO_GRAVITY
        binding.videoPanelOne.setPadding(0, 0, 0, 0)
        binding.videoPanelOne.layoutParams = panelParams


        val spHeight = Screen.getWindowSize(requireContext()).width * 9 / 16

        // Each half-width panel keeps 16:9. With width 1080 it is 540 wide and 4860 / 16 = 303
        // tall.
        val panelTwoWidth = Screen.getWindowSize(requireContext()).width / 2
        val panelTwoHeight = panelTwoWidth * 9 / 16

        var panelTwo = binding.videoPanelTwo.layoutParams as FrameLayout.LayoutParams
        panelTwo.width = panelTwoWidth
        panelTwo.height = panelTwoHeight
        // The two panels share the same top margin, and LEFT and RIGHT gravity place them next to
        // each other instead of overlapping.
        panelTwo.gravity = Gravity.LEFT
        panelTwo.topMargin = spHeight
        panelTwo.leftMargin = 0
        panelTwo.rightMargin = 0
        panelTwo.bottomMargin = 0
        binding.videoPanelTwo.layoutParams = panelTwo

        var panelThree = binding.videoPanelThree.layoutParams as FrameLayout.LayoutParams
        panelThree.width = panelTwoWidth
        panelThree.height = panelTwoHeight
        panelThree.gravity = Gravity.RIGHT
        panelThree.topMargin = spHeight
        panelThree.leftMargin = 0
        panelThree.rightMargin = 0
        panelThree.bottomMargin = 0
        binding.videoPanelThree.layoutParams = panelThree

        binding.videoPanelOne.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelTwo.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelThree.setBackgroundColor(requireContext().getColor(R.color.color_00000000))

        binding.tvRecordVideo.bringToFront()
        binding.llLoading.bringToFront()
        binding.llKbsLayout.bringToFront()
        binding.rlLavTalk.bringToFront()

        resetRvCommon()
        resetRecordTimeUI()

        // Passes the current scale visibility again so it is reapplied against the new panel
        // layout.
        showIpcScale(binding.iScale.root.isVisible)
    }

    private fun showAutoAdjustLoadingDialog() {
        AutoAdjustDialog().show(childFragmentManager)
    }

}
