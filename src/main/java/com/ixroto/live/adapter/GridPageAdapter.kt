/*
 * Shows a grid of menu entries in a RecyclerView, each with a label and an icon chosen by its
 * selected state. Callers fill it through addData, then change selection by position, by name
 * resource or by normal icon id. Each of these changes the shared Menu objects and asks
 * RecyclerView to rebind, which runs onBindViewHolder. Binding sizes each cell from the screen
 * width and the parent height, and copies the label, colour and icon into any extra TextViews and
 * ImageView stored on the Menu.
 */
package com.ixroto.live.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.miterel.aisee.live.R
import com.miterel.aisee.live.databinding.LiveMenuItemBinding
import com.ixroto.base.utils.Screen

class GridPageAdapter : RecyclerView.Adapter<GridPageAdapter.GridPageViewHolder>() {

    private val itemList by lazy { arrayListOf<Menu>() }
    var itemClickListener: ItemClickListener? = null
    var isAutoFill: Boolean = true

    inner class GridPageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: LiveMenuItemBinding = LiveMenuItemBinding.bind(view)
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, menu: Menu)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridPageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.live_menu_item, parent, false)
        return GridPageViewHolder(itemView)
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: GridPageViewHolder, position: Int) {
        val menu = itemList[position]
        val context = holder.itemView.context
        val itemViewLp = holder.itemView.layoutParams
        val parent = holder.itemView.parent as? ViewGroup
        // Height falls back to 0 when the item view has no ViewGroup parent yet.
        val height = parent?.height ?: 0
        val width = Screen.getWindowSize(context).width
        // Auto-fill gives three columns by two rows, so on a 1080-pixel-wide screen each cell is
        // 360 wide and half the parent tall; otherwise it is 270 wide and almost the full parent
        // height.
        if (isAutoFill) {
            itemViewLp.width = width / 3
            itemViewLp.height = height / 2
        } else {
            itemViewLp.width = width / 4
            itemViewLp.height = height - 2
        }
        holder.itemView.layoutParams = itemViewLp
        // A name of 0 marks a blank cell, which shows no text and ignores clicks.
        if (menu.name == 0) {
            holder.binding.tvMenu.text = ""
            holder.itemView.setOnClickListener(null)
        } else {
            // An unselected item shows its alternative name when one is set
            val name = if (menu.select) menu.name else if (menu.defName == 0) menu.name else menu.defName
            holder.binding.tvMenu.setText(name)
            // Extra TextViews on the Menu get the same label as the cell.
            menu.tv.forEach {
                it.setText(name)
            }
            holder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(position, menu)
            }
        }

        val colorStr = if (menu.select && !menu.noTxtColor) "#FF9137" else "#666666"
        holder.binding.tvMenu.setTextColor(Color.parseColor(colorStr))
        if (menu.tv.size > 0)
            // Of the extra TextViews, only the first is recoloured.
            menu.tv[0].setTextColor(Color.parseColor(colorStr))
        val imgId = if (menu.select) menu.selectId else menu.normalId
        // An image id of 0 loads nothing and clears the label's compound drawables instead.
        if (imgId != 0) {
            menu.iv?.let { Glide.with(it.context).load(imgId).into(it) }
            Glide.with(holder.binding.ivMenu.context).load(imgId).into(holder.binding.ivMenu)
        } else {
            holder.binding.tvMenu.setCompoundDrawables(null, null, null, null)
        }
    }

    data class Menu(val name: Int, val normalId: Int, val selectId: Int, var select: Boolean,
                    var iv: ImageView? = null, var tv: MutableList<TextView> = mutableListOf(),
                    var defName: Int = 0, var noTxtColor: Boolean = false)

    /**
     * Replaces all items rather than appending to them.
     */
    fun addData(list: MutableList<Menu>) {
        itemList.clear()
        itemList.addAll(list)
        notifyDataSetChanged()
    }

    fun refresh(position: Int) {
        notifyItemChanged(position)
    }

    fun refresh(position: Int, isSelect: Boolean) {
        // Positions outside the list are ignored.
        if(position in 0 until itemList.size) {
            itemList[position].select = isSelect
            notifyItemChanged(position)
        }
    }

    /**
     * Every item whose name matches is updated, so more than one cell can change.
     */
    fun refreshName(name: Int, isSelect: Boolean){
        itemList.forEachIndexed { index, menu ->
            if(menu.name == name){
                itemList[index].select = isSelect
                notifyItemChanged(index)
            }
        }
    }

    fun refreshRes(normalId: Int, isSelect: Boolean){
        itemList.forEachIndexed { index, menu ->
            if(menu.normalId == normalId){
                itemList[index].select = isSelect
                notifyItemChanged(index)
            }
        }
    }
}
