package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.miterel.aisee.live.databinding.LiveLocalPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.app.App
import com.ixroto.base.bean.Summaries
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.toJson
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.DoubleLiveActivity
import com.ixroto.live.FakeThreeLiveActivity
import com.ixroto.live.FiveLiveActivity
import com.ixroto.live.FourFakeLiveActivity
import com.ixroto.live.NvrLiveActivity
import com.ixroto.live.SingleLiveActivity
import com.ixroto.live.ThreeLiveActivity
import com.ixroto.live.adapter.SummaryListAdapter
import com.ixroto.live.dialog.LocalSoundAiAlarmAdDialog

class LocalPlayBackFragment : BaseFragment<LiveLocalPlayBackFragmentBinding>() {
    companion object

    private var isShowAiAlarmAdDialog = false
    private var isShowSoundAiAlarmAdDialog = false
    private var localSoundAiAlarmAdDialog: LocalSoundAiAlarmAdDialog? = null
    private lateinit var nowSelectDayTime: String // 当前选择的时间

    private fun showSoundAiAlarmAdDialog() {
        newsAdapter.clear()        //消息列表播放清空--

        // The two ad flags are kept exclusive; the sound flag is cleared only by the dialog's
        // cancel callback.
        isShowSoundAiAlarmAdDialog = true
        isShowAiAlarmAdDialog = false
        viewMode.getPlayBackSmartAlarmOrderHint(requireContext(), 0) {
            // An empty hint shows the plain dialog with no renew action; any other hint becomes
            // the order text of a type 1 dialog.
            if (it == "") {
                val localSoundAiAlarmAdDialog = LocalSoundAiAlarmAdDialog(requireContext())
                localSoundAiAlarmAdDialog.setDeviceInfo(viewMode.deviceInfo)
                localSoundAiAlarmAdDialog.show()
                localSoundAiAlarmAdDialog.setOnCancelListener(object : LocalSoundAiAlarmAdDialog.OnCancelListener {
                    override fun onCancel() {
                        isShowSoundAiAlarmAdDialog = false
                    }
                })
                // Each call builds a new dialog and this field keeps only the latest one.
                this.localSoundAiAlarmAdDialog = localSoundAiAlarmAdDialog
            } else {
                val localSoundAiAlarmAdDialog = LocalSoundAiAlarmAdDialog(requireContext())
                localSoundAiAlarmAdDialog.setOrderContent(it)
                localSoundAiAlarmAdDialog.setDeviceInfo(viewMode.deviceInfo)
                localSoundAiAlarmAdDialog.setType(1)
                // The renew point is logged on every click, even when no order exists and no page
                // opens.
                localSoundAiAlarmAdDialog.setClickListener {
                    val smartAlarmState = DeviceInfoSp.getSmartAlarmState(viewMode.deviceInfo.did)
                    var point: String
                    if ("2" == smartAlarmState) {
                        point = "Gjbj139"
                    } else {
                        point = "Gjbj135"
                    }
                    // A cached order list is used when present, even if empty; only a null value
                    // triggers a fetch, and an empty result from either path opens no page.
                    val alarmOrderBean = viewMode.deviceAlarmOrder.value
                    alarmOrderBean?.let {
                        if (it.size > 0){
                            // Overrides the state-based point only when the state is empty and the
                            // first order's level is "1"; the same point is then used for the page
                            // and the click log.
                            if("" == smartAlarmState && "1" == it.get(0).level){
                                point = "Gjbj133"
                            }
                            WebViewUtil.gotoAiAlarmRenew(requireContext(),viewMode.deviceInfo,it.get(0).toJson(),false, point)
                        }
                    } ?:run {
                        viewMode.getOrderReminders { bean ->
                            bean?.let{
                                val data = it.mList
                                if(data.isNotEmpty()){
                                    val item = data[0]
                                    WebViewUtil.gotoAiAlarmRenew(requireContext(),viewMode.deviceInfo,item.toJson(),false, point)
                                }
                            }
                        }
                    }

                    // 回放- 续费按钮点击打点
                    PointUtil.appPoint(viewMode.deviceInfo, "", "A12", point, "2")
                }
                localSoundAiAlarmAdDialog.show()
                localSoundAiAlarmAdDialog.setOnCancelListener(object : LocalSoundAiAlarmAdDialog.OnCancelListener {
                    override fun onCancel() {
                        isShowSoundAiAlarmAdDialog = false
                    }
                })
                this.localSoundAiAlarmAdDialog = localSoundAiAlarmAdDialog
            }
        }
    }
    //是否在直播页面
    private fun isLivePage(): Boolean {
        if (requireActivity() is SingleLiveActivity) {
            return true
        }
        if (requireActivity() is DoubleLiveActivity) {
            return true
        }
        if (requireActivity() is ThreeLiveActivity) {
            return true
        }
        if (requireActivity() is FiveLiveActivity) {
            return true
        }
        if (requireActivity() is FakeThreeLiveActivity) {
            return true
        }
        if (requireActivity() is FourFakeLiveActivity) {
            return true
        }
        if (requireActivity() is NvrLiveActivity) {
            return true
        }
        return false
    }
    private fun startLoadSummaryEvent(){
        //当前设备支持高级AI
        val isSupportSeniorAiAlarm = DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)
        // Summaries load only for devices with both AI alarm support and senior AI support, and
        // never while the SD state layout is showing.
        if(viewMode.deviceInfo.isSupportAiAlarm() && binding.flSdStateLayout.visibility != View.VISIBLE && isSupportSeniorAiAlarm) { //...而且未显示SD状态
            showKeyEventUI(true)

            binding.llLoadingSummaryHint.visibility = View.VISIBLE
            binding.tvLocad.visibility = View.VISIBLE
            binding.tvReload.visibility = View.GONE
            binding.rvSummaryList.visibility = View.GONE
            binding.llSummaryHint.visibility = View.VISIBLE
            // The callback receives a dot count, so a count of 3 shows the loading text followed
            // by "...".
            viewMode.startDotAnimation {
                //"加载中"动画效果
                binding.tvLocad.text = App.app.getStr(R.string.loading_in) + ".".repeat(it)
            }
            // nowSelectDayTime must hold at least 10 characters here; only its first 10 are sent
            // as the day key, so the same day always maps to one request.
            viewMode.getSummaryList(viewMode.deviceInfo.did,nowSelectDayTime.substring(0,10))
            startLoadingTime()
        }else{
            showKeyEventUI(false)
            binding.rvSummaryList.visibility = View.GONE
            binding.llSummaryHint.visibility = View.GONE
        }
    }
    private fun initNewsSummaryList(){
        // Summaries scroll side by side in one row.
        val linearLayoutManager = LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.rvSummaryList.layoutManager = linearLayoutManager
        binding.rvSummaryList.adapter  = summaryListAdapter

        binding.tvRetractExpand.setOnClickListener {
            summaryExpandEvent()
        }
        binding.tvSearchEvent.setOnClickListener {
            // 进入事件搜索页
            EventBusUtil.eventBus.post(Event.GotoSearchPage())
        }
        binding.ivNoSummaryHint.setOnClickListener {
            WebViewUtil.gotoByAiAlarm(requireContext(),viewMode.deviceInfo.did,"Gjbj12",viewMode.deviceInfo)
        }

        summaryListAdapter.setOnItemClick(object : SummaryListAdapter.OnItemClick {
            override fun detailsClick(summaries: Summaries) {
                val dataBean = viewMode.summariesListData.value
                // Unlike the load call, this shorter-string case is guarded, so any length is
                // passed through as the day.
                val dayTime = if (nowSelectDayTime.length > 10) nowSelectDayTime.substring(0, 10) else nowSelectDayTime
                ARouter.getInstance()
                    .build("/news/SummaryDetailActivity")
                    .withParcelable("deviceInfo", viewMode.deviceInfo)
                    .withParcelableArrayList("summariesList", ArrayList(dataBean?.summaries))
                    .withString("eventId", summaries.eventId)
                    .withString("nowSelectDay", dayTime)
                    .withInt("fromType", if (isLivePage()) 0 else 2)  //直播页面==0   播放页面==2
                    .navigation()
            }

            override fun searchClick() {
                EventBusUtil.eventBus.post(Event.GotoSearchPage())
            }
        })

        viewMode.summariesListData.observe(this) {
            binding.rvSummaryList.visibility = if (!it.summaries.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding.llSummaryHint.visibility = if (it.summaries.isNullOrEmpty()) View.VISIBLE else View.GONE

            // Cleared first so each emission replaces the list instead of appending to it.
            summaryListAdapter.clear()
            if (!it.summaries.isNullOrEmpty()) {
                summaryListAdapter.setDeviceInfo(viewMode.deviceInfo)
                summaryListAdapter.addData(it.summaries)

                binding.llLoadingSummaryHint.visibility = View.GONE
                viewMode.cancelDotAnimation()
            } else {
                val isHaveAiAlarm = viewMode.deviceInfo.isHaveSmartAlarm()
                val isHaveSoundAiAlarm = viewMode.deviceInfo.isHaveSoundSmartAlarm()
                // With both alarm kinds active, an empty day only needs the text hint, so loading
                // stops here.
                if (isHaveAiAlarm && isHaveSoundAiAlarm){ //高级事件+声音事件
                    binding.llNoSummaryHint.visibility = View.VISIBLE
                    binding.ivNoSummaryHint.visibility = View.GONE  //没图片 全是文字
                    binding.llLoadingSummaryHint.visibility = View.GONE
                    viewMode.cancelDotAnimation()
                }else{
                    if (!it.noOpenServerUrl.isNullOrEmpty()) {
                        // 获取图片成功打点  play_success:
                        PointUtil.appPoint(viewMode.deviceInfo, "", "A12", "Gjbj11", "1")

                        Glide.with(requireContext()).load(it.noOpenServerUrl).into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                binding.ivNoSummaryHint.setImageDrawable(resource)
                            }
                        })
                        // Shown before Glide finishes, so the view is visible but empty until the
                        // image arrives.
                        binding.ivNoSummaryHint.visibility = View.VISIBLE
                        binding.llNoSummaryHint.visibility = View.GONE
                    } else {
                        // With no image to show, the key event section is hidden.
                        showKeyEventUI(false)
                    }
                }
            }
            // A visible SD state layout always wins and hides the key event section, whatever the
            // list held.
            if (binding.flSdStateLayout.visibility == View.VISIBLE) showKeyEventUI(false)
            // The list is collapsed after every update.
            expendQvIcon(false, binding.tvRetractExpand)
        }
    }
}
