/*
 * Shows the street high-light setting, which has three exclusive modes and a brightness percent,
 * and sends changes through the activity-scoped view model. The current value is requested on
 * start. The observer ticks the checkbox for the mode, hides the slider and detail text in mode 0,
 * and fills the labels. Tapping a mode row or releasing the slider sends a set that keeps the
 * other half of the current value. When the set completes, the loading state is hidden and the
 * value is fetched again, so the observer redraws the view.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingHighLightSettingFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceStreetHighLightSettingFragment: BaseFragment<SettingHighLightSettingFragmentBinding>() {

    private  val viewMode by lazy {
        ViewModelProvider(requireActivity())[SettingViewMode::class.java]
    }

    override fun getViewBind(): SettingHighLightSettingFragmentBinding {
        return SettingHighLightSettingFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        // The fetch is requested before the observer is attached; the observer fills the view once
        // the value arrives.
        viewMode.getStreetHighLight()
        viewMode.getStreetHighLightLiveData.observe(this){
            // mode: 0 = never on, 1 = on when someone passes, other = always on
            when(it.mode){
                0 ->{
                    binding.cbNotOpen.isChecked=true
                    binding.cbSomeOnPass.isChecked=false
                    binding.cbAlwayOpen.isChecked=false
                    binding.clScrlloLightLayout.visibility=View.GONE
                    binding.tvDetailNowLight.visibility=View.GONE
                }
                1 ->{
                    binding.cbNotOpen.isChecked=false
                    binding.cbSomeOnPass.isChecked=true
                    binding.cbAlwayOpen.isChecked=false
                    binding.clScrlloLightLayout.visibility=View.VISIBLE
                    binding.tvDetailNowLight.visibility=View.VISIBLE
                }
                else->{
                    binding.cbNotOpen.isChecked=false
                    binding.cbSomeOnPass.isChecked=false
                    binding.cbAlwayOpen.isChecked=true
                    binding.clScrlloLightLayout.visibility=View.VISIBLE
                    binding.tvDetailNowLight.visibility=View.VISIBLE
                }
            }
            // brightnessPer is truncated by toInt, so 37.8 shows as "37%" and sets progress to 37.
            binding.tvLight.text="${it.brightnessPer.toInt()}%"
            binding.skLight.progress=it.brightnessPer.toInt()
            binding.tvDetailNowLight.text = HtmlCompat.fromHtml(String.format(getString(R.string.street_light_will_open_in_time),
                String.format(getString(R.string.now_how_light_linear),"${it.brightnessPer.toInt()}%")) ,HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // Unlike the low-light screen, no success message is shown here; the fetch alone refreshes
        // the view.
        viewMode.setStreetHighLightLiveData.observe(this){
            hindLoading()
            viewMode.getStreetHighLight()
        }
    }

    override fun onViewBing() {
        binding.skLight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.tvLight.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Nothing is sent, and no loading state is shown, until a first value has arrived.
                // The current mode is kept and only the brightness changes.
                viewMode.getStreetHighLightLiveData.value?.let {
                    viewMode.setStreetHighLight(it.mode,seekBar?.progress?:0)
                    showLoading()
                }
            }
        })

        // Each row sends its own mode code, 0, 1 or 2, with the current brightness unchanged. The
        // observer treats any code other than 0 and 1, including 2, as always on.
        binding.clNotOpenLayout.setOnClickListener {
            viewMode.getStreetHighLightLiveData.value?.let {
                viewMode.setStreetHighLight(0,it.brightnessPer.toInt() )
                showLoading() }
        }
        binding.clSomeOnePassLayout.setOnClickListener {
            viewMode.getStreetHighLightLiveData.value?.let {
                viewMode.setStreetHighLight(1,it.brightnessPer.toInt() )
                showLoading() }
        }
        binding.clAlwayOpenLayout.setOnClickListener {
            viewMode.getStreetHighLightLiveData.value?.let {
                viewMode.setStreetHighLight(2,it.brightnessPer.toInt() )
                showLoading() }
        }
    }


}
