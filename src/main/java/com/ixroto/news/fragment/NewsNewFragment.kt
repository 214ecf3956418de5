/*
 * Shows a paged list of event messages for one selected device and one day, with tag filters, a
 * calendar picker, a device switcher, an edit mode for deleting messages, and cloud-order and
 * AI-alarm hint layouts. onDate registers observers on NewsViewMode LiveData and then requests the
 * device list. When the list arrives, the first device becomes current, its tags and cloud orders
 * are requested, and the first page is loaded. The fields currentDeviceInfo, page, nowSelectDay
 * and selectTagList together define what getMessageList fetches. The device, day and tag handlers
 * reset page to 1 and clear the adapter before reloading. Each page result is appended to
 * NewsAdapter and decides which hint layout is visible.
 */
package com.ixroto.news.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.news.databinding.NewsNewFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.google.gson.JsonArray
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.atStartOfMonth
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.NewsAdapter
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.bean.Tags
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.postAction
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toYYYYMMDD
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.FlowLayoutManager
import com.ixroto.base.view.LoadMoreRecycler
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.base.view.RefreshLayout
import com.ixroto.base.view.popup.PopupCalendar
import com.ixroto.base.view.popup.PopupDevice
import com.ixroto.news.viewmodel.NewsViewMode
import com.sdk.debug.LogUtils
import java.time.LocalDate
import java.util.Random
import kotlin.math.abs

class NewsNewFragment : BaseFragment<NewsNewFragmentBinding>() {

    /**
     * Stays null until the device list arrives or a device is picked; getMessageList,
     * dealMessageTag and getMessageMonthFlag dereference it with !!, so they need it set first.
     */
    var currentDeviceInfo: DeviceInfo? = null

    /**
     * Obtained lazily through ViewModelProvider scoped to this fragment, so every observer and
     * request below shares one NewsViewMode instance.
     */
    private val viewMode: NewsViewMode by lazy { ViewModelProvider(this).get(NewsViewMode::class.java) }

    private val newsAdapter: NewsAdapter by lazy { NewsAdapter() }

    private var calendarMonth: CalendarMonth? = null

    private val tagsAdapter: TagsAdapter by lazy { TagsAdapter() }

    private var qnMonthCalender: QnMonthCalender? = null

    /**
     * A new popup is created on each showCalendar call; the field holds the latest one so the
     * day-select handler can dismiss it.
     */
    private var calendarPopup: PopupCalendar? = null

    // Messages selected in edit mode, removed once the delete succeeds
    private var willDeleteMessageList: MutableList<MessageDetail>? = null

    // Tags used to filter the message list
    private var selectTagList: MutableList<Tag>? = null

    // Current page of the message list
    private var page = 1

    // Selected day in yyyy-MM-dd form
    private var nowSelectDay = getNowTime()

    // Set when leaving for the device settings, so tags are reloaded on return
    private var jumpPause = false

    /**
     * Holds exactly four entries, and randomWelcomeText indexes it modulo 4, so the count and that
     * modulus must change together; it is lazy because getString needs the fragment attached.
     */
    private val randomWelComeText by lazy {
        arrayListOf(
            "Hi~",
            getString(R.string.welcome_back),
            getString(R.string.today_update_state),
            getString(R.string.check_today_light)
        )
    }


