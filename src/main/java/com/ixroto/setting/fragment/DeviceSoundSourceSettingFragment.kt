/*
 * Settings screen where the user links a device's alarm to one of up to three sound sources, or
 * turns that linkage off. Row clicks go through setSoundSource or setLinkAlarm into the
 * activity-shared SettingViewMode, which sends motion-detect and alarm-source requests. Replies
 * return through the LiveData observers in onDate, which hide the loading indicator and redraw the
 * check marks. Each click also posts a SoudSourceChange event on the shared event bus, and this
 * fragment subscribes to that event too. isLinkAlarm and sensitivity keep the last motion-detect
 * state, so later requests reuse the sensitivity and enable linkage only once.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingDeviceSoundSourceFragmentBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceSoundSourceSettingFragment : BaseFragment<SettingDeviceSoundSourceFragmentBinding>() {

    /**
     * Scoped to the activity rather than the fragment, so every fragment of that activity gets the
     * same SettingViewMode and its deviceInfo. Being lazy, it is first built when onDate or a
     * click touches it, which must be after the fragment is attached.
     */
    private val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }
    /**
     * True only when the last motion-detect reply had channel 1, or after setLinkAlarm(true); it
     * decides whether a source click must first enable linkage.
     */
    private var isLinkAlarm = false
    /**
     * Resent unchanged with every setMotionDetect call, so it stays 0 until the first
     * motion-detect reply arrives.
     */
    private var sensitivity = 0

    override fun getViewBind() = SettingDeviceSoundSourceFragmentBinding.inflate(layoutInflater)

    override fun isRegisterEvent(): Boolean {
        return true
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.getDeviceAlarmSrcData.observe(this) {
            hindLoading()
            // The third row is hidden in onViewBing and shown only for exactly three sources; a
            // count of 2 keeps it gone.
            if (it.num == 3) {
                binding.rlSoundSourceThree.visibility = View.VISIBLE
            }
            setSelectImageView(it.selectIndex)
        }
        viewMode.getMotionDetectLiveData.observe(this) {
            hindLoading()
            // Any channel other than 1 counts as unlinked and forces the close row checked;
            // channel 2 shows row 0 even if an alarm source was loaded earlier.
            isLinkAlarm = it.channel == 1
            sensitivity = it.sensitivity
            if (it.channel != 1) {
                setSelectImageView(0)
            }
        }
        viewMode.setDeviceAlarmSrcData.observe(this) {
            hindLoading()
            // Only state 0 counts as success; other states just hide the loading indicator with no
            // message.
            if (it.state == 0) showSuccessMsg(getString(R.string.setting_success))
        }
        viewMode.setMotionDetectLiveData.observe(this) {
            hindLoading()
            // While linkage is on, the success message comes from the alarm-source reply instead,
            // so one source click shows it once; switching linkage off shows it here.
            if (it.result == 0 && !isLinkAlarm) {
                showSuccessMsg(getString(R.string.setting_success))
            }
        }
    }

    override fun onViewBing() {
        binding.rlSoundSourceThree.visibility = View.GONE
        binding.rlSoundSourceClose.setOnClickListener {
            // Turning off only changes the motion-detect mode; no alarm-source request is sent.
            setLinkAlarm(false)
            EventBusUtil.eventBus.post(Event.SoudSourceChange(0))
        }
        binding.rlSoundSourceOne.setOnClickListener {
            setSoundSource(1)
            EventBusUtil.eventBus.post(Event.SoudSourceChange(1))
        }
        binding.rlSoundSourceTwo.setOnClickListener {
            setSoundSource(2)
            EventBusUtil.eventBus.post(Event.SoudSourceChange(2))
        }
        binding.rlSoundSourceThree.setOnClickListener {
            setSoundSource(3)
            EventBusUtil.eventBus.post(Event.SoudSourceChange(3))
        }
    }

    @Subscribe
    public fun onSoudSourceChange(event: Event.SoudSourceChange) {
        setSelectImageView(event.state)
    }

    private fun setSoundSource(selectIndex: Int) {
        // Order matters: setLinkAlarm checks row 0, and the setSelectImageView call below must run
        // after it to check the chosen row instead.
        if (!isLinkAlarm) {
            setLinkAlarm(true)
        }
        viewMode.setSoundSource(selectIndex)
        setSelectImageView(selectIndex)
    }

    private fun setLinkAlarm(isCheck: Boolean) {
        showLoading()
        // Set before the request goes out, so the setMotionDetectLiveData observer reads the new
        // value when the reply arrives.
        isLinkAlarm = isCheck
        // Low-power devices use a different motion-detect mode code than powered ones
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            viewMode.setMotionDetect(if (isLinkAlarm) 1 else 2, sensitivity)
        } else {
            viewMode.setMotionDetect(if (isLinkAlarm) 3 else 2, sensitivity)
        }
        // Checks the close row even when enabling; setSoundSource redraws the chosen row right
        // after.
        setSelectImageView(0)
    }

    private fun setSelectImageView(selectIndex: Int) {
        // Indices outside 0 to 3 match no branch, so the previous selection stays drawn. Each
        // branch gives the selected row the checked image and highlight colour, and resets the
        // other three rows.
        when (selectIndex) {
            0 -> {
                binding.ivSoundSourceClose.setImageResource(R.mipmap.ic_cb_select)
                binding.ivSoundSourceOne.setImageResource(R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceTwo.setImageResource(R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceThree.setImageResource(R.mipmap.ic_cb_no_select)
                binding.tvSoundSourceClose.setTextColor(resources.getColor(R.color.color_1bc7cf))
                binding.tvSoundSourceOne.setTextColor(resources.getColor(R.color.color_333333))
                binding.tvSoundSourceTwo.setTextColor(resources.getColor(R.color.color_333333))
                binding.tvSoundSourceThree.setTextColor(resources.getColor(R.color.color_333333))
            }
            1 -> {
                binding.ivSoundSourceClose.setImageResource(R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceOne.setImageResource(R.mipmap.ic_cb_select)
                binding.ivSoundSourceTwo.setImageResource(R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceThree.setImageResource(R.mipmap.ic_cb_no_select)
                binding.tvSoundSourceClose.setTextColor(resources.getColor(R.color.color_333333))
                binding.tvSoundSourceOne.setTextColor(resources.getColor(R.color.color_1bc7cf))
                binding.tvSoundSourceTwo.setTextColor(resources.getColor(R.color.color_333333))
                binding.tvSoundSourceThree.setTextColor(resources.getColor(R.color.color_333333))
            }
            2 -> {
                binding.ivSoundSourceClose.setImageResource(R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceOne.setImageResource(R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceTwo.setImageResource(R.mipmap.ic_cb_select)
                binding.ivSoundSourceThree.setImageResource(R.mipmap.ic_cb_no_select)
                binding.tvSoundSourceClose.setTextColor(resources.getColor(R.color.color_333333))
                binding.tvSoundSourceOne.setTextColor(resources.getColor(R.color.color_333333))
                binding.tvSoundSourceTwo.setTextColor(resources.getColor(R.color.color_1bc7cf))
                binding.tvSoundSourceThree.setTextColor(resources.getColor(R.color.color_333333))
            }
            3 -> {
                binding.ivSoundSourceClose.setImageResource(R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceOne.setImageResource(R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceTwo.setImageResource(R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceThree.setImageResource(R.mipmap.ic_cb_select)
                binding.tvSoundSourceClose.setTextColor(resources.getColor(R.color.color_333333))
                binding.tvSoundSourceOne.setTextColor(resources.getColor(R.color.color_333333))
                binding.tvSoundSourceTwo.setTextColor(resources.getColor(R.color.color_333333))
                binding.tvSoundSourceThree.setTextColor(resources.getColor(R.color.color_1bc7cf))
            }
        }
    }
}
