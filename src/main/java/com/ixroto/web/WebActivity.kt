/*
 * Hosts an H5 page in an AgentWeb view and connects it to native features: WeChat, Alipay and
 * other app payments, device settings and reboot, image upload and download, sharing and log
 * upload. onViewBing appends is4GDevice and timeZone query parameters to the intent URL and loads
 * the page. The page calls the methods of WeChatPayJsObject, exposed under the name "webkit".
 * Those calls set activity flags (isNowPaying, isAliPay, isJumpSetting, isDevBinding,
 * payParamHandle) and then navigate or post EventBus events. onResume reads the flags when the
 * user comes back and answers the page by loading "javascript:" URLs through webView.go, most
 * often getOrderStateHandle. MyWebViewClient sends payment and app-scheme URLs to other apps or to
 * the Alipay SDK.
 */
package com.ixroto.web

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.miterel.aisee.web.databinding.WebActivityBinding
import com.google.common.eventbus.Subscribe
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hjq.permissions.XXPermissions
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.ixroto.base.BaseActivity
import com.ixroto.base.bean.WebDownImg
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.data.sp.shop.CloudStorage
import com.ixroto.base.dialog.LoadingH5Dialog
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.copyToClipboard
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toObject
import com.ixroto.base.http.PointUtil
import com.ixroto.base.log.ReleaseLog
import com.ixroto.base.third.WxManager
import com.ixroto.base.utils.AesUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.DownloadManagerUtil
import com.ixroto.base.utils.ImageUploaderUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.web.viewmode.WebViewViewMode
import com.sdk.debug.LogUtils

import java.io.File
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

import ppcs.sdk.interfaces.DeviceConnectCallBack

/**
 * The ARouter path lets other modules open this page by path; all inputs arrive as intent extras,
 * which the lazy properties below read.
 */
@Route(path = "/web/WebActivity")
open class WebActivity : BaseActivity<WebActivityBinding>() {

    /**
     * Set only when the Alipay branch of shouldOverrideUrlLoading takes a payment URL. onResume
     * then clears it and skips its own order query, because the Alipay result callback schedules
     * that query itself.
     */
    private var isAliPay = false //是否支付宝支付
    /**
     * Set by wxPayNative and by payment URL interception. While it stays true, every onResume
     * after the first one schedules getOrderStateHandle on the page. paySusNative clears it only
     * when isShouldOrderState is false.
     */
    private var isNowPaying = false //是否已调起过微信或支付宝支付
    /**
     * Becomes true once a console message contains the localized my_order string and is never
     * reset. paySusNative shows its result toast only when this is true.
     */
    private var isMyOrderPage = false //是否我的订单页面
    /**
     * Raw text from tellParamHandle, spliced unquoted into getOrderStateHandle(...), so it must
     * already be a JavaScript literal. It is cleared after one use.
     */
    private var payParamHandle: String = ""
    /**
     * Set when a settings page is opened. The next onResume returns early, so the page neither
     * queries order state nor reloads.
     */
    private var isJumpSetting: Boolean = false
    /**
     * Set by handleToAddPage; refreshDev consumes it on the next eligible onResume to reload the
     * page with its cache cleared.
     */
    private var isDevBinding: Boolean = false
    /**
     * Filled by handleGetDevice and returned by getDevParams; if the page asks before calling
     * handleGetDevice it gets an empty string.
     */
    private var h5DevParams: String = ""
    /**
     * paySusNative clears isNowPaying only while this is false, and the delayed order query in
     * onResume sets it back to false.
     */
    private var isShouldOrderState = false //支付成功/失败后是否执行状态查询
    /**
     * Device id chosen in buyDid, after decryption when needed. It keys the click-pay-button flag
     * and is sent with the close events. It stays empty until buyDid runs.
     */
    private var nowBuySuitDid = ""
    /**
     * Scoped to this activity through ViewModelProvider, so reboot and upload state outlive a
     * configuration change.
     */
    private val viewMode: WebViewViewMode by lazy {
        ViewModelProvider(this)[WebViewViewMode::class.java]
    }

    /**
     * Kept so the restart observer can dismiss the dialog that showLocalingDialog opened.
     */
    private var loadingH5Dialog: LoadingH5Dialog? = null

    override fun getViewBind(): WebActivityBinding {
        return WebActivityBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        // The reboot result observer is registered before any reboot command can be sent from the
        // page.
        restartJsData()
    }

