/*
 * Picks between an interstitial and a splash ad at app start, based on the ad config stored in
 * AppSettingSp. load first checks that enough seconds have passed since the stored last-ad time,
 * using the hot or cold interval. If interstitials are enabled and today's count is below the cap,
 * it tries InsertAd first. If that fails, it falls back to SplashAd with whatever is left of the
 * splash wait budget. Otherwise it goes straight to the splash ad or reports failure. NowShowAd
 * holds a day string and a show count and converts them to and from JSON.
 */
package com.ixroto.base.ad

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.asBoolean
import com.ixroto.base.extra.safeToInt
import java.text.SimpleDateFormat

object AdLoading {
    /**
     * Set to true only inside loadSplashAd and never reset here, so once true it stays true for
     * the process.
     */
    var isLoadSplash = false//是否已经请求过开屏广告
        private set

    fun load(context: Context, isHot: Boolean, adInterface: AdInterface) {//统一控制开屏和全屏
        // When the config is missing, onAdFailed is called and the let block below is skipped, so
        // the caller gets exactly one failure.
        val appAdConfig = AppSettingSp.getAppAdConfig()
        if (appAdConfig == null) {
            //没获取到数据
            adInterface.onAdFailed()
        }
        appAdConfig?.let {
            //获取相关配置
            val openScreen = it.openScreen.asBoolean()
            val inScreen = it.inScreen.asBoolean()
            val coldStartCtrl = it.coldStartCtrl.asBoolean()
            val coldStartInr = it.coldStartInr.safeToInt()
            val hotStartCtrl = it.hotStartCtrl.asBoolean()
            val hotStartInr = it.hotStartInr.safeToInt()
            // Config values are seconds and are scaled to milliseconds here, so "3" becomes 3000.
            val ldgWaitInr = it.ldgWaitInr.safeToInt() * 1000//全屏广告缓冲时间
            val ldgWaitOt = it.ldgWaitOt.safeToInt() * 1000//开屏广告缓冲时间
            val switchNum = it.switchNum.safeToInt()//全屏广告当日展示次数上限
            //获取相关配置

            //先判断当前记录时间是否大于设置的时间
            var isTimeOk = false//判断当前记录时间是否大于设置的时间
            // Elapsed time is cut to whole seconds and must be strictly greater than the interval:
            // with hotStartInr 100 and the last ad 100.9 s ago, 100 > 100 is false. If the
            // matching control flag is false, isTimeOk stays false whatever the time.
            val appAdLastTime = AppSettingSp.getAppAdLastTime()
            if (isHot) {
                if (hotStartCtrl && (System.currentTimeMillis() - appAdLastTime) / 1000 > hotStartInr) {
                    isTimeOk = true
                }
            } else {
                if (coldStartCtrl && (System.currentTimeMillis() - appAdLastTime) / 1000 > coldStartInr) {
                    isTimeOk = true
                }
            }
            //判断当前记录时间是否大于设置的时间

            //优先拿全屏广告
            if (isTimeOk && inScreen && isToDayShowInsertAd(switchNum)) {
                // Recorded so that a failed interstitial can subtract its own loading time from
                // the splash budget.
                val startLoadTime = System.currentTimeMillis()
                InsertAd.load(context, ldgWaitInr, object : AdInterface {
                    override fun onAdSuccess(any: Any) {
                        adInterface.onAdSuccess(any)
                    }

                    override fun onAdFailed() {
                        //没拿到全屏广告
                        //请求开屏广告，扣除已等待的时间
                        val endLoadTime = System.currentTimeMillis()
                        // With ldgWaitOt 5000 and an interstitial that failed after 3200 ms, the
                        // splash gets 1800 ms; if the interstitial took longer than ldgWaitOt, the
                        // value passed is zero or negative.
                        loadSplashAd(
                            context,
                            ldgWaitOt - (endLoadTime - startLoadTime).toInt(),
                            adInterface
                        )
                    }

                    // Close and click from the interstitial are not forwarded to the caller,
                    // unlike in loadSplashAd.
                    override fun onAdClose() {
                        //do nothing
                    }

                    override fun onAdClick() {
                        //do nothing
                    }
                })
                // Returning here keeps a splash request from starting alongside the interstitial.
                return
            }
            //优先拿全屏广告
            if (!openScreen || !isTimeOk) {
                // Reached when the interstitial was skipped, for example because inScreen is off
                // or the daily cap is hit; the splash also needs the timing check to pass.
                adInterface.onAdFailed()
                return
            }
            //没有全屏广告去拿开屏广告
            loadSplashAd(context, ldgWaitOt, adInterface)
            //没有全屏广告去拿开屏广告
        }

    }

    //请求开屏广告
    private fun loadSplashAd(
        context: Context,
        timeOut: Int,
        adInterface: AdInterface
    ) {
        // Set before the request, so it records that a request was made, whatever its outcome.
        isLoadSplash = true
        SplashAd.load(context, timeOut, object : AdInterface {
            override fun onAdSuccess(any: Any) {
                adInterface.onAdSuccess(any)
            }

            override fun onAdFailed() {
                adInterface.onAdFailed()
            }

            override fun onAdClose() {
                adInterface.onAdClose()
            }

            override fun onAdClick() {
                adInterface.onAdClick()
            }
        })
    }
    //请求开屏广告

    //判断当前日期是否可以展示
    private fun isToDayShowInsertAd(num: Int): Boolean {
        try {
            // With no stored record the interstitial may be shown.
            val appInsertAdShowNumConfig = AppSettingSp.getAppInsertAdShowNumConfig()
                ?: return true //如果没有记录时间默认可以展示
            if (nowTime() != appInsertAdShowNumConfig.toDay) {
                //如果是新日子，第一天不限制可以展示
                return true
            }
            // Allowed while the stored count is below num. A read or parse error also allows
            // showing.
            return num > appInsertAdShowNumConfig.num
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }
    }
    //判断当前日期是否可以展示

    //获取当前时间
    fun nowTime(): String {
        return try {
            // A day-level pattern makes records from different days compare unequal, so the count
            // cap applies per calendar day in the default time zone.
            val pattern = "yyyy-MM-dd"
            val dateFormat = SimpleDateFormat(pattern)
            dateFormat.format(System.currentTimeMillis())
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    //获取当前时间

    class NowShowAd {
        var toDay = ""//哪个日子
        var num = 0//广告展示了几次

        constructor()

        /**
         * Bad JSON or missing keys are caught and leave the fields at their defaults; if only num
         * fails, toDay keeps the parsed value.
         */
        constructor(json: String) {
            try {
                val jsonObject = JsonParser.parseString(json).asJsonObject
                toDay = jsonObject["toDay"].asString
                num = jsonObject["num"].asInt
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Writes the same two keys that the JSON constructor reads, so a saved value reads back to
         * the same fields.
         */
        override fun toString(): String {
            return JsonObject().apply {
                addProperty("toDay", toDay)
                addProperty("num", num)
            }.toString()
        }
    }
}
