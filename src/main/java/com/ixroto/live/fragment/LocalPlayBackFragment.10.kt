package com.ixroto.live.fragment

import android.view.View
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R as RES_R
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.advListData
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.dialog.AdConfigDialog
import com.ixroto.base.event.Event
import com.ixroto.base.extra.compareTimesByTimestamp
import com.ixroto.base.extra.copyFileToAnyWhere
import com.ixroto.base.extra.createPicPath
import com.ixroto.base.extra.currentTime
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.screenShotAction
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.live.dialog.PlayBackAiFirstShowDialog
import com.ixroto.live.view.TimeBarView
import com.sdk.debug.LogUtils
import ppcs.sdk.cmd.SAvEvent2
import ppcs.sdk.cmd.STimeDay

class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {

    private var firstShowDialog = false
    private var playbackStartTime = 0L
    private var playbackEndTime = 0L
    private var page = 0
    private var recordTimesPlayBack: List<SAvEvent2>? = null
    private var nowSelectDayTime: String = ""

    private var isNeedRedoPlayBackView = false

    private var screenShoting = false
    private fun screenShot() {
        // This guard blocks overlapping captures. The flag is cleared on the UI thread only when
        // the capture result is non-null.
        if (screenShoting) return
        screenShoting = true
        val fileName = "${System.currentTimeMillis()}.png"
        val path = createPicPath(fileName, viewMode.deviceInfo.did)
        val publicPath = createPicPath(fileName, viewMode.deviceInfo.did, false)
        showLoading()
        binding.ipcVideoPanel.screenShotAction({
            if (it != null) {
                runOnUI {
                    hindLoading()
                    screenShoting = false
                }
                // Copying to the public path runs on the callback thread, after the UI reset is
                // posted.
                path.copyFileToAnyWhere(publicPath)

            }
        }, path, viewMode.streamResolution)
    }

    private fun initCalendarText() {
        binding.tvCalendar.setOnClickListener {
            showCalendar2()
        }
    }


    private fun startDownLoadFile(badge: Int, sTimeDay: STimeDay) {
        viewMode.downLoadFile(badge, sTimeDay)
    }


    private fun setPlayBackListLiveData() {
        viewMode.playbackLiveData.observe(this) { list ->
            recordTimesPlayBack = list
            val recordTimes = mutableListOf<TimeBarView.RecordTime>()

            val buffer = 2 //这里默认回放时间有偏移值

            for (avEvent2 in list) {
                val start =
                    avEvent2.sTimeDay.hour * 3600 + avEvent2.sTimeDay.minute * 60 + avEvent2.sTimeDay.second + buffer
                // End includes the offset twice, once through start and once here. A 01:00:00
                // event with recTime 30 gives start 3602 and end 3634.
                val end = start + avEvent2.recTime + buffer
                val type = avEvent2.event

                recordTimes.add(TimeBarView.RecordTime(start, end, type))

            }
            LogUtils.e("recordTime:${list.size}")
            binding.tbPlaybackBar.addRecordTimeList(recordTimes)

            binding.tbvHpPlaybackBar.addRecordTimeList(recordTimes)

            if (list.isNotEmpty()) { //包含数据
                // Both day strings must be at least 10 characters, so nowSelectDayTime must be set
                // before data arrives. When the selected day is today, the newest record plays;
                // otherwise the earliest one plays.
                val nowDay = this@LocalPlayBackFragment.nowTime.substring(0, 10)
                val selectDay = nowSelectDayTime.substring(0, 10)
                val selectAvEvent2 = if (nowDay == selectDay) {
                    list.last()
                } else {
                    list.first()
                }

                startPlayBack(selectAvEvent2)
                // Cursor seconds leave out the offset used for the bar entries. For 01:00:00 the
                // cursor is at 3600, and the bar segment starts at 3602.
                val startSecond =
                    (selectAvEvent2.sTimeDay.hour * 3600) + (selectAvEvent2.sTimeDay.minute * 60) + (selectAvEvent2.sTimeDay.second)
                binding.tbPlaybackBar.setCurrentTime(startSecond)
                binding.tbvHpPlaybackBar.setCurrentTime(startSecond)

                switchMenuBtnToEnable(true)
                deaLocalNoRecordHook(false)
                dealCloudAdView(false)
                showTagAndMessage(true)

                //这里记录好开始结束时间 0点+时间
                val startTimeAvEvent2 = list.first()
                // Absolute start is midnight plus the first record's seconds in ms, without the
                // offset. At 08:00:00 that adds 28800000 ms.
                playbackStartTime = get0000Time() + (startTimeAvEvent2.let {
                    it.sTimeDay.hour * 3600 + it.sTimeDay.minute * 60 + it.sTimeDay.second
                }) * 1000L

                val endTimeAvEvent2 = list.last()
                // End adds the last record's recTime. A 23:50:00 record with recTime 60 gives
                // midnight + 85860000 ms.
                playbackEndTime = get0000Time() + (endTimeAvEvent2.let {
                    it.sTimeDay.hour * 3600 + it.sTimeDay.minute * 60 + it.sTimeDay.second + it.recTime
                }) * 1000L

                // Paging restarts and old items are cleared so the message list matches the newly
                // selected day.
                page = 1
                newsAdapter.clear()
                getMessageList()

                startLoadSummaryEvent()
                btnEnable(true)
            } else { //当天无数据
                switchMenuBtnToEnable(false)
                deaLocalNoRecordHook(true)
                dealCloudAdView(true)
                // Clearing the current item means no earlier record stays selected for a day
                // without data.
                viewMode.nowPlayAvSent2 = null

                btnEnable(false, false)
                // The no-record message appears only when a TF card is reported with a total above
                // zero.
                if (viewMode.deviceInfoResp?.isHaveTF == true) {
                    if ((viewMode.deviceInfoResp?.total ?: 0) > 0) {
                        showErrorMsg(getString(RES_R.string.today_no_record))
                    }
                }

                hindLoading()
                binding.llLoading.visibility = View.GONE
            }

            dealSdStateView()

            // recordTimesPlayBack was just set to list, so this matches list being non-empty. The
            // AI dialog takes priority, and ads are the fallback.
            if (!recordTimesPlayBack.isNullOrEmpty()) {
                showPlayBackAiFirstShowDialog()
            } else {
                dealAdConfigList()
            }
        }
    }

