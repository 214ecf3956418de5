package com.ixroto.base.log

import android.util.Log
import com.ixroto.base.app.App
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Timber tree that appends warnings and errors to one log file per day under the app's files dir;
 * nowLogFilePath is today's file (uploaded from the web page).
 */
class ReleaseLog : Timber.Tree() {

    companion object {
        val nowLogFilePath: String
            get() {
                val day = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(Date())
                val dir = File(App.app.filesDir, "log").apply { mkdirs() }
                return File(dir, "log_$day.txt").absolutePath
            }
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        try {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(Date())
            val line = "$time ${tag ?: ""} $message${t?.let { "\n" + Log.getStackTraceString(it) } ?: ""}\n"
            File(nowLogFilePath).appendText(line)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
