/*
 * Runs the fragment's endVideoRecord as a suspendable step for coroutine callers.
 */
package com.ixroto.live.fragment

class StartCountTimeEndRecord(private val fragment: LocalPlayBackFragment) {
    suspend fun run() {
        fragment.endVideoRecord()
    }
}
