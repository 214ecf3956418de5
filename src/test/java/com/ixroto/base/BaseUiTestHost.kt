package com.ixroto.base

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A plain AppCompat screen to hold the shared dialogs, popups and views under test. */
object BaseUiTestHost {
    fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        return controller.setup().get()
    }

    fun idle(d: Duration = Duration.ofMillis(500)) {
        shadowOf(Looper.getMainLooper()).idleFor(d)
    }
}
