/*
 * Registration screen that collects an account, an SMS code and the password twice, then creates
 * the account through the activity-scoped LoginViewMode. Every edit in the four inputs calls
 * viewMode.updateInput, and the mInputValue observer re-reads all fields to enable or disable the
 * register button. The selected region (serverCode) is checked against a JSON list of open region
 * codes that getOpenCountryCode delivers asynchronously; the result decides whether the account
 * must be an email or may also be a phone number. Sending a code runs checkUser, then the picture
 * check, then checkCaptcha, and ends in CheckCodeSentAction. Registering checks that the passwords
 * match and pass the rule, then checks the account, and only then calls registerAccount.
 */
package com.ixroto.account.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.account.databinding.AccountRegisterFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.google.gson.JsonParser
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.ixroto.account.CountryCityActivity
import com.ixroto.account.PrivacyActivity
import com.ixroto.account.viewmode.LoginViewMode
import com.ixroto.base.BaseFragment
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.checkEmail
import com.ixroto.base.extra.checkNumber
import com.ixroto.base.extra.checkPwdRule
import com.ixroto.base.extra.getClickableSpan
import com.ixroto.base.extra.getColorByResId
import com.ixroto.base.extra.jsonToList
import com.ixroto.base.extra.setSpanAction
import com.ixroto.base.extra.toSpannableString
import com.ixroto.base.http.URLConfig
import com.ixroto.base.utils.PictureCheck
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils
import java.util.Locale

class RegisterFragment : BaseFragment<AccountRegisterFragmentBinding>() {

    companion object {
        const val REQUEST_COUNTRY_CITY_CODE = 0x90
        /**
         * Passed to PrivacyActivity and used as the request code on PrivacyAction events;
         * onMessageEvent ignores events that carry any other code.
         */
        const val PRIVACY_REQUEST_CODE = 0x32
    }

