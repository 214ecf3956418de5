/*
 * Builds the one Retrofit Api used for network calls and the OkHttp client under it. On first
 * access of the object, the log interceptor is created first. The init block then builds the
 * client (timeouts, a header interceptor, custom DNS, TLS on the default trust store) and hands it
 * to Retrofit with a fixed base URL. Each request passes through the header interceptor, which
 * stamps token, device, locale and network headers. Each host lookup goes through the DNS object,
 * which swaps listed service names for hosts held in URLConfig.
 */
package com.ixroto.base.http

import android.os.Build

import com.google.gson.Gson
import com.ixroto.base.app.App
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.base.utils.PhoneDeviceUtil
import com.sdk.debug.LogUtils
import com.sdk.util.ByteUtil

import java.net.Inet4Address
import java.net.InetAddress
import java.security.KeyStore
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

import timber.log.Timber

object HttpClient {

    /**
     * Each log line goes both to OkHttp's platform logger and to Timber at debug level. It sits
     * above the init block because Kotlin runs property initializers and init blocks in textual
     * order, and initClient sets its level; placed below, it would still be null then.
     */
    val log = HttpLoggingInterceptor { message ->
        Platform.get().log(message)
        Timber.d(message)
    }

    lateinit var api : Api

    init {
        // Runs once, when the object is first used, so the whole client chain is built on that
        // thread; an exception here surfaces as a failed object initialization.
        api = intiRetrofit().build().create(Api::class.java)
    }

    private fun initClient(): OkHttpClient.Builder {
        // With a null KeyStore the factory uses the system's default trusted certificates; the
        // first trust manager is cast to X509TrustManager, which both SSLContext.init and OkHttp's
        // sslSocketFactory take.
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
        log.setLevel(HttpLoggingInterceptor.Level.BODY)
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(70, TimeUnit.SECONDS)
        builder.readTimeout(70, TimeUnit.SECONDS)
        builder.writeTimeout(70, TimeUnit.SECONDS)
        // The call timeout bounds the whole call, including DNS, connect and body, so even with
        // each phase also allowed 70 seconds, one call ends within 70 seconds.
        builder.callTimeout(70, TimeUnit.SECONDS)
        //公共请求头
        builder.addInterceptor(publicHeaderInterceptor())
        //动态域名获取
        builder.dns(initDns())
        //设置ssl
        builder.sslSocketFactory(sslContext.socketFactory, trustManager)

        return builder
    }


    private fun initDns(): Dns {
        // OkHttp passes a bare host name: a when arm applies only if "https://" plus hostname
        // equals its literal exactly. Any other name is resolved unchanged.
        return object : Dns {
            override fun lookup(hostname: String): List<InetAddress> {
                LogUtils.e("host:$hostname")
                var tempHostName = hostname
                when ("https://$hostname") {
                    "https://privacy-policy.camera-cloud.example" -> {
                        tempHostName = URLConfig.PRIVACY_API
                    }
                    "https://user.camera-cloud.example" -> {
                        tempHostName = URLConfig.USER_API
                    }
                    "https://push.camera-cloud.example" -> {
                        tempHostName = URLConfig.PUSH_API
                    }
                    "https://public.ipc-hub.example" -> {
                        tempHostName = URLConfig.VERSION_API
                        LogUtils.e("tempHostName = $tempHostName")
                    }

                    "https://support.camera-cloud.example" -> {
                        tempHostName = URLConfig.SUPPORT_API
                    }
                    "https://cloud-storage.camera-cloud.example" -> {
                        tempHostName = URLConfig.CLOUD_API
                    }
                    "https://cloud-storage-web.camera-cloud.example" -> {
                        tempHostName = URLConfig.CLOUD_STORGE_WEB_API;
                    }
                    "https://databuried.camera-cloud.example" -> {
                        tempHostName = URLConfig.DATA_BURIED_API;
                    }

                }
                // The URLConfig values carry the scheme, which a host name lookup must not.
                tempHostName = tempHostName.removePrefix("https://")
                // Returns every address the system resolver finds for the rewritten name, in
                // resolver order, and OkHttp tries them in that order.
                return try {
                    val allByName = InetAddress.getAllByName(tempHostName)
                    allByName.toList()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any lookup failure is swallowed. The caller gets a one-element list holding
                    // a fixed IPv4 address, built from an integer by ByteUtil and labelled with
                    // the rewritten name, so a connection is still attempted instead of failing at
                    // DNS.
                    val list = ArrayList<InetAddress>()
                    val s = tempHostName
                    // Fallback to a fixed backup address when resolution fails
                    list.add(
                        Inet4Address.getByAddress(tempHostName, ByteUtil.intToByteBuffer(
                            1848192466)))
                    list
                }
            }
        }
    }

    private fun intiRetrofit(): Retrofit.Builder {
        // The client is built once here, so every Api call shares its connection pool,
        // interceptors and DNS.
        val finalOkHttpClient = initClient().build()
        // Relative Api paths resolve against this base URL. The DNS object maps its host to
        // URLConfig.USER_API at connect time, while TLS hostname checks still use the host named
        // in the URL.
        return Retrofit.Builder()
            .baseUrl("https://user.camera-cloud.example")
            .client(finalOkHttpClient)
            .addConverterFactory(QNGsonConverterFactory.create(Gson()))
    }




