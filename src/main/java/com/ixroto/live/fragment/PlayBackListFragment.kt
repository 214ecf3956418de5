/*
 * Shows a device's recorded playback files for one chosen day and lets the user filter them by
 * type, pick another day from a popup calendar, open a file for playing, or download it. Results
 * flow from the activity-scoped PlayBackListViewModel through the LiveData observers registered in
 * onDate into PlaybackFileAdapter and the empty-state view. nowSelectDayTime is a "yyyy-MM-dd"
 * string shared by every day and month query. Download progress is computed against
 * downLoadFileSize, which the file-size LiveData sets before chunks arrive; the completion step
 * then remuxes or copies the file on the IO dispatcher and registers it with the media scanner.
 */
package com.ixroto.live.fragment

import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.miterel.aisee.live.databinding.LivePlayBackListFragmentBinding
import com.miterel.aisee.res.R
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.yearMonth
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.SelectTitleAdapter
import com.ixroto.base.app.App
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.NormalDownLoadDialog
import com.ixroto.base.dialog.NormalDownloadStateDialog
import com.ixroto.base.dialog.SelectTitleDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.createVideoPath
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toYYYYMMDDSTR
import com.ixroto.base.toast.CustomToast
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.MonthScrollCallBack
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.base.view.popup.PopupCalendarTop
import com.ixroto.live.PlayBackListActivity
import com.ixroto.live.adapter.PlaybackFileAdapter
import com.ixroto.live.viewmode.PlayBackListViewModel
import com.sdk.debug.LogUtils
import com.sdk.media.util.MediaUtil
import java.time.LocalDate
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ppcs.sdk.cmd.SAvEvent2

class PlayBackListFragment : BaseFragment<LivePlayBackListFragmentBinding>() {

    /**
     * Taken from the activity's provider, so other fragments of the same activity see the same
     * instance; item clicks store the chosen event on it before switching fragments.
     */
    private val viewMode: PlayBackListViewModel by lazy { ViewModelProvider(requireActivity()).get(PlayBackListViewModel::class.java) }
    private val adapter: PlaybackFileAdapter by lazy { PlaybackFileAdapter() }
    private var qnMonthCalender: QnMonthCalender? = null
    /**
     * Start value for the top label and the month calendar; only the month calendar's confirm
     * action changes it.
     */
    private var selectedDate: LocalDate = LocalDate.now()
    private var scrollMonth: CalendarMonth? = null
    private var popupCalendarTop: PopupCalendarTop? = null
    /**
     * Every query parses year, month and day out of this string, either by fixed character
     * positions or by splitting on '-', so it must stay in yyyy-MM-dd form.
     */
    private var nowSelectDayTime = ""
    /**
     * Index into the title list built in onViewBing: 0 all, 1 alarm, 2 normal. It is reapplied
     * each time a new list arrives.
     */
    var nowTitleIndex = 0

    lateinit var currentTitle: String

