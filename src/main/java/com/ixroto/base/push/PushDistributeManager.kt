/*
 * Routes a push notification to the screen for the device it names. distribute filters by message
 * type and hands off to startDeviceLive, which looks the device up in the Room database by did and
 * navigates with ARouter according to jumpType. disIntent does the same lookup, but for live and
 * message jumps it hands an Intent to the caller's result callback instead of navigating. Live
 * screens are chosen by the same ordered chain of DeviceUtil device-type checks in startDeviceLive
 * and jump2Live. jumpType 3 goes through getMessage, which fetches the message's image and video
 * data over HTTP before the message player is opened. The object keeps no state between calls;
 * each call works only from the PushNotify, the database result and the login info.
 */
package com.ixroto.base.push

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.MessageVideoUrlDetail
import com.ixroto.base.bean.PushNotify
import com.ixroto.base.data.database.Interface.ObserverSelect
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.setting.AppSettingSp
import com.ixroto.base.extra.httpRequest
import com.ixroto.base.extra.json
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.http.HttpClient
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils

object PushDistributeManager {
    /**
     * 分发推送
     * @param isActive 为 false 时只处理消息类型 14 和 21
     */
    fun distribute(pushNotify: PushNotify, isActive: Boolean = false) {
        LogUtils.e("distribute")
        LogUtils.e("pushNotify = ${pushNotify}")

        // Types 14 and 21 always open a screen, whatever isActive is. For example, messageType "7"
        // with isActive false matches no branch and does nothing, while the same push with
        // isActive true goes on to startDeviceLive.
        when (pushNotify.messageType.safeToInt()) {
            14 -> {
                startDeviceLive(pushNotify)
            }

            21 -> {
                startDeviceLive(pushNotify)
            }

            else -> {
                if (isActive) {
                    startDeviceLive(pushNotify)
                }
            }
        }
    }

