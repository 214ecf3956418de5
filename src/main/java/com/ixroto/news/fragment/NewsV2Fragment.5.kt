package com.ixroto.news.fragment

import android.view.View
import com.miterel.aisee.news.databinding.NewsNewsV2FragmentBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils

class NewsV2Fragment : BaseFragment<NewsNewsV2FragmentBinding>() {
    internal var nowSelectDevice: DeviceInfo? = null
    private var tabType = 0
    private var page = 1
    private var selectTagList: MutableList<Tag>? = mutableListOf()

    private fun dealCloudOrderHook(isShow: Boolean) {
        binding.apply {
            // Hide every other panel first so that only the top order ad or the message list is
            // left visible.
            frAlarmOrder.visibility = View.GONE
            iAiAlarmLayout.root.visibility = View.GONE
            iCloudAdLayout.root.visibility = View.GONE
            llGoToAiAlarmLayout.visibility = View.GONE
            iSoundAiAlarmLayout.root.visibility = View.GONE
            iAiAlarmAnalysisLayout.root.visibility = View.GONE
            iTagAlarmOrderLayout.root.visibility = View.GONE
            llNoMsg.visibility = View.GONE

            iCloudOrderAdLayout.root.visibility =
                if (isShow) View.VISIBLE else View.GONE
            iBottomCloudOrderAdLayout.root.visibility = View.GONE
            rlRefreshLayout.visibility =
                if (isShow) View.GONE else View.VISIBLE

        }
        var type = "L163"
        // Suit state "2" gives L166/L167 and "3" gives L170/L171; otherwise L162/L163. pageCode is
        // logged when shown ("1") and type when buy is clicked ("2").
        val pageCode = if (nowSelectDevice!!.equalsSuitState("2")) {
            type = "L167"
            "L166"
        } else if (nowSelectDevice!!.equalsSuitState("3")) {
            type = "L171"
            "L170"
        } else {
            "L162"
        }
        val buyClick = binding.iCloudOrderAdLayout
        // The listener reads nowSelectDevice when tapped, not when attached, so the device must
        // still be non-null at click time.
        buyClick.btnBuy.setOnClickListener {
            val deviceOrderInfo = viewMode.deviceOrderLiveData.value
            if (deviceOrderInfo != null) {
                // A non-null but empty order list opens nothing, yet the click point below is
                // still logged; a null list logs nothing.
                if (deviceOrderInfo.size > 0) {
                    val orderInfo = deviceOrderInfo[0]
                    val orderData = orderInfo.toJson()
                    WebViewUtil.gotoCloudRenew(
                        requireContext(), nowSelectDevice!!, orderData,
                        DeviceUtil.isLowPowerDevice(nowSelectDevice?.devType)
                    )
                }
                PointUtil.appPoint(
                    nowSelectDevice!!,
                    "a3",
                    "A10",
                    type, "2"
                )
            }
        }
        if (isShow) {
            PointUtil.appPoint(
                nowSelectDevice!!,
                "a3", "A10",
                pageCode, "1"
            )
        }
        // For any tab other than 0, the AI alarm analysis hook is applied afterwards.
        if (tabType != 0) {
            dealAllAiAlarmAnalysisHook()
        }
    }

