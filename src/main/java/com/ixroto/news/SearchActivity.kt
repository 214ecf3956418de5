/*
 * Runs a search over one device's messages for a chosen day. The user types a query or taps a tag
 * or history entry, and searchDevice sends the text, nowSelectDay and the device did to
 * NewsViewMode; its LiveData results fill SearchMsgAdapter and switch between the first, result
 * and empty layouts. Intent extras give the starting device, day, search type and an optional
 * ready-made result; currentDeviceInfo then follows the device picked in SelectDeviceDialog or
 * reloaded by an AiAlarmRefresh event. For devices without isHaveSmartAlarm, a free search count
 * from the view model gates searching, opens per-device one-time dialogs and sends PointUtil
 * events, while two calendars change nowSelectDay and rerun the search.
 */
package com.ixroto.news

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.miterel.aisee.news.databinding.NewsSearchActivityBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.kizitonwose.calendar.core.CalendarMonth
import com.ixroto.base.BaseActivity
import com.ixroto.base.adapter.SelectDeviceAdapter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.SearchMessage
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.FreeSearchCoutEndDialog
import com.ixroto.base.dialog.SelectDeviceDialog
import com.ixroto.base.event.Event
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toYYYYMMDD
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.MonthScrollCallBack
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.base.view.popup.PopupCalendar
import com.ixroto.news.adapter.SearchMsgAdapter
import com.ixroto.news.dialog.FreeSearchCountDialog
import com.ixroto.news.dialog.FreeSearchCountNoneDialog
import com.ixroto.news.dialog.SearchIfYesDialog
import com.ixroto.news.viewmodel.NewsViewMode
import com.sdk.debug.LogUtils
import java.time.LocalDate
import java.util.LinkedList

/**
 * Reachable by this ARouter path and through startSearchActivity. Either way the intent must carry
 * a deviceInfo extra, because the deviceInfo property reads it with !! and throws otherwise.
 */
@Route(path = "/news/SearchActivity")
class SearchActivity : BaseActivity<NewsSearchActivityBinding>() {

    /**
     * Scoped to this activity through ViewModelProvider, so the LiveData observed in onDate keep
     * their values across configuration changes.
     */
    private val viewMode: NewsViewMode by lazy {
        ViewModelProvider(this)[NewsViewMode::class.java]
    }

