package com.ixroto.live.fragment

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.Screen
import com.ixroto.live.dialog.LightSettingDialog
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.CMD

class FakeThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    private val NOT_MODE = -1

    private var currPtzIpc = 0
    private var nowVideoPanelMode = 0

    /**
     * NOT_MODE shows all three panels and hides frIpc; otherwise only the panel equal to position
     * stays visible. A position outside 0..2 hides every panel but still shows frIpc.
     */
    private fun setHpRenderMode(position: Int) {
        binding.videoPanelOne.apply {
            visibility = if (position == 0 || position == NOT_MODE) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.videoPanelTwo.apply {
            visibility = if (position == 1 || position == NOT_MODE) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.videoPanelThree.apply {
            visibility = if (position == 2 || position == NOT_MODE) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                bringToFront()
            }
        }
        binding.frIpc.apply {
            visibility = if (position == NOT_MODE) View.GONE else View.VISIBLE
            if (visibility == View.VISIBLE && requireActivity().isLandscape()) {
                bringToFront()
            }
        }
    }

    private fun openHpMode(open: Boolean) {
        showIpcZoom()
        if (!open) {
            setHpRenderMode(NOT_MODE)
        } else {
            setHpRenderMode(currPtzIpc)
        }
        // Posted so the llArrowHp height read below comes from a finished layout pass rather than
        // zero.
        binding.llArrowHp.post {
            binding.frIpc.apply {
                val layoutParams = this.layoutParams as FrameLayout.LayoutParams
                layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                layoutParams.rightMargin = Screen.dip2px(this@FakeThreeLiveFragment.requireActivity(), 20.toFloat())
                layoutParams.width = Screen.dip2px(this@FakeThreeLiveFragment.requireActivity(), 160.toFloat())
                // Three stacked 16:9 panels plus the arrow bar; e.g. a 480 px width gives 480 * 9
                // / 16 = 270, times 3 = 810, plus the bar height.
                layoutParams.height = layoutParams.width * 9 / 16 * 3 + binding.llArrowHp.height
                this.layoutParams = layoutParams
                binding.nsVideo.setDragEnable(open)
                binding.llLoading.bringToFront()
                binding.llBatteryLteLayout.bringToFront()
                this.visibility = if (open) View.VISIBLE else View.GONE
                bringToFront()
            }
        }
        binding.llArrowHp.visibility = if (open) View.VISIBLE else View.GONE
        binding.llArrowHp.setOnClickListener {
            arrowHp(!isArrowHp)
        }
        // Opening passes false, so the panels start shown; closing passes true.
        arrowHp(!open)
        showLteBuyUI()
    }

    /**
     * 隐藏全屏上箭头
     */
    private var isArrowHp = false
    private fun arrowHp(hide: Boolean) {
        isArrowHp = hide
        binding.tvArrowHp.text = getString(if (hide) R.string.show_screen else R.string.hide_screen)
        with(binding.ivArrowHp) {
            Glide.with(context).load(if (hide) R.mipmap.ic_arrow_down else R.mipmap.ic_arrow_up).into(this)
        }
        binding.llArrowHp.apply {
            val layoutParams = this.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = if (hide) Gravity.TOP else Gravity.BOTTOM
            this.layoutParams = layoutParams
        }
        // The Hp panels change only in landscape; in portrait only the text, icon and gravity of
        // the arrow bar change.
        if (requireActivity().isLandscape()) {
            binding.videoPanelOneHp.visibility = if (hide) View.GONE else View.VISIBLE
            binding.videoPanelTwoHp.visibility = if (hide) View.GONE else View.VISIBLE
            binding.videoPanelThreeHp.visibility =  if (hide) View.GONE else View.VISIBLE
        }
    }

    private fun showLightDialog() {
        val lightModeType = getViewMode().lightModeType
        // Without a light mode the dialog is never shown.
        lightModeType?.let {
            val lightSettingDialog = LightSettingDialog(requireContext()).apply {
                setLightMode(lightModeType.mode)
                setIsOpenDmLight(lightModeType.isOpenDimLight)
                setIsSupportDmLight(lightModeType.supportDimLight)
                setResultListener { mode, isOpenDimLight ->
                    showLoading()
                    getViewMode().setLightMode(mode, if (isOpenDimLight) 1 else 0)
                    // Mode 1 makes a second setLightMode call after the first.
                    if (mode == 1) {
                        getViewMode().setLightMode(1, 0x80.toByte())
                    }
                }
                setOnCheckChangeListener { _, checked ->
                    getViewMode().setLightMode(lightModeType.mode, if (checked) 0x81.toByte() else 0x80.toByte())
                }
            }
            lightSettingDialog.show()
        }
    }

    /**
     * 4g购买界面
     */
    private fun showLteBuyUI() {
        // A null value leaves the layout as it is.
        getViewMode().limit4gStateLiveData.value?.run {
            binding.iLteLaggingLayout.root.visibility = if (this) View.VISIBLE else View.GONE
            binding.iLteLaggingLayout.root.bringToFront()
        }
    }


    /*******************************长短变焦控制 */
    private var isZoomFlexed = false
    private var maxZoomNum = 0
    private val touchCountTIme by lazy { CountTime(500, 0) }
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? = null
    private val zoomCountTime by lazy { CountTime(2000, 0) }
    private var currentZoomNum: Int = 0  //地址从 1开始 页面从0开始
    private fun initZoomInfo() {
        // Runs on every layout pass, keeping ivVideoPanelOne the same size as videoPanelOne.
        binding.videoPanelOne.viewTreeObserver.addOnGlobalLayoutListener {
            binding.ivVideoPanelOne.apply {
                val layoutParams = this.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = binding.videoPanelOne.width
                layoutParams.height = binding.videoPanelOne.height
                this.layoutParams = layoutParams
            }
        }
        //初始获取长短变焦信息
        getViewMode().getZoomInfoLiveData.observe(this) {
            // Only the first entry is used; an empty list throws here.
            zoomInfo = it.zoomInfoList.get(0)
            zoomInfo?.run {
                // This block runs only when zoomChn for the current channel is not -1.
                if (zoomChn[getViewMode().nowChannel].toInt() != -1) {
                    val show = nowVideoPanelMode == 0
                    //非0模式且没有云台时才显示变焦栏
                    binding.iZoom.root.visibility = if (!show && currPtzIpc == 0) View.VISIBLE else View.GONE
                    binding.flIZoom.visibility = if (!show) View.VISIBLE else View.GONE
                    binding.videoPanelOne.setEnableGestureScale(false)
                    showIpcZoom()
                    showIpcScale(false)
                }
                isZoomFlexed = zoomFlexed[getViewMode().nowChannel] > 0
                if (isZoomFlexed) {  //支持长短变焦
                    currentZoomNum = zoomNum[getViewMode().nowChannel].toInt()
                    // For example, a zoomMaxNum of 3 gives 3 * 2 - 1 = 5.
                    maxZoomNum = zoomMaxNum[getViewMode().nowChannel].toInt() * 2 - 1
                    // Only a value of 1 is mapped to 0; every other value passes through
                    // unchanged.
                    currentZoomNum = if (currentZoomNum == 1) 0 else currentZoomNum
                    startZoomCountTime()
                    setCurrentZoomNum()
                }
                LogUtils.e("获取长短变焦  videoChn：${videoChn} zoomChn：${zoomChn[getViewMode().nowChannel].toInt()} zoomNum：${zoomNum[getViewMode().nowChannel].toInt()} MaxNum：${zoomMaxNum[getViewMode().nowChannel].toInt()}")
            }
        }
        //设置长短变焦信息
        getViewMode().setZoomInfoLiveData.observe(this) {
        }

        binding.videoPanelOne.setShotCallBack { byteData ->
            runOnUI {
                initZoomInfoShot(this@FakeThreeLiveFragment, byteData)
            }
        }
        videoZoomAdd(binding.iZoom.ivZoomAdd)
        videoZoomMinus(binding.iZoom.ivZoomCut)
        videoZoomReset(binding.iZoom.ivZoomReset)
        // special
        binding.iSpZoom.root.setBackgroundResource(R.drawable.shape_4d000000_30)
        videoZoomAdd(binding.iSpZoom.ivZoomAdd)
        videoZoomMinus(binding.iSpZoom.ivZoomCut)
        videoZoomReset(binding.iSpZoom.ivZoomReset)
        // hp
        videoZoomAdd(binding.iHpZoom.ivZoomAdd)
        videoZoomMinus(binding.iHpZoom.ivZoomCut)
        videoZoomReset(binding.iHpZoom.ivZoomReset)
    }

    /**
     * Does nothing unless the current channel reported zoomFlexed above 0.
     */
    private fun zoomAdd() {
        if (isZoomFlexed) {
            setAddLengthZoom()
        }
    }

    private fun zoomMinus() {
        if (isZoomFlexed) {
            setMinusLengthZoom()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun videoZoomAdd(view: View) {
        // Returning true consumes every touch, so no click listener on the view fires.
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The timer is shared by all three add buttons; cancelling first keeps one
                    // callback running at a time.
                    touchCountTIme.cancel()
                    touchCountTIme.call { _, _ ->
                        zoomAdd()
                    }
                    touchCountTIme.start()
                }
                // Releasing the button stops the timer, so zoomAdd runs only while the button is
                // held.
                MotionEvent.ACTION_UP -> {
                    touchCountTIme.cancel()
                }
            }
            true
        }
    }

}
