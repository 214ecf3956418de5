/*
 * Calls the app's Api through httpRequest against StandInServer and checks the error path. The
 * first test logs in with an unknown account and expects the server's code and message in the
 * error callback. The second puts an expired token in the server's state and in shared
 * preferences. It expects the token-expired code and an AuthenticationActivity launch carrying
 * that code. waitUntil pumps the main looper, where the callbacks arrive.
 */
package com.ixroto.base.http

import android.os.Looper
import com.ixroto.base.AuthenticationActivity
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.standin.server.Account
import com.ixroto.standin.server.StandInServer
import com.ixroto.standin.server.Token
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Api calls through httpRequest against the stand-in cloud server: its error envelope and the token codes. */
@RunWith(RobolectricTestRunner::class)
class HttpRequestTest {

    private fun waitUntil(done: () -> Boolean) {
        // Gives up after 20 seconds; the assertion then reports whatever arrived.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Robolectric runs posted main-looper work only when idled, so the callbacks land
            // here.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun failedCallReachesErrorWithServersCodeAndMessage() {
        StandInServer.start() // the sandbox starts it on its own thread, maybe after this call
        var error: Pair<String, String>? = null
        var succeeded = false
        httpRequest(
            { HttpClient.api.login(mapOf("account" to "nobody@test.example", "pwd" to "secret").json()) },
            { succeeded = true },
            { code, msg -> error = code to msg },
            {})
        // Waiting on either outcome lets an unexpected success end the wait at once instead of
        // running out the timeout.
        waitUntil { error != null || succeeded }
        assertEquals("11007" to "user does not exist", error)
    }

    @Test
    fun expiredTokenOpensAuthentication() {
        val state = StandInServer.start().state!!
        val account = Account(state.nextId(), "expired@test.example", "secret")
        state.accounts[account.uid] = account
        state.tokens["tk-expired"] = Token("tk-expired", account.uid, 0L)
        // The same token is kept on the phone side, so the request carries the expired one.
        SharedPreferencesUtil.putString("token", "tk-expired")
        var code: String? = null
        httpRequest({ HttpClient.api.checkLoginToken() }, {}, { c, _ -> code = c }, {})
        waitUntil { code != null }
        assertEquals(ErrorCode.token过期.value.toString(), code)
        // The token error also starts AuthenticationActivity through the application, with the
        // code as ERROR_CODE.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, next?.component?.className)
        assertEquals(code, next?.getStringExtra("ERROR_CODE"))
    }
}
