/*
 * Holds per-device-type rules for playback: which render mode a window uses, whether stream pts
 * drive playback, how many channels or splits a device has, and which PTZ channel a window
 * controls. Each function classifies the type string through DeviceUtil predicates tested in a
 * fixed order. A type matching several predicates takes the first matching branch. ptzChannel also
 * reads PtzInfo entries from a GET_PTZ_INFO response, and localChannelNum reads a stored NVR
 * sub-device count from DeviceInfoSp. The object keeps no state of its own.
 */
package com.ixroto.base.utils

import com.ixroto.base.data.sp.device.DeviceInfoSp
import ppcs.sdk.cmd.CMD

object LiveAbility {
    /**
     * Render mode for the given device type and window index.
     */
    fun renderMode(type: String, ipcView: Int, isLive: Boolean=true, isMulToReal: Boolean=false): Int {
        // The isMulToReal case is tested before every type rule. In it, only isXc00FakeFive
        // windows 1, 2 and 3 get 8 or 9; anything else gets 0.
        if (isMulToReal){
            if (DeviceUtil.isXc00FakeFive(type)){
                when (ipcView) {
                    1 -> return 8
                    2,3 -> return 9
                }
            }
            return 0
        }

        // A window not listed in its type's branch falls through to 0 at the end, e.g.
        // isXc00Double window 2 gives 0.
        if (DeviceUtil.isSixDev(type, true)) {
            when (ipcView) {
                2, 3 -> return 1
                4, 5 -> return 2
            }
        } else if (DeviceUtil.isXc00FakeFive(type)) {
            when (ipcView) {
                0 -> return 7
                1 -> return 12
                2 -> return 13
                3 -> return 14
                4 -> return 15
            }
        } else if (DeviceUtil.isXc003FakeFour(type)) {
            when (ipcView) {
                0 -> return 7
                1 -> return 13
                2 -> return 9
                3 -> return 12
            }
        } else if (DeviceUtil.isXc00FakeFour(type)) {
            when (ipcView) {
                0 -> return 3
                1 -> return 11
                2 -> return 5
                3 -> return 6
            }
        } else if (DeviceUtil.isFakeFive(type, false)) {
            when (ipcView) {
                1 -> return 1
                2, 4 -> return 2
                3 -> return 1
            }
        } else if (DeviceUtil.isFakeFour(type)) {
            when (ipcView) {
                1 -> return 10
                2 -> return 1
                3 -> return 2
            }
        } else if (DeviceUtil.isFakeOneToThree(type)) {
            when (ipcView) {
                1 -> return 1
                2 -> return 2
            }
        } else if (DeviceUtil.isFakeThree(type)) {
            when (ipcView) {
                1 -> return 1
                2 -> return 2
            }
        } else if (DeviceUtil.isXc00FakeThree(type)) {
            when (ipcView) {
                0 -> return 3
                1 -> return 5
                2 -> return 6
            }
        } else if (DeviceUtil.isXc00RealThree(type)) {
            when (ipcView) {
                0 -> return 7
                1 -> return 8
                2 -> return 9
            }
        } else if (DeviceUtil.isXc00Double(type)) {
            when (ipcView) {
                0 -> return 3
                1 -> return 4
            }
        } else if (DeviceUtil.isFakeDouble(type)) {
            when (ipcView) {
                0 -> return 10
            }
        }
        return 0
    }

