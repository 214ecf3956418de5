/*
 * Runs the password-reset step where the user enters an email or phone number, passes an image
 * captcha to get a code, then verifies that code. Edits from both text watchers go into the
 * activity-scoped LoginViewMode, and its mInputValue observer re-evaluates the Next button. The
 * send-code tap runs sendSms, then showCheckCaptcha, then viewMode.checkCaptcha. Next runs
 * checkSmsVerify and, on success, hands account and code to ForgetPwdActivity. countryCode is
 * shared state, seeded from the device locale and replaced by the country picker's result.
 */
package com.ixroto.account.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.miterel.aisee.account.databinding.AccountForgetPwdFragmentBinding
import com.google.gson.JsonParser
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.ixroto.account.CountryCityActivity
import com.ixroto.account.ForgetPwdActivity
import com.ixroto.account.viewmode.LoginViewMode
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.checkEmail
import com.ixroto.base.extra.checkNumber
import com.ixroto.base.extra.countDown
import com.ixroto.base.extra.hide
import com.ixroto.base.extra.parseLong
import com.ixroto.base.utils.PictureCheck
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils
import java.util.Locale

class ForgetPwdFragment : BaseFragment<AccountForgetPwdFragmentBinding>() {
    /**
     * Scoped to the activity, so other fragments of the same activity get this same LoginViewMode
     * instance.
     */
    private val viewMode: LoginViewMode by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewMode::class.java)
    }

    /**
     * Dialing code sent with the captcha check; a default locale country of FR gives 33, and
     * getCountryCodeForRegion returns 0 for a region it does not know.
     */
    private var countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().country)
    /**
     * Both are re-read from the fields at each click rather than kept in sync while typing.
     */
    private var account = ""
    private var captcha = ""

    /**
     * Assigned in onViewBing; the country row's listener reads it only when tapped, after that
     * assignment.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>

    override fun getViewBind(): AccountForgetPwdFragmentBinding {
        return AccountForgetPwdFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        // Both text watchers push into mInputValue, so an edit to either field re-runs
        // checkInputValue; the pushed value itself is not used here.
        viewMode.mInputValue.observe(this) {
            checkInputValue()
        }
    }

    private fun checkInputValue() {
        val etAccountEmptyFlag = binding.etInputAccount.text.isNullOrBlank()
        val etCheckCodeEmptyFlag = binding.etInputCheckCode.text.isNullOrBlank()

        // Next is enabled only when both fields hold non-whitespace text; an account with a blank
        // code leaves it disabled.
        binding.btnNext.isEnabled = !etAccountEmptyFlag && !etCheckCodeEmptyFlag
    }

    override fun onViewBing() {
        setStatusBarColor(com.miterel.aisee.res.R.color.color_00000000, true)
        binding.llContainer.run {
            // Top padding equals the status bar height, so content clears the transparent status
            // bar under the full-screen layout flag.
            setPadding(paddingLeft, Screen.getStatusBarHeight(requireActivity()), paddingRight, paddingBottom)
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        binding.rlSelectCountryCity.setOnClickListener {
            CountryCityActivity.startCountryCityActivity(requireActivity(), launch)
        }

        val locale = Locale.getDefault()
        // The label starts from the device locale, matching the initial countryCode.
        binding.tvCountryCity.text = locale.displayCountry
        binding.tvCountryCity.tag =
            PhoneNumberUtil.getInstance().getCountryCodeForRegion(locale.country)

        binding.tvSendCheckCode.setOnClickListener {
            sendSms()
        }

        launch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val countryName = result.data?.getStringExtra("countryName")
                    // A missing result Intent or extra yields 0 as the country code.
                    countryCode = result.data?.getIntExtra("countryCode", 0) ?: 0
                    binding.tvCountryCity.text = countryName
                }
            }

        binding.etInputAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    viewMode.updateInput(it.toString())

                    // hide receives true once the account field becomes empty.
                    binding.ivAccountClose.hide(s.isEmpty())
                }
            }
        })

        binding.etInputCheckCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    viewMode.updateInput(it.toString())
                }
            }
        })

        binding.ivAccountClose.setOnClickListener {
            binding.etInputAccount.text?.clear()
        }

        binding.btnNext.setOnClickListener {
            checkSmsVerify()
        }
    }

    private fun sendSms() {
        account = binding.etInputAccount.text.toString()
        // Empty input, or text that is neither an email nor a number, falls through to the error
        // message.
        if (account.isNotEmpty()) {
            // The email check runs first, so text passing both checks takes the email path.
            if (account.checkEmail()) {
                showCheckCaptcha(account)
                return
            } else if (account.checkNumber()) {
                val phoneNumber = Phonenumber.PhoneNumber()
                phoneNumber.setCountryCode(countryCode)
                phoneNumber.setNationalNumber(account.parseLong())
                showCheckCaptcha(account)
                return
            }
        }
        showErrorMsg(getString(com.miterel.aisee.res.R.string.please_input_email_or_phone_number))
    }

    private fun showCheckCaptcha(phoneNumber: String) {
        // flag reports whether the picture check passed. The response must parse as a JSON object,
        // otherwise the exception is printed and no request is made.
        PictureCheck.showPictureCheck({ flag, response ->
            if (flag) {
                LogUtils.e("response:$response")
                response?.let {
                    try {
                        val responseObject = JsonParser.parseString(response).asJsonObject
                        // Loading stays up until checkCaptcha's last callback runs hindLoading.
                        showLoading()
                        // Success goes to SendCheckCodeCallback and failure shows msg; the
                        // countryCode current at this moment is sent.
                        viewMode.checkCaptcha(responseObject, phoneNumber, countryCode, SendCheckCodeCallback(this), { _, msg ->
                            showErrorMsg(msg)
                        }, {
                            hindLoading()
                        })
                    } catch (pException: Exception) {
                        pException.printStackTrace()
                    }
                }
            }
        }, { throwable ->
            LogUtils.e("error:$throwable")
            showErrorMsg(throwable)
        })
    }

    private fun checkSmsVerify() {
        account = binding.etInputAccount.text.toString()
        captcha = binding.etInputCheckCode.text.toString()
        if (account.isNotEmpty()) {
            showLoading()
            // Passes 1, the account and the entered code. Success moves on to the new-password
            // step and needs the host to be ForgetPwdActivity for the cast.
            viewMode.checkSmsVerifyCode(1, account, captcha, {
                (requireActivity() as ForgetPwdActivity).showSettingPwdFragment(
                    account,
                    captcha
                )
            }, { _, msg ->
                showErrorMsg(msg)
            }, {
                hindLoading()
            })
        } else {
            // Only the account is checked here; a blank code cannot reach this point because Next
            // stays disabled.
            showErrorMsg(getString(com.miterel.aisee.res.R.string.please_input_email_or_phone_number))
        }
    }

    /**
     * Function object run after the code is sent: it starts a countdown of 120 on the send-code
     * view with its normal label, then shows a success message.
     */
    private class SendCheckCodeCallback (val fragment: ForgetPwdFragment) : (() -> Unit){

        override fun invoke() {
            fragment.binding.tvSendCheckCode.countDown(fragment.getString(com.miterel.aisee.res.R.string.send_check_code), 120)
            fragment.showSuccessMsg(fragment.getString(com.miterel.aisee.res.R.string.sms_send_code_success))
        }
    }
}
