/*
 * Shows detection tags as a RecyclerView list with a single selection, a per-tag visibility flag
 * and an optional hint on the sound detection tag. addInsert replaces the whole list, while
 * setIsSelect, setDisplayHint and item clicks change DetectionTag flags and then redraw every row
 * with notifyDataSetChanged. onBindViewHolder maps those flags onto the item binding.
 */
package com.ixroto.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.news.R
import com.miterel.aisee.news.databinding.NewsDetectionTagItemBinding

/**
 * 侦测标签列表
 */
class DetectionTagAdapter : RecyclerView.Adapter<DetectionTagAdapter.DetectionTagAdapterHolder>() {
    /**
     * Set in onCreateViewHolder, which always runs before a bind, and used in onBindViewHolder to
     * load the sound detection string.
     */
    private lateinit var context: Context
    private val aiItemList by lazy {
        ArrayList<DetectionTag>()
    }
    private var onItemClickListener: OnItemClickListener? = null
    private var isDisplayHint: Boolean = false  //是否展示提示

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetectionTagAdapterHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.news_detection_tag_item, parent, false)
        return DetectionTagAdapterHolder(view)
    }

    override fun getItemCount(): Int {
        return aiItemList.size
    }

    override fun onBindViewHolder(holder: DetectionTagAdapterHolder, position: Int) {
        val item = aiItemList[position]
        holder.binding.tvItemName.text = item.name
        holder.binding.vItemLine.visibility = if (item.isSelect) View.VISIBLE else View.GONE
        holder.binding.tvItemName.isSelected = item.isSelect
        // A hidden tag stays in the list, so getItemCount and positions still count it.
        holder.itemView.visibility = if (item.isDisplay) View.VISIBLE else View.GONE
        if (isDisplayHint) {
            // The hint is matched by comparing the tag's name with the localized string, so only a
            // tag whose name equals it shows the hint.
            if (item.name == context.getString(com.miterel.aisee.res.R.string.sound_detection)) {
                holder.binding.tvAiHint.visibility = View.VISIBLE
            } else {
                holder.binding.tvAiHint.visibility = View.GONE
            }
        } else {
            holder.binding.tvAiHint.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // The listener receives the bound position before the selection changes; afterwards
            // every tag whose id differs is cleared.
            onItemClickListener?.onItemClick(position)
            if (!item.isSelect)
                item.isSelect = true
            aiItemList.forEach { t ->
                if (t.id != item.id)
                    t.isSelect = false
            }
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 刷新数据
     */
    fun addInsert(listData: List<DetectionTag>) {
        aiItemList.run {
            clear()
            addAll(listData)
        }
        notifyDataSetChanged()
    }

    /**
     * 设置标签是否展示
     */
    fun setIsDisplay(position: Int, isDisplay: Boolean) {
        aiItemList?.apply {
            // Takes a list index, not an id, and sends no notify, so the change only appears after
            // a later refresh such as setIsSelect or addInsert.
            this.get(position).isDisplay = isDisplay
        }
    }

    /**
     * 设置选中位置
     */
    fun setIsSelect(position: Int) {
        aiItemList.apply {
            // Compares against id, not list index: with ids 3, 5, 7, setIsSelect(5) selects the
            // second tag, and a value matching no id clears every selection.
            forEach { t ->
                if (t.id == position) {
                    t.isSelect = true
                } else {
                    t.isSelect = false
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 设置ai侦测提示是否显示
     */
    fun setDisplayHint(isShow: Boolean) {
        isDisplayHint = isShow
        notifyDataSetChanged()
    }

    inner class DetectionTagAdapterHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding = NewsDetectionTagItemBinding.bind(item)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    data class DetectionTag(
        val id: Int = 0,
        var name: String = "",
        var isSelect: Boolean = false,
        var isDisplay: Boolean = true // 是否展示
    )
}
