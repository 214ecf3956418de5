/*
 * Shows a list of messages in a RecyclerView. Each row has an optional rounded image loaded
 * through Glide, an event icon, a title and action line, a time, and an hour header that appears
 * only when the hour value changes. addData merges incoming messages by id, rebuilds the headers
 * over the whole list and redraws every row. messagePlayState switches one row's playing flag and
 * redraws only that row. The context comes from onAttachedToRecyclerView, so inflating rows and
 * looking up colors only work after the adapter is attached.
 */
package com.ixroto.live.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.miterel.aisee.live.databinding.LiveMsgListItemBinding
import com.miterel.aisee.res.R
import com.ixroto.base.bean.MessageDetail
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.extra.toHHMMSSSTR
import com.ixroto.base.extra.toHHMMTR
import com.ixroto.base.utils.DeviceUtil

class NewsAdapter : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    /**
     * Starts at 0. Only the click listener reads or writes it, and it becomes -1 when the selected
     * row is tapped again. Row colors and the animation follow isPlay instead.
     */
    private var selectedPosition = 0  // 记录选中的位置
    /**
     * Being lateinit, any access before onAttachedToRecyclerView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var  context:Context
    private var isFirst = true

    inner class NewsViewHolder(item: View) : RecyclerView.ViewHolder(item) {
         /**
          * Binds once per holder and is reused on every later bind of that holder.
          */
         val binding: LiveMsgListItemBinding by lazy {
            LiveMsgListItemBinding.bind(item)
        }
    }

    /**
     * getMessageDetailList_2 hands out this same instance, so callers see every later change.
     */
    private val messageDetailList:ArrayList<MessageDetail> by lazy {
        arrayListOf()
    }

    private var onItemClick: OnItemClick ? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val view = LayoutInflater.from(context).inflate(com.miterel.aisee.live.R.layout.live_msg_list_item, parent, false)
        return NewsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return messageDetailList.size
    }

    /**
     * Set by addData. While it is null, devType falls back to an empty string.
     */
    private var deviceInfo: DeviceInfo? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // Holders are recycled, so each branch below sets visibility both ways to clear the
        // previous row's state.
        val messageDetail = messageDetailList[position]

        if(messageDetail.imgPath.isNullOrEmpty()){
            holder.binding.flMediaLayout.visibility = View.GONE
        }else{
            holder.binding.flMediaLayout.visibility = View.VISIBLE
            // RoundedCorners takes a radius in pixels. The placeholder shows until the load
            // finishes.
            Glide.with(holder.binding.ivMessageImg).load(messageDetail.imgPath).apply(RequestOptions.bitmapTransform(RoundedCorners(18))).placeholder(
                R.mipmap.ic_live_bg).listener(object: RequestListener<Drawable>{
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on to update the target as usual.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The ratio is changed only when DeviceUtil reports more than one split. It
                    // uses whatever deviceInfo is current when the image arrives, which may differ
                    // from the one current at bind time.
                    val devType = deviceInfo?.devType ?:""
                    if(DeviceUtil.totalSplits(devType)>1){
                        holder.binding.ivMessageImg.setImageRatio(DeviceUtil.showSplits(devType), DeviceUtil.totalSplits(devType))
                    }
                    return false
                }

            }).into(holder.binding.ivMessageImg)
        }

        holder.binding.ivIcon.setImageResource(iconType(messageDetail.etype))
        // The first line of tags becomes the title and the second becomes the action; any later
        // lines are ignored. For example, "Motion\nDoor" gives title "Motion" and action "Door",
        // while "Motion" alone hides the action. An empty tags string splits to one empty element,
        // so index 0 always exists.
        val contextSp = messageDetail.tags.split("\n")
        if(contextSp.size>1){
            holder.binding.tvTitle.text = contextSp[0]
            holder.binding.tvAction.text = contextSp[1]
            holder.binding.tvAction.visibility = View.VISIBLE
        }else{
            holder.binding.tvTitle.text = contextSp[0]
            holder.binding.tvAction.visibility = View.GONE
        }

        holder.binding.tvTime.text = toHHMMSSSTR(messageDetail.msgTime.toLong())

        // This is a first pass. The isPlay branch below sets the play icon again and can hide it.
        holder.binding.ivPlay.visibility = if(messageDetail.videoUrl.isNullOrEmpty()){
            View.GONE
        }else{
            View.VISIBLE
        }

        if(messageDetail.hourTime.isEmpty()){
            // INVISIBLE keeps the header's space, so rows without a header stay aligned with rows
            // that have one.
            holder.binding.tvDate.visibility = View.INVISIBLE
        }else{
            holder.binding.tvDate.text = messageDetail.hourTime
            holder.binding.tvDate.visibility = View.VISIBLE
        }

        // The tap is reported first. Then selection toggles: tapping the selected row clears it,
        // and tapping another row moves the selection and redraws both rows. For example, with row
        // 0 selected, tapping row 3 redraws rows 0 and 3.
        holder.itemView.setOnClickListener{
            isFirst = false
            onItemClick?.onItemClick(messageDetail)
            val currentPosition = selectedPosition
            if (currentPosition == position) {
                selectedPosition = -1
                notifyItemChanged(currentPosition)
            } else {
                // 更新选中项
                selectedPosition = position
                // 只更新受影响的项
                notifyItemChanged(currentPosition)
                notifyItemChanged(selectedPosition)
            }

        }
        // Highlight colors and the playing line follow isPlay, not selectedPosition.
        updateTextColors(holder,messageDetail.isPlay)
        if(messageDetail.isPlay){
            holder.binding.ivBgLine.visibility = View.VISIBLE
            holder.binding.lavPlaying.visibility = View.VISIBLE
            // The animation runs only while playing and is cancelled otherwise, so a recycled
            // holder does not keep animating.
            holder.binding.lavPlaying.playAnimation()
            holder.binding.ivPlay.visibility = View.GONE
        }else{
            holder.binding.ivBgLine.visibility = View.GONE
            holder.binding.lavPlaying.visibility = View.GONE
            holder.binding.lavPlaying.cancelAnimation()
            holder.binding.ivPlay.visibility = if(messageDetail.videoUrl.isNullOrEmpty()){
                View.GONE
            }else{
                View.VISIBLE
            }
        }

    }

    /**
     * When isSelected is true, all three texts get one highlight color. Otherwise the title gets a
     * darker color than the action and the time.
     */
    private fun updateTextColors(holder: NewsViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.binding.tvTitle.setTextColor(context.getColor(R.color.color_1bc7cf))
            holder.binding.tvAction.setTextColor(context.getColor(R.color.color_1bc7cf))
            holder.binding.tvTime.setTextColor(context.getColor(R.color.color_1bc7cf))
        } else {
            holder.binding.tvTitle.setTextColor(context.getColor(R.color.color_333333))
            holder.binding.tvAction.setTextColor(context.getColor(R.color.color_666666))
            holder.binding.tvTime.setTextColor(context.getColor(R.color.color_666666))
        }

    }

    // 根据消息事件类型选择图标
    private fun iconType(type:Int):Int{
        // Some types share icons: 102 and 13, 107 and 16, 7, 110 and 15, 11 and 14, and 113 to 116
        // all use the sound icon. Any type not listed shows the icon for 100.
        return when(type){
            100->R.mipmap.ic_msg_100
            101->R.mipmap.ic_msg_101
            102->R.mipmap.ic_msg_13
            103->R.mipmap.ic_msg_103
            104->R.mipmap.ic_msg_104
            105->R.mipmap.ic_msg_105
            106->R.mipmap.ic_msg_106
            107->R.mipmap.ic_msg_16
            108->R.mipmap.ic_msg_108
            109->R.mipmap.ic_msg_109
            110->R.mipmap.ic_msg_15
            111->R.mipmap.ic_msg_111
            112->R.mipmap.ic_msg_112
            113->R.mipmap.ic_msg_sound
            114->R.mipmap.ic_msg_sound
            115->R.mipmap.ic_msg_sound
            116->R.mipmap.ic_msg_sound
            117->R.mipmap.ic_msg_117
            4->R.mipmap.ic_news_action
            5->R.mipmap.ic_msg_5
            6->R.mipmap.ic_msg_6
            7->R.mipmap.ic_msg_15
            8->R.mipmap.ic_msg_8
            9->R.mipmap.ic_msg_9
            10->R.mipmap.ic_msg_10
            11->R.mipmap.ic_msg_11
            12->R.mipmap.ic_msg_12
            13->R.mipmap.ic_msg_13
            14->R.mipmap.ic_msg_11
            15->R.mipmap.ic_msg_15
            16->R.mipmap.ic_msg_16
            17->R.mipmap.ic_msg_17
            else -> R.mipmap.ic_msg_100
        }
    }



    @SuppressLint("NotifyDataSetChanged")
    fun addData(messageDetails: List<MessageDetail>,deviceInfo: DeviceInfo) {
        // Old entries with an incoming id are removed, then the whole batch is appended in the
        // order given, so an updated message moves to the end of the list.
        this.deviceInfo = deviceInfo
        for (message  in messageDetails){
           val messageD =  messageDetailList.filter {
                it.id == message.id
            }
            if(messageD.isNotEmpty()){
                messageDetailList.removeAll(messageD.toSet())
            }
        }

        messageDetailList.addAll(messageDetails)

        // Headers are wiped and rebuilt over the full list on every call, not only for the new
        // items.
        messageDetailList.forEach {
            it.hourTime = ""
        }

        var   hourTime = ""

        // A row gets a header only when its toHHMMTR value differs from the last header placed.
        // For example, values A, A, B, A produce headers on rows 1, 3 and 4. The comparison is
        // with the last header, not with a sorted order.
        messageDetailList.forEach {
            if (hourTime.isEmpty()){
                it.hourTime = toHHMMTR(it.msgTime.toLong())
                hourTime = it.hourTime
            }else{
                if(hourTime != toHHMMTR(it.msgTime.toLong())){
                    it.hourTime = toHHMMTR(it.msgTime.toLong())
                    hourTime = it.hourTime
                }
            }
        }

        // A full redraw is needed because merging can move rows and change headers anywhere in the
        // list.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear(){
        // selectedPosition and deviceInfo keep their values after clearing.
        messageDetailList.clear()
        notifyDataSetChanged()
    }

    interface OnItemClick{
        fun onItemClick(messageDetail: MessageDetail)
    }

    fun setOnItemClick(onItemClick: OnItemClick){
        this.onItemClick = onItemClick
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // This is the only place context is assigned.
        context = recyclerView.context
    }

    /**
     * position must be a valid index or an IndexOutOfBoundsException is thrown. Other rows keep
     * their isPlay value, so the caller clears any previously playing row with its own call.
     */
    fun messagePlayState(position:Int,isPlay:Boolean){
        messageDetailList[position].isPlay = isPlay
        notifyItemChanged(position)
    }

    /**
     * Returns the live backing list typed as List, not a copy.
     */
    fun getMessageDetailList_2():List<MessageDetail>{
        return messageDetailList
    }

}
