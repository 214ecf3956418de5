/*
 * Hosts the app's bottom-tab home screen, swapping the device list, news, playback and mine
 * fragments in one container as the radio group's checked button changes. On creation it hands any
 * push payload in the launching intent to PushDistributeManager, sets the push alias and requests
 * a version check that can lead to an APK download and install. Event bus handlers let other
 * screens switch tabs, pass arguments to fragments, hide the bottom bar or open live and setting
 * screens. Most tab switches are posted 300 ms later and done by checking a radio button, so the
 * checked-change listener performs the swap. The news tab's batch-edit title bar posts NewsAction
 * codes out and takes codes back through jumpTypeAndAction, and that edit state also decides what
 * the back key does.
 */
package com.ixroto.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.main.R
import com.miterel.aisee.main.databinding.MainActivityTabBinding
import com.miterel.aisee.res.R as RES_R
import com.fs.freedom.basic.helper.SystemHelper
import com.fs.freedom.basic.listener.CommonResultListener
import com.google.common.eventbus.Subscribe
import com.ixuea.android.downloader.DownloadService
import com.ixuea.android.downloader.callback.DownloadListener
import com.ixuea.android.downloader.callback.DownloadManager
import com.ixuea.android.downloader.domain.DownloadInfo
import com.ixuea.android.downloader.exception.DownloadException
import com.ixroto.base.BaseActivity
import com.ixroto.base.ad.InsertAd
import com.ixroto.base.app.App
import com.ixroto.base.bean.CheckVer
import com.ixroto.base.bean.Login
import com.ixroto.base.bean.PushNotify
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.dialog.OpenNotifyDialog
import com.ixroto.base.dialog.VersionDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.createLocalFilePath
import com.ixroto.base.extra.getColorByResId
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.extra.setImageResourceById
import com.ixroto.base.extra.setOnClickListenerById
import com.ixroto.base.extra.setTextColorById
import com.ixroto.base.extra.setTextContentById
import com.ixroto.base.extra.toObject
import com.ixroto.base.http.PointUtil
import com.ixroto.base.http.RetrofitManager
import com.ixroto.base.push.PushDistributeManager
import com.ixroto.base.third.PushManager
import com.ixroto.base.utils.BkCloudState
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.main.fragment.DeviceListFragment
import com.ixroto.main.fragment.PlayBackFragment
import com.sdk.debug.LogUtils
import java.io.File

/**
 * Route path that ARouter uses to open this activity by its string path.
 */
@Route(path = "/main/TabActivity")
class TabActivity : BaseActivity<MainActivityTabBinding>() {
    override fun getViewBind(): MainActivityTabBinding {
        return MainActivityTabBinding.inflate(layoutInflater)
    }

    /**
     * Set to the title bar layout in bindTitleBar; showTitleBar uses a safe call, so it does
     * nothing until then.
     */
    var titleBar: View? = null
    /**
     * Zero means no notification prompt has been shown yet, which checkNotificationsEnable treats
     * as due.
     */
    private var lastNotifyTime = 0L
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so the notification prompt appears at most once every 30
     * minutes.
     */
    private val MIN_TOAST_INTERVAL = 30 * 60 * 1000
    /**
     * Becomes true once the user is sent to the system notification settings; after that no more
     * prompts are shown, and each onResume restarts PushManager.
     */
    private var nowCancelNotify: Boolean = false
    /**
     * Read once from the "login" preference; an empty stored value yields a Login with six empty
     * fields, so later code can read uid without a null check.
     */
    private val loginInfo by lazy { SharedPreferencesUtil.getString("login").let {
        if (it.isEmpty()) {
            Login("", "", "", "", "", "")
        } else it.toObject(Login::class.java)
    } }

    /**
     * Payload of the intent that created the activity, or null; later intents arrive through
     * onNewIntent and do not change this property.
     */
    val pushNotify by lazy { intent.getParcelableExtra<PushNotify>("pushNotify") }

