package com.ixroto.base.http

import android.os.Looper
import com.google.gson.JsonObject
import com.ixroto.account.viewmode.LoginViewMode
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.extra.convertDeviceInfo
import com.ixroto.base.extra.httpRequest
import com.ixroto.standin.server.StandInServer
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The account job against the cloud server (the stand-in in stubs/server), through the app's LoginViewMode,
 * HttpClient, Api and httpRequest: the captcha answer sends a code, register with the code the server logs,
 * log in, bind and list a device; a wrong password gets the server's refusal.
 */
@RunWith(RobolectricTestRunner::class)
class ServerFlowTest {

    private val server = StandInServer.start()
    private val viewMode = LoginViewMode()

    @Test
    fun registerLogInListDevicesAndWrongPasswordIsRefused() {
        val account = "user${UUID.randomUUID().toString().take(8)}@mail.example"
        val captcha = JsonObject().apply { addProperty("captcha_output", UUID.randomUUID().toString()) }
        assertEquals("200", await { done -> viewMode.checkCaptcha(captcha, account, 1, { done("200") }, { c, _ -> done(c) }, {}) })
        val code = server.lastCode(account)
        assertNotNull(code)
        assertEquals("200", await { done ->
            viewMode.registerAccount(account, "Secret123", code!!, { done("200") }, { c, _ -> done(c) }, {})
        })
        assertEquals("200", await { done -> viewMode.login(account, "Secret123", { done("200") }, { c, _ -> done(c) }, {}) })

        val did = "CAM${UUID.randomUUID().toString().take(6)}"
        assertEquals("200", request {
            HttpClient.api.addDevice(body("did" to did, "devName" to "Porch", "devType" to "1", "pwd" to ""))
        }.first)
        val (listCode, devices) = request { HttpClient.api.queryDevPage(body("page" to "1", "tabType" to "0")) }
        assertEquals("200", listCode)
        assertEquals(1, devices!!.total)
        assertEquals(did, devices.list[0].convertDeviceInfo().did)
        assertEquals("Porch", devices.list[0].devName)

        val refused = await { done -> viewMode.login(account, "Wrong123", { done("200") }, { c, _ -> done(c) }, {}) }
        assertEquals(ErrorCode.密码错误.value.toString(), refused)
    }

    private fun body(vararg fields: Pair<String, String>): RequestBody = JsonObject().apply {
        fields.forEach { (k, v) -> addProperty(k, v) }
    }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    /** Runs the main looper until the call hands its answer's code to done. */
    private fun await(call: (done: (String) -> Unit) -> Unit): String {
        var out: String? = null
        call { out = it }
        var rounds = 0
        while (out == null && rounds++ < 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return out ?: "timeout"
    }

    /** One Api call through httpRequest; returns the answer's code and data. */
    private inline fun <reified T> request(crossinline call: suspend () -> BaseRepo<T>): Pair<String, T?> {
        var data: T? = null
        val code = await { done -> httpRequest({ call() }, { data = it; done("200") }, { c, _ -> done(c) }, {}) }
        return code to data
    }
}
