package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.getCurrentTimeMMDD
import com.ixroto.base.extra.getDayInYear
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.extra.toYYYYMMDD_
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DataBuriedUtil
import com.ixroto.base.utils.WebViewUtil
import ppcs.sdk.interfaces.DeviceConnectCallBack
import java.util.Calendar

class CloudCardPlayBackFragment : BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {

    /**是否第一次进来查询数据*/
    private var isFirst = false

    private var nowSelectDayTime = ""
    private var lastPlayIndex = 0

    private var currentMessageDetail: MessageDetail? = null
    private var deviceInfo: DeviceInfo? = null

    private fun lastDay(){
        val calendar = Calendar.getInstance()
        // nowSelectDayTime must already hold a date in yyyy-MM-dd layout (at least 10 characters),
        // because these fixed substrings read year, month and day from it.
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        val day = nowSelectDayTime.substring(8, 10).toInt()
        calendar.set(Calendar.YEAR,year)
        calendar.set(Calendar.MONTH,month-1)
        // Day 1 becomes day 0, which the lenient Calendar rolls back to the last day of the
        // previous month, and the year if needed.
        calendar.set(Calendar.DAY_OF_MONTH,day-1)
        // The time is zeroed so the new selection starts at midnight of the previous day.
        calendar.set(Calendar.HOUR_OF_DAY,0)
        calendar.set(Calendar.MINUTE,0)
        calendar.set(Calendar.SECOND,0)
        calendar.set(Calendar.MILLISECOND,0)
        val timeInMillis = calendar.timeInMillis
        binding.tvCalendar.text = timeInMillis.toYYYYMMDD_()

        nowSelectDayTime  = timeInMillis.toYYYYMMDD_HHMMSS()
        dealTimeRecordCloudAd(false)
        stopPlay()
        getM3u8Play(false)
        isFirst = true
        // -1 makes newsLivePlayState find the playing item by id instead of reusing an index from
        // the old day's list.
        lastPlayIndex = -1
        binding.tvNoResultHint.visibility = View.GONE
        binding.tvAiResultHint.visibility = View.GONE
    }

    /**显示时间轴和告警横*/
    private fun showTagAndMessage(isShow: Boolean) {
        binding.rvTagList.visibility = if (isShow) View.VISIBLE else View.GONE
        // 通知其他Fragment回放搜索的显示状态
        EventBusUtil.eventBus.post(Event.SwitchPlayBackSearchIsShow(isShow))
        binding.rvMessageList.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.tbPlaybackBar.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.llKeyEnevt.visibility =
            if (viewMode.deviceInfo.isSupportAiAlarm && isShow) View.VISIBLE else View.GONE
        hindLoading()
    }

    /**加载本地错误显示*/
    internal fun dealLocalErrorView(isShow: Boolean) {
        dealCloudAdView(isShow)
        deaLocalNoRecordHook(isShow)
        // Without a connected device the offline check is skipped and only the ad and no-record
        // views are updated.
        val status = viewMode.connectDevice?.status ?: return
        if (status.value ==
            DeviceConnectCallBack.ConnectStatus.CONNECT_REASONING_OFFLINE.value
            || status.value ==
            DeviceConnectCallBack.ConnectStatus.CONNECT_OFFLINE.value
        ) {
            showOfflineState()
        }
    }

    /**支持云存储但未开通云存储套餐 显示购买云卡*/
    private fun dealCloudAdView(isShow: Boolean) {
        val isShowAd = isShow &&
                viewMode.deviceInfo.isSupportCloud && !viewMode.deviceInfo.isHaveCloudStorage
        binding.iCloudCardAdLayout.root.visibility = if (isShowAd) View.VISIBLE else View.GONE
        // The tag list is hidden only while the ad shows; otherwise it is made visible even when
        // isShow is false.
        binding.rvTagList.visibility = if (isShowAd) View.GONE else View.VISIBLE
        // The listener is replaced on every call, so only the latest deviceInfo and code are used.
        binding.iCloudCardAdLayout.btnNowTryIt.setOnClickListener {
            val firstCode = if (isGoogleTag())"Q85"  else "L93"
            WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo,firstCode, false, false)
            PointUtil.appPoint(
                deviceInfo, "a4", "A6", firstCode, "2",
                null, null, null, null, null, null, null, null, null, null,
                "004", "1"
            )
        }

