/*
 * Reads the fragment's context, binding and viewMode, so it must run while the fragment is
 * attached. The success flag picks between enabling AI and sending two points, or sending a single
 * failure point.
 */
package com.ixroto.live.fragment

import com.ixroto.base.http.PointUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.P2pSDK

/**
 * Waits three seconds, then initializes AI for a [w]x[h] picture; on success AI is enabled on
 * the video panel. The result is reported through analytics points.
 */
internal class DelayedAiInitTask(
    private val fragment: LocalPlayBackFragment,
    private val w: Int,
    private val h: Int,
) {
    /** Sleeps three seconds, then initializes AI and forwards the result. */
    suspend fun invoke() {
        // The wait can be cancelled: cancelling the caller here throws CancellationException and
        // skips the init entirely.
        kotlinx.coroutines.delay(3000L)
        // requireContext is evaluated after the wait and throws IllegalStateException if the
        // fragment has detached meanwhile.
        P2pSDK.initAi(fragment.requireContext(), w, h, 1) { success, result ->
            LogUtils.e("initAIi")
            // Only a successful init touches the video panel; on failure it is left as it was.
            if (success) {
                fragment.binding.ipcVideoPanel.useAi(true)
                // The picture size is sent as text, e.g. w=1280 and h=720 give "1280x720", and two
                // slots carry "1".
                PointUtil.appPoint(
                    fragment.viewMode.deviceInfo,
                    "a3",
                    "S3",
                    "Q114",
                    "2",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "1",
                    null,
                    null,
                    "${w}x${h}",
                    null,
                    null,
                    null,
                    "1",
                    null,
                )
                // The result code becomes a flag: 0 maps to "0", and any other value, such as 3,
                // maps to "1".
                PointUtil.appPoint(
                    fragment.viewMode.deviceInfo,
                    "a3",
                    "S2",
                    "Q29",
                    "3",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "1",
                    null,
                    null,
                    "${w}x${h}",
                    null,
                    null,
                    if (result == 0) "0" else "1",
                    null,
                    null,
                )
            } else {
                // Same shape as the first success point, with "0" in both slots that held "1".
                PointUtil.appPoint(
                    fragment.viewMode.deviceInfo,
                    "a3",
                    "S3",
                    "Q114",
                    "2",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "0",
                    null,
                    null,
                    "${w}x${h}",
                    null,
                    null,
                    null,
                    "0",
                    null,
                )
            }
        }
    }
}
