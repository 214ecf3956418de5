/*
 * A singleton loads one splash ad through YdSpread. The load listener stores the loaded SpreadAd
 * and hands it to the AdInterface, and the view listener passes on failure, click and close. show
 * puts the stored ad into a container, and destroy drops both the builder instance and the loaded
 * ad. Points are recorded at request, load, show, click and failure.
 */
package com.ixroto.base.ad

import android.content.Context
import android.view.ViewGroup
import com.ixroto.base.app.App
import com.ixroto.base.http.PointUtil
import com.yd.saas.base.interfaces.AdViewSpreadListener
import com.yd.saas.base.interfaces.SpreadLoadListener
import com.yd.saas.config.exception.YdError
import com.yd.saas.ydsdk.YdSpread

object SplashAd {
    private var ydSpread:  //开屏广告
            YdSpread? = null
    /**
     * Set only by the load callback, and show needs it to be non-null.
     */
    private var spreadAd: SpreadLoadListener.SpreadAd? = null

    fun load(content: Context, timeOut: Int, adInterface: AdInterface) {
        try {
            ydSpread = YdSpread.Builder(content)
                .setKey("YOUR_SPLASH_AD_KEY")
                .setTimeOut(timeOut)
                .setSpreadLoadListener { ad ->
                    spreadAd = ad
                    // The loaded ad object itself is passed on, whereas the interstitial passes
                    // true.
                    adInterface.onAdSuccess(ad)
                    PointUtil.adPoint("kai_ping_success", "2", "11", "0", "1","")
                }
                .setSpreadListener(object : AdViewSpreadListener {
                    override fun onAdFailed(p0: YdError) {
                        adInterface.onAdFailed()
                        PointUtil.adPoint("kai_ping_failed", "5", "11", "0", "0",p0.msg)
                    }

                    override fun onAdClick(p0: String?) {
                        adInterface.onAdClick()
                        // A click sets the app-wide cancelHotAd flag to true.
                        App.app.cancelHotAd = true
                        PointUtil.adPoint("kai_ping_click", "4", "11", "0", "","")
                    }

                    override fun onAdDisplay() {

                    }

                    override fun onAdClose() {
                        adInterface.onAdClose()
                    }
                })
                .build()
            // An exception from build or the request is printed and swallowed, with no onAdFailed
            // call and no request point.
            ydSpread?.requestSpread()
            PointUtil.adPoint("kai_ping_ad", "1", "11", "0", "","")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * spreadAd is cleared here as well, so an ad loaded earlier is not kept.
     */
    fun destroy() {
        ydSpread?.destroy()
        ydSpread = null
        spreadAd = null
    }

    fun accelerateAdCallBack() {
        // Reads bottomAd on the held instance and discards the value. Does nothing when no
        // instance is held.
        ydSpread?.bottomAd
    }

    /**
     * With no loaded ad, the show call and the show point are both skipped.
     */
    fun show(adContainer: ViewGroup) {
        val ad = spreadAd ?: return
        ad.show(adContainer)
        PointUtil.adPoint("kai_ping_show", "3", "11", "0", "","")
    }

}
