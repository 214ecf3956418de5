// Stands in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize, not served here): the
// screen size the density adaptation is based on.
package me.jessyan.autosize

import android.content.res.Resources

class AutoSizeConfig private constructor() {

    /** Full screen width in pixels. */
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    /** Full screen height in pixels. */
    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic
        fun getInstance(): AutoSizeConfig = instance
    }
}
