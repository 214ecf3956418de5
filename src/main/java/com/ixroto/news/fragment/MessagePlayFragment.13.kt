package com.ixroto.news.fragment

import android.view.View
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.app.App
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.bean.getAdvListData
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.event.Event
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.sdk.debug.LogUtils
import java.time.LocalDate

class MessagePlayFragment : BaseFragment<NewsMessagePlayFragmentBinding>() {
    private var isDeleteState = false
    internal var currentMessageDetail:MessageDetail? = null
    private var isOnAiAlarmRefresh = false
    private var nowSelectedDevice: DeviceInfo? = null
    private var page = 0 // 页码变量，初始为0
    private var nowSelectDay: LocalDate = LocalDate.now()
    private var noVideoAndNoImg = false

    /**
     *ai减告订阅成功后刷新数据
     * */
    @Subscribe
    fun onAiAlarmRefresh(event: Event.AiAlarmRefresh) {
        LogUtils.e(">>>onAiAlarmRefresh 111 >>"+event.toJson()+">>")
        runOnUI {
            // Events for any device other than the selected one are ignored. Views are touched
            // only inside runOnUI.
            if(nowSelectedDevice?.did==event.did){
                viewMode.getTagByDid(event.did)
                startLoadSummaryEvent()
                DeviceInfoSp.setSmartAlarmState(event.did, "1")

                // Paging restarts at 1, and the old list is cleared first so the new results are
                // not appended to stale items.
                page = 1 // 重置页码
                newsAdapter.clear()
                getMessageList() // 单独调用一次接口
                dealAiAlarmHook()
                isOnAiAlarmRefresh = true
                // 隐藏AI购买入口
                binding.llAiAlarmOrder.visibility = (View.GONE)
                binding.llAiBuyLayout.visibility = (View.GONE)
                binding.iAiAlarmAd.root.visibility = (View.GONE)
                binding.llNoSummaryHint.visibility = (View.VISIBLE)
                binding.ivNoSummaryHint.visibility = (View.GONE)
                newsAdapter.refreshAdType()
                // The ad type may change for every item, so the whole list is redrawn.
                newsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 消息分享
     * */
    @Subscribe
    fun onMessageShare(event: Event.MessageShare){
        // When no video is shown, sharing only reports why: the list is empty, or the selected
        // message has no video and maybe no image.
        if(binding.llNoVideoLayout.visibility == View.VISIBLE){
            if(newsAdapter.itemCount==0){
                showErrorMsg(getString(RES_R.string.no_alarm_message_content))
            }else{
                if(currentMessageDetail!=null){
                    if(noVideoAndNoImg){
                        showErrorMsg(getString(RES_R.string.msg_no_video))
                    }else{
                        showErrorMsg(getString(RES_R.string.msg_no_alarm_video))
                    }
                }
            }
        }else if(binding.iSoundAiAlarmLayout.root.visibility!=View.VISIBLE){
                // While the AI alarm ad covers the player, share requests are dropped.
                if(binding.iAiAlarmAd.root.visibility == View.VISIBLE){
                    return
                }
                dealShareMsg()
        }
    }

    private fun stopPlayVideo() {
        // 3：播放中
        if (videoPlayer.getCurrentPlayState() == 3) {
            videoPlayer.pause()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val videoUrl = currentMessageDetail?.videoUrl
            if (currentMessageDetail!=null&&!videoUrl.isNullOrEmpty()) {
                startPlayVideo()
            } else {
                if(currentMessageDetail?.imgPath.isNullOrEmpty()){
                    dealNoVideAd(true)
                }else{
                    // This is reached only when imgPath is non-empty, which also means
                    // currentMessageDetail is non-null, so the !! cannot throw here.
                    dealImageMessage(currentMessageDetail!!)
                }
            }
            queryDeviceSuitInfo()
            //展示广告弹窗
            dealAdConfigList()
        } else {
            stopPlayVideo()
            isDeleteState = false
            dealDeleteMsg()
        }
    }

    /**
     * 展示广告弹窗
     * */
    private fun dealAdConfigList() {
        try {
            // If currentDeviceInfo is null, the !! throws and the catch below swallows it, so no
            // popup is shown. A hidden fragment never shows one either.
            if(DeviceInfoSp.getAdPopupsPeriorShow(currentDeviceInfo!!.did, "message") && !isHidden){
                val advListData = getAdvListData()
                advListData?.run {
                    for (indexAdvConfigMultiBean in this) {
                        if(!indexAdvConfigMultiBean.msgList.isNullOrEmpty()){
                            for (advData in indexAdvConfigMultiBean.msgList) {
                                if(advData.did == currentDeviceInfo?.did){
                                    if(!advData.endTime.isNullOrEmpty()){
                                        // endTime is in seconds and is turned into milliseconds
                                        // before formatting, e.g. 1,000 becomes 1,000,000.
                                        val timesByTimestamp = (advData.endTime.toLong()*1000L).toYYYYMMDD_HHMMSS()
                                        val compareTimesByTimestamp = compareTimesByTimestamp(getCurrentTime(),timesByTimestamp)
                                        val advId = "${advData.advId}_${advData.did}"
                                        // Ads that lead to the cloud storage suit page are skipped
                                        // for devices without cloud support.
                                        if(advData.openType==1 && advData.goUrl.contains("/cloudstorge/birds/suit")){
                                            if(!currentDeviceInfo!!.isSupportCloud()){
                                                continue
                                            }
                                        }
                                        // Ads that lead to the AI alarm page are skipped for
                                        // devices without AI alarm support.
                                        if(advData.openType==1 && advData.goUrl.contains("/cloudstorge/birds/intelligentAlarm")){
                                            if(!currentDeviceInfo!!.isSupportAiAlarm()){
                                                continue
                                            }
                                        }
                                        if(advData.marketType == 1 && compareTimesByTimestamp &&
                                            DeviceInfoSp.getAdPopupsConditionShow(advId, "message",advData.popUpsTotal, advData.popUpsInterval)){
                                            val adConfigDialog = AdConfigDialog(requireContext())
                                            adConfigDialog.advData=advData
                                            adConfigDialog.deviceInfo=currentDeviceInfo!!
                                            adConfigDialog.activity=requireActivity()
                                            adConfigDialog.fromType=4
                                            adConfigDialog.show()
                                            //记录本次展示
                                            DeviceInfoSp.setAdPopupsConditionShow(advId, "message")
                                            // After one popup is shown, this flag is cleared, so
                                            // later calls stop at the first check until the flag
                                            // is set true again.
                                            DeviceInfoSp.setAdPopupsPeriorShow(currentDeviceInfo!!.did, "message", false)
                                            // This leaves only the inner msgList loop; the outer
                                            // loop keeps going over the remaining beans.
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    private fun startLoadSummaryEvent() {
        currentDeviceInfo?.run{
            // The summary loads only for senior AI alarm devices when fromType is 0.
            if(isSupportAiAlarm()&&DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(this.did)&&fromType==0){
                binding.llKeyEnevt.visibility = (View.VISIBLE)
                binding.llLoadingSummaryHint.visibility = (View.VISIBLE)
                binding.tvLocad.visibility = (View.VISIBLE)
                binding.tvReload.visibility = (View.GONE)
                binding.rvSummaryList.visibility = (View.GONE)
                binding.llSummaryHint.visibility = (View.VISIBLE)
                viewMode.startDotAnimation(){
                    // The callback value sets how many dots follow the loading text.
                    binding.tvLocad.text = App.app.getStr(RES_R.string.loading_in)+".".repeat(it)
                }
                viewMode.getSummaryList(this.did, nowSelectDay.toString())
                startLoadingTime()
            }else{
                binding.llKeyEnevt.visibility = (View.GONE)
            }
        }

    }
}
