// Stand-in for the camera P2P SDK's record event bean (ppcs.sdk.cmd), written from its callers.
package ppcs.sdk.cmd

/** One recording on the device's card: start time, event type, length in seconds; tag is free for the app. */
class SAvEvent2 {
    var sTimeDay: STimeDay = STimeDay()
    var event: Byte = 0
    var status: Byte = 0
    var recTime: Int = 0
    var tag: Any? = null

    /** "HH:00" on the first recording of each hour in a list, empty on the others. */
    var hourTime: String = ""

    fun isEmptyTime(): Boolean = hourTime.isEmpty()
}
