package com.ixroto.live.fragment

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.adapter.TagsAdapter
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.toYYYYMMDD_
import com.ixroto.base.extra.toYYYYMMDD_HHMMSS
import com.ixroto.live.DoubleLiveActivity
import com.ixroto.live.FakeThreeLiveActivity
import com.ixroto.live.FiveLiveActivity
import com.ixroto.live.FourFakeLiveActivity
import com.ixroto.live.NvrLiveActivity
import com.ixroto.live.SingleLiveActivity
import com.ixroto.live.SixLiveActivity
import com.ixroto.live.ThreeLiveActivity
import com.sdk.debug.LogUtils
import java.util.Calendar

class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {
    private var nowSelectDayTime = ""
    private var jumpPause = false
    private var page = 0
    private var selectTagList: List<Tag>? = null
    private var lastPlayIndex = 0
    private var isFirst = false

    private fun toMessage() {
        when (val activity = requireActivity()) {
            is SingleLiveActivity -> {
                activity.showMessageFragment()
            }
            is DoubleLiveActivity -> {
                activity.showMessageFragment()
            }
            is ThreeLiveActivity -> {
                activity.showMessageFragment()
            }
            is FiveLiveActivity -> {
                activity.showMessageFragment()
            }
            is FakeThreeLiveActivity -> {
                activity.showMessageFragment()
            }
            is FourFakeLiveActivity -> {
                activity.showMessageFragment()
            }
            is SixLiveActivity -> {
                activity.showMessageFragment()
            }
            is NvrLiveActivity -> {
                activity.showMessageFragment()
            }
        }
    }

    private fun toCloud() {
        // Without AI alarm firmware support the fragment stays here and only shows an error.
        if (!viewMode.deviceInfo.isFirmwareSupportAiAlarm()) {
            showErrorMsg(getString(R.string.noSupportCsto))
            return
        }
        when (val activity = requireActivity()) {
            is SingleLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is DoubleLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is ThreeLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is FiveLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is FakeThreeLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is FourFakeLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is SixLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            is NvrLiveActivity -> {
                activity.showCloudPlayBackFragment()
            }
            else -> {
                // Host activities not listed above are switched through the event bus instead of a
                // direct call.
                EventBusUtil.getEventBus().post(Event.SwitchCloudPlayBackFragment())
            }
        }
        exitSearchMessage()
    }

    private fun ifShowTimeBarHint() {
        with(binding) {
            // The hint is read before the flag is stored, so it shows only the first time for each
            // device did.
            tvTimeBarHint.isVisible = !DeviceInfoSp.getDeviceLocalPlayBackTimeBarHintShow(viewMode.deviceInfo.did)
            DeviceInfoSp.setDeviceLocalPlayBackTimeBarHintShow(viewMode.deviceInfo.did, true)
        }
    }

    /**
     * 上一天回溯
     */
    private fun lastDay() {
        val c = Calendar.getInstance()
        //此方法设置的时区为当前系统默认时区
        c.set(Calendar.YEAR, Integer.parseInt(nowSelectDayTime.substring(0, 4)))
        // Calendar.MONTH is zero-based, so the two-digit month from the text is reduced by 1; the
        // text is read as year at 0-3, month at 5-6 and day at 8-9, so a value shorter than 10
        // characters throws.
        c.set(Calendar.MONTH, Integer.parseInt(nowSelectDayTime.substring(5, 7)) - 1)
        // The default Calendar is lenient, so day 1 minus 1 gives day 0, which rolls back to the
        // last day of the previous month (and across a year when the month is January).
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(nowSelectDayTime.substring(8, 10)) - 1)
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        // Zeroing the clock fields makes this local midnight of the chosen day in the system
        // default time zone.
        val time = c.timeInMillis
        binding.tvCalendar.text = toYYYYMMDD_(time)
        nowSelectDayTime = toYYYYMMDD_HHMMSS(time)
        LogUtils.e("nowSelectDayTime" + ":$nowSelectDayTime")
        //停止之前的
        stopPlayBack()
        getTodayPlayBack(false)
        isFirst = true
        lastPlayIndex = -1
        binding.tvNoResultHint.isVisible = false
        binding.tvAiResultHint.isVisible = false
    }

    /**
     * 下一天回溯
     */
    private fun nextDay() {
        val c = Calendar.getInstance()
        //此方法设置的时区为当前系统默认时区
        c.set(Calendar.YEAR, Integer.parseInt(nowSelectDayTime.substring(0, 4)))
        c.set(Calendar.MONTH, Integer.parseInt(nowSelectDayTime.substring(5, 7)) - 1)
        // Day 31 plus 1 gives day 32, which leniently rolls over to day 1 of the next month.
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(nowSelectDayTime.substring(8, 10)) + 1)
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        val time = c.timeInMillis
        // The day only moves when its midnight is not later than now, so a future day is never
        // selected; the flags and hints below are reset either way.
        if (time <= Calendar.getInstance().timeInMillis) {
            binding.tvCalendar.text = toYYYYMMDD_(time)
            nowSelectDayTime = toYYYYMMDD_HHMMSS(time)
            //停止之前的
            stopPlayBack()
            getTodayPlayBack(false)
        }
        isFirst = true
        lastPlayIndex = -1
        binding.tvNoResultHint.isVisible = false
        binding.tvAiResultHint.isVisible = false
    }

    private fun initTagList() {
        binding.rvTagList.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )
        binding.rvTagList.adapter = tagsAdapter
        viewMode.getTagByDid(viewMode.deviceInfo.did)
        binding.rvTagList.isVisible = true

        tagsAdapter.setOnSelectTagsListener(object :TagsAdapter.OnSelectTagsListener {
            override fun onSelectTags(tagList: MutableList<Tag>) {
                // The AI dialog is only possible while openStatus is 0 and at least one selected
                // tag has tagType 2.
                val aiEnable = if (tagsAdapter.openStatus == 0) {
                    tagList.filter { it.tagType == 2 }.isNotEmpty()
                } else false
                // This check runs before the AI check: a selected tag with tagType 2 and trainType
                // 2 on a device without sound smart alarm opens the sound dialog and stops here.
                val sound = tagList.filter { it.tagType == 2 && it.trainType == 2 && !viewMode.deviceInfo.isHaveSoundSmartAlarm() }.isEmpty()
                val diy = tagList.filter { it.tagShowName == getString(R.string.customize)}.isEmpty()
                if (!sound){
                    showSoundAiAlarmAdDialog()
                    return
                }
                if (aiEnable) {
                    showAiAlarmAdDialog()
                    return
                }
                if (!diy) {
                    // Set before navigating away so the pause caused by leaving can be told apart.
                    jumpPause = true
                    ARouter.getInstance().build("/setting/DeviceSettingActivity")
                        .withParcelable("deviceInfo", viewMode.deviceInfo)
                        .withInt("fromType", 2)
                        .navigation()
                    return
                }

                selectTagList = tagList
                // Paging restarts at 1 and the old items are cleared before the new list is
                // requested for the selected tags.
                page = 1
                newsAdapter.clear()
                binding.llNoMsg.isVisible = tagList.size < 0
                lastPlayIndex = -1
                getMessageList()
            }
        })
    }
}
