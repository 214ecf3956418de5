/*
 * Drives LoginActivity through its fields under Robolectric and checks the outcome through stored
 * preferences and toasts. Each case that needs an account registers it first with EntryKit.signUp,
 * so only the login itself goes through the screen.
 */
package com.ixroto.account

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.miterel.aisee.account.R
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.app.AppStatusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /** Screens opened here come after the splash, as in the app. */
    @Before
    fun afterSplash() {
        AppStatusManager.APP_STATUS = 1
    }

    private fun logIn(account: String, pwd: String): LoginActivity {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.et_input_account).setText(account)
        a.findViewById<EditText>(R.id.et_input_pwd).setText(pwd)
        // The agreement box is ticked in every call, so only the account and password vary between
        // tests.
        a.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        a.findViewById<View>(R.id.btn_login).performClick()
        return a
    }

    /** Account and password: the server's token is saved and the account remembered. */
    @Test
    fun logInSavesTheToken() {
        EntryKit.signUp("login@example.com", "abc12345")
        logIn("login@example.com", "abc12345")
        // Polls until a non-empty token is stored, for up to about ten seconds.
        assertTrue(EntryKit.waitFor { SharedPreferencesUtil.getString("token").isNotEmpty() })
        assertEquals("login@example.com", SharedPreferencesUtil.getString("save_account"))
    }

    /** A wrong password shows the server's message. */
    @Test
    fun wrongPasswordShowsTheServerMessage() {
        EntryKit.signUp("wrong@example.com", "abc12345")
        logIn("wrong@example.com", "abc99999")
        assertTrue(EntryKit.waitFor { EntryKit.toast() != null })
        assertEquals("wrong password", EntryKit.toast())
        // The token stays empty after the refused login.
        assertEquals("", SharedPreferencesUtil.getString("token"))
    }

    /** An empty field is refused before any request. */
    @Test
    fun emptyAccountAsksForIt() {
        val a = logIn("", "abc12345")
        // The toast is read straight after the click, with no waiting.
        assertEquals(a.getString(RES_R.string.place_input_account), EntryKit.toast())
    }
}
