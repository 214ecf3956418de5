package com.ixroto.live.fragment

import android.content.pm.ActivityInfo
import android.view.View
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.DoubleLiveActivity
import com.ixroto.live.FakeThreeLiveActivity
import com.ixroto.live.FiveLiveActivity
import com.ixroto.live.FourFakeLiveActivity
import com.ixroto.live.NvrLiveActivity
import com.ixroto.live.PlayBackListActivity
import com.ixroto.live.SingleLiveActivity
import com.ixroto.live.SixLiveActivity
import com.ixroto.live.ThreeLiveActivity
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack

/**
 * Playback screen for a device's recordings, hosted by the live activities listed in toLive(); it
 * reads device and channel state from viewMode.
 */
class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {
    companion object {
    }

    var deviceInfo: DeviceInfo? = null
    private var isPlaySound = false
    private var isVideoRecord = false
    private var jumpType = 0
    private var viewChannel = 0

    override fun onViewBing() {
        if (!requireActivity().isLandscape()) {
            portraitView()
        } else {
            landscapeView()
        }
        // NVRs and devices without local playback never show the playback switch row.
        if (DeviceUtil.isNvr(viewMode.deviceInfo.devType) || isNoLocalPlay()) {
            binding.llSwitchPlaybackLayout.visibility = View.GONE
        }

        // The channel pickers only appear when the device reports more than one local channel.
        if (DeviceUtil.localChannelNum(
                viewMode.deviceInfo.devType,
                viewMode.deviceInfo.did
            ) > 1
        ) {
            binding.tvChannel.visibility = View.VISIBLE
            binding.tvHpChannel.visibility = View.VISIBLE
        }

        binding.ipcVideoPanel.setRenderMode(DeviceUtil.renderMode(viewMode.deviceInfo.devType, 0, false))
        // The menu row and the live/message shortcuts are wired only when jumpType is 0.
        if (jumpType == 0) {
            binding.llPlaybackMenuLayout.visibility = View.VISIBLE
            binding.tvLive.setOnClickListener {
                toLive()
            }
            binding.tvMessagePlay.setOnClickListener {
                toMessage()
            }
        }
        binding.tvCloudPlayBack.setOnClickListener {
            toCloud()
        }
        binding.tvCloudPlayBack.isClickable=true
        binding.tvCloudPlayBack.isFocusable=false
        // The video render is handed to viewMode before initPlayBackView() runs.
        viewMode.setPlayBackMediaInterface(binding.ipcVideoPanel.videoRender)
        if (this.isAdded) {
            initPlayBackView()
        }

        binding.tvShot.setOnClickListener {
            showStoragePermission()
        }
        binding.ivHp.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            exitSearchMessage()
        }

        binding.tvRecord.setOnClickListener {
            // When not recording, this button asks for storage permission instead of stopping
            // anything.
            if (!isVideoRecord) {
                showRecordVideoStoragePermission()
                return@setOnClickListener
            }
            // The flag is cleared before endVideoRecord() runs.
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }

        binding.tvHpRecordVideo.setOnClickListener {
            if (isVideoRecord) {
                endVideoRecord()
                return@setOnClickListener
            }
            showRecordVideoStoragePermission()
        }

        binding.tvVoice.setOnClickListener {
            isPlaySound = !isPlaySound
            setVoiceUI()
        }

        binding.tvFile.run {
            isEnabled = !isNoLocalPlay()
            setOnClickListener {
                PlayBackListActivity.startPlayBackListActivity(
                    requireActivity(),
                    viewMode.deviceInfo,
                    viewMode.nowChannel,
                    viewChannel
                )
                // Playback is held while the list screen is open. If sound is on, clicking the
                // voice button flips isPlaySound back to false and updates its icon, so audio is
                // muted.
                viewMode.setPreventPlayback(true)
                if (isPlaySound) {
                    binding.tvVoice.callOnClick()
                }
                LogUtils.e("viewMode.nowChannel = ${viewMode.nowChannel}")
            }
        }

