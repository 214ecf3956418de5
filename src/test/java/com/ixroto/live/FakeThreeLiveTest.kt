package com.ixroto.live

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ixroto.live.fragment.FakeThreeLiveFragment
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.main.MainUser
import com.miterel.aisee.res.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live screen of a camera whose picture shows as three panes, opened from its row of the device list. */
@RunWith(RobolectricTestRunner::class)
class FakeThreeLiveTest {

    @Test
    fun threePanesPlayTalkShootRecordTurnZoomSwitchAndOffer() {
        val did = "FTH-000001-AAAAA"
        val live = LiveScreen.open("fakethree@example.com", did, "7", FakeThreeLiveActivity::class.java)
        val f = live.supportFragmentManager.fragments.first { it is FakeThreeLiveFragment } as FakeThreeLiveFragment
        val b = f.binding
        val vm = ViewModelProvider(live)[LiveViewModel::class.java]
        val panes = listOf(b.videoPanelOne, b.videoPanelTwo, b.videoPanelThree)

        // The three panes play, shown one wide above two halves.
        MainUser.waitFor(20) { panes.all { it.isHaveImage() && it.isShown && it.height > 0 } && b.llLoading.visibility == View.GONE }
        LiveScreen.assertLensesUnderOneTitle(live, *panes.toTypedArray())
        assertEquals(b.videoPanelTwo.top, b.videoPanelThree.top)

        // Talk reaches the camera and turns the sound on; the sound button turns it off.
        LiveScreen.assertTalks(vm, b.rlBaseTalk)
        assertEquals(R.mipmap.ic_hp_voice, shadowOf(b.ivHpVoice.drawable).createdFromResId)
        b.rlBaseVoice.performClick()
        assertEquals(R.mipmap.ic_hp_no_voice, shadowOf(b.ivHpVoice.drawable).createdFromResId)

        // A snapshot of the three panes lands in the album; a recording among the videos.
        LiveScreen.assertShootsAndRecords(did, b.rlBaseShot, b.rlBaseRecord, b.tvRecordVideo, 3)

        // A tap on the third pane selects it (its border lights); only the first pane turns.
        b.videoPanelThree.performClick()
        MainUser.waitFor { (b.videoPanelThreeBorder.background as ShapeDrawable).paint.color != Color.TRANSPARENT }
        assertEquals(Color.TRANSPARENT, (b.videoPanelOneBorder.background as ShapeDrawable).paint.color)
        assertFalse(b.ivPtzRight.isEnabled)
        b.videoPanelOne.performClick()
        LiveScreen.assertTurns(vm, b.ivPtzRight)
        LiveScreen.touch(b.iScale.ivZoomAdd, MotionEvent.ACTION_DOWN)
        MainUser.waitFor { b.videoPanelOne.currScale > 1f }
        LiveScreen.touch(b.iScale.ivZoomAdd, MotionEvent.ACTION_UP)

        // The layout button stacks the three panes full width, and back.
        b.llThree.performClick()
        MainUser.waitFor { b.videoPanelThree.top > b.videoPanelTwo.top }
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, b.videoPanelThree.layoutParams.width)
        b.llThree.performClick()
        MainUser.waitFor { b.videoPanelThree.top == b.videoPanelTwo.top }

        LiveScreen.assertCloudOffer(did, b.scBuy.flBuyCloudStorage)
        LiveScreen.assertMessageOpens(live, b.tvMessage)
    }
}
