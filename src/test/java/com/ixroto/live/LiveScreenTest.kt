package com.ixroto.live

import android.Manifest
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.createVideoPath
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.main.fragment.DeviceListFragment
import com.ixroto.main.fragment.MyDeviceListFragment
import com.ixroto.standin.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import com.miterel.aisee.main.R as MAIN_R
import com.miterel.aisee.news.R as NEWS_R

/** The way to a camera's live screen: signed in with it, its row of the device list tapped. */
object LiveScreen {
    fun <T : Activity> open(account: String, did: String, type: String, cls: Class<T>): T {
        MainUser.signIn(account, Triple(did, type, "Yard"))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = MainUser.open(TabActivity::class.java).deviceListFragment as DeviceListFragment
        MainUser.waitFor { home.isAdded && home.childFragmentManager.fragments.any { it is MyDeviceListFragment } }
        val list = home.childFragmentManager.fragments.first { it is MyDeviceListFragment } as MyDeviceListFragment
        var row: View? = null
        MainUser.waitFor { row = MainUser.rows(list.requireView().findViewById(MAIN_R.id.lmr_list)).firstOrNull { it.findViewById<View>(MAIN_R.id.ibgl_device_last_screen) != null }; row != null }
        row!!.findViewById<View>(MAIN_R.id.ibgl_device_last_screen).performClick()
        return cls.cast(MainUser.start(shadowOf(app).nextStartedActivity))!!
    }

    fun album(did: String) = File(createPicPath("x.jpeg", did, false)).parentFile!!
    fun videos(did: String) = File(createVideoPath("x.mp4", did, false)).parentFile!!

    /** The camera's first PTZ position as it reports it. */
    fun ptzX(vm: LiveViewModel): Short {
        vm.getPtzInfoLiveData.value = null
        vm.getPtzChannelInfo()
        MainUser.waitFor { vm.getPtzInfoLiveData.value != null }
        return vm.getPtzInfoLiveData.value!!.ptzInfoList[0].x
    }

    /** Holding [button] turns the camera: the position it reports moves. */
    fun assertTurns(vm: LiveViewModel, button: View) {
        val before = ptzX(vm)
        val now = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertTrue(ptzX(vm) != before)
    }

    /** The cloud offer opens the purchase page; the camera stays unpaid. */
    fun assertCloudOffer(did: String, offer: View) {
        offer.performClick()
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.ixroto.web.WebActivity", web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.contains("/cloud/buy"))
        assertFalse(StandInServer.start().state!!.isPaid(did, "cloud"))
    }

    /** The message tab under the video shows the camera's messages; a tapped one shows its picture. */
    fun assertMessageOpens(live: FragmentActivity, tab: View) {
        tab.performClick()
        MainUser.waitFor { live.supportFragmentManager.fragments.any { it.isVisible && it.javaClass.simpleName == "MessagePlayFragment" } }
        val list = live.findViewById<RecyclerView>(NEWS_R.id.rv_message_list)
        MainUser.waitFor(30) { (list.adapter?.itemCount ?: 0) > 0 }
        MainUser.rows(list).first().performClick()
        MainUser.waitFor(30) { live.findViewById<ImageView>(NEWS_R.id.iv_msg_img).drawable != null }
    }

    fun touch(v: View, action: Int, x: Float = 5f, y: Float = 5f) {
        val now = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }
}
