package com.ixroto.live.fragment

import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.ViewUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.view.popup.PopupMenu
import com.ixroto.live.adapter.decoration.GridDivider
import com.sdk.util.DpUtil
import ppcs.sdk.cmd.CMD

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {

    private var isAiServiceHint = false

    //录像中
    private var isVideoRecord = false

    //是否是960高度 或 480高度
    private var is960Or480 = false

    /**
     * 画质：1 高清，2 标清，3 AI高清，缺省值：1、高清
     */
    private var nowVideoQuality = 1

    private var lastVideoQuality = 1

    //ai看家服务提示
    private fun showAiUpgrageHint() {
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) {
            binding.flAiUpgrade.isVisible = true
            binding.flAiUpgrade.bringToFront()

            // 倒计时 8 秒后隐藏提示
            aiCountTime.call { currentTime, _ ->
                binding.iAiUpgrade.tvAiTime.text = "${8 - currentTime}s"
                if (currentTime.toInt() == 8) {
                    binding.flAiUpgrade.isVisible = false
                }
            }
            aiCountTime.start()

            binding.iAiUpgrade.apply {

                val aiLayoutParams =
                    RelativeLayout.LayoutParams(DpUtil.dp2px(context, 173), RelativeLayout.LayoutParams.MATCH_PARENT)
                // The negative start margin places the 173dp image fully off the left edge before
                // it slides right by 423 pixels over one second.
                aiLayoutParams.marginStart = DpUtil.dp2px(context, -173)
                ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
                ivAiAnim.layoutParams = aiLayoutParams

                ivAiAnim.animate()
                    .translationX(423f)
                    .setDuration(1000L)
                    .setInterpolator(LinearInterpolator())
                    .setListener(AiUpgradeAnimListener(this))
                    .start()

                ivAiClose.setOnClickListener {
                    binding.flAiUpgrade.isVisible = false
                    // Closing records the current time for this device, marking the hint as
                    // handled for today.
                    DeviceInfoSp.setDeviceTodayAiServiceHint(
                        viewMode.deviceInfo.did,
                        System.currentTimeMillis()
                    )
                }

                btnAiBuy.setOnClickListener {
                    WebViewUtil.gotoByAiAlarm(
                        this@DoubleLiveFragment.requireContext(),
                        viewMode.deviceInfo.did,
                        "27",
                        viewMode.deviceInfo
                    )
                    PointUtil.appPoint(
                        viewMode.deviceInfo, "bj1", "A11", "CQ8", "2"
                    )
                }
            }
            PointUtil.appPoint(
                viewMode.deviceInfo, "bj1", "A11", "CQ7", "1"
            )
        }
    }

    //显示清晰度设置弹出框
    private fun showVideoQualityPopup(showView: TextView) {
        // Quality cannot change while recording.
        if (isVideoRecord) {
            showErrorMsg(getString(com.miterel.aisee.res.R.string.place_stop_record))
            return
        }

        // The upgrade hint is shown only in portrait and only if it is not already on screen.
        if (isAiServiceHint && !requireActivity().isLandscape() && binding.flAiUpgrade.visibility != View.VISIBLE) {
            showAiUpgrageHint()
        }

        // The stored quality falls back to the STREAM_MIDDLE value when the device has none saved.
        nowVideoQuality = DeviceInfoSp.getLiveHdType(
            viewMode.deviceInfo.did,
            CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
        )
        val menu = arrayListOf<PopupMenu.Menu>()

        if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) || DeviceInfoSp.getDeviceAiServiceHintShow(
                viewMode.deviceInfo.did
            )
        ) {
            // Menu order sets the positions onItem reads: with the AI entry, 0 is AI HD, 1 is HD
            // and 2 is SD; without it, 0 is HD and 1 is SD.
            menu.add(PopupMenu.Menu(getString(com.miterel.aisee.res.R.string.ai_hd), nowVideoQuality == 3))
            menu.add(PopupMenu.Menu(getString(com.miterel.aisee.res.R.string.hd), nowVideoQuality == 1))
            menu.add(PopupMenu.Menu(getString(com.miterel.aisee.res.R.string.sd), nowVideoQuality == 2))
        } else {
            menu.add(PopupMenu.Menu(getString(com.miterel.aisee.res.R.string.hd), nowVideoQuality == 1))
            menu.add(PopupMenu.Menu(getString(com.miterel.aisee.res.R.string.sd), nowVideoQuality == 2))
        }

        val popupMenu = PopupMenu(requireContext())
        popupMenu.setShowPoint(object : PopupMenu.ShowPoint {
            override fun showPoint(): Boolean {
                return binding.tvQualityNew.isVisible
            }
        })
        popupMenu.setShowPointHint(object : PopupMenu.ShowPointHint {
            override fun showPointHint(): Boolean {
                // An event is logged each time the popup asks whether to show the hint point.
                if (isAiServiceHint) {
                    PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ5", "1")
                }
                return isAiServiceHint
            }
        })
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                // Capture the old quality before any branch changes nowVideoQuality; the filter
                // reset, the AI-HD revert and the filter enable below all read it.
                lastVideoQuality = nowVideoQuality
                var videoQualityText = menu.text
                if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) || DeviceInfoSp.getDeviceAiServiceHintShow(
                        viewMode.deviceInfo.did
                    )
                ) {
                    //《等于双流直播 && (变成标清 || 高清标清切换成其他的)》
                    //|| 非双流直播将滤镜去掉
                    if ((is960Or480 && (lastVideoQuality == 2 || position == 2)) || !is960Or480) {
                        // Filters are cleared for any non-960/480 stream, or on a 960/480 stream
                        // when leaving SD or choosing SD.
                        binding.videoPanelOne.setUseAiNoAnim(false)
                        binding.videoPanelTwo.setUseAiNoAnim(false)
                        binding.videoPanelOne.useAi(false)
                        binding.videoPanelTwo.useAi(false)
                    }
                    when (position) {
                        //高清
                        0, 1 -> {
                            viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH)
                            // AI HD and HD both request STREAM_HIGH and differ only in the stored
                            // value: 3 for position 0, 1 for position 1.
                            nowVideoQuality = if (position == 0) 3 else 1
                            //AI高清
                            if (position == 0) {
                                if (isAiServiceHint) {
                                    WebViewUtil.gotoByAiAlarm(
                                        this@DoubleLiveFragment.requireContext(),
                                        viewMode.deviceInfo.did,
                                        "26",
                                        viewMode.deviceInfo
                                    )
                                    // While the AI service hint is active, AI HD opens the web
                                    // page and the selection falls back to the previous quality.
                                    // If that quality was 3, the text stays AI HD.
                                    nowVideoQuality = lastVideoQuality
                                    videoQualityText = when (nowVideoQuality) {
                                        1 -> getString(com.miterel.aisee.res.R.string.hd)
                                        2 -> getString(com.miterel.aisee.res.R.string.sd)
                                        else -> videoQualityText
                                    }
                                    PointUtil.appPoint(
                                        viewMode.deviceInfo,
                                        "bj1",
                                        "A11",
                                        "CQ6",
                                        "2"
                                    )
                                } else {
                                    // Filters are switched on only when coming from HD; coming
                                    // from SD or AI HD requests the high stream without turning
                                    // them on here.
                                    if (lastVideoQuality == 1) {
                                        binding.videoPanelOne.setUseAiNoAnim(true)
                                        binding.videoPanelTwo.setUseAiNoAnim(true)
                                        binding.videoPanelOne.useAi(true)
                                        binding.videoPanelTwo.useAi(true)
                                        PointUtil.appPoint(
                                            viewMode.deviceInfo, "a3", "S3", "Q111", "2"
                                        )
                                        PointUtil.appPoint(
                                            viewMode.deviceInfo, "a3", "S3", "Q114", "2", param7 = "1", param14 = "1"
                                        )
                                    }
                                }
                            }
                        }

                        //标清
                        else -> {
                            nowVideoQuality = 2
                            viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE)
                        }
                    }
                } else {
                    if (position == 0) {
                        //高清
                        viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH)
                    } else {
                        //标清
                        viewMode.setStreamResolution(CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE)
                    }
                    // Without the AI entry, position 0 maps to 1 (HD) and position 1 maps to 2
                    // (SD).
                    nowVideoQuality = position + 1
                }
                // The AI flag is taken from the label text, so a reverted label stores false
                // unless the previous quality was already AI HD.
                AppSettingSp.setConfigSelectedAi(
                    viewMode.deviceInfo.did,
                    videoQualityText == getString(com.miterel.aisee.res.R.string.ai_hd)
                )
                binding.tvVideoQuality.text = videoQualityText
                binding.tvHpVideoQuality.text = videoQualityText
                popupMenu.dismiss()
                // Store the chosen quality before restarting the live stream so the new session
                // uses it.
                viewMode.setNowVideoResolution(nowVideoQuality)
                viewMode.startLive()
            }
        })
        popupMenu.setOnDismissListener(object : PopupMenu.OnDismissListener {
            override fun onDismiss() {
                // Rotating from 180 to 360 after the 0 to 180 open returns the icon to its
                // starting orientation.
                expendQvIcon(false, showView)
                // The "new" badge is cleared for good once the menu has been dismissed after the
                // first AI dialog.
                if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)) {
                    DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did, true)
                    binding.tvQualityNew.isVisible = false
                    binding.tvHpQualityNew.isVisible = false
                }
            }
        })
        popupMenu.setMenuData(menu)
        popupMenu.setOffsetY(Screen.dip2px(requireContext(), -5f))
        val popupWindow = popupMenu.setBlurBackgroundEnable(false).setBackground(0)
        popupWindow.setPopupGravity(
            if (requireActivity().isLandscape()) Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            else Gravity.TOP or Gravity.CENTER_HORIZONTAL
        )
        popupWindow.showPopupWindow(showView)
        expendQvIcon(true, showView)
    }

    private fun expendQvIcon(isExpend: Boolean, textView: TextView) {
        runOnUI {
            if (isExpend) {
                ViewUtil.rotateView2(textView, 0, 180, 200)
            } else {
                ViewUtil.rotateView2(textView, 180, 360, 200)
            }
        }
    }

    private fun initRvMenu() {
        binding.rvMenu.apply {
            layoutManager = LinearLayoutManager(this@DoubleLiveFragment.requireContext()).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = this@DoubleLiveFragment.adapter
            addItemDecoration(GridDivider(this@DoubleLiveFragment.requireContext()).apply {
                // The divider needs the item count because all items sit in a single horizontal
                // line.
                countLine = menuList.size
            })
            setHasFixedSize(true)
        }
    }
}
