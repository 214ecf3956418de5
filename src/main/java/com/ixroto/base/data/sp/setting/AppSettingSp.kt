/*
 * Persists app-wide settings through SharedPreferencesUtil. Whole objects (the ad config, the
 * domain config and the last token check) are stored as JSON strings and parsed back through
 * readJson. Timestamps and flags are stored as plain longs and booleans. Writing null to a
 * JSON-backed property stores an empty string, which readJson reads back as null, so the pair
 * round-trips. The AI flags share one key prefix, followed by either a device id or a resolution
 * and channel count.
 */
package com.ixroto.base.data.sp.setting

import com.ixroto.base.ad.AdLoading
import com.ixroto.base.bean.Ad
import com.ixroto.base.bean.AppConfig
import com.ixroto.base.bean.Login
import com.ixroto.base.constant.Constant
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toObject

/**
 * 应用级设置: the stored login, ad configuration, domains and AI support flags. Objects are kept
 * as JSON strings in SharedPreferencesUtil, so they outlive the process.
 */
object AppSettingSp {
    private const val SP_DOMAIN = "domain_config"
    private const val SP_CHECK_TOKEN = "check_token_bean"

    /**
     * Returns null both when nothing is stored (an empty string) and when the stored text fails to
     * parse, so a corrupt entry acts like a missing one instead of throwing.
     */
    private fun <T> readJson(key: String, clazz: Class<T>): T? {
        val json = SharedPreferencesUtil.getString(key)
        return if (json.isEmpty()) null else try {
            json.toObject(clazz)
        } catch (e: Exception) {
            null
        }
    }

    /** 当前登录信息; all fields empty when nobody is logged in. */
    fun loginInfo(): Login =
        readJson(Constant.SP_LOGIN, Login::class.java) ?: Login("", "", "", "", "", "", null)

    /** 广告配置 */
    var appAdConfig: Ad?
        @JvmName("appAdConfigValue") get() = readJson(Constant.SP_APP_AD_CONFIG, Ad::class.java)
        /**
         * Both accessors get another JVM name because the property's default getter would
         * otherwise have the same signature as getAppAdConfig() below.
         */
        @JvmName("appAdConfigValue") set(value) = SharedPreferencesUtil.putString(Constant.SP_APP_AD_CONFIG, value?.toJson() ?: "")

    fun getAppAdConfig(): Ad? = appAdConfig

    /**
     * Stores the string as given, without parsing; if it is not valid Ad JSON, the getter later
     * yields null through readJson's catch.
     */
    fun setAppAdConfig(json: String) = SharedPreferencesUtil.putString(Constant.SP_APP_AD_CONFIG, json)

    /** 上次广告展示/切后台时间 */
    var appAdLastTime: Long
        /**
         * As with appAdConfig, the renamed accessors keep the property from clashing on the JVM
         * with getAppAdLastTime.
         */
        @JvmName("appAdLastTimeValue") get() = SharedPreferencesUtil.getLong(Constant.SP_APP_AD_LAST_TIME)
        @JvmName("appAdLastTimeValue") set(value) = SharedPreferencesUtil.putLong(Constant.SP_APP_AD_LAST_TIME, value)

    fun getAppAdLastTime(): Long = appAdLastTime

    /** 全屏广告当日展示次数 */
    fun getAppInsertAdShowNumConfig(): AdLoading.NowShowAd? =
        readJson(Constant.SP_APP_AD_INSERT_SHOW_NUM_CONFIG, AdLoading.NowShowAd::class.java)

    /**
     * Like setAppAdConfig, this stores raw JSON, which the getter above parses into
     * AdLoading.NowShowAd or null.
     */
    fun setAppInsertAdShowNumConfig(json: String) =
        SharedPreferencesUtil.putString(Constant.SP_APP_AD_INSERT_SHOW_NUM_CONFIG, json)

    /** 服务器域名配置 */
    var domainRulSp: AppConfig?
        get() = readJson(SP_DOMAIN, AppConfig::class.java)
        set(value) = SharedPreferencesUtil.putString(SP_DOMAIN, value?.toJson() ?: "")

    /** 最近一次token校验结果 */
    var appCheckTokenBean: Login?
        get() = readJson(SP_CHECK_TOKEN, Login::class.java)
        set(value) = SharedPreferencesUtil.putString(SP_CHECK_TOKEN, value?.toJson() ?: "")

    fun getLastCheckLoginTokenTime(): Long = SharedPreferencesUtil.getLong(Constant.SP_LAST_CHECK_LOGIN_TOKEN_TIME)

    fun setLastCheckLoginTokenTime(time: Long) =
        SharedPreferencesUtil.putLong(Constant.SP_LAST_CHECK_LOGIN_TOKEN_TIME, time)

    /** 服务器开启状态, on unless switched off */
    val globalServerState: Boolean
        @JvmName("globalServerStateValue") get() = SharedPreferencesUtil.getBoolean(Constant.SP_SERVICE_OPEN, true)

    fun getGlobalServerState(): Boolean = globalServerState

    /** 设备是否支持AI超分 */
    fun getConfigSupportAi(did: String): Boolean =
        SharedPreferencesUtil.getBoolean(Constant.SP_APP_SERVICE_SUPPORT_AI + did)

    /** 是否选中AI超分 */
    fun getConfigSelectedAi(did: String): Boolean =
        SharedPreferencesUtil.getBoolean(Constant.SP_APP_SERVICE_SELECTED_AI + did)

    fun setConfigSelectedAi(did: String, selected: Boolean) =
        SharedPreferencesUtil.putBoolean(Constant.SP_APP_SERVICE_SELECTED_AI + did, selected)

    /** AI超分在该分辨率与通道数下是否成功过 */
    fun getConfigSupportAiWHNUM(width: Int, height: Int, num: Int): Boolean =
        SharedPreferencesUtil.getBoolean("${Constant.SP_APP_SERVICE_SUPPORT_AI}${width}_${height}_$num")

    /**
     * The key is the AI prefix followed by width_height_num: 1920, 1080 and 4 give the prefix plus
     * "1920_1080_4", so each resolution and channel count keeps its own flag.
     */
    fun setConfigSupportAiWHNUM(width: Int, height: Int, num: Int, support: Boolean) =
        SharedPreferencesUtil.putBoolean("${Constant.SP_APP_SERVICE_SUPPORT_AI}${width}_${height}_$num", support)
}
