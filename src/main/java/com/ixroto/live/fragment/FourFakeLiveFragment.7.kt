package com.ixroto.live.fragment

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.miterel.aisee.live.databinding.LiveFourRealLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.DisplayUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.view.popup.PopupMenu
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE.StreamResolution

class FourFakeLiveFragment : BaseFragment<LiveFourRealLiveFragmentBinding>() {
    private var isAiServiceHint = false
    private var nowVideoPanelIsBig = false

    private var nowVideoQuality =  0
    private var lastVideoQuality = 0
    private var isVideoRecord = false
    private var is960Or480 = false

    private fun showVideoQualityPopup(showView: View?) {
        // Quality changes are refused while recording, so a recording never switches stream
        // resolution partway through.
        if (isVideoRecord) {
            showErrorMsg(getString(R.string.place_stop_record))
            return
        }
        // The AI upgrade hint appears only in portrait, and only if it is not already showing.
        if (isAiServiceHint && !isLandscape(requireActivity()) && binding.flAiUpgrade.visibility != View.VISIBLE) {
            showAiUpgrageHint()
        }
        // Falls back to STREAM_MIDDLE's value when nothing is stored for this device.
        nowVideoQuality =
            DeviceInfoSp.getLiveHdType(viewMode.deviceInfo.did, StreamResolution.STREAM_MIDDLE.value)
        val menus = ArrayList<PopupMenu.Menu>()
        // 1 = HD, 2 = SD, 3 = AI HD
        if(!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            menus.add(
                PopupMenu.Menu(
                    getString(R.string.hd),
                    nowVideoQuality == 1
                )
            )
            menus.add(
                PopupMenu.Menu(
                    getString(R.string.sd),
                    nowVideoQuality == 2
                )
            )
        }else{
            menus.add(
                PopupMenu.Menu(
                    getString(R.string.ai_hd),
                    nowVideoQuality == 3
                )
            )
            menus.add(
                PopupMenu.Menu(
                    getString(R.string.hd),
                    nowVideoQuality == 1
                )
            )
            menus.add(
                PopupMenu.Menu(
                    getString(R.string.sd),
                    nowVideoQuality == 2
                )
            )
        }
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setShowPoint(object : PopupMenu.ShowPoint {
            override fun showPoint(): Boolean {
                return binding.tvQualityNew.visibility == View.VISIBLE
            }
        })
        popupMenu.setShowPointHint(object :PopupMenu.ShowPointHint{
            override fun showPointHint(): Boolean {
                // Logs a point each time the popup asks whether to show the hint, but only when
                // the AI service hint is active.
                if(isAiServiceHint){
                    PointUtil.appPoint(
                        viewMode.deviceInfo,
                        "bj1",
                        "A11",
                        "CQ5",
                        "1"
                    )
                }
                return isAiServiceHint
            }
        })
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                // Saved before any change so the AI-service branch can go back to the previous
                // quality.
                lastVideoQuality = nowVideoQuality
                var selectPop = menu.text
                if(!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)){
                    if(position == 0){
                        viewMode.setStreamResolution(StreamResolution.STREAM_HIGH)
                    }else{
                        viewMode.setStreamResolution(StreamResolution.STREAM_MIDDLE)
                    }
                    // Position 0 maps to 1 (HD) and position 1 maps to 2 (SD).
                    nowVideoQuality = position + 1
                }else{
                    // When is960Or480 is false, the AI overlay is always cleared. When it is true,
                    // the overlay is cleared only if the old or the new quality is SD, so
                    // switching between AI HD and HD keeps it.
                    if((is960Or480 && (lastVideoQuality == 2 || position == 2)) || !is960Or480){
                        binding.ipcVideoOne.setUseAiNoAnim(false)
                        binding.ipcVideoTwo.setUseAiNoAnim(false)
                        binding.ipcVideoThree.setUseAiNoAnim(false)
                        binding.ipcVideoFour.setUseAiNoAnim(false)
                        binding.ipcVideoOne.useAi(false)
                        binding.ipcVideoTwo.useAi(false)
                        binding.ipcVideoThree.useAi(false)
                        binding.ipcVideoFour.useAi(false)
                    }
                    if (position == 0 || position == 1) {
                        viewMode.setStreamResolution(StreamResolution.STREAM_HIGH)
                        // Position 0 (AI HD) is code 3 and position 1 (HD) is code 1. Both use
                        // STREAM_HIGH.
                        nowVideoQuality = if (position == 0) 3 else 1
                        if (position == 0) {
                            if (isAiServiceHint) {
                                WebViewUtil.gotoByAiAlarm(
                                    requireContext(),
                                    viewMode.deviceInfo.did,
                                    "26",
                                    viewMode.deviceInfo
                                )
                                // Keep the previous quality until the AI service is enabled
                                nowVideoQuality = lastVideoQuality
                                when (nowVideoQuality) {
                                    2 -> {
                                        selectPop = getString(R.string.sd)
                                    }
                                    1 -> {
                                        selectPop = getString(R.string.hd)
                                    }
                                }
                                PointUtil.appPoint(
                                    viewMode.deviceInfo, "bj1",
                                    "A11", "CQ6", "2"
                                )
                            } else {
                                // The AI overlay is turned on only when switching from HD. Both
                                // already use STREAM_HIGH.
                                if (lastVideoQuality == 1){
                                    binding.ipcVideoOne.setUseAiNoAnim(true)
                                    binding.ipcVideoTwo.setUseAiNoAnim(true)
                                    binding.ipcVideoThree.setUseAiNoAnim(true)
                                    binding.ipcVideoFour.setUseAiNoAnim(true)
                                    binding.ipcVideoOne.useAi(true)
                                    binding.ipcVideoTwo.useAi(true)
                                    binding.ipcVideoThree.useAi(true)
                                    binding.ipcVideoFour.useAi(true)
                                    PointUtil.appPoint(
                                        viewMode.deviceInfo, "a3",
                                        "S3", "Q111", "2"
                                    )

                                    PointUtil.appPoint(
                                        viewMode.deviceInfo, "a3",
                                        "S3", "Q114", "2",
                                        Q114_ITEM_AI = "1", Q114_AI_STATE = "1"
                                    )
                                }
                            }
                        }
                    } else {
                        nowVideoQuality = 2
                        viewMode.setStreamResolution(StreamResolution.STREAM_MIDDLE)
                    }
                }
                // The AI choice is stored by comparing the label text, so it follows any revert of
                // selectPop above.
                AppSettingSp.setConfigSelectedAi(viewMode.deviceInfo.did, selectPop == getString(R.string.ai_hd))
                binding.tvVideoQuality.text = selectPop
                binding.tvHpVideoQuality.text = selectPop
                popupMenu.dismiss()
                /**
                 * 四系通
                 */
                if (DeviceUtil.isRealFour(viewMode.deviceInfo.devType)) {
                    if (!isLandscape(requireActivity())) {
                        if (nowVideoPanelIsBig) {
                            viewMode.setNowVideoResolution(nowVideoQuality)
                            viewMode.startLive()
                        }
                    } else {
                        viewMode.setNowVideoResolution(nowVideoQuality)
                        viewMode.startLive()
                    }
                } else {
                    viewMode.setNowVideoResolution(nowVideoQuality)
                    viewMode.startLive()
                }
            }
        })
        popupMenu.setOnDismissListener(object :PopupMenu.OnDismissListener{
            override fun onDismiss() {
                // showView must be a non-null TextView. The cast fails otherwise, here and after
                // the popup is shown.
                expendQvIcon(false,showView as TextView)
                // After the first AI dialog has shown, closing the menu records that it was seen
                // and hides the "new" badge in both layouts.
                if(DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)){
                    DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did,true)
                    binding.tvQualityNew.visibility = View.GONE
                    binding.tvHpQualityNew.visibility = View.GONE
                }
            }
        })
        if (isLandscape(requireActivity())) {
            popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        } else {
            popupMenu.setBackGroup(R.mipmap.ic_popup_bg)
        }
        popupMenu.setMenuData(menus)
        val window = popupMenu.setBlurBackgroundEnable(false).setBackground(0)
        // Landscape places the popup bottom-centre and portrait places it top-centre, matching the
        // background picked above.
        window.setPopupGravity(if (isLandscape(requireActivity())) Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM else Gravity.CENTER_HORIZONTAL or Gravity.TOP)
        window.showPopupWindow(showView)

        expendQvIcon(true, showView as TextView)
    }
    /**
     * Switches the trailing arrow between open and closed. The expanded state adds 5dp of padding.
     */
    private fun expendQvIcon(expend:Boolean,textView: TextView) {
        runOnUI { binding.run {
            if(expend){
                textView.compoundDrawablePadding = DisplayUtil.dp2px(context = requireContext(),5f)
            }else{
                textView.compoundDrawablePadding = 0
            }
            val drawableOpen = ContextCompat.getDrawable(requireContext(),R.mipmap.ic_qv_audio_bottom_open)
            val drawableClose = ContextCompat.getDrawable(requireContext(),R.mipmap.ic_qv_audio_bottom)
            // setCompoundDrawables uses the bounds as they are, so a drawable without bounds would
            // not be drawn.
            drawableOpen?.setBounds(0,0, drawableOpen.minimumWidth,drawableOpen.minimumHeight)
            drawableClose?.setBounds(0,0, drawableClose.minimumWidth,drawableClose.minimumHeight)
            val drawable = if(expend){
                drawableOpen
            }else{
                drawableClose
            }
            // If the resource cannot be loaded, the current drawable stays.
            drawable?.let{
                textView.setCompoundDrawables(null, null,drawable, null)
            }
        } }
    }


}
