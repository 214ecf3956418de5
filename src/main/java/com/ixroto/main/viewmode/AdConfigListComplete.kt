/*
 * Logs that the ad configuration list query has completed.
 */
package com.ixroto.main.viewmode

import com.sdk.debug.LogUtils

internal suspend fun logAdConfigListComplete() {
    LogUtils.e("queryAdConfigList  complete")
}
