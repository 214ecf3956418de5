/*
 * Runs the settings screen for one device, where the user picks alarm push, sharing, battery work
 * mode and cloud storage before saving. Reads and writes go through an activity-scoped
 * ConfigDevViewModel, whose LiveData results are observed in onDate and drawn by showLowSetting.
 * Saving first checks the chosen cloud checkbox: if cloud is wanted but the device has none, a
 * purchase page opens; otherwise saveConfig registers the device list, then updatePush stores the
 * alarm choice and finishes the activity. Payment pages load in AgentWeb, which intercepts WeChat
 * and Alipay URLs and exposes a JavaScript bridge. Event-bus handlers close the page after a
 * purchase.
 */
package com.ixroto.add.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.miterel.aisee.add.R
import com.miterel.aisee.add.databinding.AddConfigDeviceFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.google.common.eventbus.Subscribe
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import com.ixroto.add.viewmode.ConfigDevViewModel
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.ListInfo
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.shop.CloudStorage
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.aesEncrypt
import com.ixroto.base.extra.getColorByResId
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.urlEncode
import com.ixroto.base.extra.createDialog
import com.ixroto.base.extra.hide
import com.ixroto.base.extra.singleClick
import com.ixroto.base.http.URLConfig
import com.ixroto.base.third.WxManager
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.view.ycDialog.BottomDialogFragment
import com.sdk.debug.LogUtils
import java.util.Locale

/**
 * desc   : 配置单个设备页面
 */
