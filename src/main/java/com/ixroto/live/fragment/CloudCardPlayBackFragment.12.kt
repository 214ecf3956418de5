package com.ixroto.live.fragment

import android.view.View
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.isCloudTfCard
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.dialog.LocalAiAlarmAdDialog
import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog
import com.sdk.debug.LogUtils

class CloudCardPlayBackFragment:BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {

    lateinit var deviceInfo: DeviceInfo

    private var localSoundAiAlarmAdDialog: LocalSoundAiAlarmAdDialog? = null
    private var localAiAlarmAdDialog: LocalAiAlarmAdDialog? = null

    private var isCloudPay = false

    private var isShowRecordCloudA = false//记录当前是否显示

    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>${event.toJson()}>>")
        // Guava EventBus calls subscribers on the posting thread, so all view changes are moved
        // onto the UI thread.
        runOnUI {
            // Events carry a device id; only the device this fragment shows is refreshed.
            if(viewMode.deviceInfo.did == event.did){
                viewMode.notifyCloudStorage(event.did, 1)
                viewMode.getTagByDid(event.did)
                localAiAlarmAdDialog?.dismiss()
                localSoundAiAlarmAdDialog?.dismiss()
                tagsAdapter.landscape2Portrait()
                binding.rlAiAlarmSlideHint.visibility = View.GONE
                binding.llNoSummaryHint.visibility = View.VISIBLE
                binding.ivNoSummaryHint.visibility = View.GONE
            }
        }
    }

    @Subscribe
    fun onCloudPayResult(event: Event.CloudStorageRefresh){
        runOnUI {
            viewMode.deviceInfo?.let {deviceInfo->
                if(deviceInfo.did==event.did){
                    viewMode.notifyCloudStorage(deviceInfo.did, 1)
                    // The local device copy is marked before the ads are hidden, without waiting
                    // for a reload.
                    deviceInfo.cstoSuitState = "1"
                    isCloudPay = true
                    isShowRecordCloudA = false
                    binding.flSdStateTextLayout.visibility = View.GONE
                    binding.iCloudCardAdLayout.root.visibility = View.GONE
                    binding.iCloudCardTotalAd.root.visibility = View.GONE
                    binding.iUpgreadeRecordCloudAd.root.visibility = View.GONE

                    // The no-record hook is re-run with true only while the detail prompt is on
                    // screen.
                    if(binding.tvCheckDetail.isVisible){
                        deaLocalNoRecordHook(true)
                    }
                }
            }
        }
    }

    @Subscribe
    fun onSearchMessage(event: Event.PlayBackSearchMessage){
        // Ignored while the fragment is hidden and for any event type other than 0.
        if ((!isHidden) && event.type == 0) {
            if (event.isSearch) {
                // A visible error layout means the day has no records, so a search only shows the
                // message.
                if (binding.llErrorLayout.isVisible) {
                    showErrorMsg(getString(R.string.now_day_no_playback_record))
                } else {
                    searchMessage(event.searchKey)
                }
            } else {
                exitSearchMessage()
                initTagList()
                getMessageList()
            }
        }
    }

    fun dealSdStateView(isShow:Boolean) {
        // NVR devices never show the SD state bar; returning here also leaves its click listeners
        // unset.
        if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
            binding.flSdStateTextLayout.visibility = View.GONE
            return
        }
        binding.flSdStateTextLayout.setOnClickListener {
            // Taps are ignored while the upgrade ad covers the bar.
            if(binding.iUpgreadeRecordCloudAd.root.isVisible){
                return@setOnClickListener
            }
            val sdTotal = DeviceInfoSp.getDeviceSdCardFree(viewMode.deviceInfo.did)
            binding.vRedHint.visibility = View.GONE
            WebViewUtil.gotoLocalPlayBackOptimize(requireContext(),viewMode.deviceInfo,4,100,sdTotal,if (isGoogleTag())"Q98" else "L106",2)
            PointUtil.appPoint(
                deviceInfo,
                "a4",
                "A6",
                if (isGoogleTag())"Q98" else "L106",
                "2",
                labelValue = "005",
                resultValue = "1"
            )
            if (sdTotal >= 0 && sdTotal < 20) {
                DeviceInfoSp.setDeviceCloudCardStateShow(viewMode.deviceInfo.did, System.currentTimeMillis(),"SdState")
            }
        }
        binding.iCloudCardTotalAd.tvUpdateCloud.setOnClickListener {
            // The same code goes to the page and to the tracking point, so the two match.
            val code = if (isGoogleTag())"Q99" else "L107"
            WebViewUtil.gotoBuyCloud(requireContext(),viewMode.deviceInfo,code,false,false)
            PointUtil.appPoint(
                deviceInfo,
                "a4",
                "A6",
                code,
                "2",
                labelValue = "005",
                resultValue = "1"
            )
        }
        binding.iCloudCardTotalAd.ivClose.setOnClickListener {
            binding.iCloudCardTotalAd.root.visibility = View.GONE
            DeviceInfoSp.setDeviceCloudCardStateShow(viewMode.deviceInfo.did, System.currentTimeMillis(),"SdTotal")
        }
        // The bar only shows when requested, when the device supports cloud and when it has no
        // cloud storage.
        if (isShow && viewMode.deviceInfo.isSupportCloud() && !viewMode.deviceInfo.isHaveCloudStorage()) {
            val sdTotal = DeviceInfoSp.getDeviceSdCardFree(viewMode.deviceInfo.did)
            // The red hint is only shown while less than 20% of the SD card is free
            if(sdTotal >= 0 && sdTotal < 20){
                binding.vRedHint.visibility =
                    if (DeviceInfoSp.getDeviceCloudCardStateShow(viewMode.deviceInfo.did,"SdState"))
                        View.VISIBLE else View.GONE
            }else{
                binding.vRedHint.visibility = View.GONE
            }
            binding.flSdStateTextLayout.visibility = View.VISIBLE
            binding.iCloudCardTotalAd.root.visibility =
                if (DeviceInfoSp.getDeviceCloudCardStateShow(viewMode.deviceInfo.did,"SdTotal")) View.VISIBLE else View.GONE
            // A free value of 15 is filled into the string as "15%".
            binding.iCloudCardTotalAd.tvFreePercent.text = String.format(getString(R.string.sd_card_total), "$sdTotal%")
            PointUtil.appPoint(deviceInfo,"a4","A6",if (isGoogleTag())"Q96" else "L104","1")
            PointUtil.appPoint(deviceInfo,"a4","A6",if (isGoogleTag())"Q97" else "L105","1")
        } else {
            binding.flSdStateTextLayout.visibility = View.GONE
            binding.iCloudCardTotalAd.root.visibility = View.GONE
        }
    }

    private fun isCloudCard() : Boolean{
        return viewMode.deviceInfo.did.isCloudTfCard()
    }
}
