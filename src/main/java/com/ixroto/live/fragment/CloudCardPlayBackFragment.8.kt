package com.ixroto.live.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.google.gson.JsonArray
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.Tag
import com.ixroto.base.bean.Tags
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.dialog.LocalAiAlarmAdDialog
import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog
import com.sdk.debug.LogUtils

class CloudCardPlayBackFragment : BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {
    private var isOnAiAlarmRefresh = false

    private var isShowAiAlarmAdDialog = false

    private var isShowSoundAiAlarmAdDialog = false

    private var jumpPause = false

    private var localAiAlarmAdDialog: LocalAiAlarmAdDialog? = null

    private var localSoundAiAlarmAdDialog: LocalSoundAiAlarmAdDialog? = null

    private lateinit var nowSelectDayTime: String //现在选中的时间

    private var selectTagList: List<Tag>? = null

    private var openState = 0

    private var lastPlayIndex = 0

    private var page = 0 //分页

    private var playbackStartTime: Long = 0 //回放消息开始时间

    private var playbackEndTime: Long = 0 //回放消息结束时间

    private fun initTagList() {
        binding.rvTagList.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.rvTagList.adapter = tagsAdapter
        viewMode.getTagByDid(viewMode.deviceInfo.did)
        binding.rvTagList.visibility = View.VISIBLE
        tagsAdapter.setOnSelectTagsListener(object : TagsAdapter.OnSelectTagsListener {
            override fun onSelectTags(tagList: MutableList<Tag>) {
                var hasAiTag = false
                // AI tags only trigger the ad dialog while the adapter's openStatus is 0.
                // Otherwise they fall through and load messages like any other tag.
                if (tagsAdapter.openStatus == 0) {
                    val aiTagList = tagList.filter {
                        it.tagType == 2
                    }
                    hasAiTag = aiTagList.isNotEmpty()
                }
                val soundAiTagList = tagList.filter {
                    // A tag counts here only if it is an AI tag (tagType 2), has trainType 2, and
                    // the device lacks sound smart alarm.
                    it.tagType == 2 && it.trainType == 2 && !viewMode.deviceInfo.isHaveSoundSmartAlarm()
                }
                val isSoundTagEmpty = soundAiTagList.isEmpty()

                val customizeTagList = tagList.filter {
                    it.tagShowName == getString(R.string.customize)
                }
                val isCustomizeTagEmpty = customizeTagList.isEmpty()
                // Checks run in a fixed order: sound AI tags win over AI tags, which win over the
                // customize tag. An early return leaves selectTagList and page as they were, so
                // the shown list is not reloaded.
                if (!isSoundTagEmpty) {
                    showSoundAiAlarmAdDialog()
                    return
                }
                if (hasAiTag) {
                    showAiAlarmAdDialog()
                    return
                }
                if (!isCustomizeTagEmpty) {
                    // This is set before navigation starts, so it already holds when the fragment
                    // is left for device settings.
                    jumpPause = true
                    ARouter.getInstance().build("/setting/DeviceSettingActivity")
                        .withParcelable("deviceInfo", viewMode.deviceInfo)
                        .withInt("fromType", 2)
                        .navigation()
                } else {
                    selectTagList = tagList
                    // A new selection restarts paging at 1 on an emptied list. With lastPlayIndex
                    // at -1, no row of the new list counts as last played.
                    page = 1
                    newsAdapter.clear()
                    binding.llNoMsg.visibility =
                        if (tagList.size >= 0) View.GONE else View.VISIBLE
                    lastPlayIndex = -1
                    getMessageList()
                }
            }
        })
    }

    private fun getMessageList() {
        // Tags are sent by etype. A null selectTagList sends an empty array.
        val msgTags = JsonArray()
        selectTagList?.forEach {
            msgTags.add(it.etype)
        }
        viewMode.getMsgWithTags(
            viewMode.deviceInfo.did,
            nowSelectDayTime.substring(0, 10),
            msgTags,
            page,
            playbackStartTime,
            playbackEndTime
        )
    }

    private fun dealMessageTag(tags: Tags) {
        // A synthetic "all messages" tag always comes first in the list.
        val allTag = Tag(
            1, "", "", 1, 1, 1, getString(R.string.all_msg),
            "", 1, false, "", "",
            "", true
        )
        val tagList = mutableListOf<Tag>()
        tagList.add(allTag)
        if (viewMode.deviceInfo.isSupportAiAlarm()) {//支持AI报警
            // With advanced AI, all device tags are kept. Without it, tags with trainType 2 are
            // dropped.
            if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {//支持高级AI
                tagList.addAll(tags.tagsDeviceInfoList)
            } else {
                tags.tagsDeviceInfoList?.forEach {
                    if (it.trainType != 2) {
                        tagList.add(it)
                    }
                }
            }
        } else { //不支持的情况都属于普通设备
            // Devices without AI alarm support only keep tags with tagType 1.
            val list = tags.tagsDeviceInfoList.filter {
                it.tagType == 1
            }
            tagList.addAll(list)
        }
        openState =
            when (viewMode.deviceInfo.smartAlarmState) {
                "1", "3" -> 1
                else -> 0
            }
        if (isOnAiAlarmRefresh) {
            val smartAlarmState =
                DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
            openState = when (smartAlarmState) {
                "1", "3" -> 1
                else -> 0
            }
            LogUtils.e("smartAlarmState = $smartAlarmState")
        }
        openState = if (viewMode.deviceInfo.isHaveSmartAlarm()) 1 else 0
        tagsAdapter.setOpenStatus(
            openState, viewMode.deviceInfo.isHaveSoundSmartAlarm()
        )
        tagsAdapter.addData(tagList)
    }

