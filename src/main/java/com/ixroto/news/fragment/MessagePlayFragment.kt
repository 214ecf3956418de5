package com.ixroto.news.fragment

import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.kizitonwose.calendar.core.CalendarMonth
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.NewsAdapter
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.PushNotify
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.dialog.AiAlarmAdDialog
import com.ixroto.base.utils.CountTime
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.base.view.popup.PopupCalendar
import com.ixroto.news.adapter.SummaryListAdapter
import com.ixroto.news.viewmodel.NewsViewMode
import java.time.LocalDate

class MessagePlayFragment : BaseFragment<NewsMessagePlayFragmentBinding>() {


    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance.
     * requireActivity() throws if this is first read before the fragment is attached.
     */
    private val viewMode by lazy { requireActivity().run { ViewModelProvider(this).get(NewsViewMode::class.java) } }

    private val newsAdapter by lazy {
        NewsAdapter().apply {
            // The observer is registered once, when the adapter is first created, and keeps
            // references to this fragment and the adapter.
            registerAdapterDataObserver(NewsAdapterDataObserver(this@MessagePlayFragment, this))
        }
    }

    //标签列表适配器
    private val tagsAdapter by lazy { TagsAdapter() }


    private val currentDeviceInfo: DeviceInfo? by lazy { arguments?.getParcelable("deviceInfo") }
    private val messageDetail by lazy { arguments?.getSerializable("messageDetail") }
    private val isPush by lazy { arguments?.getBoolean("isPush", false) ?: false }
    private val fromType by lazy { arguments?.getInt("fromType", 0) ?: 0 }
    private var imgMessageUpgradeIsShow: Boolean = true
    private var seekBarTime = "00:00"
    private val pushNotify: PushNotify? by lazy { arguments?.getParcelable("pushNotify") }
    /**
     * Without the argument this is today's date in ISO form, for example "2024-05-01".
     */
    private val nowSelectDayIntent: String by lazy {
        arguments?.getString("nowSelectDay") ?: LocalDate.now().toString()
    }

    private val searchText: String? by lazy { arguments?.getString("searchText") }
    /**
     * Defaults to true, both when the key is absent and when there are no arguments.
     */
    private val isByTime: Boolean by lazy { arguments?.getBoolean("isByTime", true) ?: true }
    private var page = 1
    private var nowSelectDay = LocalDate.now()


    private var isPlaying: Boolean = false
    private var selectTagList: MutableList<Tag>? = null
    private var seekBarProgress = 0
    private var isReplay = false
    private var tagSelectedPosition: Int = 0
    private var calendarPopup: PopupCalendar? = null
    private var qnMonthCalender: QnMonthCalender? = null
    private var calendarMonth: CalendarMonth? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var currentMessageDetail: MessageDetail
    private var openState = 0
    private var noVideoAndNoImg: Boolean = true
    var isDeleteState = false
    private var willDeleteMessageList: MutableList<MessageDetail>? = null
    private var nowSelectedDevice: DeviceInfo? = null
    private var isOnAiAlarmRefresh = false
    private var needToPlayNumOne = false
    private var showTextMessage = false
    private var localAiAlarmAdDialog: AiAlarmAdDialog? = null
    private var total = 0
    private var firstCome: Boolean = false
    private var jumpPause: Boolean = false

    private val countTime by lazy { CountTime() }

    //判断是否是第一次进来
    private var isFirstComeIn: Boolean = true

    /**
     * The player is fetched from the binding on first use, so that first use must come after the
     * binding exists.
     */
    private val videoPlayer by lazy { binding.avvPlayer.videoPlayer }

    private val summaryListAdapter by lazy { SummaryListAdapter() }

    /**
     * Starts at -1, which is outside every valid list index.
     */
    private var lastPlayIndex = -1

    override fun getViewBind(): NewsMessagePlayFragmentBinding {
        return NewsMessagePlayFragmentBinding.inflate(layoutInflater)
    }

}
