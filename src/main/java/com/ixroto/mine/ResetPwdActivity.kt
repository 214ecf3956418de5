/*
 * Drives the change-password screen. Each of the three password fields forwards its text to
 * ResetPwdViewModel, and observing mInputValue re-enables the confirm button whenever the view
 * model reports no field empty. The old-password row appears only when the view model says an old
 * password exists. On confirm, the new password must first pass isNewPwdValid and then
 * checkPwdRule before updatePwd runs with a loading indicator, and success closes the screen.
 */
package com.ixroto.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import com.miterel.aisee.mine.databinding.MineInfoChangePwdActivityBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseActivity
import com.ixroto.base.extra.checkPwdRule
import com.ixroto.mine.helper.addInputConfig
import com.ixroto.mine.helper.newInputFilter
import com.ixroto.mine.helper.seeHideEvent
import com.ixroto.mine.viewmodel.ResetPwdViewModel

import android.widget.EditText
import java.util.regex.Pattern

/**
 * 修改密码
 */
class ResetPwdActivity : BaseActivity<MineInfoChangePwdActivityBinding>() {
    companion object {
        fun startResetPwdActivity(activity: Activity) {
            activity.startActivity(Intent(activity, ResetPwdActivity::class.java))
        }
    }

    private val viewMode by lazy { ViewModelProvider(this).get(ResetPwdViewModel::class.java) }
    override fun getViewBind() = MineInfoChangePwdActivityBinding.inflate(layoutInflater)

    override fun onDate(savedInstanceState: Bundle?) {
        // The observer is bound to this activity's lifecycle, and the button state is recomputed
        // from isInputNull on every emission rather than from the emitted value itself.
        viewMode.mInputValue.observe(this) {
            binding.btnSure.isEnabled = !viewMode.isInputNull()
        }
    }

    override fun onViewBing() {
        binding.apply {
            // The old-password row and the spacer are mutually exclusive, so the layout keeps its
            // spacing when the old password is not asked for.
            val needVerifyOldPwd = viewMode.isOldPwdNotEmpty()
            flOld.isVisible = needVerifyOldPwd
            spaceOldEmpty.isVisible = !needVerifyOldPwd

            etInputOldPwd.apply {
                ivOldPwdClose.seeHideEvent(this)
                this.addInputBackCall {
                    viewMode.updateOldPwd(it)
                }
            }

            etInputNewPwd.apply {
                ivNewPwdClose.seeHideEvent(this)
                this.addInputBackCall {
                    viewMode.updateNewPwd(it)
                }
            }

            etInputNewPwd2.apply {
                ivNewPwd2Close.seeHideEvent(this)
                this.addInputBackCall {
                    viewMode.updateNewPwd2(it)
                }
            }

            btnSure.apply {
                // Starts disabled, and only the mInputValue observer can turn it on.
                isEnabled = false
                setOnClickListener {
                    // Checks run in a fixed order: isNewPwdValid failing shows pwd_not_like, and
                    // only after it passes does checkPwdRule decide between the request and the
                    // rules message.
                    if (viewMode.isNewPwdValid()) {
                        if (viewMode.mNewPwd.value.toString().checkPwdRule()) {
                            showLoading()
                            // Arguments are old password, new password, then the success, error
                            // and final lambdas. The final lambda is the only place the loading
                            // indicator is hidden.
                            viewMode.updatePwd(
                                viewMode.mOldPwd.value.toString(),
                                viewMode.mNewPwd.value.toString(),
                                {
                                    finish()
                                },
                                { _, msg ->
                                    showErrorMsg(msg)
                                },
                                {
                                    hindLoading()
                                }
                            )
                        } else {
                            showErrorMsg(getString(R.string.pwd_does_not_comply_with_rules))
                        }
                    } else {
                        showErrorMsg(getString(R.string.pwd_not_like))
                    }
                }
            }
        }
    }

    /**
     * Every password field gets the same two filters plus a text callback. The first filter
     * rejects an inserted chunk entirely unless every character in it is an ASCII letter or digit,
     * so pasting "ab!1" inserts nothing rather than "ab1". The second caps the field at 32
     * characters.
     */
    private fun EditText.addInputBackCall(backCall: (String) -> Unit) {
        addInputConfig(backCall, arrayOf(
            newInputFilter { src: CharSequence, start: Int, end: Int ->
                val specialStr = "[0-9a-zA-Z]+"
                val p = Pattern.compile(specialStr)
                val m = p.matcher(src.toString())
                // matches() tests the whole inserted text, not single characters. Returning an
                // empty string discards the chunk, and returning null keeps it unchanged.
                if (!m.matches()) {
                    return@newInputFilter ""
                }
                return@newInputFilter null
            },
            InputFilter.LengthFilter(32)
        )
        )
    }

    override fun setTitle() = R.string.change_pwd

}
