/*
 * Shows alarm tags in a list, all rows inflated from one layout, and styles each row by its action
 * value: 0 uses the CUSTOM_VIEW_TYPE look, 1 is a tappable AI tag, and 2 is a chosen tag with a
 * delete icon. The owner loads the list with insert, then grows or shrinks it with appendData and
 * deleteDevices, each of which redraws every row. Taps come back through one OnItemClickListener
 * with the tapped view, the tag and its position.
 */
package com.ixroto.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.setting.R
import com.miterel.aisee.setting.databinding.SettingDeviceAiAlarmTagItemBinding

class DeviceAiAlarmTagAdapter : RecyclerView.Adapter<DeviceAiAlarmTagAdapter.DeviceAiAlarmTabHolder>() {
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Backing list for every row. getAiAlarmTab returns this same instance, so edits made through
     * it trigger no redraw.
     */
    private val aiItemList by lazy {
        arrayListOf<AiAlarmTab>()
    }
    /**
     * Set in onCreateViewHolder, which runs before any bind, so the color lookups in
     * onBindViewHolder find it initialized.
     */
    private lateinit var context: Context
    /**
     * Read only in the AI_VIEW_TYPE branch, where false grays out sound-trained tags (trainType 2)
     * and removes their click listener.
     */
    private var soundAlarmState = false
    /**
     * These are compared with AiAlarmTab.action, not the RecyclerView view type;
     * onCreateViewHolder ignores viewType.
     */
    companion object {
        const val CUSTOM_VIEW_TYPE = 0
        const val AI_VIEW_TYPE = 1
        const val AI_CHECK_VIEW_TYPE = 2
    }

    inner class DeviceAiAlarmTabHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding = SettingDeviceAiAlarmTagItemBinding.bind(item)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceAiAlarmTabHolder {
        return DeviceAiAlarmTabHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_device_ai_alarm_tag_item, parent, false))
            .apply { context = parent.context }
    }

    override fun getItemCount(): Int {
        return aiItemList.size

    }

    override fun onBindViewHolder(holder: DeviceAiAlarmTabHolder, position: Int) {
        val tagDate = aiItemList[position]
        when (tagDate.action) {
            CUSTOM_VIEW_TYPE -> {
                holder.binding.tvType.text = tagDate.name
                holder.binding.ivDel.visibility = View.GONE
                // Only the first row in this branch gets white text; later rows use the orange
                // color, and all of them share the same background.
                if (position == 0) {
                    holder.binding.tvType.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_ffffff))
                    holder.binding.ivCheckPlay.visibility = View.GONE
                }else{
                    holder.binding.tvType.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_f95c2a))
                    holder.binding.ivCheckPlay.visibility = View.GONE
                }
                holder.binding.llType.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f95c2a_6)
                holder.binding.tvType.setOnClickListener {
                    onItemClickListener?.onItemClick(it, tagDate, position)
                }
            }

            AI_VIEW_TYPE -> {
                holder.binding.tvType.text = tagDate.name
                holder.binding.ivDel.visibility = View.GONE
                // Example: trainType 2 with soundAlarmState false shows ic_ai_play_no, gray text
                // and no listener; with the flag true, or any other trainType, the row is dark and
                // tappable.
                holder.binding.ivCheckPlay.visibility = if (tagDate.trainType == 2) View.VISIBLE else View.GONE
                holder.binding.llType.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_dddddd_f3f3f3_line_4)
                if (tagDate.trainType == 2 && !soundAlarmState){
                    holder.binding.ivCheckPlay.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ai_play_no)
                    holder.binding.tvType.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_999999))
                    // Cleared explicitly because the recycled holder may still carry a listener
                    // from an earlier row.
                    holder.binding.tvType.setOnClickListener(null)
                }else{
                    holder.binding.ivCheckPlay.setImageResource(com.miterel.aisee.res.R.mipmap.ic_ai_play_333333)
                    holder.binding.tvType.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_333333))
                    holder.binding.tvType.setOnClickListener {
                        onItemClickListener?.onItemClick(it, tagDate, position)
                    }
                }

            }
            AI_CHECK_VIEW_TYPE -> {
                holder.binding.tvType.text = tagDate.name
                holder.binding.ivDel.visibility =  View.VISIBLE
                holder.binding.ivCheckPlay.visibility =if (tagDate.trainType == 2) View.VISIBLE else View.GONE
                holder.binding.ivCheckPlay.isSelected = true
                holder.binding.tvType.setTextColor(context.getColor(com.miterel.aisee.res.R.color.color_f95c2a))
                holder.binding.llType.setBackgroundResource(com.miterel.aisee.res.R.drawable.shape_f95c2a_f3f3f3_line_4)
                // Only the delete icon reports taps here, so the listener receives ivDel as the
                // view.
                holder.binding.tvType.setOnClickListener(null)
                holder.binding.ivDel.setOnClickListener{
                    onItemClickListener?.onItemClick(it, tagDate, position)
                }
            }
        }

    }


    /**
     * Equality covers all five fields, which deleteDevices relies on when removing.
     */
    data class AiAlarmTab(
        var id: Int = 0,
        var name: String = "",
        var etype: Int = -1,
        var action:Int = 0,//0新增，1:AI标签，2:自定义标签
        val trainType:Int = 0 //1:AI识别,2:声音识别,
    )

    fun insert(listDate: MutableList<AiAlarmTab>) {
        aiItemList.clear()
        aiItemList.addAll(listDate)
        notifyDataSetChanged()
    }

    //添加自定义标签
    fun appendData(tagDate: AiAlarmTab) {
        // Duplicates are judged by name alone, so a same-named tag with a different id is dropped
        // without a redraw.
        for (tab in aiItemList) {
            if (tab.name == tagDate.name) {
                return
            }
        }
        aiItemList.add(tagDate)
        notifyDataSetChanged()
    }

    fun deleteDevices(tagDate: AiAlarmTab){
        // Removes the first fully equal element. If none matches, the list is unchanged but the
        // rows still redraw.
        aiItemList.remove(tagDate)
        notifyDataSetChanged()
    }

    fun getAiAlarmTab():ArrayList<AiAlarmTab>{
        return aiItemList
    }

    /**
     * Does not notify, so rows already shown keep their look until they are bound again.
     */
    fun setSoundAlarmState(state:Boolean){
        soundAlarmState = state
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View, data: AiAlarmTab, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
