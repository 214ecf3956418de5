package com.ixroto.live.fragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.view.popup.PopupMenu
import com.sdk.util.DpUtil
import java.util.concurrent.TimeUnit

/**
 * 视频预览
 */
class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    private var isHpStackTo: Boolean = false
    /**
     * All timers run in lifecycleScope, so they stop with the fragment's lifecycle.
     */
    private val titleCountTime: CountTime = CountTime(lifecycleScope)
    private val ptzRepeatCountTime: PtzRepeatCountTime = PtzRepeatCountTime(lifecycleScope)
    private var recordCountTime: RecordCountTime = RecordCountTime(lifecycleScope)
    private var aiCountTime: CountTime = CountTime(lifecycleScope)

    private fun showAiUpgrageHint() {
        // The banner, its timer and the CQ7 point below run only when this check returns true.
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) {
            binding.flAiUpgrade.isVisible = true
            // Draws the banner above its sibling views in the same parent.
            binding.flAiUpgrade.bringToFront()
            // Counts down from 8: after 3 ticks the label reads "5s", and the banner hides when
            // the count reaches 8.
            aiCountTime.call { it, _ ->
                binding.iAiUpgrade.tvAiTime.text = "${8 - it}s"
                if (it.toInt() == 8) {
                    binding.flAiUpgrade.isVisible = false
                }
            }
            aiCountTime.start()
            binding.iAiUpgrade.apply {
                // The strip is 173dp wide with a -173dp start margin, so it starts fully
                // off-screen to the left before sliding right.
                var layoutParams = RelativeLayout.LayoutParams(DpUtil.dp2px(context, 173),
                    ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.marginStart = DpUtil.dp2px(context, -173)
                ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
                ivAiAnim.layoutParams = layoutParams
                // 423 is in pixels, not dp, so the distance travelled depends on screen density.
                ivAiAnim.animate().translationX(423f)
                    .setDuration(1000)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        // 动画结束后从起点重新播放
                        override fun onAnimationEnd(animation: Animator) {
                            ivAiAnim.translationX = 0f
                            ivAiAnim.animate().translationX(423f)
                                .setDuration(1000)
                                .setInterpolator(LinearInterpolator())
                                .setListener(this).start()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    }).start()
            }
            binding.iAiUpgrade.ivAiClose.setOnClickListener {
                binding.flAiUpgrade.isVisible = false
                // Closing stores the current time against this device's did.
                DeviceInfoSp.setDeviceTodayAiServiceHint(viewMode.deviceInfo.did, System.currentTimeMillis())
            }
            binding.iAiUpgrade.btnAiBuy.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "27", viewMode.deviceInfo)
                PointUtil.appPoint(viewMode.deviceInfo,"bj1","A11","CQ8","2")
            }
            PointUtil.appPoint(viewMode.deviceInfo,"bj1","A11","CQ7","1")
        }
    }

    var scaleMode: Int = ScaleMode.FIT
        @SuppressLint("CheckResult")
        set(value) {
            field = value

            viewMode.scalePlayerLiveData.value = field
            // Every assignment pushes the value to the LiveData, even if it is unchanged. Values
            // other than CROP and FIT only do that.
            if (field == ScaleMode.CROP) {
                binding.rlScaleMode.visible()
                binding.flProgress.visible()
                binding.ivScaleMode.setImageResource(com.ixroto.base.R.mipmap.ic_scale_crop)
                binding.ivHpScaleMode.setImageResource(com.ixroto.base.R.mipmap.ic_scale_crop)

                // In landscape the scale control and progress auto-hide 3000 ms later. bindLife
                // ties the timer to this fragment's lifecycle.
                if (isLandscape(requireActivity())) {
                    Observable.timer(3000, TimeUnit.MILLISECONDS)
                        .bindLife(this).subscribe {
                            binding.flProgress.gone()
                            binding.rlScaleMode.gone()
                        }
                }
            } else if (field == ScaleMode.FIT) {
                binding.rlScaleMode.visible()
                binding.flProgress.gone()
                binding.ivScaleMode.setImageResource(com.ixroto.base.R.mipmap.ic_scale_fit)
                binding.ivHpScaleMode.setImageResource(com.ixroto.base.R.mipmap.ic_scale_fit)

                if (isLandscape(requireActivity())) {
                    Observable.timer(3000, TimeUnit.MILLISECONDS)
                        .bindLife(this).subscribe {
                            binding.rlScaleMode.gone()
                        }
                }
            }
        }

    /**
     * 切换实时画面与本地录像回放
     */
    private var showRealView: Boolean = true
        set(value) {
            field = value
            if (value) {
                binding.ivRec.setImageResource(com.miterel.aisee.live.R.mipmap.live_ic_rec)
            } else {
                binding.ivRec.setImageResource(com.miterel.aisee.live.R.mipmap.live_ic_rec_live)
            }
        }

    private fun showLightPopup() {
        val popupMenu: PopupMenu = PopupMenu(requireContext())
        val list = arrayListOf<PopupMenu.Menu>()
        list.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.back_and_white),
                viewMode.getLightModeLiveData.value == 1
            ))
        list.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.full_color),
                viewMode.getLightModeLiveData.value == 2
            ))
        list.add(
            PopupMenu.Menu(
                getString(com.miterel.aisee.res.R.string.brain_power),
                viewMode.getLightModeLiveData.value == 3
            ))
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                // Menu positions 0, 1, 2 map to light modes 1, 2, 3. The order of the three
                // list.add calls above must match the checked-state values 1, 2, 3.
                viewMode.setLightMode(position + 1)
                popupMenu.dismiss()
            }
        })
        popupMenu.setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_video_bg)
        popupMenu.setMenuData(list)
        popupMenu.setBlurBackgroundEnable(false)
            .setBackground(0)
        // In portrait the popup hangs 5dp below the portrait button. In landscape it opens 10dp to
        // the right of the landscape button.
        if (!isLandscape(requireActivity())) {
            popupMenu.setOffsetY(Screen.dip2px(requireContext(), 5f))
                .setPopupGravity(Gravity.BOTTOM).showPopupWindow(binding.ivLight)
        } else {
            popupMenu.setOffsetX(Screen.dip2px(requireContext(), 10f))
                .setPopupGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL).showPopupWindow(binding.ivHpLight)
        }
    }

    private fun initPtzListener() {
        // ACTION_DOWN sends a direction code and UP or CANCEL sends 0 to stop the motion. Handling
        // CANCEL keeps the camera from moving on when the gesture is taken away. Returning true is
        // required, otherwise no UP event is delivered after DOWN. The image shows the pressed
        // state and is cleared on release.
        binding.ivPtzUp.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivPtzUp.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_up)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzUp.setImageDrawable(null)
                }
            }
            true
        }

        binding.ivPtzLeft.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(3)
                    binding.ivPtzLeft.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_left)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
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
                    binding.ivPtzDown.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_down)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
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
                    binding.ivPtzRight.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_right)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivPtzRight.setImageDrawable(null)
                }
            }
            true
        }

        // Landscape copies of the four buttons send the same direction codes as the portrait ones.
        binding.ivHpPtzUp.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewMode.ptz(1)
                    binding.ivHpPtzUp.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_up)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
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
                    binding.ivHpPtzLeft.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_left)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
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
                    binding.ivHpPtzDown.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_down)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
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
                    binding.ivHpPtzRight.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ptz_right)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewMode.ptz(0)
                    binding.ivHpPtzRight.setImageDrawable(null)
                }
            }
            true
        }
    }

    /**
     * 初始化logo
     */
    private fun initLogo() {
        if (DeviceInfoSp.getDeviceLogoIsShow(viewMode.deviceInfo.did)) {
            val useLogo = DeviceInfoSp.getDeviceLogoUse(viewMode.deviceInfo.did)
            // An empty stored logo leaves the view as laid out. A failed load falls back to the
            // default logo.
            if (useLogo.isNotEmpty()) {
                Glide.with(requireContext()).load(useLogo)
                    .error(com.miterel.aisee.res.R.mipmap.ic_birds_logo)
                    .into(binding.ivLogo)
            }
        } else {
            binding.ivLogo.gone()
        }
    }

    /**
     * 展示4G设备的运营商与信号强度
     */
    @SuppressLint("SetTextI18n")
    private fun initLteView() {
        // Signal and operator updates are observed only for LTE device types.
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            viewMode.simStateLiveData.observe(this) {
                // A negative result stops playback and disconnects before any signal handling. -2,
                // -3 and -4 get their own message, and any other negative value gets the generic
                // one. Both dialog buttons finish the activity.
                if (it.result < 0) {
                    viewMode.release()
                    viewMode.disConnect()

                    var msg = getString(com.miterel.aisee.res.R.string.sim_not_mate_device)
                    if (it.result == -2) {
                        msg = getString(com.miterel.aisee.res.R.string.imei_validation_failed_hint)
                    } else if(it.result == -3) {
                        msg = getString(com.miterel.aisee.res.R.string.region_not_supported_hint)
                    } else if(it.result == -4) {
                        msg = getString(com.miterel.aisee.res.R.string.did_error_hint)
                    }
                    showConfirmDialog(msg,clickLeft = {
                        requireActivity().finish()
                    }) {
                        requireActivity().finish()
                    }
                    // Returning here skips the icon update and the saved operator and signal
                    // values below.
                    return@observe
                }

                var drawable: Drawable? = null
                // Signal level buckets: 1–25 shows one bar, 26–50 two, 51–75 three, 76–100 four.
                // Anything else, including 0, negatives and values above 100, falls to the
                // zero-bar icon. For example, a level of 60 shows the three-bar icon.
                if (1 <= it.signalLevel && it.signalLevel < 26) {
                    drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_1_fff)
                } else if (26 <= it.signalLevel && it.signalLevel < 51) {
                    drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_2_fff)
                } else if (51 <= it.signalLevel && it.signalLevel < 76) {
                    drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_3_fff)
                } else if (76 <= it.signalLevel && it.signalLevel < 101) {
                    drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_4_fff)
                } else {
                    drawable = requireContext().getDrawable(com.miterel.aisee.res.R.mipmap.ic_single_0_fff)
                }

                // Operator codes not listed here leave both labels with whatever text they already
                // had.
                when (it.simOperator) {
                    46000,46008,46013,46024 -> {
                        binding.tvLte.setText(com.miterel.aisee.res.R.string.cmcc)
                        binding.tvHpLte.setText(com.miterel.aisee.res.R.string.cmcc)
                    }

                    46001 -> {
                        binding.tvLte.setText(com.miterel.aisee.res.R.string.unicom)
                        binding.tvHpLte.setText(com.miterel.aisee.res.R.string.unicom)
                    }

                    46011,46110 -> {
                        binding.tvLte.setText(com.miterel.aisee.res.R.string.telecom)
                        binding.tvHpLte.setText(com.miterel.aisee.res.R.string.telecom)
                    }
                }

                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // first or the icon has no size.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding.tvLte.setCompoundDrawables(drawable, null, null, null)
                binding.tvHpLte.setCompoundDrawables(drawable, null, null, null)
                // Saved on every update, including operator codes the label mapping above does not
                // recognise.
                DeviceInfoSp.setLteType(viewMode.deviceInfo.did, it.simOperator)
                DeviceInfoSp.setLteSingle(viewMode.deviceInfo.did, it.signalLevel)
            }
        } else {
            binding.tvLte.isVisible = false
        }
    }

}
