/*
 * Shows a street light protection schedule as an hour ruler above seven lists, each list filled
 * from one entry of the protection data. onDate shows the loading indicator, asks the
 * activity-scoped SettingViewMode to fetch, and observes its LiveData, handing protectionList
 * entries 0 to 6 to adapter_1 through adapter_7. Tapping a list stores that list and its position
 * in the view model, then asks DeviceSettingActivity to show the detail screen. Each time the
 * fragment is unhidden it fetches again, and the result comes back through the same observer.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.setting.databinding.SettingStreetLightProtectionFragmentBinding
import com.dayunlinks.miterel.adapter.ProtectionRuleContentAdapter
import com.dayunlinks.miterel.adapter.Rule
import com.ixroto.base.BaseFragment
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.adapter.ProtectionContentAdapter
import com.ixroto.setting.viewmode.SettingViewMode
import ppcs.sdk.cmd.Protection

class DeviceStreetLightProtectionFragment :
    BaseFragment<SettingStreetLightProtectionFragmentBinding>() {

    /**
     * Obtained from requireActivity(), so it is shared with every fragment of the host activity,
     * and selectProtectionList and selectDetailIndex written here outlive this fragment; the first
     * access must come after the fragment is attached.
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewMode::class.java)
    }

    /**
     * Backs the hour ruler; its rows come only from createRule().
     */
    private val adapterRule: ProtectionRuleContentAdapter by lazy {
        ProtectionRuleContentAdapter()
    }
    /**
     * adapter_1 to adapter_7 each drive one RecyclerView, and adapter_N always receives
     * protectionList[N-1] and reports index N-1 on click.
     */
    private val adapter_1: ProtectionContentAdapter by lazy {
        ProtectionContentAdapter()
    }
    private val adapter_2: ProtectionContentAdapter by lazy {
        ProtectionContentAdapter()
    }
    private val adapter_3: ProtectionContentAdapter by lazy {
        ProtectionContentAdapter()
    }
    private val adapter_4: ProtectionContentAdapter by lazy {
        ProtectionContentAdapter()
    }
    private val adapter_5: ProtectionContentAdapter by lazy {
        ProtectionContentAdapter()
    }
    private val adapter_6: ProtectionContentAdapter by lazy {
        ProtectionContentAdapter()
    }
    private val adapter_7: ProtectionContentAdapter by lazy {
        ProtectionContentAdapter()
    }

    override fun getViewBind(): SettingStreetLightProtectionFragmentBinding {
        return SettingStreetLightProtectionFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Starts the first fetch and registers the only observer; hindLoading runs on each emission,
     * which closes the indicator opened here or in onHiddenChanged.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        showLoading()
        viewMode.getStreetProtection()
        // The observer is registered after the fetch call, and LiveData still delivers a value set
        // before registration once the lifecycle is active.
        viewMode.getStreetProtectionLiveData.observe(this) {
            hindLoading()
            // protectionList needs at least seven entries, because indices 0 to 6 are read without
            // a size check and a shorter list throws IndexOutOfBoundsException.
            adapter_1.addData(it.protectionList[0])
            adapter_2.addData(it.protectionList[1])
            adapter_3.addData(it.protectionList[2])
            adapter_4.addData(it.protectionList[3])
            adapter_5.addData(it.protectionList[4])
            adapter_6.addData(it.protectionList[5])
            adapter_7.addData(it.protectionList[6])
        }
    }

    override fun onViewBing() {
        binding.protectionRule.layoutManager = LinearLayoutManager(requireContext())
        binding.protectionRule.adapter = adapterRule
        // Ruler rows are static, so they are added once here and not in the observer.
        adapterRule.addData(createRule())

        binding.protectionContent1.layoutManager = LinearLayoutManager(requireContext())
        binding.protectionContent1.adapter = adapter_1
        // Callbacks set the selection in the view model before navigating, so whatever the next
        // screen reads is already in place; the cast throws if the fragment is hosted by any other
        // activity.
        adapter_1.setClickListListener(object : ProtectionContentAdapter.ClickListListener {
            override fun onClickList(protectionList: List<Protection>) {
                viewMode.selectProtectionList = protectionList
                // The index tells which of the seven lists was chosen; adapter_1 reports 0, and
                // adapter_7 reports 6 below.
                viewMode.selectDetailIndex = 0
                (requireActivity() as DeviceSettingActivity).showStreetLightProtectionDetailFragment()
            }
        })

        binding.protectionContent2.layoutManager = LinearLayoutManager(requireContext())
        binding.protectionContent2.adapter = adapter_2
        adapter_2.setClickListListener(object : ProtectionContentAdapter.ClickListListener {
            override fun onClickList(protectionList: List<Protection>) {
                viewMode.selectProtectionList = protectionList
                viewMode.selectDetailIndex = 1
                (requireActivity() as DeviceSettingActivity).showStreetLightProtectionDetailFragment()
            }
        })

        binding.protectionContent3.layoutManager = LinearLayoutManager(requireContext())
        binding.protectionContent3.adapter = adapter_3
        adapter_3.setClickListListener(object : ProtectionContentAdapter.ClickListListener {
            override fun onClickList(protectionList: List<Protection>) {
                viewMode.selectProtectionList = protectionList
                viewMode.selectDetailIndex = 2
                (requireActivity() as DeviceSettingActivity).showStreetLightProtectionDetailFragment()
            }
        })

        binding.protectionContent4.layoutManager = LinearLayoutManager(requireContext())
        binding.protectionContent4.adapter = adapter_4
        adapter_4.setClickListListener(object : ProtectionContentAdapter.ClickListListener {
            override fun onClickList(protectionList: List<Protection>) {
                viewMode.selectProtectionList = protectionList
                viewMode.selectDetailIndex = 3
                (requireActivity() as DeviceSettingActivity).showStreetLightProtectionDetailFragment()
            }
        })

        binding.protectionContent5.layoutManager = LinearLayoutManager(requireContext())
        binding.protectionContent5.adapter = adapter_5
        adapter_5.setClickListListener(object : ProtectionContentAdapter.ClickListListener {
            override fun onClickList(protectionList: List<Protection>) {
                viewMode.selectProtectionList = protectionList
                viewMode.selectDetailIndex = 4
                (requireActivity() as DeviceSettingActivity).showStreetLightProtectionDetailFragment()
            }
        })

        binding.protectionContent6.layoutManager = LinearLayoutManager(requireContext())
        binding.protectionContent6.adapter = adapter_6
        adapter_6.setClickListListener(object : ProtectionContentAdapter.ClickListListener {
            override fun onClickList(protectionList: List<Protection>) {
                viewMode.selectProtectionList = protectionList
                viewMode.selectDetailIndex = 5
                (requireActivity() as DeviceSettingActivity).showStreetLightProtectionDetailFragment()
            }
        })

        binding.protectionContent7.layoutManager = LinearLayoutManager(requireContext())
        binding.protectionContent7.adapter = adapter_7
        adapter_7.setClickListListener(object : ProtectionContentAdapter.ClickListListener {
            override fun onClickList(protectionList: List<Protection>) {
                viewMode.selectProtectionList = protectionList
                viewMode.selectDetailIndex = 6
                (requireActivity() as DeviceSettingActivity).showStreetLightProtectionDetailFragment()
            }
        })
    }

    // Hour labels 00:00 to 24:00; every sixth hour is marked as a header.
    private fun createRule(): List<Rule> {
        val list = ArrayList<Rule>()
        // The range 0..24 is inclusive, so it yields 25 labels and both 00:00 and 24:00 appear.
        for (i in 0..24) {
            // Hours below ten are padded to two digits, for example i = 7 gives "07:00" while i =
            // 18 gives "18:00".
            val rule = if (i < 10) {
                Rule(false, "0${i}:00")
            } else {
                Rule(false, "${i}:00")
            }

            // The flag is set after construction, so the five labels 00:00, 06:00, 12:00, 18:00
            // and 24:00 are marked true and the other 20 keep false.
            if (i == 0 || i == 6 || i == 12 || i == 18 || i == 24) rule.heard = true

            list.add(rule)
        }

        return list
    }

    /**
     * The fetch repeats only on becoming visible, not on being hidden, and its result arrives
     * through the observer registered in onDate.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showLoading()
            viewMode.getStreetProtection()
        }
    }
}
