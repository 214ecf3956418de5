package com.ixroto.live.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.yearMonth
import com.ixroto.base.BaseFragment
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.safeToInt
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.view.popup.PopupCalendar2
import com.ixroto.live.DoubleLiveActivity
import com.ixroto.live.FakeThreeLiveActivity
import com.ixroto.live.FiveLiveActivity
import com.ixroto.live.FourFakeLiveActivity
import com.ixroto.live.SingleLiveActivity
import com.ixroto.live.ThreeLiveActivity
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import java.time.LocalDate
import ppcs.sdk.cmd.SAvEvent2

@SuppressLint("SetTextI18n")
class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {

    // 标记是否已执行 onStop
    private var isOnStop = false


    // 用于跟踪是否正在下载文件
    private var downLoading = false

    // 代表设备信息
    lateinit var deviceInfo: DeviceInfo

    // 存储日历的引用
    private var popupCalendar2: PopupCalendar2? = null

    // 存储日历滚动到的月份
    private var scrollMonth: CalendarMonth? = null

    // 定义一个记录当前选中日的时间字符串变量
    private lateinit var nowSelectDayTime: String

    // 是否是第一次来回放
    private var isFirstCome = false

    // 是否需要重新设置回放画面
    private var isNeedRedoPlayBackView = false

    private var isFirst = false

    // 上次播放的索引
    private var lastPlayIndex = 0

    // 当前查询页数
    private var page = 0

    // 是否正在播放声音
    private var isPlaySound = false

    // 布尔类型变量，用于标记是否跳转到其他界面暂停
    private var jumpPause = false

    // 回放页面使用的计时器，在 onStop 和 onDestroy 中停止
    private val timer = CountdownTimer()