    /**
     * Assigned later in onViewBing; the country-row click listener reads it only when tapped, and
     * by then it is set.
     */
    private lateinit var launch: ActivityResultLauncher<Intent>
    /**
     * Scoped to the activity, so other fragments of the same activity share this LoginViewMode
     * instance.
     */
    internal val viewMode by lazy { ViewModelProvider(requireActivity())[LoginViewMode::class.java] }
    private var account = ""
    private var pwd = ""
    private var captcha = ""
    /**
     * JSON array of open region codes; it stays empty until the getOpenCountryCode callback stores
     * it.
     */
    private var openCountryCode = ""
    /**
     * Region code of the current selection: it starts as the locale country and is replaced by the
     * picker's serverCode extra, or by an empty string if that extra is missing.
     */
    private var serverCode: String = ""
    /**
     * Numeric calling code, for example 1 for a US locale; libphonenumber returns 0 for an unknown
     * region, and the picker result also falls back to 0. It is sent with checkCaptcha.
     */
    internal var countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().country)

    override fun getViewBind(): AccountRegisterFragmentBinding {
        return AccountRegisterFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(savedInstanceState: Bundle?) {
        // Bound to this fragment's lifecycle; each updateInput from any watcher triggers a full
        // button re-check.
        viewMode.mInputValue.observe(this) {
            checkInputValue()
        }

    }

    /**
     * Example: with the list ["CN","US"], serverCode "US" allows email or phone, while "FR" falls
     * through to email only. If parsing or comparison throws, the exception is logged and the hint
     * and isEmailRegistr keep their previous values.
     */
    private fun checkOpenCountryCode() {
        try {
            LogUtils.e("openCountryCode = $openCountryCode")
            val codeArr = openCountryCode.jsonToList<String>()
            LogUtils.e("serverCode = $serverCode")
            codeArr.forEach {
                LogUtils.e("code = ${it}")
                if (it == serverCode) {
                    binding.etInputAccount.hint = getString(R.string.place_input_account)
                    // The early return skips the email-only branch below.
                    isEmailRegistr = false
                    return
                }
            }
            binding.etInputAccount.hint = getString(R.string.please_input_email)
            isEmailRegistr = true
        } catch (e: Exception) {
            LogUtils.e("e = $e")
            e.printStackTrace()
        }
    }

    private fun checkInputValue() {
        binding.apply {
            // Only checks that all four fields are non-blank; register() checks that the passwords
            // match and follow the rule.
            btnRegister.isEnabled = !etInputAccount.text.isNullOrBlank() && !etInputCheckCode.text.isNullOrBlank()
                    && !etInputPwd.text.isNullOrBlank() && !etInputAgainPwd.text.isNullOrBlank()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewBing() {
        setStatusBarColor(R.color.color_00000000, true)
        binding.llContainer.apply {
            // Top padding equals the status-bar height, so content laid out fullscreen under a
            // transparent bar is not covered.
            setPadding(paddingLeft, Screen.getStatusBarHeight(requireActivity()), paddingRight, paddingBottom)
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        binding.rlSelectCountryCity.setOnClickListener {
            CountryCityActivity.startCountryCityActivity(requireActivity(), launch)
        }

        val country = Locale.getDefault().country
        serverCode = country
        Locale.getDefault().apply {
            binding.tvCountryCity.text = this.displayCountry
            // The tag holds the locale's calling code alongside the displayed country name.
            binding.tvCountryCity.tag = PhoneNumberUtil.getInstance().getCountryCodeForRegion(this.country)
        }


        binding.tvSendCheckCode.setOnClickListener {
            sendSms()
        }

        // The picker returns the extras countryName, countryCode and serverCode; the email/phone
        // mode is then re-evaluated for the new region.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val countryName = it.data?.getStringExtra("countryName")
                countryCode = it.data?.getIntExtra("countryCode", 0) ?: 0
                serverCode = it.data?.getStringExtra("serverCode") ?: ""
                binding.tvCountryCity.text = countryName
                checkOpenCountryCode()
            }

        }
        launch = launcher
        binding.btnRegister.setOnClickListener {
            // Without the agreement checkbox, the privacy screen opens instead; the checkbox is
            // later set by onMessageEvent when a PrivacyAction with this code arrives.
            if (binding.cbAgree.isChecked) {
                register()
            } else {
                PrivacyActivity.startPrivacyActivity(requireActivity(), PRIVACY_REQUEST_CODE)
            }
        }

        binding.etInputAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The passed text only triggers the observer; checkInputValue reads every field from
            // the binding itself. The clear icon shows only while the text is non-empty.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    viewMode.updateInput(s.toString())
                    if (s.isNotEmpty()) {
                        binding.ivAccountClose.visibility = View.VISIBLE
                    } else {
                        binding.ivAccountClose.visibility = View.GONE
                    }
                }
            }
        })
        //监控验证码
        binding.etInputCheckCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    viewMode.updateInput(s.toString())
                }
            }
        })

        binding.ivAccountClose.setOnClickListener {
            // Clearing fires the account watcher, which hides this icon and re-checks the button.
            binding.etInputAccount.text = null
        }

        binding.etInputPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    viewMode.updateInput(s.toString())
                    if (s.isNotEmpty()) {
                        binding.ivPwdSee.visibility = View.VISIBLE
                    } else {
                        binding.ivPwdSee.visibility = View.GONE
                    }
                }
            }
        })


        binding.etInputAgainPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    viewMode.updateInput(s.toString())
                    if (s.isNotEmpty()) {
                        binding.ivPwdAgainSee.visibility = View.VISIBLE
                    } else {
                        binding.ivPwdAgainSee.visibility = View.GONE
                    }
                }
            }
        })

        binding.ivPwdSee.setOnClickListener {
            // A null tag means the password is masked, and 1 means it is shown; each tap flips the
            // state, the transformation and the icon.
            if (it.tag == null) {
                it.tag = 1
                binding.etInputPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                (it as ImageView).setImageResource(R.mipmap.ic_see_pwd)
            } else {
                it.tag = null
                binding.etInputPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                (it as ImageView).setImageResource(R.mipmap.ic_no_see_pwd)
            }
            // Moves the cursor back to the end after the transformation method is swapped.
            binding.etInputPwd.setSelection(binding.etInputPwd.length())
        }

        binding.ivPwdAgainSee.setOnClickListener {
            if (it.tag == null) {
                it.tag = 1
                binding.etInputAgainPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                (it as ImageView).setImageResource(R.mipmap.ic_see_pwd)
            } else {
                it.tag = null
                binding.etInputAgainPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                (it as ImageView).setImageResource(R.mipmap.ic_no_see_pwd)
            }
            binding.etInputAgainPwd.setSelection(binding.etInputAgainPwd.length())
        }



        binding.tvGoLogin.setOnClickListener {
            // Login is reached by finishing the hosting activity rather than by navigating.
            requireActivity().finish()
        }

        val agreeContent = binding.tvAgreeContent
        spanConfig(agreeContent)
        // The callback may arrive after the user has already picked a region, so it re-runs
        // checkOpenCountryCode against whatever serverCode holds then.
        viewMode.getOpenCountryCode(requireContext()) {
            openCountryCode = it
            LogUtils.e("openCountryCode = $openCountryCode")
            checkOpenCountryCode()
        }
    }

    private fun register() {

        // Checks run in order: passwords match, password rule, then account format. The first
        // failure shows its message and stops.
        if (binding.etInputPwd.text.toString() != binding.etInputAgainPwd.text.toString()) {
            LogUtils.e("pwd:密码不一致")
            val msg = getString(R.string.pwd_not_like)
            showErrorMsg(msg)
            return
        }

        if (!checkPwdRule(binding.etInputPwd.text.toString())) {
            LogUtils.e("pwd:密码不符合规则")
            val msg = getString(R.string.pwd_does_not_comply_with_rules)
            showErrorMsg(msg)
            return
        }

        // checkUser also stores the account field that registerAccount sends below.
        if (!checkUser()) {
            return
        }
        pwd = binding.etInputPwd.text.toString()
        captcha = binding.etInputCheckCode.text.toString()
        // The third callback hides the loader that this call shows.
        showLoading()
        viewMode.registerAccount(account, pwd, captcha, {
            jumpLoginActivity()
            // Posts a PrivacyAction with action false, which makes onMessageEvent uncheck the
            // agreement box if this fragment receives it.
            EventBusUtil.eventBus.post(Event.PrivacyAction(PRIVACY_REQUEST_CODE, false))
        }, { code, msg ->
            showErrorMsg(msg)
        }, { hindLoading() })
    }

    private fun sendSms() {
        // The picture check starts only for an account that passes format validation; the raw
        // account text is passed on as the phone number.
        if (checkUser()) {
            showCheckCaptcha(account)
        }
    }

    private var isEmailRegistr = false
    /**
     * In email mode the account must pass checkEmail; otherwise either checkEmail or checkNumber
     * is enough. The error text follows the mode. As a side effect it updates account, which
     * register and sendSms rely on.
     */
    private fun checkUser(): Boolean {
        var resource = R.string.please_input_email_or_phone_number
        if (isEmailRegistr) {
            resource = R.string.please_input_email
        }
        account = binding.etInputAccount.text.toString()
        val status = account?.let {
            isEmailRegistr && account.checkEmail()
                    || !isEmailRegistr && (account.checkEmail() || account.checkNumber())
        } ?: false
        if (!status) {
            val msg = getString(resource)
            showErrorMsg(msg)
        }
        LogUtils.e("---kkk checkUser account:$account")
        return status
    }

    private fun showCheckCaptcha(phoneNumber: String) {
        // The first callback handles the picture-check outcome and does nothing when state is
        // false; the second shows the error text it receives.
        PictureCheck.showPictureCheck({ state, response ->
            if (state) {
                LogUtils.e("response:" + response)
                response?.let {
                    try {
                        // If the response is not a JSON object, this throws before showLoading
                        // runs, so no loader is left showing; the exception is only printed.
                        val parseObject = JsonParser.parseString(response).asJsonObject
                        showLoading()
                        viewMode.checkCaptcha(parseObject, phoneNumber, countryCode, {
                            // captcha passed: start the resend countdown
                            hindLoading()
                            // The checkCaptcha failure callback shows the server message, and the
                            // last callback hides the loader again.
                            CheckCodeSentAction(this).invoke()
                        }, { _, msg -> showErrorMsg(msg) }, { hindLoading() })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }, {
            LogUtils.e("error:" + it)
            showErrorMsg(it)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun jumpLoginActivity() {
        // Shows the registration-success message, then finishes the activity, which returns the
        // user to login.
        requireActivity().apply {
            val msg = getString(R.string.register_success)
            showSuccessMsg(msg)
            finish()
        }
    }

    @Subscribe
    public fun onMessageEvent(event: Event.PrivacyAction) {
        if (event.requestCode == PRIVACY_REQUEST_CODE) {
            binding.cbAgree.isChecked = event.action
        }
    }

    private fun spanConfig(textView: TextView) {
        // Makes the user-terms and privacy phrases inside the agreement sentence clickable and
        // coloured.
        val baseStr = getString(R.string.i_read_and_agree_this_report)
        val spanStr1 = getString(R.string.user_report)
        val spanStr2 = getString(R.string.privacy_report)
        baseStr.toSpannableString().apply {
            this.setSpanAction(spanStr1, getClickableSpan({
                // Example: with language "en", the URL ends in UserTerms?lang=en&appkey=<package
                // name>&topStatusHeight=20&navHeight=60 and is opened through the /web/WebActivity
                // route.
                val url = (URLConfig.SUPPORT_API + "/dist/agreed/UserTerms?lang=%s&appkey=%s").format(Locale.getDefault().language, requireActivity().packageName) + "&topStatusHeight=20&navHeight=60"
                LogUtils.e("url:${url}")
                ARouter.getInstance().build("/web/WebActivity").withString("url", url).navigation()
            }))
            this.setSpanAction(spanStr1, ForegroundColorSpan(requireActivity().getColorByResId(R.color.color_1bc7cf)))
            this.setSpanAction(spanStr2, getClickableSpan({
                val url = (URLConfig.SUPPORT_API + "/dist/agreed/privacyPolicy?lang=%s&appkey=%s").format(Locale.getDefault().language, requireActivity().packageName) + "&topStatusHeight=20&navHeight=60"
                LogUtils.e("url:${url}")
                ARouter.getInstance().build("/web/WebActivity").withString("url", url).navigation()
            }))

            this.setSpanAction(spanStr2, ForegroundColorSpan(requireActivity().getColorByResId(R.color.color_1bc7cf)))
            // LinkMovementMethod is needed for the clickable spans to receive taps; the highlight
            // color set below controls the tint shown on a tapped link.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = this
            textView.highlightColor = requireActivity().getColor(R.color.color_00000000)
        }
    }

    override fun isRegisterEvent(): Boolean = true
}
