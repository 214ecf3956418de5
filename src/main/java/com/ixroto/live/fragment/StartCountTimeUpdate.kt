/*
 * Writes the given preformatted time into the fragment's tvRecordVideo label when run.
 */
package com.ixroto.live.fragment

class StartCountTimeUpdate(private val fragment: LocalPlayBackFragment, private val formattedTime: String) {
    suspend fun run() {
        fragment.binding.run {
            tvRecordVideo.text = formattedTime
        }
    }
}
