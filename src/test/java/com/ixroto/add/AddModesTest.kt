package com.ixroto.add

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.main.MainUser
import com.miterel.aisee.add.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD
import ppcs.sdk.interfaces.CmdCallBack

/** The AP-hotspot add (the camera is handed the home Wi-Fi over P2P) and the APN set-up of an LTE camera. */
@RunWith(RobolectricTestRunner::class)
class AddModesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun apAddHandsTheCameraTheWifiAndBindsIt() {
        MainUser.signIn("ap@example.com")
        val did = "APC-000001-AAAAA"
        val screen = MainUser.start(Intent(app, AddDeviceActivity::class.java)
            .putExtra("did", did).putExtra("pwd", "123").putExtra("type", "01")
            .putExtra("addType", AddDeviceActivity.ADD_AP_DEVICE_TYPE)
            .putExtra("wifiSsid", "StandIn-Guest").putExtra("wifiPwd", "guest123"))
        MainUser.waitFor(30) {
            val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            next?.component?.className == AddDeviceAfterActivity::class.java.name
        }
        assertEquals("IPCAMERA", RoomDataBase.getDeviceInfo(did)?.devName)
        // The camera now reports the Wi-Fi it was given.
        var ssid = ""
        P2pSDK.setCmdCallBack(did, object : CmdCallBack {
            override fun onCmdCall(did: String, cmdType: Int, cmd: Any?) {
                if (cmd is CMD.IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO.IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO_RESP) ssid = cmd.ssid
            }
        })
        P2pSDK.getDeviceLanIp(did)
        MainUser.waitFor { ssid == "StandIn-Guest" }
    }

    @Test
    fun apnSettingsBecomeTheQrCode() {
        MainUser.signIn("apn@example.com")
        val screen = MainUser.start(Intent(app, ApnConfigurationActivity::class.java)) as ApnConfigurationActivity
        screen.findViewById<EditText>(R.id.tv_apn_name).setText("lte.net")
        screen.findViewById<EditText>(R.id.tv_apn_user).setText("user1")
        assertTrue(screen.findViewById<View>(R.id.tv_apn_next).isEnabled)
        screen.findViewById<View>(R.id.tv_apn_next).performClick()
        val qr = screen.qrCodeFragment
        MainUser.waitFor { qr.isResumed && qr.requireView().findViewById<ImageView>(R.id.iv_qrcode).drawable != null }
        assertEquals("apn=lte.net@type=0@usr=user1", qr.apnContent)
        assertEquals(View.VISIBLE, qr.requireView().findViewById<View>(R.id.tv_apn_next).visibility)
        qr.requireView().findViewById<View>(R.id.tv_apn_next).performClick()
        assertTrue(screen.isFinishing)
    }
}
