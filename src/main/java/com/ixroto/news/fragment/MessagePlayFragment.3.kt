package com.ixroto.news.fragment

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.news.MessagePlayActivity
import java.time.LocalDate

class MessagePlayFragment :
    BaseFragment<NewsMessagePlayFragmentBinding>() {

    private var firstCome: Boolean = false
    private var showTextMessage: Boolean = false
    private lateinit var nowSelectDay: LocalDate
    private var nowSelectedDevice: DeviceInfo? = null
    private var imgMessageUpgradeIsShow: Boolean = true
    var currentMessageDetail: MessageDetail? = null

    //搜索点进消息播放页面
    fun getMessageListFromSearch() {
        // The search text is dereferenced only when fromType is 2, so it must be non-null for that
        // entry path.
        if (fromType == 2 && searchText!!.isNotEmpty()) {
            viewMode.searchMessageByText(nowSelectedDevice!!.did, nowSelectDay.toString(), "$searchText", { errorCode, errorMsg ->
                    if (errorCode.contains("13018") || errorMsg.contains("搜索过于频繁，请稍后再试哦~")) {
                        binding.rlEmpty.visibility = View.VISIBLE
                    }
                    hindLoading()
            }, {
                hindLoading()
            })
        }
    }

    //点击消息项 展示无消息页面
    private fun dealNoMessage(showNoMessage: Boolean) {
        if (showNoMessage) {
            binding.ivHp.visibility = View.GONE
        } else {
            // The ivHp view is never shown in landscape.
            if (!requireActivity().isLandscape()) {
                binding.ivHp.visibility = View.VISIBLE
            }
        }
        binding.llSeekBarLayout.visibility = if (showNoMessage) View.GONE else View.VISIBLE
        binding.llNoVideoLayout.visibility = if (showNoMessage) View.VISIBLE else View.GONE
        binding.tvErrorCrash.setText(R.string.no_alarm_message_content)
        binding.llBuysLayout.root.visibility = if (showNoMessage) View.GONE else View.VISIBLE
        showTextMessage =  false

    }

    //点击消息项展示图片
    private fun dealImageMessage(messageDetail: MessageDetail) {
        binding.llImageLayout.visibility = View.VISIBLE
        binding.llSeekBarLayout.visibility = View.GONE
        binding.ivHp.visibility = View.VISIBLE

        Glide.with(binding.ivMsgImg)
            .load(messageDetail.imgPath)
            .placeholder(R.mipmap.ic_live_bg)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide apply its default handling to the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    val devType = viewMode.deviceInfo?.devType ?: ""
                    // The image ratio is set only for device types split into more than one part.
                    if (DeviceUtil.totalSplits(devType) > 1) {
                        binding.ivMsgImg.setImageRatio(DeviceUtil.showSplits(devType), DeviceUtil.totalSplits(devType))
                    }
                    return false
                }
            })
            .into(binding.ivMsgImg)

        newsLivePlayState()
        binding.ivHp.bringToFront()
        binding.llHpTitleLayout.bringToFront()
        if (videoPlayer.currentPlayState == 3) {
            videoPlayer.release()
        }
        firstCome = true
        // The upsell shows only while not dismissed, and only for cloud-capable devices with
        // neither cloud storage nor smart alarm.
        if (imgMessageUpgradeIsShow && nowSelectedDevice!!.isSupportCloud() && !nowSelectedDevice!!.isHaveCloudStorage() && !nowSelectedDevice!!.isHaveSmartAlarm()) {
            binding.iImgMessageUpgrade.root.visibility = View.VISIBLE
            PointUtil.appPoint(nowSelectedDevice, "a2", "A3", "L237", "1")
        }
        // setOnClickListener replaces the previous listener, so repeated image messages don't
        // stack handlers.
        binding.iImgMessageUpgrade.ivImgMessageUpgradeClose.setOnClickListener {
            // Dismissal lasts for this fragment instance, so later image messages skip the banner.
            imgMessageUpgradeIsShow = false
            binding.iImgMessageUpgrade.root.visibility = View.GONE
        }
        binding.iImgMessageUpgrade.tvUpgrade.setOnClickListener {
            PointUtil.appPoint(nowSelectedDevice, "a2", "A3", "L238", "2")
            WebViewUtil.gotoBuyCloud(
                requireContext(), nowSelectedDevice, "0", requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(nowSelectedDevice?.devType)
            )
        }

    }
    
    //处理推送消息没有视频链接的情况 如果后台生成视频 则要重新进行查询
    private fun dealPushNoVideoUrlMessage() {
        // Runs only when videoUrl is present but empty; a null videoUrl or a null detail skips
        // polling.
        if (currentMessageDetail?.videoUrl?.isEmpty() == true) {
            showLoading(timeout = 10)
            countTime.start()
            countTime.call { currentTime, _ ->
                when (currentTime.toInt()) {
                    // The video URL is queried twice, at second 3 and second 10; loading is hidden
                    // only after the tenth-second reply, matching the 10-second timeout.
                    3, 10 -> {
                        pushNotify?.let {
                            viewMode.getMessageVideoUrl(it) { _ ->
                                if (currentTime == 10L) {
                                    hindLoading()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
