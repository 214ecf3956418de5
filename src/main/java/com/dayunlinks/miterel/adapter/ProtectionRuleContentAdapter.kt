/*
 * Shows a list of hour labels as fixed-height text rows, styling each row by its Rule's heard
 * flag. addData appends rules and signals only the new range, so rows already bound are kept.
 * onCreateViewHolder builds each row as a plain TextView in code, and onBindViewHolder sets its
 * text and style.
 */
package com.dayunlinks.miterel.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The hour ruler beside the protection schedule: one row per Rule, header hours in bold dark
 * text, the others in small grey text.
 */
class ProtectionRuleContentAdapter : RecyclerView.Adapter<ProtectionRuleContentAdapter.RuleHolder>() {

    private val rules = ArrayList<Rule>()

    /**
     * Appends after the existing rules, and start is the old size: adding 6 rules to 18 inserts
     * positions 18 through 23. An empty collection still notifies an empty range.
     */
    fun addData(newData: Collection<Rule>) {
        val start = rules.size
        rules.addAll(newData)
        notifyItemRangeInserted(start, newData.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleHolder {
        val metrics = parent.resources.displayMetrics
        // Converts 24 dp to pixels for the screen density, e.g. 48 px at density 2.0; toInt
        // truncates, so 24 dp at density 1.5 gives 36 px.
        val rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP, metrics)
        val view = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight.toInt())
            // Labels sit at the end of the row, vertically centred.
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
        }
        return RuleHolder(view)
    }

    override fun onBindViewHolder(holder: RuleHolder, position: Int) {
        val rule = rules[position]
        holder.label.text = rule.time
        // Both branches set size, colour and typeface, because a recycled TextView keeps the style
        // of whatever Rule it showed last.
        if (rule.heard) {
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            holder.label.setTextColor(Color.parseColor("#FF424F5C"))
            holder.label.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            holder.label.setTextColor(Color.parseColor("#FF9AA3AD"))
            holder.label.typeface = Typeface.DEFAULT
        }
    }

    override fun getItemCount(): Int = rules.size

    class RuleHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    private companion object {
        const val ROW_HEIGHT_DP = 24f
    }
}
