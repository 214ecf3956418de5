package com.ixroto.live.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil

class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {
    private var isPlaySound: Boolean=false
    private var isVideoRecord=false
    private var liveOnline=false
    private lateinit var permissionLaunch: ActivityResultLauncher<String>
    private lateinit var videoPermissionLaunch: ActivityResultLauncher<String>
    private lateinit var picturePermissionLaunch: ActivityResultLauncher<String>
    private fun settingLiveUI(isOnLine:Boolean){
        // Going offline stops sound and any recording first; ptzEnable then follows the online
        // state either way.
        liveOnline=isOnLine
        if (!isOnLine){
            voiceAction(false)
            endRecord()
            // The flag is cleared before endVideoRecord runs, so a repeated offline call does not
            // end the same recording twice.
            if (isVideoRecord){
                isVideoRecord=false
                endVideoRecord()
            }
        }

        ptzEnable(isOnLine)
    }
    private fun voiceAction(isOpen:Boolean){
        isPlaySound=isOpen
        if (isPlaySound){
            binding.videoPanelOne.playSound()
            binding.ivHpVoice.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_voice)
        }else{
            binding.videoPanelOne.stopSound()
            binding.ivHpVoice.setImageResource(com.miterel.aisee.res.R.mipmap.ic_hp_no_voice)
        }
        // Keeps adapter item 0 in step with the sound state so the two controls never disagree.
        getAdapter().refresh(0,isPlaySound)
    }

    override fun onViewBing() {
        binding.tvDeviceTitle.text=viewMode.deviceInfo.devName

        // Launchers are registered here, while the view is being set up; AndroidX rejects
        // registerForActivityResult once the fragment has reached STARTED.
        permissionLaunch=registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if (it){
                startRecord()
            }else{
                showErrorMsg(getString(com.miterel.aisee.res.R.string.no_record_permission_hint))
            }
        }
        videoPermissionLaunch=registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if (it){
                startVideoRecord()
            }else{
                showErrorMsg(getString(com.miterel.aisee.res.R.string.no_sd_permission_hint))
            }
        }
        // A granted picture permission triggers nothing here; only a denial is reported.
        picturePermissionLaunch=registerForActivityResult(ActivityResultContracts.RequestPermission()){
            if (!it){
                showErrorMsg(getString(com.miterel.aisee.res.R.string.no_sd_permission_hint))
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
        initFakeTimeView()
        binding.lavTalk.talkMarginTop()
        initCloudOrderView()
        dealCloudHook()
        dealAiAlarmHook()
        initLteLagging()

        initBuyView()

        if (DeviceInfoSp.getDeviceAiServiceHintShow(viewMode.deviceInfo.did)){
            initAiServiceHint()
        }

        if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)){
          dealAdConfigList()
        }
    }
    private fun initBuyView(){
        // An id of -1 hides the whole buy bar and returns early, so no exposure points are logged
        // and no click listeners are attached.
        if (viewMode.deviceInfo.id==-1L){
            binding.scBuy.root.isVisible=false
            return
        }
        binding.scBuy.flBuyCloudStorage.isVisible=viewMode.deviceInfo.isSupportCloud()

        binding.scBuy.flBuyAiMessage.isVisible=viewMode.deviceInfo.isSupportAiAlarm()

        // Exposure points are logged once for each call of this method, only for the offers that
        // apply to this device.
        if (viewMode.deviceInfo.isSupportCloud()){
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A5","L74","1",orderType="020",payWay = "1")
        }
        if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)){
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A5","L76","1")
        }
        if (viewMode.deviceInfo.isAiVoice){
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A7","bannerexp","1",orderType="021",payWay = "3")
        }

        binding.scBuy.flBuyCloudStorage.setOnClickListener {
            // The click point is logged after navigation starts, so it still records when the
            // purchase page opens.
            toBuyCloudStorage()
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A5","L75","2",orderType="020",payWay = "1")
        }
        binding.scBuy.flBuy4g.setOnClickListener {
            toBuy4G()
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A5","L77","2")
        }

        binding.scBuy.flXiaoduAi.setOnClickListener {
            WebViewUtil.gotoBuyXiaoDuAi(requireContext(),viewMode.deviceInfo)
            PointUtil.appPoint(viewMode.deviceInfo,"a3","A7","bannerclick","2",orderType="021",payWay = "3")
        }

        binding.scBuy.flBuyAiMessage.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"11",viewMode.deviceInfo)
        }

        binding.scBuy.flBuyCloudStorage.isVisible=viewMode.deviceInfo.isSupportCloud()
        binding.scBuy.flBuy4g.isVisible= DeviceUtil.isLTE(viewMode.deviceInfo.devType)
        binding.scBuy.flXiaoduAi.isVisible=viewMode.deviceInfo.isAiVoice

        // The AI helper suit is queried only when the AI voice offer is shown.
        if (binding.scBuy.flXiaoduAi.isVisible){
            getAiHelperSetting()
        }

        // The bar stays visible if any of the cloud, 4G or AI voice entries is visible.
        binding.scBuy.root.isVisible=binding.scBuy.flBuyCloudStorage.isVisible||binding.scBuy.flBuy4g.isVisible||binding.scBuy.flXiaoduAi.isVisible

        // A null or unlisted cloud state leaves the label text unchanged; states "2" and "3" also
        // update the order hint.
        viewMode.deviceInfo.cstoSuitState?.run {
            when(this){
                "1"->{
                    binding.scBuy.tvBuyCloudState.setText(com.miterel.aisee.res.R.string.in_use)
                }
                "0"->{
                    binding.scBuy.tvBuyCloudState.setText(com.miterel.aisee.res.R.string.will_activation)
                }
                "2"->{
                    binding.scBuy.tvBuyCloudState.setText(com.miterel.aisee.res.R.string.will_expire)
                    binding.cloudOrderView.tvOrderHint.setText(requireContext().getString(com.miterel.aisee.res.R.string.you_have_one_cloud_continue_pay2))
                }
                "3"->{
                    binding.scBuy.tvBuyCloudState.setText(com.miterel.aisee.res.R.string.be_expire)
                    binding.cloudOrderView.tvOrderHint.setText(requireContext().getString(com.miterel.aisee.res.R.string.you_have_one_cloud_continue_pay3))
                }
            }
        }
        // A null or unlisted smart alarm state falls back to ai_new.
        viewMode.deviceInfo.smartAlarmState?.run {
            when(this){
                "1"->{
                    // In state "1", the upgrade label shows only when the device has no sound
                    // smart alarm and supports the senior AI alarm.
                    if (!viewMode.deviceInfo.isHaveSoundSmartAlarm()&&DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)){
                        binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.intelligent_upgrade)
                    }else{
                        binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.protecting)
                    }
                }
                "2"->{
                    binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.be_expire)
                }
                "3"->{
                    binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.will_expire)
                }
                else -> {
                    binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.ai_new)
                }
            }
        } ?: run {
            binding.scBuy.tvBuyAiState.setText(com.miterel.aisee.res.R.string.ai_new)
        }
    }
    private fun getAiHelperSetting(){
        viewMode.getAiDeviceSuit {
            // Status "1" hides the label entirely; any unlisted status shows will_activation.
            when(it.status){
                "1"->{
                    // Safe calls are needed because this binding field is nullable.
                    binding.scBuy.tvXiaoduAiState?.isVisible=false
                }
                "2"->{
                    binding.scBuy.tvXiaoduAiState?.setText(com.miterel.aisee.res.R.string.be_expire)
                }
                "3"->{
                    binding.scBuy.tvXiaoduAiState?.setText(com.miterel.aisee.res.R.string.will_expire)
                }
                else -> {
                    binding.scBuy.tvXiaoduAiState?.setText(com.miterel.aisee.res.R.string.will_activation)
                }
            }
        }
    }
    private fun toBuyCloudStorage(){
        WebViewUtil.gotoBuyCloud(requireContext(),viewMode.deviceInfo,"0")
    }
}
