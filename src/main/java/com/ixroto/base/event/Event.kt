/*
 * Defines the app's message types as classes nested in Event, so each kind of event is its own
 * type and can be told apart by its class. Classes with no fields are pure signals, while the
 * others carry their payload in constructor properties. Only the data classes compare by value;
 * the others compare by identity, so two instances with equal fields are not equal.
 */
package com.ixroto.base.event

import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import ppcs.sdk.cmd.CMD

/**
 * 事件类
 */
class Event {
    class SentEvent(val msg: String)
    class SwitchLiveFragment
    /**
     * nowSelectDay is a var, so a receiver can change it on the same instance after construction.
     */
    class GotoHomePlayBack(val deviceInfo: DeviceInfo, val messageDetail: String, var nowSelectDay: String)
    class SetPlayBackMessageDetail(val did: String,
                                   val messageDetail: String,
                                   var nowSelectDay: String)

    class SetCurrentMessageDetail(val messageDetail: MessageDetail, var nowSelectDay: String)
    /**
     * type defaults to 0 when the caller omits it.
     */
    class SwitchPlayBackFragment(val type: Int = 0)
    class SwitchMessageFragment
    class SwitchLocalPlayBackFragment
    class SwitchCloudPlayBackFragment
    class UpDataDeviceList
    class UpdateNewsDeviceList
    class CloseAd
    /**
     * The default list is a fresh ArrayList for each instance, so instances never share it.
     */
    class RefreshHookByDevType(var devs: MutableList<DeviceInfo> = arrayListOf()) {}
    class AdSwitchMessageFragment
    class AdSwitchHomeFromTypeFragment(var type: Int, val deviceInfo: DeviceInfo)
    class AdJumpToPlayBack
    class AdJumpToNews
    class DetectionIsOpen
    class AdSwitchSettingFragment(val deviceInfo: DeviceInfo)
    class AdSwitchMyBackLive(val deviceInfo: DeviceInfo)
    class ResetDoorBellPairing
    class H5toAddDevice
    /**
     * code and openId are nullable, so every receiver must handle their absence.
     */
    class WeChatLoginEvent(val errorCode: Int, val code: String?, val openId: String?)
    class NewsAction(val action: Int)
    class AiAlarmSwitch
    class NoticeGotoAlarmSetting
    /**
     * type is meant to be LOCAL_TYPE (0) or CLOUD_TYPE (1), but the constructor does not check it,
     * so any Int is accepted.
     */
    class PlayBackSearchMessage(val type: Int, val isSearch: Boolean, val searchKey: String) {
        companion object {
            const val LOCAL_TYPE: Int = 0
            const val CLOUD_TYPE: Int = 1
        }
    }
    class MessageDownload
    class MessageShare
    class MessageDelete
    class SwitchPlayBackSearchIsShow(val isShow: Boolean)
    class GotoSearchPage
    class NextOrLast

    class ClickPayButtonShouldRefresh(val did: String, val type: Int)

    data class HomeDevNumber(val number: Int)

    class SwitchToRepairFragment
    class ClosePageCloudStorage(val did: String)
    /**
     * action defaults to false when omitted.
     */
    class PrivacyAction(val requestCode: Int, val action: Boolean = false)

    class RefreshQueryAdConConfig

    class DeleteDeviceFinish(val did: String)

    class ShowRbBarMasking(val isShow: Boolean)

    class AddApDeviceFinish(val dev: DeviceInfo)

    class CloudStoragePayNotify(val aliPay: Boolean = false)

    class ShowCloudOrder
    class CancelPay(val did: String)

    class CloudStorageRefresh(val did: String)

    class CloudCardClearTf(var did: String)

    data class FeedingNumber(val number: Int)

    data class WorkMode(val mode: Int)

    class LiveLastImageChange(val did: String)

    data class SoudSourceChange(val state: Int)

    class AiAlarmRefresh(val did: String)

    class SwitchCloudState(val did: String, val state: Int)

    data class DeviceCloudSupport(val did: String, val support: Boolean)

    class DoubleClickToLive(val dev: DeviceInfo)

    // 宠物喂食
    data class AddFeedingPlan(
        val planList: MutableList<CMD.FeedPetPlanNode>,
        val plan: CMD.FeedPetPlanNode?,
    )
    /**
     * As a data class, equality compares planList by its contents, so two instances over equal
     * lists are equal.
     */
    data class FeedingPlanList(
        val planList: MutableList<CMD.FeedPetPlanNode>,
    )

    class AddDeviceFinish(val did: String)

    data class CurrentTrainType(val trainType: Int)
    class Device4GCloudChange(val did: String, val isCloud: Boolean)
    class DeviceUpdateDevName(val deviceInfo: DeviceInfo)
    class DeviceDelete(val deviceInfo: DeviceInfo)
    class DeleteDeviceError(val msg: String)

}
