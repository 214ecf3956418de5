package com.ixroto.live

import android.view.View
import com.ixroto.live.dialog.CalendarCouldFragmentDialog
import com.ixroto.live.fragment.CloudCardPlayBackFragment
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.main.fragment.PlayBackFragment
import com.ixroto.standin.server.StandInServer
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import xyz.doikki.videoplayer.player.BaseVideoView
import java.time.LocalDate

/** The playback tab of a camera that records to a cloud card: its days from the stand-in server, unpaid and paid. */
@RunWith(RobolectricTestRunner::class)
class CloudCardPlayBackTest {

    private fun openCard(did: String): CloudCardPlayBackFragment {
        MainUser.signIn("$did@example.com", Triple(did, "1", "Porch"))
        // The server is set up before TabActivity opens, so the fragment's first requests already
        // see the cloud card.
        StandInServer.start().setCloudCard(did)
        val tab = MainUser.open(TabActivity::class.java)
        tab.findViewById<View>(com.miterel.aisee.main.R.id.rb_playback).performClick()
        val playBack = tab.playBackFragment as PlayBackFragment
        // This waits for both the parent to be added and the child to appear; the child is looked
        // up only after that.
        MainUser.waitFor(30) { playBack.isAdded && playBack.childFragmentManager.fragments.any { it is CloudCardPlayBackFragment } }
        return playBack.childFragmentManager.fragments.first { it is CloudCardPlayBackFragment } as CloudCardPlayBackFragment
    }

    /**
     * This reads BaseVideoView's private mUrl by reflection. It is null until a URL is set, and
     * the wait below relies on that.
     */
    private fun BaseVideoView<*>.url() = BaseVideoView::class.java.getDeclaredField("mUrl").apply { isAccessible = true }.get(this) as String?

    @Test
    fun unpaidCardShowsNoRecordAndOffersThePlanThenPaidDaysPlayFromTheServer() {
        val card = openCard("CCD-000001-AAAAA")
        // binding is cast to the concrete generated binding to reach this layout's views.
        val b = card.binding as LiveCloudCardPlayBackFragmentBinding
        // No plan: the camera connects, the day has no recordings, and the plan page is offered.
        MainUser.waitFor(30) { b.iCloudCardAdLayout.root.visibility == View.VISIBLE && b.llErrorLayout.isShown }
        // The message is compared against the string resource, so the check does not depend on
        // wording or locale.
        assertEquals(card.getString(com.miterel.aisee.res.R.string.today_no_record), b.tvCashDetail.text.toString())
        b.iCloudCardAdLayout.btnNowTryIt.performClick()
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.ixroto.web.WebActivity", web.component!!.className)
        val url = web.getStringExtra("url")!!
        // The URL is passed as the assertion message so a failure shows it. Both the purchase path
        // and this camera's did must be present.
        assertTrue(url, url.contains("/cloud/buy") && url.contains("did=CCD-000001-AAAAA"))

        // Paid on that page: the calendar marks the month's days with cloud-card recordings, today among them.
        StandInServer.start().setPaid("CCD-000001-AAAAA", "cloudCard")
        b.tvCalendar.performClick()
        // Pending transactions are run so the calendar dialog is already among the fragments when
        // it is looked up.
        card.parentFragmentManager.executePendingTransactions()
        val calendar = card.parentFragmentManager.fragments.first { it is CalendarCouldFragmentDialog } as CalendarCouldFragmentDialog
        var picked: Pair<LocalDate, Boolean>? = null
        // The listener is set after the dialog was created; the wait below depends on it receiving
        // the selected day and its mark.
        calendar.onSelectDayListener = object : CalendarCouldFragmentDialog.OnSelectDayListener {
            override fun onSelectDayListener(day: LocalDate, isPoint: Boolean) {
                picked = day to isPoint
            }
        }
        MainUser.waitFor(30) { picked != null }
        // The expected pair is today with isPoint true, meaning today has cloud-card recordings
        // after payment.
        assertEquals(LocalDate.now() to true, picked)
        // The calendar is dismissed before the previous-day arrow is pressed.
        calendar.dismiss()
        // The previous day's recordings come from the server and the first one plays.
        b.ivLastCalendar.performClick()
        MainUser.waitFor(30) { b.vvCloudPanel.url() != null }
        // The player URL must be an https address ending in rec-<digits>.ts.
        assertTrue(b.vvCloudPanel.url()!!.matches(Regex("https://.*/rec-\\d+\\.ts")))
        // After a recording loads, the error layout must not be visible.
        assertTrue(b.llErrorLayout.visibility != View.VISIBLE)
    }
}
