package com.ixroto.base.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Phones of Chinese makers block activities started from the background unless the user allows
 * pop-ups for the app, so a device's incoming call could not show. This asks for it once it is
 * missing.
 */
object ChinaPopUtil {

    private val makers = listOf("xiaomi", "redmi", "huawei", "honor", "oppo", "vivo", "meizu", "oneplus", "realme")

    fun checkPopActivity(context: Context) {
        if (Build.MANUFACTURER.lowercase() !in makers) return
        if (Settings.canDrawOverlays(context)) return
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${context.packageName}")
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
