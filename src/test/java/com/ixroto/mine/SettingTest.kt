/*
 * Tests the settings screens. A local open starts each screen through AppHost and then runs it for
 * 500 ms so that its setup work is done before views are read. The tests cover the notice switch
 * written to preferences, the agreement link started as a WebActivity with the terms path, and
 * deleting the account. For deletion the server record must be gone and LoginActivity must be
 * started.
 */
package com.ixroto.mine

import android.content.Intent
import android.view.View
import com.ixroto.base.app.AppStatusManager
import com.ixroto.base.constant.Constant
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.view.MenuItemView
import com.ixroto.main.MainUser
import com.ixroto.standin.server.StandInServer
import com.ixroto.testing.AppHost
import com.miterel.aisee.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app settings: switches kept on the phone, the agreements, and deleting the account. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {

    /** As after the launcher screen: screens opened later don't restart the app. */
    @Before
    fun started() {
        AppStatusManager.APP_STATUS = 1
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs AppHost for 500 ms after the start so that work the screen posts at startup has
     * finished when the test reads its views.
     */
    private fun open(cls: Class<*>) = AppHost.start(Intent(app, cls)).also { AppHost.run(java.time.Duration.ofMillis(500)) }

    @Test
    fun noticeSwitchIsKeptOnThePhone() {
        MainUser.signIn("notice@example.com")
        val setting = open(SettingActivity::class.java)
        val notice = setting.findViewById<MenuItemView>(R.id.miv_setting_switch_notice)
        // The switch starts checked for a fresh account.
        assertTrue(notice.switch.isChecked)
        notice.switch.performClick()
        // The read defaults to true, so false proves the click wrote the preference.
        assertFalse(SharedPreferencesUtil.getBoolean(Constant.SP_NOTICE_OPEN, true))
    }

    @Test
    fun userAgreementOpensInTheWebScreen() {
        MainUser.signIn("terms@example.com")
        val setting = open(SettingActivity::class.java)
        setting.findViewById<View>(R.id.miv_setting_agreement).performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals("com.ixroto.web.WebActivity", page.component!!.className)
        // Only the path of the URL is checked, not its host.
        assertTrue(page.getStringExtra("url")!!.contains("/dist/agreed/UserTerms"))
    }

    @Test
    fun deletingTheAccountRemovesItAndOpensLogin() {
        MainUser.signIn("leave@example.com")
        val logout = open(LogoutActivity::class.java)
        // The app checks the token as its first screen starts: answered before the account goes (else the re-login notice opens).
        MainUser.waitFor { AppSettingSp.appCheckTokenBean != null }
        logout.findViewById<View>(R.id.btn_logout).performClick()
        // The account is only deleted after tv_sure in the confirmation dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(com.miterel.aisee.base.R.id.tv_sure).performClick()
        var next: Intent? = null
        // The intent is stored inside the poll because nextStartedActivity hands each one out
        // once.
        MainUser.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals("com.ixroto.account.LoginActivity", next!!.component!!.className)
        // No account left on the server has this account name.
        assertTrue(StandInServer.start().state!!.accounts.values.none { it.account == "leave@example.com" })
    }
}
