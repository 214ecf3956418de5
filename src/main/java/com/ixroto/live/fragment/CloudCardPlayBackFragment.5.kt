package com.ixroto.live.fragment

import androidx.lifecycle.lifecycleScope
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.M3u8
import com.ixroto.base.bean.M3u8Record
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Ts
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.live.DoubleLiveActivity
import com.ixroto.live.FakeThreeLiveActivity
import com.ixroto.live.FiveLiveActivity
import com.ixroto.live.FourFakeLiveActivity
import com.ixroto.live.NvrLiveActivity
import com.ixroto.live.SingleLiveActivity
import com.ixroto.live.SixLiveActivity
import com.ixroto.live.ThreeLiveActivity
import com.sdk.debug.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar

class CloudCardPlayBackFragment : BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {

    //..........expose...............

    var isSelectMessage = false
    private var isPlaySound = false
    private var playBackM3u8Params = 0
    private var moveIndex = 0
    private lateinit var nowPlayUrl: String
    private var nowPlayTs: Ts? = null
    private var currentMessageDetail: MessageDetail? = null //当前消息
    private var m3u8Record: M3u8Record? = null
    private var nowSelectDayTime: String = ""

    private var lastM3u8Time = 0L


    /**
     * 停止计时
     */
    private fun stopM3u8CountTime() {
        // Cancelling also resets lastM3u8Time to 0.
        countTime.cancel()
        lastM3u8Time = 0L
    }

    //播放云卡录像
    private fun playM3u8() {
        m3u8Record?.let {
            if (it.records.size > 0) {
                // Only the first ten characters are compared, so both strings must be at least ten
                // long. When they match, the last segment of the last record is played; otherwise
                // the first segment of the first record is played.
                val nowSelectDay = nowTime.substring(0, 10)
                val dayTime = nowSelectDayTime.substring(0, 10)
                val oldDay = nowSelectDay == dayTime
                nowPlayTs = if (oldDay) {
                    it.records.last().list.last()
                } else {
                    it.records.first().list.first()
                }
                // The old stream is paused and released before the new url is set and started.
                binding.vvCloudPanel.pause()
                binding.vvCloudPanel.release()
                binding.vvCloudPanel.url = nowPlayTs?.playUrl
                binding.vvCloudPanel.start()
                nowPlayUrl = nowPlayTs?.playUrl!!
                nowPlayTs?.let { ts ->
                    binding.tbPlaybackBar.currentTime = ts.startTime
                    binding.tbvHpPlaybackBar.currentTime = ts.startTime
                }
            }
        }
    }

    fun stopPlay() {
        // This returns before touching binding when the fragment is not attached.
        if (!isAdded()) {
            return
        }
        binding.vvCloudPanel.pause()
        isPlaySound = false
        setVoiceUI()
    }


    /**
     * 重新请求到播放内容后,跳转到当前分段内第 moveIndex 秒的位置
     */
    private fun moveM3u8PreIndex() {
        nowPlayTs?.let {
            // The target is (realStartTime + moveIndex) seconds in milliseconds.
            // playBackM3u8Params keeps the same point as a day-second counted from startTime.
            LogUtils.e("设置到预定的位置:startTime:" + it.realStartTime + "_" + (it.realStartTime * 1000 + moveIndex * 1000))
            binding.vvCloudPanel.skipPositionWhenPlay(it.realStartTime * 1000 + moveIndex * 1000)
            playBackM3u8Params = it.startTime + moveIndex
        }

    }


    // 先停止播放,稍作延时后再跳转到目标位置
    private val m3u8PlayBackRunnable = Runnable {
        // stopPlay pauses the player first. The jump then runs at least 100 ms later on the main
        // thread.
        stopPlay()
        lifecycleScope.launch(Dispatchers.Main) {
            delay(100L)
            moveM3u8PreIndex()
        }
    }


    /**
     * 播放选中消息对应的录像
     */
    private fun playSelectMessageDetail() {
        if (isSelectMessage) {
            // The flag is cleared before use, so a selected message is played only once.
            isSelectMessage = false
            currentMessageDetail?.let {
                // msgTime is in milliseconds, so this gives seconds since midnight of the selected
                // day. For example, a message at 08:30:00 gives 30600.
                val startSecond = ((it.msgTime.toLong() - get0000Time()) / 1000).toInt()
                findPlayBackEvent(startSecond)
                newsLivePlayState()
            }
        }
    }


