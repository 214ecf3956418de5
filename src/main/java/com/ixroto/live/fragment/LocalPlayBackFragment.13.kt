package com.ixroto.live.fragment

import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.toHHMMSSSTR
import com.ixroto.base.utils.DataBuriedUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.viewmode.LiveViewModel.PlayBackStatus
import com.ixroto.live.viewmode.LiveViewModel.PlayMode
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.SAvEvent2

class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {

    var deviceInfo: DeviceInfo? = null
    private var online = false

    private var recordTimesPlayBack: MutableList<SAvEvent2>? =
        null
    private var lastPlayIndex = 0
    private var page = 0
    private var isPlaySound = false

    private var jumpType = 0
    private var currentMessageDetail: MessageDetail? = null
    private var messageJump = false
    private lateinit var nowSelectDayTime: String
    private var isNoSD = false
    private var isVideoRecord = false

    private fun checkShouldShowCloudAd() {
        viewMode.deviceInfo?.let {
            // The ad shows only when the device has no cloud service and supports buying it; the
            // exposure event is sent on every check that shows it.
            if (!it.isHaveCloud() && DeviceUtil.isSupportCloudPurchase(it)) {
                binding.iCloudAdLayout.root.isVisible = true
                binding.iCloudAdLayout.btnNowTryIt.setOnClickListener {
                    WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "3")
                    DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L93", "01", "A6", "2")
                }
                // 埋点，曝光
                DataBuriedUtil.uploadData(viewMode.deviceInfo, "a4", "L92", "01", "A6", "1")
            } else {
                binding.iCloudAdLayout.root.isVisible = false
            }
        }
    }

    /**
     * 获取所选日期的所有回放
     */
    fun getTodayPlayBack(isToday: Boolean = true) {
        if (!isAdded || isNoLocalPlay()) {
            return
        }
        // A message jump skips exactly one reload; the flag is cleared so the next call loads
        // normally.
        if (messageJump) {
            messageJump = false
            return
        }
        binding.tbPlaybackBar.clearRecordTime()
        binding.tbvHpPlaybackBar.clearRecordTime()
        binding.flCloudAdLayout.isVisible = false

        // A bare date "yyyy-MM-dd" is padded to midnight so the fixed-position substrings below
        // always have a time part to read.
        if (nowSelectDayTime.length <= 10) {
            nowSelectDayTime += " 00:00:00"
        }
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        val day = nowSelectDayTime.substring(8, 10).toInt()

        val hour = nowSelectDayTime.substring(11, 13).toInt()
        val minute = nowSelectDayTime.substring(14, 16).toInt()
        val second = nowSelectDayTime.substring(17, 19).toInt()

        LogUtils.e("year:$year month:$month day:$day")
        // Trimmed back to the date alone, so the next call pads it again instead of reading a
        // stale time.
        nowSelectDayTime = nowSelectDayTime.substring(0, 10)
        if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
            viewMode.getNvrPlayBack(
                viewMode.nowChannel,
                year,
                month,
                day,
                viewMode.nowChannel + 1
            )
        } else {
            viewMode.getPlayBack(viewMode.nowChannel, year, month, day)
        }

        // Seconds since midnight, e.g. 01:02:03 gives 3600 + 120 + 3 = 3723.
        binding.tbPlaybackBar.setCurrentTime(hour * 3600 + minute * 60 + second)
        binding.tbvHpPlaybackBar.setCurrentTime(hour * 3600 + minute * 60 + second)

        newsAdapter.clear()
        page = 1
        // -1 means no message is selected yet.
        lastPlayIndex = -1

        showTagAndMessage(false)

        showLoading(false, 30)
        newsAdapter.clear()
    }

    private fun setPlayBacKStateLiveData() {
        // 回放状态变化
        viewMode.playBackStatusLiveData.observe(this) {
            LogUtils.e("playBackStatus:$it")
            when (it) {
                PlayBackStatus.PlayBackStart -> {
                    binding.llLoading.isVisible = false
                    binding.ivPlayStatue.setImageResource(R.mipmap.ic_pause)
                    playSelectMessageDetail()
                    hindLoading()
                }

                PlayBackStatus.PlayBackEnd -> {
                    nextPlayBack()
                    binding.ivPlayStatue.setImageResource(R.mipmap.ic_play)
                }
                else -> {
                    binding.ivPlayStatue.setImageResource(R.mipmap.ic_play)
                }
            }
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.e("onHiddenChanged >>>:$hidden")
        deviceInfo?.let {
            // Low-power devices with jumpType 1 release the whole view model; others only stop the
            // segment now playing.
            if (hidden) {
                val jumpPlayBack = jumpType == 1 && DeviceUtil.isLowPowerDevice(deviceInfo?.devType)
                if (jumpPlayBack) {
                    viewMode.release()
                    exitSearchMessage()
                    newsAdapter.clear()
                    page = 1
                } else {
                    viewMode.nowPlayAvSent2?.apply { viewMode.stopPlayBack(viewMode.nowChannel, viewMode.params, sTimeDay, event) }
                    exitSearchMessage()
                    newsAdapter.clear()
                    page = 1
                }
                return
            }

            binding.tbPlaybackBar.isVisible = true

            dealAdConfigList()

            // With no SD card, only the error layout is shown and nothing is requested.
            if (isNoSD) {
                binding.frErrorLayout.isVisible = true
                return
            }
            newsAdapter.clear()
            page = 1

            getTodayPlayBack()

            getMessageList()


            setPlayBackListLiveData()

            showTagAndMessage(true)

            /**
             * 无回放权限，则不请求
             */
            if (isNoLocalPlay()) {
                LogUtils.e(">>sd 11>>无回放权限，则不请求>>>>>>>")
                return
            }

            deviceInfo?.let {
                viewMode.openDev(it, DeviceUtil.checkDeviceCameraType(viewMode.deviceInfo.devType))
                viewMode.playMode = PlayMode.SDLiveMode
                LogUtils.e("did:${it.did} mode:${viewMode.playMode}")
            }

            // Low-power devices are not resumed automatically when shown again.
            if (!DeviceUtil.isLowPowerDevice(deviceInfo?.devType)) {
                viewMode.nowPlayAvSent2?.let {
                    startPlayBack(it, viewMode.params)
                }
            }

            if (isAdded){
                initPlayBackView()
            }

            // Stays -1 when the current message is not in the list.
            lastPlayIndex = newsAdapter.messageDetailList_2.indexOf(currentMessageDetail)

            if (!online) {
                initTfView()
            }

            viewMode.getTagByDid(viewMode.deviceInfo.did)
        }

    }

    private fun isNoLocalPlay() = checkNotPlayBack(viewMode.deviceInfo)

    private fun startPlayBack(sAvEvent2: SAvEvent2, params: Int = 0) {
        // Params are stored so stopPlayBack later stops the stream with the same values.
        viewMode.params = params
        viewMode.nowPlayAvSent2 = sAvEvent2
        binding.llLoading.isVisible = true
        viewMode.startPlayBack(viewMode.nowChannel, params, sAvEvent2.sTimeDay, sAvEvent2.event)
    }

    /**
     * stopPlaySound 为true（默认）时把isPlaySound置为false，再次进入时音频关闭；
     * 为false时保留之前的音频选项
     */
    fun stopPlayBack(stopPlaySound: Boolean = true) {
        // Does nothing when detached or when no segment has been started.
        if (!isAdded)return
        viewMode.nowPlayAvSent2?.let {
            // Recording is ended before the stream it records is stopped.
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()
            }

            // 把音频关掉。停止时把音频值置为false 默认关音频
            if (stopPlaySound) {
                isPlaySound = false
            }

            viewMode.stopPlayBack(viewMode.nowChannel, viewMode.params, it.sTimeDay, it.event)
        }
    }

    /**
     * 播放下一段
     */
    private fun nextPlayBack() {
        recordTimesPlayBack?.let {
            // Only advances when the current segment is in the list and is not the last; otherwise
            // playback just ends.
            val indexOf = it.indexOf(viewMode.nowPlayAvSent2)
            if (indexOf >= 0) {
                val index = indexOf + 1
                if (index < it.size) {
                    viewMode.nowPlayAvSent2 = it[index]
                    viewMode.nowPlayAvSent2?.run { startPlayBack(this, 0) }
                }
            }
        }

    }


    private fun setPlayBackTimeLiveData() {
        viewMode.playBackTimeStampLiveData.observe(this) {

             if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                 // For low-power devices the value is read as seconds, formatted as H:M:S and
                 // split back into seconds of the day, which expects exactly three fields.
                 val time = toHHMMSSSTR(it * 1000)
                 val timeList = time.split(":")
                 val totalSeconds = (timeList[0].toInt() * 3600 + timeList[1].toInt() * 60 + timeList[2].toInt())
                 binding.tbPlaybackBar.setCurrentTime(totalSeconds)
                 binding.tbvHpPlaybackBar.setCurrentTime(totalSeconds)
             }else{
                 viewMode.nowPlayAvSent2?.let { nowPlayAvSent2 ->
                     val second = (it / 1000).toInt()
                     val hour = nowPlayAvSent2.sTimeDay.hour
                     val minute = nowPlayAvSent2.sTimeDay.minute
                     val ddt_second = nowPlayAvSent2.sTimeDay.second
                     val totalSeconds = hour * 3600 + minute * 60 + second +ddt_second
                     binding.tbPlaybackBar.setCurrentTime(totalSeconds)
                     binding.tbvHpPlaybackBar.setCurrentTime(totalSeconds)
                 }
            }
        }
    }
}
