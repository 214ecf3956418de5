package com.ixroto.live.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.toJson
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoViewPanel
import ppcs.sdk.cmd.CMD

// This file shows part of the SingleLiveFragment class: the touch and click handlers
// for zoom controls, the zoom level and scale updates, and the zoom display and
// visibility logic. The members used here but declared in other parts are:
//   val viewMode: LiveViewModel
//   private val zoomCountTime: CountTime
//   private val touchCountTIme: CountTime
//   private fun zoomAdd()
//   private fun zoomMinus()
class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>(){

    companion object

    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null
    private var currentZoomNum :Int = 0 //当前段焦倍数
    private var maxZoomNum:Int = 0 //最大变焦倍数

    var isSwitchZoom = 0 //是否为切换焦距 0=默认 1=达到最大焦距,等待切换 2=回到最大焦距以下,等待切换

    private var isZoomFlexed = false //为true时才响应段焦恢复

    /**
     * 添加段焦触摸放大监听
     */
    private fun videoZoomAdd(targetView: View){
        targetView.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN ->{
                    // Cancel before re-arming so only one repeating zoomAdd runs per press.
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                        zoomAdd()
                    }
                    touchCountTIme.start()
                }
                MotionEvent.ACTION_UP ->{
                    touchCountTIme.cancel()
                }
            }
            // Returning true consumes ACTION_DOWN, which is needed to receive the matching
            // ACTION_UP that stops the repeat.
            true
        }
    }
    /**
     * 添加段焦触摸缩小监听
     */
    private fun videoZoomMinus(targetView: View){
        targetView.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN ->{
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                        zoomMinus()
                    }
                    touchCountTIme.start()
                }
                MotionEvent.ACTION_UP ->{
                    touchCountTIme.cancel()
                }
            }
            true
        }
    }
    /**
     * 添加段焦恢复监听
     */
    private fun videoZoomReset(targetView: View){
        targetView.setOnClickListener {
            if (isZoomFlexed && zoomInfo != null){
                // A reset at or above the switch level snaps to zoomMaxNum. Below it, the reset
                // returns to 0.
                if (currentZoomNum >= zoomInfo!!.zoomMaxNum[viewMode.getNowChannel()]){
                    currentZoomNum = zoomInfo!!.zoomMaxNum[viewMode.getNowChannel()].toInt()
                }else{
                    currentZoomNum = 0
                }

                viewMode.setZoomInfo(zoomInfo!!.videoChn,viewMode.getNowChannel().toByte(),currentZoomNum.toByte(),0x00)
                getBinding().ipcVideoPanel.resetScale(true)
                startZoomCountTime()
            }

        }

    }

    /**
     * 按当前段焦倍数设置画面缩放
     */
    private fun setCurrentZoomNum(){
        if (zoomInfo == null)return
        // Above zoomMaxNum the scale restarts from 1. With zoomMaxNum 4 and currentZoomNum 6, the
        // excess is 2, so the scale is 1.5.
        if (currentZoomNum > zoomInfo!!.zoomMaxNum[viewMode.getNowChannel()]){
            val overNum = currentZoomNum - zoomInfo!!.zoomMaxNum[viewMode.getNowChannel()]
            getBinding().ipcVideoPanel.setScale(1 + 0.25f * overNum)
            return
        }
        // Below zoomMaxNum the scale grows by 0.25 per level, so level 2 gives 1.5. Level 0 and
        // exactly zoomMaxNum fall through to resetScale.
        if (currentZoomNum >= 1 && currentZoomNum < zoomInfo!!.zoomMaxNum[viewMode.getNowChannel()]){
            getBinding().ipcVideoPanel.setScale(1 + 0.25f * currentZoomNum)
            return
        }
        getBinding().ipcVideoPanel.resetScale()
    }

    /**
     * 添加段焦
     */
    private fun setAddLengthZoom(){
        if (zoomInfo == null)return
        if (isSwitchZoom > 0){
            showSuccessMsg(getString(R.string.live_screen_loading))
            return
        }
        // maxZoomNum is the overall limit. The per-channel zoomMaxNum is only the switch point.
        if (currentZoomNum == maxZoomNum){
            showSuccessMsg(getString(R.string.live_screen_maximum))
            return
        }
        if (currentZoomNum < maxZoomNum){
            currentZoomNum += 1
        }

        // Reaching the channel's zoomMaxNum enters state 1. Further add or minus taps only show
        // the loading message until isSwitchZoom returns to 0.
        if (currentZoomNum == zoomInfo!!.zoomMaxNum[viewMode.getNowChannel()].toInt()){
            isSwitchZoom = 1
            val zoomMaxNum = zoomInfo!!.zoomMaxNum[viewMode.getNowChannel()]
            viewMode.setZoomInfo(zoomInfo!!.videoChn,viewMode.getNowChannel().toByte(),zoomMaxNum,0x00)
            // Freezes a snapshot at the previous level's scale. For example, reaching level 4
            // shows 1 + 0.25 * 3 = 1.75, the scale level 3 already had.
            switchLengthZoomSecalXy(1 + 0.25f * (currentZoomNum - 1) )
            DeviceInfoSp.setDeviceIsSwitchCamera(viewMode.deviceInfo.did,false)
        }else{
            viewMode.setZoomInfo(zoomInfo!!.videoChn,viewMode.getNowChannel().toByte(),currentZoomNum.toByte(),0x00)
            setLengthZoomSecalXy(true)
            DeviceInfoSp.setDeviceIsSwitchCamera(viewMode.deviceInfo.did,false)
        }

    }

    /**
     * 减少段焦
     */
    private fun setMinusLengthZoom(){
        if (zoomInfo == null)return
        if (isSwitchZoom > 0){
            showSuccessMsg(getString(R.string.live_screen_loading))
            return
        }
        if (currentZoomNum == 0){
            showSuccessMsg(getString(R.string.live_screen_minimum))
            return
        }
        if (currentZoomNum > 0){
            currentZoomNum -= 1
        }
        // Stepping down to one below the channel's switch level enters state 2 and sends 0x01
        // rather than currentZoomNum.
        if (currentZoomNum == zoomInfo!!.zoomMaxNum[viewMode.getNowChannel()] - 1){
            isSwitchZoom = 2
            viewMode.setZoomInfo(zoomInfo!!.videoChn,viewMode.getNowChannel().toByte(),0x01,0x00)
            switchLengthZoomSecalXy(1f)
            DeviceInfoSp.setDeviceIsSwitchCamera(viewMode.deviceInfo.did,true)
        }else{
            viewMode.setZoomInfo(zoomInfo!!.videoChn,viewMode.getNowChannel().toByte(),currentZoomNum.toByte(),0x00)
            setLengthZoomSecalXy(false)
            DeviceInfoSp.setDeviceIsSwitchCamera(viewMode.deviceInfo.did,false)
        }
    }

    /**
     * 设置段焦画面
     */
    private fun setLengthZoomSecalXy(isAdd:Boolean){

        startZoomCountTime()
        // Only channel 0 gets the animated scale.
        when(viewMode.getNowChannel()){
            0 ->{
                setDeviceZoomScaleXy(getBinding().ipcVideoPanel,getBinding().ivVideoPanelOne,isAdd)
            }
        }
    }

    /**
     * 切换段焦画面
     */
    private fun switchLengthZoomSecalXy(secalXy:Float){
        startZoomCountTime()
        getBinding().ivVideoPanelOne.scaleX = secalXy
        getBinding().ivVideoPanelOne.scaleY = secalXy
        val bitmap = getBinding().ipcVideoPanel.getBitmap(1280,720)
        getBinding().ivVideoPanelOne.setImageBitmap(bitmap)
        getBinding().ivVideoPanelOne.visibility = View.VISIBLE
        getBinding().ivVideoPanelOne.alpha = 1f
    }

    /**
     * 设备焦距缩放，但是并不保证与设备返回一致，只是为了视觉效果
     */
    private fun setDeviceZoomScaleXy(videoPanel:IPCVideoViewPanel,ivVideoPanel: ImageView,isAdd: Boolean){
        // The first run comes after 50 ms, then it reposts every 50 ms while count > 0. That is 21
        // runs over about 1.05 s, each refreshing the scale and snapshot.
        var count = 1000
        videoPanel.postDelayed(object : Runnable{
            override fun run() {
                if (count > 0){
                    count -= 50
                    videoPanel.postDelayed(this,50)
                }
                // When zooming out, currentZoomNum is already decremented, so +1 keeps the scale
                // of the level being left.
                val targetScale = (if (isAdd) 1 + 0.25f * currentZoomNum else  1 + 0.25f * (currentZoomNum + 1)).toString()
                videoPanel.setScale(targetScale.toFloat())
                val bitmap = videoPanel.getBitmap(1280,720)
                ivVideoPanel.setImageBitmap(bitmap)
                ivVideoPanel.visibility = View.VISIBLE
                ivVideoPanel.alpha = 1f
            }
        }, 50)
    }

    /**
     * 开启段焦倍数显示时间
     */
    private fun startZoomCountTime(){
        if (zoomInfo != null){
            var factor = DeviceInfoSp.getDeviceConfigOnCloud(viewMode.deviceInfo.did)
            // A cloud factor of zero or less falls back to 10. Level 3 with factor 10 shows "30x";
            // level 0 always shows "1x".
            if (factor <= 0){
                factor = 10
            }
            if (currentZoomNum == 0){
                getBinding().tvZoomScale.text = "1x"
            }else{
                getBinding().tvZoomScale.text = "${currentZoomNum * factor}x"
            }
            zoomCountTime.cancel()
            getBinding().tvZoomScale.layoutParams = getBinding().tvZoomScale.layoutParams.apply {
                // Throws ClassCastException unless tvZoomScale sits in a FrameLayout.
                this as FrameLayout.LayoutParams
                this.bottomMargin = Screen.dip2px(requireActivity(), if (requireActivity().isLandscape()) 155f else 15f)
            }
            getBinding().tvZoomScale.visibility = View.VISIBLE
            getBinding().tvZoomScale.bringToFront()
            // The label hides when the timer reports count 3. Cancelling first stops an earlier
            // run from hiding a newly shown label.
            zoomCountTime.call { count, _ ->
                if (count.toInt() == 3){
                    getBinding().tvZoomScale.visibility = View.GONE
                }
            }
            zoomCountTime.start()
        }
    }

    /**
     * 显示ipc zoom
     */
    private fun showIpcZoom(){
        val landscape = requireActivity().isLandscape()
        val isRequestZoom = if (landscape){
            if (getBinding().llHpBottomLayout.visibility == View.VISIBLE) 1 else 0
        }else{
            if (getBinding().llKbsLayout.visibility == View.VISIBLE) 1 else 0
        }

        // The zoom controls need landscape, a visible bottom bar and loaded zoomInfo. flHpZoom
        // below does not check zoomInfo.
        getBinding().iHpZoom.root.visibility =  if (landscape && zoomInfo != null && isRequestZoom == 1 )  View.VISIBLE else View.GONE
        LogUtils.e("---kkk showIpcZoom $landscape ${zoomInfo?.toJson()}")
        getBinding().flHpZoom.visibility = if (landscape && isRequestZoom == 1) View.VISIBLE else View.GONE
        getBinding().flHpZoom.bringToFront()
    }
    override fun isRegisterEvent(): Boolean {
        return true
    }

}
