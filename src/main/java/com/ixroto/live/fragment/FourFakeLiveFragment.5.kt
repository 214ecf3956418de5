package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.media.IPCVideoViewPanel
import ppcs.sdk.cmd.CMD

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {

    /**
     * -1 means no channel has been picked for PTZ yet. switchCurrPtz sets it to a channel index
     * 0–3.
     */
    private var currPtzIpc = -1

    private var liveOnline = false    //是否在线

    private fun realStartLive(needSD: Boolean) {
        // Only real four-channel devices choose a stream resolution here. Other types start live
        // with whatever streamResolution is already set.
        if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType)) {
            val nowVideoResolution = viewMode.nowVideoResolution
            // needSD always forces STREAM_MIDDLE. Otherwise a nowVideoResolution of 1 or 3 gives
            // STREAM_HIGH, and any other value (0, 2, …) gives STREAM_MIDDLE.
            val streamResolution = if (needSD) {
                CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
            } else if (nowVideoResolution == 1 || nowVideoResolution == 3) {
                CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
            } else {
                CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
            }
            viewMode.streamResolution = streamResolution
            viewMode.startLive()
        } else {
            viewMode.startLive()
        }
    }

    private fun initVideoPanelListener() {
        binding.videoPanel.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            // Toggles the PTZ and control overlays on the main video
            override fun onSingleClick() {
                if (binding.rlHpPtzLayout.visibility == View.VISIBLE) {
                    binding.rlHpPtzLayout.visibility = View.GONE
                    binding.llHpRightLayout.visibility = View.GONE
                    binding.llHpLeftLayout.visibility = View.GONE
                    binding.llHpCenterLayout.visibility = View.GONE
                    binding.rlLavTalk.visibility = View.GONE
                } else {
                    binding.rlHpPtzLayout.visibility = View.VISIBLE
                    binding.llHpRightLayout.visibility = View.VISIBLE
                    binding.llHpLeftLayout.visibility = View.VISIBLE
                    binding.llHpCenterLayout.visibility = View.VISIBLE
                    binding.rlLavTalk.visibility = View.VISIBLE

                    // The PTZ layout is brought to front last, so it stays above the center
                    // layout.
                    binding.llHpCenterLayout.bringToFront()
                    binding.rlHpPtzLayout.bringToFront()
                }
                // The scale control and battery/LTE bar follow the PTZ layout's new visibility, so
                // they toggle together with it.
                showIpcScale(binding.rlHpPtzLayout.visibility == View.VISIBLE)
                binding.llBatteryLteLayout.visibility =
                    if (binding.rlHpPtzLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            }

            override fun onDoubleClick() {
            }
        })

        // Indices 0–3 tie each small view to its channel.
        binding.ipcVideoOne.smallClickAction(0)
        binding.ipcVideoTwo.smallClickAction(1)
        binding.ipcVideoThree.smallClickAction(2)
        binding.ipcVideoFour.smallClickAction(3)
        ptzEnable(liveOnline)
    }

    /**
     * This is the same overlay toggle as the main panel's single click, but it also moves PTZ
     * control to ipc.
     */
    private fun bigOnSingleClick(ipc: Int) {
        if (binding.rlHpPtzLayout.visibility == View.VISIBLE) {
            binding.rlHpPtzLayout.visibility = View.GONE
            binding.llHpRightLayout.visibility = View.GONE
            binding.llHpLeftLayout.visibility = View.GONE
            binding.llHpCenterLayout.visibility = View.GONE
            binding.rlLavTalk.visibility = View.GONE
        } else {
            binding.rlHpPtzLayout.visibility = View.VISIBLE
            binding.llHpRightLayout.visibility = View.VISIBLE
            binding.llHpLeftLayout.visibility = View.VISIBLE
            binding.llHpCenterLayout.visibility = View.VISIBLE
            binding.rlLavTalk.visibility = View.VISIBLE

            binding.llHpCenterLayout.bringToFront()
            binding.rlHpPtzLayout.bringToFront()
        }
        showIpcScale(binding.rlHpPtzLayout.visibility == View.VISIBLE)
        binding.llBatteryLteLayout.visibility =
            if (binding.rlHpPtzLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        switchCurrPtz(ipc)
    }

    private fun switchCurrPtz(currIpc: Int) {
        // The channel is reset before currPtzIpc changes. PTZ enablement is then reapplied for the
        // new channel.
        resetNowChannel(currIpc)
        currPtzIpc = currIpc
        ptzEnable(liveOnline)
    }

    private fun initPermissionFunctionView() {
        binding.tvMessage.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment())
        }
        dealRecordVideoingAndTalkingExit()
    }
}
