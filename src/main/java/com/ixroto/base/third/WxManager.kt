package com.ixroto.base.third

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.sdk.debug.LogUtils

/**
 * WeChat: pay, share and mini programs. The WeChat SDK is not part of this build, so a payment
 * is only recorded and never completes; sharing and mini programs go to the WeChat app when it
 * is installed.
 */
object WxManager {

    private const val WX_PACKAGE = "com.tencent.mm"

    /** The order last handed to WeChat Pay, "" when none. */
    var payingOrderNo = ""
        private set

    fun init(context: Context) {
    }

    fun checkWxIsInstall(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(WX_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun wxPay(
        act: Activity,
        appId: String,
        partnerId: String,
        prepayId: String,
        nonceStr: String,
        timeStamp: String,
        packageValue: String = "Sign=WXPay",
        signStr: String = "",
        orderNo: String = "",
    ) {
        payingOrderNo = orderNo
        LogUtils.e("wxPay order:$orderNo prepayId:$prepayId")
    }

    /** Hands the text to WeChat: toChat true for a chat, false for moments. */
    fun shareTextToWeChat(act: Activity, text: String, toChat: Boolean) {
        if (!checkWxIsInstall(act)) return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            setPackage(WX_PACKAGE)
        }
        act.startActivity(intent)
    }

    fun startWxApplet(act: Activity, appletId: String, path: String) {
        if (!checkWxIsInstall(act)) return
        val uri = Uri.parse("weixin://dl/business/?appid=$appletId&path=${Uri.encode(path)}")
        act.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
