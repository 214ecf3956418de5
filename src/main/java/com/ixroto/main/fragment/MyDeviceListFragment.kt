/*
 * Shows the account's devices page by page and keeps their rows, connection states and payment
 * banners current. getDevList asks the view model for a page of PAGE_SIZE rows, and showDevices
 * fills the adapter, sets hasMore, connects the cameras and looks up cloud orders. The
 * RoomDataBase observer is detached while a query runs and attached again when it completes.
 * Connection, battery and service-state changes reach the adapter through the view model's
 * LiveData, and event-bus events call refresh or update single rows. The cloud-order banner takes
 * priority over the AI-alarm banner.
 */
package com.ixroto.main.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.main.R
import com.miterel.aisee.main.databinding.MainMyDeviceListFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.AlarmOrder
import com.ixroto.base.bean.Order
import com.ixroto.base.bean.expiredAndExpiringAlarmOrderList
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.shop.CloudStorage
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.jumpLiveActionByType
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.showOfflineTipDialog
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.base.view.RefreshLayout
import com.ixroto.main.adapter.DeviceListAdapter
import com.ixroto.main.viewmode.DeviceViewMode
import kotlinx.coroutines.launch

/**
 * 我的设备列表: the account's cameras (listType "0", own and shared) with their state, menus and the
 * order banners at the bottom.
 */
