package com.ixroto.live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveLiveMenuPageBinding
import com.ixroto.live.adapter.decoration.GridDivider

class ViewPageAdapter : RecyclerView.Adapter<ViewPageAdapter.ViewPageViewHolder>() {
    private val gridPageAdapterList by lazy { arrayListOf<GridPageAdapter>() }
    var itemClickListener: GridPageAdapter.ItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPageViewHolder {
        val root: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.live_live_menu_page, parent, false)
        return ViewPageViewHolder(root)
    }

    override fun getItemCount(): Int {
        return gridPageAdapterList.size
    }

    override fun onBindViewHolder(holder: ViewPageViewHolder, position: Int) {
        // Each page keeps its own GridPageAdapter. The listener is reapplied on every bind, so a
        // listener assigned after addData reaches a page once it is rebound.
        holder.page.adapter = gridPageAdapterList[position]
        gridPageAdapterList[position].itemClickListener = itemClickListener
    }

    inner class ViewPageViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val page: RecyclerView = LiveLiveMenuPageBinding.bind(item).rvPage
            .also {
                it.layoutManager = GridLayoutManager(item.context, 3)
                it.addItemDecoration(GridDivider(item.context))
            }
    }

    /**
     * This appends a page, and the whole pager is rebound.
     */
    fun addData(adapter: GridPageAdapter) {
        gridPageAdapterList.add(adapter)
        notifyDataSetChanged()
    }

    /**
     * index picks the page and position the item within it. An index outside the added pages
     * throws.
     */
    fun refresh(index: Int, position: Int) {
        gridPageAdapterList[index].refresh(position)
    }

    fun refresh(index: Int, position: Int, isSelect: Boolean) {
        gridPageAdapterList[index].refresh(position, isSelect)
    }
}
