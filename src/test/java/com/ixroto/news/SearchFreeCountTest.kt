/*
 * Tests SearchActivity's text search for one camera. It covers the free-search counter of a camera
 * without AI alarm and the server refusing a search once the free count is spent elsewhere. It
 * also covers an empty query being dropped and switching cameras mid-search. open signs in, builds
 * a DeviceInfo with the given smartAlarmState and starts the screen from a bare host activity,
 * reading the recorded intent back. The search extension types into et_search and taps tv_search,
 * the same two steps a user takes. Counts are compared against the screen's own string resources,
 * so the checks follow the app's wording.
 */
package com.ixroto.news

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.app.AppStatusManager
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.SelectDeviceDialog
import com.ixroto.base.dialog.FreeSearchCoutEndDialog
import com.google.gson.JsonObject
import com.ixroto.main.MainUser
import com.ixroto.news.viewmodel.searchMessageByText
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowToast
import com.ixroto.news.dialog.FreeSearchCountDialog
import com.miterel.aisee.news.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Searching a camera's messages by text: the free searches of a camera without AI alarm, an empty query. */
@RunWith(RobolectricTestRunner::class)
class SearchFreeCountTest {
    /** Screens opened here come after the splash, as in the app. */
    @Before
    fun afterSplash() {
        AppStatusManager.APP_STATUS = 1
    }

    private fun open(account: String, did: String, aiAlarm: String): SearchActivity {
        MainUser.signIn(account, Triple(did, "1", "Door"))
        val cam = DeviceInfo().apply { this.did = did; devType = "1"; devName = "Door"; smartAlarmState = aiAlarm }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SearchActivity.startSearchActivity(host, cam, LocalDate.now().toString())
        // The cast fails if the host started anything other than a SearchActivity.
        return MainUser.start(shadowOf(host).nextStartedActivity) as SearchActivity
    }

    private fun SearchActivity.search(text: String) {
        findViewById<EditText>(R.id.et_search).setText(text)
        findViewById<View>(R.id.tv_search).performClick()
    }

    @Test
    fun aCameraWithoutAiAlarmSearchesOnItsFreeCountUntilTheEndDialog() {
        val search = open("news-free@example.com", "NWS-000007-AAAAA", "0")
        // The tests wait for this dialog to show before the screen is used.
        MainUser.waitFor(30) { ShadowDialog.getShownDialogs().any { it is FreeSearchCountDialog } }
        val offer = ShadowDialog.getShownDialogs().first { it is FreeSearchCountDialog }
        // The offer reads 3 followed by the ci string.
        assertEquals("3" + search.getString(R.string.ci), offer.findViewById<TextView>(R.id.tv_count).text)

        // Each search spends one; the count left is shown, and with none left a search gets the end dialog.
        val left = search.findViewById<TextView>(R.id.tv_count)
        // Starting from 3, the three searches expect remain_count with 2, then 1, then
        // count_use_end; the fourth search below then meets the end dialog.
        for (n in 2 downTo 0) {
            search.search("detected")
            val want = if (n > 0) search.getString(R.string.remain_count, "$n") else search.getString(R.string.count_use_end)
            MainUser.waitFor(30) { left.text.toString() == want }
        }
        // The searches did return results.
        assertTrue(MainUser.rows(search.findViewById(R.id.rv_message_list)).isNotEmpty())
        search.search("detected")
        // Compares the exact class of the latest dialog, so a subclass would fail.
        assertEquals(FreeSearchCoutEndDialog::class.java, ShadowDialog.getLatestDialog().javaClass)
    }

    @Test
    fun aSearchPastTheFreeCountIsRefusedByTheServer() {
        val search = open("news-spent@example.com", "NWS-000009-AAAAA", "0")
        MainUser.waitFor(30) { ShadowDialog.getShownDialogs().any { it is FreeSearchCountDialog } }
        // The account spends its free searches on another phone; this screen still counts three.
        val query = JsonObject().apply { addProperty("did", "NWS-000009-AAAAA"); addProperty("searchText", "detected") }
        // Calls the view model's search function directly three times, spending the count on the
        // server without touching this screen.
        runBlocking { repeat(3) { searchMessageByText(query) } }
        search.search("detected")
        // The refused search shows as a toast, and the screen stays on its first layout.
        MainUser.waitFor(30) { ShadowToast.getTextOfLatestToast() == search.getString(R.string.search_too_often) }
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.ll_first_layout).visibility)
        // The count asked again says none are left.
        MainUser.waitFor(30) { search.findViewById<TextView>(R.id.tv_count).text.toString() == search.getString(R.string.count_use_end) }
    }

    @Test
    fun anEmptyQueryIsNotSent() {
        // Opened with smartAlarmState "1", unlike the free-count tests' "0".
        val search = open("news-empty@example.com", "NWS-000008-AAAAA", "1")
        search.search("")
        // A sent search shows the loading dialog at once, then its result.
        assertNull(ShadowDialog.getLatestDialog())
        // The first layout staying visible shows no result page replaced it.
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.ll_first_layout).visibility)
    }
    @Test
    fun aSearchAfterSwitchingCamerasKeepsTheOtherCamerasHistory() {
        val door = DeviceInfo().apply { did = "NWS-000010-AAAAA"; devType = "1"; devName = "Door"; smartAlarmState = "1" }
        val yard = DeviceInfo().apply { did = "NWS-000011-AAAAA"; devType = "1"; devName = "Yard"; smartAlarmState = "1" }
        MainUser.signIn("news-switch@example.com", Triple(door.did, "1", "Door"), Triple(yard.did, "1", "Yard"))
        // Both cameras are written straight into the device table, with no tab activity opened.
        RoomDataBase.insertDeviceInfo(listOf(door, yard))
        // The yard camera starts with a stored history: a JSON array string holding one query.
        DeviceInfoSp.setMessageSearchHistory(yard.did, "[\"cat\"]")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SearchActivity.startSearchActivity(host, door, LocalDate.now().toString())
        val search = MainUser.start(shadowOf(host).nextStartedActivity) as SearchActivity
        search.search("person")
        // History is kept per camera id, so the door's history gains the query.
        MainUser.waitFor(30) { DeviceInfoSp.getMessageSearchHistory(door.did).contains("person") }

        // Switching to the yard camera searches the same text there; the yard's own history stays.
        search.findViewById<View>(R.id.tv_device_name).performClick()
        val picker = ShadowDialog.getLatestDialog() as SelectDeviceDialog
        // The yard row is picked by its displayed name, not by index.
        MainUser.rows(picker.findViewById<RecyclerView>(R.id.rv_device_list)!!).first { it.findViewById<TextView>(R.id.tv_device_name)?.text.toString() == "Yard" }.performClick()
        picker.findViewById<View>(R.id.btn_sure)!!.performClick()
        MainUser.waitFor(30) { DeviceInfoSp.getMessageSearchHistory(yard.did).contains("person") }
        // The new query is added without replacing the entry stored before.
        assertTrue(DeviceInfoSp.getMessageSearchHistory(yard.did).contains("cat"))
    }
}
