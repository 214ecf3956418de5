package com.ixroto.base.third

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.sdk.debug.LogUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Push set-up. Pushes arrive through FCM (FcmService); the alias and the policy grant are kept
 * here, since there is no push server to register them with.
 */
object PushManager {

    /** The notification channel FcmService posts to. */
    const val CHANNEL_ID = "acebell001"

    private var context: Context? = null

    /** Set once the user accepted the privacy agreement. */
    var policyGranted = false
        private set

    /** The account the pushes are addressed to, "" when signed out. */
    var alias = ""
        private set

    /** The device whose live screen is open, "" when none. */
    @set:JvmName("assignNowOpenDid")
    var nowOpenDid = ""

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun submitPolicyGrant(granted: Boolean) {
        policyGranted = granted
    }

    /** Creates the channel pushes are shown on (Android 8 and later need it). */
    fun addPushReceiver(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context?.applicationInfo?.loadLabel(context!!.packageManager)?.toString() ?: CHANNEL_ID
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }

    fun setAlias(uid: String) {
        alias = uid
        LogUtils.e("push alias:$uid")
    }

    fun deleteAlias() {
        alias = ""
    }

    fun setNowOpenDid(did: String = "") {
        nowOpenDid = did
    }

    /** Removes the shown pushes, and so the launcher badge. */
    fun clearBadge() {
        context?.let { NotificationManagerCompat.from(it).cancelAll() }
    }

    /** Pushes are delivered by Google's channel (FCM). */
    fun checkGoogleChannel(): Boolean = true

    /** Sets the channel up again after the user came back from the notification settings. */
    fun restart() {
        val ctx = context ?: return
        addPushReceiver(ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    }

    fun checkNotificationsEnabled(result: (Boolean) -> Unit) {
        val ctx = context ?: return result(false)
        result(NotificationManagerCompat.from(ctx).areNotificationsEnabled())
    }

    /**
     * The push a tapped notification started the app with: FCM hands its data keys to the launch
     * intent as extras. Null when the intent carries none.
     */
    fun parseData(intent: Intent): JSONArray? {
        val extras = intent.extras ?: return null
        val event = JSONObject()
        for (key in extras.keySet()) {
            val value = extras.get(key)
            if (value is String) event.put(key, value)
        }
        if (event.length() == 0) return null
        return JSONArray().put(event)
    }
}
