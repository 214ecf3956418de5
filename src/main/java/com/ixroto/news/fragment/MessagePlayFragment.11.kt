package com.ixroto.news.fragment

import android.view.View
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.dialog.DeleteDialog
import com.ixroto.base.event.Event
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils

class MessagePlayFragment : BaseFragment<NewsMessagePlayFragmentBinding>() {
    private var currentMessageDetail: MessageDetail? = null

    /**是否需要播放一跳缓存中第一条数据*/
    private var needToPlayNumOne = false

    // edit state
    private var isDeleteState = false
    private var willDeleteMessageList: List<MessageDetail>? = null

    private var nowSelectedDevice: DeviceInfo? = null

    private var noVideoAndNoImg = false

    /**ai报警广告页的显示控制*/
    private fun dealAiAlarmPlayerAd(isShow: Boolean) {
        // With no selected device, nothing changes, not even on hide.
        val selectDeviceInfo = nowSelectedDevice ?: return
        if (isShow) {
            binding.llAiBuyLayout.visibility = View.VISIBLE
            binding.llNoVideoLayout.visibility  = View.GONE
            val markType: String
            val pointKey: String
            // Devices with cloud storage but no smart alarm get the "activate" wording. Devices
            // with a smart alarm but no sound alarm get the "upgrade" wording. Any other device
            // keeps whatever texts were set before and only gets the point keys.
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
            // Replaced on every call, so a click always reports the markType of the latest branch
            // taken.
            binding.tvBuyAiAlarm.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(requireActivity(),
                    selectDeviceInfo.did, markType, selectDeviceInfo)
                PointUtil.appPoint(getCurrentDeviceInfo(), "", "A12", markType,"2")
            }
            // Logged as "1" each time the ad is shown. The click above logs markType with "2".
            PointUtil.appPoint(getCurrentDeviceInfo(), "", "A12", pointKey,"1")
        }else {
            // Hiding brings back the seek bar. Showing only hides the no-video layout.
            binding.llAiBuyLayout.visibility = View.GONE
            binding.llSeekBarLayout.visibility = View.VISIBLE
        }
    }

    @Subscribe
    fun onMessageDownload(event: Event.MessageDownload) {
        // When the no-video layout shows and the list is empty, only the empty-list message is
        // shown.
        if (binding.llNoVideoLayout.visibility == View.VISIBLE && newsAdapter.itemCount == 0) {
            showErrorMsg(getString(R.string.no_alarm_message_content))
            return
        }
        if (binding.llNoVideoLayout.visibility == View.VISIBLE) {
            // With no current message, nothing is shown.
            currentMessageDetail?.let {
                if (noVideoAndNoImg) {
                    showErrorMsg(getString(R.string.msg_no_video))
                }else {
                    showErrorMsg(getString(R.string.msg_no_alarm_video))
                }
            }
            return
        }

        // No download while either AI overlay is visible.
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

    /**
     * This only flips the flag. dealDeleteMsg must run afterwards to update the views.
     */
    fun setDeleteState() {
        isDeleteState = !isDeleteState
    }

    fun dealDeleteMsg() {
        binding.llDataLayout.visibility  = if (isDeleteState) View.GONE else View.VISIBLE
        // The tag list also stays hidden when fromType is 2.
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
        // Listeners are set again on each call, so earlier ones are replaced rather than stacked.
        binding.tvCancel.setOnClickListener {
            // Cancel forces the normal state instead of toggling it.
            isDeleteState = false
            dealDeleteMsg()
        }
        binding.tvSelectAll.setOnClickListener {
            // Passes true while any item is unselected. Once all are selected, the same tap clears
            // them all.
            newsAdapter.allSelect(newsAdapter.messageDetailList.filter { !it.isSelect }.isNotEmpty())
        }
        binding.tvDelete.setOnClickListener {
            // With nothing pending, no dialog opens.
            if (willDeleteMessageList.isNullOrEmpty())
                return@setOnClickListener

            DeleteDialog(requireActivity()).apply {
                setSureListener {
                    if (willDeleteMessageList.isNullOrEmpty()) return@setSureListener
                    // The delete goes ahead only if at least one entry in the list is selected.
                    if (willDeleteMessageList?.filter { it.isSelect }.isNullOrEmpty()) return@setSureListener
                    val playItemList = willDeleteMessageList?.filter { it.isPlay }
                    // If a message being deleted is the one playing, the first cached item is
                    // played after the delete.
                    if (!playItemList.isNullOrEmpty()) {
                        needToPlayNumOne = true
                    }
                    // For ids 3 and 7 this sends "3,7".
                    willDeleteMessageList?.let { deleteList ->
                        val ids = deleteList.joinToString(",") {
                            "${it.idOf()}"
                        }
                        LogUtils.e("ids:$ids")
                        // Throws if no device is selected.
                        viewMode.deleteMessage(ids, nowSelectedDevice!!.did,
                            DealDeleteMsgCallback(this@MessagePlayFragment))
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

}
