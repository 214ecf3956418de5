package com.ixroto.live

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.view.ViewGroup
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.utils.Screen
import com.ixroto.live.fragment.SingleLiveFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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

/** The live page itself (single-lens camera): full screen and back, and the device settings and sharing it opens. */
@RunWith(RobolectricTestRunner::class)
class LiveScreenTest {

    @Test
    fun fullScreenAndBackThenSettingsAndSharingByRoute() {
        val did = "LVP-000001-AAAAA"
        val live = LiveScreen.open("livepage@example.com", did, "1", SingleLiveActivity::class.java)
        val b = (live.supportFragmentManager.fragments.first { it is SingleLiveFragment } as SingleLiveFragment).binding
        MainUser.waitFor(20) { b.ipcVideoPanel.isHaveImage() }

        // Full screen turns the phone; turned, the video fills the screen under its landscape bar and the title goes.
        b.ivHp.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        live.onConfigurationChanged(live.resources.configuration)
        assertEquals(View.GONE, live.binding.title.root.visibility)
        assertEquals(View.VISIBLE, b.llHpBottomLayout.visibility)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, b.ipcVideoPanel.layoutParams.height)
        // Its back button turns it back to portrait, with the title and the 16:9 picture.
        b.ivBack.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+port")
        live.onConfigurationChanged(live.resources.configuration)
        assertEquals(View.VISIBLE, live.binding.title.root.visibility)
        assertEquals(View.GONE, b.llHpBottomLayout.visibility)
        assertEquals(Screen.getWindowSize(live).width * 9 / 16, b.ipcVideoPanel.layoutParams.height)

        // The title's settings and share buttons open the camera's settings and sharing pages.
        val app = RuntimeEnvironment.getApplication()
        live.binding.title.ivRight.performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals("com.ixroto.setting.DeviceSettingActivity", settings.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals(did, settings.getParcelableExtra<DeviceInfo>("deviceInfo")!!.did)
        live.binding.title.ivRight2.performClick()
        val share = shadowOf(app).nextStartedActivity
        assertEquals("com.ixroto.mine.ShareDeviceActivity", share.component!!.className)
        assertEquals(did, share.getStringExtra("did"))
    }
}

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

    /** Talk reaches the camera: it answers the start with 0. */
    fun assertTalks(vm: LiveViewModel, talk: View) {
        talk.performClick()
        MainUser.waitFor { vm.startSpeakLiveData.value != null }
        assertEquals(0, vm.startSpeakLiveData.value!!.result.toInt())
    }

    /** A snapshot lands [pictures] pictures in the album; a recording, started and stopped, lands among the videos. */
    fun assertShootsAndRecords(did: String, shot: View, record: View, recording: View, pictures: Int = 1) {
        shot.performClick()
        MainUser.waitFor { (album(did).listFiles()?.count { it.name.endsWith(".jpeg") } ?: 0) >= pictures }
        record.performClick()
        MainUser.waitFor { recording.visibility == View.VISIBLE }
        // The camera's frames come on its own thread in real time; the main looper's clock only moves when run.
        Thread.sleep(1000)
        com.ixroto.testing.AppHost.run(java.time.Duration.ofSeconds(2))
        record.performClick()
        MainUser.waitFor { videos(did).listFiles()?.any { it.name.endsWith(".mp4") && it.length() > 0 } == true }
    }

    /** Taps the entry of a menu row list that reads text. */
    fun tapMenu(rv: RecyclerView, text: String) =
        MainUser.rows(rv).first { it.findViewById<TextView>(com.miterel.aisee.live.R.id.tv_menu).text == text }.performClick()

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

    /** The message tab under the video shows the camera's messages; a tapped one shows its picture above the list. */
    fun assertMessageOpens(live: FragmentActivity, tab: View) {
        tab.performClick()
        MainUser.waitFor { live.supportFragmentManager.fragments.any { it.isVisible && it.javaClass.simpleName == "MessagePlayFragment" } }
        val list = live.findViewById<RecyclerView>(NEWS_R.id.rv_message_list)
        MainUser.waitFor(30) { (list.adapter?.itemCount ?: 0) > 0 }
        MainUser.rows(list).first().performClick()
        MainUser.waitFor(30) { live.findViewById<ImageView>(NEWS_R.id.iv_msg_img).drawable != null }
        list.requestLayout()
        MainUser.waitFor { onScreen(list) && list.childCount > 0 && onScreen(list.getChildAt(0)) }
    }

    /** Shown, laid out and not cut off by the screen or its parents. */
    fun onScreen(v: View) = v.isShown && Rect().let { v.getGlobalVisibleRect(it) && it.width() > 0 && it.height() > 0 }

    /** The camera's lenses show on screen under one title bar (the live page's; the page's own is its landscape bar). */
    fun assertLensesUnderOneTitle(live: Activity, vararg lenses: View) {
        lenses.forEach { assertTrue(onScreen(it)) }
        val back = com.miterel.aisee.live.R.id.iv_back
        fun backs(v: View): List<View> = if (!v.isShown) emptyList() else listOfNotNull(v.takeIf { it.id == back }) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { backs(g.getChildAt(it)) } } ?: emptyList())
        assertEquals(listOf(live.findViewById<View>(com.miterel.aisee.live.R.id.title).findViewById<View>(back)), backs(live.window.decorView))
    }

    fun touch(v: View, action: Int, x: Float = 5f, y: Float = 5f) {
        val now = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }
}
