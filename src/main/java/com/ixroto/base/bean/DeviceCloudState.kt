package com.ixroto.base.bean

/**
 * The free cloud plan offered to a device: cloudType 3 is the free plan, giftType 1 or 2 the
 * kind of gift, expireTime "yyyy-MM-dd HH:mm:ss".
 */
data class DeviceCloudState(
    val cloudType: Int = 0,
    val giftType: Int = 0,
    val expireTime: String = "",
)

/**
 * A device's cloud plan; suitState 1 means bought and running.
 */
data class DevCloudState(
    val did: String = "",
    val suitState: Int = 0,
)