open class MyDeviceListFragment : BaseFragment<MainMyDeviceListFragmentBinding>(),
    DeviceListAdapter.OnItemClickListener {

    companion object {
        /**
         * Rows asked per page. A full page means more may follow: 20 rows sets hasMore, so the
         * next scroll asks for page 2, while 7 rows stops loading more.
         */
        private const val PAGE_SIZE = 20
    }

    /**
     * Taken from the activity's ViewModelProvider, so every fragment of the same activity shares
     * this one instance.
     */
    val viewMode: DeviceViewMode by lazy {
        ViewModelProvider(requireActivity())[DeviceViewMode::class.java]
    }
    val adapter: DeviceListAdapter by lazy { DeviceListAdapter() }
    /**
     * Added to RoomDataBase in onDate, removed while each query runs, and removed for good in
     * onDestroy.
     */
    private val deviceDataObserver by lazy { DeviceDataObserver(this) }

    /**
     * Sent as tabType with every query, and only the LIST_ALL_TYPE list posts HomeDevNumber.
     * setListType must run before onViewBing for the first query to use it.
     */
    private var type = DeviceListFragment.LIST_ALL_TYPE
    val listType: String get() = type

    //待支付的AI告警订单和对应的设备
    val alarmToPayOrderList = arrayListOf<AlarmOrder>()
    val alarmToPayDeviceList = arrayListOf<DeviceInfo>()

    /**
     * Page of the next query: refresh sets it to 1 and load-more increments it.
     */
    private var page = 1
    private var hasMore = false

    override fun getViewBind(): MainMyDeviceListFragmentBinding =
        MainMyDeviceListFragmentBinding.inflate(layoutInflater)

    fun setListType(listType: String) {
        type = listType
    }

    /**
     * The observers are bound to this fragment's lifecycle. Connection states come from the view
     * model's connectDevice callbacks, and deviceUpdateLiveData carries the did whose battery
     * changed.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        RoomDataBase.addObserver(deviceDataObserver)
        viewMode.deviceStateLiveData.observe(this) {
            adapter.updateConnectState(it)
        }
        viewMode.deviceUpdateLiveData.observe(this) {
            adapter.updateDevices(it)
        }
        viewMode.deviceSmartServiceState.observe(this) {
            // A change in smart-service state redraws every row and asks again for unpaid AI-alarm
            // orders.
            adapter.notifyDataSetChanged()
            queryToPayOrder()
        }
    }

    override fun onViewBing() {
        binding.lmrList.layoutManager = LinearLayoutManager(requireContext())
        binding.lmrList.adapter = adapter
        adapter.setOnItemClickListener(this)
        binding.rlRefreshLayout.setMOnRefreshListener(object : RefreshLayout.IRefreshListener {
            override fun onRefresh() {
                refresh()
            }
        })
        // A scroll to the end only moves to the next page when the last page was full. Otherwise
        // it does nothing.
        binding.lmrList.setOnLoadMoreListener {
            if (hasMore) {
                page++
                getDevList()
            }
        }
        // Closing a banner only hides it. The next answer that has orders shows it again.
        binding.iBottomOrder.ivClose.setOnClickListener {
            binding.flButtomCloudOrder.visibility = View.GONE
        }
        binding.iBottomAlarmOrder.ivOrdearClose.setOnClickListener {
            binding.flButtomAlarmOrder.visibility = View.GONE
        }
        // First load, with page still 1.
        getDevList()
    }

    fun getMyDevList(): ArrayList<DeviceInfo> = adapter.getDeviceList()

    /**
     * Page 1 makes showDevices clear the adapter before adding rows.
     */
    private fun refresh() {
        page = 1
        getDevList()
    }

    private fun getDevList() {
        // The answer replaces the stored table; the list is drawn from the answer, so the table's
        // delete notices are not wanted meanwhile.
        RoomDataBase.removeObserver(deviceDataObserver)
        // Set for the query and cleared in onComplete, but only while the binding still exists.
        binding.lmrList.isLoadMore = true
        viewMode.queryDevice(
            page = page,
            limit = PAGE_SIZE,
            token = "0",
            onSuccess = { devices -> showDevices(devices) },
            onFail = { _, _ -> },
            onComplete = {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) RoomDataBase.addObserver(deviceDataObserver)
                // The account's total is stored once the answer has been handled.
                if (type == DeviceListFragment.LIST_ALL_TYPE) {
                    // The count is read from SharedPreferences under "device_all_count", not taken
                    // from this answer.
                    EventBusUtil.eventBus.post(Event.HomeDevNumber(SharedPreferencesUtil.getInt("device_all_count")))
                }
                if (viewBingIsInit()) {
                    binding.rlRefreshLayout.stopRefreshing()
                    binding.lmrList.isLoadMore = false
                }
            },
            tabType = type
        )
    }

    /**
     * The query's success path runs this with one page of devices.
     */
    private fun showDevices(devices: List<DeviceInfo>) {
        if (!viewBingIsInit()) return
        // Page 1 replaces the rows and later pages append to them.
        if (page == 1) adapter.clear()
        adapter.addDevices(devices)
        hasMore = devices.size >= PAGE_SIZE
        // Connects every device of this page. Their states come back through deviceStateLiveData.
        viewMode.connectDevice(devices)
        devices.forEach {
            // Devices flagged by CloudStorage.getNowBuyDid get their cloud storage read again in
            // lifecycleScope, which is cancelled when this fragment is destroyed.
            if (CloudStorage.getNowBuyDid(it.did)) {
                lifecycleScope.launch { refreshCloudStorageAfterConnect(it) }
            }
        }
        queryDeviceSuitInfo(devices, 0)
    }

    /**
     * 云存储待支付/即将到期/已到期的设备, 查询订单并显示续费提示
     */
    fun queryDeviceSuitInfo(deviceList: List<DeviceInfo>, type: Int) {
        // Only the account's own devices that support cloud are checked. cstoSuitState "0" asks
        // for orders with state "0", "2" or "3" asks with "2", and any other value is skipped. For
        // example, "3" sends a query with state "2".
        deviceList.filter { !it.isSharedDev && it.isSupportCloud() }.forEach { dev ->
            val state = when (dev.cstoSuitState) {
                "0" -> "0"
                "2", "3" -> "2"
                else -> return@forEach
            }
            // An empty answer shows nothing. Otherwise the orders are sorted by
            // BuyTimeOrderComparator, and the first one is shown.
            viewMode.queryDeviceOrder(dev, state) { orders ->
                if (orders.isNotEmpty()) showCloudOrder(dev, orders.sortedWith(BuyTimeOrderComparator()))
            }
        }
    }

    private fun showCloudOrder(deviceInfo: DeviceInfo, orders: List<Order>) {
        if (!viewBingIsInit()) return
        // One device: the banner of its row. More devices: the banner at the bottom of the list.
        if (adapter.getDeviceList().size == 1) {
            adapter.setOrderData(orders)
            return
        }
        val order = orders[0]
        binding.iBottomOrder.tvCloudSeviceHint.text = getString(RES_R.string.payment_can_completed_video)
        binding.iBottomOrder.tvCloudSeviceState.text = getString(RES_R.string.pending_payment)
        binding.iBottomOrder.tvOrderInfo.text = deviceInfo.devName
        binding.iBottomOrder.tvServiceDuration.text =
            String.format(getString(RES_R.string.cloud_service_month), order.suitServiceDuration)
        binding.iBottomOrder.tvOrderAmount.text = "\uffe5" + order.activePrice
        binding.iBottomOrder.btnBuy.text = getString(RES_R.string.now_pay)
        binding.iBottomOrder.btnBuy.setOnClickListener {
            CloudStorage.setDeviceClickPayButton(deviceInfo.did, true)
            WebViewUtil.gotoCloudRenew(requireContext(), deviceInfo, order.toJson())
        }
        // The cloud banner replaces the alarm banner. showAlarmOrder in turn stays hidden while
        // this banner or a row's cloud order is showing.
        binding.flButtomAlarmOrder.visibility = View.GONE
        binding.flButtomCloudOrder.visibility = View.VISIBLE
    }

    /**
     * 查询AI告警待支付订单, 有则在底部提示
     */
    fun queryToPayOrder() {
        // Both lists are emptied before each round of queries.
        alarmToPayOrderList.clear()
        alarmToPayDeviceList.clear()
        // Only own devices that support AI alarm are asked. Each answer goes to
        // AlarmPayOrderHandler and then to showAlarmOrder, so the banner may be redrawn once per
        // answer.
        adapter.getDeviceList().filter { it.isSupportAiAlarm() && !it.isSharedDev }.forEach { dev ->
            viewMode.getOrderReminders(dev) { orders ->
                AlarmPayOrderHandler(this, dev)(orders)
                showAlarmOrder()
            }
        }
    }

    private fun showAlarmOrder() {
        // No banner is shown while the view is gone or while there are no unpaid alarm orders.
        if (!viewBingIsInit() || alarmToPayOrderList.isEmpty()) return
        if (binding.flButtomCloudOrder.visibility == View.VISIBLE || adapter.isShowCloudOrder()) return
        // The banner always shows the first pair of the two lists.
        val deviceInfo = alarmToPayDeviceList[0]
        val order = alarmToPayOrderList[0]
        binding.iBottomAlarmOrder.tvOrderHint.text =
            deviceInfo.devName + " " + getString(RES_R.string.pending_payment)
        binding.iBottomAlarmOrder.btnBuy.setOnClickListener {
            CloudStorage.setDeviceClickPayButton(deviceInfo.did, true)
            // A did found in expiredAndExpiringAlarmOrderList goes to SmartAlarmOrder101Handler,
            // and any other did goes to SmartAlarmOrder99Handler, each with this one order.
            if (expiredAndExpiringAlarmOrderList.any { it.did == deviceInfo.did }) {
                SmartAlarmOrder101Handler(this, deviceInfo)(listOf(order))
            } else {
                SmartAlarmOrder99Handler(this, deviceInfo)(listOf(order))
            }
        }
        binding.flButtomAlarmOrder.visibility = View.VISIBLE
    }

    override fun onItemClick(deviceInfo: DeviceInfo) {
        deviceInfo.jumpLiveActionByType()
    }

    override fun onMenuClick(deviceInfo: DeviceInfo, resId: Int) {
        when (resId) {
            // Opens device adding, whichever row was tapped.
            R.id.tv_add_device -> ARouter.getInstance().build("/add/BleAddDeviceActivity").navigation()
            R.id.iv_setting -> ARouter.getInstance()
                .build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .withInt("fromType", 1)
                .navigation()
            R.id.fl_playback_layout -> deviceInfo.jumpLiveActionByType(1)
            R.id.fl_shared_layout -> ARouter.getInstance()
                .build("/mine/ShareDeviceActivity")
                .withString("did", deviceInfo.did)
                .navigation()
            R.id.fl_cloud_storage_layout -> {
                // The pay-click flag for the did is set before the purchase page opens, the same
                // way as on the banners.
                CloudStorage.setDeviceClickPayButton(deviceInfo.did, true)
                WebViewUtil.gotoBuyCloud(requireContext(), deviceInfo, isLowPower = DeviceUtil.isLowPowerDevice(deviceInfo.devType))
            }
            R.id.fl_ai_alarm_layout -> {
                CloudStorage.setDeviceClickPayButton(deviceInfo.did, true)
                WebViewUtil.gotoByAiAlarm(requireContext(), deviceInfo.did, "Gjbj1", deviceInfo)
            }
            R.id.fl_lte_layout, R.id.tv_lte_shop_tip, R.id.btn_lte_shop -> {
                // A device with no simBuyUrl gets NoOutLteCarAction instead of the traffic shop
                // page.
                if (deviceInfo.simBuyUrl.isEmpty()) {
                    NoOutLteCarAction(this)()
                } else {
                    WebViewUtil.gotoBuyLteTraffic(requireContext(), deviceInfo)
                }
            }
            R.id.tv_offline_btn -> showOfflineTipDialog(
                childFragmentManager,
                DeviceUtil.isLowPowerDevice(deviceInfo.devType),
                deviceInfo.iS4g
            )
            // Deleting only happens after the user confirms. Cancel does nothing.
            R.id.iv_pass_error -> showConfirmDialog(
                getString(RES_R.string.device_password_error),
                { deleteDevice(deviceInfo) },
                null,
                getString(RES_R.string.cancel),
                getString(RES_R.string.delete)
            )
        }
    }

    /**
     * 删除(解绑)设备: the server first, then the table (whose observer takes the row away).
     */
    private fun deleteDevice(deviceInfo: DeviceInfo) {
        // hindLoading runs in the completion callback, which is the only place the loading view is
        // closed.
        showLoading()
        viewMode.deleteDeviceInfo(deviceInfo, {
            RoomDataBase.deleteDeviceInfo(deviceInfo.did)
            showSuccessMsg(getString(RES_R.string.delete_device_success))
            // Posted after the table delete, so listeners of DeleteDeviceFinish see the row
            // already gone.
            EventBusUtil.eventBus.post(Event.DeleteDeviceFinish(deviceInfo.did))
        }, { _, _ -> }, {
            hindLoading()
        })
    }

    /**
     * Each time the fragment is shown again, page 1 is reloaded.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refresh()
    }

    override fun isRegisterEvent(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        // Matches the addObserver in onDate. The observer must not outlive the fragment.
        RoomDataBase.removeObserver(deviceDataObserver)
    }

    @Subscribe
    fun onUpDataDeviceList(event: Event.UpDataDeviceList) {
        // A full reload from page 1.
        runOnUI { refresh() }
    }

    /** A camera renamed in its settings: its row takes the new name (a camera this list doesn't hold is left out). */
    @Subscribe
    fun onDeviceUpdateDevName(event: Event.DeviceUpdateDevName) {
        runOnUI { if (adapter.getDeviceList().any { it.did == event.deviceInfo.did }) adapter.updateDevices(listOf(event.deviceInfo)) }
    }

    @Subscribe
    fun onAddDeviceFinish(event: Event.AddDeviceFinish) {
        runOnUI { refresh() }
    }

    @Subscribe
    fun onClickPayButtonShouldRefresh(event: Event.ClickPayButtonShouldRefresh) {
        // PayRefreshAction receives the event's type and did together with this fragment.
        runOnUI { PayRefreshAction(event.type, this, event.did)() }
    }

    @Subscribe
    fun onCloudStorageRefresh(event: Event.CloudStorageRefresh) {
        runOnUI {
            // Reads the cloud state again only for a did this list holds, then reloads the list
            // either way.
            adapter.getDeviceList().firstOrNull { it.did == event.did }?.let {
                lifecycleScope.launch { refreshCloudStorageAfterCloudPay(it) }
            }
            refresh()
        }
    }

    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        runOnUI {
            val list = adapter.getDeviceList().filter { it.did == event.did }
            // Asks for the service state of the matching device only. A did outside this list
            // sends no query.
            if (list.isNotEmpty()) viewMode.getSmartDeviceServiceState(list, 0, requireContext())
        }
    }

    @Subscribe
    fun onSwitchCloudState(event: Event.SwitchCloudState) {
        runOnUI {
            adapter.getDeviceList().firstOrNull { it.did == event.did }?.let {
                // Runs only for a did this list holds.
                SwitchCloudStateAction(it, this, event)()
            }
        }
    }

    @Subscribe
    fun onDeviceCloudSupport(event: Event.DeviceCloudSupport) {
        runOnUI { adapter.updateCloudSupport(event) }
    }
}
