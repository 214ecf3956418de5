/*
 * Runs the AP-hotspot add and the LTE APN set-up through Robolectric screens. apAdd walks a
 * signed-in user from ApAddActivity's confirmation through the Wi-Fi form and the switch-Wi-Fi
 * step. It reports the phone joining the camera's HAP-<did> hotspot through ConnectivityManager's
 * shadow and returns the started AddDeviceActivity. The two AP tests then wait for either the bind
 * or the fail page. The APN test fills the form, reads the QR code its fragment draws and hands
 * that text to StandInLan as a camera would.
 */
package com.ixroto.add

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.ixroto.add.fragment.AddDeviceFailFragment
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
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import ppcs.sdk.P2pSDK
import ppcs.sdk.StandInLan
import ppcs.sdk.cmd.CMD
import ppcs.sdk.interfaces.CmdCallBack

/** The AP-hotspot add (the phone joins the camera's hotspot and hands it the home Wi-Fi over P2P) and the APN set-up of an LTE camera. */
@RunWith(RobolectricTestRunner::class)
class AddModesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** As after the launcher screen: screens opened later don't restart the app. */
    @Before
    fun started() {
        AppStatusManager.APP_STATUS = 1
    }

    /** The AP add of camera did up to its add screen: the user gives the Wi-Fi ssid and joins the camera's hotspot. */
    private fun apAdd(account: String, did: String, ssid: String): AddDeviceActivity {
        MainUser.signIn(account)
        // Only fine location is granted; this path asks for no Bluetooth permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val ap = MainUser.start(Intent(app, ApAddActivity::class.java)) as ApAddActivity
        ap.findViewById<CheckBox>(R.id.cb_sure_work).isChecked = true
        ap.findViewById<Button>(R.id.btn_next_step).performClick()
        MainUser.waitFor { ap.wifiInfoInputFragment.isResumed }
        val wifi = ap.wifiInfoInputFragment.requireView()
        wifi.findViewById<EditText>(R.id.et_ssid).setText(ssid)
        wifi.findViewById<EditText>(R.id.et_pwd).setText("guest123")
        wifi.findViewById<Button>(R.id.btn_next_step).performClick()
        MainUser.waitFor { ap.switchWifiFragment.isResumed }
        // Before the hotspot is joined, the step's button opens the Wi-Fi settings and the step stays.
        val nextStep = ap.switchWifiFragment.requireView().findViewById<Button>(R.id.btn_next_step)
        nextStep.performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(ap).nextStartedActivity.action)
        assertTrue(ap.switchWifiFragment.isResumed)

        // The phone joins the camera's hotspot, HAP-<did>: the next step becomes available.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val hotspot = ShadowNetwork.newInstance(7)
        val caps = ShadowNetworkCapabilities.newInstance()
        // The hotspot is recognised by the SSID in the network's Wi-Fi transport info, which must
        // be HAP- followed by the did.
        shadowOf(caps).setTransportInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("HAP-$did") })
        shadowOf(cm).setNetworkCapabilities(hotspot, caps)
        // Each registered network callback is told the hotspot became available.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(hotspot) }
        // Once the join is seen, the button's label turns into the next-step string; pressing it
        // before then would open Wi-Fi settings again.
        MainUser.waitFor { nextStep.text == ap.getText(com.miterel.aisee.res.R.string.next_step) }
        nextStep.performClick()
        // The intent the AP screen started is run as the add screen, which does the P2P hand-off.
        return MainUser.start(shadowOf(ap).nextStartedActivity) as AddDeviceActivity
    }

    @Test
    fun apAddHandsTheCameraTheWifiAndBindsIt() {
        val did = "APCM-000001-AAAAA"
        val screen = apAdd("ap@example.com", did, "StandIn-Guest")
        // Binding gets the larger bound of 30.
        MainUser.waitFor(30) {
            val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            next?.component?.className == AddDeviceAfterActivity::class.java.name
        }
        assertEquals("IPCAMERA", RoomDataBase.getDeviceInfo(did)?.devName)
        // The camera now reports the Wi-Fi it was given.
        var ssid = ""
        // The callback is set for this did only and keeps the ssid from the network-info reply.
        P2pSDK.setCmdCallBack(did, object : CmdCallBack {
            override fun onCmdCall(did: String, cmdType: Int, cmd: Any?) {
                if (cmd is CMD.IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO.IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO_RESP) ssid = cmd.ssid
            }
        })
        // This call brings the network-info reply the callback waits for.
        P2pSDK.getDeviceLanIp(did)
        MainUser.waitFor { ssid == "StandIn-Guest" }
    }

    @Test
    fun networkTheCameraCannotSeeEndsOnTheFailPage() {
        // Far-Away is an ssid the camera cannot see, so the add has to fail.
        val screen = apAdd("ap2@example.com", "APCM-000002-AAAAA", "Far-Away")
        // The fail page is an AddDeviceFailFragment inside the add screen, waited for with a bound
        // of 20.
        MainUser.waitFor(20) { screen.supportFragmentManager.fragments.any { it is AddDeviceFailFragment && it.isResumed } }
        // A failed add must leave no record for this did.
        assertEquals(null, RoomDataBase.getDeviceInfo("APCM-000002-AAAAA"))
    }

    @Test
    fun apnSettingsBecomeTheQrCode() {
        MainUser.signIn("apn@example.com")
        val screen = MainUser.start(Intent(app, ApnConfigurationActivity::class.java)) as ApnConfigurationActivity
        screen.findViewById<EditText>(R.id.tv_apn_name).setText("lte.net")
        screen.findViewById<EditText>(R.id.tv_apn_user).setText("user1")
        // Next is enabled with only the name and user filled; no password is entered.
        assertTrue(screen.findViewById<View>(R.id.tv_apn_next).isEnabled)
        screen.findViewById<View>(R.id.tv_apn_next).performClick()
        val qr = screen.qrCodeFragment
        MainUser.waitFor { qr.isResumed && qr.requireView().findViewById<ImageView>(R.id.iv_qrcode).drawable != null }
        // The content joins key=value pairs with @: the apn name, type 0 and the user.
        assertEquals("apn=lte.net@type=0@usr=user1", qr.apnContent)
        assertEquals(View.VISIBLE, qr.requireView().findViewById<View>(R.id.tv_apn_next).visibility)
        // The LTE camera reads the code and keeps the APN.
        StandInLan.readQrCode("LTE-000001-AAAAA", qr.requireView().findViewById<ImageView>(R.id.iv_qrcode).qrText())
        // The camera keeps the three pairs parsed out of the code.
        assertEquals(mapOf("apn" to "lte.net", "type" to "0", "usr" to "user1"), StandInLan.apnOf("LTE-000001-AAAAA"))
        qr.requireView().findViewById<View>(R.id.tv_apn_next).performClick()
        // Next on the QR page closes the set-up screen.
        assertTrue(screen.isFinishing)
    }
}
