package com.ixroto.live.fragment

import android.content.pm.ActivityInfo
import android.view.View
import androidx.core.text.HtmlCompat
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.DataBuriedUtil
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.WebViewUtil
import com.sdk.debug.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ppcs.sdk.cmd.SAvEvent2

class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>()  {

    private var isPlayBackListGet = false  //当前天数列表是否获取
    private var isPlaySound = false
    internal var lowPowerDeviceCount = 0
    private var recordTimesPlayBack: MutableList<SAvEvent2>? = null

    /**
     * 显示错误提示
     * 用户选中的天数没有录像,或设备没有sd卡
     */
    private fun showNowDayNoRecordError(show: Boolean) {
        // Nothing changes until device info has arrived.
        if (viewMode.deviceInfoLiveData.value != null) {
            if (viewMode.deviceInfoLiveData.value?.isHaveTF == false) {
                //设备没有sd卡,显示无sd卡错误
                val value = viewMode.deviceInfoLiveData.value
                if (value != null) {
                    // The card total is passed on as the reason code that showNoTfError branches
                    // on.
                    showNoTfError(value.total)
                }
            } else {
                binding.llLoading.visibility = View.GONE
                if (show) {
                    //判断用户是否有购买云服务
                    if (viewMode.deviceInfo.isHaveCloud || !DeviceUtil.isSupportCloudPurchase(viewMode.deviceInfo)) {
                        if (viewMode.deviceInfo.isHaveCloud) {
                            //用户购买了云,但是当天没有录像,展示跳转引导
                            binding.frErrorLayout.visibility = View.VISIBLE
                            binding.tvCashDetail.setText(com.miterel.aisee.res.R.string.device_is_have_cloud_place_goto_cloud_player_check)
                            binding.llCheckDetailLayout.visibility = View.VISIBLE
                            binding.tvNoRecordVideo.visibility = View.GONE
                            binding.tvCheckDetail.text = HtmlCompat.fromHtml(
                                "<u>" + getString(com.miterel.aisee.res.R.string.check_cloud_playback) + "</u>",
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                            binding.btnNowTryIt.visibility = View.GONE
                            binding.rvLocalPlayBackList.visibility = View.GONE
                            // setOnClickListener replaces any earlier listener, so calling this
                            // again does not stack handlers.
                            binding.tvCheckDetail.setOnClickListener {
                                //直接跳转到云回放查看
                                binding.tvCloudPlayBack.callOnClick()
                                DataBuriedUtil.uploadData(
                                    viewMode.deviceInfo,
                                    "a4",
                                    "L119",
                                    "01",
                                    "A6",
                                    "2"
                                )
                            }
                            checkShouldShowCloudAd()
                            DataBuriedUtil.uploadData(
                                viewMode.deviceInfo,
                                "a4",
                                "L118",
                                "01",
                                "A6",
                                "1"
                            )
                        } else {
                            binding.rlErrorLayout2.visibility = View.VISIBLE
                        }
                    } else {
                        binding.frErrorLayout.visibility = View.VISIBLE
                        binding.tvCashDetail.setText(com.miterel.aisee.res.R.string.select_date_no_playback)
                        binding.llCheckDetailLayout.visibility = View.VISIBLE
                        binding.tvNoRecordVideo.visibility = View.GONE
                        binding.btnNowTryIt.visibility = View.VISIBLE
                        binding.rvLocalPlayBackList.visibility = View.GONE
                        binding.btnNowTryIt.setOnClickListener {
                            //去购买云服务
                            WebViewUtil.gotoBuyCloud(
                                requireContext(),
                                viewMode.deviceInfo,
                                "3"
                            )
                            DataBuriedUtil.uploadData(
                                viewMode.deviceInfo,
                                "a4",
                                "L115",
                                "01",
                                "A6",
                                "2"
                            )
                        }
                        DataBuriedUtil.uploadData(
                            viewMode.deviceInfo,
                            "a4",
                            "L114",
                            "01",
                            "A6",
                            "1"
                        )
                        checkShouldShowCloudAd()
                        // When checkNowDayIsMoreThreeDay() returns false, the trial button is
                        // hidden again and the message is replaced.
                        if (!checkNowDayIsMoreThreeDay()) {
                            //隐藏去领取按钮,更换提示文案
                            binding.btnNowTryIt.visibility = View.GONE
                            binding.tvCashDetail.setText(com.miterel.aisee.res.R.string.select_day_no_video)
                        }
                    }

                } else {
                    // With no error to show, every error layout and the cloud ad are hidden and
                    // the list is restored.
                    binding.frErrorLayout.visibility = View.GONE
                    binding.rlErrorLayout2.visibility = View.GONE
                    binding.iCloudAdLayout.root.visibility = View.GONE
                    binding.rvLocalPlayBackList.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showSdStateBanner(useSpace: Float, free: Int, total: Int) {
        val setLastSDShowTime =
            System.currentTimeMillis() - DeviceInfoSp.getLastSDShowTime(viewMode.deviceInfo.did)
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, so the banner shows again only when its close
        // button was last pressed more than seven days ago, or never.
        val showLastSDNotice = setLastSDShowTime > 7 * 24 * 60 * 60 * 1000L
        // The whole banner and its text row show only when tfBannerIsShow is set and the device
        // has no cloud. The inner layout is further gated by the seven-day rule.
        binding.iSdStateBanner.root.visibility =
            if (viewMode.tfBannerIsShow && !viewMode.deviceInfo.isHaveCloud) View.VISIBLE else View.GONE
        binding.flSdStateTextLayout.visibility =
            if (viewMode.tfBannerIsShow && !viewMode.deviceInfo.isHaveCloud) View.VISIBLE else View.GONE
        binding.flSdStateTextLayout.setOnClickListener {
            WebViewUtil.cardPlayBackGotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                4,
                total,
                free
            )
        }
        binding.iSdStateBanner.clBannerLayout.visibility =
            if (showLastSDNotice) View.VISIBLE else View.GONE
        // Values of 20 and above get one colour and lower values another. The value is shown with
        // one decimal, e.g. 12.34 becomes "12.3%".
        val percent: String = if (useSpace >= 20) {
            getString(com.miterel.aisee.res.R.string.sd_space_free) + "<font color=\'#FF9137\'>" + String.format(
                "%.1f",
                useSpace
            ) + "%</font>"
        } else {
            getString(com.miterel.aisee.res.R.string.sd_space_free) + "<font color=\'#F0511F\'>" + String.format(
                "%.1f",
                useSpace
            ) + "%</font>"
        }
        binding.iSdStateBanner.tvSdSpaceFree.text =
            HtmlCompat.fromHtml(percent, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.iSdStateBanner.ivClose.setOnClickListener {
            binding.iSdStateBanner.clBannerLayout.visibility = View.GONE
            // Storing the close time hides the banner for the next seven days on this device.
            DeviceInfoSp.setLastSDShowTime(viewMode.deviceInfo.did, System.currentTimeMillis())
        }
        binding.iSdStateBanner.btnUpdateStorage.setOnClickListener {
            WebViewUtil.gotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                "3"
            )
            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                "L107",
                "01",
                "A6",
                "2"
            )
        }
        binding.iSdStateBanner.llSdStateLayout.setOnClickListener {
            WebViewUtil.cardPlayBackGotoBuyCloud(
                requireContext(),
                viewMode.deviceInfo,
                4,
                total,
                free
            )
            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                "L106",
                "01",
                "A6",
                "2"
            )
        }
        if (showLastSDNotice) {
            DataBuriedUtil.uploadData(viewMode.deviceInfo,"a4","L104","01","A6","1")
        }
        if (viewMode.tfBannerIsShow && !viewMode.deviceInfo.isHaveCloud) {
            DataBuriedUtil.uploadData(viewMode.deviceInfo,"a4","L105","01","A6","1")
        }
    }

    //切换截图和声音按钮是否可用
    internal fun switchMenuBtnToEnable(enable: Boolean) {
        if (enable) {
            binding.tvShot.isEnabled = true
            binding.tvVoice.isEnabled = true
            // When enabled, the icon is shown only in portrait. When disabled, it is always
            // hidden.
            if(requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                binding.ivHp.visibility = View.VISIBLE
            }
        } else {
            binding.tvShot.isEnabled = false
            binding.tvVoice.isEnabled = false
            binding.ivHp.visibility = View.GONE
        }
        // The flag is updated before setVoiceUI() is called.
        isPlaySound = enable
        setVoiceUI()
    }

    //初始化sd卡状态监听
    private fun initTfView() {
        viewMode.getDeviceInfo_2()
        viewMode.deviceInfoLiveData.observe(this) {
            if (!it.isHaveTF) {
                if(DeviceUtil.isLowPowerDevice(viewMode.deviceInfo.devType)){
                    //如果是低功耗设备,重试3次,如果第三次还是获取不到数据再展示错误视图
                    if(lowPowerDeviceCount==3){
                        showNoTfError(it.total)
                        lowPowerDeviceCount=0
                    }else{
                        GlobalScope.launch {
                            lowPowerDeviceCount++
                            viewMode.getDeviceInfo_2()
                        }
                    }
                }else{
                    showNoTfError(it.total)
                }
                // This runs on every result without a TF card, including the retry rounds that
                // show no error yet.
                dealLocalErrorView(true)
            } else {
                // A found card resets the retry counter, so a later loss gets its full retries
                // again.
                lowPowerDeviceCount=0
                // The no-record error needs the day's list to be fetched and empty. A null list
                // means nothing has been fetched yet, so the SD state view is used.
                if (isPlayBackListGet && recordTimesPlayBack != null && recordTimesPlayBack?.isEmpty() == true) {
                    showNowDayNoRecordError(true)
                } else {
                    LogUtils.e("free:" + it.free + ",total:" + it.total)
                    dealSdStateView()
                }
            }
        }
    }

    private fun showNoTfError(cashReason:Int) {
        // While the cloud ad is visible this returns before anything else, so the list, loading
        // views and error text are all left as they are.
        if(binding.iCloudAdLayout.root.visibility == View.VISIBLE){
            //云广告存在,不能展示无sd卡错误
            return
        }
        binding.rvLocalPlayBackList.visibility = View.GONE
        binding.llLoading.visibility = View.GONE
        hindLoading()
        binding.frErrorLayout.visibility = View.VISIBLE
        binding.tvNoRecordVideo.visibility = View.GONE
        if (viewMode.deviceInfo.isHaveCloud) {
            binding.tvCheckDetail.text = HtmlCompat.fromHtml(
                "<u>" + getString(com.miterel.aisee.res.R.string.check_cloud_playback) + "</u>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            binding.tvCashDetail.setText(com.miterel.aisee.res.R.string.device_is_have_cloud_place_goto_cloud_player_check)
            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                "L118",
                "01",
                "A6",
                "1"
            )
        } else {
            binding.tvCheckDetail.text = HtmlCompat.fromHtml(
                "<u>" + getString(com.miterel.aisee.res.R.string.check_reason) + "</u>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // A total of 0 is read as no card at all. Any other total is read as a card that is
            // present but abnormal. The same split picks the event ids and the code passed on
            // click.
            binding.tvCashDetail.setText(if(cashReason==0) com.miterel.aisee.res.R.string.device_no_sd else com.miterel.aisee.res.R.string.check_sd_is_abnormal)
            DataBuriedUtil.uploadData(
                viewMode.deviceInfo,
                "a4",
                if(cashReason==0) "L96" else "L100",
                "01",
                "A6",
                "1"
            )
        }
        binding.tvCheckDetail.setOnClickListener {
            if (viewMode.deviceInfo.isHaveCloud) {
                //直接跳转到云回放查看
                binding.tvCloudPlayBack.callOnClick()
                DataBuriedUtil.uploadData(
                    viewMode.deviceInfo,
                    "a4",
                    "L119",
                    "01",
                    "A6",
                    "2"
                )
            } else {
                WebViewUtil.cardPlayBackGotoBuyCloud(
                    requireContext(),
                    viewMode.deviceInfo,
                    if(cashReason==0) 2 else 3,
                    0,
                    0
                )
                DataBuriedUtil.uploadData(
                    viewMode.deviceInfo,
                    "a4",
                    if(cashReason==0) "L97" else "L101",
                    "01",
                    "A6",
                    "2"
                )
            }
        }
        this.checkShouldShowCloudAd()
    }

}
