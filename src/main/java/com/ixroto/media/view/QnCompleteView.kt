/*
 * Overlay control component for the player that hides itself until the play state becomes playback
 * completed, then shows and moves to the front of the controller's components. A tap on its
 * background asks the attached ControlWrapper to replay. Every other callback of IControlComponent
 * is left empty.
 */
package com.ixroto.media.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.miterel.aisee.media.databinding.MediaAlbumPreviewPlaySuccessBinding
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * 播放完成: covers the player when a video ends; a tap plays it again.
 */
class QnCompleteView(context: Context) : FrameLayout(context), IControlComponent {

    /**
     * Stays null until attach runs, and the safe call makes a tap before then do nothing.
     */
    private var controlWrapper: ControlWrapper? = null

    init {
        visibility = View.GONE
        val binding = MediaAlbumPreviewPlaySuccessBinding.inflate(LayoutInflater.from(context), this, true)
        binding.ivBg.setOnClickListener { controlWrapper?.replay(true) }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
    }

    override fun onPlayStateChanged(playState: Int) {
        // Any other state hides the view, including the playing state that follows a replay, so
        // the overlay goes away once playback restarts.
        visibility = if (playState == VideoView.STATE_PLAYBACK_COMPLETED) View.VISIBLE else View.GONE
        // Raising it above the sibling components lets the tap reach ivBg rather than a control
        // drawn over it.
        if (visibility == View.VISIBLE) bringToFront()
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun setProgress(duration: Int, position: Int) {
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }
}
