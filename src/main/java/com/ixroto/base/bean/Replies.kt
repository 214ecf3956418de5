package com.ixroto.base.bean

/*
 * Payloads nothing in the app reads a field of yet: only the call's outcome counts.
 */

/** Reply to a request for a verification code. */
class VerifyCode

/** Reply to an SMS code check. */
class CheckSms

/** The signed QR code for sharing a device. */
data class QrcodeSign(
    val devId: String = "",
    val sign: String = "",
    val time: String = "",
)

/** Where an uploaded file was stored. */
data class UploadFile(
    val url: String = "",
)

/** Whether a 4G device's data speed limit should be offered for purchase. */
data class LimitLte(
    val ifLimit: String = "",
)

/** The smart-detection server of a device. */
data class DeviceServer(
    val did: String = "",
    val service: String = "",
)

/** Message counts of a device, grouped by kind. */
data class MsgCount(
    val did: String = "",
    val count: Int = 0,
)

/** Alarm messages of the account. */
data class WarnMsgArray(
    val total: Int = 0,
    val data: List<MessageDetail> = listOf(),
)

/** Devices matching an alarm. */
data class WarnDevArray(
    val list: List<String> = listOf(),
)
