/*
 * Hooks the first video panel's decode-done callback so that each decoded frame size decides
 * whether the SDK's AI mode is set up and turned on across the panels. On each decode it moves the
 * current stored live quality into lastVideoQuality, reads the new one, and calls P2pSDK.initAi.
 * On success it records support for that width and height and may show the one-time support
 * dialog. For quality 3, or for 480x272 and 960x540 frames, it also applies AI to every panel and
 * sends PointUtil events. init must run before any decode, because context and deviceInfo are
 * lateinit.
 */
package com.ixroto.live

import android.content.Context
import android.widget.TextView

import com.miterel.aisee.res.R
import com.ixroto.base.app.App
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.ioSwitchMain
import com.ixroto.base.http.PointUtil
import com.ixroto.base.toast.CustomToast
import com.ixroto.live.dialog.SupportAiDialog
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoViewPanel

import ppcs.sdk.P2pSDK
import ppcs.sdk.cmd.CMD

class AiWh {

    /**
     * Only index 0 gets the decode and toast listeners, but useAiAction applies AI to every entry.
     */
    private var ipcVideoViewPanels: List<IPCVideoViewPanel> = listOf()
    /**
     * Set to true once AI init succeeds on a 480x272 or 960x540 frame, and never reset in this
     * class.
     */
    private var is960Or480 = false
    private var lastVideoQuality: Int = 0
    private var nowVideoQuality: Int = 0
    private lateinit var context: Context
    private lateinit var deviceInfo: DeviceInfo


    /**
     * Host callback that receives true while the device's live "new" state is still unset; by
     * default it does nothing.
     */
    var tvNewAction :(show:Boolean) -> Unit = {}

    /**
     * Returns this so that newAiWh can build and initialise the object in one expression.
     */
    fun init(context: Context, ipcVideoViewPanels: List<IPCVideoViewPanel>, deviceInfo: DeviceInfo) : AiWh {
        this.ipcVideoViewPanels = ipcVideoViewPanels
        this.deviceInfo = deviceInfo
        this.context = context
        initLiveView(context)
        return this
    }


