package com.ixroto.live.fragment

import android.graphics.RectF
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.miterel.aisee.live.databinding.LiveThreeLiveFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.advListData
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.getCurrentTime
import com.ixroto.base.extra.isLandscape
import com.ixroto.base.utils.CountTime
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.live.dialog.AiAlarmMsgCountDialog
import com.sdk.debug.LogUtils
import java.util.concurrent.TimeUnit

class ThreeLiveFragment : BaseFragment<LiveThreeLiveFragmentBinding>() {

    companion object

    private val countTimeLook by lazy { CountTime() }

    /**
     * The limits are in seconds: 300 for low-power devices, 600 for LTE devices. showDeviceTimeOut
     * and showTimeOutDialog repeat these as literals, so all three places must change together.
     */
    private val LowTime = 300L
    private val LteTime = 600L

    /**
     * The scale overlays sit 104dp above the bottom in landscape and 10dp in portrait. The third
     * overlay writes the condition the other way round but gets the same margins.
     */
    private fun ipcScaleLp(){
        val isLandscape = requireActivity().isLandscape()
        binding.iScale.root.layoutParams = (binding.iScale.root.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = Screen.dip2px(requireActivity(), if (isLandscape) 104f else 10f)
        }
        // Only the overlay of a visible panel is raised, so it draws above its sibling views.
        if (binding.videoPanelOne.isVisible){
            binding.iScale.root.bringToFront()
        }
        binding.iScale2.root.layoutParams  = (binding.iScale2.root.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = Screen.dip2px(requireActivity(), if (isLandscape) 104f else 10f)
        }
        if (binding.videoPanelTwo.isVisible){
            binding.iScale2.root.bringToFront()
        }
        binding.iScale3.root.layoutParams  = (binding.iScale3.root.layoutParams as FrameLayout.LayoutParams).apply {
            bottomMargin = Screen.dip2px(requireActivity(), if (!isLandscape) 10f else 104f)
        }
        if (binding.videoPanelThree.isVisible){
            binding.iScale3.root.bringToFront()
        }
    }

    /**
     * For example, if tvMessage is at window position (40, 800), 100 wide and 50 high, and 15dp is
     * 45px, the result is left 40, top 750, right 195 and bottom 815.
     */
    fun getShowBarViewLocal():RectF{
        val local = IntArray(2)
        binding.tvMessage.getLocationInWindow(local)
        val rectF = RectF()
        rectF.left = local[0].toFloat()
        rectF.top = local[1].toFloat() - binding.tvMessage.height
        rectF.right = rectF.left + binding.tvMessage.width * 2 - Screen.dip2px(requireActivity(), 15f)
        rectF.bottom = local[1].toFloat() + Screen.dip2px(requireActivity(), 5f)
        return rectF
    }

