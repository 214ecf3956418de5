package com.ixroto.live.fragment

import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.dialog.AutoAdjustDialog
import com.ixroto.live.viewmode.LiveViewModel

/**
 * Live screen for a device shown as three video panels. The portrait layout stacks them, and the
 * landscape layout uses the Hp views.
 */
class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {
    private var isVideoRecord = false
    private var nowVideoPanelMode = 0
    private var isTalk = false
    private var isOrderHint = false//是否是订购滴答
    private var isAlarmOrderHint = false//是否是ai订购滴答
    private var isFirstCome = false

    
    /**
     * Portrait layout: panel one fills the width, and panels two and three sit side by side
     * beneath it, each half the window width.
     */
    private fun countOriginSpView() {
        binding.rlHpPtzLayout.visibility = View.GONE
        binding.llHpCenterLayout.visibility = View.GONE
        nowVideoPanelMode = 1
        threeViewSetting()
        binding.tvHpKbs.visibility =View.GONE
        // deviceInfo must be set before this runs; the !! throws otherwise.
        if(DeviceUtil.isLTE(viewMode.deviceInfo!!.devType)){
            binding.tvLte.visibility =View.VISIBLE
            binding.tvHpLte.visibility =View.GONE
        }
        if(DeviceUtil.isWithBattery(viewMode.deviceInfo!!.devType)){
            binding.ivBattery.visibility =View.VISIBLE
            binding.ivHpBattery.visibility =View.GONE
        }

        binding.videoPanelOne.visibility = View.VISIBLE
        binding.videoPanelTwo.visibility = View.VISIBLE
        binding.videoPanelThree.visibility = View.VISIBLE
        (binding.frVideoContainerLayout.layoutParams as LinearLayout.LayoutParams).apply {
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
            width = -1
            height = -2
        }.also {
            binding.frVideoContainerLayout.layoutParams = it
        }
        openHpMode(false)
        (binding.llBatteryLteLayout.layoutParams as FrameLayout.LayoutParams).topMargin =Screen.dip2px(requireContext(),20f)

        (binding.videoPanelOne.layoutParams as FrameLayout.LayoutParams).apply {
            width = -1
            height = -2
            leftMargin = 0
            rightMargin = 0
            bottomMargin = 0
            topMargin = 0
            // Gravity 0 clears any gravity left over from the landscape layout.
            gravity = 0
        }.also {
            binding.videoPanelOne.setPadding(0, 0, 0, 0)
            binding.videoPanelOne.layoutParams = it
        }
        // Integer 16:9 heights. For a 1080 px wide window, containerHeight is 1080*9/16 = 607, wH
        // is 540 and containerItemHeight is 540*9/16 = 303.
        val containerHeight = Screen.getWindowSize(requireContext()).width*9/16
        val wH = Screen.getWindowSize(requireContext()).width/2
        val containerItemHeight = wH*9/16
        (binding.videoPanelTwo.layoutParams as FrameLayout.LayoutParams).apply {
            width =wH
            height = containerItemHeight
            gravity =android.view.Gravity.LEFT
            // Pushes the lower panels below panel one's 16:9 area.
            topMargin =containerHeight
            leftMargin =0
            rightMargin =0
            bottomMargin =0
        }.also {
            binding.videoPanelTwo.layoutParams = it
        }
        (binding.videoPanelThree.layoutParams as FrameLayout.LayoutParams).apply {
            width =wH
            height = containerItemHeight
            gravity =android.view.Gravity.RIGHT
            topMargin =containerHeight
            leftMargin =0
            rightMargin =0
            bottomMargin =0
        }.also {
            binding.videoPanelThree.layoutParams = it
        }


        
        binding.videoPanelOne.setBackgroundColor(requireContext().getColor(com.miterel.aisee.res.R.color.color_00000000));
        binding.videoPanelTwo.setBackgroundColor(requireContext().getColor(com.miterel.aisee.res.R.color.color_00000000));
        binding.videoPanelThree.setBackgroundColor(requireContext().getColor(com.miterel.aisee.res.R.color.color_00000000));
        // Overlays are raised again after the panels are laid out so they stay above the video.
        binding.tvRecordVideo.bringToFront()
        binding.llLoading.bringToFront()
        binding.llKbsLayout.bringToFront()
        binding.rlLavTalk.bringToFront()
        resetRvCommon()
        resetRecordTimeUI()
        // Reapplies the scale control with its current visibility.
        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)

    }
    
    private fun showAutoAdjustLoadingDialog(){
        val dialog = AutoAdjustDialog()
        dialog.show(childFragmentManager)
    }

    /**
     * 屏幕切换
     * @param newConfig Configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏状态 底部导航栏显示
            countOriginSpView()
            binding.ivLight.visibility = View.VISIBLE
            binding.ivLight.bringToFront()
            (binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams).apply {
                // 应用边距到控件
                bottomMargin = Screen.dip2px(requireContext(),44f)
            }
            binding.tvRecordVideo.bringToFront()
            talkMarginTop(binding.lavTalk)
            binding.llHpVideoQuality.visibility = View.GONE
            binding.ivRight.visibility = View.VISIBLE
            (binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams).apply {
                width = -1
                marginEnd = 0
                topMargin = Screen.dip2px(requireContext(),45f)
                gravity = 0
            }.also {
                binding.iLteLaggingLayout.root.layoutParams = it
            }
            showTabBarUI(true)
            binding.flCloudOrder.visibility = if(isOrderHint) View.VISIBLE else View.GONE
            // At most one order banner shows at a time, and the cloud banner takes priority over
            // the alarm banner.
            binding.flAlarmOrder.visibility = if(isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE



        } else {
            // Order banners never show in landscape.
            binding.flCloudOrder.visibility = View.GONE
            binding.flAlarmOrder.visibility = View.GONE
            //横屏
            if (nowVideoPanelMode == 1) {
                countThreeHpView()
            } else {
                countThreeHpView()
            }
            binding.ivLight.visibility = View.GONE

            (binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams).apply {
                // 应用边距到控件
                bottomMargin = Screen.dip2px(requireContext(),77f)
            }
            binding.tvRecordVideo.bringToFront()
            talkMarginTop(binding.lavTalk)
            // The landscape quality control is hidden only when the portrait one is GONE.
            binding.flHpVideoQuality.visibility = if (binding.flVideoQuality.visibility==View.GONE) View.GONE else View.VISIBLE
            binding.llHpVideoQuality.visibility = View.VISIBLE
            binding.ivRight.visibility = View.GONE
            (binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams).apply {
                width = Screen.dip2px(requireContext(),420f)
                height  = Screen.dip2px(requireContext(),48f)
                topMargin =  Screen.dip2px(requireContext(),54f)
                marginStart = Screen.dip2px(requireContext(),2f)
                gravity = android.view.Gravity.START
            }.also {
                binding.iLteLaggingLayout.root.layoutParams = it
            }
            binding.flAiUpgrade.visibility = View.GONE
            showTabBarUI(false)
        }
        // Runs after both orientation branches.
        resetRecordTimeUI()
    }
    private fun showTabBarUI( show: Boolean) {
        binding.llBottomMenuLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.llTab.visibility = if (show) View.VISIBLE else View.GONE
        binding.llTitleLayout.visibility = if (show) View.GONE else View.VISIBLE

    }
    private fun talkMarginTop(view:View) {
        (view.layoutParams as RelativeLayout.LayoutParams).apply {
            // 应用边距到控件
            topMargin = Screen.dip2px(requireActivity(),if (requireActivity().isLandscape()) 18f else 68f)
        }.also {
            view.layoutParams = it
        }
    }

    fun startLive() {
        // Does nothing when the fragment is not attached.
        if (!isAdded) return
        viewMode.startLive()
    }

    fun stopLive() {
        if (!isAdded) return
        viewMode.stopLive(false)
    }

    override fun onPause() {
        super.onPause()
        // Teardown only happens when the fragment is visible in live play mode. Talk and recording
        // end and the picture is cached before the stream stops.
        if (!isHidden && viewMode.getPlayMode() == LiveViewModel.PlayMode.PlayLiveMode) {
            dealRecordVideoingAndTalkingExit()
            savePictureCache()
            stopLive()
        }
    }

    private fun dealRecordVideoingAndTalkingExit() {
        if (isTalk) {
            endRecord()
            // Flips the flag to false once the session has ended.
            isTalk = !isTalk
        }
        if (isVideoRecord) {
            endVideoRecord()
            isVideoRecord = !isVideoRecord
        }
    }

    override fun onResume() {
        super.onResume()
        viewMode.query4GLimitSpeed()
        if (!isHidden) {
            isVideoRecord = false
            // The first visible resume only clears the flag. Later resumes restart the stream in
            // live play mode.
            if (isFirstCome) {
                isFirstCome = false
            } else {
                if (viewMode.getPlayMode() == LiveViewModel.PlayMode.PlayLiveMode) {
                    startLive()
                }
            }
            showDeviceTimeOut()
        }
        // The hooks run on every resume, even while hidden.
        dealCloudHook()
        dealAiAlarmHook()

    }


    override fun onDestroy() {
        super.onDestroy()
        // The binding may never have been created, so it is checked before use.
        if (viewBingIsInit()){
            // Only fake-three devices drop all three media interfaces.
            if (DeviceUtil.isXc00FakeThree(viewMode.deviceInfo!!.devType)){
                viewMode.liveMediaInterface = null
                viewMode.liveMediaInterfaceTwo = null
                viewMode.liveMediaInterfaceThree = null
            }
            // Releases both the portrait and the Hp panel sets.
            binding.videoPanelOne.release()
            binding.videoPanelTwo.release()
            binding.videoPanelThree.release()
            binding.videoPanelOneHp.release()
            binding.videoPanelTwoHp.release()
            binding.videoPanelThreeHp.release()
        }


    }
}
