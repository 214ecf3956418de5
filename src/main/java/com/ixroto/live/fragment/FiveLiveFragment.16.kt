package com.ixroto.live.fragment

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.CountTime
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import com.sdk.media.IPCVideoViewPanel
import kotlin.jvm.internal.Ref
import ppcs.sdk.cmd.CMD

// Excerpt: this file shows part of the class FiveLiveFragment. This part covers zoom control
// (touch and click zoom, scale and zoom label updates) and switching between the five and
// three live layouts. Members declared in other parts that this part uses:
//   val viewMode: LiveViewModel
//   private val zoomCountTime: CountTime
//   private fun switchToFiveLive(fiveMode: Boolean, isHpThreeStyle: Boolean = false)
class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>(){

    private val touchCountTIme by lazy {
        CountTime()
    }

    private var maxZoomNum = 0
    private var currentZoomNum = 0
    private var isZoomFlexed = false
    private var isSwitchZoom: Int = 0 /// 是否切换长焦和数码

    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null

    private var isFiveMode = true  //是否为五画面的模式

    private var isThreeExpandMode = false


    /**
     * 镜头更改
     */
    private fun zoomAdd(){
        if (isZoomFlexed) {
            setAddLengthZoom()
        }
    }

    private fun zoomMinus(){
        if (isZoomFlexed) {
            setMinusLengthZoom()
        }
    }

