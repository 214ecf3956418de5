/*
 * Drives the splash screen in Robolectric from two starting points: a fresh install that passes
 * the agreement dialog and the guide pager to login, and a saved token that lands on the main
 * tabs. Each test builds the splash, then polls EntryKit.nextStarted inside EntryKit.waitFor until
 * the splash has started its next screen, and checks that screen's class name.
 */
package com.ixroto.splash

import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.ixroto.account.EntryKit
import com.ixroto.account.LoginActivity
import com.ixroto.base.data.sp.SharedPreferencesUtil
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.miterel.aisee.splash.R as SplashR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** Fresh install: splash, then the agreement, the five guide pages, and the last page's button opens login. */
    @Test
    fun freshInstallGoesThroughAgreementAndGuideToLogin() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Read once before waiting, and kept by the elvis in the loop, so a later empty poll never
        // overwrites the first screen found.
        var next = EntryKit.nextStarted()
        EntryKit.waitFor { next = next ?: EntryKit.nextStarted(); next != null }
        assertEquals(GuideActivity::class.java.name, next!!.component!!.className)

        val guide = Robolectric.buildActivity(GuideActivity::class.java, next).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AppCompatDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(SplashR.id.tv_agree)!!.performClick()
        assertTrue(SharedPreferencesUtil.getBoolean("agree_agreement", false))

        val pager = guide.binding.viewPager
        assertEquals(5, pager.adapter!!.count)
        // Index 4 is the last of the five pages.
        pager.currentItem = 4
        EntryKit.waitFor { true }
        // A ViewPager keeps neighbouring pages as children too, so the last page's button is
        // picked by its visibility, not by its position.
        val last = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<View>(SplashR.id.btn_step_next) }
            .first { it.visibility == View.VISIBLE }
        last.performClick()
        assertEquals(LoginActivity::class.java.name, EntryKit.nextStarted()!!.component!!.className)
        // The read defaults to true, so this passes only if the button stored false.
        assertTrue(!SharedPreferencesUtil.getBoolean("guide", true))
    }

    /** With a saved token the splash asks for a pending call, gets no ad and opens the main tabs. */
    @Test
    fun savedTokenGoesToMainTabs() {
        // The token comes from a real login, so the server accepts it when the splash checks it.
        EntryKit.signUp("start@example.com", "abc12345")
        val login = runBlocking {
            HttpClient.api.login(mapOf("account" to "start@example.com", "pwd" to "abc12345").json())
        }
        SharedPreferencesUtil.putString("token", login.data!!.tk)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next = EntryKit.nextStarted()
        EntryKit.waitFor { next = next ?: EntryKit.nextStarted(); next != null }
        assertEquals("com.ixroto.main.TabActivity", next!!.component!!.className)
    }
}