    /**
     * Kept in fields so stopApkDown can remove the running download when the loading dialog is
     * dismissed or the activity is destroyed.
     */
    private var loadManager: DownloadManager? = null
    private var downloadInfo: DownloadInfo? = null
    override fun onDate(savedInstanceState: Bundle?) {
        pushNotify?.run {
            PushDistributeManager.distribute(this, true)
            LogUtils.e("onDate  distribute")
        }
        // The stored uid is decrypted before it is used as the push alias.
        PushManager.setAlias(loginInfo.uid.aesDecrypt("AES_KEY_16_BYTES"))
        checkAppVersion()
        // Notification permission is only requested when PushManager reports the Google channel.
        if (PushManager.checkGoogleChannel()) {
            askNotificationPermission()
        }
    }

    /**
     * Runs when an intent reaches the already running activity; a payload in the new intent is
     * distributed the same way as at creation.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.getParcelableExtra<PushNotify>("pushNotify")?.run {
            PushDistributeManager.distribute(this, true)
            LogUtils.e("onNewIntent  distribute")
        }
        // Called on every new intent, whether or not it carries a payload.
        BkCloudState.clearAll()
    }

    //主页
    val deviceListFragment by lazy { DeviceListFragment() }

    //资讯
    val newsFragment by lazy {
        // The cast throws if navigation returns null or an object that is not a Fragment.
        ARouter.getInstance().build("/news/NewsV2Fragment")
            .navigation() as Fragment
    }

    //回放
    val playBackFragment by lazy { PlayBackFragment() }

    //离线文件
    val localPlayBackFragment by lazy {
        ARouter.getInstance().build("/live/LocalPlayBackFragment").navigation() as Fragment
    }

    //我的
    val mineFragment by lazy {
        ARouter.getInstance().build("/mine/MineFragment").navigation() as Fragment
    }



    @Subscribe
    fun onShowRbBarMasking(event : Event.ShowRbBarMasking) {
        // Because a click listener is set, the overlay becomes clickable and absorbs taps meant
        // for the bar beneath it while visible.
        binding.vRbBarMasking.visibility = if (event.isShow) View.VISIBLE else View.GONE
        //遮罩拦截点击
        binding.vRbBarMasking.setOnClickListener { }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The title bar is hidden in both orientations.
        binding.llTitleBar.visibility = View.GONE
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.rgBar.visibility=View.VISIBLE
            setFullScreen(false)
            setStatusBarColor(RES_R.color.color_ffffff,false)
            val params = binding.flFragmentContainerLayout.layoutParams as RelativeLayout.LayoutParams
            // The 65 dp bottom margin keeps the fragment container clear of the bottom bar, and
            // the landscape branch below sets it back to 0 while the bar is hidden.
            params.bottomMargin = Screen.dip2px(this, 65f)
            binding.flFragmentContainerLayout.layoutParams = params
        } else {
            binding.rgBar.visibility=View.GONE
            setFullScreen(true)
            val params = binding.flFragmentContainerLayout.layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = 0
            binding.flFragmentContainerLayout.layoutParams = params
        }
    }

    //添加AP设备完成跳转到主页设备
    @Subscribe
    fun onAddApDeviceFinish(event: Event.AddApDeviceFinish) {
        LogUtils.e("切换到主界面")
        // After 300 ms, showMainFragment checks the main radio button, and the checked-change
        // listener does the actual switch.
        binding.rgBar.postDelayed({
            showMainFragment()
        }, 300)
    }

    //H5页，点击添加设备，切换到主界面
    @Subscribe
    fun onH5toAddDevice(event: Event.H5toAddDevice) {
        LogUtils.e("H5页，点击添加设备，切换到主界面")
        binding.rgBar.postDelayed({
            showMainFragment()
        }, 300)
    }

    //跳转到主页回放选中设备的某天
    @Subscribe
    fun onGotoHomePlayBack(event: Event.GotoHomePlayBack) {
        // A fragment that is already attached gets the data at once through
        // setCurrentMessageDetail; otherwise the data goes in as arguments that it reads when it
        // is created.
        if (playBackFragment.isAdded){
            playBackFragment.setCurrentMessageDetail(event.deviceInfo,event.messageDetail,event.nowSelectDay)
        }
        binding.rbPlayback.postDelayed({
            // Arguments are only set while the fragment is not added, and the tab is checked
            // either way.
            if (!playBackFragment.isAdded){
                val bundle = Bundle()
                bundle.putParcelable("deviceInfo", event.deviceInfo)
                bundle.putString("messageDetail", event.messageDetail)
                bundle.putString("nowSelectDay", event.nowSelectDay)
                playBackFragment.arguments = bundle
            }
            //带参数或不带参数跳转到回放界面
            binding.rbPlayback.isChecked = true
        }, 300)
    }

    @Subscribe
    fun onSearchMessage(event: Event.PlayBackSearchMessage) {
       // The bottom bar is hidden while the playback search is active and shown again when it
       // ends.
       binding.rgBar.visibility = if(event.isSearch) View.GONE else View.VISIBLE
    }

    override fun onViewBing() {
        bindTitleBar()
        //默认显示主页
        showFragment(deviceListFragment, R.id.fl_fragment_container)
        //底部按钮切换界面
        binding.rgBar.setOnCheckedChangeListener { group, checkedId ->
            showTitleBar(checkedId)
            if (checkedId == R.id.rb_main) {
                showFragment(deviceListFragment, R.id.fl_fragment_container)
                //客服按钮
                customServiceSetting { binding.customerService.visibility = View.VISIBLE }
            } else if (checkedId == R.id.rb_news) {
                setStatusBarColor(RES_R.color.color_ffffff,false)
                showFragment(
                    newsFragment,
                    R.id.fl_fragment_container
                )
                binding.customerService.visibility = View.GONE
                binding.llTitleBar.visibility = View.GONE
                PointUtil.appPoint(null, "a1", "A5", "L51", "2")
            } else if (checkedId == R.id.rb_mine) {
                showFragment(
                    mineFragment, R.id.fl_fragment_container
                )
                binding.customerService.visibility = View.GONE
                PointUtil.appPoint(null, "a1", "A5", "L53", "2")
            } else if (checkedId == R.id.rb_playback) {
                setStatusBarColor(RES_R.color.color_ffffff,false)
                setStatusBarTextColor(true)
                showFragment(
                    playBackFragment, R.id.fl_fragment_container)
                binding.customerService.visibility = View.GONE
                PointUtil.appPoint(null, "a1", "A5", "L52", "2")
            }
        }
        //检查第三方插屏广告
        if(InsertAd.isHaveAd()){
            InsertAd.show(this)
        }
        PointUtil.appPoint(null, "a1", "A5", "L50", "1")
    }

    //切换状态栏文字深浅色
    fun setStatusBarTextColor(isDark: Boolean) {
        // Only the light-status-bar flag is changed: OR sets it, so the icons turn dark, and AND
        // with its inverse clears it, so the other UI flags in the bitmask stay as they are.
        val decorView = window.decorView
        var systemUi = decorView.systemUiVisibility
        systemUi = if (isDark) {
            systemUi or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            systemUi and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = systemUi
    }

    fun showMainFragment() {
        // Checking a button that is already checked fires no change event, so the fragment is not
        // swapped again.
        binding.rbMain.isChecked = true
    }

    /**
     * Set by onAdSwitchMyBackLive and consumed once by the next onResume, which then selects the
     * mine tab.
     */
    private var isGoToMine = false

