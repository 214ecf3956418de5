package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.M3u8
import com.ixroto.base.bean.M3u8Record
import com.ixroto.base.bean.Ts
import com.ixroto.live.view.TimeBarView
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.cmd.STimeDay

/**
 * Cloud card playback: time bar handling, cloud playback seeking, m3u8 record loading
 * and the playback clock.
 */
class CloudCardPlayBackFragment : BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {

    private var playBackM3u8Params = 0
    private lateinit var m3u8PlayBackRunnable: Runnable
    private var nowPlayTs: Ts? = null
    private var earliestPlayTs: Ts? = null
    private var messageJump = false
    private var online = false

    private var isFirst = false
    private var m3u8Record: M3u8Record? = null
    private lateinit var nowM3u8Date: String
    private lateinit var nowSelectDayTime: String
    private var lastM3u8Time: Long = 0

    private var playbackStartTime = 0L
    private var playbackEndTime = 0L
    private var moveIndex = 0

    fun getM3u8Play(isToday: Boolean = true) {
        if (isAdded.not()) return
        if (isNoLocalPlay()) return
        // A message jump consumes exactly one call, so the cloud request is skipped once.
        if (messageJump) {
            messageJump = false
            return
        }
        if (online) {
            val year = nowSelectDayTime.substring(0, 4)
            val month = nowSelectDayTime.substring(5, 7)
            val day = nowSelectDayTime.substring(8, 10)
            val hour = nowSelectDayTime.substring(11, 13).toInt()
            val minute = nowSelectDayTime.substring(14, 16).toInt()
            val second = nowSelectDayTime.substring(17, 19).toInt()
            // nowSelectDayTime is read by fixed positions as "yyyy-MM-dd HH:mm:ss". For example,
            // 08:30:15 gives 30615 seconds since midnight.
            val startIndex = 3600 * hour + minute * 60 + second
            binding.tbPlaybackBar.setCurrentTime(startIndex)
            binding.tbvHpPlaybackBar.setCurrentTime(startIndex)
            // The date is sent as yyyyMMdd.
            nowM3u8Date = "$year$month$day"

            showLoading(false, 30)
            viewMode.getCloudPlay(
                nowM3u8Date,
                callbackSuccess = {
                    isRequestM3u8 = true
                    if (it.records.isEmpty()) {
                        binding.llLoading.visibility = View.GONE
                        binding.llErrorLayout.visibility = View.VISIBLE
                        binding.tvCashDetail.visibility = View.VISIBLE
                        binding.tvCashDetail.setText(R.string.now_day_no_playback_record)
                        switchMenuBtnToEnable(false, true)
                        dealLocalErrorView(true)
                        dealSdStateView(false)
                        binding.tbPlaybackBar.clearRecordTime()
                        binding.tbvHpPlaybackBar.clearRecordTime()
                        showTagAndMessage(false)
                    } else {
                        binding.llErrorLayout.visibility = View.GONE
                        switchMenuBtnToEnable(true, true)
                        dealLocalErrorView(false)
                        dealSdStateView(true)
                        setTimeBarRecord(it)
                        playM3u8()
                        showTagAndMessage(true)
                        binding.rvTagList.visibility = View.VISIBLE
                    }
                },
                callbackFail = { _: String, s: String ->
                    showErrorMsg(s)
                    hindLoading()
                },
                callbackFinal = {
                    hindLoading()
                },
                isCloudCard = isCloudCard()
            )
        }
    }

