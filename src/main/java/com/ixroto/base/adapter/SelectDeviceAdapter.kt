/*
 * A single-choice RecyclerView adapter over DeviceInfo rows. addDeviceInfos appends devices and
 * sets the selected index, and binding shows each name and checks the row whose position equals
 * nowSelectIndex. Clicking a row reports the device to onItemClick, moves the selection there and
 * rebinds every row.
 */
package com.ixroto.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.base.R
import com.miterel.aisee.base.databinding.NewsDeviceListItemBinding
import com.ixroto.base.data.entity.DeviceInfo

class SelectDeviceAdapter : RecyclerView.Adapter<SelectDeviceAdapter.SelectDeviceViewHolder>() {

    private var context: Context? = null
    private val selectDeviceList : ArrayList<DeviceInfo> by lazy {
        arrayListOf()
    }
    /**
     * -1 means no row is checked, and an index past the end also checks none.
     */
    private var nowSelectIndex = -1
    var onItemClick: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectDeviceViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.news_device_list_item, parent, false)
        return SelectDeviceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return selectDeviceList.size
    }

    override fun onBindViewHolder(holder: SelectDeviceViewHolder, position: Int) {
        val device = selectDeviceList[position]
        holder.binding.tvDeviceName.text = device.devName
        holder.binding.cbSelect.isChecked = nowSelectIndex == position
        holder.binding.tvDeviceName.isSelected = nowSelectIndex == position
        // While onItemClick is null, a click neither reports anything nor moves the selection.
        holder.itemView.setOnClickListener {
            onItemClick?.let {
                it.onItemClick(device)
                nowSelectIndex = position
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The new devices are appended, so selectIndex counts from the start of the combined list. For
     * example, 3 devices plus 2 more with selectIndex 4 checks the last new one.
     */
    fun addDeviceInfos(deviceInfos : List<DeviceInfo>,selectIndex : Int){
        selectDeviceList.addAll(deviceInfos)
        nowSelectIndex = selectIndex
        notifyDataSetChanged()
    }

    inner class SelectDeviceViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding = NewsDeviceListItemBinding.bind(item)
    }

    interface OnItemClickListener {
        fun onItemClick(deviceInfo: DeviceInfo)
    }
}
