/*
 * Shows a settings screen where the user picks one of up to four rows: off, or sound source 1 to
 * 3. The chosen row's highlight is kept in step with device state held in the shared
 * SettingViewMode. Two LiveData observers load the current state, set the highlight and cache the
 * motion detect link flag and sensitivity. Taps call setLinkAlarm or setSoundSource, which send
 * commands through the view model, and two more observers report success. Each tap also posts a
 * SoudSourceChange event on the shared event bus, which this fragment itself subscribes to.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.setting.databinding.SettingDeviceSoundSourceBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceSoundSourceFragment : BaseFragment<SettingDeviceSoundSourceBinding>() {

    /**
     * Scoped to the host activity through requireActivity(), so other fragments of that activity
     * get this same instance and its LiveData.
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }
    /**
     * Cached from the last motion detect read and sent back unchanged with each setMotionDetect.
     * It stays 0 if the user taps before that read arrives.
     */
    private var sensitivity = 0
    /**
     * True when the motion detect channel reads 1 or after the link is switched on. It decides
     * whether setSoundSource must first enable the link, and whether a motion detect success shows
     * a message.
     */
    private var isLinkAlarm = false

    override fun getViewBind(): SettingDeviceSoundSourceBinding {
        return SettingDeviceSoundSourceBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.getDeviceAlarmSrcData.observe(this) { it ->
            hindLoading()
            // The third row is hidden in onViewBing and is shown only when the device reports num
            // equal to 3.
            if (it.num == 3) {
                binding.rlSoundSourceThree.visibility = View.VISIBLE
            }
            setSelectImageView(it.selectIndex)
        }

        viewMode.getMotionDetectLiveData.observe(this){
            hindLoading()
            // Any channel other than 1 counts as link off. The highlight is then forced to the off
            // row, overriding a selectIndex applied earlier by the alarm source observer.
            isLinkAlarm =  it.channel == 1
            sensitivity =  it.sensitivity
            if (it.channel != 1){
                setSelectImageView(0)
            }
        }

        viewMode.setDeviceAlarmSrcData.observe(this) {
            hindLoading()
            if (it.state == 0) {
                showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
            }
        }

        viewMode.setMotionDetectLiveData.observe(this){
            hindLoading()
            // The message appears only when the link was turned off. When a source tap turns it
            // on, the following setSoundSource request reports success through
            // setDeviceAlarmSrcData, so that tap shows the message once.
            if (it.result == 0 && !isLinkAlarm){
                showSuccessMsg(getString(com.miterel.aisee.res.R.string.setting_success))
            }
        }
    }

    override fun onViewBing() {
        binding.rlSoundSourceThree.visibility = View.GONE
        // The off row only switches the link off; it sends no setSoundSource request.
        binding.rlSoundSourceClose.setOnClickListener {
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

    override fun isRegisterEvent(): Boolean {
        return true
    }

    /**
     * Also receives this fragment's own posts, redrawing the row the click path already set. The
     * event.state value uses the same 0 to 3 indices as setSelectImageView.
     */
    @Subscribe
    fun onSoudSourceChange(event: Event.SoudSourceChange) {
        setSelectImageView(event.state)
    }

    /**
     * The order matters: setLinkAlarm resets the highlight to row 0, and the final
     * setSelectImageView restores the chosen row. Example: tapping row 2 on a regular device with
     * the link off calls setMotionDetect(3, sensitivity), highlights 0, then calls
     * setSoundSource(2) and highlights 2.
     */
    private fun setSoundSource(selectIndex: Int) {
        if (!isLinkAlarm){
            setLinkAlarm(true)
        }

        viewMode.setSoundSource(selectIndex)
        setSelectImageView(selectIndex)
    }

    private fun setLinkAlarm(isCheck: Boolean) {
        showLoading()
        // The flag is set before the request, so the setMotionDetectLiveData observer sees the new
        // value when the reply arrives. The loading shown above is dismissed by whichever observer
        // fires next.
        this.isLinkAlarm = isCheck
        val isLowPowerDevice = DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)
        // Low-power and regular devices use different motion detect modes for on/off
        if (isLowPowerDevice) {
            // Mode 2 means off for both device kinds. Mode 1 turns the link on for low-power
            // devices, and mode 3 turns it on for the rest.
            viewMode.setMotionDetect(if (isLinkAlarm) 1 else 2, sensitivity)
        } else {
            viewMode.setMotionDetect(if (isLinkAlarm) 3 else 2, sensitivity)
        }
        setSelectImageView(0);
    }

    private fun setSelectImageView(selectIndex: Int) {
        // Indices outside 0 to 3 match no branch and leave icons and colors unchanged. Otherwise
        // exactly one row gets the selected icon and color_1bc7cf, and the other three get the
        // unselected icon and color_333333.
        when (selectIndex) {
            0 -> {
                binding.ivSoundSourceClose.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_select)
                binding.ivSoundSourceOne.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceTwo.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceThree.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.tvSoundSourceClose.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_1bc7cf))
                binding.tvSoundSourceOne.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
                binding.tvSoundSourceTwo.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
                binding.tvSoundSourceThree.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
            }
            1 -> {
                binding.ivSoundSourceClose.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceOne.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_select)
                binding.ivSoundSourceTwo.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceThree.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.tvSoundSourceClose.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
                binding.tvSoundSourceOne.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_1bc7cf))
                binding.tvSoundSourceTwo.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
                binding.tvSoundSourceThree.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
            }
            2 -> {
                binding.ivSoundSourceClose.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceOne.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceTwo.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_select)
                binding.ivSoundSourceThree.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.tvSoundSourceClose.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
                binding.tvSoundSourceOne.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
                binding.tvSoundSourceTwo.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_1bc7cf))
                binding.tvSoundSourceThree.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
            }
            3 -> {
                binding.ivSoundSourceClose.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceOne.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceTwo.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_no_select)
                binding.ivSoundSourceThree.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_select)
                binding.tvSoundSourceClose.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
                binding.tvSoundSourceOne.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
                binding.tvSoundSourceTwo.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_333333))
                binding.tvSoundSourceThree.setTextColor(resources.getColor(com.miterel.aisee.res.R.color.color_1bc7cf))
            }
        } }
}
