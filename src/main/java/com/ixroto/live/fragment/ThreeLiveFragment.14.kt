package com.ixroto.live.fragment

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.CountTime
import com.ixroto.live.dialog.LightSettingDialog
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.CMD

class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>(){
    /**
     * Stays null until the first zoom info response; until then all zoom buttons do nothing.
     */
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null

    /**是否支持长短变焦*/
    private var isZoomFlexed = false

    /**最大变焦数*/
    private var maxZoomNum = 0

    /**切换变焦镜头*/
    private var isSwitchZoom = 0

    /**变焦倍数*/
    private val zoomCountTime : CountTime by lazy{ObtainCountTime.singletonCountTime("zoomCountDown")}
    /**长按count*/
    private val touchCountTIme : CountTime by lazy { ObtainCountTime.singletonCountTime("touchTimeCountDown") }

    private var currentZoomNum = 0
    //当前画面视图模式
    private var nowVideoPanelMode = 0
    private var currPtzIpc = 0
    private var isArrowHp = false


    private fun arrowHp(isHp : Boolean){
        isArrowHp = isHp
        binding.tvArrowHp.text = getString(if(isHp){R.string.show_screen}else{R.string.hide_screen})
        Glide.with(binding.ivArrowHp.context)
            .load(if(isHp){R.mipmap.ic_arrow_down}else{R.mipmap.ic_arrow_up})
            .into(binding.ivArrowHp)
        val arrowParent = binding.llArrowHp.layoutParams as FrameLayout.LayoutParams
        arrowParent.gravity = if(isHp){Gravity.TOP}else{Gravity.BOTTOM}
        // Reassigning layoutParams is needed for the new gravity to take effect.
        binding.llArrowHp.layoutParams = arrowParent
        if (isLandscape(requireActivity())){
            binding.videoPanelOneHp.isGone = isHp
            binding.videoPanelTwoHp.isGone = isHp
            binding.videoPanelThreeHp.isVisible = !isHp
        }
    }

    /**显示一键开灯*/
    private fun showLightDialog(){
        val lightMode : CMD.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE.IOTYPE_USER_IPCAM_GET_DOUBLE_LIGHT_MODE_RESP =
            viewMode.lightModeType?:return
        LightSettingDialog(requireContext()).apply {
            setLightMode(lightMode.mode)
            setIsOpenDmLight(lightMode.isOpenDimLight)
            setIsSupportDmLight(lightMode.supportDimLight)
            setResultListener { mode, boolean ->
                showLoading()
                viewMode.setLightMode(mode,if(boolean){1.toByte()}else{0.toByte()})
                // Mode 1 sends a second command with 0x80 after the chosen mode.
                if (mode == 1){
                    viewMode.setLightMode(1,0x80.toByte())
                }
            }
            setOnCheckChangeListener{ _, buttonView ->
                viewMode.setLightMode(lightMode.mode,
                    if (buttonView) 0x81.toByte() else 0x80.toByte())
            }
        }.show()
    }

