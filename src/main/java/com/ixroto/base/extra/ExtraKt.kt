/*
 * Collects extension and top-level helpers used across the app: flat JSON building and Gson
 * conversion, AES string wrappers, input validation, timestamp, duration and LocalDate formatting,
 * view lookups and animations, ARouter navigation, and coroutine wrappers around HTTP calls. The
 * login record lives in SharedPreferences as JSON under "login", with its token also kept under
 * "token"; saveUserInfo, updateUserInfo and delUserInfo write both keys, and getUserInfo parses
 * the JSON back. httpRequest runs a suspend call on the main dispatcher, passes code "200" bodies
 * to result, sends every other code to error after a token check, and runs complete in a finally
 * block. The block at the end re-exposes several helpers as plain functions or properties with
 * distinct JVM names.
 */
package com.ixroto.base.extra

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.miterel.aisee.res.R
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixroto.base.BaseActivity
import com.ixroto.base.app.App
import com.ixroto.base.bean.Device
import com.ixroto.base.bean.Login
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.constant.Constant
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.ErrorCode
import com.ixroto.base.utils.AesUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Delegates to AesUtil with the receiver as the data; convertDeviceInfo uses it on each encrypted
 * id field it copies.
 */
fun String.aesDecrypt(key: String) = AesUtil.decrypt(this, key)

fun String.aesEncrypt(key: String) = AesUtil.encrypt(this, key)

/**
 * Uses the single-argument URLEncoder overload, which encodes with the platform default charset.
 */
fun String.urlEncode() = URLEncoder.encode(this)

/**
 * Every value goes in as a JSON string, so mapOf("n" to "1") sends {"n":"1"}, not a number; the
 * body carries media type application/json; charset=utf-8.
 */
fun Map<String, String>.json(): RequestBody {
    val jsonObject = JsonObject()
    for (key in this.keys) {
        jsonObject.addProperty(key, this[key])
    }
    return jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
}

/**
 * Gson's addProperty stores a null value as JSON null. The JvmName keeps this apart from the
 * Map.jsonObject extension below, which would otherwise get the same JVM signature.
 */
@JvmName("jsonObjectOf") fun jsonObject(map: Map<String, String?>): JsonObject = JsonObject().apply { map.forEach { (k, v) -> addProperty(k, v) } }

/**
 * Same building as json(), but returns the JsonObject so callers can add more properties before
 * sending.
 */
fun Map<String, String>.jsonObject(): JsonObject {
    val jsonObject = JsonObject()
    for (key in this.keys) {
        jsonObject.addProperty(key, this[key])
    }
    return jsonObject
}

/** 将字符串转化为布尔类型 */
fun String.asBoolean(): Boolean {
    // Only the exact strings "1" and "true" give true; "TRUE", "0", "" and anything else give
    // false.
    return when {
        this == "1"     -> true
        this == "true"  -> true
        else            -> false
    }
}

/**
 * 安全转化为 int 类型, 为空或不是数字时返回 safeValue
 */
fun String.safeToInt(safeValue: Int = 2000): Int {
    // Examples: "" returns 2000 by default, "42" returns 42, "4a" and "-5" return safeValue since
    // checkNumber accepts only digits. A digit string too large for Int, such as "99999999999",
    // passes the check and reaches toInt, which throws NumberFormatException.
    return if(this.isEmpty()) {
        safeValue
    } else {
        if(checkNumber()) this.toInt() else safeValue
    }
}

/**
 * Copies a Device into a new DeviceInfo, decrypting did, pwd, fromId and the nullable sharedDevId
 * and toId, and turning string flags into Booleans through asBoolean, with null flags giving
 * false. It also stores the device's sdCard value in DeviceInfoSp, then runs action on the filled
 * object before it is returned, so changes made in action land on the result.
 */
inline fun Device.convertDeviceInfo(action: (DeviceInfo)->Unit = {})
    = DeviceInfo().apply {
        did = this@convertDeviceInfo.did.aesDecrypt("YOUR_AES_KEY")
        devName = this@convertDeviceInfo.devName
        pwd = this@convertDeviceInfo.pwd.aesDecrypt("YOUR_AES_KEY")
        devType = this@convertDeviceInfo.devType
        isSharedDev = this@convertDeviceInfo.isSharedDev.asBoolean()
        sharedDevId = this@convertDeviceInfo.sharedDevId?.aesDecrypt("YOUR_AES_KEY")
        sharedAuth = this@convertDeviceInfo.sharedAuth
        fromAccount = this@convertDeviceInfo.fromAccount
        fromId = this@convertDeviceInfo.fromId.aesDecrypt("YOUR_AES_KEY")
        fromAuth = this@convertDeviceInfo.fromAuth
        toId = this@convertDeviceInfo.toId?.aesDecrypt("YOUR_AES_KEY")
        isCsto = this@convertDeviceInfo.isCsto?.asBoolean() ?: false
        iccid = this@convertDeviceInfo.iccid
        simType = this@convertDeviceInfo.simType
        appletId = this@convertDeviceInfo.appletId
        simBuyUrl = this@convertDeviceInfo.simBuyUrl
        simState = this@convertDeviceInfo.simState
        alertStop = this@convertDeviceInfo.alertStop
        cstoSuitState = this@convertDeviceInfo.cstoSuitState
        isCstoSuitAutoFee = this@convertDeviceInfo.isCstoSuitAutoFee?.asBoolean() ?: false
        // Inside apply, this is the new DeviceInfo, so devType here is the value just copied from
        // the Device.
        val devType = this.devType
        iS4g = DeviceUtil.isLTE(devType)
        // Derived from the same isCsto string as isCsto above, so both flags always agree.
        is4gSupportCloud = this@convertDeviceInfo.isCsto?.asBoolean() ?: false
        bindtime = this@convertDeviceInfo.bindTime

        // Keyed by the decrypted did assigned above, so this must stay after that assignment; a
        // null sdCard is stored as "", which isCloudTfCard reads as false.
        DeviceInfoSp.setIsCloudCardDev(this.did,this@convertDeviceInfo.sdCard ?: "")
        action(this)
        LogUtils.e("--ext deviceInfo: devName=" + this.devName + ", devType=" + this.devType)
    }