    /**
     * Navigation happens inside the onSelect callback, once for every row whose did equals the
     * push's did. If no row matches, nothing opens and no fallback runs. The catch sends the user
     * to the home tab only for exceptions that reach this frame.
     */
    private fun startDeviceLive(pushNotify: PushNotify) {
        try {
            RoomDataBase.getDeviceInfo(pushNotify.did, object : ObserverSelect {
                override fun onSelect(deviceList: List<DeviceInfo>) {
                    LogUtils.e("startDeviceLive")
                    for (deviceInfo in deviceList) {
                        // Rows are checked again against the push's did, so only rows for that
                        // device lead to navigation. Two matching rows would navigate twice.
                        if (deviceInfo.did == pushNotify.did) {
                            when {
                                // jumpType 6 always opens the doorbell call screen, without
                                // looking at the device type.
                                pushNotify.jumpType.safeToInt() == 6 -> {
                                    ARouter.getInstance().build("/live/DoorLingCallActivity")
                                        .withParcelable("deviceInfo", deviceInfo)
                                        .navigation()
                                }

                                // jumpType 5 is an incoming call: doorbell devices get the
                                // doorbell call screen and every other type gets the video phone
                                // call screen.
                                pushNotify.jumpType.safeToInt() == 5 -> {
                                    if (DeviceUtil.isDoorBee(deviceInfo.devType)) {
                                        ARouter.getInstance().build("/live/DoorLingCallActivity")
                                            .withParcelable("deviceInfo", deviceInfo)
                                            .navigation()
                                    } else {
                                        ARouter.getInstance().build("/live/VideoPhoneCallActivity")
                                            .withParcelable("deviceInfo", deviceInfo)
                                            .navigation()
                                    }
                                }

                                // jumpType 2 opens a live view chosen by device type. The first
                                // check that passes wins, so a type that satisfies two predicates
                                // goes to the earlier screen. This order must stay the same as in
                                // jump2Live for both entry points to agree.
                                pushNotify.jumpType.safeToInt() == 2 -> {
                                    if (DeviceUtil.isSixDev(deviceInfo.devType)) {
                                        ARouter.getInstance().build("/live/SixLiveActivity")
                                            .withParcelable("deviceInfo", deviceInfo)
                                            .navigation()
                                    } else if (DeviceUtil.isDoubleCamera(deviceInfo.devType) || DeviceUtil.isFakeDouble(deviceInfo.devType)) {
                                        ARouter.getInstance().build("/live/DoubleLiveActivity")
                                            .withParcelable("deviceInfo", deviceInfo)
                                            .navigation()
                                    } else if (DeviceUtil.isXc00RealThree(deviceInfo.devType) || DeviceUtil.isRealThree(
                                            deviceInfo.devType
                                        )
                                    ) {
                                        ARouter.getInstance().build("/live/ThreeLiveActivity")
                                            .withParcelable("deviceInfo", deviceInfo)
                                            .navigation()
                                    } else if (DeviceUtil.isXc00FakeThree(deviceInfo.devType) || DeviceUtil.isFakeThree(
                                            deviceInfo.devType
                                        ) ||
                                        DeviceUtil.isFakeOneToThree(deviceInfo.devType)
                                    ) {
                                        ARouter.getInstance().build("/live/FakeThreeLiveActivity")
                                            .withParcelable("deviceInfo", deviceInfo)
                                            .navigation()
                                    } else if (DeviceUtil.isFakeFive(deviceInfo.devType)) {
                                        ARouter.getInstance().build("/live/FiveLiveActivity")
                                            .withParcelable("deviceInfo", deviceInfo)
                                            .navigation()
                                    } else if (DeviceUtil.isFakeFour(deviceInfo.devType) || DeviceUtil.isRealFour(
                                            deviceInfo.devType
                                        )
                                    ) {
                                        ARouter.getInstance().build("/live/FourFakeLiveActivity")
                                            .withParcelable("deviceInfo", deviceInfo)
                                            .navigation()
                                    } else {
                                        // Any device type not matched above falls back to the
                                        // single-camera live screen.
                                        ARouter.getInstance().build("/live/SingleLiveActivity")
                                            .withParcelable("deviceInfo", deviceInfo)
                                            .navigation()
                                    }
                                }

                                // Uses getMessage's defaults (needRun true, no context), so after
                                // the request succeeds the player is opened through ARouter.
                                pushNotify.jumpType.safeToInt() == 3 -> {
                                    getMessage(pushNotify, deviceInfo)
                                }

                                else -> {
                                    // 跳转到首页
                                    ARouter.getInstance().build("/main/TabActivity").navigation()
                                }
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // If the lookup throws, the user still lands somewhere, on the home tab.
            ARouter.getInstance().build("/main/TabActivity").navigation()
        }
    }

    /**
     * Unlike startDeviceLive, this takes the first returned row without checking its did, and acts
     * at most once. An empty list opens nothing and never calls result. jumpType 6 and 5 navigate
     * directly, so result is not called for them either; only the live, message and fallback paths
     * give the caller an Intent.
     */
    fun disIntent(pushNotify: PushNotify, context: Context, result: (Intent) -> Unit) {
        try {
            RoomDataBase.getDeviceInfo(pushNotify.did, object : ObserverSelect {
                override fun onSelect(deviceList: List<DeviceInfo>) {
                    LogUtils.e("disIntent")
                    val deviceInfo = deviceList.firstOrNull()
                    if (deviceInfo != null) {
                        when {
                            // Same doorbell call handling as in startDeviceLive; no Intent is
                            // produced.
                            pushNotify.jumpType.safeToInt() == 6 -> {
                                ARouter.getInstance().build("/live/DoorLingCallActivity")
                                    .withParcelable("deviceInfo", deviceInfo)
                                    .navigation()
                            }

                            pushNotify.jumpType.safeToInt() == 5 -> {
                                if (DeviceUtil.isDoorBee(deviceInfo.devType)) {
                                    ARouter.getInstance().build("/live/DoorLingCallActivity")
                                        .withParcelable("deviceInfo", deviceInfo)
                                        .navigation()
                                } else {
                                    ARouter.getInstance().build("/live/VideoPhoneCallActivity")
                                        .withParcelable("deviceInfo", deviceInfo)
                                        .navigation()
                                }
                            }

                            // Builds the live-view Intent from the device type and returns it
                            // through result.
                            pushNotify.jumpType.safeToInt() == 2 -> {
                                jump2Live(context, deviceInfo, result)
                            }

                            pushNotify.jumpType.safeToInt() == 3 -> {
                                // needRun false makes getMessage build an Intent for result
                                // instead of navigating, and context is passed because that path
                                // requires it.
                                getMessage(pushNotify, deviceInfo, context, false, result)
                            }

                            else -> {
                                // An unknown jumpType still opens a live view here, whereas
                                // startDeviceLive sends it to the home tab.
                                jump2Live(context, deviceInfo, result)
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback names the home activity by class name inside the caller's package,
            // since setClassName(Context, String) uses the package of that context.
            val toIntent = Intent()
            toIntent.setClassName(context, "com.ixroto.main.TabActivity")
            result(toIntent)
        }
    }

    /**
     * Builds an explicit Intent to one live activity, with the DeviceInfo as the "deviceInfo"
     * extra, and calls result exactly once. The checks run in the same order as the jumpType 2
     * branch of startDeviceLive. For example, a type that is both a real-four and a fake-five
     * device opens FiveLiveActivity, because that check comes first.
     */
    private fun jump2Live(
        context: Context,
        it: DeviceInfo,
        result: (Intent) -> Unit,
    ) {
        val toIntent = Intent()
        if (DeviceUtil.isSixDev(it.devType)) {
            toIntent.setClassName(
                context,
                "com.ixroto.live.SixLiveActivity"
            )
            toIntent.putExtra("deviceInfo", it)
            result(toIntent)
        } else if (DeviceUtil.isDoubleCamera(it.devType) || DeviceUtil.isFakeDouble(it.devType)) {
            toIntent.setClassName(
                context,
                "com.ixroto.live.DoubleLiveActivity"
            )
            toIntent.putExtra("deviceInfo", it)
            result(toIntent)
        } else if (DeviceUtil.isXc00RealThree(it.devType) ||
            DeviceUtil.isRealThree(it.devType)
        ) {
            toIntent.setClassName(
                context,
                "com.ixroto.live.ThreeLiveActivity"
            )
            toIntent.putExtra("deviceInfo", it)
            result(toIntent)
        } else if (DeviceUtil.isXc00FakeThree(it.devType) ||
            DeviceUtil.isFakeThree(it.devType) ||
            DeviceUtil.isFakeOneToThree(it.devType)
        ) {
            toIntent.setClassName(
                context,
                "com.ixroto.live.FakeThreeLiveActivity"
            )
            toIntent.putExtra("deviceInfo", it)
            result(toIntent)
        } else if (DeviceUtil.isFakeFive(it.devType)) {
            toIntent.setClassName(
                context,
                "com.ixroto.live.FiveLiveActivity"
            )
            toIntent.putExtra("deviceInfo", it)
            result(toIntent)
        } else if (DeviceUtil.isFakeFour(it.devType) || DeviceUtil.isRealFour(it.devType)) {
            toIntent.setClassName(
                context,
                "com.ixroto.live.FourFakeLiveActivity"
            )
            toIntent.putExtra("deviceInfo", it)
            result(toIntent)
        } else {
            toIntent.setClassName(
                context,
                "com.ixroto.live.SingleLiveActivity"
            )
            toIntent.putExtra("deviceInfo", it)
            result(toIntent)
        }
    }

    /**
     * With needRun true, the player is opened through ARouter and context and result are not used.
     * With needRun false, context must be non-null, because it is dereferenced with !! when the
     * Intent is built. Either way, nothing happens until the HTTP request returns data.
     */
    private fun getMessage(
        pushNotify: PushNotify,
        deviceInfo: DeviceInfo,
        context: Context? = null,
        needRun: Boolean = true,
        result: (Intent) -> Unit = {}
    ) {
        // The server finds the message by the logged-in user's uid and the push's msgDate and
        // msgTime, with the platform fixed to "ANDROID".
        val params =
            mapOf(
                "userId" to AppSettingSp.loginInfo().uid,//用户id
                "platform" to "ANDROID",//平台
                "msgDate" to pushNotify.msgDate, //日期
                "msgTime" to pushNotify.msgTime //时间
            )
        LogUtils.e("getMessage: params = $params")
        // Navigation happens only in result. error and complete do nothing, so a failed
        // request opens no page and result is never called.
        httpRequest(
            { HttpClient.api.getMessageVideoUrl(params.json()) },
            result = { detail: MessageVideoUrlDetail? ->
                val it = detail ?: return@httpRequest
                LogUtils.e("getMessage: messageDetail = $it")
                val message = MessageDetail(
                    it.msgId,
                    "",
                    "",
                    pushNotify.messageType.toInt(),
                    "",
                    0,
                    it.imgPath,
                    "",
                    "",
                    it.videoUrl,
                    "",
                    0,
                    0f,
                    false,
                    "",
                    0,
                    false,
                    "",
                    "",
                )
                if (needRun) {
                    // Opens the player with the device, the MessageDetail built from the response,
                    // the original push, isPush true and fromType 1.
                    ARouter.getInstance().build("/news/MessagePlayActivity")
                        .withParcelable("deviceInfo", deviceInfo)
                        .withSerializable("messageDetail", message)
                        .withBoolean("isPush", true)
                        .withParcelable("pushNotify", pushNotify)
                        .withInt("fromType", 1)
                        .navigation()
                } else {
                    // The Intent carries the same extras under the same keys as the ARouter path,
                    // so the player receives the same data either way.
                    val toIntent = Intent()
                    // Throws NullPointerException if context was left at its null default while
                    // needRun is false.
                    toIntent.setClassName(context!!, "com.ixroto.news.MessagePlayActivity")
                    toIntent.putExtra("deviceInfo", deviceInfo)
                    toIntent.putExtra("messageDetail", message)
                    toIntent.putExtra("isPush", true)
                    toIntent.putExtra("pushNotify", pushNotify)
                    toIntent.putExtra("fromType", 1)
                    result(toIntent)
                }
            },
            error = { _, _ -> },
            complete = {}
        )
    }
}
