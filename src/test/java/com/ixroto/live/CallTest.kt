/*
 * Runs incoming-call flows end to end under Robolectric. callFrom signs a user in with one camera,
 * opens the home tab, waits until the camera is stored, then hands a push message to FcmService
 * and starts whichever activity that push launched. Each test casts that screen to the call
 * activity it expects, presses its answer or hang-up controls, and checks either what
 * P2pSDK.callState reports for the camera or which activity starts next. One test skips the push
 * and starts a video call from the live page's own menu. Each test uses its own device id and
 * account.
 */
package com.ixroto.live

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.push.fcm.FcmService
import com.ixroto.base.view.ycDialog.BottomDialogFragment
import com.ixroto.live.fragment.SingleLiveFragment
import com.ixroto.main.MainUser
import com.ixroto.main.TabActivity
import com.ixroto.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ppcs.sdk.P2pSDK
import ppcs.sdk.interfaces.DeviceConnectCallBack

/** Calls between a camera and the phone, as a push opens them. */
@RunWith(RobolectricTestRunner::class)
class CallTest {

    /** Signs in with the camera, opens the app and hands it the camera's call push; returns the call screen. */
    private fun callFrom(did: String, type: String, jumpType: String, mic: Boolean = true): android.app.Activity {
        // The account is built from the lowercased device id, so each device id gets its own
        // account. The device name here is the same as the push's dev_name, and
        // videoCallIsHungUpOnTheCamera asserts that name on screen.
        MainUser.signIn("call-${did.lowercase()}@example.com", Triple(did, type, "Front door"))
        MainUser.open(TabActivity::class.java)
        // The push is sent only after the camera's row exists in the local database.
        MainUser.waitFor { RoomDataBase.getDeviceInfo(did) != null }
        val app = RuntimeEnvironment.getApplication()
        // With mic = false, RECORD_AUDIO stays ungranted.
        // micAllowedWhileTheBellRingsStaysOffUntilTheCallIsAnswered relies on this to catch the
        // screen asking for it.
        if (mic) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // nextStartedActivity removes one intent per read. Draining the queue here means the next
        // read below returns the activity that the push started, not one that opening the tab
        // started.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // setupService builds the service through its lifecycle before the message is delivered.
        // Only dev_type and jump_type vary between tests.
        Robolectric.setupService(FcmService::class.java).onMessageReceived(
            RemoteMessage.Builder("app@fcm.googleapis.com").setData(
                mapOf("did" to did, "dsIndex" to "0", "dev_name" to "Front door", "dev_type" to type,
                    "mesg_type" to "14", "jump_type" to jumpType, "msgId" to "m1")
            ).build()
        )
        var next: android.content.Intent? = null
        // The intent is saved into next inside the lambda because each read consumes it. Reading
        // again after the loop would return null.
        MainUser.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        return MainUser.start(next!!)
    }

    @Test
    fun doorBellCallIsAnsweredThenHungUp() {
        val did = "BELL-000001-AAAAA"
        // Type "47" with jump type "6" must open DoorLingCallActivity; any other screen fails the
        // cast.
        val call = callFrom(did, "47", "6") as DoorLingCallActivity
        // The bell's video reaches the screen and the loading layer goes.
        MainUser.waitFor { call.binding.flLoadingLayout.visibility == View.GONE }

        // Answering shows the hang-up button at once. The callState flag turns true only later, so
        // that check is polled.
        call.binding.tvCall.performClick()
        assertEquals(View.VISIBLE, call.binding.tvHuangUp.visibility)
        MainUser.waitFor { P2pSDK.callState(did).second }

        call.binding.tvHuangUp.performClick()
        // Hanging up finishes the screen right away, so this is asserted without waiting.
        assertTrue(call.isFinishing)
    }

    @Test
    fun micAllowedWhileTheBellRingsStaysOffUntilTheCallIsAnswered() {
        val did = "BELL-000002-AAAAA"
        // The mic is left ungranted so that the screen itself requests it when it opens.
        val call = callFrom(did, "47", "6", mic = false) as DoorLingCallActivity
        MainUser.waitFor { call.binding.flLoadingLayout.visibility == View.GONE }

        // The screen asks for the mic as it opens; the user allows it while the bell still rings.
        val request = shadowOf(call).lastRequestedPermission
        // The permission is granted on the application shadow first, then the result is delivered
        // to the activity the way the system would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        call.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Allowing the mic alone must leave the callState flag false.
        assertFalse(P2pSDK.callState(did).second)

        // Only pressing call turns the flag true.
        call.binding.tvCall.performClick()
        MainUser.waitFor { P2pSDK.callState(did).second }
    }

