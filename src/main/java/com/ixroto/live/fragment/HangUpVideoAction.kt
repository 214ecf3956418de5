/*
 * Ends a video call on the fragment: hangs up, destroys the camera, hides the call UI and clears
 * both call flags.
 */
package com.ixroto.live.fragment

internal class HangUpVideoAction(private val fragment: SingleLiveFragment) : () -> Unit {
    override fun invoke() {
        //解除设备呼叫模式
        with(fragment) {
            // Reads pushFlag before it is reset at the end.
            viewMode.hangUpVideoPhone(viewMode.pushFlag)
            videoCamera.destroy()
            hindVideoCallUI()
            viewMode.pushFlag = false
            viewMode.isOpenVideoCall = false
        }
    }
}
