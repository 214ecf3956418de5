/*
 * Shows a list of Tag rows, each with a name and a state icon: a checked box, an unchecked box or
 * a lock. The icon depends on the tag's own fields and on three device flags set through
 * setopenStatus. Rows come in through insert (replace all), update (merge by Tag equality) or
 * clear. A row click hands its Tag to the registered listener. The flags take effect only when
 * rows are next bound, so setopenStatus should come before the data is inserted or refreshed.
 */
package com.ixroto.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miterel.aisee.setting.R
import com.miterel.aisee.setting.databinding.SettingDeviceAlarmNoticeItemBinding
import com.ixroto.base.bean.Tag
import com.ixroto.base.data.entity.DeviceInfo

import java.util.ArrayList

class DeviceAlarmNoticeAdapter(
) :
    RecyclerView.Adapter<DeviceAlarmNoticeAdapter.DeviceAlarmNoticeHolder>() {

    private lateinit var context: Context
    /**
     * Backing list of rows. getDeviceList returns this same instance, so a caller that edits it
     * changes the rows without any adapter notification.
     */
    private val aiItemList by lazy {
        arrayListOf<Tag>()
    }

    private var isSupportAiDetection = false
    private var isHaveAiSoundDetection = false

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Only the value 1 unlocks rows whose tagType is 2; rows of any other tagType ignore this
     * value.
     */
    private var openStatus = 0

    interface OnItemClickListener {
        fun onItemClick(deviceInfo: Tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceAlarmNoticeHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.setting_device_alarm_notice_item, parent, false)
        context = parent.context
        return DeviceAlarmNoticeHolder(view)
    }

    override fun getItemCount(): Int {
        return aiItemList.size
    }

    override fun onBindViewHolder(holder: DeviceAlarmNoticeHolder, position: Int) {
        val item = aiItemList[position]
        // Hidden rows still count in getItemCount; they are only collapsed with GONE.
        if (item.tagType == 2 && !isSupportAiDetection) {
            holder.binding.rlItem.visibility = View.GONE
        } else {
            holder.binding.rlItem.visibility = View.VISIBLE
        }
        // Show the lock icon unless the tag's train type is available and AI tags are switched on
        val res = if (item.trainType == 1 || (item.trainType == 2 && isHaveAiSoundDetection)) {
            // Example: trainType 2 with sound detection present, openStatus 0 and tagType 2 gives
            // the lock; the same row with tagType 1 and isPush 1 gives the checked box.
            if (openStatus == 1 || item.tagType != 2) {
                if (item.isPush == 1) {
                    com.miterel.aisee.res.R.mipmap.ic_cb_select
                } else {
                    com.miterel.aisee.res.R.mipmap.ic_cb_no_select
                }
            } else {
                com.miterel.aisee.res.R.mipmap.ic_ai_alarm_push_lock
            }
        } else {
            com.miterel.aisee.res.R.mipmap.ic_ai_alarm_push_lock
        }
        holder.binding.ivState.setImageResource(res)
        holder.binding.tvName.text = item.tagShowName
        holder.binding.rlItem.setOnClickListener {
            // The listener is read at click time, so one registered after binding still receives
            // clicks.
            onItemClickListener?.onItemClick(item)
        }
    }

    fun getDeviceList(): ArrayList<Tag> {
        return aiItemList
    }


    /**
     * Each unmatched tag triggers a full insert and redraw. If deviceList holds two equal new
     * tags, the second one replaces the first one that was just added.
     */
    fun update(deviceList: List<Tag>) {

        deviceList.forEach {
            // Matching uses Tag equality; a matched entry is replaced in place and only that row
            // is rebound. An unmatched tag is added after the ones already listed.
            val indexOf = aiItemList.indexOf(it)
            if (indexOf != -1) {
                aiItemList[indexOf] = it
                notifyItemChanged(indexOf)
            } else {
                // The plus operator builds a new list. That matters because insert clears
                // aiItemList before copying, so passing aiItemList itself would leave the rows
                // empty.
                insert(aiItemList + it)
            }
        }
    }

    fun insert(deviceList: List<Tag>) {
        aiItemList.clear()
        aiItemList.addAll(deviceList)
        notifyDataSetChanged()
    }

    fun clear() {
        aiItemList.clear()
        notifyDataSetChanged()
    }


    inner class DeviceAlarmNoticeHolder(item: View) : RecyclerView.ViewHolder(item) {
        val binding: SettingDeviceAlarmNoticeItemBinding =
            SettingDeviceAlarmNoticeItemBinding.bind(item)
    }

    /**
     * Stores the flags without notifying; visible rows keep their old icons until they are
     * rebound.
     */
    fun setopenStatus(status: Int, deviceInfo: DeviceInfo) {
        openStatus = status
        isSupportAiDetection = deviceInfo.isSupportAiAlarm()
        isHaveAiSoundDetection = deviceInfo.isHaveSoundSmartAlarm()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

}
