/*
 * Shows a list of SummaryDetail messages in a RecyclerView. Each row gets a time, a description
 * (or tags when there is none), a thumbnail and its play state; in play mode it also gets a group
 * label and a type icon. addData and deleteMessageList rebuild the list and recompute hourTime so
 * that only the first row of each run with the same toHHMMTR label carries it. The context is
 * captured in onAttachedToRecyclerView, so the adapter must be attached before any holder is
 * created or bound. Row clicks either toggle selection in edit mode, reporting the selected subset
 * to EditStateListener, or go to OnItemClick.playClick. lastMessage and nextMessage step from a
 * row to the nearest earlier or later row that has a videoUrl.
 */
package com.ixroto.news.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.miterel.aisee.news.databinding.NewsSummaryDetailListBinding
import com.ixroto.base.bean.SummaryDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.toHHMMSSSTR
import com.ixroto.base.extra.toHHMMTR
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.sdk.debug.LogUtils

/**
 * 消息详情adapter
 */
class SummaryDetailAdapter : RecyclerView.Adapter<SummaryDetailAdapter.SummaryDetailViewHolder>() {

    /**
     * Values passed to setFormType; in onBindViewHolder only FROM_SUMMARY_PLAY changes anything,
     * by showing tvDate and the type icon.
     */
    companion object {
        // 消息详情入口
        const val FROM_SUMMARY_DETAIL = 0
        const val FROM_SUMMARY_PLAY = 1
    }

