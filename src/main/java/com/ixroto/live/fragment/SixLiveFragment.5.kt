package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.isLandscape
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoViewPanel
import ppcs.sdk.cmd.CMD

/**
 *@des 6路直播fragment
 */
class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    //当前画质
    private var nowVideoQuality = 0

    // 视频大屏是否开启
    private var nowVideoPanelIsBig = false
    // 是否在线,默认离线
    private var liveOnline = false
    /**
     * 设置视频大屏的单击双击处理
     */
    private fun initVideoPanelListener() {
        binding.videoPanel.setOnClickListener(object : IPCVideoViewPanel.OnClickListener{
            override fun onSingleClick() {
                // The PTZ layout's visibility acts as the toggle state for all five overlay
                // layouts.
                if (binding.rlHpPtzLayout.visibility == View.VISIBLE){
                    binding.rlHpPtzLayout.visibility = View.GONE
                    binding.llHpRightLayout.visibility = View.GONE
                    binding.llHpLeftLayout.visibility = View.GONE
                    binding.llHpCenterLayout.visibility = View.GONE
                    binding.rlLavTalk.visibility = View.GONE
                }else{
                    binding.rlHpPtzLayout.visibility = View.VISIBLE
                    binding.llHpRightLayout.visibility = View.VISIBLE
                    binding.llHpLeftLayout.visibility = View.VISIBLE
                    binding.llHpCenterLayout.visibility = View.VISIBLE
                    binding.rlLavTalk.visibility = View.VISIBLE
                    // 中间菜单置顶
                    binding.llHpCenterLayout.bringToFront()
                    // 云台方向按钮置顶
                    binding.rlHpPtzLayout.bringToFront()
                }
                // These run after the toggle, so scale and battery follow the new PTZ visibility.
                showIpcScale(binding.rlHpPtzLayout.visibility == View.VISIBLE)
                binding.llBatteryLteLayout.visibility = if (binding.rlHpPtzLayout.visibility!= View.VISIBLE) View.GONE else View.VISIBLE
            }

            override fun onDoubleClick() {
            }
        })
        // Indices 0 to 5 map panels one to six.
        smallClickAction(binding.ipcVideoOne,0)
        smallClickAction(binding.ipcVideoTwo,1)
        smallClickAction(binding.ipcVideoThree,2)
        smallClickAction(binding.ipcVideoFour,3)
        smallClickAction(binding.ipcVideoFive,4)
        smallClickAction(binding.ipcVideoSix,5)
        // liveOnline defaults to false, so this first call uses the offline state.
        ptzEnable(liveOnline)
    }

    /**
     * 大屏操作
     * @param ipc int
     */
    private fun bigOnSingleClick(ipc:Int){
        // Same toggle as the big panel's single click, and it also switches the PTZ channel.
        if (binding.rlHpPtzLayout.visibility == View.VISIBLE){
            binding.rlHpPtzLayout.visibility = View.GONE
            binding.llHpRightLayout.visibility = View.GONE
            binding.llHpLeftLayout.visibility = View.GONE
            binding.llHpCenterLayout.visibility = View.GONE
            binding.rlLavTalk.visibility = View.GONE
        }else{
            binding.rlHpPtzLayout.visibility = View.VISIBLE
            binding.llHpRightLayout.visibility = View.VISIBLE
            binding.llHpLeftLayout.visibility = View.VISIBLE
            binding.llHpCenterLayout.visibility = View.VISIBLE
            binding.rlLavTalk.visibility = View.VISIBLE
            // 中间菜单置顶
            binding.llHpCenterLayout.bringToFront()
            // 云台方向按钮置顶
            binding.rlHpPtzLayout.bringToFront()
        }
        showIpcScale(binding.rlHpPtzLayout.visibility == View.VISIBLE)
        binding.llBatteryLteLayout.visibility = if (binding.rlHpPtzLayout.visibility != View.VISIBLE) View.GONE else View.VISIBLE
        switchCurrPtz(ipc)
    }
    /**
     * 小屏单击的业务处理
     */
    private fun smallOnSingleClick(ipc:Int){
        // In landscape only the render mode and the PTZ channel change.
        if (!requireActivity().isLandscape()){
            if (binding.llKbsLayout.visibility == View.GONE){
                binding.llKbsLayout.requestFocus()
                binding.llKbsLayout.visibility = View.VISIBLE
                binding.llBatteryLteLayout.visibility = View.VISIBLE
                binding.ivLight.visibility = View.VISIBLE
            }else{
                binding.llKbsLayout.visibility = View.GONE
                binding.llBatteryLteLayout.visibility = View.GONE
                binding.ivLight.visibility = View.GONE
            }
            binding.llKbsLayout.bringToFront()
            binding.llBatteryLteLayout.bringToFront()
        }
        setHpRenderMode(ipc)
        switchCurrPtz(ipc)
    }

    /**
     * 小屏双击的业务处理
     */
    private fun smallOnDoubleClick(ipc:Int){
        LogUtils.e("这里开启码流1")
        getViewMode().setNowVideoResolution(nowVideoQuality)
        // This checks the state before the toggle below, so middle stream is chosen when the big
        // panel is being closed.
        if (!requireActivity().isLandscape() && nowVideoPanelIsBig){
            // 竖屏且大屏开启时使用中码流
            getViewMode().setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE)
        }
        if (!requireActivity().isLandscape()) {
            realStartLive(nowVideoPanelIsBig)
            // This flip comes after realStartLive, so that call gets the state before the toggle.
            // It only flips in portrait, so a landscape double click leaves the big panel state as
            // it was.
            nowVideoPanelIsBig = !nowVideoPanelIsBig
        }
        setHpRenderMode(ipc)
        switchCurrPtz(ipc)
        if (!requireActivity().isLandscape()){
            // Channels are 0-based here, but switchSpBigCamera gets ipc + 1, so panels 0 to 5
            // become cameras 1 to 6.
            switchSpBigCamera(ipc + 1)
        }
    }

    /**
     * 小视频监听处理
     */
    private fun smallClickAction(ipcVideoPanel: IPCVideoViewPanel,ipc: Int){
        ipcVideoPanel.setOnClickListener(object : IPCVideoViewPanel.OnClickListener{
            override fun onSingleClick() {
                smallOnSingleClick(ipc)
            }

            override fun onDoubleClick() {
                smallOnDoubleClick(ipc)
            }
        })
    }

    private var currPtzIpc = 0 // 初始化当前Ptz选中通道,默认为 0

    /**
     * 切换当前云台控制的摄像头
     */
    private fun switchCurrPtz(currIpc:Int) {
        LogUtils.e("currIpc = $currIpc")
        // This runs while currPtzIpc still holds the previous channel, and the field is updated
        // only after it.
        resetNowChannel(currIpc)
        currPtzIpc = currIpc
        // PTZ is re-applied after each switch, using the current online state.
        ptzEnable(liveOnline)
    }

    /**
     * 权限功能点击处理
     */
    private fun initPermissionFunctionView() {
        binding.tvMessage.setOnClickListener {
            EventBusUtil.getEventBus().post(Event.SwitchMessageFragment())
        }
        binding.tvCloudPlayBack.setOnClickListener {
            EventBusUtil.getEventBus().post(Event.SwitchPlayBackFragment())
        }
        dealRecordVideoingAndTalkingExit()
    }

}