    private fun setTimeBarRecord(m3u8Record: M3u8Record) {
        val playBackingList = arrayListOf<TimeBarView.RecordTime>()
        val summaryEvent2s = arrayListOf<SAvEvent2>()
        this.m3u8Record = m3u8Record
        m3u8Record.records.forEach { m3u8 ->
            val list = arrayListOf<Ts>()
            m3u8.list.forEach { ts ->
                val recordTime =
                    TimeBarView.RecordTime(ts.startTime, ts.startTime + ts.recTime, ts.type)
                // RecordTime values that compare equal are added once, so a repeated segment does
                // not duplicate bar entries, summary events or m3u8AllTs entries.
                if (playBackingList.contains(recordTime).not()) {
                    playBackingList.add(recordTime)
                    summaryEvent2s.add(SAvEvent2().apply {
                        sTimeDay = STimeDay().apply {
                            // startTime is seconds since midnight. For example, 30615 gives
                            // 8:30:15, and each part fits in a byte.
                            hour = (ts.startTime / 3600).toByte()
                            minute = (ts.startTime % 3600 / 60).toByte()
                            second = (ts.startTime % 3600 % 60).toByte()
                        }
                        event = ts.type.toByte()
                        tag = ts
                    })
                    list.add(ts)
                }
            }
            // m3u8AllTs is the flat play order the clock walks to find the next segment.
            m3u8AllTs.addAll(list)
        }
        // This needs a non-empty first record, which the caller guarantees by checking records
        // first. Times are the day's midnight plus the offset in milliseconds.
        playbackStartTime =
            get0000Time() + m3u8Record.records.first().list.first().startTime * 1000L
        // The end uses the start of the last segment, not its start plus recTime.
        if (m3u8Record.records.size == 1) {
            playbackEndTime =
                get0000Time() + m3u8Record.records.first().list.last().startTime * 1000L
        } else {
            playbackEndTime =
                get0000Time() + m3u8Record.records.last().list.last().startTime * 1000L
        }

        binding.tbPlaybackBar.addRecordTimeList(playBackingList)
        binding.tbvHpPlaybackBar.addRecordTimeList(playBackingList)
        if (isFirst) {
            getMessageList()
        }

        startLoadSummaryEvent()
    }

    private fun startM3u8CountTime() {
        // This guard keeps a second tick callback from being registered while the clock is
        // running.
        if (countTime.isCountTiming) {
            LogUtils.e("---kkk m3u8PlayBackRunnable no!!!!")
            return
        }
        countTime.call { _, _ ->
            m3u8TimeRule()
        }
        countTime.start()
    }

    private fun m3u8TimeRule() {
        // A value of 0 means no segment has been chosen yet, so the tick does nothing.
        if (playBackM3u8Params == 0) return
        val nowM3u8Time = binding.vvCloudPanel.getCurrentPosition()
        var nowIndex = -1
        // The first tick after a reset always advances one second. Later ticks advance only when
        // the player position has changed, so a stalled player freezes the bar.
        if (lastM3u8Time == 0L) {
            if (nowPlayTs != null) {
                val tsIndex = m3u8AllTs.indexOf(nowPlayTs)
                // Once a segment has played for its full recTime, the clock moves to the next
                // entry in m3u8AllTs. After the last entry the clock stops.
                if (nowPlayTs!!.moveIndex >= nowPlayTs!!.recTime) {
                    if (tsIndex >= m3u8AllTs.lastIndex) {
                        countTime.cancel()
                    } else {
                        nowPlayTs = m3u8AllTs[tsIndex + 1]
                        playBackM3u8Params = nowPlayTs?.startTime ?: 0
                    }
                }
            }
            lastM3u8Time = binding.vvCloudPanel.getCurrentPosition()
            nowPlayTs?.let {
                it.moveIndex++
                LogUtils.e("playBackM3u8Params = $playBackM3u8Params   nowPlayTs!!.moveIndex = ${nowPlayTs!!.moveIndex}")
            }
            // nowPlayTs must already be set, normally by changeCloudPlay, or this throws. The bar
            // position is seconds since midnight.
            nowIndex = playBackM3u8Params + nowPlayTs!!.moveIndex
            binding.tbPlaybackBar.setCurrentTime(nowIndex)
            binding.tbvHpPlaybackBar.setCurrentTime(nowIndex)
        } else if (nowM3u8Time != lastM3u8Time) {
            val tsIndex = m3u8AllTs.indexOf(nowPlayTs)
            if (nowPlayTs != null && nowPlayTs!!.moveIndex >= nowPlayTs!!.recTime) {
                if (tsIndex >= m3u8AllTs.lastIndex) {
                    countTime.cancel()
                } else {
                    nowPlayTs = m3u8AllTs[tsIndex + 1]
                    playBackM3u8Params = nowPlayTs!!.startTime
                }
            }
            nowPlayTs?.let {
                it.moveIndex++
                LogUtils.e("nowM3u8Time = $nowM3u8Time    playBackM3u8Params = $playBackM3u8Params   nowPlayTs!!.moveIndex = ${nowPlayTs!!.moveIndex}")
            }
            nowIndex = playBackM3u8Params + nowPlayTs!!.moveIndex
            binding.tbPlaybackBar.setCurrentTime(nowIndex)
            binding.tbvHpPlaybackBar.setCurrentTime(nowIndex)
        }
        lastM3u8Time = nowM3u8Time
    }

