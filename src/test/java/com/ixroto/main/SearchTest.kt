/*
 * Checks searching cameras by name from the home tab. MainUser signs in with three cameras and
 * follows the app from its launcher screen to TabActivity. The intent started by the search entry
 * is built through MainUser.start, so that screen is also closed before the next test. The search
 * button is then pressed three times: with empty text, with a prefix that matches two names, and
 * with a name that matches none.
 */
package com.ixroto.main

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.main.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Searching my cameras by name from the home tab. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Test
    fun searchListsTheMatchingCamerasAndNoneForAnUnknownName() {
        MainUser.signIn("find@example.com", Triple("FND-000001-AAAAA", "1", "Garden"),
            Triple("FND-000002-AAAAA", "1", "Garage"), Triple("FND-000003-AAAAA", "1", "Porch"))
        val tab = MainUser.open(TabActivity::class.java)
        // The search entry is polled for because the tab's content can attach after the activity
        // is set up.
        MainUser.waitFor { tab.findViewById<View>(R.id.tv_search) != null }
        tab.findViewById<View>(R.id.tv_search).performClick()
        // nextStartedActivity hands back the intent the click started, and MainUser.start builds
        // that screen.
        val search = MainUser.start(shadowOf(tab).nextStartedActivity) as SearchActivity
        val rv = search.findViewById<RecyclerView>(R.id.rv_search_list)

        // An empty name is not searched.
        search.findViewById<View>(R.id.btn_search).performClick()
        assertEquals("Please input device name", ShadowToast.getTextOfLatestToast())

        search.findViewById<EditText>(R.id.et_search).setText("Gar")
        search.findViewById<View>(R.id.btn_search).performClick()
        // The results come back from the server on another thread, so the adapter's count is
        // polled before any row is read.
        MainUser.waitFor { rv.adapter!!.itemCount == 2 }
        // The rows are sorted because their order is not what is checked. "Gar" matches Garden and
        // Garage but not Porch.
        assertEquals(listOf("Garage", "Garden"),
            MainUser.rows(rv).map { it.findViewById<TextView>(R.id.tv_device_name).text.toString() }.sorted())

        search.findViewById<EditText>(R.id.et_search).setText("Kitchen")
        search.findViewById<View>(R.id.btn_search).performClick()
        MainUser.waitFor { ShadowToast.getTextOfLatestToast() == "Search no device" }
        // The toast alone does not show that the list was emptied. The count of 0 shows the two
        // earlier rows were cleared.
        assertEquals(0, rv.adapter!!.itemCount)
    }
}
