/*
 * Shows the street low-light brightness as a seek bar with a percent label, and sends a new value
 * to the shared view model when the user lets go of the bar. A request is sent in
 * onStopTrackingTouch and a loading state is shown. When the view model reports that the set
 * finished, this code hides the loading state, shows a success message and reads the value back.
 * The get observer then redraws the bar, the label and the detail text.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.widget.SeekBar
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingStreetDefaultLightSettingFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceStreetDefaultLightSettingFragment: BaseFragment<SettingStreetDefaultLightSettingFragmentBinding>() {

    /**
     * Scoped to the activity, so this fragment shares one SettingViewMode instance and its live
     * data with other fragments of that activity.
     */
    private  val viewMode by lazy {
        ViewModelProvider(requireActivity())[SettingViewMode::class.java]
    }

    override fun getViewBind(): SettingStreetDefaultLightSettingFragmentBinding {
        return SettingStreetDefaultLightSettingFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.getStreetLowLightLiveData.observe(this){
            binding.skLight.progress=it
            binding.tvLight.text="$it%"
            // The percent text goes into now_how_light_linear, that result goes into
            // street_light_will_open_in_time, and the whole text is prefixed with "*" and parsed
            // as HTML. For example, 40 puts "40%" inside the inner text.
            binding.tvDetailNowLight.text = HtmlCompat.fromHtml("*${String.format(getString(R.string.street_light_will_open_in_time),
                String.format(getString(R.string.now_how_light_linear),"$it%"))}" ,HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        viewMode.setStreetLowLightLiveData.observe(this){
            hindLoading()
            showSuccessMsg(getString(R.string.setting_success))
            // The stored value is read back after the set, so the observer above redraws the view
            // from what the device reports.
            viewMode.getStreetLowLight()
        }
    }

    override fun onViewBing() {
        binding.skLight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only the label follows the drag; nothing is sent until the touch ends.
                binding.tvLight.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A null seek bar sends 0.
                viewMode.setStreetLowLight(seekBar?.progress ?:0)
                showLoading()
            }
        })
    }


}
