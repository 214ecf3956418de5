/*
 * Runs the finish callback first, then logs that getMsgWithTags completed.
 */
package com.ixroto.news.viewmodel

import com.sdk.debug.LogUtils

suspend fun logMsgWithTagsComplete(finish: () -> Unit) {
    finish()
    LogUtils.e("getMsgWithTags complete")
}
