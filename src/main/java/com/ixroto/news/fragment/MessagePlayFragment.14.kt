package com.ixroto.news.fragment

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.miterel.aisee.news.databinding.NewsMessagePlayFragmentBinding
import com.google.common.eventbus.Subscribe
import com.ixroto.base.BaseFragment
import com.ixroto.base.bean.Summaries
import com.ixroto.base.event.Event
import com.ixroto.base.extra.runOnUI
import com.ixroto.base.extra.toYYYYMMDDEN
import com.ixroto.base.http.PointUtil
import com.ixroto.base.utils.WebViewUtil
import com.ixroto.news.SearchActivity
import com.ixroto.news.SummaryDetailActivity
import com.ixroto.news.adapter.SummaryListAdapter
import java.time.LocalDate

class MessagePlayFragment : BaseFragment<NewsMessagePlayFragmentBinding>() {

    /**
     * Defaults to today; toString() yields the ISO yyyy-MM-dd form sent to search and reload.
     */
    private var nowSelectDay = LocalDate.now()

    private fun initNewsSummaryList() {
        startLoadSummaryEvent()
        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvSummaryList.layoutManager = linearLayoutManager
        binding.rvSummaryList.adapter = summaryListAdapter
        binding.tvRetractExpand.setOnClickListener {
            // With items, the toggle acts on the list; with none, it acts on the empty-state hint
            // instead.
            if (summaryListAdapter.itemCount > 0) {
                binding.rvSummaryList.isVisible = (binding.rvSummaryList.isVisible.not())
                // The flag passed is the inverse of the new visibility, so the icon's selected
                // state and level follow the collapsed state: hiding the list passes true.
                expendQvIcon(binding.rvSummaryList.isVisible.not(), binding.tvRetractExpand)
            } else {
                binding.llSummaryHint.isVisible = (binding.llSummaryHint.isVisible.not())
                expendQvIcon(binding.llSummaryHint.isVisible.not(), binding.tvRetractExpand)
            }
        }
        binding.tvSearchEvent.setOnClickListener {
            currentDeviceInfo?.let {
                SearchActivity.startSearchActivity(
                    requireActivity(),
                    it, nowSelectDay.toString()
                )
            }
        }
        binding.ivNoSummaryHint.setOnClickListener {
            currentDeviceInfo?.let {
                WebViewUtil.gotoByAiAlarm(
                    requireContext(),
                    it.did,
                    "Gjbj12",
                    it
                )
            }
        }
        summaryListAdapter.setOnItemClick(object : SummaryListAdapter.OnItemClick {
            override fun detailsClick(summaries: Summaries) {
                currentDeviceInfo?.let {
                    SummaryDetailActivity.startSummaryDetailActivity(
                        requireActivity(),
                        it,
                        viewMode.summariesListData.value?.summaries,
                        summaries.eventId,
                        nowSelectDay.toYYYYMMDDEN(),
                        0
                    )
                }
            }

            override fun searchClick() {
                currentDeviceInfo?.let {
                    SearchActivity.startSearchActivity(
                        requireActivity(),
                        it, nowSelectDay.toString()
                    )
                }
            }
        })
        viewMode.summariesListData.observe(this) { summaries ->
            binding.rvSummaryList.isVisible =
                summaries.summaries.isNullOrEmpty().not()
            binding.llSummaryHint.isVisible =
                summaries.summaries.isNullOrEmpty()
            // Clearing first keeps repeated emissions from appending duplicate items.
            summaryListAdapter.clear()
            if (summaries.summaries.isNullOrEmpty()
                    .not()
            ) {
                // currentDeviceInfo must be set before summary data arrives; the !! here and below
                // throw otherwise.
                summaryListAdapter.setDeviceInfo(currentDeviceInfo!!)
                summaryListAdapter.addData(summaries.summaries)
                binding.llLoadingSummaryHint.isVisible = false
                viewMode.cancelDotAnimation()
            } else {
                // When both alarm features exist, the plain empty hint is shown. Otherwise a promo
                // image is shown if a URL is given, else the whole event section is hidden.
                if (currentDeviceInfo!!.isHaveSmartAlarm && currentDeviceInfo!!.isHaveSoundSmartAlarm) {
                    binding.llNoSummaryHint.isVisible = true
                    binding.ivNoSummaryHint.isVisible = false
                    binding.llLoadingSummaryHint.isVisible = false
                    viewMode.cancelDotAnimation()
                } else if (summaries.noOpenServerUrl.isNullOrEmpty().not()) {
                    Glide.with(requireContext()).load(summaries.noOpenServerUrl)
                        .into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                binding.ivNoSummaryHint.setImageDrawable(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                    binding.ivNoSummaryHint.isVisible = true
                    binding.llNoSummaryHint.isVisible = false
                    PointUtil.appPoint(
                        currentDeviceInfo,
                        "",
                        "A12",
                        "Gjbj11",
                        "1"
                    )
                } else {
                    binding.llKeyEnevt.isVisible = false
                }
            }
            // Every emission resets the icon to the not-expanded state, matching the list or hint
            // just made visible.
            expendQvIcon(false, binding.tvRetractExpand)
        }
    }

    /**
     * Selects the view and sets every compound drawable to level 0 when expend is true, else to
     * 10000, the top of the Drawable level range. Null slots among the four drawables are skipped.
     */
    private fun expendQvIcon(expend: Boolean, textView: TextView) {
        runOnUI {
            textView.isSelected = expend
            textView.compoundDrawablesRelative.forEach {
                if (expend) {
                    it?.level = 0
                } else {
                    it?.level = 10000
                }
            }
        }
    }

    // Shows the reload link if loading has not finished after five seconds
    private fun startLoadingTime() {
        binding.llLoadingSummaryHint.postDelayed({
            binding.tvLocad.isVisible = false
            binding.tvReload.isVisible = true
            viewMode.cancelDotAnimation()
        }, 5000)
    }

    private fun initLoadSetSpannable() {
        val tips = getString(com.miterel.aisee.res.R.string.load_fail_retry)
        val spannableString = SpannableString(tips)
        val colorSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                binding.tvLocad.isVisible = true
                binding.tvReload.isVisible = false
                viewMode.startDotAnimation { dots ->
                    binding.tvLocad.text = dots
                }
                currentDeviceInfo?.let {
                    viewMode.getSummaryList(
                        it.did,
                        nowSelectDay.toString()
                    )
                }
                // Each retry restarts the dot animation and schedules a fresh five-second timeout.
                startLoadingTime()
            }

            override fun updateDrawState(ds: TextPaint) {
                // super sets the text color from linkColor and adds the underline, so the custom
                // color must be set after it.
                super.updateDrawState(ds)
                ds.color = requireContext().getColor(com.miterel.aisee.res.R.color.color_1bc7cf)
                ds.linkColor = 0
            }

        }
        val reloadLoading = getString(com.miterel.aisee.res.R.string.reload_loading)
        // The span runs from where reload_loading starts inside load_fail_retry to the end, e.g.
        // start 14 in a 20-character string covers 14..20. If the substring is absent, indexOf
        // gives -1 and setSpan throws.
        spannableString.setSpan(
            colorSpan, tips.indexOf(reloadLoading), tips.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        binding.tvReload.text = spannableString
        // Without a LinkMovementMethod the ClickableSpan never receives taps.
        binding.tvReload.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    @Subscribe
    fun onNextOrLastRefresh(event: Event.NextOrLast) {
    }

}
