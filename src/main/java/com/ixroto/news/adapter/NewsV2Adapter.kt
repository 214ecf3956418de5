/*
 * Shows warning messages in a RecyclerView, each row with a type icon and name, device name,
 * rounded cover image, time, play marker and an optional hour label. addNewsData appends a page at
 * once, then rebuilds hour header entries on a background copy and swaps the result in on the main
 * thread, but only if no later load or clear has bumped loadVersion meanwhile. A delete mode set
 * by switchDeleteState turns row clicks into selection toggles on selectDeleteMsgInfo, which
 * selectAll, getDeleteList and commitDeleteList read or change. getItemViewType reads from the
 * full list or eventMsgList depending on nowShowAllMsg.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.miterel.aisee.news.databinding.NewsMsgListHourTimeItemV2Binding
import com.miterel.aisee.news.databinding.NewsMsgListItemV2Binding
import com.ixroto.base.app.App
import com.ixroto.base.extra.toEtypeName
import com.ixroto.base.utils.DeviceUtil
import com.ixroto.base.utils.Screen
import com.ixroto.base.utils.parseDateStr
import com.ixroto.news.bean.WarnMsgInfo
import com.ixroto.news.helper.etypeImageRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NewsV2Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Item type codes; createHourTime removes entries whose itemType equals HOUR_TIME_TYPE, and
     * getItemViewType returns EMPTY_TYPE for an empty source list.
     */
    companion object {
        const val HOUR_TIME_TYPE = 0
        const val NEWS_TYPE = 1
        const val EMPTY_TYPE = 2
    }

    /**
     * Taken from the parent in onCreateViewHolder and used in binding to convert 2dp into pixels
     * for the rounded corners.
     */
    private lateinit var context: Context
    var itemOnClickListener: ItemOnClickListener? = null
    private var nowIsDeleteState = false
    private val newsMsgList by lazy {
        ArrayList<WarnMsgInfo>()
    }
    private val eventMsgList by lazy {
        ArrayList<WarnMsgInfo>()
    }
    private var nowShowAllMsg = true
    private val selectDeleteMsgInfo by lazy {
        ArrayList<WarnMsgInfo>()
    }

    /**
     * Holds the value last passed to addNewsData; the image-ready callback reads it when each
     * cover finishes loading.
     */
    var devType = "0"
    /**
     * Bumped by each addNewsData call and by clear; a background header rebuild applies its result
     * only if this still equals the value it captured.
     */
    private var loadVersion = 0

    fun setItemOnClick(itemOnClickListener: ItemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener
    }

    /**
     * Every view type is inflated into the same message row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return NewsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(com.miterel.aisee.news.R.layout.news_msg_list_item_v2, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return newsMsgList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val msg = newsMsgList[position]
        if (holder is NewsViewHolder) {
            holder.binding.ivNewsType.setImageResource(msg.msg.etype.etypeImageRes())
            holder.binding.tvNewsType.text = msg.msg.etype.toEtypeName(App.app)
            holder.binding.tvDeviceName.text = msg.msg.dname
            // An empty or null imgPath loads the placeholder resource itself, so the row never
            // keeps a cover left over from a recycled holder.
            Glide.with(holder.binding.ivVideoCover)
                .load(if (msg.msg.imgPath.isNullOrEmpty()) com.miterel.aisee.res.R.mipmap.ic_live_bg else msg.msg.imgPath)
                .placeholder(com.miterel.aisee.res.R.mipmap.ic_live_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions().transform(RoundedCorners(Screen.dip2px(context, 2f))))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // With totalSplits above 1 the cover ratio is set from showSplits and
                        // totalSplits; returning false still lets Glide put the drawable into the
                        // view.
                        if (DeviceUtil.totalSplits(devType) > 1) {
                            holder.binding.ivVideoCover.setImageRatio(
                                DeviceUtil.showSplits(devType),
                                DeviceUtil.totalSplits(devType)
                            )
                        }
                        return false
                    }
                }).into(holder.binding.ivVideoCover)
            holder.binding.tvTime.text = msg.msg.msgTime.parseDateStr("HH:mm:ss")
            if (msg.msg.videoUrl.isEmpty()) {
                holder.binding.ivPlay.visibility = View.GONE
            } else {
                holder.binding.ivPlay.visibility = View.VISIBLE
            }
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without an hour
            // label stay aligned.
            if (msg.hourTime.isEmpty()) {
                holder.binding.tvDate.visibility = View.INVISIBLE
            } else {
                holder.binding.tvDate.text = msg.hourTime
                holder.binding.tvDate.visibility = View.VISIBLE
            }

            // Clicks do nothing at all while no listener is set, in delete mode as well.
            holder.itemView.setOnClickListener {
                itemOnClickListener?.let {
                    if (nowIsDeleteState) {
                        if (selectDeleteMsgInfo.contains(msg)) {
                            selectDeleteMsgInfo.remove(msg)
                        } else {
                            selectDeleteMsgInfo.add(msg)
                        }
                        // The checkbox is updated in place instead of through a notify call, so
                        // only this row changes.
                        holder.binding.cbSelect.isChecked = selectDeleteMsgInfo.contains(msg)
                    } else {
                        it.onItemClickListener(msg)
                    }
                }
            }
            // Holders are reused, so both states set visibility and checked state explicitly
            // rather than relying on earlier values.
            if (nowIsDeleteState) {
                holder.binding.cbSelect.visibility = View.VISIBLE
                holder.binding.cbSelect.isChecked = selectDeleteMsgInfo.contains(msg)
            } else {
                holder.binding.cbSelect.visibility = View.GONE
                holder.binding.cbSelect.isChecked = false
            }
        }
    }

    /**
     * The appended messages are shown at once without headers; the rebuilt list with headers
     * replaces them later. Example: a call takes loadVersion from 3 to 4, and if clear runs before
     * the IO job ends, loadVersion becomes 5 and the Main block skips the swap.
     */
    fun addNewsData(newMsgList: List<WarnMsgInfo>, devType: String) {
        this.devType = devType
        this.newsMsgList.addAll(newMsgList)
        notifyDataSetChanged()
        val version = ++loadVersion
        val updatedList = ArrayList(this.newsMsgList)
        // Header rebuilding runs off the main thread on a copy. The result is swapped in on Main
        // because the displayed list and adapter notifications belong to the UI thread.
        GlobalScope.launch(Dispatchers.IO) {
            createHourTime(updatedList)
            GlobalScope.launch(Dispatchers.Main) {
                if (version == loadVersion) {
                    newsMsgList.clear()
                    newsMsgList.addAll(updatedList)
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun showEventMsg() {
        nowShowAllMsg = false
        notifyDataSetChanged()
    }

    fun showAllMsg() {
        nowShowAllMsg = true
        notifyDataSetChanged()
    }

    /**
     * Bumping loadVersion first makes any header rebuild still running discard its result instead
     * of filling the emptied list again.
     */
    fun clear() {
        loadVersion++
        newsMsgList.clear()
        eventMsgList.clear()
        notifyDataSetChanged()
    }

    //切换删除或查看状态
    fun switchDeleteState(deleteState: Boolean): Boolean {
        // With nothing shown, delete mode is refused and the adapter isn't notified; the return
        // value is the state actually in effect.
        if (newsMsgList.isEmpty()){
            nowIsDeleteState = false
            return false
        }
        nowIsDeleteState = deleteState
        // Any switch, in either direction, drops the previous selection.
        selectDeleteMsgInfo.clear()
        notifyDataSetChanged()
        return deleteState
    }

    //全选
    fun selectAll() {
        this.selectDeleteMsgInfo.clear()
        // Copies every entry of the shown list, header entries included once they have been added.
        this.selectDeleteMsgInfo.addAll(newsMsgList)
        notifyDataSetChanged()
    }

    //获取当前选中的需要删除的消息
    fun getDeleteList(): List<WarnMsgInfo> {
        // Returns the adapter's own list, not a copy, so later selection changes show through to
        // the caller.
        return selectDeleteMsgInfo
    }

    //删除选中的消息
    fun commitDeleteList() {
        // The selection is not cleared here; the next switchDeleteState call clears it.
        this.newsMsgList.removeAll(selectDeleteMsgInfo.toSet())
        notifyDataSetChanged()
    }

    //当前是否是删除状态
    fun nowIsDeleteState(): Boolean {
        return nowIsDeleteState
    }

    interface ItemOnClickListener {
        fun onItemClickListener(msg: WarnMsgInfo)
    }

    // Inserts an hour header entry before the first message of each new hour
    private fun createHourTime(list: ArrayList<WarnMsgInfo>) {
        // Old header entries are removed first so that rebuilding the same list again gives no
        // duplicate headers.
        list.removeAll(list.filter { it.itemType == HOUR_TIME_TYPE }.toSet())
        val cloneList = list.clone() as ArrayList<WarnMsgInfo>
        var lastHour = ""
        var insertedCount = 0
        for (warnMsgInfo in cloneList) {
            // Hour key such as "14:00"; a new header is inserted only when this differs from the
            // previous message's key, so an hour that comes back after another one gets a second
            // header.
            val nowHour: String = warnMsgInfo.msg.msgTime.parseDateStr("HH") + ":00"
            if (lastHour.isEmpty()) {
                list.add(0, WarnMsgInfo(warnMsgInfo.msg, false, false, 0, nowHour))
            } else {
                if (lastHour == nowHour) {
                    continue
                }
                // The first clone entry with this msg id gives the position; insertedCount shifts
                // it by the headers already added. Example: 10:05, 10:20, 09:50 gives a 10:00
                // header at 0 (count 1), skips 10:20, then puts 09:00 at 2+1=3, giving [10:00,
                // 10:05, 10:20, 09:00, 09:50].
                val originItem = cloneList.filter { it.msg.id == warnMsgInfo.msg.id }[0]
                list.add(
                    cloneList.indexOf(originItem) + insertedCount,
                    WarnMsgInfo(warnMsgInfo.msg, false, false, 0, nowHour)
                )
            }
            insertedCount++
            lastHour = nowHour
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Both branches index by position into whichever list is selected, while getItemCount
        // always uses newsMsgList's size.
        if (nowShowAllMsg) {
            return if (newsMsgList.isEmpty()) {
                EMPTY_TYPE
            } else return newsMsgList[position].itemType
        } else {
            return if (eventMsgList.isEmpty()) {
                EMPTY_TYPE
            } else {
                eventMsgList[position].itemType
            }
        }
    }

    inner class NewsViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding: NewsMsgListItemV2Binding = NewsMsgListItemV2Binding.bind(item)
    }

    inner class NewsHourViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding: NewsMsgListHourTimeItemV2Binding =
            NewsMsgListHourTimeItemV2Binding.bind(item)
    }
}