    override fun onViewBing() {
        // The full-screen helper gets the container so video can take over the layout; the error
        // helper must be ready before the first page callback.
        fullScreenExt.init(binding.webContainer)
        webError.init()
        LogUtils.e("webUrl:" + url)
        // Only the cloud storage introduction page gets the special status bar, title background,
        // back icon and title text color resources.
        if (url.contains("/cloudstorge/cloudSee/cloudIntroduce")) {
            setStatusBarColor(
                com.miterel.aisee.res.R.color.color_1bc7cf,
                false
            )
            binding.title.setBackgroundColor(
                getColor(com.miterel.aisee.res.R.color.color_1bc7cf)
            )
            binding.title.findViewById<AppCompatImageView>(com.miterel.aisee.res.R.id.iv_back)
                .setImageResource(com.miterel.aisee.res.R.mipmap.ic_white_back)
            binding.title.findViewById<TextView>(com.miterel.aisee.res.R.id.tv_title)
                .setTextColor(getColor(com.miterel.aisee.res.R.color.color_ffffff))
        }

        // Loads the intent URL as given; the variant carrying device and time zone parameters is
        // loaded at the end of this method.
        webView.go(url)
        // Files picked from the camera or gallery are uploaded by the view model. The success
        // value is spliced unquoted into getImgListHandle(...) on the main thread, whatever thread
        // the upload callback uses. A failed upload only hides the loading view.
        imageUploaderUtil.setOnCameraImageUriListener(object :
            ImageUploaderUtil.OnCameraImageUriListener {
            override fun onCameraImageUri(imageUris: ArrayList<File>) {
                showLoading()
                viewMode.uploadImage(imageUris, {
                    hindLoading()
                    runOnUiThread {
                        webView.go(
                            "javascript:getImgListHandle(${it})"
                        )
                        LogUtils.v("H5图片：" + it)
                    }
                }, {
                    hindLoading()
                })
            }

        })

        // "1" only when a device was passed in and it is a 4G device; no device gives "0".
        val is4gStr = if (deviceInfo != null && deviceInfo!!.iS4g) "1" else "0"
        val params =
            "is4GDevice=${is4gStr}&timeZone=${TimeZone.getDefault().id}"
        var webUrl = if (url.contains("?")) {
            "${url}&${params}"
        } else {
            "${url}?${params}"
        }
        webView.go(webUrl)
        LogUtils.e("H5 url $webUrl")
    }

