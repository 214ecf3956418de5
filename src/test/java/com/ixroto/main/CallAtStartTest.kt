package com.ixroto.main

import android.content.Intent
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.http.HttpClient
import com.ixroto.standin.server.StandInServer
import com.ixroto.testing.AppHost
import java.lang.reflect.Proxy
import java.time.Duration
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** A call a camera placed while the app was closed opens its call screen, once, when the app starts. */
@RunWith(RobolectricTestRunner::class)
class CallAtStartTest {
    /** Signs in with one camera, rings it while the app is closed, starts the app: the screens it opened. */
    private fun callScreensAtStart(did: String, devType: String): List<Intent> {
        MainUser.signIn("call$devType@example.com", Triple(did, devType, "Hall"))
        // The phone knows the camera from an earlier start.
        MainUser.open(TabActivity::class.java)
        // The tabs ask for a waiting call as they show: answered (no HTTP call running) before the camera rings.
        MainUser.waitFor { RoomDataBase.getDeviceInfo(did) != null && callsRunning() == 0 }
        StandInServer.start().ring(did)
        val app = RuntimeEnvironment.getApplication()
        while (shadowOf(app).nextStartedActivity != null) Unit
        val tab = MainUser.open(TabActivity::class.java)
        val started = ArrayList<Intent>()
        fun collect() = generateSequence { shadowOf(tab).nextStartedActivity ?: shadowOf(app).nextStartedActivity }.forEach { started.add(it) }
        fun calls() = started.filter { it.component?.className?.endsWith("CallActivity") == true }
        MainUser.waitFor(20) { collect(); calls().isNotEmpty() }
        // The tabs, showing, ask for a waiting call again: the server answered it once already.
        repeat(30) { AppHost.run(Duration.ofMillis(100)); Thread.sleep(30); collect() }
        return calls()
    }

    /** The app's HTTP calls not answered yet, from the one OkHttpClient behind its Retrofit service. */
    private fun callsRunning(): Int {
        val handler = Proxy.getInvocationHandler(HttpClient.api)
        val retrofit = handler.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(handler) as Retrofit
        return (retrofit.callFactory() as OkHttpClient).dispatcher.runningCallsCount()
    }

    @Test
    fun cameraCallOpensTheVideoCallScreenOnce() {
        val call = callScreensAtStart("CAL-000001-AAAAA", "1").single()
        assertEquals("com.ixroto.live.VideoPhoneCallActivity", call.component?.className)
        @Suppress("DEPRECATION")
        assertEquals("CAL-000001-AAAAA", call.getParcelableExtra<DeviceInfo>("deviceInfo")?.did)
    }

    @Test
    fun doorBellRingOpensTheDoorBellScreen() {
        val call = callScreensAtStart("BEL-000001-AAAAA", "47").single()
        assertEquals("com.ixroto.live.DoorLingCallActivity", call.component?.className)
    }
}
