/*
 * Boots the application process. At creation it sets the static app reference, configures routing
 * and the video player, and registers process and activity lifecycle observers. It then starts
 * background fetches of domain and ad settings and initialises third-party SDKs, several of them
 * only once a stored agreement flag is set. The activity callbacks keep activityStack,
 * activityCount and lastActivity current, and the process observer reads them on each return to
 * the foreground to decide whether to route to the hot-start ad page. Timestamps kept in
 * AppSettingSp tie background and foreground transitions to both the ad interval and the token
 * check.
 */
package com.ixroto.base.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.telephony.TelephonyManager
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.base.AuthenticationActivity
import com.ixroto.base.BaseActivity
import com.ixroto.base.bean.AppConfig
import com.ixroto.base.bean.Login
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toObject
import com.ixroto.base.http.ApiManager
import com.ixroto.base.http.NetWorkUtil
import com.ixroto.base.log.ReleaseLog
import com.ixroto.base.third.AdManager
import com.ixroto.base.third.PushManager
import com.ixroto.base.third.UmengManager
import com.ixroto.base.third.WxManager
import com.ixroto.base.utils.LanguageManager

import com.sdk.debug.LogUtils

import java.util.HashMap
import java.util.Stack

import kotlin.system.exitProcess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import ppcs.sdk.P2pSDK

import timber.log.Timber

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager

class App : Application() {

    // 检查token的间隔 毫秒,默认5分钟
    companion object {
        /**
         * Set in onCreate, so reading it before then throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var app: App
        /**
         * getStr reads this, and while it is null getStr returns "".
         */
        var res: Resources? = null

        /**
         * 5 * 60 * 1000 = 300000 ms, and a token check only fires when strictly more than this has
         * passed since the stored check time.
         */
        internal const val CHECK_TOKEN_TIME: Long = 5 * 60 * 1000L
    }

    /**
     * Parsed once on first access, because lazy caches it, so later writes to the "login"
     * preference are not seen. An empty stored string yields a Login with empty fields, and then
     * uid is "".
     */
    private val loginInfo: Login by lazy {
        val login = SharedPreferencesUtil.getString("login")
        if (login.isEmpty()) {
            Login("", "", "", "", "", "", null)
        } else {
            login.toObject(Login::class.java)
        }
    }
    /**
     * Activities are pushed in onActivityCreated and removed in onActivityDestroyed. finishAll,
     * exitApp and checkMainActivityBeOpen iterate it.
     */
    internal val activityStack: Stack<Activity> by lazy {
        Stack<Activity>()
    }
    /**
     * One-shot switch: when true, the next foreground check returns false and clears it, so
     * exactly one hot-start ad is skipped.
     */
    var cancelHotAd = false
    /**
     * Started activities not yet stopped. A change to or from 0 marks the edge between background
     * and foreground.
     */
    internal var activityCount = 0

    // 上一个activity
    private var lastActivity: Activity? = null

