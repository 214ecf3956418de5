/*
 * Runs the account-and-password sign-in screen on top of the activity-scoped LoginViewMode.
 * onViewBing restores the remembered account and, when remembering is on, the decrypted saved
 * password, then wires the field and button listeners. Pressing login with the agreement unchecked
 * opens PrivacyActivity instead. Its answer comes back as an Event.PrivacyAction on the event bus,
 * which onMessageEvent matches by request code, ticking the box and logging in on yes. A
 * successful login stores the account, the remember flag and the password (encrypted, or empty),
 * calls finishAll and opens the tab screen by route.
 */
package com.ixroto.account.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.google.common.eventbus.Subscribe
import com.miterel.aisee.account.databinding.AccountLoginFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.account.ForgetPwdActivity
import com.ixroto.account.PrivacyActivity
import com.ixroto.account.RegisterActivity
import com.ixroto.account.viewmode.LoginViewMode
import com.ixroto.base.BaseFragment
import com.ixroto.base.app.App
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.event.Event
import com.ixroto.base.extra.getClickableSpan
import com.ixroto.base.extra.hide
import com.ixroto.base.extra.setSpanAction
import com.ixroto.base.extra.toSpannableString
import com.ixroto.base.http.URLConfig
import com.ixroto.base.utils.AesUtil
import com.ixroto.base.utils.Screen
import java.util.Locale

/**
 * Account and password login. A remembered account fills both fields; logging in needs the
 * agreement box checked, otherwise the agreement page asks first and a yes goes on with the login.
 */
class AccountLoginFragment : BaseFragment<AccountLoginFragmentBinding>() {

    companion object {
        /**
         * Tags the agreement request, so onMessageEvent ignores PrivacyAction events that carry
         * other request codes.
         */
        const val PRIVACY_REQUEST_CODE = 0x33
    }

    private val viewMode: LoginViewMode by lazy {
        // Scoped to the activity, so every fragment of that activity gets the same LoginViewMode.
        ViewModelProvider(requireActivity())[LoginViewMode::class.java]
    }

