package com.ixroto.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.standin.server.StandInServer
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Helpers of the splash, account, scan and web tests: run the looper while the stand-in server answers, read what
 * the user sees.
 */
object EntryKit {
    val server: StandInServer by lazy { StandInServer.start() }

    /** Runs the main looper (and lets the network threads work) until done() or about 10 s. */
    fun waitFor(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** An account on the server made through the app's own Api, as the register screen does. */
    fun signUp(account: String, pwd: String) = runBlocking {
        server
        HttpClient.api.getVerifyCode(mapOf("account" to account).json())
        val code = server.lastCode(account)!!
        HttpClient.api.register(mapOf("account" to account, "pwd" to pwd, "code" to code).json())
    }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /** The first view of the screen (dialogs included when given their root) showing text. */
    fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
