package com.ixroto.mine

import android.Manifest
import android.content.Intent
import android.view.View
import com.ixroto.base.app.AppStatusManager
import com.ixroto.main.MainUser
import com.ixroto.testing.AppHost
import com.miterel.aisee.mine.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** AP direct connection: the hint screen waits for the phone to join a camera's HAP- hotspot. */
@RunWith(RobolectricTestRunner::class)
class ApDirectTest {

    /** As after the launcher screen: screens opened later don't restart the app. */
    @Before
    fun started() {
        AppStatusManager.APP_STATUS = 1
    }

    @Test
    fun nextWithoutACameraHotspotSaysTheConnectionFailed() {
        MainUser.signIn("ap@example.com")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val ap = AppHost.start(Intent(app, ApDirectActivity::class.java))
        AppHost.run(java.time.Duration.ofMillis(300))
        ap.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(ap.getString(com.miterel.aisee.res.R.string.connect_fail), ShadowToast.getTextOfLatestToast())
    }
}
