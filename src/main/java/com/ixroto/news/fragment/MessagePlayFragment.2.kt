package com.ixroto.news.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Message
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.news.MessagePlayActivity
import com.sdk.debug.LogUtils
import java.time.LocalDate

/**
 * Shows one device's messages for the chosen day next to a player. The search LiveData acts only
 * when getFromType() is 2, and the message-list LiveData acts only otherwise. Both are requested
 * below, so only one of them changes the list and the player.
 */
class MessagePlayFragment : BaseFragment<NewsMessagePlayFragmentBinding>() {

    private var nowSelectedDevice: DeviceInfo? = null
    private var page = 0
    var total = 0
    private var showTextMessage = false
    private lateinit var nowSelectDay: LocalDate
    var willDeleteMessageList: List<MessageDetail>? = null
    var currentMessageDetail: MessageDetail? = null
    private var noVideoAndNoImg = false
    /**
     * Index in getMessageDetailList_2() of the row marked as playing; -1 means no row is marked,
     * or the current message is not in that list.
     */
    var lastPlayIndex = 0
    private var isFirstComeIn = false
    private var firstCome = false
    private var isPlaying = false
    /**
     * One-shot flag used in edit mode. It is cleared before the first row is selected, so a later
     * emission does not select again.
     */
    var needToPlayNumOne = false


    override fun onDate(savedInstanceState: Bundle?) {
        if (getMessageDetail() != null) {
            currentMessageDetail = getMessageDetail() as MessageDetail
        }
        // LocalDate.parse expects ISO yyyy-MM-dd, such as 2024-03-05. Any other text throws
        // DateTimeParseException.
        nowSelectDay = LocalDate.parse(getNowSelectDayIntent())
        nowSelectedDevice = getCurrentDeviceInfo()
        LogUtils.e("nowSelectedDevice = {$nowSelectedDevice}")
        viewMode.openDev(nowSelectedDevice)
        // Throws if no current device is available. The code below uses nowSelectedDevice!! on
        // that assumption.
        viewMode.getTagByDid(nowSelectedDevice!!.did)
        // The tag list is cleared before dealMessageTag, so repeated emissions replace the tags
        // instead of adding to them.
        viewMode.getDeviceTagListLiveData().observe(requireActivity()) { tags ->
            getTagsAdapter().clear()
            dealMessageTag(tags)
        }

        // Bound to the fragment's lifecycle, while the other observers here are bound to the
        // activity.
        viewMode.getSearchMessageListLiveData()
            .observe(this) { message: Message ->
                if (getSearchText()!!.isEmpty()) return@observe
                if (getFromType() == 2) {
                    binding.rvTagList.visibility = View.GONE
                    total = message.total

                    // In edit mode the list and player change only when needToPlayNumOne was set.
                    // Other emissions are dropped.
                    if (getNewsAdapter().getIsEdit()) {
                        if (needToPlayNumOne) {
                            needToPlayNumOne = false
                            nowSelectedDevice?.apply {
                                getNewsAdapter().addData(message.data, this)
                                // After sorting, first() is the top row in the chosen order, not
                                // message.data[0].
                                getNewsAdapter().messageOrderByTime(isByTime())
                            }
                            if (total > 0) {
                                currentMessageDetail = getNewsAdapter().getMessageDetailList().first()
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
                                        getNewsAdapter().messagePlayState(lastPlayIndex, false)
                                        lastPlayIndex =
                                            getNewsAdapter().getMessageDetailList_2().indexOf(
                                                currentMessageDetail
                                            )
                                        LogUtils.e("lastPlayIndex = $lastPlayIndex")
                                        if (lastPlayIndex != -1) {
                                            getNewsAdapter().messagePlayState(lastPlayIndex, true)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Emptiness is judged by total, not by the size of data.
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
                        // Defaults to the no-alarm text. It switches to the no-video text if any
                        // message carries a video URL.
                        binding.tvErrorCrash.setText(R.string.no_alarm_message_content)
                        for (mess in message.data) {
                            if (mess.videoUrl.isNotEmpty()) {
                                binding.tvErrorCrash.setText(R.string.msg_no_alarm_video)
                            }
                        }

                        if (message.data.any { mess -> mess.videoUrl.isNotEmpty() || mess.imgPath.isNotEmpty() }) {
                            noVideoAndNoImg = false
                        }
                        // An empty result stops here, so the adapter is not filled and nothing
                        // plays.
                        if (noMessage) {
                            binding.llImageLayout.visibility = View.GONE
                            return@observe
                        }
                        queryDeviceSuitInfo()
                        nowSelectedDevice?.apply {
                            getNewsAdapter().addData(message.data, this)
                            getNewsAdapter().messageOrderByTime(isByTime())
                            // Outside MessagePlayActivity the first row of page 1 is selected and
                            // played.
                            if (requireActivity() !is MessagePlayActivity && message.data.isNotEmpty() && page == 1) {
                                currentMessageDetail = getNewsAdapter().getMessageDetailList().first()
                                binding.llImageLayout.visibility = View.GONE
                                lastPlayIndex =
                                    getNewsAdapter().getMessageDetailList_2().indexOf(currentMessageDetail)
                                startPlayVideo()
                            }


                            if (requireActivity() is MessagePlayActivity && !isFirstComeIn
                                && message.data.isNotEmpty()
                                && page == 1
                            ) {
                                currentMessageDetail =
                                    getNewsAdapter().getMessageDetailList().first()
                                binding.llImageLayout.visibility = View.GONE
                                lastPlayIndex =
                                    getNewsAdapter().getMessageDetailList_2().indexOf(currentMessageDetail)
                                startPlayVideo()
                                isFirstComeIn = false
                            }

                            //消息签名在这
                            viewMode.getMsgWithSign(nowSelectDay, did) { }
                        }

                        binding.rvMessageList.setLoadMore(false)
                        binding.rlRefreshLayout.setCanRefreshable(true)
                        binding.rlRefreshLayout.stopRefreshing()
                        if (page == 1) {
                            if (!showTextMessage) {
                                dealNoMessage(false)
                            }
                        }
                        // With nothing selected, the first raw item is taken, which is not always
                        // the sorted first row. firstCome then stops later page-1 emissions from
                        // taking it again.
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
                                        getNewsAdapter().messagePlayState(
                                            lastPlayIndex,
                                            false
                                        )
                                        lastPlayIndex =
                                            getNewsAdapter().getMessageDetailList_2().indexOf(
                                                currentMessageDetail
                                            )
                                        LogUtils.e("lastPlayIndex = $lastPlayIndex")
                                        if (lastPlayIndex != -1) {
                                            getNewsAdapter().messagePlayState(lastPlayIndex, true)
                                        }
                                    }
                                }
                            } else {
                                startPlayVideo()
                            }
                            firstCome = true
                            // Clearing firstCome here lets a later emission try this selection
                            // again.
                            if (noVideoAndNoImg) {
                                firstCome = false
                            }
                        }
                    }
                }
            }

