package com.ixroto.live.fragment

import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.widget.TextView
import com.miterel.aisee.live.databinding.LiveSixRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.view.popup.PopupMenu
import ppcs.sdk.cmd.CMD
import razerdp.basepopup.BasePopupWindow

class SixLiveFragment : BaseFragment<LiveSixRealLiveFragmentBinding>() {

    private var is960Or480 = false

    private var isAiServiceHint = false

    private var isVideoRecord = false

    private var nowVideoPanelIsBig = false

    private var nowVideoQuality = 0

    private var lastVideoQuality = 0

    private fun showVideoQualityPopup(showView: View?) {
        // Quality cannot change during recording, so the menu is not shown at all.
        if (isVideoRecord) {
            showErrorMsg(getString(R.string.place_stop_record))
            return
        }

        if (isAiServiceHint) {
            // The upgrade hint is shown only in portrait and only if it is not already visible.
            if (!requireActivity().isLandscape() && binding.flAiUpgrade.visibility != View.VISIBLE) {
                showAiUpgrageHint()
            }
        }
        val menuList = ArrayList<PopupMenu.Menu>()
        // Quality values: 1 = HD, 2 = SD, 3 = AI HD
        if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
            || DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)
        ) {
            menuList.add(
                PopupMenu.Menu(
                    getString(R.string.ai_hd),
                    nowVideoQuality == 3
                )
            )
            menuList.add(
                PopupMenu.Menu(
                    getString(R.string.hd),
                    nowVideoQuality == 1
                )
            )
            menuList.add(
                PopupMenu.Menu(
                    getString(R.string.sd),
                    nowVideoQuality == 2
                )
            )
        } else {
            menuList.add(
                PopupMenu.Menu(
                    getString(R.string.hd),
                    nowVideoQuality == 1
                )
            )
            menuList.add(
                PopupMenu.Menu(
                    getString(R.string.sd),
                    nowVideoQuality == 2
                )
            )
        }
        PopupMenu(requireContext()).run {
            setShowPoint(object : PopupMenu.ShowPoint {
                override fun showPoint(): Boolean {
                    // The menu shows its dot exactly while the "new" tag on the quality button is
                    // visible.
                    return binding.tvQualityNew.visibility == View.VISIBLE
                }
            })
            setShowPointHint(object : PopupMenu.ShowPointHint {
                override fun showPointHint(): Boolean {
                    // This logs an analytics point each time the popup asks whether to show the
                    // hint.
                    if (isAiServiceHint) {
                        PointUtil.appPoint(
                            viewMode.deviceInfo,
                            "bj1", "A11", "CQ5", "1"
                        )
                    }
                    return isAiServiceHint
                }
            })
            setOnItemListener(object : PopupMenu.OnItemListener {
                override fun onItem(position: Int, menu: PopupMenu.Menu) {
                    // Saved before any branch changes nowVideoQuality, because the AI checks and
                    // the revert above depend on the previous value.
                    lastVideoQuality = nowVideoQuality
                    var menuName = menu.text

                    if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) &&
                        !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)
                    ) {
                        // Without the AI entry the menu is [HD, SD], so position + 1 yields the
                        // quality code directly: 0 gives 1 (HD) and 1 gives 2 (SD).
                        if (position == 0) {
                            viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH)
                        } else {
                            viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE)
                        }
                        nowVideoQuality = position + 1
                    } else {
                        // AI rendering is cleared on all six views unless is960Or480 is set and
                        // the switch stays between HD and AI HD, with neither the old nor the new
                        // quality being SD.
                        if ((is960Or480 && (lastVideoQuality == 2 || position == 2))
                            || !is960Or480
                        ) {
                            binding.ipcVideoOne.setUseAiNoAnim(false)
                            binding.ipcVideoTwo.setUseAiNoAnim(false)
                            binding.ipcVideoThree.setUseAiNoAnim(false)
                            binding.ipcVideoFour.setUseAiNoAnim(false)
                            binding.ipcVideoFive.setUseAiNoAnim(false)
                            binding.ipcVideoSix.setUseAiNoAnim(false)
                            binding.ipcVideoOne.useAi(false)
                            binding.ipcVideoTwo.useAi(false)
                            binding.ipcVideoThree.useAi(false)
                            binding.ipcVideoFour.useAi(false)
                            binding.ipcVideoFive.useAi(false)
                            binding.ipcVideoSix.useAi(false)
                        }

                        // With the AI entry the menu is [AI HD, HD, SD], so position 0 maps to 3,
                        // 1 maps to 1, and anything else falls through to SD (2).
                        if (position == 0 || position == 1) {
                            viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH)
                            nowVideoQuality = if (position == 0) {
                                3
                            } else {
                                1
                            }

                            if (position == 0) {
                                if (isAiServiceHint) {
                                    WebViewUtil.gotoByAiAlarm(
                                        requireContext(),
                                        viewMode.deviceInfo.did,
                                        "26",
                                        viewMode.deviceInfo
                                    )

                                    // While the AI service hint is active, picking AI HD opens the
                                    // web page instead of switching. The quality reverts to the
                                    // previous one and the label follows it for 1 and 2. For any
                                    // other previous value the picked label is kept.
                                    nowVideoQuality = lastVideoQuality
                                    when (nowVideoQuality) {
                                        1 -> {
                                            menuName = getString(R.string.hd)
                                        }
                                        2 -> {
                                            menuName = getString(R.string.sd)
                                        }
                                    }
                                    PointUtil.appPoint(
                                        viewMode.deviceInfo,
                                        "bj1", "A11", "CQ6", "2"
                                    )
                                } else if (lastVideoQuality == 1) {
                                    binding.ipcVideoOne.setUseAiNoAnim(true)
                                    binding.ipcVideoTwo.setUseAiNoAnim(true)
                                    binding.ipcVideoThree.setUseAiNoAnim(true)
                                    binding.ipcVideoFour.setUseAiNoAnim(true)
                                    binding.ipcVideoFive.setUseAiNoAnim(true)
                                    binding.ipcVideoSix.setUseAiNoAnim(true)
                                    binding.ipcVideoOne.useAi(true)
                                    binding.ipcVideoTwo.useAi(true)
                                    binding.ipcVideoThree.useAi(true)
                                    binding.ipcVideoFour.useAi(true)
                                    binding.ipcVideoFive.useAi(true)
                                    binding.ipcVideoSix.useAi(true)

                                    PointUtil.appPoint(
                                        viewMode.deviceInfo,
                                        "a3", "S3", "Q111", "2"
                                    )
                                    PointUtil.appPoint(
                                        viewMode.deviceInfo,
                                        "a3", "S3", "Q114", "2",
                                        null, null, null, null, null, null, "1",
                                        null, null, null, null, null, null, "1"
                                    )
                                }
                            }
                        } else {
                            nowVideoQuality = 2
                            viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE)
                        }
                    }
                    // The AI flag is derived from the label text, so it reflects any revert done
                    // above rather than the tapped position.
                    AppSettingSp.setConfigSelectedAi(
                        viewMode.deviceInfo.did,
                        menuName == getString(R.string.ai_hd)
                    )
                    binding.tvVideoQuality.text = menuName
                    binding.tvHpVideoQuality.text = menuName
                    dismiss()
                    // Four- and six-view devices in portrait restart the stream only when the
                    // video panel is enlarged. Otherwise only the selection and labels change.
                    if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType) ||
                        DeviceUtil.isSixDev(
                            viewMode.deviceInfo.devType
                        )
                    ) {
                        if (requireActivity().isLandscape()) {
                            viewMode.setNowVideoResolution(nowVideoQuality)
                            viewMode.startLive()
                        } else {
                            if (nowVideoPanelIsBig) {
                                viewMode.setNowVideoResolution(nowVideoQuality)
                                viewMode.startLive()
                            }
                        }
                    } else {
                        viewMode.setNowVideoResolution(nowVideoQuality)
                        viewMode.startLive()
                    }
                }
            })
            setOnDismissListener(object : PopupMenu.OnDismissListener {
                override fun onDismiss() {
                    // This runs on every dismissal, including one without a selection, and then
                    // stores the unchanged quality.
                    DeviceInfoSp.setLastVideoQuality(viewMode.deviceInfo.did, nowVideoQuality)
                    // The cast throws if showView is null or not a TextView.
                    expendQvIcon(false, showView as TextView)

                    // Once the AI menu has been seen, the "new" markers are hidden and the seen
                    // state is stored for this device.
                    if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)) {
                        DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did, true)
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
            setMenuData(menuList)
            val window: BasePopupWindow = setBlurBackgroundEnable(false).setBackground(0)
            // Landscape anchors the menu below the button and portrait above it, matching the
            // backgrounds chosen above.
            window.setPopupGravity(
                if (requireActivity().isLandscape()) {
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                } else {
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                }
            )
            window.showPopupWindow(showView)
            // The button padding widens after the popup is shown and shrinks again in onDismiss.
            expendQvIcon(true, showView as TextView)
        }
    }

    private fun expendQvIcon(expend: Boolean, textView: TextView) = runOnUI {
        // Each frame scales the padding the view has at that moment, not the padding it had when
        // the animation started.
        ValueAnimator.ofFloat(1f, 2.5f).apply {
            addUpdateListener { valueAnimator ->
                val leftPadding = textView.paddingLeft
                val rightPadding = textView.paddingRight
                val animValue = valueAnimator.animatedValue as Float
                textView.setPadding(
                    (leftPadding * animValue).toInt(),
                    0,
                    (rightPadding * animValue).toInt(),
                    0
                )
            }
            duration = 500
            if (expend) {
                interpolator = AnticipateInterpolator()
                start()
            } else {
                // Collapsing plays the same 1 to 2.5 range backwards on a fresh animator, with no
                // interpolator set.
                reverse()
            }
        }
    }

}
