/*
 * Plays one device's cloud recordings for a chosen day. onDate reads the device, an optional
 * message and the day from the arguments. onViewBing wires the controls and calls getM3u8Play,
 * which fetches the day's records through the view model, flattens every segment into m3u8AllTs,
 * draws them on both time bars and plays one. nowSelectDayTime holds the shared day as a string
 * whose first ten characters are a yyyy-MM-dd date; the calendar, the day arrows and message jumps
 * all change it and reload. A pending message is played by seeking once the player reports the
 * playing state.
 */
package com.ixroto.live.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.common.eventbus.Subscribe
import com.google.gson.Gson
import com.miterel.aisee.live.databinding.LiveCloudPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.M3u8Record
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Ts
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.event.Event
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toYYYYMMDDEN
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.dialog.CalendarCouldFragmentDialog
import com.ixroto.live.dialog.M3U8DownLoadDialog
import com.ixroto.live.view.TimeBarView
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import java.time.LocalDate
import java.util.Calendar
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * 云端回放: the day's cloud recordings (one m3u8 per record, its ts segments on the time bar), the
 * calendar with the days that have recordings, download of the playing segment to the album and
 * deletion of the day's recordings. A device without a cloud plan gets the purchase ad instead.
 */
@Route(path = "/live/CloudPlayBackFragment")
class CloudPlayBackFragment(fragment: Fragment? = null) : BaseFragment<LiveCloudPlayBackFragmentBinding>() {

    /**
     * Read from the arguments in onDate and copied into the view model, which the rest of the
     * class reads instead.
     */
    internal var deviceInfo: DeviceInfo? = null

    // The given fragment's view model, else the activity's without a device in the arguments, else this one's
    internal val viewMode: LiveViewModel by lazy(LiveViewModelProvider(fragment, this))

    internal val tagsAdapter: TagsAdapter by lazy { TagsAdapter() }

    internal var screenShoting = false

    /**
     * The last loaded day's records; the segments the class plays from are held in m3u8AllTs.
     */
    private var m3u8Record: M3u8Record? = null

    /**
     * Every segment of every record, in record order and then list order; cleared before each load
     * result is applied, so days never mix.
     */
    private val m3u8AllTs = ArrayList<Ts>()

    /**
     * The segment last started, and the one downLoadTs saves; null until something plays.
     */
    private var nowPlayTs: Ts? = null

    /**
     * The day of the last request in yyyyMMdd form, as used by download and delete.
     */
    private var nowM3u8Date = ""

    /**
     * Its first ten characters must parse as a yyyy-MM-dd LocalDate, because changeDay,
     * get0000Time and showCalendar read them that way.
     */
    private var nowSelectDayTime: String = Calendar.getInstance().timeInMillis.toYYYYMMDD_HHMMSS()

    private var currentMessageDetail: MessageDetail? = null

    /**
     * One-shot: set when a message should be played and cleared by the first
     * playSelectMessageDetail call that sees it.
     */
    private var isSelectMessage = false

    /**
     * One-shot: makes the next getM3u8Play call return without loading.
     */
    private var messageJump = false

    private var isPlay = false

    /**
     * Starts false, so the first tap on the voice button unmutes.
     */
    private var isPlaySound = false

    /**
     * Renames the property's setter for Java callers, since a setter named setFromAdType would
     * clash with the setFromAdType function below.
     */
    @set:JvmName("assignFromAdType")
    var fromAdType = -1

