// Stand-in for the camera P2P SDK's command and reply types (ppcs.sdk.cmd.CMD), written from the
// app's callers: each nested REQ class holds the reply type the app casts to, with the fields it reads.
package ppcs.sdk.cmd

/**
 * Command groups and their replies. The stand-in camera (P2pSDK) fills a reply and hands it to
 * CmdCallBack.onCmdCall with the reply's command code.
 */
class CMD {

    class IOCTRL_LIVE {
        enum class StreamResolution(val value: Int) {
            STREAM_HIGH(1), STREAM_MIDDLE(2), STREAM_LOW(3)
        }

        enum class StreamType(val value: Int) {
            SIO_TYPE_ALL(0), SIO_TYPE_VIDEO(1), SIO_TYPE_AUDIO(2)
        }

        /** Reply 2: nResult 0 when the stream started. */
        class IOCTRL_TYPE_LIVE_START_RESP {
            var nResult: Int = 0
            var chn: Int = 0
            var sub: Int = 0
            var mode: Int = 0
        }
    }

    class IOCTRL_LOGIN {
        /** Reply 16: ret 0 logged in, 1 wrong password; rev[3] bit 2 marks an AP-mode device. */
        class IOCTRL_DEV_LOGIN {
            var ret: Int = 0
            var rev: ByteArray = ByteArray(4)
            var ip: String = ""
        }
    }

    class IOCTRL_SPEAKER {
        /** Reply 6. */
        class IOCTRL_TYPE_SPEAKER_START {
            var result: Int = 0
        }

        /** Reply 7. */
        class IOCTRL_TYPE_SPEAKER_STOP {
            var result: Int = 0
        }
    }

    /** Frame geometry of the live stream; the ratios carry 12 fraction bits. */
    class IOCTRL_MEDIA_INFO {
        var width: Int = 0
        var height: Int = 0
        var displayWidthRatio: Int = 0
        var displayHeightRatio: Int = 0
    }

    class IOCTRL_USER_IPCAM_DEVINFO {
        /** Reply 817. model is a zero-padded ASCII name of at least 17 bytes; sizes are in MB. */
        class IOTYPE_USER_IPCAM_DEVINFO_RESP {
            var result: Int = 0
            var nResult: Int = 0
            var model: ByteArray = ByteArray(20)
            var vendor: ByteArray = ByteArray(16)
            var did: String = ""
            var v1: Int = 0
            var v2: Int = 0
            var v3: Int = 0
            var version: Int = 0
            /** Version bytes of the micro-controller; all zero when the device has none. */
            var mcuVersion: ByteArray = ByteArray(4)
            var total: Int = 0
            var free: Int = 0
            var isHaveTF: Boolean = false
            var tfIsAnomaly: Boolean = false
            var recordType: Int = 0
            var isKCloudFlag: Boolean = false
            var is4gSupportCloud: Boolean = false
            var isSupportAiAlarm: Boolean = false
            var smartAlarmState: Int = 0
            var isHaveSoundSmartAlarm: Boolean = false
            var cstoSuitState: Int = 0
            var isSupportDownLoad: Boolean = true
            var isSupportH265: Boolean = false
            var isSupportNewDecoder: Boolean = false
            var isSupportNewH264: Boolean = false
            var isSupportNewMjpeg: Boolean = false
        }
    }

    class IOTYPE_USER_IPCAM_GET_DEVICE_TYPE {
        /** Reply 39274. */
        class IOTYPE_USER_IPCAM_GET_DEVICE_TYPE_RESP {
            var deviceType: Int = 0
        }
    }

    class IOCTRL_IPCAM_GETRECORD {
        /** Reply 787. */
        class IOTYPE_USER_IPCAM_GETRECORD_RESP {
            var result: Int = 0
            var recordType: Int = 0
            var timerPlans: ArrayList<TimerPlan> = ArrayList()
        }
    }