    override fun getViewBind(): LivePlayBackListFragmentBinding {
        return LivePlayBackListFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Playback results hide the loading dialog and switch between the list and the empty view. For
     * a non-empty list, the current type filter is applied again in a coroutine.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        nowSelectDayTime = getNowTime()
        viewMode.playbackLiveData.observe(this) {
            hindLoading()
            if (it.isEmpty()) {
                binding.rvPlaybackList.visibility = View.GONE
                binding.clEmpty.visibility = View.VISIBLE
                return@observe
            }
            binding.rvPlaybackList.visibility = View.VISIBLE
            binding.clEmpty.visibility = View.GONE
            adapter.addDate(it, viewMode.deviceInfo.did!!)
            lifecycleScope.launch {
                fitterList(nowTitleIndex)
            }
        }

        viewMode.deviceInfoLiveData.observe(this) {
            // NVR devices never get the download action, whatever the device reports; other
            // devices follow isSupportDownLoad.
            adapter.canDownLoad = if (DeviceUtil.isNvr(viewMode.deviceInfo.devType!!)) false else it.isSupportDownLoad
            adapter.notifyDataSetChanged()
        }

        // The reported size becomes the denominator for progress. The progress dialog opens only
        // when the user started this download and the size is positive. The flag is cleared so a
        // repeated emission does not open a second dialog.
        viewMode.downLoadFileLiveData.observe(viewLifecycleOwner) {
            downLoadFileSize = it.fileSize
            hindLoading()

            if (it.fileSize > 0 && clickDownLoad) {
                buildDownLoadDialog()
                clickDownLoad = false
            }
        }


        // The callback runs once per received chunk. Sizes add up in nowDownLoadSize, and progress
        // is the whole-number percentage of downLoadFileSize; for example, 512000 of 2048000 bytes
        // gives 25. The dialog update goes through runOnUI.
        viewMode.setDownLoadCallBack { flag, index, count, size, time, data ->
            nowDownLoadSize += size
            val progress = (nowDownLoadSize.toFloat() / downLoadFileSize * 100).toInt()
            runOnUI { downLoadDialog?.progress(progress) }
            if (progress == 100) {
                // shift the device time by 8 hours
                val packTime = time + 28800
                LogUtils.e("packTime = $packTime")
                // Records the file as downloaded for this device, keyed by the shifted timestamp
                // string.
                DeviceInfoSp.setFileIsDownLoad(viewMode.deviceInfo.did!!, packTime.toString(), true)
                // Resetting the counter lets the next download start counting from zero.
                nowDownLoadSize = 0
                downLoadDialog?.dismiss()
                runOnUI {
                    showDownLoadSuccessDialog()
                }

                // Runs on the IO dispatcher so the UI thread is not blocked. A TS file, or an MP4
                // without AAC, is remuxed into copyFilePath and then copied back to the download
                // path. An MP4 that already has AAC is copied to copyFilePath unchanged.
                // copyFilePath is then scanned as video/mp4.
                lifecycle.coroutineScope.launch(Dispatchers.IO) {
                    if (MediaUtil.checkFileIsTs(nowDownLoadFilePath)) {
                        MediaUtil.remuxermp4(nowDownLoadFilePath, copyFilePath)
                        copyFileToAnyWhere(copyFilePath, nowDownLoadFilePath)
                    } else if (MediaUtil.checkMp4IsAAC(nowDownLoadFilePath)) {
                        copyFileToAnyWhere(nowDownLoadFilePath, copyFilePath)
                    } else {
                        MediaUtil.remuxermp4(nowDownLoadFilePath, copyFilePath)
                        copyFileToAnyWhere(copyFilePath, nowDownLoadFilePath)
                    }
                    MediaScannerConnection.scanFile(App.app, arrayOf(copyFilePath), arrayOf("video/mp4")) { _, _ -> }
                }
            }
        }

        // Clears both counters so a later download is not measured against stale totals.
        viewMode.downLoadFileStopLiveData.observe(this) {
            LogUtils.e("停止下载:${it.result}")
            nowDownLoadSize = 0
            downLoadFileSize = 0
        }

        // The month flags (the days that have recordings) go into the open popup for the month it
        // last scrolled to. If no popup exists or no month has been scrolled to yet, nothing is
        // set, but loading is hidden in either case.
        viewMode.deviceExitRecordPlayBackLiveData.observe(this) {
            popupCalendarTop?.let { top ->
                LogUtils.e("everyDay:${it.everyDay}")
                scrollMonth?.yearMonth?.let { yearMonth ->
                    top.setMonthFlagList(yearMonth, it.everyDay)
                }
            }
            hindLoading()
        }
    }

    /**
     * The day-string format used throughout comes from toYYYYMMDDSTR applied to the current time.
     */
    private fun getNowTime(): String {
        return Calendar.getInstance().timeInMillis.toYYYYMMDDSTR()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewMode.release()
    }

    private fun initCalender() {
        updateMonthTv(selectedDate)
    }


    private fun updateMonthTv(date: LocalDate) {
        LogUtils.e("month = $date")
        binding.tvCalendar.text = "$date"
    }

