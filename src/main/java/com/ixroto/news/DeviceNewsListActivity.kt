/*
 * Shows one device's messages for a single day, with a week strip and a pop-up month calendar for
 * choosing the day, pull-to-refresh, paging on scroll and an edit mode for deleting several
 * messages at once. startDeviceNewsListAct launches it with devName, did and a yyyy-MM-dd date.
 * onDate then parses that date, attaches observers to WarnMsgViewModel and seeds its mDate and
 * mDid, and onViewBing sets up the list and calendars and requests the first page. A day picked in
 * either calendar goes through selectWeekDayDate and then getMsgByDate, which writes the new day
 * into mDate and reloads. Edit mode is driven by the view model's isEdit LiveData, whose observer
 * switches the layout between browsing and deleting.
 */
package com.ixroto.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.miterel.aisee.news.R
import com.miterel.aisee.news.databinding.NewsDeviceNewsListActivityBinding
import com.miterel.aisee.res.R as RES_R
import com.kizitonwose.calendar.view.WeekCalendarView
import com.ixroto.base.BaseActivity
import com.ixroto.base.extra.DatePattern
import com.ixroto.base.extra.addLoadMoreListener
import com.ixroto.base.extra.onDateChanged
import com.ixroto.base.extra.parseMsgDate
import com.ixroto.base.extra.refresh
import com.ixroto.base.utils.CalenderCallBack
import com.ixroto.base.utils.MonthScrollCallBack
import com.ixroto.base.utils.initCalendar
import com.ixroto.base.utils.parseDateStr
import com.ixroto.base.utils.setupWeekCalendar
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.base.view.RefreshLayout
import com.ixroto.news.adapter.SelectNewsAdapter
import com.ixroto.news.bean.WarnMsgInfo
import com.ixroto.news.helper.jumpAction
import com.ixroto.news.helper.parseDateStr
import com.ixroto.news.viewmodel.WarnMsgViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

//设备消息
class DeviceNewsListActivity : BaseActivity<NewsDeviceNewsListActivityBinding>() {
    /**
     * Used as the screen title; an absent extra becomes an empty title.
     */
    private val devName: String by lazy {
        intent?.getStringExtra("devName") ?: ""
    }
    private val did: String by lazy {
        intent?.getStringExtra("did") ?: ""
    }

    /**
     * Must be ISO yyyy-MM-dd text, as written by startDeviceNewsListAct, because onDate passes it
     * straight to LocalDate.parse, which throws on any other form.
     */
    private val date: String by lazy {
        intent?.getStringExtra("date") ?: ""
    }
    /**
     * The day highlighted in the week strip; selectFlag returns it to the calendar, so it must be
     * set before the calendar is rebuilt.
     */
    lateinit var selectedDate: LocalDate
    /**
     * The day the screen opened on; it seeds the month calendar and the first week selection.
     */
    private lateinit var warnMsgDate: LocalDate
    private val weekCalendarView: WeekCalendarView get() = binding.wcvWeekCalendar
    internal val warnMsgAdapter: SelectNewsAdapter by lazy {
        SelectNewsAdapter()
    }
    val viewMode: WarnMsgViewModel by lazy {
        ViewModelProvider(this).get(WarnMsgViewModel::class.java)
    }
    /**
     * Guard reported to addLoadMoreListener; cleared when loading ends, when data arrives and on
     * resume, so a later scroll can page again.
     */
    private var isLoadMore: Boolean = false

    override fun getViewBind(): NewsDeviceNewsListActivityBinding =
        NewsDeviceNewsListActivityBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        this.setTitleStr(devName)
        selectedDate = LocalDate.parse(date)
        warnMsgDate = LocalDate.parse(date)
        val viewMode = this.viewMode
        // When loading finishes, isLoadMore is also cleared so that the next scroll to the end can
        // request another page.
        viewMode.isLoading.observe(this) {
            if (it) showLoading()
            else {
                hindLoading()
                isLoadMore = false
            }
        }
        viewMode.mError.observe(this) {
            showErrorMsg(it)
        }
        // Copies the flag into isEditState, hides the week, date and tip rows, shows the delete
        // bar and blocks pull-to-refresh; the full notify redraws every row for the new mode.
        viewMode.isEdit.observe(this@DeviceNewsListActivity) { isEdit ->
            viewMode.isEditState = isEdit
            this.openEdit(isEdit)
            binding.llWeek.isVisible = !isEdit
            binding.llDate.isVisible = !isEdit
            binding.tvBottomTip.isVisible = !isEdit
            binding.llDel.isVisible = isEdit
            binding.rlRefreshLayout.setCanRefreshable(!isEdit)
            warnMsgAdapter.notifyDataSetChanged()
        }

