package com.ixroto.base.ad

import com.ixroto.base.BaseUiTestHost
import com.ixroto.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdNoFillTest {

    private class Result(val name: String, val results: MutableList<String>) : AdInterface {
        override fun onAdSuccess(any: Any) { results += "$name success" }
        override fun onAdFailed() { results += "$name failed" }
        override fun onAdClose() { results += "$name close" }
        override fun onAdClick() { results += "$name click" }
    }

    @Test
    fun splashInsertAndFeedAdsEndInTheirNoAdBranch() {
        // The wrappers report their ad points to the data server.
        AppHost.startServer()
        val activity = BaseUiTestHost.activity()
        val results = mutableListOf<String>()

        SplashAd.load(activity, 3000, Result("splash", results))
        InsertAd.load(activity, 3000, Result("insert", results))
        InformationFlowAd().load(activity, InformationFlowAd.FIRST_TYPE, Result("feed", results))
        BaseUiTestHost.idle(Duration.ofSeconds(5))

        assertEquals(listOf("feed failed", "insert failed", "splash failed"), results.sorted())
        // A failed interstitial is dropped, so a later show does nothing.
        assertFalse(InsertAd.isHaveAd())
    }
}