/**
 * Disables the view and ticks once per second: intervalRange emits 0 to time-1 with the first
 * value at once, and map turns them into remaining seconds, so time = 3 shows "3s", "2s", "1s",
 * then onComplete puts text back and re-enables. A time of 0 completes at once.
 */
fun TextView.countDown(text:String = "s",time: Long) {
    isEnabled = false
    Observable.intervalRange(0, time, 0L, 1L, TimeUnit.SECONDS)
        .map { time - it }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {

            }

            // Formatting a Long with "%ss" gives, for example, "3s".
            override fun onNext(it: Long) {
                // 显示剩余秒数
                this@countDown.text = String.format("%ss", it)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {
                this@countDown.text = text
                this@countDown.isEnabled = true
            }
        })
}

/*********字符串校验**********/
fun String.checkPwdRule(): Boolean {
    // Anchored: needs at least one ASCII letter and one digit, and a total length of 2 to 32
    // characters of any kind. "abc1" passes; "abcd", "1234" and any 33-character string fail.
    return Pattern.compile("^(?=.*[a-zA-Z])(?=.*\\d)[\\s\\S]{2,32}$").matcher(this).find()
}


fun String.checkEmail(): Boolean {
    val match = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
    return Pattern.compile(match).matcher(this).find()
}

fun String.checkNumber(): Boolean {
    // The star also matches the empty string, so "" returns true; safeToInt tests emptiness first
    // so "" still gives safeValue. Signs, spaces and decimal points fail.
    return Pattern.compile("^[0-9]*$").matcher(this).find()
}

fun String.checkPhone(): Boolean {
    // Exactly 11 digits, starting with 1 and a second digit of 3 to 9: "13812345678" passes,
    // "12812345678" fails.
    return Pattern.compile("^1[3-9]\\d{9}$").matcher(this).find()
}

/*************时间**************/
fun Long.toYYYYMMDD_HHMMSS(): String {
    // The receiver is epoch milliseconds, formatted in the default time zone. A new
    // SimpleDateFormat per call means no formatter instance is shared between threads.
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this)
}

fun Long.toYYYYMMDD_(): String {
    return SimpleDateFormat("yyyy-MM-dd").format(this)
}
fun Long.toYYYYMMDDSTR(): String {
    // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
    return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(this)
}

fun Long.toHHMMSSSTR(): String {
    return SimpleDateFormat("HH:mm:ss").format(this)
}


fun Long.toHHMMSS(): String {
    // The receiver here is a count of seconds, not milliseconds. Example: 3725 gives hour 1,
    // minute 2, second 5, so "01:02:05"; hours are not capped, so 360000 gives "100:00:00".
    val hour: Long = this / 3600;
    val minute: Int = (this.mod(3600L) / 60).toInt();
    val second: Int = this.mod(3600L).toInt().mod(60);
    return StringBuffer().apply {
        if (hour < 10) {
            append("0")
        }
        append(hour).append(":")
        if (minute < 10) {
            append("0")
        }
        append(minute).append(":")
        if (second < 10) {
            append("0")
        }
        append(second)
    }.toString()
}

fun Long.toMMDDHHSS(): String {
    // Produces the same yyyy-MM-dd HH:mm:ss text from epoch milliseconds as toYYYYMMDD_HHMMSS.
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this)
}

fun Long.toHHMM(): String {
    // Seconds to "HH:MM" with seconds dropped: 3725 gives "01:02".
    val hour: Long = this / 3600;
    val minute: Int = (this.mod(3600L) / 60).toInt();
    return StringBuffer().apply {
        if (hour < 10) {
            append("0")
        }
        append(hour).append(":")
        if (minute < 10) {
            append("0")
        }
        append(minute)
    }.toString()
}

fun Long.toHHMMTR(): String {
    // The "00" is literal text, so the minutes are always zero: a time at 14:37 prints "14:00".
    return SimpleDateFormat("HH:00", Locale.ENGLISH).format(this)
}

fun Long.toHHMMSTR(): String {
    return SimpleDateFormat("HH:mm", Locale.ENGLISH).format(this)
}
fun Long.toHHMMSS_BLANK(): String {
    // Same split as toHHMMSS but with ": " between parts: 3725 gives "01: 02: 05".
    val hour: Long = this / 3600;
    val minute: Int = (this.mod(3600L) / 60).toInt()
    val second: Int = this.mod(3600L).toInt().mod(60)
    return StringBuffer().apply {
        if (hour < 10) {
            append("0")
        }
        append(hour).append(": ")
        if (minute < 10) {
            append("0")
        }
        append(minute).append(": ")
        if (second < 10) {
            append("0")
        }
        append(second)
    }.toString()
}

