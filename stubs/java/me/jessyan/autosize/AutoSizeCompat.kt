// Stands in for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize, not served here): scales
// a Resources' density so the design size spans the screen.
package me.jessyan.autosize

import android.content.res.Resources

object AutoSizeCompat {

    /**
     * Sets the density so that sizeInDp dp fill the screen's width (isBaseOnWidth) or height.
     * Font scaling keeps the user's ratio of scaled density to density.
     */
    @JvmStatic
    fun autoConvertDensity(resources: Resources, sizeInDp: Float, isBaseOnWidth: Boolean) {
        if (sizeInDp <= 0f) return
        val config = AutoSizeConfig.getInstance()
        val screen = if (isBaseOnWidth) config.screenWidth else config.screenHeight
        val system = Resources.getSystem().displayMetrics
        val fontRatio = if (system.density > 0f) system.scaledDensity / system.density else 1f
        val density = screen / sizeInDp
        val metrics = resources.displayMetrics
        metrics.density = density
        metrics.densityDpi = (density * 160).toInt()
        metrics.scaledDensity = density * fontRatio
    }
}
