/*
 * Keeps the parameter map passed at construction and, on each invocation, writes it at error level
 * to the log after converting it with toJson.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.extra.toJson
import com.sdk.debug.LogUtils

// ---------- updateDeviceIsCloudFinish: 打印请求参数 ----------
internal class UpdateDeviceIsCloudFinish(private val params: Map<String?, String?>) {
    suspend operator fun invoke() {
        LogUtils.e("---ext  updateDeviceIsCloud-" + "支持云存储" + " " + toJson(params) + " >>>> live finish")
    }
}
