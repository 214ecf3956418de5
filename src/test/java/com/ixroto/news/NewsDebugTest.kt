/*
 * Starts DebugActivity directly and checks two message lists against the server's message ids for
 * a camera and today. openDebug signs in, sets the camera's detection switch and opens the tab
 * activity. It waits for the device table to hold the camera, then starts the debug screen; both
 * tests rely on that order. Lists are compared as ordered id lists, with adapter entries filtered
 * to adType 0 so ad rows do not count. The second test puts a NewsNewFragment into the debug
 * screen's container and waits for its tags and messages.
 */
package com.ixroto.news

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.adapter.NewsAdapter
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.news.fragment.NewsNewFragment
import com.ixroto.news.fragment.NewsV2Fragment
import com.miterel.aisee.news.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** The news module's debug screen and the older messages page: nothing in the app opens them, started here directly. */
@RunWith(RobolectricTestRunner::class)
class NewsDebugTest {
    /** Signs in with one camera, lets the device list store it and opens the debug screen. */
    private fun openDebug(account: String, did: String): DebugActivity {
        MainUser.signIn(account, Triple(did, "1", "Door"))
        // Stored before the tab activity starts, so every screen opened after it finds detection
        // on for this camera.
        DeviceInfoSp.setDeviceDetectionSwitch(did, true)
        MainUser.open(TabActivity::class.java)
        MainUser.waitFor(30) { RoomDataBase.getDeviceInfo(did) != null }
        // The cast fails if the started activity is not a DebugActivity.
        return MainUser.start(Intent(RuntimeEnvironment.getApplication(), DebugActivity::class.java)) as DebugActivity
    }

    /**
     * Ids in server order; the comparisons against adapters are order-sensitive, so the lists must
     * show messages in the order the API returns them.
     */
    private fun today(did: String) = runBlocking {
        HttpClient.api.getMsgWithTags(mapOf("did" to did, "msgDate" to LocalDate.now().toString()).json()).data!!.data.map { it.id }
    }

    /**
     * Entries with adType 0 are messages; any other value is left out.
     */
    private fun shown(adapter: NewsAdapter) = adapter.messageDetailList.filter { it.adType == 0 }.map { it.id }

    @Test
    fun theDebugScreenListsTodaysMessages() {
        val did = "NWD-000001-AAAAA"
        val screen = openDebug("news-debug@example.com", did)
        val news = screen.newsFragment as NewsV2Fragment
        // The debug screen's newsFragment is cast to NewsV2Fragment, so a different fragment type
        // fails the test with a ClassCastException.
        MainUser.waitFor(30) { shown(news.newsAdapter) == today(did) }
    }

    @Test
    fun theOlderMessagesPageListsTheCamerasDayWithItsTags() {
        val screen = openDebug("news-new@example.com", "NWD-000002-AAAAA")
        val page = NewsNewFragment()
        // The fragment is created here and shown through the activity's showFragment into its
        // container.
        screen.showFragment(page, R.id.fl_fragment_container)
        // A chosen camera is needed, since its id drives the expected list.
        MainUser.waitFor(30) { page.isVisible && page.currentDeviceInfo != null }
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_message_list)
        val tags = page.requireView().findViewById<RecyclerView>(R.id.rv_tag_list)
        // The expected ids come from the camera the page picked, not from the did passed to
        // openDebug.
        val day = today(page.currentDeviceInfo!!.did)
        // The camera's tags arrive after its messages were asked for; the page lists them under "all messages".
        MainUser.waitFor(30) { (tags.adapter?.itemCount ?: 0) > 0 && shown(list.adapter as NewsAdapter) == day }
        // Counting rendered rows, not only adapter entries, shows that no extra row such as an ad
        // is drawn beside the day's messages.
        assertEquals(day.size, MainUser.rows(list).size)
    }
}
