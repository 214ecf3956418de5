/*
 * Shows a RecyclerView row of Tag chips in which index 0 acts as an "all" entry, and keeps each
 * tag's isSelect flag in step with taps. addData fills the list, and setOpenStatus sets the lock
 * inputs (openStatus, soundAlarmState). onBindViewHolder draws the lock icon and colours from
 * tagType, trainType, isSelect and those inputs. A tap changes the selection flags, reports the
 * tapped position and the selected tags through the two listeners, then redraws every row. context
 * is only assigned when the adapter is attached, so attachment must come before any view is
 * created or bound.
 */
package com.ixroto.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.base.R
import com.miterel.aisee.base.databinding.NewsTagItemBinding
import com.ixroto.base.bean.Tag
import com.sdk.debug.LogUtils
import com.miterel.aisee.res.R as ResR

class TagsAdapter : RecyclerView.Adapter<TagsAdapter.TagViewHolder>() {

    /**
     * Backing list, lazily created; list gives a read-only view of it, while getList() hands out
     * the same mutable instance.
     */
    private val tagList: ArrayList<Tag> by lazy { arrayListOf() }
    val list: List<Tag> get() = tagList
    /**
     * Set in onAttachedToRecyclerView; reading it before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private var selectTagsListener: OnSelectTagsListener? = null
    private var selectedPositionListener: OnSeltctPositionListener? = null

    /**
     * Starts at -1 and changes only through setOpenStatus; when it is 0, every tagType 2 tag is
     * drawn locked.
     */
    var openStatus = -1
        private set
    /**
     * When false, tagType 2 tags whose trainType is 2 are also locked, even if openStatus is not
     * 0.
     */
    private var soundAlarmState: Boolean = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.news_tag_item, parent, false)
        return TagViewHolder(view)
    }

    override fun getItemCount(): Int = tagList.size


    fun clear(){
        tagList.clear()
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = tagList[position]
        holder.binding.tvTagName.text = tag.tagShowName

        // 判断是否锁定，加锁图标
        if (tag.tagType == 2 &&
            (openStatus == 0 || (!soundAlarmState && tag.trainType == 2))
        ) {
            holder.binding.ivLock.isVisible = true
            // Raw pixel start padding: 100 leaves room for the lock icon and 42 is used without
            // it; the top, end and bottom padding are kept unchanged.
            holder.binding.tvTagName.setPaddingRelative(100,holder.binding.tvTagName.paddingTop,holder.binding.tvTagName.paddingEnd,holder.binding.tvTagName.paddingBottom)
        } else {
            holder.binding.ivLock.isGone = true
            holder.binding.tvTagName.setPaddingRelative(42,holder.binding.tvTagName.paddingTop,holder.binding.tvTagName.paddingEnd,holder.binding.tvTagName.paddingBottom)
        }
        LogUtils.e("tagType = {" + tag.tagType + "}")
        LogUtils.e("etype = {" + tag.etype + "}")

        // 设置UI
        when (tag.tagType) {
            2 -> {
                // 选中
                if (tag.isSelect) {
                    holder.binding.tvTagName.setTextColor(context.getColor(ResR.color.color_ffffff))
                    holder.binding.tvTagName.setBackgroundResource(ResR.drawable.shape_826deb_100)
                }   //  未选中，未上锁
                else if (openStatus != 0 && (soundAlarmState || tag.trainType != 2)) {
                    // This test is the exact negation of the lock test above, so the outline
                    // colour and the missing icon always agree.
                    holder.binding.tvTagName.setTextColor(context.getColor(ResR.color.color_826deb))
                    holder.binding.tvTagName.setBackgroundResource(ResR.drawable.shape_826deb_line_100)
                } // 未选中，上锁的
                else {
                    holder.binding.tvTagName.setTextColor(context.getColor(ResR.color.color_a7a7a7))
                    holder.binding.tvTagName.setBackgroundResource(ResR.drawable.shape_dddddd_line_100)
                }
            }

            else -> {
                // 选中
                if (tag.isSelect) {
                    holder.binding.tvTagName.setTextColor(context.getColor(ResR.color.color_ffffff))
                    holder.binding.tvTagName.setBackgroundResource(ResR.drawable.shape_1bc7cf_100)
                }  // 未选中
                else {
                    holder.binding.tvTagName.setTextColor(context.getColor(ResR.color.color_1bc7cf))
                    holder.binding.tvTagName.setBackgroundResource(ResR.drawable.shape_1bc7cf_line_100)
                }
            }
        }

        // The lambda captures the position and tag from bind time; the full rebind at the end of
        // each tap keeps these captures current.
        holder.itemView.setOnClickListener {
            selectedPositionListener?.onSelectedPosition(position)
            when {
                // 点击了全部，只选中全部
                position == 0 -> {
                    tagList.forEach { it.isSelect = false }
                    tagList[0].isSelect = true
                }
                // 点击了自定义
                position == tagList.size - 1 && tag.tagShowName == context.getString(ResR.string.customize) && openStatus == 0 -> {
                    // 除了自定义，其余的都置为false,如果未选中，点击后选中，选中就取消
                    tagList.forEach { if (tagList[position] != it) it.isSelect = false }
                    tagList[position].isSelect =
                        !tagList[position].isSelect

                    // 如果都未选中
                    if (tagList.none { it.isSelect }) {
                        tagList[0].isSelect = true
                        /**
                         * 清空视频类型，选中全部
                         */
                        selectTagsListener?.onSelectTags(arrayListOf())
                    }
                }
                // 未上锁，可以选中
                openStatus != 0 && (soundAlarmState || tag.trainType != 2) -> {
                    // With the sound state off, any selected trainType 2 tags are cleared before
                    // the toggle, so at most the tapped one can end up selected.
                    if (!soundAlarmState)
                        tagList.forEach { if (it.trainType == 2) it.isSelect = false }
                    // 取消选中全部
                    tagList[0].isSelect = false
                    tagList[position].isSelect = !tagList[position].isSelect
                    // 如果都未选中
                    if (tagList.none { it.isSelect }) {
                        tagList[0].isSelect = true
                    }
                }
                else -> {
                    // Reached when openStatus is 0, or when the sound state is off and trainType
                    // is 2. For example, with openStatus 0, tapping a tagType 1 tag clears every
                    // tagType 2 selection but keeps other non-2 selections, while tapping a
                    // tagType 2 tag clears all other tags.
                    tagList.forEach {
                        // 除了自己
                        if (tagList[position] != it) {
                            // 如果点击的是兴趣点，其余的全部取消选中
                            if (tagList[position].tagType == 2) it.isSelect = false
                            // 其余兴趣点取消选中
                            if (it.tagType == 2) it.isSelect = false

                        }
                    }
                    // 取消选中全部
                    tagList[0].isSelect = false
                    tagList[position].isSelect = !tagList[position].isSelect
                    // 如果都未选中
                    if (tagList.none { it.isSelect }) {
                        tagList[0].isSelect = true
                    }
                }
            }
            /**
             * 清空兴趣点，选中全部
             */
            if (position == 0) {
                // Otherwise tag is the same object as tagList[position], so its isSelect already
                // holds the toggled value. A selected trailing customize tag is reported alone; in
                // every other case, all selected tags except the one at index 0 are sent (indexOf
                // matches the first equal element).
                selectTagsListener?.onSelectTags(arrayListOf())
            } else
            // 设置新的选中状态
                selectTagsListener?.onSelectTags(
                    if (position == tagList.size - 1 && tag.isSelect && tag.tagShowName == context.getString(ResR.string.customize))
                        arrayListOf(tag) else tagList.filter { it.isSelect && tagList.indexOf(it) != 0 }.toMutableList())

            // Several rows may have changed flags, so a full rebind is used instead of a per-item
            // notify.
            notifyDataSetChanged()
        }
    }

    /**
     * Changes made through this reference bypass any notify call, so the caller must refresh the
     * view.
     */
    fun getList(): ArrayList<Tag> = tagList

    inner class TagViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding: NewsTagItemBinding by lazy { NewsTagItemBinding.bind(item) }
    }

    // 通知清空选中的标签
    fun landscape2Portrait() {
        // Only tells the listener that the selection is empty; the isSelect flags and the rows
        // stay as they are.
        selectTagsListener?.onSelectTags(arrayListOf())
    }

    // 重置为选中全部状态
    fun resetTag() {
        tagList.forEach { it.isSelect = false }
        // The guard keeps an empty list from throwing when index 0 is marked.
        if (tagList.isNotEmpty()) tagList[0].isSelect = true
        notifyDataSetChanged()
    }

    /**
     * Adds a selection without clearing the others (except index 0); an out-of-range position
     * throws, and so does an empty list when position is not 0.
     */
    fun resetPostionTag(position: Int){
        if (position != 0){
            tagList[0].isSelect = false
        }
        tagList[position].isSelect = true
        notifyDataSetChanged()
    }

    /**
     * Gives the same result as resetTag; an empty list simply leaves nothing selected.
     */
    fun setSelectAllMsgTagIcon(){
        tagList.forEachIndexed { index, tag ->
            if (index == 0){
                tag.isSelect = true
            }else{
                tag.isSelect = false
            }
        }
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    /**
     * Copies the references into the internal list, so later isSelect changes also show up in the
     * caller's Tag objects.
     */
    fun addData(tagList: List<Tag>) {
        this.tagList.clear()
        this.tagList.addAll(tagList)
        notifyDataSetChanged()
    }

    /**
     * No notify happens here, so lock changes only appear after the next bind.
     */
    fun setOpenStatus(openStatus: Int, soundState: Boolean) {
        this.openStatus = openStatus
        this.soundAlarmState = soundState
    }


    fun setOnSelectTagsListener(onSelectTagsListener: OnSelectTagsListener) {
        this.selectTagsListener = onSelectTagsListener
    }

    fun setOnSelectedPositionListener(onSeltctPosition: OnSeltctPositionListener) {
        this.selectedPositionListener = onSeltctPosition
    }

    interface OnSelectTagsListener {
        /**
         * 传递后的数据
         * @param tagList 过滤后的数据
         */
        fun onSelectTags(tagList: List<Tag>)
    }

    interface OnSeltctPositionListener {
        /**
         * 传递后的数据
         * @param position 点击的位置
         */
        fun onSelectedPosition(position: Int)
    }


}
