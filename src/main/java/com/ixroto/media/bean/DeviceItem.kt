/*
 * Holds a device string and a mutable selected flag, defaulting to empty and unselected.
 */
package com.ixroto.media.bean

data class DeviceItem(
    var device: String = "",
    var select: Boolean = false,
)
