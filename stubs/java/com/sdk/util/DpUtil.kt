// Stand-in for the media SDK's density helper (com.sdk.util.DpUtil), written from its callers.
package com.sdk.util

import android.content.Context

object DpUtil {
    /** dp to pixels, rounded to the nearest pixel. */
    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