    class IOCTRL_IPCAM_SETRECORD {
        /** Reply 785. */
        class IOTYPE_USER_IPCAM_SETRECORD_RESP {
            var result: Int = 0
            var timerPlans: ArrayList<TimerPlan> = ArrayList()
        }
    }

    class IOTYPE_USER_IPCAM_GET_TIMER_PLAN {
        /** Reply 33139. */
        class IOTYPE_USER_IPCAM_GET_TIMER_PLAN_RESP {
            var result: Int = 0
            var timerPlans: ArrayList<TimerPlan> = ArrayList()
        }
    }

    class IOTYPE_USER_IPCAM_ADD_TIMER_PLAN {
        /** Reply 33141. */
        class IOTYPE_USER_IPCAM_ADD_TIMER_PLAN_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_DELETE_TIMER_PLAN {
        /** Reply 33143. */
        class IOTYPE_USER_IPCAM_DELETE_TIMER_PLAN_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_GET_MDPLAN {
        /** Reply 33043: seven days, each a list of guarded periods. */
        class IOTYPE_USER_IPCAM_GET_MDPLAN_RESP {
            var result: Int = 0
            var protectionList: ArrayList<ArrayList<Protection>> = ArrayList()
        }
    }

    class IOTYPE_USER_IPCAM_SET_MDPLAN {
        /** Reply 33041. */
        class IOTYPE_USER_IPCAM_SET_MDPLAN_RESP {
            var result: Int = 0
        }
    }

    class IOCTRL_USER_IPCAM_GETMOTIONDETECT {
        /** Reply 807: sensitivity 0 means detection off. */
        class IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP {
            var result: Int = 0
            var channel: Int = 0
            var sensitivity: Int = 0
        }
    }

    class IOCTRL_USER_IPCAM_SETMOTIONDETECT {
        /** Reply 805. */
        class IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP {
            var result: Int = 0
            var channel: Int = 0
            var sensitivity: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_LISTWIFIAP {
        /** Reply 833. */
        class IOTYPE_USER_IPCAM_LISTWIFIAP_RESP {
            var result: Int = 0
            var number: Int = 0
            var stWifiAp: ArrayList<WifiAp> = ArrayList()
        }
    }

    class IOTYPE_USER_IPCAM_SETWIFI {
        /** Reply 835. */
        class IOTYPE_USER_IPCAM_SETWIFI_RESP {
            var result: Int = 0
        }
    }

    class IOCTRL_USER_SET_IPCAM_ENVIRONMENT {
        enum class IENUM_ENVIRONMENT_MODE(val value: Int) {
            AVIOCTRL_ENVIRONMENT_INDOOR_5OHZ(0),
            AVIOCTRL_ENVIRONMENT_INDOOR_60HZ(1),
            AVIOCTRL_ENVIRONMENT_INDOOR_50HZ_2(4),
            AVIOCTRL_ENVIRONMENT_INDOOR_60HZ_2(5)
        }

        /** Reply 865. */
        class IOTYPE_USER_IPCAM_SET_ENVIRONMENT_RESP {
            var result: Int = 0
        }
    }

    class IOCTRL_USER_GET_IPCAM_ENVIRONMENT {
        /** Reply 867: mode 1 anti-flicker on; mode2 the mains frequency, 4 for 50 Hz, 5 for 60 Hz. */
        class IOTYPE_USER_IPCAM_GET_ENVIRONMENT_RESP {
            var result: Int = 0
            var mode: Int = 0
            var mode2: Int = 0
        }
    }

    class IOCTRL_USER_IPCAM_SET_VIDEOMODE {
        /** Reply 881. */
        class IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP {
            var result: Int = 0
            var channel: Int = 0
        }
    }

    class IOCTRL_USER_IPCAM_GET_VIDEOMODE {
        /** Reply 883: mode 0 normal, 1 flip, 2 mirror, 3 both. */
        class IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP {
            var result: Int = 0
            var channel: Int = 0
            var sub: Int = 0
            var mode: Int = 0
        }
    }

