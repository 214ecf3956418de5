/*
 * Plays one clip from a list of album items in a video view with an Exo player backend, using a
 * standard controller that carries prepare, playback bar, title, completion and error components.
 * playVideo only stores the list and index. The player is built in onViewBing, and playVideo calls
 * onViewBing itself only after onViewBing has run once. Changing clips releases the view, detaches
 * it and goes back through playVideo. As the control bar's callback, the fragment copies progress,
 * times and play state onto its own normal-mode seek bar and labels. It also resizes the video
 * view on rotation and once the clip's aspect ratio is known.
 */
package com.ixroto.media.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar

import com.bumptech.glide.Glide
import com.miterel.aisee.media.R
import com.miterel.aisee.media.databinding.MediaAlbumPreviewVideoFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.AlbumItem
import com.ixroto.base.dialog.SimpleDialog
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.ShareFileUtil
import com.ixroto.media.AlbumMainActivity
import com.ixroto.media.AlbumPreViewActivity
import com.ixroto.media.view.QnCompleteView
import com.ixroto.media.view.QnTitleView
import com.ixroto.media.view.QnVodControlView
import com.sdk.debug.LogUtils

import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.BaseVideoView

class PreVideoFragment : BaseFragment<MediaAlbumPreviewVideoFragmentBinding>(),
    QnVodControlView.VodControlCallBack {
    private lateinit var vodControlView: QnVodControlView
    /**
     * Last known height-to-width ratio of the clip; the default 9/16 = 0.5625 matches a 1920x1080
     * landscape clip.
     */
    var bs = 9 / 16f
    /**
     * Time of the last share that went through, used by rightBtnListen to drop presses within two
     * seconds.
     */
    private var lastClickTime = 0L

    //当前播放位置
    private var playPosition = 0

    //视频播放列表
    private var resPath: List<AlbumItem> = ArrayList()

    //是否时预览播放
    private var isPrePlay = false

    //重新播放时是否是全屏
    private var isPlayFullScreen = false
    /**
     * Stops a second completion dialog from stacking; the dialog's dismiss listener clears it.
     */
    private var nowIsShowDialog = false

    override fun getViewBind(): MediaAlbumPreviewVideoFragmentBinding {
        return MediaAlbumPreviewVideoFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
    }

    /**
     * A null or empty list is ignored and the previous list and index stay in place. Before the
     * first onViewBing this only stores state; after it, the player is rebuilt at once.
     */
    fun playVideo(resPath: List<AlbumItem>? = null, playPosition: Int = 0) {
        if (resPath.isNullOrEmpty()) return
        this.resPath = resPath
        this.playPosition = playPosition
        if (isPrePlay) {
            onViewBing()
        }
    }

    /**
     * Indexes resPath[playPosition] without a bounds check, so callers must pass a valid index.
     * isPrePlay is set even when the list is empty, so later playVideo calls rebuild directly.
     */
    override fun onViewBing() {
        if (resPath.isNotEmpty()) {
            binding.apply {
                //1.创建ControlView
                val standardVideoController = StandardVideoController(requireContext()).apply {
                    //隐藏 LockView
                    val lockView = findViewById<ImageView>(xyz.doikki.videocontroller.R.id.lock)
                    // The lock button stays in the layout but cannot be clicked or seen.
                    lockView.isClickable = false
                    lockView.alpha = 0f
                    setEnableOrientation(false)
                    //手动创建 PrepareView
                    val prepareView = PrepareView(requireActivity()).apply {
                        setClickStart()
                        val thumb = findViewById<ImageView>(xyz.doikki.videocontroller.R.id.thumb)
                        Glide.with(this).load(resPath[playPosition]).into(thumb)
                    }
                    addControlComponent(prepareView)

                    //播放控制栏
                    vodControlView = QnVodControlView(requireContext()).apply {
                        // Registering the fragment as callback sends control bar updates to the
                        // setProgress, currTime, setPlayBtnSelected and related overrides below.
                        addControlCallBack(this@PreVideoFragment)
                    }
                    addControlComponent(vodControlView)

                    //添加标题自定义title
                    val titleView = QnTitleView(requireContext()).apply {
                        resPath[playPosition].apply {
                            setTitle(date)
                            setTime(this.barTime)
                            // The title's share button shares the clip that was current when the
                            // controller was built; share errors are shown through showErrorMsg.
                            addShareListener {
                                ShareFileUtil.run { path.shareVideo(requireActivity()) {
                                    showErrorMsg(it)
                                } }
                            }
                        }
                    }
                    addControlComponent(titleView)

                    val completeView = QnCompleteView(requireContext())
                    addControlComponent(completeView)

                    val errorVidew = ErrorView(requireContext())
                    addControlComponent(errorVidew)
                }

                vVideoPreview.apply {
                    setPlayerFactory(ExoMediaPlayerFactory.create())
                    setVideoController(standardVideoController)
                    addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
                        override fun onPlayerStateChanged(playerState: Int) {

                        }

                        override fun onPlayStateChanged(playState: Int) {
                            // The completion dialog appears only when playback ends outside full
                            // screen.
                            if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED && !vVideoPreview.isFullScreen) {
                                showPlaySucDialog()
                            }
                        }
                    })
                    setUrl(resPath[playPosition].path)
                    start()
                }
                // The 300 ms delay gives the player time to report the clip size before the ratio
                // is checked.
                binding.root.postDelayed({
                    checkVideoSize()
                }, 300)

                ivFullScreen.setOnClickListener {
                    fullScreenPlay()
                }

                llPlayPreNormal.setOnClickListener {
                    playPre()
                }
                llPlayNextNormal.setOnClickListener {
                    playNext()
                }
                llPlayOrPauseNormal.setOnClickListener {
                    vodControlView.togglePlay()
                }
            }
        }
        isPrePlay = true
    }

    /**
     * 校验视频宽高比例
     */
    private fun checkVideoSize() {
        // The local copy starts from the stored ratio, so if no size is reported the ratio stays
        // the same and nothing is resized.
        var bs = bs
        var isPort = false
        binding.vVideoPreview.videoSize?.apply {
            LogUtils.e("---ext videoSize ${this.toJson()}")
            // Index 1 is used as height and index 0 as width. For 1080x1920 (width x height) this
            // gives about 1.78. That differs from 0.5625, so in portrait the view is re-laid out.
            // When either side is zero or less, isPort is set and only a log line follows.
            bs = (this[1] * 1f / this[0] * 1f)
            isPort = this[1] <= 0 || this[0] <= 0
        }
        //重新设置窗口大小
        if (bs != this.bs) {
            // The new ratio is stored so the next check compares against it.
            this.bs = bs
            if (!requireActivity().isLandscape()) {
                portraitView()
                LogUtils.e("---ext portraitView >>> ")
            }
        }
        if (isPort) {
            LogUtils.e("---ext IjkPlayerFactory >>> ")
        }
    }


    private fun fullScreenPlay() {
        vodControlView.toggleFullScreen()
    }


    /**
     * 分享
     */
    fun rightBtnListen() {
        val mMillis = System.currentTimeMillis()
        // Presses less than 2000 ms after the last accepted one are dropped. The index must be
        // inside the list and the path non-empty before sharing.
        if (mMillis - lastClickTime >= 2 * 1000) {
            lastClickTime = mMillis
            if (playPosition <= resPath.size - 1) {
                val path = resPath[playPosition].path
                if (path.isNotEmpty()) {
                    ShareFileUtil.run { path.shareVideo(requireActivity()) {
                        showErrorMsg(it)
                    } }
                }
            }
        }
    }


    /**
     * 返回键处理
     */
    fun backListen(): Boolean {
        // Returns false after only leaving full screen. Otherwise it hands back handling to the
        // host activity and returns true: the album main activity re-runs its onViewBing, and the
        // preview activity finishes.
        if (binding.vVideoPreview.isFullScreen) {
            vodControlView.toggleFullScreen()
            return false
        }
        when (val pActivity = requireActivity()) {
            is AlbumMainActivity -> {
                pActivity.onViewBing()
            }
            is AlbumPreViewActivity -> {
                pActivity.finish()
            }
        }
        return true
    }

    override fun setProgress(progress: Int) {
        binding.seekBarNormal.progress = progress
    }

    override fun setSeekBarEnabled(enabled: Boolean) {
        binding.seekBarNormal.isEnabled = enabled
    }

    /**
     * Selected means playing, so the label reads pause then.
     */
    override fun setPlayBtnSelected(enabled: Boolean) {
        binding.ivPlay.isSelected = enabled
        binding.tvPlayOrPause.setText(if (enabled) RES_R.string.pause else RES_R.string.play)
    }

    override fun totalTime(time: String) {
        binding.totalTimeNormal.text = time
    }

    override fun currTime(time: String) {
        binding.currTimeNormal.text = time
    }

    override fun playNext() {
        if (resPath.isNullOrEmpty()) return
        val size = resPath.size
        // With three clips at index 2 there is no next clip, so the no_play_next message is shown
        // instead.
        if (playPosition < size - 1 && size > 1) {
            playVideoByPosition(playPosition + 1)
        } else {
            showErrorMsg(getString(RES_R.string.no_play_next))
        }
    }

    override fun playPre() {
        if (resPath.isNullOrEmpty()) return
        val size = resPath.size
        // At index 0 there is no previous clip, so the no_play_pre message is shown.
        if (playPosition > 0 && size > 1) {
            playVideoByPosition(playPosition - 1)
        } else {
            showErrorMsg(getString(RES_R.string.no_play_pre))
        }
    }

    override fun setSecondaryProgress(progress: Int) {

    }

    override fun addOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener?) {
        binding.seekBarNormal.setOnSeekBarChangeListener(listener)
    }

    /**
     * 直接播放改变播放顺序都调用此方法
     */
    private fun playVideoByPosition(position: Int) {
        val videoView = binding.vVideoPreview
        // Records whether the view was full screen before it is released.
        isPlayFullScreen = videoView.isFullScreen
        videoView.apply {
            release()
            // The view is detached only when its parent is a FrameLayout; any other parent keeps
            // it.
            removeViewFormParent(this)
        }
        // isPrePlay is already true here, so playVideo rebuilds the player at the new index.
        playVideo(resPath, position)
    }

    private fun removeViewFormParent(v: View?) {
        if (v == null) {
            return
        }
        val parent = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    /**
     * 非全屏播放完成时显示提示
     */
    fun showPlaySucDialog() {
        // Returns early while a dialog from an earlier completion is still showing.
        if (nowIsShowDialog) return
        val act = requireActivity()
        val inflate: View = LayoutInflater.from(act).inflate(R.layout.media_album_preview_play_success, null)
        SimpleDialog.create(act, inflate).apply {
            contentView?.apply {
                // Tapping anywhere on the dialog content closes it.
                setOnClickListener {
                    dismiss()
                }
            }
            setCancelable(true)
            setOnDismissListener {
                nowIsShowDialog = false
            }
        }.show()
        // Set after show so that the dismiss listener can reset it.
        nowIsShowDialog = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape fills the whole window. Portrait uses the window width with a wrap-content
        // height, so the view's own measuring decides the height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView()
        } else {
            portraitView()
        }
    }

    private fun portraitView() {
        val width = Screen.getWindowSize(requireContext()).width
        binding.vVideoPreview.apply {
            val layoutParams = layoutParams
            layoutParams.width = width
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayoutParams(layoutParams)
        }
    }

    private fun landscapeView() {
        val width = Screen.getWindowSize(requireContext()).width
        val height = Screen.getWindowSize(requireContext()).height
        binding.vVideoPreview.apply {
            val layoutParams = layoutParams
            layoutParams.width = width
            layoutParams.height = height
            setLayoutParams(layoutParams)
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            // Hiding frees the player. Showing the fragment again rebuilds it from the stored list
            // and index.
            binding.vVideoPreview.release()
        } else {
            onViewBing()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.vVideoPreview.apply {
            // Only a clip that is still preparing is paused here; a playing clip keeps going until
            // onStop pauses it.
            if (currentPlayState == BaseVideoView.STATE_PREPARING) {
                pause()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        binding.vVideoPreview.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the player together with the view hierarchy that holds it.
        binding.vVideoPreview.release()
    }
}
