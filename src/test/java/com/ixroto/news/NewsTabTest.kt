/*
 * Exercises the messages tab, NewsV2Fragment inside TabActivity, against the in-process
 * StandInServer, whose state the tests both read and change. openTab signs in with one or more
 * cameras, turns detection on for each and runs an optional hook before the tab opens. It then
 * waits for the device table and switches to the news tab. Hooks that add or remove server
 * messages must run there so the first load sees them. Expected lists come from filtering the
 * server's message store by camera, date and optionally etype. shown waits until the adapter holds
 * that many non-ad entries. The calendar helpers walk the month calendar's view tree to find day
 * cells and their dot markers.
 */
package com.ixroto.news

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.SelectDeviceDialog
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.news.fragment.NewsV2Fragment
import com.ixroto.standin.server.Msg
import com.ixroto.standin.server.StandInServer
import com.miterel.aisee.news.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId

/** The messages tab: a camera's messages by day, by camera and by tag, paged, the calendar's marks, a message opened. */
@RunWith(RobolectricTestRunner::class)
class NewsTabTest {
    /**
     * A getter, so each use calls StandInServer.start() and reads its state afresh; the !! fails
     * if there is no state.
     */
    private val server get() = StandInServer.start().state!!
    private val today = LocalDate.now()
    /**
     * Set by openTab; calendar labels and tab assertions read it, so openTab must run first in
     * every test.
     */
    private lateinit var tab: TabActivity

    /** Signs in with the cameras (motion detection on, as their settings page stores it) and opens the messages tab. */
    private fun openTab(account: String, vararg dids: String, before: () -> Unit = {}): NewsV2Fragment {
        // Each camera is named "Cam " plus the last three characters of its id; an id ending in
        // AAAAA gets "Cam AAA", as the first test asserts.
        MainUser.signIn(account, *dids.map { Triple(it, "1", "Cam ${it.takeLast(3)}") }.toTypedArray())
        dids.forEach { DeviceInfoSp.setDeviceDetectionSwitch(it, true) }
        // Runs after sign-in but before the tab opens, so server changes made here are in place
        // for the first fetch.
        before()
        tab = MainUser.open(TabActivity::class.java)
        // The tab reads the phone's device table, which the device list fills.
        MainUser.waitFor(30) { dids.all { RoomDataBase.getDeviceInfo(it) != null } }
        tab.findViewById<View>(com.miterel.aisee.main.R.id.rb_news).performClick()
        MainUser.waitFor { tab.newsFragment.isVisible }
        return tab.newsFragment as NewsV2Fragment
    }

    /** The messages the list shows (ads left out), once it shows want of them. */
    private fun shown(news: NewsV2Fragment, want: Int): List<MessageDetail> {
        // Waits for an exact count, so a list that overshoots never matches and the wait times
        // out.
        MainUser.waitFor(30) { news.newsAdapter.messageDetailList.count { it.adType == 0 } == want }
        return news.newsAdapter.messageDetailList.filter { it.adType == 0 }
    }

    private fun onServer(did: String, day: LocalDate, etype: Int? = null) =
        server.messages.filter { it.did == did && it.date == day.toString() && (etype == null || it.etype == etype) }

    /**
     * Flattens a view and all its descendants recursively, parent before children.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** The in-month day cells of a calendar, by their label (the day of the month, or "Today"). */
    private fun cells(cal: RecyclerView): Map<String, TextView> = MainUser.rows(cal).flatMap { all(it) }
        .filter { it.id == com.miterel.aisee.base.R.id.tv_day_item && it.isClickable }
        .associate { (it as TextView).text.toString() to it }

