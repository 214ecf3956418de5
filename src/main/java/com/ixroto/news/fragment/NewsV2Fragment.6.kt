package com.ixroto.news.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.Tag
import com.ixroto.base.bean.Tags
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.postAction
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.news.SearchActivity
import com.ixroto.news.helper.parseMsgDate
import com.sdk.debug.LogUtils
import java.time.LocalDate

@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
class NewsV2Fragment : BaseFragment<NewsNewsV2FragmentBinding>() {

    companion object

    var nowSelectDevice: DeviceInfo? = null
    private lateinit var qnMonthCalender: QnMonthCalender

    private var isAiAlarmHook = false
    private var isHaveAlarmOrder = false

    /**
     * 设置为true说明从设备设置页面返回
     */
    private var jumpPause = false

    // 点击标签列表存起来
    private var selectTagList:List<Tag>? =null
    private var tagSelectedPosition = 0
    lateinit var selectedDate:LocalDate
    private var selectedDateStr:String ?= null
    private var page = 0
    private var allTagClick = false
    private val allTagList = ArrayList<Tag>()
    private val imageTagList = ArrayList<Tag>()
    private val soundTagList = ArrayList<Tag>()

    // 设备支持AI告警但未开通时显示购买提示
    private fun dealAiAlarmHook(isShow: Boolean) {
        if (isShow) {
            nowSelectDevice?.let { dev ->
                dealSmartAlarmOrderHint()
                if (!dev.isHaveSmartAlarm && dev.isSupportAiAlarm) {
                    if (binding.iBottomCloudOrderAdLayout.root.visibility != View.VISIBLE) {
                        // The purchase banner appears only while neither order layout is showing
                        // and the stored per-device hook flag allows it.
                        if (DeviceInfoSp.getNews7DayGoToBuyAiAlarmHook(dev.did) && dev.isSupportAiAlarm) {
                            if (binding.frAlarmOrder.visibility != View.VISIBLE) {
                                isAiAlarmHook = true
                                LogUtils.e("smartAlarmState = " + DeviceInfoSp.getSmartAlarmState(dev.did) + " + isHaveAlarmOrder = " + isHaveAlarmOrder)
                                // Smart alarm states "2", "3" or an empty value keep the banner
                                // hidden.
                                binding.llGoToAiAlarmLayout.visibility =
                                    if (DeviceInfoSp.getSmartAlarmState(dev.did) == "2"
                                        || DeviceInfoSp.getSmartAlarmState(dev.did) == "3"
                                        || DeviceInfoSp.getSmartAlarmState(dev.did) == ""
                                    ) View.GONE else View.VISIBLE
                                PointUtil.appPoint(dev, "", "A12", "Gjbj27", "1")
                            }
                        }
                    } else {
                        binding.llGoToAiAlarmLayout.visibility = View.GONE
                    }
                } else {
                    binding.llGoToAiAlarmLayout.visibility = View.GONE
                }
            }
        } else {
            binding.frAlarmOrder.visibility = View.GONE
            binding.llGoToAiAlarmLayout.visibility = View.GONE
        }
        // Listeners are reassigned on every call, replacing earlier ones, so they always read the
        // current nowSelectDevice.
        binding.tvGoBuyAiAlarm.setOnClickListener {
            nowSelectDevice?.let {
                WebViewUtil.gotoByAiAlarm(requireContext(), it.did, "0", it)
            }
            PointUtil.appPoint(nowSelectDevice, "a2", "A11", "Bj53", "2")
        }
        binding.ivGoToAiAlarmClose.setOnClickListener {
            isAiAlarmHook = false
            binding.llGoToAiAlarmLayout.visibility = View.GONE
            nowSelectDevice?.let {
                // Closing stores the current time under this device's did; the getter checked
                // above uses it to decide when the banner shows again.
                DeviceInfoSp.setNews7DayGoToBuyAiAlarmHook(it.did, System.currentTimeMillis())
            }
        }
    }