        binding.tvChannel.setOnClickListener {
            // The channel popup is blocked while either error layout is showing.
            if (binding.frErrorLayout.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            if (binding.rlErrorLayout2.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            showChannelPopup(binding.tvChannel, 0F, 0F)
        }
        binding.tvHpChannel.setOnClickListener {
            if (binding.frErrorLayout.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            if (binding.rlErrorLayout2.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            // The landscape picker opens the popup shifted by 80 and -55 from its anchor.
            showChannelPopup(binding.tvHpChannel, 80F, -55F)
        }

        // Low-power devices only query today's recordings when already connected; other devices
        // query at once.
        if (!DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            getTodayPlayBack()
        } else {
            if (viewMode.connectDevice?.status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                getTodayPlayBack()
            }
        }

        binding.ivLastCalendar.setOnClickListener {
            lastDay()
        }

        binding.ivNextCalendar.setOnClickListener {
            nextDay()
        }
        setTimeBarOnChange()
        initPlayBackList()
        initCalendarText()
        initHpView()
        initTfView()
        initPlayStatueView()
        initTagList()
        ifShowTimeBarHint()
        // The controls start disabled.
        btnEnable(false)
        if (isNoLocalPlay()) {
            binding.llLoading.visibility = View.GONE
            binding.llSwitchAndTime.visibility = View.GONE
            binding.rvTagList.visibility = View.GONE
            binding.rvMessageList.visibility = View.GONE
        }
        //查询是否有access
        deviceInfo?.sharedAuth?.let {
            // This check uses the fragment's own deviceInfo, not viewMode.deviceInfo. When
            // sharedAuth parses to 1, the no-auth notice replaces the playback content.
            if (it.safeToInt() == 1) {
                showNoAuthCheckPlayBack()
                deaLocalNoRecordHook(false)
            }
        }

        initNewsSummaryList()

        initLoadSetSpannable()
        dealAdConfigList()

    }
    /**
     * Swaps the error area to the no-auth text and hides the switch row, tag list, message list
     * and key-event row.
     */
    private fun showNoAuthCheckPlayBack() {
        binding.frErrorLayout.visibility = View.VISIBLE
        binding.llErrorLayout.visibility = View.GONE
        binding.tvNoAuthCheckPlayback.visibility = View.VISIBLE
        binding.llSwitchAndTime.visibility = View.GONE
        binding.rvTagList.visibility = View.GONE
        binding.rvMessageList.visibility = View.GONE
        binding.llKeyEnevt.visibility = View.GONE
        binding.llNoMsg.visibility = View.VISIBLE
        binding.ivNoMsg.visibility = View.VISIBLE
        binding.tvNoMsg.text = getString(R.string.no_support_playback)
    }

    /**
     * Returns to the host's live fragment. Hosts not listed here do nothing.
     */
    private fun toLive() {
        if (requireActivity() is SingleLiveActivity) {
            (requireActivity() as SingleLiveActivity).showLiveFragment()
        } else if (requireActivity() is DoubleLiveActivity) {
            (requireActivity() as DoubleLiveActivity).showLiveFragment()
        } else if (requireActivity() is ThreeLiveActivity) {
            (requireActivity() as ThreeLiveActivity).showLiveFragment()
        } else if (requireActivity() is FiveLiveActivity) {
            (requireActivity() as FiveLiveActivity).showLiveFragment()
        } else if (requireActivity() is FakeThreeLiveActivity) {
            (requireActivity() as FakeThreeLiveActivity).showLiveFragment()
        } else if (requireActivity() is FourFakeLiveActivity) {
            (requireActivity() as FourFakeLiveActivity).showLiveFragment()
        } else if (requireActivity() is SixLiveActivity) {
            (requireActivity() as SixLiveActivity).showLiveFragment()
        } else if (requireActivity() is NvrLiveActivity) {
            (requireActivity() as NvrLiveActivity).showLiveFragment()
        }
    }
}
