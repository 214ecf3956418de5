// Stand-in for the media SDK's hardware decoder (com.sdk.media.HardwareDecoder), written from VideoMedia's use.
// VideoMedia never turns hardware decoding on here (useHardDecode does nothing), so there is no thread to run.
package com.sdk.media

class HardwareDecoder {
    @Volatile
    var isRunning = false
        private set

    fun stopDecoderThread() {
        isRunning = false
    }
}
