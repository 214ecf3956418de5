package com.ixroto.live

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.createVideoPath
import com.ixroto.live.fragment.SixLiveFragment
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.main.fragment.DeviceListFragment
import com.ixroto.main.fragment.MyDeviceListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import com.miterel.aisee.main.R as MAIN_R
import com.miterel.aisee.news.R as NEWS_R
import com.miterel.aisee.res.R as RES_R

/** The live screen of a six-lens camera, opened from its row of the device list. */
@RunWith(RobolectricTestRunner::class)
class SixLiveTest {

    /** Taps the entry of a menu row list that reads text. */
    private fun tapMenu(rv: RecyclerView, text: String) =
        MainUser.rows(rv).first { it.findViewById<TextView>(com.miterel.aisee.live.R.id.tv_menu).text == text }.performClick()

    @Test
    fun sixPanesPlayTalkShootRecordTurnZoomSwitchAndOffer() {
        val did = "SIX-000001-AAAAA"
        MainUser.signIn("six@example.com", Triple(did, "28", "Barn"))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = MainUser.open(TabActivity::class.java).deviceListFragment as DeviceListFragment
        MainUser.waitFor { home.isAdded && home.childFragmentManager.fragments.any { it is MyDeviceListFragment } }
        val list = home.childFragmentManager.fragments.first { it is MyDeviceListFragment } as MyDeviceListFragment
        var row: View? = null
        MainUser.waitFor { row = MainUser.rows(list.requireView().findViewById(MAIN_R.id.lmr_list)).firstOrNull { it.findViewById<View>(MAIN_R.id.ibgl_device_last_screen) != null }; row != null }
        row!!.findViewById<View>(MAIN_R.id.ibgl_device_last_screen).performClick()
        val live = MainUser.start(shadowOf(app).nextStartedActivity) as SixLiveActivity
        val six = live.supportFragmentManager.fragments.first { it is SixLiveFragment } as SixLiveFragment
        val vm = ViewModelProvider(live)[LiveViewModel::class.java]
        val b = six.binding

        // Each lens shows in its pane.
        MainUser.waitFor(20) { listOf(b.ipcVideoOne, b.ipcVideoTwo, b.ipcVideoThree, b.ipcVideoFour, b.ipcVideoFive, b.ipcVideoSix).all { it.isHaveImage() } }

        // Sound on, talk reaches the camera.
        b.rlBaseVoice.performClick()
        assertEquals(RES_R.mipmap.ic_hp_voice, shadowOf(b.ivHpVoice.drawable).createdFromResId)
        b.rlBaseTalk.performClick()
        MainUser.waitFor { vm.startSpeakLiveData.value != null }
        assertEquals(0, vm.startSpeakLiveData.value!!.result.toInt())

        // A snapshot lands in the album; a recording, started and stopped, among the videos.
        val album = File(createPicPath("x.jpeg", did, false)).parentFile!!
        b.rlBaseShot.performClick()
        MainUser.waitFor { album.listFiles()?.any { it.name.endsWith(".jpeg") } == true }
        val videos = File(createVideoPath("x.mp4", did, false)).parentFile!!
        b.rlBaseRecord.performClick()
        MainUser.waitFor { b.tvRecordVideo.visibility == View.VISIBLE }
        com.ixroto.testing.AppHost.run(java.time.Duration.ofSeconds(2))
        b.rlBaseRecord.performClick()
        MainUser.waitFor { videos.listFiles()?.any { it.name.endsWith(".mp4") && it.length() > 0 } == true }

        // The PTZ panel from the menu: holding "right" turns the camera.
        tapMenu(b.rvCommon, six.getString(RES_R.string.ptz))
        assertEquals(View.VISIBLE, b.flPtzLayout.visibility)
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
        assertTrue(vm.getPtzInfoLiveData.value!!.ptzInfoList[0].x != before)

        // Zoom: "+" enlarges the main lens and the label follows.
        b.iScale.ivZoomAdd.performClick()
        assertEquals(2f, b.ipcVideoOne.currScale)
        MainUser.waitFor { b.iScale.tvZoom.text.toString() == "3x" }

        // A double tap on the second pane shows that lens alone, large, over the hidden grid.
        val t = SystemClock.uptimeMillis()
        listOf(t to MotionEvent.ACTION_DOWN, t + 30 to MotionEvent.ACTION_UP, t + 100 to MotionEvent.ACTION_DOWN, t + 130 to MotionEvent.ACTION_UP)
            .forEach { (at, action) -> b.ipcVideoTwo.dispatchTouchEvent(MotionEvent.obtain(t, at, action, 5f, 5f, 0)) }
        MainUser.waitFor { b.vpLiveFour.visibility == View.VISIBLE }
        assertEquals(1, b.vpLiveFour.currentItem)
        assertEquals(0f, b.nsVideo.alpha)

        // The cloud offer opens the (unpaid) purchase page.
        b.scBuy.flBuyCloudStorage.performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals("com.ixroto.web.WebActivity", web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.contains("/cloud/buy"))

        // The message tab lists the camera's messages; a tapped one shows its picture.
        b.tvMessage.performClick()
        var msgs: RecyclerView? = null
        MainUser.waitFor(30) { msgs = live.findViewById(NEWS_R.id.rv_message_list); (msgs?.adapter?.itemCount ?: 0) > 0 }
        MainUser.rows(msgs!!).first().performClick()
        MainUser.waitFor(30) { live.findViewById<ImageView>(NEWS_R.id.iv_msg_img).drawable != null }
    }
}
