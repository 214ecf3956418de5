package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveDoubleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil

class DoubleLiveFragment : BaseFragment<LiveDoubleLiveFragmentBinding>() {

    private var isVideoRecord = false
    private lateinit var permissionLaunch: ActivityResultLauncher<String>
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>
    private var liveOnline = false

    private fun settingLiveUI(online: Boolean) {
        liveOnline = online
        if (!online) {
            // Stop talking and any running recordings once the device goes offline
            voiceAction(false)
            endRecord()
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()
            }
        }
        ptzEnable(online)
    }

    override fun onViewBing() {
        getBinding().tvTalk.text =
            if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) getString(R.string.call) else getString(
                R.string.talk
            )
        getBinding().tvHpTalk.text =
            if (DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) getString(R.string.call) else getString(
                R.string.talk
            )
        getBinding().tvDeviceTitle.text = viewMode.deviceInfo.devName
        // The empty listener makes the PTZ panel clickable, so taps on it are consumed and do not
        // reach the views underneath.
        getBinding().flPtzLayout.setOnClickListener {

        }
        // Raised above its siblings so the close icon is drawn on top of the PTZ panel and
        // receives taps.
        getBinding().ivPtzClose.bringToFront()
        getBinding().ivPtzClose.setOnClickListener {
            getBinding().flPtzLayout.isGone = true
        }
        // AndroidX only accepts launcher registration before the fragment is started, so this
        // setup has to run early; the lateinit launchers must also be set before any launch.
        permissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                if (result) {
                    startRecord()
                } else {
                    showErrorMsg(getString(R.string.no_record_permission_hint))
                }
            }
        videoPermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                if (result) {
                    startVideoRecord()
                } else {
                    showErrorMsg(getString(R.string.no_sd_permission_hint))
                }
            }
        picturePermissionLaunch =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                if (!result) {
                    showErrorMsg(getString(R.string.no_sd_permission_hint))
                }
            }
        getBinding().ivLight.setOnClickListener {
            showLightPopup()
        }
        initLiveView()
        initMenuPage()
        initKBSView()
        initVideoQualityView()
        initPtz()
        initBatteryView()
        initLteView()
        bindAdjust()
        initHpMenuView()
        initPermissionFunctionView()
        initCarPtz()
        initPetTrack()
        initCloudOrderView()
        dealCloudHook()
        dealAiAlarmHook()
        initLteLagging()
        initFakeTimeView()
        initBuyView()
        initZoomInfo()
        countSpView()
        resetBorderUI(0)
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            initAiServiceHint()
        }
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
            dealAdConfigList()
        }
    }

    private fun initBuyView() {
        // An id of -1 hides the whole purchase section and skips all tracking events and click
        // listeners below.
        if (viewMode.deviceInfo.id == -1L) {
            getBinding().scBuy.root.isGone = true
            return
        }
        getBinding().scBuy.flBuyCloudStorage.isGone = !viewMode.deviceInfo.isSupportCloud
        getBinding().scBuy.flBuyAiMessage.isGone = !viewMode.deviceInfo.isSupportAiAlarm
        if (viewMode.deviceInfo.isSupportCloud) {
            PointUtil.appPoint(
                viewMode.deviceInfo, "a3", "A5", "L74", "1",
                null, null, null, null, null, null, null, null, null, null, "020", "1"
            )
        }
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L76", "1")
        }
        if (viewMode.deviceInfo.isAiVoice) {
            PointUtil.appPoint(
                viewMode.deviceInfo, "a3", "A7", "bannerexp", "1",
                null, null, null, null, null, null, null, null, null, null, "021", "3"
            )
        }
        getBinding().scBuy.flBuyCloudStorage.setOnClickListener {
            toBuyCloudStorage()
            PointUtil.appPoint(
                viewMode.deviceInfo, "a3", "A5", "L75", "2",
                null, null, null, null, null, null, null, null, null, null, "020", "1"
            )
        }
        getBinding().scBuy.flBuy4g.setOnClickListener {
            toBuy4G()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L77", "2")
        }
        getBinding().scBuy.flXiaoduAi.setOnClickListener {
            WebViewUtil.gotoBuyXiaoDuAi(requireContext(), viewMode.deviceInfo)
            PointUtil.appPoint(
                viewMode.deviceInfo, "a3", "A7", "bannerclick", "2",
                null, null, null, null, null, null, null, null, null, null, "021", "3"
            )
        }
        getBinding().scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(
                requireContext(), viewMode.deviceInfo.did, "11",
                viewMode.deviceInfo,
            )
        }
        // Cloud tile visibility is set again here so that all three tiles used by the section
        // check below are set together.
        getBinding().scBuy.flBuyCloudStorage.isGone = !viewMode.deviceInfo.isSupportCloud
        getBinding().scBuy.flBuy4g.isGone = !DeviceUtil.isLTE(viewMode.deviceInfo.devType)
        getBinding().scBuy.flXiaoduAi.isGone = !viewMode.deviceInfo.isAiVoice
        // Depends on the line above: the AI helper state is only fetched when its tile is shown.
        if (getBinding().scBuy.flXiaoduAi.isVisible) {
            getAiHelperSetting()
        }
        // For door-bell types the section's own visibility is left unchanged. The AI message tile
        // is not part of this check.
        if (!DeviceUtil.isDoorBee(viewMode.deviceInfo.devType)) {
            getBinding().scBuy.root.isVisible =
                getBinding().scBuy.flBuyCloudStorage.isVisible ||
                        getBinding().scBuy.flBuy4g.isVisible
                        || getBinding().scBuy.flXiaoduAi.isVisible
        }
        // Unknown states leave the label as it was. States "2" and "3" also set the cloud order
        // hint text.
        when (viewMode.deviceInfo.cstoSuitState) {
            "0" -> getBinding().scBuy.tvBuyCloudState.setText(R.string.will_activation)
            "1" -> getBinding().scBuy.tvBuyCloudState.setText(R.string.in_use)
            "2" -> {
                getBinding().scBuy.tvBuyCloudState.setText(R.string.will_expire)
                getBinding().cloudOrderView.tvOrderHint.text =
                    requireContext().getString(R.string.you_have_one_cloud_continue_pay2)
            }

            "3" -> {
                getBinding().scBuy.tvBuyCloudState.setText(R.string.be_expire)
                getBinding().cloudOrderView.tvOrderHint.text =
                    requireContext().getString(R.string.you_have_one_cloud_continue_pay3)
            }
        }
        when (viewMode.deviceInfo.smartAlarmState) {
            "1" -> {
                // Shows "protecting" when a sound smart alarm exists or the device lacks senior AI
                // alarm support; otherwise it offers an upgrade.
                if (viewMode.deviceInfo.isHaveSoundSmartAlarm || !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(
                        viewMode.deviceInfo.did
                    )
                ) {
                    getBinding().scBuy.tvBuyAiState.setText(R.string.protecting)
                } else {
                    getBinding().scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                }
            }

            "2" -> getBinding().scBuy.tvBuyAiState.setText(R.string.be_expire)
            "3" -> getBinding().scBuy.tvBuyAiState.setText(R.string.will_expire)
            else -> getBinding().scBuy.tvBuyAiState.setText(R.string.ai_new)
        }
    }

    private fun getAiHelperSetting() {
        // Status "1" hides the label rather than setting text; any status other than "1" to "3"
        // shows the activation text.
        viewMode.getAiDeviceSuit {
            when (it.status) {
                "1" -> getBinding().scBuy.tvXiaoduAiState?.isVisible = false
                "2" -> getBinding().scBuy.tvXiaoduAiState?.setText(R.string.be_expire)
                "3" -> getBinding().scBuy.tvXiaoduAiState?.setText(R.string.will_expire)
                else -> getBinding().scBuy.tvXiaoduAiState?.setText(R.string.will_activation)
            }
        }
    }

    private fun toBuyCloudStorage() {
        WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
    }

    private fun initLteLagging() {
        getBinding().iLteLaggingLayout.tvUpgrade.setOnClickListener {
            laggingLteUpgrade()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q31", "2")
        }
    }

    private fun laggingLteUpgrade() {
        toBuy4G()
        // Reported even when no purchase page opens because the SIM purchase link is empty.
        viewMode.reportLimitSpeedPaying()
    }

    private fun toBuy4G() {
        // 判断有无运营商链接
        if (viewMode.deviceInfo.simBuyUrl.isEmpty()) {
            showConfirmDialog(getString(R.string.no_out_lte_car))
        } else {
            WebViewUtil.gotoBuyLteTraffic(requireActivity(), viewMode.deviceInfo)
        }
    }

}
