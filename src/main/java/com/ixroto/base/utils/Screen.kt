package com.ixroto.base.utils

import android.content.Context
import android.graphics.Point
import android.util.Size

/**
 * 屏幕尺寸与单位换算
 */
object Screen {
    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** The window size in px, as the display reports it now (swaps with the orientation). */
    fun getWindowSize(context: Context): Size {
        val dm = context.resources.displayMetrics
        return Size(dm.widthPixels, dm.heightPixels)
    }

    /** The shown size as a point: x the shorter side (width in portrait), y the longer side. */
    fun getShowWindowSize(context: Context): Point {
        val dm = context.resources.displayMetrics
        return Point(minOf(dm.widthPixels, dm.heightPixels), maxOf(dm.widthPixels, dm.heightPixels))
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else dip2px(context, 24f)
    }
}
