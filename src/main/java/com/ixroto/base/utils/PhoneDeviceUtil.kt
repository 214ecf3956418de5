package com.ixroto.base.utils

import android.os.Build
import com.ixroto.base.app.App
import com.ixroto.base.constant.Constant

/**
 * 手机信息: the push vendor code of this phone (Constant.XIAOMI … GCM) and dp conversion.
 */
object PhoneDeviceUtil {

    /** Push vendor by manufacturer; phones without a vendor channel use GCM. */
    val pushPhoneOs: Int
        @JvmName("pushPhoneOsValue") get() = when (Build.MANUFACTURER.lowercase()) {
            "xiaomi", "redmi" -> Constant.XIAOMI
            "meizu" -> Constant.MEIZU
            "huawei" -> Constant.HUAWEI
            "vivo" -> Constant.VIVO
            "oppo", "realme", "oneplus" -> Constant.OPPO
            "honor" -> Constant.HONER
            else -> Constant.GCM
        }

    fun getPushPhoneOs(): Int = pushPhoneOs

    fun dip2px(dp: Float): Int = Screen.dip2px(App.app, dp)
}
