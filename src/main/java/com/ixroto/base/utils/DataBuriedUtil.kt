/*
 * Gathers analytics ("buried point") parameters and forwards uploads. getNormalPuUvParams builds a
 * set of string pairs from the device, the phone's build and locale, the stored login and the SIM
 * operator, while getNetType reports the connection kind. uploadData passes its arguments straight
 * on to PointUtil.appPoint. The login record is read from SharedPreferencesUtil once and then kept
 * for the life of the process.
 */
package com.ixroto.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager

import com.ixroto.base.app.App
import com.ixroto.base.bean.Login
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.aesDecrypt
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toObject
import com.ixroto.base.http.PointUtil

import java.util.Locale

/**
 * 埋点统计
 */
object DataBuriedUtil {

    /**
     * Lazy, so the stored "login" string is parsed only on first use and later logins or logouts
     * are not seen. An empty string yields a Login of six empty fields instead of being parsed.
     */
    private val loginInfo by lazy {
        val login =SharedPreferencesUtil.getString("login")
        if (login.length==0){
            Login("","","","","","")
        }else{
            login.toObject(Login::class.java)
        }
    }

    /**
     * 获取网络连接类型
     * @return String
     */
    fun getNetType(): String {
        // The !! throws when there is no active network, and the catch turns that into an empty
        // string. Any active network without the Wi-Fi transport, such as cellular or Ethernet, is
        // reported as "4G".
        return try {
            val connectivityManager =
                App.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)!!
            return if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                "WIFI"
            } else {
                "4G"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }

    //  获取运营商信息
    @SuppressLint("MissingPermission")
    private fun getNetWorkOperatorName(): String {
        // simOperator holds the SIM's MCC+MNC. Only the listed codes are mapped, and any other
        // value becomes "unknown".
        val telManager =
            App.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        //获取SIM卡运营商代码（MCC+MNC）
        val imsi = telManager.simOperator
        var operatorName = ""
        when (imsi) {
            "46000" -> operatorName = "CMCC" //中国移动
            "46002" -> operatorName = "CMCC" //中国移动
            "46007" -> operatorName = "CMCC" //中国移动
            "46008" -> operatorName = "CMCC" //中国移动
            "46004" -> operatorName = "CMCC" //中国移动
            "46001" -> operatorName = "CUCC" //中国联通
            "46006" -> operatorName = "CUCC" //中国联通
            "46009" -> operatorName = "CUCC" //中国联通
            "46005" -> operatorName = "CTC" //中国电信
            "46011" -> operatorName = "CTC" //中国电信
            "46003" -> operatorName = "CTC" //中国电信
            "46020" -> operatorName = "CTT" //中国铁通
            "46015" -> operatorName = "CBN" //中国广电

            else -> operatorName = "unknown"
        }
        return operatorName
    }


    /**
     * 获取常用的埋点参数
     * @param deviceInfo DeviceInfo
     * @return Map<String, String>
     */
    fun getNormalPuUvParams(deviceInfo: DeviceInfo): Map<String, String> {
        // version and channel are fixed literals. countryCode uses the raw locale country, so "BR"
        // is not turned into "PT" as CountryUtil does. linkId joins the decrypted uid as an
        // integer with the current milliseconds: uid 1234 at 5000 ms gives "12345000".
        return mapOf(

            //  版本号
            "version" to "6.7.6",
            //  渠道号
            "channel" to "huawei",
                // 是否使用ai语音
            "isUsedAiVoice" to "",
                // 当前国家地区
            "countryCode" to Locale.getDefault().country,
                //  应用id
            "appId" to "5", // 这个字段固定为5
                //  当前系统（Android/ios）
            "os" to "" + PhoneDeviceUtil.getPushPhoneOs(),
                //  手机型号
            "fonType" to "" + Build.BRAND + "_" + Build.MODEL,
                //  当前平台
            "platform" to "ANDROID",
            //  当前用户迹，以用户UID + 当前时间精确到毫秒，确保在同一个手机上不同账号都有不同
            "linkId" to loginInfo.uid.aesDecrypt("AES_KEY_PLACEHOLDER").safeToInt()
                .toString() + System.currentTimeMillis(),
                //  设备当前固件版本号
            "romsVersion" to DeviceInfoSp.getDeviceFlashVersion(deviceInfo.did),
                //  手机当前系统版本号
            "sysver" to "" + Build.VERSION.SDK_INT,
                //  移动运营商
            "operator" to "" + getNetWorkOperatorName(),
                //  云上使用的id
            "cloudId" to "",
                //  当前设备是否使用
            "isUsed" to ""



        )
    }

    /**
     * 上传埋点数据
     * @param deviceInfo DeviceInfo 设备信息
     * @param openPointed String 点位
     * @param markType String 类型
     * @param pvUvType String 统计类型
     * @param projectId String 项目id
     * @param dataPointType String 事件类型
     */
    fun uploadData(
        deviceInfo: DeviceInfo, openPointed: String, markType: String, pvUvType: String,
        projectId: String, dataPointType: String
    ) {
        // Adds nothing of its own; every argument goes by name to PointUtil.appPoint.
        PointUtil.appPoint(
            deviceInfo = deviceInfo, openPointed = openPointed,
            projectId = projectId, markType = markType, dataPointType = dataPointType,
            pvUvType = pvUvType)
    }
}
