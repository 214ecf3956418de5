package com.ixroto.live.viewmode

/** Driver-assist settings a dash camera reports as JSON (read by LiveViewModel.onCmdCallBack). */
object FLDeviceCallback {
    class AiJudgeDistance
    class LaneSidewaySetting
    class FrontCollisionSetting
}
