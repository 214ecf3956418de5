package com.ixroto.base.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.push.fcm.FcmService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push from FCM goes through PushDistributeManager to the screen it names, as the notification's target. */
@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Stores the camera, hands FCM a live push (jump type 2) for it and returns the notification's intent. */
    private fun livePushIntent(did: String, devType: String, name: String): Intent {
        RoomDataBase.insertDeviceInfo(DeviceInfo().apply { this.did = did; this.devType = devType; devName = name })
        val service = Robolectric.setupService(FcmService::class.java)
        val push = RemoteMessage.Builder("app@fcm.googleapis.com").setData(
            mapOf(
                "did" to did, "dsIndex" to "0", "dev_name" to name, "dev_type" to devType,
                "mesg_type" to "1", "jump_type" to "2", "msgId" to "m1",
                "msg_date" to "2026-12-16", "msg_time" to "1765872000000",
            )
        ).build()
        service.onMessageReceived(push)
        val notifications = shadowOf(
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        )
        waitUntil { notifications.allNotifications.isNotEmpty() }
        return shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
    }

    @Test
    fun livePushOpensTheLiveScreenOfItsDevice() {
        // Device type 2 is a dual-lens camera, which has its own live screen.
        val intent = livePushIntent("PUSH-0001", "2", "Gate")
        assertEquals("com.ixroto.live.DoubleLiveActivity", intent.component?.className)
        assertEquals("PUSH-0001", intent.getParcelableExtra<DeviceInfo>("deviceInfo")?.did)
    }

    @Test
    fun livePushOfAFourLensCameraOpensTheFourCameraLiveScreen() {
        // Device type 16 is a four-lens camera, whose live screen is the four-camera page.
        val intent = livePushIntent("PUSH-0002", "16", "Yard")
        assertEquals("com.ixroto.live.FourFakeLiveActivity", intent.component?.className)
        assertEquals("PUSH-0002", intent.getParcelableExtra<DeviceInfo>("deviceInfo")?.did)
    }
}
