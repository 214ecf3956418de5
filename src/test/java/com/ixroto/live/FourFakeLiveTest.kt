package com.ixroto.live

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ixroto.base.extra.createPicPath
import com.ixroto.live.fragment.FourFakeLiveFragment
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.main.MainUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The live screen of a four-lens camera, opened from its row of the device list. */
@RunWith(RobolectricTestRunner::class)
class FourFakeLiveTest {

    @Test
    fun fourPanesPlayTalkShootTurnSwitchAndOfferCloud() {
        val did = "FFOUR-00001-AAAAA"
        val live = LiveScreen.open("fourfake@example.com", did, "16", FourFakeLiveActivity::class.java)
        val four = live.supportFragmentManager.fragments.first { it is FourFakeLiveFragment } as FourFakeLiveFragment
        val vm = ViewModelProvider(live)[LiveViewModel::class.java]
        val b = four.binding

        // Each lens shows in its pane, under one title bar.
        val lenses = arrayOf(b.ipcVideoOne, b.ipcVideoTwo, b.ipcVideoThree, b.ipcVideoFour)
        MainUser.waitFor(20) { lenses.all { it.isHaveImage() } }
        LiveScreen.assertLensesUnderOneTitle(live, *lenses)

        // Talk reaches the camera; a snapshot of the four lenses lands in the album.
        LiveScreen.assertTalks(vm, b.rlBaseTalk)
        val album = File(createPicPath("x.jpeg", did, false)).parentFile!!
        b.rlBaseShot.performClick()
        MainUser.waitFor { (album.listFiles()?.count { it.name.endsWith(".jpeg") } ?: 0) >= 4 }

        // A tap on the second pane makes it the selected one (its border lights up).
        b.ipcVideoTwo.performClick()
        MainUser.waitFor { (b.videoPanelTwoBorder.background as? ShapeDrawable)?.paint?.color.let { it != null && it != Color.TRANSPARENT } }
        assertEquals(Color.TRANSPARENT, (b.videoPanelOneBorder.background as ShapeDrawable).paint.color)

        // Back on the first pane (the lens that turns), holding "right" turns the camera.
        b.ipcVideoOne.performClick()
        vm.getPtzInfoLiveData.value = null
        vm.getPtzChannelInfo()
        MainUser.waitFor { vm.getPtzInfoLiveData.value != null }
        val before = vm.getPtzInfoLiveData.value!!.ptzInfoList[0].x
        val now = SystemClock.uptimeMillis()
        b.ivPtzRight.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        b.ivPtzRight.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10f, 10f, 0))
        vm.getPtzInfoLiveData.value = null
        vm.getPtzChannelInfo()
        MainUser.waitFor { vm.getPtzInfoLiveData.value != null }
        assertNotEquals(before, vm.getPtzInfoLiveData.value!!.ptzInfoList[0].x)

        // The cloud offer under the video opens the (unpaid) purchase page.
        b.scBuy.flBuyCloudStorage.performClick()
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.ixroto.web.WebActivity", web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.contains("/cloud/buy"))
    }

    @Test
    fun snapshotAskedForPictureAccessIsTakenOnceGranted() {
        val did = "FFOUR-00002-AAAAA"
        val live = LiveScreen.open("fourfake2@example.com", did, "16", FourFakeLiveActivity::class.java)
        val b = (live.supportFragmentManager.fragments.first { it is FourFakeLiveFragment } as FourFakeLiveFragment).binding
        MainUser.waitFor(20) { arrayOf(b.ipcVideoOne, b.ipcVideoTwo, b.ipcVideoThree, b.ipcVideoFour).all { it.isHaveImage() } }

        // Without picture access the snapshot asks for it; granted at the prompt, the four lenses land in the album.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        b.rlBaseShot.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.miterel.aisee.res.R.id.tv_sure).performClick()
        val asked = shadowOf(live).lastRequestedPermission
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions.single())
        app.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        live.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        MainUser.waitFor { (LiveScreen.album(did).listFiles()?.count { it.name.endsWith(".jpeg") } ?: 0) >= 4 }
    }
}