    private fun publicHeaderInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            // The token is read from preferences on every request, so a newly saved token applies
            // to the next call without rebuilding the client.
            var token= SharedPreferencesUtil.getString("token")
            // addHeader appends, so a same-named header already on the request is sent twice
            // rather than replaced. ts is taken at interception time in milliseconds, and netType
            // reports 4g for any connection that is not Wi-Fi.
            val newRequest = request.newBuilder()
                .addHeader("tk",token)
                .addHeader("platform","ANDROID")
                .addHeader("os", PhoneDeviceUtil.getPushPhoneOs().toString())
                .addHeader("version", versionName)
                .addHeader("appkey",App.app.packageName)
                .addHeader("ts", System.currentTimeMillis().toString())
                .addHeader("lang", LanguageUtil.getNowLanguage())
                .addHeader("channel", "huawei")
                .addHeader("env", "pro")
                .addHeader("appId", "5")
                .addHeader("sysver", Build.VERSION.SDK_INT.toString())
                .addHeader("netType",if (App.app.checkNetWorkIsWifi()) "wifi" else "4g")
                .addHeader("operator",App.app.getNetWorkOperatorName())
                .addHeader("fonType",Build.BRAND + "_" + Build.MODEL)
                .addHeader("timeZone", TimeZone.getDefault().id)
                .build()
            chain.proceed(newRequest)
        }
    }



    /**
     * A getter evaluated on each access; it returns the same fixed text every time and feeds the
     * version header.
     */
    private val versionName: String
        get() = "6.7.6"//版本




    private fun replaceHostName(): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            // Only the host part of the URL is taken, without scheme, port or path.
            var host = request.url.toUrl().host
            var newRequestBuilder = request.newBuilder()
            LogUtils.e("host:$host")
            // Each test checks whether the host occurs anywhere inside the literal, not whether it
            // equals it, and the first matching arm in order wins. So
            // "support.camera-cloud.example" takes the support arm above the later arm with the
            // same literal.
            if ("https://push.camera-cloud.example".contains(host)){
                host = URLConfig.PUSH_API.replace("https://","")
                LogUtils.e("host:"+URLConfig.PUSH_API)
            } else if (" https://cloud-storage.camera-cloud.example".contains(host)){
                host = URLConfig.CLOUD_API.replace("https://","")
                LogUtils.e("host:"+URLConfig.CLOUD_API)
            } else if ("https://privacy-policy.camera-cloud.example".contains(host)) {
                host = URLConfig.PRIVACY_API.replace("https://","")
                LogUtils.e("host:"+URLConfig.PRIVACY_API)
            } else if ("https://support.camera-cloud.example".contains(host)) {
                host = URLConfig.SUPPORT_API.replace("https://","")
                LogUtils.e("host:"+URLConfig.SUPPORT_API)
            } else if ("https://support.camera-cloud.example".contains(host)) {
                host = URLConfig.CANCELLATION_API.replace("https://","")
                LogUtils.e("host:"+URLConfig.CANCELLATION_API)
            } else if ("https://cloud-storage-web.camera-cloud.example".contains(host)) {
                host = URLConfig.CLOUD_STORGE_WEB_API.replace("https://","")
                LogUtils.e("host:"+URLConfig.CLOUD_STORGE_WEB_API)
            } else if ("https://user.camera-cloud.example".contains(host)) {
                host = URLConfig.USER_API.replace("https://","")
                LogUtils.e("host:"+URLConfig.USER_API)
            } else if ("https://public.camera-cloud.example".contains(host)){
                host = URLConfig.PUBLIC_API.replace("https://","")
                LogUtils.e("host:"+URLConfig.PUBLIC_API)
            }else if ("https://ai-voice.camera-cloud.example".contains(host)){
                host = URLConfig.AIVOICE_API.replace("https://","")
                LogUtils.e("host:"+URLConfig.AIVOICE_API)
            }else if ("https://ai-voice-web.camera-cloud.example".contains(host)){
                host = URLConfig.AIVOICE_WEB_API.replace("https://","")
                LogUtils.e("host:"+URLConfig.AIVOICE_WEB_API)
            }else if ("https://databuried.camera-cloud.example".contains(host)){
                host = URLConfig.DATA_BURIED_API.replace("https://", "")
                LogUtils.e("host:"+URLConfig.DATA_BURIED_API)
            }else if ("https://public.ipc-hub.example".contains(host)){
                host = URLConfig.VERSION_API.replace("https://", "")
                LogUtils.e("host:"+URLConfig.VERSION_API)
            }
            // Only the host is swapped; scheme, port, path and query of the original URL are kept.
            // When no arm matched, the request goes on with its host unchanged.
            val chainBuilder = request.url.newBuilder()
            chain.proceed(newRequestBuilder.url(chainBuilder.host(host).build()).build())
        }
    }
}
