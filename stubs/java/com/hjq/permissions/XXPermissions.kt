// Stands in for XXPermissions (com.hjq.permissions, not served here): runtime permission requests
// over the platform API (ContextCompat checks, ActivityCompat requests through the activity's
// result registry), with the callback answered after the user's result.
package com.hjq.permissions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicInteger

class XXPermissions private constructor(private val context: Context) {

    private val permissions = LinkedHashSet<String>()

    fun permission(vararg permissions: String): XXPermissions {
        this.permissions.addAll(permissions)
        return this
    }

    fun permission(permissions: List<String>): XXPermissions {
        this.permissions.addAll(permissions)
        return this
    }

    /** Asks the platform for what is not granted yet; the callback hears the outcome. */
    fun request(callback: OnPermissionCallback) {
        val all = permissions.toList()
        val missing = all.filter { !isGranted(context, it) }
        if (missing.isEmpty()) {
            callback.onGranted(all.toMutableList(), true)
            return
        }
        val activity = findActivity(context) as? ComponentActivity
        if (activity == null) {
            // Without an activity there is no one to ask.
            deliver(null, all, callback)
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        val registered = activity.activityResultRegistry.register(
            "XXPermissions#" + keys.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher?.unregister()
            deliver(activity, all, callback)
        }
        launcher = registered
        registered.launch(missing.toTypedArray())
    }

    private fun deliver(activity: Activity?, all: List<String>, callback: OnPermissionCallback) {
        val granted = all.filter { isGranted(context, it) }
        val denied = all.filter { !isGranted(context, it) }
        if (denied.isEmpty()) {
            callback.onGranted(granted.toMutableList(), true)
            return
        }
        if (granted.isNotEmpty()) {
            callback.onGranted(granted.toMutableList(), false)
        }
        // The system no longer asks for a permission whose rationale it stops offering.
        val doNotAskAgain = activity != null &&
            denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        callback.onDenied(denied.toMutableList(), doNotAskAgain)
    }

    companion object {
        private val keys = AtomicInteger()

        @JvmStatic
        fun with(context: Context): XXPermissions = XXPermissions(context)

        @JvmStatic
        fun with(fragment: Fragment): XXPermissions = XXPermissions(fragment.requireActivity())

        @JvmStatic
        fun isGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /** Opens the app's settings page, where the user can grant what was refused. */
        @JvmStatic
        fun startPermissionActivity(activity: Activity, vararg permissions: String) {
            // This overload and the two below ignore the permissions they are given and always
            // open the app's details page in system settings. XXPermissions uses the permissions
            // to choose which settings page to open.
            activity.startActivity(settingsIntent(activity))
        }

        @JvmStatic
        fun startPermissionActivity(activity: Activity, permissions: List<String>) {
            activity.startActivity(settingsIntent(activity))
        }

        @JvmStatic
        fun startPermissionActivity(fragment: Fragment, vararg permissions: String) {
            fragment.startActivity(settingsIntent(fragment.requireContext()))
        }

        private fun settingsIntent(context: Context): Intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))

        private fun findActivity(context: Context): Activity? {
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }
    }
}
