/*
 * Shows the device list screen: two tabs swap child list fragments in one container, and a top bar
 * offers adding, search, a multi-device live view and a do-not-disturb switch. Device data comes
 * from an activity-scoped view model. The first list emission triggers a capability query, and
 * every non-empty emission schedules a service-state check two seconds later. A registration
 * callback saves each device's push switch and mid. Event-bus subscribers update the tab's device
 * count and open live view after a double click. isMyDevList records the selected tab, which
 * decides whose list jumpFourLive sends.
 */
package com.ixroto.main.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.main.R
import com.miterel.aisee.main.databinding.MainDeviceListFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.google.common.eventbus.Subscribe
import com.google.gson.JsonArray
import com.ixroto.base.BaseFragment
import com.ixroto.base.app.App
import com.ixroto.base.bean.LiveDevList
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.delayAction
import com.ixroto.base.extra.jsonObject
import com.ixroto.base.extra.jumpLiveActionByType
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.textSp
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.BuyTipView
import com.ixroto.main.SearchActivity
import com.ixroto.main.viewmode.DeviceViewMode
import com.sdk.debug.LogUtils

class DeviceListFragment : BaseFragment<MainDeviceListFragmentBinding>() {
    companion object {
        const val LIST_ALL_TYPE = "0"
        const val LIST_MY_TYPE = "1"
        const val LIST_SHARE_TYPE = "2"
    }

    /**
     * Guards onGetHookByDevType so it runs only for the first list emission in this fragment's
     * lifetime; nothing sets it back to true.
     */
    private var isFistGet = true
    /**
     * Scoped to the host activity, so this instance and its LiveData outlive the fragment and are
     * shared with anything else in that activity using the same provider.
     */
    private val viewMode: DeviceViewMode by lazy {
        ViewModelProvider(requireActivity())[DeviceViewMode::class.java]
    }
    /**
     * Both child fragments are created once on first use and reused on every tab switch.
     */
    private val myDeviceListFragment: MyDeviceListFragment by lazy { MyDeviceListFragment() }
    private val shareDeviceListFragment: ShareDeviceListFragment by lazy { ShareDeviceListFragment() }
    private val buyTipView by lazy { BuyTipView.with(requireActivity()) }
    /**
     * Starts true to match the initial showFragment of myDeviceListFragment in onViewBing.
     */
    private var isMyDevList = true

