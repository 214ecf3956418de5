/*
 * Keeps a local list of TimerPlan rows, each row built in code as a LinearLayout holding a
 * weighted time text and a delete text. addData replaces the whole list. delete removes one plan
 * found by equality and notifies only that row. Both clicks of a row hand the listener the plan
 * object itself rather than a position, so the host needs no index bookkeeping.
 */
package com.ixroto.setting.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ppcs.sdk.cmd.TimerPlan

/**
 * The timed recording plans: one row per plan with its hours; the row opens the plan for editing,
 * its delete word asks to delete it.
 */
class PlanListAdapter : RecyclerView.Adapter<PlanListAdapter.PlanHolder>() {

    /**
     * Owned by the adapter: addData copies entries in, so later changes to the caller's list are
     * not seen here.
     */
    private val plans = ArrayList<TimerPlan>()
    private var itemClickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onDeleteClick(timerPlan: TimerPlan)
        fun onItemClick(timerPlan: TimerPlan)
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    /** The device answers its whole plan list, so the list shown is replaced. */
    fun addData(list: List<TimerPlan>?) {
        plans.clear()
        // A null list leaves no rows.
        list?.let { plans.addAll(it) }
        notifyDataSetChanged()
    }

    fun delete(timerPlan: TimerPlan) {
        // indexOf uses TimerPlan's equals and finds the first match. If nothing matches, the list
        // is unchanged and no notification is sent.
        val index = plans.indexOf(timerPlan)
        if (index >= 0) {
            plans.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanHolder {
        val row = LinearLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(32, 24, 32, 24)
        }
        val time = TextView(parent.context).apply { textSize = 15f }
        val delete = TextView(parent.context).apply {
            gravity = Gravity.END
            setTextColor(Color.parseColor("#FFF95C2A"))
            text = parent.context.getString(com.miterel.aisee.res.R.string.delete)
        }
        // Width 0 with weight 1 gives the time text all the room the delete text leaves, which
        // pushes the delete word to the right end.
        row.addView(time, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(delete)
        return PlanHolder(row, time, delete)
    }

    override fun onBindViewHolder(holder: PlanHolder, position: Int) {
        val plan = plans[position]
        // Every field is padded to two digits; startHour 8, startMin 5, endHour 17 and endMin 30
        // show as "08:05 - 17:30".
        holder.time.text = String.format("%02d:%02d - %02d:%02d", plan.startHour, plan.startMin, plan.endHour, plan.endMin)
        // Both lambdas capture the plan of this bind; a later rebind replaces them with ones for
        // the new plan.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(plan) }
        holder.delete.setOnClickListener { itemClickListener?.onDeleteClick(plan) }
    }

    override fun getItemCount(): Int = plans.size

    class PlanHolder(view: LinearLayout, val time: TextView, val delete: TextView) : RecyclerView.ViewHolder(view)
}
