/*
 * Handles the video URL lookup for a pushed message. It builds currentMessageDetail from the
 * result's id, image path and video URL and the push's message type, with blank or zero values in
 * every other field. It then either starts playback or reports that no video exists.
 */
package com.ixroto.news.fragment

import com.miterel.aisee.res.R
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.MessageVideoUrlDetail
import com.ixroto.base.bean.PushNotify

internal class PushNoVideoUrlHandler(
    private val host: MessagePlayFragment,
    private val push: PushNotify,
    private val time: Long
) : (MessageVideoUrlDetail) -> Unit {
    override fun invoke(msg: MessageVideoUrlDetail) {
        with(host) {
            currentMessageDetail = MessageDetail(
                msg.msgId, "", "", push.messageType.toInt(), "", 0, msg.imgPath, "", "",
                msg.videoUrl, "", 0, 0.0f, false, "", 0, false, "", ""
            )
            if (msg.videoUrl.isNullOrEmpty()) {
                // An empty URL stops the countdown, shows the error and hides loading only when
                // time is 10. Any other value leaves all three untouched.
                if (time.toInt() == 10) {
                    countTime.cancel()
                    showErrorMsg(getString(R.string.news_video_hint))
                    hindLoading()
                }
            } else {
                // A non-empty URL resets lastPlayIndex to -1, starts playback, then cancels the
                // countdown and hides loading.
                lastPlayIndex = -1
                startPlayVideo()
                countTime.cancel()
                hindLoading()
            }
        }
    }
}
