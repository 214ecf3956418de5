package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Ts
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.dialog.CardRecordUparedDialog

class CloudCardPlayBackFragment : BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {

    private var nowPlayTs: Ts? = null

    private var nowSelectDayTime: String? = null

    private var isPlaySound: Boolean = false

    private var isShowRecordCloudA: Boolean = false

    private var online: Boolean = false

    /**
     * 设备最早可以播放的时间
     */
    private var earliestPlayTs: Ts? = null

    private fun dealTimeRecordCloudAd(cloudPlayBack: Boolean) {
        // In landscape the method returns early and leaves the ad's visibility unchanged.
        if (requireActivity().isLandscape()) return
        // The ad is hidden unless this is cloud playback, the stored flag allows it, the device
        // supports cloud, and it has no cloud storage yet.
        if (!cloudPlayBack || !DeviceInfoSp.getDeviceCloudCardStateShow(
                getViewMode().deviceInfo.did,
                SP_CLOUD_UPGRADE
            ) || !getViewMode().deviceInfo.isSupportCloud() || getViewMode().deviceInfo.isHaveCloudStorage()
        ) {
            isShowRecordCloudA = false
            binding.iUpgreadeRecordCloudAd.root.visibility = View.GONE
            return
        }
        //最早时间判断是不是第一天
        var isEarliestTime = false
        // When no month list is cached, the flags are requested for the selected month and the
        // first flagged day is compared in the callback; otherwise the cached list's first entry
        // is used.
        if (getViewMode().monthDayList.value == null) {
            // This needs nowSelectDayTime to be non-null and shaped like "yyyy-MM-dd…", at least
            // 10 characters. Characters 0–4 and 5–7 join into "yyyyMM".
            val year = nowSelectDayTime!!.substring(0, 4)
            val month = nowSelectDayTime!!.substring(5, 7)
            getViewMode().getCouldMonthFlg(
                getViewMode().deviceInfo.did,
                year + month,
                {
                    it.monthFlgs.first().run {
                        if (this == nowSelectDayTime!!.substring(0, 10)) {
                            isEarliestTime = true
                        }
                    }
                },
                { _, _ -> },
                {},
                isCloudCard()
            )
        } else {
            getViewMode().monthDayList.value?.run {
                if (this.first() == nowSelectDayTime!!.substring(0, 10)) {
                    isEarliestTime = true
                }
            }
        }
        // Either timestamp missing ends the method here, so the ad keeps whatever visibility it
        // had before.
        val playTs = nowPlayTs ?: return
        val earliestTs = earliestPlayTs ?: return
        // The ad shows only when the playing segment is the device's earliest playable one and the
        // selected day is the first flagged day.
        if (playTs.ts == earliestTs.ts && isEarliestTime) {
            isShowRecordCloudA = true
            binding.iUpgreadeRecordCloudAd.root.visibility = View.VISIBLE
            binding.iUpgreadeRecordCloudAd.run {
                this.tvGoBuyCloud.setOnClickListener {
                    WebViewUtil.gotoBuyCloud(requireContext(), getViewMode().deviceInfo, "", false, false)
                }
                this.icCloseHint.setOnClickListener {
                    isShowRecordCloudA = false
                    binding.iUpgreadeRecordCloudAd.root.visibility = View.GONE
                    // The close time is saved under SP_CLOUD_UPGRADE, the same key checked at the
                    // top of this method.
                    DeviceInfoSp.setDeviceCloudCardStateShow(
                        getViewMode().deviceInfo.did,
                        System.currentTimeMillis(),
                        SP_CLOUD_UPGRADE
                    )
                }
            }
        } else {
            isShowRecordCloudA = false
            binding.iUpgreadeRecordCloudAd.root.visibility = View.GONE
        }
    }

    /**
     * SD卡剩余空间不足时提示升级云存储
     */
    private fun showUpgradeRecordCloudAd() {
        if (DeviceInfoSp.getDeviceCloudRecordTimeShow(getViewMode().deviceInfo.did) &&
            getViewMode().deviceInfo.isSupportCloud() && !getViewMode().deviceInfo.isHaveCloudStorage()
        ) {
            val deviceCloudFreePercent =
                DeviceInfoSp.getDeviceSdCardFree(getViewMode().deviceInfo.did)
            // The range is inclusive, so 0 through 49 percent free triggers the prompt and a
            // negative value does not.
            if (deviceCloudFreePercent in 0..49) {
                getViewMode().getCloudTfRecordMode(getViewMode().deviceInfo.did) { mode ->
                    if (mode == 0) {
                        val threeButtonDialog = CardRecordUparedDialog(requireContext())
                        threeButtonDialog.setSureListener {
                            WebViewUtil.gotoBuyCloud(requireContext(), getViewMode().deviceInfo, "", false, false)
                        }
                        threeButtonDialog.setCancelListener {
                        }
                        threeButtonDialog.show()
                        // The show time is saved under the same key read at the top of this
                        // method.
                        DeviceInfoSp.setDeviceCloudRecordTimeShow(
                            getViewMode().deviceInfo.did,
                            System.currentTimeMillis()
                        )
                    }
                }
            }
        }
    }

