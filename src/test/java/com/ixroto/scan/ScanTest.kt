package com.ixroto.scan

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import com.ixroto.account.EntryKit
import com.ixroto.base.qrcode.QRCodeAnalyzer
import com.miterel.aisee.scan.R
import com.ixroto.base.app.AppStatusManager
import com.ixroto.testing.AppHost
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanTest {

    /** Screens opened here come after the splash, as in the app. */
    @Before
    fun afterSplash() {
        AppStatusManager.APP_STATUS = 1
    }

    /** The album as the scan screen asks it: the path of the picked picture. */
    open class Album : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(path)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /** An album that keeps no file path for its pictures, only their names. */
    class PathlessAlbum : Album() {
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DISPLAY_NAME)).apply { addRow(arrayOf("qr.png")) }
    }

    companion object {
        var path = ""
    }

    /** With the camera allowed its preview opens; a QR picture picked from the album is decoded and its text handed back. */
    @Test
    fun qrPictureIsDecodedAndReturned() {
        val app = RuntimeEnvironment.getApplication()
        val qr = QRCodeAnalyzer(app) {}.encodeQRCode("DID-SCAN-0001", 400, Color.BLACK, Color.WHITE)!!
        path = File(app.cacheDir, "qr.png").apply { outputStream().use { qr.compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
        Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        AppHost.cameras()

        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // the bound camera asks the preview for its surface
        assertTrue(EntryKit.waitFor { scan.findViewById<ViewGroup>(R.id.pv_camera).childCount > 0 })
        scan.findViewById<View>(R.id.tv_pic).performClick()
        val pick = shadowOf(scan).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://media/external/images/media/1")))
        assertTrue(EntryKit.waitFor { scan.isFinishing })
        assertEquals("DID-SCAN-0001", shadowOf(scan).resultIntent.getStringExtra("result"))
    }

    /** A picture picked from an album that gives no file path: the scan screen stays open. */
    @Test
    fun pictureWithoutAPathKeepsTheScanOpen() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PathlessAlbum::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        AppHost.cameras()

        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        scan.findViewById<View>(R.id.tv_pic).performClick()
        val pick = shadowOf(scan).nextStartedActivityForResult
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://media/external/images/media/2")))
        assertFalse(scan.isFinishing)
    }
}
