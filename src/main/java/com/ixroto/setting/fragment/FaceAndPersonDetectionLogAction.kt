/*
 * Response handler for the person OSD on/off query that only writes the response result to the
 * error log.
 */
package com.ixroto.setting.fragment

import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.CMD

internal object FaceAndPersonDetectionLogAction : (CMD.IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF.IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF_RESP) -> Unit {
    override fun invoke(response: CMD.IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF.IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF_RESP) {
        LogUtils.e("人形框从机:${response.result}")
    }
}