    /**
     * ZOOM相关事件
     */
    private fun View.videoZoomAdd(){
        setOnTouchListener { view, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The timer is shared with zoom-out, so pressing either button cancels the
                    // other's repeat. Holding repeats zoomAdd on every tick until release.
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                            zoomAdd()
                        }
                    touchCountTIme.start()
                }
                MotionEvent.ACTION_UP -> {
                    touchCountTIme.cancel()
                }
            }
            // Returning true consumes the event, so no click fires on this view.
            true
        }
    }

    private fun View.videoZoomMinus(){
        setOnTouchListener { view, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                            zoomMinus()
                        }
                    touchCountTIme.start()
                }
                MotionEvent.ACTION_UP -> {
                    touchCountTIme.cancel()
                }
            }
            true
        }
    }

    private fun View.videoZoomReset(){
        setOnClickListener {
            if (isZoomFlexed) {
                zoomInfo?.run{
                    // At or above the channel maximum the zoom snaps to the maximum. Anything
                    // lower resets to 0.
                    if (currentZoomNum >= zoomMaxNum[viewMode.nowChannel]) {
                        currentZoomNum = zoomMaxNum[viewMode.nowChannel].toInt()
                    }else{
                        currentZoomNum = 0
                    }
                    this@FiveLiveFragment.viewMode.setZoomInfo(videoChn,viewMode.nowChannel.toByte(),currentZoomNum.toByte(),0)
                    binding.ipcVideoOne.resetScale(true)
                    startZoomCountTime()
                }
            }
        }
    }


    private fun setCurrentZoomNum() {
        zoomInfo?.run {
            // Each step past the channel maximum adds 0.25 to the view scale. With maximum 4 and
            // zoom 6 the scale is 1.5. A zoom exactly at the maximum, or 0, falls to resetScale.
            if (currentZoomNum > this.zoomMaxNum[viewMode.nowChannel]){
                val i = (currentZoomNum - this.zoomMaxNum[viewMode.nowChannel])
                binding.ipcVideoOne.setScale(1f + i * 0.25f)
            } else if (currentZoomNum >= 1 && currentZoomNum < this.zoomMaxNum[viewMode.nowChannel]) {
                binding.ipcVideoOne.setScale(1f + currentZoomNum * 0.25f)
            } else {
                binding.ipcVideoOne.resetScale()
            }
        }
    }


    private fun setAddLengthZoom() {
        zoomInfo?.run {
            // While a lens switch is pending (isSwitchZoom 1 or 2), every step is refused with a
            // loading message.
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(R.string.live_screen_loading))
                return@run
            }

            val maxZoomNum = this.zoomMaxNum[viewMode.nowChannel]
            // This compares with the field maxZoomNum, not the per-channel local above; the local
            // only decides when the lens switch happens.
            if (currentZoomNum == this@FiveLiveFragment.maxZoomNum) {
                showSuccessMsg(getString(R.string.live_screen_maximum))
            } else {
                if (currentZoomNum < this@FiveLiveFragment.maxZoomNum) {
                    currentZoomNum += 1
                }
                // Reaching the channel maximum sends the maximum itself, sets isSwitchZoom to 1
                // and freezes a snapshot over the video.
                if (currentZoomNum == maxZoomNum.toInt()) {
                    isSwitchZoom = 1
                    this@FiveLiveFragment.viewMode.setZoomInfo(
                        videoChn,
                        viewMode.nowChannel.toByte(),
                        maxZoomNum,
                        0
                    )
                    switchLengthZoomSecalXy()
                } else {
                    this@FiveLiveFragment.viewMode.setZoomInfo(
                        videoChn,
                        viewMode.nowChannel.toByte(),
                        currentZoomNum.toByte(),
                        0
                    )
                    setLengthZoomSecalXy(true)
                }
            }
        }
    }

    private fun setMinusLengthZoom() {
        zoomInfo?.run {
            if (isSwitchZoom > 0) {
                showSuccessMsg(getString(R.string.live_screen_loading))
                return@run
            }

            if (currentZoomNum == 0) {
                showSuccessMsg(getString(R.string.live_screen_minimum))
            } else {
                if (currentZoomNum > 0) {
                    currentZoomNum -= 1
                }
                val maxZoomNum = this.zoomMaxNum[viewMode.nowChannel]
                // Stepping down to one below the channel maximum sends 1 instead of currentZoomNum
                // and sets isSwitchZoom to 2. With zoomMaxNum 4, going from 4 to 3 sends 1.
                if (currentZoomNum == (maxZoomNum - 1).toInt()) {
                    isSwitchZoom = 2
                    this@FiveLiveFragment.viewMode.setZoomInfo(
                        videoChn,
                        viewMode.nowChannel.toByte(),
                        1,
                        0
                    )
                    switchLengthZoomSecalXy()
                } else {
                    this@FiveLiveFragment.viewMode.setZoomInfo(
                        videoChn,
                        viewMode.nowChannel.toByte(),
                        currentZoomNum.toByte(),
                        0
                    )
                    setLengthZoomSecalXy(false)
                }
            }
        }
    }

    private fun setLengthZoomSecalXy(isAdd: Boolean) {
        startZoomCountTime()
        // Channels 0 and 1 both animate panel one. Any other channel only refreshes the label.
        when(viewMode.nowChannel){
            0->{
                val videoPanel = binding.ipcVideoOne
                val iv_video_panel = binding.ivVideoPanelOne
                setDeviceZoomScaleXy(videoPanel,iv_video_panel,isAdd)
            }
            1->{
                val videoPanel = binding.ipcVideoOne
                val iv_video_panel = binding.ivVideoPanelOne
                setDeviceZoomScaleXy(videoPanel,iv_video_panel,isAdd)
            }
            else->{}
        }
    }

    private fun switchLengthZoomSecalXy() {
        startZoomCountTime()
        // The captured, already-scaled frame stays visible on ivVideoPanelOne while the lens
        // changes.
        val bitmap = binding.ipcVideoOne.captureScaledView()
        binding.ivVideoPanelOne.setImageBitmap(bitmap)
        binding.ivVideoPanelOne.visibility=View.VISIBLE
    }

    private fun setDeviceZoomScaleXy(videoPanel:IPCVideoViewPanel,iv_video_panel:ImageView,isAdd: Boolean){
        val delayMillis = Ref.IntRef().apply {
            element = 1000
        }
        videoPanel.postDelayed(
            object : Runnable {
                override fun run() {
                    val secal = videoPanel.getScale()
                    if (isAdd) {
                        // Each 50 ms tick moves the scale by 0.1, held within 1 to 2.5.
                        videoPanel.setScale(if ((secal  + 0.1f) > 2.5f) 2.5f else (secal+ 0.1f))
                    } else {
                        videoPanel.setScale(if ((secal - 0.1f) <= 1f) 1f else secal-0.1f)
                    }

                    // Below the field maximum the animation keeps going while the scale is not 1.
                    // At the maximum it keeps going until the scale is exactly 2.5.
                    if (currentZoomNum < maxZoomNum && videoPanel.getScale() != 1f) {
                        delayMillis.element = 50
                        videoPanel.postDelayed(this, delayMillis.element.toLong())
                    } else {
                        if ((currentZoomNum == maxZoomNum) && videoPanel.getScale() != 2.5f) {
                            delayMillis.element = 50
                            videoPanel.postDelayed(this, delayMillis.element.toLong())
                        }
                    }

                }
            },
            50L
        )
    }
    private fun startZoomCountTime(){
        zoomInfo?.run {
            var secal = DeviceInfoSp.getDeviceConfigOnCloud(viewMode.deviceInfo.did)
            // A missing or nonpositive cloud factor falls back to 10. Zoom 3 with factor 10 shows
            // "30x".
            if (secal <= 0) {
                secal = 10
            }
            if (currentZoomNum == 0) {
                binding.tvZoomScale.setText("1x")
            } else {
                binding.tvZoomScale.setText((currentZoomNum * secal).toString() + "x")
            }
            zoomCountTime.cancel()
            binding.tvZoomScale.visibility=View.VISIBLE
            // The label hides on tick 3 of the timer. The cancel above restarts that count on
            // every zoom change.
            zoomCountTime.call { t, _ ->
                    when (t.toInt()) {
                        3 -> {
                            binding.tvZoomScale.visibility=View.GONE
                        }

                        else -> {}
                    }
                }
            zoomCountTime.start()
        }
    }
    /**
     * ZOOM结束
     */
    /**
     * 根据横竖屏隐藏和开启缩放
     */
    private fun showIpcZoom() {
        val isLand = requireActivity().isLandscape()
        val isLiveMode=binding.llBatteryLteLayout.visibility==View.VISIBLE;
        // The portrait panel needs zoom info and live mode. The landscape panel also needs the
        // talk layout to be visible.
        binding.iSpZoom.root.visibility = if (isLand || zoomInfo == null||!isLiveMode) View.GONE else View.VISIBLE
        binding.iHpZoom.root.visibility = if (isLand && (zoomInfo != null)&&isLiveMode&&binding.rlLavTalk.visibility==View.VISIBLE) View.VISIBLE else View.GONE
        binding.flHpZoom.bringToFront()
    }

    private fun aiCheckMsgdialog(count: Int){
        // The dialog appears only for more than 50 messages.
        if(count>50){
            val aiDialog = AiAlarmMsgCountDialog(requireContext())
            aiDialog.setDeviceInfo(viewMode.deviceInfo)
            aiDialog.setMsgCount(count)
            aiDialog.show()
        }
    }

    private fun filterOsd(osd: String): String {
        // In three-view mode the OSD text is always blanked.
        return if (isFiveMode) {
            osd
        } else {
            ""
        }
    }

    /**
     *  UI切换
     */
    private fun switchLiveUI(isClick: Boolean=true) {
        // A click picks the mode opposite to isFiveMode. Otherwise the current mode is applied
        // again.
        if (if(isClick) !isFiveMode else isFiveMode) {
            switchToFiveMode()
        } else {
            switchToThreeMode()
        }
    }

    private fun switchToFiveMode(){
        // Posting the current value again lets observers redraw the OSD after it was blanked in
        // three-view mode.
        viewMode.osdTimeStr.postValue(viewMode.osdTimeStr.value?:"")
        switchToFiveLive(true,false)
        // The empty listener replaces the three-view expand toggle.
        binding.llThree.setOnClickListener{}
    }

    private fun switchToThreeMode(hpThreeMode:Boolean=false){
        // Three-view mode always starts collapsed with no OSD.
        viewMode.osdTimeStr.value = ""
        isThreeExpandMode=false
        switchToFiveLive(false,hpThreeMode)
        binding.llThree.setOnClickListener {
            // Each tap toggles the expanded three-view layout and hides the PTZ layout.
            isThreeExpandMode=!isThreeExpandMode
            switchToFiveLive(false,isThreeExpandMode)

            if(binding.flPtzLayout.visibility==View.VISIBLE){
                binding.flPtzLayout.visibility=View.GONE
            }
        }
    }

}
