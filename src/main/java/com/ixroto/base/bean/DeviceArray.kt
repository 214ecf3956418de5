package com.ixroto.base.bean

/**
 * One page of the account's devices and the account's device total.
 */
data class DeviceArray(
    val list: List<Device> = listOf(),
    val total: Int = 0,
)
