package com.ixroto.setting.fragment

import android.os.Bundle
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import com.ixroto.base.BaseFragment
import com.ixroto.setting.viewmode.SettingViewMode
import com.miterel.aisee.setting.databinding.SettingDeviceScreenTimeOutFragmentBinding

/** After how many seconds the camera's screen goes dark; a choice is sent at once. */
class DeviceScreenTimeOutFragment : BaseFragment<SettingDeviceScreenTimeOutFragmentBinding>() {

    private val viewMode by lazy { ViewModelProvider(requireActivity())[SettingViewMode::class.java] }
    private val times = intArrayOf(15, 30, 60, 120, 300)

    override fun getViewBind() = SettingDeviceScreenTimeOutFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {}

    override fun onViewBing() {
        times.forEach { s ->
            binding.rgTimeOut.addView(RadioButton(requireContext()).apply {
                id = s
                text = "${s}s"
            })
        }
        binding.rgTimeOut.setOnCheckedChangeListener { _, id -> if (id > 0) viewMode.setLcdTimeOut(id) }
        viewMode.getLcdTimeOut()
    }

    /** Every choice is sent when made, so nothing waits to be saved when going back. */
    fun checkDataIsChange(): Boolean = false
}