    /*根据当前秒查找到播放路径,并播放*/
    private fun findPlayBackEvent(timeValue: Int) {
        var haveFind = false
        var m3u8: M3u8? = null

        // With more than one record, index 0 holds the morning and index 1 the afternoon. A single
        // record covers the whole day.
        if ((m3u8Record?.records?.size ?: 0) > 1) {
            // 43200 seconds is 12 hours, so times before noon use the first record.
            if (timeValue < 43200) {
                //上半天
                m3u8 = m3u8Record?.records?.get(0)
                m3u8?.list?.let {
                    for (singleRecord in it) {
                        // The start of a segment is excluded and its end included. For example,
                        // startTime 30000 with recTime 60 matches 30001..30060, and timeValue
                        // 30025 gives moveIndex 25. The loop does not break, so if segments
                        // overlap the last match wins.
                        if (timeValue > singleRecord.startTime && timeValue <= singleRecord.startTime + singleRecord.recTime) {
                            nowPlayTs = singleRecord
                            playBackM3u8Params = timeValue
                            moveIndex = timeValue - singleRecord.startTime
                            // The seek target is in milliseconds from realStartTime. For example,
                            // realStartTime 100 with moveIndex 25 gives 125000.
                            binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                            // Any pending runnable is removed first, so only one delayed jump is
                            // queued and it runs 1000 ms after the latest selection.
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                            haveFind = true
                        }
                    }
                }
                //所选时间不在任何分段内,跳到其后最近的分段
                if (!haveFind && m3u8 != null) {
                    // Because the list is walked in reverse, the last assignment is the first
                    // segment in list order that starts after timeValue. If no segment starts
                    // later, nothing is changed and nothing is posted.
                    for (singleRecord in m3u8.list.reversed()) {
                        if (timeValue < singleRecord.startTime) {
                            nowPlayTs = singleRecord
                            playBackM3u8Params = singleRecord.startTime
                            moveIndex = 0
                            binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                        }
                    }
                }

            } else {
                //下半天,取第二组radios
                m3u8 = m3u8Record?.records?.get(1)
                m3u8?.list?.let {
                    for (singleRecord in it) {
                        if (timeValue > singleRecord.startTime && timeValue <= singleRecord.startTime + singleRecord.recTime) {
                            nowPlayTs = singleRecord
                            playBackM3u8Params = timeValue
                            moveIndex = timeValue - singleRecord.startTime
                            binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                            haveFind = true
                        }
                    }
                }
                //所选时间不在任何分段内,跳到其后最近的分段
                if (!haveFind && m3u8 != null) {
                    for (singleRecord in m3u8.list.reversed()) {
                        if (timeValue < singleRecord.startTime) {
                            nowPlayTs = singleRecord
                            playBackM3u8Params = singleRecord.startTime
                            moveIndex = 0
                            binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                        }
                    }
                }
            }
        } else {
            //只有一条记录
            m3u8 = m3u8Record?.records?.get(0)
            m3u8?.list?.let {
                for (singleRecord in it) {
                    if (timeValue > singleRecord.startTime && timeValue <= singleRecord.startTime + singleRecord.recTime) {
                        nowPlayTs = singleRecord
                        playBackM3u8Params = timeValue
                        moveIndex = timeValue - singleRecord.startTime
                        binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                        binding.root.removeCallbacks(m3u8PlayBackRunnable)
                        binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                        haveFind = true
                    }
                }
            }
            //所选时间不在任何分段内,跳到其后最近的分段
            if (!haveFind && m3u8 != null) {
                for (singleRecord in m3u8.list.reversed()) {
                    if (timeValue < singleRecord.startTime) {
                        nowPlayTs = singleRecord
                        playBackM3u8Params = singleRecord.startTime
                        moveIndex = 0
                        binding.vvCloudPanel.seekTo(((singleRecord.realStartTime + moveIndex) * 1000).toLong())
                        binding.root.removeCallbacks(m3u8PlayBackRunnable)
                        binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                    }
                }
            }
        }
    }


    /**
     * 获取所选日期零点的时间戳
     */
    private fun get0000Time(): Long {
        // The result is local midnight in the default time zone, with every field below the day
        // cleared.
        val calendar = Calendar.getInstance()
        // nowSelectDayTime must hold a four-digit year at 0..4, the month at 5..7 and the day at
        // 8..10. Any other layout throws on toInt.
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        val date = nowSelectDayTime.substring(8, 10).toInt()
        calendar[Calendar.YEAR] = year
        // Calendar months are zero-based, so month "03" becomes index 2.
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DATE] = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }


    /**
     * This returns true only when the host activity is one of the listed live activity types.
     */
    private fun isLivePage(): Boolean {
        if (requireActivity() is SingleLiveActivity) {
            return true
        }
        if (requireActivity() is DoubleLiveActivity) {
            return true
        }
        if (requireActivity() is ThreeLiveActivity) {
            return true
        }
        if (requireActivity() is FiveLiveActivity) {
            return true
        }
        if (requireActivity() is FakeThreeLiveActivity) {
            return true
        }
        if (requireActivity() is FourFakeLiveActivity) {
            return true
        }
        if (requireActivity() is NvrLiveActivity) {
            return true
        }
        return false
    }

    private fun toCloud() {

        // Firmware without AI alarm support shows an error and stays on this page.
        if (!viewMode.deviceInfo.isFirmwareSupportAiAlarm) {
            showErrorMsg(getString(RES_R.string.noSupportCsto))
            return
        }

        if (requireActivity() is SingleLiveActivity) {
            (requireActivity() as SingleLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is DoubleLiveActivity) {
            (requireActivity() as DoubleLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is ThreeLiveActivity) {
            (requireActivity() as ThreeLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is FiveLiveActivity) {
            (requireActivity() as FiveLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is FakeThreeLiveActivity) {
            (requireActivity() as FakeThreeLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is FourFakeLiveActivity) {
            (requireActivity() as FourFakeLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is SixLiveActivity) {
            (requireActivity() as SixLiveActivity).showCloudPlayBackFragment()
        } else if (requireActivity() is NvrLiveActivity) {
            (requireActivity() as NvrLiveActivity).showCloudPlayBackFragment()
        } else {
            // Host activities not matched above are switched through an event bus post instead of
            // a direct call.
            EventBusUtil.getEventBus().post(Event.SwitchCloudPlayBackFragment())
        }
        // The message search is exited after every switch that gets past the firmware check.
        exitSearchMessage()
    }

    /**
     * This does nothing when the host activity is not one of the listed types.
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