    override fun getViewBind(): LiveCloudPlayBackFragmentBinding =
        LiveCloudPlayBackFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        deviceInfo = arguments?.getParcelable("deviceInfo")
        // A message passed in the arguments is kept as pending, to be played once the first
        // segment starts.
        arguments?.getString("messageDetail")?.let {
            currentMessageDetail = Gson().fromJson(it, MessageDetail::class.java)
            isSelectMessage = true
        }
        // nowSelectDay is expected as yyyy-MM-dd; the time part is added to keep the shared
        // format.
        arguments?.getString("nowSelectDay")?.let { nowSelectDayTime = "$it 00:00:00" }
        binding.tvCalendar.text = nowSelectDayTime.substring(0, 10)
        // Cloud playback needs no camera connection, only the device
        deviceInfo?.let { viewMode.deviceInfo = it }
        viewMode.playMode = LiveViewModel.PlayMode.CloudLiveMode
    }

    override fun onViewBing() {
        // sharedAuth 为 1 时没有回放权限
        if (viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.tvNoAuthCheckPlayback.visibility = View.VISIBLE
            // Returns before any listener is set or any load is made, so the screen shows only the
            // notice.
            return
        }
        initM3u8Player()
        initTimeBar()
        binding.tvCalendar.setOnClickListener { showCalendar() }
        binding.ivLastCalendar.setOnClickListener { changeDay(-1) }
        binding.ivNextCalendar.setOnClickListener { changeDay(1) }
        binding.tvDownload.setOnClickListener { downLoadTs() }
        binding.tvDelete.setOnClickListener { deleteDayRecord() }
        binding.tvVoice.setOnClickListener {
            isPlaySound = !isPlaySound
            binding.vvCloudPanel.setMute(!isPlaySound)
        }
        binding.iCloudAdLayout.btnNowTryIt.setOnClickListener {
            // The same code picks the purchase page and is sent with the tap event.
            val code = if (isGoogleTag()) "Q85" else "L93"
            WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, code, false, false)
            PointUtil.appPoint(viewMode.deviceInfo, "a5", "A9", code, "2")
        }
        getM3u8Play()
    }

    fun setFromAdType(type: Int) {
        fromAdType = type
    }

    private fun initM3u8Player() {
        binding.vvCloudPanel.setOnClickListener {
            // A tap shows or hides the play button, but only after the player has left state 0.
            if (binding.vvCloudPanel.currentPlayState != 0) binding.ivPlayStatue.isVisible = binding.ivPlayStatue.isGone
        }
        binding.ivPlayStatue.setOnClickListener {
            // isPlay is flipped after the call, so the icon shows what the next tap does
            if (isPlay) {
                binding.vvCloudPanel.pause()
                binding.ivPlayStatue.setImageResource(R.mipmap.ic_play)
            } else {
                binding.vvCloudPanel.resume()
                binding.ivPlayStatue.setImageResource(R.mipmap.ic_pause)
            }
            isPlay = !isPlay
        }
        binding.vvCloudPanel.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}

            override fun onPlayStateChanged(playState: Int) {
                LogUtils.e("m3u8 playState:$playState")
                when (playState) {
                    1 -> binding.llLoading.isVisible = true //preparing
                    2 -> { //prepared
                        binding.llLoading.isGone = true
                        binding.ivPlayStatue.setImageResource(R.mipmap.ic_pause)
                        isPlay = true
                    }
                    // playSelectMessageDetail does nothing unless a message is pending, and it
                    // clears the flag, so only the first playing state after a message seeks.
                    3 -> playSelectMessageDetail() //playing
                    -1, 5 -> { //error, completed
                        binding.llLoading.isGone = true
                        binding.ivPlayStatue.setImageResource(R.mipmap.ic_play)
                        isPlay = false
                    }
                }
            }
        })
    }

    /**
     * 请求所选日期的云端录像并播放
     */
    fun getM3u8Play() {
        // The view binding is used below, so a call on a detached fragment does nothing.
        if (!isAdded) return
        // A message jump has already set the day; this call is skipped once
        if (messageJump) {
            messageJump = false
            return
        }
        // 未开通云存储: the purchase ad takes the place of the player
        val unpaid = !viewMode.deviceInfo.isHaveCloudStorage()
        binding.iCloudAdLayout.root.isVisible = unpaid
        binding.flCloudPanel.isGone = unpaid
        // The menu stays disabled unless records arrive; only a non-empty result enables it.
        switchMenuBtnToEnable(false)
        if (unpaid) {
            binding.llLoading.visibility = View.GONE
            PointUtil.appPoint(viewMode.deviceInfo, "a5", "A9", if (isGoogleTag()) "Q84" else "L92", "1")
            return
        }
        // The date is sent as yyyyMMdd
        nowM3u8Date = nowSelectDayTime.substring(0, 10).replace("-", "")
        showLoading(false, 30)
        viewMode.getCloudPlay(nowM3u8Date, result = {
            binding.tbPlaybackBar.clearRecordTime()
            binding.tbvHpPlaybackBar.clearRecordTime()
            m3u8AllTs.clear()
            if (it.records.isEmpty()) {
                // No records: playback stops and the no-record text shows, while the menu stays
                // disabled.
                stopPlay()
                binding.llLoading.visibility = View.GONE
                binding.llErrorLayout.visibility = View.VISIBLE
                binding.tvCashDetail.visibility = View.VISIBLE
                binding.tvCashDetail.setText(R.string.now_day_no_playback_record)
            } else {
                binding.llErrorLayout.visibility = View.GONE
                switchMenuBtnToEnable(true)
                // Segments go onto the bars and into the list before playM3u8 picks one from them.
                setTimeBarRecord(it)
                playM3u8()
            }
        }, error = { _, msg ->
            binding.tbPlaybackBar.clearRecordTime()
            binding.tbvHpPlaybackBar.clearRecordTime()
            m3u8AllTs.clear()
            stopPlay()
            showErrorMsg(msg)
        }, compiler = {
            hindLoading()
        })
    }

    private fun setTimeBarRecord(m3u8Record: M3u8Record) {
        this.m3u8Record = m3u8Record
        // Each segment becomes a bar span in seconds since midnight, from startTime to startTime +
        // recTime: a segment starting at 3600 and lasting 60 covers 3600 to 3660.
        val recordTimes = arrayListOf<TimeBarView.RecordTime>()
        m3u8Record.records.forEach { m3u8 ->
            m3u8.list.forEach { ts ->
                recordTimes.add(TimeBarView.RecordTime(ts.startTime, ts.startTime + ts.recTime, ts.type))
                m3u8AllTs.add(ts)
            }
        }
        binding.tbPlaybackBar.addRecordTimeList(recordTimes)
        binding.tbvHpPlaybackBar.addRecordTimeList(recordTimes)
    }

    /**
     * Today plays the newest segment, another day the earliest one.
     */
    private fun playM3u8() {
        if (m3u8AllTs.isEmpty()) return
        // Only the yyyy-MM-dd parts are compared, so any time on the selected day counts as today.
        val isToday = getNowTime().substring(0, 10) == nowSelectDayTime.substring(0, 10)
        playTs(if (isToday) m3u8AllTs.last() else m3u8AllTs.first(), 0)
    }

    private fun playTs(ts: Ts, moveIndex: Int) {
        nowPlayTs = ts
        // Releases the previous segment before loading the new url.
        binding.vvCloudPanel.release()
        binding.vvCloudPanel.setUrl(ts.playUrl)
        // Seeks in milliseconds: realStartTime 3605, startTime 3600 and moveIndex 10 give (3605 -
        // 3600 + 10) * 1000 = 15000 ms.
        binding.vvCloudPanel.skipPositionWhenPlay((ts.realStartTime - ts.startTime + moveIndex) * 1000)
        binding.vvCloudPanel.start()
        // Both bars move to the played second, so they stay in step.
        binding.tbPlaybackBar.setCurrentTime(ts.startTime + moveIndex)
        binding.tbvHpPlaybackBar.setCurrentTime(ts.startTime + moveIndex)
    }

    private fun initTimeBar() {
        val timeBarListener = object : TimeBarView.OnTimeChangeListener {
            override fun onTimeChangedStart() {}

            // Plays the segment under the time, else the next one after it
            override fun onTimeChangeEnd(timeValue: Int) {
                // With segments from 100 to 160 and from 300 to 360, a time of 130 plays the first
                // from offset 30, 200 plays the second from its start, and 400 plays nothing.
                m3u8AllTs.firstOrNull { timeValue >= it.startTime && timeValue < it.startTime + it.recTime }
                    ?.let { playTs(it, timeValue - it.startTime) }
                    ?: m3u8AllTs.firstOrNull { it.startTime > timeValue }?.let { playTs(it, 0) }
            }
        }
        binding.tbPlaybackBar.setOnTimeChangeListener(timeBarListener)
        // The same listener serves both bars, so either one seeks within the same list.
        binding.tbvHpPlaybackBar.setOnTimeChangeListener(timeBarListener)
    }

    fun stopPlay() {
        // Called from lifecycle and day changes, so it checks that the fragment is still attached
        // before using the view.
        if (!isAdded) return
        binding.vvCloudPanel.pause()
        binding.ivPlayStatue.setImageResource(R.mipmap.ic_play)
        isPlay = false
    }

    /**
     * 播放选中消息对应的录像
     */
    private fun playSelectMessageDetail() {
        if (!isSelectMessage) return
        isSelectMessage = false
        currentMessageDetail?.let {
            // msgTime is in milliseconds; the bar counts seconds since midnight
            val second = ((it.msgTime.toLong() - get0000Time()) / 1000).toInt()
            // A message 200000 ms after midnight gives second 200. The last segment starting at or
            // before it is played, with the offset capped at its length: in a segment from 60
            // lasting 60, the offset is min(140, 60) = 60. A message before every segment plays
            // nothing.
            m3u8AllTs.lastOrNull { ts -> ts.startTime <= second }?.let { ts -> playTs(ts, (second - ts.startTime).coerceAtMost(ts.recTime)) }
        }
    }

    fun setCurrentMessageDetail(messageDetail: MessageDetail?, selectTime: String, messageJump: Boolean) {
        // A null message leaves any pending one in place.
        messageDetail?.run {
            currentMessageDetail = messageDetail
            isSelectMessage = true
        }
        // Compared before nowSelectDayTime is overwritten on the next line.
        val sameDay = selectTime == nowSelectDayTime.substring(0, 10)
        nowSelectDayTime = "$selectTime 00:00:00"
        // When detached, only the day and the message are kept, for the next load.
        if (!isAdded) return
        binding.tvCalendar.text = selectTime
        // Another day reloads; the same day plays the message in the loaded records
        if (sameDay) {
            // Set on the same day only, so with messageJump true the next getM3u8Play call is
            // skipped and the loaded records stay.
            this.messageJump = messageJump
            playSelectMessageDetail()
        } else {
            getM3u8Play()
        }
    }

    private fun showCalendar() {
        CalendarCouldFragmentDialog.create(parentFragmentManager).also { dialog ->
            dialog.setDeviceInfo(viewMode.deviceInfo)
            dialog.setIsCloudTfCard(false)
            // Year, month and day are cut from the yyyy-MM-dd part at characters 0 to 4, 5 to 7
            // and 8 to 10.
            dialog.setNowDay(
                nowSelectDayTime.substring(0, 4).toInt(),
                nowSelectDayTime.substring(5, 7).toInt(),
                nowSelectDayTime.substring(8, 10).toInt()
            )
            dialog.onSureListener = object : CalendarCouldFragmentDialog.OnSureListener {
                override fun onSureListener(day: LocalDate) {
                    binding.tvCalendar.text = day.toYYYYMMDDEN()
                    // LocalDate prints as yyyy-MM-dd, so the shared format is kept.
                    nowSelectDayTime = "$day 00:00:00"
                    getM3u8Play()
                    dialog.dismiss()
                }
            }
            dialog.onCancelListener = object : CalendarCouldFragmentDialog.OnCancelListener {
                override fun onCancelListener(day: LocalDate) {
                    // Cancel only closes the dialog; the selected day does not change.
                    dialog.dismiss()
                }
            }
            dialog.show()
        }
    }

    /**
     * 前一天/后一天; never later than today
     */
    private fun changeDay(offset: Int) {
        val day = LocalDate.parse(nowSelectDayTime.substring(0, 10)).plusDays(offset.toLong())
        // Moving forward stops at today by the device clock; moving backward has no limit here.
        if (day.isAfter(LocalDate.now())) return
        nowSelectDayTime = "$day 00:00:00"
        binding.tvCalendar.text = day.toString()
        stopPlay()
        getM3u8Play()
    }

    /**
     * 下载当前播放的录像片段到相册
     */
    private fun downLoadTs() {
        // Nothing happens until a segment has been played.
        val ts = nowPlayTs ?: return
        stopPlay()
        // Uses nowM3u8Date, the day the segment was loaded for, together with the segment's ts and
        // tslt values.
        viewMode.getDownTsUrl(nowM3u8Date, ts.ts, ts.tslt, result = {
            val urls = listOf(it.tsUrl)
            M3U8DownLoadDialog().apply {
                // The dialog gets the one url and the device id; with one url the bar's maximum
                // comes to (1 + 1) * 20 = 40.
                createDownLoadInfo(urls, viewMode.deviceInfo.did)
                // each segment, then the merge, moves the bar 20
                maxProgress((urls.size + 1) * 20)
            }.show(childFragmentManager)
        }, error = { _, msg ->
            showErrorMsg(msg)
        }, compiler = {})
    }

    /**
     * 删除当天的云端录像
     */
    private fun deleteDayRecord() {
        showConfirmDialog(getString(R.string.del_selected_video), {
            // After a deletion, reloading the day shows what is left, or the no-record text.
            viewMode.deleteTs(nowM3u8Date, result = {
                showSuccessMsg(getString(R.string.del_success))
                getM3u8Play()
            }, error = { _, msg ->
                showErrorMsg(msg)
            }, compiler = {})
        })
    }

    private fun switchMenuBtnToEnable(enable: Boolean) {
        binding.tvDownload.isEnabled = enable
        binding.tvDelete.isEnabled = enable
        // tvShot gets no listener in this class; it is only enabled and disabled here.
        binding.tvShot.isEnabled = enable
        binding.tvVoice.isEnabled = enable
    }

    private fun getNowTime(): String = Calendar.getInstance().timeInMillis.toYYYYMMDD_HHMMSS()

    /**
     * Midnight of the selected day in the system time zone, in epoch milliseconds, used as the
     * base for a message's second of the day.
     */
    private fun get0000Time(): Long =
        LocalDate.parse(nowSelectDayTime.substring(0, 10)).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment stops playback.
        if (hidden) stopPlay()
    }

    override fun onPause() {
        super.onPause()
        // A hidden fragment has already been stopped by onHiddenChanged.
        if (!isHidden) stopPlay()
    }

    override fun isRegisterEvent() = true

    @Subscribe
    fun onCloudPayResult(event: Event.CloudStorageRefresh) {
        // 购买云存储后刷新
        runOnUI {
            // Only the device this screen shows reacts; its cstoSuitState is set to "1" on the
            // shared deviceInfo before the reload.
            if (viewMode.deviceInfo.did == event.did) {
                viewMode.deviceInfo.cstoSuitState = "1"
                getM3u8Play()
            }
        }
    }
}
