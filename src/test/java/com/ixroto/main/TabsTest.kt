package com.ixroto.main

import android.view.View
import com.ixroto.main.fragment.PlayBackFragment
import com.miterel.aisee.main.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bottom bar switches between the device list and the playback tab. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @Test
    fun barSwitchesBetweenDevicesAndPlayback() {
        MainUser.signIn("tabs@example.com")
        val tab = MainUser.open(TabActivity::class.java)
        tab.findViewById<View>(R.id.rb_playback).performClick()
        MainUser.waitFor { tab.playBackFragment.isVisible }
        assertFalse(tab.deviceListFragment.isVisible)
        // No camera yet: the playback tab offers to bind one.
        assertTrue((tab.playBackFragment as PlayBackFragment).requireView().findViewById<View>(R.id.tv_bind_dev).isShown)

        tab.findViewById<View>(R.id.rb_main).performClick()
        MainUser.waitFor { tab.deviceListFragment.isVisible }
        assertFalse(tab.playBackFragment.isVisible)
    }
}
