/*
 * Lets a user type a new password twice, show or hide each field, and submit it through a view
 * model shared with the host activity. Each edit in either field is pushed into that view model,
 * and the observer set up in onDate calls checkInputValue to enable the confirm button. On
 * confirm, changePwd checks that both entries match and pass the rule check, then calls
 * forgetChangePwd. When it succeeds, sucAction chooses where to go next from thirdLogin. The host
 * should set account, captcha and thirdLogin before the user submits.
 */
package com.ixroto.account.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.account.databinding.AccountSettingPwdFragmentBinding
import com.ixroto.account.ForgetPwdActivity
import com.ixroto.account.viewmode.LoginViewMode
import com.ixroto.base.BaseFragment
import com.ixroto.base.app.App
import com.ixroto.base.extra.checkPwdRule
import com.ixroto.base.extra.updateUserInfo
import com.ixroto.base.utils.Screen

class SettingPwdFragment : BaseFragment<AccountSettingPwdFragmentBinding>() {

    // Shared with the hosting activity
    private val viewMode: LoginViewMode by lazy { ViewModelProvider(requireActivity()).get(LoginViewMode::class.java) }
    /**
     * Both values are sent unchanged with forgetChangePwd; an empty captcha also makes success
     * store the new password and returned token through updateUserInfo.
     */
    var account: String = ""
    var captcha: String = ""

    /**
     * 是否是第三登录 默认不是 -1
     */
    var thirdLogin: Int = -1

    override fun getViewBind(): AccountSettingPwdFragmentBinding {
        return AccountSettingPwdFragmentBinding.inflate(layoutInflater)
    }

    override fun onDate(bundle: Bundle?) {
        // The observed value is ignored; any update only makes both fields be checked again, so
        // typing in either field can change the button state.
        viewMode.mInputValue.observe(this, {
            checkInputValue()
        })
    }


    private fun checkInputValue() {
        // Null text counts as blank, and so does text of only spaces: "abc" with "   " keeps the
        // button disabled.
        val isPwdInputVBlank = binding.etInputPwd.text?.isBlank() ?: true
        val isPwdInputBlank = isPwdInputVBlank
        val isPwdAgainInputVBlank = binding.etInputAgainPwd.text?.isBlank() ?: true
        val isPwdAgainInputBlank = isPwdAgainInputVBlank
        binding.btnSure.isEnabled = !isPwdInputBlank && !isPwdAgainInputBlank
    }

    override fun onViewBing() {
        setStatusBarColor(com.miterel.aisee.res.R.color.color_00000000, true)
        // Top padding equals the status bar height, so content starts below the status bar while
        // the layout draws behind it.
        binding.llContainer.setPadding(
            binding.llContainer.paddingLeft, Screen.getStatusBarHeight(requireActivity()),
            binding.llContainer.paddingRight, binding.llContainer.paddingBottom
        )
        binding.llContainer.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        binding.etInputPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                p0?.run {
                    // Both fields feed the same view model input; only the resulting notification
                    // matters here, not which field sent it.
                    viewMode.updateInput(this.toString())
                    // The eye icon is shown only while this field holds at least one character.
                    if (this.isNotEmpty()) {
                        binding.ivPwdSee.visibility = View.VISIBLE
                    } else {
                        binding.ivPwdSee.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        binding.etInputAgainPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                p0?.run {
                    viewMode.updateInput(this.toString())
                    if (this.isNotEmpty()) {
                        binding.ivPwdAgainSee.visibility = View.VISIBLE
                    } else {
                        binding.ivPwdAgainSee.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        binding.ivPwdSee.setOnClickListener {
            // The icon's tag is the toggle state: null means masked, so the first click reveals
            // the text and sets tag 1, and the next click masks it again and clears the tag.
            if (it.tag == null) {
                it.tag = 1
                binding.etInputPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.ivPwdSee.setImageResource(com.miterel.aisee.res.R.mipmap.ic_see_pwd)
            } else {
                it.tag = null
                binding.etInputPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.ivPwdSee.setImageResource(com.miterel.aisee.res.R.mipmap.ic_no_see_pwd)
            }
            // Puts the cursor after the last character, so typing carries on at the end after the
            // toggle.
            binding.etInputPwd.setSelection(binding.etInputPwd.length())
        }
        // Same tag-based toggle as above, for the confirm field.
        binding.ivPwdAgainSee.setOnClickListener {
            if (it.tag == null) {
                it.tag = 1
                binding.etInputAgainPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.ivPwdAgainSee.setImageResource(com.miterel.aisee.res.R.mipmap.ic_see_pwd)
            } else {
                it.tag = null
                binding.etInputAgainPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.ivPwdAgainSee.setImageResource(com.miterel.aisee.res.R.mipmap.ic_no_see_pwd)
            }
            binding.etInputAgainPwd.setSelection(binding.etInputAgainPwd.length())

        }
        binding.btnSure.setOnClickListener {
            changePwd()
        }
    }


    private fun changePwd() {
        val pwd = "${binding.etInputPwd.text}"
        val againPwd = "${binding.etInputAgainPwd.text}"
        // A mismatch is reported before any rule check, e.g. "abc123" against "abc124" shows
        // pwd_not_like and returns.
        if (pwd != againPwd) {
            showErrorMsg(getString(com.miterel.aisee.res.R.string.pwd_not_like))
            return
        }
        // A true result lets the request go ahead; false shows the rule message instead.
        val errorMsg = pwd.checkPwdRule()
        if (errorMsg) {
            showLoading()
            // The callbacks are success (given a token), failure (code and message shown as an
            // error) and a third one that hides the loading shown above.
            viewMode.forgetChangePwd(account, pwd, captcha, {
                if (captcha.isEmpty()) updateUserInfo(pwd, mTk = it)
                sucAction()
            }, { code, msg ->
                showErrorMsg(msg)
            }, {
                hindLoading()
            })
        } else {
            showErrorMsg(getString(com.miterel.aisee.res.R.string.pwd_does_not_comply_with_rules))
        }

    }

    private fun sucAction() {
        // At the default -1 the host is cast to ForgetPwdActivity to show its success screen; any
        // other value finishes all activities and opens the tab route.
        if (thirdLogin == -1) {
            (requireActivity() as ForgetPwdActivity).showPwdChangeSuccessFragment()
        } else {
            App.app.finishAll()
            ARouter.getInstance().build("/main/TabActivity").navigation()
        }
    }


}
