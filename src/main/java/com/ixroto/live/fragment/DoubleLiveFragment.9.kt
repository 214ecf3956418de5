package com.ixroto.live.fragment

import android.content.pm.ActivityInfo
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.adapter.GridPageAdapter
import com.sdk.media.MediaInterface
import com.sdk.media.audio.VoiceEffect
import ppcs.sdk.cmd.CMD

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {

    /**
     * 当前控制的Ipc
     */
    private var currPtzIpc: Int = 0
    /**
     * Counts bitrate updates so battery and SIM are polled on every 10th one.
     */
    private var time = 0
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null
    private var liveOnline = false

    // ptz 指令: 1 上, 2 下, 3 左, 6 右, 0 停止
    private fun initPtz() {
        // Each direction button drives the camera only while held: ACTION_DOWN sends its code and
        // shows the pressed image, and ACTION_UP or ACTION_CANCEL sends 0 to stop and clears the
        // image. The other seven listeners follow the same pattern.
        binding.ivPtzUp.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                // CANCEL must also send stop, or a gesture taken over by a parent view would leave
                // the camera moving.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzUp.setImageDrawable(null)
                }
            }
            // Returning true consumes ACTION_DOWN, which is what makes this listener receive the
            // later UP or CANCEL.
            true
        }

        binding.ivPtzLeft.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzLeft.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzDown.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzRight.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzRight.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzUp.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivHpPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzUp.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzLeft.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivHpPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzLeft.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzDown.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivHpPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzRight.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivHpPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzRight.setImageDrawable(null)
                }
            }
            true
        }
        // Called at the end so the buttons start in the state that matches liveOnline, which is
        // false until set.
        ptzEnable(liveOnline)
    }

    private fun ptzEnable(ptzEnable: Boolean = false) {
        // The channel is computed before isEnable because the check below reads it. A value of -1
        // means currPtzIpc has no PTZ channel.
        viewMode.ptzChannel = DeviceUtil.ptzChannel(
            viewMode.deviceInfo.devType,
            currPtzIpc, viewMode.ptzInfoList
        ).toByte()
        // All three must hold: enabled is requested, this device type supports PTZ for currPtzIpc,
        // and a channel was found.
        val isEnable =
            ptzEnable &&
                    DeviceUtil.isAddPtz(viewMode.deviceInfo.devType, currPtzIpc)
                    && viewMode.ptzChannel != (-1).toByte()
        // Digital zoom is shown only once zoomInfo has been loaded, and only for IPC 0, even when
        // PTZ is disabled.
        binding.apply {
            //单控是否支持ptz
            ivPtzUp.isEnabled = isEnable
            ivPtzDown.isEnabled = isEnable
            ivPtzLeft.isEnabled = isEnable
            ivPtzRight.isEnabled = isEnable
            ivPtzBg.isEnabled = isEnable
            ivHpPtzUp.isEnabled = isEnable
            ivHpPtzDown.isEnabled = isEnable
            ivHpPtzLeft.isEnabled = isEnable
            ivHpPtzRight.isEnabled = isEnable
            ivHpPtzBg.isEnabled = isEnable
            //digi zoom是否支持
            iZoom.root.isVisible = zoomInfo != null && currPtzIpc == 0
        }
        resetBorderUI(currPtzIpc)
    }

    private fun initVideoQualityView() {
        binding.apply {
            tvVideoQuality.setOnClickListener {
                showVideoQualityPopup(it as TextView)
            }
            tvHpVideoQuality.setOnClickListener {
                showVideoQualityPopup(it as TextView)
            }
        }
    }

    private fun initKBSView() {
        viewMode.kbsLiveData.observe(this) {
            binding.tvKbs.text = String.format("%.2fKB/s", it) // 两位小数
            binding.tvHpKbs.text = String.format("%.2fKB/s", it) // 两位小数
            binding.tvKbs.bringToFront()
            binding.tvHpKbs.bringToFront()
            // time is checked before it is incremented, so the first update (time 0) polls, then
            // updates 10, 20 and so on.
            if (time % 10 == 0) {
                if (DeviceUtil.isWithBattery(viewMode.deviceInfo.devType)) {
                    viewMode.getBattery()
                }
                if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
                    viewMode.getSim()
                }
            }
            time++
        }
        viewMode.reConnectLiveData.observe(this) {
            // Only true shows the loading view. A false value leaves it as it is, and only
            // connectFailLiveData hides it.
            if (it) {
                binding.llLoading.isVisible = true
            }
        }
        viewMode.connectFailLiveData.observe(this) {
            binding.llLoading.isVisible = false
        }
    }

    private fun initLiveView() {
        val deviceType = viewMode.deviceInfo.devType
        // Both branches bind panel one to liveMediaInterface and panel two to
        // liveMediaInterfaceTwo. For these types each panel also gets its own render mode, chosen
        // by index 0 or 1.
        if (DeviceUtil.isXc00Double(deviceType) || DeviceUtil.isFakeDouble(deviceType)) {
            binding.videoPanelOne.videoRender.setRenderMode(DeviceUtil.renderMode(deviceType, 0))
            binding.videoPanelTwo.videoRender.setRenderMode(DeviceUtil.renderMode(deviceType, 1))
            viewMode.liveMediaInterfaceTwo =
                binding.videoPanelTwo.videoRender as MediaInterface
            viewMode.liveMediaInterface = binding.videoPanelOne.videoRender as MediaInterface
        } else {
            viewMode.liveMediaInterface = binding.videoPanelOne.videoRender as MediaInterface
            viewMode.liveMediaInterfaceTwo =
                binding.videoPanelTwo.videoRender as MediaInterface
        }
        newLiveUI()
        countSpView()
    }

    private fun initMenuPage() {
        // The portrait and landscape labels show the same quality text.
        val videoQuality = getAiWh().hdType
        binding.tvVideoQuality.text = videoQuality
        binding.tvHpVideoQuality.text = videoQuality
        // Switches to landscape. The ivHp views are the landscape set of these controls.
        binding.ivHp.setOnClickListener {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        binding.vpPage.adapter = getVideoPageAdapter()
        getVideoPageAdapter().setItemClickListener(object : GridPageAdapter.ItemClickListener {
            override fun onItemClick(position: Int, menu: GridPageAdapter.Menu) {
                when (binding.vpPage.currentItem) {

                }
            }
        })

        // The voice effect buttons are wired only for door bell types. Each radio id maps to one
        // VoiceEffect.
        if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            //设置变声监听事件
            binding.rgLayout.setOnCheckedChangeListener { radioGroup, checkId ->
                when (checkId) {
                    com.miterel.aisee.live.R.id.rb_original -> viewMode.switchQnAudioVoiceEffect(VoiceEffect.NORMAL)
                    com.miterel.aisee.live.R.id.rb_funny -> viewMode.switchQnAudioVoiceEffect(VoiceEffect.ALIEN)
                    com.miterel.aisee.live.R.id.rb_uncle -> viewMode.switchQnAudioVoiceEffect(VoiceEffect.MALE)
                }
            }
        }
    }


    /**
     * The voice menu and the common menu with scBuy are mutually exclusive, so exactly one of them
     * is shown.
     */
    private fun switchDoorBeeMenu(isShowVoiceMenu: Boolean) {
        binding.apply {
            llVoiceLayout.isVisible = isShowVoiceMenu
            llCommon.isVisible = !isShowVoiceMenu
            scBuy.root.isVisible = !isShowVoiceMenu
        }
    }


}
