package com.ixroto.base

import android.content.Intent
import android.os.Looper
import com.ixroto.base.app.AppStatusManager
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.httpRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A call the server refuses reaches httpRequest's error branch; a refused token opens AuthenticationActivity. */
@RunWith(RobolectricTestRunner::class)
class TokenRefusedTest {

    private fun request(code: String, msg: String): Pair<String, String>? {
        var error: Pair<String, String>? = null
        var completed = false
        httpRequest<Any>({ BaseRepo(code, msg, null) }, { fail("no result for code $code") }, { c, m -> error = c to m }, { completed = true })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(completed)
        return error
    }

    /** The authentication screens opened for code (other calls of the app may open some too). */
    private fun authenticationFor(code: String): List<Intent> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.filter {
            it.component?.className == AuthenticationActivity::class.java.name && it.getStringExtra("ERROR_CODE") == code
        }.toList()
    }

    @Test
    fun expiredTokenOpensTheAuthenticationScreen() {
        assertEquals("11050" to "token expired", request("11050", "token expired"))
        val intent = authenticationFor("11050").single()

        AppStatusManager.APP_STATUS = 1
        SharedPreferencesUtil.putString("token", "tk-1")
        val screen = Robolectric.buildActivity(AuthenticationActivity::class.java, intent).setup().get()
        assertEquals(screen.getString(com.miterel.aisee.res.R.string.your_last_login_be_lose), screen.binding.tvContent.text.toString())
        screen.binding.tvSure.performClick()
        assertEquals("", SharedPreferencesUtil.getString("token"))
    }

    @Test
    fun otherRefusalsOnlyReachTheErrorBranch() {
        assertEquals("11001" to "wrong password", request("11001", "wrong password"))
        assertTrue(authenticationFor("11001").isEmpty())
    }
}
