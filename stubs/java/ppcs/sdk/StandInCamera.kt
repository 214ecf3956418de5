// Part of the stand-in for the camera P2P SDK (ppcs.sdk): the state of one stand-in camera.
// Settings start at plain defaults; set-commands change them and get-commands report them.
// Its memory card holds recordings of its own making (see recordingsOf).
package ppcs.sdk

import ppcs.sdk.cmd.CMD
import ppcs.sdk.cmd.Protection
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.cmd.STimeDay
import ppcs.sdk.cmd.TimerPlan
import ppcs.sdk.cmd.WifiAp
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

internal class StandInCamera(val did: String) {
    /** One recording on the card: start, length in seconds, event (0 full-time, 1 alarm). */
    class Recording(val start: LocalDateTime, val seconds: Int, val event: Int)

    /** Firmware version V<v1>.<v2>.<v3>.<build>. */
    var firmware = intArrayOf(1, 0, 0, 1)
    var workMode = 0
    var aovFrameSeconds = 0
    var recordType = 0
    val timerPlans = ArrayList<TimerPlan>()
    var motionPlan: ArrayList<ArrayList<Protection>> = week(1)
    var lampPlan: ArrayList<ArrayList<Protection>> = week(0)
    var motionChannel = 0
    var motionSensitivity = 50
    var wifiSsid = "StandIn-WiFi"
    /** The APN of an LTE camera, as an APN QR code gave it: apn, type, usr, pwd. */
    var apn: Map<String, String> = emptyMap()
    var environmentMode = 0
    var mainsFrequency = 4
    val flip = IntArray(8)
    var batteryLevel = 100
    var usbCharging = 0
    var timeZone = 0
    var timeStr = ""
    var localUtc = 0
    var dstOn = 0
    var audioIn = 50
    var audioOut = 50
    var ledStatus = 1
    val personOsd = IntArray(2)
    val personDetect = IntArray(2)
    var faceOsd = 0
    var faceDetect = 0
    var linkMove = 0
    var lcdTimeOut = 30
    var picSeq = 0
    var picWidth = 0
    var picHeight = 0
    var picLength = IntArray(5)
    var picData = ByteArray(0)
    var lampMode = 0
    var lampHighPercent = 100
    var lampLowMode = 0
    var lampLowPercent = 50
    var alarmSrcIndex = 0
    val alarmSrcNum = 3
    var petTrack = 0
    var petLed = 0
    var aiState = 0
    /** The call with the phone: last call command kind (-1 none), talk on, frames taken from the phone. */
    var videoCall = -1
    var talking = false
    var phoneFrames = 0
    val feedPlan = MutableList(5) { ByteArray(8) }
    var tfRecordStream = 0
    val zoomNum = ByteArray(8) { 1 }
    val zoomMaxNum: Byte = 4
    var voiceCode = "en"
    var lightMode = 1 // black-and-white night vision
    var dimLight = 0
    var moveTracker = 0
    var autoZoom = 0
    var ptzX: Short = 0
    var ptzY: Short = 0
    var bellPaired = 0
    var cloudRecord = 0
    var voiceEffect = 0
    /** Off: the camera answers no connect (P2pSDK.setPowered). */
    @Volatile var powered = true

    /** Recordings made before this time are gone (the card was formatted then). */
    var formattedAt: LocalDateTime = LocalDateTime.MIN

    val cardTotalMb = 30436
    val wifiAps = listOf(
        WifiAp().apply { ssid = "StandIn-WiFi"; mode = 1; enctype = 4 },
        WifiAp().apply { ssid = "StandIn-Guest"; mode = 1; enctype = 0 },
    )

    /**
     * The card's recordings of one day: one per hour on the hour, 120 s long, every third hour an
     * alarm recording, none in the future or before the last format.
     */
    fun recordingsOf(day: LocalDate): List<Recording> {
        val now = LocalDateTime.now()
        return (0 until 24).map { hour -> day.atTime(hour, 0) }
            .filter { it.plusSeconds(RECORD_SECONDS.toLong()) <= now && it >= formattedAt }
            .map { Recording(it, RECORD_SECONDS, if (it.hour % 3 == 0) 1 else 0) }
    }

    fun recordingAt(time: STimeDay): Recording? {
        val day = runCatching { LocalDate.of(time.year.toInt(), time.month.toInt(), time.day.toInt()) }.getOrNull()
            ?: return null
        return recordingsOf(day).firstOrNull {
            it.start.hour == time.hour.toInt() && it.start.minute == time.minute.toInt() && it.start.second == time.second.toInt()
        }
    }

    fun usedMb(): Int {
        val today = LocalDate.now()
        val count = (0L until 30L).sumOf { recordingsOf(today.minusDays(it)).size }
        return minOf(cardTotalMb, count * RECORD_MB)
    }

    fun event(rec: Recording) = SAvEvent2().apply {
        sTimeDay = sTimeDayOf(rec.start)
        event = rec.event.toByte()
        recTime = rec.seconds
    }

    fun timerPlanList(): ArrayList<TimerPlan> = ArrayList(timerPlans.map { p ->
        TimerPlan().apply { index = p.index; startHour = p.startHour; startMin = p.startMin; endHour = p.endHour; endMin = p.endMin }
    })

    fun feedPlanNodes(): MutableList<CMD.FeedPetPlanNode> =
        feedPlan.filter { it.any { b -> b.toInt() != 0 } }.map { bytes ->
            CMD.FeedPetPlanNode().apply {
                enable = bytes[0]; feedNum = bytes[1]; dayBits = bytes[2]; hour = bytes[3]; min = bytes[4]
            }
        }.toMutableList()

    /** Epoch seconds of a device time, the device clock reading as UTC+8 as the app expects. */
    fun deviceSeconds(time: LocalDateTime): Int = time.atZone(DEVICE_ZONE).toEpochSecond().toInt()

    companion object {
        const val RECORD_SECONDS = 120
        const val RECORD_MB = 18
        val DEVICE_ZONE: ZoneId = ZoneId.of("UTC+8")

        /** Seven days of 24 hourly slots, all set to value. */
        fun week(value: Int): ArrayList<ArrayList<Protection>> =
            ArrayList((0 until 7).map { ArrayList((0 until 24).map { Protection().also { p -> p.value = value } }) })

        fun sTimeDayOf(t: LocalDateTime) = STimeDay().apply {
            year = t.year.toShort()
            month = t.monthValue.toByte()
            day = t.dayOfMonth.toByte()
            wday = (t.dayOfWeek.value % 7).toByte()
            hour = t.hour.toByte()
            minute = t.minute.toByte()
            second = t.second.toByte()
        }
    }
}
