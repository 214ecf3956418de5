/*
 * Accepts an IOTYPE_USER_GET_DEVICE_LOG_RESP and discards it; invoking it has no effect.
 */
package com.ixroto.setting.viewmode

import ppcs.sdk.cmd.CMD

internal object DeviceLogLiveDataCallback : (CMD.IOTYPE_USER_GET_DEVICE_LOG.IOTYPE_USER_GET_DEVICE_LOG_RESP) -> Unit {

    override fun invoke(cmd: CMD.IOTYPE_USER_GET_DEVICE_LOG.IOTYPE_USER_GET_DEVICE_LOG_RESP) {

    }
}