fun Long.toMMSS(): String {
    // Seconds to MM:SS with minutes not capped: 125 gives "02:05", 3725 gives "62:05".
    val minute: Long = this / 60
    val second: Int = this.mod(60L).toInt()
    return StringBuffer().apply {
        if (minute < 10) {
            append("0")
        }
        append(minute).append(":")
        if (second < 10) {
            append("0")
        }
        append(second)
    }.toString()
}

fun LocalDate.toDD(): String {
    // Locale.CHINA equals only zh_CN, so other Chinese locales such as zh_TW get the plain "dd"
    // form.
    return this.format(DateTimeFormatter.ofPattern(if (Locale.CHINA == Locale.getDefault()) "dd号" else "dd"))
}

fun LocalDate.toDateTimeString(pattern: String = "yyyy-MM-dd HH:mm:ss",hour: Int = 0,minute :Int =0,second: Int = 0):String {
    // Attaches the given time of day, midnight by default, before formatting, so patterns with
    // hour fields work on a plain date.
    return this.atTime(hour,minute,second).format(DateTimeFormatter.ofPattern(pattern))
}
fun LocalDate.DatePattern(): String {
    // Returns the pattern string itself, the same one toYYMM formats with; the date value does not
    // affect it.
    return if(Locale.CHINA == Locale.getDefault()) "yyyy年MM月" else "yyyy/MM"
}
fun LocalDate.toYYMM(): String {
    return this.format(DateTimeFormatter.ofPattern( if (Locale.CHINA == Locale.getDefault()) "yyyy年MM月" else "yyyy/MM"))
}

fun LocalDate.toYYYYMMDD(): String {
    return this.format(DateTimeFormatter.ofPattern(if (Locale.CHINA == Locale.getDefault()) "yyyy年MM月dd日" else "yyyy/MM/dd"))
}

fun LocalDate.toYYYYMMDDEN(): String {
    return this.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
}
fun LocalDate.parseMsgDate(pattern:String = "yyyy-MM-dd"): String {
    return this.format(DateTimeFormatter.ofPattern(pattern))
}

/**
 * Same as parseMsgDate without a default; ofPattern throws IllegalArgumentException for an invalid
 * pattern.
 */
fun LocalDate.toCustomTimeEN(pattern: String): String {
    return this.format(DateTimeFormatter.ofPattern(pattern))
}

fun Long.toYYYYMMDD(): String {
    // Epoch-millisecond counterpart of LocalDate.toYYYYMMDD, using the default locale and time
    // zone.
    return SimpleDateFormat(if (Locale.CHINA == Locale.getDefault()) "yyyy年MM月dd日" else "yyyy/MM/dd").format(this)
}

@SuppressLint("SimpleDateFormat")
fun toYYMMDD(date: String): Date {
    // parse throws ParseException when the text does not start with a date; SimpleDateFormat is
    // lenient by default, so an out-of-range month rolls over instead of failing, and trailing
    // text is ignored.
    return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date)
}

fun getDayInYear(date: String): Int {
    // Returns the 1-based day of the year in the default calendar, or -1 when parsing throws.
    var yearDay = -1
    try {
        val calendar = Calendar.getInstance()
        calendar.time = toYYMMDD(date)
        yearDay = calendar.get(Calendar.DAY_OF_YEAR)
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return yearDay
}

fun <T> JsonElement.toObject(clazz: Class<T>):T {
    // Each call builds a new Gson with default settings.
    return Gson().fromJson(this, clazz)
}
fun Any.toJson(): String {
    // Default Gson leaves null fields out of the output.
    return Gson().toJson(this)
}
fun <T> String.toObject(clazz: Class<T>):T {
    return Gson().fromJson(this, clazz)
}

/**
 * reified T lets the TypeToken capture the element type at the call site, so Gson builds T
 * elements instead of generic maps.
 */
inline fun <reified T> String.jsonToList(): List<T> {
    val listType = object : TypeToken<List<T>>(){}.type
    return Gson().fromJson(this, listType)
}

fun String.jsonToMap(): Map<String, String> {
    // The TypeToken gives Gson String keys and values for a flat JSON object, read into a HashMap.
    return Gson().fromJson(this, object : TypeToken<HashMap<String?, String?>?>() {}.type)
}

/**
 * 蓝牙音频设备(A2DP 或耳机)是否已连接
 */
fun Context.isBluetoothAudioConnected(): Boolean {
    // From Android 12 (API S) on, reading profile states needs BLUETOOTH_CONNECT, so without it
    // the result is false with no adapter call; below S no runtime check is made.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
        return false
    }
    val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    val adapter = bluetoothManager.adapter ?: return false
    if (!adapter.isEnabled) return false
    // True when either the A2DP or the HEADSET profile is connected; a SecurityException from the
    // adapter also gives false.
    return try {
        val a2dpState = adapter.getProfileConnectionState(BluetoothProfile.A2DP)
        val headsetState = adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
        a2dpState == BluetoothProfile.STATE_CONNECTED || headsetState == BluetoothProfile.STATE_CONNECTED
    } catch (e: SecurityException) {
        false
    }
}

fun ValueAnimator.customFraction(): Float {
    return (this.animatedFraction )
}

