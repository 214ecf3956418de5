package com.ixroto.main

import android.os.Looper
import com.ixroto.base.extra.json
import com.ixroto.base.extra.saveUserInfo
import com.ixroto.base.http.HttpClient
import com.ixroto.standin.server.StandInServer
import kotlinx.coroutines.runBlocking
import java.time.Duration
import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A user of the stand-in server, signed in on this phone as the login screen leaves it. */
object MainUser {
    fun signIn(account: String, vararg devices: Triple<String, String, String>) = runBlocking {
        val server = StandInServer.start() // listening before the first request (the plugin starts it on a thread)
        val api = HttpClient.api
        api.getVerifyCode(mapOf("account" to account).json())
        val code = server.lastCode(account) ?: ""
        api.register(mapOf("account" to account, "pwd" to "secret1", "code" to code).json())
        val login = api.login(mapOf("account" to account, "pwd" to "secret1").json()).data!!
        saveUserInfo(login)
        devices.forEach { (did, type, name) ->
            api.addDevice(mapOf("did" to did, "devName" to name, "devType" to type, "pwd" to "admin").json())
        }
    }

    /** Runs the main looper until cond holds (the server and the camera answer on their own threads). */
    fun waitFor(seconds: Int = 10, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (cond()) return
            Thread.sleep(30)
        }
        throw AssertionError("timed out")
    }

    private val opened = ArrayList<ActivityController<*>>()

    /**
     * Opens the app from its launcher screen and follows the screens it opens until one of type T is up. The
     * screens an earlier test opened are closed first (the event bus and the device table outlive a test).
     */
    fun <T : Activity> open(cls: Class<T>): T {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        val app = RuntimeEnvironment.getApplication()
        var top: Activity = start(Intent().setClassName(app, "com.ixroto.splash.SplashActivity"))
        while (!cls.isInstance(top)) {
            var next: Intent? = null
            waitFor(30) {
                next = shadowOf(app).nextStartedActivity ?: shadowOf(top).nextStartedActivity
                next != null
            }
            top = start(next!!)
        }
        return cls.cast(top)!!
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()
    }

    /** The rows a list shows, laid out on a phone-sized screen. */
    fun rows(rv: androidx.recyclerview.widget.RecyclerView): List<android.view.View> {
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(6000, android.view.View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }
}
