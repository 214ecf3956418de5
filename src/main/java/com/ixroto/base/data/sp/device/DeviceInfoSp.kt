/*
 * Reads and writes per-device and app-wide flags in the single preferences file of
 * SharedPreferencesUtil. Every value passes through the private str/bool/int/long readers and the
 * overloaded put writers, so each setter commits exactly one key. Most keys are a constant prefix
 * plus the did, sometimes followed by a further part such as a time, state, page or event id. Hint
 * timing comes in two forms: notToday compares the stored millis with today's calendar day, and
 * daysPassed measures a fixed span of 24-hour days. When nothing is stored, getters return their
 * reader's default: "", false, 0, or a value given at the call.
 */
package com.ixroto.base.data.sp.device

import com.ixroto.base.bean.Hook
import com.ixroto.base.constant.Constant
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toObject
import java.util.Calendar

/**
 * 设备本地标记: per-device values stored under Constant.SP_* + did in SharedPreferencesUtil, so they
 * outlive the process. "Show" flags kept as a time answer whether the hint may show again: the
 * *Today* ones once a day, the *7Day* ones once a week.
 */
object DeviceInfoSp {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The final Long factor makes the product a Long, so days
     * * DAY cannot overflow Int for 7 days (604,800,000 ms).
     */
    private const val DAY = 24 * 60 * 60 * 1000L
    /**
     * These prefixes are private to this object, unlike the Constant ones. Each is followed
     * directly by the did.
     */
    private const val SP_DEVICE_IS_AOV = "device_is_aov_"
    private const val SP_DEVICE_PUSH_SWITCH = "device_push_switch_"
    private const val SP_DEVICE_K_CLOUD_FLAG = "device_k_cloud_flag_"
    private const val SP_DEVICE_LOGO_SHOW = "device_logo_show_"
    private const val SP_DEVICE_LOGO_USE = "device_logo_use_"
    private const val SP_DEVICE_RESTART_TIME = "device_restart_time_"

    /**
     * A key must always be written and read with the same type, because SharedPreferences' typed
     * getters reject a value stored as another type.
     */
    private fun str(key: String, def: String = "") = SharedPreferencesUtil.getString(key, def)
    private fun bool(key: String, def: Boolean = false) = SharedPreferencesUtil.getBoolean(key, def)
    private fun int(key: String, def: Int = 0) = SharedPreferencesUtil.getInt(key, def)
    /**
     * There is no default here, so an unset key reads 0L. Both notToday and daysPassed treat 0 as
     * "never shown", which makes a fresh device show its hints.
     */
    private fun long(key: String) = SharedPreferencesUtil.getLong(key)
    private fun put(key: String, value: String) = SharedPreferencesUtil.putString(key, value)
    private fun put(key: String, value: Boolean) = SharedPreferencesUtil.putBoolean(key, value)
    private fun put(key: String, value: Int) = SharedPreferencesUtil.putInt(key, value)
    private fun put(key: String, value: Long) = SharedPreferencesUtil.putLong(key, value)

