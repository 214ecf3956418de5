package com.ixroto.setting.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.ixroto.base.BaseFragment
import com.ixroto.setting.viewmode.SettingViewMode
import com.miterel.aisee.setting.databinding.SettingDeviceWifiSettingFragmentBinding

/** The Wi-Fi networks the camera sees, asked from the camera when the page opens. */
class DeviceWifiSettingFragment : BaseFragment<SettingDeviceWifiSettingFragmentBinding>() {

    private val viewMode by lazy { ViewModelProvider(requireActivity())[SettingViewMode::class.java] }

    override fun getViewBind() = SettingDeviceWifiSettingFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {}

    override fun onViewBing() {
        viewMode.getWifiApList()
    }
}
