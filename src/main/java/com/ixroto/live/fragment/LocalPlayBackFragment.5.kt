package com.ixroto.live.fragment

import android.view.View
import androidx.core.text.HtmlCompat
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.database.RoomDataBase
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.dialog.NormalDialog
import com.ixroto.base.dialog.TfFormatAdDialog
import com.ixroto.base.extra.getDayInYear
import com.ixroto.base.extra.isGoogleTag
import com.ixroto.base.extra.toYYYYMMDD_
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.DataBuriedUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils
import java.util.Calendar
import ppcs.sdk.cmd.SAvEvent2

class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {

    private var page = 1
    private var recordTimesPlayBack: MutableList<SAvEvent2>? = null
    private var nowSelectDayTime: String = ""

    private fun showTfFormatDialog() {
        // Users with cloud storage get a format confirmation; others get the advert dialog.
        if (viewMode.deviceInfo.isHaveCloudStorage()) {
            val dialog = NormalDialog(requireContext())
            dialog.setTitle(getString(R.string.one_key_format))
            dialog.setMsg(getString(R.string.format_sd_all_record_clear))
            dialog.showCancelBtn(false)
            dialog.showClose(true)
            dialog.setCancelListener {
                dialog.dismiss()
            }
            dialog.setSureListener {
                dialog.dismiss()
                showLoading()
                viewMode.deviceFormatTf()
            }
            dialog.show()
        } else {
            // In this branch isHaveCloudStorage() is false, so this equals isSupportCloud().
            val showPayBuy =
                viewMode.deviceInfo.isSupportCloud() && !viewMode.deviceInfo.isHaveCloudStorage()
            val dialog = TfFormatAdDialog(requireContext())
            dialog.setBtnBuyState(showPayBuy)
            dialog.setGoToFormatListener {
                dialog.dismiss()
            }
            dialog.setBuyListener {
                dialog.dismiss()
                //跳转购买流量
                WebViewUtil.gotoBuyCloud(
                    requireContext(),
                    viewMode.deviceInfo,
                    "3",
                    false,
                    false
                )
            }
            dialog.show()
        }
    }

