/*
 * Shows one day's recordings from a device's cloud or TF card as a filterable list, lets the user
 * pick another day from a calendar popup, and downloads a chosen recording. The selected day is
 * kept in nowSelectDayTime as yyyy-MM-dd. getTodayPlayBack clears the adapter, asks LiveViewModel
 * for that day's records and passes them to the shared PlayBackListViewModel, whose
 * playbackLiveData observer fills the adapter and reapplies the title filter. Tapping an item
 * stores it in the shared view model and switches the host activity to its player fragment; the
 * download button goes through a storage permission check, a ts URL request and a download dialog.
 * onDate must set the day and register the permission launcher before the first load in onViewBing
 * and before any download click.
 */
package com.ixroto.live.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.live.databinding.LivePlayBackListFragmentBinding
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.yearMonth
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.SelectTitleAdapter
import com.ixroto.base.bean.Ts
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.NormalDownloadStateDialog
import com.ixroto.base.dialog.SelectTitleDialog
import com.ixroto.base.extra.isCloudTfCard
import com.ixroto.base.extra.parseMsgDate
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toYYYYMMDDSTR
import com.ixroto.base.toast.CustomToast
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.base.utils.TimeStampUtils
import com.ixroto.base.view.popup.PopupCalendarTop
import com.ixroto.live.PlayBackListActivity
import com.ixroto.live.adapter.PlaybackFileAdapter
import com.ixroto.live.dialog.M3U8CloudTfDownLoadDialog
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.live.viewmode.PlayBackListViewModel
import com.sdk.debug.LogUtils
import java.time.LocalDate
import java.time.YearMonth
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.cmd.STimeDay

class PlayBackListCloudTfFragment : BaseFragment<LivePlayBackListFragmentBinding>() {

    /**
     * Both view models are scoped to the host activity, so the item, file name and playback data
     * written here are shared with everything else using that activity's scope.
     */
    private val viewMode: PlayBackListViewModel by lazy {
        ViewModelProvider(requireActivity())[PlayBackListViewModel::class.java]
    }

    private lateinit var currentTitle: String
    /**
     * Index into the title list built in onViewBing: 0 is all, 1 is alarm and 2 is normal. It is
     * kept so the observer can reapply the same filter when a new day's data arrives, and it
     * becomes -1 if a chosen title is not in that list.
     */
    var nowTitleIndex = 0

    private val adapter by lazy {
        PlaybackFileAdapter().apply {
            canDownLoad = true
        }
    }
    private var scrollMonth: CalendarMonth? = null
    private var popupCalendarTop: PopupCalendarTop? = null
    private var selectedDate: LocalDate = LocalDate.now()
    /**
     * Holds the selected day as yyyy-MM-dd. Other methods read its digits by fixed position or by
     * splitting on '-', so a value of any other shape makes those reads fail.
     */
    private var nowSelectDayTime = ""
    private val liveViewModel: LiveViewModel by lazy {
        ViewModelProvider(requireActivity())[LiveViewModel::class.java]
    }

