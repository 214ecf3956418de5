package com.ixroto.setting.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ppcs.sdk.cmd.Protection

/**
 * One day's column of the protection schedule: a cell per hour, filled when the hour is on. A tap on
 * any hour hands the whole day to the listener, which opens the day's detail page.
 */
class ProtectionContentAdapter : RecyclerView.Adapter<ProtectionContentAdapter.HourHolder>() {

    private val hours = ArrayList<Protection>()
    private var clickListListener: ClickListListener? = null

    fun interface ClickListListener {
        fun onClickList(protectionList: List<Protection>)
    }

    fun setClickListListener(listener: ClickListListener) {
        clickListListener = listener
    }

    /** Replaces the day shown, so a reload of the schedule does not add a second day below. */
    fun addData(day: List<Protection>) {
        hours.clear()
        hours.addAll(day)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HourHolder {
        val metrics = parent.resources.displayMetrics
        val h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP, metrics).toInt()
        val view = View(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h).apply {
                setMargins(2, 1, 2, 1)
            }
        }
        return HourHolder(view)
    }

    override fun onBindViewHolder(holder: HourHolder, position: Int) {
        holder.itemView.setBackgroundColor(
            if (hours[position].value != 0) Color.parseColor("#FF1BC7CF") else Color.parseColor("#FFEEEEEE")
        )
        holder.itemView.setOnClickListener { clickListListener?.onClickList(hours) }
    }

    override fun getItemCount(): Int = hours.size

    class HourHolder(view: View) : RecyclerView.ViewHolder(view)

    private companion object {
        const val ROW_HEIGHT_DP = 24f
    }
}
