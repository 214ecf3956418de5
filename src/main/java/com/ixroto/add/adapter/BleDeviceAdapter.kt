/*
 * Lists Bluetooth devices as they are found, one row per distinct deviceName, each with an add
 * button that hands the device to the registered ItemClick. addBleDevice appends to bleResultList
 * and records the name in bleHashMap. The map only serves to spot names already seen, while the
 * list sets the display order.
 */
package com.ixroto.add.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miterel.aisee.add.R
import com.miterel.aisee.add.databinding.AddBleDeviceItemBinding
import com.ixroto.base.bluetoooth.BluetoothDevice
import com.sdk.debug.LogUtils

class BleDeviceAdapter(private val context: Context) :
    RecyclerView.Adapter<BleDeviceAdapter.BleDeviceViewHolder>() {

    /**
     * Rows appear in insertion order. This class never removes an entry.
     */
    private val bleResultList: ArrayList<BluetoothDevice> by lazy { arrayListOf() }
    /**
     * Keyed by deviceName, so a later device with the same name is dropped even if its other
     * fields differ.
     */
    private val bleHashMap: HashMap<String, BluetoothDevice> by lazy { hashMapOf() }
    private var itemClick: ItemClick? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BleDeviceViewHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.add_ble_device_item, parent, false)
        return BleDeviceViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return bleResultList.size
    }

    /**
     * The row text is the device_id_text resource formatted with deviceName as its argument.
     */
    override fun onBindViewHolder(holder: BleDeviceViewHolder, position: Int) {
        val bleDevice: BluetoothDevice = bleResultList[position]
        val text = context.getString(com.miterel.aisee.res.R.string.device_id_text)
        LogUtils.e("蓝牙:$text")
        holder.binding.tvDeviceId.text = String.format(
            context.getString(com.miterel.aisee.res.R.string.device_id_text),
            bleDevice.deviceName
        )
        holder.binding.tvAdd.setOnClickListener {
            itemClick?.onClick(bleDevice)
        }
    }


    /**
     * Adding "A", then "B", then "A" leaves two rows. The second "A" is ignored and causes no
     * redraw.
     */
    fun addBleDevice(bleDevice: BluetoothDevice) {
        if (!bleHashMap.containsKey(bleDevice.deviceName)) {
            bleResultList.add(bleDevice)
            bleHashMap[bleDevice.deviceName] = bleDevice
            this.notifyDataSetChanged()
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setItemClick(itemClick: ItemClick) {
        this.itemClick = itemClick
    }

    interface ItemClick {
        fun onClick(bluetoothDevice: BluetoothDevice)
    }


    inner class BleDeviceViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        var binding: AddBleDeviceItemBinding = AddBleDeviceItemBinding.bind(item)

    }

}
