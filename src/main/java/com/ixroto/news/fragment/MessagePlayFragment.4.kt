package com.ixroto.news.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.NewsAdapter
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.singleClick
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.view.LoadMoreRecycler
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.base.view.RefreshLayout
import com.ixroto.news.MessagePlayActivity
import com.ixroto.news.dialog.AiAnalysisUpgradeDialog
import com.sdk.debug.LogUtils
import java.time.LocalDate

class MessagePlayFragment: BaseFragment<NewsMessagePlayFragmentBinding>() {
    private var openState: Int = 0
    /**
     * Index in the adapter of the highlighted (playing) message, or -1 when none. Refresh and tag
     * changes reset it to -1.
     */
    var lastPlayIndex = -1
    private var jumpPause:Boolean = false
    var currentMessageDetail: MessageDetail? = null
    private var firstCome = true
    /**
     * Public to read but only set here, by the delete button, which flips it each press.
     */
    var isDeleteState = false
        private set
    private var isPlaying = false
    private var nowSelectedDevice: DeviceInfo? = null
    private lateinit var qnMonthCalender: QnMonthCalender
    private var selectTagList: MutableList<Tag> = mutableListOf()
    private var tagSelectedPosition = 0
    var total = 0
    var willDeleteMessageList: MutableList<MessageDetail> = mutableListOf()
    /**
     * Paging is 1-based. Refresh, tag selection and tag position changes all set it back to 1
     * before reloading.
     */
    private var page = 1
    private var nowSelectDay = LocalDate.now()
    private var noVideoAndNoImg = false
    private var isFirstComeIn = true

