/*
 * Handles a failed device query by reporting the error and, unless the token was invalid, falling
 * back to devices cached in Room.
 */
package com.ixroto.main.viewmode

import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.http.ErrorCode
import com.sdk.debug.LogUtils

internal suspend fun DeviceViewMode.handleQueryDeviceError(
    onError: (String, String) -> Unit,
    result: (List<DeviceInfo>) -> Unit,
    code: String,
    message: String
) {
    onError(code, message)
    LogUtils.e("error = $message")
    // With an invalid token, the cache is not read, so result is never called on this path.
    if (code.safeToInt() != ErrorCode.token无效.value) {
        RoomDataBase.getAllDeviceInfo(DeviceInfoObserver(result, this))
    }
}
