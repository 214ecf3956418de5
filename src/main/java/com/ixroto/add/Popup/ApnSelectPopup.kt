/*
 * Shows a popup with a vertical list of named options, marks at most one of them with a check
 * icon, and passes a tapped row to a listener before the popup closes. The caller fills the list
 * with setApnConfigData and marks a row with changSelectApnConfig. Both change the adapter's list
 * in place and redraw every row. The layout is set in init and bound to views in onViewCreated.
 */
package com.ixroto.add.Popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miterel.aisee.add.R
import com.miterel.aisee.add.databinding.AddApnItemPrpupBinding
import com.miterel.aisee.add.databinding.AddApnPopupBinding

import razerdp.basepopup.BasePopupWindow

class ApnSelectPopup(context: Context) : BasePopupWindow(context) {

    /**
     * Assigned only in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: AddApnPopupBinding
    /**
     * Optional. A tapped row still dismisses the popup when no listener is set.
     */
    var onItemListener: OnItemListener? = null

    private val adapter: ApnConfigApter by lazy {
        ApnConfigApter()
    }

    init {
        setContentView(R.layout.add_apn_popup)
    }

    override fun onViewCreated(contentView: View) {
        binding = AddApnPopupBinding.bind(contentView)
        binding.rvSelectList.layoutManager = LinearLayoutManager(context)
        binding.rvSelectList.adapter = adapter
    }


    /**
     * Copies the element references into the adapter's own list, so later changes to the caller's
     * ArrayList do not change the rows. The ApnConfig objects are shared, though, so isSelect
     * changes made here are visible to the caller.
     */
    fun setApnConfigData(apnConfigList: ArrayList<ApnConfig>) {
        adapter.apnConfigList.clear()
        adapter.apnConfigList.addAll(apnConfigList)
        adapter.notifyDataSetChanged()
    }

    /**
     * For three items and position 1, items 0 and 2 become false and item 1 becomes true. An
     * out-of-range position such as -1 or 5 clears every selection.
     */
    fun changSelectApnConfig(position: Int): Unit {
        for (index in 0 until adapter.apnConfigList.size) {
            val apnConfig: ApnConfig = adapter.apnConfigList[index]
            if (index == position) {
                apnConfig.isSelect = true
            } else {
                apnConfig.isSelect = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    inner class ApnConfigApter : RecyclerView.Adapter<ApnConfigViewHolder>() {

        /**
         * Holds the rows shown in the popup. Both popup methods above change it in place rather
         * than replacing it.
         */
        val apnConfigList: ArrayList<ApnConfig> by lazy {
            ArrayList<ApnConfig>()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ApnConfigViewHolder {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.add_apn_item_prpup, parent, false)
            return ApnConfigViewHolder(inflate)
        }

        override fun getItemCount(): Int {
            return apnConfigList.size
        }

        /**
         * An unselected row hides the icon with GONE, so the icon takes no space. The click
         * handler keeps the position and item from bind time and closes the popup after notifying
         * the listener.
         */
        override fun onBindViewHolder(holder: ApnConfigViewHolder, position: Int) {
            val apnConfig = apnConfigList[position]
            if (apnConfig.isSelect) {
                holder.binding.tvSelect.visibility = View.VISIBLE
                holder.binding.tvSelect.setImageResource(com.miterel.aisee.res.R.mipmap.ic_cb_select)
            } else {
                holder.binding.tvSelect.visibility = View.GONE
            }
            holder.binding.tvName.text = apnConfig.name
            holder.itemView.setOnClickListener {
                onItemListener?.onItem(position, apnConfig)
                dismiss()
            }
        }

    }


    /**
     * The binding is created the first time it is accessed, which happens in onBindViewHolder.
     */
    class ApnConfigViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        val binding: AddApnItemPrpupBinding by lazy {
            AddApnItemPrpupBinding.bind(item)
        }
    }


    interface OnItemListener {
        fun onItem(position: Int, apnConfig: ApnConfig)
    }


    /**
     * isSelect is a var so changSelectApnConfig can flip it in place. Data-class equality compares
     * isSelect along with name.
     */
    data class ApnConfig(val name: String, var isSelect: Boolean)
}
