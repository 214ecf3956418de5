/*
 * Drives three ways of adding a found camera through Robolectric screens: a scanned QR result, a
 * Bluetooth LE scan with a GATT Wi-Fi hand-off, and a LAN search. Each test signs in through
 * MainUser, grants the permissions its screen needs and starts the entry screen. It then feeds in
 * the outside event: a scan result, an advertised device and its GATT connection, or a camera
 * plugged into StandInLan. boundFrom follows the started intents to AddDeviceActivity, then to
 * AddDeviceAfterActivity, and reads the stored name.
 */
package com.ixroto.add

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixroto.base.app.AppStatusManager
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.main.MainUser
import com.miterel.aisee.add.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import ppcs.sdk.StandInLan
import java.util.UUID

/** Adding a camera the phone finds: by scanning its QR code, over Bluetooth, and on the wired LAN. */
@RunWith(RobolectricTestRunner::class)
class AddFoundCameraTest {

    /**
     * A getter, so the application Robolectric set up is read afresh on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** As after the launcher screen: screens opened later don't restart the app. */
    @Before
    fun started() {
        AppStatusManager.APP_STATUS = 1
    }

    /**
     * Granted on the application's shadow, so every screen the test starts afterwards sees these
     * permissions as held.
     */
    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /** Follows the add screen the flow opened until the camera is bound. */
    private fun boundFrom(screen: Activity, did: String) {
        var add: Intent? = null
        // The flow may start the add screen from the screen or through the application context, so
        // both queues are polled; any intent of another class is popped and passed over.
        MainUser.waitFor {
            add = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            add?.component?.className == AddDeviceActivity::class.java.name
        }
        // add is null only if waitFor returned without a match, and then the !! fails the test
        // here.
        assertEquals(did, add!!.getStringExtra("did"))
        val adding = MainUser.start(add!!)
        // Binding waits on the server and the camera, so it gets the larger bound of 30.
        MainUser.waitFor(30) {
            val next = shadowOf(adding).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            next?.component?.className == AddDeviceAfterActivity::class.java.name
        }
        // Reaching the after screen is not enough: the camera must also be in the Room database,
        // named IPCAMERA.
        assertEquals("IPCAMERA", RoomDataBase.getDeviceInfo(did)?.devName)
    }

    @Test
    fun scannedCameraCodeIsBound() {
        MainUser.signIn("scan-add@example.com")
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val screen = MainUser.start(Intent(app, BleAddDeviceActivity::class.java))
        // Tapping the scan tile asks the scanner for a result, which the test answers itself.
        screen.findViewById<android.view.View>(R.id.fl_scan_add).performClick()
        val scan = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.ixroto.scan.ScanActivity", scan.intent.component?.className)
        // The reply carries the code text under the result extra, and its CID value is what
        // boundFrom expects as the did.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("result", "CID=SCN-000001-AAAAA&pwd=123&type=01"))
        boundFrom(screen, "SCN-000001-AAAAA")
    }

    @Test
    fun bluetoothCameraGetsTheWifiAndIsBound() {
        MainUser.signIn("ble-add@example.com")
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Bluetooth is switched on before the screen opens, so its LE scan runs on the shadow
        // scanner called below.
        shadowOf(adapter).setEnabled(true)
        val screen = MainUser.start(Intent(app, BleAddDeviceActivity::class.java))

        // The camera advertises under its did; the scan lists it.
        val camera = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        // The advertised name is the did the add later binds.
        shadowOf(camera).setName("BLE-000001-AAAAA")
        @Suppress("DEPRECATION")
        val result = ScanResult(camera, null, -40, 0L)
        // Every registered callback gets the result, with callback type 1, all matches.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(1, result) }
        val rows = MainUser.rows(screen.findViewById<RecyclerView>(R.id.rv_device_list))
        // A single advertised camera must give a single row.
        assertEquals(1, rows.size)
        rows[0].findViewById<TextView>(R.id.tv_add).performClick()
        val connect = MainUser.start(shadowOf(screen).nextStartedActivity) as BleConnectActivity

        // The camera's GATT offers a writable characteristic; once connected the Wi-Fi form shows.
        val gatt = shadowOf(camera).bluetoothGatts.last()
        // The UUIDs are random, so for this test to pass the screen must pick the characteristic
        // without a fixed UUID.
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(UUID.randomUUID(), 0).apply {
            addCharacteristic(BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        })
        shadowOf(gatt).notifyConnection(camera.address)
        MainUser.waitFor { connect.wifiInfoInputFragment.isResumed }
        val wifi = connect.wifiInfoInputFragment.requireView()
        wifi.findViewById<EditText>(R.id.et_ssid).setText("Home")
        wifi.findViewById<EditText>(R.id.et_pwd).setText("secret12")
        wifi.findViewById<Button>(R.id.btn_next_step).performClick()
        // Read as ISO-8859-1 so each byte maps to one char, and the ssid and password are found
        // whatever framing surrounds them.
        val sent = String(shadowOf(gatt).latestWrittenBytes, Charsets.ISO_8859_1)
        assertTrue(sent, sent.contains("Home") && sent.contains("secret12"))
        boundFrom(connect, "BLE-000001-AAAAA")
    }

    @Test
    fun wifiPasswordLongerThan32BytesGoesOnOverBluetooth() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val connect = MainUser.start(Intent(app, BleConnectActivity::class.java)) as BleConnectActivity
        // The Wi-Fi form is shown directly, with no GATT connection.
        connect.showFragment(connect.wifiInfoInputFragment, R.id.fl_fragment_container)
        MainUser.waitFor { connect.wifiInfoInputFragment.isResumed }
        val wifi = connect.wifiInfoInputFragment.requireView()
        wifi.findViewById<EditText>(R.id.et_ssid).setText("Home")
        // A 40-character passphrase, over 32 bytes, must still let the form go on to the add
        // screen.
        wifi.findViewById<EditText>(R.id.et_pwd).setText("a-long-wpa2-passphrase-of-forty-bytes!!!")
        wifi.findViewById<Button>(R.id.btn_next_step).performClick()
        assertEquals(AddDeviceActivity::class.java.name, shadowOf(connect).nextStartedActivity?.component?.className)
    }

    @Test
    fun wiredCameraFoundOnTheLanIsBound() {
        MainUser.signIn("lan-add@example.com")
        // The camera is plugged into StandInLan before the search screen opens, so the search can
        // find it.
        StandInLan.plugIn("LAN-000001-AAAAA", "01", "A1B2C3")
        val screen = MainUser.start(Intent(app, NetWorkLineAddActivity::class.java)) as NetWorkLineAddActivity
        screen.findViewById<CheckBox>(R.id.cb_sure_work).isChecked = true
        screen.findViewById<Button>(R.id.btn_next_step).performClick()
        val list = screen.netWorkLineAddFragment
        MainUser.waitFor { list.isResumed }
        val rv = list.requireView().findViewById<RecyclerView>(R.id.rv_search_result_list)
        // Rows arrive after the fragment resumes, so the wait is on the adapter's count.
        MainUser.waitFor { rv.adapter!!.itemCount > 0 }
        val row = MainUser.rows(rv)[0]
        assertEquals("LAN-000001-AAAAA", row.findViewById<TextView>(R.id.tv_did).text.toString())
        // The found camera is reported at the loopback address.
        assertEquals("127.0.0.1", row.findViewById<TextView>(R.id.tv_ip).text.toString())
        row.performClick()
        boundFrom(screen, "LAN-000001-AAAAA")
    }
}
