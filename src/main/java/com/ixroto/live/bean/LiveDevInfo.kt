/*
 * Holds a device together with its selection flag, slot index and battery, operator and signal
 * readings, using -1 for unknown.
 */
package com.ixroto.live.bean

import com.ixroto.base.data.entity.DeviceInfo

data class LiveDevInfo(
    val devInfo: DeviceInfo,
    var select: Boolean = false,
    val index: Int = 0,
    val batteryLevel : Int = -1,
    val simOperator : Int = -1,
    val signalLevel : Byte = -1
)
