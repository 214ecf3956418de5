package com.ixroto.news.fragment

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseActivity
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.news.MessagePlayActivity
import com.sdk.debug.LogUtils
import kotlin.math.abs

class MessagePlayFragment : BaseFragment<NewsMessagePlayFragmentBinding>()  {

    private var nowSelectedDevice: DeviceInfo? = null

    var lastPlayIndex = 0
    var currentMessageDetail : MessageDetail? = null
    private var jumpPause = false
    /**
     * Only a playing player (state 3) is paused, so onResume resumes only what this pause stopped.
     */
    override fun onStop() {
        super.onStop()
        // 3: playing
        if(videoPlayer.currentPlayState == 3) {
            videoPlayer.pause()
        }
    }


    override fun onResume() {
        super.onResume()
        // A hidden fragment keeps its player paused even when the host resumes.
        if(isHidden) {
            return
        }
        // 4: paused
        if(videoPlayer.currentPlayState == 4) {
            videoPlayer.resume()
        }
        // jumpPause is consumed once, so the tag reload and list observer run only on the first
        // resume after it is set. This throws if nowSelectedDevice is null.
        if(jumpPause) {
            jumpPause = false

            viewMode.getTagByDid(nowSelectedDevice!!.did)

            tagsAdapter.landscape2Portrait()
            this.viewMode.messageListLiveData.observe(requireActivity()) {
                // Only the first message decides the layout: a video URL wins over an image path,
                // and with neither the cloud-storage or text ad is shown instead.
                if(it.data.isNotEmpty()) {
                    it.data.getOrNull(0)?.run {
                        if(videoUrl.isNotEmpty()) {
                            binding.llImageLayout.visibility = View.GONE
                            binding.llCloudBuyLayout.visibility = View.GONE
                            binding.llAiBuyLayout.visibility = View.GONE
                            dealNoMessage(false)
                            startPlayVideo()
                        } else if(imgPath.isNotEmpty()){
                            dealNoMessage(false)
                            dealImageMessage(this)
                        } else {
                            binding.llImageLayout.visibility = View.GONE
                            // 3: playing
                            if (videoPlayer.currentPlayState == 3) {
                                videoPlayer.pause()
                            }
                            LogUtils.e("nowSelectedDevice!!.isHaveCloudStorage = " + nowSelectedDevice!!.isHaveCloudStorage)
                            if (nowSelectedDevice!!.isHaveCloudStorage) {
                                dealNoVideAd(true)
                            } else {
                                binding.llCloudOrderLayout.visibility = View.GONE
                                dealTextCloudAd(true)
                            }
                            // -1 means no row is highlighted. The old highlight is cleared before
                            // moving it, and if the message is not in the list, no row stays
                            // highlighted.
                            if (lastPlayIndex != -1) {
                                newsAdapter.messagePlayState(lastPlayIndex, false)
                                lastPlayIndex = newsAdapter.messageDetailList_2.indexOf(messageDetail)
                                LogUtils.e("lastPlayIndex = $lastPlayIndex")
                                if (lastPlayIndex != -1) {
                                    newsAdapter.messagePlayState(lastPlayIndex, true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    private fun newsLivePlayState() {
        if(viewMode.messageListLiveData.value != null && newsAdapter.messageDetailList_2.isNotEmpty()) {
            LogUtils.e("newsLivePlayState lastPlayIndex = $lastPlayIndex")
            // With no current highlight, the row is found by matching id rather than by object
            // equality.
            if(lastPlayIndex == -1) {
                newsAdapter.messageDetailList_2.filter {
                    it.id == currentMessageDetail?.id
                }.run {
                    if(this.isNotEmpty()) {
                        lastPlayIndex = newsAdapter.messageDetailList_2.indexOf(this[0])
                        newsAdapter.messagePlayState(lastPlayIndex, true)
                    }
                }
            } else {
                // Clear the previous row first so at most one row shows as playing.
                newsAdapter.messagePlayState(lastPlayIndex, false)
                lastPlayIndex = newsAdapter.messageDetailList_2.indexOf(currentMessageDetail)
                if(lastPlayIndex != -1) {
                    newsAdapter.messagePlayState(lastPlayIndex, true)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            landscapeView()
        } else {
            portraitView()
        }
    }

    override fun onDestroyView() {
        // The player is released before the base class tears down the view.
        videoPlayer.release()
        super.onDestroyView()
    }

    private fun landscapeView() {
        (requireActivity() as BaseActivity<*>).setFullScreen(true)
        binding.ivHp.visibility = View.VISIBLE
        initVideoSize()
        binding.rlTitleLayout.visibility = View.GONE
        binding.llBottomLayout.visibility = View.GONE
        binding.llHpTitleLayout.visibility = View.VISIBLE
        binding.llPlaybackMenuLayout.visibility = View.GONE
        // The cast requires the upgrade panel's parent to be a FrameLayout. Landscape fixes it at
        // 375dp wide and 74dp from the top, and portraitView restores wrap_content and zero
        // margin.
        val layoutParams = binding.iImgMessageUpgrade.root.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = Screen.dip2px(requireContext(), 375f)
        layoutParams.topMargin = Screen.dip2px(requireContext(),74f)
        binding.iImgMessageUpgrade.root.layoutParams = layoutParams
    }

    private fun portraitView() {
        (requireActivity() as BaseActivity<*>).setFullScreen(false)
        setStatusBarColor(R.color.color_ffffff,true)
        // In portrait, ivHp is hidden while the AI purchase layout is visible.
        binding.ivHp.isVisible = binding.llAiBuyLayout.visibility != View.VISIBLE
        initVideoSize()
        val layoutParams = binding.iImgMessageUpgrade.root.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.topMargin = 0
        binding.iImgMessageUpgrade.root.layoutParams = layoutParams
        binding.rlTitleLayout.visibility = View.VISIBLE
        binding.llBottomLayout.visibility = View.VISIBLE
        binding.llHpTitleLayout.visibility = View.GONE
        // For fromType 0, the playback menu replaces the title bar that was just made visible.
        if(fromType == 0) {
            binding.llPlaybackMenuLayout.visibility = View.VISIBLE
            binding.rlTitleLayout.visibility = View.GONE
        }
    }

    private fun initVideoSize(){
        // Nothing is resized while deviceInfo is null.
        viewMode.deviceInfo?.let {
            // This is the 16:9 height for the window width. For example, 1080 / (16/9) = 607.5,
            // which becomes 607 after toInt.
            val videoWidth = Screen.getWindowSize(requireActivity()).width / (16f/9f)

            val playerParams = binding.avvPlayer.layoutParams as FrameLayout.LayoutParams
            // The player stacks one 16:9 band per cloud channel, so 2 channels at 607 give 1214.
            playerParams.height = DeviceUtil.cloudChannelNum(it.devType) * videoWidth.toInt()
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.avvPlayer.layoutParams = playerParams

            val playerLayoutParams = binding.frPlayerLayout.layoutParams as LinearLayout.LayoutParams
            // The outer frame fills the screen in landscape but shows only one band's height in
            // portrait.
            playerLayoutParams.height = if(isLandscape(requireActivity())){
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                videoWidth.toInt()
            }
            playerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.frPlayerLayout.layoutParams = playerLayoutParams
            LogUtils.e("---kkk initVideoPlayer ${it.devType} ${playerParams.height}")
        }
    }
    private fun dealCloudHook() {
        nowSelectedDevice?.run {
            val suitTime = viewMode.deviceSuitTimeLiveData.value

            if (suitTime != null && suitTime.seconds.isNotEmpty()) {
                val days = abs(suitTime.seconds.toInt()) / 86400
            }
            // Codes "0" to "3" select the status text, and any other value leaves the current text
            // unchanged.
            cstoSuitState?.run {
                when (this) {
                    "0" -> binding.llBuysLayout.tvBuyCloudState.setText(R.string.will_activation)
                    "1" -> binding.llBuysLayout.tvBuyCloudState.setText(R.string.in_use)
                    "2" -> binding.llBuysLayout.tvBuyCloudState.setText(R.string.will_expire)
                    "3" -> binding.llBuysLayout.tvBuyCloudState.setText(R.string.be_expire)
                    else -> {
                    }
                }
            }
            binding.llBuysLayout.flBuyCloudStorage.visibility =
                if (isSupportCloud) View.VISIBLE else View.GONE
        }
        // The listener is set even when nowSelectedDevice is null, and that null is passed on. The
        // last flag is true only inside MessagePlayActivity for a low-power device.
        binding.llBuysLayout.flBuyCloudStorage.setOnClickListener {
            //去购买云存储
            WebViewUtil.gotoBuyCloud(
                requireActivity(),
                nowSelectedDevice,
                "0",
                requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(nowSelectedDevice?.devType)
            )
        }
    }
}
