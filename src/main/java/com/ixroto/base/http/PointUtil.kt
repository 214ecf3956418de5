package com.ixroto.base.http

import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.json
import com.ixroto.base.utils.DataBuriedUtil
import com.sdk.debug.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 埋点: event points sent to the data server. A point that fails to send is only logged.
 */
object PointUtil {

    /**
     * App event point. The first four strings name the point; the rest are its extra fields, by
     * position, each sent only when not null: dataPointType; p11 AI in use ("1"/"0"); p14 video
     * size "WxH"; p15 module ("020"); p16 tab ("1"); p17 AI start result; p18 AI started.
     */
    fun appPoint(
        deviceInfo: DeviceInfo?,
        markType: String?,
        projectId: String?,
        openPointed: String?,
        pvUvType: String?,
        dataPointType: String? = null,
        p6: String? = null,
        p7: String? = null,
        p8: String? = null,
        p9: String? = null,
        p10: String? = null,
        p11: String? = null,
        p12: String? = null,
        p13: String? = null,
        p14: String? = null,
        p15: String? = null,
        p16: String? = null,
        p17: String? = null,
        p18: String? = null,
        p19: String? = null,
    ) {
        val device = deviceInfo ?: DeviceInfo()
        val params = HashMap(DataBuriedUtil.getNormalPuUvParams(device))
        params["did"] = device.did
        params["devType"] = device.devType
        params["netType"] = DataBuriedUtil.getNetType()
        params["time"] = System.currentTimeMillis().toString()
        params["markType"] = markType ?: ""
        params["projectId"] = projectId ?: ""
        params["openPointed"] = openPointed ?: ""
        params["pvUvType"] = pvUvType ?: ""
        params["dataPointType"] = dataPointType ?: ""
        listOf(p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19)
            .forEachIndexed { i, value -> if (value != null) params["p${i + 6}"] = value }
        send("appPoint") { HttpClient.api.uploadPvUv(params.json()) }
    }

    /**
     * Ad point: what happened (e.g. "kai_ping_success"), its step, the ad position, the ad type,
     * whether it succeeded ("1"/"0", or "" when not known) and the SDK's error text.
     */
    fun adPoint(
        eventName: String,
        eventType: String,
        adPosition: String,
        adType: String,
        isSuccess: String,
        errorMsg: String,
    ) {
        val params = mapOf(
            "eventName" to eventName,
            "eventType" to eventType,
            "adPosition" to adPosition,
            "adType" to adType,
            "isSuccess" to isSuccess,
            "errorMsg" to errorMsg,
            "platform" to "ANDROID",
            "appId" to "5",
            "time" to System.currentTimeMillis().toString(),
        )
        send("adPoint") { HttpClient.api.upLoadAdPoint(params.json()) }
    }

    /**
     * The face and human detection abilities a device answered (-3 when it never answered).
     */
    fun upDeviceFunctionPoint(did: String, devType: String, faceValue: Int, humanoidValue: Int) {
        val params = mapOf(
            "did" to did,
            "devType" to devType,
            "faceValue" to faceValue.toString(),
            "humanoidValue" to humanoidValue.toString(),
            "platform" to "ANDROID",
        )
        send("upDeviceFunctionPoint") { HttpClient.api.upDeviceFunction(params.json()) }
    }

    private fun send(name: String, call: suspend () -> Any) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                call()
            } catch (e: Exception) {
                LogUtils.e("$name failed: ${e.message}")
            }
        }
    }
}
