/*
 * Shows a popup list of devices, one row each, with a check mark on each row whose Menu is
 * selected. The caller fills it with setMenuData and, through setOnItemListener, gets each tap and
 * each bound row. Rows change only when the caller edits the Menu objects and rebinds. The binding
 * is made in onViewCreated, so showEmptyDev works only once the content view exists.
 */
package com.ixroto.base.view.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.base.R
import com.miterel.aisee.base.databinding.PopupDeviceBinding
import com.miterel.aisee.base.databinding.PopupDeviceItemBinding
import com.ixroto.base.data.entity.DeviceInfo
import razerdp.basepopup.BasePopupWindow

/**
 * Device picker shown under a title: one row per device, the selected one checked. A tap only
 * reports the row; the caller updates the selection and dismisses.
 */
class PopupDevice(context: Context) : BasePopupWindow(context) {
    private lateinit var binding: PopupDeviceBinding
    /**
     * Public so callers can change Menu states and notify it after a tap.
     */
    val adapter: DeviceAdapter by lazy { DeviceAdapter() }
    private var onItemListener: OnItemListener? = null

    init {
        setContentView(R.layout.popup_device)
    }

    override fun onViewCreated(contentView: View) {
        binding = PopupDeviceBinding.bind(contentView)
        binding.rvDevice.layoutManager = LinearLayoutManager(context)
        binding.rvDevice.adapter = adapter
    }

    fun setOnItemListener(listener: OnItemListener) {
        onItemListener = listener
    }

    /**
     * Copies the given menus into the adapter's own list, so later changes to the caller's list
     * show only after another call; every row is then rebound.
     */
    fun setMenuData(menuList: ArrayList<Menu>) {
        adapter.menuList.clear()
        adapter.menuList.addAll(menuList)
        adapter.notifyDataSetChanged()
    }

    /**
     * isEmpty swaps the list for the empty view; isShowHint shows its "no device" text; isShowLine
     * the divider under the list.
     */
    fun showEmptyDev(isEmpty: Boolean, isShowHint: Boolean, isShowLine: Boolean) {
        // The flags act on their own: for example, (true, false, true) shows the empty area
        // without its text and keeps the divider.
        binding.rvDevice.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.llEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.tvEmpty.visibility = if (isShowHint) View.VISIBLE else View.GONE
        binding.vLine.visibility = if (isShowLine) View.VISIBLE else View.GONE
    }

    inner class DeviceAdapter : RecyclerView.Adapter<DeviceViewHolder>() {
        val menuList by lazy { ArrayList<Menu>() }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.popup_device_item, parent, false)
            return DeviceViewHolder(view)
        }

        override fun getItemCount(): Int = menuList.size

        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            val menu = menuList[position]
            holder.binding.tvDeviceName.text = menu.dev.devName
            holder.binding.tvDeviceName.isSelected = menu.isSelect
            // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or not a
            // row is checked.
            holder.binding.ivSelect.visibility = if (menu.isSelect) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener {
                // The position is read at tap time, while menu is the one captured at bind time.
                onItemListener?.onItem(holder.bindingAdapterPosition, menu)
            }
            // Called on every bind, so the caller can adjust a row's view each time it is shown
            // again.
            onItemListener?.onItemView(position, holder.itemView)
        }
    }

    class DeviceViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding: PopupDeviceItemBinding = PopupDeviceItemBinding.bind(item)
    }

    class Menu(val dev: DeviceInfo) {
        var isSelect = false
    }

    interface OnItemListener {
        fun onItem(index: Int, menu: Menu)
        fun onItemView(position: Int, layout: View)
    }
}
