package com.ixroto.mine

import android.Manifest
import android.content.Intent
import android.view.View
import com.ixroto.base.app.AppStatusManager
import com.ixroto.main.MainUser
import com.ixroto.testing.AppHost
import com.miterel.aisee.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** AP direct connection: the hint screen asks for location and waits for the phone to join a camera's HAP- hotspot. */
@RunWith(RobolectricTestRunner::class)
class ApDirectTest {

    /** As after the launcher screen: screens opened later don't restart the app. */
    @Before
    fun started() {
        AppStatusManager.APP_STATUS = 1
    }

    @Test
    fun locationIsAskedAndNextWithoutACameraHotspotSaysTheConnectionFailed() {
        MainUser.signIn("ap@example.com")
        val app = RuntimeEnvironment.getApplication()
        val ap = AppHost.start(Intent(app, ApDirectActivity::class.java))
        AppHost.run(java.time.Duration.ofMillis(300))
        // The hint asks first; allowed, the platform is asked for location.
        ShadowDialog.getLatestDialog().findViewById<View>(com.miterel.aisee.base.R.id.tv_sure).performClick()
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(ap).lastRequestedPermission.requestedPermissions)
        ap.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(ap.getString(com.miterel.aisee.res.R.string.connect_fail), ShadowToast.getTextOfLatestToast())
    }
}
