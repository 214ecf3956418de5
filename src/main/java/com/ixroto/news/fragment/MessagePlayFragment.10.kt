package com.ixroto.news.fragment

import android.content.pm.ActivityInfo
import android.view.View
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.dialog.AiAlarmAdDialog
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.news.MessagePlayActivity
import com.ixroto.news.dialog.AiVideoPlaybackDialog

class MessagePlayFragment : BaseFragment<NewsMessagePlayFragmentBinding>() {

    private var nowSelectedDevice: DeviceInfo ? = null
    private var showTextMessage = false
    var total = 0
    private var localAiAlarmAdDialog: AiAlarmAdDialog? = null
    private var noVideoAndNoImg = false

    private fun dealNoVideAd(isShow: Boolean) {
        binding.ivHp.visibility = if (isShow) View.GONE else View.VISIBLE
        binding.llSeekBarLayout.visibility = if (isShow) View.GONE else View.VISIBLE
        binding.llNoVideoLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.tvErrorCrash.setText(R.string.msg_no_alarm_video)
        // Later setText calls override earlier ones, so the no-video-and-no-image text wins, then
        // the empty-list text, then the default.
        if (total == 0) {
            binding.tvErrorCrash.setText(R.string.no_alarm_message_content)
        }
        if (noVideoAndNoImg) {
            binding.tvErrorCrash.setText(R.string.msg_no_video)
        }
        // Only this path marks the text message as shown; noSupportCloud sets the same views but
        // leaves the flag as it was.
        showTextMessage = true
    }

    private fun noSupportCloud(isShow: Boolean) {
        binding.ivHp.visibility = if (isShow) View.GONE else View.VISIBLE
        binding.llSeekBarLayout.visibility = if (isShow) View.GONE else View.VISIBLE
        binding.llNoVideoLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.tvErrorCrash.setText(R.string.msg_no_alarm_video)
        // Same precedence as in dealNoVideAd: noVideoAndNoImg beats total == 0, which beats the
        // default text.
        if (total == 0) {
            binding.tvErrorCrash.setText(R.string.no_alarm_message_content)
        }
        if (noVideoAndNoImg) {
            binding.tvErrorCrash.setText(R.string.msg_no_video)
        }
    }

    /**
     * 是否显示AI报警视频习惯广告
     * tagShowName 填入标题和三行内容
     */
    private fun dealAiAlarmAd(isShow: Boolean, tagShowName: String = "", etype: Int = 0) {
        // Only one of the two AI ad layouts is visible at a time; this one always hides the sound
        // variant and the empty view.
        binding.iAiAlarmAd.root.visibility = if (isShow) View.VISIBLE else View.GONE
        //无法播放视频相关元素隐藏
        binding.rlRefreshLayout.visibility =  if (isShow) View.GONE else View.VISIBLE
        binding.iSoundAiAlarmLayout.root.visibility = View.GONE
        binding.rlEmpty.visibility = View.GONE
        // Compared against the localized string, so the result follows the current app language.
        val isCustomize = tagShowName == getString(R.string.customize)
        // 点击埋点
        val markType = if (isCustomize) "Bj79" else "Bj77"
        // 曝光埋点
        val strShow = if (isCustomize) "Bj78" else "Bj76"

        // Listeners are replaced on every call, so each click uses the latest etype and
        // tagShowName.
        if (isShow) {
            binding.iAiAlarmAd.tvTitle.text = String.format(getString(R.string.upgrade_versatile_ai), tagShowName)
            binding.iAiAlarmAd.tvContentOne.text = String.format(getString(R.string.ai_describe), tagShowName)
            binding.iAiAlarmAd.tvContentTwo.text = String.format(getString(R.string.ai_notice), tagShowName)
            binding.iAiAlarmAd.tvContentThree.text = String.format(getString(R.string.ai_events), tagShowName)
            binding.iAiAlarmAd.ivVoide.setImageResource(getViewMode().iconVideoType(etype))
            binding.iAiAlarmAd.ivVoide.setOnClickListener {
                AiVideoPlaybackDialog(requireContext()).apply {
                    this.setEtype(etype)
                    show()
                }
            }
            binding.iAiAlarmAd.btnNowTryIt.setOnClickListener {
                getCurrentDeviceInfo()?.let { deviceInfo ->
                    WebViewUtil.gotoByAiAlarm(requireActivity(), deviceInfo.did, "0", deviceInfo)
                }
                // The click point uses code "2" and the exposure point below uses "1".
                PointUtil.appPoint(
                    getCurrentDeviceInfo(), "a3_a2", "A11",
                    markType,
                    "2"
                )
            }
            // Sent on every call with isShow true, so showing the ad again records another
            // exposure.
            PointUtil.appPoint(
                getCurrentDeviceInfo(), "a3_a2", "A11",
                strShow,
                "1"
            )
        }

    }

