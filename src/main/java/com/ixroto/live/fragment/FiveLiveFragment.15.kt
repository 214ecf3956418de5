package com.ixroto.live.fragment

import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import com.miterel.aisee.live.databinding.LiveFiveLiveFragmentBinding
import com.miterel.aisee.live.databinding.LiveScaleLayoutBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.advListData
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils
import com.sdk.media.IPCVideoViewPanel
import java.util.concurrent.TimeUnit
import ppcs.sdk.cmd.CMD

class FiveLiveFragment : BaseFragment<LiveFiveLiveFragmentBinding>() {

    /**
     * 300 seconds, matching the low-power limit in showTimeOutDialog.
     */
    private val LowTime = 5 * 60L

    /**
     * 600 seconds, matching the LTE limit in showTimeOutDialog.
     */
    private val LteTime = 10 * 60L  // 10分钟超时显示提示

    private var currPtzIpc = View.VISIBLE

    private fun ipcScaleLp() {
        binding.apply {
            ipcScaleLpConfig(iScale, ipcVideoOne)
            ipcScaleLpConfig(iScaleHp, ipcVideoOneHp)
            ipcScaleLpConfig(iScaleBig, ipcVideoOne)
        }
    }

    private fun ipcScaleLpConfig(
        scale: LiveScaleLayoutBinding,
        ipc: IPCVideoViewPanel
    ) {
        requireActivity().apply {
            val isLand = isLandscape()
            val lp = (scale.root.layoutParams as FrameLayout.LayoutParams).apply {
                // Landscape adds 94dp to the 10dp base, giving 104dp.
                bottomMargin = Screen.dip2px(this@apply, if (isLand) 10f + 94f else 10f)
            }
            scale.root.layoutParams = lp
            if (ipc.visibility == View.VISIBLE) {
                scale.root.bringToFront()
            }
        }
    }

