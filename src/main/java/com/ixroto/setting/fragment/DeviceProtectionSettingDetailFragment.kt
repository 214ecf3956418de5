/*
 * Edits one day of the protection schedule held in the shared SettingViewMode.
 * selectProtectionList is that day's hours, and the week from getProtectionLiveData is what the
 * right button sends. selectList is handed to the schedule view and read by mark as the selected
 * hour indexes. Open and close write 15 or 0 into those entries of the view model's list, and then
 * repaint the selected hours in the schedule view.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.ixroto.base.BaseFragment
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.viewmode.SettingViewMode
import com.miterel.aisee.setting.databinding.SettingStreetProtectionDetailFragmentBinding
import ppcs.sdk.cmd.Protection

/**
 * One day of the alarm protection schedule: the hours are opened or closed on the day column and
 * saved with the right button.
 */
class DeviceProtectionSettingDetailFragment : BaseFragment<SettingStreetProtectionDetailFragmentBinding>() {

    private val viewMode by lazy { ViewModelProvider(requireActivity())[SettingViewMode::class.java] }
    /**
     * Hour indexes, 0 based, used as positions in selectProtectionList.
     */
    private val selectList = ArrayList<Int>()
    /**
     * The day's values in hour order, given to the schedule view to draw which hours are on.
     */
    private val enableTimeList = ArrayList<Int>()

    override fun getViewBind() = SettingStreetProtectionDetailFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {}

    override fun onViewBing() {
        buildDay()
        // 15 marks an hour on and 0 marks it off; for example, selected hours 8 and 9 are both set
        // to 15 by open.
        binding.open.setOnClickListener { mark(15) }
        binding.close.setOnClickListener { mark(0) }
        (requireActivity() as DeviceSettingActivity).setRightOnClickListener {
            // Nothing is sent, and no loading is shown, while no schedule has been loaded.
            viewMode.getProtectionLiveData.value?.protectionList?.let { week ->
                showLoading()
                viewMode.setProtection(week)
            }
        }
    }

    private fun mark(value: Int) {
        selectList.forEach { viewMode.selectProtectionList?.get(it)?.value = value }
        if (value == 0) binding.rightSchedule.disableSelectedHours() else binding.rightSchedule.enableSelectedHours(value)
    }

    private fun buildDay() {
        // The same list instances are cleared and passed again, so each time the day is built the
        // selection starts empty.
        selectList.clear()
        enableTimeList.clear()
        viewMode.selectProtectionList?.forEach { p: Protection -> enableTimeList.add(p.value) }
        binding.rightSchedule.setSelList(selectList)
        binding.rightSchedule.setHoursOfDayEnableList(enableTimeList)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hide and show does not recreate the view, so the day is rebuilt here whenever the page
        // becomes visible again.
        if (!hidden) buildDay()
    }
}