    @Test
    fun answeredVideoCallOpensTheLiveScreenWithTheCallOn() {
        val did = "CALL-000002-AAAAA"
        // The camera permission and AppHost.cameras() are set up before the call; the later check
        // on pvCamera's children runs after they are in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        AppHost.cameras()
        val call = callFrom(did, "1", "5") as VideoPhoneCallActivity
        // This waits for both login and connection success before answering.
        // videoCallAnsweredBeforeTheCameraLogsInOpensTheLiveScreenOnceItDoes answers while
        // disconnected instead.
        MainUser.waitFor { P2pSDK.getDevice(did)?.let { it.loginStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_SUCCESS && it.status == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS } == true }

        // When the camera is logged in, answering starts SingleLiveActivity with isOpenVideoCall
        // set and finishes the call screen before this method returns.
        call.binding.tvAnswer.performClick()
        val live = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.ixroto.live.SingleLiveActivity", live.component!!.className)
        assertTrue(live.getBooleanExtra("isOpenVideoCall", false))
        assertTrue(call.isFinishing)
        // The live screen turns to the call view and binds the phone's front camera to its small preview.
        val page = MainUser.start(live) as SingleLiveActivity
        val b = (page.supportFragmentManager.fragments.first { it is SingleLiveFragment } as SingleLiveFragment).binding
        // Both conditions are polled together; the preview gains a child only after the call view
        // shows.
        MainUser.waitFor { b.llCallBottomLayout.visibility == View.VISIBLE && b.pvCamera.childCount > 0 }
        assertTrue(b.pvCamera.childCount > 0)
    }

    @Test
    fun videoCallAnsweredBeforeTheCameraLogsInOpensTheLiveScreenOnceItDoes() {
        val did = "CALL-000003-AAAAA"
        // No camera permission is granted here; this test checks only the start of the live
        // screen.
        val call = callFrom(did, "1", "5") as VideoPhoneCallActivity
        // The link to the camera drops and the user answers meanwhile; then the link comes back and the camera logs in.
        P2pSDK.disConnect(did)
        // The answer is pressed while the link is down. The live screen must not have started yet
        // at this point, because the wait below expects the next started activity.
        call.binding.tvAnswer.performClick()
        // getDevice must still return the device after disConnect, or the !! throws.
        P2pSDK.connect(P2pSDK.getDevice(did)!!)

        var live: android.content.Intent? = null
        // This uses the same capture-in-lambda pattern as callFrom; the intent appears only after
        // reconnection and login.
        MainUser.waitFor { live = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; live != null }
        assertEquals("com.ixroto.live.SingleLiveActivity", live!!.component!!.className)
        assertTrue(live!!.getBooleanExtra("isOpenVideoCall", false))
        assertTrue(call.isFinishing)
    }

    @Test
    fun videoCallFromTheLivePageTurnsItToTheCallViewAndHangsUp() {
        val did = "LCD-000001-AAAAA"
        // Type "21" is opened straight on SingleLiveActivity, with no push involved.
        val live = LiveScreen.open("lcd@example.com", did, "21", SingleLiveActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        AppHost.cameras()
        val b = (live.supportFragmentManager.fragments.first { it is SingleLiveFragment } as SingleLiveFragment).binding
        // This uses a larger wait limit than the default for the first frame.
        MainUser.waitFor(20) { b.ipcVideoPanel.isHaveImage() }

        // The LCD camera's call menu offers a video call; the camera takes it and the page shows its call view.
        b.llCallMic.performClick()
        // The wait requires an inflated view, because the dialog can be attached before its view
        // exists.
        MainUser.waitFor { live.supportFragmentManager.fragments.any { it is BottomDialogFragment && it.view != null } }
        live.supportFragmentManager.fragments.first { it is BottomDialogFragment }.requireView()
            .findViewById<View>(com.miterel.aisee.res.R.id.ll_menu_video).performClick()
        MainUser.waitFor { b.llCallBottomLayout.visibility == View.VISIBLE }
        // The first value of callState is 1 while the video call runs and drops back to 0 after
        // hang-up.
        assertEquals(1, P2pSDK.callState(did).first)

        b.tvCallHangUp.performClick()
        MainUser.waitFor { P2pSDK.callState(did).first == 0 }
        // The call layout is hidden only once the state has returned to 0.
        assertEquals(View.GONE, b.llCallBottomLayout.visibility)
    }

    @Test
    fun videoCallIsHungUpOnTheCamera() {
        val did = "CALL-000001-AAAAA"
        val call = callFrom(did, "1", "5") as VideoPhoneCallActivity
        // The name shown comes from the push's dev_name.
        assertEquals("Front door", call.binding.tvDeviceName.text.toString())
        // Only login is awaited here; the connection status is not checked.
        MainUser.waitFor { P2pSDK.getDevice(did)?.loginStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_LOGIN_SUCCESS }

        call.binding.tvHangUp.performClick()
        // The camera is told the call ends (2) and its reply closes the screen.
        MainUser.waitFor { P2pSDK.callState(did).first == 2 }
        // The screen closes on the camera's reply, not on the click, so isFinishing is polled.
        MainUser.waitFor { call.isFinishing }
    }
}