    override fun getViewBind(): AccountLoginFragmentBinding =
        AccountLoginFragmentBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
    }

    override fun onViewBing() {
        setStatusBarColor(R.color.color_00000000, true)
        binding.llContainer.run {
            // The container is given a top padding equal to the status bar height and laid out
            // fullscreen, so content starts below the bar.
            setPadding(paddingLeft, Screen.getStatusBarHeight(requireActivity()), paddingRight, paddingBottom)
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // The account is read under the key save_account; its password is stored under a key equal
        // to the account string itself.
        val saved = SharedPreferencesUtil.getString("save_account")
        val remember = SharedPreferencesUtil.getBoolean("login_save", false)
        binding.cbRemember.isChecked = remember
        binding.etInputAccount.setText(saved)
        // The password is filled only when the remember flag is set and there is an account to
        // look it up by.
        if (remember && saved.isNotEmpty()) {
            binding.etInputPwd.setText(AesUtil.decrypt(SharedPreferencesUtil.getString(saved), "YOUR_AES_KEY"))
        }
        // The clear button's visibility follows whether the account is empty, both here and in the
        // watcher below.
        binding.ivAccountClose.hide(saved.isEmpty())

        binding.etInputAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.ivAccountClose.hide(s.isNullOrEmpty())
            }
        })
        binding.ivAccountClose.setOnClickListener {
            binding.etInputAccount.text = null
        }
        binding.ivPwdSee.setOnClickListener {
            // A null tag means the password is masked, 1 means it is shown.
            if (it.tag == null) {
                it.tag = 1
                binding.etInputPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.ivPwdSee.setImageResource(R.mipmap.ic_see_pwd)
            } else {
                it.tag = null
                binding.etInputPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.ivPwdSee.setImageResource(R.mipmap.ic_no_see_pwd)
            }
            // Puts the cursor back at the end of the password after the display mode changes.
            binding.etInputPwd.setSelection(binding.etInputPwd.length())
        }
        binding.btnLogin.setOnClickListener {
            if (binding.cbAgree.isChecked) {
                login()
            } else {
                PrivacyActivity.startPrivacyActivity(requireActivity(), PRIVACY_REQUEST_CODE)
            }
        }
        binding.tvForgetPwd.setOnClickListener {
            startActivity(Intent(requireActivity(), ForgetPwdActivity::class.java))
        }
        binding.tvRegister.setOnClickListener {
            startActivity(Intent(requireActivity(), RegisterActivity::class.java))
        }
        spanConfig()
    }

    private fun login() {
        // The account is trimmed but the password is not, so spaces in a password are kept.
        val account = binding.etInputAccount.text.toString().trim()
        val pwd = binding.etInputPwd.text.toString()
        // An empty field stops here with a message, before any loading dialog or request.
        if (account.isEmpty()) {
            showErrorMsg(getString(R.string.place_input_account))
            return
        }
        if (pwd.isEmpty()) {
            showErrorMsg(getString(R.string.place_input_pwd))
            return
        }
        showLoading()
        // The third callback hides the loading dialog that showLoading opened.
        viewMode.login(account, pwd, {
            val remember = binding.cbRemember.isChecked
            SharedPreferencesUtil.putBoolean("login_save", remember)
            SharedPreferencesUtil.putString("save_account", account)
            // With remember off, an empty string replaces any saved password, so the next start
            // fills none.
            SharedPreferencesUtil.putString(account, if (remember) AesUtil.encrypt(pwd, "YOUR_AES_KEY") else "")
            App.app.finishAll()
            ARouter.getInstance().build("/main/TabActivity").navigation()
        }, { _, msg ->
            showErrorMsg(msg)
        }, {
            hindLoading()
        })
    }

    @Subscribe
    fun onMessageEvent(event: Event.PrivacyAction) {
        // Only the answer to this fragment's own request is used; the box takes the answer's
        // value, and yes goes straight on to login.
        if (event.requestCode == PRIVACY_REQUEST_CODE) {
            binding.cbAgree.isChecked = event.action
            if (event.action) login()
        }
    }

    override fun isRegisterEvent(): Boolean = true

    private fun spanConfig() {
        val userReport = getString(R.string.user_report)
        val privacyReport = getString(R.string.privacy_report)
        // Each of the two phrases found in the agreement sentence gets a click action and the
        // accent colour.
        getString(R.string.i_read_and_agree_this_report).toSpannableString().apply {
            setSpanAction(userReport, getClickableSpan({ openAgreement("UserTerms") }))
            setSpanAction(userReport, ForegroundColorSpan(requireContext().getColor(R.color.color_1bc7cf)))
            setSpanAction(privacyReport, getClickableSpan({ openAgreement("privacyPolicy") }))
            setSpanAction(privacyReport, ForegroundColorSpan(requireContext().getColor(R.color.color_1bc7cf)))
            // LinkMovementMethod makes the clickable spans respond to taps, and the transparent
            // highlight hides the tap flash.
            binding.tvAgreeContent.movementMethod = LinkMovementMethod.getInstance()
            binding.tvAgreeContent.text = this
            binding.tvAgreeContent.highlightColor = requireContext().getColor(R.color.color_00000000)
        }
    }

    private fun openAgreement(path: String) {
        // With the device language English and path UserTerms, this gives SUPPORT_API +
        // /dist/agreed/UserTerms?lang=en&appkey=(package name)&topStatusHeight=20&navHeight=60.
        val url = String.format(
            URLConfig.SUPPORT_API + "/dist/agreed/%s?lang=%s&appkey=%s",
            path, Locale.getDefault().language, requireActivity().packageName
        ) + "&topStatusHeight=20&navHeight=60"
        ARouter.getInstance().build("/web/WebActivity").withString("url", url).navigation()
    }
}
