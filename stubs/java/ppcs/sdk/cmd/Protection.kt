// Stand-in for the camera P2P SDK's protection-period bean (ppcs.sdk.cmd), written from its callers.
package ppcs.sdk.cmd

/** One guarded period of a day (motion plan, street lamp schedule): on/off and start/end times. */
class Protection {
    var enable: Int = 0
    var startHour: Int = 0
    var startMin: Int = 0
    var endHour: Int = 0
    var endMin: Int = 0
}