    /**
     * 未开通云存储套餐时显示云存储广告
     */
    private fun dealCloudAdView(isShow: Boolean) {
        val showAdView =
            isShow && viewMode.deviceInfo.isSupportCloud() && !viewMode.deviceInfo.isHaveCloudStorage()
        binding.flCloudAdLayout.visibility = if (showAdView) View.VISIBLE else View.GONE
        binding.rvTagList.visibility = if (showAdView) View.GONE else View.VISIBLE
        // Reads llNoOpen, so callers set that view first.
        binding.llNoMsg.visibility = if (!showAdView
            && binding.llNoOpen.visibility != View.VISIBLE
            && viewMode.deviceInfo.isSupportCloud()) View.VISIBLE else View.GONE
        binding.llNoMsg.visibility =
            if (showAdView || binding.llNoOpen.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        binding.iCloudAdLayout.tvWhyCloud.setOnClickListener {
            WebViewUtil.gotoCloudPlayBackOptimize(requireContext(), viewMode.deviceInfo, 1)
            PointUtil.appPoint(
                viewMode.deviceInfo,
                "a5",
                "A9", if (isGoogleTag()) "Q56" else "L124", "2"
            )
        }
        binding.iCloudAdLayout.tvTitle.text = getString(R.string.upgrage_cloud)
        binding.iCloudAdLayout.tvTitle2.text =
            getString(R.string.every_see_playback)
        binding.iCloudAdLayout.btnNowTryIt.text =
            getString(R.string.now_upgrage_try)
        binding.iCloudAdLayout.btnNowTryIt.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                "0",
                false,
                false
            )
        }
    }

    /**
     * 本地回放无录像时处理
     * 根据状态在第一页判断如果显示广告就显示广告不显示无录像
     */
    private fun deaLocalNoRecordHook(isShow: Boolean) {
        // Returns only when the response says there is no TF card; a null response returns on the
        // next line.
        if (viewMode.deviceInfoResp?.isHaveTF == false) {
            return
        }
        // Needs both the device response and a loaded playback list, so nothing changes before the
        // first load.
        if (viewMode.deviceInfoResp == null || viewMode.playbackLiveData.value == null) return
        if (viewMode.playbackLiveData.value!!.isNotEmpty()) {
            binding.frErrorLayout.visibility = View.GONE
            LogUtils.e("noRecord:3")
        } else {
            //无录像时显示无录像提示
            binding.rvTagList.visibility = View.VISIBLE
            binding.rvMessageList.visibility = View.GONE
            // Reads llNoOpen, so that view's visibility must be set before this runs.
            binding.llNoMsg.visibility =
                if (page == 1 && binding.llNoOpen.visibility != View.VISIBLE) View.VISIBLE else View.GONE
            binding.tvCashDetail.visibility = View.GONE
            if (isShow && !viewMode.deviceInfo.isHaveCloudStorage()
                && viewMode.deviceInfo.isSupportCloud()
            ) {
                //显示无录像
                LogUtils.e("noRecord:1")
                binding.frErrorLayout.visibility = View.VISIBLE
                // Compares day-of-year only, so a selected date in the previous year gives a
                // negative gap and takes the first branch.
                if (getDayInYear(System.currentTimeMillis().toYYYYMMDD_()) - getDayInYear(
                        nowSelectDayTime
                    ) < 3
                ) {
                    //往前三天选择正常提示
                    binding.tvNoRecordVideo.text = getString(R.string.select_day_no_record)
                    binding.btnNowTryIt.visibility = View.GONE
                } else {
                    binding.tvNoRecordVideo.text = getString(R.string.now_day_no_playback_record)
                    binding.btnNowTryIt.visibility = View.GONE
                }
                binding.flCloudAdLayout.visibility = View.VISIBLE
                binding.rvTagList.visibility = View.GONE
                // Overrides the no-message state set above, since the cloud ad takes its place.
                binding.llNoMsg.visibility = View.GONE
                binding.tvNoRecordVideo.textSize = 20f
                binding.tvCheckDetail.visibility = View.GONE
                binding.btnNowTryIt.setOnClickListener {
                    //跳转购买流量
                    WebViewUtil.gotoBuyCloud(
                        requireContext(),
                        viewMode.deviceInfo,
                        "3",
                        false,
                        false
                    )
                }
            } else {
                binding.frErrorLayout.visibility = View.VISIBLE
                binding.tvNoRecordVideo.text = getString(R.string.select_day_no_record)
                binding.tvCheckDetail.visibility = View.GONE
                binding.btnNowTryIt.visibility = View.GONE
            }
        }
    }

    /**
     * 通过传来的时间和录像时间查询对应的录像片段播放
     */
    private fun findPlayBackEvent(timeValue: Int): SAvEvent2? {
        LogUtils.e("---kkk findPlayBackEvent timeValue:$timeValue")
        //如果找不到则查询最近一下的录像片段
        recordTimesPlayBack?.let { list ->
            var nearestEvent: SAvEvent2? = null
            // Starts at Int.MAX_VALUE so the first record is always taken as the nearest; a tie
            // keeps the earlier record because the test is strict.
            var minDiff = Int.MAX_VALUE
            
            for (i in list.indices) {
                // Seconds since midnight of the record start, e.g. 01:02:03 gives 3723; with
                // recTime 60 the record ends at 3783.
                val startTime = list[i].sTimeDay.hour * 3600 + list[i].sTimeDay.minute * 60 + list[i].sTimeDay.second
                val endTime = startTime + list[i].recTime
                
                // The start second itself is excluded, so a time exactly at startTime drops to the
                // nearest search and gets diff 0.
                if (timeValue in (startTime + 1)..endTime) {
                    return list[i]
                }
                
                // 计算与当前录像的时间差
                val diff = when {
                    timeValue < startTime -> startTime - timeValue  // 录像在当前时间之后
                    timeValue > endTime -> timeValue - endTime     // 录像在当前时间之前
                    else -> 0  // 当前时间正好是录像开始时间
                }
                
                if (diff < minDiff) {
                    minDiff = diff
                    nearestEvent = list[i]
                }
            }
            
            // 返回时间差最小的录像
            if (nearestEvent != null) {
                return nearestEvent
            }
        }
        // Reached only when the list is null or empty.
        return null
    }

    private fun get0000Time(): Long {
        //当前天选择日期最开始的时间
        val calendar = Calendar.getInstance()
        // Expects nowSelectDayTime as yyyy-MM-dd at fixed offsets; an empty or shorter string
        // throws here.
        val year = nowSelectDayTime.substring(0, 4).toInt()
        val month = nowSelectDayTime.substring(5, 7).toInt()
        val day = nowSelectDayTime.substring(8, 10).toInt()
        calendar[Calendar.YEAR] = year
        // Calendar months are zero-based.
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DAY_OF_MONTH] = day
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        // Cleared because getInstance() carries the current milliseconds.
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * 是否不支持本地回放
     */
    private fun checkNotPlayBack(dev: DeviceInfo): Boolean {
        // A device missing from the database counts as not supporting playback; the check itself
        // runs on viewMode.deviceInfo.
        val notSupport = RoomDataBase.getDeviceInfo(dev.did)?.run {
            DeviceUtil.isNotPlayBack(viewMode.deviceInfo)
        } ?: true
        // AP devices always report playback as supported, whatever the stored record says.
        if (DeviceUtil.isApDev(dev.id)) {
            return false
        }
        return notSupport
    }

    /**
     * 离线状态
     */
    private fun showOfflineState() {
        //如果已经是流量广告了就不再显示离线状态提示
        if (binding.iCloudAdLayout.root.visibility == View.VISIBLE) return
        binding.rvLocalPlayBackList.visibility = View.GONE
        binding.llLoading.visibility = View.GONE
        hindLoading()
        binding.frErrorLayout.visibility = View.VISIBLE
        binding.llErrorLayout.visibility = View.VISIBLE
        binding.tvNoAuthCheckPlayback.visibility = View.GONE
        binding.tvCashDetail.setText(R.string.device_offline_not_can_playback)
        binding.tvCheckDetail.text =
            HtmlCompat.fromHtml("<u>" + getString(R.string.check_reason) + "</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.tvNoRecordVideo.visibility = View.GONE
        binding.tvCheckDetail.setOnClickListener {
            WebViewUtil.cardPlayBackGotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                1,
                0,
                0
            )

            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                "L91",
                "01",
                "A6",
                "2"
            )
        }
        // Runs after the error layout is set up, so the cloud ad decision sees the offline state.
        checkShouldShowCloudAd()

        // Logged each time the offline state is shown; the tap handler logs the same event with
        // "2".
        DataBuriedUtil.uploadData(
            viewMode.deviceInfo,
            "a4",
            "L90",
            "01",
            "A6",
            "1"
        )
    }
}
