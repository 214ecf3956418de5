package com.ixroto.live.viewmode

import android.content.Context
import androidx.lifecycle.ViewModel
import com.miterel.aisee.res.R
import com.ixroto.base.bean.CloudTfTsUrl
import com.ixroto.base.bean.M3u8Record
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.http.HttpClient
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import kotlin.math.abs
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.LiveDataCallBack
import ppcs.sdk.interfaces.LiveInfoCallBack
import ppcs.sdk.interfaces.LivePtsCallBack
import ppcs.sdk.interfaces.PlayBackTimeStampCallBack
import ppcs.sdk.interfaces.VideoDataComeCallBack

class LiveViewModel : ViewModel(), CmdCallBack, DeviceConnectCallBack, VideoDataComeCallBack,
    LiveInfoCallBack, PlayBackTimeStampCallBack, LiveDataCallBack, LivePtsCallBack {

    var tfBannerIsShow = false

    fun getCloudCardDownTs(
        date: String, ts: String, tslt: String,
        result: (value: CloudTfTsUrl) -> Unit,
        error: (code: String, msg: String) -> Unit,
        compiler: () -> Unit
    ) {
        httpRequest(
            request = { HttpClient.api.getCloudCardDownTs(deviceInfo.did, date, ts, tslt) },
            result = { result(it) }, error = { code, msg -> error(code, msg) }, compiler = { compiler() }
        )
    }
    /**
     * This uses the deviceInfo passed in, not the view model's own.
     */
    fun dealLiveClikeOrderPoint(deviceInfo: DeviceInfo) {
        val appPointCode = when {
            deviceInfo.equalsSuitState("2") -> "L155"
            deviceInfo.equalsSuitState("3") -> "L159"
            else -> "L151"
        }
        PointUtil.appPoint(deviceInfo, "a3", "A10", appPointCode, "2")
    }

    fun getCloudPlay(date: String, result: (value: M3u8Record) -> Unit, error: (code: String, msg: String) -> Unit,
                     compiler: () -> Unit, isCloudTfCard: Boolean = false) {
        httpRequest(request = { HttpClient.api.getCloudPlay(deviceInfo.did, date, isCloudTfCard) }, result = { result(it) },
            error = { code, msg -> error(code, msg) }, compiler = { compiler() })
    }
    fun dealDeviceSuitTimeLiveData(context: Context): String {
        deviceSuitTimeLiveData.value?.also { value->
            val days = if (value.seconds.isEmpty()) 0 else abs(value.seconds.toInt())
            // A hint appears only when the package has a positive duration and some time remains.
            if (value.suitServiceDuration > 0 && days > 0) {
                val seconds = days
                val cloudDay = seconds / 60 / 60 / 24
                var hour = seconds / 60 / 60 % 24
                // Less than one hour left still reads as 1 hour, so the hour hint never shows
                // zero.
                if (cloudDay == 0 && hour == 0) {
                    hour = 1
                }
                LogUtils.v("云存储套餐剩余时间：$cloudDay : $hour")
                // State "2" uses the "be expire" strings and point L154. State "3" uses the "will
                // expire" strings and point L158.
                if (deviceInfo.cstoSuitState == "2" &&
                    DeviceInfoSp.getCloudDeviceSuitTimeShow(deviceInfo.did, "2")) {
                    val last = DeviceInfoSp.getCloudDeviceSuitTimeDays(deviceInfo.did, "2")
                    // The trial shows within 2 days. Yearly shows within 30 days, the first time
                    // or when crossing below 14 or 7. Monthly shows within 7 days. At 3 days or
                    // fewer both paid kinds show whatever last holds.
                    val valid = if (value.free==1) {//试用期
                        cloudDay <= 2
                    }else if (value.suitServiceDuration>=12){//年付
                        (cloudDay <= 30
                                && (last == -1 || (cloudDay  in 8..14 && last > 14)
                                || (cloudDay  in 4..7 && last > 7)
                                || (cloudDay <= 3 && (last > 3 || last <=3))))
                    }else if (value.suitServiceDuration<12){//月付
                        (cloudDay <= 7 && (last == -1 || (cloudDay <= 3 && (last > 3 || last <=3))))
                    }else {
                        false
                    }
                    if (valid) {
                        val exStr : String;
                        if (cloudDay==0) {
                            exStr = String.format(context.getString(R.string.cloud_be_expire_hour_hint), hour.toString())
                        }else {
                            exStr = String.format(context.getString(R.string.cloud_be_expire_days_hint), cloudDay.toString())
                        }
                        PointUtil.appPoint(deviceInfo, "a3", "A10", "L154", "1")
                        return exStr
                    }
                } else if (deviceInfo.cstoSuitState == "3" &&
                    DeviceInfoSp.getCloudDeviceSuitTimeShow(deviceInfo.did, "3")) {
                    val last = DeviceInfoSp.getCloudDeviceSuitTimeDays(deviceInfo.did, "3")
                    if (value.free ==1) {//试用期
                        if (cloudDay <= 7){
                            // Within 7 days it shows on first display, or when the remaining days
                            // exceed the stored count.
                            if (last == -1 || cloudDay > last){
                                //周期
                            }else {
                                return ""
                            }
                        }else {
                            // The remaining days are rounded down to a whole week, e.g. 20 gives
                            // 14. The hint is suppressed if last reaches either value.
                            val week = (cloudDay / 7) * 7
                            if (last >= cloudDay || last >= week) {
                                return ""
                            }
                        }
                    }else {
                        if (cloudDay <= 7) {
                            if (last == -1 || cloudDay > last) {
                                //周期
                            } else {
                                return ""
                            }
                        }else if (cloudDay <= 14) {
                            // && binds before ||. In the 8 to 14 day range it shows on first
                            // display, or at exactly 14 when last is below 14.
                            if (last == -1 || cloudDay == 14 && last < 14) {
                                //周期
                            }else {
                                return ""
                            }
                        }else {
                            // The remaining days are rounded down to a multiple of 30, e.g. 65
                            // gives 60.
                            val month = cloudDay / 30 * 30
                            if (last >= cloudDay || last >= month) {
                                return ""
                            }
                        }
                    }

                    val exStr : String;
                    if (cloudDay==0) {
                        exStr = String.format(context.getString(R.string.cloud_will_expire_hour_hint), hour.toString())
                    }else {
                        exStr = String.format(context.getString(R.string.cloud_will_expire_days_hint), cloudDay.toString())
                    }
                    PointUtil.appPoint(deviceInfo, "a3", "A10", "L158", "1")
                    return exStr
                }
            }
        }
        // An empty string means no hint to show.
        return ""
    }
    fun dealDeviceOrderLiveData(context: Context): String {
        deviceOrderLiveData.value?.also {value ->
            if (value.isNotEmpty()) {
                // Only the first order in the list is checked.
                val order = value[0]
                LogUtils.v("云存储订单状态：${order.orderState}")
                // The hint applies only when order state is "-1" and the device has suit state
                // "0".
                if (order.orderState == "-1" && deviceInfo.cstoSuitState == "0") {

                    var exStr = ""
                    val isShow = DeviceInfoSp.getDeviceCloudOrderShow(deviceInfo.did)
                    SharedPreferencesUtil.getInt("device_cloud_order_state_count_${deviceInfo.did}")
                    System.currentTimeMillis()
                    SharedPreferencesUtil.getLong("device_cloud_order_state_show_${deviceInfo.did}")
                    SharedPreferencesUtil.getLong("device_cloud_order_state_show_${deviceInfo.did}")
                    if (isShow) {
                        exStr = context.getString(R.string.cloud_payment_order_hint)
                        PointUtil.appPoint(deviceInfo, "a3", "A10", "L150", "1")
                    }
                    return exStr
                }
            }
        }
        return ""
    }

    private fun queryTfShow() {
        // 4G devices never show the TF banner and skip the request.
        if (deviceInfo.iS4g) {
            tfBannerIsShow = false
            return
        }
        // On error the banner flag keeps its previous value.
        httpRequest(request = { HttpClient.api.queryTfShow(deviceInfo.did) },
            result = { tf ->
                tfBannerIsShow = if (DeviceUtil.isSupportCloudPurchase(deviceInfo)) tf.isShow == 1 else false
                LogUtils.e("queryTfShow: {$tf}")
            }, error = { _, _ -> }, compiler = {})
    }
}