    private fun showAiAlarmAdDialog() {
        newsAdapter.clear()
        // Only one of the two ad-dialog flags is true at a time. Each show method sets its own
        // flag and clears the other.
        isShowAiAlarmAdDialog = true
        isShowSoundAiAlarmAdDialog = false
        viewMode.getPlayBackSmartAlarmOrderHint(requireContext(), 0) {
            // An empty hint shows the dialog without order content or a click listener, so it
            // offers no renewal jump.
            if (it.isEmpty()) {
                localAiAlarmAdDialog = LocalAiAlarmAdDialog(requireContext()).let {
                    it.setDeviceInfo(viewMode.deviceInfo)
                    it.setFromType(2)
                    it.show()
                    it.setOnCancelListener(object : LocalAiAlarmAdDialog.OnCancelListener {
                        override fun onCancel() {
                        }
                    })
                    it
                }
            } else {
                localAiAlarmAdDialog = LocalAiAlarmAdDialog(requireContext()).let { dialog ->
                    dialog.setOrderContent(it)
                    dialog.setDeviceInfo(viewMode.deviceInfo)
                    dialog.setType(4)
                    dialog.setFromType(2)
                    dialog.setClickListener {
                        // The point code starts at this default. It becomes "Gjbj139" when the
                        // stored state is "2", or "Gjbj133" when the state is empty and the first
                        // order has level "1".
                        var uri = "Gjbj135"
                        val smartAlarmState =
                            DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                        if ("2" == smartAlarmState) {
                            uri = "Gjbj139"
                        }
                        // Cached orders are used when present; the server is asked only when the
                        // cached value is null. An empty cached list opens nothing and does not
                        // trigger a fetch, because the if yields Unit rather than null.
                        viewMode.deviceAlarmOrder.value?.let {
                            if (it.size > 0) {
                                if ("" == smartAlarmState) {
                                    if ("1" == it[0].level) {
                                        uri = "Gjbj133"
                                    }
                                }
                                WebViewUtil.gotoAiAlarmRenew(
                                    requireContext(), viewMode.deviceInfo, it[0].toJson(), pointCode = uri
                                )
                            }
                        } ?: viewMode.getOrderReminders { orders ->
                            orders?.let {
                                if (it.size > 0) {
                                    val smartAlarmState =
                                        DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                                    if ("" == smartAlarmState) {
                                        if ("1" == it[0].level) {
                                            uri = "Gjbj133"
                                        }
                                    }
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), viewMode.deviceInfo, it[0].toJson(), pointCode = uri
                                    )
                                }
                            }
                        }
                        // The point is recorded on every click, even when no order page is opened.
                        PointUtil.appPoint(
                            viewMode.deviceInfo, "", "A12", uri, "2"
                        )
                    }
                    dialog.show()
                    dialog.setOnCancelListener(object : LocalAiAlarmAdDialog.OnCancelListener {
                        override fun onCancel() {
                        }
                    })
                    dialog
                }
            }
        }
    }

    /**
     * 声音AI报警
     */
    private fun showSoundAiAlarmAdDialog() {
        newsAdapter.clear()
        // This mirrors showAiAlarmAdDialog: the sound flag is set and the AI flag is cleared.
        isShowSoundAiAlarmAdDialog = true
        isShowAiAlarmAdDialog = false
        viewMode.getPlayBackSmartAlarmOrderHint(requireContext(), 0) {
            if (it.isEmpty()) {
                localSoundAiAlarmAdDialog = LocalSoundAiAlarmAdDialog(requireContext()).let {
                    it.setDeviceInfo(viewMode.deviceInfo)
                    it.show()
                    it.setOnCancelListener(object : LocalSoundAiAlarmAdDialog.OnCancelListener {
                        override fun onCancel() {
                        }
                    })
                    it
                }
            } else {
                localSoundAiAlarmAdDialog = LocalSoundAiAlarmAdDialog(requireContext()).let { dialog ->
                    dialog.setOrderContent(it)
                    dialog.setDeviceInfo(viewMode.deviceInfo)
                    dialog.setType(1)
                    dialog.setClickListener {
                        var uri = "Gjbj135"
                        val smartAlarmState =
                            DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                        if ("2" == smartAlarmState) {
                            uri = "Gjbj139"
                        }
                        // This follows the same cached-then-fetched order logic as the AI dialog.
                        // An empty cached list opens nothing.
                        viewMode.deviceAlarmOrder.value?.let {
                            if (it.size > 0) {
                                if ("" == smartAlarmState) {
                                    if ("1" == it[0].level) {
                                        uri = "Gjbj133"
                                    }
                                }
                                WebViewUtil.gotoAiAlarmRenew(
                                    requireContext(), viewMode.deviceInfo, it[0].toJson(), pointCode = uri
                                )
                            }
                        } ?: viewMode.getOrderReminders { orders ->
                            orders?.let {
                                if (it.size > 0) {
                                    val smartAlarmState =
                                        DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                                    if ("" == smartAlarmState) {
                                        if ("1" == it[0].level) {
                                            uri = "Gjbj133"
                                        }
                                    }
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), viewMode.deviceInfo, it[0].toJson(), pointCode = uri
                                    )
                                }
                            }
                        }
                        PointUtil.appPoint(
                            viewMode.deviceInfo, "", "A12", uri, "2"
                        )
                    }
                    dialog.show()
                    dialog.setOnCancelListener(object : LocalSoundAiAlarmAdDialog.OnCancelListener {
                        override fun onCancel() {
                        }
                    })
                    dialog
                }
            }
        }
    }
}