    /**
     * Forces an exact measure and layout at w by h pixels, so scrolling and
     * findViewHolderForAdapterPosition work on rows bound for that size.
     */
    private fun layOut(v: View, w: Int, h: Int) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, w, h)
    }

    /**
     * Follows the calendar's own labelling: today shows the localized today string and every other
     * day shows its number.
     */
    private fun label(day: LocalDate) = if (day == today) tab.getString(com.miterel.aisee.res.R.string.today) else "${day.dayOfMonth}"

    /**
     * Tapping tv_calendar opens the month calendar, which is then found inside the fragment's
     * view.
     */
    private fun monthCalendar(news: NewsV2Fragment): RecyclerView {
        news.requireView().findViewById<View>(R.id.tv_calendar).performClick()
        return news.requireView().findViewById(com.miterel.aisee.base.R.id.wcv_month_calendar)
    }

    @Test
    fun theTabsSwitchToTodaysMessagesOfTheCamera() {
        val did = "NWT-000001-AAAAA"
        val news = openTab("news-tab@example.com", did)
        assertFalse(tab.deviceListFragment.isVisible)
        val list = shown(news, onServer(did, today).size)
        assertTrue(list.isNotEmpty() && list.all { it.did == did && it.msgDate == today.toString() })
        assertEquals("Cam AAA", news.requireView().findViewById<TextView>(R.id.tv_select_device).text)

        tab.findViewById<View>(com.miterel.aisee.main.R.id.rb_main).performClick()
        MainUser.waitFor { tab.deviceListFragment.isVisible }
        assertFalse(news.isVisible)
    }

    @Test
    fun aDayPickedInTheMonthCalendarListsItsMessages() {
        val did = "NWT-000002-AAAAA"
        val news = openTab("news-day@example.com", did)
        shown(news, onServer(did, today).size)
        // On the 1st there is no earlier day in the month, so today itself is picked; on the 15th,
        // for example, the 14th is used.
        val day = if (today.dayOfMonth > 1) today.minusDays(1) else today
        val cal = monthCalendar(news)
        cells(cal)[label(day)]!!.performClick()
        // The picked day only takes effect after the top confirm button is tapped.
        news.requireView().findViewById<View>(com.miterel.aisee.base.R.id.tv_top_sure).performClick()
        val list = shown(news, onServer(did, day).size)
        assertTrue(list.isNotEmpty() && list.all { it.msgDate == day.toString() })
    }

    @Test
    fun theMonthCalendarMarksTheDaysWithMessages() {
        val did = "NWT-000003-AAAAA"
        val news = openTab("news-month@example.com", did)
        shown(news, onServer(did, today).size)
        val cal = monthCalendar(news)
        // Each dot is found through its cell's parent, and the map is rebuilt on every call, so
        // later reads see redrawn cells.
        val dots = { cells(cal).mapValues { (_, c) -> (c.parent as View).findViewById<View>(com.miterel.aisee.base.R.id.tv_day_point).visibility == View.VISIBLE } }
        val days = (1..today.dayOfMonth).map { today.withDayOfMonth(it) }
        // Today's dot is the sign that the month's marks have loaded before each day is compared.
        MainUser.waitFor { dots()[label(today)] == true }
        // Each day from the 1st to today must show a dot exactly when the server holds messages
        // for it; the date is the assertion message.
        days.forEach { assertEquals("$it", onServer(did, it).isNotEmpty(), dots()[label(it)]) }
    }

    @Test
    fun aDayWithoutMessagesShowsTheEmptyView() {
        val did = "NWT-000004-AAAAA"
        // The camera is marked paid for cloud, and the hook removes all its messages, so the first
        // load returns an empty day.
        StandInServer.start().setPaid(did, "cloud")
        val news = openTab("news-empty@example.com", did) { server.messages.removeIf { it.did == did } }
        val v = news.requireView()
        MainUser.waitFor(30) { v.findViewById<View>(R.id.ll_no_msg).isShown }
        // The empty view takes the refresh layout's place instead of showing beside it.
        assertFalse(v.findViewById<View>(R.id.rl_refresh_layout).isShown)
    }

    @Test
    fun anotherCameraIsPickedAndItsMessagesListed() {
        val (one, two) = "NWT-000005-AAAAA" to "NWT-000005-BBBBB"
        val news = openTab("news-cams@example.com", one, two)
        // Which camera the tab selects first is not fixed, so the other one is worked out from it.
        val first = news.nowSelectDevice!!.did
        val other = if (first == one) two else one
        shown(news, onServer(first, today).size)
        news.requireView().findViewById<View>(R.id.tv_select_device).performClick()
        // Takes the last SelectDeviceDialog among all shown dialogs, skipping any other dialog
        // types.
        val dialog = ShadowDialog.getShownDialogs().last { it is SelectDeviceDialog }
        val rows = MainUser.rows(dialog.findViewById(com.miterel.aisee.base.R.id.rv_device_list))
        // Dialog rows are taken to follow deviceInfoList's order, so the index found there picks
        // the row.
        rows[news.deviceInfoList!!.indexOfFirst { it.did == other }].performClick()
        dialog.findViewById<View>(com.miterel.aisee.base.R.id.btn_sure).performClick()
        val list = shown(news, onServer(other, today).size)
        assertTrue(list.all { it.did == other })
        // The choice is also persisted as the selected device.
        assertEquals(other, DeviceInfoSp.selectedDevice)
    }

    @Test
    fun aTagFiltersTheListToItsAlarms() {
        val did = "NWT-000006-AAAAA"
        val news = openTab("news-tag@example.com", did)
        val msgs = shown(news, onServer(did, today).size)
        val etype = msgs.first().etype
        val rv = news.requireView().findViewById<RecyclerView>(R.id.rv_tag_list)
        // A 4000-pixel width gives the tag list room to bind the holder at pos; an unbound
        // position returns null, which the !! turns into a failure.
        layOut(rv, 4000, 200)
        val pos = news.tagsAdapter.list.indexOfFirst { it.etype == etype }
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        val list = shown(news, onServer(did, today, etype).size)
        assertTrue(list.isNotEmpty() && list.all { it.etype == etype })
    }

    @Test
    fun theListLoadsTheNextPageAtItsEnd() {
        val did = "NWT-000007-AAAAA"
        val news = openTab("news-more@example.com", did) {
            val start = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // Twelve messages one second apart from the start of today are added before the tab
            // opens.
            repeat(12) { server.messages.add(Msg(server.nextId(), did, 101, "motion", start + it * 1000L, 80f)) }
        }
        val total = onServer(did, today).size
        // The list is expected to hold 10 entries before it is scrolled.
        shown(news, 10)
        // The user scrolls the list, shown on a phone's screen, to its end.
        val list = news.requireView().findViewById<RecyclerView>(R.id.ryv_list)
        layOut(list, 1080, 600)
        // Scrolling far beyond any content height brings the list to its end.
        list.scrollBy(0, 100_000)
        // Distinct ids must equal the day's total, so every message is listed and the next page
        // repeats none of the first.
        assertEquals(total, shown(news, total).map { it.id }.distinct().size)
    }

    @Test
    fun aTappedMessageOpensThePlayer() {
        val did = "NWT-000008-AAAAA"
        val news = openTab("news-open@example.com", did)
        val msg = shown(news, onServer(did, today).size).first()
        val rv = news.requireView().findViewById<RecyclerView>(R.id.ryv_list)
        // The row index is the message's position in the adapter list, ads included.
        MainUser.rows(rv)[news.newsAdapter.messageDetailList.indexOf(msg)].performClick()
        var next: Intent? = null
        // Intents for other activities are read and skipped until one targets MessagePlayActivity.
        MainUser.waitFor { next = shadowOf(tab).nextStartedActivity; next?.component?.className == MessagePlayActivity::class.java.name }
        assertEquals(msg.id, (next!!.getSerializableExtra("messageDetail") as MessageDetail).id)
    }
}
