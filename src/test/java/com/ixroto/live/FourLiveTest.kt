/*
 * Opens FourLiveActivity the way a user does: sign in with two cameras, wait until the device list
 * holds both, press the list's four-pane button and start the captured intent. The test then
 * checks that each camera's frames reach its pane, that sound and talk toggle on the selected
 * camera, and that tapping the second pane switches FourLiveViewModel's current device and clears
 * talk. It finally checks that a held right press raises that camera's PTZ x.
 */
package com.ixroto.live

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import com.ixroto.live.fragment.FourLiveFragment
import com.ixroto.live.viewmode.FourLiveViewModel
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.main.fragment.DeviceListFragment
import com.ixroto.main.fragment.MyDeviceListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.miterel.aisee.main.R as MAIN_R

/** The four-pane live screen, opened from the device list's four-pane button. */
@RunWith(RobolectricTestRunner::class)
class FourLiveTest {

    @Test
    fun panesPlayAndTheSelectedCameraTalksListensAndTurns() {
        // The two cameras are given in order; the first becomes the first pane and the initial
        // selection.
        MainUser.signIn("four@example.com", Triple("FOUR-000001-AAAAA", "1", "Hall"), Triple("FOUR-000002-AAAAA", "1", "Gate"))
        val app = RuntimeEnvironment.getApplication()
        // RECORD_AUDIO is granted up front; talk is turned on later without any permission prompt
        // in the test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val home = MainUser.open(TabActivity::class.java).deviceListFragment as DeviceListFragment
        MainUser.waitFor { home.isAdded && home.childFragmentManager.fragments.any { it is MyDeviceListFragment } }
        val list = home.childFragmentManager.fragments.first { it is MyDeviceListFragment } as MyDeviceListFragment
        // The four-pane button is pressed only once both devices are listed.
        MainUser.waitFor { list.getMyDevList().size == 2 }
        home.requireView().findViewById<android.view.View>(MAIN_R.id.iv_four).performClick()
        val live = MainUser.start(shadowOf(app).nextStartedActivity) as FourLiveActivity
        val four = live.supportFragmentManager.fragments.first { it is FourLiveFragment } as FourLiveFragment
        // The ViewModel is scoped to the fragment, so this is the fragment's own instance and not
        // an activity-level one.
        val vm = ViewModelProvider(four)[FourLiveViewModel::class.java]

        // Both cameras' frames reach their panes; the first pane is the selected camera.
        MainUser.waitFor { four.binding.flv1.ipcVideoPanel!!.isHaveImage() && four.binding.flv2.ipcVideoPanel!!.isHaveImage() }
        assertEquals("FOUR-000001-AAAAA", vm.getCurrentDeviceInfo()!!.did)

        // Sound on and off, talk on.
        four.binding.ivVoice.performClick()
        // Each toggle's result is polled through isSelected, which the test treats as the on/off
        // state.
        MainUser.waitFor { four.binding.ivVoice.isSelected }
        four.binding.ivVoice.performClick()
        MainUser.waitFor { !four.binding.ivVoice.isSelected }
        four.binding.ivTalk.performClick()
        MainUser.waitFor { four.binding.ivTalk.isSelected }

        // A tap on the second pane selects its camera and asks it for its PTZ position; holding "right" turns that camera.
        vm.getPtzInfoLiveData.value = null
        // Selecting a pane switches the current device synchronously, so the next two lines assert
        // without waiting.
        four.binding.flv2.ipcVideoPanel!!.performClick()
        assertEquals("FOUR-000002-AAAAA", vm.getCurrentDeviceInfo()!!.did)
        // Switching cameras leaves talk off on the newly selected one.
        assertFalse(four.binding.ivTalk.isSelected)
        // The PTZ value was cleared just before the tap, so a non-null value here is the reply for
        // the new camera.
        MainUser.waitFor { vm.getPtzInfoLiveData.value != null }
        val before = vm.getPtzInfoLiveData.value!!.ptzInfoList[0].x
        val now = SystemClock.uptimeMillis()
        // The DOWN and UP events carry event times 200 ms apart, which presents a held press. Both
        // events are dispatched immediately.
        four.binding.ivPtzRight.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        four.binding.ivPtzRight.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10f, 10f, 0))
        vm.getPtzInfoLiveData.value = null
        // The position is asked for again explicitly for the current device, after clearing the
        // old value.
        vm.getPtzChannelInfo(vm.getCurrentDeviceInfo()!!)
        MainUser.waitFor { vm.getPtzInfoLiveData.value != null }
        // With this camera, holding right must raise x above the value read before the press.
        assertTrue(vm.getPtzInfoLiveData.value!!.ptzInfoList[0].x > before)
    }
}
