package com.ixroto.mine.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.ixroto.base.app.AppStatusManager
import com.ixroto.main.MainUser
import com.ixroto.mine.ApDirectActivity
import com.ixroto.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The AP add screen asks the platform for location, and goes on only once it is granted. */
@RunWith(RobolectricTestRunner::class)
class ApDirectHintFragmentTest {

    @Test
    fun locationRequestReachesThePlatformAndGoesOnWhenGranted() {
        AppStatusManager.APP_STATUS = 1
        MainUser.signIn("perm@example.com")
        val app = RuntimeEnvironment.getApplication()
        val activity = AppHost.start(Intent(app, ApDirectActivity::class.java)) as FragmentActivity
        AppHost.run(Duration.ofMillis(300))
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ApDirectHintFragment>().first()
        val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        var wentOn = false

        fragment.getPermission(location) { wentOn = true }

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(location.toList(), request.requestedPermissions.toList())
        assertFalse(wentOn)
        shadowOf(app).grantPermissions(*location)
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED)
        )
        AppHost.run(Duration.ofMillis(100))
        assertTrue(wentOn)
    }
}
