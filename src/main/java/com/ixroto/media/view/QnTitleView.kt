/*
 * Title bar control component that is shown only in full screen. onPlayerStateChanged shows it
 * when the player enters full screen and hides it for any other player state. Controller show and
 * hide calls toggle it only while the player is in full screen. Idle, completion and locking hide
 * it. The owning screen fills in the texts and the share action through setTitle, setTime and
 * addShareListener, while back leaves full screen and turns the screen to portrait.
 */
package com.ixroto.media.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.miterel.aisee.media.databinding.MediaAlbumPreviewVideoTitlebarBinding
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * 全屏标题栏: date, time, back and share of the video being played; shown in full screen only.
 */
class QnTitleView(context: Context) : FrameLayout(context), IControlComponent {

    /**
     * Stays null until attach runs. Both the back tap and onVisibilityChanged read it through safe
     * calls.
     */
    private var controlWrapper: ControlWrapper? = null
    private val binding = MediaAlbumPreviewVideoTitlebarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        visibility = View.GONE
        binding.llBackBar.setOnClickListener {
            val activity = context as? Activity
            // Back does nothing outside full screen, or when the context is not an Activity.
            if (controlWrapper?.isFullScreen == true && activity != null) {
                controlWrapper?.stopFullScreen()
                // The orientation is forced to portrait after leaving full screen, so the screen
                // does not stay in landscape.
                activity.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    fun setTitle(title: String?) {
        binding.tvDateBar.text = title
    }

    fun setTime(time: String?) {
        binding.tvCurrTimeBar.text = time
    }

    fun addShareListener(listener: () -> Unit) {
        // Each call replaces the previous listener, so only the last one passed runs.
        binding.llShareBar.setOnClickListener { listener() }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        // Outside full screen the controller's show and hide requests are ignored, so the bar
        // stays hidden in the small window.
        if (controlWrapper?.isFullScreen == true) {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            visibility = View.GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        visibility = if (playerState == VideoView.PLAYER_FULL_SCREEN) View.VISIBLE else View.GONE
    }

    override fun setProgress(duration: Int, position: Int) {
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // Unlocking keeps the current visibility; the bar comes back on the next
        // onVisibilityChanged.
        visibility = if (isLocked) View.GONE else visibility
    }
}
