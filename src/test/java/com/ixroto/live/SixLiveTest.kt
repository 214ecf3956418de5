package com.ixroto.live

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ixroto.live.fragment.SixLiveFragment
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.main.MainUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.miterel.aisee.res.R as RES_R

/** The live screen of a six-lens camera, opened from its row of the device list. */
@RunWith(RobolectricTestRunner::class)
class SixLiveTest {

    @Test
    fun sixPanesPlayTalkShootRecordTurnZoomSwitchAndOffer() {
        val did = "SIX-000001-AAAAA"
        val live = LiveScreen.open("six@example.com", did, "28", SixLiveActivity::class.java)
        val six = live.supportFragmentManager.fragments.first { it is SixLiveFragment } as SixLiveFragment
        val vm = ViewModelProvider(live)[LiveViewModel::class.java]
        val b = six.binding

        // Each lens shows in its pane, under one title bar; the pager of single lenses waits hidden for a double tap.
        val lenses = arrayOf(b.ipcVideoOne, b.ipcVideoTwo, b.ipcVideoThree, b.ipcVideoFour, b.ipcVideoFive, b.ipcVideoSix)
        MainUser.waitFor(20) { lenses.all { it.isHaveImage() } }
        LiveScreen.assertLensesUnderOneTitle(live, *lenses)
        assertFalse(b.vpLiveFour.isShown)

        // Sound on, talk reaches the camera.
        b.rlBaseVoice.performClick()
        assertEquals(RES_R.mipmap.ic_hp_voice, shadowOf(b.ivHpVoice.drawable).createdFromResId)
        LiveScreen.assertTalks(vm, b.rlBaseTalk)

        // A snapshot lands in the album; a recording, started and stopped, among the videos.
        LiveScreen.assertShootsAndRecords(did, b.rlBaseShot, b.rlBaseRecord, b.tvRecordVideo)

        // The PTZ panel from the menu: holding "right" turns the camera.
        LiveScreen.tapMenu(b.rvCommon, six.getString(RES_R.string.ptz))
        assertEquals(View.VISIBLE, b.flPtzLayout.visibility)
        LiveScreen.assertTurns(vm, b.ivPtzRight)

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

        // The cloud offer opens the purchase page; the camera stays unpaid.
        LiveScreen.assertCloudOffer(did, b.scBuy.flBuyCloudStorage)

        // The message tab lists the camera's messages; a tapped one shows its picture.
        LiveScreen.assertMessageOpens(live, b.tvMessage)
    }
}