    override fun getViewBind() = LivePlayBackListFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        nowSelectDayTime = getNowTime()
        // The fragment itself is the lifecycle owner. Each post, including the empty list from
        // getTodayPlayBack, ends the loading indicator.
        viewMode.playbackLiveData.observe(this) {
            hindLoading()
            // The adapter was already cleared by getTodayPlayBack, so on an empty day only the
            // empty view is switched on.
            if (it.isEmpty()) {
                binding.rvPlaybackList.isVisible = false
                binding.clEmpty.isVisible = true
                return@observe
            }
            binding.rvPlaybackList.isVisible = true
            binding.clEmpty.isVisible = false
            // asReversed gives a reversed view of the posted list, so the adapter receives the
            // records in the opposite order to how the view model delivered them.
            val newData = it.asReversed()
            adapter.addDate(newData, viewMode.deviceInfo.did)
            // The list stays hidden for 300 ms. The filter chosen in nowTitleIndex is then applied
            // to the new data, which also sets the list and empty-view visibility.
            lifecycleScope.launch {
                binding.rvPlaybackList.isVisible = false
                delay(300)
                fitterList(nowTitleIndex)
                binding.rvPlaybackList.isVisible = true
            }
        }
        downTsData()
    }

    override fun onViewBing() {
        binding.monthCalender.root.isVisible = false
        val titleList = arrayListOf(
            getString(com.miterel.aisee.res.R.string.all),
            getString(com.miterel.aisee.res.R.string.alarm_playback),
            getString(com.miterel.aisee.res.R.string.normal_playback)
        )
        currentTitle = getString(com.miterel.aisee.res.R.string.all)
        initCalender()
        binding.tvAll.setOnClickListener {
            val dialog = SelectTitleDialog(requireContext())
            dialog.setOnItemClickListener(object : SelectTitleAdapter.OnItemClickListener {
                override fun onItemClick(title: String) {
                    currentTitle = title
                    binding.tvAll.text = currentTitle
                    // indexOf returns the first match. The stored index is what the observer
                    // reuses on the next data load.
                    nowTitleIndex = titleList.indexOf(currentTitle)
                    fitterList(titleList.indexOf(currentTitle))
                    dialog.dismiss()
                }
            })
            dialog.setSelectTitleList(titleList)
            dialog.setNowSelectIndex(titleList.indexOf(currentTitle))
            dialog.show()
        }
        binding.tvCalendar.setOnClickListener {
            showCalendar()
        }
        binding.rvPlaybackList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPlaybackList.adapter = adapter
        binding.rvPlaybackList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkIfLastItemVisible()
                }
            }

            private fun checkIfLastItemVisible() {
                val layoutManager = binding.rvPlaybackList.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // On an empty adapter both sides are -1, because findLastVisibleItemPosition
                // returns NO_POSITION, so the toast also shows there.
                if (lastVisibleItemPosition == adapter.itemCount - 1) {
                    CustomToast.makeText(
                        getString(com.miterel.aisee.res.R.string.no_more_data),
                        requireContext()
                    )
                }
            }
        })
        adapter.setOnItemClickListener(object : PlaybackFileAdapter.OnItemClickListener {
            override fun onItemClick(data: SAvEvent2) {
                viewMode.nowPlayAvSent2 = data
                // For example, yyyymmddTime "2024-03-05" with hhmmssTime "12-30-45" gives
                // "2024/03/05 12:30:45". The cast requires the host activity to be
                // PlayBackListActivity.
                viewMode.playBackFileFileName =
                    data.sTimeDay.yyyymmddTime.replace("-", "/") + " " + data.sTimeDay.hhmmssTime.replace(
                        "-",
                        ":"
                    )
                (requireActivity() as PlayBackListActivity).showPlayBackListPlayerFragment()
            }

            override fun onDownLoadFileClick(item: SAvEvent2) {
                viewMode.nowPlayAvSent2 = item
                // The item is stored first because downLoadTs reads its tag after the permission
                // result arrives.
                checkVideoDownPermission()
            }
        })
        // This needs nowSelectDayTime to already hold a date, which onDate sets.
        getTodayPlayBack()
    }

    private fun getNowTime(): String {
        var dateTime = ""
        val calendar = Calendar.getInstance()
        // Callers treat this result as yyyy-MM-dd.
        dateTime = toYYYYMMDDSTR(calendar.timeInMillis)
        return dateTime
    }

    private var m3U8DownLoadDialog: M3U8CloudTfDownLoadDialog? = null

    override fun onDestroy() {
        super.onDestroy()
        // The release targets the activity-scoped view model, so it affects every other user of
        // that scope as well.
        viewMode.release()
    }

    private fun initCalender() {
        updateMonthTv(selectedDate)
    }

    private fun updateMonthTv(date: LocalDate) {
        // For March 2024 this gives "2024年03月" in Chinese and "2024/03" otherwise; the pattern is
        // handed to parseMsgDate.
        val pattern = if (LanguageUtil.getNowLanguage() == Locale.CHINESE.language) {
            "yyyy年MM月"
        } else {
            "yyyy/MM"
        }
        binding.tvCalendar.text = parseMsgDate(date, pattern)
    }

    private fun showCalendar() {
        // The popup opens on the day currently chosen. safeToInt is used on each '-' separated
        // part.
        val selectedDate = LocalDate.of(
            nowSelectDayTime.split("-")[0].safeToInt(),
            nowSelectDayTime.split("-")[1].safeToInt(),
            nowSelectDayTime.split("-")[2].safeToInt()
        )
        popupCalendarTop = PopupCalendarTop(requireContext(), nowSelectDay = selectedDate).apply {
            LogUtils.e("nowSelectDayTime:$nowSelectDayTime")
            setOnMonthChangeListener(object : PopupCalendarTop.OnMonthChangeListener {
                // Each month the user scrolls to triggers a request for that month's flags, which
                // getMonthFlag pushes back into this popup.
                override fun onMonthChange(yearMonth: CalendarMonth) {
                    scrollMonth = yearMonth
                    getMonthFlag(yearMonth.yearMonth.year, yearMonth.yearMonth.monthValue)
                }
            })

            setOnDaySelectListener(object : PopupCalendarTop.OnDaySelectListener {
                override fun onDaySelect(selectedDate: LocalDate, isSelected: Boolean) {
                    // LocalDate.toString is ISO yyyy-MM-dd, which keeps nowSelectDayTime in the
                    // format the rest of the fragment parses. The label shows the first seven
                    // characters, for example "2024-03".
                    nowSelectDayTime = selectedDate.toString()
                    binding.tvCalendar.text = nowSelectDayTime.substring(0, 7)
                    getTodayPlayBack()
                    this@apply.dismiss()
                }
            })

            // Flags already held by the view model are applied to the selected day's month at
            // once, before any month-change request answers.
            if (viewMode.deviceExitRecordPlayBackLiveData.value != null) {
                val defaultSelectDate = LocalDate.of(
                    nowSelectDayTime.split("-")[0].safeToInt(),
                    nowSelectDayTime.split("-")[1].safeToInt(),
                    nowSelectDayTime.split("-")[2].safeToInt()
                )
                val nowYearMonth = defaultSelectDate.yearMonth
                val monthFlag =
                    viewMode.deviceExitRecordPlayBackLiveData.value!!.everyDay
                setMonthFlagList(nowYearMonth, monthFlag)
            }
            setOnDismissListener(object : PopupCalendarTop.OnDismissListener {
                override fun onDismiss() {
                }
            })
            // The popup is anchored to the top bar and placed at the bottom gravity with no
            // offset.
            setBlurBackgroundEnable(false)
                .setBackground(0)
                .setPopupGravity(Gravity.BOTTOM)
                .setOffsetY(0)
                .showPopupWindow(binding.rlTop)
        }
    }

    private fun getTodayPlayBack() {
        showLoading(time = 30)
        // For "2024-03-05" this yields 2024, 3 and 5. The padding below turns these back into the
        // request key "20240305".
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        val day = nowSelectDayTime.substring(8, 10).toInt()
        val localMonth = if (month < 10) "0${month}" else "${month}"
        val localDay = if (day < 10) "0${day}" else "$day"
        val oldList = arrayListOf<SAvEvent2>()
        // The adapter is emptied before the request, so the previous day's items never stay
        // visible under the new date.
        adapter.addDate(oldList, viewMode.deviceInfo.did)
        liveViewModel.getCloudPlay(
            "$year${localMonth}${localDay}",
            {
                // No records posts an empty list, and the observer then shows the empty view. On
                // the error path, by contrast, the adapter stays cleared and the list and
                // empty-view visibility is left unchanged.
                if (it.records.isNullOrEmpty()) {
                    hindLoading()
                    viewMode.playbackLiveData.postValue(arrayListOf())
                    return@getCloudPlay
                }
                // The day is passed as an STimeDay with a Short year and Byte month and day. The
                // result reaches the adapter through playbackLiveData.
                viewMode.getPlayBackCloudTf(it, STimeDay().apply {
                    this.year = year.toShort()
                    this.month = month.toByte()
                    this.day = day.toByte()
                })
            }, { _, msg ->
                showErrorMsg(msg)
                hindLoading()
            }, {}, isCloudCard()
        )
    }

    private var isClickDownLoadButton = false
    private fun showDownLoadSuccessDialog() {
        // The file is marked as downloaded under the device id and the timestamp of its
        // yymmddhhmmssTime. The full adapter refresh then lets rows show the new state.
        val currentFile = viewMode.nowPlayAvSent2
        // 标记为已下载
        currentFile?.let {
            DeviceInfoSp.setFileIsDownLoad(
                viewMode.deviceInfo.did,
                TimeStampUtils.dateTimeToTimestamp(it.sTimeDay.yymmddhhmmssTime).toString(),
                true
            )
            adapter.notifyDataSetChanged()
        }
        val dialog = NormalDownloadStateDialog(
            requireContext()
        )
        dialog.show()
    }

    fun fitterList(type: Int) {
        // The adapter applies the filter and returns the matching events. Only their emptiness is
        // used here to switch between the list and the empty view.
        val fitterEvent = adapter.fitterEvent(type)
        if (fitterEvent.isEmpty()) {
            binding.rvPlaybackList.isVisible = false
            binding.clEmpty.isVisible = true
        } else {
            binding.rvPlaybackList.isVisible = true
            binding.clEmpty.isVisible = false
        }
    }

    private fun showDownLoadM3u8Dialog(m3u8List: List<String>) {
        m3U8DownLoadDialog = M3U8CloudTfDownLoadDialog()
        m3U8DownLoadDialog?.sucAction = {
            showDownLoadSuccessDialog()
        }
        m3U8DownLoadDialog?.toastAction = {
            showErrorMsg(it)
        }
        m3U8DownLoadDialog?.closeDismissEvent = {
            isClickDownLoadButton = true
        }
        // The progress range is 20 steps per URL plus 20 more; the single URL passed by downLoadTs
        // gives 40.
        m3U8DownLoadDialog?.maxProgress((m3u8List.size + 1) * 20)
        m3U8DownLoadDialog?.createDownLoadInfo(m3u8List, viewMode.deviceInfo.did)
        m3U8DownLoadDialog?.show(parentFragmentManager)

    }

    /**
     * 获取和写入sd卡的存储权限
     */
    private lateinit var videoDownLoadPermissionLaunch: ActivityResultLauncher<String>

    private fun downTsData() {
        // AndroidX only accepts this registration while the fragment has not moved past CREATED,
        // so it runs from onDate. The property is lateinit, so a download click before this call
        // would throw. A denied permission does nothing further.
        videoDownLoadPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it) {
                    downLoadTs()
                }
            }
    }

    private fun checkVideoDownPermission() {
        // On Android 13 and later READ_MEDIA_VIDEO is checked; older versions check
        // WRITE_EXTERNAL_STORAGE. A granted permission downloads at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_MEDIA_VIDEO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                videoDownLoadPermissionLaunch.launch(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                downLoadTs()
            }
        } else if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            videoDownLoadPermissionLaunch.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            downLoadTs()
        }

    }

    private fun downLoadTs() {
        try {
            // Builds yyyyMMdd from the selected day, for example "2024-03-05" becomes "20240305".
            val dayTime =
                nowSelectDayTime.substring(0, 4) + nowSelectDayTime.substring(5, 7) + nowSelectDayTime.substring(
                    8,
                    10
                )
            // The item's tag must be a Ts. Another type, or a null tag with a selected item,
            // throws and is reported by the catch below; with no item selected, empty strings are
            // sent.
            val ts = viewMode.nowPlayAvSent2?.let { it.tag as Ts }
            showLoading()
            // The loading indicator is hidden by the error lambda and the third lambda, not by the
            // success lambda.
            liveViewModel.getCloudCardDownTs(dayTime, ts?.ts ?: "", ts?.tslt ?: "", {
                val tsUrl = it.tsUrl
                if (!tsUrl.isNullOrEmpty()) {
                    showDownLoadM3u8Dialog(mutableListOf(tsUrl))
                } else {
                    showErrorMsg(getString(com.miterel.aisee.res.R.string.download_fail))
                }
            }, { _, msg ->
                showErrorMsg(msg)
                hindLoading()
            }, {
                hindLoading()
            })
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorMsg(getString(com.miterel.aisee.res.R.string.this_time_no_playback))
        }
    }

    private fun getMonthFlag(year: Int, month: Int) {
        val time = "$year${month}"
        // Pads the month to two digits: 2024 and 3 give "202403", while 2024 and 11 give "202411".
        val fTime = if (month < 10) "${year}0${month}" else time
        // The reply's flags go to the month that was requested.
        liveViewModel.getCouldMonthFlg(viewMode.deviceInfo.did, fTime, { monthFlg ->
            popupCalendarTop?.let { top ->
                YearMonth.of(year, month).let { yearMonth ->
                    top.setMonthFlagList(
                        yearMonth, buildMonthFlag(
                            yearMonth.year,
                            yearMonth.monthValue, monthFlg.monthFlgs
                        )
                    )
                }
            }
            hindLoading()
        }, { _, msg ->
            showErrorMsg(msg)
            hindLoading()
        }, {
            //do nothing
        }, isCloudCard())
        // Loading starts after the request is issued. The success and error callbacks both hide
        // it.
        showLoading(time = 30)
    }


    /**
     * Returns one character per day of the month, '1' where a day appears in the list. February
     * 2024 with "2024-02-01" and "2024-02-03" gives 29 characters, the first three being "101".
     */
    private fun buildMonthFlag(year: Int, month: Int, days: List<String>): String {
        val ym = YearMonth.of(year, month)
        val len = ym.lengthOfMonth()
        // LocalDate.parse expects ISO yyyy-MM-dd and throws on anything else. Only the day of
        // month is kept, so entries from another month still mark their day number.
        val on = days.map { LocalDate.parse(it).dayOfMonth }.toSet()
        val sb = StringBuilder()
        for (d in 1..len) {
            sb.append(if (d in on) '1' else '0')
        }
        return sb.toString()
    }


    /**
     * Both the day and the month-flag requests pass this, which is decided by the device id.
     */
    private fun isCloudCard(): Boolean {
        return isCloudTfCard(viewMode.deviceInfo.did)
    }
}
