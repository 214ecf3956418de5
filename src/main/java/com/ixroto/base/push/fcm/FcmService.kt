/*
 * Turns each non-empty FCM data message into a system notification and logs refreshed tokens.
 * onMessageReceived copies the payload fields into a PushNotify and picks one random id.
 * PushDistributeManager supplies the Intent, and the callback posts a notification that opens that
 * Intent when tapped.
 */
package com.ixroto.base.push.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.drawable.Icon
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixroto.base.bean.PushNotify
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.toEtypeName
import com.ixroto.base.push.PushDistributeManager
import com.sdk.debug.LogUtils
import java.util.Random

class FcmService : FirebaseMessagingService() {
    private val roundCode: Int
        /**
         * Each read draws a new value in the 100000..999999 range, so callers must read it once
         * and reuse it.
         */
        private get() = Math.abs(Random().nextInt()) % 900000 + 100000 //六位随机数

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        LogUtils.e("FCM:token:$token")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        val map = message.data
        LogUtils.e("FCM:message:$map")
        if (!map.isEmpty()){
            // Missing keys become empty strings, so PushNotify always gets nine non-null values.
            val pushNotify = PushNotify(map["did"]?:"",map["dsIndex"]?:"",map["dev_name"]?:"",map["dev_type"]?:"",map["mesg_type"]?:"",map["jump_type"]?:"",map["msgId"]?:"",map["msg_date"]?:"",map["msg_time"]?:"")
            // Read once so the PendingIntent request code and the notification id match. Distinct
            // request codes keep FLAG_UPDATE_CURRENT from overwriting the intents of earlier
            // notifications.
            val gid = roundCode
            PushDistributeManager.disIntent(pushNotify, this) { intent ->
                val appName = getString(com.miterel.aisee.res.R.string.app_name)
                // The body is the device name followed by the localized name of the numeric
                // message type.
                val body = pushNotify.devName + pushNotify.messageType.safeToInt().toEtypeName(this)
                val mNotificationManager = this@FcmService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notificationBuilder = NotificationCompat.Builder(this@FcmService, "acebell001")
                    .setLargeIcon(Icon.createWithResource(this@FcmService, com.miterel.aisee.res.R.mipmap.ic_launcher))
                    .setSmallIcon(com.miterel.aisee.res.R.mipmap.ic_launcher)
                    .setContentTitle(appName)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this@FcmService, gid, intent,
                        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    )
                mNotificationManager.notify(gid, notificationBuilder.build())
            }
        }
    }
}
