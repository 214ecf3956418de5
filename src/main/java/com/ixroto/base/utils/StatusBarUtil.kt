/*
 * Colours the status bar area from a color resource and reports the status bar's height. On API 35
 * and above, when isGoogleTag() holds, it paints the content view's background and picks light or
 * dark icons from the colour's luminance. Otherwise it sets the window's status bar colour and
 * uses the caller's flag to choose the system UI flags.
 */
package com.ixroto.base.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat

import com.ixroto.base.extra.isGoogleTag

object StatusBarUtil {

    /**
     * color is a resource id, not an ARGB value, because each use passes it through getColor.
     */
    fun setStatusBarColor(activity: Activity, color: Int,isModifyStatusBarColor: Boolean) {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && isGoogleTag()){
            activity.findViewById<View>(android.R.id.content).setBackgroundColor(activity.resources.getColor(color))
            WindowCompat.getInsetsController(window,window.decorView).apply {
                // Luminance above 0.5 (white is 1.0) turns on light-bar mode, giving dark icons.
                isAppearanceLightStatusBars = ColorUtils.calculateLuminance(activity.resources.getColor(color)) > 0.5
            }
        }else{
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.resources.getColor(color)
            if (isModifyStatusBarColor) {
                // Assigning replaces every other systemUiVisibility flag instead of adding to
                // them.
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }


    fun getStatusBarHeight(activity: Activity): Int{
        val resources = activity.resources
        // If the dimen is missing, getIdentifier returns 0 and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        val resourceIDId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceIDId)
    }

}
