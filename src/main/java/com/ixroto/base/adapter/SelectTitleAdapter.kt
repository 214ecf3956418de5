/*
 * The same single-choice adapter pattern, but over plain strings. It reuses the device row layout
 * and binding, with tvDeviceName showing the title. addTitleList appends titles and sets the
 * checked index, and a click reports the title to onItemClick before moving the check to that row.
 */
package com.ixroto.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.base.R
import com.miterel.aisee.base.databinding.NewsDeviceListItemBinding

class SelectTitleAdapter : RecyclerView.Adapter<SelectTitleAdapter.SelectTitleViewHolder>() {

    private var context: Context? = null
    private val selectTitleList: ArrayList<String> by lazy {
        ArrayList()
    }
    /**
     * -1 means no title is checked, and an index past the end also checks none.
     */
    private var nowSelectIndex = -1
    var onItemClick: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectTitleViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.news_device_list_item, parent, false)
        return SelectTitleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return selectTitleList.size
    }

    override fun onBindViewHolder(holder: SelectTitleViewHolder, position: Int) {
        val title = selectTitleList[position]
        holder.binding.tvDeviceName.text = title
        holder.binding.cbSelect.isChecked = nowSelectIndex == position
        holder.binding.tvDeviceName.isSelected = nowSelectIndex == position
        // With no listener set, clicks are ignored and the check stays where it is.
        holder.itemView.setOnClickListener {
            onItemClick?.let {
                it.onItemClick(title)
                nowSelectIndex = position
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The titles are appended to any already present, and selectIndex refers to the combined list.
     * For example, 2 existing titles plus 3 with selectIndex 2 checks the first new title.
     */
    fun addTitleList(titleList: List<String>, selectIndex: Int) {
        selectTitleList.addAll(titleList)
        nowSelectIndex = selectIndex
        notifyDataSetChanged()
    }

    inner class SelectTitleViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding = NewsDeviceListItemBinding.bind(item)
    }

    interface OnItemClickListener {
        fun onItemClick(title: String)
    }
}