    /**
     * Cancelling first restarts a running count instead of stacking a second one. Devices that are
     * neither low-power nor LTE get no counter and no callback.
     */
    private fun showDeviceTimeOut() {
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)){
                countTimeLook.cancel()
                countTimeLook.setTime(300L,1,TimeUnit.SECONDS)
                countTimeLook.start()
            }else if(DeviceUtil.isLTE(it.devType)){
                countTimeLook.cancel()
                countTimeLook.setTime(600L,1,TimeUnit.SECONDS)
                countTimeLook.start()
            }
            if (DeviceUtil.isLowPowerDevice(it.devType)||DeviceUtil.isLTE(it.devType)) {
                countTimeLook.call { point, _ ->
                    showTimeOutDialog(point)
                }
            }
        }
    }

    private fun showTimeOutDialog(point:Long){
        viewMode.deviceInfo?.let {
            if (DeviceUtil.isLowPowerDevice(it.devType)) {
                // A negative point stops the counter without any dialog. Only a point equal to the
                // limit runs the expiry handling.
                if (point<0){
                    countTimeLook.cancel()
                    return
                }
                if (point == 300L) {
                    if (!this.isHidden){
                        countTimeLook.cancel()
                        showConfirmDialog(
                            message = getString(R.string.live_time_out_tip),
                            confirmBtnColor = R.color.color_999999,
                            onConfirm = {
                                requireActivity().finish()
                            }, onCancel = {
                                requireActivity().finish()
                            })
                        // Low-power devices disconnect at expiry, while LTE devices only stop the
                        // live stream.
                        viewMode.disConnect()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            } else if (DeviceUtil.isLTE(it.devType)) {
                if (point<0){
                    countTimeLook.cancel()
                    return
                }
                if  (point == 600L) {
                    if (!this.isHidden){
                        countTimeLook.cancel()
                        showConfirmDialog(
                            message = getString(R.string.you_see_more_ten),
                            confirmBtnColor = R.color.color_999999,
                            onConfirm = {
                                requireActivity().finish()
                            }, onCancel = {
                                requireActivity().finish()
                            })
                        viewMode.stopLive()
                        viewMode.liveTimeOutData.value = true
                    }
                }
            }
        }
    }

    /**
     * 处理广告配置列表页面
     */
    fun dealAdConfigList(){
        // Any exception, such as a non-numeric endTime, is printed and ends this pass.
        try {
            if (!DeviceInfoSp.getAdPopupsPeriorShow(viewMode.deviceInfo.did,"live")){
                return
            }
            if (this.isHidden){
                return
            }
            advListData?.let {
                for (i in it){
                    if (i.liveList.isNullOrEmpty()){
                        continue
                    }
                    for (item in i.liveList){
                        if (item.did != viewMode.deviceInfo.did){
                            continue
                        }
                        if (item.endTime.isNullOrEmpty()){
                            continue
                        }
                        // endTime is in seconds and is scaled to milliseconds, so "120" becomes
                        // 120000.
                        val endTime = item.endTime.toLong() * 1000
                        val endTImeStr = toYYYYMMDD_HHMMSS(endTime)
                        val curTimeStr = getCurrentTime()
                        val isBefore = compareTimesByTimestamp(curTimeStr, endTImeStr)
                        // Popup count and interval are tracked per ad and device pair.
                        val key = "${item.advId}_${item.did}"
                        if (item.openType == 1 && item.goUrl.contains("/cloudstorge/birds/suit") && !viewMode.deviceInfo.isSupportCloud) {
                            continue
                        }
                        if (item.openType == 1 && item.goUrl.contains("/cloudstorge/birds/intelligentAlarm") && !viewMode.deviceInfo.isSupportAiAlarm) {
                            continue
                        }
                        // Only marketType 1 ads are shown, and only before their end time and
                        // within the stored count and interval rules.
                        if (item.marketType == 1 && isBefore && DeviceInfoSp.getAdPopupsConditionShow(key,"live",item.popUpsTotal,item.popUpsInterval)) {
                            val adConfign = AdConfigDialog(requireContext())
                            adConfign.advData = (item)
                            adConfign.setDeviceInfo(viewMode.deviceInfo)
                            adConfign.setActivity(requireActivity())
                            adConfign.setFromType(3)
                            adConfign.show()
                            DeviceInfoSp.setAdPopupsConditionShow(key,"live")
                            // Clearing the device flag makes the check at the top return early on
                            // the next call. The break only leaves the current liveList.
                            DeviceInfoSp.setAdPopupsPeriorShow(viewMode.deviceInfo.did,"live",false)
                            break
                        }
                    }
                }
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment ends the timeout and any recording. Showing it restarts the counter,
        // and ads run only when the device's hint-dialog flag is set.
        if (hidden){
            closeTimeout()
            endVideoRecord()
        }else{
            showDeviceTimeOut()
            if (DeviceInfoSp.getDeviceShowHintDialog(viewMode.deviceInfo.did)){
                dealAdConfigList()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        closeTimeout()
        LogUtils.e("did:${viewMode.deviceInfo.did} mode:${viewMode.playMode}")
    }

    /**
     * This passes the full limit into showTimeOutDialog, so a visible fragment goes through the
     * same expiry handling as when the counter runs out.
     */
    private fun closeTimeout(){
        val devType = viewMode.deviceInfo.devType
        if (DeviceUtil.isLowPowerDevice(devType)) {
            showTimeOutDialog(LowTime)
        } else if (DeviceUtil.isLTE(devType)) {
            showTimeOutDialog(LteTime)
        }
    }

    private fun aiCheckMsgdialog(count: Int) {
        // A count of exactly 50 shows no dialog.
        if (count > 50) {
            val aiAlarmDialog = AiAlarmMsgCountDialog(requireContext())
            aiAlarmDialog.setDeviceInfo(viewMode.deviceInfo)
            aiAlarmDialog.setMsgCount(count)
            aiAlarmDialog.show()
        }
    }


    /**
     * Indicates if this fragment should be register or nor
     *
     */
    override val isRegisterEvent: Boolean
        get() = true

}
