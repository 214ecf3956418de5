package com.ixroto.live

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ixroto.live.fragment.SingleLiveFragment
import com.ixroto.live.viewmode.LiveViewModel
import com.ixroto.main.MainUser
import com.miterel.aisee.live.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live screen of a one-lens camera, opened from its row of the device list. */
@RunWith(RobolectricTestRunner::class)
class SingleLiveTest {

    @Test
    fun playsTalksMutesShootsRecordsTurnsZoomsAndOpensMessagesAndOffers() {
        val did = "SGL-000001-AAAAA"
        val live = LiveScreen.open("single@example.com", did, "1", SingleLiveActivity::class.java)
        val f = live.supportFragmentManager.fragments.first { it is SingleLiveFragment } as SingleLiveFragment
        val b = f.binding
        val vm = ViewModelProvider(live)[LiveViewModel::class.java]

        // The camera's frames play; once it reports itself connected the loading view goes and its rate shows.
        MainUser.waitFor(20) { b.ipcVideoPanel.isHaveImage() && b.llLoading.visibility == View.GONE }
        MainUser.waitFor { b.tvKbs.text.endsWith("KB/s") }

        // Talk reaches the camera and turns the sound on; the sound button turns it off again.
        LiveScreen.assertTalks(vm, b.llCallMic)
        assertEquals(R.mipmap.ic_hp_voice, shadowOf(b.tvHpVoice.compoundDrawables[1]).createdFromResId)
        b.rlBaseVoice.performClick()
        assertEquals(R.mipmap.ic_hp_no_voice, shadowOf(b.tvHpVoice.compoundDrawables[1]).createdFromResId)

        // A snapshot lands in the album; a recording, started and stopped, among the videos.
        LiveScreen.assertShootsAndRecords(did, b.rlBaseShot, b.rlBaseRecord, b.tvRecordVideo)

        // PTZ turns the camera; holding the zoom button enlarges the picture.
        LiveScreen.assertTurns(vm, b.ivPtzRight)
        LiveScreen.touch(b.iScale.ivZoomAdd, MotionEvent.ACTION_DOWN)
        MainUser.waitFor { b.ipcVideoPanel.currScale > 1f }
        LiveScreen.touch(b.iScale.ivZoomAdd, MotionEvent.ACTION_UP)

        // The cloud offer opens the unpaid purchase page; the message tab opens a message.
        LiveScreen.assertCloudOffer(did, b.scBuy.flBuyCloudStorage)
        LiveScreen.assertMessageOpens(live, b.tvMessage)
    }
}
