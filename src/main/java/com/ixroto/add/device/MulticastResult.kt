package com.ixroto.add.device

/**
 * One answer to the LAN search: the camera's did, type and mac, the address it answered from, and
 * whether the account already holds it.
 */
data class MulticastResult(
    val did: String,
    val type: String,
    val mac: String,
    val ip: String,
    val isHave: Boolean
)

/** Two answers are the same camera when their did, or their mac, match. */
fun checkIsLike(result: MulticastResult, other: MulticastResult): Boolean =
    result.did == other.did || (result.mac.isNotEmpty() && result.mac == other.mac)
