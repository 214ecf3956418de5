package com.ixroto.live.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.sdk.media.IPCVideoViewPanel
import com.sdk.media.MediaInterface

class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    /**
     * 0 while the panels are stacked, 2 while they fill the screen; it is set before
     * threeViewSetting() runs.
     */
    private var nowVideoPanelMode = 0

    private fun initLiveView() {
        val devType = viewMode.deviceInfo.devType
        // In this branch only panels two and three get a render mode; panel one keeps whatever
        // mode it already has. Both branches end with all three media interfaces assigned.
        if (DeviceUtil.isFakeThree(devType)) {
            binding.videoPanelTwo.setRenderMode(DeviceUtil.renderMode(devType, 1))
            binding.videoPanelThree.setRenderMode(DeviceUtil.renderMode(devType, 2))
            viewMode.liveMediaInterface = binding.videoPanelOne.videoRender as MediaInterface
            viewMode.liveMediaInterfaceTwo = binding.videoPanelTwo.videoRender as MediaInterface
            viewMode.liveMediaInterfaceThree = binding.videoPanelThree.videoRender as MediaInterface
        } else {
            binding.videoPanelOne.setRenderMode(DeviceUtil.renderMode(devType, 0))
            binding.videoPanelTwo.setRenderMode(DeviceUtil.renderMode(devType, 1))
            binding.videoPanelThree.setRenderMode(DeviceUtil.renderMode(devType, 2))
            viewMode.liveMediaInterfaceTwo = binding.videoPanelTwo.videoRender as MediaInterface
            viewMode.liveMediaInterfaceThree = binding.videoPanelThree.videoRender as MediaInterface
            viewMode.liveMediaInterface = binding.videoPanelOne.videoRender as MediaInterface
        }
        newLiveUI()
    }

    /**
     * Stacked layout: the three panels sit one under another, each 16:9 of the window width, and
     * the container wraps them.
     */
    private fun countThreeSpView() {
        binding.rlHpPtzLayout.visibility = View.GONE
        binding.llHpCenterLayout.visibility = View.GONE
        nowVideoPanelMode = 0
        threeViewSetting()
        binding.tvHpKbs.visibility = View.GONE
        //电池和网络状态显示
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            // The LTE and battery views are swapped only when the device has them; otherwise they
            // keep their current visibility.
            binding.tvLte.visibility = View.VISIBLE
            binding.tvHpLte.visibility = View.GONE
        }
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.visibility = View.VISIBLE
            binding.ivHpBattery.visibility = View.GONE
        }
        binding.videoPanelOne.visibility = View.VISIBLE
        binding.videoPanelTwo.visibility = View.VISIBLE
        binding.videoPanelThree.visibility = View.VISIBLE

        //恢复原来的状态
        val layoutParamLayout = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams
        // WRAP_CONTENT lets the container height follow the stacked panels.
        layoutParamLayout.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParamLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.frVideoContainerLayout.layoutParams = layoutParamLayout
        openHpMode(false)

        val lpLayout = binding.llBatteryLteLayout.layoutParams as FrameLayout.LayoutParams
        lpLayout.topMargin = Screen.dip2px(requireContext(), 20f)

        val wafFrame = Screen.getShowWindowSize(requireContext()).y

        // 16：9屏幕显示
        val layoutHeight = Screen.getWindowSize(requireContext()).width * 9 / 16
        //设置view的宽高

        val layoutParams = binding.videoPanelOne.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.NO_GRAVITY
        layoutParams.topMargin = 0
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.bottomMargin = 0
        binding.videoPanelOne.layoutParams = layoutParams

        val layoutParams2 = binding.videoPanelTwo.layoutParams as FrameLayout.LayoutParams
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Panels are stacked without overlap, each one 16:9 slot below the previous. For a 1080 px
        // wide window, layoutHeight = 1080 * 9 / 16 = 607 (integer division drops .5), so panel
        // two starts at 607 and panel three at 1214.
        layoutParams2.topMargin = layoutHeight * 1
        layoutParams2.leftMargin = 0
        layoutParams2.rightMargin = 0
        layoutParams2.bottomMargin = 0
        layoutParams2.gravity = Gravity.NO_GRAVITY
        binding.videoPanelTwo.layoutParams = layoutParams2


        val layoutParams3 = binding.videoPanelThree.layoutParams as FrameLayout.LayoutParams
        layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams3.topMargin = layoutHeight * 2
        layoutParams3.leftMargin = 0
        layoutParams3.rightMargin = 0
        layoutParams3.bottomMargin = 0
        layoutParams3.gravity = Gravity.NO_GRAVITY
        binding.videoPanelThree.layoutParams = layoutParams3

        binding.videoPanelOne.setPadding(0, 0, 0, 0)
        binding.videoPanelTwo.setPadding(0, 0, 0, 0)
        binding.videoPanelThree.setPadding(0, 0, 0, 0)
        binding.videoPanelOne.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelTwo.setBackgroundColor(requireContext().getColor(R.color.color_00000000))
        binding.videoPanelThree.setBackgroundColor(requireContext().getColor(R.color.color_00000000))

        // bringToFront raises a view within its parent, so the call order sets the stacking: views
        // raised later sit above those raised earlier.
        binding.llKbsLayout.bringToFront()
        binding.tvRecordVideo.bringToFront()
        binding.llLoading.bringToFront()
        binding.rlLavTalk.bringToFront()
        // Re-applies the scale overlay with its current visibility so it follows the new layout.
        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)
    }

    /**
     * Full-screen layout: the container and all three panels match the parent, and the hp overlays
     * are raised above them.
     */
    private fun countThreeHpView() {
        binding.rlHpPtzLayout.visibility = View.VISIBLE
        binding.llHpCenterLayout.visibility = View.VISIBLE
        nowVideoPanelMode = 2

        threeViewSetting()
        binding.tvHpKbs.visibility = View.VISIBLE
        binding.llKbsLayout.visibility = View.GONE      //影藏动态分辨率
        //电池和网络状态显示
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            binding.tvLte.visibility = View.GONE
            binding.tvHpLte.visibility = View.VISIBLE
        }
        if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
            binding.ivBattery.visibility = View.GONE
            binding.ivHpBattery.visibility = View.VISIBLE
        }
        binding.videoPanelOne.visibility = View.VISIBLE
        binding.videoPanelTwo.visibility = View.VISIBLE
        binding.videoPanelThree.visibility = View.VISIBLE

        // 容器和三个视频面板都铺满
        val layoutParamLayout = binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams
        layoutParamLayout.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParamLayout.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.frVideoContainerLayout.layoutParams = layoutParamLayout
        hpUI(binding.videoPanelOne)
        hpUI(binding.videoPanelTwo)
        hpUI(binding.videoPanelThree)
        openHpMode(true)
        binding.llHpCenterLayout.bringToFront()
        binding.rlHpPtzLayout.bringToFront()
        binding.tvRecordVideo.bringToFront()
        binding.llLoading.bringToFront()
        binding.rlLavTalk.bringToFront()
        binding.llArrowHp.bringToFront()
        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)
        showFlPtzLayout()
    }

    /**
     * Every panel fills the whole container with no margins or padding, so in this mode the three
     * panels lie on top of each other.
     */
    private fun hpUI(videoPanel: IPCVideoViewPanel) {
        val layoutParams = videoPanel.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.NO_GRAVITY
        layoutParams.topMargin = 0
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.bottomMargin = 0
        videoPanel.setPadding(0, 0, 0, 0)
        videoPanel.layoutParams = layoutParams
    }
}
