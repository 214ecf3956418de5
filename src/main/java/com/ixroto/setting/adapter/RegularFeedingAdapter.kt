/*
 * Shows feeding plan nodes in a RecyclerView, one row per node with its time, feed count, on/off
 * switch and selected weekdays. Callers fill planList through addData, which replaces every entry,
 * and remove single rows with delete. onBindViewHolder reads planList by position, so the list and
 * the matching notify call have to change together. Row taps go to itemClickListener: the switch
 * area reports onItemSelected and the row body reports onItemClick, each passing the node bound to
 * that row.
 */
package com.ixroto.setting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miterel.aisee.res.R
import com.miterel.aisee.setting.databinding.SettingRegularFeedingListItemBinding
import com.ixroto.base.app.App
import com.ixroto.base.utils.LanguageUtil
import com.ixroto.base.utils.WeekDaySelector
import kotlin.text.getOrNull
import ppcs.sdk.cmd.CMD

class RegularFeedingAdapter : RecyclerView.Adapter<RegularFeedingAdapter.RegularFeedingListItemHolder>(){

    /**
     * Changed only through addData and delete here; code that edits it directly must also notify
     * the adapter.
     */
    val planList: ArrayList<CMD.FeedPetPlanNode> by lazy {
        ArrayList<CMD.FeedPetPlanNode>()
    }

    var itemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RegularFeedingListItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(com.miterel.aisee.setting.R.layout.setting_regular_feeding_list_item, parent, false)
        return RegularFeedingListItemHolder(view)
    }

    override fun getItemCount(): Int {
        return planList.size
    }

    override fun onBindViewHolder(
        holder: RegularFeedingListItemHolder,
        position: Int
    ) {
        val planNode = planList[position]

        // 时分
        var hour = if (planNode.hour < 10) "0${planNode.hour}" else "${planNode.hour}"
        // Values under 10 get a leading zero, so hour 7 and minute 5 show as 07:05.
        var minute = if (planNode.min < 10) "0${planNode.min}" else "${planNode.min}"

        holder.binding.apply {
            tvTime.text = "${hour}:${minute}"
            tvNumber.text = String.format(App.app.getStr(R.string.number_several), planNode.feedNum)
            // Only an enable value of exactly 1 shows as on; any other value leaves the switch
            // off.
            switchOpen.isChecked = planNode.enable.toInt() == 1
            tvWeek.text = getWeekStr(WeekDaySelector.setDayBits(planNode.dayBits).selectedDays)
            // Listeners are set again on every bind, so a recycled holder reports the node it
            // currently shows.
            rlOpen.setOnClickListener {
                itemClickListener?.onItemSelected(planNode)
            }
            rlContainer.setOnClickListener {
                itemClickListener?.onItemClick(planNode)
            }
        }
    }

    /**
     * Keys are day strings, "1" Monday to "6" Saturday and "7" Sunday; getWeekStr drops any other
     * string.
     */
    private val weekStrRes = mapOf(
        "7" to R.string.sunday,
        "1" to R.string.monday,
        "2" to R.string.tuesday,
        "3" to R.string.wednesday,
        "4" to R.string.thursday,
        "5" to R.string.friday,
        "6" to R.string.saturday
    )

    /**
     * Names keep the order of weeks and are joined with "、". Under zh or tc, every name after the
     * first is cut to its character at index 1, or to empty if it is shorter. Three days therefore
     * give the first name in full followed by two single characters.
     */
    private fun getWeekStr(weeks:List<String>): String {
        val list = weeks.mapNotNull { weekStrRes[it] }
        // 中文下除第一项外只保留第二个字符
        return list.map { App.app.getStr(it) }.mapIndexed { index, str ->
            if (index != 0 && (LanguageUtil.getNowLanguage() == "zh" || LanguageUtil.getNowLanguage() == "tc")) str.getOrNull(1)?.toString() ?: "" else str
        }.joinToString(separator = "、")
    }

    /**
     * Replaces the whole list rather than appending, then redraws every row.
     */
    fun addData(list :List<CMD.FeedPetPlanNode>){
        planList.clear()
        planList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * indexOf and remove both match by equals, so the first equal node goes. A node not in the
     * list changes nothing.
     */
    fun delete(timerPlan: CMD.FeedPetPlanNode){
        val index = planList.indexOf(timerPlan)
        if(index >= 0){
            planList.remove(timerPlan)
            notifyItemRemoved(index)
        }
    }



    interface ItemClickListener{
        fun onItemClick(planNode: CMD.FeedPetPlanNode)
        fun onItemSelected(planNode: CMD.FeedPetPlanNode)
    }

    inner class RegularFeedingListItemHolder(item: View) :
        RecyclerView.ViewHolder(item) {
        private var _binding: SettingRegularFeedingListItemBinding? = null
        /**
         * _binding is set in init, so the !! never sees null once the holder exists.
         */
        val binding get() = _binding!!

        init {
            _binding = SettingRegularFeedingListItemBinding.bind(item)
        }
    }


}
