/*
 * Sorts device type strings into feature groups. Some checks compare the type against fixed code
 * lists here, and others delegate to DeviceUtil. isAutoAdjust mixes both, using the local
 * isTelecontrolCar with DeviceUtil.isBallDev rather than this object's own isBallDev. Codes must
 * match exactly as strings.
 */
package com.ixroto.base.utils

/**
 * 设备能力
 */
object DevAbility {
    /**
     * 初始化AI侦测列表
     * @param devType 设备类型
     */
    fun isInitAiDetection(devType: String?): Boolean {
        // The first branch accepts low-power, non-LTE devices that fail all seven camera checks
        // isBallDev uses. The second accepts DeviceUtil LCD devices without a double camera. A
        // null type gives false.
        return devType != null &&
                ((DeviceUtil.isLowPowerDevice(devType) && !DeviceUtil.isLTE(devType)//电池栏目
                        && !DeviceUtil.isDoubleCamera(devType) //非双摄
                        && !DeviceUtil.isRealThree(devType) //非真三
                        && !DeviceUtil.isFakeThree(devType) //非假三
                        && !DeviceUtil.isXc00FakeThree(devType) //非假三
                        && !DeviceUtil.isFakeFourDev(devType) //非假四
                        && !DeviceUtil.isFakeFive(devType) //非假五
                        && !DeviceUtil.isSixDev(devType))//非六代
                        || (DeviceUtil.isHaveLcd(devType) && !DeviceUtil.isDoubleCamera(devType)))//光影精灵栏目
    }

    /**
     * 球机 + 卡片机
     * @param devType 设备类型
     */
    fun isBallDev(devType: String?): Boolean {
        return devType != null
                && (DeviceUtil.isDoubleCamera(devType)
                || DeviceUtil.isFakeThree(devType)//假三
                || DeviceUtil.isXc00FakeThree(devType)//00假三
                || DeviceUtil.isRealThree(devType)//真三
                || DeviceUtil.isFakeFourDev(devType)//假四
                || DeviceUtil.isFakeFive(devType)//假五
                || DeviceUtil.isSixDev(devType))//六代
    }

    /**
     * 是否支持自动调整
     * @param type 设备类型
     */
    fun isAutoAdjust(type: String?): Boolean {
        return type != null &&
                !isTelecontrolCar(type) &&
                DeviceUtil.isBallDev(type)
    }

    /************************************* 共用性能判断 ***************************/
    /**
     * 是否为路灯设备
     * @param type String 设备类型
     */
    fun isStreetLamp(type: String): Boolean {
        return type == "44" || type == "68" || type == "87" || type == "88" || type == "165" || type == "166"
    }


    /**
     * 是否隐藏ptz
     * @param type 设备类型
     */
    fun shouldHindPtz(type: String): Boolean {
        // Some codes are shared with other groups: "45", "66" and "67" also count as LCD devices.
        // "18" is the only code that also hides speaking.
        return "18" == type || "19" == type || "25" == type || "26" == type || "42" == type || "45" == type
                || "47" == type || "62" == type || "63" == type || "66" == type || "67" == type || "73" == type
                || "74" == type || "187" == type || "188" == type || "189" == type || "190" == type
                || "191" == type
    }

    /**
     * 是否主动隐藏语音通话
     * @param type 设备类型
     */
    fun shouldHindSpeak(type: String): Boolean {
        return "18" == type
    }

    /************************************* 光影精灵系列设备及特殊需求设备的属性 ***************************/
    /**
     * 是否为光影精灵
     * @param type 设备类型
     */
    fun isHaveLcd(type: String): Boolean {
        // Includes the four low-power LCD codes from isLowHaveLcd, so a type such as "56" is true
        // here as well.
        return "21" == type || "22" == type || "40" == type
                || "37" == type || "38" == type || "45" == type
                || isLowHaveLcd(type)
    }

    /**
     * 低功耗类 : 光影精灵
     */
    fun isLowHaveLcd(type: String): Boolean {
        return "56" == type || "57" == type
                || "66" == type || "67" == type
    }
    /**
     * 遥控车类
     * @param type 设备类型
     */
    fun isTelecontrolCar(type: String): Boolean {
        // Pet feeders count as remote-control cars, so "60" and "61" also make isAutoAdjust false.
        return if (isPetFeeder(type)) true else "41" == type || "43" == type || "219" == type || "220" == type
    }

    /**
     * 是否为宠物喂食器
     * @param devType String 设备类型
     */
    fun isPetFeeder(devType: String): Boolean {
        return "60" == devType || "61" == devType
    }
}