    override fun onResume() {
        super.onResume()
        if(isGoToMine){
            isGoToMine = false
            binding.rbMine.isChecked = true
        }
        //客服按钮
        customServiceSetting()
        checkNotificationsEnable()
        // Pending video call messages are only fetched on the Google channel, once per resume.
        if (PushManager.checkGoogleChannel()) getVideoCallMsg()
        if (nowCancelNotify){
            PushManager.restart()
        }
    }

    /**
     * The action runs only when the global server state is on; the default empty action makes this
     * a hide-only call.
     */
    private fun customServiceSetting(action: () -> Unit = {}) {
        if (!AppSettingSp.getGlobalServerState()) {
            binding.customerService.visibility = View.GONE
        } else {
            action()
        }
    }


    override fun jumpTypeAndAction(type: Any, action: (Any) -> Any) {
        // Only the type is forwarded; the action callback is not used.
        jumpAction(type)
    }

    override fun onPhoneBackPressed() {
        // The back key goes through backEvent, which either ends news editing or counts toward the
        // double-press exit.
        backEvent()
    }

    override fun setTitle() = RES_R.string.news


    private fun showTitleBar(checkedId:Int) {
        // Only the news tab shows the title bar; every other tab hides it.
        val showTitleBar = (checkedId == R.id.rb_news)
        titleBar?.visibility = if (showTitleBar) View.VISIBLE else View.GONE
    }

