/*
 * Holds one captcha client for the whole app and runs picture verification through it. init builds
 * the client for an activity with the current language, a timeout and no dismissal on outside
 * touch; showPictureCheck attaches the caller's listeners and starts verification; destroy
 * releases the client. init must run first, because until then the nullable client turns the other
 * calls into no-ops. Failure text is parsed as JSON into PictureCheckError and reduced to its msg
 * field.
 */
package com.ixroto.base.utils

import android.app.Activity

import com.geetest.gtcaptcha4.alicom.AlicomCaptcha4Client
import com.geetest.gtcaptcha4.alicom.AlicomCaptcha4Config
import com.google.gson.Gson
import com.ixroto.base.bean.PictureCheckError

object PictureCheck {
    /**
     * Null until init; every later call goes through ?. and does nothing while it is null.
     */
    private var alicomCaptcha4Client: AlicomCaptcha4Client? = null

    fun init(activity: Activity) {
        alicomCaptcha4Client = AlicomCaptcha4Client.getClient(activity)
        val config = AlicomCaptcha4Config.Builder().setDebug(false)
            .setLanguage(LanguageUtil.getNowLanguage())
            .setTimeOut(10 * 1000)
            .setCanceledOnTouchOutside(false)
            .build()
        alicomCaptcha4Client?.init("YOUR_CAPTCHA_ID", config)
    }

    fun showPictureCheck(onSuccessListener: AlicomCaptcha4Client.OnSuccessListener, onFailureListener: AlicomCaptcha4Client.OnFailureListener){
        alicomCaptcha4Client?.addOnSuccessListener(onSuccessListener)
            ?.addOnFailureListener {
                // The error may be a JSON object; fall back to the raw text if it is not
                val msg = try {
                    val errorBean = Gson().fromJson(it,PictureCheckError::class.java)
                    errorBean.msg
                }catch (exception: Exception){
                    // When parsing throws, the raw failure text is passed on unchanged.
                    it
                }
                // The caller's listener receives either the parsed msg or the original text, never
                // the JSON wrapper.
                onFailureListener.onFailure(msg)
            }
            ?.verifyWithCaptcha()
    }

    fun destroy(){
        alicomCaptcha4Client?.destroy()
    }
}
