/*
 * Edits one feeding plan entry (time, feed count, weekdays, enable flag) inside the device's plan
 * list, then sends the whole list through SettingViewMode. addFeedingPlan delivers the list and
 * either an existing plan or null. For null, a new node is built with count 1, enabled and all
 * seven days. updatePlanNode then loads the chosen node into the fields and views. Time comes from
 * the wheel, days toggle the shared weekDaySelector, and the count comes back from another
 * fragment as an Event.FeedingNumber. Save or delete hands the list to setFeedPetPlan, whose
 * observed result decides whether to post the list and go back.
 */
package com.ixroto.setting.fragment

import android.os.Bundle
import android.view.View
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingFeedingPlanFragmentBinding
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.event.Event
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WeekDaySelector
import com.ixroto.setting.DeviceSettingActivity
import com.ixroto.setting.viewmode.SettingViewMode
import com.sdk.debug.LogUtils
import androidx.lifecycle.ViewModelProvider
import ppcs.sdk.cmd.CMD

class FeedingPlanFragment:
    BaseFragment<SettingFeedingPlanFragmentBinding>() {
    /**
     * Working copy of the edited plan, which the save handler writes into planNode; these defaults
     * hold only until updatePlanNode loads a node.
     */
    private var planHour = 0
    private var planMinute = 0
    private var planFeedNum = 1
    private var planDayBits = 7

    /**
     * One selector is shared by the day buttons, updatePlanNode and save; it is built on first use
     * from planDayBits, which is already 7 when planNode's initializer triggers it.
     */
    private val weekDaySelector by lazy {
        WeekDaySelector.setDayBits(planDayBits.toByte())
    }

    private var planNode: CMD.FeedPetPlanNode = CMD.FeedPetPlanNode().apply {
        feedNum = 1
        enable = 1
        dayBits = selectedWeek()
    }

    private var planList: MutableList<CMD.FeedPetPlanNode> = mutableListOf()
    private val viewMode: SettingViewMode by lazy {
        ViewModelProvider( requireActivity())[SettingViewMode::class.java]
    }

    //选中一周全部七天
    private fun selectedWeek(): Byte {
        weekDaySelector.apply {
            selectDayOfWeek(1)
            selectDayOfWeek(2)
            selectDayOfWeek(3)
            selectDayOfWeek(4)
            selectDayOfWeek(5)
            selectDayOfWeek(6)
            selectDayOfWeek(7)
        }
        // The shared selector is changed in place, so later day toggles start from the full week.
        return weekDaySelector.dayBits
    }

    override fun getViewBind(): SettingFeedingPlanFragmentBinding {
        return SettingFeedingPlanFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.setFeedPetPlan.observe(this) {
            // Results that arrive while this page is hidden are ignored, and so is closing the
            // loading dialog.
            if (isHidden) return@observe
            hindLoading()
            // A non-zero state is a failed save: the page stays, and the plan list reloads from
            // the device when it shows again.
            if (it != 0) {
                showErrorMsg(getString(R.string.setting_fail))
                return@observe
            }
            // On success the list that was sent is posted as the current plan list before
            // returning to the regular feeding page.
            viewMode.planList.postValue(
                Event.FeedingPlanList(
                    planList
                )
            )
            (requireActivity() as DeviceSettingActivity).showRegularFeedingFragment()
        }

        viewMode.addFeedingPlan.observe(this){
            LogUtils.e("---kk onAddFeedingPlan ${it.toJson()}")
            planList = it.planList
            mPlanNode = it.plan
            // A null plan means a new entry: a fresh node with count 1, enabled and all days,
            // which is not in planList until it is saved.
            planNode = it.plan ?: CMD.FeedPetPlanNode().apply {
                feedNum = 1
                enable = 1
                dayBits = selectedWeek()
            }
            val show = it.plan != null
            // Delete is offered only when an existing plan was passed in.
            binding.layoutDeletePlan.visibility = if (show) View.VISIBLE else View.GONE
            updatePlanNode()
        }
    }

    override fun onViewBing() {
        initTopBtn()
        initPlanTime()
        initNumber()
        initWeek()
        initDelLayout()
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    private fun initDelLayout(){
        //删除喂狗计划
        binding.layoutDeletePlan.setOnClickListener {
            // Removes the edited node and sends the rest; as with save, the page closes only when
            // the device reports success.
            planList.remove(planNode)
            setFeedPetPlan()
        }
    }

    private fun initTopBtn() {
        //取消
        binding.cancelTv.setOnClickListener {
            (requireActivity() as DeviceSettingActivity)
                .showRegularFeedingFragment()
        }
        //保存
        binding.saveTv.setOnClickListener {
            // Writes the screen state into planNode itself. For an existing plan this is the
            // object held in planList, so the list entry changes here.
            planNode.apply {
                enable = planEnable.toByte()
                feedNum = planFeedNum.toByte()
                dayBits = weekDaySelector.dayBits
                hour = planHour.toByte()
                min = planMinute.toByte()
            }

            // Example: saving 08:30 while another node is also 08:30 shows the repeat hint; the
            // days are not compared.
            val repeat = planList.any {
                it !== planNode && it.hour == planNode.hour && it.min == planNode.min
            }

            // The plan being edited is skipped: planNode can itself be in planList and would
            // always match.
            if (repeat) {
               val msg =  resources.getString(R.string.feed_repeat_plan_hint)
                showErrorMsg(msg)
                return@setOnClickListener
            }
            //至少要有一个星期是选中状态
            if (minWeekNum())return@setOnClickListener
            // True only for a new node, which is then appended; an edited node is already in the
            // list and was updated in place.
            val index = !planList.contains(planNode)
            LogUtils.e("---kk saveTv $index ${planList.size}")
           if (index){
               planList.add(planNode)
           }
            LogUtils.e("---kk saveTv end ${planList.size}")
           setFeedPetPlan()
        }
    }

    private var planEnable = 0
    private var mPlanNode:CMD.FeedPetPlanNode?= null

    private fun initPlanTime() {
        binding.lwlPlanTime.apply {
            // Hours run from 0 to 24 here. Each wheel change goes through setCurrHM, so planHour
            // and planMinute follow the picker.
            setRange(
                TimeEntity.target(0, 0, 0),
                TimeEntity.target(24, 59, 59)
            )

            setTimeMode(0)
            setTimeLabel(":", " ", "")
            setTimeStep(1,1,1)
            setOnTimeMeridiemSelectedListener{ hour: Int, minute: Int, _: Int, _: Boolean ->
                setCurrHM(hour,minute)
            }
        }
    }

    private fun initWeek() {
        binding.btSun.weekAction(7)
        binding.btMon.weekAction(1)
        binding.btTue.weekAction(2)
        binding.btWednes.weekAction(3)
        binding.btThurs.weekAction(4)
        binding.btFri.weekAction(5)
        binding.btSatur.weekAction(6)
    }

    private fun View.weekAction(day: Int) {
        setOnClickListener {
            // The new state is the opposite of the button's selected flag; the flag is set only
            // after the selector accepts the change.
            val selectIndex = !isSelected
            if (selectIndex) {
                weekDaySelector.selectDayOfWeek(day)
            } else {
                //至少要有一个星期是选中状态
                if (minWeekNum(1))return@setOnClickListener
                weekDaySelector.unselectDayOfWeek(day)
            }
            isSelected = selectIndex
        }
    }

    private fun updatePlanNode(){
        planHour = planNode.hour.toInt()
        planMinute = planNode.min.toInt()
        // A stored count of 0 keeps the previous planFeedNum, which starts at 1.
        if (planNode.feedNum.toInt() != 0){
            planFeedNum = planNode.feedNum.toInt()
        }
        planEnable = planNode.enable.toInt()
        planDayBits = planNode.dayBits.toInt()

        setCurrHM(planHour,planMinute)
        setNumber(planFeedNum)

        // Overwrites the shared selector with the plan's bits; selectedDays yields the day numbers
        // as strings, with 7 meaning Sunday as in initWeek.
        val week = weekDaySelector.apply { dayBits = planDayBits.toByte() }.selectedDays
        selectWeek(week.toMutableList())
    }

    private fun setCurrHM(hour: Int, minute: Int) {
        planHour = hour
        planMinute = minute
        // Also moves the wheel, so calls from the wheel listener and from updatePlanNode both keep
        // the view and the fields equal.
        binding.lwlPlanTime.setDefaultValue(TimeEntity.target(hour, minute, 0))

    }

    private fun initNumber() {
        // Opens the count picker with the current count; the choice comes back through
        // onFeedingNumber.
        binding.numberLayout.setOnClickListener {
           (requireActivity() as DeviceSettingActivity)
               .showFeedingServerAlFragment(planFeedNum)
        }

    }

    private fun setNumber(number: Int) {
        binding.numberTv.text = String.format(resources.getString(R.string.number_several), number)
    }

    private fun selectWeek(week: MutableList<String>) {
        binding.btSun.isSelected = "7" in week
        binding.btMon.isSelected = "1" in week
        binding.btTue.isSelected = "2" in week
        binding.btWednes.isSelected = "3" in week
        binding.btThurs.isSelected = "4" in week
        binding.btFri.isSelected = "5" in week
        binding.btSatur.isSelected = "6" in week
    }

    /**
     * 添加或修改喂狗计划
     */
    private fun setFeedPetPlan() {
        // The setFeedPetPlan observer in onDate closes this loading dialog when the result
        // arrives.
        showLoading()
        viewMode.setFeedPetPlan(planList)
    }

    private fun minWeekNum(min:Int = 0):Boolean{
        // True, with a hint shown, when the number of selected days is at most min: save passes 0
        // (no day selected) and a day toggle passes 1.
        val true0 = weekDaySelector.selectedDays.size <= min
        if (true0){
            val errMsg = resources.getString(R.string.feed_select_days_hint)
            showErrorMsg(errMsg)
        }
        return true0
    }

    @Subscribe
    fun onFeedingNumber(event: Event.FeedingNumber){
        planFeedNum = event.number
        setNumber(planFeedNum)
    }
}
