/*
 * Builds the record timer label from the fragment's currentTime in seconds, zero-padding each part
 * below 10.
 */
package com.ixroto.live.fragment

// Formats the elapsed recording time as mm:ss
class FormattedTimeProvider(private val fragment: LocalPlayBackFragment) {
    suspend fun run(): String {
        val seconds = fragment.currentTime % 60
        // Minutes are not wrapped at 60, so 3725 seconds gives 62:05.
        val minutes = fragment.currentTime / 60
        return StringBuilder().run {
            if (minutes < 10) append("0").append(minutes) else append(minutes)
            append(":")
            if (seconds < 10) append("0").append(seconds) else append(seconds)
            toString()
        }
    }
}
