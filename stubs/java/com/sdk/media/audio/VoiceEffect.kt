// Stand-in for the media SDK's talk voice effects (com.sdk.media.audio.VoiceEffect), written from its callers.
package com.sdk.media.audio

enum class VoiceEffect {
    NORMAL, MALE, ALIEN
}