    private fun initLiveView(context: Context) {
        // With an empty list no listener is registered, so the object never reacts after init.
        if (ipcVideoViewPanels.isNotEmpty()) {
            ipcVideoViewPanels[0].setDecodeDone { width, height ->
                LogUtils.e("---kkk setDecodeDone width_height:${height}")
                // The quality of the stream just started, and that of the stream before it.
                lastVideoQuality = nowVideoQuality
                // The value follows getHdType's mapping (1 hd, 2 sd, 3 ai hd); STREAM_MIDDLE's
                // value is used when nothing is stored for this device.
                nowVideoQuality = DeviceInfoSp.getLiveHdType(deviceInfo.did, CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value)
                if (AppSettingSp.getConfigSupportAi(deviceInfo.did)) {
                    // A resolution that succeeded earlier shows the dialog right away, before
                    // initAi runs again.
                    if (AppSettingSp.getConfigSupportAiWHNUM(width, height, 1)) {
                        showSupportAiDialog()
                    }
                    // The flag limits this event to the first time the device is seen at quality
                    // 1.
                    if (nowVideoQuality == 1 && !DeviceInfoSp.getDeviceAiFirstInit(deviceInfo.did)) {
                        PointUtil.appPoint(deviceInfo, "a3", "S3", "Q112", "2")
                        DeviceInfoSp.setDeviceAiFirstInit(deviceInfo.did, true)
                    }
                    if (nowVideoQuality == 1 && !DeviceInfoSp.getDeviceAiFirstInit(deviceInfo.did)) {
                        PointUtil.appPoint(deviceInfo, "a3", "S3", "Q112", "2")
                        DeviceInfoSp.setDeviceAiFirstInit(deviceInfo.did, true)
                    }
                    P2pSDK.initAi(context, width, height, 1) { success, flag ->
                        LogUtils.e("---kkk 根据当前的分辨率初始化ai $width $height $success $flag")
                        if (success) {
                            showSupportAiDialog()
                            AppSettingSp.setConfigSupportAiWHNUM(width, height, 1, true)
                            // The empty branch skips everything else, e.g. quality 1 at 1920x1080;
                            // quality 1 at 960x540 still reaches the else branch.
                            if (nowVideoQuality != 3
                                && (width != 480 || height != 272)
                                && (width != 960 || height != 540)
                            ) {
                            } else {
                                // isAi is true only when the last quality was not 3 and the new
                                // one is 3. For example, 1 then 3 gives true, 3 then 3 gives
                                // false, and 1 then 1 gives false.
                                val isAi =
                                    !(lastVideoQuality == 3 || (lastVideoQuality != 3 && nowVideoQuality != 3))
                                // forceAni follows quality 3, and init=true selects the
                                // two-argument useAi call.
                                useAiAction(
                                    isAi, nowVideoQuality == 3, true
                                )
                                if ((width == 480 && height == 272) || (width == 960 && height == 540)) {
                                    is960Or480 = true
                                }
                                if (isAi) {
                                    PointUtil.appPoint(deviceInfo, "a3", "S3", "Q111", "2")
                                }
                                // p11 and p18 set to "1" mark success; the failure path sends the
                                // same event with "0".
                                PointUtil.appPoint(
                                    deviceInfo, "a3", "S3", "Q114", "2", p11 = "1",
                                    p14 = "${width}x${height}", p18 = "1"
                                )
                                // p17 is "0" only when the SDK flag is 0.
                                PointUtil.appPoint(
                                    deviceInfo,
                                    "a3",
                                    "S2",
                                    "Q29",
                                    "3",
                                    p11 = "1",
                                    p14 = "${width}x${height}",
                                    p17 = if (flag == 0) "0" else "1"
                                )
                            }
                        } else {
                            PointUtil.appPoint(
                                deviceInfo,
                                "a3",
                                "S3",
                                "Q114",
                                "2",
                                p11 = "0",
                                p14 = "${width}x${height}",
                                p18 = "0"
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun newAiWh(context: Context, ipcVideoViewPanels: List<IPCVideoViewPanel>, deviceInfo: DeviceInfo) : AiWh {
            return AiWh().init(context,ipcVideoViewPanels,deviceInfo)
        }
    }


    /**
     * Re-registers the success toast on the first panel, then sets the no-animation AI state and
     * calls useAi on each panel.
     */
    private fun useAiAction(
        isAi: Boolean, forceAni: Boolean = false, init: Boolean = false
    ) {
        ipcVideoViewPanels.getOrNull(0)?.let {
            it.setAiToastListener {
                it.post {
                    CustomToast.makeText(getString(R.string.ai_success), it.context)
                }
            }
        }

        ipcVideoViewPanels.forEach {
            it.setUseAiNoAnim(isAi)
            if (init) {
                it.useAi(isAi, forceAni)
            } else {
                it.useAi(isAi)
            }
        }
    }

    /**
     * Passes the negated "new" state to the host, then, only while the first-dialog flag is unset,
     * sets it, sends Q113 and shows SupportAiDialog.
     */
    private fun showSupportAiDialog() {
        val deviceAiShowLiveNewState = DeviceInfoSp.getDeviceAiShowLiveNewState(deviceInfo.did)
        LogUtils.e("---kkkk DeviceAiShowLiveNewState:$deviceAiShowLiveNewState")
        tvNewAction(!deviceAiShowLiveNewState)

        if (!DeviceInfoSp.getDeviceAiFirstDialogShowState(deviceInfo.did)) {
            ioSwitchMain({
                DeviceInfoSp.setDeviceAiFirstDialogShowState(deviceInfo.did, true)
                PointUtil.appPoint(deviceInfo, "a3", "S3", "Q113", "2")
            }) {
                SupportAiDialog(context).show()
            }
        }
    }


    /**
     * The first block is empty, so ioSwitchMain serves only to run the host callback in its second
     * block.
     */
    private fun tvNewAction(show: Boolean) {
        ioSwitchMain({

        }) {
            tvNewAction.invoke(show)
        }
    }


    // 获取显示的hd type
    fun getHdType(): String {
        // Any stored value other than 1, 2 or 3 falls back to the sd label, e.g. 0 gives sd.
        return getString(
            when (DeviceInfoSp.getLiveHdType(
                deviceInfo.did, CMD.IOCTRL_LIVE.StreamResolution.STREAM_MIDDLE.value
            )) {
                1 -> {
                    R.string.hd
                }
                2 -> {
                    R.string.sd
                }
                3 -> {
                    R.string.ai_hd
                }
                else -> R.string.sd
            }
        )
    }

    private fun getString(res: Int): String {
        return App.app.getStr(res)
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    private fun expendQvIcon(expend : Boolean, tvHd : TextView) {
    }


    /**
     * The body is empty, so calling it has no effect.
     */
    private fun initLocalBackAiWh() {
    }


}
