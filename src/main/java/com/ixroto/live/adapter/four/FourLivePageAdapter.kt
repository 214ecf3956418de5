/*
 * Shows a fixed number of camera video tiles as RecyclerView pages, one tile per position. Each
 * position gets its own IPCVideoView, created once when the map is first read, and attached to the
 * tile layout when that position is bound. Binding also records the layout by position, so setOsd
 * and the scale methods can reach a tile later. Taps on a tile go through a VideoClickListener for
 * that position and are passed on to onClickItemListener. Calls by index do nothing, or fail with
 * an exception for the methods using !!, until that position has been bound.
 */
package com.ixroto.live.adapter.four

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miterel.aisee.live.R
import com.ixroto.live.view.VideoScaleLayout
import com.sdk.media.IPCVideoView

class FourLivePageAdapter(val context: Context, val count: Int = 4) :
    RecyclerView.Adapter<FourLivePageAdapter.PageViewHolder>() {

    /**
     * Keys run from 0 to count - 1; with the default count of 4 the keys are 0, 1, 2 and 3. Any
     * other position has no view here.
     */
    private val textureViewHashMap: HashMap<Int, IPCVideoView> by lazy {
        hashMapOf<Int,IPCVideoView>().apply {
            for (i in 1..count)
                this[i - 1] = IPCVideoView(context)
        }
    }

    private val videoScaleLayoutHashMap : HashMap<Int, VideoScaleLayout> by lazy {
        hashMapOf<Int,VideoScaleLayout>()
    }

    var onClickItemListener: OnClickItemListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.live_four_one_page_item, parent, false)
        return PageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout).setOnClickListener(
            VideoClickListener(this, position)
        )
        // Binding the same position again re-attaches the same video view, because the map creates
        // a view only once per index.
        holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout).addTextureCameraView(
            textureViewHashMap[position]
        )
        // A later bind of the same position replaces the stored layout, so calls by index always
        // reach the most recently bound tile.
        videoScaleLayoutHashMap[position] = holder.itemView.findViewById<VideoScaleLayout>(R.id.one_layout)
    }

    fun setOsd(index: Int, osd: String)  {
        videoScaleLayoutHashMap[index]?.findViewById<TextView>(R.id.tv_osd)?.text = osd
    }

    fun setScaleIsVisible(index: Int, isVisible: Boolean) {
        videoScaleLayoutHashMap[index]?.findViewById<View>(R.id.i_scale)?.let {
            it.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * getScaleView, addScale and cutScale throw if the index has not been bound yet; resetScale
     * just skips it.
     */
    fun getScaleView(index: Int): View = videoScaleLayoutHashMap[index]?.findViewById<View>(R.id.i_scale)!!
    fun addScale(index: Int): Float = videoScaleLayoutHashMap[index]?.addScale()!!
    fun cutScale(index: Int): Float = videoScaleLayoutHashMap[index]?.cutScale()!!
    fun resetScale(index: Int) {
        videoScaleLayoutHashMap[index]?.resetScale()
    }


    /**
     * The page count stays fixed at construction and matches the number of video views created.
     */
    override fun getItemCount(): Int = count
    /**
     * Throws for a position outside 0 to count - 1. A view can be returned before its page is
     * bound.
     */
    fun getTextureCameraView(position: Int) = textureViewHashMap[position]!!

    class VideoClickListener(
        private val pageAdapter: FourLivePageAdapter, private val index: Int
    ) : VideoScaleLayout.OnClickListener {
        // A single tap is reported after 300 ms unless a double tap resets the pending index first
        override fun onSingleClick(view: View) {
            singleTapIndex = index
            view.postDelayed({
                // If onDoubleClick has cleared the index within the 300 ms, this check fails and
                // no single tap is reported.
                if (singleTapIndex == index) {
                    singleTapIndex = -1
                    pageAdapter.onClickItemListener?.onSingleTap(view, index)
                }
            }, 300)
        }

        override fun onDoubleClick(view: View) {
            singleTapIndex = -1
            pageAdapter.onClickItemListener?.onDoubleTap(view, index)
        }

        /**
         * Holds -1 when no single tap is pending. Each bind creates a new listener, so every tile
         * keeps its own value.
         */
        private var singleTapIndex = -1
    }

    inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnClickItemListener {
        fun onSingleTap(view: View, index: Int)

        fun onDoubleTap(view: View, index: Int)
    }
}