/**
 * Shrinks the view from its current size to the sizes Screen.dip2px returns for 91f by 51f over
 * 500 ms while sliding it right and down, further down when isHp is true. The view must already be
 * laid out, since its width and height are read as start values.
 */
fun View.screenShopAnima(isHp: Boolean = false,finish: ()->Unit) {
    // 获取本身盒子大小
    var valdateHeight: Int = this.height
    val valdateWidth: Int = this.width
    val scaleCharX = ValueAnimator.ofInt(valdateWidth, Screen.dip2px(context, 91f))
    val scaleCharY = ValueAnimator.ofInt(
        valdateHeight,
        Screen.dip2px(context, 51f)
    )
    scaleCharX.addUpdateListener { animation: ValueAnimator ->
        val valueX: Int = animation.animatedValue as Int
        // Assigning layoutParams again makes the view request a new layout, so each animated size
        // takes effect.
        val params: ViewGroup.LayoutParams = layoutParams
        params.width = valueX
        layoutParams = params
    }
    scaleCharY.addUpdateListener { animation: ValueAnimator ->
        val valueY: Int = animation.animatedValue as Int
        val params: ViewGroup.LayoutParams = layoutParams
        params.height = valueY
        layoutParams = params
        // Once the height animator reaches its end value, the reset runs one second later:
        // translation back to zero, width to WRAP_CONTENT, height to the pre-animation height
        // captured at the start, view INVISIBLE, then finish.
        if (params.height == Screen.dip2px(context, 51f)) {
            this.postDelayed({
                this.translationX = 0f
                this.translationY = 0f
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.height = valdateHeight
                layoutParams = params
                visibility = View.INVISIBLE
                finish()
            }, 1_000)
        }
    }
    scaleCharX.duration = 500
    scaleCharY.duration = 500
    val scaleCharEndX = ObjectAnimator.ofFloat(
        this, "translationX", Screen.dip2px(context, 10f).toFloat()
    )
    val objectAnimator = ObjectAnimator.ofFloat(
        this, "translationY", Screen.dip2px(context, if(isHp) 300f else 150f).toFloat()
    )
    scaleCharEndX.duration = 500
    objectAnimator.duration = 500
    // All four animators share a 500 ms duration and start back to back, so move and shrink run
    // together.
    scaleCharEndX.start()
    objectAnimator.start()
    scaleCharX.start()
    scaleCharY.start()
}
/**
 * An already visible view returns at once, so repeated calls while it is shown do not stack
 * timers; otherwise it shows the view and sets it GONE after 3 seconds.
 */
fun View.start3SecondShowHind() {
    if(this.visibility == View.VISIBLE) return
    this.visibility = View.VISIBLE
    this.postDelayed({
        this.visibility = View.GONE
    }, 3_000)
}
/**
 * Does nothing when no view with that id exists under this view.
 */
fun View.setVisibilityById(visibility:Int,res: Int) {
    val msgBoxView = this.findViewById<View>(res)
    msgBoxView ?: return
    msgBoxView.visibility = visibility
}
/**
 * setTextColor takes a resolved color int, so pass a value such as getColorByResId returns, not a
 * resource id.
 */
fun View.setTextColorById(colorRes:Int,res: Int) {
    val msgBoxTxtView = this.findViewById<TextView>(res)
    msgBoxTxtView?.setTextColor(colorRes)
}

/**
 * A null listener still installs a click handler that does nothing, which leaves the view
 * clickable.
 */
fun View.setOnClickListenerById(listener: View.OnClickListener?,res: Int) {
    val msgBoxTxtView = this.findViewById<View>(res)
    msgBoxTxtView?.setOnClickListener { listener?.onClick(it) }
}

fun View.setTextContentById(txtStr:String?,res: Int,isNullHide:Boolean = false) {
    // A null text returns before any change, keeping the old text and visibility; with isNullHide
    // only an empty string hides the view, any other text shows it.
    txtStr ?: return
    val msgBoxTxtView = this.findViewById<TextView>(res)
    msgBoxTxtView?.text = txtStr
    if (msgBoxTxtView != null) {
        msgBoxTxtView.visibility = if(isNullHide) {
            if(txtStr.isEmpty()) View.GONE else View.VISIBLE
        } else View.VISIBLE
    }
}

/**
 * Same as the overload above, with the text color set before the text.
 */
fun View.setTextContentById(txtStr:String?,res: Int,textColor: Int,isNullHide:Boolean = false) {
    txtStr ?: return
    val msgBoxTxtView = this.findViewById<TextView>(res)
    msgBoxTxtView?.setTextColor(textColor)
    msgBoxTxtView?.text = txtStr
    if (msgBoxTxtView != null) {
        msgBoxTxtView.visibility = if(isNullHide) {
            if(txtStr.isEmpty()) View.GONE else View.VISIBLE
        } else View.VISIBLE
    }
}

/**
 * Passes imageRes and openHide to setImgResource on the found ImageView; a missing id does
 * nothing.
 */
fun View.setImageResourceById(imageRes:Int,res: Int,openHide:Boolean = false) {
    val msgBoxImgView = this.findViewById<ImageView>(res)
    msgBoxImgView?.setImgResource(imageRes,openHide)
}

fun Context.getColorByResId(colorRes:Int):Int {
    // Resolves a color resource id to a color int, the form setTextColorById and the TextView
    // overload expect.
    return ContextCompat.getColor(this,colorRes)
}


/**
 * 通知所在的 BaseActivity 是否开启编辑
 */
