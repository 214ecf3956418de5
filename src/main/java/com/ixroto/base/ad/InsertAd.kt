/*
 * A singleton holds at most one YdInterstitial and drives it through load, show and destroy. load
 * builds and requests the ad, and the SDK listener passes ready, failure, click and close on to
 * the caller's AdInterface while recording points through PointUtil. show displays the held ad and
 * bumps a per-day show counter kept in AppSettingSp. The instance is dropped on failure, close or
 * destroy, so isHaveAd is true from load until one of those, even while the request is still
 * pending.
 */
package com.ixroto.base.ad

import android.app.Activity
import android.content.Context
import com.ixroto.base.app.App
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.yd.saas.base.interfaces.AdViewInterstitialListener
import com.yd.saas.config.exception.YdError
import com.yd.saas.ydsdk.YdInterstitial

object InsertAd {
    /**
     * Each load overwrites this, and onAdFailed, onAdClosed and destroy set it back to null.
     */
    private var ydInterstitial: YdInterstitial? = null

    fun load(context: Context, timeOut: Int, adInterface: AdInterface) {
        try {
            ydInterstitial = YdInterstitial.Builder(context)
                .setKey("YOUR_INSERT_AD_KEY")
                .setTimeOut(timeOut)
                .setInterstitialListener(object : AdViewInterstitialListener {
                    override fun onAdReady() {
                        adInterface.onAdSuccess(true)
                        PointUtil.adPoint("cha_ping_success", "2", "22", "1", "1", "")
                    }

                    override fun onAdDisplay() {

                    }

                    override fun onAdFailed(error: YdError) {
                        adInterface.onAdFailed()
                        ydInterstitial = null
                        PointUtil.adPoint(
                            "cha_ping_failed",
                            "5",
                            "22",
                            "1",
                            "0",
                            error.msg
                        )
                    }

                    override fun onAdClick(adId: String?) {
                        adInterface.onAdClick()
                        // A click also sets the app-wide cancelHotAd flag to true.
                        App.app.cancelHotAd = true
                        PointUtil.adPoint("cha_ping_click", "4", "22", "1", "", "")
                    }

                    override fun onAdClosed() {
                        adInterface.onAdClose()
                        ydInterstitial = null
                    }
                })
                .build()
            // The request goes out only after build. Any exception from the builder or the request
            // is printed and swallowed, so the caller gets no onAdFailed call and the request
            // point is not recorded.
            ydInterstitial?.requestInterstitial()
            PointUtil.adPoint("cha_ping_ad", "1", "22", "1", "", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun destroy() {
        ydInterstitial?.destroy()
        ydInterstitial = null
    }

    fun show(activity: Activity) {
        // With no held ad this does nothing. The daily count goes up on every show call, whether
        // or not the SDK actually displays anything.
        ydInterstitial?.apply {
            show(activity)
            countToDayShow()
        }
    }

    fun isHaveAd() = ydInterstitial != null

    /**
     * The stored record is a day plus a count. The first show ever stores 1, a show on the same
     * day adds 1, and a show on a new day resets it to 1. For example, day D with 2 becomes 3 on
     * day D and 1 on the next day. A read or write error is printed and that show is not counted.
     */
    private fun countToDayShow() {
        try {
            var adShowNum = AppSettingSp.getAppInsertAdShowNumConfig()
            if (adShowNum == null) {
                adShowNum = AdLoading.NowShowAd()
                adShowNum.num = 1
                adShowNum.toDay = AdLoading.nowTime()
                AppSettingSp.setAppInsertAdShowNumConfig(adShowNum.toJson())
            } else {
                val nowToDay = AdLoading.nowTime()
                if (nowToDay == adShowNum.toDay) {
                    adShowNum.num += 1
                } else {
                    adShowNum.toDay = nowToDay
                    adShowNum.num = 1
                }
                AppSettingSp.setAppInsertAdShowNumConfig(adShowNum.toJson())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
