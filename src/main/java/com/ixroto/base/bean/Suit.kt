package com.ixroto.base.bean

import com.ixroto.base.data.entity.DeviceInfo
import java.util.Vector

/**
 * Created on first access and shared app-wide; Vector locks each call.
 */
val SuitOrderList: Vector<SuitOrder> by lazy {
    Vector()
}

val expiredAndExpiringAlarmOrderList: Vector<DeviceInfo> by lazy {
    Vector()
}

/**
 * Time left on a device's cloud plan: seconds as a whole number (negative once expired),
 * suitServiceDuration in months, free 1 during a trial.
 */
data class Suit(
    val seconds: String = "",
    val suitServiceDuration: Int = 0,
    val free: Int = 0,
)

/**
 * A device whose cloud plan is near its end, with the days and hours left.
 */
data class SuitOrder(
    val deviceInfo: DeviceInfo,
    val day: Int,
    val hour: Int,
)
