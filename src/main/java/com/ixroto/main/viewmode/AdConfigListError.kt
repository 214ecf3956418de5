/*
 * Logs the message of a failed ad configuration list query.
 */
package com.ixroto.main.viewmode

import com.sdk.debug.LogUtils

internal suspend fun logAdConfigListError(code: String, msg: String) {
    LogUtils.e("queryAdConfigList msg = $msg")
}
