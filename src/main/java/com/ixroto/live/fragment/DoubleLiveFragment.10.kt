package com.ixroto.live.fragment

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.dialog.AutoAdjustDialog
import com.sdk.media.audio.VoiceEffect

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {

    private var isAlarmOrderHint = false
    private var isOrderHint = false
    private var readY = 0 // 单个视频面板的高度(16:9)
    private var realX = 0 // 屏幕的宽度
    private var showBullseyeOneCount = false // 是否显示过准心一次, 只有显示过一次，才根据showIvBullseye()来显示
    private var isTwoVideoPanelSmall = false
    private var nowIsCarMotionPtz = false // 现在是否为遥控车的体感模式
    private var isTalk = false

    /**
     * 单双屏相关ui变化
     *
     * */
    private fun countSpView() {
        // Portrait wraps the scroll view to its content, while landscape makes it MATCH_PARENT to
        // fill the screen.
        binding.qnScrollView.apply {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
        }
        openHpMode(false)
        val deviceSize = Screen.getWindowSize(requireContext())
        realX = deviceSize.width
        // Height is the screen width scaled to 16:9 and truncated, e.g. a 1080 px wide window
        // gives 1080 * 9 / 16 = 607.5, stored as 607.
        readY = (deviceSize.width * 9 / 16F).toInt() // 获取高度，根据16:9
        binding.flVideoPanelOne.layoutParams = (binding.flVideoPanelOne.layoutParams as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = readY
            // Gravity and margins are reset because landscape mode may have left other values on
            // this panel.
            gravity = 0
            rightMargin = 0
            leftMargin = 0
            topMargin = 0
            bottomMargin = 0
        }
        binding.videoPanelOne.visibility = View.VISIBLE

        binding.flVideoPanelTwo.layoutParams = (binding.flVideoPanelTwo.layoutParams as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = readY
            // A top margin equal to one panel height stacks panel two directly below panel one, so
            // portrait shows both panels one above the other.
            topMargin = readY
            rightMargin = 0
            leftMargin = 0
            bottomMargin = 0
        }


        binding.videoPanelTwo.visibility = View.VISIBLE

        binding.llHpTitleLayout.visibility = View.GONE

        binding.rlHpPtzLayout.visibility = View.GONE

        binding.llHpBottomLayout.visibility = View.GONE

        if (DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
            binding.ivBullseye.visibility = View.GONE // 遥控车没有准心
            binding.llHpPtzSwitch.visibility = View.VISIBLE
        } else {
            // The bullseye's visibility is only re-evaluated once it has been shown before; until
            // then it keeps whatever visibility it already has.
            if (showBullseyeOneCount) {
                binding.ivBullseye.visibility = if (showIvBullseye()) View.VISIBLE else View.GONE
            }
            binding.llHpPtzSwitch.visibility = View.GONE
        }

        binding.llKbsLayout.visibility = View.VISIBLE

        binding.llBatteryLteLayout.visibility = View.VISIBLE

        binding.rlHpCarPtz.visibility = View.GONE

        binding.viewHpCarMotion.visibility = View.GONE

        binding.iLteLaggingLayout.root.layoutParams = (binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            marginEnd = 0
            topMargin = 0
            gravity = 0
        }

        binding.tvRecordVideo.bringToFront()
        (binding.ivLight.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = Screen.dip2px(requireContext(), 38F)
        }

        (binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = Screen.dip2px(requireContext(), 44F)
        }


        binding.ivLight.bringToFront()
        binding.llHpVideoQuality.visibility = View.GONE

        binding.llKbsLayout.bringToFront()

        binding.llBatteryLteLayout.bringToFront()

        binding.ivBullseye.bringToFront()

        resetRvCommon()

        binding.flPtzLayout.visibility = View.GONE

        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)

        resetRecordTimeUI()

        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            switchDoorBeeMenu(isTalk)
        }
    }

    /**
     * 横屏相关ui变化
     *
     * */
    private fun countHpView() {
        binding.qnScrollView.apply {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                height = LinearLayout.LayoutParams.MATCH_PARENT
            }
        }
        openHpMode(true)
        hpUI(binding.flVideoPanelOne)
        hpUI(binding.flVideoPanelTwo)

        binding.iLteLaggingLayout.root.layoutParams = (binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams).apply {
            width = Screen.dip2px(requireContext(), 420F)
            height = Screen.dip2px(requireContext(), 48F)
            topMargin = Screen.dip2px(requireContext(), 54F)
            marginStart = Screen.dip2px(requireContext(), 2F)
            gravity = Gravity.START
        }

        binding.ivBullseye.visibility = View.GONE

        binding.llKbsLayout.visibility = View.GONE
        binding.llBatteryLteLayout.visibility = View.GONE

        if (DeviceUtil.isTelecontrolCar(viewMode.deviceInfo.devType)) {
            // Remote control cars show either the motion control view or the normal car PTZ
            // layout, never both.
            if (nowIsCarMotionPtz) {
                binding.viewHpCarMotion.visibility = View.VISIBLE
                binding.viewHpCarMotion.bringToFront() // 体感模式
            } else {
                binding.rlHpCarPtz.visibility = View.VISIBLE
                binding.rlHpCarPtz.bringToFront() // 普通模式
            }
        } else {
            binding.rlHpPtzLayout.visibility = View.VISIBLE
            binding.rlHpPtzLayout.bringToFront()
        }

        // This runs after the PTZ branch above, so for door bells it overrides the rlHpPtzLayout
        // that branch made visible.
        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            binding.rlHpPtzLayout.visibility = View.GONE
            binding.llVoiceLayout.visibility = View.GONE
        }

        // Both panels are now full screen; bringing panel two to the front puts it on top of panel
        // one.
        isTwoVideoPanelSmall = true
        binding.flVideoPanelTwo.bringToFront()
        binding.tvRecordVideo.bringToFront()
        binding.ivLight.bringToFront()
        (binding.ivLight.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = Screen.dip2px(requireContext(), 84F)
        }
        (binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = Screen.dip2px(requireContext(), 77F)
        }

        // The landscape quality control follows the portrait one: it stays hidden whenever
        // flVideoQuality is GONE.
        binding.flHpVideoQuality.visibility = if (binding.flVideoQuality.visibility == View.GONE) View.GONE else View.VISIBLE
        binding.llHpVideoQuality.visibility = View.VISIBLE
        binding.llHpTitleLayout.visibility = View.VISIBLE
        binding.llHpBottomLayout.visibility = View.VISIBLE
        binding.llHpTitleLayout.bringToFront()
        binding.llHpBottomLayout.bringToFront()

        binding.flAiUpgrade.visibility = View.GONE
        resetRecordTimeUI()

        showIpcScale(binding.iScale.root.visibility == View.VISIBLE)
    }

    /**
     * 设置横屏
     *
     * */
    private fun hpUI(view: View) {
        view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.MATCH_PARENT
            gravity = 0
            topMargin = 0
            leftMargin = 0
            rightMargin = 0
            bottomMargin = 0
        }

        view.setPadding(0, 0, 0, 0)

        resetRecordTimeUI()
    }

    private fun showAutoAdjustLoadingDialog() {
        AutoAdjustDialog().show(childFragmentManager)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            countHpView()
            binding.flCloudOrder.visibility = View.GONE
            binding.flAlarmOrder.visibility = View.GONE
        } else { // 正常竖屏
            binding.flCloudOrder.visibility = if (isOrderHint) View.VISIBLE else View.GONE
            // This reads flCloudOrder after the line above has set it, so the alarm hint shows
            // only when the cloud order hint is hidden and the two never appear together.
            binding.flAlarmOrder.visibility = if (isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE
            countSpView()
        }
        // Tab bar visibility follows the activity's current orientation rather than newConfig.
        showTabBarUI(!requireActivity().isLandscape)
        // Raised last so the record button stays above every layer that countHpView or countSpView
        // brought to the front.
        binding.tvRecordVideo.bringToFront()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Everything below touches the binding, so cleanup runs only when viewBingIsInit() reports
        // it initialised.
        if (viewBingIsInit()) {
            viewMode.switchQnAudioVoiceEffect(VoiceEffect.NORMAL)
            if (DeviceUtil.isXc00Double(viewMode.deviceInfo.devType)) {
                viewMode.liveMediaInterfaceTwo = null
                viewMode.liveMediaInterface = null
            }
            viewMode.release()
            binding.videoPanelOne.release()
            binding.videoPanelTwo.release()
            binding.videoPanelOneHp.release()
            binding.videoPanelTwoHp.release()

        }
    }
}