    /**
     * Whether the pts of the stream is used for playback.
     * @param isLive live playback, otherwise playback of recordings
     */
    fun openLivePts(type: String?, isLive: Boolean = true, channelValue: Int = 0): Boolean {
        // A null type gives false. The inner return exits openLivePts directly because let is
        // inline, so the ?: false only applies to null.
        return type?.let {
            return if (isLive) {
                DeviceUtil.isFakeThreeDev(type) ||
                        DeviceUtil.isFakeFourDev(type, true) || DeviceUtil.isFakeFive(type) || DeviceUtil.isFakeDouble(type) ||
                        DeviceUtil.isXc003FakeFour(type) || DeviceUtil.isSixDev(type, true)
            } else {
                // For recordings, two types decide by channel: isXc003FakeFour uses pts only on
                // channels 1 and 3, and isSixDev on channels 2 and above.
                if (DeviceUtil.isXc003FakeFour(type)) {
                    channelValue == 1 || channelValue == 3
                } else if (DeviceUtil.isSixDev(type, true)) {
                    channelValue > 1
                } else {
                    DeviceUtil.isXc00FakeThree(type) || DeviceUtil.isXc00FakeFive(type) ||
                            DeviceUtil.isXc00FakeFour(type) || DeviceUtil.isXc003FakeFour(type)
                }
            }
        } ?: false
    }

    /**
     * True when any of the six listed Xc00 or Xc003 predicates matches; a null type gives false.
     */
    fun isOneToMore(type: String?):Boolean{
        return type?.let {
            DeviceUtil.isXc00Double(it) || DeviceUtil.isXc00RealThree(it) || DeviceUtil.isXc00FakeThree(it) ||
                    DeviceUtil.isXc00FakeFour(it) || DeviceUtil.isXc00FakeFive(it) || DeviceUtil.isXc003FakeFour(it)
        } ?: false
    }

    /**
     * Xc00 fake-three, double and fake-four types give 2; Xc00 real-three, fake-five and Xc003
     * fake-four give 3; all others give 1. cloudChannelNum returns the same count.
     */
    fun totalSplits(type: String):Int{
        return if (DeviceUtil.isXc00FakeThree(type) ||
            DeviceUtil.isXc00Double(type) ||
            DeviceUtil.isXc00FakeFour(type)) {
            2
        }else if (DeviceUtil.isXc00RealThree(type) ||
            DeviceUtil.isXc00FakeFive(type) ||
            DeviceUtil.isXc003FakeFour(type)){
            3
        }else
            1
    }

    fun cloudChannelNum(type: String): Int {
        return totalSplits(type)
    }

    fun localChannelNum(type: String, did: String = ""):Int{
        // Branches are tried top to bottom, so a type matching both a double and a three check
        // gets 2.
        return when{
            DeviceUtil.isDoubleCamera(type) || DeviceUtil.isFakeDouble(type) -> 2
            DeviceUtil.isRealThree(type) || DeviceUtil.isXc00FakeThree(type) || DeviceUtil.isFakeThree(type) ||
                    DeviceUtil.isFakeOneToThree(type)-> 3
            DeviceUtil.isXc00FakeFour(type) || DeviceUtil.isRealFour(type) || DeviceUtil.isFakeFour(type) ||
                    DeviceUtil.isXc003FakeFour(type)-> 4
             DeviceUtil.isXc00FakeFive(type) || DeviceUtil.isFakeFive(type, false)-> 5
             DeviceUtil.isSixDev(type) -> 6
             // For NVR types the count is the sub-device count stored for did in DeviceInfoSp.
             DeviceUtil.isNvr(type) -> {
                 return DeviceInfoSp.getDeviceNvrSubCount(did)
             }
            else -> 1
        }
    }

