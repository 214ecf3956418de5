/*
 * A popup window that lists text menu items in a vertical RecyclerView, colours the selected item,
 * and shows or hides one badge through a single caller-supplied check. The content layout is set
 * in init and bound in onViewCreated, and setMenuData and setBackGroup both need that binding. The
 * badge check is read only inside setMenuData, so setShowPoint must be called first. Item clicks
 * go to onItemListener, and dismissal is forwarded to onDismissListener after the base class
 * handles it.
 */
package com.ixroto.base.view.popup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.base.R
import com.miterel.aisee.base.databinding.PopupQnMenuBinding
import com.miterel.aisee.base.databinding.PopupQnMenuItemBinding
import com.miterel.aisee.res.R as ResR
import razerdp.basepopup.BasePopupWindow

class PopupQnMenu(context: Context) : BasePopupWindow(context) {
    /**
     * Assigned only in onViewCreated; any setter that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding:PopupQnMenuBinding
    private val adapter :MenuAdapter by lazy { MenuAdapter() }

    // Callers use the setters below (and once the property form for the item listener), as
    // PopupCalendarTop does.
    var onItemListener:OnItemListener?=null
        @JvmName("putOnItemListener") set
    private var onDismissListener:OnDismissListener ? = null
    private var showPoint:ShowPoint?=null
    fun setOnItemListener(listener: OnItemListener?) { onItemListener = listener }
    fun setOnDismissListener(listener: OnDismissListener?) { onDismissListener = listener }
    fun setShowPoint(showPoint: ShowPoint?) { this.showPoint = showPoint }
    init {
        setContentView(R.layout.popup_qn_menu)
    }
    override fun onDismiss() {
        super.onDismiss()
        onDismissListener?.onDismiss()

    }
    override fun onViewCreated(contentView: View) {
        binding = PopupQnMenuBinding.bind(contentView)
        binding.rvMenu.layoutManager = LinearLayoutManager(context)
        binding.rvMenu.adapter = adapter
    }
    /**
     * Appends to the items already held instead of replacing them. The badge is visible only when
     * showPoint() returns true, and it is GONE when the check is null or returns false.
     */
    fun setMenuData(menuList:ArrayList<Menu>){
        adapter.menuList.addAll(menuList)
        if (showPoint?.showPoint() == true){
            binding.tvQualityNew.visibility = View.VISIBLE
        }else{
            binding.tvQualityNew.visibility = View.GONE
        }
    }
    private inner class MenuAdapter :RecyclerView.Adapter<MenuViewHolder>(){
         /**
          * Grows only through setMenuData, which only adds, so earlier items stay.
          */
         val menuList by lazy {  ArrayList<Menu>() }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.popup_qn_menu_item, parent, false)
            return MenuViewHolder(view)
        }

        override fun getItemCount(): Int =  menuList.size

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            val menu = menuList[position]
            holder.binding.tvMenu.text = menu.text
            if (menu.isSelect){
                holder.binding.tvMenu.setTextColor(context.getColor(ResR.color.color_1bc7cf))
            }else{
                holder.binding.tvMenu.setTextColor(context.getColor(ResR.color.color_ffffff))
            }
            // The item layout includes this view, but it is hidden on every row.
            holder.binding.vLive.visibility = View.GONE
            // The position and item are fixed when the row is bound, and the callback receives
            // those values.
            holder.itemView.setOnClickListener {
                onItemListener?.onItem(position,menu)
            }
        }

    }
    private class MenuViewHolder(item:View):RecyclerView.ViewHolder(item){
        val binding:PopupQnMenuItemBinding by lazy { PopupQnMenuItemBinding.bind(item) }
    }

    /**
     * Clears the list's own background to transparent so the drawable set on the root shows
     * through behind the rows.
     */
    fun setBackGroup(@DrawableRes backGround:Int){
        binding.rvMenu.setBackgroundColor(Color.TRANSPARENT)
        binding.root.setBackgroundResource(backGround)
    }

    data class Menu(val text:String,var isSelect:Boolean)
    /**
     * This listener and the dismiss listener are plain interfaces, not fun interfaces, so Kotlin
     * callers must implement them with an object expression instead of a lambda.
     */
    interface OnItemListener{
        fun onItem(position:Int,menu: Menu)
    }
    interface OnDismissListener{
        fun onDismiss()
    }
    interface ShowPoint{
        fun showPoint():Boolean
    }
}