fun Fragment.openEdit(it: Boolean) {
    // requireActivity throws IllegalStateException when the fragment is not attached; hosts that
    // are not a BaseActivity are ignored.
    if (requireActivity() is BaseActivity<*>) {
        (requireActivity() as BaseActivity<*>).openEdit(it)
    }
}


/**
 * Forwards the type to the host BaseActivity with an empty completion callback.
 */
fun Fragment.postAction(type:Int) {
    if (requireActivity() is BaseActivity<*>) {
        (requireActivity() as BaseActivity<*>).jumpTypeAndAction(type) { }
    }
}

fun Context.showToast(msg: String, longShow: Boolean = false) {
    Toast.makeText(this, msg, if (longShow) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

fun Fragment.runOnUI(run: ()->Unit) {
    // Launched in GlobalScope, so the block is not cancelled when the fragment is destroyed.
    GlobalScope.launch(Dispatchers.Main) {
        run()
    }
}

fun Context.jumpCallBack(path:String,suc: ()->Unit = {},error:()->Unit = {}) {
    // onArrival runs after navigation completes and onLost when no route matches the path; the
    // other NavCallback hooks keep their defaults.
    ARouter.getInstance().build(path).navigation(this, object : NavCallback() {
        override fun onArrival(postcard: Postcard) { // 跳转完成
            suc()
        }

        override fun onLost(postcard: Postcard) { // 未找到路由
            error()
        }
    })
}

/**
 * submit().get() blocks until loading ends, so this must run off the main thread; Glide rejects
 * get() there, and that exception, like any load failure, is caught and gives null.
 * DiskCacheStrategy.NONE makes each call load from the source.
 */
fun Context.getBitmapByPath(resource:String):Bitmap? {
    return try {
            Glide.with(this).asBitmap().load(resource)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).submit().get()
    } catch (e: Exception) {
        null
    }
}


/**
 *  http 请求
 *  block 请求块
 *  result 请求结果
 */
inline fun <T>realHttpRequest(
    crossinline block: suspend ()->BaseRepo<T>?,
    noinline result:suspend (BaseRepo<T>?)->Unit,
    noinline error:suspend (String, String)->Unit,
    noinline complete: suspend ()->Unit) {
    // block runs on IO and its BaseRepo, possibly null, goes to result on the main thread without
    // any code check. Because result runs inside the try, an exception thrown by result is also
    // routed to error.
    GlobalScope.launch(Dispatchers.IO) {
        try {
            val data = block()
            withContext(Dispatchers.Main) {
                result(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An UnknownHostException gives "-1" with "网络不可用"; any other exception gives "-1" with
            // "请求失败".
            if(e is UnknownHostException) {
                // 当前网络不可用
                withContext(Dispatchers.Main) {
                    error("-1", "网络不可用")
                }
            } else {
                withContext(Dispatchers.Main) {
                    error("-1", "请求失败")
                }
            }
        } finally {
            // complete always runs on the main thread after result or error.
            withContext(Dispatchers.Main) {
                complete()
            }
        }
    }
}

/**
 *  http 请求
 *  block 请求块
 *  result 请求结果
 */
inline fun <reified T>httpRequest(
    crossinline block: suspend ()->BaseRepo<T>,
    noinline result:suspend (T?)->Unit,
    noinline error:suspend (String, String)->Unit,
    noinline complete: suspend ()->Unit) {
    // Everything runs on the main dispatcher, so block must not block the thread itself; result
    // and error are called directly here.
    GlobalScope.launch(Dispatchers.Main) {
        try {
            val data = block()
            val body = data.data ?: null
            LogUtils.e("status:"+data.msg)
            // The code is compared as a string, so only exactly "200" counts as success.
            when(data.code) {
                "200" -> {
                    result(body)
                }
                else -> {
                    // token 无效
                    if(data.code.safeToInt() == ErrorCode.token无效.value || data.code.safeToInt() == ErrorCode.新版token无效.value ||
                            data.code.safeToInt() == ErrorCode.token过期.value || data.code.safeToInt() == ErrorCode.账号在其他手机登录.value) {
                        App.app.showAuthenticationActivity(data.code)
                    }
                        error(data.code,data.msg)
                    }
            }
        } catch (e: Exception) {
            // Catches exceptions from block, result or error; a null message reaches error as the
            // text "null". The inner try keeps an exception thrown by error from escaping the
            // coroutine.
            e.printStackTrace()
            try {
                error("-1",e.message.toString())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } finally {
            // complete is guarded the same way, so its exceptions are only printed.
            try {
                complete()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}

/**
 * httpRequest under the names api/success/error/finish; the unused last parameter keeps
 * positional calls on the function above.
 */
inline fun <reified T> httpRequest(
    crossinline api: suspend () -> BaseRepo<T>,
    noinline success: suspend (T?) -> Unit,
    noinline error: suspend (String, String) -> Unit = { _, _ -> },
    noinline finish: suspend () -> Unit = {},
    @Suppress("UNUSED_PARAMETER") named: Unit = Unit
) = httpRequest({ api() }, success, error, finish)

/**
 * 协程+IO切换
 */
inline fun <reified T>ioSwitchMain(
    noinline block: suspend () -> T,
    noinline result: suspend (T) -> Unit){
    // There is no catch here, so an exception from block or result leaves the launched coroutine
    // and goes to the default uncaught-exception handling.
    GlobalScope.launch(Dispatchers.IO) {
        val data = block()
        withContext(Dispatchers.Main) {
            result(data)
        }
    }
}

fun getCurrentTime(): String {
    // Current time in the default time zone with ASCII digits.
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    val date = Date()
    return sdf.format(date)
}

fun getCurrentTimeMMDD(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    val date = Date()
    return sdf.format(date)
}

/** time1 在 time2 之前返回 true  */
fun compareTimesByTimestamp(time1: String?, time2: String?): Boolean {
    // True only when time1 is strictly earlier than time2; equal times and text that fails to
    // parse both give false.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH)
    return try {
        val date1 = dateFormat.parse(time1).time
        val date2 = dateFormat.parse(time2).time
        date1 < date2
    } catch (e: ParseException) {
        e.printStackTrace()
        false
    }
}
/**
 * 获取用户信息
 */
fun getUserInfo(): Login {
    // Reads the JSON written by saveUserInfo or updateUserInfo.
    return SharedPreferencesUtil.getString("login").toObject(Login::class.java)
}

/**
 * 保存用户信息
 */
fun saveUserInfo(it: Login) {
    // The token is stored twice: inside the login JSON and on its own under "token".
    SharedPreferencesUtil.putString("login", it.toJson())
    SharedPreferencesUtil.putString("token", it.tk)

}

/**
 * 删除用户信息
 */
fun delUserInfo() {
    // Clears both keys by writing empty strings rather than removing them.
    SharedPreferencesUtil.putString("login", "")
    SharedPreferencesUtil.putString("token", "")
}

/**
 * 更新用户信息
 */
fun updateUserInfo(mPwd:String = "", mEmail:String = "",mPhone:String = "", mTk:String = "") {
    // An empty argument keeps the current stored value, and null stored fields become "".
    val login = getUserInfo()
    var pwd = if (login.pwd.isNullOrEmpty()) "" else login.pwd
    var email = if (login.email.isNullOrEmpty()) "" else login.email
    var phone = if (login.phone.isNullOrEmpty()) "" else login.phone
    var tk = if (login.tk.isNullOrEmpty()) "" else login.tk
    val userType = if(login.userType.isNullOrEmpty()) "" else login.userType
    // A new password is AES-encrypted before storage; when "login_save" is true and "save_account"
    // equals the login's phone or email, the encrypted password is also written under a key named
    // by that account.
    if (mPwd.length > 0) {
        pwd = AesUtil.encrypt(mPwd,"YOUR_AES_KEY")
        val isSave = SharedPreferencesUtil.getBoolean("login_save",false)
        val account = SharedPreferencesUtil.getString("save_account")
        if(isSave && account.isNotEmpty() && (account == login.phone || account == login.email)) {
            SharedPreferencesUtil.putString(account,pwd)
        }
    }
    email = if (mEmail.length > 0) mEmail else email
    phone = if (mPhone.length > 0) mPhone else phone
    // A new token is also written under "token", keeping it in step with the login JSON.
    tk = if (mTk.length > 0) {
        SharedPreferencesUtil.putString("token", mTk)
        mTk
    } else tk
    // The rebuilt record keeps the stored uid and userType and replaces only the four updatable
    // fields.
    val newLogin = Login(
        login.uid,
        pwd,
        email,
        phone,
        tk,
        userType
    )
    SharedPreferencesUtil.putString("login", newLogin.toJson())
}

fun Context.changeLanguage(languageCode:String = SharedPreferencesUtil.getString("language_code")) {
}
/**
 *  将国家码转换为 现地化
 */
fun getLocaleByCountry(country:String):Locale  {
    // Looks up country as a key of Constant.languageConfig. On a hit, the mapped language is
    // paired with the given country; if the map held "FR" to "fr", "FR" would give fr_FR. On a
    // miss, the device's default language and country are both used.
    var language:String = Locale.getDefault().language
    var localeCountry = country
    val filteredMap = Constant.languageConfig.filterKeys { key ->
            key == country
    }
    filteredMap.map { (key, value) ->
        value
    }.let { list ->
        if(list.isNotEmpty()) language = list[0]
        else localeCountry = Locale.getDefault().country
    }
    return Locale(language,localeCountry)
}


/**
 * Copies the bytes between position and limit and moves position to limit.
 */
fun ByteBuffer.toByteArray():ByteArray {
    val ret = ByteArray(remaining())
    get(ret)
    return ret
}
/**
 * Removes every zero byte anywhere in the array, not only trailing ones: [1, 0, 2, 0] gives [1,
 * 2].
 */
fun ByteArray.outZero(): ByteArray {
    val buf = ByteBuffer.allocate(size)
    var count = 0
    for(i in this) {
        if(i.toInt() != 0) {
            buf.put(i)
            ++count
        }
    }
    buf.position(0)
    return ByteArray(count).apply {
        buf.get(this)
    }
}

/** 名字最多八个字
 *  超过的截取字符串
 */
fun getDeviceName(deviceInfo: DeviceInfo):String {
    // Counts UTF-16 chars; names longer than 8 keep their first 8 and gain "...", so a 9-char name
    // becomes 11 chars.
    return if(deviceInfo.devName.length > 8) deviceInfo.devName.substring(0,8) + "..." else deviceInfo.devName
}

fun Int.toEtypeName(context: Context):String {
    // Codes 10, 18 and up, and any other unlisted code fall back to the same text as 4.
    return when (this) {
        4   -> context.getString(R.string.msg_move)
        5   -> context.getString(R.string.msg_battery_low)
        6   -> context.getString(R.string.msg_battery_full)
        7   -> context.getString(R.string.msg_person)
        8   -> context.getString(R.string.msg_face)
        9   -> context.getString(R.string.msg_ling_ling)
        11  -> context.getString(R.string.msg_call_request)
        12  -> context.getString(R.string.msg_smoke_alarm)
        13  -> context.getString(R.string.msg_gas_alarm)
        14  -> context.getString(R.string.msg_call_video)
        15  -> context.getString(R.string.msg_person_show)
        16  -> context.getString(R.string.msg_car)
        17  -> context.getString(R.string.msg_pet)
        else -> context.getString(R.string.msg_move)
    }
}

/**
 * 按设备类型跳转到对应的直播页面
 */
fun jumpLiveActionByType(deviceInfo: DeviceInfo, liveType: Int = 0) {
    // The first matching DeviceUtil check wins, so a type that fits several checks gets the
    // earliest path; no match opens the single-camera page.
    val path = when {
        DeviceUtil.isDoubleCamera(deviceInfo.devType) || DeviceUtil.isFakeDouble(deviceInfo.devType) -> "/live/DoubleLiveActivity"
        DeviceUtil.isXc00RealThree(deviceInfo.devType) || DeviceUtil.isRealThree(deviceInfo.devType) -> "/live/ThreeLiveActivity"
        DeviceUtil.isFakeThreeDev(deviceInfo.devType) -> "/live/FakeThreeLiveActivity"
        DeviceUtil.isFakeFive(deviceInfo.devType) -> "/live/FiveLiveActivity"
        DeviceUtil.isFakeFourDev(deviceInfo.devType) -> "/live/FourFakeLiveActivity"
        DeviceUtil.isSixDev(deviceInfo.devType) -> "/live/SixLiveActivity"
        DeviceUtil.isNvr(deviceInfo.devType) -> "/live/NvrLiveActivity"
        else -> "/live/SingleLiveActivity"
    }
    ARouter.getInstance().build(path)
        .withParcelable("deviceInfo", deviceInfo)
        .withInt("liveType", liveType)
        .navigation()
}

fun copyToClipboard(context: Context, text:String) {
    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Sets a plain-text clip, replacing whatever the clipboard held.
    clipboardManager.setPrimaryClip(ClipData.newPlainText("label",text))
}

/**
 * Saturation 0 renders the image in grayscale; false clears any color filter, including one set
 * elsewhere.
 */
fun ImageView.setImageGray(openGray: Boolean = true) {
    if(openGray) {
        val matrix = ColorMatrix()
        matrix.setSaturation(0f)
        colorFilter = ColorMatrixColorFilter(matrix)
    }
    else {
        colorFilter = null
    }
}

/**
 * True if the language is zh or the country is CN, TW, HK or MO, so an English-language locale in
 * HK still returns true.
 */
fun isChinese():Boolean {
    val lang = Locale.getDefault().language.lowercase()
    val country = Locale.getDefault().country.uppercase()
    return lang == "zh" || country in listOf("CN", "TW", "HK", "MO")
}

/**
 * Forces textView1 to one line with an end ellipsis, then sums each character's width with its
 * paint until the next one would pass the width inside the padding. The result is a split index
 * into fullText; a view not yet laid out has width 0 and gives 0.
 */
fun splitTextToTwoViews(textView1: TextView, fullText: String): Int {
    textView1.maxLines = 1
    textView1.ellipsize = TextUtils.TruncateAt.END
    // 计算可用于绘制文本的宽度
    val availableWidth = textView1.width - textView1.paddingLeft - textView1.paddingRight
    // 遍历每一个字符，直到宽度超过可用宽度
    var currentWidth = 0f
    var index = 0
    val textPaint = textView1.paint
    while (index < fullText.length && currentWidth < availableWidth) {
        val charNextWidth = textPaint.measureText(fullText, index, index + 1)
        if(currentWidth + charNextWidth > availableWidth) {
            break
        } else {
            currentWidth += charNextWidth
            ++index
        }
    }

    // 尽量在空格处断开
    if (index < fullText.length) {
        // Backs up to just after the last space at or before index. With "hello world" and room
        // for 8 chars, index 8 becomes 6, so "hello " fits first; a space at position 0 is
        // ignored.
        val lastSpaceIndex: Int = fullText.lastIndexOf(' ', index)
        if (lastSpaceIndex != -1 && lastSpaceIndex > 0) {
            index = lastSpaceIndex + 1
        }
    }
    return index
}

fun isCloudTfCard(did: String): Boolean {
    // Reads the value convertDeviceInfo stored per did; only "1" counts as true.
    return DeviceInfoSp.isCloudCardDev(did) == "1"
}

/**
 * The result can exceed maxLength by the ellipsis length: "abcdef" with 4 gives "abcd...".
 */
fun String.truncate(maxLength: Int, ellipsis: String = "..."): String {
    return if (this.length > maxLength) {
        this.substring(0, maxLength) + ellipsis
    } else {
        this
    }
}

fun isGoogleTag(): Boolean {
    var ret = false
    return ret
}

/**
 * 0 to 10 stay as is, 11 to 90 map to their band's value such as 37 to 35, above 90 gives 100,
 * negatives give 0.
 */
fun Int.parseBatteryLevel(): Int {
    return this?.let {
        when (it) {
            in 0..10 -> this // 0-10%
            in 11..20 -> 15 // 11-20%
            in 21..30 -> 25 // 21-30%
            in 31..40 -> 35 // 31-40%
            in 41..50 -> 45 // 41-50%
            in 51..60 -> 55 // 51-60%
            in 61..70 -> 65 // 61-70%
            in 71..80 -> 75 // 71-80%
            in 81..90 -> 85 // 81-90%
            else -> if (it > 90) 100 else 0
        }
    } ?: 0
}

// 根据倍率返回对应的级别
fun Float.slicing(): Int {
    // Steps of 0.5: 1.0 and below give 1, 1.2 gives 2, 2.5 gives 4, 5.0 gives 9, larger gives 10.
    // NaN fails every comparison and also gives 10.
    return when {
        this <= 1.0f -> 1
        this > 1.0f && this <= 1.5f -> 2
        this > 1.5f && this <= 2.0f -> 3
        this > 2.0f && this <= 2.5f -> 4
        this > 2.5f && this <= 3.0f -> 5
        this > 3.0f && this <= 3.5f -> 6
        this > 3.5f && this <= 4.0f -> 7
        this > 4.0f && this <= 4.5f -> 8
        this > 4.5f && this <= 5.0f -> 9
        else -> 10
    }
}

// Other call forms of the functions above, joined to them.
@JvmName("aesDecryptOf") fun aesDecrypt(data: String, key: String) = data.aesDecrypt(key)
/**
 * Each wrapper takes the receiver as its first parameter; the JvmName keeps it from compiling to
 * the same JVM signature as the extension it calls.
 */
@JvmName("aesEncryptOf") fun aesEncrypt(data: String, key: String) = data.aesEncrypt(key)
@JvmName("urlEncodeOf") fun urlEncode(s: String): String = s.urlEncode()
@JvmName("toJsonOf") fun toJson(any: Any) = any.toJson()
@JvmName("toObjectOf") fun <T> toObject(json: String, clazz: Class<T>): T = json.toObject(clazz)
@JvmName("runOnUIOf") fun runOnUI(fragment: Fragment, run: () -> Unit) = fragment.runOnUI(run)
@JvmName("postActionOf") fun postAction(fragment: Fragment, type: Int) = fragment.postAction(type)
@JvmName("openEditOf") fun openEdit(fragment: Fragment, open: Boolean) = fragment.openEdit(open)
@JvmName("getColorByResIdOf") fun getColorByResId(context: Context, colorRes: Int) = context.getColorByResId(colorRes)
@JvmName("setImageGrayOf") fun setImageGray(view: ImageView, openGray: Boolean = true) = view.setImageGray(openGray)
@JvmName("checkPwdRuleOf") fun checkPwdRule(s: String) = s.checkPwdRule()
@JvmName("toYYYYMMDD_HHMMSSOf") fun toYYYYMMDD_HHMMSS(time: Long) = time.toYYYYMMDD_HHMMSS()
@JvmName("toYYYYMMDD_Of") fun toYYYYMMDD_(time: Long) = time.toYYYYMMDD_()
@JvmName("toYYYYMMDDSTROf") fun toYYYYMMDDSTR(time: Long) = time.toYYYYMMDDSTR()
@JvmName("toHHMMTROf") fun toHHMMTR(time: Long) = time.toHHMMTR()
@JvmName("toHHMMSSSTROf") fun toHHMMSSSTR(time: Long) = time.toHHMMSSSTR()
@JvmName("toYYYYMMDDENOf") fun toYYYYMMDDEN(date: LocalDate) = date.toYYYYMMDDEN()
@JvmName("DatePatternOf") fun DatePattern(date: LocalDate) = date.DatePattern()
@JvmName("parseMsgDateOf") fun parseMsgDate(date: LocalDate, pattern: String = "yyyy-MM-dd") = date.parseMsgDate(pattern)
@JvmName("toEtypeNameOf") fun toEtypeName(type: Int, context: Context) = type.toEtypeName(context)
/**
 * The call inside takes one argument, so it resolves to the top-level isCloudTfCard(did), not to
 * itself.
 */
@JvmName("isCloudTfCardOf") fun String.isCloudTfCard() = isCloudTfCard(this)
/**
 * The renamed getter keeps this property off the JVM names of the two functions above.
 */
val String.isCloudTfCard: Boolean @JvmName("cloudTfCard") get() = isCloudTfCard(this)
/**
 * Each read formats the clock again, so two reads can differ.
 */
val currentTime: String @JvmName("currentTimeValue") get() = getCurrentTime()
val currentTimeMMDD: String @JvmName("currentTimeMMDDValue") get() = getCurrentTimeMMDD()
/**
 * Each read parses the stored JSON again, so edits made through updateUserInfo show on the next
 * read.
 */
val userInfo: Login @JvmName("userInfoValue") get() = getUserInfo()
@JvmName("slicingOf") fun slicing(scale: Float) = scale.slicing()
/**
 * Widens Int seconds to Long, so 90 gives "00:01:30".
 */
@JvmName("toHHMMSSOfInt") fun Int.toHHMMSS() = toLong().toHHMMSS()
@JvmName("screenShopAnimaOf") fun screenShopAnima(view: View, isHp: Boolean = false, finish: () -> Unit) = view.screenShopAnima(isHp, finish)
