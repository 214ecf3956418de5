/*
 * Shows the device's scheduled feeding plans in a list and lets the user toggle, open or add them.
 * Plans are fetched through the shared activity-scoped SettingViewMode and kept sorted by hour,
 * then minute. Toggling a plan flips its enable flag, remembers the node and sends the whole list
 * to be saved, and a failed save flips it back. Opening or adding a plan shows another fragment
 * and posts the current list, plus the chosen node, to the view model. The fragment refetches when
 * shown again unless an edited list arrived while it was hidden.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingRegularFeedingSetFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.event.Event
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.adapter.RegularFeedingAdapter
import com.ixroto.setting.viewmode.SettingViewMode
import ppcs.sdk.cmd.CMD

class RegularFeedingSetFragment : BaseFragment<SettingRegularFeedingSetFragmentBinding>() {

    private val adapter by lazy { RegularFeedingAdapter() }
    private val viewMode by lazy { ViewModelProvider(requireActivity()).get(SettingViewMode::class.java) }
    /**
     * True when the next show should refetch from the device; cleared once an edited plan list is
     * received.
     */
    private var freshData = true

    /**
     * The node last toggled, kept so a failed save can undo its change.
     */
    private var mPlanNode = CMD.FeedPetPlanNode()
    override fun getViewBind(): SettingRegularFeedingSetFragmentBinding {
        return SettingRegularFeedingSetFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.setFeedPetPlan.observe(this, {
            // Results that arrive while this fragment is hidden are ignored, so the switches are
            // not reverted at that time.
            if (isHidden) return@observe
            hindLoading()
            // Saving failed: revert the toggled switch of the last selected plan
            if (it == null || it != 0) {
                // selected toggles, so calling it again undoes the tap: enable 1 went to 0, and
                // this sets it back to 1.
                selected(mPlanNode)
            }
            adapter.notifyDataSetChanged()

        })

        viewMode.getFeedPetPlanNodes.observe(this, { list ->
            hindLoading()
            // A copy is sorted so the adapter gets plans in time order, 07:30 before 12:05.
            adapter.addData(list.toMutableList().also { feedingSort(it) })
        })
        viewMode.planList.observe(this, { eventPlanList ->

            feedingSort(eventPlanList.planList)

            // Receiving an edited list here stops the refetch when this fragment is shown again.
            freshData = false
            adapter.notifyDataSetChanged()

        })
    }

    private fun feedingSort(list: MutableList<CMD.FeedPetPlanNode>) {
        list.sortWith(compareBy<CMD.FeedPetPlanNode> { it.hour }
                .thenBy { it.min })
    }

    override fun onViewBing() {
        initPlanList()
        binding.addPlanLayout.setOnClickListener {
            // Adding is refused once five plans exist.
            if (adapter.planList.size > 4) {
                showErrorMsg(resources.getString(R.string.feed_plan_hint))
                return@setOnClickListener
            }
            jumpFeedingPlan(null)
        }
        getFeedPetPlan()
    }


    private fun initPlanList() {
        binding.planRecycle.layoutManager = LinearLayoutManager(requireContext())
        binding.planRecycle.adapter = adapter
        adapter.itemClickListener = (object : RegularFeedingAdapter.ItemClickListener {
            override fun onItemClick(planNode: CMD.FeedPetPlanNode) {
                jumpFeedingPlan(planNode)
            }

            override fun onItemSelected(planNode: CMD.FeedPetPlanNode) {
                selected(planNode)
                mPlanNode = planNode
                setFeedPetPlan()
            }

        })

        // onChanged fires only on notifyDataSetChanged calls, so the empty view is swapped only
        // after those refreshes.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                binding.planRecycle.visibility =
                    if (adapter.itemCount > 0) View.VISIBLE else View.GONE
                binding.noPlanLayout.visibility =
                    if (adapter.itemCount > 0) View.GONE else View.VISIBLE
            }

        })
    }

    private fun jumpFeedingPlan(planNode: CMD.FeedPetPlanNode?) {
        (requireActivity() as DeviceSettingActivity).showFeedingPlanFragment()
        // A null node opens the editor for a new plan; a non-null node edits that one.
        viewMode.addFeedingPlan.postValue(Event.AddFeedingPlan(adapter.planList, planNode))
    }


    private fun getFeedPetPlan() {
        showLoading()
        viewMode.getFeedPetPlan()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            freshData = true
            return
        }
        if (freshData)
            getFeedPetPlan()
    }

    private fun setFeedPetPlan() {
        showLoading()
        // The full plan list is sent, not just the toggled node.
        viewMode.setFeedPetPlan(adapter.planList)
    }

    // Toggles the plan's enable flag between 0 and 1
    private fun selected(planNode: CMD.FeedPetPlanNode) {
        // Any value other than 1 becomes 1; 1 becomes 0, since false.compareTo(false) is 0 and
        // true.compareTo(false) is 1.
        planNode.enable = ((planNode.enable.toInt() == 1).not()).compareTo(false).toByte()
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }


}
