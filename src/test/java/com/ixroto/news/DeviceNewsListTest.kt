/*
 * Drives DeviceNewsListActivity through one camera's day under Robolectric and checks it against
 * what the server API returns for the same camera and date. The test signs in and opens the tab
 * activity so the device table gets the camera. It then starts the list screen with the camera's
 * name, id and today's date as extras. serverDay is called up front to capture the expected rows
 * and again after the delete, so the expected list must be taken before any UI action changes it.
 * Rows are compared by their titles, each a message's msgTime formatted as HH:mm:ss.
 */
package com.ixroto.news

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.base.utils.parseDateStr
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.miterel.aisee.news.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** A camera's own message list: its day's alarms, a tapped one played, selected ones deleted. */
@RunWith(RobolectricTestRunner::class)
class DeviceNewsListTest {
    /**
     * ISO form, the same string both the intent's date extra and the msgDate query carry.
     */
    private val today = LocalDate.now().toString()

    /**
     * Asks the server directly for one camera's messages on today's date; the !! makes a missing
     * data field throw rather than pass as an empty day.
     */
    private fun serverDay(did: String) = runBlocking {
        HttpClient.api.getMsgWithTags(mapOf("did" to did, "msgDate" to today).json()).data!!.data
    }

    @Test
    fun aCamerasDayIsListedATappedAlarmPlaysAndSelectedOnesAreDeleted() {
        val did = "NWS-000025-AAAAA"
        MainUser.signIn("warn-list@example.com", Triple(did, "1", "Door"))
        MainUser.open(TabActivity::class.java)
        // Blocks until the device list has stored the camera in the local table before the list
        // screen is started.
        MainUser.waitFor(30) { RoomDataBase.getDeviceInfo(did) != null }
        val app = RuntimeEnvironment.getApplication()
        val screen = MainUser.start(Intent(app, DeviceNewsListActivity::class.java)
            .putExtra("devName", "Door").putExtra("did", did).putExtra("date", today))
        val list = screen.findViewById<RecyclerView>(R.id.lmr_list)
        val day = serverDay(did)
        // Rows without a tv_title view are dropped by mapNotNull, so only titled rows are counted
        // and compared.
        fun times() = MainUser.rows(list).mapNotNull { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() }
        // Waiting for equal counts first keeps the ordered comparison below from running on a
        // partly loaded list.
        MainUser.waitFor(30) { times().size == day.size }
        assertEquals(day.map { it.msgTime.parseDateStr("HH:mm:ss") }, times())

        // a tapped alarm opens the player with that message
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Started intents queue on the shadow application, so draining them before this tap makes
        // the next one read the tap's intent, not one left from opening the screens.
        MainUser.rows(list)[0].performClick()
        var next: Intent? = null
        // next is assigned inside the polling lambda so it can be checked after the wait.
        MainUser.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(MessagePlayActivity::class.java.name, next!!.component!!.className)
        assertEquals(day[0].id, (next!!.getSerializableExtra("messageDetail") as com.ixroto.base.bean.MessageDetail).id)

        // edit mode: the first alarm selected and deleted
        screen.findViewById<View>(R.id.rl_list_edit).performClick()
        // In edit mode this tap selects the first row for deletion.
        MainUser.rows(list)[0].performClick()
        screen.findViewById<View>(R.id.ll_del).performClick()
        // The confirm button lives in the base module's dialog layout, hence its R class.
        ShadowDialog.getLatestDialog().findViewById<View>(com.miterel.aisee.base.R.id.tv_sure).performClick()
        // The server is checked first; the title check then also proves the removed message was
        // the first row.
        MainUser.waitFor { serverDay(did).size == day.size - 1 }
        MainUser.waitFor { times() == day.drop(1).map { it.msgTime.parseDateStr("HH:mm:ss") } }
    }
}
