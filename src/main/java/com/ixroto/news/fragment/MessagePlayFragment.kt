/*
 * Shows one device's alarm messages for a chosen day. It plays the selected message's video, or
 * shows its image, or shows a text, upgrade or purchase panel when neither exists. onDate reads
 * the arguments, registers observers on the activity-scoped view model and starts the first tag
 * and message requests. The observers fill NewsAdapter and decide what to show for
 * currentMessageDetail. onViewBing wires list clicks, tag filters, refresh and load-more, day
 * navigation, player controls and the share, download and delete buttons. Handlers and observers
 * share page, currentMessageDetail, lastPlayIndex, firstCome and isFirstComeIn, and each new query
 * resets page to 1 and clears the adapter before it runs.
 */
package com.ixroto.news.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.news.databinding.MsgSoundAiAlarmAdBinding
import com.miterel.aisee.news.databinding.NewsImgMessageUpgradeBinding
import com.miterel.aisee.news.databinding.NewsMessagePlayBuyLayoutBinding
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
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.miterel.aisee.res.R
import com.ixroto.base.bean.Message
import com.ixroto.news.MessagePlayActivity
import com.sdk.debug.LogUtils
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.singleClick
import com.ixroto.base.view.LoadMoreRecycler
import com.ixroto.base.view.RefreshLayout
import com.ixroto.main.dialog.AiAnalysisUpgradeDialog
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.kizitonwose.calendar.core.atStartOfMonth
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toDD
import com.ixroto.base.extra.toYYMM
import com.ixroto.base.utils.MonthScrollCallBack
import android.widget.SeekBar
import com.miterel.aisee.res.R as RES_R
import com.google.gson.JsonArray
import com.ixroto.base.bean.Tags
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.toYYYYMMDDSTR
import com.ixroto.news.helper.QnVodControl
import java.util.Calendar
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.BaseVideoView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixroto.base.BaseActivity
import com.ixroto.base.utils.Screen
import kotlin.math.abs
import com.ixroto.base.extra.toJson
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.news.dialog.AiVideoPlaybackDialog
import com.google.common.eventbus.Subscribe
import com.ixroto.base.dialog.DeleteDialog
import androidx.lifecycle.viewModelScope
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.dialog.NormalDownLoadDialog
import com.ixroto.base.dialog.PicturelDownloadStateDialog
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.utils.ShareFileUtil
import com.ixroto.news.dialog.MsgHintDialog
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ixroto.base.app.App
import com.ixroto.base.bean.advListData
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixroto.base.bean.Summaries
import com.ixroto.base.extra.toYYYYMMDDEN
import com.ixroto.news.SearchActivity
import com.ixroto.news.SummaryDetailActivity

/**
 * Registered as a router destination. Behaviour branches on whether the host activity is
 * MessagePlayActivity and on fromType: 2 runs text search and hides the tag row, and 0 shows the
 * playback menu and the key-event summary block.
 */
