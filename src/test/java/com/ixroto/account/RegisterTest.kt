/*
 * Exercises registration, password recovery and country picking on the real activities, using
 * EntryKit.server both to answer the app's requests and to read the verification code it issued.
 * sendCode and register hold the shared steps of the code flow: sendCode polls the server until a
 * code exists for the account, and register fills the form and waits for the activity to finish.
 * Results are confirmed straight through HttpClient.api.login, whose code must be the string
 * "200", or through the stored token and userInfo.
 */
package com.ixroto.account

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ixroto.account.fragment.PwdChangeSuccessFragment
import com.ixroto.account.fragment.SettingPwdFragment
import com.ixroto.base.dialog.LoadingDialog
import com.ixroto.base.extra.json
import com.ixroto.base.extra.userInfo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.http.HttpClient
import com.miterel.aisee.account.R
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.app.AppStatusManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegisterTest {

    /** Screens opened here come after the splash, as in the app. */
    @Before
    fun afterSplash() {
        AppStatusManager.APP_STATUS = 1
    }

    /**
     * Looks the EditText up below this view, so it works on a decor view as well as on a
     * fragment's root.
     */
    private fun View.set(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Asks for a code (picture check, then the server sends it) and waits until the server has one. */
    private fun sendCode(root: View, account: String): String {
        root.set(R.id.et_input_account, account)
        root.findViewById<View>(R.id.tv_send_check_code).performClick()
        var code: String? = null
        // The lambda stores each code it reads, so the value read on the last poll is the one
        // returned.
        assertTrue(EntryKit.waitFor { code = EntryKit.server.lastCode(account); code != null })
        return code!!
    }

    /** Fills in the code and the password twice, agrees and registers: the screen closes. */
    private fun register(a: RegisterActivity, code: String) {
        val root = a.window.decorView
        root.set(R.id.et_input_check_code, code)
        root.set(R.id.et_input_pwd, "abc12345")
        root.set(R.id.et_input_again_pwd, "abc12345")
        a.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        a.findViewById<View>(R.id.btn_register).performClick()
        // Registration counts as done once the activity is finishing.
        assertTrue(EntryKit.waitFor { a.isFinishing })
    }

    /** Register with the code the server logged: success message, back to login, the account can sign in. */
    @Test
    fun registerWithVerificationCode() {
        val a = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val root = a.window.decorView
        val code = sendCode(root, "reg@example.com")
        register(a, code)
        assertEquals(a.getString(RES_R.string.register_success), EntryKit.toast())
        // A direct login through the Api confirms that the server holds the account with this
        // password.
        val login = runBlocking { HttpClient.api.login(mapOf("account" to "reg@example.com", "pwd" to "abc12345").json()) }
        assertEquals("200", login.code)
    }

    /** From the login screen: the phone's region (US) is open, so a phone number registers, then logs in. */
    @Test
    fun phoneNumberRegistersAndLogsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_register).performClick()
        // The intent started by the register link is used to build RegisterActivity, so the screen
        // gets whatever extras the login screen passes.
        val a = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val root = a.window.decorView
        val field = root.findViewById<EditText>(R.id.et_input_account)
        // The test goes on only once the account field's hint has become place_input_account.
        assertTrue(EntryKit.waitFor { field.hint == a.getString(RES_R.string.place_input_account) })
        val code = sendCode(root, "2025550123")
        register(a, code)
        // The login activity is still alive underneath, so its own fields are filled after
        // registering.
        login.window.decorView.apply { set(R.id.et_input_account, "2025550123"); set(R.id.et_input_pwd, "abc12345") }
        login.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        assertTrue(EntryKit.waitFor { SharedPreferencesUtil.getString("token").isNotEmpty() })
        // userInfo is read only after the token appears, and its phone must be the number that was
        // registered.
        assertEquals("2025550123", userInfo.phone)
    }

    /** Forgotten password: code, new password, the success page; the new password signs in. */
    @Test
    fun recoverForgottenPassword() {
        EntryKit.signUp("forget@example.com", "abc12345")
        val a = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        val root = a.window.decorView
        val code = sendCode(root, "forget@example.com")
        root.set(R.id.et_input_check_code, code)
        a.findViewById<View>(R.id.btn_next).performClick()
        // Each step waits on the visible fragment, because the screen changes fragments within one
        // activity.
        assertTrue(EntryKit.waitFor { a.getCurrentVisibleFragment() is SettingPwdFragment })
        root.set(R.id.et_input_pwd, "xyz12345")
        root.set(R.id.et_input_again_pwd, "xyz12345")
        a.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(EntryKit.waitFor { a.getCurrentVisibleFragment() is PwdChangeSuccessFragment })
        val login = runBlocking { HttpClient.api.login(mapOf("account" to "forget@example.com", "pwd" to "xyz12345").json()) }
        assertEquals("200", login.code)
    }

    /** Forgotten password: once the code is sent, the loading spinner goes away. */
    @Test
    fun forgottenPasswordCodeSentHidesTheLoading() {
        EntryKit.signUp("spinner@example.com", "abc12345")
        val a = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        sendCode(a.window.decorView, "spinner@example.com")
        // Collected right after sendCode returns, while the loading dialogs are still tracked as
        // shown.
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>()
        assertTrue(loading.isNotEmpty())
        // Passes only when every LoadingDialog found above has been hidden.
        assertTrue(EntryKit.waitFor { loading.none { it.isShowing } })
    }

    /** The picked country comes back to the register screen. */
    @Test
    fun pickCountryForThePhoneNumber() {
        val reg = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        reg.findViewById<View>(R.id.rl_select_country_city).performClick()
        // Started for a result, so the picker's answer can be handed back with receiveResult
        // below.
        val started = shadowOf(reg).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(CountryCityActivity::class.java, started.intent).setup().get()
        // The country list fills asynchronously, so the filter is typed only once items exist.
        assertTrue(EntryKit.waitFor { picker.adapter.itemCount > 0 })
        picker.findViewById<EditText>(R.id.et_search).setText("Germany")
        val list = picker.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_country_city_list)
        // Not asserted: the !! on the next line fails the test anyway if no holder appears.
        EntryKit.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(picker.isFinishing)
        // Delivers the picker's result code and intent to the register screen the way
        // onActivityResult would receive them.
        shadowOf(reg).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("Germany", reg.findViewById<TextView>(R.id.tv_country_city).text.toString())
    }
}
