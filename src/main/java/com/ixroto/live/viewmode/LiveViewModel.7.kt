package com.ixroto.live.viewmode

import androidx.lifecycle.ViewModel
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.PtzExt
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.CMD
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.interfaces.CmdCallBack
import ppcs.sdk.interfaces.DeviceConnectCallBack
import ppcs.sdk.interfaces.LiveDataCallBack
import ppcs.sdk.interfaces.LiveInfoCallBack
import ppcs.sdk.interfaces.LivePtsCallBack
import ppcs.sdk.interfaces.PlayBackTimeStampCallBack
import ppcs.sdk.interfaces.VideoDataComeCallBack

class LiveViewModel : ViewModel(), CmdCallBack, DeviceConnectCallBack,
    VideoDataComeCallBack, LiveInfoCallBack, PlayBackTimeStampCallBack, LiveDataCallBack,
    LivePtsCallBack {

    private var deviceInfoResp: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP? = null

    private var lightModeType: CMD.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP? =
        null

    //当前回放的录像
    private var nowPlayAvSent2: SAvEvent2? = null

    /**
     * This value is passed as the second argument to startPlayBack when a recording is resumed
     * after login.
     */
    private var params: Int = 0


    /**
     * When this is true, record lists, per-day flags, playback control replies and the
     * resume-after-login path are all skipped.
     */
    private var preventPlayback: Boolean = false

    //搜索的日期
    private var localPlaySearchDay: Int = -1

    //播放状态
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


    //开始播放NVR
    private var startLiveNvr: () -> Unit = {}

    private var playMode: PlayMode = PlayMode.PlayLiveMode //播放的模式：直播，回放
    private var playBackStatus: PlayBackStatus = PlayBackStatus.PlayBackIdle   //回放的状态 暂停，停止，播放

    private var ptzInfoList: MutableList<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP.PtzInfo> =
        mutableListOf()


    /**
     * This is the dispatch for device replies, keyed by cmdType. Unlisted types are ignored.
     * postValue is used throughout because it can be called from any thread.
     */
    override fun onCmdCall(did: String, cmdType: Int, cmd: Any) {
        when (cmdType) {
            2 -> {
                val resp: CMD.IOCTRL_LIVE.IOCTRL_TYPE_LIVE_START_RESP =
                    cmd as CMD.IOCTRL_LIVE.IOCTRL_TYPE_LIVE_START_RESP
                // For low-power devices, any nonzero nResult marks a password error and 0 clears
                // it. Other device types leave the flag untouched here.
                if (DeviceUtil.isLowPowerDevice(deviceInfo.devType)) {
                    if (resp.nResult == 0) {
                        DeviceTempCache.addPasswordError(deviceInfo.did, false)
                    } else {
                        DeviceTempCache.addPasswordError(deviceInfo.did, true)
                    }
                }
                liveStartLiveData.postValue(resp)
            }
            16 -> {
                val login: CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN =
                    cmd as CMD.IOCTRL_LOGIN.IOCTRL_DEV_LOGIN
                // Auto-start after login only happens for devices that are not low-power and that
                // logged in with ret 0. Low-power devices instead get their password flag from the
                // live-start result in case 2.
                if (!DeviceUtil.isLowPowerDevice(deviceInfo.devType) && login.ret == 0) {
                    if (playMode == PlayMode.PlayLiveMode) {
                        // An NVR starts through the startLiveNvr lambda. Other devices request
                        // flip, live, light mode, PTZ, pet tracking and zoom. getDeviceInfo_2 runs
                        // in both cases.
                        if (DeviceUtil.isNvr(deviceInfo.devType)) {
                            startLiveNvr()
                        } else {
                            getVideoFlip()
                            startLive()
                            getLightMode()
                            getPtzChannelInfo()
                            getPetTrackSwitch()
                            getZoomInfo()
                        }
                        getDeviceInfo_2()
                    } else if (playMode == PlayMode.SDLiveMode && !preventPlayback) {
                        //登录成功后继续播放之前的录像
                        if (nowPlayAvSent2 != null) {
                            startPlayBack(0, params, nowPlayAvSent2!!.sTimeDay, nowPlayAvSent2!!.event)
                            connectDevPlaybackLiveData.postValue(1)
                        } else {
                            searchPlayBackLiveData.postValue(1)
                        }
                    }
                }
                // A ret of 0 clears the password-error flag and a ret of 1 sets it. Any other ret
                // leaves the cached flag as it was.
                if (login.ret == 0) {
                    DeviceTempCache.addPasswordError(deviceInfo.did, false)
                } else if (login.ret == 1) {
                    DeviceTempCache.addPasswordError(deviceInfo.did, true)
                }
            }
            793 -> {
                val resp: CMD.IOCTRL_USER_IPCAM_LISTEVENT.IOTYPE_USER_IPCAM_LISTEVENT_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_LISTEVENT.IOTYPE_USER_IPCAM_LISTEVENT_RESP
                // While preventPlayback is set, record lists are dropped without posting anything,
                // so observers keep their last list.
                if (preventPlayback) return
                if (resp.count > 0) {
                    // The list is copied into a mutable list, so that filtering and reversal do
                    // not touch resp.stEvent.
                    var stEvent = resp.stEvent.toMutableList()
                    val delSAvEvent2: MutableList<SAvEvent2> = mutableListOf()
                    // An event is dropped if its year is 1970, its length is not within 1..3600
                    // seconds, its month or day is not positive, or its day differs from
                    // localPlaySearchDay. While localPlaySearchDay is still -1, every event is
                    // dropped and an empty list is posted.
                    stEvent.indices.forEach {
                        //污染数据剔除，1970数据，超过1小时录像的数据，非搜索日期的数据
                        if (stEvent[it].sTimeDay.year == 1970 || stEvent[it].recTime > 3600 ||
                            (stEvent[it].recTime <= 0) || (stEvent[it].sTimeDay.month <= 0)
                            || stEvent[it].sTimeDay.day <= 0 || stEvent[it].sTimeDay.day != localPlaySearchDay
                        ) {
                            delSAvEvent2.add(stEvent[it])
                        }
                    }
                    // Rejected events are removed after the loop rather than inside it, so the
                    // list is not changed while its indices are being walked.
                    stEvent.removeAll(delSAvEvent2)

                    //将最早的数据放最前面，将最迟的时间放最后面
                    if (stEvent.size > 1) {
                        val firstTime =
                            stEvent[0].sTimeDay.hour * 3600 + stEvent[0].sTimeDay.minute * 60 + stEvent[0].sTimeDay.second
                        val lastTime =
                            stEvent[1].sTimeDay.hour * 3600 + stEvent[1].sTimeDay.minute * 60 + stEvent[1].sTimeDay.second
                        if (firstTime > lastTime) {
                            val list = mutableListOf<SAvEvent2>()
                            stEvent.indices.forEach { it ->
                                list.add(stEvent[stEvent.lastIndex - it])
                            }
                            stEvent = list
                        }
                    }

                    //去重处理
                    val removeLast: MutableMap<String, SAvEvent2> = mutableMapOf()
                    // This clear is required because the list still holds the rejected events from
                    // the filter pass, and those must not be posted.
                    delSAvEvent2.clear()
                    stEvent.forEach { it2 ->
                        if (!removeLast.containsKey(it2.sTimeDay.toString())) {
                            removeLast[it2.sTimeDay.toString()] = it2
                            delSAvEvent2.add(it2)
                        }
                    }
                    playbackLiveData.postValue(delSAvEvent2)
                } else {
                    playbackLiveData.postValue(mutableListOf())
                }
            }
            795 -> {
                // Playback control replies are ignored while preventPlayback is set. Command codes
                // other than 16, 0, 1 and 7 change neither the LiveData nor playBackStatus.
                if (preventPlayback) return
                val resp: CMD.IOCTRL_USER_IPCAM_RECORD_PLAYCONTROL.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_RECORD_PLAYCONTROL.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP
                when (resp.command) {
                    16 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackStart)
                        playBackStatus = PlayBackStatus.PlayBackStart
                    }
                    0 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackPause)
                        playBackStatus = PlayBackStatus.PlayBackPause
                    }
                    1 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackStop)
                        playBackStatus = PlayBackStatus.PlayBackStop
                    }
                    7 -> {
                        playBackStatusLiveData.postValue(PlayBackStatus.PlayBackEnd)
                        playBackStatus = PlayBackStatus.PlayBackEnd
                    }
                    else -> {}
                }
            }

            33069 -> {
                val resp = cmd as CMD.IOTYPE_HOST_DOWNLOAD_FILE.IOTYPE_HOST_DOWNLOAD_FILE_RESP
                downLoadFileLiveData.postValue(resp)
            }
            33071 -> {
                val resp =
                    cmd as CMD.IOTYPE_HOST_DOWNLOAD_FILE_STOP.IOTYPE_HOST_STOP_DOWNLOAD_FILE_RESP
                downLoadFileStopLiveData.postValue(resp)
            }
            881 -> {
                val resp: CMD.IOCTRL_USER_IPCAM_SET_VIDEOMODE.IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_SET_VIDEOMODE.IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP
                setVideoFlipLiveData.postValue(resp.result.toInt())
            }
            883 -> {
                val resp: CMD.IOCTRL_USER_IPCAM_GET_VIDEOMODE.IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_GET_VIDEOMODE.IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP
                getVideoFlipLiveData.postValue(resp.mode.toInt())
            }

            //1288
            1288 -> {
                val resp: CMD.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP =
                    cmd as CMD.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG.IOCTRL_HOST_GET_EVERYDAY_EXISTED_RECORD_FLAG_RESP
                // Per-day record flags are also dropped while preventPlayback is set.
                if (preventPlayback) return
                deviceExitRecordPlayBackLiveData.postValue(resp)
            }
            6 -> {
                val resp: CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_START =
                    cmd as CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_START
                startSpeakLiveData.postValue(resp)
                LogUtils.e("record start resp:" + resp.result)
            }

            7 -> {
                val resp: CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_STOP =
                    cmd as CMD.IOCTRL_SPEAKER.IOCTRL_TYPE_SPEAKER_STOP
                LogUtils.e("record stop resp:" + resp.result)
            }

            897 -> {
                val resp: CMD.IOCTRL_USER_IPCAM_FORMATEXTSTORAGE.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_FORMATEXTSTORAGE.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP
                tfLiveData.postValue(resp)
            }
            817 -> {
                val resp: CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP =
                    cmd as CMD.IOCTRL_USER_IPCAM_DEVINFO.IOTYPE_USER_IPCAM_DEVINFO_RESP

                DeviceInfoSp.setIsKCloudFlag(did, resp.isKCloudFlag, "live") {
                    updateDeviceIsCloud(did, it!!)
                }

                val version = "V${resp.v1}.${resp.v2}.${resp.v3}.${resp.version}"
                DeviceInfoSp.setDeviceFlashVersion(did, version)
                DeviceInfoSp.setDeviceMCUVersion(did, resp.mcuVersion.toString())
                deviceInfoResp = resp
                deviceInfoLiveData.postValue(resp)
                updateDeviceIsCloud(did, resp.is4gSupportCloud)

                // Function values are uploaded once per device. isUpLoad is set in memory and also
                // persisted, so later 817 replies skip the upload. The face and humanoid values
                // sent are whatever cases 1559 and 1545 had stored by then.
                if (functionMap.containsKey(did)) {
                    val deviceFunction = functionMap[did]
                    if (deviceFunction != null && !deviceFunction.isUpLoad) {
                        PointUtil.upDeviceFunctionPoint(
                            did,
                            deviceInfo.devType,
                            deviceFunction.faceValue,
                            deviceFunction.humanoidValue
                        )
                        deviceFunction.isUpLoad = true
                        DeviceInfoSp.setDeviceFunctionUpload(did, true)
                        LogUtils.e("deviceFunction:${did}_上传")
                    }
                }
            }

            913 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL.IOTYPE_USER_IPCAM_GET_BATTRY_LEVEL_RESP
                batteryInfoLiveData.postValue(resp)
            }

            4109 -> {
                val resp: CMD.IOTYPE_ADJUST_PTZ.IOTYPE_ADJUST_PTZ_RESP =
                    cmd as CMD.IOTYPE_ADJUST_PTZ.IOTYPE_ADJUST_PTZ_RESP
                setAutoJustPositionLiveData.postValue(resp.result)
            }
            4111 -> {
                val resp: CMD.IOTYPE_GOTO_PTZ_ORIGIN.IOTYPE_GOTO_PTZ_ORIGIN_RESP =
                    cmd as CMD.IOTYPE_GOTO_PTZ_ORIGIN.IOTYPE_GOTO_PTZ_ORIGIN_RESP
                autoJustInitLiveData.postValue(resp.result)
            }
            4113 -> {
                val resp: CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP =
                    cmd as CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP
                val list = resp.ptzInfoList
                // The stored list is replaced by a copy of the reply, and only its size is posted
                // to ptzInfoList observers.
                ptzInfoList = list.toMutableList()
                ptzInfoListInit.postValue(list.size)
                getPtzInfoLiveData.postValue(resp)
                PtzExt.put(deviceInfo.did, resp)
            }
            33125 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP
                lightModeType = resp
                getLightModeLiveData.postValue(resp.mode)
            }
            33127 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_SET_DOUBLE_LIGHT_MODE_RESP
                setLightModeLiveData.postValue(resp.result)
            }

            33173 -> {
                val resp: CMD.IOTYPE_USER_PET_TRACK.IOTYPE_USER_SET_GET_PET_TRACK_RESP =
                    cmd as CMD.IOTYPE_USER_PET_TRACK.IOTYPE_USER_SET_GET_PET_TRACK_RESP
                getPetTrackSwitchLiveData.postValue(resp.state)
            }

            33181 -> {
                val resp: CMD.IOTYPE_USER_PET_LED.IOTYPE_USER_SET_GET_PET_LED_RESP =
                    cmd as CMD.IOTYPE_USER_PET_LED.IOTYPE_USER_SET_GET_PET_LED_RESP
                getPetLedSwitchLiveData.postValue(resp.state)
            }
            33189 -> {
                val resp: CMD.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT_RESP =
                    cmd as CMD.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_GET_ROAD_LAMP_HIGHLIGHT_RESP
                getStreetHighLightLiveData.postValue(resp.mode)
                LogUtils.e("resp" + resp.mode.toString())
            }
            33191 -> {
                val resp: CMD.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT_RESP =
                    cmd as CMD.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT.IOTYPE_USER_SET_ROAD_LAMP_HIGHLIGHT_RESP
                setStreetHighLightLiveData.postValue(resp.result)
                LogUtils.e("resp" + ":" + resp.result.toString())
            }
            33205 -> {
                val resp: CMD.IOTYPE_USER_FEED_PET_MANUAL.IOTYPE_USER_FEED_PET_MANUAL_RESP =
                    cmd as CMD.IOTYPE_USER_FEED_PET_MANUAL.IOTYPE_USER_FEED_PET_MANUAL_RESP
                LogUtils.e("---kk setFeedPetManual:" + resp.result.toString())
                feedPetManual.postValue(resp.result)
            }

            //变倍信息
            33219 -> {
                val resp: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP =
                    cmd as CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_SET_ZOOM_INFO_RESP
                setZoomInfoLiveData.postValue(resp)
            }

            //获取变倍焦距信息
            33221 -> {
                val resp: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP =
                    cmd as CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP
                val zoomInfoList = resp.zoomInfoList
                // An empty zoom list is not posted, so observers keep the previous zoom info.
                if (zoomInfoList.isNotEmpty()) {
                    getZoomInfoLiveData.postValue(resp)
                }
            }

            39234 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE.IOTYPE_USER_IPCAM_VIDEO_TO_DEVICE_RESP
                videoCallLiveData.postValue(resp)
            }

            33151 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_GET_ICCID_STATUS.IOTYPE_USER_IPCAM_GET_ICCID_STATUS_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_GET_ICCID_STATUS.IOTYPE_USER_IPCAM_GET_ICCID_STATUS_RESP
                DeviceTempCache.addSimCirClip(deviceInfo.did, resp.result)
                simStateLiveData.postValue(resp)
            }

            1559 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_FACE_DETECT_ONOFF_RESP
                LogUtils.e("_上传deviceFunction:faceValue:${did}_${resp.result}")
                // The value is stored only if the device already has an entry in functionMap.
                // Otherwise the reply is logged and discarded.
                if (functionMap.containsKey(did)) {
                    val deviceFunction = functionMap[did]
                    deviceFunction?.faceValue = resp.result
                }
            }

            1545 -> {
                val resp: CMD.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF_RESP =
                    cmd as CMD.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF.IOTYPE_USER_IPCAM_GET_PERSON_DETECT_ONOFF_RESP
                LogUtils.e("_上传deviceFunction:humanoidValue:${did}_${resp.result}")
                if (functionMap.containsKey(did)) {
                    val deviceFunction = functionMap[did]
                    deviceFunction?.humanoidValue = resp.result
                }
            }
        }
    }

}