    /**
     * 展示序列回放向页面弹框
     */
    private fun showPlayBackAiFirstShowDialog() {
        if (viewMode.deviceInfo.isHaveCloudStorage()
            && viewMode.deviceInfo.isSupportAiAlarm()
            && viewMode.deviceInfo.isHaveSmartAlarm()
        ) { //具备开通云存的能力
            val did = viewMode.deviceInfo.did
            val deviceSdPlayBackAiFirstShow =
                DeviceInfoSp.getDeviceSdPlayBackAiFirstShow(did)
            // The dialog shows once per device, because the stored flag is written right after
            // show.
            if (!deviceSdPlayBackAiFirstShow && !isHidden) {
                PlayBackAiFirstShowDialog(requireContext())
                    .apply { setType(1) }
                    .apply { setDeviceName(viewMode.deviceInfo.devName) }
                    .apply { setDeviceInfo(viewMode.deviceInfo) }
                    .show()

                DeviceInfoSp.setDeviceSdPlayBackAiFirstShow(did, true)
            } else {
                dealAdConfigList()
            }
        } else {
            dealAdConfigList()
        }
    }

    private var fromAdType = 0

    //设置入口类型
    fun setFromAdType(type: Int) {
        fromAdType = type
    }

    @Subscribe
    fun onSwitchHomeFromTypeFragment(event: Event.AdSwitchHomeFromTypeFragment) {
        // Only type 4 marks the playback view to be rebuilt.
        if (event.type == 4) {
            isNeedRedoPlayBackView = true
        }
    }

    private fun dealAdConfigList() {
        try {
            val did = viewMode.deviceInfo.did
            val adPopupsPeriorShow1 = DeviceInfoSp.getAdPopupsPeriorShow(did, "card")
            // The per-device "card" flag gates the popup and is cleared after a show, so no
            // further card ad appears until it is set again.
            if (adPopupsPeriorShow1 && !firstShowDialog && !isHidden) {
                advListData?.let { advList ->
                    advList.forEach { advListResp ->
                        if (!advListResp.cardReplayList.isNullOrEmpty()) {
                            for (dataResp in advListResp.cardReplayList) {
                                if (dataResp.did == viewMode.deviceInfo.did) {
                                    if (!dataResp.endTime.isNullOrEmpty()) {
                                        // endTime holds seconds as a string and is scaled to ms
                                        // before formatting. A non-numeric value throws and is
                                        // caught below, which ends all ad checks.
                                        val timeReal =
                                            (dataResp.endTime.toLong() * 1000L).toYYYYMMDD_HHMMSS()
                                        val timesByTimestamp =
                                            currentTime.compareTimesByTimestamp(timeReal)

                                        val configTypeAndDevice = "${dataResp.advId}_${dataResp.did}"
                                        // Ads that open the cloud suite or intelligent alarm page
                                        // are skipped when the device lacks that feature.
                                        if (
                                            ((dataResp.openType == 1 && dataResp.goUrl.contains("/cloudstorge/birds/suit")) && !viewMode.deviceInfo.isSupportCloud())
                                            || ((dataResp.openType == 1 && dataResp.goUrl.contains("/cloudstorge/birds/intelligentAlarm")) && !viewMode.deviceInfo.isSupportAiAlarm())
                                        ) { //跳转回放包，但设备不支持云存储

                                        } else {
                                            if (dataResp.marketType == 1) {
                                                if (timesByTimestamp) {
                                                    if (DeviceInfoSp.getAdPopupsConditionShow(
                                                            configTypeAndDevice,
                                                            "card",
                                                            dataResp.popUpsTotal,
                                                            dataResp.popUpsInterval
                                                        )
                                                    ) { //可以展示
                                                        AdConfigDialog(requireContext())
                                                            .apply { setAdvData(dataResp) }
                                                            .apply { setDeviceInfo(viewMode.deviceInfo) }
                                                            .apply { setActivity(requireActivity()) }
                                                            .apply { setFromType(fromAdType) }
                                                            .show()

                                                        //存储
                                                        DeviceInfoSp.setAdPopupsConditionShow(
                                                            configTypeAndDevice,
                                                            "card"
                                                        )

                                                        //设置为false
                                                        DeviceInfoSp.setAdPopupsPeriorShow(
                                                            did,
                                                            "card",
                                                            false
                                                        )

                                                        // This break leaves only the loop over
                                                        // cardReplayList; later entries of advList are still
                                                        // scanned.
                                                        break
                                                    }
                                                }
                                            }
                                        }

                                    }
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
}