@Route(path = "/news/MessagePlayFragment")
class MessagePlayFragment :
    BaseFragment<NewsMessagePlayFragmentBinding>() {
    /**
     * The ViewModelProvider is keyed on the activity, so every fragment of that activity shares
     * this instance. Its LiveData may already hold a value when an observer is registered, and
     * that value is delivered at once.
     */
    internal val viewMode by lazy { requireActivity().run { ViewModelProvider(this).get(NewsViewMode::class.java) } }

    /**
     * Built lazily on first access. The data observer is registered once, at creation, with this
     * fragment and the adapter, so it sees every later insert and removal.
     */
    internal val newsAdapter by lazy {
        NewsAdapter().apply {
            registerAdapterDataObserver(MessageSelectionObserver(this@MessagePlayFragment, this))
        }
    }

    //标签列表适配器
    private val tagsAdapter by lazy { TagsAdapter() }

    /**
     * Copied into nowSelectedDevice in onDate and dereferenced there with !!, so the "deviceInfo"
     * argument must be supplied.
     */
    private val currentDeviceInfo: DeviceInfo? by lazy { arguments?.getParcelable("deviceInfo") }

    /**
     * An optional opening message. onDate casts it to MessageDetail and makes it
     * currentMessageDetail, so the first list emission keeps it instead of picking the first item.
     */
    private val messageDetail by lazy { arguments?.getSerializable("messageDetail") }

    /**
     * When true, onDate starts the retry timer for a missing video URL, and the main list observer
     * skips newsLivePlayState while no row is marked.
     */
    private val isPush by lazy { arguments?.getBoolean("isPush", false) ?: false }

    /**
     * 2 means the list comes from searchMessageByText. The portrait layout, summary block and
     * point ids compare against 0.
     */
    internal val fromType by lazy { arguments?.getInt("fromType", 0) ?: 0 }

    /**
     * Cleared by the banner's close button, so dealImageMessage never shows the upgrade banner
     * again for this fragment instance.
     */
    private var imgMessageUpgradeIsShow: Boolean = true

    /**
     * Holds the last time text reported by the player control, stored with toString so a null time
     * becomes text.
     */
    private var seekBarTime: String? = null

    /**
     * Passed to getMessageVideoUrl by the push retry. When it is null the retry ticks do nothing.
     */
    private val pushNotify: PushNotify? by lazy { arguments?.getParcelable("pushNotify") }

    /**
     * Must be in the ISO yyyy-MM-dd form that LocalDate.parse accepts, or onDate throws. Without
     * the argument it falls back to today's text.
     */
    private val nowSelectDayIntent: String by lazy {
        arguments?.getString("nowSelectDay") ?: LocalDate.now().toString()
    }

    /**
     * The search observer reads it with !! on every emission, and getMessageListFromSearch reads
     * it the same way when fromType is 2, so search mode needs this argument.
     */
    private val searchText: String? by lazy { arguments?.getString("searchText") }

    /**
     * Only the search observer uses it, as the ordering flag for messageOrderByTime. It defaults
     * to true when absent.
     */
    private val isByTime: Boolean by lazy { arguments?.getBoolean("isByTime", true) ?: true }

    /**
     * Refresh, day changes and tag changes set it to 1, load-more adds 1, and a failed request
     * takes 1 back while it is above 1. The first request from onDate goes out with page 0, so the
     * page == 1 branches in the observers do not run for it.
     */
    private var page = 0 // 页码变量，初始为0

    /**
     * The day all message, summary and sign requests use. nextOrLastDay rejects days after today.
     */
    private var nowSelectDay: LocalDate = LocalDate.now()

    /**
     * Written only by the player state listener: true on STATE_PLAYING, false on pause or
     * completion. The start/pause button reads it for states other than playing (3) and paused
     * (4).
     */
    private var isPlaying: Boolean = false

    /**
     * Each tag's etype goes into the JSON array that getMessageList sends. An empty list sends an
     * empty array.
     */
    private var selectTagList: MutableList<Tag> = mutableListOf()

    /**
     * Holds the last progress the user dragged the seek bar to.
     */
    private var seekBarProgress = 0

    /**
     * Set by the replay button so the next startPlayVideo clears it and skips newsLivePlayState,
     * leaving the list highlight where it is.
     */
    private var isReplay = false

    /**
     * Index into tagsAdapter.list of the last tapped tag. onSelectedPosition casts that entry to
     * Tag.
     */
    private var tagSelectedPosition: Int = 0

    /**
     * Holds the popup built by showCalendar.
     */
    private var calendarPopup: PopupCalendar? = null

    /**
     * Assigned in initMonthCalendar. The date text's click listener uses it, so initMonthCalendar
     * must run before that click can happen.
     */
    private lateinit var qnMonthCalender: QnMonthCalender

    /**
     * The month the popup calendar last moved to.
     */
    private var calendarMonth: CalendarMonth? = null

    /**
     * The message the player area shows. It becomes null when a load reports total 0. Playback
     * URL, download, share and previous/next all read it, several with !!.
     */
    internal var currentMessageDetail: MessageDetail? = null

    /**
     * 1 when the device reports smart alarm, else 0. A tap on a tagType 2 tag shows the AI player
     * advert only while it is 0.
     */
    private var openState: Int = 0

    /**
     * Starts true and is only ever set to false here, once any loaded message has a video or
     * image. It chooses between the "no video" and "no alarm video" texts.
     */
    private var noVideoAndNoImg: Boolean = true

    /**
     * Edit mode for deleting. While true, pull-to-refresh only stops its spinner and load-more is
     * refused.
     */
    var isDeleteState = false

    /**
     * Replaced with the adapter's selection on every change. It is sent for deletion and removed
     * from the adapter when deleteMessageLiveData emits.
     */
    var willDeleteMessageList: MutableList<MessageDetail> = mutableListOf()

    /**
     * Set from currentDeviceInfo in onDate. onCloudPayResult changes its cstoSuitState in place.
     */
    private var nowSelectedDevice: DeviceInfo ? = null

    /**
     * Set by the AI alarm refresh event. After that, dealMessageTag also reads the stored smart
     * alarm state.
     */
    private var isOnAiAlarmRefresh = false

    /**
     * Set when a deleted message was the one playing. In edit mode the next list emission is used
     * only when this is set, and it then shows the new first message.
     */
    internal var needToPlayNumOne = false

    /**
     * Set by dealNoVideAd. While true, a page-1 emission does not call dealNoMessage(false), so
     * the no-video panel stays. dealNoMessage and day changes clear it.
     */
    private var showTextMessage: Boolean = false

    /**
     * Holds the dialog made by showAiAlarmAdDialog.
     */
    private var localAiAlarmAdDialog: AiAlarmAdDialog? = null

    /**
     * The total count from the latest emission. Load-more runs only when it is above 10, and share
     * and download refuse when it is below 1.
     */
    internal var total = 0

    /**
     * Marks that the display for the current message has been chosen after a load. Queries reset
     * it to false so the observers choose again, and it is put back to false while noVideoAndNoImg
     * still holds.
     */
    private var firstCome: Boolean = false

    /**
     * Set before opening device settings from the "customize" tag. onResume consumes it.
     */
    private var jumpPause: Boolean = false

    /**
     * The extra list observer added by onResume. The previous one is removed first, so at most one
     * exists at a time.
     */
    private var jumpObserver: Observer<Message>? = null

    /**
     * Ticks the push retry. The callback asks for the video URL at second 3 and second 10.
     */
    internal val countTime by lazy { CountTime() }

    //判断是否是第一次进来
    private var isFirstComeIn: Boolean = true

    /**
     * The player is read from the current binding on each use, so it must only be used while the
     * binding exists.
     */
    private val videoPlayer get() = binding.avvPlayer.videoPlayer

    /**
     * Fills the horizontal key-event summary row.
     */
    private val summaryListAdapter by lazy { SummaryListAdapter() }

    /**
     * Position in getMessageDetailList_2 of the row marked as playing, or -1 for none. The old row
     * is unmarked with messagePlayState(index, false) before a new one is marked.
     */
    internal var lastPlayIndex = -1

    /**
     * Inflates with the fragment's own layoutInflater and no parent, so the base class places the
     * root view.
     */
    override fun getViewBind(): NewsMessagePlayFragmentBinding {
        return NewsMessagePlayFragmentBinding.inflate(layoutInflater)
    }

    /**
     * The tag, main-list and delete observers use the activity as lifecycle owner, so they stay
     * active until the activity is destroyed. The search and summary observers use this fragment
     * instead.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        if (messageDetail != null) {
            currentMessageDetail = messageDetail as MessageDetail
        }
        // Throws DateTimeParseException when the argument is not an ISO date.
        nowSelectDay = LocalDate.parse(nowSelectDayIntent)
        nowSelectedDevice = currentDeviceInfo
        LogUtils.e("nowSelectedDevice = {$nowSelectedDevice}")
        // Hands the device to the view model before the !!-guarded tag request, so a missing
        // deviceInfo argument fails here.
        viewMode.openDev(nowSelectedDevice)
        viewMode.getTagByDid(nowSelectedDevice!!.did)
        // getTagByDid is requested again by onResume and the AI alarm event. Clearing first keeps
        // repeated emissions from adding the same tags twice.
        viewMode.deviceTagListLiveData.observe(requireActivity()) { tags ->
            tagsAdapter.clear()
            dealMessageTag(tags)
        }

        // Search results come through their own LiveData. The code acts only when fromType is 2,
        // and an empty searchText drops the emission.
        viewMode.searchMessageListLiveData
            .observe(this) { message: Message ->
                if (searchText!!.isEmpty()) return@observe
                // Hides the tag row because search results are not filtered by tag.
                if (fromType == 2) {
                    binding.rvTagList.visibility = View.GONE
                    total = message.total

                    // In delete mode the emission only matters after the playing message was
                    // deleted. It then reloads the adapter and shows the new first message: video
                    // plays, image shows, otherwise the no-video panel appears (with cloud
                    // storage) or the buy-cloud text.
                    if (newsAdapter.getIsEdit()) {
                        if (needToPlayNumOne) {
                            needToPlayNumOne = false
                            nowSelectedDevice?.apply {
                                newsAdapter.addData(message.data, this)
                                newsAdapter.messageOrderByTime(isByTime)
                            }
                            // first() needs the adapter to hold at least one row after addData.
                            // total above 0 is the guard used.
                            if (total > 0) {
                                currentMessageDetail = newsAdapter.messageDetailList.first()
                                lastPlayIndex = -1

                                if (!currentMessageDetail?.videoUrl.isNullOrEmpty()) {
                                    startPlayVideo()
                                } else if (!TextUtils.isEmpty(currentMessageDetail?.imgPath)) {
                                    dealImageMessage(currentMessageDetail!!)
                                } else {
                                    if (nowSelectedDevice!!.isHaveCloudStorage()) {
                                        dealNoVideAd(true)
                                    } else {
                                        binding.llCloudOrderLayout.visibility = View.GONE
                                        dealTextCloudAd(true)

                                    }
                                    if (lastPlayIndex != -1) {
                                        newsAdapter.messagePlayState(lastPlayIndex, false)
                                        lastPlayIndex =
                                            newsAdapter.getMessageDetailList_2().indexOf(
                                                currentMessageDetail
                                            )
                                        LogUtils.e("lastPlayIndex = $lastPlayIndex")
                                        if (lastPlayIndex != -1) {
                                            newsAdapter.messagePlayState(lastPlayIndex, true)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // total 0 clears the current message and switches from player and list to
                        // the empty view. The else branch of this observer does the same for the
                        // main list.
                        val noMessage = message.total == 0
                        if (noMessage) {
                            currentMessageDetail = null
                        }
                        binding.ivHp.visibility = if (noMessage) View.GONE else View.VISIBLE
                        binding.llSeekBarLayout.visibility =
                            if (noMessage) View.GONE else View.VISIBLE
                        binding.llNoVideoLayout.visibility = if (noMessage) View.VISIBLE else View.GONE
                        binding.rlRefreshLayout.visibility =
                            if (noMessage) View.GONE else View.VISIBLE
                        binding.rlEmpty.visibility = if (noMessage) View.VISIBLE else View.GONE
                        // The default text is the no-message one. It switches to the
                        // no-alarm-video text when any message in this page has a video URL.
                        binding.tvErrorCrash.setText(R.string.no_alarm_message_content)
                        for (mess in message.data) {
                            if (mess.videoUrl.isNotEmpty()) {
                                binding.tvErrorCrash.setText(R.string.msg_no_alarm_video)
                            }
                        }

                        // One message with a video or image is enough to clear the flag for the
                        // rest of the fragment's life.
                        if (message.data.any { mess -> mess.videoUrl.isNotEmpty() || mess.imgPath.isNotEmpty() }) {
                            noVideoAndNoImg = false
                        }
                        if (noMessage) {
                            binding.llImageLayout.visibility = View.GONE
                            return@observe
                        }
                        // Order data for the device is refreshed here, and the replay UI and the
                        // 2000 progress check read it later.
                        queryDeviceSuitInfo()
                        nowSelectedDevice?.apply {
                            newsAdapter.addData(message.data, this)
                            newsAdapter.messageOrderByTime(isByTime)
                            // Outside MessagePlayActivity, a page-1 reload always moves to the
                            // newest first row and plays it. startPlayVideo does nothing to the
                            // player when that row has no URL.
                            if (requireActivity() !is MessagePlayActivity && message.data.isNotEmpty() && page == 1) {
                                currentMessageDetail = newsAdapter.messageDetailList.first()
                                binding.llImageLayout.visibility = View.GONE
                                lastPlayIndex =
                                    newsAdapter.getMessageDetailList_2().indexOf(currentMessageDetail)
                                startPlayVideo()
                            }


                            // Inside MessagePlayActivity the message opened from outside stays
                            // selected on first entry. The first row is taken only after a
                            // refresh, tag change or day step has set isFirstComeIn to false.
                            if (requireActivity() is MessagePlayActivity && !isFirstComeIn
                                && message.data.isNotEmpty()
                                && page == 1
                            ) {
                                currentMessageDetail =
                                    newsAdapter.messageDetailList.first()
                                binding.llImageLayout.visibility = View.GONE
                                lastPlayIndex =
                                    newsAdapter.getMessageDetailList_2().indexOf(currentMessageDetail)
                                startPlayVideo()
                                isFirstComeIn = false
                            }

                            //消息签名在这
                            viewMode.getMsgWithSign(nowSelectDay, did) { }
                        }

                        // Ends the load-more state and the refresh spinner and lets the next pull
                        // start.
                        binding.rvMessageList.setLoadMore(false)
                        binding.rlRefreshLayout.setCanRefreshable(true)
                        binding.rlRefreshLayout.stopRefreshing()
                        // Restores the player panels for a fresh first page unless dealNoVideAd
                        // set the text panel.
                        if (page == 1) {
                            if (!showTextMessage) {
                                dealNoMessage(false)
                            }
                        }
                        // When nothing is selected, the first message of this emission is shown
                        // according to what it has, and firstCome marks the choice as made.
                        if (currentMessageDetail == null) {
                            if (message.data.isNotEmpty()) {
                                currentMessageDetail = message.data[0]
                                if (currentMessageDetail?.videoUrl.isNullOrEmpty()) {
                                    if (!TextUtils.isEmpty(currentMessageDetail?.imgPath)) {
                                        dealImageMessage(currentMessageDetail!!)
                                    } else {
                                        dealNoVideAd(true)
                                    }
                                } else {
                                    binding.llImageLayout.visibility = View.GONE
                                    startPlayVideo()
                                }
                                firstCome = true
                            }
                        } else if (!firstCome) {
                            if (currentMessageDetail?.videoUrl.isNullOrEmpty()) {
                                if (currentMessageDetail?.imgPath.isNullOrEmpty()
                                    .not() && currentMessageDetail != null
                                ) {
                                    dealImageMessage(currentMessageDetail!!)
                                } else {
                                    if (nowSelectedDevice!!.isHaveCloudStorage()) {
                                        dealNoVideAd(true)
                                    } else {
                                        binding.llCloudOrderLayout.visibility = View.GONE
                                        dealTextCloudAd(true)
                                    }
                                    if (lastPlayIndex != -1) {
                                        newsAdapter.messagePlayState(
                                            lastPlayIndex,
                                            false
                                        )
                                        lastPlayIndex =
                                            newsAdapter.getMessageDetailList_2().indexOf(
                                                currentMessageDetail
                                            )
                                        LogUtils.e("lastPlayIndex = $lastPlayIndex")
                                        if (lastPlayIndex != -1) {
                                            newsAdapter.messagePlayState(lastPlayIndex, true)
                                        }
                                    }
                                }
                            } else {
                                startPlayVideo()
                            }
                            firstCome = true
                            // While no loaded message has media, firstCome stays false so the next
                            // emission runs this display step again.
                            if (noVideoAndNoImg) {
                                firstCome = false
                            }
                        }
                    }
                }
            }

        // The main list path, ignored in search mode. Its layout mirrors the search observer, but
        // it also hides the cloud-buy panel and plays the first row only when that row has a
        // video.
        viewMode.messageListLiveData.observe(requireActivity()) { message: Message ->
            if (fromType != 2) {
                total = message.total
                if (newsAdapter.getIsEdit()) {
                    if (needToPlayNumOne) {
                        needToPlayNumOne = false

                        nowSelectedDevice?.apply {
                            newsAdapter.addData(message.data, this)
                        }

                        if (total > 0) {
                            // getOrNull(0) leaves the current message unchanged when the emission
                            // carries no rows.
                            message.data.getOrNull(0)?.let {
                                currentMessageDetail = it
                                lastPlayIndex = -1
                            }

                            if (!currentMessageDetail?.videoUrl.isNullOrEmpty()) {
                                startPlayVideo()
                            } else if (!TextUtils.isEmpty(currentMessageDetail?.imgPath)) {
                                dealImageMessage(currentMessageDetail!!)
                            } else {
                                if (nowSelectedDevice!!.isHaveCloudStorage()) {
                                    dealNoVideAd(true)
                                } else {
                                    binding.llCloudOrderLayout.visibility = View.GONE
                                    dealTextCloudAd(true)
                                }
                                if (lastPlayIndex != -1) {
                                    newsAdapter.messagePlayState(lastPlayIndex, false)
                                    lastPlayIndex = newsAdapter.getMessageDetailList_2().indexOf(
                                        currentMessageDetail
                                    )
                                    LogUtils.e("lastPlayIndex = $lastPlayIndex")
                                    if (lastPlayIndex != -1) {
                                        newsAdapter.messagePlayState(lastPlayIndex, true)
                                    }
                                }
                            }

                        }
                    }
                } else {
                    val noMessage = message.total == 0
                    if (noMessage) {
                        currentMessageDetail = null
                    }
                    // The fullscreen button and no-video panel are adjusted only when the current
                    // message has media, and the seek bar only when it has a video.
                    if (!currentMessageDetail?.videoUrl.isNullOrEmpty() || !currentMessageDetail?.imgPath.isNullOrEmpty()) {
                        binding.ivHp.visibility = if (noMessage) View.GONE else View.VISIBLE
                        binding.llNoVideoLayout.visibility =
                            if (noMessage) View.VISIBLE else View.GONE
                    }
                    if (!currentMessageDetail?.videoUrl.isNullOrEmpty()) {
                        binding.llSeekBarLayout.visibility =
                            if (noMessage) View.GONE else View.VISIBLE
                    }
                    binding.rlRefreshLayout.visibility =
                        if (noMessage) View.GONE else View.VISIBLE
                    binding.rlEmpty.visibility = if (noMessage) View.VISIBLE else View.GONE
                    binding.tvErrorCrash.setText(R.string.no_alarm_message_content)
                    for (mess in message.data) {
                        if (mess.videoUrl.isNotEmpty()) {
                            binding.tvErrorCrash.setText(R.string.msg_no_alarm_video)
                        }
                    }

                    if (message.data.any { mess -> mess.videoUrl.isNotEmpty() || mess.imgPath.isNotEmpty() }) {
                        noVideoAndNoImg = false
                    }
                    // An empty day hides the image and player controls and pauses any playback
                    // before showing the no-video panel.
                    if (noMessage) {
                        binding.llImageLayout.visibility = View.GONE
                        binding.ivHp.visibility = View.GONE
                        binding.llSeekBarLayout.visibility =

                            View.GONE
                        if (videoPlayer.isPlaying) {
                            videoPlayer.pause()
                        }
                        binding.llNoVideoLayout.visibility = View.VISIBLE
                        return@observe
                    }

                    queryDeviceSuitInfo()
                    nowSelectedDevice?.apply {
                        newsAdapter.addData(message.data, this)
                        // Selects the first row without drawing an image or text panel. For a
                        // page-1 reload whose first row has only an image, the `!firstCome && page
                        // == 1` branch below then calls dealImageMessage.
                        if (requireActivity() !is MessagePlayActivity && message.data.isNotEmpty() && page == 1) {
                            val messageDetail = message.data.getOrNull(0)
                            messageDetail?.let {
                                currentMessageDetail = it
                                binding.llImageLayout.visibility = View.GONE
                                binding.llNoVideoLayout.visibility = View.GONE
                                binding.llCloudBuyLayout.visibility = View.GONE
                                lastPlayIndex =
                                    newsAdapter.getMessageDetailList_2().indexOf(currentMessageDetail)

                                if (messageDetail.videoUrl.isNotEmpty()) {
                                    startPlayVideo()
                                }
                            }
                        }

                        if (requireActivity() is MessagePlayActivity && !isFirstComeIn
                            && message.data.isNotEmpty()
                            && page == 1
                        ) {

                            val messageDetail = message.data.getOrNull(0)
                            messageDetail?.let {
                                currentMessageDetail = it
                                binding.llImageLayout.visibility = View.GONE
                                binding.llNoVideoLayout.visibility = View.GONE
                                binding.llCloudBuyLayout.visibility = View.GONE
                                lastPlayIndex =
                                    newsAdapter.getMessageDetailList_2().indexOf(currentMessageDetail)
                                if (messageDetail.videoUrl.isNotEmpty()) {
                                    startPlayVideo()
                                }
                                isFirstComeIn = false
                            }
                        }
                        //消息签名在这
                        viewMode.getMsgWithSign(nowSelectDay, did) { }
                    }

                    binding.rvMessageList.setLoadMore(false)
                    binding.rlRefreshLayout.setCanRefreshable(true)
                    binding.rlRefreshLayout.stopRefreshing()

                    // No row is marked yet, so the current message's row is looked up and marked.
                    // Push entries skip this.
                    if (lastPlayIndex == -1) {
                        if (!isPush) {
                            newsLivePlayState()
                        }
                    }

                    if (page == 1) {
                        if (!showTextMessage) {
                            dealNoMessage(false)
                        }
                    }
                    if (currentMessageDetail == null) {
                        if (message.data.isNotEmpty()) {
                            currentMessageDetail = message.data[0]
                            if (currentMessageDetail?.videoUrl.isNullOrEmpty()) {
                                if (!TextUtils.isEmpty(currentMessageDetail?.imgPath)) {
                                    dealImageMessage(currentMessageDetail!!)
                                } else {
                                    dealNoVideAd(true)
                                }

                            } else {
                                binding.llImageLayout.visibility = View.GONE
                                startPlayVideo()
                            }
                            firstCome = true
                        }
                    } else if (!firstCome && page == 1) {
                        if (currentMessageDetail?.videoUrl.isNullOrEmpty()) {
                            if (currentMessageDetail?.imgPath.isNullOrEmpty()
                                    .not() && currentMessageDetail != null
                            ) {
                                dealImageMessage(currentMessageDetail!!)
                            } else {
                                // With cloud storage the no-video panel is shown. Otherwise the
                                // buy-cloud text appears when the device supports cloud, and
                                // noSupportCloud runs when it does not.
                                if (nowSelectedDevice!!.isHaveCloudStorage()) {
                                    dealNoVideAd(true)
                                } else {
                                    // Reads currentDeviceInfo again instead of
                                    // nowSelectedDevice, and throws if it returns null.
                                    if (currentDeviceInfo!!.isSupportCloud())
                                    {
                                        binding.llCloudOrderLayout.visibility = View.GONE
                                        dealTextCloudAd(true)
                                    }  else
                                        noSupportCloud(true)


                                }

                                // Moves the play highlight to the current message only when some
                                // row was already marked.
                                if (lastPlayIndex != -1) {
                                    newsAdapter.messagePlayState(lastPlayIndex, false)
                                    lastPlayIndex =
                                        newsAdapter.getMessageDetailList_2().indexOf(
                                            currentMessageDetail
                                        )
                                    LogUtils.e("lastPlayIndex = $lastPlayIndex")
                                    if (lastPlayIndex != -1) {
                                        newsAdapter.messagePlayState(lastPlayIndex, true)
                                    }
                                }
                            }
                        } else {
                            startPlayVideo()
                        }
                        firstCome = true
                        if (noVideoAndNoImg) {
                            firstCome = false
                        }
                    }
                }
            }
        }
        viewMode.getTagByDid(nowSelectedDevice!!.did)
        // Both requests are issued. In search mode the main observer ignores its result, and
        // getMessageListFromSearch does nothing outside search mode.
        getMessageList()
        getMessageListFromSearch()

        // Any emission removes whatever willDeleteMessageList holds at that moment from the
        // adapter.
        viewMode.deleteMessageLiveData.observe(requireActivity()) {
            willDeleteMessageList?.apply { newsAdapter.deleteMessageList(this) }
        }

        // The push may arrive before its video is ready, so the URL is polled.
        if (isPush) {
            dealPushNoVideoUrlMessage()
        }


    }

    //搜索点进消息播放页面
    fun getMessageListFromSearch() {
        // fromType is checked first, so searchText is dereferenced only in search mode. Both
        // callbacks hide the loading view, and the error callback shows the empty view only for
        // one fixed error code or message text.
        if (fromType == 2 && searchText!!.isNotEmpty()) {
            viewMode.searchMessageByText(nowSelectedDevice!!.did, nowSelectDay.toString(), "$searchText", { errorCode, errorMsg ->
                    if (errorCode.contains("13018") || errorMsg.contains("搜索过于频繁，请稍后再试哦~")) {
                        binding.rlEmpty.visibility = View.VISIBLE
                    }
                    hindLoading()
            }, {
                hindLoading()
            })
        }
    }

    //点击消息项 展示无消息页面
    private fun dealNoMessage(showNoMessage: Boolean) {
        // Hides or shows the fullscreen button, seek bar, no-video panel and buy entries together.
        // In landscape the fullscreen button is left as it was when panels are restored.
        if (showNoMessage) {
            binding.ivHp.visibility = View.GONE
        } else {
            if (!requireActivity().isLandscape()) {
                binding.ivHp.visibility = View.VISIBLE
            }
        }
        binding.llSeekBarLayout.visibility = if (showNoMessage) View.GONE else View.VISIBLE
        binding.llNoVideoLayout.visibility = if (showNoMessage) View.VISIBLE else View.GONE
        binding.tvErrorCrash.setText(R.string.no_alarm_message_content)
        binding.llBuysLayout.root.visibility = if (showNoMessage) View.GONE else View.VISIBLE
        // Clearing this lets later page-1 loads restore the player panels again.
        showTextMessage =  false

    }

    //点击消息项展示图片
    private fun dealImageMessage(messageDetail: MessageDetail) {
        // Shows the image in place of the player and hides the seek bar because there is nothing
        // to seek.
        binding.llImageLayout.visibility = View.VISIBLE
        binding.llSeekBarLayout.visibility = View.GONE
        binding.ivHp.visibility = View.VISIBLE

        // Both listener methods return false, so Glide still applies its own error handling and
        // sets the loaded drawable. The listener only adjusts the view ratio first.
        Glide.with(binding.ivMsgImg)
            .load(messageDetail.imgPath)
            .placeholder(R.mipmap.ic_live_bg)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // For split-view device types the view is given a ratio before Glide sets the
                    // drawable. When totalSplits is 1 or less the ratio is left as it was.
                    val devType = viewMode.deviceInfo?.devType ?: ""
                    if (DeviceUtil.totalSplits(devType) > 1) {
                        binding.ivMsgImg.setImageRatio(DeviceUtil.showSplits(devType), DeviceUtil.totalSplits(devType))
                    }
                    return false
                }
            })
            .into(binding.ivMsgImg)

        // Marks the row, lifts the fullscreen button and landscape title above the image, and
        // releases the player when it is playing (state 3) so no sound continues behind the image.
        newsLivePlayState()
        binding.ivHp.bringToFront()
        binding.llHpTitleLayout.bringToFront()
        if (videoPlayer.currentPlayState == 3) {
            videoPlayer.release()
        }
        firstCome = true
        // The upgrade banner appears only when the user has not closed it and the device supports
        // cloud but has neither cloud storage nor smart alarm. Its exposure is logged each time.
        if (imgMessageUpgradeIsShow && nowSelectedDevice!!.isSupportCloud() && !nowSelectedDevice!!.isHaveCloudStorage() && !nowSelectedDevice!!.isHaveSmartAlarm()) {
            binding.iImgMessageUpgrade.root.visibility = View.VISIBLE
            PointUtil.appPoint(nowSelectedDevice, "a2", "A3", "L237", "1")
        }
        // Each call installs new listeners that replace those from the previous call.
        binding.iImgMessageUpgrade.ivImgMessageUpgradeClose.setOnClickListener {
            imgMessageUpgradeIsShow = false
            binding.iImgMessageUpgrade.root.visibility = View.GONE
        }
        binding.iImgMessageUpgrade.tvUpgrade.setOnClickListener {
            PointUtil.appPoint(nowSelectedDevice, "a2", "A3", "L238", "2")
            WebViewUtil.gotoBuyCloud(
                requireContext(), nowSelectedDevice, "0", requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(nowSelectedDevice?.devType)
            )
        }

    }

    
    //处理推送消息没有视频链接的情况 如果后台生成视频 则要重新进行查询
    private fun dealPushNoVideoUrlMessage() {
        // Runs only when a current message exists with an empty video URL. A message that has no
        // URL at all (null) is not retried.
        if (currentMessageDetail?.videoUrl?.isEmpty() == true) {
            showLoading(time = 10)
            countTime.start()
            // The callback fires on each tick. Only ticks 3 and 10 send a request, so at most two
            // lookups happen and their result goes to the handler.
            countTime.call { currentTime, _ ->
                when (currentTime.toInt()) {
                    3, 10 -> {
                        pushNotify?.let {
                            viewMode.getMessageVideoUrl(it, PushNoVideoUrlHandler(this@MessagePlayFragment, it, currentTime))
                        }
                    }
                }
            }
        }
    }

    // Wires up the message list, tag list, playback controls and buttons once the binding is ready
    override fun onViewBing() {
        // Outside MessagePlayActivity this fragment sits beside live and playback views. It shows
        // their switcher instead of its own title, and the switching itself is done by posting
        // events.
        if (requireActivity() !is MessagePlayActivity){
            binding.llPlaybackMenuLayout.visibility = View.VISIBLE
            binding.rlTitleLayout.visibility = View.GONE
            binding.tvLive.setOnClickListener {
                EventBusUtil.eventBus.post(Event.SwitchLiveFragment())
            }
            binding.tvPlayBack.setOnClickListener {
                EventBusUtil.eventBus.post(Event.SwitchPlayBackFragment())
            }
        }
        binding.rvMessageList.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvMessageList.adapter = newsAdapter
        // Load-more is refused in delete and search modes. It runs only when total exceeds 10:
        // with total 25 on page 1 it asks for page 2, and a failure rolls page back to 1.
        binding.rvMessageList.setOnLoadMoreListener(object : LoadMoreRecycler.OnLoadMoreListener {
            override fun onLoadMore() {
                if (isDeleteState || fromType == 2){
                    binding.rvMessageList.isLoadMore = false
                    return
                }
                if (total > 10){
                    page += 1
                    getMessageList()
                    binding.rvMessageList.isLoadMore = true
                    firstCome = false
                }
            }
        })
        newsAdapter.setOnItemClick(object : NewsAdapter.OnItemClick{
            // Rows with a video play and rows with an image show it. Otherwise playback pauses and
            // the no-video panel or buy-cloud text replaces it, and the highlight is moved by hand
            // because startPlayVideo is not called.
            override fun onItemClick(messageDetail: MessageDetail) {
                binding.llLoading.visibility = View.GONE
                binding.clPlayLayout.visibility = View.GONE
                if (messageDetail.videoUrl.isNotEmpty()){
                    currentMessageDetail = messageDetail
                    binding.llImageLayout.visibility = View.GONE
                    binding.llCloudBuyLayout.visibility = View.GONE
                    binding.llAiBuyLayout.visibility = View.GONE
                    dealNoMessage(false)
                    startPlayVideo()
                }else if (messageDetail.imgPath.isNotEmpty()){
                    currentMessageDetail = messageDetail
                    dealNoMessage(false)
                    dealImageMessage(messageDetail)
                } else {
                    binding.llImageLayout.visibility = View.GONE
                    // 3: playing
                    if (videoPlayer.currentPlayState == 3){
                        videoPlayer.pause()
                    }
                    // Without cloud storage the order panel is hidden, and the buy-cloud text
                    // appears only for devices that support cloud.
                    LogUtils.e("nowSelectedDevice!!.isHaveCloudStorage = ${nowSelectedDevice!!.isHaveCloudStorage}")
                    if (nowSelectedDevice!!.isHaveCloudStorage){
                        dealNoVideAd(true)
                    }else{
                        binding.llCloudOrderLayout.visibility = View.GONE
                        if (nowSelectedDevice!!.isSupportCloud){
                            dealTextCloudAd(true)
                        }
                    }
                    if (lastPlayIndex != -1){
                        newsAdapter.messagePlayState(lastPlayIndex,false)
                        lastPlayIndex = newsAdapter.getMessageDetailList_2().indexOf(messageDetail)
                        LogUtils.e("lastPlayIndex = $lastPlayIndex")
                        if (lastPlayIndex != -1) {
                            newsAdapter.messagePlayState(lastPlayIndex, true)
                        }
                    }

                    currentMessageDetail = messageDetail
                }

            }

            // Advert rows report a type. 3, 7, 8 and 9 open the AI alarm purchase with their own
            // point id, 6 opens the analysis upgrade dialog, and any other value opens the cloud
            // purchase.
            override fun clickAd(type: Int) {
                when(type){
                    3 ->{
                        nowSelectedDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(),it.did,"0",it)
                        }
                    }
                    7 ->{
                        nowSelectedDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(),it.did,
                                "Gjbj14",it)
                            PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj14", "2")
                        }
                    }
                    8 ->{
                        nowSelectedDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(),it.did,
                                "Gjbj16",it)
                            PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj16", "2")
                        }
                    }
                    9 ->{
                        nowSelectedDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(),it.did, "Gjbj18",it)
                            PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj18", "2")
                        }
                    }
                    6 ->{
                        nowSelectedDevice?.let {
                            AiAnalysisUpgradeDialog(requireContext()).setDeviceInfo(it).show()
                        }
                    }
                    else ->{
                        nowSelectedDevice?.let { deviceinfo ->
                            WebViewUtil.gotoBuyCloud(requireContext(),
                                deviceinfo,
                                "",
                                if (requireActivity() is MessagePlayActivity) DeviceUtil.isLowPowerDevice(deviceinfo.devType) else false)
                        }
                    }
                }
            }

        })
        newsAdapter.setEditStateListener(object : NewsAdapter.EditStateListener{
            // Delete stays disabled until at least one row is selected.
            override fun onSelect(selectList: MutableList<MessageDetail>) {
                willDeleteMessageList = selectList
                binding.tvDelete.isEnabled = selectList.isNotEmpty()
            }
        })
        binding.rlRefreshLayout.setCanRefreshable(true)
        // A pull resets paging and the play and first-entry state, clears the list and reloads in
        // the current mode. In delete mode it only stops the spinner.
        binding.rlRefreshLayout.setMOnRefreshListener(object : RefreshLayout.IRefreshListener{
            override fun onRefresh() {
                if (isDeleteState){
                    binding.rlRefreshLayout.stopRefreshing()
                }else{
                    page = 1
                    lastPlayIndex = -1
                    firstCome = false
                    isFirstComeIn = false
                    newsAdapter.clear()
                    if (fromType == 2){
                        //搜索
                        getMessageListFromSearch()
                    }else{
                        getMessageList()
                    }
                }
            }
        })
        binding.rvTagList.adapter = tagsAdapter
        binding.rvTagList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        tagsAdapter.setOnSelectTagsListener(object : TagsAdapter.OnSelectTagsListener{
            override fun onSelectTags(tagList: List<Tag>) {
                // True when the adapter's openStatus is 0 and some selected tag has tagType 2.
                // With any other openStatus it is false.
                val soundAi = run {
                    val openStatus = if (tagsAdapter.openStatus == 0) {
                        tagList.asSequence()
                            .filter { it.tagType == 2 }
                            .toList()
                    } else {
                        emptyList()
                    }.isNotEmpty() || false
                    openStatus
                }
                // False when some tag has tagType 2 and trainType 2 and the device lacks sound
                // smart alarm. Because && short-circuits, currentDeviceInfo is only
                // dereferenced for such a tag.
                val closeOrOpen = tagList.filter { it.tagType == 2 && it.trainType == 2 && !currentDeviceInfo!!.isHaveSoundSmartAlarm}.isEmpty()
                // Matches the customize tag by its localized display name.
                val customize = tagList.filter { it.tagShowName == getString(R.string.customize) }.isEmpty()

                // The checks run in order: the sound-alarm tag without the service, then AI tags
                // while closed, then customize, then ordinary filtering. Each advert takes its
                // title and etype from the first selected tag, which exists because a matching tag
                // was found.
                if (!closeOrOpen){
                    dealAiAlarmPlayerAd(true)
                    dealSoundAiAlarmAd(true,tagList[0].tagShowName,tagList[0].etype)
                    stopPlayVideo()
                    return
                }
                if (soundAi){
                    dealAiAlarmPlayerAd(true)
                    dealAiAlarmAd(true,tagList[0].tagShowName,tagList[0].etype)
                    stopPlayVideo()
                    return
                }

                dealAiAlarmPlayerAd(false)
                // Customize opens device settings with fromType 2 instead of filtering, and
                // jumpPause makes onResume reload the tags on return.
                if (!customize){
                    jumpPause = true
                    ARouter.getInstance().build("/setting/DeviceSettingActivity")
                        .withParcelable("deviceInfo",viewMode.deviceInfo)
                        .withInt("fromType",2)
                        .navigation()
                    return
                }
                // An ordinary filter hides the AI advert, stores the tags for getMessageList and
                // reloads from page 1.
                dealAiAlarmAd(false)
                selectTagList = tagList.toMutableList()
                page = 1
                newsAdapter.clear()
                lastPlayIndex = -1
                firstCome = false
                getMessageList()

            }

        })
        // Resets paging and the list but sends no request.
        tagsAdapter.setOnSelectedPositionListener(object : TagsAdapter.OnSeltctPositionListener{
            override fun onSelectedPosition(position: Int) {
                tagSelectedPosition = position
                // With the AI service closed, an AI tag hides the image, order and buy panels and
                // shows the AI player advert.
                if ((tagsAdapter.list[tagSelectedPosition] as Tag).tagType == 2 && openState == 0){
                    binding.llImageLayout.visibility = View.GONE
                    binding.llCloudOrderLayout.visibility = View.GONE
                    binding.llCloudBuyLayout.visibility = View.GONE
                    dealAiAlarmPlayerAd(true)
                }
                page = 1
                lastPlayIndex = -1
                firstCome = false
                isFirstComeIn = false
                newsAdapter.clear()

            }
        })
        // The player must have its listeners and controller before the first start. startPlayVideo
        // then plays an opening message that has a URL and lays out for the current orientation.
        initVideoPlayer()
        startPlayVideo()
        // Only requests the orientation. onConfigurationChanged does the relayout.
        binding.ivHp.setOnClickListener {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }else{
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        binding.ivStartPause.setOnClickListener {
            // 3: playing, 4: paused
            if (nowSelectedDevice != null){
                // With no cloud storage, a player paused at progress 2000 cannot be resumed from
                // this button. setBarProgress produces that pause.
                if (!nowSelectedDevice!!.isHaveCloudStorage && videoPlayer.currentPlayState == 4 && binding.seekBarNormal.progress == 2000){
                    return@setOnClickListener
                }
            }
            // 3 pauses and 4 resumes. Any other state uses isPlaying, and starting there hides the
            // AI buy panel and reloads the current URL.
            when(videoPlayer.currentPlayState){
                3 ->{
                    videoPlayer.pause()
                }
                4 ->{
                    videoPlayer.resume()
                }
                else ->{
                    if (isPlaying){
                        videoPlayer.pause()
                    }else{
                        binding.llAiBuyLayout.visibility = View.GONE
                        startPlayVideo()
                    }
                }
            }
        }
        binding.ivVoice.setOnClickListener {
            // Flips mute, then picks the icon from the player's new state instead of the intended
            // value.
            videoPlayer.setMute(!videoPlayer.isMute())
            if (videoPlayer.isMute()){
                binding.ivVoice.setImageResource(R.mipmap.ic_no_voice_fff_hold)
            }else{
                binding.ivVoice.setImageResource(R.mipmap.ic_voice_fff_hold)
            }
        }
        binding.ivShare.singleClick {
            // The guards run in order: no messages, a visible no-video panel (with a text chosen
            // by noVideoAndNoImg), then either AI advert panel. Only then is sharing attempted and
            // the click logged.
            if (binding.llNoVideoLayout.isVisible && newsAdapter.itemCount == 0){
                showErrorMsg(getString(R.string.no_alarm_message_content))
                return@singleClick
            }
            if (binding.llNoVideoLayout.isVisible){
                if (currentMessageDetail != null){
                    if (noVideoAndNoImg){
                        showErrorMsg(getString(R.string.msg_no_video))
                    }else{
                        showErrorMsg(getString(R.string.msg_no_alarm_video))
                    }
                }
                return@singleClick
            }
            if (binding.iSoundAiAlarmLayout.root.isVisible){
                return@singleClick
            }
            if (binding.iAiAlarmAd.root.isVisible){
                return@singleClick
            }


            dealShareMsg()
            PointUtil.appPoint(nowSelectedDevice, "a2", "A1", "Shareclick", "2")
        }
        binding.ivDownload.setOnClickListener {
            // Uses the same guards as share, then downloads.
            if (binding.llNoVideoLayout.isVisible && newsAdapter.itemCount == 0){
                showErrorMsg(getString(R.string.no_alarm_message_content))
                return@setOnClickListener
            }
            if (binding.llNoVideoLayout.isVisible){
                if (currentMessageDetail != null){
                    if (noVideoAndNoImg){
                        showErrorMsg(getString(R.string.msg_no_video))
                    }else{
                        showErrorMsg(getString(R.string.msg_no_alarm_video))
                    }
                }
                return@setOnClickListener
            }
            if (binding.iSoundAiAlarmLayout.root.isVisible){
                return@setOnClickListener
            }
            if (binding.iAiAlarmAd.root.isVisible){
                return@setOnClickListener
            }

            dealDownLoadMsg()
            PointUtil.appPoint(nowSelectedDevice, "a2", "A1", "Downloadclick", "2")
        }
        binding.ivDel.setOnClickListener {
            // Toggles edit mode, disables delete until rows are chosen and clears any earlier
            // selection. Unlike share and download, a visible no-video panel does not block it.
            if (binding.llNoVideoLayout.isVisible && newsAdapter.itemCount == 0){
                showErrorMsg(getString(R.string.no_alarm_message_content))
                return@setOnClickListener
            }
            if (binding.iSoundAiAlarmLayout.root.isVisible){
                return@setOnClickListener
            }
            if (binding.iAiAlarmAd.root.isVisible){
                return@setOnClickListener
            }
            isDeleteState = !isDeleteState
            dealDeleteMsg()
            binding.tvDelete.isEnabled = false

            newsAdapter.setIsEditState(isDeleteState)
            newsAdapter.allSelect(false)
        }
        binding.ivHpBack.setOnClickListener {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.ivBack.setOnClickListener {
            requireActivity().finish()
        }
        binding.tvDeviceName.text = nowSelectedDevice?.devName
        dealCloudHook()
        dealAiAlarmHook()
        binding.tvCurrentDate.setOnClickListener {
            qnMonthCalender.selectDay(nowSelectDay)
        }

        // Each purchase entry is shown only for the capability it sells.
        currentDeviceInfo?.let {
            binding.llBuysLayout.flBuyCloudStorage.isVisible = it.isSupportCloud
            binding.llBuysLayout.flBuyAiMessage.isVisible = it.isSupportAiAlarm
        }

        // The calendar must exist before the date text can be clicked, and initNewsSummaryList
        // starts the first summary request.
        initMonthCalendar()
        initNowDateView()
        dealImageScale()
        initNewsSummaryList()
        initLoadSetSpannable()
        dealAdConfigList()


    }

    private fun dealImageScale() {
        // Shared by the scale callback across gestures, so zoom builds up from one pinch to the
        // next.
        var oneScale = 1F
        val scaleGesture =
            ScaleGestureDetector(requireContext(), object : ScaleGestureDetector.SimpleOnScaleGestureListener() {

                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // Each scale event moves zoom by a fixed 0.05 whatever the factor's size,
                    // clamped to 1..8. Twenty widening events from 1.0 reach 2.0, and pinching in
                    // at 1.0 stays at 1.0.
                    if (detector.scaleFactor > 1) {
                        oneScale += 0.05F
                    } else {
                        oneScale -= 0.05F
                    }
                    if (oneScale < 1.0F) {
                        oneScale = 1.0F
                    } else if (oneScale > 8.0F) {
                        oneScale = 8.0F
                    }
                    binding.ivMsgImg.scaleX = oneScale
                    binding.ivMsgImg.scaleY = oneScale
                    // Translation is reset on every scale step, so a zoom change recentres the
                    // image.
                    binding.ivMsgImg.translationX = 0F
                    binding.ivMsgImg.translationY = 0F
                    return super.onScale(detector)
                }
            })
        val drag = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, d1: Float, d2: Float): Boolean {
                // Drag only while zoomed in, keeping the image within its scaled bounds
                if (binding.ivMsgImg.scaleX > 1F) {
                    // The new translation is the old one minus this scroll delta, kept within half
                    // the overflow. Width 400 at scale 2 gives widthActual 800, so distanceX must
                    // lie in [-200, 200). Height also uses scaleX, which equals scaleY because
                    // both are set together.
                    val distanceX = d1 - binding.ivMsgImg.translationX
                    val distanceY = d2 - binding.ivMsgImg.translationY
                    val width = binding.ivMsgImg.width.toFloat()
                    val height = binding.ivMsgImg.height.toFloat()
                    val widthActual = binding.ivMsgImg.scaleX * width
                    val heightActual = binding.ivMsgImg.scaleX * height
                    if ((width - widthActual) / 2 <= distanceX && distanceX < (widthActual - width) / 2) {
                        binding.ivMsgImg.translationX = -distanceX
                    }
                    if ((height - heightActual) / 2 <= distanceY && distanceY < (heightActual - height) / 2) {
                        binding.ivMsgImg.translationY = -distanceY
                    }
                }
                return super.onScroll(e1, e2, d1, d2)
            }
        })
        // Returning true consumes every touch on the image area, so both detectors see the whole
        // gesture and nothing beneath receives it.
        binding.llImageLayout.setOnTouchListener { _, event ->
            scaleGesture.onTouchEvent(event)
            drag.onTouchEvent(event)
            return@setOnTouchListener true
        }
    }

    private fun initMonthCalendar() {
        LogUtils.e("seleteDay:= {${nowSelectDay}}")
        // Binds to the included calendar layout and starts on the selected day.
        qnMonthCalender = QnMonthCalender(
            MonthCalendarBinding.bind(binding.monthCalender.root),
            nowSelectDay
        ).apply {
            setCallBack(object : QnMonthCalender.QnCalenderCallBack {
                override fun onCancel() {}

                // Confirming a day reloads messages and summaries for it, updates the labels and
                // releases a playing video. In search mode the search request runs as well.
                override fun onSureClick(day: LocalDate) {
                    nowSelectDay = day
                    page = 1
                    newsAdapter.clear()
                    getMessageList()
                    startLoadSummaryEvent()
                    binding.tvCurrentDate.text = day.toYYMM()
                    binding.tvCurrentDay.text = day.toDD()
                    firstCome = false
                    showTextMessage = false
                    if (fromType == 2) {
                        getMessageListFromSearch()
                    }

                    if (videoPlayer.isPlaying) {
                        videoPlayer.release()
                    }
                }

                override fun onSelectDay(day: LocalDate) {}

                override fun isPoint(day: LocalDate): Boolean {
                    return viewMode.isPoint(day)
                }

            })
            setScrollCallBack(object : MonthScrollCallBack {
                // Loads sign data for the day scrolled to, then redraws the calendar so isPoint
                // sees it.
                override fun scrollEvent(day: LocalDate) {
                    LogUtils.e("day:$day")
                    viewMode.getMsgWithSign(day, nowSelectedDevice!!.did) {
                        this@apply.monthCalendarView.notifyCalendarChanged()
                    }
                }
            })
            // Binds views first, then hides the month grid and bottom menu until they are needed.
            viewBing()
            setMonthLayoutVisibility(View.GONE)
            setBottomMenuLayoutVisibility(View.GONE)
        }
    }

    private fun initNowDateView() {
        // Splitting the ISO text on "-" gives year, month and day, so this rebuilds nowSelectDay
        // itself for ISO years.
        binding.tvCurrentDate.text =
            LocalDate.of(
                nowSelectDay.toString().split("-")[0].safeToInt(),
                nowSelectDay.toString().split("-")[1].safeToInt(),
                nowSelectDay.toString().split("-")[2].safeToInt()
            ).toYYMM()
        binding.tvCurrentDay.text = LocalDate.of(
            nowSelectDay.toString().split("-")[0].safeToInt(),
            nowSelectDay.toString().split("-")[1].safeToInt(),
            nowSelectDay.toString().split("-")[2].safeToInt()
        ).toDD()

        binding.ivLastDay.setOnClickListener {
            nextOrLastDay(-1)
            LogUtils.e("nowSelectDay:$nowSelectDay")
        }

        binding.ivNextDay.setOnClickListener {
            nextOrLastDay(1)
            LogUtils.e("nowSelectDay:$nowSelectDay")
        }
    }

    /**
     * Rejects a step that lands after today and leaves state untouched. A step of -1 always
     * passes. Otherwise it resets tags, paging and list state and loads summaries, and in search
     * mode it reruns the search.
     */
    private fun nextOrLastDay(addDay: Long) {
        // Unmutes the player before the day changes.
        videoPlayer.setMute(false)
        val tempSelectDay = LocalDate.of(
            nowSelectDay.toString().split("-")[0].safeToInt(),
            nowSelectDay.toString().split("-")[1].safeToInt(),
            nowSelectDay.toString().split("-")[2].safeToInt()
        ).plusDays(addDay)
        if (tempSelectDay.isAfter(LocalDate.now())) {
            showErrorMsg(requireActivity().getString(R.string.selected_date_greater_then_today))
            return
        }
        nowSelectDay = tempSelectDay
        binding.tvCurrentDay.text = nowSelectDay.toDD()
        binding.tvCurrentDate.text = nowSelectDay.toYYMM()
        showTextMessage = false
        firstCome = false
        isFirstComeIn = false
        tagsAdapter.resetTag()
        tagsAdapter.landscape2Portrait()
        page = 1
        newsAdapter.clear()
        startLoadSummaryEvent()
        if (fromType == 2) {
            binding.rlEmpty.visibility = View.GONE
            getMessageListFromSearch()
        }

        if (videoPlayer.isPlaying) {
            videoPlayer.release()
        }
    }

    private fun showCalendar() {
        // The popup opens on the selected day. Each month change asks for that month's flags using
        // the month's first day, and isPoint returns false for every day.
        calendarPopup = PopupCalendar(requireActivity()).apply {
            setSelectDay(
                LocalDate.of(
                    nowSelectDay.toString().split("-")[0].safeToInt(),
                    nowSelectDay.toString().split("-")[1].safeToInt(),
                    nowSelectDay.toString().split("-")[2].safeToInt()
                )
            )

            setBlurBackgroundEnable(false)?.setBackground(0)
            setOnMonthChangeListener(object : PopupCalendar.OnMonthChangeListener {

                override fun onMonthChange(month: CalendarMonth) {
                    calendarMonth = month
                    getMessageMonthFlag(
                        month.yearMonth.atStartOfMonth().toString()
                    )
                }

                override fun isPoint(day: LocalDate): Boolean {
                    return false
                }
            })
            setOnDaySelectListener(object : PopupCalendar.OnDaySelectListener {
                // Picking a day reloads page 1, closes the popup and updates both labels.
                override fun onDaySelect(day: LocalDate) {
                    nowSelectDay = day
                    page = 1
                    newsAdapter.clear()
                    getMessageList()
                    dismiss()
                    binding.tvCurrentDate.text = day.toYYMM()
                    binding.tvCurrentDay.text = day.toDD()
                }
            })
            // Anchored to the title bar at the bottom gravity, shifted up 150 px.
            setPopupGravity(Gravity.BOTTOM)?.setOffsetY(-150)?.showPopupWindow(binding.rlTitleLayout)
        }
    }

    private fun getMessageMonthFlag(currentDay: String) {
        viewMode.getMessageMonthFlag(nowSelectedDevice!!.did, currentDay)
    }

    private fun dealMessageTag(tags: Tags) {
        // The "all messages" tag is always first.
        val allTag = Tag(1, "", "", 1,
            1, 1, getString(RES_R.string.all_msg), "", 1, false, "", "", "",true)
        val tagList = mutableListOf<Tag>()
        tagList.add(allTag)
        LogUtils.e("before tags = ${tags.tagsDeviceInfoList}")
        // AI-capable devices keep every tag when senior AI is supported, otherwise every tag
        // except trainType 2. Other devices keep only tagType 1.
        if (nowSelectedDevice!!.isSupportAiAlarm) {
            if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(currentDeviceInfo!!.did)) {
                tagList.addAll(tags.tagsDeviceInfoList)
            } else {
                tags.tagsDeviceInfoList?.forEach { tag ->
                    if (tag.trainType != 2) {
                        tagList.add(tag)
                    }
                }
            }
        } else {
            tags.tagsDeviceInfoList.forEach { tag ->
                if (tag.tagType == 1) {
                    tagList.add(tag)
                }
            }
        }
        openState = if (nowSelectedDevice!!.smartAlarmState == "1" || nowSelectedDevice!!.smartAlarmState == "3") 1 else 0
        if (isOnAiAlarmRefresh) {
            val smartAlarmState = DeviceInfoSp.getSmartAlarmState(nowSelectedDevice!!.did)
            openState = if ("1" == smartAlarmState || "3" == smartAlarmState) 1 else 0
            LogUtils.e("smartAlarmState = $smartAlarmState")
        }
        openState = if (nowSelectedDevice!!.isHaveSmartAlarm) 1 else 0
        // The adapter receives openState, which ends at 1 with smart alarm and 0 without, and the
        // sound-alarm flag. onSelectTags reads openStatus back.
        tagsAdapter.setOpenStatus(openState, nowSelectedDevice!!.isHaveSoundSmartAlarm)
        tagsAdapter.addData(tagList)
    }

    fun getMessageList() {
        // Each selected tag's etype is sent as the type filter.
        val typeList = JsonArray()
        selectTagList?.forEach {
            typeList.add(it.etype)
        }
        // Results arrive through messageListLiveData, which is why the success callback is empty.
        // The error callback rolls back load-more, so a failed page 3 leaves page at 2 and the
        // next load-more asks for 3 again.
        viewMode.getMsgWithTags(nowSelectedDevice!!.did, nowSelectDay.toString()
        , typeList, page, { code, msg ->
            if (page > 1) {
                page--
            }
            binding.llSeekBarLayout.visibility = View.GONE
            binding.ivHp.visibility = View.GONE
            binding.llNoVideoLayout.visibility = View.VISIBLE
            binding.tvErrorCrash.setText(RES_R.string.no_alarm_message_content)
            // After an error, devices that support cloud but lack storage get the cloud advert,
            // and others get the empty view.
            if (nowSelectedDevice!!.isSupportCloud && !nowSelectedDevice!!.isHaveCloudStorage) {
                dealCloudAd(true)
            } else {
                binding.rlEmpty.visibility = View.VISIBLE
            }
        }, {})
    }

    /**
     * Formats the current time in milliseconds with toYYYYMMDDSTR.
     */
    private fun getNowTime(): String {
        return (Calendar.getInstance().timeInMillis).toYYYYMMDDSTR()
    }

    private fun initVideoPlayer() {
        binding.seekBarNormal.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek. The bar value goes to seekTo unchanged and playback
                // resumes, so a drag also restarts a paused video.
                if (fromUser) {
                    videoPlayer.seekTo(progress.toLong())
                    seekBarProgress = progress
                    videoPlayer.resume()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        videoPlayer.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            // Mirrors player states in the UI. Loading shows only while preparing, and the play
            // icon and isPlaying follow play, pause and completion.
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    BaseVideoView.STATE_ERROR -> {
                        LogUtils.e("视频播放出错")
                        binding.llLoading.visibility = View.GONE
                    }
                    BaseVideoView.STATE_PREPARING -> {
                        LogUtils.e("视频加载中")
                        binding.llLoading.visibility = View.VISIBLE
                    }
                    BaseVideoView.STATE_PREPARED -> {
                        LogUtils.e("视频播放")
                        binding.llLoading.visibility = View.GONE
                        dealFressCloudAd(false)
                    }
                    BaseVideoView.STATE_PLAYING -> {
                        // A video that starts behind an AI advert is paused at once and the AI buy
                        // panel is shown instead.
                        if (binding.iAiAlarmAd.root.visibility == View.VISIBLE || binding.iSoundAiAlarmLayout.root.visibility == View.VISIBLE) {
                            binding.llAiBuyLayout.visibility = View.VISIBLE
                            stopPlayVideo()
                        } else {
                            LogUtils.e("视频播放中")
                            isPlaying = true
                            binding.llLoading.visibility = View.GONE
                            binding.ivStartPause.setImageResource(RES_R.mipmap.ic_play_pause_white)
                            // Progress is scaled to 10000, so the 2000 and 10000 checks in
                            // setBarProgress are a fifth of the clip and its end.
                            binding.seekBarNormal.max = 10000
                            dealRePlayUi(false)
                        }
                    }
                    BaseVideoView.STATE_PAUSED -> {
                        LogUtils.e("视频播放暂停")
                        isPlaying = false
                        binding.ivStartPause.setImageResource(RES_R.mipmap.ic_play_start_white)
                    }
                    BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                        LogUtils.e("视频播放完成")
                        isPlaying = false
                        binding.ivStartPause.setImageResource(RES_R.mipmap.ic_play_start_white)
                        binding.llLoading.visibility = View.GONE
                    }
                }
            }
        })
        val controller = StandardVideoController(requireActivity())
        // 隐藏控制器自带的加载动画
        val loading = controller.findViewById<View>(xyz.doikki.videocontroller.R.id.loading)
        // Kept in the tree but invisible and not clickable, so the layout's own loading view is
        // the only one seen.
        loading.isClickable = false
        loading.alpha = 0F
        val qnVodControl = QnVodControl(requireActivity())
        qnVodControl.addControlCallBack(object : QnVodControl.VodControlCallBack {
            override fun currTime(time: String?) {
                seekBarTime = time.toString()
                // "00:00" is not shown. startPlayVideo writes that text itself when a clip starts.
                if (time != "00:00") {
                    binding.tvCurrTimeNormal.text = time
                }
            }

            override fun setBarProgress(progress: Int) {
                // Once the bar has moved, a report of 0 is ignored, so a release at the end does
                // not snap the bar back.
                if (binding.seekBarNormal.progress > 0 && progress == 0) {
                    return
                }
                // Needs currentMessageDetail to be non-null. For non-etype-9 messages on devices
                // without cloud storage, the bar is disabled so the user cannot drag.
                if (nowSelectedDevice != null && currentMessageDetail!!.etype != 9 && !nowSelectedDevice!!.isHaveCloudStorage) {
                    binding.seekBarNormal.isEnabled = false
                    binding.seekBarNormal.progress = 2000
                }
                binding.seekBarNormal.progress = progress
                when (progress) {
                    // At the end the player is released and the replay overlay shown.
                    10000 -> {
                        videoPlayer.pause()
                        videoPlayer.release()
                        dealRePlayUi(true)
                    }
                    // At 2000 on non-etype-9 messages: suit state "3" shows replay and pauses.
                    // With neither cloud storage nor smart alarm it pauses, then shows the replay
                    // UI when the first order's state is "-1" and the free-cloud advert otherwise.
                    2000 -> {
                        if(currentMessageDetail!!.etype != 9) {
                            if (nowSelectedDevice != null) {
                                if (nowSelectedDevice!!.cstoSuitState == "3") {
                                    dealFressCloudAd(false)
                                    dealRePlayUi(true)
                                    videoPlayer.pause()
                                } else if (!nowSelectedDevice!!.isHaveCloudStorage &&
                                    !nowSelectedDevice!!.isHaveSmartAlarm
                                ) {
                                    videoPlayer.pause()
                                    if (viewMode.deviceOrderLiveData.value != null && viewMode.deviceOrderLiveData.value!!.isNotEmpty() && viewMode.deviceOrderLiveData.value!![0].orderState == "-1") {
                                        dealRePlayUi(true)
                                    } else {
                                        dealFressCloudAd(true)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun setPlayBtnSelected(enabled: Boolean) {
            }
        })
        // The custom control goes into the standard controller, which then becomes the player's
        // controller.
        controller.addControlComponent(qnVodControl)
        videoPlayer.setVideoController(controller)
        /*竖屏*/
        portraitView()
    }

    /**
     * 开始播放视频.
     */
    fun startPlayVideo() {
        // Overlays are hidden even when there is nothing to play.
        binding.llLoading.visibility = View.GONE
        binding.clPlayLayout.visibility = View.GONE
        currentMessageDetail?.videoUrl?.let {
            if (it.isNotEmpty()) {
                // The old stream is paused and released before the new URL is set, so a switch
                // never overlaps two clips. Bar and time reset for the new clip.
                videoPlayer.pause()
                videoPlayer.release()
                videoPlayer.setUrl(it)
                videoPlayer.start()
                binding.seekBarNormal.progress = 0
                binding.tvCurrTimeNormal.text = "00:00"
                if (isReplay) {
                    isReplay = false
                } else {
                    newsLivePlayState()
                }
            }
        }
        // The playback point is logged and layout redone for the orientation on every call,
        // whether or not a URL was played.
        PointUtil.appPoint(
            nowSelectedDevice,
            "a2",
            "A1",
            "Alertplay",
            "1"
        )
        if (requireActivity().isLandscape) {
            landscapeView()
        } else {
            portraitView()
        }
    }

    override fun onStop() {
        super.onStop()
        // 3: playing
        if(videoPlayer.currentPlayState == 3) {
            videoPlayer.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment stays paused when the activity resumes.
        if(isHidden) {
            return
        }
        // 4: paused
        if(videoPlayer.currentPlayState == 4) {
            videoPlayer.resume()
        }
        // Back from device settings: tags are reloaded and the previous extra observer removed. A
        // new one shows the first row of each later emission, registered with the activity as
        // owner.
        if(jumpPause) {
            jumpPause = false

            viewMode.getTagByDid(nowSelectedDevice!!.did)

            tagsAdapter.landscape2Portrait()
            jumpObserver?.let { viewMode.messageListLiveData.removeObserver(it) }
            val observer = Observer<Message> {
                if(it.data.isNotEmpty()) {
                    it.data.getOrNull(0)?.run {
                        if(videoUrl.isNotEmpty()) {
                            binding.llImageLayout.visibility = View.GONE
                            binding.llCloudBuyLayout.visibility = View.GONE
                            binding.llAiBuyLayout.visibility = View.GONE
                            dealNoMessage(false)
                            startPlayVideo()
                        } else if(imgPath.isNotEmpty()){
                            dealNoMessage(false)
                            dealImageMessage(this)
                        } else {
                            binding.llImageLayout.visibility = View.GONE
                            // 3: playing
                            if (videoPlayer.currentPlayState == 3) {
                                videoPlayer.pause()
                            }
                            LogUtils.e("nowSelectedDevice!!.isHaveCloudStorage = " + nowSelectedDevice!!.isHaveCloudStorage)
                            if (nowSelectedDevice!!.isHaveCloudStorage) {
                                dealNoVideAd(true)
                            } else {
                                binding.llCloudOrderLayout.visibility = View.GONE
                                dealTextCloudAd(true)
                            }
                            if (lastPlayIndex != -1) {
                                newsAdapter.messagePlayState(lastPlayIndex, false)
                                lastPlayIndex = newsAdapter.getMessageDetailList_2().indexOf(messageDetail)
                                LogUtils.e("lastPlayIndex = $lastPlayIndex")
                                if (lastPlayIndex != -1) {
                                    newsAdapter.messagePlayState(lastPlayIndex, true)
                                }
                            }
                        }
                    }
                }
            }
            jumpObserver = observer
            this.viewMode.messageListLiveData.observe(requireActivity(), observer)
        }
    }

    private fun newsLivePlayState() {
        // Needs the main LiveData to hold a value and the adapter to have rows.
        if(viewMode.messageListLiveData.value != null && newsAdapter.getMessageDetailList_2().isNotEmpty()) {
            LogUtils.e("newsLivePlayState lastPlayIndex = $lastPlayIndex")
            // With no row marked, the current message's row is found by id, so a different copy of
            // the same message still matches.
            if(lastPlayIndex == -1) {
                newsAdapter.getMessageDetailList_2().filter {
                    it.id == currentMessageDetail?.id
                }.run {
                    if(this.isNotEmpty()) {
                        lastPlayIndex = newsAdapter.getMessageDetailList_2().indexOf(this[0])
                        newsAdapter.messagePlayState(lastPlayIndex, true)
                    }
                }
            } else {
                // With a row marked, it is unmarked and the current message is found by equality.
                // If it was at 4 and is now at 1, row 4 is cleared and row 1 marked, and if not
                // found no row stays marked.
                newsAdapter.messagePlayState(lastPlayIndex, false)
                lastPlayIndex = newsAdapter.getMessageDetailList_2().indexOf(currentMessageDetail)
                if(lastPlayIndex != -1) {
                    newsAdapter.messagePlayState(lastPlayIndex, true)
                }
            }
        }
    }

    /**
     * Called only when the activity handles orientation changes itself. Otherwise the activity is
     * recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            landscapeView()
        } else {
            portraitView()
        }
    }

    override fun onDestroyView() {
        // The player is reached through the binding, so it is released before super tears the view
        // down.
        videoPlayer.release()
        super.onDestroyView()
    }

    /**
     * Landscape goes full screen and hides title, bottom area and playback menu. The image upgrade
     * banner becomes 375 dp wide, 74 dp below the top.
     */
    private fun landscapeView() {
        (requireActivity() as BaseActivity<*>).setFullScreen(true)
        binding.ivHp.visibility = View.VISIBLE
        initVideoSize()
        binding.rlTitleLayout.visibility = View.GONE
        binding.llBottomLayout.visibility = View.GONE
        binding.llHpTitleLayout.visibility = View.VISIBLE
        binding.llPlaybackMenuLayout.visibility = View.GONE
        val layoutParams = binding.iImgMessageUpgrade.root.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = Screen.dip2px(requireContext(), 375f)
        layoutParams.topMargin = Screen.dip2px(requireContext(),74f)
        binding.iImgMessageUpgrade.root.layoutParams = layoutParams
    }

    /**
     * Portrait leaves full screen and restores the white status bar. The fullscreen button is
     * hidden while the AI buy panel is visible, and fromType 0 swaps the title for the playback
     * menu.
     */
    private fun portraitView() {
        (requireActivity() as BaseActivity<*>).setFullScreen(false)
        setStatusBarColor(R.color.color_ffffff,true)
        binding.ivHp.isVisible = binding.llAiBuyLayout.visibility != View.VISIBLE
        initVideoSize()
        val layoutParams = binding.iImgMessageUpgrade.root.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.topMargin = 0
        binding.iImgMessageUpgrade.root.layoutParams = layoutParams
        binding.rlTitleLayout.visibility = View.VISIBLE
        binding.llBottomLayout.visibility = View.VISIBLE
        binding.llHpTitleLayout.visibility = View.GONE
        if(fromType == 0) {
            binding.llPlaybackMenuLayout.visibility = View.VISIBLE
            binding.rlTitleLayout.visibility = View.GONE
        }
    }

    /**
     * Does nothing until the view model has device info.
     */
    private fun initVideoSize(){
        viewMode.deviceInfo?.let {
            // Despite its name this is a 16:9 height for the screen width: a 1080 px screen gives
            // 607.5, truncated to 607 below.
            val videoWidth = Screen.getWindowSize(requireActivity()).width / (16f/9f)

            val playerParams = binding.avvPlayer.layoutParams as FrameLayout.LayoutParams
            // The player is one 16:9 height per cloud channel. Two channels on that screen make it
            // 1214 px tall inside a 607 px portrait frame, and in landscape the frame fills the
            // parent.
            playerParams.height = DeviceUtil.cloudChannelNum(it.devType) * videoWidth.toInt()
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.avvPlayer.layoutParams = playerParams

            val playerLayoutParams = binding.frPlayerLayout.layoutParams as LinearLayout.LayoutParams
            playerLayoutParams.height = if(isLandscape(requireActivity())){
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                videoWidth.toInt()
            }
            playerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.frPlayerLayout.layoutParams = playerLayoutParams
            LogUtils.e("---kkk initVideoPlayer ${it.devType} ${playerParams.height}")
        }
    }

    private fun dealCloudHook() {
        nowSelectedDevice?.run {
            val suitTime = viewMode.deviceSuitTimeLiveData.value

            if (suitTime != null && suitTime.seconds.isNotEmpty()) {
                val days = abs(suitTime.seconds.toInt()) / 86400
            }
            // Maps suit states "0" to "3" to their labels. Any other value leaves the label
            // unchanged.
            cstoSuitState?.run {
                when (this) {
                    "0" -> binding.llBuysLayout.tvBuyCloudState.setText(R.string.will_activation)
                    "1" -> binding.llBuysLayout.tvBuyCloudState.setText(R.string.in_use)
                    "2" -> binding.llBuysLayout.tvBuyCloudState.setText(R.string.will_expire)
                    "3" -> binding.llBuysLayout.tvBuyCloudState.setText(R.string.be_expire)
                    else -> {
                    }
                }
            }
            // The cloud entry is shown only for devices that support cloud, and it opens the
            // purchase page.
            binding.llBuysLayout.flBuyCloudStorage.visibility =
                if (isSupportCloud) View.VISIBLE else View.GONE
        }
        binding.llBuysLayout.flBuyCloudStorage.setOnClickListener {
            //去购买云存储
            WebViewUtil.gotoBuyCloud(
                requireActivity(),
                nowSelectedDevice,
                "0",
                requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(nowSelectedDevice?.devType)
            )
        }
    }

    private fun dealAiAlarmHook() {
        nowSelectedDevice?.run {
            LogUtils.e("it.did = $did + it.isHaveSmartAlarm = ${isHaveSmartAlarm()}")
            // Sets the AI entry label from the stored smart alarm state and writes that state
            // back, turning unknown values into "". A stored "5" shows the new-service label and
            // is saved as "".
            when (DeviceInfoSp.getSmartAlarmState(did)) {
                "1" -> {
                    // In state "1", devices without sound alarm but with senior AI see the upgrade
                    // label, and the rest see the protecting label.
                    if (isHaveSoundSmartAlarm()) {
                        binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.protecting)
                    } else {
                        //判断是否是高级智能告警
                        if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(did)) {
                            binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.intelligent_upgrade)
                        } else {
                            binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.protecting)
                        }
                    }
                    DeviceInfoSp.setSmartAlarmState(did, "1")
                }
                "2" -> {
                    binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.be_expire)
                    DeviceInfoSp.setSmartAlarmState(did, "2")
                }
                "3" -> {
                    binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.will_expire)
                    DeviceInfoSp.setSmartAlarmState(did, "3")
                }
                else -> {
                    binding.llBuysLayout.tvBuyAiState.setText(RES_R.string.ai_new)
                    DeviceInfoSp.setSmartAlarmState(did, "")
                }
            }
            binding.llBuysLayout.flBuyAiMessage.isVisible = isSupportAiAlarm()
            LogUtils.e("it.isSupportAiAlarm = " + isSupportAiAlarm())
            // The exposure point is logged only when the AI entry is visible.
            if (isSupportAiAlarm()) {
                PointUtil.appPoint(nowSelectedDevice, "a3", "A11", "Bj74", "1")
            }
        }
        binding.llBuysLayout.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireActivity(), nowSelectedDevice?.did, "0", nowSelectedDevice)
            PointUtil.appPoint(nowSelectedDevice, "a3", "A11", "Bj75", "2")
        }
    }

    private fun queryDeviceSuitInfo() {
        nowSelectedDevice?.run {
            // Empties the cached order list in place so stale orders are not read before the new
            // query returns.
            viewMode.deviceOrderLiveData.value?.clear()
            // Suit states "2" and "3" query type "2" orders and the remaining suit time, state "0"
            // queries type "0", and other states query nothing.
            if (cstoSuitState == "2" || cstoSuitState == "3") {
                viewMode.queryDeviceOrder(this, "2")
                viewMode.queryDeviceSuitTime()
            } else if (cstoSuitState == "0") {
                viewMode.queryDeviceOrder(this, "0")
            }
            // Alarm orders are fetched only when the stored state is empty and nothing is cached.
            if ("".equals(DeviceInfoSp.getSmartAlarmState(did)) && viewMode.deviceAlarmOrder.value == null) {
                viewMode.getOrderReminders(currentDeviceInfo!!, {})
            }
        }
    }

    /**
     * 展示是否支持回放，以及显示订单状态
     */
    private fun dealRePlayUi(isShow: Boolean) {
        // Requires isShow and a first order whose state is neither "0" nor "1". The suit state
        // picks a message, and order state "-1" replaces it: suit "3" with order "-1" gives the
        // unpaid text and mark type 175.
        val strSuit = viewMode.deviceOrderLiveData.value
        var markType = ""
        if (strSuit != null && strSuit.size > 0 && isShow) {
            val orderInfo = strSuit[0]
            if (orderInfo.orderState != "0" && orderInfo.orderState != "1") {
                var msg = ""
                var buyStr = ""
                markType = ""
                var pointLabul = ""
                when {
                    nowSelectedDevice?.cstoSuitState == "2" -> {
                        msg = getString(RES_R.string.you_have_one_cloud_continue_pay)
                        buyStr = getString(RES_R.string.now_pay_last)
                        context?.getString(RES_R.string.go_to_renew)
                        markType = "177"
                        pointLabul = "L176"
                    }
                    nowSelectedDevice?.cstoSuitState == "3" -> {
                        msg = getString(RES_R.string.you_have_one_cloud_pay2)
                        buyStr = getString(RES_R.string.now_pay_last)
                        markType = "179"
                        pointLabul = "L178"
                    }
                }
                if (orderInfo.orderState == "-1") {
                    msg = getString(RES_R.string.you_have_one_cloud_pay)
                    buyStr = getString(RES_R.string.now_pay)
                    markType = "175"
                    pointLabul = "L174"
                }
                // The order panel replaces the no-video panel only when some message was chosen.
                if (msg.isNotEmpty()) {
                    binding.tvOrderMsg.text = msg
                    binding.tvOrderBuy.text = buyStr
                    binding.llCloudOrderLayout.isVisible = true
                    binding.llNoVideoLayout.isVisible = false
                    PointUtil.appPoint(nowSelectedDevice!!, "a3", "A10", pointLabul, "1")
                }
            }
        }

        // Without the order panel, AI hints come next: the cloud advert when smart alarm is owned
        // without cloud, otherwise the alarm order hint and, for senior devices without sound
        // alarm, the AI player advert.
        if (!binding.llCloudOrderLayout.isVisible) {
            nowSelectedDevice?.run {
                if (isHaveSmartAlarm() && !isHaveCloudStorage()) {
                    //当登录状态为买了智能包未买云存的时候，处理云存布局的提示文案和点击事件
                    dealCloudAd(isShow)
                } else {
                    if (isSupportAiAlarm()) {
                        dealSmartAlarmOrderHint(isShow)
                    }
                    if (isSupportAiAlarm() && isHaveCloudStorage() && !isHaveSmartAlarm()) {
                        if (!binding.llAiAlarmOrder.isVisible && isShow) {
                            PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj88", "1")
                        }
                    } else if (isSupportAiAlarm() && !isHaveSoundSmartAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                            currentDeviceInfo!!.did
                        )
                    ) {
                        if (!binding.llAiAlarmOrder.isVisible) {
                            dealAiAlarmPlayerAd(isShow)
                        }
                    }
                }
            }
        }

        // The replay overlay shows only for isShow and only when neither the order panel nor the
        // AI buy panel is visible.
        binding.clPlayLayout.isVisible = if (binding.llCloudOrderLayout.isVisible) {
            false
        } else {
            if (binding.llAiBuyLayout.isVisible) false else isShow
        }

        binding.tvRePlay.isClickable = !isShow

        // Listeners are installed on every call, so they always use the current message.
        binding.tvRePlay.setOnClickListener {
            isReplay = true
            startPlayVideo()
        }

        // Needs a current message. The adapter returns the row before or after it and playback
        // starts there.
        binding.icLastMsg.setOnClickListener {
            currentMessageDetail = newsAdapter.lastMessage(currentMessageDetail!!)
            startPlayVideo()
        }

        binding.ivNextMsg.setOnClickListener {
            currentMessageDetail = newsAdapter.nextMessage(currentMessageDetail!!)
            startPlayVideo()
        }

        // Suit states "2" and "3" renew using the first cached order as JSON. Without an order
        // nothing opens, though the point is still logged with the mark type chosen when this
        // method ran.
        binding.tvOrderBuy.setOnClickListener {
            val isSuitTwo = nowSelectedDevice?.cstoSuitState == "2" || nowSelectedDevice?.cstoSuitState == "3"
            if (isSuitTwo) {
                viewMode.deviceOrderLiveData.value?.let {
                    if (it.size>0) {
                        val orderStr = it[0].toJson()
                        WebViewUtil.gotoCloudRenew(
                            requireContext(),
                            nowSelectedDevice!!,
                            orderStr,
                            requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(
                                nowSelectedDevice?.devType
                            )
                        )
                    }
                }
            } else {
                WebViewUtil.gotoBuyCloud(
                    requireActivity(),
                    nowSelectedDevice,
                    "0",
                    requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(
                        nowSelectedDevice?.devType
                    )
                )
            }
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            PointUtil.appPoint(nowSelectedDevice!!, "a3", "A10", markType, "2")
        }

        if (!isShow) {
            LogUtils.e("isShow = $isShow")
        }
    }

    /**
     * 智能警报未付款
     */
    private fun dealSmartAlarmOrderHint(isShow: Boolean) {
        // The panel is hidden first, so a hide request or an unsupported device leaves it hidden.
        binding.llAiAlarmOrder.visibility = View.GONE
        if (!isShow) {
            return
        }
        val currentDeviceInfo = this.currentDeviceInfo

        currentDeviceInfo ?: return
        if (!currentDeviceInfo.isSupportAiAlarm()) {
            return
        }

        val remainingDays = DeviceInfoSp.getDeviceAlarmDaysRemaining(currentDeviceInfo.did)
        LogUtils.e("smartAlarmState = ${DeviceInfoSp.getSmartAlarmState(currentDeviceInfo.did)}")
        // "3" (will expire) and "2" (expired) show days left, or hours when days are 0: with 0
        // days and 5 hours the hour text gets 5. "" shows pending orders, and other states show
        // nothing.
        when (DeviceInfoSp.getSmartAlarmState(currentDeviceInfo.did)) {
            "3" -> {
                binding.llAiAlarmOrder.visibility = View.VISIBLE
                if (remainingDays == 0) {
                    val hour = DeviceInfoSp.getDeviceAlarmHourRemaining(currentDeviceInfo.did)
                    binding.tvAlarmOrderTitle.text =
                        getString(R.string.msg_will_expire_alarm_hour_hint).format(
                            hour,
                        )
                } else {
                    binding.tvAlarmOrderTitle.text =
                        getString(R.string.msg_will_expire_alarm_hint).format(
                            remainingDays,
                        )
                }
                binding.tvAlarmOrderBuy.text = getString(R.string.now_pay_last)
                PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj120", "1")
                binding.tvAlarmOrderBuy.setOnClickListener {
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    // The cached orders are used when present. The fetch runs only when nothing is
                    // cached at all, and an empty cached list opens nothing.
                    viewMode.deviceAlarmOrder.value?.let {
                        if (it.isNotEmpty()) {
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                currentDeviceInfo,
                                it[0].toJson(),
                                pointId = "Gjbj121",
                            )
                        } else {
                        }
                    } ?: viewMode.getOrderReminders(currentDeviceInfo) { orders ->
                        if (!orders.isNullOrEmpty()) {
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                currentDeviceInfo,
                                orders[0].toJson(),
                                pointId = "Gjbj121",
                            )
                        }
                    }
                    PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj121", "2")
                }
            }

            "2" -> {
                binding.llAiAlarmOrder.visibility = View.VISIBLE
                if (remainingDays == 0) {
                    val hour = DeviceInfoSp.getDeviceAlarmHourRemaining(currentDeviceInfo.did)
                    binding.tvAlarmOrderTitle.text =
                        getString(R.string.msg_be_expire_alarm_hour_hint).format(
                            hour,
                        )
                } else {
                    binding.tvAlarmOrderTitle.text =
                        getString(R.string.msg_be_expire_alarm_hint).format(
                            remainingDays,
                        )
                }
                binding.tvAlarmOrderBuy.text = getString(R.string.now_pay_last)
                PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj122", "1")
                binding.tvAlarmOrderBuy.setOnClickListener {
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    viewMode.deviceAlarmOrder.value?.let {
                        if (it.isNotEmpty()) {
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                currentDeviceInfo,
                                it[0].toJson(),
                                pointId = "Gjbj123",
                            )
                        } else {
                        }
                    } ?: viewMode.getOrderReminders(currentDeviceInfo) { orders ->
                        if (!orders.isNullOrEmpty()) {
                            WebViewUtil.gotoAiAlarmRenew(
                                requireContext(),
                                currentDeviceInfo,
                                orders[0].toJson(),
                                pointId = "Gjbj123",
                            )
                        }
                    }
                    PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj123", "2")
                }
            }

            "" -> {
                // With no cached alarm orders this state does nothing. A first order goes to the
                // pending payment panel, and an empty list shows the AI player advert for
                // senior-capable devices without sound alarm unless the panel is already visible.
                viewMode.deviceAlarmOrder.value?.let {
                    if (it.size > 0) {
                        dealSmartAlarmPendingPayment(it[0])
                    } else {
                        if (currentDeviceInfo.isSupportAiAlarm() && !currentDeviceInfo.isHaveSoundSmartAlarm()) {
                            if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(currentDeviceInfo!!.did)) {
                                if (binding.llAiAlarmOrder.visibility == View.VISIBLE) {
                                    return
                                }
                                dealAiAlarmPlayerAd(isShow)
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * 挂起未付费
     */
    private fun dealSmartAlarmPendingPayment(order: AlarmOrder) {
        val currentDeviceInfo = this.currentDeviceInfo
        currentDeviceInfo ?: return
        binding.tvAlarmOrderTitle.text = getString(R.string.msg_will_activation_alarm_hint)
        binding.tvAlarmOrderBuy.text = getString(R.string.now_pay)
        // Level "1" orders are shown only on senior AI devices, with the sound icon. Other levels
        // show the smart icon. Level also picks the point id.
        if ("1" == order.level) {
            if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(currentDeviceInfo.did)) {
                binding.llAiAlarmOrder.visibility = View.VISIBLE
                binding.llSoundAlarmIcon.visibility = View.VISIBLE
                binding.llSmartAlarmIcon.visibility = View.GONE
                PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj118", "1")
            }
        } else {
            binding.llAiAlarmOrder.visibility = View.VISIBLE
            binding.llSoundAlarmIcon.visibility = View.GONE
            binding.llSmartAlarmIcon.visibility = View.VISIBLE
            PointUtil.appPoint(currentDeviceInfo, "", "A12", "Gjbj116", "1")
        }
        // The renew link carries this order's JSON. The listener captures the order and device
        // from this call.
        binding.tvAlarmOrderBuy.setOnClickListener {
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            WebViewUtil.gotoAiAlarmRenew(
                requireContext(),
                currentDeviceInfo,
                order.toJson(),
                pointId = if ("1" == order.level) "Gjbj119" else "Gjbj117",
            )
            PointUtil.appPoint(
                currentDeviceInfo,
                "",
                "A12",
                if ("1" == order.level) "Gjbj119" else "Gjbj117",
                "2",
            )
        }
    }

    private fun dealTextCloudAd(isShow: Boolean) {
        binding.tvVipTip.text = getString(R.string.text_msg_buy_cloud_can_video)
        binding.tvBuy.text = getString(R.string.go_to_buy)

        // The buy-cloud text panel appears only for devices that support cloud. The image is
        // hidden, and the fullscreen button and seek bar show only when the panel is hidden.
        if (isShow) {
            nowSelectedDevice?.let {
                binding.llCloudBuyLayout.visibility =
                    if (it.isSupportCloud()) View.VISIBLE else View.GONE
            }
        } else {
            binding.llCloudBuyLayout.visibility = View.GONE
        }

        binding.llImageLayout.visibility = View.GONE
        // Opens cloud purchase and forces portrait, since the page opens over the player.
        binding.tvBuy.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                requireActivity(),
                nowSelectedDevice,
                "",
                if (requireActivity() is MessagePlayActivity) {
                    DeviceUtil.isLowPowerDevice(nowSelectedDevice?.devType)
                } else false,
            )
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.ivHp.visibility = if (!isShow) View.VISIBLE else View.GONE
        binding.llSeekBarLayout.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    private fun dealNoVideAd(isShow: Boolean) {
        // The last matching rule sets the text: noVideoAndNoImg beats total 0, which beats the
        // default. total 0 with no media anywhere gives the "no video" text.
        binding.ivHp.visibility = if (isShow) View.GONE else View.VISIBLE
        binding.llSeekBarLayout.visibility = if (isShow) View.GONE else View.VISIBLE
        binding.llNoVideoLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.tvErrorCrash.setText(R.string.msg_no_alarm_video)
        if (total == 0) {
            binding.tvErrorCrash.setText(R.string.no_alarm_message_content)
        }
        if (noVideoAndNoImg) {
            binding.tvErrorCrash.setText(R.string.msg_no_video)
        }
        // Keeps later page-1 loads from restoring the player panels.
        showTextMessage = true
    }

    private fun noSupportCloud(isShow: Boolean) {
        // Same panels and text as dealNoVideAd, but showTextMessage is left alone, so later loads
        // can restore the player.
        binding.ivHp.visibility = if (isShow) View.GONE else View.VISIBLE
        binding.llSeekBarLayout.visibility = if (isShow) View.GONE else View.VISIBLE
        binding.llNoVideoLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.tvErrorCrash.setText(R.string.msg_no_alarm_video)
        if (total == 0) {
            binding.tvErrorCrash.setText(R.string.no_alarm_message_content)
        }
        if (noVideoAndNoImg) {
            binding.tvErrorCrash.setText(R.string.msg_no_video)
        }
    }

    /**
     * 是否显示AI报警视频习惯广告
     * tagShowName 填入标题和三行内容
     */
    private fun dealAiAlarmAd(isShow: Boolean, tagShowName: String = "", etype: Int = 0) {
        // The sound advert and empty view are always hidden. The list is hidden only while this
        // advert is visible.
        binding.iAiAlarmAd.root.visibility = if (isShow) View.VISIBLE else View.GONE
        //无法播放视频相关元素隐藏
        binding.rlRefreshLayout.visibility =  if (isShow) View.GONE else View.VISIBLE
        binding.iSoundAiAlarmLayout.root.visibility = View.GONE
        binding.rlEmpty.visibility = View.GONE
        val isCustomize = tagShowName == getString(R.string.customize)
        // 点击埋点
        val markType = if (isCustomize) "Bj79" else "Bj77"
        // 曝光埋点
        val strShow = if (isCustomize) "Bj78" else "Bj76"

        // Every text is formatted with the tag name, the icon follows the etype, and the video
        // icon opens a sample for that etype. Exposure is logged once per show.
        if (isShow) {
            binding.iAiAlarmAd.tvTitle.text = String.format(getString(R.string.upgrade_versatile_ai), tagShowName)
            binding.iAiAlarmAd.tvContentOne.text = String.format(getString(R.string.ai_describe), tagShowName)
            binding.iAiAlarmAd.tvContentTwo.text = String.format(getString(R.string.ai_notice), tagShowName)
            binding.iAiAlarmAd.tvContentThree.text = String.format(getString(R.string.ai_events), tagShowName)
            binding.iAiAlarmAd.ivVoide.setImageResource(viewMode.iconVideoType(etype))
            binding.iAiAlarmAd.ivVoide.setOnClickListener {
                AiVideoPlaybackDialog(requireContext()).apply {
                    this.setEtype(etype)
                    show()
                }
            }
            binding.iAiAlarmAd.btnNowTryIt.setOnClickListener {
                currentDeviceInfo?.let { deviceInfo ->
                    WebViewUtil.gotoByAiAlarm(requireActivity(), deviceInfo.did, "0", deviceInfo)
                }
                PointUtil.appPoint(
                    currentDeviceInfo, "a3_a2", "A11",
                    markType,
                    "2"
                )
            }
            PointUtil.appPoint(
                currentDeviceInfo, "a3_a2", "A11",
                strShow,
                "1"
            )
        }

    }

    private fun dealSoundAiAlarmAd(isShow: Boolean, tagShowName: String = "", etype: Int = 0) {

        binding.iAiAlarmAd.root.visibility = View.GONE
        //无法播放视频相关元素隐藏
        binding.rlRefreshLayout.visibility =  if (isShow) View.GONE else View.VISIBLE

        binding.iSoundAiAlarmLayout.root.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.rlEmpty.visibility = View.GONE

        if (isShow) {
            binding.iSoundAiAlarmLayout.tvTitle.text = String.format(getString(R.string.identify_no_open), tagShowName)
            binding.iSoundAiAlarmLayout.ivVoide.setImageResource(viewMode.iconVideoType(etype))
            binding.iSoundAiAlarmLayout.ivVoide.setOnClickListener {
                AiVideoPlaybackDialog(requireContext()).apply {
                    this.setEtype(etype)
                    show()
                }
            }
            binding.iSoundAiAlarmLayout.btnNowTryIt.setOnClickListener {
                currentDeviceInfo?.let { deviceInfo ->
                    WebViewUtil.gotoByAiAlarm(requireActivity(), deviceInfo.did, "0", deviceInfo)
                }
            }
        }

    }

    private fun showAiAlarmAdDialog(type: Int) {
        // The dialog is set for the selected device with fromType 2, so it needs a device.
        localAiAlarmAdDialog = AiAlarmAdDialog(requireContext()).apply {
            setType(type)
            setDeviceInfo(nowSelectedDevice!!)
            setFromType(2)
        }

        localAiAlarmAdDialog?.show()
    }

    /**
     * 是否显示免费云广告
     */
    private fun dealFressCloudAd(isShow: Boolean) {
        // Shows the free-cloud offer in the order panel unless the device already has cloud
        // storage, and logs exposure with ids chosen by fromType.
        if (isShow) {
            val strCloud = getString(R.string.free_msg_hint)
            val strOrder = getString(R.string.version_update)
            nowSelectedDevice?.let {
                binding.apply {
                    tvOrderMsg.text = strCloud
                    tvOrderBuy.text = strOrder
                    binding.llCloudOrderLayout.visibility = if (it.isHaveCloudStorage()) View.GONE else View.VISIBLE
                }
            }

            if (fromType == 0) {
                PointUtil.appPoint(
                    nowSelectedDevice, "a3_a2", "A5", "L84", "1",
                    null, null, null, null, null, null, null, null,
                    null, null, "013", "1")
            } else {
                PointUtil.appPoint(
                    nowSelectedDevice, "a2", "A5", "L62", "1",
                    null, null, null, null, null, null, null, null,
                    null, null, "010", "1")
            }
        } else {
            binding.llCloudOrderLayout.visibility = View.GONE
        }

        // The click listener is reinstalled even when hiding, so the panel's buy button opens
        // cloud purchase with the fromType-specific click point.
        binding.tvOrderBuy.setOnClickListener {
            //点击免费云广告
            WebViewUtil.gotoBuyCloud(requireActivity(), nowSelectedDevice, "0", requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(nowSelectedDevice?.devType))
            if (fromType == 0) {
                PointUtil.appPoint(
                    nowSelectedDevice, "a3_a2", "A5", "L85", "2",
                    null, null, null, null, null, null, null, null,
                    null, null, "013", "1")
            } else {
                PointUtil.appPoint(
                    nowSelectedDevice, "a2", "A5", "L63", "2",
                    null, null, null, null, null, null, null, null,
                    null, null, "010", "1")
            }
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * 显示/隐藏越买越划算广告
     */
    private fun dealCloudAd(isShow: Boolean) {

        // The panel shows only for devices that support cloud. Its buy button always opens cloud
        // purchase and forces portrait.
        if (isShow) {
            nowSelectedDevice?.let {
                binding.llCloudBuyLayout.visibility = if (it.isSupportCloud()) View.VISIBLE else View.GONE
            }

        } else {
            binding.llCloudBuyLayout.visibility = View.GONE
        }

        binding.tvBuy.setOnClickListener {
            //点击购买云存储
            WebViewUtil.gotoBuyCloud(requireActivity(), nowSelectedDevice, "0", requireActivity() is MessagePlayActivity && DeviceUtil.isLowPowerDevice(nowSelectedDevice?.devType))
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**ai报警广告页的显示控制*/
    private fun dealAiAlarmPlayerAd(isShow: Boolean) {
        // Does nothing without a device.
        val selectDeviceInfo = nowSelectedDevice ?: return
        if (isShow) {
            binding.llAiBuyLayout.visibility = View.VISIBLE
            binding.llNoVideoLayout.visibility  = View.GONE
            val markType: String
            val pointKey: String
            // Cloud without smart alarm gets the activate text and Gjbj49/50. Smart alarm without
            // sound gets the upgrade text and Gjbj47/48. Any other device keeps the previous text
            // with Gjbj47/48.
            if (selectDeviceInfo.isHaveCloudStorage && !selectDeviceInfo.isHaveSmartAlarm) {
                markType = "Gjbj50"
                pointKey = "Gjbj49"
                binding.tvAlarmEnent.text = getString(R.string.video_ai_describe)
                binding.tvBuyAiAlarm.text = getString(R.string.activate_now)
                binding.tvAiTitle.text = getString(R.string.enable_screeen_sound_ai)
            }else if (selectDeviceInfo.isHaveSmartAlarm && !selectDeviceInfo.isHaveSoundSmartAlarm) {
                pointKey = "Gjbj47"
                binding.tvAlarmEnent.text = getString(R.string.alarm_event_analysis)
                binding.tvBuyAiAlarm.text = getString(R.string.news_now_upgrade)
                binding.tvAiTitle.text = getString(R.string.upgrade_intelligent_guardian)
                markType =  "Gjbj48"
            }else {
                pointKey = "Gjbj47"
                markType =  "Gjbj48"
            }
            binding.tvBuyAiAlarm.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(requireActivity(),
                    selectDeviceInfo.did, markType, selectDeviceInfo)
                PointUtil.appPoint(currentDeviceInfo, "", "A12", markType,"2")
            }
            PointUtil.appPoint(currentDeviceInfo, "", "A12", pointKey,"1")
        }else {
            // Hiding the advert brings the seek bar back.
            binding.llAiBuyLayout.visibility = View.GONE
            binding.llSeekBarLayout.visibility = View.VISIBLE
        }
    }

    @Subscribe
    fun onMessageDownload(event: Event.MessageDownload) {
        if (binding.llNoVideoLayout.visibility == View.VISIBLE && newsAdapter.itemCount == 0) {
            showErrorMsg(getString(R.string.no_alarm_message_content))
            return
        }
        if (binding.llNoVideoLayout.visibility == View.VISIBLE) {
            currentMessageDetail?.let {
                if (noVideoAndNoImg) {
                    showErrorMsg(getString(R.string.msg_no_video))
                }else {
                    showErrorMsg(getString(R.string.msg_no_alarm_video))
                }
            }
            return
        }

        if (binding.iSoundAiAlarmLayout.root.visibility == View.VISIBLE) {
            return
        }
        if (binding.iAiAlarmAd.root.visibility == View.VISIBLE) {
            return
        }
        dealDownLoadMsg()
        PointUtil.appPoint(nowSelectedDevice,"a2","A1","Downloadclick","2")
    }

    @Subscribe
    fun onMessageDelete(event: Event.MessageDelete) {
        if (binding.llNoVideoLayout.visibility == View.VISIBLE && newsAdapter.itemCount == 0) {
            showErrorMsg(getString(R.string.no_alarm_message_content))
            return
        }
        if (binding.iSoundAiAlarmLayout.root.visibility == View.VISIBLE) {
            return
        }
        if (binding.iAiAlarmAd.root.visibility == View.VISIBLE) {
            return
        }
        setDeleteState()
        dealDeleteMsg()
    }

    fun setDeleteState() {
        // Only flips the flag. dealDeleteMsg applies it to the views.
        isDeleteState = !isDeleteState
    }

    fun dealDeleteMsg() {
        // Edit mode swaps the date bar, title and action icons for select-all, cancel and delete.
        // The tag row stays hidden in search mode either way.
        binding.llDataLayout.visibility  = if (isDeleteState) View.GONE else View.VISIBLE
        binding.rvTagList.visibility = if (isDeleteState || fromType == 2) View.GONE else View.VISIBLE
        binding.tvSelectAll.visibility = if (isDeleteState) View.VISIBLE else View.GONE
        binding.tvContext.visibility = if (isDeleteState) View.VISIBLE else View.GONE
        binding.tvCancel.visibility = if (isDeleteState)  View.VISIBLE else View.GONE
        binding.tvDelete.visibility = if (isDeleteState)  View.VISIBLE else View.GONE
        binding.ivBack.visibility = if (isDeleteState) View.GONE else View.VISIBLE
        binding.tvTitle.visibility = if (isDeleteState) View.GONE else View.VISIBLE
        binding.ivShare.visibility = if (isDeleteState) View.GONE else View.VISIBLE
        binding.ivDownload.visibility = if (isDeleteState) View.GONE else View.VISIBLE
        binding.ivDel.visibility = if (isDeleteState) View.GONE else View.VISIBLE
        newsAdapter.setIsEditState(isDeleteState)
        binding.tvCancel.setOnClickListener {
            isDeleteState = false
            dealDeleteMsg()
        }
        binding.tvSelectAll.setOnClickListener {
            // Selects every row when any row is unselected, and otherwise clears all: with 2 of 3
            // selected a tap selects all, and with 3 of 3 it clears.
            newsAdapter.allSelect(newsAdapter.messageDetailList.filter { !it.isSelect }.isNotEmpty())
        }
        binding.tvDelete.setOnClickListener {
            if (willDeleteMessageList.isNullOrEmpty())
                return@setOnClickListener

            DeleteDialog(requireActivity()).apply {
                // The selection is checked again when confirmed because it may change while the
                // dialog is open. A playing row among the deleted rows sets needToPlayNumOne.
                setSureListener {
                    if (willDeleteMessageList.isNullOrEmpty()) return@setSureListener
                    if (willDeleteMessageList?.filter { it.isSelect }.isNullOrEmpty()) return@setSureListener
                    val playItemList = willDeleteMessageList?.filter { it.isPlay }
                    if (!playItemList.isNullOrEmpty()) {
                        needToPlayNumOne = true
                    }
                    willDeleteMessageList?.let { deleteList ->
                        val ids = deleteList.joinToString(",", transform = MessageIdTransform)
                        LogUtils.e("ids:$ids")
                        viewMode.deleteMessage(ids, nowSelectedDevice!!.did,
                            DeleteMessageDoneAction(this@MessagePlayFragment))
                    }
                }
                setMsg(getString(R.string.del_selected_msg))
                setMsgTextSize(16)
                setMsgTextColor(requireContext().getColor(R.color.color_000000))
                setCancelTextColor(requireContext().getColor(R.color.color_999999))
                setSureTextColor(requireContext().getColor(R.color.color_1bc7cf))
            }.show()
        }
    }

    private fun dealDownLoadMsg() {
        // Refuses when there are no messages or the current one has neither video nor image.
        // Without cloud storage only a hint dialog appears.
        if (total < 1) {
            showErrorMsg(getString(R.string.no_alarm_message_content))
            return
        }
        if (currentMessageDetail != null) {
            if (currentMessageDetail!!.videoUrl.isNullOrEmpty()
                && currentMessageDetail!!.imgPath.isNullOrEmpty()
            ) {
                showErrorMsg(getString(R.string.msg_no_alarm_video))
                return
            }
        }
        if (nowSelectedDevice != null) {
            //判断账号是否有云存
            if (!nowSelectedDevice!!.isHaveCloudStorage) {
                //弹窗提示
                val dialog = MsgHintDialog(requireActivity())
                dialog.setMsg(getString(R.string.video_download_hint))
                dialog.setSureText(getString(R.string.i_know))
                dialog.setSureListener {
                    dialog.dismiss()
                }
                dialog.setCancelIsIsShow(false)
                dialog.setHotHintIsShow(false)
                dialog.show()
            } else {
                val messageDetail = currentMessageDetail
                // An image-only message is downloaded and copied to two locations. Anything else
                // goes to the video download dialog.
                if (messageDetail != null && messageDetail.videoUrl.isNullOrEmpty()
                    && messageDetail.imgPath.isNotEmpty()) {
                    // The millisecond timestamp gives each image its own file name.
                    val fileName = "${System.currentTimeMillis()}.jpeg"
                    val systemPathFile = createPicPath(fileName, viewMode.deviceInfo!!.did)
                    val appPathFile = createPicPath(fileName, viewMode.deviceInfo!!.did,false)

                    // Launched in the view model's scope, and the network part moves to the IO
                    // dispatcher inside downloadImageWithCoroutine.
                    viewMode.viewModelScope.launch {
                        val file = downloadImageWithCoroutine(messageDetail.imgPath, fileName)

                        if (file == null){
                            PicturelDownloadStateDialog(requireContext()).apply {
                                setIcon(R.mipmap.ic_no_big)
                                setDes(getString(R.string.place_again_one))
                                setTitle(getString(R.string.video_download_fail))
                                setTitleTextColor(resources.getColor(R.color.color_ff2525))
                                setSureTextColor(resources.getColor(R.color.color_333333))
                            }.show()
                        }else{
                            copyFileToAnyWhere(file.absolutePath,systemPathFile)
                            copyFileToAnyWhere(file.absolutePath,appPathFile)
                            PicturelDownloadStateDialog(requireContext()).show()
                        }

                    }
                } else {
                    downloadMsg()
                }
            }
        }
    }

    // Downloads the image on the IO dispatcher into the cache directory, null on failure
    suspend fun downloadImageWithCoroutine(imageUrl: String?, fileName: String?): File? {
        // Streams the URL into the cache directory, closing both streams with use. Any exception,
        // including a malformed or null URL, yields null, and the caller shows the failure dialog.
        return withContext(Dispatchers.IO) {
            try {
                val file = File(requireContext().cacheDir, fileName)
                URL(imageUrl).openStream().use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
                file
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun downloadMsg() {
        // Hands the single video URL to the download dialog. Its completion callback only closes
        // the dialog.
        if (currentMessageDetail != null) {
            val downLoadDialog = NormalDownLoadDialog(requireActivity())
            val url = mutableListOf<String>()
            url.add(currentMessageDetail!!.videoUrl)
            downLoadDialog.createDownLoadInfo(
                url,
                nowSelectedDevice!!.did,
                nowSelectedDevice!!.devName
            ) { _, _ ->
                downLoadDialog.dismiss()
            }

            downLoadDialog.show()
        }


    }

    private fun dealShareMsg() {
        // Uses the same guards as download, and without cloud storage a hint replaces sharing.
        if (total < 1) {
            showErrorMsg(getString(R.string.no_alarm_message_content))
            return
        }
        if (currentMessageDetail != null) {
            if (currentMessageDetail!!.videoUrl.isNullOrEmpty()
                && currentMessageDetail!!.imgPath.isNullOrEmpty()
            ) {
                showErrorMsg(getString(R.string.msg_no_alarm_video))
                return
            }
        }
        if (nowSelectedDevice != null) {
            //判断账号是否有云存
            if (!nowSelectedDevice!!.isHaveCloudStorage) {
                //弹窗提示
                val dialog = MsgHintDialog(requireActivity())
                dialog.setMsg(getString(R.string.video_share_hint1))
                dialog.setSureText(getString(R.string.i_know))
                dialog.setSureListener {
                    dialog.dismiss()
                }
                dialog.setCancelIsIsShow(false)
                dialog.setHotHintIsShow(false)
                dialog.show()
            } else {
                val messageDetail = currentMessageDetail
                if (messageDetail != null && messageDetail.videoUrl.isNullOrEmpty()
                    && messageDetail.imgPath.isNotEmpty()) {
                    // Image-only messages are shared directly.
                    ShareFileUtil.run { messageDetail.imgPath.shareImg(requireContext()) { } }
                } else {
                    //弹窗提示，分享
                    if (SharedPreferencesUtil.getBoolean("msg_hint_not_show")) {
                        shareMsg()
                    } else {
                        val dialog = MsgHintDialog(requireActivity())
                        dialog.setMsg(getString(R.string.video_share_hint2))
                        dialog.setCancelIsIsShow(false)
                        dialog.setSureText(dialog.context.getString(R.string.i_know))
                        dialog.setSureListener {
                            dialog.dismiss()
                            shareMsg()
                        }
                        dialog.show()
                    }
                }
            }
        }
    }

    private fun shareMsg() {
        // Sharing a video runs the same download dialog as downloadMsg.
        if (currentMessageDetail != null) {
            val downLoadDialog = NormalDownLoadDialog(requireActivity())
            val url = mutableListOf<String>()
            url.add(currentMessageDetail!!.videoUrl)
            downLoadDialog.createDownLoadInfo(
                url,
                nowSelectedDevice!!.did,
                nowSelectedDevice!!.devName
            ) { _, _ ->
                downLoadDialog.dismiss()
            }

            downLoadDialog.show()
        }
    }

    fun requestRefresh(){
        // Detach then attach destroys and rebuilds the view, so onDestroyView releases the player
        // and view setup runs again.
        parentFragmentManager.beginTransaction().apply {
            detach(this@MessagePlayFragment)
            attach(this@MessagePlayFragment)
            commit()
        }

    }

    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        // Acts only for the device on screen. The UI work runs through runOnUI.
        LogUtils.e(">>>onCloudPayResult 111 >>${toJson(cloudStorageRefresh)}>>")
        runOnUI(this,{
            // Marks the suit as in use locally so later checks on cstoSuitState see it before any
            // new device data arrives, then hides buy prompts and reloads summaries and page 1.
            nowSelectedDevice?.apply {
                if (did == cloudStorageRefresh.did) {
                    //update vm
                    viewMode.notifyCloudStorage(did, 1)

                    //update res
                    cstoSuitState = "1"

                    updateHideCloudHook()
                    startLoadSummaryEvent()
                    page = 1
                    newsAdapter.clear()
                    getMessageList()
                    newsAdapter.notifyDataSetChanged()

                }

            }

        })

    }

    private fun updateHideCloudHook() {
        // Hides every cloud prompt and sets the entry label to in use.
        runOnUI(this, {
            binding.apply {
                llCloudBuyLayout.isVisible = false
                llCloudOrderLayout.isVisible = false
                llBuysLayout.tvBuyCloudState.setText(R.string.in_use)
                iImgMessageUpgrade.root.isVisible = false

            }

        })


    }

    /**
     *ai减告订阅成功后刷新数据
     * */
    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>"+event.toJson()+">>")
        // Acts only for the device on screen. The state is stored as "1" before dealAiAlarmHook
        // reads it, so the entry shows the active label.
        runOnUI {
            if(nowSelectedDevice?.did==event.did){
                viewMode.getTagByDid(event.did)
                startLoadSummaryEvent()
                DeviceInfoSp.setSmartAlarmState(event.did, "1")

                page = 1 // 重置页码
                newsAdapter.clear()
                getMessageList() // 单独调用一次接口
                dealAiAlarmHook()
                isOnAiAlarmRefresh = true
                // 隐藏AI购买入口
                binding.llAiAlarmOrder.visibility = (View.GONE)
                binding.llAiBuyLayout.visibility = (View.GONE)
                binding.iAiAlarmAd.root.visibility = (View.GONE)
                binding.llNoSummaryHint.visibility = (View.VISIBLE)
                binding.ivNoSummaryHint.visibility = (View.GONE)
                newsAdapter.refreshAdType()
                newsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 消息分享
     * */
    @Subscribe
    fun onMessageShare(event: Event.MessageShare){
        if(binding.llNoVideoLayout.visibility == View.VISIBLE){
            if(newsAdapter.itemCount==0){
                showErrorMsg(getString(RES_R.string.no_alarm_message_content))
            }else{
                if(currentMessageDetail!=null){
                    if(noVideoAndNoImg){
                        showErrorMsg(getString(RES_R.string.msg_no_video))
                    }else{
                        showErrorMsg(getString(RES_R.string.msg_no_alarm_video))
                    }
                }
            }
        }else if(binding.iSoundAiAlarmLayout.root.visibility!=View.VISIBLE){
                if(binding.iAiAlarmAd.root.visibility == View.VISIBLE){
                    return
                }
                dealShareMsg()
        }
    }

    private fun stopPlayVideo() {
        // 3：播放中
        if (videoPlayer.getCurrentPlayState() == 3) {
            videoPlayer.pause()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On show, the current message is redisplayed by its content. A null message counts as
        // having no image and gets the no-video panel. Order data and advert popups are then
        // refreshed.
        if (!hidden) {
            val videoUrl = currentMessageDetail?.videoUrl
            if (currentMessageDetail!=null&&!videoUrl.isNullOrEmpty()) {
                startPlayVideo()
            } else {
                if(currentMessageDetail?.imgPath.isNullOrEmpty()){
                    dealNoVideAd(true)
                }else{
                    dealImageMessage(currentMessageDetail!!)
                }
            }
            queryDeviceSuitInfo()
            //展示广告弹窗
            dealAdConfigList()
        } else {
            // On hide, playback pauses and edit mode is left.
            stopPlayVideo()
            isDeleteState = false
            dealDeleteMsg()
        }
    }

    /**
     * 展示广告弹窗
     * */
    private fun dealAdConfigList() {
        try {
            // Gated per device and page "message", and skipped while hidden. Any exception,
            // including a null currentDeviceInfo, is caught and printed.
            if(DeviceInfoSp.getAdPopupsPeriorShow(currentDeviceInfo!!.did, "message") && !isHidden){
                advListData?.run {
                    // Scans the shared advert data for entries of this device.
                    outer@ for (indexAdvConfigMultiBean in this) {
                        if(!indexAdvConfigMultiBean.msgList.isNullOrEmpty()){
                            for (advData in indexAdvConfigMultiBean.msgList) {
                                if(advData.did == currentDeviceInfo?.did){
                                    if(!advData.endTime.isNullOrEmpty()){
                                        // endTime is in seconds and is multiplied by 1000 before
                                        // formatting for comparison with now.
                                        val timesByTimestamp = (advData.endTime.toLong()*1000L).toYYYYMMDD_HHMMSS()
                                        val compareTimesByTimestamp = compareTimesByTimestamp(getCurrentTime(),timesByTimestamp)
                                        val advId = "${advData.advId}_${advData.did}"
                                        // Adverts whose goUrl contains the cloud suit path are
                                        // skipped for devices without cloud, and those with the
                                        // intelligent alarm path for devices without AI alarm.
                                        if(advData.openType==1 && advData.goUrl.contains("/cloudstorge/birds/suit")){
                                            if(!currentDeviceInfo!!.isSupportCloud()){
                                                continue
                                            }
                                        }
                                        if(advData.openType==1 && advData.goUrl.contains("/cloudstorge/birds/intelligentAlarm")){
                                            if(!currentDeviceInfo!!.isSupportAiAlarm()){
                                                continue
                                            }
                                        }
                                        // A popup needs marketType 1, a passing time comparison
                                        // and the stored frequency rules for popUpsTotal and
                                        // popUpsInterval. The show is then recorded and the
                                        // per-device gate closed.
                                        if(advData.marketType == 1 && compareTimesByTimestamp &&
                                            DeviceInfoSp.getAdPopupsConditionShow(advId, "message",advData.popUpsTotal, advData.popUpsInterval)){
                                            val adConfigDialog = AdConfigDialog(requireContext())
                                            adConfigDialog.advData=advData
                                            adConfigDialog.deviceInfo=currentDeviceInfo!!
                                            adConfigDialog.activity=requireActivity()
                                            adConfigDialog.fromType=4
                                            adConfigDialog.show()
                                            //记录本次展示
                                            DeviceInfoSp.setAdPopupsConditionShow(advId, "message")
                                            DeviceInfoSp.setAdPopupsPeriorShow(currentDeviceInfo!!.did, "message", false)
                                            // This leaves both loops, so at most one popup is
                                            // shown per call.
                                            break@outer
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startLoadSummaryEvent() {
        currentDeviceInfo?.run{
            // Summaries load only for AI devices with senior support when fromType is 0. Otherwise
            // the key-event block is hidden.
            if(isSupportAiAlarm()&&DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(this.did)&&fromType==0){
                binding.llKeyEnevt.visibility = (View.VISIBLE)
                binding.llLoadingSummaryHint.visibility = (View.VISIBLE)
                binding.tvLocad.visibility = (View.VISIBLE)
                binding.tvReload.visibility = (View.GONE)
                binding.rvSummaryList.visibility = (View.GONE)
                binding.llSummaryHint.visibility = (View.VISIBLE)
                // The dot count from the view model is appended to the loading text: 2 gives two
                // dots.
                viewMode.startDotAnimation(){
                    binding.tvLocad.text = App.app.getStr(RES_R.string.loading_in)+".".repeat(it)
                }
                viewMode.getSummaryList(this.did, nowSelectDay.toString())
                // Starts the timeout that swaps the loading text for the reload link.
                startLoadingTime()
            }else{
                binding.llKeyEnevt.visibility = (View.GONE)
            }
        }

    }

    private fun initNewsSummaryList() {
        // The first summary request is sent here, before the adapter and observer are set up.
        startLoadSummaryEvent()
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvSummaryList.layoutManager = linearLayoutManager
        binding.rvSummaryList.adapter = summaryListAdapter
        binding.tvRetractExpand.setOnClickListener {
            if (summaryListAdapter.itemCount > 0) {
                // Toggles the list when it has rows and the hint otherwise. The icon gets expend
                // as true when the section has just been hidden.
                binding.rvSummaryList.isVisible = (binding.rvSummaryList.isVisible.not())
                expendQvIcon(binding.rvSummaryList.isVisible.not(), binding.tvRetractExpand)
            } else {
                binding.llSummaryHint.isVisible = (binding.llSummaryHint.isVisible.not())
                expendQvIcon(binding.llSummaryHint.isVisible.not(), binding.tvRetractExpand)
            }
        }
        binding.tvSearchEvent.setOnClickListener {
            currentDeviceInfo?.let {
                SearchActivity.startSearchActivity(
                    requireActivity(),
                    it, nowSelectDay.toString()
                )
            }
        }
        binding.ivNoSummaryHint.setOnClickListener {
            currentDeviceInfo?.let {
                WebViewUtil.gotoByAiAlarm(
                    requireContext(),
                    it.did,
                    "Gjbj12",
                    it
                )
            }
        }
        summaryListAdapter.setOnItemClick(object : SummaryListAdapter.OnItemClick {
            override fun detailsClick(summaries: Summaries) {
                currentDeviceInfo?.let {
                    SummaryDetailActivity.startSummaryDetailActivity(
                        requireActivity(),
                        it,
                        viewMode.summariesListData.value?.summaries,
                        summaries.eventId,
                        nowSelectDay.toYYYYMMDDEN(),
                        0
                    )
                }
            }

            override fun searchClick() {
                currentDeviceInfo?.let {
                    SearchActivity.startSearchActivity(
                        requireActivity(),
                        it, nowSelectDay.toString()
                    )
                }
            }
        })
        // An empty result shows the hint and keeps the loading row unless a case below hides it.
        viewMode.summariesListData.observe(this) { summaries ->
            binding.rvSummaryList.isVisible =
                summaries.summaries.isNullOrEmpty().not()
            binding.llSummaryHint.isVisible =
                summaries.summaries.isNullOrEmpty()
            summaryListAdapter.clear()
            if (summaries.summaries.isNullOrEmpty()
                    .not()
            ) {
                // With summaries, the loading row and dot animation stop. Needs currentDeviceInfo.
                summaryListAdapter.setDeviceInfo(currentDeviceInfo!!)
                summaryListAdapter.addData(summaries.summaries)
                binding.llLoadingSummaryHint.isVisible = false
                viewMode.cancelDotAnimation()
            } else {
                // With both services, the empty hint shows. With a no-open-service image URL, that
                // image shows and its exposure is logged. Otherwise the key-event block is hidden.
                if (currentDeviceInfo!!.isHaveSmartAlarm && currentDeviceInfo!!.isHaveSoundSmartAlarm) {
                    binding.llNoSummaryHint.isVisible = true
                    binding.ivNoSummaryHint.isVisible = false
                    binding.llLoadingSummaryHint.isVisible = false
                    viewMode.cancelDotAnimation()
                } else if (summaries.noOpenServerUrl.isNullOrEmpty().not()) {
                    Glide.with(requireContext()).load(summaries.noOpenServerUrl)
                        .into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                binding.ivNoSummaryHint.setImageDrawable(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                    binding.ivNoSummaryHint.isVisible = true
                    binding.llNoSummaryHint.isVisible = false
                    PointUtil.appPoint(
                        currentDeviceInfo,
                        "",
                        "A12",
                        "Gjbj11",
                        "1"
                    )
                } else {
                    binding.llKeyEnevt.isVisible = false
                }
            }
            expendQvIcon(false, binding.tvRetractExpand)
        }
    }

    private fun expendQvIcon(expend: Boolean, textView: TextView) {
        // Sets each compound drawable's level to 0 or the maximum 10000, so level-aware drawables
        // switch ends. Runs through runOnUI.
        runOnUI {
            textView.isSelected = expend
            textView.compoundDrawablesRelative.forEach {
                if (expend) {
                    it?.level = 0
                } else {
                    it?.level = 10000
                }
            }
        }
    }

    /**
     * Swaps the loading text for the reload link and stops the dots.
     */
    private val loadingTimeoutRunnable = Runnable {
        binding.tvLocad.isVisible = false
        binding.tvReload.isVisible = true
        viewMode.cancelDotAnimation()
    }

    // Shows the reload link if loading has not finished after five seconds
    private fun startLoadingTime() {
        // A pending timeout from an earlier call is removed before the new one is posted.
        binding.llLoadingSummaryHint.removeCallbacks(loadingTimeoutRunnable)
        // Fires after 5000 ms on the loading row's handler.
        binding.llLoadingSummaryHint.postDelayed(loadingTimeoutRunnable, 5000)
    }

    private fun initLoadSetSpannable() {
        // The clickable range runs from reload_loading to the end of load_fail_retry, so
        // load_fail_retry must contain reload_loading, or indexOf returns -1 and setSpan throws.
        val tips = getString(com.miterel.aisee.res.R.string.load_fail_retry)
        val spannableString = SpannableString(tips)
        val colorSpan = object : ClickableSpan() {
            // Reload restores the loading text and dots, asks again for the selected day and
            // restarts the timeout.
            override fun onClick(widget: View) {
                binding.tvLocad.isVisible = true
                binding.tvReload.isVisible = false
                viewMode.startDotAnimation(LoadingDotsUpdater(this@MessagePlayFragment))
                currentDeviceInfo?.let {
                    viewMode.getSummaryList(
                        it.did,
                        nowSelectDay.toString()
                    )
                }
                startLoadingTime()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Colours the link text explicitly, and LinkMovementMethod below makes the span
                // clickable.
                ds.color = requireContext().getColor(com.miterel.aisee.res.R.color.color_1bc7cf)
                ds.linkColor = 0
            }

        }
        val reloadLoading = getString(com.miterel.aisee.res.R.string.reload_loading)
        spannableString.setSpan(
            colorSpan, tips.indexOf(reloadLoading), tips.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        binding.tvReload.text = spannableString
        binding.tvReload.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    @Subscribe
    fun onNextOrLastRefresh(event: Event.NextOrLast) {
    }
}