    private fun dealSoundAiAlarmAd(isShow: Boolean, tagShowName: String = "", etype: Int = 0) {

        // Mirror of dealAiAlarmAd: hides the standard AI ad, and sends no tracking points.
        binding.iAiAlarmAd.root.visibility = View.GONE
        //无法播放视频相关元素隐藏
        binding.rlRefreshLayout.visibility =  if (isShow) View.GONE else View.VISIBLE

        binding.iSoundAiAlarmLayout.root.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.rlEmpty.visibility = View.GONE

        if (isShow) {
            binding.iSoundAiAlarmLayout.tvTitle.text = String.format(getString(R.string.identify_no_open), tagShowName)
            binding.iSoundAiAlarmLayout.ivVoide.setImageResource(getViewMode().iconVideoType(etype))
            binding.iSoundAiAlarmLayout.ivVoide.setOnClickListener {
                AiVideoPlaybackDialog(requireContext()).apply {
                    this.setEtype(etype)
                    show()
                }
            }
            binding.iSoundAiAlarmLayout.btnNowTryIt.setOnClickListener {
                getCurrentDeviceInfo()?.let { deviceInfo ->
                    WebViewUtil.gotoByAiAlarm(requireActivity(), deviceInfo.did, "0", deviceInfo)
                }
            }
        }

    }

    private fun showAiAlarmAdDialog(type: Int) {
        localAiAlarmAdDialog = AiAlarmAdDialog(requireContext()).apply {
            setType(type)
            // Throws if no device is selected, so call this only after nowSelectedDevice is set.
            setDeviceInfo(nowSelectedDevice!!)
            setFromType(2)
        }

        localAiAlarmAdDialog?.show()
    }
    /**
     * 是否显示免费云广告
     */
    private fun dealFressCloudAd(isShow: Boolean) {
        if (isShow) {
            val strCloud = getString(R.string.free_msg_hint)
            val strOrder = getString(R.string.version_update)
            // With no selected device, the layout keeps its previous visibility, but the exposure
            // point below is still sent.
            nowSelectedDevice?.let {
                binding.apply {
                    tvOrderMsg.text = strCloud
                    tvOrderBuy.text = strOrder
                    binding.llCloudOrderLayout.visibility = if (it.isHaveCloudStorage()) View.GONE else View.VISIBLE
                }
            }

            // From-type 0 reports under "a3_a2" with L84/L85, any other value under "a2" with
            // L62/L63.
            if (getFromType() == 0) {
                PointUtil.appPoint(
                    nowSelectedDevice, "a3_a2", "A5", "L84", "1",
                    null, null, null, null, null, null, null, null,
                    null, null, "013", "1")
            } else {
                PointUtil.appPoint(
                    nowSelectedDevice, "a2", "A5", "L62", "1",
                    null, null, null, null, null, null, null, null,
                    null, null, "010", "1")
            }
        } else {
            binding.llCloudOrderLayout.visibility = View.GONE
        }

        // Bound even when isShow is false, so the button stays clickable whenever the layout is
        // visible.
        binding.tvOrderBuy.setOnClickListener {
            //点击免费云广告
            WebViewUtil.gotoBuyCloud(requireActivity(), nowSelectedDevice, "0", requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(nowSelectedDevice?.devType))
            if (getFromType() == 0) {
                PointUtil.appPoint(
                    nowSelectedDevice, "a3_a2", "A5", "L85", "2",
                    null, null, null, null, null, null, null, null,
                    null, null, "013", "1")
            } else {
                PointUtil.appPoint(
                    nowSelectedDevice, "a2", "A5", "L63", "2",
                    null, null, null, null, null, null, null, null,
                    null, null, "010", "1")
            }
            // Forces portrait after leaving for the purchase page.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * 显示/隐藏越买越划算广告
     */
    private fun dealCloudAd(isShow: Boolean) {

        if (isShow) {
            // With no selected device, the buy layout keeps its previous visibility.
            nowSelectedDevice?.let {
                binding.llCloudBuyLayout.visibility = if (it.isSupportCloud()) View.VISIBLE else View.GONE
            }

        } else {
            binding.llCloudBuyLayout.visibility = View.GONE
        }

        binding.tvBuy.setOnClickListener {
            //点击购买云存储
            WebViewUtil.gotoBuyCloud(requireActivity(), nowSelectedDevice, "0", requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(nowSelectedDevice?.devType))
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

}
