package com.ixroto.live.fragment

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.saveToCache
import com.ixroto.base.utils.Screen
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils

class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    private var nowVideoPanelMode = 0
    private var isFirstCome = false
    private var isTalk = false
    private var isVideoRecord = false
    private var isOrderHint = false
    private var isAlarmOrderHint = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            countOriginSpView()
            binding.ivLight.visibility = View.VISIBLE
            binding.ivLight.bringToFront()
            val lp_record = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
            lp_record.bottomMargin = Screen.dip2px(requireContext(), 44f)
            binding.tvRecordVideo.bringToFront()

            talkMarginTop(binding.lavTalk)

            binding.llHpVideoQuality.visibility = View.GONE
            binding.ivRight.visibility = View.VISIBLE
            // Portrait resets the width, end margin and gravity that the landscape branch changes.
            val lp = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.marginEnd = 0
            lp.topMargin = Screen.dip2px(requireContext(), 45f)
            lp.gravity = 0
            binding.iLteLaggingLayout.root.layoutParams = lp

            showTabBarUI(true)
            //设置浮标
            binding.flCloudOrder.visibility = if (isOrderHint) View.VISIBLE else View.GONE
            // The cloud badge wins. The alarm badge shows only when the cloud badge is hidden, so
            // this must run after the line above.
            binding.flAlarmOrder.visibility = if (isAlarmOrderHint && binding.flCloudOrder.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        } else {//横屏
            // Both badges are hidden in landscape. The portrait branch restores them from the
            // saved flags.
            binding.flCloudOrder.visibility = View.GONE
            binding.flAlarmOrder.visibility = View.GONE
            if (nowVideoPanelMode == 1) {
                countThreeHpView()
            } else {
                countThreeHpView()
            }
            binding.ivLight.visibility = View.GONE
            val lp_record = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
            lp_record.bottomMargin = Screen.dip2px(requireContext(), 77f)
            binding.tvRecordVideo.bringToFront()
            talkMarginTop(binding.lavTalk)

            // The landscape quality panel follows the visibility of the portrait one.
            binding.flHpVideoQuality.visibility =
                if (binding.flVideoQuality.visibility != View.GONE) View.VISIBLE else View.GONE
            binding.llHpVideoQuality.visibility = View.VISIBLE
            binding.ivRight.visibility = View.GONE
            val lp = binding.iLteLaggingLayout.root.layoutParams as FrameLayout.LayoutParams
            lp.width = Screen.dip2px(requireContext(), 420f)
            lp.height = Screen.dip2px(requireContext(), 48f)
            lp.topMargin = Screen.dip2px(requireContext(), 54f)
            lp.marginStart = Screen.dip2px(requireContext(), 2f)
            lp.gravity = Gravity.START
            binding.iLteLaggingLayout.root.layoutParams = lp
            //隐藏AI浮标
            binding.flAiUpgrade.visibility = View.GONE
            showTabBarUI(false)

        }

        // This runs after either branch, so the record timer reflects the new layout.
        resetRecordTimeUI()
    }

    private fun showTabBarUI(show: Boolean) {
        binding.llBottomMenuLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.llTab.visibility = if (show) View.VISIBLE else View.GONE
        // The title bar shows exactly when the tab bar and bottom menu are hidden.
        binding.llTitleLayout.visibility = if (!show) View.VISIBLE else View.GONE
    }

    private fun talkMarginTop(target: View) {
        // The top margin is 18dp in landscape and 68dp in portrait.
        var top: Int = Screen.dip2px(
            requireActivity(),
            if (requireActivity().isLandscape()) 18f else 68f
        )
        // The target must sit in a RelativeLayout, or this cast throws.
        var talkLp = target.layoutParams as RelativeLayout.LayoutParams
        talkLp.topMargin = top
        target.layoutParams = talkLp
    }

    /**
     * 开启直播流
     */
    fun startLive() {
        // Outside calls can arrive while the fragment is not attached. These return without
        // touching the view model.
        if (!isAdded) return
        viewMode.startLive()
    }

    /**
     * 停止直播流
     */
    fun stopLive() {
        if (!isAdded) return
        viewMode.stopLive(false)
    }

    override fun onPause() {
        super.onPause()
        // Only a visible fragment in live mode is torn down. Talk and recording are closed and
        // snapshots taken before the stream stops, while the panels may still hold a frame.
        if (!isHidden && viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
            dealRecordVideoingAndTalkingExit()
            savePictureCache()
            stopLive()
        }
    }

    private fun dealRecordVideoingAndTalkingExit() {
        if (isTalk) {
            endRecord()
            // The flag is cleared only after the talk has been ended.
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
            // The first resume skips restarting the stream. Later resumes restart it in live mode.
            if (isFirstCome) {
                isFirstCome = false
            } else {
                if (viewMode.playMode == LiveViewModel.PlayMode.PlayLiveMode) {
                    startLive()
                }
            }

            showDeviceTimeOut()
        }

        // Both hooks run even while the fragment is hidden.
        dealCloudHook()
        dealAiAlarmHook()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view may never have been created, so the binding is only touched when it is
        // initialised.
        if (viewBingIsInit()) {
            binding.apply {
                videoPanelOne.release()
                videoPanelTwo.release()
                videoPanelThree.release()

                videoPanelOneHp.release()
                videoPanelTwoHp.release()
                videoPanelThreeHp.release()
            }
        }
    }

    private fun savePictureCache() {
        if (binding.videoPanelOne.isHaveImage()) {
            val bmp_tbb = binding.videoPanelOne.getBitmap()
            val filePath = saveToCache(bmp_tbb, viewMode.deviceInfo.did)
            LogUtils.e("path1:$filePath")
            DeviceInfoSp.setPicture1(viewMode.deviceInfo.did, filePath)
        }

        if (binding.videoPanelTwo.isHaveImage()) {
            val bmp_tbb = binding.videoPanelTwo.getBitmap()
            // Each panel caches under its own key: the did alone, then did + "1", then did + "2".
            val filePath = saveToCache(bmp_tbb, viewMode.deviceInfo.did + "1")
            LogUtils.e("path2:$filePath")
            DeviceInfoSp.setPicture2(viewMode.deviceInfo.did, filePath)
        }

        if (binding.videoPanelThree.isHaveImage()) {
            val bmp_tbb = binding.videoPanelThree.getBitmap()
            val filePath = saveToCache(bmp_tbb, viewMode.deviceInfo.did + "2")
            LogUtils.e("path3:$filePath")
            DeviceInfoSp.setPicture3(viewMode.deviceInfo.did, filePath)
        }
        // This is posted even when no panel had an image to save.
        EventBusUtil.getEventBus().post(Event.LiveLastImageChange(viewMode.deviceInfo.did))
    }


    /**
     * 播放对讲动画
     */
    private fun startTalkAnim() {
        binding.lavTalk.visibility = View.VISIBLE
        binding.lavTalk.playAnimation()
    }

    /**
     * 停止对讲动画并隐藏
     */
    private fun stopTalkAnim() {
        binding.lavTalk.visibility = View.GONE
        binding.lavTalk.cancelAnimation()
    }

}
