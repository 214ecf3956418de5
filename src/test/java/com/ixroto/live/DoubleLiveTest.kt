package com.ixroto.live

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ixroto.base.utils.Screen
import com.ixroto.live.fragment.DoubleLiveFragment
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.main.MainUser
import com.miterel.aisee.res.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live screen of a two-lens camera, opened from its row of the device list. */
@RunWith(RobolectricTestRunner::class)
class DoubleLiveTest {

    @Test
    fun bothLensesPlayTalkShootRecordTurnAimZoomSwitchAndOffer() {
        val did = "DBL-000001-AAAAA"
        val live = LiveScreen.open("double@example.com", did, "2", DoubleLiveActivity::class.java)
        val f = live.supportFragmentManager.fragments.first { it is DoubleLiveFragment } as DoubleLiveFragment
        val b = f.binding
        val vm = ViewModelProvider(live)[LiveViewModel::class.java]

        // Both lenses play; with the first frame the wide lens shows its aiming mark (the connection alone hides the loading view).
        MainUser.waitFor(20) { b.videoPanelOne.isHaveImage() && b.videoPanelTwo.isHaveImage() && b.llLoading.visibility == View.GONE && b.ivBullseye.visibility == View.VISIBLE }
        assertTrue(b.videoPanelOne.isShown && b.videoPanelTwo.isShown && b.videoPanelTwo.height > 0)

        // Talk reaches the camera and turns the sound on; the sound button turns it off.
        LiveScreen.assertTalks(vm, b.rlBaseTalk)
        assertEquals(R.mipmap.ic_hp_voice, shadowOf(b.tvHpVoice.compoundDrawables[1]).createdFromResId)
        b.rlBaseVoice.performClick()
        assertEquals(R.mipmap.ic_hp_no_voice, shadowOf(b.tvHpVoice.compoundDrawables[1]).createdFromResId)

        // A snapshot of both lenses lands in the album; a recording among the videos.
        LiveScreen.assertShootsAndRecords(did, b.rlBaseShot, b.rlBaseRecord, b.tvRecordVideo, 2)

        // A tap on the wide lens selects it: its border lights and PTZ, which only the first lens has, stays off.
        b.videoPanelTwo.performClick()
        MainUser.waitFor { (b.videoPanelTwoBorder.background as ShapeDrawable).paint.color != Color.TRANSPARENT }
        assertEquals(Color.TRANSPARENT, (b.videoPanelOneBorder.background as ShapeDrawable).paint.color)
        assertFalse(b.ivPtzRight.isEnabled)

        // Selected, the first lens turns; the mark dragged on the wide lens sends the camera there.
        b.videoPanelOne.performClick()
        LiveScreen.assertTurns(vm, b.ivPtzRight)
        val top = IntArray(2).also { b.flVideoPanelTwo.getLocationInWindow(it) }[1]
        LiveScreen.touch(b.ivBullseye, MotionEvent.ACTION_DOWN, 150f, top + 100f)
        LiveScreen.touch(b.ivBullseye, MotionEvent.ACTION_MOVE, 150f, top + 100f)
        LiveScreen.touch(b.ivBullseye, MotionEvent.ACTION_UP, 150f, top + 100f)
        assertEquals((150f / Screen.getWindowSize(live).width * 100).toInt().toShort(), LiveScreen.ptzX(vm))

        // Holding zoom enlarges the wide lens.
        LiveScreen.touch(b.iScale2.ivZoomAdd, MotionEvent.ACTION_DOWN)
        MainUser.waitFor { b.videoPanelTwo.currScale > 1f }
        LiveScreen.touch(b.iScale2.ivZoomAdd, MotionEvent.ACTION_UP)
        // The first lens zooms in steps: holding its step "+" turns the camera's own zoom up.
        LiveScreen.touch(b.iZoom.ivZoomAdd, MotionEvent.ACTION_DOWN)
        MainUser.waitFor { (vm.setZoomInfoLiveData.value?.zoomNum ?: 0) >= 2 }
        LiveScreen.touch(b.iZoom.ivZoomAdd, MotionEvent.ACTION_UP)

        LiveScreen.assertCloudOffer(did, b.scBuy.flBuyCloudStorage)
        LiveScreen.assertMessageOpens(live, b.tvMessage)
    }
}