    fun getShowBarViewLocal(): RectF {
        binding.apply {
            val location = IntArray(2)
            tvMessage.getLocationInWindow(location)
            val rectF = RectF()
            rectF.left = location[0].toFloat()
            rectF.top = location[1].toFloat() - tvMessage.height
            // With window position (20, 300), a 100x40 view and 15dp = 30px, the rect is left 20,
            // top 260, right 190, bottom 310 (5dp = 10px).
            rectF.right = rectF.left + tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15f)
            rectF.bottom = location[1].toFloat() + Screen.dip2px(requireActivity(), 5f)
            return rectF
        }
    }

    private val countTimeLook by lazy { CountTime() }

    private fun showDeviceTimeOut() {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                // Cancel before setTime so a repeat call restarts from the full limit instead of
                // stacking a second run.
                countTimeLook.cancel()
                countTimeLook.setTime(5 * 60L, 1, TimeUnit.SECONDS)
                countTimeLook.start()
            } else if (DeviceUtil.isLTE(it.devType)) {
                countTimeLook.cancel()
                countTimeLook.setTime(10 * 60L, 1, TimeUnit.SECONDS)
                countTimeLook.start()
            }
            if (DeviceUtil.isLowPowerDevice(it.devType) || DeviceUtil.isLTE(it.devType)) {
                countTimeLook.call { time, timeUnit ->
                    showTimeOutDialog(time)
                }
            }
        }
    }

    private fun showTimeOutDialog(time: Long) {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                // A negative tick only stops the timer; the dialog, disconnect and timeout flag
                // fire only when the tick equals exactly 5 * 60.
                if (time < 0) {
                    countTimeLook.cancel()
                } else if (time == 5 * 60L) {
                    // While hidden this returns before cancel, so the timer keeps running.
                    if (isHidden)
                        return
                    countTimeLook.cancel()
                    showConfirmDialog(
                        getString(R.string.live_time_out_tip),
                        cancelListener = { requireActivity().finish() },
                        confirmListener = { requireActivity().finish() },
                        cancelColor = R.color.color_999999
                    )
                    // Low-power devices are disconnected entirely, while LTE devices below only
                    // stop the live stream.
                    viewMode.disConnect()
                    viewMode.liveTimeOutData.value = true
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                if (time < 0) {
                    countTimeLook.cancel()
                } else if (time == 10 * 60L) {
                    if (isHidden)
                        return
                    countTimeLook.cancel()
                    showConfirmDialog(
                        getString(R.string.you_see_more_ten),
                        cancelListener = { requireActivity().finish() },
                        confirmListener = { requireActivity().finish() },
                        cancelColor = R.color.color_999999
                    )
                    viewMode.stopLive()
                    viewMode.liveTimeOutData.value = true
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 是否被隐藏,hidden值为true，说明隐藏,false为显示
        if (hidden) {
            closeTimeout()
            endVideoRecord()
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
                ) && !isHidden && advListData != null
            ) {
                for (it in advListData!!) {
                    if (it.liveList.isNullOrEmpty()) continue
                    for (i in it.liveList) {
                        if (i.did != viewMode.deviceInfo.did ||
                            i.endTime.isNullOrEmpty()
                        ) continue
                        // endTime is in seconds and is converted to milliseconds before
                        // formatting.
                        val endTime = (i.endTime.toLong() * 1000L).toYYYYMMDD_HHMMSS()
                        val comparePlayTime = getCurrentTime().compareTimesByTimestamp(endTime)
                        // Per-ad, per-device key, e.g. advId 12 and did "A1" give "12_A1".
                        val key = i.advId.toString() + "_" + i.did
                        // Ads linking to cloud-storage or AI-alarm pages are skipped on devices
                        // without that support.
                        if ((i.openType == 1 && i.goUrl.contains("/cloudstorge/birds/suit") && !viewMode.deviceInfo.isSupportCloud())
                            || (i.openType == 1 && i.goUrl.contains("/cloudstorge/birds/intelligentAlarm") && !viewMode.deviceInfo.isSupportAiAlarm())
                        ) continue
                        if (i.marketType == 1 && comparePlayTime &&
                            DeviceInfoSp.getAdPopupsConditionShow(
                                key,
                                "live",
                                i.popUpsTotal,
                                i.popUpsInterval
                            )
                        ) {
                            AdConfigDialog(requireContext()).apply {
                                advData = i
                                deviceInfo = viewMode.deviceInfo
                                activity = requireActivity()
                                fromType = 3
                            }.show()
                            DeviceInfoSp.setAdPopupsConditionShow(
                                key,
                                "live"
                            )
                            DeviceInfoSp.setAdPopupsPeriorShow(
                                viewMode.deviceInfo.did,
                                "live",
                                false
                            )
                            // Leaves only the current liveList; later advListData entries are
                            // still scanned.
                            break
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
        if (DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)) {
            // Passing the full limit sends showTimeOutDialog into its expiry branch, so stopping
            // ends the session as if the limit had been reached.
            showTimeOutDialog(LowTime)
        } else if (DeviceUtil.isLTE(viewMode.deviceInfo.devType)) {
            showTimeOutDialog(LteTime)
        }
    }

    var currentZoomNum = 0

    var isZoomFlexed = false

    var maxZoomNum = 0

    private val zoomCountTime by lazy {
        CountTime().also {
            // The zoom timer is set to 2 seconds with a 2-second step.
            it.setTime(2, 2, TimeUnit.SECONDS)
        }
    }

    private var zoomInfo: CMD.IOTYPE_USER_ZOOM_INFO_REQ.IOTYPE_USER_GET_ZOOM_INFO_RESP.ZoomInfo? =
        null

    private fun initZoomInfo() {
        binding.apply {
            // Runs on every layout pass, so the overlay keeps matching the video panel's size.
            ipcVideoOne.viewTreeObserver.addOnGlobalLayoutListener {
                ivVideoPanelOne.layoutParams =
                    (ivVideoPanelOne.layoutParams as FrameLayout.LayoutParams).apply {
                        width = ipcVideoOne.width
                        height = ipcVideoOne.height
                    }
            }
            //长短焦设置
            viewMode.getZoomInfoLiveData.observe(this@FiveLiveFragment) {
                // Only the first entry is read; an empty list throws here.
                zoomInfo = it.zoomInfoList[0]
                if (zoomInfo == null) return@observe
                //是否支持
                if (zoomInfo!!.zoomChn[viewMode.nowChannel] != -1) {
                    iZoom.root.visibility =
                        if (currPtzIpc == View.VISIBLE) View.VISIBLE else View.GONE
                    //长短焦
                    ipcVideoOne.enableGestureScale = false
                    showIpcZoom()
                    showIpcScale(false)
                }
                //是否已经变焦
                isZoomFlexed = zoomInfo!!.zoomFlexed[viewMode.nowChannel] > 0
                if (isZoomFlexed) {
                    currentZoomNum = zoomInfo!!.zoomNum[viewMode.nowChannel].toInt()
                    // A reported max of 3 gives maxZoomNum 5.
                    maxZoomNum = zoomInfo!!.zoomMaxNum[viewMode.nowChannel] * 2 - 1
                    // A reported level of 1 is stored as 0.
                    if (currentZoomNum == 1)
                        currentZoomNum = 0
                    startZoomCountTime()
                    setCurrentZoomNum()
                }
                LogUtils.e(
                    "获取长短变焦  " +
                            "videoChn：${zoomInfo!!.videoChn}" +
                            " zoomChn：${zoomInfo!!.zoomChn[viewMode.nowChannel]}" +
                            " zoomNum：${zoomInfo!!.zoomNum[viewMode.nowChannel]}" +
                            " MaxNum：${zoomInfo!!.zoomMaxNum[viewMode.nowChannel]}"
                )
            }
            viewMode.setZoomInfoLiveData.observe(this@FiveLiveFragment) {
            }
            ipcVideoOne.setShotCallBack {
                runOnUI {
                    saveVideoSnapshot(it)
                    // One-shot: after the first snapshot is saved, the callback is swapped for one
                    // that saves nothing.
                    this@FiveLiveFragment.binding.ipcVideoOne.setShotCallBack { null }
                }
            }
            //默认初始化的时候成像显示
            videoZoomAdd(iZoom.ivZoomAdd)
            videoZoomMinus(iZoom.ivZoomCut)
            videoZoomReset(iZoom.ivZoomReset)
            //小窗
            iSpZoom.root.setBackgroundResource(R.drawable.shape_4d000000_30)
            videoZoomAdd(iSpZoom.ivZoomAdd)
            videoZoomMinus(iSpZoom.ivZoomCut)
            videoZoomReset(iSpZoom.ivZoomReset)
            //折叠态
            videoZoomAdd(iHpZoom.ivZoomAdd)
            videoZoomMinus(iHpZoom.ivZoomCut)
            videoZoomReset(iHpZoom.ivZoomReset)
        }
    }
}
