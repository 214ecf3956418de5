package com.ixroto.live.fragment

import android.animation.Animator
import android.view.View

import com.miterel.aisee.live.databinding.LiveUpgradeAiFragmentBinding
import com.miterel.aisee.res.R

class AiUpgradeAnimatorListener(private val binding: LiveUpgradeAiFragmentBinding) :
  Animator.AnimatorListener {
  override fun onAnimationStart(animation: Animator) {

  }

  /**
   * Hides the moving image and resets its offset for the next run.
   */
  override fun onAnimationEnd(animation: Animator) {
    binding.ivAiAnim.visibility = View.GONE
    // Without this reset, the next run would start from the shifted position.
    binding.ivAiAnim.translationX = 0f
    binding.ivAiBg.setImageResource(R.mipmap.ic_live_ai_bg_two)
    // The background switches to the second image now and to the third 1000 ms later.
    binding.ivAiBg.postDelayed({
      binding.ivAiBg.setImageResource(R.mipmap.ic_live_ai_bg_three)
    }, 1000)
  }

  override fun onAnimationCancel(animation: Animator) {

  }

  override fun onAnimationRepeat(animation: Animator) {
  }
}
