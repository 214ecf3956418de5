/*
 * Logs a failure at error level with the supplied message text; the error code parameter is
 * accepted but never written to the log.
 */
package com.ixroto.main.viewmode

import com.sdk.debug.LogUtils

// ---------- updateDeviceIsCloudError: 打印错误信息 ----------
internal class UpdateDeviceIsCloudError() {
    suspend operator fun invoke(errCode: String?, errMsg: String?) {
        LogUtils.e("---ext  updateDeviceIsCloud-" + "支持云存储" + " " + errMsg + " >>>> live error")
    }
}
