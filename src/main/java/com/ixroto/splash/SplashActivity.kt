/*
 * Decides where the app goes at launch: guide or login without a token, the main tabs with a
 * notification, or the main tabs after a splash ad. With a token, onViewBing first looks for a
 * notification payload in the intent, then falls back to a pending video-call message fetched from
 * the server. With no notification it loads an ad under an eight-second countdown. isCanJump and
 * isFirstCome track pause and resume so that an ad closed while the activity is in the background
 * only leads to the main screen once the activity comes back.
 */
package com.ixroto.splash

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.res.R
import com.miterel.aisee.splash.databinding.SplashSplashActivityBinding
import com.ixroto.base.BaseActivity
import com.ixroto.base.ad.AdInterface
import com.ixroto.base.ad.AdLoading
import com.ixroto.base.ad.SplashAd
import com.ixroto.base.app.App
import com.ixroto.base.app.AppStatusManager
import com.ixroto.base.bean.PushNotify
import com.ixroto.base.bean.VideoCallMsg
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.toObject
import com.ixroto.base.http.HttpClient
import com.ixroto.base.third.PushManager
import com.ixroto.base.utils.CountTime
import com.sdk.debug.LogUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CancelAdapt

/**
 * 启动页面
 */
class SplashActivity : BaseActivity<SplashSplashActivityBinding>(), CancelAdapt {

    /**
     * Starts true so an ad closed while the activity is in the foreground jumps straight away;
     * onPause clears it and later resumes set it again.
     */
    private var isCanJump: Boolean = true
    /**
     * Lets the first onResume skip re-arming isCanJump, which is already true at that point.
     */
    private var isFirstCome: Boolean = true

    private val countTime by lazy {
        CountTime().apply {
            setTime(8, 1, TimeUnit.SECONDS)
        }
    }

    override fun getViewBind(): SplashSplashActivityBinding =
        SplashSplashActivityBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        // Sets the shared app status flag to 1 for code elsewhere that reads AppStatusManager.
        AppStatusManager.APP_STATUS = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushManager.clearBadge()
    }

    override fun onViewBing() {
        setStatusBarColor(R.color.color_1bc7cf)
        val token = SharedPreferencesUtil.getString("token")
        // Without a token, notification parsing and the video-call request are skipped entirely.
        if (token.isNullOrEmpty()) {
            splashEvent(null)
        } else {
            val push = checkPush()
            if (push == null) {
                getVideoCallMsg()
            } else {
                splashEvent(push)
            }
        }
    }

    /**
     * Returns the first entry in the parsed array that has a "did" key, converted to PushNotify.
     * It returns null when there is no intent, no parsed data, or no such entry.
     */
    private fun checkPush(): PushNotify? {
        val data = intent?.let {
            PushManager.parseData(it)
        }

        LogUtils.e("FCM:$data")


        if (data != null) {
            for (i in 0 until data.length()) {
                val event = data.getJSONObject(i)
                if (event.has("did")) {
                    return toObject(event.toString(), PushNotify::class.java)
                }
            }
        }

        return null
    }

    private fun guideEvent() {
        GuideActivity.startGuideActivity(this)
        finish()
    }

    /**
     * 根据推送进行操作
     */
    private fun splashEvent(push: PushNotify?) {
        // The token is read again here because this is also reached from the video-call callbacks.
        val token = SharedPreferencesUtil.getString("token")
        if (token.isNullOrEmpty()) {
            // The 2-second wait runs in lifecycleScope, so it is cancelled if the activity is
            // destroyed first. The "guide" flag defaults to true, so a first launch shows the
            // guide.
            lifecycleScope.launch {
                delay(2000)
                if (SharedPreferencesUtil.getBoolean("guide", true)) {
                    guideEvent()
                } else {
                    ARouter.getInstance().build("/account/LoginActivity").navigation()
                    finish()
                }
            }
            return
        } else {
            if (push != null) {
                // A notification skips the ad. The payload goes to the main tabs, and cancelHotAd
                // is set on the app.
                ARouter.getInstance().build("/main/TabActivity")
                    .withParcelable("pushNotify", push).navigation()
                App.app.cancelHotAd = true
                this.finish()
                return
            }
            loadAd()
        }

    }

    /**
     * The countdown starts before the load, so the fallback jump is armed even if AdLoading never
     * calls back.
     */
    private fun loadAd() {
        startCountTime()
        AdLoading.load(this, false, object : AdInterface {
            override fun onAdSuccess(any: Any) {
                if (any is Boolean) {
                    jumpToMain()
                } else {
                    binding.llAllLayout.visibility = View.GONE
                    SplashAd.show(findViewById<ViewGroup>(android.R.id.content))
                    // Only the splash-ad branch cancels the countdown; the Boolean branch cancels
                    // it inside jumpToMain.
                    countTime.cancel()
                }
            }

            override fun onAdClose() {
                LogUtils.e("关闭广告：isCanJump：$isCanJump")
                // If the close arrives while paused, the jump is deferred: isCanJump is re-armed
                // and onRestart performs it when the activity returns.
                if (isCanJump) {
                    jumpToMain()
                } else {
                    isCanJump = true
                    countTime.cancel()
                }
            }

            override fun onAdFailed() {
                jumpToMain()
            }

            override fun onAdClick() {
                LogUtils.e("广告点击")
            }

        })
    }

    /**
     * The timer is cancelled first so a later tick cannot jump or navigate a second time.
     */
    private fun jumpToMain() {
        countTime.cancel()
        ARouter.getInstance().build("/main/TabActivity").navigation()
        finish()
    }

    private fun getVideoCallMsg() =
        httpRequest({
            HttpClient.api.getVideoCallMsg()
        }, { it: VideoCallMsg? ->
            if (it != null && it.id.isNotEmpty()) {
                splashEvent(
                    PushNotify(
                        did = it.did,
                        dsIndex = it.dsIndex,
                        devName = it.dname,
                        devType = "",
                        messageType = "21",
                        jumpType = if (it.etype == "14") "5" else "6",
                        msgId = it.id,
                        msgDate = "",
                        msgTime = ""
                    )
                )
            } else {
                splashEvent(null)
            }
        }, { _, _ ->
            splashEvent(null)
        }, {
        })

    override fun canShowAd(): Boolean = false

    /**
     * Jumps only if isCanJump was re-armed while stopped, for example by onAdClose, because
     * onPause had cleared it.
     */
    override fun onRestart() {
        super.onRestart()
        if (isCanJump) {
            jumpToMain()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirstCome) {
            isFirstCome = false
        } else {
            isCanJump = true
        }
    }

    override fun onPause() {
        super.onPause()
        isCanJump = false
    }

    override fun onDestroy() {
        super.onDestroy()
        countTime.cancel()
        // Releases the splash ad along with the timer so neither outlives the activity.
        SplashAd.destroy()
    }

    override fun setFullScreen(): Boolean = true

    private fun startCountTime() {
        // On the tick equal to the 8-second total, a splash ad still loading is hurried; otherwise
        // the app moves straight to the main screen.
        countTime.call { time, _ ->
            if (time == 8L) {
                if (AdLoading.isLoadSplash) {
                    SplashAd.accelerateAdCallBack()
                } else {
                    jumpToMain()
                }
            }
        }
        countTime.start()
    }

}
