package com.ixroto.live.fragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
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
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE.StreamResolution.STREAM_HIGH
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE

/**
 * Shows the three-panel live view and lets the user switch stream quality. AI HD, when offered, is
 * shown as an upgrade prompt.
 */
class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    /**
     * Quality codes used here: 1 = HD, 2 = SD, 3 = AI HD. The value is reloaded from DeviceInfoSp
     * each time the popup opens.
     */
    private var nowVideoQuality = 3
    private var isVideoRecord = false
    private var isAiServiceHint = false
    private var is960Or480 = false
    private var lastVideoQuality = 0

    /**
     * showView must be a TextView, because both the dismiss path and the final step cast it. Its
     * id decides which arrow and loader get toggled.
     */
    private fun showVideoQualityPopup(showView: View){
        // A quality change restarts the live stream, so it is refused while recording.
        if (isVideoRecord ){
            val formatPublish = getString(com.miterel.aisee.res.R.string.place_stop_record)
            showErrorMsg(formatPublish)
            return
        }
        if (isAiServiceHint && !requireActivity().isLandscape() && binding.flAiUpgrade.visibility!=View.VISIBLE){
            showAiUpgrageHint()
        }
        // Falls back to STREAM_MIDDLE.value when no quality is stored for this device.
        nowVideoQuality = DeviceInfoSp.getLiveHdType(viewMode.deviceInfo.did,STREAM_MIDDLE.value)
        val list = arrayListOf<PopupMenu.Menu>()
        // The menu layout decides how positions map to codes. With two items, 0→1 and 1→2. With
        // three items, 0→3, 1→1 and 2→2.
        if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)){
            list.add(PopupMenu.Menu(this.getString(com.miterel.aisee.res.R.string.hd),nowVideoQuality== 1))
            list.add(PopupMenu.Menu(this.getString(com.miterel.aisee.res.R.string.sd),nowVideoQuality== 2))
        }else{
            list.add(PopupMenu.Menu(this.getString(com.miterel.aisee.res.R.string.ai_hd),nowVideoQuality== 3))
            list.add(PopupMenu.Menu(this.getString(com.miterel.aisee.res.R.string.hd),nowVideoQuality== 1))
            list.add(PopupMenu.Menu(this.getString(com.miterel.aisee.res.R.string.sd),nowVideoQuality== 2))
        }
        val context = requireContext()
        PopupMenu(context).apply {
            setShowPoint(object : PopupMenu.ShowPoint{
                override fun showPoint(): Boolean {
                    return binding.tvQualityNew.isVisible
                }
            })
            setShowPointHint(object : PopupMenu.ShowPointHint{
                override fun showPointHint(): Boolean {
                    if (isAiServiceHint){
                        PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ5", "1")
                    }
                    return isAiServiceHint
                }
            })
            setOnItemListener {
                    position, menu ->
                lastVideoQuality = nowVideoQuality
                var text = menu.text
                if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)){
                    if (position == 0){
                        viewMode.setStreamResolution(STREAM_HIGH)
                    }else {
                        viewMode.setStreamResolution(STREAM_MIDDLE)
                    }
                    nowVideoQuality = position+1
                }else{
                    // When is960Or480 is set, AI panels are reset only if SD is involved on either
                    // side. Otherwise they are always reset before the new choice is applied.
                    if ((is960Or480 && (lastVideoQuality == 2 || position == 2)) || !is960Or480){
                        binding.videoPanelOne.setUseAiNoAnim(useAi = false)
                        binding.videoPanelTwo.setUseAiNoAnim(useAi = false)
                        binding.videoPanelThree.setUseAiNoAnim(useAi = false)
                        binding.videoPanelOne.useAi(useAi = false)
                        binding.videoPanelTwo.useAi(useAi = false)
                        binding.videoPanelThree.useAi(useAi = false)
                    }
                    // AI HD and HD both request STREAM_HIGH. They differ only in the panel AI
                    // flags and the stored code.
                    if (position == 0 || position == 1){
                        viewMode.setStreamResolution(STREAM_HIGH)
                        nowVideoQuality = if (position == 0){
                            3
                        } else {
                            1
                        }
                        if (position == 0){
                            // With the upgrade hint active, choosing AI HD opens the purchase page
                            // instead of switching. The code and label go back to the previous HD
                            // or SD. If the previous code was 3, the label stays as the chosen
                            // item.
                            if (isAiServiceHint){
                                WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"26",viewMode.deviceInfo)
                                nowVideoQuality = lastVideoQuality
                                when(nowVideoQuality){
                                    1 ->{
                                        text = getString(com.miterel.aisee.res.R.string.hd)
                                    }
                                    2 ->{
                                        text = getString(com.miterel.aisee.res.R.string.sd)
                                    }
                                }
                                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ6", "2")
                            }else if(lastVideoQuality==1){
                                binding.videoPanelOne.setUseAiNoAnim(useAi = true)
                                binding.videoPanelTwo.setUseAiNoAnim(useAi = true)
                                binding.videoPanelThree.setUseAiNoAnim(useAi = true)
                                binding.videoPanelOne.useAi(useAi = true)
                                binding.videoPanelTwo.useAi(useAi = true)
                                binding.videoPanelThree.useAi(useAi = true)
                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                PointUtil.appPoint(
                                    viewMode.deviceInfo, "a3", "S3", "Q114", "2",
                                    videoQuality = "1",
                                    gatewayType = "1",
                                )
                            }
                        }
                    }else{
                        nowVideoQuality = 2
                        viewMode.setStreamResolution(STREAM_MIDDLE)
                    }
                }
                //设置liveThree清晰度显示文字
                AppSettingSp.setConfigSelectedAi(viewMode.deviceInfo.did,text == getString(com.miterel.aisee.res.R.string.ai_hd))
                binding.tvVideoQuality.text = text
                binding.tvHpVideoQuality.text = text
                // The popup is closed before the new resolution is applied and the live stream is
                // restarted.
                dismiss()
                viewMode.setNowVideoResolution(nowVideoQuality)

                viewMode.startLive()
            }
            setOnDismissListener(object : PopupMenu.OnDismissListener{
                override fun onDismiss() {
                    expendQvIcon(false, showView as TextView)
                    // Once the first AI dialog has been shown, closing the menu marks the "new"
                    // badge as seen and hides it in both orientations.
                    if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)){
                        DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did,true)
                        binding.tvQualityNew.visibility = View.GONE
                        binding.tvHpQualityNew.visibility = View.GONE
                    }
                }
            })
            setMenuData(list)
            setBlurBackgroundEnable(false).setBackground(0)
            // In landscape the popup opens 5dp below the anchor. In portrait it opens 5dp above
            // it.
            if (requireActivity().isLandscape()){
                setOffsetY(Screen.dip2px(context, 5f))
                setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).showPopupWindow(showView)
                setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_video_bg)
            }else {
                setOffsetY(Screen.dip2px(context, -5f))
                setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL).showPopupWindow(showView)
                setBackGroup(com.miterel.aisee.res.R.mipmap.ic_popup_bg)
            }
            expendQvIcon(true, showView as TextView)
        }
    }

    /**
     * Runs on the UI thread because it is also reached from the dismiss callback. An anchor id
     * other than the two quality labels changes nothing.
     */
    private fun expendQvIcon(expend: Boolean, textView: TextView) = runOnUI {
            when (textView.id) {
                R.id.tvVideoQuality -> {
                    binding.ivVideoQualityArrow.visibility =
                        if (expend) View.GONE else View.VISIBLE
                    binding.pbVideoQualityLoading.visibility =
                        if (expend) View.VISIBLE else View.GONE
                }

                R.id.tvHpVideoQuality -> {
                    binding.ivHpVideoQualityArrow.visibility =
                        if (expend) View.GONE else View.VISIBLE
                    binding.pbHpVideoQualityLoading.visibility =
                        if (expend) View.VISIBLE else View.GONE
                }
            }
        }

    @SuppressLint("SetTextI18n")
    private fun showAiUpgrageHint(){
        // Shown only when the per-device "today" check passes.
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) {
            binding.flAiUpgrade.visibility = View.VISIBLE
            binding.flAiUpgrade.bringToFront()
            aiCountTime.apply {
                call { time, _ ->
                    binding.iAiUpgrade.tvAiTime.text = "${8-time}s"
                    if (time.toInt() == 8){
                        binding.flAiUpgrade.visibility = View.GONE
                    }
                }
                start()
            }
            binding.iAiUpgrade.ivAiAnim.let { imageView ->
                val layoutParams = RelativeLayout.LayoutParams(DpUtil.dp2px(context,173), MATCH_PARENT)
                // A negative margin equal to the width starts the 173dp image fully left of its
                // parent. translationX is in pixels, not dp.
                layoutParams.marginStart = DpUtil.dp2px(context,-173)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                imageView.layoutParams = layoutParams
                imageView.animate()
                    .translationX(423f)
                    .setDuration(1000)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            imageView.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            imageView.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    }).start()
                }
            binding.iAiUpgrade.ivAiClose.setOnClickListener {
                binding.flAiUpgrade.visibility = View.GONE
                // Storing the close time lets the "today" check suppress the banner afterwards.
                DeviceInfoSp.setDeviceTodayAiServiceHint(viewMode.deviceInfo.did,System.currentTimeMillis())
            }
            binding.iAiUpgrade.btnAiBuy.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"27",viewMode.deviceInfo)
                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ8", "2")
            }
            PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ7", "1")
        }
    }

}
