package com.ixroto.live

import android.content.Intent
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.live.fragment.LocalPlayBackFragment
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The playback screen (nothing in the app opens it): the first camera's memory card, below the title bar. */
@RunWith(RobolectricTestRunner::class)
class PlayBackScreenTest {
    @Test
    fun theCamerasCardPlaysBelowTheTitle() {
        val did = "PBS-000001-AAAAA"
        MainUser.signIn("playback-screen@example.com", Triple(did, "1", "Hall"))
        MainUser.open(TabActivity::class.java)
        MainUser.waitFor(30) { RoomDataBase.getDeviceInfo(did) != null }
        val screen = MainUser.start(Intent(RuntimeEnvironment.getApplication(), PlayBackActivity::class.java)) as PlayBackActivity
        var sd: LocalPlayBackFragment? = null
        MainUser.waitFor(30) { sd = screen.supportFragmentManager.fragments.firstOrNull { it is LocalPlayBackFragment && it.isVisible } as LocalPlayBackFragment?; sd != null }
        // The card's day plays, in a fragment that has the screen below the title bar.
        sd!!.binding.ivLastCalendar.performClick()
        MainUser.waitFor(30) { sd!!.binding.ipcVideoPanel.videoRender.isHaveImage() }
        val root = screen.window.decorView.height
        assertTrue(sd!!.requireView().height > root / 2)
    }
}
