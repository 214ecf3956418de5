/*
 * A popup window that lists text menu items in a vertical RecyclerView, colours the selected item,
 * and can show one badge whose text comes from two caller-supplied checks. The content layout is
 * set in init and bound in onViewCreated, and the badge and background setters only work after
 * that binding exists. setMenuData reads the badge checks when it is called, so setShowPoint and
 * setShowPointHint must come first. Item clicks go to onItemListener, and dismissal is forwarded
 * to onDismissListener after the base class handles it.
 */
package com.ixroto.base.view.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.base.R
import com.miterel.aisee.base.databinding.PopupMenuBinding
import com.miterel.aisee.base.databinding.PopupMenuItemBinding
import com.miterel.aisee.res.R as ResR
import razerdp.basepopup.BasePopupWindow

class PopupMenu(context: Context) : BasePopupWindow(context) {
    /**
     * Assigned only in onViewCreated, so setBg, setMenuData and setBackGroup throw
     * UninitializedPropertyAccessException if they are called before it.
     */
    private lateinit var binding:PopupMenuBinding
    private val adapter :MenuAdapter by lazy { MenuAdapter() }

    // Callers use the setters below (and once the property form for the item listener), as
    // PopupCalendarTop does.
    var onItemListener:OnItemListener?=null
        @JvmName("putOnItemListener") set
    private var onDismissListener:OnDismissListener ? = null
    private var showPoint:ShowPoint?=null
    private var showPointHint:ShowPointHint?=null
    fun setOnItemListener(listener: OnItemListener?) { onItemListener = listener }
    fun setOnDismissListener(listener: OnDismissListener?) { onDismissListener = listener }
    fun setShowPoint(showPoint: ShowPoint?) { this.showPoint = showPoint }
    fun setShowPointHint(showPointHint: ShowPointHint?) { this.showPointHint = showPointHint }
    init {
        setContentView(R.layout.popup_menu)
    }
    override fun onViewCreated(contentView: View) {
        binding = PopupMenuBinding.bind(contentView)
        binding.rvMenu.layoutManager = LinearLayoutManager(context)
        binding.rvMenu.adapter = adapter
    }

    /**
     * The base dismissal runs first, then the optional listener is called; a null listener is
     * skipped.
     */
    override fun onDismiss() {
        super.onDismiss()
        onDismissListener?.onDismiss()
    }
    /**
     * Sets the background on the outer container, whereas setBackGroup sets it on the list itself.
     */
    fun setBg(@DrawableRes backgroundResId: Int) {
        binding.rlContainer.setBackgroundResource(backgroundResId)
    }
    /**
     * Each call appends to the items already held rather than replacing them, so calling it twice
     * with the same list shows every item twice.
     */
    fun setMenuData(menuList:ArrayList<Menu>){
        adapter.menuList.addAll(menuList)
        val layoutParams: ViewGroup.LayoutParams = binding.rvMenu.layoutParams
        // Assigning the same params back triggers a new layout pass; the cast throws
        // ClassCastException unless the list's parent gives it FrameLayout params.
        binding.rvMenu.layoutParams = layoutParams as FrameLayout.LayoutParams
        if (showPoint?.showPoint() == true){
            binding.tvQualityNew.visibility = View.VISIBLE
            binding.tvQualityNew.text = context.getString(ResR.string.newss)
        }else{
            binding.tvQualityNew.visibility = View.GONE
        }
        // The hint check overrides the first check. With both true the badge shows
        // upgrade_service; with only showPoint true it shows newss; with neither it stays GONE.
        if (showPointHint?.showPointHint() == true){
            binding.tvQualityNew.visibility = View.VISIBLE
            binding.tvQualityNew.text = context.getString(ResR.string.upgrade_service)
        }else if (showPoint?.showPoint() != true){
            binding.tvQualityNew.visibility = View.GONE
        }
    }
    private inner class MenuAdapter :RecyclerView.Adapter<MenuViewHolder>(){
         /**
          * Holds the items; setMenuData only appends, so nothing here ever clears or replaces
          * them.
          */
         val menuList by lazy {  ArrayList<Menu>() }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.popup_menu_item, parent, false)
            return MenuViewHolder(view)
        }

        override fun getItemCount(): Int = menuList.size

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            val menu = menuList[position]
            holder.binding.tvMenu.text = menu.text
            if (menu.isSelect) {
                holder.binding.tvMenu.setTextColor(context.getColor(ResR.color.color_1bc7cf))
            } else {
                holder.binding.tvMenu.setTextColor(context.getColor(ResR.color.color_ffffff))
            }
            // Every row except the first shows the divider, so no line sits above the top item.
            when(position){
                0->{
                    holder.binding.vLine.visibility = View.GONE
                }
                else->{
                    holder.binding.vLine.visibility = View.VISIBLE
                }
            }
            // The lambda keeps the position and item from this bind, so the callback gets the
            // values as they were when the row was bound.
            holder.itemView.setOnClickListener {
                onItemListener?.onItem(position,menu)
            }
        }

    }
    private class MenuViewHolder(item:View):RecyclerView.ViewHolder(item){
        val binding:PopupMenuItemBinding by lazy { PopupMenuItemBinding.bind(item) }
    }

    fun setBackGroup(@DrawableRes backGround:Int){
        binding.rvMenu.setBackgroundResource(backGround)
    }

    /**
     * isSelect is mutable, but a change shows only after the row is bound again.
     */
    data class Menu(val text:String,var isSelect:Boolean)
    fun interface OnItemListener{
        fun onItem(position:Int,menu: Menu)
    }
    fun interface OnDismissListener{
        fun onDismiss()
    }
    interface ShowPoint{
        fun showPoint():Boolean
    }
    interface ShowPointHint{
        fun showPointHint():Boolean
    }
}