    /**
     * The binding is created lazily on first access, so bind runs once per holder and is then
     * reused across recycling.
     */
    inner class SummaryDetailViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding by lazy { NewsSummaryDetailListBinding.bind(item) }
    }

    /**
     * Assigned only in onAttachedToRecyclerView; onCreateViewHolder and every dip2px call read it,
     * so use before attachment throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * This public list backs getItemCount, binding and the navigation helpers; changing it from
     * outside without a notify call leaves the rows out of date.
     */
    val summaryDetailList by lazy { ArrayList<SummaryDetail>() }

    /**
     * Null until addData runs; only its devType is read, to size images once they finish loading.
     */
    private var deviceInfo: DeviceInfo? = null

    // 调整消息类型 gone掉时间
    private var fromType = FROM_SUMMARY_DETAIL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryDetailViewHolder {
        val view =
            LayoutInflater.from(context).inflate(com.miterel.aisee.news.R.layout.news_summary_detail_list, parent, false)
        return SummaryDetailViewHolder(view)
    }

    override fun getItemCount(): Int = summaryDetailList.size

    /**
     * A recycled holder keeps whatever the previous row set, so every view touched here is set on
     * both branches.
     */
    override fun onBindViewHolder(holder: SummaryDetailViewHolder, position: Int) {
        val summaryDetail = summaryDetailList[position]
        // Hidden first so a recycled row never shows a stale label; only the play-mode branch
        // below can show it again.
        holder.binding.tvDate.visibility = View.GONE
        holder.binding.tvTime.text = summaryDetail.msgTime.toLong().toHHMMSSSTR()

        // When description is null or empty, tags is shown even if it is itself empty.
        if (!summaryDetail.description.isNullOrEmpty()) {
            holder.binding.tvAction.text = summaryDetail.description
        } else {
            holder.binding.tvAction.text = summaryDetail.tags
        }


        if (!summaryDetail.imgPath.isNullOrEmpty()) {
            Glide.with(holder.binding.ivMessageImg)
                .load(summaryDetail.imgPath)
                .placeholder(com.miterel.aisee.res.R.mipmap.ic_live_bg)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide handle the failure as usual.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // With no deviceInfo yet, "" is passed; setImageRatio runs only when
                        // totalSplits reports more than one for the type, and the view otherwise
                        // keeps its normal sizing.
                        val type = deviceInfo?.devType ?: ""
                        if (DeviceUtil.totalSplits(type) > 1) {
                            holder.binding.ivMessageImg.setImageRatio(
                                DeviceUtil.showSplits(type),
                                DeviceUtil.totalSplits(type)
                            )
                        }
                        // Returning false still lets Glide put the drawable into the view.
                        return false
                    }
                })
                .into(holder.binding.ivMessageImg)
        } else {
            // Cancels any load still pending from the row this holder showed before, so an old
            // image cannot arrive after the drawable is cleared.
            Glide.with(holder.binding.ivMessageImg).clear(holder.binding.ivMessageImg)
            holder.binding.ivMessageImg.setImageDrawable(null)
        }
        // Text sizes and the 120 by 68 dp image boxes are set again on every bind and converted to
        // pixels with the current context.
        holder.binding.run {
            with(tvTime) { setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.toFloat()) }
            with(tvAction) { setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.toFloat()) }
            with(ivMessageImg) {
                val layoutParams = layoutParams
                layoutParams.width = Screen.dip2px(context, 120.toFloat())
                layoutParams.height = Screen.dip2px(context, 68.toFloat())
                setLayoutParams(layoutParams)
            }

            with(llImagePlay) {
                val layoutParams = layoutParams
                layoutParams.width = Screen.dip2px(context, 120.toFloat())
                layoutParams.height = Screen.dip2px(context, 68.toFloat())
                setLayoutParams(layoutParams)
            }

            with(llImageVideo) {
                val layoutParams = layoutParams
                layoutParams.width = Screen.dip2px(context, 120.toFloat())
                layoutParams.height = Screen.dip2px(context, 68.toFloat())
                setLayoutParams(layoutParams)
            }
        }

        // 播放入口显示分组时间和消息类型图标
        if (fromType == FROM_SUMMARY_PLAY) {
            if (summaryDetail.hourTime.isNullOrEmpty()) {
                holder.binding.tvDate.visibility = View.GONE
            } else {
                holder.binding.tvDate.text = summaryDetail.hourTime
                // In edit mode the group label stays hidden even when the row has one.
                holder.binding.tvDate.visibility = if (isEditState) View.GONE else View.VISIBLE
            }
            val ivIcon = holder.binding.ivIcon
            // The cast requires ivIcon's parent to be a LinearLayout; any other parent would throw
            // ClassCastException here.
            val params = ivIcon.layoutParams as LinearLayout.LayoutParams
            params.width = Screen.dip2px(context, 26f)
            params.height = Screen.dip2px(context, 26f)
            ivIcon.layoutParams = params
            // The icon is chosen from etype through iconType.
            ivIcon.setImageResource(iconType(summaryDetail.etype))
        }
        // A playing row shows the line and animation and hides the play button. Other rows cancel
        // the animation so a recycled view does not keep running, and show the play button only
        // when videoUrl is non-empty.
        if (summaryDetail.isPlay) {
            holder.binding.ivBgLine.visibility = View.VISIBLE
            holder.binding.lavPlaying.visibility = View.VISIBLE
            holder.binding.lavPlaying.playAnimation()
            holder.binding.ivPlay.visibility = View.GONE
        } else {
            holder.binding.ivBgLine.visibility = View.GONE
            holder.binding.lavPlaying.visibility = View.GONE
            holder.binding.lavPlaying.cancelAnimation()
            holder.binding.ivPlay.visibility =
                if (summaryDetail.videoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // The divider is hidden only on the last row.
        holder.binding.vLine.visibility =
            if (position == summaryDetailList.size - 1) View.GONE else View.VISIBLE
        // 是否处于编辑状态
        holder.binding.ivSelectState.visibility = when (isEditState) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // 是否被选中 false 未选中 true 选中
        holder.binding.ivSelectState.isChecked = summaryDetail.isSelect

        // 点击图片区域播放
        holder.binding.llImagePlay.setOnClickListener {
            // The image area always plays, even in edit mode, because this listener never checks
            // isEditState.
            onItemClick?.playClick(summaryDetail)
        }

        holder.itemView.setOnClickListener {
            // summaryDetail is the item captured at bind time. The toggle updates only the
            // checkbox, and the callback receives a fresh list of every selected item.
            if (isEditState) {
                // 改变当前的数据条的是否被选中状态
                summaryDetail.isSelect = !summaryDetail.isSelect
                holder.binding.ivSelectState.isChecked = summaryDetail.isSelect
                // 找到被选中的数据 回调全新的集合给页面
                editStateListener?.onSelect(summaryDetailList.filter { it.isSelect }.toMutableList())
            } else {
                onItemClick?.playClick(summaryDetail)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Taken from the RecyclerView, which is why onCreateViewHolder can inflate without using
        // parent's context.
        context = recyclerView.context
    }


    /**
     * Replaces the whole list and keeps deviceInfo for image sizing. Every hourTime is reset to ""
     * before grouping, so labels from an earlier call cannot survive.
     */
    fun addData(messageList: List<SummaryDetail>, deviceInfo: DeviceInfo) {
        summaryDetailList.clear()
        this.deviceInfo = deviceInfo
        summaryDetailList.addAll(messageList)
        summaryDetailList.forEach {
            it.hourTime = ""
        }

        // 时间与上一组不同时才设置分组时间
        var hourTime = ""
        summaryDetailList.forEach {
            // Consecutive rows whose toHHMMTR labels read A, A, B end up with hourTime A, "", B.
            // The first row always gets its label because hourTime starts empty.
            if (hourTime.isNullOrEmpty()) {
                it.hourTime = it.msgTime.toLong().toHHMMTR()
                hourTime = it.hourTime!!
            } else {
                if (hourTime != it.msgTime.toLong().toHHMMTR()) {
                    it.hourTime = it.msgTime.toLong().toHHMMTR()
                    hourTime = it.hourTime!!
                }
            }
        }
        // The group labels may change anywhere in the list, so a full rebind is requested.
        notifyDataSetChanged()
    }

    /**
     * Only the items are dropped; deviceInfo, fromType and edit state are kept.
     */
    fun clear() {
        summaryDetailList.clear()
        notifyDataSetChanged()
    }

    fun setFormType(from: Int) {
        // No notify call is made, so the change shows only on the next bind.
        fromType = from
    }

    // 更改点击的summary是否为播放状态
    fun summaryDetailPlayState(position: Int, isPlay: Boolean) {
        // position must be a valid index or this throws; only that row is rebound.
        summaryDetailList[position].isPlay = isPlay
        notifyItemChanged(position)
    }

    /**
     * The JvmName keeps this function's JVM signature apart from the getter Kotlin generates for
     * the summaryDetailList property.
     */
    @JvmName("getSummaryDetailList_2")
    fun getSummaryDetailList(): List<SummaryDetail> = summaryDetailList

    // 找到当前点击summary的上一个有视频的message
    fun lastMessage(summaryDetail: SummaryDetail): SummaryDetail {
        // Equality is tried first; if that fails, the first row with the same id is used. An item
        // found by neither route is returned as it is.
        var index = summaryDetailList.indexOf(summaryDetail)

        if (index == -1) {
            val tempList = summaryDetailList.filter {
                it.id == summaryDetail.id
            }

            if (tempList.isNullOrEmpty()) {
                return summaryDetail
            }

            index = summaryDetailList.indexOf(tempList[0])
            LogUtils.e("index:$index")
        }


        // The first row has nothing before it, so the argument itself is returned.
        if (index == 0) {
            return summaryDetail
        }
        // Walks backwards to the nearest earlier entry with a non-empty videoUrl, returning the
        // argument when none exists. With videos at index 0 and 2 and an empty one at 1, starting
        // at 2 returns index 0. A null videoUrl counts as empty.
        while (true) {
            if (--index < 0) {
                return summaryDetail
            }

            val currentPosition = summaryDetailList[index]
            if (!currentPosition.videoUrl.isNullOrEmpty()) {
                LogUtils.e("index:$index")
                return currentPosition
            }

            if (index == 0) {
                return summaryDetail
            }
        }
    }

    // 找到当前点击summary的下一个有视频的message
    fun nextMessage(summaryDetail: SummaryDetail): SummaryDetail {
        // The mirror of lastMessage, walking forward. With videos at 1 and 3 and none at 2,
        // starting from 1 returns the item at 3; from the last row, or when nothing later has a
        // video, the argument is returned.
        var index = summaryDetailList.indexOf(summaryDetail)
        if (index == -1) {
            val tempList = summaryDetailList.filter {
                it.id == summaryDetail.id
            }
            if (tempList.isNullOrEmpty()) {
                return summaryDetail
            }
            index = summaryDetailList.indexOf(tempList[0])
        }

        if (index == summaryDetailList.lastIndex) {
            return summaryDetail
        }

        while (true) {
            // This check guards the index before the read below; the lastIndex test after the read
            // also ends the loop.
            if (++index > summaryDetailList.lastIndex) {
                return summaryDetail
            }

            val currentPosition = summaryDetailList[index]
            if (!currentPosition.videoUrl.isNullOrEmpty()) {
                return currentPosition
            }

            if (index == summaryDetailList.lastIndex) {
                return summaryDetail
            }
        }
    }

    private fun iconType(type: Int): Int {
        // Several etype codes share one drawable, and any code not listed falls back to
        // ic_msg_100.
        return when (type) {
            0, 1 -> com.miterel.aisee.res.R.mipmap.ic_msg_9
            100 -> com.miterel.aisee.res.R.mipmap.ic_msg_100
            101 -> com.miterel.aisee.res.R.mipmap.ic_msg_101
            102 -> com.miterel.aisee.res.R.mipmap.ic_msg_102
            103 -> com.miterel.aisee.res.R.mipmap.ic_msg_103
            104 -> com.miterel.aisee.res.R.mipmap.ic_msg_104
            105 -> com.miterel.aisee.res.R.mipmap.ic_msg_105
            106 -> com.miterel.aisee.res.R.mipmap.ic_msg_106
            5 -> com.miterel.aisee.res.R.mipmap.ic_msg_5
            107 -> com.miterel.aisee.res.R.mipmap.ic_msg_16
            108 -> com.miterel.aisee.res.R.mipmap.ic_msg_108
            109 -> com.miterel.aisee.res.R.mipmap.ic_msg_109
            110, 7 -> com.miterel.aisee.res.R.mipmap.ic_msg_15
            111 -> com.miterel.aisee.res.R.mipmap.ic_msg_111
            112 -> com.miterel.aisee.res.R.mipmap.ic_msg_112
            113, 114, 115, 116 -> com.miterel.aisee.res.R.mipmap.ic_msg_sound
            16 -> com.miterel.aisee.res.R.mipmap.ic_msg_16
            15 -> com.miterel.aisee.res.R.mipmap.ic_msg_15
            13 -> com.miterel.aisee.res.R.mipmap.ic_msg_102
            12 -> com.miterel.aisee.res.R.mipmap.ic_msg_12
            117 -> com.miterel.aisee.res.R.mipmap.ic_msg_117
            11, 14 -> com.miterel.aisee.res.R.mipmap.ic_msg_14
            9 -> com.miterel.aisee.res.R.mipmap.ic_msg_9
            8 -> com.miterel.aisee.res.R.mipmap.ic_msg_8
            6 -> com.miterel.aisee.res.R.mipmap.ic_msg_6
            2, 4 -> com.miterel.aisee.res.R.mipmap.ic_news_action
            17 -> com.miterel.aisee.res.R.mipmap.ic_msg_103
            else -> com.miterel.aisee.res.R.mipmap.ic_msg_100
        }
    }

    // false 消息 true 编辑状态
    private var isEditState = false

    // 全选状态 true 全选 false 取消选择全部
    private var allSelect = false

    // 编辑状态的回调
    private var editStateListener: EditStateListener? = null

    /**
     * Leaving edit mode clears every selection and allSelect; entering it keeps existing isSelect
     * flags. Either way all rows rebind to show or hide the checkboxes.
     */
    fun setIsEditState(boolean: Boolean) {
        isEditState = boolean
        if (!isEditState) {
            // 取消全部选择
            allSelect = false
            for (i in summaryDetailList.indices) {
                summaryDetailList[i].isSelect = false
            }
        }
        notifyDataSetChanged()
    }

    fun allSelect() {
        // Does nothing outside edit mode. In edit mode it marks every item and reports them all to
        // the listener.
        if (isEditState) {
            allSelect = true
            summaryDetailList.forEach {
                it.isSelect = true
            }
            editStateListener?.onSelect(summaryDetailList.filter { it.isSelect }.toMutableList())
            notifyDataSetChanged()
        }
    }

    // 从列表中移除消息
    fun deleteMessageList(willDeleteMessageList: List<SummaryDetail>) {
        // Removal matches by equality. hourTime labels are then recomputed as addData does.
        summaryDetailList.removeAll(willDeleteMessageList.toSet())
        // Labels are recomputed by comparing each toHHMMTR label with the last one assigned, so
        // the first row always gets its label again after a deletion.
        summaryDetailList.forEach {
            it.hourTime = ""
        }
        var hourTime = ""
        summaryDetailList.forEach {
            val label = it.msgTime.toLong().toHHMMTR()
            if (hourTime != label) {
                it.hourTime = label
                hourTime = label
            }
        }
        notifyDataSetChanged()
    }

    // 获取当前的summaryDetail
    fun getCurrentSummaryDetail(): SummaryDetail? {
        // Returns the first row, which is not necessarily the playing one; returns null for an
        // empty list.
        if (summaryDetailList.size > 0) {
            return summaryDetailList[0]
        }
        return null
    }

    // click接口
    interface OnItemClick {
        fun playClick(summaryDetail: SummaryDetail)
    }

    /**
     * Only one click listener is kept; a later setOnItemClick call replaces it.
     */
    private var onItemClick: OnItemClick? = null

    fun setOnItemClick(onItemClick: OnItemClick) {
        this.onItemClick = onItemClick
    }

    // 编辑状态的回调
    interface EditStateListener {
        // 在编辑状态下 连续点击回调被选中的集合
        fun onSelect(selectList: List<SummaryDetail>)
    }

    // 编辑状态回调
    fun setEditStateListener(editStateListener: EditStateListener) {
        // A single listener, replaced on each call; it is called from row clicks in edit mode and
        // from allSelect.
        this.editStateListener = editStateListener
    }
}
