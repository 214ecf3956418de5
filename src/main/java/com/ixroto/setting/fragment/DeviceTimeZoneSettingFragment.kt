/*
 * Asks the device for its time zone on open and checks the matching row of DeviceTimeZoneAdapter.
 * A tapped row sends that row's offset, its GMT text and the offset in minutes. The answer to the
 * set shows success or failure and then asks for the time zone again, so the checked row follows
 * what the device reports. A row's position is the same index in the list, in TIME_ZOOM_DATA and
 * in the time_zone array.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixroto.base.BaseFragment
import com.ixroto.setting.adapter.DeviceTimeZoneAdapter
import com.ixroto.setting.viewmode.SettingViewMode
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.databinding.SettingDeviceTimeZoneSettingFragmentBinding

/** The camera's time zone: the GMT offsets of the time_zone array, the device's one checked. */
class DeviceTimeZoneSettingFragment : BaseFragment<SettingDeviceTimeZoneSettingFragmentBinding>() {

    private val viewMode by lazy { ViewModelProvider(requireActivity())[SettingViewMode::class.java] }
    private val adapter by lazy { DeviceTimeZoneAdapter(requireContext()) }

    override fun getViewBind() = SettingDeviceTimeZoneSettingFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.getTimeZoneLiveData.observe(this) {
            hindLoading()
            // indexOf gives -1 for an offset that is not in the table.
            adapter.setSelectIndex(TIME_ZOOM_DATA.indexOf(it.timeZone))
        }
        viewMode.setTimeZoneLiveData.observe(this) {
            hindLoading()
            // 0 means success; any other code shows the failure message.
            if (it == 0) showSuccessMsg(getString(RES_R.string.setting_success)) else showErrorMsg(getString(RES_R.string.setting_fail))
            viewMode.getDeviceTimeZone()
        }
    }

    override fun onViewBing() {
        binding.rvTimeZone.layoutManager = LinearLayoutManager(requireContext())
        binding.rvTimeZone.adapter = adapter
        adapter.setOnClickItem(object : DeviceTimeZoneAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                showLoading()
                // The row position picks both the label and the offset: position 0 is -12, 12 is 0
                // and 24 is +12.
                val gmt = resources.getStringArray(RES_R.array.time_zone)[position]
                // The third argument is the offset in minutes, so position 20 sends 8 hours and
                // 480 minutes.
                viewMode.sendDeviceTimeZone(TIME_ZOOM_DATA[position], gmt, TIME_ZOOM_DATA[position] * 60, 0)
            }
        })
        showLoading()
        viewMode.getDeviceTimeZone()
    }

    /**
     * IntArray(25) { it - 12 } runs from -12 at index 0 to 12 at index 24.
     */
    companion object {
        /** The offsets from GMT in hours, in the order of the time_zone array. */
        val TIME_ZOOM_DATA = IntArray(25) { it - 12 }
    }
}
