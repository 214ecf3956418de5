/*
 * Lets the user enter a phone number and bind it to the account, building on the verification flow
 * inherited from VerifyActivity. Typed text goes from the input field into viewMode.updateAccount,
 * while the observed mInputValue shows or hides the clear button. confirmAction reads
 * viewMode.mAccount, passes it to updateUserInfo, shows a success message whose callback finishes
 * the screen, and calls checkPwdSetting. A country picker opened through ARouter returns a name
 * and a code that replace the label and countryCode.
 */
package com.ixroto.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.mine.databinding.MineInfoBindPhoneActivityBinding
import com.ixroto.base.extra.updateUserInfo
import com.sdk.debug.LogUtils

class BindPhoneActivity : VerifyActivity<MineInfoBindPhoneActivityBinding>() {

    override fun onDate(savedInstanceState: Bundle?) {
        super.onDate(savedInstanceState)
        // The clear icon is visible only while the observed input is non-empty; both null and an
        // empty string hide it.
        viewMode.mInputValue.observe(this) {
            binding.ivAccountClose.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun confirmAction() {
        // When mAccount holds null, nothing is updated and no message is shown.
        val phone = viewMode.mAccount.value
        if (phone != null) {
            updateUserInfo(mPhone = phone)
            val successTip = getString(com.miterel.aisee.res.R.string.bind_phone_success)
            showSuccessMsg(successTip) { finish() }
            checkPwdSetting(phone)
        }
    }

    override fun setTitle(): Int = viewMode.verifyTitle()

    override fun getViewBind(): MineInfoBindPhoneActivityBinding = MineInfoBindPhoneActivityBinding.inflate(layoutInflater)

    override fun onViewBing() {
        super.onViewBing()
        binding.rlSelectCountryCity.setOnClickListener {
            // Request code 33 is passed to navigation, but onActivityResult below does not compare
            // requestCode.
            ARouter.getInstance().build("/account/CountryCityActivity").navigation(this@BindPhoneActivity, 33)
        }

        // Until a country is picked, the label shows the locale's country name and the tag carries
        // the current countryCode.
        binding.tvCountryCity.text = getLocale().displayCountry
        binding.tvCountryCity.tag = countryCode
        binding.etInputAccount.addInputBackCall{
            LogUtils.e("it = $it")
            viewMode.updateAccount(it)
        }
        binding.ivAccountClose.setOnClickListener {
            binding.etInputAccount.text?.clear()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            val countryName = data?.getStringExtra("countryName")
            // A null data Intent or an absent extra both yield 0 for countryCode.
            countryCode = data?.getIntExtra("countryCode", 0) ?: 0
            binding.tvCountryCity.text = countryName
            binding.tvCountryCity.tag = countryCode
        }
    }

    companion object{
        fun bindPhone(activity: Activity){
            Intent(activity, BindPhoneActivity::class.java).apply {
                // Starts this screen with the verifyType extra set to 1, which the inherited
                // verification code can read.
                putExtra("verifyType", 1)
                activity.startActivity(this)
            }
        }
    }
}