    class IOCTRL_USER_IPCAM_FORMATEXTSTORAGE {
        /** Reply 897. */
        class IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL {
        /** Reply 913: level in percent. */
        class IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP {
            var result: Int = 0
            var level: Int = 0
            var usbCharging: Int = 0
        }
    }

    class IOCTRL_USER_IPCAM_GET_TIMEZONE {
        /** Reply 1138: timeZone in minutes east of UTC. */
        class IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP {
            var result: Int = 0
            var timeZone: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SET_TIMEZONE {
        /** Reply 1140. */
        class IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP {
            var result: Int = 0
        }
    }

    class IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG {
        /** Reply 1288: everyDay has one '0'/'1' per day of the month asked. */
        class IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP {
            var result: Int = 0
            var year: Int = 0
            var month: Int = 0
            var everyDay: String = ""
        }
    }

    class IOCTRL_USER_IPCAM_LISTEVENT {
        /** Reply 793: the recordings of the day asked. */
        class IOTYPE_USER_IPCAM_LISTEVENT_RESP {
            var nResult: Int = 0
            var count: Int = 0
            var stEvent: List<SAvEvent2> = ArrayList()
        }
    }

    class IOCTRL_USER_IPCAM_RECORD_PLAYCONTROL {
        /** Reply 795: command 16 started, 0 paused, 1 stopped, 7 reached the end. */
        class IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP {
            var command: Int = 0
            var result: Int = 0
        }
    }

    class IOTYPE_HOST_DOWNLOAD_FILE {
        /** Reply 33069: fileSize in bytes, 0 when there is no such recording. */
        class IOTYPE_HOST_DOWNLOAD_FILE_RESP {
            var result: Int = 0
            var fileSize: Int = 0
        }
    }

    class IOTYPE_HOST_DOWNLOAD_FILE_STOP {
        /** Reply 33071. */
        class IOTYPE_HOST_STOP_DOWNLOAD_FILE_RESP {
            var result: Int = 0
        }
    }

    class IOCTRL_GET_LED_STATE {
        /** Reply 1290. */
        class IOCTRL_GET_LED_STATE_RESP {
            var status: Int = 0
        }
    }

    class IOCTRL_SET_LED_STATE {
        /** Reply 1292. */
        class IOTRL_SET_LED_STATE_RESP {
            var status: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE {
        /** Reply 1537: aovFrameSeconds above 0 marks an always-on-video device. */
        class IOTYPE_USER_IPCAM_GET_BATTRY_WORK_MODE_RESP {
            var result: Int = 0
            var workMode: Int = 0
            var aovFrameSeconds: Int = 0
            var isHaveWarePir: Boolean = false
        }
    }

    class IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE {
        /** Reply 1539. */
        class IOTYPE_USER_IPCAM_SET_BATTRY_WORK_MODE_RESP {
            var result: Int = 0
        }
    }

