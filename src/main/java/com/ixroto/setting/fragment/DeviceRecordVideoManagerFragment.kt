/*
 * Lets the user choose the device's recording mode (off, alarm, continuous or scheduled), manage
 * scheduled recording plans and pick which stream the TF card records. Requests go out through the
 * activity-scoped SettingViewMode, and replies come back through LiveData observers that update
 * the radio buttons, the plan list and the stream buttons. nowRecordMode mirrors the last known
 * device mode, so the radio listener can skip requests that would not change anything. A spinner
 * is shown before most requests and hidden in most observers; each mode change, successful or not,
 * is followed by a fresh read of the mode.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.setting.R
import com.miterel.aisee.setting.databinding.SettingDeviceRecordVideoFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.adapter.PlanListAdapter
import com.ixroto.setting.viewmode.SettingViewMode
import ppcs.sdk.cmd.TimerPlan

class DeviceRecordVideoManagerFragment : BaseFragment<SettingDeviceRecordVideoFragmentBinding>() {

    /**
     * Scoped to the activity rather than the fragment, so the instance and its nowEditPlan survive
     * while this fragment is hidden and shown again.
     */
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity())[SettingViewMode::class.java]
    }

    /**
     * Starts at 0, which matches none of the mode constants, so the first user selection always
     * sends a request; the mode observer sets it before checking a radio button, so that
     * programmatic check hits the listener's early return instead of echoing a set request.
     */
    private var nowRecordMode = 0
    private val adapter: PlanListAdapter by lazy { PlanListAdapter() }
    /**
     * Assigned when a delete is confirmed and read by the delete observer to drop the same item
     * from the adapter on success.
     */
    private var willDeleteRecordPlan: TimerPlan? = null


    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.getRecordModeLiveData.observe(this) {
            hindLoading()
            nowRecordMode = it.recordType
            when (nowRecordMode) {
                CLOSE_RECORD_TYPE -> binding.rbCloseRecord.isChecked = true
                ALARM_RECORD_TYPE -> binding.rbAlarmRecord.isChecked = true
                ALL_RECORD_TYPE -> binding.rbAllRecord.isChecked = true
                PLAN_RECORD_TYPE -> binding.rbPlanRecord.isChecked = true
            }
            // Reads the stream choice after every mode read, because the stream observer uses the
            // now-updated nowRecordMode to decide whether the quality layout is shown.
            getTFCardRecordStream()
        }

        viewMode.setRecordModeLiveData.observe(this) {
            hindLoading()
            if (it.result == 0) {
                showSuccessMsg(getString(RES_R.string.setting_success))
            } else {
                showErrorMsg(getString(RES_R.string.setting_fail))
            }
            // Refreshes without a spinner; this reads both the mode and the plan list again, so
            // the radio state reflects what the device actually kept.
            getRecordMode(false)
        }

        viewMode.getRecordPlanListLiveData.observe(this) {
            adapter.addData(it.timerPlans)
            // The empty-plan prompt appears only while scheduled mode is active.
            if (it.timerPlans.isNullOrEmpty() && nowRecordMode == PLAN_RECORD_TYPE) {
                showConfirmDialog(getString(RES_R.string.no_record_plan_tip), cancel = "")
            }
        }

        viewMode.deleteRecordPlanLiveData.observe(this) {
            hindLoading()
            if (it.result == 0) {
                showSuccessMsg(getString(RES_R.string.del_success))
                // Removes the item locally first, then reads the list from the device again.
                willDeleteRecordPlan?.let { it1 -> adapter.delete(it1) }
                viewMode.getTimeRecordPlanList()
            } else {
                showErrorMsg(getString(RES_R.string.del_fail))
            }
        }
    }

    companion object {
        const val CLOSE_RECORD_TYPE = 0x10
        const val ALARM_RECORD_TYPE = 0x11
        const val ALL_RECORD_TYPE = 0x12
        const val PLAN_RECORD_TYPE = 0x13
    }

    override fun getViewBind(): SettingDeviceRecordVideoFragmentBinding {
        return SettingDeviceRecordVideoFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {
        binding.rvRecordPlanList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRecordPlanList.adapter = adapter
        adapter.setItemClickListener(object : PlanListAdapter.ItemClickListener {
            override fun onItemClick(timerPlan: TimerPlan) {
                viewMode.nowEditPlan = timerPlan
                (requireActivity() as DeviceSettingActivity).showDeviceRecordPlanAddFragment(
                    timerPlan
                )
            }

            override fun onDeleteClick(timerPlan: TimerPlan) {
                showConfirmDialog(getString(RES_R.string.place_sure_delete)) {
                    showLoading()
                    viewMode.deleteTimeRecordPlan(timerPlan)
                    willDeleteRecordPlan = timerPlan
                }
            }
        })

        // Each branch sets the plan list's visibility before the early return, so the list follows
        // the checked button even when no request is sent. The early return also skips
        // showLoading, so a check made by the mode observer does not leave a spinner running.
        binding.rgRecordModeLayout.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_close_record -> {
                    binding.llRecordTimeListLayout.isVisible = false
                    if (nowRecordMode == CLOSE_RECORD_TYPE) return@setOnCheckedChangeListener
                    viewMode.setRecordMode(CLOSE_RECORD_TYPE)
                    nowRecordMode = CLOSE_RECORD_TYPE
                }

                R.id.rb_alarm_record -> {
                    binding.llRecordTimeListLayout.isVisible = false
                    if (nowRecordMode == ALARM_RECORD_TYPE) return@setOnCheckedChangeListener
                    viewMode.setRecordMode(ALARM_RECORD_TYPE)
                    nowRecordMode = ALARM_RECORD_TYPE
                }

                R.id.rb_all_record -> {
                    binding.llRecordTimeListLayout.isVisible = false
                    if (nowRecordMode == ALL_RECORD_TYPE) return@setOnCheckedChangeListener
                    viewMode.setRecordMode(ALL_RECORD_TYPE)
                    nowRecordMode = ALL_RECORD_TYPE
                }

                R.id.rb_plan_record -> {
                    binding.llRecordTimeListLayout.isVisible = true
                    if (nowRecordMode == PLAN_RECORD_TYPE) return@setOnCheckedChangeListener
                    viewMode.setRecordMode(PLAN_RECORD_TYPE)
                    nowRecordMode = PLAN_RECORD_TYPE
                    // Checks the adapter as filled by the last list read, which can run just
                    // before the device has confirmed the switch.
                    if (adapter.itemCount == 0) {
                        showConfirmDialog(getString(RES_R.string.no_record_plan_tip), cancel = "")
                    }
                }
            }
            // Hidden again by the setRecordModeLiveData observer when the device replies.
            showLoading()
        }

        binding.rlAddRecordPlan.setOnClickListener {
            // no plan being edited: open the page for adding a new one
            viewMode.nowEditPlan = null
            (requireActivity() as DeviceSettingActivity).showDeviceRecordPlanAddFragment(null)
        }
        initQualityModelLayout()
        // The first read shows a spinner, which the mode observer hides.
        getRecordMode()
    }

    private fun getRecordMode(loading: Boolean = true) {
        if (loading) showLoading()
        viewMode.getRecordMode()
        viewMode.getTimeRecordPlanList()
    }

    /**
     * Reads everything again whenever the fragment is shown, such as on return from the plan-add
     * page.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getRecordMode()
        }
    }


    private fun initQualityModelLayout() {
        val getTFCardRecordStreamData = viewMode.getTFCardRecordStreamData
        getTFCardRecordStreamData.observe(this) {
            hindLoading()
            // 0 selects HD (main stream) and 1 selects SD (sub stream); any other value leaves
            // both buttons as they were.
            when (it) {
                0 -> {
                    //主码流状态
                    binding.ibtnSd.isSelected = false
                    binding.ibtnHd.isSelected = true
                }
                1 -> {
                    //子码流状态
                    binding.ibtnSd.isSelected = true
                    binding.ibtnHd.isSelected = false
                }
            }
            binding.qualityModelLayout.isVisible = nowRecordMode > CLOSE_RECORD_TYPE
        }

        val setTFCardRecordStreamData = viewMode.setTFCardRecordStreamData
        // The success message is shown for any emitted value; the following read hides the spinner
        // that setTFCardRecordStream started.
        setTFCardRecordStreamData.observe(this) {
            showSuccessMsg(getString(RES_R.string.setting_success))
            getTFCardRecordStream()
        }

        // Icon clicks are forwarded to their rows, so each stream choice has a single handler.
        binding.ibtnSd.setOnClickListener {
            binding.llSdPriority.callOnClick()
        }
        binding.llSdPriority.setOnClickListener {
            setTFCardRecordStream(1)
        }
        binding.ibtnHd.setOnClickListener {
            binding.llHdPriority.callOnClick()
        }
        binding.llHdPriority.setOnClickListener {
            setTFCardRecordStream(0)
        }
    }

    /**
     * Takes the same codes the observer reads: 1 for SD and 0 for HD.
     */
    private fun setTFCardRecordStream(videoRecordChn: Byte) {
        showLoading()
        viewMode.setTFCardRecordStream(videoRecordChn)
    }

    /**
     * Defaults to no spinner because the mode observer calls it right after hiding one.
     */
    private fun getTFCardRecordStream(loading: Boolean = false) {
        if (loading) showLoading()
        viewMode.getTFCardRecordStream()
    }
}
