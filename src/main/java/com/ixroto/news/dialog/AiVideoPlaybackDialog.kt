/*
 * Shows a full-screen, transparent dialog that plays one sample video, picked by event type and
 * app language. onCreate looks up the views, starts playback at once, and wires the play/pause
 * button. It also adds a state listener that swaps the button icon and fills in the total
 * duration, and a QnController whose QnVodControl callback pushes progress and elapsed time into
 * the seek bar and label. setEtype has to be called before the dialog is shown, because onCreate
 * reads etype once through startPlayVideo. The two close buttons and onStop each pause the player
 * if it is playing and then release it.
 */
package com.ixroto.news.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.miterel.aisee.news.R
import com.ixroto.base.extra.isChinese
import com.ixroto.base.view.AutoVideoView
import com.ixroto.news.helper.QnController
import com.ixroto.news.helper.QnVodControl
import com.sdk.debug.LogUtils
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/**
 *深度报警视频播放弹窗
 */
class AiVideoPlaybackDialog(context: Context): AppCompatDialog(context) {

    /**
     * The view and player references stay null until onCreate fills them, so every use goes
     * through null-checked calls.
     */
    private var videoPlayer: VideoView?=null
    private var ivStartPause: ImageView?=null
    private var tvCurrTimeNormal: TextView?=null
    private var seekBarNormal: SeekBar?=null
    private var ivVoice: ImageView?=null
    private var tvCurrTimeEnd: TextView?=null
    /* 事件类型，决定播放哪个示例视频 */
    private var etype = 0

