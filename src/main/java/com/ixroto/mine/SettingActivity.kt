/*
 * Settings screen that mirrors SettingViewModel's LiveData into switches and the version row,
 * sends switch changes back to the view model, and opens the language, logout and web agreement
 * pages. A version check runs when the screen opens and when the version row is tapped. An update
 * result opens VersionDialog, whose confirm button picks an ABI-specific APK URL, downloads it
 * through DownloadManager into a progress dialog and then hands the file to the system installer.
 * The ad-block switch stays hidden until the layout is tapped enough times, and turning it off
 * goes through AdHintDialog before the view model is told. downloadInfo and loadManager hold the
 * current download, so dismissing the dialog or destroying the activity removes it.
 */
package com.ixroto.mine

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.mine.databinding.MineSettingActivityBinding
import com.miterel.aisee.res.R
import com.fs.freedom.basic.helper.SystemHelper
import com.fs.freedom.basic.listener.CommonResultListener
import com.ixuea.android.downloader.DownloadService
import com.ixuea.android.downloader.callback.DownloadListener
import com.ixuea.android.downloader.callback.DownloadManager
import com.ixuea.android.downloader.domain.DownloadInfo
import com.ixuea.android.downloader.exception.DownloadException
import com.ixroto.base.BaseActivity
import com.ixroto.base.bean.CheckVer
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.dialog.VersionDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.createLocalFilePath
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.http.URLConfig
import com.ixroto.base.utils.PhoneDeviceUtil
import com.ixroto.mine.dialog.AdHintDialog
import com.ixroto.mine.viewmodel.SettingViewModel
import com.sdk.debug.LogUtils
import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * @description   描述: 设置页面
 **/
class SettingActivity : BaseActivity<MineSettingActivityBinding>() {

