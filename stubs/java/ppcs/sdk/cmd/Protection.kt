// Stand-in for the camera P2P SDK's schedule-slot bean (ppcs.sdk.cmd), written from its callers.
package ppcs.sdk.cmd

/** One hour of a day's schedule (a day is a list of 24, by hour): value 0 off, otherwise on. */
class Protection {
    var value: Int = 0
}
