package com.ixroto.base.utils

import com.ixroto.base.app.App
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.sdk.bean.Device
import ppcs.sdk.cmd.CMD

/**
 * 设备类型规则. devType is the server's type code. The sets named in DevAbility (LCD, PTZ-less,
 * street lamp, car, feeder) and the single-lens ranges of Business.isSupportGunBallLinkage are the
 * given ones; the others are fixed here:
 * 2,3 double · 4 fake double · 5 XC00 double · 6 real three · 7 fake three · 8 XC00 fake three ·
 * 10 XC00 real three · 11 fake one-to-three · 13 XC00 fake one-to-three · 15 real four ·
 * 16 fake four · 17 XC00 fake four · 23 XC003 fake four · 24 fake five · 27 XC00 fake five ·
 * 28 real six · 29 XC004 fake six · 30 four-to-six · 31 XC00 single · 32 long/short focal ·
 * 33 magic camera · 9,12 NVR · 4G: 14,25,26,109-116,151-161 ·
 * battery (low power): 25,26,45-67 except feeders 60,61, 131-147, 173-218 ·
 * door bell: 47,62,187-191.
 */
object DeviceUtil {
    private fun Int.inAny(vararg ranges: IntRange) = ranges.any { this in it }
    private fun code(type: String?) = type?.trim()?.toIntOrNull() ?: -1

    // ----------------------------------------------------------------- 基本类型
    fun isNvr(type: String?): Boolean = code(type) == 9 || code(type) == 12

    fun isLTE(type: String?): Boolean = code(type).inAny(14..14, 25..26, 109..116, 151..161)

    fun isLowPowerDevice(type: String?): Boolean {
        val c = code(type)
        return !isPetFeeder(type ?: "") && c.inAny(25..26, 45..67, 131..147, 173..218)
    }

    fun isWithBattery(type: String?): Boolean = isLowPowerDevice(type)

    fun isDoorBee(type: String?): Boolean = code(type).inAny(47..47, 62..62, 187..191)

    /** AP直连设备: reached over the device's own hotspot, never stored (id -1). */
    fun isApDev(id: Long): Boolean = id == -1L

    // ----------------------------------------------------------------- 多目设备
    fun isDoubleCamera(type: String?): Boolean = code(type).inAny(2..3) || isXc00Double(type)
    fun isFakeDouble(type: String?): Boolean = code(type) == 4
    fun isXc00Double(type: String?): Boolean = code(type) == 5
    fun isXc00FakeDouble(type: String?): Boolean = isXc00Double(type)

    fun isRealThree(type: String?, containXc: Boolean = true): Boolean =
        code(type) == 6 || (containXc && isXc00RealThree(type))
    fun isXc00RealThree(type: String?): Boolean = code(type) == 10
    fun isFakeThree(type: String?): Boolean = code(type) == 7
    fun isXc00FakeThree(type: String?): Boolean = code(type) == 8
    fun isFakeOneToThree(type: String?): Boolean = code(type) == 11
    fun isXc00FakeOneToThree(type: String?): Boolean = code(type) == 13
    fun isOneTo3(type: String?): Boolean = isFakeOneToThree(type) || isXc00FakeOneToThree(type)
    /** Every type shown by the fake-three live page. */
    fun isFakeThreeDev(type: String?): Boolean =
        isFakeThree(type) || isXc00FakeThree(type) || isOneTo3(type)

    fun isRealFour(type: String?): Boolean = code(type) == 15
    fun isFakeFour(type: String?): Boolean = code(type) == 16
    fun isXc00FakeFour(type: String?): Boolean = code(type) == 17
    fun isXc003FakeFour(type: String?): Boolean = code(type) == 23
    /** Every type shown by the four-camera live page; containXc adds the XC00/XC003 ones. */
    fun isFakeFourDev(type: String?, containXc: Boolean = true): Boolean =
        isRealFour(type) || isFakeFour(type) || (containXc && (isXc00FakeFour(type) || isXc003FakeFour(type)))

    fun isFakeFive(type: String?, containXc: Boolean = true): Boolean =
        code(type) == 24 || (containXc && isXc00FakeFive(type))
    fun isXc00FakeFive(type: String?): Boolean = code(type) == 27

    fun isRealSix(type: String?): Boolean = code(type) == 28
    fun isXc004FakeSix(type: String?): Boolean = code(type) == 29
    fun isFourToSix(type: String?): Boolean = code(type) == 30
    fun isSixDev(type: String?, containXc: Boolean = true): Boolean =
        isRealSix(type) || isFourToSix(type) || (containXc && isXc004FakeSix(type))

    fun isXcOOSignal(type: String?): Boolean = code(type) == 31
    fun isLongShorFocal(type: String?): Boolean = code(type) == 32
    fun isMagicCamera(type: String?): Boolean = code(type) == 33

    /** 一拖多: several views from one stream (XC00/XC003 types). */
    fun isOneToMore(type: String?): Boolean = LiveAbility.isOneToMore(type)
    fun isSubCodeStream(type: String?): Boolean = isOneToMore(type)

