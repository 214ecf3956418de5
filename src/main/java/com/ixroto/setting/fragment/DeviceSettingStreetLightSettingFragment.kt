/*
 * Shows a summary of the street-light brightness settings and opens their editors. onDate starts
 * the low-light and high-light reads on the activity-scoped SettingViewMode and observes their
 * LiveData to fill two text rows. onViewBing wires three rows to screens that
 * DeviceSettingActivity switches to.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingStreetLightSettingFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceSettingStreetLightSettingFragment: BaseFragment<SettingStreetLightSettingFragmentBinding>() {

    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner)
            .get(SettingViewMode::class.java)
    }

    override fun getViewBind(): SettingStreetLightSettingFragmentBinding = SettingStreetLightSettingFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {

        // The low-light value gets a percent sign before it is formatted into light_linear, so 30
        // shows as "30%".
        viewMode.getStreetLowLight()
        viewMode.getStreetLowLightLiveData.observe(this) {
            binding.tvLightLinear.text =
                String.format(getString(R.string.light_linear), "$it%")
        }
        viewMode.getStreetHighLight()
        viewMode.getStreetHighLightLiveData.observe(this) {
            binding.tvHighLightLinear.text =
                when(it.mode) {
                    0 -> getString(R.string.not_open)
                    1 -> String.format(getString(R.string.some_one_pass_through), "${it.brightnessPer.toInt()}%")
                    else -> String.format(getString(R.string.alway_light), "${it.brightnessPer.toInt()}%")
                }
        }
    }

    override fun onViewBing() {

        // Each row asks the host activity to show its editor. The cast throws ClassCastException
        // if this fragment is hosted by any other activity.
        binding.clSettingTimeLightLayout.setOnClickListener {
            (requireActivity() as DeviceSettingActivity).showStreetLightProtectionFragment()
        }

        binding.clHighLightModeLayout.setOnClickListener {
            (requireActivity() as DeviceSettingActivity).showStreetHighLightSettingFragment()
        }

        binding.clLowLightLayout.setOnClickListener {
            (requireActivity() as DeviceSettingActivity).showStreetDefaultLightSettingFragment()
        }
    }


}
