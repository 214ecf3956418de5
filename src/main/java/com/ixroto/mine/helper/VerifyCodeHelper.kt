/*
 * Extension helpers for the verification-code and password screens. Sending an SMS happens in a
 * fixed order. The account is checked first, then a picture captcha is shown. The view model
 * checks the captcha's JSON result, and only then is the code sent with a countdown bound to the
 * same TextView. The other helpers attach EditText listeners and filters, render QR bitmaps and
 * toggle password visibility.
 */
package com.ixroto.mine.helper

import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.miterel.aisee.res.R
import com.google.gson.JsonParser
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.ixroto.base.extra.ioSwitchMain
import com.ixroto.base.qrcode.QRCodeAnalyzer
import com.ixroto.base.utils.PictureCheck
import com.ixroto.base.utils.Screen
import com.ixroto.mine.viewmodel.VerifyCodeViewModel
import com.sdk.debug.LogUtils
import java.util.Locale

/**
 * The default country code comes from the device locale's region: region US gives 1, and an
 * unrecognized region gives 0. Both defaults are evaluated on every call, even when errorMsg ends
 * up unused.
 */
fun TextView.sendSms(
    account: String?,
    viewMode: VerifyCodeViewModel,
    countryCode: Int = PhoneNumberUtil.getInstance()
        .getCountryCodeForRegion(Locale.getDefault().country),
    errorMsg: String = context.getString(viewMode.sendSmsError())
) {
    if (viewMode.checkAccount(account, countryCode)) {
        showCheckCaptcha(account.toString(), countryCode, viewMode)
    } else {
        viewMode.errorMsg(errorMsg)
    }
}

fun TextView.showCheckCaptcha(
    phoneNumber: String,
    countryCode: Int,
    viewMode: VerifyCodeViewModel
) {
    // When success is true but the response is null, nothing happens. Malformed or non-object JSON
    // is only printed by the catch.
    PictureCheck.showPictureCheck({ success: Boolean, response: String? ->
        if (success) {
            LogUtils.e("response:$response")
            try {
                response?.let {
                    val jsonObject = JsonParser.parseString(it).asJsonObject
                    viewMode.loading()
                    viewMode.checkCaptcha(
                        jsonObject,
                        {
                            // This TextView is handed to sendSmsCode as a countdown callback, so
                            // the same view shows the timer.
                            viewMode.sendSmsCode(phoneNumber, countryCode, CheckCodeCountdown(this))
                        },
                        { _, msg ->
                            viewMode.errorMsg(msg)
                        },
                        {}
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }, { error ->
        LogUtils.e("error:$error")
        viewMode.errorMsg(error)
    })
}


fun EditText.addInputConfig(action: (String) -> Unit, filterList: Array<InputFilter>) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString() ?: ""
            action(text)
        }
    })
    // Assigning filters replaces any filters already set on the view, such as a length limit from
    // the layout.
    filters = filterList
}

fun EditText.addTextChanged(
    changeAction: (CharSequence?, start: Int, before: Int, count: Int) -> Unit,
    afterAction: (Editable?) -> Unit
) = apply {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
            changeAction(s, start, before, count)

        override fun afterTextChanged(s: Editable?) = afterAction(s)
    })
}

fun EditText.newInputFilter(checkValidity: (CharSequence, Int, Int) -> CharSequence?): InputFilter {
    // Only the source and its start/end range reach checkValidity. Returning null keeps the typed
    // text, and returning a sequence replaces it.
    return InputFilter { source, start, end, _, _, _ -> checkValidity(source.toString(), start, end) }
}


fun ImageView.createQrCode(content: String, size: Int = Screen.dip2px(context, 277f),) {
    // The first block builds the bitmap, and its result is passed to the second block, which sets
    // it on this view.
    ioSwitchMain({
        QRCodeAnalyzer(context) {}.encodeQRCode(
            content, size,
            Color.BLACK, context.getColor(R.color.color_f5f5f5)
        )
    }) {
        setImageBitmap(it)
    }
}

fun ImageView.seeHideEvent(editView: EditText, seeRes: Int = R.mipmap.ic_see_pwd, noSeeRes: Int = R.mipmap.ic_no_see_pwd) {
    setOnClickListener {
        // The view tag holds the toggle state: null means the text is masked, so the first click
        // reveals it.
        if (it.tag != null) {
            it.tag = null
            editView.transformationMethod = PasswordTransformationMethod.getInstance()
            (it as ImageView).setImageResource(noSeeRes)
        } else {
            it.tag = 1
            editView.transformationMethod = HideReturnsTransformationMethod.getInstance()
            (it as ImageView).setImageResource(seeRes)
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        editView.setSelection(editView.length())
    }
}
