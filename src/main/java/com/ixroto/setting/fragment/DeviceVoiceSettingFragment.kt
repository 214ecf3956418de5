/*
 * Shows and edits a device's speaker and microphone volume on two seek bars, using a
 * SettingViewMode shared with the host activity. getVolume starts a fetch and shows loading. The
 * observer set in onDate fills the labels and bars, then hides loading. Dragging a bar marks
 * unsaved changes. The activity's right button, or the save choice in checkDataIsChange, sends the
 * label values through setDeviceVolume, whose result observer either returns to the device setting
 * fragment or reloads.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.setting.databinding.SettingDeviceVoiceSettingFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils

class DeviceVoiceSettingFragment : BaseFragment<SettingDeviceVoiceSettingFragmentBinding>() {
    /**
     * Mirrors the fromUser flag of the last seek bar change, so any progress set from code clears
     * it again.
     */
    private var isDataChange: Boolean = false

    private val viewMode: SettingViewMode by lazy {
        // Scoped to the activity, so deviceInfo and the volume LiveData are shared with anything
        // else using that activity's provider.
        ViewModelProvider(requireActivity())[SettingViewMode::class.java]
    }

    override fun getViewBind(): SettingDeviceVoiceSettingFragmentBinding {
        return SettingDeviceVoiceSettingFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {

        viewMode.getDeviceVolumeLiveData.observe(this) { resp ->
            binding.tvMidVolume.text = "${resp.audioIn}"
            binding.tvVoiceVolume.text = "${resp.audioOut}"
            binding.skVoice.progress = resp.audioOut
            binding.skMic.progress = resp.audioIn
            hindLoading()
            // For example, audioIn 1 and audioOut 5 sends 2 and 5 without loading or a message,
            // since showTip is false.
            if (resp.audioIn < 2 || resp.audioOut < 2) {
                //设置下默认值
                setDeviceVolume(false)
            }
        }
    }

    override fun onViewBing() {

        // The mic row is hidden for low-power device types, and both rows are hidden when a shared
        // device's sharedAuth parses to 1.
        binding.llHostMic.isVisible = !DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)

        if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() == 1) {
            binding.llHostMic.isVisible = false
            binding.llHostSpeaker.isVisible = false
        }
        getVolume()

        binding.skVoice.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.tvVoiceVolume.text = progress.toString()
                isDataChange = fromUser

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })

        binding.skMic.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.tvMidVolume.text = progress.toString()
                isDataChange = fromUser
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })

        (requireActivity() as DeviceSettingActivity).setRightOnClickListener {
            setDeviceVolume()
        }

    }

    private fun setDeviceVolume(showTip: Boolean = true) {
        // Reads the labels rather than the bars and clamps each value to at least 2, so a label of
        // "0" sends 2.
        var audio_in = binding.tvMidVolume.text.toString().toInt()
        var audio_out = binding.tvVoiceVolume.text.toString().toInt()
        if (audio_in < 2) audio_in = 2
        if (audio_out < 2) audio_out = 2

        if (showTip){
            showLoading()
        }

        viewMode.setVolume(audio_in, audio_out)
        // Earlier observers are dropped first, so repeated saves each react to a result only once.
        viewMode.setDeviceVolumeLiveData.removeObservers(this)
        viewMode.setDeviceVolumeLiveData.observe(this) {
            hindLoading()
            // A result is acted on only after a user-made change. Zero means success and leads
            // back to the device setting fragment. Anything else, null included, reloads the
            // device's actual volumes.
            if (isDataChange) {
                isDataChange = false
                if (it != null && it == 0) {
                    if (showTip){
                        showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
                    }
                    (requireActivity() as DeviceSettingActivity).showDeviceSettingFragment()
                } else {
                    if (showTip){
                        showErrorMsg(getString(com.miterel.aisee.res.R.string.setting_fail))
                    }
                    getVolume()
                }
            }
        }
    }

    private fun getVolume() {
        viewMode.getVolume()
        showLoading()
    }

    /**
     * The volumes are fetched again each time the fragment is shown after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.e("hidden:$hidden")
        if (!hidden) {
            getVolume()
        }
    }

    /**
     * The return value is taken right after the dialog is opened, before either choice runs. So it
     * reports whether changes were pending when this was called.
     */
    fun checkDataIsChange(): Boolean {
        if (isDataChange) {

            val message = getString(com.miterel.aisee.res.R.string.your_setting_not_save)

            showConfirmDialog(
                message,
                sureListener = {
                    setDeviceVolume()
                    (requireActivity() as DeviceSettingActivity).back()

                },
                cancelListener = {
                    isDataChange = false
                    (requireActivity() as DeviceSettingActivity).back()

                },
                sure = getString(com.miterel.aisee.res.R.string.save),
                cancel = getString(com.miterel.aisee.res.R.string.not_save)

            )
        }
        return isDataChange
    }
}
