package com.ixroto.live.fragment

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.sdk.media.IPCVideoViewPanel
import kotlin.jvm.internal.Ref

/**
 * The zoom-lens scale animation: every 50 ms the panel scales one step in (isAdd) or out until
 * timeLeft runs out, then the still picture laid over the panel during the switch is hidden.
 */
class ZoomScaleRunnable(
    private val timeLeft: Ref.IntRef,
    private val videoPanel: IPCVideoViewPanel,
    private val fragment: Fragment,
    private val isAdd: Boolean,
    private val ivVideoPanel: ImageView
) : Runnable {
    override fun run() {
        timeLeft.element -= 50
        if (timeLeft.element > 0 && fragment.isAdded) {
            if (isAdd) videoPanel.addScaleAnimation() else videoPanel.cutScaleAnimation()
            videoPanel.postDelayed(this, 50)
        } else {
            ivVideoPanel.visibility = View.GONE
        }
    }
}
