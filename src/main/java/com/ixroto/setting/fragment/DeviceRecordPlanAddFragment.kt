/*
 * Screen for adding or editing a timed recording plan. Start and end times come from a time-select
 * dialog and are kept in four Int fields. Saving validates them, checks them for overlap against
 * the ViewModel's timerPlanList, picks an index for a new plan and calls addTimeRecordPlan. The
 * outcome returns through addRecordPlanLiveData, which is observed in onDate. When
 * viewMode.nowEditPlan is set, its times and index are reused, so the save edits that plan. The
 * host activity must be a DeviceSettingActivity, because the right-button listener and navigation
 * both cast to it.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingDeviceRecordPlanAddFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.singleClick
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.dialog.PlanRecordTimeSelectDialogFragment
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.TimerPlan

class DeviceRecordPlanAddFragment : BaseFragment<SettingDeviceRecordPlanAddFragmentBinding>() {
    /**
     * Scoped to the activity, so nowEditPlan and timerPlanList are shared with the activity's
     * other screens.
     */
    private val viewMode by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(SettingViewMode::class.java)
    }

    /**
     * Hour and minute fields for both times; saveRecordPlan treats -1 in any of them as not
     * chosen.
     */
    private var startTimeHour: Int = 0
    private var startTimeMin: Int = 0
    private var endTimeHour: Int = 0
    private var endTimeMin: Int = 0

    override fun getViewBind(): SettingDeviceRecordPlanAddFragmentBinding {
        return SettingDeviceRecordPlanAddFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.addRecordPlanLiveData.observe(this) {
            hindLoading()
            // A result of 0 counts as success; any other value shows the failure message and stays
            // on this screen.
            if (it.result == 0) {
                showSuccessMsg(getString(R.string.setting_success))
                // Reloads the plan list so the next overlap check sees the saved plan, then
                // switches the activity to its TF record screen.
                viewMode.getTimeRecordPlanList()
                (requireActivity() as DeviceSettingActivity).showTFRecordFragment()
            } else {
                showErrorMsg(getString(R.string.setting_fail))
            }

        }
    }

    override fun onViewBing() {

        /**设置右边点击时间**/
        (requireActivity() as DeviceSettingActivity).setRightOnClickListener {
            saveRecordPlan()
        }
        binding.llStartTime.singleClick(1000) {
            // Picker values are buffered in these locals and copied to the fields only when the
            // dialog is confirmed, so cancelling keeps the previous time.
            var timeHour = 0
            var timeMin = 0
            val startPopup =
                PlanRecordTimeSelectDialogFragment.create(childFragmentManager)

            startPopup.setOnLinkageSelectedListener(PlanRecordTimeSelectDialogFragment.OnLinkageSelectedListener { hour, minute, _ ->
                timeHour = hour.toString().substring(0, 2).safeToInt()
                timeMin = minute.toString().substring(0, 2).safeToInt()
            })
            startPopup.setDimAmount(0.5f)
            startPopup.setCancelOutside(true)
            startPopup.setWidthMatch(true)
            startPopup.setSureListener(View.OnClickListener {
                startTimeHour = timeHour
                startTimeMin = timeMin

                showTimeSetting()
                LogUtils.e("startTime:" + startTimeHour + ":" + startTimeMin)
            })

            startPopup.show()
        }

        binding.llEndTime.singleClick(1000) {
            var timeHour = 0
            var timeMin = 0
            val startPopup =
                PlanRecordTimeSelectDialogFragment.create(childFragmentManager)

            startPopup.setOnLinkageSelectedListener(PlanRecordTimeSelectDialogFragment.OnLinkageSelectedListener { hour, minute, _ ->
                timeHour = hour.toString().substring(0, 2).safeToInt()
                timeMin = minute.toString().substring(0, 2).safeToInt()
                LogUtils.e("endTime:" + timeHour + ":" + timeMin)
            })
            startPopup.setDimAmount(0.5f)
            startPopup.setCancelOutside(true)
            startPopup.setWidthMatch(true)
            startPopup.setSureListener(View.OnClickListener {
                endTimeHour = timeHour
                endTimeMin = timeMin

                showTimeSetting()
            })

            startPopup.show()
        }


        // When editing, pre-fills the fields from the plan being edited. For a new plan, the
        // fields keep their current values.
        val plan = viewMode.nowEditPlan
        if ( plan== null)
            return
        startTimeHour = plan.startHour.toInt()
        startTimeMin = plan.startMin.toInt()
        endTimeHour = plan.endHour.toInt()
        endTimeMin = plan.endMin.toInt()
        showTimeSetting()


    }

    private fun showTimeSetting() {
        var hour = getNumStr(startTimeHour.toByte())
        var min = getNumStr(startTimeMin.toByte())
        binding.tvStartTime.text = hour + ":" + min

        hour = getNumStr(endTimeHour.toByte())
        min = getNumStr(endTimeMin.toByte())
        binding.tvEndTime.text = hour + ":" + min
    }

    private fun getNumStr(hour: Byte): String {
        // Pads single digits to two characters; for example, 5 gives "05" and 12 gives "12".
        return if (hour < 10) ("0" + hour) else hour.toString()
    }

    private fun saveRecordPlan() {
        if (startTimeHour == -1 || startTimeMin == -1) {
            showErrorMsg(getString(R.string.place_select_start_time))
            return
        }
        if (endTimeHour == -1 || endTimeMin == -1) {
            showErrorMsg(getString(R.string.place_select_end_time))
            return
        }
        // Compares minutes since midnight. A start of 08:30 is 510 and an end of 08:15 is 495, so
        // that pair is rejected; equal times are rejected too.
        if (startTimeHour * 60 + startTimeMin >= endTimeHour * 60 + endTimeMin) {
            showErrorMsg(getString(R.string.end_time_should_big_start_time))
            return
        }
        val plan = TimerPlan()
        plan.startHour = startTimeHour.toByte()
        plan.startMin = startTimeMin.toByte()
        plan.endHour = endTimeHour.toByte()
        plan.endMin = endTimeMin.toByte()

        //这个新的定时任务要和现有的定时任务进行对比，是否有重复
        if (viewMode.nowEditPlan == null) {//新建的
            if (viewMode.timerPlanList != null) {
                viewMode.timerPlanList!!.forEach {
                    if (isTimeInRange(plan, it)) {
                        showErrorMsg(getString(R.string.this_time_be_haved))
                        return
                    }
                }
            }
        } else {//修改的
            // An edit keeps the original index, and the loop below skips entries with that index,
            // so the plan does not clash with its own stored entry.
            plan.index = viewMode.nowEditPlan!!.index
            if (viewMode.timerPlanList != null) {
                viewMode.timerPlanList!!.forEach {
                    if (it.index != plan.index && isTimeInRange(plan, it)) {
                        showErrorMsg(getString(R.string.this_time_be_haved))
                        return
                    }
                }
            }
        }

        showLoading()
        if (viewMode.nowEditPlan == null) {
            if (viewMode.timerPlanList != null && viewMode.timerPlanList!!.size > 0) {
                var haveBe = false
                // Tries every index from 0 to 20 and assigns each free one it finds, so the plan
                // ends with the highest unused index. For example, with 0, 1 and 2 taken it gets
                // 20. If all 21 are taken, the index keeps TimerPlan's initial value. An empty or
                // null list gives index 1.
                for (i in 0..20) {
                    for (j in 0 until viewMode.timerPlanList!!.size) {
                        if (viewMode.timerPlanList!![j].index == i.toByte()) {
                            haveBe = true
                            break
                        }
                    }
                    if (!haveBe) {
                        plan.index = i.toByte()
                    }
                    // Resets the flag before the next candidate index is checked.
                    haveBe = false
                }
            } else {
                plan.index = 1.toByte()
            }
        }
        viewMode.addTimeRecordPlan(plan)
    }

    /**
     * A range whose start is not before its end counts as a clash, and so do identical ranges.
     * Otherwise two ranges clash unless one ends at or before the other starts, so 08:00–09:00 and
     * 09:00–10:00 do not clash.
     */
    private fun isTimeInRange(timer1: TimerPlan, timer2: TimerPlan): Boolean {
        if (timer1.startTime >= timer1.endTime || timer2.startTime >= timer2.endTime) {
            return true
        }
        if (timer1.startTime == timer2.startTime && timer1.endTime == timer2.endTime) {
            return true
        }
        return !(timer1.endTime <= timer2.startTime || timer2.endTime <= timer1.startTime)

    }

    /***设置显示时间**/
    fun setPlanTime(timerPlan: TimerPlan? = null) {
        // Only updates the fields; the text is refreshed in showTimeSetting, which runs when the
        // fragment is shown again. A null plan resets both times to 00:00.
        if (timerPlan != null) {
            startTimeHour = timerPlan.startHour.toInt()
            startTimeMin = timerPlan.startMin.toInt()
            endTimeHour = timerPlan.endHour.toInt()
            endTimeMin = timerPlan.endMin.toInt()
        } else {
            startTimeHour = 0
            startTimeMin = 0
            endTimeHour = 0
            endTimeMin = 0
        }
    }

    /**
     * On becoming visible, redraws the times and sets the activity's right button again, so it
     * saves this screen's plan rather than keeping a listener set while this fragment was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showTimeSetting()
            /**设置右边点击时间**/
            (requireActivity() as DeviceSettingActivity).setRightOnClickListener {
                saveRecordPlan()
            }
        }
    }
}
