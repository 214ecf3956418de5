package com.ixroto.live.fragment

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils

class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    private var liveOnline = false

    private lateinit var permissionLaunch : ActivityResultLauncher<String>
    private var isPlaySound = false
    private var isVideoRecord =false

    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>
    private lateinit var picturePermissionLaunch:ActivityResultLauncher<String>

    private fun settingLiveUI(online: Boolean) {
        liveOnline = online
        // Going offline turns off sound and both recordings; going online starts none of them
        // again, so they stay off until the user acts.
        if (!online) {
            voiceAction(false)
            endRecord()
            // The flag is cleared before endVideoRecord, and only a recording in progress is
            // ended, so repeated offline calls do not end it twice.
            if (isVideoRecord) {
                isVideoRecord = false
                endVideoRecord()
            }
        }
        LogUtils.e("这里禁用：$liveOnline")
        ptzEnable(online)
    }

    private fun voiceAction(playSound: Boolean) {
        isPlaySound = playSound
        if (playSound) {
            binding.videoPanelOne.playSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_voice)
        } else {
            binding.videoPanelOne.stopSound()
            binding.ivHpVoice.setImageResource(R.mipmap.ic_hp_no_voice)
        }
        // Keeps the adapter entry at position 0 in step with isPlaySound on every call, whichever
        // way the sound was switched.
        adapter.refresh(0, isPlaySound)
    }

    override fun onViewBing() {

        binding.tvDeviceTitle.text = viewMode.deviceInfo.devName

        // The three launchers are lateinit, so launching one before this method has run throws.
        // Only a grant starts recording; a denial shows a hint.
        permissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                startRecord()
            } else {
                showErrorMsg(getString(R.string.no_record_permission_hint))
            }
        }

        videoPermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                startVideoRecord()
            } else {
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        // A grant does nothing further here; only a denial is reported.
        picturePermissionLaunch = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (!it) {
                showErrorMsg(getString(R.string.no_sd_permission_hint))
            }
        }

        initLiveView()
        countOriginSpView()
        initKBSView()
        initVideoQualityView()
        initBatteryView()
        initLteView()
        initMenuView()
        initTitleBarView()
        initVideoPanelListener()
        initPtzListener()
        initHpMenuView()
        initPermissionFunctionView()
        binding.lavTalk.talkMarginTop()

        initCloudOrderView()
        dealCloudHook()
        dealAiAlarmHook()
        initLteLagging()
        initBuyView()

        // Both hints are shown only when the flag stored for this device's did allows it.
        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)) {
            initAiServiceHint()
        }
        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)){
         dealAdConfigList()
        }
    }

    private fun initBuyView() {
        // A device id of -1 hides the whole banner and returns before any points are sent or click
        // listeners are set.
        if (viewMode.deviceInfo.id == -1L) {
            binding.scBuy.root.visibility = View.GONE
            return
        }

        binding.scBuy.flBuyCloudStorage.visibility = if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuyAiMessage.visibility = if (viewMode.deviceInfo.isSupportAiAlarm()) View.VISIBLE else View.GONE

        if (viewMode.deviceInfo.isSupportCloud()) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L74", "1", null, null, null, null, null, null, null, null, null, null, "020", "1")
        }

        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L76", "1")
        }

        if (viewMode.deviceInfo.isAiVoice) {
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A7", "bannerexp", "1", null, null, null, null, null, null, null, null, null, null, "021", "3")
        }

        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            toBuyCloudStorage()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L75", "2", null, null, null, null, null, null, null, null, null, null, "020", "1")
        }
        binding.scBuy.flBuy4g.setOnClickListener {
            toBuy4G()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A5", "L77", "2")
        }

        binding.scBuy.flXiaoduAi.setOnClickListener {
            WebViewUtil.gotoBuyXiaoDuAi(requireContext(), viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A7", "bannerclick", "2", null, null, null, null, null, null, null, null, null, null, "021", "3")
        }

        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"11",viewMode.deviceInfo)
        }

        // The banner root counts only the cloud, 4G and Xiaodu tiles, so a visible AI message tile
        // alone does not keep the banner shown.
        binding.scBuy.flBuyCloudStorage.visibility = if (viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.scBuy.flBuy4g.visibility = if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) View.VISIBLE else View.GONE
        binding.scBuy.flXiaoduAi.visibility = if (viewMode.deviceInfo.isAiVoice) View.VISIBLE else View.GONE
        // The Xiaodu plan status is fetched only when its tile is shown, that is, when isAiVoice
        // is true.
        if (binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) {
            getAiHelperSetting()
        }

        binding.scBuy.root.visibility = if (binding.scBuy.flBuyCloudStorage.visibility == View.VISIBLE || binding.scBuy.flBuy4g.visibility == View.VISIBLE || binding.scBuy.flXiaoduAi.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
        //云服务状态  0待激活，1使用中，2即将到期，3已到期
        viewMode.deviceInfo.cstoSuitState?.apply {
            // States "2" and "3" also set the cloud order hint; a null or unlisted state leaves
            // both texts as they were.
            when (this) {
                "0" -> binding.scBuy.tvBuyCloudState.setText(R.string.will_activation)
                "1" -> binding.scBuy.tvBuyCloudState.setText(R.string.in_use)
                "2" -> {
                    binding.scBuy.tvBuyCloudState.setText(R.string.will_expire)
                    binding.cloudOrderView.tvOrderHint.text = requireContext().getString(R.string.you_have_one_cloud_continue_pay2)
                }

                "3" -> {
                    binding.scBuy.tvBuyCloudState.setText(R.string.be_expire)
                    binding.cloudOrderView.tvOrderHint.text = requireContext().getString(R.string.you_have_one_cloud_continue_pay3)
                }
            }

        }

        //智能告警状态
        viewMode.deviceInfo.smartAlarmState?.apply {
            when (this) {
                "1" -> {
                    // "1" shows protecting when the device has a sound smart alarm or has no
                    // senior AI alarm support; otherwise it prompts an upgrade.
                    if (viewMode.deviceInfo.isHaveSoundSmartAlarm() || !DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
                        binding.scBuy.tvBuyAiState.setText(R.string.protecting)
                    } else {
                        binding.scBuy.tvBuyAiState.setText(R.string.intelligent_upgrade)
                    }
                }

                "2" -> binding.scBuy.tvBuyAiState.setText(R.string.be_expire)
                "3" -> binding.scBuy.tvBuyAiState.setText(R.string.will_expire)
                else -> binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
            }
        } ?: kotlin.run {
            // A null state shows the same text as an unknown one.
            binding.scBuy.tvBuyAiState.setText(R.string.ai_new)
        }
    }

    /**
     * 获取小度AI套餐状态
     */
    private fun getAiHelperSetting() {

        viewMode.getAiDeviceSuit { data ->

            when (data.status) {
                "1" -> {
                    binding.scBuy.tvXiaoduAiState?.visibility = View.GONE
                }

                "2" -> {
                    binding.scBuy.tvXiaoduAiState?.setText(R.string.be_expire)
                }

                "3" -> {
                    binding.scBuy.tvXiaoduAiState?.setText(R.string.will_expire)
                }

                else -> {
                    // 待激活
                    binding.scBuy.tvXiaoduAiState?.setText(R.string.will_activation)
                }
            }
        }
    }

    private fun toBuyCloudStorage() {
        WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo, "0")
    }

    private fun initLteLagging() {

        binding.iLteLaggingLayout.tvUpgrade.setOnClickListener {
            laggingLteUpgrade()
            PointUtil.appPoint(viewMode.deviceInfo, "a3", "A8", "Q31", "2")
        }
    }

    /**
     * The speed-limit payment is reported even when toBuy4G only shows the no-card dialog.
     */
    private fun laggingLteUpgrade() {
        toBuy4G()
        viewMode.reportLimitSpeedPaying()
    }

    private fun toBuy4G() {
        val lteBuyUrl = viewMode.deviceInfo.simBuyUrl

        // With an empty simBuyUrl no page opens. The purchase page gets deviceInfo, not this URL.
        if (lteBuyUrl.isEmpty()) {
            showConfirmDialog(getString(R.string.no_out_lte_car))
            return
        } else {
            WebViewUtil.gotoBuyLteTraffic(requireActivity(), viewMode.deviceInfo)
        }
    }
}
