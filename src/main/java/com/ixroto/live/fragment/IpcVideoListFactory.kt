/*
 * Supplies a new, empty mutable list of IPC video views on every call.
 */
package com.ixroto.live.fragment

import com.sdk.media.IPCVideoView

object IpcVideoListFactory : () -> ArrayList<IPCVideoView> {
    override fun invoke(): ArrayList<IPCVideoView> = ArrayList()
}