    /**
     * Rebuilds the three tag lists (all, image detection, sound detection); each is cleared first
     * so repeated calls don't stack duplicates, and each starts with the shared "all" tag at
     * position 0.
     */
    private fun dealMessageTag(tags: Tags) {
        val allTag = Tag(
            1,
            "",
            "",
            1,
            1,
            1,
            getString(R.string.all_msg), "",
            1,
            false,
            "",
            "",
            "",
            true
        )
        //全部、目标检测、声音检测
        allTagList.clear()
        imageTagList.clear()
        soundTagList.clear()
        allTagList.add(allTag)
        imageTagList.add(allTag)
        soundTagList.add(allTag)
        nowSelectDevice?.let {
            if (it.isSupportAiAlarm) {
                if (null != tags.tagsDeviceInfoList) {
                    for (tag in tags.tagsDeviceInfoList) {
                        // tagType 2 tags split by trainType: 2 goes to the sound list, anything
                        // else to the image list; other tag types reach the image list only when
                        // etype is 7.
                        if(tag.tagType==2){
                            if(tag.trainType == 2){
                                soundTagList.add(tag)
                            }else{
                                imageTagList.add(tag)
                            }
                        }else{
                            if(tag.etype==7){
                                imageTagList.add(tag)
                            }
                        }
                    }
                }
                //是否是高级智能告警
                if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(it.did)) {
                    allTagList.addAll(tags.tagsDeviceInfoList)
                } else {
                    if (null != tags.tagsDeviceInfoList) {
                        for (tag in tags.tagsDeviceInfoList) {
                            if(tag.trainType != 2){
                                allTagList.add(tag)
                            }
                        }
                    }
                }
                // Any non-zero openStatus collapses to 2; only 0 stays 0.
                val status = if (tags.openStatus == 0) {
                    0
                } else {
                    2
                }

                // The customize entry is always appended last to the image list; its display name
                // is matched again in onSelectTags to open device settings instead of filtering.
                val customizeName = getString(R.string.u_customize)
                val hintTag = Tag(
                    status,
                    "",
                    "",
                    2,
                    1,
                    -1,
                    customizeName,
                    "",
                    1,
                    false,
                    "",
                    "",
                    ""
                )
                imageTagList.add(hintTag)
            }else{
                // Devices without AI alarm support list only tagType 1 tags under "all".
                for (tag in tags.tagsDeviceInfoList) {
                    if(tag.tagType==1) allTagList.add(tag)
                }
            }
            tagsAdapter.setOpenStatus(tags.openStatus,it.isHaveSoundSmartAlarm)
        }