    private val imm: InputMethodManager by lazy {
        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private val adapter: SearchMsgAdapter by lazy {
        SearchMsgAdapter()
    }
    /**
     * Assigned only in initMonthCalendar during onViewBing; the tvDate click handler reads it, so
     * that setup has to run before any tap.
     */
    private lateinit var qnMonthCalender: QnMonthCalender
    /**
     * Kept in the ISO text form that LocalDate.toString gives (year-month-day joined by dashes).
     * LocalDate.parse calls and the three-way split in showCalendar all depend on this form.
     */
    private var nowSelectDay = getNowTime()
    /**
     * Only the device the screen was opened for. The device in use is currentDeviceInfo, which
     * onDate seeds from this value.
     */
    private val deviceInfo: DeviceInfo by lazy {
        intent.getParcelableExtra("deviceInfo")!!
    }
    /**
     * With the default SEARCH_NEW_TYPE, searchDevice runs the search here. With any other value it
     * returns the query to the caller as a result and finishes.
     */
    private val searchType: Int by lazy {
        intent.getIntExtra("searchType", SEARCH_NEW_TYPE)
    }
    private var searchText: String = ""

    /**
     * Newest query first. putSearchHistory moves a repeated query to the front instead of adding
     * it twice.
     */
    private val searchHistoryList: LinkedList<String> by lazy {
        LinkedList()
    }

    /**
     * Optional JSON of a SearchMessage. When present, initQianXunSearchViewUI shows it as results
     * without sending a new search.
     */
    private val searchDeviceList: String? by lazy {
        intent.getStringExtra("deviceList")
    }
    private val searchName: String? by lazy {
        intent.getStringExtra("searchVal")
    }
    private val searchDate: String? by lazy {
        intent.getStringExtra("filterDate")
    }
    private var deviceInfoList: List<DeviceInfo>? = null
    private var currentDeviceInfo: DeviceInfo? = null
    /**
     * Starts at 0 and is updated by the free-count LiveData and callbacks. Until the first count
     * arrives, searchDevice treats a device without smart alarm as having no searches left.
     */
    var freeSearchCount = 0
    private var calendarMonth: CalendarMonth? = null
    private var calendarPopup: PopupCalendar? = null
    /**
     * Kept so that later results and MessagePlayActivity use the sort order the user chose on
     * rgMsgType.
     */
    private var isByTime = false
    override fun getViewBind(): NewsSearchActivityBinding {
        return NewsSearchActivityBinding.inflate(layoutInflater)
    }

    /**
     * The property initializer has already set nowSelectDay to today. The searchDate extra
     * replaces it only when isFirst is true and the text is non-empty; startSearchActivity sets
     * both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isFirst = intent.getBooleanExtra("isFirst", false)
        val nowDate = intent.getStringExtra("searchDate")
        if (null != nowDate && nowDate.isNotEmpty() && isFirst) {
            nowSelectDay = nowDate
        }
    }

    /**
     * Wires the LiveData observers, sets the current device, then starts loading the full device
     * list from Room.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.allDeviceListLiveData.observe(this) {
            this.deviceInfoList = it
        }
        currentDeviceInfo = deviceInfo
        currentDeviceInfo?.let {
            viewMode.openDev(it)
        }

        // Ignored for smart-alarm devices. Otherwise a count under 6 drives the UI: for example 3
        // opens the remaining-count dialog and 0 opens the none-left dialog, and both cases
        // refresh the count label and events. A count of 6 or more leaves the screen unchanged.
        viewMode.freeSearchCountLiveData.observe(this) {
            currentDeviceInfo?.let { info ->
                freeSearchCount = it
                if (info.isHaveSmartAlarm()) {
                    return@observe
                }
                if (it < 6) {
                    if (it > 0) {
                        showFreeSearCountDialog(it)
                    } else {
                        showFreeSearchCountNoneDialog()
                    }
                    setFreeSearchCountHook(it)
                }
            }
        }
        // Each result set replaces the list completely and is sorted again by the stored isByTime.
        viewMode.searchMessageListLiveData.observe(this) {
            adapter.clear()
            currentDeviceInfo?.let { info ->
                adapter.addData(it.data, info)
                adapter.messageOrderByTime(isByTime)
                binding.tvEventCount.text =
                    String.format(getString(R.string.how_count_event), it.total)
            }
            // Any answer, even an empty one, hides the first layout. The data check below then
            // chooses between the list views and the empty text.
            binding.llFirstLayout.visibility = View.GONE
            binding.llSearchResultLayout.visibility = View.VISIBLE
            if (it.data != null && it.data.isNotEmpty()) {
                binding.tvEmptyMsg.visibility = View.GONE
                binding.rvMessageList.visibility = View.VISIBLE
                binding.rgMsgType.visibility = View.VISIBLE
                binding.llEventCountLayout.visibility = View.VISIBLE
            } else {
                binding.tvEmptyMsg.visibility = View.VISIBLE
                binding.rvMessageList.visibility = View.GONE
                binding.rgMsgType.visibility = View.GONE
                binding.llEventCountLayout.visibility = View.GONE
            }
            // Devices without smart alarm see the free-count banner; smart-alarm devices with at
            // least one hit get the feedback prompt instead.
            currentDeviceInfo?.let { info ->
                if (!info.isHaveSmartAlarm()) {
                    showFreeSearchCountLayout(true)
                } else {
                    if (it.data.size > 0) {
                        binding.llIfYesLayout.visibility = View.VISIBLE
                    }
                }
                // Asks for the day marks of the month around nowSelectDay so that the calendars
                // can show which days have messages.
                viewMode.getMsgWithSign(LocalDate.parse(nowSelectDay), info.did) {

                }
            }
        }
        // calendarMonth and calendarPopup exist only after showCalendar has run, so flags that
        // arrive earlier are dropped.
        viewMode.messageMonthFlagLiveData.observe(this) { flagList ->
            calendarMonth?.let { month ->
                calendarPopup?.setMonthFlagList(month.yearMonth, flagList)
            }
        }
        getNowAllDeviceList()
    }

    /**
     * Stores the list straight away and also posts it. postValue can be called from any thread,
     * and the observer in onDate stores the same list again on the main thread.
     */
    fun getNowAllDeviceList() {
        RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
            override fun onSelect(deviceList: List<DeviceInfo>) {
                deviceInfoList = deviceList
                viewMode.allDeviceListLiveData.postValue(deviceList)
            }
        })
    }

    override fun onViewBing() {
        // The keyboard search action clears the old results before searching; tvSearch below
        // searches without clearing.
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                adapter.clear()
                searchDevice()
                true
            } else {
                false
            }
        }
        // Posted so that the view is attached before it takes focus. The keyboard opens only when
        // no searchVal extra preset the query.
        binding.etSearch.post {
            if (null == searchName || searchName!!.isEmpty()) {
                binding.etSearch.requestFocus()
                imm.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        binding.tvSearch.setOnClickListener {
            searchDevice()
        }

        binding.ivBack.setOnClickListener {
            imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            finish()
        }
        // Sets the starting layout for the device type before the click handlers and calendars are
        // built.
        dealSmartAlarmHook()
        binding.btnNowTryIt.setOnClickListener {
            currentDeviceInfo?.let { it1 ->
                WebViewUtil.gotoByAiAlarm(
                    this, it1.did, "0",
                    it1
                )
                PointUtil.appPoint(currentDeviceInfo, "a2", "A11", "Bj65", "2")
            }
        }
        binding.rvMessageList.layoutManager = LinearLayoutManager(this)
        binding.rvMessageList.adapter = adapter

        // Any full-change notice rewrites the event count with the number of adapter items.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                val count = adapter.itemCount
                binding.tvEventCount.text = String.format(getString(R.string.how_count_event), count)
            }
        })

        // Playback is opened only for smart-alarm devices and carries the day, the current query
        // text and the sort order. Other devices get an error message made of two resource
        // strings.
        adapter.setOnItemClick(object : SearchMsgAdapter.OnItemClick {
            override fun onItemClick(messageDetail: MessageDetail) {
                currentDeviceInfo?.let { deviceInfo ->
                    if (deviceInfo.isHaveSmartAlarm()) {
                        MessagePlayActivity.startMessagePlayActivity(
                            this@SearchActivity,
                            deviceInfo,
                            messageDetail,
                            nowSelectDay,
                            2,
                            binding.etSearch.text.toString(),
                            isByTime
                        )
                    } else {
                        showErrorMsg(getString(R.string.not_buy) + getString(R.string.ai_detect))
                    }
                }
            }

            override fun clickAd(type: Int) {
                return
            }
        })
        // Only the time radio button selects time order; every other id falls back to the other
        // order.
        binding.rgMsgType.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == com.miterel.aisee.news.R.id.rb_time_msg) {
                adapter.messageOrderByTime(true)
                isByTime = true
            } else {
                adapter.messageOrderByTime(false)
                isByTime = false
            }
        }
        // Moves the inline calendar to the current day, then opens the popup calendar anchored to
        // tvDate.
        binding.tvDate.setOnClickListener {
            qnMonthCalender.selectDay(LocalDate.parse(nowSelectDay))
            showCalendar()
        }
        binding.tvDate.text = LocalDate.now().toYYYYMMDD()
        initHistoryUi()
        initLocalSearchTagUI()
        initSelectDeviceNameUI()
        initIfYesUI()
        initQianXunSearchViewUI()
        initMonthCalendar()
        binding.tvScorePercent.text = getString(R.string.matching_degree, "98%")
        binding.tvResultCount.text = getString(R.string.found_results_total,"2")
    }

    /**
     * Builds the inline month calendar on the monthCalender binding, starting at nowSelectDay. Its
     * month and bottom-menu layouts are hidden after viewBing.
     */
    private fun initMonthCalendar() {
        val selectDay = LocalDate.parse(nowSelectDay)
        val calendarBind = MonthCalendarBinding.bind(binding.monthCalender.root)
        val calendar = QnMonthCalender(calendarBind, selectDay)
        calendar.setCallBack(object : QnMonthCalender.QnCalenderCallBack {
            override fun onSelectDay(day: LocalDate) {

            }

            // Confirming a day does the same as picking one in the popup: it stores the day, shows
            // it, clears the list and searches again.
            override fun onSureClick(day: LocalDate) {
                this@SearchActivity.nowSelectDay = day.toString()
                binding.tvDate.text = day.toYYYYMMDD()
                adapter.clear()
                searchDevice()
            }

            override fun onCancel() {

            }

            override fun isPoint(da: LocalDate): Boolean {
                return viewMode.isPoint(da)
            }

        })
        // Each scroll fetches the marks for the new month and redraws the grid when they arrive.
        // It needs a non-null currentDeviceInfo.
        calendar.setScrollCallBack(object : MonthScrollCallBack {
            override fun scrollEvent(day: LocalDate) {
                LogUtils.e("day:" + day)
                viewMode.getMsgWithSign(day, currentDeviceInfo!!.did) {
                    calendar.monthCalendarView.notifyCalendarChanged()
                }
            }

        })
        calendar.viewBing()
        calendar.setMonthLayoutVisibility(View.GONE)
        calendar.setBottomMenuLayoutVisibility(View.GONE)
        this@SearchActivity.qnMonthCalender = calendar
    }

    /**
     * Creates a new PopupCalendar on each call and keeps it in calendarPopup so that month-flag
     * results can reach it.
     */
    private fun showCalendar() {
        val calendar = PopupCalendar(this)
        calendarPopup = calendar
        val split = nowSelectDay.split("-")
        // Splits the ISO day text into year, month and day. safeToInt converts each part before
        // LocalDate.of.
        val selectDay = LocalDate.of(split[0].safeToInt(), split[1].safeToInt(), split[2].safeToInt())
        calendar.setSelectDay(selectDay)
        calendar.setBlurBackgroundEnable(false)?.setBackground(0)
        calendar.setOnMonthChangeListener(object : PopupCalendar.OnMonthChangeListener {
            override fun onMonthChange(calendarMonth: CalendarMonth) {
                this@SearchActivity.calendarMonth = calendarMonth
                // Uses the seventh cell of the first week row as the month to fetch marks for. It
                // falls back to the launch device when no device is current.
                viewMode.getMsgWithSign(calendarMonth.weekDays[0][6].date, (currentDeviceInfo ?: deviceInfo).did){

                }
            }

            override fun isPoint(day: LocalDate): Boolean {
                return viewMode.isPoint(day)
            }

        })
        calendar.setOnDaySelectListener(object : PopupCalendar.OnDaySelectListener {
            override fun onDaySelect(day: LocalDate) {
                // Future days are refused with a message, and the popup stays open so another day
                // can be chosen.
                if (day > LocalDate.now()) {
                    showErrorMsg(getString(R.string.selected_date_greater_then_today))
                    return
                }
                calendar.dismiss()
                this@SearchActivity.nowSelectDay = day.toString()
                binding.tvDate.text = day.toYYYYMMDD()
                adapter.clear()
                searchDevice()
            }

        })
        // Shown at the bottom gravity with a -100 vertical offset, relative to tvDate.
        calendar.setPopupGravity(Gravity.BOTTOM)?.setOffsetY(-100)?.showPopupWindow(binding.tvDate)
    }

    private fun getMessageMonthFlag(currentDay: String) {
        viewMode.getMessageMonthFlag(currentDeviceInfo!!.did, currentDay)
    }

    private fun initIfYesUI() {
        binding.ivIfYesClose.setOnClickListener {
            binding.llIfYesLayout.visibility = View.GONE
        }
        binding.tvSureReport.setOnClickListener {
            showYesReportDialog()
        }
    }

    private fun initSelectDeviceNameUI() {
        currentDeviceInfo?.let { info ->
            binding.tvDeviceName.text = info.devName
        }
        binding.tvDeviceName.setOnClickListener {
            showSelectDevDialog()
        }
    }

    /**
     * Confirming sends the device did, the day, the last query, the first result's msgTime and the
     * dialog's yesOrNo. If there is no first result, msgTime is the text "0".
     */
    private fun showYesReportDialog() {
        val dialog = SearchIfYesDialog(this)
        dialog.cancelClickListener = View.OnClickListener {
            dialog.dismiss()
        }
        dialog.sureClickListener = View.OnClickListener {
            currentDeviceInfo?.let {
                viewMode.searchMessageListLiveData.value?.let { value ->
                    val first = value.data?.getOrNull(0)
                    val msgTime = if (first != null) first.msgTime else "0"
                    viewMode.reportSearchRecord(
                        it.did, nowSelectDay, searchText, msgTime,
                        dialog.yesOrNo
                    )
                }
            }
            // The success message and dismiss happen even when no device or result list was there
            // to report.
            showSuccessMsg(getString(R.string.feedback_success))
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Picking a device makes it current, reloads its history on the UI thread, clears the list and
     * asks for its free count.
     */
    private fun showSelectDevDialog() {
        val selectDialog = SelectDeviceDialog(this)
        selectDialog.setOnItemClickListener(object : SelectDeviceAdapter.OnItemClickListener {
            override fun onItemClick(deviceInfo: DeviceInfo) {
                this@SearchActivity.currentDeviceInfo = deviceInfo
                runOnUiThread {
                    binding.tvDeviceName.text = currentDeviceInfo?.devName
                    initHistoryUi()
                }
                adapter.clear()
                selectDialog.dismiss()
                viewMode.getFreeSearchCount(deviceInfo.did) {
                    freeSearchCount = it
                    // Devices with neither smart alarm nor sound smart alarm are reset to the
                    // first layout with the ad and nothing else. Others search right away with the
                    // current text and redo the layout through dealSmartAlarmHook.
                    if (!deviceInfo.isHaveSmartAlarm() && !deviceInfo.isHaveSoundSmartAlarm()) {
                        binding.llFirstLayout.visibility = View.VISIBLE
                        binding.rlSearchAdLayout.visibility = View.VISIBLE
                        binding.llHistoryLayout.visibility = View.GONE
                        binding.llSearchResultLayout.visibility = View.GONE
                        binding.clFreeSearchCountLayout.visibility = View.GONE
                        binding.tvEmptyMsg.visibility = View.GONE
                        hindLoading()
                        return@getFreeSearchCount
                    } else {
                        searchDevice()
                        dealSmartAlarmHook()
                    }
                }
            }

        })
        // Only devices that pass isSupportAiAlarm are offered. The list comes from the last Room
        // load, so nothing is set when it has not arrived yet.
        deviceInfoList?.let { list ->
            val nowSelectDevice = currentDeviceInfo
            selectDialog.selectDeviceList = list.filter {
                it.isSupportAiAlarm()
            }.toMutableList()
            selectDialog.selectDeviceList?.let { it1 ->
                selectDialog.nowSelectIndex = it1.indexOfFirst {
                    it.did == nowSelectDevice!!.did
                }
            }
        }
        selectDialog.show()
    }

    /**
     * Each tag copies its own label into the search field and searches with it.
     */
    private fun initLocalSearchTagUI() {
        arrayOf(
            binding.tvTagHappyPerson,
            binding.tvTagHappyBaby,
            binding.tvTagSunDay,
            binding.tvTagOldMen,
            binding.tvTagRoad,
            binding.tvTagSmoking
        ).forEach { tv ->
            tv.setOnClickListener {
                binding.etSearch.setText((it as TextView).text)
                searchDevice()
            }
        }
    }

    /**
     * Switches the layout by device type. Smart-alarm devices see their history and no free-count
     * banner; others see the ad and trigger a free-count request, whose answer arrives through
     * freeSearchCountLiveData.
     */
    fun dealSmartAlarmHook() {
        currentDeviceInfo?.let { info ->
            binding.tvEmptyMsg.visibility = View.GONE
            binding.llIfYesLayout.visibility = View.GONE
            if (info.isHaveSmartAlarm()) {
                binding.rlSearchAdLayout.visibility = View.GONE
                binding.llHistoryLayout.visibility = View.VISIBLE
                showFreeSearchCountLayout(false)
            } else {
                binding.rlSearchAdLayout.visibility = View.VISIBLE
                binding.llHistoryLayout.visibility = View.GONE
                if (!info.isHaveSmartAlarm()) {
                    viewMode.getFreeSearchCount(info.did)
                }
                PointUtil.appPoint(currentDeviceInfo, "a2", "A11", "Bj64", "1")
            }
        }
    }

    /**
     * Shown at most once per device: DeviceInfoSp keeps a flag per did, which is set right after
     * the dialog opens.
     */
    private fun showFreeSearCountDialog(freeCount: Int) {
        currentDeviceInfo?.let {
            if (!DeviceInfoSp.getFirstShowFreeSearchCount(it.did)) {
                val searSelectDialog = FreeSearchCountDialog(this)
                searSelectDialog.setCount(freeCount)
                currentDeviceInfo?.let { info ->
                    searSelectDialog.setDeviceInfo(info)
                }
                searSelectDialog.show()
                DeviceInfoSp.setFirstShowFreeSearchCount(it.did, true)
                PointUtil.appPoint(currentDeviceInfo, "a2", "A11", "Bj60", "1")
            }
        }
    }

    /**
     * Same once-per-device rule as the count dialog, with its own DeviceInfoSp flag.
     */
    private fun showFreeSearchCountNoneDialog() {
        currentDeviceInfo?.let {
            if (!DeviceInfoSp.getFirstShowFreeSearchNone(it.did)) {
                val searSelectDialog = FreeSearchCountNoneDialog(this)
                searSelectDialog.setDeviceInfo(it)
                searSelectDialog.show()
                DeviceInfoSp.setFirstShowFreeSearchNone(it.did, true)
                PointUtil.appPoint(currentDeviceInfo, "a2", "A11", "Bj62", "1")
            }
        }
    }

    /**
     * 设置免费搜索次数
     */
    private fun setFreeSearchCountHook(count: Int) {
        LogUtils.e("count = {$count}")
        // Event names come from these numbers. A positive count uses the numbers minus 2 (count 3
        // gives Bj66 and Bj67); 0 or less uses Bj68 and Bj69 and shows the used-up text.
        val searchHook = 68
        val exposuresHook = 69
        var searchHookStr = "Bj$searchHook"
        var exposuresHookStr = "Bj$exposuresHook"
        if (count > 0) {
            this@SearchActivity.binding.tvCount.text =
                String.format(getString(R.string.remain_count), count)
            searchHookStr = "Bj${searchHook - 2}"
            exposuresHookStr = "Bj${exposuresHook - 2}"
        } else {
            this@SearchActivity.binding.tvCount.text = getString(R.string.count_use_end)
        }
        // The search event goes to the banner's try-it button and is sent only when it is tapped.
        // The exposure event below is sent right away for devices without smart alarm.
        showFreeSearchCountLayout(true) {
            PointUtil.appPoint(currentDeviceInfo, "a2", "A11", searchHookStr, "2")
        }
        if (currentDeviceInfo != null && !currentDeviceInfo!!.isHaveSmartAlarm()) {
            PointUtil.appPoint(currentDeviceInfo, "a2", "A11", exposuresHookStr, "2")
        }
    }

    /**
     * Each call rebinds both listeners, so tvNowTryIt runs the doAction of the latest call. The
     * close button calls back with the default empty action.
     */
    private fun showFreeSearchCountLayout(isVisible: Boolean, doAction: () -> Unit = {}) {
        binding.clFreeSearchCountLayout.visibility =
            if (isVisible) View.VISIBLE else View.GONE
        binding.tvNowTryIt.setOnClickListener {
            currentDeviceInfo?.let {
                WebViewUtil.gotoByAiAlarm(this, it.did, "0", it)
                doAction.invoke()
            }
        }
        binding.ivClose.setOnClickListener {
            showFreeSearchCountLayout(false)
        }
    }

    /**
     * Asks for the free count again each time the screen resumes, for example after returning from
     * the page opened by gotoByAiAlarm, so the banner and gating use a fresh value.
     */
    override fun onResume() {
        super.onResume()
        if (currentDeviceInfo != null && !currentDeviceInfo!!.isHaveSmartAlarm()) {
            viewMode.getFreeSearchCount(currentDeviceInfo!!.did)
        }
    }

    /**
     * Reads the query, then checks the free count, then either returns the query to the caller or
     * sends the search. An empty query does nothing once the count check has passed.
     */
    fun searchDevice() {
        searchText = binding.etSearch.text.toString()
        hindLoading()
        currentDeviceInfo?.let { info ->
            if (freeSearchCount == 0 && !info.isHaveSmartAlarm()) {
                showFreeSearchCountLayout(true)
                val searSelectDialog = FreeSearchCoutEndDialog(this, 3)
                searSelectDialog.setCanceledOnTouchOutside(true)
                searSelectDialog.show()
                return
            }
        }
        if (searchText.isNotEmpty()) {
            // Any search type other than SEARCH_NEW_TYPE saves the query, returns it as searchKey
            // with RESULT_OK and closes the screen.
            if (searchType != SEARCH_NEW_TYPE) {
                putSearchHistory(searchText)
                val resultIntent = Intent()
                resultIntent.putExtra("searchKey", searchText)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
                return
            } else {
                imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
                showLoading()
                currentDeviceInfo?.let { deviceInfo ->
                    viewMode.searchMessageByText(deviceInfo.did,nowSelectDay, searchText, error = { code, msg ->
                        if (code.contains("13018") || msg.contains("搜索过于频繁，请稍后再试哦~")) {
                            // In the case checked above, the screen returns to the first layout
                            // and shows search_too_often. Every error clears the loading state.
                            binding.llSearchResultLayout.visibility = View.GONE
                            binding.llFirstLayout.visibility = View.VISIBLE
                            showErrorMsg(getString(R.string.search_too_often))
                        }
                        hindLoading()
                    }) {
                        hindLoading()
                        // Asked once the search is answered, so the count includes it.
                        if (!deviceInfo.isHaveSmartAlarm()) {
                            viewMode.getFreeSearchCount(deviceInfo.did)
                        }
                    }
                    // The day label and the history are updated as soon as the request is sent,
                    // without waiting for the answer.
                    val date = LocalDate.parse(nowSelectDay)
                    binding.tvDate.text = date.toYYYYMMDD()
                    putSearchHistory(searchText)
                }
            }
        }
    }

    /**
     * Can run again after a device switch. Each run rebinds the ten history views and reloads the
     * list from storage.
     */
    private fun initHistoryUi() {
        val textViewList = arrayListOf(
            binding.tvHistory1,
            binding.tvHistory2,
            binding.tvHistory3,
            binding.tvHistory4,
            binding.tvHistory5,
            binding.tvHistory6,
            binding.tvHistory7,
            binding.tvHistory8,
            binding.tvHistory9,
            binding.tvHistory10
        )
        textViewList.forEach {
            it.setOnClickListener { tv ->
                binding.etSearch.setText((tv as TextView).text)
                searchDevice()
            }
        }
        // The history is read here for the device that is current, at setup and after each device
        // switch.
        searchHistoryList.clear()
        currentDeviceInfo?.let { info ->
            val history = DeviceInfoSp.getMessageSearchHistory(info.did)
            try {
                // The stored value is a JSON array of strings. If it does not parse or is not an
                // array, the exception is caught and the history is left with whatever was added
                // before the failure.
                val jsonArray = JsonParser.parseString(history).asJsonArray
                jsonArray.forEach { srt ->
                    searchHistoryList.add(srt.asString)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // All ten views are hidden first, and then one is shown per entry, filled in order from
        // the newest.
        textViewList.forEach {
            it.visibility = View.GONE
        }
        for (index in 0 until  searchHistoryList.size) {
            textViewList[index].text = searchHistoryList[index]
            textViewList[index].visibility = View.VISIBLE
        }
    }

    /**
     * Moves or adds the query to the front. For example, history a, b, c with query b becomes b,
     * a, c.
     */
    private fun putSearchHistory(searchText: String) {
        if (searchHistoryList.contains(searchText)) {
            searchHistoryList.remove(searchText)
        }
        searchHistoryList.addFirst(searchText)
        val jsonArray = JsonArray()
        // Only the first ten entries are written, matching the ten history views.
        for (index in 0 until 10) {
            if (searchHistoryList.size > index) {
                jsonArray.add(searchHistoryList[index])
            }
        }
        // Nothing is stored without a current device, because history is kept per did.
        currentDeviceInfo?.let {
            DeviceInfoSp.setMessageSearchHistory(it.did, jsonArray.toString())
        }
    }

    override fun showWhitAnima(): Boolean {
        return true
    }

    /**
     * Returns the ISO day text that nowSelectDay and LocalDate.parse use.
     */
    private fun getNowTime(): String {
        val date = LocalDate.now()
        return date.toString()
    }

    /**
     * Runs only when a deviceList extra is given. It fills the query and date from the extras and
     * shows the parsed SearchMessage the same way the result observer does, without a new request.
     */
    private fun initQianXunSearchViewUI() {
        searchDeviceList?.let {
            searchName?.let { name ->
                binding.etSearch.setText(name)
            }
            binding.tvDate.text = searchDate
            val searchMsg = Gson().fromJson(it, SearchMessage::class.java)
            adapter.clear()
            currentDeviceInfo?.let { info ->
                adapter.addData(searchMsg.data, info)
                binding.tvEventCount.text =
                    String.format(getString(R.string.how_count_event), searchMsg.data.size)
            }
            binding.llFirstLayout.visibility = View.GONE
            binding.llSearchResultLayout.visibility = View.VISIBLE
            if (searchMsg.data != null && searchMsg.data.isNotEmpty()) {
                binding.tvEmptyMsg.visibility = View.GONE
                binding.rvMessageList.visibility = View.VISIBLE
                binding.rgMsgType.visibility = View.VISIBLE
                binding.llEventCountLayout.visibility = View.VISIBLE
            } else {
                binding.tvEmptyMsg.visibility = View.VISIBLE
                binding.rvMessageList.visibility = View.GONE
                binding.rgMsgType.visibility = View.GONE
                binding.llEventCountLayout.visibility = View.GONE
            }
            currentDeviceInfo?.apply {
                if (!this.isHaveSmartAlarm()) {
                    showFreeSearchCountLayout(true)
                } else {
                    if (searchMsg.data.size > 0) {
                        binding.llIfYesLayout.visibility = View.VISIBLE
                    }
                }
            }
            imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
        }
    }

    /**
     * Registers this activity with the event bus, which is needed for onAiAlarmRefresh to receive
     * events.
     */
    override fun isRegisterEvent(): Boolean {
        return true
    }

    /**
     * A Guava EventBus subscriber. It acts only on events whose did matches the current device.
     */
    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        if (currentDeviceInfo?.did == event.did) {
            viewMode.notifyCloudStorage(event.did, 1)
            // Reloads all devices and replaces currentDeviceInfo with the fresh entry for the same
            // did, so that later isHaveSmartAlarm checks see the updated state.
            RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
                override fun onSelect(deviceList: List<DeviceInfo>) {
                    deviceInfoList = deviceList
                    deviceList.forEach {
                        if (it.did == event.did) {
                            currentDeviceInfo = it
                        }
                    }

                }

            })
            // Asks for the free count again; the answer comes back through
            // freeSearchCountLiveData.
            viewMode.getFreeSearchCount(event.did)
        }
    }

    companion object {
        const val SEARCH_NEW_TYPE = 0
        const val SEARCH_PLAYBACK_TYPE = 1
        /**
         * Opens a new search for one device and day with a scene transition. isFirst makes
         * onCreate use the given day instead of today.
         */
        fun startSearchActivity(activity: Activity, deviceInfo: DeviceInfo, nowSelectedDay: String) {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("deviceInfo", deviceInfo)
            intent.putExtra("searchDate", nowSelectedDay)
            intent.putExtra("isFirst", true)
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
        }
    }
}
