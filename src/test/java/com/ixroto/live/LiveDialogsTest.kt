/*
 * Each test signs in through home(), which opens TabActivity and waits until the camera is stored
 * in RoomDataBase. It then shows one live-page dialog directly on that activity. The tests check
 * three things: AutoAdjustDialog's progress by advancing the main looper's clock,
 * LocalAiAlarmAdDialog opening the purchase page without marking anything paid, and
 * CalendarCouldFragmentDialog reporting today as marked once the server has cloud marked paid.
 */
package com.ixroto.live

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.live.dialog.AutoAdjustDialog
import com.ixroto.live.dialog.CalendarCouldFragmentDialog
import com.ixroto.live.dialog.LocalAiAlarmAdDialog
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.standin.server.StandInServer
import com.miterel.aisee.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import com.miterel.aisee.res.R as RES_R

/** The dialogs of the live page, over the signed-in user's home screen with their camera. */
@RunWith(RobolectricTestRunner::class)
class LiveDialogsTest {

    private fun home(account: String, did: String): TabActivity {
        MainUser.signIn(account, Triple(did, "1", "Porch"))
        val tab = MainUser.open(TabActivity::class.java)
        // Callers read RoomDataBase.getDeviceInfo(did) right after this, so home returns only once
        // the row exists.
        MainUser.waitFor { RoomDataBase.getDeviceInfo(did) != null }
        return tab
    }

    @Test
    fun calibrationCountsUpToItsSuccess() {
        val tab = home("adjust@example.com", "ADJ-000001-AAAAA")
        val dialog = AutoAdjustDialog()
        // The dialog's view is created asynchronously, so the test waits for it before reading it.
        dialog.show(tab.supportFragmentManager)
        MainUser.waitFor { dialog.view != null }
        val view = dialog.requireView()

        // The camera takes 25 s to calibrate: half-way the bar reads 48%, at the end the dialog says done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        // 12 of the 25 seconds is 12 / 25 = 0.48, which shows as 48%.
        assertEquals("48%", view.findViewById<TextView>(R.id.tv_progress).text.toString())
        // A further 13 s brings the total to 25 s, the full calibration time, when the title
        // switches to the success text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13))
        assertEquals(tab.getString(RES_R.string.auto_adjust_success), view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_success).visibility)

        // The confirm button dismisses the dialog; removal is polled through isAdded.
        view.findViewById<View>(R.id.btn_sure).performClick()
        MainUser.waitFor { !dialog.isAdded }
    }

    @Test
    fun aiAlarmOfferOpensTheUnpaidPurchasePage() {
        val did = "AIA-000001-AAAAA"
        val tab = home("offer@example.com", did)
        val app = RuntimeEnvironment.getApplication()
        // Started activities are drained so the next read returns the purchase page.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // setDeviceInfo returns the dialog, so it is chained before show.
        val offer = LocalAiAlarmAdDialog(tab).setDeviceInfo(RoomDataBase.getDeviceInfo(did)!!)
        offer.show()

        // findViewById returns null if the view is missing, so !! makes a missing button fail the
        // test.
        offer.findViewById<View>(R.id.tv_buy_ai_alarm)!!.performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals("com.ixroto.web.WebActivity", web.component!!.className)
        val url = web.getStringExtra("url")!!
        assertTrue(url, url.contains("/aiAlarm/buy") && url.contains("did=$did"))
        // Opening the page must not mark the ai service as paid on the server.
        assertFalse(StandInServer.start().state!!.isPaid(did, "ai"))
    }

    @Test
    fun cloudCalendarMarksTodaysRecords() {
        val did = "CAL-000001-AAAAA"
        val tab = home("calendar@example.com", did)
        // The cloud service is marked paid before the dialog is created, so its first month
        // request sees the recordings.
        StandInServer.start().setPaid(did, "cloud")
        var picked: Pair<LocalDate, Boolean>? = null
        // The dialog is configured inside apply (device and listener) and shown only after that.
        CalendarCouldFragmentDialog.create(tab.supportFragmentManager).apply {
            setDeviceInfo(RoomDataBase.getDeviceInfo(did))
            onSelectDayListener = object : CalendarCouldFragmentDialog.OnSelectDayListener {
                override fun onSelectDayListener(day: LocalDate, isPoint: Boolean) {
                    picked = day to isPoint
                }
            }
        }.show()
        // The month's record days come from the cloud; today, selected, has records.
        MainUser.waitFor(30) { picked != null }
        // The expected pair is today with isPoint true.
        assertEquals(LocalDate.now() to true, picked)
    }
}
