package com.ixroto.live.fragment

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.view.popup.PopupMenu
import com.sdk.util.DpUtil
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.res.R

/**
 * Live screen for one device (viewMode.deviceInfo). Portrait controls and their "Hp" landscape
 * twins are wired to the same actions.
 */
class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {

    /**
     * Shows the AI upgrade banner only when DeviceInfoSp says today's hint is due for this did.
     */
    private fun showAiUpgrageHint() {
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) {
            binding.flAiUpgrade.visibility = View.VISIBLE
            binding.flAiUpgrade.bringToFront()

            // 超过8秒，自动关闭
            aiCountTime.call { time, _ ->
                binding.iAiUpgrade.tvAiTime.text = "${8 - time}s"
                if (time.toInt() == 8) {
                    binding.flAiUpgrade.visibility = View.GONE
                }
            }
            aiCountTime.start()

            // 动画
            binding.iAiUpgrade.run {
                var ivAiAnimW: Int = DpUtil.dp2px(context, 173)
                var ivAiAnimLp : RelativeLayout.LayoutParams
                ivAiAnimLp = RelativeLayout.LayoutParams(ivAiAnimW, RelativeLayout.LayoutParams.MATCH_PARENT)
                // A negative start margin equal to the 173dp width parks the sweep image just off
                // the left edge.
                ivAiAnimLp.marginStart = DpUtil.dp2px(context, -173)
                ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
                ivAiAnim.layoutParams = ivAiAnimLp
                // One linear 1s pass; 423f is in pixels, not dp.
                ivAiAnim.animate()
                    .translationX(423f)
                    .setDuration(1000L)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            // Move the sweep back out of sight once it has passed
                            ivAiAnim.translationX = 0f
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    .start()

                // 关闭
                this.ivAiClose.setOnClickListener {
                    binding.flAiUpgrade.visibility = View.GONE
                    // Records the dismissal time for this did, which the check in
                    // getDeviceTodayAiServiceHint reads.
                    DeviceInfoSp.setDeviceTodayAiServiceHint(viewMode.deviceInfo.did, System.currentTimeMillis())
                }

                // 购买
                this.btnAiBuy.setOnClickListener {
                    WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "27", viewMode.deviceInfo)
                    // 埋点
                    PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ8", "2")
                }

            // 埋点
            PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ7", "1")
            }

        }
    }


    // 灯效列表
    private fun showLightPopup() {
        // Menu order matters: position 0, 1, 2 maps to light mode 1, 2, 3 through itemPosition +
        // 1. Reordering the entries changes which mode is sent.
        val menuList = mutableListOf<PopupMenu.Menu>()
        menuList.add(
            PopupMenu.Menu(
                getString(R.string.back_and_white),
                viewMode.getLightModeLiveData.value == 1
            )
        )
        menuList.add(
            PopupMenu.Menu(
                getString(R.string.full_color),
                viewMode.getLightModeLiveData.value == 2
            )
        )
        menuList.add(
            PopupMenu.Menu(
                getString(R.string.brain_power),
                viewMode.getLightModeLiveData.value == 3
            )
        )

        val popupMenu: PopupMenu = PopupMenu(requireContext())
        popupMenu.onItemListener = object : PopupMenu.OnItemListener {
            override fun onItem(itemPosition: Int, menu: PopupMenu.Menu) {
                viewMode.setLightMode(itemPosition + 1)
                popupMenu.dismiss()
            }

        }
        popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(menuList)
        popupMenu.setBlurBackgroundEnable(false)
            .setBackground(0)
        // Portrait anchors the popup below ivLight; landscape anchors it to the right of
        // ivHpLight.
        if (!requireActivity().isLandscape()) {
            popupMenu.offsetY = Screen.dip2px(requireContext(), 5f)
            popupMenu.setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow(binding.ivLight)
        } else {
            popupMenu.offsetX = Screen.dip2px(requireContext(), 10f)
            popupMenu.setPopupGravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)
                .showPopupWindow(binding.ivHpLight)
        }
    }

    /**
     * Direction codes for viewMode.ptz: 1 up, 2 down, 3 left, 6 right, 0 stop. A press starts
     * movement, release stops it, and the pressed image shows only while held.
     */
    private fun initPtzListener() {
        binding.ivPtzUp.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                // ACTION_CANCEL must also stop, or the camera keeps moving when a parent takes the
                // gesture.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzUp.setImageDrawable(null)
                }
            }
            // Consuming the event is needed so this view still receives the matching ACTION_UP.
            true
        }

        binding.ivPtzLeft.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzLeft.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzDown.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzRight.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzRight.setImageDrawable(null)
                }
            }
            true
        }

        // Landscape copies of the portrait controls, sending the same codes.
        binding.ivHpPtzUp.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivHpPtzUp.setImageResource(R.mipmap.ic_ptz_up)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzUp.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzLeft.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivHpPtzLeft.setImageResource(R.mipmap.ic_ptz_left)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzLeft.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzDown.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(2)
                    binding.ivHpPtzDown.setImageResource(R.mipmap.ic_ptz_down)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzDown.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivHpPtzRight.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(6)
                    binding.ivHpPtzRight.setImageResource(R.mipmap.ic_ptz_right)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzRight.setImageDrawable(null)
                }
            }
            true
        }
    }

    // lte相关
    private fun initLteView() {
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            // 观察sim卡状态
            viewMode.getSimStateLiveData().observe(this) {
                // A negative result ends the session: release and disconnect, then show the
                // matching message. Any negative code other than -2, -3 or -4 uses the generic
                // mismatch text.
                if (it.result < 0) {
                    viewMode.release()
                    viewMode.disConnect()
                    var content: String = getString(R.string.sim_not_mate_device)
                    if (it.result == -2) {
                        content = getString(R.string.imei_validation_failed_hint)
                    } else if (it.result == -3) {
                        content = getString(R.string.region_not_supported_hint)
                    } else if (it.result == -4) {
                        content = getString(R.string.did_error_hint)
                    }
                    // Both dialog buttons close the activity.
                    showConfirmDialog(content, onLeftClickListener = {
                        requireActivity().finish()
                    }) {
                        requireActivity().finish()
                    }
                    // Skips the signal and operator updates for a failed state.
                    return@observe
                }
                // 信号显示
                var drawableLte: Drawable? = null
                // Buckets of 25 pick 1 to 4 bars. For example, 60 gives 3 bars; 0, negatives and
                // values above 100 give the empty icon.
                drawableLte = if (it.signalLevel in 1..25)
                    requireContext().getDrawable(R.mipmap.ic_single_1_fff)
                else if (it.signalLevel in 26..50)
                    requireContext().getDrawable(R.mipmap.ic_single_2_fff)
                else if (it.signalLevel in 51..75)
                    requireContext().getDrawable(R.mipmap.ic_single_3_fff)
                else if (it.signalLevel in 76..100)
                    requireContext().getDrawable(R.mipmap.ic_single_4_fff)
                else requireContext().getDrawable(R.mipmap.ic_single_0_fff)

                // lte运营商
                when (it.simOperator) {
                    // Operator codes are MCC+MNC numbers. An unlisted code leaves the previous
                    // label unchanged.
                    46000, 46008, 46013, 46024 -> {
                        // 中国移动
                        binding.tvLte.setText(R.string.cmcc)
                        binding.tvHpLte.setText(R.string.cmcc)
                    }

                    46001 -> {
                        // 中国联通
                        binding.tvLte.setText(R.string.unicom)
                        binding.tvHpLte.setText(R.string.unicom)
                    }

                    46011, 46110 -> {
                        // 电信
                        binding.tvLte.setText(R.string.telecom)
                        binding.tvHpLte.setText(R.string.telecom)
                    }

                    else -> {

                    }
                }

                if (drawableLte != null) {
                    // setCompoundDrawables draws with the drawable's own bounds, so without
                    // setting them the icon has no size.
                    drawableLte.setBounds(
                        0, 0,
                        drawableLte.minimumWidth,
                        drawableLte.minimumHeight
                    )
                }

                binding.tvLte.setCompoundDrawables(drawableLte, null, null, null)
                binding.tvHpLte.setCompoundDrawables(drawableLte, null, null, null)

                // Stores the latest operator code and signal level for this did.
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, it.simOperator)
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, it.signalLevel)
            }
        } else {
            // Only the portrait label is hidden here.
            binding.tvLte.visibility = View.GONE
        }
    }


}
