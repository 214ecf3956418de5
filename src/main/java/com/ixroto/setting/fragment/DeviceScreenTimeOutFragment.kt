package com.ixroto.setting.fragment

import android.os.Bundle
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import com.ixroto.base.BaseFragment
import com.ixroto.setting.viewmode.SettingViewMode
import com.miterel.aisee.setting.databinding.SettingDeviceScreenTimeOutFragmentBinding

/** After how many seconds the camera's screen goes dark, as the camera reports it; a choice is sent at once. */
class DeviceScreenTimeOutFragment : BaseFragment<SettingDeviceScreenTimeOutFragmentBinding>() {

    private val viewMode by lazy { ViewModelProvider(requireActivity())[SettingViewMode::class.java] }
    private val times = intArrayOf(15, 30, 60, 120, 300)

    override fun getViewBind() = SettingDeviceScreenTimeOutFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        // the camera's value is checked without sending it back
        viewMode.getScreenTimeOutLiveData.observe(this) {
            binding.rgTimeOut.setOnCheckedChangeListener(null)
            binding.rgTimeOut.check(it)
            binding.rgTimeOut.setOnCheckedChangeListener(listener)
        }
    }

    private val listener = android.widget.RadioGroup.OnCheckedChangeListener { _, id -> if (id > 0) viewMode.setLcdTimeOut(id) }

    override fun onViewBing() {
        times.forEach { s ->
            binding.rgTimeOut.addView(RadioButton(requireContext()).apply {
                id = s
                text = "${s}s"
            })
        }
        binding.rgTimeOut.setOnCheckedChangeListener(listener)
        viewMode.getLcdTimeOut()
    }

    /** Every choice is sent when made, so nothing waits to be saved when going back. */
    fun checkDataIsChange(): Boolean = false
}
