package com.ixroto.live.fragment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.google.common.eventbus.Subscribe
import com.google.gson.Gson
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toJson
import com.ixroto.live.viewmode.LiveViewModel
import com.sdk.debug.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {
    override fun isRegisterEvent(): Boolean {
        return true
    }

    // 摘要展开和收起点击事件
    private fun summaryExpandEvent() {
        // With an empty summary list the hint is toggled instead of the list.
        if (summaryListAdapter.itemCount > 0) {
            binding.rvSummaryList.visibility =
                if (binding.rvSummaryList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // The button is selected while the content is hidden.
            expendQvIcon(binding.rvSummaryList.visibility != View.VISIBLE, binding.tvRetractExpand)
        } else {
            binding.llSummaryHint.visibility =
                if (binding.llSummaryHint.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            expendQvIcon(binding.llSummaryHint.visibility != View.VISIBLE, binding.tvRetractExpand)
        }
    }

    // 根据当前摘要的展开状态 来，设置右侧展开收起按钮的状态
    private fun expendQvIcon(expend: Boolean, textView: TextView) {
        runOnUI(this) {
            textView.isSelected = expend
        }
    }

    /** 当前选中时间 格式为  2023-08-19 00:00:00  ***/
    private var nowSelectDayTime: String = ""

    private val timer = CountdownTimer()

    private fun startLoadingTime() {
        // After 5 s the loading text is swapped for the reload link and the dot animation is
        // stopped.
        binding.llLoadingSummaryHint.postDelayed({
            binding.tvLocad.visibility = View.GONE
            binding.tvReload.visibility = View.VISIBLE
            // 如果此时dot动画还在运行 停止动画
            viewMode.cancelDotAnimation()
        }, 5000)
    }

    private fun initLoadSetSpannable() {
        // 设置 loading 模式下 加载太久 显示重新加载按钮
        val mStringBuffer: String =
            getString(com.miterel.aisee.res.R.string.load_fail_retry)

        // 使用SpannableString作为可变的文本
        val spannableString = SpannableString(mStringBuffer)

        // 创建一个ClickableSpan来设置点击事件和样式
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                binding.tvLocad.visibility = View.VISIBLE
                binding.tvReload.visibility = View.GONE
                viewMode.startDotAnimation {
                    binding.tvLocad.text = it
                }
                // Takes the "yyyy-MM-dd" prefix of nowSelectDayTime, e.g. "2023-08-19" from
                // "2023-08-19 00:00:00", so it needs at least 10 characters.
                viewMode.getSummaryList(viewMode.deviceInfo.did, nowSelectDayTime.substring(0, 10))
                startLoadingTime()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // 设置文本颜色
                ds.color =
                    requireContext().getColor(com.miterel.aisee.res.R.color.color_1bc7cf)
                // The color is set after super, so it overrides the link color that super applied.
                ds.linkColor = Color.TRANSPARENT
            }
        }

        // 将ClickableSpan应用于文本
        val start: Int = mStringBuffer.indexOf(getString(com.miterel.aisee.res.R.string.reload_loading))
        val end: Int = mStringBuffer.length
        spannableString.setSpan(
            clickableSpan,
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置TextView的文本
        binding.tvReload.text = spannableString
        // Without LinkMovementMethod the ClickableSpan gets no clicks.
        binding.tvReload.movementMethod = LinkMovementMethod.getInstance()
    }


    //是否选择 事件列表 消息跳转过来的
    private var isSelectMessage: Boolean = false


    private var currentMessageDetail: MessageDetail? = null

    //跳转到通知列表指定时间事件
    fun setCurrentMessageDetail(
        messageDetail: MessageDetail?,
        selectTime: String,
        messageJump: Boolean
    ) {
        //切换日期
        if (nowSelectDayTime.isNotEmpty() && selectTime != nowSelectDayTime.subSequence(
                0,
                10
            )
        ) {
            // On a different day the time is reset to midnight and the day is reloaded before
            // returning. The message stays in currentMessageDetail with isSelectMessage set, for
            // playSelectMessageDetail to consume later.
            nowSelectDayTime = "$selectTime 00:00:00"
            binding.tvCalendar.text = selectTime
            getTodayPlayBack(false)

            if (messageDetail != null) {
                currentMessageDetail = messageDetail
                //获取事件列表 就要回调
                isSelectMessage = true
            }
            return
        }

        //同一天数
        nowSelectDayTime = selectTime
        binding.tvCalendar.text = selectTime
        //更新缓存中的message
        this.messageJump = messageJump
        if (messageDetail != null) {
            currentMessageDetail = messageDetail
            //获取事件列表 就要回调
            isSelectMessage = true
        }

        // Restarts only from a stopped or ended state in SD live mode. preventPlayback is cleared
        // first, then nowPlayAvSent2, if present, is replayed.
        if ((viewMode!!.playBackStatusLiveData.value == LiveViewModel.PlayBackStatus.PlayBackStop || viewMode!!.playBackStatusLiveData.value == LiveViewModel.PlayBackStatus.PlayBackEnd) && viewMode.playMode == LiveViewModel.PlayMode.SDLiveMode) {
            viewMode!!.preventPlayback = false
            //防止重复播放
            viewMode.nowPlayAvSent2?.let {
                startPlayBack(it, viewMode!!.params)
            }
        }
    }


    //跳转到事件列表指定时间事件
    fun setCurrentMessageDetail(messageDetail: String?, nowSelectDay: String?) {
        // binding is touched below, so events that arrive while the fragment is detached are
        // dropped.
        if (!this@LocalPlayBackFragment.isAdded) return
        if (messageDetail != null) {
            this.currentMessageDetail = Gson().fromJson(messageDetail, MessageDetail::class.java)
            //获取事件列表 就要回调
            this.isSelectMessage = true
        }
        //切换日期
        if (nowSelectDayTime.isNotEmpty() && nowSelectDay != nowSelectDayTime.subSequence(
                0,
                10
            )
        ) {
            if (nowSelectDay != null) {
                this.nowSelectDayTime = "$nowSelectDay 00:00:00"
                this.binding.tvCalendar.text = nowSelectDay
            }
            getTodayPlayBack(false)
            return
        }
        //同一天数
        if (nowSelectDay != null) {
            nowSelectDayTime = nowSelectDay
            binding.tvCalendar.text = nowSelectDay
        }
    }

    /** 跳转到事件列表指定时间事件 只处理当前设备的消息 **/
    @Subscribe
    fun onSetPlayBackMessageDetail(event: Event.SetPlayBackMessageDetail) {
        // The event goes to every subscriber, so only the one for the same device id handles it.
        if (event.did != viewMode.deviceInfo.did) return

        setCurrentMessageDetail(event.messageDetail, event.nowSelectDay)
    }

    /** 播放选中的通知消息 **/
    private fun playSelectMessageDetail() {
        if (!isSelectMessage) {
            return
        }
        // The flag is cleared before playing, so each selected message plays once.
        isSelectMessage = false
        currentMessageDetail?.let { playBackMessage(it) }
    }

    private fun playBackMessage(messageDetail: MessageDetail) {
        currentMessageDetail = messageDetail
        // Seconds since get0000Time(). A msgTime 90,500 ms later gives 90.
        val timeValue =
            ((messageDetail.msgTime.toLong() - get0000Time()) / 1000).toInt()
        val eventItem = findPlayBackEvent(timeValue)

        eventItem?.let {
            LogUtils.e("---kkk playBackMessage data:${toJson(it)}")
            // Playback is stopped, then after 1 s on the main thread the state is reset and the
            // found event starts.
            stopPlayBack()
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                newsLivePlayState()
                startPlayBack(it)
            }
        }


    }
    private var messageJump = false


    private fun showKeyEventUI(show: Boolean) {
        val isShow = if (show) {
            // The key event bar shows only if the tag list is visible, local playback is active
            // and the device's detection switch is on.
            binding.rvTagList.visibility == View.VISIBLE && !isNoLocalPlay()
        } else {
            false
        }
        binding.llKeyEnevt.visibility =
            if (isShow && DeviceInfoSp.getDeviceDetectionSwitch(viewMode.deviceInfo.did)) View.VISIBLE else View.GONE
    }

    @Subscribe
    fun switchToRepairFragmentEvent(event: Event.CloudCardClearTf) {
        // The event may arrive off the main thread, so stopPlayBack runs through runOnUI.
        runOnUI(this) {
            LogUtils.e("switchToRepairFragmentEvent data:${toJson(event)}")
            stopPlayBack()
        }
    }


    class CountdownTimer {
        private var countdownJob: Job? = null

        /**
         * 开始计时
         * @param onTick 每秒回调（已计秒数）
         * @param onFinish 计时结束回调
         */
        fun startCountdown(
            onTick: (Int) -> Unit,
            onFinish: () -> Unit = {}
        ) {
            // 取消之前的计时
            countdownJob?.cancel()

            // 创建新计时任务
            countdownJob = CoroutineScope(Dispatchers.Main).launch {
                // The first onTick(0) runs at once, then 1, 2, … about once a second.
                var elapsed = 0
                try {
                    while (isActive) {
                        onTick(elapsed)
                        elapsed++
                        delay(1000) // 每秒延迟
                    }
                } finally {
                    // This also runs on cancel, so stopCountdown or a new startCountdown still
                    // calls the previous onFinish.
                    onFinish() // 计时结束
                }
            }
        }

        /**
         * 停止计时
         */
        fun stopCountdown() {
            countdownJob?.cancel()
            countdownJob = null
        }

        /**
         * 清空计时任务引用
         */
        internal fun autoDestroy() {

            // Unlike stopCountdown, this drops the reference without cancelling the job.
            countdownJob = null
            LogUtils.e("计时器资源已自动释放")
        }
    }

    private fun initDownLoad() {}

    companion object
}
