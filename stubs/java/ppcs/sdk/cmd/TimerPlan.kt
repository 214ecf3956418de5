// Stand-in for the camera P2P SDK's timed-recording plan bean (ppcs.sdk.cmd), written from its callers.
package ppcs.sdk.cmd

/** A timed recording plan of one day; startTime/endTime are its bounds in minutes of the day. */
class TimerPlan {
    /** The plan's slot on the device; adding a plan with a slot in use replaces that plan. */
    var index: Byte = 0
    var startHour: Byte = 0
    var startMin: Byte = 0
    var endHour: Byte = 0
    var endMin: Byte = 0

    val startTime: Int
        get() = startHour * 60 + startMin

    val endTime: Int
        get() = endHour * 60 + endMin
}
