package com.ixroto.main

import android.content.Intent
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.standin.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A video call a camera placed while the app was closed opens the call screen when the tabs come up. */
@RunWith(RobolectricTestRunner::class)
class CallAtStartTest {
    @Test
    fun waitingVideoCallOpensTheCallScreen() {
        MainUser.signIn("call@example.com", Triple("CAL-000001-AAAAA", "1", "Hall"))
        // The phone knows the camera from an earlier start; the camera calls while the app is closed.
        MainUser.open(TabActivity::class.java)
        MainUser.waitFor { RoomDataBase.getDeviceInfo("CAL-000001-AAAAA") != null }
        StandInServer.start().ring("CAL-000001-AAAAA")
        val app = RuntimeEnvironment.getApplication()
        while (shadowOf(app).nextStartedActivity != null) Unit
        val tab = MainUser.open(TabActivity::class.java)
        var call: Intent? = null
        MainUser.waitFor(20) {
            call = generateSequence { shadowOf(tab).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == "com.ixroto.live.VideoPhoneCallActivity" }
            call != null
        }
        @Suppress("DEPRECATION")
        assertEquals("CAL-000001-AAAAA", call!!.getParcelableExtra<DeviceInfo>("deviceInfo")?.did)
    }
}
