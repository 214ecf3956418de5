/*
 * Checks the feedback flow after an AI search. A camera with AI alarm, marked paid for AI on the
 * StandInServer, gets a result question after a search. A yes answer is then recorded on the
 * server with the search text. SearchActivity is started by class name with only the deviceInfo
 * extra, so no date is passed. The test reads the server's account record directly and polls its
 * stored searches for the text and the isRight flag.
 */
package com.ixroto.news

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.main.MainUser
import com.ixroto.standin.server.StandInServer
import com.miterel.aisee.news.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The user's feedback on the result of an AI search. */
@RunWith(RobolectricTestRunner::class)
class SearchResultFeedbackTest {
    @Test
    fun aSearchWithAiAlarmTakesTheUsersFeedback() {
        val did = "NWS-000005-AAAAA"
        MainUser.signIn("news-feedback@example.com", Triple(did, "1", "Door"))
        // Marked paid before the screen starts, so the search runs as a paid AI search.
        StandInServer.start().setPaid(did, "ai")
        val cam = DeviceInfo().apply { this.did = did; devType = "1"; devName = "Door"; smartAlarmState = "1" }
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "com.ixroto.news.SearchActivity")
            .putExtra("deviceInfo", cam)
        val search = MainUser.start(intent) as SearchActivity
        search.findViewById<EditText>(R.id.et_search).setText("detected")
        search.findViewById<View>(R.id.tv_search).performClick()
        val ask = search.findViewById<View>(R.id.ll_if_yes_layout)
        // The question layout becoming visible is the sign the search result has arrived.
        MainUser.waitFor(30) { ask.visibility == View.VISIBLE }
        // The finds fill the page; the offer's sample result stays hidden for a camera with AI alarm.
        val finds = search.findViewById<View>(R.id.rv_message_list)
        // A height above zero shows the list was laid out, not only made visible.
        assertTrue(finds.isShown && finds.height > 0)
        assertFalse(search.findViewById<View>(R.id.tv_result_count).isShown)

        // "Was this what you looked for?" - yes: the answer reaches the server with the search.
        search.findViewById<View>(R.id.tv_sure_report).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The yes radio is checked in code rather than tapped.
        dialog.findViewById<RadioButton>(R.id.rb_yes).isChecked = true
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // The account is found by its account field among the server's accounts; first throws if
        // none matches.
        val account = StandInServer.start().state!!.accounts.values.first { it.account == "news-feedback@example.com" }
        // Stored searches hold string values, so isRight is compared as the text "true".
        MainUser.waitFor { account.searches.any { it["searchText"] == "detected" && it["isRight"] == "true" } }
    }
}
