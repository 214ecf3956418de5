/*
 * Logs both values through LogUtils.e inside literal braces, e.g. "500","x" gives "code: {500}
 * msg: {x}".
 */
package com.ixroto.news.viewmodel

import com.sdk.debug.LogUtils

suspend fun WarnMsgViewModel.getMessageCountError(error: String, desc: String) { LogUtils.e("getMessageCount 错误日志code: {$error} msg: {$desc}") }
