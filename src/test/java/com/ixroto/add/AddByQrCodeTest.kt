/*
 * Runs two camera-adding flows end to end under Robolectric, with MainUser handling sign-in,
 * starting activities and waiting. The first checks the Wi-Fi form's button rule, reads the QR
 * code the screen draws with ZXing, and passes its text to StandInLan as a camera's scan. It then
 * follows the started activities until the device is stored in RoomDataBase. The second signs in
 * an owner of a camera and then another user, and checks that the other user's add of that camera
 * ends on the fail screen.
 */
package com.ixroto.add

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.ixroto.add.fragment.AddDeviceFailFragment
import com.ixroto.add.fragment.QrCodeFragment
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.main.MainUser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.miterel.aisee.add.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ppcs.sdk.StandInLan

/** The text of the QR code an image shows, as a camera's lens reads it. */
internal fun ImageView.qrText(): String {
    // The drawable must be a BitmapDrawable; any other kind throws ClassCastException and fails
    // the test.
    val bitmap = (drawable as BitmapDrawable).bitmap
    // getPixels fills one ARGB int per pixel, row by row, which is the layout RGBLuminanceSource
    // takes.
    val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
    // decode throws when no QR code is found, which fails the calling test.
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
}

/** Adding a camera by the Wi-Fi QR code it reads, and the fail screen of an add the server refuses. */
@RunWith(RobolectricTestRunner::class)
class AddByQrCodeTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun wifiQrCodeShownThenCameraBound() {
        MainUser.signIn("qr@example.com")
        // Granted before the screen starts, so no permission prompt interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = MainUser.start(Intent(app, DeviceScanQrCodeAddActivity::class.java)) as DeviceScanQrCodeAddActivity
        screen.findViewById<CheckBox>(R.id.cb_sure_work).isChecked = true
        screen.findViewById<Button>(R.id.btn_next_step).performClick()
        // The Wi-Fi form's view can be read only once the fragment is resumed.
        MainUser.waitFor { screen.wifiInfoInputFragment.isResumed }

        // An empty SSID leaves the next step off.
        val wifi = screen.wifiInfoInputFragment.requireView()
        wifi.findViewById<EditText>(R.id.et_ssid).setText("")
        assertFalse(wifi.findViewById<Button>(R.id.btn_next_step).isEnabled)
        wifi.findViewById<EditText>(R.id.et_ssid).setText("StandIn-Guest")
        wifi.findViewById<EditText>(R.id.et_pwd).setText("secret12")
        assertTrue(wifi.findViewById<Button>(R.id.btn_next_step).isEnabled)
        wifi.findViewById<Button>(R.id.btn_next_step).performClick()

        // The QR code is drawn; the camera reads it, joins the Wi-Fi and tells the phone its did; the add flow binds it.
        val qr: QrCodeFragment = screen.qrCodeFragment
        MainUser.waitFor { qr.isResumed && qr.requireView().findViewById<ImageView>(R.id.iv_qrcode).drawable != null }
        // The first argument is the did the camera reports back; the second is the text read from
        // the drawn code.
        StandInLan.readQrCode("QRC-000001-AAAAA", qr.requireView().findViewById<ImageView>(R.id.iv_qrcode).qrText())
        var add: Intent? = null
        MainUser.waitFor {
            // The add screen may be started from the activity or from the application context, so
            // both are checked.
            add = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            add?.component?.className == AddDeviceActivity::class.java.name
        }
        val adding = MainUser.start(add!!)
        MainUser.waitFor(30) {
            val next = shadowOf(adding).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            next?.component?.className == AddDeviceAfterActivity::class.java.name
        }
        // The device row is looked up by the same did that was given to readQrCode.
        assertEquals("IPCAMERA", RoomDataBase.getDeviceInfo("QRC-000001-AAAAA")?.devName)
    }

    @Test
    fun cameraOfAnotherUserShowsTheFailScreen() {
        // The first sign-in also gives that account the device OWN-000001-AAAAA; the second user
        // then tries to add the same did.
        MainUser.signIn("owner@example.com", Triple("OWN-000001-AAAAA", "1", "Gate"))
        MainUser.signIn("other@example.com")
        val screen = MainUser.start(Intent(app, AddDeviceActivity::class.java)
            .putExtra("did", "OWN-000001-AAAAA").putExtra("pwd", "123").putExtra("type", "01")
            .putExtra("addType", AddDeviceActivity.ADD_WIFI_DEVICE_TYPE)) as AddDeviceActivity
        MainUser.waitFor(20) {
            screen.supportFragmentManager.fragments.any { it is AddDeviceFailFragment && it.isResumed }
        }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_re_add_device).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_help).visibility)
        screen.findViewById<View>(R.id.btn_re_add_device).performClick()
        // Re-add closes the add screen rather than retrying in place.
        assertTrue(screen.isFinishing)
    }
}
