package com.ixroto.base.bluetoooth

/**
 * A camera found by the BLE scan: the name it advertises (its did) and the platform device to
 * connect to.
 */
class BluetoothDevice(
    val deviceName: String,
    val device: android.bluetooth.BluetoothDevice,
    val rssi: Int = 0
)
