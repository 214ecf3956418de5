/*
 * Shows AI alarm types as a list whose icon, gray state and ivBuyIcon depend on two switches set
 * through setOpenStatus. Each bind picks the switch that governs the tag: trainType 2 uses the
 * sound switch, and every other type uses the AI switch. When the AI switch is on, tags whose
 * status is not 1 are also grayed. A tag whose display name equals the customize2 string gets a
 * fixed icon loaded through Glide, while the rest map etype to an icon through iconType. Every row
 * reports taps through OnItemClickListener, whether grayed or not.
 */
package com.ixroto.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.miterel.aisee.setting.R
import com.miterel.aisee.setting.databinding.SettingDeviceAiAlarmTypeItemBinding
import com.ixroto.base.bean.Tag
import com.ixroto.base.extra.setImageGray

class DeviceAiAlarmTypeAdapter : RecyclerView.Adapter<DeviceAiAlarmTypeAdapter.DeviceAiAlarmTypeHolder>() {
    private var onItemClickListener: OnItemClickListener? = null
    private val aiItemList by lazy {
        arrayListOf<Tag>()
    }
    private var isOpenAiDetection = false
    private var isOpenSoundAiDetection = false
    /**
     * Assigned in onCreateViewHolder before any bind, so the getString call in onBindViewHolder
     * finds it ready.
     */
    private lateinit var context: Context

    inner class DeviceAiAlarmTypeHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding = SettingDeviceAiAlarmTypeItemBinding.bind(item)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceAiAlarmTypeHolder {
        return DeviceAiAlarmTypeHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_device_ai_alarm_type_item, parent, false))
            .apply { context = parent.context }
    }

    override fun getItemCount(): Int {
        return aiItemList.size

    }

    override fun onBindViewHolder(holder: DeviceAiAlarmTypeHolder, position: Int) {
        val tagDate = aiItemList[position]
        holder.binding.tvName.text = tagDate.tagShowName
        // Example: trainType 2 with the sound switch off, the AI switch on and status 1 gives
        // unable true and shows ivBuyIcon. Example: trainType 1 with AI on and status 0 also gives
        // unable true, but hides ivBuyIcon.
        var unable = !isOpenAiDetection
        if (tagDate.trainType == 2){
            unable = !isOpenSoundAiDetection
            holder.binding.ivBuyIcon.visibility = if (isOpenSoundAiDetection) View.GONE else View.VISIBLE
        }else{
            holder.binding.ivBuyIcon.visibility = if (isOpenAiDetection) View.GONE else View.VISIBLE
        }
        // Tags that are not enabled stay gray while AI detection is on
        if (isOpenAiDetection && tagDate.status != 1){
            unable = true
        }

        // Matched against localized text, so this test depends on the current language, not on a
        // Tag field.
        if (tagDate.tagShowName == context.getString(com.miterel.aisee.res.R.string.customize2)) {
            holder.binding.ivIcon.apply {
                Glide.with(context)
                    .load(com.miterel.aisee.res.R.mipmap.ic_ai_alarm_type_add)
                    .into(this)
                setImageGray(this, unable)
            }
            holder.binding.lavLoadBg.visibility = View.GONE
        } else {
            holder.binding.ivIcon.apply {
                // Selection follows the same switch that set unable above.
                isSelected = if (tagDate.trainType == 2) isOpenSoundAiDetection else isOpenAiDetection
                // etype must be non-null here, because a null value throws before the icon is set.
                setImageResource(
                    iconType(tagDate.etype!!)
                )
                setImageGray(this, unable)
            }

        }

        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(tagDate, position)
        }
    }

    /**
     * Codes 102 through 115 each have their own icon. Any other code, such as 999, falls back to
     * the custom tag icon.
     */
    private fun iconType(etype: Int): Int {
        return when (etype) {
            102 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_smoke_fire
            103 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_pet
            104 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_fall
            105 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_baby
            106 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_rainy
            107 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_vehicle
            108 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_steal
            109 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_animal
            110 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_move
            111 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_crowded
            112 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_delivery
            113 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_cry
            114 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_sos
            115 -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_quarrel
            else -> com.miterel.aisee.res.R.mipmap.ic_ai_tag_custom
        }
    }


    /**
     * index must lie within the current list or the assignment throws. Every row is redrawn, not
     * just this one.
     */
    fun update(tagDate: Tag, index: Int) {
        aiItemList[index] = tagDate
        notifyDataSetChanged()
    }


    fun insert(deviceList: List<Tag>) {
        aiItemList.clear()
        aiItemList.addAll(deviceList)
        notifyDataSetChanged()
    }

    /**
     * Does not notify, so call this before insert or update for the next bind to see the new
     * switches.
     */
    fun setOpenStatus(status:Boolean,soundState:Boolean){
        isOpenAiDetection = status
        isOpenSoundAiDetection = soundState
    }


    interface OnItemClickListener {
        fun onItemClick(data: Tag, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
