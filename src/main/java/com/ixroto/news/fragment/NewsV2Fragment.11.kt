package com.ixroto.news.fragment

import android.view.View
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.AdvList
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.bean.getAdvListData
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.dialog.DeleteDialog
import com.ixroto.base.event.Event
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.postAction
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.sdk.debug.LogUtils
import java.util.Vector

class NewsV2Fragment : BaseFragment<NewsNewsV2FragmentBinding>() {
    private var selectTagList: MutableList<Tag>? = null
    private var page = 0
    var nowSelectDevice: DeviceInfo? = null
    private var willDeleteMessageList: MutableList<MessageDetail>? = null
    private var isOnLoadMore = false
    private val imageTagList = arrayListOf<Tag>()
    private var pagePause = false
    private var tabType = 0
    private var isAiAlarmHook = false
    private var isOnAiAlarmRefresh = false

    private var jumpPause = false
    private fun dealAdConfigList() {
        try {
            // This returns before any ad is read unless the pending-popup flag for this device is
            // set and the fragment is visible. The flag is cleared once a dialog is shown, so ads
            // pop up again only after something else sets it.
            var dataList: Vector<AdvList>? =
                if (DeviceInfoSp.getAdPopupsPeriorShow(
                        nowSelectDevice!!.did,
                        "message"
                    ) && !isHidden
                )//显示弹窗，且页面未隐藏
                    getAdvListData()
                else
                    return
            if (dataList.isNullOrEmpty()) return
            for (list in dataList) {
                if (list.msgList.isNullOrEmpty()) continue
                for (data in list.msgList) {
                    if (data.did != nowSelectDevice?.did) continue
                    if (data.endTime.isNullOrEmpty()) continue
                    // endTime is in seconds, so it is scaled to milliseconds before formatting;
                    // for example "1700000000" becomes 1700000000000 ms.
                    val endTime = toYYYYMMDD_HHMMSS(data.endTime.toLong() * 1000)
                    val compareTimesByTimestamp = compareTimesByTimestamp(getCurrentTime(), endTime)
                    // The key is per ad and per device (for example "5_ABC"), so the show count
                    // and interval are tracked separately for each device.
                    val adkey = "${data.advId}_${data.did}"
                    // Cloud-storage suite ads are skipped for devices without cloud support, and
                    // AI-alarm ads for devices without AI-alarm support.
                    if (data.openType == 1 && data.goUrl.contains("/cloudstorge/birds/suit") && !nowSelectDevice!!.isSupportCloud())
                        continue
                    if (data.openType == 1 && data.goUrl.contains("/cloudstorge/birds/intelligentAlarm") && !nowSelectDevice!!.isSupportAiAlarm())
                        continue
                    if (data.marketType == 1 && compareTimesByTimestamp
                        && DeviceInfoSp.getAdPopupsConditionShow(adkey, "message", data.popUpsTotal, data.popUpsInterval)) {
                        val dialog = AdConfigDialog(requireContext())
                        dialog.setAdvData(data)
                        dialog.setDeviceInfo(nowSelectDevice!!)
                        dialog.setActivity(requireActivity())
                        dialog.setFromType(1)
                        dialog.show()
                        DeviceInfoSp.setAdPopupsConditionShow(adkey,"message")
                        DeviceInfoSp.setAdPopupsPeriorShow(
                            nowSelectDevice!!.did, "message",false
                        )
                        // This leaves only the inner loop; the outer loop still goes on to the
                        // remaining lists.
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @Subscribe
    fun onDetectionIsOpen(event: Event.DetectionIsOpen){
        havePush()
    }

    private fun refreshPage() {
        newsAdapter.clear()
        page = 1
        setStatusBarColor(R.color.color_ffffff, true)
        pagePause = false
    }

    @Subscribe
    fun onEdieAction(event: Event.NewsAction) {
        when (event.action) {
            0 -> {
                if (newsAdapter.itemCount > 0)
                    messageEditStateUI(true)
            }

            1 -> {
                page = 1
                newsAdapter.clear()
                getMessageList()
                postAction(this, 12)
                postAction(this, 1)
                messageEditStateUI(false)
            }

            2 -> {
                // This selects all when any item is still unselected; when every item is selected
                // it passes false.
                newsAdapter.allSelect(newsAdapter.messageDetailList.filter {
                    !it.isSelect()
                }.isNotEmpty())
            }

            3 -> {
                showDeleteDialog()
            }
        }
    }


    private fun messageEditStateUI(isEdit: Boolean) {
        binding.frAlarmOrder.visibility = View.GONE
        binding.llSummaryList.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.llNavigationTag.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.iBottomCloudOrderAdLayout.root.visibility =
            if (!isEdit) View.VISIBLE else View.GONE
        binding.llGoToAiAlarmLayout.visibility =
            if (!isEdit && nowSelectDevice!!.isSupportAiAlarm()) View.VISIBLE else View.GONE
        binding.llSearchLayout.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.llCalendarLayout.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.flTitleLayout.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.ivEdit.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.llSelectDeviceLayout.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.rvTagList.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.vLine.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.tvCancel.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding.tvAllSelect.visibility = if (isEdit) View.VISIBLE else View.GONE
        newsAdapter.setIsEditState(isEdit)
        // Entering edit mode reloads from page 1 unless a load-more is in progress, so that the
        // loaded page is not thrown away.
        if (!isOnLoadMore && isEdit) {
            page = 1
            newsAdapter.clear()
            getMessageList()
        }
        // These listeners are reassigned on every call, which replaces the previous ones.
        binding.tvCancel.setOnClickListener {
            messageEditStateUI(false)
            page = 1
            newsAdapter.clear()
            getMessageList()

        }
        binding.tvAllSelect.setOnClickListener {
            newsAdapter.allSelect()
        }
        nowSelectDevice?.let {
            when {
                it.isHaveCloudStorage() && !it.isHaveSmartAlarm() -> dealAiAlarmHook(!isEdit)
                !it.isHaveCloudStorage() && !isEdit -> dealCloudAd(!isEdit)
            }
        }
        // This tells other components whether edit mode is on (0) or off (1).
        if (isEdit)
            postAction(this, 0)
        else
            postAction(this, 1)
    }

    private fun showDeleteDialog() {
        if (!willDeleteMessageList.isNullOrEmpty()) {
            DeleteDialog(requireContext())
                .apply {
                    setSureListener {
                        showLoading()
                        willDeleteMessageList?.let { list ->
                            val ids = list.map { bean ->
                                LogUtils.e("id:${bean.id}")
                                bean.id
                            }.joinToString(",")
                            LogUtils.e("ids:${ids}")
                            viewMode.deleteMessage(
                                ids,
                                nowSelectDevice!!.did,
                                {
                                    // On success the list reloads from page 1 and edit mode is
                                    // left; a failure is ignored and the list stays as it is.
                                    page = 1
                                    newsAdapter.clear()
                                    getMessageList()
                                    messageEditStateUI(false)
                                },
                                { _, _ -> }
                            )
                        }
                    }
                    setMsg(getString(R.string.del_selected_msg))
                    setMsgTextSize(16)
                    setMsgTextColor(requireContext().getColor(R.color.color_000000))
                    setCancelTextColor(requireContext().getColor(R.color.color_999999))
                    setSureTextColor(requireContext().getColor(R.color.color_1bc7cf))
                }
                .show()
        }
    }

    fun requestRefresh() {
        // Detaching and then attaching the fragment rebuilds its view in place.
        val transaction = parentFragmentManager.beginTransaction()
        transaction.detach(this)
        transaction.attach(this)
        transaction.commit()
    }

    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
        // The handler touches views, so the work runs on the UI thread.
        runOnUI {
            LogUtils.e("消息页面刷新")
            if (jumpPause && tabType == 1) {
                jumpPause = false
                selectTagList?.clear()
                imageTagList.forEach { tag ->
                    if (tag.etype != -1 && (tag.tagType == 2 || tag.etype == 7))
                        selectTagList?.add(tag)
                }
            }
            // Events for other devices are ignored.
            if (nowSelectDevice?.did == event.did) {
                viewMode.notifyCloudStorage(event.did, 1)
                DeviceInfoSp.setSmartAlarmState(event.did, "1")
                isOnAiAlarmRefresh = true
                isAiAlarmHook = false
                binding.llGoToAiAlarmLayout.visibility = View.GONE
                binding.iAiAlarmLayout.root.visibility = View.GONE
                binding.llNoSummaryHint.visibility = View.VISIBLE
                binding.ivNoSummaryHint.visibility = View.GONE
                binding.iTagAlarmOrderLayout.root.visibility = View.GONE
                viewMode.deviceAlarmOrder.value?.clear()
                binding.frAlarmOrder.visibility = View.GONE
                tagsAdapter.landscape2Portrait()
                // Reload the refreshed device record from the database
                RoomDataBase.getAllDeviceInfo(object : ObserverSelect<List<DeviceInfo>> {
                    override fun onSelect(data: List<DeviceInfo>?) {
                        // The query reports back through a callback, so nowSelectDevice is
                        // replaced only when onSelect runs. Nothing changes if the device is not
                        // found.
                        data?.find { it.did == event.did }?.let { nowSelectDevice = it }
                    }
                })
                startLoadSummaryEvent()
                viewMode.getTagByDid(event.did)
                page = 1
                newsAdapter.clear()
                getMessageList()
                newsAdapter.refreshAdType()
                newsAdapter.notifyDataSetChanged()
            }
        }
    }
}
