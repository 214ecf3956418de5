/*
 * Drives the NVR live screen in Robolectric. It signs in with a recorder, grants the audio and
 * media permissions, taps the recorder's row in the device list and starts the activity that tap
 * asked for. It then waits for four panes to show frames and selects the second tile by a
 * synthetic touch. It checks that talk, a snapshot and a recording reach that channel, and that
 * holding the right PTZ button moves the position the recorder reports. The LiveViewModel is taken
 * from the activity's ViewModelProvider, and talk and PTZ answers are read from that instance.
 */
package com.ixroto.live

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.createVideoPath
import com.ixroto.live.fragment.NvrLiveFragment
import com.ixroto.live.view.VideoScaleLayout
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.main.fragment.DeviceListFragment
import com.ixroto.main.fragment.MyDeviceListFragment
import com.sdk.media.IPCVideoView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import com.miterel.aisee.main.R as MAIN_R
import com.miterel.aisee.live.R as LIVE_R

/** The NVR live screen, opened from the NVR's row of the device list. */
@RunWith(RobolectricTestRunner::class)
class NvrLiveTest {

    /**
     * Walks the tree depth-first, the receiver before its children, and returns every view of cls
     * in that order. For a group holding two IPCVideoView panes, the result is both panes in child
     * order, so an index into it follows the layout's order.
     */
    private fun <T : View> View.all(cls: Class<T>): List<T> =
        (if (cls.isInstance(this)) listOf(cls.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(cls) } } ?: emptyList())

    @Test
    fun channelsPlayAndTheTappedOneTalksShootsRecordsAndTurns() {
        val did = "NVR-000001-AAAAA"
        MainUser.signIn("nvr@example.com", Triple(did, "9", "Store"))
        val app = RuntimeEnvironment.getApplication()
        // Granted before the tap, so the screen that opens already holds record-audio and media
        // access.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = MainUser.open(TabActivity::class.java).deviceListFragment as DeviceListFragment
        MainUser.waitFor { home.isAdded && home.childFragmentManager.fragments.any { it is MyDeviceListFragment } }
        val list = home.childFragmentManager.fragments.first { it is MyDeviceListFragment } as MyDeviceListFragment
        var row: View? = null
        // The row is assigned inside the predicate, because the wait only takes a boolean. The
        // first row that has the last-screen thumbnail is the one used, and rows without it are
        // skipped.
        MainUser.waitFor { row = MainUser.rows(list.requireView().findViewById(MAIN_R.id.lmr_list)).firstOrNull { it.findViewById<View>(MAIN_R.id.ibgl_device_last_screen) != null }; row != null }
        row!!.findViewById<View>(MAIN_R.id.ibgl_device_last_screen).performClick()
        // The cast fails the test if the tap opened any other screen.
        val live = MainUser.start(shadowOf(app).nextStartedActivity) as NvrLiveActivity
        val nvr = live.supportFragmentManager.fragments.first { it is NvrLiveFragment } as NvrLiveFragment
        val vm = ViewModelProvider(live)[LiveViewModel::class.java]

        // The NVR's channel count is never stored: its four channels of the first page show the recorder's frames
        MainUser.waitFor(20) { nvr.binding.nvrViewPage.all(IPCVideoView::class.java).count { it.isHaveImage() } == 4 }
        // and each pane's loading layer goes (the panes report channels from 1).
        val loading = listOf(LIVE_R.id.one_loading, LIVE_R.id.two_loading, LIVE_R.id.three_loading, LIVE_R.id.four_loading)
        // All four ids must be GONE together; one pane still loading keeps the wait going.
        MainUser.waitFor { loading.all { nvr.binding.nvrViewPage.findViewById<View>(it).visibility == View.GONE } }

        // A tap on the second tile selects channel 2; talk, a snapshot and a recording go to it.
        val cell = nvr.binding.nvrViewPage.all(VideoScaleLayout::class.java)[1]
        // This timestamp is reused below as the down time for the PTZ hold.
        val now = SystemClock.uptimeMillis()
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // 50 ms between down and up makes this a short tap, not a hold.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Index 1 of the pre-order list is the second tile, which is why 2 is expected.
        MainUser.waitFor { nvr.nowSelectSub == 2 }
        LiveScreen.assertTalks(vm, nvr.binding.tvTalk)
        val album = File(createPicPath("x.jpeg", did, false)).parentFile!!
        nvr.binding.tvShot.performClick()
        // Snapshot names begin with the device name given at sign-in, "Store". The album is the
        // parent folder of a picture path built for this did.
        MainUser.waitFor { album.listFiles()?.any { it.name.startsWith("Store_") } == true }
        // A recording of that channel, started and stopped, lands among the videos.
        val videos = File(createVideoPath("x.mp4", did, false)).parentFile!!
        nvr.binding.tvRecord.performClick()
        // The recording marker showing is the sign that recording has begun, before time is let
        // pass.
        MainUser.waitFor { nvr.binding.tvRecordVideo.visibility == View.VISIBLE }
        Thread.sleep(1000) // the recorder's frames come in real time
        // Runs the app's main looper through two seconds of its clock, so the recording holds
        // frames before the second tap stops it.
        com.ixroto.testing.AppHost.run(java.time.Duration.ofSeconds(2))
        nvr.binding.tvRecord.performClick()
        // A zero-length file does not count; the recording must have written content.
        MainUser.waitFor { videos.listFiles()?.any { it.name.startsWith("Store_") && it.name.endsWith(".mp4") && it.length() > 0 } == true }

        // Holding "right" turns the recorder's camera.
        vm.getPtzInfoLiveData.value = null
        // Cleared first, so the wait below only passes on the answer to this request.
        vm.getPtzChannelInfo()
        MainUser.waitFor { vm.getPtzInfoLiveData.value != null }
        val before = vm.getPtzInfoLiveData.value!!.ptzInfoList[0].x
        nvr.binding.ivPtzRight.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // The events reuse the earlier timestamp; only their 200 ms gap, a hold rather than a tap,
        // matters here.
        nvr.binding.ivPtzRight.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10f, 10f, 0))
        vm.getPtzInfoLiveData.value = null
        vm.getPtzChannelInfo()
        MainUser.waitFor { vm.getPtzInfoLiveData.value != null }
        // Strictly greater, so "right" must raise x, not merely change it.
        assertTrue(vm.getPtzInfoLiveData.value!!.ptzInfoList[0].x > before)
    }
}