        switchNewsTabImageviewUI()
    }

    private fun noDeviceUi(show:Boolean){
        binding.llSearchLayout.visibility = if (show) View.GONE else View.VISIBLE
        binding.llNoDeviceLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.llMessageLayout.visibility = if (show) View.GONE else View.VISIBLE
            binding.btnNowBind.setOnClickListener {
                EventBusUtil.eventBus.post(Event.H5toAddDevice())
                ARouter.getInstance().build("/add/BleAddDeviceActivity").navigation()
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onViewBing() {
        binding.ivQianXun.setOnClickListener {
            WebViewUtil.gotoQianXunAi(requireContext(),nowSelectDevice,selectedDateStr)
        }
        // Edit mode is blocked while any AI alarm or order prompt is visible, and only entered
        // when the message list has items.
        binding.ivEdit.setOnClickListener {
            if(binding.iAiAlarmLayout.root.visibility == View.VISIBLE){
                return@setOnClickListener
            }
            if(binding.iSoundAiAlarmLayout.root.visibility == View.VISIBLE){
                return@setOnClickListener
            }
            if(binding.iTagAlarmOrderLayout.root.visibility == View.VISIBLE){
                return@setOnClickListener
            }
            if(newsAdapter.itemCount>0){
                messageEditStateUI(true)
                postAction(this,12)
            }
        }
        binding.rbAllMsg.isChecked = true
        initCalender()
        initMsgNewsList()
        binding.tvSelectDevice.setOnClickListener {
            initSelectDeviceDialog()
        }
        // selectedDate is lateinit and must already be assigned before this read, or it throws
        // UninitializedPropertyAccessException.
        viewMode.mDate.value = selectedDate.parseMsgDate()
        binding.tvCalendar.setOnClickListener {
            binding.llSelectDeviceLayout.visibility = View.GONE
            qnMonthCalender.selectDay(selectedDate)
            tabShowRbBarMasking(true)
        }
        binding.tvSearch.setOnClickListener {
            nowSelectDevice?.let {
                SearchActivity.startSearchActivity(requireActivity(),it,selectedDateStr)
            }
        }
        initTag()
        initDetectionTabView()
        initNewsSummaryList()
        initLoadSetSpannable()
        isCurrDevExist(from = "onDate")
    }

    private fun initTag() {
        binding.rvTagList.adapter = tagsAdapter
        val manager = LinearLayoutManager(requireContext())
        manager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvTagList.layoutManager = manager
        tagsAdapter.setOnSelectedPositionListener(object :
            TagsAdapter.OnSeltctPositionListener {
            override fun onSelectedPosition(position: Int) {
                tagSelectedPosition = position
            }
        })
        tagsAdapter.setOnSelectTagsListener(object : TagsAdapter.OnSelectTagsListener {
            override fun onSelectTags(tagCheckedList: List<Tag>) {
                var isSupportSmartAlarm =false
                // Only when open status is 0 does selecting a tagType 2 tag count as needing the
                // AI alarm offer.
                if(tagsAdapter.getOpenStatus()==0){
                    val arr = mutableListOf<Tag>()
                    tagCheckedList.forEach {
                        if(it.tagType == 2){
                            arr.add(it)
                        }
                    }
                    isSupportSmartAlarm = arr.isNotEmpty()
                }
                var isHasSoundTag = false
                isHasSoundTag = kotlin.run {
                    var tag2Arr = mutableListOf<Tag>()
                    tagCheckedList.forEach {
                        // Requires nowSelectDevice to be set; the !! throws otherwise. Sound tags
                        // need the offer only when the device lacks sound smart alarm.
                        if(it.tagType == 2 && it.trainType == 2 && !nowSelectDevice!!.isHaveSoundSmartAlarm){
                            tag2Arr.add(it)
                        }
                    }
                    tag2Arr.isNotEmpty()
                }
                var isHasTeyTextTag = false
                isHasTeyTextTag = kotlin.run {
                    var tag2Arr = mutableListOf<Tag>()
                    tagCheckedList.forEach {
                        if(it.tagShowName == getString(R.string.u_customize)){
                            tag2Arr.add(it)
                        }
                    }
                    tag2Arr.isNotEmpty()
                }

                // Priority is sound offer, then AI alarm offer, then settings for the customize
                // tag, then filtering; both offers use the first checked tag's name and etype.
                if(isHasSoundTag){
                    dealSoundAiAlarmAd(true,tagCheckedList[0].tagShowName,tagCheckedList[0].etype)
                }else if(isSupportSmartAlarm){
                        dealAiAlarmAd(true,tagCheckedList[0].tagShowName,tagCheckedList[0].etype)
                }else{
                    if(isHasTeyTextTag){
                        // Marks that the fragment is leaving for device settings so the return can
                        // be recognised.
                        jumpPause = true
                        ARouter.getInstance().build("/setting/DeviceSettingActivity")
                            .withParcelable("deviceInfo", nowSelectDevice)
                            .withInt("fromType", 2)
                            .navigation()
                    }else{
                        dealAiAlarmAd(false)
                        // Selecting only "all", or nothing, reloads the whole tab instead of
                        // filtering.
                        if ((tagCheckedList.size == 1 && tagCheckedList[0].tagShowName == getString(R.string.all)) || tagCheckedList.size == 0) {
                            switchNewsTabData()
                        } else {
                            allTagClick = tagCheckedList.size == 0
                            selectTagList = tagCheckedList
                            // Filtering restarts from page 1 and clears the adapter so old results
                            // are not mixed with the new query.
                            page = 1
                            newsAdapter.clear()
                            getMotionDetection(nowSelectDevice)
                        }
                    }
                }

            }

        })
    }

}
