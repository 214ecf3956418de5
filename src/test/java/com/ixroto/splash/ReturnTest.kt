package com.ixroto.splash

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ixroto.account.EntryKit
import com.ixroto.account.LoginActivity
import com.ixroto.base.AuthenticationActivity
import com.ixroto.base.data.sp.SharedPreferencesUtil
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
class ReturnTest {

    /** Screens opened here come after the splash, as in the app. */
    @Before
    fun afterSplash() {
        AppStatusManager.APP_STATUS = 1
    }

    private fun waitForStart(cls: Class<*>): Intent? {
        var found: Intent? = null
        EntryKit.waitFor {
            generateSequence { EntryKit.nextStarted() }.forEach { if (it.component?.className == cls.name) found = it }
            found != null
        }
        return found
    }

    /** A token the server rejects: the re-login notice, whose button clears the token and opens login. */
    @Test
    fun rejectedTokenLeadsBackToLogin() {
        EntryKit.server // listening before the splash asks (the plugin starts it on a thread)
        SharedPreferencesUtil.putString("token", "expired-token")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val notice = waitForStart(AuthenticationActivity::class.java)!!
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, notice).setup().get()
        // A token the server doesn't know (not an expired one) says the account was logged out.
        assertEquals(auth.getString(RES_R.string.your_account_be_log_out), auth.findViewById<TextView>(RES_R.id.tv_content).text.toString())
        auth.findViewById<View>(RES_R.id.tv_sure).performClick()
        assertTrue(waitForStart(LoginActivity::class.java) != null)
        assertEquals("", SharedPreferencesUtil.getString("token"))
    }

    /** Warm start: no ad fills, so the splash closes at once and the screen left shows again. */
    @Test
    fun warmStartWithoutAdClosesTheSplash() {
        val hot = Robolectric.buildActivity(HotSplashActivity::class.java).setup().get()
        assertTrue(EntryKit.waitFor { hot.isFinishing })
    }
}
