/*
 * Shows search results as a list of device rows, each with the device name and an online or
 * offline badge. The list grows only through addDevices, which appends, and is emptied by clear,
 * and both redraw the whole list. The badge is read from DeviceTempCache by device id each time a
 * row is bound, so it shows the cached status at drawing time. Row taps go to the single listener
 * set with setOnClickItemListener.
 */
package com.ixroto.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.main.R
import com.miterel.aisee.main.databinding.MainSearchDeviceItemBinding
import com.ixroto.base.data.entity.DeviceInfo
import com.ixroto.base.data.temp.DeviceTempCache
import ppcs.sdk.interfaces.DeviceConnectCallBack

class DeviceSearchListAdapter: RecyclerView.Adapter<DeviceSearchListAdapter.DeviceSearchViewHold>() {
    /**
     * Backing list in display order; duplicate devices are kept as separate rows.
     */
    private val deviceInfoList: ArrayList<DeviceInfo> by lazy {
        ArrayList()
    }
    /**
     * Taken from the parent in onCreateViewHolder and used for colors while binding; it stays null
     * until the first row is created.
     */
    private var context : Context? = null
    private var onClickItemListener:OnClickItemListener? =null
    inner class DeviceSearchViewHold(item:View):RecyclerView.ViewHolder(item){
        val binding: MainSearchDeviceItemBinding = MainSearchDeviceItemBinding.bind(item)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceSearchViewHold {
        context = parent.context
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.main_search_device_item, parent, false)
        return DeviceSearchViewHold(
            inflate
        )
    }

    override fun getItemCount(): Int = deviceInfoList.size

    override fun onBindViewHolder(holder: DeviceSearchViewHold, position: Int) {
        val info = deviceInfoList[position]
        holder.binding.tvDeviceName.text = info.devName
        // Only CONNECT_SUCCESS and CONNECT_ONLINE count as online; every other value the cache
        // returns shows the offline badge.
        val connectStatus = DeviceTempCache.getConnectStatus(info.did)
        // Each branch sets the background and text color as side effects and then yields the
        // string resource that setText receives.
        holder.binding.tvDeviceState.setText(
                if(connectStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_SUCCESS.value ||
                connectStatus == DeviceConnectCallBack.ConnectStatus.CONNECT_ONLINE.value) {
                    holder.binding.tvDeviceState.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_04b8bf_line_20)
                    context?.getColor(com.miterel.aisee.res.R.color.color_04b8bf)?.let {
                        holder.binding.tvDeviceState.setTextColor(it)
                    }
                 com.miterel.aisee.res.R.string.online
                }else{
                    holder.binding.tvDeviceState.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f0511f_line_20)
                    context?.getColor(com.miterel.aisee.res.R.color.color_f0511f)?.let {
                        holder.binding.tvDeviceState.setTextColor(it)
                    }
                    com.miterel.aisee.res.R.string.offline
                })
        // The listener is read at click time, so one set after binding still gets the tap; with no
        // listener the tap is ignored.
        holder.itemView.setOnClickListener {
            onClickItemListener?.onClickItem(info)
        }
    }

    fun addDevices(deviceInfos: List<DeviceInfo>){
        // notifyDataSetChanged rebinds every row, so rows already shown also re-read their status
        // from the cache.
        deviceInfoList.addAll(deviceInfos)
        notifyDataSetChanged()
    }

    fun setOnClickItemListener(onClickItemListener: OnClickItemListener){
        this.onClickItemListener = onClickItemListener
    }
    interface OnClickItemListener{
        fun onClickItem(deviceInfo: DeviceInfo)
    }

    fun clear(){
        deviceInfoList.clear()
        notifyDataSetChanged()
    }
}