    private fun initTimeBar() {
        val timeBarListener = object : TimeBarView.OnTimeChangeListener {

            override fun onTimeChangedStart() {
                ifShowAiAlarmSlideHint()
            }

            override fun onTimeChangeEnd(timeValue: Int) {
                var m3u8: M3u8? = null
                if ((m3u8Record?.records?.size ?: 0) > 1) {
                    // With more than one record, times before noon (43200 s) use records[0], and
                    // later times use records[1]. earliestPlayTs is only set from records[0].
                    if (timeValue < 12 * 3600) {
                        m3u8 = m3u8Record?.records?.get(0)
                        m3u8?.let {
                            earliestPlayTs = m3u8.list.first()
                            changeCloudPlay(m3u8, timeValue)
                        }
                    } else {
                        m3u8 = m3u8Record?.records?.get(1)
                        m3u8?.let {
                            changeCloudPlay(m3u8, timeValue)
                        }
                    }
                } else {
                    m3u8 = m3u8Record?.records?.get(0)
                    m3u8?.let {
                        earliestPlayTs = m3u8.list.first()
                        changeCloudPlay(m3u8, timeValue)
                    }
                }
            }

            override fun onTimeStr(timeStr: String) {

            }

        }
        binding.tbPlaybackBar.setOnTimeChangeListener(timeBarListener)
        binding.tbvHpPlaybackBar.setOnTimeChangeListener(timeBarListener)
    }

    private fun changeCloudPlay(m3u8: M3u8, timeValue: Int) {
        m3u8?.let {
            m3u8?.list?.let { timeBlockList ->
                val size = timeBlockList.size
                for (index in 0 until size) {
                    val ts = timeBlockList[index]
                    // A match needs startTime < timeValue <= startTime + recTime. So a value equal
                    // to a block's start falls through to the gap handling below. For example, a
                    // block starting at 3600 with recTime 60 matches 3601..3660.
                    if (timeValue > ts.startTime && timeValue <= ts.startTime + ts.recTime) {
                        nowPlayTs = ts
                        playBackM3u8Params = timeValue
                        LogUtils.e("timeValue = $timeValue")
                        moveIndex = timeValue - ts.startTime
                        // Seeks to the offset inside the block plus the block's realStartTime, in
                        // milliseconds. For example, timeValue 3630 with realStartTime 120 gives
                        // moveIndex 30 and seeks to 150000.
                        binding.vvCloudPanel.seekTo((moveIndex + ts.realStartTime) * 1000)
                        // The pending runnable is removed before posting so only one is queued,
                        // and it runs 1 s after the latest seek.
                        binding.root.removeCallbacks(m3u8PlayBackRunnable)
                        binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                        dealTimeRecordCloudAd()
                        return
                    }
                }
            }
        }
        //这里是在时间轴非连续点的跳转，普通流程走到这个范围
        m3u8?.let {
            m3u8?.list?.let { timeBlockList ->
                val size = timeBlockList.size
                for (index in 0 until size) {
                    // With fewer than two blocks this loop does nothing. A time after the last
                    // block also causes no seek.
                    if (index + 1 < timeBlockList.size) {
                        val currentTimeBlock = timeBlockList[index]
                        val nextTimeBlock = timeBlockList[index + 1]
                        // In a gap between two blocks, or exactly on a block's start, playback
                        // jumps to the start of the following block.
                        if (timeValue < nextTimeBlock.startTime && currentTimeBlock.startTime <= timeValue) {
                            nowPlayTs = nextTimeBlock
                            playBackM3u8Params = nowPlayTs!!.startTime
                            moveIndex = 0
                            binding.vvCloudPanel.seekTo((moveIndex + nextTimeBlock.realStartTime) * 1000)
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                            dealTimeRecordCloudAd()
                            return
                        } else if (timeValue < currentTimeBlock.startTime && index == 0) {
                            nowPlayTs = currentTimeBlock
                            playBackM3u8Params = nowPlayTs!!.startTime
                            moveIndex = 0
                            binding.vvCloudPanel.seekTo((moveIndex + currentTimeBlock.realStartTime) * 1000)
                            binding.root.removeCallbacks(m3u8PlayBackRunnable)
                            binding.root.postDelayed(m3u8PlayBackRunnable, 1000)
                            dealTimeRecordCloudAd()
                        }
                    }
                }
            }
        }
    }

    private var isRequestM3u8 = false

}
