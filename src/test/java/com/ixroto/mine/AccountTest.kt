/*
 * Tests the account screens, each started directly through AppHost after MainUser.signIn has
 * registered a fresh account on StandInServer and saved its login. Results are checked on both
 * sides: the app's saved user info and preferences, and the server's account record read through
 * the server getter. Verification codes are read with lastCode after polling, because the server
 * answers on another thread. The password tests share changePassword, which enters "secret1" as
 * the old password, the password signIn registers.
 */
package com.ixroto.mine

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixroto.base.app.AppStatusManager
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.userInfo
import com.ixroto.base.view.MenuItemView
import com.ixroto.main.MainUser
import com.ixroto.standin.server.StandInServer
import com.ixroto.testing.AppHost
import com.miterel.aisee.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The account: its info, binding an e-mail with a code, changing the password, logging out. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /** As after the launcher screen: screens opened later don't restart the app. */
    @Before
    fun started() {
        AppStatusManager.APP_STATUS = 1
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Calls StandInServer.start() each time it is read and asserts with !! that the server has
     * state.
     */
    private val server get() = StandInServer.start().state!!

    @Test
    fun accountInfoShowsTheUserAndLogsOutToLogin() {
        MainUser.signIn("info@example.com")
        val info = AppHost.start(Intent(app, AccountInfoActivity::class.java))
        val email = info.findViewById<MenuItemView>(R.id.miv_email)
        // The email row's right-hand text shows the address the account signed in with.
        assertEquals("info@example.com", email.findViewById<TextView>(com.miterel.aisee.res.R.id.tv_right).text.toString())
        // The app checks the token as its first screen starts: answered before the token goes (else the re-login notice opens).
        MainUser.waitFor { AppSettingSp.appCheckTokenBean != null }
        info.findViewById<View>(R.id.btn_login_out).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.miterel.aisee.base.R.id.tv_sure).performClick()
        var next: Intent? = null
        // nextStartedActivity hands each intent out once. It is therefore stored inside the poll,
        // and next keeps it for the assertion.
        MainUser.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals("com.ixroto.account.LoginActivity", next!!.component!!.className)
        // After logout the saved token is empty, not just the screen changed.
        assertTrue(SharedPreferencesUtil.getString("token").isEmpty())
    }

    @Test
    fun emailIsBoundWithTheCodeSentToIt() {
        // This account signs in with a phone number, so it has no email bound before the test.
        MainUser.signIn("13800000001")
        val bind = AppHost.start(Intent(app, BindEmailActivity::class.java).putExtra("verifyType", 3))
        bind.findViewById<EditText>(R.id.et_input_email).setText("new@example.com")
        bind.findViewById<View>(R.id.tv_get_code).performClick()
        // lastCode stays null until the server has issued a code for that address.
        MainUser.waitFor { StandInServer.start().lastCode("new@example.com") != null }
        bind.findViewById<EditText>(R.id.et_input_code).setText(StandInServer.start().lastCode("new@example.com"))
        bind.findViewById<View>(R.id.btn_next).performClick()
        // The app's userInfo changes only after the server accepts the code. The server's record
        // is then checked as well.
        MainUser.waitFor { userInfo.email == "new@example.com" }
        assertEquals("new@example.com", server.findAccount("13800000001")!!.email)
    }

    /**
     * By default this opens ResetPwdActivity directly; passing another intent, such as one started
     * from the info screen, fills that screen instead. It returns the screen after the click, and
     * callers either wait for it to finish or read the toast.
     */
    private fun changePassword(pwd: String, screen: Intent = Intent(app, ResetPwdActivity::class.java)) = AppHost.start(screen).apply {
        findViewById<EditText>(R.id.et_input_old_pwd).setText("secret1")
        findViewById<EditText>(R.id.et_input_new_pwd).setText(pwd)
        findViewById<EditText>(R.id.et_input_new_pwd2).setText(pwd)
        findViewById<View>(R.id.btn_sure).performClick()
    }

    /** The account has a password: its info offers "Change password", which asks for the old one. */
    @Test
    fun passwordIsChangedOnTheServer() {
        MainUser.signIn("pwd@example.com")
        val info = AppHost.start(Intent(app, AccountInfoActivity::class.java))
        val row = info.findViewById<MenuItemView>(R.id.miv_reset_pwd)
        // The row's title is the change_pwd string because the account was registered with a
        // password.
        assertEquals(info.getString(com.miterel.aisee.res.R.string.change_pwd), row.tvTitle.text.toString())
        row.performClick()
        val screen = changePassword("newpass9", shadowOf(info).nextStartedActivity)
        // fl_old is visible, so this screen asks for the old password.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.fl_old).visibility)
        // The screen finishing is the sign that the server accepted the change.
        MainUser.waitFor { screen.isFinishing }
        assertEquals("newpass9", server.findAccount("pwd@example.com")!!.pwd)
    }

    /** With 'remember login' on, the new password is kept for the login screen, not in plain text. */
    @Test
    fun rememberedNewPasswordIsNotKeptInPlainText() {
        MainUser.signIn("keep@example.com")
        SharedPreferencesUtil.putBoolean("login_save", true)
        // These preferences mark login as remembered for this account, as the login screen leaves
        // them.
        SharedPreferencesUtil.putString("save_account", "keep@example.com")
        val screen = changePassword("newpass9")
        MainUser.waitFor { screen.isFinishing }
        // The value stored under the account's key must not be the new password verbatim.
        assertNotEquals("newpass9", SharedPreferencesUtil.getString("keep@example.com"))
        val login = AppHost.start(Intent(app, com.ixroto.account.LoginActivity::class.java))
        // The login screen still fills in the new password, so what was stored can be read back.
        assertEquals("newpass9", login.findViewById<EditText>(com.miterel.aisee.account.R.id.et_input_pwd).text.toString())
    }

    @Test
    fun weakPasswordIsRefused() {
        MainUser.signIn("weak@example.com")
        val screen = changePassword("onlyletters")
        // The refusal toast is checked at once, without waiting, and the server keeps "secret1".
        // "onlyletters" has no digit, while "newpass9" is accepted in the other tests.
        assertEquals(screen.getString(com.miterel.aisee.res.R.string.pwd_does_not_comply_with_rules), ShadowToast.getTextOfLatestToast())
        assertEquals("secret1", server.findAccount("weak@example.com")!!.pwd)
    }

    @Test
    fun wrongCodeLeavesTheEmailUnbound() {
        MainUser.signIn("13800000002")
        val bind = AppHost.start(Intent(app, BindEmailActivity::class.java).putExtra("verifyType", 3))
        bind.findViewById<EditText>(R.id.et_input_email).setText("other@example.com")
        bind.findViewById<View>(R.id.tv_get_code).performClick()
        MainUser.waitFor { StandInServer.start().lastCode("other@example.com") != null }
        // Enters "000000" unless that is the issued code, in which case it enters "111111".
        // Because the two differ, the entered code never matches.
        bind.findViewById<EditText>(R.id.et_input_code).setText("000000".takeIf { it != StandInServer.start().lastCode("other@example.com") } ?: "111111")
        bind.findViewById<View>(R.id.btn_next).performClick()
        // Any toast is taken as the sign that the screen has handled the server's answer.
        MainUser.waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The server's email for the account stays an empty string, and the local one stays null
        // or empty.
        assertEquals("", server.findAccount("13800000002")!!.email)
        assertTrue(userInfo.email.isNullOrEmpty())
    }

    @Test
    fun differentNewPasswordsAreRefused() {
        MainUser.signIn("twice@example.com")
        val screen = AppHost.start(Intent(app, ResetPwdActivity::class.java))
        screen.findViewById<EditText>(R.id.et_input_new_pwd).setText("newpass9")
        screen.findViewById<EditText>(R.id.et_input_new_pwd2).setText("newpass8")
        // The old password is left blank; the mismatch of the two new ones is what the toast
        // reports, shown right after the click.
        screen.findViewById<View>(R.id.btn_sure).performClick()
        assertEquals(screen.getString(com.miterel.aisee.res.R.string.pwd_not_like), ShadowToast.getTextOfLatestToast())
    }
}
