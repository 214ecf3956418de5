/*
 * Lists time zone labels from the time_zone string array and marks the selected row with an icon.
 * A click only reports the position; the owner must call setSelectIndex, which stores the new
 * selection and redraws.
 */
package com.ixroto.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miterel.aisee.setting.databinding.SettingDeviceTimeZoneItemBinding
import com.ixroto.setting.fragment.DeviceTimeZoneSettingFragment

class DeviceTimeZoneAdapter(private val context: Context) : RecyclerView.Adapter<DeviceTimeZoneAdapter.DeviceTimeZoneViewHolder>() {
    /**
     * -1 means no row shows the select icon.
     */
    private var selectIndex = -1
    private var onItemClickListener: OnItemClickListener?=null
    /**
     * Loaded once, on the first bind, from the constructor's context.
     */
    private val gmtList by lazy{
        context.resources.getStringArray(com.miterel.aisee.res.R.array.time_zone)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceTimeZoneViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.miterel.aisee.setting.R.layout.setting_device_time_zone_item,parent,false)
        return DeviceTimeZoneViewHolder(view)
    }


    override fun getItemCount(): Int {
        // The row count comes from TIME_ZOOM_DATA while labels come from gmtList at the same
        // position, so gmtList needs at least that many entries.
        return DeviceTimeZoneSettingFragment.TIME_ZOOM_DATA.size
    }

    override fun onBindViewHolder(holder: DeviceTimeZoneViewHolder, position: Int) {
        val timeZone = gmtList[position]
        holder.binding.tvTimeZone.text = timeZone
        if(selectIndex==position){
            holder.binding.ivSelect.visibility = View.VISIBLE
        }else{
            holder.binding.ivSelect.visibility = View.GONE

        }
        holder.itemView.setOnClickListener {
            // Selection does not change here; it changes only through setSelectIndex.
            onItemClickListener?.onItemClick(position)
        }

    }

    fun setSelectIndex(selectIndex: Int) {
        this.selectIndex = selectIndex
        this.notifyDataSetChanged()

    }

    inner class DeviceTimeZoneViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding  = SettingDeviceTimeZoneItemBinding.bind(item)
    }

    fun setOnClickItem(onItemClickListener: OnItemClickListener){
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener{
         fun onItemClick(selectIndex : Int)
    }
}
