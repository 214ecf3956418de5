package com.ixroto.live.fragment

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.resetBorderUI
import com.sdk.media.IPCVideoViewPanel

/**
 * Fragment with five IPC video panels, each having a normal and an Hp copy; panel index 0..4 means
 * the same camera in both copies.
 */
class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    /**
     * Holds a panel index in 0..4; it starts at 0, which is also the default border highlight.
     */
    private var currPtzIpc = 0 //当前回显的云台ipc
    private var liveOnline = false //当前设备是否在线

    /**
     * Both border sets get the same index so the portrait and Hp highlights always agree.
     */
    private fun resetBorderUI(index: Int = 0) {
        resetBorderUI(
            mutableListOf<View>(
                binding.videoPanelOneBorder,
                binding.videoPanelTwoBorder,
                binding.videoPanelThreeBorder,
                binding.videoPanelFourBorder,
                binding.videoPanelFiveBorder
            ),
            index,
            R.color.color_63FF5F
        )

        resetBorderUI(
            mutableListOf<View>(
                binding.videoPanelOneBorderHp,
                binding.videoPanelTwoBorderHp,
                binding.videoPanelThreeBorderHp,
                binding.videoPanelFourBorderHp,
                binding.videoPanelFiveBorderHp
            ),
            index,
            R.color.color_63FF5F
        )
    }

    /**
     * Always behaves as a single click, so the overlays toggle and flHpZoom is shown.
     */
    private fun hpSmallIpcClickEvent(index: Int) {
        setHpRenderMode(index)
        ipcClickEvent(index,true)
    }

    /**
     * 视频面板点击事件 index:0~4 isSingle:单击
     */
    private fun ipcClickEvent(index: Int, isSingle: Boolean = false) {
        switchCurrPtz(index)
        setHpRenderMode(index)

        currPtzIpc = index
        // Only a single click shows the zoom layer; a double click hides it.
        binding.flHpZoom.isVisible = isSingle
        // A double click only selects the panel and refreshes borders and PTZ state, leaving the
        // overlays as they are.
        if (isSingle) {
            if (isLandscape(requireActivity())) {
                // rlLavTalk's visibility decides the toggle; the other three views copy it so the
                // group opens and closes together.
                if (binding.rlLavTalk.isGone) {
                    //左侧弹窗默认关闭时 单击弹出
                    binding.rlLavTalk.isVisible = true
                    binding.rlHpPtzLayout.isVisible = true
                    binding.llHpCenterLayout.isVisible = true
                    binding.iScaleBig.root.isVisible = true
                } else {
                    //左侧弹窗已打开 单击收起
                    binding.rlLavTalk.isVisible = false
                    binding.rlHpPtzLayout.isVisible = false
                    binding.llHpCenterLayout.isVisible = false
                    binding.iScaleBig.root.isVisible = false
                }
                // Raise the overlays after toggling so they are drawn above the video panels in
                // their parent.
                binding.rlLavTalk.bringToFront()
                binding.rlHpPtzLayout.bringToFront()
                binding.llHpCenterLayout.bringToFront()
                binding.iScaleBig.root.bringToFront()
            } else {
                if (binding.llKbsLayout.isGone) {
                    //左侧弹窗默认关闭时 单击弹出
                    binding.llKbsLayout.isVisible = true
                    binding.llBatteryLteLayout.isVisible = true
                    binding.ivLight.isVisible = true
                } else {
                    //左侧弹窗已打开 单击收起
                    binding.llKbsLayout.isVisible = false
                    binding.llBatteryLteLayout.isVisible = false
                    binding.ivLight.isVisible = false
                }
                binding.llKbsLayout.bringToFront()
                binding.llBatteryLteLayout.bringToFront()
                binding.ivLight.bringToFront()
            }
            // This must run after the toggle: in portrait the scale control follows the
            // llKbsLayout state just set, while in landscape it is always shown.
            if (isLandscape(requireActivity())) {
                showIpcScale(true)
            } else {
                showIpcScale(binding.llKbsLayout.isVisible)
            }
        }

        // Runs after currPtzIpc is updated so the highlight moves to the clicked panel.
        resetBorderUI(currPtzIpc)
        threeSmallPtz(binding.ivPtz.isSelected)
    }

    /**
     * 初始化视频面板监听 单击和双击触发
     */
    private fun initVideoPanelListener() {
        binding.ipcVideoOne.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(0,true)
            }

            // Passing no isSingle selects this panel without toggling the overlays.
            override fun onDoubleClick() {
                ipcClickEvent(0)
            }
        })

        binding.ipcVideoTwo.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(1,true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(1)
            }
        })

        binding.ipcVideoThree.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(2,true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(2)
            }
        })

        binding.ipcVideoFour.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(3,true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(3)
            }
        })
        binding.ipcVideoFive.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(4,true)
            }

            override fun onDoubleClick() {
                ipcClickEvent(4)
            }
        })

        // Hp panels also bind iScaleBig to the normal panel at the same index, after ipcClickEvent
        // has made it visible.
        binding.ipcVideoOneHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(0,true)
                bindIpcScale(binding.iScaleBig, binding.ipcVideoOne)
            }

            override fun onDoubleClick() {
                ipcClickEvent(0)
            }
        })

        binding.ipcVideoTwoHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(1,true)
                bindIpcScale(binding.iScaleBig, binding.ipcVideoTwo)
            }

            override fun onDoubleClick() {
                ipcClickEvent(1)
            }
        })

        binding.ipcVideoThreeHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(2,true)
                bindIpcScale(binding.iScaleBig, binding.ipcVideoThree)
            }

            override fun onDoubleClick() {
                ipcClickEvent(2)
            }
        })

        binding.ipcVideoFourHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(3,true)
                bindIpcScale(binding.iScaleBig, binding.ipcVideoFour)
            }

            override fun onDoubleClick() {
                ipcClickEvent(3)
            }
        })

        binding.ipcVideoFiveHp.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                ipcClickEvent(4,true)
                bindIpcScale(binding.iScaleBig, binding.ipcVideoFive)
            }

            override fun onDoubleClick() {
                ipcClickEvent(4)
            }
        })

        //按设备在线状态设置云台是否可用
        ptzEnable(liveOnline)
    }

    /**
     * 切换当前回显的云台
     *
     */
    private fun switchCurrPtz(index: Int) {
        // Re-apply the PTZ enabled state from liveOnline whenever the selected panel changes.
        currPtzIpc = index
        ptzEnable(liveOnline)
    }

    /**
     * 初始化权限相关功能的按键 消息列表、云回放
     */
    private fun initPermissionFunctionView() {
        binding.tvMessage.setOnClickListener {
            EventBusUtil.getEventBus().post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.getEventBus()
                .post(Event.SwitchPlayBackFragment())
        }
        dealRecordVideoingAndTalkingExit()
    }
}
