/*
 * Hosts the playback tab: it picks a device, decides whether that device shows a local (SD/TF
 * card) playback child or a cloud playback child, and swaps that child into fl_fragment_container.
 * The device list arrives through RoomDataBase's callback in getLocalDevs. initData,
 * showSelectDevDialog and switchAccurateFragment choose the child, and one child instance per did
 * is cached in each of two maps. After a switch, dealTitle rebuilds the title-bar buttons for
 * settings, share and search. Search results come back through the launch callback and are relayed
 * to the children as PlayBackSearchMessage posts. EventBus subscribers let other screens switch
 * mode, jump to a device, or flag that the current device was deleted.
 */
package com.ixroto.main.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.main.databinding.MainPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.SelectDeviceAdapter
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.dialog.SelectDeviceDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.isCloudTfCard
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.main.TabActivity
import com.sdk.debug.LogUtils

/**
 * Shared state drives everything here: currentDeviceInfo selects which cached child is used,
 * nowIsSDPlayBackMode records its kind, and isFreshDev defers a reload until the tab is next
 * shown.
 */
class PlayBackFragment : BaseFragment<MainPlayBackFragmentBinding>() {

    var currentDeviceInfo: DeviceInfo? = null
    /**
     * Last list delivered by getLocalDevs: empty means no device is bound, null means nothing has
     * loaded yet.
     */
    private var deviceInfoList: List<DeviceInfo>? = null

    /**
     * Child currently placed in fl_fragment_container; it stays null until some device has been
     * chosen.
     */
    private var nowVisibleFragment: Fragment? = null

    /**
     * Keyed by did, so coming back to a device reuses its existing child, with that child's state
     * and original arguments, instead of building a new one through ARouter.
     */
    private val localPlayBackFragmentHashMap by lazy { HashMap<String, Fragment>() }
    private val cloudPlayBackFragmentHashMap by lazy { HashMap<String, Fragment>() }

    private var imm: InputMethodManager? = null
    /**
     * Set by onDeleteDeviceFinish when the current device is gone; while it is true, initData
     * skips dealTitle and onHiddenChanged reloads the data.
     */
    private var isFreshDev = false
    /**
     * Registered in searchNews during onViewBing; every search button and onGotoSearchPage call
     * launch.launch, so they depend on that registration having happened.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>
    /**
     * true means a local/SD child is shown; in every PlayBackSearchMessage it becomes the first
     * field, 0 for local and 1 for cloud.
     */
    var nowIsSDPlayBackMode = true

    // 用于定位到指定消息的回放
    private var messageDetail: String? = ""
    private var nowSelectDay: String? = ""

    override fun getViewBind(): MainPlayBackFragmentBinding {
        return MainPlayBackFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Arguments are read once here; messageDetail and nowSelectDay are copied only into children
     * created afterwards, so they open on that message and day.
     */
    override fun onDate(savedInstanceState: Bundle?) {
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        currentDeviceInfo = arguments?.getParcelable("deviceInfo")
        messageDetail = arguments?.getString("messageDetail")
        nowSelectDay = arguments?.getString("nowSelectDay")
    }

    override fun onViewBing() {
        // Fetched before searchNews wires the click listeners, because ivSearchBack and tvSearch
        // use imm to hide the keyboard.
        imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        initData()
        searchNews()
    }

    private fun searchNews() {
        launch = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A returned searchKey is copied into etSearch and posted with true (search
                // active) so the visible child filters. The title bar is swapped for the inline
                // search layout on any RESULT_OK, even one without a key.
                result.data?.getStringExtra("searchKey")?.let {
                    binding.etSearch.setText(it)
                    EventBusUtil.eventBus.post(Event.PlayBackSearchMessage(if (nowIsSDPlayBackMode) 0 else 1, true, it))
                }
                binding.title.root.isVisible = false
                binding.llNewsSearchLayout.isVisible = true
                setStatusBarColor(R.color.color_ffffff, true)
            }
        }

        // Leaving inline search restores the title bar, re-applies dealTitle's ivRight2/ivRight3
        // rules, and posts false with an empty keyword so the child drops its filter.
        binding.ivSearchBack.setOnClickListener {
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            binding.title.root.isVisible = true
            binding.llNewsSearchLayout.isVisible = false
            // An owned device keeps share on ivRight2 and search on ivRight3; a shared device, or
            // a null one, falls to the else branch where ivRight2 carries the search icon.
            if (currentDeviceInfo?.isSharedDev == false) {
                binding.title.ivRight2.isVisible = true
                // 分享的设备有权限限制，编辑的搜索按钮不显示
                binding.title.ivRight3.isVisible = currentDeviceInfo?.isSupportAiAlarm() == true
                        && (currentDeviceInfo?.isSharedDev == false
                        || (currentDeviceInfo?.isSharedDev == true && currentDeviceInfo?.sharedAuth?.safeToInt() == 2))
            } else {
                binding.title.ivRight2.isVisible = currentDeviceInfo?.isSupportAiAlarm() == true
            }
            setStatusBarColor(R.color.color_ffffff, false)
            EventBusUtil.eventBus.post(Event.PlayBackSearchMessage(if (nowIsSDPlayBackMode) 0 else 1, false, ""))
        }
        binding.tvSearch.setOnClickListener {
            imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
            val keyword = binding.etSearch.text.toString()
            // A blank keyword posts nothing; the keyboard is still hidden first.
            if (keyword.isEmpty()) {
                return@setOnClickListener
            }
            EventBusUtil.eventBus.post(Event.PlayBackSearchMessage(if (nowIsSDPlayBackMode) 0 else 1, true, keyword))
        }
    }

