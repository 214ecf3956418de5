/*
 * Tests sharing a camera against the server's records. friend signs in a guest so that the account
 * exists on the server. shareWith signs in the guest, then the host with the camera, and adds the
 * share through the API, so the host's login is the one saved last. openShare starts
 * ShareDeviceActivity for a camera and runs it for 500 ms. shares reads the server's share records
 * for one camera, and each test uses its own did.
 */
package com.ixroto.mine

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.app.AppStatusManager
import com.ixroto.base.extra.json
import com.ixroto.base.http.HttpClient
import com.ixroto.main.MainUser
import com.ixroto.mine.fragment.ShareDeviceMenuFragment
import com.ixroto.standin.server.StandInServer
import com.ixroto.testing.AppHost
import com.miterel.aisee.mine.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Sharing a camera: by account number or QR code, the shared users listed and removed, cameras picked. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    /** As after the launcher screen: screens opened later don't restart the app. */
    @Before
    fun started() {
        AppStatusManager.APP_STATUS = 1
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Filters all of the server's share records down to those for one camera id.
     */
    private fun shares(did: String) = StandInServer.start().state!!.shares.filter { it.did == did }

    private fun friend(account: String) {
        // signIn registers and logs in the guest. A later signIn by the host saves the host's
        // login after this one.
        MainUser.signIn(account)
    }

    private fun openShare(did: String) = AppHost.start(Intent(app, ShareDeviceActivity::class.java).putExtra("did", did))
        .also { AppHost.run(java.time.Duration.ofMillis(500)) }

    /** [host] signs in with camera [did] ("Hall"), which is shared with [guest] at the first level. */
    private fun shareWith(did: String, guest: String, host: String) {
        friend(guest)
        MainUser.signIn(host, Triple(did, "1", "Hall"))
        // The request is made with the host's login, saved last, and shares the camera at level
        // "1".
        runBlocking { HttpClient.api.addShareUser(mapOf("did" to did, "account" to guest, "auth" to "1").json()) }
    }

    /** The share page's list of shared users, once it shows one. */
    private fun sharedUsers(did: String): RecyclerView {
        val list = openShare(did).findViewById<RecyclerView>(R.id.rl_user_list)
        // The shared users load from the server, so the test polls until at least one row is laid
        // out.
        MainUser.waitFor { MainUser.rows(list).isNotEmpty() }
        return list
    }

    @Test
    fun cameraIsSharedByAccountNumber() {
        val did = "SHR-000001-AAAAA"
        friend("friend@example.com")
        MainUser.signIn("owner@example.com", Triple(did, "1", "Hall"))
        val share = openShare(did)
        share.findViewById<View>(R.id.rl_number).performClick()
        // The account-number input appears only after the click opens that step, so the test waits
        // until it is shown.
        MainUser.waitFor { share.findViewById<View>(R.id.edit_input_verify)?.isShown == true }
        share.findViewById<EditText>(R.id.edit_input_verify).setText("friend@example.com")
        share.findViewById<View>(R.id.btn_next).performClick()
        // The server's record is checked first, then the count shown on the share menu.
        MainUser.waitFor { shares(did).size == 1 }
        // Back on the menu, the shared user is listed.
        MainUser.waitFor { share.findViewById<TextView>(R.id.tv_share_count)?.text?.contains("1") == true }
    }

    @Test
    fun qrCodeCarriesASignFromTheServer() {
        val did = "SHR-000002-AAAAA"
        MainUser.signIn("qr@example.com", Triple(did, "1", "Hall"))
        val share = openShare(did)
        share.findViewById<View>(R.id.rl_qrcode).performClick()
        // The QR image is set once the code is drawn. The server's signs are then checked for a
        // sign tied to this camera.
        MainUser.waitFor { share.findViewById<ImageView>(R.id.iv_qrcode)?.drawable != null }
        assertTrue(StandInServer.start().state!!.signs.values.any { it.did == did })
    }

    @Test
    fun sharedUserIsRemoved() {
        val did = "SHR-000003-AAAAA"
        shareWith(did, "gone@example.com", "host@example.com")
        val list = sharedUsers(did)
        // Row 0 is the single user shareWith added. The delete icon opens a dialog that must be
        // confirmed.
        MainUser.rows(list)[0].findViewById<View>(R.id.iv_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.miterel.aisee.base.R.id.tv_sure).performClick()
        MainUser.waitFor { shares(did).isEmpty() }
    }

    @Test
    fun cancelledPermissionLevelIsNotKept() {
        val did = "SHR-000005-AAAAA"
        shareWith(did, "level@example.com", "leveler@example.com")
        val list = sharedUsers(did)
        // Clicks the first row and returns the permission dialog once its cb_look box is shown.
        fun levels(): android.app.Dialog {
            MainUser.rows(list)[0].performClick()
            MainUser.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.cb_look)?.isShown == true }
            return ShadowDialog.getLatestDialog()
        }
        // Another level ticked, then cancelled.
        levels().apply { findViewById<View>(R.id.cb_look_video).performClick(); findViewById<View>(R.id.btn_cancel).performClick() }
        // Opened again, the dialog shows the level the user still has.
        val again = levels()
        // The first-level grant keeps cb_look checked, while the level ticked before cancel is not
        // kept.
        assertTrue(again.findViewById<CheckBox>(R.id.cb_look).isChecked)
        assertFalse(again.findViewById<CheckBox>(R.id.cb_look_video).isChecked)
    }

    @Test
    fun menuComesBackAfterTheActivityIsRecreated() {
        val did = "SHR-000006-AAAAA"
        shareWith(did, "turn@example.com", "turner@example.com")
        val share = Robolectric.buildActivity(ShareDeviceActivity::class.java,
            Intent(app, ShareDeviceActivity::class.java).putExtra("did", did)).setup()
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // fragments it held.
        share.recreate()
        // The menu the system restores still lists the camera's shared user.
        val menu = share.get().supportFragmentManager.fragments.filterIsInstance<ShareDeviceMenuFragment>().first()
        MainUser.waitFor { menu.view?.findViewById<TextView>(R.id.tv_share_count)?.text?.contains("1") == true }
    }

    @Test
    fun ownCamerasAreListedWithTheirShareCount() {
        val did = "SHR-000004-AAAAA"
        shareWith(did, "seen@example.com", "lister@example.com")
        val select = AppHost.start(Intent(app, SelectDeviceActivity::class.java))
        val list = select.findViewById<RecyclerView>(R.id.rv_list)
        // Rows are found by name rather than by position, since their order is not checked. The
        // test waits until the Hall row is laid out.
        MainUser.waitFor { MainUser.rows(list).any { it.findViewById<TextView>(R.id.tv_name)?.text == "Hall" } }
        val row = MainUser.rows(list).first { it.findViewById<TextView>(R.id.tv_name)?.text == "Hall" }
        assertNotNull(row.findViewById<TextView>(R.id.tv_tip).text)
        // The row's tip shows the camera's share count, 1 after shareWith.
        assertTrue(row.findViewById<TextView>(R.id.tv_tip).text.contains("1"))
    }
}
