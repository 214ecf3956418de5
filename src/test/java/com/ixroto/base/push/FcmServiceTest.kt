package com.ixroto.base.push

import android.app.NotificationManager
import android.content.Context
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

    @Test
    fun livePushOpensTheLiveScreenOfItsDevice() {
        // Device type 2 is a dual-lens camera, which has its own live screen.
        RoomDataBase.insertDeviceInfo(DeviceInfo().apply { did = "PUSH-0001"; devType = "2"; devName = "Gate" })
        val service = Robolectric.setupService(FcmService::class.java)
        val push = RemoteMessage.Builder("app@fcm.googleapis.com").setData(
            mapOf(
                "did" to "PUSH-0001", "dsIndex" to "0", "dev_name" to "Gate", "dev_type" to "2",
                "mesg_type" to "1", "jump_type" to "2", "msgId" to "m1",
                "msg_date" to "2026-12-16", "msg_time" to "1765872000000",
            )
        ).build()
        service.onMessageReceived(push)
        val notifications = shadowOf(
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        )
        waitUntil { notifications.allNotifications.isNotEmpty() }
        val intent = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals("com.ixroto.live.DoubleLiveActivity", intent.component?.className)
        assertEquals("PUSH-0001", intent.getParcelableExtra<DeviceInfo>("deviceInfo")?.did)
    }
}