    override fun getViewBind(): NewsNewFragmentBinding {
        return NewsNewFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewBing() {
        initView()
    }

    /**
     * Observers are registered before getNowAllDeviceList is called, so the device list result is
     * not missed.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        // The tag, order and message requests all read currentDeviceInfo, so it is assigned before
        // any of them is made; an empty device list switches to the no-device layout instead.
        viewMode.allDeviceListLiveData.observe(this) {
            if (it.isNotEmpty()) {
                binding.tvSelectDevice.text = it[0].devName
                currentDeviceInfo = it[0]
                viewMode.getTagByDid(currentDeviceInfo!!.did)
                queryDeviceSuitInfo()

                getMessageList()
                showFirstAiAlarmAdDialog()
            } else {
                noDeviceUi()
            }
        }
        viewMode.getNowAllDeviceList()

        // Each page result is appended with addData rather than replacing the list; the handlers
        // that start over call newsAdapter.clear themselves.
        viewMode.messageListLiveData.observe(this) {

            currentDeviceInfo?.let { it1 ->
                newsAdapter.addData(it.data, it1)
            }

            // Ends the load-more and refresh indicators so that the next scroll or pull can start
            // a new request.
            binding.rvMessageList.isLoadMore = false
            binding.rlRefreshLayout.isCanRefreshable = true
            binding.rlRefreshLayout.stopRefreshing()

            // The layout to show depends on whether anything is listed. For example, page 3 may
            // come back empty while the adapter already holds 40 items: the first branch still
            // runs, hiding the cloud ad and the top order layout and showing the order hint or AI
            // alarm hook. Only a truly empty list shows the cloud ad or the full order layout.
            if (!it.data.isNullOrEmpty() || newsAdapter.itemCount != 0) {
                dealCloudAd(false)
                dealCloudOrderHook(false)
                if (viewMode.deviceOrderLiveData.value != null) {
                    dealCloudOrderData()
                } else {
                    dealAiAlarmHook(true)
                }
            } else {
                dealAiAlarmHook(false)
                dealBottomCloudOrderHook(false)
                if (viewMode.deviceOrderLiveData.value != null) {
                    dealCloudOrderData()
                } else {
                    dealCloudAd(true)
                }
            }
        }

        viewMode.messageCountLiveData.observe(this) {
            // The count is inserted into the how_count_event format string with String.format.
            binding.tvEventCount.text = String.format(getString(R.string.how_count_event), it)
        }

        viewMode.deviceTagListLiveData.observe(this) {

            dealMessageTag(it)
        }

        // On a successful delete, removes exactly the items recorded by the edit-state listener;
        // if nothing was ever selected the list is null and nothing changes.
        viewMode.deleteMessageLiveData.observe(this) {
            willDeleteMessageList?.let { it1 ->
                newsAdapter.deleteMessageList(it1)
                postAction(this@NewsNewFragment, 12)
            }
        }

        // Orders and messages arrive independently, so dealCloudOrderData runs from both observers
        // and the result that arrives last decides the hint layout.
        viewMode.deviceOrderLiveData.observe(this) {
            dealCloudOrderData()
        }

        // Registers the cloud-state observer once, alongside the other observers.
        getDeviceCloudStateData()
    }

    private fun initView() {
        binding.tvDate.text = LocalDate.now().toYYYYMMDD()
        binding.tvSelectDevice.setOnClickListener {
            showSelectDevDialog()
        }

        binding.rvMessageList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMessageList.adapter = newsAdapter

        binding.rvMessageList.setOnLoadMoreListener(object : LoadMoreRecycler.OnLoadMoreListener {
            // Loads the next page unless everything is loaded or the list is being edited
            override fun onLoadMore() {
                // The total comes from getMessageCount, which is requested with every page. For
                // example, a total of 35 with 20 items loaded allows page 2, while 20 of 20 stops
                // further loading. The !! requires that count to have arrived before the first
                // scroll to the end.
                if (viewMode.messageCountLiveData.value!! <= newsAdapter.itemCount) {
                    binding.rvMessageList.isLoadMore = false
                    return
                }

                if (newsAdapter.getIsEdit()) {
                    binding.rvMessageList.isLoadMore = false
                    return
                }

                // The page is incremented before the request because getMessageList reads the page
                // field.
                page++

                getMessageList()

                // Marks a load in progress; the messageListLiveData observer clears it when the
                // page arrives.
                binding.rvMessageList.isLoadMore = true
            }

        })

        newsAdapter.setOnItemClick(object : NewsAdapter.OnItemClick {
            override fun onItemClick(messageDetail: MessageDetail) {
                if (messageDetail.videoUrl.isNotEmpty()) {
                    return
                }

                if (messageDetail.imgPath.isNotEmpty()) {
                }


            }

            override fun clickAd(adType: Int) {

                if (adType == 3) {


                    currentDeviceInfo?.let {
                    }

                } else {

                    currentDeviceInfo?.let {
                    }

                }
            }
        })

        newsAdapter.setEditStateListener(object : NewsAdapter.EditStateListener {
            // The selection is kept so the delete observer can remove the same items later; empty
            // and non-empty selections post different action codes.
            override fun onSelect(selectList: MutableList<MessageDetail>) {

                if (selectList.isEmpty()) {
                    postAction(this@NewsNewFragment, 12)
                } else {
                    postAction(this@NewsNewFragment, 11)
                }

                willDeleteMessageList = selectList
            }
        })

        binding.rlRefreshLayout.setMOnRefreshListener(object : RefreshLayout.IRefreshListener {
            // Reloads from the first page unless the list is being edited
            override fun onRefresh() {
                // No load starts during edit mode, so the indicator is stopped here; nothing else
                // would end it.
                if (newsAdapter.getIsEdit()) {
                    binding.rlRefreshLayout.stopRefreshing()
                    return
                }
                page = 1
                getMessageList()

                newsAdapter.clear()
            }
        })

        binding.rvTagList.adapter = tagsAdapter
        binding.rvTagList.layoutManager = FlowLayoutManager()
        tagsAdapter.setOnSelectTagsListener(object : TagsAdapter.OnSelectTagsListener {
            override fun onSelectTags(tagList: List<Tag>) {

                // An AI alarm tag was picked while AI alarm is not open
                val isAiAlarm = tagsAdapter.openStatus == 0 && tagList.any {
                    it.tagType == 2
                }

                // True when any selected tag's display name equals the customize string.
                val isUser =
                    !tagList.none { it.tagShowName == getString(R.string.customize) }

                // The AI alarm check runs before the customize check; both paths return without
                // touching selectTagList, so the current filter stays in place.
                if (isAiAlarm) {
                    dealAiAlarmAd(true, isUser)
                    return
                }

                if (isUser) {
                    // Makes onResume request the tags again once the settings screen returns.
                    jumpPause = true
                    ARouter.getInstance().build("/setting/DeviceSettingActivity")
                        .withParcelable("deviceInfo", currentDeviceInfo)
                        .withInt("fromType", 2)
                        .navigation()
                    return
                }

                // Only an ordinary tag choice reaches this point; it replaces the filter and
                // reloads from page 1.
                dealAiAlarmAd(false, false)
                selectTagList = tagList.toMutableList()
                page = 1
                newsAdapter.clear()
                getMessageList()
            }
        })

        binding.tvDate.setOnClickListener {
            showCalendar()
        }

        binding.ivQianXun.setOnClickListener {
        }

        binding.tvSearch.setOnClickListener {
        }

        binding.ivEdit.setOnClickListener {
            messageEditStateUI(true)
        }

    }


    // Switches the header between normal and edit mode
    private fun messageEditStateUI(isEdit: Boolean) {
        // The normal-mode header views and the edit-mode Cancel and Select-all views always have
        // opposite visibility.
        binding.llSearchLayout.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.ivEdit.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.llSelectDeviceLayout.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.rvTagList.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.tvCancel.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding.tvAllSelect.visibility = if (isEdit) View.VISIBLE else View.GONE

        newsAdapter.setIsEditState(isEdit)

        // The listeners are reassigned on every call; Cancel re-enters this method with false to
        // restore the normal header.
        binding.tvCancel.setOnClickListener {
            messageEditStateUI(false)
        }

        binding.tvAllSelect.setOnClickListener {
            newsAdapter.allSelect()
        }

        if (isEdit) {
            postAction(this@NewsNewFragment, 0)
        } else {
            postAction(this@NewsNewFragment, 1)
        }
    }

    /**
     * Requests the day markers for a month; the calendar's isPoint callback then reads them back
     * through viewMode.isPoint.
     */
    private fun getMessageMonthFlag(currentDay: String) {
        viewMode.getMessageMonthFlag(currentDeviceInfo!!.did, currentDay)
    }

    private fun showCalendar() {
        calendarPopup = PopupCalendar(requireContext())
        // nowSelectDay is in ISO yyyy-MM-dd form, so splitting on '-' gives the year, month and
        // day parts in that order.
        calendarPopup?.setSelectDay(
            LocalDate.of(
                nowSelectDay.split("-")[0].safeToInt(),
                nowSelectDay.split("-")[1].safeToInt(),
                nowSelectDay.split("-")[2].safeToInt()
            )
        )
        calendarPopup?.setBlurBackgroundEnable(false)?.setBackground(0)

        calendarPopup?.setOnMonthChangeListener(object : PopupCalendar.OnMonthChangeListener {
            override fun onMonthChange(month: CalendarMonth) {
                calendarMonth = month
                // Month markers are requested using the first day of the displayed month.
                getMessageMonthFlag(
                    month.yearMonth.atStartOfMonth().toString()
                )
            }

            override fun isPoint(day: LocalDate): Boolean {
                return viewMode.isPoint(day)
            }

        })

        calendarPopup?.setOnDaySelectListener(object : PopupCalendar.OnDaySelectListener {
            override fun onDaySelect(day: LocalDate) {
                // A future day shows an error and leaves the popup open without changing the
                // selection.
                if (day > LocalDate.now()) {
                    val msg = getString(R.string.selected_date_greater_then_today)
                    showErrorMsg(msg)
                    return
                }
                // LocalDate.toString produces the same ISO form as getNowTime, so the split in
                // showCalendar keeps working on the next open.
                nowSelectDay = day.toString()
                page = 1
                newsAdapter.clear()
                getMessageList()

                calendarPopup?.dismiss()
                binding.tvDate.text = day.toYYYYMMDD()
            }
        })
        calendarPopup?.setPopupGravity(Gravity.BOTTOM)?.setOffsetY(-100)?.showPopupWindow(binding.tvDate)
    }


    /**
     * The tag list shown here holds a single tag built locally and labelled with the all_msg
     * string.
     */
    private fun dealMessageTag(tags: Tags) {
        val allTag = Tag(
            1,
            "",
            "",
            1,
            1,
            1,
            getString(R.string.all_msg),
            "",
            1,
            false,
            "",
            "",
            "",
            true
        )

        val tagList = mutableListOf<Tag>()
        tagList.add(allTag)

        // The stored AI alarm support flag for the device becomes the adapter's open status, which
        // onSelectTags compares with 0.
        tagsAdapter.setOpenStatus(DeviceInfoSp.getDeviceIsSupportAiAlarm(currentDeviceInfo!!.did).toInt(),false)

        tagsAdapter.addData(tagList)
    }

    /**
     * Switches the tag row height between 85 dp and 48 dp, converted to pixels by Screen.dip2px,
     * and reassigns the layout params so the change takes effect.
     */
    private fun changeTagListUi(change: Boolean) {
        if (change) {
            (binding.rvTagList.layoutParams as LinearLayout.LayoutParams).apply {
                height = Screen.dip2px(requireContext(), 85F)
            }.let {
                binding.rvTagList.layoutParams = it
            }

        } else {
            (binding.rvTagList.layoutParams as LinearLayout.LayoutParams).apply {
                height = Screen.dip2px(requireContext(), 48F)
            }.let {
                binding.rvTagList.layoutParams = it
            }
        }
    }

    // Loads the current page of messages for the selected device and day
    fun getMessageList() {

        showLoading()

        // Collects the etype of each selected tag; with no filter the array stays empty, and the
        // same request is sent with that empty array.
        val jsonArray = JsonArray()

        if (selectTagList != null) {
            selectTagList!!.forEach {
                jsonArray.add(it.etype)
            }

            viewMode.getMsgWithTags(currentDeviceInfo!!.did, nowSelectDay, jsonArray, page, { l, s ->

            }, {
                // The loading indicator shown above is hidden only in this second callback.
                hindLoading()
            })
        } else {
            viewMode.getMsgWithTags(
                currentDeviceInfo!!.did,
                nowSelectDay,
                jsonArray,
                page,
                { l, s -> },
                { hindLoading() })
        }

        // The total count for the same device and day is refreshed with every page; the load-more
        // check depends on it.
        viewMode.getMessageCount(currentDeviceInfo!!.did, nowSelectDay)

    }


    /**
     * Hides the search and message areas and offers a button that opens the BLE add-device screen.
     */
    private fun noDeviceUi() {
        binding.llSearchLayout.visibility = View.GONE
        binding.llNoDeviceLayout.visibility = View.VISIBLE
        binding.llMessageLayout.visibility = View.GONE

        binding.btnNowBind.setOnClickListener {
            ARouter.getInstance().build("/add/BleAddDeviceActivity").navigation()
        }
    }

    /**
     * Returns today's date in ISO yyyy-MM-dd form.
     */
    private fun getNowTime(): String {
        return LocalDate.now().toString()
    }

    /**
     * Builds the menu from the cached device list and marks the current device as selected; the
     * device list LiveData must already hold a value, or the menu is empty.
     */
    private fun showSelectDevDialog() {
        val menuList = arrayListOf<PopupDevice.Menu>()
        val devPopup = PopupDevice(requireActivity())
        devPopup.setOnItemListener(object : PopupDevice.OnItemListener {
            override fun onItem(index: Int, menu: PopupDevice.Menu) {
                // Reading from the popup's own adapter list keeps the index aligned with the rows
                // that were displayed.
                val dataList = devPopup.adapter.menuList
                val did = dataList[index].dev.did
                currentDeviceInfo = dataList[index].dev

                binding.tvSelectDevice.text = currentDeviceInfo?.devName
                // Only the row whose did matches the chosen device stays selected.
                dataList.forEach {
                    it.isSelect = it.dev.did == did
                }

                devPopup.adapter.notifyDataSetChanged()
                // Repeats the first-load sequence for the new device: clear the list, reset the
                // page, query orders, load messages and request tags.
                newsAdapter.clear()
                page = 1
                queryDeviceSuitInfo()
                getMessageList()
                viewMode.getTagByDid(currentDeviceInfo!!.did)
                currentDeviceInfo?.let {

                }
                showFirstAiAlarmAdDialog()
                devPopup.dismiss()
            }

            override fun onItemView(position: Int, layout: View) {

            }

        })
        devPopup.setBlurBackgroundEnable(false).setBackground(0)

        viewMode.allDeviceListLiveData.value?.forEach {
            val menu = PopupDevice.Menu(it)
            menu.isSelect = it.did == currentDeviceInfo?.did
            menuList.add(menu)
        }
        devPopup.setMenuData(menuList)
        devPopup.showEmptyDev(false, false, false)
        devPopup.setPopupGravity(Gravity.BOTTOM).showPopupWindow(binding.tvDate)
    }

    // Shows one of the welcome texts for six seconds
    private fun randomWelcomeText() {
        val random = Random()
        // abs turns a negative random value into a positive index before the modulus; for example,
        // nextInt returning -7 gives 7 % 4 = 3, the fourth text.
        val index = abs(random.nextInt()) % 4
        binding.tvWelcomePop.text = randomWelComeText[index]
        binding.tvWelcomePop.visibility = View.VISIBLE
        // The text hides itself after 6000 ms; onResume calls this method, so a new text appears
        // each time the fragment resumes.
        binding.tvWelcomePop.postDelayed({
            binding.tvWelcomePop.visibility = View.GONE
        }, 6000)
    }

    fun showFirstAiAlarmAdDialog() {

    }

    private fun showFreeAlarmVideoEndDialog() {

    }


    /**
     * Hides the AI alarm and cloud order layouts and the no-message view.
     */
    private fun dealCloudAd(isShow: Boolean) {
        binding.llGoToAiAlarmLayout.visibility = View.GONE

        binding.iAiAlarmLayout.root.visibility = View.GONE
        binding.iCloudOrderAdLayout.root.visibility = View.GONE
        binding.iBottomCloudOrderAdLayout.root.visibility = View.GONE
        binding.llNoMsg.visibility = View.GONE

    }

    private fun dealAiAlarmAd(isShow: Boolean, isUser: Boolean) {
        binding.llGoToAiAlarmLayout.visibility = View.GONE
    }

    /**
     * With true, the hook's visibility is left as it is; only false hides it. The close button
     * hides the hook.
     */
    private fun dealAiAlarmHook(isShow: Boolean) {
        if (!isShow) {
            binding.llGoToAiAlarmLayout.visibility = View.GONE
        }

        binding.tvGoBuyAiAlarm.setOnClickListener {
        }

        binding.ivGoToAiAlarmClose.setOnClickListener {
            binding.llGoToAiAlarmLayout.visibility = View.GONE
        }
    }


    private fun showMsgFunctionHintDialog(currentType: Int) {

    }

    override fun onResume() {
        super.onResume()

        randomWelcomeText()

        // The flag is cleared before the reload, so the tags are requested again only once per
        // trip to the settings screen.
        if (jumpPause) {
            jumpPause = false
            viewMode.getTagByDid(currentDeviceInfo!!.did)
        }
    }

    @Subscribe
    fun onNewsDelete(event: Event.NewsAction) {
        event.action
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }


    // Queries the device's cloud orders depending on its cloud suit state
    fun queryDeviceSuitInfo() {

        currentDeviceInfo?.let {

            // Clears the previous orders in place, so dealCloudOrderData finds an empty list and
            // returns until the new query answers.
            viewMode.deviceOrderLiveData.value?.clear()
            // Suit states "2" and "3" both query with "2", and "0" queries with "0"; any other
            // state sends no query.
            when {
                it.cstoSuitState == "2" || it.cstoSuitState == "3" -> {
                    viewMode.queryDeviceOrder(it, "2")
                }
                it.cstoSuitState == "0" -> {
                    viewMode.queryDeviceOrder(it, "0")
                }
                else -> {

                }
            }

        }
    }

    // Shows the cloud order hint matching the first order, or falls back to the ads
    private fun dealCloudOrderData() {

        // Only the first order in the list is considered.
        viewMode.deviceOrderLiveData.value?.let {

            if (it.size <= 0) {
                return
            }

            val orderState = it[0].orderState


            // For order states "0" and "1" no order message is shown; an empty list falls back to
            // the cloud ad and a non-empty one to the AI alarm hook.
            if (orderState == "0" || orderState == "1") {
                if (newsAdapter.itemCount == 0) {
                    dealCloudAd(true)
                } else {
                    dealAiAlarmHook(true)
                }
                return
            }

            // Order state "-1" takes precedence over the device's suit state. For example, order
            // state "5" with suit state "3" picks the pay2 texts, while suit state "0" leaves msg
            // empty and falls back below.
            var msg = ""
            var msg2 = ""
            if (orderState == "-1") {
                msg = getString(R.string.you_have_one_cloud_pay)
                msg2 = getString(R.string.cloud_payment_order_hint)
            } else if (currentDeviceInfo?.cstoSuitState == "2") {
                msg = getString(R.string.you_have_one_cloud_continue_pay)
                msg2 = getString(R.string.you_have_one_cloud_continue_pay2)
            } else if (currentDeviceInfo?.cstoSuitState == "3") {
                msg = getString(R.string.you_have_one_cloud_pay2)
                msg2 = getString(R.string.you_have_one_cloud_continue_pay3)
            }

            if (msg.isEmpty()) {
                if (newsAdapter.itemCount == 0) {
                    dealCloudAd(true)
                } else {
                    dealAiAlarmHook(true)
                }
                return
            }

            binding.iCloudOrderAdLayout.tvOrderMsg.text = msg
            binding.iBottomCloudOrderAdLayout.tvOrderHint.text = msg2

            // An empty list gets the full order layout in place of the list; otherwise the bottom
            // banner is used.
            if (newsAdapter.itemCount == 0) {
                dealCloudOrderHook(true)
            } else {
                dealBottomCloudOrderHook(true)
            }

        }


    }

    /**
     * With true, the full order layout replaces the message list and its header; with false, the
     * list and header are shown again.
     */
    private fun dealCloudOrderHook(isShow: Boolean) {
        binding.iAiAlarmLayout.root.visibility = View.GONE
        binding.iCloudAdLayout.root.visibility = View.GONE
        binding.llGoToAiAlarmLayout.visibility = View.GONE

        binding.llNoMsg.visibility = View.GONE

        binding.iCloudOrderAdLayout.root.visibility =
            if (isShow) View.VISIBLE else View.GONE
        binding.iBottomCloudOrderAdLayout.root.visibility = View.GONE

        binding.rlRefreshLayout.visibility = if (!isShow) View.VISIBLE else View.GONE
        binding.llMessageHeadLayout.visibility = if (!isShow) View.VISIBLE else View.GONE

        // Returns early when the order list is empty before reading the first order.
        binding.iCloudOrderAdLayout.btnBuy.setOnClickListener {
            viewMode.deviceOrderLiveData.value?.let {

                if (it.size <= 0) {
                    return@let
                }

                it[0].toJson()

            }
        }
    }

    /**
     * Sets up the bottom banner's buy and close buttons and hides the other hint layouts; the
     * close button hides only this banner.
     */
    private fun dealBottomCloudOrderHook(isShow: Boolean) {
        binding.iAiAlarmLayout.root.visibility = View.GONE
        binding.iCloudAdLayout.root.visibility = View.GONE
        binding.llGoToAiAlarmLayout.visibility = View.GONE

        binding.iBottomCloudOrderAdLayout.btnBuy.setOnClickListener {
            viewMode.deviceOrderLiveData.value?.let {

                if (it.size <= 0) {
                    return@let
                }

                it[0].toJson()

            }
        }

        binding.iBottomCloudOrderAdLayout.ivOrdearClose.setOnClickListener {
            binding.iBottomCloudOrderAdLayout.root.visibility = View.GONE
        }
    }


    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {

        LogUtils.e(">>>onCloudPayResult 111 >>${cloudStorageRefresh.toJson()}>>")

        currentDeviceInfo?.let {
            if (it.did == cloudStorageRefresh.did) {
                it.cstoSuitState = "0"
                updateHideCloudHook()
            }
        }

    }

    private fun updateHideCloudHook() {
        binding.apply {
            iCloudAdLayout.root.visibility = View.GONE
            iCloudOrderAdLayout.root.visibility = View.GONE
            iBottomCloudOrderAdLayout.root.visibility = View.GONE
        }
    }


    // Remembers that the free cloud state was requested for the current device
    private fun getDeviceCloudStateData() {
        // Registered once from onDate; it records the first-request flag under the 4G or Wi-Fi key
        // according to iS4g, and sets the free cloud state only when cloudType is 3.
        viewMode.deviceCloudStateData.observe(this) {
            currentDeviceInfo?.let { device ->

                if (device.iS4g) {
                    DeviceInfoSp.set4GDeviceFreeCloudFirstReq(device.did, true)
                } else {
                    DeviceInfoSp.setWifiDeviceFreeCloudFirstReq(device.did, true)
                }

                if (it.cloudType == 3) {
                    DeviceInfoSp.setDeviceFreeCloudState(device.did, true)
                }
            }
        }
    }
}
