// Stand-in for the media SDK's logger (com.sdk.debug.LogUtils), written from its callers.
package com.sdk.debug

import android.util.Log

/** Writes the app's debug messages to the Android log under one tag. */
object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun e(msg: Any?) = write(Log.ERROR, msg)

    @JvmStatic
    fun d(msg: Any?) = write(Log.DEBUG, msg)

    @JvmStatic
    fun v(msg: Any?) = write(Log.VERBOSE, msg)

    private fun write(priority: Int, msg: Any?) {
        try {
            Log.println(priority, TAG, msg.toString())
        } catch (e: RuntimeException) {
            // Plain JVM without the Android runtime: print instead.
            println("$TAG: $msg")
        }
    }
}
