package com.ixroto.live.fragment

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.kizitonwose.calendar.core.CalendarMonth
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.PlaybackNewsAdapter
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.view.popup.PopupCalendar2
import com.ixroto.live.adapter.SummaryListAdapter
import com.ixroto.live.dialog.CalendarFragmentDialog
import com.ixroto.live.dialog.LocalAiAlarmAdDialog
import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog
import com.ixroto.live.viewmode.LiveViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Job
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.cmd.STimeDay

/**
 * The Fragment framework recreates fragments through a no-argument constructor, which Kotlin
 * generates here because the parameter has a default; a recreated instance therefore gets null and
 * scopes the view model to itself.
 */
class LocalPlayBackFragment(fragment: Fragment? = null) :
    BaseFragment<LiveLocalPlayBackFragmentBinding>() {


    companion object {
        /**
         * One week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
         */
        const val DAY_7 = 7 * 24 * 60 * 60 * 1000L
    }

    private lateinit var popupCalendar2: PopupCalendar2

    private lateinit var deviceInfo: DeviceInfo

    private var jumpPause = false

    private var isRecordingStopped = false

    private var screenShoting: Boolean = false

    private var isSelectMessage: Boolean = false

    /**
     * Holds -1 until an index is recorded.
     */
    private var lastPlayIndex: Int = -1

    // The view model is scoped to the given fragment when there is one, otherwise to this fragment
    private val viewMode: LiveViewModel by lazy {
        ViewModelProvider(fragment ?: this)[LiveViewModel::class.java]
    }

    private val tagsAdapter: TagsAdapter by lazy { TagsAdapter() }

    private val newsAdapter: PlaybackNewsAdapter by lazy { PlaybackNewsAdapter() }

    private val summaryListAdapter: SummaryListAdapter by lazy { SummaryListAdapter() }

    var jumpType = 0

    private var viewChannel = 0

    private var channelValue = 0

    internal var currentTime = 0

    private var openState = 0

    private var selectTagList: List<Tag>? = null
    private var isNoSD: Boolean = false
    private var videoPermissionLaunch: ActivityResultLauncher<String>? = null
    private var picturePermissionLaunch: ActivityResultLauncher<String>? = null
    private var videoRecordPermissionLauncher: ActivityResultLauncher<String>? = null

    private var currentMessageDetail: MessageDetail? = null

    private var playbackStartTime = 0L
    private var playbackEndTime = 0L

    private var everyday: String? = null
    private var page = 1
    private var nowSelectDayTime: String = getNowTime()
    /**
     * Set once at construction from the system clock in the default time zone, so it keeps that
     * day if the fragment outlives midnight; the pattern gives a zero-padded year-month-day
     * string.
     */
    private var nowSelectYYMMDD =
        LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    private var isPlaySound = false
    private var isFirstCome = true
    private var isCurrPlaySound = false
    private var isSearchState = false
    private var searchKey = ""
    private var lastShowTagAndMessageState = false
    private val timer = CountdownTimer()

    private var isGoToOpen = false

    private var messageJump = false
    private var firstShowDialog = false
    private var isOnAiAlarmRefresh = false
    var mTotal = 0
    private var isFirst = true
    private var downLoading = false
    private var downLoadSTimeDay: STimeDay? = null

    private var isOnStop = false

    private val recordTimeStringBuffer: StringBuffer by lazy { StringBuffer() }
    private var countTimeJob: Job? = null

    private var recordTimesPlayBack: MutableList<SAvEvent2>? = null
    private var scrollMonth: CalendarMonth? = null
    private var lowPowerDeviceCount: Int = 0

    private var localAiAlarmAdDialog: LocalAiAlarmAdDialog? = null
    private var isShowAiAlarmAdDialog: Boolean = false
    private var isVideoRecord: Boolean = false
    private var isQuerryMessage: Boolean = false
    private var localSoundAiAlarmAdDialog: LocalSoundAiAlarmAdDialog? = null
    private var isShowSoundAiAlarmAdDialog: Boolean = false

    private var fromAdType: Int = 2
    private var nowRecordVideoFileName: String = ""

    private var nowRecordVideoFilePath: String = ""
    private var online: Boolean = true
    private var isPlayBackListGet: Boolean = false
    private var isNeedRedoPlayBackView = false

    private var calendarFragmentDialog: CalendarFragmentDialog? = null

    override fun getViewBind(): LiveLocalPlayBackFragmentBinding {
        // The safe call does nothing when the fragment has no view yet, so the flag is only set if
        // a view already exists when the binding is built.
        this@LocalPlayBackFragment.view?.keepScreenOn = true
        return LiveLocalPlayBackFragmentBinding.inflate(layoutInflater)
    }

}