    /**
     * PTZ channel for the given window, or -1 when PTZ is not available there.
     */
    fun ptzChannel(
        type: String?,
        ipcView: Int = 0,
        ptzInfo: List<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP.PtzInfo> = ArrayList(),
        isMulToReal: Boolean = false
    ): Int {
        // ptzPosIndex starts at 0. So a type outside the PTZ list, or one with empty ptzInfo,
        // keeps 0 for window 0 and gets -1 for any other window.
        var ptzPosIndex = 0
        if(type != null){
            if((DeviceUtil.isRealThree(type) || DeviceUtil.isRealFour(type) ||
                        DeviceUtil.isFakeFive(type) || DeviceUtil.isXc003FakeFour(type) ||
                        DeviceUtil.isSixDev(type) || DeviceUtil.isXcOOSignal(type) || DeviceUtil.isFakeDouble(type) || DeviceUtil.isFakeOneToThree(type)) && ptzInfo.size > 0){
                var windowPos = ipcView
                // isFakeFive maps windows 1 and 2 to 1, and 3 and 4 to 2. Otherwise isFourToSix
                // maps 2 and 5 to 3, and 3 and 4 to 1. For example, ipcView 5 becomes windowPos 3.
                if (DeviceUtil.isFakeFive(type)){
                    when(windowPos){
                        1,2 -> windowPos = 1
                        3,4 -> windowPos = 2
                    }
                }else if (DeviceUtil.isFourToSix(type)){
                    windowPos = when(windowPos){
                        2 -> 3
                        3,4 -> 1
                        5 -> 3
                        else -> windowPos
                    }
                }
                // Real four, six and three types pick the entry by raw ipcView and then read
                // ptzChn[0]. isFakeFive(type, false) picks by the remapped window, e.g. ipcView 4
                // reads ptzInfo[2]. An out-of-range index gives null and so -1.
                val poIfs = if (DeviceUtil.isRealFour(type) || DeviceUtil.isRealSix(type) || DeviceUtil.isRealThree(type, false)) {
                    windowPos = 0
                    if (ptzInfo.size > ipcView) ptzInfo[ipcView] else null
                } else if (DeviceUtil.isFakeFive(type, false)){
                    val info = if (ptzInfo.size > windowPos) ptzInfo[windowPos] else null
                    windowPos = 0
                    info
                }else if (!DeviceUtil.isFourToSix(type)){
                    // last entry whose video channel is 2
                    ptzInfo.lastOrNull { it.videoChn.toInt() == 2 }
                }else {
                    // isFourToSix types pick by the remapped window, but window 1 never gets an
                    // entry and so ends as -1.
                    val info = if (ptzInfo.size > windowPos && ipcView != 1) ptzInfo[windowPos] else null
                    windowPos = 0
                    info
                }
                // Window 3 of an isXc003FakeFour type is forced to null, so it always gets -1.
                val t = if (DeviceUtil.isXc003FakeFour(type) && ipcView == 3) null else poIfs
                if (t != null){
                    // An entry whose videoChn is 0 yields -1 rather than a PTZ channel.
                    if (t.videoChn.toInt() == 0)
                        ptzPosIndex = -1
                    else{
                        // Only isXc00FakeFive at window 2 in isMulToReal mode overrides windowPos
                        // to 2. Fake-double and fake-one-to-three types always read ptzChn[0].
                        windowPos = if(DeviceUtil.isXc00FakeFive(type) && isMulToReal && ipcView == 2){
                            2
                        }else
                            windowPos
                        val chnIndex = if(DeviceUtil.isFakeDouble(type) || DeviceUtil.isFakeOneToThree(type)) 0 else windowPos
                        ptzPosIndex = t.ptzChn[chnIndex].toInt()
                    }
                } else {
                    ptzPosIndex = -1
                }
            } else if (ipcView != 0) {
                ptzPosIndex = -1
            }
        }
        if(type != null){
            // shouldHindPtz overrides every earlier result with -1.
            if (DeviceUtil.shouldHindPtz(type))ptzPosIndex = -1
        }
        return ptzPosIndex
    }

    /**
     * shouldHindPtz types never add PTZ, and double-camera types add it only on window 0. All
     * other types add it; a null type gives false.
     */
    fun isAddPtz(type: String?, ipcView: Int = 0): Boolean {
        return type?.let {
            if (DeviceUtil.shouldHindPtz(it)) {
                false
            } else if (DeviceUtil.isDoubleCamera(it)) {
                ipcView == 0
            } else {
                true
            }
        } ?: false
    }

    fun reqPtzChannelInfo(type: String?):Boolean{
        // Always true whatever the type.
        return  true
    }

    fun showSplits(type: String): Int {
        // Always 1 whatever the type.
        return 1
    }
}
