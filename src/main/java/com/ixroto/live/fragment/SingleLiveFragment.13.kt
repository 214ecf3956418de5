package com.ixroto.live.fragment

import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.miterel.aisee.live.databinding.LiveSingleLiveFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.getAdvListData
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils
import java.util.concurrent.TimeUnit
import ppcs.sdk.cmd.CMD

class SingleLiveFragment : BaseFragment<LiveSingleLiveFragmentBinding>() {
    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? =
        null
    var isZoomFlexed = false  //是否支持长短变焦
    var currentZoomNum = 1 //当前变焦
    var maxZoomNum = 1 //变焦最大值

    /**
     * Each timer is created on first use and bound to lifecycleScope.
     */
    private val zoomCountTime = lazy {
        CountTime(
            lifecycleScope
        )
    }
    private val touchCountTIme = lazy {
        CountTime(
            lifecycleScope
        )
    }
    private val LowTime = (60 * 5).toLong()  //低功耗设备的直播超时时间

    private val LteTime = (60 * 10).toLong()  //4G设备的直播超时时间
    fun getShowBarViewLocal(): RectF {
        val location = IntArray(2)
        binding.tvMessage.getLocationInWindow(location)//控件在窗口中的x,y坐标
        val ret = RectF()
        ret.left = location[0].toFloat()
        // The rect starts one view-height above tvMessage and ends 5dp below its top. Its width is
        // twice the view's width minus 15dp; for a 100px view at density 2 that is 200 - 30 =
        // 170px.
        ret.top = (location[1] - binding.tvMessage.getHeight()).toFloat()
        ret.right = ret.left + binding.tvMessage.getWidth() * 2 - Screen.dip2px(
            requireActivity(),
            15f
        )
        ret.bottom =
            location[1] + Screen.dip2px(requireActivity(), 5f).toFloat()
        return ret
    }

    private val countTimeLook = lazy { CountTime(lifecycleScope) }
    private fun getCountTimeLook(): CountTime {
        return countTimeLook.value
    }

    private fun showDeviceTimeOut() {
        val device = viewMode.deviceInfo ?: return
        if (DeviceUtil.isLowPowerDevice(device.devType)) {
            // Cancel before setTime so a repeated show restarts the countdown rather than stacking
            // a second one.
            getCountTimeLook().cancel()
            // 60 * 5L is 300 seconds, ticking every second.
            getCountTimeLook().setTime(60 * 5.toLong(), 1, TimeUnit.SECONDS)
            countTimeLook.value.start()
        } else if (DeviceUtil.isLTE(device.devType)) {
            getCountTimeLook().cancel()
            getCountTimeLook().setTime(60 * 10.toLong(), 1, TimeUnit.SECONDS)
            countTimeLook.value.start()
        }
        // The callback is attached only for low-power and 4G devices; other types get no timeout.
        if (DeviceUtil.isLowPowerDevice(device.devType) || DeviceUtil.isLTE(device.devType)) {
            countTimeLook.value.call { time, _ ->
                showTimeOutDialog(time)
            }
        }
    }

