/*
 * Drives the alarm message screen for one selected device and one selected day. It loads paged
 * messages filtered by detection tab and tags, marks days with messages on week and month
 * calendars, lists AI summaries, offers a multi-select edit mode for deleting messages, and
 * decides which purchase or renewal banner to show. onDate registers observers on the
 * WarnMsgViewModel LiveData, so the device list, tags, orders and message pages it requests come
 * back through those observers, which fill the adapters and choose the banners. The fields
 * nowSelectDevice, selectedDate, tabType, page and selectTagList are shared by nearly every
 * method, and a fresh load keeps one order: set page to 1, clear newsAdapter, then call
 * getMessageList. Per-device flags and timestamps in DeviceInfoSp limit how often banners, dialogs
 * and guides appear, and event bus subscribers refresh the screen after payments, detection
 * changes and device additions or deletions.
 */
package com.ixroto.news.fragment

import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.NewsAdapter
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.view.QnMonthCalender
import com.ixroto.news.adapter.DetectionTagAdapter
import com.ixroto.news.adapter.SummaryListAdapter
import com.ixroto.news.viewmodel.WarnMsgViewModel
import java.time.LocalDate
import android.os.Bundle
import android.view.View
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.postAction
import com.ixroto.base.http.PointUtil
import com.sdk.debug.LogUtils
import android.content.Context
import com.google.gson.Gson
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.WebViewUtil
import android.annotation.SuppressLint
import android.widget.RelativeLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.utils.DeviceUtil
import com.google.common.eventbus.Subscribe
import com.ixroto.base.event.Event
import com.ixroto.base.extra.runOnUI
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixroto.base.bean.Tags
import com.ixroto.base.event.EventBusUtil
import com.ixroto.news.SearchActivity
import com.ixroto.base.extra.parseMsgDate
import android.widget.LinearLayout
import com.ixroto.base.utils.Screen
import com.ixroto.news.dialog.AiVideoPlaybackDialog
import java.util.Random
import kotlin.math.abs
import com.miterel.aisee.base.databinding.MonthCalendarBinding
import com.google.gson.JsonArray
import com.ixroto.base.adapter.SelectDeviceAdapter
import com.ixroto.base.dialog.MsgFunctionHintDialog
import com.ixroto.base.dialog.SelectDeviceDialog
import com.ixroto.base.utils.MonthScrollCallBack
import com.ixroto.news.dialog.FreeVideAlarmEndDialog
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.base.utils.initCalendar
import com.ixroto.base.utils.setupWeekCalendar
import com.ixroto.base.view.LoadMoreRecycler
import com.ixroto.base.view.RefreshLayout
import com.ixroto.news.MessagePlayActivity
import com.ixroto.main.dialog.AiAnalysisUpgradeDialog
import java.util.Locale
import com.ixroto.base.bean.AdvList
import com.ixroto.base.bean.advListData
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.dialog.DeleteDialog
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import java.util.Vector
import android.graphics.drawable.Drawable
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ixroto.base.bean.Summaries
import com.ixroto.base.extra.toYYYYMMDDEN
import com.ixroto.news.SummaryDetailActivity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import com.ixroto.base.extra.splitTextToTwoViews
import com.ixroto.news.dialog.MsgGuideHintDialog
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered with ARouter under this route path, so other screens can open it by path. Device
 * arguments arrive under the key "deviceInfo", which onDate and onAdJumeToNews both read.
 */
