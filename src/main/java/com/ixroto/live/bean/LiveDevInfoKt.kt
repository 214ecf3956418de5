/*
 * Turns device status numbers into display values and applies them to a FourLiveView. Operator
 * codes become localized carrier names. Battery and signal levels become icon resources in four
 * bands of 25 points, with a zero icon for any other value. initLiveView resets the whole view
 * from a LiveDevInfo. Each initX function updates the view only when its tag under tv_hp_battery
 * equals the given did or when reset is true. Each setter is called twice, once with true as its
 * second argument, so both forms of the display are updated.
 */
@file:JvmName("LiveDevInfoKt")

package com.ixroto.live.bean

import android.content.Context

import com.miterel.aisee.res.R
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.live.view.FourLiveView

fun Int.toSimOperator(context: Context): String {
    return when (this) {
        46000, 46008, 46013, 46024 -> context.getString(R.string.cmcc)
        46001 -> context.getString(R.string.unicom)
        46011, 46110 -> context.getString(R.string.telecom)
        else -> ""
    }
}

/**
 * For example, 60 with usbCharging 1 gives ic_battery_3_usb. Values of 0 or less, such as the
 * default -1, and values above 100 give ic_battery_0 whatever the charging state.
 */
fun Int.toBatterLevelRes(usbCharging: Int = 0): Int {
    return when (this) {
        in 1..25 -> {
            if (usbCharging == 1) R.mipmap.ic_battery_1_usb
            else R.mipmap.ic_battery_1
        }
        in 26..50 -> {
            if (usbCharging == 1) R.mipmap.ic_battery_2_usb
            else R.mipmap.ic_battery_2
        }
        in 51..75 -> {
            if (usbCharging == 1) R.mipmap.ic_battery_3_usb
            else R.mipmap.ic_battery_3
        }
        in 76..100 -> {
            if (usbCharging == 1) R.mipmap.ic_battery_4_usb
            else R.mipmap.ic_battery_4
        }
        else -> {
            R.mipmap.ic_battery_0
        }
    }
}

/**
 * The default -1 and any value outside 1..100 map to the zero-signal icon.
 */
fun Byte.toSignalLevelRes(): Int {
    return when (this) {
        in 1..25 -> {
            R.mipmap.ic_single_1_fff
        }
        in 26..50 -> {
            R.mipmap.ic_single_2_fff
        }
        in 51..75 -> {
            R.mipmap.ic_single_3_fff
        }
        in 76..100 -> {
            R.mipmap.ic_single_4_fff
        }
        else -> {
            R.mipmap.ic_single_0_fff
        }
    }
}

fun FourLiveView.initLiveView(data: LiveDevInfo) {
    initBatteryAndLte(data)

    setLteAndBatteryByType(data.devInfo)
    setHpTitle(data.devInfo.devName)
    // Names longer than 20 characters are cut to their first 20 characters plus "...". A
    // 25-character name therefore becomes 23 characters.
    setSpDevName(if (data.devInfo.devName.length>20) "${data.devInfo.devName.substring(0, 20)}..." else data.devInfo.devName )
}

fun FourLiveView.initBatteryAndLte(data: LiveDevInfo) {
    initBatteryLevel(level = data.batteryLevel, reset = true)
    initSignalLevel(level = data.signalLevel, reset = true)
    // The operator is read from DeviceInfoSp by did, not taken from data.simOperator.
    initSimOperator(operator = DeviceInfoSp.getLteType(data.devInfo.did), reset = true)
}

fun FourLiveView.initBatteryLevel(did: String? = null, level: Int, usbCharging: Int = 0, reset: Boolean = false) {
    // If did is left null and reset is false, the update happens only when the tag is also null.
    if (getTag(com.miterel.aisee.live.R.id.tv_hp_battery) == did || reset) {
        val batteryRes = level.toBatterLevelRes(usbCharging)
        setBatteryIcon(batteryRes)
        setBatteryIcon(batteryRes, true)

        // Levels outside 1..100 show no text, while the icon shows the zero state.
        val values = if (level in 1..100) "$level%" else ""
        setBatteryValue(values)
        setBatteryValue(values, true)
    }
}

fun FourLiveView.initSimOperator(did:String? = null, operator: Int, reset: Boolean = false) {
    if (getTag(com.miterel.aisee.live.R.id.tv_hp_battery) == did || reset) {
        val values = operator.toSimOperator(context)
        setPhoneMode(values)
        setPhoneMode(values, true)
    }
}

fun FourLiveView.initSignalLevel(did: String? = null, level: Byte, reset: Boolean = false) {
    if (getTag(com.miterel.aisee.live.R.id.tv_hp_battery) == did || reset) {
        val signalRes = level.toSignalLevelRes()
        setSignalIcon(signalRes)
        setSignalIcon(signalRes, true)
    }
}