    /** True unless the time stored under key falls on today. */
    private fun notToday(key: String): Boolean {
        // Uses the default time zone's calendar. For example, a last time on 31 December against
        // today, 1 January, differs in both YEAR and DAY_OF_YEAR, so the result is true. The same
        // DAY_OF_YEAR in another year is still caught by YEAR.
        val last = long(key)
        if (last == 0L) return true
        val a = Calendar.getInstance().apply { timeInMillis = last }
        val b = Calendar.getInstance()
        return a.get(Calendar.YEAR) != b.get(Calendar.YEAR) || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR)
    }

    /** True when nothing is stored under key or at least days have passed since. */
    private fun daysPassed(key: String, days: Int): Boolean =
        System.currentTimeMillis() - long(key) >= days * DAY

    // ------------------------------------------------------------------ 设备选择/名称/预览图
    val selectedDevice: String get() = str(Constant.SP_DEVICE_SELECTED)
    /**
     * selectedDevice reads back "" until this has been called once.
     */
    fun setSelectedDevice(did: String) = put(Constant.SP_DEVICE_SELECTED, did)
    /**
     * Returns "" when no name is stored under this did.
     */
    fun getDidName(did: String): String = str(Constant.SP_DEVICE_NAME_ + did)
    /**
     * Each of the three picture slots is its own key holding a path string.
     */
    fun getPicture1(did: String): String = str(Constant.SP_DEVICE_PICTURE_1 + did)
    fun setPicture1(did: String, path: String) = put(Constant.SP_DEVICE_PICTURE_1 + did, path)
    fun getPicture2(did: String): String = str(Constant.SP_DEVICE_PICTURE_2 + did)
    fun setPicture2(did: String, path: String) = put(Constant.SP_DEVICE_PICTURE_2 + did, path)
    fun getPicture3(did: String): String = str(Constant.SP_DEVICE_PICTURE_3 + did)
    fun setPicture3(did: String, path: String) = put(Constant.SP_DEVICE_PICTURE_3 + did, path)

    // ------------------------------------------------------------------ 设备信息
    /** Channels of an NVR; nothing stores it, so the smallest layout the live page handles (4). */
    fun getDeviceNvrSubCount(did: String): Int = int(Constant.SP_DEVICE_NVR_SUB_COUNT + did, 4)
    fun getDeviceIp(did: String): String = str(Constant.SP_DEVICE_IP + did)
    fun setDeviceIp(did: String, ip: String) = put(Constant.SP_DEVICE_IP + did, ip)
    fun getDeviceManufacture(did: String): String = str(Constant.SP_DEVICE_MANUFACTURE + did)
    fun setDeviceManufacture(did: String, vendor: String) = put(Constant.SP_DEVICE_MANUFACTURE + did, vendor)
    fun getDeviceFlashVersion(did: String): String = str(Constant.SP_DEVICE_FLASH_VERSION + did)
    fun setDeviceFlashVersion(did: String, version: String) = put(Constant.SP_DEVICE_FLASH_VERSION + did, version)
    fun getDeviceMCUVersion(did: String): String = str(Constant.SP_DEVICE_MCU_VERSION + did)
    fun setDeviceMCUVersion(did: String, version: String) = put(Constant.SP_DEVICE_MCU_VERSION + did, version)
    fun setDeviceCanUpdateFlash(did: String, canUpdate: Boolean) = put(Constant.SP_DEVICE_UPDATE_VER + did, canUpdate)
    /**
     * A null did writes nothing. The restart time is stamped only on success, so after a failed
     * restart the state turns false while the last successful time stays.
     */
    fun setDeviceRestartState(did: String?, isSuccess: Boolean) {
        if (did != null && isSuccess) put(SP_DEVICE_RESTART_TIME + did, System.currentTimeMillis())
        if (did != null) put(Constant.SP_DEVICE_RESTART_STATE + did, isSuccess)
    }
    /**
     * The codec support flags default to false, so a device with nothing stored is treated as
     * unsupported.
     */
    fun getDeviceIsNewH264(did: String): Boolean = bool(Constant.SP_DEVICE_NEW_H264_TYPE + did)
    fun setDeviceIsNewH264(did: String, support: Boolean) = put(Constant.SP_DEVICE_NEW_H264_TYPE + did, support)
    fun getDeviceIsNewMjpeg(did: String): Boolean = bool(Constant.SP_DEVICE_NEW_MJPEG_TYPE + did)
    fun setDeviceIsNewMjpeg(did: String, support: Boolean) = put(Constant.SP_DEVICE_NEW_MJPEG_TYPE + did, support)
    fun getDeviceIsSupportNewEncoder(did: String): Boolean = bool(Constant.SP_DEVICE_NEW_ENCODER_TYPE + did)
    fun setDeviceIsSupportNewEncoder(did: String, support: Boolean) = put(Constant.SP_DEVICE_NEW_ENCODER_TYPE + did, support)
    fun getIsSupportH2654(did: String): Boolean = bool(Constant.SP_DEVICE_IS_SUPPORT_H2654 + did)
    fun setIsSupportH2654(did: String, support: Boolean) = put(Constant.SP_DEVICE_IS_SUPPORT_H2654 + did, support)
    fun getDeviceIsAOV(did: String): Boolean = bool(SP_DEVICE_IS_AOV + did)
    fun setDeviceIsAOV(did: String, aov: Boolean) = put(SP_DEVICE_IS_AOV + did, aov)
    /**
     * Battery, LTE, SD card and zoom values read 0 when never stored.
     */
    fun getBatteryVolume(did: String): Int = int(Constant.SP_BATTERY_VOLUME + did)
    fun setBatteryVolume(did: String, level: Int) = put(Constant.SP_BATTERY_VOLUME + did, level)
    fun getLteType(did: String): Int = int(Constant.SP_LTE_TYPE + did)
    fun setLteType(did: String, operator: Int) = put(Constant.SP_LTE_TYPE + did, operator)
    fun getLteSingle(did: String): Int = int(Constant.SP_LTE_SINGLE + did)
    fun setLteSingle(did: String, level: Int) = put(Constant.SP_LTE_SINGLE + did, level)
    fun getDeviceSdCardTotal(did: String): Int = int(Constant.SP_DEVICE_SD_CARD_TOTAL + did)
    fun setDeviceSdCardTotal(did: String, total: Int) = put(Constant.SP_DEVICE_SD_CARD_TOTAL + did, total)
    fun getDeviceSdCardFree(did: String): Int = int(Constant.SP_DEVICE_SD_CARD_FREE + did)
    fun setDeviceSdCardFree(did: String, free: Int) = put(Constant.SP_DEVICE_SD_CARD_FREE + did, free)
    fun setDeviceTfState(did: String, haveTf: Boolean) = put(Constant.SP_DEVICE_HAVE_TF + did, haveTf)
    fun getDeviceZoomNum(did: String): Int = int(Constant.SP_DEVICE_ZOOM_NUM + did)
    fun setDeviceZoomNum(did: String, zoomNum: Int) = put(Constant.SP_DEVICE_ZOOM_NUM + did, zoomNum)
    fun getDeviceIsSwitchCamera(did: String): Boolean = bool(Constant.SP_DEVICE_IS_SWITCH_CAMERA + did)
    fun setDeviceIsSwitchCamera(did: String, switch: Boolean) = put(Constant.SP_DEVICE_IS_SWITCH_CAMERA + did, switch)
    fun getDeviceConfigOnCloud(did: String): Int = int(Constant.SP_DEVICE_CONFIG_ON_CLOUD + did)
    fun setDeviceConfigOnCloud(did: String, value: Int) = put(Constant.SP_DEVICE_CONFIG_ON_CLOUD + did, value)
    fun getDeviceLogoIsShow(did: String): Boolean = bool(SP_DEVICE_LOGO_SHOW + did)
    fun getDeviceLogoUse(did: String): String = str(SP_DEVICE_LOGO_USE + did)
    fun getPushMid(did: String): String = str(Constant.SP_DEVICE_PUSH_MID + did)
    fun setPushMid(did: String, mid: String) = put(Constant.SP_DEVICE_PUSH_MID + did, mid)
    /**
     * Defaults to true, so push counts as on for any device whose switch was never saved.
     */
    fun getPushSwitch(did: String): Boolean = bool(SP_DEVICE_PUSH_SWITCH + did, true)
    fun setPushSwitch(did: String, open: Boolean) = put(SP_DEVICE_PUSH_SWITCH + did, open)
    /**
     * Despite the is-name, this returns a String, "" when unset, rather than a boolean.
     */
    fun isCloudCardDev(did: String): String = str(Constant.SP_DEVICE_IS_CLOUD_CARD + did)
    fun setIsCloudCardDev(did: String, sdCard: String) = put(Constant.SP_DEVICE_IS_CLOUD_CARD + did, sdCard)
    /**
     * An empty stored string returns null without parsing. Otherwise the JSON is handed to
     * toObject as a Hook.
     */
    fun getDeviceHook(did: String): Hook? = str(Constant.SP_DEVICE_COMMERCIALIZATION_HOOK + did).let {
        if (it.isEmpty()) null else it.toObject(Hook::class.java)
    }
    /**
     * A null mode stores "" rather than removing the key.
     */
    fun setDeviceCloudTFRecordMode(did: String, mode: Any?) =
        put(Constant.SP_DEVICE_CLOUD_CARD_RECORD_MODE + did, mode?.toJson() ?: "")

    // ------------------------------------------------------------------ 实时设置
    fun getLiveHdType(did: String, defType: Int): Int = int(Constant.SP_LIVE_HD_TYPE + did, defType)
    fun setLiveHdType(did: String, type: Int) = put(Constant.SP_LIVE_HD_TYPE + did, type)
    fun getLastVideoQuality(did: String): Int = int(Constant.SP_LIVE_LAST_VIDEO_QUALITY + did)
    fun setLastVideoQuality(did: String, quality: Int) = put(Constant.SP_LIVE_LAST_VIDEO_QUALITY + did, quality)
    fun getPtzLeftRightMirror(did: String): Boolean = bool(Constant.SP_PTZ_LEFT_RIGHT_MIRROR + did)
    fun setPtzLeftRightMirror(did: String, mirror: Boolean) = put(Constant.SP_PTZ_LEFT_RIGHT_MIRROR + did, mirror)
    fun getPtzUpDownMirror(did: String): Boolean = bool(Constant.SP_PTZ_UP_DOWN_MIRROR + did)
    fun setPtzUpDownMirror(did: String, mirror: Boolean) = put(Constant.SP_PTZ_UP_DOWN_MIRROR + did, mirror)
    fun getDeviceDetectionSwitch(did: String): Boolean = bool(Constant.SP_DEVICE_DETECTION_STATE + did)
    fun setDeviceDetectionSwitch(did: String, open: Boolean) = put(Constant.SP_DEVICE_DETECTION_STATE + did, open)
    /**
     * Returns 0 when never set, leaving the caller to compare the time itself.
     */
    fun getLastSDShowTime(did: String): Long = long(Constant.SD_STATE_BANNER_CLOSE_TIME + did)
    fun setLastSDShowTime(did: String, time: Long) = put(Constant.SD_STATE_BANNER_CLOSE_TIME + did, time)

    /** 录像中 (app-wide) */
    @get:JvmName("isVideoRecordValue")
    val isVideoRecord: Boolean get() = bool(Constant.SP_DEVICE_IS_VIDEO_RECORD)
    /**
     * Same value as isVideoRecord. This app-wide key has no did.
     */
    fun getIsVideoRecord(): Boolean = isVideoRecord
    fun setIsVideoRecord(record: Boolean) = put(Constant.SP_DEVICE_IS_VIDEO_RECORD, record)

    /**
     * The key joins the did and time with "_", so each recording time of a device has its own
     * downloaded flag. For example, did "A" and time "t" give the prefix plus "A_t".
     */
    fun getFileIsDownLoad(did: String, time: String): Boolean = bool(Constant.SP_DEVICE_FILE_IS_DOWNLOAD + did + "_" + time)
    /**
     * done defaults to true, so calling with did and time alone marks the file as downloaded.
     */
    fun setFileIsDownLoad(did: String, time: String, done: Boolean = true) =
        put(Constant.SP_DEVICE_FILE_IS_DOWNLOAD + did + "_" + time, done)

    // ------------------------------------------------------------------ 能力/服务
    fun getDeviceIsSupportCloud(did: String): String = str(Constant.SP_DEVICE_IS_SUPPORT_CLOUD + did, "0")
    fun setDeviceIsSupportCloud(did: String, ifCsto: String) = put(Constant.SP_DEVICE_IS_SUPPORT_CLOUD + did, ifCsto)
    fun getDeviceIsSupportAiAlarm(did: String): String = str(Constant.SP_DEVICE_IS_SUPPORT_AI_ALARM + did, "0")
    fun setDeviceIsSupportAiAlarm(did: String, ifWarn: String) = put(Constant.SP_DEVICE_IS_SUPPORT_AI_ALARM + did, ifWarn)
    fun getDeviceIsSupportSeniorAiAlarm(did: String): Boolean = bool(Constant.SP_DEVICE_IS_SUPPORT_SENIOR_AI_ALARM + did)
    fun setDeviceIsSupportSeniorAiAlarm(did: String, support: Boolean) =
        put(Constant.SP_DEVICE_IS_SUPPORT_SENIOR_AI_ALARM + did, support)
    /**
     * DeviceInfo.isHaveSmartAlarm reads this when the row's smartAlarmState is null, and treats
     * only "1" as active.
     */
    fun getSmartAlarmState(did: String): String = str(Constant.SP_DEVICE_SMART_ALARM_STATE + did)
    fun setSmartAlarmState(did: String, state: String) = put(Constant.SP_DEVICE_SMART_ALARM_STATE + did, state)
    /**
     * DeviceInfo.isHaveSoundSmartAlarm returns this flag directly.
     */
    fun getSmartSoundAlarmState(did: String): Boolean = bool(Constant.SP_DEVICE_NEWS_SOUND_ALARM_STATE + did)
    fun setSmartSoundAlarmState(did: String, open: Boolean) = put(Constant.SP_DEVICE_NEWS_SOUND_ALARM_STATE + did, open)
    /**
     * The remaining hours and days read 0 when never stored.
     */
    fun getDeviceAlarmHourRemaining(did: String): Int = int(Constant.SP_DEVICE_ALARM_HOUR_REMAINING + did)
    fun setDeviceAlarmHourRemaining(did: String, hours: Int) = put(Constant.SP_DEVICE_ALARM_HOUR_REMAINING + did, hours)
    fun getDeviceAlarmDaysRemaining(did: String): Int = int(Constant.SP_DEVICE_ALARM_DAYS_REMAINING + did)
    fun setDeviceAlarmDaysRemaining(did: String, days: Int) = put(Constant.SP_DEVICE_ALARM_DAYS_REMAINING + did, days)

    /** 4G设备是否支持云存储; callback gets the new flag when it differs from the stored one. */
    fun getIsKCloudFlag(did: String): Boolean = bool(SP_DEVICE_K_CLOUD_FLAG + did)
    fun setIsKCloudFlag(did: String, flag: Boolean, from: String = "", callback: (Boolean) -> Unit = {}) {
        // changed is taken before put, so the comparison uses the old value. Unset reads false:
        // setting true on a new device fires the callback, while setting false does not.
        val changed = getIsKCloudFlag(did) != flag
        put(SP_DEVICE_K_CLOUD_FLAG + did, flag)
        // The default callback does nothing, so callers that only store the flag can leave it out.
        if (changed) callback(flag)
    }

    fun getDeviceFunctionUpload(did: String): Boolean = bool(Constant.SP_DEVICE_FUNCTION_UPLOAD + did)
    fun setDeviceFunctionUpload(did: String, uploaded: Boolean) = put(Constant.SP_DEVICE_FUNCTION_UPLOAD + did, uploaded)

    // ------------------------------------------------------------------ 免费云
    fun getWifiDeviceFreeCloudFirstReq(did: String): Boolean = bool(Constant.SP_DEVICE_WIFI_FREE_CLOUD_FIRST_REQ + did)
    fun setWifiDeviceFreeCloudFirstReq(did: String, req: Boolean) = put(Constant.SP_DEVICE_WIFI_FREE_CLOUD_FIRST_REQ + did, req)
    fun get4GDeviceFreeCloudFirstReq(did: String): Boolean = bool(Constant.SP_DEVICE_4G_FREE_CLOUD_FIRST_REQ + did)
    fun set4GDeviceFreeCloudFirstReq(did: String, req: Boolean) = put(Constant.SP_DEVICE_4G_FREE_CLOUD_FIRST_REQ + did, req)
    fun getDeviceFreeCloudState(did: String): Boolean = bool(Constant.SP_DEVICE_FREE_CLOUD_STATE + did)
    fun setDeviceFreeCloudState(did: String, free: Boolean) = put(Constant.SP_DEVICE_FREE_CLOUD_STATE + did, free)
    fun setDeviceFreeVideoApplyFor(did: String, apply: Boolean) = put(Constant.SP_DEVICE_FREE_VIDEO_APPLY_FOR + did, apply)
    fun getDeviceFreeVideoEndTime(did: String): String = str(Constant.SP_DEVICE_FREE_VIDEO_END_TIME + did)
    fun setDeviceFreeVideoEndTime(did: String, time: String) = put(Constant.SP_DEVICE_FREE_VIDEO_END_TIME + did, time)
    /**
     * Holds an Int gift type, stored apart from the String end time of getDeviceFreeVideoEndTime.
     */
    fun getDeviceTypeFreeVideo(did: String): Int = int(Constant.SP_DEVICE_NEWS_OLD_FREE_VIDEO_END_TIME + did)
    fun setDeviceTypeFreeVideo(did: String, giftType: Int) = put(Constant.SP_DEVICE_NEWS_OLD_FREE_VIDEO_END_TIME + did, giftType)

    // ------------------------------------------------------------------ 提示/弹窗
    fun getDeviceShowHintDialog(did: String): Boolean = bool(Constant.SP_DEVICE_SHOW_HINT_DIALOG + did)
    fun setDeviceShowHintDialog(did: String, shown: Boolean) = put(Constant.SP_DEVICE_SHOW_HINT_DIALOG + did, shown)
    fun getFourDeviceShowNewHintDialog(did: String): Boolean = bool(Constant.SP_DEVICE_NEW_4_HINT_SHOW + did)
    fun setFourDeviceShowNewHintDialog(did: String, shown: Boolean) = put(Constant.SP_DEVICE_NEW_4_HINT_SHOW + did, shown)
    fun getDeviceAiFirstDialogShowState(did: String): Boolean = bool(Constant.SP_DEVICE_SHOW_LIVE_AI_DIALOG + did)
    fun setDeviceAiFirstDialogShowState(did: String, shown: Boolean) = put(Constant.SP_DEVICE_SHOW_LIVE_AI_DIALOG + did, shown)
    fun getDeviceAiShowLiveNewState(did: String): Boolean = bool(Constant.SP_DEVICE_SHOW_LIVE_AI_NEW + did)
    fun setDeviceAiShowLiveNewState(did: String, shown: Boolean) = put(Constant.SP_DEVICE_SHOW_LIVE_AI_NEW + did, shown)
    fun getDeviceAiFirstInit(did: String): Boolean = bool(Constant.SP_DEVICE_FIRST_LIVE_AI_INIT + did)
    fun setDeviceAiFirstInit(did: String, done: Boolean) = put(Constant.SP_DEVICE_FIRST_LIVE_AI_INIT + did, done)
    fun getDeviceAiServiceHintShow(did: String): Boolean = bool(Constant.SP_DEVICE_LIVE_AI_SERVICE_HINT_SHOW + did)
    fun setDeviceAiServiceHintShow(did: String, shown: Boolean) = put(Constant.SP_DEVICE_LIVE_AI_SERVICE_HINT_SHOW + did, shown)
    /**
     * True unless the stored time falls on today's calendar day. Passing
     * System.currentTimeMillis() to the setter hides the hint until midnight.
     */
    fun getDeviceTodayAiServiceHint(did: String): Boolean = notToday(Constant.SP_DEVICE_LIVE_AI_SERVICE_HINT_TIME + did)
    fun setDeviceTodayAiServiceHint(did: String, time: Long) = put(Constant.SP_DEVICE_LIVE_AI_SERVICE_HINT_TIME + did, time)
    /**
     * Stored at Monday 10:00, this turns true again at the next Monday 10:00 (7 × 86,400,000 ms
     * later), unlike the calendar-day check above.
     */
    fun getDevice7DayAiServiceHint(did: String): Boolean = daysPassed(Constant.SP_DEVICE_LIVE_AI_SERVICE_HINT_TIME_TWO + did, 7)
    fun setDevice7DayAiServiceHint(did: String, time: Long) = put(Constant.SP_DEVICE_LIVE_AI_SERVICE_HINT_TIME_TWO + did, time)
    /**
     * Both hints reappear at the next calendar day after their stored time.
     */
    fun getAiCheckMsgHintShow(did: String): Boolean = notToday(Constant.SP_AI_CHECK_MSG_COUNT_SHOW + did)
    fun setAiCheckMsgHintShow(did: String, time: Long) = put(Constant.SP_AI_CHECK_MSG_COUNT_SHOW + did, time)
    fun getAiAlarmSlideHintShow(did: String): Boolean = notToday(Constant.SP_DEVICE_PLAYBACK_AI_SLIDE_HINT_SHOW + did)
    fun setAiAlarmSlideHintShow(did: String, time: Long) = put(Constant.SP_DEVICE_PLAYBACK_AI_SLIDE_HINT_SHOW + did, time)
    fun getDeviceSdPlayBackAiFirstShow(did: String): Boolean = bool(Constant.SP_DEVICE_SD_PLAYBACK_AI_FIRST_SHOW + did)
    fun setDeviceSdPlayBackAiFirstShow(did: String, shown: Boolean) = put(Constant.SP_DEVICE_SD_PLAYBACK_AI_FIRST_SHOW + did, shown)
    fun getDeviceLocalPlayBackTimeBarHintShow(did: String): Boolean =
        bool(Constant.SP_DEVICE_LOCAL_PLAYBACK_TIME_BAR_HINT_SHOW + did)
    fun setDeviceLocalPlayBackTimeBarHintShow(did: String, shown: Boolean) =
        put(Constant.SP_DEVICE_LOCAL_PLAYBACK_TIME_BAR_HINT_SHOW + did, shown)
    fun getFirstShowFreeSearchCount(did: String): Boolean = bool(Constant.SP_DEVICE_FIRST_SHOW_FREE_SEARCH_COUNT + did)
    fun setFirstShowFreeSearchCount(did: String, shown: Boolean) = put(Constant.SP_DEVICE_FIRST_SHOW_FREE_SEARCH_COUNT + did, shown)
    fun getFirstShowFreeSearchNone(did: String): Boolean = bool(Constant.SP_DEVICE_FIRST_SHOW_FREE_SEARCH_NONE + did)
    fun setFirstShowFreeSearchNone(did: String, shown: Boolean) = put(Constant.SP_DEVICE_FIRST_SHOW_FREE_SEARCH_NONE + did, shown)
    /**
     * formType is turned into text for the key, so a null formType becomes the text "null" in it.
     */
    fun getFirstShowMsgFunctionHint(did: String, formType: Any?): Boolean =
        bool(Constant.SP_DEVICE_FIST_MSG_FUNCTION_HINT_SHOW + did + "_" + formType)
    /**
     * Each event id of a device gets its own shown flag.
     */
    fun getSummariesEventIdShow(did: String, eventId: String): Boolean =
        bool(Constant.SP_DEVICE_SUMMARIES_EVENID_SHOW + did + "_" + eventId)
    fun setSummariesEventIdShow(did: String, eventId: String, shown: Boolean) =
        put(Constant.SP_DEVICE_SUMMARIES_EVENID_SHOW + did + "_" + eventId, shown)
    fun getMsgSoundAiHintShow(did: String): Boolean = bool(Constant.SP_MSG_SOUND_AI_HINT_SHOW + did)
    fun setMsgSoundAiHintShow(did: String, shown: Boolean) = put(Constant.SP_MSG_SOUND_AI_HINT_SHOW + did, shown)
    /**
     * The raw time is returned, and the caller decides how long the hint stays hidden.
     */
    fun getMsgSoundAiHintTime(did: String): Long = long(Constant.SP_MSG_SOUND_AI_HINT_TIME + did)
    fun setMsgSoundAiHintTime(did: String, time: Long) = put(Constant.SP_MSG_SOUND_AI_HINT_TIME + did, time)
    /**
     * The whole search history of a device is one string under one key.
     */
    fun getMessageSearchHistory(did: String): String = str(Constant.SP_DEVICE_SEARCH_HISTORY + did)
    fun setMessageSearchHistory(did: String, history: String) = put(Constant.SP_DEVICE_SEARCH_HISTORY + did, history)
    /**
     * Reads 0 until a position is saved.
     */
    fun getTabPosition(did: String): Int = int(Constant.SP_DEVICE_TAB_POSITION + did)
    fun setTabPosition(did: String, position: Int) = put(Constant.SP_DEVICE_TAB_POSITION + did, position)
    /**
     * A raw millis value that is not run through notToday or daysPassed.
     */
    fun getDeviceSdStateShow(did: String): Long = long(Constant.SP_DEVICE_SD_STATE_SHOW + did)
    fun setDeviceSdStateShow(did: String, time: Long) = put(Constant.SP_DEVICE_SD_STATE_SHOW + did, time)

    /** 主页消息红点弹窗 (app-wide) */
    var msgPointShowDialog: Boolean
        get() = bool(Constant.SP_MSG_POINT_SHOW_HINT_DIALOG)
        set(value) = put(Constant.SP_MSG_POINT_SHOW_HINT_DIALOG, value)
    /**
     * Both notify dialogs default to true, so they show until they are set false.
     */
    fun getHomeNotifyShowDialog(): Boolean = bool(Constant.SP_HOME_CHECK_NOTIFY, true)
    fun setHomeNotifyShowDialog(show: Boolean) = put(Constant.SP_HOME_CHECK_NOTIFY, show)
    fun getSettingNotifyShowDialog(): Boolean = bool(Constant.SP_SETTING_NOTICE_CHECK_NOTIFY, true)
    fun setSettingNotifyShowDialog(show: Boolean) = put(Constant.SP_SETTING_NOTICE_CHECK_NOTIFY, show)
    fun setHomeAiMessageTimeShow(time: Long) = put(Constant.SP_HOME_AI_MSG_TIME_SHOW, time)
    /**
     * Reads the count, adds one and writes it back, starting from 0 when unset, so the first call
     * stores 1.
     */
    fun setHomeAiMessageCount() = put(Constant.SP_HOME_AI_MSG_COUNT, int(Constant.SP_HOME_AI_MSG_COUNT) + 1)

    // ------------------------------------------------------------------ 云存储/AI报警订单提示
    fun getDeviceCloudOrderShow(did: String): Boolean = notToday(Constant.SP_DEVICE_CLOUD_ORDER_STATE_SHOW + did)
    fun setDeviceCloudOrderShow(did: String, time: Long) = put(Constant.SP_DEVICE_CLOUD_ORDER_STATE_SHOW + did, time)
    fun getMsgDeviceCloudOrderShow(did: String): Boolean = notToday(Constant.SP_MSG_DEVICE_CLOUD_ORDER_STATE_SHOW + did)
    fun setMsgDeviceCloudOrderShow(did: String, time: Long) = put(Constant.SP_MSG_DEVICE_CLOUD_ORDER_STATE_SHOW + did, time)
    fun setHomeDevice7DayCloudOrderHin(did: String, time: Long) =
        put(Constant.SP_DEVICE_CLOUD_ORDER_STATE_HOME_SHOW + did, time)
    /**
     * The state forms part of the key, so each suit state keeps its own daily stamp and one
     * state's stamp does not hide another.
     */
    fun getCloudDeviceSuitTimeShow(did: String, state: String): Boolean =
        notToday(Constant.SP_DEVICE_CLOUD_SUIT_TIME_SHOW + did + "_" + state)
    fun setCloudDeviceSuitTimeShow(did: String, state: String, time: Long) =
        put(Constant.SP_DEVICE_CLOUD_SUIT_TIME_SHOW + did + "_" + state, time)
    /**
     * The default -1 tells "never stored" apart from a stored 0 days.
     */
    fun getCloudDeviceSuitTimeDays(did: String, state: String): Int =
        int(Constant.SP_DEVICE_CLOUD_SUIT_TIME_DAYS + did + "_" + state, -1)
    fun setCloudDeviceSuitTimeDay(did: String, state: String, day: Int) =
        put(Constant.SP_DEVICE_CLOUD_SUIT_TIME_DAYS + did + "_" + state, day)
    fun getHomeCloudDeviceSuitTimeShow(did: String, state: String): Boolean =
        notToday(Constant.SP_DEVICE_CLOUD_SUIT_TIME_HOME_SHOW + did + "_" + state)
    fun setHomeCloudDeviceSuitTimeShow(did: String, state: String, time: Long) =
        put(Constant.SP_DEVICE_CLOUD_SUIT_TIME_HOME_SHOW + did + "_" + state, time)
    /**
     * This key is separate from the one setCloudDeviceSuitTimeDay writes, so the home page and the
     * other page keep their own day counts.
     */
    fun setHomeCloudDeviceSuitTimeDays(did: String, state: String, day: Int) =
        put(Constant.SP_DEVICE_CLOUD_SUIT_TIME_DAYS_HOME + did + "_" + state, day)
    fun getDeviceCloudRecordTimeShow(did: String): Boolean = notToday(Constant.SP_DEVICE_CLOUD_RECORD_TIME_SHOW + did)
    fun setDeviceCloudRecordTimeShow(did: String, time: Long) = put(Constant.SP_DEVICE_CLOUD_RECORD_TIME_SHOW + did, time)
    /**
     * type is appended after the did, giving each card state type its own daily stamp.
     */
    fun getDeviceCloudCardStateShow(did: String, type: String): Boolean =
        notToday(Constant.SP_DEVICE_CLOUD_CARD_STATE_SHOW + did + "_" + type)
    fun setDeviceCloudCardStateShow(did: String, time: Long, type: String) =
        put(Constant.SP_DEVICE_CLOUD_CARD_STATE_SHOW + did + "_" + type, time)
    /**
     * A plain flag, false until set, with no time limit.
     */
    fun getDevicePendingPaymentShow(did: String): Boolean = bool(Constant.SP_DEVICE_CLOUD_PENDING_PAYMENT_SHOW + did)
    fun setDevicePendingPaymentShow(did: String, show: Boolean) = put(Constant.SP_DEVICE_CLOUD_PENDING_PAYMENT_SHOW + did, show)
    /** AI报警订单提示: once a week per device, state and page. */
    fun getDevice7DayAlarmOrderShow(did: String, state: String, page: String = ""): Boolean =
        daysPassed(Constant.SP_DEVICE_ALARM_ORDER_SHOW + did + "_" + state + "_" + page, 7)
    /**
     * time defaults to now, so calling with just the did and state blocks this hint for the next 7
     * days.
     */
    fun setDevice7DayAlarmOrderShow(did: String, state: String, page: String = "", time: Long = System.currentTimeMillis()) =
        put(Constant.SP_DEVICE_ALARM_ORDER_SHOW + did + "_" + state + "_" + page, time)
    /**
     * True once 7 full days have passed since the stored time, or when none is stored.
     */
    fun getNews7DayGoToBuyAiAlarmHook(did: String): Boolean =
        daysPassed(Constant.SP_DEVICE_NEWS_GO_TO_BUY_AI_ALARM_HOOK + did, 7)
    fun setNews7DayGoToBuyAiAlarmHook(did: String, time: Long) =
        put(Constant.SP_DEVICE_NEWS_GO_TO_BUY_AI_ALARM_HOOK + did, time)

    // ------------------------------------------------------------------ 广告弹窗
    /** May the ad popup of page show again for did this period (until set false). */
    fun getAdPopupsPeriorShow(did: String, page: String): Boolean = bool(Constant.SP_AD_POPUPS_PERIOD_SHOW + did + page, true)
    fun setAdPopupsPeriorShow(did: String, page: String, show: Boolean) = put(Constant.SP_AD_POPUPS_PERIOD_SHOW + did + page, show)

    /**
     * The ad popup key may show while it has shown fewer than total times and at least interval
     * hours have passed since the last time (an empty or 0 total means no limit).
     */
    fun getAdPopupsConditionShow(key: String, page: String, total: Any?, interval: Any?): Boolean {
        // Any type is accepted: it is turned into text and parsed, so null, empty or non-numeric
        // values give 0.
        val max = total?.toString()?.toIntOrNull() ?: 0
        val hours = interval?.toString()?.toIntOrNull() ?: 0
        // The count and time keys are key + page, not did-based, and both read 0 when unset.
        val count = int(Constant.SP_AD_POPUPS_CURRENT_NUMBER + key + page)
        val last = long(Constant.SP_AD_POPUPS_CURRENT_TIME + key + page)
        // For example, total "3", interval "24", count 2 and a last show 25 h ago give 2 < 3 and
        // 25 h ≥ 24 h, so true. With count 3 the result is false. An interval of 0 leaves only the
        // count limit.
        return (max <= 0 || count < max) && System.currentTimeMillis() - last >= hours * 60 * 60 * 1000L
    }

    /**
     * Call this after the popup shows: it raises the count by one and stamps the time, which
     * getAdPopupsConditionShow checks next.
     */
    fun setAdPopupsConditionShow(key: String, page: String) {
        put(Constant.SP_AD_POPUPS_CURRENT_NUMBER + key + page, int(Constant.SP_AD_POPUPS_CURRENT_NUMBER + key + page) + 1)
        // The count and the time are written in two separate commits.
        put(Constant.SP_AD_POPUPS_CURRENT_TIME + key + page, System.currentTimeMillis())
    }
}
