/*
 * Covers MessagePlayActivity as reached from a pushed alarm. NewsUser.openFromPush signs in,
 * delivers the push and returns the player once its message list has rows. One test taps the first
 * message and checks that its picture fills the window's width. The other enters selection,
 * deletes the first message and polls the server's total for the day. The total helper reads the
 * response's total field instead of counting the returned list.
 */
package com.ixroto.news

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.main.MainUser
import com.miterel.aisee.news.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** The message player a pushed alarm opens: the day's messages listed, a tapped one shows its picture, selected ones are deleted. */
@RunWith(RobolectricTestRunner::class)
class MessagePlayTest {
    private fun total(did: String, day: String) = runBlocking {
        HttpClient.api.getMsgWithTags(mapOf("did" to did, "msgDate" to day).json()).data!!.total
    }

    @Test
    fun aPushedAlarmOpensThePlayerAndAMessageShowsItsPicture() {
        val player = NewsUser.openFromPush("news-push@example.com", "NWS-000003-AAAAA")
        // Tapping a message of the list opens its picture (alarms without a cloud plan carry no video).
        MainUser.rows(player.findViewById(R.id.rv_message_list)).first().performClick()
        val picture = player.findViewById<ImageView>(R.id.iv_msg_img)
        // Waits for any drawable before the layout's visibility and the picture's width are
        // checked.
        MainUser.waitFor(30) { picture.drawable != null }
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.ll_image_layout).visibility)
        // The picture must span the full width of the window's decor view.
        assertEquals(player.window.decorView.width, picture.width)
    }

    @Test
    fun aSelectedMessageIsDeletedOnTheServer() {
        val did = "NWS-000004-AAAAA"
        val player = NewsUser.openFromPush("news-del@example.com", did)
        val today = LocalDate.now().toString()
        // Read before any UI action, so the poll below compares against the count before the
        // delete.
        val before = total(did, today)
        // iv_del is tapped first to enter selection, so the row tap that follows selects the
        // message.
        player.findViewById<View>(R.id.iv_del).performClick()
        MainUser.rows(player.findViewById(R.id.rv_message_list)).first().performClick()
        player.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.miterel.aisee.base.R.id.tv_sure).performClick()
        // Success is one fewer message on the server for today.
        MainUser.waitFor(30) { total(did, today) == before - 1 }
    }
}
