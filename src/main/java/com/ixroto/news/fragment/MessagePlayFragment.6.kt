package com.ixroto.news.fragment

import android.view.View
import android.widget.SeekBar
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.google.gson.JsonArray
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.bean.Tags
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.toYYYYMMDDSTR
import com.ixroto.base.http.PointUtil
import com.ixroto.news.helper.QnVodControl
import com.sdk.debug.LogUtils
import java.time.LocalDate
import java.util.Calendar
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.BaseVideoView

class MessagePlayFragment : BaseFragment<NewsMessagePlayFragmentBinding>() {
    private lateinit var nowSelectDay: LocalDate
    private var page = 0
    private var openState = 0
    private var isOnAiAlarmRefresh = false
    private var isReplay = false
    private var nowSelectedDevice: DeviceInfo? = null
    private var seekBarProgress = 0
    private var seekBarTime: String? = null
    private var isPlaying = false
    private var currentMessageDetail: MessageDetail? = null
    private var selectTagList: MutableList<Tag>? = null

    private fun dealMessageTag(tags: Tags) {
        // The "All" tag is added first, so it is always the first entry handed to the adapter.
        val allTag = Tag(1, "", "", 1,
            1, 1, getString(RES_R.string.all_msg), "", 1, false, "", "", "",true)
        val tagList = mutableListOf<Tag>()
        tagList.add(allTag)
        LogUtils.e("before tags = ${tags.tagsDeviceInfoList}")
        // AI-alarm devices with senior support get every tag, AI-alarm devices without it drop
        // tags whose trainType is 2, and other devices keep only tags whose tagType is 1.
        if (nowSelectedDevice!!.isSupportAiAlarm) {
            if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(currentDeviceInfo!!.did)) {
                tagList.addAll(tags.tagsDeviceInfoList)
            } else {
                tags.tagsDeviceInfoList?.forEach { tag ->
                    if (tag.trainType != 2) {
                        tagList.add(tag)
                    }
                }
            }
        } else {
            tags.tagsDeviceInfoList.forEach { tag ->
                if (tag.tagType == 1) {
                    tagList.add(tag)
                }
            }
        }
        // A smartAlarmState of "1" or "3" counts as open; any other value counts as closed.
        openState = if (nowSelectedDevice!!.smartAlarmState == "1" || nowSelectedDevice!!.smartAlarmState == "3") 1 else 0
        if (isOnAiAlarmRefresh) {
            val smartAlarmState = DeviceInfoSp.getSmartAlarmState(nowSelectedDevice!!.did)
            openState = if ("1" == smartAlarmState || "3" == smartAlarmState) 1 else 0
            LogUtils.e("smartAlarmState = $smartAlarmState")
        }
        openState = if (nowSelectedDevice!!.isHaveSmartAlarm) 1 else 0
        tagsAdapter.setOpenStatus(openState, nowSelectedDevice!!.isHaveSoundSmartAlarm)
        tagsAdapter.addData(tagList)
    }

    /**
     * The etype of each selected tag goes into the request, and with no selection the array is
     * sent empty.
     */
    fun getMessageList() {
        val typeList = JsonArray()
        selectTagList?.forEach {
            typeList.add(it.etype)
        }
        viewMode.getMsgWithTags(nowSelectedDevice!!.did, nowSelectDay.toString()
        , typeList, page, { code, msg ->
            binding.llSeekBarLayout.visibility = View.GONE
            binding.ivHp.visibility = View.GONE
            binding.llNoVideoLayout.visibility = View.VISIBLE
            binding.tvErrorCrash.setText(RES_R.string.no_alarm_message_content)
            if (nowSelectedDevice!!.isSupportCloud && !nowSelectedDevice!!.isHaveCloudStorage) {
                dealCloudAd(true)
            } else {
                binding.rlEmpty.visibility = View.VISIBLE
            }
        }, {})
    }

    private fun getNowTime(): String {
        return (Calendar.getInstance().timeInMillis).toYYYYMMDDSTR()
    }

    private fun initVideoPlayer() {
        binding.seekBarNormal.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user seek, so progress set from setBarProgress does not
                // trigger a seek of its own.
                if (fromUser) {
                    videoPlayer.seekTo(progress)
                    seekBarProgress = progress
                    videoPlayer.resume()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        videoPlayer.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    BaseVideoView.STATE_ERROR -> {
                        LogUtils.e("视频播放出错")
                        binding.llLoading.visibility = View.GONE
                    }
                    BaseVideoView.STATE_PREPARING -> {
                        LogUtils.e("视频加载中")
                        binding.llLoading.visibility = View.VISIBLE
                    }
                    BaseVideoView.STATE_PREPARED -> {
                        LogUtils.e("视频播放")
                        binding.llLoading.visibility = View.GONE
                        dealFressCloudAd(false)
                    }
                    BaseVideoView.STATE_PLAYING -> {
                        // While the AI alarm ad or the sound alarm layout is showing, playback is
                        // stopped as soon as it starts and the buy layout is shown.
                        if (binding.iAiAlarmAd.root.visibility == View.VISIBLE || binding.iSoundAiAlarmLayout.root.visibility == View.VISIBLE) {
                            binding.llAiBuyLayout.visibility = View.VISIBLE
                            stopPlayVideo()
                        } else {
                            LogUtils.e("视频播放中")
                            isPlaying = true
                            binding.llLoading.visibility = View.GONE
                            binding.ivStartPause.setImageResource(RES_R.mipmap.ic_play_pause_white)
                            // The bar uses a 0 to 10000 scale, matching setBarProgress, where
                            // 10000 means the end and 2000 is a fifth of the clip.
                            binding.seekBarNormal.max = 10000
                            dealRePlayUi(false)
                        }
                    }
                    BaseVideoView.STATE_PAUSED -> {
                        LogUtils.e("视频播放暂停")
                        isPlaying = false
                        binding.ivStartPause.setImageResource(RES_R.mipmap.ic_play_start_white)
                    }
                    BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                        LogUtils.e("视频播放完成")
                        isPlaying = false
                        binding.ivStartPause.setImageResource(RES_R.mipmap.ic_play_start_white)
                        binding.llLoading.visibility = View.GONE
                    }
                }
            }
        })
        val controller = StandardVideoController(requireActivity())
        // 隐藏控制器自带的加载动画
        val loading = controller.findViewById<View>(xyz.doikki.videocontroller.R.id.loading)
        // The controller's own loading view is kept but made invisible and not clickable, so it
        // does not catch touches; llLoading is shown instead.
        loading.isClickable = false
        loading.alpha = 0F
        val qnVodControl = QnVodControl(requireActivity())
        qnVodControl.addControlCallBack(object : QnVodControl.VodControlCallBack {
            override fun currTime(time: String?) {
                seekBarTime = time.toString()
                // The "00:00" tick is skipped, so the label keeps its last shown time.
                if (time != "00:00") {
                    binding.tvCurrTimeNormal.text = time
                }
            }

            override fun setBarProgress(progress: Int) {
                // A 0 arriving after the bar has moved is ignored, so a stray reset does not send
                // the bar back to the start.
                if (binding.seekBarNormal.progress > 0 && progress == 0) {
                    return
                }
                // Seeking is turned off for non-etype-9 messages on devices without cloud storage.
                if (nowSelectedDevice != null && currentMessageDetail!!.etype != 9 && !nowSelectedDevice!!.isHaveCloudStorage) {
                    binding.seekBarNormal.isEnabled = false
                    binding.seekBarNormal.progress = 2000
                }
                binding.seekBarNormal.progress = progress
                when (progress) {
                    // At the end the player is released, so replaying needs a new setUrl and
                    // start.
                    10000 -> {
                        videoPlayer.pause()
                        videoPlayer.release()
                        dealRePlayUi(true)
                    }
                    // At 2000, a cstoSuitState of "3" shows the replay UI. A device with neither
                    // cloud storage nor smart alarm pauses, then shows replay if the first order's
                    // state is "-1", or otherwise the free cloud ad.
                    2000 -> {
                        if(currentMessageDetail!!.etype != 9) {
                            if (nowSelectedDevice != null) {
                                if (nowSelectedDevice!!.cstoSuitState == "3") {
                                    dealFressCloudAd(false)
                                    dealRePlayUi(true)
                                    videoPlayer.pause()
                                } else if (!nowSelectedDevice!!.isHaveCloudStorage &&
                                    !nowSelectedDevice!!.isHaveSmartAlarm
                                ) {
                                    videoPlayer.pause()
                                    if (viewMode.deviceOrderLiveData.value != null && viewMode.deviceOrderLiveData.value!!.isNotEmpty() && viewMode.deviceOrderLiveData.value!![0].orderState == "-1") {
                                        dealRePlayUi(true)
                                    } else {
                                        dealFressCloudAd(true)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun setPlayBtnSelected(enabled: Boolean) {
            }
        })
        controller.addControlComponent(qnVodControl)
        videoPlayer.setVideoController(controller)
        /*竖屏*/
        portraitView()
    }

    /**
     * 开始播放视频.
     */
    fun startPlayVideo() {
        binding.llLoading.visibility = View.GONE
        binding.clPlayLayout.visibility = View.GONE
        currentMessageDetail?.videoUrl?.let {
            if (it.isNotEmpty()) {
                // The previous stream is paused and released before the new URL is set.
                videoPlayer.pause()
                videoPlayer.release()
                videoPlayer.setUrl(it)
                videoPlayer.start()
                binding.seekBarNormal.progress = 0
                binding.tvCurrTimeNormal.text = "00:00"
                // isReplay lasts for one call: a replay skips newsLivePlayState and clears the
                // flag.
                if (isReplay) {
                    isReplay = false
                } else {
                    newsLivePlayState()
                }
            }
        }
        // This point is reported even when there is no video URL to play.
        PointUtil.appPoint(
            nowSelectedDevice,
            "a2",
            "A1",
            "Alertplay",
            "1"
        )
        if (requireActivity().isLandscape) {
            landscapeView()
        } else {
            portraitView()
        }
    }
}