    private fun setTitleBar() {
        binding.title.tvTitle.text = getString(R.string.playback)
        binding.title.tvTitle.setTextColor(Color.WHITE)
        binding.title.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        binding.title.tvTitle.typeface = Typeface.DEFAULT
        binding.title.tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        binding.title.tvMenu.setBackgroundResource(R.drawable.shape_ffffff_line_20)

        // getDrawable can return null; setCompoundDrawables draws only drawables that have bounds
        // set, hence setBounds with the intrinsic size.
        val drawable = requireContext().getDrawable(R.mipmap.ic_down_arrow_black)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        binding.title.tvMenu.setCompoundDrawables(null, null, drawable, null)

        val horizontalPadding = Screen.dip2px(requireContext(), 9F)
        val verticalPadding = Screen.dip2px(requireContext(), 2F)
        binding.title.tvMenu.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
    }

    /**
     * deviceInfoList is updated before action runs, so code inside the callback can read either
     * the parameter or the field.
     */
    private fun getLocalDevs(action: (List<DeviceInfo>) -> Unit) {
        RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
            override fun onSelect(deviceList: List<DeviceInfo>) {
                deviceInfoList = deviceList
                action(deviceList)
            }
        })
    }

    // 自定义函数初始化数据
    private fun initData() {
        // With no devices, the empty layout replaces playback and tvBindDev returns to the main
        // tab and opens BLE device adding. Otherwise the argument device, or the first in the
        // list, is used. Local is chosen when the device has no cloud storage or is shared, and
        // also for an NVR; only an owned, non-NVR device with cloud gets the cloud child. Example:
        // an owned NVR with cloud gets local; a shared camera with cloud gets local.
        getLocalDevs { devs ->
            deviceInfoList = devs
            if (deviceInfoList.isNullOrEmpty()) {
                binding.llEmptyLayout.isVisible = true
                binding.title.ivRight2.isVisible = false
                binding.title.ivRight3.isVisible = false
                binding.title.tvMenu.text = getString(R.string.my_device)
                binding.tvBindDev.setOnClickListener {
                    (requireActivity() as TabActivity).showMainFragment()
                    ARouter.getInstance().build("/add/BleAddDeviceActivity").navigation()
                }
            } else {
                binding.llEmptyLayout.isVisible = false
                if (currentDeviceInfo == null) {
                    deviceInfoList?.first()?.let {
                        currentDeviceInfo = it
                    }
                }
                if (currentDeviceInfo != null) {
                    nowVisibleFragment = if (!currentDeviceInfo!!.isHaveCloudStorage() || currentDeviceInfo!!.isSharedDev) {
                        initLocalPlayBackFragment()
                    } else {
                        if (DeviceUtil.isNvr(currentDeviceInfo!!.devType)) {
                            initLocalPlayBackFragment()
                        } else {
                            initCloudPlayBackFragment()
                        }
                    }
                }
            }
            // onHiddenChanged clears isFreshDev before calling initData, so on that path the title
            // is still rebuilt.
            if (!isFreshDev) {
                dealTitle()
            }
            // This runs on both branches; when no device has ever been chosen, nowVisibleFragment
            // is null and nothing is shown.
            if (nowVisibleFragment != null) {
                showFragment(nowVisibleFragment!!, com.miterel.aisee.main.R.id.fl_fragment_container)
            }
        }
    }

    /**
     * Needs a non-null currentDeviceInfo because of the !! lookups. It sets local mode and records
     * an analytics point through PointUtil. It then returns the cached child, or creates
     * CloudCardPlayBackFragment for a cloud-TF-card did and LocalPlayBackFragment otherwise,
     * passing jumpType 1. A cached child keeps its old arguments, which is why
     * setCurrentMessageDetail also posts an event.
     */
    private fun initLocalPlayBackFragment(): Fragment {
        nowIsSDPlayBackMode = true
        PointUtil.appPoint(
            currentDeviceInfo,
            "a4",
            "A6",
            if (isGoogleTag()) "Q81" else "L89",
            "1"
        )
        return if (localPlayBackFragmentHashMap[currentDeviceInfo!!.did] == null) {
            val localFragment = if (currentDeviceInfo!!.did.isCloudTfCard()) {
                ARouter.getInstance().build("/live/CloudCardPlayBackFragment").navigation() as Fragment
            } else {
                ARouter.getInstance().build("/live/LocalPlayBackFragment").navigation() as Fragment
            }
            currentDeviceInfo?.let {
                localFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo", it)
                    putString("messageDetail", messageDetail)
                    putString("nowSelectDay", nowSelectDay)
                    putInt("jumpType", 1)
                }
            }

            currentDeviceInfo?.let { localPlayBackFragmentHashMap[it.did] = localFragment}
            localFragment
        } else {
            localPlayBackFragmentHashMap[currentDeviceInfo?.did]!!
        }
    }

    /**
     * Cloud counterpart of initLocalPlayBackFragment: it sets nowIsSDPlayBackMode to false,
     * records the cloud analytics point, and caches one CloudPlayBackFragment per did.
     */
    private fun initCloudPlayBackFragment(): Fragment {
        nowIsSDPlayBackMode = false
        PointUtil.appPoint(
            currentDeviceInfo,
            "a5",
            "A9",
            if (isGoogleTag()) "Q53" else "L121",
            "1"
        )
        return if (cloudPlayBackFragmentHashMap[currentDeviceInfo?.did] == null) {
            val cloudFragment = ARouter.getInstance().build("/live/CloudPlayBackFragment").navigation() as Fragment
            currentDeviceInfo?.let {
                cloudFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo", it)
                    putString("messageDetail", messageDetail)
                    putString("nowSelectDay", nowSelectDay)
                    putInt("jumpType", 1)
                }
            }
            currentDeviceInfo?.let { cloudPlayBackFragmentHashMap[it.did] = cloudFragment}
            cloudFragment
        } else {
            cloudPlayBackFragmentHashMap[currentDeviceInfo?.did]!!
        }
    }

    /**
     * When the tab is shown again, keep-screen-on is restored and the data reloads if the list was
     * empty or the current device was deleted; a null list does not count as empty here. When the
     * tab is hidden, the inline search collapses and the screen may sleep again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            if (deviceInfoList?.isEmpty() == true || isFreshDev) {
                isFreshDev = false
                initData()
            }
            binding.title.root.isVisible = true
        } else {
            binding.llNewsSearchLayout.isVisible = false
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
    @Subscribe
    fun onAdJumpToPlayBack(event: Event.AdJumpToPlayBack) {
        // The device comes from this fragment's own arguments, not from the event, and a switch
        // happens only if its did differs from the current one.
        val deviceInfo = arguments?.getParcelable<DeviceInfo>("deviceInfo") ?: return
        if (currentDeviceInfo?.did != deviceInfo.did) {
            currentDeviceInfo = deviceInfo
            switchAccurateFragment()
            dealTitle()
        }
    }

    @Subscribe
    fun onShowLocalPlayBackFragment(event: Event.SwitchLocalPlayBackFragment) {
        // Other screens can force local mode for the current device; currentDeviceInfo must be
        // set, since initLocalPlayBackFragment dereferences it.
        nowVisibleFragment = initLocalPlayBackFragment()
        showFragment(nowVisibleFragment!!, com.miterel.aisee.main.R.id.fl_fragment_container)
        nowIsSDPlayBackMode = true
    }

    @Subscribe
    fun onShowCloudPlayBackFragment(event: Event.SwitchCloudPlayBackFragment) {
        nowVisibleFragment = initCloudPlayBackFragment()
        showFragment(nowVisibleFragment!!, com.miterel.aisee.main.R.id.fl_fragment_container)
        nowIsSDPlayBackMode = false
    }
    /**
     * Rebuilds the title after every switch. The menu shows the device name and opens the picker.
     * The settings listener is attached only when the empty layout is hidden. For an owned device,
     * ivRight2 is share and ivRight3 is search, shown only when AI alarm is supported. For a
     * shared or null device, ivRight2 is search, shown only when AI alarm is supported, and
     * ivRight3 is hidden.
     */
    fun dealTitle() {
        binding.title.ivBack.isVisible = false
        binding.title.tvMenu.isVisible = true
        binding.title.tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)

        val drawable = requireContext().getDrawable(R.mipmap.ic_down_arrow_black)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        binding.title.tvMenu.setCompoundDrawables(null, null, drawable, null)

        val horizontalPadding = Screen.dip2px(requireContext(), 9F)
        val verticalPadding = Screen.dip2px(requireContext(), 2F)
        binding.title.tvMenu.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )

        if (currentDeviceInfo == null) {
            setMenuStr(getString(R.string.my_device))
        } else {
            currentDeviceInfo?.let { setMenuStr(it.devName) }
            binding.title.tvMenu.setOnClickListener {
                showSelectDevDialog()
            }
        }

        binding.title.ivRight.setImageResource(R.mipmap.ic_setting_60_fff)
        binding.title.ivRight.isVisible = true
        if (!binding.llEmptyLayout.isVisible) {
            binding.title.ivRight.setOnClickListener {
                ARouter
                    .getInstance()
                    .build("/setting/DeviceSettingActivity")
                    .withParcelable("deviceInfo", currentDeviceInfo)
                    .withInt("fromType", 1)
                    .navigation()
            }
        }
        if (currentDeviceInfo?.isSharedDev == false) {
            binding.title.ivRight2.setImageResource(R.mipmap.ic_share_000)
            binding.title.ivRight2.isVisible = true
            binding.title.ivRight2.setOnClickListener {
                ARouter
                    .getInstance()
                    .build("/mine/ShareDeviceActivity")
                    .withString("did", currentDeviceInfo!!.did)
                    .navigation()
            }

            binding.title.ivRight3.setImageResource(R.mipmap.ic_search)
            // 分享的设备有权限限制，编辑的搜索按钮不显示
            binding.title.ivRight3.isVisible = currentDeviceInfo?.isSupportAiAlarm() == true
                    && (currentDeviceInfo?.isSharedDev == false
                    || (currentDeviceInfo?.isSharedDev == true && currentDeviceInfo?.sharedAuth?.safeToInt() == 2))
            binding.title.ivRight3.setOnClickListener {
                val postcard =
                    ARouter.getInstance().build("/news/SearchActivity")
                // completion resolves the route's destination class, so that a plain Intent can go
                // through launch and its result reaches the searchNews callback. searchType 1 is
                // passed along with the device.
                LogisticsCenter.completion(postcard)
                val intent = Intent(requireActivity(), postcard.destination)
                intent.putExtra("deviceInfo", currentDeviceInfo)
                intent.putExtra("searchType", 1)
                launch.launch(intent)
            }
        } else {
            binding.title.ivRight2.setImageResource(R.mipmap.ic_search)
            binding.title.ivRight2.isVisible = currentDeviceInfo?.isSupportAiAlarm() == true
            binding.title.ivRight2.setOnClickListener {
                val postcard =
                    ARouter.getInstance().build("/news/SearchActivity")
                LogisticsCenter.completion(postcard)
                val intent = Intent(requireActivity(), postcard.destination)
                intent.putExtra("deviceInfo", currentDeviceInfo)
                intent.putExtra("searchType", 1)
                launch.launch(intent)
            }
            binding.title.ivRight3.isVisible = false
        }
    }

    fun setMenuStr(title: String) {
        binding.title.tvMenu.text = title
    }

    /**
     * The devices are reloaded first, and the picker is not shown when none exist. On a pick: an
     * owned device with cloud goes to cloud; a shared device with sharedAuth 2 goes to cloud if it
     * has cloud storage and to local otherwise; every other case goes to local. Example: shared,
     * auth 1, with cloud goes to local. Unlike initData, NVRs are not checked here.
     */
    private fun showSelectDevDialog() {
        getLocalDevs {
            if (it.isEmpty()) return@getLocalDevs
            val dialog = SelectDeviceDialog(requireContext())
            dialog.setOnItemClickListener(object : SelectDeviceAdapter.OnItemClickListener {
                override fun onItemClick(deviceInfo: DeviceInfo) {
                    currentDeviceInfo = deviceInfo
                    runOnUI(this@PlayBackFragment) {
                        setMenuStr(currentDeviceInfo?.devName.toString())
                    }
                    // Paired with the hindLoading call inside
                    // enterLocal/enterCloudPlayBackFragment.
                    showLoading()
                    // 如果支持云存，优先进云存
                    if (currentDeviceInfo!!.isHaveCloudStorage() && !currentDeviceInfo!!.isSharedDev) {
                        enterCloudPlayBackFragment()
                        nowIsSDPlayBackMode = false
                    } else if (currentDeviceInfo!!.isSharedDev && (currentDeviceInfo!!.sharedAuth.safeToInt() == 2)) {
                        if (currentDeviceInfo!!.isHaveCloudStorage()) {
                            enterCloudPlayBackFragment()
                            nowIsSDPlayBackMode = false
                        } else {
                            enterLocalPlayBackFragment()
                            nowIsSDPlayBackMode = true
                        }
                    } else {
                        enterLocalPlayBackFragment()
                        nowIsSDPlayBackMode = true
                    }
                    dealTitle()
                    dialog.dismiss()
                }
            })
            val deviceList = deviceInfoList
            dialog.setSelectDeviceList(deviceList?.toMutableList())
            // deviceInfoList was set by getLocalDevs just before this callback; indexOfFirst
            // yields -1 when the current did is not in the list.
            dialog.setNowSelectIndex(deviceList!!.indexOfFirst { it.did == currentDeviceInfo?.did })
            dialog.show()
        }
    }

    /**
     * A first visit creates the child through initLocalPlayBackFragment, which records the
     * analytics point. Later visits reuse the cached child and record the same point, so each
     * entry is logged once. The child is then shown, loading is hidden and the title rebuilt.
     */
    fun enterLocalPlayBackFragment() {
        if (!localPlayBackFragmentHashMap.containsKey(currentDeviceInfo!!.did)) {
            nowVisibleFragment = initLocalPlayBackFragment()
        } else {
            nowVisibleFragment = localPlayBackFragmentHashMap[currentDeviceInfo!!.did]
            PointUtil.appPoint(
                currentDeviceInfo,
                "a4",
                "A6",
                if (isGoogleTag()) "Q81" else "L89",
                "1"
            )
        }
        nowVisibleFragment?.let { showFragment(it, com.miterel.aisee.main.R.id.fl_fragment_container) }
        hindLoading()
        dealTitle()
    }

    /**
     * Cloud twin of enterLocalPlayBackFragment; it relies on currentDeviceInfo being non-null.
     */
    fun enterCloudPlayBackFragment() {
        if (!cloudPlayBackFragmentHashMap.containsKey(currentDeviceInfo!!.did)) {
            nowVisibleFragment = initCloudPlayBackFragment()
        } else {
            nowVisibleFragment = cloudPlayBackFragmentHashMap[currentDeviceInfo!!.did]
            PointUtil.appPoint(
                currentDeviceInfo,
                "a5",
                "A9",
                if (isGoogleTag()) "Q53" else "L121",
                "1"
            )
        }
        nowVisibleFragment?.let { showFragment(it, com.miterel.aisee.main.R.id.fl_fragment_container) }
        hindLoading()
        dealTitle()
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 获取屏幕方向
        val orientation = newConfig.orientation
        // Portrait restores and rebuilds the title bar; any other orientation hides both the title
        // bar and the inline search layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.title.root.isVisible = true
            dealTitle()
        } else {
            binding.title.root.isVisible = false
            binding.llNewsSearchLayout.isVisible = false
        }
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is recreated through requestRefresh only when the fragment itself stays: not
        // detached, not being removed, state not yet saved, and the activity not finishing.
        if (!isDetached && !isRemoving && !parentFragmentManager.isStateSaved && activity?.isFinishing != true) {
            requestRefresh()
        }
    }

    fun requestRefresh() {
        // Detaching and re-attaching in one transaction tears down and recreates this fragment's
        // view; the commit runs asynchronously.
        parentFragmentManager.beginTransaction()
            .detach(this)
            .attach(this)
            .commit()
    }

    @Subscribe
    fun onDeleteDeviceFinish(event: Event.DeleteDeviceFinish) {
        LogUtils.e("NewsV2Fragment onDeleteDeviceFinish")
        // The did is captured before the asynchronous reload. Example: with devices [A, B],
        // deleting the current device A leaves [B], so isFreshDev becomes true and
        // currentDeviceInfo null; the next time the tab is shown, initData picks B.
        if (currentDeviceInfo != null) {
            val did = currentDeviceInfo!!.did
            getLocalDevs {
                // isFreshDev becomes true when no device is left, or when the current did is no
                // longer in the list, and false otherwise. onHiddenChanged reloads the data once when
                // it is true.
                isFreshDev = if (it.isEmpty()) true else it.filter { dev -> dev.did == did }.isEmpty()
                if (isFreshDev) currentDeviceInfo = null
            }
        }
    }

    @Subscribe
    fun onSwitchPlayBackSearchIsShow(event: Event.SwitchPlayBackSearchIsShow) {
        // Children toggle the search button. For an owned device, ivRight3 also needs AI alarm
        // support. For a shared or null device, ivRight2 follows event.isShow directly.
        if (currentDeviceInfo != null && currentDeviceInfo?.isSharedDev == false) {
            binding.title.ivRight3.isVisible =
                currentDeviceInfo?.isSupportAiAlarm() == true &&
                        event.isShow &&
                        (currentDeviceInfo?.isSharedDev == false ||
                                (currentDeviceInfo?.isSharedDev == true && currentDeviceInfo?.sharedAuth?.safeToInt() == 2)
                                )
        } else {
            binding.title.ivRight2.isVisible = event.isShow
        }
    }


    /**
     * 设置要定位的回放消息，并切换到对应的回放界面
     */
    fun setCurrentMessageDetail(deviceInfo: DeviceInfo, messageDetail: String, nowSelectDay: String) {
        // Ignored until the fragment is added. The message and day are stored for children created
        // later, and posted as SetPlayBackMessageDetail so an already cached child can use them.
        // The child switch and title rebuild run 500 ms after that post.
        if (!isAdded) return
        this.messageDetail = messageDetail
        this.nowSelectDay = nowSelectDay
        LogUtils.e("---kkk 这里应该跳云")
        currentDeviceInfo = deviceInfo
        currentDeviceInfo?.let { EventBusUtil.eventBus.post(Event.SetPlayBackMessageDetail(it.did, messageDetail, nowSelectDay)) }
        binding.root.postDelayed({
            switchAccurateFragment()
            dealTitle()
        }, 500L)
    }

    /**
     * Owned with cloud goes to cloud; shared with sharedAuth 2 goes to cloud when cloud storage
     * exists and to local otherwise; the remaining two branches both go to local. Example: an
     * owned device without cloud reaches the third branch and gets local.
     */
    private fun switchAccurateFragment() {
        // 根据云存和分享权限切换到对应的回放fragment
        if (currentDeviceInfo!!.isHaveCloudStorage() && !currentDeviceInfo!!.isSharedDev) {
            enterCloudPlayBackFragment()
            nowIsSDPlayBackMode = false
            LogUtils.e("---kkk 这里跳云")
        } else if (currentDeviceInfo!!.isSharedDev && (currentDeviceInfo!!.sharedAuth.safeToInt() == 2)) {
            if (currentDeviceInfo!!.isHaveCloudStorage()) {
                enterCloudPlayBackFragment()
                nowIsSDPlayBackMode = false
                LogUtils.e("---kkk 这里跳云")
            } else {
                enterLocalPlayBackFragment()
                nowIsSDPlayBackMode = true
                LogUtils.e("---kkk 这里跳本地")
            }
        } else if (!currentDeviceInfo!!.isSharedDev) {
            enterLocalPlayBackFragment()
            nowIsSDPlayBackMode = true
            LogUtils.e("---kkk 这里跳本地")
        } else {
            enterLocalPlayBackFragment()
            nowIsSDPlayBackMode = true
            LogUtils.e("---kkk 这里跳本地")
        }
    }
    /**
     * 打开搜索界面
     */
    @Subscribe
    fun onGotoSearchPage(event: Event.GotoSearchPage) {
        // Ignored while this tab is hidden; otherwise it opens search the same way as the
        // title-bar search buttons.
        if (isHidden) return
        val postcard =
            ARouter.getInstance().build("/news/SearchActivity")
        LogisticsCenter.completion(postcard)
        val intent = Intent(requireActivity(), postcard.destination)
        intent.putExtra("deviceInfo", currentDeviceInfo)
        intent.putExtra("searchType", 1)
        launch.launch(intent)
    }
}