    /**
     * Wires the shared title bar for news batch editing: edit posts code 0, cancel 1, select all 2
     * and the delete bar 3, while the back icon gets an empty click handler.
     */
    private fun bindTitleBar() {
        titleBar = binding.llTitleBar.apply {
            setBackgroundColor(getColorByResId(RES_R.color.color_ffffff))
        }
        binding.root.apply {
            setImageResourceById(0, RES_R.id.iv_back)
            setImageResourceById(RES_R.mipmap.ic_edit, RES_R.id.iv_right)
            setTextContentById(getString(RES_R.string.cancel), RES_R.id.tv_right)
            setTextContentById(getString(RES_R.string.select_all), RES_R.id.tv_left)
            setTextColorById(getColorByResId(RES_R.color.color_333333), RES_R.id.tv_left)
            this.setOnClickListenerById({}, RES_R.id.iv_back)
            setOnClickListenerById({
                jumpNewsAction(1)
            }, RES_R.id.tv_right)
            setOnClickListenerById({
                jumpNewsAction(2)
            }, RES_R.id.tv_left)
            setOnClickListenerById({
                jumpNewsAction(0)
            }, RES_R.id.iv_right)
            setOnClickListenerById({
                jumpNewsAction(3)
            }, R.id.ll_del)
            // Starts in the non-editing state, with only the edit icon visible.
            binding.llTitleBar.findViewById<View>(RES_R.id.tv_left).visibility = View.GONE
            binding.llTitleBar.findViewById<View>(RES_R.id.tv_right).visibility = View.GONE
            binding.llTitleBar.findViewById<View>(RES_R.id.iv_right).visibility = View.VISIBLE
        }
    }

    /**
     * 0:批量编辑
     * 1:取消编辑
     * 2:全选
     * 3:删除
     * 11:可删除
     * 12:不可删除
     * 13:返回事件
     */
    private fun jumpNewsAction(action: Int) {
        // The code is wrapped in a NewsAction and posted on the shared event bus for any
        // subscriber.
        EventBusUtil.eventBus.post(Event.NewsAction(action))
    }

