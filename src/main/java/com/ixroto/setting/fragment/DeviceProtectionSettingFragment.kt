/*
 * Shows a protection schedule as seven parallel lists next to a column of hour labels, and opens a
 * detail screen when an entry is tapped. State lives in a SettingViewMode scoped to the hosting
 * activity, so the list and index written on a tap are visible to other fragments of that
 * activity. The observer is registered in onDate, then onViewBing builds the lists and requests
 * data with a loading indicator. Each emitted result hides the indicator and gives item i of
 * protectionList to the i-th adapter. Showing the fragment again after it was hidden repeats the
 * request.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.setting.databinding.SettingDeviceProtectionFragmentBinding
import com.dayunlinks.miterel.adapter.ProtectionRuleContentAdapter
import com.dayunlinks.miterel.adapter.Rule
import com.ixroto.base.BaseFragment
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.adapter.ProtectionContentAdapter
import com.ixroto.setting.viewmode.SettingViewMode

class DeviceProtectionSettingFragment : BaseFragment<SettingDeviceProtectionFragmentBinding>() {

    /**
     * Scoped to requireActivity(), so every fragment in the same activity gets this same instance
     * and the state it holds.
     */
    private val viewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }

    /**
     * Adapter n is bound to protectionContentN, filled from protectionList[n-1] and reports
     * selectDetailIndex n-1 on click.
     */
    private val adapter1 by lazy { ProtectionContentAdapter() }
    private val adapter2 by lazy { ProtectionContentAdapter() }
    private val adapter3 by lazy { ProtectionContentAdapter() }
    private val adapter4 by lazy { ProtectionContentAdapter() }
    private val adapter5 by lazy { ProtectionContentAdapter() }
    private val adapter6 by lazy { ProtectionContentAdapter() }
    private val adapter7 by lazy { ProtectionContentAdapter() }
    private val adapterRule by lazy { ProtectionRuleContentAdapter() }

    override fun getViewBind(): SettingDeviceProtectionFragmentBinding {
        return SettingDeviceProtectionFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        // The observer is registered here, before onViewBing issues the first request in
        // getProtection.
        bindProtectionLiveData()
    }

    override fun onViewBing() {
        bindWeekViewUI()
        getProtection()
    }

    private fun getProtection() {
        showLoading()
        // The result comes back through getProtectionLiveData, whose observer in
        // bindProtectionLiveData is the only place the loading indicator is hidden.
        viewMode.getProtection()
    }

    // Hour labels 00:00 to 24:00; every sixth hour is marked as a header.
    private fun createRule(): List<Rule> {
        val list = ArrayList<Rule>()
        // The range 0 until 25 gives 25 labels, so both 00:00 and 24:00 appear. For example, i = 7
        // pads to "07:00", while i = 12 gives "12:00".
        for (i in 0 until 25) {
            if (i < 10) {
                list.add(Rule(false, "0$i:00"))
            } else {
                list.add(Rule(false, "$i:00"))
            }
            if (i == 0 || i == 6 || i == 12 || i == 18 || i == 24) {
                // This sets the flag only on the label just added, so exactly five of the 25
                // entries are flagged.
                list.last().heard = true
            }
        }
        return list
    }

    private fun bindWeekViewUI() {
        binding.protectionRule.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapterRule
        }
        adapterRule.addData(createRule())

        binding.protectionContent1.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter1

            // The tapped list and its column index are written to the shared view model before the
            // detail fragment is shown, so they are already set when it appears. The cast throws
            // if the host activity is not a DeviceSettingActivity.
            adapter1.setClickListListener { protectionList ->
                this.viewMode.selectProtectionList = protectionList
                this.viewMode.selectDetailIndex = 0
                (requireActivity() as DeviceSettingActivity).showDeviceProtectionSettingDetailFragment()
            }
        }

        binding.protectionContent2.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter2

            adapter2.setClickListListener { protectionList ->
                this.viewMode.selectProtectionList = protectionList
                this.viewMode.selectDetailIndex = 1
                (requireActivity() as DeviceSettingActivity).showDeviceProtectionSettingDetailFragment()
            }
        }

        binding.protectionContent3.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter3

            adapter3.setClickListListener { protectionList ->
                this.viewMode.selectProtectionList = protectionList
                this.viewMode.selectDetailIndex = 2
                (requireActivity() as DeviceSettingActivity).showDeviceProtectionSettingDetailFragment()
            }
        }

        binding.protectionContent4.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter4
            adapter4.setClickListListener { protectionList ->
                this.viewMode.selectProtectionList = protectionList
                this.viewMode.selectDetailIndex = 3
                (requireActivity() as DeviceSettingActivity).showDeviceProtectionSettingDetailFragment()
            }
        }

        binding.protectionContent5.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter5
            adapter5.setClickListListener { protectionList ->
                this.viewMode.selectProtectionList = protectionList
                this.viewMode.selectDetailIndex = 4
                (requireActivity() as DeviceSettingActivity).showDeviceProtectionSettingDetailFragment()
            }
        }

        binding.protectionContent6.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter6
            adapter6.setClickListListener { protectionList ->
                this.viewMode.selectProtectionList = protectionList
                this.viewMode.selectDetailIndex = 5
                (requireActivity() as DeviceSettingActivity).showDeviceProtectionSettingDetailFragment()
            }
        }

        binding.protectionContent7.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter7
            adapter7.setClickListListener { protectionList ->
                this.viewMode.selectProtectionList = protectionList
                this.viewMode.selectDetailIndex = 6
                (requireActivity() as DeviceSettingActivity).showDeviceProtectionSettingDetailFragment()
            }
        }
    }

    private fun bindProtectionLiveData() {
        // The observer is tied to the fragment's own lifecycle, not its view. It reads indexes 0
        // to 6 directly, so a result with fewer than seven lists throws IndexOutOfBoundsException.
        viewMode.getProtectionLiveData.observe(this) {
            hindLoading()
            adapter1.addData(it.protectionList[0])
            adapter2.addData(it.protectionList[1])
            adapter3.addData(it.protectionList[2])
            adapter4.addData(it.protectionList[3])
            adapter5.addData(it.protectionList[4])
            adapter6.addData(it.protectionList[5])
            adapter7.addData(it.protectionList[6])

        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This runs when a fragment transaction shows the fragment again, for example after the
        // detail screen is closed. The schedule is then reloaded with the loading indicator, and
        // the observer passes the new lists to the adapters.
        if (!hidden) {
            getProtection()
        }
    }
}
