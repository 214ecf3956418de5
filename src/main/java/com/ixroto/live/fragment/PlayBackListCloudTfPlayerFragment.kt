/*
 * Plays one recorded TS segment at a time from a device's playback list, using a VideoView with a
 * StandardVideoController, and drives this fragment's own seek bar, time labels and play, previous
 * and next buttons. The activity-scoped PlayBackListViewModel holds the list (playbackLiveData),
 * the entry now playing (nowPlayAvSent2) and params. next and last move nowPlayAvSent2 through
 * that list, stop the player and restart playback 500 ms later. startPlayBack builds the segment
 * URL from the entry's m3u8 URL and TS name. Configuration changes switch between portraitView and
 * landscapeView, which restyle the controls and resize the player through defPlayerUI.
 */
package com.ixroto.live.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LivePlayBackListCloudTfPlayerFragmentBinding
import com.ixroto.base.bean.Ts
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.start3SecondShowHind
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.PlayBackListActivity
import com.ixroto.live.view.LiveVodControlView
import com.ixroto.live.viewmode.PlayBackListViewModel
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.VideoView
import com.miterel.aisee.res.R as RES_R

class PlayBackListCloudTfPlayerFragment : PlayBackListPlayerBasePage<LivePlayBackListCloudTfPlayerFragmentBinding>() {
    /**
     * Scoped to the activity, so the activity and this fragment read and write the same
     * nowPlayAvSent2, list and params.
     */
    private val viewMode: PlayBackListViewModel by lazy { ViewModelProvider(requireActivity()).get(PlayBackListViewModel::class.java) }
    /**
     * Taken in onViewBing and put back on every configuration change before the
     * orientation-specific margins are applied.
     */
    private var originalPlayNormalParams: ConstraintLayout.LayoutParams? = null

    /**
     * Milliseconds per seek-bar step rather than total length: set in onStartTrackingTouch and
     * multiplied by the new progress in onStopTrackingTouch.
     */
    private var duration: Long = 0
    /**
     * The first access calls autoWH() on the binding's player view, so it needs the binding to
     * exist.
     */
    private val videoPlayer: VideoView by lazy { binding.avvPlayer.autoWH().videoPlayer }
    /**
     * The first access attaches the controller to videoPlayer; onDate triggers it by adding the
     * control component.
     */
    private val standardVideoController: StandardVideoController by lazy {
        val controller = StandardVideoController(requireActivity())
        videoPlayer.setVideoController(controller)
        controller
    }

