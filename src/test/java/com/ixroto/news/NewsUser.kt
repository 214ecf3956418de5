package com.ixroto.news

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.bean.PushNotify
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.miterel.aisee.news.R
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** The way into the message screens: an alarm pushed to a signed-in user. */
object NewsUser {
    /** Signs in with one camera, takes one of today's alarms as pushed and opens the player the push opens. */
    fun openFromPush(account: String, did: String): Activity {
        MainUser.signIn(account, Triple(did, "1", "Door"))
        val today = LocalDate.now().toString()
        val msg = runBlocking {
            HttpClient.api.getMsgWithTags(mapOf("did" to did, "msgDate" to today).json()).data!!.data.first()
        }
        val tab = MainUser.open(TabActivity::class.java)
        // The push is looked up in the phone's device table, which the device list fills.
        MainUser.waitFor(30) { RoomDataBase.getDeviceInfo(did) != null }
        val push = PushNotify(did, "0", "Door", "1", "${msg.etype}", "3", msg.id, today, msg.msgTime)
        MainUser.start(Intent(tab, TabActivity::class.java).putExtra("pushNotify", push))
        val app = RuntimeEnvironment.getApplication()
        var next: Intent? = null
        MainUser.waitFor(30) { next = shadowOf(app).nextStartedActivity; next?.component?.className == MessagePlayActivity::class.java.name }
        val player = MainUser.start(next!!)
        val list = player.findViewById<RecyclerView>(R.id.rv_message_list)
        MainUser.waitFor(30) { (list.adapter?.itemCount ?: 0) > 0 }
        return player
    }
}
