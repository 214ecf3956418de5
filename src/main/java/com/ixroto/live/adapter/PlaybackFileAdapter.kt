/*
 * Lists recorded files for one device, keeping the full list from addDate and a filtered copy that
 * the view actually shows. fitterEvent rebuilds the filtered copy from the full list by type, and
 * getItemCount and binding read only that copy. Each row shows an icon and label for its event
 * code, its time, and a download icon. The icon's image shows whether DeviceInfoSp records that
 * file as downloaded for did.
 */
package com.ixroto.live.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LivePlayBackListItemBinding
import com.ixroto.base.data.sp.device.DeviceInfoSp
import com.ixroto.base.utils.TimeStampUtils
import ppcs.sdk.cmd.SAvEvent2

/**
 * @desc : 录像列表
 */
@SuppressLint("NotifyDataSetChanged")
class PlaybackFileAdapter : RecyclerView.Adapter<PlaybackFileAdapter.PlaybackFileViewHolder>() {
    private val playbackEventList by lazy {
        ArrayList<SAvEvent2>()
    }
    /**
     * Backs the displayed rows. getFilterEventList and fitterEvent hand out this same mutable
     * list, so callers see later changes.
     */
    private val fitterEventList by lazy {
        ArrayList<SAvEvent2>()
    }

    /**
     * Set when the adapter is attached to a RecyclerView, which happens before any bind; bind
     * reads it for strings.
     */
    private lateinit var context: Context
    var did: String = ""
    fun getFilterEventList(): ArrayList<SAvEvent2>{
        return fitterEventList
    }
    /**
     * 是否可下载
     */
    var canDownLoad: Boolean = false

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    inner class PlaybackFileViewHolder(item: android.view.View) : RecyclerView.ViewHolder(item) {
        val binding by lazy {
            LivePlayBackListItemBinding.bind(item)
        }
        /**
         * Captured when the holder is created so that a recycled row can get the original icon
         * back after showing the downloaded one. Reading it here forces the lazy binding right
         * away.
         */
        val defaultDownloadIcon = binding.ivDownload.drawable

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlaybackFileAdapter.PlaybackFileViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.live_play_back_list_item, parent, false)
        return PlaybackFileViewHolder(view)
    }

    override fun getItemCount(): Int {
        return fitterEventList.size
    }

    override fun onBindViewHolder(holder: PlaybackFileAdapter.PlaybackFileViewHolder, position: Int) {
        val item = fitterEventList[position]
        val all = context.getString(com.miterel.aisee.res.R.string.all)
        // Event codes 0, 1, 3 and 4 map to the normal, alarm, smoke detector and coal sensing
        // icons and labels. Any other code clears the icon and shows the "all" string.
        val name = when (item.event.toInt()) {
            0 -> {
                holder.binding.ivPlaybackType.setImageResource(com.miterel.aisee.res.R.mipmap.ic_playback_full_time)
                context.getString(com.miterel.aisee.res.R.string.normal_playback)
            }
            1 -> {
                holder.binding.ivPlaybackType.setImageResource(com.miterel.aisee.res.R.mipmap.ic_alarm_record)
                context.getString(com.miterel.aisee.res.R.string.alarm_playback)
            }
            3 -> {
                holder.binding.ivPlaybackType.setImageResource(com.miterel.aisee.res.R.mipmap.ic_msg_12)
                context.getString(com.miterel.aisee.res.R.string.smoke_detector_playback)
            }

            4 -> {
                holder.binding.ivPlaybackType.setImageResource(com.miterel.aisee.res.R.mipmap.ic_msg_102)
                context.getString(com.miterel.aisee.res.R.string.coal_sensing_playback)
            }
            else -> {
                holder.binding.ivPlaybackType.setImageDrawable(null)
                context.getString(com.miterel.aisee.res.R.string.all)
            }
        }
        holder.binding.tvFileDate.text = name
        holder.binding.tvFileTime.text = item.sTimeDay.getHHMMSSTime()
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(item)
        }
        // GONE removes the icon from the layout when downloading is off; the click listener below
        // is set either way.
        holder.binding.ivDownload.visibility = if (canDownLoad) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.binding.ivDownload.setOnClickListener {
            onItemClickListener?.onDownLoadFileClick(item)
        }
        // Looks up the download record by did and the file's start time, converted to a timestamp
        // string. This relies on addDate having set did before rows are bound.
        val isExits = DeviceInfoSp.getFileIsDownLoad(did, TimeStampUtils.dateTimeToTimestamp(item.sTimeDay.getYYMMDDHHMMSSTime()).toString())
        if (isExits) {
            holder.binding.ivDownload.setImageResource(com.miterel.aisee.res.R.mipmap.ic_playback_download)
        } else {
            holder.binding.ivDownload.setImageDrawable(holder.defaultDownloadIcon)
        }


    }


    /**
     * Replaces both lists and resets the filter to show everything.
     */
    fun addDate(list: List<SAvEvent2>,did:String) {
        this.did = did
        playbackEventList.clear()
        fitterEventList.clear()
        playbackEventList.addAll(list)

        fitterEventList.addAll(playbackEventList)

        notifyDataSetChanged()

    }

    fun clear() {
        playbackEventList.clear()
        fitterEventList.clear()
        notifyDataSetChanged()
    }

    /**
     * Filter types do not match event codes one to one: 0 shows all, 1 picks event 1, 2 picks
     * event 0, and 3 and 4 pick the same codes. Any other type leaves the list empty. For events
     * [0, 1, 1], type 1 yields two rows and type 2 yields one. Returns the displayed list itself,
     * not a copy.
     */
    fun fitterEvent(fitterType: Int):List<SAvEvent2> {
        fitterEventList.clear()
        if (fitterType == 0) {
            fitterEventList.addAll(playbackEventList)
        }
        if (fitterType == 1) {
            val alarmFiles = playbackEventList.filter {
                it.event.toInt() == 1
            }
            fitterEventList.addAll(alarmFiles)

        }
        if (fitterType == 2) {
            val normalFiles = playbackEventList.filter {
                it.event.toInt() == 0
            }
            fitterEventList.addAll(normalFiles)
        }
        if (fitterType == 3) {
            val normalFiles = playbackEventList.filter {
                it.event.toInt() == 3
            }
            fitterEventList.addAll(normalFiles)
        }
        if (fitterType == 4){
            val normalFiles = playbackEventList.filter {
                it.event.toInt() == 4
            }
            fitterEventList.addAll(normalFiles)
        }

        notifyDataSetChanged()

        return fitterEventList

    }

    private var onItemClickListener: OnItemClickListener ?= null

    interface OnItemClickListener {
        fun onItemClick(sAvEvent2: SAvEvent2)
        fun onDownLoadFileClick(sAvEvent2: SAvEvent2)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
