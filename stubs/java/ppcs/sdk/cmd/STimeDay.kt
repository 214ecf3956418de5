// Stand-in for the camera P2P SDK's date-time bean (ppcs.sdk.cmd), written from its callers.
package ppcs.sdk.cmd

/**
 * A device wall-clock time. The getters give "yyyy-MM-dd", "HH-mm-ss" and "yyyy-MM-dd HH:mm:ss";
 * toString is the whole time, so two events at the same second compare equal as text.
 */
class STimeDay {
    var year: Short = 0
    var month: Byte = 0
    var day: Byte = 0
    var wday: Byte = 0
    var hour: Byte = 0
    var minute: Byte = 0
    var second: Byte = 0

    fun getYYYYMMDDTime(): String = "%04d-%02d-%02d".format(year.toInt(), month.toInt(), day.toInt())

    fun getHHMMSSTime(): String = "%02d-%02d-%02d".format(hour.toInt(), minute.toInt(), second.toInt())

    fun getYYMMDDHHMMSSTime(): String =
        "%04d-%02d-%02d %02d:%02d:%02d".format(
            year.toInt(), month.toInt(), day.toInt(), hour.toInt(), minute.toInt(), second.toInt()
        )

    override fun toString(): String = getYYMMDDHHMMSSTime()
}