        viewMode.mData.observe(this) { infoList ->
            binding.rlRefreshLayout.stopRefreshing()
            // The second argument is true only for page 1.
            warnMsgAdapter.refresh(infoList, viewMode.page == 1)
            // An empty first page means the day has no messages, so entries in mMsgWithSign whose
            // msgDate, formatted yyyyMMdd, equals the part of mDate before "/" are removed.
            if (infoList.isNullOrEmpty() && viewMode.page == 1) {
                viewMode.mMsgWithSign.removeIf {
                    it.msgDate.parseDateStr("yyyyMMdd") == viewMode.mDate.value?.substringBefore("/")
                }
            }
            isLoadMore = false
            hindLoading()
        }
        // Set after the observers are attached; the first request is made later by getMessage in
        // onViewBing.
        viewMode.mDate.value = date
        viewMode.mDid.value = did
    }

    override fun onViewBing() {
        val listAdapter = warnMsgAdapter
        binding.lmrList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = listAdapter
            setHasFixedSize(true)
        }
        // In edit mode a tap toggles the row's select flag; otherwise it runs the message's
        // jumpAction.
        listAdapter.setOnItemClickListener { _, _, position ->
            val warnMsgInfo = listAdapter.data[position] as WarnMsgInfo
            if (warnMsgInfo.isEdit) listAdapter.data[position].apply {
                select = !select
                listAdapter.notifyDataSetChanged()
            } else warnMsgInfo.msg.jumpAction()
        }
        // Re-checks the selection so the delete button is enabled only while a row is selected.
        listAdapter.onDateChanged {
            checkSelectCount()
        }
        val footView = LayoutInflater.from(listAdapter.context)
            .inflate(R.layout.news_msg_list_foot, null)
        listAdapter.addFooterView(footView)
        binding.lmrList.adapter = listAdapter
        // The first lambda stores viewMode.isLoadMore() before calling loadMore; the second
        // reports that value back as the guard.
        binding.lmrList.addLoadMoreListener({
            isLoadMore = viewMode.isLoadMore()
            viewMode.loadMore()
        }, { isLoadMore })
        binding.rlRefreshLayout.setMOnRefreshListener(object : RefreshLayout.IRefreshListener {
            override fun onRefresh() {
                viewMode.getMessage()
            }
        })
        binding.rlListEdit.setOnClickListener {
            viewMode.editMode(true)
        }
        binding.llDel.setOnClickListener {
            showDelDialog()
        }
        // initCalender must run first because updateMsgWithSign's callback uses qnMonthCalender, a
        // lateinit set in initMonthCalendar.
        initCalender()
        updateMsgWithSign()
        viewMode.getMessage()
    }


    private fun initCalender() {
        val daysOfWeek = resources.getStringArray(RES_R.array.week)
        // Each child must be a TextView, and there can be no more children than entries in the
        // week array, or the index goes out of range.
        binding.llWeekContainer.root.children.map { it as TextView }.forEachIndexed { index, textView ->
            textView.text = daysOfWeek[index]
        }
        // Hands the currently selected day to the month calendar.
        binding.tvDate1.setOnClickListener {
            qnMonthCalender.selectDay(selectedDate)
        }
        initMonthCalendar()
        selectWeekDayDate(warnMsgDate)
    }
    private lateinit var qnMonthCalender: QnMonthCalender
    private fun initMonthCalendar() {
        // Built around warnMsgDate and hidden at first; of its callbacks, only onSureClick acts,
        // and it follows the same path as a tap in the week strip.
        qnMonthCalender = QnMonthCalender(MonthCalendarBinding.bind(binding.monthCalender.root), warnMsgDate).apply {
            setCallBack(object : QnMonthCalender.QnCalenderCallBack {
                override fun onSelectDay(day: LocalDate) {

                }

                override fun onCancel() {

                }

                override fun onSureClick(day: LocalDate) {
                    selectWeekDayDate(day)
                    getMsgByDate(day)
                }

                override fun isPoint(day: LocalDate): Boolean {
                    return viewMode.isPoint(day)
                }
            })
            setScrollCallBack(object : MonthScrollCallBack {})
            viewBing()
            setMonthLayoutVisibility(View.GONE)
        }
    }

    private fun initWeekCalender(date: LocalDate) {
        // Rebuilds the week calendar around the given date; isPoint maps the view model's Boolean
        // to VISIBLE or GONE for the day's marker.
        date.initCalendar(0L, 0L) {
            weekCalendarView.setupWeekCalendar(
                startMonth, endMonth, currentMonth, daysOfWeek, object : CalenderCallBack {
                    override fun isPoint(day: LocalDate): Int =
                        if (viewMode.isPoint(day)) View.VISIBLE else View.GONE

                    override fun selectFlag(): LocalDate {
                        return selectedDate
                    }

                    override fun selectDate(date: LocalDate) {
                        selectWeekDayDate(date)
                        getMsgByDate(date)
                    }
                })
            upDateWeekCalendarTvDate(selectedDate)
        }
    }

    /**
     * A null date is ignored. selectedDate is updated before the rebuild so that selectFlag
     * already returns the new day.
     */
    internal fun selectWeekDayDate(date: LocalDate?) {
        date?.let {
            selectedDate = it
            initWeekCalender(it)
            weekCalendarView.notifyDateChanged(it)
            weekCalendarView.scrollToDate(it)
            upDateWeekCalendarTvDate(it)
        }
    }

    /**
     * date defaults to null; the callback redraws both calendars once the view model has its data.
     */
    private fun updateMsgWithSign(date: LocalDate? = null) {
        viewMode.getMsgWithSign(did, date) {
            weekCalendarView.notifyCalendarChanged()
            qnMonthCalender.monthCalendarView.notifyCalendarChanged()
        }
    }



    private fun upDateWeekCalendarTvDate(date: LocalDate) {
        val pattern = DatePattern(date)
        binding.tvDate1.text = date.format(DateTimeFormatter.ofPattern(pattern))
    }

    /**
     * Stops any refresh spinner, converts the day with parseMsgDate into mDate and then reloads
     * from it.
     */
    fun getMsgByDate(date: LocalDate) {
        binding.rlRefreshLayout.stopRefreshing()
        viewMode.mDate.value = date.parseMsgDate()
        viewMode.getMessage()
    }

    private fun showDelDialog() {
        val msg = getString(RES_R.string.del_selected_msg)
        showConfirmDialog(msg, {
            // Ids are taken from the selected rows, blank ids are dropped and the rest joined with
            // commas. If none remain, an error is shown and no request is sent.
            val selectedMsgList = warnMsgAdapter.data.filter {
                it.select
            }
            val ids = selectedMsgList.map {
                it.msg.id
            }.filter {
                it.isNotEmpty()
            }.joinToString(",")
            if (ids.isNotEmpty()) {
                // On success, exactly the selected row objects are removed locally and edit mode
                // is closed, with no reload.
                val successCallback: () -> Unit = {
                    this.hindLoading()
                    warnMsgAdapter.data.removeAll(selectedMsgList)
                    warnMsgAdapter.notifyDataSetChanged()
                    viewMode.isEdit.value = false
                }
                viewMode.delWarnMessage(ids, successCallback)
            } else showErrorMsg(getString(RES_R.string.del_msg_fail))
        })
    }


    /**
     * The left title button, labelled by setLeftStr, leaves edit mode.
     */
    override fun leftStrListen(): View.OnClickListener {
        return View.OnClickListener {
            viewMode.editMode(false)
        }
    }

    override fun rightStrListen(): View.OnClickListener {
        return View.OnClickListener {
            // map is used only for its side effect, marking every loaded row as selected.
            warnMsgAdapter.data.map { it.select = true }.apply {
                warnMsgAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun setLeftStr(): Int {
        return RES_R.string.cancel
    }

    /**
     * description: 删除键可用状态
     */
    private fun checkSelectCount() {
        // True when at least one row is selected.
        isDelEnabled(warnMsgAdapter.data.filter {
            it.select
        }.isNotEmpty())
    }

    /**
     * description: 设置删除键可点击属性
     */
    private fun isDelEnabled(enable: Boolean) {
        binding.tvDel.isEnabled = enable
        binding.ivDel.isEnabled = enable
        binding.llDel.isClickable = enable
    }

    override fun onPhoneBackPressed() {
        // While editing, Back only leaves edit mode; a second Back finishes the screen.
        if (viewMode.isEdit.value == true) viewMode.editMode(false)
        else finish()
    }

    override fun onResume() {
        super.onResume()
        // Clears a leftover spinner and the paging guard when the screen returns.
        binding.rlRefreshLayout.stopRefreshing()
        isLoadMore = false
    }

    companion object {
        fun startDeviceNewsListAct(activity: Activity, devName: String, did: String, date: Long) {
            val intent = Intent(activity, DeviceNewsListActivity::class.java)
            intent.putExtra("devName", devName)
            intent.putExtra("did", did)
            // The Long is stored as yyyy-MM-dd text so that onDate can parse it with
            // LocalDate.parse.
            intent.putExtra("date", date.parseDateStr("yyyy-MM-dd"))
            activity.startActivity(intent)
        }
    }
}
