/*
 * Writes the fixed text "getMessageCount complete" through LogUtils.e and returns nothing.
 */
package com.ixroto.news.viewmodel

import com.sdk.debug.LogUtils

suspend fun WarnMsgViewModel.getMessageCountComplete() { LogUtils.e("getMessageCount complete") }