    private fun showLteBuyUI(){
        val lteLimitBuy = viewMode.limit4gStateLiveData.value
        // A null state leaves the layout untouched; bringToFront keeps it above the video panels.
        lteLimitBuy?.apply {
            binding.iLteLaggingLayout.root.visibility = if(this){View.VISIBLE}else{View.GONE}
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }

    private fun videoZoomReset(reset : View){
        reset.setOnClickListener {
            //不支持变焦
            if(!isZoomFlexed)
                return@setOnClickListener
            zoomInfo?.let { info->
                currentZoomNum = if(currentZoomNum >= info.zoomMaxNum[viewMode.nowChannel]){
                    info.zoomMaxNum[viewMode.nowChannel].toInt()
                }else{
                    0
                }
                viewMode.setZoomInfo(info.videoChn, viewMode.nowChannel.toByte(), currentZoomNum.toByte(), 0.toByte())
                binding.videoPanelOne.resetScale(true)
                startZoomCountTime()
            }
        }
    }
    //视频变焦放大控制
    private fun videoZoomAdd(add: View){
        add.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN->{
                    // Cancelling first keeps a single repeating countdown, since the add and minus
                    // buttons of all three zoom bars share touchCountTIme.
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                        zoomAdd()
                    }
                    touchCountTIme.start()
                }
                MotionEvent.ACTION_UP->{
                    touchCountTIme.cancel()
                }
            }
            // Returning true consumes the whole gesture, so the view's click listeners never fire.
            true
        }
    }
    //视频变焦缩小控制
    private fun videoZoomMinus(minus: View){
        minus.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN->{
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                        zoomMinus()
                    }
                    touchCountTIme.start()

                }
                MotionEvent.ACTION_UP->{
                    touchCountTIme.cancel()
                }
            }
            true
        }
    }

    private fun zoomAdd(){
        //长短变焦调用
        if (isZoomFlexed) {
            setAddLengthZoom() //处理长短变焦
        }
    }


    private fun zoomMinus(){
        //如果长短变焦
        if (isZoomFlexed) {
            setMinusLengthZoom()
        }
    }

    // 根据当前变焦数设置画面缩放，超过光学最大值的部分用画面放大
    private fun setCurrentZoomNum() {
        zoomInfo?.let { info ->
            if (currentZoomNum > info.zoomMaxNum[viewMode.nowChannel]) {
                val scaleNum = currentZoomNum - info.zoomMaxNum[viewMode.nowChannel]
                // Beyond the optical maximum each extra step adds 0.25 digital scale: with
                // zoomMaxNum 3 and currentZoomNum 5, the scale is 2 * 0.25 + 1 = 1.5.
                binding.videoPanelOne.setScale(scaleNum * 0.25f + 1.0f)
                return
            }
            // Below the optical maximum, steps scale the picture directly, e.g. currentZoomNum 2
            // gives 1.5. Exactly the maximum, or 0, falls through to resetScale.
            if (currentZoomNum >= 1 && currentZoomNum < info.zoomMaxNum[viewMode.nowChannel]) {
                binding.videoPanelOne.setScale(currentZoomNum * 0.25f + 1.0f)
                return
            }
            binding.videoPanelOne.resetScale()
        }
    }

    private fun setAddLengthZoom() {
        zoomInfo?.let { info ->
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(R.string.live_screen_loading))
                return
            }
            if (currentZoomNum == maxZoomNum) {
                showSuccessMsg(getString(R.string.live_screen_maximum))
                return
            }
            if (currentZoomNum < maxZoomNum) {
                currentZoomNum += 1
            }
            val zoomMaxNum = info.zoomMaxNum[viewMode.nowChannel]
            //到达最大光学变焦，切换镜头
            if (currentZoomNum == zoomMaxNum.toInt()) {
                isSwitchZoom = 1
                viewMode.setZoomInfo(info.videoChn, viewMode.nowChannel.toByte(), zoomMaxNum, 0.toByte())
                switchLengthZoomSecalXy()
                return
            }
            viewMode.setZoomInfo(info.videoChn, viewMode.nowChannel.toByte(), currentZoomNum.toByte(), 0.toByte())
            setLengthZoomSecalXy(true)
        }
    }

    private fun initZoomInfo() {
        // Runs on every layout pass to keep ivVideoPanelOne the same size as videoPanelOne.
        binding.videoPanelOne.viewTreeObserver.addOnGlobalLayoutListener {
            binding.ivVideoPanelOne.layoutParams = (binding.ivVideoPanelOne.layoutParams as FrameLayout.LayoutParams).apply {
                width = binding.videoPanelOne.width
                height = binding.videoPanelOne.height
            }
        }
        viewMode.getZoomInfoLiveData.observe(this) {
            // Only the first entry of zoomInfoList is used; an empty list throws here.
            zoomInfo = it.zoomInfoList[0]
            zoomInfo?.let { zoomInfo->
                if(zoomInfo.zoomChn[viewMode.nowChannel] != (-1).toByte()){ //支持变焦 显示变焦
                    val isVisible = nowVideoPanelMode != 0
                    binding.iZoom.root.isGone = !(isVisible && currPtzIpc == 0)
                    binding.flIZoom.isGone = !isVisible
                    binding.videoPanelOne.setEnableGestureScale(false)
                    showIpcZoom()
                    showIpcScale(false)
                }
                isZoomFlexed = zoomInfo.zoomFlexed[viewMode.nowChannel] > 0
                if(isZoomFlexed) {
                    currentZoomNum = zoomInfo.zoomNum[viewMode.nowChannel].toInt()
                    // With two lenses the step range is doubled minus one: zoomMaxNum 3 gives
                    // steps 0 to 5, where step 3 is the lens switch point.
                    maxZoomNum = zoomInfo.zoomMaxNum[viewMode.nowChannel] * 2 - 1
                    // A device step of 1 is treated as step 0, so both map to an unscaled picture.
                    if (currentZoomNum == 1){
                        currentZoomNum = 0
                    }
                    startZoomCountTime()
                    setCurrentZoomNum()
                }
                LogUtils.e("获取长短变焦  videoChn：" + zoomInfo.videoChn
                        + " zoomChn：" + zoomInfo.zoomChn[viewMode.nowChannel]
                        + " zoomNum：" + zoomInfo.zoomNum[viewMode.nowChannel]
                        + " MaxNum：" + zoomInfo.zoomMaxNum[viewMode.nowChannel])
            }
        }
        viewMode.setZoomInfoLiveData.observe(this) { }
        binding.videoPanelOne.setShotCallBack { screenShotType ->
            runOnUI {
                zoomInfo?.let { info ->
                    val isVisible: Int = if (nowVideoPanelMode == 0 && screenShotType >= 0){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
                    //切换镜头未返回前，需要隐藏变焦按钮
                    binding.iZoom.root.visibility = run {
                        if (isSwitchZoom == 0)
                            View.GONE
                        else
                            isVisible
                    }

                    binding.videoPanelOne.resetScale(true)

                    if (isZoomFlexed) {
                        // After a screenshot the step count is reloaded from the stored info, not
                        // the locally tracked value.
                        currentZoomNum = info.zoomNum[viewMode.nowChannel].toInt()
                        maxZoomNum = info.zoomMaxNum[viewMode.nowChannel]*2-1

                        setCurrentZoomNum()
                    }

                    //更新下之UI
                    if (nowVideoPanelMode == 0) {
                        if (info.zoomFlexed[viewMode.nowChannel] > 0) { //支持变焦 显示变焦按钮
                            binding.iZoom.root.isGone = !(currPtzIpc == 0)
                            binding.flIZoom.isGone = false
                        }
                    } else {
                        binding.iZoom.root.isGone = true
                        //长短变焦
                        binding.flIZoom.isGone = true
                    }
                    binding.videoPanelOne.mediaIsScale = false
                    showIpcZoom()
                    showIpcScale(false)
                }
            }
        }

        videoZoomAdd(binding.iZoom.ivZoomAdd)
        videoZoomMinus(binding.iZoom.ivZoomCut)
        videoZoomReset(binding.iZoom.ivZoomReset)
        binding.iSpZoom.root.setBackgroundResource(R.drawable.shape_4d000000_30)
        videoZoomAdd(binding.iSpZoom.ivZoomAdd)
        videoZoomMinus(binding.iSpZoom.ivZoomCut)
        videoZoomReset(binding.iSpZoom.ivZoomReset)
        videoZoomAdd(binding.iHpZoom.ivZoomAdd)
        videoZoomMinus(binding.iHpZoom.ivZoomCut)
        videoZoomReset(binding.iHpZoom.ivZoomReset)
    }

}
