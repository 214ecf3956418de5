/*
 * Shows the signed-in user's account details and sends each row to the matching bind, reset,
 * password, language or logout flow. Every read goes through the user getter, which fetches
 * userInfo again on each access. For that reason showPhoneAndEmail runs from both onViewBing and
 * onResume, so changes made in the bind or reset screens show up on return. Logout goes through a
 * confirm dialog into the view model's logout call. Its success callback wipes local state and
 * opens the login route, and its third callback hides the loading indicator.
 */
package com.ixroto.mine

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.mine.databinding.MineAccountInfoActivityBinding
import com.miterel.aisee.res.R as MiterelResR
import com.ixroto.base.BaseActivity
import com.ixroto.base.app.App
import com.ixroto.base.bean.Login
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.hide
import com.ixroto.base.extra.singleClick
import com.ixroto.base.extra.userInfo
import com.ixroto.base.utils.BkCloudState
import com.ixroto.base.utils.LanguageManager
import com.ixroto.mine.viewmodel.VerifyCodeViewModel

class AccountInfoActivity : BaseActivity<MineAccountInfoActivityBinding>() {

    /**
     * Created on first access and scoped to this activity through ViewModelProvider.
     */
    val viewMode by lazy {
        ViewModelProvider(this).get(VerifyCodeViewModel::class.java)
    }

    val user: Login get() = userInfo

    override fun getViewBind(): MineAccountInfoActivityBinding = MineAccountInfoActivityBinding.inflate(layoutInflater)



    override fun onDate(savedInstanceState: Bundle?) {
        viewMode.config()
    }

    /**
     * Refreshes the phone, email and password rows when the user comes back from the screens
     * opened below.
     */
    override fun onResume() {
        super.onResume()
        showPhoneAndEmail()
    }

    override fun onViewBing() {

        getCurrentLangName()

        binding.mivUserId.setRightContent(user.uid)
        // A bound phone opens the reset flow with the current number; a null or empty one opens
        // the bind screen instead.
        binding.mivPhone.setOnClickListener {
            val phone = user.phone
            if (!phone.isNullOrEmpty()) {
                ResetVerifyCodeActivity.resetPhone(this,  phone)
            } else {
                BindPhoneActivity.bindPhone(this)
            }
        }
        // Same rule as the phone row: a bound email goes to reset, otherwise to binding.
        binding.mivEmail.setOnClickListener {
            val email = user.email
            if (!email.isNullOrEmpty()) {
                ResetVerifyCodeActivity.resetEmail(this, email)
            } else {
                BindEmailActivity.bindEmail(this)
            }
        }
        binding.btnLoginOut.singleClick {
            logoutTip()
        }
        binding.mivLangSettings.setOnClickListener {
            LangSettingsActivity.startLangSettingsActivity(this)
        }
        showPhoneAndEmail()
    }

    private fun logoutTip() {
        // The logout request runs only if the user confirms the dialog.
        showConfirmDialog(getString(MiterelResR.string.does_logout_user), { logoutUser() })
    }


    private fun logoutUser() {
        showLoading()
        // Takes three callbacks. Success tears down local data and navigates. Failure shows the
        // same request-failed message whatever code and msg are. The last one hides the loading
        // shown above.
        viewMode.logout({
            // Clear cached preferences of every stored device before wiping the database
            RoomDataBase.getAllDeviceInfo(object :ObserverSelect{
                override fun onSelect(deviceList: List<DeviceInfo>) {
                    for (info in deviceList) {
                        // Removes every preference whose key contains the device's did anywhere;
                        // for example, a did of abc clears both abc_x and x_abc.
                        SharedPreferencesUtil.clearSpKeyFilter(filterKey = {key-> key.indexOf(info.did)!=-1})
                    }
                }
            })

            RoomDataBase.deleteDeleteAll {

            }
            BkCloudState.clearAll()
            App.app.finishAll()
            ARouter.getInstance().build("/account/LoginActivity").navigation()


        }, { code, msg ->
            showErrorMsg(getString(MiterelResR.string.http_request_failed))
        }, {
            hindLoading()
        })
    }

    private fun showPhoneAndEmail() {
        binding.mivPhone.apply {
            val phone = user.phone
            setRightContent(phone)
            // The oval label stays empty once a number is bound and prompts binding otherwise; the
            // email row below uses the same rule with the condition written the other way round.
            setRightOvalContent(if (!phone.isNullOrEmpty()) "" else getString(MiterelResR.string.go_bind))
        }

        binding.mivEmail.apply {
            val email = user.email
            setRightContent(email)
            setRightOvalContent(if (email.isNullOrEmpty()) getString(MiterelResR.string.go_bind) else "")
        }
        binding.mivResetPwd.apply {
            // Email takes priority over phone as the account passed to the forgot-password route;
            // with neither bound, the row is hidden.
            val account = if (user.email.isNullOrEmpty()) {
                user.phone
            } else {
                user.email

            }
            hide(account.isNullOrEmpty())

            // An existing password offers to change it; otherwise the tap sets a first password
            // through the forgot-password route with the chosen account.
            if (!user.pwd.isNullOrEmpty()) {
                setTitle(getString(MiterelResR.string.change_pwd))
            } else {
                setTitle(getString(MiterelResR.string.setting_pwd))
            }
            setOnClickListener {
                if (!user.pwd.isNullOrEmpty()) {
                    ResetPwdActivity.startResetPwdActivity(this@AccountInfoActivity)
                } else {
                    ARouter.getInstance().build("/account/ForgetPwdActivity").withString(
                            "account",
                            account
                    ).withInt("jumpType", 97).navigation()

                }
            }
        }

    }

    override fun setTitle(): Int = MiterelResR.string.my_info

    private fun getCurrentLangName(){
        val res = LanguageManager.getPersistedLocale(this@AccountInfoActivity)
        // A null locale, or any language other than en, es, vi or th, falls back to the lang_cn
        // label.
        val curLangName = when(res?.language){
            "en" -> getString(MiterelResR.string.lang_en)

            "es" ->getString(MiterelResR.string.lang_es)

            "vi" -> getString(MiterelResR.string.lang_vi)

            "th" -> getString(MiterelResR.string.lang_th)

            else -> getString(MiterelResR.string.lang_cn)

        }
        binding.mivLangSettings.setContentStr(curLangName)
    }
}
