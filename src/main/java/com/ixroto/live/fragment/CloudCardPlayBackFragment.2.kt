package com.ixroto.live.fragment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.google.gson.Gson
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.live.dialog.LocalAiAlarmAdDialog
import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack

class CloudCardPlayBackFragment :
    BaseFragment<LiveCloudCardPlayBackFragmentBinding>(){

    // 设备信息
    private var deviceInfo: DeviceInfo? = null

    private lateinit var nowSelectDayTime: String  // 当前选择的日期时间

    private var isSearchState=false
    private var isFirst=false
    private var page=0
    private var currentMessageDetail:MessageDetail?=null
    //搜索关键字
    private var searchKey:String?=null
    private var isSelectMessage=false
    private var online=false
    //跳转类型
    private var jumpType=0




    private var isShowAiAlarmAdDialog=false
    private var localAiAlarmAdDialog: LocalAiAlarmAdDialog?=null
    private var isShowSoundAiAlarmAdDialog=false
    private var localSoundAiAlarmAdDialog: LocalSoundAiAlarmAdDialog?=null
    private var lastPlayIndex=0

    override fun onDate(savedInstanceState: Bundle?) {

        // 保持屏幕常亮
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        deviceInfo = arguments?.getParcelable("deviceInfo")
        val messageDetailStr = arguments?.getString("messageDetail")
        val nowSelectDayTime= arguments?.getString("nowSelectDay")
        binding.tvCalendar.text="${this.nowSelectDayTime.substring(0,10)}"
        if(messageDetailStr!=null){
            currentMessageDetail = Gson().fromJson(messageDetailStr, MessageDetail::class.java)
            isSelectMessage=true
        }
        if (nowSelectDayTime != null) {
            // Append midnight so the stored value is a full date-time; the calendar label below
            // keeps the bare day string.
            this@CloudCardPlayBackFragment.nowSelectDayTime = "${arguments?.getString("nowSelectDay")} 00:00:00"
            binding.tvCalendar.text=nowSelectDayTime
        }
        jumpType = arguments?.getInt("jumpType") ?: 0
        deviceInfo?.let {
            viewMode.openDev(it, DeviceUtil.checkDeviceCameraType(it.devType))
            viewMode.setPlayMode(LiveViewModel.PlayMode.SDLiveMode)
            checkNotPlayBack(it)
        }
        //视频查询回调
        viewMode.searchPlayBackLiveData.observe(this){
            // Play only when the device is connected and this fragment is visible; otherwise the
            // query result is ignored.
            if(online && !isHidden){
                getM3u8Play()
                showUpgradeRecordCloudAd()
            }
        }
        // 设备连接状态监听
        viewMode.getDevStateData.observe(this) {
            LogUtils.e("设备-${viewMode.deviceInfo.devName} >>> 状态:${it.value}")
            // Only CONNECT_SUCCESS counts as online; every other status keeps the loading view up.
            online = it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value
            binding.llLoading.isVisible = !online
            if (it.value == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value) {
                dealLocalErrorView(false)
            }else if(it.value==DeviceConnectCallBack.ConnectStatus.CONNECT_OFFLINE.value ||
                it.value==DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE.value){
                dealLocalErrorView(true)
                hindLoading()
            }
        }
        // 处理连接结果
        viewMode.connectFailLiveData.observe(this) {
            dealLocalErrorView(true)
            binding.llLoading.isVisible=false
        }

        // A failure may already be recorded before this fragment started observing, so show the
        // error view at once.
        if (viewMode.connectFailLiveData.value != null) {
            dealLocalErrorView(true)
        }

        viewMode.deviceTagListLiveData.observe(this){
            dealMessageTag(it)
        }


        // 消息列表监听
        viewMode.messageListLiveData.observe(this) {
            mTotal=it.total
            val isEmpty = mTotal == 0
            // Leave list and empty views alone while the error layout is showing, so a connection
            // error stays in front.
            if (binding.llErrorLayout.visibility != View.VISIBLE) {
                binding.rvMessageList.isVisible = !isEmpty
                binding.llNoMsg.isVisible = isEmpty
            }

            // An empty first page ends here, before any adapter or playback update.
            if (isEmpty && page == 1) {
                binding.tvNoMsg.text =
                    context?.getString(com.miterel.aisee.res.R.string.no_any_message)
                return@observe
            }

            deviceInfo?.let {d->
                if (it.data.isNotEmpty()) {
                    //过滤掉没有图片和视频的消息
                    newsAdapter.addData(it.data.filter { item->item.imgPath.isNullOrEmpty().not() || item.videoUrl.isNullOrEmpty().not() }.toMutableList(),d)
                    if(currentMessageDetail==null){
                        isFirst=false
                    }
                    // The adapter accumulates pages, so this always points at the first message of
                    // the whole list, not of this page.
                    currentMessageDetail = newsAdapter.getMessageDetailList().getOrNull(0)
                }
            }

            binding.rvMessageList.setLoadMore(false)

            // -1 is kept as is; otherwise the index is looked up again, and indexOf also yields -1
            // when the message is absent.
            if(lastPlayIndex==-1){
                newsLivePlayState()
            }else{
                lastPlayIndex=newsAdapter.getMessageDetailList().indexOf(currentMessageDetail)
                newsLivePlayState()
            }
        }
        //搜索消息监听
        viewMode.searchMessageListLiveData.observe(this) {
            if (isSearchState) {
                // This checks mTotal from the normal message list, not the search result total.
                if (mTotal==0) {
                    binding.llNoMsg.visibility=View.VISIBLE
                    return@observe
                }
                binding.llNoMsg.visibility=View.GONE
                binding.rvTagList.visibility=View.GONE
                // Clear first so search results replace the list instead of being appended.
                newsAdapter.clear()
                LogUtils.e("searchTotal = " + it.total)
                deviceInfo?.let { d ->
                    //过滤掉没有图片和视频的消息
                    newsAdapter.addData(it.data.filter { item->item.imgPath.isNullOrEmpty().not() || item.videoUrl.isNullOrEmpty().not() }.toMutableList(),d)
                }
                binding.tvAiResultHint.visibility =  if (it.data.filter { item->item.imgPath.isNullOrEmpty().not() || item.videoUrl.isNullOrEmpty().not() }.toMutableList().isNotEmpty()) View.VISIBLE else View.GONE
                if (it.data.filter { item->item.imgPath.isNullOrEmpty().not() || item.videoUrl.isNullOrEmpty().not() }.toMutableList().isEmpty()) {
                    binding.tvNoResultHint.visibility = View.VISIBLE
                    binding.tvNoResultHint.text =  String.format(getString(com.miterel.aisee.res.R.string.search_result_empty),searchKey)
                } else {
                    binding.tvNoResultHint.visibility = View.GONE
                    binding.rvMessageList.visibility = View.VISIBLE
                }

            }
        }
        viewMode.deviceAlarmOrder.observe(this) {
            //判断显示AI 告警智能升级弹窗
            if(it.size>0 && "" == DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)){
                // The sound dialog takes precedence; an open dialog is dismissed and shown again
                // so it reflects the new alarm order.
                if(isShowSoundAiAlarmAdDialog){
                    localSoundAiAlarmAdDialog?.dismiss()
                    showSoundAiAlarmAdDialog()
                }else if(isShowAiAlarmAdDialog){
                    localAiAlarmAdDialog?.dismiss()
                    showAiAlarmAdDialog()
                }
            }
        }
    }

}
