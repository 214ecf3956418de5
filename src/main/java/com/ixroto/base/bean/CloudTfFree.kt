package com.ixroto.base.bean

/**
 * Capacity of a device's cloud card; remainCapacity is the percentage left.
 */
data class CloudTfFree(
    val totalCapacity: String = "",
    val remainCapacity: String = "",
)

/**
 * Whether the cloud card records everything (1) or only alarms (0).
 */
data class CloudTfRecordMode(
    val recordMode: Int = 0,
)