    /**
     * Despite its name, imgUrl holds JSON that is parsed into WebDownImg; its imgUrl field is the
     * file that gets downloaded. Bad JSON throws inside Gson, and the catch shows the failure text
     * with the exception message. An empty input makes Gson return null, so let skips the
     * download.
     */
    private fun downloadImgAction(imgUrl: String) {
        try {
            val data = Gson().fromJson(imgUrl, WebDownImg::class.java)
            data?.let {
                // The raw JSON plus the current millis gives each request its own task id, even
                // when the same image is asked for twice.
                val taskId = "${imgUrl}-${System.currentTimeMillis()}"
                // The target is a new .jpg named by the current time in the "down" picture folder.
                val path = createPicPath("${System.currentTimeMillis()}.jpg", "down", false)
                DownloadManagerUtil.startDownload(this, taskId, it.imgUrl, path,
                    object : DownloadManagerUtil.DownloadCallback {

                        // The loading view spans from onStart until success, error or cancel;
                        // progress and pause events leave the UI as it is.
                        override fun onStart(taskId: String) {
                            showLoading()
                        }

                        override fun onSuccess(
                            taskId: String,
                            filePath: String
                        ) {
                            hindLoading()
                            // The success message shows the saved file path.
                            showSuccessMsg(filePath)
                        }

                        override fun onError(
                            taskId: String,
                            errorMsg: String
                        ) {
                            hindLoading()
                            showErrorMsg(getString(com.miterel.aisee.res.R.string.download_fail))
                        }

                        override fun onProgress(
                            taskId: String,
                            progress: Int
                        ) {

                        }

                        override fun onPaused(
                            taskId: String
                        ) {

                        }

                        override fun onCanceled(
                            taskId: String
                        ) {
                            hindLoading()
                            showErrorMsg(getString(com.miterel.aisee.res.R.string.download_fail))
                        }

                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showErrorMsg(getString(com.miterel.aisee.res.R.string.download_fail) + "!\n${e.message}")
        }

    }

    /**
     * Leaving full screen takes priority over everything else. Otherwise a successful step back in
     * web history keeps the activity open unless isOpenKeFu is set; with isOpenKeFu, back always
     * finishes.
     */
    override fun onPhoneBackPressed() {
        if (fullScreenExt.onBack() || (webView.get().back() && !isOpenKeFu)) {
            return
        } else {
            finish()
        }
    }

    /**
     * 云存服务开通成功页
     */
    @Subscribe
    fun onWxCloudPay(event: Event.CloudStorageRefresh) {
        // CloudStorageRefresh is also posted by getSuitOk and payNoticeRefreshCloud in this class.
        // The page closes only when the caller asked for payFinishShouldClose, and it then tells
        // listeners to close with nowBuySuitDid.
        LogUtils.e("微信pay:${event.did} 支付成功关闭页面")
        if (payFinishShouldClose) {
            finish()
            EventBusUtil.eventBus.post(Event.ClosePageCloudStorage(nowBuySuitDid))
        }
    }

    /**
     * 返回主页-返回
     */
    @Subscribe
    fun onGotoHomePlayBack(event: Event.GotoHomePlayBack) {
        // Any GotoHomePlayBack event closes this page.
        finish()
    }

    /**
     * The first onResume directly follows creation, so it must not be taken as a return from a
     * payment app.
     */
    private var isFirstCome = true
    override fun onResume() {
        super.onResume()
        if (isFirstCome) {
            isFirstCome = false
            return
        }
        // Coming back from a settings page is consumed once: no order query and no device refresh.
        if (isJumpSetting) {
            isJumpSetting = false
            return
        }

        // While a payment is pending, each return asks the page for the order state after a 1000
        // ms delay. With stored parameters the call is getOrderStateHandle({...}), and without
        // them it is getOrderStateHandle() with no arguments.
        if (isNowPaying) {
            if (isAliPay) {
                isAliPay = false
                return
            }
            binding.title.postDelayed({
                if (payParamHandle.isNotEmpty()) {
                    LogUtils.e("支付参数:${payParamHandle}")
                    webView.go("javascript:getOrderStateHandle(${payParamHandle})")
                    payParamHandle = ""
                } else {
                    webView.go("javascript:getOrderStateHandle()")
                }
                isShouldOrderState = false
            }, 1000)
        }
        // Runs on every return except the first resume, a return from settings and a return from
        // Alipay.
        refreshDev()
    }

    private fun refreshDev() {
        if (isDevBinding) {
            isDevBinding = false
            // The local name hides the AgentWeb property and refers to the underlying Android
            // WebView.
            val webView = webView.get().webCreator.webView
            webView.clearCache(true)
            // The cache is cleared before the reload so a newly bound device shows up in the page.
            webView.reload()
        }
    }

    /**
     * 跳转设置页面
     */
    private fun jumpAlarmSetting(params: String = "") {
        // params is only logged. Navigation needs deviceInfo, uses fromType 4 where clickSetHandle
        // uses 1, and runs on the main thread because the page calls this from a bridge thread.
        LogUtils.e("h5调用设置页面 params:${params} dev:${if (deviceInfo != null) deviceInfo!!.toJson() else null}")
        runOnUiThread {
            deviceInfo?.let {
                ARouter.getInstance().build("/setting/DeviceSettingActivity")
                    .withParcelable("deviceInfo", it)
                    .withInt("fromType", 4)
                    .navigation()
                isJumpSetting = true
            }
        }
    }

    /**
     * 获取用户所有设备信息-h5
     */
    private fun getDeviceInfoListData() {
        // Reads every stored device, builds one JSON object per device with encrypted ids for the
        // page, and returns them all in a single getAllDeviceParams call.
        RoomDataBase.getAllDeviceInfo(object : ObserverSelect {
            val addList = ArrayList<String>()
            override fun onSelect(deviceList: List<DeviceInfo>) {
                deviceList.forEach {
                    // "0" only for 4G devices that lack 4G cloud support; every non-4G device gets
                    // "1".
                    val isSupportCloudRenewal =
                        if (it.iS4g && !it.is4gSupportCloud) "0" else "1"
                    val json = JsonObject()
                    json.addProperty(
                        "did",
                        it.did
                    )
                    // The stored uid is decrypted with the cloud key, encrypted again with the URL
                    // key and then URL-encoded so it can travel in a query string.
                    json.addProperty(
                        "secretUserId", URLEncoder.encode(
                            aesEncrypt(
                                aesDecrypt(
                                    AppSettingSp.loginInfo().uid.toString(),
                                    "YOUR_CLOUD_AES_KEY"
                                ), "YOUR_URL_AES_KEY"
                            ), "UTF-8"
                        )
                    )
                    // A device with no sharedDevId goes through the same chain with an empty
                    // string.
                    json.addProperty(
                        "secretFriendId", URLEncoder.encode(
                            aesEncrypt(
                                aesDecrypt(
                                    it.sharedDevId ?: "",
                                    "YOUR_CLOUD_AES_KEY"
                                ), "YOUR_URL_AES_KEY"
                            ), "UTF-8"
                        )
                    )
                    json.addProperty(
                        "countryCode", Locale.getDefault().country
                    )
                    // The did is encrypted directly with the URL key, without the decrypt step
                    // used for the user and friend ids.
                    json.addProperty(
                        "secretDid", URLEncoder.encode(
                            AesUtil.encrypt(
                                it.did, "YOUR_URL_AES_KEY"
                            ), "UTF-8"
                        )
                    )
                    json.addProperty(
                        "deviceName", it.devName
                    )
                    json.addProperty(
                        "isSupportCloudStore", isSupportCloudRenewal
                    )
                    // Each JSON object is URL-encoded, which also turns quotes and apostrophes
                    // into %-escapes before the list goes inside single quotes.
                    addList.add(URLEncoder.encode(json.toString(), "UTF-8"))
                }
                LogUtils.e("addList:$addList")
                // ArrayList.toString gives "[a, b]", so two devices produce
                // getAllDeviceParams('[%7B...%7D, %7B...%7D]') and the page has to split on ", ".
                webView.go("javascript:getAllDeviceParams('${addList}')")
            }
        })
    }

    /**
     * 自动续费成功后刷新云存购买页面
     */
    private fun payNoticeRefreshCloud(did: String) {
        // The page may send a plain or an encrypted did. A did that DeviceUtil does not recognize
        // as the user's is decrypted with the URL key, and an empty decryption result keeps the
        // original value.
        var _did: String = did
        if (!DeviceUtil.checkDidIsMyDid(did)) {
            aesDecrypt(
                did,
                "YOUR_URL_AES_KEY"
            ).apply {    //解密后不为空
                if (isNotEmpty()) {
                    _did = this
                }
            }
        }
        LogUtils.e("_did:${_did}")
        // Marks the device as just bought and hides its pending-payment notice. The click flag is
        // cleared for nowBuySuitDid, not for _did, so onDestroy posts no refresh for it.
        CloudStorage.setNowBuyDid(_did, true)
        DeviceInfoSp.setDevicePendingPaymentShow(_did, false)
        CloudStorage.setDeviceClickPayButton(nowBuySuitDid,false)
        EventBusUtil.eventBus.post(Event.CloudStorageRefresh(_did))

    }

    /**
     * 自动续费成功后刷新智能告警购买页面
     */
    private fun payNoticeRefreshAiAlarm(did: String, isSound: Int) {
        // Uses the same did resolution as payNoticeRefreshCloud; paySusNative calls it with
        // isSound 2 or 5.
        var _did: String = did
        if (!DeviceUtil.checkDidIsMyDid(did)) {
            aesDecrypt(
                did,
                "YOUR_URL_AES_KEY"
            ).apply {    //解密后不为空
                if (isNotEmpty()) {
                    _did = this
                }
            }
        }
        LogUtils.e("_did:${_did}")
        DeviceInfoSp.setSmartAlarmState(_did, "1")
        CloudStorage.setDeviceClickPayButton(nowBuySuitDid,false)
        // Only suit type 5 also turns on the sound alarm state; type 2 sets the smart alarm alone.
        if (isSound == 5) {
            DeviceInfoSp.setSmartSoundAlarmState(_did, true)
        }
        EventBusUtil.eventBus.post(Event.AiAlarmRefresh(_did))
    }

    override fun onDestroy() {
        super.onDestroy()
        // If buyDid flagged a pay-button click and no payment success cleared it, listeners are
        // told to refresh for that did and suit type.
        val isDeviceClickPayButton = CloudStorage.getDeviceClickPayButton(nowBuySuitDid)
        if (isDeviceClickPayButton){
            EventBusUtil.eventBus.post(Event.ClickPayButtonShouldRefresh(nowBuySuitDid,nowBuySuitType))
        }
    }

    //重新开始js取数据
    private fun restartJsData() {
        // The emitted Int is the reboot result, where 0 means success; null and every other value
        // count as failure.
        viewMode.resetDeviceData.observe(this) {

            loadingH5Dialog?.dismiss()

            // For example, 0 gives getRestartState('1'), a stored restart state of true and the
            // success dialog; null gives '0' and the failure dialog.
            val isSuccess = if (it == null || it != 0) 0 else 1
            //-设备回调
            webView.go("javascript:getRestartState('" + "${isSuccess}" + "')")
            //-设备存在
            deviceInfo?.did?.let {
                DeviceInfoSp.setDeviceRestartState(it, isSuccess == 1)
            }
            showRestartDialog(it != null && it == 0)
        }
    }

    //H5 js
    private fun restartJs(data: String) {
        // data is not used. The command callback is registered before the connection status is
        // read, and the reboot goes out only after the user confirms on a connected device. No
        // deviceInfo means nothing happens; a device that is not connected gets the failure dialog
        // right away.
        runOnUiThread {
            deviceInfo?.let { dev ->
                viewMode.setCmdCallBack(dev.did)
                val device = viewMode.getDevice(dev.did)
                if (device.status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS) {
                    showConfirmDialog(
                        getString(com.miterel.aisee.res.R.string.please_sure_device_reboot),
                        {
                            showLocalingDialog()
                            viewMode.rebootDevice(dev.did)
                        }
                    )
                } else {
                    showRestartDialog(false)
                }
            }
        }
    }

    private fun showLocalingDialog() {
        // The reference is stored so the resetDeviceData observer can dismiss this dialog once the
        // result arrives.
        loadingH5Dialog = LoadingH5Dialog(this).apply {
            show()
        }
    }

    private fun showRestartDialog(isSuccess: Boolean) {
        // Both branches show a single-button dialog and then report an analytics point; the two
        // points differ only in their fourth argument.
        if (isSuccess) {
            NormalDialog(this).apply {
                setTitle(getString(com.miterel.aisee.res.R.string.restart_successful))
                setMsg(getString(com.miterel.aisee.res.R.string.restart_successful_hint))
                setSure(getString(com.miterel.aisee.res.R.string.i_know))
                showCancelBtn(false)
                show()
            }
            PointUtil.appPoint(deviceInfo, "a5", "A17", "L258", "1")
        } else {
            NormalDialog(this).apply {
                setTitle(getString(com.miterel.aisee.res.R.string.restart_failed))
                setMsg(getString(com.miterel.aisee.res.R.string.restart_failed_hint))
                setSure(getString(com.miterel.aisee.res.R.string.i_know))
                showCancelBtn(false)
                show()
            }
            PointUtil.appPoint(deviceInfo, "a5", "A17", "L259", "1")
        }
    }

    /**
     * Built on first use. It fills webContainer with MATCH_PARENT (-1) in both directions, shows
     * no progress indicator and installs the clients below. The bridge object is exposed as
     * "webkit", so the page calls methods such as window.webkit.buyDid(...).
     */
    val webView: AgentWeb.PreAgentWeb by lazy {
        AgentWeb.with(this)
            .setAgentWebParent(binding.webContainer, FrameLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(MyWebChromeClient())
            .setWebViewClient(MyWebViewClient())
            .addJavascriptInterface("webkit", WeChatPayJsObject())
            .createAgentWeb()
            .ready()
    }

    private val url: String by lazy {
        // A missing extra gives an empty URL, which still passes through the token rewrite.
        handleTkParam(intent.getStringExtra("url") ?: "")
    }

    /**
     * A tk query parameter is given the token stored now, so a page opened again after a new
     * login is not sent an old one.
     */
    private fun handleTkParam(url: String): String {
        val token = SharedPreferencesUtil.getString("token")
        if (token.isEmpty() || !url.contains("tk=")) return url
        return url.replace(Regex("([?&])tk=[^&]*"), "$1tk=$token")
    }

    private val isOpenKeFu: Boolean by lazy {
        intent.getBooleanExtra("isOpenKeFu", false)
    }

    /**
     * Null when the caller passed no device; many bridge methods then do nothing, or pass null
     * along.
     */
    private val deviceInfo: DeviceInfo? by lazy {
        intent.getParcelableExtra("deviceInfo")
    }

    /**
     * Read by onWxCloudPay to decide whether a cloud payment closes this page.
     */
    private val payFinishShouldClose: Boolean by lazy {
        intent.getBooleanExtra("payFinishShouldClose", false)
    }

    private val isShopAiAlarm: Boolean by lazy {
        intent.getBooleanExtra("isShopAiAlarm", false)
    }

    private val isShowTitleBar: Boolean by lazy {
        intent.getBooleanExtra("isShowTitleBar", true)
    }
    private val shouldDisconnect: Boolean by lazy {
        intent.getBooleanExtra("shouldDisconnect", false)
    }

    /**
     * The first element of buyDid's params array. A value of 3 selects the crypto key for
     * decryption, and the value is sent with the refresh event in onDestroy.
     */
    private var nowBuySuitType: Int = 0

    inner class WeChatPayJsObject {

        @JavascriptInterface
        fun wxPayNative(
            appId: String,
            partnerId: String,
            prepayId: String,
            nonceStr: String,
            timeStamp: String,
            packageValue: String,
            signStr: String,
            orderNo: String
        ) {
            LogUtils.e("微信:调用微信支付:${packageValue}")
            // isAliPay is cleared so the next onResume does run the delayed order query.
            isAliPay = false
            WxManager.wxPay(
                this@WebActivity,
                appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, signStr, orderNo
            )
            isNowPaying = true
        }

        @JavascriptInterface
        fun wxPayNative(payNative: String) {
            LogUtils.e("payNative:${payNative}")
            try {
                // Keys are read by exact name, including lowercase "orderno". A missing key makes
                // get return null and throw, and the catch only prints it. isNowPaying is still
                // set afterwards.
                val jsonObj = JsonParser.parseString(payNative).asJsonObject

                WxManager.wxPay(
                    this@WebActivity,
                    jsonObj.get("appId").asString,
                    jsonObj.get("partnerId").asString,
                    jsonObj.get("prepayId").asString,
                    jsonObj.get("nonceStr").asString,
                    jsonObj.get("timeStamp").asString,
                    jsonObj.get("packageValue").asString,
                    jsonObj.get("signStr").asString,
                    jsonObj.get("orderno").asString,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            isNowPaying = true
        }

        @JavascriptInterface
        fun payOrderNo(orderNo: String) {
            // The order number is stored per did only when this page was opened for a device.
            deviceInfo?.apply {
                CloudStorage.setNowBuyDeviceCloudStorageOrderNo(did, orderNo)
            }
        }

        @JavascriptInterface
        fun getSuitOk() {
            deviceInfo?.apply {
                // The event also reaches this activity's onWxCloudPay, which may close the page.
                EventBusUtil.eventBus.post(Event.CloudStorageRefresh(did))
            }
        }

        @JavascriptInterface
        fun appletPayNative(appletId: String, payPath: String) {
            LogUtils.e("微信:调用微信小程序支付:${payPath}")
            // An applet payment does not set isNowPaying, so returning from the applet does not
            // trigger an order query.
            WxManager.startWxApplet(this@WebActivity, appletId, payPath)
        }

        @JavascriptInterface
        fun paypalNative(paypalUrl: String) {
            LogUtils.e("paypalUrl:" + paypalUrl)
            runOnUiThread {
                // The PayPal URL is loaded in this same web view, on the main thread.
                webView.go(paypalUrl)
            }
        }

        /**
         * 云存开通支付结果
         */
        @JavascriptInterface
        fun paySusNative(type: String, did: String, buySuit: String) {
            LogUtils.e("支付结果:${type} did:${did}  ${buySuit}")
            // "0" means success. buySuit is a JSON int array, so "[1,5]" refreshes cloud storage
            // and then the AI alarm with sound, while "[2]" refreshes the AI alarm without sound.
            // Other numbers are ignored.
            if (type == "0") { //成功
                val types = buySuit.toObject(IntArray::class.java)
                types.forEach {
                    when (it) {
                        1 -> payNoticeRefreshCloud(did)
                        2 -> payNoticeRefreshAiAlarm(did, it)
                        5 -> payNoticeRefreshAiAlarm(did, it)
                    }
                }
                if (isMyOrderPage) {
                    // needToShow limits the result toast to one per activity, and only on the
                    // my-order page; the failure text is shown through the same showSuccessMsg
                    // call.
                    if (needToShow) {
                        needToShow = false
                        showSuccessMsg(getString(com.miterel.aisee.res.R.string.pay_success))
                    }
                }

            } else {
                if (isMyOrderPage) {
                    if (needToShow) {
                        needToShow = false
                        showSuccessMsg(getString(com.miterel.aisee.res.R.string.pay_fail))
                    }
                }
            }
            if (!isShouldOrderState) {
                isNowPaying = false
            }
        }

        /**
         * pu uv发送
         */
        @JavascriptInterface
        fun getParams() {
            // Device details are placed unquoted into getPuUvParams(...), so WebViewUtil must
            // return a JavaScript literal.
            webView.go("javascript:getPuUvParams(${WebViewUtil.getNormalPuUvParams(deviceInfo)})")
        }

        //关闭当前页面
        @JavascriptInterface
        fun outHandle() {
            finish()
            // The close event carries nowBuySuitDid, which is empty when buyDid was never called.
            EventBusUtil.eventBus.post(Event.ClosePageCloudStorage(nowBuySuitDid))
        }

        //添加支付参数
        @JavascriptInterface
        fun tellParamHandle(params: String) {
            LogUtils.e("支付参数:${params}")
            // The stored value is used once, by the next order query from onResume or from the
            // Alipay callback.
            payParamHandle = params
        }

        //前往设置
        @JavascriptInterface
        fun clickSetHandle() {
            runOnUiThread {
                // deviceInfo is passed even when it is null; isJumpSetting keeps the return from
                // triggering an order query.
                ARouter.getInstance().build("/setting/DeviceSettingActivity")
                    .withParcelable("deviceInfo", deviceInfo)
                    .withInt("fromType", 1)
                    .navigation()
                isJumpSetting = true
            }
        }

        /**
         * 跳转设置页面
         */
        @JavascriptInterface
        fun setAlarm(params: String) {
            // Delegates to jumpAlarmSetting, which needs a device and opens settings with fromType
            // 4.
            jumpAlarmSetting(params)
        }

        /**
         * 清除网页历史记录
         */
        @JavascriptInterface
        fun backCloudStorage() {
            LogUtils.e(">>>backCloudStorage >>>>>>")
            runOnUiThread {
                try {
                    val webView = webView.get().webCreator.webView
                    // With history cleared, the next back press finds nothing to go back to in the
                    // web view and finishes the activity.
                    webView.clearHistory()
                    LogUtils.e(">>>backCloudStorage >>>" + webView.canGoBack() + ">>>")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        @JavascriptInterface
        fun changeSuit(did: String, state: String, type: String) {
            // Same did resolution as the pay notices: a did not recognized as the user's is
            // decrypted, and an empty result keeps the raw value. Only state "1" means on; type is
            // ignored.
            var _did: String = did
            if (!DeviceUtil.checkDidIsMyDid(did)) {
                aesDecrypt(
                    did,
                    "YOUR_URL_AES_KEY"
                ).apply {    //解密后不为空
                    if (isNotEmpty()) {
                        _did = this
                    }
                }
            }
            EventBusUtil.eventBus.post(Event.SwitchCloudState(_did, if (state == "1") 1 else 0))
        }

        @JavascriptInterface
        fun getDevParams() {
            runOnUiThread {
                // h5DevParams is placed inside single quotes, so it should contain no unescaped
                // apostrophe.
                webView.go("javascript:getDevParams('" + h5DevParams + "')")
            }
        }

        @JavascriptInterface
        fun handleGetDevice(did: String) {
            // The database lookup runs on the bridge thread; the result waits in h5DevParams until
            // the page calls getDevParams.
            val dev = RoomDataBase.getDeviceInfo(did)
            h5DevParams = WebViewUtil.getDevParams(dev, did)
        }

        @JavascriptInterface
        fun handleItemClick(type: Int, url: String) {
            // Types 1 and 2 both share text to WeChat and differ only in the boolean flag; 3
            // copies the text; any other value is ignored.
            when (type) {
                1 -> WxManager.shareTextToWeChat(this@WebActivity, url, true)
                2 -> WxManager.shareTextToWeChat(this@WebActivity, url, false)
                3 -> copyToClipboard(this@WebActivity, url)
            }
        }

        @JavascriptInterface
        fun cancelOrder(did: String) {
        }

        @JavascriptInterface
        fun handleToAddPage() {
            // The flag makes the first eligible onResume reload the page with cleared cache once
            // the add-device flow returns.
            isDevBinding = true
            ARouter.getInstance().build("/add/BleAddDeviceActivity")
                .navigation()
        }

        @JavascriptInterface
        fun getAllDeviceParams() {
            // The answer comes back asynchronously through getAllDeviceParams on the page.
            getDeviceInfoListData()
        }

        @JavascriptInterface
        fun lookShareHandle() {
            ARouter.getInstance().build("/mine/ShareDeviceActivity")
                .withParcelable("deviceInfo", deviceInfo)
                .navigation()
        }

        @JavascriptInterface
        fun handleToSearchPage(
            searchName: String,
            deviceDid: String,
            filterDate: String,
            level: Int, deviceList: String
        ) {
            LogUtils.e("---kkk 跳转去搜索页面 " + searchName + " " + deviceDid + " " + filterDate + " " + level + " " + deviceList)
            // Map.toString wraps the list, so deviceList "[a]" is passed as "{data=[a]}".
            val listMap = mapOf("data" to deviceList)
            // Level 1 opens the summary detail for the filter day; any other level opens the
            // search page with the search text.
            if (level == 1) {
                ARouter.getInstance()
                    .build("/news/SummaryDetailActivity")
                    .withParcelable("deviceInfo", deviceInfo)
                    .withString("searchList", listMap.toString())
                    .withString("nowSelectDay", filterDate)
                    .navigation()
            } else {
                ARouter.getInstance()
                    .build("/news/SearchActivity")
                    .withParcelable("deviceInfo", deviceInfo)
                    .withString("searchVal", searchName)
                    .withString("searchDate", filterDate)
                    .withString("deviceList", listMap.toString())
                    .navigation()
            }
        }

        @JavascriptInterface
        fun openCameraRoll(type: String) {
            // "0" opens the camera and "1" the gallery; other values are ignored. Picked files
            // come back through the listener set in onViewBing.
            when (type) {
                "0" ->        //拍照
                    imageUploaderUtil.openCamera()

                "1" ->        //相册
                    imageUploaderUtil.openGallery()
            }
        }

        @JavascriptInterface
        fun openHandle() {
            // Unlike outHandle, this closes the page without posting ClosePageCloudStorage.
            finish()
        }

        //H5 navBarToggleHandle
        @JavascriptInterface
        fun navBarToggleHandle(type: String, backBtnFlag: String) {
            LogUtils.e("H5 navBarToggleHandle $type : $backBtnFlag")
            (this@WebActivity).runOnUiThread {
                // "0" hides the title bar and lets webError adjust the progress bar; "1" shows it;
                // any other value leaves it as it is.
                if (type == "0") {
                    binding.title.visibility = View.GONE
                    webError.navBarToggleHandle(mutableListOf<View>(binding.progressBar))
                } else if (type == "1") {
                    binding.title.visibility = View.VISIBLE
                }
                // An empty flag, or one other than "0" or "1", leaves the back button unchanged.
                if (backBtnFlag.isNotEmpty()) {
                    if (backBtnFlag == "0") {
                        setBackBtnVisibility(View.GONE)
                    } else if (backBtnFlag == "1") {
                        setBackBtnVisibility(View.VISIBLE)
                    }
                }
            }

        }

        @JavascriptInterface
        fun buyDid(did: String, params: String) {
            LogUtils.e("buyDid:${did}:params:${params}")
            var _did: String = did
            try {
                // params must be a JSON array whose first element is an int. Malformed params
                // throw before nowBuySuitDid is set, and the catch leaves the previous did in
                // place.
                val _params = JsonParser.parseString(params).asJsonArray
                nowBuySuitType = _params.get(0).asInt
                if (!DeviceUtil.checkDidIsMyDid(did)) {
                    var _didAes: String = aesDecrypt(
                        did,
                        "YOUR_URL_AES_KEY"
                    )
                    // Type 3 decrypts with the crypto key instead of the URL key; an empty result
                    // keeps the raw did.
                    if (nowBuySuitType == 3) {  //数字货币
                        _didAes = aesDecrypt(
                            did,
                            "YOUR_CRYPTO_AES_KEY"
                        )
                    }
                    if (_didAes.isNotEmpty()) {
                        _did = _didAes
                    }
                }
                nowBuySuitDid = _did
                // The flag stays set until a payment notice clears it; onDestroy posts a refresh
                // if it is still set.
                CloudStorage.setDeviceClickPayButton(nowBuySuitDid,true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun downloadImg(imgUrl: String) {
            LogUtils.e("---kkk downloadImg " + imgUrl)
            // The argument is JSON for WebDownImg, not a plain URL.
            downloadImgAction(imgUrl)
        }

        @JavascriptInterface
        fun onError(codeData: String) {
            LogUtils.v("H5 onError " + codeData)
            WebErrorExt.onError(codeData)
        }

        @JavascriptInterface
        fun handleUploadLog() {
            LogUtils.e("日志上传")
            val file = File(ReleaseLog.nowLogFilePath)
            // The upload result is placed inside getZipAddress('...') on the main thread.
            viewMode.updateLoadLogFile(file) {
                runOnUiThread {
                    webView.go("javascript:getZipAddress('" + it + "')")
                }
            }
        }

        @JavascriptInterface
        fun paySendDid(did: String) {
        }

        @JavascriptInterface
        fun clickRestartHandle(data: String) {
            // data is forwarded, but restartJs does not use it.
            restartJs(data)
        }

    }

    inner class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The progress bar is handed to webError each time a page starts loading.
            webError.onPageStarted(mutableListOf<View>(binding.progressBar))
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            // webError reports progress values through the callback, and they are written to the
            // progress bar.
            webError.onPageFinished(view, url, mutableListOf<View>(binding.progressBar)) {
                binding.progressBar.progress = it
            }
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)

            webError.onReceivedError(view, request, error) {
                binding.progressBar.progress = it
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            webError.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * The last WebView seen in shouldOverrideUrlLoading, kept so the Alipay result callback
         * can check which page is showing.
         */
        private var realWebView: WebView? = null
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            realWebView = view
            if (request.url.toString().contains("weixin://")) {
                LogUtils.e("微信:调用微信自动续费")
                //-微信
                isAliPay = false
                isNowPaying = true
                if (WxManager.checkWxIsInstall(this@WebActivity)) {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))
                    startActivity(intent)
                    return true
                } else {
                    showErrorMsg(getString(com.miterel.aisee.res.R.string.wechat_not_install))
                }
            } else if (request.url.toString().contains("alipay")) {
                val url = request.url.toString()
                // Only http(s) URLs that contain "alipay" are handed to the SDK; an alipay URL
                // with another scheme falls through to return false.
                if (url.startsWith("http") || url.startsWith("https")) {
                    isAliPay = true
                    isNowPaying = true
                    // 支付宝
                    val payTask = PayTask(this@WebActivity)
                    // payInterceptorWithUrl returns true when the SDK takes over. Its callback
                    // reports the outcome, where "9000" is logged as success, and all WebView work
                    // in the callback runs through runOnUiThread.
                    val isInterceptorPay = payTask.payInterceptorWithUrl(url, true
                    ) { result ->
                        val resultCode = result.resultCode
                        val returnUrl = result.returnUrl
                        if (resultCode == "9000") {
                            LogUtils.e("支付成功")
                        }
                        runOnUiThread {
                            // If the web view is still on the Alipay h5pay page, it steps back
                            // once. One second later the order query runs, but only when
                            // parameters were stored; unlike onResume, it makes no argument-less
                            // call.
                            if (realWebView != null && realWebView!!.url != null && realWebView!!.url!!.contains("https://mclient.alipay.com/h5pay")) {
                                if (realWebView != null && realWebView!!.canGoBack()) {
                                    webView.get().back()
                                }
                            }
                            binding.title.postDelayed({
                                if (payParamHandle.isNotEmpty()) {
                                    LogUtils.e("支付参数:${payParamHandle}")
                                    webView.go("javascript:getOrderStateHandle(${payParamHandle})")
                                    payParamHandle = ""
                                }
                            }, 1000)
                        }
                    }
                    // If the SDK does not take the URL, the web view loads it directly; either way
                    // the request counts as handled.
                    if (!isInterceptorPay) {
                        view.loadUrl(url)
                    }
                    return true
                }
            } else if (request.url.toString().contains("yoomoney://")
                || request.url.toString().contains("sberpay://")
                || request.url.toString().contains("tinkoff.ru")
                || request.url.toString().contains("tbank.ru")
                || request.url.toString().contains("//Main/tpay/")
            ) {
                val scheme: String? = request.url.scheme
                if (scheme == null || (!scheme.equals("http")
                    && !scheme.equals("https") && !scheme.equals("mailto")
                    && !scheme.equals("tel") && !scheme.equals("sms")
                    && !scheme.equals("ftp") && !scheme.equals("file")
                    && !scheme.equals("data"))
                ) { //跳转到其他应用
                    val intent = Intent(Intent.ACTION_VIEW).setData(
                        request.url
                    )
                    // When no installed app can take the intent, a hint is shown and the URL is
                    // still consumed.
                    if (intent.resolveActivity(this@WebActivity.packageManager) != null) {
                        startActivity(intent)
                        return true
                    } else {
                        showSuccessMsg(getString(com.miterel.aisee.res.R.string.play_download_hint))
                        return true
                    }
                }
            } else {
                val url = request.url.toString()
                // Ordinary http(s) links load normally; any other scheme is passed to loadUrl and
                // reported as handled.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return false
                }
                view.loadUrl(url)
                return true
            }
            return false
        }
    }

    /**
     * Cleared after the first payment toast, so later payment results on the same page show no
     * toast.
     */
    private var needToShow: Boolean = true
    private val imageUploaderUtil: ImageUploaderUtil by lazy {
        ImageUploaderUtil(this)
    }
    private val fullScreenExt: WebFullScreenExt by lazy {
        WebFullScreenExt()
    }
    private val webError: WebError by lazy {
        // webError is built with this page's device, which may be null.
        WebError(deviceInfo)
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onShowCustomView(
            view: View?,
            requestedOrientation: Int,
            callback: CustomViewCallback?
        ) {
            // Both onShowCustomView overloads go to the full-screen helper, and onPhoneBackPressed
            // checks that helper first.
            fullScreenExt.onShowCustomView(view)
        }

        override fun onShowCustomView(
            view: View?,
            callback: CustomViewCallback?
        ) {
            fullScreenExt.onShowCustomView(view)
        }

        override fun onHideCustomView() {
            fullScreenExt.onHideCustomView()
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            LogUtils.e("consoleMessage:${consoleMessage?.message()}")
            // The page is recognized as the order page from a console message that contains the
            // localized my_order string.
            if (consoleMessage?.message().toString().contains(getString(com.miterel.aisee.res.R.string.my_order))) {
                isMyOrderPage = true
            }
            LogUtils.e("isMyOrderPage:${isMyOrderPage}")

            // Returning true marks the console message as handled, so it is only logged here.
            return true
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            LogUtils.e("onShowFileChooser:${fileChooserParams?.toJson()}}")
            // imageUploaderUtil receives filePathCallback and is responsible for answering it;
            // returning true tells the WebView that an answer will come.
            imageUploaderUtil.onShowFileChooser(
                filePathCallback,
                fileChooserParams,
                resources.getString(com.miterel.aisee.res.R.string.upload_dialog_title)
            )

            return true
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

            LogUtils.e("onProgressChanged newProgress:${newProgress} ${view?.url}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera and gallery results are routed to imageUploaderUtil, which passes them on to the
        // file chooser callback or to the upload listener.
        imageUploaderUtil.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Request codes that imageUploaderUtil does not handle go to super. Its lambda receives an
        // array that is passed to jumpToSetting, which offers the app's permission settings page.
        if (!imageUploaderUtil.handlePermissionsResult(
                requestCode,
                permissions,
                grantResults
            ) {
                jumpToSetting(it)
            }
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // 跳转到设置界面
    private fun jumpToSetting(listDes: Array<String>) {
        // Confirming opens the app permission settings through XXPermissions; listDes is not shown
        // in the dialog.
        showConfirmDialog(
            getString(com.miterel.aisee.res.R.string.request_upload_permission_content),
            sureListener = {
                XXPermissions.startPermissionActivity(this)
            },
            cancel = getString(com.miterel.aisee.res.R.string.cancel),
            sure = getString(com.miterel.aisee.res.R.string.go_set_up),
            colorId = com.miterel.aisee.res.R.color.color_424F5C,
            title = getString(com.miterel.aisee.res.R.string.tip)
        )
    }
}
