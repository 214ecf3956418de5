/*
 * Shows summaries in a RecyclerView, one card per item with a title, an overview split across two
 * text views, a deadline time and an unread mark. The host must call setDeviceInfo before any item
 * is bound or clicked, because the unread state is read and written per device id through
 * DeviceInfoSp. The context is taken when the adapter is attached to its RecyclerView. addData
 * replaces the whole list, setFormType switches cards to a full-width summary style, and clicks go
 * out through OnItemClick.
 */
package com.ixroto.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.news.R
import com.miterel.aisee.news.databinding.NewsMsgSummaryListItemBinding
import com.ixroto.base.bean.Summaries
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.splitTextToTwoViews
import com.ixroto.base.extra.toHHMMSTR
import com.ixroto.base.utils.Screen
import com.miterel.aisee.res.R as RES_R

class SummaryListAdapter: RecyclerView.Adapter<SummaryListAdapter.SummaryListHolder>() {

    companion object {
        const val FROM_NEWS_EVENT = 0
        const val FROM_SUMMARY_EVENT = 1
        const val FROM_DEVICE_LIVE = 2
    }
    /**
     * Only FROM_SUMMARY_EVENT changes how cards are drawn; the other constants keep the default
     * layout.
     */
    private var fromType = FROM_NEWS_EVENT
    private val summariesListData by lazy { ArrayList<Summaries>() }
    private var deviceInfo: DeviceInfo? = null
    /**
     * Assigned in onAttachedToRecyclerView, which RecyclerView calls before it asks for holders.
     */
    private lateinit var context: Context
    private var onItemClick: OnItemClick?= null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryListHolder {
        return SummaryListHolder(
            LayoutInflater.from(context).inflate(R.layout.news_msg_summary_list_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return summariesListData.size
    }

    override fun onBindViewHolder(holder: SummaryListHolder, position: Int) {
        val summaries = summariesListData[position]
        holder.binding.tvTitle.text = summaries.title
        // Split the overview across the two text views once the first one has been laid out
        holder.binding.tvFirstContent.post {
            // Posting waits until the view has been laid out, so the split can measure against a
            // real width. splitIndex is where the first view fills up; the rest of the text goes
            // to the second view, with whitespace trimmed at the cut.
            val splitIndex = splitTextToTwoViews(holder.binding.tvFirstContent, summaries.overview)
            holder.binding.tvFirstContent.text = summaries.overview.substring(0, splitIndex).trimEnd()
            holder.binding.tvSecondContent.text = summaries.overview.substring(splitIndex).trimStart()
        }
        holder.binding.tvTime.text = String.format(
            context.getString(RES_R.string.deadline_time), (summaries.eventUpdateTime * 1000L).toHHMMSTR()
        )
        // The mark stays visible until this event id is stored as seen for the device;
        // deviceInfo!! throws if setDeviceInfo was never called.
        holder.binding.ivMark.visibility =
            if (!DeviceInfoSp.getSummariesEventIdShow(deviceInfo!!.did, summaries.eventId)) View.VISIBLE else View.GONE
        // The search entry appears only under the last card.
        if (position == summariesListData.size -1) {
            holder.binding.llSearchEvent.visibility = View.VISIBLE
        } else {
            holder.binding.llSearchEvent.visibility = View.GONE
        }
        // In summary mode every card hides the key-event label, search entry and right line, and
        // spans the full width with a 15 dp top margin.
        if (fromType == FROM_SUMMARY_EVENT) { // 摘要事件
            holder.binding.tvKeyEvents.visibility = View.GONE
            holder.binding.llSearchEvent.visibility = View.GONE
            holder.binding.vLineRight.visibility = View.GONE
            holder.binding.rlMsgSummary.setBackgroundResource(RES_R.drawable.shape_f9f9f9_8)
            // The cast requires rlMsgSummary's parent to be a LinearLayout.
            val layoutParams = holder.binding.rlMsgSummary.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.leftMargin =0
            layoutParams.topMargin = Screen.dip2px(context, 15f)
            holder.binding.rlMsgSummary.layoutParams = layoutParams
        }
        holder.binding.llSearchEvent.setOnClickListener {
            onItemClick?.searchClick()
        }
        holder.itemView.setOnClickListener {
            onItemClick?.detailsClick(summaries)
            // Hides the mark at once and stores the seen flag, so a later bind keeps it hidden.
            holder.binding.ivMark.visibility = View.GONE
            DeviceInfoSp.setSummariesEventIdShow(deviceInfo!!.did, summaries.eventId, true)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    fun addData(summariesList: List<Summaries>) {
        // Replaces the list rather than appending to it; an empty list leaves the view empty.
        summariesListData.clear()
        summariesListData.addAll(summariesList)
        notifyDataSetChanged()
    }

    fun clear() {
        summariesListData.clear()
        notifyDataSetChanged()
    }

    fun setDeviceInfo(deviceInfo: DeviceInfo) {
        this.deviceInfo = deviceInfo
    }

    fun setFormType(from: Int) {
        fromType = from
    }

    fun setOnItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    interface OnItemClick {
        fun detailsClick(summaries: Summaries)
        fun searchClick()
    }

    inner class SummaryListHolder(item: View): RecyclerView.ViewHolder(item) {
        /**
         * Bound from the item view on first access.
         */
        val binding: NewsMsgSummaryListItemBinding by lazy { NewsMsgSummaryListItemBinding.bind(item) }
    }

}
