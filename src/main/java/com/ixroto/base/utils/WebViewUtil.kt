/*
 * Builds a shop web page address from a fixed base plus a per-page path, appends app, language,
 * token, device and page-specific query parameters, and opens it in the web activity through
 * ARouter. Every public goto method ends in the private open helper and differs only in path,
 * extra parameters and the close-after-pay and AI-alarm flags. getDevParams and
 * getNormalPuUvParams separately turn device and page-view fields into JSON strings for the page
 * to read.
 */
package com.ixroto.base.utils

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.ixroto.base.app.App
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.http.URLConfig
import java.util.Locale

/**
 * 打开商城H5页面 (cloud storage, AI alarm, 4G traffic) in WebActivity. Every page gets the device,
 * the token and the language as query parameters.
 */
object WebViewUtil {
    /**
     * A const val needs a compile-time constant, so the URLConfig value must be const too; paths
     * are joined by plain concatenation, so each one starts with "/".
     */
    private const val SHOP = URLConfig.CLOUD_STORGE_WEB_API

    /**
     * Builds the URI first, then the ARouter postcard, then navigates; nothing is returned to the
     * caller.
     */
    private fun open(
        context: Context?,
        path: String,
        deviceInfo: DeviceInfo?,
        params: Map<String, Any?> = emptyMap(),
        payFinishShouldClose: Boolean = false,
        isShopAiAlarm: Boolean = false
    ) {
        // The token is read from SharedPreferencesUtil on every call, so the page gets whatever is
        // stored at the moment it opens.
        val uri = Uri.parse(SHOP + path).buildUpon()
            .appendQueryParameter("appkey", App.app.packageName)
            .appendQueryParameter("lang", Locale.getDefault().language)
            .appendQueryParameter("tk", SharedPreferencesUtil.getString("token"))
        // With a null deviceInfo neither did nor devType is added; gotoByAiAlarm covers that case
        // by putting did into params itself, so the key never appears twice.
        deviceInfo?.let {
            uri.appendQueryParameter("did", it.did)
            uri.appendQueryParameter("devType", it.devType)
        }
        // Null values are skipped rather than sent as "null"; for example, gotoBuyLteTraffic with
        // no device adds neither iccid nor simType. Other values go through toString, so 0 becomes
        // "0".
        params.forEach { (k, v) -> if (v != null) uri.appendQueryParameter(k, v.toString()) }
        val postcard = ARouter.getInstance().build("/web/WebActivity")
            .withString("url", uri.build().toString())
            .withBoolean("payFinishShouldClose", payFinishShouldClose)
            .withBoolean("isShopAiAlarm", isShopAiAlarm)
        // The full DeviceInfo rides along as a Parcelable only when there is one.
        deviceInfo?.let { postcard.withParcelable("deviceInfo", it) }
        // Without a context, ARouter's no-argument navigation is used.
        if (context != null) postcard.navigation(context) else postcard.navigation()
    }

    /** 购买AI报警 */
    fun gotoByAiAlarm(context: Context?, did: String?, code: String, deviceInfo: DeviceInfo?) =
        open(context, "/aiAlarm/buy", deviceInfo, mapOf("code" to code) + if (deviceInfo == null) mapOf("did" to did) else emptyMap(), isShopAiAlarm = true)

    /**
     * AI报警续费 with the order to renew; markType is the event code of the entry, which the
     * callers also pass under the names after it.
     */
    fun gotoAiAlarmRenew(
        context: Context?, deviceInfo: DeviceInfo?, orderJson: String, close: Boolean = false, markType: String = "",
        piDate: String = "", pointId: String = "", pointCode: String = "", pointName: String = "", point: String = "",
        source: String = "", eventCode: String = ""
    ) {
        // The first non-empty string wins. For example, markType "" and pointId "p7" give "p7"; if
        // all eight are empty, the code is "".
        val code = listOf(markType, piDate, pointId, pointCode, pointName, point, source, eventCode).firstOrNull { it.isNotEmpty() } ?: ""
        // Positional arguments: close becomes payFinishShouldClose and true sets isShopAiAlarm.
        open(context, "/aiAlarm/renew", deviceInfo, mapOf("order" to orderJson, "code" to code), close, true)
    }

    /** 购买云存储 */
    fun gotoBuyCloud(context: Context?, deviceInfo: DeviceInfo?, code: String = "", isLowPower: Boolean = false, close: Boolean = false) =
        open(context, "/cloud/buy", deviceInfo, mapOf("code" to code, "lowPower" to if (isLowPower) 1 else 0), close)

    /** 云存储续费 */
    fun gotoCloudRenew(context: Context?, deviceInfo: DeviceInfo?, orderJson: String, close: Boolean = false, marketId: Int = 0) =
        open(context, "/cloud/renew", deviceInfo, mapOf("order" to orderJson, "marketId" to marketId), close)

    /** 购买AI识别 */
    fun gotoBuyXiaoDuAi(context: Context?, deviceInfo: DeviceInfo?) = open(context, "/ai/buy", deviceInfo)

    /** 4G流量充值 */
    fun gotoBuyLteTraffic(context: Context?, deviceInfo: DeviceInfo?) =
        open(context, "/lte/traffic", deviceInfo, mapOf("iccid" to deviceInfo?.iccid, "simType" to deviceInfo?.simType))

    /** AI事件查询 of one day */
    fun gotoQianXunAi(context: Context?, deviceInfo: DeviceInfo?, date: String) =
        open(context, "/ai/search", deviceInfo, mapOf("date" to date))

    /** 卡回放优化: type is the card state, total and free the card space. */
    fun gotoLocalPlayBackOptimize(
        context: Context?, deviceInfo: DeviceInfo?, type: Int, total: Int, free: Int, code: String = "", from: Int = 1
    ) = open(context, "/playback/local", deviceInfo,
        mapOf("type" to type, "total" to total, "free" to free, "code" to code, "from" to from))

    /**
     * Opens the same page as gotoLocalPlayBackOptimize, with an empty code and from = 1.
     */
    fun cardPlayBackGotoBuyCloud(context: Context?, deviceInfo: DeviceInfo?, type: Int, total: Int, free: Int) =
        gotoLocalPlayBackOptimize(context, deviceInfo, type, total, free, "", 1)

    /** 云回放优化 */
    fun gotoCloudPlayBackOptimize(context: Context?, deviceInfo: DeviceInfo?, type: Int) =
        open(context, "/playback/cloud", deviceInfo, mapOf("type" to type))

    /** The device as the page reads it (getDevParams). */
    fun getDevParams(dev: DeviceInfo?, did: String): String = JsonObject().apply {
        // The did argument is used only when dev is null.
        addProperty("did", dev?.did ?: did)
        addProperty("devName", dev?.devName ?: "")
        addProperty("devType", dev?.devType ?: "")
        // Booleans are sent as the strings "1" and "0", not as JSON booleans.
        addProperty("isShare", if (dev?.isSharedDev == true) "1" else "0")
        addProperty("is4g", if (dev?.iS4g == true) "1" else "0")
        addProperty("iccid", dev?.iccid ?: "")
    }.toString()

    /** The page view parameters (getPuUvParams). */
    fun getNormalPuUvParams(deviceInfo: DeviceInfo?): String = JsonObject().apply {
        // Unlike getDevParams, a missing device gives empty strings here.
        addProperty("did", deviceInfo?.did ?: "")
        addProperty("devType", deviceInfo?.devType ?: "")
        addProperty("appkey", App.app.packageName)
        addProperty("os", "ANDROID")
        addProperty("lang", Locale.getDefault().language)
    }.toString()
}
