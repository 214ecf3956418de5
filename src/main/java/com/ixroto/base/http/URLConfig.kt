package com.ixroto.base.http

/**
 * Hosts of the server modules. Api names its URLs in full; these serve the web pages and the
 * host mapping in HttpClient.
 */
object URLConfig {
    const val USER_API = "https://user.camera-cloud.example"
    const val PUSH_API = "https://push.camera-cloud.example"
    const val PUBLIC_API = "https://public.camera-cloud.example"
    const val VERSION_API = "https://public.ipc-hub.example"
    const val CLOUD_API = "https://cloud-storage.camera-cloud.example"
    const val CLOUD_STORGE_WEB_API = "https://cloud-storage-web.camera-cloud.example"
    const val DATA_BURIED_API = "https://databuried.camera-cloud.example"
    const val SUPPORT_API = "https://support.camera-cloud.example"
    const val PRIVACY_API = "https://privacy-policy.camera-cloud.example"
    const val CANCELLATION_API = "https://support.camera-cloud.example"
    const val AIVOICE_API = "https://ai-voice.camera-cloud.example"
    const val AIVOICE_WEB_API = "https://ai-voice-web.camera-cloud.example"
}