        if (isShowAd) {
            binding.llNoMsg.visibility = View.GONE
            PointUtil.appPoint(
                deviceInfo, "a4", "A6", if (isGoogleTag())"Q84" else "L92", "1",
                null, null, null, null, null, null, null, null, null, null,
                "004", "1"
            )
        }
    }

    /**本地没有录像时 根据日期和云存储状态显示对应提示*/
    private fun deaLocalNoRecordHook(isShow: Boolean) {
        hindLoading()
        binding.llLoading.visibility = View.GONE
        binding.tvNoAuthCheckPlayback.visibility = View.GONE
        val currentDate = getDayInYear(getCurrentTimeMMDD())
        val selDate = getDayInYear(nowSelectDayTime.substring(0, 10))

        // A day-of-year difference of 0 to 2 counts as recent and gets the "today no record" text
        // before the cloud upsell is considered.
        if (isShow && currentDate - selDate < 3) {
            binding.frErrorLayout.visibility = View.VISIBLE
            binding.llErrorLayout.visibility = View.VISIBLE
            binding.tvCashDetail.text = getString(R.string.today_no_record)
            binding.tvCheckDetail.visibility = View.GONE
        } else if (isShow && viewMode.deviceInfo.isSupportCloud && !viewMode.deviceInfo.isHaveCloudStorage) {
            binding.frErrorLayout.visibility = View.VISIBLE
            binding.llErrorLayout.visibility = View.VISIBLE
            binding.tvCashDetail.text = getString(R.string.video_not_record_goto_upgrade)
            binding.tvCheckDetail.visibility = View.VISIBLE
            binding.tvCheckDetail.text = getString(R.string.now_upgrage_try)
            if (isShow) {
                PointUtil.appPoint(deviceInfo, "a4", "A6", if (isGoogleTag()) "Q103" else "L114", "1")
            }
            binding.tvCheckDetail.setOnClickListener {
                val gotoBuyCloudRes = if (isGoogleTag()) "Q104" else "L115"
                WebViewUtil.gotoBuyCloud(requireContext(), viewMode.deviceInfo,gotoBuyCloudRes, false, false)
                PointUtil.appPoint(deviceInfo, "a4", "A6", if (isGoogleTag()) "Q104" else "L115", "2")
            }
        } else {
            binding.frErrorLayout.visibility = if (isShow) View.VISIBLE else View.GONE
            binding.llErrorLayout.visibility = if (isShow) View.VISIBLE else View.GONE
            binding.tvCashDetail.text= getString(R.string.select_day_no_record)
            binding.tvCheckDetail.visibility = View.GONE
        }
    }

    /**显示设备不在线状态*/
    private fun showOfflineState() {
        hindLoading()
        // Pausing only when playing avoids calling pause on an idle panel.
        if (binding.vvCloudPanel.isPlaying()) binding.vvCloudPanel.pause()
        dealSdStateView(false)
        showTagAndMessage(false)
        switchMenuBtnToEnable(false,false)
        binding.llLoading.visibility = View.GONE
        binding.frErrorLayout.visibility = View.VISIBLE
        binding.llErrorLayout.visibility = View.VISIBLE
        binding.tvNoAuthCheckPlayback.visibility = View.GONE
        binding.tvCheckDetail.visibility = View.VISIBLE
        binding.tvCashDetail.text = getString(R.string.device_offline_not_can_playback)

        binding.tvCheckDetail.text = getString(R.string.slove_way) + ">"
        binding.tvCheckDetail.setOnClickListener {
            WebViewUtil.gotoLocalPlayBackOptimize(
                requireContext(),
                viewMode.deviceInfo,
                1, 0, 0,
                "L95", 2
            )
            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                "L95",
                "01",
                "A6",
                "2"
            )
        }
        DataBuriedUtil.uploadData(
            viewMode.deviceInfo,
            "a4",
            "L94",
            "01",
            "A6",
            "1"
        )
    }

    /**修改播放高亮*/
    private fun newsLivePlayState() {
        if (viewMode.messageListLiveData.value != null &&
            newsAdapter.messageDetailList_2.isNotEmpty()
        ) {
            // -1 means the index is unknown, so the item is matched by id and no old highlight is
            // cleared.
            if (lastPlayIndex == -1) {
                val findPlayList =
                    newsAdapter.messageDetailList_2.filter { it.id == currentMessageDetail?.id }
                if (findPlayList.isNotEmpty()) {
                    lastPlayIndex = newsAdapter.messageDetailList_2.indexOf(findPlayList[0])
                    newsAdapter.messagePlayState(lastPlayIndex, true)
                }
            } else {
                // The old highlight is cleared before the index moves, so only one item stays
                // highlighted.
                newsAdapter.messagePlayState(lastPlayIndex, false)
                // indexOf matches by equals and gives -1 when the current message is not in the
                // list; then nothing is highlighted and the next call searches by id.
                lastPlayIndex = newsAdapter.messageDetailList_2.indexOf(currentMessageDetail)
                if (lastPlayIndex != -1) newsAdapter.messagePlayState(lastPlayIndex, true)
            }
        }
    }

}