    /** Switch replies: result holds the switch state (get) or the outcome (set). */
    class IOTYPE_USER_IPCAM_GET_PERSON_OSD_ONOFF {
        /** Reply 1541. */
        class IOTYPE_USER_IPCAM_GET_PERSON_OSD_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SET_PERSON_OSD_ONOFF {
        /** Reply 1543. */
        class IOTYPE_USER_IPCAM_SET_PERSON_OSD_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF {
        /** Reply 1545. */
        class IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SET_PERSON_DETECT_ONOFF {
        /** Reply 1553. */
        class IOTYPE_USER_IPCAM_SET_PERSON_DETECT_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_GET_FACE_OSD_ONOFF {
        /** Reply 1555. */
        class IOTYPE_USER_IPCAM_GET_FACE_OSD_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SET_FACE_OSD_ONOFF {
        /** Reply 1557. */
        class IOTYPE_USER_IPCAM_SET_FACE_OSD_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF {
        /** Reply 1559. */
        class IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SET_FACE_DETECT_ONOFF {
        /** Reply 1561. */
        class IOTYPE_USER_IPCAM_SET_FACE_DETECT_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF {
        /** Reply 1797. */
        class IOTYPE_USER_IPCAM_SLV_GET_PERSON_OSD_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SLV_SET_PERSON_OSD_ONOFF {
        /** Reply 1799. */
        class IOTYPE_USER_IPCAM_SLV_SET_PERSON_OSD_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SLV_GET_PERSON_DETECT_ONOFF {
        /** Reply 1801. */
        class IOTYPE_USER_IPCAM_SLV_GET_PERSON_DETECT_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SLV_SET_PERSON_DETECT_ONOFF {
        /** Reply 1809. */
        class IOTYPE_USER_IPCAM_SLV_SET_PERSON_DETECT_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SLV_SET_LINK_ONOFF {
        /** Reply 1811. */
        class IOTYPE_USER_IPCAM_SLV_SET_LINK_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SLV_GET_LINK_ONOFF {
        /** Reply 1813. */
        class IOTYPE_USER_IPCAM_SLV_GET_LINK_ONOFF_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_ADJUST_PTZ {
        /** Reply 4109. */
        class IOTYPE_ADJUST_PTZ_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_GOTO_PTZ_ORIGIN {
        /** Reply 4111. */
        class IOTYPE_GOTO_PTZ_ORIGIN_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_GET_PTZ_INFO {
        /** Reply 4113: one entry per lens; ptzChn holds the PTZ channel of each window, -1 for none. */
        class IOTYPE_GET_PTZ_INFO_RESP {
            var result: Int = 0
            var ptzInfoList: List<PtzInfo> = ArrayList()

            class PtzInfo {
                var videoChn: Byte = 0 // video channel of the lens; 0: the lens has no PTZ
                var ptzChn: ByteArray = ByteArray(4) { -1 }
                var x: Short = 0
                var y: Short = 0
            }
        }
    }

