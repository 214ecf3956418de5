package com.ixroto.news

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ixroto.base.app.AppStatusManager
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.main.MainUser
import com.ixroto.news.viewmodel.summaryList
import com.ixroto.standin.server.StandInServer
import com.miterel.aisee.news.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** A day's AI summary: its overview on top, the day's events listed below, another day's summary opened from the list. */
@RunWith(RobolectricTestRunner::class)
class SummaryDetailTest {
    /** Screens opened here come after the splash, as in the app. */
    @Before
    fun afterSplash() {
        AppStatusManager.APP_STATUS = 1
    }

    @Test
    fun aDaysSummaryListsItsEventsAndAnotherDayOpensFromTheList() {
        val did = "NWS-000009-AAAAA"
        MainUser.signIn("news-summary@example.com", Triple(did, "1", "Door"))
        StandInServer.start().setPaid(did, "ai")
        val summaries = runBlocking { summaryList(mapOf("did" to did, "msgDate" to "")).data!!.summaries }
        val events = { day: String -> runBlocking { HttpClient.api.getMsgWithTags(mapOf("did" to did, "msgDate" to day).json()).data!!.total } }
        val today = LocalDate.now().toString()
        val cam = DeviceInfo().apply { this.did = did; devType = "1"; devName = "Door"; smartAlarmState = "1" }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SummaryDetailActivity.startSummaryDetailActivity(host, cam, summaries, today, today, SummaryDetailActivity.FROM_DEVICE_NEWS)
        val detail = MainUser.start(shadowOf(host).nextStartedActivity)

        val title = detail.findViewById<TextView>(R.id.tv_title)
        val list = detail.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_summary_detail_list)
        assertEquals(summaries.first { it.eventId == today }.title, title.text)
        MainUser.waitFor(30) { MainUser.rows(list).size == events(today) }
        // Out of edit mode, the edit bar's buttons stay hidden.
        listOf(R.id.tv_cancel, R.id.tv_delete, R.id.tv_select_all).forEach { assertFalse(detail.findViewById<View>(it).isShown) }

        // The other days are listed below; a tapped one takes the top and lists its own events.
        val other = MainUser.rows(detail.findViewById(R.id.rv_summary_list))
        assertEquals(summaries.size - 1, other.size)
        other.first().performClick()
        val day = summaries.first { it.title == title.text }.eventId
        MainUser.waitFor(30) { day != today && MainUser.rows(list).size == events(day) }
    }
}
