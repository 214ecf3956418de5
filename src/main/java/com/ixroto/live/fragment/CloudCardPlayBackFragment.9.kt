package com.ixroto.live.fragment

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.miterel.aisee.live.databinding.LiveCloudCardPlayBackFragmentBinding
import com.miterel.aisee.res.R
import com.ixroto.base.BaseFragment
import com.ixroto.base.app.App
import com.ixroto.base.bean.Summaries
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.event.Event
import com.ixroto.base.event.EventBusUtil
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.live.adapter.SummaryListAdapter

// This file shows part 9 of the CloudCardPlayBackFragment class. This part handles
// the summary list: loading it, showing or hiding its views, expanding it, and
// opening the summary details and search pages.
//
// Members used here and declared in other parts:
//   val viewMode: LiveViewModel
//   private val summaryListAdapter: SummaryListAdapter
//   private fun isLivePage(): Boolean
class CloudCardPlayBackFragment:BaseFragment<LiveCloudCardPlayBackFragmentBinding>() {
  private var nowSelectDayTime: String = ""

  /**
   * 关键事件摘要
   */
  private fun startLoadSummaryEvent() {
    binding.apply {
      // The key-event section is shown only when the device supports AI alarm and the stored flag
      // for senior AI alarm is set for this did; otherwise the whole section stays hidden.
      if (viewMode.deviceInfo.isSupportAiAlarm() && DeviceInfoSp.getDeviceIsSupportSeniorAiAlarm(viewMode.deviceInfo.did)) {
        llKeyEnevt.visibility = View.VISIBLE
        llLoadingSummaryHint.visibility = View.VISIBLE
        tvLocad.visibility = View.VISIBLE
        tvReload.visibility = View.GONE
        rvSummaryList.visibility = View.GONE
        llSummaryHint.visibility = View.VISIBLE
        viewMode.startDotAnimation {
          binding.tvLocad.text = App.app.getStr(R.string.loading_in) + ".".repeat(it)
        }
        viewMode.getSummaryList(
          viewMode.deviceInfo.did,
            nowSelectDayTime.substring(0,10)
        )
        //开始加载定时器
        startLoadingTime()
      } else {
        llKeyEnevt.visibility = View.GONE
      }
    }
  }

  /**
   * 加载动画切换失败
   */
  private fun startLoadingTime(){
    // Fires once after 1000 * 5 = 5000 ms and always swaps the loading text for the reload text
    // and stops the dots, whatever the request state is by then.
    binding.llLoadingSummaryHint.postDelayed({
      binding.apply {
        tvLocad.visibility = View.GONE
        tvReload.visibility = View.VISIBLE
        viewMode.cancelDotAnimation()
      }
    }, 1000 * 5)
  }

  private fun initNewsSummaryList() {
    LinearLayoutManager(requireContext()).apply {
      orientation = LinearLayoutManager.HORIZONTAL
      binding.rvSummaryList.layoutManager = this
    }
    binding.rvSummaryList.adapter = summaryListAdapter
    binding.tvRetractExpand.setOnClickListener {
      summaryExpandEvent()
    }
    binding.tvSearchEvent.setOnClickListener {
      EventBusUtil.eventBus.post(Event.GotoSearchPage())
    }
    binding.ivNoSummaryHint.setOnClickListener {
      WebViewUtil.gotoByAiAlarm(
        requireContext(),
        viewMode.deviceInfo.did,
        "Gjbj12",
        viewMode.deviceInfo
      )
    }
    summaryListAdapter.setOnItemClick(object : SummaryListAdapter.OnItemClick {
      override fun detailsClick(summaries: Summaries) {
        ARouter.getInstance()
          .build("/news/SummaryDetailActivity")
          .withParcelable("deviceInfo", viewMode.deviceInfo)
          .withParcelableArrayList(
            "summariesList",
            ArrayList(viewMode.summariesListData.value?.summaries))
          .withString("eventId", summaries.eventId)
          .withString("nowSelectDay",
              nowSelectDayTime.let {
                // Values of 10 characters or fewer pass through unchanged; a 16-character value
                // keeps only its first 10.
                if (it.length > 10) {
                  it.substring(0, 10)
                } else {
                  it
                }
              }
          )
          .withInt(
            "fromType",
            if (isLivePage()) 0 else 2
          ).navigation()
      }

      override fun searchClick() {
        EventBusUtil.eventBus.post(Event.GotoSearchPage())
      }
    })

    // Every update clears the adapter first, so items never pile up across days.
    viewMode.summariesListData.observe(this) {
      binding.rvSummaryList.isVisible = !it.summaries.isNullOrEmpty()
      binding.llSummaryHint.isVisible = it.summaries.isNullOrEmpty()
      summaryListAdapter.clear()
      if (!it.summaries.isNullOrEmpty()) {
        summaryListAdapter.setDeviceInfo(viewMode.deviceInfo)
        summaryListAdapter.addData(it.summaries!!)
        binding.llLoadingSummaryHint.visibility = View.GONE
        viewMode.cancelDotAnimation()
      } else if (viewMode.deviceInfo.isHaveSmartAlarm() && viewMode.deviceInfo.isHaveSoundSmartAlarm()) {
       binding.llNoSummaryHint.visibility = View.VISIBLE
        binding.ivNoSummaryHint.visibility = View.GONE
        binding.llLoadingSummaryHint.visibility = View.GONE
        viewMode.cancelDotAnimation()
      } else {
        if (!it.noOpenServerUrl.isNullOrEmpty()) {
          //获取网络图片而不是本地的
          binding.ivNoSummaryHint.let { it1 ->
            Glide.with(requireContext())
              .load(it.noOpenServerUrl)
              .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                  binding.ivNoSummaryHint.setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
              })
          }
          binding.ivNoSummaryHint.visibility = View.VISIBLE
          binding.llNoSummaryHint.visibility = View.GONE
          //沒有开启开关曝光
          PointUtil.appPoint(
            viewMode.deviceInfo,
            "",
            "A12",
            "Gjbj11",
            "1"
          )
        } else {
          // With no list and no image URL there is nothing to show, so the whole section is
          // hidden.
          binding.llKeyEnevt.visibility = View.GONE
        }
      }
      // Each update shows the list or hint, so the toggle is reset to the unselected, expanded
      // state.
      expendQvIcon(false, binding.tvRetractExpand)
    }
  }

  private fun summaryExpandEvent() {
    if (summaryListAdapter.itemCount > 0) {
      // Flips the list between visible and gone; the icon is selected while it is collapsed.
      binding.rvSummaryList.isGone = binding.rvSummaryList.isVisible
      expendQvIcon(!binding.rvSummaryList.isVisible, binding.tvRetractExpand)
    } else {
      binding.llSummaryHint.isGone = binding.llSummaryHint.isVisible
      expendQvIcon(!binding.llSummaryHint.isVisible, binding.tvRetractExpand)
    }
  }

  private fun expendQvIcon(expend: Boolean, textView: TextView?) {
    // Selection is set through runOnUI so it is applied on the UI thread.
    this.runOnUI {
      textView?.isSelected = expend
    }
  }

}
