package com.ixroto.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.ixroto.account.EntryKit
import com.ixroto.account.PrivacyActivity
import com.ixroto.base.http.URLConfig
import com.miterel.aisee.account.R
import com.miterel.aisee.res.R as RES_R
import com.miterel.aisee.web.R as WEB_R
import com.ixroto.base.app.AppStatusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    /** Screens opened here come after the splash, as in the app. */
    @Before
    fun afterSplash() {
        AppStatusManager.APP_STATUS = 1
    }

    /** The WebView that the page's container holds, at the bottom of its first children. */
    private fun webViewOf(web: Activity): WebView {
        val container = web.findViewById<FrameLayout>(WEB_R.id.web_container)
        return generateSequence(container.getChildAt(0)) { (it as? android.view.ViewGroup)?.getChildAt(0) }
            .first { it is WebView } as WebView
    }

    /** The user-agreement link opens WebActivity with the address the code builds, and the page loads it. */
    @Test
    fun userAgreementOpensTheWebPage() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        val content = privacy.findViewById<TextView>(R.id.tv_content)
        val label = privacy.getString(RES_R.string.user_report)
        val text = content.text as Spanned
        val at = text.indexOf(label)
        text.getSpans(at, at + label.length, ClickableSpan::class.java)[0].onClick(content)

        val next = EntryKit.nextStarted()!!
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        val url = URLConfig.SUPPORT_API + "/dist/agreed/UserTerms?lang=en&appkey=" + privacy.packageName +
            "&topStatusHeight=20&navHeight=60"
        assertEquals(url, next.getStringExtra("url"))

        val view = webViewOf(Robolectric.buildActivity(WebActivity::class.java, next).setup().get())
        assertTrue(shadowOf(view).lastLoadedUrl.startsWith("$url&is4GDevice=0"))
    }

    /** The page's chooser offers the camera though no photo file could be made: a photo without data gives the page no file. */
    @Test
    fun chooserCameraWithoutAPhotoFileAnswersThePageWithNoFile() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val intent = Intent(app, WebActivity::class.java).putExtra("url", URLConfig.SUPPORT_API)
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val view = webViewOf(web)
        // A file holds the pictures folder's place, so no photo file can be made in it.
        File(app.getExternalFilesDir(null), Environment.DIRECTORY_PICTURES).apply { deleteRecursively(); writeText("") }
        var answer: Array<Uri>? = emptyArray()
        shadowOf(view).webChromeClient!!.onShowFileChooser(view, { answer = it }, null)
        shadowOf(web).receiveResult(shadowOf(web).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertNull(answer)
    }

    /** Back from the add-device screen the page opened, the page reloads once; later returns leave it as it is. */
    @Test
    fun pageReloadsOnlyOnTheReturnFromAddingADevice() {
        val url = URLConfig.CLOUD_STORGE_WEB_API + "/cloudstorge/cloudSee/activateBind?lang=en"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("url", url)
        val screen = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
        val view = webViewOf(screen.get())
        (shadowOf(view).getJavascriptInterface("webkit") as WebActivity.WeChatPayJsObject).handleToAddPage()
        screen.pause().stop().restart().start().resume()
        assertEquals(1, shadowOf(view).reloadInvocations)
        // The user leaves the app and comes back.
        screen.pause().stop().restart().start().resume()
        assertEquals(1, shadowOf(view).reloadInvocations)
    }
}
