package com.ixroto.live.viewmode

import android.content.Context
import androidx.lifecycle.ViewModel
import com.miterel.aisee.res.R
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.http.PointUtil
import com.sdk.media.audio.VoiceEffect
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.LiveDataCallBack
import ppcs.sdk.interfaces.LiveInfoCallBack
import ppcs.sdk.interfaces.LivePtsCallBack
import ppcs.sdk.interfaces.PlayBackTimeStampCallBack
import ppcs.sdk.interfaces.VideoDataComeCallBack

class LiveViewModel : ViewModel(), CmdCallBack, DeviceConnectCallBack, VideoDataComeCallBack,
    LiveInfoCallBack, PlayBackTimeStampCallBack, LiveDataCallBack, LivePtsCallBack {

    fun getSmartAlarmOrderHint(context: Context, result: (hint: String) -> Unit) {
        var hint = ""

        if (deviceInfo.isSupportAiAlarm()) {
            val did = deviceInfo.did
            // Days take precedence over hours when any days are left
            var didAlarmRemaining = DeviceInfoSp.getDeviceAlarmHourRemaining(did)
            val didAlarmDayRemaining = DeviceInfoSp.getDeviceAlarmDaysRemaining(did)
            // A non-zero day count replaces the hour count, so with 3 days and 5 hours left the
            // hint shows 3; with 0 days and 5 hours it shows 5.
            if (didAlarmDayRemaining != 0) didAlarmRemaining = didAlarmDayRemaining

            when (DeviceInfoSp.getSmartAlarmState(did)) {
                "" -> {
                    val alarmOrder = deviceAlarmOrder.value
                    when {
                        // While orders are still unloaded, a fetch is started and this call
                        // returns an empty hint; nothing is re-delivered when the fetch finishes.
                        alarmOrder == null -> getOrderReminders { }
                        alarmOrder.isNotEmpty() -> {
                            // Shown only if the per-device gate for this state and the "live"
                            // screen allows it.
                            if (DeviceInfoSp.getDevice7DayAlarmOrderShow(did, "", "live")) {
                                when (alarmOrder[0].level) {
                                    "1" -> if (DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(did)) {
                                        hint = context.getString(R.string.live_will_activation_sound_alarm_hint)
                                        PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj124", "1")
                                    }
                                    else -> {
                                        hint = context.getString(R.string.live_will_activation_alarm_hint)
                                        PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj126", "1")
                                    }
                                }
                            }
                        }
                    }
                }

                "2" -> if (DeviceInfoSp.getDevice7DayAlarmOrderShow(did, "2", "live")) {
                    // A day count of 0 means the value being formatted is hours, so the hour
                    // wording is chosen; the message and the number must stay paired.
                    val resId = when (didAlarmDayRemaining) {
                        0 -> R.string.live_be_expire_sound_alarm_hour_hint
                        else -> R.string.live_be_expire_sound_alarm_hint
                    }

                    hint = String.format(context.getString(resId), didAlarmRemaining)

                    PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj130", "1")
                }

                "3" -> if (DeviceInfoSp.getDevice7DayAlarmOrderShow(did, "3", "live")) {
                    val resId = when (didAlarmDayRemaining) {
                        0 -> R.string.live_will_expire_sound_alarm_hour_hint
                        else -> R.string.live_will_expire_sound_alarm_hint
                    }

                    hint = String.format(context.getString(resId), didAlarmRemaining)

                    PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj128", "1")
                }
            }
        }
        // The result callback is always called, with an empty string when AI alarm is unsupported,
        // the state is not matched, or the show gate is closed.
        result(hint)
    }

    fun getPlayBackSmartAlarmOrderHint(
        context: Context,
        level: Int,
        result: (hint: String) -> Unit
    ) {
        var hint = ""
        if (deviceInfo.isSupportAiAlarm()) {
            val did = deviceInfo.did
            val didAlarmDayRemaining = DeviceInfoSp.getDeviceAlarmDaysRemaining(did)
            when (DeviceInfoSp.getSmartAlarmState(did)) {
                "" -> {
                    val value = deviceAlarmOrder.value
                    when {
                        value == null -> getOrderReminders { }
                        value.isNotEmpty() -> {
                            // The first branch needs both the caller's level 0 and an order level
                            // of "0". The second branch ignores the caller's level and needs only
                            // order level "1" plus senior support.
                            if (level == 0 && value[0].level == "0") {
                                hint = context.getString(R.string.playback_will_activation_alarm_hint)
                                PointUtil.appPoint(
                                    deviceInfo,
                                    "",
                                    "A12",
                                    if ("1" == value[0].level) "Gjbj132" else "Gjbj134",
                                    "2"
                                )
                            } else if (value[0].level == "1" &&
                                DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(did)
                            ) {

                                hint = context.getString(R.string.playback_will_activation_alarm_hint)
                                PointUtil.appPoint(
                                    deviceInfo,
                                    "",
                                    "A12",
                                    if ("1" == value[0].level) "Gjbj132" else "Gjbj134",
                                    "2"
                                )
                            }
                        }
                    }
                }

                "2" -> {
                    // Hours are read only when no whole days remain, matching the live-view rule.
                    hint = if (didAlarmDayRemaining == 0) {
                        val didAlarmHourRemaining =
                            DeviceInfoSp.getDeviceAlarmHourRemaining(did)
                        String.format(
                            context.getString(R.string.playback_be_expire_alarm_hour_hint),
                            didAlarmHourRemaining
                        )
                    } else {
                        String.format(
                            context.getString(R.string.playback_be_expire_alarm_hint),
                            didAlarmDayRemaining
                        )
                    }
                    PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj138", "1")
                }

                "3" -> {
                    hint = if (didAlarmDayRemaining == 0) {
                        val didAlarmHourRemaining =
                            DeviceInfoSp.getDeviceAlarmHourRemaining(did)
                        String.format(
                            context.getString(R.string.playback_will_expire_alarm_hour_hint),
                            didAlarmHourRemaining
                        )
                    } else {
                        String.format(
                            context.getString(R.string.playback_will_expire_alarm_hint),
                            didAlarmDayRemaining
                        )
                    }
                    PointUtil.appPoint(deviceInfo, "", "A12", "Gjbj138", "1")
                }
            }
        }

        result(hint)
    }

    fun switchQnAudioVoiceEffect(effect: VoiceEffect) {
        p2pSDK.setVoiceType(effect)
    }

    /**
     * Failure and completion handlers are empty, so result is called only on success and never on
     * error.
     */
    fun getCloudCardCapacity(did: String, result: (Int) -> Unit) {
        httpRequest(
            { CloudApi.getCloudCardCapacity(did) },
            { capacity -> result(capacity) },
            { _, _ -> },
            {}
        )
    }

    /**
     * Like the capacity call, result is never invoked when the request fails.
     */
    fun getCloudTfRecordMode(did: String, result: (Int) -> Unit) {
        httpRequest(
            { CloudApi.getCloudTfRecordMode(did) },
            { mode -> result(mode) },
            { _, _ -> },
            {}
        )
    }
    override fun onAudioDataComeCall(did: String, ch: Int) {}
    fun query4GLimitSpeed() {}

    enum class PlayMode {
        PlayLiveMode,
        SDLiveMode,
        CloudLiveMode,
    }

    enum class PlayBackStatus {
        PlayBackIdle,
        PlayBackStart,
        PlayBackPause,
        PlayBackStop,
        PlayBackEnd,
    }

    // 设备功能实体类
    data class DeviceFunction(
        val did: String,
        var faceValue: Int = -3,
        var humanoidValue: Int = -3,
        var isUpLoad: Boolean = false,
    )

    data class Kbs(val kbs: Float, val chn: Int, val pts: Int)
    override fun onShot(shot: Int, pts: Int) {}
}
