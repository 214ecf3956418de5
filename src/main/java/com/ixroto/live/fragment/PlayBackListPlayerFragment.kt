/*
 * Plays one recorded file from a playback list in a video panel, with play/pause, previous/next, a
 * seek bar, and separate portrait and landscape layouts. The playback state lives in the
 * activity-scoped PlayBackListViewModel. In it, nowPlayAvSent2 is the current record and params is
 * the position, in recTime units, that is used as seek bar progress. Status and timestamp LiveData
 * streams, observed in onDate, drive the play button and the seek bar. Seeking and switching files
 * both follow the same order: stop at the old position, change params or the record, then start
 * again after 500 ms.
 */
package com.ixroto.live.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import android.widget.SeekBar
import com.miterel.aisee.live.databinding.LivePlayBackListPlayerFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.start3SecondShowHind
import com.ixroto.base.extra.toHHMMSS
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.PlayBackListActivity
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.live.viewmode.PlayBackListViewModel
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoViewPanel
import com.sdk.media.MediaInterface

class PlayBackListPlayerFragment :
    PlayBackListPlayerBasePage<LivePlayBackListPlayerFragmentBinding>() {

    /**
     * Both orientations inflate the same binding class, so the layout resource is chosen by
     * Android from the current configuration.
     */
    override fun getViewBind(): LivePlayBackListPlayerFragmentBinding {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LivePlayBackListPlayerFragmentBinding.inflate(layoutInflater)
        } else {
            LivePlayBackListPlayerFragmentBinding.inflate(layoutInflater)
        }
    }

    /**
     * Layout params of the bottom control bar, captured in onViewBing before any
     * orientation-specific margins are applied. They are reassigned in onConfigurationChanged
     * before the new layout is applied.
     */
    private var originalPlayNormalParams: ConstraintLayout.LayoutParams? = null

    //低功耗和NVR设备使用
    private var lastTimeParams: Long = -1
    /**
     * lastTimeParams holds the previous raw timestamp, where -1 means no baseline yet, and
     * nowTimeParams holds the latest one. startPlayBack resets both to -1.
     */
    private var nowTimeParams: Long = -1

    override fun onDate(savedInstanceState: Bundle?) {
        // Any status update hides the loading view shown by startPlayBack. PlayBackEnd also
        // rewinds params to 0, so the next start begins at the start of the file.
        viewMode.playBackStatusLiveData.observe(this) {
            hindLoading()
            when (it) {
                LiveViewModel.PlayBackStatus.PlayBackStop -> {
                    binding.tvPlay.isSelected = false
                    binding.tvPlay.text = getString(R.string.play)
                }

                LiveViewModel.PlayBackStatus.PlayBackEnd -> {
                    binding.tvPlay.isSelected = false
                    viewMode.params = 0
                    binding.tvPlay.text = getString(R.string.play)
                }

                LiveViewModel.PlayBackStatus.PlayBackStart -> {
                    binding.tvPlay.isSelected = true
                    binding.tvPlay.text = getString(R.string.pause)
                }

                else -> {}
            }
        }
        // Converts each timestamp into a step for params. For low-power and NVR devices the step
        // is the difference between successive timestamps: last 100 and now 103 gives 3000, which
        // becomes 3 seconds. A repeated or backward timestamp adds nothing and only moves the
        // baseline. For other devices the timestamp is reduced to whole seconds.
        viewMode.playBackTimeStampLiveData.observe(this) {
            var time = it
            var timeOut = if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)||DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
                if (lastTimeParams == -1L) {
                    lastTimeParams = time
                    0L
                } else {
                    nowTimeParams = time
                    if (nowTimeParams > lastTimeParams) {
                        var result = (nowTimeParams - lastTimeParams) * 1000
                        lastTimeParams = nowTimeParams
                        result
                    } else {
                        lastTimeParams = nowTimeParams
                        0L
                    }
                }
            } else {
                time
            }
            val seconds: Int = (timeOut / 1000).toInt()
            // Low-power and NVR devices add the whole computed gap, so params can jump by several
            // seconds per update.
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)||DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
                if (lastTime == -1) {
                    lastTime = seconds
                    viewMode.params += seconds
                } else {
                    lastTime = seconds
                    viewMode.params += seconds
                }
            } else {
                // Other devices add 1 each time the whole-second value changes, however far it
                // jumped. For example, 5999 (5) followed by 6001 (6) adds 1, while 6100 (still 6)
                // adds nothing.
                if (lastTime == -1) {
                    lastTime = seconds
                    viewMode.params += 1
                } else {
                    if (lastTime != seconds) {
                        lastTime = seconds
                        viewMode.params += 1
                    }
                }
            }

            // The label only follows params while it is within the record's recTime, which counts
            // as 0 when there is no record.
            if (viewMode.params <= (viewMode.nowPlayAvSent2?.recTime?.toInt() ?: 0)) {
                binding.tvCurrTimeNormal.text = viewMode.params.toHHMMSS()
            }
            LogUtils.e("playback:params:" + viewMode.params)
            // Reaching the seek bar max resets both progress and label to zero. With a max of 60,
            // params 60 shows progress 0.
            if (viewMode.params >= binding.seekBarNormal.max) {
                binding.seekBarNormal.progress = 0
                binding.tvCurrTimeNormal.text = "00:00:00"
                LogUtils.e("player:设置为0")
            } else {
                binding.seekBarNormal.progress = viewMode.params
            }
        }
    }

    /**
     * Scoped to the activity, so this fragment and PlayBackListActivity share one instance and the
     * same current record.
     */
    private val viewMode: PlayBackListViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PlayBackListViewModel::class.java)
    }

    override fun onViewBing() {
        originalPlayNormalParams = binding.rlPlayBottomNormal.layoutParams as ConstraintLayout.LayoutParams
        // The panel's renderer is registered with the view model before the first startPlayBack
        // call just below.
        viewMode.addPlayBackMediaInterface(binding.ipcVideoPanel.videoRender as MediaInterface)
        startPlayBack()
        binding.tvPlay.setOnClickListener {
            // Chooses the action from the view model's playBackStatus, not from the button's
            // selected state. In landscape the label is left blank because that layout shows icons
            // only.
            if (viewMode.playBackStatus == LiveViewModel.PlayBackStatus.PlayBackStop || viewMode.playBackStatus == LiveViewModel.PlayBackStatus.PlayBackEnd) {
                startPlayBack()
                binding.tvPlay.text =
                    if (requireActivity().isLandscape()) "" else requireContext().getString(
                        R.string.pause
                    )
            } else {
                stopPlayBack()
                binding.tvPlay.text =
                    if (requireActivity().isLandscape()) "" else requireContext().getString(
                        R.string.play
                    )
            }
        }
        binding.tvLast.setOnClickListener {
            last()
        }
        binding.tvNext.setOnClickListener {
            next()
        }
        binding.ipcVideoPanel.playSound()
        binding.ivHp.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        binding.ivBack.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.tvDeviceName.text = viewMode.playBackFileFileName
        binding.ipcVideoPanel.setOnClickListener(object : IPCVideoViewPanel.OnClickListener {
            override fun onSingleClick() {
                singleClickEvent()
            }

            override fun onDoubleClick() {

            }
        })
        binding.ivSp.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.ivShare.setOnClickListener {

        }
        binding.ipcVideoPanel.setRatio(-1f)
        binding.seekBarNormal.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Seeking only acts when the thumb is released. It stops at the old position, stores
            // the new progress as params, then restarts 500 ms later from that position.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                LogUtils.e("seekBar:" + seekBar.progress)
                stopPlayBack()
                viewMode.params = seekBar.progress
                binding.root.postDelayed({
                    startPlayBack()
                }, 500)
            }
        })
        // The portrait layout is applied on creation whatever the current orientation is. The
        // landscape layout is only applied through onConfigurationChanged.
        portraitView()
    }

    /**
     * Only acts in landscape, where it toggles the title bar, seek bar and bottom controls
     * together, using the title bar's visibility as the current state.
     */
    fun singleClickEvent() {
        if (requireActivity().isLandscape()) {
            if (binding.llHpTitleLayout.visibility == View.VISIBLE) {
                binding.llHpTitleLayout.visibility = View.GONE
                binding.llSeekbarLayout.visibility = View.GONE
                binding.rlPlayBottomNormal.visibility = View.GONE
            } else {
                binding.llHpTitleLayout.visibility = View.VISIBLE
                binding.llSeekbarLayout.visibility = View.VISIBLE
                binding.rlPlayBottomNormal.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The isAdded check keeps calls from onPause and delayed callbacks from touching the view
     * model after the fragment is detached. With no current record nothing is sent. NVR devices
     * use a separate call that passes channel + 1 as an extra argument.
     */
    override fun stopPlayBack() {
        if (isAdded()) {
            viewMode.nowPlayAvSent2?.let {
                if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
                    viewMode.stopNvrPlayBack(
                        viewMode.nowChannel,
                        viewMode.params,
                        it.sTimeDay,
                        it.event,
                        false,
                        viewMode.nowChannel + 1
                    )
                } else {
                    viewMode.stopPlayBack(
                        viewMode.nowChannel, viewMode.params, it.sTimeDay, it.event, true
                    )
                }
            }
        }
    }

    override fun startPlayBack() {
        if (isAdded()) {
            // A seek bar sitting at its max means the previous run reached the end, so playback
            // restarts from 0.
            if (binding.seekBarNormal.progress == binding.seekBarNormal.max) {
                viewMode.params = 0
            }
            // Clearing the trackers makes the first timestamp after a start only set a baseline,
            // adding 0 for low-power and NVR devices.
            lastTime = -1
            nowTimeParams = -1
            lastTimeParams = -1
            viewMode.nowPlayAvSent2?.let {
                // The seek bar range and the end-time label come from the current record's recTime
                // before the start request is sent.
                binding.seekBarNormal.max = it.recTime.toInt()
                binding.tvCurrTimeEnd.text = it.recTime.toInt().toHHMMSS()
                if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
                    viewMode.startNvrPlayBack(
                        viewMode.nowChannel,
                        viewMode.params,
                        it.sTimeDay,
                        it.event,
                        viewMode.nowChannel + 1
                    )
                } else {
                    viewMode.startPlayBack(
                        viewMode.nowChannel, viewMode.params, it.sTimeDay, it.event
                    )
                }
                // Loading is shown only when a start request was actually made. The next status
                // update hides it.
                showLoading()
            }
            LogUtils.e("nowChannel:" + viewMode.nowChannel)
        }
    }

    private fun next() {
        // Uses the current record's position in the list plus one. A record missing from the list
        // gives -1 + 1 = 0, which is the first file. With three files and the current one at index
        // 2, the result 3 is not below the size, so a message is shown instead.
        val indexOf = (viewMode.playbackLiveData.value?.indexOf(viewMode.nowPlayAvSent2) ?: 0) + 1
        viewMode.playbackLiveData.value?.let {
            if (it.size > indexOf) {
                stopPlayBack()
                // Position and second tracker are reset before the record is swapped, so the new
                // file starts at 0 once the delayed startPlayBack runs.
                viewMode.params = 0
                lastTime = -1
                viewMode.nowPlayAvSent2 = it[indexOf]
                (requireActivity() as PlayBackListActivity).setTitleText()
                binding.tvNext.postDelayed({
                    startPlayBack()
                }, 500)
            } else {
                showErrorMsg(getString(R.string.last_one_file))
            }
        }
    }

    private fun last() {
        // Uses the current index minus one. The first file gives -1, and a record missing from the
        // list gives -2, so both show the message and do not switch.
        val indexOf = (viewMode.playbackLiveData.value?.indexOf(viewMode.nowPlayAvSent2) ?: 0) - 1
        viewMode.playbackLiveData.value?.let {
            if (indexOf >= 0) {
                stopPlayBack()
                viewMode.params = 0
                lastTime = -1
                viewMode.nowPlayAvSent2 = it[indexOf]
                (requireActivity() as PlayBackListActivity).setTitleText()
                binding.tvLast.postDelayed({
                    startPlayBack()
                }, 500)
            } else {
                showErrorMsg(getString(R.string.last_one_file))
            }
        }
    }

    private fun portraitView() {
        binding.tvLast.text = getString(R.string.prev)
        // The label follows tvPlay's selected state, which the status observer sets.
        if (binding.tvPlay.isSelected) {
            binding.tvPlay.text = getString(R.string.pause)
        } else {
            binding.tvPlay.text = getString(R.string.play)
        }
        binding.tvNext.text = getString(R.string.next)
        binding.tvLast.setCompoundDrawablesWithIntrinsicBounds(
            0, R.mipmap.ic_play_pre, 0, 0
        )
        binding.tvPlay.setCompoundDrawablesWithIntrinsicBounds(
            0, R.drawable.selector_btn_play, 0, 0
        )
        binding.tvNext.setCompoundDrawablesWithIntrinsicBounds(
            0, R.mipmap.ic_play_next, 0, 0
        )
        binding.tvCurrTimeNormal.setTextColor(resources.getColor(R.color.color_1bc7cf))
        binding.tvCurrTimeEnd.setTextColor(resources.getColor(R.color.color_1bc7cf))
        binding.seekBarNormal.progressDrawable =
            resources.getDrawable(R.drawable.seekbar_progress_1bc7cf_d9d9d9)
        binding.seekBarNormal.thumb = resources.getDrawable(R.drawable.seekbar_thumb_1bc7cf_oval)
        binding.llHpTitleLayout.visibility = View.GONE
        binding.ivHp.visibility = View.VISIBLE
        val llSeekbarLayout = binding.llSeekbarLayout.layoutParams as ConstraintLayout.LayoutParams
        llSeekbarLayout.bottomMargin = Screen.dip2px(requireContext(), 106f)
        binding.llSeekbarLayout.layoutParams = llSeekbarLayout
        val rlPlayBottomNormal =
            binding.rlPlayBottomNormal.layoutParams as ConstraintLayout.LayoutParams
        rlPlayBottomNormal.bottomMargin =
            Screen.dip2px(requireContext(), 62f)
        binding.rlPlayBottomNormal.layoutParams = rlPlayBottomNormal
        val params = binding.ipcVideoPanel.layoutParams as ConstraintLayout.LayoutParams
        // The height fits a 16:9 frame to the window width and is multiplied by cloudChannelNum,
        // using integer maths. A width of 1080 gives 1080 * 9 / 16 = 607, so 607 for one channel
        // and 1214 for two.
        val height = Screen.getWindowSize(requireContext()).width * 9 / 16 * DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType)
        val screenHeight = Screen.getWindowSize(requireContext()).height
        val dpFifty = Screen.dip2px(requireContext(), 50f)
        params.width = Screen.getWindowSize(requireContext()).width
        params.height = height
        binding.ipcVideoPanel.layoutParams = params
        // vBg is nullable in the binding, so the background is only styled where that view exists.
        binding.vBg?.let {
            it.setBackgroundResource(R.color.color_ffffff)
            singleClickEvent()
        }
        binding.ivSp.visibility = View.GONE
        binding.ivShare.visibility = View.GONE
    }

    /**
     * Clears the button labels, switches to white icons and styling, and sizes the video panel to
     * the window height.
     */
    private fun landscapeView() {
        binding.tvLast.text = ""
        binding.tvPlay.text = ""
        binding.tvNext.text = ""
        binding.tvLast.setCompoundDrawablesWithIntrinsicBounds(
            0, R.mipmap.ic_play_pre_white, 0, 0
        )
        binding.tvPlay.setCompoundDrawablesWithIntrinsicBounds(
            0, R.drawable.selector_btn_play_white, 0, 0
        )
        binding.tvNext.setCompoundDrawablesWithIntrinsicBounds(
            0, R.mipmap.ic_play_next_white, 0, 0
        )
        binding.tvCurrTimeNormal.setTextColor(resources.getColor(R.color.color_ffffff))
        binding.tvCurrTimeEnd.setTextColor(resources.getColor(R.color.color_ffffff))
        binding.seekBarNormal.progressDrawable =
            resources.getDrawable(R.drawable.seekbar_progress_ffffff_999999)
        binding.seekBarNormal.thumb = resources.getDrawable(R.drawable.seekbar_thumb_ffffff_oval)
        binding.llHpTitleLayout.visibility = View.VISIBLE
        binding.ivHp.visibility = View.GONE
        val params = binding.ipcVideoPanel.layoutParams as ConstraintLayout.LayoutParams
        val device = Screen.getWindowSize(requireContext()).height * 1.0f
        // The width is the height divided by the channel count, then scaled to 16:9. A height of
        // 1080 gives 1920 for one channel and 960 for two.
        params.width = ((device / DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType)) * 16 / 9).toInt()
        params.height = device.toInt()
        params.topMargin = 0
        binding.ipcVideoPanel.layoutParams = params
        binding.vBg?.let {
            it.setBackgroundResource(R.color.color_000000)
            // In landscape, tapping the background also toggles the overlays, just like a single
            // tap on the video panel.
            it.setOnClickListener {
                singleClickEvent()
            }
        }
        val llSeekbarLayout = binding.llSeekbarLayout.layoutParams as ConstraintLayout.LayoutParams
        llSeekbarLayout.bottomMargin = Screen.dip2px(requireContext(), 66f)
        binding.llSeekbarLayout.layoutParams = llSeekbarLayout
        val rlPlayBottomNormal =
            binding.rlPlayBottomNormal.layoutParams as ConstraintLayout.LayoutParams
        rlPlayBottomNormal.bottomMargin =
            Screen.dip2px(requireContext(), 16f)
        binding.rlPlayBottomNormal.layoutParams = rlPlayBottomNormal
        binding.ivSp.visibility = View.VISIBLE
        binding.ivShare.visibility = View.GONE
        binding.rlPlayBottomNormal.start3SecondShowHind()
    }

    override fun onPause() {
        // Playback is stopped before super.onPause, while isAdded is still true, so stopPlayBack
        // actually sends the stop.
        stopPlayBack()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sound is stopped and the panel released after super.onDestroy, through the binding that
        // is still held.
        binding.ipcVideoPanel.stopSound()
        binding.ipcVideoPanel.release()
    }

    /**
     * Android only calls this when the activity handles orientation changes itself. The bottom
     * bar's saved params are reassigned first, then the layout for the new orientation is applied.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        originalPlayNormalParams?.let {
            binding.rlPlayBottomNormal.layoutParams = it
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView()
        } else {
            portraitView()
        }
    }
}
