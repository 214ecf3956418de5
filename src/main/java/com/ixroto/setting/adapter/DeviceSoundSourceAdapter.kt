/*
 * Shows a radio-style list of alarm sound choices with no backing data, only a row count set by
 * setSize. Row p stands for selection index p + 1. A click reports that index, stores it and
 * redraws every row so that exactly the clicked row stays checked.
 */
package com.ixroto.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miterel.aisee.setting.R
import com.miterel.aisee.setting.databinding.SettingDeviceSoundSourceItemBinding

class DeviceSoundSourceAdapter : RecyclerView.Adapter<DeviceSoundSourceAdapter.SoundSourceViewHolder>() {

    private var onItemSelect: OnItemSelect?=null
    /**
     * 0 matches no row, because rows map to indices 1 through size.
     */
    private var selectIndex: Int = 0
    private  lateinit  var context:Context
    private var size:Int=0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundSourceViewHolder {
        context = parent.context
        return SoundSourceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_device_sound_source_item, parent, false))
    }

    override fun getItemCount(): Int {
        return size
    }

    override fun onBindViewHolder(holder: SoundSourceViewHolder, position: Int) {
        // The first entry turns the sound off; selection indices are 1-based
        if(position==0){
            holder.binding.cbSource.text=context.getString(com.miterel.aisee.res.R.string.close)
        }else{
            // Example: position 2 shows the alarm_sound text followed by "2" and is checked when
            // selectIndex is 3.
            holder.binding.cbSource.text=context.getString(com.miterel.aisee.res.R.string.alarm_sound) + position
        }
        holder.binding.cbSource.isChecked=((position+1) == selectIndex)
        holder.itemView.setOnClickListener {
            onItemSelect?.onItemSelect(position+1)
            selectIndex = position + 1
            // Checks the tapped row at once; the full redraw that follows unchecks the previously
            // selected row.
            holder.binding.cbSource.isChecked=true
            notifyDataSetChanged()

        }

    }

    fun setOnItemSelect(onItemSelect: OnItemSelect){
        this.onItemSelect = onItemSelect
    }


    fun setSize(size: Int){
        this.size = size
        notifyDataSetChanged()

    }

    /**
     * Does not notify, so set it before setSize or before the list is first laid out.
     */
    fun setSelectIndex(index: Int){
        this.selectIndex = index
    }

    inner class SoundSourceViewHolder(item: View): RecyclerView.ViewHolder(item){
        /**
         * Bound on first access and then reused for the holder's lifetime.
         */
        val binding : SettingDeviceSoundSourceItemBinding by lazy {
            SettingDeviceSoundSourceItemBinding.bind(item)
        }

    }

    interface OnItemSelect {
        fun onItemSelect(index : Int)
    }
}
