package com.ixroto.live.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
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
import com.sdk.debug.LogUtils
import com.sdk.util.DpUtil

import java.util.ArrayList
import ppcs.sdk.cmd.CMD.IOCTRL_LIVE.StreamResolution

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>(){
    private var nowVideoQuality = 0   // 当前使用的清晰度

    private var lastVideoQuality = 0  // 上次使用的清晰度
    private var isVideoRecord = false // 是否正在录像
    private var is960Or480 = false

    private var isAiServiceHint = false   // 是否显示ai升级提示

    private fun showVideoQualityPopup(showView: View?) {
        // Quality cannot change while recording.
        if (isVideoRecord) {
            showErrorMsg(this.getString(R.string.place_stop_record))
            return
        }

        // The upgrade hint is shown only in portrait and only when it is not already on screen.
        if (isAiServiceHint && !isLandscape(this.requireActivity()) && binding.flAiUpgrade.visibility != View.VISIBLE) {  // 显示ai升级提示功能
            showAiUpgrageHint()
        }

        // The quality is re-read on every open. The STREAM_MIDDLE value is used when nothing is
        // stored for this device.
        nowVideoQuality = DeviceInfoSp.getLiveHdType(viewMode.deviceInfo.did, StreamResolution.STREAM_MIDDLE.value)
        val menuList = ArrayList<PopupMenu.Menu>()
        if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did) &&
            !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)
        ) {  // 未点击也未隐藏AI卡弹窗时只有高清、流畅两个选项
            menuList.add(PopupMenu.Menu(this.getString(R.string.hd), nowVideoQuality == 1))
            menuList.add(PopupMenu.Menu(this.getString(R.string.sd), nowVideoQuality == 2))
        } else {
            menuList.add(PopupMenu.Menu(this.getString(R.string.ai_hd), nowVideoQuality == 3))
            menuList.add(PopupMenu.Menu(this.getString(R.string.hd), nowVideoQuality == 1))
            menuList.add(PopupMenu.Menu(this.getString(R.string.sd), nowVideoQuality == 2))
        }
        val popupMenu = PopupMenu(requireContext())
        popupMenu.setShowPoint(object : PopupMenu.ShowPoint {
            override fun showPoint(): Boolean {
                return binding.tvQualityNew.visibility == View.VISIBLE
            }
        })
        popupMenu.setShowPointHint(object : PopupMenu.ShowPointHint {
            override fun showPointHint(): Boolean {
                if (isAiServiceHint) {
                    PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ5", "1")
                }
                return isAiServiceHint
            }
        })
        popupMenu.setOnItemListener(object : PopupMenu.OnItemListener {
            override fun onItem(position: Int, menu: PopupMenu.Menu) {
                // Must be captured before nowVideoQuality changes, because the AI checks below
                // compare against it.
                lastVideoQuality = nowVideoQuality
                var qualityText = menu.text
                // This check must match the one used to build menuList. Positions mean different
                // things in each layout: two options give 0 = HD and 1 = SD, three options give 0
                // = AI HD, 1 = HD and 2 = SD.
                if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)
                    && !DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did))
                {   // 只有高清、流畅两个选项
                    if (position == 0) {
                        viewMode.streamResolution = StreamResolution.STREAM_HIGH
                    } else {
                        viewMode.streamResolution = StreamResolution.STREAM_MIDDLE
                    }
                    // Maps position 0 to quality 1 (HD) and position 1 to quality 2 (SD).
                    nowVideoQuality = position + 1
                } else {
                    // AI is left as it is only when is960Or480 is set and neither the old nor the
                    // new choice is SD. In every other case it is switched off.
                    if ((is960Or480 &&
                                (lastVideoQuality == 2 || position == 2))   // 原来是流畅 || 现在选择了流畅
                        || !is960Or480) {  // 如果没有ai功能
                        binding.ipcVideoPanel.setUseAiNoAnim(false)
                        binding.ipcVideoPanel.useAi(false)
                    }
                    if (position != 0 && position != 1) {
                        nowVideoQuality = 2
                        viewMode.streamResolution = StreamResolution.STREAM_MIDDLE
                    } else { //高清区域
                        viewMode.streamResolution = StreamResolution.STREAM_HIGH
                        // Position 0 gives quality 3 (AI HD) and position 1 gives quality 1 (HD).
                        nowVideoQuality = if (position == 0) 3 else 1
                        if (position == 0) {
                            if (isAiServiceHint) {
                                WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "26", viewMode.deviceInfo)
                                // While the AI service hint is active, picking AI HD opens the
                                // purchase page instead. The previous quality and its label are
                                // restored.
                                nowVideoQuality = lastVideoQuality
                                qualityText = when (nowVideoQuality) {
                                    1 -> this@SingleLiveFragment.getString(R.string.hd)
                                    2 -> this@SingleLiveFragment.getString(R.string.sd)
                                    else -> qualityText
                                }
                                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ6", "2")
                            }
                            else if(lastVideoQuality == 1){
                                binding.ipcVideoPanel.setUseAiNoAnim(true)
                                binding.ipcVideoPanel.useAi(true)
                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q111", "2")
                                PointUtil.appPoint(viewMode.deviceInfo, "a3", "S3", "Q114", "2",null,null,null,null,null,null,"1",null,null,null,null,null,null,"1")
                            }
                        }
                    }
                }
                LogUtils.e("isConfig = {${(qualityText == this@SingleLiveFragment.getString(R.string.ai_hd))}}")
                // The AI flag is taken from the label text. After the revert above, it is stored
                // as off unless the previous quality was 3.
                AppSettingSp.setConfigSelectedAi(viewMode.deviceInfo.did, qualityText == this@SingleLiveFragment.getString(R.string.ai_hd))   // 当前是否开启了AI功能
                binding.tvVideoQuality.text = qualityText
                binding.tvHpVideoQuality.text = qualityText

                popupMenu.dismiss()
                // This is set before startLive so the restarted stream uses the new value.
                viewMode.nowVideoResolution = nowVideoQuality    // 当前视频的分辨率
                viewMode.startLive()
            }
        })
        popupMenu.setOnDismissListener(object : PopupMenu.OnDismissListener {
            override fun onDismiss() {
                // showView must be a non-null TextView, or this cast throws.
                expendQvIcon(false, showView as TextView)
                // After the AI card has been shown, dismissing the menu clears the "new" badges in
                // both layouts.
                if (DeviceInfoSp.getDeviceAiFirstDialogShowState(viewMode.deviceInfo.did)) {
                    DeviceInfoSp.setDeviceAiShowLiveNewState(viewMode.deviceInfo.did, true)  // 显示了ai功能，并且点击了卡片
                    binding.tvQualityNew.visibility = View.GONE
                    binding.tvHpQualityNew.visibility = View.GONE
                }
            }
        })
        if (isLandscape(this.requireActivity())) {   // 横竖屏设置显示背景
            popupMenu.setBackGroup(R.mipmap.ic_popup_video_bg)
        } else {
            popupMenu.setBackGroup(R.mipmap.ic_popup_bg)
        }
        popupMenu.setMenuData(menuList)
        popupMenu.setOffsetY(Screen.dip2px(requireContext(), -5f))
        popupMenu.setBlurBackgroundEnable(false)
            .setBackground(Color.TRANSPARENT)
            .setPopupGravity(
                if (isLandscape(
                        requireActivity()
                    )
                ) (Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) else (Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            )
            .showPopupWindow(showView)
        expendQvIcon(true, showView as TextView)
    }

    private fun expendQvIcon(expend: Boolean, textView: TextView) {
        // Expanding or collapsing the arrow icon always runs on the UI thread.
        runOnUI(this, ExpendQvIconTask(expend, this, textView))
    }

    private fun showAiUpgrageHint() {
        if (DeviceInfoSp.getDeviceTodayAiServiceHint(viewMode.deviceInfo.did)) { // 今天可以显示ai升级提示
            binding.flAiUpgrade.visibility = View.VISIBLE
            binding.flAiUpgrade.bringToFront() // 将view移动到前面
            aiCountTime.call { time, _ ->
                binding.iAiUpgrade.tvAiTime.text = "${8 - time}s"
                if ((time == 8L)) {
                    binding.flAiUpgrade.visibility = View.GONE
                }
            }
            aiCountTime.start()
            binding.iAiUpgrade.apply {
                val params = RelativeLayout.LayoutParams(DpUtil.dp2px(context, 173), ViewGroup.LayoutParams.MATCH_PARENT)
                // A negative start margin equal to the width places the image fully off the left
                // edge. It then slides 423 pixels right over one second.
                params.marginStart = DpUtil.dp2px(context, -173)
                ivAiAnim.scaleType = ImageView.ScaleType.FIT_XY
                ivAiAnim.layoutParams = params
                ivAiAnim.animate()
                    .setDuration(1000).translationX(233 + 190f)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.iAiUpgrade.apply {
                                // The transition is detached and reattached 50 ms later on the
                                // main looper. This way only the hint becoming visible is
                                // animated.
                                mainLayout.layoutTransition = null
                                Handler(Looper.getMainLooper()).postDelayed({
                                    mainLayout.layoutTransition = LayoutTransition()
                                    tvAiUpgradeHint.visibility = View.VISIBLE
                                }, 50)
                            }
                        }
                    }).start()
            }
            binding.iAiUpgrade.ivAiClose.setOnClickListener { // 点击关闭按钮
                binding.flAiUpgrade.visibility = View.GONE
                // The close time is stored per device and read back through
                // getDeviceTodayAiServiceHint.
                DeviceInfoSp.setDeviceTodayAiServiceHint(viewMode.deviceInfo.did, System.currentTimeMillis())
            }
            binding.iAiUpgrade.btnAiBuy.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(requireContext(), viewMode.deviceInfo.did, "27", viewMode.deviceInfo)
                PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ8", "2")
            }
            PointUtil.appPoint(viewMode.deviceInfo, "bj1", "A11", "CQ7", "1")
        }
    }
}
