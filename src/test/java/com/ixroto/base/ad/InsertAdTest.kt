package com.ixroto.base.ad

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The full-screen ad: no ad fills, so a load ends in the no-ad branch and nothing is held to show. */
@RunWith(RobolectricTestRunner::class)
class InsertAdTest {

    @Test
    fun loadEndsInTheNoAdBranch() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = ArrayList<String>()

        InsertAd.load(activity, 3000, object : AdInterface {
            override fun onAdSuccess(any: Any) { results.add("success") }
            override fun onAdFailed() { results.add("failed") }
            override fun onAdClose() { results.add("close") }
            override fun onAdClick() { results.add("click") }
        })
        // Held from the request on, before the answer comes.
        assertTrue(InsertAd.isHaveAd())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("failed"), results)
        assertFalse(InsertAd.isHaveAd())
    }
}
