package com.ixroto.live.fragment

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseFragment
import com.ixroto.base.app.App
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils
import ppcs.sdk.interfaces.DeviceConnectCallBack

/**
 * Shows the local playback error panel, which covers offline devices, a missing card and card
 * faults.
 */
class LocalPlayBackFragment:BaseFragment<LiveLocalPlayBackFragmentBinding>() {


    var deviceInfo: DeviceInfo? = null
    private var isNoSD:Boolean=false
    companion object{
    }



    /**
     * 根据设备在线状态和存储卡状态，设置本地回放错误提示的显示
     */
    fun dealLocalErrorView(isShow: Boolean) {
        // With isShow false nothing changes; the caller must hide the error layout itself.
        if (isShow){
            LogUtils.e("viewMode.deviceInfoResp = "+viewMode.deviceInfoResp)
            LogUtils.e("viewMode.deviceInfoResp?.tfIsAnomaly = "+viewMode.deviceInfoResp?.tfIsAnomaly)
            binding.frErrorLayout.visibility=View.VISIBLE
            dealCloudAdView(true)
            deaLocalNoRecordHook(false)
            binding.rvTagList.visibility=View.GONE
            binding.rvMessageList.visibility=View.GONE
            LogUtils.e("设备->>viewMode.getConnectDevice()?.status?.value:"+viewMode.getConnectDevice()?.status?.value)
            // Offline states are checked before any card state, so an offline device always shows
            // the offline hint, whatever deviceInfoResp reports.
            if (viewMode.getConnectDevice()?.status!=null&&viewMode.getConnectDevice()?.status?.value== DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE.value){
                hindLoading()
                binding.tvCashDetail.visibility=View.GONE
                binding.llKeyEnevt.visibility=View.GONE
                binding.tvCheckDetail.visibility=View.GONE
                binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_your_device_offline), getString(
                    RES_R.string.slove_way))
                binding.tvNoRecordVideo.setOnClickListener {
                    // The third argument selects the help page: 1 here, 2 for no card, 3 for a bad
                    // card.
                    WebViewUtil.gotoLocalPlayBackOptimize(requireContext(),viewMode.deviceInfo,1,0,0)
                }
            }else if (viewMode.getConnectDevice()?.status!=null&&viewMode.getConnectDevice()?.status?.value== DeviceConnectCallBack.ConnectStatus.CONNECT_OFFLINE.value){
                hindLoading()
                binding.tvCashDetail.visibility=View.GONE
                binding.llKeyEnevt.visibility=View.GONE
                binding.tvCheckDetail.visibility=View.GONE
                binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_your_device_offline), getString(
                    RES_R.string.slove_way))
                binding.tvNoRecordVideo.setOnClickListener {
                    WebViewUtil.gotoLocalPlayBackOptimize(requireContext(),viewMode.deviceInfo,1,0,0)
                }
            }else if ( viewMode.deviceInfoResp != null&&!viewMode.deviceInfoResp!!.isHaveTF&&viewMode.deviceInfoResp!=null &&!viewMode.deviceInfoResp!!.tfIsAnomaly){
                binding.tvCashDetail.visibility=View.GONE
                // isNoSD is set only in this branch.
                isNoSD=true
                binding.tvCheckDetail.visibility=View.GONE
                //无存储卡，有云存储
                if (viewMode.deviceInfo.isHaveCloudStorage){
                    binding.rvTagList.visibility=View.GONE
                    binding.llNoMsg.visibility=View.GONE
                    // The callback gives the dot count to append, so a count of 3 shows the
                    // loading text followed by "...".
                    viewMode.startDotAnimation { dotCount->
                        val str=App.app.getStr(RES_R.string.loading_in) + ".".repeat(dotCount)
                        binding.tvLocad.text=str
                    }
                    binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_device_no_sd), getString(
                        RES_R.string.check_cloud_playback))
                    binding.tvNoRecordVideo.setOnClickListener {
                        // Reuses the cloud playback button's own click handler instead of
                        // repeating its navigation.
                        binding.tvCloudPlayBack.callOnClick()
                    }
                }else{
                    binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_your_device_no_sd), getString(
                        RES_R.string.slove_way))
                    binding.tvNoRecordVideo.setOnClickListener {
                        WebViewUtil.gotoLocalPlayBackOptimize(requireContext(),viewMode.deviceInfo,2,0,0)
                        PointUtil.appPoint(deviceInfo,  "a4", "A6", if (isGoogleTag()) "Q89" else "L97", "1")
                    }
                }
                // Logged whenever the no-card hint is shown, with or without cloud storage; the
                // point inside the listener fires only on tap.
                PointUtil.appPoint(deviceInfo,  "a4", "A6", "L96", "1")
            }else if (viewMode.deviceInfoResp != null&&viewMode.deviceInfoResp!!.tfIsAnomaly){
                //tf卡异常
                if ( viewMode.deviceInfoResp?.total==-4||viewMode.deviceInfoResp?.total==-2){
                    binding.tvCashDetail.visibility=View.GONE
                    binding.tvCheckDetail.visibility=View.GONE
                    binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_your_device_bad_sd), getString(
                        RES_R.string.slove_way))
                    binding.tvNoRecordVideo.setOnClickListener {
                        WebViewUtil.gotoLocalPlayBackOptimize(requireContext(),viewMode.deviceInfo,3,0,0)
                        PointUtil.appPoint(deviceInfo,  "a4", "A6", if (isGoogleTag()) "Q93" else "L101", "1")
                    }
                }else if (viewMode.deviceInfoResp?.total==-3||viewMode.deviceInfoResp?.total==-1||viewMode.deviceInfoResp?.total==-5){
                    //需要格式化
                    binding.tvCashDetail.visibility=View.GONE
                    binding.tvCheckDetail.visibility=View.GONE
                    binding.tvNoRecordVideo.text=buildSpannableString(getString(RES_R.string.check_your_device_need_format), getString(
                        RES_R.string.one_key_format))
                    binding.tvNoRecordVideo.setOnClickListener {
                        showTfFormatDialog()
                    }
                    PointUtil.appPoint(deviceInfo,  "a4", "A6", if (isGoogleTag()) "Q107" else "L148", "1")
                }
            }else{
                //有存储卡（正常状态）可以播放
                binding.frErrorLayout.visibility=View.GONE
                dealCloudAdView(false)
                deaLocalNoRecordHook(true)
            }

        }
    }

    // 构建带高亮可点击文字的SpannableString
    private fun buildSpannableString(text: String, clickText: String): SpannableString {
        // clickText must occur in text. Otherwise indexOf gives -1 and setSpan rejects the
        // negative start.
        val startIndex:Int=text.indexOf(clickText);
        val stopIndex:Int=startIndex + clickText.length ;
        val spannableString=SpannableString(text)
        // The span only recolours the highlighted words; onClick is empty because each caller sets
        // a click listener on the whole TextView.
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color= requireContext().getColor(RES_R.color.color_1bc7cf) // 设置点击文本的颜色
                // A linkColor of 0 keeps the default link tint from overriding the colour set
                // above.
                ds.linkColor = 0
            }
            override fun onClick(widget: View) {
            }
        }
        spannableString.setSpan(clickableSpan,startIndex,stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }



}
