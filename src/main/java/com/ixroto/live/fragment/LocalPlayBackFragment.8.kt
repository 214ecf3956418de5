package com.ixroto.live.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.app.App
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.dialog.LocalAiAlarmAdDialog
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import kotlinx.coroutines.launch

class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {

    var deviceInfo: DeviceInfo? = null
    private var isCurrPlaySound = false
    private var isPlaySound = false
    private var isShowAiAlarmAdDialog = false
    private var isShowSoundAiAlarmAdDialog = false
    private var localAiAlarmAdDialog: LocalAiAlarmAdDialog? = null
    private var viewChannel = 0

    private fun initPlayBackView() {
        // The render mode depends on the device type and the selected channel
        with(binding.ipcVideoPanel) {

            // The checks below are separate ifs, not one chain, so if a type matched more than one
            // check, the last matching block would set the final render mode.
            if (DeviceUtil.isXc00Double(getViewMode().getDeviceInfo().devType)
                || DeviceUtil.isXc00FakeDouble(getViewMode().getDeviceInfo().devType)
            ) {
                if (DeviceUtil.isXc00Double(getViewMode().getDeviceInfo().devType)) {
                    // A real dual device uses modes 3 and 4; a fake dual device uses 0 and 10. Any
                    // channel other than 0 counts as the second view.
                    setRenderMode(if (viewChannel == 0) 3 else 4)

                } else {
                    setRenderMode(if (viewChannel == 0) 0 else 10)
                }
            }


            // Channel numbers map straight to modes here; any channel of 2 or above falls to mode
            // 2.
            if (DeviceUtil.isXc00FakeOneToThree(getViewMode().getDeviceInfo().devType)) {
                setRenderMode(
                    when (viewChannel) {
                        0 -> {
                            0
                        }

                        1 -> {
                            1
                        }

                        else -> {
                            2
                        }
                    }
                )
            }

            if (DeviceUtil.isXc00RealThree(getViewMode().getDeviceInfo().devType)) {
                setRenderMode(
                    when (viewChannel) {
                        0 -> {
                            7
                        }

                        1 -> {
                            8
                        }

                        else -> {
                            9
                        }
                    }
                )
            }

            // On these multi-view types the OSD label is hidden only for channel 0, where the
            // first view is shown.
            if (DeviceUtil.isXc00FakeThree(getViewMode().getDeviceInfo().devType)) {
                when (viewChannel) {
                    0 -> {
                        setRenderMode(3)
                        binding.tvOsd.visibility = View.GONE
                    }

                    1 -> {
                        setRenderMode(5)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    else -> {
                        setRenderMode(6)
                        binding.tvOsd.visibility = View.VISIBLE
                    }
                }
            }

            if (DeviceUtil.isXc00FakeFour(getViewMode().getDeviceInfo().devType)) {
                when (viewChannel) {
                    0 -> {
                        setRenderMode(3)
                        binding.tvOsd.visibility = View.GONE
                    }

                    1 -> {
                        setRenderMode(11)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    2 -> {
                        setRenderMode(5)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    else -> {
                        setRenderMode(6)
                        binding.tvOsd.visibility = View.VISIBLE
                    }
                }
            }

            // FakeFive is tested first, so a type that also passes the Xc003FakeFour check takes
            // the FakeFive modes.
            if (DeviceUtil.isXc00FakeFive(getViewMode().getDeviceInfo().devType)) {
                when (viewChannel) {
                    0 -> {
                        setRenderMode(7)
                        binding.tvOsd.visibility = View.GONE
                    }

                    1 -> {
                        setRenderMode(12)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    2 -> {
                        setRenderMode(13)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    3 -> {
                        setRenderMode(14)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    else -> {
                        setRenderMode(15)
                        binding.tvOsd.visibility = View.VISIBLE
                    }
                }
            } else if (DeviceUtil.isXc003FakeFour(getViewMode().getDeviceInfo().devType)) {
                when (viewChannel) {
                    0 -> {
                        setRenderMode(7)
                        binding.tvOsd.visibility = View.GONE
                    }

                    1 -> {
                        setRenderMode(17)
                        binding.tvOsd.visibility = View.VISIBLE
                    }

                    // Unlike the others, this type also hides the OSD label on channel 2.
                    2 -> {
                        setRenderMode(9)
                        binding.tvOsd.visibility = View.GONE
                    }

                    else -> {
                        setRenderMode(16)
                        binding.tvOsd.visibility = View.VISIBLE
                    }
                }
            }

            // NVR devices get no decode callback and keep their render defaults. Other devices run
            // the per-frame AI step only when AI is both supported and selected for deviceInfo's
            // did, so deviceInfo must be set before the first frame decodes.
            if (!DeviceUtil.isNvr(getViewMode().getDeviceInfo().devType)) {
                setDecodeDone { frameInfo, data ->
                    if (AppSettingSp.getConfigSupportAi(deviceInfo!!.did)
                        && AppSettingSp.getConfigSelectedAi(deviceInfo!!.did)
                    ) {
                        // Each decoded frame launches its own coroutine in the fragment's
                        // lifecycleScope, so work still pending is cancelled when the fragment is
                        // destroyed.
                        lifecycleScope.launch {
                            initPlayBackViewCoroutine(this@LocalPlayBackFragment, frameInfo, data)
                        }
                    }
                }
                setUseAiNoAnim(false)
            }
            // The render is handed to the view model after its mode is set, so playback feeds a
            // renderer that is already configured.
            getViewMode().setPlayBackMediaInterface(videoRender)
        }
    }

    private fun setVoiceUI() {

        // Returns early when the state has not changed. This avoids calling playSound or stopSound
        // twice, and since isCurrPlaySound starts false, a first call with sound off does nothing.
        if (isCurrPlaySound == isPlaySound) {
            LogUtils.e("isCurrPlaySound $isPlaySound ")
            return
        }
        isCurrPlaySound = isPlaySound
        LogUtils.e("setVoiceUI $isPlaySound ")

        if (isPlaySound) {
            binding.ipcVideoPanel.playSound()
            binding.tvVoice.setTextColor(App.app.getColor(R.color.color_666666))

            val drawable = App.app.getDrawable(R.mipmap.ic_voice)
            // setCompoundDrawables draws using the bounds already set on the drawable, so they are
            // set here to its intrinsic size.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.tvVoice.setCompoundDrawables(null, drawable, null, null) //设置到哪个位置
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_voice_white)
        } else {
            binding.ipcVideoPanel.stopSound()
            binding.tvVoice.setTextColor(App.app.getColor(R.color.color_666666))
            val drawable = App.app.getDrawable(R.mipmap.ic_no_voice)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.tvVoice.setCompoundDrawables(null, drawable, null, null) //设置到哪个位置
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_no_voice_white)
        }
    }

    private fun showAiAlarmAdDialog() {
        // Clears the list and marks the plain ad dialog as the one showing, not the sound one.
        getNewsAdapter().clear()
        isShowAiAlarmAdDialog = true
        isShowSoundAiAlarmAdDialog = false
        getViewMode().getPlayBackSmartAlarmOrderHint(requireContext(), 0) {
            // With no order hint, the dialog shows without order text, a type or a click handler.
            if (it.isEmpty()) {
                localAiAlarmAdDialog = LocalAiAlarmAdDialog(requireContext()).apply {
                    setDeviceInfo(getViewMode().getDeviceInfo())
                    setFromType(2)
                    show()
                }
                localAiAlarmAdDialog?.setOnCancelListener {


                }
            } else {
                localAiAlarmAdDialog = LocalAiAlarmAdDialog(requireContext()).apply {
                    setOrderContent(it)
                    setDeviceInfo(getViewMode().getDeviceInfo())
                    setType(4)
                    setFromType(2)
                    setClickListener {
                        // Defaults to Gjbj135. A smart alarm state of "2" switches it to Gjbj139,
                        // and an empty state whose first cached order has level "1" switches it to
                        // Gjbj133.
                        var point = "Gjbj135"
                        val smartAlarmState =
                            DeviceInfoSp.getSmartAlarmState(getViewMode().getDeviceInfo().did)
                        if ("2" == smartAlarmState) {
                            point = "Gjbj139"
                        }
                        val value = getViewMode().getDeviceAlarmOrder().value
                        if (value != null) {
                            // An empty cached list opens nothing, but the point below is still
                            // recorded.
                            if (value.size > 0) {
                                if ("" == smartAlarmState) {
                                    if ("1" == value[0].level) {
                                        point = "Gjbj133"
                                    }
                                }
                                WebViewUtil.gotoAiAlarmRenew(
                                    requireContext(),
                                    getViewMode().getDeviceInfo(), value[0].toJson(), false, point
                                )
                            }
                        } else {
                            // Orders are not loaded yet, fetch them first
                            getViewMode().getOrderReminders { orders ->
                                if (orders.isNotEmpty()) {
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(),
                                        getViewMode().getDeviceInfo(), orders[0].toJson(), false, point
                                    )
                                }
                            }
                        }
                        // This runs right away, before any order fetch returns, so the point is
                        // recorded whether or not the renew page opens.
                        PointUtil.appPoint(
                            getViewMode().getDeviceInfo(), "", "A12", point, "2"
                        )
                    }
                    show()
                }
                localAiAlarmAdDialog?.setOnCancelListener {

                }
            }
        }
    }

    private fun initPlayStatueView() {
        with(binding) {
            ivPlayStatue.setOnClickListener {
                if (getViewMode().playBackStatus == LiveViewModel.PlayBackStatus.PlayBackStart) {
                    stopPlayBack(false)
                } else {
                    // A null value leaves playback stopped.
                    getViewMode().getNowPlayAvSent2()?.let {
                        startPlayBack(it, getViewMode().params)
                    }
                }
            }
        }
    }

}