    /**
     * Set by downAndInstallApk for the current download and replaced by each new one; stopApkDown
     * passes it to loadManager.remove.
     */
    var downloadInfo: DownloadInfo? = null
    /**
     * Manager that started downloadInfo; it stays null until the first download, so stopApkDown
     * does nothing before then.
     */
    var loadManager: DownloadManager? = null
    companion object {
        fun startSettingActivity(activity: Activity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }

    override fun getViewBind(): MineSettingActivityBinding {
        return MineSettingActivityBinding.inflate(layoutInflater)
    }

    private val viewMode by lazy { ViewModelProvider(this)[SettingViewModel::class.java] }
    /**
     * Binds each view-model LiveData to its view. mCheckVer drives the update flow: isUpdate "0"
     * reports that the app is current, "1", "2" or "3" open the update dialog, and any other value
     * shows the server's content text.
     */
    override fun onDate(savedInstanceState: Bundle?)  = viewMode.run {
        noticeState.observe(this@SettingActivity) {
            binding.mivSettingSwitchNotice.switchChecked(it)
        }
        decodeState.observe(this@SettingActivity) {
            binding.mivSettingSwitchDecode.switchChecked(it)
        }
        floatVideoState.observe(this@SettingActivity) {
            binding.mivSettingSwitchFloatVideo.switchChecked(it)
        }
        serviceState.observe(this@SettingActivity) {
            binding.mivSettingSwitchServiceOpen.switchChecked(it)
        }
        version.observe(this@SettingActivity) {
            binding.mivSettingVersion.setContent(it)
        }

        mLoading.observe(this@SettingActivity) {
            if (it) {
                showLoading()
            } else {
                hindLoading()
            }
        }

        // The error payload is ignored; every failure shows the same generic request-failed
        // message.
        mErrorValue.observe(this@SettingActivity) {
            showErrorMsg(getString(R.string.http_request_failed))
        }

        // Both mIsUpdate and mCheckVer refresh the dot on the version row, so the dot also follows
        // a bare update flag.
        mIsUpdate.observe(this@SettingActivity) {
            checkUpdatePoint(it)
        }
        mCheckVer.observe(this@SettingActivity) {
            checkUpdatePoint(it.isUpdate)
            when (it.isUpdate) {
                "0" -> showSuccessMsg(getString(R.string.app_version_is_new))
                "1", "2", "3" -> updateVersion(it)
                else -> showSuccessMsg(it.content)
            }
        }
    }


    override fun onViewBing() = viewMode.run  {
        addOnClickListener()
        initState()
        checkAppVersion(true)

        // The service switch and its description are always hidden here, even though
        // addOnClickListener still attaches the switch's listener.
        binding.mivSettingSwitchServiceOpen.visibility = View.GONE
        binding.tvServiceDes.visibility = View.GONE

        initAdUI()
    }

    private fun initAdUI() {
        // Acts only when the switch now reads off. It clears the three ad placements in the stored
        // config, saves the config back as JSON and posts a CloseAd event. If appAdConfig is null,
        // nothing is saved, but the event is still posted.
        viewMode.setAdBlockLiveData.observe(
            this,
        ) {
            if (!binding.mivAd.switch.isChecked) {
                showSuccessMsg(getString(R.string.sorry_your_understand))
                PointUtil.appPoint(null, "a8", "A13", "Gg6", "1")

                AppSettingSp.appAdConfig?.apply {
                    openScreen = "0"
                    inScreen = "0"
                    native = "0"
                    AppSettingSp.setAppAdConfig(toJson())
                }
                EventBusUtil.eventBus.post(Event.CloseAd())
            }
        }
        click10ToShowAd()

        binding.mivAd.apply {
            // Switching off does not block ads right away: it opens AdHintDialog, whose dismiss
            // handler either turns the switch back on or calls setBlockAd(true). Switching on
            // calls setBlockAd(false) directly.
            setOnCheckedChangeListener { _, isChecked ->
                if (!isChecked) {
                    showAdHintDialog()
                    PointUtil.appPoint(null, "a8", "A13", "Gg2", "2")
                    PointUtil.appPoint(null, "a8", "A13", "Gg3", "1")
                    return@setOnCheckedChangeListener
                }
                viewMode.setBlockAd(false)

            }

            // Both labels get a 9dp left margin; the cast requires their parent to use
            // LinearLayout.LayoutParams.
            tvTitle?.run {
                val params = layoutParams as LinearLayout.LayoutParams
                params.leftMargin = PhoneDeviceUtil.dip2px(9F)
                layoutParams = params
            }
            tvHint?.run {
                val params = layoutParams as LinearLayout.LayoutParams
                params.leftMargin = PhoneDeviceUtil.dip2px(9F)
                layoutParams = params
            }


        }

        // Loads the block-ad config that click10ToShowAd and showAdHintDialog later read from
        // getAdBlockConfigLiveData.
        viewMode.getBlockAdConfig()
    }


    override fun setTitle(): Int {
        return R.string.setting
    }

    private fun addOnClickListener() {
        binding.mivSettingSwitchNotice.setOnCheckedChangeListener { _, isChecked ->
            viewMode.updateNotice(isChecked)
        }
        binding.mivSettingSwitchDecode.setOnCheckedChangeListener { _, isChecked ->
            viewMode.updateDecode(isChecked)
        }
        binding.mivSettingSwitchFloatVideo.setOnCheckedChangeListener { _, isChecked ->
            viewMode.updateFloatVideo(isChecked)
        }
        binding.mivSettingSwitchServiceOpen.setOnCheckedChangeListener { _, isChecked ->
            viewMode.updateService(isChecked)
        }

        binding.mivSettingLanguage.setOnClickListener {
            LanguageSettingActivity.startLanguageSettingActivity(this)
        }
        binding.mivSettingLogout.setOnClickListener {
            LogoutActivity.startLogoutActivity(this)
        }
        binding.mivSettingAgreement.setOnClickListener {
            // Builds the terms URL from the device language code and the package name, then
            // appends fixed status-bar and nav heights before opening it in the routed web page.
            // The privacy handler below differs only in its path.
            val url = String.format(
                URLConfig.SUPPORT_API + "/dist/agreed/UserTerms?lang=%s&appkey=%s", Locale.getDefault().language, packageName
            )
            val url1 = "$url&topStatusHeight=20&navHeight=60"
            LogUtils.e("url:$url1")
            ARouter.getInstance().build("/web/WebActivity").withString("url", url1).navigation()
        }
        binding.mivSettingPrivacy.setOnClickListener {
            val url = String.format(
                URLConfig.SUPPORT_API + "/dist/agreed/privacyPolicy?lang=%s&appkey=%s", Locale.getDefault().language, packageName
            )
            val url1 = "$url&topStatusHeight=20&navHeight=60"
            LogUtils.e("url:$url1")
            ARouter.getInstance().build("/web/WebActivity").withString("url", url1).navigation()
        }
        binding.mivSettingVersion.setOnClickListener {
            // Manual check; the result arrives through the mCheckVer observer.
            viewMode.checkAppVersion()
        }
    }

    /**
     * Shows the dot for the same three codes that open the update dialog; null, "0" or any other
     * value hides it.
     */
    private fun checkUpdatePoint(it: String?) {
        binding.mivSettingVersion.showPoint(it == "1" || it == "2" || it == "3")
    }

    /**
     * isUpdate "2" gets no skip button and no cancel handler. Other codes show a skip button that
     * just dismisses the dialog. Confirming always closes the dialog and starts the download.
     */
    private fun updateVersion(checkVer: CheckVer) {
        val dialog = VersionDialog.updateType(this, checkVer.content)
        if (checkVer.isUpdate != "2") {
            dialog.setCancelEvent {
                dialog.dialog.dismiss()
            }
            dialog.setShowSkipBtn(true)
        } else {
            dialog.setShowSkipBtn(false)
        }
        dialog.setSureEvent {
            dialog.dialog.dismiss()
            downAndInstallApk(getDownUrl(checkVer))
        }
        dialog.build().show()
    }

    /**
     * Starts from updateUrl and replaces it with armv8 when any supported ABI starts with "arm64",
     * otherwise with armv7 when one starts with "v7a". Example: SUPPORTED_ABIS [arm64-v8a,
     * armeabi-v7a] matches "arm64", so armv8 is returned. An x86-only list matches neither prefix
     * and keeps updateUrl.
     */
    private fun getDownUrl(checkVer: CheckVer): String {
        var downUrl = checkVer.updateUrl
        val support64Abi = Build.SUPPORTED_ABIS
        if (support64Abi.isNotEmpty()) {
            if (isArmType(support64Abi, "arm64")) {
                downUrl = checkVer.armv8
            } else if (isArmType(support64Abi, "v7a")) {
                downUrl = checkVer.armv7
            }
        }
        return downUrl
    }

    /**
     * Collects the ABIs whose names begin with type and reports whether at least one matched.
     */
    private fun isArmType(abis: Array<String>, type: String): Boolean {
        val listAbi = ArrayList<String>()
        for (abi in abis) {
            if (abi.startsWith(type)) {
                listAbi.add(abi)
            }
        }
        return listAbi.isNotEmpty()
    }


    /**
     * An empty URL, whether it came from updateUrl or an ABI field, stops here with a failure tip.
     * The file is named after the URL's last path segment, and any existing file at that path is
     * deleted so the download starts fresh.
     */
    private fun downAndInstallApk(downUrl: String) {
        if (downUrl.isEmpty()) {
            showErrorMsg(getString(R.string.update_fail_tip))
            return
        }
        val fileName = downUrl.substringAfterLast("/")
        val saveLocPath = createLocalFilePath(fileName, "down", false)
        val saveApkFile = File(saveLocPath)
        if (saveApkFile.exists()) {
            saveApkFile.delete()
        }
        // Dismissing the progress dialog cancels the download through stopApkDown.
        val dialog = VersionDialog.loadingType(this)
        dialog.setDismissEvent {
            stopApkDown()
        }
        dialog.setShowSkipBtn(false)
        val downloadManager = DownloadService.getDownloadManager(applicationContext)
        downloadInfo = DownloadInfo.Builder().apply {
            setUrl(downUrl)
            setPath(saveLocPath)
        }.build()
        // The dialog appears only when the library calls onStart. Success and failure each replace
        // the confirm action: success installs the saved file, and failure retries the same URL.
        downloadInfo?.setDownloadListener(object : DownloadListener {
            override fun onWaited() {
            }

            override fun onPaused() {
            }

            override fun onDownloading(progress: Long, size: Long) {
                // Percent of bytes received, for example progress 512000 of size 2048000 gives
                // 0.25 * 100 = 25.
                dialog.loadDown(((progress / size.toDouble()) * 100).toInt())
            }

            override fun onRemoved() {
            }

            override fun onDownloadSuccess() {
                dialog.setSureEvent {
                    dialog.dismiss()
                    installApk(saveLocPath)
                }
                dialog.loadSuc()
            }

            override fun onDownloadFailed(e: DownloadException?) {
                dialog.setSureEvent {
                    dialog.dismiss()
                    retryDownApk(downUrl)
                }
                dialog.loadFail()
            }

            override fun onStart() {
                dialog.build().show()
            }
        })
        downloadManager.download(downloadInfo)
        loadManager = downloadManager
    }

    /**
     * Shows the loading indicator for one second, then runs the whole download again, which
     * deletes the partial file and builds a new DownloadInfo.
     */
    fun retryDownApk(downUrl: String) {
        showLoading()
        binding.root.postDelayed({
            hindLoading()
            downAndInstallApk(downUrl)
        }, 1000)
    }

    /**
     * Installer errors are shown as given; success shows the start-update message.
     */
    fun installApk(apkFilePath: String) {
        val apkFile = File(apkFilePath)
        SystemHelper.installApk(this, apkFile, commonResultListener = object : CommonResultListener<File> {
            override fun onError(message: String) {
                showErrorMsg(message)
            }

            override fun onSuccess(resultData: File) {
                showSuccessMsg(getString(R.string.start_update_app))
            }
        })
    }

    /**
     * Removes the current download from the manager; it does nothing before any download has been
     * created.
     */
    private fun stopApkDown() {
        val downInfo = downloadInfo
        if (downInfo != null) {
            loadManager?.remove(downInfo)
        }
    }

    /**
     * Cancels any running download before the activity is destroyed.
     */
    override fun onDestroy() {
        stopApkDown()
        super.onDestroy()
    }

    /**
     * click10 starts at 1, and each tap on the layout raises it by one. The tenth tap finds 10 and
     * reveals the ad switch when the loaded config has ifPop "1", checked when ifOff is "0".
     * Further taps repeat that step until the five-second reset, scheduled on the first tap, sets
     * the count back to 1.
     */
    private fun click10ToShowAd() {
        binding.llLayout.setOnClickListener {
            if ((click10 == 10)) {
                (viewMode.getAdBlockConfigLiveData.value)?.apply {
                    if ((ifPop == "1")) {
                        binding.mivAd.visibility = View.VISIBLE
                        binding.mivAd.switchChecked(ifOff == "0")

                        PointUtil.appPoint(null, "a8", "A13", "Gg1", "1")
                    }
                }
                return@setOnClickListener
            }
            if (click10 == 1) {
                // The click count resets five seconds after the first click
                binding.root.postDelayed({
                    click10 = 1
                }, 5000L)
            }
            click10++
        }
    }

    /**
     * Tap counter for click10ToShowAd; it starts at 1, not 0.
     */
    private var click10 = 1

    /**
     * Set by the dialog's buttons and read when the dialog closes. It is reset to false each time
     * the dialog opens, so leaving the dialog any way other than the close button counts as
     * keeping ads.
     */
    private var isCloseAd = false
    private fun showAdHintDialog() {
        isCloseAd = false
        val dialog = AdHintDialog(this)
        // Every way out of the dialog ends here: unless close was chosen, the switch is turned
        // back on; otherwise the view model is asked to block ads.
        dialog.setOnDismissListener {
            if (!isCloseAd) {
                binding.mivAd.switchChecked(true)
                return@setOnDismissListener
            }

            viewMode.setBlockAd(true)
        }

        dialog.setKeepListener {
            isCloseAd = false
            PointUtil.appPoint(null, "a8", "A13", "Gg5", "2")
        }

        dialog.setCloseListener {
            isCloseAd = true

            PointUtil.appPoint(null, "a8", "A13", "Gg4", "2")
        }

        // The message comes from the cycle field of the loaded block-ad config and is null when
        // that LiveData has no value yet.
        dialog.setMessage(viewMode.getAdBlockConfigLiveData.value?.cycle)
        dialog.show()
    }
}
