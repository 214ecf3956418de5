package com.ixroto.live.fragment

import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoViewPanel
import java.util.concurrent.TimeUnit

class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    private var isFiveMode = false

    private var isThreeExpandMode = false

    private val countTimeLookDelegate = lazy { CountTime() }

    private val LowTime: Long = 300
    private val LteTime: Long = 600

    private fun ipcScaleLp() {
        ipcScaleLpConfig(binding.iScale, binding.ipcVideoOne)
        ipcScaleLpConfig(binding.iScale2, binding.ipcVideoTwo)
        ipcScaleLpConfig(binding.iScale3, binding.ipcVideoThree)
        ipcScaleLpConfig(binding.iScale4, binding.ipcVideoFour)
        ipcScaleLpConfig(binding.iScale5, binding.ipcVideoFive)
        ipcScaleLpConfig(binding.iScale6, binding.ipcVideoSix)
        ipcScaleLpConfig(binding.iScaleBig, binding.videoPanel)
    }

    private fun ipcScaleLpConfig(
        scaleBinding: LiveScaleLayoutBinding,
        ipc: IPCVideoViewPanel
    ) {
        val isLandscape = requireActivity().isLandscape()
        (scaleBinding.root.layoutParams as FrameLayout.LayoutParams).apply {
            // The margin is 104dp in landscape and 10dp in portrait.
            bottomMargin = Screen.dip2px(requireActivity(), if (isLandscape) 104f else 10f)
        }.also {
            scaleBinding.root.layoutParams = it
        }
        // The overlay is raised only above a visible panel.
        if (ipc.isVisible) {
            scaleBinding.root.bringToFront()
        }
    }

    /**
     * 获取showBar现实的范围
     */
    fun getShowBarViewLocal(): RectF {
        val location1 = IntArray(2)
        binding.tvMessage.getLocationInWindow(location1)
        val rf1 = RectF()
        rf1.left = location1[0].toFloat()
        rf1.top = location1[1] - binding.tvMessage.height.toFloat()
        // The rect starts at the message view's window position and reaches one view height above
        // it. It spans twice its width minus 15dp and ends 5dp below its top.
        rf1.right = rf1.left + binding.tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15f)
        rf1.bottom = location1[1].toFloat() + Screen.dip2px(requireActivity(), 5f)
        return rf1
    }

    private val countTimeLook by countTimeLookDelegate

    private fun showDeviceTimeOut() {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                countTimeLook.apply {
                    cancel()
                    setTime(300, 1, TimeUnit.SECONDS)
                    start()
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                countTimeLook.apply {
                    cancel()
                    setTime(600, 1, TimeUnit.SECONDS)
                    start()
                }
            }
            // Ticks are delivered to showTimeOutDialog only for low-power or LTE devices. Other
            // device types never start or observe the counter.
            if (DeviceUtil.isLowPowerDevice(it.devType) || DeviceUtil.isLTE(it.devType)) {
                countTimeLook.call { time, _ ->
                    showTimeOutDialog(time)
                }
            }
        }
    }

    private fun showTimeOutDialog(time: Long) {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                if (time < 0) {
                    countTimeLook.cancel()
                } else if (time == 300L && !isHidden) {//间隔时间 低功耗设备5分钟提示
                    countTimeLook.cancel()
                    showConfirmDialog(
                        getString(R.string.live_time_out_tip),
                        { requireActivity().finish() },
                        { requireActivity().finish() },
                        cancelColor = R.color.color_999999).run {
                        // Low-power devices disconnect, whereas the LTE branch below only stops
                        // the live stream. Both flag liveTimeOutData, and either dialog button
                        // finishes the activity.
                        viewMode.disConnect()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                if (time < 0) {
                    countTimeLook.cancel()
                } else if (time == 600L && !isHidden) {//间隔时间 4G设备10分钟提示
                    countTimeLook.cancel()
                    showConfirmDialog(
                        getString(R.string.you_see_more_ten),
                        { requireActivity().finish() },
                        { requireActivity().finish() },
                        cancelColor = R.color.color_999999).apply {
                        viewMode.stopLive()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            closeTimeout()
            endVideoRecord()
        } else {
            showDeviceTimeOut()
        }
    }


    override fun onStop() {
        super.onStop()
        closeTimeout()
    }


    /**
     * Passing the full limit takes the same path as the countdown reaching it: cancel, dialog, and
     * disconnect or stop. This happens only if the fragment is not hidden at that moment.
     */
    private fun closeTimeout() {
        val deviceInfo = viewMode.deviceInfo
        val devType = deviceInfo.devType
        if (DeviceUtil.isLowPowerDevice(devType)) {
            showTimeOutDialog(LowTime)
        } else if (DeviceUtil.isLTE(devType)) {
            showTimeOutDialog(LteTime)
        }
    }

    private fun aiCheckMsgdialog(count: Int) {
        // The message count dialog appears only above 50 messages.
        if (count > 50) {
            AiAlarmMsgCountDialog(requireContext()).apply {
                setDeviceInfo(viewMode.deviceInfo)
                setMsgCount(count)
            }.show()
        }

    }

    private fun filterOsd(osd: String): String {
        // OSD text is kept only for six-panel devices; every other device gets an empty string.
        return if (DeviceUtil.isSixDev(viewMode.deviceInfo.devType, true)) {
            osd
        } else {
            ""
        }
    }


    /**
     * 切换3/5模式
     */
    private fun switchLiveUI(isClick: Boolean = true) {
        // A click flips between three and five mode, while a non-click call (isClick = false)
        // re-applies whichever mode is current.
        if (isClick && !isFiveMode || !isClick && isFiveMode) {
            switchToFiveMode()
        } else {
            switchToThreeMode()
        }
    }

    private fun switchToFiveMode() {
        switchToFiveLive(true)
        // In five mode the expand toggle's listener is replaced with a no-op.
        binding.llThree.setOnClickListener {
        }
    }

    private fun switchToThreeMode(hpThreeMode: Boolean = false) {
        // Three mode always starts collapsed, and each tap on the toggle flips the expand state
        // and relays the panels.
        isThreeExpandMode = false
        switchToFiveLive(false, hpThreeMode)
        binding.llThree.setOnClickListener {
            isThreeExpandMode = !isThreeExpandMode
            switchToFiveLive(isFiveMode = false, isHpThreeStyle = isThreeExpandMode)
        }
    }

    private fun switchToFiveLive(
        isFiveMode: Boolean,
        isHpThreeStyle: Boolean = false
    ) {
        this.isFiveMode = isFiveMode
        if (!isFiveMode && isHpThreeStyle) {
            spThreeStyle(binding.ipcVideoOne, 0)
            spThreeStyle(binding.ipcVideoTwo, 1)
            spThreeStyle(binding.ipcVideoThree, 2)
            spThreeStyle(binding.ipcVideoFour, 3)

        } else {
            spFourSmallMode()
        }
        LogUtils.e("---kkk threeViewSetting 111 ${this.isFiveMode} $isHpThreeStyle ${binding.llThree.isVisible}")
        threeViewSetting()
        resetRvCommon()
    }

    private fun spThreeStyle(view: View, index: Int) {
        val width = Screen.getWindowSize(requireContext()).width
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.width = width
        // The height keeps a 16:9 ratio, and each panel sits one height below the previous one.
        // For example, a width of 1080 gives a height of 607, and index 2 gets a top margin of
        // 1214.
        params.height = (width * 9 / 16f).toInt()
        params.topMargin = params.height * index
        params.gravity = Gravity.START
        params.leftMargin = 0
        params.bottomMargin = 0
        view.layoutParams = params
    }

    private fun threeViewSetting() {
        if (isThreeExpandMode) {
            binding.tvThree.text = getString(R.string.close_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_retract)
        } else {
            binding.tvThree.text = getString(R.string.expend_screen)
            binding.ivThree.setImageResource(R.mipmap.ic_three_expand)
        }
        // The toggle appears only in three mode, with the quality bar visible, in portrait, and on
        // isXc003FakeFour devices.
        binding.llThree.isVisible = !isFiveMode && binding.flVideoQuality.isVisible &&
                !requireActivity().isLandscape() && DeviceUtil.isXc003FakeFour(viewMode.deviceInfo.devType)
        // Scrolling is enabled only while expanded.
        binding.qnScrollView.canScroll(isThreeExpandMode)
        binding.flPtzLayout.visibility = View.GONE
        LogUtils.e("---kkk threeViewSetting $isFiveMode ${binding.flVideoQuality.isVisible} ")
    }

    private fun switchLandscapeView() {
        isThreeExpandMode = false
        binding.llThree.visibility = View.GONE
        binding.llBottomMenuLayout.visibility = View.GONE
    }

    private fun threePortraitView() {
        switchLiveUI(isClick = false)
        binding.llBottomMenuLayout.visibility = View.VISIBLE
    }


    private fun threeSmallPtz(open: Boolean) {
        binding.rlBasePtz.apply {
            isVisible = !isFiveMode && isThreeExpandMode
            // Each tap toggles using the current selected state of ivPtz.
            setOnClickListener {
                threeSmallPtz(!binding.ivPtz.isSelected)
            }
        }
        binding.ivPtz.isSelected = open
        binding.tvPtz.isSelected = open
        binding.rlPtzSmall.apply {
            // The small PTZ panel shows only when open in expanded three mode.
            isVisible = open && !isFiveMode && isThreeExpandMode
            bringToFront()
        }
        smallPtzInit()
    }

}
