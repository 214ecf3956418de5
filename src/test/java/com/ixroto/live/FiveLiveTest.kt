package com.ixroto.live

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ixroto.live.fragment.FiveLiveFragment
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.main.MainUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.miterel.aisee.res.R as RES_R

/** The live screen of a five-lens camera, opened from its row of the device list. */
@RunWith(RobolectricTestRunner::class)
class FiveLiveTest {

    @Test
    fun fivePanesPlayTalkShootRecordTurnZoomSwitchAndOffer() {
        val did = "FIVE-000001-AAAAA"
        val live = LiveScreen.open("five@example.com", did, "24", FiveLiveActivity::class.java)
        val five = live.supportFragmentManager.fragments.first { it is FiveLiveFragment } as FiveLiveFragment
        val vm = ViewModelProvider(live)[LiveViewModel::class.java]
        val b = five.binding

        // Each lens shows in its pane, under one title bar.
        val lenses = arrayOf(b.ipcVideoOne, b.ipcVideoTwo, b.ipcVideoThree, b.ipcVideoFour, b.ipcVideoFive)
        MainUser.waitFor(20) { lenses.all { it.isHaveImage() } }
        LiveScreen.assertLensesUnderOneTitle(live, *lenses)

        // Sound on, talk reaches the camera.
        b.rlBaseVoice.performClick()
        assertEquals(RES_R.mipmap.ic_hp_voice, shadowOf(b.ivHpVoice.drawable).createdFromResId)
        LiveScreen.assertTalks(vm, b.rlBaseTalk)

        // A snapshot lands in the album; a recording, started and stopped, among the videos.
        LiveScreen.assertShootsAndRecords(did, b.rlBaseShot, b.rlBaseRecord, b.tvRecordVideo)

        // The PTZ panel from the menu: holding "right" turns the camera.
        LiveScreen.tapMenu(b.rvCommon, five.getString(RES_R.string.ptz))
        assertEquals(View.VISIBLE, b.flPtzLayout.visibility)
        LiveScreen.assertTurns(vm, b.ivPtzRight)

        // Zoom: "+" enlarges the main lens and the label follows.
        b.iScale.ivZoomAdd.performClick()
        assertEquals(2f, b.ipcVideoOne.currScale)
        MainUser.waitFor { b.iScale.tvZoom.text.toString() == "3x" }

        // A tap on the second pane selects it; the three-scene switch leaves three panes.
        b.ipcVideoTwo.performClick()
        MainUser.waitFor { (b.videoPanelTwoBorder.background as? ShapeDrawable)?.paint?.color.let { it != null && it != Color.TRANSPARENT } }
        assertEquals(Color.TRANSPARENT, (b.videoPanelOneBorder.background as ShapeDrawable).paint.color)
        LiveScreen.tapMenu(b.rvCommon, five.getString(RES_R.string.three_scenes))
        MainUser.waitFor { b.llThree.visibility == View.VISIBLE }
        assertEquals(0f, b.ipcVideoFive.alpha)

        // The cloud offer opens the purchase page; the camera stays unpaid.
        LiveScreen.assertCloudOffer(did, b.scBuy.flBuyCloudStorage)

        // The message tab lists the camera's messages; a tapped one shows its picture.
        LiveScreen.assertMessageOpens(live, b.tvMessage)
    }
}