        // Unlike the search path, edit mode here adds data without messageOrderByTime. The row
        // picked is message.data[0].
        viewMode.getMessageListLiveData().observe(requireActivity()) { message: Message ->
            if (getFromType() != 2) {
                total = message.total
                if (getNewsAdapter().getIsEdit()) {
                    if (needToPlayNumOne) {
                        needToPlayNumOne = false

                        nowSelectedDevice?.apply {
                            getNewsAdapter().addData(message.data, this)
                        }

                        if (total > 0) {
                            // getOrNull guards the case where total > 0 but data is empty.
                            // currentMessageDetail then keeps its old value.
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
                                    getNewsAdapter().messagePlayState(lastPlayIndex, false)
                                    lastPlayIndex = getNewsAdapter().getMessageDetailList_2().indexOf(
                                        currentMessageDetail
                                    )
                                    LogUtils.e("lastPlayIndex = $lastPlayIndex")
                                    if (lastPlayIndex != -1) {
                                        getNewsAdapter().messagePlayState(lastPlayIndex, true)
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
                    // Checks currentMessageDetail from before this result is added. If it has no
                    // media, ivHp and llNoVideoLayout keep their earlier visibility.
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
                    if (noMessage) {
                        binding.llImageLayout.visibility = View.GONE
                        binding.ivHp.visibility = View.GONE
                        binding.llSeekBarLayout.visibility =

                            View.GONE
                        // Pauses the player so an earlier video does not keep playing behind the
                        // empty view.
                        if (getVideoPlayer().isPlaying) {
                            getVideoPlayer().pause()
                        }
                        binding.llNoVideoLayout.visibility = View.VISIBLE
                        return@observe
                    }

                    queryDeviceSuitInfo()
                    nowSelectedDevice?.apply {
                        getNewsAdapter().addData(message.data, this)
                        // Only the first video starts here. An image or text first item is left to
                        // the firstCome block below, because currentMessageDetail is now non-null.
                        if (requireActivity() !is MessagePlayActivity && message.data.isNotEmpty() && page == 1) {
                            val messageDetail = message.data.getOrNull(0)
                            messageDetail?.let {
                                currentMessageDetail = it
                                binding.llImageLayout.visibility = View.GONE
                                binding.llNoVideoLayout.visibility = View.GONE
                                binding.llCloudBuyLayout.visibility = View.GONE
                                lastPlayIndex =
                                    getNewsAdapter().getMessageDetailList_2().indexOf(currentMessageDetail)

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
                                    getNewsAdapter().getMessageDetailList_2().indexOf(currentMessageDetail)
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

                    // When the current message is not found in the adapter list,
                    // newsLivePlayState() runs, except when the screen was opened from a push.
                    if (lastPlayIndex == -1) {
                        if (!isPush()) {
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
                                if (nowSelectedDevice!!.isHaveCloudStorage()) {
                                    dealNoVideAd(true)
                                } else {
                                    // Reads getCurrentDeviceInfo() again instead of
                                    // nowSelectedDevice, and throws if it returns null.
                                    if (getCurrentDeviceInfo()!!.isSupportCloud())
                                    {
                                        binding.llCloudOrderLayout.visibility = View.GONE
                                        dealTextCloudAd(true)
                                    }  else
                                        noSupportCloud(true)


                                }

                                if (lastPlayIndex != -1) {
                                    getNewsAdapter().messagePlayState(lastPlayIndex, false)
                                    lastPlayIndex =
                                        getNewsAdapter().getMessageDetailList_2().indexOf(
                                            currentMessageDetail
                                        )
                                    LogUtils.e("lastPlayIndex = $lastPlayIndex")
                                    if (lastPlayIndex != -1) {
                                        getNewsAdapter().messagePlayState(lastPlayIndex, true)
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
        // All observers are registered before the list and search requests are sent.
        getMessageList()
        getMessageListFromSearch()

        // Removes the rows kept in willDeleteMessageList. If it is null, nothing is removed.
        viewMode.getDeleteMessageLiveData().observe(requireActivity()) {
            willDeleteMessageList?.apply { getNewsAdapter().deleteMessageList(this) }
        }

        // A push entry may point at a message with no video URL. That case gets its own handling
        // after loading starts.
        if (isPush()) {
            dealPushNoVideoUrlMessage()
        }


    }

}
