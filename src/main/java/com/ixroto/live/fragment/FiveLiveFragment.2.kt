package com.ixroto.live.fragment

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack

class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    private var permissionLaunch: ActivityResultLauncher<String>? = null
    private var picturePermissionLaunch: ActivityResultLauncher<String>? = null
    private var videoPermissionLaunch: ActivityResultLauncher<String>? = null

    private var isOffLine = false
    private var liveOnline = false

    private var isOrderHint = false

    private var nowIsAutoAdjust = false

    override fun onDate(savedInstanceState: Bundle?) {

        viewMode.videoDataComeLiveData.observe(this) {
            // 视频视频数据来了 隐藏loading框
            binding.llLoading.isVisible = false
        }

        // 获取到设备信息后 隐藏loading框
        viewMode.deviceInfoLiveData.observe(this) {
            hindLoading()
            // The flag is cleared before starting the PTZ init, so later device-info updates do
            // not run the auto-adjust sequence again.
            if (nowIsAutoAdjust) {
                nowIsAutoAdjust = false
                viewMode.initAdJustPtz()
                showAutoAdjustLoadingDialog()
            }
        }

        viewMode.autoJustInitLiveData.observe(this) {
            // Auto-adjust runs only when init reports 0, and is skipped if no device-info response
            // is held yet.
            if (it == 0) {
                viewMode.deviceInfoResp?.let { it1 -> autoAdjust(it1) }
            }
        }

        viewMode.reConnectLiveData.observe(this) {
            // A false reconnect event leaves the loading view as it is; only true shows it.
            if (!it) return@observe
            binding.llLoading.isVisible = true
        }

        viewMode.connectFailLiveData.observe(this) {
            binding.llLoading.isVisible = false
        }

        viewMode.getLightModeLiveData.observe(this) {
            // The light button is shown only for modes 1 to 3 and only in portrait.
            if (it in 1..3 && !isLandscape(requireActivity())) {
                binding.ivLight.isVisible = true
            }

        }

        // 查询灯光状态
        viewMode.getLightMode()

        viewMode.setLightModeLiveData.observe(this) {
            hindLoading()
            // Re-query after a set so the light state shown comes from the device rather than from
            // the request.
            viewMode.getLightMode()
        }

        viewMode.liveStartLiveData.observe(this) {
            if (it.nResult == 0) {
                settingLiveUI(true)
                LogUtils.e("直播的码流开启成功")
                showDeviceTimeOut()
            } else {
                LogUtils.e("直播的码流开启失败:${it.nResult}")
                // Only low-power devices get the password-error prompt offering to delete the
                // device; other failures are only logged.
                if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                    showConfirmDialog(
                        getString(R.string.device_password_error), {
                            showLoading()
                            viewMode.deleteDeviceInfo({
                                onDeleteDeviceSuccess()
                            }, { status: Int, msg: String ->
                                onDeleteDeviceFail(status, msg)
                            }, {
                                onDeleteDeviceError()
                            }
                            )
                        }, null, leftString = getString(R.string.cancel), rightString = getString(R.string.delete),
                        rightStringColor = R.color.color_666666,
                    )
                }
            }

        }

        // Activity-result launchers must be registered before the fragment reaches STARTED, so
        // they are created here during setup rather than when first needed.
        videoPermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                startVideoRecord()
            } else {
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        picturePermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // A granted picture permission triggers nothing here; only a denial shows a message.
            if (!it) {
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        permissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                startRecord()
            } else {
                showErrorMsg(getString(R.string.no_record_permission_hint))
            }
        }

        viewMode.getDevStateData.observe(this) {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            val itValue = it.value
            // Only CONNECT_SUCCESS counts as online; every other status keeps the loading view
            // visible.
            val isOnLine = (itValue == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value)

            binding.llLoading.isVisible = !isOnLine

            settingLiveUI(isOnLine)

            // 在线时获取设备信息
            if (isOnLine) {
                viewMode.getDeviceInfo_2()
            }

            if (itValue == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value) {
                isOffLine = false
            } else if (itValue == DeviceConnectCallBack.ConnectStatus.CONNECTING.value || itValue == DeviceConnectCallBack.ConnectStatus.CONNECT_OFFLINE.value || itValue == DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE.value) {
                isOffLine = true
            }
        }

        viewMode.ptzInfoListInit.observe(this) {
            // The emitted value is ignored; PTZ enablement follows the stored liveOnline flag.
            ptzEnable(liveOnline)
        }

        viewMode.getPtzChannelInfo()

        // 设置Ai 新算法的显示
        aiWh.setTvNewAction { isNewAiSpeed ->
            LogUtils.e("---kkkk tvNewAction $isNewAiSpeed")
            binding.tvQualityNew.isVisible = isNewAiSpeed
            binding.tvHpQualityNew.isVisible = isNewAiSpeed
        }

        //ai消息提醒
        if (viewMode.deviceInfo.isSupportAiAlarm() && !viewMode.deviceInfo.isHaveSmartAlarm()) {
            // The message count is only fetched for AI-alarm devices without smart alarm whose
            // stored hint flag is set.
            val aiCheckHintShow = DeviceInfoSp.getAiCheckMsgHintShow(viewMode.deviceInfo.did)
            if (aiCheckHintShow) {
                viewMode.getMessageCount(viewMode.deviceInfo.did, getCurrentTimeMMDD())
            }
        }

        viewMode.messageCountLiveData.observe(this) { integer ->
            aiCheckMsgdialog(integer)
        }

        viewMode.deviceOrderLiveData.observe(this) {
            // An order hint takes priority; the smart-alarm hint is only considered when there are
            // no order items.
            if (viewMode.dealDeviceOrderLiveData(requireContext()).isEmpty()) {
                dealSmartAlarmOrderHint()
            } else {
                isOrderHint = true
                binding.flCloudOrder.isVisible = true
            }
        }

        viewMode.deviceSuitTimeLiveData.observe(this) {
            val list = viewMode.dealDeviceSuitTimeLiveData(requireContext())
            if (list.isNotEmpty()) {
                isOrderHint = true
                binding.flCloudOrder.isVisible = true
            } else {
                dealSmartAlarmOrderHint()
            }
        }

        //查询sim卡状态
        viewMode.query4GLimitSpeed()
        viewMode.limit4gStateLiveData.observe(this) {
            showLteBuyUI()
            // The LTE purchase UI refreshes on every update, but the usage point is reported only
            // when the limit is active.
            if (it) {
                PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q30", "1")
            }
        }

        if (DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)) {
            viewMode.getDeviceConfig()
        }

        // 智能告警订购列表
        viewMode.deviceAlarmOrder.observe(this) {
            if (it.size > 0 && "" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)) {
                dealSmartAlarmOrderHint()
            }
        }
    }

}
