package com.ixroto.base.http

import android.os.Looper
import com.google.gson.JsonObject
import com.ixroto.base.bean.base.BaseRepo
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.httpRequest
import com.ixroto.standin.server.StandInServer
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
 * The account job against the cloud server (the stand-in in stubs/server), through the app's own HttpClient,
 * Api and httpRequest: register with the code the server logs, log in, bind and list devices, and a wrong
 * password is refused with the server's code.
 */
@RunWith(RobolectricTestRunner::class)
class ServerFlowTest {

    private val server = StandInServer.start()

    @Test
    fun registerLogInListDevicesAndWrongPasswordIsRefused() {
        val account = "user${System.nanoTime()}@mail.example"
        assertEquals("200", request { HttpClient.api.getVerifyCode(body("account" to account)) }.first)
        val code = server.lastCode(account)
        assertNotNull(code)
        assertEquals("200", request {
            HttpClient.api.register(body("account" to account, "pwd" to "Secret123", "code" to code!!))
        }.first)

        val (loginCode, login) = request { HttpClient.api.login(body("account" to account, "pwd" to "Secret123")) }
        assertEquals("200", loginCode)
        SharedPreferencesUtil.putString("token", login!!.tk)

        assertEquals("200", request {
            HttpClient.api.addDevice(body("did" to "CAM${System.nanoTime() % 1000000}", "devName" to "Porch", "devType" to "1", "pwd" to ""))
        }.first)
        val (listCode, devices) = request { HttpClient.api.queryDevPage(body("page" to "1", "tabType" to "0")) }
        assertEquals("200", listCode)
        assertEquals(1, devices!!.total)
        assertEquals("Porch", devices.list[0].devName)

        val (wrongCode, _) = request { HttpClient.api.login(body("account" to account, "pwd" to "Wrong123")) }
        assertEquals(ErrorCode.密码错误.value.toString(), wrongCode)
    }

    private fun body(vararg fields: Pair<String, String>): RequestBody = JsonObject().apply {
        fields.forEach { (k, v) -> addProperty(k, v) }
    }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    /** Runs one call through httpRequest and the main looper; returns the answer's code and data. */
    private inline fun <reified T> request(crossinline call: suspend () -> BaseRepo<T>): Pair<String, T?> {
        var out: Pair<String, T?>? = null
        httpRequest({ call() }, { out = "200" to it }, { code, _ -> out = code to null }, {})
        val end = System.currentTimeMillis() + 30_000
        while (out == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return out ?: ("timeout" to null)
    }
}