class ConfigDeviceFragment :
    BaseFragment<AddConfigDeviceFragmentBinding>() {
    /**
     * Device id used by every view-model call, route and URL below, so it must be set before
     * onViewBing runs, since initCloudUI and queryDevice read it there.
     */
    var did: String = ""
    var devName: String = ""
    /**
     * Passed to DeviceUtil.isLTE to choose between the 4G cloud row and the plain cloud checkbox,
     * both here and in isCheckCould.
     */
    var devType: String = ""
    var devInfo = ""

    /**
     * Set when the share page is opened; onResume consumes it once to re-query the share list.
     */
    private var isCheckShare = false

    var deviceInfo: DeviceInfo? = null
    var optionStyle = 0

    /**
     * When non-null, contents must hold at least two String entries, because showBuyDesc casts
     * indexes 0 and 1 without a size check; a third entry is optional.
     */
    var buyDesc: ListInfo? = null
    /**
     * Becomes true once a pay dialog has been shown; checkPayState acts only while it is true.
     */
    private var isCheckBuy = false
    private var payDialog: BottomDialogFragment? = null
    /**
     * Scoped to the activity rather than the fragment, so its state is shared with anything else
     * in the same activity; lazy, so it is built on first use in onDate.
     */
    private val viewMode: ConfigDevViewModel by lazy {
        ViewModelProvider(requireActivity())[ConfigDevViewModel::class.java]
    }
    private val buyCloudLink: String =
        URLConfig.CLOUD_STORGE_WEB_API + "/cloudstorge/cloudSee/addAndBuy"
    private val cloudIntroduceLink: String =
        URLConfig.CLOUD_STORGE_WEB_API + "/cloudstorge/cloudSee/cloudIntroduce"
    /**
     * Holds the web view of the most recent pay dialog; each new dialog replaces it.
     */
    private var agentWeb: AgentWeb.PreAgentWeb? = null
    override fun getViewBind(): AddConfigDeviceFragmentBinding {
        return AddConfigDeviceFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.run {
            mLoading.observe(this@ConfigDeviceFragment) {
                if (it) {
                    showLoading()
                } else {
                    hindLoading()
                }
            }
            mErrorValue.observe(this@ConfigDeviceFragment) {
                showErrorMsg(it)
            }


            //获取电池工作模式
            getWorkModeLiveData.observe(this@ConfigDeviceFragment) {
                hindLoading()
                if (it.workMode == 0) {
                    isLowWorkMode = true
                    showLowSetting(true)
                } else if (it.workMode == 1) {
                    isLowWorkMode = false
                    showLowSetting(false)
                }

            }
            //设置电池工作模式的回调
            setWorkModeLiveData.observe(this@ConfigDeviceFragment) {
                hindLoading()
                if (it.result == 0) {
                    showLowSetting(isLowWorkMode)
                    showSuccessMsg(getString(RES_R.string.setting_success))
                } else {
                    //下发失败
                    showErrorMsg(getString(RES_R.string.setting_fail))
                }

            }

        }
    }


    /**
     * Starts true to match the switch, which is turned on at the end of onViewBing; updatePush
     * sends it and saves it under "alarm_checked_" plus did.
     */
    private var isAlarm = true//是否开启报警
    private var isLowWorkMode = true//工作模式是否为 0

    override fun onViewBing() {
        with(binding) {

            // Called with its default false, so the row reads as not shared until a share-list
            // query says otherwise.
            isShareDev()//默认未分享
            mivSettingSwitchAlarm.setOnCheckedChangeListener { _, isChecked ->
                isAlarm = isChecked
            }

            mivSettingShare.setOnClickListener {
                //分享
                isCheckShare = true
                ARouter.getInstance().build("/mine/ShareDeviceActivity")
                    .withString("did", did)
                    .navigation()
            }
            // The 2500 ms singleClick debounces repeated taps; the button is enabled again inside
            // the query callback.
            btnCloudLink.singleClick(2500L) {
                viewMode.queryDevice(did) { dev, _ ->
                    jumpCloudInfo(dev)
                    btnCloudLink.isEnabled = true
                }
            }
            // Cloud checked and device already has cloud: notify state 1, then save. Checked
            // without cloud and llCloud visible: open the purchase page instead, and saving waits.
            // Checked without cloud and row hidden, or unchecked: save at once.
            btnSaveSetting.singleClick {
                if (isCheckCould()) {
                    viewMode.queryDevice(did) { dev, isHas ->
                        if (isHas) {
                            viewMode.notifyCloudStorage(did, 1)
                            saveConfig()
                        } else {
                            if (binding.llCloud.visibility == View.VISIBLE) {
                                // 跳转购买
                                jumpCloudBuy(dev)
                            } else {
                                saveConfig()
                            }
                        }
                    }
                } else {
                    saveConfig()
                }
            }
            mivSettingSwitchAlarm.switchChecked(true)
        }
        initCloudUI()
        initLowView()
        getDevName_2()
    }

    /**
     * The cloud row stays hidden unless the local database has a record for did with isCsto set.
     * For an LTE type the plain checkbox is hidden and unchecked and the 4G row shows; otherwise
     * the plain checkbox is shown and checked, so cloud defaults to on.
     */
    private fun initCloudUI() {
        binding.llCloud.visibility = View.GONE

        val info = RoomDataBase.getDeviceInfo(did)
        info?.let {
            binding.llCloud.visibility = if (it.isCsto) View.VISIBLE else View.GONE
            val isLTE = DeviceUtil.isLTE(devType)
            binding.cbCloud.visibility = if (isLTE) View.GONE else View.VISIBLE
            binding.cbCloud.isChecked = !isLTE
            binding.llCloud4g.visibility = if (isLTE) View.VISIBLE else View.GONE
            // Only changes the label; isCheckCould reads the checked state itself when saving.
            binding.cbCloud4g.setOnCheckedChangeListener { _, isChecked ->
                LogUtils.e("cbCloud:" + isChecked)
                binding.cbCloudText4g.text = resources.getString(
                    if (isChecked) RES_R.string.open_cloud
                    else RES_R.string.cancel_cloud
                )

            }
            // The 4G box ends up checked only when the type is LTE and the remote record reports
            // is4gSupportCloud.
            viewMode.queryDevice(did) { dev, _ ->
                binding.cbCloud4g.isChecked = isLTE && dev.is4gSupportCloud
                if (!dev.is4gSupportCloud) {
                    showErrorMsg(getString(RES_R.string.device_no_support_cloud))
                }
            }

        }
    }

    /**
     * Draws high mode as selected until getWorkModeLiveData reports the real mode.
     */
    private fun initLowView() {
        binding.llLowSetting.hide(true)
        showLowSetting(false)
    }

    /**
     * Re-registers both click listeners on every call, replacing the earlier ones. For isLow true,
     * tvLow takes the highlight colour and cbLow is checked while cbHeight is not; false gives the
     * reverse, so exactly one check box is checked.
     */
    private fun showLowSetting(isLow: Boolean) {
        binding.run {
            rlLow.setOnClickListener {
                isLowWorkMode = true
                viewMode.setWorkMode(did, 0)
            }
            rlHeight.setOnClickListener {
                isLowWorkMode = false
                viewMode.setWorkMode(did, 1)
            }
            tvLow.setTextColor(
                requireActivity().getColorByResId(
                    if (isLow) RES_R.color.color_1bc7cf else RES_R.color.color_333333
                )
            )
            cbLow.isChecked = isLow
            cbLow.hide(!isLow)
            tvHeight.setTextColor(
                requireActivity().getColorByResId(
                    if (isLow) RES_R.color.color_333333 else RES_R.color.color_1bc7cf
                )
            )
            cbHeight.isChecked = !isLow
            cbHeight.hide(isLow)
        }
    }


    override fun onResume() {
        super.onResume()
        checkShareState()
    }

    /**
     * The flag is cleared before the query, so returning from the share page triggers exactly one
     * lookup; a non-empty list marks the device as shared.
     */
    private fun checkShareState() {
        if (isCheckShare) {
            isCheckShare = false
            viewMode.queryShareUserList(did) {
                isShareDev(it.size > 0)
            }
        }
    }

    /**
     * Saves only when a pay dialog was shown, cloud is still chosen, and the device now reports
     * cloud storage.
     */
    private fun checkPayState() {
        if (isCheckBuy) {
            if (isCheckCould()) {
                viewMode.queryDevice(did) { _, isHas ->
                    if (isHas) {
                        saveConfig()
                    }
                }
            }
        }
    }

    /**
     * The pay dialog is dismissed whenever the fragment pauses, for example when an external pay
     * app comes to the front.
     */
    override fun onPause() {
        super.onPause()
        payDialog?.dismissDialogFragment()
    }

    /**
     * 显示设备名称
     */
    private fun getDevName_2() {
        binding.tvDevName.setText(devName)
        showBuyDesc()
    }

    /**
     * Flag 0 of HtmlCompat.fromHtml is legacy mode; a missing third entry shows empty text, but
     * fewer than two entries throws.
     */
    private fun showBuyDesc() {
        buyDesc?.let {
            binding.run {
                tvTip1.text = HtmlCompat.fromHtml(it.contents[0] as String, 0)
                tvTip2.text = HtmlCompat.fromHtml(it.contents[1] as String, 0)
                tvTip3.text = if (it.contents.size > 2) {
                    HtmlCompat.fromHtml(it.contents[2] as String, 0)
                } else {
                    ""
                }
            }
        }

    }


    /**
     * LTE types read the 4G checkbox, all others the plain cloud checkbox.
     */
    private fun isCheckCould(): Boolean {
        return if (DeviceUtil.isLTE(devType)) {
            binding.cbCloud4g.isChecked
        } else {
            binding.cbCloud.isChecked
        }


    }


    private fun isShareDev(share: Boolean = false) {
        binding.mivSettingShare.setArrowContent(if (share) getString(RES_R.string.share) else getString(RES_R.string.no_share))
    }


    /**
     * 跳转云存储介绍页面
     */
    fun jumpCloudInfo(deviceInfo: DeviceInfo) {
        val token = SharedPreferencesUtil.getString("token")
        val appKey = requireContext().packageName
        val lang = Locale.getDefault().language
        // The id is encrypted first and then URL-encoded, so the ciphertext travels as a single
        // query value.
        val webUrl =
            "$cloudIntroduceLink?tk=$token&appkey=${appKey}&lang=${lang}&did=${
                urlEncode(aesEncrypt(deviceInfo.did, "YOUR_AES_KEY_16B"))
            }&devType=${deviceInfo.devType}&topStatusHeight=${20}&navHeight=${60}"
        ARouter.getInstance().build("/web/WebActivity")
            .withString("url", webUrl)
            .withParcelable("deviceInfo", deviceInfo)
            .withBoolean("payFinishShouldClose", true)
            .navigation()

    }

    /**
     * Builds the same query as jumpCloudInfo but opens the half-screen purchase page, which is
     * asked to drop the video connection.
     */
    fun jumpCloudBuy(deviceInfo: DeviceInfo) {
        val token = SharedPreferencesUtil.getString("token")
        val appKey = requireContext().packageName
        val lang = Locale.getDefault().language
        val webUrl =
            "$buyCloudLink?tk=$token&appkey=${appKey}&lang=${lang}&did=${
                urlEncode(aesEncrypt(deviceInfo.did, "YOUR_AES_KEY_16B"))
            }&devType=${deviceInfo.devType}&topStatusHeight=${20}&navHeight=${60}"
        ARouter.getInstance().build("/web/WebHalfActivity")
            .withString("url", webUrl)
            .withBoolean("shouldDisconnect", true)//关闭网页页面，断开视频连接
            .withParcelable("deviceInfo", deviceInfo)
            .navigation()

    }

    /**
     * 购买成功通知，关闭当前页面
     */
    @Subscribe
    fun onClosePageCloudStoragey(event: Event.ClosePageCloudStorage) {
        // Finishes the host activity, so the whole add flow ends here after a purchase.
        LogUtils.e("购买成功通知关闭页面")
        requireActivity().finish()
    }

    /**
     * 显示支付窗
     */
    private fun showPayDialog(payLink: String) {
        LogUtils.e("webUrl:" + payLink)
        payDialog = webPayDialog(
            did,
            payLink, R.layout.add_config_dev_pay_dialog,
            R.id.web_container, arrayOf(R.id.v_close)
        ) { id, dialog ->
            when (id) {
                R.id.v_close -> {
                    dialog?.dismiss()
                }
            }
        }
        payDialog?.show()
        isCheckBuy = true

    }


    /**
     * 注册设备，成功后更新推送设置
     */
    internal fun saveConfig() {

        registerDevList()

    }

    private fun registerDevList() {
        // Posted to the root view so the request starts from the main thread's queue after pending
        // view work. On failure the activity is finished; the try guards requireActivity, which
        // throws once the fragment is detached.
        binding.root.post {
            viewMode.registerDevList { isSus ->
                if (isSus) {
                    updatePush()
                } else {
                    try {
                        requireActivity().finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    internal fun updatePush() {
        // The activity finishes only inside the callback, after the alarm setting has been stored.
        viewMode.updatepush(did, isAlarm) {
            //保存记录
            SharedPreferencesUtil.putBoolean("alarm_checked_" + did, isAlarm)
            requireActivity().finish()
        }
    }

    override fun onDestroy() {
        // Releases the view-model's hold on this device before the base class tears down.
        viewMode.release(did)
        super.onDestroy()
    }


    /**
     * createDialog inflates dialogLayoutId and, once the view exists, fills webFrameLayoutId with
     * an AgentWeb sized match_parent (-1, -1) with no progress indicator, then loads payLink.
     * Clicks on viewIds go to clickEvent, and the dialog is made full width.
     */
    private fun webPayDialog(
        did: String,
        payLink: String,
        dialogLayoutId: Int,
        webFrameLayoutId: Int,
        viewIds: Array<Int>,
        clickEvent: (Int, BottomDialogFragment?) -> Unit
    ): BottomDialogFragment {
        return parentFragmentManager.createDialog(
            dialogLayoutId,
            { view, _ ->
                agentWeb = AgentWeb
                    .with(this)
                    .setAgentWebParent(
                        view.findViewById<FrameLayout>(webFrameLayoutId),
                        FrameLayout.LayoutParams(-1, -1)
                    )
                    .closeIndicator()
                    .setWebViewClient(object : WebViewClient() {

                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                        }

                        override fun shouldOverrideUrlLoading(
                            webView: WebView,
                            request: WebResourceRequest
                        ): Boolean {
                            try {
                                //拦截url处理支付宝和微信支付
                                if (request.url.toString().contains("weixin://")) {
                                    LogUtils.e("微信:调用微信自动续费")
                                    if (WxManager.checkWxIsInstall(requireActivity())) {
                                        val intent = Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(request.url.toString())
                                        )
                                        startActivity(intent)
                                        return true
                                    } else {
                                        showErrorMsg(getString(RES_R.string.wechat_not_install))
                                    }
                                } else if (request.url.toString().contains("alipay")) {
                                    val url = request.url.toString()
                                    if (url.startsWith("http") || url.startsWith("https")) {
                                        // 处理url的拦截。第一个参数url是支付链接，第二个参数是是否需要重定向到可处理的url上去，第三个则是回调。
                                        if (!PayTask(requireActivity()).payInterceptorWithUrl(
                                                url, true
                                            ) {
                                                // A result code of "9000" posts a refresh event for
                                                // did, while setNowBuyDid is recorded whatever the
                                                // result.
                                                if (it.resultCode == "9000") {
                                                    //支付宝支付成功发送
                                                    LogUtils.e("微信pay:支付成功发送关闭页面消息")
                                                    EventBusUtil.eventBus.post(
                                                        Event.CloudStorageRefresh(did)
                                                    )
                                                }
                                                CloudStorage.setNowBuyDid(did, true)
                                            }
                                        ) {
                                            webView.loadUrl(url)
                                        }
                                    }
                                    return true
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            return false
                        }
                    })
                    .addJavascriptInterface("webkit", WeChatPayJsObject(requireActivity()))
                    .createAgentWeb()
                    .ready()
                agentWeb?.go(payLink)

            }, viewIds, clickEvent
        ).apply { setWidthMatch(true) }
    }

    /**
     * Only logs; the refresh event itself is posted from the Alipay callback and from
     * paypalSusNative.
     */
    @Subscribe
    fun onWxCloudPay(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e("微信pay:支付成功关闭页面")
    }


    /**
     * Android calls JavascriptInterface methods on a background thread of the WebView, not the
     * main thread, which is why paypalNative switches to the UI thread before showing a dialog.
     */
    inner class WeChatPayJsObject(private val act: Activity) {
        @JavascriptInterface
        fun wxPayNative(
            appId: String,
            partnerId: String, prepayId: String,
            nonceStr: String,
            timeStamp: String,
            packageValue: String,
            signStr: String,
            orderNo: String
        ) {
            // Hands all signing fields to WxManager unchanged and then records the purchase for
            // did.
            WxManager.wxPay(
                act,
                appId = appId,
                partnerId = partnerId,
                prepayId = prepayId,
                nonceStr = nonceStr,
                timeStamp = timeStamp,
                packageValue = packageValue,
                signStr = signStr,
                orderNo = orderNo
            )
            CloudStorage.setNowBuyDid(did, true)
        }

        @JavascriptInterface
        fun paypalNative(paypalUrl: String) {
            LogUtils.e("paypalUrl:" + paypalUrl)
            runOnUI {
                showPayDialog(paypalUrl)
            }
        }

        /**
         * Only the string "0" counts as success; it notifies cloud state 1 and posts a refresh
         * event, and any other value does nothing.
         */
        @JavascriptInterface
        fun paypalSusNative(type: String) {
            //0是成功
            if (type == "0") {
                viewMode.notifyCloudStorage(did, 1)
                EventBusUtil.eventBus.post(Event.CloudStorageRefresh(did))
            }
        }

    }

    override fun isRegisterEvent(): Boolean {
        return true
    }
}