    /**
     * 显示日历
     */
    @SuppressLint("StringFormatMatches")
    private fun showCalendar2() {
        LogUtils.e("nowSelectDayTime:$nowSelectDayTime")
        // The calendar opens on the currently selected day, so nowSelectDayTime has to be
        // initialised before the popup is shown.
        popupCalendar2 = PopupCalendar2(
            requireContext(),
            false,
            LocalDate.of(
                (nowSelectDayTime.split("-")[0]).safeToInt(0),
                (nowSelectDayTime.split("-")[1]).safeToInt(0),
                (nowSelectDayTime.split("-")[2]).safeToInt(0)
            )
        )
        LogUtils.e("nowSelectDayTime:$nowSelectDayTime")
        popupCalendar2?.also { calendar ->
            calendar.setOnMonthChangeListener(object : PopupCalendar2.OnMonthChangeListener {
                override fun onMonthChange(month: CalendarMonth) {
                    scrollMonth = month
                    // 判断是否为录像机 需要根据录像机channelId 选择通道
                    if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
                        // NVR month flags are requested per channel, as the range from nowChannel
                        // to nowChannel + 1.
                        viewMode.getNvrMonthFlag(
                            month.yearMonth.year,
                            month.yearMonth.monthValue,
                            viewMode.nowChannel,
                            viewMode.nowChannel + 1
                        )
                        return
                    }
                    viewMode.deviceInfoResp?.let {
                        val isHaveTF = it.isHaveTF
                    }
                    viewMode.getMonthFlag(
                        deviceInfo, month.yearMonth.year, month.yearMonth.monthValue,
                        viewMode.nowChannel, { }, { _, _ -> },
                        { }
                    )
                }
            })
            calendar.setOnDaySelectListener(object : PopupCalendar2.OnDaySelectListener {
                override fun onDaySelect(day: LocalDate, isReclick: Boolean) {
                    nowSelectDayTime = day.toString()
                    binding.tvCalendar.text = nowSelectDayTime
                    // The label shows only the date; the stored value gets a midnight time part
                    // because the day's playback query uses a full date-time string.
                    nowSelectDayTime += " 00:00:00"
                    LogUtils.e("nowSelectDayTime:$nowSelectDayTime")
                    // The current playback is stopped before the list is cleared and reloaded, so
                    // nothing keeps playing an item that is no longer listed.
                    stopPlayBack()
                    // The day's query restarts from page 1.
                    page = 1
                    // 更新新闻列表数据为空列表
                    newsAdapter.clear()
                    getTodayPlayBack(false)
                    binding.tvNoResultHint.visibility = View.GONE
                    isFirst = true
                    // -1 means no list item has been played yet for the new day.
                    lastPlayIndex = -1
                    calendar.dismiss()
                }
            })
            calendar.setOnCancelListener { calendar.dismiss() }
            // The cached month flags of the selected day's month are shown at once; getMonthFlag
            // below requests fresh ones.
            viewMode.deviceExitRecordPlayBackLiveData.value?.also {
                val oldLocalDate = LocalDate.of(
                    nowSelectDayTime.split("-")[0].safeToInt(),
                    nowSelectDayTime.split("-")[1].safeToInt(),
                    nowSelectDayTime.split("-")[2].safeToInt()
                )
                val month = oldLocalDate.yearMonth
                //设置每月是否有数据
                calendar.setMonthFlagList(
                    month,
                    it.everyDay
                )

            }
            calendar.setBlurBackgroundEnable(false)
                .setBackground(0)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow()
        }
        getMonthFlag()
    }

    /**
     * 获取月份有录像现象
     */
    private fun getMonthFlag() {
        // nowSelectDayTime must start with "yyyy-MM-dd": characters 0-3 are the year and 5-6 the
        // month, so the " 00:00:00" suffix added on day selection does not affect these two reads.
        val s0 = nowSelectDayTime.substring(0, 4)
        val i0 = s0.toInt()
        val s1 = nowSelectDayTime.substring(5, 7)
        val i1 = s1.toInt()
        if (DeviceUtil.isNvr(viewMode.deviceInfo.devType)) {
            viewMode.getNvrMonthFlag(
                i0, i1,
                viewMode.nowChannel,
                viewMode.nowChannel + 1
            )
            return
        }
        viewMode.getMonthFlag(
            deviceInfo, i0,
            i1,
            viewMode.nowChannel,
            { },
            { _, _ -> },
            { }
        )
    }



    /**
     * 横屏的布局
     */
    private fun landscapeView() {
        val layoutParams = binding.ipcVideoPanel.layoutParams
        layoutParams.width =
            ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height =
            ViewGroup.LayoutParams.MATCH_PARENT
        binding.ipcVideoPanel.layoutParams = layoutParams
        binding.flHpMenu.visibility = View.VISIBLE
        binding.llPlaybackBottomLayout.visibility = View.GONE
        binding.ivHp.visibility = View.GONE
        // If the parent does not supply FrameLayout params, new wrap-content params are used, so
        // gravity and margin can still be set.
        val layoutParams1 = binding.tvRecordVideo.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams1.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        layoutParams1.topMargin = Screen.dip2px(requireContext(), 54f)
        binding.tvRecordVideo.layoutParams = layoutParams1
        binding.llPlaybackMenuLayout.visibility = View.GONE
    }

    /**
     * 竖屏的布局
     */
    private fun portraitView() {
        binding.llPlaybackBottomLayout.visibility = View.VISIBLE
        val layoutParams = binding.ipcVideoPanel.layoutParams
        layoutParams.width =
            ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.ipcVideoPanel.layoutParams = layoutParams
        binding.flHpMenu.visibility = View.GONE
        binding.llPlaybackBottomLayout.visibility = View.VISIBLE
        binding.ivHp.visibility = View.VISIBLE
        val layoutParams1 = binding.tvRecordVideo.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams1.gravity = Gravity.START or Gravity.BOTTOM
        layoutParams1.bottomMargin = Screen.dip2px(requireContext(), 10f)
        binding.tvRecordVideo.layoutParams = layoutParams1

        // The playback menu is made visible only inside these host activities; elsewhere its
        // visibility is left unchanged.
        if (requireActivity() is SingleLiveActivity || requireActivity() is DoubleLiveActivity
            || requireActivity() is ThreeLiveActivity || requireActivity() is FakeThreeLiveActivity
            || requireActivity() is FourFakeLiveActivity || requireActivity() is FiveLiveActivity
        ) {
            binding.llPlaybackMenuLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 旋转屏幕监听多视图切换   tagsAdapter 有根据屏幕旋转 字体部分 显示大小 不一样
     * 所以这里需要旋转屏幕 需要刷新数据
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeView()
        } else {
            // The tag list is rebuilt only on the way back to portrait, because the tag text size
            // depends on orientation.
            initTagList()
            portraitView()
            tagsAdapter.landscape2Portrait()
        }
    }

    /**
     * 这个是要我们的App 到后端。
     */
    override fun onPause() {
        super.onPause()

        // A visible fragment in SD playback mode stops playing when paused; a hidden one only
        // empties its list.
        if (!isHidden) {
            if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) {
                // 停止回放
                stopPlayBack(false)
            }
        } else {
            // 更新新闻列表数据为空列表
            newsAdapter.clear()
        }

    }

    /**
     * 显示给用户看
     */
    override fun onResume() {
        super.onResume()
        // 排除是多个 Fragment 在某一个Activity中
        if (!isHidden) {
            if (jumpPause) {
                jumpPause = false
                // 获取云回放还是TF卡回地 标签
                viewMode.getTagByDid(viewMode.deviceInfo.did)
            }
            // The first resume after arriving only clears the flag; playback is restarted on later
            // resumes, and only in SD playback mode.
            if (isFirstCome) {
                isFirstCome = false
            } else if (viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) {
                if (viewMode.preventPlayback) {
                    // After 1000 ms the sound button is clicked only if sound is still off, so a
                    // click never turns sound off again.
                    binding.tvVoice.postDelayed({
                        if (!isPlaySound) {
                            binding.tvVoice.callOnClick()
                        }
                    }, 1000)   //不会阻塞,延时1000ms再执行
                }
                if (isNeedRedoPlayBackView) {
                    isNeedRedoPlayBackView = false
                    initPlayBackView()
                }
                // preventPlayback is used once and then cleared.
                viewMode.preventPlayback = false
                viewMode.nowPlayAvSent2?.also { sAvEvent: SAvEvent2 ->
                    if (!(binding.frErrorLayout.visibility == View.VISIBLE || binding.rlErrorLayout2.visibility == View.VISIBLE || binding.iCloudAdLayout.root.visibility == View.VISIBLE)) {
                    }
                    // Playback resumes from the event that was playing before the pause.
                    startPlayBack(sAvEvent, viewMode.params)
                }
            }

        }
        // Cleared on every resume, including while hidden.
        isOnStop = false
    }


    /**
     * 将标签切换为本地（SD卡）回放的选中样式
     */
    fun changeTV() {
        binding.tvLocalPlayBack.isSelected = true
        binding.tvLocalPlayBack.setBackgroundResource(R.drawable.shape_1bc7cf_4)
        binding.tvCloudPlayBack.setBackgroundResource(R.drawable.shape_e2e2e2_4)
        binding.tvLocalPlayBack.setTextColor(resources.getColor(R.color.color_ffffff))
        binding.tvCloudPlayBack.setTextColor(resources.getColor(R.color.color_333333))
    }

    /**
     * 当Fragment不在前台时，停止下载文件
     */
    override fun onStop() {
        // The countdown is stopped first so it cannot fire while the fragment is stopping.
        timer.stopCountdown()
        super.onStop()
        if (downLoading) {
            // A download that is still running is stopped when the fragment leaves the foreground.
            viewMode.stopDownLoadFile(0)
            LogUtils.e("onStop:$downLoading")
        }
        isOnStop = true
    }


    /**
     * 销毁播放数据
     */
    override fun onDestroy() {
        timer.stopCountdown()
        // The view binding may never have been created, so the video panel is released only when
        // it exists.
        if (viewBingIsInit()) {
            binding.ipcVideoPanel.stopSound()
            binding.ipcVideoPanel.release()
        }
        // The device is told to stop the playback of the event still marked as playing, using that
        // event's day and event values.
        viewMode.nowPlayAvSent2?.also { sAvEvent2: SAvEvent2 ->
            viewMode.stopPlayBack(
                viewMode.nowChannel,
                viewMode.params,
                sAvEvent2.sTimeDay,
                sAvEvent2.event
            )
        }
        super.onDestroy()
    }
}