    private fun dealBottomCloudOrderHook(isShow: Boolean) {
        binding.apply {
            frAlarmOrder.visibility = View.GONE
            iAiAlarmLayout.root.visibility = View.GONE
            iCloudAdLayout.root.visibility = View.GONE
            llGoToAiAlarmLayout.visibility = View.GONE
        }
        var type = "L165"
        // Same mapping as the top ad, with codes L164 to L173 for the bottom ad.
        val pageCode = if (nowSelectDevice!!.equalsSuitState("2")) {
            type = "L169"
            "L168"
        } else if (nowSelectDevice!!.equalsSuitState("3")) {
            type = "L173"
            "L172"
        } else {
            "L164"
        }
        // The bottom ad shows only when this stored flag for the device's did allows it; otherwise
        // the AI alarm hook is shown instead.
        if (DeviceInfoSp.getMsgDeviceCloudOrderShow(nowSelectDevice!!.did)) {
            binding.apply {
                iCloudOrderAdLayout.root.visibility = View.GONE
                iBottomCloudOrderAdLayout.root.visibility = if (isShow) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (isShow) {
                    LogUtils.e("show iBottomCloudOrderAdLayout + nowSelectDevice!!.isHaveCloudStorage = ${nowSelectDevice!!.isHaveCloudStorage()}")
                }
                frAlarmOrder.visibility = View.GONE
                // Unlike the top ad, the message list stays visible together with the bottom ad.
                rlRefreshLayout.visibility = if (isShow) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (isShow) {
                    PointUtil.appPoint(
                        nowSelectDevice!!,
                        "a3", "A10",
                        pageCode, "1"
                    )
                }
            }
        } else {
            dealAiAlarmHook(true)
        }
        // Both listeners are attached on either branch, even when the bottom ad stays hidden.
        val buyClick = binding.iBottomCloudOrderAdLayout
        buyClick.btnBuy.setOnClickListener {
            val deviceOrderInfo = viewMode.deviceOrderLiveData.value
            if (deviceOrderInfo != null) {
                if (deviceOrderInfo.size > 0) {
                    val orderInfo = deviceOrderInfo[0]
                    val orderData = orderInfo.toJson()
                    WebViewUtil.gotoCloudRenew(
                        requireContext(), nowSelectDevice!!, orderData,
                        DeviceUtil.isLowPowerDevice(nowSelectDevice?.devType)
                    )
                }
                PointUtil.appPoint(
                    nowSelectDevice!!,
                    "a3",
                    "A10",
                    type, "2"
                )
            }
        }
        binding.iBottomCloudOrderAdLayout.ivOrdearClose.setOnClickListener {
            binding.iBottomCloudOrderAdLayout.root.visibility = View.GONE
            // Closing stores the current time for this did, which is what the flag check above
            // later reads.
            DeviceInfoSp.setMsgDeviceCloudOrderShow(
                nowSelectDevice!!.did, System.currentTimeMillis()
            )
        }
    }

    /**
     * 云存储支付完成刷新。
     */
    @Subscribe
    fun onCloudPayResult(cloudStorageRefresh: Event.CloudStorageRefresh) {
        LogUtils.e(">>>onCloudPayResult 111 >>${cloudStorageRefresh.toJson()}>>")
        runOnUI {
            nowSelectDevice?.apply {
                // Only a refresh for the selected device is applied; events for other dids are
                // ignored.
                if (did == cloudStorageRefresh.did) {
                    //修改数据库
                    viewMode.notifyCloudStorage(did, 1)
                    //更新本地信息
                    cstoSuitState = "1"
                    viewMode.getTagByDid(nowSelectDevice!!.did)
                    //更新UI
                    setSwitchTimeViewUI()
                    updateHideCloudHook()
                    // The page is reset and the adapter cleared before refetching, so old items
                    // are not mixed with the new first page.
                    page = 1
                    newsAdapter.clear()
                    getMessageList()
                    newsAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun setSwitchTimeViewUI() {
        // Clearing the selected tags goes with marking the all-tags icon as selected.
        selectTagList?.clear()
        tagsAdapter.setSelectAllMsgTagIcon()
    }

    private fun updateHideCloudHook() {
        binding.run {
            iCloudAdLayout.root.visibility = View.GONE
            iCloudOrderAdLayout.root.visibility = View.GONE
            iBottomCloudOrderAdLayout.root.visibility = View.GONE
            iAiAlarmLayout.root.visibility = View.GONE
            LogUtils.e(">>>onCloudPayResult 111 >>  updateHideCloudHook>>")
        }
    }
}
