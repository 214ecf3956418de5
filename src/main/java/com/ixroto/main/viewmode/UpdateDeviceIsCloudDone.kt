/*
 * Accepts any result value and discards it, so invoking this has no effect.
 */
package com.ixroto.main.viewmode

// ---------- updateDeviceIsCloudDone: 成功回调，不做处理 ----------
internal class UpdateDeviceIsCloudDone() {
    suspend operator fun invoke(result: Any) {
    }
}