    /**
     * Codes 11 and 12 only change the delete controls and return, 0 enters batch edit, 1 leaves
     * it, and any other value is ignored. Because the parameter is Any, == matches only equal
     * boxed values, so an Int 11 matches but a Long 11L would not.
     */
    private fun jumpAction(action: Any) {
        if (action == 11) {
            isDelEnabled(true)
            return
        }
        if (action == 12) {
            isDelEnabled(false)
            return
        }
        if (action == 0) {
            // Entering edit mode shows the delete bar and title bar, hides the bottom tabs, swaps
            // the edit icon for select-all and cancel, and sets the title to bulk edit.
            binding.llDel.visibility = View.VISIBLE
            binding.llTitleBar.visibility = View.VISIBLE
            binding.rgBar.visibility = View.GONE
            binding.llTitleBar.findViewById<View>(RES_R.id.tv_left).visibility = View.VISIBLE
            binding.llTitleBar.findViewById<View>(RES_R.id.tv_right).visibility = View.VISIBLE
            binding.llTitleBar.findViewById<View>(RES_R.id.iv_right).visibility = View.GONE
            binding.llTitleBar.findViewById<TextView>(RES_R.id.tv_title).setText(RES_R.string.bulk_edit)
        } else if (action == 1) {
            // Leaving edit mode reverses each of those changes and restores the news title.
            binding.llDel.visibility = View.GONE
            binding.llTitleBar.visibility = View.GONE
            binding.rgBar.visibility = View.VISIBLE
            binding.llTitleBar.findViewById<View>(RES_R.id.tv_left).visibility = View.GONE
            binding.llTitleBar.findViewById<View>(RES_R.id.tv_right).visibility = View.GONE
            binding.llTitleBar.findViewById<View>(RES_R.id.iv_right).visibility = View.VISIBLE
            binding.llTitleBar.findViewById<TextView>(RES_R.id.tv_title).setText(RES_R.string.news)
        }
    }

    /**
     * Ads are refused while the playback fragment is visible.
     */
    override fun canShowAd() = !playBackFragment.isVisible

    private fun isDelEnabled(enabled: Boolean) {
        // Text and icon are enabled together for their look, and the bar's clickability controls
        // whether a delete tap gets through.
        binding.tvDel.isEnabled = enabled
        binding.ivDel.isEnabled = enabled
        binding.llDel.isClickable = enabled
    }


    /**
     * True when the delete bar is hidden, meaning the news tab is not in batch edit.
     */
    private fun isDelayBack() = binding.llDel.visibility == View.GONE

    private var lastEventTime = 0L
    private fun backEvent(){
        when {
            !isDelayBack() -> {
                // While editing, back posts code 13 instead of moving toward exit.
                jumpNewsAction(13)
            }
            else -> {
                doubleEventExit()
            }
        }
    }

