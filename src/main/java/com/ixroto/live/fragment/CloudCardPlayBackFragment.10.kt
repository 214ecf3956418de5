package com.ixroto.live.fragment

import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.DoubleLiveActivity
import com.ixroto.live.FakeThreeLiveActivity
import com.ixroto.live.FiveLiveActivity
import com.ixroto.live.FourFakeLiveActivity
import com.ixroto.live.SingleLiveActivity
import com.ixroto.live.ThreeLiveActivity

class CloudCardPlayBackFragment :
    BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {

    var deviceInfo: DeviceInfo? = null
    private lateinit var nowSelectDayTime:String
    private var channelValue = 0
    private var isShowRecordCloudA = false
    private var jumpPause = false
    private fun initLoadSetSpannable() {
        val ssb = SpannableString(getString(RES_R.string.load_fail_retry))
        ssb.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    binding.tvLocad.visibility = View.VISIBLE
                    binding.tvReload.visibility = View.GONE
                     viewMode.startDotAnimation { result ->
                        activity?.runOnUiThread {
                            binding.tvLocad.text = result
                        }
                    }
                    // Only the first ten characters of nowSelectDayTime go to the summary request;
                    // a shorter string throws StringIndexOutOfBoundsException.
                    viewMode.getSummaryList(viewMode.deviceInfo.did,nowSelectDayTime.substring(0,10))
                    startLoadingTime()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = requireContext().getColor(RES_R.color.color_1bc7cf)
                    ds.linkColor = 0
                }
            },
            ssb.indexOf(getString(com.miterel.aisee.res.R.string.reload_loading), 0), ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvReload.text = ssb
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        binding.tvReload.movementMethod = LinkMovementMethod.getInstance()

    }

    private var isSearchState = false
    private lateinit var searchKey:String
    private fun searchMessage(key:String){
        searchKey=key
        binding.rvTagList.visibility = View.GONE
        binding.rvMessageList.visibility = View.GONE
        binding.llKeyEnevt.visibility = View.GONE
        showLoading()
        viewMode.searchMessageByText(viewMode.deviceInfo.did, nowSelectDayTime, key){
            // Search state is set only when the request callback fires, not when it starts.
            isSearchState = true
             hindLoading()

        }
    }

    private fun exitSearchMessage(){
        binding.rvTagList.visibility = View.VISIBLE
        binding.rvMessageList.visibility = View.VISIBLE
        binding.tvAiResultHint.visibility= View.GONE
        binding.tvNoResultHint.visibility=View.GONE
        // The key event row returns only when both AI alarm and senior AI alarm are supported.
        if (viewMode.deviceInfo.isSupportAiAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)){
            binding.llKeyEnevt.visibility = View.VISIBLE
        }
        isSearchState=false
    }

    private fun ifShowAiAlarmSlideHint() {
        // The slide hint applies only to devices that support AI alarm but have no smart alarm.
        if (!viewMode.deviceInfo.isHaveSmartAlarm() && viewMode.deviceInfo.isSupportAiAlarm()){
            binding.rlAiAlarmSlideHint.visibility = if(DeviceInfoSp.getAiAlarmSlideHintShow(viewMode.deviceInfo.did)){
                View.VISIBLE
            }else{
                View.GONE
            }
            if (DeviceInfoSp.getAiAlarmSlideHintShow(viewMode.deviceInfo.did)){
                // 打点：滑动提示展示
                PointUtil.appPoint(viewMode.deviceInfo,"a5","A11","Bj82","1")
            }
            binding.ivCloseHint.setOnClickListener {
                binding.rlAiAlarmSlideHint.visibility = View.GONE
                // Closing stores the current time for this did, not a boolean.
                DeviceInfoSp.setAiAlarmSlideHintShow(viewMode.deviceInfo.did,System.currentTimeMillis())
            }
            binding.rlAiAlarmSlideHint.setOnClickListener {
                WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"16",viewMode.deviceInfo)
                // 打点：滑动提示点击
                PointUtil.appPoint(viewMode.deviceInfo,"a5","A11","Bj83","2")
            }
        }
    }
    private fun portraitView(){
        showChannelView()
        // Single-channel devices always render channel 0, whatever channelValue holds.
        if (DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType) > 1){
            oneToMoreChanelUI(channelValue)
        }else{
            oneToMoreChanelUI(0)
        }
        binding.flHpMenu.visibility = View.GONE
        binding.llCloudBottomLayout.visibility = View.VISIBLE
        binding.llSpMenu.visibility = View.VISIBLE
        binding.tbPlaybackBar.visibility = View.VISIBLE
        binding.ivHp.visibility = View.VISIBLE
        // The playback menu is shown only inside these live activities; elsewhere its visibility
        // is left unchanged.
        if (requireActivity() is SingleLiveActivity || requireActivity() is DoubleLiveActivity ||requireActivity() is ThreeLiveActivity ||requireActivity() is FakeThreeLiveActivity||requireActivity() is FourFakeLiveActivity
            ||requireActivity() is FiveLiveActivity){
            binding.llPlaybackMenuLayout.visibility = View.VISIBLE
        }
        // Landscape always hides the ad, so it comes back in portrait only when the flag is set.
        if (isShowRecordCloudA) binding.iUpgreadeRecordCloudAd.root.visibility = View.VISIBLE
    }
    private fun landscapeView(){

        showChannelView()
        if (DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType) > 1) oneToMoreChanelUI(channelValue) else oneToMoreChanelUI(0)
        binding.flHpMenu.visibility = View.VISIBLE
        binding.llCloudBottomLayout.visibility = View.GONE
        binding.llSpMenu.visibility = View.GONE
        binding.tbPlaybackBar.visibility = View.GONE
        binding.ivHp.visibility = View.GONE
        binding.llPlaybackMenuLayout.visibility = View.GONE
        binding.iUpgreadeRecordCloudAd.root.visibility = View.GONE
    }


    private fun showChannelView() {
        val hasMultiChannel = DeviceUtil.cloudChannelNum(viewMode.deviceInfo.devType) > 1
        // At most one of the two channel labels is visible, chosen by orientation.
        val portraitMulti = hasMultiChannel && !requireActivity().isLandscape()
        val landscapeMulti = hasMultiChannel && requireActivity().isLandscape()
        binding.tvChannel.visibility = if (portraitMulti) View.VISIBLE else View.GONE
        binding.tvHpChannel.visibility = if (landscapeMulti) View.VISIBLE else View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            landscapeView()
        } else {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            portraitView()
            initTagList()
            tagsAdapter.landscape2Portrait()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared on every pause, though only landscape sets it.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A hidden fragment is left alone so it does not mute or pause a panel it is not showing.
        if (!isHidden) {
            binding.vvCloudPanel.setMute(true)
            binding.vvCloudPanel.pause()
        }
    }

    override fun onResume() {
        super.onResume()
         if (!isHidden){
             if (jumpPause){
                 // Cleared first so the reload runs once per return.
                 jumpPause=false
                 // Same sharedAuth rule as below, so tags and the playback bar are restored only
                 // for devices that will resume.
                 if (deviceInfo==null || deviceInfo?.sharedAuth == null || deviceInfo?.sharedAuth?.safeToInt() != 1){
                     viewMode.getTagByDid(viewMode.deviceInfo.did)
                     binding.tbPlaybackBar.visibility = View.VISIBLE
                     tagsAdapter.landscape2Portrait()
                 }
             }
             // sharedAuth 为 1 时不恢复播放
             if (deviceInfo==null|| deviceInfo?.sharedAuth==null || deviceInfo?.sharedAuth?.safeToInt() !=1){
                 binding.vvCloudPanel.resume()
                 checkPayResult()
             }

        }
    }
}
