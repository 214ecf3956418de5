/*
 * Runs DownloadManagerUtil.startDownload against a MockWebServer and records each callback as a
 * string in events. One test serves a body and expects exactly start, then success with the target
 * path, and the file holding that body. The other serves a 404 and expects an error naming 404.
 * Cancelling the same task id afterwards must report nothing. waitFor pumps the main looper until
 * an event with the given prefix appears or ten seconds pass.
 */
package com.ixroto.base.utils

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The web page's image download: DownloadManagerUtil fetching from a local server into a file. */
@RunWith(RobolectricTestRunner::class)
class DownloadManagerUtilTest {

    private val server = MockWebServer()
    private val events = ArrayList<String>()
    private val callback = object : DownloadManagerUtil.DownloadCallback {
        override fun onStart(taskId: String) { events.add("start") }
        // Progress is not recorded, so the success test can compare the whole event list.
        override fun onProgress(taskId: String, progress: Int) {}
        override fun onSuccess(taskId: String, filePath: String) { events.add("success:$filePath") }
        override fun onPaused(taskId: String) { events.add("paused") }
        override fun onCanceled(taskId: String) { events.add("canceled") }
        override fun onError(taskId: String, errorMsg: String) { events.add("error:$errorMsg") }
    }

    /**
     * A fresh server per test, shut down after it, so each queued response serves only its own
     * test.
     */
    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.shutdown()

    private fun waitFor(prefix: String) {
        val deadline = System.currentTimeMillis() + 10_000
        // Stops at the first event with the prefix; on timeout the assertions below report what
        // did arrive.
        while (events.none { it.startsWith(prefix) } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun downloadWritesTheFileAndReportsSuccess() {
        server.enqueue(MockResponse().setBody("picture bytes"))
        val context = RuntimeEnvironment.getApplication()
        // The down folder under the cache is not made by the test.
        val target = File(context.cacheDir, "down/picture.jpg")

        DownloadManagerUtil.startDownload(context, "t1", server.url("/picture.jpg").toString(), target.path, callback)
        waitFor("success")

        // Exactly two events: no paused, canceled or error around the success.
        assertEquals(listOf("start", "success:${target.path}"), events)
        assertEquals("picture bytes", target.readText())
    }

    @Test
    fun serverErrorReportsTheFailureAndForgetsTheTask() {
        server.enqueue(MockResponse().setResponseCode(404))
        val context = RuntimeEnvironment.getApplication()
        val target = File(context.cacheDir, "down/missing.jpg")

        DownloadManagerUtil.startDownload(context, "t2", server.url("/missing.jpg").toString(), target.path, callback)
        waitFor("error")

        // The error text must include the status 404.
        assertTrue(events.last(), events.last().startsWith("error:") && events.last().contains("404"))
        // The failed task is gone, so cancelling its id reports nothing.
        DownloadManagerUtil.cancel("t2")
        // Idled so that any cancel callback posted to the main looper has run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.none { it == "canceled" })
    }
}