    /**
     * Stretches the window to match the parent in both directions and centres it, and clears the
     * decor background so only the layout's own drawing shows.
     */
    init {
        window?.run {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            run { attributes=attributes }
            setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_ai_video_playback_dialog)
        val autoVideo=findViewById<AutoVideoView>(R.id.avv_player)
        videoPlayer=autoVideo?.videoPlayer
        ivStartPause=findViewById(R.id.iv_start_pause)
        tvCurrTimeNormal=findViewById(R.id.tv_curr_time_normal)
        seekBarNormal=findViewById(R.id.seekBar_normal)
        ivVoice=findViewById(R.id.iv_voice)
        tvCurrTimeEnd=findViewById(R.id.tv_curr_time_end)
        // Playback starts as soon as the content is set, using whatever etype was assigned before
        // show.
        startPlayVideo()
        // Toggles playback: while playing it pauses, while paused it resumes, and in any other
        // state (idle, completed, error) it falls through to startPlayVideo, which loads the URL
        // again from the start.
        ivStartPause?.setOnClickListener {
            //暂停视频
            var  playState= videoPlayer?.currentPlayState
            when(playState){
                VideoView.STATE_PLAYING->{
                    videoPlayer?.pause()
                    return@setOnClickListener
                }
                VideoView.STATE_PAUSED->{
                    videoPlayer?.resume()
                    return@setOnClickListener
                }
            }
            startPlayVideo()
        }
        videoPlayer?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener{
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    VideoView.STATE_IDLE -> {

                    }

                    VideoView.STATE_PREPARING -> {
                        LogUtils.e("视频加载中")
                    }

                    // The duration is read once playback is running; for example, 95,000 ms gives
                    // the end label "01:35" and a seek bar max of 95000.
                    VideoView.STATE_PLAYING -> {
                        LogUtils.e("视频播放中")
                        ivStartPause?.setImageResource(com.miterel.aisee.res.R.mipmap.ic_play_pause_white)
                        tvCurrTimeEnd?.text= videoPlayer!!.duration.let { formatDuration(it) }
                        seekBarNormal?.max= videoPlayer!!.duration.toInt()
                    }

                    VideoView.STATE_PAUSED -> {
                        LogUtils.e("视频播放暂停")
                        ivStartPause?.setImageResource(com.miterel.aisee.res.R.mipmap.ic_play_start_white)
                    }

                    VideoView.STATE_PREPARED -> {
                        LogUtils.e("视频播放")
                    }

                    VideoView.STATE_ERROR -> {
                        LogUtils.e("视频播放出错")
                    }

                    VideoView.STATE_BUFFERING -> {

                    }

                    VideoView.STATE_BUFFERED -> {

                    }

                    // Completion sets the start icon back, so the next tap takes the restart path
                    // in the click listener.
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        LogUtils.e("视频播放完成")
                        ivStartPause?.setImageResource(com.miterel.aisee.res.R.mipmap.ic_play_start_white)
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {

            }

        })
        // The controller is attached only when the layout supplied a player; QnVodControl is its
        // component and reports progress through the callback below.
        videoPlayer?.let { videoPlayer ->
            val controller = QnController(context)
            val qnVodControl= QnVodControl(controller.context)
            qnVodControl.addControlCallBack(object : QnVodControl.VodControlCallBack {
                override fun setBarProgress(progress: Int) {
                    // A progress of 0 is ignored once the bar has moved, so a stray zero report
                    // does not snap it back; startPlayVideo resets the bar to 0 directly.
                    if (seekBarNormal!!.progress > 0 && progress == 0) return
                    seekBarNormal?.progress=progress
                }

                override fun currTime(time: String) {
                    // Likewise, "00:00" reports are skipped and the last shown time is kept; a
                    // restart writes "00:00" itself.
                    if (time == "00:00") return
                    tvCurrTimeNormal?.text=time
                }

                override fun setPlayBtnSelected(boolean: Boolean) {

                }

            })
            controller.addControlComponent(qnVodControl)
            videoPlayer.setVideoController(controller)

        }
        // Both close buttons run the same steps: pause if playing, release, dismiss.
        val closeTopBtn=findViewById<View>(R.id.v_top_close)
        closeTopBtn?.setOnClickListener {
            if (videoPlayer?.currentPlayState==VideoView.STATE_PLAYING){
                videoPlayer?.pause()
            }
            videoPlayer?.release()
            dismiss()
        }
        val closeBtn=findViewById<View>(R.id.v_buttom_close)
        closeBtn?.setOnClickListener {
            if (videoPlayer?.currentPlayState==VideoView.STATE_PLAYING){
                videoPlayer?.pause()
            }
            videoPlayer?.release()
            dismiss()
        }

    }

    /**
     * Runs when the dialog stops, which also covers dismissal by back press or a tap outside, so
     * the player is released on those paths as well.
     */
    override fun onStop() {
        super.onStop()
        if (videoPlayer?.currentPlayState==VideoView.STATE_PLAYING){
            videoPlayer?.pause()
        }
        videoPlayer?.release()

    }

    /**
     * Any current playback is paused and released before the new URL is set, then the progress bar
     * and time label are reset to zero.
     */
    private fun startPlayVideo() {
        videoPlayer?.pause()
        videoPlayer?.release()
        videoPlayer?.setUrl(videoUrlType())
        videoPlayer?.start()
        seekBarNormal?.progress=0
        tvCurrTimeNormal?.text="00:00"
    }

    /**
     * Integer division truncates; 95,500 ms becomes 95 s, which gives "01:35". Minutes are not
     * capped, so 3,700,000 ms gives "61:40".
     */
    private fun formatDuration(durationMs: Long): String {
        val totalSeconds = durationMs / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Chooses the URL from etype and isChinese(); 113, 114 and 115 share one pair, and any other
     * value, including the default 0, falls to the else branch.
     */
    private fun videoUrlType():String {

        return when(etype){
            103->{
                if (!isChinese()){
                    "https://video-files.example/serverfile/202507/18/7s2s8DebJfCBlPDE/zhence2.0chongwuhaiwai.mp4"
                }else{
                    "https://video-files.example/serverfile/202507/18/gCaoSPdFhAChFBd5/zhence2.0chongwu.mp4"
                }

            }

            102->{
                if (!isChinese()){
                    "https://video-files.example/serverfile/202507/18/CUaMK28MSUjVuaww/zhence2.0yanhuohaiwai.mp4"
                }else{
                    "https://video-files.example/serverfile/202507/18/iTzFx5AgPv4KMPcn/zhence2.0yanhuo.mp4"
                }
            }

            104->{
                if (!isChinese()){
                    "https://video-files.example/serverfile/202507/18/0cDt02I7LHcc1ITv/zhence2.0shuaidaohaiwai.mp4"
                }else{
                    "https://video-files.example/serverfile/202507/18/vGO5TdaewxDIsbhY/zhence2.0shuaidao.mp4"
                }
            }
            110->{
                if (!isChinese()){
                    "https://video-files.example/serverfile/202507/18/aG03wcnDeWD8hs04/zhence2.0renxinghaiwai.mp4"
                }else{
                    "https://video-files.example/serverfile/202507/18/jq0C71X9WiOCzNyS/zhence2.0renxing.mp4"
                }
            }
            113,114,115->{
                if (!isChinese()){
                    "https://video-files.example/serverfile/202507/28/x5wXifkOlwL6hR8U/videobaojinghaiwai.mp4"
                }else{
                    "https://video-files.example/serverfile/202507/19/vdcm8p4Oa8lD3FC7/shengyinzhenceguonei.mp4"

                }
            }

            else->{
                //自定义
                if (!isChinese()){
                    "https://video-files.example/serverfile/202507/18/19EMXpK3ayxLXxSH/zhence2.0zidingyihaiwai.mp4"
                }else{
                    "https://video-files.example/serverfile/202507/18/qFKHAVYWO71xnS3x/zhience2.0zidingy.mp4"
                }
            }
        }
    }

    /**
     * Only affects playback the next time startPlayVideo runs: at onCreate, or when the button is
     * tapped in a state other than playing or paused.
     */
    fun setEtype(etype: Int) {
        this.etype = etype
    }
}
