package com.ixroto.live.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveMsgSummaryListItemBinding
import com.ixroto.base.bean.Summaries
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.extra.toHHMMSTR
import com.ixroto.base.utils.Screen
import com.miterel.aisee.res.R as RES_R

class SummaryListAdapter : RecyclerView.Adapter<SummaryListAdapter.SummaryListHolder>() {

    companion object {
        const val FROM_NEWS_EVENT = 0
        const val FROM_SUMMARY_EVENT = 1
        const val FROM_DEVICE_LIVE = 2
    }

    private val summariesListData by lazy { arrayListOf<Summaries>() }
    private var onItemClick: OnItemClick? = null
    private var deviceInfo: DeviceInfo? = null
    private lateinit var context: Context
    private var fromType = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryListHolder {
        val root =
            LayoutInflater.from(context)
                .inflate(R.layout.live_msg_summary_list_item, parent, false)
        return SummaryListHolder(root)
    }

    override fun getItemCount(): Int = summariesListData.size

    override fun onBindViewHolder(holder: SummaryListHolder, position: Int) {
        val summaries = summariesListData[position]
        holder.binding.tvTitle.text = summaries.title
        holder.binding.tvTime.text =
            String.format(
                context.getString(RES_R.string.deadline_time),
                (summaries.eventUpdateTime * 1000L).toHHMMSTR()
            )
        holder.binding.ivMark.visibility =
            if (!DeviceInfoSp.getSummariesEventIdShow(deviceInfo!!.did, summaries.eventId)) View.VISIBLE
            else View.GONE
        // The search entry appears only under the last row. Summary mode hides it again below.
        holder.binding.llSearchEvent.visibility = if (position == getItemCount() - 1) {
            View.VISIBLE
        } else View.GONE
        if (fromType == FROM_SUMMARY_EVENT){
            holder.binding.tvKeyEvents.visibility = View.GONE
            holder.binding.llSearchEvent.visibility = View.GONE
            holder.binding.vLineRight.visibility = View.GONE
            holder.binding.rlMsgSummary.setBackgroundResource(RES_R.drawable.shape_f9f9f9_8)
            val params = holder.binding.rlMsgSummary.layoutParams as LinearLayout.LayoutParams
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            params.leftMargin = 0
            params.topMargin = Screen.dip2px(context,15f)
            holder.binding.rlMsgSummary.layoutParams = params
        }
        holder.binding.llSearchEvent.setOnClickListener {
            onItemClick?.searchClick()
        }
        holder.itemView.setOnClickListener {
            onItemClick?.detailsClick(summaries)
            // The mark is hidden at once and persisted, so later binds keep it hidden.
            holder.binding.ivMark.visibility = View.GONE
            DeviceInfoSp.setSummariesEventIdShow(deviceInfo!!.did, summaries.eventId, true)
        }
        splitTextToTwoViews(holder.binding.tvFirstContent,holder.binding.tvSecondContent,summaries.overview)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // context is only assigned here, and onCreateViewHolder and onBindViewHolder read it. The
        // adapter must be attached to a RecyclerView before holders are made.
        context = recyclerView.context
    }


    fun addData(summariesList: List<Summaries>) {
        // This replaces the list rather than appending to it.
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
        this.fromType = from
    }

    fun splitTextToTwoViews(textView1:TextView,textView2: TextView, fullText: String) {
        textView1.maxLines = 1
        textView1.ellipsize = TextUtils.TruncateAt.END
        // post defers the split until after layout, because width is still zero before that. The
        // texts are therefore set asynchronously, after this method returns.
        textView1.post {
            val availableWidth = textView1.width - textView1.paddingLeft - textView1.paddingRight
            val paint = textView1.paint
            var startIndex = fullText.length
            var currentWidth = 0.0f

            // 遍历文本，尝试放入第一个 TextView
            for (i in fullText.indices) {
                // startIndex becomes the first character that no longer fits. If every character
                // fits it stays at fullText.length, and the second view gets an empty string.
                if (currentWidth >= availableWidth) {
                    startIndex = i
                    break
                }
                currentWidth += paint.measureText(fullText, i, i + 1)
                if (currentWidth > availableWidth) {
                    startIndex = i
                    break
                }
            }

            // 确保分割位置不在单词中间
            if (startIndex < fullText.length) {
                // This searches backward from startIndex, so a word that would be cut moves whole
                // into the second view. A space at index 0 is ignored, leaving the character split
                // in place.
                val lastSpaceIndex = fullText.lastIndexOf(' ', startIndex)
                if (lastSpaceIndex != -1 && lastSpaceIndex > 0) {
                    startIndex = lastSpaceIndex + 1
                }
            }

            // 分割文本
            val firstPart = fullText.substring(0, startIndex).trimEnd()
            val secondPart = fullText.substring(startIndex).trimStart()

            textView1.text = firstPart
            textView2.text = secondPart
        }
    }

    inner class SummaryListHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding by lazy { LiveMsgSummaryListItemBinding.bind(item) }
    }

    interface OnItemClick {
        fun detailsClick(summaries: Summaries)
        fun searchClick()
    }

    fun setOnItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

}
