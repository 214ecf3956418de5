package com.ixroto.main

import android.view.View
import com.ixroto.base.app.AppStatusManager
import com.ixroto.main.fragment.PlayBackFragment
import com.miterel.aisee.main.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The bottom bar switches between the device list, the playback tab and mine. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @Test
    fun barSwitchesBetweenDevicesPlaybackAndMine() {
        MainUser.signIn("tabs@example.com")
        val tab = MainUser.open(TabActivity::class.java)
        tab.findViewById<View>(R.id.rb_playback).performClick()
        MainUser.waitFor { tab.playBackFragment.isVisible }
        assertFalse(tab.deviceListFragment.isVisible)
        // No camera yet: the playback tab offers to bind one.
        assertTrue((tab.playBackFragment as PlayBackFragment).requireView().findViewById<View>(R.id.tv_bind_dev).isShown)

        // Mine comes by its route.
        tab.findViewById<View>(R.id.rb_mine).performClick()
        MainUser.waitFor { tab.mineFragment.isVisible }
        assertEquals("com.ixroto.mine.fragment.MineFragment", tab.mineFragment.javaClass.name)
        assertFalse(tab.playBackFragment.isVisible)

        tab.findViewById<View>(R.id.rb_main).performClick()
        MainUser.waitFor { tab.deviceListFragment.isVisible }
        assertFalse(tab.mineFragment.isVisible)
    }

    @Test
    fun leavingTheAppOnThePlaybackTabClosesTheScreen() {
        MainUser.signIn("leave@example.com")
        AppStatusManager.APP_STATUS = 1
        val screen = Robolectric.buildActivity(TabActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.rb_playback).performClick()
        MainUser.waitFor { screen.get().playBackFragment.isVisible }
        // The user leaves: the screen stops and is destroyed with the playback tab in it.
        screen.pause().stop().destroy()
        assertTrue(screen.get().isDestroyed)
    }
}
