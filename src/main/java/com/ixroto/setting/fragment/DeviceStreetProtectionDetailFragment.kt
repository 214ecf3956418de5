/*
 * Shows one day's hourly street light protection schedule and lets the user switch selected hours
 * on or off, then copy that day's schedule to other weekdays. The day being edited is
 * viewMode.selectDetailIndex, and its hourly values are in viewMode.selectProtectionList. The
 * schedule view reports hour selections into the fragment, and the open and close buttons write 15
 * or 0 into those hours. The activity's right button calls commitProtection, and the result
 * arrives through setStreetProtectionLiveData.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingStreetProtectionDetailFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.viewmode.SettingViewMode
import ppcs.sdk.cmd.Protection

class DeviceStreetProtectionDetailFragment : BaseFragment<SettingStreetProtectionDetailFragmentBinding>() {
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider(requireActivity())[SettingViewMode::class.java]
    }

    /**
     * Hour indices currently selected in rightSchedule, which receives this list through
     * setSelList in buildScheduleDayUI.
     */
    private val selectList: ArrayList<Int> by lazy { ArrayList<Int>() }

    /**
     * One value per hour copied from selectProtectionList, where 0 means the hour is off.
     */
    private val enableTimeList: ArrayList<Int> by lazy { ArrayList<Int>() }

    /**
     * Weekday buttons from Sunday to Saturday, so each button's index is a day index into
     * protectionList and matches selectDetailIndex.
     */
    private val buttonList: ArrayList<Button> by lazy { ArrayList<Button>() }

    /**
     * Day lists sent by the last commit; the success observer copies them into
     * lightProtectionBean.
     */
    private val commitList: ArrayList<ArrayList<Protection>> = ArrayList<ArrayList<Protection>>()

    override fun getViewBind(): SettingStreetProtectionDetailFragmentBinding = SettingStreetProtectionDetailFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.setStreetProtectionLiveData.observe(this) {
            hindLoading()
            // A result of 0 means success, while null or any other value shows the failure
            // message.
            if (it != null && it == 0) {
                viewMode.lightProtectionBean?.apply {
                    protectionList = ArrayList(commitList)
                }
                // Posts the updated bean so observers of the fetched protection data see the
                // committed schedule.
                viewMode.getStreetProtectionLiveData.postValue(viewMode.lightProtectionBean)
                showSuccessMsg(getString(R.string.setting_success))
                if (requireActivity() is DeviceSettingActivity) {
                    (requireActivity() as DeviceSettingActivity).showStreetLightProtectionFragment()
                }
            } else {
                showSuccessMsg(getString(R.string.setting_fail))
            }
        }
    }

    override fun onViewBing() {
        (requireActivity() as DeviceSettingActivity).setRightOnClickListener {
            commitProtection()
        }
        buildScheduleDayUI()
        // The add order fixes each day's index: sun is 0 and sat is 6.
        buttonList.apply {
            add(binding.sun)
            add(binding.mon)
            add(binding.tue)
            add(binding.wednes)
            add(binding.thurs)
            add(binding.fri)
            add(binding.sat)
        }
        (requireActivity() as DeviceSettingActivity).setTitleStr(buttonList[viewMode.selectDetailIndex].text.toString())
        selectButtonStatus()
        bindOpenAndCloseListener()
    }

    private fun commitProtection() {
        showLoading()
        val selectList: ArrayList<Int> = ArrayList<Int>()
        // A non-null tag marks a weekday chosen as a copy target; its position in buttonList is
        // the day index.
        buttonList.forEach {
            if (it.tag != null) {
                selectList.add(buttonList.indexOf(it))
            }
        }
        commitList.clear()
        if (selectList.size > 0) {
            // addAll copies references to the inner day lists, so the clear and addAll below
            // change the bean's own lists for the chosen days.
            commitList.addAll(viewMode.lightProtectionBean?.protectionList!!)
            selectList.forEach{
                commitList[it].clear()
                // Replaces each chosen day with the edited day's hours. For example, if Monday and
                // Tuesday are tagged, indices 1 and 2 get the same values.
                commitList[it].addAll(viewMode.selectProtectionList!!)
            }
            viewMode.setStreetProtection(commitList)
        } else {
            // With no target days, the bean's lists are sent unchanged.
            commitList.addAll(viewMode.lightProtectionBean?.protectionList!!)
            viewMode.setStreetProtection(commitList)
        }
    }

    private fun bindOpenAndCloseListener() {
        binding.open.setOnClickListener {
            if (selectList.size > 0) {
                selectList.forEach {
                    // 15 marks an hour as on. The same value is passed to the schedule view so its
                    // display stays in step with the data.
                    viewMode.selectProtectionList?.get(it)?.value = 15
                }
            }
            binding.rightSchedule.enableSelectedHours(15)
            showOpenAndClose(true)
        }
        binding.close.setOnClickListener {
            if (selectList.size > 0) {
                selectList.forEach {
                    viewMode.selectProtectionList?.get(it)?.value = 0
                }
            }
            binding.rightSchedule.disableSelectedHours()
            showOpenAndClose(false)
        }
    }

    private fun selectButtonStatus() {
        buttonList.forEach {
            it.isEnabled = true
            it.setTextColor(requireContext().getColor(R.color.color_666666))
            it.setBackgroundResource(R.drawable.shape_666666_line_4)
            // Clicking a button toggles it as a copy target by switching its tag between 1 and
            // null and restyling it to match.
            it.setOnClickListener{ button ->
                if (button.tag == null) {
                    button.tag = 1
                    (button as Button).setTextColor(requireContext().getColor(R.color.color_1bc7cf))
                    button.setBackgroundResource(R.drawable.shape_1bc7cf_line_4)
                } else {
                    button.tag = null
                    (button as Button).setTextColor(requireContext().getColor(R.color.color_666666))
                    button.setBackgroundResource(R.drawable.shape_666666_line_4)
                }
            }
        }
        // The day being edited cannot be its own copy target, so its button is disabled and
        // greyed.
        buttonList[viewMode.selectDetailIndex].isEnabled = false
        buttonList[viewMode.selectDetailIndex].setTextColor(requireContext().getColor(R.color.color_d9d9d9))
        buttonList[viewMode.selectDetailIndex].setBackgroundResource(R.drawable.shape_d9d9d9_line_4)
    }

    private fun buildScheduleDayUI() {
        selectList.clear()
        enableTimeList.clear()
        viewMode.selectProtectionList?.forEach {
            enableTimeList.add(it.value)
        }
        binding.rightSchedule.setSelList(selectList)
        binding.rightSchedule.setHoursOfDayEnableList(enableTimeList)
        // This lambda's selectList parameter shadows the field and holds the hours just picked in
        // the view.
        binding.rightSchedule.setOnSelHourChangeListener { selectList, enableList ->
            binding.hintContainer.visibility = View.GONE
            binding.bubble.visibility = View.VISIBLE
            // The bubble arrow offset is 30 plus the callback's second value plus one hour's
            // height.
            binding.bubble.setTriangleOffset(30 + enableList + binding.rightSchedule.oneHourHeight)
            if (selectList.isNotEmpty()) {
                //显示选中的时间段
                var time = selectList.first()
                // The end hour is the first hour plus the count. For example, hours [8, 9, 10]
                // give "08:00 - 11:00", and [22, 23] give "22:00 - 24:00".
                val setTime = time + selectList.size
                if (time < 10) {
                    if (setTime < 10) {
                        binding.selectTime.text = "0$time:00 - 0${setTime}:00"
                    } else {
                        binding.selectTime.text = "0$time:00 - $setTime:00"
                    }
                } else {
                    binding.selectTime.text = "$time:00 - $setTime:00"
                }
                var isOpen = 0
                // The loop stops at the first hour that is off, so the open state is shown only
                // when every selected hour is non-zero. A missing list counts as off.
                for (i in selectList.indices) {
                    isOpen = viewMode.selectProtectionList?.get(selectList[i])?.value ?: 0
                    if (isOpen == 0) break
                }
                if (isOpen == 0) {
                    showOpenAndClose(false)
                } else {
                    showOpenAndClose(true)
                }
            }
        }
    }

    private fun showOpenAndClose(open: Boolean) {
        if (open) {
            binding.open.isEnabled = false
            binding.close.isEnabled = true
            binding.open.setImageResource(R.mipmap.ic_cb_select)
            binding.close.setImageResource(R.mipmap.ic_cb_no_select)
        } else {
            binding.open.isEnabled = true
            binding.close.isEnabled = false
            binding.open.setImageResource(R.mipmap.ic_cb_no_select)
            binding.close.setImageResource(R.mipmap.ic_cb_select)
        }
    }

    /**
     * Becoming visible again reloads the day's hours and button styles and resets the hint, bubble
     * and title for the newly selected day.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            buildScheduleDayUI()
            selectButtonStatus()
            binding.hintContainer.visibility = View.VISIBLE
            binding.bubble.visibility = View.GONE
            (requireActivity() as DeviceSettingActivity).setTitleStr(buttonList[viewMode.selectDetailIndex].text.toString())
        } else {
            //处理一下隐藏了
            buttonList.forEach {
                // Clearing the tags when hidden stops copy targets from carrying over to the next
                // day's edit, because selectButtonStatus restyles the buttons but leaves their
                // tags.
                it.tag = null
            }
        }
    }
}
