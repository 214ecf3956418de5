package com.ixroto.live.fragment

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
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
import com.ixroto.base.view.popup.PopupMenu.Menu
import com.ixroto.base.view.popup.PopupMenu.OnDismissListener
import com.ixroto.base.view.popup.PopupMenu.OnItemListener
import com.ixroto.live.dialog.SupportAiDialog
import ppcs.sdk.cmd.CMD

class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {
    private var nowVideoQuality = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
    private var lastVideoQuality = CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value

    private var isAiServiceHint = false
    private var isVideoRecord = false
    private var is960Or480 = false

    private fun showSupportAiDialog() {
        runOnUI {
            // The "new" badge stays until the popup has been dismissed once after the AI dialog.
            binding.tvQualityNew.isVisible =
                !DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did)
            binding.tvHpQualityNew.isVisible =
                DeviceInfoSp.getDeviceAiShowLiveNewState(viewMode.deviceInfo.did).not()

            // Shown once per device, and only while the fragment is visible; the flag is saved
            // right after so it never repeats.
            if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
                    .not() && isVisible
            ) {
                SupportAiDialog(requireContext()).show()
                DeviceInfoSp.setDeviceAiFirstDialogShowState(viewMode.deviceInfo.did, true)
                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q113", "2")
            }
        }
    }

    private fun showVideoQualityPopup(showView: View?) {
        // Quality cannot change while recording; the popup is not built at all.
        if (isVideoRecord) {
            showErrorMsg(getString(R.string.place_stop_record))
            return
        }
        if (isAiServiceHint && isLandscape(requireActivity()).not() && binding.flAiUpgrade.isVisible.not()) {
            showAiUpgrageHint()
        }
        // Re-read the stored per-device quality (default middle stream) so the ticks match what is
        // live, not a value left from an earlier popup.
        nowVideoQuality = DeviceInfoSp.getLiveHdType(
            viewMode.deviceInfo.did,
            CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
        )

        val menuList = ArrayList<PopupMenu.Menu>()

        // Until the AI dialog or the AI service hint has been shown, only HD and SD are offered
        if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
                .not() && DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did).not()
        ) {
            // Quality codes: 1 = HD, 2 = SD, 3 = AI HD. In this two-item list, position + 1 equals
            // the code.
            menuList.add(Menu(getString(R.string.hd), nowVideoQuality == 1))
            menuList.add(Menu(getString(R.string.sd), nowVideoQuality == 2))
        } else {
            menuList.add(Menu(getString(R.string.ai_hd), nowVideoQuality == 3))
            menuList.add(Menu(getString(R.string.hd), nowVideoQuality == 1))
            menuList.add(Menu(getString(R.string.sd), nowVideoQuality == 2))
        }

        val popupWindow = PopupMenu(requireContext())
        popupWindow.setShowPoint(object : PopupMenu.ShowPoint {
            override fun showPoint(): Boolean {
                return binding.tvQualityNew.isVisible
            }
        })

        popupWindow.setShowPointHint(object : PopupMenu.ShowPointHint {
            override fun showPointHint(): Boolean {
                // Logged each time the popup queries the hint, not once per popup.
                if (isAiServiceHint) {
                    PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ5", "1")
                }
                return isAiServiceHint
            }
        })

        popupWindow.setOnItemListener(object : OnItemListener {
            override fun onItem(position: Int, menu: Menu) {
                // Captured before any change, so the revert and the AI toggles below compare
                // against the quality in use before this pick.
                lastVideoQuality = nowVideoQuality
                var nowVideoQualityString = menu.text
                if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did).not()
                    && DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did).not()
                ) {
                    // Two-item list: position 0 is HD (high stream), position 1 is SD (middle
                    // stream).
                    if (position == 0) {
                        viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH)
                    } else {
                        viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE)
                    }
                    nowVideoQuality = position + 1
                } else {
                    // On a 960/480 device, AI stays as it is when moving between AI HD and HD; it
                    // is switched off only when SD is involved. On other devices, every pick
                    // switches it off first.
                    if ((is960Or480 && (lastVideoQuality == 2 || position == 2)).or(
                            is960Or480.not()
                        )
                    ) {
                        binding.videoPanelOne.setUseAiNoAnim(false)
                        binding.videoPanelTwo.setUseAiNoAnim(false)
                        binding.videoPanelThree.setUseAiNoAnim(false)

                        binding.videoPanelOne.useAi(false)
                        binding.videoPanelTwo.useAi(false)
                        binding.videoPanelThree.useAi(false)
                    }

                    if (position == 0 || position == 1) {
                        viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH)
                        // Three-item list: position 0 is AI HD (3), position 1 is HD (1).
                        nowVideoQuality = if (position == 0) 3 else 1
                        if (position == 0) {
                            if (isAiServiceHint) {
                                WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "26", viewMode.deviceInfo)
                                // With the service hint on, AI HD opens the web page instead and
                                // the selection reverts. The label falls back to HD/SD, or keeps
                                // "AI HD" if that was already the previous quality.
                                nowVideoQuality = lastVideoQuality
                                nowVideoQualityString = when (nowVideoQuality) {
                                    1 -> {
                                        getString(R.string.hd)
                                    }

                                    2 -> {
                                        getString(R.string.sd)
                                    }

                                    else -> nowVideoQualityString
                                }
                                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ6", "2")
                            } else if (lastVideoQuality == 1) {
                                binding.videoPanelOne.setUseAiNoAnim(true)
                                binding.videoPanelTwo.setUseAiNoAnim(true)
                                binding.videoPanelThree.setUseAiNoAnim(true)

                                binding.videoPanelOne.useAi(true)
                                binding.videoPanelTwo.useAi(true)
                                binding.videoPanelThree.useAi(true)

                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q114", "2", ai = "1", ai1 = "1")
                            }
                        }
                    } else {
                        nowVideoQuality = 2
                        viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE)
                    }
                }
                // Stored from the label, so a reverted pick records false unless AI HD was already
                // active.
                AppSettingSp.setConfigSelectedAi(
                    viewMode.deviceInfo.did,
                    nowVideoQualityString == getString(R.string.ai_hd)
                )

                binding.tvVideoQuality.text = nowVideoQualityString
                binding.tvHpVideoQuality.text = nowVideoQualityString

                popupWindow.dismiss()

                viewMode.setNowVideoResolution(nowVideoQuality)
                viewMode.startLive()
            }
        })

        popupWindow.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss() {
                // showView must be a non-null TextView, or this cast throws.
                expendQvIcon(false, showView as TextView)
                // After the first AI dialog, closing this popup clears the "new" badge on both
                // quality labels for good.
                if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)) {
                    DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did, true)
                    binding.tvQualityNew.isVisible = false
                    binding.tvHpQualityNew.isVisible = false
                }
            }
        })

        popupWindow.setMenuData(menuList)

        popupWindow.setBlurBackgroundEnable(false).setBackground(0)

        // Landscape opens 5dp below the anchor; portrait opens 5dp above it.
        if (isLandscape(requireActivity())) {
            popupWindow.setOffsetY(Screen.dip2px(requireContext(), 5f))
            popupWindow.setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).showPopupWindow(showView)
            popupWindow.setBackGroup(R.mipmap.ic_popup_video_bg)
        } else {
            popupWindow.setOffsetY(Screen.dip2px(requireContext(), -5f))
            popupWindow.setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL).showPopupWindow(showView)
            popupWindow.setBackGroup(R.mipmap.ic_popup_bg)
        }

        // The arrow points up while open; onDismiss turns it back down.
        expendQvIcon(true, showView as TextView)
    }

    private fun expendQvIcon(expend: Boolean, textView: TextView) {
        runOnUI {
            val arrow = ContextCompat.getDrawable(
                requireContext(),
                if (expend) R.mipmap.ic_arrow_up else R.mipmap.ic_arrow_down
            )
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
        }
    }
}