    // Wires up the message list, tag list, playback controls and buttons once the binding is ready
    override fun onViewBing() {
        // When hosted outside MessagePlayActivity, the title bar is hidden and live/playback
        // switching is done by posting events instead.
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
        binding.rvMessageList.setOnLoadMoreListener(object : LoadMoreRecycler.OnLoadMoreListener {
            override fun onLoadMore() {
                // Paging is off while selecting for deletion and for search results (fromType 2).
                // Clearing loadMore stops further triggers.
                if (isDeleteState || getFromType() == 2){
                    binding.rvMessageList.loadMore = false
                    return
                }
                // Nothing is fetched unless total exceeds 10. In that case the page number
                // advances before the request, so getMessageList reads the next page.
                if (total > 10){
                    page += 1
                    getMessageList()
                    binding.rvMessageList.loadMore = true
                    firstCome = false
                }
            }
        })
        newsAdapter.setOnItemClick(object : NewsAdapter.OnItemClick{
            override fun onItemClick(messageDetail: MessageDetail) {
                binding.llLoading.visibility = View.GONE
                binding.clPlayLayout.visibility = View.GONE
                // Video wins over image. A message with neither falls through to the
                // cloud/no-media branch.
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
                    LogUtils.e("nowSelectedDevice!!.isHaveCloudStorage = ${nowSelectedDevice!!.isHaveCloudStorage}")
                    if (nowSelectedDevice!!.isHaveCloudStorage){
                        dealNoVideAd(true)
                    }else{
                        binding.llCloudOrderLayout.visibility = View.GONE
                        if (nowSelectedDevice!!.isSupportCloud){
                            dealTextCloudAd(true)
                        }
                    }
                    // Highlighting moves only if a message was already highlighted. If the clicked
                    // message is not in messageDetailList_2, indexOf gives -1 and nothing stays
                    // highlighted.
                    if (lastPlayIndex != -1){
                        newsAdapter.messagePlayState(lastPlayIndex,false)
                        lastPlayIndex = newsAdapter.messageDetailList_2.indexOf(messageDetail)
                        LogUtils.e("lastPlayIndex = $lastPlayIndex")
                        if (lastPlayIndex != -1) {
                            newsAdapter.messagePlayState(lastPlayIndex, true)
                        }
                    }

                    currentMessageDetail = messageDetail
                }

            }

            // Types 7, 8 and 9 open the AI alarm page with their own code and record a matching
            // point. Type 3 passes "0" with no point. Type 6 opens the upgrade dialog. Any other
            // type opens the cloud purchase page.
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
                            PointUtil.appPoint(getCurrentDeviceInfo(), "", "A12", "Gjbj14", "2")
                        }
                    }
                    8 ->{
                        nowSelectedDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(),it.did,
                                "Gjbj16",it)
                            PointUtil.appPoint(getCurrentDeviceInfo(), "", "A12", "Gjbj16", "2")
                        }
                    }
                    9 ->{
                        nowSelectedDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(),it.did, "Gjbj18",it)
                            PointUtil.appPoint(getCurrentDeviceInfo(), "", "A12", "Gjbj18", "2")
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
            override fun onSelect(selectList: MutableList<MessageDetail>) {
                // The delete button stays enabled only while the selection is non-empty.
                willDeleteMessageList = selectList
                binding.tvDelete.isEnabled = selectList.isNotEmpty()
            }
        })
        binding.rlRefreshLayout.setCanRefreshable(true)
        binding.rlRefreshLayout.setMOnRefreshListener(object : RefreshLayout.IRefreshListener{
            override fun onRefresh() {
                // Refresh is refused in delete state, but stopRefreshing must still run so the
                // spinner ends.
                if (isDeleteState){
                    binding.rlRefreshLayout.stopRefreshing()
                }else{
                    page = 1
                    lastPlayIndex = -1
                    firstCome = false
                    isFirstComeIn = false
                    newsAdapter.clear()
                    if (getFromType() == 2){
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
            override fun onSelectTags(tagList: MutableList<Tag>) {
                // True only when openStatus is 0 and at least one selected tag has tagType 2.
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
                // smart alarm. Because && short-circuits, getCurrentDeviceInfo() is only
                // dereferenced for such a tag.
                val closeOrOpen = tagList.filter { it.tagType == 2 && it.trainType == 2 && !getCurrentDeviceInfo()!!.isHaveSoundSmartAlarm}.isEmpty()
                // True when no selected tag carries the "customize" label.
                val customize = tagList.filter { it.tagShowName == getString(R.string.customize) }.isEmpty()

                // Checks run in order: sound AI upsell, AI alarm upsell, customize navigation,
                // then a reload. The first match returns. In both upsell branches the filter found
                // an element, so tagList[0] exists.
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
                if (!customize){
                    // Selecting "customize" opens device settings instead of filtering.
                    // selectTagList and the list are left unchanged.
                    jumpPause = true
                    ARouter.getInstance().build("/setting/DeviceSettingActivity")
                        .withParcelable("deviceInfo",viewMode.deviceInfo)
                        .withInt("fromType",2)
                        .navigation()
                    return
                }
                dealAiAlarmAd(false)
                selectTagList = tagList
                page = 1
                newsAdapter.clear()
                lastPlayIndex = -1
                firstCome = false
                getMessageList()

            }

        })
        tagsAdapter.setOnSelectedPositionListener(object : TagsAdapter.OnSeltctPositionListener{
            override fun onSelectedPosition(position: Int) {
                tagSelectedPosition = position
                // Only clears and resets paging state. No request is issued from this listener.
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
        // The player must be initialised before the first startPlayVideo call.
        initVideoPlayer()
        startPlayVideo()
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
                if (!nowSelectedDevice!!.isHaveCloudStorage && videoPlayer.currentPlayState == 4 && binding.seekBarNormal.progress == 2000){
                    return@setOnClickListener
                }
            }
            // State 3 pauses and state 4 resumes. Any other state falls back to the local
            // isPlaying flag.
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
            videoPlayer.setMute(!videoPlayer.isMute())
            // The icon follows the mute state read back after toggling it.
            if (videoPlayer.isMute()){
                binding.ivVoice.setImageResource(R.mipmap.ic_no_voice_fff_hold)
            }else{
                binding.ivVoice.setImageResource(R.mipmap.ic_voice_fff_hold)
            }
        }
        binding.ivShare.singleClick {
            // Check order: an empty list gives a generic error. A no-video layout gives a specific
            // message only when a message is selected. The sound AI and AI alarm overlays block
            // the action silently.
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
            if (binding.llNoVideoLayout.isVisible && newsAdapter.itemCount == 0){
                showErrorMsg(getString(R.string.no_alarm_message_content))
                return@setOnClickListener
            }
            // Unlike share and download, delete is allowed while the no-video layout shows, as
            // long as the list is not empty.
            if (binding.iSoundAiAlarmLayout.root.isVisible){
                return@setOnClickListener
            }
            if (binding.iAiAlarmAd.root.isVisible){
                return@setOnClickListener
            }
            isDeleteState = !isDeleteState
            dealDeleteMsg()
            // Starts disabled each toggle, since allSelect(false) below clears the selection.
            // onSelect re-enables it.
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
        // May run before any device is selected, in which case the name is null.
        binding.tvDeviceName.text = nowSelectedDevice?.devName
        dealCloudHook()
        dealAiAlarmHook()
        binding.tvCurrentDate.setOnClickListener {
            // qnMonthCalender is lateinit and set by initMonthCalendar below. This listener only
            // reads it on click, after that call has run.
            qnMonthCalender.selectDay(nowSelectDay)
        }

        // Both buy entries keep their layout default visibility when no device info is available.
        getCurrentDeviceInfo()?.let {
            binding.llBuysLayout.flBuyCloudStorage.isVisible = it.isSupportCloud
            binding.llBuysLayout.flBuyAiMessage.isVisible = it.isSupportAiAlarm
        }

        initMonthCalendar()
        initNowDateView()
        dealImageScale()
        initNewsSummaryList()
        initLoadSetSpannable()
        dealAdConfigList()


    }
}
