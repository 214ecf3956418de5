/*
 * Chooses Spanish on LangSettingsActivity and saves. Saving starts TabActivity, and a
 * SettingActivity started afterwards has Spanish as the first locale in its configuration. This
 * shows that the choice reaches screens created after the save.
 */
package com.ixroto.mine

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import com.ixroto.base.app.AppStatusManager
import com.ixroto.main.MainUser
import com.ixroto.testing.AppHost
import com.miterel.aisee.mine.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The language chosen in the settings applies to the screens opened after it. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {

    /** As after the launcher screen: screens opened later don't restart the app. */
    @Before
    fun started() {
        AppStatusManager.APP_STATUS = 1
    }

    @Test
    fun chosenLanguageAppliesToTheNextScreens() {
        MainUser.signIn("lang@example.com")
        val app = RuntimeEnvironment.getApplication()
        val lang = AppHost.start(Intent(app, LangSettingsActivity::class.java))
        // Setting isChecked directly selects the language without a click.
        lang.findViewById<RadioButton>(R.id.rb_lang_es).isChecked = true
        lang.findViewById<View>(R.id.tv_save).performClick()
        // The intent is read right after the click, with no waiting, so the save starts the tab
        // screen during the click.
        val next = shadowOf(app).nextStartedActivity
        assertEquals("com.ixroto.main.TabActivity", next.component!!.className)
        val setting = AppHost.start(Intent(app, SettingActivity::class.java))
        // locales[0] is the configuration's first, preferred locale.
        assertEquals("es", setting.resources.configuration.locales[0].language)
    }
}
