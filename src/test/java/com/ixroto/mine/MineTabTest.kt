/*
 * Unlike the other mine tests, this one starts from the launcher screen through MainUser.open, so
 * the tab screen is reached the way a user reaches it. After switching to the mine tab, it checks
 * the account shown and the class names of the screens that the album entry and the account entry
 * start.
 */
package com.ixroto.mine

import android.view.View
import android.widget.TextView
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.miterel.aisee.mine.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The mine tab, from the program's start: the account and its cameras, and the way on to the album. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    @Test
    fun mineTabShowsTheAccountAndOpensAlbumAndAccount() {
        MainUser.signIn("tab@example.com", Triple("MIN-000001-AAAAA", "1", "Yard"))
        val tab = MainUser.open(TabActivity::class.java)
        // The bottom bar belongs to TabActivity, so its id comes from the main module's R.
        tab.findViewById<View>(com.miterel.aisee.main.R.id.rb_mine).performClick()
        // The account text appears once the fragment has loaded the user's info. ?. covers a view
        // that is not inflated yet.
        MainUser.waitFor { tab.findViewById<TextView>(R.id.tv_account)?.text == "tab@example.com" }
        tab.findViewById<View>(R.id.iv_album).performClick()
        assertEquals("com.ixroto.media.AlbumMainActivity", shadowOf(tab).nextStartedActivity.component!!.className)
        tab.findViewById<View>(R.id.rl_account_layout).performClick()
        // Each nextStartedActivity read hands out the next intent once, so this read sees the
        // intent started by the account click.
        assertEquals("com.ixroto.mine.AccountInfoActivity", shadowOf(tab).nextStartedActivity.component!!.className)
    }
}