    private fun doubleEventExit(){
        val currentTimeMillis = System.currentTimeMillis()
        // The first press shows a hint and records the time, and a second press within 2000 ms
        // exits the app. For example, a press at 10,000 ms shows the hint, a press at 11,500 ms
        // exits, and a press at 12,500 ms instead would show the hint again. Since lastEventTime
        // starts at 0, the first press always shows the hint.
        if (currentTimeMillis - lastEventTime > 2000) {
            showSuccessMsg(getString(RES_R.string.click_one_time_exit))
            lastEventTime = currentTimeMillis
        } else {
            App.app.exitApp()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any running APK download before the activity goes away, and the countdown on the
        // customer service view is cancelled.
        stopApkDown()
        binding.customerService.cancelCountdown()
    }

    /*
    * 检测通知开启
    */
    @SuppressLint("InlinedApi")
    private fun checkNotificationsEnable() {
        // After the user has been sent to the settings once, this activity does not prompt again.
        if (nowCancelNotify)
            return
        val currentTimeMillis = System.currentTimeMillis()
        // For example, a first resume prompts because lastNotifyTime is 0, a resume 10 minutes
        // later is skipped (600,000 is not over 1,800,000), and one 31 minutes later prompts
        // again.
        val isToast = (lastNotifyTime == 0L) || ((currentTimeMillis - lastNotifyTime) > MIN_TOAST_INTERVAL)
        // A false stored flag means the dialog's start button was already used, so the prompt is
        // never shown again.
        if (!isToast || !DeviceInfoSp.getHomeNotifyShowDialog())
            return
        // The time is stored before the asynchronous check, so the 30-minute interval starts even
        // when notifications turn out to be enabled.
        lastNotifyTime = currentTimeMillis
        PushManager.checkNotificationsEnabled{
            if (!it){
                val startHintDialog =
                    OpenNotifyDialog(this)
                startHintDialog.setStartNowListener { view->
                    DeviceInfoSp.setHomeNotifyShowDialog(false)
                    if (view==null) return@setStartNowListener
                    // Opens the system notification settings page for this app's package.
                    val intent =  Intent().apply {
                        action =
                        "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    }
                    startActivity(intent)
                    nowCancelNotify = true
                    startHintDialog.dismiss()
                }
                startHintDialog.show()
            }
        }
    }

    /**
     * 调用接口检查app是否有版本更新
     */
    private fun checkAppVersion() {
        // Runs silently in the background: the error and completion callbacks are empty, and only
        // a non-null result leads to the dialog.
        val map = mapOf("isActiveClick" to "0")
        httpRequest({
            RetrofitManager.api.checkVer(map.json())
        }, {
            it?.let { showUpdateDialog(it) }
        }, { _, _ -> }, {})
    }

    /**
     * 展示版本更新弹窗
     */
    private fun showUpdateDialog(checkVer: CheckVer) {
        //0不更新 1可选更新 2强制更新
        if (checkVer.isUpdate == "0") return
        // isUpdate is compared as a string, so any value other than "0" reaches the dialog.
        updateVersion(checkVer)
    }

    /**
     * Only the forced case "2" hides the skip button and the cancel handler, so the user cannot
     * dismiss the update; confirming closes the dialog, picks a download URL for the device's ABI
     * and starts the download.
     */
    private fun updateVersion(checkVer: CheckVer) {
        //最新版本内容
        val updateLogContent = checkVer.content
        val versionDialog = VersionDialog.updateType(this, updateLogContent)
        if (checkVer.isUpdate != "2") {
            versionDialog.setCancelEvent {
                versionDialog.dialog.dismiss()
            }
            versionDialog.showSkipBtn = true
        } else {
            versionDialog.showSkipBtn = false
        }
        versionDialog.setSureEvent {
            versionDialog.dialog.dismiss()
            //下载跟新
            val downUrl = getDownUrl(checkVer)
            //app安装
            downAndInstallApk(downUrl)
        }
        versionDialog.build().show()
    }

    /**
     * Falls back to updateUrl, prefers the arm64 build over the v7a one, and returns updateUrl
     * when the device reports no ABIs. For example, ABIs ["arm64-v8a", "armeabi-v7a"] give armv8,
     * because "arm64-v8a" starts with "arm64".
     */
    private fun getDownUrl(checkVer: CheckVer): String {
        var downUrl = checkVer.updateUrl
        val supportedAbis = Build.SUPPORTED_ABIS
        if (supportedAbis.isEmpty()) return downUrl
        if (isArmType(supportedAbis, "arm64")) {
            downUrl = checkVer.armv8
        } else if (isArmType(supportedAbis, "v7a")) {
            downUrl = checkVer.armv7
        }
        return downUrl
    }

    /**
     * A prefix match with startsWith: returns true when at least one ABI string begins with the
     * given type.
     */
    private fun isArmType(abis: Array<out String>, type: String): Boolean {
        val armTypeArray = ArrayList<String>()
        abis.forEach { abi ->
            if (abi.startsWith(type)) {
                armTypeArray.add(abi)
            }
        }
        return armTypeArray.isNotEmpty()
    }

    /**
     * 下载安装包
     * @param downUrl String
     */
    private fun downAndInstallApk(downUrl: String) {
        // An empty URL shows the failure message and no download starts.
        if (downUrl.isEmpty()) {
            showErrorMsg(getString(RES_R.string.update_fail_tip))
            return
        }
        // The file name is the last path segment of the URL, so a URL ending in "/files/app.apk"
        // is saved as "app.apk" under the "down" location.
        val fileName = downUrl.substringAfterLast("/")
        val apkFilePath = fileName.createLocalFilePath("down", false)
        val apkFile = File(apkFilePath)
        // An existing file at that path is deleted first, so the download writes a fresh file.
        if (apkFile.exists()) {
            apkFile.delete()
        }
        val versionDialog = VersionDialog.loadingType(this)
        // Dismissing the loading dialog, by the user or by the success and failure callbacks,
        // removes the download through stopApkDown.
        versionDialog.setDismissEvent {
            stopApkDown()
        }
        versionDialog.showSkipBtn = false
        val downloadManager = DownloadService.getDownloadManager(applicationContext)
        val downloadInfoBuilder = DownloadInfo.Builder()
        //下载地址
        downloadInfoBuilder.setUrl(downUrl)
        //下载到本地的存放路径
        downloadInfoBuilder.setPath(apkFilePath)
        // Stored in the field so stopApkDown can find this download later.
        downloadInfo = downloadInfoBuilder.build()
        downloadInfo?.setDownloadListener(object : DownloadListener {
            override fun onStart() {
                // The loading dialog only appears once the download has actually started.
                versionDialog.build().show()
            }

            override fun onWaited() {
            }

            override fun onPaused() {
            }

            override fun onDownloading(progress: Long, size: Long) {
            }

            override fun onRemoved() {
            }

            override fun onDownloadSuccess() {
                versionDialog.dialog.dismiss()
                // Installation starts only after a successful download, using the same path the
                // download wrote to.
                installApk(apkFilePath)
            }

            override fun onDownloadFailed(e: DownloadException) {
                versionDialog.dialog.dismiss()
                showErrorMsg(getString(RES_R.string.update_fail_tip))
            }
        })
        downloadManager.download(downloadInfo)
        // The manager is stored after the download is queued, and stopApkDown needs both this
        // field and downloadInfo.
        loadManager = downloadManager
    }

    //终止下载
    private fun stopApkDown() {
        // Copied to a local value so the null check smart-casts the mutable field.
        val preLoadDownloadInfo = downloadInfo
        if (preLoadDownloadInfo != null) {
            loadManager?.remove(preLoadDownloadInfo)
        }
    }

    /**
     * 重新下载安装包
     * @param downUrl String
     */
    fun retryDownApk(downUrl: String) {
        showLoading()
        // The loading indicator stays up for 1000 ms, then the download starts over through
        // downAndInstallApk, which first deletes the old file.
        binding.root.postDelayed({
            hindLoading()
            downAndInstallApk(downUrl)
        }, 1000)
    }

    /**
     * 安装安装包
     * @param apkFilePath String
     */
    fun installApk(apkFilePath: String) {
        val apkFile = File(apkFilePath)
        // SystemHelper performs the install, and the listener only reports the outcome as an error
        // or success message.
        SystemHelper.installApk(this, apkFile, commonResultListener = object : CommonResultListener<File> {
            override fun onError(message: String) {
                showErrorMsg(message)
            }

            override fun onSuccess(resultData: File) {
                showSuccessMsg(getString(RES_R.string.start_update_app))
            }

        })
    }

    /**
     * Registered when the activity is constructed, because activity result launchers must be
     * registered before the activity is started.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted: Boolean ->

    }

    private fun askNotificationPermission() {
        // The POST_NOTIFICATIONS runtime permission exists only from Android 13 (TIRAMISU), and it
        // is requested only when not already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (
                ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun getVideoCallMsg() {
        httpRequest({
            RetrofitManager.api.getVideoCallMsg()
        }, {
            // A result with a non-empty id is turned into a PushNotify with fixed type fields and
            // distributed as if a push had arrived.
            if (it != null && it.id.isNotEmpty()) {
                val pushNotify = PushNotify(it.did,it.dsIndex,it.dname,"21","14","5","","","")
                PushDistributeManager.distribute(pushNotify,true)
                LogUtils.e("getVideoCallMsg  distribute")
            }
        }, { _, _ -> }, {})
    }

    @Subscribe
    fun onAdSwitchMyBackLive(event : Event.AdSwitchMyBackLive) {
        // Only a flag is set; the tab switch happens at the next onResume.
        isGoToMine = true
    }

    //广告点击按类型切换界面或跳转
    @Subscribe
    fun onSwitchHomeFromTypeFragment(event : Event.AdSwitchHomeFromTypeFragment) {
        // The bottom bar is made visible for every event type, including types that match no
        // branch.
        binding.rgBar.visibility = View.VISIBLE
        when(event.type){
            // For the news and playback cases, the deviceInfo argument and the jump event are set
            // up before the radio button is checked, so both are in place when the tab is shown
            // 300 ms later.
            1 -> binding.rbNews.postDelayed({
                newsFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo",event.deviceInfo)
                }
                EventBusUtil.eventBus.post(Event.AdJumpToNews())
                binding.rbNews.isChecked = true
            }, 300)
            2 -> binding.rbPlayback.postDelayed({
                playBackFragment.arguments = Bundle().apply {
                    putParcelable("deviceInfo",event.deviceInfo)
                }
                EventBusUtil.eventBus.post(Event.AdJumpToPlayBack())
                binding.rbPlayback.isChecked = true
            }, 300)
            3 -> binding.rgBar.postDelayed({
                binding.rbMine.isChecked = true
            }, 300)
            // Type 4 opens a live screen only when the cached value for the device's did is zero
            // or more. The device-type checks run in order and the first match picks the activity,
            // with the single-camera screen as the fallback, and each receives fromType 4.
            4 -> if(DeviceTempCache.getSimCirClip(event.deviceInfo.did) >= 0){
                when {
                    DeviceUtil.isDoubleCamera(event.deviceInfo.devType)  -> ARouter
                        .getInstance()
                        .build("/live/DoubleLiveActivity")
                        .withParcelable("deviceInfo", event.deviceInfo)
                        .withInt("fromType", 4)
                        .navigation()
                    DeviceUtil.isXc00RealThree(event.deviceInfo.devType)
                            || DeviceUtil.isRealThree(event.deviceInfo.devType) -> ARouter
                        .getInstance()
                        .build("/live/ThreeLiveActivity")
                        .withParcelable("deviceInfo", event.deviceInfo)
                        .withInt("fromType", 4)
                        .navigation()
                    DeviceUtil.isXc00FakeThree(event.deviceInfo.devType)
                            || DeviceUtil.isFakeThree(event.deviceInfo.devType)-> ARouter
                        .getInstance()
                        .build("/live/FakeThreeLiveActivity")
                        .withParcelable("deviceInfo", event.deviceInfo)
                        .withInt("fromType", 4)
                        .navigation()
                    DeviceUtil.isFakeFive(event.deviceInfo.devType) -> ARouter
                        .getInstance()
                        .build("/live/FiveLiveActivity")
                        .withParcelable("deviceInfo", event.deviceInfo)
                        .withInt("fromType", 4)
                        .navigation()
                    DeviceUtil.isFakeFour(event.deviceInfo.devType)||
                            DeviceUtil.isRealFour(event.deviceInfo.devType)-> ARouter
                        .getInstance()
                        .build("/live/FourFakeLiveActivity")
                        .withParcelable("deviceInfo", event.deviceInfo)
                        .withInt("fromType", 4)
                        .navigation()
                    else ->  ARouter
                            .getInstance()
                            .build("/live/SingleLiveActivity")
                            .withParcelable("deviceInfo", event.deviceInfo)
                            .withInt("fromType", 4)
                            .navigation()
                }
            }
            // Type 5 opens device settings with fromType 1, and any other type only makes the bar
            // visible.
            5 -> ARouter
                .getInstance()
                .build("/setting/DeviceSettingActivity")
                .withParcelable("deviceInfo", event.deviceInfo)
                .withInt("fromType", 1)
                .navigation()
        }
    }

    override fun isRegisterEvent() = true
}