    /** 相机模式 handed to the device SDK when opening a device. */
    fun checkDeviceCameraType(type: String?): Device.CameraMode = when {
        isXc00Double(type) -> Device.CameraMode.Xc00Double
        isDoubleCamera(type) || isFakeDouble(type) -> Device.CameraMode.Double
        isRealThree(type) -> Device.CameraMode.RealThree
        isFakeThreeDev(type) -> Device.CameraMode.FakeThree
        isFakeFourDev(type) || isFakeFive(type) || isSixDev(type) -> Device.CameraMode.FakeFive
        else -> Device.CameraMode.Single
    }

    /** P2P连接方式: low-power devices are woken first (1), others connect directly (0). */
    fun getConnectMode(did: String, type: String?): Int = if (isLowPowerDevice(type)) 1 else 0

    // ----------------------------------------------------------------- 能力 (DevAbility, LiveAbility, Business)
    fun isStreetLamp(type: String): Boolean = DevAbility.isStreetLamp(type)
    fun shouldHindPtz(type: String): Boolean = DevAbility.shouldHindPtz(type)
    fun isHavePTZ(type: String): Boolean = !shouldHindPtz(type)
    fun isHaveLcd(type: String): Boolean = DevAbility.isHaveLcd(type)
    fun isTelecontrolCar(devType: String): Boolean = DevAbility.isTelecontrolCar(devType)
    fun isPetFeeder(type: String): Boolean = DevAbility.isPetFeeder(type)
    fun isBallDev(type: String?): Boolean = DevAbility.isBallDev(type)
    fun isAutoAdjust(type: String?): Boolean = DevAbility.isAutoAdjust(type)
    fun isInitAiDetection(type: String?): Boolean = DevAbility.isInitAiDetection(type)
    fun isHaveAiStable(type: String?): Boolean = isBallDev(type)
    fun isNoSupportFaceBox(type: String?): Boolean = isLowPowerDevice(type)
    fun isSupportFaceDetect(type: String?): Boolean = !isNvr(type) && !isLowPowerDevice(type)
    fun isSupportPersonDetect(type: String?, flashVersion: String?): Boolean =
        !isNvr(type) && !flashVersion.isNullOrEmpty()
    /** 不支持本地回放: no card recording on lamps and cars. */
    fun isNotPlayBack(deviceInfo: DeviceInfo): Boolean =
        isStreetLamp(deviceInfo.devType) || isTelecontrolCar(deviceInfo.devType)

    fun renderMode(type: String, ipcView: Int, isLive: Boolean = true, isMulToReal: Boolean = false): Int =
        LiveAbility.renderMode(type, ipcView, isLive, isMulToReal)
    fun openLivePts(type: String?, isLive: Boolean = true, channelValue: Int = 0): Boolean =
        LiveAbility.openLivePts(type, isLive, channelValue)
    fun totalSplits(type: String): Int = LiveAbility.totalSplits(type)
    fun showSplits(type: String): Int = LiveAbility.showSplits(type)
    fun cloudChannelNum(type: String): Int = LiveAbility.cloudChannelNum(type)
    fun localChannelNum(type: String, did: String = ""): Int = LiveAbility.localChannelNum(type, did)
    fun ptzChannel(
        type: String?,
        ipcView: Int = 0,
        ptzInfo: List<CMD.IOTYPE_GET_PTZ_INFO.IOTYPE_GET_PTZ_INFO_RESP.PtzInfo> = ArrayList(),
        isMulToReal: Boolean = false
    ): Int = LiveAbility.ptzChannel(type, ipcView, ptzInfo, isMulToReal)
    fun isAddPtz(type: String?, ipcView: Int = 0): Boolean = LiveAbility.isAddPtz(type, ipcView)
    fun reqPtzChannelInfo(type: String?): Boolean = LiveAbility.reqPtzChannelInfo(type)

    fun isSupportGunBallLinkage(type: String?, action: () -> Unit = {}): Boolean =
        Business.isSupportGunBallLinkage(type, action)
    fun isSupportCloudDisplay(deviceInfo: DeviceInfo?): Boolean = Business.isSupportCloudDisplay(deviceInfo)
    fun isSupportCloudPurchase(deviceInfo: DeviceInfo?): Boolean = Business.isSupportCloudPurchase(deviceInfo)
    fun bindTime(did: String, time: String) = Business.bindTime(did, time)
    fun getBindTime(did: String): String? = Business.getBindTime(did)

    // ----------------------------------------------------------------- did
    private val didPattern = Regex("^[A-Za-z]{3,8}-?\\d{6,8}-?[A-Za-z]{4,6}$")

    /** A plain (not encrypted) device id of the kind printed on our cameras. */
    fun checkDidIsMyDid(did: String?): Boolean = did != null && didPattern.matches(did.trim())

    /** Low power when the stored device with this did has a battery type. */
    fun checkDidIsLowPower(did: String): Boolean =
        RoomDataBase.getDeviceInfo(did)?.let { isLowPowerDevice(it.devType) } ?: false

    // ----------------------------------------------------------------- 屏幕
    fun getMobileWidth(): Int = App.app.resources.displayMetrics.widthPixels
    fun dip2px(dp: Float): Int = Screen.dip2px(App.app, dp)
    fun px2dip(px: Int): Int = (px / App.app.resources.displayMetrics.density + 0.5f).toInt()
}
