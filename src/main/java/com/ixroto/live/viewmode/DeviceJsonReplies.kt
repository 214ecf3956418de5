package com.ixroto.live.viewmode

import android.widget.Toast
import com.ixroto.base.app.App

// Replies that some devices send as JSON text (LiveViewModel.onCmdCallBack), with their command codes.
class SDvrDecpy
class DriveAssistantEntity
class NfEventGroup

/** Bytes of live video per second, for flow control. */
class NetWorkFlowControl(var oneSecondBytes: Int = 0)

const val IOTYPE_QUERY_TF_CARD_RECORD_REQ = 0x9001
const val IOTYPE_GET_REC_POS_RESP = 0x9002
const val IOTYPE_GET_TF_CARD_INFO_RESP = 0x9003
const val IOTYPE_ADMIN = 0x9004
const val IOTYPE_GET_PTZ_INFO_RESP = 0x9005
const val IOTYPE_GET_FATIQUE_RESP = 0x9006
const val IOTYPE_SET_SAFE_GPS_RESP = 0x9007
const val IOTYPE_DEVICE_REAL_ALARM_REQ = 0x9008
const val IOTYPE_GET_ALARM_CFG_RESP = 0x9009
const val IOTYPE_SET_BATTERY_CFG_RESP = 0x900A
const val IOTYPE_SET_BATTERY_CFG_REQ = 0x900B
const val IOTYPE_GET_PARK_CFG_MY_RESP = 0x900C
const val IOTYPE_GET_PARK_CFG_ALL_RESP = 0x900D
const val IOTYPE_GET_CHECK_CODE_RESP = 0x900E
const val IOTYPE_GET_WIFI_RESP = 0x900F
const val NF_GET_CARD_LIST_RESP = 0x9101
const val NF_GET_CARD_BEHAVIOR_RESP = 0x9102
const val NF_GET_SIGNAL_STRENGTH_RESP = 0x9103
const val NF_GET_GPS_INFO_RESP = 0x9104
const val NF_GET_USER_AUTHORITY_RESP = 0x9105
const val NF_GET_DEVICE_TYPE_RESP = 0x9106
const val NF_GET_DYNAMIC_CALIBRATION_RESP = 0x9107
const val NF_GET_LANE_DEVIATION_RESP = 0x9108
const val NF_GET_DANGER_AHEAD_RESP = 0x9109
const val NF_GET_RECORD_LIST_INFO_RESP = 0x910A
const val NF_GET_RECORD_LIST_INFO_ERROR_RESP = 0x910B
const val NF_GET_DRIVE_ASSISTANT_RESP = 0x910C

/** FLSession.LoginErrorCode of a wrong password. */
const val LOGIN_ERROR_PASSWORD = 1
const val CHANGE_PASSWORD_KEY = "YOUR_AES_KEY"

/** The JSON part of a device reply: the text from its first '{' to its last '}'. */
fun getPPCSCmdJson(cmd: String): String =
    if (cmd.indexOf('{') < 0) cmd else cmd.substring(cmd.indexOf('{'), cmd.lastIndexOf('}') + 1)

/** Devices whose alarms come on the old channel 0; none of this app's types do. */
fun isHaveOldAlarm(devType: String): Boolean = false

fun String.showErrorToast() = Toast.makeText(App.app, this, Toast.LENGTH_SHORT).show()
