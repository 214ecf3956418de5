/*
 * Logs a getMsgWithTags error code and message, each wrapped in literal braces.
 */
package com.ixroto.news.viewmodel

import com.sdk.debug.LogUtils

suspend fun logMsgWithTagsError(code: String, msg: String) {
    LogUtils.e("getMsgWithTags 错误日志code: {$code} msg: {$msg}")
}
