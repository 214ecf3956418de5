package com.ixroto.live.fragment

import android.animation.Animator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.view.popup.PopupMenu
import com.sdk.util.DpUtil
import ppcs.sdk.cmd.CMD

class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    private var nowVideoQuality = 0
    private var lastVideoQuality = 0
    private var isAiServiceHint = false
    private var is960Or480 = false
    private var isVideoRecord = false


    private fun showVideoQualityPopup(showView: View) {
        // Quality cannot change while recording. The user is told to stop first.
        if (isVideoRecord) {
            showErrorMsg(getString(R.string.place_stop_record))
            return
        }
        // The upgrade banner appears only in portrait and only if it is not already showing.
        if (isAiServiceHint
            && !requireActivity().isLandscape()
            && binding.flAiUpgrade.visibility != View.VISIBLE
        ) {
            showAiUpgrageHint()
        }
        // A stored quality of 1 means HD, 2 means SD and 3 means AI HD. If nothing is stored for
        // this device, the STREAM_MIDDLE value is used instead.
        nowVideoQuality = DeviceInfoSp.getLiveHdType(
            viewMode.deviceInfo.did,
            CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
        )
        val list = ArrayList<PopupMenu.Menu>()
        // When this is true the menu has two rows (HD, SD). Otherwise it has three rows (AI HD,
        // HD, SD). Row positions in onItem depend on which list was built.
        val idShowAi =
            !DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
                    && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)
        if (idShowAi) {
            list.add(PopupMenu.Menu(getString(R.string.hd), nowVideoQuality == 1))
            list.add(PopupMenu.Menu(getString(R.string.sd), nowVideoQuality == 2))
        } else {
            list.add(PopupMenu.Menu(getString(R.string.ai_hd), nowVideoQuality == 3))
            list.add(PopupMenu.Menu(getString(R.string.hd), nowVideoQuality == 1))
            list.add(PopupMenu.Menu(getString(R.string.sd), nowVideoQuality == 2))
        }
        // The item listener reassigns this, and onItem reads it after any redirect.
        var currentText = ""
        PopupMenu(requireContext()).apply {

            setShowPoint(object : PopupMenu.ShowPoint {
                override fun showPoint(): Boolean {
                    // The dot in the menu follows the "new" badge shown next to the quality label.
                    return binding.tvQualityNew.visibility == View.VISIBLE
                }
            })
            setShowPointHint(object : PopupMenu.ShowPointHint {
                override fun showPointHint(): Boolean {
                    // An event is logged every time the menu asks for the hint and the hint is
                    // active.
                    if (isAiServiceHint) {
                        PointUtil.appPoint(
                            viewMode.deviceInfo, "bj1", "A11", "CQ5", "1"
                        )
                    }
                    return isAiServiceHint
                }
            })
            setOnItemListener(object : PopupMenu.OnItemListener {
                override fun onItem(position: Int, menu: PopupMenu.Menu) {

                    lastVideoQuality = nowVideoQuality
                    currentText = menu.text
                    // This must stay the same condition as idShowAi. It decides how the clicked
                    // position is read: two-row positions map to quality position + 1, e.g. 1
                    // gives SD (2).
                    if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
                        && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)
                    ) {
                        if (position == 0) {
                            viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
                        } else {
                            viewMode.streamResolution =
                                CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
                        }
                        nowVideoQuality = position + 1
                    } else {
                        // AI is switched off on all five views unless is960Or480 is set and
                        // neither the old choice nor the new one is SD.
                        if ((is960Or480 && (lastVideoQuality == 2 || position == 2)) || !is960Or480) {
                            binding.ipcVideoOne.setUseAiNoAnim(false)
                            binding.ipcVideoTwo.setUseAiNoAnim(false)
                            binding.ipcVideoThree.setUseAiNoAnim(false)
                            binding.ipcVideoFour.setUseAiNoAnim(false)
                            binding.ipcVideoFive.setUseAiNoAnim(false)
                            binding.ipcVideoOne.useAi(false)
                            binding.ipcVideoTwo.useAi(false)
                            binding.ipcVideoThree.useAi(false)
                            binding.ipcVideoFour.useAi(false)
                            binding.ipcVideoFive.useAi(false)
                        }

                        if (position == 0 || position == 1) {
                            viewMode.streamResolution = CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
                            nowVideoQuality = if (position == 0) 3 else 1
                            // While the AI service hint is active, choosing AI HD opens the web
                            // page instead of switching. The quality and label go back to the
                            // previous choice. When that previous choice was neither HD nor SD,
                            // the label stays as the clicked text.
                            if (position == 0 && isAiServiceHint) {
                                WebViewUtil.gotoByAiAlarm(
                                    requireContext(),
                                    viewMode.deviceInfo.did,
                                    "26",
                                    viewMode.deviceInfo
                                )
                                nowVideoQuality = lastVideoQuality
                                currentText = when (nowVideoQuality) {
                                    1 -> getString(R.string.hd)
                                    2 -> getString(R.string.sd)
                                    else -> currentText
                                }
                                PointUtil.appPoint(
                                    viewMode.deviceInfo, "bj1", "A11", "CQ6", "2"
                                )
                            } else if (position == 0 && lastVideoQuality == 1) {
                                binding.ipcVideoOne.setUseAiNoAnim(true)
                                binding.ipcVideoTwo.setUseAiNoAnim(true)
                                binding.ipcVideoThree.setUseAiNoAnim(true)
                                binding.ipcVideoFour.setUseAiNoAnim(true)
                                binding.ipcVideoFive.setUseAiNoAnim(true)
                                binding.ipcVideoOne.useAi(true)
                                binding.ipcVideoTwo.useAi(true)
                                binding.ipcVideoThree.useAi(true)
                                binding.ipcVideoFour.useAi(true)
                                binding.ipcVideoFive.useAi(true)
                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                PointUtil.appPoint(
                                    viewMode.deviceInfo,
                                    "a3",
                                    "S3",
                                    "Q114",
                                    "2",
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    "1",
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    "1"
                                )
                            }
                        } else {
                            nowVideoQuality = 2
                            viewMode.streamResolution =
                                CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE
                        }
                    }

                    // The saved AI flag follows the final label rather than the clicked row, so a
                    // redirected AI HD choice is not saved as selected.
                    AppSettingSp.setConfigSelectedAi(
                        viewMode.deviceInfo.did,
                        currentText == getString(R.string.ai_hd)
                    )
                    binding.tvVideoQuality.text = currentText
                    binding.tvHpVideoQuality.text = currentText
                    dismiss()
                    // This must be set before startLive so the restarted stream uses the new
                    // quality.
                    viewMode.nowVideoResolution = nowVideoQuality
                    viewMode.startLive()
                }
            })
            setOnDismissListener(object : PopupMenu.OnDismissListener {
                override fun onDismiss() {
                    // Both casts require showView to be a TextView, otherwise a ClassCastException
                    // is thrown.
                    expendQvIcon(false, showView as TextView)
                    // Once the AI first dialog has been shown, closing the menu marks the live
                    // "new" state as seen and hides both badges.
                    if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)) {
                        DeviceInfoSp.setDeviceAiShowLiveNewState(
                            viewMode.deviceInfo.did,
                            true
                        )
                        binding.tvQualityNew.visibility = View.GONE
                        binding.tvHpQualityNew.visibility = View.GONE
                    }
                }
            })
            if (requireActivity().isLandscape()) {
                setBackGroup(R.mipmap.ic_popup_video_bg)
            } else {
                setBackGroup(R.mipmap.ic_popup_bg)
            }
            setMenuData(list)
            setBlurBackgroundEnable(false)
            setBackground(0)
            // In landscape the menu opens 5dp below the anchor. In portrait it opens 5dp above it.
            if (requireActivity().isLandscape()) {
                setOffsetY(Screen.dip2px(requireContext(), 5f))
                setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).showPopupWindow(
                    showView
                )
            } else {
                setOffsetY(Screen.dip2px(requireContext(), -5f))
                setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL).showPopupWindow(showView)
            }
            // The anchor stays selected while the menu is open. onDismiss clears it.
            expendQvIcon(true, showView as TextView)
        }
    }

    private fun expendQvIcon(expend: Boolean, textView: TextView) {
        runOnUI {
            textView.isSelected = expend
        }
    }

    private fun showAiUpgrageHint() {
        val showState = DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)
        // When the stored per-day state says no, nothing is shown and no event is logged.
        if (!showState) {
            return
        }
        binding.flAiUpgrade.visibility = View.VISIBLE
        binding.flAiUpgrade.bringToFront()
        aiCountTime.call { t, s ->
            binding.iAiUpgrade.tvAiTime.text = "${(8 - t)}s"
            if (t.toInt() == 8) {
                binding.flAiUpgrade.visibility = View.GONE
            }
        }
        aiCountTime.start()
        val aiUpgrade = binding.iAiUpgrade
        val params =
            RelativeLayout.LayoutParams(DpUtil.dp2px(context, 173), ViewGroup.LayoutParams.MATCH_PARENT)
        // The 173dp image starts fully off the left edge. It then slides 423 pixels (not dp) right
        // over one second.
        params.marginStart = DpUtil.dp2px(context, -173)
        aiUpgrade.ivAiAnim.apply {
            aiUpgrade.ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
            aiUpgrade.ivAiAnim.layoutParams = params
            aiUpgrade.ivAiAnim.animate()
                .translationX(423f)
                .setDuration(1000)
                .setInterpolator(LinearInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Resetting to 0 returns the image off the left edge, ready for the next
                        // run.
                        aiUpgrade.ivAiAnim.translationX = 0f
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                .start()
        }
        binding.iAiUpgrade.ivAiClose.setOnClickListener {
            binding.flAiUpgrade.visibility = View.GONE
            // Closing stores the current time, which suppresses the banner according to the
            // per-day check above.
            DeviceInfoSp.setDeviceTodayAiServiceHint(
                viewMode.deviceInfo.did,
                System.currentTimeMillis()
            )
        }
        binding.iAiUpgrade.btnAiBuy.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "27", viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ8", "2")
        }
        // This is logged once each time the banner is actually shown.
        PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ7", "1")
    }

}
