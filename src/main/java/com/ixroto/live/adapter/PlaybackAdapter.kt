/*
 * Shows playback events as a vertical timeline, in reverse of the order they are given, with an
 * hour label on the first event of each hour. addPlayBackData replaces the data and writes those
 * labels before notifying. onBindViewHolder reads them, along with nowPlayWho and canDown, to
 * style each row and route clicks to the registered ItemClickListener.
 */
package com.ixroto.live.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveLocalPlayBackItemBinding
import ppcs.sdk.cmd.SAvEvent2

class PlaybackAdapter:RecyclerView.Adapter<PlaybackAdapter.PlaybackViewHolder>() {
    private val playbackList by lazy {
        ArrayList<SAvEvent2>()
    }


    /**
     * The event currently playing; its row's time is drawn orange and every other row grey. While
     * this is null, bind leaves the time colour as the row already had it.
     */
    private var nowPlayWho:SAvEvent2?=null

    var canDown:Boolean=true
    interface ItemClickListener{
        fun onItemClick(sAvEvent2: SAvEvent2)
        fun onDownLoadBtnClick(sAvEvent2: SAvEvent2)
    }

    private var itemClickListener:ItemClickListener?=null

   inner class PlaybackViewHolder(item:View):RecyclerView.ViewHolder(item){
        val binding=LiveLocalPlayBackItemBinding.bind(item)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaybackViewHolder {
            val inflater=LayoutInflater.from(parent.context)
            val view=inflater.inflate(R.layout.live_local_play_back_item,parent,false)
        return PlaybackViewHolder(view)
    }

    override fun getItemCount(): Int {
        return playbackList.size
    }

    override fun onBindViewHolder(holder: PlaybackViewHolder, position: Int) {
        val item=playbackList[position]
        nowPlayWho?.let {
            if (it==item){
                holder.binding.tvTime.setTextColor(Color.parseColor("#FF9137"))
            }else {
                holder.binding.tvTime.setTextColor(Color.parseColor("#666666"))
            }
        }
        // Event code 1 gets the motion icon; any other code gets the normal icon.
        if (item.event.toInt() == 1) {
            holder.binding.ivPlaybackType.setImageResource(com.miterel.aisee.res.R.mipmap.ic_local_playback_move)
        }else{
            holder.binding.ivPlaybackType.setImageResource(com.miterel.aisee.res.R.mipmap.ic_local_playback_normal)
        }

        holder.binding.apply {
            tvHourTime.text=item!!.hourTime
            // Rows where isEmptyTime() is true keep the label's space but hide it.
            tvHourTime.alpha=if (item.isEmptyTime()){
                0f
            }else{
                1f
            }
            tvTime.text=item.sTimeDay.getHHMMSSTime()

        }
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(item)
        }

        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row width does
        // not change.
        if (canDown){
            holder.binding.ivDownload.visibility=View.VISIBLE
            holder.binding.ivDownload.setOnClickListener {
                itemClickListener?.onDownLoadBtnClick(item)
            }
        }else{
            holder.binding.ivDownload.visibility=View.INVISIBLE
        }

        // The connector below is hidden on the last row and the one above on the first, so the
        // line runs only between rows.
        if (position==itemCount-1){
            holder.binding.vTimeLineBottom.visibility=View.GONE
        }else{
            holder.binding.vTimeLineBottom.visibility=View.VISIBLE
        }

        if (position==0){
            holder.binding.vTimeLineTop.visibility=View.GONE
        }else{
            holder.binding.vTimeLineTop.visibility=View.VISIBLE
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun addPlayBackData(list:List<SAvEvent2>){
        playbackList.clear()
        // Reversing first means the hour grouping below follows display order.
        playbackList.addAll(list.reversed())

        // -1 marks that no item has been seen yet; hours are compared as Byte values.
        var preTime:Byte=-1

        // Only the first item of each run of equal hours gets hourTime written, and hours below 10
        // get a leading zero. Later items in the run keep whatever hourTime they already had. For
        // hours 9, 9, 10 in display order, the labels written are "09:00", nothing, then "10:00".
        playbackList.forEach {
            if (preTime==(-1).toByte()){
                it.hourTime=if (it.sTimeDay.hour<10){
                    "0"+it.sTimeDay.hour+":00"
                }else{
                    "${it.sTimeDay.hour}:00"
                }
                preTime=it.sTimeDay.hour

            }else if (preTime!=it.sTimeDay.hour){

                it.hourTime=if (it.sTimeDay.hour<10){
                    "0"+it.sTimeDay.hour+":00"
                }else{
                    "${it.sTimeDay.hour}:00"
                }
                preTime=it.sTimeDay.hour

            }

        }
        notifyDataSetChanged()
    }

    fun setItemClickListener(itemClickListener: ItemClickListener){
        this.itemClickListener=itemClickListener
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setNowPlayWho(sAvEvent2: SAvEvent2){
        nowPlayWho=sAvEvent2
        // The whole list is redrawn because both the old and the new playing rows change colour.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear(){
        playbackList.clear()
        notifyDataSetChanged()
    }
}
