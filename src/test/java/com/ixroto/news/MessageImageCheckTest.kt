/*
 * Opens MessageImageCheckActivity for one of today's messages from a bare host activity, waits for
 * the picture to load and deletes the message from the viewer's title bar. The start helper gets
 * the host, the message and a hand-built DeviceInfo. The intent it records is read back from the
 * host's shadow and started through MainUser. The msgs lambda queries the server on every call.
 * The same call therefore picks the message first and proves its removal at the end.
 */
package com.ixroto.news

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.ixroto.base.app.AppStatusManager
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.main.MainUser
import com.miterel.aisee.news.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** The picture viewer: a message's picture shown large, and deleted from there. */
@RunWith(RobolectricTestRunner::class)
class MessageImageCheckTest {
    /** Screens opened here come after the splash, as in the app. */
    @Before
    fun afterSplash() {
        AppStatusManager.APP_STATUS = 1
    }

    @Test
    fun aMessagesPictureShowsAndIsDeletedFromTheViewer() {
        val did = "NWS-000006-AAAAA"
        MainUser.signIn("news-picture@example.com", Triple(did, "1", "Door"))
        val today = LocalDate.now().toString()
        val msgs = { runBlocking { HttpClient.api.getMsgWithTags(mapOf("did" to did, "msgDate" to today).json()).data!!.data } }
        // first() throws if the camera has no messages today.
        val msg = msgs().first()
        // Built in memory, so the viewer runs without the tab activity filling the device table.
        val cam = DeviceInfo().apply { this.did = did; devType = "1"; devName = "Door" }
        // A plain Activity taken through setup() serves only as the context whose started intent
        // is captured.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MessageImageCheckActivity.startMessageImageCheckActivity(host, msg, cam)
        val viewer = MainUser.start(shadowOf(host).nextStartedActivity)
        // The server's 16:9 picture replaces the 2:1 placeholder.
        val picture = viewer.findViewById<ImageView>(R.id.iv_msg_img)
        // The placeholder fails this test because 2:1 means width == 2 * height. A 16:9 bitmap
        // passes, for example 1600x900, where 1600 < 1800.
        MainUser.waitFor(30) { (picture.drawable as? BitmapDrawable)?.bitmap?.let { it.width < it.height * 2 } == true }

        // Scoped to the title view, so the lookup finds that bar's iv_right2.
        viewer.findViewById<View>(R.id.title).findViewById<View>(R.id.iv_right2).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.miterel.aisee.base.R.id.tv_sure).performClick()
        // The viewer finishing is the sign the delete has completed before the server is queried
        // again.
        MainUser.waitFor(30) { viewer.isFinishing }
        assertTrue(msgs().none { it.id == msg.id })
    }
}
