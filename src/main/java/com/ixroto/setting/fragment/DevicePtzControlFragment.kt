/*
 * Shows left-right and up-down mirror switches for the device in the activity's SettingViewMode.
 * Each switch loads its saved state from DeviceInfoSp by device id and saves it back when toggled.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.setting.databinding.SettingDevicePtzControlFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.setting.viewmode.SettingViewMode

class DevicePtzControlFragment : BaseFragment<SettingDevicePtzControlFragmentBinding>() {


    /**
     * Scoped to the activity, so fragments of the same activity share this instance and its
     * deviceInfo.
     */
    private val viewMode: SettingViewMode by lazy { ViewModelProvider(requireActivity()).get(SettingViewMode::class.java) }



    override fun getViewBind(): SettingDevicePtzControlFragmentBinding {
        return SettingDevicePtzControlFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {

    }

    override fun onViewBing() {
        // Magic cameras get only the left-right switch, because the up-down item is hidden.
        if (DeviceUtil.isMagicCamera(viewMode.deviceInfo.devType)){
            binding.mivUpDownMirror.visibility = View.GONE
            binding.mivLeftRightMirror.showLine(false)
        }

        // The saved state is applied before the listener is attached, so this initial assignment
        // is not written back.
        binding.mivLeftRightMirror.switchChecked(DeviceInfoSp.getPtzLeftRightMirror(viewMode.deviceInfo.did))
        binding.mivLeftRightMirror.setOnCheckedChangeListener { _, isChecked ->
            DeviceInfoSp.setPtzLeftRightMirror(viewMode.deviceInfo.did,isChecked)
        }

        binding.mivUpDownMirror.switchChecked(DeviceInfoSp.getPtzUpDownMirror(viewMode.deviceInfo.did))
        binding.mivUpDownMirror.setOnCheckedChangeListener { _, isChecked ->
            DeviceInfoSp.setPtzUpDownMirror(viewMode.deviceInfo.did,isChecked)
        }

    }

}