    override val isRegisterEvent: Boolean = true

    fun switchMenuBtnToEnable(enable: Boolean, isEnableDate: Boolean) {
        binding.run {
            tvShot.isEnabled = enable
            tvVoice.isEnabled = enable
            tvHpVoice.isEnabled = enable
            tvHpScreenshot.isEnabled = enable
            tvChannel.isEnabled = enable
            tvFile.isEnabled = isEnableDate
            tvCalendar.isEnabled = isEnableDate
            ivLastCalendar.isEnabled = isEnableDate
            ivNextCalendar.isEnabled = isEnableDate
            if (enable) {
                tvShot.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_screen_shot, 0, 0)
                val icSoundOpen = resources.getDrawable(R.mipmap.ic_voice)
                // setCompoundDrawables does not size the drawable, so bounds must be set first.
                icSoundOpen.setBounds(0, 0, icSoundOpen.intrinsicWidth, icSoundOpen.intrinsicHeight)
                tvVoice.setCompoundDrawables(null, icSoundOpen, null, null)

                val icHpSoundOpen = resources.getDrawable(R.mipmap.ic_hp_voice_white)
                icHpSoundOpen.setBounds(
                    0,
                    0,
                    icHpSoundOpen.intrinsicWidth,
                    icHpSoundOpen.intrinsicHeight
                )
                tvHpVoice.setCompoundDrawables(null, icHpSoundOpen, null, null)
                ivHp.visibility = View.VISIBLE

                // Enabling unmutes the player. isPlaySound is reset to false in both branches.
                vvCloudPanel.setMute(false)
                isPlaySound = false

            } else {
                tvShot.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.ic_screen_shot_gray,
                    0,
                    0
                )

                val icSoundStop = resources.getDrawable(R.mipmap.ic_no_voice)
                icSoundStop.setBounds(0, 0, icSoundStop.intrinsicWidth, icSoundStop.intrinsicHeight)
                tvVoice.setCompoundDrawables(null, icSoundStop, null, null)

                val icHpSoundStop = resources.getDrawable(R.mipmap.ic_hp_no_voice_white)
                icHpSoundStop.setBounds(
                    0,
                    0,
                    icHpSoundStop.intrinsicWidth,
                    icHpSoundStop.intrinsicHeight
                )
                tvHpVoice.setCompoundDrawables(null, icHpSoundStop, null, null)
                ivHp.visibility = View.GONE

                vvCloudPanel.setMute(true)
                isPlaySound = false

            }
        }
    }

    private fun getCloudTfFree() {
        getViewMode().getCloudCardCapacity(getViewMode().deviceInfo.did) { cloudTfPercrent ->
            if (cloudTfPercrent < 20) {
                binding.vRedHint.visibility =
                    if (DeviceInfoSp.getDeviceCloudCardStateShow(
                            getViewMode().deviceInfo.did,
                            SP_SD_STATE
                        )
                    ) View.VISIBLE else View.GONE
            } else {
                binding.vRedHint.visibility = View.GONE
            }
            binding.iCloudCardTotalAd.tvFreePercent.text =
                getString(R.string.sd_card_total)
                    .format("${cloudTfPercrent}%")
            // 弹窗提示
            binding.vRedHint.postDelayed({
                if (online) {
                    showUpgradeRecordCloudAd()
                }
            }, 1000L)
        }
    }

    @Subscribe
    fun switchToRepairFragmentEvent(event: Event.CloudCardClearTf) {
        // The refresh reads and writes views, so it is switched to the UI thread.
        runOnUI {
            // 云卡清理后刷新剩余容量
            getCloudTfFree()
        }
    }

    private fun checkPayResult() {

    }

    companion object {
        //水滴云卡云空间不足通知
        private const val SP_CLOUD_UPGRADE = "CloudUpgreade"

        // SD卡状态提示
        private const val SP_SD_STATE = "SdState"
    }

}