    override fun attachBaseContext(base: Context) {
        // The locale is applied to the base context before super, so resources resolve in the
        // chosen language. The WebView directory fix runs here, ahead of onCreate, because the
        // suffix must be set before any WebView is created in the process.
        super.attachBaseContext(LanguageManager.setLocale(base))
        fixWebDataLockBug()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the locale through LanguageManager whenever the system configuration changes.
        LanguageManager.setLocale(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that every later init step and callback that uses App.app finds it
        // set.
        app = this
        initARouter()
        initM3u8Media()
        registerProcess()
        registerActivityLife()
        // Both calls return at once, and their results reach AppSettingSp later, so code reading
        // those values right after launch may still see earlier stored ones.
        getDomain()
        getAdConfig()
        initThird()
        initLog()
        P2pSDK.initAiEnv(app) //AI 环境初始化-ex
    }

    private fun registerProcess() {
        ProcessLifecycleOwner
            .get()
            .lifecycle
            .addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(
                    source: LifecycleOwner,
                    event: Lifecycle.Event
                ) {
                    when (event) {
                        // On each return to the foreground P2P is started. The hot-start ad is
                        // shown only when the main tab page is in the stack and the last resumed
                        // activity allows it.
                        Lifecycle.Event.ON_RESUME -> {
                            //启动p2p服务
                            P2pSDK.getInstance().initP2p(app)
                            if (checkMainActivityBeOpen() && checkLastActivityShowAd()) {
                                startHotAd()
                            }
                        }
                        Lifecycle.Event.ON_STOP -> {
                            //关闭p2p服务
                            P2pSDK.getInstance().unInitP2p()
                            // Going to the background records the time, and startHotAd measures
                            // its interval from this value.
                            AppSettingSp.appAdLastTime = System.currentTimeMillis()
                        }
                        Lifecycle.Event.ON_DESTROY -> {
                            AppSettingSp.appAdLastTime = System.currentTimeMillis()
                        }
                        else -> {
                        }
                    }
                }
            })
    }

    /**
     * 判断首页是否已打开
     */
    private fun checkMainActivityBeOpen(): Boolean {
        // Linear scan of the stack that returns true on the first matching class name.
        for (item in activityStack) {
            // 首页
            if ("com.ixroto.main.TabActivity" == item.localClassName) {
                return true
            }
        }
        return false
    }

    /**
     * 当activity是BaseActivity的子类时，调用abs的canShowAd，判断是否显示广告
     */
    private fun checkLastActivityShowAd(): Boolean {
        // 是否屏蔽热启动广告
        if (cancelHotAd) {
            // Clearing here is what makes the switch apply to one foreground return only.
            cancelHotAd = false
            return false
        }
        // 判断当前activity是否屏蔽热启动
        if (null != lastActivity) {
            // BaseActivity subclasses decide for themselves. Any other activity is checked against
            // notShowAct's list.
            if (lastActivity is BaseActivity<*>) {
                val baseAct = lastActivity as BaseActivity<*>
                return baseAct.canShowAd()
            } else {
                return notShowAct(lastActivity!!.localClassName)
            }
        }
        // lastActivity为空时默认显示广告
        return true
    }

    /**
     * 是否屏蔽指定页面的热启动
     */
    private fun notShowAct(className: String?): Boolean {
        // True means an ad may show. Only a listed name returns false, so
        // "wxapi.WXPayEntryActivity" gives false, and null or any other name gives true.
        val list = mutableListOf("wxapi.WXPayEntryActivity",
            "com.yd.saas.base.inner.interstitial.YdInterstitialActivity")
        if (className != null) {
            return !list.contains(className)
        }
        return true
    }

    /**
     * 非主进程使用WebView时设置单独的数据目录
     */
    private fun fixWebDataLockBug() {
        // setDataDirectorySuffix exists from API 28. The main process is named after the package,
        // so only secondary processes, such as one named "pkg:remote", get their own WebView data
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getCurrentProcessName()
            if (processName != null && packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    /**
     * 获取当前进程名，反射失败时使用applicationInfo中的进程名
     */
    private fun getCurrentProcessName(): String? {
        var processName: String? = null
        try {
            // Reflection on ActivityThread. Any failure, including a null result failing the
            // String cast, is caught and falls through to applicationInfo.processName.
            processName = Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentProcessName")
                .invoke(null) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (processName == null) {
            processName = applicationInfo.processName
        }
        return processName
    }

    /** 跳转热启动等待页  */
    private fun startHotAd() {
        val ad = AppSettingSp.appAdConfig
        if (null != ad) {
            // 是否触发广告条件
            val triggerAd = (System.currentTimeMillis() - AppSettingSp.appAdLastTime) >= ad.hotStartInr.safeToInt() * 1000L
            if (triggerAd) {
                ARouter
                    .getInstance()
                    .build("/splash/HotSplashActivity")
                    .navigation()
            }
        }
    }


    private fun initThird() {
        val wxManager = WxManager
        wxManager.init(this)

        PushManager.init(this)
        UmengManager.perInitUm(this)
        // Only after the agreement flag is stored do push policy, notification receiver, Umeng
        // consent and ad setup run. Before that, only the pre-init calls above run.
        if (SharedPreferencesUtil.getBoolean("agree_agreement")) {
            // 隐私协议授权结果，接入三方SDK初始化
            PushManager.submitPolicyGrant(true)
            val notificationChannel = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            PushManager.addPushReceiver(notificationChannel)
            UmengManager.submitPolicyGrantResult(this, true)
            AdManager.initAd(this, "YOUR_AD_APP_ID") //广点通
            AdManager.setAdConfig(getUserIdMap())
        }
    }

    private fun getUserIdMap(): Map<String, String> {
        // Holds a single userId entry, which is "" when no login is stored.
        val map = HashMap<String, String>()
        map["userId"] = loginInfo.uid
        return map
    }

    /**
     * 获取写在string.xml中的内容，如果read出空,返回“”
     *
     * @param resId
     * resourceId,like this : R.string.test_str
     * @return Content of String.xml, Maybe "".
     */
    fun getStr(resId: Int): String {
        return res?.getString(resId) ?: ""
    }

    /**
     * 初始化配置
     */
    private fun initARouter() {
        ARouter.init(this)
    }

    private fun initM3u8Media() {
        val config = VideoViewConfig.newBuilder()
            .setPlayerFactory(ExoMediaPlayerFactory.create()) //使用ExoPlayer解码
            .build()
        VideoViewManager.setConfig(config)
    }

    /**
     * 更新域名
     */
    private fun getDomain() {
        GlobalScope.launch(Dispatchers.IO) {
            // Both requests run in sequence every time, and the primary result wins when
            // successful. If neither succeeds, the flow emits nothing and the stored domain stays
            // as it was.
            val appConfig = ApiManager.getOnlineApi().getDomain()
            val appConfigBackup = ApiManager.getBackUpApi().getDomain()
            val flow: Flow<AppConfig?> = flow {
                if (appConfig.isSuccess) {
                    emit(appConfig.data)
                } else if (appConfigBackup.isSuccess) {
                    emit(appConfigBackup.data)
                }
            }.flowOn(Dispatchers.Default)
            // A successful response with null data is ignored.
            flow.collect { config: AppConfig? ->
                if (null != config) {
                    AppSettingSp.domainRulSp = config
                }
            }
        }
    }

    /**
     * 获取原Ad属性相关配置
     */
    private fun getAdConfig() {
        GlobalScope.launch(Dispatchers.IO) {
            try { // 接口获取
                // An unsuccessful response or an exception leaves the previously stored ad config
                // in place.
                val ad = ApiManager.getApi().checkAd(NetWorkUtil.params)
                if (ad.isSuccess) {
                    AppSettingSp.appAdConfig = ad.data
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun showAuthenticationActivity(code: String) {
        // The local database is cleared before the authentication screen opens with the given
        // code.
        RoomDataBase.deleteDeleteAll { }
        AuthenticationActivity.startAuthenticationActivity(this, code)
    }

    fun finishAll() {
        // finish only schedules destruction, and entries leave the stack later through
        // onActivityDestroyed.
        for (activity in activityStack) {
            activity.finish()
        }
        // The push alias is removed whenever all pages are closed, which is also the first step of
        // restartApp.
        PushManager.deleteAlias()
    }

    fun exitApp() {
        try {
            for (activity in activityStack) {
                activity.finish()
            }
            Process.killProcess(Process.myPid())
            exitProcess(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 退出应用并重启
     * @param context 上下文
     */
    fun restartApp(context: Context) {
        // All pages are closed first. Then the splash page starts as a fresh task, since
        // CLEAR_TASK takes effect only together with NEW_TASK, and NEW_TASK also allows a
        // non-activity context.
        finishAll()
        var c: Class<*>? = null
        try {
            c = Class.forName("com.ixroto.splash.SplashActivity")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val intent = Intent(context, c)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    fun checkNetWorkIsWifi(): Boolean {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val nw = connectivityManager.activeNetwork
        val actNw = connectivityManager.getNetworkCapabilities(nw)
        // With no active network the capabilities are null, and the result is false.
        return actNw?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }

    fun getNetWorkOperatorName(): String {
        val telephonyManager =
            getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // Matches the SIM operator string against fixed codes and maps each group to a short
        // label. Anything unmatched, including an empty string, gives "unknown".
        val operator = telephonyManager.simOperator
        if (operator != null) {
            when (operator) {
                "46000", "46002", "46004", "46007", "46008" -> return "CMCC"
                "46001", "46006", "46009" -> return "CUCC"
                "46003", "46005", "46011" -> return "CTC"
                "46020" -> return "CTT"
                "46015" -> return "CBN"
            }
        }
        return "unknown"
    }

    private val activityLifecycleCallbacks by lazy {
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                // Reaching 0 means no activity is visible, and the time is stored as the baseline
                // for the next token check.
                activityCount--
                if (activityCount == 0) {
                    AppSettingSp.setLastCheckLoginTokenTime(System.currentTimeMillis())
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                LogUtils.e("acativityName:${activity.localClassName}")
                // Pushed on creation, so stack order follows creation order, not the order of
                // resumes.
                activityStack.push(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // 当前进程activity数量为0时表示从后台切换到前台 5分钟校验一次token
                if (activityCount == 0) {
                    if (System.currentTimeMillis() - AppSettingSp.getLastCheckLoginTokenTime() > CHECK_TOKEN_TIME) {
                        checkLoginToken()
                        AppSettingSp.setLastCheckLoginTokenTime(0)
                    }
                }
                activityCount++
            }

            override fun onActivityResumed(activity: Activity) {
                // Holds the most recently resumed activity, which checkLastActivityShowAd reads
                // when the process resumes.
                lastActivity = activity
            }
        }
    }

    private fun registerActivityLife() {
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    private fun initLog() {
        // Installs a ReleaseLog tree so that Timber calls are routed through it.
        Timber.plant(ReleaseLog())
    }

    internal fun checkLoginToken() {
        val token = SharedPreferencesUtil.getString("token")
        // The request is sent only when a token is stored. On success the result is saved to
        // AppSettingSp, and both failure callbacks are left empty.
        if (!token.isNullOrEmpty()) {
            httpRequest({ ApiManager.getApi().checkLoginToken() },
                { AppSettingSp.appCheckTokenBean = it },
                { _, _ -> },
                { })
        }
    }
}
