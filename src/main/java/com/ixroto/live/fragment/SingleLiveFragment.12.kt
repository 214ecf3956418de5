package com.ixroto.live.fragment

import android.util.Size
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.temp.DeviceTempCache
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.extra.slicing
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.ycDialog.BottomDialogFragment
import com.ixroto.live.adapter.decoration.GridDivider
import com.ixroto.live.dialog.LightSettingDialog
import com.sdk.media.IPCVideoViewPanel
import ppcs.sdk.cmd.CMD
import ppcs.sdk.interfaces.DeviceConnectCallBack

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {

    private var isPlaySound = false
    private var isTalk = false
    private var isVideoRecord = false
    //视频通话
    private var isVideoPhoneCall = false

    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? =
        null

    /**
     *
     *   新版的直播界面 初始化创建
     */
    private fun newLiveUI() {
        initZoomInfo()
        binding.rlBaseRecord.setOnClickListener {
            // Low-power devices may record only when ONLINE. Other devices need SUCCESS, unless a
            // password error is cached for this did; then recording goes ahead anyway.
            val connectStatus =
                DeviceTempCache.getConnectStatus(viewMode.deviceInfo.did)
            if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value) {
                    showErrorMsg(getString(RES_R.string.device_offline))
                    return@setOnClickListener
                }
            } else {
                if (connectStatus != DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value) {
                    if (!DeviceTempCache.isPasswordError(viewMode.deviceInfo.did)) {
                        showErrorMsg(getString(RES_R.string.device_offline))
                        return@setOnClickListener
                    }
                }
            }

            // Only this button runs the connection check; the landscape tvHpRecord button calls
            // recordAction directly.
            recordAction()
        }
        binding.rlBaseShot.setOnClickListener {
            shotAction()
        }
        binding.llCallMic.setOnClickListener {
            callClickEvent()
        }

        binding.rlBaseVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }
        binding.tvHpRecord.setOnClickListener {
            recordAction()
        }
        binding.tvHpShot.setOnClickListener {
            shotAction()
        }
        binding.tvHpTalk.setOnClickListener {
            callClickEvent()
        }
        binding.tvHpVoice.setOnClickListener {
            voiceAction(!isPlaySound)
        }

        binding.rvMenu.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.rvMenu.adapter = adapter
        binding.rvMenu.addItemDecoration(GridDivider(requireContext()).apply {
            // The divider is set up from menuList.size at this moment.
            setCountLine(menuList.size)
        })
        binding.rvMenu.setHasFixedSize(true)
        initIpcScaleUI()
    }


    /**
     *  回话事件
     */
    private fun talkAction() {
        // Only the stop path flips isTalk here; starting goes through showRecordAudioDialog.
        if (!isTalk) {
            showRecordAudioDialog()
        } else {
            isTalk = !isTalk
            endRecord()
        }
    }

    private fun shotAction() {
        if (binding.ipcVideoPanel.isHaveImage()) {
            showStoragePermission()
        }
    }

    private fun recordAction() {
        if (!isVideoRecord) {
            // A non-empty record time buffer is treated as a recording in progress: the flag is
            // toggled and endVideoRecord runs instead of asking for storage permission.
            if (recordTimeStringBuffer.isNotEmpty()) {
                isVideoRecord = !isVideoRecord
                endVideoRecord()
            } else {
                showRecordVideoStoragePermission()
            }
        } else {
            isVideoRecord = !isVideoRecord
            endVideoRecord()
        }
    }

    private fun showLightDialog() {
        // Does nothing when lightModeType is null. The dim light switch is sent as 1 or 0.
        viewMode.lightModeType?.let {
            LightSettingDialog(requireContext()).apply {
                setLightMode(it.mode)
                setIsOpenDmLight(it.isOpenDimLight)
                setIsSupportDmLight(it.supportDimLight)
                setResultListener { mode, isOpen ->
                    showLoading()
                    viewMode.setLightMode(mode, if (isOpen) 1 else 0)
                }
            }.show()
        }


    }

    private fun callClickEvent(){
        // The call menu is skipped while talking, in landscape, or on devices without an LCD; all
        // of these go straight to talk.
        if (isTalk || isLandscape(requireActivity()) || !DeviceUtil.isHaveLcd(viewMode.deviceInfo.devType)) {
            talkAction()
        } else {
            // A shared device whose sharedAuth is anything other than 3 also gets talk only, with
            // no video call option.
            if (viewMode.deviceInfo.isSharedDev && viewMode.deviceInfo.sharedAuth.safeToInt() != 3) {
                talkAction()
                return
            }
            val fragment = BottomDialogFragment.create(parentFragmentManager).apply {
                setViewListener { view ->
                    view.findViewById<View>(R.id.ll_menu_video)?.setOnClickListener {
                        dismiss()
                        // The flag is set before the request, so it is already true when
                        // videoPhoneCall runs.
                        isVideoPhoneCall = true
                        viewMode.videoPhoneCall(false)
                    }
                    view.findViewById<View>(R.id.ll_menu_talk)?.setOnClickListener {
                        dismiss()
                        talkAction()
                    }
                    view.findViewById<View>(R.id.ll_menu_cancel)?.setOnClickListener {
                        dismiss()
                    }
                }
                setLayoutRes(R.layout.live_call_menu)
                setDimAmount(0.5f)
                setCancelOutside(true)
                setWidthMatch(true)
            }
            fragment.show()
        }
    }






    private fun showLteBuyUI() {
        // A null value leaves the LTE layout's visibility unchanged.
        viewMode.limit4gStateLiveData.value?.let {
            binding.iLteLaggingLayout.root.isVisible = it
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }




    private fun resetRecordTimeUI() {
        val lp = binding.tvRecordVideo.layoutParams as FrameLayout.LayoutParams
        // Landscape puts the record time at top centre, 50dp down. Portrait puts it at
        // bottom-start, 44dp up and 20dp in. Reassigning layoutParams makes the view lay out
        // again.
        if (isLandscape(requireActivity())) {
            lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            lp.topMargin = Screen.dip2px(requireContext(), 50f)
            lp.bottomMargin = Screen.dip2px(requireContext(), 0f)
            lp.leftMargin = Screen.dip2px(requireContext(), 0f)
        } else {
            lp.gravity = Gravity.BOTTOM or Gravity.START
            lp.topMargin = Screen.dip2px(requireContext(), 0f)
            lp.bottomMargin = Screen.dip2px(requireContext(), 44f)
            lp.leftMargin = Screen.dip2px(requireContext(), 20f)
        }
        binding.tvRecordVideo.layoutParams = lp
        binding.tvRecordVideo.bringToFront()
    }

    /**
     *   支持设备的  ipc 缩放功能
     */
    private fun initIpcScaleUI() {
        with(binding) {
            bindIpcScale(iScale, ipcVideoPanel)
            showIpcScale(!DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType))
        }
    }

    private fun bindIpcScale(scaleBinding: LiveScaleLayoutBinding, ipc: IPCVideoViewPanel) {
        scaleBinding.ivZoomAdd.setOnClickListener {
            ipc.addScale()
        }
        scaleBinding.ivZoomCut.setOnClickListener {
            ipc.cutScale()
        }
        scaleBinding.ivZoomReset.setOnClickListener {
            ipc.resetScale()
        }
        ipc.viewTreeObserver.addOnGlobalLayoutListener {
            // Above 5x the zoom label gives way to the reset button. This rule is repeated in the
            // scale listener below, so change both together.
            if (ipc.currScale > 5f) {
                scaleBinding.ivZoomReset.isVisible = true
                scaleBinding.tvZoom.isVisible = false
            } else {
                scaleBinding.ivZoomReset.isVisible = false
                scaleBinding.tvZoom.isVisible = true
                scaleBinding.tvZoom.text = "${slicing(ipc.currScale)}x"
            }
        }
        ipc.setOnScaleListener { scale ->
            if (scale > 5f) {
                scaleBinding.ivZoomReset.isVisible = true
                scaleBinding.tvZoom.isVisible = false
            } else {
                scaleBinding.ivZoomReset.isVisible = false
                scaleBinding.tvZoom.isVisible = true
                scaleBinding.tvZoom.text = "${slicing(scale)}x"
            }


        }
        touchAddVideo(scaleBinding.ivZoomAdd, ipc)
        touchCutVideo(scaleBinding.ivZoomCut, ipc)
    }

    /**
     * touchZoomCountTime is shared by the add and cut buttons. Cancelling on every DOWN stops a
     * running hold from the other button before the callback is replaced.
     */
    private fun touchAddVideo(view0: View, ipcVideoPanel: IPCVideoViewPanel) {
        view0.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    // 按住期间持续放大视频
                    touchZoomCountTime.call { millis, _ ->
                        ipcVideoPanel.addScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_CANCEL ,MotionEvent.ACTION_UP->{
                    touchZoomCountTime.cancel()
                }
            }
            // Returning true consumes every event, including DOWN. Holding drives the zoom through
            // the timer, and UP or CANCEL stops it.
            true
        }
    }


    private fun touchCutVideo(view0: View, ipcVideoPanel: IPCVideoViewPanel) {
        view0.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchZoomCountTime.cancel()
                    // 按住期间持续缩小视频
                    touchZoomCountTime.call { millis, _ ->
                        ipcVideoPanel.cutScaleAnimation()
                    }
                    touchZoomCountTime.start()
                }

                MotionEvent.ACTION_CANCEL , MotionEvent.ACTION_UP -> {
                    touchZoomCountTime.cancel()
                }
            }
            true
        }
    }

    private fun showIpcScale(show: Boolean) {
        (show && zoomInfo == null && !DeviceUtil.isLongShorFocal(viewMode.deviceInfo.devType)).let {
            binding.iScale.root.isVisible = it
        }
        ipcScaleLp()
        showIpcZoom()
    }

    private fun ipcScaleLp() {
        val land = isLandscape(requireActivity())
        (binding.iScale.root.layoutParams as FrameLayout.LayoutParams).bottomMargin =
            Screen.dip2px(requireActivity(), if (land) 104f else 9f)
        binding.iScale.root.requestLayout()
        binding.iScale.root.bringToFront()


    }


    /**
     * Returns a window point, not a size. x is the horizontal centre of llCallMic. y is half its
     * height plus 6dp above its top. For example, top 1000, height 80 and 6dp = 18px give y = 1000
     * - 40 - 18 = 942.
     */
    fun getShowViewLocal(): Size {
        val looc = intArrayOf(0, 0)
        binding.llCallMic.getLocationInWindow(looc)
        var i = looc[0] + binding.llCallMic.width / 2
        var j = looc[1] - binding.llCallMic.height/2 - Screen.dip2px(requireActivity(),6f)
        return Size(i, j)
    }

}
