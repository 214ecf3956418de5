/*
 * A vertical LinearLayout built in code with a title, an optional second line and a RecyclerView.
 * Callers fill the RecyclerView directly through the public recyclerView. setTitleTwo hides the
 * second line when its text is null or empty.
 */
package com.ixroto.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One group of AI alarm tags on the add/edit page: a title, a description line and the tags.
 */
class AiAlarmTabEdit @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tvTitle = TextView(context)
    private val tvTitleTwo = TextView(context)
    val recyclerView = RecyclerView(context)

    init {
        orientation = VERTICAL
        // 12 dp horizontal and 6 dp vertical padding; at density 2.0 that is 24 px and 12 px.
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
        tvTitle.textSize = 15f
        tvTitleTwo.textSize = 12f
        addView(tvTitle)
        addView(tvTitleTwo)
        // The tag list spans the full width and grows with its content.
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun setTitleTwo(title: String?) {
        tvTitleTwo.text = title
        tvTitleTwo.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