    /**
     * 倒计时计时低功耗及4G直播模式 超时退出
     */
    private fun showTimeOutDialog(time: Long) {
        val device = viewMode.deviceInfo ?: return
        when {
            DeviceUtil.isLowPowerDevice(device.devType) -> {
                // A negative time only cancels the countdown; no dialog is shown.
                if (time < 0) {
                    getCountTimeLook().cancel()
                    return
                }
                // The dialog fires only when the callback reports exactly 300, the same value
                // closeTimeout passes in, so leaving the page takes this path too unless the
                // fragment is hidden. It cancels the countdown, disconnects and flags
                // liveTimeOutData; both buttons finish the activity.
                if (time == 60 * 5.toLong() && !isHidden) {
                    getCountTimeLook().cancel()
                    showConfirmDialog(getString(com.miterel.aisee.res.R.string.live_time_out_tip), { requireActivity().finish() }, { requireActivity().finish() },
                        tipTextColor = com.miterel.aisee.res.R.color.color_999999)
                    viewMode.disConnect()
                    viewMode.liveTimeOutData.value = true

                }
            }
            DeviceUtil.isLTE(device.devType) -> {
                if (time < 0) {
                    getCountTimeLook().cancel()
                    return
                }
                // Same rule for 4G devices at 600, except the live stream is stopped rather than
                // the device disconnected.
                if (time == 60 * 10.toLong() && !isHidden) {
                    getCountTimeLook().cancel()
                    showConfirmDialog(getString(com.miterel.aisee.res.R.string.you_see_more_ten), { requireActivity().finish() }, { requireActivity().finish() },
                        tipTextColor = com.miterel.aisee.res.R.color.color_999999)
                    viewMode.stopLive()
                    viewMode.liveTimeOutData.value = true

                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding runs the timeout path and ends any recording. Showing again restarts the
        // countdown and may pop an ad.
        if (hidden) {
            closeTimeout()
            endVideoRecord()
            LogUtils.e("isVideoRecord = $isVideoRecord")
        } else {
            showDeviceTimeOut()
            if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)) {
                dealAdConfigList()
            }
        }
    }

    fun dealAdConfigList() {
        try {
            if (DeviceInfoSp.getAdPopupsPeriorShow(
                    viewMode.deviceInfo.did,
                    "live"
                ) && !isHidden
            ) {
                val sortAdv = getAdvListData() ?: return
                for (advListPop in sortAdv) {
                    val liveList = advListPop.liveList
                    if (liveList.isNullOrEmpty()) {
                        continue
                    }
                    for (advData in advListPop.liveList) {
                        if (advData.did == viewMode.deviceInfo.did) {
                            if (!advData.endTime.isNullOrEmpty()) {
                                val endTime =
                                    toYYYYMMDD_HHMMSS(advData.endTime.toLong() * 1000L)
                                val currentTime = compareTimesByTimestamp(
                                    getCurrentTime(),
                                    endTime
                                )
                                val advId = "${advData.advId}_${advData.did}"
                                // && binds tighter than ||, so either clause alone skips the ad: a
                                // cloud-suit link on a device without cloud, or an AI-alarm link
                                // on a device without AI alarm.
                                if (advData.openType == 1
                                    && advData.goUrl.contains("/cloudstorge/birds/suit")
                                    && !viewMode.deviceInfo.isSupportCloud
                                    || (advData.openType == 1
                                            && advData.goUrl.contains("/cloudstorge/birds/intelligentAlarm")
                                            && !viewMode.deviceInfo.isSupportAiAlarm)
                                ) {
                                    continue
                                }
                                if (advData.marketType == 1 && currentTime &&
                                    DeviceInfoSp.getAdPopupsConditionShow(
                                        advId, "live",
                                        advData.popUpsTotal, advData.popUpsInterval
                                    )
                                ) {
                                    val adConfig = AdConfigDialog(requireContext())
                                    adConfig.setAdvData(advData)
                                    adConfig.setDeviceInfo(viewMode.deviceInfo)
                                    adConfig.setActivity(requireActivity())
                                    adConfig.setFromType(3)
                                    adConfig.show()
                                    DeviceInfoSp.setAdPopupsConditionShow(
                                        advId, "live"
                                    )
                                    DeviceInfoSp.setAdPopupsPeriorShow(
                                        viewMode.deviceInfo.did,
                                        "live", false
                                    )
                                    // break only leaves the inner loop over this entry's liveList.
                                    break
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

    override fun onStop() {
        super.onStop()
        closeTimeout()
    }

    private fun closeTimeout() {
        // Passing the full limit (300 or 600) matches the trigger value in showTimeOutDialog.
        // While the fragment is hidden, isHidden blocks that branch, so nothing happens.
        with(viewMode.deviceInfo.devType) {
            if (DeviceUtil.isLowPowerDevice(this)) {
                showTimeOutDialog(LowTime)
            } else if (DeviceUtil.isLTE(this)) {
                showTimeOutDialog(LteTime)
            }
        }
    }

    private fun initZoomInfo() {
        // This runs on every layout pass, keeping ivVideoPanelOne the same size as ipcVideoPanel
        // and flHpZoom on top.
        binding.ipcVideoPanel.viewTreeObserver.addOnGlobalLayoutListener {
            val params = (binding.ivVideoPanelOne.layoutParams as FrameLayout.LayoutParams)
            params.width = binding.ipcVideoPanel.width
            params.height = binding.ipcVideoPanel.height
            binding.ivVideoPanelOne.layoutParams = params
            binding.flHpZoom.bringToFront()
        }
        viewMode.getZoomInfoLiveData.observe(this, Observer {
            // Only the first entry is used; an empty list throws here.
            zoomInfo = it.zoomInfoList[0]
            zoomInfo?.let { item ->

                if (item.zoomChn[viewMode.nowChannel].toInt() != -1) {
                    /** 支持变焦 */
                    binding.iZoom.root.visibility = View.VISIBLE
                    // Gesture scaling is turned off while the zoom buttons are shown.
                    binding.ipcVideoPanel.setEnableGestureScale(false)
                    showIpcZoom()
                    showIpcScale(false)
                }
                isZoomFlexed = item.zoomFlexed[viewMode.nowChannel].toInt() > 0 //是否支持长短变焦
                if (isZoomFlexed) {
                    currentZoomNum = item.zoomNum[viewMode.nowChannel].toInt() //当前变焦
                    LogUtils.e("getZoomInfoLiveData  currentZoomNum = $currentZoomNum")
                    // The device limit is turned into a step count. For example, zoomMaxNum 3
                    // gives 3 * 2 - 1 = 5.
                    maxZoomNum =
                        item.zoomMaxNum[viewMode.nowChannel].toInt() * 2 - 1 //变焦最大值
                    // A stored zoom of 0 for this device overrides the level the device reports.
                    if (DeviceInfoSp.getDeviceZoomNum(viewMode.deviceInfo.did) == 0) {
                        currentZoomNum = 0
                    }
                    // The switch-camera flag is cleared at once, so a level of 1 is raised to 4
                    // only once per switch.
                    if (DeviceInfoSp.getDeviceIsSwitchCamera(viewMode.deviceInfo.did) && currentZoomNum == 1) {
                        currentZoomNum = 4
                        DeviceInfoSp.setDeviceIsSwitchCamera(viewMode.deviceInfo.did, false)

                    }
                    startZoomCountTime()
                    setCurrentZoomNum()
                }
                LogUtils.e(
                    "获取长短变焦  videoChn：${item.videoChn} " +
                            "zoomChn：${item.zoomChn[viewMode.nowChannel].toInt()} " +
                            "zoomNum：${item.zoomNum[viewMode.nowChannel].toInt()} " +
                            "MaxNum：${item.zoomMaxNum[viewMode.nowChannel].toInt()}"
                )
            }


        })
        viewMode.setZoomInfoLiveData.observe(this, Observer {
            LogUtils.e(
                "设置长短变焦 " +
                        "videoChn：${it.videoChn} " +
                        "zoomChn：${it.zoomChn.toInt()} " +
                        "zoomNum：${it.zoomNum.toInt()} "
            )
            // The zoom level is saved per device so the check on the next zoom-info reply can read
            // it back.
            DeviceInfoSp.setDeviceZoomNum(viewMode.deviceInfo.did, it.zoomNum)
        })


        binding.ipcVideoPanel.setShotCallBack { type ->
            runOnUI {
                // Type 1 zooms in; every other type zooms out.
                if (type == 1) zoomAdd() else zoomMinus()
            }
        }

        videoZoomAdd(binding.iZoom.ivZoomAdd)
        videoZoomMinus(binding.iZoom.ivZoomCut)
        videoZoomReset(binding.iZoom.ivZoomReset)

        binding.iSpZoom.root.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_4d000000_30)
        videoZoomAdd(binding.iSpZoom.ivZoomAdd)
        videoZoomMinus(binding.iSpZoom.ivZoomCut)
        videoZoomReset(binding.iSpZoom.ivZoomReset)

        videoZoomAdd(binding.iHpZoom.ivZoomAdd)
        videoZoomMinus(binding.iHpZoom.ivZoomCut)
        videoZoomReset(binding.iHpZoom.ivZoomReset)
    }

    private var isVideoRecord = false
    private fun zoomAdd() {
        // Does nothing unless the device supports long/short zoom.
        if (isZoomFlexed) setAddLengthZoom()

    }

    private fun zoomMinus() {
        if (isZoomFlexed) {
            setMinusLengthZoom()
        }
    }

    private fun getZoomCountTime(): CountTime {
        return zoomCountTime.value
    }

    private fun getTouchCountTIme(): CountTime {
        return touchCountTIme.value
    }


}
