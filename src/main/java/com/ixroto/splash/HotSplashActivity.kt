/*
 * Shows an ad over a full-screen splash layout, racing an ad load against an eight-second
 * countdown. onDate starts the countdown first, then asks AdLoading for an ad with the flag set to
 * true. A Boolean result shows an interstitial and closes the screen; any other result hides the
 * layout and shows a splash ad in the content view. Failure or close finishes the activity, and
 * onDestroy cancels the timer so no tick fires after the screen is gone.
 */
package com.ixroto.splash

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.miterel.aisee.splash.databinding.SplashSplashActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.ad.AdInterface
import com.ixroto.base.ad.AdLoading
import com.ixroto.base.ad.InsertAd
import com.ixroto.base.ad.SplashAd
import com.ixroto.base.utils.CountTime
import java.util.concurrent.TimeUnit
import me.jessyan.autosize.internal.CancelAdapt

@Route(path = "/splash/HotSplashActivity")
class HotSplashActivity : BaseActivity<SplashSplashActivityBinding>(), CancelAdapt {


    /**
     * Lazy, so the timer is only built when startCountTime or a callback first touches it.
     */
    private val countTime by lazy {
        CountTime().apply {
            setTime(8, 1, TimeUnit.SECONDS)//总时间8秒，执行间隔1秒
        }
    }


    override fun getViewBind(): SplashSplashActivityBinding =
        SplashSplashActivityBinding.inflate(layoutInflater)

    override fun onViewBing() {
    }

    override fun onDate(savedInstanceState: Bundle?) {
        startCountTime()
        AdLoading.load(this, true, object : AdInterface {
            override fun onAdSuccess(any: Any) {
                // A Boolean payload means the interstitial path; it is shown before finish so it
                // opens from a live activity.
                if (any is Boolean) {
                    InsertAd.show(this@HotSplashActivity)
                    finish()
                } else {
                    // Hiding the placeholder layout leaves the content view free for the splash
                    // ad.
                    binding.llAllLayout.visibility = View.GONE
                    SplashAd.show(findViewById<ViewGroup>(android.R.id.content))
                }
                // Cancelled on every success branch, so the eight-second fallback cannot also
                // finish or hurry the ad.
                countTime.cancel()
            }

            override fun onAdFailed() {
                finish()
            }

            override fun onAdClose() {
                finish()
            }

            override fun onAdClick() {
            }
        })
    }

    private fun startCountTime() {
        // Acts only on the tick whose value equals the 8-second total; earlier ticks are ignored.
        // If a splash load is still running it is hurried, otherwise the screen simply closes.
        countTime.call { time, _ ->
            if (time == 8L) {
                if (AdLoading.isLoadSplash) {
                    SplashAd.accelerateAdCallBack()
                } else {
                    finish()
                }
            }
        }
        countTime.start()
    }

    override fun setFullScreen(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        countTime.cancel()
    }
}
