/*
 * Abstract base for screens that request a verification code for an account and then check the
 * code the user types. Intent extras set verifyType and verifyAccount, which reach
 * VerifyCodeViewModel through config. The screen then follows the view model's LiveData: input
 * changes enable the confirm button, errors are shown, and the loading flag shows or hides the
 * loading view. The get-code button calls sendSms with the country code of the default locale.
 * Confirm checks the typed code and calls confirmAction on success. Subclasses supply the layout
 * and can override the view lookups, the input filter and confirmAction.
 */
package com.ixroto.mine

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.mine.R
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.ixroto.base.BaseActivity
import com.ixroto.base.extra.delUserInfo
import com.ixroto.base.extra.userInfo
import com.ixroto.base.utils.PictureCheck
import com.ixroto.mine.helper.newInputFilter
import com.ixroto.mine.helper.sendSms
import com.ixroto.mine.viewmodel.VerifyCodeViewModel
import java.util.Locale
import java.util.regex.Pattern

abstract class VerifyActivity<T : ViewBinding> : BaseActivity<T>() {

    val viewMode: VerifyCodeViewModel by lazy {
        ViewModelProvider(this)[VerifyCodeViewModel::class.java]
    }
    var verifyType: Int = 2
    var verifyAccount = ""
    var countryCode: Int = 0
    /**
     * Is -1 when the extra or the intent is missing; only the value 1 makes back delete the stored
     * user info.
     */
    private val thirdLogin: Int by lazy { intent?.getIntExtra("thirdLogin", -1) ?: -1 }


    /**
     * config runs first, so the view model already holds the new account when onViewBing rebuilds
     * the texts and button listeners.
     */
    fun resetAccount(account: String) {
        verifyAccount = account
        viewMode.config(verifyType, verifyAccount)
        onViewBing()
    }

    open fun confirmAction() {
        finish()
    }

    override fun onDate(savedInstanceState: Bundle?) {
        PictureCheck.init(this)
        // Maps the default locale's region to its calling code with libphonenumber, so country
        // "US" gives 1; an unknown or empty region gives 0.
        countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(getLocale().country)
        intent?.let {
            verifyType = it.getIntExtra("verifyType", 2)
            // An empty extra and a missing one both end as "".
            verifyAccount = it.getStringExtra("verifyAccount")?.takeIf { v -> v.isNotEmpty() } ?: ""
        }
        viewMode.apply {
            config(verifyType, verifyAccount)
            mInputValue.observe(this@VerifyActivity) {
                // Runs on each input change, so the button follows whether the view model still
                // sees no input.
                confirmBtn().isEnabled = !viewMode.isInputNull()
            }
            mErrorValue.observe(this@VerifyActivity) { showErrorMsg(it) }
            mLoading.observe(this@VerifyActivity) {
                if (it) {
                    showLoading()
                } else {
                    hindLoading()
                }
            }
        }
    }

    override fun onViewBing() {
        typeText().text = getString(viewMode.verifyTypeRes())
        tipText().text =
            getString(viewMode.verifyHintRes()) + " " + verifyAccount
        verifyBtn().apply {
            setOnClickListener {
                sendSms(viewMode.sendAccount(), viewMode, countryCode)
            }
        }
        //监听文本变化
        verifyEditView().addInputBackCall {
            viewMode.updateCode(it)
        }
        confirmBtn().apply {
            // Starts disabled until the mInputValue observer reports input.
            isEnabled = false
            setOnClickListener {
                // Success leads to confirmAction, the error callback shows the message, and the
                // third callback hides the loading view.
                viewMode.checkSmsVerifyCode(
                    verifyEditView().text.toString(),
                    { confirmAction() },
                    { _, msg -> showErrorMsg(msg.toString()) },
                    { hindLoading() }
                )
            }
        }
    }

    /**
     * The first filter replaces any inserted text that is not only digits with "", which drops it,
     * while returning null keeps the text; the second filter caps the field at 6 characters.
     */
    open fun inputFilter(): Array<InputFilter> {
        return arrayOf(
            verifyEditView().newInputFilter { source, _, _ -> //获取的验证码只有数字
                val pattern = Pattern.compile("[0-9]+")
                val matcher = pattern.matcher(source.toString())
                if (!matcher.matches()) {
                    return@newInputFilter ""
                }
                null
            },
            InputFilter.LengthFilter(6)
        )
    }

    /**
     * Initialized on each resume before super.onResume, as well as in onDate; it is released only
     * after super.onDestroy.
     */
    override fun onResume() {
        PictureCheck.init(this)
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        PictureCheck.destroy()
    }


    /**
     * Each call looks the view up through binding.root, so a subclass layout must use these ids or
     * override the lookups.
     */
    open fun confirmBtn(): View {
        return binding.root.findViewById(R.id.btn_next)
    }

    open fun verifyEditView(): EditText {
        return binding.root.findViewById(R.id.et_input_code)
    }

    open fun verifyBtn(): TextView {
        return binding.root.findViewById(R.id.tv_get_code)
    }

    open fun typeText(): TextView {
        return binding.root.findViewById(R.id.tv_verify_type)
    }

    open fun tipText(): TextView {
        return binding.root.findViewById(R.id.tv_verify_tip)
    }

    override fun backBtnListen(): View.OnClickListener {
        return View.OnClickListener { thirdBackAction() }
    }

    override fun onPhoneBackPressed() {
        thirdBackAction()
    }

    /**
     * For thirdLogin 1 the stored user info is deleted before the screen closes; any other value
     * only finishes.
     */
    private fun thirdBackAction() {
        if (thirdLogin == 1) {
            delUserInfo()
        }
        finish()
    }

    /**
     * Returns early when the stored password is non-empty. With no user info or no password, it
     * opens ForgetPwdActivity with the account, jumpType 97 and the thirdLogin value.
     */
    fun checkPwdSetting(account: String) {
        //未设置密码时跳转
        userInfo?.pwd.let {
            if (!it.isNullOrEmpty()) return
        }
        ARouter.getInstance().build("/account/ForgetPwdActivity").withString("account", account)
            .withInt("jumpType", 97).withInt("thirdLogin", thirdLogin).navigation()
    }

    fun EditText.addInputBackCall(action: (content: String) -> Unit) {
        // A null Editable is passed on as an empty string.
        addTextChangedListener(afterTextChanged = { action(it?.toString() ?: "") })
    }

    fun getLocale(): Locale {
        return Locale.getDefault()
    }

}