@Route(path = "/news/NewsV2Fragment")
class NewsV2Fragment :
    BaseFragment<NewsNewsV2FragmentBinding>() {
    /**
     * Device whose messages, tags, orders and banners are shown. Many methods dereference it with
     * !!, so they rely on it being set first. It is set from the "deviceInfo" argument, the device
     * list observer, the device picker or setCurrentDeviceInfo.
     */
    var nowSelectDevice: DeviceInfo? = null                                                 //当前所选设备

    /**
     * Latest list delivered by allDeviceListLiveData. The device picker is filled from it, so it
     * stays null until the first device list arrives.
     */
    internal var deviceInfoList: List<DeviceInfo>? = null // 已绑定设备列表

    /**
     * Matches the TAB_POSITION constants and the detection tab positions. It picks the tag list
     * that switchNewsTabImageviewUI loads and the preset filter that switchNewsTabData builds. A
     * tab tap saves it per device, onHiddenChanged restores it from DeviceInfoSp, and date or
     * device changes reset it to 0.
     */
    private var tabType = 0                                                  // 0 全部告警  1 图像告警  2 声音告警

    /**
     * Set true by the load-more listener and reset only in onHiddenChanged. While it is true,
     * entering edit mode keeps the pages already loaded instead of reloading page 1.
     */
    private var isOnLoadMore = false //是否加载请求下一页的标志

    /**
     * One-based page sent with getMsgWithTags. Fresh loads set it to 1 before fetching and
     * load-more raises it. The failure callback in getMessageList lowers it again when it is above
     * 1, so after page 3 fails the next load-more asks for page 3 again.
     */
    private var page = 1                                              // 第几页

    /**
     * The etype values of these tags form the filter array of each message request, and an empty
     * list sends an empty array. switchNewsTabData and the tag listener replace its contents, and
     * device, date or payment changes clear it.
     */
    private var selectTagList: MutableList<Tag>? = mutableListOf()

    /**
     * Only the tag listener sets it to false, when a specific tag set is chosen. getMessageList
     * (for an empty filter) and switchNewsTabData set it back to true. dealAllAiAlarmAnalysisHook
     * shows its purchase hook only while it is true.
     */
    private var allTagClick = true //全部 tab 的标签列表是否选中

    /**
     * Day whose messages are listed. selectWeekDayDate and selectDayGetMessage update it, and
     * calendar marks, playback and summary details read it.
     */
    internal var selectedDate: LocalDate = LocalDate.now()

    /**
     * String copy of selectedDate, used for counts, search, summaries and the assistant link. Only
     * selectDayGetMessage refreshes it, so selectWeekDayDate alone leaves it behind the date.
     */
    private var selectedDateStr: String = selectedDate.toString()                                       // 当前选中的日期

    /**
     * Guide step shown by switchGuideBgView and MsgGuideHintDialog. Each "next" tap adds one, and
     * when it reaches 3 the guide is marked done.
     */
    private var pointType = 0//功能标识：1：第一个gif的停留图，点击跳转；2：第一个gif的停留图，进入页面自动跳转查看

    /**
     * Set true when dealAiAlarmHook shows the go-to-AI-alarm bar. Set false when an order hint
     * replaces the bar, when the bar is closed, on device switch and after an AI alarm payment.
     */
    private var isAiAlarmHook = false//Ai告警只有第一次进入时监听

    /**
     * Set when the user leaves for device settings from the detection-off view. While it is set,
     * the device list observer skips getMotionDetection.
     */
    private var isGoToOpen = false//标记跳转Ai告警权限开启

    private var openState = 0 //用于切换开关权限状态

    /**
     * Set when a message is opened for playback. The next onResume sees it, calls refreshPage
     * (which clears it) and requests the list again.
     */
    private var pagePause: Boolean = false

    /**
     * Set when a tapped custom tag opens device settings. onResume consumes it by refetching tags
     * and resetting the tag strip. onAiAlarmRefresh consumes it on the image tab by preselecting
     * the image tags.
     */
    private var jumpPause: Boolean = false

    private var isOnAiAlarmRefresh = false //是否开启监听刷新监听

    /**
     * Set true whenever dealSmartAlarmOrderHint makes the alarm order frame visible, and reset on
     * device switch. It is logged together with the smart alarm state.
     */
    private var isHaveAlarmOrder = false //Ai告警订阅信息,如果没有订阅则进行订阅

    /**
     * Set by onUpDataDeviceList. onResume consumes it and checks again that the current device
     * still exists.
     */
    private var isUpDateDevice = false //设备是否有更新

    /**
     * True when the user picked a device or isCurrDevExist found the current device in the latest
     * list. While it is false and no device is current, the device list observer falls back to the
     * first device.
     */
    private var isSelectedDevice = false // 是设备刷新

    /**
     * Last position reported by the tag strip's position listener.
     */
    private var tagSelectedPosition = 0

    /**
     * Latest edit-mode selection from newsAdapter. showDeleteDialog sends its ids, and the
     * deleteMessage observer removes the same entries from the adapter.
     */
    private var willDeleteMessageList: MutableList<MessageDetail>? = null

    /**
     * Tag sets for the All, image and sound tabs. dealMessageTag rebuilds all three, each starting
     * with the same synthetic "all messages" tag, and switchNewsTabImageviewUI hands one of them
     * to tagsAdapter.
     */
    private val allTagList = arrayListOf<Tag>()                           // 本地异常所有标签

    private val imageTagList = arrayListOf<Tag>()                         // 图像异常所有标签

    private val soundTagList = arrayListOf<Tag>()                         // 声音异常所有标签

    /**
     * Month picker built in initMonthCalendar. It stays null until onViewBing runs, which is why
     * the calendar click calls it through ?.
     */
    private var qnMonthCalender: QnMonthCalender? = null //日历

    /**
     * Obtained from ViewModelProvider(this), so it is scoped to this fragment and shared by the
     * observers and requests below.
     */
    internal val viewMode by lazy {
        ViewModelProvider(this)[WarnMsgViewModel::class.java]
    }

    //新闻列表
    internal val newsAdapter by lazy {
        NewsAdapter()
    }

    /**
     * Four welcome lines. randomWelcomeText indexes them modulo 4, so the list must keep exactly
     * four entries.
     */
    private val randomWelComeText by lazy {
        arrayListOf(
            "Hi~",
            getString(R.string.welcome_back),
            getString(R.string.today_update_state),
            getString(R.string.check_today_light)
        )
    }

    //标签列表
    internal val tagsAdapter by lazy {
        TagsAdapter()
    }

    //消息类型列表
    private val detectionTagAdapter by lazy {
        DetectionTagAdapter()
    }

    //ai简报列表
    private val summaryListAdapter by lazy {
        SummaryListAdapter()
    }

    /**
     * Ids of the detection tab items. They equal the tabType values 0, 1 and 2 and the positions
     * that detectionTagAdapter reports.
     */
    companion object {
        private const val TAB_POSITION_ALL = 0
        private const val TAB_POSITION_IMAGE = 1
        private const val TAB_POSITION_SOUND = 2
    }

    /**
     * Today's ISO date, computed again on each read rather than fixed when the fragment is
     * created.
     */
    private val nowTime: String
        get() {
            return LocalDate.now().toString()
        }

    /**
     * Inflates the screen's binding with the fragment's own layoutInflater and no parent view.
     */
    override fun getViewBind(): NewsNewsV2FragmentBinding {
        return NewsNewsV2FragmentBinding.inflate(layoutInflater)
    }

    /**
     * Takes an optional "deviceInfo" argument as the first device and builds its tabs. It then
     * registers the LiveData observers on viewMode and finishes with getDeviceCloudStateData. The
     * observers are bound to the fragment itself, so they follow the fragment's lifecycle rather
     * than its view's.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        nowSelectDevice = arguments?.getParcelable("deviceInfo")
        if (nowSelectDevice != null) {
            initSwitchDeviceView()
        }
        // Each device list update resolves the current device again and restarts its queries:
        // tags, the message count for selectedDateStr, calendar marks, orders and the first-visit
        // dialog. An empty list hides the selectors and search bar and clears nowSelectDevice.
        viewMode.allDeviceListLiveData.observe(this) { devices ->
            deviceInfoList = devices
            LogUtils.e("deviceInfoList = {${deviceInfoList}}")
            noDeviceUi(devices.isNullOrEmpty())
            if (devices.isNotEmpty()) {
                devices.forEach {
                    // A device whose did matches the one stored by DeviceInfoSp.setSelectedDevice
                    // replaces whatever was set from the arguments, so the stored choice wins.
                    if (it.did == DeviceInfoSp.selectedDevice) {
                        nowSelectDevice = it
                        initSwitchDeviceView()
                    }
                }
                // Falls back to the first device only when nothing was picked and no stored did
                // matched. After a user pick, isSelectedDevice stops this fallback from overriding
                // it.
                if (!isSelectedDevice && nowSelectDevice == null) {
                    nowSelectDevice = devices[0]
                    initSwitchDeviceView()
                }
                // Skipped while isGoToOpen is set. Otherwise it decides between the detection-off
                // view and a fresh page 1 load.
                if (!isGoToOpen) {
                    getMotionDetection(nowSelectDevice)
                }
                LogUtils.e("nowSelectDevice = {${nowSelectDevice}}")
                // Triggers deviceTagListLiveData, whose observer rebuilds the three tag lists.
                viewMode!!.getTagByDid(nowSelectDevice!!.did)
                viewMode!!.getMessageCount(
                    nowSelectDevice!!.did,
                    selectedDateStr
                )
                // Loads the calendar marks for the selected date, with no completion work. The
                // month calendar's isPoint reads them through viewMode.
                viewMode!!.getMsgWithSign(nowSelectDevice!!.did, selectedDate) { }
                binding.tvSelectDevice.text = nowSelectDevice?.devName
                viewMode.mDid.value = nowSelectDevice?.did
                newsAdapter.clear()
                queryDeviceSuitInfo()
                showFirstAiAlarmAdDialog()
                binding.rgMsgType.visibility = View.GONE
                binding.llSelectDeviceLayout.visibility = View.VISIBLE
                // The cloud ad shows when the device supports cloud, has no cloud storage and has
                // its detection switch on. Any other combination hides it.
                binding.iCloudAdLayout.root.visibility =
                    if (nowSelectDevice!!.isSupportCloud() && !nowSelectDevice!!.isHaveCloudStorage() && DeviceInfoSp.getDeviceDetectionSwitch(nowSelectDevice!!.did)) View.VISIBLE else View.GONE
            } else {
                LogUtils.e("deviceInfoList.isNullOrEmpty()")
                binding.rgMsgType.visibility = View.GONE
                binding.llSelectDeviceLayout.visibility = View.GONE
                binding.llSearchLayout.visibility = View.GONE
                nowSelectDevice = null
            }
        }
        // Receives each loaded page. Pages are appended, so every caller that wants a fresh list
        // clears newsAdapter first. The rest of this observer picks the empty view, ads and
        // banners from the page and the adapter count.
        viewMode.messageListLiveData.observe(this) {
            if (nowSelectDevice != null) {
                newsAdapter.addData(it.data, nowSelectDevice!!)
                // With detection off and a total of 0, the detection empty view shows and the
                // observer stops here, leaving the refresh and load-more indicators as they were.
                if (!DeviceInfoSp.getDeviceDetectionSwitch(nowSelectDevice!!.did) && it.total == 0) {
                    binding.rlEmpty.visibility = View.VISIBLE
                    binding.ryvList.visibility = View.GONE
                    return@observe
                } else {
                    binding.rlEmpty.visibility = View.GONE
                    binding.ryvList.visibility = View.VISIBLE
                    // In edit mode only the tag strip is hidden. Ads, tracking and banners stay
                    // unchanged until edit mode ends.
                    if (newsAdapter.getIsEdit()) {
                        binding.rvTagList.visibility = View.GONE
                        return@observe
                    }
                    // On cloud-capable devices the bottom ad is built once the adapter holds at
                    // least the reported total. With a total of 30, that happens after the page
                    // that brings the count to 30.
                    if (newsAdapter.getItemCount() >= it.total && nowSelectDevice!!.isSupportCloud()) {
                        newsAdapter.buildBottomAd()
                    }
                    if (it.data.isNotEmpty()){
                        // Tracking point sent for each non-empty page. The string codes are passed
                        // to PointUtil as they stand.
                        PointUtil.appPoint(
                            nowSelectDevice,
                            "a2",
                            "A5",
                            "L59",
                            "1"
                        )
                    }
                    binding.llSearchLayout.visibility = if (nowSelectDevice!!.isSupportAiAlarm()) View.VISIBLE else View.GONE
                }
            }
            binding.ryvList.setLoadMore(false)
            binding.rlRefreshLayout.setCanRefreshable(true)
            binding.rlRefreshLayout.stopRefreshing()
            // When both the page and the adapter are empty, the AI alarm hook and the bottom cloud
            // order banner are hidden. A known order list then decides: entries go through
            // dealCloudOrderData, while a missing or empty list shows the cloud ad. The list area
            // is hidden.
            if (it.data.isEmpty() && newsAdapter.getItemCount() == 0) {
                dealAiAlarmHook(false)
                dealBottomCloudOrderHook(false)
                LogUtils.e("viewMode.deviceOrderLiveData.value = {${viewMode.deviceOrderLiveData.value}}")
                viewMode.deviceOrderLiveData.value?.let { orders ->
                    LogUtils.e("orders = {${orders}}")
                    if (orders.isEmpty()) {
                        dealCloudAd(true)
                    } else {
                        dealCloudOrderData()
                    }
                } ?: let {
                    dealCloudAd(true)
                }
                binding.rlRefreshLayout.visibility = View.GONE
            } else {
                // When messages are present, the cloud ad and the top order banner are hidden. A
                // known order list, even an empty one, then goes to dealCloudOrderData, while an
                // unset one goes straight to the AI alarm hook.
                dealCloudAd(false)
                dealCloudOrderHook(false)
                viewMode.deviceOrderLiveData.value?.let {
                    dealCloudOrderData()
                } ?: let {
                    dealAiAlarmHook(true)
                }
            }
            LogUtils.e("smartAlarmState = ${DeviceInfoSp.getSmartAlarmState(nowSelectDevice!!.did)} + isHaveAlarmOrder = ${isHaveAlarmOrder}")
            // For smart alarm states "3", "2" and "" the order hint is tried again. This happens
            // only when messages are listed and none of the top or bottom order, analysis or
            // go-to-AI-alarm banners is visible.
            if (DeviceInfoSp.getSmartAlarmState(nowSelectDevice!!.did) == "3" || DeviceInfoSp.getSmartAlarmState(
                    nowSelectDevice!!.did
                ) == "2" || DeviceInfoSp.getSmartAlarmState(nowSelectDevice!!.did) == ""
            ) {
                if (newsAdapter.getItemCount() > 0 && binding.iCloudOrderAdLayout.root.visibility != View.VISIBLE && binding.iAiAlarmAnalysisLayout.root.visibility != View.VISIBLE && binding.ryvList.visibility == View.VISIBLE && binding.iBottomCloudOrderAdLayout.root.visibility != View.VISIBLE && binding.llGoToAiAlarmLayout.visibility != View.VISIBLE) {
                    dealSmartAlarmOrderHint()
                }
            }
        }
        // On a request error only the indicators stop. The page is adjusted by the failure
        // callback that getMessageList passes, not here.
        viewMode!!.mError.observe(this) {
            binding.ryvList.setLoadMore(false)
            binding.rlRefreshLayout.stopRefreshing()
            hindLoading()
        }
        // New tags replace the strip: the adapter is cleared before dealMessageTag rebuilds the
        // lists and loads the one for tabType.
        viewMode!!.deviceTagListLiveData.observe(this) {
            tagsAdapter.clear()
            dealMessageTag(it)
        }
        // Fires after a delete succeeds. The selected entries are removed locally and action 12 is
        // posted, the same code the edit listener posts when nothing is selected.
        viewMode.deleteMessageLiveData.observe(this) {
            if (willDeleteMessageList != null) {
                newsAdapter.deleteMessageList(willDeleteMessageList!!)
                postAction(this, 12)
            }
        }
        // An empty order list fetches order reminders unless the smart alarm state is "1". In
        // every case the order banners are then evaluated again.
        viewMode.deviceOrderLiveData.observe(this) {
            if (it.isEmpty()) {
                if ("1" != DeviceInfoSp.getSmartAlarmState(nowSelectDevice!!.did)) {
                    viewMode.getOrderReminders(nowSelectDevice!!) { }
                }
            }
            dealCloudOrderData()
        }
        // Fills the order texts from each alarm order in turn. All orders write to the same views,
        // so with several orders the last one's package, price and days remain. Level "1" selects
        // the sound package label.
        viewMode.deviceAlarmOrder.observe(this) {
            it.forEach { order ->
                binding.iAlarmOrderLayout.apply {
                    if ("1" == order.level) {
                        tvAlarmPackage.text =
                            getString(R.string.news_sound_alarm_order_package)
                    } else {
                        tvAlarmPackage.text = getString(R.string.news_alarm_order_package)
                    }
                    tvAlarmAmount.text =
                        String.format(getString(R.string.daily_price), order.dailyPrice)
                    tvAlarmDays.text =
                        String.format(getString(R.string.news_alarm_order_days), order.storeDuration)
                }
                binding.iTagAlarmOrderLayout.tvAlarmDailyPrice.text =
                    String.format(getString(R.string.news_alarm_order_yuan), order.dailyPrice)
                // Runs again the banners that depend on order data when they are already on
                // screen, so their texts follow the new order.
                if (binding.llGoToAiAlarmLayout.visibility == View.VISIBLE) {
                    dealSmartAlarmOrderHint()
                }
                if (binding.llNoMsg.visibility == View.VISIBLE) {
                    dealAllAiAlarmAnalysisHook()
                }
            }
        }
        // Registered last. It reacts to the cloud gift check started by showFirstAiAlarmAdDialog.
        getDeviceCloudStateData()
    }

    /**
     * Shows the alarm order frame for the current device, based on its smart alarm state. The
     * frame is hidden first. Nothing more happens when the device lacks AI alarm support or the
     * bottom cloud order or analysis banner is visible. Only states "", "3" and "2" can show it,
     * each gated by getDevice7DayAlarmOrderShow keyed with that state, and showing it hides the
     * go-to-AI-alarm bar.
     */
    private fun dealSmartAlarmOrderHint(){
        binding.frAlarmOrder.visibility = View.GONE
        nowSelectDevice?.let { dev->
            //判断是否获得能力

            if(!dev.isSupportAiAlarm()){
                return
            }

            //其他提示已显示时不处理
            if(binding.iBottomCloudOrderAdLayout.root.visibility == View.VISIBLE){
                return
            }
            if(binding.iAiAlarmAnalysisLayout.root.visibility == View.VISIBLE){
                return
            }

            //获取时间
            val deviceAlarmDaysRemaining =
                DeviceInfoSp.getDeviceAlarmDaysRemaining(dev.did)

            //判断订单的状态
            LogUtils.e("smartAlarmState = "+DeviceInfoSp.getSmartAlarmState(dev.did))
            // State "" uses the first alarm order: level "1" shows only on devices where
            // getDeviceIsSupportSeniorAiAlarm is true, and any other level shows. Its buttons
            // capture that list when shown, while the "3" and "2" branches read deviceAlarmOrder
            // again on each tap.
            when (DeviceInfoSp.getSmartAlarmState(dev.did)) {
                "" -> {
                    val order = viewMode.deviceAlarmOrder.value
                    order?.let {
                        LogUtils.e("order.size = "+it.size)
                        if (it.isNotEmpty() == true) {
                            if (DeviceInfoSp.getDevice7DayAlarmOrderShow(
                                    dev.did,
                                    "",
                                    "news"
                                )
                            ) {
                                //显示报警的提示

                                binding.iAlarmOrderLayout.tvAlarmState
                                    .text = getString(R.string.pending_payment)

                                //判断订单是否高级
                                if("1".equals(it[0].level)){
                                    //是高级订单
                                    if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(dev.did)) {

                                        // Shown for a senior-capable device with a level "1"
                                        // order. Without that support nothing is shown, although
                                        // the state text, button text and listeners below are
                                        // still written.
                                        binding.frAlarmOrder.visibility = View.VISIBLE
                                        isHaveAlarmOrder = true
                                        LogUtils.e("smartAlarmState =  + isHaveAlarmOrder = $isHaveAlarmOrder")


                                        binding.llGoToAiAlarmLayout.visibility =View.GONE
                                        isAiAlarmHook = false

                                        PointUtil.appPoint(dev,"","A12","Gjbj104","1")

                                        binding.iAlarmOrderLayout.tvAlarmTitle.text =
                                            getString(R.string.news_no_activation_sound_alarm_hint)


                                    }
                                }
                                else{
                                    binding.frAlarmOrder.visibility = View.VISIBLE
                                    isHaveAlarmOrder = true
                                    LogUtils.e("smartAlarmState =  + isHaveAlarmOrder = $isHaveAlarmOrder")


                                    binding.llGoToAiAlarmLayout.visibility =View.GONE
                                    isAiAlarmHook = false

                                    PointUtil.appPoint(dev,"","A12","Gjbj102","1")

                                    binding.iAlarmOrderLayout.tvAlarmTitle.text =
                                        getString(R.string.news_no_activation_alarm_hint)

                                }

                                binding.iAlarmOrderLayout.tvAlarmBuy
                                    .text = getString(R.string.now_pay)

                                // Renewal opens with the first order as JSON. The point code
                                // passed to the page and to tracking depends on that order's
                                // level.
                                binding.iAlarmOrderLayout.tvAlarmBuy.setOnClickListener { _ ->
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), dev,
                                        toJson(it[0]), false,
                                        if("1".equals(it[0].level))"Gjbj105" else "Gjbj103"
                                    )
                                    PointUtil.appPoint(dev, "", "A12"
                                        , if("1".equals(it[0].level))"Gjbj105" else "Gjbj103", "2")
                                }
                                // Closing records the current time under the device, state "" and
                                // "news" keys. These are the same keys getDevice7DayAlarmOrderShow
                                // reads before showing this frame again.
                                binding.iAlarmOrderLayout.ivAlarmClose.setOnClickListener {
                                    binding.frAlarmOrder.visibility = View.GONE
                                    DeviceInfoSp.setDevice7DayAlarmOrderShow(
                                        dev.did,
                                        "",
                                        "news", System.currentTimeMillis()
                                    )
                                }
                            }
                        }
                    }
                }

                "3" -> {
                    //到期的处理
                    if (DeviceInfoSp.getDevice7DayAlarmOrderShow(
                            dev.did,
                            "3",
                            "news"
                        )) {
                        //显示报警的提示
                        binding.frAlarmOrder.bringToFront()
                        // State "3" raises the frame above its siblings and shows it with the time
                        // remaining and a renew button.
                        binding.frAlarmOrder.visibility = View.VISIBLE
                        isHaveAlarmOrder = true
                        LogUtils.e("smartAlarmState = 3 + isHaveAlarmOrder = $isHaveAlarmOrder")


                        binding.llGoToAiAlarmLayout.visibility =View.GONE
                        isAiAlarmHook = false

                        PointUtil.appPoint(dev,"","A12","Gjbj106","1")


                        // Zero remaining days switches to the hour form. With 0 days and 5 hours
                        // the text uses the hour string with 5, while 3 days uses the day string
                        // with 3.
                        if(deviceAlarmDaysRemaining == 0){
                            binding.iAlarmOrderLayout.tvAlarmState
                                .text = String.format(getString(R.string.expires_in_hour),
                                DeviceInfoSp.getDeviceAlarmHourRemaining(dev.did)
                            )
                        }else{
                            binding.iAlarmOrderLayout.tvAlarmState
                                .text = String.format(getString(R.string.expires_in_day),
                                deviceAlarmDaysRemaining
                            )
                        }

                        binding.iAlarmOrderLayout.tvAlarmBuy
                            .text = getString(R.string.now_pay_last)

                        binding.iAlarmOrderLayout.tvAlarmTitle.text =
                            getString(R.string.news_expire_alarm_hint)

                        // Reads the order list when tapped; with no orders the tap does nothing.
                        binding.iAlarmOrderLayout.tvAlarmBuy.setOnClickListener {
                            val order = viewMode.deviceAlarmOrder.value
                            order?.let {
                                if (it.size > 0) {
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), dev,
                                        toJson(it[0]), false,
                                        "Gjbj107"
                                    )
                                    PointUtil.appPoint(dev, "", "A12"
                                        ,"Gjbj107", "2")
                                }
                            }

                        }
                        binding.iAlarmOrderLayout.ivAlarmClose.setOnClickListener {
                            binding.frAlarmOrder.visibility = View.GONE
                            DeviceInfoSp.setDevice7DayAlarmOrderShow(
                                dev.did,
                                "3",
                                "news", System.currentTimeMillis()
                            )
                        }

                    }
                }

                "2" -> {
                    //过期的处理
                    if (DeviceInfoSp.getDevice7DayAlarmOrderShow(
                            dev.did,
                            "2",
                            "news"
                        )) {
                        //显示报警的提示
                        binding.frAlarmOrder.bringToFront()
                        // State "2" works like state "3" with its own strings and point codes, and
                        // closing stores the time under the "2" key.
                        binding.frAlarmOrder.visibility = View.VISIBLE

                        isHaveAlarmOrder = true
                        LogUtils.e("smartAlarmState = 2 + isHaveAlarmOrder = $isHaveAlarmOrder")


                        binding.llGoToAiAlarmLayout.visibility =View.GONE
                        isAiAlarmHook = false

                        PointUtil.appPoint(dev,"","A12","Gjbj108","1")
                        if(deviceAlarmDaysRemaining == 0){
                            binding.iAlarmOrderLayout.tvAlarmState
                                .text = String.format(getString(R.string.expired_hour),
                                DeviceInfoSp.getDeviceAlarmHourRemaining(dev.did)
                            )
                        }else{
                            binding.iAlarmOrderLayout.tvAlarmState
                                .text = String.format(getString(R.string.expired_day),
                                deviceAlarmDaysRemaining
                            )
                        }

                        binding.iAlarmOrderLayout.tvAlarmBuy
                            .text = getString(R.string.now_pay_last)
                        binding.iAlarmOrderLayout.tvAlarmTitle.text =
                            getString(R.string.news_expire_alarm_hint)


                        binding.iAlarmOrderLayout.tvAlarmBuy.setOnClickListener {
                            val order = viewMode.deviceAlarmOrder.value
                            order?.let {
                                if (it.size > 0) {
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(), dev,
                                        toJson(it[0]), false,
                                        "Gjbj109"
                                    )
                                    PointUtil.appPoint(dev, "", "A12"
                                        ,"Gjbj109", "2")
                                }
                            }

                        }
                        binding.iAlarmOrderLayout.ivAlarmClose.setOnClickListener {
                            binding.frAlarmOrder.visibility = View.GONE
                            DeviceInfoSp.setDevice7DayAlarmOrderShow(
                                dev.did,
                                "2",
                                "news", System.currentTimeMillis()
                            )
                        }

                    }
                }

            }

        }
    }

    /** 保存设备数据到 SharedPreferences */
     fun saveDeviceInfoToSharedPreferences(context: Context, deviceInfo: DeviceInfo?) {
        // Stores the device as Gson JSON under "user_data" in the private "MyPrefs" file. apply
        // writes in the background, and a null device is stored as the JSON text null.
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()

        // 转为 JSON 并存储
        val jsonString = Gson().toJson(deviceInfo)
        editor.putString("user_data", jsonString)
        editor.apply()
    }

    /** 从 SharedPreferences 获取 DeviceInfo */
     fun getDeviceInfoFromSharedPreferences(context: Context): DeviceInfo? {
        // Reads back the JSON written by saveDeviceInfoToSharedPreferences. A missing key returns
        // null, and stored text that Gson cannot parse makes fromJson throw.
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val jsonString = sharedPreferences.getString("user_data", null)

        return if (jsonString != null) {
            Gson().fromJson(jsonString, DeviceInfo::class.java)  // 解析 JSON 转换回对象
        } else {
            null  // 如果没有存储的数据，返回 null
        }
    }

    /**
     * Chooses the detection-off empty view only when the device's detection switch is off and
     * nothing is listed; otherwise it starts a fresh load. The argument must be non-null.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun getMotionDetection(nowSelectDevice: DeviceInfo?) {
        if (!DeviceInfoSp.getDeviceDetectionSwitch(nowSelectDevice!!.did) && newsAdapter.itemCount <= 0) {
            noPush()
        } else {
            havePush()
        }
    }

    /**
     * Fresh load: the list is shown, cleared and redrawn, page is reset to 1 and a request is
     * started.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun havePush() {
        binding.rlEmpty.visibility = View.GONE
        binding.ryvList.visibility = View.VISIBLE
        newsAdapter.clear()
        page = 1
        getMessageList()
        newsAdapter.notifyDataSetChanged()
    }

    /**
     * Hides the list and several banners, then shows the detection-off view with its open button.
     * The icon cast assumes ivEmpty sits in a RelativeLayout, and topMargin is in pixels. The
     * button opens device settings with fromType 3 and sets isGoToOpen.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun noPush() {
        binding.llNoMsg.visibility = View.GONE
        binding.tvNoMsg.visibility = View.GONE
        binding.ryvList.visibility = View.GONE
        binding.rlRefreshLayout.visibility = View.GONE

        binding.iCloudAdLayout.root.visibility = View.GONE
        binding.iAiAlarmLayout.root.visibility = View.GONE
        binding.iCloudOrderAdLayout.root.visibility = View.GONE

        binding.iAiAlarmAnalysisLayout.root.visibility = View.GONE
        binding.iSoundAiAlarmLayout.root.visibility = View.GONE
        binding.ivEmpty.layoutParams = (binding.ivEmpty.layoutParams as RelativeLayout.LayoutParams).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = 200
        }
        binding.rlEmpty.visibility = View.VISIBLE
        binding.tvDetectHint.visibility = View.VISIBLE
        binding.btnNowOpen.visibility = View.VISIBLE
        binding.btnNowOpen.setOnClickListener {
            ARouter.getInstance().build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", nowSelectDevice)
                .withInt("fromType", 3)
                .navigation()
            isGoToOpen = true
        }
    }

    /**
     * Observes the cloud gift result. It first records that the free-cloud request happened, under
     * the 4G or the non-4G key, and marks cloudType 3 as free cloud. When
     * compareTimesByTimestamp(now, expireTime) is true, giftType 1 and 2 open hint dialog types 3
     * and 4 (2 also sets the apply-for flag), other types take the guide path, and the end time
     * and gift type are stored. Otherwise the guide path runs.
     */
    private fun getDeviceCloudStateData() {
        viewMode.deviceCloudStateData.observe(this) {
            nowSelectDevice?.let { info ->
                if (info.iS4g)
                    DeviceInfoSp.set4GDeviceFreeCloudFirstReq(info.did, true)
                else
                    DeviceInfoSp.setWifiDeviceFreeCloudFirstReq(info.did, true)
                if (it.cloudType == 3) {
                    DeviceInfoSp.setDeviceFreeCloudState(info.did, true)
                }
                if (compareTimesByTimestamp(getCurrentTime(), it.expireTime)) {
                    if (it.giftType == 1)
                        showMsgFunctionHintDialog(3)
                    else if (it.giftType == 2) {
                        showMsgFunctionHintDialog(4)
                        DeviceInfoSp.setDeviceFreeVideoApplyFor(info.did, true)
                    } else {
                        showMsgPointHintDialog()
                    }
                    DeviceInfoSp.setDeviceFreeVideoEndTime(info.did, it.expireTime)
                    DeviceInfoSp.setDeviceTypeFreeVideo(info.did, it.giftType)
                } else
                    showMsgPointHintDialog()
            }
        }
    }

    /**
     * Chooses the cloud order banner from the first order in deviceOrderLiveData. An unset or
     * empty list leaves everything unchanged.
     */
    private fun dealCloudOrderData() {
        viewMode.deviceOrderLiveData.value?.let {
            var orderTitle = ""
            var orderMsg = ""
            if (it.size > 0) {
                // Order states "0" and "1" get no order banner: an empty message list falls back
                // to the cloud ad and a filled one to the AI alarm hook.
                if (it[0].orderState == "0" || it[0].orderState == "1") {
                    if (newsAdapter.itemCount == 0){
                        dealCloudAd(true)
                    }else{
                        dealAiAlarmHook(true)
                    }
                    return
                }
                // Texts come from the first matching case: order state "-1", then suit state "2",
                // then suit state "3". When none matches, the title stays empty and the same
                // fallback as above runs.
                if (it[0].orderState == "-1") {
                    orderTitle = getString(R.string.you_have_one_cloud_pay)
                    orderMsg = getString(R.string.cloud_payment_order_hint)
                    binding.iCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.buy_cloud)
                    binding.iBottomCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.go_to_buy)
                } else if (nowSelectDevice?.cstoSuitState == "2") {
                    orderTitle = getString(R.string.you_have_one_cloud_continue_pay)
                    orderMsg = getString(R.string.you_have_one_cloud_continue_pay2)
                    binding.iCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.now_pay_last)
                    binding.iBottomCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.go_to_renew)
                } else if (nowSelectDevice?.cstoSuitState == "3") {
                    orderTitle = getString(R.string.you_have_one_cloud_pay2)
                    orderMsg = getString(R.string.you_have_one_cloud_continue_pay3)
                    binding.iCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.now_pay_last)
                    binding.iBottomCloudOrderAdLayout.btnBuy.text = context?.getString(R.string.go_to_renew)
                }
                // No order hint to show: fall back to the cloud ad or the AI alarm hook
                if (orderTitle.isEmpty()) {
                    if (newsAdapter.itemCount == 0){
                        dealCloudAd(true)
                    }else{
                        dealAiAlarmHook(true)
                    }
                    return
                }
                binding.iCloudOrderAdLayout.tvOrderMsg.text = orderTitle
                binding.iBottomCloudOrderAdLayout.tvOrderHint.text = orderMsg
                // An empty message list gets the top order banner; otherwise the bottom one, which
                // has its own show gate.
                if (newsAdapter.itemCount == 0){
                    dealCloudOrderHook(true)
                }else{
                    dealBottomCloudOrderHook(true)
                }

            }
        }
    }

    /**
     * Makes the cloud ad or the no-message view the single visible hint, hiding the other banners
     * first. Devices with cloud storage keep the list area and show the no-message view when
     * isShow. Devices without it hide the list area when isShow and show the cloud ad only if they
     * support cloud; otherwise, or when isShow is false, the no-message view appears. The AI
     * analysis hook may then take over on the image or sound tab.
     */
    private fun dealCloudAd(isShow: Boolean) {
        binding.frAlarmOrder.visibility = View.GONE
        binding.llGoToAiAlarmLayout.visibility = View.GONE
        binding.iAiAlarmLayout.root.visibility = View.GONE
        binding.iCloudOrderAdLayout.root.visibility = View.GONE
        binding.iBottomCloudOrderAdLayout.root.visibility = View.GONE
        binding.iAiAlarmAnalysisLayout.root.visibility = View.GONE
        binding.iTagAlarmOrderLayout.root.visibility = View.GONE
        binding.iSoundAiAlarmLayout.root.visibility = View.GONE
        binding.llNoMsg.visibility = View.GONE
        nowSelectDevice?.let {
            LogUtils.e("it.isHaveCloudStorage = {${it.isHaveCloudStorage()}}")
            LogUtils.e("it.isHaveSmartAlarm = {${it.isHaveSmartAlarm()}}")
            if (it.isHaveCloudStorage()) {
                binding.rlRefreshLayout.visibility = View.VISIBLE
                binding.iCloudAdLayout.root.visibility = View.GONE
                binding.llNoMsg.visibility = if (isShow) View.VISIBLE else View.GONE
            } else {
                //未开通
                binding.rlRefreshLayout.visibility = if (!isShow) View.VISIBLE else View.GONE
                if (isShow && it.isSupportCloud()) {
                    binding.iCloudAdLayout.root.visibility = View.VISIBLE
                    binding.iTagAlarmOrderLayout.root.visibility = View.GONE
                } else {
                    binding.iCloudAdLayout.root.visibility = View.GONE
                    binding.llNoMsg.visibility = View.VISIBLE
                }
                binding.iCloudAdLayout.tvNowSubscribeCloud.setOnClickListener {
                    nowSelectDevice?.let { it1 ->
                        WebViewUtil.gotoBuyCloud(
                            requireContext(), it1, "0", DeviceUtil.isLowPowerDevice(
                                it1.devType
                            ), false
                        )
                    }
                    PointUtil.appPoint(nowSelectDevice, "a2", "A3", "message_list_g3_click", "2")
                }
                if (isShow)
                    PointUtil.appPoint(nowSelectDevice, "a2", "A3", "message_list_g3_view", "1")
            }
            dealAllAiAlarmAnalysisHook()
        }
    }

    /**
     * Top cloud order banner for an empty message list. It hides the other hints and shows the
     * banner in place of the list area when isShow. It picks a view and click point code pair by
     * suit state "2", "3" or any other. The buy click renews the first order read when tapped, and
     * sends the click point whenever the order list is set.
     */
    private fun dealCloudOrderHook(isShow: Boolean) {
        binding.apply {
            frAlarmOrder.visibility = View.GONE
            iAiAlarmLayout.root.visibility = View.GONE
            iCloudAdLayout.root.visibility = View.GONE
            llGoToAiAlarmLayout.visibility = View.GONE
            iSoundAiAlarmLayout.root.visibility = View.GONE
            iAiAlarmAnalysisLayout.root.visibility = View.GONE
            iTagAlarmOrderLayout.root.visibility = View.GONE
            llNoMsg.visibility = View.GONE

            iCloudOrderAdLayout.root.visibility =
                if (isShow) View.VISIBLE else View.GONE
            iBottomCloudOrderAdLayout.root.visibility = View.GONE
            rlRefreshLayout.visibility =
                if (isShow) View.GONE else View.VISIBLE

        }
        var type = "L163"
        val pageCode = if (nowSelectDevice!!.equalsSuitState("2")) {
            type = "L167"
            "L166"
        } else if (nowSelectDevice!!.equalsSuitState("3")) {
            type = "L171"
            "L170"
        } else {
            "L162"
        }
        val buyClick = binding.iCloudOrderAdLayout
        buyClick.btnBuy.setOnClickListener {
            val deviceOrderInfo = viewMode.deviceOrderLiveData.value
            if (deviceOrderInfo != null) {
                if (deviceOrderInfo.size > 0) {
                    val orderInfo = deviceOrderInfo[0]
                    val orderData = orderInfo.toJson()
                    WebViewUtil.gotoCloudRenew(
                        requireContext(), nowSelectDevice!!, orderData,
                        DeviceUtil.isLowPowerDevice(nowSelectDevice?.devType)
                    )
                }
                PointUtil.appPoint(
                    nowSelectDevice!!,
                    "a3",
                    "A10",
                    type, "2"
                )
            }
        }
        if (isShow) {
            PointUtil.appPoint(
                nowSelectDevice!!,
                "a3", "A10",
                pageCode, "1"
            )
        }
        // On the image or sound tab the AI analysis hook may take over the empty list.
        if (tabType != 0) {
            dealAllAiAlarmAnalysisHook()
        }
    }

    /**
     * Bottom cloud order banner shown under a non-empty list. It appears only while
     * getMsgDeviceCloudOrderShow allows it for the device; otherwise the AI alarm hook is offered
     * instead. Point codes follow the same suit-state choice as the top banner, and closing stores
     * the current time for that gate.
     */
    private fun dealBottomCloudOrderHook(isShow: Boolean) {
        binding.apply {
            frAlarmOrder.visibility = View.GONE
            iAiAlarmLayout.root.visibility = View.GONE
            iCloudAdLayout.root.visibility = View.GONE
            llGoToAiAlarmLayout.visibility = View.GONE
        }
        var type = "L165"
        val pageCode = if (nowSelectDevice!!.equalsSuitState("2")) {
            type = "L169"
            "L168"
        } else if (nowSelectDevice!!.equalsSuitState("3")) {
            type = "L173"
            "L172"
        } else {
            "L164"
        }
        if (DeviceInfoSp.getMsgDeviceCloudOrderShow(nowSelectDevice!!.did)) {
            binding.apply {
                iCloudOrderAdLayout.root.visibility = View.GONE
                iBottomCloudOrderAdLayout.root.visibility = if (isShow) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (isShow) {
                    LogUtils.e("show iBottomCloudOrderAdLayout + nowSelectDevice!!.isHaveCloudStorage = ${nowSelectDevice!!.isHaveCloudStorage()}")
                }
                frAlarmOrder.visibility = View.GONE
                rlRefreshLayout.visibility = if (isShow) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (isShow) {
                    PointUtil.appPoint(
                        nowSelectDevice!!,
                        "a3", "A10",
                        pageCode, "1"
                    )
                }
            }
        } else {
            dealAiAlarmHook(true)
        }
        val buyClick = binding.iBottomCloudOrderAdLayout
        buyClick.btnBuy.setOnClickListener {
            val deviceOrderInfo = viewMode.deviceOrderLiveData.value
            if (deviceOrderInfo != null) {
                if (deviceOrderInfo.size > 0) {
                    val orderInfo = deviceOrderInfo[0]
                    val orderData = orderInfo.toJson()
                    WebViewUtil.gotoCloudRenew(
                        requireContext(), nowSelectDevice!!, orderData,
                        DeviceUtil.isLowPowerDevice(nowSelectDevice?.devType)
                    )
                }
                PointUtil.appPoint(
                    nowSelectDevice!!,
                    "a3",
                    "A10",
                    type, "2"
                )
            }
        }
        binding.iBottomCloudOrderAdLayout.ivOrdearClose.setOnClickListener {
            binding.iBottomCloudOrderAdLayout.root.visibility = View.GONE
            DeviceInfoSp.setMsgDeviceCloudOrderShow(
                nowSelectDevice!!.did, System.currentTimeMillis()
            )
        }
    }

    /**
     * 云存储支付完成刷新。
     */
    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        // Handles a cloud payment event on the UI thread, only for the current device. Storage is
        // marked in the database, the local suit state becomes "1", tags are fetched again, the
        // tag filter is cleared, the cloud hooks are hidden and page 1 is loaded again.
        LogUtils.e(">>>onCloudPayResult 111 >>${cloudStorageRefresh.toJson()}>>")
        runOnUI {
            nowSelectDevice?.apply {
                if (did == cloudStorageRefresh.did) {
                    //修改数据库
                    viewMode.notifyCloudStorage(did, 1)
                    //更新本地信息
                    cstoSuitState = "1"
                    viewMode.getTagByDid(nowSelectDevice!!.did)
                    //更新UI
                    setSwitchTimeViewUI()
                    updateHideCloudHook()
                    page = 1
                    newsAdapter.clear()
                    getMessageList()
                    newsAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Clears the tag filter and marks the "all" tag as selected in the strip.
     */
    private fun setSwitchTimeViewUI() {
        selectTagList?.clear()
        tagsAdapter.setSelectAllMsgTagIcon()
    }

    /**
     * Hides the cloud and AI alarm purchase hooks after a cloud payment.
     */
    private fun updateHideCloudHook() {
        binding.run {
            iCloudAdLayout.root.visibility = View.GONE
            iCloudOrderAdLayout.root.visibility = View.GONE
            iBottomCloudOrderAdLayout.root.visibility = View.GONE
            iAiAlarmLayout.root.visibility = View.GONE
            LogUtils.e(">>>onCloudPayResult 111 >>  updateHideCloudHook>>")
        }
    }

    // 设备支持AI告警但未开通时显示购买提示
    private fun dealAiAlarmHook(isShow: Boolean) {
        // With isShow, the alarm order hint gets the first chance. The go-to-AI-alarm bar then
        // needs a device that supports AI alarm but has no smart alarm, no visible bottom cloud
        // banner, an open getNews7DayGoToBuyAiAlarmHook gate and no visible order frame. It stays
        // hidden for smart alarm states "2", "3" and "". Without isShow both the frame and the bar
        // are hidden. Click listeners are bound again on every call.
        if (isShow) {
            nowSelectDevice?.let { dev ->
                dealSmartAlarmOrderHint()
                if (!dev.isHaveSmartAlarm && dev.isSupportAiAlarm) {
                    if (binding.iBottomCloudOrderAdLayout.root.visibility != View.VISIBLE) {
                        if (DeviceInfoSp.getNews7DayGoToBuyAiAlarmHook(dev.did) && dev.isSupportAiAlarm) {
                            if (binding.frAlarmOrder.visibility != View.VISIBLE) {
                                isAiAlarmHook = true
                                LogUtils.e("smartAlarmState = " + DeviceInfoSp.getSmartAlarmState(dev.did) + " + isHaveAlarmOrder = " + isHaveAlarmOrder)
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
        binding.tvGoBuyAiAlarm.setOnClickListener {
            nowSelectDevice?.let {
                WebViewUtil.gotoByAiAlarm(requireContext(), it.did, "0", it)
            }
            PointUtil.appPoint(nowSelectDevice, "a2", "A11", "Bj53", "2")
        }
        // Closing stores the current time for the device, which the getNews7DayGoToBuyAiAlarmHook
        // check reads.
        binding.ivGoToAiAlarmClose.setOnClickListener {
            isAiAlarmHook = false
            binding.llGoToAiAlarmLayout.visibility = View.GONE
            nowSelectDevice?.let {
                DeviceInfoSp.setNews7DayGoToBuyAiAlarmHook(it.did, System.currentTimeMillis())
            }
        }
    }

    /**
     * Rebuilds the All, image and sound tag lists from the device's tags, then loads the list for
     * tabType into the strip. Each list begins with a synthetic "all messages" tag.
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
        // For AI alarm devices, tagType 2 tags go to sound when trainType is 2 and to image
        // otherwise, and other tags reach image only with etype 7. Example for a non-senior
        // device: A(tagType 2, trainType 2), B(tagType 2, trainType 1), C(tagType 1, etype 7) and
        // D(tagType 1, etype 3) give sound [all, A], image [all, B, C, custom] and All [all, B, C,
        // D].
        nowSelectDevice?.let {
            if (it.isSupportAiAlarm) {
                if (null != tags.tagsDeviceInfoList) {
                    for (tag in tags.tagsDeviceInfoList) {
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
                    // Devices where getDeviceIsSupportSeniorAiAlarm is true list every tag under
                    // All, trainType 2 ones included; other devices leave out trainType 2 tags.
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
                // The custom tag added to the image list has status 0 when openStatus is 0 and 2
                // otherwise. Its etype is -1, which switchNewsTabData and onAiAlarmRefresh use to
                // skip it when preselecting image tags.
                val status = if (tags.openStatus == 0) {
                    0
                } else {
                    2
                }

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
                // Devices without AI alarm list only tagType 1 tags under All, and their image and
                // sound lists keep just the "all" tag.
                for (tag in tags.tagsDeviceInfoList) {
                    if(tag.tagType==1) allTagList.add(tag)
                }
            }
            // The tag listener reads the adapter's openStatus to decide whether tagType 2 tags
            // lead to a purchase ad.
            tagsAdapter.setOpenStatus(tags.openStatus,it.isHaveSoundSmartAlarm)
        }

        switchNewsTabImageviewUI()
    }

    /**
     * show means there are no devices: the bind prompt replaces the message area and search bar.
     * The bind button posts the add-device event before opening the add-device route.
     */
    private fun noDeviceUi(show:Boolean){
        binding.llSearchLayout.visibility = if (show) View.GONE else View.VISIBLE
        binding.llNoDeviceLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.llMessageLayout.visibility = if (show) View.GONE else View.VISIBLE
            binding.btnNowBind.setOnClickListener {
                EventBusUtil.eventBus.post(Event.H5toAddDevice())
                ARouter.getInstance().build("/add/BleAddDeviceActivity").navigation()
        }
    }

    /**
     * Wires the UI once the view exists: edit, calendar, device, search and assistant buttons, the
     * calendars, the message list, tag strip, tabs, summaries and reload link. It ends with
     * isCurrDevExist, whose default refresh requests the device list again.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onViewBing() {
        binding.ivQianXun.setOnClickListener {
            WebViewUtil.gotoQianXunAi(requireContext(),nowSelectDevice,selectedDateStr)
        }
        // Edit mode is refused while an AI alarm, sound AI alarm or tag order banner is up, and it
        // needs at least one listed item.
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
        viewMode.mDate.value = selectedDate.parseMsgDate()
        // Opening the month view hides the device bar, moves the picker to selectedDate and posts
        // the masking event. onSureClick and onCancel undo both.
        binding.tvCalendar.setOnClickListener {
            binding.llSelectDeviceLayout.visibility = View.GONE
            qnMonthCalender?.selectDay(selectedDate)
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
        isCurrDevExist(tag = "onDate")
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
        // Decides what a tag tap does, in this order. A sound tag on a device without sound smart
        // alarm shows the sound AI ad. With openStatus 0, any tagType 2 tag shows the AI alarm ad.
        // The custom tag opens settings. Otherwise the list is filtered. Both ads use the first
        // checked tag's name and etype. Checking only "all", or nothing, returns to the tab's
        // preset filter.
        tagsAdapter.setOnSelectTagsListener(object : TagsAdapter.OnSelectTagsListener {
            override fun onSelectTags(tagCheckedList: List<Tag>) {
                // Only evaluated when openStatus is 0; any other status leaves it false.
                var isSupportSmartAlarm =false
                if(tagsAdapter.openStatus==0){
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

                // Example: a checked Dog tag (tagType 2, trainType 1) with openStatus 0 shows the
                // AI ad named Dog, while the same tag with openStatus 1 filters the list by its
                // etype.
                if(isHasSoundTag){
                    dealSoundAiAlarmAd(true,tagCheckedList[0].tagShowName,tagCheckedList[0].etype)
                }else if(isSupportSmartAlarm){
                        dealAiAlarmAd(true,tagCheckedList[0].tagShowName,tagCheckedList[0].etype)
                }else{
                    if(isHasTeyTextTag){
                        jumpPause = true
                        ARouter.getInstance().build("/setting/DeviceSettingActivity")
                            .withParcelable("deviceInfo", nowSelectDevice)
                            .withInt("fromType", 2)
                            .navigation()
                    }else{
                        dealAiAlarmAd(false)
                        if ((tagCheckedList.size == 1 && tagCheckedList[0].tagShowName == getString(R.string.all)) || tagCheckedList.size == 0) {
                            switchNewsTabData()
                        } else {
                            // This branch always has at least one checked tag, so allTagClick
                            // becomes false. The new filter is applied by a page 1 load.
                            allTagClick = tagCheckedList.size == 0
                            selectTagList = tagCheckedList.toMutableList()
                            page = 1
                            newsAdapter.clear()
                            getMotionDetection(nowSelectDevice)
                        }
                    }
                }

            }

        })
    }

    /**
     * Resizes the tag strip to 85 dp or 48 dp; the cast needs the strip's parent to be a
     * LinearLayout.
     */
    private fun changeTagListUi(change: Boolean) {
        val p = binding.rvTagList.layoutParams as LinearLayout.LayoutParams
        p.height = Screen.dip2px(requireContext(), if (change) 85f else 48f)
        binding.rvTagList.layoutParams = p
    }

    private fun randomWelcomeText() {
        val d = Random()
        // abs of nextInt modulo 4 gives an index from 0 to 3. For example, nextInt -7 gives abs 7
        // and index 3, the fourth text.
        val index = abs(d.nextInt()) % 4

        binding.tvWelcomePop.text = randomWelComeText[index]
        binding.tvWelcomePop.visibility = View.VISIBLE
        // Hide the welcome tip again after six seconds
        binding.tvWelcomePop.postDelayed({ binding.tvWelcomePop.visibility = View.GONE }, 6000)
    }

    /**
     * Each resume shows a welcome tip, then handles returns from settings (jumpPause), from
     * playback (pagePause) and after device list updates (isUpDateDevice), clearing each flag as
     * it is handled.
     */
    override fun onResume() {
        super.onResume()
        randomWelcomeText()

        if (jumpPause) {
            jumpPause = false
            viewMode.getTagByDid(nowSelectDevice!!.did)
            tagsAdapter.resetTag()
            tagsAdapter.landscape2Portrait()
        }
        // After playback the list restarts at page 1 and the tag selection is reset.
        if (pagePause) {
            refreshPage()
            getMessageList()
            runOnUI {
                newsAdapter.clear()
                tagsAdapter.resetTag()
            }
        }

        if (isUpDateDevice) {
            isUpDateDevice = false

            isCurrDevExist(tag = "isUpDateDevice")
        }
    }

    /**
     * Full-panel ad for an image tag. The other hints are hidden, and with isShow the panel
     * replaces the list area. etype picks the click and view point codes: 102, 103, 104 or the
     * defaults. dealAllSmartAlarmOrderHint(0) runs first, and if it shows the tag order panel,
     * this method stops before filling the ad texts or sending the view point.
     */
    private fun dealAiAlarmAd(isShow: Boolean, tagShowName: String = "", etype: Int = 0) {
        binding.frAlarmOrder.visibility = View.GONE
        binding.llGoToAiAlarmLayout.visibility = View.GONE
        binding.rlRefreshLayout.visibility = if (isShow) View.GONE else View.VISIBLE

        binding.iAiAlarmLayout.root.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.iCloudAdLayout.root.visibility = View.GONE
        binding.iCloudOrderAdLayout.root.visibility = View.GONE
        binding.iBottomCloudOrderAdLayout.root.visibility = View.GONE
        binding.iAiAlarmAnalysisLayout.root.visibility = View.GONE
        binding.iTagAlarmOrderLayout.root.visibility = View.GONE
        binding.iSoundAiAlarmLayout.root.visibility = View.GONE
        binding.llNoMsg.visibility = View.GONE

        if (isShow) {
            var markTypeClike = "Gjbj38"
            var showType = "Gjbj37"
            when (etype) {
                102 -> {
                    markTypeClike = "Gjbj34"
                    showType = "Gjbj33"
                }
                103 -> {
                    markTypeClike = "Gjbj36"
                    showType = "Gjbj35"
                }
                104 -> {
                    markTypeClike = "Gjbj32"
                    showType = "Gjbj31"
                }
            }
            if (isShow) dealAllSmartAlarmOrderHint(0)

            if (binding.iTagAlarmOrderLayout.root.visibility == View.VISIBLE) return

            binding.iAiAlarmLayout.tvTitle.text = String.format(getString(R.string.upgrade_versatile_ai), tagShowName)
            binding.iAiAlarmLayout.tvContentOne.text = String.format(getString(R.string.ai_describe), tagShowName)
            binding.iAiAlarmLayout.tvContentTwo.text = String.format(getString(R.string.ai_notice), tagShowName)
            binding.iAiAlarmLayout.tvContentThree.text = String.format(getString(R.string.ai_events), tagShowName)
            // The icon and the preview dialog both depend on etype, so the panel previews the
            // tapped tag's type.
            binding.iAiAlarmLayout.ivVoide.setImageResource(viewMode.iconVideoType(etype))

            binding.iAiAlarmLayout.ivVoide.setOnClickListener {
                val dialog = AiVideoPlaybackDialog(requireContext())
                dialog.setEtype(etype)
                dialog.show()
            }

            binding.iAiAlarmLayout.btnNowTryIt.setOnClickListener {
                nowSelectDevice?.let {
                    WebViewUtil.gotoByAiAlarm(requireContext(), it.did, markTypeClike, it)
                    PointUtil.appPoint(nowSelectDevice, "", "A12", markTypeClike, "2")
                }
            }

            PointUtil.appPoint(nowSelectDevice, "", "A12", showType, "1")
        } else {
            binding.iAiAlarmLayout.root.visibility = View.GONE

        }
    }

    /**
     * Sound version of dealAiAlarmAd, with etypes 114 and 115 and its own default codes. The same
     * tag order check can stop it before the panel is filled.
     */
    private fun dealSoundAiAlarmAd(isShow: Boolean, tagShowName: String = "", etype: Int = 0) {
        binding.frAlarmOrder.visibility = View.GONE
        binding.llGoToAiAlarmLayout.visibility = View.GONE
        binding.rlRefreshLayout.visibility = if (isShow) View.GONE else View.VISIBLE

        binding.iSoundAiAlarmLayout.root.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.iAiAlarmLayout.root.visibility = View.GONE
        binding.iCloudAdLayout.root.visibility = View.GONE
        binding.iCloudOrderAdLayout.root.visibility = View.GONE
        binding.iBottomCloudOrderAdLayout.root.visibility = View.GONE
        binding.iAiAlarmAnalysisLayout.root.visibility = View.GONE
        binding.iTagAlarmOrderLayout.root.visibility = View.GONE
        binding.llNoMsg.visibility = View.GONE

        if (isShow) {

            var markTypeClike = "Gjbj40"
            var showType = "Gjbj39"
            when (etype) {
                114 -> {
                    markTypeClike = "Gjbj42"
                    showType = "Gjbj41"
                }
                115 -> {
                    markTypeClike = "Gjbj44"
                    showType = "Gjbj43"
                }
            }
            dealAllSmartAlarmOrderHint(0)

            if (binding.iTagAlarmOrderLayout.root.visibility == View.VISIBLE) return

            binding.iSoundAiAlarmLayout.tvTitle.text = String.format(getString(R.string.identify_no_open), tagShowName)
            binding.iSoundAiAlarmLayout.ivVoide.setImageResource(viewMode.iconVideoType(etype))

            binding.iSoundAiAlarmLayout.ivVoide.setOnClickListener {
                val dialog = AiVideoPlaybackDialog(requireContext())
                dialog.setEtype(etype)
                dialog.show()
            }

            binding.iSoundAiAlarmLayout.btnNowTryIt.setOnClickListener {
                nowSelectDevice?.let {
                    WebViewUtil.gotoByAiAlarm(requireContext(), it.did, markTypeClike, it)
                    PointUtil.appPoint(nowSelectDevice, "", "A12", markTypeClike, "2")
                }
            }

            PointUtil.appPoint(nowSelectDevice, "", "A12", showType, "1")
        } else {
            binding.iSoundAiAlarmLayout.root.visibility = View.GONE
        }
    }

    /**
     * On the image or sound tab, shows the AI analysis purchase hook in place of the list. This
     * needs a device with AI alarm support, an empty list and no specific tag chosen, plus either
     * a missing smart alarm or, on the sound tab, a missing sound smart alarm.
     */
    private fun dealAllAiAlarmAnalysisHook() {
        if (tabType != 0) {
            nowSelectDevice?.let { device ->
                if (device.isSupportAiAlarm && newsAdapter.itemCount == 0 && allTagClick
                    && (!device.isHaveSmartAlarm() || (tabType == 2 && !device.isHaveSoundSmartAlarm()))
                ) {
                    binding.iAiAlarmAnalysisLayout.root.visibility = View.VISIBLE
                    binding.iCloudAdLayout.root.visibility = View.GONE

                    binding.rlRefreshLayout.visibility = View.GONE
                    binding.llNoMsg.visibility = View.GONE

                    //去购买钩子
                    binding.iAiAlarmAnalysisLayout.btnAiAlarmBuy.setOnClickListener {
                        WebViewUtil.gotoByAiAlarm(requireContext(), device.did, "Gjbj30", device)
                        PointUtil.appPoint(
                            nowSelectDevice,
                            "",
                            "A12",
                            "Gjbj30",
                            "2"
                        )
                    }
                }
                PointUtil.appPoint(
                    nowSelectDevice,
                    "",
                    "A12",
                    "Gjbj29",
                    "1"
                )
            }
        }
    }

    //云智能报警单接口工具
    private fun dealAllSmartAlarmOrderHint(level: Int) {
        // Tag order panel for AI alarm orders, chosen by smart alarm state. Nothing happens for
        // devices without AI alarm, or while the analysis hook or top cloud order banner is
        // visible. Showing the panel hides the order frame, both AI ads, the list area and the
        // no-message view.
        nowSelectDevice?.let { device ->
            if (!device.isSupportAiAlarm)
                return
            if (binding.iAiAlarmAnalysisLayout.root.visibility == View.VISIBLE) {
                return
            }
            if (binding.iCloudOrderAdLayout.root.visibility == View.VISIBLE) {
                return
            }
            val day = DeviceInfoSp.getDeviceAlarmDaysRemaining(device.did)
            when (DeviceInfoSp.getSmartAlarmState(device.did)) {
                "" -> {
                    // In the state "" condition, && binds tighter than ||, so it reads (level "0"
                    // and argument 0) or (level "1" and senior support). A level "1" order on a
                    // senior device therefore shows whatever level is passed.
                    val alarmList = viewMode.deviceAlarmOrder.value
                    if (alarmList != null && alarmList.isNotEmpty()) {
                        // Shown for a level "0" order when level is 0, or a level "1" order on a device supporting senior AI alarm
                        if (alarmList[0].level == "0" && level == 0 || (alarmList[0].level == "1" && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                                device.did
                            ))
                        ) {
                            binding.iTagAlarmOrderLayout.root.visibility = View.VISIBLE
                            binding.frAlarmOrder.visibility = View.GONE
                            binding.iAiAlarmLayout.root.visibility = View.GONE
                            binding.iSoundAiAlarmLayout.root.visibility = View.GONE

                            binding.rlRefreshLayout.visibility = View.GONE
                            binding.llNoMsg.visibility = View.GONE
                            binding.iTagAlarmOrderLayout.apply {
                                tvAlarmTitle.text = getString(R.string.news_will_activation_alarm_hint)
                                tvBottomHint.text = getString(R.string.news_no_activation_alarm_video)
                                tvAlarmPay.text = getString(R.string.now_pay)
                                tvAlarmPay.setOnClickListener {
                                    WebViewUtil.gotoAiAlarmRenew(
                                        requireContext(),
                                        device,
                                        alarmList[0].toJson(),
                                        piDate = if (alarmList[0].level == "1") "Gjbj113" else "Gjbj111"
                                    )
                                    PointUtil.appPoint(
                                        device, "", "A12",
                                        if (alarmList[0].level == "1") "Gjbj113" else "Gjbj111",
                                        "2"
                                    )
                                }
                            }
                            PointUtil.appPoint(
                                device,
                                "",
                                "A12",
                                if (alarmList[0].level == "1") "Gjbj112" else "Gjbj110",
                                "1"
                            )
                        }
                    }
                }

                "2" -> {
                    binding.iTagAlarmOrderLayout.root.visibility = View.VISIBLE
                    binding.frAlarmOrder.visibility = View.GONE
                    binding.iAiAlarmLayout.root.visibility = View.GONE
                    binding.iSoundAiAlarmLayout.root.visibility = View.GONE

                    binding.rlRefreshLayout.visibility = View.GONE
                    binding.llNoMsg.visibility = View.GONE
                    binding.iTagAlarmOrderLayout.apply {
                        // Zero days uses the hour form with the stored hours remaining; otherwise
                        // the day form with the day count.
                        if (day == 0) {
                            val hour = DeviceInfoSp.getDeviceAlarmHourRemaining(device.did)
                            tvAlarmTitle.text =
                                String.format(getString(R.string.news_be_expire_alarm_hour_hint), hour)
                        } else {
                            tvAlarmTitle.text =
                                String.format(getString(R.string.news_be_expire_alarm_hint), day)
                        }
                        tvBottomHint.text = getString(R.string.news_expire_alarm_video)
                        tvAlarmPay.text = getString(R.string.now_pay_last)
                        tvAlarmPay.setOnClickListener {
                            val alarmList = viewMode.deviceAlarmOrder.value
                            if (alarmList != null && alarmList.isNotEmpty()) {
                                WebViewUtil.gotoAiAlarmRenew(
                                    requireContext(),
                                    device,
                                    alarmList[0].toJson(),
                                    piDate = "Gjbj115"
                                )
                                PointUtil.appPoint(
                                    device, "", "A12",
                                    "Gjbj115",
                                    "2"
                                )
                            }
                        }
                    }
                    PointUtil.appPoint(
                        device, "", "A12",
                        "Gjbj114",
                        "1"
                    )
                }

                "3" -> {
                    // State "3" uses the same panel as "2", with its own strings and point codes.
                    binding.iTagAlarmOrderLayout.root.visibility = View.VISIBLE
                    binding.frAlarmOrder.visibility = View.GONE
                    binding.iAiAlarmLayout.root.visibility = View.GONE
                    binding.iSoundAiAlarmLayout.root.visibility = View.GONE

                    binding.rlRefreshLayout.visibility = View.GONE
                    binding.llNoMsg.visibility = View.GONE
                    binding.iTagAlarmOrderLayout.apply {
                        if (day == 0) {
                            val hour = DeviceInfoSp.getDeviceAlarmHourRemaining(device.did)
                            tvAlarmTitle.text =
                                String.format(getString(R.string.news_will_expire_alarm_hint), hour)
                        } else {
                            tvAlarmTitle.text =
                                String.format(getString(R.string.news_will_expire_alarm_hour_hint), day)
                        }
                        tvBottomHint.text = getString(R.string.news_expire_alarm_video)
                        tvAlarmPay.text = getString(R.string.now_pay_last)
                        tvAlarmPay.setOnClickListener {
                            val alarmList = viewMode.deviceAlarmOrder.value
                            if (alarmList != null && alarmList.isNotEmpty()) {
                                WebViewUtil.gotoAiAlarmRenew(requireContext(), device, alarmList[0].toJson(), piDate = "Gjbj107")
                                PointUtil.appPoint(
                                    device, "", "A12",
                                    "Gjbj107",
                                    "2"
                                )
                            }
                        }
                    }
                    PointUtil.appPoint(
                        device, "", "A12",
                        "Gjbj107",
                        "2"
                    )
                }
            }
        }
    }

    /**
     * Posts a masking event on the shared event bus: true while the month view is open, false
     * after it closes.
     */
    private fun tabShowRbBarMasking(showMasking: Boolean) {
        EventBusUtil.eventBus.post(Event.ShowRbBarMasking(showMasking))
    }

    /**
     * 初始化选择设备控件
     */
    private fun initSelectDeviceDialog() {
        // Builds the device picker. A pick resets the banner flags, stores the did, clears the tag
        // filter, and restarts the per-device queries: orders, reminders unless the state is "1",
        // calendar marks (then the week is redrawn), tags and the message list.
        var selectDialog = SelectDeviceDialog(requireContext())
        selectDialog.setOnItemClickListener(object : SelectDeviceAdapter.OnItemClickListener {
            override fun onItemClick(didInfo: DeviceInfo) {
                binding.frAlarmOrder.visibility = View.GONE
                isHaveAlarmOrder = false
                isAiAlarmHook = false
                isSelectedDevice = true
                nowSelectDevice = didInfo // 当前选中设备赋值
                DeviceInfoSp.setSelectedDevice(didInfo.did)
                LogUtils.e("select device nowSelectDevice = {" + nowSelectDevice.toString() + "}")
                LogUtils.e("select device nowSelectDevice!!.smartAlarmState = {" + nowSelectDevice!!.smartAlarmState + "}")

                binding.tvSelectDevice.text = nowSelectDevice?.devName
                viewMode.mDid.value = nowSelectDevice?.did
                selectTagList?.clear()
                LogUtils.e("selectTagList.size = {" + selectTagList?.size + "}")
                //设备切换就清空消息筛选


                queryDeviceSuitInfo()

                if ("1" != DeviceInfoSp.getSmartAlarmState(didInfo.did)) {
                    viewMode.getOrderReminders(didInfo) { }
                }


                // The week calendar's marks are redrawn once the sign data for the new device and
                // selected date returns; getMotionDetection below loads the list.
                viewMode.getMsgWithSign(
                    nowSelectDevice!!.did,
                    selectedDate
                ) {
                    binding.wcvWeekCalendar.notifyWeekChanged(selectedDate)
                }

                viewMode.getTagByDid(nowSelectDevice!!.did)

                newsAdapter.clear()

                getMotionDetection(nowSelectDevice)
                nowSelectDevice?.let {
                    binding.llSearchLayout.visibility =
                        if (it.isSupportAiAlarm()) View.VISIBLE else View.GONE
                }

                showFirstAiAlarmAdDialog()

                initSwitchDeviceView()
                selectDialog.dismiss()
            }
        })
        // The picker opens only if the current device is still in the fetched list. It is then
        // filled from deviceInfoList with the current device preselected, or index 0 if it is
        // absent. Otherwise the device list is requested again instead.
        isCurrDevExist(false, "SelectDeviceDialog") {
            if (it) {
                deviceInfoList?.let { didList ->
                    selectDialog.setSelectDeviceList(didList.toMutableList())
                    selectDialog.setNowSelectIndex(
                        didList.withIndex().firstOrNull { it.value.did == nowSelectDevice!!.did }?.index ?: 0
                    )
                }
                selectDialog.show()
                return@isCurrDevExist
            }
            viewMode.getNowAllDeviceList()
        }

    }

    /**
     * 第一次提示广告弹窗
     */
    private fun showFirstAiAlarmAdDialog() {
        // Chooses the first-visit dialog. 4G cloud devices without storage start the gift check if
        // the hint was never shown; otherwise they show the free video end dialog when
        // compareTimesByTimestamp(now, end time) is false. Non-4G cloud devices show hint type 1
        // with storage, or start the gift check without it. Other devices take the guide path. The
        // gift result returns through the deviceCloudStateData observer.
        nowSelectDevice?.apply {
            if (isSupportCloud().and(iS4g) && !isHaveCloudStorage()) {
                if (!DeviceInfoSp.getFirstShowMsgFunctionHint(did, viewMode.formType)) {
                    viewMode.getDeviceCloudGiftCheck(this)
                    return
                }
                //判断免费视频有效期是否结束
                val deviceFreeVideoEndTime = DeviceInfoSp.getDeviceFreeVideoEndTime(did)
                if (!compareTimesByTimestamp(
                        getCurrentTime(),
                        deviceFreeVideoEndTime
                    )
                ) {
                    showFreeAlarmVideoEndDialog()
                    return
                }
            } else {
                if (isSupportCloud() && !iS4g) {
                    if (isHaveCloudStorage()) {
                        showMsgFunctionHintDialog(1)
                        return
                    } else {
                        viewMode.getDeviceCloudGiftCheck(this)
                        return
                    }
                }

                showMsgPointHintDialog()
            }
        }
    }

    /**
     * 如果免费的视频结束了显示弹窗
     */
    private fun showFreeAlarmVideoEndDialog() {
        // Shows the free video end dialog and records a view point whose code depends on whether
        // the stored gift type is 2.
        var freeDialog = FreeVideAlarmEndDialog(requireContext())
        freeDialog.setDeviceInfo(nowSelectDevice!!)
        freeDialog.show()
        val deviceTypeFreeVideo = DeviceInfoSp.getDeviceTypeFreeVideo(nowSelectDevice!!.did)
        PointUtil.appPoint(
            nowSelectDevice,
            "a2",
            "A3",
            if (deviceTypeFreeVideo == 2) "L206" else "L200",
            "1"
        )
    }

    /**
     * 显示消息功能弹窗
     */
    private fun showMsgFunctionHintDialog(currentType: Int) {
        // Shows the function hint only while getFirstShowMsgFunctionHint is false for this device
        // and form type; otherwise it takes the guide path. Apply-for opens a new dialog of type 5
        // before dismissing this one. The buy listener sends the gift request and clears the
        // apply-for flag.
        if (!DeviceInfoSp.getFirstShowMsgFunctionHint(nowSelectDevice!!.did, viewMode.formType)) {
            val msgFunctionHintDialog = MsgFunctionHintDialog(requireContext())
            msgFunctionHintDialog.setDeviceInfo(nowSelectDevice!!)
            msgFunctionHintDialog.setFormType(viewMode.formType)
            msgFunctionHintDialog.setCurrentType(currentType)
            msgFunctionHintDialog.addBtnApplyForListener {
                showMsgFunctionHintDialog(5)
                msgFunctionHintDialog.dismiss()
            }

            //点击申请领取
            msgFunctionHintDialog.addBtnApplyForBuyListener {
                viewMode.setdeviceCloudGiftPut(nowSelectDevice!!)
                //设置标记
                DeviceInfoSp.setDeviceFreeVideoApplyFor(
                    nowSelectDevice!!.did,
                    false
                )
            }
            msgFunctionHintDialog.show()
        }else{
            showMsgPointHintDialog()
        }
    }

    internal fun getMessageList() {

        // Starts a request for the current page of selectedDate; nowSelectDevice must be set.
        // Loading is shown on the UI thread, and the filter is built from the etypes in
        // selectTagList. Results arrive through messageListLiveData, and the failure callback
        // steps page back when it is above 1.
        runOnUI {
            showLoading(false, 30)
        }
        //获取需要的tags
        //处理选中的tag请求
        var ja: JsonArray = JsonArray()
        if (selectTagList == null || selectTagList!!.isEmpty() || selectTagList?.size == 0) {
            allTagClick = true
        }
        // Example: selected tags with etypes 7 and 102 send [7,102].
        selectTagList?.forEach {
            ja.add(it.etype)
        }
        // Both branches send the same request. The let branch runs when the list exists and the
        // run branch only if selectTagList is null; the latter hides loading through runOnUI.
        selectTagList?.let {
            viewMode.getMsgWithTags(
                nowSelectDevice!!.did,
                selectedDate.toString(), ja, page, { if (page > 1) page-- }
            ) {
                hindLoading()

            }
        } ?: run {
            viewMode.getMsgWithTags(
                nowSelectDevice!!.did,
                selectedDate.toString(), ja, page, { if (page > 1) page-- }
            ) {
                runOnUI {
                    hindLoading()
                }
            }
        }

    }

    /**
     * 查询设备对应的套餐信息
     */
    private fun queryDeviceSuitInfo() {
        // Empties the current order list in place when it is mutable, then queries orders by suit
        // state: "2" or "3" query type "2", "0" queries type "0", and any other state queries
        // nothing. Reminders are requested unless the smart alarm state is "1".
        nowSelectDevice?.let {
            (viewMode.deviceOrderLiveData.value as? MutableList)?.clear()
            LogUtils.e("it.ccstoSuitState = {" + it.cstoSuitState + "}")
            if (it.cstoSuitState == "2" || it.cstoSuitState == "3") {
                viewMode.queryDeviceOrder(it, "2")
            } else if (it.cstoSuitState == "0") {
                viewMode.queryDeviceOrder(it, "0")
            }

            if (!("1".equals(DeviceInfoSp.getSmartAlarmState(it.did)))) {
                viewMode.getOrderReminders(it) { }
            }
        }
    }

    private fun initCalender() {
        val mWeekList = resources.getStringArray(com.miterel.aisee.res.R.array.week)
        // Sets up the week strip for selectedDate, writes the month label, then builds the month
        // picker.
        selectWeekDayDate(selectedDate)
        updateMonthTv(selectedDate)
        initMonthCalendar()
    }

    /**
     * Builds the month picker on the included layout and keeps it in qnMonthCalender. Confirming a
     * day loads it and resets the tag strip. Scrolling to another month fetches that month's marks
     * and binds again, so isPoint answers from them. The month grid and bottom menu start hidden.
     */
    private fun initMonthCalendar() {
        LogUtils.e("selectedDate:= {" + selectedDate + "}")
        val mMonthCalendarBinding = MonthCalendarBinding.bind(binding.monthCalender.root)
        val qnMonthCalender = QnMonthCalender(mMonthCalendarBinding, selectedDate)
        qnMonthCalender.setCallBack(object : QnMonthCalender.QnCalenderCallBack {
            override fun onSureClick(day: LocalDate) {
                selectDayGetMessage(day)
                tabShowRbBarMasking(false)
                binding.llSelectDeviceLayout.visibility = View.VISIBLE
                tagsAdapter.resetTag()
                tagsAdapter.landscape2Portrait()
            }

            override fun onCancel() {
                tabShowRbBarMasking(false)
                binding.llSelectDeviceLayout.visibility = View.VISIBLE
            }

            override fun onSelectDay(day: LocalDate) {

            }

            override fun isPoint(day: LocalDate): Boolean {
                return viewMode.isPoint(day)
            }
        })

        qnMonthCalender.setScrollCallBack(object : MonthScrollCallBack {
            override fun scrollEvent(day: LocalDate) {
                LogUtils.e("day:$day")
                viewMode.getMsgWithSign(
                    nowSelectDevice!!.did,
                    day
                ) {
                    runOnUI { qnMonthCalender.viewBing() }
                }
            }
        })
        qnMonthCalender.viewBing()
        qnMonthCalender.setMonthLayoutVisibility(View.GONE)
        qnMonthCalender.setBottomMenuLayoutVisibility(View.GONE)

        this.qnMonthCalender = qnMonthCalender
    }

    /**
     * 选中日期
     */
    private fun selectWeekDayDate(selectedDate: LocalDate?) {
        // A null date is ignored. The parameter shadows the field, so the assignment goes through
        // this, and selectedDateStr is not updated here.
        selectedDate?.let {
            this.selectedDate = it
            // 设置日历的周表示
            initWeekCalender(it)
            binding.wcvWeekCalendar.notifyWeekChanged(it)
            binding.wcvWeekCalendar.scrollToDate(it)
        }
    }

    private fun initWeekCalender(date: LocalDate) {
        // initCalendar(0L) supplies startMonth, endMonth, currentMonth and daysOfWeek to the
        // block, which configures the week view with a callback holding this fragment.
        date.initCalendar(0L) {
            binding.wcvWeekCalendar.setupWeekCalendar(
                startMonth, endMonth, currentMonth, daysOfWeek,
                WeekCalenderCallback(this@NewsV2Fragment))
        }
    }

    /**
     * Moves the screen to another day. It is refused in edit mode; otherwise it updates the date,
     * its string, the labels, the week strip and the viewModel date, empties the list, returns to
     * the All tab and restarts the summary load.
     */
    fun selectDayGetMessage(selectedDate: LocalDate) {
        //不在编辑状态
        if (newsAdapter.getIsEdit()) {
            return
        }
        this.selectedDate = selectedDate
        selectedDateStr = selectedDate.toString()
        updateMonthTv(this.selectedDate)
        selectWeekDayDate(this.selectedDate)
        viewMode.mDate.value = parseMsgDate(this.selectedDate)
        newsAdapter.clear()
        tabType = 0
        switchNewsTabImageviewUI()
        startLoadSummaryEvent()
    }

    private fun updateMonthTv(date: LocalDate) {
        // Chinese UI uses the pattern yyyy年MM月 and any other language uses yyyy/MM, so month 3
        // shows as 03 after the year.
        binding.tvCalendar.text = parseMsgDate(date, if (LanguageUtil.getNowLanguage() == Locale.CHINESE.language)"yyyy年MM月" else "yyyy/MM")
    }

    /**
     * Binds the message list: pull-to-refresh, load-more paging, item and ad taps, and the edit
     * selection listener.
     */
    private fun initMsgNewsList() {
        binding.rlRefreshLayout.setMOnRefreshListener(object : RefreshLayout.IRefreshListener{
            override fun onRefresh() {
                if (!newsAdapter.getIsEdit()) {
                    getMessageList()
                    newsAdapter.clear()
                    showLoading()
                } else {
                    binding.rlRefreshLayout.stopRefreshing()
                }
            }
        })
        binding.ryvList.adapter = newsAdapter
        binding.ryvList.layoutManager = LinearLayoutManager(requireContext())
        binding.ryvList.setOnLoadMoreListener(object : LoadMoreRecycler.OnLoadMoreListener {
            override fun onLoadMore() {

                isOnLoadMore = true
                // Stops when the last reported total is not above the listed count (no result yet
                // counts as 0), or in edit mode. Example: a total of 45 with 20 listed moves page
                // from 1 to 2 and fetches.
                if ((viewMode.messageListLiveData.value?.total
                        ?: 0) <= newsAdapter.itemCount
                ) {
                    binding.ryvList.setLoadMore(false)
                } else {
                    //编辑状态
                    if (newsAdapter.getIsEdit()) {
                        binding.ryvList.setLoadMore(false)
                        return
                    }

                    page++
                    getMessageList()
                    binding.ryvList.setLoadMore(true)
                }
            }
        })
        newsAdapter.setOnItemClick(object : NewsAdapter.OnItemClick {
            override fun onItemClick(messageDetail: MessageDetail) {
                // Taps are ignored on NVR devices. Otherwise pagePause makes the next onResume
                // reload, and playback opens with the message and selectedDate.
                if (DeviceUtil.isNvr(nowSelectDevice!!.devType)) {
                    return
                }
                pagePause = true

                MessagePlayActivity.startMessagePlayActivity(
                    requireActivity(),
                    nowSelectDevice!!,
                    messageDetail,
                    selectedDate.toString(),
                    1,
                    "",
                    true
                )

                PointUtil.appPoint(nowSelectDevice, "a2", "A5", "L60", "2")
                PointUtil.appPoint(nowSelectDevice, "a2", "A5", "L61", "1")
            }

            // Ad types 6, 3, 14, 9, 8 and 7 open the upgrade dialog or a purchase page with their
            // own point code. Any other type opens the cloud purchase page with an empty code.
            override fun clickAd(adType: Int) {
                when(adType){
                    6 -> {
                        nowSelectDevice?.let { device ->
                            AiAnalysisUpgradeDialog(requireContext())
                                .setDeviceInfo(device)
                                .show()
                        }
                    }
                    3 ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(), it.did, "0", it)
                        }

                    14 ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoBuyCloud(
                                requireContext(),
                                it,
                                "L246",
                                DeviceUtil.isLowPowerDevice(it.devType)
                            )
                        }

                    9 ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(), it.did, "Gjbj14", it)
                            PointUtil.appPoint(nowSelectDevice, "", "A12", "Gjbj14", "2")
                        }

                    8 ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(), it.did, "Gjbj16", it)
                            PointUtil.appPoint(nowSelectDevice, "", "A12", "Gjbj16", "2")
                        }

                    7 ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoByAiAlarm(requireContext(), it.did, "Gjbj18", it)
                            PointUtil.appPoint(nowSelectDevice, "", "A12", "Gjbj18", "2")
                        }

                    else ->
                        nowSelectDevice?.let {
                            WebViewUtil.gotoBuyCloud(
                                requireContext(),
                                it,
                                "",
                                DeviceUtil.isLowPowerDevice(it.devType)
                            )
                        }

                }
            }
        })
        // Posts action 11 while something is selected and 12 when the selection is empty, and
        // keeps the selection for deletion.
        newsAdapter.setEditStateListener(object : NewsAdapter.EditStateListener {
            override fun onSelect(selectList: MutableList<MessageDetail>) {
                if (selectList.isNotEmpty()) {
                    postAction(11)

                } else {
                    postAction(12)
                }
                willDeleteMessageList = selectList
            }
        })

        // In edit mode the gesture only stops the spinner; otherwise page 1 is requested and the
        // list is cleared.
        binding.rlRefreshLayout.setMOnRefreshListener(object : RefreshLayout.IRefreshListener {
            override fun onRefresh() {
                if (newsAdapter.getIsEdit()) {
                    binding.rlRefreshLayout.stopRefreshing()
                    return
                }
                page = 1
                getMessageList()
                newsAdapter.clear()
            }
        })
    }

    //切换后台Tab页 再回来需要刷新列表
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment becomes visible, the load-more state is reset and the current device
        // is checked without a second list request. If the device still exists, the list is
        // refreshed (when detection is on), the saved tab is restored and its preset filter
        // loaded. If it is missing, the device list is requested again. Ad popups are then
        // considered.
        if (!hidden) {
            isOnLoadMore = false
            isCurrDevExist(false, "onHiddenChanged") { isExistDev ->
                if (isExistDev) {
                    if (nowSelectDevice != null) {
                        if (DeviceInfoSp.getDeviceDetectionSwitch(nowSelectDevice!!.did)) {
                            refreshPage()
                        }
                        if (nowSelectDevice != null) {
                            // The tab position comes from DeviceInfoSp per device, written by the
                            // detection tab listener.
                            tabType = DeviceInfoSp.getTabPosition(nowSelectDevice!!.did)
                            switchNewsTabImageviewUI()
                            switchNewsTabData()
                            if (!nowSelectDevice!!.isHaveSmartAlarm()) {
                                tagsAdapter.resetTag()
                            }
                        }
                    }
                } else {
                    viewMode.getNowAllDeviceList()
                }

            }
            dealAdConfigList()
        }
    }

    /**
     * On an ad jump event, applies the "deviceInfo" argument as the current device.
     */
    @Subscribe
    @Suppress("unused")
    fun onAdJumeToNews(event: Event.AdJumpToNews) {
        @Suppress("DEPRECATION")
        setCurrentDeviceInfo(arguments?.getParcelable("deviceInfo"))
    }

    /**
     * A null device or the already selected did is ignored; a different device is shown and set up
     * from scratch.
     */
    fun setCurrentDeviceInfo(deviceInfo: DeviceInfo?) {
        deviceInfo?.run {
            if (nowSelectDevice?.did != this.did) {
                binding.tvSelectDevice.text = this.devName
                nowSelectDevice = this
                switchSelectDevInitView()
            }
        }

    }

    /**
     * Resets the device flags, tag filter, list, summaries and page. It then restarts orders,
     * summaries, tabs, tags, calendar marks, the detection check and the first-visit dialog for
     * nowSelectDevice, which must be set.
     */
    private fun switchSelectDevInitView(){
        binding.frAlarmOrder.visibility = View.GONE
        isHaveAlarmOrder = false
        isAiAlarmHook = false
        isSelectedDevice = true
        viewMode.mDid.value = nowSelectDevice?.did
        selectTagList?.clear()
        newsAdapter.clear()
        summaryListAdapter.clear()
        page = 1
        queryDeviceSuitInfo()
        startLoadSummaryEvent()
        tabType = 0
        initSwitchDeviceView()
        viewMode.getTagByDid(nowSelectDevice!!.did)
        nowSelectDevice?.run {
            binding.llSearchLayout.visibility =
                if (this.isSupportAiAlarm()) View.VISIBLE else View.GONE
        }
        viewMode.getMsgWithSign(
            nowSelectDevice!!.did,
            selectedDate
        ) { binding.wcvWeekCalendar.notifyWeekChanged(selectedDate) }
        viewMode.getTagByDid(nowSelectDevice!!.did)
        newsAdapter.clear()
        //检查物体侦测状态
        getMotionDetection(nowSelectDevice)
        showFirstAiAlarmAdDialog()
    }

    /**
     * Shows at most one ad popup per call. It goes on only when the device's "message" popup flag
     * allows it and the fragment is not hidden. It then walks advListData for this device's
     * entries that have an end time, skipping cloud or AI alarm URLs the device cannot use. The
     * first marketType 1 entry that passes the time check and getAdPopupsConditionShow is shown;
     * its show is recorded and the device flag cleared. Any exception, such as a non-numeric
     * endTime, is printed and ends the pass.
     */
    private fun dealAdConfigList() {
        try {
            var dataList: Vector<AdvList>? =
                if (DeviceInfoSp.getAdPopupsPeriorShow(
                        nowSelectDevice!!.did,
                        "message"
                    ) && !isHidden
                )//显示弹窗，且页面未隐藏
                    advListData
                else
                    return
            if (dataList.isNullOrEmpty()) return
            for (list in dataList) {
                if (list.msgList.isNullOrEmpty()) continue
                for (data in list.msgList) {
                    if (data.did != nowSelectDevice?.did) continue
                    if (data.endTime.isNullOrEmpty()) continue
                    // endTime is in seconds, so "60" becomes 60000 ms before formatting.
                    val endTime = toYYYYMMDD_HHMMSS(data.endTime.toLong() * 1000)
                    val compareTimesByTimestamp = compareTimesByTimestamp(getCurrentTime(), endTime)
                    val adkey = "${data.advId}_${data.did}"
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
                        // This ends the whole search, so the remaining lists are not checked.
                        return
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Detection was switched on elsewhere, so page 1 is loaded again.
     */
    @Subscribe
    fun onDetectionIsOpen(event: Event.DetectionIsOpen){
        havePush()
    }

    /**
     * Resets the list and page, sets the status bar colour resource and clears pagePause; callers
     * fetch afterwards.
     */
    private fun refreshPage() {
        newsAdapter.clear()
        page = 1
        setStatusBarColor(R.color.color_ffffff, true)
        pagePause = false
    }

    /**
     * Edit actions from the event bus: 0 enters edit mode when items exist, 1 leaves it and loads
     * page 1 again, 2 toggles select-all, and 3 asks to delete.
     */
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
                // Passes true when any item is unselected. With 3 items of which 1 is unselected,
                // true is passed; once none are unselected, the next call passes false.
                newsAdapter.allSelect(newsAdapter.messageDetailList.filter {
                    !it.isSelect
                }.isNotEmpty())
            }

            3 -> {
                showDeleteDialog()
            }
        }
    }

    /**
     * Switches the screen between browsing and edit mode and sets the adapter state. The bottom
     * cloud banner keeps its visibility when leaving edit mode and is hidden when entering it.
     * Entering loads page 1 again unless load-more has run. Afterwards, cloud storage without
     * smart alarm evaluates the AI hook again, no cloud storage shows the cloud ad again when
     * leaving, and action 0 or 1 is posted.
     */
    private fun messageEditStateUI(isEdit: Boolean) {
        binding.frAlarmOrder.visibility = View.GONE
        binding.llSummaryList.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.llNavigationTag.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.iBottomCloudOrderAdLayout.root.visibility =
            if (!isEdit) binding.iBottomCloudOrderAdLayout.root.visibility else View.GONE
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
        if (!isOnLoadMore && isEdit) {
            page = 1
            newsAdapter.clear()
            getMessageList()
        }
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
        if (isEdit)
            postAction(this, 0)
        else
            postAction(this, 1)
    }

    /**
     * Confirms deletion of the current selection; nothing opens for an empty selection. Ids are
     * joined with commas, so ids 5 and 9 give "5,9". Success loads page 1 again and leaves edit
     * mode, and failures are ignored.
     */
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

    /**
     * Detaching and reattaching in one transaction rebuilds this fragment's view; commit runs
     * asynchronously.
     */
    fun requestRefresh() {
        val transaction = parentFragmentManager.beginTransaction()
        transaction.detach(this)
        transaction.attach(this)
        transaction.commit()
    }

    /**
     * AI alarm payment event. Back from settings on the image tab, the image tags are preselected
     * with the same rule as switchNewsTabData. For the current device, the state is set to "1",
     * the purchase hooks are hidden, the cached alarm orders cleared and the device record
     * reloaded from the database; summaries, tags and page 1 then restart.
     */
    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>" + event.toJson() + ">>")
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
                (viewMode.deviceAlarmOrder.value as? MutableList)?.clear()
                binding.frAlarmOrder.visibility = View.GONE
                tagsAdapter.landscape2Portrait()
                // Reload the refreshed device record from the database
                RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
                    override fun onSelect(data: List<DeviceInfo>) {
                        // Replaces nowSelectDevice with the stored record of the same did when one
                        // is found.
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

    /**
     * Only flags the change; the check waits for the next onResume.
     */
    @Subscribe
    fun onUpDataDeviceList(event: Event.UpDataDeviceList) {
        isUpDateDevice = true
    }

    /**
     * Device removal: checks the current device again and refreshes the device list.
     */
    @Subscribe
    fun onDeleteDeviceFinish(event: Event.DeleteDeviceFinish) {
        LogUtils.e("NewsV2Fragment onDeleteDeviceFinish")
        isCurrDevExist(tag = "DeleteDeviceFinish")
    }

    /**
     * Device addition: checks the current device again and refreshes the device list.
     */
    @Subscribe
    fun onAddDeviceFinish(event: Event.AddDeviceFinish) {
        LogUtils.e("NewsV2Fragment AddDeviceFinish")
        isCurrDevExist(tag = "AddDeviceFinish")
    }

    /**
     * Summaries load only for devices that support AI alarm and where
     * getDeviceIsSupportSeniorAiAlarm is true. For them, the loading text gains n dots from the
     * animation count, the list is fetched for selectedDateStr and the timeout starts. Other
     * devices hide the summary section.
     */
    private fun startLoadSummaryEvent() {

        nowSelectDevice?.let {
            if (it.isSupportAiAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(it.did)) {
                binding.llSummaryList.isVisible = true
                binding.tvLocad.isVisible = true
                binding.tvReload.isGone = true
                binding.rvSummaryList.isGone = true
                binding.llSummaryHint.isVisible = true
                binding.llLoadingSummaryHint.isVisible = true
                viewMode.startDotAnimation {
                    binding.tvLocad.text = getString(com.miterel.aisee.res.R.string.loading_in) + ".".repeat(it)
                }
                viewMode.getSummaryList(it.did, selectedDateStr)
                startLoadingTime()
            } else {
                binding.llSummaryList.isGone = true
            }

        }
    }

    /**
     * Binds the horizontal summary strip, its search and hint taps, and the observer that decides
     * between summaries and hints.
     */
    private fun initNewsSummaryList() {
        binding.rvSummaryList.layoutManager =
            LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvSummaryList.adapter = summaryListAdapter
        binding.tvSearchEvent.setOnClickListener {
            nowSelectDevice?.let {
                SearchActivity.startSearchActivity(requireActivity(), it, "")
            }
        }

        binding.ivNoSummaryHint.setOnClickListener {
            nowSelectDevice?.let { info ->
                WebViewUtil.gotoByAiAlarm(requireContext(), info.did, "Gjbj12", info)
            }

        }


        summaryListAdapter.setOnItemClick(object : SummaryListAdapter.OnItemClick {
            override fun detailsClick(summaries: Summaries) {
                nowSelectDevice?.let {
                    SummaryDetailActivity.startSummaryDetailActivity(
                        requireActivity(),
                        it,
                        viewMode.summariesListData.value?.summaries,
                        summaries.eventId,
                        selectedDate.toYYYYMMDDEN(),
                        1
                    )

                }
            }

            override fun searchClick() {
                nowSelectDevice?.let {
                    SearchActivity.startSearchActivity(requireActivity(), it, "")
                }
            }
        })

        // A non-empty result fills the strip and stops the loading animation. An empty one shows
        // the no-summary text when both smart alarms are owned. Otherwise a missing
        // noOpenServerUrl hides the hint, and a present one loads that image.
        viewMode.summariesListData.observe(viewLifecycleOwner) {
            //如果节点是null也显示出来
            binding.rvSummaryList.isVisible = it.summaries.isNullOrEmpty().not()
            binding.llSummaryHint.isVisible = it.summaries.isNullOrEmpty()
            summaryListAdapter.clear()
            if (it.summaries.isNullOrEmpty().not()) {
                summaryListAdapter.setDeviceInfo(nowSelectDevice!!)
                summaryListAdapter.addData(it.summaries)

                binding.llLoadingSummaryHint.isVisible = false
                viewMode.cancelDotAnimation()
            } else {
                if (nowSelectDevice!!.isHaveSmartAlarm() && nowSelectDevice!!.isHaveSoundSmartAlarm()) {
                    binding.llNoSummaryHint.isVisible = true
                    binding.ivNoSummaryHint.isVisible = false
                    binding.llLoadingSummaryHint.isVisible = false
                    viewMode.cancelDotAnimation()

                } else {
                    val noOpenServerUrl = it.noOpenServerUrl
                    if (noOpenServerUrl.isNullOrEmpty()) {
                        binding.llSummaryHint.isGone = true
                    } else {
                        // A bare Glide Target that asks for the original size; only
                        // onResourceReady acts, placing the drawable into the hint view.
                        Glide.with(requireContext())
                            .load(it.noOpenServerUrl)
                            .into(object : Target<Drawable> {
                                override fun onLoadStarted(p0: Drawable?) {

                                }

                                override fun onLoadFailed(p0: Drawable?) {

                                }

                                override fun onResourceReady(
                                    p0: Drawable,
                                    p1: Transition<in Drawable>?
                                ) {
                                    p0.let {
                                        binding.ivNoSummaryHint.setImageDrawable(it)
                                        binding.ivNoSummaryHint.isVisible = true
                                        binding.llNoSummaryHint.isGone = true
                                    }
                                }

                                override fun onLoadCleared(p0: Drawable?) {

                                }

                                override fun getSize(p0: SizeReadyCallback) {
                                    // Load the image at its original size
                                    p0.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                }

                                override fun removeCallback(p0: SizeReadyCallback) {
                                }

                                override fun setRequest(p0: Request?) {
                                }

                                override fun getRequest(): Request? {
                                    return null
                                }

                                override fun onStart() {

                                }

                                override fun onStop() {

                                }

                                override fun onDestroy() {

                                }

                            })
                        // The image view and hint switch before the load finishes, and the view
                        // point is recorded at once.
                        binding.ivNoSummaryHint.isVisible = true
                        binding.llNoSummaryHint.isGone = true
                        PointUtil.appPoint(nowSelectDevice, "", "A12", "Gjbj11", "1")
                    }
                }
            }
        }
    }

    /**
     * Tapping a tab stores its position per device, then loads that tab's tag list and preset
     * filter.
     */
    private fun initDetectionTabView() {
        binding.rvDetectionTag.layoutManager =
            LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvDetectionTag.adapter = detectionTagAdapter
        detectionTagAdapter.setOnItemClickListener(object :
            DetectionTagAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                tabType = position
                DeviceInfoSp.setTabPosition(nowSelectDevice!!.did, position)

                switchNewsTabImageviewUI()
                switchNewsTabData()
            }
        })
    }

    /**
     * Builds the detection tabs again for the current device and returns to All. Image and sound
     * tabs exist only with AI alarm support, and sound is displayed only on senior-capable
     * devices. The sound hint shows for such devices with state "" or no sound smart alarm while
     * getMsgSoundAiHintShow is true; the first display time is recorded once, with 0 meaning
     * unset.
     */
    private fun initSwitchDeviceView() {
        nowSelectDevice?.let {
            val list = mutableListOf<DetectionTagAdapter.DetectionTag>()
            list.add(
                DetectionTagAdapter.DetectionTag(
                    TAB_POSITION_ALL,
                    getString(com.miterel.aisee.res.R.string.all_updates),
                    isSelect = true,
                    isDisplay = true
                )
            )
            if (it.isSupportAiAlarm()) {
                list.add(
                    DetectionTagAdapter.DetectionTag(
                        TAB_POSITION_IMAGE,
                        getString(com.miterel.aisee.res.R.string.image_detection),
                        isSelect = false,
                        isDisplay = it.isSupportAiAlarm()
                    )
                )
                list.add(
                    DetectionTagAdapter.DetectionTag(
                        TAB_POSITION_SOUND,
                        getString(com.miterel.aisee.res.R.string.sound_detection),
                        isSelect = false,
                        isDisplay = DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(it.did)
                    )

                )
            }
            detectionTagAdapter.addInsert(list)




            if (DeviceInfoSp.getSmartAlarmState(it.did) == "" ||
                !it.isHaveSoundSmartAlarm()
            ) {
                if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(it.did)) {
                    if (DeviceInfoSp.getMsgSoundAiHintShow(it.did)) {
                        detectionTagAdapter.setDisplayHint(true)
                        if (DeviceInfoSp.getMsgSoundAiHintTime(it.did) == 0L) {
                            DeviceInfoSp.setMsgSoundAiHintTime(
                                it.did,
                                System.currentTimeMillis()
                            )
                        }

                    } else {
                        detectionTagAdapter.setDisplayHint(false)
                    }
                } else {
                    detectionTagAdapter.setDisplayHint(false)
                }
            } else {
                detectionTagAdapter.setDisplayHint(false)
            }


            allTagClick = true
            binding.rvSummaryList.isGone = true
            binding.llSummaryHint.isGone = true
            tabType = TAB_POSITION_ALL
            switchNewsTabImageviewUI()
            startLoadSummaryEvent()
        }
    }

    /**
     * Selects the tab item and loads its tag list. The sound tab also hides the hint and writes
     * true to the same flag that initSwitchDeviceView checks.
     */
    private fun switchNewsTabImageviewUI() {
        when (tabType) {
            0 -> {
                detectionTagAdapter.setIsSelect(0)
                tagsAdapter.addData(allTagList)
                LogUtils.e("smartAlarmState = "+DeviceInfoSp.getSmartAlarmState(nowSelectDevice!!.did))
            }
            1 -> {
                detectionTagAdapter.setIsSelect(1)
                tagsAdapter.addData(imageTagList)
            }
            2 -> {
                detectionTagAdapter.setIsSelect(2)
                tagsAdapter.addData(soundTagList)
                detectionTagAdapter.setDisplayHint(false)
                nowSelectDevice?.let {
                    DeviceInfoSp.setMsgSoundAiHintShow(it.did, true)                        //保存首次显示声音检测切换UI提示
                }
            }
        }
    }

    /**
     * Presets the filter for tabType and loads page 1. All sends no tags. Image sends tags whose
     * etype is not -1 and that have tagType 2 or etype 7. Sound sends its tagType 2 tags. Example:
     * image tags B(tagType 2), C(etype 7) and the custom tag (etype -1) give [B, C].
     */
    private fun switchNewsTabData() {
        allTagClick = true
        selectTagList?.clear()
        // A null list is replaced so that the adds below take effect.
        if (selectTagList == null) selectTagList = arrayListOf()
        when (tabType) {
            1 -> {
                imageTagList.forEach {
                    if (it.etype != -1) {
                        if (it.tagType == 2 || it.etype == 7) {
                            selectTagList?.add(it)
                        }
                    }
                }
            }
            2 -> {
                soundTagList.forEach {
                    if (it.tagType == 2) {
                        selectTagList?.add(it)
                    }
                }
            }
        }
        page = 1
        newsAdapter.clear()
        tagsAdapter.setSelectAllMsgTagIcon()
        getMotionDetection(nowSelectDevice)
    }

    /**
     * Timeout action: swaps the loading text for the reload link and stops the dots.
     */
    private val loadingTimeoutRunnable = Runnable {
        binding.tvLocad.visibility = View.GONE
        binding.tvReload.visibility = View.VISIBLE
        viewMode.cancelDotAnimation()
    }

    //点击刷新后开始计时看是否超时
    private fun startLoadingTime() {
        // A 5000 ms timeout that swaps back to the reload link even if the summary list has
        // arrived. A pending timeout from an earlier call is removed before the new one is posted.
        binding.llLoadingSummaryHint.removeCallbacks(loadingTimeoutRunnable)
        binding.llLoadingSummaryHint.postDelayed(loadingTimeoutRunnable, 5000)
    }

    /**
     * Makes the reload phrase inside load_fail_retry tappable, from where it starts to the end of
     * the text. A tap restarts the dots, fetches the summaries again and restarts the timeout. The
     * span colours its text and sets a transparent link colour.
     */
    private fun initLoadSetSpannable(){
        val text = getString(R.string.load_fail_retry)
        val spannableString = SpannableString(text)
        spannableString.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                binding.tvLocad.visibility = View.VISIBLE
                binding.tvReload.visibility = View.GONE
                viewMode.startDotAnimation { dots ->
                    binding.tvLocad.text = getString(R.string.loading_in) + ".".repeat(dots)
                }
                nowSelectDevice?.let {
                    viewMode.getSummaryList(it.did,selectedDateStr)
                }
                startLoadingTime()
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // 设置链接的颜色
                ds.color = requireContext().getColor(R.color.color_1bc7cf)
                ds.linkColor = Color.TRANSPARENT
            }
        },text.indexOf(getString(R.string.reload_loading)),text.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvReload.text = spannableString
        binding.tvReload.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Guide entry point. When the guide is already completed or the device lacks AI alarm, ad
     * popups are considered instead. Otherwise the guide overlay shows at step pointType and the
     * dialogs start.
     */
    private fun showMsgPointHintDialog() {
        if (DeviceInfoSp.msgPointShowDialog || !nowSelectDevice!!.isSupportAiAlarm()) {
            dealAdConfigList()
        } else {
            binding.iGuidePageBg.root.visibility = View.VISIBLE
            val tvAllTag = getString(R.string.search_content_describe)
            binding.iGuidePageBg.apply {
                val timeTag = getString(R.string.deadline_time)
                tvGuideTime.text = String.format(timeTag, "12:00")
                tvGuideTwoTga.text = String.format(getString(R.string.deadline_time), "12:00")
                //布局完成后将文本拆分到两个TextView
                tvGuideOne.post{
                    // post waits until the view is laid out, so splitTextToTwoViews can measure
                    // it. The text up to the returned index goes on the first line and the rest on
                    // the second.
                    val nIndex =  splitTextToTwoViews(tvGuideOne, tvAllTag)
                    tvGuideOne.text = tvAllTag.substring(0,nIndex).trimEnd()
                    tvGuideTwo.text = tvAllTag.substring(nIndex).trimStart()
                }
                tvGuideOneTag.post{
                    val nIndex =  splitTextToTwoViews(tvGuideOneTag, tvAllTag)
                    tvGuideOneTag.text = tvAllTag.substring(0,nIndex).trimEnd()
                    tvGuideTwoTga.text = tvAllTag.substring(nIndex).trimStart()
                }
            }
            // Highlights the overlay for the current step before the first dialog opens.
            switchGuideBgView(pointType)
            if(nowSelectDevice!!.isSupportAiAlarm()){
                showMsgGuideHintDialog()
            }
        }
    }

    /**
     * Chains one dialog per guide step. Steps 0, 1 and 2 each show a dialog; the third "next" tap
     * reaches 3, marks the guide done, hides the overlay and refreshes the strips. The dialog
     * cannot be cancelled.
     */
    private fun showMsgGuideHintDialog() {
        val dialog = MsgGuideHintDialog(requireContext(), pointType)
        dialog.nextClickListener = View.OnClickListener {
            dialog.dismiss()
            pointType++
            if (pointType < 3) {
                switchGuideBgView(pointType)
                showMsgGuideHintDialog()
            } else {
                DeviceInfoSp.msgPointShowDialog = true
                binding.iGuidePageBg.root.visibility = View.GONE
                summaryListAdapter.notifyDataSetChanged()
                switchNewsTabImageviewUI()
            }
        }
        dialog.setCancelable(false)
        dialog.show()
    }

    //切换引导页显示
    private fun switchGuideBgView(type: Int) {
        // Steps 0, 1 and 2 highlight the All, image and sound tabs; step 1 also shows the sound
        // hint.
        binding.apply {
            when (type) {
                0 -> {
                    iGuidePageBg.llGuideHintOne.visibility = View.VISIBLE
                    iGuidePageBg.llGuideHintTwo.visibility = View.GONE
                    iGuidePageBg.llGuideHintThree.visibility = View.GONE
                    iGuidePageBg.tvAllDetection.isSelected = true
                    iGuidePageBg.tvImageDetection.isSelected = false
                    iGuidePageBg.tvSoundDetection.isSelected = false
                    iGuidePageBg.tvSoundAiHint.visibility = View.GONE
                    iGuidePageBg.vAllLine.visibility = View.VISIBLE
                    iGuidePageBg.vImageLine.visibility = View.GONE
                    iGuidePageBg.vSoundLine.alpha = 0f
                }
                1 -> {
                    iGuidePageBg.llGuideHintOne.visibility = View.GONE
                    iGuidePageBg.llGuideHintTwo.visibility = View.VISIBLE
                    iGuidePageBg.llGuideHintThree.visibility = View.GONE
                    iGuidePageBg.tvAllDetection.isSelected = false
                    iGuidePageBg.tvImageDetection.isSelected = true
                    iGuidePageBg.tvSoundDetection.isSelected = false
                    iGuidePageBg.tvSoundAiHint.visibility = View.VISIBLE
                    iGuidePageBg.vAllLine.visibility = View.GONE
                    iGuidePageBg.vImageLine.visibility = View.VISIBLE
                    iGuidePageBg.vSoundLine.alpha = 0f
                }
                2 -> {
                    iGuidePageBg.llGuideHintOne.visibility = View.GONE
                    iGuidePageBg.llGuideHintTwo.visibility = View.GONE
                    iGuidePageBg.llGuideHintThree.visibility = View.VISIBLE
                    iGuidePageBg.tvAllDetection.isSelected = false
                    iGuidePageBg.tvImageDetection.isSelected = false
                    iGuidePageBg.tvSoundDetection.isSelected = true
                    iGuidePageBg.tvSoundAiHint.visibility = View.GONE
                    iGuidePageBg.vAllLine.visibility = View.GONE
                    iGuidePageBg.vImageLine.visibility = View.GONE
                    iGuidePageBg.vSoundLine.alpha = 1f
                }
            }
        }
    }

    /**
     * Fetches the device list and sets isSelectedDevice to whether the current did is in it, or
     * false with no device. It passes that result to action, then requests the list again when
     * refresh is true.
     */
    private fun isCurrDevExist(
        refresh: Boolean = true,
        tag: String = "",
        action: (Boolean) -> Unit = {}
    ) {
        viewMode.getNowAllDeviceList(false) {
            isSelectedDevice = if (nowSelectDevice == null) {
                false
            } else {
                val devices = it.filter { item ->
                    nowSelectDevice!!.did == item.did
                }
                devices.isNotEmpty()
            }
            LogUtils.e(
                "isCurrExist $tag $refresh isSelectedDevice:${isSelectedDevice} devName:${nowSelectDevice?.devName} size:${it.size}"
            )
            action.invoke(isSelectedDevice)
            if (refresh) {
                viewMode.getNowAllDeviceList()
            }
        }
    }

    override fun isRegisterEvent(): Boolean = true
}