    /**
     * Builds a new popup on every open, starting at the selected day. A month scroll requests
     * flags for that month; NVRs pass the channel range nowChannel to nowChannel + 1. Choosing a
     * day replaces nowSelectDayTime, clears the list and requests that day's recordings.
     */
    private fun showCalendar() {
        val showDate = LocalDate.of(
            nowSelectDayTime.split("-")[0].safeToInt(),
            nowSelectDayTime.split("-")[1].safeToInt(),
            nowSelectDayTime.split("-")[2].safeToInt()
        )
        val calendarTop = PopupCalendarTop(requireContext(), false, showDate)
        popupCalendarTop = calendarTop
        LogUtils.e("nowSelectDayTime:${nowSelectDayTime}")
        calendarTop.setOnMonthChangeListener(object : PopupCalendarTop.OnMonthChangeListener {
            override fun onMonthChange(month: CalendarMonth) {
                scrollMonth = month
                if (DeviceUtil.isNvr(viewMode.deviceInfo.devType!!)) {
                    viewMode.getNvrMonthFlag(month.yearMonth.year, month.yearMonth.monthValue, viewMode.nowChannel, viewMode.nowChannel + 1)
                } else {
                    viewMode.getMonthFlag(month.yearMonth.year, month.yearMonth.monthValue, viewMode.nowChannel)
                }
            }
        })
        calendarTop.setOnDaySelectListener(object : PopupCalendarTop.OnDaySelectListener {
            override fun onDaySelect(day: LocalDate, select: Boolean) {
                nowSelectDayTime = day.toString()
                // LocalDate.toString gives ten characters for a four-digit year, so the substring
                // keeps the full date.
                binding.tvCalendar.text = nowSelectDayTime.substring(0, 10)
                adapter.clear()
                getTodayPlayBack()
                calendarTop.dismiss()
            }
        })
        // Shows the last cached month flags right away, before the fresh request made by
        // getMonthFlag returns.
        if (viewMode.deviceExitRecordPlayBackLiveData.value != null) {
            val currentDate = LocalDate.of(
                nowSelectDayTime.split("-")[0].safeToInt(),
                nowSelectDayTime.split("-")[1].safeToInt(),
                nowSelectDayTime.split("-")[2].safeToInt()
            )
            val currentYearMonth = currentDate.yearMonth
            calendarTop.setMonthFlagList(currentYearMonth, viewMode.deviceExitRecordPlayBackLiveData.value!!.everyDay)
        }
        calendarTop.setOnDismissListener(object : PopupCalendarTop.OnDismissListener {
            override fun onDismiss() {
            }
        })
        calendarTop.setBlurBackgroundEnable(false)
            .setBackground(0)
            .setPopupGravity(Gravity.BOTTOM)
            .setOffsetY(0)
            .showPopupWindow(binding.rlTop)
        getMonthFlag()
    }

    /**
     * Year, month and day are read from character ranges 0–3, 5–6 and 8–9 of the day string. The
     * loading dialog stays up until the playback observer hides it.
     */
    private fun getTodayPlayBack() {
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        val day = nowSelectDayTime.substring(8, 10).toInt()
        viewMode.getPlayBack(viewMode.nowChannel, year, month, day)
        showLoading(time = 30)
    }


    /**
     * Requests flags only for the month of the selected day, using the NVR variant when the device
     * type calls for it. The month-flag observer hides the loading dialog.
     */
    private fun getMonthFlag() {
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        if (DeviceUtil.isNvr(viewMode.deviceInfo.devType!!)) {
            viewMode.getNvrMonthFlag(year, month, viewMode.nowChannel, viewMode.nowChannel + 1)
        } else {
            viewMode.getMonthFlag(year, month, viewMode.nowChannel)
        }
        showLoading(time = 30)
    }

    private fun initMonthCalendar() {
        // Binds the included month-calendar layout and starts the calendar at selectedDate. Its
        // month layout is then hidden.
        val monthBinding = MonthCalendarBinding.bind(binding.monthCalender.root)
        qnMonthCalender = QnMonthCalender(monthBinding, selectedDate)
        qnMonthCalender!!.setCallBack(object : QnMonthCalender.QnCalenderCallBack {
            // Whether a day gets a marker is decided by the view model.
            override fun isPoint(day: LocalDate): Boolean {
                return viewMode.isPoint(day)
            }

            override fun onSelectDay(day: LocalDate) {

            }

            // Confirming a day updates selectedDate and the label, then posts an event that
            // removes the masking.
            override fun onSureClick(day: LocalDate) {
                selectDayGetMessage(day)
                tabShowRbBarMasking(false)
            }

            override fun onCancel() {
                tabShowRbBarMasking(false)
            }
        })
        qnMonthCalender!!.setScrollCallBack(object : MonthScrollCallBack {
            override fun scrollEvent(day: LocalDate) {
                LogUtils.e("day:${day}")
            }

        })
        qnMonthCalender!!.viewBing()
        qnMonthCalender!!.setMonthLayoutVisibility(View.GONE)
    }

    private fun selectDayGetMessage(day: LocalDate) {
        selectedDate = day
        updateMonthTv(day)
    }

    private fun tabShowRbBarMasking(show: Boolean) {
        // Posts a ShowRbBarMasking event with the flag on the app-wide event bus.
        EventBusUtil.eventBus.post(Event.ShowRbBarMasking(show))
    }