    class IOTYPE_USER_IPCAM_SET_RESET {
        /** Reply 33045. */
        class IOTYPE_USER_IPCAM_SET_RESET_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SET_UPGRADE {
        /** Reply 33047. */
        class IOTYPE_USER_IPCAM_SET_UPGRADE_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_GET_VOLUME {
        /** Reply 33049: microphone and speaker volume, 0..100. */
        class IOTYPE_USER_IPCAM_GET_VOLUME_RESP {
            var result: Int = 0
            var audioIn: Int = 0
            var audioOut: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SET_VOLUME {
        /** Reply 33051. */
        class IOTYPE_USER_IPCAM_SET_VOLUME_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE {
        /** Reply 33125. */
        class IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP {
            var result: Int = 0
            var mode: Int = 0
            var isOpenDimLight: Boolean = false
            var supportDimLight: Boolean = false
        }
    }

    class IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE {
        /** Reply 33127. */
        class IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_GET_FLOW_MOTION_STATUS {
        /** Reply 33147: motion tracking on (1) or off (0). */
        class IOTYPE_USER_IPCAM_GET_FLOW_MOTION_STATUS_RESP {
            var status: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SET_FLOW_MOTION {
        /** Reply 33149. */
        class IOTYPE_USER_IPCAM_SET_FLOW_MOTION_STATUS_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_GET_ICCID_STATUS {
        /** Reply 33151: result 0 when a SIM card is present. */
        class IOTYPE_USER_IPCAM_GET_ICCID_STATUS_RESP {
            var result: Int = 0
            var signalLevel: Int = 0
            var simOperator: Int = 0
            var iccid: String = ""
        }
    }

    class IOTYPE_USER_SET_SCREEN_PIC {
        /** Reply 33163. */
        class IOTYPE_USER_SET_SCREEN_PIC_RESP {
            var resultCode: Int = 0
            var state: Int = 0
        }
    }

    class IOTYPE_USER_GET_SCREEN_PIC {
        /** Reply 33165: the pictures last set, packed one after another as picLength says. */
        class IOTYPE_USER_GET_SCREEN_PIC_RESP {
            var resultCode: Int = 0
            var state: Int = 0
            var width: Int = 0
            var height: Int = 0
            var picLength: IntArray = IntArray(5)
            var picData: ByteArray = ByteArray(0)
        }
    }

    class IOTYPE_USER_GET_ALARM_SRC {
        /** Reply 33167: selectIndex of num alarm sounds. */
        class IOTYPE_USER_GET_ALARM_SRC_RESP {
            var result: Int = 0
            var num: Int = 0
            var selectIndex: Int = 0
        }
    }

    class IOTYPE_USER_SET_ALARM_SRC {
        /** Reply 33169. */
        class IOTYPE_USER_SET_ALARM_SRC_RESP {
            var result: Int = 0
            var state: Int = 0
        }
    }

    class IOTYPE_USER_PET_TRACK {
        /** Replies 33173 (get) and 33175 (set). */
        class IOTYPE_USER_SET_GET_PET_TRACK_RESP {
            var state: Int = 0
        }
    }

    class IOTYPE_USER_PET_LED {
        /** Replies 33181 (get) and 33183 (set). */
        class IOTYPE_USER_SET_GET_PET_LED_RESP {
            var state: Int = 0
        }
    }

    class IOTYPE_USER_GET_ROAD_LAMP_TIME {
        /** Reply 33185: seven days, each a list of lit periods. */
        class IOTYPE_USER_GET_ROAD_LAMP_TIME_RESP {
            var result: Int = 0
            var protectionList: ArrayList<ArrayList<Protection>> = ArrayList()
        }
    }

    class IOTYPE_USER_SET_ROAD_LAMP_TIME {
        /** Reply 33187. */
        class IOTYPE_USER_SET_ROAD_LAMP_TIME_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT {
        /** Reply 33189: mode 0 off, 2 on; brightness in percent. */
        class IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT_RESP {
            var result: Int = 0
            var mode: Int = 0
            var brightnessPer: Int = 0
        }
    }

    class IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT {
        /** Reply 33191. */
        class IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_GET_ROAD_LAMP_LOWLIGHT {
        /** Reply 33193. */
        class IOTYPE_USER_GET_ROAD_LAMP_LOWLIGHT_RESP {
            var result: Int = 0
            var mode: Int = 0
            var brightnessPer: Int = 0
        }
    }

    class IOTYPE_USER_SET_ROAD_LAMP_LOWLIGHT {
        /** Reply 33195. */
        class IOTYPE_USER_SET_ROAD_LAMP_LOWLIGHT_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_AI_STATE_REQ {
        /** Replies 33201 (get) and 33203 (set). */
        class IOTYPE_USER_SET_GET_AI_STATE_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_FEED_PET_MANUAL {
        /** Reply 33205. */
        class IOTYPE_USER_FEED_PET_MANUAL_RESP {
            var result: Int = 0
        }
    }

    /** One feeding time: enable, portions, week-day bits (bit 0 Sunday), hour and minute. */
    class FeedPetPlanNode {
        var enable: Byte = 0
        var feedNum: Byte = 0
        var dayBits: Byte = 0
        var hour: Byte = 0
        var min: Byte = 0
    }

    class IOTYPE_USER_FEED_PET_PLAN {
        /** Reply 33211. */
        class IOTYPE_USER_SET_FEED_PET_PLAN_RESP {
            var state: Int = 0
        }

        /** Reply 33213: the enabled or filled records of the five slots. */
        class IOTYPE_USER_GET_FEED_PET_PLAN_RESP {
            var state: Int = 0
            var feedPetPlanNodeList: MutableList<FeedPetPlanNode> = ArrayList()
        }
    }

    class IOTYPE_USER_TFCARD_RECORD_STREAM {
        /** Replies 33215 (set) and 33217 (get). */
        class IOTYPE_USER_SET_GET_TFCARD_RECORD_STREAM_RESP {
            var state: Int = 0
        }
    }

    class IOTYPE_USER_ZOOM_INFO_REQ {
        /** Reply 33219. */
        class IOTYPE_USER_SET_ZOOM_INFO_RESP {
            var result: Int = 0
            var videoChn: Int = 0
            var zoomChn: Byte = 0
            var zoomNum: Byte = 0
        }

        /** Reply 33221: per video stream, the zoom of each lens (arrays indexed by lens). */
        class IOTYPE_USER_GET_ZOOM_INFO_RESP {
            var result: Int = 0
            var zoomInfoList: List<ZoomInfo> = ArrayList()

            class ZoomInfo {
                var videoChn: Int = 0
                var zoomChn: ByteArray = ByteArray(0)
                var zoomNum: ByteArray = ByteArray(0)
                var zoomMaxNum: ByteArray = ByteArray(0)
                var zoomFlexed: ByteArray = ByteArray(0)
            }
        }
    }

    class IOTYPE_USER_GET_DEVICE_LOG {
        /** Reply 33225. */
        class IOTYPE_USER_GET_DEVICE_LOG_RESP {
            var result: Int = 0
            var log: String = ""
            /** One chunk of the log file; chunks curSeq 0 until totalSqe make the whole file. */
            var buffer: ByteArray = ByteArray(0)
            var totalSqe: Int = 1
            var curSeq: Int = 0
        }
    }

    class IOTYPE_USER_SET_DEVICE_VOICE {
        /** Reply 33227. */
        class IOTYPE_USER_SET_DEVICE_VOICE_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_GET_DEVICE_VOICE {
        /** Reply 33229: the language code of the device's voice prompts. */
        class IOTYPE_USER_GET_DEVICE_VOICE_RESP {
            var result: Int = 0
            var code: String = ""
        }
    }

    class IOTYPE_USER_SET_BELL_ID {
        /** Reply 33235. */
        class IOTYPE_USER_SET_BELL_ID_RESP {
            var result: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO {
        /** Reply 39188. */
        class IOTYPE_USER_IPCAM_GET_IPC_NETWORK_INFO_RESP {
            var result: Int = 0
            var ip: String = ""
            var mac: String = ""
            var ssid: String = ""
        }
    }

    class IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE {
        /** Reply 39234 to a call command (0 hang up, 1 answer, 3/4 camera off/on): result 0 when the camera took it. */
        class IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP {
            var result: Int = 0
            var nResult: Int = 0
        }
    }

    class IOTYPE_USER_IPCAM_SET_GET_TIMEOUT {
        /** Replies 39236 (set) and 39238 (get): screen time-out in seconds. */
        class IOTYPE_USER_IPCAM_SET_GET_TIMEOUT_RESP {
            var timeouts: Int = 0
        }
    }

    class IOTYPE_GET_WIFI_RESP {
        class WifiResp {
            var openVideoCall: Boolean = false
        }
    }

    // JSON replies of dash-camera devices, parsed by the app from the raw payload.
    class IOCTRL_QUERY_TF_CARD_RECORD_RESP
    class IOCTRL_QUERT_REC_DAYS_RESP
    class IOTYPE_GET_TF_CARD_INFO_RESP
    class IOCTRL_GPS_FATIGUE
    class IOCTRL_SET_SAFE_GPS
    data class IOCTRL_REAL_ALARM(var channel: Int = 0, var type: Int = 0, var time: Long = 0)
    class IOCTRL_ALARM_CFG
    class IOCTRL_BATTERY_RESP_BASE
    class IOCTRL_BATTERY_CFG
    class IOCTRL_PARK_CFG {
        class MY
        class ALL
    }
    class NF_SIM_INFO_RESP
    class NF_SIM_ICCID_RESP
    class NF_SIGNAL_RESP
    class NF_GPS_LOCATION
    class IOCTRL_GET_RM
    class NF_DEVICE_TYPE
}