    override fun getViewBind(): MainDeviceListFragmentBinding =
        MainDeviceListFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        // The fragment itself is the lifecycle owner here, not the view lifecycle.
        viewMode.allDeviceListLiveData.observe(this) { deviceList ->
            if (isFistGet) {
                isFistGet = false
                onGetHookByDevType(deviceList)
            }
            // requireContext throws if the fragment is detached; the catch keeps that from
            // crashing the observer. The context is captured before posting, so the delayed call
            // does not look it up again.
            try {
                if (!deviceList.isNullOrEmpty()) {
                    val ctx = requireContext()
                    binding.root.postDelayed({
                        viewMode.getSmartDeviceServiceState(deviceList, 0, ctx)
                    }, 2000)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        getDevAlarmState()
        viewMode.checkDeviceSupportAi()
    }

    override fun onViewBing() {
        topBarSetting()
        binding.ivSmallAdd.setOnClickListener {
            ARouter.getInstance().build("/add/BleAddDeviceActivity")
                .navigation()
            PointUtil.appPoint(null, "a1", "A5", "L58", "2")
        }
        binding.tvMyDeviceList.setOnClickListener {
            isMyDevList = true
            allDeviceListStatue(true)
            shareDeviceListStatue(false)
            showFragment(myDeviceListFragment, R.id.fl_fragment_container)
        }
        binding.tvShareDeviceList.visibility = View.GONE
        binding.tvShareDeviceList.setOnClickListener {
            isMyDevList = false
            allDeviceListStatue(false)
            shareDeviceListStatue(true)
            showFragment(shareDeviceListFragment, R.id.fl_fragment_container)
        }
        binding.tvSearch.setOnClickListener {
            SearchActivity.startSearchActivity(requireActivity())
        }
        binding.ivFour.setOnClickListener {
            jumpFourLive()
        }
        showFragment(myDeviceListFragment, R.id.fl_fragment_container)
        // The switch listener is attached only after this call, so a callback that runs
        // synchronously sets the initial state without sending updateDisturb.
        viewMode.queryDisturb {
            binding.switchHit.isChecked = it
        }
        binding.switchHit.setOnCheckedChangeListener { _, isChecked ->
            viewMode.updateDisturb(isChecked, {
                val tipText = if (!isChecked) {
                    RES_R.string.app_push_alarm_open
                } else {
                    RES_R.string.app_push_alarm_close
                }
                showSuccessMsg(getString(tipText))
            }, {})
        }
    }

    private fun jumpFourLive() {
        // Starts from the share list and switches to the own list when that tab is selected. With
        // one or zero devices the limit error is shown. With two or more, the list goes as
        // LiveDevList JSON under "liveDevs".
        var devList = shareDeviceListFragment.getMyDevList()
        if (isMyDevList) {
            devList = myDeviceListFragment.getMyDevList()
        }
        if (devList.size > 1) {
            ARouter.getInstance().build("/live/FourLiveActivity")
                .withString("liveDevs", LiveDevList(devList).toJson()).navigation()
            PointUtil.appPoint(null, "a1", "A5", "L57", "2")
        } else {
            showErrorMsg(getString(RES_R.string.four_live_count_limit))
        }
    }

    /**
     * Styles the selected tab (true) and the unselected one (false). Selected uses the darker
     * colour, a bottom indicator drawable and 16sp; unselected uses 14sp with no drawable.
     * setBounds is needed because setCompoundDrawables does not size the drawable itself.
     */
    private fun allDeviceListStatue(statue: Boolean) {
        if (statue) {
            binding.tvMyDeviceList.setTextColor(App.app.getColor(RES_R.color.color_333333))
            val drawMy = App.app.getDrawable(RES_R.mipmap.ic_index)
            drawMy?.setBounds(0, 0, drawMy.minimumWidth, drawMy.minimumHeight)
            binding.tvMyDeviceList.setCompoundDrawables(null, null, null, drawMy)
            binding.tvMyDeviceList.textSp(16f)
        } else {
            binding.tvMyDeviceList.setTextColor(App.app.getColor(RES_R.color.color_666666))
            binding.tvMyDeviceList.setCompoundDrawables(null, null, null, null)
            binding.tvMyDeviceList.textSp(14f)
        }
    }

    /**
     * Same styling as allDeviceListStatue, applied to the share tab; the click handlers always
     * call the two with opposite flags.
     */
    private fun shareDeviceListStatue(statue: Boolean) {
        if (statue) {
            binding.tvShareDeviceList.setTextColor(App.app.getColor(RES_R.color.color_333333))
            val drawMy = App.app.getDrawable(RES_R.mipmap.ic_index)
            drawMy?.setBounds(0, 0, drawMy.minimumWidth, drawMy.minimumHeight)
            binding.tvShareDeviceList.setCompoundDrawables(null, null, null, drawMy)
            binding.tvShareDeviceList.textSp(16f)
        } else {
            binding.tvShareDeviceList.setTextColor(App.app.getColor(RES_R.color.color_666666))
            binding.tvShareDeviceList.setCompoundDrawables(null, null, null, null)
            binding.tvShareDeviceList.textSp(14f)
        }
    }

    /**
     * Status bar colour and flags belong to the whole activity, so they are applied again each
     * time this fragment is shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            topBarSetting()
        }
    }

    override fun isRegisterEvent(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        // The view model outlives this fragment, so it is released explicitly here.
        viewMode.release()
    }

    /**
     * 获取设备推送开关和mid并保存
     */
    private fun getDevAlarmState() {
        viewMode.registerDevList {
            LogUtils.e("registerDevList DeviceListFragment")
            // For every device, "1" in ispush means enabled, and any other value, null included,
            // means disabled. The flag goes both to the raw "alarm_checked_<did>" key and to
            // DeviceInfoSp.
            it.forEach { bean ->
                SharedPreferencesUtil.putBoolean(
                    "alarm_checked_${bean.did}",
                    bean.ispush == "1"
                )
                DeviceInfoSp.setPushSwitch(bean.did, bean.ispush == "1")
                // An empty or null mid is skipped, so a previously stored mid is kept.
                if (!bean.mid.isNullOrEmpty()) {
                    DeviceInfoSp.setPushMid(bean.did, bean.mid)
                }
            }
        }
    }

    /**
     * Adds the small tip across the bottom of flContainer; cancel or confirm removes that view
     * again.
     */
    private fun showSmallBuyTip(info: BuyTipView.HomeSmallInfo) {
        buyTipView.homeSmall(info)
            .onCancel { binding.flContainer.removeView(it) }
            .onConfirm { binding.flContainer.removeView(it) }
            .build { view ->
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.BOTTOM
                binding.flContainer.addView(view, params)
            }
    }

    /**
     * Same as showSmallBuyTip but builds the big tip variant.
     */
    private fun showBigBuyTip(info: BuyTipView.HomeBigInfo) {
        buyTipView.homeBig(info)
            .onCancel { binding.flContainer.removeView(it) }
            .onConfirm { binding.flContainer.removeView(it) }
            .build { view ->
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.BOTTOM
                binding.flContainer.addView(view, params)
            }
    }


    private fun topBarSetting() {//顶部设置
        setStatusBarColor(RES_R.color.color_00000000, true)
        binding.llContainer.apply {
            // The top padding is replaced rather than added, so repeated calls from
            // onHiddenChanged do not stack padding. Together with the fullscreen layout flag,
            // content starts right below the transparent status bar.
            val statusBarHeight: Int = Screen.getStatusBarHeight(requireActivity())
            setPadding(
                paddingLeft, statusBarHeight, paddingRight,
                paddingBottom
            )
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    @Subscribe
    fun onHomeDevNumber(event: Event.HomeDevNumber) {
        // Guava EventBus calls subscribers on the posting thread, so the view update is moved to
        // the UI thread. For number 3 the tab reads the my_device string followed by "（3）".
        runOnUI {
            binding.tvMyDeviceList.text = binding.tvMyDeviceList.resources.getString(RES_R.string.my_device) + "（${event.number}）"
        }
    }

    @Subscribe
    fun onDoubleClickToLive(event: Event.DoubleClickToLive) {
        // Nothing happens when the event carries no device. Otherwise loading shows for 1000 ms
        // before jumpLiveActionByType(0) runs with that device as receiver.
        event.dev?.apply {
            showLoading()
            binding.root.delayAction(1000L) {
                hindLoading()
                jumpLiveActionByType(0)
            }
        }
    }


    // 获取设备支持的功能
    private fun onGetHookByDevType(devList: List<DeviceInfo>) {
        // One JSON object per device, with the flash version read from local storage by did. An
        // empty list yields an empty array, and the check below then skips the request.
        val param = JsonArray()
        devList.forEach {
            param.add(mapOf(
                "did" to it.did,
                "devType" to it.devType,
                "appId" to "5",
                "version" to DeviceInfoSp.getDeviceFlashVersion(it.did),
                "bindTime" to it.bindtime
            ).jsonObject())
        }
        if (param.size() > 0) {
            viewMode.getHookByDevType(param)
        }
    }
}
