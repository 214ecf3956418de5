/*
 * Tests the album screens against JPEG files written straight into the app's pictures folder, one
 * subfolder per camera id, with no server involved. Each test writes its snapshots first. It then
 * starts AlbumMainActivity through AppHost and waits until the list has an adapter and the left
 * tab is selected, because the files are read after the screen starts. Checks read the adapter's
 * data, click rows laid out by MainUser.rows, and compare the list with the files left on disk.
 */
package com.ixroto.media

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.app.AppStatusManager
import com.ixroto.main.MainUser
import com.ixroto.media.adapter.SelectAlbumAdapter
import com.ixroto.testing.AppHost
import com.miterel.aisee.media.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The album: the pictures saved per camera, listed, deleted; an empty album says so. */
@RunWith(RobolectricTestRunner::class)
class AlbumTest {

    /** As after the launcher screen: screens opened later don't restart the app. */
    @Before
    fun started() {
        AppStatusManager.APP_STATUS = 1
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** A snapshot as the live screens save it: Pictures/<did>/<millis>.jpeg. */
    private fun snapshot(did: String, millis: Long): File {
        // Falls back to filesDir when getExternalFilesDir returns null. mkdirs creates the
        // per-camera folder and does nothing if it already exists.
        val dir = File(app.getExternalFilesDir(null) ?: app.filesDir, "${Environment.DIRECTORY_PICTURES}/$did").apply { mkdirs() }
        return File(dir, "$millis.jpeg").apply {
            // An 8x8 bitmap compressed as JPEG at quality 90 gives a small real image the album
            // can decode. The file name is the millis value, so a larger number marks a newer
            // picture.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
    }

    private fun openAlbum(): AlbumMainActivity {
        val album = AppHost.start(Intent(app, AlbumMainActivity::class.java)) as AlbumMainActivity
        // Both conditions are needed. The adapter must be set, and ll_left must be selected, which
        // marks the pictures tab as active; only then is the adapter data read.
        MainUser.waitFor { list(album).adapter != null && album.findViewById<View>(R.id.ll_left).isSelected }
        return album
    }

    private fun list(album: AlbumMainActivity) = album.findViewById<RecyclerView>(R.id.recycler)
    /**
     * The cast to SelectAlbumAdapter gives access to its data list. Any other adapter type would
     * throw ClassCastException.
     */
    private fun items(album: AlbumMainActivity) = (list(album).adapter as SelectAlbumAdapter).data

    @Test
    fun albumListsTheSnapshotsOfEachCamera() {
        val old = snapshot("CAM-A", 1_700_000_000_000)
        // The second snapshot has the larger millis value, so it is the newer one even though it
        // belongs to a different camera.
        val new = snapshot("CAM-B", 1_700_100_000_000)
        val album = openAlbum()
        // The files are loaded asynchronously, so the test waits for both items before it checks
        // their order.
        MainUser.waitFor { items(album).size == 2 }
        // Newest first.
        assertEquals(listOf(new.absolutePath, old.absolutePath), items(album).map { it.path })
        // With pictures present, the empty view must not be shown.
        assertFalse(album.findViewById<View>(R.id.ll_empty_pic).isShown)
    }

    @Test
    fun emptyAlbumShowsTheEmptyView() {
        val album = openAlbum()
        // No snapshot is written, so the test waits for the empty view itself to become visible.
        MainUser.waitFor { album.findViewById<View>(R.id.ll_empty_pic).visibility == View.VISIBLE }
        assertTrue(items(album).isEmpty())
    }

    @Test
    fun deletingASelectedPictureRemovesItFromListAndDisk() {
        val keep = snapshot("CAM-A", 1_700_000_000_000)
        val gone = snapshot("CAM-A", 1_700_200_000_000)
        val album = openAlbum()
        MainUser.waitFor { items(album).size == 2 }
        // Edit, tick the newest picture, delete, confirm.
        album.findViewById<View>(com.miterel.aisee.res.R.id.iv_right).performClick()
        // Pressing the header's right button puts every item into edit mode. The test waits for
        // this before it ticks anything.
        MainUser.waitFor { items(album).all { it.isEdit } }
        // Row 0 is the newest picture, the one with the larger millis value, so this ticks the one
        // expected to be deleted.
        MainUser.rows(list(album))[0].performClick()
        album.findViewById<View>(R.id.ll_del).performClick()
        // Deletion only happens after tv_sure in the confirmation dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(com.miterel.aisee.base.R.id.tv_sure).performClick()
        MainUser.waitFor { items(album).size == 1 }
        assertEquals(keep.absolutePath, items(album).single().path)
        // The picture must be gone from the disk as well as from the list, while the older file
        // stays.
        assertFalse(gone.exists())
        assertTrue(keep.exists())
    }

    @Test
    fun pictureIsPreviewedAndShared() {
        snapshot("CAM-A", 1_700_000_000_000)
        // The media and storage read permissions are granted up front so that opening the preview
        // is not held up by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val album = openAlbum()
        MainUser.waitFor { items(album).size == 1 }
        MainUser.rows(list(album))[0].performClick()
        MainUser.waitFor { album.findViewById<View>(R.id.siv_preview)?.visibility == View.VISIBLE }
        // In preview the same right header button shares. It starts a chooser that wraps an image
        // intent.
        album.findViewById<View>(com.miterel.aisee.res.R.id.iv_right).performClick()
        val chooser = shadowOf(album).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("image/*", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.type)
    }

    @Test
    fun previewScreenShowsThePictureItIsGiven() {
        val pic = snapshot("CAM-A", 1_700_000_000_000)
        // The preview screen gets the picture's path under "url", with isVideo false and devType
        // "1", without going through the album list.
        val screen = AppHost.start(Intent(app, AlbumPreViewActivity::class.java).putExtra("url", pic.absolutePath)
            .putExtra("isVideo", false).putExtra("devType", "1"))
        MainUser.waitFor { screen.findViewById<View>(R.id.siv_preview)?.visibility == View.VISIBLE }
    }
}