    override fun onViewBing() {
        // The loading dialog shown here is hidden by the data observers registered in onDate.
        showLoading()
        binding.monthCalender.root.visibility = View.GONE
        // The order of this list fixes the meaning of the filter index passed to fitterList.
        val titleList = arrayListOf(getString(R.string.all),
            getString(R.string.alarm_playback), getString(R.string.normal_playback))
        currentTitle = getString(R.string.all)
        initCalender()
        binding.tvAll.setOnClickListener {
            val selectTitleDialog = SelectTitleDialog(requireContext())
            selectTitleDialog.setOnItemClickListener(object : SelectTitleAdapter.OnItemClickListener {
                override fun onItemClick(titleStr: String) {
                    currentTitle = titleStr
                    binding.tvAll.text = currentTitle
                    // indexOf maps the chosen text back to its position. The index is saved so
                    // later list refreshes keep the same filter.
                    nowTitleIndex = titleList.indexOf(currentTitle)
                    fitterList(titleList.indexOf(currentTitle))
                    selectTitleDialog.dismiss()
                }
            })
            selectTitleDialog.setSelectTitleList(titleList)
            selectTitleDialog.setNowSelectIndex(titleList.indexOf(currentTitle))
            selectTitleDialog.show()
        }
        binding.tvCalendar.setOnClickListener {
            showCalendar()
        }
        binding.rvPlaybackList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPlaybackList.adapter = adapter
        binding.rvPlaybackList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The check runs only when scrolling stops. Because a short list also shows its
                // last row, the toast can appear there too.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkIfLastItemVisible()
                }
            }

            private fun checkIfLastItemVisible() {
                val layoutManager =
                    binding.rvPlaybackList.layoutManager as LinearLayoutManager
                // Compares the last visible position with the adapter's last index; for example,
                // 10 items and last visible position 9 triggers the toast.
                if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                    CustomToast.makeText(getString(R.string.no_more_data), requireContext())
                }
            }
        })
        adapter.setOnItemClickListener(object : PlaybackFileAdapter.OnItemClickListener {
            override fun onItemClick(event: SAvEvent2) {
                // The display name swaps the dashes in the date part for slashes and those in the
                // time part for colons. The activity then switches to the player fragment.
                viewMode.nowPlayAvSent2 = event
                viewMode.playBackFileFileName = "${event.sTimeDay.getYYYYMMDDTime().replace("-", "/")} ${event.sTimeDay.getHHMMSSTime().replace("-", ":")}"
                (requireActivity() as PlayBackListActivity).showPlayBackListPlayerFragment()
            }

            override fun onDownLoadFileClick(event: SAvEvent2) {
                showLoading()
                // Fresh paths are created for each download. clickDownLoad lets the size response
                // open the progress dialog.
                viewMode.startDownLoadFile(createVideoFilePath(), event.sTimeDay)
                clickDownLoad = true
            }

        })
    }


    /**
     * Download bookkeeping. clickDownLoad marks a user-started download. The two sizes are in the
     * same units, so their ratio gives progress. The two paths are the download target and the
     * remux/copy target used at completion.
     */
    private var clickDownLoad = false
    private var downLoadFileSize = 0
    private var nowDownLoadSize = 0
    internal var nowDownLoadFilePath = ""
    internal var copyFilePath = ""

    /**
     * Uses one file name, made unique by the millisecond timestamp, under two folders. Both paths
     * are stored for the completion step, and the download path is returned to the view model.
     */
    private fun createVideoFilePath(): String {
        val fileName = viewMode.deviceInfo.devName + "_" + System.currentTimeMillis() + ".mp4"
        nowDownLoadFilePath = createVideoPath(fileName, viewMode.deviceInfo.did!!)
        copyFilePath = createPicPath(fileName, viewMode.deviceInfo.did!!, false)
        return nowDownLoadFilePath
    }

    private var downLoadDialog: NormalDownLoadDialog? = null


    /**
     * Touching outside cannot close the dialog. Cancelling stops the transfer through the view
     * model, which leads to the stop observer resetting the counters.
     */
    private fun buildDownLoadDialog() {
        downLoadDialog = NormalDownLoadDialog(requireContext())
        downLoadDialog?.setCanceledOnTouchOutside(false)
        downLoadDialog?.setCancelListener {
            viewMode.stopDownLoad()
        }
        downLoadDialog?.show()
    }

    /**
     * After the user confirms, the whole list is redrawn so rows can reflect the new download
     * state.
     */
    internal fun showDownLoadSuccessDialog() {
        val dialog = NormalDownloadStateDialog(requireContext())
        dialog.setSureListener {
            runOnUI {
                adapter.notifyDataSetChanged()
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * fitterEvent applies the filter inside the adapter and returns the matching items; this
     * method only switches between the list and the empty view.
     */
    fun fitterList(type: Int) {
        if (adapter.fitterEvent(type).isEmpty()) {
            binding.rvPlaybackList.visibility = View.GONE
            binding.clEmpty.visibility = View.VISIBLE
        } else {
            binding.rvPlaybackList.visibility = View.VISIBLE
            binding.clEmpty.visibility = View.GONE
        }
    }
}
