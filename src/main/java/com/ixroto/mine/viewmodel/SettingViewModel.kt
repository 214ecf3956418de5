/*
 * Settings view model. initState loads four switches from SharedPreferences, each defaulting to
 * on, and the app version into LiveData. The update methods write each switch straight back to
 * preferences. checkAppVersion, getBlockAdConfig and setBlockAd are server calls whose answers
 * land in LiveData for the screen to observe, and mLoading and mErrorValue drive the loading
 * indicator and error messages.
 */
package com.ixroto.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixroto.base.app.App
import com.ixroto.base.bean.AdBlockConfig
import com.ixroto.base.bean.CheckVer
import com.ixroto.base.constant.Constant
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient

/**
 * 设置: the app's switches (stored on the phone), its version and update check, and the
 * ad-block setting kept on the server.
 */
class SettingViewModel : ViewModel() {

    val noticeState = MutableLiveData<Boolean>()
    val decodeState = MutableLiveData<Boolean>()
    val floatVideoState = MutableLiveData<Boolean>()
    val serviceState = MutableLiveData<Boolean>()
    val version = MutableLiveData<String>()
    val mLoading = MutableLiveData<Boolean>()
    val mErrorValue = MutableLiveData<String>()
    /**
     * mIsUpdate is filled only by silent checks, and mCheckVer only by tapped ones.
     */
    val mIsUpdate = MutableLiveData<String?>()
    val mCheckVer = MutableLiveData<CheckVer>()
    val setAdBlockLiveData = MutableLiveData<Any?>()
    val getAdBlockConfigLiveData = MutableLiveData<AdBlockConfig>()

    fun initState() {
        noticeState.value = SharedPreferencesUtil.getBoolean(Constant.SP_NOTICE_OPEN, true)
        decodeState.value = SharedPreferencesUtil.getBoolean(Constant.SP_DECODE_OPEN, true)
        floatVideoState.value = SharedPreferencesUtil.getBoolean(Constant.SP_FLOAT_VIDEO_OPEN, true)
        serviceState.value = SharedPreferencesUtil.getBoolean(Constant.SP_SERVICE_OPEN, true)
        // The version name comes from the package manager, and is "" when it is null or the lookup
        // throws.
        version.value = try {
            App.app.packageManager.getPackageInfo(App.app.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * These only write preferences; the LiveData keep the value that initState read.
     */
    fun updateNotice(open: Boolean) = SharedPreferencesUtil.putBoolean(Constant.SP_NOTICE_OPEN, open)

    fun updateDecode(open: Boolean) = SharedPreferencesUtil.putBoolean(Constant.SP_DECODE_OPEN, open)

    fun updateFloatVideo(open: Boolean) = SharedPreferencesUtil.putBoolean(Constant.SP_FLOAT_VIDEO_OPEN, open)

    fun updateService(open: Boolean) = SharedPreferencesUtil.putBoolean(Constant.SP_SERVICE_OPEN, open)

    /** Silent (at start) only marks the version row; a tap also shows the answer. */
    fun checkAppVersion(silent: Boolean = false) {
        // A silent check shows no loading indicator, although its completion still sets mLoading
        // to false.
        if (!silent) mLoading.value = true
        httpRequest({
            // isActiveClick is "1" for a tap and "0" for a silent check.
            HttpClient.api.checkVer(mapOf("isActiveClick" to if (silent) "0" else "1").json())
        }, {
            // A null answer changes neither LiveData.
            it?.let { ver -> if (silent) mIsUpdate.value = ver.isUpdate else mCheckVer.value = ver }
        }, { _, msg -> if (!silent) mErrorValue.value = msg }, { mLoading.value = false })
    }

    fun getBlockAdConfig() {
        httpRequest({ HttpClient.api.getAdBlockConfig() }, {
            // Failures are ignored, so the config LiveData keeps its last value.
            it?.let { config -> getAdBlockConfigLiveData.value = config }
        }, { _, _ -> }, {})
    }

    /** block true turns the ads off on the server. */
    fun setBlockAd(block: Boolean) {
        mLoading.value = true
        // Sends "1" when block is true and "0" otherwise.
        httpRequest({ HttpClient.api.setAdBlockOff(if (block) "1" else "0") }, {
            // The answer is posted as is, even when null, so observers see each successful set.
            setAdBlockLiveData.value = it
        }, { _, msg -> mErrorValue.value = msg }, { mLoading.value = false })
    }
}
