/*
 * Decides whether a device has the AI alarm feature, with the rule chosen by page. Page.NONE looks
 * only at the device's 4G flags and SIM type. Any other page reads the per-device hook from
 * DeviceInfoSp and takes the warning flag of the first entry whose module number equals the page's
 * value.
 */
package com.ixroto.base.utils

import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.asBoolean
import com.ixroto.base.extra.safeToInt

object CommercializationUtil {
    /**
     * 判断是否有AI警报
     */
    fun isHaveAiAlarm(deviceInfo: DeviceInfo?, page: Page = Page.NONE): Boolean {
        // A null device always gives false, whatever the page.
        if (deviceInfo != null) {
            val hook = DeviceInfoSp.getDeviceHook(deviceInfo.did)
            if (page == Page.NONE) {
                return if (deviceInfo.iS4g) {
                    //4G设备+4g支持云存储+sim卡类型为19 或 4 时返回true（是否支持ai报警）
                    if (deviceInfo.is4gSupportCloud && (deviceInfo.simType == "19" || deviceInfo.simType == "4")) {
                        true
                    } else false
                } else true
            } else {
                // For example, Page.MESSAGE has value 2, so the first entry with module "2"
                // decides the answer. A missing hook, list, matching entry or flag gives false.
                if (hook != null) {
                    //判读当前模块是否有ai事件
                    val i: Boolean = hook.list?.filter {
                        it.module.safeToInt() == page.value
                    }?.getOrNull(0)?.ifWarn?.asBoolean() ?: false
                    if (i) {
                        return true
                    }
                }
            }
        }
        return false
    }


    /**
     * 当前所在页面
     */
    enum class Page(val value: Int) {
        NONE(0),
        LIVE(1),//直播页
        MESSAGE(2),//消息列表
        MESSAGE_PLAY(3),//消息播放
        PLAYBACK(4),//回放
    }
}