    /**
     * Both branches inflate the same binding, so orientation does not pick a different layout
     * here.
     */
    override fun getViewBind(): LivePlayBackListCloudTfPlayerFragmentBinding {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LivePlayBackListCloudTfPlayerFragmentBinding.inflate(layoutInflater)
        } else {
            LivePlayBackListCloudTfPlayerFragmentBinding.inflate(layoutInflater)
        }
    }

    /**
     * The callbacks mirror the control view's playback state into this fragment's own seek bar,
     * current-time label and play button; the empty callbacks have no effect.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        val vodControlView = LiveVodControlView(requireContext())
        vodControlView.addControlCallBack(object : LiveVodControlView.VodControlCallBack {
            override fun setProgress(progress: Int) {
                binding.seekBarNormal.progress = progress
            }

            override fun setSecondaryProgress(progress: Int) {
            }

            override fun addOnSeekBarChangeListener(seekBar: SeekBar.OnSeekBarChangeListener?) {
            }

            override fun currTime(time: String?) {
                // A null time shows as "00:00".
                binding.tvCurrTimeNormal.text = if (time == null) "00:00" else time
            }

            override fun setPlayBtnSelected(isPlay: Boolean) {
                // isSelected marks the playing state and drives the selector drawable; in
                // landscape the button shows only its drawable, so the text is empty.
                if (isPlay) {
                    binding.tvPlay.isSelected = true
                    binding.tvPlay.text = if (isLandscape(requireActivity())) "" else getString(RES_R.string.pause)
                } else {
                    binding.tvPlay.isSelected = false
                    binding.tvPlay.text = if (isLandscape(requireActivity())) "" else getString(RES_R.string.play)
                }
            }

            override fun playNext() {

            }

            override fun playPre() {
            }

            override fun totalTime(timeStr: String?) {

            }

            override fun setSeekBarEnabled(b: Boolean) {
                binding.seekBarNormal.isEnabled = b
            }

        })
        // Registering with the controller is what makes vodControlView receive player state.
        standardVideoController.addControlComponent(vodControlView)
    }

    override fun onViewBing() {
        // Cast to ConstraintLayout params, so the bottom bar must sit in a ConstraintLayout.
        originalPlayNormalParams = binding.rlPlayBottomNormal.layoutParams as ConstraintLayout.LayoutParams
        binding.tvPlay.setOnClickListener {
            // An unselected button means not playing. At progress 0 the URL is set up again from
            // the start; otherwise the paused player resumes.
            if (!binding.tvPlay.isSelected) {
                binding.tvPlay.text = if (isLandscape(requireActivity())) "" else requireContext().getString(RES_R.string.pause)
                if (binding.seekBarNormal.progress == 0) {
                    startPlayBack()
                } else {
                    videoPlayer.resume();
                }
            } else {
                binding.tvPlay.text = if (isLandscape(requireActivity())) "" else requireContext().getString(RES_R.string.play)
                videoPlayer.pause()
            }
        }
        binding.tvLast.setOnClickListener {
            last()
        }
        binding.tvNext.setOnClickListener {
            next()
        }
        binding.ivHp.setOnClickListener {
            // Only the orientation is requested here; the restyling is done in
            // onConfigurationChanged.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        }
        binding.ivBack.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        //设备名称
        binding.tvDeviceName.text = viewMode.deviceInfo.devName
        // hpView is nullable in the binding; a tap on it toggles the overlays, but only in
        // landscape.
        binding.hpView?.setOnClickListener {
            singleClickEvent()
        }
        binding.ivSp.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.ivShare.setOnClickListener {

        }

        addSeekBarTouchAction()//进度条滑动监听
        // Portrait styling is applied first, then playback starts with sound on; onDestroy mutes
        // again.
        portraitView() //竖屏

        videoPlayer.setMute(false)  //取消静音
        startPlayBack()  //播放
    }

    /**
     * Expanded (portrait): width is the window width and height is 0.5625 of it per channel, so
     * 1080 px with 2 channels gives 607.5 × 2 = 1215 px. Collapsed (landscape): one channel fills
     * the width at window height; several channels wrap the width at full parent height, with the
     * top margin cleared.
     */
    private fun defPlayerUI(isExpand: Boolean = true) { //修改的父布局
        if (isExpand) {
            val windowSize = Screen.getWindowSize(requireContext())
            val dip2px = (windowSize.width * 0.5625f) * DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType)
            val lp = binding.avvPlayer.layoutParams as FrameLayout.LayoutParams
            lp.width = windowSize.width
            lp.height = dip2px.toInt()
            binding.avvPlayer.layoutParams = lp
        } else {
            val width: Int
            val height: Int
            if (DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType) == 1) {
                width = LinearLayout.LayoutParams.MATCH_PARENT
                height = Screen.getWindowSize(requireContext()).height
            } else {
                width = LinearLayout.LayoutParams.WRAP_CONTENT
                height = LinearLayout.LayoutParams.MATCH_PARENT
            }
            val lp = binding.avvPlayer.layoutParams as FrameLayout.LayoutParams
            lp.width = width
            lp.height = height
            lp.topMargin = 0
            binding.avvPlayer.layoutParams = lp
        }
    }


    /**
     * 单击事件   播放界面根据 是否横屏 显示
     */
    private fun singleClickEvent() {
        // The title bar's visibility decides the toggle, and all three overlays are switched
        // together.
        if (isLandscape(requireActivity())) {
            if (binding.llHpTitleLayout.isVisible) {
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
     * 关闭播放TS
     */
    override fun  stopPlayBack() {
        // The isAdded check keeps calls that arrive after the fragment is detached away from the
        // player.
        if (isAdded){
            videoPlayer.pause()
            videoPlayer.release()
        }
    }


    /**
     * 开始播放
     */
    override fun startPlayBack() {
        // The current source is released before the new URL is set; if nowPlayAvSent2 is null, the
        // player just stays stopped.
        if (isAdded){
            videoPlayer.pause()
            videoPlayer.release()
            val nowPlayAvSent2 = viewMode.nowPlayAvSent2
            if (nowPlayAvSent2 != null) {
                // The entry's tag must be a Ts, or the cast throws.
                val tag = nowPlayAvSent2.tag as Ts
                // recTime is multiplied by 1000 before formatting, so it is read as seconds and
                // passed on as milliseconds.
                val format = LiveVodControlView.toEndTime(tag.recTime * 1000)
                binding.tvCurrTimeEnd.text = format
                val m3u8 = tag.playUrl
                val ts = tag.ts
                val realUrl = replaceM3u8(m3u8, ts)
                videoPlayer.setUrl(realUrl)
                videoPlayer.start()
            }
        }

    }

    /**
     * Swaps the playlist file name for the segment and keeps any query: "a/b/index.m3u8?k=1" with
     * ts "seg5" gives "a/b/seg5.ts?k=1". If the path before the query does not end in ".m3u8", the
     * URL is returned unchanged.
     */
    private fun replaceM3u8(m3u8url: String, ts: String): String {
        val fileName = if (ts.endsWith(".ts")) ts else "$ts.ts"
        val qIndex = m3u8url.indexOf('?')
        // A '?' at index 0 is not treated as a query, so the whole string stays in base.
        val base = if (qIndex > 0) m3u8url.substring(0, qIndex) else m3u8url
        val query = if (qIndex > 0) m3u8url.substring(qIndex) else ""
        if (!base.endsWith(".m3u8")) return m3u8url
        val dir = base.substringBeforeLast("/")
        return "$dir/$fileName$query"
    }


    /**
     * 下一个
     */
    private fun next() {
        // If the current entry is not in the list, indexOf gives -1, so the next index is 0. If
        // the list is null, let skips everything.
        var indexOf = viewMode.playbackLiveData.value?.indexOf(viewMode.nowPlayAvSent2) ?: 0
        indexOf += 1
        viewMode.playbackLiveData.value?.let {
            // Past the end, the user gets the last-file message and playback is left alone.
            if (it.size > (indexOf)) {
                stopPlayBack()
                // Resets the stored progress and the base page's lastTime so the new entry starts
                // fresh.
                viewMode.params = 0
                lastTime = -1
                viewMode.nowPlayAvSent2 = it[indexOf]
                (requireActivity() as PlayBackListActivity).setTitleText()
                // Playback restarts 500 ms later, on the view's message queue, after the release
                // above.
                binding.tvNext.postDelayed({
                    startPlayBack()
                }, 500)
            } else {
                val string = getString(RES_R.string.last_one_file)
                showErrorMsg(string)
            }
        }
    }

    /**
     * 上一个
     */
    private fun last() {
        // If the current entry is missing, the index becomes -2, and at index 0 it becomes -1;
        // both show the message.
        var indexOf = viewMode.playbackLiveData.value?.indexOf(viewMode.nowPlayAvSent2) ?: 0
        indexOf -= 1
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
                val string = getString(RES_R.string.last_one_file)
                showErrorMsg(string)
            }
        }
    }


    /**
     * 竖屏
     */
    private fun portraitView() {
        //播放key
        binding.tvLast.text = getString(RES_R.string.prev)
        // Sets the play text from the current selected state, so a playing state keeps "pause"
        // after rotation.
        binding.tvPlay.text = if (binding.tvPlay.isSelected) (if (isLandscape(requireActivity())) "" else getString(RES_R.string.pause)) else (if (isLandscape(requireActivity())) "" else getString(RES_R.string.play))
        binding.tvNext.text = getString(RES_R.string.next)
        binding.tvLast.setCompoundDrawablesWithIntrinsicBounds(0, RES_R.mipmap.ic_play_pre, 0, 0)
        binding.tvPlay.setCompoundDrawablesWithIntrinsicBounds(0, RES_R.drawable.selector_btn_play, 0, 0)
        binding.tvNext.setCompoundDrawablesWithIntrinsicBounds(0, RES_R.mipmap.ic_play_next, 0, 0)
        //时间文字颜色
        binding.tvCurrTimeNormal.setTextColor(resources.getColor(RES_R.color.color_1bc7cf))
        binding.tvCurrTimeEnd.setTextColor(resources.getColor(RES_R.color.color_1bc7cf))
        //进度条
        binding.seekBarNormal.progressDrawable = resources.getDrawable(RES_R.drawable.seekbar_progress_1bc7cf_d9d9d9)
        binding.seekBarNormal.thumb = resources.getDrawable(RES_R.drawable.seekbar_thumb_1bc7cf_oval)
        //标题栏
        binding.llHpTitleLayout.visibility = View.GONE
        binding.ivHp.visibility = View.VISIBLE
        //调整控件 margin
        var lp = binding.llSeekbarLayout.layoutParams as ConstraintLayout.LayoutParams
        // Bottom margins are given in dp and converted; portrait uses 106 and 62, landscape uses
        // 66 and 16.
        lp.bottomMargin = Screen.dip2px(requireContext(), 106f)
        binding.llSeekbarLayout.layoutParams = lp
        lp = binding.rlPlayBottomNormal.layoutParams as ConstraintLayout.LayoutParams
        lp.bottomMargin = Screen.dip2px(requireContext(), 62f)
        binding.rlPlayBottomNormal.layoutParams = lp
        //调用UI父布局
        defPlayerUI()
        //后退
        binding.ivSp.visibility = View.GONE
        //分享
        binding.ivShare.visibility = View.GONE
    }

    /**
     * 横屏
     */
    private fun landscapeView() {
        //播放key
        binding.tvLast.text = ""
        binding.tvPlay.text = ""
        binding.tvNext.text = ""
        binding.tvLast.setCompoundDrawablesWithIntrinsicBounds(0, RES_R.mipmap.ic_play_pre_white, 0, 0)
        binding.tvPlay.setCompoundDrawablesWithIntrinsicBounds(0, RES_R.drawable.selector_btn_play_white, 0, 0)
        binding.tvNext.setCompoundDrawablesWithIntrinsicBounds(0, RES_R.mipmap.ic_play_next_white, 0, 0)

        //文字颜色
        binding.tvCurrTimeNormal.setTextColor(resources.getColor(RES_R.color.color_ffffff))
        binding.tvCurrTimeEnd.setTextColor(resources.getColor(RES_R.color.color_ffffff))
        //进度条
        binding.seekBarNormal.progressDrawable = resources.getDrawable(RES_R.drawable.seekbar_progress_ffffff_999999)
        binding.seekBarNormal.thumb = resources.getDrawable(RES_R.drawable.seekbar_thumb_ffffff_oval)
        //显示标题栏
        binding.llHpTitleLayout.visibility = View.VISIBLE
        binding.ivHp.visibility = View.GONE
        //调用UI父布局
        defPlayerUI(false)
        //调整底部 进度条 播放键 的margin
        var lp = binding.llSeekbarLayout.layoutParams as ConstraintLayout.LayoutParams
        lp.bottomMargin = Screen.dip2px(requireContext(), 66f)
        binding.llSeekbarLayout.layoutParams = lp
        lp = binding.rlPlayBottomNormal.layoutParams as ConstraintLayout.LayoutParams
        lp.bottomMargin = Screen.dip2px(requireContext(), 16f)
        binding.rlPlayBottomNormal.layoutParams = lp
        //后退
        binding.ivSp.visibility = View.VISIBLE
        //分享
        binding.ivShare.visibility = View.GONE
        // 3 秒消失
        val tvNormalBackView: RelativeLayout = binding.rlPlayBottomNormal
        // The bottom bar is the only overlay given the timed hide.
        tvNormalBackView.start3SecondShowHind()

    }

    /**
     * Stopping here releases the player; leaving the screen does not keep the segment loaded.
     */
    override fun onPause() {
        stopPlayBack()
        super.onPause()
    }

    /**
     * The player is muted and released again even though onPause already released it.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.setMute(true)
        videoPlayer.pause()
        videoPlayer.release()
    }


    /**
     * The saved bottom-bar params go back first, then the new orientation's margins are set on top
     * of them.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 恢复底部播放栏的原始布局参数
        originalPlayNormalParams?.let {
            binding.rlPlayBottomNormal.layoutParams = it
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView()
        } else {
            portraitView()
        }
    }

    /**
     * SeekBar 滑动监听
     */
    private fun addSeekBarTouchAction() {
        binding.seekBarNormal.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                try {
                    // Playback pauses while the thumb is dragged.
                    videoPlayer.pause()
                    // Milliseconds per percent step of the seek bar, e.g. position 30000 ms at
                    // progress 25 gives 1200. At progress 0 the step is taken from the total
                    // length divided by the seek bar's maximum.
                    duration = if (seekBar.progress > 0) videoPlayer.currentPosition / seekBar.progress else videoPlayer.duration / seekBar.max
                } catch (ignored: Exception) {
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val newProgress = seekBar.progress
                // Progress 1..99 seeks and resumes: with duration 1200 and progress 50, the seek
                // goes to 60000 ms. At 0 or at 100 or more, playback is stopped and released
                // instead.
                if (newProgress in 1..99) {
                    if (viewMode.nowPlayAvSent2 != null) {
                        val seekPosition = duration * newProgress
                        videoPlayer.seekTo(seekPosition)
                    }
                    videoPlayer.resume()
                } else {
                    stopPlayBack()
                }

                // The final progress is kept in the view model; next and last reset it to 0.
                viewMode.params = newProgress
            }
        })

    }

}
