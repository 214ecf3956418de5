/*
 * Shows search-result messages in a RecyclerView. Each row shows a description, or the tags when
 * the description is empty, plus an image loaded with Glide, and taps go to a registered
 * OnItemClick. Rows come from an internal list: addData appends to it and clear empties it.
 * addData also stores the DeviceInfo that decides how images are shown on split-screen devices.
 * The inflation context is captured when the adapter is attached, so rows can only be created
 * after attachment.
 */
package com.ixroto.news.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.miterel.aisee.news.R
import com.miterel.aisee.news.databinding.NewsSearchMsgListItemBinding
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.utils.DeviceUtil

class SearchMsgAdapter : RecyclerView.Adapter<SearchMsgAdapter.SearchMsgViewHolder>() {

    private val messageDetailList: ArrayList<MessageDetail> by lazy { arrayListOf() }
    /**
     * Assigned in onAttachedToRecyclerView; because it is lateinit, reading it before the adapter
     * is attached throws.
     */
    private lateinit var context: Context
    private var onItemClick: OnItemClick? = null
    /**
     * Set by addData and read when an image finishes loading to pick the split ratio;
     * messageOrderByTime also needs it to re-add the sorted rows.
     */
    private var deviceInfo: DeviceInfo? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchMsgViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.news_search_msg_list_item, parent, false)

        return SearchMsgViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return messageDetailList.size
    }

    override fun onBindViewHolder(holder: SearchMsgViewHolder, position: Int) {
        val messageDetail = messageDetailList[position]
        // Rows whose description is null or empty show their tags instead.
        if (!messageDetail.description.isNullOrEmpty()) {
            holder.binding.tvDescription.text = messageDetail.description
        } else {
            holder.binding.tvDescription.text = messageDetail.tags
        }

        if (!messageDetail.imgPath.isNullOrEmpty()) {
            Glide.with(holder.binding.ivMessageImg).load(messageDetail.imgPath)
                .placeholder(com.miterel.aisee.res.R.mipmap.ic_live_bg)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the view.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The device type comes from the DeviceInfo last passed to addData; with
                        // none set, an empty type is passed to DeviceUtil.
                        val devType = deviceInfo?.devType ?: ""
                        // Split-screen devices show only part of the image
                        if (DeviceUtil.totalSplits(devType) > 1) {
                            holder.binding.ivMessageImg.setImageRatio(
                                DeviceUtil.showSplits(devType),
                                DeviceUtil.totalSplits(devType)
                            )
                        }
                        // Returning false leaves Glide to put the loaded drawable into the view as
                        // usual.
                        return false
                    }
                })
                .into(holder.binding.ivMessageImg)
        } else {
            // Cancels any load still pending from the row this holder showed before, so it cannot
            // replace the placeholder set next.
            Glide.with(holder.binding.ivMessageImg).clear(holder.binding.ivMessageImg)
            holder.binding.ivMessageImg.setImageResource(com.miterel.aisee.res.R.mipmap.ic_live_bg)
        }

        // The listener captures the item bound here, and each rebind replaces it, so a tap reports
        // the row currently shown.
        holder.itemView.setOnClickListener {
            onItemClick?.onItemClick(messageDetail)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    // 如果是升序，时间离现在最近，时间越大排得越后（从上到下数值越来越大，离今天越来越近）
    // 降序升序都是面向从上到下说的
    fun messageOrderByTime(isTime: Boolean) {
        // Works on a copy because the backing list is cleared and then refilled through addData,
        // which only appends.
        val originalList = ArrayList(messageDetailList)
        messageDetailList.clear()

        originalList.forEach { messageDetail ->
            messageDetail.hourTime = ""
        }
        if (originalList.size > 1) {
            originalList.sortWith(SortByDescendingComparator(isTime))
        }

        // Rows are re-added only if addData has supplied device info before; otherwise the list
        // stays empty after the clear above.
        if (deviceInfo != null) {
            addData(originalList.toMutableList(), deviceInfo!!)
        }
    }

    fun addData(messageDetails: List<MessageDetail>, deviceInfo: DeviceInfo) {
        this.deviceInfo = deviceInfo
        messageDetailList.addAll(messageDetails)
        // Every row is redrawn, since the appended range is not reported separately.
        notifyDataSetChanged()
    }

    fun clear() {
        messageDetailList.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    interface OnItemClick {
        fun onItemClick(messageDetail: MessageDetail)
        fun clickAd(adType: Int)
    }

    inner class SearchMsgViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * The binding is created on first access and reused across every rebind of this holder.
         */
        val binding by lazy { NewsSearchMsgListItemBinding.bind(item) }
    }

    /**
     * Returns the adapter's own backing list rather than a copy, so later addData or clear calls
     * show through it.
     */
    fun getMessageDetailList(): List<MessageDetail> {
        return messageDetailList
    }


}
