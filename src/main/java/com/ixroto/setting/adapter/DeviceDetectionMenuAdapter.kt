/*
 * Shows a single-choice menu of MenuItem titles, where only the row at selectIndex shows the check
 * icon. addMenuListDate replaces the whole list and redraws it. A row click stores its position
 * and reports the item to itemClickListener.
 */
package com.ixroto.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miterel.aisee.setting.R
import com.miterel.aisee.setting.databinding.SettingDeviceDetectionMenuItemBinding

import java.util.ArrayList

class DeviceDetectionMenuAdapter : RecyclerView.Adapter<DeviceDetectionMenuAdapter.DeviceDetectionMenuHolder>() {
    private lateinit var context:Context
    private var menuListDate: MutableList<MenuItem> = ArrayList()
    /**
     * -1 matches no position, so no row is checked.
     */
    private var selectIndex: Int  = -1

    interface ItemClickListener{
        fun onItemClick(item : MenuItem)
    }

    var itemClickListener : ItemClickListener ?= null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceDetectionMenuHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.setting_device_detection_menu_item,
            parent,
            false
        )
        this.context = parent.context
        return DeviceDetectionMenuHolder(view)
    }

    override fun getItemCount(): Int {
        return menuListDate.size
    }

    override fun onBindViewHolder(holder: DeviceDetectionMenuHolder, position: Int) {
        val item = menuListDate[position]
        holder.binding.run {
            tvName.text = item.title
            if (selectIndex == position) {
                ivState.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_select)
            }else{
                // Resource id 0 clears the image, so a recycled row doesn't keep a stale check.
                ivState.setImageResource(0)
            }
        }
        holder.itemView.setOnClickListener {
            // The position is the one captured at bind time. Storing it doesn't redraw, so the
            // check mark moves only when rows are rebound, for example by addMenuListDate.
            selectIndex = position
            itemClickListener?.onItemClick(item)
        }
    }

    fun addMenuListDate(listDate: List<MenuItem>) {
        menuListDate.clear()
        menuListDate.addAll(listDate)
        notifyDataSetChanged()
    }

    inner class DeviceDetectionMenuHolder(item: View) : RecyclerView.ViewHolder(item){
        val binding: SettingDeviceDetectionMenuItemBinding = SettingDeviceDetectionMenuItemBinding.bind(item)
    }

    /**
     * Stores only; call it before addMenuListDate for the mark to appear without another refresh.
     */
    fun setSelectIndex(selectIndex: Int) {
        this.selectIndex = selectIndex
    }

    /**
     * Equality covers both title and index. The index field isn't read inside this adapter.
     */
    data class MenuItem(
        val title: String,
        val index : Int
    )
}
